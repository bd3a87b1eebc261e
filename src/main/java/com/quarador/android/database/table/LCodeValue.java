/*
 * ORMLite entity for one value of a code type. codeTypeId holds an LCodeType id, but no foreign
 * key is declared, so only the writing code keeps the link valid. leapCodeValueId keeps the
 * server-side key apart from the local id.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 代码值，codeTypeId指向LCodeType。
 */
@DatabaseTable(tableName = "LCodeValue")
public class LCodeValue {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// LCodeType主键
	@DatabaseField
	private String codeTypeId = null;
	// 服务端代码值主键
	@DatabaseField
	private String leapCodeValueId = null;
	// 代码
	@DatabaseField
	private String codeId = null;
	// 代码值
	@DatabaseField
	private String codeValue = null;
	// 顺序
	@DatabaseField
	private String orderid = null;

	public void setId(String id) {
		this.id = id;
	}

	public void setCodeTypeId(String codeTypeId) {
		this.codeTypeId = codeTypeId;
	}

	public void setLeapCodeValueId(String leapCodeValueId) {
		this.leapCodeValueId = leapCodeValueId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	/**
	 * Stored as text, so ordering by this column compares strings: "10" sorts before "9".
	 */
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
