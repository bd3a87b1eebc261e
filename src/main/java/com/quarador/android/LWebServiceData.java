/*
 * Holds the data for one web service entry: a module name, a method name, a reflected Method and
 * an IWebService instance. It is a plain mutable holder whose setters store any value, null
 * included, without checks.
 */
package com.quarador.android;

import java.lang.reflect.Method;

/**
 * @类说明:server类的数据结构
 */
public class LWebServiceData {

    /**
     * All four fields start as null, so readers must check each value before using it.
     */
    private String moduleName = null;
    private String name = null;
    private Method method = null;
    private IWebService service = null;

    /**
     * 返回module 表名称
     *
     * @return
     */
    public String getModulename() {
        return moduleName;
    }

    /**
     * 设置module 表名称
     *
     * @param modulename
     */
    public void setModulename(String modulename) {
        this.moduleName = modulename;
    }

    /**
     * 返回方法的名称
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 设置方法的名称
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 返回反射方法的实例
     *
     * @return
     */
    public Method getMethod() {
        return method;
    }

    /**
     * 设置反射方法的实例
     *
     * @param method
     */
    public void setMethod(Method method) {
        this.method = method;
    }

    /**
     * 返回Iserver值
     *
     * @return
     */
    public IWebService getService() {
        return service;
    }

    /**
     * 设置Iserver值
     *
     * @param service
     */
    public void setService(IWebService service) {
        this.service = service;
    }

}
