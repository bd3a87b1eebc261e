/*
 * Declares one callback that takes no arguments and returns nothing.
 */
package com.quarador.android.widget;

/**
 * Callback an LListViewAdapter fires from notifyDataSetChanged to ask its list view to refresh.
 */
public interface LListViewListener
{
	public void onNotifyDataSetChanged();
}
