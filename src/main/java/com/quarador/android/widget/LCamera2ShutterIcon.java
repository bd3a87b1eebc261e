/*
 * Draws a round shutter button: a border ring, a filled inner disc whose colour shows the enabled
 * state, and optional centred text. onMeasure sizes the view as a square from the base width times
 * the scale and works out the text baseline offset, and onDraw uses both. Setters that change
 * size, colour or text take visible effect only on the next measure or draw; setEnable is the one
 * setter that calls invalidate itself.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class LCamera2ShutterIcon extends View
{
	private Paint _paint = null;
	private TextPaint _textpaint = null;
	private RectF _rectf = null;
	
	/**
	 * Base sizes are in dp and are multiplied by the framework density in init; _width is the
	 * unscaled diameter and _space is the gap between the ring and the inner disc.
	 */
	private float _density = 1.0f; 
	private float _scale = 1.0f;
	private float _width = 0.0f; 
	private float _space = 0.0f;
	
	private float _strokewidth = 0.0f;
	private int _bordercolor = 0;
	private int _enablecolor = 0;
	private int _disablecolor = 0;
	
	private boolean _enable = false;
	
	private float _textsize = 0.0f;
	private int _textcolor = 0;
	private String _text = null;
	private float _textbaseline = 0.0f;
	private float _textheight = 0.0f;
	
	public LCamera2ShutterIcon(Context context)
	{
		super(context);
		init();
	}
	
	
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			_space = 4.0f * _density;
			_width = 80.0f * _density;
			_strokewidth = 2.0f * _density;
			_disablecolor = Color.rgb(0xaa, 0xaa, 0xaa);
			_enablecolor = Color.WHITE;
			_bordercolor = Color.WHITE;
			_textsize = UIManager.getInstance().FontSize30 * _density;
			_textcolor = Color.parseColor("#2296E7");
			_paint = new Paint();
			if (null != _paint) 
			{
				_paint.setAntiAlias(true);
			}
			_textpaint = new TextPaint();
			if (null != _textpaint) 
			{
				_textpaint.setAntiAlias(true);
			}
			_rectf = new RectF();
		} 
		catch (Exception e)
		{
		}
		finally
		{
		}
	}
	
	
	public void setText(String text)
	{
		_text = text;
	}
	
	
	public void setScaleSize(float scale)
	{
		_scale = scale;
	}
	
	
	public void setStrockWidth(float width)
	{
		// The width is given in dp and converted to pixels here; with density 2.0 a value of 3
		// becomes a 6-pixel stroke.
		_strokewidth = width * _density;
	}
	
	
	public void setColor(int color)
	{
		_enablecolor = color;
	}
	
	
	public void setDisableColor(int color)
	{
		_disablecolor = color;
	}
	
	
	public void setBorderColor(int color)
	{
		_bordercolor = color;
	}
	
	
	public boolean getEnable()
	{
		return _enable;
	}
	
	
	public void setEnable(boolean enable)
	{
		_enable = enable;
		invalidate();
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		try 
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Width and height are the same value, so the view is square; with density 2.0 and
			// scale 0.68 this gives 80 × 2 × 0.68 = 108.8, truncated to 108 pixels.
			int width = (int) (_width * _scale);
			int visibility = getVisibility();
			if (visibility == View.GONE) 
			{
				setMeasuredDimension(0, 0);
			} 
			else 
			{
				setMeasuredDimension(width, width);
			}
			if (null != _textpaint) 
			{
				_textpaint.setTextSize(_textsize);
				Paint.FontMetrics fm = _textpaint.getFontMetrics();
				if (null != fm) 
				{
					// This is the offset from the vertical centre to the baseline that centres the
					// text box: with top -30 and bottom 8 it is 38 / 2 - 8 = 11, so the text spans
					// from 19 above to 19 below the centre.
					_textbaseline = (fm.bottom - fm.top) / 2 - fm.bottom;
				}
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
		if (null != canvas)
		{
			try
			{
				if (null != _paint)
				{
					_paint.setColor(_bordercolor);
					_paint.setStrokeWidth(_strokewidth);
					_paint.setStyle(Paint.Style.STROKE);
					// The radius uses only the width and relies on the square measure; subtracting
					// half the stroke keeps the ring inside the bounds, so a width of 108 and a
					// stroke of 4 give a radius of 52.
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - _strokewidth / 2, _paint);
					_paint.setStyle(Paint.Style.FILL);
					_paint.setColor(_enable ? _enablecolor  : _disablecolor);
					// The inner disc is shrunk by a further _space to leave a gap inside the ring:
					// with the numbers above and a space of 8, its radius is 44.
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - _strokewidth / 2 - _space, _paint);
				}
				if (!TextUtils.isEmpty(_text))
				{
					if (null != _textpaint)
					{
						_textpaint.setTextSize(_textsize);
						_textpaint.setColor(_textcolor);
						// Subtracting half the measured text width centres the text horizontally,
						// and adding the baseline offset centres it vertically.
						canvas.drawText(_text, (getWidth() / 2) - _textpaint.measureText(_text) / 2, (getHeight() / 2) + _textbaseline, _textpaint);
					}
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
	
	
	
}
