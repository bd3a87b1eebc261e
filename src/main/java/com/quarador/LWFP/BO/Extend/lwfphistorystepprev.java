/*
 * Extends the base history-step link bean so it can be serialized and bound to XML under the
 * Extend namespace, and adds a constructor that sets both ids in one call.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfphistorystepprev", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfphistorystepprev extends com.quarador.LWFP.BO.lwfphistorystepprev implements Serializable {

	private static final long serialVersionUID = 4279568489725321210L;

	public lwfphistorystepprev() {
		super();
	}

	public lwfphistorystepprev(String hsid, String previd) {
		super();
		sethsid(hsid);
		setprevid(previd);
	}
}
