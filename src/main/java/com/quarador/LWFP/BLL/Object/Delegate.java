/*
 * Serializable value object for the person a delegation acts for: an owner flag, name and
 * position, plus an inner-delegation flag that starts false. Both constructors only assign fields,
 * and the no-argument one leaves the three strings null.
 */
package com.quarador.LWFP.BLL.Object;

import java.io.Serializable;

/**
 * 委托
 * 
 */
public class Delegate implements Serializable {
	private String ownerFlag; // 委托人
	private String ownerName; // 委托人姓名
	private String ownerPosition; // 委托人岗位
	/**
	 * Starts false under both constructors, and only setIsInnerDelegate changes it.
	 */
	private boolean isInnerDelegate = false;

	public Delegate() {

	}

	public Delegate(String ownerFlag, String ownerName, String ownerPosition) {
		this.ownerFlag = ownerFlag;
		this.ownerName = ownerName;
		this.ownerPosition = ownerPosition;
	}

	public String getOwnerFlag() {
		return ownerFlag;
	}

	public void setOwnerFlag(String ownerFlag) {
		this.ownerFlag = ownerFlag;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerPosition() {
		return ownerPosition;
	}

	public void setOwnerPosition(String ownerPosition) {
		this.ownerPosition = ownerPosition;
	}

	/**
	 * With the getIs/setIs prefix, JavaBeans introspection names this property isInnerDelegate
	 * rather than innerDelegate.
	 */
	public boolean getIsInnerDelegate() {
		return isInnerDelegate;
	}

	public void setIsInnerDelegate(boolean isInnerDelegate) {
		this.isInnerDelegate = isInnerDelegate;
	}
}
