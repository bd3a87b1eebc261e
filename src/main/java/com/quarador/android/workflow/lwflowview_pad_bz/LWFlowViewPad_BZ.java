/*
 * Builds and drives a tablet workflow form screen. init assembles a vertical tree with three
 * parts: a head bar holding read, save, send and close buttons (or a custom head view), a
 * scrolling middle area with an LWFlowTablePhone form and an optional attachment area, and a foot
 * bar (or a custom foot view). refresh asks lWorkFlowHelper for start data or running data. The
 * helper's finish callbacks store the result in runningData and post message 101 to the Handler,
 * whose handleMessage calls updateUI to feed the table and attachments and to set button
 * visibility. Button clicks go through onClick to inherited events, and their results come back
 * through the save, send, read, start-flow and delete callbacks, with OnDestroy detaching
 * listeners before dropping references.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.android.FormParameter;
import com.quarador.android.UIManager;
import com.quarador.android.file.LFileHelper;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.workflow.LWFlowTablePhone;
import com.quarador.android.workflow.LWFlowViewParent;
import com.quarador.android.workflow.fj.LAttachment_BZ;
import com.quarador.android.workflow.lwfpflow.OnLWFPFlowListener;
import com.quarador.android.workflow.send.LSendHelperFather;
import com.quarador.android.workflow.send.LSendUtil;

/**
 * Acts as its own click listener, Handler callback and listener for each lWorkFlowHelper
 * completion, so helper results land directly in this instance's fields such as runningData,
 * beanSet, flowId and csid.
 */
public class LWFlowViewPad_BZ extends LWFlowViewParent implements View.OnClickListener, Handler.Callback,
        LSendHelperFather.OnLWorkFlowHelperGetRunningDataFinishListener,
        LSendHelperFather.OnLWorkFlowHelperStartFlowFinishListener,
        LSendHelperFather.OnLWorkFlowHelperDoReadFinishListener, LSendHelperFather.OnLWorkFlowHelperSaveFinishListener,
        LSendHelperFather.OnLWorkFlowHelperSendFinishListener,
        LSendHelperFather.OnLWorkFlowHelperGetStartDataFinishListener,
        LSendHelperFather.OnLWorkFlowHelperGetQongQianDataFinishListener,
        LSendHelperFather.OnLWorkFlowHelpSelectActionListener,
        LSendHelperFather.OnLWorkFlowHelperDeleteListener {

    public LWFlowViewPad_BZ(Context context, int entryType) {
        super(context, entryType);
    }

    /**
     * Same as the two-argument constructor, but also sets the form level from lVersion; init later
     * passes that level to the table through getFormLevel.
     */
    public LWFlowViewPad_BZ(Context context, int entryType, int lVersion) {
        super(context, entryType);
        this.setFormLevel(lVersion);
    }

    @Override
    public View getView() {
        // Returns null until init has built the tree, and null again after OnDestroy clears it.
        return viewBody;
    }

    /**
     * Root vertical layout; init builds the tree only while this is null, so later init calls just
     * re-register listeners.
     */
    private LinearLayout viewBody = null;
    private LinearLayout headLayout = null;
    /**
     * init does not create zwBtn, fjBtn, associatedBtn or backBtn; regEvent skips them while they
     * are null, and onClick compares against them only by reference.
     */
    private LButtonBg zwBtn = null;
    private LButtonBg fjBtn = null;
    private LButtonBg associatedBtn = null;
    private LButtonBg processBtn = null;
    private LButtonBg focusBtn = null;
    private LButtonBg closeButton = null;
    private LinearLayout middleLayout = null;
    private LinearLayout attachmentBodyLayout = null;
    /**
     * Wraps the scrolling body and switches between its loading, notice and body layouts as
     * refresh and message 101 run.
     */
    private LContainerView middleContainerView = null;
    /**
     * Hidden by refresh and whenever message 101 finds no data; shown again by message 101 or
     * updateUI when the flow still has a current step.
     */
    private LinearLayout footLayout = null;
    private LButtonBg historyButton = null;
    private LButtonBg backBtn = null;


    @Override
    public void init() {
        if (lwFlowViewListener != null)
            lwFlowViewListener.onStartInitUI();
        handler = new Handler(this);
        fileHelper = new LFileHelper(context);
        // Most buttons share an 80 by 38 dp size, converted to pixels, so they line up in the head
        // and foot bars.
        int m_width = Util.dip2px(context, 80);
        int m_height = Util.dip2px(context, 38);
        // button text size is truncated to whole units
        float m_buttontxtsize = (int) UIManager.getInstance().FontSize14;
        int mgray = Color.parseColor("#e5e5e5");
        int mline = Color.parseColor("#bbbbbb");
        int mlinewidth = Util.dip2px(context, 1);
        int mradius = Util.dip2px(context, 8);
        try {
            if (viewBody == null) {
                viewBody = new LinearLayout(context);
                if (viewBody != null) {
                    viewBody.setOrientation(LinearLayout.VERTICAL);
                    viewBody.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    headLayout = new LinearLayout(context);
                    headLayout.setBackgroundColor(Color.parseColor("#F1F1F1"));
                    headLayout.setGravity(Gravity.CENTER_VERTICAL);
                    headLayout.setOrientation(LinearLayout.HORIZONTAL);
                    viewBody.addView(headLayout,
                            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


                    // A custom head view replaces the default bar entirely, so readButton,
                    // saveButton, sendButton and closeButton stay null, and regEvent, onClick and
                    // updateUI skip them.
                    if (customHeadView != null) {
                        headLayout.addView(customHeadView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
                    } else {
                        int padding10 = Util.dip2px(context, 10);
                        headLayout.setPadding(padding10, padding10, padding10, padding10);
                        headLayout.setGravity(Gravity.CENTER_VERTICAL);

                        // A transparent spacer with weight 1 and a height of one pixel takes the
                        // free width, which pushes the buttons after it to the right edge of the
                        // head bar.
                        View occupyView = new View(context);
                        LinearLayout.LayoutParams lpHead = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1);
                        lpHead.weight = 1;
                        occupyView.setBackgroundColor(Color.parseColor("#00000000"));
                        headLayout.addView(occupyView, lpHead);

                        readButton = new LButtonBg(context);
                        readButton.setBackgroundColor(mgray, mgray, mgray, mgray, mgray, mradius, mlinewidth, mline);
                        readButton.setText("已阅");
                        // Starts hidden; updateUI shows it only for an open step whose readstep is
                        // 1.
                        readButton.setVisibility(View.GONE);
                        readButton.setTextColor(Color.parseColor("#000000"));
                        readButton.setTextSize(m_buttontxtsize);
                        headLayout.addView(readButton, m_width, m_height);

                        // Save and send share their own layout so that updateUI can hide both with
                        // one call for read-only or finished flows.
                        sendAndSaveLayout = new LinearLayout(context);
                        sendAndSaveLayout.setGravity(Gravity.CENTER_VERTICAL);
                        headLayout.addView(sendAndSaveLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        saveButton = new LButtonBg(context);
                        // saveRadii fills its first four entries with mradius and sendRadii its
                        // last four, so the two buttons round opposite corners on either side of
                        // the divider added between them.
                        float[] saveRadii = new float[]{mradius, mradius, mradius, mradius, 0, 0, 0, 0};
                        saveButton.setBackgroundColor2(mgray, mgray, mgray, mgray, mgray, saveRadii, mlinewidth, mline);
                        saveButton.setText("保存");
                        saveButton.setTextColor(Color.parseColor("#000000"));
                        saveButton.setTextSize(m_buttontxtsize);
                        LinearLayout.LayoutParams lpSave = new LinearLayout.LayoutParams(m_width, m_height);
                        sendAndSaveLayout.addView(saveButton, lpSave);

                        View line = new View(context);
                        line.setBackgroundColor(Color.parseColor("#CBCBCB"));
                        // A 1 dp divider between save and send, as tall as their container.
                        sendAndSaveLayout.addView(line, Util.dip2px(context, 1), LayoutParams.MATCH_PARENT);

                        sendButton = new LButtonBg(context);
                        float[] sendRadii = new float[]{0, 0, 0, 0, mradius, mradius, mradius, mradius};
                        sendButton.setBackgroundColor2(mgray, mgray, mgray, mgray, mgray, sendRadii, mlinewidth, mline);
                        sendButton.setText("发送");
                        sendButton.setTextColor(Color.parseColor("#000000"));
                        sendButton.setTextSize(m_buttontxtsize);
                        LinearLayout.LayoutParams lpSend = new LinearLayout.LayoutParams(m_width, m_height);
                        sendAndSaveLayout.addView(sendButton, lpSend);

                        closeButton = new LButtonBg(context);
                        closeButton.setBackgroundColor(mgray, mgray, mgray, mgray, mgray, mradius, mlinewidth, mline);
                        closeButton.setText(" 关 闭 ");
                        closeButton.setTextColor(Color.parseColor("#000000"));
                        closeButton.setTextSize(m_buttontxtsize);
                        LinearLayout.LayoutParams lpClose = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, m_height);
                        // A 20 dp left margin keeps close apart from the save and send group.
                        lpClose.setMargins(Util.dip2px(context, 20), 0, 0, 0);
                        headLayout.addView(closeButton, lpClose);
                    }

                    // Weight 1 with zero height makes the scroll view fill whatever space the head
                    // and foot bars leave; setFillViewport stretches short content to that height.
                    ScrollView sv = new ScrollView(context);
                    sv.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    slp.weight = 1;
                    sv.setFillViewport(true);
                    viewBody.addView(sv, slp);

                    middleContainerView = new LContainerView(context);
                    middleContainerView.setBackgroundResource(0);
                    // Text shown by showNoticeLayout when message 101 arrives with no running
                    // data.
                    middleContainerView.setNoticeTxt("表单加载失败");
                    middleContainerView.setShowTitleLayout(false);
                    LinearLayout bodyLayout = middleContainerView.getBodyLayout();
                    bodyLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    bodyLayout.setOrientation(LinearLayout.VERTICAL);

                    // Lets the body itself hold focus in touch mode.
                    bodyLayout.setFocusable(true);
                    bodyLayout.setFocusableInTouchMode(true);
                    sv.addView(middleContainerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    // Weight 1 lets middleLayout take the rest of the body height. It holds the
                    // form table, and taps on it hide the soft keyboard through onClick.
                    LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                    middleLayout = new LinearLayout(context);
                    mlp.weight = 1;
                    middleLayout.setOrientation(LinearLayout.VERTICAL);
                    bodyLayout.addView(middleLayout, mlp);

                    // 附件布局
                    if (fjType == 0) {
                        attachmentBodyLayout = new LinearLayout(context);
                        attachmentBodyLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams lpz = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        lpz.setMargins(Util.dip2px(context, 10), 0, Util.dip2px(context, 10), 0);
                        bodyLayout.addView(attachmentBodyLayout, lpz);
                    }
                    // The table receives its identifiers and mode now, before any data exists;
                    // updateUI later supplies runningData and calls its refresh.
                    if (middleLayout != null) {
                        flowViewTable = new LWFlowTablePhone(context);
                        flowViewTable.setEntityId(entityId);
                        flowViewTable.setStepHistoryId(stepHistoryId);
                        flowViewTable.setLFormLevel(getFormLevel());
                        flowViewTable.setType(orgType);
                        flowViewTable.setStartFlow(startWorkFlow);
                        flowViewTable.setObject(object);
                        flowViewTable.setOnTableListener(onTableListener);
                        flowViewTable.init();
                        View table = flowViewTable.getView();
                        if (table != null) {
                            middleLayout.addView(table, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        }
                    }

                    // Added after the scroll view so that it sits below it; default buttons are
                    // right-aligned through the gravity set below.
                    footLayout = new LinearLayout(context);
                    footLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    footLayout.setOrientation(LinearLayout.HORIZONTAL);
                    viewBody.addView(footLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    if (customFootView != null) {
                        footLayout.addView(customFootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
                    } else {
                        int padding10 = Util.dip2px(context, 10);
                        footLayout.setPadding(padding10, padding10, padding10, padding10);
                        footLayout.setGravity(Gravity.RIGHT);

                        // Its visibility is decided in updateUI from the entry's single-module
                        // flag.
                        historyButton = new LButtonBg(context);
                        historyButton.setBackgroundColor(mgray, mgray, mgray, mgray, mgray, mradius, mlinewidth, mline);
                        historyButton.setText("历史流程");
                        historyButton.setTextColor(Color.parseColor("#000000"));
                        historyButton.setTextSize(m_buttontxtsize);
                        LinearLayout.LayoutParams lphistory = new LinearLayout.LayoutParams(m_width, m_height);
                        footLayout.addView(historyButton, lphistory);

                        //设置关注
                        focusBtn = new LButtonBg(context);
                        focusBtn.setBackgroundColor(mgray, mgray, mgray, mgray, mgray, mradius, mlinewidth, mline);
                        focusBtn.setText("设置关注");
                        focusBtn.setTextColor(Color.parseColor("#000000"));
                        focusBtn.setTextSize(m_buttontxtsize);
                        LinearLayout.LayoutParams lpFocus = new LinearLayout.LayoutParams(m_width, m_height);
                        lpFocus.setMargins(Util.dip2px(context, 20), 0, 0, 0);
                        footLayout.addView(focusBtn, lpFocus);

                        //办理过程
                        processBtn = new LButtonBg(context);
                        processBtn.setBackgroundColor(mgray, mgray, mgray, mgray, mgray, mradius, mlinewidth, mline);
                        processBtn.setText("办理过程");
                        processBtn.setTextColor(Color.parseColor("#000000"));
                        processBtn.setTextSize(m_buttontxtsize);
                        LinearLayout.LayoutParams lpProcess = new LinearLayout.LayoutParams(m_width, m_height);
                        lpProcess.setMargins(Util.dip2px(context, 20), 0, 0, 0);
                        footLayout.addView(processBtn, lpProcess);
                    }
                }
            }
            // Runs on every init call, including calls that skip building, so the listeners always
            // point at this instance.
            regEvent(true);
        } catch (Exception e) {
            // A failure here is only printed and may leave a partly built tree; the other methods
            // null-check each field before use.
            e.printStackTrace();
        }
    }

    /**
     * Created only in the default head bar; these stay null when customHeadView was supplied.
     */
    private LinearLayout sendAndSaveLayout = null;
    private LButtonBg saveButton = null;
    private LButtonBg sendButton = null;
    private LButtonBg readButton = null;

    /**
     * With isReg true, sets this instance as the click listener of each non-null button and of
     * middleLayout, and as each of the nine completion listeners on lWorkFlowHelper. With false,
     * clears them with null so no callback reaches a released view. Buttons created after a call
     * are not covered until regEvent runs again.
     */
    public void regEvent(boolean isReg) {
        if (readButton != null) {
            readButton.setOnClickListener(isReg ? this : null);
        }
        if (associatedBtn != null) {
            associatedBtn.setOnClickListener(isReg ? this : null);
        }
        if (fjBtn != null) {
            fjBtn.setOnClickListener(isReg ? this : null);
        }
        if (zwBtn != null) {
            zwBtn.setOnClickListener(isReg ? this : null);
        }
        if (processBtn != null) {
            processBtn.setOnClickListener(isReg ? this : null);
        }
        if (focusBtn != null) {
            focusBtn.setOnClickListener(isReg ? this : null);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(isReg ? this : null);
        }
        if (backBtn != null) {
            backBtn.setOnClickListener(isReg ? this : null);
        }
        if (readButton != null) {
            readButton.setOnClickListener(isReg ? this : null);
        }
        if (historyButton != null) {
            historyButton.setOnClickListener(isReg ? this : null);
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(isReg ? this : null);
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(isReg ? this : null);
        }
        if (middleLayout != null) {
            middleLayout.setOnClickListener(isReg ? this : null);
        }
        // Helper listeners are attached only if lWorkFlowHelper exists at this moment; a helper
        // assigned later needs another regEvent(true).
        if (isReg) {
            if (lWorkFlowHelper != null) {
                lWorkFlowHelper.setOnLWorkFlowHelperGetRunningDataFinishListener(this);
                lWorkFlowHelper.setOnLWorkFlowHelperGetStartDataFinishListener(this);
                lWorkFlowHelper.setOnLWorkFlowHelperStartFlowFinishListener(this);
                lWorkFlowHelper.setOnLWorkFlowHelperDoReadFinishListener(this);
                lWorkFlowHelper.setOnLWorkFlowHelperSaveFinishListener(this);
                lWorkFlowHelper.setOnLWorkFlowHelperSendFinishListener(this);
                lWorkFlowHelper.setOnLWorkFlowHelperGetQongQianDataFinishListener(this);
                lWorkFlowHelper.setOnLWorkFlowHelpSelectActionListener(this);
                lWorkFlowHelper.setOnLWorkFlowHelperDeleteListener(this);
            }
        } else {
            if (lWorkFlowHelper != null) {
                lWorkFlowHelper.setOnLWorkFlowHelperGetRunningDataFinishListener(null);
                lWorkFlowHelper.setOnLWorkFlowHelperGetStartDataFinishListener(null);
                lWorkFlowHelper.setOnLWorkFlowHelperStartFlowFinishListener(null);
                lWorkFlowHelper.setOnLWorkFlowHelperDoReadFinishListener(null);
                lWorkFlowHelper.setOnLWorkFlowHelperSaveFinishListener(null);
                lWorkFlowHelper.setOnLWorkFlowHelperSendFinishListener(null);
                lWorkFlowHelper.setOnLWorkFlowHelperGetQongQianDataFinishListener(null);
                lWorkFlowHelper.setOnLWorkFlowHelpSelectActionListener(null);
                lWorkFlowHelper.setOnLWorkFlowHelperDeleteListener(null);
            }
        }
    }

    @Override
    public void refresh() {
        if (middleContainerView != null) {
            middleContainerView.showLoadDataLayout();
        }

        if (footLayout != null) {
            footLayout.setVisibility(LinearLayout.GONE);
        }
        // Cleared so that a tap during loading takes the runningData == null branch of onClick,
        // where only closeButton acts.
        runningData = null;
        if (lWorkFlowHelper != null) {
            lWorkFlowHelper.setType(orgType);
            if (startWorkFlow) {
                // With an empty or null workflowName nothing is requested, and the loading layout
                // stays on screen.
                if (workflowName == null || "".equals(workflowName))
                    return;
                lWorkFlowHelper.getStartData(workflowName);
            } else {
                lWorkFlowHelper.getRunningData(datasource, entityId, stepHistoryId, catetory);
            }
        }
    }

    @Override
    public void refreshByTime() {
    }

    /**
     * Feeds runningData into the table and the attachment area and sets button visibility from the
     * current step. runningData must be non-null: a null value throws at the getCurrentStep call,
     * the catch only prints it, and the steps before it stay applied.
     */
    public void updateUI() {
        try {
            // Re-enables save and send, which onClick disables while a request runs.
            if (saveButton != null)
                saveButton.setEnabled(true);
            if (sendButton != null)
                sendButton.setEnabled(true);
            if (lwFlowViewListener != null) {
                lwFlowViewListener.onRefreshFinish(runningData);
            }
            isReadOnly = false;
            // A step is read-only only when readstep equals 1; for example, readstep 0 or a null
            // readstep leaves isReadOnly false.
            if (runningData.getCurrentStep() != null && runningData.getCurrentStep().getreadstep() != null) {
                isReadOnly = 1 == runningData.getCurrentStep().getreadstep();
            }
            if (flowViewTable != null) {
                flowViewTable.setRunningData(runningData);
                flowViewTable.setClassPathString(classPathString);
                // Passed again because onLWorkFlowHelperStartFlowFinish may have switched
                // startWorkFlow to false since init.
                flowViewTable.setStartFlow(startWorkFlow);
                // beanSet holds the data from onLWorkFlowHelperGetQongQianDataFinish, or null if
                // that callback has not run.
                flowViewTable.setSQQKData(beanSet);
                flowViewTable.setReadOnly(isReadOnly);
                flowViewTable.refresh();
            }
            if (this.attachmentBodyLayout != null) {
                // The attachment area is rebuilt on each update. Old views are removed, and one
                // LAttachment_BZ, created on first use, is initialised again and given the current
                // attachments and running data.
                attachmentBodyLayout.removeAllViews();
                if (attachmentFather == null)
                    attachmentFather = new LAttachment_BZ(this.context);
                attachmentFather.init();
                attachmentFather.setAttachments(runningData.getAttachments());
                attachmentFather.setWMBRunningData(runningData);
                // zwList and fjList are read back right after setAttachments and
                // setWMBRunningData, before the attachment object's refresh.
                this.zwList = attachmentFather.getListZW();
                this.fjList = attachmentFather.getListFJ();
                attachmentFather.refresh();
                if (attachmentFather.getView() != null) {
                    LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    attachmentBodyLayout.addView(attachmentFather.getView(), lp);
                }
            }
            boolean isFinishFlow = false;
            // A null current step counts as a finished flow, which hides the foot bar, the save
            // and send group and readButton.
            if (runningData.getCurrentStep() == null) {
                isFinishFlow = true;
            }
            if (isFinishFlow) {
                if (footLayout != null) {
                    footLayout.setVisibility(LinearLayout.GONE);
                }
                if (sendAndSaveLayout != null) {
                    sendAndSaveLayout.setVisibility(LinearLayout.GONE);
                }
                if (readButton != null) {
                    readButton.setVisibility(View.GONE);
                }
            } else {
                if (footLayout != null) {
                    footLayout.setVisibility(LinearLayout.VISIBLE);
                }
                if (sendAndSaveLayout != null) {
                    // For an open step, read-only shows only readButton and editable shows only
                    // save and send; for example, readstep 1 gives a visible readButton with save
                    // and send gone.
                    sendAndSaveLayout.setVisibility(isReadOnly ? LinearLayout.GONE : LinearLayout.VISIBLE);
                }
                if (readButton != null) {
                    readButton.setVisibility(isReadOnly ? View.VISIBLE : View.GONE);
                }
            }

            if (runningData != null) {
                // Defaults to single-module when the entry is missing, which hides historyButton.
                boolean isSingleModule = true;
                if (runningData.getEntry() != null) {
                    isSingleModule = runningData.getEntry().isSignleModule();
                }
                if (historyButton != null) {
                    if (isSingleModule) {
                        historyButton.setVisibility(View.GONE);
                    } else {
                        historyButton.setVisibility(LinearLayout.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (runningData == null) {
            if (v == closeButton) {
                super.closeBtnEvent();
            }
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastTime <= 1000) {
            return;
        }
        if (v == associatedBtn) {
            super.glBtnEvent();
        } else if (v == zwBtn) {
            super.zwBtnEvent();
        } else if (v == fjBtn) {
            super.fjBtnEvent();
        } else if (v == processBtn) {
            super.blgcBtnEvent();
        } else if(v == focusBtn){
            super.szgzBtnEvent();
        } else if (v == closeButton) {
            super.closeBtnEvent();
        } else if (v == backBtn) {
            // the back button has no action here
        } else if (v == saveButton) {
            // Disabled before the request so repeated taps cannot start a second save;
            // onLWorkFlowHelperSaveFinish or updateUI enables it again.
            if (saveButton != null)
                saveButton.setEnabled(false);
            saveBtnEvent();
        } else if (v == sendButton) {
            // Disabled until onLWorkFlowHelperSendFinish or updateUI enables it again.
            if (sendButton != null)
                sendButton.setEnabled(false);
            sendBtnEvent(null);
        } else if (v == readButton) {
            readBtnEvent();
        } else if (v == readButton) {
            readBtnEvent();
        } else if (v == historyButton) {
            historyBtnEvent();
        } else if (v == middleLayout) {
            // Taps on the form area outside the fields close the soft keyboard.
            Util.hideSoftInput(context);
        }
        // Recorded after the action returns, so the 1000 ms window starts from the end of the
        // handled tap.
        lastTime = System.currentTimeMillis();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                showDialog(true);
                break;
            case 111:
                if (ctdialog != null)
                    ctdialog.cancel();
                break;
            case 101:
                if (runningData == null) {
                    if (middleContainerView != null) {
                        middleContainerView.showNoticeLayout();
                    }

                    if (footLayout != null) {
                        footLayout.setVisibility(LinearLayout.GONE);
                    }
                } else {
                    updateUI();
                    if (middleContainerView != null) {
                        middleContainerView.showBodyLayout();
                    }

                    if (footLayout != null) {
                        footLayout.setVisibility(LinearLayout.VISIBLE);
                    }
                }
                break;
            case 201:
                showDialog(false);
                // A null or false obj counts as failure; only true triggers the refresh broadcast
                // through LSMsgCall.
                Boolean isgz = (Boolean) msg.obj;
                if (isgz != null && isgz) {
                    Toast.makeText(context, "添加关注成功", Toast.LENGTH_SHORT).show();
                    LSMsgCall(GlobalEventCode.Refresh, "onSZGZFinish");
                } else {
                    Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void addHeadView(View el) {
        // Only stored; it takes effect if set before the first init, since init reads
        // customHeadView once while building.
        customHeadView = el;
    }

    @Override
    public void addFootView(View el) {
        // Only stored; init reads customFootView once when it builds the foot bar.
        customFootView = el;
    }

    @Override
    public void onLWorkFlowHelperGetRunningDataFinish(WMBRunningData data) {
        showDialog(false);
        runningData = data;
        // Reset first so that a load returning null leaves no flowId from an earlier flow.
        flowId = null;
        if (runningData != null) {
            flowId = runningData.getFlowid();
            if (runningData.getCurrentStep() != null) {
                csid = runningData.getCurrentStep().getId();
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(101);
        }
        if (flowId != null && !flowId.isEmpty())
            getLWFPFlow(flowId, context);
    }

    @Override
    public void onLWorkFlowHelperStartFlowFinish(WMBRunningData data) {
        showDialog(false);
        if (data != null) {
            startWorkFlow = false;
            runningData = data;
            if (runningData.getModule() != null && runningData.getModule().getData() != null) {
                // starFlowId comes from the module data's id field and stays unchanged when the
                // module or its data is null.
                starFlowId = runningData.getModule().getData().getString("id", null);
            }
            isSaveAndSendAfterStartWorkFlow = true;
            if (mark == 0) {
                this.saveBtnEvent();
            } else if (mark == 1) {
                this.sendBtnEvent(null);
            }
        } else {
            Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLWorkFlowHelperDoReadFinish(boolean isOk) {
        showDialog(false);
        if (lwFlowViewListener != null) {
            lwFlowViewListener.onReadFinish();
        }
        if (isOk) {
            Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
            LSMsgCall(GlobalEventCode.Refresh, "onSendGWBLFinish");
            super.closeForm();
        } else {
            Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLWorkFlowHelperSaveFinish(WMBRunningData data) {
        showDialog(false);
        if (saveButton != null)
            saveButton.setEnabled(true);
        if (lwFlowViewListener != null) {
            lwFlowViewListener.onSave(data);
        }
        if (data != null) {
            if (isSaveAndSendAfterStartWorkFlow) {
                // Sent once after the save that followed starting the flow; clearing the flag
                // makes later saves skip it.
                LSMsgCall(1, "onStartWorkFlowFinish");
                isSaveAndSendAfterStartWorkFlow = false;
            }
            if (saveAfterWhat == 0) {
                runningData = data;
                updateUI();
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            } else if (saveAfterWhat == 1) {
                super.realBack();
            }
        } else {
            Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLWorkFlowHelperSendFinish(WMBRunningData data, int code) {
        showDialog(false);
        exchangeWord = false;
        if (lwFlowViewListener != null) {
            lwFlowViewListener.onSend(data);
        }
        if (sendButton != null)
            sendButton.setEnabled(true);
        switch (code) {
            case -2:
                if (lWorkFlowHelper != null) {
                    lWorkFlowHelper.setNote(lWorkFlowHelper.getNote());
                }
                Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
                break;
            case -1://数据加载失败，请重试
                if (lWorkFlowHelper != null) {
                    lWorkFlowHelper.setNote(lWorkFlowHelper.getNote());
                }
                Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
                super.runningData = data;
                updateUI();
                break;
            case 0:
                if (lWorkFlowHelper != null) {
                    lWorkFlowHelper.setNote(lWorkFlowHelper.getNote());
                }
                runningData = data;
                updateUI();
                if (isSaveAndSendAfterStartWorkFlow) {
                    LSMsgCall(1, "onStartWorkFlowFinish");
                    isSaveAndSendAfterStartWorkFlow = false;
                }
                break;
            case 1: //发送成功
                runningData = data;
                // No current step after a successful send means the flow ended, so the form
                // closes; a send that moves to another step keeps the form open and redraws it.
                if (runningData == null || runningData.getCurrentStep() == null) {
                    Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                    LSMsgCall(GlobalEventCode.Refresh, "onSendGWBLFinish");
                    super.closeForm();
                } else {
                    updateUI();
                    LSMsgCall(GlobalEventCode.Refresh, "onSendGWBLFinish");
                }
                break;
        }
    }

    @Override
    public void onLWorkFlowHelperGetStartDataFinish(WMBRunningData data) {
        showDialog(false);
        runningData = data;
        if (mark == 0) {
            if (lwFlowViewListener != null) {
                lwFlowViewListener.onSave(data);
            }
        } else {
            if (lwFlowViewListener != null) {
                lwFlowViewListener.onSend(data);
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(101);
        }
    }

    @Override
    public FormParameter getFormParameter() {
        return null;
    }

    @Override
    public void onLWorkFlowHelperGetQongQianDataFinish(EntityBeanSet data) {
        showDialog(false);
        beanSet = data;
        lWorkFlowHelper.getRunningData(datasource, entityId, stepHistoryId, catetory);
    }

    @Override
    public void onDelFinish(boolean isOk) {
        if (isOk) {
            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            LSMsgCall(GlobalEventCode.Refresh, "onSendGWBLFinish");
            super.closeForm();
        } else {
            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSelectAction(final WMBAction action) {
        exchangeWord = false;
        if (action != null) {
            getLWFPFlow(flowId, context, new OnLWFPFlowListener() {
                @Override
                public void onResult(String flowName, boolean isOK, lwfpflow flow) {
                    if (!isOK) return;
                    if (flow == null) return;
                    lwfpaction action1 = LSendUtil.getActionByID(action, flow);
                    if (action1 == null) return;
                    if (action1.getTrgStep() == null) return;
                    if (action1.getTrgStep().getsteptype() == 4) {
                        exchangeWord = true;
                    }
                }
            });
        }
    }

    @Override
    public void removeHeadAndFootView() {
        if (this.customHeadView != null) {
            if (headLayout != null) {
                headLayout.removeAllViews();
            }
        }
        if (this.customFootView != null) {
            if (footLayout != null) {
                footLayout.removeAllViews();
            }
        }
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        regEvent(false);

        viewBody = null;
        headLayout = null;
        zwBtn = null;
        fjBtn = null;
        associatedBtn = null;
        processBtn = null;
        focusBtn = null;
        closeButton = null;
        middleLayout = null;
        attachmentBodyLayout = null;
        middleContainerView = null;

        // The table gets its own destroy call before its reference is dropped.
        if (flowViewTable != null) {
            flowViewTable.OnDestroy();
        }
        flowViewTable = null;
        runningData = null;

        footLayout = null;
        historyButton = null;

        readButton = null;
        backBtn = null;

        saveButton = null;
        sendButton = null;

        handler = null;
        lWorkFlowHelper = null;
        if (lWorkFlowHelper != null) {
            lWorkFlowHelper.OnDestroy();
        }
        lWorkFlowHelper = null;
        saveFileDataList = null;
        workflowName = null;
        entityId = null;
        stepHistoryId = null;
        lwFlowViewListener = null;
        beanSet = null;
        zwList = null;
        fjList = null;
        // hisview and conjunctionview each get their own destroy call before being cleared.
        if (hisview != null)
            hisview.onDeStory();
        hisview = null;
        ctdialog = null;
        if (conjunctionview != null)
            conjunctionview.onDeStory();
        conjunctionview = null;
        _conjunctionrs = null;
        attachmentFather = null;
        customHeadView = null;
        customFootView = null;
        historyTableView = null;
        // fileHelper, created in init, is destroyed before its reference is released.
        if (fileHelper != null) {
            fileHelper.OnDestroy();
        }
        fileHelper = null;
        loadDataDialog = null;
    }
}
