// Stand-in for the circulated documents module (Standard.Gov.Phone.module.cygw) that the LEAP server hands out: the full circulated list.
package com.quarador.standard.phone.module.cygw;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.Global;
import com.quarador.standard.phone.module.gwcl.GwclMain;

/**
 * 传阅公文：与首页传阅卡片相同的表和服务
 */
public class CygwMain extends GwclMain {

    public CygwMain(Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return "传阅公文";
    }

    @Override
    protected String getModuleName() {
        return "Standard.Gov.Phone.module.cygw";
    }

    @Override
    public String[] getTableNameArr() {
        return new String[]{"lbcpfawen", "yxoa_swflowtable"};
    }

    @Override
    public String getServiceName() {
        return "LWFPDynaSearch2";
    }

    @Override
    public boolean isCallOwnerService() {
        return true;
    }

    @Override
    public SearchParameters getSearchParameters(String tableName) {
        SearchParameters sp = new SearchParameters();
        sp.setName(tableName);
        sp.setFillCodeValue(true);
        sp.addParameter("LWFP_STEP_StepType", 0, 11, 1);
        sp.addParameter("LWFP_STEP_IsSuspended", 0, 11, 1);
        sp.addParameter("LWFP_STEP_owner", Global.getInstance().getUserflag(), 11, 1);
        sp.addParameter("LWFP_ENTRY_State", 9, 18, 1);
        sp.addParameter("LWFP_ENTRY_BusinessName", "传阅公文", 12, 1);
        sp.setFields(new String[]{"LWFP_STEP_HSID", "LWFP_ENTRY_ENTRYID", "LWFP_ENTRY_EVENTCODE", "LWFP_ENTRY_BusinessName", "LWFP_ENTRY_EventName",
                "LWFP_STEP_STEPALIASNAME", "LWFP_STEP_CreateTime", "LWFP_ENTRY_CREATETIME", "LWFP_STEP_BEPUSHBACK", "jjcd"});
        sp.setOrder("LWFP_STEP_CreateTime desc");
        return sp;
    }
}
