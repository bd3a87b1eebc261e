/*
 * Carries one page of typed results as a list, together with size, count, begin and end numbers,
 * page number, page count and a result set name, all read and written through plain accessors. The
 * list can also be read as an array, and that array is what the getter under the display name
 * result returns.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.IO.IGnoreJSONSerialize;
import com.quarador.LEAP.Base.IO.JSONDisplayName;
import com.quarador.LEAP.Base.Util.ArrayUtil;

import java.io.Serializable;
import java.util.List;

public class EntitySet<E> implements Serializable 
{
	private int size;
	private int count;
	private int beginNum;
	private int endNum;
	private int pageNum;
	private int pageCount;
	private String resultSetName;
	
	private List<E> result;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getBeginNum() {
		return beginNum;
	}

	public void setBeginNum(int beginNum) {
		this.beginNum = beginNum;
	}

	public int getEndNum() {
		return endNum;
	}

	public void setEndNum(int endNum) {
		this.endNum = endNum;
	}
	
	@IGnoreJSONSerialize
	public List<E> getResult() {
		return result;
	}

	public void setResult(List<E> result) {
		this.result = result;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	public String getResultSetName() {
		return resultSetName;
	}

	public void setResultSetName(String resultSetName) {
		this.resultSetName = resultSetName;
	}
	
	/**
	 * Returns null, not an empty array, when the list is null or has no elements; otherwise
	 * ArrayUtil.ListToArray builds the array.
	 */
	@IGnoreJSONSerialize
	public E[] getResultOfArray()
	{
		if (getResult() == null || getResult().size() == 0)
			return null;
		return ArrayUtil.ListToArray(getResult()); 
	}
	
	/**
	 * Carries JSONDisplayName with the name result, while getResult and getResultOfArray carry
	 * IGnoreJSONSerialize, so this array getter is the one holding that name.
	 */
	@JSONDisplayName(name = "result")
	public E[] getList()
	{
		return getResultOfArray();
	}
}
