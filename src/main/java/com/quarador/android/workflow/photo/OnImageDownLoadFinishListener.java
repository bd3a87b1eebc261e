/*
 * Callback carrying a loaded bitmap, which may be null, and its path.
 */
package com.quarador.android.workflow.photo;

import android.graphics.Bitmap;

public interface OnImageDownLoadFinishListener{

	public void onFinish(Bitmap bitmap,String path);
}
