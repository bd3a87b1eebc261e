/*
 * Outlines a location-pin shape: a half circle across the top of a width-by-width square, a
 * smaller circle at its centre, and two lines from the half circle's ends down to the bottom
 * centre. The view is 80 dp times scaleSize wide and 1.2 times that tall, and the extra height
 * holds the pin's point. The colour and line width come from the setters and are read on the next
 * draw.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

/**
 * 定位图标 相关参数需要从外界做修改
 */
public class LPositionIcon extends View
{
	/*
	 * 画笔
	 */
	private Paint	paint			= null;
	/*
	 * 矩形区域，用来做画图途径
	 */
	private RectF	rect			= null;
	/*
	 * 获得手机屏幕的密度
	 */
	private float	density			= 1.0f;
	/*
	 * 放大的尺寸，相对于原尺寸
	 */
	private float	scaleSize		= 1f;

	/*
	 * 线条的厚度
	 */
	private float	strokeWidth		= 0f;
	/*
	 * 控件的颜色
	 */
	private int		color			= 0;

	/*
	 * 根据系统原有的界定基本大小
	 */
	private float	baseSize		= 0f;

	public LPositionIcon(Context context)
	{
		super(context);
		this.initPaint();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint()
	{
		try
		{
			density = FrameworkManager.getInstance().getDensity();
			baseSize = density * 80;
			this.strokeWidth = 0.8f * density;
			this.color = Color.WHITE;
			paint = new Paint();
			if (this.paint != null)
			{
				this.paint.setAntiAlias(true);
			}
			rect = new RectF();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 设置缩放比例
	 * 
	 * @param scaleSize
	 */
	public void setScaleSize(float scaleSize)
	{
		this.scaleSize = scaleSize;
	}

	/**
	 * 设置颜色
	 * 
	 * @param color
	 */
	public void setColor(int color)
	{
		this.color = color;
	}

	/**
	 * 设置线条厚度
	 * 
	 * @param strokeWidth
	 */
	public void setStrokeWidth(float strokeWidth)
	{
		this.strokeWidth = strokeWidth * density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// 放大尺寸
			int size = (int) (baseSize * scaleSize);
			if (View.GONE == getVisibility())
				setMeasuredDimension(0, 0);
			else
				setMeasuredDimension(size, (int) (size * 1.2f));
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (null == canvas) return;
		try
		{
			if (paint == null) return;
			paint.setColor(this.color);
			paint.setStrokeWidth(this.strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			if (rect != null)
			{
				// Insetting by half the stroke keeps the line inside the view. The bottom uses the
				// width, so the rect is a square.
				rect.left = this.strokeWidth / 2.0f;
				rect.top = this.strokeWidth / 2.0f;
				rect.right = getWidth() - this.strokeWidth / 2.0f;
				rect.bottom = getWidth() - this.strokeWidth / 2.0f;
				// Starting at 180° and sweeping 180° clockwise draws the upper half.
				canvas.drawArc(rect, 180f, 180f, false, this.paint);
				rect.left = this.strokeWidth / 2.0f;
				rect.top = this.strokeWidth / 2.0f;
				rect.right = getWidth() - this.strokeWidth / 2.0f;
				rect.bottom = getWidth() - this.strokeWidth / 2.0f;
				// The inner circle has a quarter-width radius and shares the half circle's centre.
				canvas.drawCircle((getWidth() / 2), getWidth() / 2, getWidth() / 4, this.paint);
			}
			// Both lines start at y = w/2, where the arc ends, and meet at (w/2, h). At 160×192
			// with a 1.6 px stroke they run from (0.8, 80) and (159.2, 80) down to (80, 192).
			canvas.drawLine(this.strokeWidth / 2.0f, getWidth() / 2, (getWidth() / 2), getHeight(), this.paint);
			canvas.drawLine(getWidth() - this.strokeWidth / 2.0f, getWidth() / 2, (getWidth() / 2), getHeight(), this.paint);
		}
		catch (Exception e)
		{
		}
	}
}
