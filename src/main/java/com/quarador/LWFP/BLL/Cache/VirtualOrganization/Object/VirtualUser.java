/*
 * Pairs a virtual organization id with a user record, a master flag and two BigDecimal ordering
 * values. The full constructor normalizes the master flag, and clone builds a copy that gets its
 * own user object.
 */
package com.quarador.LWFP.BLL.Cache.VirtualOrganization.Object;

import com.quarador.LEAP.BO.Authority.ILWFPAuthority;
import com.quarador.LEAP.BO.Authority.leapusertable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 虚拟组织用户
 */
public class VirtualUser implements Serializable, ILWFPAuthority {

	private static final long serialVersionUID = 1L;
	private String virtualId;// 虚拟组织id
	private leapusertable user;
	private Integer isMaster = 0;
	private BigDecimal syscode;// 虚拟组织排序id
	private BigDecimal areaid;// 包含范围排序id

	public VirtualUser() {
		super();
	}

	public VirtualUser(String virtualId, leapusertable user, Integer isMaster, BigDecimal syscode, BigDecimal areaid) {
		super();
		this.virtualId = virtualId;
		this.user = user;
		this.syscode = syscode;
		this.areaid = areaid;
		// Only exactly 1 marks the user as master; null, 0, 2 or any other value leaves the
		// default 0. setIsMaster stores its argument as given, null included, so this rule holds
		// only through this constructor.
		if (isMaster != null && isMaster.intValue() == 1) {
			this.isMaster = 1;
		}
	}

	public String getVirtualId() {
		return virtualId;
	}

	public void setVirtualId(String virtualId) {
		this.virtualId = virtualId;
	}

	public leapusertable getUser() {
		return user;
	}

	public void setUser(leapusertable user) {
		this.user = user;
	}

	public Integer getIsMaster() {
		return isMaster;
	}

	public void setIsMaster(Integer isMaster) {
		this.isMaster = isMaster;
	}

	public BigDecimal getSyscode() {
		return syscode;
	}

	public void setSyscode(BigDecimal syscode) {
		this.syscode = syscode;
	}

	public BigDecimal getAreaid() {
		return areaid;
	}

	public void setAreaid(BigDecimal areaid) {
		this.areaid = areaid;
	}

	public VirtualUser clone(VirtualUser o) {
		this.setVirtualId(o.getVirtualId());
		// The user is not shared: a new leapusertable is created and filled from the source's user
		// through its clone method.
		this.setUser(new leapusertable().clone(o.getUser()));
		this.setIsMaster(o.getIsMaster());
		this.setSyscode(o.getSyscode());
		this.setAreaid(o.getAreaid());
		return this;
	}

}
