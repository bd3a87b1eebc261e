/*
 * The one hook AlertDialog gives its listeners for cancelling itself.
 */
package com.quarador.android.Dialog;

/**
 * AlertDialogg自定义回调
 */
public interface IAlertCallBack {
	void onCancel();
}
