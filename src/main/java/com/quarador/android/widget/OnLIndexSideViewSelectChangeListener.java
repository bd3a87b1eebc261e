/*
 * Callback that passes the selected index string and its position to the listener.
 */
package com.quarador.android.widget;

/**
 * LIndexSideView 索引项选择事件句柄
 * 
 */
public interface OnLIndexSideViewSelectChangeListener
{
	public void OnLIndexSideViewSelectChange(String str, int position);
}
