// Stand-in for the to-do documents module (Standard.Gov.Phone.module.gwcl) that the LEAP server hands out: the full to-do list.
package com.quarador.standard.phone.module.gwcl;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.Global;
import com.quarador.android.widget.LoadLFViewHelper;
import com.quarador.standard.phone.module.baseflow.BaseFlowFatherFragmentView;
import com.quarador.standard.phone.widget.CommonTitleView;

/**
 * 待办公文：与首页待办卡片相同的表和服务，分页列出，点击打开公文表单
 */
public class GwclMain extends BaseFlowFatherFragmentView implements CommonTitleView.OnCommonTitleLayoutBtnClickListener {

    protected static final String BASE_MODULES = "Quarador.android.workflow|LWFP.Mobile.BLL|Standard.Gov.Phone.module.BaseFlow|Standard.Gov.Phone.module.BaseFlow.images|Standard.Gov.Phone.module.table|Standard.Gov.Phone.module.common|Standard.Gov.Phone.module.common.images";

    private LinearLayout mView = null;
    private int mLevel = 0;

    public GwclMain(Context context) {
        super(context);
    }

    protected String getTitle() {
        return "待办公文";
    }

    protected String getModuleName() {
        return "Standard.Gov.Phone.module.gwcl";
    }

    @Override
    public View getView() {
        if (mView == null) {
            mView = new LinearLayout(getContext());
            mView.setOrientation(LinearLayout.VERTICAL);
            CommonTitleView title = new CommonTitleView(getContext());
            title.setTitle(getTitle());
            title.setOnCommonTitleLayoutBtnClickListener(this);
            mView.addView(title, -1, -2);
            mView.addView(onCreateView(getContext()), -1, -1);
        }
        return mView;
    }

    @Override
    public void refresh() {
        refreshData();
    }

    @Override
    protected void setFormLevel(int v) {
        super.setFormLevel(v);
        mLevel = v;
    }

    @Override
    public int getFormLevel() {
        return mLevel;
    }

    @Override
    public String[] getTableNameArr() {
        return new String[]{"lbcpfawen", "yxoa_swflowtable", "leapv5_yxoa_standingmeeting", "yxoaStandCommittee", "yxoaPublicmatters", "rooa_yxoa_askforleave", "tuiwenshenpi", "yuqingxxtb"};
    }

    @Override
    public String getServiceName() {
        return "YXOA_LWFPDynaSearch2";
    }

    @Override
    public boolean isCallOwnerService() {
        return false;
    }

    @Override
    public SearchParameters getSearchParameters(String tableName) {
        SearchParameters sp = new SearchParameters();
        sp.setName(tableName);
        sp.setFillCodeValue(true);
        sp.addParameter("lwfp_step_readstep", "", Integer.valueOf(113), 1);
        sp.addParameter("LWFP_STEP_StepType", Integer.valueOf(0), Integer.valueOf(11), 1);
        sp.addParameter("LWFP_STEP_IsSuspended", Integer.valueOf(0), Integer.valueOf(11), 1);
        sp.addParameter("LWFP_STEP_owner", Global.getInstance().getUserflag(), Integer.valueOf(11), 1);
        sp.addParameter("LWFP_ENTRY_State", Integer.valueOf(9), Integer.valueOf(18), 1);
        sp.addParameter("LWFP_ENTRY_State", Integer.valueOf(1), Integer.valueOf(18), 1);
        sp.addParameter("LWFP_ENTRY_ENTRYID", "", Integer.valueOf(114), 1);
        sp.addParameter("LWFP_ENTRY_BusinessName", "传阅公文", Integer.valueOf(111), 1);
        sp.setFields(new String[]{"LWFP_STEP_HSID", "LWFP_ENTRY_ENTRYID", "LWFP_ENTRY_EVENTCODE", "LWFP_ENTRY_BusinessName", "LWFP_ENTRY_EventName",
                "LWFP_STEP_STEPALIASNAME", "LWFP_STEP_CreateTime", "LWFP_ENTRY_CREATETIME", "LWFP_STEP_BEPUSHBACK", "jjcd"});
        sp.setOrder("LWFP_STEP_CreateTime desc");
        return sp;
    }

    @Override
    public void onListItemClick(AdapterView<?> listAdapter, View itemView, int position, long id, EntityBean listAdapterData) {
        if (listAdapterData == null) {
            return;
        }
        EntityBean bean = new EntityBean();
        bean.put("businessname", listAdapterData.getString("LWFP_ENTRY_BusinessName"));
        bean.put("entryId", listAdapterData.getString("LWFP_ENTRY_ENTRYID"));
        bean.put("csid", listAdapterData.getString("LWFP_STEP_HSID"));
        LoadLFViewHelper helper = new LoadLFViewHelper(getContext());
        helper.setModulename(getModuleName());
        helper.setBaseModulename(BASE_MODULES);
        helper.setClasspath("com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView");
        helper.setParameter(bean);
        helper.setFormLevel(mLevel);
        helper.refresh();
    }

    @Override
    public void OnCommonTitleLayoutBtnClick(int viewId) {
        if (viewId == CommonTitleView.BackBtnId) {
            closeForm();
        }
    }
}
