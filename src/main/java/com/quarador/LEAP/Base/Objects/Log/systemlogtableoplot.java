/*
 * Holds one lot of a table-operation log: a serializable bean tagged with entity name
 * systemlogtableoplot that implements ILogLot, so it carries an array of ILogDetail entries
 * alongside its own scalar fields. Scalar fields sit behind @Field-marked getters and setters,
 * with @PK and @UUID added on the id pair only; the details array is reached through the interface
 * methods, which have no @Field marker. Accessors just store and return values, so callers set
 * every field, including details, themselves.
 */
package com.quarador.LEAP.Base.Objects.Log;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统表操作日志的批次
 *
 */
@EntityName(name = "systemlogtableoplot")
public class systemlogtableoplot  implements ILogLot, Serializable {

    /**
     * Not assigned by this class; stays null until setid is called.
     */
    private String id;
    private String logentityid;
    private String logentityenname;
    private String logtitle;
    /**
     * loglottype is boxed and so null when never set.
     */
    private Integer loglottype;
    private String loguser;
    private String logpostion;
    private String logorg;
    private String loguserflag;
    private String logapplication;
    private String logsource;
    private String logclientip;
    /**
     * logtime, logyear and logmonth are set separately; nothing here derives the year or month
     * from logtime, and getlogtime returns the stored Date object itself.
     */
    private Date logtime;
    private Integer logyear;
    private Integer logmonth;

    /**
     * Typed by the interface, so any ILogDetail implementation may be stored here, not only
     * systemlogtableoplog.
     */
    private ILogDetail[] details;

    public systemlogtableoplot() {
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
    public String getlogentityid() {
        return logentityid;
    }

    @Field
    public void setlogentityid(String value) {
        logentityid = value;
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
    public String getlogtitle() {
        return logtitle;
    }

    @Field
    public void setlogtitle(String value) {
        logtitle = value;
    }

    @Field
    public Integer getloglottype() {
        return loglottype;
    }

    @Field
    public void setloglottype(Integer value) {
        loglottype = value;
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

    @Override
    public ILogDetail[] getDetails() {
        return details;
    }

    /**
     * Stores the array reference without copying or checking it, so null or an empty array is
     * accepted and returned unchanged by getDetails.
     */
    @Override
    public void setDetails(ILogDetail[] objs) {
        details = objs;
    }
}
