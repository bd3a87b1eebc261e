/*
 * Callback that passes the view and its new focus state to the listener.
 */
package com.quarador.android.widget;

import android.view.View;

/**
 * LEditTextView 焦点改变事件
 * 
 */
public interface OnLEditTextViewFocusChangeListener
{
	public void onLEditTextViewFocusChange(View sender, boolean b);
}
