/*
 * Flat view of one step in a workflow entry's history: who owned it, who forwarded it, its timing,
 * the outgoing action taken, and optional step and action modules. The clone method copies most
 * fields from an lwfphistorystep record into this instance, returns it, and takes the previous
 * step's id from the record's link to its predecessor. Fields that clone leaves alone, namely
 * wordButtons, attachmentreadonly, stepData and actionData, keep their current values and can be
 * filled through their setters.
 */
package com.quarador.LWFP.BLL.Mobile.Object;

import com.quarador.LWFP.BO.Extend.lwfphistorystep;

import java.util.Date;

public class WMBStep {
    /**
     * Set by clone from the record's hsid.
     */
    private String id;
    private String stepid;//模板环节id
    private String stepName;//环节名称
    private String stepAliasName;//环节别名
    private String title;//标题
    private String owner;//当前处理人
    private String ownerName;//当前处理人姓名
    private String ownerPositionName;//当前处理人职务xx
    private String ownerOrganName;//当前处理人机构
    /**
     * Boxed with no default, so it reads null until clone or setStatus assigns it; check for null
     * before unboxing.
     */
    private Integer status; //当前处理人是否已阅读（ 完成后是否可以看见）
    private Date readtime;//当前处理人阅读时间
    private Date createTime;//打开时间=创建时间
    private Date finishTime;//完成时间
    private String outActionId;//出口行为
    private String outActionAliasName;//出口行为名称
    private String caller;//转发人
    private String callerName;//转发人姓名
    private String smallnote;//小纸条
    private String prevId;//来源id
    private Integer readstep;//传阅环节允许 处理人重新 退回
    private String recid;//环节id(org的id)
    private String actrecid;//出口行为id(org的id)

    /**
     * Not filled by clone; it stays null until setWordButtons is called.
     */
    private String wordButtons;
    /**
     * clone does not copy this, so the 0 default remains unless the setter is called.
     */
    private Integer attachmentreadonly = 0;//附件列表是否只读，默认值0读写，1位只读
    private String subflowentry;

	/**
	 * stepData and actionData are left alone by clone and stay null on a new instance until set.
	 */
	private WMBModule stepData;
    private WMBModule actionData;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getStepName() {
        return stepName;
    }
    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

	public String getStepAliasName() { return stepAliasName; }
	public void setStepAliasName(String stepAliasName) { this.stepAliasName = stepAliasName; }

	public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getCaller() {
        return caller;
    }
    public void setCaller(String caller) {
        this.caller = caller;
    }
    public String getCallerName() {
        return callerName;
    }
    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }
    public String getOwner() {
        return owner;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public String getOwnerName() {
        return ownerName;
    }
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    public Date getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public Date getFinishTime() {
        return finishTime;
    }
    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }
    public String getOutActionId() {
        return outActionId;
    }
    public void setOutActionId(String outActionId) {
        this.outActionId = outActionId;
    }
    public String getOutActionAliasName() {
        return outActionAliasName;
    }
    public void setOutActionAliasName(String outActionAliasName) {
        this.outActionAliasName = outActionAliasName;
    }
    public WMBModule getStepData() {
        return stepData;
    }
    public void setStepData(WMBModule stepData) {
        this.stepData = stepData;
    }
    public WMBModule getactionData() {
        return actionData;
    }
    public void setactionData(WMBModule actionData) {
        this.actionData = actionData;
    }
    
	public String getSmallnote() {
		return smallnote;
	}
	public void setSmallnote(String smallnote) {
		this.smallnote = smallnote;
	}
	public Integer getreadstep() {
		return readstep;
	}
	public void setreadstep(Integer readstep) {
		this.readstep = readstep;
	}
	public String getPrevId() {
		return prevId;
	}
	public void setPrevId(String prevId) {
		this.prevId = prevId;
	}
	public String getOwnerPositionName() { return ownerPositionName; }
	public void setOwnerPositionName(String ownerPositionName) { this.ownerPositionName = ownerPositionName; }
	public String getOwnerOrganName() { return ownerOrganName; }
	public void setOwnerOrganName(String ownerOrganName) { this.ownerOrganName = ownerOrganName; }
    public Integer getStatus() {
        return status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public Date getReadtime() {
        return readtime;
    }
    public void setReadtime(Date readtime) {
        this.readtime = readtime;
    }

	public String getStepid() { return stepid; }
	public void setStepid(String stepid) { this.stepid = stepid; }

    public String getRecid() {
        return recid;
    }
    public void setRecid(String recid) {
        this.recid = recid;
    }
    public String getActrecid() {
        return actrecid;
    }
    public void setActrecid(String actrecid) {
        this.actrecid = actrecid;
    }
    public String getWordButtons() {
        return wordButtons;
    }
    public void setWordButtons(String wordButtons) {
        this.wordButtons = wordButtons;
    }
    public Integer getAttachmentreadonly() {
        return attachmentreadonly;
    }
    public void setAttachmentreadonly(Integer attachmentreadonly) {
        this.attachmentreadonly = attachmentreadonly;
    }
	public String getSubflowentry() { return subflowentry; }
	public void setSubflowentry(String subflowentry) { this.subflowentry = subflowentry; }

	/**
	 * Overwrites fields of this object in place and returns this, so new WMBStep().clone(record)
	 * builds a populated step in one expression. It takes a parameter, so it overloads
	 * Object.clone and does not override it. A null step throws NullPointerException at the first
	 * getter.
	 */
	public WMBStep clone(lwfphistorystep step)
    {
        this.setId(step.gethsid());
        this.setStepName(step.getstepname());
        this.setStepAliasName(step.getstepaliasname());
        // The title comes from the record's actsumtitle value, not from a field named title.
        this.setTitle(step.getactsumtitle());
        this.setOwner(step.getowner());
        this.setOwnerName(step.getownername());
        this.setOwnerPositionName(step.getownerpositionname());
		this.setOwnerOrganName(step.getownerorganname());
        this.setCreateTime(step.getcreatetime());
        this.setFinishTime(step.getfinishtime());
        this.setOutActionId(step.getoutactionid());
        this.setOutActionAliasName(step.getoutactionaliasname());
        this.setSmallnote(step.getsmallnote());
        this.setCaller(step.getcaller());
        this.setCallerName(step.getcallername());
        this.setreadstep(step.getreadstep());
        this.setStatus(step.getstatus());
        this.setReadtime(step.getreadtime());
		this.setStepid(step.getstepid());
        this.setRecid(step.getrecid());
        this.setActrecid(step.getactrecid());
		this.setSubflowentry(step.getsubflowentry());

		// When the record has no previous step, prevId is not cleared and keeps its current value,
		// which is null on a fresh instance, so reusing an instance can carry over an old prevId.
		if (step.getPrevStep() != null)
		{
			// Uses the predecessor record's hsid, the same getter clone uses for id, so this
			// equals the id the predecessor gets when it is cloned and links the steps into a
			// chain.
			this.setPrevId(step.getPrevStep().gethsid());
		}

        return this;
    }
    
 
}
