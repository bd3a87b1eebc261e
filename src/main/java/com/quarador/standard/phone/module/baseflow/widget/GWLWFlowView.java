/*
 * Builds a workflow form screen on the inherited flow view. It sets flow options, adds a custom
 * header and footer, and registers itself for their clicks, for flow callbacks and for LS
 * messages. After each refresh, onRefreshFinish reads the current step of the running data to
 * choose the visible buttons and to pop up the note or return-reason dialog. Adding and removing
 * favorites run remote calls on worker threads and post the results to a Handler under codes 300
 * and 800, which handleMessage turns into toasts and LS messages. setParameter supplies either a
 * template name or instance ids, and refresh copies those ids into the fields that the favorite
 * actions use.
 */
package com.quarador.standard.phone.module.baseflow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.android.Global;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.workflow.LWFlowView;
import com.quarador.android.workflow.OnLWFlowViewListener;
import com.quarador.standard.phone.module.baseflow.plugins.CustomFootLayout;
import com.quarador.standard.phone.module.baseflow.plugins.CustomHeadLayout;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.widget.CommonShowTextDialog;
import com.quarador.standard.phone.widget.CommonTitleView;

public class GWLWFlowView extends LWFlowView implements Handler.Callback, ILSMsgListener, OnLWFlowViewListener, CustomHeadLayout.OnCustomHeadLayoutBtnClickListener, CustomFootLayout.OnCustomFootLayoutBtnClickListener, ReturnBackForm.OnReturnBackFormEnsureBtnClickListener, IModule {
    /**
     * The context is kept for building the header, footer, dialogs and forms, and for toasts and
     * hiding the soft keyboard.
     */
    private Context mContext = null;
    /**
     * Built with this view as callback, so the results posted from the favorite worker threads
     * reach handleMessage on the thread that created the view.
     */
    private Handler mHandler = null;
    private CustomHeadLayout mHeadLayout = null;
    private CustomFootLayout mFootLayout = null;
    /**
     * One dialog instance is shared by showXztDialog and showBackDialog, and each show overwrites
     * its title and content.
     */
    private CommonShowTextDialog mXztTextDialog = null;
    /**
     * Created on first use by showSzgzView. handleMessage closes it after every add or remove
     * result.
     */
    private GzManageView mGzManageDialog = null;
    /**
     * Filled by refresh from the inherited entity id and used by doSzgz and the favorites picker.
     */
    private String entryId = null;
    private String csid = null;//流程环节实例ID
    /**
     * Note text of the current step, copied in onRefreshFinish, and the caller shown in the note
     * dialog title.
     */
    private String mSmallNote = null;
    private String mCallerName = null;
    /**
     * With state 0, every non-null refresh result also sends the GwclOnRefresh message.
     */
    private int mState = -1;
    /**
     * When true, the view was opened from the favorites list: the header button reads as cancel
     * and removes by csid, and a successful removal closes the form.
     */
    private boolean isGzViewClick = false;
    private boolean isXztOpened = false;
    /**
     * initHeadView reads 200 and 202 to pick a title, and the send button reads 500 to skip the
     * opinion check. The default 404 matches none of these.
     */
    private int flag = 404;
    /**
     * Picks the return-reason dialog over the note dialog, both on refresh and from the header
     * note button.
     */
    private boolean isBack = false;//退回

    private String mBusinessName = null;

    /**
     * Holds the last non-null running data so that onBeforeSave can rename its bean.
     */
    private WMBRunningData mRunningData = null;

    public GWLWFlowView(Context context) {
        super(context);
        this.mContext = context;
        this.mHandler = new Handler(this);
    }

    /**
     * 0 means no year is set, and then onBeforeSave leaves the bean name alone.
     */
    private int year = 0;
    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Read on each refresh and on each click of the header note button, so a change takes effect
     * from the next one.
     */
    public void setBack(boolean isBack) {
        this.isBack = isBack;
    }

    //界面初始化
    @Override
    public void init() {
        //初始化UI
        initUI();
        // initUI comes first so the header, footer and listeners exist before the inherited init
        // runs.
        super.init();
    }

    //执行刷新
    @Override
    public void refresh() {
        // The ids are copied on every refresh, so the favorite actions always use the entry and
        // step of the latest load.
        this.entryId = this.get_entityId();
        this.csid = this.get_stepHistoryId();
        super.refresh();
    }

    public void setState(int state) {
        // Passing -1 is ignored, so the earlier state is kept.
        if (-1 != state)
            this.mState = state;
    }

    /**
     * initHeadView reads this only during init, so the favorite button label follows the value set
     * before then.
     */
    public void setIsGzViewClick(boolean isgz) {
        this.isGzViewClick = isgz;
    }

    private void initUI() {
        this.setType(3);//流转类型
        this.setOrgType(0);//机构类型
        this.setSendType(1);//传阅类型
        this.setShowConfirm(false);//是否显示关闭提示
        this.setSaveAttachment(true);
        this.setFjType(1);
        this.initHeadView();
        this.initFootView();

        this.regEvent(true);
    }

    /**
     * true attaches this view to the header, footer, flow listener and LS message list; false
     * detaches all four, as OnDestroy does. The null checks cover a call made before initUI has
     * built the header or footer.
     */
    public void regEvent(boolean isreg) {
        if (mHeadLayout != null)
            mHeadLayout.setOnCustomHeadLayoutBtnClickListener(isreg ? this : null);
        if (mFootLayout != null)
            mFootLayout.setOnCustomFootLayoutBtnClickListener(isreg ? this : null);
        this.setOnLWFlowViewListener(isreg ? this : null);
        if (isreg) {
            GWLWFlowView.this.addILSMsgListener(this);
        } else {
            GWLWFlowView.this.removeILSMsgListener(this);
        }
    }

    private void initHeadView() {
        mHeadLayout = new CustomHeadLayout(mContext);
        if (mHeadLayout != null) {
            // flag is read only here during init, so setflag must come before init. Other values
            // leave the header's own title.
            if (flag == 200) {
                mHeadLayout.setTitleValue("抄送公文");
            } else if (flag == 202) {
                mHeadLayout.setTitleValue("请假审批");
            }

            //「收藏」是否为「取消收藏」
            if (isGzViewClick) {
                mHeadLayout.setSzgzBtnText("取消收藏");
            } else {
                mHeadLayout.setSzgzBtnText("收藏");
            }

            // The button row stays hidden until onRefreshFinish shows it for a flow that is not at
            // its start.
            mHeadLayout.setBtnLayoutVisibility(View.GONE);

            mHeadLayout.setTitlePopBtnVisible(View.GONE);//标题弹出按钮

            mHeadLayout.setXztBtnVisibility(View.GONE);//「显示小纸条」按钮

            // The header is added only after its labels and visibilities are set.
            this.addHeadView(mHeadLayout);
        }
    }

    /**
     * Must be called before init for the header title, though the send button reads it at click
     * time.
     */
    public void setflag(int flag) {
        this.flag = flag;
    }

    private void initFootView() {
        mFootLayout = new CustomFootLayout(mContext);
        if (mFootLayout != null) {
            mFootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mFootLayout.setSendBtnTextView("保存流转");
            mFootLayout.setSaveBtnView("暂存");
            this.addFootView(mFootLayout);
        }
    }

    @Override
    public void onSend(WMBRunningData runData) {
        // Turns back on the buttons that onBeforeSend turned off.
        if (mFootLayout != null) {
            mFootLayout.setSaveBtnEnabled(true);
            mFootLayout.setSendBtnEnabled(true);
        }
    }

    @Override
    public void onSave(final WMBRunningData runData) {
        // Turns back on the buttons disabled in onBeforeSave, whether or not runData is null.
        if (mFootLayout != null) {
            mFootLayout.setSaveBtnEnabled(true);
            mFootLayout.setSendBtnEnabled(true);
        }
        if (runData != null && !this.isGzViewClick) {//是否为「查看我收藏的流程」 页面调出，否则刷新该页面
            LSMsgCall(1, "GwclOnRefresh");
        }

    }

    @Override
    public void onRefreshFinish(WMBRunningData runningData) {
        if (mHeadLayout != null) {
            // For a flow at its start the header buttons stay hidden.
            mHeadLayout.setBtnLayoutVisibility(this.is_isstart() ? View.GONE : View.VISIBLE);
        }
        // A null result changes nothing else, and the earlier running data and button states stay
        // as they were.
        if (runningData != null) {
            mRunningData = runningData;
            if (mState == 0) {
                LSMsgCall(1, "GwclOnRefresh");
            }
            WMBStep currentStep = runningData.getCurrentStep();
            if (currentStep != null) {
                mSmallNote = currentStep.getSmallnote();//小纸条信息
                // A null or empty note hides the header note button and shows no dialog.
                if (mSmallNote != null && !"".equals(mSmallNote)) {
                    mCallerName = currentStep.getCallerName();
                    if (mHeadLayout != null)
                        mHeadLayout.setXztBtnVisibility(View.VISIBLE);
                    // isXztOpened is set the first time either dialog shows, so later refreshes do
                    // not pop the note up again. The header note button can still reopen it.
                    if (!isXztOpened) {
                        if (isBack) {
                            showBackDialog();
                        } else {
                            showXztDialog();
                        }
                    }
                } else {
                    if (mHeadLayout != null)
                        mHeadLayout.setXztBtnVisibility(View.GONE);
                }
                Integer iread = currentStep.getreadstep();
                //1是传阅
                boolean isread = iread != null && 1 == iread.intValue() ? true : false;
                if (isread) {
                    if (mHeadLayout != null) {
                        mHeadLayout.setReturnBtnVisibility(View.GONE);
                    }
                    if (mFootLayout != null) {
                        mFootLayout.setVisibility(View.VISIBLE);
                        mFootLayout.setReadBtnVisibility(View.VISIBLE);
                        mFootLayout.setSaveBtnVisibility(View.GONE);
                        mFootLayout.setSendBtnVisibility(View.GONE);
                        // On a circulation step, a user whose role contains this name gets the
                        // styled send button in place of the read button.
                        if(Global.getInstance().getUserRole().contains("OA-阅转办领导")){
                            mFootLayout.setSendBtnVisibility(View.VISIBLE);
                            mFootLayout.setSendBtnStyle();
                            mFootLayout.setReadBtnVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mHeadLayout != null) {
                        // Hidden first, then shown only when the step has a name that is neither
                        // of the two listed starting steps.
                        mHeadLayout.setReturnBtnVisibility(View.GONE);
                        if (currentStep.getStepName() != null && !"拟稿/登记".equals(currentStep.getStepName()) && !"登记/处理".equals(currentStep.getStepName())) {
                            mHeadLayout.setReturnBtnVisibility(View.VISIBLE);
                        }
                    }
                    if (mFootLayout != null) {
                        mFootLayout.setVisibility(View.VISIBLE);
                        mFootLayout.setReadBtnVisibility(View.GONE);
                        mFootLayout.setSaveBtnVisibility(View.VISIBLE);
                        mFootLayout.setSendBtnVisibility(View.VISIBLE);
                        if (Global.getInstance().getUserRole().contains("OA-阅转办领导")) {
                            mFootLayout.setSendBtnVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Without a current step the whole footer is hidden.
                if (mFootLayout != null) {
                    mFootLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onReadFinish() {
        if (mFootLayout != null)
            mFootLayout.setReadBtnEnabled(true);
    }

    @Override
    public void onBeforeSend() {
        // Save and send stay disabled until onSend or onSave turns them back on.
        if (mFootLayout != null) {
            mFootLayout.setSendBtnEnabled(false);
            mFootLayout.setSaveBtnEnabled(false);
        }
    }

    @Override
    public void onBeforeSave() {
        if (mFootLayout != null) {
            // Runs only when a year is set, running data has arrived and the bean name lacks the
            // "oa_year" prefix, so repeated saves add the prefix once. With year 2021 and bean
            // "doc", the name becomes "oa_year2021_doc".
            if(year!=0 && null != mRunningData && !mRunningData.getModule().getData().getbeanname().startsWith("oa_year")){
                mRunningData.getModule().getData().setbeanname("oa_year"+year+"_"+mRunningData.getModule().getData().getbeanname());
            }
            mFootLayout.setSendBtnEnabled(false);
            mFootLayout.setSaveBtnEnabled(false);
        }
    }

    @Override
    public void onBeforeReadFinish() {
        if (mFootLayout != null)
            mFootLayout.setReadBtnEnabled(false);
    }

    @Override
    public void OnDestroy() {
        // Detaches every listener that init registered.
        regEvent(false);
    }

    /**
     * Runs WfDeleteInterest on a new thread. A null or empty id skips the call and an exception is
     * swallowed, so in both cases a null result is posted. The finally block always posts code
     * 800, so handleMessage reports every attempt.
     */
    private void doCancelGz(final String groupid) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Object obj = null;
                try {
                    if (groupid != null && !"".equals(groupid)) {
                        obj = Global.getInstance().call("WfDeleteInterest", Boolean.class, groupid);
                    }
                } catch (Exception e) {
                } finally {
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.obj = obj;
                        msg.what = 800;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * Runs WfCreateInterest for the current entryId on a new thread. It needs a non-null entryId
     * and at least one non-null group value, or else it posts a null result. The finally block
     * always posts code 300.
     */
    private void doSzgz(final String groupId, final String groupName) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Object obj = null;
                try {
                    if (entryId != null && (groupId != null || groupName != null))
                        obj = Global.getInstance().call("WfCreateInterest", String.class, entryId, groupId, groupName);
                } catch (Exception e) {
                } finally {
                    if (mHandler != null) {
                        Message msg = new Message();
                        msg.what = 300;
                        msg.obj = obj;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    private void showXztDialog() {
        if (this.mContext == null)
            return;
        // The dialog and its listener are built once and reused on later calls.
        if (mXztTextDialog == null) {
            mXztTextDialog = new CommonShowTextDialog(mContext);
            if (mXztTextDialog != null) {
                mXztTextDialog.setOnCommonShowTextDialogBtnClickListener(new CommonShowTextDialog.OnCommonShowTextDialogBtnClickListener() {

                    @Override
                    public void onCommonShowTextDialogBtnClick(int btnType) {
                        // Only the right button closes the dialog. The left button is
                        // hidden on every show.
                        if (btnType == CommonShowTextDialog.RightBtnId) {
                            mXztTextDialog.cancel();
                        }
                    }
                });
            }
        }
        if (mXztTextDialog != null) {
            // Set before showing, so later refreshes do not pop the note up again.
            isXztOpened = true;
            // With caller name "Li" the title reads 来自【Li】的小纸条, and with no name it falls back to
            // the plain note title.
            if (mCallerName != null && !"".equals(mCallerName)) {
                mXztTextDialog.setTitleText("来自【" + mCallerName + "】的小纸条");
            } else {
                mXztTextDialog.setTitleText("小纸条");
            }
            mXztTextDialog.setLeftBtnVisibility(View.GONE);
            mXztTextDialog.setContentData(mSmallNote);
            mXztTextDialog.setCancelable(true);
            mXztTextDialog.setCanceledOnTouchOutside(true);
            mXztTextDialog.show();
        }
    }

    private void showBackDialog() {
        if (this.mContext == null)
            return;
        // If the note dialog was built first, its listener is reused here. Both listeners only
        // close the dialog on the right button.
        if (mXztTextDialog == null) {
            mXztTextDialog = new CommonShowTextDialog(mContext);
            if (mXztTextDialog != null) {
                mXztTextDialog.setOnCommonShowTextDialogBtnClickListener(new CommonShowTextDialog.OnCommonShowTextDialogBtnClickListener() {

                    @Override
                    public void onCommonShowTextDialogBtnClick(int btnType) {
                        if (btnType == CommonShowTextDialog.RightBtnId) {
                            mXztTextDialog.cancel();
                        }
                    }
                });
            }
        }
        if (mXztTextDialog != null) {
            isXztOpened = true;
            mXztTextDialog.setTitleText("退回原因");
            mXztTextDialog.setLeftBtnVisibility(View.GONE);
            // An empty or null note shows the fixed no-reason text in place of blank content.
            if(mSmallNote!=null && !mSmallNote.equals("")) {
                mXztTextDialog.setContentData(mSmallNote);
            }else{
                mXztTextDialog.setContentData("未填写原因！");
            }
            mXztTextDialog.setCancelable(true);
            mXztTextDialog.setCanceledOnTouchOutside(true);
            mXztTextDialog.show();
        }
    }

    /**
     * Runs on the Handler's thread. Each case closes an open favorites picker before reporting.
     * The method returns false for every code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Object obj = null;
        switch (msg.what) {
            case 300: {//收藏
                try {
                    if (msg.obj != null && (msg.obj instanceof String)) {
                        obj = (String) msg.obj;
                    }
                } catch (Exception e) {
                } finally {
                    if (mGzManageDialog != null) {
                        if (mGzManageDialog.isShowing()) {
                            mGzManageDialog.cancel();
                        }
                    }
                    // A null or empty String from WfCreateInterest counts as failure. On success
                    // the onSZGZFinish message is sent.
                    if (obj == null || "".equals(obj)) {
                        Util.showToast(mContext, "收藏失败");
                    } else {
                        Util.showToast(mContext, "收藏成功");
                        this.LSMsgCall(1, "onSZGZFinish");
                    }
                }
            }
            break;
            case 800: {//取消收藏
                try {
                    if (msg.obj != null && (msg.obj instanceof Boolean)) {
                        obj = (Boolean) msg.obj;
                    }
                } catch (Exception e) {
                } finally {
                    if (mGzManageDialog != null) {
                        if (mGzManageDialog.isShowing()) {
                            mGzManageDialog.cancel();
                        }
                    }
                    // Only a Boolean true counts as success, and then GwclOnRefresh is sent. When
                    // opened from the favorites list, the form also closes.
                    if (obj == null || !((Boolean) obj).booleanValue()) {
                        Util.showToast(mContext, "取消失败");
                    } else {
                        Util.showToast(mContext, "取消成功");
                        this.LSMsgCall(1, "GwclOnRefresh");
                        if (isGzViewClick) {
                            this.closeBtnEvent();
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    public Object onLFMsg(int msgType, Object... params) {
        switch (msgType) {
            case GlobalEventCode.FormClose: {//隐藏软键盘
                // Hides the keyboard on form close, and the message then goes on to the inherited
                // handler for every type.
                Util.hideSoftInput(mContext);
            }
            break;
            default:
                break;
        }
        return super.onLFMsg(msgType, params);
    }

    @Override
    public void OnCustomHeadLayoutBtnClick(int btntype) {
        if (btntype == CommonTitleView.BackBtnId) {
            this.closeBtnEvent();
        } else if (btntype == CustomHeadLayout.BlgcBtnId) {
            blgcBtnEvent(1);
        } else if (btntype == CustomHeadLayout.SzgzBtnId) {
            //收藏
            if (isGzViewClick) {//取消收藏
                // Removal here uses csid, the step history id, while the picker removes by the
                // item's own id.
                doCancelGz(this.csid);
            } else {
                showSzgzView();
            }
        } else if (btntype == CustomHeadLayout.XztBtnId) {
            if (isBack){
                showBackDialog();
            }else {
                showXztDialog();
            }
        } else if (btntype == CustomHeadLayout.ReturnBtnId) {
            //退回
            ReturnBackForm view = new ReturnBackForm(mContext);
            view.setOnReturnBackFormEnsureBtnClickListener(GWLWFlowView.this);
            // The return form opens one level above the current form. Its confirm click comes back
            // through onReturnBackFormEnsureBtnClick.
            this.showForm(view, this.getFormLevel() + 1);
        }
    }

    /**
     * Each picker item either removes its existing favorite by its id, when isInterested is true,
     * or adds one under its groupid and groupname. Missing keys read as empty strings and false.
     */
    private void showSzgzView() {
        if (mGzManageDialog == null) {
            mGzManageDialog = new GzManageView(mContext);
            if (mGzManageDialog != null) {
                mGzManageDialog.setCancelable(true);
                mGzManageDialog.setCanceledOnTouchOutside(true);
                mGzManageDialog.setOnGzManageViewItemClickListener(new GzManageView.OnGzManageViewItemClickListener() {
                    @Override
                    public void onGzManageViewItemClick(EntityBean entity) {
                        if (entity != null) {
                            String groupid = entity.getString("groupid", "");
                            String groupname = entity.getString("groupname", "");
                            boolean isInterested = entity.getBoolean("isInterested", false);
                            if (isInterested) {
                                doCancelGz(entity.getString("id", ""));
                            } else {
                                doSzgz(groupid, groupname);
                            }
                        }
                    }
                });
            }
        }
        if (mGzManageDialog != null) {
            // The entry id is set again on every show, so the picker matches the entry loaded by
            // the latest refresh.
            mGzManageDialog.setEntryId(this.entryId);
            mGzManageDialog.setBodyHeight(0);
            mGzManageDialog.refresh();
            mGzManageDialog.show();
        }
    }

    @SuppressWarnings("static-access")
    @Override
    public void onCustomFootLayoutBtnClick(int btnType) {
        switch (btnType) {
            case CustomFootLayout.ReturnBtnId: {//退回
                ReturnBackForm view = new ReturnBackForm(mContext);
                view.setOnReturnBackFormEnsureBtnClickListener(GWLWFlowView.this);
                this.showForm(view, this.getFormLevel() + 1);
            }
            break;
            case CustomFootLayout.SaveBtnId: //保存
                this.saveBtnEvent();
                break;
            case CustomFootLayout.SendBtnId: //发送
                try {
                    // getData runs before routing. If it or any later step throws, the stack trace
                    // is printed and nothing is sent or read.
                    this.flowView.flowViewTable.getData();
                    // The three leave and outing business names, and flag 500, send at once
                    // without the opinion check.
                    if (mBusinessName != null && (mBusinessName.equals("请假报备")||mBusinessName.equals("请假审批")||mBusinessName.equals("外出报备")) ){
                        sendBtnEvent();
                        return;
                    }else if (flag == 500){
                        sendBtnEvent();
                        return;
                    }
                    //判断是否有意见
                    if (flowView.flowViewTable.getOpinions() != null && flowView.flowViewTable.getOpinions().length > 0) {
                        this.sendBtnEvent();
                    } else {
                        this.readBtnEvent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CustomFootLayout.ReadBtnId: //阅读
                this.readBtnEvent();
                break;
            default:
                break;
        }
    }

    public void setBusinessName(String businessname) {
        this.mBusinessName = businessname;
    }


    /**
     * Only a type-1 message whose first parameter is onSendGWBLFinish triggers a refresh message.
     * Every call returns null.
     */
    @Override
    public Object onLSMsg(int msgType, Object... params) {
        if (params != null && params.length > 0) {
            if (msgType == 1) {
                if ("onSendGWBLFinish".equals(params[0])) {//公文办理成功
                    LSMsgCall(1, "GwclOnRefresh");
                }
            }
        }
        return null;
    }

    /**
     * Builds a reminder of type 1 with no content. If building it throws, null is returned.
     */
    private Remind getRemind() {
        Remind remind = null;
        try {
            remind = new Remind();
            remind.setRemindType(1);
            remind.setRemindContent(null);
        } catch (Exception e) {
        }
        return remind;
    }

    @Override
    public void onReturnBackFormEnsureBtnClick(String content) {
        // The reason text typed in the return form goes to the inherited return action together
        // with the reminder.
        this.backBtnEvent(this.getRemind(), content);
    }

    /**
     * Missing keys default to empty strings and false, and a null entity takes the instance path
     * with empty ids. A start passes the template name and the whole entity, while any other case
     * passes only the entry and step history ids, which refresh later copies.
     */
    @Override
    public void setParameter(EntityBean entity) {
        String entryId = "";
        String csid = "";
        String wfName = "";
        boolean isstart = false;
        if (entity != null) {
            wfName = entity.getString("businessname", "");
            isstart = entity.getBoolean("isstart", false);
            entryId = entity.getString("entryId", "");
            csid = entity.getString("csid", "");
        }
        if (isstart) {
            //传的是模板名称参数
            this.set_wfName(wfName);
            this.set_isstart(isstart);
            this.setObject(entity);
        } else {
            //传的是实例和模板参数
            this.setEntityId(entryId);
            this.setStepHistoryId(csid);
        }
    }

    /**
     * invokeMethod, onError, onStartInitUI and setListener have empty bodies, so calling any of
     * them has no effect here.
     */
    @Override
    public void invokeMethod(String arg0, Object... arg1) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onStartInitUI() {

    }

    @Override
    public void setListener(IListener arg0) {

    }
}
