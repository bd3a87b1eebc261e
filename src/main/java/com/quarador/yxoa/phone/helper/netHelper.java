/*
 * Checks whether the server session is still usable and reports the outcome as NetChange events.
 * Each check runs on a worker thread that asks for user info and, if none comes back, logs in
 * again with the stored credentials. The worker then posts 0 or 1 to a handler. After a first
 * failure the handler clears the session id and retries; after a second failure it reports failure
 * and requests an app restart two seconds later. A check starts from requestNetStatus without a
 * dialog, or from a NetChange -20 event with a progress dialog.
 */
package com.quarador.yxoa.phone.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.GlobalEventCode;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.widget.LProgressDialog;

public class netHelper implements Handler.Callback, ILSMsgListener
{

	private Context					_context		= null;
	private Handler					_handler		= null;
	private String					_leapusername	= null;
	private String					_leappwd		= null;
	private int						_reLoadCount	= 0;
	private boolean					_showdialog		= false;
	private LProgressDialog			_dialog			= null;

	public netHelper(Context context, String username, String pwd)
	{
		_context = context;
		_leapusername = username;
		_leappwd = pwd;
		// The handler is bound to the looper of the constructing thread, so handleMessage and the
		// dialog calls run there. The constructing thread needs a looper.
		_handler = new Handler(this);
		// The instance stays registered for framework messages until onDestroy.
		FrameworkManager.getInstance().addILSMsgListener(this);
	}

	private void snoopServer()
	{
		// The dialog is created once and reused. It cannot be cancelled, so the user waits for the
		// result.
		if (_showdialog)
		{
			if(null == _dialog && null != _context)
			{
				_dialog = new LProgressDialog(_context);
				if(null != _dialog)
				{
					_dialog.setCancelable(false);
					_dialog.setCanceledOnTouchOutside(false);
					_dialog.setText("服务重连中，请稍候....");
				}
			}
			if(null != _dialog)
			{	
				_dialog.show();
			}
		}
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{

				boolean net_status = true;
				try
				{
					// Each attempt counts one reload, also one whose calls throw.
					_reLoadCount++;
					UserInfo userInfo = (UserInfo) Global.getInstance().call("app_getUserInfo", UserInfo.class);

					// A missing user info is treated as a lost session; when a user name is known,
					// it tries to log in again.
					if (null == userInfo || "".equals(userInfo))
					{
						if(null != _leapusername && !"".equals(_leapusername))
						{
							String leapusername = _leapusername;
							String leappwd = "";
							if(null != _leappwd)
							{
								leappwd = _leappwd;
							}
							Integer loginResult = (Integer) Global.getInstance().call("app_login", Integer.class, leapusername, leappwd,
									 "433", "1", null);
							if (null == loginResult || 1 != loginResult)
							{
								net_status = false;
							}
							else
							{
								net_status = true;
							}
						}
						else
						{
							net_status = false;
						}
					}
					else
					{
						net_status = true;
					}
				}
				catch (Exception e)
				{
					// Any exception counts as a failed check and goes through the same retry path
					// as a failed login.
					Handler handler = _handler;
					if(null != handler)
						handler.sendEmptyMessage(0);
					return;
				}
				catch (Throwable e)
				{
					Handler handler = _handler;
					if(null != handler)
						handler.sendEmptyMessage(0);
					// The failure is reported first, then the error is rethrown, which ends the
					// worker thread.
					throw e;
				}

				// _handler is copied to a local because onDestroy may set it to null from another
				// thread. After destroy, the result is dropped.
				Handler handler = _handler;
				if(null == handler)
					return;
				
				if(!net_status)
					handler.sendEmptyMessage(0);
				else
					handler.sendEmptyMessage(1);
			}

		}, "getNetState").start();
	}

	/**
	 * Resets the attempt count, so this silent check gets the full two attempts.
	 */
	public void requestNetStatus()
	{
		_showdialog = false;
		_reLoadCount = 0;
		snoopServer();
	}

	public void onDestroy()
	{
		if(null != _dialog && _dialog.isShowing())
		{
			_dialog.cancel();
			_dialog = null;
		}
		FrameworkManager.getInstance().removeILSMsgListener(this);
		// Messages already queued on the handler, such as a delayed restart, are not removed.
		_handler = null;
		_leapusername = null;
		_leappwd = null;
	}

	private void restart()
	{
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.AppFinish, "restart");
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		try
		{
			if (null == msg)
				return false;
			if (0 == msg.what)
			{
				// 重连两次仍失败，则提示连接失败并稍后重启
				if (2 <= _reLoadCount)
				{
					if(null != _dialog && _dialog.isShowing())
					{
						_dialog.cancel();
					}
					if(null != _context)
						Toast.makeText(_context, "连接服务失败", Toast.LENGTH_SHORT).show();
					FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.NetChange, -22);
					// Message 5 arrives two seconds later and calls restart.
					if(null != _handler)
						_handler.sendEmptyMessageDelayed(5, 2000);
				}
				else
				{
					// Only the session id is cleared before each retry, so the next check starts a
					// new session on the same client and its update and timeout tasks stay.
					Global.getInstance().getClient().setsid(null);
					snoopServer();
				}
			}
			else if (1 == msg.what)
			{
				if(null != _dialog && _dialog.isShowing())
				{
					_dialog.cancel();
				}
				FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.NetChange, -21);
			}
			else if (5 == msg.what)
			{
				restart();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return false;
	}

	@Override
	public Object onLSMsg(int msgId, Object... args)
	{
		try
		{
			// Only a single Integer argument equal to -20 starts a check. That check shows the
			// dialog and resets the attempt count.
			if (msgId == GlobalEventCode.NetChange && args.length == 1 && args[0] instanceof Integer)
			{
				if (-20 == Integer.valueOf(args[0].toString()))
				{
					_showdialog = true;
					_reLoadCount = 0;
					snoopServer();
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return null;
	}
}
