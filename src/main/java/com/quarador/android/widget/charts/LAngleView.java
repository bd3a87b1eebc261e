/*
 * Draws a single open chevron as a stroked path with round joins and caps, centred in the view and
 * rotated at draw time by a clockwise angle. The path is rebuilt from the measured size in
 * onMeasure and again whenever the colour or stroke width changes, so its geometry follows the
 * current size. Rotation is applied only to the canvas in onDraw and never baked into the path,
 * which is why changing the angle needs nothing rebuilt.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.quarador.android.FrameworkManager;

//类名:LAngleView
//功能:尖角箭头,默认向左(<),可旋转
public class LAngleView extends View
{
	private float   density     = 1.0f;
	private Path    path        = null;
	private Paint   paint       = null;
	private int     color       = 0;
	private float   strokeWidth = 0.0f;  //线宽
	private float   degrees     = 0.0f;  //旋转角度,顺时针
	private float   centerX     = 0.0f;
	private float   centerY     = 0.0f;

	public LAngleView(Context context)
	{
		super(context);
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
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
			}
			path = new Path();
			color = Color.parseColor("#8e8e8e");
			// The default stroke is 1.5 dp; for example, 3 px at density 2.0.
			strokeWidth = 1.5f * density;
		}
		catch(Exception e)
		{
		}
	}

	/** 根据测量尺寸生成绘制路径 */
	private void initPaint()
	{
		try
		{
			// The centre and size are read from measured dimensions, so before the first measure
			// they are 0 and the path collapses to a point.
			centerX = getMeasuredWidth() / 2.0f;
			centerY = getMeasuredHeight() / 2.0f;
			// The angle fits in a square of the shorter side, so any rotation stays inside the
			// view.
			float half = Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2.0f - strokeWidth;
			if(paint != null)
			{
				paint.setColor(color);
				paint.setStrokeWidth(strokeWidth);
			}
			if(path != null)
			{
				path.reset();
				// The arms reach half the half-size to the right of centre and the tip sits the
				// same distance left; for example, a 40x60 view with a 3 px stroke gives a
				// half-size of 17, arms at cx+8.5 and cy plus or minus 17, and the tip at cx-8.5.
				path.moveTo(centerX + half / 2.0f, centerY - half);
				path.lineTo(centerX - half / 2.0f, centerY);
				path.lineTo(centerX + half / 2.0f, centerY + half);
			}
		}
		catch(Exception e)
		{
		}
	}

	public void setColor(int color)
	{
		this.color = color;
		initPaint();
		invalidate();
	}

	public void setStrokeWidth(float width)
	{
		// The width is given in dp and stored in pixels, then the path is rebuilt because the
		// inset depends on it.
		this.strokeWidth = width * this.density;
		initPaint();
		invalidate();
	}

	/**
	 * 设置旋转角度,0为向左,180为向右,270为向下
	 */
	public void setDegrees(float degrees)
	{
		this.degrees = degrees;
		// Only a redraw is needed, since the angle is applied when drawing.
		invalidate();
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
			if(canvas != null && path != null && paint != null)
			{
				canvas.save();
				// The rotation turns around the view centre, and save and restore keep it from
				// affecting anything drawn afterwards on the same canvas.
				canvas.rotate(degrees, centerX, centerY);
				canvas.drawPath(path, paint);
				canvas.restore();
			}
		}
		catch(Exception e)
		{
		}
	}
}
