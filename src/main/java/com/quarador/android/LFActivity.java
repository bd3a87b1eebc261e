/*
 * Hosts a framework of stacked forms inside one Android activity, building a fixed view tree of
 * status bar, network tip bar and content area whose size it keeps reporting to FrameworkManager.
 * A listener registered in onCreate handles framework messages that start the camera, a file
 * chooser or a barcode scan, and onActivityResult turns the returned data into result messages
 * sent back through LSMsgCall. Background client tasks reach the UI thread as Handler messages 0
 * and 1, network callbacks show or hide the tip bar, and the back key closes forms before a
 * two-press exit. Lifecycle methods pair receiver registration, the repeating task timer and
 * framework cleanup.
 */
package com.quarador.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.icon.LRoundIcon;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own Handler.Callback so uiHandler delivers to handleMessage, listens for layout
 * passes on bodyView, and receives network state from LNetHelper as an ILNetListener.
 */
public class LFActivity extends Activity implements Handler.Callback, ViewTreeObserver.OnGlobalLayoutListener, ILNetListener {
	private LinearLayout tipBar = null;
	private LinearLayout statusBar = null;
	private RelativeLayout mainLayout = null;
	private LinearLayout contentLayout = null;
	private LinearLayout bodyView = null;
	private Handler uiHandler = null;
	private int pendingStatus = -1;
	private float density = 1.0f;
	private int widthPixels = 0;
	/**
	 * Starts as the display height, then onGlobalLayout replaces it with the measured mainLayout
	 * height, so later differences against it are reported as window size changes.
	 */
	private int heightPixels = 0;
	private int unusedCounter = 0;
	/**
	 * True between the first and second back press; exitHandler clears it 2000 ms after the first
	 * press, and setReturnKeyExitAPP can preset it so the next press exits at once.
	 */
	protected boolean isExit = false;
	/**
	 * Only when this is set does clearCache remove cached files and logs during onDestroy.
	 */
	private boolean normalExit = false;// 正常退出
	protected int showType = 0;
	private DisplayMetrics displayMetrics = null;
	/**
	 * Holds one of the fixed strings compared in onActivityResult; resetPendingState clears it
	 * together with pendingChooserTag and cameraFilePath before each new camera or chooser launch.
	 */
	private String pendingCallbackName = null;
	private String pendingChooserTag = null;
	/**
	 * Absolute path of the JPEG the camera was asked to write, sent back with the camera result
	 * message.
	 */
	private String cameraFilePath = null;
	/**
	 * When false, the second back press posts an AppFinish message instead of calling finish.
	 */
	private boolean backKeyFinish = true;
	private boolean cleanCookiesOnExit = true;
	private boolean formIndentEnable = true;
	private boolean logEnable = true;
	private boolean netEnable = true;
	private BroadcastReceiver smsSendReceiver = null;
	private BroadcastReceiver smsDeliveredReceiver = null;
	private BroadcastReceiver finishReceiver = null;
	/**
	 * Repeat period in ms for the task timer; zero or less keeps it off, since both
	 * restartTaskTimer and the runnable check it.
	 */
	private long taskInterval = 0;
	private Handler taskHandler = null;
	private ILSTaskListener taskListener = null;
	/**
	 * Calls the task listener, then reposts itself with the same delay, so one posting keeps
	 * ticking until taskInterval drops to zero or onDestroy removes it and nulls taskHandler.
	 */
	private Runnable taskRunnable = new Runnable() {
		public void run() {
			if (taskListener != null) {
				taskListener.OnTask();
			}
			if (taskHandler != null && 0 < taskInterval) {
				taskHandler.postDelayed(this, taskInterval);
			}
		}
	};

	/**
	 * Reached through uiHandler message 0 from the client's update task; any failure building or
	 * showing the form is swallowed.
	 */
	private void showServerUpdateForm() {
		try {
			LServerUpdateForm form = new LServerUpdateForm(this);
			FrameworkManager.getInstance().showForm(this, form, 0);
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * An empty or null moduleName falls back to "Quarador.zxing". Request code 1 is shared with
	 * the camera, so pendingCallbackName is what tells onActivityResult which flow finished.
	 */
	private void startZxingScan(String moduleName, String characterSet) {
		try {
			// Only a null or exactly empty name falls back; a name of spaces is passed on
			// untrimmed.
			String module = moduleName == null || "".equals(moduleName) ? "Quarador.zxing" : moduleName;
			// FrameworkManager resolves the module class from the name, given the capture
			// activity's class name; when it returns null a toast is shown and no scan starts.
			Class<?> moduleClass = FrameworkManager.getInstance().getModuleClass(this, module, null,
					"com.quarador.android.zxing.CaptureActivity");
			if (moduleClass != null) {
				Intent intent = new Intent(this, moduleClass);
				intent.setAction("com.google.zxing.client.android.SCAN");
				// The extra is sent only when it has non-space text, and then trimmed.
				if (characterSet != null && !"".equals(characterSet.trim())) {
					intent.putExtra("CHARACTER_SET", characterSet.trim());
				}
				pendingCallbackName = "OnZxingResult";
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(this, "模块加载失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	private void registerWebService() {
		try {
			// The class is looked up by name and built through its Context constructor; if it is
			// absent, lacks that constructor or does not implement IWebService, nothing is
			// registered under "sys" and the exception is swallowed.
			Class<?> c = Class.forName("com.quarador.android.widget.LWebService");
			if (c != null) {
				Constructor<?> constructor = c.getConstructor(Context.class);
				if (constructor != null) {
					Object o = constructor.newInstance(this);
					if (o != null && (o instanceof IWebService)) {
						FrameworkManager.getInstance().regWebService("sys",
								(IWebService) o);
						o = null;
					}
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	protected void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	protected void setNetEnable(boolean enable) {
		netEnable = enable;
	}

	/**
	 * When show is true the bar is emptied and rebuilt with a red round icon and a single-line
	 * message, so repeated calls replace rather than stack views; when false it is only hidden.
	 */
	private void showNetTip(boolean show, String msg) {
		try {
			if (tipBar != null) {
				if (!show) {
					if (tipBar.getVisibility() != LinearLayout.GONE) {
						tipBar.setVisibility(LinearLayout.GONE);
					}
				} else {
					tipBar.removeAllViews();
					tipBar.setGravity(Gravity.CENTER);
					tipBar.setOrientation(LinearLayout.HORIZONTAL);
					tipBar.setVisibility(LinearLayout.VISIBLE);
					LRoundIcon icon = new LRoundIcon(this);
					icon.setText("!");
					icon.setScaleSize(0.18f);
					icon.setTextColor(Color.WHITE);
					icon.setColor(Color.RED);
					tipBar.addView(icon);
					TextView tv = new TextView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Left gap of 2 dp scaled by density, e.g. density 3.0 gives 6 px.
					params.setMargins((int) (2.0f * density), 0, 0, 0);
					tv.setLayoutParams(params);
					tv.setTextSize(UIManager.getInstance().FontSize14);
					tv.setTextColor(Color.rgb(96, 96, 98));
					tv.setSingleLine();
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setText(msg);
					tipBar.addView(tv);
					icon = null;
					tv = null;
				}
			}
		} catch (Exception ex) {

		} finally {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Runs before super.onCreate so the window's soft input mode is in place before any
			// content view is set.
			adjustSoftInput();
			super.onCreate(savedInstanceState);
			// Passing this makes handleMessage the callback for messages 0 and 1 sent by the
			// client tasks added below.
			uiHandler = new Handler(this);
			// Stored first because it is read back as the statusBar layout height further down.
			FrameworkManager.getInstance().setStatusBarHeight(getBarHeight());
			addILSMsgListener(new ILSMsgListener() {
				public Object onLSMsg(int tag, Object... extras) {
					try {
						// Camera requests need exactly two extras; the second is parsed with
						// Boolean.valueOf on its text, so "true" in any case picks the Camera
						// folder and anything else the system/Camera folder.
						if (GlobalEventCode.Camera == tag && extras != null && 2 == extras.length) {
							// The result message this activity sends under the same Camera tag
							// carries "OnCameraResult" first, so if it reaches this listener it
							// starts no new capture.
							if ("OnCameraCall".equals(extras[0])) {// 拍照
								startCameraCapture(Boolean.valueOf(extras[1].toString()));
							}
						}
						else if (GlobalEventCode.ChooserFile == tag && extras != null && 4 == extras.length) {
							if ("OnFileChooserCall".equals(extras[0])) {// 文件选择
								startFileChooser(extras[1].toString(),
										extras[2].toString(),
										extras[3].toString());
							}
						}
						else if (GlobalEventCode.ZxingRequest == tag) {// 二维码扫描
							// Either extra may be absent; missing values stay null and
							// startZxingScan falls back to its default module.
							String moduleName = null;
							String characterSet = null;
							
							if (extras != null) {
								if (0 < extras.length) {
									moduleName = extras[0].toString();
								}
								if (1 < extras.length) {
									characterSet = extras[1].toString();
								}
							}
							
							startZxingScan(moduleName, characterSet);
						}
					} catch (Exception ex) {

					} finally {

					}

					return null;
				};
			});
			displayMetrics = new DisplayMetrics();
			if (displayMetrics != null) {
				getWindowManager().getDefaultDisplay()
						.getMetrics(displayMetrics);
				// Density converts dp sizes below, e.g. density 2.0 makes the 36 dp tip bar 72 px
				// tall.
				density = displayMetrics.density;
				widthPixels = displayMetrics.widthPixels;
			}
			FrameworkManager.getInstance().setDensity(density);
			FrameworkManager.getInstance().setWinwidth(widthPixels);
			int orientation = getResources().getConfiguration().orientation;
			// A vertical main layout holds the status bar, the tip bar and mainLayout, which holds
			// contentLayout, which holds bodyView; both bars start GONE.
			LinearLayout main = new LinearLayout(this);
			main.setOrientation(LinearLayout.VERTICAL);

			statusBar = new LinearLayout(this);
			if (statusBar != null) {
				statusBar.setBackgroundColor(Color.TRANSPARENT);
				statusBar.setVisibility(LinearLayout.GONE);
				main.addView(statusBar, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, FrameworkManager
								.getInstance().getStatusBarHeight()));
			}

			tipBar = new LinearLayout(this);
			if (tipBar != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (36.0f * density));
				tipBar.setLayoutParams(params);
				tipBar.setOrientation(LinearLayout.HORIZONTAL);
				tipBar.setGravity(Gravity.CENTER);
				tipBar.setBackgroundColor(Color.rgb(255, 238, 238));
				tipBar.setVisibility(LinearLayout.GONE);
				main.addView(tipBar);
			}

			mainLayout = new RelativeLayout(this);
			if (mainLayout != null) {
				contentLayout = new LinearLayout(this);
				if (contentLayout != null) {
					contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					contentLayout.setBackgroundColor(Color.rgb(205, 205, 205));
					mainLayout.addView(contentLayout);

					bodyView = new LinearLayout(this);
					if (bodyView != null) {
						bodyView.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));
						bodyView.setOrientation(LinearLayout.HORIZONTAL);
						bodyView.setBackgroundColor(Color.WHITE);
						contentLayout.addView(bodyView);
						// Drives onGlobalLayout on every layout pass so changes in mainLayout
						// height are reported; onDestroy removes it.
						bodyView.getViewTreeObserver()
								.addOnGlobalLayoutListener(this);
					}
				}
				main.addView(mainLayout, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			}
			setContentView(main);
			FrameworkManager.getInstance().setMainLayout(mainLayout);
			// Full display height at first; the first layout pass replaces it with the real
			// mainLayout height.
			heightPixels = getScreenHeight();
			FrameworkManager.getInstance().setWinheight(heightPixels);
			// These tasks do no UI work themselves; they send messages 0 and 1 to uiHandler, which
			// handleMessage maps to the update form and to onSessionTimeout.
			FrameworkManager.getInstance().getClient()
					.addUpdateTask(new Runnable() {
						public void run() {
							if (uiHandler != null) {
								uiHandler.sendEmptyMessage(0);
							}
						}
					});
			FrameworkManager.getInstance().getClient()
					.addTimeoutTask(new Runnable() {
						public void run() {
							if (uiHandler != null) {
								uiHandler.sendEmptyMessage(1);
							}
						}
					});
			LogHelper.getInstance().init(this);
			// logEnable and netEnable are read only here, so setLogEnable and setNetEnable take
			// effect only when called before this point, e.g. in a subclass onCreate before
			// super.onCreate.
			if (logEnable) {
				LogHelper.getInstance().startErrorCatch();
			}
			
			// 初始化webView
			FrameworkManager.getInstance().initWebView(this, 3);
			// 注册Web服务模块
			registerWebService();
			// The listener is added only when netEnable is set, while onResume and onPause still
			// call start and stop.
			LNetHelper.getInstance().init(this);
			if (netEnable) {
				LNetHelper.getInstance().addListener(this);
				LNetHelper.getInstance().start();
			}
		} catch (Exception ex) {

		} finally {

		}
	}

	/**
	 * Reads the platform's internal status_bar_height dimen id through reflection and converts it
	 * with getDimensionPixelSize; any failure along the way, such as a missing class or field,
	 * falls through to the fixed value 38.
	 */
	public int getBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");

			if (c != null) {
				Object obj = c.newInstance();
				if (obj != null) {
					Field field = c.getField("status_bar_height");

					if (field != null) {
						Object idValue = field.get(obj);
						if (idValue != null) {
							Resources resources = getResources();

							if (resources != null) {
								int resId = Integer.parseInt(idValue.toString());
								return resources.getDimensionPixelSize(resId);
							}
						}
						field = null;
					}

					obj = null;
				}

				c = null;
			}
		} catch (Exception e) {

		} finally {
		}

		return 38;// 不能取到给个默认值
	}

	public void setStatusBarVisibility(int visibility) {
		if (statusBar != null) {
			statusBar.setVisibility(visibility);
		}
	}

	public void setStatusBarBackgroundColor(int color) {
		if (statusBar != null) {
			statusBar.setBackgroundColor(color);
		}
	}

	/**
	 * Returns 0 once displayMetrics has been cleared in onDestroy.
	 */
	private int getScreenHeight() {
		if (displayMetrics != null) {
			return displayMetrics.heightPixels;
		}
		return 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Width and height deltas go to FrameworkManager, e.g. turning from 1080x1920 to
			// 1920x1080 passes +840 and -840, then the new size is stored; a zero width or height
			// skips the report.
			int winWidth = 0;
			int winHeight = 0;

			if (displayMetrics != null) {
				getWindowManager().getDefaultDisplay().getMetrics(
						displayMetrics);
				winWidth = displayMetrics.widthPixels;
				winHeight = getScreenHeight();
			}

			if (winWidth > 0 && winHeight > 0) {
				FrameworkManager.getInstance().changeWinSize(
						winWidth - widthPixels, winHeight - heightPixels);
				widthPixels = winWidth;
				heightPixels = winHeight;
			}

			// In landscape the forms and contentLayout get side padding of half the width-height
			// difference, e.g. (1920-1080)/2 = 420 px on each side; portrait removes it, and
			// restForms runs after either change.
			if (formIndentEnable) {
				int orientation = getResources().getConfiguration().orientation;
				if (Configuration.ORIENTATION_PORTRAIT == orientation) {// 竖屏
					setFormIndent(0, 0, 0, 0);
					if (contentLayout != null) {
						contentLayout.setPadding(0, 0, 0, 0);
					}

					FrameworkManager.getInstance().restForms();
				} else {
					int diff = winWidth - winHeight;

					setFormIndent(diff / 2, 0, diff / 2, 0);

					if (contentLayout != null) {
						contentLayout.setPadding(diff / 2, 0, diff / 2, 0);
					}

					FrameworkManager.getInstance().restForms();
				}
			}

			super.onConfigurationChanged(newConfig);
		} catch (Exception ex) {

		} finally {

		}
	}

	@Override
	protected void onDestroy() {
		// Network monitoring and client tasks stop first, caches are cleared, then the task timer,
		// cookies and framework are released before views and pending state are dropped.
		LNetHelper.getInstance().stop();
		FrameworkManager.getInstance().getClient().cleanTimeoutTask();
		FrameworkManager.getInstance().getClient().cleanUpdateTask();
		// clearCache acts only if normalExit was set, by the second back press or the finish
		// broadcast.
		clearCache();
		cleanMarkCache();
		LDownloadFileProgressManager.getInstance().OnDestroy();

		if (taskHandler != null && taskRunnable != null) {
			taskHandler.removeCallbacks(taskRunnable);
		}

		taskRunnable = null;
		taskHandler = null;

		if (cleanCookiesOnExit) {
			FrameworkManager.getInstance().cleanCookies(this);
		}

		FrameworkManager.getInstance().onDestroy();
		if (bodyView != null) {
			bodyView.getViewTreeObserver().removeGlobalOnLayoutListener(
					this);
		}

		bodyView = null;
		mainLayout = null;
		displayMetrics = null;
		cameraFilePath = null;
		pendingChooserTag = null;
		pendingCallbackName = null;
		super.onDestroy();
	}

	protected LinearLayout getBodyView() {
		return bodyView;
	}

	protected float getDensity() {
		return density;
	}

	protected int getWidthPixels() {
		return widthPixels;
	}

	protected int getHeightPixels() {
		return heightPixels;
	}

	protected void setAppRootDir(String root) {
		FrameworkManager.getInstance().setAppdir(root);
	}

	protected String getAppRootDir() {
		return FrameworkManager.getInstance().getAppdir();
	}

	// 叠加打开form
	protected void showForm(LFView formView, int animType) {
		// Null forms are ignored; each overload passes to FrameworkManager.showForm with animation
		// type 0 unless one is given.
		if (formView == null)
			return;
		FrameworkManager.getInstance().showForm(this, formView, animType);
	}

	protected void showForm(LFView formView) {
		if (formView == null)
			return;
		FrameworkManager.getInstance().showForm(this, formView, 0);
	}

	protected void showForm(LFView formView, boolean touchEventClosed) {
		if (formView == null)
			return;
		// touchEventClosed is stored on the form through setBackKeyClose.
		formView.setBackKeyClose(touchEventClosed);
		FrameworkManager.getInstance().showForm(this, formView, 0);
	}

	// 叠加打开form
	protected void showForm(LFView formView, int animationType,
			boolean touchEventClosed) {
		if (formView == null)
			return;
		formView.setBackKeyClose(touchEventClosed);
		FrameworkManager.getInstance()
				.showForm(this, formView, animationType);
	}

	// 关闭所有form
	protected void closeAllForm() {
		FrameworkManager.getInstance().closeAllForm();
	}

	// 关闭指定form
	protected void closeFormByLevel(int level) {
		FrameworkManager.getInstance().closeForm(level, true);
	}

	// 销毁所有form
	protected void destroyAllForm() {
		FrameworkManager.getInstance().destroyAllForm();
	}

	protected LinearLayout getFormBodyView(int level) {
		return FrameworkManager.getInstance().getFormBodyView(level);
	}

	protected int getFormWidth(int level) {
		return FrameworkManager.getInstance().getFormWidth(level);
	}

	protected int getFormHeight(int level) {
		return FrameworkManager.getInstance().getFormHeight(level);
	}

	protected int getFormBodyHeight(int level) {
		return FrameworkManager.getInstance().getBodyHeight(level);
	}

	protected int getFormBodyWidth(int level) {
		return FrameworkManager.getInstance().getBodyWidth(level);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// The top visible form closes first; otherwise key-back listeners are asked from
				// the last added to the first, stopping at the first that returns true; only if
				// none handles it does the two-press exit run.
				if (FrameworkManager.getInstance().hasVisibleForm()) {
					FrameworkManager.getInstance().closeTopForm();
					return true;
				}

				List<ILKeyBackListener> keyListeners = FrameworkManager
						.getInstance().getKeyBackListeners();
				if (keyListeners != null && keyListeners.size() > 0) {
					boolean result = false;

					for (int i = keyListeners.size() - 1; i >= 0; i--) {// 最后添加的优先级可以高如果被处理了就不要交给其他的处理
						result = keyListeners.get(i).onLKeyBack(keyCode, event);

						if (result) {
							break;
						}
					}

					if (result) {
						return true;
					}
				}

				handleBackExit();
			} catch (Exception ex) {

			} finally {

			}
			return true;
		}

		// Every back press is consumed, so the default finish() never runs. Any other key goes to
		// the default handling.
		return super.onKeyDown(keyCode, event);
	}

	// 退出时清理缓存
	protected void clearCache() {
		if (normalExit) {// 正常退出时才清理缓存
			// File cache goes only if FrameworkManager's clean-on-exit setting is on, while the
			// log removal runs on every normal exit.
			if (FrameworkManager.getInstance().getCleanCacheOnExit(this)) {
				FrameworkManager.getInstance().clearFileCache(this);
			}
			LogHelper.getInstance().removeLog(3);
		}
	}

	/**
	 * 按两次返回键进程退出
	 */
	private void handleBackExit() {
		try {
			// The first press arms exit and schedules exitHandler to clear isExit after 2000 ms; a
			// second press inside that window marks a normal exit, then either finishes or posts
			// AppFinish "appfinish" depending on backKeyFinish.
			if (isExit == false) {
				isExit = true; // 准备退出
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				setNormalExit(true);// 现在是正常退出
				
				if (backKeyFinish) {
					finish();
				} else {
					FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.AppFinish, "appfinish");
				}
			}
		} catch (Exception ex) {

		} finally {

		}
	}

	protected void setReturnKeyExitAPP(boolean exit) {
		this.isExit = exit;
	}

	protected void addILSMsgListener(ILSMsgListener listener) {
		FrameworkManager.getInstance().addILSMsgListener(listener);
	}

	protected void removeILSMsgListener(ILSMsgListener listener) {
		FrameworkManager.getInstance().removeILSMsgListener(listener);
	}

	protected void LSMsgCall(int tag, Object... extras) {
		FrameworkManager.getInstance().LSMsgCall(tag, extras);
	}

	// 设置界面的边距
	protected void setFormMargin(int left, int top, int right, int bottom) {
		FrameworkManager.getInstance().setFormMargin(left, top, right, bottom);
	}

	// 设置界面的内边距
	protected void setFormIndent(int left, int top, int right, int bottom) {
		FrameworkManager.getInstance().setFormIndent(left, top, right, bottom);
	}

	protected boolean hasSimCard() {
		return FrameworkManager.getInstance().hasSimCard(this);
	}
	
	protected void callPhone(String phoneNum) {
		FrameworkManager.getInstance().callPhone(this, phoneNum);
	}

	protected void sendMessage(String hostNumber, String messageContent,
			boolean regenrateDuplicate) {
		FrameworkManager.getInstance().sendMessage(this, hostNumber,
				messageContent, regenrateDuplicate);
	}

	protected void callCamera() {
		FrameworkManager.getInstance().callCamera(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		restartTaskTimer();
		// New receivers are created and registered on every resume and unregistered in onPause,
		// keeping each registration paired.
		smsSendReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Maps the SMS send result code to an LSMsgCall with a success flag and the error
				// constant's name; codes not listed send no message.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					LSMsgCall(-10, true, null);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					LSMsgCall(-10, false, "RESULT_ERROR_GENERIC_FAILURE");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					LSMsgCall(-10, false, "RESULT_ERROR_RADIO_OFF");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					LSMsgCall(-10, false, "RESULT_ERROR_NULL_PDU");
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					LSMsgCall(-10, false, "RESULT_ERROR_NO_SERVICE");
					break;
				}
			}

		};

		smsDeliveredReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Delivery reports are received but produce no message.
				getResultCode();
			}
		};
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Marks a normal exit before finishing so onDestroy runs the clearCache cleanup.
				if (intent != null && "com.quarador.android.finish".equals(intent.getAction())) {
					setNormalExit(true);
					finish();
				}
			}
		};

		registerReceiver(smsDeliveredReceiver, new IntentFilter(
				"com.quarador.sms.delivered"));
		registerReceiver(smsSendReceiver, new IntentFilter(
				"com.quarador.sms.send"));
		registerReceiver(finishReceiver, new IntentFilter("com.quarador.android.finish"));
		LNetHelper.getInstance().start();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (smsSendReceiver != null) {
			unregisterReceiver(smsSendReceiver);
		}
		if (smsDeliveredReceiver != null) {
			unregisterReceiver(smsDeliveredReceiver);
		}
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		LNetHelper.getInstance().stop();
	}

	/**
	 * The photo goes to a UUID-named JPEG under external storage, e.g. app root "app" with logo
	 * true gives app/Camera/<uuid>.jpg, otherwise app/system/Camera/<uuid>.jpg; an empty app root
	 * or a folder that cannot be made starts no camera.
	 */
	private void startCameraCapture(boolean logo) {
		try {
			resetPendingState();
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File cameraPath = null;
			UUID uuid = UUID.randomUUID();
			
			if (uuid != null) {
				String appRoot = FrameworkManager.getInstance().getAppdir();
				
				if (appRoot == null || "".equals(appRoot)) {
					Toast.makeText(this, "无法获取相机目录", Toast.LENGTH_SHORT).show();
					return;
				}

				cameraPath = new File(Environment.getExternalStorageDirectory(), appRoot + (logo ? "/Camera" : "/system/Camera"));
				
				if (!cameraPath.exists()) {
					if (!cameraPath.mkdirs()) {
						Toast.makeText(this, "无法创建临时目录", Toast.LENGTH_SHORT).show();
					}
				}
				
				if (cameraPath.exists()) {
					File file = new File(cameraPath, String.valueOf(uuid) + ".jpg");

					if (file.exists()) {
						file.delete();
					}
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					pendingCallbackName = "OnCameraResult";
					startActivityForResult(cameraIntent, 1);
					// Stored after the launch; onActivityResult runs on the main thread after this
					// method returns, so the path is set by then.
					cameraFilePath = file.getAbsolutePath();
				}
			}
		} catch (Exception ex) {
			// Any failure while building or launching the capture intent shows a toast.
			Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
		} finally {

		}
	}

	private void resetPendingState() {
		pendingChooserTag = null;
		pendingCallbackName = null;
		cameraFilePath = null;
	}

	/**
	 * fixes becomes the MIME type filter for ACTION_GET_CONTENT, the tag waits in
	 * pendingChooserTag for the result message, and request code 3 routes the reply.
	 */
	private void startFileChooser(String title, String fixes, String tag) {
		try {
			resetPendingState();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			pendingCallbackName = "OnFileChooserResult";
			pendingChooserTag = tag;
			intent.setType(fixes);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(intent, title), 3);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {

		} finally {

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			
			// Any denied permission whose rationale should not be shown sends the user to settings
			// and stops; denials that still allow a rationale trigger a new request; an
			// all-granted or empty result finishes the helper.
			if (1 == requestCode) {
				boolean flag = false;
				
				if (grantResults != null) {
					for (int i = 0; i < grantResults.length; i++) {
						if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
							flag = true;
							
							if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
								LPermissionHelper.getInstance().startSettings(this);
								return;
							}
						}
					}
				}
				
				if (flag) {
					LPermissionHelper.getInstance().requestPermission(this);
				} else {
					LPermissionHelper.getInstance().finish();
				}
			}
		} catch (Exception ex) {
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Non-OK results and unmatched flows fall through to resetPendingState and the
			// superclass.
			if (resultCode == RESULT_OK) {
				if (1 == requestCode) {
					if ("OnZxingResult".equals(pendingCallbackName)) {
	                	if (data != null) {
	                		String result = data.getStringExtra("SCAN_RESULT");
	                		
	                		if (result != null) {
	                			String type = data.getStringExtra("BARCODE_FORMAT");
	                			
	                			// Only QR_CODE results are forwarded; other formats drop through
	                			// and clear the pending state.
	                			if ("QR_CODE".equals(type)) {
	                				LSMsgCall(GlobalEventCode.ZxingResult, result);
	                				pendingCallbackName = null;
	                				return;
	                			}
	                		}
	                	}
					}
					else if ("OnCameraResult".equals(pendingCallbackName)) {
						// A SingleMediaScanner is created for the saved file, then the path is
						// sent under the Camera tag.
						new SingleMediaScanner(this, new File(cameraFilePath));
						LSMsgCall(GlobalEventCode.Camera, "OnCameraResult", cameraFilePath);
						pendingCallbackName = null;
						return;
					}
				}

				// No launch in this class uses code 2; its result is forwarded only while no exit
				// is armed.
				if (2 == requestCode) {
					if (!this.isExit) {
						LSMsgCall(GlobalEventCode.Eben_Pdf, "OnPdfByERenEBenResult");
					}
				} else if (3 == requestCode) {
					if ("OnFileChooserResult".equals(pendingCallbackName)) {
						if (data != null && data.getData() != null) {
							
							String result = data.getDataString();
							String filePath = result;
							if (result != null && !"".equals(result)) {
								if (result.startsWith("content://")) {
									String[] proj = { MediaStore.Images.Media.DATA };
									Cursor actualimagecursor = getContentResolver().query(
											data.getData(), proj, null, null,
											null);
									
									if (actualimagecursor != null) {
										try {
											int actual_image_column_index = actualimagecursor
													.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
											actualimagecursor.moveToFirst();
											filePath = actualimagecursor
													.getString(actual_image_column_index);
										} finally {
											actualimagecursor.close();
										}
									}
								} else {
									filePath = data.getData().getPath();
								}
							}
							
							if (filePath != null && !"".equals(filePath)) {
								LSMsgCall(GlobalEventCode.ChooserFile, "OnFileChooserResult", pendingChooserTag, filePath);
							}
							// Returns without reaching resetPendingState, and an empty path sends
							// no message.
							return;
						}
					}
				}
			}

			resetPendingState();
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {

		} finally {

		}
	}

	/**
	 * Reached through uiHandler message 1 from the client's timeout task; subclasses can override
	 * it to react differently.
	 */
	protected void onSessionTimeout() {
		FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.AppFinish, "restart");
	}

	/**
	 * Any message reaching it, in practice the one sent 2000 ms after the first back press,
	 * disarms the exit.
	 */
	private Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	private void cleanMarkCache() {
		try {
			// Cut-off is one month before now; Calendar clamps the day, so March 31 gives the last
			// day of February.
			Calendar ca = Calendar.getInstance();
			if (ca != null) {
				ca.setTime(new Date());
				ca.add(Calendar.MONTH, -1);
				FrameworkManager.getInstance().cleanMarkCacheBefore(this, ca.getTime());
				ca = null;
			}
		} catch (Exception ex) {

		} finally {

		}
	}

	/**
	 * Reports the change in mainLayout height against the last known height, e.g. 1800 to 1100
	 * passes -700, then stores the new height; the width delta is always 0 here.
	 */
	public void onGlobalLayout() {
		try {
			if (mainLayout != null) {
				FrameworkManager.getInstance().changeWinSize(
						0,
						mainLayout.getHeight() - heightPixels);
				heightPixels = mainLayout.getHeight();
				FrameworkManager.getInstance().setWinheight(heightPixels);
			}
		} catch (Exception ex) {

		} finally {

		}
	}

	/**
	 * Kept both locally for clearCache and in FrameworkManager.
	 */
	protected void setNormalExit(boolean normalExit) {
		this.normalExit = normalExit;
		FrameworkManager.getInstance().setNormalExit(normalExit);
	}

	/**
	 * Returns true for every message, including ones with other what values.
	 */
	public boolean handleMessage(Message msg) {
		if (msg != null) {
			try {
				if (msg.what == 0) {
					showServerUpdateForm();
				} else if (1 == msg.what) {
					onSessionTimeout();
				}
			} catch (Exception ex) {

			} finally {

			}
		}

		return true;
	}

	/**
	 * Only stores the values; the timer starts at the next onResume through restartTaskTimer, and
	 * an interval of 0 or less leaves it off.
	 */
	protected void setILSTaskListener(ILSTaskListener taskListener, long interval) {
		taskInterval = interval;
		this.taskListener = taskListener;
	}

	/**
	 * Removing pending callbacks before posting keeps a single chain of the runnable across
	 * repeated resumes.
	 */
	private void restartTaskTimer() {
		try {
			if (0 < taskInterval && taskListener != null) {
				if (taskHandler == null) {
					taskHandler = new Handler();
				}

				if (taskHandler != null) {
					taskHandler.removeCallbacks(taskRunnable);
					taskHandler.postDelayed(taskRunnable, taskInterval);
				}
			}
		} catch (Exception ex) {

		} finally {

		}
	}

	private void adjustSoftInput() {
		try {
			getWindow().setSoftInputMode(33 | 2);
		} catch (Exception ex) {

		} finally {

		}
	}

	/**
	 * Read on each configuration change, so it can be toggled at any time.
	 */
	protected void setFormIndentEnable(boolean indentEnable) {
		formIndentEnable = indentEnable;
	}

	protected void setCleanCookiesOnExit(boolean cleanCookiesOnExit) {
		this.cleanCookiesOnExit = cleanCookiesOnExit;
	}

	protected void setBackKeyFinish(boolean backKeyFinish) {
		this.backKeyFinish = backKeyFinish;
	}

	public void onLNetStateChanged(int type, int state) {
		try {
			// State 0 shows the offline tip, 1 hides it, and other states leave the bar unchanged.
			if (state == 0) {
				showNetTip(true, "网络连接不可用");
			} else if (1 == state) {
				showNetTip(false, null);
			}
		} catch (Exception ex) {

		} finally {

		}
	}

	public void onLNetSignalLevelChanged(int type, int level) {
		try {
			// A level of 1 or less shows the weak-signal tip; any higher level hides the bar,
			// including an offline tip shown earlier.
			if (1 >= level) {
				showNetTip(true, "网络信号较差");
			} else {
				showNetTip(false, null);
			}
		} catch (Exception ex) {

		} finally {

		}
	}
}
