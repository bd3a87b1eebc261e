/*
 * Shows a person picker for copying a workflow entry to other users. init builds a vertical panel
 * with a title bar (back closes the form, "确定" confirms) above a SelectPersonTabViewPager
 * configured with this view's clientName, phoneType and treeParams. Confirming turns the selection
 * into EntityBean recipients and runs wmb_HandRound on a worker thread. The result comes back
 * through a Handler made in the constructor, which hides the loading notice and then either
 * reports success and closes the form or shows a failure toast.
 */
package com.quarador.android.workflow.lwflowview_phone_bz;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.widget.FormTitleView;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonFather;
import com.quarador.android.workflow.selectperson.SelectPersonTabViewPager;
import com.quarador.android.workflow.selectperson.SelectPersonTitleView;
import com.quarador.android.workflow.selectperson.SelectPersonUtil;

import java.util.List;

/**
 * Description:选择抄送人员界面
 */
public class CopePersonView extends SelectPersonFather {

    private String entryId;

    private LinearLayout panelView = null;
    private SelectPersonTabViewPager tabViewPager = null;
    private Handler handler = null;
    private OnSendSuccessListener onSendSuccessListener = null;

    public CopePersonView(Context context) {
        super(context);
        mContext = context;
        // new Handler() binds to the looper of the constructing thread, so the view must be built
        // on a thread with a looper, normally the UI thread, for the posted result code to run
        // there.
        handler = new Handler();

    }

    /**
     * entryId is read only when the confirm button is pressed, so setting it any time before then
     * is enough.
     */
    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public void setOnSendSuccessListener(OnSendSuccessListener onSendSuccessListener) {
        this.onSendSuccessListener = onSendSuccessListener;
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
                // A null selection and an empty converted recipient list both show the same
                // "请选择人员" toast and send nothing.
                if (selectList == null) {
                    Toast.makeText(mContext, "请选择人员", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<EntityBean> eList = SelectPersonUtil.getSendBeansByList(selectList);
                if (eList == null || eList.size() <= 0) {
                    Toast.makeText(mContext, "请选择人员", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The array is sized to the recipient count, and wmb_HandRound later compares that
                // count with the server's answer.
                EntityBean[] sends = eList.toArray(new EntityBean[eList.size()]);
                wmb_HandRound(null, entryId, sends);
            }
        });
        panelView.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The pager is created after the title bar's listener, but the listener only reads
        // tabViewPager when clicked, by which point it is set.
        tabViewPager = new SelectPersonTabViewPager(mContext);
        tabViewPager.setClientName(clientName);
        tabViewPager.setPhoneType(phoneType);
        tabViewPager.setTreeParams(treeParams);
        panelView.addView(tabViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Runs the remote call off the UI thread. The only caller here passes datasource as null.
     */
    private void wmb_HandRound(final String datasource, final String entryId, final EntityBean[] nextOwners) {
        showLoadingNotice();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The call is made by method name with Integer as the expected result type, and
                // the returned Integer is read as the number of recipients copied.
                final Integer sent = (Integer) Global.getInstance().call("wmb_HandRound", Integer.class, datasource, entryId, nextOwners);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //关闭等待提醒框
                            cancelLoadingNotice();
                            // Success needs an exact match: with 3 recipients a return of 3 closes
                            // the form, while a return of 2 or null shows "抄送失败".
                            if (sent != null && sent.intValue() == nextOwners.length) {
                                if (null != onSendSuccessListener) {
                                    onSendSuccessListener.onSuccess();
                                }
                                //关闭窗口
                                closeForm();
                            } else {
                                //提示抄送失败
                                Toast.makeText(mContext, "抄送失败", Toast.LENGTH_SHORT).show();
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
