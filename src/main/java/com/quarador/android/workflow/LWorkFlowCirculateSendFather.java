/*
 * An abstract base for a "circulate to readers" send view. refresh() loads an organization tree on
 * a background thread, and doCirculate() sends the circulation request on another. Results come
 * back only as Handler messages: 100 before loading, 101 after loading ends whether it succeeded
 * or not, and 201 carrying the send result. mHandler and mOwners have no setters here and are left
 * for subclasses to assign. Each server call goes through Global.callExternal when a non-empty
 * client name is set, and otherwise through Global.call with the service name, which defaults to
 * "leap".
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.widget.LProgressDialog;

public abstract class LWorkFlowCirculateSendFather extends LFView {
    public interface OnLWorkFlowCirculateSendListener {
        public abstract void onLWorkFlowCirculateBeforeSend();

        public abstract void onLWorkFlowCirculateFinishSend(String result);
    }

    //****************************************************************************************************************
    protected Context mContext = null;//上下文
    /**
     * Receives messages 100, 101 and 201. While it is null, loading and sending still run but
     * nothing is reported.
     */
    protected Handler mHandler = null;
    protected OnLWorkFlowCirculateSendListener mListener = null;

    protected LProgressDialog mLProgressDialog = null;//等待
    protected String mProgressDialogTips = "数据处理中，请稍候....";//等待, 提示语句

    protected String mClientName = null;     //框架客户端名
    protected String mServiceName = "leap";
    protected String mOrgId  = null;
    protected String mEntryId = null;
    /**
     * Holds the module data taken from the running data, which is then sent with the circulation
     * request.
     */
    protected EntityBean mLwfData = null;

    protected OrganizationTree mOrgData = null;
    /**
     * Passed as the recipient list to lbcp_chuanyueByownerdoc.
     */
    protected EntityBean[] mOwners = null;
    /**
     * While this is false, loadOrgData overwrites mOrgId with the current root org id. setOrgId
     * therefore matters only when this is true.
     */
    protected boolean mIsExternalOrgId = false;     //从外部传入单位ID，即不从当前登陆用户获取本单位ID
    /**
     * Set by the first doCirculate() and never cleared in this class, so any later call returns
     * immediately.
     */
    protected boolean mIsDoSend = false;
    //****************************************************************************************************************
    public LWorkFlowCirculateSendFather(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setOnLWorkFlowCirculateSendListener(OnLWorkFlowCirculateSendListener listener) {
        this.mListener = listener;
    }

    public void setClientName(String clientName) {
        this.mClientName = clientName;
    }

    public void setServiceName(String service) {
        mServiceName = service;
    }

    public void setOrgId(String orgId) {
        this.mOrgId = orgId;
    }

    public void setLwfData(WMBRunningData data) {
        // If data or its module is null, the previously stored value is kept.
        if (data != null && data.getModule() != null) {
            mLwfData = data.getModule().getData();
        }
    }

    public void setIsExternalOrgId(boolean is) {
        mIsExternalOrgId = is;
    }

    public void setEntryId(String entryId){
        this.mEntryId = entryId;
    }
    //****************************************************************************************************************

    @Override
    public void refreshByTime() {
    }

    @Override
    public void refresh() {
        loadOrgData();
    }

    /**
     * Returns the "id" of the current root org. Any exception is swallowed and yields null, and
     * that null is then passed on to WFConstructOrganTree.
     */
    private String getVertexOrgId() {
        String orgId = null;
        try {
            EntityBean data = null;
            if (this.mClientName != null && !"".equals(this.mClientName)) {
                data = (EntityBean)Global.getInstance().callExternal(mClientName, "lbcp_getCurrentRootOrg", EntityBean.class);
            } else {
                data = (EntityBean)Global.getInstance().call(mServiceName, "lbcp_getCurrentRootOrg", EntityBean.class);
            }

            if (data != null) {
                orgId = data.getString("id");
            }
        } catch (Exception ex) {
        }

        return orgId;
    }

    private static final String tag_Call = "WFConstructOrganTree_Call";
    /**
     * Message 100 is sent on the calling thread before the work starts. The tree call runs on a
     * thread named by tag_Call, and mOrgId and mOrgData are written from that thread.
     */
    private void loadOrgData() {
        if (this.mHandler != null) {
            this.mHandler.sendEmptyMessage(100);
        }
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    if (!mIsExternalOrgId) {
                        mOrgId = getVertexOrgId();
                    }
                    if (mClientName != null && !"".equals(mClientName)) {
                        mOrgData = (OrganizationTree) Global.getInstance().callExternal(mClientName, "WFConstructOrganTree", OrganizationTree.class,
                                mOrgId, null, true, 2, 3, 0, 0, null, true, 0, null, false);
                    } else {
                        mOrgData = (OrganizationTree) Global.getInstance().call(mServiceName, "WFConstructOrganTree", OrganizationTree.class,
                                mOrgId, null, true, 2, 3, 0, 0, null, true, 0, null, false);
                    }
                } catch(Exception ex) {
                } finally {
                    if (mHandler != null) {
                        // Sent from finally, so the handler hears about the end of loading even on
                        // failure. In that case mOrgData keeps its previous value.
                        mHandler.sendEmptyMessage(101);
                    }
                }
            }
        }, tag_Call).start();
    }

    @Override
    public void OnDestroy() {
        // Cancels the dialog only if it is showing, and drops it in either case.
        if (this.mLProgressDialog != null) {
            if (this.mLProgressDialog.isShowing()) {
                this.mLProgressDialog.cancel();
            }

            this.mLProgressDialog = null;
        }
        super.OnDestroy();
    }

    /**
     * Does nothing when the tip text is null or empty. The dialog is created once, cannot be
     * cancelled by the user, and is reused on later calls.
     */
    private void showDialog() {
        if (null != mProgressDialogTips && !"".equals(mProgressDialogTips)) {
            if (null == this.mLProgressDialog) {
                this.mLProgressDialog = new LProgressDialog(mContext);
                if (null != this.mLProgressDialog) {
                    this.mLProgressDialog.setText(mProgressDialogTips);
                    this.mLProgressDialog.setCancelable(false);
                    this.mLProgressDialog.setCanceledOnTouchOutside(false);
                }
            }
            if (null != this.mLProgressDialog) {
                this.mLProgressDialog.show();
            }
        }
    }

    public void doCirculate() {
        // The guard flag is set before anything else, so a second tap while the first send is
        // running is ignored.
        if (mIsDoSend) {
            return;
        }
        mIsDoSend = true;
        if (this.mListener != null) {
            // The listener is called synchronously on the caller's thread, before the dialog is
            // shown and before the send thread starts.
            this.mListener.onLWorkFlowCirculateBeforeSend();
        }
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    if (null != mClientName && !"".equals(mClientName)) {
                        result = (String) Global.getInstance().callExternal(mClientName, "lbcp_chuanyueByownerdoc", String.class, mEntryId, mOwners, "送传阅", mLwfData);
                    } else {
                        result = (String) Global.getInstance().call(mServiceName, "lbcp_chuanyueByownerdoc", String.class, mEntryId, mOwners, "送传阅", mLwfData);
                    }
                } catch (Exception ex) {
                } finally {
                    // 无论成功与否都通知结束，失败时结果为null
                    if (mHandler != null) {
                        // Exceptions in the call are swallowed, so a failure shows up only as a
                        // null obj on this message.
                        Message msg = new Message();
                        msg.what = 201;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }
}
