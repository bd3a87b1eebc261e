/*
 * Holds one named code entry. It stores a description, a type code, the code text itself, the id
 * of the flow that receives its parameters and a data source name. The code text column is marked
 * @Binary in addition to @Field. clone copies all seven fields from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/** 
 * @Description 壳破解代码表
 */
@EntityName(name="lwfpshellcode")
@XmlType(name="lwfpshellcode",namespace="http://BO.LWFP.quarador.com")
public class lwfpshellcode implements Serializable{
	
	private static final long serialVersionUID = 4497256592227727356L;
	
	/**壳破解ID*/
	private String id;
	/**壳名称*/
	private String shellname;
	/**壳描述*/
	private String shelldesc;
	/**0：卸壳 1：打壳*/
	private Integer shelltype;
	/**壳代码*/
	private String shellcode;
	/**参数接收任务流程ID*/
	private String flowid;
	/**DataSource*/
	private String datasource;
	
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
	public String getshellname() {
		return shellname;
	}
	@Field
	public void setshellname(String shellname) {
		this.shellname = shellname;
	}
	@Field
	public String getshelldesc() {
		return shelldesc;
	}
	@Field
	public void setshelldesc(String shelldesc) {
		this.shelldesc = shelldesc;
	}
	/**
	 * shelltype is a boxed Integer, so besides the two documented codes it can also hold null or
	 * any other number; these accessors perform no check.
	 */
	@Field
	public Integer getshelltype() {
		return shelltype;
	}
	@Field
	public void setshelltype(Integer shelltype) {
		this.shelltype = shelltype;
	}
	@Binary
	@Field
	public String getshellcode() {
		return shellcode;
	}
	@Binary
	@Field
	public void setshellcode(String shellcode) {
		this.shellcode = shellcode;
	}
	@Field
	public String getflowid() {
		return flowid;
	}
	@Field
	public void setflowid(String flowid) {
		this.flowid = flowid;
	}
	@Field
	public String getdatasource() {
		return datasource;
	}
	@Field
	public void setdatasource(String datasource) {
		this.datasource = datasource;
	}
	
	/**
	 * Copies every field from bo, including the key, and returns this. All values are Strings or
	 * Integers, which are immutable, so nothing that can change is shared between the two
	 * instances.
	 */
	public lwfpshellcode clone(lwfpshellcode bo) {
		setid(bo.getid());
		setshellname(bo.getshellname());
		setshelldesc(bo.getshelldesc());
		setshelltype(bo.getshelltype());
		setshellcode(bo.getshellcode());
		setflowid(bo.getflowid());
		setdatasource(bo.getdatasource());
		return this;
	}
	
}
