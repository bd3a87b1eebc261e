/*
 * Holds one annotation row: its text, a type code, the user account that wrote it and a sequence
 * number. The row has five columns, each exposed through an annotated getter and setter pair, and
 * clone copies all five from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/** 
 * @Description 任务意见批注
 */
@EntityName(name="lwfppostil")
@XmlType(name="lwfppostil",namespace="http://BO.LWFP.quarador.com")
public class lwfppostil implements Serializable{
	
	private static final long serialVersionUID = -3134691069760246047L;
	
	/**批注ID*/
	private String id;
	/**所批注内容*/
	private String postilcontent;
	/**批注类型*/
	private Integer postiltype;
	/**用户账号*/
	private String userflag;
	/**批注序号*/
	private Integer orderid;
	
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
	public String getpostilcontent() {
		return postilcontent;
	}
	@Field
	public void setpostilcontent(String postilcontent) {
		this.postilcontent = postilcontent;
	}
	/**
	 * postiltype and orderid are boxed Integers, so null means unset; these setters enforce no
	 * range and do not check that sequence numbers are unique.
	 */
	@Field
	public Integer getpostiltype() {
		return postiltype;
	}
	@Field
	public void setpostiltype(Integer postiltype) {
		this.postiltype = postiltype;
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
	public Integer getorderid() {
		return orderid;
	}
	@Field
	public void setorderid(Integer orderid) {
		this.orderid = orderid;
	}
	
	/**
	 * Copies every field from bo, including the primary key, so the result carries the same row id
	 * as bo; it returns this so calls can chain.
	 */
	public lwfppostil clone(lwfppostil bo) {
		setid(bo.getid());
		setpostilcontent(bo.getpostilcontent());
		setpostiltype(bo.getpostiltype());
		setuserflag(bo.getuserflag());
		setorderid(bo.getorderid());
		return this;
	}
	
}
