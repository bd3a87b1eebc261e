/*
 * Lets the user pick workflow steps to pull back and then submits them. init builds a vertical
 * panel with a title bar (back closes the form, "确定" confirms) above a SelectPersonTabViewPager
 * configured from this view's clientName, phoneType and treeParams. Confirming checks the
 * selection, turns the first tab's nodes into StepChain objects with LWFlowUtil using afterCCSteps
 * and runningData, and runs WfPullBack on a worker thread. The result is posted back through the
 * constructor's Handler, which hides the loading notice and then either reports success and closes
 * the form or shows a failure toast.
 */
package com.quarador.android.workflow.lwflowview_phone_bz;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.StepChain;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.widget.FormTitleView;
import com.quarador.android.workflow.LWFlowUtil;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonFather;
import com.quarador.android.workflow.selectperson.SelectPersonTabViewPager;
import com.quarador.android.workflow.selectperson.SelectPersonTitleView;

import java.util.List;
import java.util.Map;

/**
 * Description:选择被取回人员界面
 */
public class RecyleStepView extends SelectPersonFather {

    private WMBRunningData runningData = null;

    private LinearLayout panelView = null;
    private SelectPersonTabViewPager tabViewPager = null;
    private Handler handler = null;
    private OnSendSuccessListener onSendSuccessListener = null;
    /**
     * Only stored here and passed with runningData to LWFlowUtil.getSelectStepChain when the user
     * confirms, so both should be set before then.
     */
    private Map<String, WMBStep> afterCCSteps = null;

    public RecyleStepView(Context context) {
        super(context);
        mContext = context;
        // new Handler() binds to the constructing thread's looper, so the result Runnable later
        // runs on that thread, normally the UI thread.
        handler = new Handler();

    }

    public void setRunningData(WMBRunningData runningData) {
        this.runningData = runningData;
    }

    public void setOnSendSuccessListener(OnSendSuccessListener onSendSuccessListener) {
        this.onSendSuccessListener = onSendSuccessListener;
    }

    public void setAfterCCSteps(Map<String, WMBStep> afterCCSteps) {
        this.afterCCSteps = afterCCSteps;
    }

    @Override
    public View getView() {
        return panelView;
    }

    @Override
    public void init() {
        panelView = new LinearLayout(mContext);
        panelView.setOrientation(LinearLayout.VERTICAL);
        SelectPersonTitleView titleView = new SelectPersonTitleView(mContext);
        titleView.setTitle("选人");
        titleView.otherBtn.setText("确定");
        titleView.mTitleView.setOnFormTitleViewBackClickListener(new FormTitleView.OnFormTitleViewBackClickListener() {
            @Override
            public void onFormTitleViewBackClick(View v) {
                closeForm();
            }
        });
        titleView.otherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<List<LTreeNode>> selectList = null;
                if (null != tabViewPager) {
                    selectList = tabViewPager.getSelectList();
                }
                // A null selection or one with no tabs at all stops here with "请选择取回的动作".
                if (selectList == null || selectList.size() <= 0) {
                    Toast.makeText(mContext, "请选择取回的动作", Toast.LENGTH_SHORT).show();
                    return;
                }
                //是否包含动作
                boolean hasActions = false;
                // The loop stops at the first non-empty tab; for example, tabs [[], [a]] pass this
                // check.
                for (int i = 0; i < selectList.size(); i++) {
                    List<LTreeNode> list = selectList.get(i);
                    if (list != null && list.size() > 0) {
                        hasActions = true;
                        break;
                    }
                }
                if (!hasActions) {
                    Toast.makeText(mContext, "请选择取回的动作", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first tab's nodes become step chains. With tabs [[], [a]] the check
                // above passes, but an empty node list is handed to LWFlowUtil.
                List<LTreeNode> nodes = selectList.get(0);
                List<StepChain> scs = LWFlowUtil.getSelectStepChain(nodes, afterCCSteps, runningData);
                StepChain[] stepChains = scs.toArray(new StepChain[scs.size()]);
                // If the conversion yields no chains, "取回失败" is shown and the service is not
                // called.
                if (stepChains == null || stepChains.length <= 0) {
                    Toast.makeText(mContext, "取回失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                WfPullBack(stepChains);
            }
        });
        panelView.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabViewPager = new SelectPersonTabViewPager(mContext);
        tabViewPager.setClientName(clientName);
        tabViewPager.setPhoneType(phoneType);
        tabViewPager.setTreeParams(treeParams);
        panelView.addView(tabViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Runs the pull-back call off the UI thread with the chosen chains. The argument before the
     * chains is passed as null.
     */
    private void WfPullBack(final StepChain[] stepChains) {
        showLoadingNotice();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EntityBean result = null;
                // A non-empty clientName sends the call through callExternal to that client. A
                // null or empty name uses the default call.
                if (clientName != null && !clientName.isEmpty()) {
                    result = (EntityBean) Global.getInstance().callExternal(clientName, "WfPullBack", EntityBean.class, null, stepChains);
                } else {
                    result = (EntityBean) Global.getInstance().call("WfPullBack", EntityBean.class, null, stepChains);
                }
                if (handler != null) {
                    // Copied into a final local so the posted Runnable can read it.
                    final EntityBean resultBean = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //关闭等待提醒框
                            cancelLoadingNotice();
                            // getBoolean with a default of false means a missing "result" field
                            // counts as failure, the same as a null bean.
                            if (resultBean != null && resultBean.getBoolean("result", false)) {
                                if (null != onSendSuccessListener) {
                                    onSendSuccessListener.onSuccess();
                                }
                                //关闭窗口
                                closeForm();
                            } else {
                                //提示撤回失败
                                Toast.makeText(mContext, "回收失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void refreshByTime() {

    }
}
