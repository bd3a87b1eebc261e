/*
 * Draws an optional icon centred at the top with an optional line of text below it in a set color.
 * onMeasure sizes the view from the text metrics and the icon size and ignores the parent's specs.
 * It also caches the text width, height and baseline that onDraw uses. OnDestroy clears the paint
 * and bitmap; after that onDraw draws nothing.
 */
package com.quarador.android.menu.pad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class exitView extends View
{
	private Paint      _paint = null;
	private TextPaint  _textpaint = null;
	
	private int _density = 0;
	/**
	 * Gap in pixels between icon and text, used only when both are present.
	 */
	private int _space = 0;
	
	private Bitmap          _bitmap = null;
	
	private Rect            _srcrect = null;
	private RectF           _decrect = null;
	
	private float           _iconwidth = 0;
	private float           _iconheight = 0;
	
	private float           _textwidth  = 0;
	private float           _textheight = 0;
	
	private String          _tableid = null;
	
	private String          _text = null;
	private float  _textsize = 0;
	
	private float   _baseline = 0;
	private int                     _textcolor = 0;
	
	public exitView(Context context)
	{
		super(context);
		
		_textcolor = Color.parseColor("#94d4ff");
		
		// The stored density is cut to an int; text sizes are scaled by the exact density.
		_density = (int)FrameworkManager.getInstance().getDensity();
		_space   = 2;
		
		// Raw pixel sizes; setIconSize keeps the current value for any size that is zero or
		// negative.
		_iconwidth = 60;
		_iconheight= 60;
		
		_textsize = UIManager.getInstance().FontSize15 * FrameworkManager.getInstance().getDensity();
		
		_decrect = new RectF();
		
		_paint = new Paint();
		if(_paint!=null)
		{
			_paint.setAntiAlias(true);
			_paint.setFilterBitmap(true);
		}
		
		_textpaint = new TextPaint();
		if(_textpaint!=null)
		{
			_textpaint.setTypeface(Typeface.DEFAULT);
			_textpaint.setAntiAlias(true);
			_textpaint.setTextSize(_textsize);
			_textpaint.setColor(_textcolor);
		}
	}
	
	/**
	 * Only stored; the paint takes the new size at the next onMeasure.
	 */
	public void setTextSize(float textsize)
	{
		_textsize = textsize * FrameworkManager.getInstance().getDensity();
	}
	
	public void setTextColor(int textcolor)
	{
		_textcolor = textcolor;
		if(_textpaint!=null)
		{
			_textpaint.setColor(_textcolor);
		}
	}
	
	public void setIconSize(float w,float h)
	{
		if(0 < w)
		{
			_iconwidth  = w;
		}
		if(0 < h)
		{
			_iconheight = h;
		}
	}
	
	public void setData(String tableid)
	{
		_tableid = tableid;
	}
	
	public void setText(String text)
	{
		_text = text;
	}
	
	public String getData()
	{
		return _tableid;
	}
	
	public void setBitmap(byte[] data)
	{
		try
		{
			if(data!=null)
			{
				_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (_bitmap != null)
				{
					_srcrect = new Rect(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * The paint is not recreated, so onDraw stays empty even if setBitmap is called again.
	 */
	public void OnDestroy()
	{
		_paint = null;
		_bitmap = null;
		_srcrect = null;
		_decrect = null;
	}
	
	/**
	 * Example: text 80 by 20 and a bitmap gives width max(80, 60) = 80 and height 20 + 2 + 60 =
	 * 82; text alone gives 80 by 22; icon alone gives 60 by 60.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			int wval = 0;
			int hval = 0;
			
			if(!TextUtils.isEmpty(_text))
			{
				if(_textpaint!=null)
				{
					_textpaint.setTextSize(_textsize);
					Paint.FontMetrics f = _textpaint.getFontMetrics();
					if(f!=null)
					{
						_baseline = ((f.bottom - f.top) / 2) - f.bottom;
						_textheight = (float) Math.ceil(f.descent - f.ascent);
					}
					_textwidth = _textpaint.measureText(_text);
				}
				
				wval = (int) _textwidth;
				hval = (int) _textheight + _space;
			}
			
			if(_bitmap!=null)
			{
				if(wval < _iconwidth)
				{
					wval = (int)_iconwidth;
				}
				
				hval += (int) _iconheight;
			}

			this.setMeasuredDimension(wval, hval);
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
			if(canvas!=null)
			{
				if(_paint != null)
				{
					float hval = 0;
					if (_bitmap != null && _srcrect != null && _decrect != null)
					{
						// Icon is centred horizontally and pinned to the top edge.
						_decrect.left = getWidth() / 2 - _iconwidth / 2;
						_decrect.right = _decrect.left + _iconwidth;
						_decrect.top = 0;
						_decrect.bottom = _iconheight;
						// Moves the text below icon and gap; without a bitmap the text starts at
						// the top.
						hval += _iconheight + _space;
						
						canvas.drawBitmap(_bitmap, _srcrect, _decrect, _paint);
					}
					
					if(!TextUtils.isEmpty(_text) && _textpaint!=null)
					{
						// Baseline y is the text box top plus half the text height plus the
						// baseline offset.
						canvas.drawText(_text, getWidth()/2-_textwidth/2, hval + _textheight/2 + _baseline, _textpaint);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

}
