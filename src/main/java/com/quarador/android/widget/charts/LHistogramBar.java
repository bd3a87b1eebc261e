/*
 * Draws a horizontal bar from the left edge whose right end animates linearly from 0 over one
 * second. The numeric label is drawn 5 dp past the bar end and centred vertically. setText stores
 * the label and its pixel bounds. setPercent turns a percent into a target length and starts a
 * ValueAnimator. Each animation frame stores the current length and requests a redraw. A percent
 * set before the view has a width is held until onMeasure supplies one.
 */
package com.quarador.android.widget.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

//类名:LHistogramBar
//功能:直方条
public class LHistogramBar extends View implements ValueAnimator.AnimatorUpdateListener
{

	private String	mText		   = null;
	private Paint	mPaint		   = new Paint();
	private Paint	mPaintText	   = new Paint();
	/**
	 * Created only by setText; setPercent reads its width, so setText must come first.
	 */
	private Rect	mRect;
	private int		mHeight;
	private int		mWidth;
	/**
	 * Current right edge of the bar in pixels, written on each animation frame.
	 */
	private float	mAnimatedValue;
	/**
	 * Zero means nothing is pending.
	 */
	private int		mPendingPercent;

	public LHistogramBar(Context context)
	{
		super(context);
		mPaintText.setTextSize(UIManager.getInstance().FontSize40);
		mPaintText.setColor(Color.parseColor("#666666"));
		mPaint.setTextAlign(Paint.Align.LEFT);
	}

	public void setText(int value)
	{
		mText = "" + value;
		mPaintText.getTextBounds(mText = "" + value, 0, (mText = "" + value).length(), mRect = new Rect());
	}

	public void setPercent(int percent)
	{
		// Values outside 1 to 100 are ignored, so 0 leaves the current bar as it is.
		if(percent > 0 && percent <= 100)
		{
			// Room for three text widths is kept free. For example, width 300, text 20 wide and
			// 50% give 0.5 × 240 = 120. mWidth comes from the last measure; before the first
			// measure the percent is kept and applied once a width is known.
			if(mWidth == 0)
			{
				mPendingPercent = percent;
				return;
			}
			float percentValue = (percent * 1.0f / 100.0f) * (mWidth - mRect.width() * 3);
			ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, percentValue);
			// Each call starts a new animation from 0, so the bar regrows from the left edge.
			valueAnimator.setDuration(1000).start();
			valueAnimator.setInterpolator(new LinearInterpolator());
			// The listener is added after start; updates come on later frames, so no value is
			// missed.
			valueAnimator.addUpdateListener(this);
		}
	}

	public void setColor(int color)
	{
		mPaint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawRect(canvas, mPaint, 0, 0, mAnimatedValue, mHeight);
		if(mText != null)
		{
			drawText(canvas, mAnimatedValue, mText);
		}
	}

	private void drawText(Canvas canvas, float x, String text)
	{
		// The baseline y is (H − bottom + top)/2 − top, which centres the font box: for H = 60,
		// top = −30 and bottom = 8, it gives 11 + 30 = 41.
		canvas.drawText(text, x + Util.dip2px(getContext(), 5), (getMeasuredHeight() - mPaintText.getFontMetricsInt().bottom + mPaintText.getFontMetricsInt().top) / 2 - mPaintText.getFontMetricsInt().top, mPaintText);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The width and height are taken from the specs, not from the measured dimensions.
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		if(mWidth > 0 && mPendingPercent > 0)
		{
			int percent = mPendingPercent;
			// The pending value is cleared first so later measures do not restart the animation.
			mPendingPercent = 0;
			setPercent(percent);
		}
	}

	private void drawRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom)
	{
		canvas.drawRect(new RectF(left, top, right, bottom), paint);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		mAnimatedValue = (float)animation.getAnimatedValue();
		// postInvalidate makes onDraw run again with the new length.
		postInvalidate();
	}

}
