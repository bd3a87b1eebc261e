// Stand-in for the document search module (Standard.Gov.Phone.module.search) that the LEAP server hands out: keyword and year search over the flow tables.
package com.quarador.standard.phone.module.search;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.widget.LoadLFViewHelper;
import com.quarador.standard.phone.R;
import com.quarador.standard.phone.custom_interface.ChooseYearClickListener;
import com.quarador.standard.phone.dialog.ChooseYearDialog;
import com.quarador.standard.phone.event.ChooseYearDialogEvent;
import com.quarador.standard.phone.module.baseflow.search.FlowSeachFatherView;
import com.quarador.standard.phone.widget.CommonSearchLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公文搜索：搜索框（关键词、年份）与 FlowSeachFatherView 的结果列表，点击结果打开公文表单
 */
public class Search_main extends LFView implements CommonSearchLayout.OnCommonSearchLayoutBtnClickListener, ChooseYearClickListener {

    private LinearLayout mView = null;
    private CommonSearchLayout mSearchLayout = null;
    private ResultView mResultView = null;
    private int mLevel = 0;

    public Search_main(Context context) {
        super(context);
    }

    @Override
    public void init() {
        if (mView != null) {
            return;
        }
        mView = new LinearLayout(getContext());
        mView.setOrientation(LinearLayout.VERTICAL);
        mSearchLayout = new CommonSearchLayout(getContext(), 1);
        mSearchLayout.setHint("请输入公文标题");
        mSearchLayout.setOnCommonSearchLayoutBtnClickListener(this);
        mSearchLayout.setClickChooseYearListener(this);
        mView.addView(mSearchLayout, -1, -2);
        mResultView = new ResultView(getContext());
        mView.addView(mResultView, -1, -1);
        EventBus.getDefault().register(this);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refreshByTime() {
    }

    @Override
    public FormParameter getFormParameter() {
        FormParameter parameter = new FormParameter();
        parameter.setShowtitle(false);
        parameter.setWidth(-1);
        parameter.setHeight(-1);
        return parameter;
    }

    @Override
    protected void setFormLevel(int v) {
        super.setFormLevel(v);
        mLevel = v;
    }

    @Override
    public void OnCommonSearchBtnClick(View view, String query) {
        mResultView.doSearch(query, mSearchLayout.getQueryYear());
    }

    @Override
    public void onCloseFrom(View view) {
        closeForm();
    }

    @Override
    public void onChooseYearClick(int year) {
        new ChooseYearDialog(getContext(), R.style.MyDialog, year).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseYear(ChooseYearDialogEvent event) {
        mSearchLayout.setCurrentYear(event.selectedYear);
    }

    @Override
    public void OnDestroy() {
        EventBus.getDefault().unregister(this);
        if (mResultView != null) {
            mResultView.onDestroy();
        }
        super.OnDestroy();
    }

    /**
     * 结果列表：公文表与收文表
     */
    public class ResultView extends FlowSeachFatherView {

        public ResultView(Context context) {
            super(context);
        }

        @Override
        public String getServiceName() {
            return "LWFPDynaSearch2";
        }

        @Override
        public int getFormLevel() {
            return mLevel;
        }

        @Override
        public String[] getTableNameArr() {
            return new String[]{"lbcpfawen", "yxoa_swflowtable"};
        }

        @Override
        public SearchParameters getSearchParameters(String tablename) {
            SearchParameters sp = new SearchParameters();
            sp.setName(tablename);
            sp.setFillCodeValue(true);
            sp.setFields(new String[]{"LWFP_STEP_HSID", "LWFP_ENTRY_ENTRYID", "LWFP_ENTRY_EVENTCODE", "LWFP_ENTRY_BusinessName", "LWFP_ENTRY_EventName",
                    "LWFP_STEP_STEPALIASNAME", "LWFP_STEP_CreateTime", "LWFP_ENTRY_CREATETIME", "jjcd"});
            sp.setOrder("LWFP_STEP_CreateTime desc");
            return sp;
        }

        @Override
        public void onListItemClick(AdapterView<?> parent, View view, int position, long id, EntityBean bean) {
            if (bean == null) {
                return;
            }
            EntityBean parameter = new EntityBean();
            parameter.put("businessname", bean.getString("LWFP_ENTRY_BusinessName"));
            parameter.put("entryId", bean.getString("LWFP_ENTRY_ENTRYID"));
            parameter.put("csid", bean.getString("LWFP_STEP_HSID"));
            LoadLFViewHelper helper = new LoadLFViewHelper(getContext());
            helper.setModulename("Standard.Gov.Phone.module.search");
            helper.setBaseModulename("Standard.Gov.Phone.module.common|Standard.Gov.Phone.module.common.images|Standard.Gov.Phone.module.BaseFlow|Standard.Gov.Phone.module.table|LWFP.Mobile.BLL|Quarador.android.workflow|Standard.Gov.Phone.module.BaseFlow.images");
            helper.setClasspath("com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView");
            helper.setParameter(parameter);
            helper.setFormLevel(mLevel);
            helper.refresh();
        }
    }
}
