/*
 * Links a flow id to a business entity. It stores the entity's class name, the entity's data as a
 * String column marked @Binary, and that entity's own id. The class is annotated @ChangedLog as
 * well as @EntityName, and clone copies its five columns from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;
import com.quarador.LEAP.Base.Objects.ChangedLog;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/** 
 * @Description 流程实体记录表
 */
@EntityName(name="lwfprecord")
@ChangedLog
@XmlType(name="lwfprecord",namespace="http://BO.LWFP.quarador.com")
public class lwfprecord implements Serializable{
	
	private static final long serialVersionUID = -3214588923729797766L;
	
	private String id;
	/**流程ID*/
	private String entryid;
	/**业务实体类名*/
	private String modulename;
	/**业务实体类数据*/
	private String entitybean;
	/**实体数据ID*/
	private String realid;
	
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
	@Field
	public String getmodulename() {
		return modulename;
	}
	@Field
	public void setmodulename(String modulename) {
		this.modulename = modulename;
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
	@Field
	public String getrealid() {
		return realid;
	}
	@Field
	public void setrealid(String realid) {
		this.realid = realid;
	}
	
	/**
	 * Copies all five fields from bo and returns this; a null bo throws NullPointerException
	 * before any field changes.
	 */
	public lwfprecord clone(lwfprecord bo) {
		setid(bo.getid());
		setentryid(bo.getentryid());
		setmodulename(bo.getmodulename());
		setentitybean(bo.getentitybean());
		setrealid(bo.getrealid());
		return this;
	}
	
}
