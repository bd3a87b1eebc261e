/*
 * Adds to the base step module record an options definition string and a read-only flag that
 * starts false. clone overwrites the base module fields and both extras from another instance,
 * then returns this, so a new instance can be filled in one expression.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpstepmodule", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpstepmodule extends com.quarador.LWFP.BO.lwfpstepmodule implements Serializable {
	private static final long serialVersionUID = 841220423883223617L;
	// 条件
	private String optionsDefine;
	// 字段只读
	private boolean readonly = false;

	public String getOptionsDefine() {
		return optionsDefine;
	}

	public void setOptionsDefine(String optionsDefine) {
		this.optionsDefine = optionsDefine;
	}

	public boolean getReadonly() {
		return this.readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * Every field is overwritten from o, readonly included, so this instance keeps a true flag
	 * only if o also has it.
	 */
	public lwfpstepmodule clone(final lwfpstepmodule o) {
		this.setid(o.getid());
		this.setstepid(o.getstepid());
		this.setmodulename(o.getmodulename());
		this.setbusinessname(o.getbusinessname());
		this.setmoduletype(o.getmoduletype());
		this.setdescexpress(o.getdescexpress());
		this.setdesctoentry(o.getdesctoentry());
		this.setdistrubuteflag(o.getdistrubuteflag());
		this.setmoduleoptions(o.getmoduleoptions());
		this.setmobilepath(o.getmobilepath());
		this.setremarkexpress(o.getremarkexpress());
		this.setOptionsDefine(o.getOptionsDefine());
		this.setReadonly(o.getReadonly());
		return this;
	}
}
