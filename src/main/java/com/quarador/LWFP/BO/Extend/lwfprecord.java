/*
 * Extends the base record bean for serialization and XML binding, and adds a constructor that sets
 * id, entryid, realid, modulename and entitybean in one call.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfprecord", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfprecord extends com.quarador.LWFP.BO.lwfprecord implements Serializable {

	private static final long serialVersionUID = 93374889851682443L;

	public lwfprecord() {
		super();
	}

	public lwfprecord(String id, String entryid, String realid, String modulename,
			String entitybean) {
		super();

		setid(id);
		setentryid(entryid);
		setrealid(realid);
		setmodulename(modulename);
		setentitybean(entitybean);
	}
}
