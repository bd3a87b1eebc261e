/*
 * Extends the exrecord type with two constructors. The empty one keeps the type usable by JAXB,
 * which needs a no-arg constructor. The other fills id, entry id, module code, data module, record
 * id, hsid and create time through the inherited setters.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.Objects.ChangedLog;

import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@ChangedLog
@XmlType(name = "lwfpexrecord", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpexrecord extends com.quarador.LWFP.BO.lwfpexrecord implements java.io.Serializable {

	private static final long serialVersionUID = -1021751451034451194L;

	public lwfpexrecord() {
	}

	public lwfpexrecord(String id, String entryid, String modulecode, String datamodule, String recordid, String hsid,
			Date createtime) {
		this.setid(id);
		this.setentryid(entryid);
		this.setmodulecode(modulecode);
		this.setdatamodule(datamodule);
		this.setrecordid(recordid);
		this.sethsid(hsid);
		this.setcreatetime(createtime);
	}

}
