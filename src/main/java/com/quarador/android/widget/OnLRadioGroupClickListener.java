/*
 * Callback that passes only the clicked group view to the listener.
 */
package com.quarador.android.widget;

import android.view.View;

/**
 * LRadioGroup 点击事件句柄
 * 
 */
public interface OnLRadioGroupClickListener
{
	public void onLRadioGroupClick(View sender);
}
