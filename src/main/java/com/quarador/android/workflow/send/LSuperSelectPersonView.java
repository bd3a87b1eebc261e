/*
 * Abstract base for workflow send screens: setters collect the running data, the chosen action,
 * the note and the client name, and then send submits the step. send shows a blocking progress
 * dialog and runs the action on a new thread. It passes the result back to the UI thread through
 * the Handler made in the constructor. Before submitting, it may write the chosen receivers into a
 * business table and pick a business table name from the entry or the module. On success it
 * reports the new running data to the result listener and closes the form; on failure it shows a
 * toast and records the status.
 */
package com.quarador.android.workflow.send;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpbranchjoin;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.widget.LProgressDialog;

public abstract class LSuperSelectPersonView extends LFView {
	public Context mContext;

	/**
	 * Bound to the Looper of the thread that runs the constructor, so send's UI updates only reach
	 * the main thread if the view is built there. When this is null, send skips its result
	 * callback entirely.
	 */
	public Handler handler = null;
	private LProgressDialog progressDialog;

	public String flowId;
	/**
	 * Text for the progress dialog; when it is empty, showLoadingNotice shows nothing.
	 */
	public String progressDialogTips = "数据处理中，请稍候....";
	public String noteData = null;
	public boolean isNoteCache = true;
	public lwfpaction lwfpaction;
	public WMBAction action;
	public String workFlowId = null;
	public String remindContent = "系统提醒您:有新的事务等待您处理！";
	public ListType type;

	public boolean isSingleOwner = false;
	public PhoneType phoneType;
	public String clientName = null;
	public String serviceName = "leap";

	public WMBRunningData nextRunningData;

	public WMBRunningData saveRunningData;

	/**
	 * Send outcome: starts at 2, becomes 1 when send gets running data back and 3 when it gets
	 * null. Both writes happen on the handler's thread.
	 */
	public int sendStatus = 2;

	public boolean isHaveCS = false;

	public OnLWorkFlowPhoneViewResultListener onLWorkFlowPhoneViewResultListener;
	public OnSplitSelectFinishListener onSplitSelectFinishListener;

	public SendViewFather cSsendFather;
	public SendViewFather cbSendFather;

	public LSuperSelectPersonView(Context context, PhoneType type) {
		super(context);
		mContext = context;
		this.phoneType = type;
		handler = new Handler();
	}

	public void setType(ListType type) {
		this.type = type;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public void setNoteData(String noteData) {
		this.noteData = noteData;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setOnLWorkFlowPhoneViewResultListener(
			OnLWorkFlowPhoneViewResultListener onLWorkFlowPhoneViewResultListener) {
		this.onLWorkFlowPhoneViewResultListener = onLWorkFlowPhoneViewResultListener;
	}

	public void setOnSplitSelectFinishListener(
			OnSplitSelectFinishListener onSplitSelectFinishListener) {
		this.onSplitSelectFinishListener = onSplitSelectFinishListener;
	}

	public void setNextRunningData(WMBRunningData nextRunningData) {
		this.nextRunningData = nextRunningData;
	}

	public void setSaveRunningData(WMBRunningData runningData) {
		this.saveRunningData = runningData;
	}

	public void setAction(WMBAction action) {
		this.action = action;
	}

	/**
	 * Builds the non-cancellable dialog once and reuses it on later calls. Its text is set only at
	 * creation, so later changes to progressDialogTips do not reach an existing dialog.
	 */
	public void showLoadingNotice() {
		if (!TextUtils.isEmpty(progressDialogTips)) {
			if (progressDialog == null) {
				progressDialog = new LProgressDialog(mContext);
				progressDialog.setText(progressDialogTips);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
		}
	}

	/**
	 * Does nothing if the dialog was never created.
	 */
	public void cancelLoadingNotice() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/*
	 * 提交表单
	 */
	public void send(final EntityBean[] owners, final EntityBean actionForm,
			final Remind remind, final lwfpbranchjoin lwfpbranchjoin) {
		// The dialog goes up on the calling thread before the work moves off it, and the posted
		// result runnable closes it.
		showLoadingNotice();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both ids stay null when the running data has no current step or no branch join
				// is given, and they are passed on as null.
				String currentStepId = null;
				if (saveRunningData != null) {
					if (saveRunningData.getCurrentStep() != null) {
						currentStepId = saveRunningData.getCurrentStep()
								.getId();
					}
				}
				String lwfpbranchjoinId = null;
				if (lwfpbranchjoin != null) {
					lwfpbranchjoinId = lwfpbranchjoin.getId();
				}
				String custbeab = null;

				// 处理对应业务接收人相关字段
				if (saveRunningData.getEntry() != null
						&& (saveRunningData.getEntry().getBusinessName()
								.contains("约稿") || saveRunningData.getEntry()
								.getBusinessName().contains("报送信息"))) {
					// Runs on the worker thread and may make a blocking update call before the
					// action is sent; if that update fails, the send still goes ahead.
					setReceiviceInfo(saveRunningData, owners);
					// 设置业务表名
					custbeab = "oa_dwxxclxt";
				}
				// 如果是年度计划，从模块的bean名称截取对应的业务表名
				if (custbeab == null
						&& saveRunningData.getModule().getData().getbeanname()
								.startsWith("oa_year")) {
					// Keeps the first 11 characters, so a bean name oa_yearplan_item becomes
					// oa_yearplan; the bean name must be at least 11 characters long for substring
					// to succeed. This is skipped when the receiver branch above already set a
					// table.
					custbeab = saveRunningData.getModule().getData()
							.getbeanname().substring(0, 11);
				}

				// Synchronous call whose null return counts as failure; the chosen action's name
				// is sent along with the note, the attachments and the branch join id.
				final WMBRunningData tempRunningData = LSendUtil.wmb_DoAction(
						clientName, custbeab, currentStepId, action
								.getActionName(), actionForm, owners, null,
						remind, noteData, saveRunningData.getAttachments(),
						lwfpbranchjoinId);
				if (handler != null) {
					handler.post(new Runnable() {
						public void run() {
							cancelLoadingNotice();
							// A null result shows a toast and sets status 3, leaving the form open
							// for a retry. Otherwise status becomes 1, the listener gets status 1
							// and the form closes.
							if (tempRunningData == null) {
								Toast.makeText(mContext, "发送失败，请重试",
										Toast.LENGTH_SHORT).show();
								sendStatus = 3;
							} else {
								sendStatus = 1;
								if (onLWorkFlowPhoneViewResultListener != null) {
									onLWorkFlowPhoneViewResultListener
											.onLWorkFlowPhoneViewResult(
													tempRunningData, 1);
								}
								closeForm();
							}
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 设置接收人信息
	 */
	private void setReceiviceInfo(WMBRunningData tempRunningData,
			EntityBean[] owners) {
		String businessName = tempRunningData.getEntry().getBusinessName();
		WMBStep currentStep = tempRunningData.getCurrentStep();
		String entry_id = tempRunningData.getEntry().getEntryId();
		// Returns without changes unless the business name contains one of two markers and the
		// current step is one of the two matching start steps.
		if (!((businessName.contains("约稿")
				|| businessName.contains("通知通报"))
				&& (currentStep.getStepName().equals("发起约稿")
				|| currentStep.getStepName().equals("发起通知通报")))) {
			return;
		}
		String receiviceids = "";
		String receivicename = "";
		// Builds comma-prefixed lists and then drops the first character: ids a and b give ,a,b
		// and then a,b. With no owners, both strings stay empty.
		for (int i = 0; i < owners.length; i++) {
			receiviceids = receiviceids + "," + owners[i].getString("id");
			receivicename = receivicename + "," + owners[i].getString("fullname");
		}
		if (!TextUtils.isEmpty(receiviceids))
			receiviceids = receiviceids.substring(1, receiviceids.length());
		if (!TextUtils.isEmpty(receivicename))
			receivicename = receivicename.substring(1, receivicename.length());
		EntityBean table = new EntityBean();
		table.set("receiviceids", receiviceids);
		table.set("receivicename", receivicename);

		EntityBean table2 = new EntityBean();
		table2.set("wf_entry_id", entry_id);
		String tableName = "";
		// An exact match on the business name selects one table; every other name, including one
		// that only contains a marker, uses the other table.
		if (businessName.equals("通知通报"))
			tableName = "yxoa_tztb";
		else {
			tableName = "yxoa_yuegaotz";
		}
		// Passes the column list, the new values and the wf_entry_id key with its value to a named
		// call through Global. The Boolean result is unboxed, so a null return would throw.
		boolean t = ((Boolean) Global.getInstance().call(
				"Yxoa_updateyuegaoinfoByentryid", boolean.class, "oa_dwxxclxt",
				entry_id, tableName, "receiviceids,receivicename", table,
				"wf_entry_id", table2)).booleanValue();
		// This method runs off the UI thread, so the failure toast is posted to the handler.
		if (!t)
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, "接收人信息更新失败！请联系管理员。",
							Toast.LENGTH_SHORT).show();
				}
			});
	}

	/**
	 * Receives the new running data after a successful send; send passes status 1.
	 */
	public static abstract interface OnLWorkFlowPhoneViewResultListener {
		public abstract void onLWorkFlowPhoneViewResult(
				WMBRunningData data, int status);
	}

	public static abstract interface OnSplitSelectFinishListener {
		public abstract void OnSpliteSelect();
	}
}
