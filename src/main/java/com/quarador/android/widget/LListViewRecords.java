/*
 * Mutable record placing one list entry: where it came from in the adapter, the string it is
 * grouped under, a sort value, a type flag and the entry's payload object. The adapter position
 * can only be given through the two-argument constructor. The other fields have setters.
 */
package com.quarador.android.widget;

/**
 * 列表数据记录:数据在适配器中的位置、分组索引、排序值、类型(0.数据,1.首字母分组)和数据
 */
public class LListViewRecords
{
	/**
	 * Stays -1 when the no-argument constructor is used, because there is no setter.
	 */
	private int _adapterIndex = -1;
	private String _indexString = null;
	/**
	 * Stays -1 until setSortIndex is called.
	 */
	private int _sortIndex = -1;
	private int _type = 0;
	private Object _data = null;
	
	public LListViewRecords()
	{
	}
	
	public LListViewRecords(int adapterIndex, String indexString)
	{
		_adapterIndex = adapterIndex;
		_indexString = indexString;
	}
	
	public int getAdapterIndex()
	{
		return _adapterIndex;
	}
	
	public String getIndexString()
	{
		return _indexString;
	}
	
	public void setIndexString(String indexString)
	{
		_indexString = indexString;
	}
	
	public int getSortIndex()
	{
		return _sortIndex;
	}
	
	public void setSortIndex(int sortIndex)
	{
		_sortIndex = sortIndex;
	}
	
	public void setType(int type)
	{
		_type = type;
	}
	
	public Object getData()
	{
		return _data;
	}
	
	public void setData(Object data)
	{
		_data = data;
	}
}
