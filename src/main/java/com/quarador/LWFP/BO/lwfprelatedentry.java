/*
 * Records that one flow was linked to another for reference. It keeps both flow ids, the name of
 * the linking event, the time the link was made and the user who made it. Each column has an
 * annotated getter and setter, and clone copies all six fields from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

/** 
 * @Description 关联参考任务表
 */
@EntityName(name="lwfprelatedentry")
@XmlType(name="lwfprelatedentry",namespace="http://BO.LWFP.quarador.com")
public class lwfprelatedentry implements Serializable{
	
	private static final long serialVersionUID = 7948877264904763729L;
	
	/**关联ID*/
	private String id;
	/**原始流程ID*/
	private String entryid;
	/**关联参考流程ID*/
	private String relatedentryid;
	/**关联事件名称*/
	private String relatedeventname;
	/**关联时间*/
	private Date relatedtime;
	/**发起关联人*/
	private String userflag;
	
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
	public String getentryid() {
		return entryid;
	}
	@Field
	public void setentryid(String entryid) {
		this.entryid = entryid;
	}
	/**
	 * entryid and relatedentryid are separate columns, so a link from flow A to flow B is a
	 * different row from a link from B to A. Nothing here rejects duplicate links or a flow linked
	 * to itself.
	 */
	@Field
	public String getrelatedentryid() {
		return relatedentryid;
	}
	@Field
	public void setrelatedentryid(String relatedentryid) {
		this.relatedentryid = relatedentryid;
	}
	@Field
	public String getrelatedeventname() {
		return relatedeventname;
	}
	@Field
	public void setrelatedeventname(String relatedeventname) {
		this.relatedeventname = relatedeventname;
	}
	/**
	 * relatedtime is a mutable Date held by reference, so changing the object after setting it
	 * also changes this row's value.
	 */
	@Field
	public Date getrelatedtime() {
		return relatedtime;
	}
	@Field
	public void setrelatedtime(Date relatedtime) {
		this.relatedtime = relatedtime;
	}
	@Field
	public String getuserflag() {
		return userflag;
	}
	@Field
	public void setuserflag(String userflag) {
		this.userflag = userflag;
	}
	
	/**
	 * Overwrites all six fields with bo's values and returns this; relatedtime ends up shared
	 * between the two instances.
	 */
	public lwfprelatedentry clone(lwfprelatedentry bo) {
		setid(bo.getid());
		setentryid(bo.getentryid());
		setrelatedentryid(bo.getrelatedentryid());
		setrelatedeventname(bo.getrelatedeventname());
		setrelatedtime(bo.getrelatedtime());
		setuserflag(bo.getuserflag());
		return this;
	}
	
}
