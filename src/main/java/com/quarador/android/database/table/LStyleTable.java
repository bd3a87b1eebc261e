/*
 * ORMLite entity storing a font-size increment per user, keyed by a caller-set id. userName has no
 * unique constraint, so nothing here prevents two rows for one user.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 每个用户的字体放大量。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.LStyleTable")
public class LStyleTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 用户名
	@DatabaseField
	private String userName = null;
	// 字体增量
	@DatabaseField
	private float fontSizeIncrement = 0;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public float getFontSizeIncrement() {
		return fontSizeIncrement;
	}

	/**
	 * Float column defaulting to 0, meaning no enlargement over the base size.
	 */
	public void setFontSizeIncrement(float fontSizeIncrement) {
		this.fontSizeIncrement = fontSizeIncrement;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
