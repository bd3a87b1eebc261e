/*
 * Callback that passes a list position and page number when the page changes.
 */
package com.quarador.android.widget;

/**
 * LListView 翻页事件句柄
 * 
 */
public interface OnLListViewChangePageListener
{
	public void OnLListViewChangePage(int position, int pagenum);
}
