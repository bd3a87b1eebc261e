/*
 * Carries what is needed to show an organization tree: several node lists, display and selection
 * options, and the ids of the current and upper-level organization. Each node list exists twice,
 * as OrganTreeNode arrays and as EntityBean arrays, and nothing here converts between them, so
 * filling one form leaves the other untouched. Trees nest through splitTrees and TreesByTab, which
 * hold further OrganizationTree instances and form a recursive structure. Getters return the
 * stored arrays themselves, so a change a caller makes to a returned array is seen by every other
 * holder of this tree.
 */
package com.quarador.LWFP.BLL.Cache.OrganTree;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BO.Extend.lwfpusergrouptab;

public class OrganizationTree {

	private OrganTreeNode[] nodes;
	private OrganTreeNode[] extendNodes;
	private OrganTreeNode[] customNodes;
	private OrganTreeNode[] frequentContacts;
	private int authVersion = 1;//组织树权限版本号：1:老版本；2：新版本（后续新增）
	private String nextActionId;
	private OrganizationTree[] splitTrees;
	private OrganizationTree[] TreesByTab;
	private String upperlayerOrganID; // 业务的上一级组织部门id
	private String currentOrganID;// 当前登录人的组织部门id
	/**
	 * Null until setTabName is called.
	 */
	private String tabName = null;
	/**
	 * style, singleCheck and organlevels are plain ints that default to 0, 0 and 3 and are stored
	 * without range checks.
	 */
	private int style = 0;
	private int singleCheck = 0;
	/**
	 * Null unless passed to the five-argument constructor or to setTabs.
	 */
	private lwfpusergrouptab[] tabs = null;
	private int organlevels = 3;
	private boolean disableOrganTree = false; // 组织树是否禁止使用
	private int selType = 0;// 组织树的节点选择类型，（ 0:可选组织和人 1:只可选组织 2:组织与人只可选一种 ）
	private boolean lazy = true;// 是否懒加载 true 默认懒加载 false 一次性加载
	private boolean onlyOne = false;// 多树展示时是否单树展开
	private EntityBean[] _nodes;
	private EntityBean[] _extendNodes;
	private EntityBean[] _customNodes;
	private OrganTreeNode[] ccNodes;
	private EntityBean[] _ccNodes;

	/**
	 * Leaves every field at its declared default: lazy loading on, authVersion 1, organlevels 3,
	 * no tabs and no node arrays.
	 */
	public OrganizationTree() {
		super();
	}

	/**
	 * Sets only these five fields; lazy, selType, authVersion and the rest keep their declared
	 * defaults. The first two parameters are style and then the single-check value, both int, so
	 * passing them in swapped order still compiles.
	 */
	public OrganizationTree(int style, int signleCheck, int OrganLevels, lwfpusergrouptab[] tabs, boolean disableOrganTree) {
		this.style = style;
		this.singleCheck = signleCheck;
		this.organlevels = OrganLevels;
		this.tabs = tabs;
		this.disableOrganTree = disableOrganTree;
	}

	public boolean getDisableOrganTree() {
		return this.disableOrganTree;
	}

	public void setDisableOrganTree(boolean disableOrganTree) {
		this.disableOrganTree = disableOrganTree;
	}

	public int getSingleCheck() {
		return this.singleCheck;
	}

	public void setSingleCheck(int singleCheck) {
		this.singleCheck = singleCheck;
	}

	public OrganTreeNode[] getNodes() {
		return this.nodes;
	}

	/**
	 * Stores the caller's array reference, so later edits to that array show up in this tree.
	 */
	public void setNodes(OrganTreeNode[] nodes) {
		this.nodes = nodes;
	}

	public OrganTreeNode[] getExtendNodes() {
		return this.extendNodes;
	}

	public void setExtendNodes(OrganTreeNode[] extendNodes) {
		this.extendNodes = extendNodes;
	}

	public int getStyle() {
		return this.style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getCurrentOrganID() {
		return currentOrganID;
	}

	public void setCurrentOrganID(String currentOrganID) {
		this.currentOrganID = currentOrganID;
	}

	public String getUpperlayerOrganID() {
		return upperlayerOrganID;
	}

	public void setUpperlayerOrganID(String upperlayerOrganID) {
		this.upperlayerOrganID = upperlayerOrganID;
	}

	public OrganTreeNode[] getCustomNodes() {
		return customNodes;
	}

	public void setCustomNodes(OrganTreeNode[] customNodes) {
		this.customNodes = customNodes;
	}

	public OrganTreeNode[] getCcNodes() {
		return ccNodes;
	}

	public void setCcNodes(OrganTreeNode[] ccNodes) {
		this.ccNodes = ccNodes;
	}

	public EntityBean[] get_nodes() {
		return _nodes;
	}

	public void set_nodes(EntityBean[] _nodes) {
		this._nodes = _nodes;
	}

	public EntityBean[] get_extendNodes() {
		return _extendNodes;
	}

	public void set_extendNodes(EntityBean[] _extendNodes) {
		this._extendNodes = _extendNodes;
	}

	public EntityBean[] get_customNodes() {
		return _customNodes;
	}

	public void set_customNodes(EntityBean[] _customNodes) {
		this._customNodes = _customNodes;
	}

	public EntityBean[] get_ccNodes() {
		return _ccNodes;
	}

	public void set_ccNodes(EntityBean[] _ccNodes) {
		this._ccNodes = _ccNodes;
	}

	public int getOrganlevels() {
		return organlevels;
	}

	public void setOrganlevels(int organlevels) {
		this.organlevels = organlevels;
	}

	public OrganTreeNode[] getFrequentContacts() {
		return frequentContacts;
	}

	public void setFrequentContacts(OrganTreeNode[] frequentContacts) {
		this.frequentContacts = frequentContacts;
	}

	public lwfpusergrouptab[] getTabs() {
		return tabs;
	}

	public void setTabs(lwfpusergrouptab[] tabs) {
		this.tabs = tabs;
	}

	public int getSelType() {
		return selType;
	}

	public void setSelType(int selType) {
		this.selType = selType;
	}

	public boolean getLazy() {
		return lazy;
	}

	public void setLazy(boolean lazy) {
		this.lazy = lazy;
	}

	public boolean getOnlyOne() {
		return onlyOne;
	}

	public void setOnlyOne(boolean onlyOne) {
		this.onlyOne = onlyOne;
	}

	public String getNextActionId() {
		return nextActionId;
	}

	public void setNextActionId(String nextActionId) {
		this.nextActionId = nextActionId;
	}

	/**
	 * Each sub-tree is a full OrganizationTree with its own nodes and options, and it may hold
	 * more nested trees.
	 */
	public OrganizationTree[] getSplitTrees() {
		return splitTrees;
	}

	public void setSplitTrees(OrganizationTree[] splitTrees) {
		this.splitTrees = splitTrees;
	}

	/**
	 * 组织树权限版本号：1:老版本；2：新版本（后续新增）
	 */
	public int getAuthVersion() {
		return authVersion;
	}

	public void setAuthVersion(int authVersion) {
		this.authVersion = authVersion;
	}

	public OrganizationTree[] getTreesByTab() {
		return TreesByTab;
	}

	public void setTreesByTab(OrganizationTree[] treesByTab) {
		TreesByTab = treesByTab;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
}
