/*
 * Holds one lwfpstepjsfunc record as a bean of six nullable properties behind @Field-marked
 * get/set pairs, with id marked @PK and @UUID. A clone method copies all six values from another
 * instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpstepjsfunc")
@XmlType(name = "lwfpstepjsfunc", namespace = "http://BO.LWFP.vendor.example")
public class lwfpstepjsfunc implements Serializable
{
	private static final long serialVersionUID = -8786198402344399979L;
	
	@Field @PK @UUID
	public String getid(){
		return this.id;
	}
	@Field @PK @UUID
	public void setid(String value){
		this.id = value;
	}
	/**
	 * stepid is an ordinary String with the same name and type as the key of lwfpstep. This class
	 * does not check that any such record exists.
	 */
	@Field
	public String getstepid(){
		return this.stepid;
	}
	@Field
	public void setstepid(String value){
		this.stepid = value;
	}
	/**
	 * functype and enablewhendone are boxed Integers, so each stays null until set. Unboxing an
	 * unset value throws NullPointerException.
	 */
	@Field
	public Integer getfunctype(){
		return this.functype;
	}
	@Field
	public void setfunctype(Integer value){
		this.functype = value;
	}
	@Field
	public Integer getenablewhendone(){
		return this.enablewhendone;
	}
	@Field
	public void setenablewhendone(Integer value){
		this.enablewhendone = value;
	}
	@Field
	public String getjsid(){
		return this.jsid;
	}
	@Field
	public void setjsid(String value){
		this.jsid = value;
	}
	@Field
	public String getvalidateshellcodeid(){
		return this.validateshellcodeid;
	}
	@Field
	public void setvalidateshellcodeid(String value){
		this.validateshellcodeid = value;
	}
	
	private String id;
	private String stepid;
	private Integer functype;
	private Integer enablewhendone;
	private String jsid;
	private String validateshellcodeid;
	
	/**
	 * Copies all six values, the id key included, and returns this. A null source throws
	 * NullPointerException at the first getter call, before this object has changed.
	 */
	public lwfpstepjsfunc clone(lwfpstepjsfunc source){
		this.setid(source.getid());
		this.setstepid(source.getstepid());
		this.setfunctype(source.getfunctype());
		this.setenablewhendone(source.getenablewhendone());
		this.setjsid(source.getjsid());
		this.setvalidateshellcodeid(source.getvalidateshellcodeid());
		return this;
	}
}
