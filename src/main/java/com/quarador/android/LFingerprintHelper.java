/*
 * Runs fingerprint authentication behind a small dialog. requestFingerprint saves the context and
 * asks LPermissionHelper for USE_FINGERPRINT; onPermissionFinish then calls callFingerprint. That
 * checks for hardware, an enrolled fingerprint and a secure keyguard, starts
 * FingerprintManagerCompat.authenticate with the shared CancellationSignal and opens the dialog.
 * The result goes to the single IFingerprinListener: success right away with type 1, errors about
 * a second later through the handler with type -1. The dialog's tipText and icon fields are shared
 * with the authentication callbacks, and cancelling the dialog also cancels the signal.
 */
package com.quarador.android;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.icon.LFingerprintIcon;
import com.quarador.android.widget.LAlert;
import com.quarador.android.widget.LBorderLinearLayout;

public class LFingerprintHelper implements LPermissionHelper.IPermissionListener
{
	private float density = 1.0f;
	private Context context = null;
	private LAlert alert = null;
	private TextView tipText = null;
	private LFingerprintIcon icon = null;
	/**
	 * Created lazily by callFingerprint and set back to null by stopFingerprint, so each new
	 * attempt after a stop gets a fresh signal.
	 */
	private CancellationSignal cancellationSignal = null;
	private IFingerprinListener listener = null;
	private static LFingerprintHelper instance = null;

	public interface IFingerprinListener
	{
		/**
		 * _type is 1 on success and -1 on failure; status is 0 except for errors, where it carries
		 * errMsgId; message is the text shown or the exception message.
		 */
		public void onFingerprinFinish(int _type,int status,String message);
	}
	
	public void setListener(IFingerprinListener l)
	{
		listener = l;
	}
	//释放指纹
	public void stopFingerprint()
	{
		try
		{
			if(null != cancellationSignal)
			{
				if(false == cancellationSignal.isCanceled())
				{
					cancellationSignal.cancel();
				}
				cancellationSignal = null;
			}
		}
		catch(Exception e){}
	}
	//申请指纹权限,完成后启动指纹
	public void requestFingerprint(Context _context)
	{
		if(null != _context)
		{
			try
			{
				// Kept because onPermissionFinish takes no arguments and reuses this context.
				context = _context;
				LPermissionHelper.getInstance().addListener(this);
				LPermissionHelper.getInstance().addPermission("android.permission.USE_FINGERPRINT");
				LPermissionHelper.getInstance().requestPermission(_context);
			}
			catch(Exception e){}
		}
	}
	//判断是否有指纹
	public boolean isFingerprint(Context _context)
	{
		// Returns true only when all four checks pass; a null context, a null service or any
		// exception gives false.
		if(null != _context)
		{
			try
			{
				FingerprintManagerCompat _managerCompat = FingerprintManagerCompat.from(_context);
				if(null != _managerCompat)
				{
					if(true == _managerCompat.isHardwareDetected())
					{
						if(true == _managerCompat.hasEnrolledFingerprints())	//检查是否存在指纹信息
						{
							KeyguardManager _kManager = (KeyguardManager) _context.getSystemService(Context.KEYGUARD_SERVICE);
							if(null != _kManager)
							{
								if(true == _kManager.isKeyguardSecure())	//安全锁是否开启
								{
									return true;
								}
							}
						}
					}
				}
			}
			catch(Exception e){}
		}
		return false;
	}
	//启动指纹
	public void callFingerprint(Context _context)
	{
		if(null != _context)
		{
			try
			{
				if(true == isFingerprint(_context))
				{
					if(null == cancellationSignal)
						cancellationSignal = new CancellationSignal();
					
					FingerprintManagerCompat _managerCompat = FingerprintManagerCompat.from(_context);
					if(null != _managerCompat)
					{
						if(null != cancellationSignal)
						{
							//回调函数中这四个分别对应的是： onAuthenticationError,onAuthenticationHelp,onAuthenticationSucceeded,onAuthenticationFailed
							_managerCompat.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback()
							{
								@Override
								public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result)
								{
									if(null != tipText)
										tipText.setText("指纹验证成功");
									if(null != alert)
										alert.cancel();
									stopFingerprint();
									
									if(null != listener)
									{
										listener.onFingerprinFinish(1, 0, "指纹验证成功");
									}
								}
								
								@Override
								public void onAuthenticationFailed()
								{
									// A rejected finger only changes the tip text; authentication
									// keeps running and the listener is not told.
									if(null != tipText)
										tipText.setText("验证失败,请重试");
								}
								
								@Override
								public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
								{
									if(null != tipText)
										tipText.setText(helpString);
								}
								
								@Override
								public void onAuthenticationError(int errMsgId, CharSequence errString)
								{
									// The signal is stopped first. The error is passed to the
									// handler with a 1000 ms delay, so errString stays visible in
									// the dialog before the handler closes it and notifies the
									// listener.
									try
									{
										//终止指纹
										stopFingerprint();
										
										if(null != tipText)
											tipText.setText(errString);
										if(null != handler)
										{
											Message msg = handler.obtainMessage();
											if(null != msg)
											{
												msg.what = 0;
												msg.arg1 = errMsgId;
												if(null != errString)
													msg.obj = errString.toString();
												handler.sendMessageDelayed(msg, 1000);
											}
										}
									}
									catch(Exception e){}
								}
							}, null);
							// The dialog is built after authenticate has started, so a callback
							// that fires before it exists finds tipText from an earlier dialog or
							// null.
							showFingerprintDialog();
						}
					}
				}
				else
				{
					// Reached when isFingerprint fails, and reported with status 0.
					if(null != listener)
					{
						listener.onFingerprinFinish(-1,0, "未找到指纹模块");
					}
				}
			}
			catch(Exception e)
			{
				if(null != listener)
				{
					listener.onFingerprinFinish(-1,0, e.getMessage());
				}
			}
		}
	}
	
	@Override
	public void onPermissionFinish()
	{
		// The listener is removed before authenticating, so later permission results do not start
		// it again. Whether the permission was granted is left to the checks in callFingerprint.
		LPermissionHelper.getInstance().removeListener(this);
		callFingerprint(context);
	}
	
	//显示指纹验证对话框
	private void showFingerprintDialog()
	{
		try
		{
			if(null != context)
			{
				// Any earlier dialog is closed and replaced, so tipText and icon end up pointing
				// at the new dialog's views.
				if(null != alert)
				{
					if(true == alert.isShowing())
					{
						alert.dismiss();
					}
					alert = null;
				}
				alert = new LAlert(context);
				if(null != alert)
				{
					alert.setWidth(260);
					alert.setHeight(175);
					alert.setCancelable(false);
					alert.setCanceledOnTouchOutside(false);
					alert.setTitleVisibility(View.GONE);
					alert.setFilletRadius(2.0f);
					alert.getBodyView().setOrientation(LinearLayout.VERTICAL);
					alert.getBodyView().removeAllViews();
					// Sizes are in dp and multiplied by density, e.g. at density 2.0 the sides get
					// 40 px and the top and bottom 12 px.
					alert.getBodyView().setPadding((int)(20*density), (int)(6*density), (int)(20*density), (int)(6*density));
					// Runs on every cancel of the dialog, including the Cancel button below: it
					// stops the icon animation and the fingerprint signal.
					alert.setOnCancelListener(new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog)
						{
							if(null != icon)
							{
								icon.stopAnimation();
							}
							
							stopFingerprint();
						}});
					
					LBorderLinearLayout content_container = new LBorderLinearLayout(context);
					// Height 0 with weight 1 lets this container take all height left above the 42
					// dp cancel row.
					LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
					_params.weight = 1.0f;
					content_container.setLayoutParams(_params);
					content_container.setBorderVisibility(false, false, false, true);
					content_container.setStrokeWidth(0.6f);
					content_container.setBorderColor(Color.parseColor("#DDDDDD"));
					content_container.setOrientation(LinearLayout.VERTICAL);
					content_container.setGravity(Gravity.CENTER);
					content_container.setPadding(0, 0, 0, (int)(4*density));
					alert.getBodyView().addView(content_container);
					
					icon = new LFingerprintIcon(context);
					if(null != icon)
					{
						icon.setAnimationEnable(true);
						icon.setScaleSize(0.56f);
						content_container.addView(icon);
					}
					
					tipText = new TextView(context);
					if(null != tipText)
					{
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0,(int)(8*density),0,0);
						tipText.setLayoutParams(layoutParams);
						tipText.setText("请验证指纹");
						tipText.setTextSize(UIManager.getInstance().FontSize15);
						tipText.setTextColor(Color.parseColor("#333333"));
						tipText.setGravity(Gravity.CENTER);
						content_container.addView(tipText);
					}
					//取消
					{
						TextView _t = new TextView(context);
						{
							_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(42*density)));
							_t.setText("取消");
							_t.setGravity(Gravity.CENTER);
							_t.setTextSize(UIManager.getInstance().FontSize18);
							_t.setTextColor(Color.parseColor("#2296E7"));
							alert.getBodyView().addView(_t);
							_t.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									if(null != alert)
										alert.cancel();
								}});
						}
					}
					alert.show();
				}
			}
		}
		catch(Exception e){}
	}
	
	/**
	 * Lazily creates one shared instance; the constructor is public, so separate instances with
	 * their own state are also possible.
	 */
	public static synchronized LFingerprintHelper getInstance()
	{
		if(null == instance)
			instance = new LFingerprintHelper();
		
		return instance;
	}
	
	public LFingerprintHelper()
	{
		// Density is read once here, so dialog sizes use the value FrameworkManager had at
		// construction.
		density = FrameworkManager.getInstance().getDensity();
		// A Handler made without a Looper binds to the constructing thread's looper, so the helper
		// must be built on a thread that has one, such as the main thread.
		handler = new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg)
			{
				try
				{
					if(null != msg)
					{
						// 0 is the only code sent, by onAuthenticationError, with arg1 as the
						// error id and obj as its text.
						if(0 == msg.what)
						{
							if(null != alert)
								alert.cancel();
							if(null != listener)
								listener.onFingerprinFinish(-1, msg.arg1,null != msg.obj ? msg.obj.toString() : null);
						}
					}
				}
				catch(Exception e)
				{}
				return true;
			}});
	}
	
	private Handler handler = null;
}
