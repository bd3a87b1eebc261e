/*
 * Lays children out left to right in rows, starting a new row when a child would pass the right
 * padding. onMeasure computes each child's rectangle and caches it in a map keyed by the child.
 * onLayout only applies those cached rectangles, so it relies on a measure pass having run for the
 * same children. The measured height is the bottom of the last placed child.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class LWordWrapView extends LinearLayout
{
	/**
	 * Cached rectangle for one child, written in onMeasure and read in onLayout.
	 */
	private class Position
	{
		int left;
		int top;
		int right;
		int bottom;
	}

	private int						_left	= 0;
	private int						_right	= 0;
	private int						_top	= 0;
	private int						_bottom	= 0;
	private final Hashtable<View, Position>	_map	= new Hashtable<View, Position>();

	public LWordWrapView(Context context)
	{
		super(context);
	}

	public LWordWrapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LWordWrapView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			_left = 0;
			_right = 0;
			_top = 5;
			_bottom = 0;

			int wrap_start = 0;
			int viewMaxWidth = MeasureSpec.getSize(widthMeasureSpec);

			int tempWidth = 0;
			int tempHeight = 0;

			int last = 0;
			int lastTop = 0;

			int count = getChildCount();
			for (int i = 0; i < count; i++)
			{
				View view = getChildAt(i);
				if (view == null)
				{
					continue;
				}
				// Measure specs of 0 mean UNSPECIFIED, so each child takes its own preferred size
				// regardless of its layout params or this view's width.
				view.measure(0, 0);
				tempWidth = view.getMeasuredWidth();
				tempHeight = view.getMeasuredHeight();
				wrap_start += tempWidth;
				// The left edge is the left padding plus the widths of the earlier children in
				// this row, with an 8-pixel gap after each (see getPosition).
				_left = getPosition(i - last, i);
				_right = _left + view.getMeasuredWidth();
				// the row is full: start a new row below the previous one
				if (_right > viewMaxWidth - getPaddingRight())
				{
					last = i;
					wrap_start = tempWidth;
					_left = 0;
					_right = view.getMeasuredWidth();
					_top = lastTop + tempHeight + 5;
				}
				_bottom = _top + view.getMeasuredHeight();
				lastTop = _top;

				Position pos = new Position();
				pos.left = _left;
				// The child is placed 3 pixels below the row top while its bottom stays at top
				// plus height, so it is laid out 3 pixels shorter than measured.
				pos.top = _top + 3;
				pos.right = _right;
				pos.bottom = _bottom;

				_map.put(view, pos);
			}
			setMeasuredDimension(viewMaxWidth, _bottom);
		}
		catch (Exception ex)
		{

		}
	}
	
	/**
	 * Children added without params get zero-size params, which onMeasure ignores because it
	 * measures with unspecified specs.
	 */
	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams()
	{
	    return new LinearLayout.LayoutParams(
	    		0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		try
		{
			int count = getChildCount();
			for (int i = 0; i < count; i++)
			{
				View view = getChildAt(i);
				if (view == null)
				{
					continue;
				}
	
				// A child added after the last measure pass has no entry and is left unpositioned.
				Position pos = _map.get(view);
				if (pos != null)
				{
					view.layout(pos.left, pos.top, pos.right, pos.bottom);
				}
			}
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * idx is the number of preceding children in the row and i is the child's index, and the
	 * recursion depth equals idx. With left padding 0 and earlier row widths 40 and 50, idx 2
	 * gives 0+40+8+50+8 = 106.
	 */
	public int getPosition(int idx, int i)
	{
		if (idx > 0)
		{
			return getPosition(idx - 1, i - 1) + getChildAt(i - 1).getMeasuredWidth() + 8;
		}
		return this.getPaddingLeft();
	}
}
