/*
 * Maps one application entry to an ORMLite table named after the class's full name, with each
 * annotated field stored as a column. The entry holds what is needed to list and launch it: its
 * category and login type, its title and identifiers, its launch target (package name or url),
 * grouping and visibility, an icon as a URL and as raw bytes, version and re-download marks, an
 * open counter, a display order and its size. The getters and setters only copy values, so every
 * rule about these numbers belongs to the code that reads the table.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The table name is a literal string, so moving or renaming the class does not change which table
 * is used.
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.appTable")
public class appTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 类型(0:未分类;1:定向模块列表;2:定向应用列表;)
	@DatabaseField
	private int type = 0;
	// 登录类型标记(0:OA登录;1门户登录)
	@DatabaseField
	private int logintype = 0;
	// 名称
	@DatabaseField
	private String title = null;
	// 系统标识
	@DatabaseField
	private String sysname = null;
	// 应用唯一标识
	@DatabaseField
	private String uniquename = null;
	//应用名称(包名和类名)
	@DatabaseField
	private String appname = null;
	// 应用包名及类名
	@DatabaseField
	private String packagename = null;
	//url
	@DatabaseField
	private String url = null;
	// 分组名称标记
	@DatabaseField
	private String groupname = null;
	// 可见级别
	@DatabaseField
	private int visiblelevel = 0;
	// 应用版本号
	@DatabaseField
	private int versionnumber = 0;
	// 应用再次下载方式标记(0不需要重新下载;1需要重新下载)
	@DatabaseField
	private int redownloadtype = 0;
	// 应用资源压缩包名称
	@DatabaseField
	private String imgname = null;
	// 应用图标路劲(静态图标地址)
	@DatabaseField
	private String iconurl = null;
	// 应用图标
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] icon = null;
	// 应用是否可见
	@DatabaseField
	private boolean visible = true;
	// 单机打开应用次数记录
	@DatabaseField
	private int loadcount = 0;
	// 应用排列顺序
	@DatabaseField
	private int order = 0;
	// 应用资源压缩包大小
	@DatabaseField
	private long appsize = 0;
	// 插入时间
	@DatabaseField
	private Date creattime = null;
	// 其他字段
	@DatabaseField
	private String other = null;
	/**
	 * Spare int and float columns that default to 0 and carry no fixed meaning here.
	 */
	@DatabaseField
	private int intother = 0;
	@DatabaseField
	private float floatother = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Per the field comment, 0 is OA login and 1 is portal login; the default 0 selects OA.
	 */
	public int getLogintype() {
		return logintype;
	}

	public void setLogintype(int logintype) {
		this.logintype = logintype;
	}

	/**
	 * Per the field comment, 0 (the default) is uncategorised, 1 a targeted module list and 2 a
	 * targeted app list.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSysname() {
		return sysname;
	}

	public void setSysname(String sysname) {
		this.sysname = sysname;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	/**
	 * Returns the stored array itself, so changing its bytes changes this object's icon.
	 */
	public byte[] getIcon() {
		return icon;
	}

	/**
	 * The BYTE_ARRAY data type stores these bytes as they are in one column; null leaves the
	 * column empty.
	 */
	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public int getVersionnumber() {
		return versionnumber;
	}

	public void setVersionnumber(int versionnumber) {
		this.versionnumber = versionnumber;
	}

	public String getUniquename() {
		return uniquename;
	}

	public void setUniquename(String uniquename) {
		this.uniquename = uniquename;
	}

	/**
	 * 0 means the app need not be downloaded again and 1 means it must, per the field comment.
	 */
	public int getRedownloadtype() {
		return redownloadtype;
	}

	public void setRedownloadtype(int redownloadtype) {
		this.redownloadtype = redownloadtype;
	}

	/**
	 * Count of times the app was opened; it starts at 0 and only changes through this setter.
	 */
	public int getLoadcount() {
		return loadcount;
	}

	public void setLoadcount(int loadcount) {
		this.loadcount = loadcount;
	}

	public float getFloatother() {
		return floatother;
	}

	public void setFloatother(float floatother) {
		this.floatother = floatother;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getImgname() {
		return imgname;
	}

	public int getVisiblelevel() {
		return visiblelevel;
	}

	public void setVisiblelevel(int visiblelevel) {
		this.visiblelevel = visiblelevel;
	}

	/**
	 * A new object is visible by default, since the field starts as true.
	 */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	/**
	 * Size of the app's resource package, kept as a long so values past the int range still fit.
	 */
	public long getAppsize() {
		return appsize;
	}

	public void setAppsize(long appsize) {
		this.appsize = appsize;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public int getIntother() {
		return intother;
	}

	public void setIntother(int intother) {
		this.intother = intother;
	}

	public Date getCreattime() {
		return creattime;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
