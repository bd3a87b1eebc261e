/*
 * Replaces the background with one rounded, stroked GradientDrawable built from the given values
 * and keeps the padding set before.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

/**
 * EditText with a plain background: a fill colour, a stroke and rounded corners.
 */
public class LEditTextView2 extends EditText
{
	public LEditTextView2(Context context)
	{
		super(context);
	}

	/**
	 * 设置背景
	 * @param bgColor 背景颜色
	 * @param strokeWidth 边框宽度(像素)
	 * @param strokeColor 边框颜色
	 * @param radius 圆角半径(像素)
	 */
	public void setQuaradorBack(int bgColor, int strokeWidth, int strokeColor, int radius)
	{
		// Each call creates a new drawable; the int radius is widened to float for
		// setCornerRadius.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(bgColor);
		drawable.setStroke(strokeWidth, strokeColor);
		drawable.setCornerRadius(radius);
		// The padding set before stays, since a GradientDrawable has none of its own.
		int l = getPaddingLeft(), t = getPaddingTop(), r = getPaddingRight(), b = getPaddingBottom();
		setBackgroundDrawable(drawable);
		setPadding(l, t, r, b);
	}
}
