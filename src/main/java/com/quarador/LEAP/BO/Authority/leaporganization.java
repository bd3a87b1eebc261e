/*
 * Holds one organization record as a serializable bean, with a get/set pair for each private field
 * that stores and returns the value unchanged, without checks or conversions. Every accessor
 * carries @Field, the id pair also carries @PK and @UUID, and the class carries @EntityName with
 * the name leaporganization. All number fields are boxed types, so each reads as null until it is
 * set.
 */
package com.quarador.LEAP.BO.Authority;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.math.BigDecimal;

@EntityName(name = "leaporganization")
public class leaporganization implements Serializable
{
	/**
	 * Key value, typed as a String and null until setid is called.
	 */
	private String	id;
	private Integer orgtype				;
	private Integer isorg;
	private Integer innertype			  ;
	private String organizationcode		;
	private Integer haschild			  ;
	private String remarks				;
	private Integer istoporg			  ;
	private Integer orderid				;
	private Integer Cloudappid			 ;
	/**
	 * Held as BigDecimal, so under equals two equal numbers with different scale, such as 1.0 and
	 * 1.00, differ, while compareTo treats them as equal.
	 */
	private BigDecimal syscode          ;
	private String enname               ;
	private String cnname               ;
	private String orgcode              ;
	private Long areaid                 ;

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

	/**
	 * This pair and the Cloudappid pair put a capital letter after get and set, while every other
	 * accessor here keeps the field name in lower case, so each name must be matched exactly as
	 * written.
	 */
	@Field
	public Integer getIsorg()
	{
		return this.isorg;
	}

	@Field
	public void setIsorg(Integer isorg)
	{
		this.isorg = isorg;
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
	public Integer getinnertype()
	{
		return this.innertype;
	}

		@Field
	public void setinnertype(Integer innertype)
	{
		this.innertype = innertype;
	}

	@Field
	public String getorganizationcode()
	{
		return this.organizationcode;
	}

	@Field
	public void setorganizationcode(String organizationcode)
	{
		this.organizationcode = organizationcode;
	}

	@Field
	public Integer gethaschild()
	{
		return this.haschild;
	}

	@Field
	public void sethaschild(Integer haschild)
	{
		this.haschild = haschild;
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
	public Integer getistoporg()
	{
		return this.istoporg;
	}

	@Field
	public void setistoporg(Integer istoporg)
	{
		this.istoporg = istoporg;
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
}
