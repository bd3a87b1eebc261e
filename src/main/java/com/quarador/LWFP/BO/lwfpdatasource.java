/*
 * Holds one record of two strings, an id key and a datasource value, each behind a getter and
 * setter that only assign.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name="lwfpdatasource")
@XmlType(name = "lwfpdatasource", namespace = "http://BO.LWFP.quarador.com")
public class lwfpdatasource implements Serializable
{
	/**
	 * Set explicitly so serialized instances stay readable across compatible changes.
	 */
	private static final long serialVersionUID = -5556489768383953149L;

	private String id;
	
	private String datasource;
	
	@Field
	@PK
	@UUID
	public String getid()
	{
		return id;
	}
	
	@Field
	@PK
	@UUID
	public void setid(String id)
	{
		this.id = id;
	}
	
	@Field
	public String getdatasource()
	{
		return datasource;
	}
	
	@Field
	public void setdatasource(String datasource)
	{
		this.datasource = datasource;
	}
	
}
