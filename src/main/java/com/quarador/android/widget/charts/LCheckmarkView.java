/*
 * Draws a checkmark as an L-shaped stroke rotated −45° about the view centre. initPaint, run on
 * every measure, applies the stored colour and stroke width to the paint and builds the path. The
 * path uses m, half the smaller side: a short vertical arm of length m, then a horizontal arm of
 * length 1.5m. For a 100×100 view, m = 50 and the points are (25,25), (25,75), (100,75).
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.quarador.android.FrameworkManager;

//类名:LCheckmarkView
//功能:对号
public class LCheckmarkView extends View
{
	private Context context     = null;
	private float   density     = 1.0f;
	private Path    path        = null;
	private Paint   paint       = null;
	private int     color       = 0;
	private float   strokeWidth = 0.0f;  //线宽 
	private float   centerX     = 0.0f;
	private float   centerY     = 0.0f;

	public LCheckmarkView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	private void init()
	{
		try
		{
			density = FrameworkManager.getInstance().getDensity();
			paint = new Paint();
			if(paint != null)
			{
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
			}
			path = new Path();
			// Stored here and copied into the paint only in initPaint, so setColor takes effect
			// after the next measure.
			color = Color.parseColor("#8e8e8e");
			strokeWidth = 3f * density;
		}
		catch(Exception e)
		{
		}
		finally
		{

		}
	}

	/** 根据测量尺寸生成绘制路径 */
	private void initPaint()
	{
		try
		{
			//最小边
			int minBian = Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2;
			// These are kept as the rotation pivot used in onDraw.
			centerX = getMeasuredWidth() / 2;
			centerY = getMeasuredHeight() / 2;
			if(paint != null)
			{
				paint.setColor(color);
				paint.setStrokeWidth(strokeWidth);
			}
			if(path != null)
			{
				path.reset();
				path.moveTo(getMeasuredWidth() / 2 - minBian / 2, getMeasuredHeight() / 2 - minBian / 2);
				path.lineTo(getMeasuredWidth() / 2 - minBian / 2, getMeasuredHeight() / 2 + minBian / 2);
				path.lineTo(getMeasuredWidth() / 2 + minBian, getMeasuredHeight() / 2 + minBian / 2);
			}
		}
		catch(Exception e)
		{
		}
		finally
		{

		}
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public void setStrokeWidth(float width)
	{
		// Like setColor, this only stores the value; the paint picks it up on the next measure.
		this.strokeWidth = width * this.density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			super.onDraw(canvas);
			if(canvas != null)
			{
				if(path != null && paint != null)
				{
					// Turning the vertical and horizontal arms by −45° makes the two strokes of
					// the check.
					canvas.rotate(-45.0f, centerX, centerY);
					canvas.drawPath(path, paint);
				}
			}
		}
		catch(Exception e)
		{
		}
		finally
		{

		}
	}

}
