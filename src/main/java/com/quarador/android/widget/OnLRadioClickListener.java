/*
 * Callback that passes the clicked view and an integer type code to the listener.
 */
package com.quarador.android.widget;

import android.view.View;

/**
 * LRadio 点击事件句柄
 * 
 */
public interface OnLRadioClickListener
{
	public void onLRadioClick(View sender, int type);
}
