/*
 * Holds one list row: an id, display text, a sort name, the sort-letter key that
 * LSortListViewPinyinComparator orders by, and a payload of type T. These are fixed at
 * construction; only the checked flag can change afterwards, through setChecked.
 */
package com.quarador.android.widget;

/**
 * 自定义排序数据源
 * @param <T>
 *
 */
public class LSortListViewSortData<T>
{
	private String _id = null;
	private String _text = null;
	private String _sortName = null;
	private String _sortLetters = null;
	private T _data = null;
	private boolean _checked = false;
	
	public LSortListViewSortData(String id,String text,String sortName,String sortLetters,T data)
	{
		this._id = id;
		this._text = text;
		this._sortName = sortName;
		this._sortLetters = sortLetters;
		this._data = data;
	}
	
	public void setChecked(boolean isChecked)
	{
		this._checked = isChecked;
	}
	
	public boolean getChecked()
	{
		return this._checked;
	}
	
	public String getId()
	{
		return this._id;
	}
	
	public String getText()
	{
		return this._text;
	}
	
	public String getSortName()
	{
		return this._sortName;
	}
	
	public String getSortLetters()
	{
		return this._sortLetters;
	}
	
	public T getData()
	{
		return this._data;
	}
}
