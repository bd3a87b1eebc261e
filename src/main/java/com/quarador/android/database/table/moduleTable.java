/*
 * Maps one downloadable module file to an ORMLite table, keyed by a string id the caller sets. A
 * row holds the file's name, kind, version identifiers, download URL, local file path and flag
 * bits. ORMLite reads and writes the fields directly, and the table name is a fixed string.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 每行一个可下载的模块文件(dex/jar、so、资源zip或web)，按名称查找。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.moduleTable")
public class moduleTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 模块名称
	@DatabaseField
	private String name = null;
	// 类型(0:dex/jar;1:so;2:资源zip;4:web)
	@DatabaseField
	private int type = 0;
	// 版本标识
	@DatabaseField
	private String vercode = null;
	// 版本号
	@DatabaseField
	private int versionnumber = 0;
	// 再次下载方式(0不需要;1需要重新下载)
	@DatabaseField
	private int redownloadtype = 0;
	// 下载地址
	@DatabaseField
	private String url = null;
	// 本地文件路径
	@DatabaseField
	private String filepath = null;
	// 标记位(1:需要重新加载;2:需要安装资源)
	@DatabaseField
	private int intother = 0;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	/**
	 * Only a setter exists for the primary key. It is not generated, so it must be set before the
	 * row is created.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVercode() {
		return vercode;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public int getVersionnumber() {
		return versionnumber;
	}

	public void setVersionnumber(int versionnumber) {
		this.versionnumber = versionnumber;
	}

	public int getRedownloadtype() {
		return redownloadtype;
	}

	public void setRedownloadtype(int redownloadtype) {
		this.redownloadtype = redownloadtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilepath() {
		return filepath;
	}

	/**
	 * The path of the local copy, as opposed to url, which is the download source.
	 */
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public int getIntother() {
		return intother;
	}

	public void setIntother(int intother) {
		this.intother = intother;
	}

	/**
	 * There is no getter; ORMLite stores the field directly.
	 */
	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
