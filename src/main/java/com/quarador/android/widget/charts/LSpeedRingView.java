/*
 * Draws a ring of eight arcs, each 45 degrees less a 5-degree gap, in the back colour, and paints
 * one of them in the fore colour, advancing the highlighted arc every _speed frames. onMeasure
 * fits the ring in the smaller view dimension and applies the colours and stroke width to both
 * paints, so setter changes show only after the next measure. onDraw invalidates itself every
 * time, so the animation runs as long as the view is drawn.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LSpeedRingView extends View
{
	public LSpeedRingView(Context context)
	{
		super(context);
		_context = context;
		init();
	}

	private Context _context = null;
	private float _density = 1.0f;
	private RectF _rect = null;
	private float _strokeWidth = 0f;
	private Paint _backPaint = null;
	private int _backColor = 0;
	private Paint _forePaint = null;
	private int _foreColor = 0;
	private int _diameter = 0;
	private int _interval = 5;
	/**
	 * Frame counter that wraps at 8 × _speed; _currentIndex is the highlighted arc, from 0 to 7.
	 */
	private int _index = 0;
	private int _currentIndex = -1;
	private int _speed = 0;

	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			_speed = 7;
			_rect = new RectF();
			_strokeWidth = 6f * _density;
			_backPaint = new Paint();
			_backColor = Color.parseColor("#e5e5e5");
			_forePaint = new Paint();
			_foreColor = Color.parseColor("#7ecbff");
		} catch (Exception e)
		{

		}
	}

	private void initTextPaint()
	{
		try
		{
			_diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
			if (null != _rect)
			{
				// Insets by the full stroke width; on a 200×300 view, the diameter is 200 and the
				// ring is centred vertically.
				_rect.left = getMeasuredWidth() / 2 - _diameter / 2 + _strokeWidth;
				_rect.top = getMeasuredHeight() / 2 - _diameter / 2
						+ _strokeWidth;
				_rect.right = getMeasuredWidth() / 2 + _diameter / 2
						- _strokeWidth;
				_rect.bottom = getMeasuredHeight() / 2 + _diameter / 2
						- _strokeWidth;
			}
			if (null != _backPaint)
			{
				_backPaint.setColor(_backColor);
				_backPaint.setAntiAlias(true);
				_backPaint.setStyle(Paint.Style.STROKE);
				_backPaint.setStrokeWidth(_strokeWidth);
			}
			if (null != _forePaint)
			{
				_forePaint.setColor(_foreColor);
				_forePaint.setAntiAlias(true);
				_forePaint.setStyle(Paint.Style.STROKE);
				_forePaint.setStrokeWidth(_strokeWidth);
			}
		} catch (Exception e)
		{

		}
	}

	/**
	 * Non-positive values become 1, so the modulo in onDraw never divides by zero.
	 */
	public void setSpeed(int speed)
	{
		if (0 >= speed)
		{
			_speed = 1;
		} else
		{
			_speed = speed;
		}
	}

	public void setLineHeight(float value)
	{
		_strokeWidth = _density * value;
	}

	public void setLineBackColor(int value)
	{
		_backColor = value;
	}

	public void setLineForeColor(int value)
	{
		_foreColor = value;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initTextPaint();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			super.onDraw(canvas);
			if (_index >= 8 * _speed)
			{
				_index = 0;
			}
			// Wrapping to -1 lets the increment below return to arc 0.
			if(7 <= _currentIndex){
				_currentIndex = -1;
			}
			
			if (null != canvas && null != _rect)
			{
				if (null != _backPaint)
				{
					for (int i = 0; i < 8; i++)
					{
						canvas.drawArc(_rect, i * 45 + _interval, 45
								- _interval, false, _backPaint);
					}
				}
				// With _speed 7, the highlight moves every 7 frames, and a full turn takes 56
				// frames; arcs start at the 3 o'clock position and go clockwise.
				if ((_index % _speed) == 0)
				{
					_currentIndex++;
				}
				if (null != _forePaint)
				{
					canvas.drawArc(_rect, _currentIndex * 45 + _interval,
							45 - _interval, false, _forePaint);
				}
			}
			_index++;
			invalidate();
		} catch (Exception e)
		{

		}
	}
}
