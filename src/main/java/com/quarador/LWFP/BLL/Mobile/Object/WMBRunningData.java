/*
 * Bundles what is needed to show and act on one running workflow entry: the entry, current and
 * past steps, the next actions and candidate owners, opinions, attachments, related entries, an
 * organization tree, pullback steps, and display and permission flags. It has only getters and
 * setters, and nothing keeps its fields consistent with each other, so whoever fills it decides
 * which are set. Arrays and objects are stored and returned by reference, so a caller that edits a
 * returned array changes this object too.
 */
package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Object.StepChain;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.LWFP.BO.Extend.lwfprelatedentry;

public class WMBRunningData {
    private String flowid;
    private WMBEntry entry;
    /**
     * currentSteps and currentStep are set independently; setting one does not update the other,
     * so readers must know which one the producer filled.
     */
    private WMBStep[] currentSteps; //多个主办人没有还原时可能存在多条
    private WMBStep currentStep;//若该步骤有新的人员在本框架没有权限了
    private WMBStep[] historySteps;
    /**
     * Each WMBAction here also carries its own module and routing flags, separate from the module
     * field below.
     */
    private WMBAction[] nextActions;
    private WMBModule module;
    /**
     * Stored as raw EntityBean rows, so the fields each owner exposes depend on whoever built the
     * array.
     */
    private EntityBean[] nextOwners;
    private EntityBean[] nextExtendOwners;
    /**
     * The Boolean fields without an initializer (singleOwner, hasExtendOwner, sendsmallnote,
     * enableHandsign) are null until set, so unboxing them in a plain if or with ! throws
     * NullPointerException.
     */
    private Boolean singleOwner;//选择人员的时候单选
    private Boolean hasExtendOwner;//是否需要选择副办人
    private Boolean sendsmallnote;//下一状态是否启用了发送短信接口
    /**
     * Like the other Integer fields without an initializer, this is null until set; only
     * attachmentReadOnly starts at 0.
     */
    private Integer remindType; //下一环节处理人的提醒方式
    private Integer remindDefaultType;//下一环节处理人的默认提醒方式
    private Integer viewattachement;//附件浏览权限
    private lwfprelatedentry[] relatedentrys;//拟关联事项
    private opinions[] opinions;
    private lwfpattachment[] attachments;
    /**
     * One of only two fields given a starting value, so a fresh object reports false here rather
     * than null.
     */
    private Boolean organtreeDisable = false;//是否禁止组织树下级机构树的展开
    /**
     * Independent of each WMBStep's own attachmentreadonly; nothing here copies one into the
     * other.
     */
    private Integer attachmentReadOnly = 0;//是否禁用 删除和上传附件
    private Boolean enableHandsign;//是否启用手写签名

    /**
     * Held by reference; this object neither builds nor copies the tree.
     */
    private OrganizationTree organizationTree;

    /**
     * Pullback targets are StepChain objects, unlike currentSteps and historySteps, which use
     * WMBStep.
     */
    private StepChain[] pullbackSteps;//回退环节

	/**
	 * Holds plain strings rather than WMBAction objects like nextActions.
	 */
	private String[] nextSplitActions;//分支节点状态可操作的出口（若此环节前是分支节点）


    public String getFlowid() {
        return flowid;
    }

    public void setFlowid(String flowid) {
        this.flowid = flowid;
    }

    public WMBEntry getEntry() {
        return entry;
    }

    public void setEntry(WMBEntry entry) {
        this.entry = entry;
    }

    public WMBStep getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(WMBStep currentStep) {
        this.currentStep = currentStep;
    }

    public WMBStep[] getHistorySteps() {
        return historySteps;
    }

    public void setHistorySteps(WMBStep[] historySteps) {
        this.historySteps = historySteps;
    }

    public WMBAction[] getNextActions() {
        return nextActions;
    }

    public void setNextActions(WMBAction[] nextActions) {
        this.nextActions = nextActions;
    }

    public WMBModule getModule() {
        return module;
    }

    public void setModule(WMBModule module) {
        this.module = module;
    }

    public EntityBean[] getNextOwners() {
        return nextOwners;
    }

    public void setNextOwners(EntityBean[] nextOwners) {
        this.nextOwners = nextOwners;
    }

    public EntityBean[] getNextExtendOwners() {
        return nextExtendOwners;
    }

    public void setNextExtendOwners(EntityBean[] nextExtendOwners) {
        this.nextExtendOwners = nextExtendOwners;
    }

    public Boolean getSingleOwner() {
        return singleOwner;
    }

    public void setSingleOwner(Boolean singleOwner) {
        this.singleOwner = singleOwner;
    }

    public Boolean getHasExtendOwner() {
        return hasExtendOwner;
    }

    public void setHasExtendOwner(Boolean hasExtendOwner) {
        this.hasExtendOwner = hasExtendOwner;
    }

    public Boolean getSendsmallnote() {
        return sendsmallnote;
    }

    public void setSendsmallnote(Boolean sendsmallnote) {
        this.sendsmallnote = sendsmallnote;
    }

    public Integer getRemindType() {
        return remindType;
    }

    public void setRemindType(Integer remindType) {
        this.remindType = remindType;
    }

    public Integer getRemindDefaultType() {
        return remindDefaultType;
    }

    public void setRemindDefaultType(Integer remindDefaultType) {
        this.remindDefaultType = remindDefaultType;
    }

    public opinions[] getOpinions() {
        return opinions;
    }

    public void setOpinions(opinions[] opinions) {
        this.opinions = opinions;
    }

    public lwfpattachment[] getAttachments() {
        return attachments;
    }

    public void setAttachments(lwfpattachment[] attachments) {
        this.attachments = attachments;
    }

    public Integer getViewattachement() {
        return viewattachement;
    }

    public void setViewattachement(Integer viewattachement) {
        this.viewattachement = viewattachement;
    }

    public Boolean getEnableHandsign() {
        return enableHandsign;
    }

    public void setEnableHandsign(Boolean enableHandsign) {
        this.enableHandsign = enableHandsign;
    }

    public OrganizationTree getOrganizationTree() {
        return organizationTree;
    }

    public void setOrganizationTree(OrganizationTree organizationTree) {
        this.organizationTree = organizationTree;
    }

    public WMBStep[] getCurrentSteps() {
        return currentSteps;
    }

    public void setCurrentSteps(WMBStep[] currentSteps) {
        this.currentSteps = currentSteps;
    }

    public StepChain[] getPullbackSteps() {
        return pullbackSteps;
    }

    public void setPullbackSteps(StepChain[] pullbackSteps) {
        this.pullbackSteps = pullbackSteps;
    }

    public lwfprelatedentry[] getRelatedentrys() {
        return relatedentrys;
    }

    public void setRelatedentrys(lwfprelatedentry[] relatedentrys) {
        this.relatedentrys = relatedentrys;
    }

    public Boolean getOrgantreeDisable() {
        return organtreeDisable;
    }

    public void setOrgantreeDisable(Boolean organtreeDisable) {
        this.organtreeDisable = organtreeDisable;
    }

    public Integer getAttachmentReadOnly() {
        return attachmentReadOnly;
    }

    public void setAttachmentReadOnly(Integer attachmentReadOnly) {
        this.attachmentReadOnly = attachmentReadOnly;
    }

	public String[] getNextSplitActions() {
		return nextSplitActions;
	}

	public void setNextSplitActions(String[] nextSplitActions) {
		this.nextSplitActions = nextSplitActions;
	}
}
