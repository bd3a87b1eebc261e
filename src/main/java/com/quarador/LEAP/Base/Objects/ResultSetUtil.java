/*
 * Copies the six paging values from one SetBase to another; a null source or target makes it
 * return without changing anything.
 */
package com.quarador.LEAP.Base.Objects;

public class ResultSetUtil {
	public static void Clone(SetBase source,SetBase target) {
		if (source == null || target == null)
			return;
		target.setBeginNum(source.getBeginNum());
		target.setCount(source.getCount());
		target.setEndNum(source.getEndNum());
		target.setPageCount(source.getPageCount());
		target.setPageNum(source.getPageNum());
		target.setSize(source.getSize());
	}
}
