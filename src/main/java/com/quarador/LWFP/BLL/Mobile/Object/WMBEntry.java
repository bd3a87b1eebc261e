/*
 * Flat view of one workflow entry: identifiers, names, creation time, event fields and business
 * id, plus a single-module flag. The clone method fills it from an lwfpentry record and returns
 * the same instance, so new WMBEntry().clone(record, flag) builds one in a single expression.
 */
package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LWFP.BO.Extend.lwfpentry;

import java.util.Date;

public class WMBEntry {
    private String flowId;
    private String entryId;
    private String entryName;
    private  String businessName;
    private Date createTime;
    private String eventName;
    private String eventCode;
    private String businessId;
    /**
     * Not read from lwfpentry; it comes only from the second argument of clone or from its setter.
     */
    private boolean signleModule;

    public String getEntryId() {
        return entryId;
    }
    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }
    public String getFlowId() {
        return flowId;
    }
    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }
    public String getEntryName() {
        return entryName;
    }
    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }
    public String getBusinessName() {
        return businessName;
    }
    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }
    public Date getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public String getEventCode() {
        return eventCode;
    }
    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
    public String getEventName() {
        return eventName;
    }
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
    public String getBusinessId() {
        return businessId;
    }
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
    public boolean isSignleModule() {
        return signleModule;
    }
    public void setSignleModule(boolean signleModule) {
        this.signleModule = signleModule;
    }
    
    /**
     * Overwrites every field of this object from entry and returns this, rather than making a new
     * copy, so an existing WMBEntry passed through it loses its earlier values. It takes
     * arguments, so it overloads Object.clone and does not override it. A null entry throws
     * NullPointerException at the first getter call.
     */
    public WMBEntry clone(lwfpentry entry , boolean signleModule)
    {
        this.setEntryId(entry.getentryid());
        this.setFlowId(entry.getflowid());
        this.setEntryName(entry.getentryname());
        this.setBusinessName(entry.getentryname());
        this.setCreateTime(entry.getcreatetime());
        this.setEventCode(entry.geteventcode());
        this.setEventName(entry.geteventname());
        this.setBusinessId(entry.getbusinessid());
        this.setSignleModule(signleModule);
        
        return this;
    }
 
    
    
}
