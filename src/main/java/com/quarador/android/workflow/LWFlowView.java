/*
 * Wraps a workflow form in a full-size vertical LinearLayout. Configuration is stored in fields
 * through the setters. init() then builds a pad or phone implementation according to type, copies
 * every stored setting into it, initializes it and adds its view to the container. refresh()
 * pushes the instance id, step history id, workflow name and org type into that inner view and
 * reloads it. The button and query methods forward to the inner view when it exists and otherwise
 * do nothing or return false/null. OnDestroy() tears the inner view down and clears the
 * references, so every forwarding method becomes a no-op afterwards.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.android.FormParameter;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.workflow.fj.AttachmentFather;
import com.quarador.android.workflow.lwflowview_pad_bz.LWFlowViewPad_BZ;
import com.quarador.android.workflow.lwflowview_phone_bz.LWFlowViewPhone_BZ;
import com.quarador.android.workflow.lwflowview_phone_bz.OnTableListener;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters that also forward to flowView take effect whether they are called before or after init.
 * Setters that only store a field are read once in init(). The id and name setters are read in
 * refresh(), so they apply at the next refresh.
 */
public class LWFlowView extends LFView implements ILFMsgListener {
	protected Context context = null;
	protected LinearLayout view = null;
	protected String _wfName = null;
	protected String _entityId = null;
	protected String _stepHistoryId = null;

	protected String datasource = null;
	protected String catetory = null;
	/**
	 * Passed to the inner view in init(), and again by its setter if that setter is called after
	 * init().
	 */
	protected int getWMBRunningDataMode = 0;

	protected boolean _isstart = false;
	/**
	 * In init(), 2 builds LWFlowViewPad_BZ and 3 builds LWFlowViewPhone_BZ. Any other value leaves
	 * flowView null, so nothing is added to the container.
	 */
	protected int type = 2;
	/**
	 * Pushed to the inner view in init() and again on every refresh(), so a change made between
	 * refreshes is picked up.
	 */
	protected int orgType = 0;
	protected String _titleString = null;
	protected int _titleGravity = Gravity.CENTER_HORIZONTAL;
	protected float _titleTextSize = 18;
	protected int _titleTextColor = Color.parseColor("#000000");
	protected OnLWFlowViewListener _listener = null;
	/**
	 * Holds the inner implementation created by init(). It is null before init(), after
	 * OnDestroy(), or when type is neither 2 nor 3, which is why every forwarding method checks it
	 * first.
	 */
	protected LWFlowViewParent flowView = null;
	protected int _borderColor = Color.parseColor("#bfbfbf");
	//是否显示发送前确认框 默认不显示
	protected boolean showConfirm = false;

	protected View headView = null;
	protected View footView = null;

	protected boolean isSaveAttachment = true;
	protected String msg = null;
	/**
	 * As an int, 0xffffffff equals -1, so with this default init() skips setSendViewTitleBgColor.
	 * Only a different colour set before init() is pushed.
	 */
	protected int sendViewTitleBgColor = 0xffffffff;
	//是否可以查看其他信息
	protected boolean canSeeOtherInfo = true;
	//人员手机端是否需要一个人操作后则阅办移除
	protected boolean oneManDoSend = true;

	protected int fjType = 0;
	/**
	 * Given to the pad or phone constructor in init(), so it must be set before init() to have any
	 * effect.
	 */
	protected int sendType = 0;
	protected AttachmentFather attachmentFather;
	protected String noteString;

	public LWFlowView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void refreshByTime() {
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public void setFjType(int fjType) {
		this.fjType = fjType;
	}

	/**
	 * Stores the value for a later init() and forwards it at once if the inner view already
	 * exists.
	 */
	public void setOneManDoSend(boolean oneManDoSend) {
		this.oneManDoSend = oneManDoSend;
		if (null != this.flowView) {
			this.flowView.setOneManDoSend(oneManDoSend);
		}
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
		if (null != this.flowView) {
			this.flowView.setDatasource(datasource);
		}
	}

	public void setCatetory(String catetory) {
		this.catetory = catetory;
		if (null != this.flowView) {
			this.flowView.setCatetory(catetory);
		}
	}

	public void setGetWMBRunningDataMode(int getWMBRunningDataMode) {
		this.getWMBRunningDataMode = getWMBRunningDataMode;
		if (null != this.flowView) {
			this.flowView.setGetWMBRunningDataMode(getWMBRunningDataMode);
		}
	}

	/**
	 * 是否可以查看其他信息
	 * @param canSeeOtherInfo 默认可以
	 */
	public void setCanSeeOtherInfo(boolean canSeeOtherInfo) {
		this.canSeeOtherInfo = canSeeOtherInfo;
		if (null != this.flowView) {
			this.flowView.setCanSeeOtherInfo(canSeeOtherInfo);
		}
	}
	/**
	 * Only stored here, then handed to the inner view through setClentName during init().
	 */
	protected String clentName;
	protected OnTableListener onTableListener;
	/**
	 * 自定义外部客户端名称
	 * @param clentName
	 */
	public void setClentName(String clentName) {
		this.clentName = clentName;
	}

	/**
	 * 配置表单方式的表单监听
	 * @param onTableListener
	 */
	public void setOnTableListener(OnTableListener onTableListener) {
		this.onTableListener = onTableListener;
	}
	/**
	 * 配置表单的方式收集表单数据
	 * @return
	 */
	public Object getTableObject(){
		// Returns null before init() or when no inner view was built.
		return null!=this.flowView?this.flowView.getTableObject():null;
	}

	protected Object object;

	/**
	 * 自定义对象数据
	 * @param object
	 */
	public void setObject(Object object) {
		this.object = object;
		if (null != this.flowView) {
			this.flowView.setObject(object);
		}
	}

	public String classPathString;

	/**
	 * 使用表单哪一个生成组同的类全路径
	 * @param classPathString
	 */
	public void setClassPathString(String classPathString) {
		// Read only in init(), where it is passed to setClassPath.
		this.classPathString = classPathString;
	}

	/**
	 * 是否显示发送前确认框
	 * @param showConfirm
	 */
	public void setShowConfirm(boolean showConfirm) {
		// Forwards first and then stores, so the value survives for a later init() as well.
		if (null != this.flowView) {
			this.flowView.setShowConfirm(showConfirm);
		}
		this.showConfirm = showConfirm;
	}


	public void setBorderColor(int _borderColor) {
		this._borderColor = _borderColor;
	}

	public OnLWFlowViewListener get_listener() {
		return _listener;
	}

	/**表单的监听
	 * @param _listener
	 */
	public void set_listener(OnLWFlowViewListener _listener) {
		this._listener = _listener;
	}

	public boolean is_isstart() {
		// Once the inner view exists this reports its startWorkFlow field, not the flag stored
		// here.
		return null!=this.flowView?this.flowView.startWorkFlow:_isstart;
	}

	/**以起草状态进入，true-需要加载经办步骤，默认false
	 * @param _isstart
	 */
	public void set_isstart(boolean _isstart) {
		// Only stored; init() passes it through setStartFlow, so a call made after init() does not
		// reach the inner view.
		this._isstart = _isstart;
	}

	public String get_stepHistoryId() {
		return _stepHistoryId;
	}

	/**办结步骤的历史ID，有些办结按钮才能根据此ID到数据中进行定位
	 * @param _stepHistoryId
	 */
	public void setStepHistoryId(String _stepHistoryId) {
		// Read in refresh(), so a new value applies at the next refresh.
		this._stepHistoryId = _stepHistoryId;
	}

	public String get_entityId() {
		return _entityId;
	}

	/**流程实例ID必传
	 * @param _entityId
	 */
	public void setEntityId(String _entityId) {
		// Like the step history id, it is pushed to the inner view only by refresh().
		this._entityId = _entityId;
	}

	public String get_wfName() {
		return _wfName;
	}

	/**流程实例名称，如：教务系统
	 * @param _wfName
	 */
	public void set_wfName(String _wfName) {
		this._wfName = _wfName;
	}

	public int getOrgType() {
		return orgType;
	}

	/**
	 * 获取只是后台的发送人员传递的单位选择的 0-未指定 1- 单位（主办） 2- 单位（协办）
	 * @param orgType
	 */
	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	/**
	 * 2-Pad
	 * 3-Phone
	 * @param type
	 */
	public void setType(int type) {
		// Must be set before init(), because init() uses it to choose which implementation to
		// construct.
		this.type = type;
	}
	public String get_titleString() {
		return _titleString;
	}

	/**标题：表单标题加载完成后会将标题信息显示到PAD端的标题栏部分\phome端：字体显示在第一个按钮后面
	 * @param _titleString
	 */
	public void set_titleString(String _titleString) {
		this._titleString = _titleString;
	}

	public int get_titleGravity() {
		return _titleGravity;
	}

	/**标题对齐方式目前仅针对phone发送的标题有作用要影响对齐方式，pad端采用默认对齐方式居中
	 * @param _titleGravity
	 */
	public void set_titleGravity(int _titleGravity) {
		this._titleGravity = _titleGravity;
	}

	public float get_titleTextSize() {
		return _titleTextSize;
	}

	/**标题字体大小\phone标题字体大小 默认18
	 * @param _titleTextSize
	 */
	public void set_titleTextSize(float _titleTextSize) {
		this._titleTextSize = _titleTextSize;
	}

	public int get_titleTextColor() {
		return _titleTextColor;
	}

	/**标题字体颜色
	 * @param _titleTextColor
	 */
	public void set_titleTextColor(int _titleTextColor) {
		this._titleTextColor = _titleTextColor;
	}

	/**添加表单的监听
	 * @param listener
	 */
	public void setOnLWFlowViewListener(OnLWFlowViewListener listener) {
		// Writes the same field as set_listener, so whichever is called last wins. It reaches the
		// inner view only in init().
		_listener = listener;
	}

	public void setSaveAttachment(boolean able) {
		isSaveAttachment = able;
	}

	/** @param msg 如果要在发送前确认框显示信息则不为空 */
	public void setSendToConfirm(String msg) {
		if (null != this.flowView) {
			this.flowView.setSendToConfirm(msg);
		}
		this.msg = msg;
	}

	/**
	 * 设置发送标题的背景颜色
	 * @param sendViewTitleBgColor
	 */
	public void setSendViewTitleBgColor(int sendViewTitleBgColor) {
		this.sendViewTitleBgColor = sendViewTitleBgColor;
	}

	@Override
	public FormParameter getFormParameter() {
		// Requests that the form fill its parent in both width and height.
		FormParameter param = new FormParameter();
		param.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		param.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		return param;
	}

	@Override
	public View getView() {
		return this.view;
	}

	@Override
	public void init() {
		// These full-size params are used both for the container and for adding the inner view to
		// it.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		try {
			try {
				// The container is created only once and reused if init() runs again.
				if (null == this.view) {
					this.view = new LinearLayout(this.context);// 创建一个容器布局

					this.view.setOrientation(LinearLayout.VERTICAL);
					this.view.setLayoutParams(lp);// 设置布局
				}
				if (null == this.view) {
					return;
				}
				switch (this.type) {
				case 2:
					this.flowView = new LWFlowViewPad_BZ(this.context, sendType);
					break;
				case 3:
					this.flowView = new LWFlowViewPhone_BZ(this.context, sendType);
					break;
				}
				if (null == this.flowView) {
					return;
				}
				// -1 is treated as "leave the inner view's default", so the default value here is
				// skipped (see the field).
				if (-1 != sendViewTitleBgColor) {
					this.flowView.setSendViewTitleBgColor(sendViewTitleBgColor);
				}
				this.flowView.setClentName(clentName);
				this.flowView.setType(this.type);
				this.flowView.setSendToConfirm(this.msg);
				this.flowView.setNote(noteString);
				this.flowView.setStartFlow(this._isstart);
				this.flowView.setOrgType(orgType);
				this.flowView.setFjType(fjType);
				this.flowView.setClassPath(classPathString);
				this.flowView.setBorderColor( this._borderColor);
				this.flowView.setTitleString(this._titleString);
				this.flowView.setTitleGravity(this._titleGravity);
				this.flowView.setTitleTextSize(this._titleTextSize);
				this.flowView.setTitleTextColor(this._titleTextColor);
				this.flowView.setLevel(getFormLevel());
				this.flowView.setOnLWFlowViewListener(this._listener);
				this.flowView.setShowConfirm(showConfirm);
				this.flowView.setObject(object);
				this.flowView.setCanSeeOtherInfo(canSeeOtherInfo);

				this.flowView.setDatasource(datasource);
				this.flowView.setCatetory(catetory);
				this.flowView.setGetWMBRunningDataMode(getWMBRunningDataMode);

				// Head and foot views must be supplied before init(); setting them later does not
				// reach the inner view.
				this.flowView.addHeadView(this.headView);
				this.flowView.addFootView(this.footView);

				// Copied directly into the inner view's fields, so all of these must also be set
				// before init().
				this.flowView.onTableListener = this.onTableListener;
				this.flowView.setAttachmentFather(this.attachmentFather);
				this.flowView.isSaveAttachment = this.isSaveAttachment;

				// The inner view is initialized before its view is fetched, so getView() below
				// returns the built layout.
				this.flowView.init();
				if (null != this.flowView.getView().getClass()) {
					this.view.addView(this.flowView.getView(), lp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			throw e;
		}
		// Registers this object as its own message listener so that onLFMsg is called.
		this.regEvent(true);
	}

	/**
	 * Passing true adds this object as a listener; passing false calls removeILFMsgListener with
	 * null. init() is the only caller, and it passes true.
	 */
	private void regEvent(boolean bRegEvent) {
		if (bRegEvent) {
			this.addILFMsgListener(this);
		} else {
			this.removeILFMsgListener(null);
		}
	}

	@Override
	public void refresh() {
		try {
			// Before init(), or after OnDestroy(), refresh() does nothing. Exceptions are printed
			// and swallowed.
			if (null != this.flowView) {
				this.flowView.setEntityId(this._entityId);
				this.flowView.setStepHistoryId(this._stepHistoryId);
				this.flowView.setWFName(this._wfName);
				// orgType is pushed again here, so a change made after init() takes effect on the
				// next refresh.
				this.flowView.setOrgType(orgType);
				this.flowView.refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnDestroy() {
		if (null != this.flowView) {
			this.flowView.OnDestroy();
		}
		this.flowView = null;
		this._titleString = null;
		this._listener = null;
		this._entityId = null;
		this._stepHistoryId = null;
		this._wfName = null;
		this.view = null;
		this.headView = null;
		this.footView = null;
		super.OnDestroy();
	}

	public void addHeadView(View headView) {
		// Only stored; it takes effect only if set before init().
		this.headView = headView;
	}

	public void addFootView(View footView) {
		this.footView = footView;
	}

	/*************************************************************************************************************************************************************************
	 * 调用关闭表单操作哈
	 */
	public void closeBtnEvent() {
		if (null != this.flowView) {
			this.flowView.closeBtnEvent();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 调用保存表单
	 */
	public void saveBtnEvent() {
		if (null != this.flowView) {
			this.flowView.saveBtnEvent();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 调用发送操作哈
	 */
	public void sendBtnEvent(){
		// Forwards with no action name and no hidden actions.
		this.sendBtnEvent(null,null);
	}

	public void sendBtnEvent(List<String> hideActionList){
		this.sendBtnEvent(null,hideActionList);
	}

	/*************************************************************************************************************************************************************************
	 * 调用发送操作哈
	 * @param actionName 下一步的ACTION名称
	 */
	public void sendBtnEvent(String actionName){
		this.sendBtnEvent(actionName,null);
	}
	/*************************************************************************************************************************************************************************
	 * 实现发送操作
	 * @param actionName 下一步的ACTION名称
	 */
	private void sendBtnEvent(String actionName,List<String> hideActionList){
		// The shared target of the public overloads; each missing argument is passed as null.
		if (null != this.flowView) {
			this.flowView.sendBtnEvent(actionName,hideActionList);
		}
	}

	/*************************************************************************************************************************************************************************
	 * 实现阅读
	 */
	public void readBtnEvent() {
		if (null != this.flowView) {
			this.flowView.readBtnEvent();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 实现催办
	 */
	public void glBtnEvent() {
		if (null != this.flowView) {
			this.flowView.glBtnEvent();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 实现正文
	 */
	public void zwBtnEvent() {
		if (null != this.flowView) {
			this.flowView.zwBtnEvent();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 实现附件
	 */
	public void fjBtnEvent() {
		if (null != this.flowView) {
			this.flowView.fjBtnEvent();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 实现版本记录
	 */
	public void blgcBtnEvent() {
		if (null != this.flowView) {
			this.flowView.blgcBtnEvent();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 实现版本记录
	 * 
	 * @param index
	 */
	public void blgcBtnEvent(int index) {
		if (null != this.flowView) {
			this.flowView.blgcBtnEvent(index);
		}
	}

	/*************************************************************************************************************************************************************************
	 * 展示收阅情况
	 */
	public void szgzBtnEvent() {
		if (null != this.flowView) {
			this.flowView.szgzBtnEvent();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 展示收阅情况带组同的情况
	 */
	public void szgzBtnEventWithGroup() {
		if (null != this.flowView) {
			this.flowView.szgzBtnEventWithGroup();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 历史事件
	 */
	public void historyBtnEvent() {
		if (null != this.flowView) {
			this.flowView.historyBtnEvent();
		}
	}

	/*************************************************************************************************************************************************************************
	 * 退回
	 * *****************************************************************************
	 */
	public void backBtnEvent(Remind remind) {
		// Sends the return with no note text.
		this.backBtnEvent(remind,null);
	}

	/*************************************************************************************************************************************************************************
	 * 退回
	 *
	 * @param backNoticeString 退回意见文本
	 */
	public void backBtnEvent(Remind remind, String backNoticeString) {
		if (null != this.flowView) {
			this.flowView.backBtnEvent(remind, backNoticeString);
		}
	}

	/**
	 * Kept for init() and forwarded at once if the inner view already exists.
	 */
	public void setNote(String note) {
		this.noteString=note;
		if(null!=this.flowView){
			this.flowView.setNote(note);
		}
	}

	public boolean canRecycle() {
		// Returns false until an inner view exists.
		return null != this.flowView ? this.flowView.canRecycle() : false;
	}

	public void recycleOffice() {
		if (null != this.flowView) {
			this.flowView.recycleOffice();
		}
	}

	public boolean canCopeToOther() {
		return null != this.flowView ? this.flowView.canCopeToOther() : false;
	}

	/**
	 * 此密送只能给自己的落点操作
	 *
	 * @param params
	 */
	public void copeToOther(List<LTreeParam> params) {
		if (null != this.flowView) {
			this.flowView.copeToOther(params);
		}
	}

	/**
	 * 获取到当前我的操作
	 * @param runData
	 * @return
	 */
	public List<WMBAction> getRunHeadAction(WMBRunningData runData){
		// Returns null when runData is null, when the current step's readstep is 1, or when there
		// are no next actions. Otherwise it returns a list, possibly empty, of the next actions
		// whose runahead is exactly 1. For example, next actions with runahead 1, null and 0 give
		// a list holding only the first.
		List<WMBAction> actions=null;
		if(null!=runData){
			int read=-1;
			if(null!=runData.getCurrentStep()){
				// A null readstep is treated as -1, so only an explicit 1 counts as a read step.
				Integer _read=runData.getCurrentStep().getreadstep();
				read=null!=_read?_read:-1;
			}
			if(null!=runData.getCurrentStep() && read==1){
				return null;
			}
			if(null!=runData.getNextActions() && runData.getNextActions().length>0){
				actions=new ArrayList<WMBAction>();
				for (int i=0;i<runData.getNextActions().length;i++){
					if(null!=runData.getNextActions()[i].getRunahead() && runData.getNextActions()[i].getRunahead().intValue()==1){
						actions.add(runData.getNextActions()[i]);
					}
				}
			}
		}
		return actions;
	}

	/**
	 * True only when the current step's readstep is exactly 1. A null data, step or readstep gives
	 * false, matching the early return in getRunHeadAction.
	 */
	public boolean isReadOnly(WMBRunningData data){
		boolean result=false;
		if(null!=data){
			WMBStep step=data.getCurrentStep();
			if(null!=step){
				Integer read=step.getreadstep();
				if(null!=read){
					result=1==read;
				}
			}
		}
		return result;
	}

	/**判断是否能显示删除操作...
	 * @return
	 */
	public boolean canShowDel() {
		return null != this.flowView ? this.flowView.canShowDel() : false;
	}

	/**删除数据操作缺省是真真的删除掉数据库，如果需要逻辑删除需要后台自定实现 --> 会调用删除的接口
	 *
	 */
	public void delete() {
		if (null != this.flowView) {
			this.flowView.delete();
		}
	}

	public void setAttachmentPath(AttachmentFather attachmentFather){
		// Only stored; init() passes it through setAttachmentFather, so it must be set before
		// init().
		this.attachmentFather = attachmentFather;
	}

	@Override
	public Object onLFMsg(int type, Object... objects) {
		Object result = this.flowView.getCloseFormBool();
		if (null != result) {
			return result;
		}
		return null;
	}
}
