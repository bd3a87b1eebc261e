/*
 * Extends the flow definition with the flow's child definitions as arrays, the names of its shell
 * scripts, and two derived lists. The user group tabs are gathered from the steps, and the branch
 * joins from the actions. Both derived lists are rebuilt on demand and kept in fields that a
 * getter fills lazily. clone copies the base fields and every extension field by reference.
 * cloneSimple copies only the base scalar fields.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LWFP.BO.lwfpactionmodule;
import com.quarador.LWFP.BO.lwfpflowopauthority;
import com.quarador.LWFP.BO.lwfpflowopmodule;
import com.quarador.LWFP.BO.lwfpjsfunc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpflow", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpflow extends com.quarador.LWFP.BO.lwfpflow implements java.io.Serializable {

	private static final long serialVersionUID = 259434336833041684L;

	/**
	 * Starts with a capital letter unlike the other fields, so the setter assigns it without this.
	 */
	private lwfpjsfunc[] JSFuncs;

	private lwfpshellcode[] shellcodes;

	/**
	 * Primitive flag that defaults to false until setInuse or clone changes it.
	 */
	private boolean inuse;

	/**
	 * Either set directly or rebuilt from the steps by getStepUsergroupTabs. Null means not built
	 * yet, or no step had any tabs.
	 */
	private lwfpusergrouptab[] usergroupTabs;

	/**
	 * Either set directly or rebuilt from the actions by getActionBranchjoins. Null means not
	 * built yet, or no action had any joins.
	 */
	private lwfpbranchjoin[] branchjoins;

	private lwfpjsfunc urgeFunction;

	private lwfpstep[] steps;

	private lwfpaction[] actions;

	private lwfpauthority[] authorityies;

	/**
	 * 步骤模块数组
	 */
	private lwfpstepmodule[] stepModules;

	/**
	 * 动作模块数组
	 */
	private lwfpactionmodule[] actionModules;

	private lwfpflowoption[] flowOptions;

	private lwfpflowopmodule[] flowOpModules;

	private lwfpflowopauthority[] flowOpAuthorities;

	/**
	 * 步骤js脚本函数
	 */
	private lwfpstepjsfunc[] stepJSFuncs;

	// 以下是流程定死的功能的SHELL名称
	private String delShellcodeName;

	/**
	 * The name fields sit next to the base class's shell id fields. clone copies both, while
	 * cloneSimple copies only the ids.
	 */
	private String restoreShellcodeName;

	private String remindShellcodeName;

	private String finishShellCodeName;

	private String validateshellcodeName;

	private String pushbackshellName;

	private String appid;

	/**
	 * Boxed, defaults to false, but the setter accepts null, so getSignleModule can return null.
	 */
	private Boolean signleModule = false;

	public boolean getInuse() {
		return inuse;
	}

	public void setInuse(boolean inuse) {
		this.inuse = inuse;
	}

	public lwfpjsfunc[] getJSFuncs() {
		return JSFuncs;
	}

	public void setJSFuncs(lwfpjsfunc[] jSFuncs) {
		JSFuncs = jSFuncs;
	}

	public lwfpshellcode[] getShellcodes() {
		return shellcodes;
	}

	public void setShellcodes(lwfpshellcode[] shellcodes) {
		this.shellcodes = shellcodes;
	}

	/**
	 * Rebuilds the tab list on every call by walking the steps in order and appending each step's
	 * tabs. For example, steps with 2, 0 and 3 tabs give an array of 5 in that order. The result
	 * overwrites usergroupTabs, discarding any array passed to setUsergroupTabs.
	 */
	public lwfpusergrouptab[] getStepUsergroupTabs() {
		List<lwfpusergrouptab> tabs = new ArrayList<lwfpusergrouptab>();
		if (steps != null && steps.length > 0) {
			for (int i = 0; i < steps.length; i++) {
				lwfpstep step = steps[i];
				if (step.getUsergroupTabs() != null && step.getUsergroupTabs().length > 0) {
					for (int j = 0; j < step.getUsergroupTabs().length; j++) {
						tabs.add(step.getUsergroupTabs()[j]);
					}
				}
			}
		}
		// An empty result is stored as null, not as a zero-length array. As a result,
		// getUsergroupTabs scans the steps again on each call while none are found.
		if (tabs.isEmpty()) {
			usergroupTabs = null;
		} else {
			usergroupTabs = tabs.toArray(new lwfpusergrouptab[tabs.size()]);
		}
		return usergroupTabs;
	}

	/**
	 * Returns the stored array if there is one, so a change to the steps is not seen here until
	 * getStepUsergroupTabs is called again.
	 */
	public lwfpusergrouptab[] getUsergroupTabs() {
		if (usergroupTabs == null) {
			getStepUsergroupTabs();
		}
		return usergroupTabs;
	}

	public void setUsergroupTabs(lwfpusergrouptab[] usergroupTabs) {
		this.usergroupTabs = usergroupTabs;
	}

	/**
	 * Same scheme as getStepUsergroupTabs: each call flattens the branch joins of all actions in
	 * action order and overwrites branchjoins.
	 */
	public lwfpbranchjoin[] getActionBranchjoins() {
		List<lwfpbranchjoin> joins = new ArrayList<lwfpbranchjoin>();
		if (actions != null && actions.length > 0) {
			for (int i = 0; i < actions.length; i++) {
				lwfpaction action = actions[i];
				if (action.getBranchjoins() != null && action.getBranchjoins().length > 0) {
					for (int j = 0; j < action.getBranchjoins().length; j++) {
						joins.add(action.getBranchjoins()[j]);
					}
				}
			}
		}
		// Null instead of an empty array, so getBranchjoins keeps rescanning the actions while no
		// joins exist.
		if (joins.isEmpty()) {
			branchjoins = null;
		} else {
			branchjoins = joins.toArray(new lwfpbranchjoin[joins.size()]);
		}
		return branchjoins;
	}

	/**
	 * Returns the stored joins when present; they are rebuilt from the actions only while the
	 * field is null.
	 */
	public lwfpbranchjoin[] getBranchjoins() {
		if (branchjoins == null) {
			getActionBranchjoins();
		}
		return branchjoins;
	}

	public void setBranchjoins(lwfpbranchjoin[] branchjoins) {
		this.branchjoins = branchjoins;
	}

	public lwfpjsfunc getUrgeFunction() {
		return urgeFunction;
	}

	public void setUrgeFunction(lwfpjsfunc urgeFunction) {
		this.urgeFunction = urgeFunction;
	}

	public lwfpstep[] getSteps() {
		return steps;
	}

	/**
	 * Replacing the steps does not clear usergroupTabs, so a previously built tab array stays in
	 * place until getStepUsergroupTabs runs.
	 */
	public void setSteps(lwfpstep[] steps) {
		this.steps = steps;
	}

	public lwfpaction[] getActions() {
		return actions;
	}

	/**
	 * Replacing the actions does not clear branchjoins, so a previously built join array stays in
	 * place until getActionBranchjoins runs.
	 */
	public void setActions(lwfpaction[] actions) {
		this.actions = actions;
	}

	public lwfpauthority[] getAuthorityies() {
		return authorityies;
	}

	public void setAuthorityies(lwfpauthority[] authorityies) {
		this.authorityies = authorityies;
	}

	public lwfpstepmodule[] getStepModules() {
		return stepModules;
	}

	public void setStepModules(lwfpstepmodule[] stepModules) {
		this.stepModules = stepModules;
	}

	public lwfpactionmodule[] getActionModules() {
		return actionModules;
	}

	public void setActionModules(lwfpactionmodule[] actionModules) {
		this.actionModules = actionModules;
	}

	public lwfpflowoption[] getFlowOptions() {
		return flowOptions;
	}

	public void setFlowOptions(lwfpflowoption[] flowOptions) {
		this.flowOptions = flowOptions;
	}

	public lwfpflowopmodule[] getFlowOpModules() {
		return flowOpModules;
	}

	public void setFlowOpModules(lwfpflowopmodule[] flowOpModules) {
		this.flowOpModules = flowOpModules;
	}

	public lwfpflowopauthority[] getFlowOpAuthorities() {
		return flowOpAuthorities;
	}

	public void setFlowOpAuthorities(lwfpflowopauthority[] flowOpAuthorities) {
		this.flowOpAuthorities = flowOpAuthorities;
	}

	public lwfpstepjsfunc[] getStepJSFuncs() {
		return stepJSFuncs;
	}

	public void setStepJSFuncs(lwfpstepjsfunc[] stepJSFuncs) {
		this.stepJSFuncs = stepJSFuncs;
	}

	public String getDelShellcodeName() {
		return delShellcodeName;
	}

	public void setDelShellcodeName(String delShellcodeName) {
		this.delShellcodeName = delShellcodeName;
	}

	public String getRestoreShellcodeName() {
		return restoreShellcodeName;
	}

	public void setRestoreShellcodeName(String restoreShellcodeName) {
		this.restoreShellcodeName = restoreShellcodeName;
	}

	public String getRemindShellcodeName() {
		return remindShellcodeName;
	}

	public void setRemindShellcodeName(String remindShellcodeName) {
		this.remindShellcodeName = remindShellcodeName;
	}

	public String getFinishShellCodeName() {
		return finishShellCodeName;
	}

	public void setFinishShellCodeName(String finishShellCodeName) {
		this.finishShellCodeName = finishShellCodeName;
	}

	public String getValidateshellcodeName() {
		return validateshellcodeName;
	}

	public void setValidateshellcodeName(String validateshellcodeName) {
		this.validateshellcodeName = validateshellcodeName;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public Boolean getSignleModule() {
		return signleModule;
	}

	public void setSignleModule(Boolean signleModule) {
		this.signleModule = signleModule;
	}

	public String getPushbackshellName() {
		return pushbackshellName;
	}

	public void setPushbackshellName(String pushbackshellName) {
		this.pushbackshellName = pushbackshellName;
	}

	/**
	 * Copies the base fields and every extension field from flow into this, and returns this.
	 * Arrays and objects are shared by reference, so later changes to their elements are seen
	 * through both flows.
	 */
	public lwfpflow clone(lwfpflow flow) {
		this.setflowid(flow.getflowid());
		this.setflowname(flow.getflowname());
		this.setaliasname(flow.getaliasname());
		this.setcreatetime(flow.getcreatetime());
		this.setcreatestaff(flow.getcreatestaff());
		this.setflowdesc(flow.getflowdesc());
		this.settimelimit(flow.gettimelimit());
		this.setisvalid(flow.getisvalid());
		this.setonusing(flow.getonusing());
		this.setuimodule(flow.getuimodule());
		this.setuserprefix(flow.getuserprefix());
		this.setuserprefixlevel(flow.getuserprefixlevel());
		this.setdelclass(flow.getdelclass());
		this.setdelclassname(flow.getdelclassname());
		this.setcollapsedoc(flow.getcollapsedoc());

		this.setdelshellcodeid(flow.getdelshellcodeid());// 删除的SHELL脚本
		this.seturgefunc(flow.geturgefunc());// 催办处理方式
		this.setremindshellcodeid(flow.getremindshellcodeid());

		this.setremindtype(flow.getremindtype());
		this.setreminddefaulttype(flow.getreminddefaulttype());
		this.setallowpushback(flow.getallowpushback());
		this.setpushbacktype(flow.getpushbacktype());
		this.setsavebtn(flow.getsavebtn());
		this.setsaveico(flow.getsaveico());
		this.setprintbtn(flow.getprintbtn());
		this.setprintico(flow.getprintico());
		this.setwordbtn(flow.getwordbtn());
		this.setfavbtn(flow.getfavbtn());
		this.setsendsmallnote(flow.getsendsmallnote());
		this.setfinishshellcodeid(flow.getfinishshellcodeid());// 流程完成SHELL
		this.setactioncheck(flow.getactioncheck());
		this.setrestoreshellcodeid(flow.getrestoreshellcodeid());// 还原流程实例的SHELL
		this.setviewattachement(flow.getviewattachement());// 查看附件
		this.setviewrelatedentry(flow.getviewrelatedentry());// 查看关联实例
		this.setvalidateshellcodeid(flow.getvalidateshellcodeid()); // 流程校验SHELL
		this.sethistorybtn(flow.gethistorybtn());// 历史数据按钮
		this.sethandsign(flow.gethandsign());// 是否启用手写签章
		this.setatttype(flow.getatttype());// 附件类型
		this.setmoduleparam(flow.getmoduleparam());// 模块参数
		this.setformsfullsize(flow.getformsfullsize());// 表单全屏显示
		this.settabuiparam(flow.gettabuiparam());// tab表单显示参数
		this.setdelbtn(flow.getdelbtn());// 删除按钮
		this.setpushbackshell(flow.getpushbackshell());// 回退处理SHELL编号
		this.setadddocbtn(flow.getadddocbtn());// 附件新增按钮
		this.setviewsidebar(flow.getviewsidebar());// 查看侧边栏
		this.setsendbtn(flow.getsendbtn());// 发送按钮
		this.setremindtemp(flow.getremindtemp());// 催办模板

		this.sethisindex(flow.gethisindex());
		this.setfollowupatt(flow.getfollowupatt());
		this.setfollowupopinion(flow.getfollowupopinion());
		// The steps and actions are set before the tabs and joins. The stored tabs and joins are
		// then assigned directly, so no rebuild happens on this object.
		this.setSteps(flow.getSteps());
		this.setActions(flow.getActions());
		this.setAuthorityies(flow.getAuthorityies());
		this.setStepModules(flow.getStepModules());

		this.setActionModules(flow.getActionModules());
		this.setFlowOptions(flow.getFlowOptions());
		this.setFlowOpModules(flow.getFlowOpModules());
		this.setFlowOpAuthorities(flow.getFlowOpAuthorities());
		this.setStepJSFuncs(flow.getStepJSFuncs());

		this.setDelShellcodeName(flow.getDelShellcodeName());
		this.setRestoreShellcodeName(flow.getRestoreShellcodeName());
		this.setUrgeFunction(flow.getUrgeFunction());
		this.setRemindShellcodeName(flow.getRemindShellcodeName());
		this.setFinishShellCodeName(flow.getFinishShellCodeName());
		this.setValidateshellcodeName(flow.getValidateshellcodeName());
		// flow.getUsergroupTabs may first rebuild the tabs from flow's own steps, so reading it
		// can change the source's field.
		this.setUsergroupTabs(flow.getUsergroupTabs());
		this.setShellcodes(flow.getShellcodes());
		this.setJSFuncs(flow.getJSFuncs());

		// Copied last among the plain fields, so this flow's inuse always ends equal to the
		// source's.
		this.setInuse(flow.getInuse());

		this.setSignleModule(flow.getSignleModule());
		this.setAppid(flow.getAppid());
		this.setPushbackshellName(flow.getPushbackshellName());
		// Like the tabs, flow.getBranchjoins may rebuild the joins on the source from its actions
		// before they are copied.
		this.setBranchjoins(flow.getBranchjoins());
		return this;
	}

	/**
	 * Copies the same base fields as clone up to the remind template, and returns this. hisindex,
	 * followupatt, followupopinion and every extension field keep this object's current values.
	 */
	public lwfpflow cloneSimple(lwfpflow flow) {
		this.setflowid(flow.getflowid());
		this.setflowname(flow.getflowname());
		this.setaliasname(flow.getaliasname());
		this.setcreatetime(flow.getcreatetime());
		this.setcreatestaff(flow.getcreatestaff());
		this.setflowdesc(flow.getflowdesc());
		this.settimelimit(flow.gettimelimit());
		this.setisvalid(flow.getisvalid());
		this.setonusing(flow.getonusing());
		this.setuimodule(flow.getuimodule());
		this.setuserprefix(flow.getuserprefix());
		this.setuserprefixlevel(flow.getuserprefixlevel());
		this.setdelclass(flow.getdelclass());
		this.setdelclassname(flow.getdelclassname());
		this.setcollapsedoc(flow.getcollapsedoc());

		this.setdelshellcodeid(flow.getdelshellcodeid());// 删除的SHELL脚本
		this.seturgefunc(flow.geturgefunc());// 催办处理方式
		this.setremindshellcodeid(flow.getremindshellcodeid());

		this.setremindtype(flow.getremindtype());
		this.setreminddefaulttype(flow.getreminddefaulttype());
		this.setallowpushback(flow.getallowpushback());
		this.setpushbacktype(flow.getpushbacktype());
		this.setsavebtn(flow.getsavebtn());
		this.setsaveico(flow.getsaveico());
		this.setprintbtn(flow.getprintbtn());
		this.setprintico(flow.getprintico());
		this.setwordbtn(flow.getwordbtn());
		this.setfavbtn(flow.getfavbtn());
		this.setsendsmallnote(flow.getsendsmallnote());
		this.setfinishshellcodeid(flow.getfinishshellcodeid());// 流程完成SHELL
		this.setactioncheck(flow.getactioncheck());
		this.setrestoreshellcodeid(flow.getrestoreshellcodeid());// 还原流程实例的SHELL
		this.setviewattachement(flow.getviewattachement());// 查看附件
		this.setviewrelatedentry(flow.getviewrelatedentry());// 查看关联实例
		this.setvalidateshellcodeid(flow.getvalidateshellcodeid()); // 流程校验SHELL
		this.sethistorybtn(flow.gethistorybtn());// 历史数据按钮
		this.sethandsign(flow.gethandsign());// 是否启用手写签章
		this.setatttype(flow.getatttype());// 附件类型
		this.setmoduleparam(flow.getmoduleparam());// 模块参数
		this.setformsfullsize(flow.getformsfullsize());// 表单全屏显示
		this.settabuiparam(flow.gettabuiparam());// tab表单显示参数
		this.setdelbtn(flow.getdelbtn());// 删除按钮
		this.setpushbackshell(flow.getpushbackshell());// 回退处理SHELL编号
		this.setadddocbtn(flow.getadddocbtn());// 附件新增按钮
		this.setviewsidebar(flow.getviewsidebar());// 查看侧边栏
		this.setsendbtn(flow.getsendbtn());// 发送按钮
		this.setremindtemp(flow.getremindtemp());// 催办模板
		return this;
	}

}
