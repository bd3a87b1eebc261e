/*
 * Draws a filled circle with a cross on it: two capsule-shaped bars, one horizontal and one
 * vertical, turned 45 degrees around the view centre. The measured size is 80 dp by 80 dp times
 * scale, and the bar thickness is strokeWidth times scale, applied at draw time. None of the
 * setters invalidate, and setBackgroundColor stores the circle color instead of passing it on to
 * View.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LDeleteIcon extends View
{
	private Paint paint = null;
	private RectF rect = null;
	/**
	 * The float density is kept here, so fractional densities are not truncated.
	 */
	private float density = 1.0f;
	private float scale = 1.0f;
	private float baseWidth = 0;
	private float baseHeight = 0;
	private float strokeWidth = 0;
	private int color = 0;
	private int backgroundColor = 0;
	
	
	/**
	 * -------------------------------------------------------------
	 * 圆形背景上的删除（叉号）图标
	 * 
	 * @param context
	 *            上下文对象。 
	 * -------------------------------------------------------------
	 */
	public LDeleteIcon(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		try
		{
			float d = FrameworkManager.getInstance().getDensity();
			density = d;
			strokeWidth = d * 8;
			baseWidth = d * 80;
			baseHeight = d * 80;
			color = Color.WHITE;
			backgroundColor = Color.parseColor("#67ace1");
			paint = new Paint();
			if(paint != null)
			{
				paint.setAntiAlias(true);
			}
			rect = new RectF();
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void setColor(int color)
	{
		this.color = color;
	}
	
	@Override
	public void setBackgroundColor(int backgroundcolor)
	{
		this.backgroundColor = backgroundcolor;
	}
	
	public void setScaleSize(float scaleSize)
	{
		this.scale = scaleSize;
	}
	
	public void setStrokeWidth(float strokewidth)
	{
		this.strokeWidth = strokewidth * density;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			int w = (int)(baseWidth * scale);
			int h = (int)(baseHeight * scale);
			// GONE measures as 0 by 0; any other visibility gets the fixed size, ignoring the
			// measure specs.
			if(getVisibility() == View.GONE)
			{
				setMeasuredDimension(0, 0);
			}
			else
			{
				setMeasuredDimension(w, h);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			float strokewidth = strokeWidth * scale;
			if(canvas != null && paint != null)
			{
				paint.setColor(backgroundColor);
				paint.setStyle(Paint.Style.FILL);
				// The radius is half the width only, so the circle touches the left and right
				// edges.
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
				
				paint.setColor(color);
				canvas.save();
				canvas.rotate(45, getWidth() / 2, getHeight() / 2);
				// Each bar spans the middle half of the view and is strokewidth thick, with a
				// corner radius of half the thickness so the ends are round. At 80 by 80 with an 8
				// px stroke the first bar runs x 20 to 60 and y 36 to 44. The int divisions round
				// down, so a width of 81 also gives 20 to 60.
				rect.set(getWidth() / 4,
						 getHeight() / 2 - strokewidth / 2,
						 getWidth() / 4 * 3,
						 getHeight() / 2 + strokewidth / 2);
				canvas.drawRoundRect(rect, strokewidth / 2, strokewidth / 2, paint);
				rect.set(getWidth() / 2 - strokewidth / 2,
						 getHeight() / 4, 
						 getWidth() / 2 + strokewidth / 2, 
						 getHeight() / 4 * 3);
				canvas.drawRoundRect(rect, strokewidth / 2, strokewidth / 2, paint);
				// Restore undoes the 45-degree rotation for anything drawn on this canvas
				// afterwards.
				canvas.restore();
			}
		}
		catch(Exception e)
		{
			
		}
	}
}
