/*
 * A square View that draws a check mark, optionally over a circle, styled by the integer check
 * state: 0 draws an outlined circle, 1 draws a dashed outlined circle and 2 draws a filled one.
 * Sizes are derived from the framework density once, in the constructor. onDraw reads the colors
 * and flags on every pass, but only the two setChecked overloads call invalidate, so the other
 * setters show up at the next redraw or layout.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.quarador.android.FrameworkManager;

/**
 * 复选图标
 */
public class LCheckIcon extends View
{
	/**
	 * The float density is kept, so a density of 1.5 scales every size below by 1.5.
	 */
	private float density = 1;
	private Paint paint = null;
	private RectF rect = null;
	private PathEffect dashEffect = null;
	private int uncheckedColor = Color.rgb(0xe9, 0xe9, 0xe9);
	private int checkedBackgroundColor = Color.rgb(0x22, 0x96, 0xe7);
	private int checkedColor = Color.WHITE;
	private float strokeWidth = 0;
	private float circleStrokeWidth = 0;
	/**
	 * Values 0 and 1 draw the mark in the unchecked color; any other value draws it in the checked
	 * color, though only 2 fills the circle.
	 */
	private int checkState = 0;
	private float cornerRadius = 0;
	private float baseSize = 0;
	private float scale = 1;
	private boolean drawCircle = true;
	
	/**
	 * -------------------------------------------------------------
	 * 复选图标;
	 * 
	 * @param context 上下文对象。 
	 * -------------------------------------------------------------
	 */
	public LCheckIcon(Context context)
	{
		super(context);
		
		density = FrameworkManager.getInstance().getDensity(); 
		baseSize = density * 80;
		strokeWidth = density * 2; 
		circleStrokeWidth = density * 1;
		
		cornerRadius = density * 0.6f;
		
		paint = new Paint();
		rect = new RectF();
		float[] intervals = new float[4];
		intervals[0] = density * 0.8f;
		intervals[1] = density * 1;
		intervals[2] = density * 0.8f;
		intervals[3] = density * 1;
		dashEffect = new DashPathEffect(intervals, 0);
	}
	
	public void setCheckedBackgroundColor(int color)
	{
		checkedBackgroundColor = color;
	}
	
	public void setCheckedColor(int color)
	{
		checkedColor = color;
	}
	
	public void setUnCheckedColor(int color)
	{
		uncheckedColor = color;
	}

	public void setDrawcircle(boolean b)
	{
		drawCircle = b;
	}
	
	public int getChecked()
	{
		return checkState;
	}
	
	public void setChecked(int state)
	{
		checkState = state;
		invalidate();
	}
	
	public boolean isChecked()
	{
		return 2 == checkState;
	}
	
	public void setChecked(boolean checked)
	{
		checkState = checked ? 2 : 0;
		invalidate();
	}
	
	public void setScaleSize(float scaleSize)
	{
		scale = scaleSize;
	}
	
	/**
	 * Takes a value in dp and multiplies it by the density.
	 */
	public void setStrokeWidth(float strokewidth)
	{
		strokeWidth = strokewidth * density;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// INVISIBLE and GONE keep the size from super.onMeasure; otherwise the side is
			// baseSize times scale, e.g. 80 at density 1 and scale 1, whatever the measure specs
			// allow.
			if(getVisibility() == View.VISIBLE)
			{
				int size = (int)(baseSize * scale);
				setMeasuredDimension(size, size);
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			if(canvas == null || paint == null)
			{
				return;
			}
			
			// Reset clears the dash effect left on the paint by a state-1 pass.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			
			if(drawCircle)
			{
				paint.setStyle(2 == checkState ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setColor(2 == checkState ? checkedBackgroundColor : uncheckedColor);
				paint.setStrokeWidth(circleStrokeWidth);
				if(1 == checkState)
				{
					// The effect is not cleared before the mark is drawn, so in state 1 the check
					// mark is dashed too.
					paint.setPathEffect(dashEffect);
				}
				
				float cx = (float)(getWidth() / 2.0);
				float cy = (float)(getHeight() / 2.0);
				// Half the stroke is taken off so the outline stays inside the view: an 80 by 80
				// view with a 1 px stroke gives r = 39.5.
				float r = (float)(Math.min(getWidth() / 2, getHeight() / 2) - circleStrokeWidth / 2.0);
				canvas.drawCircle(cx, cy, r, paint);
			}
			
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			if(0 == checkState)
			{
				paint.setColor(uncheckedColor);
			}
			else if(1 == checkState)
			{
				paint.setColor(uncheckedColor);
			}
			else
			{
				paint.setColor(checkedColor);
			}
			
			canvas.save();
			canvas.rotate(225, getWidth() / 2, getHeight() / 2);
			if(rect != null)
			{
				float l = (float)(getWidth() / 4.0);
				float t = (float)(getHeight() / 8.0);
				float r = (float)(getWidth() / 4.0 * 3.0);
				float b = (float)(getHeight() / 8.0 * 7.0);
				rect.set(l, t, r, b);
				
				// The clip is set before the translate, so the rect lands strokeWidth right of and
				// below the clip box. Only its left and top edges survive, forming an L that the
				// 225-degree turn makes into a tick. At 80 by 80 with a 2 px stroke the top edge
				// shows 36 px (40 minus 4) and the left edge 56 px (60 minus 4).
				canvas.clipRect((float)(getWidth() / 4.0 - strokeWidth), (float)(getHeight() / 8.0 - strokeWidth), (float)(getWidth() / 4.0 * 3.0 - strokeWidth),
						(float)(getHeight() / 8.0 * 7.0 - strokeWidth), Region.Op.INTERSECT);
				
				canvas.translate(strokeWidth, strokeWidth);
				canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
			}
			
			canvas.restore();
		}
		catch(Exception ex)
		{
			
		}
		
	}
}
