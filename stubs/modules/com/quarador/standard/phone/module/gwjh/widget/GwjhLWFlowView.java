// Stand-in for the document exchange module's flow view (Standard.Gov.Phone.module.gwjh) that the LEAP server hands out: starts the exchange flow with what the document handed over.
package com.quarador.standard.phone.module.gwjh.widget;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView;

/**
 * 公文交换：按转公文交来的参数（isstart、businessname）发起交换流程，起始记录填入交来的标题、文号、拟办意见，附件为交来的附件
 */
public class GwjhLWFlowView extends GWTableLWFlowView {

    private EntityBean mBean = null;

    public GwjhLWFlowView(Context context) {
        super(context);
    }

    @Override
    public void setParameter(EntityBean bean) {
        mBean = bean;
        super.setParameter(bean);
    }

    @Override
    public void onRefreshFinish(WMBRunningData runningData) {
        if (mBean != null && is_isstart() && runningData != null && runningData.getModule() != null
                && runningData.getModule().getData() != null) {
            EntityBean data = runningData.getModule().getData();
            for (String key : new String[]{"title", "fwzh", "jbyj"}) {
                data.set(key, mBean.get(key));
            }
            if (mBean.get("uploadfile") instanceof lwfpattachment[]) {
                runningData.setAttachments((lwfpattachment[]) mBean.get("uploadfile"));
            }
        }
        super.onRefreshFinish(runningData);
    }
}
