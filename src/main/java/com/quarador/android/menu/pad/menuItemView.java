/*
 * A menu entry view that draws an icon with a name beneath it for one moduleInstallTable, in a
 * normal or a selected look, with an optional count badge, a selection triangle and a bottom split
 * line. Setters store style values and scale most sizes by the framework density. onMeasure caches
 * the line height, the baseline offset and the name's width, and onDraw relies on them, so
 * setTable should come before layout. A click reports to a MenuItemListener: it always signals the
 * click, and for an unselected item it also signals the selection change. setSelected(true) then
 * redraws and asks the listener to load the module, and OnDestroy detaches the click handler and
 * drops the drawing objects.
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
import com.quarador.android.database.table.moduleInstallTable;

public class menuItemView extends View implements View.OnClickListener
{
	/**
	 * Callbacks carry the item's table, which is null if setTable was never called or after
	 * OnDestroy.
	 */
	public interface MenuItemListener
	{
		public void OnMenuItemClick(moduleInstallTable table);
		
		public void OnMenuItemSelectedChange(moduleInstallTable table);
		
		/**
		 * Called from setSelected only when the item turns selected, not when it is deselected.
		 */
		public void OnMenuItemLoadMoudle(moduleInstallTable table);
	}
	
	private float _density = 1;
	
	private Bitmap _bitmapnormal = null;
	
	private Bitmap _bitmapselect = null;

	private boolean _isSelected = false;

	private Paint _paint = null;

	private Rect _srcnor = null;

	private Rect _srcsel = null;

	private RectF _decrect = null;

	private TextPaint _textPaint = null;
	
	private float _textsize = 0;

	private int _textNormalColor = Color.parseColor("#94d4ff");
	
	private int _textSelectedColor = Color.parseColor("#94d4ff");
	
	private float _iconwidth = 0; 
	
	private float _iconheight = 0;
	
	private float _textwidth = 0;
	
	private float _textheight = 0;
	
	private float _textbaseline = 0;
	
	private float _space = 0;

	private boolean _clickcleanbadge = true;
	
	private boolean _drawbadge = false;
	
	private int _badgenum = 0;
	
	private boolean _drawbadgetext = true;
	
	private float _badgeradius = 0;
	
	private int _badgetextColor = Color.WHITE;
	
	private int _badgecolor = Color.rgb(243, 86, 40);
	
	private float _badgetextsize = 0;

	private String _badgetext = null;
	
	private boolean _drawsplitline = true;	

	private float _splitlinewidth = 0;
	
	private float _splitlinestrockewidth = 0;
	
	private int _splitlinecolor = Color.parseColor("#EEF3F7");
	
	private boolean _drawselectedtriangle = false;
	
	private boolean _drawselectedbg = true;
	
	private RectF _selectedrect = null;

	private RectF _roundrect = null;

	private int _selectedcolor = Color.parseColor("#1a6ac5");
	
	private moduleInstallTable _table = null;

	private MenuItemListener _listener = null;
	
	public menuItemView(Context context)
	{
		super(context);

		this._density = FrameworkManager.getInstance().getDensity();

		// Icon size is in raw pixels and is not scaled by density, unlike the spacing, stroke,
		// text and badge sizes set below.
		this._iconwidth = 60;
		this._iconheight = 60;

		this._decrect = new RectF();

		this._space = 2 * _density;
		
		// The split line is 0.4 dp thick, and the selected background stops this far above the
		// bottom so the line stays visible.
		this._splitlinestrockewidth = 0.4f * _density;

		_paint = new Paint();
		_textPaint = new TextPaint();
		if (_textPaint != null)
		{
			_textPaint.setTypeface(Typeface.DEFAULT);
			_textPaint.setAntiAlias(true);
		}

		_textsize = UIManager.getInstance().FontSize15 * _density;

		this._badgeradius = 8 * _density;
		
		this._badgetextsize = UIManager.getInstance().FontSize10 * _density;

		this._selectedrect = new RectF();

		this._roundrect = new RectF();

		// The view is its own click listener, so onClick receives every tap until OnDestroy
		// unregisters it.
		regEvent(true);
	}

	private void regEvent(boolean b)
	{
		setOnClickListener(b ? this : null);
	}

	public void setSelectedBackgroundColor(int color)
	{
		this._selectedcolor = color;
	}

	public void setDrawSelectedtriangle(boolean isdraw)
	{
		this._drawselectedtriangle = isdraw;
	}

	public void setDrawSelectedBackground(boolean isdraw)
	{
		this._drawselectedbg = isdraw;
	}
	
	public void setDrawSplitLine(boolean isdraw)
	{
		this._drawsplitline = isdraw;
	}
	
	public void setTextSize(float size)
	{
		// Size is in dp. onDraw applies it on every draw, but the line height, baseline and name
		// width are only recomputed in onMeasure.
		_textsize = size * _density;
	}

	public void setTextNormalColor(int color)
	{
		_textNormalColor = color;
	}

	public void setTextSelectedColor(int color)
	{
		this._textSelectedColor = color;
	}

	public void setIconSize(float width, float height)
	{
		// Non-positive values are ignored, so one dimension can be changed alone by passing 0 for
		// the other.
		if(0 < width)
		{
			this._iconwidth = width; 
		}
		
		if(0 < height)
		{
			this._iconheight = height;
		}
	}
	
	/**
	 * 设置未选择时的图标
	 */
	public void setBitmapNormal(byte[] norbit)
	{
		try
		{
			if(norbit != null)
			{
				// Null input keeps the current icon. Data that fails to decode sets the bitmap to
				// null, and onDraw then draws no normal icon.
				this._bitmapnormal = BitmapFactory.decodeByteArray(norbit, 0, norbit.length);
				if(this._bitmapnormal != null)
				{
					this._srcnor = new Rect(0, 0, _bitmapnormal.getWidth(), _bitmapnormal.getHeight());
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

	/**
	 * 设置被选择时的图标
	 */
	public void setBitmapSelected(byte[] selbit)
	{
		try
		{
			if(selbit != null)
			{
				_bitmapselect = BitmapFactory.decodeByteArray(selbit, 0, selbit.length);
				if(this._bitmapselect != null)
				{
					this._srcsel = new Rect(0, 0, _bitmapselect.getWidth(), _bitmapselect.getHeight());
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
	
	public void setTable(moduleInstallTable table)
	{
		this._table = table;
	}
	
	public moduleInstallTable getTable()
	{
		return this._table;
	}
	
	public void setListener(MenuItemListener listener)
	{
		this._listener = listener;
	}
	
	/**
	 * 设置间距
	 */
	public void setSpace(int space)
	{
		// Unlike the other size setters, the value is taken as pixels and is not multiplied by
		// density.
		this._space = space;
	}
	
	/**
	 * 显示标签
	 */
	public void setBadgeVisible(boolean visible)
	{
		this._drawbadge = visible;
	}
	
	public void setBadgeRadius(float r)
	{
		_badgeradius = r * _density;
	}
	
	public void setBadgeColor(int color)
	{
		_badgecolor = color;
	}
	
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
	 * 设置标签值
	 */
	public void setBadge(int number)
	{
		// Counts are ignored while the badge is hidden, so setBadgeVisible(true) must come first.
		// Counts from 1 to 99 show as digits, 150 shows "99+", and 0 or less hides the badge.
		if(this._drawbadge)
		{
			this._badgenum = number;
			if(this._badgenum > 0)
			{
				if(99 >= _badgenum)
				{
					String str = String.valueOf(_badgenum);
					_badgetext = str;
				}
				else
				{
					_badgetext = "99+";
				}
			}
			else
			{
				this._badgetext = null;
			}
			
			invalidate();
		}
	}
	
	/**
	 * 点击是否清除标签标记
	 */
	public void setCleanBadgeOnClick(boolean b)
	{
		_clickcleanbadge = b;
	}
	
	public boolean getCleanBadgeOnClick()
	{
		return _clickcleanbadge;
	}
	
	@Override
	public synchronized void setSelected(boolean selected)
	{
		// Only a real change redraws and notifies, so selecting an already selected item does not
		// reload the module. This method holds the same lock as the block in onClick.
		if(selected != this._isSelected)
		{
			this._isSelected = selected;
			this.invalidate();
			if(_isSelected)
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
		return this._isSelected;
	}

	public void OnDestroy()
	{
		// After this, onDraw returns at once because _decrect is null, and onMeasure skips the
		// text metrics.
		regEvent(false);

		this._bitmapnormal = null;
		this._bitmapselect = null;
		this._paint = null;
		this._srcnor = null;
		this._srcsel = null;
		this._decrect = null;
		this._textPaint = null;
		this._table = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			// The default size from the measure specs is kept; this override only caches text
			// metrics.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			if (_textPaint != null)
			{
				_textPaint.setTextSize(_textsize);
				Paint.FontMetrics fm = _textPaint.getFontMetrics();

				if (fm != null)
				{
					// _textheight is the full line height, and _textbaseline is how far the
					// baseline lies below the vertical centre of a line, which onDraw adds to each
					// line's centre y.
					_textheight = (float) Math.ceil(fm.descent - fm.ascent);
					_textbaseline = (fm.bottom - fm.top) / 2 - fm.bottom;
				}

				// Without a table or a name, _textwidth keeps its previous value.
				if (_table != null && !TextUtils.isEmpty(_table.getShowname()))
				{
					_textwidth = _textPaint.measureText(_table.getShowname());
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
	public void onClick(View v)
	{
		try
		{
			if(_listener != null)
			{
				synchronized(this)
				{
					// Selection is not changed here; only setSelected changes it and triggers the
					// module load.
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
	    finally
	    {
	    	
	    }
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			// Nothing is drawn until a table is set.
			if (canvas == null || _decrect == null || _table == null)
			{
				return;
			}

			// This square at the origin stays the icon rect until a branch below positions it. The
			// badge is drawn at its top-right corner.
			this._decrect.set(0, 0, _iconwidth, _iconwidth);
			if (_isSelected)
			{
				if(_drawselectedbg)
				{
					if (_paint != null && _selectedrect != null)
					{
						_paint.reset();
	
						_paint.setAntiAlias(true);
						_paint.setFilterBitmap(true);
						_paint.setColor(_selectedcolor);
	
						_selectedrect.left = 0;
						_selectedrect.top = 0;
						_selectedrect.right = getWidth();
						_selectedrect.bottom = getHeight() - (_drawsplitline ? _splitlinestrockewidth : 0);
						canvas.drawRect(_selectedrect, _paint);
					}
				}
				
				if (!TextUtils.isEmpty(_table.getShowname()) && _textPaint != null)
				{
					_textPaint.setColor(_textSelectedColor);
					_textPaint.setTextSize(_textsize);
					int line = 0;
					// The icon is centred horizontally. Vertically, the whole block of icon, space
					// and all text lines is centred, so the number of lines must be counted first.
					_decrect.left = getWidth() / 2 - _iconwidth / 2;
					_decrect.right = _decrect.left + _iconwidth;
					if(_textwidth > getWidth())
					{
						// count how many lines the name wraps into at the view width
						int end = 0;
						int start = 0;
						String tmn = null;
						// Example: with 30 px characters, a 70 px view and the name ABCDE, the
						// lines are AB, CD and E, so line is 3.
						while(end < _table.getShowname().length())
						{
							String str = _table.getShowname().substring(start, ++end);
							// A line ends on the first character that makes it at least the view
							// width. That character starts the next line, unless it is alone on
							// this one.
							if(getWidth() <= _textPaint.measureText(str))
							{
								if(end - 1 > start)
								{
									--end;
								}
								++line;
								start = end;
								tmn = null;
							}
							else
							{
								tmn = str;
							}
						}
						// A last partial line that never reached the width still counts.
						if(tmn != null)
						{
							++line;
						}
						
						_decrect.top = getHeight() / 2 - (_iconheight + _space + (_textheight * line)) / 2;
						_decrect.bottom = _decrect.top + _iconheight;
					}
					else
					{
						_decrect.top = getHeight() / 2 - (_iconheight + _space + (_textheight)) / 2;
						_decrect.bottom = _decrect.top + _iconheight;
					}

					if(_bitmapselect != null && _srcsel != null && _paint != null)
					{
						_paint.reset();
						
						_paint.setAntiAlias(true);
						_paint.setFilterBitmap(true);
						canvas.drawBitmap(_bitmapselect, _srcsel, _decrect, _paint);
					}
					
					String tmn = _table.getShowname();
					if(_textwidth > getWidth())
					{
						float c = getWidth();
						int end = 0;
						int start = 0;
						int row = 0;
						// This loop uses the same splitting rule as the counting loop, so the rows
						// drawn match the counted lines.
						while(end < _table.getShowname().length())
						{
							tmn = _table.getShowname().substring(start, ++end);
							if(c <= _textPaint.measureText(tmn))
							{
								// The character that overflowed is carried to the next line,
								// unless it is alone on this one.
								if(end - 1 > start)
								{
									--end;
								}
								tmn = _table.getShowname().substring(start, end);
								float x = getWidth() / 2 - _textPaint.measureText(tmn) / 2;
								// y is the block top, plus the icon and the space, plus one line
								// height per earlier row, plus half a line to reach this line's
								// centre, plus the baseline offset.
								float y = getHeight() / 2 - (_iconheight + _space + (_textheight * line)) / 2 + _iconheight + _space + (_textheight * row) + (_textheight / 2) + _textbaseline;
								canvas.drawText(tmn, x, y, _textPaint);
								
								row++;
								start = end;
								tmn = null;
							}
						}
						// Draws the text left over after the last full line.
						if(tmn != null)
						{
							float x = getWidth() / 2 - _textPaint.measureText(tmn) / 2;
							float y = getHeight() / 2 - (_iconheight + _space + (_textheight * line)) / 2 + _iconheight + _space + (_textheight * row) + (_textheight / 2) + _textbaseline;
							canvas.drawText(tmn, x, y, _textPaint);
						}
					}
					else
					{
						float x = getWidth() / 2 - _textwidth / 2;
						float y = getHeight() / 2 - (_iconheight + _space + _textheight) / 2 + _iconheight + _space + (_textheight / 2) + _textbaseline;
						canvas.drawText(tmn, x, y, _textPaint);
					}
				}
				
				// A 10 dp rounded square at the right edge, centred vertically, is rotated 45
				// degrees about its centre and shifted by half its diagonal (10·d/√2) along the
				// rotated x axis. save and restore keep the rotation off the badge and the split
				// line.
				if (_drawselectedtriangle && _paint != null && _roundrect != null)
				{
					canvas.save();
					_paint.reset();
	
					_paint.setAntiAlias(true);
					_paint.setFilterBitmap(true);
					_paint.setStyle(Paint.Style.FILL);
					_paint.setColor(Color.WHITE);
	
					_roundrect.left = getWidth() - 10 * _density;
					_roundrect.top = getHeight() / 2 - 5 * _density;
					_roundrect.right = getWidth();
					_roundrect.bottom = getHeight() / 2 + 5 * _density;
	
					canvas.rotate(45, _roundrect.left + 5 * _density, _roundrect.top + 5 * _density);
					canvas.translate((float) Math.sqrt(Math.pow(10f * _density, 2) / 2), 0);
					canvas.drawRoundRect(_roundrect, 1.4f * _density, 1.4f * _density, _paint);
					canvas.restore();
				}
			}
			else
			{
				// The unselected layout always assumes a single text line.
				_decrect.left = getWidth() / 2 - _iconwidth / 2;
				_decrect.right = _decrect.left + _iconwidth;
				_decrect.top = getHeight() / 2 - (_iconheight + _space + (_textheight)) / 2;
				_decrect.bottom = _decrect.top + _iconheight;
				if(_bitmapnormal != null && _srcnor != null && _paint != null)
				{
					_paint.reset();
					
					_paint.setAntiAlias(true);
					_paint.setFilterBitmap(true);
					canvas.drawBitmap(_bitmapnormal, _srcnor, _decrect, _paint);
				}
				
				if (!TextUtils.isEmpty(_table.getShowname())  && _textPaint != null)
				{
					_textPaint.setColor(_textNormalColor);
					_textPaint.setTextSize(_textsize);
					float c = _textwidth;
					String tmn = _table.getShowname();
					if(c > getWidth())
					{
						// truncate the name with an ellipsis to fit the view width
						c = getWidth();
						// Example: with 30 px characters, a 70 px view and the name ABCDE, the
						// prefix ABC (90 px) first exceeds 70 at i = 2, so the text becomes
						// "A...".
						for(int i = 0; i < _table.getShowname().length(); i++)
						{
							if(c < _textPaint.measureText(_table.getShowname().substring(0, i + 1)))
							{
								tmn = _table.getShowname().substring(0, i - 1) + "...";
								break;
							}
						}
					}
					
					// When the name was truncated, c is the view width, so x is 0 and the text
					// starts at the left edge. Otherwise the measured name is centred.
					float x = getWidth() / 2 - c / 2;
					float y = getHeight() / 2 - (_iconheight + _space + _textheight) / 2 + _iconheight + _space + (_textheight / 2) + _textbaseline;
					canvas.drawText(tmn, x, y, _textPaint);
				}
			}
			
			if(_drawbadge && _badgenum > 0)
			{
				if(_paint != null)
				{
					_paint.reset();
					
					_paint.setAntiAlias(true);
					_paint.setFilterBitmap(true);
					_paint.setColor(_badgecolor);
					// The badge circle is centred on the icon's top-right corner.
					canvas.drawCircle(_decrect.right, _decrect.top, _badgeradius, _paint);
				}

				if(_drawbadgetext && _badgetext != null && _textPaint != null)
				{
					_textPaint.setColor(_badgetextColor);
					_textPaint.setTextSize(_badgetextsize);
					float strwidth = _textPaint.measureText(_badgetext);
					Paint.FontMetrics fm = _textPaint.getFontMetrics();
					float varfont = 0;
					float baseline = 0;
					if(fm != null)
					{
						varfont = (float)Math.ceil(fm.descent - fm.ascent);
						baseline = (fm.bottom - fm.top) / 2 - fm.bottom;
					}
					// The text is centred horizontally on that corner, and the baseline offset
					// centres it vertically there.
					canvas.drawText(_badgetext, _decrect.right - strwidth / 2, _decrect.top + baseline, _textPaint);
				}
			}
			
			if(_drawsplitline)
			{
				// A width larger than the view is clamped to it, and zero or less means full
				// width; the field starts at 0.
				if(_splitlinewidth > getWidth())
				{
					_splitlinewidth = getWidth();
				}
				if(0 >= _splitlinewidth)
				{
					_splitlinewidth = getWidth();
				}
				if(_paint != null)
				{
					_paint.reset();
					
					_paint.setAntiAlias(true);
					_paint.setColor(_splitlinecolor);
					_paint.setStrokeWidth(_splitlinestrockewidth);
					
					// Alpha 90 of 255 makes the line faint. Its y lies half a stroke above the
					// bottom, so the whole stroke stays inside the view.
					_paint.setAlpha(90);
					canvas.drawLine((getWidth() / 2 - _splitlinewidth / 2), getHeight() - (_splitlinestrockewidth / 2), getWidth() / 2 + (_splitlinewidth / 2), getHeight() - (_splitlinestrockewidth / 2), _paint);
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
