/*
 * ORMLite entity for one address-book node, either an organization or a person. fatherid points to
 * the parent node's id, so the rows form a tree. departmentid, department, rootorgid and areaid
 * place a node within the organization. icon keeps the avatar as a blob, and other0 and other1
 * hold extra per-row values.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 通讯录(机构type=0，人员type=1)，other0为所属用户，other1为名称简拼。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.addressTable")
public class addressTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 通讯录标识
	@DatabaseField
	private String addressbookid = null;
	// 上级主键
	@DatabaseField
	private String fatherid = null;
	// 用户标识
	@DatabaseField
	private String userid = null;
	// 类型
	@DatabaseField
	private int type = 0;
	// 名称
	@DatabaseField
	private String name = null;
	// 手机
	@DatabaseField
	private String mobile = null;
	// 电话
	@DatabaseField
	private String tel = null;
	// 邮箱
	@DatabaseField
	private String email = null;
	// 顺序
	@DatabaseField
	private int order = 0;
	// 部门标识
	@DatabaseField
	private String departmentid = null;
	// 部门
	@DatabaseField
	private String department = null;
	// 根机构
	@DatabaseField
	private String rootorgid = null;
	// 区域
	@DatabaseField
	private String areaid = null;
	// 头像
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] icon = null;
	/**
	 * other0 stores the owning user, so several users' address books can share one table.
	 */
	@DatabaseField
	private String other0 = null;
	/**
	 * other1 stores the name's short pinyin spelling, which lets rows be found by initials.
	 */
	@DatabaseField
	private String other1 = null;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddressbookid() {
		return addressbookid;
	}

	public void setAddressbookid(String addressbookid) {
		this.addressbookid = addressbookid;
	}

	/**
	 * Holds the parent row's id. Nothing here checks that the parent exists.
	 */
	public void setFatherid(String fatherid) {
		this.fatherid = fatherid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * 0 means organization and 1 means person. The default 0 makes a row whose type was never set
	 * an organization.
	 */
	public void setType(int type) {
		this.type = type;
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

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Sort position among siblings. It defaults to 0, so unset rows tie at the front when sorted
	 * ascending.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	public void setDepartmentid(String departmentid) {
		this.departmentid = departmentid;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setRootorgid(String rootorgid) {
		this.rootorgid = rootorgid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public byte[] getIcon() {
		return icon;
	}

	public void setOther0(String other0) {
		this.other0 = other0;
	}

	public void setOther1(String other1) {
		this.other1 = other1;
	}

	public Date getCreattime() {
		return creattime;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
