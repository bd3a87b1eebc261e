/*
 * Shows a platform progress dialog from a background thread that runs its own Looper, so the
 * dialog and its handler live on that thread. The setters store settings until show() starts the
 * thread, which builds and shows the dialog while holding lock; show() blocks until that is done.
 * Later progress and cancel requests are posted to the handler, and dismissing the dialog quits
 * the Looper, ending the thread.
 */
package com.quarador.android.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 等待框
 */
public class ProgressDialog implements Runnable {

	private Context context = null;
	private android.app.ProgressDialog progressDialog = null;
	private Object lock = new Object();
	// 目标线程
	private Looper looper = null;
	// 对话框标题
	private String title = "提示";
	private String message = "正在处理中，请稍后....";
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;
	private DialogInterface.OnKeyListener keyListener;
	private int progressStyle = android.app.ProgressDialog.STYLE_SPINNER;

	/**
	 * This setter and the five after it only store a value that run() applies when it builds the
	 * dialog, so a change made after show() reaches only the next show().
	 */
	public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		this.keyListener = onKeyListener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setProgressStyle(int progressStyle) {
		this.progressStyle = progressStyle;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMax(int max) {
		if (this.progressDialog != null)
			this.progressDialog.setMax(max);
	}

	/**
	 * Posts the value to the background handler instead of touching the dialog here. Before the
	 * first show() the handler is null and the value is dropped; the int is boxed and parsed back
	 * from its string form.
	 */
	public void setProgress(int progress) {
		if (this.handler != null) {
			Message msg = handler.obtainMessage();
			if (msg != null) {
				msg.what = pm_setprogress;
				msg.obj = progress;
				handler.sendMessage(msg);
			}
		}
	}

	public ProgressDialog(Context context) {
		this.context = context;
		this.looper = null;
	}

	/**
	 * Whichever thread takes lock first, show() gets past the loop only after run() leaves its
	 * synchronized block, so it returns once the dialog has been shown. Resetting looper first
	 * makes it wait for the new thread.
	 */
	public void show() {
		this.looper = null;
		Thread thread = new Thread(null, this, "DialogBackground");
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
		synchronized (this.lock) {
			while (this.looper == null) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public void dismiss() {
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
	}

	public void cancel() {
		if (this.handler != null)
			this.handler.sendEmptyMessage(pm_cancel);
	}

	public void onDestroy() {

	}

	@Override
	public void run() {
		synchronized (lock) {
			Looper.prepare();
			looper = Looper.myLooper();
			handler = new Handler(new Handler.Callback() {// 创建一个Handler来接收处理消息，它运行在后台线程中
				@Override
				public boolean handleMessage(Message msg) {
					if (msg != null) {
						if (msg.what == pm_dismiss) {
							if (progressDialog != null)
								progressDialog.dismiss();
						} else if (pm_cancel == msg.what) {
							if (progressDialog != null)
								progressDialog.cancel();
						} else if (pm_setprogress == msg.what) {
							progressDialog.setProgress(Integer.valueOf(msg.obj.toString()));
						}
					}
					return false;
				}
			});
			// An instance still held from an earlier show() that was never dismissed is reused and
			// reconfigured.
			if (progressDialog == null)
				progressDialog = new android.app.ProgressDialog(this.context);
			progressDialog.setTitle(title);
			progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			progressDialog.setCancelable(cancelable);
			progressDialog.setOnKeyListener(this.keyListener);
			// Cancelling also dismisses, so both paths end here: the reference is cleared only if
			// it still points to this dialog, and quitting the Looper lets loop() return.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (progressDialog == dialog)
						progressDialog = null;
					Looper.myLooper().quit();
				}
			});
			progressDialog.setProgressStyle(progressStyle);
			progressDialog.setMessage(message);
			progressDialog.show();
			lock.notifyAll();
		}
		// Runs outside the lock and quits when the dialog is dismissed or cancelled, ending the
		// thread.
		Looper.loop();
	}

	private static final int pm_dismiss = 0;
	private static final int pm_cancel = 1;
	private static final int pm_setprogress = 2;
	private Handler handler = null;

}
