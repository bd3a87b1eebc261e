/*
 * Wraps one row as an array of RecordCell objects.
 */
package com.quarador.LEAP.Base.Objects;

import java.io.Serializable;

public class RecordRow implements Serializable
{
	private com.quarador.LEAP.Base.Objects.RecordCell[] row;
	
	/**
	 * A null array, an empty array or an index outside the array gives null; an in-range slot may
	 * itself be null.
	 */
	public RecordCell GetCell(int index)
	{
		if(this.row == null || this.row.length <= 0 || index < 0 || index >= this.row.length)
			return null;
		return getRow()[index];
	}
	
	public RecordCell[] getRow()
	{
		return this.row;
	}
	
	public void setRow(com.quarador.LEAP.Base.Objects.RecordCell[] row)
	{
		this.row = row;
	}
}
