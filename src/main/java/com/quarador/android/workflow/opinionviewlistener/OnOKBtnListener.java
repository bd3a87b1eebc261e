package com.quarador.android.workflow.opinionviewlistener;

import com.quarador.android.workflow.LWFlowEditView2;

/**
 * <p>标题: OnOKBtnListener.java</p>
 * <p>功能:确定按钮监听</p>
 */
public interface OnOKBtnListener {
    /**
     * 预览按钮监听<br>
     *
     * @param editView 意见框
     */
    void onOkClick(LWFlowEditView2 editView);
}
