/*
 * Adds to the base user group tab record two display names for shell code entries: one for the
 * business group and one for the group a withdrawal returns to. clone overwrites every base field
 * and both names from another tab, then returns this.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpusergrouptab", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpusergrouptab extends com.quarador.LWFP.BO.lwfpusergrouptab implements Serializable {
	private static final long serialVersionUID = -5909514401946910118L;
	/**
	 * 业务分组
	 */
	private String shellcodeName;
	/**
	 * 业务分组撤回到
	 */
	private String shellcodeName2;

	public String getShellcodeName() {
		return shellcodeName;
	}

	public void setShellcodeName(String shellcodeName) {
		this.shellcodeName = shellcodeName;
	}

	public String getShellcodeName2() {
		return shellcodeName2;
	}

	public void setShellcodeName2(String shellcodeName2) {
		this.shellcodeName2 = shellcodeName2;
	}

	/**
	 * Copying display means the copy is filtered the same way by the step's tab helpers, which
	 * keep only tabs whose display is 1.
	 */
	public lwfpusergrouptab clone(final lwfpusergrouptab o) {
		this.setid(o.getid());
		this.setstepid(o.getstepid());
		this.settabtype(o.gettabtype());
		this.settabname(o.gettabname());
		this.setshellcodeid(o.getshellcodeid());
		this.setorderid(o.getorderid());
		this.setdisplay(o.getdisplay());
		this.settoporg(o.gettoporg());
		this.setauthcheck(o.getauthcheck());
		this.setauthconfig(o.getauthconfig());
		this.setShellcodeName(o.getShellcodeName());
		this.setShellcodeName2(o.getShellcodeName2());
		return this;
	}

}
