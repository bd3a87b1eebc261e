/*
 * Holds one detail entry of a table-operation log as a serializable bean tagged with entity name
 * systemlogtableoplog and typed as ILogDetail, so it can sit in a lot's details array. It keeps
 * seven values, each behind a @Field-marked getter and setter, and no accessor carries @PK or
 * @UUID.
 */
package com.quarador.LEAP.Base.Objects.Log;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;

import java.io.Serializable;

/**
 * 系统表操作日志的明细
 *
 */
@EntityName(name = "systemlogtableoplog")
public class systemlogtableoplog  implements ILogDetail, Serializable {

    /**
     * loglotid is a plain string set through setloglotid; this class does not fill it from any lot
     * object, so whoever builds the detail must copy it in.
     */
    private String loglotid;
    private String logfieldenname;
    private String logfieldcnname;
    /**
     * Boxed, so it reads back null when never set.
     */
    private Integer logfieldtype;
    private String logfieldcodetype;
    private String logfieldsourcevalue;
    private String logfieldvalue;

    public systemlogtableoplog() {
    }

    @Field
    public String getloglotid() {
        return loglotid;
    }

    @Field
    public void setloglotid(String value) {
        loglotid = value;
    }

    @Field
    public String getlogfieldenname() {
        return logfieldenname;
    }

    @Field
    public void setlogfieldenname(String value) {
        logfieldenname = value;
    }

    @Field
    public String getlogfieldcnname() {
        return logfieldcnname;
    }

    @Field
    public void setlogfieldcnname(String value) {
        logfieldcnname = value;
    }

    @Field
    public Integer getlogfieldtype() {
        return logfieldtype;
    }

    @Field
    public void setlogfieldtype(Integer value) {
        logfieldtype = value;
    }

    @Field
    public String getlogfieldcodetype() {
        return logfieldcodetype;
    }

    @Field
    public void setlogfieldcodetype(String value) {
        logfieldcodetype = value;
    }

    @Field
    public String getlogfieldsourcevalue() {
        return logfieldsourcevalue;
    }

    @Field
    public void setlogfieldsourcevalue(String value) {
        logfieldsourcevalue = value;
    }

    @Field
    public String getlogfieldvalue() {
        return logfieldvalue;
    }

    @Field
    public void setlogfieldvalue(String value) {
        logfieldvalue = value;
    }
}
