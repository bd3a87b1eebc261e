/*
 * Holds one mapping row that links a virorgid to a userid, with an order number and an ismaster
 * value, as a serializable bean with entity and JAXB annotations. clone copies the five fields
 * into this instance and returns it.
 */
package com.quarador.LWFP.BLL.Cache.VirtualOrganization.Object;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 虚拟组织用户映射关系表
 */
@XmlType(name = "leapvirorgusermap", namespace = "http://Object.VirtualOrganization.Cache.BLL.LWFP.quarador.com")
@EntityName(name = "leapvirorgusermap")
public class leapvirorgusermap implements Serializable {

	private String id;
	private String virorgid;
	private String userid;
	private Integer orderid;
	/**
	 * Stored exactly as set, null included; unlike the VirtualUser constructor, nothing here turns
	 * values other than 1 into 0.
	 */
	private Integer ismaster;

	@Field
	@PK
	@UUID
	public String getId() {
		return id;
	}

	@Field
	@PK
	@UUID
	public void setId(String id) {
		this.id = id;
	}

	@Field
	public String getVirorgid() {
		return virorgid;
	}

	@Field
	public void setVirorgid(String virorgid) {
		this.virorgid = virorgid;
	}

	@Field
	public String getUserid() {
		return userid;
	}

	@Field
	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Field
	public Integer getOrderid() {
		return orderid;
	}

	@Field
	public void setOrderid(Integer orderid) {
		this.orderid = orderid;
	}

	@Field
	public Integer getIsmaster() {
		return ismaster;
	}

	@Field
	public void setIsmaster(Integer ismaster) {
		this.ismaster = ismaster;
	}

	/**
	 * Every field is a String or Integer, so the copy shares only immutable values with o; a null
	 * o throws NullPointerException.
	 */
	public leapvirorgusermap clone(leapvirorgusermap o) {
		this.setId(o.getId());
		this.setVirorgid(o.getVirorgid());
		this.setUserid(o.getUserid());
		this.setOrderid(o.getOrderid());
		this.setIsmaster(o.getIsmaster());
		return this;
	}
}
