/*
 * Declares two setters, a public one and an internal one, for an empty view.
 */
package com.quarador.android.listview_library_refrush.internal;

import android.view.View;

public interface EmptyViewMethodAccessor{
	
	
	//设置是否可以显示emptyView
	public void setEmptyViewInternal(View emptyView);
	
	public void setEmptyView(View emptyView);
	
}
