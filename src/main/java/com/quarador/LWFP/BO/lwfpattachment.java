/*
 * Holds one attachment record as a plain serializable bean. Each field has one @Field-annotated
 * getter and setter pair, and a clone method copies another instance into this one. The
 * class-level @EntityName, @ChangedLog and @XmlType annotations name both the entity and the XML
 * type lwfpattachment, and only the id accessors add @PK and @UUID. No accessor checks or converts
 * its value, so each field holds exactly what was last set, including null.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;
import com.quarador.LEAP.Base.Objects.ChangedLog;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

/**
 *	表单上图片表
 */
@EntityName(name = "lwfpattachment")
@ChangedLog
@XmlType(name = "lwfpattachment", namespace = "http://BO.LWFP.quarador.com")
public class lwfpattachment implements Serializable
{
    /**
     * Kept constant so that instances serialized under this class can still be read after it is
     * recompiled; change it only when the serialized form is meant to become incompatible.
     */
    private static final long serialVersionUID = -7740917484850852651L;

    private String            id;
    private String            entryid;         // 实例ID
    /**
     * The numeric fields are boxed Integer and Long, so an unset value is null, and unboxing it
     * into an int or long throws NullPointerException.
     */
    private Integer           atttype;         // 附件类型
    private Integer           exstatus;        // 是否内部状态附件
    private Integer           exflag;          // 附件的状态
    private String            title;           // 附件标题名字
    private String            name;            // 附件名称
    private String            viewname;        // 附件展示名称
    private String            uuid;            // 附件uuid
    private String            namedpath;       // 附件路径
    private String            owner;           // 上传者
    private String            ownername;       // 上传者姓名
    /**
     * Stores the Date reference as given, so a caller that later changes that same Date object
     * also changes this record.
     */
    private Date              uploadtime;      // 上传时间
    private String            category;        // 附件分类
    private Integer           filecount;       // 文件个数
    private String            fixitemcode;     // 子表ID
    private String            fixitemname;     // 子表名称
    private String            fixgroupid;      // 子表组号
    private String            ownerposition;   // 上传人所在岗位的ID
    private String            ownerorgan;      // 上传人所在部门的ID
    private String            ownerorganname;  // 上传人所在部门名称
    private Integer           orderid;         // 序号
    private String            tabcode;         // 入口动作OID
    private Long              attsize;         // 文件大小
    private String            exdata;          // 文件元数据信息
    private String            mdid;            // 签名元素id
    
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
    public void setid(String value)
    {
    	id = value;
    }
    
    @Field
    public String getentryid()
    {
    	return entryid;
    }

    @Field
    public void setentryid(String value)
    {
    	entryid = value;
    }
	
	@Field
	public Integer getatttype()
	{
		return atttype;
	}
	
	@Field
	public void setatttype(Integer value)
	{
		atttype = value;
	}
	
	@Field
	public Integer getexstatus()
	{
		return exstatus;
	}
	
	@Field
	public void setexstatus(Integer value)
	{
		exstatus = value;
	}
	
	@Field
	public Integer getexflag()
	{
		return exflag;
	}
	
	@Field
	public void setexflag(Integer value)
	{
		exflag = value;
	}
	
	@Field
	public String gettitle()
	{
		return title;
	}
	
	@Field
	public void settitle(String value)
	{
		title = value;
	}
	
	@Field
	public String getname()
	{
		return name;
	}
	
	@Field
	public void setname(String value)
	{
		name = value;
	}
	
	@Field
	public String getviewname()
	{
		return viewname;
	}
	
	@Field
	public void setviewname(String value)
	{
		viewname = value;
	}
	
	@Field
	public String getuuid()
	{
		return uuid;
	}
	
	@Field
	public void setuuid(String value)
	{
		uuid = value;
	}
	
	@Field
	public String getnamedpath()
	{
		return namedpath;
	}
	
	@Field
	public void setnamedpath(String value)
	{
		namedpath = value;
	}
	
	@Field
	public String getowner()
	{
		return owner;
	}
	
	@Field
	public void setowner(String value)
	{
		owner = value;
	}
	
	@Field
	public String getownername()
	{
		return ownername;
	}
	
	@Field
	public void setownername(String value)
	{
		ownername = value;
	}
	
	@Field
	public Date getuploadtime()
	{
		return uploadtime;
	}
	
	@Field 
	public void setuploadtime(Date value)
	{
		uploadtime = value;
	}
	
	@Field
	public String getcategory()
	{
		return category;
	}
	
	@Field
	public void setcategory(String value)
	{
		category = value;
	}
	
	@Field
	public Integer getfilecount()
	{
		return filecount;
	}
	
	@Field
	public void setfilecount(Integer value)
	{
		filecount = value;
	}
	
	@Field
	public String getfixitemcode()
	{
		return fixitemcode;
	}
	
	@Field
	public void setfixitemcode(String value)
	{
		fixitemcode = value;
	}
	
	@Field
	public String getfixitemname()
	{
		return fixitemname;
	}
	
	@Field
	public void setfixitemname(String value)
	{
		fixitemname = value;
	}
	
	@Field
	public String getfixgroupid()
	{
		return fixgroupid;
	}
	
	@Field
	public void setfixgroupid(String value)
	{
		fixgroupid = value;
	}
	
	@Field
	public String getownerposition()
	{
		return ownerposition;
	}
	
	@Field
	public void setownerposition(String value)
	{
		ownerposition = value;
	}
	
	@Field
	public String getownerorgan()
	{
		return ownerorgan;
	}
	
	@Field
	public void setownerorgan(String value)
	{
		ownerorgan = value;
	}
	
	@Field
	public String getownerorganname()
	{
		return ownerorganname;
	}
	
	@Field
	public void setownerorganname(String value)
	{
		ownerorganname = value;
	}
	
	@Field
	public Integer getorderid()
	{
		return orderid;
	}
	
	@Field
	public void setorderid(Integer value)
	{
		orderid = value;
	}
	
	@Field
	public String gettabcode()
	{
		return tabcode;
	}
	
	@Field
	public void settabcode(String value)
	{
		tabcode = value;
	}
	
	@Field
	public String getexdata()
	{
		return exdata;
	}
	
	@Field
	public void setexdata(String value)
	{
		exdata = value;
	}
	
	@Field
	public Long getattsize()
	{
		return attsize;
	}
	
	@Field
	public void setattsize(Long value)
	{
		attsize = value;
	}
	
	@Field
	public String getmdid()
	{
		return mdid;
	}
	
	@Field
	public void setmdid(String value)
	{
		mdid = value;
	}
	
	/**
	 * Copies all 26 fields from src into this object through the setters and returns this, so new
	 * lwfpattachment().clone(a) gives a second record with the same values, id included. It is an
	 * overload that takes a parameter, not an override of Object.clone(), and a null src throws
	 * NullPointerException at the first getter call.
	 */
	public lwfpattachment clone(lwfpattachment src)
    {
        setid(src.getid());
        setentryid(src.getentryid());
        setatttype(src.getatttype());
        setexstatus(src.getexstatus());
        settitle(src.gettitle());
        setname(src.getname());
        setviewname(src.getviewname());
        setuuid(src.getuuid());
        setnamedpath(src.getnamedpath());
        setowner(src.getowner());
        setownername(src.getownername());
        // Only the Date reference is copied, so both records then share one mutable Date instance.
        setuploadtime(src.getuploadtime());
        setcategory(src.getcategory());
        setfilecount(src.getfilecount());
        setfixitemcode(src.getfixitemcode());
        setfixitemname(src.getfixitemname());
        setfixgroupid(src.getfixgroupid());
        setownerposition(src.getownerposition());
        setownerorgan(src.getownerorgan());
        setorderid(src.getorderid());
        settabcode(src.gettabcode());
        // Setters only assign, so this copy order, which differs from the declaration order, does
        // not affect the result. A field added to the class also needs a line here, or clone
        // leaves the target's earlier value in place.
        setexflag(src.getexflag());
        setattsize(src.getattsize());
        setownerorganname(src.getownerorganname());
        setexdata(src.getexdata());
        setmdid(src.getmdid());
        // Returning this allows chaining, e.g. target.clone(src).getid() returns src's id.
        return this;
    }
}
