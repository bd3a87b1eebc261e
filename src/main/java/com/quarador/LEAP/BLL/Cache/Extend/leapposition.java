/*
 * Position entity for the cache whose sort flag is its syscode, with an organization Chinese name
 * carried next to the persisted fields. Both copy methods fill this instance from another and
 * return it, so calls can be chained.
 */
package com.quarador.LEAP.BLL.Cache.Extend;

import com.quarador.LEAP.BO.Authority.ILWFPAuthority;
import com.quarador.LEAP.Base.Objects.ICacheableEntity;

import java.math.BigDecimal;

public class leapposition extends com.quarador.LEAP.BO.Authority.leapposition implements ILWFPAuthority,ICacheableEntity<BigDecimal>
{
	/**
	 * A null argument ranks equal to an unset syscode and below a set one; otherwise
	 * BigDecimal.compareTo decides.
	 */
	@Override
	public int compareTo(BigDecimal o) {
		BigDecimal syscode = getsyscode();
		if(o == null){
			if(syscode==null)return 0;
			else return 1;
		}else if(syscode == null && o == null){
			return 0;
			}else if(o == null){
				return 1;
			}else{
				return syscode.compareTo(o);
			}
	}
	
	@Override
	public BigDecimal getSortFlag() {
		return getsyscode();
	}

	@Override
	public void setSortFlag(BigDecimal bigDecimal) {
		setsyscode(bigDecimal);
	}

	private String organCnName;

	public String getOrganCnName() {
		return organCnName;
	}

	public void setOrganCnName(String organCnName) {
		this.organCnName = organCnName;
	}
	
	/**
	 * A null sort flag or syscode in ent leaves this instance's value unchanged; both calls set
	 * the same syscode.
	 */
	public leapposition clone(leapposition ent){
		setareaid(ent.getareaid());
		setcnname(ent.getcnname());
		setenname(ent.getenname());
		setOrganCnName(ent.getOrganCnName());
		setid(ent.getid());
		setorderid(ent.getorderid());
		setorganizationid(ent.getorganizationid());
		setorgcode(ent.getorgcode());
		setorgtype(ent.getorgtype());
		setpositioncode(ent.getpositioncode());
		setremarks(ent.getremarks());
		if(ent.getSortFlag() != null)
			setSortFlag(ent.getSortFlag());
		if(ent.getsyscode() != null)
			setsyscode(ent.getsyscode());
		setsysworkdaytype(ent.getsysworkdaytype());
		setsysworktimetype(ent.getsysworktimetype());
		setCloudappid(ent.getCloudappid());
		return this;
	}
	
	/**
	 * Copies only id, name, order and organization fields, and leaves syscode as it was.
	 */
	public leapposition clone_wf(leapposition ent){
		setid(ent.getid());
		setcnname(ent.getcnname());
		setorderid(ent.getorderid());
		setorganizationid(ent.getorganizationid());
		setOrganCnName(ent.getOrganCnName());
		return this;
	}
}
