/*
 * Draws a progress ring with an optional title above, a center label and an optional footer below,
 * and can animate the ring upward one percent per frame. Setters only store values. initTextPaint,
 * run from onMeasure and ReDraw, turns them into paints, text layouts and the ring's bounding
 * rectangle. onDraw reads the percentage, start angle, direction and center text directly. It then
 * advances _percentCurrent by one and calls invalidate until the count passes _percentNum.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

/**
 * 
 * @类名	LPieView		
 * @功能	绘制进度饼图	
 */
public class LPieView extends View{

	private Context			_context		 	= null;
	private float			_density 			= 1;
	private RectF			_rect 				= null;
	//背部圆进饼图
	private Paint 			_backPaint 			= null;
	private int 			_backColor 			= 0;
	//前部圆进饼图
	private Paint 			_forePaint 			= null;
	private int 			_foreColor 			= 0;
	//标题
	private String 			_titleText 			= null;
	private TextPaint 		_titleTextPaint 	= null;
	private StaticLayout 	_titleTextLayout 	= null;
	private int 			_titleTextColor 	= 0;
	private float 			_titleTextSize 		= 0;
	//主题
	private String 			_text 				= null;
	private TextPaint 		_textPaint 			= null;
	private int 			_textColor 			= 0;
	private float 			_textSize 			= 0;
	//尾部
	private String 			_footText 			= null;
	private TextPaint 		_footTextPaint 		= null;
	private StaticLayout 	_footTextLayout 	= null;
	private int 			_footTextColor 		= 0;
	private float 			_footTextSize 		= 0;
	
	private boolean 		_isAnimation 		= true;//是否显示动画
	//当前进度百分比
	private int 			_percentNum 		= 0;
	/**
	 * Percentage drawn in the current frame; initTextPaint resets it to 0, so every measure pass
	 * or ReDraw restarts the animation.
	 */
	private int 			_percentCurrent 	= 0;
	private float 			_strokeWidth 		= 0;
	//起始角度：0为右侧，270为顶部
	private int 			_startAngle 		= 270;
	/**
	 * Side of the square the ring fits in: the smaller of the width and the height left after the
	 * title and footer.
	 */
	private int 			_diameter 			= 0;
	//true:顺时钟延伸;false:逆时钟
	private boolean 		_clockwise 		    = true;
	
	public LPieView(Context context)
	{
		super(context);
		_context = context;
		init();
	}
	
	private void init()
	{
		try
		{
			this._density = FrameworkManager.getInstance().getDensity();
			this.setBackgroundColor(Color.TRANSPARENT);	
			_strokeWidth = 6 * _density;
			_backColor = Color.parseColor("#e5e5e5");
			_foreColor = Color.parseColor("#7ecbff");
			_titleTextSize = UIManager.getInstance().FontSize14;
			_titleTextColor = Color.parseColor("#171717");
			_textColor = Color.parseColor("#ff6666");
			_textSize = UIManager.getInstance().FontSize16;
			_footTextSize = UIManager.getInstance().FontSize14;
			_footTextColor = Color.parseColor("#171717");
		}
		catch(Exception ex)
		{
		}
	}
	
	/**
	 *	初始化画笔和标题、尾部的StaticLayout，并计算居中显示的饼图区域
	 */
	private void initTextPaint()
	{
		try
		{
			_percentCurrent = 0;
			int height = getMeasuredHeight();
			if(_backPaint == null)
				_backPaint = new Paint();
			if(_backPaint != null)
			{
				_backPaint.setColor(_backColor);
				_backPaint.setAntiAlias(true);
				_backPaint.setStrokeWidth(_strokeWidth);
				_backPaint.setStyle(Paint.Style.STROKE);
			}
			
			if(_forePaint == null)
				_forePaint = new Paint();
			if(_forePaint != null)
			{
				_forePaint.setColor(_foreColor);
				_forePaint.setAntiAlias(true);
				_forePaint.setStrokeWidth(_strokeWidth);
				_forePaint.setStyle(Paint.Style.STROKE);
			}
			
			// Title and footer layouts are only rebuilt when their text is non-empty, and they are
			// as wide as the measured width, so they need a measure first.
			if(_titleText != null && !"".equals(_titleText))
			{
				if(_titleTextPaint == null)
					_titleTextPaint = new TextPaint();
				if(_titleTextPaint != null)
				{
					_titleTextPaint.setColor(_titleTextColor);
					_titleTextPaint.setTypeface(Typeface.DEFAULT);
					_titleTextPaint.setAntiAlias(true);
					// Sizes are multiplied by density here, so the values passed to the text size
					// setters are unscaled.
					_titleTextPaint.setTextSize(_titleTextSize * _density);
					_titleTextLayout = new StaticLayout(_titleText, _titleTextPaint,
                            getMeasuredWidth(), Layout.Alignment.ALIGN_CENTER,
                            1, 0, true);	
				}				
			}

			if(_textPaint == null)
				_textPaint = new TextPaint();
			if(_textPaint != null)
			{
				_textPaint.setColor(_textColor);
				_textPaint.setTypeface(Typeface.DEFAULT);
				_textPaint.setAntiAlias(true);
				_textPaint.setTextSize(_textSize * _density);
			}
			
			if(_footText != null && !"".equals(_footText))
			{
				if(_footTextPaint == null)
					_footTextPaint = new TextPaint();
				if(_footTextPaint != null)
				{
					_footTextPaint.setColor(_footTextColor);
					_footTextPaint.setTypeface(Typeface.DEFAULT);
					_footTextPaint.setAntiAlias(true);
					_footTextPaint.setTextSize(_footTextSize * _density);
					_footTextLayout = new StaticLayout(_footText, _footTextPaint,
                            getMeasuredWidth(), Layout.Alignment.ALIGN_CENTER,
                            1, 0, true);	
				}			
			}
			//RectF
			if(_rect == null)
				_rect = new RectF();
			// Example: a 200x300 view with a 40 px title, a 40 px footer and a 12 px stroke gives
			// piaHeight 220 and diameter 200. The rect is then 12, 62, 188, 238, centered in the
			// band between title and footer.
			int piaHeight = height;
			if(_titleTextLayout != null)
				piaHeight = height - _titleTextLayout.getHeight();
			if(_footTextLayout != null)
				piaHeight = piaHeight - _footTextLayout.getHeight();
			_diameter = Math.min(getMeasuredWidth(), piaHeight);
			if(_rect != null)
			{
				// The ring is inset by a full stroke width on each side; the int halving truncates
				// before the float stroke is added.
				_rect.left = getMeasuredWidth() / 2 - _diameter / 2 + _strokeWidth;
				_rect.top = _titleTextLayout != null?(piaHeight/2 + _titleTextLayout.getHeight() - _diameter / 2 + _strokeWidth):(piaHeight/2 - _diameter / 2 + _strokeWidth);
				_rect.right = getMeasuredWidth() / 2 + _diameter / 2 - _strokeWidth;
				_rect.bottom = _titleTextLayout != null?(piaHeight/2 + _titleTextLayout.getHeight() + _diameter / 2 - _strokeWidth):(piaHeight/2 + _diameter / 2 - _strokeWidth);
			}
		}
		catch(Exception ex)
		{
		}
	}
	/**
	 * 重绘
	 */
	public void ReDraw()
	{
		// Call after changing colors, sizes, texts or stroke width, since those reach the paints
		// and layouts only here; this also restarts the animation from 0.
		this.initTextPaint();
		invalidate();
	}
	/**
	 * 弧线线宽
	 * @param width
	 */
	public void setStrokeWidth(float width)
	{
		// Stored in pixels and applied at the next initTextPaint.
		this._strokeWidth = width * _density;
	}
	/**
	 * 起始角度
	 * @param angle
	 */
	public void setStartAngle(int angle)
	{
		this._startAngle = angle;
	}
	/**
	 * 是否顺时钟延伸
	 * @param iss
	 */
	public void setClockwise(boolean iss)
	{
		this._clockwise = iss;
	}
	/**
	 * 是否显示动画
	 * @param right
	 */
	public void setAnimation(boolean right)
	{
		this._isAnimation = right;
	}
	/**
	 * 饼图的背部颜色
	 * @param color
	 */
	public void setPieBackColor(int color)
	{
		this._backColor = color;
	}
	
	/**
	 * 饼图的前部颜色
	 * @param color
	 */
	public void setPieForeColor(int color)
	{
		this._foreColor = color;
	}
	
	/**
	 * 进度
	 * @param value
	 */
	public void setPercentNum(int value)
	{
		// Clamped to 0..100, so -5 becomes 0 and 130 becomes 100.
		if(value < 0)
			this._percentNum = 0;
		else if(100 < value)
			this._percentNum = 100;
		else 
			this._percentNum = value;
	}
	/**
	 * 标题文字
	 * @param text
	 */
	public void setTitleText(String text)
	{
		this._titleText = text;
	}
	/**
	 * 标题文字颜色
	 * @param color
	 */
	public void setTitleTextColor(int color)
	{
		this._titleTextColor = color;
	}
	/**
	 * 标题文字大小
	 * @param size
	 */
	public void setTitleTextSize(float size)
	{
		this._titleTextSize = size;
	}
	
	/**
	 * 主题文字
	 * @param text
	 */
	public void setText(String text)
	{
		this._text = text;
	}
	
	/**
	 * 主题文字颜色
	 * @param color
	 */
	public void setTextColor(int color)
	{
		this._textColor = color;
	}
	
	/**
	 * 主题文字大小
	 * @param size
	 */
	public void setTextSize(float size)
	{
		this._textSize = size;
	}
	
	/**
	 * 尾部文字
	 * @param text
	 */
	public void setFootText(String text)
	{
		this._footText = text;
	}
	
	/**
	 * 尾部文字颜色
	 * @param color
	 */
	public void setFootTextColor(int color)
	{
		this._footTextColor = color;
	}
	
	/**
	 * 尾部文字大小
	 * @param size
	 */
	public void setFootTextSize(float size)
	{
		this._footTextSize = size;
	}
	
	/**
	 * 释放资源
	 */
	public void OnDestroy()
	{
		// Afterwards onDraw skips the ring and text until ReDraw or a new measure recreates the
		// paints; the texts stay null until set again.
		_backPaint = null;
		_forePaint = null;
		_titleText = null;
		_titleTextPaint = null;
		_titleTextLayout = null;
		_text = null;
		_textPaint = null;
		_footText = null;
		_footTextPaint = null;
		_footTextLayout = null;
		_context = null;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{	
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initTextPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(canvas != null)
		{
			try
			{
				super.onDraw(canvas);
				// With animation on, the frame keeps counting up from _percentCurrent; otherwise,
				// or once it has passed the target, it jumps straight to _percentNum.
				if(_isAnimation && _percentCurrent<=_percentNum)
					;
				else
					_percentCurrent = _percentNum;
				if(_titleTextLayout != null)
					_titleTextLayout.draw(canvas);
				// The paints stay null until the first initTextPaint, which skips the arcs. The
				// sweep uses integer math: 37 percent gives 37 * 360 / 100 = 133 degrees, negated
				// when counter-clockwise.
				if(_backPaint != null)
           			canvas.drawArc(_rect, 0, 360, false, _backPaint); 
                //将进度百分比转换为角度
				if(_forePaint != null)
                	canvas.drawArc(_rect, _startAngle, _clockwise?(_percentCurrent * 360) / 100:-(_percentCurrent * 360) / 100, false, _forePaint);
                
                if(_textPaint != null){
                	// The center text is _text when non-empty, otherwise the current frame's
                	// percentage such as 37%, so the number counts up with the ring.
                	String text = (_text != null && !"".equals(_text)) ? _text : (_percentCurrent+"%");
                	StaticLayout layout = new StaticLayout(text, _textPaint,
                            getWidth(), Layout.Alignment.ALIGN_CENTER,
                            1, 0, true);
                	canvas.save();
                	// Shifts the layout so its vertical middle matches the ring's center.
                	canvas.translate(0, _rect.top + _rect.height()/2 - layout.getHeight()/ 2);
                	layout.draw(canvas);
                	canvas.restore();
                }
				if(_footTextLayout != null)
				{
					canvas.save();
					// Pins the footer to the bottom edge.
					canvas.translate(0, getHeight() - _footTextLayout.getHeight());
					_footTextLayout.draw(canvas);
					canvas.restore();
				}
				// Each frame adds one percent, so reaching 37 from 0 takes 38 frames. With
				// animation off the count ends one past the target, and the next draw snaps it
				// back.
				_percentCurrent++;
				if(_percentCurrent <= _percentNum)
					invalidate();
			}
			catch(Exception ex)
			{
			}
		}
		
	}


}
