/*
 * A simple view that shows an optional icon above an optional centred line of text and sizes
 * itself to fit them. onMeasure computes the text metrics and the measured size from whatever icon
 * and text are set. onDraw uses those cached values, so the icon and the text should be set before
 * layout. setData and getData only store and return a string key, and after OnDestroy onDraw draws
 * nothing because the paint is gone.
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

public class settingView extends View
{
	private Paint _paint = null;

	private TextPaint _textpaint = null;

	private int _density = 0;
	
	private int _space = 0;

	private Bitmap _bitmap = null;

	private Rect _srcrect = null;

	private RectF _decrect = null;

	private float _iconwidth = 0;

	private float _iconheight = 0;

	private float _textwidth = 0;

	private float _textheight = 0;
	
	private String _tableid = null;

	private String _text = null;

	private float _textsize = 0;
	
	private float _baseline = 0;

	private int _textcolor = Color.parseColor("#94d4ff");
	
	public settingView(Context context)
	{
		super(context);

		// The density is stored truncated to an int. Text sizes are scaled by the exact density.
		this._density = (int) FrameworkManager.getInstance().getDensity();
		// Spacing and icon size are raw pixels, unlike the text size.
		this._space = 2;
		this._iconwidth = 60;
		this._iconheight = 60;
		this._textsize = UIManager.getInstance().FontSize15 * FrameworkManager.getInstance().getDensity();
		this._decrect = new RectF();
		_paint = new Paint();
		if (_paint != null)
		{
			_paint.setAntiAlias(true);
			_paint.setFilterBitmap(true);
		}
		
		_textpaint = new TextPaint();
		if(_textpaint != null)
		{
			_textpaint.setTypeface(Typeface.DEFAULT);
			_textpaint.setAntiAlias(true);
			_textpaint.setTextSize(_textsize);
			_textpaint.setColor(_textcolor);
		}
	}

	public void setTextSize(float size)
	{
		// This value reaches the paint only in onMeasure, whereas setTextColor updates the paint
		// at once.
		this._textsize = size * FrameworkManager.getInstance().getDensity();
	}

	public void setTextColor(int color)
	{
		_textcolor = color;
		if(_textpaint != null)
		{
			_textpaint.setColor(color);
		}
	}

	public void setIconSize(float width, float height)
	{
		if(0 < width)
		{
			this._iconwidth = width;
		}

		if(0 < height)
		{
			this._iconheight = height;
		}
	}

	public void setData(String key)
	{
		this._tableid = key;
	}

	public void setText(String text)
	{
		this._text = text;
	}

	public String getData()
	{
		return this._tableid;
	}

	public void setBitmap(byte[] data)
	{
		try
		{
			if(data != null)
			{
				// Null input keeps the current icon. Data that fails to decode sets the bitmap to
				// null, so neither measure nor draw includes an icon.
				this._bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if(this._bitmap != null)
				{
					this._srcrect = new Rect(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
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

	public void OnDestroy()
	{
		this._paint = null;
		this._bitmap = null;
		this._srcrect = null;
		this._decrect = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			// The measure specs are ignored. Width is the larger of the text width and, with a
			// bitmap, the icon width. Height is text height plus space, plus the icon height with
			// a bitmap. Example: 120 x 20 px text with an icon gives 120 x 82, and no text and no
			// icon gives 0 x 0.
			int actualWidth = 0, actualHeight = 0;
			if (!TextUtils.isEmpty(this._text))
			{
				if (_textpaint != null)
				{
					_textpaint.setTextSize(_textsize);
					Paint.FontMetrics fm = _textpaint.getFontMetrics();

					if (fm != null)
					{
						_baseline = (fm.bottom - fm.top) / 2 - fm.bottom;
						_textheight = (float) Math.ceil(fm.descent - fm.ascent);
					}
					
					_textwidth = _textpaint.measureText(_text);
				}
				actualWidth = (int) _textwidth;
				actualHeight = (int) (_textheight) + _space;
			}

			if (_bitmap != null)
			{
				if (actualWidth < _iconwidth)
				{
					actualWidth = (int) _iconwidth;
				}
				actualHeight += _iconheight;
			}

			setMeasuredDimension(actualWidth, actualHeight);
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
			if (canvas == null || _paint == null)
			{
				return;
			}
			float decheight = 0;
			if(_bitmap != null && _srcrect != null && _decrect != null)
			{
				this._decrect.left = getWidth() / 2 - this._iconwidth / 2;
				this._decrect.right = this._decrect.left + this._iconwidth;
				this._decrect.top = 0;
				this._decrect.bottom = _iconheight;
				// The icon sits at the top and the text goes below it after the space, or at the
				// top when there is no icon.
				decheight = _iconheight + _space;
				canvas.drawBitmap(_bitmap, _srcrect, _decrect, _paint);
			}
			
			if (!TextUtils.isEmpty(_text))
			{
				float x = getWidth() / 2 - _textwidth / 2;
				// y is the centre of the text line plus the baseline offset cached in onMeasure.
				float y = decheight + (_textheight / 2) + _baseline;
				canvas.drawText(_text, x, y, _textpaint);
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
