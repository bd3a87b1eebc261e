/*
 * ORMLite entity for one stored entry: a String id, user name, content text, a click count, a type
 * code, a deletion code and an insertion Date. All of these are mapped columns, and toString
 * prints every field.
 */
package com.quarador.android.workflow;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * This table name is the same string as CYYTable.tableName, so a change here must be made there
 * too.
 */
@DatabaseTable(tableName = "com.quarador.ormlite.table.DatabaseTable.CYYBean")
public class CYYBean {
	/**
	 * A String id is not generated by ORMLite, so cid must be set before the row is created;
	 * ORMLite uses it to find, update and delete the row.
	 */
	@DatabaseField(id = true, unique = true)
	private String cid;

	@DatabaseField
	private String userName;
	@DatabaseField
	private String cyyContent;
	@DatabaseField
	private int onClickNum;
	@DatabaseField
	private int cyyType;
	@DatabaseField
	private int delCYY;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCyyContent() {
		return cyyContent;
	}

	public void setCyyContent(String cyyContent) {
		this.cyyContent = cyyContent;
	}

	public int getOnClickNum() {
		return onClickNum;
	}

	public void setOnClickNum(int onClickNum) {
		this.onClickNum = onClickNum;
	}

	public int getCyyType() {
		return cyyType;
	}

	public void setCyyType(int cyyType) {
		this.cyyType = cyyType;
	}

	public int getDelCYY() {
		return delCYY;
	}

	public void setDelCYY(int delCYY) {
		this.delCYY = delCYY;
	}

	/**
	 * Declared after the accessors, but it is still a mapped column like the fields above.
	 */
	@DatabaseField
	private Date insertTime;

	public Date getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(Date insertTime) {
		this.insertTime = insertTime;
	}

	@Override
	public String toString() {
		return "CYYBean [cid=" + cid + ", cyyContent=" + cyyContent + ", insertTime=" + insertTime + ", onClickNum="
				+ onClickNum + ", cyyType=" + cyyType + ", delCYY=" + delCYY + ", userName=" + userName + "]";
	}

}
