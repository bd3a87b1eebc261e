/*
 * Holds a copy record of an attachment. clone2 fills this instance from a lwfpattachment and
 * returns it, so a copy can be built as new lwfpattachmentcopy().clone2(source).
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.Objects.ChangedLog;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@ChangedLog
@XmlType(name="lwfpattachmentcopy",namespace="http://Extend.BO.LWFP.quarador.com")
public class lwfpattachmentcopy extends com.quarador.LWFP.BO.lwfpattachmentcopy implements Serializable {

    private static final long serialVersionUID = 6151616594450732003L;

    public lwfpattachmentcopy() {
    }
    
    /**
     * Copies the file, owner and grouping details but not id or orderid, and none of the
     * permission, update-kind or owner-name flags, so this record keeps its own key and order. The
     * source must be non-null.
     */
    public lwfpattachmentcopy clone2(lwfpattachment entity) {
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
		this.setexflag(entity.getexflag());
		this.settabcode(entity.gettabcode());
		this.setattsize(entity.getattsize());
		this.setownerorganname(entity.getownerorganname());
		this.setexdata(entity.getexdata());
		this.setmdid(entity.getmdid());

		return this;
	}
    
}
