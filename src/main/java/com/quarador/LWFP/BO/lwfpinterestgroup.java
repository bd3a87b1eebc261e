/*
 * Holds one persisted user group row with five columns: an owner, a name, a related application
 * number and a group type, plus its key. Every column is a String or boxed Integer, so any of them
 * can be null until set. The persistence markers sit on the accessor methods rather than the
 * fields. @XmlType gives the JAXB type name and namespace used when the object is bound to XML,
 * and clone copies one instance's values into another.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/** 
 * @Description 任务关注人用户组
 */
@EntityName(name="lwfpinterestgroup")
@XmlType(name="lwfpinterestgroup",namespace="http://BO.LWFP.quarador.com")
public class lwfpinterestgroup implements Serializable{
	
	private static final long serialVersionUID = 4553242448882827215L;
	
	/**用户组ID*/
	private String id;
	/** 描述 用户组的拥有者*/
	private String userflag;
	/** 用户组名称*/
	private String groupname;
	/**相关应用*/
	private Integer cloudappid;
	/**用户组类型*/
	private Integer grouptype;
	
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
	public String getgroupname() {
		return groupname;
	}
	@Field
	public void setgroupname(String groupname) {
		this.groupname = groupname;
	}
	@Field
	public Integer getcloudappid() {
		return cloudappid;
	}
	@Field
	public void setcloudappid(Integer cloudappid) {
		this.cloudappid = cloudappid;
	}
	@Field
	public Integer getgrouptype() {
		return grouptype;
	}
	@Field
	public void setgrouptype(Integer grouptype) {
		this.grouptype = grouptype;
	}
	
	/**
	 * Overloads rather than overrides Object.clone, since it takes an argument. It overwrites
	 * every field of this instance with bo's values, nulls included, and returns this so calls can
	 * chain. A null bo throws NullPointerException at the first getter, before any field has
	 * changed.
	 */
	public lwfpinterestgroup clone(lwfpinterestgroup bo) {
		setid(bo.getid());
		setuserflag(bo.getuserflag());
		setgroupname(bo.getgroupname());
		setcloudappid(bo.getcloudappid());
		setgrouptype(bo.getgrouptype());
		return this;
	}
	
}
