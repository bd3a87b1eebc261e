/*
 * Keeps one version number per table class name in an ORMLite table. The integer id is generated
 * by the database on insert, so callers set only the name and the version.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据表版本信息，一个表类一行。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.sysUserTableInfo")
public class sysUserTableInfo {

	// 主键
	@DatabaseField(generatedId = true)
	private int id = 0;
	// 表类名
	@DatabaseField
	private String tableName = null;
	// 表版本
	@DatabaseField
	private int tableVersion = 0;

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getTableVersion() {
		return tableVersion;
	}

	public void setTableVersion(int tableVersion) {
		this.tableVersion = tableVersion;
	}
}
