/*
 * Holds one business-flow row as a serializable bean keyed by id, with @Field getter and setter
 * pairs for four fields and a clone method that copies another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpbusinessflow")
@XmlType(name = "lwfpbusinessflow", namespace = "http://BO.LWFP.quarador.com")
public class lwfpbusinessflow implements Serializable
{
    private static final long serialVersionUID = -2089587255945630066L;
    
    private String id;
    private String businessid;
    private String flowid;
    /**
     * This is a boxed Integer with no default, so it stays null until set, and unboxing it before
     * then throws NullPointerException.
     */
    private Integer inuse;
    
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
    public String getflowid()
    {
        return flowid;
    }
    
    @Field
    public void setflowid(String flowid)
    {
        this.flowid = flowid;
    }
    
    @Field
    public Integer getinuse()
    {
        return inuse;
    }
    
    @Field
    public void setinuse(Integer inuse)
    {
        this.inuse = inuse;
    }
    
    /**
     * Copies id, businessid, flowid and inuse from src and returns this; a null src throws
     * NullPointerException at getid().
     */
    public lwfpbusinessflow clone(lwfpbusinessflow src)
    {
        setid(src.getid());
        setbusinessid(src.getbusinessid());
        setflowid(src.getflowid());
        setinuse(src.getinuse());
        return this;
    }
}
