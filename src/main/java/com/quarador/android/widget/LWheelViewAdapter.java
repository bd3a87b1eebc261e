/*
 * Abstract data source for LWheelView: subclasses supply the item count and labels, and
 * notifyDataSetChanged tells the one registered listener to reload them.
 */
package com.quarador.android.widget;

/** 
 * WheelView菜单数据适配类
 * 
 */
public abstract class LWheelViewAdapter
{
	public LWheelView.OnLWheelViewDateSetChangedListener _listener = null;
	
	public abstract int getCount();

	public abstract String getItem(int index);
	
	public void setOnLWheelViewDateSetChangedListener(LWheelView.OnLWheelViewDateSetChangedListener listener)
	{
		this._listener = listener;
	}
	
	public void notifyDataSetChanged()
	{
		if(this._listener != null)
		{
			this._listener.onLWheelViewDateSetChanged();
		}
	}
}
