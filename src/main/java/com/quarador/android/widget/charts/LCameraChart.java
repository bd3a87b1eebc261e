/*
 * Draws a camera outline with one stroked paint: a rounded body rectangle over the lower four
 * fifths of the view, a trapezoid head across the top fifth, and a round lens. init sets the
 * density-scaled stroke width, colour and radii. Each onMeasure calls initPaint, which rebuilds
 * both paths and the lens position from the measured size. onDraw strokes the body, then the lens,
 * then the head. Any exception in these steps is caught and ignored.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

//类名:LCameraChart
//功能:相机
public class LCameraChart extends View
{

	private Context	_context	 = null;
	private float	_density	 = 1.0f;
	private Paint	_paint		 = null;
	private Path	_headpath	 = null;
	private Path	_path		 = null;
	private RectF	_rect		 = null;
	private float	_strokewidth = 0.0f;
	private float	_radiuX		 = 0.0f;
	private float	_radiuY		 = 0.0f;
	private float	_rectRadiuY	 = 0.0f;

	private float _innerRadius = 0.f;//圆角半径
	private float _radius      = 0.f;//内圆半径

	public LCameraChart(Context context)
	{
		super(context);
		this._context = context;
		init();
	}

	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			// initPaint builds geometry only while this width is above zero, and insets every edge
			// by half of it.
			_strokewidth = 1.6f * _density;

			_paint = new Paint();
			if(_paint != null)
			{
				_paint.setAntiAlias(true);
				_paint.setStyle(Paint.Style.STROKE);
				_paint.setStrokeWidth(_strokewidth);
				_paint.setColor(Color.parseColor("#239ff4"));
			}
			_headpath = new Path();
			_path = new Path();
			_rect = new RectF();
			_innerRadius = 2.f * _density;
			_radius = 4.f * _density;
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
			if(0 < _strokewidth)
			{
				// Integer division, so an odd width truncates: 101 gives 50.
				_radiuX = getMeasuredWidth() / 2;

				_radiuY = (getMeasuredHeight() / 2);

				// Lens centre is mid-height plus half the head height, which is the middle of the
				// body: for height 100 the body spans 20 to 100 and the centre is 50 + 10 = 60.
				_rectRadiuY = _radiuY + getMeasuredHeight() / 5 / 2;

				int sum = Math.min(getMeasuredWidth(), getMeasuredHeight());

				// The radius is capped at a third of the smaller side and only ever shrinks, so a
				// later, larger measure keeps the smaller value.
				if(_radius > sum / 3)
				{
					_radius = sum / 3;
				}

				if(_headpath != null)
				{
					_headpath.reset();
					// For width 200 and height 100 the head runs (50,20) → (60,0.8) → (140,0.8) →
					// (150,20) with the default 1.6 stroke at density 1.
					_headpath.moveTo(getMeasuredWidth() / 4, getMeasuredHeight() / 5);
					_headpath.lineTo(getMeasuredWidth() / 4 + getMeasuredHeight() / 5 / 2, _strokewidth / 2);

					_headpath.lineTo(getMeasuredWidth() / 4 * 3 - getMeasuredHeight() / 5 / 2, _strokewidth / 2);
					_headpath.lineTo(getMeasuredWidth() / 4 * 3, getMeasuredHeight() / 5);
				}

				if(_path != null && _rect != null)
				{
					_path.reset();
					// The half-stroke inset keeps the whole stroke inside the view bounds.
					_rect.set(_strokewidth / 2, getMeasuredHeight() / 5, getMeasuredWidth() - _strokewidth / 2, getMeasuredHeight() - _strokewidth / 2);
					_path.addRoundRect(_rect, new float[]
							{ _innerRadius, _innerRadius, _innerRadius, _innerRadius, _innerRadius, _innerRadius, _innerRadius, _innerRadius }, Path.Direction.CW);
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

	public void setStrokeWidth(float value)
	{
		// The new width only moves the geometry after the next measure, since initPaint reads it
		// there.
		this._strokewidth = value * this._density;
		if(_paint != null)
		{
			_paint.setStrokeWidth(value * this._density);
		}
	}

	public void setColor(int color)
	{
		if(_paint != null)
		{
			_paint.setColor(color);
		}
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
				if(_paint != null && _path != null)
				{
					canvas.drawPath(_path, _paint);
					canvas.drawCircle(_radiuX, _rectRadiuY, _radius, _paint);
				}
				if(_headpath != null)
				{
					canvas.drawPath(_headpath, _paint);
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
