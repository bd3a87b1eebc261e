/*
 * Declares one callback that receives a menu view and an opaque tag object.
 */
package com.quarador.android.menu;

import android.view.View;

public abstract interface ILMenuListener
{
	public abstract boolean onLMenuLoadModule(View manuview , Object tag);
}
