/*
 * A LinearLayout that runs one hand-off step of a workflow. From the running data it either
 * submits at once, shows a list of next actions to pick from, or shows a send form for one action.
 * A submit calls wmb_DoAction on a worker thread through Global. It uses callExternal when a
 * client name is set and call with the service name otherwise. The result is then posted to a
 * Handler that hides the progress dialog, deletes cached rows for the workflow entry and reports
 * to the result listener. Configure the view before the first setData, because the send view
 * copies several settings only when it is first built.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LWorkFlowLinkManCacheTable;
import com.quarador.android.widget.LProgressDialog;
import com.quarador.android.workflow.send.LSendHelperFather;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

/**
 * The view swaps between its children by clearing itself and adding one full-size child, so
 * getChildAt(0) always tells which screen is showing. The two child views report back through the
 * listener interfaces implemented here.
 */
public class LWorkFlowLinkManView extends LinearLayout implements
		LWorkFlowLinkManActionView.OnLWorkFlowLinkManActionViewItemClickListener, Handler.Callback,
		LWorkFlowLinkManSendView.OnLWorkFlowLinkManSendViewTitleChangeListener,
		LWorkFlowLinkManSendView.OnLWorkFlowLinkManSendViewSendVisibleChangeListener,
		LWorkFlowLinkManSendView.OnLWorkFlowLinkManSendViewCallSendListener
{
	/**
	 * Told which action the user picked from the action list. It fires just before the send form
	 * opens, and only for actions that do not finish or split.
	 */
	private LSendHelperFather.OnLWorkFlowHelpSelectActionListener onLWorkFlowHelpSelectActionListener;
	public void setOnLWorkFlowHelpSelectActionListener(LSendHelperFather.OnLWorkFlowHelpSelectActionListener listener) {
		onLWorkFlowHelpSelectActionListener = listener;
	}

	private Context _context = null;
	private float _density = 1.0f;

	/**
	 * When non-empty, doSend routes through callExternal with this client name. When it is null or
	 * empty, doSend calls _serviceName instead.
	 */
	private String _clientName = null;
	private String _serviceName = "leap";
	private String _moduleClassPath = null;

	private LWorkFlowLinkManActionView _actionview = null;
    private LWorkFlowLinkManSendView _sendview = null;

    private LProgressDialog _pdig = null;
    /**
     * When true, the note is not sent with wmb_DoAction. It goes to _notesaveListener on the
     * worker thread after a non-null result.
     */
    private boolean _externalnote = false;
	private int _type = 0;
	/**
	 * True when setData was given one specific action. OnReturn then lets the caller leave instead
	 * of going back to an action list.
	 */
	private boolean _onlyDoAction = false;
	//流程信息当中，只有一个用户来处理时，为true。 false 为者多个用户中选一个
	private boolean _oneManDoSend = true;
	private WMBRunningData _runData = null;
	/**
	 * Attachments from setData. When non-null they replace the running data's own attachments in
	 * the wmb_DoAction call.
	 */
	private lwfpattachment[] _attachments = null;
	private String _noteString = null;

    /**
     * Created in init with this class as callback. Every finished send posts a message with what 0
     * and the result, which may be null, in obj.
     */
    private Handler _handler = null;
    /**
     * A null or empty text skips the progress dialog entirely during a send.
     */
    private String _progressDialogTips = "数据处理中，请稍候....";

	private OnLWorkFlowLinkManViewTitleChangeListener _titlechangeListener = null;
	/**
	 * Called on the send worker thread, not the thread that owns the view.
	 */
	private OnLWorkFlowLinkManViewNoteSaveBackgroundThreadListener _notesaveListener = null;
	private OnLWorkFlowLinkManViewResultListener _resultListener = null;
	private OnLWorkFlowLinkManViewFormCloseListener _formcloseListener = null;
    private OnLWorkFlowLinkManViewSendVisibleChangeListener _sendvisibleListener = null;

    /**
     * Exceptions from init are swallowed, so the view can exist without a Handler. In that case
     * sends never report back.
     */
    public LWorkFlowLinkManView(Context context)
    {
        super(context);

        try
        {
            _context = context;

            _clientName = null;

            init();
        }
        catch(Exception e)
        {

        }
        finally
        {

        }
    }

	/**
	 * Counts only non-null entries, so {a, null, b} gives 2 and a null array gives 0. setData and
	 * OnReturn base their choices on this count rather than on the array length.
	 */
	private int getNextActionsCount(WMBAction[] actions)
	{
		int count = 0;
		try
		{
			if(actions != null)
			{
				for(int i = 0;i < actions.length;i++)
				{
					if(actions[i] != null)
					{
						count++;
					}
				}
			}
		}
		catch(Exception e)
		{

		}
		finally
		{

		}

		return count;
	}

	/**
	 * Returns the first non-null entry, or null when there is none. With exactly one non-null
	 * action this is that action wherever it sits, for example index 1 of {null, a}.
	 */
	private WMBAction getFirstActions(WMBAction[] actions)
	{
		if(actions != null)
		{
			try
			{
				for(int i = 0;i < actions.length;i++)
				{
					if(actions[i] != null)
					{
						return actions[i];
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

		return null;
	}

	/**
	 * Removes every cache-table row whose workflowid matches the running entry's id. handleMessage
	 * calls it after every completed send, whether or not it succeeded. Exceptions are ignored, so
	 * a database failure leaves the rows in place.
	 */
	private void deleteCache()
	{
		try
		{
			if(_runData != null && _runData.getEntry() != null)
			{
				QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context,LWorkFlowLinkManCacheTable.class);
				if(queryBuilder != null)
				{
					queryBuilder.where().eq("workflowid",_runData.getEntry().getEntryId());

					List<LWorkFlowLinkManCacheTable> caches = LDBHelper.query(_context,LWorkFlowLinkManCacheTable.class,queryBuilder.prepare());
					if(caches != null && caches.size() > 0)
					{
						LDBHelper.delete(_context,LWorkFlowLinkManCacheTable.class,caches);
					}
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
	 * The parameters are final because the worker thread reads them. The progress dialog is built
	 * once, shown modally so it cannot be dismissed by the user, and reused on later sends.
	 */
	private void doSend(final String csid,
						final String actionName,
						final EntityBean actionForm,
						final EntityBean[] owners,
						final Remind remind,
						final String node)
	{
		if(_progressDialogTips != null && !"".equals(_progressDialogTips))
		{
			if(_pdig == null && _context != null)
			{
				_pdig = new LProgressDialog(_context);
				if(_pdig != null)
				{
					_pdig.setText(_progressDialogTips);
					_pdig.setCancelable(false);
					_pdig.setCanceledOnTouchOutside(false);
				}
			}

			if(_pdig != null)
			{
				_pdig.show();
			}
		}

		Thread t = new Thread(new Runnable()
							  {
								  @Override
								  public void run()
								  {
									  WMBRunningData rundata = null;

									  try
									  {
										  // The note goes to the server only when it is non-empty
										  // and external-note mode is off. The attachments fall
										  // back to the running data's own when none were passed
										  // to setData.
										  if(_clientName != null && !("".equals(_clientName)))
										  {
											  rundata =
													  (WMBRunningData) Global.getInstance().callExternal(_clientName,"wmb_DoAction",WMBRunningData.class,
																										 null,
																										 csid,
																										 actionName,
																										 actionForm,
																										 owners,
																										 remind,
																										 (node != null && !("".equals(node)) && !_externalnote) ? node : null,
																										 (_attachments != null) ? _attachments : _runData.getAttachments());
										  }
										  else
										  {
											  rundata = (WMBRunningData) Global.getInstance().call(_serviceName,"wmb_DoAction",WMBRunningData.class,
																								   null,
																								   csid,
																								   actionName,
																								   actionForm,
																								   owners,
																								   remind,
																								   (node != null && !("".equals(node)) && !_externalnote) ? node : null,
																								   (_attachments != null) ? _attachments : _runData.getAttachments());
										  }

										  // The note is handed over only after the server returned
										  // a non-null result, so a failed send never saves it.
										  if(rundata != null && _externalnote &&
												  _notesaveListener != null)
										  {
											  if(node != null && !"".equals(node))
											  {
												  _notesaveListener.onLWorkFlowLinkManViewNoteSave(node);
											  }
										  }
									  }
									  catch(Exception e)

									  {

									  }
									  finally
									  {
										  // Posting from finally means a message arrives even
										  // after an exception, with rundata still null.
										  // handleMessage then reports failure, and the dialog is
										  // always dismissed.
										  if(_handler != null)
										  {
											  Message msg = _handler.obtainMessage();
											  if(msg != null)
											  {
												  msg.what = 0;
												  msg.obj = rundata;

												  _handler.sendMessage(msg);
											  }
										  }
									  }
								  }
							  },"LWFSendToView_wmb_DoAction");
		t.start();
	}

    /**
     * Replaces whatever is shown with one centred grey text that fills the view. It is used for
     * invalid workflow data.
     */
    private void initLogText(String log)
    {
        try
        {
            this.removeAllViews();

            if (_context != null)
            {
                TextView txtlog = new TextView(_context);
                if (txtlog != null)
                {
                    txtlog.setTextSize(UIManager.getInstance().FontSize16);
                    txtlog.setTextColor(Color.parseColor("#969696"));
                    txtlog.setGravity(Gravity.CENTER);
                    txtlog.setText(log);

                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    this.addView(txtlog, layoutParams);
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }

    /**
     * Shows the list of next actions, reusing the same action view on later calls so that going
     * back and forth does not rebuild it.
     */
    private void initActionsView()
    {
		try
		{
            //专门解决，下一步的提交步骤按钮隐藏
            if(_sendvisibleListener != null)
            {
                // The outer send control is hidden because nothing can be sent until an action is
                // chosen. The send view can show it again through
                // onLWorkFlowLinkManSendViewSendVisibleChange.
                _sendvisibleListener.onLWorkFlowLinkManViewSendVisibleChange(View.GONE);
            }

			if(_context != null && _runData != null)
			{
				if(_actionview == null)
				{
					_actionview = new LWorkFlowLinkManActionView(_context);
					if(_actionview != null)
					{
						_actionview.setOnLWorkFlowLinkManActionViewItemClickListener(this);
					}
				}

				if(_actionview != null)
				{
					this.removeAllViews();

					_actionview.setData(_runData.getNextActions());

					LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
					this.addView(_actionview, layoutParams);
				}
			}

            // The title update fires even when no list could be shown because the context or
            // running data is missing.
            if(_titlechangeListener != null)
            {
                _titlechangeListener.onLWorkFlowLinkManViewTitleChange("选择步骤");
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
     * Type, client name, service name and single-user mode are copied only when the send view is
     * first created. Changing them afterwards does not reach an existing send view.
     */
    private void initSendView(boolean autosend,WMBAction action)
    {
		try
		{
			if(_context != null)
			{
				if(_runData != null)
				{
					if(_sendview == null)
					{
						_sendview = new LWorkFlowLinkManSendView(_context);
						if(_sendview != null)
						{
							_sendview.setType(_type);
							_sendview.setClientName(_clientName);
                            _sendview.setServiceName(_serviceName);
                            _sendview.setOneManDoSend(_oneManDoSend);

                            _sendview.setOnLWorkFlowLinkManSendViewTitleChangeListener(this);
                            _sendview.setOnLWorkFlowLinkManSendViewSendVisibleChangeListener(this);
                            _sendview.setOnLWorkFlowLinkManSendViewCallSendListener(this);
						}
					}

					if(_sendview != null)
					{
                        this.removeAllViews();

						// autosend is true when the action was chosen automatically and false when
						// the user picked it from the list. The module path and data are refreshed
						// on every call, and the saved note is passed back in.
						_sendview.setAutoSend(autosend);
						_sendview.setModuleClassPath(_moduleClassPath);
                        _sendview.setData(_runData,action,_externalnote,_noteString);

						LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
						this.addView(_sendview, layoutParams);
					}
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

    private void init()
    {
		try
		{
			this.setOrientation(VERTICAL);

            // The Handler binds to the Looper of the thread running the constructor, so
            // handleMessage runs on that thread.
            _handler = new Handler(this);
		}
		catch(Exception e)
		{

		}
		finally
		{

		}
    }

	public void setOnLWorkFlowLinkManViewTitleChangeListener(OnLWorkFlowLinkManViewTitleChangeListener listener)
	{
		_titlechangeListener = listener;
	}

	public void setOnLWorkFlowLinkManViewNoteSaveBackgroundThreadListener(OnLWorkFlowLinkManViewNoteSaveBackgroundThreadListener listener)
	{
		_notesaveListener = listener;
	}

	public void setOnLWorkFlowLinkManViewResultListener(OnLWorkFlowLinkManViewResultListener listener)
	{
		_resultListener = listener;
	}

	public void setOnLWorkFlowLinkManViewFormCloseListener(OnLWorkFlowLinkManViewFormCloseListener listener)
	{
		_formcloseListener = listener;
	}

    public void setOnLWorkFlowLinkManViewSendVisibleChangeListener(OnLWorkFlowLinkManViewSendVisibleChangeListener listener)
    {
        _sendvisibleListener = listener;
    }

    public void setServiceName(String serviceName)
	{
		_serviceName = serviceName;
	}

	public void setProgressDialogTips(String tips)
	{
		_progressDialogTips = tips;
	}

	public void setModuleClassPath(String classPath)
	{
		_moduleClassPath = classPath;
	}

	public void setType(int type)
	{
		_type = type;
	}

	public void setOneManDoSend(boolean oneManDoSend)
	{
		_oneManDoSend = oneManDoSend;
	}

	public void setExternalNote(boolean externalnote)
	{
		_externalnote = externalnote;
	}
	
	public void setNote(String note)
	{
		_noteString = note;
	}

    /**
     * Refreshes the cached note from the send view when one exists, so the note survives switching
     * screens and destroying the send view.
     */
    public String getNote()
    {
        if(_sendview != null)
        {
           _noteString = _sendview.getNote();
        }

        return _noteString;
    }

	/**
	 * Used when the caller has already chosen the action. A null runData or action shows the error
	 * text.
	 */
	public void setData(WMBRunningData runData,final WMBAction action,lwfpattachment[] attachments)
	{
		try
		{
			if(runData != null && action != null)
			{
				_onlyDoAction = true;

				_runData = runData;
				_attachments = attachments;

				// A finish or split action is submitted straight away with no form, owners, remind
				// or note. Any other action opens the send form with autosend on. A null
				// getToSplit counts as false.
				if(action.isToFinish() || (action.getToSplit() != null && action.getToSplit()))
				{
                    doSend(_runData.getCurrentStep().getId(),
                            action.getActionName(),
                            null,
                            null,
							null,
							null);
                }
				else
				{
                    initSendView(true,action);
				}
			}
			else
			{
				initLogText("流程数据错误");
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
     * Used when the user must choose among actions. Exactly one non-null action is handled like
     * the single-action overload. More than one shows the action list. Zero, or a null array,
     * falls through to the error text.
     */
    public void setData(WMBRunningData runData,lwfpattachment[] attachments)
    {
        try
        {
            if(runData != null)
            {
                _onlyDoAction = false;

				_runData = runData;
				_attachments = attachments;

				String csid = null;
				if(runData.getCurrentStep() != null)
				{
					csid = runData.getCurrentStep().getId();
				}

                if(runData.getNextActions() != null)
                {
                    int acscount = getNextActionsCount(runData.getNextActions());
                    if(1 == acscount)
                    {
                        WMBAction action = getFirstActions(runData.getNextActions());
                        if(action != null)
                        {
                            if(action.isToFinish() || (action.getToSplit() != null && action.getToSplit()))
                            {
                                doSend(csid,
                                        action.getActionName(),
										null,
										null,
										null,
										null);
                            }
                            else
                            {
                                initSendView(true,action);
                            }

							// These returns skip the error text at the end. An action count of 1
							// with no action found cannot occur, because both helpers skip null
							// entries the same way.
							return;
                        }
                    }
                    else if(1 < acscount)
                    {
                        initActionsView();
						return;
                    }
                }
            }

            initLogText("流程数据错误");
        }
        catch(Exception e)
        {

        }
        finally
        {

        }
    }

	/**
	 * Submits only when a send form exists and its check passes. All values for wmb_DoAction are
	 * taken from the form.
	 */
	public void send()
	{
		try
		{
			if(_sendview != null && _sendview.check(true,0L))
			{
				if(_runData != null)
				{
					doSend(_runData.getCurrentStep().getId(),
							_sendview.getActionName(),
							_sendview.getActionForm(),
							_sendview.getOwners(),
							_sendview.getRemind(),
                            _sendview.getNode());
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
	 * Returns true when the caller may leave this screen and false when the view handled the
	 * return itself. Key 0 is the back action. Any other key lets the send form try to consume it
	 * first.
	 */
	public boolean OnReturn(int key)
	{
		try
		{
			if(this.getChildAt(0) != null)
			{
				if(this.getChildAt(0) instanceof LWorkFlowLinkManActionView)
				{
					return true;
				}
				else if(this.getChildAt(0) instanceof LWorkFlowLinkManSendView)
				{
					if(key == 0)
					{
                        if(_sendview != null)
                        {
                            // The note is saved before the form is left so it can be restored when
                            // the form is shown again.
                            _noteString = _sendview.getNote();
                        }

						if(_onlyDoAction)
						{
							return true;
						}
						else
						{
							// With more than one action the user goes back to the list. Otherwise
							// control falls through to the final true and the caller leaves.
							if(_runData != null && getNextActionsCount(_runData.getNextActions()) > 1)
							{
                                initActionsView();
                                return false;
							}
						}
					}
					else
					{
						if(_sendview != null)
						{
							// When the send form's own OnReturn returns false, the form kept the
							// return and this method returns false.
							if(_sendview.OnReturn())
							{
	                            if(_sendview != null)
	                            {
	                                _noteString = _sendview.getNote();
	                            }

								if(_onlyDoAction)
								{
									return true;
								}
								else
								{
									if(_runData != null && getNextActionsCount(_runData.getNextActions()) > 1)
									{
	                                    initActionsView();
									}
									else
									{
										return true;
									}
								}
							}

							// Reached after rebuilding the action list, or when the send form kept
							// the return.
							return false;
						}
					}
				}
			}
		}
		catch(Exception e)
		{

		}
		finally
		{

		}

		return true;
	}

	public void setClientName(String clientname)
	{
		_clientName = clientname;
	}

	/**
	 * Detaching the listeners first keeps the destroyed children from calling back into this view.
	 * _handler is left set, so a send still in flight delivers its result afterwards.
	 */
	public void OnDestroy()
	{
		try
		{
			if(_pdig != null)
			{
				if(_pdig.isShowing())
				{
					_pdig.cancel();
				}

				_pdig = null;
			}

			if(_actionview != null)
			{
				_actionview.setOnLWorkFlowLinkManActionViewItemClickListener(null);
				_actionview.OnDestroy();
				_actionview = null;
			}
			if(_sendview != null)
			{
                _sendview.setOnLWorkFlowLinkManSendViewTitleChangeListener(null);
                _sendview.setOnLWorkFlowLinkManSendViewSendVisibleChangeListener(null);
                _sendview.setOnLWorkFlowLinkManSendViewCallSendListener(null);
                _sendview.OnDestroy();
				_sendview = null;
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
	 * Finds the first next action whose name matches. The empty-name check guards the lookup, and
	 * break stops at that first match. A finish or split action is submitted at once. Any other
	 * action notifies the selection listener and opens the form with autosend off.
	 */
	@Override
	public void onLWorkFlowLinkManActionViewItemClick(View v,final String actionName)
	{
		try
		{
			if(_runData == null || actionName == null || "".equals(actionName))
			{
				return;
			}

			for(int i = 0; i < _runData.getNextActions().length; i++)
			{
				WMBAction wmbacs = _runData.getNextActions()[i];
				if(wmbacs != null)
				{
					if(wmbacs.getActionName().equals(actionName))
					{
						if(wmbacs.isToFinish() || (wmbacs.getToSplit() != null && wmbacs.getToSplit()))
						{
							doSend(_runData.getCurrentStep().getId(),
									actionName,
									null,
									null,
									null,
									null);
						}
						else
						{
                            if(onLWorkFlowHelpSelectActionListener != null){
                                onLWorkFlowHelpSelectActionListener.onSelectAction(wmbacs);
                            }
                            initSendView(false,_runData.getNextActions()[i]);
						}
						break;
					}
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
     * Runs on the Handler's thread. The dialog is closed on every message, and the cache is
     * deleted for every what 0 message.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        try
        {
            if(_pdig != null)
            {
                if(_pdig.isShowing())
                {
                    _pdig.cancel();
                }
            }

            if(msg != null && msg.what == 0)
            {
                deleteCache();

                // On a non-null result the form-close listener runs before the result listener
                // with state 1. On a null result only the result listener runs, with null and -1.
                if(msg.obj != null && (msg.obj instanceof WMBRunningData))
                {
                    if(_formcloseListener != null)
                    {
                        _formcloseListener.onLWorkFlowLinkManViewFormClose();
                    }

                    if(_resultListener != null)
                    {
                        _resultListener.onLWorkFlowLinkManViewResult((WMBRunningData) msg.obj,1);
                    }
                }
                else
                {
                    if(_resultListener != null)
                    {
                        _resultListener.onLWorkFlowLinkManViewResult(null,-1);
                    }
                }
            }
        }
        catch(Exception e)
        {

        }
        finally
        {

        }

        // Returning false tells the Handler that the message was not fully consumed, so it also
        // runs its own handling.
        return false;
    }

    @Override
    public void onLWorkFlowLinkManSendViewTitleChange(String title)
    {
        if(_titlechangeListener != null)
        {
            _titlechangeListener.onLWorkFlowLinkManViewTitleChange(title);
        }
    }

    /**
     * Lets the send form show or hide the outer send control that initActionsView hid.
     */
    @Override
    public void onLWorkFlowLinkManSendViewSendVisibleChange(int visible)
    {
        if(_sendvisibleListener != null)
        {
            _sendvisibleListener.onLWorkFlowLinkManViewSendVisibleChange(visible);
        }
    }

    /**
     * A send started from inside the form takes the same path as a call to send from outside.
     */
    @Override
    public void onLWorkFlowLinkManSendViewCallSend()
    {
        send();
    }

    public static interface OnLWorkFlowLinkManViewTitleChangeListener
	{
		void onLWorkFlowLinkManViewTitleChange(String title);
	}

	/**
	 * The note arrives on the worker thread after a successful send, so an implementation must not
	 * touch views directly.
	 */
	public static interface OnLWorkFlowLinkManViewNoteSaveBackgroundThreadListener
	{
		void onLWorkFlowLinkManViewNoteSave(String note);
	}

	public static interface OnLWorkFlowLinkManViewResultListener
	{
		void onLWorkFlowLinkManViewResult(WMBRunningData result,int state);//1为正常返回数据，-1为异常返回空值
	}

	/**
	 * Fired only after a successful send, just before the result listener.
	 */
	public static interface OnLWorkFlowLinkManViewFormCloseListener
	{
		void onLWorkFlowLinkManViewFormClose();
	}

    /**
     * Receives View visibility constants, such as View.GONE from initActionsView.
     */
    public static interface OnLWorkFlowLinkManViewSendVisibleChangeListener
    {
        void onLWorkFlowLinkManViewSendVisibleChange(int visible);
    }
}
