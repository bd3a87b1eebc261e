/*
 * Holds one opinion row tied to a flow and an activity instance. The row records the opinion text
 * and time, the signer and their organisation, an acting agent, a category, a confirm flag,
 * signature data and a display value. parentid holds another opinion's id, which lets opinions
 * form a tree. Two signature columns carry @Binary in addition to @Field, and clone copies all
 * nineteen fields from another instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Binary;
import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

/** 
 * @Description 任务流程意见
 */
@EntityName(name="lwfpopinion")
@XmlType(name="lwfpopinion",namespace="http://BO.LWFP.quarador.com")
public class lwfpopinion implements Serializable{
	
	private static final long serialVersionUID = -5601253404052729889L;
	
	/**意见ID*/
	private String id;
	/**父意见ID*/
	private String parentid;
	/**流程ID*/
	private String entryid;
	/**活动实例ID*/
	private String entrymdid;
	/**意见内容*/
	private String opinioncontent;
	/**意见时间*/
	private Date opiniontime;
	/**用户帐号*/
	private String userflag;
	/**用户名称*/
	private String username;
	/**签章*/
	private String handsign;
	/**签字机构名称*/
	private String organname;
	/**签字机构ID*/
	private String organid;
	/**代理人账号*/
	private String agentuserflag;
	/**代理人名字*/
	private String agentusername;
	/**分类*/
	private String category;
	/**是否核对*/
	private Integer hasconfirm;
	/**特殊标记*/
	private String specialsign;
	/**手写签名图形*/
	private String handsignimg;
	/**签名数据*/
	private String signeddata;
	/**
	 * disp is a boxed Integer with no description of its own; it is persisted through its
	 * annotated accessors and copied by clone like every other column.
	 */
	private Integer disp; 
	
	@Field
	@PK
	@UUID
	public String getid() {
		return id;
	}
	@Field
	@PK
	@UUID
	public void setid(String id) {
		this.id = id;
	}
	/**
	 * parentid stays null for an opinion that has no parent; nothing in this class ties it to an
	 * existing id or stops a chain of parents from looping back.
	 */
	@Field
	public String getparentid() {
		return parentid;
	}
	@Field
	public void setparentid(String parentid) {
		this.parentid = parentid;
	}
	@Field
	public String getentryid() {
		return entryid;
	}
	@Field
	public void setentryid(String entryid) {
		this.entryid = entryid;
	}
	@Field
	public String getentrymdid() {
		return entrymdid;
	}
	@Field
	public void setentrymdid(String entrymdid) {
		this.entrymdid = entrymdid;
	}
	@Field
	public String getopinioncontent() {
		return opinioncontent;
	}
	@Field
	public void setopinioncontent(String opinioncontent) {
		this.opinioncontent = opinioncontent;
	}
	/**
	 * opiniontime is a mutable Date kept by reference: the setter stores the caller's object and
	 * the getter hands that same object out. A caller that changes the Date afterwards therefore
	 * changes this row's time too.
	 */
	@Field
	public Date getopiniontime() {
		return opiniontime;
	}
	@Field
	public void setopiniontime(Date opiniontime) {
		this.opiniontime = opiniontime;
	}
	@Field
	public String getuserflag() {
		return userflag;
	}
	@Field
	public void setuserflag(String userflag) {
		this.userflag = userflag;
	}
	@Field
	public String getusername() {
		return username;
	}
	@Field
	public void setusername(String username) {
		this.username = username;
	}
	@Field
	public String gethandsign() {
		return handsign;
	}
	@Field
	public void sethandsign(String handsign) {
		this.handsign = handsign;
	}
	@Field
	public String getorganname() {
		return organname;
	}
	@Field
	public void setorganname(String organname) {
		this.organname = organname;
	}
	@Field
	public String getorganid() {
		return organid;
	}
	@Field
	public void setorganid(String organid) {
		this.organid = organid;
	}
	@Field
	public String getagentuserflag() {
		return agentuserflag;
	}
	@Field
	public void setagentuserflag(String agentuserflag) {
		this.agentuserflag = agentuserflag;
	}
	@Field
	public String getagentusername() {
		return agentusername;
	}
	@Field
	public void setagentusername(String agentusername) {
		this.agentusername = agentusername;
	}
	@Field
	public String getcategory() {
		return category;
	}
	@Field
	public void setcategory(String category) {
		this.category = category;
	}
	/**
	 * hasconfirm is an Integer rather than a boolean, so it has a third state, null, and unboxing
	 * an unset value throws NullPointerException.
	 */
	@Field
	public Integer gethasconfirm() {
		return hasconfirm;
	}
	@Field
	public void sethasconfirm(Integer hasconfirm) {
		this.hasconfirm = hasconfirm;
	}
	@Field
	public String getspecialsign() {
		return specialsign;
	}
	@Field
	public void setspecialsign(String specialsign) {
		this.specialsign = specialsign;
	}
	@Binary
	@Field
	public String gethandsignimg() {
		return handsignimg;
	}
	@Binary
	@Field
	public void sethandsignimg(String handsignimg) {
		this.handsignimg = handsignimg;
	}
	@Binary
	@Field
	public String getsigneddata() {
		return signeddata;
	}
	@Binary
	@Field
	public void setsigneddata(String signeddata) {
		this.signeddata = signeddata;
	}
	@Field
	public Integer getdisp() {
		return disp;
	}
	@Field
	public void setdisp(Integer disp) {
		this.disp = disp;
	}
	
	/**
	 * Overwrites all nineteen fields with bo's values and returns this. organid is set before
	 * organname, the reverse of their declaration order, which has no effect because each setter
	 * touches only its own field. After the call, opiniontime is the same Date object in both
	 * instances.
	 */
	public lwfpopinion clone(lwfpopinion bo) {
		setid(bo.getid());
		setparentid(bo.getparentid());
		setentryid(bo.getentryid());
		setentrymdid(bo.getentrymdid());
		setopinioncontent(bo.getopinioncontent());
		setopiniontime(bo.getopiniontime());
		setuserflag(bo.getuserflag());
		setusername(bo.getusername());
		sethandsign(bo.gethandsign());
		setorganid(bo.getorganid());
		setorganname(bo.getorganname());
		setagentuserflag(bo.getagentuserflag());
		setagentusername(bo.getagentusername());
		setcategory(bo.getcategory());
		sethasconfirm(bo.gethasconfirm());
		setspecialsign(bo.getspecialsign());
		sethandsignimg(bo.gethandsignimg());
		setsigneddata(bo.getsigneddata());
		setdisp(bo.getdisp());
		return this;
	}
	
}
