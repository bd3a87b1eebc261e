/*
 * Platform radio group that, when horizontal, wraps its buttons onto extra rows instead of keeping
 * them on one line. onMeasure and onLayout walk the visible children by the same rule: they add
 * each child's measured width to a running total, and the child that pushes the total past the
 * available width starts a new row. Other orientations go to the base implementation. The
 * orientation field picks the path, and the constructor taking an orientation stores it only in
 * the field, leaving the base layout's orientation unchanged.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RadioGroup extends android.widget.RadioGroup
{
	private int		orientation	= 0;

	public RadioGroup(Context context)
	{
		super(context);

		initOrientation();
	}

	public RadioGroup(Context context, int orientation)
	{
		super(context);
		this.orientation = orientation;
	}

	public RadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initOrientation();
	}

	/**
	 * Copies the base orientation, which may come from XML attributes in the attribute
	 * constructor.
	 */
	private void initOrientation()
	{
		this.orientation = getOrientation();
	}

	/**
	 * Updates both the local field and the base LinearLayout orientation; the local field decides
	 * which layout path is used.
	 */
	@Override
	public void setOrientation(int orientation)
	{
		super.setOrientation(orientation);
		this.orientation = orientation;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			if (orientation != LinearLayout.HORIZONTAL)
			{
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
	
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	
			final int parentLeft = 0;
			final int parentRight = parentLeft + widthSize;
	
			int width = 0;
			int measuredHeight = 0;
			int lineHeight = 0;
			int parentHeight = 0;
	
			final int childCount = this.getChildCount();
			for (int i = 0; i < childCount; ++i)
			{
				final View childView = this.getChildAt(i);
				// GONE children are skipped in both passes, so they take no space.
				if (childView == null || childView.getVisibility() == View.GONE)
				{
					continue;
				}
	
				// Unspecified specs let each button take its preferred size, ignoring this group's
				// width.
				childView.measure(0, 0);
				measuredHeight = childView.getMeasuredHeight();
	
				// lineHeight is the tallest child seen so far across all rows, not per row, and
				// each wrap adds that value to the height.
				if (lineHeight < measuredHeight)
				{
					lineHeight = measuredHeight;
				}
	
				if (parentHeight == 0)
				{
					parentHeight = lineHeight;
				}
	
				width += childView.getMeasuredWidth();
	
				// Wrapping here matches onLayout: the child that overflows starts the next row.
				if (width > parentRight)
				{
					// With width 100 and three children 40 wide and 20 tall, the totals are 40 and
					// 80. The third child makes 120 > 100, so it starts a row with a total of 40,
					// and the height becomes 20+20 = 40.
					width = childView.getMeasuredWidth();
					parentHeight += lineHeight;
				}
			}
	
			setMeasuredDimension(widthSize, parentHeight);
		}
		catch (Exception ex)
		{

		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		try
		{
			if (orientation != LinearLayout.HORIZONTAL)
			{
				super.onLayout(changed, l, t, r, b);
				return;
			}
	
			// The available width is this view's own width, matching the width size used in
			// onMeasure.
			int parentRight = r - l;
			int left = 0;
			int right = 0;
			int top = 0;
			int bottom = 0;
			int width = 0;
			int measuredHeight = 0;
			int lineHeight = 0;
	
			final int count = this.getChildCount();
			for (int i = 0; i < count; ++i)
			{
				final View childView = this.getChildAt(i);
				if (childView == null || childView.getVisibility() == View.GONE)
				{
					continue;
				}
	
				// Uses the sizes from onMeasure without remeasuring, so the rows match the
				// measured height.
				measuredHeight = childView.getMeasuredHeight();
				if (lineHeight < measuredHeight)
				{
					lineHeight = measuredHeight;
				}
	
				if (bottom == 0)
				{
					bottom = lineHeight;
				}
	
				width += childView.getMeasuredWidth();
	
				// In the same example the third child is placed at left 0, top 20, right 40,
				// bottom 40.
				if (width > parentRight)
				{
					left = 0;
					top += lineHeight;
					bottom += lineHeight;
					right = childView.getMeasuredWidth();
					width = right;
				}
				else
				{
					right += childView.getMeasuredWidth();
				}
	
				childView.layout(left, top, right, bottom);
				left += childView.getMeasuredWidth();
			}
		}
		catch (Exception ex)
		{
			
		}
	}
}
