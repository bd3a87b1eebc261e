/*
 * ORMLite entity caching text a user typed, keyed by a caller-set id. LWorkFlowViewNoteCache rows
 * point at this id.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 输入内容缓存(0:流程意见;1:输入框)，caches为内容。
 */
@DatabaseTable(tableName = "MarkCache")
public class MarkCache {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 类型
	@DatabaseField
	private int type = 0;
	// 缓存内容
	@DatabaseField
	private String caches = null;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 0 means a workflow note and 1 an input box. Because the default is 0, a row whose type was
	 * never set reads as a workflow note.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getCaches() {
		return caches;
	}

	public void setCaches(String caches) {
		this.caches = caches;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
