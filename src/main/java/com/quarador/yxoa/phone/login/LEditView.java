/*
 * Draws one string of text inside a bordered view and sizes itself from that text. Measuring takes
 * the text height from font metrics and adds inner top and bottom margins. As a side effect it
 * stores the baseline offset that onDraw later uses to centre the text vertically. Drawing
 * therefore relies on a measure pass having run first.
 */
package com.quarador.yxoa.phone.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderView;

/**
 * 描述：带边框类
 */
public class LEditView extends LBorderView
{
	private Paint _paint = null ;
	private TextPaint _textpaint = null ;
	private float _density = 1.0f ;
	private float _textsize = 0 ;
	private int _textcolor = 0 ;
	private int _cursorcolor = 0 ;
	private float _cursorstrockwidth = 0 ;
	private float _innertop = 0 ;
	private float _innerbottom = 0 ;
	
	private float _baseline = 0 ;
	
	private String _text = null ;
	private boolean _singleline = true ;
	private TextUtils.TruncateAt _truncateat = null ;
	
	public LEditView(Context context)
	{
		super(context);
		_density = FrameworkManager.getInstance().getDensity();
		init() ;
	}
	
	private void init()
	{
		try
		{
			//默认值
			_innertop = 5.0f * _density ;
			// Together with _innertop this adds 5dp above and 5dp below the text, so at density 2
			// getTextHeight gains 20px.
			_innerbottom = 5.0f * _density ;
			
			//文本默认值
			_textsize = UIManager.getInstance().FontSize16 * _density ;
			_textcolor = Color.BLACK ;
			
			_paint = new Paint();
			if(_paint != null)
				_paint.setAntiAlias(true);
			
			_textpaint = new TextPaint();
		}
		catch(Exception ex){ex = null;}
		finally{}
	}
	
	/**
	 * Only stores the string; the new text appears at the next measure and draw pass.
	 */
	public void setText(String text)
	{
		_text = text ;
	}
	
	public void setEllipsize(TextUtils.TruncateAt where)
	{
		_truncateat = where ;
	}
	
	private float getTextWidth()
	{
		float w = 0 ;
		try
		{
			if(!TextUtils.isEmpty(_text))
			{
				if(_textpaint != null)
				{
					_textpaint.setTextSize(_textsize) ;
					w = _textpaint.measureText(_text) ;
				}
			}
		}
		catch(Exception ex){ex = null;}
		finally{}
		return w ;
	}
	
	private float getTextHeight()
	{
		float h = 0 ;
		try
		{
			if(_textpaint != null)
			{
				_textpaint.setTextSize(_textsize) ;
				Paint.FontMetrics fm = _textpaint.getFontMetrics() ;
				if(fm != null)
				{
					// Offset from the line box's vertical centre to its baseline. With top -20 and
					// bottom 5 it is (25 / 2) - 5 = 7.5, so onDraw puts the baseline 7.5px below
					// the view's middle.
					_baseline = ((fm.bottom - fm.top) / 2) - fm.bottom ;
					// The ascent-to-descent span is rounded up, then the inner margins are added.
					h = (float) Math.ceil(fm.descent - fm.ascent) ;
					h += (_innertop + _innerbottom);
				}
			}
		}
		catch(Exception ex){ex = null;}
		finally{}
		return h ;
	}
	
	private int measureWidth(int defaultWidth, int measureSpec)
	{
		int result = defaultWidth ;
		int specMode = MeasureSpec.getMode(measureSpec) ;
		int specSize = MeasureSpec.getSize(measureSpec) ;
		
		switch (specMode)
		{
			case MeasureSpec.AT_MOST:
				// AT_MOST takes the larger of the default and the limit, capped by the content
				// width. For example, default 0, limit 300 and padding plus text 140 give min(300,
				// 140) = 140; the float is truncated to int.
				result = Math.min(Math.max(result, specSize), (int)(getPaddingLeft() + getTextWidth() + getPaddingEnd()));
				break;
			case MeasureSpec.UNSPECIFIED:
				result = (int)(getPaddingLeft() + getTextWidth() + getPaddingEnd()) ;
				break;
			case MeasureSpec.EXACTLY:
				result = specSize;
				break;
		}
		return result;
	}
	
	private int measureHeight(int defaultHeight, int measureSpec)
	{
		int result = defaultHeight ;
		int specMode = MeasureSpec.getMode(measureSpec) ;
		int specSize = MeasureSpec.getSize(measureSpec) ;

		switch (specMode)
		{
			case MeasureSpec.AT_MOST:
				result = (int)(getPaddingTop() + getTextHeight() + getPaddingBottom()) ;
				break;
			case MeasureSpec.UNSPECIFIED:
				result = (int)(getPaddingTop() + getTextHeight() + getPaddingBottom()) ;
				break;
			case MeasureSpec.EXACTLY:
				// Called only so that _baseline is refreshed, because the exact size needs no text
				// height.
				getTextHeight() ;
				result = specSize;
				break;
		}
		return result;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			// The parent measures first, and its result is then replaced by setMeasuredDimension
			// below.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec) ;
			int width = measureWidth(getSuggestedMinimumWidth(), widthMeasureSpec);
			int height = measureHeight(getSuggestedMinimumHeight(), heightMeasureSpec) ;
			setMeasuredDimension(width, height) ;
		}
		catch(Exception ex){ex = null;}
		finally{}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			if(canvas != null)
			{
				if(!TextUtils.isEmpty(_text))
				{
					if(_textpaint != null)
					{
						//重新设置下文本属性
						_textpaint.setTextSize(_textsize);
						_textpaint.setColor(_textcolor);
						// The text starts at x = 0, with its baseline at half the height plus the
						// offset computed while measuring.
						canvas.drawText(
								_text, 
								0, 
								(getHeight() / 2) + _baseline, 
								_textpaint);
					}
				}
				// The parent draws after the text, so anything it paints lies over the text.
				super.onDraw(canvas);
			}
		}
		catch(Exception ex){ex = null;}
		finally{}
	}
}
