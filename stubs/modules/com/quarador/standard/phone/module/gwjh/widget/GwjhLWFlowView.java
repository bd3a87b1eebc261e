// Stand-in for the document exchange module's flow view (Standard.Gov.Phone.module.gwjh) that the LEAP server hands out: starts the exchange flow with what the document handed over.
package com.quarador.standard.phone.module.gwjh.widget;

import android.content.Context;

import com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView;

/**
 * 公文交换：按转公文交来的参数（isstart、businessname）发起交换流程；交来的标题、文号、拟办意见与附件由步骤表单填入起始记录
 */
public class GwjhLWFlowView extends GWTableLWFlowView {

    public GwjhLWFlowView(Context context) {
        super(context);
    }
}
