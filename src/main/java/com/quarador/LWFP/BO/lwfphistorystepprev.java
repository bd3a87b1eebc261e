/*
 * Holds a pair of string ids as a serializable entity bean, hsid annotated with @PK and @UUID and
 * previd as a plain @Field, with accessors that only store and return the values.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfphistorystepprev")
@XmlType(name = "lwfphistorystepprev", namespace = "http://BO.LWFP.quarador.com")
public class lwfphistorystepprev implements Serializable
{
	private static final long serialVersionUID = 7457400079196218836L;
	private String hsid;
	private String previd;
	
	@Field
	@PK
	@UUID
	public String gethsid()
	{
		return hsid;
	}
	
	@Field
	@PK
	@UUID
	public void sethsid(String hsid)
	{
		this.hsid = hsid;
	}
	
	@Field
	public String getprevid()
	{
		return previd;
	}
	
	@Field
	public void setprevid(String previd)
	{
		this.previd = previd;
	}
}
