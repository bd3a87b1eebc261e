/*
 * FrameLayout meant to hold one page view and draw a 1 dp light grey outline around its own
 * bounds, on top of whatever the child draws.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.quarador.android.FrameworkManager;

/**
 * 分页页面的外框容器:包裹一个页面视图,并在四周画一条细线
 */
public class LViewPagerOutlineContainer extends FrameLayout
{
	private Paint _paint = null;

	public LViewPagerOutlineContainer(Context context)
	{
		super(context);
		_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		_paint.setStyle(Paint.Style.STROKE);
		_paint.setColor(Color.parseColor("#e1e1e1"));
		_paint.setStrokeWidth(1 * FrameworkManager.getInstance().getDensity());
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The outline is drawn after the children so they cannot cover it.
		super.dispatchDraw(canvas);
		// The rectangle is inset by half the stroke, so the whole line stays inside the view; at
		// density 2.0 the 2 px stroke is centred 1 px in from each edge.
		float half = _paint.getStrokeWidth() / 2.0f;
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, _paint);
	}
}
