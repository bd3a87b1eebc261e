/*
 * Holds one system log record as a serializable bean tagged with entity name systemlog, plus an
 * attached array of ILogLot objects. Each scalar field has a getter and setter marked @Field, and
 * the id pair also carries @PK and @UUID; the lot array's accessors carry no such marker.
 * Accessors only store and return values, with no validation or derivation, so callers fill every
 * field themselves before handing the object on.
 */
package com.quarador.LEAP.Base.Objects.Log;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

/**
 * 操作系统表日志
 *
 */
@EntityName(name = "systemlog")
public class systemlog  implements Serializable{

    /**
     * This class never assigns the id itself; it stays null until setid is called.
     */
    private String id;
    private String logentityenname;
    private String logentitycnname;
    private String logtitle;
    private String logcontent;
    private String logmorecontent;
    private String logsource;
    private String logclientip;
    private String loguser;
    private String logpostion;
    private String logorg;
    private String loguserflag;
    private String logapplication;
    /**
     * logtype and logapptype are boxed, so they read back null when never set rather than 0.
     */
    private Integer logtype;
    private Integer logapptype;
    private String lmuserflag;
    /**
     * Date fields hold the caller's instance, and getters hand back that same object, so changing
     * it afterwards changes this record.
     */
    private Date lmtime;
    private Date logtime;
    /**
     * logyear and logmonth are independent of logtime: nothing here derives them from it, so a
     * caller changing logtime must set them too to keep them consistent.
     */
    private Integer logyear;
    private Integer logmonth;
    /**
     * areaid is a boxed Long, null until setareaid is called.
     */
    private Long areaid;

    private ILogLot[] loglots;

    public systemlog() {
    }

    @Field
    public Long getareaid() {
        return areaid;
    }

    @Field
    public void setareaid(Long areaid) {
        this.areaid = areaid;
    }

    @Field
    @PK
    @UUID
    public String getid() {
        return id;
    }

    @Field
    @PK
    @UUID
    public void setid(String value) {
        id = value;
    }

    @Field
    public String getlogentityenname() {
        return logentityenname;
    }

    @Field
    public void setlogentityenname(String value) {
        logentityenname = value;
    }

    @Field
    public String getlogentitycnname() {
        return logentitycnname;
    }

    @Field
    public void setlogentitycnname(String value) {
        logentitycnname = value;
    }

    @Field
    public String getlogtitle() {
        return logtitle;
    }

    @Field
    public void setlogtitle(String value) {
        logtitle = value;
    }

    @Field
    public String getlogcontent() {
        return logcontent;
    }

    @Field
    public void setlogcontent(String value) {
        logcontent = value;
    }

    @Field
    public String getlogmorecontent() {
        return logmorecontent;
    }

    @Field
    public void setlogmorecontent(String value) {
        logmorecontent = value;
    }

    @Field
    public String getlogsource() {
        return logsource;
    }

    @Field
    public void setlogsource(String value) {
        logsource = value;
    }

    @Field
    public String getlogclientip() {
        return logclientip;
    }

    @Field
    public void setlogclientip(String value) {
        logclientip = value;
    }

    @Field
    public String getloguser() {
        return loguser;
    }

    @Field
    public void setloguser(String value) {
        loguser = value;
    }

    @Field
    public String getlogpostion() {
        return logpostion;
    }

    @Field
    public void setlogpostion(String value) {
        logpostion = value;
    }

    @Field
    public String getlogorg() {
        return logorg;
    }

    @Field
    public void setlogorg(String value) {
        logorg = value;
    }

    @Field
    public String getloguserflag() {
        return loguserflag;
    }

    @Field
    public void setloguserflag(String value) {
        loguserflag = value;
    }

    @Field
    public String getlogapplication() {
        return logapplication;
    }

    @Field
    public void setlogapplication(String value) {
        logapplication = value;
    }

    @Field
    public Integer getlogtype() {
        return logtype;
    }

    @Field
    public void setlogtype(Integer value) {
        logtype = value;
    }

    @Field
    public Integer getlogapptype() {
        return logapptype;
    }

    @Field
    public void setlogapptype(Integer value) {
        logapptype = value;
    }

    @Field
    public String getlmuserflag() {
        return lmuserflag;
    }

    @Field
    public void setlmuserflag(String value) {
        lmuserflag = value;
    }

    @Field
    public Date getlmtime() {
        return lmtime;
    }

    @Field
    public void setlmtime(Date value) {
        lmtime = value;
    }

    @Field
    public Date getlogtime() {
        return logtime;
    }

    @Field
    public void setlogtime(Date value) {
        logtime = value;
    }

    @Field
    public Integer getlogyear() {
        return logyear;
    }

    @Field
    public void setlogyear(Integer value) {
        logyear = value;
    }

    @Field
    public Integer getlogmonth() {
        return logmonth;
    }

    @Field
    public void setlogmonth(Integer value) {
        logmonth = value;
    }

    public ILogLot[] getLoglots() {
        return loglots;
    }

    /**
     * Null is accepted with no check, and getLoglots returns whatever was last stored.
     */
    public void setLoglots(ILogLot[] loglot) {
        loglots = loglot;
    }

}
