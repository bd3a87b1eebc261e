/*
 * Contract for views that can show or hide a border line on each of their four sides
 * independently.
 */
package com.quarador.android.widget;

public interface ILBorderView
{
	//设置底部是否显示边框线
	void setShowBorderBottom(boolean bl);
	//设置顶部是否显示边框线
	void setShowBorderTop(boolean bl);
	//设置左边是否显示边框线
	void setShowBorderLeft(boolean bl);
	//设置右边是否显示边框线
	void setShowBorderRight(boolean bl);
}
