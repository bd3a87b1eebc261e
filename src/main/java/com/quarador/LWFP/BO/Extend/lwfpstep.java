/*
 * Extends the base workflow step record with three kinds of data: display names for the shell code
 * entries the base refers to by id, the step's business tabs, and two flags saying whether the
 * main and sub flows show in each other. The flags are not stored independently, because their
 * getters recompute them from the inherited subflowdisplay value on every call. The tab helpers
 * filter the tabs array by each tab's display value. clone copies every base and extension
 * property from another step into this one, while clone2 copies only a core subset, and both
 * return this so a fresh instance can be filled in one expression.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpstep", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpstep extends com.quarador.LWFP.BO.lwfpstep implements Serializable {
	private static final long serialVersionUID = 520145289636475883L;

	/**
	 * Display names set beside the inherited id properties, for example authShellCodeName beside
	 * authshellcodeid. Nothing in this class derives them from the ids: they change only through
	 * their setters or through clone.
	 */
	private String authShellCodeName;
	private String auth2ndShellCodeName;
	private String shellCodeName;
	private String pullbackShellCodeName;
	private String pullbackValShellName;
	private String rollbackShellCodeName;
	private String finishShellCodeName;
	private String subflowDtsShellcodeName;
	private String SubFlowMainActShellName;
	private String SubFlowBackActShellName;
	private String joinShellCodeName;
	private String subflowshellcodename;
	private String nextactordshellname;
	/**
	 * 控制子流程在主流中是否显示
	 */
	private boolean showSubFlowInMain = false;

	/**
	 * 控制主流程在子流中是否显示
	 */
	private boolean showMainFlowInSub = false;

	/**
	 * 流程对应的业务tab页
	 */
	private lwfpusergrouptab[] usergroupTabs;

	/**
	 * Returns only the tabs whose display value is 1, in array order, and skips a tab with a null
	 * display. When the array is unset or no tab qualifies, the result is null rather than an
	 * empty array. Example: displays 1, null, 0, 1 give a two-element array holding the first and
	 * fourth tabs.
	 */
	public lwfpusergrouptab[] getDisplayUsergroupTabs() {
		if (usergroupTabs == null)
			return null;
		List<lwfpusergrouptab> temp = new ArrayList<lwfpusergrouptab>();
		for (int i = 0; i < usergroupTabs.length; i++) {
			if (usergroupTabs[i].getdisplay() != null && usergroupTabs[i].getdisplay().intValue() == 1) {
				temp.add(usergroupTabs[i]);
			}
		}
		if (temp.isEmpty())
			return null;
		return temp.toArray(new lwfpusergrouptab[temp.size()]);
	}

	/**
	 * Scans in order and returns the first tab that is displayed (display 1) and whose tab type
	 * equals tabType. A hidden tab never matches, even when its type does. Returns null when the
	 * array is unset or nothing matches.
	 */
	public lwfpusergrouptab getUsergroupTabByType(int tabType) {
		if (usergroupTabs == null)
			return null;
		for (int i = 0; i < usergroupTabs.length; i++) {
			if (usergroupTabs[i].getdisplay() != null && usergroupTabs[i].getdisplay() == 1 && usergroupTabs[i].gettabtype() == tabType) {
				return usergroupTabs[i];
			}
		}
		return null;
	}

	/**
	 * Unlike getDisplayUsergroupTabs, this returns the stored array itself, hidden tabs included.
	 */
	public lwfpusergrouptab[] getUsergroupTabs() {
		return usergroupTabs;
	}

	public void setUsergroupTabs(lwfpusergrouptab[] usergroupTabs) {
		this.usergroupTabs = usergroupTabs;
	}

	public String getAuth2ndShellCodeName() {
		return auth2ndShellCodeName;
	}

	public void setAuth2ndShellCodeName(String auth2ndShellCodeName) {
		this.auth2ndShellCodeName = auth2ndShellCodeName;
	}

	public String getAuthShellCodeName() {
		return authShellCodeName;
	}

	public void setAuthShellCodeName(String authShellCodeName) {
		this.authShellCodeName = authShellCodeName;
	}

	public String getShellCodeName() {
		return shellCodeName;
	}

	public void setShellCodeName(String shellCodeName) {
		this.shellCodeName = shellCodeName;
	}

	public String getPullbackShellCodeName() {
		return pullbackShellCodeName;
	}

	public void setPullbackShellCodeName(String pullbackShellCodeName) {
		this.pullbackShellCodeName = pullbackShellCodeName;
	}

	public String getPullbackValShellName() {
		return pullbackValShellName;
	}

	public void setPullbackValShellName(String pullbackValShellName) {
		this.pullbackValShellName = pullbackValShellName;
	}

	public String getRollbackShellCodeName() {
		return rollbackShellCodeName;
	}

	public void setRollbackShellCodeName(String rollbackShellCodeName) {
		this.rollbackShellCodeName = rollbackShellCodeName;
	}

	public String getFinishShellCodeName() {
		return finishShellCodeName;
	}

	public void setFinishShellCodeName(String finishShellCodeName) {
		this.finishShellCodeName = finishShellCodeName;
	}

	public String getSubflowDtsShellcodeName() {
		return subflowDtsShellcodeName;
	}

	public void setSubflowDtsShellcodeName(String subflowDtsShellcodeName) {
		this.subflowDtsShellcodeName = subflowDtsShellcodeName;
	}

	/**
	 * 子流程开始环节，执行子流程实体类
	 */
	public String getSubFlowMainActShellName() {
		return SubFlowMainActShellName;
	}

	public void setSubFlowMainActShellName(String subFlowMainActShellName) {
		SubFlowMainActShellName = subFlowMainActShellName;
	}

	/**
	 * 子流程结束环节，执行子流程实体类
	 */
	public String getSubFlowBackActShellName() {
		return SubFlowBackActShellName;
	}

	public void setSubFlowBackActShellName(String subFlowBackActShellName) {
		SubFlowBackActShellName = subFlowBackActShellName;
	}

	public String getJoinShellCodeName() {
		return joinShellCodeName;
	}

	public void setJoinShellCodeName(String joinShellCodeName) {
		this.joinShellCodeName = joinShellCodeName;
	}

	public String getSubflowshellcodename() {
		return subflowshellcodename;
	}

	public void setSubflowshellcodename(String subflowshellcodename) {
		this.subflowshellcodename = subflowshellcodename;
	}

	public String getNextactordshellname() {
		return nextactordshellname;
	}

	public void setNextactordshellname(String nextactordshellname) {
		this.nextactordshellname = nextactordshellname;
	}

	/**
	 * Each call rewrites the field from subflowdisplay, so any earlier setShowSubFlowInMain value
	 * is discarded. The flag is true only for 2 or 3, and false for null or any other value. Read
	 * together with getShowMainFlowInSub: 1 shows main in sub, 2 shows sub in main, and 3 shows
	 * both.
	 */
	public boolean getShowSubFlowInMain() {
		if (getsubflowdisplay() != null && (getsubflowdisplay().intValue() == 2 || getsubflowdisplay().intValue() == 3))
			showSubFlowInMain = true;
		else
			showSubFlowInMain = false;
		return showSubFlowInMain;
	}

	/**
	 * The stored value lasts only until the next getShowSubFlowInMain call; change subflowdisplay
	 * to change the result.
	 */
	public void setShowSubFlowInMain(boolean showSubFlowInMain) {
		this.showSubFlowInMain = showSubFlowInMain;
	}

	/**
	 * 控制主流程在子流中是否显示
	 */
	public boolean getShowMainFlowInSub() {
		// Same recomputation as getShowSubFlowInMain, but true for subflowdisplay 1 or 3. For
		// example, 2 yields false here and true there.
		if (getsubflowdisplay() != null && (getsubflowdisplay().intValue() == 1 || getsubflowdisplay().intValue() == 3))
			showMainFlowInSub = true;
		else
			showMainFlowInSub = false;
		return showMainFlowInSub;
	}

	public void setShowMainFlowInSub(boolean showMainFlowInSub) {
		this.showMainFlowInSub = showMainFlowInSub;
	}

	/**
	 * Overwrites every inherited property and every extension name from o, then returns this. The
	 * tabs array is assigned by reference, so both steps share one array afterwards.
	 */
	public lwfpstep clone(final lwfpstep o) {
		this.setstepid(o.getstepid());
		this.setflowid(o.getflowid());
		this.setstepname(o.getstepname());
		this.setaliasname(o.getaliasname());
		this.setsteptype(o.getsteptype());
		this.setsteplogic(o.getsteplogic());
		this.setrighttostart(o.getrighttostart());
		this.setrighttofinish(o.getrighttofinish());
		this.setstepdesc(o.getstepdesc());
		this.settimelimit(o.gettimelimit());
		this.settimelimittype(o.gettimelimittype());
		this.setassignrule(o.getassignrule());
		this.setassignploy(o.getassignploy());
		this.setauthfilteclass(o.getauthfilteclass());
		this.setauthfilteclassname(o.getauthfilteclassname());
		this.setfuncclass(o.getfuncclass());
		this.setfuncclassname(o.getfuncclassname());
		this.setorgantreestyle(o.getorgantreestyle());
		this.setorgantreelevels(o.getorgantreelevels());
		this.setpullbackclass(o.getpullbackclass());
		this.setpullbackclassname(o.getpullbackclassname());
		this.setrollbackclass(o.getrollbackclass());
		this.setrollbackclassname(o.getrollbackclassname());
		this.setorgantreesinglecheck(o.getorgantreesinglecheck());
		this.setauthshellcodeid(o.getauthshellcodeid());
		this.setauth2ndshellcodeid(o.getauth2ndshellcodeid());
		this.setshellcodeid(o.getshellcodeid());
		this.setpullbackshellcodeid(o.getpullbackshellcodeid());
		this.setrollbackshellcodeid(o.getrollbackshellcodeid());
		this.setfinishshellcodeid(o.getfinishshellcodeid());
		this.setorgantreedisable(o.getorgantreedisable());
		this.setautosend(o.getautosend());
		this.settimelimitway(o.gettimelimitway());
		this.setjoinshellcodeid(o.getjoinshellcodeid());
		this.setsubflowtype(o.getsubflowtype());
		this.setsubflowwordasnormal(o.getsubflowwordasnormal());
		this.setsubflowbusinessid(o.getsubflowbusinessid());
		this.setsubflowdtsshellcodeid(o.getsubflowdtsshellcodeid());
		this.setsubflowdisplay(o.getsubflowdisplay());
		this.setsubflowmainact(o.getsubflowmainact());
		this.setsubflowmainactshell(o.getsubflowmainactshell());
		this.setsubflowbackact(o.getsubflowbackact());
		this.setsubflowbackactshell(o.getsubflowbackactshell());
		this.setattachmentauth(o.getattachmentauth());
		this.setattachmentreadonly(o.getattachmentreadonly());
		this.setposition(o.getposition());
		this.setwordbuttons(o.getwordbuttons());
		this.setpullbackvalshell(o.getpullbackvalshell());
		this.setsubflowshellcodeid(o.getsubflowshellcodeid());
		this.setorganselecttype(o.getorganselecttype());
		this.setnextactordshell(o.getnextactordshell());
		this.setopinionsignprefix(o.getopinionsignprefix());
		this.setundertoporgan(o.getundertoporgan());
		this.setfollowupatt(o.getfollowupatt());
		this.setfollowupopinion(o.getfollowupopinion());
		this.setalerm(o.getalerm());
		// From here on, the extension-only display names are copied; clone2 leaves all of these
		// untouched.
		this.setAuthShellCodeName(o.getAuthShellCodeName());
		this.setAuth2ndShellCodeName(o.getAuth2ndShellCodeName());
		this.setShellCodeName(o.getShellCodeName());
		// These copy the pullback and rollback shell code names and the pullback validation
		// shell name.
		this.setPullbackShellCodeName(o.getPullbackShellCodeName());
		this.setPullbackValShellName(o.getPullbackValShellName());
		this.setRollbackShellCodeName(o.getRollbackShellCodeName());
		this.setFinishShellCodeName(o.getFinishShellCodeName());
		this.setSubflowDtsShellcodeName(o.getSubflowDtsShellcodeName());
		// usergroupTab
		this.setUsergroupTabs(o.getUsergroupTabs());
		// 汇聚处理实体类
		this.setJoinShellCodeName(o.getJoinShellCodeName());
		// 子流程主流中执行
		this.setSubFlowMainActShellName(o.getSubFlowMainActShellName());
		// 子流程返回主流程，执行子流程实体类
		this.setSubFlowBackActShellName(o.getSubFlowBackActShellName());
		// These copies have no lasting effect, since this step's getters recompute both flags from
		// the subflowdisplay copied above.
		this.setShowMainFlowInSub(o.getShowMainFlowInSub());
		this.setShowSubFlowInMain(o.getShowSubFlowInMain());
		this.setSubflowshellcodename(o.getSubflowshellcodename());
		this.setNextactordshellname(o.getNextactordshellname());
		return this;
	}

	/**
	 * Copies only identity, names, type, logic, rights, description, time limits, assignment,
	 * organisation tree and selection settings, autosend, subflow type, subflowwordasnormal, the
	 * opinion sign prefix and undertoporgan. Class and shell code ids, subflow business and
	 * display settings, attachment, position, follow-up and button data, tabs and all extension
	 * names keep this step's own values.
	 */
	public lwfpstep clone2(final lwfpstep o) {
		this.setstepid(o.getstepid());
		this.setflowid(o.getflowid());
		this.setstepname(o.getstepname());
		this.setaliasname(o.getaliasname());
		this.setsteptype(o.getsteptype());
		this.setsteplogic(o.getsteplogic());
		this.setrighttostart(o.getrighttostart());
		this.setrighttofinish(o.getrighttofinish());
		this.setstepdesc(o.getstepdesc());
		this.settimelimit(o.gettimelimit());
		this.settimelimittype(o.gettimelimittype());
		this.setassignrule(o.getassignrule());
		this.setassignploy(o.getassignploy());
		this.setorgantreestyle(o.getorgantreestyle());
		this.setorgantreelevels(o.getorgantreelevels());
		this.setorgantreesinglecheck(o.getorgantreesinglecheck());
		this.setorgantreedisable(o.getorgantreedisable());
		this.setautosend(o.getautosend());
		this.settimelimitway(o.gettimelimitway());
		this.setsubflowtype(o.getsubflowtype());
		this.setsubflowwordasnormal(o.getsubflowwordasnormal());
		this.setorganselecttype(o.getorganselecttype());
		this.setopinionsignprefix(o.getopinionsignprefix());
		this.setundertoporgan(o.getundertoporgan());
		return this;
	}

}
