/*
 * Extends the base business-map record with a parent map object, an ownership flag, authority and
 * delegate arrays, a UI module name, and a flow id and name. The base flowid accessors are
 * overridden so that flowid is stored in a field of this class. Two copy methods overwrite the
 * current instance from another: clone takes every field, while clone2 takes the base fields plus
 * delegates and isOwn only.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LWFP.BLL.Object.Delegate;

import java.io.Serializable;

public class lwfpbusinessmap extends com.quarador.LWFP.BO.lwfpbusinessmap implements Serializable
{

    private static final long            serialVersionUID = -1211255406731568488L;

    private lwfpbusinessmap              parent;
    /**
     * Boxed, so it stays null until set, and callers that unbox it must handle null.
     */
    private Boolean                      isOwn;
    /**
     * Shared with the source object by clone, because the setter stores the array reference
     * without copying it.
     */
    private lwfpbusinessauthority[]      authorities;

    private Delegate[]                   delegate;

    private String                       UIModule;

    private String                       flowid;
    private String                       flowname;
    
    public Boolean getIsOwn()
    {
        return isOwn;
    }

    public void setIsOwn(Boolean value)
    {
        this.isOwn = value;
    }

    public Delegate[] getDelegate()
    {
        return delegate;
    }

    public void setDelegate(Delegate[] value)
    {
        this.delegate = value;
    }

    public lwfpbusinessauthority[] getAuthorities()
    {
        return authorities;
    }

    public void setAuthorities(lwfpbusinessauthority[] value)
    {
        this.authorities = value;
    }

    public lwfpbusinessmap getParent()
    {
        return parent;
    }

    public void setParent(lwfpbusinessmap value)
    {
        parent = value;
    }

    public String getUIModule()
    {
        return UIModule;
    }

    public void setUIModule(String value)
    {
        UIModule = value;
    }

    /**
     * Reads the field declared here instead of calling the base getter, so getflowid and setflowid
     * both work on this class's storage.
     */
    @Override
    public String getflowid()
    {
        return flowid;
    }

    @Override
    public void setflowid(String value)
    {
        flowid = value;
    }

    public String getflowname()
    {
        return flowname;
    }

    public void setflowname(String value)
    {
        flowname = value;
    }

    /**
     * Partial copy: overwrites the base fields, delegates and isOwn, but leaves authorities,
     * UIModule, parent and flowname on this instance as they were. The delegate array is shared
     * with entity by reference.
     */
    public lwfpbusinessmap clone2(lwfpbusinessmap entity)
    {
        this.setid(entity.getid());
        this.setbusinessno(entity.getbusinessno());
        this.setbusinesstype(entity.getbusinesstype());
        this.setflowid(entity.getflowid());
        this.setorgid(entity.getorgid());
        this.setorgname(entity.getorgname());
        this.setitemname(entity.getitemname());
        this.setnodetype(entity.getnodetype());
        this.setparentid(entity.getparentid());
        this.setdescription(entity.getdescription());
        this.setfileids(entity.getfileids());
        this.setsnprefix(entity.getsnprefix());
        this.setsnsubfix(entity.getsnsubfix());
        this.setsnformat(entity.getsnformat());
        this.setsnstyle(entity.getsnstyle());
        this.setorderid(entity.getorderid());
        this.setcloudappid(entity.getcloudappid());
        this.setaliasname(entity.getaliasname());
        this.setbusinesscategory(entity.getbusinesscategory());
        this.setsncategory(entity.getsncategory());
        this.setformobile(entity.getformobile());
        this.setdatasource(entity.getdatasource());
        this.seticon(entity.geticon());
        this.setDelegate(entity.getDelegate());
        this.setIsOwn(entity.getIsOwn());
        
        return this;
    }
    
    /**
     * Full copy of the base fields and every field declared here. The parent, authority and
     * delegate objects are shared with entity rather than duplicated, so changing an array element
     * through either map affects both.
     */
    public lwfpbusinessmap clone(lwfpbusinessmap entity)
    {
        this.setid(entity.getid());
        this.setbusinessno(entity.getbusinessno());
        this.setbusinesstype(entity.getbusinesstype());
        this.setflowid(entity.getflowid());
        this.setorgid(entity.getorgid());
        this.setorgname(entity.getorgname());
        this.setitemname(entity.getitemname());
        this.setnodetype(entity.getnodetype());
        this.setparentid(entity.getparentid());
        this.setdescription(entity.getdescription());
        this.setfileids(entity.getfileids());
        this.setsnprefix(entity.getsnprefix());
        this.setsnsubfix(entity.getsnsubfix());
        this.setsnformat(entity.getsnformat());
        this.setsnstyle(entity.getsnstyle());
        this.setorderid(entity.getorderid());
        this.setcloudappid(entity.getcloudappid());
        this.setaliasname(entity.getaliasname());
        this.setbusinesscategory(entity.getbusinesscategory());
        this.setsncategory(entity.getsncategory());
        this.setformobile(entity.getformobile());
        this.setdatasource(entity.getdatasource());
        this.seticon(entity.geticon());
        this.setAuthorities(entity.getAuthorities());
        this.setUIModule(entity.getUIModule());
        this.setParent(entity.getParent());
        this.setDelegate(entity.getDelegate());
        this.setflowid(entity.getflowid());
        this.setflowname(entity.getflowname());
        this.setIsOwn(entity.getIsOwn());
        return this;
    }


}
