/*
 * Builds the Android screen where a user picks recipients before sending a workflow item: a title
 * bar with back and send buttons, a collapsible header listing the chosen main-handling (承办)
 * recipients and, when the action allows copies, copy (抄送) recipients, and a body that hosts a
 * person-selection tree. init() builds the layout and registers for form messages, and refresh()
 * runs loadData(), which fetches the flow definition asynchronously and picks one of four tree
 * modes for setUIByData(). Selections made in a tree come back through listeners that update the
 * header lists and the count bar, and send() turns them into entity beans for the inherited send
 * call. Scroll events from the trees drive animToolBar(), which shrinks the header down to the
 * count bar and restores it.
 */
package com.quarador.android.workflow.send;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfpusergrouptab;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.FormTipsView;
import com.quarador.android.widget.charts.LAngleView;
import com.quarador.android.workflow.lwfpflow.LWFPFlowManager;
import com.quarador.android.workflow.lwfpflow.OnLWFPFlowListener;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonFragment;
import com.quarador.android.workflow.selectperson.SelectPersonTreeFather;
import com.quarador.android.workflow.selectperson.SelectPersonUtil;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.selectperson.bean.OperationParam;
import com.quarador.android.workflow.selectperson.bean.SearchParam;
import com.quarador.android.workflow.send.tree.SendTreeView;
import com.quarador.android.workflow.send.ui.LSendCommonTitleView;
import com.quarador.android.workflow.send.ui.SendMoreView;
import com.quarador.android.workflow.send.ui.SendSelectPersonView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for form messages so that closing the form can report the send result, and acts as the
 * click listener for the handling/copy tab buttons.
 */
public class LSelectPersonView extends LSuperSelectPersonView implements ILFMsgListener,View.OnClickListener{

    private static final int selectColor = Color.WHITE; // 选中的背景颜色
    private static final int normalColor = Color.parseColor("#ECECEC");// 默认背景颜色
    private static final int selectTextColor = Color.parseColor("#2296E7"); // 选中的文字颜色
    private static final int normalTextColor = Color.parseColor("#666666");// 默认文字颜色
    /**
     * Collects the note and reminder that send() reads, and is given the running data, reminder
     * content and action while the header is built.
     */
    private SendMoreView moreView;//其它视图

    private RelativeLayout headLayout;//头部视图
    private RelativeLayout selectNumLayout;//已选多少人的视图
    private LinearLayout selectPersonLayout;//人员选择视图
    /**
     * Chip list of selected handling recipients; its selection, join choice and isMust flag are
     * what send() checks before sending.
     */
    private SendSelectPersonView cbPersonListView;//承办列表
    /**
     * Stays null when the action does not allow copies, so every use of it is null-checked.
     */
    private SendSelectPersonView csPersonListView;//抄送列表
    private FormTipsView formTipsView;
    private LinearLayout panelView;
    private TextView selectNumTextView;//已选择多少人
    private RelativeLayout bodyLayout;//身体布局
    private LinearLayout menuLayout;//菜单布局
    private TextView cbBtn;//承办按钮
    private TextView csBtn;//抄送按钮
    /**
     * True while the handling tree is shown in bodyLayout; onClick flips it when the user switches
     * tabs.
     */
    private boolean isCBState = true;//是否是承办的视图


    public LSelectPersonView(Context context, PhoneType phoneType) {
        super(context, phoneType);

    }

    @Override
    public View getView() {
        // Returns the root built by init(), so this is null until init() has run.
        return panelView;
    }

    @Override
    public void init() {
        panelView = new LinearLayout(mContext);
        panelView.setOrientation(LinearLayout.VERTICAL);
        //标题
        LSendCommonTitleView commonTitleView = new LSendCommonTitleView(mContext);
        commonTitleView.titleView.setText("选择承办人员");
        commonTitleView.otherBtn.setText("发送");
        commonTitleView.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeForm();
            }
        });
        commonTitleView.otherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Title bar is a fixed 44dp high.
        panelView.addView(commonTitleView, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext,44));
        //判断有没有抄送
        if (action.getAllowcc() != null && 1 == action.getAllowcc()) {
            isHaveCS = true;
        }
        this.headLayout = addHeadView();
        panelView.addView(headLayout,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // With copies, the body becomes a row with a 40dp tab column on the left and the tree area
        // on the right; weight 1 lets that row take the height left below the header.
        if (isHaveCS) {
            LinearLayout bodyView = new LinearLayout(mContext);
            bodyView.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams csParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            csParams.weight = 1;
            panelView.addView(bodyView,csParams);
            //菜单和承办抄送
            menuLayout = new LinearLayout(mContext);
            menuLayout.setOrientation(LinearLayout.VERTICAL);
            menuLayout.setBackgroundColor(normalColor);
            menuLayout.setGravity(Gravity.CENTER_VERTICAL);
            // The top padding is 50dp despite the name, which pushes the two 100dp tab buttons
            // down the column.
            int padding_10 = Util.dip2px(mContext,50);
            menuLayout.setPadding(0,padding_10,0,0);
            bodyView.addView(menuLayout, Util.dip2px(mContext,40),LinearLayout.LayoutParams.MATCH_PARENT);
            //承办
            cbBtn = new TextView(mContext);
            cbBtn.setGravity(Gravity.CENTER);
            cbBtn.setText("承\n办");
            cbBtn.setOnClickListener(this);
            cbBtn.setTextSize(UIManager.getInstance().FontSize14);
            // The handling tab starts in the selected colours, matching isCBState starting as
            // true.
            cbBtn.setTextColor(selectTextColor);
            cbBtn.setBackgroundColor(selectColor);
            menuLayout.addView(cbBtn,LinearLayout.LayoutParams.MATCH_PARENT,Util.dip2px(mContext,100));
            //抄送
            csBtn = new TextView(mContext);
            csBtn.setGravity(Gravity.CENTER);
            csBtn.setText("抄\n送");
            csBtn.setOnClickListener(this);
            csBtn.setTextSize(UIManager.getInstance().FontSize14);
            csBtn.setTextColor(normalTextColor);
            csBtn.setBackgroundColor(normalColor);
            menuLayout.addView(csBtn,LinearLayout.LayoutParams.MATCH_PARENT,Util.dip2px(mContext,100));
            //下级视图
            bodyLayout = new RelativeLayout(mContext);
            bodyView.addView(bodyLayout,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        }else{
            bodyLayout = new RelativeLayout(mContext);
            LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            bodyLayoutParams.weight = 1;
            panelView.addView(bodyLayout,bodyLayoutParams);
        }
        //提示视图
        formTipsView = new FormTipsView(mContext);
        formTipsView.setType(1);
        formTipsView.setNoDataText("加载失败，点击重试");
        formTipsView.setOnFormTipsViewIconClickListener(new FormTipsView.OnFormTipsViewIconClickListener() {
            @Override
            public void onFormTipsViewIconClick(View formTipsView, View iconView) {
                LSelectPersonView.this.formTipsView.setType(1);
                loadData();
            }
        });
        bodyLayout.addView(formTipsView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // Registers this view so onLFMsg receives the form-close event.
        regEvent(true);

    }

    //添加选择人员的视图
    private RelativeLayout addHeadView() {
        RelativeLayout headLayout = new RelativeLayout(mContext);
        selectPersonLayout = new LinearLayout(mContext);
        selectPersonLayout.setBackgroundColor(Color.WHITE);
        selectPersonLayout.setOrientation(LinearLayout.VERTICAL);
        headLayout.addView(selectPersonLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加承办视图
        cbPersonListView = new SendSelectPersonView(mContext,phoneType);
        cbPersonListView.setOnSendItemClickListener(new SendSelectPersonView.OnSendItemClickListener() {
            @Override
            public void onItemClick(SendSelectPersonView view, LTreeNode node) {
                // Tapping a chip deselects that node in the tree; the tree is created
                // asynchronously by setUIByData, so it may still be null here.
                if (cbSendFather != null) {
                    cbSendFather.unSelectPerson(node);
                }
            }

            @Override
            public void onDelAll() {
                // The delete-all action clears the tree's selection rather than the chip list
                // directly; the list is refreshed through the tree's selection callback.
                if (cbSendFather != null) {
                    cbSendFather.delAll();
                }
            }
        });
        selectPersonLayout.addView(cbPersonListView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View viderLine = new View(mContext);
        viderLine.setBackgroundColor(Color.parseColor("#EBEBEB"));
        selectPersonLayout.addView(viderLine,ViewGroup.LayoutParams.MATCH_PARENT,Util.dip2px(mContext,1));
        //添加抄送视图
        if (isHaveCS) {
            csPersonListView = new SendSelectPersonView(mContext,phoneType);
            csPersonListView.setOnSendItemClickListener(new SendSelectPersonView.OnSendItemClickListener() {
                @Override
                public void onItemClick(SendSelectPersonView view, LTreeNode node) {
                    if (cSsendFather != null) {
                        cSsendFather.unSelectPerson(node);
                    }
                }

                @Override
                public void onDelAll() {
                    if (cSsendFather != null) {
                        cSsendFather.delAll();
                    }
                }
            });
            selectPersonLayout.addView(csPersonListView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            View viderLine1 = new View(mContext);
            viderLine1.setBackgroundColor(Color.parseColor("#EBEBEB"));
            selectPersonLayout.addView(viderLine1,ViewGroup.LayoutParams.MATCH_PARENT,Util.dip2px(mContext,1));
        }
        moreView = new SendMoreView(mContext, phoneType);
        moreView.setRunningData(saveRunningData);
        moreView.setRemindContent(remindContent);
        // Shows the extra option in the more-options view only when the user's role string
        // contains this particular role name.
        if (Global.getInstance().getUserRole() != null && Global.getInstance().getUserRole().contains("协同办公-市政府工作人员")) {
            moreView.setShowXZLayout(1);
        }
        moreView.setAction(action);
        moreView.setCheckBox();
        selectPersonLayout.addView(moreView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View viderLine11 = new View(mContext);
        viderLine11.setBackgroundColor(Color.parseColor("#EBEBEB"));
        selectPersonLayout.addView(viderLine11,ViewGroup.LayoutParams.MATCH_PARENT,Util.dip2px(mContext,1));
        //已经选择多少人的视图
        selectNumLayout = new RelativeLayout(mContext);
        selectNumLayout.setBackgroundColor(Color.parseColor("#DFF2FF"));
        selectNumLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Util.dip2px(mContext,8);
        selectNumLayout.setPadding(padding,0,padding,0);
        // Tapping the count bar asks animToolBar to expand the header again.
        selectNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animToolBar(1);
            }
        });
        // Height 0 keeps the count bar invisible while the header is expanded.
        headLayout.addView(selectNumLayout,ViewGroup.LayoutParams.MATCH_PARENT,0);

        selectNumTextView = new TextView(mContext);
        // Phones get the smaller font size, any other phone type the larger one.
        float realFontSize = phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize13 : UIManager.getInstance().FontSize15;
        selectNumTextView.setTextSize(realFontSize);
        selectNumTextView.setTextColor(Color.parseColor("#2296E7"));
        selectNumTextView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams selectNumParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        selectNumParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectNumLayout.addView(selectNumTextView,selectNumParams);
        LAngleView angleView = new LAngleView(mContext);
        angleView.setDegrees(270f);
        angleView.setColor(Color.rgb(150, 150, 150));
        RelativeLayout.LayoutParams angleViewParams = new RelativeLayout.LayoutParams(Util.dip2px(mContext, 16),Util.dip2px(mContext, 32));
        angleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        angleViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        selectNumLayout.addView(angleView, angleViewParams);
        return headLayout;
    }

    /**
     * Adds or removes this view as a message listener; init() calls it with true.
     */
    private void regEvent(boolean isReg){
        if (isReg) {
            addILFMsgListener(this);
        }else{
            removeILFMsgListener(this);
        }
    }

    @Override
    public void refresh() {
        loadData();
    }


    /**
     * Needs nextRunningData, clientName, action and flowId from the superclass; without running
     * data the tips view just shows its failure state and no request is made.
     */
    private void loadData(){
        if (nextRunningData == null) {
            if (formTipsView != null) {
                formTipsView.setType(0);
            }
            return;
        }
        LWFPFlowManager.getInstance(mContext).setClientName(clientName);
        LWFPFlowManager.getInstance(mContext).getLWFPFlow(flowId, new OnLWFPFlowListener() {
            @Override
            public void onResult(String sFlowid, boolean isSuccess, lwfpflow lwfpflow) {
                if (!isSuccess) {
                    if (formTipsView != null) {
                        formTipsView.setType(0);
                    }
                    return;
                }
                if (formTipsView != null) {
                    formTipsView.setVisibility(View.GONE);
                }
                // Finds the flow's action matching the current action and attaches its target
                // step, which setUIByData later reads for the auto-send decision.
                lwfpaction = LSendUtil.getActionByID(action, lwfpflow);
                LSendUtil.setActionTrgStep(lwfpaction, lwfpflow);
                // Picks the tree mode in priority order: disabled tree gives 1, a single-choice
                // tree or direct target step gives 3, any tabs give 2, otherwise 4; for example an
                // enabled tree that is not single-choice or direct, with two tabs, gets mode 2.
                if (nextRunningData.getOrganizationTree().getDisableOrganTree()) {
                    setUIByData(nextRunningData, 1, lwfpaction, lwfpflow);
                } else if (nextRunningData.getOrganizationTree().getOnlyOne() || LSendUtil.isDirectlyByTrgstepid(lwfpaction, lwfpflow)) {
                    setUIByData(nextRunningData, 3, lwfpaction, lwfpflow);
                } else if (nextRunningData.getOrganizationTree().getTabs() != null && nextRunningData.getOrganizationTree().getTabs().length > 0) {
                    setUIByData(nextRunningData, 2, lwfpaction, lwfpflow);
                } else {
                    setUIByData(nextRunningData, 4, lwfpaction, lwfpflow);
                }
            }
        });
    }


    /**
     * Builds the handling tree for the chosen mode, decides which nodes start selected, may send
     * straight away, and adds the tree to bodyLayout.
     */
    private void setUIByData(final WMBRunningData runningData, int organizationType, lwfpaction flowAction, lwfpflow lwfpflow){
        // When the action has branch joins, the handling list lets the user choose a handling
        // relation, which send() reads through getSelectJoin(); otherwise that choice is turned
        // off.
        if (flowAction != null && flowAction.getBranchjoins() != null && flowAction.getBranchjoins().length > 0) {
            if (cbPersonListView != null) {
                cbPersonListView.setCanSelect(true);
                cbPersonListView.setLwfpbranchjoins(flowAction.getBranchjoins());
            }
        }else{
            if (cbPersonListView != null) {
                cbPersonListView.setCanSelect(false);
            }
        }
        // The concrete tree view comes from the mode and the list type inherited from the
        // superclass.
        cbSendFather = LSendUtil.getSendView(organizationType,type,mContext,phoneType);
        //注册上滑下滑刷新监听事件
        cbSendFather.setOnSendListViewScrollListener(new SelectPersonTreeFather.OnSendListViewScrollListener() {
            @Override
            public void onListViewScroll(int state) {
                animToolBar(state);
            }
        });
        //注册选择人员接口
        cbSendFather.setOnSelectOneOrMorePersonListener(new SelectPersonTreeFather.OnSelectOneOrMorePersonListener() {
            @Override
            public void onSelectPerson(SelectPersonFragment childFragment, List<LTreeNode> selectList) {
                if (cbPersonListView != null) {
                    // A null selection counts as zero; three selected nodes give the title 承办 (3)
                    // with the number in red.
                    String strNum = selectList == null ? "0" : String.valueOf(selectList.size());
                    String strTitle = "承办 <font color='#F3563D'>" + "(" + strNum + ")" + "</font>";
                    cbPersonListView.setTitle(Html.fromHtml(strTitle));
                    cbPersonListView.setSelectList(selectList);
                    cbPersonListView.refreshAdapter();
                }
                if (selectNumTextView != null) {
                    // The count bar sums both lists, reading the copy list's current selection so
                    // it stays right when only the handling selection changed.
                    String selListTitle = "承办已选择<font color='#F3563D'>" + (cbPersonListView.getSelectList() != null ? cbPersonListView.getSelectList().size() : 0) + "</font>人";
                    if (isHaveCS) {
                        selListTitle = selListTitle + "，抄送已选择<font color='#F3563D'>" +
                                ((csPersonListView != null && csPersonListView.getSelectList() != null) ? csPersonListView.getSelectList().size() : 0)
                                + "</font>人";
                    }
                    selectNumTextView.setText(Html.fromHtml(selListTitle));
                }
            }
        });
        //设置树的参数
        LTreeParam treeParam = new LTreeParam();
        treeParam.setType(2);
        OperationParam operationParam = new OperationParam();
        treeParam.setOperationParam(operationParam);
        OrganizationTree organizationTree = runningData.getOrganizationTree();
        // Person checkboxes are shown for every list type except Tree.
        boolean showPersonCheck = type != ListType.Tree;
        List<LTreeNode> nodeList = null;
        // When there is no organization tree, single-check stays 1 and the node list stays null.
        int singleCheck = 1;
        if (organizationTree != null) {
            singleCheck = organizationTree.getSingleCheck();
            nodeList = SelectPersonUtil.nodeArrayToList(organizationTree.getNodes(), showPersonCheck);
        }
        // List mode keeps only what filterDirectUser returns from the node list.
        if (type == ListType.List) {
            nodeList = LSendUtil.filterDirectUser(nodeList);
        }
        // allowEditList becomes the tree's preselected nodes through setSelectData below.
        List<LTreeNode> allowEditList = null;
        // Mode 1 makes the tree read-only and preselects every node.
        if (organizationType == 1) {
            operationParam.setReadOnly(true);
            allowEditList = nodeList;
        } else if (organizationType == 2) {
            // Mode 2 preselects the extended nodes; when there are none, there is exactly one tab
            // and isOnePerson finds a node, the whole node list is preselected instead.
            allowEditList = SelectPersonUtil.nodeArrayToList(organizationTree.getExtendNodes(), true);
            if (allowEditList == null || allowEditList.size() <= 0) {
                lwfpusergrouptab[] tabs = LSendUtil.getTabList(organizationTree);
                if (tabs != null && tabs.length == 1) {
                    LTreeNode oneNode = LSendUtil.isOnePerson(nodeList);
                    if (oneNode != null) {
                        allowEditList = nodeList;
                    }
                }
            }
            treeParam.setObject(organizationTree);
        } else if (organizationType == 3 || organizationType == 4) {
            // Modes 3 and 4 preselect just the node isOnePerson returns, and fall back to the
            // extended nodes when it returns null.
            LTreeNode oneNode = LSendUtil.isOnePerson(nodeList);
            if (oneNode != null) {
                allowEditList = new ArrayList<>();
                allowEditList.add(oneNode);
            } else {
                allowEditList = SelectPersonUtil.nodeArrayToList(organizationTree.getExtendNodes(), true);
            }
        }
        //树->自动发送
        int nSteptype = flowAction != null && flowAction.getTrgStep() != null && flowAction.getTrgStep().getsteptype() != null ? flowAction.getTrgStep().getsteptype().intValue() : -1;
        boolean bAutoSend = false;
        // Auto-send is only considered when the target step has an autosend value, the action has
        // no module name, the step type is not 4 and the running data has a tree.
        if (flowAction != null && flowAction.getTrgStep() != null && flowAction.getTrgStep().getautosend() != null && flowAction.getModuleName() == null && nSteptype != 4 && runningData.getOrganizationTree() != null) {
            // Autosend 1 sends at once when isOnePerson finds a node in the node list.
            if (flowAction.getTrgStep().getautosend() != null && 1 == flowAction.getTrgStep().getautosend()) {
                LTreeNode onePerson = LSendUtil.isOnePerson(nodeList);
                if (onePerson != null) {
                    bAutoSend = true;
                }
            } else if (flowAction.getTrgStep().getautosend() != null && 2 == flowAction.getTrgStep().getautosend()) {
                if (allowEditList != null && allowEditList.size() >
                        0) {
                    bAutoSend = true;
                } else {
                    allowEditList = nodeList;
                    if (allowEditList != null && allowEditList.size() > 0) {
                        bAutoSend = true;
                    } else {
                        bAutoSend = false;
                    }
                }
            } else {
                bAutoSend = false;
            }
        }
        // Both node data and selection must be on the param before setTreeParam hands it to the
        // tree.
        treeParam.setData(nodeList);
        treeParam.setSelectData(SelectPersonUtil.getExtendList(allowEditList));
        operationParam.setLazy(false);
        operationParam.setTreeSingleCheck(singleCheck);
        operationParam.setTreeStyle(1);
        operationParam.setTreeLevels(3);
        operationParam.setAutoCheckChilds(true);
        operationParam.setAllowMutiLevelCheck(true);
        operationParam.setShowSelectListView(false);
        cbSendFather.setTreeParam(treeParam);
        // The tree is added on top of the tips view, which loadData has already hidden.
        bodyLayout.addView(cbSendFather, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An automatic send goes through the same checks as the send button; if the handling list
        // has no selection at this point, send() shows its prompt and returns.
        if (bAutoSend) {
            send();
        }
        // Stores the header's current height as the target that animToolBar expands back to.
        headHeight = headLayout.getHeight();
    }

    /**
     * 添加抄送的视图
     */
    private void initCS(){
        // Reuses the action resolved by loadData when there is one; otherwise it fetches the flow
        // first, and if that fetch fails no copy tree is built.
        if (lwfpaction == null) {
            LWFPFlowManager.getInstance(mContext).setClientName(clientName);
            LWFPFlowManager.getInstance(mContext).getLWFPFlow(flowId, new OnLWFPFlowListener() {

                @Override
                public void onResult(String sFlowid, boolean isSuccess, lwfpflow lwfpflow) {
                    if (isSuccess) {
                        lwfpaction = LSendUtil.getActionByID(action, lwfpflow);
                        addSelectPersonUI(lwfpaction);
                    }
                }
            });
        } else {
            addSelectPersonUI(lwfpaction);
        }
    }

    private void addSelectPersonUI(final lwfpaction currentAction) {
        // The copy tree is read-only when the action exists and its ccchange is null or 0; a null
        // action leaves it editable.
        boolean readOnly = (currentAction != null && (currentAction.getccchange() == null || currentAction.getccchange() == 0));

        // The copy tree is created on first use and kept in cSsendFather, so onClick reuses it on
        // later visits.
        cSsendFather = new SendTreeView(mContext,phoneType);
        //注册上滑下滑刷新监听事件
        cSsendFather.setOnSendListViewScrollListener(new SelectPersonTreeFather.OnSendListViewScrollListener() {
            @Override
            public void onListViewScroll(int state) {
                animToolBar(state);
            }
        });
        //注册选择人员接口
        cSsendFather.setOnSelectOneOrMorePersonListener(new SelectPersonTreeFather.OnSelectOneOrMorePersonListener() {
            @Override
            public void onSelectPerson(SelectPersonFragment childFragment, List<LTreeNode> selectList) {
                if (csPersonListView != null) {
                    String strNum = selectList == null ? "0" : String.valueOf(selectList.size());
                    String strTitle = "抄送 <font color='#F3563D'>" + "(" + strNum + ")" + "</font>";
                    csPersonListView.setTitle(Html.fromHtml(strTitle));
                    csPersonListView.setSelectList(selectList);
                    csPersonListView.refreshAdapter();
                }
                // Unlike the handling callback, the count bar is updated here only when the
                // handling list already has a selection.
                if (selectNumTextView != null && cbPersonListView.getSelectList() != null) {
                    String selListTitle = "承办已选择<font color='#F3563D'>" + cbPersonListView.getSelectList().size() + "</font>人";
                    if (isHaveCS) {
                        selListTitle = selListTitle + "，抄送已选择<font color='#F3563D'>" +
                                ((csPersonListView != null && csPersonListView.getSelectList() != null) ? csPersonListView.getSelectList().size() : 0)
                                + "</font>人";
                    }
                    selectNumTextView.setText(Html.fromHtml(selListTitle));
                }
            }
        });
        //设置树的参数
        LTreeParam treeParam = new LTreeParam();
        // The copy tree loads lazily by search rather than from the running data's nodes, and
        // allows several selections (single-check 0).
        treeParam.setType(0);
        SearchParam searchParam = new SearchParam();
        searchParam.setIncludeOrganRange(1);
        searchParam.setNodetype(2);
        searchParam.setTopOrgan(0);
        treeParam.setSearchBean(searchParam);
        OperationParam operationParam = new OperationParam();
        operationParam.setLazy(true);
        operationParam.setTreeLevels(3);
        operationParam.setTreeStyle(1);
        operationParam.setTreeSingleCheck(0);
        operationParam.setReadOnly(readOnly);
        operationParam.setShowSelectListView(false);
        treeParam.setOperationParam(operationParam);
        cSsendFather.setTreeParam(treeParam);
        // Clears whatever the body showed (the handling tree or the tips view) before attaching
        // the copy tree.
        bodyLayout.removeAllViews();
        bodyLayout.addView(cSsendFather,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public Object onLFMsg(int what, Object... objects) {
        // On form close, send status 2 reports result 0 and status 3 reports -1 to the result
        // listener; any other status reports nothing.
        if (what == GlobalEventCode.FormClose) {
            if (sendStatus == 2) {
                if (onLWorkFlowPhoneViewResultListener != null) {
                    onLWorkFlowPhoneViewResultListener.onLWorkFlowPhoneViewResult(saveRunningData,0);
                }
            }else if(sendStatus == 3){
                if (onLWorkFlowPhoneViewResultListener != null) {
                    onLWorkFlowPhoneViewResultListener.onLWorkFlowPhoneViewResult(saveRunningData,-1);
                }
            }
        }
        return null;
    }

    /**
     * 发送
     */
    private void send() {
        List<LTreeNode> selectedTreeNodeList = new ArrayList<>();
        if (cbPersonListView != null) {
            List<LTreeNode> cbtreeNodeList = cbPersonListView.getSelectList();
            // At least one handling recipient is required, and a missing or empty list shows a
            // prompt instead of sending.
            if (cbtreeNodeList  == null || cbtreeNodeList.size() <= 0) {
                Toast.makeText(mContext, "请选择承办人", Toast.LENGTH_SHORT).show();
                return;
            }
            // When the handling list marks the relation as required, a join must also be chosen.
            if (cbPersonListView.isMust()) {
                if(cbPersonListView.getSelectJoin() == null){
                    Toast.makeText(mContext, "请选择办理关系", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            selectedTreeNodeList.addAll(cbtreeNodeList);
        }
        // This also stops the send when the handling list view itself is null, because nothing was
        // added above.
        if (selectedTreeNodeList.size() <= 0) {
            Toast.makeText(mContext, "请选择承办人", Toast.LENGTH_SHORT).show();
            return;
        }
        // Copy recipients are optional and go after the handling recipients in the same list.
        if (csPersonListView != null) {
            List<LTreeNode> csTreeNodeList = csPersonListView.getSelectList();
            if (csTreeNodeList != null && csTreeNodeList.size() > 0) {
                selectedTreeNodeList.addAll(csTreeNodeList);
            }

        }
        Remind remindData = null;
        if (moreView != null) {
            // The note is stored in the inherited noteData field and not passed as an argument.
            noteData = moreView.getNote();
            remindData = moreView.getRemind();
        }
        // The array is sized to the merged list, so two handling and one copy recipient give
        // length 3; a node without an OrganTreeNode object is skipped and leaves null at its
        // index.
        EntityBean[] receiveUser = new EntityBean[selectedTreeNodeList.size()];
        for (int i = 0; i < selectedTreeNodeList.size(); i++) {
            LTreeNode node = selectedTreeNodeList.get(i);
            if (node == null || node.getObject() == null || !(node.getObject() instanceof OrganTreeNode)) {
                continue;
            }
            OrganTreeNode organTreeNode = (OrganTreeNode) node.getObject();
            EntityBean temp = LSendUtil.getBeanByNode(organTreeNode);
            receiveUser[i] = temp;
        }
        // The handling list's join choice goes along with the recipients.
        send(receiveUser, null, remindData, cbPersonListView.getSelectJoin());
    }

    @Override
    public void refreshByTime() {

    }

    /**
     * 由于承办和抄送是两个view，
     * 所以当点击按钮时，需要在两个view切换
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each branch returns early when its tab is already shown, so repeated taps do nothing.
        if (view == cbBtn) {
            if (isCBState) return;
            cbBtn.setBackgroundColor(selectColor);
            cbBtn.setTextColor(selectTextColor);
            csBtn.setBackgroundColor(normalColor);
            csBtn.setTextColor(normalTextColor);
            if (bodyLayout != null) {
                bodyLayout.removeAllViews();
                if (cbSendFather != null) {
                    bodyLayout.addView(cbSendFather,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                } else {
                    bodyLayout.addView(formTipsView,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                }
                isCBState = !isCBState;
            }
        }else if(view == csBtn){
            if (!isCBState) return;
            cbBtn.setBackgroundColor(normalColor);
            cbBtn.setTextColor(normalTextColor);
            csBtn.setBackgroundColor(selectColor);
            csBtn.setTextColor(selectTextColor);
            if (bodyLayout != null) {
                // The first visit to the copy tab builds the tree through initCS, which may finish
                // asynchronously, but the state flips right away.
                if (cSsendFather == null) {
                    initCS();
                    isCBState = !isCBState;
                }else{
                    bodyLayout.removeAllViews();
                    bodyLayout.addView(cSsendFather,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    isCBState = !isCBState;
                }
            }
        }
    }

    /**
     * 已经选中了多少人和选择人员动画(上拉收缩向上，下滑展开)
     */
    private boolean mShow = true; // 控制的标记
    /**
     * Set at the end of setUIByData and used as the full header height when expanding.
     */
    private int headHeight = 0; // 头部视图展开时的高度
    /**
     * Kept as fields so a running height animation can be cancelled when a new one starts.
     */
    private ValueAnimator valueAnimator,numAnimator,alphaAnimator;


    /**
     *
     * 动画的执行
     * @param state == 0,为上滑
     */
    private void animToolBar(final int state) {
        //只有两种状态都改变的时候才执行
        if (state == 1) {
            // Requests for the state already shown return at once, so repeated scroll events start
            // no extra animations.
            if (mShow)
            {
                return; // 记录一下防止重复执行
            }
            mShow = !mShow;
        }else{
            if (!mShow) {
                return;
            }
            mShow = !mShow;
        }
        // Cancelling only the height animator stops it from fighting the new one; the count and
        // alpha animators are replaced below.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        if (state == 0) {
            ObjectAnimator objectAnimator = new ObjectAnimator();
            // Collapsing shrinks the header from headHeight to 30dp on phones (40dp otherwise),
            // grows the count bar from 0 to the same height, and fades the selection rows out.
            valueAnimator = ValueAnimator.ofInt(headHeight, Util.dip2px(mContext,(phoneType == PhoneType.Phone ? 30 : 40)));
            numAnimator = ValueAnimator.ofInt(0, Util.dip2px(mContext,(phoneType == PhoneType.Phone? 30 : 40)));
            alphaAnimator = ValueAnimator.ofFloat(1.0f,0f);
        }else{
            // Expanding grows the header from 30dp back to headHeight, shrinks the count bar from
            // 30dp to 0, and fades the selection rows in.
            valueAnimator = ValueAnimator.ofInt(Util.dip2px(mContext,30), headHeight);
            numAnimator = ValueAnimator.ofInt(Util.dip2px(mContext,30), 0);
            alphaAnimator = ValueAnimator.ofFloat(0f,1.0f);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            /** * 当值改变时会回调这个方法
             * * @param animation */
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer height = (Integer) animation.getAnimatedValue();
                if (height != null) {
                    // Changing the layout params in place needs requestLayout() for the new height
                    // to take effect on each frame.
                    headLayout.getLayoutParams().height = height;
                    headLayout.requestLayout();
                }
            }
        });
        numAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer height = (Integer) animation.getAnimatedValue();
                if (height != null) {
                    selectNumLayout.getLayoutParams().height = height;
                    selectNumLayout.requestLayout();
                }
            }
        });
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float alpha = (Float) animation.getAnimatedValue();
                if (alpha != null) {
                    selectPersonLayout.setAlpha(alpha);
                    selectPersonLayout.requestLayout();
                }
            }
        });
        animatorSet.setDuration(500L);
        animatorSet.playTogether(valueAnimator,numAnimator,alphaAnimator);
        animatorSet.start();
    }

    /**
     * Delegates to the more-options view, which only exists after init() has built the header.
     */
    public void setNotesVisibility() {
        moreView.setNotesVisibility();
    }

    @Override
    public FormParameter getFormParameter() {
        // Returns null.
        return null;
    }
}
