/*
 * The same selection callback as ISelectListListener, plus the view that raised it.
 */
package com.quarador.android.widget;

import android.view.View;

public interface ISelectListListener2 
{
	/** newvalue - 新的绑定值 | index:列表索引位置 */
	void setOnSelectList(View v,String newvalue,int index);
}
