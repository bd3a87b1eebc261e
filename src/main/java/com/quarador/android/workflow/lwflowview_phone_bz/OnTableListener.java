package com.quarador.android.workflow.lwflowview_phone_bz;

/**
 * Description:客户端统一公共代码,表格回调
 */
public interface OnTableListener {

    /**
     * 表格回调
     * @param th1
     */
    void onTable(Object th1);

}
