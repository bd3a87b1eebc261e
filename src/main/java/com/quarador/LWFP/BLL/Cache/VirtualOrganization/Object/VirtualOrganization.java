/*
 * Describes one virtual organization as a serializable bean, marked for JAXB XML binding and for
 * the project's entity annotations. Each property's getter and setter carry the same @Field
 * marker, and the id pair also carries @PK and @UUID. clone copies all nine properties from
 * another instance into this one.
 */
package com.quarador.LWFP.BLL.Cache.VirtualOrganization.Object;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;

/**
 * 虚拟组织
 */
@XmlType(name = "VirtualOrganization", namespace = "http://Object.VirtualOrganization.Cache.BLL.LWFP.quarador.com")
@EntityName(name = "VirtualOrganization")
public class VirtualOrganization implements Serializable {

	/**
	 * Fixed serialization id; keep it unchanged if instances already serialized must still be
	 * readable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String cnname;
	/**
	 * Held as a BigDecimal here, unlike OrganTreeNode, which keeps syscode as a string and parses
	 * it into sysorder.
	 */
	private BigDecimal syscode;
	private Integer nodelevel;
	private Integer orderid;
	private BigDecimal areaid;
	private Integer istop;
	private String categoryid;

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
	public String getCnname() {
		return cnname;
	}

	@Field
	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	@Field
	public BigDecimal getSyscode() {
		return syscode;
	}

	@Field
	public void setSyscode(BigDecimal syscode) {
		this.syscode = syscode;
	}

	@Field
	public Integer getNodelevel() {
		return nodelevel;
	}

	@Field
	public void setNodelevel(Integer nodelevel) {
		this.nodelevel = nodelevel;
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
	public BigDecimal getAreaid() {
		return areaid;
	}

	@Field
	public void setAreaid(BigDecimal areaid) {
		this.areaid = areaid;
	}

	@Field
	public Integer getIstop() {
		return istop;
	}

	@Field
	public void setIstop(Integer istop) {
		this.istop = istop;
	}

	@Field
	public String getCategoryid() {
		return categoryid;
	}

	@Field
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	/**
	 * Returns this after copying, so new VirtualOrganization().clone(o) gives a copy; every field
	 * is a String, Integer or BigDecimal, all immutable, so sharing the values leaves the copy
	 * independent of o. A null o throws NullPointerException.
	 */
	public VirtualOrganization clone(VirtualOrganization o) {
		this.setId(o.getId());
		this.setName(o.getName());
		this.setCnname(o.getCnname());
		this.setSyscode(o.getSyscode());
		this.setNodelevel(o.getNodelevel());
		this.setOrderid(o.getOrderid());
		this.setAreaid(o.getAreaid());
		this.setIstop(o.getIstop());
		this.setCategoryid(o.getCategoryid());
		return this;
	}

}
