/*
 * Adds to the stored attachment record the state needed when attachments are edited in bulk: an
 * update kind (insert, update or delete), edit and delete permissions, and whether the owner name
 * comes from the caller. The constructors fill a new attachment from its kind and file details.
 * Convert2EntityBean exports a subset of the record as a key/value EntityBean. clone copies every
 * base and extended field from another attachment. The int constants name the attachment types and
 * update kinds that go into atttype and updateType.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.Objects.ChangedLog;
import com.quarador.LEAP.Base.Objects.EntityBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@ChangedLog
@XmlType(name = "lwfpattachment", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpattachment extends com.quarador.LWFP.BO.lwfpattachment implements Serializable {

    private static final long serialVersionUID = 4644430156250748561L;

    public static final int type_normal = 0;// 附件类型:0普通附件,-9本地意见,9扫描附件

    public static final int type_scan = 9;

    public static final int type_word = -9;

    /**
     * These are the values stored in updateType by the first argument of the constructors.
     */
    public static final int updateType_insert = 0;

    public static final int updateType_update = 1;

    public static final int updateType_delete = 2;

    /**
     * Null until set, so code reading it must handle null as well as the three codes. The
     * no-argument constructor leaves it null.
     */
    private Integer updateType = null;// 0Insert,1Update,2Delete

    /**
     * Both permission flags default to false.
     */
    private boolean canDelete;

    private boolean canEdit;

    private Boolean customOwnerName;// 附件所属人员自定义,定义为true,则owner为自定义信息,否则由后台代码设置

    public lwfpattachment() {
    }

    /**
     * Each constructor sets updateType and attType first and then the file details, and fields not
     * passed stay at their defaults. The int updateType is boxed into the Integer field.
     */
    public lwfpattachment(int updateType, int attType, String title, String name, String namedPath, String fixItemCode,
            String fixItemName) {
        this.updateType = updateType;
        setatttype(attType);
        settitle(title);
        setname(name);
        setnamedpath(namedPath);
        setfixitemcode(fixItemCode);
        setfixitemname(fixItemName);
    }

    /**
     * Also takes the owner details. customOwnerName is stored as given, so passing null leaves it
     * null rather than false.
     */
    public lwfpattachment(int updateType, int attType, String title, String name, String namedPath, String fixItemCode,
            String fixItemName, Boolean customOwnerName, String ownerName, String ownerOrganName, Long attSize) {
        this.updateType = updateType;
        setatttype(attType);
        settitle(title);
        setname(name);
        setnamedpath(namedPath);
        setfixitemcode(fixItemCode);
        setfixitemname(fixItemName);
        setCustomOwnerName(customOwnerName);
        setownername(ownerName);
        setownerorganname(ownerOrganName);
        setattsize(attSize);
    }

    public lwfpattachment(int updateType, int attType, String title, String name, String namedPath, String fixItemCode, String fixItemName, Long attSize) {
        this.updateType = updateType;
        setatttype(attType);
        settitle(title);
        setname(name);
        setnamedpath(namedPath);
        setfixitemcode(fixItemCode);
        setfixitemname(fixItemName);
        setattsize(attSize);
    }

    /**
     * Sets updateType through its setter rather than the field, with the same effect. It takes
     * fixGroupId in place of a size.
     */
    public lwfpattachment(int updateType, int attType, String title, String name, String namedPath, String fixItemCode, String fixItemName, String fixGroupId) {
        this.setUpdateType(updateType);
        this.setatttype(attType);
        this.settitle(title);
        this.setname(name);
        this.setnamedpath(namedPath);
        this.setfixitemcode(fixItemCode);
        this.setfixitemname(fixItemName);
        this.setfixgroupid(fixGroupId);
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public Integer getUpdateType() {
        return updateType;
    }

    public void setUpdateType(Integer updateType) {
        this.updateType = updateType;
    }

    public Boolean getCustomOwnerName() {
        return customOwnerName;
    }

    public void setCustomOwnerName(Boolean customOwnerName) {
        this.customOwnerName = customOwnerName;
    }

    /**
     * Builds a new EntityBean with sixteen entries keyed by lower-case column names. Owner, upload
     * time, size, uuid, order and the extended flags are not included, so a reader of the bean
     * cannot recover them.
     */
    public EntityBean Convert2EntityBean() {
        EntityBean eb = new EntityBean();
        eb.set("id", getid());
        eb.set("entryid", getentryid());
        eb.set("atttype", getatttype());
        eb.set("exstatus", getexstatus());
        eb.set("title", gettitle());
        eb.set("name", getname());
        eb.set("viewname", getviewname());
        eb.set("namedpath", getnamedpath());
        eb.set("category", getcategory());
        eb.set("filecount", getfilecount());
        eb.set("fixgroupid", getfixgroupid());
        eb.set("fixitemcode", getfixitemcode());
        eb.set("fixitemname", getfixitemname());
        eb.set("tabcode", gettabcode());
        eb.set("exflag", getexflag());
        eb.set("mdid", getmdid());

        return eb;
    }

    /**
     * Copies into this instance and returns it, and the source must be non-null. Unlike
     * Convert2EntityBean, it includes the owner, upload time, size, uuid and exdata, plus the four
     * extended fields.
     */
    public lwfpattachment clone(lwfpattachment entity) {
        this.setid(entity.getid());
        this.setentryid(entity.getentryid());
        this.setatttype(entity.getatttype());
        this.setexstatus(entity.getexstatus());
        this.settitle(entity.gettitle());
        this.setname(entity.getname());
        this.setviewname(entity.getviewname());
        this.setuuid(entity.getuuid());
        this.setnamedpath(entity.getnamedpath());
        this.setowner(entity.getowner());
        this.setownername(entity.getownername());
        this.setuploadtime(entity.getuploadtime());
        this.setcategory(entity.getcategory());
        this.setfilecount(entity.getfilecount());
        this.setfixitemcode(entity.getfixitemcode());
        this.setfixitemname(entity.getfixitemname());
        this.setfixgroupid(entity.getfixgroupid());
        this.setownerposition(entity.getownerposition());
        this.setownerorgan(entity.getownerorgan());
        this.setorderid(entity.getorderid());
        this.settabcode(entity.gettabcode());
        this.setexflag(entity.getexflag());
        this.setattsize(entity.getattsize());
        this.setownerorganname(entity.getownerorganname());
        this.setexdata(entity.getexdata());
        this.setmdid(entity.getmdid());
        this.setCanDelete(entity.getCanDelete());
        this.setCanEdit(entity.getCanEdit());
        this.setUpdateType(entity.getUpdateType());
        this.setCustomOwnerName(entity.getCustomOwnerName());

        return this;
    }
}
