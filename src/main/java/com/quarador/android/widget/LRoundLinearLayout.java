/*
 * LinearLayout that paints its background itself as a filled, anti-aliased rounded rectangle. It
 * keeps the real view background transparent and stores the colour passed to setBackgroundColor.
 * onDraw then paints the rounded shape before the layout draws its children.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;

/**
 * 圆角矩形背景的线性布局
 */
public class LRoundLinearLayout extends LinearLayout {

	private float     density       = 1.0f;
	private int       color         = Color.TRANSPARENT;
	/** 圆角半径,默认6dp */
	private float     radius        = 6.0f;
	private Paint     paint         = null;
	private RectF     rect          = null;

	public LRoundLinearLayout(Context context) {
		super(context);

		init();
	}

	private void init() {
		try {
			density = FrameworkManager.getInstance().getDensity();
			// The radius is 6 dp in pixels; for example, at density 3.0 the corners have a radius
			// of 18 px.
			radius = 6.0f * density;
			// The call goes through super on purpose: the overridden setBackgroundColor below
			// would only store the colour and leave the default background in place.
			super.setBackgroundColor(Color.TRANSPARENT);
			// A LinearLayout skips onDraw unless this is cleared.
			setWillNotDraw(false);

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			rect = new RectF();
		} catch (Exception e) {
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// The colour fills the rounded rectangle drawn in onDraw; the real background stays
		// transparent.
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (paint != null && canvas != null) {
				paint.setColor(color);
				// The rectangle is rebuilt from the current size on every draw, so resizing needs
				// no extra bookkeeping.
				rect.set(0, 0, getWidth(), getHeight());
				canvas.drawRoundRect(rect, radius, radius, paint);
			}
		} catch (Exception e) {
		}
		// The rounded fill is painted first, so whatever the superclass and the children draw
		// lands on top of it.
		super.onDraw(canvas);
	}
}
