/*
 * Holds one record that links an owner and owner position to an agent over a begindate to enddate
 * span, with a businessid, an appid and an id key. Each field sits behind a getter and setter that
 * only assign. clone copies all eight fields from another instance into the receiver and returns
 * it.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Title: 委托配置
 */

@EntityName(name="lwfpdelegate")
@XmlType(name = "lwfpdelegate", namespace = "http://BO.LWFP.quarador.com")
public class lwfpdelegate implements Serializable 
{
	private static final long serialVersionUID = 6954779177569536628L;
	private String id;
	private String businessid;
	private String owner;
	private String ownerposition;
	private String agent;
	/**
	 * The setters never check that begindate comes before enddate. Both store the Date reference
	 * they are given, so later changes to that Date show here.
	 */
	private java.util.Date begindate;
	private java.util.Date enddate;
	private Integer appid;			//平台ID

	@Field
	@PK
	public String getid() {
		return id;
	}

	@Field
	@PK
	public void setid(String id) {
		this.id = id;
	}

	@Field
	public String getbusinessid() {
		return businessid;
	}

	@Field
	public void setbusinessid(String businessid) {
		this.businessid = businessid;
	}

	@Field
	public String getowner() {
		return owner;
	}

	@Field
	public void setowner(String owner) {
		this.owner = owner;
	}

	@Field
	public String getownerposition() {
		return ownerposition;
	}

	@Field
	public void setownerposition(String ownerposition) {
		this.ownerposition = ownerposition;
	}

	@Field
	public String getagent() {
		return agent;
	}

	@Field
	public void setagent(String agent) {
		this.agent = agent;
	}

	@Field
	public java.util.Date getbegindate() {
		return begindate;
	}

	@Field
	public void setbegindate(java.util.Date begindate) {
		this.begindate = begindate;
	}

	@Field
	public java.util.Date getenddate() {
		return enddate;
	}

	@Field
	public void setenddate(java.util.Date enddate) {
		this.enddate = enddate;
	}
	
	@Field
	public Integer getappid() {
		return appid;
	}
	
	@Field
	public void setappid(Integer appid) {
		this.appid = appid;
	}

	/**
	 * Overloads rather than overrides Object.clone. It copies each of the eight fields, key
	 * included, from obj into the receiver and shares the two Date references. A null obj throws
	 * NullPointerException before anything changes.
	 */
	public lwfpdelegate clone(lwfpdelegate obj)
	{
		this.setid(obj.getid());
		this.setbusinessid(obj.getbusinessid());
		this.setowner(obj.getowner());
		this.setownerposition(obj.getownerposition());
		this.setagent(obj.getagent());
		this.setbegindate(obj.getbegindate());
		this.setenddate(obj.getenddate());
		this.setappid(obj.getappid());
		
		// Returning the receiver lets new lwfpdelegate().clone(src) build a copy in one
		// expression.
		return this;
	}
}
