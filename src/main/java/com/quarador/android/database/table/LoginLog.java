package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 登录日志。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.LoginLog")
public class LoginLog {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 插入时间
	@DatabaseField
	private Date creattime = null;
}
