/*
 * Holds one signature image reference per row: its owner, a related application number and the
 * image's URI. clone copies all four fields from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/** 
 * @Description 签名图形表
 */
@EntityName(name="lwfpsignimg")
@XmlType(name="lwfpsignimg",namespace="http://BO.LWFP.quarador.com")
public class lwfpsignimg implements Serializable{
	
	private static final long serialVersionUID = 5290641720175966861L;
	
	/**签名ID*/
	private String id;
	/**签名拥有者*/
	private String userflag;
	/**相关应用*/
	private Integer cloudappid;
	/**签名图形URI*/
	private String imguri;
	
	@Field
	@PK
	@UUID
	public String getid() {
		return id;
	}
	@Field
	@PK
	@UUID
	public void setid(String id) {
		this.id = id;
	}
	@Field
	public String getuserflag() {
		return userflag;
	}
	@Field
	public void setuserflag(String userflag) {
		this.userflag = userflag;
	}
	@Field
	public Integer getcloudappid() {
		return cloudappid;
	}
	@Field
	public void setcloudappid(Integer cloudappid) {
		this.cloudappid = cloudappid;
	}
	/**
	 * imguri is a plain String; nothing here checks its format or whether the image it names
	 * exists.
	 */
	@Field
	public String getimguri() {
		return imguri;
	}
	@Field
	public void setimguri(String imguri) {
		this.imguri = imguri;
	}
	
	/**
	 * Overwrites id, userflag, cloudappid and imguri with bo's values and returns this; a null bo
	 * throws NullPointerException.
	 */
	public lwfpsignimg clone(lwfpsignimg bo) {
		setid(bo.getid());
		setuserflag(bo.getuserflag());
		setcloudappid(bo.getcloudappid());
		setimguri(bo.getimguri());
		return this;
	}
	
}
