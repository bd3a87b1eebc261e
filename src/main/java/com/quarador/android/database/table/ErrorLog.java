/*
 * ORMLite entity for an error log row to be uploaded. The string id is the primary key and must be
 * set by the caller, since no generator is declared. The table name is a fixed string equal to the
 * full class name, so moving or renaming the class leaves the table unchanged.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 待上传的错误日志。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.ErrorLog")
public class ErrorLog {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 用户
	@DatabaseField
	private String owner = null;
	// 类型
	@DatabaseField
	private int type = 0;
	// 日志内容
	@DatabaseField
	private String log = null;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public void setId(String id) {
		this.id = id;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	/**
	 * Nothing fills creattime automatically, so an unset value is stored as null.
	 */
	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
