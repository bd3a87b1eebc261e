/*
 * Draws one vertical bar chart: an optional title at the top, optional foot text at the bottom, a
 * background rectangle between them, a fill rising from the bottom to the current percentage and a
 * label near the fill top. Setters only store values; paints and the title and foot layouts are
 * rebuilt in initTextPaint, which runs on each measure and on ReDraw. With animation on, each
 * onDraw draws the current percent, adds one and calls invalidate while the count stays within the
 * target, so the fill grows by one percent per frame.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

/**
 * 
 *     简        述:竖式柱状图 <br>
 *     备        注:<br>
 *     包        名:com.quarador.android.widget.charts<br>
 */
public class LSingleColumnView extends View 
{
	private Context _context = null;

	private float _density = 1;

	private Paint _backPaint = null;

	private Rect _rect = null;

	private int _backColor = 0;

	private Paint _columnPaint = null;

	private int _columnColor = 0;

	private String _titleText = null;

	private TextPaint _titleTextPaint = null;

	/**
	 * Built by initTextPaint at the measured width; onDraw draws it at the top and uses its height
	 * to push the bar down.
	 */
	private StaticLayout _titleTextLayout = null;

	private int _titleTextColor = 0;

	private float _titleTextSize = 0;

	private String _text = null;

	private TextPaint _textPaint = null;

	private int _textColor = 0;

	private float _textSize = 0;

	private String _footText = null;

	private TextPaint _footTextPaint = null;

	/**
	 * Built like the title layout; its height lifts the bar's bottom edge above the foot text.
	 */
	private StaticLayout _footTextLayout = null;

	private int _footTextColor = 0;

	private float _footTextSize = 0;

	private boolean _isAnimation = true;

	private int _percentNum = 0;

	/**
	 * Percent drawn in the current frame; onDraw raises it by one per frame until it passes the
	 * target.
	 */
	private int _percentCurrent = 0;

	public LSingleColumnView(Context context) 
	{
		super(context);

		_context = context;

		init();
	}

	private void init() 
	{
		try 
		{
			_density= FrameworkManager.getInstance().getDensity();

			setBackgroundColor(Color.TRANSPARENT);

			// Colour of the bar's unfilled area, separate from the view background made
			// transparent above.
			_backColor = Color.parseColor("#eeeded");

			_columnColor = Color.parseColor("#95db85");

			_titleTextSize = UIManager.getInstance().FontSize14;

			_titleTextColor = Color.parseColor("#171717");

			_textColor = Color.parseColor("#ff6666");

			_textSize = UIManager.getInstance().FontSize12;

			_footTextSize = UIManager.getInstance().FontSize14;

			_footTextColor = Color.parseColor("#171717");
		} 
		catch (Exception e) 
		{
		} 
		catch (Throwable e) 
		{
			throw e;
		}
	}

	private void initTextPaint() 
	{
		try 
		{
			// Paints are created once and reused; their colours are applied again on each call, so
			// setter changes show after the next measure or ReDraw.
			if (_backPaint == null) 
			{
				_backPaint = new Paint();
			}

			if (_backPaint != null) 
			{
				_backPaint.setColor(_backColor);

				_backPaint.setAntiAlias(true); // 去除毛边

				_backPaint.setStyle(Paint.Style.FILL);
			}

			if (_rect == null) 
			{
				_rect = new Rect();
			}

			if (_columnPaint == null) 
			{
				_columnPaint = new Paint();
			}

			if (_columnPaint != null) 
			{
				_columnPaint.setColor(_columnColor);

				_columnPaint.setAntiAlias(true); // 去除毛边

				_columnPaint.setStyle(Paint.Style.FILL);
			}

			// With a null or empty title no layout is built here; if none exists, onDraw gives the
			// title zero height.
			if (_titleText != null && !"".equals(_titleText)) 
			{
				if (_titleTextPaint == null) 
				{
					_titleTextPaint = new TextPaint();
				}

				if (_titleTextPaint != null) 
				{
					_titleTextPaint.setColor(_titleTextColor);

					_titleTextPaint.setTypeface(Typeface.DEFAULT);

					_titleTextPaint.setAntiAlias(true);

					_titleTextPaint.setTextSize(_density * _titleTextSize);

					// Wraps the text to the measured width, centred, with line spacing multiplier
					// 1, no extra spacing and font padding included.
					_titleTextLayout = new StaticLayout(_titleText,
							_titleTextPaint, getMeasuredWidth(),
							Layout.Alignment.ALIGN_CENTER, 1, 0, true);
				}
			}

			// The label paint is always set up because onDraw always draws a label, falling back
			// to the percentage.
			if (_textPaint == null) 
			{
				_textPaint = new TextPaint();
			}

			if (_textPaint != null) 
			{
				_textPaint.setColor(_textColor);

				_textPaint.setTypeface(Typeface.DEFAULT);

				_textPaint.setAntiAlias(true);

				_textPaint.setTextSize(_density * _textSize);
			}

			if (_footText != null && !"".equals(_footText)) 
			{
				if (_footTextPaint == null) 
				{
					_footTextPaint = new TextPaint();
				}

				if (_footTextPaint != null) 
				{
					_footTextPaint.setColor(_footTextColor);

					_footTextPaint.setTypeface(Typeface.DEFAULT);

					_footTextPaint.setAntiAlias(true);

					_footTextPaint.setTextSize(_density * _footTextSize);

					_footTextLayout = new StaticLayout(_footText,
							_footTextPaint, getMeasuredWidth(),
							Layout.Alignment.ALIGN_CENTER, 1, 0, true);
				}
			}
		} 
		catch (Exception e) 
		{
		} 
		catch (Throwable e) 
		{
			throw e;
		}
	}

	/**
	 * Restarts the animation from 0 and applies setter changes, using the width from the last
	 * measure.
	 */
	public void ReDraw() 
	{
		_percentCurrent = 0;
		initTextPaint();
		invalidate();
	}

	/**
	 * 
	 *     简        述:设置是否显示动画,默认有动画 <br>
	 *     备        注:<br>
	 *     参        数:@param isAnimation<br>
	 *     返        回:void  <br>
	 */
	public void setAnimation(boolean isAnimation) 
	{
		_isAnimation = isAnimation;
	}

	/**
	 * 
	 *     简        述:设置柱状图背景色 <br>
	 *     备        注:<br>
	 *     参        数:@param color<br>
	 *     返        回:void  <br>
	 */
	public void setColumnBackColor(int color) 
	{
		_backColor = color;
	}

	/**
	 * 
	 *     简        述:设置柱状图前景色(进度色) <br>
	 *     备        注:<br>
	 *     参        数:@param color<br>
	 *     返        回:void  <br>
	 */
	public void setColumnForeColor(int color) 
	{
		_columnColor = color;
	}

	/**
	 * 
	 *     简        述:设置进度百分比 <br>
	 *     备        注:<br>
	 *     参        数:@param num 范围：0到100<br>
	 *     返        回:void  <br>
	 */
	public void setPercentNum(int num) 
	{
		// Only stores the clamped value, e.g. 150 becomes 100 and -5 becomes 0; nothing is redrawn
		// until ReDraw or another invalidate.
		if (num < 0) 
		{
			_percentNum = 0;
		}
		else if (100 < num) 
		{
			_percentNum = 100;
		}
		else 
		{
			_percentNum = num;
		}
	}

	/**
	 * 
	 *     简        述:设置头标题 <br>
	 *     备        注:<br>
	 *     参        数:@param text<br>
	 *     返        回:void  <br>
	 */
	public void setTitleText(String text) 
	{
		_titleText = text;
	}

	/**
	 * 
	 *     简        述:设置头标题文本颜色 <br>
	 *     备        注:<br>
	 *     参        数:@param color<br>
	 *     返        回:void  <br>
	 */
	public void setTitleTextColor(int color) 
	{
		_titleTextColor = color;
	}

	/**
	 * 
	 *     简        述:设置头标题文本大小 <br>
	 *     备        注:<br>
	 *     参        数:@param size<br>
	 *     返        回:void  <br>
	 */
	public void setTitleTextSize(float size) 
	{
		_titleTextSize = size;
	}

	/**
	 * 
	 *     简        述:设置进度内部文本，未设置，默认显示百分比<br>
	 *     备        注:<br>
	 *     参        数:@param text<br>
	 *     返        回:void  <br>
	 */
	public void setText(String text) 
	{
		_text = text;
	}

	/**
	 * 
	 *     简        述:设置进度内部文本颜色 <br>
	 *     备        注:<br>
	 *     参        数:@param color<br>
	 *     返        回:void  <br>
	 */
	public void setTextColor(int color) 
	{
		_textColor = color;
	}

	/**
	 * 
	 *     简        述:设置进度内部文本大小 <br>
	 *     备        注:<br>
	 *     参        数:@param size<br>
	 *     返        回:void  <br>
	 */
	public void setTextSize(float size) 
	{
		_textSize = size;
	}

	/**
	 * 
	 *     简        述:设置底部文本 <br>
	 *     备        注:<br>
	 *     参        数:@param text<br>
	 *     返        回:void  <br>
	 */
	public void setFootText(String text) 
	{
		_footText = text;
	}

	/**
	 * 
	 *     简        述:设置底部文本颜色 <br>
	 *     备        注:<br>
	 *     参        数:@param color<br>
	 *     返        回:void  <br>
	 */
	public void setFootTextColor(int color) 
	{
		_footTextColor = color;
	}

	/**
	 * 
	 *     简        述:设置底部文本大小 <br>
	 *     备        注:<br>
	 *     参        数:@param size<br>
	 *     返        回:void  <br>
	 */
	public void setFootTextSize(float size) 
	{
		_footTextSize = size;
	}

	/**
	 * Drops paints, layouts and texts; onDraw's null checks then skip the bar and all labels. A
	 * later measure or ReDraw recreates the paints and rectangle, but the cleared texts stay null.
	 */
	public void OnDestroy() 
	{
		_backPaint = null;
		_rect = null;
		_columnPaint = null;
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
	protected void onDraw(Canvas canvas) 
	{
		try 
		{
			if (canvas != null) 
			{
				super.onDraw(canvas);

				// With animation off the target is drawn at once; an overshoot also snaps back,
				// e.g. current 80 after the target is lowered to 50 draws 50.
				if (!_isAnimation || _percentCurrent > _percentNum) 
				{
					_percentCurrent = _percentNum;
				}

				int topHeight = 0;
				int bottomHeight = 0;

				if (_titleTextLayout != null) 
				{
					topHeight = _titleTextLayout.getHeight();

					_titleTextLayout.draw(canvas);
				}

				if (_footTextLayout != null) 
				{
					// Bottom of the bar: the view height minus the foot text height, or the full
					// height without foot text.
					bottomHeight = getHeight() - _footTextLayout.getHeight();
				}
				else 
				{
					bottomHeight = getHeight();
				}

				if (_backPaint != null && _rect != null) 
				{
					_rect.left = 0;
					_rect.top = topHeight;
					_rect.right = getWidth();
					_rect.bottom = bottomHeight;

					canvas.drawRect(_rect, _backPaint);
				}

				if (_columnPaint != null && _rect != null) 
				{
					_rect.left = 0;
					// Bar span minus filled height, shifted down by topHeight, which equals
					// bottomHeight minus the fill; the fill is truncated to int. Example: top 20,
					// bottom 220, 30% gives 220 - 60 = 160.
					_rect.top = bottomHeight - topHeight
							- (int) ((bottomHeight - topHeight)
									* (float) _percentCurrent / 100) + topHeight;
					_rect.right = getWidth();
					_rect.bottom = bottomHeight;

					canvas.drawRect(_rect, _columnPaint);
				}

				if (_textPaint != null) 
				{
					String text = _text;

					if (text == null || "".equals(text)) 
					{
						text = _percentCurrent + "%";
					}

					// A new layout is built on every frame, since the label changes as the
					// percentage rises.
					StaticLayout textLayout = new StaticLayout(text, _textPaint,
							getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, true);

					canvas.save();

					// The label sits just above the fill top when the gap between title and fill
					// is taller than the label; otherwise it is pinned under the title. Example:
					// fill top 160, topHeight 20, label height 30 gives y = 130.
					canvas.translate(
							0,
							_rect.top - topHeight > textLayout.getHeight() ? _rect.top
									- textLayout.getHeight() : topHeight);

					textLayout.draw(canvas);

					canvas.restore();
				}

				if (_footTextLayout != null) 
				{
					canvas.save();

					canvas.translate(0,
							getHeight() - _footTextLayout.getHeight());

					_footTextLayout.draw(canvas);

					canvas.restore();
				}

				// Once the drawn value reaches the target the increment moves it past, so
				// invalidate is skipped and the animation ends; target 3 draws 0, 1, 2, 3 and
				// stops. The next draw snaps the value back through the check above.
				_percentCurrent++;

				if (_percentCurrent <= _percentNum) 
				{
					invalidate();
				}
			}
		} 
		catch (Exception e) 
		{
		} 
		catch (Throwable e) 
		{
			throw e;
		}
	}
}
