/*
 * Maps one code-type entry to an ORMLite table named after the class's full name. Each row keeps a
 * name, a display name and a value, linked by attachid to the type it belongs to, with a creation
 * time and spare columns. The accessors only copy field values, so grouping entries under a type
 * is left to queries on attachid.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "com.quarador.android.database.table.codeTypeTable")
public class codeTypeTable {

	//主键
	@DatabaseField(id = true,unique = true)
	private String id = null;
	//类型关联id
	@DatabaseField
	private String attachid = null;
	//CodeType.name
	@DatabaseField
	private String name = null;
	//CodeType.showname
	@DatabaseField
	private String showname = null;
	//CodeType.value
	@DatabaseField
	private String value = null;
	//插入时间
	@DatabaseField
	private Date creattime = null;
	//其他字段
	@DatabaseField
	private String other0 = null;
	@DatabaseField
	private String other1 = null;
	/**
	 * Spare numeric columns default to 0; other0 and other1 are the spare text columns.
	 */
	@DatabaseField
	private int intother = 0;
	@DatabaseField
	private float floatother = 0;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Several entries can share one attachid, which is how entries of the same type are gathered
	 * by a query.
	 */
	public String getAttachid()
	{
		return attachid;
	}

	public void setAttachid(String attachid)
	{
		this.attachid = attachid;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getShowname()
	{
		return showname;
	}

	public void setShowname(String showname)
	{
		this.showname = showname;
	}

	public Date getCreattime()
	{
		return creattime;
	}

	public void setCreattime(Date creattime)
	{
		this.creattime = creattime;
	}

	public String getOther0()
	{
		return other0;
	}

	public void setOther0(String other0)
	{
		this.other0 = other0;
	}

	public String getOther1()
	{
		return other1;
	}

	public void setOther1(String other1)
	{
		this.other1 = other1;
	}

	public int getIntother()
	{
		return intother;
	}

	public void setIntother(int intother)
	{
		this.intother = intother;
	}

	public float getFloatother()
	{
		return floatother;
	}

	public void setFloatother(float floatother)
	{
		this.floatother = floatother;
	}
}
