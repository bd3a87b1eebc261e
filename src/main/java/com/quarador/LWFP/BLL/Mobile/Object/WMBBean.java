/*
 * Pairs one primary EntityBean with an array of child EntityBeans; the no-argument constructor
 * leaves both null, and the setters store the given references as they are.
 */
package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LEAP.Base.Objects.EntityBean;

public class WMBBean {
    private EntityBean primaryBean ;//主数据
    /**
     * The getter returns this same array, so changes to its elements show through the bean.
     */
    private EntityBean[] childWfBeans; //子数据

    public WMBBean()
    {

    }
    public WMBBean(EntityBean primaryBean, EntityBean[] childWfBeans) {
        this.primaryBean = primaryBean;
        this.childWfBeans = childWfBeans;
    }

    public EntityBean getPrimaryBean() {
        return primaryBean;
    }

    public void setPrimaryBean(EntityBean primaryBean) {
        this.primaryBean = primaryBean;
    }

    public EntityBean[] getChildWfBeans() {
        return childWfBeans;
    }

    public void setChildWfBeans(EntityBean[] childWfBeans) {
        this.childWfBeans = childWfBeans;
    }


}
