/*
 * Extends the base opinion bean with view state: delete and update permissions, the previous
 * opinion, nested sub-opinions and an opinion type. It also converts to and from EntityBean maps.
 * The display flag is derived from the base disp number: getDisplay reads disp and setDisplay
 * writes 1 or 0, so the flag and disp stay in step. toBean and fromBean share one key set, with
 * the capitalised "Opiniontype" and "CanDelete" keys holding subclass fields. canUpdate,
 * lastOpinion and subOpinions do not pass through the map.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpopinion", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpopinion extends com.quarador.LWFP.BO.lwfpopinion implements Serializable {

	/**
	 * 意见信息
	 */
	public lwfpopinion() {
		super();
	}

	private static final long serialVersionUID = 4407669119850218959L;
	private Boolean canDelete;// 是否可删除
	private Boolean canUpdate;
	private lwfpopinion lastOpinion;
	/**
	 * 显示
	 */
	private Boolean display = true;
	private lwfpopinion[] subOpinions;
	/**
	 * 意见类型
	 */
	private Integer opiniontype;

	public lwfpopinion getLastOpinion() {
		return lastOpinion;
	}

	public void setLastOpinion(lwfpopinion lastOpinion) {
		this.lastOpinion = lastOpinion;
	}

	public Boolean getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(Boolean canDelete) {
		this.canDelete = canDelete;
	}

	public Boolean getCanUpdate() {
		return canUpdate;
	}

	public void setCanUpdate(Boolean canUpdate) {
		this.canUpdate = canUpdate;
	}

	/**
	 * Derives the flag from disp rather than from the field: disp 0 gives false, while null or any
	 * other number, such as 2, gives true. The result is also stored back into display.
	 */
	public Boolean getDisplay() {
		if (getdisp() != null && getdisp().intValue() == 0) {
			display = false;
		} else {
			display = true;
		}
		return display;
	}

	/**
	 * Writes disp as 1 for true and 0 for false, so a later getDisplay and the stored disp agree.
	 */
	public void setDisplay(Boolean display) {
		this.display = display;
		if (display) {
			setdisp(1);
		} else {
			setdisp(0);
		}
	}

	public lwfpopinion[] getSubOpinions() {
		return subOpinions;
	}

	public void setSubOpinions(lwfpopinion[] subOpinions) {
		this.subOpinions = subOpinions;
	}

	public Integer getOpiniontype() {
		return opiniontype;
	}

	public void setOpiniontype(Integer opiniontype) {
		this.opiniontype = opiniontype;
	}

	/**
	 * Builds a fresh map whose keys match the ones fromBean reads, so a toBean then fromBean round
	 * trip restores the same mapped fields.
	 */
	public EntityBean toBean() {
		EntityBean bean = new EntityBean();
		bean.set("id", getid());
		bean.set("parentid", getparentid());
		bean.set("entryid", getentryid());
		bean.set("entrymdid", getentrymdid());
		bean.set("opinioncontent", getopinioncontent());
		bean.set("opiniontime", getopiniontime());
		bean.set("userflag", getuserflag());
		bean.set("username", getusername());
		bean.set("handsign", gethandsign());
		bean.set("organname", getorganname());
		bean.set("organid", getorganid());

		bean.set("agentuserflag", getagentuserflag());
		bean.set("agentusername", getagentusername());

		bean.set("category", getcategory());
		bean.set("hasconfirm", gethasconfirm());

		bean.set("Opiniontype", getOpiniontype());
		bean.set("CanDelete", getCanDelete());

		bean.set("disp", getdisp());

		bean.set("specialsign", getspecialsign());

		bean.set("handsignimg", gethandsignimg());
		bean.set("signeddata", getsigneddata());
		return bean;
	}

	/**
	 * Fills this instance from the map and returns this. opiniontime is read with getTime;
	 * hasconfirm, disp and Opiniontype are read with getInteger.
	 */
	public lwfpopinion fromBean(EntityBean bean) {
		setid(bean.getString("id"));
		setparentid(bean.getString("parentid"));
		setentryid(bean.getString("entryid"));
		setentrymdid(bean.getString("entrymdid"));
		setopinioncontent(bean.getString("opinioncontent"));
		setopiniontime(bean.getTime("opiniontime"));
		setuserflag(bean.getString("userflag"));
		setusername(bean.getString("username"));
		sethandsign(bean.getString("handsign"));
		setorganid(bean.getString("organid"));
		setorganname(bean.getString("organname"));

		setagentuserflag(bean.getString("agentuserflag"));
		setagentusername(bean.getString("agentusername"));

		setcategory(bean.getString("category"));
		sethasconfirm(bean.getInteger("hasconfirm"));

		setdisp(bean.getInteger("disp"));
		setspecialsign(bean.getString("specialsign"));

		sethandsignimg(bean.getString("handsignimg"));
		setsigneddata(bean.getString("signeddata"));

		setOpiniontype(bean.getInteger("Opiniontype"));
		setCanDelete(bean.getBoolean("CanDelete"));
		return this;
	}

	/**
	 * Copies the base fields and subclass state from bean into this and returns this; canUpdate is
	 * not copied. The subOpinions array and the lastOpinion object are shared by reference, not
	 * duplicated.
	 */
	public lwfpopinion clone(lwfpopinion bean) {
		setid(bean.getid());
		setparentid(bean.getparentid());
		setentryid(bean.getentryid());
		setentrymdid(bean.getentrymdid());
		setopinioncontent(bean.getopinioncontent());
		setopiniontime(bean.getopiniontime());
		setuserflag(bean.getuserflag());
		setusername(bean.getusername());
		sethandsign(bean.gethandsign());
		setorganid(bean.getorganid());
		setorganname(bean.getorganname());
		setagentuserflag(bean.getagentuserflag());
		setagentusername(bean.getagentusername());
		setcategory(bean.getcategory());
		sethasconfirm(bean.gethasconfirm());
		setdisp(bean.getdisp());
		setspecialsign(bean.getspecialsign());
		sethandsignimg(bean.gethandsignimg());
		setsigneddata(bean.getsigneddata());
		setOpiniontype(bean.getOpiniontype());
		setSubOpinions(bean.getSubOpinions());
		setCanDelete(bean.getCanDelete());
		setLastOpinion(bean.getLastOpinion());

		// Runs after setdisp, so it recomputes the flag from the copied disp and writes the
		// matching 1 or 0 back, keeping display and disp consistent.
		setDisplay(bean.getDisplay());

		return this;
	}
}
