/*
 * Holds a copy of an attachment record as a serializable bean, with @Field-annotated getter and
 * setter pairs and a clone method that copies one instance into another. Its fields are those of
 * lwfpattachment except orderid, plus srcid and five change fields: changetype, changetime,
 * changer, changername and changecategory. The entity and XML type are both named
 * lwfpattachmentcopy, @ChangedLog is present as on lwfpattachment, and only the id accessors add
 * @PK and @UUID. Accessors assign and return values unchanged, with no checks.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;
import com.quarador.LEAP.Base.Objects.ChangedLog;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpattachmentcopy")
@ChangedLog
@XmlType(name = "lwfpattachmentcopy", namespace = "http://BO.LWFP.quarador.com")
public class lwfpattachmentcopy implements Serializable
{
    /**
     * Kept constant so that copies serialized earlier can still be read after the class is
     * recompiled.
     */
    private static final long serialVersionUID = -1176605280333589558L;
    private String id;
    private String srcid;// 原id
    private String entryid;
    /**
     * atttype, exstatus, exflag, filecount and changetype are boxed Integers and attsize is a
     * Long, so any of them may be null, and unboxing an unset value throws NullPointerException.
     */
    private Integer atttype;
    private Integer exstatus;
    private Integer exflag;
    private String title;
    private String name;
    private String viewname;
    private String uuid;
    private String namedpath;
    private String owner;
    private String ownername;
    /**
     * uploadtime and changetime keep whatever Date reference was set, so later changes to that
     * Date object show through this record.
     */
    private Date uploadtime;
    private String category;
    private Integer filecount;
    private String fixitemcode;
    private String fixitemname;
    private String fixgroupid;
    private String ownerposition;
    private String ownerorgan;
    /**
     * These five change fields and srcid are what this class adds over lwfpattachment, and like
     * every field here they start as null until set.
     */
    private Integer changetype;
    private Date changetime;
    private String changer;
    private String changername;
    private String changecategory;// 标识多种文件的备注
    private String tabcode;
    private String ownerorganname;
    private Long attsize;
    private String exdata;
    private String mdid;
    
    @Field
    @PK
    @UUID
    public String getid()
    {
        return id;
    }
    
    @Field
    @PK
    @UUID
    public void setid(String id)
    {
        this.id = id;
    }
    
    @Field
    public String getentryid()
    {
        return entryid;
    }
    
    @Field
    public void setentryid(String entryid)
    {
        this.entryid = entryid;
    }
    
    @Field
    public Integer getatttype()
    {
        return atttype;
    }
    
    @Field
    public void setatttype(Integer atttype)
    {
        this.atttype = atttype;
    }
    
    @Field
    public Integer getexstatus()
    {
        return exstatus;
    }
    
    @Field
    public void setexstatus(Integer exstatus)
    {
        this.exstatus = exstatus;
    }
    
    @Field
    public Integer getexflag()
    {
        return exflag;
    }
    
    @Field
    public void setexflag(Integer exflag)
    {
        this.exflag = exflag;
    }
    
    @Field
    public String gettitle()
    {
        return title;
    }
    
    @Field
    public void settitle(String title)
    {
        this.title = title;
    }
    
    @Field
    public String getname()
    {
        return name;
    }
    
    @Field
    public void setname(String name)
    {
        this.name = name;
    }
    
    @Field
    public String getviewname()
    {
        return viewname;
    }
    
    @Field
    public void setviewname(String viewname)
    {
        this.viewname = viewname;
    }
    
    @Field
    public String getuuid()
    {
        return uuid;
    }
    
    @Field
    public void setuuid(String uuid)
    {
        this.uuid = uuid;
    }
    
    @Field
    public String getnamedpath()
    {
        return namedpath;
    }
    
    @Field
    public void setnamedpath(String namedpath)
    {
        this.namedpath = namedpath;
    }
    
    @Field
    public String getowner()
    {
        return owner;
    }
    
    @Field
    public void setowner(String owner)
    {
        this.owner = owner;
    }
    
    @Field
    public String getownername()
    {
        return ownername;
    }
    
    @Field
    public void setownername(String ownername)
    {
        this.ownername = ownername;
    }
    
    @Field
    public Date getuploadtime()
    {
        return uploadtime;
    }
    
    @Field
    public void setuploadtime(Date uploadtime)
    {
        this.uploadtime = uploadtime;
    }
    
    @Field
    public String getcategory()
    {
        return category;
    }
    
    @Field
    public void setcategory(String category)
    {
        this.category = category;
    }
    
    @Field
    public Integer getfilecount()
    {
        return filecount;
    }
    
    @Field
    public void setfilecount(Integer filecount)
    {
        this.filecount = filecount;
    }
    
    @Field
    public String getfixitemcode()
    {
        return fixitemcode;
    }
    
    @Field
    public void setfixitemcode(String fixitemcode)
    {
        this.fixitemcode = fixitemcode;
    }
    
    @Field
    public String getfixitemname()
    {
        return fixitemname;
    }
    
    @Field
    public void setfixitemname(String fixitemname)
    {
        this.fixitemname = fixitemname;
    }
    
    @Field
    public String getfixgroupid()
    {
        return fixgroupid;
    }
    
    @Field
    public void setfixgroupid(String fixgroupid)
    {
        this.fixgroupid = fixgroupid;
    }
    
    @Field
    public String getownerposition()
    {
        return ownerposition;
    }
    
    @Field
    public void setownerposition(String ownerposition)
    {
        this.ownerposition = ownerposition;
    }
    
    @Field
    public String getownerorgan()
    {
        return ownerorgan;
    }
    
    @Field
    public void setownerorgan(String ownerorgan)
    {
        this.ownerorgan = ownerorgan;
    }
    
    @Field
    public String gettabcode()
    {
        return tabcode;
    }
    
    @Field
    public void settabcode(String tabcode)
    {
        this.tabcode = tabcode;
    }
    
    @Field
    public String getexdata()
    {
        return exdata;
    }
    
    @Field
    public void setexdata(String exdata)
    {
        this.exdata = exdata;
    }
    
    @Field
    public Long getattsize()
    {
        return attsize;
    }
    
    @Field
    public void setattsize(Long attsize)
    {
        this.attsize = attsize;
    }
    
    @Field
    public String getownerorganname()
    {
        return ownerorganname;
    }
    
    @Field
    public void setownerorganname(String ownerorganname)
    {
        this.ownerorganname = ownerorganname;
    }
    
    @Field
    public Integer getchangetype()
    {
        return changetype;
    }
    
    @Field
    public void setchangetype(Integer changetype)
    {
        this.changetype = changetype;
    }
    
    @Field
    public Date getchangetime()
    {
        return changetime;
    }
    
    @Field
    public void setchangetime(Date changetime)
    {
        this.changetime = changetime;
    }
    
    @Field
    public String getchanger()
    {
        return changer;
    }
    
    @Field
    public void setchanger(String changer)
    {
        this.changer = changer;
    }
    
    @Field
    public String getsrcid()
    {
        return srcid;
    }
    
    @Field
    public void setsrcid(String srcid)
    {
        this.srcid = srcid;
    }
    
    @Field
    public String getchangername()
    {
        return changername;
    }
    
    @Field
    public void setchangername(String changername)
    {
        this.changername = changername;
    }
    
    @Field
    public String getchangecategory()
    {
        return changecategory;
    }
    
    @Field
    public void setchangecategory(String changecategory)
    {
        this.changecategory = changecategory;
    }
    
    @Field
    public String getmdid()
    {
        return mdid;
    }
    
    @Field
    public void setmdid(String mdid)
    {
        this.mdid = mdid;
    }
    
    /**
     * Copies all 31 fields from src into this object through the setters and returns this, so new
     * lwfpattachmentcopy().clone(c) gives a second copy with the same id and srcid. It overloads
     * rather than overrides Object.clone(), and a null src throws NullPointerException at the
     * first getter call.
     */
    public lwfpattachmentcopy clone(lwfpattachmentcopy src)
    {
        setid(src.getid());
        setentryid(src.getentryid());
        setatttype(src.getatttype());
        setexstatus(src.getexstatus());
        settitle(src.gettitle());
        setname(src.getname());
        setviewname(src.getviewname());
        setuuid(src.getuuid());
        setnamedpath(src.getnamedpath());
        setowner(src.getowner());
        setownername(src.getownername());
        // Date fields are copied by reference, so uploadtime here and changetime below end up
        // shared with src.
        setuploadtime(src.getuploadtime());
        setcategory(src.getcategory());
        setfilecount(src.getfilecount());
        setfixitemcode(src.getfixitemcode());
        setfixitemname(src.getfixitemname());
        setfixgroupid(src.getfixgroupid());
        setownerposition(src.getownerposition());
        setownerorgan(src.getownerorgan());
        // The change fields are copied in the middle of the list, which is harmless because each
        // setter only assigns. Any new field still needs its own line here, or the target keeps
        // its earlier value.
        setchangetype(src.getchangetype());
        setchangetime(src.getchangetime());
        setchanger(src.getchanger());
        setchangername(src.getchangername());
        setchangecategory(src.getchangecategory());
        // srcid is copied as is, so the clone refers to the same source record as src rather than
        // to src itself.
        setsrcid(src.getsrcid());
        setexflag(src.getexflag());
        setownerorganname(src.getownerorganname());
        setattsize(src.getattsize());
        settabcode(src.gettabcode());
        setexdata(src.getexdata());
        setmdid(src.getmdid());
        // Returns the target so calls can be chained, e.g. target.clone(src).getsrcid().
        return this;
    }
}
