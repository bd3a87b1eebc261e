/*
 * Describes one virtual organization category, with an id, a name, a verorgid string and an
 * Integer categorytype, mapped through the same entity and JAXB annotations as the other beans in
 * this package. clone fills this instance from another one and returns it.
 */
package com.quarador.LWFP.BLL.Cache.VirtualOrganization.Object;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 虚拟组织分类表
 * 
 */
@XmlType(name = "leapvirorgcategory", namespace = "http://Object.VirtualOrganization.Cache.BLL.LWFP.quarador.com")
@EntityName(name = "leapvirorgcategory")
public class leapvirorgcategory implements Serializable {

	private String id; // 主键
	private String name;
	private String verorgid;
	private Integer categorytype;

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
	public String getName() {
		return name;
	}

	@Field
	public void setName(String name) {
		this.name = name;
	}

	@Field
	public String getVerorgid() {
		return verorgid;
	}

	@Field
	public void setVerorgid(String verorgid) {
		this.verorgid = verorgid;
	}

	@Field
	public Integer getCategorytype() {
		return categorytype;
	}

	@Field
	public void setCategorytype(Integer categorytype) {
		this.categorytype = categorytype;
	}

	/**
	 * All four fields are String or Integer, both immutable, so new leapvirorgcategory().clone(o)
	 * yields a copy independent of o; a null o throws NullPointerException.
	 */
	public leapvirorgcategory clone(leapvirorgcategory o) {
		this.setId(o.getId());
		this.setName(o.getName());
		this.setVerorgid(o.getVerorgid());
		this.setCategorytype(o.getCategorytype());
		return this;
	}
}
