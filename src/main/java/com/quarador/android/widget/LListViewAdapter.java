/*
 * Base adapter for these custom lists, separate from Android's adapter classes. Subclasses supply
 * the count, items and row views, and may override the paging and index-letter hooks, which return
 * -1 or null by default. notifyDataSetChanged only forwards to the registered LListViewListener.
 * The two protected helpers build checkbox rows and LListViewGWBLView rows from the stored
 * context.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.android.Global;

public abstract class LListViewAdapter {

	private Context _context = null;
	private LListViewListener _listener = null;

	public abstract int getCount();
	
	/**
	 * 获取总页数
	 * @return
	 */
	public int getPageCountNumber()
	{
		return -1;
	}
	
	
	/**
	 * 获取当前页数
	 * @return
	 */
	public int getCurrentPageNumber()
	{
		return -1;
	}
	
	public abstract Object getItem(int position);
	
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	public LListViewAdapter(Context context)
	{
		_context = context;
	}
	
	public void OnDestroy()
	{
		// Afterwards the protected view builders have no context and change notifications go
		// nowhere.
		_context = null;
		_listener = null;
	}
	
	
	public void setListener(LListViewListener listener)
	{
		_listener = listener;
	}
	
	public void notifyDataSetChanged()
	{
		if(_listener != null)
		{
			// Without a listener set, the call does nothing.
			_listener.onNotifyDataSetChanged();
		}
	}
	
	/**
	 * 首字母显示的现值
	 * @param position
	 * @return
	 */
	public String getIndexString(int position)
	{
		return null;
	}
	
	
	protected LListViewCheckBoxView getCheckBoxView(String txt)
	{
		LListViewCheckBoxView cbv = null;
		
		try {
			
			cbv = new LListViewCheckBoxView(this._context);
			
			if(txt != null && !"".equals(txt))
			{
				cbv.setData(txt);
			}
			
		} catch (Exception e) {
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName() + " getCheckBoxView");
			}
		} finally {
			
		}
		
		return cbv;
	}
	
	/**
	 * 
	 * @param imgtype
	 * @param title
	 * @param orgname
	 * @param time
	 */
	protected LListViewGWBLView getView(int imgtype, String title, String orgname, String time)
	{
		LListViewGWBLView view = null;
		
		try {
			
			view = new LListViewGWBLView(_context);
			
			view.setData(imgtype, title, orgname, time);
			
		} catch (Exception e) {
			// A failed setData yields null rather than a partly filled view, so callers must
			// handle null.
			view = null;
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName());
			}
		} finally {
			
		}
		
		return view;
	}
	
	
	
}
