/*
 * Builds a vertical list of labelled horizontal bars and scales every bar against one shared
 * maximum. setItemView creates one row per label through getItemView and records that row's
 * LHistogramBar in mMap under the label. setData later finds bars by the same label. It first
 * raises mMaxValue over all values, then gives each bar its value and a percentage. setHeight,
 * setMinimumHeight and setColor only affect rows built after they are called. setMaxSpan must be
 * set before setData because both the ceiling and the percentages divide by it.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;

import java.util.HashMap;

public class LHistogramView extends LinearLayout
{
	private Context mContext = null;
	private HashMap<String, View> mMap = null;
	/**
	 * Scale ceiling counted in spans of mMaxSpan. It starts at 5, only ever grows in
	 * computeMaxValue and is never reset. A later setData with smaller values therefore still uses
	 * the earlier, larger ceiling.
	 */
	private float mMaxValue = 5;
	/**
	 * -1 in mColor, mHeight and mMinimumHeight means unset, so getItemView falls back to the bar's
	 * own color, a 15 dp bar and a 30 dp row.
	 */
	private int mColor = -1;
	private int mHeight = -1;
	private int mMinimumHeight = -1;

	/**
	 * Divisor for both the ceiling and the percentage; a value of zero makes the integer division
	 * in computeMaxValue throw ArithmeticException.
	 */
	private int mMaxSpan = 1;

	public LHistogramView(Context context)
	{
		super(context);
		mContext = context;
		mMap = new HashMap<String, View>();
		init();
	}

	private void init()
	{
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void setMaxSpan(int span){
		this.mMaxSpan = span;
	}

	/**
	 * Child 0 of the returned row is the label and child 1 is the bordered container holding the
	 * LHistogramBar; setItemView relies on that child order to find the bar.
	 */
	private LinearLayout getItemView(String text, int color, boolean isBorder)
	{
		LinearLayout poLinearLayout = new LinearLayout(mContext);
		poLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		poLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView poTextView = new TextView(mContext);
		poTextView.setText(text);
		poTextView.setTextColor(Color.parseColor("#BDBDBD"));
		poTextView.setTextSize(UIManager.getInstance().FontSize14);
		poTextView.setMinimumWidth(Util.dip2px(mContext, 80));
		poTextView.setGravity(Gravity.CENTER);
		poLinearLayout.addView(poTextView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LBorderLinearLayout poBorderLinearLayout = new LBorderLinearLayout(mContext);
		poBorderLinearLayout.setBorderColor(Color.parseColor("#F6F6F6"));
		poBorderLinearLayout.setBorderVisibility(true, false, false, isBorder);
		poBorderLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (mMinimumHeight != -1)
		{
			poBorderLinearLayout.setMinimumHeight(mMinimumHeight);
		}
		else
		{
			poBorderLinearLayout.setMinimumHeight(Util.dip2px(mContext, 30));
		}
		poLinearLayout.addView(poBorderLinearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LHistogramBar poHistogramBar = new LHistogramBar(mContext);

		if (mHeight != -1)
		{
			LHistogramBar poHistogramBar2 = new LHistogramBar(mContext);
			poBorderLinearLayout.addView(poHistogramBar2, LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
			poHistogramBar = poHistogramBar2;
		}
		else
		{
			LHistogramBar poHistogramBar3 = new LHistogramBar(mContext);
			poBorderLinearLayout.addView(poHistogramBar3, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 15));
			poHistogramBar = poHistogramBar3;
		}
		// The per-row color is applied second, so it overrides the view-wide mColor.
		if (mColor != -1)
		{
			poHistogramBar.setColor(mColor);
		}
		if (color != -1)
		{
			poHistogramBar.setColor(color);
		}

		return poLinearLayout;
	}

	/**
	 * Only stores the value for rows built later and skips View's own handling, so this view
	 * itself gets no minimum height from it.
	 */
	@Override
	public void setMinimumHeight(int height)
	{
		mMinimumHeight = height;
	}

	public void setHeight(int height)
	{
		mHeight = height;
	}

	public void setColor(int color)
	{
		mColor = color;
	}

	/**
	 * Appends one row per label, so a second call adds more rows. A duplicate label keeps only the
	 * later bar in mMap, so setData can no longer reach the earlier row.
	 */
	public void setItemView(String[] values)
	{
		// Any exception, such as a null array, silently ends the loop; rows already added stay in
		// place.
		try
		{
			for (int i = 0; i < values.length; i++)
			{
				LinearLayout poView = getItemView(values[i], -1, (i == values.length - 1));
				addView(poView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				View poBorderView = poView.getChildAt(1);
				if ((poBorderView != null) && (poBorderView instanceof LBorderLinearLayout))
				{
					LBorderLinearLayout v = (LBorderLinearLayout) poBorderView;
					View bar = v.getChildAt(0);
					if ((bar != null) && (bar instanceof LHistogramBar))
					{
						mMap.put(values[i], bar);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Gives row i the color colors[i]. A colors array shorter than keys throws at the first
	 * missing index, and the catch keeps the rows added before it.
	 */
	public void setItemView(String[] keys, int[] colors)
	{
		try
		{
			for (int i = 0; i < keys.length; i++)
			{
				LinearLayout poView = getItemView(keys[i], colors[i], (i == keys.length - 1));
				addView(poView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				View poBorderView = poView.getChildAt(1);
				if ((poBorderView != null) && (poBorderView instanceof LBorderLinearLayout))
				{
					LBorderLinearLayout lBorderLinearLayout = (LBorderLinearLayout) poBorderView;
					View poHistogramBar = lBorderLinearLayout.getChildAt(0);
					if ((poHistogramBar != null) && (poHistogramBar instanceof LHistogramBar))
					{
						mMap.put(keys[i], poHistogramBar);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Keys and values pair by index; a null keys array or a length mismatch leaves every bar
	 * unchanged.
	 */
	public void setData(String[] keys, Integer[] values)
	{
		if (keys == null || keys.length != values.length)
			return;
		// The ceiling is settled before any bar is updated, so all bars in one call share one
		// scale.
		for (int i = 0; i < values.length; i++)
		{
			computeMaxValue(values[i]);
		}

		for (int i = 0; i < keys.length; i++)
		{
			String oKey = keys[i];
			if (TextUtils.isEmpty(oKey))
			{
				continue;
			}
			Object oValue = mMap.get(oKey);
			if (oValue == null || !(oValue instanceof LHistogramBar))
			{
				continue;
			}
			Integer value = values[i];
			// Null and zero values leave their bar untouched rather than setting it to zero.
			if (value == null || value == 0)
			{
				continue;
			}
			LHistogramBar poHistogramBar = (LHistogramBar) oValue;
			poHistogramBar.setText(value);
			// With mMaxSpan 1 and values 3 and 8, the ceiling becomes 8. The value 3 gives 3 / 8 =
			// 0.375, cast to 37 percent, and 8 gives 100.
			float t = (float) value / ((float)mMaxSpan * mMaxValue);
			poHistogramBar.setPercent((int) (t * 100f));
		}
	}

	private void computeMaxValue(Integer value)
	{
		if (value != null)
		{
			// Integer division truncates first. With mMaxSpan 10 and value 23, 23 / 10 is 2, and
			// the remainder 3 bumps f to 3 spans. A negative value has a negative remainder, so it
			// is never rounded up.
			float f = value / mMaxSpan;
			if (value % mMaxSpan > 0)
			{
				f  = f + 1;
			}
				
			if (f >= 5 && f > mMaxValue)
			{
				mMaxValue = f;
			}
			else if (f > mMaxValue)
			{
				mMaxValue = f;
			}
		}
	}
}
