package com.quarador.android.widget;

import android.view.View;

/**
 * Reports a focus change together with the old and new titles and whether focus was gained.
 */
public interface ITitleFocusChangeSelectListListener 
{
	/** sender - 自身视图 | oldvaluetitle - 旧的绑定标题 | newvaluetitle - 新的绑定标题 | index:列表索引位置 |hasFocus:是否有焦点*/ 
	void setOnTitleFocusChange(View sender,String oldvaluetitle,String newvaluetitle,int index,boolean hasFocus);
}
