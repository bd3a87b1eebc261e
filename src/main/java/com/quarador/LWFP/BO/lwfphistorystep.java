/*
 * Holds one lwfphistorystep record as a plain serializable bean. It has a string key, hsid, and
 * more than seventy descriptive fields, each behind a getter and setter pair that only stores or
 * returns its field. The class annotations set the entity and XML type names, and every accessor
 * is annotated with @Field. No accessor validates, converts or derives a value, so a read returns
 * exactly the reference last stored, and a field never set reads as null. The clone method fills
 * this instance from another one through the same accessors and returns this instance.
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

@EntityName(name = "lwfphistorystep")
@ChangedLog
@XmlType(name = "lwfphistorystep", namespace = "http://BO.LWFP.quarador.com")
public class lwfphistorystep implements Serializable
{
	/**
	 * Kept fixed so that instances serialized before a field was added or removed still
	 * deserialize; changing this number makes existing serialized instances fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5234152028827732272L;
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
	 * The Date fields (createtime, timelimit, finishtime, readtime, suspendtime, alermtime) hold
	 * mutable java.util.Date objects, and the accessors pass these references through without
	 * copying them.
	 */
	private Date createtime;
	/**
	 * limittime is a Long, while timelimit below is a Date; the class stores them separately and
	 * never computes one from the other.
	 */
	private Long limittime;
	private Date timelimit;
	private Date finishtime;
	/**
	 * isexpired and the other Integer fields (readstep, finishstatus, subflowdone, steptype,
	 * status, issuspended, fromrollback, smallnotestatus, terminal) are wrapper types, so null is
	 * a state distinct from every number. The class puts no range on them, and auto-unboxing an
	 * unset one to int throws NullPointerException.
	 */
	private Integer isexpired;
	/**
	 * The owner fields through ownerrolename pair an id with a name for the owner, position, organ
	 * and role; setting an id never touches its matching name, so a pair stays consistent only if
	 * callers set both.
	 */
	private String owner;
	private String ownername;
	private String ownerposition;
	private String ownerpositionname;
	private String ownerorgan;
	private String ownerorganname;
	private String ownerrole;
	private String ownerrolename;
	/**
	 * The caller fields mirror the owner set one for one, again with nothing linking each id to
	 * its name.
	 */
	private String caller;
	private String callername;
	private String callerposition;
	private String callerpositionname;
	private String callerorgan;
	private String callerorganname;
	private String callerrole;
	private String callerrolename;
	/**
	 * recid through sumtitle have a parallel set prefixed act, from actrecid to actsumtitle; that
	 * set's print field is actprintmodule, and since accessor names follow field names exactly,
	 * any lookup by name must use that spelling.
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
	private Date readtime;
	private String stepdesc;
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
	 * ownersyscode and callersyscode are BigDecimal, whose equals also compares scale, so 1.0 and
	 * 1.00 are unequal under equals but equal under compareTo.
	 */
	private BigDecimal ownersyscode;
	private BigDecimal callersyscode;
	private String branchjoinid;
	private Date alermtime;
	private Integer terminal;
	private String ownervirorg;
	private String ownervirorgname;
	
	@Field
	@PK
	@UUID
	public String gethsid()
	{
		return hsid;
	}
	
	/**
	 * Repeats the getter's three annotations on the setter, so both accessors of the key are
	 * marked the same way.
	 */
	@Field
	@PK
	@UUID
	public void sethsid(String hsid)
	{
		this.hsid = hsid;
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
	public String getstepid()
	{
		return stepid;
	}
	
	@Field
	public void setstepid(String stepid)
	{
		this.stepid = stepid;
	}
	
	@Field
	public String getstepname()
	{
		return stepname;
	}
	
	@Field
	public void setstepname(String stepname)
	{
		this.stepname = stepname;
	}
	
	@Field
	public String getstepaliasname()
	{
		return stepaliasname;
	}
	
	@Field
	public void setstepaliasname(String stepaliasname)
	{
		this.stepaliasname = stepaliasname;
	}
	
	@Field
	public String getenteractionid()
	{
		return enteractionid;
	}
	
	@Field
	public void setenteractionid(String enteractionid)
	{
		this.enteractionid = enteractionid;
	}

	@Field
	public String getenteractionname()
	{
		return enteractionname;
	}
	
	@Field
	public void setenteractionname(String enteractionname)
	{
		this.enteractionname = enteractionname;
	}
	
	@Field
	public String getoutactionid()
	{
		return outactionid;
	}
	
	@Field
	public void setoutactionid(String outactionid)
	{
		this.outactionid = outactionid;
	}
	
	@Field
	public String getoutactionname()
	{
		return outactionname;
	}
	
	@Field
	public void setoutactionname(String outactionname)
	{
		this.outactionname = outactionname;
	}
	
	@Field
	public String getoutactionaliasname()
	{
		return outactionaliasname;
	}
	
	@Field
	public void setoutactionaliasname(String outactionaliasname)
	{
		this.outactionaliasname = outactionaliasname;
	}	
	
	/**
	 * Returns the stored Date itself, so a caller that mutates it changes this entity as well;
	 * every Date getter here behaves the same way.
	 */
	@Field
	public Date getcreatetime()
	{
		return createtime;
	}
	
	/**
	 * Stores the caller's Date reference, not a copy, so later changes the caller makes to that
	 * object show up here.
	 */
	@Field
	public void setcreatetime(Date createtime)
	{
		this.createtime = createtime;
	}
	
	/**
	 * May return null when never set; unboxing the result to a primitive long then throws
	 * NullPointerException.
	 */
	@Field
	public Long getlimittime()
	{
		return limittime;
	}
	
	@Field
	public void setlimittime(Long limittime)
	{
		this.limittime = limittime;
	}
	
	@Field
	public Date gettimelimit()
	{
		return timelimit;
	}
	
	@Field
	public void settimelimit(Date timelimit)
	{
		this.timelimit = timelimit;
	}
	
	@Field
	public Date getfinishtime()
	{
		return finishtime;
	}
	
	@Field
	public void setfinishtime(Date finishtime)
	{
		this.finishtime = finishtime;
	}
	
	@Field
	public Integer getisexpired()
	{
		return isexpired;
	}
	
	@Field
	public void setisexpired(Integer isexpired)
	{
		this.isexpired = isexpired;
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
	public String getownerpositionname()
	{
		return ownerpositionname;
	}
	
	@Field
	public void setownerpositionname(String ownerpositionname)
	{
		this.ownerpositionname = ownerpositionname;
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
	public String getownerrole()
	{
		return ownerrole;
	}
	
	@Field
	public void setownerrole(String ownerrole)
	{
		this.ownerrole = ownerrole;
	}
	
	@Field
	public String getownerrolename()
	{
		return ownerrolename;
	}
	
	@Field
	public void setownerrolename(String ownerrolename)
	{
		this.ownerrolename = ownerrolename;
	}
	
	@Field
	public String getcaller()
	{
		return caller;
	}
	
	@Field
	public void setcaller(String caller)
	{
		this.caller = caller;
	}
	
	@Field
	public String getcallername()
	{
		return callername;
	}
	
	@Field
	public void setcallername(String callername)
	{
		this.callername = callername;
	}
	
	@Field
	public String getcallerposition()
	{
		return callerposition;
	}
	
	@Field
	public void setcallerposition(String callerposition)
	{
		this.callerposition = callerposition;
	}
	
	@Field
	public String getcallerpositionname()
	{
		return callerpositionname;
	}
	
	@Field
	public void setcallerpositionname(String callerpositionname)
	{
		this.callerpositionname = callerpositionname;
	}
	
	@Field
	public String getcallerorgan()
	{
		return callerorgan;
	}
	
	@Field
	public void setcallerorgan(String callerorgan)
	{
		this.callerorgan = callerorgan;
	}
	
	@Field
	public String getcallerorganname()
	{
		return callerorganname;
	}
	
	@Field
	public void setcallerorganname(String callerorganname)
	{
		this.callerorganname = callerorganname;
	}

	@Field
	public String getcallerrole()
	{
		return callerrole;
	}
	
	@Field
	public void setcallerrole(String callerrole)
	{
		this.callerrole = callerrole;
	}

	@Field
	public String getcallerrolename()
	{
		return callerrolename;
	}
	
	@Field
	public void setcallerrolename(String callerrolename)
	{
		this.callerrolename = callerrolename;
	}
	
	@Field
	public String getrecid()
	{
		return recid;
	}
	
	@Field
	public void setrecid(String recid)
	{
		this.recid = recid;
	}
	
	@Field
	public String getrealrecid()
	{
		return realrecid;
	}
	
	@Field
	public void setrealrecid(String realrecid)
	{
		this.realrecid = realrecid;
	}
	
	@Field
	public String getpkcolumn()
	{
		return pkcolumn;
	}
	
	@Field
	public void setpkcolumn(String pkcolumn)
	{
		this.pkcolumn = pkcolumn;
	}
	
	@Field
	public String getmodulename()
	{
		return modulename;
	}
	
	@Field
	public void setmodulename(String modulename)
	{
		this.modulename = modulename;
	}
	
	@Field
	public String getprintmodulename()
	{
		return printmodulename;
	}
	
	@Field
	public void setprintmodulename(String printmodulename)
	{
		this.printmodulename = printmodulename;
	}
	
	@Field
	public String getmetamodulename()
	{
		return metamodulename;
	}
	
	@Field
	public void setmetamodulename(String metamodulename)
	{
		this.metamodulename = metamodulename;
	}
	
	@Field
	public String getsumtitle()
	{
		return sumtitle;
	}
	
	@Field
	public void setsumtitle(String sumtitle)
	{
		this.sumtitle = sumtitle;
	}
	
	@Field
	public String getactrecid()
	{
		return actrecid;
	}
	
	@Field
	public void setactrecid(String actrecid)
	{
		this.actrecid = actrecid;
	}
	
	@Field
	public String getactrealrecid()
	{
		return actrealrecid;
	}
	
	@Field
	public void setactrealrecid(String actrealrecid)
	{
		this.actrealrecid = actrealrecid;
	}
	
	@Field
	public String getactpkcolumn()
	{
		return actpkcolumn;
	}
	
	@Field
	public void setactpkcolumn(String actpkcolumn)
	{
		this.actpkcolumn = actpkcolumn;
	}
	
	@Field
	public String getactmodulename()
	{
		return actmodulename;
	}
	
	@Field
	public void setactmodulename(String actmodulename)
	{
		this.actmodulename = actmodulename;
	}
	
	@Field
	public String getactprintmodule()
	{
		return actprintmodule;
	}
	
	@Field
	public void setactprintmodule(String actprintmodule)
	{
		this.actprintmodule = actprintmodule;
	}
	
	@Field
	public String getactmetamodulename()
	{
		return actmetamodulename;
	}
	
	@Field
	public void setactmetamodulename(String actmetamodulename)
	{
		this.actmetamodulename = actmetamodulename;
	}
	
	@Field
	public String getactsumtitle()
	{
		return actsumtitle;
	}
	
	@Field
	public void setactsumtitle(String actsumtitle)
	{
		this.actsumtitle = actsumtitle;
	}
	
	@Field
	public Date getreadtime()
	{
		return readtime;
	}
	
	@Field
	public void setreadtime(Date readtime)
	{
		this.readtime = readtime;
	}
	
	@Field
	public String getstepdesc()
	{
		return stepdesc;
	}
	
	@Field
	public void setstepdesc(String stepdesc)
	{
		this.stepdesc = stepdesc;
	}
	
	@Field
	public String getudpmodulename()
	{
		return udpmodulename;
	}
	
	@Field
	public void setudpmodulename(String udpmodulename)
	{
		this.udpmodulename = udpmodulename;
	}
	
	@Field
	public String getactudpmodulename()
	{
		return actudpmodulename;
	}
	
	@Field
	public void setactudpmodulename(String actudpmodulename)
	{
		this.actudpmodulename = actudpmodulename;
	}
	
	@Field
	public String getmoduledistrubuteflag()
	{
		return moduledistrubuteflag;
	}
	
	@Field
	public void setmoduledistrubuteflag(String moduledistrubuteflag)
	{
		this.moduledistrubuteflag = moduledistrubuteflag;
	}
	
	@Field
	public String getbepushback()
	{
		return bepushback;
	}
	
	@Field
	public void setbepushback(String bepushback)
	{
		this.bepushback = bepushback;
	}
	
	@Field
	public Integer getreadstep()
	{
		return readstep;
	}
	
	@Field
	public void setreadstep(Integer readstep)
	{
		this.readstep = readstep;
	}
	
	@Field
	public Integer getfinishstatus()
	{
		return finishstatus;
	}
	
	@Field
	public void setfinishstatus(Integer finishstatus)
	{
		this.finishstatus = finishstatus;
	}
	
	@Field
	public String getender()
	{
		return ender;
	}
	
	@Field
	public void setender(String ender)
	{
		this.ender = ender;
	}
	
	@Field
	public String getagent()
	{
		return agent;
	}
	
	@Field
	public void setagent(String agent)
	{
		this.agent = agent;
	}
	
	@Field
	public String getagentname()
	{
		return agentname;
	}
	
	@Field
	public void setagentname(String agentname)
	{
		this.agentname = agentname;
	}
	
	@Field
	public Integer getsubflowdone()
	{
		return subflowdone;
	}
	
	@Field
	public void setsubflowdone(Integer subflowdone)
	{
		this.subflowdone = subflowdone;
	}
	
	@Field
	public String getsubflowentry()
	{
		return subflowentry;
	}
	
	@Field
	public void setsubflowentry(String subflowentry)
	{
		this.subflowentry = subflowentry;
	}
	
	@Field
	public String getfinishdesc()
	{
		return finishdesc;
	}
	
	@Field
	public void setfinishdesc(String finishdesc)
	{
		this.finishdesc = finishdesc;
	}
	
	@Field
	public Integer getsteptype()
	{
		return steptype;
	}
	
	@Field
	public void setsteptype(Integer steptype)
	{
		this.steptype = steptype;
	}
	
	@Field
	public Integer getstatus()
	{
		return status;
	}
	
	@Field
	public void setstatus(Integer status)
	{
		this.status = status;
	}
	
	@Field
	public Integer getissuspended()
	{
		return issuspended;
	}
	
	@Field
	public void setissuspended(Integer issuspended)
	{
		this.issuspended = issuspended;
	}
	
	@Field
	public Date getsuspendtime()
	{
		return suspendtime;
	}
	
	@Field
	public void setsuspendtime(Date suspendtime)
	{
		this.suspendtime = suspendtime;
	}
	
	@Field
	public Integer getfromrollback()
	{
		return fromrollback;
	}
	
	@Field
	public void setfromrollback(Integer fromrollback)
	{
		this.fromrollback = fromrollback;
	}
	
	@Field
	public String getsmallnote()
	{
		return smallnote;
	}
	
	@Field
	public void setsmallnote(String smallnote)
	{
		this.smallnote = smallnote;
	}
	
	@Field
	 public Integer getsmallnotestatus()
	 {
	  return smallnotestatus;
	 }

	 @Field
	 public void setsmallnotestatus(Integer smallnotestatus)
	 {
	  this.smallnotestatus = smallnotestatus;
	 }
	
	@Field
	public String getsumremark()
	{
		return sumremark;
	}
	
	@Field
	public void setsumremark(String sumremark)
	{
		this.sumremark = sumremark;
	}

	/**
	 * Unlike the Date fields, sharing this reference is harmless because BigDecimal is immutable.
	 */
	@Field
	public BigDecimal getownersyscode()
	{
		return ownersyscode;
	}

	@Field
	public void setownersyscode(BigDecimal ownersyscode)
	{
		this.ownersyscode = ownersyscode;
	}

	@Field
	public BigDecimal getcallersyscode()
	{
		return callersyscode;
	}

	@Field
	public void setcallersyscode(BigDecimal callersyscode)
	{
		this.callersyscode = callersyscode;
	}

	@Field
	public String getbranchjoinid()
	{
		return branchjoinid;
	}

	@Field
	public void setbranchjoinid(String branchjoinid)
	{
		this.branchjoinid = branchjoinid;
	}

	@Field
	public Date getalermtime()
	{
		return alermtime;
	}

	@Field
	public void setalermtime(Date alermtime)
	{
		this.alermtime = alermtime;
	}
	 
	@Field
	public Integer getterminal()
	{
		return terminal;
	}

	@Field
	public void setterminal(Integer terminal)
	{
		this.terminal = terminal;
	}
	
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
	
	// Copies every field of src into this instance and returns it.
	public lwfphistorystep clone(lwfphistorystep src)
	{
		// Copying runs through the public getters and setters, so a null src throws
		// NullPointerException on this first call. hsid is copied too, so both instances end up
		// holding the same key value.
		sethsid(src.gethsid());
		setentryid(src.getentryid());
		setstepid(src.getstepid());
		setstepname(src.getstepname());
		setstepaliasname(src.getstepaliasname());
		setenteractionid(src.getenteractionid());
		setenteractionname(src.getenteractionname());
		setoutactionid(src.getoutactionid());
		setoutactionname(src.getoutactionname());
		setoutactionaliasname(src.getoutactionaliasname());
		// Dates are shared, not duplicated: after the copy, mutating createtime through either
		// instance changes both. Strings, wrapper numbers and BigDecimal are immutable, so sharing
		// those has no such effect.
		setcreatetime(src.getcreatetime());
		setlimittime(src.getlimittime());
		settimelimit(src.gettimelimit());
		setfinishtime(src.getfinishtime());
		setisexpired(src.getisexpired());
		setowner(src.getowner());
		setownername(src.getownername());
		setownerposition(src.getownerposition());
		setownerpositionname(src.getownerpositionname());
		setownerorgan(src.getownerorgan());
		setownerorganname(src.getownerorganname());
		setownerrole(src.getownerrole());
		setownerrolename(src.getownerrolename());
		setcaller(src.getcaller());
		setcallername(src.getcallername());
		setcallerposition(src.getcallerposition());
		setcallerpositionname(src.getcallerpositionname());
		setcallerorgan(src.getcallerorgan());
		setcallerorganname(src.getcallerorganname());
		setcallerrole(src.getcallerrole());
		setcallerrolename(src.getcallerrolename());
		setrecid(src.getrecid());
		setrealrecid(src.getrealrecid());
		setpkcolumn(src.getpkcolumn());
		setmodulename(src.getmodulename());
		setprintmodulename(src.getprintmodulename());
		setmetamodulename(src.getmetamodulename());
		setsumtitle(src.getsumtitle());
		setactrecid(src.getactrecid());
		setactrealrecid(src.getactrealrecid());
		setactpkcolumn(src.getactpkcolumn());
		setactmodulename(src.getactmodulename());
		setactprintmodule(src.getactprintmodule());
		setactmetamodulename(src.getactmetamodulename());
		setactsumtitle(src.getactsumtitle());
		setreadtime(src.getreadtime());
		setstepdesc(src.getstepdesc());
		setudpmodulename(src.getudpmodulename());
		setactudpmodulename(src.getactudpmodulename());
		setmoduledistrubuteflag(src.getmoduledistrubuteflag());
		setbepushback(src.getbepushback());
		setreadstep(src.getreadstep());
		setfinishstatus(src.getfinishstatus());
		setender(src.getender());
		setagent(src.getagent());
		setagentname(src.getagentname());
		setsubflowdone(src.getsubflowdone());
		setsubflowentry(src.getsubflowentry());
		setfinishdesc(src.getfinishdesc());
		setsteptype(src.getsteptype());
		setstatus(src.getstatus());
		setissuspended(src.getissuspended());
		setsuspendtime(src.getsuspendtime());
		setfromrollback(src.getfromrollback());
		setsmallnote(src.getsmallnote());
		setsmallnotestatus(src.getsmallnotestatus());
		setsumremark(src.getsumremark());
		// callersyscode is copied before ownersyscode, the reverse of their declaration order; the
		// setters are independent, so this order has no effect on the result.
		setcallersyscode(src.getcallersyscode());
		setownersyscode(src.getownersyscode());
		setbranchjoinid(src.getbranchjoinid());
		setalermtime(src.getalermtime());
		setterminal(src.getterminal());
		setownervirorg(src.getownervirorg());
		// A field added to the class needs its own line in this method; otherwise clone leaves
		// that field holding whatever value this instance already had.
		setownervirorgname(src.getownervirorgname());
		// Returns this rather than a new object, so x.clone(y) overwrites x, and x.clone(x) leaves
		// x unchanged. Because it takes an argument, it overloads Object.clone instead of
		// overriding it, and the class does not implement Cloneable.
		return this;
	}
}
