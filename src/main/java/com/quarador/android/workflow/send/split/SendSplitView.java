/*
 * Builds and runs the split-send screen, where one workflow step hands off to several parallel
 * split actions, each with its own handlers. The caller sets the flow id, action, client name and
 * both running-data objects, then calls init before refresh, because refresh fills the
 * contentLayout that init creates. refresh loads the flow asynchronously, and fliterData adds one
 * SendSplitItemView per matching split action, followed by a SendMoreView. Tapping an item opens
 * SendSplitSelectView, whose result is written back into that item. Sending validates the items,
 * calls wmb_DoAction on a background thread, and reports through sendFinish on the handler's
 * thread.
 */
package com.quarador.android.workflow.send.split;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpbranchjoin;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.util.Util;
import com.quarador.android.widget.FormTipsView;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.lwfpflow.LWFPFlowManager;
import com.quarador.android.workflow.lwfpflow.OnLWFPFlowListener;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.send.LSendHelperFather;
import com.quarador.android.workflow.send.LSendUtil;
import com.quarador.android.workflow.send.ListType;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.send.ui.LSendCommonTitleView;
import com.quarador.android.workflow.send.ui.SendMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发散发送界面
 * 
 */
public class SendSplitView extends LFView implements ILFMsgListener{

	private Context mContext;
	/**
	 * Created in the constructor, so it is bound to the constructing thread's Looper; sendFinish
	 * posts its UI work through it.
	 */
	private Handler handler;
	private String flowId;
	private ListType type;
	private WMBAction action;
	private String clientName;
	private String noteData;
	private String serviceName;
	private WMBRunningData saveRunningData;//发送前WMBRunningData
	private WMBRunningData nextRunningData;//发送哪下个节点
	private LProgressDialog progressDialog;
	private String sendSuccessTips;//发送成功提示语
	private String sendFailTips;//发送失败提示语
	private String progressDialogTips = "数据处理中，请稍候....";//数据处理中弹框提示语
	private LSendHelperFather.OnLWorkFlowHelperSendFinishListener onLWorkFlowHelperSendFinishListener;
	
	private LinearLayout panelView;
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	private FormTipsView formTipsView;
	private SendMoreView moreView;
	
	/**
	 * Created lazily by addSelectItem and kept in display order; stays null when no split item was
	 * added, so startSend then does nothing.
	 */
	private List<SendSplitItemView> splitItemViewList;
	
	private PhoneType phoneType;
	private String remindContent = "系统提醒您:有新的事务等待您处理！";//短信提醒内容
	
	
	public SendSplitView(Context c,PhoneType type) {
		super(c);
		mContext = c;
		phoneType = type;
		handler = new Handler();
	}
	
	public void setSendFailTips(String sendFailTips) {
		this.sendFailTips = sendFailTips;
	}
	public void setSendSuccessTips(String sendSuccessTips) {
		this.sendSuccessTips = sendSuccessTips;
	}
	public void setProgressDialogTips(String progressDialogTips) {
		this.progressDialogTips = progressDialogTips;
	}
	public void setRemindContent(String remindContent) {
		this.remindContent = remindContent;
	}

	public void setOnLWorkFlowHelperSendFinishListener(
			LSendHelperFather.OnLWorkFlowHelperSendFinishListener listener) {
		this.onLWorkFlowHelperSendFinishListener = listener;
	}
	
	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public void setType(ListType type) {
		this.type = type;
	}

	public void setAction(WMBAction action) {
		this.action = action;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	
	public void setNoteData(String noteData) {
		this.noteData = noteData;
	}

	public void setSaveRunningData(WMBRunningData saveRunningData) {
		this.saveRunningData = saveRunningData;
	}
	

	public void setNextRunningData(WMBRunningData nextRunningData) {
		this.nextRunningData = nextRunningData;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	@Override
	public View getView() {
		return panelView;
	}

	@Override
	public void init() {
		
		panelView = new LinearLayout(mContext);
		panelView.setOrientation(LinearLayout.VERTICAL);
		LSendCommonTitleView titleView = new LSendCommonTitleView(mContext);
		titleView.titleView.setText("发散");
		titleView.otherBtn.setText("发送");
		titleView.backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeForm();
			}
		});
		titleView.otherBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSend();
			}
		});
		// The title bar is fixed at 44dp; the scroll view and tips view below it both ask for
		// MATCH_PARENT, and only one of them is visible at a time.
		panelView.addView(titleView,LinearLayout.LayoutParams.MATCH_PARENT,Util.dip2px(mContext, 44));
		
		scrollView = new ScrollView(mContext);
		// Stays hidden until the flow loads successfully; until then the tips view fills the area.
		scrollView.setVisibility(View.GONE);
		panelView.addView(scrollView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		formTipsView = new FormTipsView(mContext);
		// Starts in type 1, the same state the retry click sets before calling refresh again.
		formTipsView.setType(1);
		formTipsView.setNoDataText("加载失败，点击重试");
		// Retrying only happens after a failure, when nothing has been added to contentLayout, so
		// a successful retry does not duplicate rows.
		formTipsView.setOnFormTipsViewIconClickListener(new FormTipsView.OnFormTipsViewIconClickListener(){
			@Override
			public void onFormTipsViewIconClick(View v, View eventview) {
				formTipsView.setType(1);
				refresh();
			}
		});
		panelView.addView(formTipsView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		regEvent(true);
	}

	/**
	 * Registering lets onLFMsg receive framework messages such as FormClose.
	 */
	private void regEvent(boolean isReg){
		if(isReg){
			addILFMsgListener(this);
		}else{
			removeILFMsgListener(this);
		}
	}
	
	@Override
	public void refresh() {
		// Without the next-step data there is nothing to build, so the tips view switches to type
		// 0, which shows the retry text.
		if(nextRunningData==null){
			if(formTipsView!=null){
				formTipsView.setType(0);
			}
		}else{
			LWFPFlowManager.getInstance(mContext).setClientName(clientName);
			LWFPFlowManager.getInstance(mContext).getLWFPFlow(flowId, new OnLWFPFlowListener() {
				@Override
				public void onResult(String flowid, boolean success, lwfpflow flow) {
					if(success){
						if(formTipsView!=null){
							formTipsView.setVisibility(View.GONE);
						}
						if(scrollView!=null){
							scrollView.setVisibility(View.VISIBLE);
						}
						// Item rows are added first and addMoreUI second, so the note and reminder
						// block always sits at the bottom.
						fliterData(flow,nextRunningData);
						addMoreUI();
					}else{
						if(formTipsView!=null){
							formTipsView.setType(0);
						}
					}
				}
			});
		}
	}

	
	/**
	 * 筛选出要在界面上呈现的树列表
	 * @param flow
	 * @param tempData
	 */
	private void fliterData(lwfpflow flow,WMBRunningData tempData){
		// Looks up the flow action that matches the current WMBAction; its target step is used to
		// pick which split actions follow it.
		lwfpaction action = LSendUtil.getActionByID(this.action,flow);
		if(action!=null&&tempData!=null&&action!=null){
			if(tempData.getOrganizationTree()!=null){
				OrganizationTree[] splitTrees = tempData.getOrganizationTree().getSplitTrees();
				// Candidate actions come from saveRunningData's next split actions, while the
				// trees come from tempData (the next running data), so both objects must be set.
				List<lwfpaction> actions = LSendUtil.getLwfpactionsByIds(saveRunningData.getNextSplitActions(), flow);
				if(actions!=null&&actions.size()>0){
					if(splitTrees!=null&&splitTrees.length>0){
						for(int i=0;i<actions.size();i++){
							// Only keeps actions whose source step is the step the current action
							// leads to.
							if(action.gettrgstepid().equals(actions.get(i).getsrcstepid())){
								OrganizationTree selectTree = null;
								// Picks the first non-null split tree whose next action id equals
								// this action's id; an action with no matching tree gets no row.
								for(int j=0;j<splitTrees.length;j++){
									if(splitTrees[j]!=null){
										if(splitTrees[j].getNextActionId().equals(actions.get(i).getactionid())){
											selectTree = splitTrees[j];
											break;
										}
									}
								}
								if(selectTree!=null){
									// Checks run in priority order: a disabled tree gives 1, tabs
									// give 2, a single-choice tree or a direct target step gives
									// 3, otherwise 4. For example, a tree that is enabled, has no
									// tabs, has getOnlyOne false, and whose action is not direct
									// ends up as 4.
									int showType = 0;
									if(selectTree.getDisableOrganTree()){
										showType = 1;
									}else{
										if(selectTree.getTabs()!=null&&selectTree.getTabs().length>0){
											showType = 2;
										}else{
											if(selectTree.getOnlyOne()||LSendUtil.isDirectlyByTrgstepid(actions.get(i),flow)){
												showType = 3;
											}else{
												showType = 4;
											}
										}
									}
									addSelectItem(showType, actions.get(i), selectTree);
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	
	private void addMoreUI(){
		moreView = new SendMoreView(mContext,phoneType);
		//特定角色显示协助布局
		if(Global.getInstance().getUserRole().contains("协同办公-市政府工作人员")){
			moreView.setShowXZLayout(1);
		}
		moreView.setCheckBox();
		// The more view works from the next-step running data, which is the same data used to
		// build the rows.
		moreView.setRunningData(nextRunningData);
		moreView.setRemindContent(remindContent);
		contentLayout.addView(moreView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 根据显示类型进行UI添加
	 * @param mark 显示类型：1仅显示、2仅显示分类、3可选择一个、4可选择多个
	 * @param action 动作
	 * @param tempData 组织树
	 */
	private void addSelectItem(int mark,lwfpaction action,OrganizationTree tempData){
		SendSplitItemView view = new SendSplitItemView(mContext);
		view.setMark(mark);
		view.setAction(action);
		view.setOrgTree(tempData);
		view.setOnAddPersonListener(new SendSplitItemView.OnAddPersonListener(){
			@Override
			public void OnAddPerson(SendSplitItemView itemView,OrganizationTree tree, int type, lwfpaction action) {
				addPerson(itemView,tree, type, action);
			}
		});
		if(contentLayout!=null){
			contentLayout.addView(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// Adds a 5dp separator after each row; rows and separators are only added when
			// contentLayout exists, but the item is still tracked in splitItemViewList.
			View lineView = new View(mContext);
			lineView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 5));
			contentLayout.addView(lineView,lineParams);
		}
		if(splitItemViewList==null){
			splitItemViewList = new ArrayList<SendSplitItemView>();
		}
		splitItemViewList.add(view);
	}
	
	
	
	@Override
	public void refreshByTime() {
		
	}

	@Override
	public FormParameter getFormParameter() {
		return null;
	}

	@Override
	public Object onLFMsg(int type, Object... args) {
		if(type==GlobalEventCode.FormClose)
		{
			// Closing the form reports the unchanged saved data to the listener with type 0.
			sendFinish(saveRunningData, 0);
		}
		return null;
	}
	
	/**
	 * 进入添加人员窗口
	 * @param itemView
	 * @param tree
	 * @param mark
	 * @param action
	 */
	private void addPerson(final SendSplitItemView itemView,OrganizationTree tree,int mark,lwfpaction action){
		SendSplitSelectView view = new SendSplitSelectView(mContext,phoneType);
		view.setMark(mark);
		view.setClientName(clientName);
		view.setType(type);
		view.setOrganizationTree(tree);
		// Passes the item's current selection in, so the picker opens with the earlier choices.
		view.setExtendSelectList(itemView.getSelectedList());
		view.setOnSendSplitSelectFinshListener(new OnSendSplitSelectFinshListener(){
			@Override
			public void onSelectFinish(List<LTreeNode> list) {
				// Both callbacks write back to the item that opened the picker, so the selection
				// and must-select flag stay with that row.
				itemView.setSelectedList(list);
			}

			@Override
			public void mustSelectPerson(boolean mustSelectPerson) {
				itemView.setMustSelectPerson(mustSelectPerson);
			}
		});
		FrameworkManager.getInstance().showNewForm(mContext, view);
	}

	/**
	 * Checks the items in order, and the first one that fails stops the send with a toast. Only
	 * items flagged as must-select are checked: they need a non-empty selection and, when a
	 * branch-join is required, a chosen branch-join. Items without the flag pass unchecked.
	 */
	private void startSend(){
		if(splitItemViewList!=null){
			boolean result = false;
			String errorTips = null;
			for(int i=0;i<splitItemViewList.size();i++){
				SendSplitItemView itemView = splitItemViewList.get(i);
				if(itemView!=null&&itemView.isMustSelectPerson()){
					List<LTreeNode> list = itemView.getSelectedList();
					if(list==null||list.size()<=0){
						errorTips = "请选择【"+itemView.getLwfpaction().getactionname()+"】环节的办理人";
						Toast.makeText(mContext, errorTips, Toast.LENGTH_SHORT).show();
						return;
					}else{
						if(itemView.isMustBranchJoin()){
							if(itemView.getSelectBranchJoin()==null){
								errorTips = "请选择【"+itemView.getLwfpaction().getactionname()+"】环节的办理关系";
								Toast.makeText(mContext, errorTips, Toast.LENGTH_SHORT).show();
								return;
							}
						}
						result = true;
					}
				}
			}
			if(result||errorTips==null){
				send();
			}else{
				Toast.makeText(mContext, errorTips, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * The progress dialog is shown on the calling thread before the work moves to a background
	 * thread; the server call must not run on the UI thread.
	 */
	public void send(){
		showLoadingNotice();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<EntityBean> ebList = new ArrayList<EntityBean>();
				// Each item with a non-empty selection becomes one bean holding the selected
				// people serialized as JSON under owner, its split action id, and its branch-join
				// id or null. Items with nothing selected are left out of the request.
				for(int i=0;i<splitItemViewList.size();i++){
					SendSplitItemView itemView = splitItemViewList.get(i);
					if(itemView.getSelectedList()!=null&&itemView.getSelectedList().size()>0){
						EntityBean eb = new EntityBean();
						EntityBean[] ebs = new EntityBean[itemView.getSelectedList().size()];
						ebs = LSendUtil.getBeansByNodes(itemView.getSelectedList()).toArray(ebs);
						eb.set("owner" ,JSONSerializer.getInstance().Serialize(ebs));
						eb.set("splitActionId" ,itemView.getLwfpaction().getactionid());
						lwfpbranchjoin lwfpbranchjoin = itemView.getSelectBranchJoin();
						eb.set("branchJoinId" ,(lwfpbranchjoin!=null ? lwfpbranchjoin.getId() :null));
						ebList.add(eb);
					}
				}
				EntityBean[] ebs = new EntityBean[ebList.size()];
				ebs = ebList.toArray(ebs);
				
				//友情提醒
				Remind remind = null;
				if(moreView!=null){
					//附言
					noteData = moreView.getNote();
					//友情提醒
					remind = moreView.getRemind();
				}
				
				// stepId is null when there is no saved data or no current step.
				String stepId = ((saveRunningData!=null&&saveRunningData.getCurrentStep()!=null) ?
						saveRunningData.getCurrentStep().getId() : null); 
				WMBRunningData newData = LSendUtil.wmb_DoAction(clientName, null, stepId, action.getActionName(), null, null, ebs,
						remind, noteData, saveRunningData.getAttachments(), null);
				// A null result counts as failure and reports the pre-send data with -1; otherwise
				// the new running data is reported with 1.
				if(newData==null){
					sendFinish(saveRunningData, -1);
				}else{
					sendFinish(newData, 1);
				}
			}
		}).start();
	}
	
	public void showLoadingNotice() {
		String msg = progressDialogTips;
		// A null or empty progress text means no dialog is shown at all.
		if(msg==null||msg.isEmpty()){
			return;
		}
		// The dialog is created only once and its text is set only then, so changing
		// progressDialogTips after the first show has no effect on it.
		if(progressDialog==null){
			progressDialog = new LProgressDialog(mContext);
			progressDialog.setText(progressDialogTips);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	public void cancelLoadingNotice(){
		if(progressDialog!=null){
			progressDialog.cancel();
		}
	}
	
	/**
	 * Posts to the handler's thread so the dialog, toast, listener and close always run there,
	 * even when called from the send thread. Only type 1 counts as success; -1, and 0 from
	 * FormClose, both show sendFailTips when it is set. The form is closed only after a successful
	 * send.
	 */
	private void sendFinish(final WMBRunningData rd,final int type){
		if(handler!=null){
			handler.post(new Runnable() {
				@Override
				public void run() {
					cancelLoadingNotice();
					String message = null;
					if(type==1){
						message = sendSuccessTips;
					}else{
						message = sendFailTips;
					}
					if(message!=null){
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
					if(onLWorkFlowHelperSendFinishListener!=null){
						// The listener receives the running data and the type code unchanged: 1
						// with the new data, -1 or 0 with the saved data.
						onLWorkFlowHelperSendFinishListener.onLWorkFlowHelperSendFinish(rd,type);
					}
					if(type==1){
						closeForm();
					}
				}
			});
		}
	}
	
}
