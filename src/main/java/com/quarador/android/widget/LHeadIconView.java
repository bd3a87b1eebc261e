/*
 * Draws a bitmap clipped to the largest circle centred in the view, then strokes a border ring on
 * top. setBitmap records the bitmap's full bounds as the source rectangle, and onDraw stretches
 * that source over the view's bounds before clipping. The ring is drawn even when no bitmap is
 * set.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LHeadIconView extends View
{
	private Paint _paint = null;
	private Path _path = null;
	private RectF _rectf = null;
	private Rect _rect = null;
	private Bitmap _bitmap = null;
	private float _density = 1f;
	private int _bordercolor = 0xFFFFFFFF;
	private float _borderwidth = 0f;
	
	public LHeadIconView(Context context)
	{
		super(context);		
		init();
	}
	
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			// The default border is 6dp, but setBorderWidth takes raw pixels.
			_borderwidth = 6f * _density;
			_paint = new Paint();
			if(null != _paint)
			{
				_paint.setAntiAlias(true);
			}
			_path = new Path();
			_rect = new Rect();
			_rectf = new RectF();
		}
		catch (Exception e)
		{

		}
		finally
		{
			
		}
	}
	
	public void setBorderColor(int bordercolor)
	{
		_bordercolor = bordercolor;
	}
	
	public void setBorderWidth(float borderwidth)
	{
		_borderwidth = borderwidth;
	}
	
	/**
	 * Only a non-null bitmap triggers a redraw; null just clears the field.
	 */
	public void setBitmap(Bitmap bitmap)
	{
		try
		{
			_bitmap = bitmap;
			if(null != _bitmap)
			{
				_rect.set(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
				invalidate();
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			if(null != canvas && null != _paint)
			{
				if(null != _bitmap && null != _rectf && null != _rect)
				{
					// The bitmap fills the whole view rectangle, so in a non-square view it is
					// stretched before the circular clip.
					_rectf.set(0f, 0f, getWidth(), getHeight());
					canvas.save();
					if(null != _path)
					{
						_path.reset();
						_path.addCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth() / 2, getHeight() / 2), Path.Direction.CCW);
						canvas.clipPath(_path, Region.Op.INTERSECT);
					}
					canvas.drawBitmap(_bitmap, _rect, _rectf, _paint);
					// Restoring the canvas removes the clip, so the border stroke is not cut off
					// by it.
					canvas.restore();
				}
				_paint.setColor(_bordercolor);
				_paint.setStrokeWidth(_borderwidth);
				_paint.setStyle(Paint.Style.STROKE);
				// The radius is reduced by half the stroke so that the ring lies inside the view:
				// with 100×100 and a border of 6, the radius is 47 and the stroke covers 44 to 50.
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth() / 2, getHeight() / 2) - _borderwidth / 2f, _paint);
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			
		}		
	}
}
