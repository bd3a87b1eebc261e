/*
 * Plain holder for one outgoing action a step can take, with its id, names, an attached WMBModule
 * and routing flags; it has no logic, so each value is whatever was last set, starting from the
 * field defaults.
 */
package com.quarador.LWFP.BLL.Mobile.Object;

public class WMBAction {
    private String actionId;//转出行为编号
    private String actionName;//转出行为名称
    private String aliasName;//转出行为名称
    /**
     * Module attached to this action; null until setModule is called.
     */
    private WMBModule module;

    private boolean toFinish = false;//是否结束
    private boolean toJoin = false;//是否转入聚合

	/**
	 * Boxed, so unlike toFinish and toJoin it can be set to null through setToSplit.
	 */
	private Boolean ToSplit = false;//是否转到聚合行为
    private Integer allowcc = 0;//若选择此行为是否可抄送
	private Integer allowolnycc = 0;//若选择此行为是否仅可抄送下级机构
	/**
	 * No default, so getRunahead returns null until set; unboxing it to int before then throws
	 * NullPointerException.
	 */
	private Integer runahead;//是否是串行

    public String getActionId() {
        return actionId;
    }
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
    public String getActionName() {
        return actionName;
    }
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
    public String getAliasName() {
        return aliasName;
    }
    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
    public WMBModule getModule() {
        return module;
    }
    public void setModule(WMBModule module) {
        this.module = module;
    }
    public boolean isToFinish() {
        return toFinish;
    }
    public void setToFinish(boolean toFinish) {
        this.toFinish = toFinish;
    }
	public boolean isToJoin() { return toJoin; }
	public void setToJoin(boolean toJoin) { this.toJoin = toJoin; }

	public Integer getAllowcc() { return allowcc; }
	public void setAllowcc(Integer allowcc) { this.allowcc = allowcc; }

	public Integer getRunahead() { return runahead; }
	public void setRunahead(Integer runahead) { this.runahead = runahead; }

	public Boolean getToSplit() { return ToSplit; }
	public void setToSplit(Boolean toSplit) { ToSplit = toSplit; }

	public Integer getAllowolnycc() { return allowolnycc; }
	public void setAllowolnycc(Integer allowolnycc) { this.allowolnycc = allowolnycc; }
}
