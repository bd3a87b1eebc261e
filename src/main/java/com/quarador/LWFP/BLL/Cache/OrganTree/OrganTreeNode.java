/*
 * Holds one organization tree node as a serializable bean: an id, a parent id, a level, flags,
 * ordering values and an untyped payload. Parent links are stored as ids, not references, so a
 * tree is rebuilt by matching ParentID against other nodes' ids. The syscode setter also derives
 * the numeric sysorder, and clone fills this instance from another node field by field.
 */
package com.quarador.LWFP.BLL.Cache.OrganTree;

import org.codehaus.jackson.annotate.JsonTypeInfo;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrganTreeNode implements Serializable {

	private static final long serialVersionUID = 186978679L;
	private String id;
	private Object OrgObject;
	private String ParentID;
	/**
	 * Starts at -1, as orderID does, until a caller sets a value.
	 */
	private Integer level = -1;
	private boolean isTip = false;
	private Integer nodeType;
	private Integer orderID = -1;
	private String syscode;
	private boolean isValid;
	private Integer istoporg;
	private Integer istoporg2;
	private String userId;
	private Integer isMaster;
	private BigDecimal sysorder;
	private String remark;
	private boolean haschild = false;

	/**
	 * A new node counts as valid and has 0 in both istoporg fields; nodeType and isMaster stay
	 * null.
	 */
	public OrganTreeNode() {
		isValid = true;
		istoporg = 0;
		istoporg2 = 0;
	}

	public String getID() {
		return id;
	}

	public void setID(String OrganID) {
		this.id = OrganID;
	}

	/**
	 * With Id.CLASS and As.PROPERTY, Jackson writes the payload's fully qualified class name into
	 * a "javaClass" property, so the untyped Object can be read back as its concrete class; the
	 * setter carries the same annotation so both directions agree.
	 */
	@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "javaClass")
	public Object getOrgObject() {
		return OrgObject;
	}

	@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "javaClass")
	public void setOrgObject(Object orgObject) {
		this.OrgObject = orgObject;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public boolean getIsTip() {
		return isTip;
	}

	public void setIsTip(boolean isTip) {
		this.isTip = isTip;
	}

	public String getSyscode() {
		return syscode;
	}

	/**
	 * Each call re-derives sysorder by parsing the string as a decimal, so it must be numeric:
	 * null throws NullPointerException and text such as "A1" throws NumberFormatException. Parsing
	 * makes the order numeric: "9" and "10" compare as 9 < 10, while as strings "10" sorts first.
	 */
	public void setSyscode(String syscode) {
		this.syscode = syscode;
		this.sysorder = new BigDecimal(this.syscode);
	}

	public Integer getOrderID() {
		return orderID;
	}

	public void setOrderID(Integer orderID) {
		this.orderID = orderID;
	}

	public Integer getNodeType() {
		return nodeType;
	}

	public void setNodeType(Integer nodeType) {
		this.nodeType = nodeType;
	}

	public boolean getIsValid() {
		return isValid;
	}

	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

	public Integer getIstoporg() {
		return istoporg;
	}

	public void setIstoporg(Integer istoporg) {
		this.istoporg = istoporg;
	}

	public Integer getIstoporg2() {
		return istoporg2;
	}

	public void setIstoporg2(Integer istoporg2) {
		this.istoporg2 = istoporg2;
	}

	public java.lang.String getUserId() {
		return userId;
	}

	public void setUserId(java.lang.String userId) {
		this.userId = userId;
	}

	public java.lang.Integer getIsMaster() {
		return isMaster;
	}

	public void setIsMaster(java.lang.Integer isMaster) {
		this.isMaster = isMaster;
	}

	public java.math.BigDecimal getSysorder() {
		return sysorder;
	}

	/**
	 * This does not touch syscode, so after this call the two can disagree.
	 */
	public void setSysorder(java.math.BigDecimal sysorder) {
		this.sysorder = sysorder;
	}

	public boolean getHaschild() {
		return haschild;
	}

	public void setHaschild(boolean haschild) {
		this.haschild = haschild;
	}

	public java.lang.String getRemark() {
		return remark;
	}

	public void setRemark(java.lang.String remark) {
		this.remark = remark;
	}

	/**
	 * Overwrites every field of this node with the values from on and returns this, so new
	 * OrganTreeNode().clone(src) yields a copy; the payload object is shared by reference, and a
	 * null on throws NullPointerException.
	 */
	public OrganTreeNode clone(OrganTreeNode on) {
		this.setID(on.getID());
		this.setIsTip(on.getIsTip());
		this.setLevel(on.getLevel());
		this.setNodeType(on.getNodeType());
		this.setOrderID(on.getOrderID());
		this.setOrgObject(on.getOrgObject());
		this.setParentID(on.getParentID());
		// The syscode is copied as is; sysorder is copied from the source further down.
		this.syscode = on.getSyscode();
		this.setHaschild(on.getHaschild());
		this.setIsValid(on.getIsValid());
		this.setIstoporg(on.getIstoporg());
		this.setIstoporg2(on.getIstoporg2());
		this.setIsMaster(on.getIsMaster());
		this.setUserId(on.getUserId());
		// This copies the source's sysorder, which may differ from its syscode.
		this.setSysorder(on.getSysorder());
		this.setRemark(on.getRemark());
		return this;
	}
}
