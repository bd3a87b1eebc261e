/*
 * Draws a user's head icon centred inside a white circle, the user name below it, and a faint line
 * along the bottom edge. The icon comes from bytes passed to setBitmap or from the head-icon table
 * row whose name matches the user. A HeadIconChange message reloads it from that table and
 * redraws. measureHeight computes the text width, height and baseline that onDraw reuses, so a
 * measure pass must follow a name change. The view joins the framework message listeners in its
 * constructor and on attach, and leaves on detach; _registered keeps each add or remove from
 * repeating.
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
import com.quarador.android.GlobalEventCode;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.addressHeadIconTable;
import com.j256.ormlite.stmt.QueryBuilder;

public class aboutmeView extends View implements ILSMsgListener
{
	private Paint  _paint         = null;
	private TextPaint       _textpaint = null;

	private Rect            _srcrect   = null;
	private RectF           _decrect   = null;

	private float  _density    = 0;
	
	/**
	 * Stroke width of the circle around the icon.
	 */
	private float  _stockwidth = 0;
	
	private int             _nameTextColor = 0;
	private float           _nameTextSize  = 0;
	
	private float           _baselinewidth = 0;
	private int             _baselinecolor = 0;
	
	/**
	 * Offset from the vertical centre of the text box to its baseline, set in measureHeight.
	 */
	private float           _baseline      = 0;
	
	private float           _textwidth     = 0;
	private float           _textheight    = 0;
	
	private Bitmap  _bitmap     = null;
	
	/**
	 * Icon and gap sizes are raw pixels and are not scaled by density, unlike the text size and
	 * the line width.
	 */
	private float   _iconsize   = 0;
	private float   _spacesize  = 0;
	
	private String  _username   = null;
	private String  _tableid    = null;
	
	private boolean _registered = false;
	
	public aboutmeView(Context context)
	{
		super(context);
		_density = FrameworkManager.getInstance().getDensity();
		
		_stockwidth  = 1.6f;
		
		_iconsize    = 120f ;
		_spacesize   = 18f;
		
		_nameTextColor = Color.WHITE;
		_nameTextSize  = UIManager.getInstance().FontSize15 * _density;
		
		_baselinewidth = 0.4f * _density;
		_baselinecolor = Color.parseColor("#EEF3F7");
		
		_paint     = new Paint();
		_decrect   = new RectF();
		
		_textpaint = new TextPaint();
		
		if (_textpaint != null)
		{
			_textpaint.setTypeface(Typeface.DEFAULT);
			_textpaint.setAntiAlias(true);
		}
		// Registered while the view is attached. regEvent(false) is called on detach.
		regEvent(true);
	}
	
	public void setData(String tableid)
	{
		_tableid = tableid;
	}
	
	public String getData()
	{
		return _tableid;
	}
	
	/**
	 * Stores the name even when loading fails, so it is still drawn and used by later
	 * HeadIconChange reloads.
	 */
	public boolean loadUserIcon(String username)
	{
		_username = username;
		return loadUserIcon();
	}
	
	// loads the stored head icon of the current user from the database
	private boolean loadUserIcon()
	{
		try
		{
			if(!TextUtils.isEmpty(_username))
			{
				QueryBuilder query = LDBHelper.getQueryBuilder(getContext(), addressHeadIconTable.class);
				if(query!=null)
				{
					query.where().eq("name", _username);
					addressHeadIconTable table = LDBHelper.queryForFirst(getContext(), addressHeadIconTable.class, query.prepare());
					if(table!=null && table.getIcon()!=null)
					{
						_bitmap = BitmapFactory.decodeByteArray(table.getIcon(), 0, table.getIcon().length);
						if(_bitmap!=null)
						{
							_srcrect = new Rect(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
							return true;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}
	
	public void setBitmap(byte[] data)
	{
		try
		{
			if (data != null)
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
	
	public void setNameTextSize(float textsize)
	{
		_nameTextSize = textsize * _density;
	}
	
	private void regEvent(boolean ref)
	{
		if(ref == _registered)
		{
			return;
		}
		_registered = ref;
		if(ref)
		{
			FrameworkManager.getInstance().addILSMsgListener(this);
		}
		else
		{
			FrameworkManager.getInstance().removeILSMsgListener(this);
		}
	}
	

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		regEvent(true);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		regEvent(false);
		super.onDetachedFromWindow();
	}

	protected void initData()
	{
		
	}
	
	/**
	 * AT_MOST and UNSPECIFIED take the larger of the minimum and the spec size, so with minimum 0
	 * and AT_MOST 400 the view takes all 400; EXACTLY takes the spec size.
	 */
	private int measureWidth(int defby, int specby)
	{
		int realby = defby;
		
		int mod    = MeasureSpec.getMode(specby);
		int val    = MeasureSpec.getSize(specby);
		
		switch(mod)
		{
		case MeasureSpec.AT_MOST:
		{
			realby = Math.max(defby, val);
		}
		break;
		case MeasureSpec.UNSPECIFIED:
		{
			realby = Math.max(defby, val);
		}
		break;
		case MeasureSpec.EXACTLY:
		{
			realby = val;
		}
		break;
		};
		
		return realby;
	}
	
	/**
	 * Outside EXACTLY, height is icon + gap + text height + padding; for example 120 + 18 + 20 + 0
	 * + 0 = 158. With no name the text height is 0.
	 */
	private int measureHeight(int defby, int specby)
	{
		int realby = defby;
		
		try
		{
			_textheight = 0;
			
			if(!TextUtils.isEmpty(_username) && _textpaint!=null)
			{
				_textpaint.setColor(_nameTextColor);
				_textpaint.setTextSize(_nameTextSize);
				_textwidth = _textpaint.measureText(_username);
				
				Paint.FontMetrics f = _textpaint.getFontMetrics();
				if(f!=null)
				{
					// Ascent is negative, so descent minus ascent is the positive line height,
					// rounded up.
					_textheight = (float)Math.ceil(f.descent -f.ascent);
					// Half the full font box minus its bottom gives the shift from the box centre
					// to the baseline, added to a centre y when drawing.
					_baseline = ((f.bottom - f.top)/2) - f.bottom;
				}
			}
		
			int mod    = MeasureSpec.getMode(specby);
			int val    = MeasureSpec.getSize(specby);
			
			switch(mod)
			{
			case MeasureSpec.AT_MOST:
			{
				realby = (int)(_iconsize + _spacesize + _textheight + (float)getPaddingTop() + (float)getPaddingBottom());
			}
			break;
			case MeasureSpec.UNSPECIFIED:
			{
				realby = (int)(_iconsize + _spacesize + _textheight + (float)getPaddingTop() + (float)getPaddingBottom());
			}
			break;
			case MeasureSpec.EXACTLY:
			{
				realby = val;
			}
			break;
			};
		}
		catch (Exception e)
		{
		}
		
		return realby;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			// super runs first, and its result is then replaced by the custom sizes.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			this.setMeasuredDimension(measureWidth(getSuggestedMinimumWidth(), widthMeasureSpec), measureHeight(getSuggestedMinimumHeight(), heightMeasureSpec));
		}
		catch (Exception e)
		{
		}
	}
	

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (canvas != null)
		{
			try
			{
				if (_paint != null)
				{
					_paint.reset();
					_paint.setAntiAlias(true);
					_paint.setFilterBitmap(true);
					
					if (_bitmap != null && _srcrect != null && _decrect != null)
					{
						// Icon, gap and text form one block that is centred vertically; with
						// height 158 and block 158, the icon spans y 0 to 120.
						_decrect.left = getWidth() / 2 - _iconsize / 2;
						_decrect.right = getWidth() / 2 + _iconsize / 2;
						_decrect.top = getHeight() / 2 - (_iconsize + _spacesize + _textheight) / 2;
						_decrect.bottom = getHeight() / 2 - (_iconsize + _spacesize + _textheight) / 2 + _iconsize;
						canvas.drawBitmap(_bitmap, _srcrect, _decrect, _paint);
					}
					
					//circle
					
					_paint.setStrokeWidth(_stockwidth);
					_paint.setStyle(Paint.Style.STROKE);
					_paint.setColor(Color.WHITE);
					// Centred on the icon; the radius is reduced by half the stroke so the ring
					// stays inside the icon bounds, e.g. 60 - 0.8 = 59.2.
					canvas.drawCircle(getWidth()/2, getHeight()/2 - (_iconsize + _spacesize +_textheight)/2 + _iconsize/2, _iconsize/2 - _stockwidth/2, _paint);
					
					//base line
					_paint.setStrokeWidth(_baselinewidth);
					_paint.setColor(_baselinecolor);
					// Set after setColor, so it replaces that color's alpha with 90 of 255.
					_paint.setAlpha(90);
					// Drawn half a stroke above the bottom so the whole line stays inside the
					// view.
					canvas.drawLine(0, getHeight() - _baselinewidth/2, getWidth(), getHeight() - _baselinewidth/2, _paint);
				}
				if(!TextUtils.isEmpty(_username) && _textpaint!=null)
				{
					_textpaint.setColor(_nameTextColor);
					_textpaint.setTextSize(_nameTextSize);
					// Text centre sits below icon and gap: with block top 0, y = 0 + 120 + 18 + 10
					// + _baseline for a 20-pixel text height.
					canvas.drawText(_username, getWidth()/2-_textwidth/2, getHeight()/2 - (_iconsize + _spacesize + _textheight)/2 + _iconsize + _spacesize + _textheight/2 + _baseline, _textpaint);
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Returns true for HeadIconChange and null for any other flag.
	 */
	@Override
	public Object onLSMsg(int flag, Object... params)
	{
		if(flag == GlobalEventCode.HeadIconChange)
		{
			loadUserIcon();
			this.invalidate();
			return true;
		}
		return null;
	}
}
