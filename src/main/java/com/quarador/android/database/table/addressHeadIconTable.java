/*
 * ORMLite entity caching a contact's avatar, keyed by a caller-set id and matched to the contact
 * by userid and addressbookid. The image exists twice: the raw bytes in icon and the source
 * address in iconurl, so the bytes can be refetched from the address.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 通讯录头像。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.addressHeadIconTable")
public class addressHeadIconTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 用户名
	@DatabaseField
	private String name = null;
	// 用户标识
	@DatabaseField
	private String userid = null;
	// 通讯录标识
	@DatabaseField
	private String addressbookid = null;
	// 头像
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] icon = null;
	// 头像地址
	@DatabaseField
	private String iconurl = null;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setAddressbookid(String addressbookid) {
		this.addressbookid = addressbookid;
	}

	public byte[] getIcon() {
		return icon;
	}

	/**
	 * BYTE_ARRAY maps the field to a blob column, so the whole image is held inside the row.
	 */
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public String getIconurl() {
		return iconurl;
	}

	/**
	 * Kept next to the bytes so a changed address can be detected by comparing against the stored
	 * one.
	 */
	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
