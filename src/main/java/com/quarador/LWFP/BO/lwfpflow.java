/*
 * Describes one flow definition as a serializable record of fifty nullable fields. These cover
 * naming and creation data, a time limit, many Integer settings and many opaque String values.
 * Each field has a get/set pair marked @Field that only reads or assigns it, and the flowid pair
 * is also marked @PK and @UUID. No method validates or derives values, so a new instance starts
 * with every field null. clone copies every field from another instance and returns this.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

/**
 * 流程定义，本表用于记录与流程本身相关的信息，如流程名称、流程描述等。
 */
@EntityName(name = "lwfpflow")
@XmlType(name = "lwfpflow", namespace = "http://BO.LWFP.quarador.com")
public class lwfpflow implements Serializable {

	/**
	 * Serialization stream version; streams written under a different value are rejected on read,
	 * so keep this value as long as previously serialized flows must still load.
	 */
	private static final long serialVersionUID = -3323963119114772080L;

	/**
	 * Key of the definition; lwfpentry has a flowid String field of the same name and type.
	 */
	private String flowid;
	private String flowname;
	private String aliasname;// 流程别名
	private Date createtime;
	private String createstaff;
	private String flowdesc;
	/**
	 * A Long here, whereas lwfpentry has timelimit as a Date and limittime as a Long, so copying
	 * values between the classes by name alone would mismatch types.
	 */
	private Long timelimit;
	/**
	 * Like the other Integer settings in this class, this is boxed: null means unset, and unboxing
	 * it to int throws NullPointerException. The setters enforce no range.
	 */
	private Integer isvalid;
	private Integer onusing;
	private String uimodule;
	private Integer userprefix;
	private Integer userprefixlevel;
	private String delclass;
	private String delclassname;
	private Integer collapsedoc;
	/**
	 * One of five String fields ending in shellcodeid (del, remind, finish, restore, validate);
	 * this class only stores them and resolves none of them.
	 */
	private String delshellcodeid;
	private String urgefunc;
	private String remindshellcodeid;
	/**
	 * Nothing here ties reminddefaulttype to remindtype; each setter assigns only its own field.
	 */
	private Integer remindtype;
	private Integer reminddefaulttype;
	/**
	 * allowpushback, pushbacktype and pushbackshell are stored separately; the setters do not
	 * require the other two to be set only when allowpushback is.
	 */
	private Integer allowpushback;
	private Integer pushbacktype;
	private String pushbackshell;
	/**
	 * The String fields ending in btn or ico that follow are opaque text to this class, with no
	 * format check.
	 */
	private String savebtn;
	private String saveico;
	private String printbtn;
	private String printico;
	private String wordbtn;
	/**
	 * moduleparam and tabuiparam are free-form Strings that are never parsed here, so any
	 * structure they carry is decided by the code that reads them.
	 */
	private String moduleparam;
	private String favbtn;
	private Integer sendsmallnote;
	private String finishshellcodeid;
	private Integer actioncheck;
	private String restoreshellcodeid;
	/**
	 * This spelling is used by the field and both accessors, so callers must match it exactly.
	 */
	private Integer viewattachement;
	private Integer viewrelatedentry;
	private String validateshellcodeid;
	private String historybtn;
	private Integer handsign;
	private Integer atttype;
	private Integer formsfullsize;
	private String tabuiparam;
	private String delbtn;
	private String adddocbtn;
	private Integer viewsidebar;
	private String sendbtn;
	private String remindtemp;
	private String hisindex;
	private Integer followupatt;
	private Integer followupopinion;

	/**
	 * Needed for JAXB instantiation; leaves every field null.
	 */
	public lwfpflow() {
	}

	@Field
	@PK
	@UUID
	public String getflowid() {
		return this.flowid;
	}

	@Field
	@PK
	@UUID
	public void setflowid(String flowid) {
		this.flowid = flowid;
	}

	@Field
	public String getflowname() {
		return this.flowname;
	}

	@Field
	public void setflowname(String flowname) {
		this.flowname = flowname;
	}

	@Field
	public String getaliasname() {
		return aliasname;
	}

	@Field
	public void setaliasname(String aliasname) {
		this.aliasname = aliasname;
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
	public String getcreatestaff() {
		return this.createstaff;
	}

	@Field
	public void setcreatestaff(String createstaff) {
		this.createstaff = createstaff;
	}

	@Field
	public String getflowdesc() {
		return this.flowdesc;
	}

	@Field
	public void setflowdesc(String flowdesc) {
		this.flowdesc = flowdesc;
	}

	@Field
	public Long gettimelimit() {
		return this.timelimit;
	}

	@Field
	public void settimelimit(Long timelimit) {
		this.timelimit = timelimit;
	}

	@Field
	public Integer getisvalid() {
		return this.isvalid;
	}

	@Field
	public void setisvalid(Integer isvalid) {
		this.isvalid = isvalid;
	}

	@Field
	public Integer getonusing() {
		return this.onusing;
	}

	@Field
	public void setonusing(Integer onusing) {
		this.onusing = onusing;
	}

	@Field
	public String getuimodule() {
		return this.uimodule;
	}

	@Field
	public void setuimodule(String uimodule) {
		this.uimodule = uimodule;
	}

	/**
	 * Getter for userprefix; the userprefixlevel setter and getter come next, and the userprefix
	 * setter comes only after them.
	 */
	@Field
	public Integer getuserprefix() {
		return userprefix;
	}

	@Field
	public void setuserprefixlevel(Integer userprefixlevel) {
		this.userprefixlevel = userprefixlevel;
	}

	@Field
	public Integer getuserprefixlevel() {
		return this.userprefixlevel;
	}

	/**
	 * Setter for userprefix, separated from its getter by the userprefixlevel pair; each of these
	 * accessors touches only its own field.
	 */
	@Field
	public void setuserprefix(Integer userprefix) {
		this.userprefix = userprefix;
	}

	@Field
	public String getdelclass() {
		return this.delclass;
	}

	@Field
	public void setdelclass(String delclass) {
		this.delclass = delclass;
	}

	@Field
	public String getdelclassname() {
		return this.delclassname;
	}

	@Field
	public void setdelclassname(String delclassname) {
		this.delclassname = delclassname;
	}

	@Field
	public Integer getcollapsedoc() {
		return collapsedoc;
	}

	@Field
	public void setcollapsedoc(Integer collapsedoc) {
		this.collapsedoc = collapsedoc;
	}

	@Field
	public String getdelshellcodeid() {
		return delshellcodeid;
	}

	@Field
	public void setdelshellcodeid(String delshellcodeid) {
		this.delshellcodeid = delshellcodeid;
	}

	@Field
	public String geturgefunc() {
		return urgefunc;
	}

	@Field
	public void seturgefunc(String urgefunc) {
		this.urgefunc = urgefunc;
	}

	@Field
	public String getremindshellcodeid() {
		return remindshellcodeid;
	}

	@Field
	public void setremindshellcodeid(String remindshellcodeid) {
		this.remindshellcodeid = remindshellcodeid;
	}

	@Field
	public Integer getremindtype() {
		return remindtype;
	}

	@Field
	public void setremindtype(Integer remindtype) {
		this.remindtype = remindtype;
	}

	@Field
	public Integer getreminddefaulttype() {
		return reminddefaulttype;
	}

	@Field
	public void setreminddefaulttype(Integer reminddefaulttype) {
		this.reminddefaulttype = reminddefaulttype;
	}

	@Field
	public Integer getallowpushback() {
		return allowpushback;
	}

	@Field
	public void setallowpushback(Integer allowpushback) {
		this.allowpushback = allowpushback;
	}

	@Field
	public Integer getpushbacktype() {
		return pushbacktype;
	}

	@Field
	public void setpushbacktype(Integer pushbacktype) {
		this.pushbacktype = pushbacktype;
	}

	@Field
	public String getpushbackshell() {
		return pushbackshell;
	}

	@Field
	public void setpushbackshell(String pushbackshell) {
		this.pushbackshell = pushbackshell;
	}

	@Field
	public String getsavebtn() {
		return savebtn;
	}

	@Field
	public void setsavebtn(String savebtn) {
		this.savebtn = savebtn;
	}

	@Field
	public String getsaveico() {
		return saveico;
	}

	@Field
	public void setsaveico(String saveico) {
		this.saveico = saveico;
	}

	@Field
	public String getprintbtn() {
		return printbtn;
	}

	@Field
	public void setprintbtn(String printbtn) {
		this.printbtn = printbtn;
	}

	@Field
	public String getprintico() {
		return printico;
	}

	@Field
	public void setprintico(String printico) {
		this.printico = printico;
	}

	@Field
	public String getwordbtn() {
		return wordbtn;
	}

	@Field
	public void setwordbtn(String wordbtn) {
		this.wordbtn = wordbtn;
	}

	@Field
	public String getmoduleparam() {
		return moduleparam;
	}

	@Field
	public void setmoduleparam(String moduleparam) {
		this.moduleparam = moduleparam;
	}

	@Field
	public String getfavbtn() {
		return favbtn;
	}

	@Field
	public void setfavbtn(String favbtn) {
		this.favbtn = favbtn;
	}

	@Field
	public Integer getsendsmallnote() {
		return sendsmallnote;
	}

	@Field
	public void setsendsmallnote(Integer sendsmallnote) {
		this.sendsmallnote = sendsmallnote;
	}

	@Field
	public String getfinishshellcodeid() {
		return finishshellcodeid;
	}

	@Field
	public void setfinishshellcodeid(String finishshellcodeid) {
		this.finishshellcodeid = finishshellcodeid;
	}

	@Field
	public Integer getactioncheck() {
		return actioncheck;
	}

	@Field
	public void setactioncheck(Integer actioncheck) {
		this.actioncheck = actioncheck;
	}

	@Field
	public String getrestoreshellcodeid() {
		return restoreshellcodeid;
	}

	@Field
	public void setrestoreshellcodeid(String restoreshellcodeid) {
		this.restoreshellcodeid = restoreshellcodeid;
	}

	@Field
	public Integer getviewattachement() {
		return viewattachement;
	}

	@Field
	public void setviewattachement(Integer viewattachement) {
		this.viewattachement = viewattachement;
	}

	@Field
	public Integer getviewrelatedentry() {
		return viewrelatedentry;
	}

	@Field
	public void setviewrelatedentry(Integer viewrelatedentry) {
		this.viewrelatedentry = viewrelatedentry;
	}

	@Field
	public String getvalidateshellcodeid() {
		return validateshellcodeid;
	}

	@Field
	public void setvalidateshellcodeid(String validateshellcodeid) {
		this.validateshellcodeid = validateshellcodeid;
	}

	@Field
	public String gethistorybtn() {
		return historybtn;
	}

	@Field
	public void sethistorybtn(String historybtn) {
		this.historybtn = historybtn;
	}

	@Field
	public Integer gethandsign() {
		return handsign;
	}

	@Field
	public void sethandsign(Integer handsign) {
		this.handsign = handsign;
	}

	@Field
	public Integer getatttype() {
		return atttype;
	}

	@Field
	public void setatttype(Integer atttype) {
		this.atttype = atttype;
	}

	@Field
	public Integer getformsfullsize() {
		return formsfullsize;
	}

	@Field
	public void setformsfullsize(Integer formsfullsize) {
		this.formsfullsize = formsfullsize;
	}

	@Field
	public String gettabuiparam() {
		return tabuiparam;
	}

	@Field
	public void settabuiparam(String tabuiparam) {
		this.tabuiparam = tabuiparam;
	}

	@Field
	public String getdelbtn() {
		return delbtn;
	}

	@Field
	public void setdelbtn(String delbtn) {
		this.delbtn = delbtn;
	}

	@Field
	public String getadddocbtn() {
		return adddocbtn;
	}

	@Field
	public void setadddocbtn(String adddocbtn) {
		this.adddocbtn = adddocbtn;
	}

	@Field
	public Integer getviewsidebar() {
		return viewsidebar;
	}

	@Field
	public void setviewsidebar(Integer viewsidebar) {
		this.viewsidebar = viewsidebar;
	}

	@Field
	public String getsendbtn() {
		return sendbtn;
	}

	@Field
	public void setsendbtn(String sendbtn) {
		this.sendbtn = sendbtn;
	}

	@Field
	public String getremindtemp() {
		return remindtemp;
	}

	@Field
	public void setremindtemp(String remindtemp) {
		this.remindtemp = remindtemp;
	}

	@Field
	public String gethisindex() {
		return hisindex;
	}

	@Field
	public void sethisindex(String hisindex) {
		this.hisindex = hisindex;
	}

	@Field
	public Integer getfollowupatt() {
		return followupatt;
	}

	@Field
	public void setfollowupatt(Integer followupatt) {
		this.followupatt = followupatt;
	}

	@Field
	public Integer getfollowupopinion() {
		return followupopinion;
	}

	@Field
	public void setfollowupopinion(Integer followupopinion) {
		this.followupopinion = followupopinion;
	}

	/**
	 * Copies all fifty fields from source into this object through the setters and returns this,
	 * so new lwfpflow().clone(src) gives a field-by-field copy. The calls do not follow
	 * declaration order, which has no effect because every setter is a plain assignment. A null
	 * source throws NullPointerException on the first getter, before any field changes.
	 */
	public lwfpflow clone(lwfpflow source) {
		this.setflowid(source.getflowid());
		this.setflowname(source.getflowname());
		this.setaliasname(source.getaliasname());
		// createtime is a mutable Date copied by reference, so the copy and the source share it,
		// and a setTime on either changes both.
		this.setcreatetime(source.getcreatetime());
		this.setcreatestaff(source.getcreatestaff());
		this.setflowdesc(source.getflowdesc());
		this.settimelimit(source.gettimelimit());
		this.setisvalid(source.getisvalid());
		this.setonusing(source.getonusing());
		this.setuimodule(source.getuimodule());
		this.setuserprefix(source.getuserprefix());
		this.setuserprefixlevel(source.getuserprefixlevel());
		this.setdelclass(source.getdelclass());
		this.setdelclassname(source.getdelclassname());
		this.setcollapsedoc(source.getcollapsedoc());
		this.setdelshellcodeid(source.getdelshellcodeid());
		this.seturgefunc(source.geturgefunc());
		this.setremindshellcodeid(source.getremindshellcodeid());
		this.setremindtype(source.getremindtype());
		this.setreminddefaulttype(source.getreminddefaulttype());
		this.setallowpushback(source.getallowpushback());
		this.setpushbacktype(source.getpushbacktype());
		this.setsavebtn(source.getsavebtn());
		this.setsaveico(source.getsaveico());
		this.setprintbtn(source.getprintbtn());
		this.setprintico(source.getprintico());
		this.setwordbtn(source.getwordbtn());
		this.setfavbtn(source.getfavbtn());
		this.setsendsmallnote(source.getsendsmallnote());
		this.setfinishshellcodeid(source.getfinishshellcodeid());
		this.setactioncheck(source.getactioncheck());
		this.setrestoreshellcodeid(source.getrestoreshellcodeid());
		this.setviewattachement(source.getviewattachement());
		this.setviewrelatedentry(source.getviewrelatedentry());
		this.setvalidateshellcodeid(source.getvalidateshellcodeid());
		this.sethistorybtn(source.gethistorybtn());
		this.sethandsign(source.gethandsign());
		this.setatttype(source.getatttype());
		// moduleparam is copied out of declaration order. A new field can be added anywhere in
		// this method, but one left out keeps this object's previous value.
		this.setmoduleparam(source.getmoduleparam());
		this.setformsfullsize(source.getformsfullsize());
		this.settabuiparam(source.gettabuiparam());
		this.setdelbtn(source.getdelbtn());
		this.setpushbackshell(source.getpushbackshell());
		this.setadddocbtn(source.getadddocbtn());
		this.setviewsidebar(source.getviewsidebar());
		this.setsendbtn(source.getsendbtn());
		this.setremindtemp(source.getremindtemp());
		this.sethisindex(source.gethisindex());
		this.setfollowupatt(source.getfollowupatt());
		this.setfollowupopinion(source.getfollowupopinion());
		// Returning this allows further setters to be chained after the copy.
		return this;
	}
}
