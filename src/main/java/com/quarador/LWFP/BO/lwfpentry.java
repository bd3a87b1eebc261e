/*
 * Holds one running instance of a flow as a serializable record of twenty-five nullable fields.
 * Each field has a lowercase get/set pair that only reads or assigns it, and every accessor is
 * marked @Field. The entryid pair is also marked @PK and @UUID. Nothing is computed or checked
 * here, so any field stays null until a caller sets it. The clone method copies all fields from
 * another instance into this one and returns this.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;
import com.quarador.LEAP.Base.Objects.ChangedLog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

/**
 * 流程实体，实体记录了流程运行的一些关键信息，如流程类别、运行状态、提交人、到期时间等。
 */
@EntityName(name = "lwfpentry")
@ChangedLog
@XmlType(name = "lwfpentry", namespace = "http://BO.LWFP.quarador.com")
public class lwfpentry implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1217584052126523963L;

	private String entryid;
	/**
	 * A String id; lwfpflow keys its records by a String field of the same name.
	 */
	private String flowid;
	private String entryname;
	private String businessname;
	/**
	 * Boxed, so null is possible and distinct from any number; unboxing a null value into an int
	 * throws NullPointerException.
	 */
	private Integer state;
	private Date createtime;
	private Date finishtime;
	/**
	 * A Long, while timelimit below is a Date and lwfpflow's timelimit is a Long; the fields are
	 * separate and none is derived from another here.
	 */
	private Long limittime;
	private Date timelimit;
	/**
	 * Stored as an Integer rather than a boolean, so callers compare numbers and must allow for
	 * null.
	 */
	private Integer isexpired;
	private String caller;
	private String callername;
	private String eventcode;
	private String callerposition;
	private String callerpositionname;
	private String eventname;
	private String businessid;
	private String mainentryid;
	private String mainentrystepid;
	private String deleter;
	private String deletername;
	// 记录代办事项
	private String agent;
	private String agentname;
	private Integer cloudappid;
	/**
	 * The only BigDecimal field; BigDecimal is immutable, so the reference that clone shares
	 * cannot be changed through either object.
	 */
	private BigDecimal callersyscode;

	public lwfpentry() {
	}

	@Field
	@PK
	@UUID
	public String getentryid() {
		return this.entryid;
	}

	@Field
	@PK
	@UUID
	public void setentryid(String entryid) {
		this.entryid = entryid;
	}

	@Field
	public String getflowid() {
		return this.flowid;
	}

	@Field
	public void setflowid(String flowid) {
		this.flowid = flowid;
	}

	@Field
	public String getentryname() {
		return this.entryname;
	}

	@Field
	public void setentryname(String entryname) {
		this.entryname = entryname;
	}

	@Field
	public String getbusinessname() {
		return this.businessname;
	}

	@Field
	public void setbusinessname(String businessname) {
		this.businessname = businessname;
	}

	@Field
	public Integer getstate() {
		return this.state;
	}

	@Field
	public void setstate(Integer state) {
		this.state = state;
	}

	@Field
	public Date getcreatetime() {
		return this.createtime;
	}

	@Field
	public void setcreatetime(Date createtime) {
		this.createtime = createtime;
	}

	@Field
	public Date getfinishtime() {
		return this.finishtime;
	}

	@Field
	public void setfinishtime(Date finishtime) {
		this.finishtime = finishtime;
	}

	@Field
	public Long getlimittime() {
		return this.limittime;
	}

	@Field
	public void setlimittime(Long limittime) {
		this.limittime = limittime;
	}

	@Field
	public Date gettimelimit() {
		return this.timelimit;
	}

	@Field
	public void settimelimit(Date timelimit) {
		this.timelimit = timelimit;
	}

	@Field
	public Integer getisexpired() {
		return this.isexpired;
	}

	@Field
	public void setisexpired(Integer isexpired) {
		this.isexpired = isexpired;
	}

	@Field
	public String getcaller() {
		return this.caller;
	}

	@Field
	public void setcaller(String caller) {
		this.caller = caller;
	}

	@Field
	public String getcallername() {
		return this.callername;
	}

	@Field
	public void setcallername(String callername) {
		this.callername = callername;
	}

	@Field
	public String geteventcode() {
		return eventcode;
	}

	@Field
	public void seteventcode(String eventcode) {
		this.eventcode = eventcode;
	}

	@Field
	public String getcallerposition() {
		return callerposition;
	}

	@Field
	public void setcallerposition(String callerposition) {
		this.callerposition = callerposition;
	}

	@Field
	public String getcallerpositionname() {
		return callerpositionname;
	}

	@Field
	public void setcallerpositionname(String callerpositionname) {
		this.callerpositionname = callerpositionname;
	}

	@Field
	public String geteventname() {
		return eventname;
	}

	@Field
	public void seteventname(String eventname) {
		this.eventname = eventname;
	}

	@Field
	public String getbusinessid() {
		return businessid;
	}

	@Field
	public void setbusinessid(String businessid) {
		this.businessid = businessid;
	}

	@Field
	public String getmainentryid() {
		return mainentryid;
	}

	@Field
	public void setmainentryid(String mainentryid) {
		this.mainentryid = mainentryid;
	}

	@Field
	public String getmainentrystepid() {
		return mainentrystepid;
	}

	@Field
	public void setmainentrystepid(String mainentrystepid) {
		this.mainentrystepid = mainentrystepid;
	}

	@Field
	public String getdeleter() {
		return deleter;
	}

	@Field
	public void setdeleter(String deleter) {
		this.deleter = deleter;
	}

	@Field
	public String getdeletername() {
		return deletername;
	}

	@Field
	public void setdeletername(String deletername) {
		this.deletername = deletername;
	}

	@Field
	public String getagent() {
		return agent;
	}

	@Field
	public void setagent(String agent) {
		this.agent = agent;
	}

	@Field
	public String getagentname() {
		return agentname;
	}

	@Field
	public void setagentname(String agentname) {
		this.agentname = agentname;
	}

	@Field
	public Integer getcloudappid() {
		return cloudappid;
	}

	@Field
	public void setcloudappid(Integer cloudappid) {
		this.cloudappid = cloudappid;
	}

	@Field
	public BigDecimal getcallersyscode() {
		return callersyscode;
	}

	@Field
	public void setcallersyscode(BigDecimal callersyscode) {
		this.callersyscode = callersyscode;
	}

	/**
	 * Overwrites every field of this object with the matching field of source and returns this, so
	 * new lwfpentry().clone(src) yields a copy. It overloads Object.clone rather than overriding
	 * it. A null source throws NullPointerException at the first getter, before anything is
	 * written.
	 */
	public lwfpentry clone(lwfpentry source) {
		this.setentryid(source.getentryid());
		this.setflowid(source.getflowid());
		this.setentryname(source.getentryname());
		this.setbusinessname(source.getbusinessname());
		this.setstate(source.getstate());
		// Date is mutable and only the reference is copied, so a later setTime on the source's
		// createtime, finishtime or timelimit also changes this copy.
		this.setcreatetime(source.getcreatetime());
		this.setfinishtime(source.getfinishtime());
		this.setlimittime(source.getlimittime());
		this.settimelimit(source.gettimelimit());
		this.setisexpired(source.getisexpired());
		this.setcaller(source.getcaller());
		this.setcallername(source.getcallername());
		this.seteventcode(source.geteventcode());
		this.setcallerposition(source.getcallerposition());
		this.setcallerpositionname(source.getcallerpositionname());
		this.seteventname(source.geteventname());
		this.setbusinessid(source.getbusinessid());
		this.setmainentryid(source.getmainentryid());
		this.setmainentrystepid(source.getmainentrystepid());
		this.setdeleter(source.getdeleter());
		this.setdeletername(source.getdeletername());
		this.setagent(source.getagent());
		this.setagentname(source.getagentname());
		this.setcloudappid(source.getcloudappid());
		// A field added to the class but not to this list would keep whatever value this object
		// already had, because nothing resets it.
		this.setcallersyscode(source.getcallersyscode());
		return this;
	}
}
