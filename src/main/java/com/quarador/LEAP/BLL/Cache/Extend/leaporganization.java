/*
 * Organization entity for the cache that extends the persisted organization with sort data derived
 * from its decimal syscode. The syscode also serves as the sort flag. Each call to setsyscode
 * recomputes sortString, sortLevel and parentSortString, whether it comes directly, through
 * setSortFlag or through either copy method. The clone overloads copy fields from another instance
 * into this one, and clone() makes a shallow copy.
 */
package com.quarador.LEAP.BLL.Cache.Extend;

import com.quarador.LEAP.BO.Authority.ILWFPAuthority;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.Objects.ICacheableEntity;

import java.math.BigDecimal;

@EntityName(name="leaporganization")
public class leaporganization extends com.quarador.LEAP.BO.Authority.leaporganization implements ILWFPAuthority,ICacheableEntity<BigDecimal>,Cloneable
{
	private String sortString;
	public String getSortString() {
		return sortString;
	}

	public void setSortString(String sortString) {
		this.sortString = sortString;
	}

	/**
	 * A null argument ranks equal to an unset syscode and above nothing else, so it sorts below a
	 * set one. Otherwise BigDecimal.compareTo decides, so 1.0 and 1.00 rank equal.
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
	
	/**
	 * The sort flag is the syscode itself, and setting it goes through setsyscode so the derived
	 * fields follow.
	 */
	@Override
	public BigDecimal getSortFlag() {
		return getsyscode();
	}

	@Override
	public void setSortFlag(BigDecimal bigDecimal) {
		setsyscode(bigDecimal);
	}

	private int sortLevel = -1;//代码级别
	private String parentSortString;
	/**
	 * Example: 1.001002000 gives the prefix "1." and the digits 001002000, which become 001002
	 * after the trailing 000 groups are dropped. That yields sortLevel 6/3+1 = 3, parentSortString
	 * 1.001 and sortString 1.001002. Exceptions are swallowed, so the syscode stays set even if
	 * the derivation stops part way.
	 */
	@Override
	@Field
	public void setsyscode(BigDecimal syscode) {
		super.setsyscode(syscode);
		try {
			if(getsyscode()!=null){
				String syscodeStr = getsyscode().toPlainString();
				// 代码的开始部分
				int index = syscodeStr.indexOf('.');
				String tempStr = syscodeStr.substring(0, index + 1);
				if(index != -1){
					// 当前部门代码
					syscodeStr = syscodeStr.substring(index + 1);
					while (syscodeStr.length()>=3 &&syscodeStr.substring(syscodeStr.length()-3, syscodeStr.length()).equals("000")) {
						syscodeStr = syscodeStr.substring(0,syscodeStr.length() - 3);// 去除后面的组合000
					}
					// 去除000后判断代码的级别
					if(syscodeStr != null && syscodeStr.length() > 0){
						sortLevel = syscodeStr.length()/3;
						parentSortString = tempStr+syscodeStr.substring(0,syscodeStr.length()-3);// 上级码
					}
				}
				sortLevel++;
				sortString = tempStr+syscodeStr;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Fills this instance rather than a new one. A null syscode in ent leaves this syscode and its
	 * derived fields as they were, and sortString is recomputed rather than copied.
	 */
	public leaporganization clone(leaporganization ent) {
		setareaid(ent.getareaid());
		setcnname(ent.getcnname());
		setenname(ent.getenname());
		sethaschild(ent.gethaschild());
		setid(ent.getid());
		setinnertype(ent.getinnertype());
		setistoporg(ent.getistoporg());
		setorderid(ent.getorderid());
		setorganizationcode(ent.getorganizationcode());
		setorgcode(ent.getorgcode());
		setorgtype(ent.getorgtype());
		setremarks(ent.getremarks());
		if(ent.getSortFlag() != null)
			setSortFlag(ent.getSortFlag());
		if(ent.getsyscode() != null)
			setsyscode(ent.getsyscode());
		setCloudappid(ent.getCloudappid());
		setIsorg(ent.getIsorg());
		return this;
	}
	
	/**
	 * Shallow copy through Object.clone that includes the derived sort fields; it returns null if
	 * cloning is refused.
	 */
	@Override
	public leaporganization clone(){
		leaporganization orgso = null;
		try {
			orgso = (leaporganization) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		return orgso;
	}
	
	/**
	 * Copies a five-field subset into this instance; unlike clone(ent), it passes a null syscode
	 * through.
	 */
	public leaporganization clone_wf(leaporganization ent){
		setid(ent.getid());
		setcnname(ent.getcnname());
		setorderid(ent.getorderid());
		setsyscode(ent.getsyscode());
		setIsorg(ent.getIsorg());
		return this;
	}
}
