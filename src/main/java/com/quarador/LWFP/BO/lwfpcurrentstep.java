/*
 * Holds one workflow step record as a flat bean of 74 instance fields. Each field has a getter and
 * a setter that only read or assign it, so the object carries data but applies no rules of its
 * own. The class annotations give it the entity name lwfphistorystep, mark it with ChangedLog and
 * give it a JAXB type name, and Serializable lets whole instances be written out. Callers fill it
 * through the setters, or all at once with clone, which reads every field from another instance
 * through its getters and returns the receiver.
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
 * Title: 临时步骤
 */

@EntityName(name="lwfphistorystep")
@ChangedLog
@XmlType(name = "lwfpcurrentstep", namespace = "http://BO.LWFP.quarador.com")
public class lwfpcurrentstep implements Serializable{

	/**
	 * Set explicitly so that streams serialized earlier still deserialize after compatible changes
	 * such as added fields. Changing this value makes those older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -511504956762129084L;
	private String hsid;
	private String entryid;
	private String stepid;
	private String stepname;
	private String stepaliasname;
	private String enteractionid;
	private String enteractionname;
	private String outactionid;
	private String outactionname;
	private String outactionaliasname;
	/**
	 * The Date fields hold references, not copies. The setters store the instance they are given
	 * and the getters return that same instance, so mutating a returned Date also changes this
	 * record.
	 */
	private java.util.Date createtime;
	/**
	 * The numeric and flag fields are boxed (Long, Integer, BigDecimal) and start as null.
	 * Unboxing an unset one into a long or int throws NullPointerException.
	 */
	private Long limittime;
	private java.util.Date timelimit;
	private java.util.Date alermtime;
	private java.util.Date finishtime;
	/**
	 * isexpired and the other Integer flags accept any int or null, because no setter limits their
	 * range.
	 */
	private Integer isexpired;
	/**
	 * The eight owner fields and the eight caller fields below mirror each other one for one. Each
	 * of owner, position, organ and role is paired with a name field. When adding to one group,
	 * keep the other group and the matching clone lines in step.
	 */
	private String owner;
	private String ownername;
	private String ownerposition;
	private String ownerpositionname;
	private String ownerorgan;
	private String ownerorganname;
	private String ownerrole;
	private String ownerrolename;
	private String caller;
	private String callername;
	private String callerposition;
	private String callerpositionname;
	private String callerorgan;
	private String callerorganname;
	private String callerrole;
	private String callerrolename;
	/**
	 * recid through sumtitle and actrecid through actsumtitle form two parallel sets of seven. The
	 * act set names its print field actprintmodule, so its accessors are getactprintmodule and
	 * setactprintmodule.
	 */
	private String recid;
	private String realrecid;
	private String pkcolumn;
	private String modulename;
	private String printmodulename;
	private String metamodulename;
	private String sumtitle;
	private String actrecid;
	private String actrealrecid;
	private String actpkcolumn;
	private String actmodulename;
	private String actprintmodule;
	private String actmetamodulename;
	private String actsumtitle;
	private java.util.Date readtime;
	private String stepdesc;
	/**
	 * udpmodulename and actudpmodulename extend the same plain/act split by one more pair.
	 */
	private String udpmodulename;
	private String actudpmodulename;
	private String moduledistrubuteflag;
	private String bepushback;
	private Integer readstep;
	private Integer finishstatus;
	private String ender;
	private String agent;
	private String agentname;
	private Integer subflowdone;
	private String subflowentry;
	private String finishdesc;
	private Integer steptype;
	private Integer status;
	private Integer issuspended;
	private Date suspendtime;
	private Integer fromrollback;
	private String smallnote;
	private Integer smallnotestatus;
	private String sumremark;
	/**
	 * The two syscode values are BigDecimal, so they keep exact decimal values instead of rounding
	 * as double would.
	 */
	private BigDecimal ownersyscode;
	private BigDecimal callersyscode;
	private String branchjoinid;
	private Integer terminal;		//终端 0：PC 1：手机
	private String ownervirorg;
	private String ownervirorgname;
	
	@Field
	@PK
	@UUID
	public String gethsid() {
		return hsid;
	}

	@Field
	@PK
	@UUID
	public void sethsid(String hsid) {
		// Like every setter in this class, this one assigns the value unchecked. A null, empty or
		// duplicate key is accepted here, so any enforcement has to happen outside this object.
		this.hsid = hsid;
	}
	
	@Field
	public String getentryid() {
		return entryid;
	}

	@Field
	public void setentryid(String entryid) {
		this.entryid = entryid;
	}

	@Field
	public String getstepid() {
		return stepid;
	}

	@Field
	public void setstepid(String stepid) {
		this.stepid = stepid;
	}

	@Field
	public String getstepname() {
		return stepname;
	}

	@Field
	public void setstepname(String stepname) {
		this.stepname = stepname;
	}

	@Field
	public String getstepaliasname() {
		return stepaliasname;
	}

	@Field
	public void setstepaliasname(String stepaliasname) {
		this.stepaliasname = stepaliasname;
	}

	@Field
	public String getenteractionid() {
		return enteractionid;
	}

	@Field
	public void setenteractionid(String enteractionid) {
		this.enteractionid = enteractionid;
	}

	@Field
	public String getenteractionname() {
		return enteractionname;
	}

	@Field
	public void setenteractionname(String enteractionname) {
		this.enteractionname = enteractionname;
	}

	@Field
	public String getoutactionid() {
		return outactionid;
	}

	@Field
	public void setoutactionid(String outactionid) {
		this.outactionid = outactionid;
	}

	@Field
	public String getoutactionname() {
		return outactionname;
	}

	@Field
	public void setoutactionname(String outactionname) {
		this.outactionname = outactionname;
	}

	@Field
	public String getoutactionaliasname() {
		return outactionaliasname;
	}

	@Field
	public void setoutactionaliasname(String outactionaliasname) {
		this.outactionaliasname = outactionaliasname;
	}

	@Field
	public java.util.Date getcreatetime() {
		return createtime;
	}

	@Field
	public void setcreatetime(java.util.Date createtime) {
		this.createtime = createtime;
	}

	@Field
	public Long getlimittime() {
		return limittime;
	}

	@Field
	public void setlimittime(Long limittime) {
		this.limittime = limittime;
	}

	/**
	 * timelimit is a Date while limittime above is a Long. Setting one never updates the other, so
	 * a caller that uses both must set both.
	 */
	@Field
	public java.util.Date gettimelimit() {
		return timelimit;
	}

	@Field
	public void settimelimit(java.util.Date timelimit) {
		this.timelimit = timelimit;
	}

	/**
	 * finishtime is independent of finishstatus and status. No setter here keeps the time and the
	 * status codes consistent.
	 */
	@Field
	public java.util.Date getfinishtime() {
		return finishtime;
	}

	@Field
	public void setfinishtime(java.util.Date finishtime) {
		this.finishtime = finishtime;
	}

	@Field
	public Integer getisexpired() {
		return isexpired;
	}

	@Field
	public void setisexpired(Integer isexpired) {
		this.isexpired = isexpired;
	}

	@Field
	public String getowner() {
		return owner;
	}

	@Field
	public void setowner(String owner) {
		this.owner = owner;
	}

	@Field
	public String getownername() {
		return ownername;
	}

	@Field
	public void setownername(String ownername) {
		this.ownername = ownername;
	}

	@Field
	public String getownerposition() {
		return ownerposition;
	}

	@Field
	public void setownerposition(String ownerposition) {
		this.ownerposition = ownerposition;
	}

	@Field
	public String getownerpositionname() {
		return ownerpositionname;
	}

	@Field
	public void setownerpositionname(String ownerpositionname) {
		this.ownerpositionname = ownerpositionname;
	}

	@Field
	public String getownerorgan() {
		return ownerorgan;
	}

	@Field
	public void setownerorgan(String ownerorgan) {
		this.ownerorgan = ownerorgan;
	}

	@Field
	public String getownerorganname() {
		return ownerorganname;
	}

	@Field
	public void setownerorganname(String ownerorganname) {
		this.ownerorganname = ownerorganname;
	}

	@Field
	public String getownerrole() {
		return ownerrole;
	}

	@Field
	public void setownerrole(String ownerrole) {
		this.ownerrole = ownerrole;
	}

	@Field
	public String getownerrolename() {
		return ownerrolename;
	}

	@Field
	public void setownerrolename(String ownerrolename) {
		this.ownerrolename = ownerrolename;
	}

	@Field
	public String getcaller() {
		return caller;
	}

	@Field
	public void setcaller(String caller) {
		this.caller = caller;
	}

	@Field
	public String getcallername() {
		return callername;
	}

	@Field
	public void setcallername(String callername) {
		this.callername = callername;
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
	public String getcallerorgan() {
		return callerorgan;
	}

	@Field
	public void setcallerorgan(String callerorgan) {
		this.callerorgan = callerorgan;
	}

	@Field
	public String getcallerorganname() {
		return callerorganname;
	}

	@Field
	public void setcallerorganname(String callerorganname) {
		this.callerorganname = callerorganname;
	}

	@Field
	public String getcallerrole() {
		return callerrole;
	}

	@Field
	public void setcallerrole(String callerrole) {
		this.callerrole = callerrole;
	}

	@Field
	public String getcallerrolename() {
		return callerrolename;
	}

	@Field
	public void setcallerrolename(String callerrolename) {
		this.callerrolename = callerrolename;
	}

	@Field
	public String getrecid() {
		return recid;
	}

	@Field
	public void setrecid(String recid) {
		this.recid = recid;
	}

	@Field
	public String getrealrecid() {
		return realrecid;
	}

	@Field
	public void setrealrecid(String realrecid) {
		this.realrecid = realrecid;
	}

	@Field
	public String getpkcolumn() {
		return pkcolumn;
	}

	@Field
	public void setpkcolumn(String pkcolumn) {
		this.pkcolumn = pkcolumn;
	}

	@Field
	public String getmodulename() {
		return modulename;
	}

	@Field
	public void setmodulename(String modulename) {
		this.modulename = modulename;
	}

	@Field
	public String getprintmodulename() {
		return printmodulename;
	}

	@Field
	public void setprintmodulename(String printmodulename) {
		this.printmodulename = printmodulename;
	}

	@Field
	public String getmetamodulename() {
		return metamodulename;
	}

	@Field
	public void setmetamodulename(String metamodulename) {
		this.metamodulename = metamodulename;
	}

	@Field
	public String getsumtitle() {
		return sumtitle;
	}

	@Field
	public void setsumtitle(String sumtitle) {
		this.sumtitle = sumtitle;
	}

	@Field
	public String getactrecid() {
		return actrecid;
	}

	@Field
	public void setactrecid(String actrecid) {
		this.actrecid = actrecid;
	}

	@Field
	public String getactrealrecid() {
		return actrealrecid;
	}

	@Field
	public void setactrealrecid(String actrealrecid) {
		this.actrealrecid = actrealrecid;
	}

	@Field
	public String getactpkcolumn() {
		return actpkcolumn;
	}

	@Field
	public void setactpkcolumn(String actpkcolumn) {
		this.actpkcolumn = actpkcolumn;
	}

	@Field
	public String getactmodulename() {
		return actmodulename;
	}

	@Field
	public void setactmodulename(String actmodulename) {
		this.actmodulename = actmodulename;
	}

	@Field
	public String getactprintmodule() {
		return actprintmodule;
	}

	@Field
	public void setactprintmodule(String actprintmodule) {
		this.actprintmodule = actprintmodule;
	}

	@Field
	public String getactmetamodulename() {
		return actmetamodulename;
	}

	@Field
	public void setactmetamodulename(String actmetamodulename) {
		this.actmetamodulename = actmetamodulename;
	}

	@Field
	public String getactsumtitle() {
		return actsumtitle;
	}

	@Field
	public void setactsumtitle(String actsumtitle) {
		this.actsumtitle = actsumtitle;
	}

	/**
	 * readtime and readstep are set separately, so recording one does not fill in the other.
	 */
	@Field
	public java.util.Date getreadtime() {
		return readtime;
	}

	@Field
	public void setreadtime(java.util.Date readtime) {
		this.readtime = readtime;
	}

	@Field
	public String getstepdesc() {
		return stepdesc;
	}

	@Field
	public void setstepdesc(String stepdesc) {
		this.stepdesc = stepdesc;
	}
	
	@Field
	public String getudpmodulename() {
		return udpmodulename;
	}

	@Field
	public void setudpmodulename(String udpmodulename) {
		this.udpmodulename = udpmodulename;
	}
	
	@Field
	public String getactudpmodulename() {
		return actudpmodulename;
	}

	@Field
	public void setactudpmodulename(String actudpmodulename) {
		this.actudpmodulename = actudpmodulename;
	}

	@Field
	public String getmoduledistrubuteflag() {
		return moduledistrubuteflag;
	}

	@Field
	public void setmoduledistrubuteflag(String moduledistrubuteflag) {
		this.moduledistrubuteflag = moduledistrubuteflag;
	}
	
	@Field
	public String getbepushback() {
		return bepushback;
	}

	@Field
	public void setbepushback(String bepushback) {
		this.bepushback = bepushback;
	}
	
	@Field
	public Integer getreadstep() {
		return readstep;
	}

	@Field
	public void setreadstep(Integer readstep) {
		this.readstep = readstep;
	}
	
	/**
	 * finishstatus, status and steptype are independent Integers. Nothing in this class checks
	 * them against each other or restricts their values.
	 */
	@Field
	public Integer getfinishstatus() {
		return finishstatus;
	}

	@Field
	public void setfinishstatus(Integer finishstatus) {
		this.finishstatus = finishstatus;
	}

	@Field
	public String getender() {
		return ender;
	}

	@Field
	public void setender(String ender) {
		this.ender = ender;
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
	public java.lang.Integer getsubflowdone() {
		return subflowdone;
	}

	@Field
	public void setsubflowdone(java.lang.Integer subflowdone) {
		this.subflowdone = subflowdone;
	}

	@Field
	public String getsubflowentry() {
		return subflowentry;
	}
	
	@Field
	public void setsubflowentry(String subflowentry) {
		this.subflowentry = subflowentry;
	}

	@Field
	public String getfinishdesc() {
		return finishdesc;
	}
	
	@Field
	public void setfinishdesc(String finishdesc) {
		this.finishdesc = finishdesc;
	}

	@Field
	public Integer getsteptype() {
		return steptype;
	}

	@Field
	public void setsteptype(Integer steptype) {
		this.steptype = steptype;
	}
	
	@Field
	public Integer getstatus() {
		return status;
	}

	@Field
	public void setstatus(Integer status) {
		this.status = status;
	}
	
	/**
	 * Setting issuspended leaves suspendtime unchanged; the time changes only through its own
	 * setter.
	 */
	@Field
	public Integer getissuspended() {
		return issuspended;
	}

	@Field
	public void setissuspended(Integer issuspended) {
		this.issuspended = issuspended;
	}

	/**
	 * Date here is the imported java.util.Date, the same type that the other time fields spell out
	 * in full.
	 */
	@Field
	public Date getsuspendtime() {
		return suspendtime;
	}

	@Field
	public void setsuspendtime(Date suspendtime) {
		this.suspendtime = suspendtime;
	}

	@Field
	public Integer getfromrollback() {
		return fromrollback;
	}

	@Field
	public void setfromrollback(Integer fromrollback) {
		this.fromrollback = fromrollback;
	}

	@Field
	public String getsmallnote() {
		return smallnote;
	}

	@Field
	public void setsmallnote(String smallnote) {
		this.smallnote = smallnote;
	}
	
	@Field
	public Integer getsmallnotestatus() {
		return smallnotestatus;
	}

	@Field
	public void setsmallnotestatus(Integer smallnotestatus) {
		this.smallnotestatus = smallnotestatus;
	}
	
	@Field
	public String getsumremark() {
		return sumremark;
	}

	@Field
	public void setsumremark(String sumremark) {
		this.sumremark = sumremark;
	}
	/**
	 * Compare two syscode values with compareTo, not equals. equals also compares scale, so 1.0
	 * and 1.00 are unequal under equals but compareTo returns 0 for them.
	 */
	@Field
	public BigDecimal getownersyscode() {
		return ownersyscode;
	}
	@Field
	public void setownersyscode(BigDecimal ownersyscode) {
		this.ownersyscode = ownersyscode;
	}
	@Field
	public BigDecimal getcallersyscode() {
		return callersyscode;
	}
	@Field
	public void setcallersyscode(BigDecimal callersyscode) {
		this.callersyscode = callersyscode;
	}
	@Field
	public String getbranchjoinid() {
		return branchjoinid;
	}
	@Field
	public void setbranchjoinid(String branchjoinid) {
		this.branchjoinid = branchjoinid;
	}
	/**
	 * alermtime is declared with the other time fields, but its accessors sit near the end of the
	 * class. clone still copies it.
	 */
	@Field
	public java.util.Date getalermtime() {
		return alermtime;
	}
	@Field
	public void setalermtime(java.util.Date alermtime) {
		this.alermtime = alermtime;
	}
	/**
	 * Any Integer, including null, is stored. The codes listed in the field comment are not
	 * checked here.
	 */
	@Field
	public Integer getterminal() {
		return terminal;
	}
	@Field
	public void setterminal(Integer terminal) {
		this.terminal = terminal;
	}
	
	/**
	 * ownervirorg and ownervirorgname are declared after terminal rather than in the owner group.
	 * clone copies them last.
	 */
	@Field
	public String getownervirorg()
	{
		return ownervirorg;
	}
	@Field
	public void setownervirorg(String ownervirorg)
	{
		this.ownervirorg = ownervirorg;
	}
	@Field
	public String getownervirorgname()
	{
		return ownervirorgname;
	}
	@Field
	public void setownervirorgname(String ownervirorgname)
	{
		this.ownervirorgname = ownervirorgname;
	}
	
	/**
	 * Despite its name, this method takes a source and fills the receiver. It overloads rather
	 * than overrides Object.clone, and the class does not implement Cloneable. All 74 fields are
	 * copied through getter and setter pairs, so afterwards every field matches obj. The copy is
	 * shallow: Date and BigDecimal references are shared, so a Date mutated later shows in both
	 * objects. A null obj throws NullPointerException on the first getter, before any field
	 * changes. Passing the receiver itself leaves it unchanged.
	 */
	public lwfpcurrentstep clone(lwfpcurrentstep obj)
	{
		// The key is copied too, so the result carries obj's hsid. Set a new one afterwards if the
		// copy must be a separate record.
		this.sethsid(obj.gethsid());
		this.setentryid(obj.getentryid());
		this.setstepid(obj.getstepid());
		this.setstepname(obj.getstepname());
		this.setstepaliasname(obj.getstepaliasname());
		this.setenteractionid(obj.getenteractionid());
		this.setenteractionname(obj.getenteractionname());
		this.setoutactionid(obj.getoutactionid());
		this.setoutactionname(obj.getoutactionname());
		this.setoutactionaliasname(obj.getoutactionaliasname());
		// This copies the reference to obj's createtime, not a new Date. The same holds for the
		// other Date lines below.
		this.setcreatetime(obj.getcreatetime());
		this.setlimittime(obj.getlimittime());
		this.settimelimit(obj.gettimelimit());
		this.setfinishtime(obj.getfinishtime());
		this.setisexpired(obj.getisexpired());
		this.setowner(obj.getowner());
		this.setownername(obj.getownername());
		this.setownerposition(obj.getownerposition());
		this.setownerpositionname(obj.getownerpositionname());
		this.setownerorgan(obj.getownerorgan());
		this.setownerorganname(obj.getownerorganname());
		this.setownerrole(obj.getownerrole());
		this.setownerrolename(obj.getownerrolename());
		this.setcaller(obj.getcaller());
		this.setcallername(obj.getcallername());
		this.setcallerposition(obj.getcallerposition());
		this.setcallerpositionname(obj.getcallerpositionname());
		this.setcallerorgan(obj.getcallerorgan());
		this.setcallerorganname(obj.getcallerorganname());
		this.setcallerrole(obj.getcallerrole());
		this.setcallerrolename(obj.getcallerrolename());
		this.setrecid(obj.getrecid());
		this.setrealrecid(obj.getrealrecid());
		this.setpkcolumn(obj.getpkcolumn());
		this.setmodulename(obj.getmodulename());
		this.setprintmodulename(obj.getprintmodulename());
		this.setmetamodulename(obj.getmetamodulename());
		this.setsumtitle(obj.getsumtitle());
		this.setactrecid(obj.getactrecid());
		this.setactrealrecid(obj.getactrealrecid());
		this.setactpkcolumn(obj.getactpkcolumn());
		this.setactmodulename(obj.getactmodulename());
		this.setactprintmodule(obj.getactprintmodule());
		this.setactmetamodulename(obj.getactmetamodulename());
		this.setactsumtitle(obj.getactsumtitle());
		this.setreadtime(obj.getreadtime());
		this.setstepdesc(obj.getstepdesc());
		this.setudpmodulename(obj.getudpmodulename());
		this.setactudpmodulename(obj.getactudpmodulename());
		this.setmoduledistrubuteflag(obj.getmoduledistrubuteflag());
		this.setbepushback(obj.getbepushback());
		this.setreadstep(obj.getreadstep());
		this.setfinishstatus(obj.getfinishstatus());
		this.setender(obj.getender());
		this.setagent(obj.getagent());
		this.setagentname(obj.getagentname());
		this.setsubflowdone(obj.getsubflowdone());
		this.setsubflowentry(obj.getsubflowentry());
		this.setfinishdesc(obj.getfinishdesc());
		this.setsteptype(obj.getsteptype());
		this.setstatus(obj.getstatus());
		this.setissuspended(obj.getissuspended());
		this.setsuspendtime(obj.getsuspendtime());
		this.setfromrollback(obj.getfromrollback());
		this.setsmallnote(obj.getsmallnote());
		this.setsmallnotestatus(obj.getsmallnotestatus());
		this.setsumremark(obj.getsumremark());
		// callersyscode is set before ownersyscode, the reverse of their declaration order. The
		// setters are independent, so the order has no effect.
		this.setcallersyscode(obj.getcallersyscode());
		this.setownersyscode(obj.getownersyscode());
		this.setbranchjoinid(obj.getbranchjoinid());
		this.setalermtime(obj.getalermtime());
		this.setterminal(obj.getterminal());
		this.setownervirorg(obj.getownervirorg());
		this.setownervirorgname(obj.getownervirorgname());
		// Returning the receiver lets new lwfpcurrentstep().clone(src) produce a filled copy in
		// one expression.
		return this;
	}
}
