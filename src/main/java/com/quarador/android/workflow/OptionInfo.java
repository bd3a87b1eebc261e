/*
 * Plain mutable holder with a getter and setter for each field and no logic. It carries text
 * content with an optional bitmap and file path, a name with its own bitmap, a Date, two boolean
 * flags read through isCanEdt and isCanDel, a data id string, and two marker strings. Nothing is
 * validated or copied: setters store the reference they are given, so a Bitmap or Date passed in
 * stays shared with the caller, and fields that are never set stay null or false.
 */
package com.quarador.android.workflow;

import android.graphics.Bitmap;

import java.util.Date;

public class OptionInfo {
	private String content;
	private Bitmap contentImg;
	private String contentImgPath;
	private String name;
	private Bitmap nameImg;
	private Date date;
	private boolean canEdt;
	private boolean canDel;
	private String dataid;

	public String getContent(){
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Bitmap getContentImg() {
		return contentImg;
	}
	public void setContentImg(Bitmap contentImg) {
		this.contentImg = contentImg;
	}
	public String getContentImgPath() {
		return contentImgPath;
	}
	public void setContentImgPath(String contentImgPath) {
		this.contentImgPath = contentImgPath;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Bitmap getNameImg() {
		return nameImg;
	}
	public void setNameImg(Bitmap nameImg) {
		this.nameImg = nameImg;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public boolean isCanEdt() {
		return canEdt;
	}
	public void setCanEdt(boolean canEdt) {
		this.canEdt = canEdt;
	}
	public boolean isCanDel() {
		return canDel;
	}
	public void setCanDel(boolean canDel) {
		this.canDel = canDel;
	}
	public String getDataid() {
		return dataid;
	}
	public void setDataid(String dataid) {
		this.dataid = dataid;
	}
	private String qrText;//图片二维码标记
	private String signCer;//签章标记
	
	
	public String getQrText() {
		return qrText;
	}
	public void setQrText(String qrText) {
		this.qrText = qrText;
	}
	public String getSignCer() {
		return signCer;
	}
	public void setSignCer(String signCer) {
		this.signCer = signCer;
	}

}
