/*
 * Runs workflow operations for an Android client: saving a form, sending it on to the next step,
 * marking it read, starting a flow, and loading start, running and sign-in data. Each remote call
 * runs on a new worker thread and goes through Global, using callExternal with clientName when
 * that name is non-empty and call with serviceName otherwise. Worker threads report only through
 * threadCallBack, which wraps the result in a handleData and posts a numeric code to one Handler.
 * On the thread that built the helper, handleMessage cancels the progress dialog, shows the
 * matching toast and fires the matching listener. Send is the branching path: it saves first, then
 * sends directly to a single next owner, asks for confirmation, or opens one of three send views
 * whose results come back through this class's listener methods.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.widget.LAlert;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.send.LSendHelperFather;

/**
 * The class implements the result and note-save listeners of LWorkFlowView, LWorkFlowPhoneView and
 * LWorkFlowLinkManForm, plus the LAlert listeners, so that every send page and the confirm dialog
 * report back here and end in sendToFinish.
 */
public class LWorkFlowHelper extends LSendHelperFather implements OnLWorkFlowViewResultListener,LWorkFlowView.OnLWorkFlowViewNoteSaveBackgroundThreadLinstener,LWorkFlowPhoneView.OnLWorkFlowPhoneViewResultListener,LWorkFlowPhoneView.OnLWorkFlowPhoneViewNoteSaveBackgroundThreadLinstener,LAlert.OnLAlertButtonClickListener,LAlert.OnLAlertCancelListener,LWorkFlowLinkManForm.OnLWorkFlowLinkManFormResultListener,LWorkFlowLinkManForm.OnLWorkFlowLinkManFormNoteSaveBackgroundThreadLinstener
{
	private Context _context = null;
	private int _treeExpansionLevel = 1;
	/**
	 * Holds the data returned by the save at the start of send. It is handed to the send listener
	 * in place of a view's data when a view or the confirm dialog ends with type 0 or -1, so the
	 * caller still receives the saved state.
	 */
	private WMBRunningData _oldRunData = null;
	
	private LAlert _alert = null;
	private LProgressDialog _pdig = null;
	/**
	 * Default progress text. Setting it to null or empty through setProgressDialogTips stops
	 * showDialog from ever showing a dialog.
	 */
	private String _progressDialogTips = "数据处理中，请稍候....";
	/**
	 * -1 means not set. Only values above 0 are passed to LWorkFlowView, and the other views never
	 * receive this height.
	 */
	private int _LTabTitleViewHeight = -1;//顶部页签头部分的高度
	private boolean _isNoteCache = true;
	
	/**
	 * Payload of the latest handler message. showConfirm and the yes-button thread in
	 * onLAlertButtonClick also read it, so a pending confirmation lives here only until the next
	 * message replaces it.
	 */
	private handleData _handleData = null;
	/**
	 * A negative value opens send pages with showNewForm. Zero or more opens them with showForm at
	 * that level.
	 */
	private int _formlevel = -1;
	/**
	 * -1 is the sentinel for keeping each view's own title colour. Any other value is passed on to
	 * the LinkMan form and the phone view.
	 */
	private int _titleBackgroundColor = -1;
	private int _sendButtonStyle = 0;//发送按钮样式
	
	/**
	 * Set in showSendToPage when the created view implements INote. getNote pulls the current note
	 * text from it.
	 */
	private INote _notehandle = null;
	private lwfpattachment[] _attachments = null;
	
	private boolean _oneManDoSend = true;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the helper.
	 * Construct it on the main thread so that toasts, dialogs and listener callbacks run there.
	 */
	private Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) 
		{
			try
			{
				// Cleared first, so a message whose obj is not a handleData leaves it null and the
				// branches below treat that as no data.
				_handleData = null;
				if(_pdig != null && _pdig.isShowing())
					_pdig.cancel();
				if(msg == null)
					return;
				if(msg.obj != null && msg.obj instanceof handleData)
					_handleData = (handleData)msg.obj;
				// Message codes: 0 save result, 1 send result, 2 open send page, 3 ask
				// confirmation, 4 read result, 5 flow started, 6 start data, 7 running data, 8
				// sign-in data, 9 send ended with type -2.
				if(0 ==  msg.what)
				{
					// A null value means the save returned nothing or failed. The fail toast shows
					// only when saveFailTips is non-empty, and the listener receives null.
					if(_handleData == null || _handleData.getValue() == null)
					{
						if(saveFailTips != null && !"".equals(saveFailTips))
							Toast.makeText(_context, saveFailTips, Toast.LENGTH_SHORT).show();
						saveFinish(null);
					}
					else
					{
						if(saveSuccessTips != null && !"".equals(saveSuccessTips))
							Toast.makeText(_context, saveSuccessTips, Toast.LENGTH_SHORT).show();
						saveFinish((WMBRunningData)_handleData.getValue());
					}
				}
				else if(1 == msg.what)
				{
					// A failed send reports sendtype -1 with null data. A non-null result reports
					// sendtype 1 with that result.
					if(_handleData == null || _handleData.getValue() == null)
					{
						if(sendFailTips != null && !"".equals(sendFailTips))
							Toast.makeText(_context, sendFailTips, Toast.LENGTH_SHORT).show();
						sendToFinish(null,-1);
					}
					else
					{
						if(sendSuccessTips != null && !"".equals(sendSuccessTips))
							Toast.makeText(_context, sendSuccessTips, Toast.LENGTH_SHORT).show();
						sendToFinish((WMBRunningData)_handleData.getValue(),1);
					}
				}
				else if(2 == msg.what)
				{
					if(_handleData != null)
						showSendToPage((WMBRunningData)_handleData.getValue());
				}
				else if(3 == msg.what)
				{
					// The payload of a code 3 message carries the step id, action name, alias,
					// single owner and attachments. The yes-button thread in onLAlertButtonClick
					// reuses them.
					if(_handleData != null)
						showConfirm();
				}
				else if(4 == msg.what)
				{
					// A null value or a value that is not a Boolean counts as not read, so
					// doreadFinish(false) is called.
					boolean isread = false;
					Object obj = _handleData.getValue();
					if(obj != null && obj instanceof Boolean)
					{
						isread = (Boolean)obj;
					}
					doreadFinish(isread);
				}
				else if(5 == msg.what)
				{
					startFlowFinish((WMBRunningData)_handleData.getValue());
				}
				else if(6 == msg.what)
				{
					getStartDataFinish((WMBRunningData)_handleData.getValue());
				}
				else if(7 == msg.what)
				{
					getRunningDataFinish((WMBRunningData)_handleData.getValue());
				}
				else if(8 == msg.what)
				{
					getSongQianDataFinish((EntityBeanSet)_handleData.getValue());
				}
				else if(9 == msg.what)
				{
					// Posted by send when the save returned null or the only available action was
					// null. The caller receives sendtype -2 with no data.
					sendToFinish(null,-2);
				}
			}
			catch(Exception ex)
			{
				
			}
			finally
			{
				
			}
		}
	};
	
	
	
	/**
	 * clientName is cleared so that remote calls go through serviceName until a client name is
	 * set.
	 */
	public LWorkFlowHelper(Context context)
	{
		_context = context;
		clientName = null;
	}
	
	/**
	 * Sendtype values produced in this class: 1 sent, -1 failed, -2 save returned nothing or the
	 * single action was null, 0 cancelled or data missing. View results pass their own type
	 * through unchanged.
	 */
	private void sendToFinish(WMBRunningData runData,int sendtype)
	{
		if(onLWorkFlowHelperSendFinishListener != null)
		{
			onLWorkFlowHelperSendFinishListener.onLWorkFlowHelperSendFinish(runData,sendtype);
		}
	}
	
	private void saveFinish(WMBRunningData runData)
	{
		if(onLWorkFlowHelperSaveFinishListener != null)
			onLWorkFlowHelperSaveFinishListener.onLWorkFlowHelperSaveFinish(runData);
	}
	
	private void doreadFinish(boolean isread)
	{
		if(onLWorkFlowHelperDoReadFinishListener != null)
			onLWorkFlowHelperDoReadFinishListener.onLWorkFlowHelperDoReadFinish(isread);
	}
	
	private void startFlowFinish(WMBRunningData runData)
	{
		if(onLWorkFlowHelperStartFlowFinishListener != null)
			onLWorkFlowHelperStartFlowFinishListener.onLWorkFlowHelperStartFlowFinish(runData);
	}
	
	private void getStartDataFinish(WMBRunningData runData)
	{
		if(onLWorkFlowHelperGetStartDataFinishListener != null)
			onLWorkFlowHelperGetStartDataFinishListener.onLWorkFlowHelperGetStartDataFinish(runData);
	}
	
	private void getRunningDataFinish(WMBRunningData runData)
	{
		if(onLWorkFlowHelperGetRunningDataFinishListener != null)
			onLWorkFlowHelperGetRunningDataFinishListener.onLWorkFlowHelperGetRunningDataFinish(runData);
	}
	
	private void getSongQianDataFinish(EntityBeanSet bean)
	{
		if(onLWorkFlowHelperGetQongQianDataFinishListener != null)
			onLWorkFlowHelperGetQongQianDataFinishListener.onLWorkFlowHelperGetQongQianDataFinish(bean);
	}
	

	/**
	 * The only way worker threads hand results to the main thread. After OnDestroy sets _handler
	 * to null, the message is dropped and no listener fires for that operation.
	 */
	private void threadCallBack(int handlertype,Object value,String stepId,String actionName,String aliasName,EntityBean[] ebs,lwfpattachment[] pattachments)
	{
		try
		{
			if(_handler != null)
			{
				Message msg = _handler.obtainMessage();
				if(msg != null)
				{
					msg.what = handlertype;
					msg.obj = new handleData(value,stepId,actionName,aliasName, ebs,pattachments);
					_handler.sendMessage(msg);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	/**
	 * Builds the reminder sent with wmb_DoAction from the low three bits of getRemindDefaultType.
	 * It returns null when the data or type is missing, when all three bits are 0, or when an
	 * exception occurs.
	 */
	private Remind getRemind(WMBRunningData runData)
	{
		if(runData == null)
			return null;
		Remind remind = null;
		try
		{
			Integer type = runData.getRemindDefaultType();
			if(type == null)
				return null;
			
			String numbinstr = Integer.toBinaryString(type);
			if(numbinstr == null || "".equals(numbinstr))
				return null;
	        // The padding guarantees at least three characters. For example, toBinaryString(0)
	        // gives "0", which becomes "000000" before the substring is taken.
	        numbinstr = "00000" + numbinstr;
			int curlen = numbinstr.length();
			// Example: type 13 gives "1101", padded to "000001101", and the last three characters
			// are "101". A negative type yields the 32-bit two's-complement string, so its low
			// three bits are taken in the same way.
			numbinstr = numbinstr.substring(curlen - 3);//这里是取出后面三位
			
			boolean oneday = false;//天
			boolean onemonth = false;//月
			boolean oneweek = false;//周
			
			byte[] mm = numbinstr.getBytes();
			
			if(mm != null)
			{
				// The first of the three characters, bit 2, is the day flag; the middle one, bit
				// 1, is the month flag; the last one, bit 0, is the week flag.
				oneday = '1' == mm[0];
				onemonth = '1' == mm[1];
				oneweek = '1' == mm[2];
			}
			
			//用后三位重新组成二进制字符串
			String b = (oneday==true?"1":"0")+(onemonth==true?"1":"0")+(oneweek==true?"1":"0");
			
			if(b == null || "".equals(b))
				return null;
			
			// cint therefore equals the type's low three bits. 13 gives 5, while 8 gives "000",
			// which is 0 and returns null.
			int cint = Integer.valueOf(b,2);
			
			//0 = 000 这时候代表没有选择任何类型
			if(cint == 0)
				return null;
			Remind remind1 = new Remind();
			String content = "";
			// The reminder text names the event by its name if set, otherwise by its code, and
			// otherwise uses a generic message.
			if(runData.getEntry() != null)
			{
				if(runData.getEntry().getEventName() != null && !"".equals(runData.getEntry().getEventName()))
					content = "系统提醒您:有标题为【" + runData.getEntry().getEventName() + "】的事务等待您处理！";
				else if(runData.getEntry().getEventCode() != null && !"".equals(runData.getEntry().getEventCode()))
					content  = "系统提醒您:有编号为【" + runData.getEntry().getEventCode() + "】的事务等待您处理！";
				else
					content  = "系统提醒您:有新的事务等待您处理！";
			}
			else
				content  = "系统提醒您:有新的事务等待您处理！";
			remind1.setRemindType(cint);
			remind1.setRemindContent(content);
			return remind1;
			
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return remind;
	}
	
	private void showConfirm()
	{
		try
		{
			
			// Without a step id or action name there is nothing to confirm, so send ends with type
			// 0 and null data.
			if(_handleData == null || _handleData.getStepId() == null || "".equals(_handleData.getStepId()) || _handleData.getActionName() == null || "".equals(_handleData.getActionName()))
			{
				sendToFinish(null,0);
				return;
			}

			// Recomputes the inherited remind field from the saved data. The yes-button thread
			// reads this field when it calls wmb_DoAction.
			remind = getRemind((WMBRunningData)_handleData.getValue());

			// The alert is built once with a 否 button (id 0) and a 是 button (id 1), cannot be
			// cancelled, and is reused for later confirmations.
			if(_alert == null && _context != null)
			{
				_alert = new LAlert(_context);
				if(_alert != null)
				{
					_alert.setTitle("提示");
					_alert.setCancelable(false);
					_alert.addButton(0, "否");
					_alert.addButton(1, "是");
					_alert.setOnLAlertButtonClickListener(this);
					_alert.setOnLAlertCancelListener(this);
				}
			}
			if(_alert != null)
			{
				// The "[userflag]" placeholder in sendToConfirm is replaced by the alias, or by
				// the action name when the alias is empty. For example, "Send to [userflag]?" with
				// alias "Approve" becomes "Send to Approve?".
				_alert.setContent(sendToConfirm.replace("[userflag]", (_handleData.getAliasName() != null && !"".equals(_handleData.getAliasName())) ? _handleData.getAliasName() : _handleData.getActionName()));
				_alert.show();
			}
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	private void showSendToPage(WMBRunningData runData)
	{
		try
		{
			// Missing data or a missing context ends the send with type 0 and no page shown.
			if(runData == null || _context == null)
			{
				sendToFinish(null,0);
				return;
			}
			// Type 3 or 4 opens LWorkFlowLinkManForm. Only this view receives the one-man flag,
			// the send button style and the attachments set through setPattachments, and it does
			// not receive the note-cache flag.
			if(3 == type || 4 == type)
			{
				LWorkFlowLinkManForm view = new LWorkFlowLinkManForm(_context);
				if(view instanceof INote)
					_notehandle = (INote)view;
				view.setOneManDoSend(_oneManDoSend);
				view.setSendButtonStyle(_sendButtonStyle);
				view.setType(type);
				view.setData(runData,actionName,noteData,this._attachments);
				view.setClientName(clientName);
				view.setServiceName(serviceName);
				view.setProgressDialogTips(_progressDialogTips);
				if(-1 != _titleBackgroundColor)
					view.setTitleBackgroundColor(_titleBackgroundColor);
				view.setOnLWorkFlowLinkManFormResultListener(this);
				// The view gets a note-save listener only when the helper itself has one, so the
				// view sees null otherwise.
				view.setOnLWorkFlowLinkManFormNoteSaveBackgroundThreadLinstener((onLWorkFlowHelperNoteSaveBackgroundThreadListener != null) ? this :null);
				view.setOnLWorkFlowHelpSelectActionListener(onLWorkFlowHelpSelectActionListener);
				// Every branch opens its view this way. A _formlevel of 0 or more uses showForm at
				// that level, and anything else opens a new form.
				if(_formlevel >= 0)
					FrameworkManager.getInstance().showForm(_context, view,_formlevel);
				else
					FrameworkManager.getInstance().showNewForm(_context, view);
			}
			else if(2 == type)
			{
				// Type 2 opens LWorkFlowPhoneView, which gets the preset action name and note but
				// no attachments.
				LWorkFlowPhoneView view = new LWorkFlowPhoneView(_context);
				if(view instanceof INote)
					_notehandle = (INote)view;
				view.setClientName(clientName);
				view.setServiceName(serviceName);
				view.setData(runData,actionName,noteData);
				view.setNoteCache(_isNoteCache);
				view.setProgressDialogTips(_progressDialogTips);
				if(-1 != _titleBackgroundColor)
					view.setTitleBackgroundColor(_titleBackgroundColor);
				view.setOnLWorkFlowPhoneViewResultListener(this);
				view.setOnLWorkFlowPhoneViewNoteSaveBackgroundThreadLinstener((onLWorkFlowHelperNoteSaveBackgroundThreadListener != null) ? this :null);
				view.setOnLWorkFlowHelpSelectActionListener(onLWorkFlowHelpSelectActionListener);
				if(_formlevel >= 0)
					FrameworkManager.getInstance().showForm(_context, view,_formlevel);
				else
					FrameworkManager.getInstance().showNewForm(_context, view);
			}
			else
			{
				// Every other type opens LWorkFlowView. It is the only view that receives the tree
				// expansion level and the tab title height.
				LWorkFlowView view = new LWorkFlowView(_context);
				if(view instanceof INote)
					_notehandle = (INote)view;
				view.setClientName(clientName);//设置客户端名称
				view.setServiceName(serviceName);
				view.setType(type);
				view.setTreeExpansionLevel(_treeExpansionLevel);//设置转送时树的展开级别
				if(_LTabTitleViewHeight > 0)
					view.setLTabTitleViewHeight(_LTabTitleViewHeight);
				view.setProgressDialogTips(_progressDialogTips);
				view.setOnLWorkFlowViewResultListener(this);
				view.setData(runData,noteData);
				view.setNoteCache(this._isNoteCache);
				view.setOnLWorkFlowViewNoteSaveBackgroundThreadLinstener((onLWorkFlowHelperNoteSaveBackgroundThreadListener != null) ? this :null);
				view.setOnLWorkFlowHelpSelectActionListener(onLWorkFlowHelpSelectActionListener);
				if(_formlevel >= 0)
					FrameworkManager.getInstance().showForm(_context, view,_formlevel);
				else
					FrameworkManager.getInstance().showNewForm(_context, view);
			}
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	/**
	 * Only LWorkFlowLinkManForm uses this style, so it affects only send types 3 and 4.
	 */
	public void setSendButtonStyle(int style)
	{
		_sendButtonStyle = style;
	}
	
	
	/**
	 * @category 释放内存资源
	 */
	@Override
	public void OnDestroy()
	{
		// Closes the progress dialog and drops references. Because _handler becomes null, any
		// worker thread still running posts nothing afterwards.
		if(this._pdig != null)
		{
			if(_pdig.isShowing())
				_pdig.cancel();
			_pdig = null;
		}
		_handleData = null;
		_oldRunData = null;
		_handler = null;
		_context = null;
	}
	
	
	/**
	 * 设置窗体头部背景色
	 * @param color
	 * @category 方法说明：设置窗体头部背景色
	 */
	@Override
	public void setTitleBackgroundColor(int color)
	{
		_titleBackgroundColor = color;
	}
	
	
	/**
	 * 设置是否启动意见缓存功能
	 * @param isopen
	 * @category 设置是否启动意见缓存功能
	 */
	public void setNoteCache(boolean isopen)
	{
		// Passed to LWorkFlowPhoneView and LWorkFlowView only.
		_isNoteCache = isopen;
	}
	
	/***
	 * 独自处理人发送
	 */
	@Override
	public void setOneManDoSend(boolean isoneman)
	{
		// Passed only to LWorkFlowLinkManForm.
		_oneManDoSend = isoneman;
	}
	
	/**
	 * 设置所打开的窗体级别
	 * @param level
	 * @category 方法说明：设置所打开的窗体级别
	 */
	public void setFormLevel(int level)
	{
		_formlevel = level;
	}
	
	/**
	 * 获取意见
	 * @category 方法说明：获取意见
	 */
	@Override
	public String getNote()
	{
		// When a send view implementing INote was opened, its current text replaces noteData.
		// Later wmb_DoAction calls that read noteData then carry that text.
		if(this._notehandle != null)
		{
			//把最新返回的意见付给 noteData
			noteData = _notehandle.getNote();
		}
		return noteData;
	}
	
	
	/**
	 * 设置意见
	 * @param notedata
	 * @category 方法说明：设置意见
	 */
	@Override
	public void setNote(String notedata)
	{
		noteData = notedata;
	}
	
	
	/**
	 * 设置附件信息
	 * @param attachments
	 * @category 方法说明：设置附件信息
	 */
	public void setPattachments(lwfpattachment[] attachments)
	{
		// These attachments go only to LWorkFlowLinkManForm. The direct-send paths in send use
		// rd.getAttachments() instead.
		_attachments = attachments;
	}

	
	/**
	 * 设置树展开的级别【普通处理的转送使用】
	 * @param level
	 * @category 方法说明：设置树展开的级别
	 */
	public void setTreeExpansionLevel(int level)
	{
		// Used only by LWorkFlowView, which opens for types other than 2, 3 and 4.
		_treeExpansionLevel = level;
	}
	
	/**
	 * 设置选项头的高度
	 * 设置窗体tab页签的高度
	 * @param height
	 * @category 方法说明：设置LTabTitleView的高度
	 */
	public void setLTabTitleViewHeight(int height)
	{
		this._LTabTitleViewHeight = height;
	}
	
	
	@Override
	public void setProgressDialogTips(String tips)
	{
		_progressDialogTips = tips;
	}
	
	
	
	
	
	/**
	 * 显示进度等待框
	 * @category 方法说明：显示进度等待框
	 */
	private void showDialog()
	{
		// A null or empty tip text means no dialog is shown at all.
		if(_progressDialogTips == null || "".equals(_progressDialogTips))
			return;
		
		// The dialog is created once, cannot be cancelled or closed by an outside touch, and is
		// reused. handleMessage cancels it when any result arrives.
		if(_pdig == null)
		{
			_pdig = new LProgressDialog(_context);
			if(_pdig != null)
			{
				_pdig.setText(_progressDialogTips);
				_pdig.setCancelable(false);
				_pdig.setCanceledOnTouchOutside(false);
			}
		}
		if(this._pdig != null)
			_pdig.show();
	}
	
	
	/**
	 * 保存
	 * @param rd
	 * @category 方法说明：保存
	 */
	@Override
	public void save(final WMBRunningData rd)
	{
		try
		{
			// A null input reports failure at once on the calling thread, without starting a
			// thread.
			if(rd == null)
			{
				saveFinish(null);
				return;
			}
			showDialog();
			Thread t = new Thread(new Runnable() {
				@Override
				public void run()
				{
					WMBRunningData runData = null;
					try
					{
						runData = AsynSave(rd);
					}
					catch(Exception ex)
					{
						
					}
					finally
					{
						// Running in finally guarantees a code 0 message even if AsynSave throws.
						// The listener then receives null.
						threadCallBack(0, runData,null,null,null,null,null);
					}
				}
			}, "LWorkFlowHelper_DoSave");
			t.start();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	/**
	 * 发送操作之前，先进行意见保存
	 * @param rd
	 * @category 方法说明：发送操作之前，先进行意见保存
	 */
	@Override
	public void send(final WMBRunningData rd)
	{
		// Saves the form on a worker thread, then decides how to send. The outcome is a direct
		// wmb_DoAction call (code 1), a confirmation (code 3), the send page (code 2), or a
		// failure.
		try
		{
			if(rd == null)
			{
				sendToFinish(null,0);
			}
			showDialog();
			Thread t = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						// The save runs first, and every later decision uses the step and actions
						// returned by the save rather than those in rd.
						WMBRunningData ret =  AsynSave(rd);
						if(ret != null)
						{
							// Kept so that cancel paths (type 0 or -1) can still return the saved
							// data.
							_oldRunData = ret;
							// With no current step there is no action to run, so the saved data is
							// reported as a successful send.
							if(ret.getCurrentStep() == null)
							{
								threadCallBack(1, ret,null,null,null,null,null);
								return;
							}
							String csid = ret.getCurrentStep().getId();
							WMBAction[] actions = ret.getNextActions();
							// A null action list is reported as a failed send (sendtype -1).
							if(actions == null)
							{
								threadCallBack(1, null,null,null,null,null,null);
								return;
							}
							else
							{
								if("".equals(actionName) || actionName == null)
								{
									// Zero actions or two or more actions both open the send page,
									// because the user must choose there.
									if(1 != actions.length)//多个操作选项时跳转到发送页面
									{
										threadCallBack(2, ret,null,null,null,null,null);
									}
									else//如果只有一个操作选项 actionName 为空
									{
										// This listener runs on the worker thread.
										if(onLWorkFlowHelpSelectActionListener != null)
										{
											onLWorkFlowHelpSelectActionListener.onSelectAction(actions[0]);
										}
										//这里如果 alwaysShowWindow 为true 则一直都是跳到具体的表单界面
										if(alwaysShowWindow)
										{
											threadCallBack(2, ret,null,null,null,null,null);
											return;
										}
										
										if(actions[0] == null)
										{
											threadCallBack(9, null,null,null,null,null,null);
											return;
										}
										// An action that carries a module always goes through the
										// send page.
										if(actions[0].getModule() != null)//带有模块的操作进入发送页面处理
										{
											threadCallBack(2, ret,null,null,null,null,null);
											return;
										}
										else if(actions[0].isToFinish() || (actions[0].getToSplit() != null && actions[0].getToSplit()))//办结或分支操作
										{
											// This local actionName hides the inherited field, so
											// the wmb_DoAction call below uses the single action's
											// own name.
											String actionName = actions[0].getActionName();
											String aliasName = actions[0].getAliasName();
										
											// Finishing and splitting actions need no next owner,
											// so the array of owners is null. The inherited remind
											// field is passed as it currently stands.
											WMBRunningData runData = (clientName != null && !"".equals(clientName)) ? (WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_DoAction", WMBRunningData.class, null, csid,actionName, null, null,remind,noteData,rd.getAttachments()):
												(WMBRunningData)Global.getInstance().call(serviceName, "wmb_DoAction", WMBRunningData.class, null, csid,actionName, null, null,remind,noteData,rd.getAttachments());
											threadCallBack(1, runData,null,null,null,null,null);
											return;
										}
										else
										{
											String actionName = actions[0].getActionName();
											String aliasName = actions[0].getAliasName();
											// Asks the server for the candidate next owners of
											// this action at the current step. The arguments are
											// the action name, then the step id.
											WMBRunningData _runData = (clientName != null && !"".equals(clientName))?(WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_GetNextOwner2", WMBRunningData.class,actionName, csid):
													(WMBRunningData)Global.getInstance().call(serviceName, "wmb_GetNextOwner2", WMBRunningData.class, actionName, csid);
											if(_runData == null)
											{
												threadCallBack(1, null,null,null,null,null,null);
												return;
											}
	                						//获取树
											OrganizationTree ot = _runData.getOrganizationTree();
											if(ot == null || ot.getNodes() == null)
											{
												threadCallBack(2, ret,null,null,null,null,null);
												return;
											}
											else
											{
												//把常用联系人缓存放到缓存数据库
												LWFlowUtil.saveFrequentContactsData(ot.getFrequentContacts(), _context);
												String szflag = null;
												EntityBean onepeople = null;
												OrganTreeNode[] nodes = ot.getNodes();
												int _count = 0;
												//把多个处理人的个数存放在计数
												if(nodes != null)
												{
													// Counts user nodes only and remembers the first
													// one. For example, nodes [department, user A] give
													// a count of 1 with A's id, while [user A, user B]
													// give a count of 2.
													for(int i = 0;i < nodes.length;i++)
													{
														if(nodes[i] != null && nodes[i].getOrgObject() != null && nodes[i].getOrgObject() instanceof leapusertable)
														{
															_count++;
															if(1 == _count)
															{
																szflag = ((leapusertable)nodes[i].getOrgObject()).getuserflag();
																onepeople = new EntityBean();
																onepeople.setbeanname("leapusertable");
																onepeople.set("id", ((leapusertable)nodes[i].getOrgObject()).getid());
															}
														}
													}
												}
												// Anything other than exactly one user with a user
												// flag falls back to the send page.
												if(1 != _count || szflag == null || onepeople == null)
												{
													threadCallBack(2, ret,null,null,null,null,null);
													return;
												}
												
												EntityBean[] ebs = new EntityBean[]{onepeople};
												// With no confirmation text the action runs
												// immediately with the single owner. Otherwise a
												// code 3 message shows the confirm dialog.
												if(sendToConfirm == null || "".equals(sendToConfirm))
												{
													remind = getRemind(ret);
													WMBRunningData runData = (clientName != null && !"".equals(clientName))?(WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_DoAction", WMBRunningData.class, null, csid,actionName, null, ebs,remind,noteData,rd.getAttachments()):
													(WMBRunningData)Global.getInstance().call(serviceName, "wmb_DoAction", WMBRunningData.class, null, csid,actionName, null, ebs,remind,noteData,rd.getAttachments());
													threadCallBack(1, runData,null,null,null,null,null);
													return;
												}
												else
												{
													// Carries everything the yes-button thread needs to
													// run wmb_DoAction later.
													threadCallBack(3, ret, csid, actionName, aliasName, ebs, rd.getAttachments());
													return;
												}
												
												
											}
										}
									}
								}
								else
								{
									// An action name was preset. Unless alwaysShowWindow is set,
									// the matching action is looked up and sent directly where
									// possible, and show stays true for every other outcome.
									boolean show = true;//是否需要跳转到表单操作界面
									if(!alwaysShowWindow)
									{
										for(int i = 0;i < actions.length;i++)
										{
											// Null entries are skipped, and only the first action
											// whose name equals actionName is handled.
											if(actions[i] != null && actionName.equals(actions[i].getActionName()))
											{
												String aName = actions[i].getActionName();
												String aliasName = actions[i].getAliasName();
												if(actions[i].isToFinish() || (actions[i].getToSplit() != null && actions[i].getToSplit()))
												{
													// The inherited actionName equals aName here,
													// because the match above required it.
													WMBRunningData runData = (clientName != null && !"".equals(clientName))?(WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_DoAction", WMBRunningData.class, null, csid,actionName, null, null,remind,noteData,rd.getAttachments()):
														(WMBRunningData)Global.getInstance().call(serviceName, "wmb_DoAction", WMBRunningData.class, null, csid,actionName, null, null,remind,noteData,rd.getAttachments());
													threadCallBack(1, runData,null,null,null,null,null);
													return;
												}
												else
												{
													WMBRunningData _runData = (clientName != null && !"".equals(clientName))?(WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_GetNextOwner2", WMBRunningData.class,aName, csid):
															(WMBRunningData)Global.getInstance().call(serviceName, "wmb_GetNextOwner2", WMBRunningData.class, aName, csid);
													if(_runData == null)
													{
														threadCallBack(1, null,null,null,null,null,null);
														return;
													}
	                								//获取树
													OrganizationTree ot = _runData.getOrganizationTree();
													// A missing tree leaves show true, so the send page
													// opens.
													if(ot == null || ot.getNodes() == null)
														show = true;
													else
													{
														//把常用联系人缓存放到缓存数据库
														LWFlowUtil.saveFrequentContactsData(ot.getFrequentContacts(), _context);
														EntityBean onepeople = null;
														OrganTreeNode[] nodes = ot.getNodes();
														int _count = 0;//处理人的个数
														String szflag = null;
														if(nodes != null)
														{
															for(int j = 0;j < nodes.length;j++)
															{
																if(nodes[j] != null && nodes[j].getOrgObject() != null && nodes[j].getOrgObject() instanceof leapusertable)
																{
																	_count++;
																	if(1 == _count)
																	{
																		onepeople = new EntityBean();
																		onepeople.setbeanname("leapusertable");
																		onepeople.set("id", ((leapusertable)nodes[j].getOrgObject()).getid());
																		szflag = ((leapusertable)nodes[j].getOrgObject()).getuserflag();
																	}
																}
															}
														}
														// Only a single candidate user allows a direct send
														// or a confirmation. Zero users or several users
														// leave show true.
														if(1 == _count && onepeople != null && szflag != null)//如果下一个环节处理人只有一个则进入if 开始判断
														{
															show = false;
															if(onLWorkFlowHelpSelectActionListener != null)
															{
																onLWorkFlowHelpSelectActionListener.onSelectAction(actions[i]);
															}
															EntityBean[] ebs = new EntityBean[]{onepeople};
															if(sendToConfirm == null || "".equals(sendToConfirm))
															{
																remind = getRemind(ret);
																WMBRunningData runData = (clientName != null && !"".equals(clientName))?(WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_DoAction", WMBRunningData.class, null, csid,actionName, null,ebs,remind,noteData,rd.getAttachments()):
																		(WMBRunningData)Global.getInstance().call(serviceName, "wmb_DoAction", WMBRunningData.class, null, csid,actionName, null, ebs,remind,noteData,rd.getAttachments());
																threadCallBack(1, runData,null,null,null,null,null);
																return;
															}
															else
															{
																threadCallBack(3, ret, csid, actionName, aliasName, ebs, rd.getAttachments());
																return;
															}
														}
													}
													// Stops after the first matching action. If that
													// action did not lead to a direct send, the code
													// falls through to the send page.
													break;
												}
											}
										}
									}
									if(show)
										threadCallBack(2, ret,null,null,null,null,null);
								}
							}
						}
						else
						{
							// A save that returned null ends the send with type -2 through code 9.
							threadCallBack(9, null,null,null,null,null,null);
							return;
						}
					}
					catch(Exception ex)
					{
						// Any exception during the remote calls is reported as a failed send
						// (sendtype -1).
						threadCallBack(1, null,null,null,null,null,null);
						
					}
					finally
					{
						
					}
				}
			}, "LWorkFlowHelper_DoSend");
			t.start();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	/**
	 * 把当前的工作办理为已阅
	 * @param rd
	 * @category 方法说明：把当前的工作办理为已阅
	 */
	@Override
	public void doRead(final WMBRunningData rd)
	{
		// Marks the current step as read on a worker thread and reports through code 4. No
		// progress dialog is shown.
		try
		{
			if(rd == null)
			{
				doreadFinish(false);
			}
			Thread t = new Thread(new Runnable() {
				@Override
				public void run()
				{
					Boolean isread = false;
					try
					{
						// AsynDoRead returns false when there is no current step or the call
						// fails, so the listener receives false.
						isread =  AsynDoRead(rd);
					}
					catch(Exception ex)
					{
						
					}
					finally
					{
						threadCallBack(4, isread,null,null,null,null,null);
					}
				}
			}, "LWorkFlowHelper_DoRead");
			t.start();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	/**
	 * @category 流程开始接口实现
	 */
	@Override
	public void startFlow(final String businessName,final EntityBean bean,final EntityBean[] childbeans,final opinions[] opinions,final lwfpattachment[] pattachments)
	{
		// Starts a flow for the business on a worker thread and reports the new running data, or
		// null, through code 5. No progress dialog is shown.
		try
		{
			if(businessName == null || "".equals(businessName))
			{
				startFlowFinish(null);
			}
			
			Thread t = new Thread(new Runnable() {
				@Override
				public void run()
				{
					WMBRunningData ret = null;
					try
					{
						ret =  AsynStartFlow(businessName,bean,childbeans,opinions,pattachments);
					}
					catch(Exception ex)
					{
						
					}
					finally
					{
						threadCallBack(5, ret,null,null,null,null,null);
					}
				}
			}, "LWorkFlowHelper_startFlow");
			t.start();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	@Override
	public void getStartData(final String businessName)
	{
		// Loads the data needed to start a flow and reports it, or null, through code 6.
		try
		{
			if(businessName == null || "".equals(businessName))
			{
				getStartDataFinish(null);
			}
			
			Thread t = new Thread(new Runnable() {
				@Override
				public void run()
				{
					WMBRunningData ret = null;
					try
					{
						ret = AsynGetStartData(businessName);
					}
					catch(Exception ex)
					{
						
					}
					finally
					{
						threadCallBack(6, ret,null,null,null,null,null);
					}
				}
			}, "LWorkFlowHelper_getStartData");
			t.start();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	public void getRunningData(final String entryid,final String csid)
	{
		// Loads running data by entry and step id. The result, or null, is reported through code
		// 7.
		try
		{
			if(entryid == null || "".equals(entryid))
			{
				getRunningDataFinish(null);
			}
			
			Thread t = new Thread(new Runnable() {
				@Override
				public void run()
				{
					WMBRunningData ret = null;
					try
					{
						ret = AsynGetRunningData(entryid,csid);
					}
					catch(Exception ex)
					{
						
					}
					finally
					{
						threadCallBack(7, ret,null,null,null,null,null);
					}
				}
			}, "LWorkFlowHelper_getRunningData");
			t.start();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	/**
	 * 连表获取流程运行数据
	 * @param datasource
	 * @param entryid
	 * @param csid
	 * @param catetory
	 */
	@Override
	public void getRunningData(final String datasource,final String entryid,final String csid,final String catetory)
	{
		// Same as the two-argument form, but also sends a data source and a category. It reports
		// through the same code 7 and the same listener.
		try
		{
			if(entryid == null || "".equals(entryid))
			{
				getRunningDataFinish(null);
			}
			
			Thread t = new Thread(new Runnable() {
				@Override
				public void run()
				{
					WMBRunningData ret = null;
					try
					{
						ret = AsynGetRunningData(datasource,entryid,csid,catetory);
					}
					catch(Exception ex)
					{
						
					}
					finally
					{
						threadCallBack(7, ret,null,null,null,null,null);
					}
				}
			}, "LWorkFlowHelper_getRunningData");
			t.start();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	@Override
	public void getSongQianData(final String fid)
	{
		// Loads sign-in data for fid and reports the EntityBeanSet, or null, through code 8.
		try
		{
			if(fid == null || "".equals(fid))
			{
				getSongQianDataFinish(null);
			}
			
			Thread t = new Thread(new Runnable() {
				@Override
				public void run()
				{
					EntityBeanSet ret = null;
					try
					{
						ret = AsynGetSongQianData(fid);
					}
					catch(Exception ex)
					{
						
					}
					finally
					{
						threadCallBack(8, ret,null,null,null,null,null);
					}
				}
			}, "LWorkFlowHelper_getSongQianData");
			t.start();
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}	
	
	

	/**
	 * 保存
	 * @param rd
	 * @return
	 * @category 方法说明：保存
	 */
	private WMBRunningData AsynSave(WMBRunningData rd)
	{
		// Runs on the save or send worker thread. It returns null when rd is null, when rd has no
		// module, or when the remote call throws; in those cases the caller reports a failed save
		// or a send with type -2.
		WMBRunningData runData = null;
		try
		{
			if(rd != null)
			{
				String entryid = rd.getEntry() != null ? rd.getEntry().getEntryId() : null;
				String csid = rd.getCurrentStep() != null ? rd.getCurrentStep().getId() : null;
				WMBModule wb = rd.getModule();
        		if(wb != null)
        		{
        			// The before and after listeners run on the worker thread, around the
        			// wmb_BeanRecord call. If the call throws, the after listener is skipped.
        			if(onLWorkFlowHelperBeforSaveBackgroundThreadListener != null)
        				onLWorkFlowHelperBeforSaveBackgroundThreadListener.onLWorkFlowHelperBeforSave();
        			
        			//返回当前更新的数据
        			WMBRunningData saved = (clientName != null && !"".equals(clientName)) ? (WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_BeanRecord", WMBRunningData.class, entryid,csid,wb.getData(),wb.getChildData(),rd.getOpinions(),rd.getAttachments()):
    				(WMBRunningData)Global.getInstance().call(serviceName, "wmb_BeanRecord", WMBRunningData.class, entryid,csid,wb.getData(),wb.getChildData(),rd.getOpinions(),rd.getAttachments());
    				
        			
        			if(onLWorkFlowHelperAfterSaveBackgroundThreadListener != null)
        				onLWorkFlowHelperAfterSaveBackgroundThreadListener.onLWorkFlowHelperAfterSave();
        			
        			runData = saved;
        		}
			}
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
		return runData;
	}
	
	
	
	/**
	 * 把当前的工作办理为已阅
	 * @param rd
	 * @category 方法说明：把当前的工作办理为已阅
	 */
	private Boolean AsynDoRead(WMBRunningData rd)
	{
		try
		{
			// Without a current step there is no step id to send, so the result is false.
			if(rd != null && rd.getCurrentStep() != null)
        	{
        		if(clientName != null && !"".equals(clientName))
        			return (Boolean)Global.getInstance().callExternal(clientName, "WfHasRead", Boolean.class, rd.getCurrentStep().getId());
        		else
        			return (Boolean)Global.getInstance().call(serviceName, "WfHasRead", Boolean.class, rd.getCurrentStep().getId());
        	}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return false;
	}
	
	
	/**
	 * @param businessName
	 * @param bean
	 * @param childbeans
	 * @param opinions
	 * @param pattachments
	 * @category 方法说明：进行流程的开始操作
	 */
	private WMBRunningData AsynStartFlow(String businessName,EntityBean bean,EntityBean[] childbeans,opinions[] opinions,lwfpattachment[] pattachments)
	{
		WMBRunningData ret = null;
		try
		{
			// Returns the server's running data for the new flow directly. It returns null only
			// when the call throws.
			if(clientName != null && !"".equals(clientName))
				return (WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_StartFlow", WMBRunningData.class, businessName,bean,childbeans,opinions,pattachments);
			else
				return (WMBRunningData)Global.getInstance().call(serviceName, "wmb_StartFlow", WMBRunningData.class, businessName,bean,childbeans,opinions,pattachments);
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return ret;
	}
	
	
	private WMBRunningData AsynGetStartData(String businessName)
	{
		WMBRunningData ret = null;
		try
		{
			if(clientName != null && !"".equals(clientName))
				return (WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_mobile_GetStartData", WMBRunningData.class, businessName);
			else
				return (WMBRunningData)Global.getInstance().call(serviceName, "wmb_mobile_GetStartData", WMBRunningData.class, businessName);
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return ret;
	}
	
	private WMBRunningData AsynGetRunningData(String entryid,String csid)
	{
		WMBRunningData ret = null;
		try
		{
			if(clientName != null && !"".equals(clientName))
				return (WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_GetRunningData", WMBRunningData.class, entryid,csid);
			else
				return (WMBRunningData)Global.getInstance().call(serviceName, "wmb_GetRunningData", WMBRunningData.class, entryid,csid);
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return ret;
	}
	
	
	
	private WMBRunningData AsynGetRunningData(String datasource,String entryid,String csid,String catetory)
	{
		WMBRunningData ret = null;
		try
		{
			if(clientName != null && !"".equals(clientName))
				return (WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_GetRunningData", WMBRunningData.class,datasource, entryid,csid,catetory);
			else
				return (WMBRunningData)Global.getInstance().call(serviceName, "wmb_GetRunningData", WMBRunningData.class, datasource,entryid,csid,catetory);
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return ret;
	}
	
	
	private EntityBeanSet AsynGetSongQianData(String fid)
	{
		EntityBeanSet ret = null;
		try
		{
			// An empty or null fid returns null without calling the server.
			if(fid != null && !"".equals(fid))
			{
				if(clientName != null && !"".equals(clientName))
					return (EntityBeanSet)Global.getInstance().callExternal(clientName, "lbcpfawensq", EntityBeanSet.class, fid);
				else
					return (EntityBeanSet)Global.getInstance().call(serviceName, "lbcpfawensq", EntityBeanSet.class, fid);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		return ret;
	}
	
	@Override
	public void onLWorkFlowViewResult(WMBRunningData runData, int type)
	{
		// Cancel results (type 0 or -1) are replaced with the data saved at the start of send.
		// Other types pass on the view's own data. The phone view and the LinkMan form follow the
		// same rule below.
		sendToFinish(((type == 0 || -1 == type) ? this._oldRunData : runData),type);
	}
	
	
	@Override
	public void onLWorkFlowPhoneViewResult(WMBRunningData runData, int type)
	{
		sendToFinish(((type == 0 || -1 == type) ? this._oldRunData : runData),type);
	}
	
	@Override
	public void onLWorkFlowLinkManFormResult(WMBRunningData runData, int type)
	{
		sendToFinish(((type == 0 || -1 == type) ? this._oldRunData : runData),type);
	}
	
	@Override
	public boolean onLWorkFlowViewNoteSave(String note)
	{
		// With no helper listener the note counts as saved (true). Otherwise the listener's answer
		// is returned to the view.
		if(onLWorkFlowHelperNoteSaveBackgroundThreadListener != null)
			return onLWorkFlowHelperNoteSaveBackgroundThreadListener.onLWorkFlowHelperNoteSave(note);
		return true;
	}
	
	
	@Override
	public boolean onLWorkFlowPhoneViewNoteSave(String note)
	{
		if(onLWorkFlowHelperNoteSaveBackgroundThreadListener != null)
			return onLWorkFlowHelperNoteSaveBackgroundThreadListener.onLWorkFlowHelperNoteSave(note);
		return true;
	}
	
	
	@Override
	public void onLWorkFlowLinkManFormNoteSave(String note)
	{
		// The LinkMan form expects no answer, so the listener's result is ignored.
		if(onLWorkFlowHelperNoteSaveBackgroundThreadListener != null)
			onLWorkFlowHelperNoteSaveBackgroundThreadListener.onLWorkFlowHelperNoteSave(note);
	}
	
	
	@Override
	public void onLAlertCancel(View v)
	{
		try
		{
			// Cancelling the alert ends the send with type 0 and the saved data.
			sendToFinish(_oldRunData,0);
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			
		}
	}
	
	@Override
	public void onLAlertButtonClick(View buttontag, View v)
	{
		try
		{
			if(buttontag != null && v != null)
			{
				// A view id of 1 runs the confirmed action. Any other id ends the send with type 0
				// and the saved data.
				if(1 == v.getId())
				{
					showDialog();
	                Thread thread = new Thread(new Runnable(){
	                    public void run()
	                    {
	                    	WMBRunningData runData = null;
	                    	
	                    	try
	                    	{
            					// Reads _handleData from the worker thread. It relies on the code
            					// 3 payload still being there, and noteData and remind are taken
            					// as they stand at that moment.
            					runData = (clientName != null && !"".equals(clientName))?(WMBRunningData)Global.getInstance().callExternal(clientName, "wmb_DoAction", WMBRunningData.class, null, _handleData.getStepId(),_handleData.getActionName(), null, _handleData.getEBS(),remind,noteData,_handleData.getPattachments()):
	                        				(WMBRunningData)Global.getInstance().call(serviceName, "wmb_DoAction", WMBRunningData.class, null, _handleData.getStepId(),_handleData.getActionName(), null, _handleData.getEBS(),remind,noteData,_handleData.getPattachments());
	                    	}
	                    	catch(Exception ex)
	                    	{
	                    		
	                    	}
	                    	finally
	                    	{
	                    		threadCallBack(1, runData,null,null,null,null,null);
	                    	}
	                    }
	                }, "LWFSendToThread");
	                thread.start();
				}
				else
					sendToFinish(_oldRunData,0);
			}
		}
		catch(Exception ex)
		{
			
		}
		finally
		{
			// Runs in finally, so the alert is dismissed on every path, including the yes path and
			// any exception.
			try
			{
				if(this._alert != null)
				{
					this._alert.cancel();
				}
			}
			catch(Exception el)
			{
				
			}
		}
	}

	/**
	 * Carries one result from a worker thread to handleMessage. Only code 3 messages fill the
	 * step, action, alias, owner and attachment fields; every other code sets only the value.
	 */
	class handleData
	{
		private String _stepId = null;
		private String _actionName = null;
		private String _aliasName = null;
		private EntityBean[] _ebs = null;
		private lwfpattachment[] pattachment = null;
		private Object _value = null;
	
		public handleData(Object value,String stepid,String actionName,String aliasName,EntityBean[] ebs,lwfpattachment[] pattachments)
		{
			this._value = value;
			this._stepId = stepid;
			this._actionName = actionName;
			this._aliasName = aliasName;
			this._ebs = ebs;
			this.pattachment = pattachments;
		}
		
		public lwfpattachment[] getPattachments()
		{
			return pattachment;
		}
		
		public EntityBean[] getEBS()
		{
			return _ebs;
		}
		
		public String getStepId()
		{
			return _stepId;
		}
		
		public String getActionName()
		{
			return _actionName;
		}
		
		public String getAliasName()
		{
			return _aliasName;
		}
		
		public Object getValue()
		{
			return _value;
		}
	}
	
	
	//保存事件监听
	public static interface OnLWorkFlowHelperSaveFinishListener 
	{
		/**
		 * 保存回调处理
		 * @param runData
		 * @category 方法说明：保存回调处理
		 */
		void onLWorkFlowHelperSaveFinish(WMBRunningData runData);
	}
	
	
	//发送事件监听
	public static interface OnLWorkFlowHelperSendFinishListener
	{
		/**
		 * 发送操作回调处理
		 * @param runData
		 * @param sendtype
		 * @category 方法说明：发送操作回调处理
		 */
		void onLWorkFlowHelperSendFinish(WMBRunningData runData,int sendtype);
	}

	
	//阅读完成后的通知
	public static interface OnLWorkFlowHelperDoReadFinishListener
	{
		/**
		 * 已阅处理完成
		 * @param isread
		 * @category 方法说明：已阅处理完成后触发
		 */
		void onLWorkFlowHelperDoReadFinish(boolean isread);
	}
	
	
	//启动流程完成监听回调
	public static interface OnLWorkFlowHelperStartFlowFinishListener
	{
		/**
		 * 流程开始完成监听回调
		 * @param runData
		 * @category 方法说明：流程开始完成后触发
		 */
		void onLWorkFlowHelperStartFlowFinish(WMBRunningData runData);
	}
	
	
	//获取流程启动数据
	public static interface OnLWorkFlowHelperGetStartDataFinishListener
	{
		/**
		 * 获取流程的开始数据
		 * @param runData
		 * @category 方法说明：获取流程的开始数据后触发
		 */
		void onLWorkFlowHelperGetStartDataFinish(WMBRunningData runData);
	}
	
	
	//获取流程运行数据
	public static interface OnLWorkFlowHelperGetRunningDataFinishListener
	{
		/**
		 * 获取流程的运行数据
		 * @param runData
		 * @category 方法说明：获取流程的运行数据后触发
		 */
		void onLWorkFlowHelperGetRunningDataFinish(WMBRunningData runData);
	}
	
	//获取签收数据
	public static interface OnLWorkFlowHelperGetQongQianDataFinishListener
	{
		/**
		 * 获取流程的签收文数据
		 * @param bean
		 * @category 方法说明：获取签收文数据后触发
		 */
		void onLWorkFlowHelperGetQongQianDataFinish(EntityBeanSet bean);
	}
	
	//回调后台工作线程执行保存之前
	public static interface OnLWorkFlowHelperBeforSaveBackgroundThreadListener
	{
		/**
		 * 回调后台工作线程执行保存之前
		 * @category 方法说明：回调后台工作线程执行保存之前
		 */
		boolean onLWorkFlowHelperBeforSave();
	}
	
	
	//回调后台工作线程执行保存之后
	public static interface OnLWorkFlowHelperAfterSaveBackgroundThreadListener
	{
		/**
		 * 回调后台工作线程执行保存之后
		 * @category 方法说明：回调后台工作线程执行保存之后
		 */
		boolean onLWorkFlowHelperAfterSave();
	}
	
	
	//回调后台工作线程执行意见保存
	public static interface OnLWorkFlowHelperNoteSaveBackgroundThreadListener
	{
		/**
		 * 回调后台工作线程执行意见保存
		 * @category 方法说明：回调后台工作线程执行意见保存
		 */
		boolean onLWorkFlowHelperNoteSave(String text);
	}
	
}
