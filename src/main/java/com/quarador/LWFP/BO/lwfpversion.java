/*
 * Persistent record of a version number and the time of its latest upgrade, keyed by an id marked
 * @UUID and @PK. clone copies all three fields into this instance and returns it.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name="lwfpversion")
@XmlType(name="lwfpversion",namespace="http://BO.LWFP.quarador.com")
public class lwfpversion implements Serializable{

	private static final long serialVersionUID = 1869805736454380441L;
   
    private java.lang.String id;               //主键
	
	/**
	 * This is an Integer, so an unset version number is null rather than 0.
	 */
	private java.lang.Integer versionno;       //版本号
	
	private java.util.Date udptime;            //最新升级时间
	
	@UUID
	@PK
	@Field
	public java.lang.String getid()
	{
		return this.id;
	}
	@UUID
	@PK
	@Field
	public void setid(java.lang.String id)
	{
		this.id=id;
	}
	@Field
	public java.lang.Integer getversionno()
	{
		return this.versionno;
	}
	@Field
	public void setversionno(java.lang.Integer versionno)
	{
		this.versionno=versionno;
	}
	@Field
	public java.util.Date getudptime()
	{
		return this.udptime;
	}
	@Field
	public void setudptime(java.util.Date udptime)
	{
		this.udptime=udptime;
	}
	
	/**
	 * The Date is shared by reference with the source, so changing it through either record
	 * changes both.
	 */
	public lwfpversion clone(lwfpversion entity) {
        this.setid(entity.getid());
        this.setversionno(entity.getversionno());
        this.setudptime(entity.getudptime());
        
		return this;
	}
}
