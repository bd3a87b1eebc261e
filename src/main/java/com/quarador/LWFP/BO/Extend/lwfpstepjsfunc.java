/*
 * Adds to the base step function record a validation shell code display name and references to a
 * step and a script function object. clone overwrites the base fields and these three extras from
 * another instance, then returns this.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LWFP.BO.lwfpjsfunc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpstepjsfunc", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpstepjsfunc extends com.quarador.LWFP.BO.lwfpstepjsfunc implements Serializable {
	private static final long serialVersionUID = 3715047526747774944L;
	private String validateShellCodeName;
	private lwfpstep step;
	private lwfpjsfunc func;

	/**
	 * 获取验证类的名称
	 */
	public String getValidateShellCodeName() {
		return validateShellCodeName;
	}

	public void setValidateShellCodeName(String validateShellCodeName) {
		this.validateShellCodeName = validateShellCodeName;
	}

	public lwfpstep getStep() {
		return step;
	}

	public void setStep(lwfpstep step) {
		this.step = step;
	}

	public lwfpjsfunc getFunc() {
		return func;
	}

	public void setFunc(lwfpjsfunc func) {
		this.func = func;
	}

	/**
	 * Step and func are assigned by reference, so afterwards the copy and o point at the same step
	 * and function objects.
	 */
	public lwfpstepjsfunc clone(final lwfpstepjsfunc o) {
		this.setid(o.getid());
		this.setstepid(o.getstepid());
		this.setfunctype(o.getfunctype());
		this.setenablewhendone(o.getenablewhendone());
		this.setjsid(o.getjsid());
		this.setvalidateshellcodeid(o.getvalidateshellcodeid());
		this.setStep(o.getStep());
		this.setFunc(o.getFunc());
		this.setValidateShellCodeName(o.getValidateShellCodeName());
		return this;
	}

}
