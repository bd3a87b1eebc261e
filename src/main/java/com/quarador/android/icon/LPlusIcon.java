/*
 * Draws a filled circle in backgroundColor with a plus sign in color on top; each bar runs from a
 * quarter to three quarters of the view and has rounded ends. The view measures 80 dp times
 * scaleSize on both sides. The setters only store values that onDraw reads on the next draw.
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
 * 添加的小图标
 *
 */
public class LPlusIcon extends View
{
	/*
	 * 画笔
	 */
	private Paint	paint			= null;
	/*
	 * 矩形区域
	 */
	private RectF	rect			= null;
	/*
	 * dp
	 */
	private float	density			= 1.0f;
	/*
	 * 缩放尺寸
	 */
	private float	scaleSize		= 1f;
	/*
	 * 控件的宽
	 */
	private float	baseWidth		= 0f;
	/*
	 * 控件的高
	 */
	private float	baseHeight		= 0f;
	/*
	 * 十字的厚度
	 */
	private float	strokeWidth		= 0f;
	/*
	 * 十字的颜色
	 */
	private int		color			= 0;
	/*
	 * 控件的背景色
	 */
	private int		backgroundColor	= 0;

	public LPlusIcon(Context context)
	{
		super(context);
		initPaint();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint()
	{
		try
		{
			density = FrameworkManager.getInstance().getDensity();
			// Cross thickness of 8 dp, multiplied by scaleSize in onDraw.
			this.strokeWidth = 8f * density;
			baseWidth = baseHeight = density * 80;
			color = Color.WHITE;
			backgroundColor = Color.parseColor("#67ace1");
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
	 * 设置颜色
	 * 
	 * @param color
	 */
	public void setColor(int color)
	{
		this.color = color;
	}

	/**
	 * 指定背景色
	 * 
	 * @param backgroundColor
	 */
	@Override
	public void setBackgroundColor(int backgroundColor)
	{
		// Keeps the colour for onDraw instead of passing it to super, so the View's own background
		// is left unchanged.
		this.backgroundColor = backgroundColor;
	}

	/**
	 * 设置比例
	 * 
	 * @param scaleSize
	 */
	public void setScaleSize(float scaleSize)
	{
		this.scaleSize = scaleSize;
	}

	/**
	 * 十字的厚度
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
			// Example: density 2 and scale 1 give 160×160.
			int width = (int) (baseWidth * scaleSize);
			int height = (int) (baseHeight * scaleSize);
			if (View.GONE == getVisibility())
				setMeasuredDimension(0, 0);
			else
				setMeasuredDimension(width, height);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			// Scaling the thickness keeps the cross in proportion to the view's size.
			float stroke = this.strokeWidth * scaleSize;
			if (canvas == null) return;
			if (null != paint)
			{
				paint.setColor(this.backgroundColor);
				paint.setStyle(Paint.Style.FILL);
				// The radius is half the width, so the circle exactly fills a square view.
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
				// A corner radius of stroke/2 makes the bar ends round. Example: in a 160 px view
				// with stroke 16, the horizontal bar spans 40..120 by 72..88.
				paint.setColor(this.color);
				// 划线
				rect.set(getWidth() / 4, getHeight() / 2 - stroke / 2, getWidth() / 4 * 3, getHeight() / 2 + stroke / 2);
				canvas.drawRoundRect(rect, stroke / 2, stroke / 2, paint);
				rect.set(getWidth() / 2 - stroke / 2, getHeight() / 4, getWidth() / 2 + stroke / 2, getHeight() / 4 * 3);
				canvas.drawRoundRect(rect, stroke / 2, stroke / 2, paint);
			}
		}
		catch (Exception e)
		{
		}
	}
}
