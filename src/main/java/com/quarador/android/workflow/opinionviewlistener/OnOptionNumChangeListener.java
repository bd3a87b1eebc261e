package com.quarador.android.workflow.opinionviewlistener;

import com.quarador.LWFP.BO.Extend.lwfpopinion;

import java.util.List;

/**
 * <p>标题: OnOptionNumChangeListener.java</p>
 * <p>功能: 意见数量改变时,监听接口</p>
 */
public interface OnOptionNumChangeListener {

    /**
     * 
     * 说明：意见数量改变监听触发方法
     * 参数： LWFlowEditViewFather ： 意见框
     * 	          lwfpopinion ：意见集合
     * 	       	  int : 意见框有意见的数量
     */
    void onChangOptionNum(LWFlowEditViewFather flowEditView, List<lwfpopinion> lwfpopinions, int optionNum);

}
