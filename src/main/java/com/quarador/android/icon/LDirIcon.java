/*
 * Draws a folder as three filled rounded rectangles painted back to front. The first is a tab over
 * the left 5/11 of the width in the light color. The second is the folder back, starting 6 dp down
 * in the same color. The third is the front panel, starting 18 dp down in the darker main color.
 * Offsets and corner radii are multiplied by scale at draw time, matching a measured width of 80
 * dp times scale and a height of that width divided by 1.2.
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
 * 显示一个文件夹的图标
 */
public class LDirIcon extends View
{
	private Paint paint = null;
	private RectF rect = null;
	private float density = 1.0f;
	private float cornerRadius = 0;
	private float scale = 1.0f;
	private int color = 0;
	private int backgroundColor = 0;
	private float baseSize = 0;
	
	/**
	 * -------------------------------------------------------------
	 * 绘制一个文件夹图标的图片
	 * 
	 * @param context  上下文对象。 
	 * -------------------------------------------------------------
	 */
	public LDirIcon(Context context)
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
			baseSize = d * 80;
			cornerRadius = d * 4;
			color = Color.rgb(0xff, 0xbb, 0x1c);
			backgroundColor = Color.rgb(0xff, 0xdb, 0x8d);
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
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int size = (int)(baseSize * scale);
			if(getVisibility() == View.GONE)
			{
				setMeasuredDimension(0, 0);
			}
			else
			{
				// The height is the width divided by 1.2 and truncated: 80 wide gives 66 high.
				setMeasuredDimension(size, (int)(size / 1.2f));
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
			if(canvas != null && paint != null && rect != null)
			{
				rect.left = 0;
				rect.top = 0;
				// The tab runs the full height, but the back and front panels cover everything
				// below 6 dp, so only its top shows. The int division comes first: 80 / 11 = 7,
				// and 7 times 5 gives 35.
				rect.right = (getWidth() / 11) * 5;
				rect.bottom = getHeight();
				paint.setColor(backgroundColor);
				paint.setStyle(Paint.Style.FILL);
				// The tab uses an 8 dp corner radius, twice the 4 dp used by the two panels.
				canvas.drawRoundRect(rect, density * 8 * scale, density * 8 * scale, paint);

				rect.left = 0;
				rect.top = density * 6 * scale;
				rect.right = getWidth();
				rect.bottom = getHeight();
				paint.setColor(backgroundColor);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(rect, cornerRadius * scale, cornerRadius * scale, paint);

				rect.left = 0;
				rect.top = (density * 6 + density * 12) * scale;
				rect.right = getWidth();
				rect.bottom = getHeight();
				paint.setColor(color);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(rect, cornerRadius * scale, cornerRadius * scale, paint);
			}
		}
		catch(Exception e)
		{

		}
	}
}
