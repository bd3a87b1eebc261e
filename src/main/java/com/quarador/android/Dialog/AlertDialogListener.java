/*
 * Handler base for AlertDialog controls; cancel forwards to _callback and does nothing until
 * AlertDialog assigns it.
 */
package com.quarador.android.Dialog;

import android.view.View;

/**
 * AlertDailog自定义监听
 */
public abstract class AlertDialogListener {
	public int id = 0;
	// AlertDailog回调
	public IAlertCallBack _callback = null;
	public abstract void onClick(View v);
	/**
	 * 取消
	 */
	public void cancel() {
		if (this._callback != null)
            this._callback.onCancel();
	}
}
