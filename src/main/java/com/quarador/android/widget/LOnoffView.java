/*
 * Draws a one-row on/off toggle with text at the left padding, a LOnoffIcon at the right edge, and
 * an optional background and border behind both. initView takes density and border defaults from
 * FrameworkManager and the font size from UIManager, and the setters that take sizes multiply them
 * by that density. setText measures the text so onMeasure can size the row as padding plus text,
 * spacing and icon. A tap on the icon flips checkedState, redraws the view and reports the new
 * value to the listener. onDraw hands checkedState to the icon each time it paints.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.icon.LOnoffIcon;

public class LOnoffView extends View
{
	private Paint	    shapePaint		    = null;

	private TextPaint	textPaint		    = null;

	private LOnoffIcon	icon			    = null;

	private float	    density			    = 1.0f;

	private float	    borderWidth		    = 0.0f;

	private int		    borderColor		    = 0;

	private int		    borderAlpha		    = 0;

	private float	    cornerRadius	    = 0.0f;

	private boolean	    leftBorderVisible	= true;

	private boolean	    topBorderVisible	= true;

	private boolean	    rightBorderVisible	= true;

	private boolean	    bottomBorderVisible	= true;

	private String	    text			    = null;

	private int		    textColor		    = 0;

	private float	    textSize		    = 0.0f;

	private float	    textBaselineOffset	= 0.0f;

	private float	    textWidth		    = 0.0f;

	private float	    textHeight		    = 0.0f;

	private int		    iconWidth		    = 0;

	private int		    iconHeight		    = 0;

	/**
	 * isChecked treats only 1 as checked, while setChecked(int) stores any int; a tap turns any
	 * nonzero value into 0.
	 */
	private int		    checkedState		= 0;

	/**
	 * When false, a tap cannot turn a checked state (1) off, though the touch is still consumed.
	 */
	private boolean	    cancelEnabled		= true;

	/**
	 * Where the last ACTION_DOWN landed, so that ACTION_UP can tell a tap from a drag.
	 */
	private float	    downX			    = 0.0f;

	private float	    downY			    = 0.0f;

	private float	    paddingLeft		    = 0.0f;

	private float	    paddingTop		    = 0.0f;

	private float	    paddingRight		= 0.0f;

	private float	    paddingBottom		= 0.0f;

	private float	    contentSpacing		= 0.0f;

	private int		    backgroundColor		= 0;

	private ILOnoffViewListener listener    = null;

	public LOnoffView(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		try
		{
			density = FrameworkManager.getInstance().getDensity();
			borderWidth = FrameworkManager.getInstance().getBorderLineWidth();
			borderColor = FrameworkManager.getInstance().getBorderLineColor();
			borderAlpha = FrameworkManager.getInstance().getBorderLineAlpha();
			textColor = Color.parseColor("#333333");
			textSize = UIManager.getInstance().FontSize16 * density;

			paddingLeft = 5.0f * density;
			paddingTop = 5.0f * density;
			paddingRight = 5.0f * density;
			paddingBottom = 5.0f * density;

			contentSpacing = 10.0f * density;
			icon = new LOnoffIcon(getContext());
			if (null != icon)
			{
				// The icon is measured and laid out once here, and its size is cached for
				// measuring, hit testing and drawing.
				icon.measure(icon.getMeasuredWidth(), icon.getMeasuredHeight());
				icon.layout(0, 0, icon.getMeasuredWidth(), icon.getMeasuredHeight());

				iconWidth = icon.getMeasuredWidth();
				iconHeight = icon.getMeasuredHeight();

			}
			shapePaint = new Paint();
			if (null != shapePaint)
			{
				shapePaint.setAntiAlias(true);
			}
			textPaint = new TextPaint();
			if (null != textPaint)
			{
				textPaint.setAntiAlias(true);
			}
		} catch (Exception e)
		{
		}
	}

	private void measureText()
	{
		try
		{
			// Null or empty text leaves the previous textWidth and textHeight unchanged.
			if (!TextUtils.isEmpty(text))
			{
				if (null != textPaint)
				{
					textPaint.setTextSize(textSize);
					Paint.FontMetrics fm = textPaint.getFontMetrics();

					if (null != fm)
					{
						textHeight = (float) Math.ceil(fm.descent - fm.ascent);
						// Centres the glyph box on a y value: with top -20 and bottom 6, the
						// offset is 13 - 6 = 7, so the box spans from centre-13 to centre+13.
						textBaselineOffset = (fm.bottom - fm.top) / 2 - fm.bottom;
					}
					textWidth = textPaint.measureText(text);
				}
			}
		} catch (Exception e)
		{
		}
	}

	public void setListener(ILOnoffViewListener listener)
	{
		this.listener = listener;
	}

	public void setChecked(int checked)
	{
		checkedState = checked;
		postInvalidate();
	}

	public void setChecked(boolean checked)
	{
		checkedState = checked ? 1 : 0;
		postInvalidate();
	}

	public int getChecked()
	{
		return checkedState;
	}

	public boolean isChecked()
	{
		return 1 == checkedState;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String value)
	{
		text = value;
		measureText();
		postInvalidate();
	}

	public void setTextColor(int color)
	{
		// Only stored, because nothing is invalidated here; it shows at the next redraw.
		textColor = color;
	}

	public void setTextSize(float size)
	{
		// Takes dp; textWidth and textHeight are recomputed at the next setText or onMeasure.
		textSize = size * density;
	}

	public void setBorderColor(int value)
	{
		this.borderColor = value;
	}

	public void setBorderWidth(float value)
	{
		this.borderWidth = value;
	}

	/**
	 * The sides only matter when cornerRadius is 0; a rounded border always strokes all four
	 * sides.
	 */
	public void setBorderVisible(boolean leftBorderVisible, boolean topBorderVisible, boolean rightBorderVisible, boolean bottomBorderVisible)
	{
		this.leftBorderVisible = leftBorderVisible;
		this.topBorderVisible = topBorderVisible;
		this.rightBorderVisible = rightBorderVisible;
		this.bottomBorderVisible = bottomBorderVisible;
	}

	public void setBorderRoundRadio(float value)
	{
		// Any positive result switches onDraw to the rounded-rectangle branch.
		cornerRadius = value * density;
	}

	public void setCancle(boolean value)
	{
		cancelEnabled = value;
	}

	@Override
	public void setBackgroundColor(int value)
	{
		// Records the colour for onDraw's own fill, where 0 means no fill at all.
		this.backgroundColor = value;
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom)
	{
		// Takes dp and keeps scaled floats for measuring, text position and icon position; the
		// View implementation is not called.
		paddingLeft = left * this.density;
		paddingTop = top * this.density;
		paddingRight = right * this.density;
		paddingBottom = bottom * this.density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (null != event)
			try
			{
				if (MotionEvent.ACTION_DOWN == event.getAction())
				{
					downX = event.getX();
					downY = event.getY();
				} else if (MotionEvent.ACTION_UP == event.getAction())
				{
					// Each axis must stay within the touch slop, so with a slop of 24 px a down at
					// x 100 and an up at 120 still counts as a tap.
					if (Math.abs(Math.abs(event.getX()) - Math.abs(downX)) <= ViewConfiguration.get(getContext()).getScaledTouchSlop())
					{
						if (Math.abs(Math.abs(event.getY()) - Math.abs(downY)) <= ViewConfiguration.get(getContext())
								.getScaledTouchSlop())
						{
							// The hit area starts at the icon's left edge and has no right bound,
							// so the right padding also counts; vertically it is the icon's height
							// centred in the view.
							if (event.getX() > getWidth() - paddingRight - iconWidth && event.getY() >= getHeight() / 2 - iconHeight / 2
									&& event.getY() <= getHeight() / 2 + iconHeight / 2)
							{

								if (!cancelEnabled && 1 == checkedState) return true;

								checkedState = checkedState == 0 ? 1 : 0;
								invalidate();
								if (null != listener)
								{
									listener.onLOnoffViewCheckChanged(this, checkedState);
								}
							}
						}
					}
				}
			} catch (Exception e)
			{
			}
		// Always true, so the view keeps getting the rest of a gesture after ACTION_DOWN.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			measureText();

			// 重构宽高
			float height = paddingTop + paddingBottom + Math.max(textHeight, iconHeight);

			// With density 2, text 120 px wide and 38 px high, and an icon of 80x40, the width is
			// 10+120+20+80+10 = 240 and the height is 10+10+40 = 60.
			float width = paddingLeft + textWidth + contentSpacing + iconWidth + paddingRight;

			// The width takes the larger of the content and the parent's default size; the height
			// only grows to honour an EXACTLY spec and is otherwise the content height.
			int widSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			int heightSize = 0;

			if (MeasureSpec.EXACTLY == MeasureSpec.getMode(heightMeasureSpec))
			{
				heightSize = MeasureSpec.getSize(heightMeasureSpec);
			}
			setMeasuredDimension(Math.max((int) width, widSize), Math.max((int) height, heightSize));
		} catch (Exception e)
		{
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (null != canvas)
			try
			{
				if (null != shapePaint)
				{
					// A positive radius gives a rounded fill plus a stroke inset by half the
					// border width, so the stroke stays inside the bounds.
					if (0 < cornerRadius)
					{
						if (0 != backgroundColor)
						{
							shapePaint.setColor(backgroundColor);
							shapePaint.setStyle(Paint.Style.FILL);
							canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, shapePaint);

						}

						shapePaint.setColor(borderColor);
						shapePaint.setStrokeWidth(borderWidth);
						// Set after setColor, so borderAlpha replaces the border colour's own
						// alpha.
						shapePaint.setAlpha(borderAlpha);
						shapePaint.setStyle(Paint.Style.STROKE);
						canvas.drawRoundRect(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2, cornerRadius,
								cornerRadius, shapePaint);

					} else
					{
						if (0 != backgroundColor)
						{
							shapePaint.setColor(backgroundColor);
							shapePaint.setStyle(Paint.Style.FILL);
							canvas.drawRect(0, 0, getWidth(), getHeight(), shapePaint);
						}

						if (leftBorderVisible || topBorderVisible || rightBorderVisible || bottomBorderVisible)
						{
							shapePaint.setColor(borderColor);
							shapePaint.setStrokeWidth(borderWidth);
							shapePaint.setAlpha(borderAlpha);
							shapePaint.setStyle(Paint.Style.STROKE);
							if (leftBorderVisible)
							{
								// Each edge line is offset by half the stroke width so that the
								// whole stroke lies inside the view.
								canvas.drawLine(borderWidth / 2, 0, borderWidth / 2, getHeight(), shapePaint);
							}
							if (topBorderVisible)
							{
								canvas.drawLine(0, borderWidth / 2, getWidth(), borderWidth / 2, shapePaint);
							}
							if (rightBorderVisible)
							{
								canvas.drawLine(getWidth() - borderWidth / 2, 0, getWidth() - borderWidth / 2, getHeight(), shapePaint);
							}
							if (bottomBorderVisible)
							{
								canvas.drawLine(0, getHeight() - borderWidth / 2, getWidth(), getHeight() - borderWidth / 2, shapePaint);
							}

						}

					}
				}

				if (!TextUtils.isEmpty(text))
				{
					if (null != textPaint)
					{
						textPaint.setTextSize(textSize);
						textPaint.setColor(textColor);
						// Drawn at the left padding, with the baseline shifted so the text is
						// centred vertically.
						canvas.drawText(text, paddingLeft, getHeight() / 2 + textBaselineOffset, textPaint);
					}
				}

				// 绘制图标
				if (null != icon)
				{
					// The icon's state is set on every draw, so any change to checkedState shows
					// at the next paint.
					icon.setChecked(checkedState);
					canvas.save();
					// Moves the origin to the icon's top-left corner, right-aligned inside
					// paddingRight and centred vertically; restore undoes the move for later
					// drawing.
					canvas.translate(getWidth() - paddingRight - iconWidth, getHeight() / 2 - iconHeight / 2);
					icon.draw(canvas);
					canvas.restore();
				}
			} catch (Exception e)
			{
			}
	}

	/**
	 * Called only after a tap toggles the state, not by setChecked, with checked either 0 or 1.
	 */
	public interface ILOnoffViewListener
	{
		public void onLOnoffViewCheckChanged(View v, int checked);

	}

}
