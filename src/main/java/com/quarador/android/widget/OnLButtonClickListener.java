/*
 * Callback that passes the clicked view and an integer type code to the listener.
 */
package com.quarador.android.widget;

import android.view.View;

/**
 * LButton 点击事件句柄
 * 
 */
public interface OnLButtonClickListener
{
	public void onLButtonClick(View sender, int type);
}
