/*
 * Persistent record of one tab shown for a workflow step, mapped to the lwfpusergrouptab entity.
 * It holds the step id, the tab source type, the display name, the shell-code ids of its page and
 * html view, the order, visibility, an organisation rule and access-control settings. The @Field
 * marks on each accessor pair, with @UUID and @PK on id, tell the data layer which properties are
 * columns and which is the key. clone copies all eleven fields from another record into this one
 * and returns it.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name="lwfpusergrouptab")
@XmlType(name="lwfpusergrouptab",namespace="http://BO.LWFP.quarador.com")
public class lwfpusergrouptab implements Serializable{

	private static final long serialVersionUID = 3488847282729851684L;
   
    private java.lang.String id;                       //主键
	
	private java.lang.String stepid;                   //阶段信息ID
	
	private java.lang.Integer tabtype;                 //标签来源(0默认来源包括表单,欧博标签,处理界面,阶段附件(通知阶段),流转路径标签,阶段即时通讯标签,阶段流转信息列表,阶段评论列表),1自定义页面标签
	
	private java.lang.String tabname;                  //标签显示名称
	
	private java.lang.String shellcodeid;              //标签页面的shellcodeid
	
	private java.lang.Integer orderid;                 //顺序
	
	private java.lang.Integer display;                 //是否显示:空或  1显示,0不显示
	
	private java.lang.Integer toporg;                  //是否在同一组织显示:空或  0都可以显示,1在同一组织才显示
	
	private java.lang.String shellcodeid2;             //html标签的shellcodeid
	
	private java.lang.Integer authcheck;               //是否权限控制(0否,1是)
	
	
	/**
	 * Free-form text column whose format this class does not interpret.
	 */
	private java.lang.String authconfig;              
	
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
	public java.lang.String getstepid()
	{
		return this.stepid;
	}
	@Field
	public void setstepid(java.lang.String stepid)
	{
		this.stepid=stepid;
	}
	@Field
	public java.lang.Integer gettabtype()
	{
		return this.tabtype;
	}
	@Field
	public void settabtype(java.lang.Integer tabtype)
	{
		this.tabtype=tabtype;
	}
	@Field
	public java.lang.String gettabname()
	{
		return this.tabname;
	}
	@Field
	public void settabname(java.lang.String tabname)
	{
		this.tabname=tabname;
	}
	@Field
	public java.lang.String getshellcodeid()
	{
		return this.shellcodeid;
	}
	@Field
	public void setshellcodeid(java.lang.String shellcodeid)
	{
		this.shellcodeid=shellcodeid;
	}
	@Field
	public java.lang.Integer getorderid()
	{
		return this.orderid;
	}
	@Field
	public void setorderid(java.lang.Integer orderid)
	{
		this.orderid=orderid;
	}
	/**
	 * This is an Integer rather than an int, so an unset value stays null, which the column
	 * comment counts as shown.
	 */
	@Field
	public java.lang.Integer getdisplay()
	{
		return this.display;
	}
	@Field
	public void setdisplay(java.lang.Integer display)
	{
		this.display=display;
	}
	@Field
	public java.lang.Integer gettoporg()
	{
		return this.toporg;
	}
	@Field
	public void settoporg(java.lang.Integer toporg)
	{
		this.toporg=toporg;
	}
	@Field
	public java.lang.String getshellcodeid2()
	{
		return this.shellcodeid2;
	}
	@Field
	public void setshellcodeid2(java.lang.String shellcodeid2)
	{
		this.shellcodeid2=shellcodeid2;
	}
	/**
	 * Null is neither of the two documented values, so readers must decide how to treat it.
	 */
	@Field
	public java.lang.Integer getauthcheck()
	{
		return this.authcheck;
	}
	@Field
	public void setauthcheck(java.lang.Integer authcheck)
	{
		this.authcheck=authcheck;
	}
	@Field
	public java.lang.String getauthconfig()
	{
		return this.authconfig;
	}
	@Field
	public void setauthconfig(java.lang.String authconfig)
	{
		this.authconfig=authconfig;
	}
	
	/**
	 * Copies each field by reference into this instance and returns it. The source must be
	 * non-null.
	 */
	public lwfpusergrouptab clone(lwfpusergrouptab entity) {
        this.setid(entity.getid());
        this.setstepid(entity.getstepid());
        this.settabtype(entity.gettabtype());
        this.settabname(entity.gettabname());
        this.setshellcodeid(entity.getshellcodeid());
        this.setorderid(entity.getorderid());
        this.setdisplay(entity.getdisplay());
        this.settoporg(entity.gettoporg());
        this.setshellcodeid2(entity.getshellcodeid2());
        this.setauthcheck(entity.getauthcheck());
        this.setauthconfig(entity.getauthconfig());
        
		return this;
	}
}
