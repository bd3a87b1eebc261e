/*
 * Holds one lwfpstep record as a flat bean of 56 nullable properties, each kept in a private field
 * and exposed through a get/set pair marked with the LEAP DAL @Field annotation; stepid is also
 * marked @PK and @UUID. The class-level @EntityName and JAXB @XmlType both name it lwfpstep, and
 * Serializable lets instances pass through Java serialization. No accessor checks, converts or
 * derives anything: a getter returns exactly what its setter last stored, or null before that. The
 * clone method is the only member that works across properties: it copies every value from another
 * instance into this one and returns this.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * The same string, lwfpstep, goes to the DAL entity marker and to the JAXB type name. The JAXB
 * type is qualified by the namespace URI given next, so changing that URI changes the qualified
 * type name in any XML schema or documents built from this class.
 */
@EntityName(name = "lwfpstep")
@XmlType(name = "lwfpstep", namespace = "http://BO.LWFP.vendor.example")
public class lwfpstep implements Serializable
{
	/**
	 * Java serialization compares this value when reading an instance back. Changing it makes
	 * earlier serialized lwfpstep objects fail to deserialize with InvalidClassException, so it
	 * stays fixed even when properties are added.
	 */
	private static final long serialVersionUID = -2268118278342635614L;
	
	@Field @PK @UUID
	public String getstepid(){
		return this.stepid;
	}
	@Field @PK @UUID
	public void setstepid(String value){
		this.stepid = value;
	}
	@Field
	public String getflowid(){
		return this.flowid;
	}
	@Field
	public void setflowid(String value){
		this.flowid = value;
	}
	@Field
	public String getstepname(){
		return this.stepname;
	}
	@Field
	public void setstepname(String value){
		this.stepname = value;
	}
	@Field
	public String getaliasname(){
		return this.aliasname;
	}
	@Field
	public void setaliasname(String value){
		this.aliasname = value;
	}
	/**
	 * steptype is the first of the Integer properties. They are boxed, so a missing value stays
	 * null rather than becoming 0. Assigning a null result to an int variable throws
	 * NullPointerException, so callers unbox only after a null check.
	 */
	@Field
	public Integer getsteptype(){
		return this.steptype;
	}
	@Field
	public void setsteptype(Integer value){
		this.steptype = value;
	}
	@Field
	public Integer getsteplogic(){
		return this.steplogic;
	}
	@Field
	public void setsteplogic(Integer value){
		this.steplogic = value;
	}
	@Field
	public Integer getrighttostart(){
		return this.righttostart;
	}
	@Field
	public void setrighttostart(Integer value){
		this.righttostart = value;
	}
	@Field
	public Integer getrighttofinish(){
		return this.righttofinish;
	}
	@Field
	public void setrighttofinish(Integer value){
		this.righttofinish = value;
	}
	@Field
	public String getstepdesc(){
		return this.stepdesc;
	}
	@Field
	public void setstepdesc(String value){
		this.stepdesc = value;
	}
	/**
	 * timelimit is the only Long property in the class. Its value passes through the accessors
	 * untouched, with no unit conversion or range check against timelimittype or timelimitway.
	 */
	@Field
	public Long gettimelimit(){
		return this.timelimit;
	}
	@Field
	public void settimelimit(Long value){
		this.timelimit = value;
	}
	@Field
	public Integer gettimelimittype(){
		return this.timelimittype;
	}
	@Field
	public void settimelimittype(Integer value){
		this.timelimittype = value;
	}
	@Field
	public Integer getassignrule(){
		return this.assignrule;
	}
	@Field
	public void setassignrule(Integer value){
		this.assignrule = value;
	}
	@Field
	public Integer getassignploy(){
		return this.assignploy;
	}
	@Field
	public void setassignploy(Integer value){
		this.assignploy = value;
	}
	/**
	 * authfilteclass and authfilteclassname are stored independently. Setting one leaves the other
	 * unchanged, and the pulls, funcclass, pullbackclass and rollbackclass pairs below behave the
	 * same way.
	 */
	@Field
	public String getauthfilteclass(){
		return this.authfilteclass;
	}
	@Field
	public void setauthfilteclass(String value){
		this.authfilteclass = value;
	}
	@Field
	public String getauthfilteclassname(){
		return this.authfilteclassname;
	}
	@Field
	public void setauthfilteclassname(String value){
		this.authfilteclassname = value;
	}
	@Field
	public String getfuncclass(){
		return this.funcclass;
	}
	@Field
	public void setfuncclass(String value){
		this.funcclass = value;
	}
	@Field
	public String getfuncclassname(){
		return this.funcclassname;
	}
	@Field
	public void setfuncclassname(String value){
		this.funcclassname = value;
	}
	@Field
	public Integer getorgantreestyle(){
		return this.organtreestyle;
	}
	@Field
	public void setorgantreestyle(Integer value){
		this.organtreestyle = value;
	}
	/**
	 * organselecttype's accessors sit among the organtree properties, but its field is declared
	 * near the end and clone copies it late. Each step refers to the property by name, so position
	 * does not matter. Adding a property still takes three edits: a field, an annotated accessor
	 * pair and a line in clone.
	 */
	@Field
	public Integer getorganselecttype(){
		return this.organselecttype;
	}
	@Field
	public void setorganselecttype(Integer value){
		this.organselecttype = value;
	}
	@Field
	public Integer getorgantreelevels(){
		return this.organtreelevels;
	}
	@Field
	public void setorgantreelevels(Integer value){
		this.organtreelevels = value;
	}
	@Field
	public String getpullbackclass(){
		return this.pullbackclass;
	}
	@Field
	public void setpullbackclass(String value){
		this.pullbackclass = value;
	}
	@Field
	public String getpullbackclassname(){
		return this.pullbackclassname;
	}
	@Field
	public void setpullbackclassname(String value){
		this.pullbackclassname = value;
	}
	@Field
	public String getrollbackclass(){
		return this.rollbackclass;
	}
	@Field
	public void setrollbackclass(String value){
		this.rollbackclass = value;
	}
	@Field
	public String getrollbackclassname(){
		return this.rollbackclassname;
	}
	@Field
	public void setrollbackclassname(String value){
		this.rollbackclassname = value;
	}
	@Field
	public Integer getorgantreesinglecheck(){
		return this.organtreesinglecheck;
	}
	@Field
	public void setorgantreesinglecheck(Integer value){
		this.organtreesinglecheck = value;
	}
	/**
	 * The string properties ending in shellcodeid are plain references held as text. Nothing in
	 * this class looks them up, and two of them may hold the same value.
	 */
	@Field
	public String getauthshellcodeid(){
		return this.authshellcodeid;
	}
	@Field
	public void setauthshellcodeid(String value){
		this.authshellcodeid = value;
	}
	@Field
	public String getauth2ndshellcodeid(){
		return this.auth2ndshellcodeid;
	}
	@Field
	public void setauth2ndshellcodeid(String value){
		this.auth2ndshellcodeid = value;
	}
	@Field
	public String getshellcodeid(){
		return this.shellcodeid;
	}
	@Field
	public void setshellcodeid(String value){
		this.shellcodeid = value;
	}
	@Field
	public String getpullbackshellcodeid(){
		return this.pullbackshellcodeid;
	}
	@Field
	public void setpullbackshellcodeid(String value){
		this.pullbackshellcodeid = value;
	}
	@Field
	public String getrollbackshellcodeid(){
		return this.rollbackshellcodeid;
	}
	@Field
	public void setrollbackshellcodeid(String value){
		this.rollbackshellcodeid = value;
	}
	@Field
	public String getfinishshellcodeid(){
		return this.finishshellcodeid;
	}
	@Field
	public void setfinishshellcodeid(String value){
		this.finishshellcodeid = value;
	}
	@Field
	public Integer getorgantreedisable(){
		return this.organtreedisable;
	}
	@Field
	public void setorgantreedisable(Integer value){
		this.organtreedisable = value;
	}
	@Field
	public Integer getautosend(){
		return this.autosend;
	}
	@Field
	public void setautosend(Integer value){
		this.autosend = value;
	}
	@Field
	public Integer gettimelimitway(){
		return this.timelimitway;
	}
	@Field
	public void settimelimitway(Integer value){
		this.timelimitway = value;
	}
	@Field
	public String getjoinshellcodeid(){
		return this.joinshellcodeid;
	}
	@Field
	public void setjoinshellcodeid(String value){
		this.joinshellcodeid = value;
	}
	/**
	 * The properties whose names start with subflow are ordinary independent fields like the rest.
	 * This class does not enforce any relation between subflowtype and the other subflow values.
	 */
	@Field
	public Integer getsubflowtype(){
		return this.subflowtype;
	}
	@Field
	public void setsubflowtype(Integer value){
		this.subflowtype = value;
	}
	@Field
	public Integer getsubflowwordasnormal(){
		return this.subflowwordasnormal;
	}
	@Field
	public void setsubflowwordasnormal(Integer value){
		this.subflowwordasnormal = value;
	}
	@Field
	public String getsubflowbusinessid(){
		return this.subflowbusinessid;
	}
	@Field
	public void setsubflowbusinessid(String value){
		this.subflowbusinessid = value;
	}
	@Field
	public String getsubflowdtsshellcodeid(){
		return this.subflowdtsshellcodeid;
	}
	@Field
	public void setsubflowdtsshellcodeid(String value){
		this.subflowdtsshellcodeid = value;
	}
	@Field
	public Integer getsubflowdisplay(){
		return this.subflowdisplay;
	}
	@Field
	public void setsubflowdisplay(Integer value){
		this.subflowdisplay = value;
	}
	@Field
	public String getsubflowmainact(){
		return this.subflowmainact;
	}
	@Field
	public void setsubflowmainact(String value){
		this.subflowmainact = value;
	}
	@Field
	public String getsubflowmainactshell(){
		return this.subflowmainactshell;
	}
	@Field
	public void setsubflowmainactshell(String value){
		this.subflowmainactshell = value;
	}
	@Field
	public String getsubflowbackact(){
		return this.subflowbackact;
	}
	@Field
	public void setsubflowbackact(String value){
		this.subflowbackact = value;
	}
	@Field
	public String getsubflowbackactshell(){
		return this.subflowbackactshell;
	}
	@Field
	public void setsubflowbackactshell(String value){
		this.subflowbackactshell = value;
	}
	@Field
	public Integer getattachmentauth(){
		return this.attachmentauth;
	}
	@Field
	public void setattachmentauth(Integer value){
		this.attachmentauth = value;
	}
	@Field
	public Integer getattachmentreadonly(){
		return this.attachmentreadonly;
	}
	@Field
	public void setattachmentreadonly(Integer value){
		this.attachmentreadonly = value;
	}
	@Field
	public String getposition(){
		return this.position;
	}
	@Field
	public void setposition(String value){
		this.position = value;
	}
	@Field
	public String getwordbuttons(){
		return this.wordbuttons;
	}
	@Field
	public void setwordbuttons(String value){
		this.wordbuttons = value;
	}
	@Field
	public String getpullbackvalshell(){
		return this.pullbackvalshell;
	}
	@Field
	public void setpullbackvalshell(String value){
		this.pullbackvalshell = value;
	}
	@Field
	public String getsubflowshellcodeid(){
		return this.subflowshellcodeid;
	}
	@Field
	public void setsubflowshellcodeid(String value){
		this.subflowshellcodeid = value;
	}
	@Field
	public String getnextactordshell(){
		return this.nextactordshell;
	}
	@Field
	public void setnextactordshell(String value){
		this.nextactordshell = value;
	}
	@Field
	public Integer getopinionsignprefix(){
		return this.opinionsignprefix;
	}
	@Field
	public void setopinionsignprefix(Integer value){
		this.opinionsignprefix = value;
	}
	@Field
	public Integer getundertoporgan(){
		return this.undertoporgan;
	}
	@Field
	public void setundertoporgan(Integer value){
		this.undertoporgan = value;
	}
	@Field
	public Integer getfollowupatt(){
		return this.followupatt;
	}
	@Field
	public void setfollowupatt(Integer value){
		this.followupatt = value;
	}
	@Field
	public Integer getfollowupopinion(){
		return this.followupopinion;
	}
	@Field
	public void setfollowupopinion(Integer value){
		this.followupopinion = value;
	}
	/**
	 * alerm is the last accessor pair. Its spelling is the property name used by the field, the
	 * accessors and clone alike, so renaming any one of them means renaming all three.
	 */
	@Field
	public Integer getalerm(){
		return this.alerm;
	}
	@Field
	public void setalerm(Integer value){
		this.alerm = value;
	}
	
	/**
	 * None of these fields has an initializer, and the class declares no constructor. A new
	 * instance from the implicit no-arg constructor, which JAXB uses to create objects, therefore
	 * starts with every property null.
	 */
	private String stepid;
	private String flowid;
	private String stepname;
	private String aliasname;
	private Integer steptype;
	private Integer steplogic;
	private Integer righttostart;
	private Integer righttofinish;
	private String stepdesc;
	private Long timelimit;
	private Integer timelimittype;
	private Integer assignrule;
	private Integer assignploy;
	private String authfilteclass;
	private String authfilteclassname;
	private String funcclass;
	private String funcclassname;
	private Integer organtreestyle;
	private Integer organtreelevels;
	private String pullbackclass;
	private String pullbackclassname;
	private String rollbackclass;
	private String rollbackclassname;
	private Integer organtreesinglecheck;
	private String authshellcodeid;
	private String auth2ndshellcodeid;
	private String shellcodeid;
	private String pullbackshellcodeid;
	private String rollbackshellcodeid;
	private String finishshellcodeid;
	private Integer organtreedisable;
	private Integer autosend;
	private Integer timelimitway;
	private String joinshellcodeid;
	private Integer subflowtype;
	private Integer subflowwordasnormal;
	private String subflowbusinessid;
	private String subflowdtsshellcodeid;
	private Integer subflowdisplay;
	private String subflowmainact;
	private String subflowmainactshell;
	private String subflowbackact;
	private String subflowbackactshell;
	private Integer attachmentauth;
	private Integer attachmentreadonly;
	private String position;
	private String wordbuttons;
	private String pullbackvalshell;
	private String subflowshellcodeid;
	private Integer organselecttype;
	private String nextactordshell;
	private Integer opinionsignprefix;
	private Integer undertoporgan;
	private Integer followupatt;
	private Integer followupopinion;
	private Integer alerm;
	
	/**
	 * This overloads rather than overrides Object.clone, which takes no argument. It fills this
	 * existing object from source through the setters, so typical use is new
	 * lwfpstep().clone(other). The copy is shallow, but every field is an immutable String,
	 * Integer or Long. A later setter call on either object therefore never shows up in the other.
	 */
	public lwfpstep clone(lwfpstep source){
		// The key is copied too, so afterwards both objects carry the same stepid. If source is
		// null, this first getter call throws NullPointerException before any field of this has
		// changed. Passing this as source rewrites each value onto itself and changes nothing.
		this.setstepid(source.getstepid());
		this.setflowid(source.getflowid());
		this.setstepname(source.getstepname());
		this.setaliasname(source.getaliasname());
		this.setsteptype(source.getsteptype());
		this.setsteplogic(source.getsteplogic());
		this.setrighttostart(source.getrighttostart());
		this.setrighttofinish(source.getrighttofinish());
		this.setstepdesc(source.getstepdesc());
		this.settimelimit(source.gettimelimit());
		this.settimelimittype(source.gettimelimittype());
		this.setassignrule(source.getassignrule());
		this.setassignploy(source.getassignploy());
		this.setauthfilteclass(source.getauthfilteclass());
		this.setauthfilteclassname(source.getauthfilteclassname());
		this.setfuncclass(source.getfuncclass());
		this.setfuncclassname(source.getfuncclassname());
		this.setorgantreestyle(source.getorgantreestyle());
		this.setorgantreelevels(source.getorgantreelevels());
		this.setpullbackclass(source.getpullbackclass());
		this.setpullbackclassname(source.getpullbackclassname());
		this.setrollbackclass(source.getrollbackclass());
		this.setrollbackclassname(source.getrollbackclassname());
		this.setorgantreesinglecheck(source.getorgantreesinglecheck());
		this.setauthshellcodeid(source.getauthshellcodeid());
		this.setauth2ndshellcodeid(source.getauth2ndshellcodeid());
		this.setshellcodeid(source.getshellcodeid());
		this.setpullbackshellcodeid(source.getpullbackshellcodeid());
		this.setrollbackshellcodeid(source.getrollbackshellcodeid());
		this.setfinishshellcodeid(source.getfinishshellcodeid());
		this.setorgantreedisable(source.getorgantreedisable());
		this.setautosend(source.getautosend());
		this.settimelimitway(source.gettimelimitway());
		this.setjoinshellcodeid(source.getjoinshellcodeid());
		this.setsubflowtype(source.getsubflowtype());
		this.setsubflowwordasnormal(source.getsubflowwordasnormal());
		this.setsubflowbusinessid(source.getsubflowbusinessid());
		this.setsubflowdtsshellcodeid(source.getsubflowdtsshellcodeid());
		this.setsubflowdisplay(source.getsubflowdisplay());
		this.setsubflowmainact(source.getsubflowmainact());
		this.setsubflowmainactshell(source.getsubflowmainactshell());
		this.setsubflowbackact(source.getsubflowbackact());
		this.setsubflowbackactshell(source.getsubflowbackactshell());
		this.setattachmentauth(source.getattachmentauth());
		this.setattachmentreadonly(source.getattachmentreadonly());
		this.setposition(source.getposition());
		this.setwordbuttons(source.getwordbuttons());
		this.setpullbackvalshell(source.getpullbackvalshell());
		this.setsubflowshellcodeid(source.getsubflowshellcodeid());
		this.setorganselecttype(source.getorganselecttype());
		this.setnextactordshell(source.getnextactordshell());
		this.setopinionsignprefix(source.getopinionsignprefix());
		this.setundertoporgan(source.getundertoporgan());
		this.setfollowupatt(source.getfollowupatt());
		this.setfollowupopinion(source.getfollowupopinion());
		this.setalerm(source.getalerm());
		// Returning this lets the call be chained straight after construction or passed on
		// directly.
		return this;
	}
}
