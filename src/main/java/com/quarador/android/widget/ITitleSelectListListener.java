package com.quarador.android.widget;

import android.view.View;

/**
 * Called with the newly selected title, its list index and the view that made the selection.
 */
public interface ITitleSelectListListener 
{
	/** sender - 自身视图 | newvaluetitle - 新的绑定标题 | index:列表索引位置 */ 
	void setOnTitleSelectList(View sender,String newvaluetitle,int index);
}
