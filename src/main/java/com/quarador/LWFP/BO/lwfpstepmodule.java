/*
 * Holds one lwfpstepmodule record as a bean of eleven nullable properties, each exposed through a
 * get/set pair marked @Field, with id marked @PK and @UUID. Accessors store and return values
 * unchanged. Clone copies all eleven properties from another instance into this one, which is the
 * only place the class works across properties.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpstepmodule")
@XmlType(name = "lwfpstepmodule", namespace = "http://BO.LWFP.vendor.example")
public class lwfpstepmodule implements Serializable
{
	/**
	 * Java serialization checks this value when reading instances back. It stays fixed so that
	 * earlier serialized lwfpstepmodule objects remain readable.
	 */
	private static final long serialVersionUID = 1344715625618904378L;
	
	/**
	 * As in the other entities of this package, the key markers appear on both accessors rather
	 * than on the private field.
	 */
	@Field @PK @UUID
	public String getid(){
		return this.id;
	}
	@Field @PK @UUID
	public void setid(String value){
		this.id = value;
	}
	/**
	 * stepid has the same name and type as lwfpstep's key, but it is stored as plain text with no
	 * check that a matching record exists.
	 */
	@Field
	public String getstepid(){
		return this.stepid;
	}
	@Field
	public void setstepid(String value){
		this.stepid = value;
	}
	@Field
	public String getmodulename(){
		return this.modulename;
	}
	@Field
	public void setmodulename(String value){
		this.modulename = value;
	}
	@Field
	public String getbusinessname(){
		return this.businessname;
	}
	@Field
	public void setbusinessname(String value){
		this.businessname = value;
	}
	/**
	 * moduletype and desctoentry are the only Integer properties here. They are boxed, so null
	 * means unset, and unboxing null into an int throws NullPointerException.
	 */
	@Field
	public Integer getmoduletype(){
		return this.moduletype;
	}
	@Field
	public void setmoduletype(Integer value){
		this.moduletype = value;
	}
	@Field
	public String getdescexpress(){
		return this.descexpress;
	}
	@Field
	public void setdescexpress(String value){
		this.descexpress = value;
	}
	@Field
	public Integer getdesctoentry(){
		return this.desctoentry;
	}
	@Field
	public void setdesctoentry(Integer value){
		this.desctoentry = value;
	}
	/**
	 * distrubuteflag is held as a String, unlike the Integer-typed properties. Any text, including
	 * empty or null, is stored unchanged.
	 */
	@Field
	public String getdistrubuteflag(){
		return this.distrubuteflag;
	}
	@Field
	public void setdistrubuteflag(String value){
		this.distrubuteflag = value;
	}
	@Field
	public String getmoduleoptions(){
		return this.moduleoptions;
	}
	@Field
	public void setmoduleoptions(String value){
		this.moduleoptions = value;
	}
	@Field
	public String getmobilepath(){
		return this.mobilepath;
	}
	@Field
	public void setmobilepath(String value){
		this.mobilepath = value;
	}
	@Field
	public String getremarkexpress(){
		return this.remarkexpress;
	}
	@Field
	public void setremarkexpress(String value){
		this.remarkexpress = value;
	}
	
	private String id;
	private String stepid;
	private String modulename;
	private String businessname;
	private Integer moduletype;
	private String descexpress;
	private Integer desctoentry;
	private String distrubuteflag;
	private String moduleoptions;
	private String mobilepath;
	private String remarkexpress;
	
	/**
	 * Copies all eleven values into this object through the setters and returns this, so new
	 * lwfpstepmodule().clone(other) produces a separate object with equal values. The id key is
	 * copied as well. A null source throws NullPointerException at the first getter, before
	 * anything here changes.
	 */
	public lwfpstepmodule clone(lwfpstepmodule source){
		this.setid(source.getid());
		this.setstepid(source.getstepid());
		this.setmodulename(source.getmodulename());
		this.setbusinessname(source.getbusinessname());
		this.setmoduletype(source.getmoduletype());
		this.setdescexpress(source.getdescexpress());
		this.setdesctoentry(source.getdesctoentry());
		this.setdistrubuteflag(source.getdistrubuteflag());
		this.setmoduleoptions(source.getmoduleoptions());
		this.setmobilepath(source.getmobilepath());
		this.setremarkexpress(source.getremarkexpress());
		return this;
	}
}
