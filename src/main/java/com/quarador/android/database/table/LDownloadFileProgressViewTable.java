/*
 * ORMLite entity recording how far a file download has got, so it can resume. Each row ties a url
 * to its local filepath.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 文件下载进度，用于断点续传。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.LDownloadFileProgressViewTable")
public class LDownloadFileProgressViewTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 下载地址
	@DatabaseField
	private String url = null;
	// 本地路径
	@DatabaseField
	private String filepath = null;
	// 进度
	@DatabaseField
	private int progress = 0;
	// 服务端文件修改时间
	@DatabaseField
	private long lastmodify = 0;
	// 记录时间
	@DatabaseField
	private String datetime = null;

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getLastmodify() {
		return lastmodify;
	}

	/**
	 * Holds the server file's modification time as a long, defaulting to 0. A changed value can be
	 * compared against it before resuming.
	 */
	public void setLastmodify(long lastmodify) {
		this.lastmodify = lastmodify;
	}

	/**
	 * datetime is a String column, not a Date, so its format is whatever the writer supplies.
	 */
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
