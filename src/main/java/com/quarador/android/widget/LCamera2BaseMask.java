/*
 * Abstract view for a camera mask that reports its border shape (Round or Circle), width, color
 * and corner size, and returns a bitmap made from a given one.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public abstract class LCamera2BaseMask extends View
{
	public static enum Border
	{
		Round,
		Circle
	}

	public LCamera2BaseMask(Context context)
	{
		super(context);

	}

	public abstract Border getBorder();

	public abstract float getBorderWidth();

	public abstract int getBorderColor();

	public abstract float getBorderRoundSize();

	public abstract Bitmap getBitmap(Bitmap bitmap);
}
