/*
 * Extends the base signature-image bean with a user name and an organisation code, annotating
 * their accessors with @Field from the DAL entity package, and copies both in clone.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.DAL.Entity.Field;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpsignimg", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpsignimg extends com.quarador.LWFP.BO.lwfpsignimg implements Serializable {

	private static final long serialVersionUID = -5166491032813535038L;

	private String username;

	private BigDecimal organsyscode;

	@Field
	public String getusername() {
		return username;
	}

	@Field
	public void setusername(String value) {
		username = value;
	}

	@Field
	public BigDecimal getorgansyscode() {
		return organsyscode;
	}

	@Field
	public void setorgansyscode(BigDecimal value) {
		organsyscode = value;
	}

	/**
	 * Overwrites this instance's base and added fields with bean's values and returns this, so
	 * calls can be chained.
	 */
	public lwfpsignimg clone(lwfpsignimg bean) {
		setid(bean.getid());
		setuserflag(bean.getuserflag());
		setcloudappid(bean.getcloudappid());
		setimguri(bean.getimguri());
		setusername(bean.getusername());
		setorgansyscode(bean.getorgansyscode());
		return this;
	}
}
