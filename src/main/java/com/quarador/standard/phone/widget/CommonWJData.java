/*
 * Plain mutable holder for one file entry. All fields are public and default to zero, false or
 * null.
 */
package com.quarador.standard.phone.widget;

/**
 * @className: CommonWJData  文件结构体
 */
public class CommonWJData {
	public int length = 0 ;
	public String pipelinename = null;
	public String url = null;
	public String name = null;
	public String namepath = null;
	public String cnname=null;
	public String entryid=null;
	public String locationPath=null;
	public int filetype = 0;
	public boolean isCanEdit = false;
	public boolean isCanDel = false;
	public long uptime = 0;
	public String id = null;
}
