/*
 * Hosts a workflow step view under a title bar that holds a send button, and passes the view's
 * callbacks on to listeners the caller registers. Callers set options and data through the
 * setters, then call init to build the layout and attach the listeners; refresh then pushes those
 * options into the view and gives it either the named next action or the whole running data. A
 * second path saves on a worker thread: doSave runs AsynSave, which calls "wmb_BeanRecord" through
 * an external client or a named service. The result returns on the Handler thread through
 * handleMessage, and initAction then picks the named action from the saved data.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.widget.FormTipsView;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.workflow.send.LSendHelperFather;

/**
 * Acts as the listener for its own title bar, send button and step view, and for the form close
 * message; retEvent attaches and detaches all of these together.
 */
public class LWorkFlowLinkManForm extends LFView implements ILFMsgListener, LWorkFlowLinkManFormTitleView.OnFormTitleViewBackClickListener, View.OnClickListener,LWorkFlowLinkManView.OnLWorkFlowLinkManViewTitleChangeListener,LWorkFlowLinkManView.OnLWorkFlowLinkManViewFormCloseListener,LWorkFlowLinkManView.OnLWorkFlowLinkManViewNoteSaveBackgroundThreadListener,LWorkFlowLinkManView.OnLWorkFlowLinkManViewResultListener,LWorkFlowLinkManView.OnLWorkFlowLinkManViewSendVisibleChangeListener,Handler.Callback,INote
{
	private Context								_context					= null;
	private LinearLayout 						_view						= null;
	private LWorkFlowLinkManFormTitleView 		_titleview 					= null;
	private LinearLayout 						_refreshview 				= null;
	private LBorderLinearLayout 				_sendview 					= null;
	private FormTipsView 						_tipsview 					= null;
	private LWorkFlowLinkManView 				_manview 					= null;
	private WMBRunningData 						_rundata 					= null;
	private lwfpattachment[] 					_attachments				= null;
	private String 								_actionName					= null;
	private String 								_noteString 				= null;
	private String 								_clientName 				= null;
	/**
	 * Service used by AsynSave whenever _clientName is null or empty; setServiceName replaces it.
	 */
	private String 								_serviceName 				= "leap";
	private String								_progressDialogTips			= "数据处理中，请稍候....";
	private String 								_moduleClassPath 			= null;
	/**
	 * Copied into the step view on each refresh; the form itself does not read it otherwise.
	 */
	private int 								_type 						= 0;
	private boolean 							_externalnote				= false;
	private boolean 							_oneManDoSend				= true;
	/**
	 * Read only in init, so it must be set before init: a value of 1 gives the rounded, bordered
	 * 80dp button, and any other value gives the flat 50dp one.
	 */
	private int 								_sendButtonStyle			= 0;
	/**
	 * Created on the first doSave with new Handler(this), so it binds to the Looper of the thread
	 * that calls doSave; that thread needs a Looper, which the UI thread has.
	 */
	private Handler 							_handler 					= null;
	private OnLWorkFlowLinkManFormResultListener 									_resultListener 				= null;
	private OnLWorkFlowLinkManFormNoteSaveBackgroundThreadLinstener 				_notesaveListener 				= null;
	/**
	 * Passed to the step view only when retEvent(true) runs in init, so a listener set after init
	 * does not reach the view.
	 */
	private LSendHelperFather.OnLWorkFlowHelpSelectActionListener 					onLWorkFlowHelpSelectActionListener;
	private OnLWorkFlowLinkManFormBeforSaveListener 								_beforsaveListener 				= null;
	private OnLWorkFlowLinkManFormAfterSaveListener 								_aftersaveListener 				= null;
	
	public LWorkFlowLinkManForm(Context context) 
	{
		super(context);
		this._context = context;
		_clientName = null ;
	}
	public void setOnLWorkFlowHelpSelectActionListener(LSendHelperFather.OnLWorkFlowHelpSelectActionListener onLWorkFlowActionListener){
		this.onLWorkFlowHelpSelectActionListener =onLWorkFlowActionListener;
	}
	/**
	 * Replaces _rundata with the saved data and hands the step view the first next action whose
	 * name equals _actionName. If no view exists, the name is empty, the data is null, or nothing
	 * matches, it shows an error in the tips view instead. Any exception is swallowed.
	 */
	private void initAction(WMBRunningData rundata)
	{
		try 
		{
			this._rundata = rundata;
			if(_manview != null && _actionName != null && !"".equals(_actionName) && _rundata != null)
			{
				WMBAction[] actions = this._rundata.getNextActions();
				if(actions != null && actions.length > 0)
				{
					for(int i=0; i< actions.length; ++i)
					{
						if(this._actionName.equals(actions[i].getActionName()))
						{
							this._manview.setNote(_noteString);
							this._manview.setData(this._rundata, actions[i], _attachments);
							// Returning here stops at the first match and skips the error text
							// below.
							return;
						}
					}
				}
			}
			// no matching action: show an error
			if(_tipsview != null)
			{
				_tipsview.setText("数据错误");
				_tipsview.setVisibility(View.VISIBLE);
			}
		} 
		catch (Exception e) {return;} 
	}
	
	/**
	 * Shows the progress tip, then saves on a worker thread named "LWorkFlowHelper_DoSave".
	 */
	private void doSave(final WMBRunningData rundata)
	{
		if(_handler == null)
		{
			_handler = new Handler(this);
		}
		
		if(_tipsview != null)
		{
			_tipsview.setText("数据处理中，请稍候....");
			_tipsview.setVisibility(View.VISIBLE);
		}
		Thread thread = new Thread(new Runnable()
		{
			public void run() 
			{
				WMBRunningData result = null;
				try 
				{
					result = AsynSave(rundata);
				} 
				catch (Exception e) {return;} 
				finally
				{
					if(_handler != null)
					{
						Message msg = _handler.obtainMessage();
						if(msg != null){
							msg.what = 0;
							msg.obj = result;
							_handler.sendMessage(msg);
						}
					}
					
				}
			}
		},"LWorkFlowHelper_DoSave");
		thread.start();
	}
	
	/**
	 * Runs on the worker thread, so the before-save and after-save listeners are called off the UI
	 * thread. Returns null if runData or its module is null, or if the remote call throws. In the
	 * throw case the after-save listener is skipped because the exception jumps past it.
	 */
	private WMBRunningData AsynSave(WMBRunningData runData)
	{
		WMBRunningData backdata = null;
		if(runData == null){
			
			return null;
		}
		try 
		{
			// Both ids stay null when the entry or the current step is missing, and they are sent
			// that way.
			String entryid = null;
			String currentid = null;
			if(runData.getEntry() != null){
				entryid = runData.getEntry().getEntryId();
			}
			if(runData.getCurrentStep() != null){
				currentid = runData.getCurrentStep().getId();
			}
			WMBModule module = runData.getModule();
			if(module == null){
				
				return null;
			}
			if(_beforsaveListener != null){
				_beforsaveListener.onLWorkFlowLinkManFormBeforSave();
			}
			// A non-empty client name routes the call through callExternal; otherwise it goes to
			// _serviceName, which is "leap" by default.
			if(_clientName != null && !"".equals(_clientName))
			{
				backdata = (WMBRunningData) Global.getInstance().callExternal(_clientName, "wmb_BeanRecord", WMBRunningData.class ,entryid, currentid, module.getData(), module.getChildData(), runData.getOpinions(), runData.getAttachments());
			}
			else
			{
				backdata = (WMBRunningData) Global.getInstance().call(_serviceName, "wmb_BeanRecord", WMBRunningData.class ,entryid, currentid, module.getData(), module.getChildData(), runData.getOpinions(), runData.getAttachments());
			}
			if(_aftersaveListener != null){
				_aftersaveListener.onLWorkFlowLinkManFormAfterSave();
			}
		} 
		catch (Exception e) 
		{
			
		}
		return backdata;
	}
	
	/**
	 * Passing true makes this form the listener for the form message, the title back button, the
	 * send button and every step view callback. Passing false clears all of them. Views that were
	 * not built are skipped by their null checks.
	 */
	private void retEvent(boolean flag)
	{
		try 
		{
			this.addILFMsgListener((flag ? this : null));
			if(this._titleview != null)
			{
				this._titleview.setOnFormTitleViewBackClickListener((flag ? this : null));
			}
			if(this._refreshview != null)
			{
				this._refreshview.setOnClickListener((flag ? this : null));
			}
			if(this._sendview != null)
			{
				this._sendview.setOnClickListener((flag ? this : null));
			}
			if(this._manview != null)
			{
				this._manview.setOnLWorkFlowLinkManViewTitleChangeListener((flag ? this : null));
				this._manview.setOnLWorkFlowLinkManViewFormCloseListener((flag ? this : null));
				this._manview.setOnLWorkFlowLinkManViewNoteSaveBackgroundThreadListener((flag ? this : null));
				this._manview.setOnLWorkFlowLinkManViewResultListener((flag ? this : null));
				this._manview.setOnLWorkFlowLinkManViewSendVisibleChangeListener((flag ? this : null));
				this._manview.setOnLWorkFlowHelpSelectActionListener((flag ? onLWorkFlowHelpSelectActionListener : null));
			}
		} 
		catch (Exception e) {return;} 
	}
	public void setOnLWorkFlowLinkManFormResultListener(OnLWorkFlowLinkManFormResultListener listener){
		this._resultListener = listener;
	}
	/**
	 * Setting a non-null listener sets _externalnote to true, and passing null later does not
	 * reset it to false.
	 */
	public void setOnLWorkFlowLinkManFormNoteSaveBackgroundThreadLinstener(OnLWorkFlowLinkManFormNoteSaveBackgroundThreadLinstener listener){
		this._notesaveListener = listener;
		if(this._notesaveListener != null){
			_externalnote = true;
		}	
	}
	public void setOnLWorkFlowLinkManFormBeforSaveBackgroundThreadListener (OnLWorkFlowLinkManFormBeforSaveListener listener){
		this._beforsaveListener = listener;
	}
	public void setOnLWorkFlowLinkManFormAfterSaveBackgroundThreadListener (OnLWorkFlowLinkManFormAfterSaveListener listener){
		this._aftersaveListener = listener;
	}
	public void setServiceName(String servicename){
		this._serviceName = servicename;
	}
	public void setProgressDialogTips(String tips){
		this._progressDialogTips = tips;
	}
	/**
	 * Has an effect only after init, because the title view is created there.
	 */
	public void setTitleBackgroundColor(int color){
		if(_titleview != null){
			_titleview.setBackgroundColor(color);
		}
	}
	@Override
	public String getNote() 
	{
		if(this._manview != null){
			return this._manview.getNote();
		}
		return null;
	}
	/**
	 * None of the setData overloads touch the view. They take effect on the next refresh. The
	 * shorter overloads leave the fields they don't take unchanged, so an action name set earlier
	 * still applies.
	 */
	public void setData(WMBRunningData rundata){
		this._rundata = rundata;
	}
	public void setData(WMBRunningData rundata,String actionName){
		this._actionName = actionName;
		this._rundata = rundata;
	}
	public void setData(WMBRunningData rundata,String actionName,String notestring){
		this._actionName = actionName;
		this._rundata = rundata;
		this._noteString = notestring;
	}
	public void setData(WMBRunningData rundata,String actionName,String notestring, lwfpattachment[] attachments){
		this._actionName = actionName;
		this._rundata = rundata;
		this._noteString = notestring;
		this._attachments = attachments;
	}
	public void setType(int type){
		this._type = type;
	}
	
	@Override
	public void closeForm(){
		closeForm(false);
	}
	public void setClientName(String name){
		this._clientName = name;
	}
	public void setModuleClassPath(String path){
		this._moduleClassPath = path;
	}
	public void setOneManDoSend(boolean b){
		this._oneManDoSend = b;
	}
	public void setSendButtonStyle(int sendButtonStyle){
		this._sendButtonStyle = sendButtonStyle;
	}
	@Override
	public void refreshByTime() 
	{
		
	}
	@Override
	public void init() 
	{
		try 
		{
			if(_context != null)
			{
				this._view = new LinearLayout(this._context);
				_view.setOrientation(LinearLayout.VERTICAL);
				
				_titleview = new LWorkFlowLinkManFormTitleView(_context);
				_titleview.setTitle("选择步骤");
				LinearLayout rightbody = _titleview.getRigthBody();
				if(rightbody != null)
				{
					rightbody.setOrientation(LinearLayout.HORIZONTAL);
					//发送按钮
					_sendview = new LBorderLinearLayout(_context);
					LinearLayout.LayoutParams wh = null;
					// Sizes scale by density and are truncated to int. At density 1.5, style 1
					// gives 120 by 57 pixels and the other style gives 75 by 57; the side margins
					// are 15 pixels each.
					if(1 == this._sendButtonStyle){
						wh = new LinearLayout.LayoutParams((int)(getDensity()*80),(int)(getDensity()*38));
						_sendview.setFilletRadius(6.0f);
						_sendview.setBackgroundColor(Color.rgb(57, 138, 213));
						_sendview.setBorderColor(Color.rgb(30, 108, 179));
					}else{
						_sendview.setBorderVisibility(false, false, false, false);
						_sendview.setBackgroundColor(Color.parseColor("#239ff4"));
						_sendview.setBorderColor(Color.parseColor("#239ff4"));
						wh = new LinearLayout.LayoutParams((int)(getDensity()*50),(int)(getDensity()*38));
					}
					if(wh != null){
						wh.setMargins((int)(getDensity()*10), 0, (int)(getDensity()*10), 0);
						_sendview.setLayoutParams(wh);
					}
					_sendview.setGravity(Gravity.CENTER);
					// Stays hidden until the step view reports a visibility through
					// onLWorkFlowLinkManViewSendVisibleChange.
					_sendview.setVisibility(View.GONE);
					{
						TextView tv = new TextView(_context);
						tv.getPaint().setFakeBoldText(true);
						tv.setTextSize(UIManager.getInstance().FontSize15);
						tv.setTextColor(Color.WHITE);
						tv.setText("发送");
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						_sendview.addView(tv,params);
					}
					rightbody.addView(_sendview);
				}
				_view.addView(_titleview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				LinearLayout linearLayout = new LinearLayout(_context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
				lp.weight = 1.0f;
				linearLayout.setLayoutParams(lp);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setBackgroundColor(Color.WHITE);
				
				_tipsview = new FormTipsView(_context);
				// Starts hidden; doSave reuses it for the progress text and initAction for the
				// error text.
				_tipsview.setText("数据加载中，请稍候....");
				_tipsview.setVisibility(View.GONE);
				linearLayout.addView(_tipsview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
				this._manview = new LWorkFlowLinkManView(_context);
				linearLayout.addView(_manview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				_view.addView(linearLayout);
			}
			retEvent(true);
		} 
		catch (Exception e) {return;} 
	}
	@Override
	public void OnDestroy() 
	{
		// Destroys the step view before dropping the references, so later callbacks fall through
		// their null checks.
		if(this._manview != null)
		{
			this._manview.OnDestroy();
			this._manview = null;
		}
		this._view = null;
		this._titleview = null;
		this._refreshview = null;
		this._sendview = null;
		this._actionName = null;
		this._rundata = null;
		super.OnDestroy();
	}
	@Override
	public FormParameter getFormParameter() 
	{
		try 
		{
			FormParameter par = new FormParameter();
			par.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			par.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			return par;
		} 
		catch (Exception e) {} 
		return null;
	}
	@Override
	public View getView() 
	{
		return this._view;
	}
	@Override
	public void refresh() 
	{
		if(this._rundata == null || this._manview == null){
			
			return;
		}
		this._manview.setType(this._type);
		this._manview.setClientName(_clientName);
		this._manview.setServiceName(this._serviceName);
		this._manview.setModuleClassPath(this._moduleClassPath);
		this._manview.setProgressDialogTips(this._progressDialogTips);
		this._manview.setOneManDoSend(this._oneManDoSend);
		
		if(_actionName != null && !"".equals(_actionName)) 
		{
			WMBAction[] actions = this._rundata.getNextActions();
			if(actions != null)
			{
				// Unlike initAction, this loop does not stop at a match, so if several actions
				// share the name, each one is set in turn and the last one stays. Actions with a
				// null name are skipped. If nothing matches, the view is not given any data.
				for(int i=0; i< actions.length; ++i)
				{
					if(actions[i].getActionName() == null){
						continue;
					}
					if(actions[i].getActionName().equals(this._actionName))
					{
						this._manview.setNote(_noteString);
						this._manview.setData(this._rundata, actions[i], _attachments);
					}
				}
			}
		}
		else
		{
			// Without an action name, the view gets the whole running data and chooses the step
			// itself.
			this._manview.setNote(_noteString);
			this._manview.setData(this._rundata, _attachments);
		}
	}
	@Override
	public void onClick(View view) 
	{
		try 
		{
			if(view == null || view == this._refreshview){
				
				return;
			}
			if(view == this._sendview)
			{
				// Disabling the button blocks a second send while one is running;
				// onLWorkFlowLinkManViewResult enables it again when the send fails.
				this._sendview.setEnabled(false);
				if(this._manview != null)
				{
					this._manview.send();
				}
				
				return;
			}
		} 
		catch (Exception e) {return;} 
	}
	@Override
	public void onFormTitleViewBackClick(View view) 
	{
		try 
		{
			// OnReturn(0) returning true allows the close; the caller is then told the result
			// (null, 0) before the form closes.
			if(this._manview != null && this._manview.OnReturn(0))
			{
				if(this._resultListener != null)
				{
					this._resultListener.onLWorkFlowLinkManFormResult(null,0);
				}
				this.closeForm(false);
			}
		} 
		catch (Exception e) {return;} 
	}
	@Override
	public Object onLFMsg(int type, Object... obj) 
	{
		if(type == GlobalEventCode.FormClose)
		{
			try 
			{
				if(this._manview != null)
				{
					if(this._manview.OnReturn(1))
					{
						if(this._resultListener != null)
						{
							this._resultListener.onLWorkFlowLinkManFormResult(null,0);
						}
						return true;
					}
					
					return false;
				}
			} 
			catch (Exception e) {} 
		}
		return null;
	}
	@Override
	public void onLWorkFlowLinkManViewTitleChange(String title) 
	{
		try 
		{
			if(this._titleview != null){
				this._titleview.setTitle(title);
			}
		} 
		catch (Exception e) {return;} 
	}
	@Override
	public void onLWorkFlowLinkManViewResult(WMBRunningData rundata,int flag) 
	{
		// A null result or a flag of -1 counts as a failed send and enables the send button again.
		// Every result, including a failed one, is still passed to the listener.
		if(rundata == null || -1 == flag){
			if(_sendview != null){
				_sendview.setEnabled(true);
			}
		}
		if(_resultListener != null){
			_resultListener.onLWorkFlowLinkManFormResult(rundata,flag);
		}
	}
	@Override
	public void onLWorkFlowLinkManViewNoteSave(String text) 
	{
		if(_notesaveListener != null){
			_notesaveListener.onLWorkFlowLinkManFormNoteSave(text);
		}
	}
	@Override
	public void onLWorkFlowLinkManViewFormClose() 
	{
		this.closeForm(false);
	}
	@Override
	public boolean handleMessage(Message msg) 
	{
		try 
		{
			if(this._tipsview != null){
				_tipsview.setVisibility(View.GONE);
			}
			if(msg == null || msg.what != 0){
				
				return false;
			}
			if(msg.obj != null && msg.obj instanceof WMBRunningData)
			{
				initAction((WMBRunningData)msg.obj);
			}
			else
			{
				if(_resultListener != null){
					_resultListener.onLWorkFlowLinkManFormResult(null,-1);
				}
			}
		} 
		catch (Exception ex) {return false;} 
		return false;
	}
	@Override
	public void onLWorkFlowLinkManViewSendVisibleChange(int visible) 
	{
		if(this._sendview != null){
			this._sendview.setVisibility(visible);
		}
	}
	
	/**
	 * FlowState is 0 when the user backs out or the form closes, -1 when a save returns nothing,
	 * and otherwise whatever the step view reports.
	 */
	public interface OnLWorkFlowLinkManFormResultListener
	{
		void onLWorkFlowLinkManFormResult(WMBRunningData rundata,int FlowState);
	}
	/**
	 * Called with the note text from the step view's note-save callback.
	 */
	public interface OnLWorkFlowLinkManFormNoteSaveBackgroundThreadLinstener
	{
		void onLWorkFlowLinkManFormNoteSave(String note);
	}
	/**
	 * Called on the save worker thread just before the remote call.
	 */
	public interface OnLWorkFlowLinkManFormBeforSaveListener
	{
		void onLWorkFlowLinkManFormBeforSave();
	}
	/**
	 * Called on the save worker thread only after the remote call returns without throwing.
	 */
	public interface OnLWorkFlowLinkManFormAfterSaveListener
	{
		void onLWorkFlowLinkManFormAfterSave();
	}
}
