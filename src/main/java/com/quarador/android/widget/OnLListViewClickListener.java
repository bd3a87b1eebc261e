/*
 * Callback that passes the view, item data, position and a multi-pick flag to the listener.
 */
package com.quarador.android.widget;

import android.view.View;

/**
 * LListView 点选事件句柄
 * 
 */
public interface OnLListViewClickListener
{
	public void onLListViewClick(View sender, Object data, int position, boolean multiPick);
}
