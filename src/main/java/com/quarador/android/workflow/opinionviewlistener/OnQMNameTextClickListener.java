package com.quarador.android.workflow.opinionviewlistener;

import com.quarador.android.workflow.LWFlowEditView2;

/**
 * <p>标题: OnQMNameTextClickListener.java</p>
 * <p>功能: 意见框上方点击事件监听(业务系统)</p>
 */
public interface OnQMNameTextClickListener {
    /**
     * 
     * 说明：意见框上方点击事件监听触发方法
     */
    void onQMNameTextClick(LWFlowEditView2 editview2,String sid);

}
