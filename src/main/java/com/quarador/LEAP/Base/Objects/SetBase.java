/*
 * Holds the paging figures of a query result: page number, page count, page size, total count, and
 * the begin and end rows. The setters store values as given with no cross-checks, so callers must
 * keep pageCount, beginNum and endNum consistent with count and size.
 */
package com.quarador.LEAP.Base.Objects;

import java.io.Serializable;

/**
 * 提供封装结果集的相关功能.
 *
 */
public class SetBase implements Serializable {
	/**
	 * 当前页编号(分页情况下使用)
	 */
	private int pageNum;
	/**
	 * 总页数(分页情况下使用)
	 */
	private int pageCount;
	/**
	 * 每页几条(分页情况下使用)
	 */
	private int size;
	/**
	 * 总数
	 */
	private int count;
	/**
	 * 结束行
	 */
	private int endNum;

	/**
	 * 开始行
	 */
	private int beginNum;

	/**
	 * Count starts at 0, as do the other int fields by default.
	 */
	public SetBase() {
		count = 0;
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

	public int getEndNum() {
		return endNum;
	}

	public void setEndNum(int endNum) {
		this.endNum = endNum;
	}

	public int getBeginNum() {
		return beginNum;
	}

	public void setBeginNum(int beginNum) {
		this.beginNum = beginNum;
	}

	
	
}
