/*
 * Turns the current workflow record into data for another form and opens that form.
 * loadTranferData shows a blocking dialog and starts a worker thread. The worker may reload the
 * running data by entry and id, copies its attachments, signs in the current step when it matches,
 * and fills in the module data. It then posts message 200, with the type in arg1, to a Handler
 * tied to the constructing thread. handleMessage closes the dialog, picks the module and view
 * class for that type, and refreshes the loader; setYZ writes a log record on its own thread and
 * posts message 201.
 */
package com.quarador.standard.phone.module.baseflow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.widget.LoadLFViewHelper;
import com.quarador.android.util.Util;

import java.util.UUID;

/**
 * Workers never touch views; they send Message objects to mHandler, and this callback handles them
 * on the handler's looper thread.
 */
public class TransferHelper implements Handler.Callback {

    /**
     * Created lazily on first show and reused for later loads until onDestroy clears it.
     */
    private LProgressDialog mDialog;
    /**
     * Shared by setRunningData, the load worker (which replaces it when an entry id and csid are
     * given) and setYZ, which reads it on its own thread.
     */
    private WMBRunningData mRunningData;
    private Context mContext;
    /**
     * Copied onto each LoadLFViewHelper before refresh; stays 0 unless setFormLevel is called.
     */
    private int mFormLevel = 0;
    /**
     * Workers copy this into a local before posting, so after onDestroy sets it to null a
     * late-finishing thread posts nothing.
     */
    private Handler mHandler;

    /**
     * Passed as the last argument of the step sign-in call in the load worker.
     */
    private String datasource = "oa_realgwjh";


    public TransferHelper(Context context) {
        mContext = context;
        // A Handler built without a Looper binds to the current thread's looper, so the
        // constructor must run on a thread that has one, normally the main thread.
        mHandler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dismissing first closes the dialog for every message, including failures and early
        // returns below.
        dismissDialog();
        if (msg != null) {
            // Result of loadTranferData: obj is the filled module data or null, and arg1 is the
            // requested type.
            if (msg.what == 200) {
                if (msg.obj != null && msg.obj instanceof EntityBean) {
                    EntityBean dataInfo = (EntityBean) msg.obj;
                    int type = msg.arg1;
                    // The worker sets businessname only when it resolved one, so for example type
                    // 2 with no matching role fails here and skips the finish notification below.
                    if ((type == 2 ||  type == 3) && dataInfo.getString("businessname", null) == null) {
                        showTips("数据转换失败，请重试");
                        return false;
                    }
                    LoadLFViewHelper loadLFViewHelper = new LoadLFViewHelper(mContext);
                    // Types 0 and 1 open their own form views; every other value opens the shared
                    // flow view, with module cygw for 2 and gwcl for any other number, including
                    // 3.
                    if (type == 0) {
                        loadLFViewHelper.setModulename("Standard.Gov.Phone.module.tzgg");
                        loadLFViewHelper.setBaseModulename("Quarador.android.workflow|LWFP.Mobile.BLL|" +
                                "Standard.Gov.Phone.module.common|" +
                                "Standard.Gov.Phone.module.common.images|" +
                                "Standard.Gov.Phone.module.tzgg.images");
                        loadLFViewHelper.setClasspath("com.quarador.standard.phone.module.tzgg.TzggFormView");
                    }else if (type == 1){
                        loadLFViewHelper.setModulename("Standard.Gov.Phone.module.newspaper");
                        loadLFViewHelper.setBaseModulename("Quarador.android.workflow|LWFP.Mobile.BLL|" +
                                "Standard.Gov.Phone.module.common|" +
                                "Standard.Gov.Phone.module.common.images|" +
                                "Standard.Gov.Phone.module.newspaper.images");
                        loadLFViewHelper.setClasspath("com.quarador.standard.phone.module.newspaper.NewsFormView");
                    }else {
                        loadLFViewHelper.setModulename(type == 2 ?
                                "Standard.Gov.Phone.module.cygw" : "Standard.Gov.Phone.module.gwcl");
                        loadLFViewHelper.setBaseModulename("Quarador.android.workflow|LWFP.Mobile.BLL|" +
                                "Standard.Gov.Phone.module.BaseFlow|" +
                                "Standard.Gov.Phone.module.BaseFlow.images|" +
                                "Standard.Gov.Phone.module.table|" +
                                "Standard.Gov.Phone.module.common|" +
                                "Standard.Gov.Phone.module.common.images");
                        loadLFViewHelper.setClasspath("com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView");
                    }
                    // Stores the requested type in the data so the opened form can tell which
                    // conversion produced it.
                    dataInfo.set("gwjh", type);
                    loadLFViewHelper.setParameter(dataInfo);
                    loadLFViewHelper.setFormLevel(mFormLevel);
                    loadLFViewHelper.refresh();
                }else {
                    showTips("数据转换失败，请重试");
                }
                // Sent after both a launched form and the null-data toast, but not after the early
                // return for a missing businessname.
                FrameworkManager.getInstance().LSMsgCall(1, "onTranferFinish");
            }else if (msg.what == 201 && msg.obj != null && msg.obj instanceof Boolean){
                //拟稿转阅签成功
                if ((boolean) msg.obj) {
                    FrameworkManager.getInstance().LSMsgCall(1, "onTranferFinish");
                }
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    private void showTips(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Util.showToast(mContext, msg);
        }
    }

    private void showLoadDialog() {
        // Not cancelable by back press or outside touch, so the user waits until a result message
        // dismisses it.
        if (mDialog == null) {
            mDialog = new LProgressDialog(mContext);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setText("数据转换中，请稍等...");
        }
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setRunningData(WMBRunningData runningData) {
        mRunningData = runningData;
    }

    public void setFormLevel(int level) {
        mFormLevel = level;
    }

    /**
     * Without an entry id and csid the worker uses whatever setRunningData stored, so call that
     * first.
     */
    public void loadTranferData(final int type) {
        loadTranferData(type, null, null);
    }

    public void loadTranferData(final int type, final String entryid, final String csid) {
        // Shown on the caller's thread before the worker starts; only handleMessage dismisses it.
        showLoadDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EntityBean dataInfo = null;
                try {
                    String businessname = null;
                    // Checks the role substrings in order and takes the first match; a role
                    // matching none leaves businessname null.
                    if (type == 2) {
                        String role = Global.getInstance().getUserRole();
                        if (!TextUtils.isEmpty(role)) {
                            if (role.contains("协同办公-两办表单")) {
                                businessname = "传阅公文";
                            }else if (role.contains("协同办公-职能局表单")){
                                businessname = "职能局传阅公文";
                            }else if (role.contains("协同办公-市委表单")){
                                businessname = "市委传阅公文";
                            }
                        }
                    }else if (type == 3){
                        // Type 3 looks up the current root organization's institution record and
                        // takes swbusinessname from the first row; a missing org id or empty
                        // result leaves it null.
                        String orgId = null;
                        if (Global.getInstance().getUserCurRootOrgInfo() != null) {
                            orgId = Global.getInstance().getUserCurRootOrgInfo().getString("id", null);
                        }
                        if (!TextUtils.isEmpty(orgId)) {
                            SearchParameters parameters = new SearchParameters();
                            parameters.setName("lbcpdocinstitutioninfo");
                            parameters.addParameter("organizationid", orgId, Integer.valueOf(11));
                            parameters.addField("fwbusinessname");
                            parameters.addField("swbusinessname");
                            EntityBeanSet set = (EntityBeanSet) Global.getInstance().call("beanSearch", EntityBeanSet.class, parameters);
                            if (set != null && set.getSize() > 0 && set.getResult() != null) {
                                businessname = set.getResult()[0].getString("swbusinessname", null);
                            }
                        }
                    }
                    // Both values must be non-empty to reload; with either missing the stored
                    // running data is used as is.
                    if (!TextUtils.isEmpty(entryid) && !TextUtils.isEmpty(csid)){
                        mRunningData = (WMBRunningData) Global.getInstance().call("leap", "wmb_GetRunningData",
                                WMBRunningData.class, entryid, csid);
                    }
                    if (mRunningData != null) {
                        // Attachments are copied before the sign-in and before the module data is
                        // checked, so the copy runs even when no data is produced.
                        leapusertable userTable = new leapusertable();
                        //复制附件
                        lwfpattachment[] attachments = (lwfpattachment[]) Global.getInstance().call("WfCopyAttachments",
                                lwfpattachment[].class, mRunningData.getAttachments(), userTable, false);
                        WMBStep currnetStep = mRunningData.getCurrentStep();
                        //如果当前步骤是签收，先执行签收
                        if (currnetStep != null && currnetStep.getStepName() != null && "签收".equals(currnetStep.getStepName())) {
                            String stepid = currnetStep.getId();
                            String userflag = Global.getInstance().getUserflag();
                            // The sign-in call is skipped when the step id or the user flag is
                            // empty, and its String result is ignored.
                            if (!TextUtils.isEmpty(stepid) && !TextUtils.isEmpty(userflag)) {
                                Global.getInstance().call("yxoa_AllCheck_SignInWithDS",
                                        String.class, stepid, userflag, datasource);
                            }
                        }
                        // With no module or no data, dataInfo stays null and handleMessage shows
                        // the conversion-failure toast.
                        if (mRunningData.getModule() != null){
                            dataInfo = mRunningData.getModule().getData();
                            if (dataInfo != null) {
                                if (attachments != null) {
                                    //为所有附件统一设置一个mdid
                                    String mdId = UUID.randomUUID().toString().replaceAll("-", "");
                                    // One id is built outside the loop; the 36-character UUID text
                                    // loses its 4 hyphens, so every copied attachment shares the
                                    // same 32-character value.
                                    for (int i = 0; i < attachments.length; i++){
                                        attachments[i].setmdid(mdId);
                                    }
                                    dataInfo.set("uploadfile", attachments);
                                }
                                // Marks the data so the opened form treats it as a newly started
                                // record.
                                dataInfo.set("isstart", true);
                                if (businessname != null) {
                                    dataInfo.set("businessname", businessname);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure is only logged; dataInfo keeps whatever was assigned before it,
                    // and the finally block still posts, so the dialog always closes.
                    e.printStackTrace();
                }finally {
                    // Read into a local because onDestroy may set the field to null while this
                    // thread runs.
                    final Handler handler = mHandler;
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.what = 200;
                        message.arg1 = type;
                        message.obj = dataInfo;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * Logs the conversion to a circulated document as a new exchange-log bean. It dereferences
     * mRunningData, its module and data without checks, so setRunningData or a finished load must
     * come first.
     */
    public void setYZ() {
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                EntityBean bean = new EntityBean();
                bean.set("beanname", "yxoa_gwjhexchangelog");// 业务实体名称
                bean.set("id", UUID.randomUUID().toString().replaceAll("-", ""));
                bean.set("creator", Global.getInstance().getUserflag());
                // The record's createtime fills both createtime and zysj.
                bean.set("createtime", mRunningData.getModule().getData().getString("createtime"));
                bean.set("zytype", "传阅公文");
                bean.set("zyr", Global.getInstance().getUserflag());
                bean.set("zysj", mRunningData.getModule().getData().getString("createtime"));
                bean.set("lwfp_entryid", mRunningData.getModule().getData().getString("wf_entry_id"));
                if (mRunningData.getCurrentStep() != null) {
                    bean.set("lwfp_hsid", mRunningData.getCurrentStep().getId());
                }
                bean.set("bz", "已转传阅公文");
                // Boolean.TRUE.equals turns a null or failed call result into false, so message
                // 201 always carries a non-null Boolean.
                boolean res = Boolean.TRUE.equals(Global.getInstance().call("lbcp_beanInsert", Boolean.class, bean));
                final Handler handler = mHandler;
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 201;
                    message.obj = res;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Clearing mHandler stops pending workers from posting, and clearing the context and running
     * data lets them be collected after the screen goes away.
     */
    public void onDestroy(){
        dismissDialog();
        mContext = null;
        mDialog = null;
        mRunningData = null;
        mHandler = null;
    }

}
