/*
 * Describes one result column by a name, an integer type and a cnName, all set through
 * constructors or setters; an omitted type stays 0 and an omitted string stays null. ResultSet
 * finds columns by trimmed, case-insensitive name, so any entry placed there needs a non-null
 * name.
 */
package com.quarador.LEAP.Base.Objects;

import com.quarador.LEAP.Base.IO.IGnoreJSONJavaClassSerialize;

import java.io.Serializable;

@IGnoreJSONJavaClassSerialize
public class ResultSetMetaData implements Serializable 
{
	private String name;
	private int type;
	private String cnName;
	
	public ResultSetMetaData()
	{
		
	}
	
	public ResultSetMetaData(String name)
	{
		this.name = name;
	}
	
	public ResultSetMetaData(String name, String cnName)
	{
		this.name = name;
		this.cnName = cnName;
	}
	
	public ResultSetMetaData(String name, int type, String cnName)
	{
		this.name = name;
		this.type = type;
		this.cnName = cnName;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
