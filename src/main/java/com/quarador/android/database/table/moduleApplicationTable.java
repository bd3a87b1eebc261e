/*
 * Maps one application entry point to an ORMLite table: the main and base module it belongs to,
 * the class to start, and how it is listed (title, icon bytes or icon URL, visibility, order).
 * ORMLite reads and writes every field directly. The table name is a fixed string equal to the
 * class's qualified name, so it does not change if the class is renamed.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 每行一个应用入口：主模块、基础模块和入口类。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.moduleApplicationTable")
public class moduleApplicationTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 主模块名称
	@DatabaseField
	private String mainmodulename = null;
	// 基础模块名称
	@DatabaseField
	private String basemodulename = null;
	// 入口类
	@DatabaseField
	private String classpath = null;
	// 类型
	@DatabaseField
	private int type = 0;
	// 名称
	@DatabaseField
	private String title = null;
	// 图标地址
	@DatabaseField
	private String iconurl = null;
	// 图标
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] icon = null;
	// 再次下载方式(0不需要;1需要重新下载)
	@DatabaseField
	private int redownloadtype = 0;
	// 是否可见
	@DatabaseField
	private boolean visible = true;
	// 排列顺序
	@DatabaseField
	private int order = 0;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public String getId() {
		return id;
	}

	/**
	 * The id is the primary key and is never generated, so it must be set before the row is
	 * created. A second entry with the same id is the same row, not a new one.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getMainmodulename() {
		return mainmodulename;
	}

	public void setMainmodulename(String mainmodulename) {
		this.mainmodulename = mainmodulename;
	}

	public String getBasemodulename() {
		return basemodulename;
	}

	public void setBasemodulename(String basemodulename) {
		this.basemodulename = basemodulename;
	}

	public String getClasspath() {
		return classpath;
	}

	public void setClasspath(String classpath) {
		this.classpath = classpath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public byte[] getIcon() {
		return icon;
	}

	/**
	 * Kept as raw bytes in a BYTE_ARRAY column, beside iconurl.
	 */
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public int getRedownloadtype() {
		return redownloadtype;
	}

	public void setRedownloadtype(int redownloadtype) {
		this.redownloadtype = redownloadtype;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * New rows are visible, since the field starts as true.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * There is no getter, but ORMLite writes the field itself, so the time is still stored.
	 */
	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
