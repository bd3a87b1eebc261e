/*
 * Draws one menu entry as a custom Android View: an icon centered above a label, with an optional
 * circular count badge on the icon's top-right corner. The selected flag chooses between two
 * decoded bitmaps and two text colors. onMeasure caches the label's height, baseline offset and
 * width from the text paint, and onDraw uses those cached values to center the icon-plus-text
 * block vertically. A click always reports OnMenuItemClick and, only while unselected,
 * OnMenuItemSelectedChange; setSelected reports OnMenuItemLoadMoudle only when the flag actually
 * turns on. OnDestroy detaches the click handler and nulls the paints, bitmaps and rects, after
 * which onDraw draws nothing.
 */
package com.quarador.android.menu.phone;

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
import com.quarador.android.database.table.moduleInstallTable;

public class menuItemView extends View implements View.OnClickListener
{
	/**
	 * Every callback receives the table bound through setTable, which may still be null if none
	 * was set.
	 */
	public interface MenuItemListener
	{
		public void OnMenuItemClick(moduleInstallTable table);
		public void OnMenuItemLoadMoudle(moduleInstallTable table);
		public void OnMenuItemSelectedChange(moduleInstallTable table);
	}
	
	/**
	 * Multiplier applied by most size setters, so callers pass unscaled units and the fields hold
	 * pixels.
	 */
	private float		_density 							= 1.0f;
	
	private Bitmap 		_bitmapnormal						= null;
	private Bitmap 		_bitmapselect						= null;
	
	private boolean		_isSelected							= false;
	
	private Paint		_paint								= null;
	
	/**
	 * Source rects cover the whole decoded bitmap; _decrect is the destination box, recomputed on
	 * every draw.
	 */
	private Rect		_srcnor								= null;
	private Rect		_srcsel								= null;
	private RectF		_decrect							= null;
	
	private TextPaint	_textPaint 							= null;
	
	private float		_textsize 							= 0;
	private int			_textNormalColor 					= Color.parseColor("#999999");
	private int			_textSelectedColor 					= Color.parseColor("#2296e7");
	
	private float		_iconwidth							= 0;
	private float		_iconheight			 				= 0;
	/**
	 * _textwidth, _textheight and _textbaseline stay zero until the first onMeasure, and onDraw
	 * relies on them.
	 */
	private float		_textwidth							= 0;
	private float		_textheight							= 0;
	
	private float		_textbaseline						= 0;
	
	private float		_space								= 0;
	/**
	 * Only stored and returned by its getter in this class.
	 */
	private boolean		_clickcleanbadge					= true;
	
	
	private boolean		_drawbadge							= false;
	private int			_badgenum							= 0;
	private boolean		_drawbadgetext						= true;
	private float		_badgeradius						= 0;
	private int			_badgetextColor						= Color.WHITE;
	private int			_badgecolor							= Color.rgb(243, 86, 40);
	private float		_badgetextsize						= 0;
	private String		_badgetext							= null;
	
	
	private moduleInstallTable	_table						= null;
	
	private MenuItemListener	_listener					= null;
	
	
	public menuItemView(Context context)
	{
		super(context);
		
		_density = FrameworkManager.getInstance().getDensity();
		
		// Default icon box is 22 by 20 units, e.g. 44 by 40 pixels at density 2.
		_iconwidth = 22 * _density;
		_iconheight = 20 * _density;
		
		_decrect = new RectF(0,0,_iconwidth,_iconheight);
	
		
		_space = 2 * _density;
		
		_paint = new Paint();
		_textPaint = new TextPaint();
		if(_textPaint != null)
		{
			_textPaint.setTypeface(Typeface.DEFAULT);
			_textPaint.setAntiAlias(true);
		}
		
		
		_textsize = UIManager.getInstance().FontSize12 * _density;
		_badgeradius = 6 * _density;
		_badgetextsize = UIManager.getInstance().FontSize9 * _density;
		
		// Registers this view as its own click handler.
		regEvent(true);
	}
	
	private void regEvent(boolean isreg)
	{
		setOnClickListener(isreg ? this : null);
	}
	
	
	public void setTextSize(float textsize)
	{
		_textsize = textsize * _density;
	}
	
	public void setTextNormalColor(int normalColor)
	{
		_textNormalColor = normalColor;
	}
	
	public void setTextSelectedColor(int selectedColor)
	{
		_textSelectedColor = selectedColor;
	}
	
	/**
	 * A zero or negative dimension keeps the previous size for that side.
	 */
	public void setIconSize(float width, float height)
	{
		if(0 < width)
		{
			_iconwidth = width * _density;
		}
		if(0 < height)
		{
			_iconheight = height * _density;
		}
	}
	
	/**
	 * Null bytes leave the current bitmap unchanged. If decoding yields null, the old source rect
	 * stays set, but onDraw needs both the bitmap and the rect, so no icon is drawn. Exceptions
	 * are swallowed; other throwables are rethrown.
	 */
	public void setBitmapNormal(byte[] bytes)
	{
		try
		{
			if(bytes != null)
			{
				_bitmapnormal = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if(_bitmapnormal != null)
				{
					_srcnor = new Rect(0,0,_bitmapnormal.getWidth(),_bitmapnormal.getHeight());
				}
			}
		}
		catch(Exception e)
		{
		}
		catch(Throwable e)
		{
			throw e;
		}
	}
	
	public void setBitmapSelected(byte[] bytes)
	{
		try
		{
			if(bytes != null)
			{
				_bitmapselect = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if(_bitmapselect != null)
				{
					_srcsel = new Rect(0,0,_bitmapselect.getWidth(),_bitmapselect.getHeight());
				}
			}
		}
		catch(Exception e)
		{
		}
		catch(Throwable e)
		{
			throw e;
		}
	}
	public void setTable(moduleInstallTable table)
	{
		_table = table;
	}
	public moduleInstallTable getTable()
	{
		return _table;
	}
	public void setListener(MenuItemListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * Taken as given, without density scaling, unlike the other size setters.
	 */
	public void setSpace(int space)
	{
		_space = space;
	}
	
	
	public void setBadgeVisible(boolean visible)
	{
		_drawbadge = visible;
	}
	public void setBadgeRadius(float radius)
	{
		_badgeradius = radius * _density;
	}
	public void setBadgeColor(int color)
	{
		_badgecolor = color;
	}
	
	//显示角标text
	public void setBadgeTextVisible(boolean visible)
	{
		_drawbadgetext = visible;
	}
	public void setBadgeTextSize(float size)
	{
		_badgetextsize = size * _density;
	}
	public void setBadgeTextColor(int color)
	{
		_badgetextColor = color;
	}
	
	/**
	 * Ignored unless setBadgeVisible(true) was called first. Example: 150 gives "99+", 7 gives
	 * "7", and 0 or a negative count clears the text; onDraw also skips the badge entirely when
	 * the count is not positive.
	 */
	public void setBadge(int badge)
	{
		if(_drawbadge)
		{
			_badgenum = badge;
			if(_badgenum > 0)
			{
				if(99 < _badgenum)
				{
					_badgetext = "99+";
				}
				else
				{
					_badgetext = String.valueOf(_badgenum);
				}
			}
			else
			{
				_badgetext = null;
			}
			invalidate();
		}
	}
	
	//点击菜单则清除这个菜单的角标
	public void setCleanBadgeOnClick(boolean isclean)
	{
		_clickcleanbadge = isclean;
	}
	//获取点击后角标是否自动清除
	public boolean getCleanBadgeOnClick()
	{
		return _clickcleanbadge;
	}
	
	/**
	 * Synchronized on the same monitor as the listener calls in onClick. Repeating the current
	 * state does nothing, so setSelected(true) on an already selected item does not trigger a
	 * second load callback.
	 */
	@Override
	public synchronized void setSelected(boolean isselected)
	{
		if(isselected != _isSelected)
		{
			_isSelected = isselected;
			invalidate();
			if(isselected)
			{
				if(_listener != null)
				{
					_listener.OnMenuItemLoadMoudle(_table);
				}
			}
		}
	}
	
	@Override
	public boolean isSelected()
	{
		return _isSelected;
	}
	/**
	 * The click handler is removed before the drawing resources are released, so no further clicks
	 * reach the listener.
	 */
	public void OnDestroy()
	{
		regEvent(false);
		
		_bitmapnormal = null;
		_bitmapselect = null;
		
		_paint = null;
		
		_srcnor = null;
		_srcsel = null;
		_decrect = null;
		
		_textPaint = null;
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if(_textPaint != null)
			{
				_textPaint.setTextSize(_textsize);
				
				Paint.FontMetrics fm = _textPaint.getFontMetrics();
				if(fm != null)
				{
					// Row height is the ceiling of descent minus ascent. The baseline offset, half
					// of (bottom - top) minus bottom, is added to a row's vertical center to get
					// its drawText y. Example: top -20 and bottom 6 give 13 - 6 = 7.
					_textheight = (float) Math.ceil(fm.descent - fm.ascent);
					
					_textbaseline = (fm.bottom-fm.top)/2-fm.bottom;
				}
				// An empty or null name leaves _textwidth at its earlier value.
				if(_table != null)
				{
					if(!TextUtils.isEmpty(_table.getShowname()))
					{
						_textwidth = _textPaint.measureText(_table.getShowname());
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable e)
		{
			throw e;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			if(_listener != null)
			{
				synchronized(this)
				{
					// The click callback fires before the selection request, and both fire
					// regardless of the badge setting.
					_listener.OnMenuItemClick(_table);
					if(!_isSelected)
					{
						_listener.OnMenuItemSelectedChange(_table);
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		catch(Throwable e)
		{
			throw e;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(canvas != null)
		{
			try
			{
				// Without a table, or after OnDestroy has cleared _decrect, nothing is drawn.
				if(_decrect != null && _table != null)
				{
					if(_isSelected)
					{
						//画文本
						if(!TextUtils.isEmpty(_table.getShowname()))
						{
							if(_textPaint != null)
							{
								_textPaint.setColor(_textSelectedColor);
								_textPaint.setTextSize(_textsize);
								
								// The icon is centered horizontally within the view.
								_decrect.left = (getWidth()/2) - (_iconwidth/2);
								_decrect.right = _decrect.left + _iconwidth;
								String text = null;
								int count = 0;
								if(_textwidth > getWidth())
								{
									int start =0;
									// A row closes once its width reaches the view width; the
									// character that crosses the edge starts the next row, unless it
									// is alone on this one. text non-null after the loop means a
									// final partial row.
									for( int i=0;i<_table.getShowname().length();i++)
									{
										text = _table.getShowname().substring(start,(i+1));
										if(getWidth() <= _textPaint.measureText(text))
										{
											if(i > start)
											{
												i--;
											}
											count += 1;
											start = (i+1);
											text = null;
										}
									}
									if(text != null)
									{
										count +=1;
									}
	
									// The block of icon, spacing and count text rows is centered
									// vertically. Example: height 100, icon 40, space 4, row
									// height 16 and count 2 give top = 50 - 76/2 = 12.
									_decrect.top= (getHeight()/2) - ((_iconheight+_space+(_textheight*count))/2);
									_decrect.bottom = _decrect.top + _iconheight;
								}
								else
								{
									_decrect.top= (getHeight()/2) - ((_iconheight+_space+_textheight)/2);
									_decrect.bottom = _decrect.top + _iconheight;
								}
	
								if(_bitmapselect != null && _srcsel != null)
								{
									if(_paint != null)
									{
										_paint.reset();
										_paint.setAntiAlias(true);
										_paint.setFilterBitmap(true);
										
										canvas.drawBitmap(_bitmapselect, _srcsel, _decrect, _paint);
									}
								}
								//解决文本过长问题
								if(_textwidth > getWidth())
								{
									// Repeats the same split as the counting loop, so both loops
									// must stay in step. Each finished row is drawn centered at y
									// = block top + icon + space + row × row height + half a row +
									// baseline offset.
									int start = 0;
									int row=0;
									text = _table.getShowname();
									for (int j=0;j<_table.getShowname().length();j++)
									{
										text = _table.getShowname().substring(start,(j+1));
										if(getWidth() <= _textPaint.measureText(text))
										{
											if(j > start)
											{
												j--;
											}
											text = _table.getShowname().substring(start,(j+1));
											float textwitdth = _textPaint.measureText(text);
											canvas.drawText(text,(getWidth()/2)-(textwitdth/2),(getHeight()/2)-((_iconheight+_space+(_textheight*count))/2)+_iconheight+_space+(_textheight*row)+_textheight/2+_textbaseline,_textPaint);
											start = (j+1);
											text = null;
											row ++;	
										}
									}
									// A non-null text here is the last, partial row, placed at the
									// next row index.
									if(text != null)
									{
										float textwitdth = _textPaint.measureText(text);
										canvas.drawText(text,(getWidth()/2)-(textwitdth/2),(getHeight()/2)-((_iconheight+_space+(_textheight*count))/2)+_iconheight+_space+(_textheight*row)+_textheight/2+_textbaseline,_textPaint);
									}
								}
								else
								{
									// A name that fits is drawn on one line, centered below the
									// icon.
									canvas.drawText(_table.getShowname(),(getWidth()/2)-(_textwidth/2),(getHeight()/2)-((_iconheight+_space+_textheight)/2)+_iconheight+_space+(_textheight/2)+_textbaseline,_textPaint);
								}
							}
						}
						else
						{
							// Without a name, the icon is still placed as if one text row sat
							// below it.
							_decrect.left = (getWidth()/2) - (_iconwidth/2);
							_decrect.right = _decrect.left + _iconwidth;
							_decrect.top= (getHeight()/2) - ((_iconheight+_space+_textheight)/2);
							_decrect.bottom = _decrect.top + _iconheight;
							if(_bitmapselect != null && _srcsel != null && _paint != null)
							{
								_paint.reset();
								_paint.setAntiAlias(true);
								_paint.setFilterBitmap(true);
								canvas.drawBitmap(_bitmapselect, _srcsel, _decrect, _paint);
							}
						}
					}
					else
					{
						_decrect.left = (getWidth()/2) - (_iconwidth/2);
						_decrect.right = _decrect.left + _iconwidth;
						
						_decrect.top= (getHeight()/2) - ((_iconheight+_space+_textheight)/2);
						_decrect.bottom = _decrect.top + _iconheight;
						
						if(_bitmapnormal != null && _srcnor != null)
						{
							if(_paint != null)
							{
								_paint.reset();
								_paint.setAntiAlias(true);
								_paint.setFilterBitmap(true);
								
								canvas.drawBitmap(_bitmapnormal, _srcnor, _decrect, _paint);
							}
						}
						
						if(_table.getShowname() != null)
						{
							if(_textPaint != null)
							{
								_textPaint.setColor(_textNormalColor);
								_textPaint.setTextSize(_textsize);

								// When the name is too wide, the loop finds the first prefix wider
								// than the view. Example: if the 5-character prefix is too wide (i
								// = 4), the label becomes the first 3 characters plus "...".
								float realwidth = _textwidth;
								String text = _table.getShowname();
								if(_textwidth > getWidth())
								{
									realwidth = getWidth();
									for(int i=0;i<_table.getShowname().length();i++)
									{
										if(realwidth < _textPaint.measureText(_table.getShowname().substring(0,(i+1))))
										{
											text = _table.getShowname().substring(0,(i-1))+"...";
											break;
										}
									}
								}
								
								// realwidth equals the view width after truncation, so truncated
								// text starts at x = 0.
								canvas.drawText(text,(getWidth()/2)-(realwidth/2),(getHeight()/2)-((_iconheight+_space+(_textheight))/2)+_iconheight+_space+(_textheight/2)+_textbaseline,_textPaint);
							}
						}
					}
					//画角标
					if(_drawbadge && _badgenum > 0)
					{
						if(_paint != null)
						{
							_paint.reset();
							_paint.setAntiAlias(true);
							_paint.setFilterBitmap(true);
							_paint.setColor(_badgecolor);
							
							canvas.drawCircle(_decrect.right, _decrect.top, _badgeradius, _paint);
						}
						//画角标text
						if(_drawbadgetext && _badgetext != null)
						{
							if(_textPaint != null)
							{
								_textPaint.setColor(_badgetextColor);
								// The shared text paint gets the badge size here, and the label
								// branches set their own size again on the next draw.
								_textPaint.setTextSize(_badgetextsize);
								
								float textwidth = _textPaint.measureText(_badgetext);
								float baseline = 0f;
								Paint.FontMetrics fm = _textPaint.getFontMetrics();
								if(fm != null)
								{
									float textheight = (float) Math.ceil(fm.descent - fm.ascent);
				
									baseline = (fm.bottom-fm.top)/2-fm.bottom;
								}
								// The badge text is centered horizontally on the corner's x.
								// Adding the baseline offset to the corner's y centers the glyphs
								// vertically on the circle.
								canvas.drawText(_badgetext, _decrect.right-(textwidth/2),_decrect.top+baseline,_textPaint);
							}
						}
					}
				}
			}
			catch(Exception e)
			{
				
			}
			catch(Throwable e)
			{
				throw e;
			}
		}
	}
}
