/*
 * ORMLite entity for a code type, keyed by a caller-set string id. LCodeValue rows refer to this
 * id through codeTypeId.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 代码类型。
 */
@DatabaseTable(tableName = "LCodeType")
public class LCodeType {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 类型名称
	@DatabaseField
	private String name = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
