/*
 * Holds one branch-join row as a serializable bean keyed by id, with @Field getter and setter
 * pairs for ten fields and a clone method that copies another instance into this one. Its
 * accessors are capitalized (getId, setActionid), unlike the lowercase getid style of the other
 * entities here, so code that calls them by name must use this spelling. It has no @ChangedLog
 * annotation.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpbranchjoin")
@XmlType(name = "lwfpbranchjoin", namespace = "http://BO.LWFP.quarador.com")
public class lwfpbranchjoin implements Serializable
{
    private static final long serialVersionUID = 3501450742427241088L;
    private String            id; // 主键
    private String            actionid; // 分支ID
    /**
     * joinlogic, jointype, orderid, notnullable and isdefault are boxed Integers with no default.
     * Each is null until set and throws NullPointerException if unboxed before then.
     */
    private Integer           joinlogic; // 连接的逻辑运算参数
    private Integer           jointype; // 连线类型
    private String            shellid; // 跳转壳ID
    private String            joinname; // 参数名称
    private String            joindesc; // 参数描述
    private Integer           orderid; // 排序参数
    private Integer           notnullable; // 空值套用
    private Integer           isdefault; // 默认执行步骤
    
    @Field
    @PK
    @UUID
    public String getId()
    {
        return id;
    }
    
    @Field
    @PK
    @UUID
    public void setId(String id)
    {
        this.id = id;
    }
    
    @Field
    public String getActionid()
    {
        return actionid;
    }
    
    @Field
    public void setActionid(String actionid)
    {
        this.actionid = actionid;
    }
    
    @Field
    public Integer getJoinlogic()
    {
        return joinlogic;
    }
    
    @Field
    public void setJoinlogic(Integer joinlogic)
    {
        this.joinlogic = joinlogic;
    }
    
    @Field
    public Integer getJointype()
    {
        return jointype;
    }
    
    @Field
    public void setJointype(Integer jointype)
    {
        this.jointype = jointype;
    }
    
    @Field
    public String getShellid()
    {
        return shellid;
    }
    
    @Field
    public void setShellid(String shellid)
    {
        this.shellid = shellid;
    }
    
    @Field
    public String getJoinname()
    {
        return joinname;
    }
    
    @Field
    public void setJoinname(String joinname)
    {
        this.joinname = joinname;
    }
    
    @Field
    public String getJoindesc()
    {
        return joindesc;
    }
    
    @Field
    public void setJoindesc(String joindesc)
    {
        this.joindesc = joindesc;
    }
    
    @Field
    public Integer getOrderid()
    {
        return orderid;
    }
    
    @Field
    public void setOrderid(Integer orderid)
    {
        this.orderid = orderid;
    }
    
    @Field
    public Integer getNotnullable()
    {
        return notnullable;
    }
    
    @Field
    public void setNotnullable(Integer notnullable)
    {
        this.notnullable = notnullable;
    }
    
    @Field
    public Integer getIsdefault()
    {
        return isdefault;
    }
    
    @Field
    public void setIsdefault(Integer isdefault)
    {
        this.isdefault = isdefault;
    }
    
    /**
     * Copies all ten fields from src through the setters, id included, and returns this, so the
     * result is a second object with the same key. A null src throws NullPointerException at
     * getId().
     */
    public lwfpbranchjoin clone(lwfpbranchjoin src)
    {
        setId(src.getId());
        setActionid(src.getActionid());
        setJoinlogic(src.getJoinlogic());
        setJointype(src.getJointype());
        setShellid(src.getShellid());
        setJoinname(src.getJoinname());
        setJoindesc(src.getJoindesc());
        // A field added to the class needs a line in this list, or the target keeps whatever value
        // it had before.
        setOrderid(src.getOrderid());
        setNotnullable(src.getNotnullable());
        setIsdefault(src.getIsdefault());
        // Returning this allows chaining, e.g. new lwfpbranchjoin().clone(j).getShellid().
        return this;
    }
}
