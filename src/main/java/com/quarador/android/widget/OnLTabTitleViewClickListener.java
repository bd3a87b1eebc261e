/*
 * Callback that passes an integer, a string and an attached data object to the listener.
 */
package com.quarador.android.widget;

/**
 * LTabTitleView 点选事件句柄
 * 
 */
public interface OnLTabTitleViewClickListener
{
	public void onLTabTitleViewClick(int div, String str, Object data);
}
