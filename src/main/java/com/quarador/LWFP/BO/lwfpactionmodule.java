/*
 * Persistent entity keyed by an id marked @PK and @UUID. It holds an actionid string, a module
 * name and type, a description expression, a desctoentry value and a mobile path. Its properties
 * use the same @Field getter and setter pairing as lwfpaction, and clone copies all seven of them
 * into this instance and returns it.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpactionmodule")
@XmlType(name = "lwfpactionmodule", namespace = "http://BO.LWFP.quarador.com")
public class lwfpactionmodule implements Serializable 
{
 private static final long serialVersionUID = -2361582088039227295L;

 public lwfpactionmodule()
 {
 }

 private String id;

 @Field
 @PK
 @UUID
 public String getid() {return this.id;}
 @Field
 @PK
 @UUID
 public void setid(String value) {this.id = value;}

 private String actionid;

 @Field
 public String getactionid() {return this.actionid;}
 @Field
 public void setactionid(String value) {this.actionid = value;}

 private String modulename;

 @Field
 public String getmodulename() {return this.modulename;}
 @Field
 public void setmodulename(String value) {this.modulename = value;}

 /**
  * An Integer that may be null, like desctoentry, so callers that unbox it must check first.
  */
 private Integer moduletype;

 @Field
 public Integer getmoduletype() {return this.moduletype;}
 @Field
 public void setmoduletype(Integer value) {this.moduletype = value;}

 private String descexpress;

 @Field
 public String getdescexpress() {return this.descexpress;}
 @Field
 public void setdescexpress(String value) {this.descexpress = value;}

 private Integer desctoentry;

 @Field
 public Integer getdesctoentry() {return this.desctoentry;}
 @Field
 public void setdesctoentry(Integer value) {this.desctoentry = value;}

 private String mobilepath;

 @Field
 public String getmobilepath() {return this.mobilepath;}
 @Field
 public void setmobilepath(String value) {this.mobilepath = value;}

	/**
	 * Overwrites every property of this object with the source's values, so new
	 * lwfpactionmodule().clone(m) yields a copy that shares nothing mutable, since all the values
	 * are Strings or Integers. A null source throws NullPointerException at the first getter.
	 */
	public lwfpactionmodule clone(lwfpactionmodule source)
	{
		this.setid(source.getid());
		this.setactionid(source.getactionid());
		this.setmodulename(source.getmodulename());
		this.setmoduletype(source.getmoduletype());
		this.setdescexpress(source.getdescexpress());
		this.setdesctoentry(source.getdesctoentry());
		this.setmobilepath(source.getmobilepath());
		
		return this;
	}
}
