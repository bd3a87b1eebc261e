/*
 * Holds one position record as a serializable bean whose fields are reached through get/set pairs
 * that store and return values unchanged. lwfpusertable keeps one of these as a user's appointed
 * position, so leapusertable objects carry it too. The class carries @EntityName with the name
 * leapposition, every accessor except the start and end time pairs carries @Field, and the id pair
 * adds @PK and @UUID.
 */
package com.quarador.LEAP.BO.Authority;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@EntityName(name = "leapposition")
public class leapposition implements Serializable
{
	private String	id					;
	/**
	 * A String, the same type as leaporganization's id; nothing in this class checks it against
	 * any organization.
	 */
	private String organizationid		;
	/**
	 * BigDecimal as in leaporganization, so equals also compares scale.
	 */
	private BigDecimal syscode            ;
	private String positioncode         ;
	private String enname               ;
	private String cnname               ;
	private String orgcode              ;
	private Long areaid                 ;
	private Integer orgtype				 ;
	private String remarks              ;
	private String sysworktimetype      ;
	private String sysworkdaytype       ;
	private Integer Cloudappid			;
	private Integer orderid				;
	private Date startTime;
	private Date endTime;
	
	@Field
	@PK
	@UUID
	public String getid()
	{
		return this.id;
	}

	@Field
	@PK
	@UUID
	public void setid(String id)
	{
		this.id = id;
	}

	@Field
	public String getorganizationid()
	{
		return this.organizationid;
	}

	@Field
	public void setorganizationid(String organizationid)
	{
		this.organizationid = organizationid;
	}

	@Field
	public BigDecimal getsyscode()
	{
		return this.syscode;
	}

	@Field
	public void setsyscode(BigDecimal syscode)
	{
		this.syscode = syscode;
	}

	@Field
	public String getpositioncode()
	{
		return this.positioncode;
	}

	@Field
	public void setpositioncode(String positioncode)
	{
		this.positioncode = positioncode;
	}

	@Field
	public String getenname()
	{
		return this.enname;
	}

	@Field
	public void setenname(String enname)
	{
		this.enname = enname;
	}

	@Field
	public String getcnname()
	{
		return this.cnname;
	}

	@Field
	public void setcnname(String cnname)
	{
		this.cnname = cnname;
	}

	@Field
	public String getorgcode()
	{
		return this.orgcode;
	}

	@Field
	public void setorgcode(String orgcode)
	{
		this.orgcode = orgcode;
	}

	@Field
	public Long getareaid()
	{
		return this.areaid;
	}

	@Field
	public void setareaid(Long areaid)
	{
		this.areaid = areaid;
	}

	@Field
	public Integer getorgtype()
	{
		return this.orgtype;
	}

	@Field
	public void setorgtype(Integer orgtype)
	{
		this.orgtype = orgtype;
	}

		@Field
	public String getremarks()
	{
		return this.remarks;
	}

		@Field
	public void setremarks(String remarks)
	{
		this.remarks = remarks;
	}

	@Field
	public String getsysworktimetype()
	{
		return this.sysworktimetype;
	}

	@Field
	public void setsysworktimetype(String sysworktimetype)
	{
		this.sysworktimetype = sysworktimetype;
	}
 
	@Field
	public String getsysworkdaytype()
	{
		return this.sysworkdaytype;
	}

	@Field
	public void setsysworkdaytype(String sysworkdaytype)
	{
		this.sysworkdaytype = sysworkdaytype;
	}

	@Field
	public Integer getorderid()
	{
		return this.orderid;
	}

	@Field
	public void setorderid(Integer orderid)
	{
		this.orderid = orderid;
	}

	@Field
	public Integer getCloudappid()
	{
		return this.Cloudappid;
	}

	@Field
	public void setCloudappid(Integer Cloudappid)
	{
		this.Cloudappid = Cloudappid;
	}
	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes this
	 * position's start time.
	 */
	public Date getStatrtime() {
		return this.startTime;
	}
	/**
	 * Keeps the reference passed in, not a copy, and accepts null.
	 */
	public void setStatrtime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndtime() {
		return this.endTime;
	}
	public void setEndtime(Date endTime) {
		this.endTime = endTime;
	}

}
