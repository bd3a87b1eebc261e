/*
 * Describes a module by path, options string and data-module name, and carries its primary
 * EntityBean and child EntityBeans; fields start null, and the accessors store and hand back
 * references without copying.
 */
package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LEAP.Base.Objects.EntityBean;

public class WMBModule {
    private String modulePath;
    private String moduleOptions;
    private String dataModule;//数据模块
    private EntityBean data;//模块数据
    /**
     * Kept by reference, so edits to the returned array change what this module holds.
     */
    private EntityBean[] childData;//子数据


    public String getModulePath() {
        return modulePath;
    }
    public void setModulePath(String modulePath) {
        this.modulePath = modulePath;
    }
    public String getModuleOptions() {
        return moduleOptions;
    }
    public void setModuleOptions(String moduleOptions) {
        this.moduleOptions = moduleOptions;
    }

    public String getDataModule() {
        return dataModule;
    }

    public void setDataModule(String dataModule) {
        this.dataModule = dataModule;
    }

    public EntityBean getData() {
        return data;
    }

    public void setData(EntityBean data) {
        this.data = data;
    }

    public EntityBean[] getChildData() {
        return childData;
    }

    public void setChildData(EntityBean[] childData) {
        this.childData = childData;
    }


}
