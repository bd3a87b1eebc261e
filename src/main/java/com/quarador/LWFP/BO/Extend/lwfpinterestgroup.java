/*
 * Extends the base interest-group bean with an in-use flag that exists only on this subclass, plus
 * a copy method.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpinterestgroup", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpinterestgroup extends com.quarador.LWFP.BO.lwfpinterestgroup implements Serializable {

	private static final long serialVersionUID = -1214930616865458265L;

	private boolean inuse = false;

	public boolean getInuse() {
		return inuse;
	}

	public void setInuse(boolean value) {
		inuse = value;
	}

	/**
	 * Overwrites this instance's fields, including inuse, with those of bean and returns this, so
	 * it fills an existing object rather than creating one.
	 */
	public lwfpinterestgroup clone(lwfpinterestgroup bean) {
		setid(bean.getid());
		setuserflag(bean.getuserflag());
		setgroupname(bean.getgroupname());
		setcloudappid(bean.getcloudappid());
		setInuse(bean.getInuse());
		return this;
	}
}
