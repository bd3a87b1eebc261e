/*
 * Mutable holder for the inputs of one tree selection: two lists of LTreeNode, a SearchParam, an
 * OperationParam, a tab title, an int type and an untyped object, each with a plain getter and
 * setter. No field has an initializer, so references start null and type starts at 0.
 */
package com.quarador.android.workflow.selectperson.bean;

import com.quarador.android.workflow.selectperson.LTreeNode;

import java.util.List;

public class LTreeParam {

    /**
     * Setters keep the caller's list and getters return that same list, so edits made through
     * either side are shared; data and selectData are separate lists.
     */
    private List<LTreeNode> data;
    private Object object;
    private int type;
    private SearchParam searchBean;
    private OperationParam operationParam;
    private String tabTitle;
    private List<LTreeNode> selectData;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public List<LTreeNode> getSelectData() {
        return selectData;
    }

    public void setSelectData(List<LTreeNode> selectData) {
        this.selectData = selectData;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SearchParam getSearchBean() {
        return searchBean;
    }

    public void setSearchBean(SearchParam searchBean) {
        this.searchBean = searchBean;
    }

    public List<LTreeNode> getData() {
        return data;
    }

    public void setData(List<LTreeNode> data) {
        this.data = data;
    }

    public OperationParam getOperationParam() {
        return operationParam;
    }

    public void setOperationParam(OperationParam operationParam) {
        this.operationParam = operationParam;
    }
}
