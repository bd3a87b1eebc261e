/*
 * ORMLite entity holding a saved server address. The newest row wins, so creattime must be set on
 * each insert. A row with a null creattime cannot be ranked against the others.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 登录设置，最新一行的服务地址优先于配置的地址。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.LoginSettingInfo")
public class LoginSettingInfo {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 服务地址
	@DatabaseField
	private String serverUrl = null;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public void setId(String id) {
		this.id = id;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
