/*
 * Builds a bordered row with a title strip on its left and an optional end strip on its right,
 * where each strip shows either a text or an image and the row's own content sits between them.
 * onMeasure calls initTextDraw, which builds the text layouts, widens each strip to fit its
 * content and sets a minimum height. It then writes the strip widths into the real left and right
 * padding, so the content starts after the title strip and stops before the end strip. onDraw
 * fills the strip backgrounds, draws the title and end content at positions taken from their
 * gravities, and can draw a split line at the title edge. Most setters only store values, which
 * take effect at the next measure or draw; once a click listener is set, an ACTION_UP inside the
 * end strip calls the button callback and an ACTION_UP anywhere else calls performClick.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

/***
 * 标题
 * 
 */
public class LTitleViewGroup extends LBorderLinearLayout
{
	/**
	 * Context from the constructor, used for resource lookups in sp2px, zoomDrawable and the two
	 * gravity setters; while it is null those gravity setters change nothing.
	 */
	private Context		   _context		  = null;
	/**
	 * Pixel density from FrameworkManager; every width, image size and margin passed to the
	 * setters is multiplied by it.
	 */
	private float		   _density		  = 1;
	/**
	 * Title strip width in pixels, where 0 means fit to content. initTextDraw only raises it, so a
	 * width set too small grows to fit the content and a larger width is kept.
	 */
	private int			   _titleWidth    = 0;
	private StaticLayout   _titleTextDraw = null;
	private TextPaint      _textPaint     = null;
	private Paint  		   _paint         = null;
	/**
	 * Controls whether the title area is drawn at all, while _titleTextVisibility and
	 * _titleImgvisibility choose which kind of title content is shown.
	 */
	private int 	  	   _titleVisibility = VISIBLE;
	private int 	  	   _endVisibility = VISIBLE;
	private Typeface       _textTypeface  = Typeface.DEFAULT;
	/**
	 * Text size in sp, shared by the title and end text and converted to pixels through sp2px each
	 * time the layouts are rebuilt.
	 */
	private float 	  	   _textSize      = UIManager.getInstance().FontSize15;
	private int            _titleTextVisibility = VISIBLE;
	private String 	 	   _titleText     = null;
	private int            _titleTextColor = Color.BLACK;
	private int			   _titleGravity   = Gravity.CENTER;
	/**
	 * Stays ALIGN_OPPOSITE until setTitleGravity maps a gravity to an alignment, even though
	 * _titleGravity starts at CENTER.
	 */
	private Alignment      _titleAlignment = Alignment.ALIGN_OPPOSITE;
	private boolean        _isShowTitleSplitLine = false;
	/**
	 * The setters keep text and image from both being VISIBLE; initTextDraw checks text first, so
	 * the image is used only when the title text is not VISIBLE.
	 */
	private int            _titleImgvisibility   = View.GONE;
	private Drawable	   _titleImg			 = null;
	/**
	 * Target image size in pixels; if either dimension is 0 or less, the image is drawn at its
	 * intrinsic size.
	 */
	private float		   _titleImgWidth        = 0;
	private float		   _titleImgHeight        = 0;
	private StaticLayout   _endTextDraw = null;
	private int			   _endGravity  = Gravity.CENTER;
	private int            _endTextVisibility = VISIBLE;
	private int 		   _endWidth   = 0;
	private String 	 	   _endText     = null;
	private Typeface	   _endTextTypeface = Typeface.DEFAULT;
	private int			   _endTextColor = Color.BLACK;
	private Alignment      _endAlignment = Alignment.ALIGN_OPPOSITE;		
	private int            _endImgvisibility = View.GONE;
	private Drawable	   _endImg			 = null;
	private float		   _endImgWidth        = 0;
	private float		   _endImgHeight        = 0;
	/**
	 * User padding from setPadding2. The real padding of the view is overwritten in initTextDraw,
	 * which uses these values only when there is no strip on that side.
	 */
	private int 		   _paddingLeft = 0;
	private int 		   _paddingTop = 0;
	private int 		   _paddingRight = 0;
	private int 		   _paddingBottom = 0;
	/**
	 * The rect and path are reused for every background fill, so onDraw creates no new objects for
	 * them.
	 */
	private RectF   	   _rect = null;
	private Path  		   _path = null;
	private int    		   _titleBgColor = Color.TRANSPARENT;
	/**
	 * Multiplier from 0 to 255 applied on top of the alpha already in _titleBgColor.
	 */
	private int    		   _titleBgAlpha = 255;
	private int    		   _endBgColor = Color.TRANSPARENT;
	private int    		   _endBgAlpha = 255;
	/**
	 * Gap in pixels on both sides of the strip content; init sets it to 2 * density.
	 */
	private float		   _noteMargin = 0;
	
	
	
	/**
	 * 将drawable转换为Bitmap
	 * @param drawable
	 * @return
	 */
	private Bitmap drawableToBitmap(Drawable drawable)
	{			
		// Renders the drawable at its intrinsic size into a new bitmap, using RGB_565 when the
		// drawable reports itself opaque and ARGB_8888 otherwise. Any exception, such as
		// createBitmap rejecting the -1 size of a drawable with no intrinsic size, gives null.
		try
		{
			if(drawable != null) 
			{
				Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
				if(config != null)
				{
					Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
							                         drawable.getIntrinsicHeight(),
							                         config);
					if(bmp != null)
					{
						Canvas canvas = new Canvas(bmp);
						// A drawable paints into its bounds, so the bounds must cover the whole
						// bitmap before draw.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						drawable.draw(canvas);
						return bmp;	
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		
		return null;
	}
	
	
	
	/**
	 * 对drawable缩放
	 * @param drawable
	 * @param w
	 * @param h
	 * @return
	 */
	private Drawable zoomDrawable(Drawable drawable, int w, int h)
	{
		// Rasterizes the drawable and then scales the bitmap with a matrix. For example, a 48x48
		// drawable with w=24 and h=36 gives sx=0.5 and sy=0.75 and a 24x36 bitmap; filtering is on
		// to smooth the result. Returns null if the rasterizing or scaling fails.
		try
		{
			if(drawable != null) 
			{
				Bitmap oldbmp = drawableToBitmap(drawable);
				if(oldbmp != null) 
				{
					Matrix matrix = new Matrix();
					float sx = ((float)w / drawable.getIntrinsicWidth());
					float sy = ((float)h / drawable.getIntrinsicHeight());
					matrix.postScale(sx, sy);    //长和宽放大缩小的比例
					Bitmap resizeBmp = Bitmap.createBitmap(oldbmp, 
							                              0, 
							                              0, 
							                              drawable.getIntrinsicWidth(),
							                              drawable.getIntrinsicHeight(), 
							                              matrix,
							                              true);
					if(resizeBmp != null) 
					{
						return new BitmapDrawable(_context.getResources(), resizeBmp);
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		
		return null;
	}
	
	
	/**
	 * Scales only when both target sizes are positive and otherwise returns the original drawable.
	 * Both initTextDraw and onDraw call it, so every measure and draw makes a new scaled bitmap.
	 */
	private Drawable getDrawable(final Drawable img, final float img_width, final float img_height)
	{
		Drawable drawable = null;
		
		try
		{
			if(img != null)
			{
				if(0<img_width && 0<img_height)
				{
					drawable = zoomDrawable(img, (int)img_width, (int)img_height);
				}
				else
				{
					drawable = img;
				}
			}
		}
		catch(Exception e)
		{
			drawable = null;
		}
		
		return drawable;
	}
	
	
	
	/**
	 * sp2px
	 * @param sp
	 * @return
	 */
	private float sp2px(float sp) 
	{		
		// Multiplies by scaledDensity and adds 0.5, so 15 sp at a scaledDensity of 2.0 gives 30.5.
		// Without a context the value is returned unchanged.
		try
		{
			if(_context != null)
			{
				final float scale = _context.getResources().getDisplayMetrics().scaledDensity;
				return (sp * scale + 0.5f);	
			}
		}
		catch(Exception e)
		{
			
		}
		
		return sp;
	}
	
	
	
	/**
	 * 初始化文本或图片
	 */
	private void initTextDraw()
	{
		// The default minimum height is 26 * density, for example 78 px at density 3. Only the two
		// image branches can change it.
		int height = (int)(26 * _density);
		
		try
		{
			if(VISIBLE == _titleTextVisibility)
			{
				if(_titleText != null)
				{
					TextPaint tp = new TextPaint();
					tp.setColor(_titleTextColor);
					tp.setTextSize(sp2px(_textSize));
					tp.setTypeface(_textTypeface);
					tp.setAntiAlias(true);
					
					int w = _paddingLeft;
					int strokeWidth = 0;
					
					// Counts the stroke when the border has a color and the left edge shows a
					// border or a rounded corner; this is the same test as hasLeftBorder.
					if(0 != _borderColor && 
						(_isShowBorderLeft ||
						 0.0f < _radiusFloat[0] && 0.0f < _radiusFloat[1] ||
						 0.0f < _radiusFloat[6] && 0.0f < _radiusFloat[7]))
					{
						w = (int)(w + _strokeWidth);
						strokeWidth = (int)_strokeWidth;
					}
					
					// The content width is padding + stroke + margin + text width + margin; for
					// example 10 + 2 + 6 + 80 + 6 = 104.
					w = (int)(w+_noteMargin);
					w = w + (int)Layout.getDesiredWidth(_titleText, 0, _titleText.length(), tp);
					w = (int)(w + _noteMargin);
					
					// The strip only grows here; a width set earlier that is already wide enough
					// is kept.
					if(0 >= _titleWidth || _titleWidth<w)
					{
						_titleWidth = w;
					}
					
					// The layout width is the strip minus both margins, the left padding and the
					// stroke. For example, a strip of 150 gives 150 - 12 - 10 - 2 = 126, and the
					// text wraps and aligns inside that width.
					w = (int)(_titleWidth - _noteMargin*2 - _paddingLeft - strokeWidth);
					_titleTextDraw = new StaticLayout(_titleText, tp, w, _titleAlignment, 1.0f, 0, true);
				}
			}
			else if(VISIBLE == _titleImgvisibility)
			{
				Drawable drawable = getDrawable(_titleImg, _titleImgWidth, _titleImgHeight);
				
				if(drawable != null)
				{	
					int w = _paddingLeft;
					
					if(0 != _borderColor && 
					   (_isShowBorderLeft ||
							 0.0f < _radiusFloat[0] && 0.0f < _radiusFloat[1] ||
							 0.0f < _radiusFloat[6] && 0.0f < _radiusFloat[7]))
					{
						w = (int)(w + _strokeWidth);
					}
					
					w = (int)(w+_noteMargin);
					w = w + drawable.getIntrinsicWidth();
					w = (int)(w+_noteMargin);
					if(0 >= _titleWidth || _titleWidth<w)
					{
						_titleWidth = w;
					}
					
					// Height for the title image is the stroke on both sides plus the vertical
					// padding plus the image height. It replaces the default even when it is
					// smaller.
					height = (int)(_strokeWidth*2 + _paddingTop + _paddingBottom + drawable.getIntrinsicHeight());
				}
			}
			
			
			// The end side mirrors the title side, using the right padding and the corner radii
			// pairs at the right edge, [2,3] and [4,5].
			if(VISIBLE == _endTextVisibility)
			{
				if(_endText != null)
				{
					TextPaint tp = new TextPaint();
					tp.setColor(_endTextColor);
					tp.setTextSize(sp2px(_textSize));
					tp.setTypeface(_textTypeface);
					tp.setAntiAlias(true);
					
					int w = _paddingRight;
					int strokeWidth = 0;
					
					if(0 != _borderColor && 
					   (_isShowBorderRight ||
							 0.0f < _radiusFloat[2] && 0.0f < _radiusFloat[3] ||
							 0.0f < _radiusFloat[4] && 0.0f < _radiusFloat[5]))
					{
						w = (int)(w + _strokeWidth);
						strokeWidth = (int)_strokeWidth;
					}
					
					w = (int)(w+_noteMargin);
					w = w + (int)Layout.getDesiredWidth(_endText, 0, _endText.length(), tp);
					w = (int)(w+_noteMargin);
					if(0 >= _endWidth || _endWidth<w)
					{
						_endWidth = w;
					}
					
					w = (int)(_endWidth - _noteMargin*2 - _paddingRight - strokeWidth);
					_endTextDraw = new StaticLayout(_endText, tp, w, _endAlignment, 1.0f, 0, true);
				}
			}
			else if(VISIBLE == _endImgvisibility)
			{
				Drawable drawable = getDrawable(_endImg, _endImgWidth, _endImgHeight);
				
				if(drawable != null)
				{					
					int w = _paddingRight;
					
					if(0 != _borderColor && 
					   (_isShowBorderRight ||
							 0.0f < _radiusFloat[2] && 0.0f < _radiusFloat[3] ||
							 0.0f < _radiusFloat[4] && 0.0f < _radiusFloat[5]))
					{
						w = (int)(w + _strokeWidth);
					}
					
					w = (int)(w+_noteMargin);
					w = w + drawable.getIntrinsicWidth();
					w = (int)(w+_noteMargin);
					if(0 >= _endWidth || _endWidth<w)
					{
						_endWidth = w;
					}
					
					int h = (int)(_strokeWidth*2 + _paddingTop + _paddingBottom + drawable.getIntrinsicHeight());
					// The end image raises the minimum height only when it needs more than the
					// height found so far.
					if(height < h)
					{
						height = (int)(_strokeWidth*2 + _paddingTop + _paddingBottom + drawable.getIntrinsicHeight());
					}
				}
			}
			
			if(0<height)
			{
				setMinimumHeight(height);
			}
		
			int l = _paddingLeft;
			int r = _paddingRight;
			
			// Turns the strip widths into the real padding, with a further 2 * density after the
			// title strip. For example, a title strip of 104 at density 3 gives a left padding of
			// 110; a side with no strip keeps the user padding.
			if(0<_titleWidth)
			{
				l = _titleWidth + (int)(2 * _density);
			}
			
			if(0<_endWidth)
			{
				r = _endWidth;
			}
			 
			super.setPadding(l, _paddingTop, r, _paddingBottom);
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	
	/**
	 * True when the border has a color and the left edge is shown or a corner touching the left
	 * side is rounded. onDraw uses this test to decide whether to inset content by the stroke.
	 */
	private boolean hasLeftBorder()
	{
		return (0 != _borderColor && 
				(0.0f < _radiusFloat[0] && 0.0f < _radiusFloat[1] || 
				0.0f < _radiusFloat[6] && 0.0f < _radiusFloat[7] ||
				_isShowBorderLeft));	
	}
	
	private boolean hasTopBorder()
	{
		return (0 != _borderColor && 
				(0.0f < _radiusFloat[0] && 0.0f < _radiusFloat[1] || 				
				 0.0f < _radiusFloat[2] && 0.0f < _radiusFloat[3] ||
				 _isShowBorderTop));	
	}
	
	private boolean hasRightBorder()
	{
		return (0 != _borderColor && 
				(0.0f < _radiusFloat[2] && 0.0f < _radiusFloat[3] || 
				 0.0f < _radiusFloat[4] && 0.0f < _radiusFloat[5] ||
				 _isShowBorderRight));	
	}
	
	private boolean hasBottomBorder()
	{
		return (0 != _borderColor && 
				(0.0f < _radiusFloat[4] && 0.0f < _radiusFloat[5] || 
				0.0f < _radiusFloat[6] && 0.0f < _radiusFloat[7] ||
				_isShowBorderBottom));	
	}
	
	/**
	 * A corner counts as rounded only when both radii of its pair are positive.
	 */
	private boolean hasLeftTopCorner()
	{
		return (0 != _borderColor && 
				0.0f < _radiusFloat[0] && 0.0f < _radiusFloat[1]);	
	}
	
	private boolean hasTopRightCorner()
	{
		return (0 != _borderColor && 
				 0.0f < _radiusFloat[2] && 0.0f < _radiusFloat[3]);	
	}
	
	private boolean hasRightBottomCorner()
	{
		return (0 != _borderColor && 
				0.0f < _radiusFloat[4] && 0.0f < _radiusFloat[5]);	
	}
	
	private boolean hasLeftBottomCorner()
	{
		return (0 != _borderColor && 
				0.0f < _radiusFloat[6] && 0.0f < _radiusFloat[7]);	
	}
	
	
	/**
	 * Sets the defaults: a grey border on all four sides, content gravity of start and center
	 * vertical, a transparent background, and the paints and shapes used in onDraw.
	 */
	private void init()
	{
		try 
		{
			_density = FrameworkManager.getInstance().getDensity();
			
			// Must come after the density is read, because the margin is 2 * density.
			_noteMargin = 2.0f * _density;
			
			setBorderColor(Color.parseColor("#c7c7c7"));
			
			setBorderVisibility(true, true, true, true);
			
			setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			
			setBackgroundColor(Color.TRANSPARENT);
			
			_textPaint = new TextPaint();
			_paint = new Paint();
			if(_paint != null)
			{
				_paint.setAntiAlias(true);
			}
			_rect = new RectF();
			_rect = new RectF();
			_path = new Path();
		} 
		catch (Exception e) 
		{
			
		}
	}
	
	
	/**
	 * 设置背景颜色
	 * @param color
	 */
	public void setTitleBackgroundColor(int color)
	{
		// A color of 0 (transparent) turns the title background fill off in onDraw.
		_titleBgColor = color;
	}
	
	/**
	 * 设置背景色alpha
	 * @param alpha
	 */
	public void setTitleBackgroundAlpha(int alpha)
	{
		_titleBgAlpha = alpha;
	}
	
	
	/**
	 * 设置背景颜色
	 * @param color
	 */
	public void setEndBackgroundColor(int color)
	{
		_endBgColor = color;
	}
	
	/**
	 * 设置背景色alpha
	 * @param alpha
	 */
	public void setEndBackgroundAlpha(int alpha)
	{
		_endBgAlpha = alpha;
	}
	
	
	/**
	 * 设置图片或文本的间隔
	 * @param value
	 */
	public void setNoteMargin(float value)
	{
		// Scales by density, so a value of 4 at density 3.0 gives a 12 px gap.
		_noteMargin = value * _density;
	}
	
	
	
	/**
	 * 设置右边图片或view显示的位置
	 * @param gravity
	 */
	public void setEndGravity(int gravity)
	{
		// Resolves START and END to LEFT and RIGHT for the current layout direction, then maps the
		// horizontal part to a text alignment; END in a left-to-right layout becomes RIGHT and
		// then ALIGN_OPPOSITE.
		try 
		{
			if(_context != null)
			{
				if(_context.getResources().getConfiguration() != null)
				{
					gravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
					_endGravity = gravity;
					
					// The value is masked and compared with the full LEFT and RIGHT constants,
					// because CENTER_HORIZONTAL shares a bit with both, so a bare bit test could
					// not tell them apart.
					if (Gravity.LEFT == (gravity & Gravity.LEFT)) 
					{
						_endAlignment = Alignment.ALIGN_NORMAL;
					}
					else if(Gravity.RIGHT == (gravity & Gravity.RIGHT))
					{
						_endAlignment = Alignment.ALIGN_OPPOSITE;
					}
					else
					{
						_endAlignment = Alignment.ALIGN_CENTER;
					}
				}
			}
		}
		catch (Exception e) 
		{
			
		}
	}
	
	
	/**
	 * 设置正文显示或隐藏
	 * @param visibility
	 */
	public void setEndTextVisibility(int visibility)
	{
		// Making the text visible hides the end image, but hiding the text does not show the
		// image.
		_endTextVisibility = visibility;
		if(VISIBLE == visibility)
		{
			_endImgvisibility = View.GONE;
		}
	}
	
	
	/**
	 * 设置正文的图标
	 * @param drawable
	 */
	@SuppressWarnings("deprecation")
	public void setEndImage(Drawable drawable)
	{
		// Keeps any target size set earlier.
		_endImg = drawable;
	}
	
	
	
	/**
	 * 设置正文的图标
	 * @param drawable
	 * @param size
	 */
	@SuppressWarnings("deprecation")
	public void setEndImage(Drawable drawable, float size)
	{
		_endImg = drawable;
		// Sets a square target size in pixels for getDrawable.
		_endImgWidth = size * _density;
		_endImgHeight = size * _density;
	}
	
	
	
	/**
	 * 设置正文的图标
	 * @param drawable
	 * @param img_width
	 * @param img_height
	 */
	@SuppressWarnings("deprecation")
	public void setEndImage(Drawable drawable, float img_width, float img_height)
	{
		_endImg = drawable;
		_endImgWidth = img_width * _density;
		_endImgHeight = img_height * _density;
	}
	
	
	/**
	 * 设置正文图标
	 * @param drawable
	 */
	@SuppressWarnings("deprecation")
	public void setEndImage(int drawable)
	{
		// Loads the drawable from resources; if loading fails, the previous image stays.
		try
		{
			Resources r = getResources();
			if(r != null)
			{
				_endImg = r.getDrawable(drawable);
			}
		}
		catch (Exception e)
		{
			
		}
	}
	
	
	
	/**
	 * 设置正文的图标
	 * @param drawable
	 * @param size
	 */
	@SuppressWarnings("deprecation")
	public void setEndImage(int drawable, float size)
	{		
		try
		{
			Resources r = getResources();
			if(r != null)
			{
				_endImg = r.getDrawable(drawable);
			}
			
			_endImgWidth = size * _density;
			_endImgHeight = size * _density;
		}
		catch (Exception e)
		{
			
		}
	}
	
	
	
	/**
	 * 设置正文的图标
	 * @param drawable
	 * @param img_width
	 * @param img_height
	 */
	@SuppressWarnings("deprecation")
	public void setEndImage(int drawable, float img_width, float img_height)
	{		
		try
		{
			Resources r = getResources();
			if(r != null)
			{
				_endImg = r.getDrawable(drawable);
			}
			_endImgWidth = img_width * _density;
			_endImgHeight = img_height * _density;
		}
		catch (Exception e)
		{
			
		}
	}
	
	
	
	/**
	 *  设置正文的图标显示或隐藏
	 * @param visibility
	 */
	public void setEndImageVisibility(int visibility)
	{
		_endImgvisibility = visibility;
		if(VISIBLE == visibility)
		{
			_endTextVisibility = View.GONE;
		}
	}
	
	
	
	/**
	 * 设置正文文本颜色
	 * @param color
	 */
	public void setEndTextColor(int color)
	{
		_endTextColor = color;
	}
	
	
	
	/**
	 * 设置正文区域的宽度
	 * @param width
	 */
	public void setEndWidth(int width)
	{
		// Scales by density; 0 means the strip fits its content at the next measure.
		_endWidth = (int)(width * _density);
	}
	
	
	/**
	 * 获取右侧要显示的文本
	 * @return
	 */
	public String getEndText()
	{
		return _endText;
	}
	
	
	
	/**
	 * 设置右侧要显示的文本
	 * @param text
	 */
	public void setEndText(String text)
	{
		_endText = text;
	}
	
	
	/**
	 * 设置正文可见或隐藏
	 * @param visibility
	 */
	public void setEndVisibility(int visibility)
	{
		// Only controls drawing. The end strip still takes padding, and the touch handling in
		// onTouchEvent still checks the end text and image visibilities, not this one.
		_endVisibility = visibility;
		invalidate();
	}
	
	
	/**
	 * 设置标题可见或隐藏
	 * @param visibility
	 */
	public void setTitleVisibility(int visibility)
	{
		// Only controls drawing; the title strip keeps its padding.
		_titleVisibility = visibility;
		invalidate();
	}
	
	
	/**
	 * 设置标题文字显示或隐藏
	 * @param visibility
	 */
	public void setTitleTextVisibility(int visibility)
	{
		_titleTextVisibility = visibility;
		if(VISIBLE == visibility)
		{
			_titleImgvisibility = View.GONE;
		}
	}
	
	
	
	/**
	 * 设置标题的图标
	 * @param drawable
	 */
	@SuppressWarnings("deprecation")
	public void setTitleImage(Drawable drawable)
	{
		_titleImg = drawable;
	}	
	
	
	/**
	 * 设置标题的图标
	 * @param drawable
	 * @param size
	 */
	@SuppressWarnings("deprecation")
	public void setTitleImage(Drawable drawable, float size)
	{
		_titleImg = drawable;
		_titleImgWidth = size * _density;
		_titleImgHeight = size * _density;
	}
	
	
	
	/**
	 * 设置标题的图标
	 * @param drawable
	 * @param img_width
	 * @param img_height
	 */
	@SuppressWarnings("deprecation")
	public void setTitleImage(Drawable drawable, float img_width, float img_height)
	{
		_titleImg = drawable;
		_titleImgWidth = img_width  * _density;
		_titleImgHeight = img_height  * _density;
	}
	
	
	/**
	 * 设置标题图标
	 * @param drawable
	 */
	@SuppressWarnings("deprecation")
	public void setTitleImage(int drawable)
	{
		try
		{
			Resources r = getResources();
			if(r != null)
			{
				_titleImg = r.getDrawable(drawable);
			}
		}
		catch (Exception e)
		{
			
		}
	}
	
	
	
	/**
	 * 设置标题的图标
	 * @param drawable
	 * @param size
	 */
	@SuppressWarnings("deprecation")
	public void setTitleImage(int drawable, float size)
	{		
		try
		{
			Resources r = getResources();
			if(r != null)
			{
				_titleImg = r.getDrawable(drawable);
			}
			
			_titleImgWidth = size * _density;
			_titleImgHeight = size * _density;
		}
		catch (Exception e)
		{
			
		}
	}	
	
	
	
	/**
	 * 设置标题的图标
	 * @param drawable
	 * @param img_width
	 * @param img_height
	 */
	@SuppressWarnings("deprecation")
	public void setTitleImage(int drawable, float img_width, float img_height)
	{		
		try
		{
			Resources r = getResources();
			if(r != null)
			{
				_titleImg = r.getDrawable(drawable);
			}
			
			_titleImgWidth = img_width  * _density;
			_titleImgHeight = img_height * _density;
		}
		catch (Exception e)
		{
			
		}
	}	
	
	
	/**
	 *  设置标题的图标显示或隐藏
	 * @param visibility
	 */
	public void setTitleImageVisibility(int visibility)
	{
		// Making the image visible hides the title text, but hiding the image does not show the
		// text.
		_titleImgvisibility = visibility;
		if(VISIBLE == visibility)
		{
			_titleTextVisibility = View.GONE;
		}
	}
	
	
	/**
	 * @deprecated 请不要使用
	 * @param width
	 */
	@Deprecated
	public void setTitleSpaceWidth(int width)
	{
		
	}
	
	
	/**
	 * 设置标题右侧分隔线可见或隐藏
	 * @param isShow
	 */
	public void setTitleSplitLineVisibility(boolean isShow)
	{
		_isShowTitleSplitLine = isShow;
	}
	
	
	/**
	 * 设置内容显示的位置
	 * @param gravity
	 */
	public void setTitleGravity(int gravity)
	{
		try 
		{
			if(_context != null)
			{
				if(_context.getResources().getConfiguration() != null)
				{
					// Uses the same mapping as setEndGravity; the resolved value also decides
					// where onDraw places a title image.
					gravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
					_titleGravity = gravity;
					
					if (Gravity.LEFT == (gravity & Gravity.LEFT)) 
					{
						_titleAlignment = Alignment.ALIGN_NORMAL;
					}
					else if(Gravity.RIGHT == (gravity & Gravity.RIGHT))
					{
						_titleAlignment = Alignment.ALIGN_OPPOSITE;
					}
					else
					{
						_titleAlignment = Alignment.ALIGN_CENTER;
					}
				}
			}
		}
		catch (Exception e) 
		{
			
		}
	}
	
	
	/**
	 * 设置文本的颜色
	 * @param color
	 */
	public void setTitleTextColor(int color)
	{
		_titleTextColor = color;
	}
	
	
	
	/**
	 * 设置文字大小（单位sp）
	 * @param size
	 */
	public void setTextSize(float size)
	{
		// Applies to both the title and end text at the next measure.
		_textSize = size;
	}
	
	
	
	/**
	 * 设置文本字体
	 * @param typeface
	 */
	public void setTextTypeface(Typeface typeface)
	{
		// Used for both the title and end text when the layouts are built.
		_textTypeface = typeface;
	}
	
	
	
	/**
	 * 设置标题宽度
	 * @param width
	 */
	public void setTitleWidth(int width)
	{
		// Scales by density; initTextDraw still raises the width if the content needs more room.
		_titleWidth = (int)(width * _density);
	}
	
	
	
	/**
	 * 获取标题文本内容
	 * @return
	 */
	public String getTitleText()
	{
		return _titleText;
	}
	
	
	
	/**
	 * 设置标题文本内容
	 * @param value
	 */
	public void setTitleText(String value)
	{
		_titleText = value;
	}
	
	
	
	/**
	 * While true, touches get the default handling. Setting either kind of non-null listener makes
	 * it false, and no code here sets it back to true.
	 */
	private boolean _focusable = true;
	
	/**
	 * 按钮被点击事件接口
	 *
	 */
	public interface OnLTitleViewGroupButtonClickListener
	{
		/**
		 * Called when a touch is released inside the end strip while the end text or image is
		 * visible.
		 */
		void onLTitleViewGroupButtonClick(View v);
	}
	
	
	
	private OnLTitleViewGroupButtonClickListener _buttonClick = null;
	
	
	
	
	/**
	 * 设置按钮被点击事件接口
	 * @param listener
	 */
	public void setOnLTitleViewGroupButtonClickListener(OnLTitleViewGroupButtonClickListener listener)
	{
		_buttonClick = listener;
		if(_buttonClick != null)
		{
			_focusable = false;
		}
	}
	
	
	
	/**
	 * @param context
	 */
	public LTitleViewGroup(Context context)
	{
		// Keeps the context for later resource lookups before init sets the defaults.
		super(context);
		_context = context;
		init(); 
	}
	
	
	
	
	/*
	 * 销毁
	 */
	@Override
	public void OnDestroy() 
	{
		// Drops references to the layouts, texts, images, paints and listener; with _paint null,
		// onDraw skips the background fills and split line.
		_titleTextDraw = null;
		_textPaint = null;
		_paint = null;
		_textTypeface = null;
		_titleText = null;
		_titleAlignment = null;
		_titleImg = null;
		_endTextDraw = null;
		_endText = null;
		_endTextTypeface = null;
		_endAlignment = null;
		_buttonClick = null;
	}
	
	
	
	/**
	 * 设置Padding
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setPadding2(int left, int top, int right, int bottom)
	{
		// Only stores the values; initTextDraw applies them in onMeasure, adding the strip widths
		// at the sides.
		_paddingLeft = left;
		_paddingTop = top;
		_paddingRight = right;
		_paddingBottom = bottom;
	}
	
	
		
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// Must run before super.onMeasure so the new padding and minimum height count in this
		// measure pass.
		initTextDraw();
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		if(canvas != null)
		{
			try
			{
				if(_paint != null)
				{
					// The backgrounds are drawn first so the text and images paint over them.
					if(0 != _titleBgColor)
					{
						if(0<_titleWidth)
						{
							if(_rect != null && _path != null)
							{
								_path.reset();
								// The fill is inset by the stroke on sides with a border so it
								// stays inside the border line, and it is shifted by the scroll
								// offset. For example, stroke 2, height 100, no scroll and borders
								// on all sides give the rect (2, 2, _titleWidth, 98).
								_rect.set(hasLeftBorder()||
										  hasLeftTopCorner()||
										  hasLeftBottomCorner() ? _strokeWidth  : 0, 
									      hasTopBorder()||
									      hasLeftTopCorner()||
									      hasTopRightCorner() ? _strokeWidth+getScrollY() : getScrollY(), 
									      _titleWidth, 
									      hasBottomBorder()||
									      hasLeftBottomCorner()||
									      hasRightBottomCorner() ? getHeight()+getScrollY()-_strokeWidth : getHeight()+getScrollY());					
								_path.addRect(_rect, Path.Direction.CW);
								
								_paint.setStrokeWidth(_strokeWidth);
								_paint.setColor(_titleBgColor);
								// The two alphas multiply: color alpha 255 with _titleBgAlpha 128
								// gives 128, and color alpha 128 with 128 gives 64.
								_paint.setAlpha(Color.alpha(_titleBgColor) * _titleBgAlpha / 255);
								_paint.setStyle(Paint.Style.FILL);
								canvas.drawPath(_path, _paint);									
							}
						}
					}
					
					if(0 != _endBgColor)
					{
						if(0<_endWidth)
						{
							if(_rect != null && _path != null)
							{
								_path.reset();
								// The end fill runs from getWidth() - _endWidth to the right edge,
								// less the stroke when that side has a border.
								_rect.set(getWidth()-_endWidth, 
									      hasTopBorder()||
									      hasLeftTopCorner()||
									      hasTopRightCorner() ? _strokeWidth+getScrollY() : getScrollY(), 
									      hasRightBorder()||
									      hasTopRightCorner()||
									      hasRightBottomCorner() ? getWidth()-_strokeWidth : getWidth(), 
									      hasBottomBorder()||
									      hasLeftBottomCorner()||
									      hasRightBottomCorner() ? getHeight()+getScrollY()-_strokeWidth : getHeight()+getScrollY());					
								_path.addRect(_rect, Path.Direction.CW);
								
								_paint.setStrokeWidth(_strokeWidth);
								_paint.setColor(_endBgColor);
								_paint.setAlpha(Color.alpha(_endBgColor) * _endBgAlpha / 255);
								_paint.setStyle(Paint.Style.FILL);
								canvas.drawPath(_path, _paint);									
							}
						}
					}
				}
				
				if(VISIBLE == _titleVisibility)
				{	
					if(VISIBLE == _titleImgvisibility)
					{		
						// The image is scaled again on each draw, so its intrinsic size is the
						// target size when one was set.
						Drawable drawable = getDrawable(_titleImg, _titleImgWidth, _titleImgHeight);
						
						if(drawable != null)
						{
							canvas.save();
							
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());						
							float tv_y = 0;					
							// For center gravity the image is centered in the height left after
							// padding and strokes: height 100, no padding, stroke 2 at top and
							// bottom and an image of 24 give 96 / 2 - 12 + 2 = 38.
							if(Gravity.TOP == (_titleGravity & Gravity.TOP))
							{
								tv_y = _paddingTop + (hasTopBorder() ? _strokeWidth : 0);
							}
							else if(Gravity.BOTTOM == (_titleGravity & Gravity.BOTTOM))
							{
								tv_y = (getHeight()-drawable.getIntrinsicHeight()) - _paddingBottom - (hasBottomBorder() ? _strokeWidth : 0);
							}
							else
							{
								tv_y = ((getHeight()-_paddingTop-(hasTopBorder() ? _strokeWidth : 0)-_paddingBottom-(hasBottomBorder() ? _strokeWidth : 0))/2f)-(drawable.getIntrinsicHeight()/2)+_paddingTop+(hasTopBorder() ? _strokeWidth : 0);
							}
							
							// If the image is taller than the space, the result is 0 or less and
							// it falls back to the top inset.
							if(0>=tv_y)
							{
								tv_y = _paddingTop + (hasTopBorder() ? _strokeWidth : 0);
							}
							
							float tv_x = 0;
							// Left gravity places the image after the padding, stroke and margin;
							// right gravity places it flush with the strip's right edge minus the
							// margin; center adds half the strip width minus half the image width
							// to the left inset.
							if ((Gravity.LEFT == (_titleGravity & Gravity.LEFT)) || 
									(Gravity.START == (_titleGravity & Gravity.START))) 
							{
								tv_x = _paddingLeft + (hasLeftBorder() ? _strokeWidth : 0) + _noteMargin;
							} 
							else if ((Gravity.RIGHT == (_titleGravity & Gravity.RIGHT)) || 
									(Gravity.END == (_titleGravity & Gravity.END))) 
							{
								tv_x = _titleWidth-(drawable.getIntrinsicWidth()+_noteMargin);
							}
							else
							{
								tv_x = _paddingLeft + (hasLeftBorder() ? _strokeWidth : 0) + _noteMargin;
								tv_x = tv_x + (_titleWidth/2-(drawable.getIntrinsicWidth()/2));
							}
							
							if(0>=tv_x)
							{
								tv_x = _paddingLeft + (hasLeftBorder() ? _strokeWidth : 0) + _noteMargin;
							}
							
				            canvas.translate(tv_x, tv_y+getScrollY());
				            drawable.draw(canvas);
				            
				            canvas.restore();
						}
					}
					else if((_titleTextDraw != null && canvas != null))
					{
						canvas.save();	
					
						// A gravity of 0 is drawn as top-aligned.
						if(0 == _titleGravity)
						{						
							canvas.translate((hasLeftBorder() ? _strokeWidth : 0)+_paddingLeft+_noteMargin, _paddingTop+getScrollY()+(hasTopBorder() ? _strokeWidth : 0));
						}
						else if (Gravity.TOP == (_titleGravity & Gravity.TOP)) 
						{
							canvas.translate((hasLeftBorder() ? _strokeWidth : 0)+_paddingLeft+_noteMargin, _paddingTop+getScrollY()+(hasTopBorder() ? _strokeWidth : 0));
						}
						else if(Gravity.BOTTOM == (_titleGravity & Gravity.BOTTOM))
						{
							canvas.translate((hasLeftBorder() ? _strokeWidth : 0)+_paddingLeft+_noteMargin,
									          getHeight()+getScrollY()-_titleTextDraw.getHeight()-_paddingBottom-(hasBottomBorder() ? _strokeWidth : 0));
						}
						else
						{
							// Centers the layout's full height in the height left after padding
							// and strokes, then adds the scroll offset.
							canvas.translate((hasLeftBorder() ? _strokeWidth : 0)+_paddingLeft+_noteMargin,
									          ((getHeight()-_paddingTop-(hasTopBorder() ? _strokeWidth : 0)-_paddingBottom-(hasBottomBorder() ? _strokeWidth : 0))/2f)-(_titleTextDraw.getHeight()/2)+_paddingTop+getScrollY()+(hasTopBorder() ? _strokeWidth : 0));
						}
						
						_titleTextDraw.draw(canvas);
						
						canvas.restore();					
					}
				}
				
				if(VISIBLE == _endVisibility)
				{				
					if(VISIBLE == _endImgvisibility)
					{
						Drawable drawable = getDrawable(_endImg, _endImgWidth, _endImgHeight);	
						
						if(drawable != null)
						{
							canvas.save();
							
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());						
							float tv_y = 0;					
							if(Gravity.TOP == (_endGravity & Gravity.TOP))
							{
								tv_y = _paddingTop + (hasTopBorder() ? _strokeWidth : 0);
							}
							else if(Gravity.BOTTOM == (_endGravity & Gravity.BOTTOM))
							{
								tv_y = (getHeight()-_paddingBottom-(hasBottomBorder() ? _strokeWidth : 0)-drawable.getIntrinsicHeight());
							}
							else
							{
								tv_y = ((getHeight()-_paddingTop-(hasTopBorder() ? _strokeWidth : 0)-_paddingBottom-(hasBottomBorder() ? _strokeWidth : 0))/2f)-(drawable.getIntrinsicHeight()/2)+_paddingTop+(hasTopBorder() ? _strokeWidth : 0);
							}
							
							if(0>=tv_y)
							{
								tv_y = _paddingTop + (hasTopBorder() ? _strokeWidth : 0);
							}
							
							float tv_x = 0;
							if ((Gravity.LEFT == (_endGravity & Gravity.LEFT)) || 
									(Gravity.START == (_endGravity & Gravity.START))) 
							{
								// The end image offsets start from getWidth() - _endWidth, the
								// left edge of the end strip.
								tv_x = (getWidth()-_endWidth) + _noteMargin;
							} 
							else if ((Gravity.RIGHT == (_endGravity & Gravity.RIGHT)) || 
									 (Gravity.END == (_endGravity & Gravity.END))) 
							{
								tv_x = getWidth()-(drawable.getIntrinsicWidth()+_noteMargin+(hasRightBorder() ? _strokeWidth : 0)+_paddingRight);
							}
							else
							{
								tv_x = getWidth()-_endWidth;
								tv_x = tv_x + ((_endWidth-_paddingRight-(hasRightBorder() ? _strokeWidth : 0)-_noteMargin*2f)/2f)-(drawable.getIntrinsicWidth()/2);
							}
							
							// Falls back to the start of the strip plus the margin when the
							// computed position is 0 or less.
							if(0>=tv_x)
							{
								tv_x = (getWidth()-_endWidth) + _noteMargin;
							}
							
				            canvas.translate(tv_x, tv_y+getScrollY());
				            drawable.draw(canvas);
				            
				            canvas.restore();
						}
					}
					else if((_endTextDraw != null && canvas != null))
					{
						canvas.save();	
							
						if(0 == _endGravity)
						{		
							// With gravity 0 the end text starts exactly at the strip edge with no
							// margin. Here the stroke inset applies when either the top or the
							// bottom border is shown.
							canvas.translate(getWidth()-_endWidth, _paddingTop+getScrollY()+((hasTopBorder() || hasBottomBorder()) ? _strokeWidth : 0));
						}
						else if (Gravity.TOP == (_endGravity & Gravity.TOP)) 
						{
							canvas.translate((getWidth()-_endWidth)+_noteMargin, _paddingTop+getScrollY()+((hasTopBorder() || hasBottomBorder()) ? _strokeWidth : 0));
						}
						else if(Gravity.BOTTOM == (_endGravity & Gravity.BOTTOM))
						{
							canvas.translate((getWidth()-_endWidth)+_noteMargin, 
									          getHeight()+getScrollY()-_endTextDraw.getHeight()-_paddingBottom-((hasTopBorder() || hasBottomBorder()) ? _strokeWidth : 0));
						}
						else
						{
							canvas.translate((getWidth()-_endWidth)+_noteMargin,
									         ((getHeight()-_paddingTop-((hasTopBorder() || hasBottomBorder()) ? _strokeWidth : 0)-_paddingBottom-((hasTopBorder() || hasBottomBorder()) ? _strokeWidth : 0))/2f)-(_endTextDraw.getHeight()/2)+_paddingTop+getScrollY()+((hasTopBorder() || hasBottomBorder()) ? _strokeWidth : 0));
						}
						
						_endTextDraw.draw(canvas);
						
						canvas.restore();						
					}
				}
	
				
				
				// The split line sits half a stroke left of the strip edge, so the whole stroke
				// falls inside the title strip; for example, stroke 2 and a strip of 104 give x =
				// 103. It uses the border color, width and alpha.
				if(_isShowTitleSplitLine)
				{
					if(0<_titleWidth)
					{
						if(_paint != null)
						{
							//标题右侧分隔线
							_paint.setColor(getBorderColor());
							_paint.setStrokeWidth(getStrokeWidth());
							_paint.setAlpha(getBorderAlpha());
							canvas.drawLine(_titleWidth - _strokeWidth / 2f, getScrollY(), _titleWidth - _strokeWidth / 2f, getHeight()+getScrollY(), _paint);
						}
					}
				}
				
				// Runs after the strip content, so the base class drawing paints on top of it.
				super.onDraw(canvas);
			}
			catch(Exception e)
			{
				
			}
		}
	}
	
	
	
	
	@Override
	public void setOnClickListener(OnClickListener l) 
	{
		// Any non-null listener turns on the custom touch handling in onTouchEvent.
		if(l != null)
		{
			_focusable = false;
		}
		
		super.setOnClickListener(l);
	}
	
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// With no listener set, the default handling is used. Otherwise every event is consumed,
		// so the view still receives ACTION_UP, and ACTION_DOWN and ACTION_MOVE do nothing.
		if(event != null)
		{
			try
			{		
				if(_focusable)
				{
					return super.onTouchEvent(event);
				}
				else
				{
					int action = event.getAction();
					switch(action)
					{
						case MotionEvent.ACTION_DOWN:
						{
							break;
						}
						case MotionEvent.ACTION_MOVE:
						{					
							break;
						}
						case MotionEvent.ACTION_UP:
						{
							float x = event.getX();
							
							boolean isClickEvent = false;
							
							if(VISIBLE == _endImgvisibility || VISIBLE == _endTextVisibility)
							{
								if(0 < _endWidth)
								{
									// The bounds are exclusive: with a width of 400 and an end
									// strip of 80, x = 350 calls the button callback while x = 320
									// goes to performClick.
									if(x > (getWidth()-_endWidth) && x < getWidth())
									{
										isClickEvent = true;
									}
								}
							}
							
							if(isClickEvent)
							{
								if(_buttonClick != null)
								{
									_buttonClick.onLTitleViewGroupButtonClick(this);
								}
							}
							else
							{
								performClick();
							}
							
							break;
						}
						default:
						{
							break;
						}
					}
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		// Also returns true for a null event or a swallowed exception, so the event always counts
		// as handled.
		return true;
	}
}
