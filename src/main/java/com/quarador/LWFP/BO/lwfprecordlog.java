/*
 * Holds one log row for a flow. It keeps a snapshot of entity data as a @Binary String, the time
 * of the update, who made it by account and by name, and a reserved column. It shares the entryid
 * and entitybean columns with lwfprecord but carries no class-level @ChangedLog marker. clone
 * copies all seven fields from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

/** 
 * @Description 流程实体记录日志表
 */
@EntityName(name="lwfprecordlog")
@XmlType(name="lwfprecordlog",namespace="http://BO.LWFP.quarador.com")
public class lwfprecordlog implements Serializable{
	
	private static final long serialVersionUID = -2387913110392065207L;
	
	private String id;
	/**流程ID*/
	private String entryid;
	/**预留字段*/
	private String hsid;
	/**业务数据*/
	private String entitybean;
	/**更新时间*/
	private Date updatetime;
	/**更新者*/
	private String updater;
	/**更新者名字*/
	private String updatername;
	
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
	 * hsid is described as reserved; within this class it is touched only by its own accessors and
	 * by clone.
	 */
	@Field
	public String gethsid() {
		return hsid;
	}
	@Field
	public void sethsid(String hsid) {
		this.hsid = hsid;
	}
	@Binary
	@Field
	public String getentitybean() {
		return entitybean;
	}
	@Binary
	@Field
	public void setentitybean(String entitybean) {
		this.entitybean = entitybean;
	}
	/**
	 * updatetime is a mutable Date stored and returned by reference, so a caller that later
	 * changes the object it passed in also changes this row's update time.
	 */
	@Field
	public Date getupdatetime() {
		return updatetime;
	}
	@Field
	public void setupdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}
	@Field
	public String getupdater() {
		return updater;
	}
	@Field
	public void setupdater(String updater) {
		this.updater = updater;
	}
	@Field
	public String getupdatername() {
		return updatername;
	}
	@Field
	public void setupdatername(String updatername) {
		this.updatername = updatername;
	}
	
	/**
	 * Copies all seven fields and returns this; after the call, bo and this share the same
	 * updatetime Date object.
	 */
	public lwfprecordlog clone(lwfprecordlog bo) {
		setid(bo.getid());
		setentryid(bo.getentryid());
		sethsid(bo.gethsid());
		setentitybean(bo.getentitybean());
		setupdatetime(bo.getupdatetime());
		setupdater(bo.getupdater());
		setupdatername(bo.getupdatername());
		return this;
	}
	
}
