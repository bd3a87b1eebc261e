/*
 * Abstract shutter bar for subclasses to fill in. It takes border settings typed by
 * LCamera2ImageView.Border, an enabled flag, preview and confirm visibilities, and a bitmap. It
 * reports take-picture, show-preview and confirm actions, each with the view involved, to the
 * listener passed to setListener.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

public abstract class LCamera2BaseShutter extends LinearLayout
{
	public interface ILCamera2ShutterListener
	{
		void onLCamera2ShutterTakePicture(View v);

		void onLCamera2ShutterShowPreview(View v);

		void onLCamera2ShutterConfirm(View v);
	}

	public LCamera2BaseShutter(Context context) {
		super(context);
	}

	public abstract void setBorder(LCamera2ImageView.Border border);

	public abstract void setBorderWidth(float width);

	public abstract void setBorderColor(int color);

	public abstract void setBorderRoundSize(float round);

	public abstract void setShutterEnable(boolean enable);

	public abstract void setPreviewVisibility(int visibility);

	public abstract void setConfirmVisibility(int visibility);

	public abstract void setBitmap(Bitmap bitmap);

	public abstract Bitmap getBitmap();

	public abstract void setListener(ILCamera2ShutterListener listener);
}
