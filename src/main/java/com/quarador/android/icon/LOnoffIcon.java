/*
 * Draws a toggle switch: a pill-shaped track in the on or off colour, with a white knob at the
 * left end when off and the right end when on. Both setChecked overloads store the state and
 * schedule a redraw. The size depends only on density and scale.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LOnoffIcon extends View
{
	private Paint paint = null;
	private float density = 1.0f;
	private int trackColor = 0;
	private int offBorderColor = 0;
	private float baseWidth = 0.0f;
	private float scaleSize = 1.0f;
	private float borderWidth = 0.0f;
	/**
	 * onDraw treats only 0 as off, so any other value draws as on, while isChecked reports true
	 * only for 1. For example, setChecked(2) draws the knob on the right but isChecked returns
	 * false.
	 */
	private int checked = 0;// 0表示处于关的状态，1表示处于开的状态
	private int onColor = 0;
	private int offColor = 0;

	public LOnoffIcon(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		try
		{
			density = FrameworkManager.getInstance().getDensity();
			baseWidth = 42 * density;
			borderWidth = 1 * density;
			offBorderColor = Color.parseColor("#E0E0E0");
			onColor = Color.parseColor("#5B99EE");
			offColor = Color.parseColor("#F5F5F5");
			paint = new Paint();
			if (null != paint)
				paint.setAntiAlias(true);
		} catch (Exception ex)
		{
		}
	}

	public void setScaleSize(float size)
	{
		this.scaleSize = size;
	}

	public int getChecked()
	{
		return checked;
	}

	public boolean isChecked()
	{
		return 1 == checked;
	}

	public void setChecked(int checked)
	{
		this.checked = checked;
		// postInvalidate queues a redraw and may be called from a thread other than the UI thread.
		postInvalidate();
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked ? 1 : 0;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Any visibility other than VISIBLE, INVISIBLE included, measures as 0 by 0. At
			// density 2 and scale 1 the switch is 84 by 42.
			if (getVisibility() == View.VISIBLE)
			{
				int width = (int) (baseWidth * scaleSize);
				setMeasuredDimension(width, (int) (width * 0.5f));
			} else
			{
				setMeasuredDimension(0, 0);
			}
		} catch (Exception ex)
		{
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			if (0 == checked)
			{
				trackColor = offColor;
			} else
			{
				trackColor = onColor;
			}
			if (null != canvas && null != paint)
			{
				paint.setColor(trackColor);
				paint.setStyle(Paint.Style.FILL);
				// Two end circles with a radius of half the height, joined by a rectangle between
				// their centres, form the track. An 84 by 42 view gets circles centred at x 21 and
				// 63 and a rectangle from 21 to 63.
				canvas.drawCircle(getHeight() / 2, getHeight() / 2, getHeight() / 2, paint);
				canvas.drawCircle(getWidth() - getHeight() / 2, getHeight() / 2, getHeight() / 2, paint);
				canvas.drawRect(getHeight() / 2, 0, getWidth() - getHeight() / 2, getHeight(), paint);
				if (0 == checked)
				{
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(getHeight() / 2, getHeight() / 2, getHeight() / 2, paint);
					paint.setColor(offBorderColor);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(borderWidth);
					// The ring radius is cut by half the border width so the stroke stays inside
					// the knob and inside the view edge.
					canvas.drawCircle(getHeight() / 2, getHeight() / 2, getHeight() / 2 - borderWidth / 2.0f, paint);
				} else
				{
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(getWidth() - getHeight() / 2, getHeight() / 2, getHeight() / 2, paint);
					// In the on state the knob's ring takes the track colour, so it merges into
					// the track instead of showing a grey border.
					paint.setColor(trackColor);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(borderWidth);
					canvas.drawCircle(getWidth() - getHeight() / 2, getHeight() / 2, getHeight() / 2 - borderWidth / 2.0f, paint);
				}
			}
		} catch (Exception ex)
		{
		}
	}
}
