/*
 * Abstract workflow form that is not itself a view. It keeps the context and the flow state in
 * protected fields for subclasses, with abstract methods for the view, data, child rows, opinions,
 * attachments, refresh and error text. The button hooks do nothing by default. OnDestroy nulls the
 * context and every reference field, while the int and boolean fields keep their values.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.widget.checkmenu.LImgCheckButton;

/**
 * 流程表单
 */
public abstract class ILWorkFlowTable {

	/**
	 * Private, and this class has no getter, so subclasses cannot read the context through this
	 * field.
	 */
	private Context _context = null;

	protected WMBRunningData runningData;
	protected WMBAction currentAction;
	protected WMBModule wmbModule;
	protected EntityBeanSet beanSet;
	protected String entityId;
	protected String stepHistoryId;

	/**
	 * 流程控制实体
	 */
	protected EntityBean[] ywxztBeans;
	/**
	 * Starts at -1 until a subclass or caller sets a form level.
	 */
	protected int LFormLevel = -1;
	protected boolean isHistory = false;
	protected boolean isReadOnly = false;
	protected boolean startFlow = false;
	protected int actionFormMinimumHeight = 200;

	public ILWorkFlowTable(Context context) {
		_context = context;
	}

	public abstract View getView();

	public abstract void init();

	public abstract EntityBean getData();

	public abstract EntityBean[] getchildBeans();

	public abstract opinions[] getOpinions();

	public abstract lwfpattachment[] getAttachments();

	public abstract void refresh();

	public abstract void refreshByTime();

	public abstract String getError();

	/**
	 * This is a separate method from OnDestroy below. OnDestroy does not call it, so subclass
	 * cleanup here runs only if something invokes it directly.
	 */
	public abstract void onDestory();

	public void onTitleBtnClick(View btn, int evenValue) {
	}

	public void onMenuBtnClick(LImgCheckButton imgCheckBtn, String value, int eventvalue) {
	}

	/**
	 * After this runs, every reference field is null; only LFormLevel, the three flags and
	 * actionFormMinimumHeight keep their values.
	 */
	public void OnDestroy() {
		_context = null;
		runningData = null;
		currentAction = null;
		wmbModule = null;
		beanSet = null;
		entityId = null;
		stepHistoryId = null;
		ywxztBeans = null;
	}

}
