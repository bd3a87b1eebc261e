/*
 * ORMLite entity for one login-screen launch image. Images are grouped by resname and ranked by
 * order. Each row keeps both the remote imageurl and the local imagepath, plus the image's pixel
 * size. currentindex marks the image being shown.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 登录页的启动图片，按资源名分组。
 */
@DatabaseTable(tableName = "com.quarador.android.database.table.LoginLaunchTable")
public class LoginLaunchTable {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 资源名称
	@DatabaseField
	private String resname = null;
	// 图片名称
	@DatabaseField
	private String imagename = null;
	// 图片宽
	@DatabaseField
	private int imagewidth = 0;
	// 图片高
	@DatabaseField
	private int imageheight = 0;
	// 图片地址
	@DatabaseField
	private String imageurl = null;
	// 本地路径
	@DatabaseField
	private String imagepath = null;
	// 顺序
	@DatabaseField
	private int order = 0;
	// 当前显示(1是)
	@DatabaseField
	private int currentindex = 0;
	// 插入时间
	@DatabaseField
	private Date creattime = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setResname(String resname) {
		this.resname = resname;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	/**
	 * Width and height are pixel sizes and default to 0 when never set.
	 */
	public void setImagewidth(int imagewidth) {
		this.imagewidth = imagewidth;
	}

	public void setImageheight(int imageheight) {
		this.imageheight = imageheight;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	/**
	 * Position within the resname group. It defaults to 0, so unset rows tie at the front.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	public int getCurrentindex() {
		return currentindex;
	}

	/**
	 * 1 marks the image now shown and 0 any other. Keeping only one row at 1 per resname is left
	 * to the writer.
	 */
	public void setCurrentindex(int currentindex) {
		this.currentindex = currentindex;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
