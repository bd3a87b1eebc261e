/*
 * Holds a query result as a table of strings whose column positions follow the metaData array,
 * plus paging numbers, a name, pks, extendProperty and two code arrays parallel to the columns.
 * Every name-based method maps a name onto a column through IndexOfMetaData. removeMetadata drops
 * one column from all the column-parallel arrays together, combinCodeValues copies code values
 * over result cells, and toEntityBean turns each row into an EntityBean keyed by column name.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.Util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Array;

public class ResultSet implements Serializable 
{
	private int size;
	private int count;
	private int beginNum;
	private int endNum;
	/**
	 * Indexed as result[row][column]; loops read each row up to metaData.length entries, so every
	 * row needs at least that many cells.
	 */
	private String[][] result;
	private int pageNum;
	private int pageCount;
	
	private String resultSetName;
	private ResultSetMetaData[] metaData;
	private String[] extendProperty;
	private String[] pks;
	
	/**
	 * codeTypes has one entry per column, and codeValues has one row per result row, each parallel
	 * to the metaData columns; a codeValues row may be null.
	 */
	private String[] codeTypes;
	private String[][] codeValues;
	
	/**
	 * For every non-null codeValues row, each column whose code value StringUtils.isNotEmpty
	 * accepts overwrites the matching result cell; for example, codeValues[0] = {null, "A"} sets
	 * result[0][1] to "A" and leaves result[0][0] alone. metaData must be set whenever codeValues
	 * is, because its length bounds the column loop.
	 */
	public void combinCodeValues()
	{
		if (this.codeValues != null)
		{
			for (int j = 0; j < this.codeValues.length; j++) 
			{
				if (this.codeValues[j] != null) 
				{
					for (int i = 0; i < this.metaData.length; i++) 
					{
						if (StringUtils.isNotEmpty(this.codeValues[j][i]) == true) 
						{
							this.result[j][i] = this.codeValues[j][i];
						}
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds every column-parallel array one column shorter; for metaData [a, b, c] and the name
	 * b, a keeps position 0 and c moves from 2 to 1 in metaData, codeTypes, result and codeValues.
	 * An unknown name changes nothing, and result must be non-null because its row count sizes the
	 * new tables.
	 */
	public void removeMetadata(String name)
	{
		Integer index = IndexOfMetaData(name);
		if (index == null || index.intValue() < 0) 
		{
			return;
		}

		ResultSetMetaData[] abc = new ResultSetMetaData[metaData.length - 1];
		String[] codeAbc = null;
		if (codeTypes != null) 
		{
			codeAbc = new String[metaData.length - 1];
		}

		// Array.newInstance with two dimensions allocates every row, so each new row already has
		// metaData.length - 1 slots, and a null codeValues row comes out as a row of nulls.
		String[][] rt = (String[][]) Array.newInstance(String.class, new int[] { result.length, metaData.length - 1 });
		String[][] codeResult = null;
		if (codeValues != null) 
		{
			codeResult = (String[][]) Array.newInstance(String.class, new int[] { result.length, metaData.length - 1 });
		}
		for (int i = 0; i < metaData.length; i++) 
		{
			if (index.intValue() != i) 
			{
				if (i < index.intValue()) 
				{
					abc[i] = this.metaData[i];
					if (codeAbc != null) 
					{
						codeAbc[i] = this.codeTypes[i];
					}
				} 
				else 
				{
					abc[i - 1] = this.metaData[i];
					if (codeAbc != null) 
					{
						codeAbc[i - 1] = this.codeTypes[i];
					}
				}
				for (int j = 0; j < result.length; j++) 
				{
					if (i < index.intValue()) 
					{
						rt[j][i] = result[j][i];
						if (codeValues != null) 
						{
							if (this.codeValues[j] != null) 
							{
								codeResult[j][i] = this.codeValues[j][i];
							}
						}
					} 
					else 
					{
						rt[j][i - 1] = result[j][i];
						if (codeValues != null) 
						{
							if (this.codeValues[j] != null) 
							{
								codeResult[j][i - 1] = this.codeValues[j][i];
							}
						}
					}
				}
			}
		}
		this.metaData = abc;
		this.codeTypes = codeAbc;
		this.codeValues = codeResult;
		this.result = rt;	
	}
	
	public String[][] getCodeValues() {
		return codeValues;
	}

	public void setCodeValues(String[][] codeValues) {
		this.codeValues = codeValues;
	}
	
	public String[] getCodeTypes() {
		return codeTypes;
	}

	public void setCodeTypes(String[] codeTypes) {
		this.codeTypes = codeTypes;
	}

	public String[] getPks() {
		return pks;
	}

	public void setPks(String[] pks) {
		this.pks = pks;
	}

	/**
	 * Returns null for a null or empty table, or for a row index at or beyond the row count;
	 * otherwise returns the stored row array itself.
	 */
	public String[] GetRow(int row)
	{
		if(this.result == null || this.result.length <= 0 || this.result.length <= row)
			return null;
		return this.result[row];
	}
	
	/**
	 * Returns null when the row is missing or the cell index is at or beyond that row's length.
	 */
	public String GetCell(int row, int cell)
	{
		String[] rowOne = GetRow(row);
		if(rowOne == null)
			return null;
		else if(rowOne == null || rowOne.length <= cell)
			return null;
		else
			return rowOne[cell];
	}
	
	/**
	 * A missing name gives index -1, and then null is returned.
	 */
	public ResultSetMetaData getMetaData(String str)
	{
		Integer index = IndexOfMetaData(str);
		if(index == null || index.intValue() < 0)
			return null;
		return metaData[index.intValue()];
	}
	
	public String GetCellValue(int row, int cell)
	{
		String value = GetCell(row, cell);
		if(value == null) 
			return null;
		else 
			return value;
	}
	
	/**
	 * Resolves the column by name through IndexOfMetaData; an unknown name gives null.
	 */
	public String GetCellValue(int row, String cellName)
	{
		Integer index = IndexOfMetaData(cellName);
		if(index == null || index.intValue() == -1)
			return  null;
		return GetCellValue(row, index.intValue());
	}
	
	/**
	 * Compares names after trimming and lower-casing both sides, so " Name " finds a column named
	 * name, and the first match wins. Returns -1, never null, for missing metadata, a null or
	 * blank name, or no match. Every metaData entry must have a non-null name.
	 */
	public Integer IndexOfMetaData(String cellName)
	{
		Integer index = -1;
		if(this.metaData == null || this.metaData.length == 0)
			return index;
		else if(cellName == null)
			return index;
		else if(cellName.trim().equals(""))
			return index;
		for(int i = 0; i < this.metaData.length; i++)
		{
			if(this.metaData[i].getName().trim().toLowerCase().equals(cellName.trim().toLowerCase()))
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * A missing name gives -1, and then nothing is changed.
	 */
	public void setCellsValue(String cellName, String value)
	{
		if(this.result == null || this.result.length == 0)
			return;
		Integer cell = this.IndexOfMetaData(cellName);
		if(cell == null || cell.intValue() < 0)
			return;
		for(int i = 0; i < this.result.length; i++)
		{
			this.result[i][cell.intValue()] = value;
		}
	}
	
	public void setCellsValue(int cell, String value)
	{
		if(this.result == null || this.result.length == 0)
			return;
		if(this.metaData == null || this.metaData.length == 0)
			return;
		if(this.metaData.length <= cell)
			return;
		for(int i = 0; i < this.result.length; i++)
		{
			this.result[i][cell] = value;
		}
	}
	
	/**
	 * Writes directly, without the null and range checks that the getters make.
	 */
	public void setCellValue(int row, int cell, String value)
	{
		this.result[row][cell] = value;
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

	public String[][] getResult() {
		return result;
	}

	public void setResult(String[][] result) {
		this.result = result;
	}

	public String getResultSetName() {
		return resultSetName;
	}

	public void setResultSetName(String resultSetName) {
		this.resultSetName = resultSetName;
	}

	public ResultSetMetaData[] getMetaData() {
		return metaData;
	}

	public void setMetaData(ResultSetMetaData[] metaData) {
		this.metaData = metaData;
	}

	public String[] getExtendProperty() {
		return extendProperty;
	}

	public void setExtendProperty(String[] extendProperty) {
		this.extendProperty = extendProperty;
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
	
	/**
	 * True for a null set, a null table or zero rows; a table whose rows have zero width counts as
	 * not empty.
	 */
	public static boolean isEmpty(ResultSet set)
	{
		if(set == null || set.getResult() == null || set.getResult().length == 0)
			return true;
		return false;
	}
	
	/**
	 * Copies the paging numbers, name, metadata, pks and code arrays onto a new EntityBeanSet,
	 * then builds one EntityBean per row, named after resultSetName, carrying pks and one entry
	 * per column name holding that row's cell. A null result leaves the set's result unset, and a
	 * non-null result needs metaData.
	 */
	public EntityBeanSet toEntityBean()
	{
		EntityBeanSet val = new EntityBeanSet();
		{
			val.setBeginNum(this.getBeginNum());
			val.setCodeTypes(this.codeTypes);
			val.setCodeValues(this.codeValues);
			val.setCount(this.getCount());
			val.setEndNum(this.getEndNum());
			val.setMetaData(this.getMetaData());
			val.setPageCount(this.pageCount);
			val.setPageCount(this.pageCount);
			val.setPageNum(this.pageNum);
			val.setPks(this.pks);
			val.setSize(this.getSize());
			val.setResultSetName(this.getResultSetName());
		}
		if(this.result != null)
		{
			EntityBean[] rObj = new EntityBean[this.result.length];
			val.setResult(rObj);
			for(int i = 0; i < result.length; i++)
			{
				EntityBean bean = new EntityBean();
				bean.setbeanname(this.getResultSetName());
				bean.setPks(this.pks);
				for(int j = 0; j < metaData.length; j++)
				{
					bean.set(metaData[j].getName(), result[i][j]);
				}
				rObj[i] = bean;
			}
		}
		return val;
	}
}
