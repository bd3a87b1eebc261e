/*
 * Maps a recently used common phrase to an ORMLite table named after the class's full name,
 * keeping its content, creation time and user name.
 */
package com.quarador.android.workflow.commonLanguage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 最近使用的常用语表
 */
@DatabaseTable(tableName = "com.quarador.android.workflow.commonLanguage.RecentLanguageTable")
public class RecentLanguageTable
{
	/**
	 * id = true makes this string column the primary key; ORMLite does not generate it, so setId
	 * must be called before the row is created.
	 */
	@DatabaseField(id = true, unique = true)
	private String id = null;
	//常用语内容
	@DatabaseField
	private String contentStr = null;
	//创建时间
	@DatabaseField
	private Date createDate = null;
	//用户
	@DatabaseField
	private String userName = null;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getContentStr()
	{
		return contentStr;
	}

	public void setContentStr(String contentStr)
	{
		this.contentStr = contentStr;
	}

	public void setCreateDate(Date createDate)
	{
		this.createDate = createDate;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
}
