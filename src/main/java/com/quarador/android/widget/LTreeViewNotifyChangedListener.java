/*
 * Callback that LTreeViewAdapter.notifyDataSetChanged fires when tree data changes.
 */
package com.quarador.android.widget;

public interface LTreeViewNotifyChangedListener
{
	public void onNotifyChanged();
}
