/*
 * Extends the base related-entry bean with a main-flow flag that defaults to false, plus a copy
 * method.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfprelatedentry", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfprelatedentry extends com.quarador.LWFP.BO.lwfprelatedentry implements Serializable {

	private static final long serialVersionUID = -4125738085114468232L;

	/**
	 * 是否为主流程
	 */
	private boolean isMainEntry = false;

	public boolean getIsMainEntry() {
		return isMainEntry;
	}

	public void setIsMainEntry(boolean value) {
		isMainEntry = value;
	}

	/**
	 * Copies the base fields from bean into this and returns this. isMainEntry is not copied, so
	 * the target keeps whatever value it already had.
	 */
	public lwfprelatedentry clone(lwfprelatedentry bean) {
		setid(bean.getid());
		setentryid(bean.getentryid());
		setrelatedentryid(bean.getrelatedentryid());
		setrelatedeventname(bean.getrelatedeventname());
		setrelatedtime(bean.getrelatedtime());
		setuserflag(bean.getuserflag());
		return this;
	}
}
