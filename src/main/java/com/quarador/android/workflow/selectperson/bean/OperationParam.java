/*
 * Holds tree display and checking options as mutable flags and integers, each preset by its
 * initializer so a new instance is already fully populated. Setters overwrite a value with no
 * range check and no effect on other fields.
 */
package com.quarador.android.workflow.selectperson.bean;

public class OperationParam {

    /**
     * Presets: lazy, autoCheckChilds, allowMutiLevelCheck, showSelectListView and
     * canHorizontalScroll start true; extendAll and readOnly start false.
     */
    private boolean lazy = true;
    /**
     * The three integer options accept any int, including zero or negatives; only their presets of
     * 1, 3 and 1 are fixed here.
     */
    private int treeStyle = 1;
    private int treeLevels = 3;
    /**
     * An int rather than a boolean, unlike the other check options, so values other than 0 and 1
     * are stored as given.
     */
    private int treeSingleCheck = 1;
    private boolean autoCheckChilds = true;
    private boolean allowMutiLevelCheck = true;
    private boolean extendAll = false;
    private boolean showSelectListView = true;
    private boolean readOnly = false;
    private boolean canHorizontalScroll = true;

    public void setCanHorizontalScroll(boolean canHorizontalScroll) {
        this.canHorizontalScroll = canHorizontalScroll;
    }

    public boolean isCanHorizontalScroll() {
        return canHorizontalScroll;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    public boolean isShowSelectListView() {
        return showSelectListView;
    }

    public void setShowSelectListView(boolean showSelectListView) {
        this.showSelectListView = showSelectListView;
    }

    public boolean isLazy() {
        return lazy;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public int getTreeStyle() {
        return treeStyle;
    }

    public void setTreeStyle(int treeStyle) {
        this.treeStyle = treeStyle;
    }

    public int getTreeLevels() {
        return treeLevels;
    }

    public void setTreeLevels(int treeLevels) {
        this.treeLevels = treeLevels;
    }

    public int getTreeSingleCheck() {
        return treeSingleCheck;
    }

    public void setTreeSingleCheck(int treeSingleCheck) {
        this.treeSingleCheck = treeSingleCheck;
    }

    public boolean isAutoCheckChilds() {
        return autoCheckChilds;
    }

    public void setAutoCheckChilds(boolean autoCheckChilds) {
        this.autoCheckChilds = autoCheckChilds;
    }

    public boolean isAllowMutiLevelCheck() {
        return allowMutiLevelCheck;
    }

    public void setAllowMutiLevelCheck(boolean allowMutiLevelCheck) {
        this.allowMutiLevelCheck = allowMutiLevelCheck;
    }

    public boolean isExtendAll() {
        return extendAll;
    }

    public void setExtendAll(boolean extendAll) {
        this.extendAll = extendAll;
    }

}
