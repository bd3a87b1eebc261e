/*
 * Hosts the phone form for handling an official-document workflow step on top of LWFlowView. It
 * adds a custom header and footer, then shows or hides their buttons once a refresh finishes,
 * based on the business name, the current step, the user's role string and flags set by the
 * caller. Remote work runs on plain threads that call Global.getInstance().call and report back as
 * Handler messages: 101 for send, 300 and 800 for adding or removing a favourite, and 502 and 503
 * for exchange and return-document. Those messages are handled in handleMessage on the thread that
 * built the view. Callers are expected to run setParameter and any flag setters before init and
 * refresh. OnDestroy unregisters every listener that init registered.
 */
package com.quarador.standard.phone.module.baseflow.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.android.Global;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.widget.LoadLFViewHelper;
import com.quarador.android.workflow.LWFlowTablePhone;
import com.quarador.android.workflow.LWFlowView;
import com.quarador.android.workflow.OnLWFlowViewListener;
import com.quarador.android.workflow.lworkflowitem.LCustomDialog;
import org.json.JSONObject;
import com.quarador.standard.phone.module.baseflow.plugins.CustomFootLayout;
import com.quarador.standard.phone.module.baseflow.plugins.CustomHeadLayout;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.widget.CommonShowTextDialog;
import com.quarador.standard.phone.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class GWTableLWFlowView extends LWFlowView implements Handler.Callback, ILSMsgListener, OnLWFlowViewListener, CustomHeadLayout.OnCustomHeadLayoutBtnClickListener, CustomFootLayout.OnCustomFootLayoutBtnClickListener, ReturnBackForm.OnReturnBackFormEnsureBtnClickListener, IModule
{
    /**
     * Context given to the constructor. It is reused for every dialog, toast, helper and
     * sub-layout this view creates.
     */
    private Context                mContext            = null;

    /**
     * Built in the constructor with this class as its callback, so every result posted by a worker
     * thread is handled in handleMessage on the constructing thread's Looper. When it is null,
     * worker threads skip reporting back.
     */
    private Handler                mHandler            = null;

    private CustomHeadLayout       mHeadLayout         = null;

    private CustomFootLayout       mFootLayout         = null;

    /**
     * One dialog shared by showXztDialog and showBackDialog. It is created lazily on first use,
     * and whichever method runs last sets its title and content.
     */
    private CommonShowTextDialog   mXztTextDialog      = null;

    /**
     * Favourite-group picker created lazily by showSzgzView. The results of messages 300 and 800
     * cancel it if it is still showing.
     */
    private GzManageView           mGzManageDialog     = null;

    /**
     * Running data captured in onRefreshFinish, but only when the flow is not being started. It
     * stays null for a new flow, so exchangeData refuses to run and send skips the
     * save-and-forward call.
     */
    private WMBRunningData         mRunningData        = null;

    /**
     * Entry id and step-history id read from the base view at each refresh. The entry id keys
     * favourite creation. The step-history id is used to cancel a favourite and becomes the parent
     * step id of a return-document bean.
     */
    private String                 entryId             = null;

    private String                 csid                = null;

    /**
     * Value taken from the "gwjh" key in setParameter. When it is non-empty, the save, send and
     * read buttons each emit the "GWJHZH" LS message before doing their own work.
     */
    private String                 gwjh;

    /**
     * Progress dialog that cannot be cancelled by the user. It is created once and reused by every
     * long operation, and dismissDialog hides it only when it is showing.
     */
    private LProgressDialog        mDialog;

    /**
     * Note text of the current step, read at each refresh. It is shown either as a note or as the
     * reason a document was returned, depending on isBack.
     */
    private String                 mSmallNote          = null;

    private String                 mCallerName         = null;

    private String                 mBusinessName       = null;

    /**
     * Caller-supplied state. The value -1 is treated as "unset" and ignored by setState. When the
     * state is 0, onRefreshFinish resets isXztOpened so the note pops up automatically, and it
     * broadcasts a refresh.
     */
    private int                    mState              = -1;

    /**
     * True when the view was opened from the favourites list. The favourite button then reads as a
     * cancel action and cancels by the step-history id, and a successful cancel closes the view.
     * onSave also skips its follow-up work in this mode.
     */
    private boolean                isGzViewClick       = false;

    /**
     * Starts true, so the note dialog opens automatically only after a state of 0 clears it.
     * Showing either dialog sets it back to true, so each refresh pops the dialog at most once.
     */
    private boolean                isXztOpened         = true;

    /**
     * True when the user's role string contains the role that permits the document-exchange
     * buttons. It gates the table, untable and title-pop buttons in onRefreshFinish.
     */
    private boolean                mIsShowPop          = false;

    /**
     * Set by the read button before it triggers a save. onSave then calls readBtnEvent after the
     * save succeeds, so reading is finished only once the form is stored.
     */
    private boolean                isfreshread         = false;
    
    /**
     * When true and the user holds the secretary role, the whole footer is hidden at the secretary
     * step of the circulated-document flow.
     */
    private boolean isFromYiyue = false;

    /**
     * 为 true 时显示退回原因而非小纸条
     */
    private boolean                isBack = false;

    /**
     * Year prefix for the data bean name. When it is non-zero, onBeforeSave renames the bean. For
     * example, year 12 turns bean name "doc" into "oa_year12_doc". A second save sees the
     * "oa_year" prefix and leaves the name unchanged.
     */
    private int                    year;

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    /**
     * Mode code with a default of 404. The value 200 selects the circulated-document title in the
     * header and keeps the return button hidden. It must be set before init to affect the title,
     * because the header is built there.
     */
    private int                    flag                = 404;

    public void setBack(boolean isBack)
    {
        this.isBack = isBack;
    }

    /**
     * The constructor must run on a thread with a Looper, normally the main thread, because the
     * Handler created here binds to the current thread's Looper.
     */
    public GWTableLWFlowView(Context context)
    {
        super(context);
        this.mContext = context;
        this.mHandler = new Handler(this);
    }

    /**
     * init builds the header and footer and registers listeners before the base init runs, so the
     * base view already has them attached when it lays itself out.
     */
    @Override
    public void init()
    {
        initUI();
        super.init();
    }

    public void setIsFromYiyue(boolean isFromYiyue)
    {
        this.isFromYiyue = isFromYiyue;
    }

    /**
     * refresh caches the ids before the base refresh starts, so onRefreshFinish and the favourite,
     * return and exchange actions all see the ids of the entry being loaded.
     */
    @Override
    public void refresh()
    {
        entryId = get_entityId();
        csid = get_stepHistoryId();
        super.refresh();
    }

    /**
     * setState ignores -1, so passing -1 keeps whatever state was set before instead of clearing
     * it.
     */
    public void setState(int state)
    {
        if (-1 == state)
        {
            return;
        }
        this.mState = state;
    }

    public void setBusinessName(String tb)
    {
        this.mBusinessName = tb;
    }

    public void setIsGzViewClick(boolean isFlag)
    {
        this.isGzViewClick = isFlag;
    }

    /**
     * initUI reads the role string once to decide mIsShowPop, pushes fixed configuration into the
     * base view, then builds the header and footer. Event registration comes last, because
     * regEvent only wires layouts that already exist.
     */
    private void initUI()
    {
        String mRoleIds = Global.getInstance().getUserRole();
        if (!TextUtils.isEmpty(mRoleIds))
        {
            mIsShowPop = mRoleIds.contains("转公文按钮角色");
        }
        setType(3);
        setOrgType(0);
        setSendType(1);// 发送方式
        setShowConfirm(false);// 默认接收人员确认框不显示
        setSaveAttachment(true);// 保存数据时是否保存附件数据
        setFjType(1);// 设置附件类型
        initHeadView();
        initFootView();
        regEvent(true);
    }

    /**
     * regEvent attaches this object as the listener of the header, the footer and the flow view,
     * and as an LS message listener, when flag is true. When flag is false it clears the first
     * three and removes the LS listener. OnDestroy uses the false form.
     */
    public void regEvent(boolean flag)
    {
        if (null != mHeadLayout)
        {
            mHeadLayout.setOnCustomHeadLayoutBtnClickListener(flag ? this : null);
        }
        if (null != mFootLayout)
        {
            mFootLayout.setOnCustomFootLayoutBtnClickListener(flag ? this : null);
        }
        setOnLWFlowViewListener(flag ? this : null);
        if (flag)
        {
            addILSMsgListener(this);
        }
        else
        {
            removeILSMsgListener(this);
        }
    }

    public void setflag(int flag)
    {
        this.flag = flag;
    }

    /**
     * The header's title and favourite-button text are fixed from flag and isGzViewClick at init
     * time. The button row, title pop and note button start hidden and are only revealed by
     * onRefreshFinish.
     */
    private void initHeadView()
    {
        mHeadLayout = new CustomHeadLayout(mContext);
        if (null != mHeadLayout)
        {
            if (flag == 200)
            {
                mHeadLayout.setTitleValue("传阅公文");
            }
            if (isGzViewClick)
            {
                mHeadLayout.setSzgzBtnText("取消收藏");
            }
            else
            {
                mHeadLayout.setSzgzBtnText("收藏");
            }
            mHeadLayout.setBtnLayoutVisibility(View.GONE);
            mHeadLayout.setTitlePopBtnVisible(View.GONE);
            mHeadLayout.setXztBtnVisibility(View.GONE);// 小纸条钮默认不显示
            addHeadView(mHeadLayout);
        }
    }

    /**
     * The footer spans the full width. Its send and save buttons are relabelled here, and their
     * visibility is decided later in onRefreshFinish.
     */
    private void initFootView()
    {
        mFootLayout = new CustomFootLayout(mContext);
        if (null != mFootLayout)
        {
            LinearLayout.LayoutParams mFlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mFootLayout.setLayoutParams(mFlp);
            mFootLayout.setSendBtnTextView("保存流转");
            mFootLayout.setSaveBtnView("暂存");
            addFootView(mFootLayout);
        }
    }
    
    /**
     * 标识是否是公文处理
     */
    private boolean isGwcl = false;
    
    public void isGWCL(boolean state){
    	this.isGwcl = state;
    }
    /**
     * onSend re-enables the buttons that onBeforeSend disabled, whatever the outcome of the send.
     */
    @Override
    public void onSend(WMBRunningData runData)
    {
        if (null != mFootLayout)
        {
            mFootLayout.setSaveBtnEnabled(true);
            mFootLayout.setSendBtnEnabled(true);
        }
    }

    /**
     * onSave re-enables the buttons disabled by onBeforeSave. A null result is treated as a failed
     * save and stops there. Otherwise, unless the view came from favourites, a pending read is
     * finished first and then a refresh is broadcast to listeners.
     */
    @Override
    public void onSave(final WMBRunningData runData)
    {
        if (null != mFootLayout)
        {
            mFootLayout.setSaveBtnEnabled(true);
            mFootLayout.setSendBtnEnabled(true);
        }
        if (null != runData)
        {
            if (!isGzViewClick)
            {
                if (isfreshread)
                {
                    readBtnEvent();
                }
                LSMsgCall(1, "GwclOnRefresh");
            }
        }
    }

    /**
     * onRefreshFinish decides every visible button after the base view loads data. Start flows
     * hide the header button row. Existing flows keep the running data, and the current step then
     * chooses between a read-only footer and a save/send footer, adjusted per business name, step
     * name and role. When there is no current step, the footer is hidden.
     */
    @Override
    public void onRefreshFinish(WMBRunningData runningData)
    {
        // For a start flow the running data is not kept, so actions that depend on mRunningData
        // stay inactive until a later refresh of an existing entry.
        boolean isstart = this.is_isstart();
        if (!isstart)
        {
            mRunningData = runningData;
        }
        if (null != mHeadLayout)
        {
            mHeadLayout.setBtnLayoutVisibility(isstart ? View.GONE : View.VISIBLE);
            mHeadLayout.setTitlePopBtnVisible((!isstart && mIsShowPop) ? View.VISIBLE : View.GONE);
        }
        if (null != runningData)
        {
            // A state of 0 forces the note dialog to reopen on this refresh and notifies listeners
            // to refresh as well.
            if (mState == 0)
            {
                isXztOpened = false;
                LSMsgCall(1, "GwclOnRefresh");
            }
            if (canRecycle())
            {
                mHeadLayout.setRecoveryBtnVisibility(View.VISIBLE);
            }
            WMBStep mCurrentStep = runningData.getCurrentStep();
            if (null != mCurrentStep)
            {
                mSmallNote = mCurrentStep.getSmallnote();
                // A null or empty note hides the note button. Any other text shows it, and it pops
                // the dialog automatically when isXztOpened was cleared.
                if (null != mSmallNote && !"".equals(mSmallNote))
                {
                    mCallerName = mCurrentStep.getCallerName();
                    if (null != mHeadLayout)
                    {
                        mHeadLayout.setXztBtnVisibility(View.VISIBLE);
                    }
                    if (!isXztOpened)
                    {
                        if (isBack)
                        {
                            showBackDialog();// 显示退回理由
                        }
                        else
                        {
                            showXztDialog();
                        }
                    }
                }
                else
                {
                    if (null != mHeadLayout)
                    {
                        mHeadLayout.setXztBtnVisibility(View.GONE);
                    }
                }
                // A readstep of exactly 1 marks a reading-only step, so the footer shows only the
                // read button. A null or any other value falls through to the editable layout.
                boolean isReadFinish = false;
                Integer readstep = mCurrentStep.getreadstep();
                if (null != readstep && 1 == readstep.intValue())
                {
                    isReadFinish = true;
                }
                if (isReadFinish)
                {
                    if (null != mHeadLayout)
                    {
                        mHeadLayout.setReturnBtnVisibility(View.GONE);
                    }
                    if (null != mFootLayout)
                    {
                        mFootLayout.setVisibility(View.VISIBLE);
                        mFootLayout.setReadBtnVisibility(View.VISIBLE);
                        mFootLayout.setSaveBtnVisibility(View.GONE);
                        mFootLayout.setSendBtnVisibility(View.GONE);
                    }
                }
                else
                {
                    if (null != mHeadLayout)
                    {
                        mHeadLayout.setReturnBtnVisibility(View.GONE);
                        // The return button is offered only when the step name is neither of the
                        // two registration steps and the view is not in mode 200. A null step name
                        // leaves it hidden.
                        if(mCurrentStep.getStepName()!=null)
                        {
	                    	if (!mCurrentStep.getStepName().equals("拟稿/登记") && !mCurrentStep.getStepName().equals("登记/处理") && flag!=200)
	                        {
	                            mHeadLayout.setReturnBtnVisibility(View.VISIBLE);
	                        }
                        }
                        // mRunningData is non-null only for existing flows. Each business-name
                        // block below shows the exchange buttons (only with the permitting role),
                        // the title pop and the return-document button, unless the current step is
                        // one that block excludes or requires.
                        if (mRunningData != null)
                        {
                        	
                            String stepName = mRunningData.getCurrentStep().getStepName();

                            if(mBusinessName.equals("收文处理") && !stepName.equals("文件登记") && !stepName.equals("会签单位") && !stepName.equals("办理科室1") && !stepName.equals("办公室领导意见") && !stepName.equals("交办任务") && !stepName.equals("流转科室") && !stepName.equals("领导批示") )
                            {  
                                mHeadLayout.setUnTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTitlePopBtnVisible(View.VISIBLE);
                                mHeadLayout.setBackBtnVisibility(View.VISIBLE);
                            }
                            if(mBusinessName.equals("发文处理") && mRunningData.getCurrentSteps()!=null && !stepName.equals("会签单位") && !stepName.equals("办公室领导意见") && !stepName.equals("排版") && !stepName.equals("办理科室1") && !stepName.equals("流转科室") && !stepName.equals("领导批示") && !stepName.equals("校对") )
                            {
                            	mHeadLayout.setUnTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTitlePopBtnVisible(View.VISIBLE);
                                mHeadLayout.setBackBtnVisibility(View.VISIBLE);
                            }
                            
                            if(mBusinessName.equals("合法性审查") && stepName.equals("法制机构意见"))
                            {
                            	mHeadLayout.setUnTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTitlePopBtnVisible(View.VISIBLE);
                                mHeadLayout.setBackBtnVisibility(View.VISIBLE);
                            }
                            
                            if(mBusinessName.equals("常务会议议题呈报表") && stepName.equals("综合科"))
                            {
                            	mHeadLayout.setUnTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTitlePopBtnVisible(View.VISIBLE);
                                mHeadLayout.setBackBtnVisibility(View.VISIBLE);
                            }
                            if(mBusinessName.equals("常委议题确认") && stepName.equals("市长意见"))
                            {
                            	mHeadLayout.setUnTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTableBtnVisibility(!isstart && mIsShowPop ? View.VISIBLE : View.GONE);
                                mHeadLayout.setTitlePopBtnVisible(View.VISIBLE);
                                mHeadLayout.setBackBtnVisibility(View.VISIBLE);
                            }
                        }
                        // Hides the return-document button when the module data has the pause
                        // marker in all three of wftitle, fj and isstop, except in the
                        // return-approval flow itself. Missing keys read as an empty string and do
                        // not match.
                        if(!mBusinessName.equals("退文审批处理笺") && runningData.getModule() != null && runningData.getModule().getData() != null && (runningData.getModule().getData().getString("wftitle", "").equals("暂停") && runningData.getModule().getData().getString("fj", "").equals("暂停") && runningData.getModule().getData().getString("isstop", "").equals("暂停"))){
                        	mHeadLayout.setBackBtnVisibility(View.GONE);
                        }
                    }
                    // The default editable footer shows save and send and hides read. The
                    // business-name blocks that follow override this, and a later block wins when
                    // more than one matches.
                    if (null != mFootLayout)
                    {
                        mFootLayout.setVisibility(View.VISIBLE);
                        mFootLayout.setReadBtnVisibility(View.GONE);
                        mFootLayout.setSaveBtnVisibility(View.VISIBLE);
                        mFootLayout.setSendBtnVisibility(View.VISIBLE);
                        // For the circulated-document flow, save is never shown. At the
                        // registration step only send remains. At the circulation step, staff or
                        // non-government leaders get read only, and everyone else gets a restyled
                        // send. A secretary arriving from the read list at the secretary step gets
                        // no footer at all.
                        if (mBusinessName.equals("传阅公文"))
                        {
                            mFootLayout.setVisibility(View.VISIBLE);
                            mFootLayout.setSaveBtnVisibility(View.GONE);
                            mFootLayout.setReadBtnVisibility(View.VISIBLE);
                            mFootLayout.setSendBtnVisibility(View.VISIBLE);
                            String role = Global.getInstance().getUserRole();
                            if ("传阅件登记".equals(mCurrentStep.getStepName())){
                                mFootLayout.setReadBtnVisibility(View.GONE);
                                mFootLayout.setSendBtnVisibility(View.VISIBLE);
                            }
                            if ("传阅环节".equals(mCurrentStep.getStepName())){
                                if ( role.contains("协同办公-市政府工作人员") || (role.contains("协同办公-市领导，办领导") && !role.contains("协同办公-市政府领导"))){
                                    mFootLayout.setSendBtnVisibility(View.GONE);
                                }else{
                                    mFootLayout.setReadBtnVisibility(View.GONE);
                                    mFootLayout.setSendBtnStyle();
                                }
                            }

                            if ("秘书办理".equals(mCurrentStep.getStepName()))
                            {
                                if(role.contains("协同办公-领导秘书") && isFromYiyue){
                                    mFootLayout.setVisibility(View.GONE);

                                }
                            }
                        }
                        // In these two circulated-document variants, the circulation step offers
                        // only the read button, and every other step offers only send.
                        if (mBusinessName.equals("职能局传阅公文") || mBusinessName.equals("委办局传阅公文"))
                        {
                            mFootLayout.setVisibility(View.VISIBLE);
                            mFootLayout.setSaveBtnVisibility(View.GONE);
                            mFootLayout.setReadBtnVisibility(View.VISIBLE);
                            mFootLayout.setSendBtnVisibility(View.VISIBLE);
                            if ("传阅环节".equals(mCurrentStep.getStepName()))
                            {
                                mFootLayout.setSendBtnVisibility(View.GONE);
                            }
                            else
                            {
                                mFootLayout.setReadBtnVisibility(View.GONE);
                            }

                        }
                        // These three variants follow the same rule as the previous block, except
                        // that the send button is also restyled at non-circulation steps.
                        if (mBusinessName.equals("市委传阅公文") || mBusinessName.equals("区县政府办传阅公文") || mBusinessName.equals("区县委办传阅公文"))
                        {
                            mFootLayout.setVisibility(View.VISIBLE);
                            mFootLayout.setSaveBtnVisibility(View.GONE);
                            mFootLayout.setReadBtnVisibility(View.VISIBLE);
                            mFootLayout.setSendBtnVisibility(View.VISIBLE);
                            if ("传阅环节".equals(mCurrentStep.getStepName()))
                            {
                                mFootLayout.setSendBtnVisibility(View.GONE);
                            }
                            else
                            {
                            	mFootLayout.setReadBtnVisibility(View.GONE);
                            	mFootLayout.setSendBtnStyle();
                            }

                        }
                        String currentRole = Global.getInstance().getUserRole();
                        //市委传阅公文阅转办领导页面按钮设置
                        if (mBusinessName.equals("市委传阅公文") && currentRole.contains("OA-阅转办领导"))
                        {
                        	mFootLayout.setVisibility(View.VISIBLE);
                        	mFootLayout.setSaveBtnVisibility(View.GONE);
	                        mFootLayout.setReadBtnVisibility(View.GONE);
	                        mFootLayout.setSendBtnVisibility(View.VISIBLE);
	                        mFootLayout.setSendBtnStyle();
                        }
                        // A pause marker in any one of the three fields removes save and send. If
                        // the current user also owns the current step, the whole header button row
                        // is hidden as well.
                        if (!mBusinessName.equals("退文审批处理笺") && runningData.getModule() != null && runningData.getModule().getData() != null && (runningData.getModule().getData().getString("wftitle", "").equals("暂停") || runningData.getModule().getData().getString("fj", "").equals("暂停") || runningData.getModule().getData().getString("isstop", "").equals("暂停"))){
	                    	mFootLayout.setSaveBtnVisibility(View.GONE);
	                        mFootLayout.setSendBtnVisibility(View.GONE);
	                        if(runningData.getCurrentStep() !=null && Global.getInstance().getUserflag().equals(runningData.getCurrentStep().getOwner())){
	                        	mHeadLayout.setBtnLayoutVisibility(View.GONE);
	                        }
	                    }
                    }
                }
            }
            else
            {
                if (null != mFootLayout)
                {
                    mFootLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * onReadFinish re-enables the read button that onBeforeReadFinish disabled.
     */
    @Override
    public void onReadFinish()
    {
        if (null != mFootLayout)
        {
            mFootLayout.setReadBtnEnabled(true);
        }
    }

    @Override
    public void onBeforeSend()
    {
        if (null != mFootLayout)
        {
            mFootLayout.setSendBtnEnabled(false);
            mFootLayout.setSaveBtnEnabled(false);
        }
    }

    /**
     * onBeforeSave renames the data bean with the year prefix, then disables both buttons until
     * onSave runs. The rename edits mRunningData's module bean directly and is skipped for start
     * flows, where mRunningData is null.
     */
    @Override
    public void onBeforeSave()
    {
        if (null != mFootLayout)
        {
            if (year != 0 && null != mRunningData && !mRunningData.getModule().getData().getbeanname().startsWith("oa_year"))
            {
                mRunningData.getModule().getData()
                        .setbeanname("oa_year" + year + "_" + mRunningData.getModule().getData().getbeanname());
            }
            mFootLayout.setSendBtnEnabled(false);
            mFootLayout.setSaveBtnEnabled(false);
        }
    }

    @Override
    public void onBeforeReadFinish()
    {
        if (null != mFootLayout)
        {
            mFootLayout.setReadBtnEnabled(false);
        }
    }

    @Override
    public void onError()
    {
    }

    /**
     * OnDestroy only unregisters listeners, which undoes the regEvent(true) call made in init.
     */
    @Override
    public void OnDestroy()
    {
        regEvent(false);
    }

    /**
     * doCancelGz removes a favourite on a worker thread. A null or empty id skips the remote call,
     * and any exception is swallowed. In both cases the message carries null and handleMessage
     * shows the failure toast. The finally block guarantees that exactly one message with code 800
     * is posted.
     */
    private void doCancelGz(final String groupid)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Boolean isCansle = null;
                try
                {
                    if (null != groupid && !"".equals(groupid))
                    {
                        isCansle = (Boolean) Global.getInstance().call("WfDeleteInterest", Boolean.class, groupid);
                    }
                }
                catch (Exception e)
                {

                }
                finally
                {
                    if (null != mHandler)
                    {
                        Message message = new Message();
                        message.obj = isCansle;
                        message.what = 800;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * doSzgz creates a favourite for the current entry in the chosen group. The remote call is
     * made only when entryId is known and at least one of the group id or group name is non-null.
     * The returned id travels as message 300, and a null or empty value counts as failure.
     */
    private void doSzgz(final String groupId, final String groupName)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String guid = null;
                try
                {
                    if (null != entryId && (null != groupId || null != groupName))
                    {
                        guid = Global.getInstance().call("WfCreateInterest", String.class, entryId, groupId, groupName);
                    }
                }
                catch (Exception e)
                {

                }
                finally
                {
                    if (null != mHandler)
                    {
                        Message message = new Message();
                        message.what = 300;
                        message.obj = guid;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    /**
     * 显示小纸条对话框
     */
    private void showXztDialog()
    {
        // showXztDialog shows the current step's note. The title names the sender when
        // getCallerName gave a non-empty value. The dialog can be dismissed by its right button,
        // the back key or an outside touch.
        if (null == mContext)
        {
            return;
        }
        if (null == mXztTextDialog)
        {
            mXztTextDialog = new CommonShowTextDialog(mContext);
            if (null != mXztTextDialog)
            {
                mXztTextDialog.setOnCommonShowTextDialogBtnClickListener(new CommonShowTextDialog.OnCommonShowTextDialogBtnClickListener()
                {
                    @Override
                    public void onCommonShowTextDialogBtnClick(int btntype)
                    {
                        // The right button is the only one that closes the dialog.
                        if (btntype == CommonShowTextDialog.RightBtnId)
                        {
                            mXztTextDialog.cancel();
                        }
                    }
                });
            }
        }
        if (null != mXztTextDialog)
        {
            isXztOpened = true;
            if (null != mCallerName && !"".equals(mCallerName))
            {
                mXztTextDialog.setTitleText("来自【" + mCallerName + "】的小纸条");
            }
            else
            {
                mXztTextDialog.setTitleText("小纸条");
            }
            mXztTextDialog.setLeftBtnVisibility(View.GONE);// 不显示左边的按钮
            mXztTextDialog.setContentData(mSmallNote);
            mXztTextDialog.setCancelable(true);
            mXztTextDialog.setCanceledOnTouchOutside(true);
            mXztTextDialog.show();
        }
    }

    /**
     * 显示退回理由
     */
    private void showBackDialog()
    {
        // showBackDialog reuses the note dialog to show the return reason. An empty note is
        // replaced by a fixed placeholder message, so the dialog never opens with no text.
        if (null == mContext)
        {
            return;
        }
        if (null == mXztTextDialog)
        {
            mXztTextDialog = new CommonShowTextDialog(mContext);
            if (null != mXztTextDialog)
            {
                mXztTextDialog.setOnCommonShowTextDialogBtnClickListener(new CommonShowTextDialog.OnCommonShowTextDialogBtnClickListener()
                {
                    @Override
                    public void onCommonShowTextDialogBtnClick(int btntype)
                    {
                        if (btntype == CommonShowTextDialog.RightBtnId)
                        {
                            mXztTextDialog.cancel();
                        }
                    }
                });
            }
        }
        if (null != mXztTextDialog)
        {
            isXztOpened = true;
            mXztTextDialog.setTitleText("退回原因");
            mXztTextDialog.setLeftBtnVisibility(View.GONE);// 不显示左边的按钮
            if (mSmallNote != null && !mSmallNote.equals(""))
            {
                mXztTextDialog.setContentData(mSmallNote);

            }
            else
            {
                mXztTextDialog.setContentData("未填写原因！");
            }
            mXztTextDialog.setCancelable(true);
            mXztTextDialog.setCanceledOnTouchOutside(true);
            mXztTextDialog.show();
        }
    }

    /**
     * handleMessage runs on the handler's thread and processes results from the worker threads.
     * Each handled case first ends the loading state when it has one. It always returns false, so
     * the Handler does not treat the message as fully consumed.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // A non-null step id from send means the document moved on. The view closes and a
            // refresh event is sent upward. A null id keeps the form open so the user can retry.
            case 101:// 发送完成
            {
            	dismissDialog();
                if (null != msg.obj)
                {
                    Util.showToast(mContext, "发送成功");
                    closeBtnEvent();
                    LSMsgCall(GlobalEventCode.Refresh, "onSendGWBLFinish");// 关闭公文处理后释放父视图
                }
                else
                {
                    Util.showToast(mContext, "发送失败，请重试");
                }
            }
                break;
            // A non-empty favourite id means success. The picker closes in either case, and
            // success is broadcast as "onSZGZFinish".
            case 300:// 设置关注
            {
                String guid = null;
                if (null != msg.obj && msg.obj instanceof String)
                {
                    guid = (String) msg.obj;
                }
                if (null != mGzManageDialog && mGzManageDialog.isShowing())
                {
                    mGzManageDialog.cancel();
                }
                if (null != guid && !"".equals(guid))
                {
                    Util.showToast(mContext, "收藏成功");
                    LSMsgCall(1, "onSZGZFinish");
                }
                else
                {
                    Util.showToast(mContext, "收藏失败");
                }
            }
                break;
            // Only an explicit TRUE counts as a successful cancel. Success triggers a list refresh
            // and, when the view was opened from favourites, closes the view, because the entry no
            // longer belongs to that list.
            case 800:// 取消关注
            {
                Boolean isCansle = null;
                if (null != msg.obj && msg.obj instanceof Boolean)
                {
                    isCansle = (Boolean) msg.obj;
                }
                if (null != mGzManageDialog && mGzManageDialog.isShowing())
                {
                    mGzManageDialog.cancel();
                }
                if (null != isCansle && isCansle)
                {
                    Util.showToast(mContext, "取消成功");
                    LSMsgCall(1, "GwclOnRefresh");
                    if (isGzViewClick)
                    {
                        closeBtnEvent();
                    }
                }
                else
                {
                    Util.showToast(mContext, "取消失败");
                }
            }
                break;
            // Opens the exchange module's flow view as a new form one level above this one,
            // passing the prepared start bean. A null bean means preparing the data failed.
            case 502://流转公文交换
            {
            	dismissDialog();
                if (null != msg.obj && msg.obj instanceof EntityBean)
                {
                    EntityBean bean = (EntityBean) msg.obj;
                    LoadLFViewHelper mHelper = new LoadLFViewHelper(mContext);
                    mHelper.setModulename("Standard.Gov.Phone.module.gwjh");
                    mHelper.setBaseModulename("Quarador.android.workflow|LWFP.Mobile.BLL|Standard.Gov.Phone.module.table|Standard.Gov.Phone.module.common|Standard.Gov.Phone.module.common.images|Standard.Gov.Phone.module.gwjh.images");
                    mHelper.setClasspath("com.quarador.standard.phone.module.gwjh.widget.GwjhLWFlowView");
                    mHelper.setParameter(bean);
                    mHelper.setFormLevel(getFormLevel());
                    mHelper.refresh();
                }
                else
                {
                    Util.showToast(mContext, "数据转换失败，请重试");
                }
            }
                break;
            // Opens another instance of this same class for the return-approval flow. The bean has
            // isstart set, so that instance's setParameter starts a new workflow instead of
            // loading an entry.
            case 503://退文处理
            {
            	dismissDialog();
                if (null != msg.obj && msg.obj instanceof EntityBean)
                {
                    EntityBean bean = (EntityBean) msg.obj;
                    LoadLFViewHelper mHelper = new LoadLFViewHelper(mContext);
                    mHelper.setModulename("Standard.Gov.Phone.module.gwcl");
                    mHelper.setBaseModulename("Quarador.android.workflow|LWFP.Mobile.BLL|Standard.Gov.Phone.module.BaseFlow|Standard.Gov.Phone.module.BaseFlow.images|Standard.Gov.Phone.module.table|Standard.Gov.Phone.module.common|Standard.Gov.Phone.module.common.images");
                    mHelper.setClasspath("com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView");
                    mHelper.setParameter(bean);
                    mHelper.setFormLevel(getFormLevel());
                    mHelper.refresh();
                }
                else
                {
                    Util.showToast(mContext, "数据转换失败，请重试");
                }
            }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void setListener(IListener ilistener)
    {

    }

    @Override
    public void onStartInitUI()
    {

    }

    /**
     * A form-close event dismisses the header pop-up and hides the soft keyboard. The event is
     * then passed on to the base implementation, which decides the returned value.
     */
    @Override
    public Object onLFMsg(int msgType, Object... params)
    {
        switch (msgType)
        {
            case GlobalEventCode.FormClose:// 隐藏键盘
            {
                if (null != mHeadLayout)
                {
                    mHeadLayout.dismissPopDialog();
                }
                Util.hideSoftInput(mContext);
            }
                break;
            default:
                break;
        }
        return super.onLFMsg(msgType, params);
    }

    @Override
    public void invokeMethod(String methodName, Object... params)
    {
    }

    /**
     * Routes header buttons. The title view's back id closes the form. The header's own BackBtnId,
     * tested last, instead asks whether to start the return-document flow. The table and untable
     * buttons start an exchange with or without the rendered form attached.
     */
    @Override
    public void OnCustomHeadLayoutBtnClick(int btntype)
    {
        if (btntype == CommonTitleView.BackBtnId)
        {
            closeBtnEvent();
        }
        else if (btntype == CustomHeadLayout.BlgcBtnId)
        {
        	blgcBtnEvent(1);
        }
        else if (btntype == CustomHeadLayout.SzgzBtnId)
        {
            // In favourites mode the button removes this entry directly, using the step-history
            // id. Otherwise it opens the group picker.
            if (isGzViewClick)
            {
                doCancelGz(csid);
            }
            else
            {
                showSzgzView();
            }
        }
        else if (btntype == CustomHeadLayout.XztBtnId)
        {
            if (isBack)//显示退回原因
            {
                showBackDialog();
            }
            else//显示普通小纸条
            {
                showXztDialog();
            }
        }
        else if (btntype == CustomHeadLayout.ReturnBtnId)
        {
        	// The return form reports its confirmed text back through
        	// onReturnBackFormEnsureBtnClick. It opens one form level above the current one.
        	ReturnBackForm form = new ReturnBackForm(mContext);
            form.setOnReturnBackFormEnsureBtnClickListener(this);
            showForm(form, getFormLevel() + 1);
        }
        else if (btntype == CustomHeadLayout.RecoveryBtnId)
        {
            recycleOffice();//回收文件
        }
        else if (btntype == CustomHeadLayout.TableBtnId){
            exchangeData(true,false);//附带表单流转公文交换
        }else if (btntype == CustomHeadLayout.UnTableBtnId){
            exchangeData(false,false);//不附带表单流转公文交换
        }else if (btntype == CustomHeadLayout.BackBtnId){
            showTWDialog();
        }
    }

    private TransferHelper mHelper;

    /**
     * load lazily creates the transfer helper, then gives it the current form level and running
     * data before asking it to load data of the given type.
     */
    private void load(int type)
    {
        if (null == mHelper)
        {
            mHelper = new TransferHelper(mContext);
        }
        if (null != mHelper)
        {
            mHelper.setFormLevel(getFormLevel());
            mHelper.setRunningData(mRunningData);
            mHelper.loadTranferData(type);
        }
    }

    /**
     * 确认是否进入退文程序
     */
    private void showTWDialog(){

        final LCustomDialog customDialog = new LCustomDialog(context,"提示","是否进入退文程序?","取消","确定");
        customDialog.setOnClickCustomDialogListener(new LCustomDialog.OnClickCustomDialogListener() {
            @Override
            public void onClick(Dialog dialog, int index) {
                if (index == 0){
                    customDialog.dismiss();
                }else {
                    exchangeData(true, true);//退文处理
                }
            }
        });
        customDialog.show();
    }
    /**
     * showLoadDialog creates the non-cancellable progress dialog on first use. Later calls only
     * replace its text and show it again.
     */
    private void showLoadDialog(String msg)
    {
        if (null == mDialog)
        {
            mDialog = new LProgressDialog(mContext);
            if (null != mDialog)
            {
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
            }
        }
        if (null != mDialog)
        {
            mDialog.setText(msg);
            mDialog.show();
        }
    }

    private void dismissDialog()
    {
        if (null != mDialog && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
    }
    /**
     * exchangeData prepares a start bean for either the exchange flow or the return-document flow
     * on a worker thread. It copies every attachment on the server, optionally adds the form
     * rendered as a file, and posts 502 or 503 with the bean. Any exception leaves the bean null,
     * so the handler shows the conversion-failure toast.
     */
    private void exchangeData(final boolean isTakeTable,final boolean isBack){
    	// Start flows have no running data, so there is nothing to exchange. The check happens
    	// before the progress dialog, so no dialog is left open.
    	if (null == mRunningData)
        {
            Util.showToast(mContext, "数据转换失败，请重试");
            return;
        }
        showLoadDialog("数据转换中，请稍等...");
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                EntityBean bean = null;
                List<lwfpattachment> mData = new ArrayList<lwfpattachment>();
                try
                {
                    EntityBean mData2 = null;
                    lwfpattachment[] attachment = null;
                    EntityBean tableBean = null;
                    if (null != mRunningData)
                    {
                    	attachment = mRunningData.getAttachments();
                    	if(null != mRunningData.getModule()){
                    		mData2 = mRunningData.getModule().getData();
                    	}
                    }
                    //附带表单时将表单生成文件后作为附件一并交换
                    if(isTakeTable){
                    	// gkfs is rewritten in place in the running data's own bean before
                    	// rendering. "0" maps to one display value, and any other value, including
                    	// a missing one, maps to the other.
                    	if(mData2.getString("gkfs") != null && mData2.getString("gkfs").equals("0")){
                    		mData2.set("gkfs", "否");
                    	}else{
                    		mData2.set("gkfs", "是");
                    	}
                    	// getResult returns the rendered-file description as JSON, or null. Null
                    	// leaves tableBean null, so no form attachment is added and the exchange
                    	// continues with the existing files only.
                    	String dataJson = getResult(mData2);
                    	if(null != dataJson){
                    		tableBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(dataJson,EntityBean.class);
                    	}
                    }
                    // One shared group id is written into every attachment of this exchange,
                    // including the generated form. The random UUID without dashes gives a
                    // 32-character hex string.
                    String annmentId = UUID.randomUUID().toString().replaceAll("-", "");
                    if (null != attachment && attachment.length > 0)
                    {
                        for (int i = 0; i < attachment.length; i++)
                        {
                            lwfpattachment mFile = attachment[i];
                            // setmdid changes the attachment objects that belong to mRunningData,
                            // so the running data's attachments also carry the new group id
                            // afterwards.
                            mFile.setmdid(annmentId);
                            mData.add(mFile);
                        }
                    }
                    if(tableBean!=null){
                    	// The generated form becomes an editable, deletable attachment owned by
                    	// the current user. It takes its name, path and title from the
                    	// rendered-file bean and is timestamped now.
                    	lwfpattachment dzda = new lwfpattachment();
                    	String dzduuid = UUID.randomUUID().toString().replaceAll("-", "");
                    	dzda.setid(dzduuid);
                    	dzda.setmdid(annmentId);
                    	dzda.setatttype(0);
                    	dzda.setCanEdit(true);
                    	dzda.setCanDelete(true);
                    	dzda.setname(tableBean.getString("name",null));
                    	dzda.setnamedpath(tableBean.getString("nameedpath", null));
                    	dzda.setowner(Global.getInstance().getUserflag());
                    	dzda.settitle(tableBean.getString("title", null));
                    	dzda.setUpdateType(0);
                    	dzda.setorderid(1);
                    	dzda.setuploadtime(Calendar.getInstance().getTime());
                    	mData.add(dzda);
                    }
                    attachment = null;
                    // Each attachment is copied on the server through "copylwfpfj", and the
                    // returned size is stored on it. The rebuilt array keeps the list order, with
                    // the existing files first and the generated form last.
                    int mSize = mData.size();
                    if (mSize > 0)
                    {
                        attachment = new lwfpattachment[mData.size()];
                        for (int i = 0; i < mData.size(); i++)
                        {
                            EntityBean lw = new EntityBean();
                            lw.set("id", mData.get(i).getid());
                            lw.set("mdid", mData.get(i).getmdid());
                            lw.set("uuid", mData.get(i).getuuid());
                            lw.set("name", mData.get(i).getname());
                            lw.set("namedpath", mData.get(i).getnamedpath());
                            lw.set("canEdit", mData.get(i).getCanEdit());
                            lw.set("canDelete", mData.get(i).getCanDelete());
                            lw.set("title", mData.get(i).gettitle());
                            lw.set("javaClass", mData.get(i).getClass());
                            lw.set("updateType", mData.get(i).getatttype());
                            EntityBean bean2 = Global.getInstance().call("copylwfpfj", EntityBean.class, lw);
                            lwfpattachment lwf = mData.get(i);
                            lwf.setattsize(bean2.getLong("size", null));
                            attachment[i] = lwf;
                        }
                    }
                    if (null != mData2)
                    {
                        if (isBack){//退回处理
                        	// The return-approval bean links back to its parent through the record
                        	// id, entry id, step-history id, record-id field and previous step id.
                        	// The title falls back from fwbt to ytmc. The tablename key is set
                        	// only for the five business names listed.
                        	bean = new EntityBean();
                        	bean.set("isstart", true);
                        	bean.set("businessname", "退文审批处理笺");
                        	String title = mData2.getString("fwbt", null);
                            bean.set("title", null == title?mData2.getString("ytmc", null):title);
                            bean.set("parentid", mData2.getString("id", ""));
                        	bean.set("parententryid", mData2.getString("wf_entry_id", ""));
                        	if (mBusinessName.equals("收文处理")){
                        	    bean.set("pbusinessname", "收文处理");
                        	}
                        	bean.set("parentcsid", csid);
                        	bean.set("parentrecordid", mData2.getString("wfbean_lwfp_recordid", ""));
                        	bean.set("zuserid", mData2.getString("exchangeid", ""));
                        	bean.set("zswid", mData2.getString("shouwenid", ""));
                        	if (mBusinessName.equals("发文处理")){
                        	    bean.set("tablename", "lbcpfawen");
                        	}else if (mBusinessName.equals("收文处理")){
                        	    bean.set("tablename", "lbcpfawen");
                        	}else if (mBusinessName.equals("合法性审查")){
                        	    bean.set("tablename", "yxoaPublicmatters");
                        	}else if (mBusinessName.equals("常务会议议题呈报")){
                        	    bean.set("tablename", "yxoa_standingmeeting");
                        	}else if (mBusinessName.equals("常委议题确认")){
                        	    bean.set("tablename", "yxoaStandCommittee");
                        	}
                            bean.set("stepname", mRunningData.getCurrentStep().getStepName());
                            bean.set("parentprevid", mRunningData.getCurrentStep().getPrevId());
                            if (null != attachment)
                            {
                                bean.set("uploadfile", attachment);
                            }
                        }else{//流转交换处理
                        	// The exchange bean takes its title from fwbt, falling back to wjbt.
                        	// The number is the first non-null of wjbh, lwzh and fwzh. For
                        	// example, with wjbh null and lwzh "A1", fwzh becomes "A1" even if
                        	// fwzh itself is set.
                        	bean = new EntityBean();
                        	bean.set("isstart", true);
                            bean.set("businessname", "公文交换");
                            String title = mData2.getString("fwbt", null);
                            title = null == title?mData2.getString("wjbt", null):title;
                            String fwzh = mData2.getString("wjbh", null);
                            fwzh = null == fwzh?mData2.getString("lwzh", null) == null?mData2.getString("fwzh", null):mData2.getString("lwzh", null):fwzh;
                            bean.set("title", title);
                            bean.set("fwzh", fwzh);
                            // jbyj is filled only when the first opinion group exists and contains
                            // at least one opinion. It takes the content of that group's first
                            // opinion.
                            if(null != mRunningData.getOpinions() && mRunningData.getOpinions().length > 0
                                    && null != mRunningData.getOpinions()[0].getOpinions() && mRunningData.getOpinions()[0].getOpinions().length > 0){
                            	bean.set("jbyj", mRunningData.getOpinions()[0].getOpinions()[0].getopinioncontent());
                            }
                            if (null != attachment)
                            {
                                bean.set("uploadfile", attachment);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // The message code follows isBack, so the handler opens the return-approval
                    // form or the exchange form. The bean may be null after a failure.
                    if (null != mHandler)
                    {
                        Message msg = mHandler.obtainMessage();
                        if (isBack) {
                            msg.what = 503;
                        }else {
                            msg.what = 502;
                        }
                        msg.obj = bean;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }
    
    /**
     * getResult renders the form bean to a document on the server with "yxoa_ZdbswTablePDF". It
     * passes a template path, the opinion field names, the field names and a code mapping of
     * comma-separated "field:codetable" pairs. A branch that does not set the opinion names or the
     * mapping keeps the defaults declared first. Any exception returns null.
     */
    private String getResult(EntityBean bean){
    	try{
    		if(null != bean && !TextUtils.isEmpty(mBusinessName)){
    			// 模板路径、意见字段、表单字段与代码表映射
    			String mmmc;
    			String njyjName = "fgkshyj,bgsldps,szfldps";
    			String fieldNames;
    			String codeMapping = "jjcd:lbcpfawenjjcd";
    			// Each branch chooses its template and field lists by exact business name. The two
    			// "contains" branches below match any name that includes those fragments, so the
    			// order of the branches matters.
    			if(mBusinessName.equals("常委议题确认")){
    				mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/szfswcwhyytqr.docx";
    				fieldNames = "tbsj,tbks,xh1,hbdw1,yt,taolun,xh2,hbdw2,yt2,taolun2,xh3,hbdw3,yt3,taolun3,ksyj,lxfmszyj,fgfszyj,lxr,lxdh,bz";
    				njyjName = "lxfmszyj,fgfszyj";
    				codeMapping = "";
				}else if(mBusinessName.equals("常务会议议题呈报")){
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/szfcwhyytcb.docx";
					fieldNames = "ytmc,hbdw,hbr_zw,cbks,shr_dh,zynr,yjsx_tbsx,zqyj_qk,fgldyjqk,lxdw,ksnbyj,lxfmszyj,fgfszyj,cljg,bz";
					njyjName = "lxfmszyj,fgfszyj";
					codeMapping = "";
				}else if(mBusinessName.equals("合法性审查")){
    				mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/szfhfxscb.docx";
    				njyjName = "fgfszyj,szffzbyj";
    				fieldNames = "zcsx,cbdw,lxrjdh,cbks,lxrjdhkz,ksyj,fgfszyj,szffzbyj,bz";
    				codeMapping = "";
				}else if(mBusinessName.equals("发文处理")){
    				mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/szffawen.docx";
    				fieldNames = "fwbt,wjbh,jjcd,swdw,csdw,nbyj,fwfhryj,bldps,fwqfrps,bz,gkfs,fwyzdw,fwyzsj,fwjd,fwyzfs";
    				njyjName = "bldps,fwqfrps";
    				codeMapping = "jjcd:lbcpfawenjjcd,gkfs:lbcpfawenmmdj4";
				}else if(mBusinessName.equals("收文处理")){
    				mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/szfshouwen.docx";
    				njyjName = "bldps,ldps,jbyj,spyj";
    				fieldNames = "ngdw,lwzh,ngsj,bwzh,gkfs,jjcd,fwbt,nbyj,bldps,ldps,cbdw,cbr,cwrq,officephone,bz,jbyj,spyj";
    				codeMapping = "jjcd:lbcpfawenjjcd,gkfs:lbcpboolean";
				}else if(mBusinessName.equals("联合发文")){
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/szflianhefawen.docx";
					fieldNames = "fwbt,wjbh,jjcd,swdw,csdw,nbyj,ngsj,hgr,szfbnbyj,swbnbyj,bwksfzryj,fgkshyj,szfbldyj,swbldyj,szfldps,swbldps";
    				njyjName = "bwksfzryj,fgkshyj,szfbldyj,swbldyj,szfldps,swbldps";
				}else if(mBusinessName.contains("职能局发文") || mBusinessName.contains("委办局发文")){
					// When mtitle holds a JSON object, its inner mtitle value becomes filetitle.
					// For example, {"mtitle":"X"} gives "X". Plain text fails to parse, and the
					// original string is used as it is.
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						try{
							mtitle = new JSONObject(mtitle).getString("mtitle");
						}catch(Exception e){}
						bean.set("filetitle", mtitle);
					}
    				mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/bmfawen.docx";
    				fieldNames = "filetitle,ngdw,bwtype,cwrq,fwbt,wjbh,jjcd,swdw,csdw,nbyj,fwfhryj,bldps,fwqfrps,bz,gkfs,fwyzdw,fwyzsj,fwyzfs,fwjd";
    				codeMapping = "jjcd:lbcpfawenjjcd,gkfs:lbcpfawenmmdj4,bwtype:oa_gjwz";
    				njyjName = "bldps,fwqfrps";
				}else if(mBusinessName.contains("职能局收文") || mBusinessName.contains("委办局收文")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						try{
							mtitle = new JSONObject(mtitle).getString("mtitle");
						}catch(Exception e){}
						bean.set("filetitle", mtitle);
					}
    				mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/bmshouwen.docx";
    				njyjName = "bldps,cyyj,cbyj,sldps,nbyj";
    				fieldNames = "filetitle,ngdw,ngsj,lwzh,wjbh,dyfs,jjcd,fwbt,nbyj,bldps,cyyj,cbyj,sldps,bz";
				}else if(mBusinessName.equals("区县委办联合统一流程")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						bean.set("filetitle", mtitle);
					}
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/qxwlianhefawen.docx";
					njyjName = "bwksfzryj,fgkshyj,swbnbyj,szfbnbyj,swbldyj,szfbldyj,swbldps,szfldps";
					fieldNames = "filetitle,fwbt,wjbh,jjcd,swdw,csdw,fwzbbmhngr,fwfhr,bwksfzryj,fgkshyj,swbnbyj,szfbnbyj,swbldyj,szfbldyj,swbldps,szfldps,bz,fwsfgk,fwyzdw,fwyzsj,fwjd,fwyzfs";
					codeMapping = "jjcd:lbcpfawenjjcd,fwsfgk:lbcpfawenmmdj4";
				}else if(mBusinessName.equals("区县委办发文统一流程")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						bean.set("filetitle", mtitle);
					}
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/qxwbfawen.docx";
					njyjName = "bwksfzryj,fgkshyj,szfbldyj,swbldps";
					fieldNames = "filetitle,fwbt,wjbh,jjcd,swdw,csdw,fwzbbmhngr,fwfhr,nbyj,bwksfzryj,fgkshyj,szfbldyj,swbldps,bz,fwsfgk,fwyzdw,fwyzsj,fwjd,fwyzfs";
					codeMapping = "jjcd:lbcpfawenjjcd,fwsfgk:lbcpdocyn";
				}else if(mBusinessName.equals("区县委办收文统一流程")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						bean.set("filetitle", mtitle);
					}
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/xqwbshouewn.docx";
					njyjName = "swbldps,szfldps,cyyj";
					fieldNames = "filetitle,ngdw,swrq,lwzh,swxh,gkfs,jjcd,fwbt,nbyj,swbldps,szfldps,cyyj,bz";
					codeMapping = "gkfs:gongkaifangshi,jjcd:lbcpfawenjjcd";
				}else if(mBusinessName.equals("区县政府办联合发文流程")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						try{
							mtitle = new JSONObject(mtitle).getString("mtitle");
						}catch(Exception e){}
						bean.set("filetitle", mtitle);
					}
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/xqzflianhefawen.docx";
					fieldNames = "filetitle,fwbt,wjbh,jjcd,swdw,csdw,fwzbbmhngr,ngsj,hgr,szfbnbyj,swbnbyj,bwksfzryj,fgkshyj,szfbldyj,swbldyj,szfldps,swbldps,bz,gkfs,fwyzdw,fwyzsj,fwjd,fwyzfs";
					njyjName = "bwksfzryj,fgkshyj,szfbldyj,swbldyj,szfldps,swbldps";
					codeMapping = "jjcd:lbcpfawenjjcd,gkfs:lbcpfawenmmdj4";
				}else if(mBusinessName.equals("区县政府办发文流程")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						try{
							mtitle = new JSONObject(mtitle).getString("mtitle");
						}catch(Exception e){}
						bean.set("filetitle", mtitle);
					}
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/xqzffawen.docx";
					fieldNames = "filetitle,fwbt,wjbh,jjcd,swdw,csdw,fwzbbmhngr,fwfhr,fgkshyj,bgsldps,szfldps,bz,gkfs,fwyzdw,fwyzsj,fwjd,fwyzfs";
					codeMapping = "jjcd:lbcpfawenjjcd,gkfs:lbcpfawenmmdj4";
				}else if(mBusinessName.equals("区县政府办收文流程")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						bean.set("filetitle", mtitle);
					}
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/xqzfshouwen.docx";
					njyjName = "nbyj,bgsldps,szfldps,cyyj";
					fieldNames = "filetitle,ngdw,swrq,lwzh,wjbh,gkfs,jjcd,fwbt,nbyj,bgsldps,szfldps,cyyj,bz";
					codeMapping = "gkfs:gongkaifangshi,jjcd:lbcpfawenjjcd";
				}else if(mBusinessName.equals("红塔区政府办发文流程")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						bean.set("filetitle", mtitle);
					}
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/htqzffawen.docx";
					njyjName = "nbyj,fgkshyj,cbyj,fwqfrps";
					fieldNames = "filetitle,cbdw,fwbt,wjbh,jjcd,swdw,csdw,ngdw,ngr,nbyj,fgkshyj,cbyj,fwqfrps,bz,gkfs,fwjd,fwyzfs";
					codeMapping = "jjcd:lbcpfawenjjcd,gkfs:lbcpfawenmmdj4";
				}else if(mBusinessName.equals("红塔区政府办收文流程")){
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/htqzfshouwen.docx";
					njyjName = "szfbnbyj,bldps,sldps,cyyj";
					fieldNames = "ngdw,swrq,lwzh,wjbh,stypes,jjcd,fwbt,szfbnbyj,bldps,sldps,cyyj,bz";
				}else if(mBusinessName.equals("易门县政府办发文流程")){
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/ymxzffawen.docx";
					njyjName = "fgkshyj,fwfhryj,cbyj,bgsldps,fwqfrps";
					fieldNames = "fwbt,wjbh,jjcd,swdw,csdw,fwzbbmhngr,fwshr,fgkshyj,fwfhryj,cbyj,bgsldps,fwqfrps,bz,gkfs,fwyzdw,fwyzsj,fwjd,fwyzfs";
					codeMapping = "jjcd:lbcpfawenjjcd,gkfs:lbcpfawenmmdj4";
				}else if(mBusinessName.equals("元江县政府办收文流程")){
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/yjxzfshouwen.docx";
					njyjName = "nbyj,bldps,szfldps,sldps,cyyj";
					fieldNames = "ngdw,swrq,lwzh,wjbh,gkfs,jjcd,fwbt,nbyj,bldps,szfldps,sldps,cyyj,bz";
					codeMapping = "gkfs:gongkaifangshi,jjcd:lbcpfawenjjcd";
				}else if(mBusinessName.equals("易门县委办收文流程")){
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/ymxwshouwen.docx";
					njyjName = "nbyj,swbldps,szfldps,sldps,cyyj";
					fieldNames = "ngdw,swrq,lwzh,wjbh,gkfs,jjcd,fwbt,nbyj,swbldps,szfldps,sldps,cyyj,bz";
					codeMapping = "gkfs;gongkaifangshi,jjcd:lbcpfawenjjcd";
				}else if(mBusinessName.equals("峨山政府办发文流程")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						try{
							mtitle = new JSONObject(mtitle).getString("mtitle");
						}catch(Exception e){}
						bean.set("filetitle", mtitle);
					}
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/eszfbfawen.docx";
					fieldNames = "filetitle,fwbt,wjbh,jjcd,swdw,csdw,ngsj,fwshr,fwzbbmhngr,fwfhr,fgkshyj,bgsldps,szfldps,bz,gkfs,fwyzfs,fwyzsj";
					codeMapping = "jjcd:lbcpfawenjjcd,gkfs:lbcpfawenmmdj4";
				}else if(mBusinessName.equals("峨山县委办发文流程")){
					String mtitle = bean.getString("mtitle", "");
					if(!TextUtils.isEmpty(mtitle)){
						bean.set("filetitle", mtitle);
					}
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/esxwbfawen.docx";
					njyjName = "bwksfzryj,fgkshyj,swbldps,swbldyj,szfbldyj";
					fieldNames = "filetitle,fwbt,wjbh,jjcd,swdw,csdw,fwzbbmhngr,fwfhr,nbyj,bwksfzryj,fgkshyj,swbldps,swbldyj,szfbldyj,bz,fwyzdw,fwyzsj,fwjd,fwyzfs";
				}else if(mBusinessName.equals("信息审批")){
					mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/szfxxsp.docx";
					fieldNames = "qcsj,bwtype,fwbt,bldps,bz";
					codeMapping = "bwtype:yxoa_xxtype";
    				njyjName = "bldps";
				}else if (mBusinessName.equals("市委文件电报收文"))
                {
                    mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/swshouwen.docx";
                    njyjName = "ksfzryj,ldps,swbldyj";
                    fieldNames = "filetitle,lwdw,lwzh,swrq,swxh,jjcd,mj,wjbt,nbyj,ngr,ngsj,ksfzryj,ldps,swbldyj,blqk";
                    codeMapping = "jjcd:lbcpfawenjjcd,mj:lbcpdocumentsercrectlv";
                }else if (mBusinessName.equals("市委文件登记分办单"))
                {
                    mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/wjdjfbd.docx";
                    njyjName = "bgsldyj,blqk";
                    fieldNames = "lwdw,swrq,lwzh,jjcd,wjbt,fbyj,jsr,jssj,sxyq,bz,bgsldyj,blqk";
                }else if (mBusinessName.equals("市委发文处理"))
                {
                    mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/swfawen.docx";
                    njyjName = "bwksfzryj,fgkshyj,swldps,swbldyj";
                    fieldNames = "filetitle,wjbt,fwzh,jjcd,zsjg,csjg,zbbmhngr,jh,bwksfzryj,fgkshyj,nbyj,swldps,swbldyj,bz,dy,jd,yzsj,dyfs";
                }else if (mBusinessName.equals("市委联合发文"))
                {
                    mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/swlianhefawen.docx";
                    njyjName = "bwksfzryj,fgkshyj,swldps,szfldps,swbldyj,szfbldyj";
                    fieldNames = "filetitle,wjbt,fwzh,jjcd,zsjg,csjg,zbbmhngr,jh,bwksfzryj,fgkshyj,swbnbyj,szfbnbyj,swldps,szfldps,swbldyj,szfbldyj,bz,dy,jd,yzsj,dyfs";
                }else if (mBusinessName.equals("市委信息发布"))
                {
                    mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/swxxsp.docx";
                    njyjName = "ldps";
                    fieldNames = "filetitle,wjbt,jjcd,mj,gjly,zynrhtm,cb,jh,nbyj,ldps,dy,jd,dyfs,yzsj";
                    codeMapping = "jjcd:lbcpfawenjjcd,mj:lbcpdocumentsercrectlv";
                }else if (mBusinessName.equals("市委备案处理签"))
                {
                    mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/swbaclj.docx";
                    njyjName = "fgkshyj,nbyj,swldps,swbldyj";
                    fieldNames = "filetitle,wjbt,fwzh,ngdw,jjcd,mj,blqk,zynrhtm,docwhname,zsjg,csjg,ngr,fgkshyj,nbyj,swldps,swbldyj,bz,rq,dyfs,yzsj";
                    codeMapping = "jjcd:lbcpfawenjjcd,mj:lbcpdocumentsercrectlv";
                }else{
                	// Circulated-document names choose their template by the user's role, with the
                	// first matching role winning, and return at once. With no matching role, all
                	// four arguments are null and the server call is still made.
                	if(mBusinessName.contains("传阅公文")){
                		String mRoleIds = Global.getInstance().getUserRole();
                		if(!TextUtils.isEmpty(mRoleIds)){
                			if(mRoleIds.contains("协同办公-两办表单")){
                				String mtitle = bean.getString("mtitle", "");
                				if(!TextUtils.isEmpty(mtitle)){
                					try{
                						mtitle = new JSONObject(mtitle).getString("mtitle");
                					}catch(Exception e){}
                					bean.set("filetitle", mtitle);
                				}
                				mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/szfcygw.docx";
                				fieldNames = "filetitle,ngdw,ngsj,wjbh,gkfs,fwbt,nbyj,bz,bldps";
                				codeMapping = "gkfs:doctype";
                				njyjName = "bldps";
                				return (String) Global.getInstance().call("yxoa_ZdbswTablePDF", String.class, mmmc, bean, njyjName, fieldNames, codeMapping, true);
                			}else if(mRoleIds.contains("协同办公-职能局表单")){
                				mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/znjcygw.docx";
                				fieldNames = "ngdw,ngsj,wjbh,gkfs,fwbt,nbyj,bz,bldps";
                				codeMapping = "gkfs:doctype";
                				njyjName = "bldps";
                				return (String) Global.getInstance().call("yxoa_ZdbswTablePDF", String.class, mmmc, bean, njyjName, fieldNames, codeMapping, true);
                			}else if(mRoleIds.contains("协同办公-市委表单")){
                				mmmc = "LEAP/LBCPSYS1Module/Wordformtemplate/swcygw.docx";
                				fieldNames = "filetitle,wjbt,lwdw,swrq,ngr,ngdw,lwzh,jjcd,bz";
                				njyjName = "";
                				return (String) Global.getInstance().call("yxoa_ZdbswTablePDF", String.class, mmmc, bean, njyjName, fieldNames, codeMapping, true);
                			}
                		}
                	}
                	mmmc = null;
                	fieldNames = null;
                	njyjName = null;
                	codeMapping = null;
                }
    			return (String) Global.getInstance().call("yxoa_ZdbswTablePDF", String.class, mmmc, bean, njyjName, fieldNames, codeMapping, true);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return null;
    }

    /**
     * showSzgzView opens the favourite-group picker for the current entry and reloads it each time
     * it is shown. Tapping a group where the entry is already a favourite removes it by that
     * item's id. Otherwise a favourite is created in the tapped group.
     */
    private void showSzgzView()
    {
        if (null == mGzManageDialog)
        {
            mGzManageDialog = new GzManageView(mContext);
            if (null != mGzManageDialog)
            {
                mGzManageDialog.setCancelable(true);
                mGzManageDialog.setCanceledOnTouchOutside(true);
                mGzManageDialog.setOnGzManageViewItemClickListener(new GzManageView.OnGzManageViewItemClickListener()
                {
                    @Override
                    public void onGzManageViewItemClick(EntityBean bean)
                    {
                        if (null != bean)
                        {
                            String groupid = bean.getString("groupid", "");
                            String groupname = bean.getString("groupname", "");
                            if (bean.getBoolean("isInterested", false))
                            {
                                doCancelGz(bean.getString("id", ""));
                            }
                            else
                            {
                                doSzgz(groupid, groupname);
                            }
                        }
                    }
                });
            }
        }
        if (null != mGzManageDialog)
        {
            mGzManageDialog.setEntryId(entryId);
            mGzManageDialog.setBodyHeight(0);
            mGzManageDialog.refresh();
            mGzManageDialog.show();
        }
    }

    /**
     * Routes footer buttons. Each button first emits "GWJHZH" when gwjh is set. Save stores the
     * form.
     */
    @Override
    public void onCustomFootLayoutBtnClick(int btntype)
    {
        switch (btntype)
        {
            case CustomFootLayout.SaveBtnId:
            {
                if(!TextUtils.isEmpty(gwjh)){
                	LSMsgCall(1, "GWJHZH");
                }
                saveBtnEvent();
            }
                break;
            case CustomFootLayout.SendBtnId:
            {
                try {
                    if(!TextUtils.isEmpty(gwjh)){
                        LSMsgCall(1, "GWJHZH");
                    }
                    String mRoleIds = Global.getInstance().getUserRole();
                    // Send chooses between a direct send and the secretary-aware send path.
                    // Government leaders at the circulation step of the circulated-document flow
                    // go through sendCleckEvent. In this flow's committee variant, the presence of
                    // any opinion group decides between sending and finishing the read. All other
                    // cases use the base send.
                    if (mBusinessName.equals("传阅公文") && mRunningData!=null && mRunningData.getCurrentStep()!=null && mRunningData.getCurrentStep().getStepName().equals("传阅环节") && mRoleIds.contains("协同办公-市政府领导")){
                        sendCleckEvent();
                    }else if(mBusinessName.equals("市委传阅公文")){
                        LWFlowTablePhone mLWFlowTablePhone = flowView.flowViewTable;
                        mLWFlowTablePhone.getData();
                        opinions[] mOpinions = mLWFlowTablePhone.getOpinions();
                        if (null != mOpinions && mOpinions.length > 0){
                            sendCleckEvent();//送下一步
                        }else {
                            readBtnEvent();//办理结束
                        }
                    }else{
                        sendBtnEvent();//送下一步
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
                break;
            case CustomFootLayout.ReadBtnId:
            {
                if(!TextUtils.isEmpty(gwjh)){
                	LSMsgCall(1, "GWJHZH");
                }
                String mRoleIds = Global.getInstance().getUserRole();
                // For a non-leader at the circulation step, read saves first with isfreshread set.
                // onSave then finishes the read, so opinions typed before reading are kept.
                if(null != mBusinessName && mBusinessName.equals("传阅公文") && mRunningData!=null && mRunningData.getCurrentStep()!=null && mRunningData.getCurrentStep().getStepName().equals("传阅环节") && !mRoleIds.contains("协同办公-市政府领导"))
                {
                    isfreshread = true;
                    saveBtnEvent();//阅读结束前先保存
                }
                else{
                    readBtnEvent();//阅读结束
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * sendCleckEvent validates the table before sending. An error text of "0" aborts silently, and
     * any other text is shown and reported through onError. It then collects the files to save:
     * with fjType 1 they come from the table, otherwise from the attachment container. When there
     * are files and attachments are to be saved, they upload on a worker thread first, and
     * sendData continues on the handler thread only if that upload succeeded.
     */
    private void sendCleckEvent(){
        try {
            if (null != flowView) {
                if (null != flowView.flowViewTable) {
                    String mErroInfo = flowView.flowViewTable.getError();
                    if (null != mErroInfo && !"".equals(mErroInfo)) {
                        if ("0".equals(mErroInfo)) {
                            //donothing
                        } else {
                            Toast.makeText(context, mErroInfo, Toast.LENGTH_SHORT).show();
                            if (null != flowView.lwFlowViewListener) {
                                flowView.lwFlowViewListener.onError();
                            }
                        }
                        return;
                    }
                }
                if (fjType == 1) {
                    if (null != flowView.flowViewTable) {
                        flowView.saveFileDataList = flowView.flowViewTable.getNeedSaveData();
                    }
                } else {
                    if (null != attachmentFather) {
                        flowView.saveFileDataList = attachmentFather.getNeedSaveData();
                    }
                }
                if (isSaveAttachment && null != flowView.saveFileDataList && flowView.saveFileDataList.size() > 0) {
                    showLoadDialog("数据处理中...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final boolean flags = flowView.saveFileData(flowView.saveFileDataList);
                            if (null != mHandler) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog();
                                        if (flags) {
                                            sendData();
                                        } else {
                                            if (null != context)
                                            {
                                                Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    sendData();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * sendData disables the buttons through onBeforeSend and applies the confirm-window setting.
     * Unless the flow was just started or is in save-then-send mode, it copies the table's current
     * contents into mRunningData before send reads them.
     */
    private void sendData()
    {
        if (null != flowView)
        {
            if (null != flowView.lwFlowViewListener)
            {
                flowView.lwFlowViewListener.onBeforeSend();
            }
            if (null != flowView.lWorkFlowHelper)
            {
                flowView.lWorkFlowHelper.setAlwaysShowWindow(showConfirm);
            }
            if (!flowView.startWorkFlow && !flowView.isSaveAndSendAfterStartWorkFlow)
            {
                refreshRunningData();
            }
        }
        send();
    }

    /**
     * refreshRunningData overwrites the module data, child data, opinions and attachments of
     * mRunningData with what the table holds now. The data id is replaced by starFlowId when that
     * is non-empty. If mRunningData is null, the first access throws and the catch leaves
     * everything unchanged.
     */
    private void refreshRunningData()
    {
        try
        {
            EntityBean mData = null;
            opinions[] mOpionions = null;
            lwfpattachment[] mAttachments = null;
            EntityBean[] mChildData = null;
            if (null != flowView.flowViewTable)
            {
                mData = flowView.flowViewTable.getData();
                if (null != mData && null != flowView.starFlowId && !"".equals(flowView.starFlowId))
                {
                    mData.set("id", flowView.starFlowId);
                }
                mOpionions = flowView.flowViewTable.getOpinions();
                mAttachments = flowView.flowViewTable.getAttachments();
                mChildData = flowView.flowViewTable.getchildBeans();
            }
            if (null != mRunningData.getModule())
            {
                mRunningData.getModule().setData(mData);
            }
            if (null != mRunningData.getModule())
            {
                mRunningData.getModule().setChildData(mChildData);
            }
            mRunningData.setOpinions(mOpionions);
            mRunningData.setAttachments(mAttachments);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * send saves the running data on the server, then forwards the entry to the next step on a
     * worker thread. The next step's id, or null, is posted as message 101. A null id makes
     * handleMessage show the failure toast.
     */
    private void send()
    {
        showLoadDialog("数据处理中...");
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String nStepid = null;
                try
                {
                    if(mRunningData!=null){
                    	WMBRunningData running2 = AsynSave(mRunningData);
                        if(running2!=null){
                            WMBStep mStep = running2.getCurrentStep();
                            String currentid;
                            String currentStep;
                            if (null != mStep)
                            {
                                currentid = mStep.getId();
                                currentStep = mStep.getStepName();
                            }else{
                                currentid = null;
                                currentStep = null;
                            }
                            // 当前用户在批示意见中填写的内容
                            String ntitle = null;
                            // Finds the current user's opinion in every opinion group whose mdid
                            // equals the module's bldps or bazh value. When several opinions
                            // match, the last one scanned wins.
                            opinions[] opinions = running2.getOpinions();
                            if(null != opinions){
                                for (int i = 0; i < opinions.length; i++)
                                {
                                    lwfpopinion[] os = opinions[i].getOpinions();
                                    if(null != os && (running2.getModule().getData().getString("bldps","").equals(opinions[i].getMdid()) || running2.getModule().getData().getString("bazh","").equals(opinions[i].getMdid()))){
                                        for(int x = 0; x < os.length; x++){
                                            if(os[x].getuserflag().equals(Global.getInstance().getUserflag())){
                                                ntitle = os[x].getopinioncontent();
                                            }
                                        }
                                    }
                                }
                            }
                            String eventName = null != running2.getEntry() ? running2.getEntry().getEventName() : null;
                            UserInfo userInfo = Global.getInstance().getUserInfo();
                            String fullName = null != userInfo ? userInfo.getFullName() : null;
                            String mEntryId = running2.getEntry().getEntryId();
                            String owner = running2.getCurrentStep().getOwner();
                            String bazh = running2.getModule().getData().getString("bazh");
                            String remindText = "[示例市电子政务][传阅公文提示]" + fullName + "传递标题为[" + eventName + "]的文件，请您浏览！";
                            // Users without the forwarding-leader role send directly with their
                            // opinion, and an empty opinion is passed as null. Holders of the role
                            // need a configured secretary and a result of 1 from the transfer call
                            // before the send runs. Without a secretary a toast is shown, and
                            // nStepid stays null, so the send-failure toast also appears.
                            if(!Global.getInstance().getUserRole().contains("OA-阅转办领导")){
                                nStepid = Global.getInstance().call("yxoa_Auto_SendNext", String.class, currentid, TextUtils.isEmpty(ntitle) ? null : ntitle, currentStep, remindText);
                            }else if((Boolean) Global.getInstance().call("yxoa_isexit", boolean.class, Global.getInstance().getUserInfo().getUserid())){
                                if(((Integer) Global.getInstance().call("leap", "ReviewandTransfersenderms", Integer.class, mEntryId, owner, bazh, ntitle)).intValue() == 1){
                                    nStepid = Global.getInstance().call("yxoa_Auto_SendNext", String.class, new Object[]{currentid, null, currentStep, remindText});
                                }
                            }else{
                                // 在主线程提示
                                if (null != mHandler)
                                {
                                    mHandler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(mContext, "您没有配置秘书", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (null != mHandler)
                    {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 101;
                        msg.obj = nStepid;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * AsynSave runs synchronously on its caller's thread, despite its name. It records the module
     * data, child data, opinions and attachments against the entry id and current step id through
     * "wmb_BeanRecord" and returns the server's fresh running data. A missing module or any
     * exception returns null.
     */
    private WMBRunningData AsynSave(WMBRunningData runData)
    {
        WMBRunningData newData = null;
        try
        {
            if (null != runData)
            {
                String mEntryId = null;
                String currentid = null;
                if (null != runData.getEntry())
                {
                    mEntryId = runData.getEntry().getEntryId();
                }
                if (null != runData.getCurrentStep())
                {
                    currentid = runData.getCurrentStep().getId();
                }
                WMBModule mModule = runData.getModule();
                if (null != mModule)
                {
                    newData = (WMBRunningData) Global.getInstance().call("leap", "wmb_BeanRecord", WMBRunningData.class,
                            mEntryId, currentid, mModule.getData(), mModule.getChildData(), runData.getOpinions(), runData.getAttachments());
                }
            }
        }
        catch (Exception e)
        {

        }
        return newData;
    }

    /**
     * onLSMsg handles LS broadcasts of type 1 whose first parameter is a known event name. A
     * finished document-handling send triggers a list refresh. A saved return-approval removes the
     * return, save and send buttons, because the document is now under review. It always returns
     * null.
     */
    @Override
    public Object onLSMsg(int msgType, Object... params)
    {
        if (null != params && params.length > 0)
        {
            if (msgType == 1)
            {
                if ("onSendGWBLFinish".equals(params[0]))
                {
                    LSMsgCall(1, "GwclOnRefresh");
                }
                if("onSaveTWBLFinish".equals(params[0])){
                    mHeadLayout.setBackBtnVisibility(View.GONE);
                    mFootLayout.setSaveBtnVisibility(View.GONE);
                    mFootLayout.setSendBtnVisibility(View.GONE);
                }
            }
        }
        return null;
    }

    /**
     * getRemind builds the reminder attached to a return: type 1 with no content text. It returns
     * null only if building the Remind object throws.
     */
    private Remind getRemind()
    {
        Remind remind = null;
        try
        {
            remind = new Remind();
            remind.setRemindType(1);
            remind.setRemindContent(null);
        }
        catch (Exception e)
        {
        }
        return remind;
    }

    /**
     * onReturnBackFormEnsureBtnClick receives the reason text the user confirmed in ReturnBackForm
     * and returns the document to the previous step, together with the reminder from getRemind.
     */
    @Override
    public void onReturnBackFormEnsureBtnClick(String content)
    {
    	backBtnEvent(getRemind(), content);
    }

    /**
     * setParameter picks the mode from the parameter bean. With isstart true, a new workflow named
     * after the business name starts with the whole bean as its object. Otherwise the entry id and
     * step-history id are stored for refresh to load. A null bean yields an empty business name
     * and the load path with empty ids.
     */
    @Override
    public void setParameter(EntityBean bean)
    {
        String businessname = "";
        boolean isstart = false;
        String csid = "";
        String entryid = "";
        if (null != bean)
        {
            businessname = bean.getString("businessname", "");
            isstart = bean.getBoolean("isstart", false);
            entryid = bean.getString("entryId", "");
            csid = bean.getString("csid", "");
            this.gwjh = bean.getString("gwjh","");
        }
        mBusinessName = businessname;
        if (isstart)
        {
            set_wfName(businessname);
            set_isstart(isstart);
            setObject(bean);
        }
        else
        {
            setEntityId(entryid);
            setStepHistoryId(csid);
        }
    }
}
