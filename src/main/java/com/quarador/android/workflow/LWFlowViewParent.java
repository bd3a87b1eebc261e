/*
 * Drives a workflow form view: it records the flow state (running data, entity id, form table,
 * attachment lists), turns button events into calls on a send helper or on remote calls through
 * Global.call, and shows dialogs and sub-forms. Save and send follow the same path. Each checks
 * the table's error, collects the attachments to upload, uploads them on a worker thread, posts
 * back through handler, and then runs saveData or sendData. If the signed-in position differs from
 * the current step's owner position, a worker thread switches position and posts a SwitchPosEvent,
 * and onEvent then saves or sends on the main thread. The isHasChangePosition flag makes
 * getCloseFormBool switch back. The instance registers with the default EventBus when it is built
 * and unregisters in getCloseFormBool.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.BLL.Objects.Position;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfprelatedentry;
import com.quarador.android.Dialog.AlertDialog;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.file.LFileHelper;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.event.SwitchPosEvent;
import com.quarador.android.workflow.fj.AttachmentFather;
import com.quarador.android.workflow.fj.WJdata;
import com.quarador.android.workflow.historytable.HistoryTableView;
import com.quarador.android.workflow.lwflowview_pad_bz.ConjunctionListView;
import com.quarador.android.workflow.lwflowview_phone_bz.CopePersonView;
import com.quarador.android.workflow.lwflowview_phone_bz.FileDialogList;
import com.quarador.android.workflow.lwflowview_phone_bz.OnSendSuccessListener;
import com.quarador.android.workflow.lwflowview_phone_bz.OnTableListener;
import com.quarador.android.workflow.lwflowview_phone_bz.RecyleStepView;
import com.quarador.android.workflow.lwfpflow.LWFPFlowManager;
import com.quarador.android.workflow.lwfpflow.OnLWFPFlowListener;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.selectperson.bean.OperationParam;
import com.quarador.android.workflow.selectperson.bean.SearchParam;
import com.quarador.android.workflow.send.LSendHelper;
import com.quarador.android.workflow.send.LSendHelperFather;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.setinterest.SetInterestView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the head and foot view hooks. They must also assign handler before any save or
 * send that has files to upload, and runningData before read, send or save on a running flow,
 * because those paths dereference them.
 */
public abstract class LWFlowViewParent extends LFView {

    /**
     * Tags passed with GlobalEventCode.Refresh to the inherited LSMsgCall. The recycle, copy and
     * send success paths pass onSendGWBLFinish.
     */
    public static final String onSendGWBLFinish = "onSendGWBLFinish";
    public static final String onSaveTWBLFinish = "onSaveTWBLFinish";
    public static final String onStartWorkFlowFinish = "onStartWorkFlowFinish";

    /**
     * Shared toast text for every failure branch of recycleOffice and copeToOther.
     */
    public static final String noticeMsg = "数据加载失败，请重试";
    public Context context = null;
    public String flowId;
    public OnTableListener onTableListener;
    /**
     * When false, save and send skip collecting uploads and go straight to saveData or sendData.
     */
    public boolean isSaveAttachment = true;
    /**
     * When true, saveData and sendData call the helper's startFlow with the table's values instead
     * of save or send on runningData.
     */
    public boolean startWorkFlow = false;
    /**
     * When true, saveData and sendData skip refreshRunningData, so runningData keeps whatever
     * module data it already holds.
     */
    public boolean isSaveAndSendAfterStartWorkFlow = false;
    /**
     * Passed to delete, WfCreateInterest, WfPushBack and the copy view. exchangeWord can replace
     * it with a history step's subflow entry before calling refresh.
     */
    public String entityId = null;
    public String stepHistoryId = null;
    public String datasource = null;
    public String catetory = null;
    public int getWMBRunningDataMode = 0;
    public String classPathString;
    public String workflowName = null;
    public boolean showConfirm = false;
    /**
     * Always assigned in the constructor, so the methods that call it without a null check rely on
     * that.
     */
    public LSendHelperFather lWorkFlowHelper = null;
    public int orgType;
    /**
     * The constructor resets it to null. When non-empty, refreshRunningData writes it into the
     * table data's "id" field before copying that data into runningData.
     */
    public String starFlowId = null;
    public LFileHelper fileHelper = null;
    public LWFlowTablePhone flowViewTable = null;
    public WMBRunningData runningData = null;
    public String clentName;
    /**
     * Worker threads post their UI work through it. szgzBtnEvent also sends it a Message with what
     * 112 and the Boolean result.
     */
    public Handler handler = null;
    /**
     * Filled at save or send time, from flowViewTable when fjType is 1 and from attachmentFather
     * otherwise.
     */
    public List<WJdata> saveFileDataList = null;
    public boolean isReadOnly = false;
    public OnLWFlowViewListener lwFlowViewListener = null;
    public EntityBeanSet beanSet = null;
    public List<WJdata> zwList = null;
    public List<WJdata> fjList = null;
    public long lastTime = 0;
    public LHistoryMonitorViewFather hisview = null;
    public AlertDialog ctdialog = null;
    /**
     * Step id that exchangeWord matches against the history step ids. The loop calls csid.equals,
     * so it must be set before a fetch that returns history steps.
     */
    protected String csid;
    public ConjunctionListView conjunctionview = null;
    /**
     * Re-read from runningData on every glBtnEvent call. If runningData is null, the previous
     * array is shown again.
     */
    public lwfprelatedentry[] _conjunctionrs = null;

    public AttachmentFather attachmentFather = null;

    public View customHeadView = null;
    public View customFootView = null;

    /**
     * Last action started: 0 after saveBtnEvent, 1 after sendBtnEvent, and -1 before either.
     */
    public int mark = -1;
    public HistoryTableView historyTableView = null;
    public LProgressDialog loadDataDialog = null;
    /**
     * backBtnEvent sets it to 1, which makes saveBtnEvent skip the table error check. Nothing in
     * this class sets it back.
     */
    public int saveAfterWhat = 0;
    public Object object;

    public Remind remind = null;
    public String backNoticeString;
    public RecyleStepView recyleStepView;
    public CopePersonView copePersonView;
    public boolean canSeeOtherInfo = true;
    public boolean oneManDoSend = true;
    /**
     * Picks the source of pending uploads: 1 reads flowViewTable.getNeedSaveData(), and any other
     * value reads attachmentFather.getNeedSaveData().
     */
    public int fjType = 0;

    /**
     * The recycle and copy views map only 2 to Pad and everything else to Phone. setType maps only
     * 3 to Phone, so a value such as 1 gives Pad to the helper but Phone to those views.
     */
    public int type = 2;


    /**
     * When false, exchangeWord skips the flow fetch and goes straight to the send-success toast
     * and closeForm.
     */
    protected boolean exchangeWord = false;
    /**
     * 切换岗位后置为true，关闭时切换回原岗位
     */
    private boolean isHasChangePosition = false;

    /**
     * 类功能 说明：构造方法。此方法用于初始化操作
     */
    public LWFlowViewParent(Context _context, int sendType) {
        super(_context);
        this.context = _context;
        // sendType 1 builds an LSendHelper, and every other value builds an LWorkFlowHelper. Both
        // are used only through the LSendHelperFather API.
        if(sendType == 1) {
            this.lWorkFlowHelper = new LSendHelper(context);
        } else {
            this.lWorkFlowHelper = new LWorkFlowHelper(context);
        }
        // Clears all of the helper's tip texts. sendBtnEvent later sets a progress tip, and
        // saveBtnEvent sets it back to null.
        this.lWorkFlowHelper.setSaveFailTips(null);
        this.lWorkFlowHelper.setSaveSuccessTips(null);
        this.lWorkFlowHelper.setSendFailTips(null);
        this.lWorkFlowHelper.setSendSuccessTips(null);
        this.lWorkFlowHelper.setProgressDialogTips(null);
        this.starFlowId = null;
        // Registration happens here and unregistration only in getCloseFormBool, so onEvent keeps
        // receiving SwitchPosEvents until that method runs.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);//注册事件订阅者
        fileHelper = new LFileHelper(_context);
    }

    public void setType(int type){
        this.type = type;
        if(lWorkFlowHelper!=null){
            // Only 3 selects PhoneType.Phone; 2 and any other value select Pad. The helper's phone
            // type changes only when this setter is called.
            if(type == 3) {
                lWorkFlowHelper.setPhoneType(PhoneType.Phone);
            }else {
                lWorkFlowHelper.setPhoneType(PhoneType.Pad);
            }
        }
    }

    public void setFjType(int fjType){
        this.fjType = fjType;
    }

    /**
     * 设置是否由一人发送
     * @param oneManDoSend
     */
    public void setOneManDoSend(boolean oneManDoSend){
        this.oneManDoSend = oneManDoSend;
        // The value is kept on this view even while no helper exists, but the constructor always
        // creates one.
        if(lWorkFlowHelper!=null) {
            lWorkFlowHelper.setOneManDoSend(oneManDoSend);
        }
    }


    /**
     * 将datasource设置进来
     *
     * @param datasource
     */
    public void setDatasource(String datasource) {
        this.datasource = datasource;
        // Forwarded without a null check, which is safe only because the constructor always
        // assigns lWorkFlowHelper.
        lWorkFlowHelper.setDataSource(datasource);
    }

    /**
     * 将catetory 设置进来
     *
     * @param catetory
     */
    public void setCatetory(String catetory) {
        this.catetory = catetory;
    }

    /**
     * 获取流程信息模式
     *
     * @param getWMBRunningDataMode
     */
    public void setGetWMBRunningDataMode(int getWMBRunningDataMode) {
        this.getWMBRunningDataMode = getWMBRunningDataMode;
    }

    public void setCanSeeOtherInfo(boolean canSeeOtherInfo) {
        this.canSeeOtherInfo = canSeeOtherInfo;
    }


    public void setAttachmentFather(AttachmentFather attachmentFather) {
        this.attachmentFather = attachmentFather;
    }

    /**
     * 设置事件监听
     *
     * @param listener
     */
    public void setOnLWFlowViewListener(OnLWFlowViewListener listener) {
        this.lwFlowViewListener = listener;
    }

    /**
     * 发送时是否需要直接显示发送名单
     *
     * @param show
     */
    public void setShowConfirm(boolean show) {
        this.showConfirm = show;
    }


    /**
     * 设置机构类型
     *
     * @param orgType
     */
    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public void setObject(Object object) {
        this.object = object;
        // Forwards only to a table that already exists. A table assigned after this call does not
        // get the object from here.
        if(this.flowViewTable!=null) {
            this.flowViewTable.setObject(object);
        }
    }

    /**
     * No-op hooks that subclasses may override to style title and menu buttons. The base class
     * ignores their arguments.
     */
    public void setMenuBtnBeans(List<EntityBean> beans) {}

    public void setTitleBtnBeans(List<EntityBean> beans) {}

    public void setTitleString(String text) {}

    public void setTitleTextColor(float size) {}

    public void setTitleTextSize(float size) {}

    public void setTitleGravity(int gravity) {}

    public void setClentName(String clentName) {
        this.clentName = clentName;
        // Forwarded so that the helper talks to the same named client as this view.
        if (null != this.lWorkFlowHelper)
            this.lWorkFlowHelper.setClientName(clentName);
    }

    /**
     * 将启动流程标示赋值
     *
     * @param start
     */
    public void setStartFlow(boolean start) {
        this.startWorkFlow = start;
    }

    /**
     * 将实体id赋值
     *
     * @param entryId
     */
    public void setEntityId(String entryId) {
        this.entityId = entryId;
    }


    /**
     * 将历史明细标记传入
     *
     * @param id
     */
    public void setStepHistoryId(String id) {
        this.stepHistoryId = id;
    }

    /**
     * 权限
     *
     * @param l
     */
    public void setLevel(int l) {
        // Delegates to the inherited setFormLevel and keeps no copy of the level here.
        setFormLevel(l);
    }

    public void setWFName(String wfName) {
        this.workflowName = wfName;
    }

    public void setClassPath(String cpath) {
        this.classPathString = cpath;
    }

    /**
     * The subclass decides where the head and foot views go in its layout.
     */
    public abstract void addHeadView(View view);

    public abstract void addFootView(View view);

    public abstract void removeHeadAndFootView();

    public void setBtnLayoutgGavity(int gravity) {}

    public void setSendToConfirm(String confirmstring) {
        if(this.lWorkFlowHelper!=null) {
            this.lWorkFlowHelper.setSendToConfirm(confirmstring);
        }
    }

    public void setSendViewTitleBgColor(int color) {
        if(this.lWorkFlowHelper!=null) {
            this.lWorkFlowHelper.setTitleBackgroundColor(color);
        }
    }

    /**
     * No-op hooks for button styling, confirm text and extra modes. Subclasses that lay out send
     * and save buttons override them.
     */
    public void setBorderColor(int color) {}

    public void setConfirmBody(String confirmbody) {}

    public void setSendText(String text) {}

    public void setSendTextColor(int color) {}

    public void setSendTextSize(int size) {}

    public void setSendBg(int bg) {}

    public void setSendWeight(int weight) {}

    public void setSendHeigh(int heigh) {}

    public void setSendWidth(int width) {}

    public void setSendPadding(int left, int top, int right, int bottom) {}

    public void setSendMargin(int left, int top, int right, int bottom) {}

    public void setSaveText(String text) {}

    public void setSaveTextColor(int color) {}

    public void setSaveTextSize(int size) {}

    public void setSaveBg(int bg) {}

    public void setSaveWeight(int weight) {}

    public void setSaveHeigh(int heigh) {}

    public void setSaveWidth(int width) {}

    public void setSavePadding(int left, int top, int right, int bottom) {}

    public void setSaveMargin(int left, int top, int right, int bottom) {}

    public void setExtraModes(List<String> modes) {}

    /**
     * 类功能 说明：在外部获取关闭时保存的数据
     *
     * @return
     */
    public Object getCloseFormBool() {
        // If sendData or saveData switched position, a worker thread calls app_changeposition with
        // the position id from the user info, posts a closeForm event and clears the flag. onEvent
        // takes no action for closeForm.
        if(isHasChangePosition){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Global.getInstance().call("app_changeposition", Object.class,Global.getInstance().getUserInfo().getPositionid());
                    EventBus.getDefault().post(new SwitchPosEvent("closeForm"));
                    isHasChangePosition = false;
                }
            }).start();
        }
        // Runs right after the worker thread starts, so the switch-back call itself does not
        // depend on this subscriber staying registered.
        mEventBus.unregister(this);//取消事件订阅者
        if (this.flowViewTable != null) {
            // Without a table, null is returned even though the position switch above still runs.
            return flowViewTable.getCloseFormBool();
        } else {
            return null;
        }
    }

    /**
     * 获取跳转过来的对象
     *
     * @return
     */
    public Object getTableObject() {
        if (this.flowViewTable != null) {
            return flowViewTable.getTableObject();
        } else {
            return null;
        }
    }

    /**
     * 返回是否可回收
     *
     * @return
     */
    public boolean canRecycle() {
        // Returns true only when runningData exists and its pullback steps are non-null.
        if (null != runningData) {
            // Also requires the current step to be missing, to lack a readstep, or to have a
            // readstep other than 1. For example, readstep 1 gives false even when pullback steps
            // exist.
            if ((null == runningData.getCurrentStep() || (null != runningData.getCurrentStep() && (null == runningData.getCurrentStep().getreadstep() || (null != runningData.getCurrentStep().getreadstep() && runningData.getCurrentStep().getreadstep() != 1))))) {
                if (null != runningData.getPullbackSteps()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 回收正文
     */
    public void recycleOffice() {
        // Needs a non-empty flowId. Otherwise it shows only the failure toast and makes no
        // request.
        if (null != flowId && !flowId.isEmpty()) {
            showDialog(true);
            //设置服务器名称
            LWFPFlowManager.getInstance(context).setClientName(clentName);

            LWFPFlowManager.getInstance(context).getLWFPFlow(flowId, new OnLWFPFlowListener() {
                @Override
                public void onResult(String s, boolean b, lwfpflow lwfpflow) {
                    // The progress dialog is hidden first, so every branch below runs without it.
                    showDialog(false);
                    if (b) {
                        //初始化map，用于存储抄送的步骤
                        HashMap<String, WMBStep> afterCCSteps = new HashMap<>();
                        List<LTreeNode> data = LWFlowUtil.getRecycleData(runningData, lwfpflow, afterCCSteps);
                        if (null != data && data.size() > 0) {
                            // The view is built only once. Later calls show the same instance with
                            // the tree data, steps and running data from the first call, and the
                            // freshly computed data is used only for the emptiness check above.
                            if (null == recyleStepView) {
                                List<LTreeParam> list = new ArrayList<>();

                                //设置树参数
                                LTreeParam param = new LTreeParam();
                                param.setData(data);
                                // The single tree tab takes the recycle nodes as data, using type
                                // 2.
                                param.setType(2);
                                list.add(param);
                                //设置搜索参数
                                SearchParam searchBean = new SearchParam();
                                // Search settings for this tree: top organ 0, no organ range list,
                                // include-range flag 1 and node type 2.
                                searchBean.setTopOrgan(0);
                                searchBean.setOrganRanges(null);
                                searchBean.setIncludeOrganRange(1);
                                searchBean.setNodetype(2);
                                param.setSearchBean(searchBean);
                                //设置树操作参数
                                OperationParam operationParam = new OperationParam();
                                // Non-lazy tree with style 1 and three levels, where single-check
                                // 0, auto-checked children and multi-level checking allow several
                                // steps to be picked at once.
                                operationParam.setLazy(false);
                                operationParam.setTreeStyle(1);
                                operationParam.setTreeLevels(3);
                                operationParam.setTreeSingleCheck(0);
                                operationParam.setAutoCheckChilds(true);
                                operationParam.setAllowMutiLevelCheck(true);
                                operationParam.setExtendAll(true);
                                operationParam.setShowSelectListView(false);
                                operationParam.setCanHorizontalScroll(false);
                                param.setOperationParam(operationParam);

                                recyleStepView = new RecyleStepView(context);
                                // Only type 2 gives Pad, so the default type maps to Pad.
                                recyleStepView.setPhoneType(type==2?PhoneType.Pad:PhoneType.Phone);
                                recyleStepView.setClientName(clentName);
                                recyleStepView.setAfterCCSteps(afterCCSteps);//抄送步骤
                                recyleStepView.setRunningData(runningData);
                                recyleStepView.setTreeParams(list);
                                // On success: a toast, a refresh broadcast tagged
                                // onSendGWBLFinish, and then this view's closeForm.
                                recyleStepView.setOnSendSuccessListener(new OnSendSuccessListener() {
                                    @Override
                                    public void onSuccess() {
                                        Toast.makeText(context, "取回成功", Toast.LENGTH_SHORT).show();
                                        LSMsgCall(GlobalEventCode.Refresh, onSendGWBLFinish);
                                        closeForm();
                                    }
                                });
                            }
                            // Shown on every call, including a reused view.
                            FrameworkManager.getInstance().showNewForm(context, recyleStepView);
                        } else {
                            // The fetch succeeded but gave no recycle nodes, and this is reported
                            // with the same toast as a failed fetch.
                            Toast.makeText(context, noticeMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, noticeMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            Toast.makeText(context, noticeMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean canCopeToOther() {
        // True when runningData exists and either its entry or its history steps are null. For
        // example, an entry with history steps gives false, and a null runningData gives false.
        if (null != runningData) {
            if (null == runningData.getEntry() || (null == runningData.getHistorySteps())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 抄送给他人
     */
    public void copeToOther(List<LTreeParam> data) {
        // Built once. On later calls the data argument is ignored and the first view is shown
        // again.
        if (null == copePersonView) {
            List<LTreeNode> datas = LWFlowUtil.getFrequentContactsData(context);
            // Fails only when there are neither frequent contacts nor caller tabs. Either one
            // alone is enough to continue.
            if (null == datas && null == data) {
                Toast.makeText(context, noticeMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            // A null caller list is replaced so that the contacts tab can still be inserted.
            if (null == data){
                data = new ArrayList<>();
            }
            if (null != datas) {
                //设置树参数
                LTreeParam param = new LTreeParam();
                param.setData(datas);
                param.setTabTitle("常用联系人");
                param.setType(2);
                // Inserted at index 0 of the caller's own list, so the frequent-contacts tab comes
                // first and the caller's list is changed.
                data.add(0, param);
                //设置树操作参数
                OperationParam operationParam = new OperationParam();
                // Same tree behaviour as in recycleOffice, except that expand-all and the
                // selected-list settings are left at their defaults.
                operationParam.setLazy(false);
                operationParam.setTreeStyle(1);
                operationParam.setTreeLevels(3);
                operationParam.setTreeSingleCheck(0);
                operationParam.setAutoCheckChilds(true);
                operationParam.setAllowMutiLevelCheck(true);
                param.setOperationParam(operationParam);
            }

            copePersonView = new CopePersonView(context);
            // entityId is read when the view is built. A later change of entityId does not reach
            // the reused view.
            copePersonView.setEntryId(entityId);
            copePersonView.setPhoneType(type==2?PhoneType.Pad:PhoneType.Phone);
            copePersonView.setTreeParams(data);
            copePersonView.setOnSendSuccessListener(new OnSendSuccessListener() {
                @Override
                public void onSuccess() {
                    Toast.makeText(context, "抄送成功", Toast.LENGTH_SHORT).show();
                    LSMsgCall(GlobalEventCode.Refresh, onSendGWBLFinish);
                    closeForm();
                }
            });
        }
        FrameworkManager.getInstance().showNewForm(context, copePersonView);
    }

    /**
     * 是否可以删除
     *
     * @return
     */
    public boolean canShowDel() {
        // True only when runningData has an entry, has no history steps and has a current step,
        // that is, when the entry has not yet moved past its first step.
        if (null != runningData) {
            if (null != runningData.getEntry() && null == runningData.getHistorySteps() && null != runningData.getCurrentStep()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置下一步提醒信息
     *
     * @param str
     */
    public void setNote(String str) {
        // Null or empty text is ignored, so an earlier note on the helper stays in place.
        if(null!=str && !str.isEmpty()) {
            if (null != this.lWorkFlowHelper) {
                this.lWorkFlowHelper.setNote(str);
            }
        }
    }

    /**
     * 类功能 说明：关闭
     */
    public void closeBtnEvent() {
        closeForm();
    }

    /**
     * 类功能 说明：保存
     */
    public void saveBtnEvent() {
        try {
            // Set before validation, so the mark changes even if the save then stops on an error.
            mark = 0;
            // The table error check is skipped while saveAfterWhat is 1, which is the state
            // backBtnEvent sets.
            if (null != flowViewTable && saveAfterWhat != 1) {
                String eor = flowViewTable.getError();
                // An error text of "0" stops the save without a toast or onError. Any other
                // non-empty text is shown and stops it.
                if (null != eor && !"".equals(eor)) {
                    if ("0".equals(eor)) return;
                    Toast.makeText(context, eor, Toast.LENGTH_SHORT).show();
                    if (null != lwFlowViewListener) {
                        lwFlowViewListener.onError();
                    }
                    return;
                }
            }
            lWorkFlowHelper.setProgressDialogTips(null);
            // If the selected source is null, saveFileDataList keeps the list from an earlier save
            // or send.
            if (1 != fjType) {
                if (null != attachmentFather) {
                    saveFileDataList = attachmentFather.getNeedSaveData();
                }
            } else {
                if (null != flowViewTable) {
                    saveFileDataList = flowViewTable.getNeedSaveData();
                }
            }

            if (isSaveAttachment) {
                // Uploads run off the main thread because saveFileData blocks on each file. The
                // dialog and the follow-up are posted back through handler.
                if (null != saveFileDataList && saveFileDataList.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // handler is used here without a null check, so it must be set before
                            // there are files to upload.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(true);
                                }
                            });
                            final boolean saved = saveFileData(saveFileDataList);
                            if (null != handler) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(false);
                                        // saveData runs on handler's thread only after every
                                        // upload has succeeded. A failed upload shows a toast and
                                        // saves nothing.
                                        if (true == saved) {
                                            saveData();
                                        } else {
                                            if (null != context) {
                                                Toast.makeText(context, "上传附件失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // Nothing needs uploading, so saving goes ahead synchronously on the caller's
                    // thread.
                    saveData();
                }
            } else {
                saveData();
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers get no failure signal.
            e.printStackTrace();
        }
    }

    /**
     * 删除实体
     */
    public void delete() {
        if (null != this.lWorkFlowHelper) {
            // Deletion uses the current entityId and no confirmation is asked for here.
            this.lWorkFlowHelper.delete(this.entityId);
        }
    }

    /**
     * 类功能 说明：发送
     */
    public void sendBtnEvent(String acname) {
        // With no hide list, sendBtnEvent clears any earlier hide list on the helper.
        sendBtnEvent(acname, null);
    }

    /**
     * @param acname
     * @param hideActionList 验证需要隐藏的判断
     */
    public void sendBtnEvent(String acname, List<String> hideActionList) {
        try {
            // Unlike saving, the table error check here always applies, whatever saveAfterWhat is.
            mark = 1;
            if (null != flowViewTable) {
                String eor = flowViewTable.getError();
                if (null != eor && !"".equals(eor)) {
                    if ("0".equals(eor)) return;
                    Toast.makeText(context, eor, Toast.LENGTH_SHORT).show();
                    if (null != lwFlowViewListener) {
                        lwFlowViewListener.onError();
                    }
                    return;
                }
            }
            // Set even when null, which replaces a list given to an earlier send.
            lWorkFlowHelper.setHideActionList(hideActionList);
            // A null or empty name leaves the helper's previous action name in place.
            if (null != acname && !acname.isEmpty()) {
                lWorkFlowHelper.setActionName(acname);
            }
            // A send shows this progress text, while saveBtnEvent clears the tip.
            this.lWorkFlowHelper.setProgressDialogTips("数据处理中...");
            if (1 != this.fjType) {
                if (null != attachmentFather) {
                    saveFileDataList = attachmentFather.getNeedSaveData();
                }
            } else {
                if (null != flowViewTable) {
                    saveFileDataList = flowViewTable.getNeedSaveData();
                }
            }
            if (isSaveAttachment) {
                if (null != saveFileDataList && saveFileDataList.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(true);
                                }
                            });
                            // Same upload flow as saveBtnEvent. A failed upload shows the generic
                            // load-failure text and does not send.
                            final boolean saved = saveFileData(saveFileDataList);
                            if (null != handler) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(false);
                                        if (true == saved) {
                                            sendData();
                                        } else {
                                            if (null != context) {
                                                Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // No files are pending, so sendData runs at once on the caller's thread.
                    sendData();
                }
            } else {
                sendData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 类功能 说明：流程记录
     */
    public void blgcBtnEvent() {
        blgcBtnEvent(0);
    }

    public void blgcBtnEvent(int typess) {
        // typess 0 builds an LHistoryMonitorView and 1 builds an LHistoryMonitorView2. Other
        // values do nothing.
        if (typess == 0) {
            if (null != runningData) {
                // hisview is cached across both branches. For example, calling with 0 and then
                // with 1 shows the first LHistoryMonitorView again.
                if (null == hisview) {
                    hisview = new LHistoryMonitorView(context);
                    hisview.setEquipmentType(0);
                }
                // Running data is set again on every call, so the cached view shows the latest
                // data.
                hisview.setRunData(runningData);
                showForm(hisview);
            }
        } else if (typess == 1) {
            if (null != runningData) {
                if (null == hisview) {
                    hisview = new LHistoryMonitorView2(context);
                    hisview.setEquipmentType(0);
                }
                hisview.setRunData(runningData);
                showForm(hisview);
            }
        }
    }

    /**
     * 已阅
     */
    public void readBtnEvent() {
        if (null != lwFlowViewListener) {
            lwFlowViewListener.onBeforeReadFinish();
        }
        // The progress dialog is shown here and not hidden in this class, so hiding it falls to
        // the helper's callbacks or to the listener.
        showDialog(true);
        // Only a datasource that starts with "oa_year" is written into the module data.
        // runningData and its module must be non-null at this point.
        if(datasource != null && (datasource.startsWith("oa_year"))){
            runningData.getModule().getData().set("datasource", datasource);
        }
        lWorkFlowHelper.doRead(runningData);
    }

    /**
     * 类功能 说明：关联
     */
    public void glBtnEvent() {
        // The view is built once and keeps the handler it had then. A handler assigned later is
        // not passed on.
        if (null == conjunctionview) {
            conjunctionview = new ConjunctionListView(context);
            conjunctionview.init();
            conjunctionview.setHandler(handler);
        }
        if (null != conjunctionview) {
            if (null != runningData) {
                _conjunctionrs = runningData.getRelatedentrys();
            }
            // The view is refreshed on every call with the latest related entries.
            conjunctionview.setLwfprelatedentry(_conjunctionrs);
            conjunctionview.refresh();
            // The dialog is built once with a 500 by 700 pixel content area and shown again on
            // later calls.
            if(ctdialog==null)
            {
                ctdialog = new AlertDialog(context);
                if(null!=ctdialog)
                ctdialog.setContentView(conjunctionview.getView(), new LinearLayout.LayoutParams(500, 700));
            }
            ctdialog.show();
        }

    }

    /**
     * 类功能 说明：正文
     */
    public void zwBtnEvent() {
        // Opens a file list dialog for the body files, using mode 0. A null or empty list only
        // shows a toast.
        if (null != zwList&&zwList.size()!=0) {
            showDialog(0);
        } else {
            Toast.makeText(context, "没有正文", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 类功能 说明：附件
     */
    public void fjBtnEvent() {

        // Same as zwBtnEvent, but for attachments, using mode 1.
        if (null != fjList&&fjList.size()!=0) {
            showDialog(1);
        } else {
            Toast.makeText(context, "没有附件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 类功能 说明：设置关注
     */
    public void szgzBtnEvent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a worker thread. The Boolean can be null and goes to handler as
                    // msg.obj with what 112. If the call throws, no message is sent.
                    Boolean rs = Global.getInstance().call("WfCreateInterest", Boolean.class, entityId, null);
                    if (null != handler) {
                        Message msg = new Message();
                        msg.what = 112;
                        msg.obj = rs;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 添加分组的
     */
    public void szgzBtnEventWithGroup() {
        // A new interest form is built on every call, with group type 1, for the current client
        // and entity.
        SetInterestView set = new SetInterestView(context);
        set.setClient(clentName);
        set.setEntryId(entityId);
        set.setGrouptype(1);
        FrameworkManager.getInstance().showNewForm(context, set);
    }

    /**
     * 历史信息
     */
    public void historyBtnEvent() {
        // Cached view. The running data is set again before each show.
        if (null == historyTableView) {
            historyTableView = new HistoryTableView(context);
        }
        historyTableView.setWMBRunningData(runningData);
        showForm(historyTableView);
    }

    /**
     * 退回
     */
    public void backBtnEvent(Remind _remind) {
        backBtnEvent(_remind, null);
    }

    /**
     * @param _remind        提醒
     * @param backNoticeStrr 退回意见
     */
    public void backBtnEvent(Remind _remind, String backNoticeStrr) {
        // Stores the remind and the notice text for realBack to read, then runs the save path with
        // saveAfterWhat set to 1.
        this.remind = _remind;
        this.backNoticeString = backNoticeStrr;
        saveAfterWhat = 1;
        saveBtnEvent();
    }

    /**
     * 执行退回
     */
    public void realBack() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean result = null;
                boolean failed = true;
                try {

                    // With no remind given, a default one is created with type 1 and no content.
                    // It is stored in the field, so later backs reuse it.
                    if (null == remind) {
                        remind = new Remind();
                        remind.setRemindType(1);
                        remind.setRemindContent(null);
                    }
                    // Pushes back the entity from stepHistoryId with the back notice and the
                    // remind. The literal 0 is passed as it stands.
                    result = Global.getInstance().call("WfPushBack", Boolean.class, entityId, stepHistoryId, 0, backNoticeString, remind);
                    // Reached only if the call does not throw, so failed marks an exception and
                    // not a false result.
                    failed = false;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 调用出错时提示退回失败
                    if (failed && null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(false);
                                Toast.makeText(context, "退回失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                if (failed) {
                    return;
                }
                // A null or false result counts as a failure and gets the same retry toast as an
                // exception.
                if (null != result && true == result) {
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On success it broadcasts onBackGWBLFinish, hides the dialog,
                                // shows a toast and closes the form, in that order.
                                LSMsgCall(GlobalEventCode.Refresh, "onBackGWBLFinish");
                                showDialog(false);
                                Toast.makeText(context, "退回成功", Toast.LENGTH_SHORT).show();
                                closeForm();
                            }
                        });
                    }
                } else {
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(false);
                                Toast.makeText(context, "退回失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Mode 0 lists zwList and mode 1 lists fjList. Any other mode shows a dialog with no list or
     * title set. The dialog cannot be cancelled, so it closes only through the list's close
     * listener.
     */
    private void showDialog(final int type) {
        final AlertDialog builder = new AlertDialog(context);
        FileDialogList fdl = new FileDialogList(this.context);
        fdl.setOnCloseFormListener(new FileDialogList.OnCloseFormListener() {

            @Override
            public void onCloseForm(View view) {
                // Closing the list also tells attachmentFather to refresh its progress, if there
                // is one.
                if (null != builder) {
                    builder.cancel();
                }
                if (null != attachmentFather) {
                    attachmentFather.refreshProgress();
                }
            }
        });
        fdl.init();

        if (type == 0) {
            fdl.setZwList(zwList);
            fdl.setTiitle("正文");
        } else if (type == 1) {
            fdl.setZwList(fjList);
            fdl.setTiitle("附件");
        }
        builder.setCancelable(false);
        // The content view is set only when the list produced a view. Otherwise an empty dialog is
        // still shown.
        if (null != fdl && null != fdl.getView()) {
            builder.setContentView(fdl.getView());
        }
        builder.show();
    }

    /**
     * 类功能 说明：显示对话框
     *
     * @param isShow
     */
    public void showDialog(boolean isShow) {
        // One progress dialog is created lazily and reused. It cannot be dismissed by the user, so
        // each true must be followed by a false.
        if (isShow == true) {
            if (null == loadDataDialog) {
                loadDataDialog = new LProgressDialog(context);
                loadDataDialog.setCanceledOnTouchOutside(false);
                loadDataDialog.setCancelable(false);
                loadDataDialog.setText("数据处理中...");
            }
            loadDataDialog.show();
        } else {
            if (null != loadDataDialog) {
                // Hiding before any show does nothing, because the dialog does not exist yet.
                loadDataDialog.cancel();
            }
        }
    }

    /**
     * 类功能 说明：保存文件数据
     *
     * @return
     */
    public boolean saveFileData(List<WJdata> saveFileDataList) {
        // A null or empty list returns true, so callers go on to save or send.
        if (null != saveFileDataList && saveFileDataList.size() != 0) {
            // Stays true if fileHelper is null, so items then count as uploaded without any upload
            // taking place.
            boolean flag = true;
            for (int i = 0; i < saveFileDataList.size(); i++) {
                WJdata wd = saveFileDataList.get(i);
                String vPath = wd.locationPath;
                String docid = wd.namepath;
                String ofid = wd.name;
                String sid = null;
                String oUid = null;
                String cpjid = null;
                String stepid = null;
                // With canSeeOtherInfo false, each upload also carries the business id, the entry
                // id, the file id and the current step id. With true, those four are passed as
                // null.
                if (!canSeeOtherInfo) {
                    sid = null != runningData && null != runningData.getEntry() ? runningData.getEntry().getBusinessId() : null;
                    cpjid = wd.id;
                    oUid = null != runningData && null != runningData.getEntry() ? runningData.getEntry().getEntryId() : null;
                    // This guards on the entry and the current step, so a missing current step
                    // leaves stepid null.
                    stepid = null != runningData && null != runningData.getEntry() && null != runningData.getCurrentStep() ? runningData.getCurrentStep().getId() : null;
                }
                // Items missing a local path, doc id or name are skipped and do not affect the
                // result.
                if (null != vPath && !"".equals(vPath) && null != docid && !"".equals(docid) && null != ofid && !"".equals(ofid)) {
                    if (null != fileHelper) {
                        flag = fileHelper.uploadFileByOverWrite(vPath, docid, ofid, sid, oUid, cpjid, stepid);
                    }
                    if (false == flag) {
                        // Stops at the first failed upload. For example, with three items where
                        // the second fails, the third is not tried and false is returned.
                        break;
                    }
                }
            }
            return flag;
        }
        return true;
    }

    /**
     * 发送消息
     */
    private void sendData() {
        // The listener hears onBeforeSend before any branch, including a start-flow send.
        if (null != lwFlowViewListener) {
            lwFlowViewListener.onBeforeSend();
        }
        // showConfirm decides whether the helper always shows its send window.
        this.lWorkFlowHelper.setAlwaysShowWindow(this.showConfirm);
        if (this.startWorkFlow) {
            EntityBean data = null;
            EntityBean[] child = null;
            opinions[] ops = null;
            lwfpattachment[] fps = null;
            if (null != this.flowViewTable) {
                data = flowViewTable.getData();
                child = flowViewTable.getchildBeans();
                ops = flowViewTable.getOpinions();
                fps = flowViewTable.getAttachments();
            }
            // Starting a flow sends the table's current data, child beans, opinions and
            // attachments. All of them are null when there is no table.
            lWorkFlowHelper.startFlow(this.workflowName, data, child, ops, fps);
        } else {
            // startWorkFlow is always false in this branch, so only the flag
            // isSaveAndSendAfterStartWorkFlow decides whether the table is copied in.
            if (!startWorkFlow && !isSaveAndSendAfterStartWorkFlow) {
                refreshRunningData();
            }

            // Requires runningData and its current step to be non-null. The owner position is
            // compared by its name.
            final String positionNameString = runningData.getCurrentStep().getOwnerPositionName();
            // 当前岗位不是步骤所属岗位时，先切换到该岗位再发送
            if (!Global.getInstance().getUserInfo().getPositionCNName().equals(positionNameString)) {
                Position[] positions = Global.getInstance().getUserInfo().getPositions();

                String id = null;
                // If several positions share the name, the last match wins. If none match,
                // positionId stays null and is still passed to the switch call.
                for (int i = 0; i < positions.length; i++) {
                    if (positions[i].getCnname().equals(positionNameString)) {
                        id = positions[i].getId();
                    }
                }

                final String positionId = id;

                // The switch runs off the main thread. The flag is set before the event is posted,
                // so onEvent sends with isHasChangePosition already true.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Global.getInstance().call("app_changeposition", Object.class, positionId);
                        isHasChangePosition = true;
                        EventBus.getDefault().post(new SwitchPosEvent("send"));
                    }
                }).start();

            } else {
                // Already in the right position, so the helper sends at once with no event round
                // trip.
                lWorkFlowHelper.send(runningData);
            }

        }

    }

    /**
     * Delivered on the main thread, so helper calls made from a worker's event run on the UI
     * thread. The flag must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchPosEvent event) {
        // "send" and "save" come from the position switches in sendData and saveData. "closeForm"
        // needs no action here.
        if (event.flag.equals("send")) {
            lWorkFlowHelper.send(runningData);
        } else if (event.flag.equals("save")) {
            lWorkFlowHelper.save(runningData);
        } else if (event.flag.equals("closeForm")) {
        }
    }

    /**
     * Held so that getCloseFormBool can unregister the same bus it registered with.
     */
    private final EventBus mEventBus;

    /**
     * 类功能 说明：保存数据
     */
    private void saveData() {
        try {
            // The listener hears onBeforeSave before any branch, including a start-flow save.
            if (null != lwFlowViewListener) {
                lwFlowViewListener.onBeforeSave();
            }
            if (this.startWorkFlow) {
                EntityBean data = null;
                EntityBean[] child = null;
                opinions[] ops = null;
                lwfpattachment[] fps = null;
                if (null != this.flowViewTable) {
                    data = this.flowViewTable.getData();
                    child = this.flowViewTable.getchildBeans();
                    ops = this.flowViewTable.getOpinions();
                    fps = this.flowViewTable.getAttachments();
                }
                // When starting a flow, saving also goes through startFlow, so save and send
                // behave the same in that mode.
                lWorkFlowHelper.startFlow(this.workflowName, data, child, ops, fps);
            } else {
                // Copies the latest table values into runningData unless the flag
                // isSaveAndSendAfterStartWorkFlow is set.
                if (!startWorkFlow && !isSaveAndSendAfterStartWorkFlow) {
                    refreshRunningData();
                }
                // The progress dialog is shown before the possible position switch. Apart from the
                // error path below, nothing in this class hides it on the save path, so hiding it
                // falls to the helper's callbacks.
                showDialog(true);

                // The same position lookup as sendData: the last name match wins and no match
                // leaves the id null.
                final String positionNameString = runningData.getCurrentStep().getOwnerPositionName();
                // 当前岗位不是步骤所属岗位时，先切换到该岗位再保存
                if (!Global.getInstance().getUserInfo().getPositionCNName().equals(positionNameString)) {
                    Position[] positions = Global.getInstance().getUserInfo().getPositions();

                    String id = null;
                    for (int i = 0; i < positions.length; i++) {
                        if (positions[i].getCnname().equals(positionNameString)) {
                            id = positions[i].getId();
                        }
                    }

                    final String positionId = id;

                    // Here the save event is posted before isHasChangePosition is set, the reverse
                    // of the order in sendData.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Global.getInstance().call("app_changeposition", Object.class, positionId);
                            EventBus.getDefault().post(new SwitchPosEvent("save"));
                            isHasChangePosition = true;

                        }
                    }).start();

                } else {
                    lWorkFlowHelper.save(runningData);
                }

            }

        } catch (Exception e) {
            // On an exception the progress dialog is hidden, because this path would otherwise
            // leave it showing.
            e.printStackTrace();
            showDialog(false);
        }
    }

    /**
     * 类功能 说明：刷新运行数据
     */
    public void refreshRunningData() {
        try {
            // Returns without effect when there is no runningData.
            if (null == runningData)
                return;
            EntityBean data = null;
            opinions[] ops = null;
            lwfpattachment[] fps = null;
            EntityBean[] child = null;
            // Without a table, the module data, child data, opinions and attachments are all
            // overwritten with null.
            if (null != this.flowViewTable) {
                data = this.flowViewTable.getData();
                // starFlowId overrides the table data's id only when both are present and the id
                // is non-empty.
                if (null != data && null != this.starFlowId && !"".equals(this.starFlowId)) {
                    data.set("id", this.starFlowId);
                }
                ops = this.flowViewTable.getOpinions();
                fps = this.flowViewTable.getAttachments();
                child = this.flowViewTable.getchildBeans();
            }
            // The module is checked on each write. Opinions and attachments are set on runningData
            // whether or not it has a module.
            if (null != runningData.getModule())
                runningData.getModule().setData(data);
            if (null != runningData.getModule())
                runningData.getModule().setChildData(child);
            runningData.setOpinions(ops);
            runningData.setAttachments(fps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 类功能 说明：获取流程信息
     */
    public void getLWFPFlow(String id, Context mContext) {
        // Fire-and-forget fetch with no listener, and no guard against an empty id.
        LWFPFlowManager.getInstance(mContext).getLWFPFlow(id, null);
    }

    /**
     * 交换文字
     * @param mContext
     */
    public void exchangeWord(final Context mContext){
        // Needs a non-empty flowId and the exchangeWord flag. Otherwise it reports a plain send
        // success and closes the form.
        if (null != flowId && !flowId.isEmpty()&&exchangeWord) {
            LWFPFlowManager.getInstance(mContext).getLWFPFlow(flowId, new OnLWFPFlowListener() {
                @Override
                public void onResult(String s, boolean b, lwfpflow lwfpflow) {
                    boolean hasGet = false;
                    // The history step scan runs only when the fetch succeeded and runningData
                    // exists.
                    if (b && null != runningData) {
                        WMBStep[] steps = runningData.getHistorySteps();
                        if (null != steps) {
                            for (int i = 0; i < steps.length; i++) {
                                // A match needs the step id to equal csid and a non-empty subflow
                                // entry. For example, step ids a and b with csid b and entry e2
                                // switch entityId to e2 and call refresh.
                                if(null !=steps[i]&&csid.equals(steps[i].getId())){
                                    String old = steps[i].getSubflowentry();
                                    if(null!=old&&!old.isEmpty()){
                                        entityId = old;
                                        refresh();
                                        hasGet = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // No matching step, a failed fetch or missing data all end in the send-success
                    // toast and closeForm.
                    if(!hasGet){
                        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                        LSMsgCall(GlobalEventCode.Refresh, onSendGWBLFinish);
                        closeForm();
                    }
                }
            });
        } else {
            Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
            LSMsgCall(GlobalEventCode.Refresh, onSendGWBLFinish);
            closeForm();
        }
    }

    /**
     * 类功能 说明：获取流程信息
     */
    public void getLWFPFlow(String id, Context mContext, OnLWFPFlowListener onLWFPFlowListener) {
        // Null or empty ids return without a fetch, so the listener is never called in that case.
        if (null == id || id.isEmpty()) {
            return;
        }
        LWFPFlowManager.getInstance(mContext).getLWFPFlow(id, onLWFPFlowListener);
    }
}
