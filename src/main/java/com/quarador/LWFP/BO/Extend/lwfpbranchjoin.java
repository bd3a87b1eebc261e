/*
 * Adds a component name (shellname) to the base branch-join record, along with a copy method that
 * overwrites the current instance's fields, that name included, with those of another instance.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpbranchjoin", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpbranchjoin extends com.quarador.LWFP.BO.lwfpbranchjoin implements Serializable
{
    private static final long serialVersionUID = -4940158935021273438L;

    private String            shellname;   //组件名称

    public String getShellname()
    {
        return shellname;
    }

    public void setShellname(String value)
    {
        shellname = value;
    }

    /**
     * Fills this existing object rather than building a new one, and returns it so calls can be
     * chained. It is an overload, not Object.clone, and a null entity throws NullPointerException
     * at the first getter.
     */
    public lwfpbranchjoin clone(lwfpbranchjoin entity)
    {
        this.setId(entity.getId());
        this.setActionid(entity.getActionid());
        this.setJoinlogic(entity.getJoinlogic());
        this.setJointype(entity.getJointype());
        this.setShellid(entity.getShellid());
        this.setJoinname(entity.getJoinname());
        this.setJoindesc(entity.getJoindesc());
        this.setOrderid(entity.getOrderid());
        this.setNotnullable(entity.getNotnullable());
        this.setIsdefault(entity.getIsdefault());
        this.setShellname(entity.getShellname());
        return this;
    }

}
