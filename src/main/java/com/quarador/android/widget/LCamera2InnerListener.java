/*
 * Callbacks from the camera control views: take picture, show preview, confirm and close.
 */
package com.quarador.android.widget;

import android.view.View;

public interface LCamera2InnerListener
{
	public void onTakePicture(View v);
	public void onShowPreview(View v);
	public void onConfirm(View v);
	public void onClose(View v);
}
