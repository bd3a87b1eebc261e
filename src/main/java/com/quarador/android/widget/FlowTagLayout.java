/*
 * Lays out views built from a ListAdapter left to right and wraps to a new line when the next one
 * would pass the right padding. setAdapter registers a DataSetObserver, so every data change
 * rebuilds all children through reloadData. That method also attaches click, long-click and touch
 * listeners for each position. onMeasure and onLayout run the same wrapping rule, one to size the
 * container and one to place the children. The layout-param overrides ensure every child has
 * MarginLayoutParams, which both passes cast to.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 流式标签布局:适配器的各项从左到右排列,一行放不下时换行;点击、长按及长按后松手分别通知监听者
 */
public class FlowTagLayout extends ViewGroup
{
	/** 标签点击 */
	public interface OnTagClickListener
	{
		void onItemClick(FlowTagLayout parent, View view, int position);
	}

	/** 标签长按 */
	public interface OnTagLongClickListener
	{
		void onLongItemClick(FlowTagLayout parent, View view, int position);
	}

	/** 长按后松手 */
	public interface OnTagLongClickCancelListener
	{
		void onLongItemCancel(FlowTagLayout parent, View view, int position);
	}

	private ListAdapter _adapter = null;
	private OnTagClickListener _clickListener = null;
	private OnTagLongClickListener _longClickListener = null;
	private OnTagLongClickCancelListener _longClickCancelListener = null;
	//当前是否处于长按中
	private boolean _longPressed = false;

	/**
	 * Both notifications rebuild every tag from scratch; this layout never updates a single child
	 * in place.
	 */
	private DataSetObserver _observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			reloadData();
		}

		@Override
		public void onInvalidated()
		{
			reloadData();
		}
	};

	public FlowTagLayout(Context context)
	{
		super(context);
	}

	public void setOnTagClickListener(OnTagClickListener listener)
	{
		_clickListener = listener;
	}

	public void setOnTagLongClickListener(OnTagLongClickListener listener)
	{
		_longClickListener = listener;
	}

	public void setOnTagLongClickCancelListener(OnTagLongClickCancelListener listener)
	{
		_longClickCancelListener = listener;
	}

	/**
	 * The old adapter is unregistered first so its later changes no longer rebuild this layout; a
	 * null adapter just clears all tags.
	 */
	public void setAdapter(ListAdapter adapter)
	{
		if (_adapter != null)
		{
			_adapter.unregisterDataSetObserver(_observer);
		}
		_adapter = adapter;
		if (_adapter != null)
		{
			_adapter.registerDataSetObserver(_observer);
		}
		reloadData();
	}

	/** 按适配器重建所有标签 */
	private void reloadData()
	{
		removeAllViews();
		if (_adapter == null)
		{
			return;
		}
		for (int i = 0; i < _adapter.getCount(); i++)
		{
			final int position = i;
			// No view is ever recycled: null is passed as convertView, so the adapter must create
			// a new view for every position on every reload.
			final View child = _adapter.getView(i, null, this);
			// A null view is skipped, so child indexes can differ from adapter positions; the
			// listeners therefore capture position instead of relying on the child index.
			if (child == null)
			{
				continue;
			}
			addView(child);
			child.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (_clickListener != null)
					{
						_clickListener.onItemClick(FlowTagLayout.this, child, position);
					}
				}
			});
			// Returning true when a listener exists consumes the long press, so the click listener
			// is not called for the same touch; without a listener the press falls back to normal
			// click handling.
			child.setOnLongClickListener(new OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					if (_longClickListener != null)
					{
						// _longPressed is one flag shared by all tags; it records that the next
						// finger-up or cancel should be reported as the end of a long press.
						_longPressed = true;
						_longClickListener.onLongItemClick(FlowTagLayout.this, child, position);
						return true;
					}
					return false;
				}
			});
			child.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					int action = event.getAction();
					// A cancel also ends the long press, so the cancel listener still fires when a
					// parent intercepts the gesture.
					if (_longPressed && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
					{
						_longPressed = false;
						if (_longClickCancelListener != null)
						{
							_longClickCancelListener.onLongItemCancel(FlowTagLayout.this, child, position);
						}
					}
					// Returning false leaves the event to the view's own handling, which is what
					// drives the click and long-click listeners above.
					return false;
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, the maximum becomes Integer.MAX_VALUE, so everything goes on one
		// line.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
			{
				continue;
			}
			// measureChildWithMargins needs MarginLayoutParams, which the overrides at the end of
			// the class guarantee for every child.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A tag wraps only when the line already holds something, so a tag wider than the
			// limit still gets a line of its own. Example: with maxWidth 300 and three tags 120
			// wide, the first line is 240 wide and the third tag starts a second line.
			if (lineWidth > 0 && lineWidth + cw > maxWidth)
			{
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
		// The widest line plus horizontal padding is the content width; the height is the sum of
		// line heights, each set by its tallest tag, plus vertical padding.
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// EXACTLY takes the given size, AT_MOST takes the content width capped at that size, and
		// UNSPECIFIED takes the content width.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(width, widthMode == MeasureSpec.AT_MOST ? widthSize : width),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// maxRight is in the layout's own coordinates, matching maxWidth plus the left padding
		// from onMeasure, so lines wrap at the same tags in both passes.
		int maxRight = r - l - getPaddingRight();
		int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
			{
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (left > getPaddingLeft() && left + cw > maxRight)
			{
				left = getPaddingLeft();
				top += lineHeight;
				lineHeight = 0;
			}
			// The margins offset the tag inside its slot, while the slot width cw, including
			// margins, advances the next left edge.
			child.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
			left += cw;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	/**
	 * Rejecting other param types makes the framework replace them through generateLayoutParams,
	 * so the casts in measure and layout cannot fail.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof MarginLayoutParams;
	}

	@Override
	public LayoutParams generateLayoutParams(android.util.AttributeSet attrs)
	{
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams()
	{
		// Views added without params, as in reloadData, get wrap_content with zero margins.
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
