/*
 * Draws a title bar on the canvas: a background fill, an optional back icon at the left, an
 * optional title, and named text or icon buttons packed from the right edge. Callers register
 * buttons by name with addButton or updateButton and toggle them with the visibility and enable
 * setters. onDraw lays out the buttons and caches each button's width, and onTouchEvent walks the
 * same right-to-left layout with those cached widths to find which control a tap hit. Taps are
 * reported through ILFormTitleViewListener.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.icon.LBackIcon;

import java.util.ArrayList;
import java.util.List;

public class LFormTitleView extends View
{
	/**
	 * Per-button state keyed by name; a width of 0 means not yet measured, and onDraw fills it in.
	 */
	private class button 
	{
		public String name = null;
        public String text = null;
        public Bitmap icon = null;
        public float width = 0f;
        public boolean visible = true;
        public boolean enable = true;
	}
	
	/**
	 * Shared drawing objects are created once in init and reused by every onDraw call.
	 */
	private Paint _paint = null;
	private TextPaint _textpaint = null;
	/**
	 * Destination square for icon buttons, 22dp on each side; every icon bitmap is scaled into it.
	 */
	private RectF _rectf = null;
	private Rect _rect = null;
	private LBackIcon _backicon = null;
	private float _density = 1f;
	private int _backgroundcolor = 0;
	private String _title = null;	
	private float _titletextsize = 0f;
	private int _titletextcolor = 0;	
	/**
	 * Offset from the vertical centre to the text baseline, set by measuretext so that drawing at
	 * getHeight()/2 plus this value centres the text box.
	 */
	private float _titlebaseline = 0f;
	private int _titlegravity = Gravity.START;
	private int _backbtncolor = 0;
	private int _backbtndisablecolor = 0;
	private boolean _backbtnvisible = true;
	private boolean _backbtnenable = true;
	private float _btntextsize = 0f;
	private int _btntextcolor = 0;
	private int _btntextdisablecolor = 0;
	private float _btnbaseline = 0f;
	private float _paddingleft = 0f;
	private float _paddingright = 0f;
	private float _backiconwidth = 0;
	private float _backiconheight = 0;
	private float _space = 0f;
	/**
	 * Down position kept between ACTION_DOWN and ACTION_UP to tell a tap from a drag.
	 */
	private float _downx = 0f;
	private float _downy = 0f;
	private List<button> _buttons = null;
	private ILFormTitleViewListener _listener = null;
	
	/**
	 * init must run first, because measuretext reads the text sizes that init sets.
	 */
	public LFormTitleView(Context context)
	{
		super(context);
		init();
		measuretext();
	}
	
	/**
	 * Baseline math with ascent-side top negative: top -20 and bottom 5 give (25/2) - 5 = 7.5, and
	 * the box then spans h/2 + 7.5 - 20 to h/2 + 7.5 + 5, centred on h/2. This runs only from the
	 * constructor, using the sizes in effect at that moment.
	 */
	private void measuretext()
	{
		try
		{
			if(null != _textpaint)
			{
				_textpaint.setTextSize(_titletextsize);
				FontMetrics fm = _textpaint.getFontMetrics();
				if(null != fm)
				{
					_titlebaseline = ((fm.bottom - fm.top) / 2) - fm.bottom;
				}
				_textpaint.setTextSize(_btntextsize);
				FontMetrics btnfm = _textpaint.getFontMetrics();
				if(null != btnfm)
				{
					_btnbaseline = ((btnfm.bottom - btnfm.top) / 2) - btnfm.bottom;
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
	
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			// Sizes and paddings are given in dp and multiplied by the framework density into
			// pixels.
			_titletextsize = Global.getInstance().getTitleTextSize() * _density;
			_titletextcolor = Global.getInstance().getTitleTextColor();
			_btntextsize = UIManager.getInstance().FontSize15 * _density;
			_btntextcolor = 0xFFFFFFFF;
			_btntextdisablecolor = 0xFF888888;
			_backgroundcolor = Global.getInstance().getTitleColor();
			_paddingleft = 20 * _density;
			_paddingright = 20 * _density;
			_space = 10 * _density;
			_backbtncolor = 0xFFFFFFFF;
			_backbtndisablecolor = 0xFF888888;
			_paint = new Paint();
			if(null != _paint)
			{
				_paint.setAntiAlias(true);
			}
			_textpaint = new TextPaint();
			if(null != _textpaint)
			{
				_textpaint.setAntiAlias(true);
			}
			_rectf = new RectF();
			if(null != _rectf)
			{
				_rectf.set(0, 0, (22 * _density), 22 * _density);
			}
			_rect = new Rect();						
			// The back icon is laid out at its own measured size; its width and height set both
			// the title offset and the back tap area.
			_backicon = new LBackIcon(getContext());
			if(null != _backicon)
			{
	            _backicon.measure(_backicon.getMeasuredWidth(), _backicon.getMeasuredHeight());
	            _backicon.layout(0, 0, _backicon.getMeasuredWidth(), _backicon.getMeasuredHeight());					
				_backiconwidth = _backicon.getMeasuredWidth();
				_backiconheight = _backicon.getMeasuredHeight();
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			
		}
	}
	
	public void setListener(ILFormTitleViewListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * Registers a text button, or replaces the text of the existing button with this name. An
	 * empty text is ignored. Nothing is redrawn here; updateButton adds the redraw.
	 */
	public void addButton(String name, String text)
	{
		try
		{
			if(!TextUtils.isEmpty(text))
			{
				if(null == _buttons)
				{
					_buttons = new ArrayList<button>();
				}
				if(null != _buttons)
				{
					boolean isfind = false;
					for(int i=0;i<_buttons.size();i++)
					{
						if(name.equals(_buttons.get(i).name))
						{
							isfind = true;
							_buttons.get(i).text = text;
							// Resetting the width makes onDraw measure the new text again.
							_buttons.get(i).width = 0f;
							break;
						}
					}
					if(!isfind)
					{
						button btn = new button();
						btn.name = name;
						btn.text = text;
						_buttons.add(btn);
					}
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
	
	/**
	 * Registers an icon button or swaps the icon of an existing one. A null bitmap is ignored. If
	 * the button already has text, onDraw keeps drawing the text, because it checks text before
	 * icon.
	 */
	public void addButton(String name, Bitmap bitmap)
	{
		try
		{
			if(null != bitmap)
			{
				if(null == _buttons)
				{
					_buttons = new ArrayList<button>();
				}
				if(null != _buttons)
				{
					boolean isfind = false;
					for(int i=0;i<_buttons.size();i++)
					{
						if(name.equals(_buttons.get(i).name))
						{
							isfind = true;
							if(null != _buttons.get(i).icon && bitmap != _buttons.get(i).icon)
							{
								if(!_buttons.get(i).icon.isRecycled())
								{
									// The old bitmap is recycled here unless it is the same object,
									// so callers must not reuse a different bitmap they passed in
									// earlier for this name.
									_buttons.get(i).icon.recycle();
									_buttons.get(i).icon = null;
								}
							}
							_buttons.get(i).icon = bitmap;
							break;
						}
					}
					if(!isfind)
					{
						button btn = new button();
						btn.name = name;
						btn.icon = bitmap;
						_buttons.add(btn);
					}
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

	/**
	 * postInvalidate lets these updates be made from a non-UI thread.
	 */
	public void updateButton(String name, String text)
	{
		addButton(name, text);
		postInvalidate();
	}
	
	public void updateButton(String name, Bitmap bitmap)
	{
		addButton(name, bitmap);
		postInvalidate();
	}
	
	/**
	 * Only the first button with a matching name is changed; an unknown name does nothing.
	 */
	public void setButtonVisible(String name, boolean visible)
	{
		try
		{
			if(!TextUtils.isEmpty(name) && null != _buttons)
			{
				for(int i=0;i<_buttons.size();i++)
				{
					if(name.equals(_buttons.get(i).name))
					{
						_buttons.get(i).visible = visible;
						postInvalidate();
						break;
					}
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
	
	public void setButtonEnable(String name, boolean enable)
	{
		try
		{
			if(!TextUtils.isEmpty(name) && null != _buttons)
			{
				for(int i=0;i<_buttons.size();i++)
				{
					if(name.equals(_buttons.get(i).name))
					{
						_buttons.get(i).enable = enable;
						postInvalidate();
						break;
					}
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
	
	public void setBackEnable(boolean enable)
	{
		_backbtnenable = enable;
		postInvalidate();
	}
	
	public void setBackVisible(boolean visible)
	{
		_backbtnvisible = visible;
		postInvalidate();
	}
	
	public void setTitle(String title)
	{
		_title = title;
		postInvalidate();
	}
	
	/**
	 * This setter and the colour and size setters below do not invalidate, so their changes appear
	 * on the next redraw.
	 */
	public void setTitleGravity(int gravity)
	{
		_titlegravity = gravity;
	}
	
	public void setTitleTextSize(float size)
	{
		_titletextsize = size * _density;
	}
	
	public void setTitleTextColor(int color)
	{
		_titletextcolor = color;
	}
	
	public void setButtonTextSize(float size)
	{
		_btntextsize = size * _density;
	}
	
	public void setButtonTextColor(int color)
	{
		_btntextcolor = color;
	}
	
	public void setButtonTextDisableColor(int color)
	{
		_btntextdisablecolor = color;
	}
	
	public void setBackDisableColor(int color)
	{
		_backbtndisablecolor = color;
	}
	
	public void setBackColor(int color)
	{
		_backbtncolor = color;
	}
	
	/**
	 * Stores the colour for the fill in onDraw instead of passing it to View's background
	 * handling.
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		_backgroundcolor = color;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED), (int) (Global.getInstance().getTitleHeight() * _density));
	}
	
	/**
	 * Without a listener, the event goes to View's default handling; otherwise every event is
	 * consumed and true is returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			if(null == _listener)
			{
				return super.onTouchEvent(event);
			}
			if(null != event)
			{
				if(MotionEvent.ACTION_DOWN == event.getAction())
				{
					_downx = event.getX();
					_downy = event.getY();
				}
				else if(MotionEvent.ACTION_UP == event.getAction())
				{
					// treat as a click only if the finger moved less than 8px
					if(8f > Math.abs(event.getX() - _downx) && 8f > Math.abs(event.getY() - _downy))
					{
						// The back area runs from x = 0 to the end of the space after the icon,
						// the same place onDraw advances the title offset to.
						if(_backbtnvisible && _backbtnenable && event.getX() < _paddingleft + _backiconwidth + _space)
						{
							_listener.onLFormTitleViewBackClick(this);
							return true;
						}						
						if((null != _buttons && 0 < _buttons.size()))
						{
							// Hit zones mirror onDraw's right-to-left layout and use the widths
							// onDraw cached. Example with width 300, right padding 20, space 10
							// and a last button 50 wide: offset becomes 280 - 55 = 225, so x > 225
							// hits it, and the next button starts at 220.
							float offset = getWidth() - _paddingright;		
							for(int i=_buttons.size()-1;i>=0;i--)
							{
								if(_buttons.get(i).visible)
								{
									offset = offset - (_buttons.get(i).width + (_space / 2));
									if(event.getX() > offset)
									{
										if(_buttons.get(i).enable)
										{
											_listener.onLFormTitleViewButtonClick(this, _buttons.get(i).name);
										}
										// A tap on a disabled button is still consumed, so it does
										// not fall through to the button to its left.
										return true;
									}
									offset = offset - (_space / 2);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			
		}
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{	
		if(null != canvas)
		{
			try
			{
				if(null != _paint)
				{
					_paint.setColor(_backgroundcolor);
					_paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(0, 0, getWidth(), getHeight(), _paint);
				}
				// The title starts after the back icon, or at the left padding when the back icon
				// is hidden.
				float offset = _paddingleft;
				if( _backbtnvisible && null != _backicon)
				{
					_backicon.setColor(_backbtnenable ? _backbtncolor : _backbtndisablecolor);
					canvas.save();
					canvas.translate(offset, getHeight() / 2 - _backiconheight / 2f);
					_backicon.draw(canvas);
					canvas.restore();
					offset = offset + _backiconwidth + _space;
				}
				if(!TextUtils.isEmpty(_title) && null != _textpaint)
				{
					_textpaint.setTextSize(_titletextsize);
					_textpaint.setColor(_titletextcolor);
					// Only Gravity.CENTER centres the title across the full width; any other value
					// draws it from the left offset.
					if(Gravity.CENTER == _titlegravity)
					{
						canvas.drawText(_title, getWidth() / 2 - _textpaint.measureText(_title) / 2f, getHeight() / 2 + _titlebaseline, _textpaint);
					}
					else
					{
						canvas.drawText(_title, offset, getHeight() / 2 + _titlebaseline, _textpaint);
					}
				}
									
				if((null != _buttons && 0 < _buttons.size()))
				{
					offset = getWidth() - _paddingright;		
					// Buttons are placed from the last added to the first, so the last added sits
					// at the right edge.
					for(int i=_buttons.size()-1;i>=0;i--)
					{
						if(_buttons.get(i).visible)
						{							
							if(!TextUtils.isEmpty(_buttons.get(i).text))
							{
								if(null != _textpaint)
								{									
									_textpaint.setTextSize(_btntextsize);
									_textpaint.setColor(_buttons.get(i).enable ? _btntextcolor : _btntextdisablecolor);
									// A width of 0 means not yet measured; it is cached until
									// the text changes through updateButton.
									if(0f == _buttons.get(i).width)
									{
										_buttons.get(i).width = _textpaint.measureText(_buttons.get(i).text);
									}
									offset = offset - _buttons.get(i).width;
									canvas.drawText(_buttons.get(i).text, offset, getHeight() / 2 + _btnbaseline, _textpaint);
									offset = offset - _space;
								}
							}
							else
							{
								if(null != _buttons.get(i).icon)
								{
									// The whole bitmap (_rect) is scaled into the fixed _rectf
									// square, then translated so that it is centred vertically at
									// the current offset.
									if(null != _rect && null != _rectf && null != _paint)
									{
										_rect.set(0, 0, _buttons.get(i).icon.getWidth(), _buttons.get(i).icon.getHeight());
										if(0f == _buttons.get(i).width)
										{
											_buttons.get(i).width = _rectf.right;
										}
										offset = offset - _buttons.get(i).width;
										canvas.save();
										canvas.translate(offset, getHeight() / 2 - _rectf.bottom / 2f);
										canvas.drawBitmap(_buttons.get(i).icon, _rect, _rectf, _paint);
										canvas.restore();
										offset = offset - _space;
									}
								}
							}
						}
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
	
	public interface ILFormTitleViewListener 
	{
		public void onLFormTitleViewBackClick(View v);
		
		public void onLFormTitleViewButtonClick(View v, String name);
	}
}
