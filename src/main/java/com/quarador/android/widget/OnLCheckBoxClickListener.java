/*
 * Callback that passes the clicked view and its integer state to the listener.
 */
package com.quarador.android.widget;

import android.view.View;

/**
 * LCheckBox 点击事件句柄
 * 
 */
public interface OnLCheckBoxClickListener
{
	public void onLCheckBoxClick(View sender, int state);
}
