/*
 * Persistent entity for one workflow action, holding 32 nullable String and Integer properties
 * behind lowercase get/set pairs marked @Field, with actionid also marked @PK and @UUID.
 * @EntityName and @XmlType give it the same name for the data layer and for JAXB. clone copies
 * every property from another instance into this one and returns this. StepChain reads onlycc to
 * decide whether a self-addressed pending step is kept.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpaction")
@XmlType(name = "lwfpaction", namespace = "http://BO.LWFP.quarador.com")
public class lwfpaction
		implements Serializable
{
	/**
	 * Fixed by the Java serialization rules, so that streams written by instances with the same
	 * field layout stay readable after recompiling.
	 */
	private static final long serialVersionUID = -8819675088467674714L;

	public lwfpaction()
	{
	}

	private String actionid;

	@Field
	@PK
	@UUID
	public String getactionid()
	{
		return this.actionid;
	}

	@Field
	@PK
	@UUID
	public void setactionid(String value)
	{
		this.actionid = value;
	}

	private String flowid;

	@Field
	public String getflowid()
	{
		return this.flowid;
	}

	@Field
	public void setflowid(String value)
	{
		this.flowid = value;
	}

	private String srcstepid;

	@Field
	public String getsrcstepid()
	{
		return this.srcstepid;
	}

	@Field
	public void setsrcstepid(String value)
	{
		this.srcstepid = value;
	}

	private String trgstepid;

	@Field
	public String gettrgstepid()
	{
		return this.trgstepid;
	}

	@Field
	public void settrgstepid(String value)
	{
		this.trgstepid = value;
	}

	private String actionname;

	@Field
	public String getactionname()
	{
		return this.actionname;
	}

	@Field
	public void setactionname(String value)
	{
		this.actionname = value;
	}

	private String aliasname;

	@Field
	public String getaliasname()
	{
		return this.aliasname;
	}

	@Field
	public void setaliasname(String value)
	{
		this.aliasname = value;
	}

	private String aliasname2;

	@Field
	public String getaliasname2()
	{
		return this.aliasname2;
	}

	@Field
	public void setaliasname2(String value)
	{
		this.aliasname2 = value;
	}

	private String actiondesc;

	@Field
	public String getactiondesc()
	{
		return this.actiondesc;
	}

	@Field
	public void setactiondesc(String value)
	{
		this.actiondesc = value;
	}

	private String validateclass;

	@Field
	public String getvalidateclass()
	{
		return this.validateclass;
	}

	@Field
	public void setvalidateclass(String value)
	{
		this.validateclass = value;
	}

	/**
	 * Like every numeric property here, this is an Integer that may be null, so callers that unbox
	 * it must check first, as StepChain does for onlycc.
	 */
	private Integer autorun;

	@Field
	public Integer getautorun()
	{
		return this.autorun;
	}

	@Field
	public void setautorun(Integer value)
	{
		this.autorun = value;
	}

	private Integer runahead;

	@Field
	public Integer getrunahead()
	{
		return this.runahead;
	}

	@Field
	public void setrunahead(Integer value)
	{
		this.runahead = value;
	}

	private String position;

	@Field
	public String getposition()
	{
		return this.position;
	}

	@Field
	public void setposition(String value)
	{
		this.position = value;
	}

	private String validateclassname;

	@Field
	public String getvalidateclassname()
	{
		return this.validateclassname;
	}

	@Field
	public void setvalidateclassname(String value)
	{
		this.validateclassname = value;
	}

	private String confirmmsg;

	@Field
	public String getconfirmmsg()
	{
		return this.confirmmsg;
	}

	@Field
	public void setconfirmmsg(String value)
	{
		this.confirmmsg = value;
	}

	private String funcclass;

	@Field
	public String getfuncclass()
	{
		return this.funcclass;
	}

	@Field
	public void setfuncclass(String value)
	{
		this.funcclass = value;
	}

	private String funcclassname;

	@Field
	public String getfuncclassname()
	{
		return this.funcclassname;
	}

	@Field
	public void setfuncclassname(String value)
	{
		this.funcclassname = value;
	}

	private String shellcodeid;

	@Field
	public String getshellcodeid()
	{
		return this.shellcodeid;
	}

	@Field
	public void setshellcodeid(String value)
	{
		this.shellcodeid = value;
	}

	private String validateshellcodeid;

	@Field
	public String getvalidateshellcodeid()
	{
		return this.validateshellcodeid;
	}

	@Field
	public void setvalidateshellcodeid(String value)
	{
		this.validateshellcodeid = value;
	}

	private Integer orderid;

	@Field
	public Integer getorderid()
	{
		return this.orderid;
	}

	@Field
	public void setorderid(Integer value)
	{
		this.orderid = value;
	}

	/**
	 * StepChain._excludeCCToOwenNext treats only the value 1 as set; null and every other value
	 * count as unset.
	 */
	private Integer onlycc;

	@Field
	public Integer getonlycc()
	{
		return this.onlycc;
	}

	@Field
	public void setonlycc(Integer value)
	{
		this.onlycc = value;
	}

	private String icon;

	@Field
	public String geticon()
	{
		return this.icon;
	}

	@Field
	public void seticon(String value)
	{
		this.icon = value;
	}

	private Integer transdata;

	@Field
	public Integer gettransdata()
	{
		return this.transdata;
	}

	@Field
	public void settransdata(Integer value)
	{
		this.transdata = value;
	}

	private Integer transdatatype;

	@Field
	public Integer gettransdatatype()
	{
		return this.transdatatype;
	}

	@Field
	public void settransdatatype(Integer value)
	{
		this.transdatatype = value;
	}

	private Integer joinaction;

	@Field
	public Integer getjoinaction()
	{
		return this.joinaction;
	}

	@Field
	public void setjoinaction(Integer value)
	{
		this.joinaction = value;
	}

	private Integer joinlogic;

	@Field
	public Integer getjoinlogic()
	{
		return this.joinlogic;
	}

	@Field
	public void setjoinlogic(Integer value)
	{
		this.joinlogic = value;
	}

	private String joinshellcodeid;

	@Field
	public String getjoinshellcodeid()
	{
		return this.joinshellcodeid;
	}

	@Field
	public void setjoinshellcodeid(String value)
	{
		this.joinshellcodeid = value;
	}

	private Integer allowcc;

	@Field
	public Integer getallowcc()
	{
		return this.allowcc;
	}

	@Field
	public void setallowcc(Integer value)
	{
		this.allowcc = value;
	}

	private Integer allowolnycc;

	@Field
	public Integer getallowolnycc()
	{
		return this.allowolnycc;
	}

	@Field
	public void setallowolnycc(Integer value)
	{
		this.allowolnycc = value;
	}

	private String ccshell;

	@Field
	public String getccshell()
	{
		return this.ccshell;
	}

	@Field
	public void setccshell(String value)
	{
		this.ccshell = value;
	}

	private String ccshell2;

	@Field
	public String getccshell2()
	{
		return this.ccshell2;
	}

	@Field
	public void setccshell2(String value)
	{
		this.ccshell2 = value;
	}

	private String ccreadshell;

	@Field
	public String getccreadshell()
	{
		return this.ccreadshell;
	}

	@Field
	public void setccreadshell(String value)
	{
		this.ccreadshell = value;
	}

	private Integer ccchange;

	@Field
	public Integer getccchange()
	{
		return this.ccchange;
	}

	@Field
	public void setccchange(Integer value)
	{
		this.ccchange = value;
	}

	/**
	 * Copies all 32 properties from source onto this existing object and returns this, so new
	 * lwfpaction().clone(a) yields a copy and calls can be chained. Every property is an immutable
	 * String or Integer, so the copy shares no mutable state with the source. Calling it on an
	 * action already in use overwrites all of its values, and a null source throws
	 * NullPointerException at the first getter.
	 */
	public lwfpaction clone(lwfpaction source)
	{
		this.setactionid(source.getactionid());
		this.setflowid(source.getflowid());
		this.setsrcstepid(source.getsrcstepid());
		this.settrgstepid(source.gettrgstepid());
		this.setactionname(source.getactionname());
		this.setaliasname(source.getaliasname());
		this.setaliasname2(source.getaliasname2());
		this.setactiondesc(source.getactiondesc());
		this.setvalidateclass(source.getvalidateclass());
		this.setautorun(source.getautorun());
		this.setrunahead(source.getrunahead());
		this.setposition(source.getposition());
		this.setvalidateclassname(source.getvalidateclassname());
		this.setconfirmmsg(source.getconfirmmsg());
		this.setfuncclass(source.getfuncclass());
		this.setfuncclassname(source.getfuncclassname());
		this.setshellcodeid(source.getshellcodeid());
		this.setvalidateshellcodeid(source.getvalidateshellcodeid());
		this.setorderid(source.getorderid());
		this.setonlycc(source.getonlycc());
		this.seticon(source.geticon());
		this.settransdata(source.gettransdata());
		this.settransdatatype(source.gettransdatatype());
		this.setjoinaction(source.getjoinaction());
		this.setjoinlogic(source.getjoinlogic());
		this.setjoinshellcodeid(source.getjoinshellcodeid());
		this.setallowcc(source.getallowcc());
		this.setccshell(source.getccshell());
		this.setccshell2(source.getccshell2());
		this.setccreadshell(source.getccreadshell());
		// This is set out of declaration order, after ccreadshell, but each setter assigns only
		// its own field, so the order has no effect.
		this.setallowolnycc(source.getallowolnycc());
		this.setccchange(source.getccchange());
		return this;
	}
}
