/*
 * Draws a chevron, or a flat line, whose pointing direction follows the chosen direction pair and
 * the status. onDraw turns the canvas around the centre by an angle picked from the direction and
 * the status. drawChevron then strokes two sides of a square; after a 45-degree turn their corner
 * points right. setStatus and setOpened only store the value, while both doStatus methods also
 * invalidate.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.quarador.android.FrameworkManager;

/**
 * 显示一个展开的图标，箭头形式的
 */
public class LExpandIcon extends View
{
	private Paint paint = null;
	private Path path = null;
	private float density = 1.0f;
	private float baseSize = 0;
	private float strokeWidth = 0;
	private float scale = 1.0f;
	private int color = 0;
	private int status = 0;							//0收起， 1展开
	private LExpandIconDirection direction = LExpandIconDirection.EastSouth;
	
	public enum LExpandIconDirection
	{
		EastWest,						//指向向右 > 指向向左
		EastSouth,						//指向向右 > 指向向下
		WestSouth,
		SouthNorth,
		HLineSouth							//一条横线
	}
	
	/**
	 * -------------------------------------------------------------
	 * 显示一个展开的图标，箭头形式的;
	 * 
	 * @param context  上下文对象。 
	 * -------------------------------------------------------------
	 */
	public LExpandIcon(Context context)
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
			baseSize = d * 18;
			strokeWidth = d * 2;
			color = Color.rgb(0xa6, 0xa6, 0xa6);
			paint = new Paint();
			
			if(paint != null)
			{
				paint.setAntiAlias(true);
			}
			path = new Path();
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void setStrokeWidth(float strokewidth)
	{
		this.strokeWidth = strokewidth * density;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public void setColor(int color)
	{
		this.color = color;
	}
	
	public void setScaleSize(float scaleSize)
	{
		this.scale = scaleSize;
	}
	
	public void setOpened(boolean opened)
	{
		this.status = opened ? 1 : 0;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public void doStatus(int withStatus)
	{
		// Redraws only when the status actually changes.
		if(status != withStatus)
		{
			status = withStatus;
			invalidate();
		}
	}
	
	public void doStatus()
	{
		// Any status other than 0 becomes 0, so a stored 2 toggles to 0, not to 1.
		status = status == 0 ? 1 : 0;
		invalidate();
	}
	
	public void setDirection(LExpandIconDirection d)
	{
		direction = d;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if(getVisibility() == View.GONE)
			{
				setMeasuredDimension(0, 0);
			}
			else
			{
				setMeasuredDimension((int)(baseSize * scale), (int)(baseSize * scale));
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void drawChevron(Canvas canvas)
	{
		try
		{
			if(canvas != null && path != null)
			{
				// The square side is the width less two strokes, divided by about the square root
				// of two, so the diagonal fits once turned 45 degrees. At 18 px with a 2 px stroke
				// the side is about 9.9 px.
				float len = (getWidth() - strokeWidth * 2) / 1.4142f;
				path.reset();
				// The path runs along the top side left to right, then down the right side,
				// leaving the corner at the top right. strokeWidth is not multiplied by scale
				// here.
				path.moveTo((getWidth() - len) / 2, (getHeight() - len) / 2 + strokeWidth / 2);
				path.lineTo((getWidth() - len) / 2 + len, (getHeight() - len) / 2 + strokeWidth / 2);
				path.lineTo((getWidth() - len) / 2 + len, (getHeight() - len) / 2 + strokeWidth / 2 + len);
				paint.setStrokeWidth(strokeWidth);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(color);
				canvas.drawPath(path, paint);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	private void drawMinus(Canvas canvas)
	{
        try
        {
            if (canvas != null && path != null)
            {
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(color);
                // The line starts half a stroke in from the left but ends a full stroke before the
                // right edge.
                canvas.drawLine(strokeWidth / 2, getHeight() / 2 - strokeWidth / 2, getWidth() - strokeWidth, getHeight() / 2 - strokeWidth / 2, paint);
            }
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
			if(canvas == null)
			{
				return;
			}
			
			canvas.save();
			// Only status 1 picks the expanded angle; any other value draws the collapsed one. The
			// angles 45, 135, 225 and -45 point the corner right, down, left and up, so EastSouth
			// goes from right to down and SouthNorth goes from up to down.
			if(direction == LExpandIconDirection.EastSouth)
			{
				canvas.rotate(1 == status ? 135 : 45, getWidth() / 2, getHeight() / 2);
				drawChevron(canvas);
			}
			else if(direction == LExpandIconDirection.WestSouth)
			{
				canvas.rotate(1 == status ? 135 : 225, getWidth() / 2, getHeight() / 2);
				drawChevron(canvas);
			}
			else if(direction == LExpandIconDirection.EastWest)
			{
				canvas.rotate(1 == status ? 225 : 45, getWidth() / 2, getHeight() / 2);
				drawChevron(canvas);
			}
			else if(direction == LExpandIconDirection.SouthNorth)
			{
				canvas.rotate(1 == status ? 135 : -45, getWidth() / 2, getHeight() / 2);
				drawChevron(canvas);
			}
			else if(direction == LExpandIconDirection.HLineSouth)
			{
				// When collapsed, HLineSouth draws the plain line with no rotation; when expanded,
				// the chevron points down.
				if(1 == status)
				{
					canvas.rotate(135.0f, getWidth() / 2, getHeight() / 2);
					drawChevron(canvas);
				}
				else
				{
					drawMinus(canvas);
				}
			}
			canvas.restore();
		}
		catch(Exception e)
		{
			
		}
	}
}
