/*
 * Holds one authority row as a serializable bean keyed by authid, with @Field getter and setter
 * pairs for six fields and a clone method that copies another instance into this one. Unlike the
 * attachment entities, it has no @ChangedLog annotation.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 *	权限表
 */
@EntityName(name = "lwfpauthority")
@XmlType(name = "lwfpauthority", namespace = "http://BO.LWFP.quarador.com")
public class lwfpauthority implements Serializable
{
    private static final long serialVersionUID = 610213072601104827L;

    private String            authid;                                 // 权限ID
    private String            stepid;                                 // 步骤ID
    private String            roleid;                                 // 角色ID
    private String            authitems;                              // 权限有哪些
    /**
     * A new instance starts with roletype set to 4 rather than null. Calling setroletype(null), or
     * cloning from a source whose roletype is null, replaces that default with null.
     */
    private Integer           roletype = 4;                           // 角色类型
    private String            tabid;                                  // API卡片的ID
    
    @Field
    @PK
    @UUID
    public String getauthid()
    {
        return authid;
    }
    
    @Field
    @PK
    @UUID
    public void setauthid(String authid)
    {
        this.authid = authid;
    }
    
    @Field
    public String getstepid()
    {
        return stepid;
    }
    
    @Field
    public void setstepid(String stepid)
    {
        this.stepid = stepid;
    }
    
    @Field
    public String getroleid()
    {
        return roleid;
    }
    
    @Field
    public void setroleid(String roleid)
    {
        this.roleid = roleid;
    }
    
    @Field
    public String getauthitems()
    {
        return authitems;
    }
    
    @Field
    public void setauthitems(String authitems)
    {
        this.authitems = authitems;
    }
    
    @Field
    public Integer getroletype()
    {
        return roletype;
    }
    
    @Field
    public void setroletype(Integer roletype)
    {
        this.roletype = roletype;
    }

    @Field
    public String gettabid()
    {
        return tabid;
    }
    
    @Field
    public void settabid(String tabid)
    {
        this.tabid = tabid;
    }
    
    /**
     * Copies all six fields from src and returns this; a null src throws NullPointerException at
     * getauthid().
     */
    public lwfpauthority clone(lwfpauthority src)
    {
        setauthid(src.getauthid());
        setstepid(src.getstepid());
        setroleid(src.getroleid());
        setauthitems(src.getauthitems());
        setroletype(src.getroletype());
        settabid(src.gettabid());
        // Returning this lets a copy be made in one expression, e.g. new lwfpauthority().clone(a).
        return this;
    }
}
