/*
 * Holds one lwfpinterest record as a serializable bean: an id annotated as key plus userflag,
 * entryid, groupid, createtime and cloudappid, each behind a getter and setter that only store and
 * return the value. The clone method copies all six fields from another instance into this one and
 * returns this instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpinterest")
@XmlType(name = "lwfpinterest", namespace = "http://BO.LWFP.quarador.com")
public class lwfpinterest implements Serializable {

	private static final long serialVersionUID = 5767498831512291515L;
	
	private String id;
	private String userflag;
	private String entryid;
	private String groupid;
	private Date createtime;
	/**
	 * An Integer wrapper, so an unset value is null and unboxing it to int throws
	 * NullPointerException.
	 */
	private Integer cloudappid;
	
	@Field
	@PK
	@UUID
	public String getid(){
		return id;
	}
	
	@Field
	@PK
	@UUID
	public void setid(String id){
		this.id = id;
	}
	
	@Field
  	public String getuserflag(){
  		return userflag;
  	}
	
	@Field
  	public void setuserflag(String userflag){
  		this.userflag = userflag;
  	}
	
	@Field()
  	public String getentryid(){
  		return entryid;
  	}
	
	@Field
	public void setentryid(String entryid){
  		this.entryid = entryid;
  	}
	
	@Field
  	public String getgroupid(){
  		return groupid;
  	}
	
	@Field
	public void setgroupid(String groupid){
  		this.groupid = groupid;
  	}
	
	@Field
  	public Date getcreatetime(){
  		return createtime;
  	}
	
	@Field
	public void setcreatetime(Date createtime){
  		this.createtime = createtime;
  	}
	 
	@Field
	public Integer getcloudappid()
	{
		return cloudappid;
	}

	@Field
	public void setcloudappid(Integer cloudappid)
	{
		this.cloudappid = cloudappid;
	}
	
	// Copies every field of src into this instance and returns it.
	public lwfpinterest clone(lwfpinterest src)
	{
		// A null src throws NullPointerException here. id is copied as well, and createtime ends
		// up sharing the same mutable Date object with src.
		setid(src.getid());
		setuserflag(src.getuserflag());
		setentryid(src.getentryid());
		setgroupid(src.getgroupid());
		setcreatetime(src.getcreatetime());
		setcloudappid(src.getcloudappid());
		// Fills and returns this existing object rather than creating a new one.
		return this;
	}
}
