/*
 * ORMLite entity holding local configuration as a JSON string in config, tagged with an int type,
 * a free-text descriptor and an insertion time.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 按类型保存的本地配置，config为JSON串。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.configTable")
public class configTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 配置类型
	@DatabaseField
	private int type = 0;
	// 描述
	@DatabaseField
	private String descriptor = null;
	// 配置内容(JSON)
	@DatabaseField
	private String config = null;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * No type values are defined here, and 0 is the default.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setDescriptor(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getConfig() {
		return config;
	}

	/**
	 * Stored as plain text. Parsing and checking the JSON is left to the reader.
	 */
	public void setConfig(String config) {
		this.config = config;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
