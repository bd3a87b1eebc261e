/*
 * Holds one business authority row as a serializable bean keyed by id, with @Field getter and
 * setter pairs for five fields. Unlike the other entities here it has no clone method, so copying
 * an instance means calling each setter.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 *	业务权限表
 */
@EntityName(name = "lwfpbusinessauthority")
@XmlType(name = "lwfpbusinessauthority", namespace = "http://BO.LWFP.quarador.com")
public class lwfpbusinessauthority implements Serializable
{
    private static final long serialVersionUID = 586391969820802404L;
    
    private String id;
    private String businessid;
    private String roleid;
    private String authitems;
    /**
     * No default is set here, unlike roletype in lwfpauthority, which starts at 4, so a new
     * instance returns null from getroletype().
     */
    private Integer roletype;
    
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
    public void setid(String id)
    {
        this.id = id;
    }
    
    @Field
    public String getbusinessid()
    {
        return businessid;
    }
    
    @Field
    public void setbusinessid(String businessid)
    {
        this.businessid = businessid;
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
}
