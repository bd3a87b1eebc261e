/*
 * ORMLite row for table TableDB holding one cached opinion per id. TableCacheUtil stores the
 * process flag as the id, the first view's text in nbyjText, the second view's text in ldpsText,
 * and the user flag in userName.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TableDB")
public class TableDB {

	/**
	 * Primary key; TableCacheUtil deletes the row before re-creating it with the same id.
	 */
	@DatabaseField(id = true,unique = true)
	String id;

	@DatabaseField
	String ldpsText;
	
	@DatabaseField
	String nbyjText;

	/**
	 * Column name equals the field name, which is what the "userName" filters in TableCacheUtil
	 * rely on.
	 */
	@DatabaseField
	String userName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNbyjText() {
		return nbyjText;
	}

	public void setNbyjText(String nbyjText) {
		this.nbyjText = nbyjText;
	}

	public String getLdpsText() {
		return ldpsText;
	}

	public void setLdpsText(String ldpsText) {
		this.ldpsText = ldpsText;
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	public String getUserName()
	{
		return userName;
	}
}
