/*
 * ORMLite entity for a frequently used contact, scoped by owner so each logged-in user has a
 * separate list. It keeps its own copies of name, mobile and tel, which do not follow later edits
 * to the address book row. The use count sits in usetimes and the last use in usetime.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 常用联系人，owner为当前登录用户。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.addressOftenUseTable")
public class addressOftenUseTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 用户标识
	@DatabaseField
	private String userid = null;
	// 通讯录标识
	@DatabaseField
	private String addressbookid = null;
	// 名称
	@DatabaseField
	private String name = null;
	// 手机
	@DatabaseField
	private String mobile = null;
	// 电话
	@DatabaseField
	private String tel = null;
	// 所属用户
	@DatabaseField
	private String owner = null;
	// 使用次数
	@DatabaseField
	private int usetimes = 0;
	// 最后使用时间
	@DatabaseField
	private Date usetime = null;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAddressbookid() {
		return addressbookid;
	}

	public void setAddressbookid(String addressbookid) {
		this.addressbookid = addressbookid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Rows of every owner share the table, so queries must filter on owner to see one user's list.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getUsetimes() {
		return usetimes;
	}

	/**
	 * Starts at 0 and is never incremented here. A caller reads 3, sets 4 and saves the row.
	 */
	public void setUsetimes(int usetimes) {
		this.usetimes = usetimes;
	}

	/**
	 * Records the most recent use, unlike creattime, which records when the row was inserted.
	 */
	public void setUsetime(Date usetime) {
		this.usetime = usetime;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
