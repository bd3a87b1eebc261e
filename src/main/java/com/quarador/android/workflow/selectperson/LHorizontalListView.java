/*
 * Lays out every adapter item in one horizontal row and scrolls by shifting that row left by
 * scrollOffset. Children are created all at once on the first layout after resetViews, which runs
 * on every data change or new adapter. Each layout measures and places every child and recomputes
 * maxOffset. A GestureDetector scrolls on drags and calls performItemClick on confirmed single
 * taps.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：按适配器的顺序从左到右排列子项，左右滑动查看，点击子项回调OnItemClickListener
 */
public class LHorizontalListView extends AdapterView<ListAdapter>
{
	private ListAdapter adapter = null;
	// 当前横向滚动的距离
	private int scrollOffset = 0;
	// 最大滚动距离
	private int maxOffset = 0;
	private GestureDetector gestureDetector;

	private DataSetObserver dataObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			resetViews();
		}

		@Override
		public void onInvalidated()
		{
			resetViews();
		}
	};

	public LHorizontalListView(Context context)
	{
		this(context, null);
	}

	public LHorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// distanceX is positive when the finger moves left, which raises the offset; the
				// offset is clamped to 0..maxOffset and applied by the next layout.
				scrollOffset = Math.max(0, Math.min(scrollOffset + (int) distanceX, maxOffset));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				for (int i = 0; i < getChildCount(); i++)
				{
					View child = getChildAt(i);
					// Children are already shifted by the scroll, so the tap x can be compared
					// with their bounds directly; the child index is used as the position.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight())
					{
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataObserver);
		this.adapter = adapter;
		if (this.adapter != null)
			this.adapter.registerDataSetObserver(dataObserver);
		scrollOffset = 0;
		resetViews();
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	public void setSelection(int position)
	{
		if (position >= 0 && position < getChildCount())
		{
			// A child's left plus the current offset is its place in the unscrolled row; only
			// children that already exist can be selected.
			scrollOffset = Math.min(getChildAt(position).getLeft() + scrollOffset, maxOffset);
			requestLayout();
		}
	}

	/** 滚动到横向像素位置 x */
	public void scrollTo(int x)
	{
		scrollOffset = Math.max(0, Math.min(x, maxOffset));
		requestLayout();
	}

	private void resetViews()
	{
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (adapter == null)
			return;
		int height = b - t;
		if (getChildCount() == 0)
		{
			// Every item is built here, not just the visible ones, each with a null convertView.
			for (int i = 0; i < adapter.getCount(); i++)
			{
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null)
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				addViewInLayout(child, -1, params, true);
			}
		}
		int left = -scrollOffset;
		int total = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// Only a positive width is used exactly; WRAP_CONTENT, MATCH_PARENT and 0 fall back to
			// UNSPECIFIED, so the child takes its natural width.
			int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			int w = child.getMeasuredWidth();
			child.layout(left, 0, left + w, height);
			left += w;
			total += w;
		}
		// Children totalling 800 px in a 480 px view give maxOffset 320; content narrower than the
		// view gives 0.
		maxOffset = Math.max(0, total - (r - l));
		if (scrollOffset > maxOffset)
		{
			scrollOffset = maxOffset;
			requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event after normal dispatch, even events a child consumed, so
		// drags over clickable children still scroll.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}
}
