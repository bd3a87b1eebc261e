/*
 * Sample ORMLite entity: a book row in a table named Book, keyed by a string id the caller sets,
 * with one name column.
 */
package com.quarador.android.database.test;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 示例表：书。
 */
@DatabaseTable(tableName = "Book")
public class Book {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 书名
	@DatabaseField
	private String name = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
