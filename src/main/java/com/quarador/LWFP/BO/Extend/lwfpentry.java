/*
 * Extends the workflow entry with a link to its main entry and a flag for whether a child entry
 * shows the main entry's subject. It also gives a map view of selected fields and a field-by-field
 * copy from another entry.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.Objects.ChangedLog;
import com.quarador.LEAP.Base.Objects.EntityBean;

import javax.xml.bind.annotation.XmlType;

@ChangedLog
@XmlType(name = "lwfpentry", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpentry extends com.quarador.LWFP.BO.lwfpentry implements java.io.Serializable {

	private static final long serialVersionUID = -1404920976841730708L;

	/**
	 * Null until setMainEntry or clone assigns it; nothing here loads it from mainentryid.
	 */
	private lwfpentry mainEntry = null;
	private boolean displayMainEntry = false;

	/**
	 * 子实例是否显示主实例的主题。<br>
	 * 默认值为false，表示不显示。
	 */
	public boolean getDisplayMainEntry() {
		return displayMainEntry;
	}

	public void setDisplayMainEntry(boolean displayMainEntry) {
		this.displayMainEntry = displayMainEntry;
	}

	/**
	 * 主实例
	 */
	public lwfpentry getMainEntry() {
		return mainEntry;
	}

	public void setMainEntry(lwfpentry mainEntry) {
		this.mainEntry = mainEntry;
	}

	/**
	 * Builds a new EntityBean from eight fields under lowercase keys. State, finish time, caller
	 * and the other columns are left out, so a caller that needs them must read the entry itself.
	 */
	public EntityBean getBean() {
		EntityBean bean = new EntityBean();
		bean.set("entryid", this.getentryid());
		bean.set("flowid", this.getflowid());
		bean.set("entryname", this.getentryname());
		bean.set("businessname", this.getbusinessname());
		bean.set("createtime", this.getcreatetime());
		bean.set("eventcode", this.geteventcode());
		bean.set("eventname", this.geteventname());
		bean.set("businessid", this.getbusinessid());
		return bean;
	}

	/**
	 * Copies each listed base field and both extension fields from newentry into this, and returns
	 * this so the call can be chained.
	 */
	public lwfpentry clone(lwfpentry newentry) {
		setentryid(newentry.getentryid());
		setflowid(newentry.getflowid());
		setentryname(newentry.getentryname());
		setbusinessname(newentry.getbusinessname());
		setstate(newentry.getstate());
		setcreatetime(newentry.getcreatetime());
		setfinishtime(newentry.getfinishtime());
		setlimittime(newentry.getlimittime());
		settimelimit(newentry.gettimelimit());
		setisexpired(newentry.getisexpired());
		setcaller(newentry.getcaller());
		setcallername(newentry.getcallername());
		seteventcode(newentry.geteventcode());
		setcallerposition(newentry.getcallerposition());
		setcallerpositionname(newentry.getcallerpositionname());
		seteventname(newentry.geteventname());
		setbusinessid(newentry.getbusinessid());
		setmainentryid(newentry.getmainentryid());
		setmainentrystepid(newentry.getmainentrystepid());
		setdeleter(newentry.getdeleter());
		setdeletername(newentry.getdeletername());
		setagent(newentry.getagent());
		setagentname(newentry.getagentname());
		setcloudappid(newentry.getcloudappid());
		setcallersyscode(newentry.getcallersyscode());
		// extend
		setMainEntry(newentry.getMainEntry());
		setDisplayMainEntry(newentry.getDisplayMainEntry());
		return this;
	}
}
