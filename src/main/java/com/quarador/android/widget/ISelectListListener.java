/*
 * Callback that receives the newly bound value and its list index after a selection.
 */
package com.quarador.android.widget;

public interface ISelectListListener 
{
	/** newvalue - 新的绑定值 | index:列表索引位置 */
	void setOnSelectList(String newvalue,int index);
}
