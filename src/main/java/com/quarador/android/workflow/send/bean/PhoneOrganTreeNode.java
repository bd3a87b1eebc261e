/*
 * Holds per-row display state around a wrapped OrganTreeNode: a selection flag, an integer expand
 * value, a show flag, a first-letter string and a level. Every member is a plain getter or setter
 * with no logic. Keeping the fields consistent with one another is left entirely to callers.
 */
package com.quarador.android.workflow.send.bean;

import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;

public class PhoneOrganTreeNode {

    private boolean select = false;
    private OrganTreeNode organTreeNode;
    /**
     * Defaults to 1 rather than 0. The class gives no meaning to particular values, so callers
     * decide the range.
     */
    private int expand = 1;
    private boolean show = false;
    private String firstLetter;
    /**
     * Defaults to -1 until a caller sets it, so an unset level cannot be confused with any
     * non-negative level.
     */
    private int realLevel = -1;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public OrganTreeNode getOrganTreeNode() {
        return organTreeNode;
    }

    public void setOrganTreeNode(OrganTreeNode organTreeNode) {
        this.organTreeNode = organTreeNode;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public int getExpand() {
        return expand;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getRealLevel() {
        return realLevel;
    }

    public void setRealLevel(int realLevel) {
        this.realLevel = realLevel;
    }
}
