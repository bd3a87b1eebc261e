/*
 * Holds one lwfpbusinessmap record as a plain serializable bean: each column has a private field
 * with a public getter and setter, and both accessors carry @Field. The id accessors also carry
 * @PK and @UUID. The fields link a business number and type to a flow, an organisation, a parent
 * entry and serial-number settings (prefix, suffix, format, style, category). No method here
 * validates or derives a value. The only behaviour beyond get and set is clone, which copies every
 * field from another instance into this one.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpbusinessmap")
@XmlType(name = "lwfpbusinessmap", namespace = "http://BO.LWFP.quarador.com")
public class lwfpbusinessmap implements Serializable {
    /**
     * Fixing this value keeps earlier serialized instances readable after a recompile. Changing it
     * makes them fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8770321205574589108L;

    @Field
    @PK
    @UUID
    public String getid() {
        return id;
    }

    @Field
    @PK
    @UUID
    public void setid(String id) {
        this.id = id;
    }

    private String id;

    @Field
    public String getbusinessno() {
        return businessno;
    }

    @Field
    public void setbusinessno(String businessno) {
        this.businessno = businessno;
    }

    private String businessno;

    /**
     * Integer fields are boxed, so they start as null and may return null. Assigning the result
     * straight to an int throws NullPointerException in that case.
     */
    @Field
    public Integer getbusinesstype() {
        return businesstype;
    }

    @Field
    public void setbusinesstype(Integer businesstype) {
        this.businesstype = businesstype;
    }

    private Integer businesstype;

    @Field
    public String getflowid() {
        return flowid;
    }

    @Field
    public void setflowid(String flowid) {
        this.flowid = flowid;
    }

    private String flowid;

    @Field
    public String getorgid() {
        return orgid;
    }

    @Field
    public void setorgid(String orgid) {
        this.orgid = orgid;
    }

    private String orgid;
    @Field
    public String getorgname() {
        return orgname;
    }

    @Field
    public void setorgname(String orgname) {
        this.orgname = orgname;
    }

    private String orgname;


    @Field
    public String getitemname() {
        return itemname;
    }
    @Field
    public void setitemname(String itemname) { this.itemname = itemname;
    }
    private String itemname;

    @Field
    public Integer getnodetype() {
        return nodetype;
    }

    @Field
    public void setnodetype(Integer nodetype) {
        this.nodetype = nodetype;
    }

    private Integer nodetype;

    /**
     * The value is only stored as a string. Nothing here checks that it names the id of another
     * record.
     */
    @Field
    public String getparentid() {
        return parentid;
    }

    @Field
    public void setparentid(String parentid) {
        this.parentid = parentid;
    }

    private String parentid;

    @Field
    public String getdescription() {
        return description;
    }

    @Field
    public void setdescription(String describe) {
        this.description = describe;
    }

    private String description;

    /**
     * The value is kept as one string. This class neither splits nor parses it.
     */
    @Field
    public String getfileids() {
        return fileids;
    }

    @Field
    public void setfileids(String fileids) {
        this.fileids = fileids;
    }

    private String fileids;

    @Field
    public String getsnprefix() {
        return snprefix;
    }

    @Field
    public void setsnprefix(String sn) {
        this.snprefix = sn;
    }

    private String snprefix;

    @Field
    public String getsnsubfix() {
        return snsubfix;
    }

    @Field
    public void setsnsubfix(String snsubfix) {
        this.snsubfix = snsubfix;
    }

    private String snsubfix;

    @Field
    public String getsnformat() {
        return snformat;
    }

    @Field
    public void setsnformat(String snformat) {
        this.snformat = snformat;
    }

    private String snformat;

    /**
     * Any Integer is accepted, including null. No range is enforced here.
     */
    @Field
    public Integer getsnstyle() {
        return snstyle;
    }

    @Field
    public void setsnstyle(Integer style) {
        this.snstyle = style;
    }

    private Integer snstyle;

    @Field
    public Integer getorderid() {
        return orderid;
    }

    @Field
    public void setorderid(Integer orderid) {
        this.orderid = orderid;
    }

    private Integer orderid;

    @Field
    public Integer getcloudappid() {
        return cloudappid;
    }

    @Field
    public void setcloudappid(Integer cloudappid) {
        this.cloudappid = cloudappid;
    }

    private Integer cloudappid;

    @Field
    public String getaliasname() {
        return aliasname;
    }

    @Field
    public void setaliasname(String aliasname) {
        this.aliasname = aliasname;
    }

    private String aliasname;

    @Field
    public String getbusinesscategory() {
        return businesscategory;
    }

    @Field
    public void setbusinesscategory(String businesscategory) {
        this.businesscategory = businesscategory;
    }

    private String businesscategory;

    @Field
    public String getsncategory() {
        return sncategory;
    }

    @Field
    public void setsncategory(String sncategory) {
        this.sncategory = sncategory;
    }

    private String sncategory;

    /**
     * 是否同步到移动端
     * 0否 1是
     */
    @Field
    public Integer getformobile() {
        return formobile;
    }

    @Field
    public void setformobile(Integer formobile) {
        this.formobile = formobile;
    }

    private Integer formobile;


    @Field
    public String getdatasource() {
        return datasource;
    }

    @Field
    public void setdatasource(String datasource) {
        this.datasource = datasource;
    }

    private String datasource;

    //移动端图标
    @Field
    public String geticon() {
        return icon;
    }

    @Field
    public void seticon(String icon) {
        this.icon = icon;
    }

    private String icon;

    /**
     * This overloads rather than overrides Object.clone, because it takes a parameter and returns
     * this instead of a new object. A null argument throws NullPointerException at the first
     * getter. A new field must also get a copy line here, or clone will silently leave it
     * unchanged.
     */
    public lwfpbusinessmap clone(lwfpbusinessmap entity) {
        // The setters only assign, so the copy order has no effect. Field references are shared
        // with the source, but String and Integer are immutable, so later changes to the source
        // cannot reach this instance.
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
        // Calling new lwfpbusinessmap().clone(src) yields a separate copy, while a.clone(b)
        // overwrites a. Passing this leaves the object unchanged.
        return this;
    }

}
