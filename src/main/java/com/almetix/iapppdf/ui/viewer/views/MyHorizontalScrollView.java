/*
 * A horizontal strip that shows a sliding window of adapter item views inside one LinearLayout
 * child added at construction. initData measures the first item to learn the item width and how
 * many items to show, then fills the window starting at mFirstIndex; currentIndex tracks the last
 * item shown. While dragging, reaching the right end drops the first view and appends the next
 * item. Reaching scroll 0 drops the last view and prepends the item before the window, so the item
 * count stays fixed. viewPos maps each shown view to its adapter position for clicks, and
 * listeners hear of selection and window changes.
 */
package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;

import java.util.HashMap;
import java.util.Map;

public class MyHorizontalScrollView extends HorizontalScrollView implements
		View.OnClickListener {
	private HorizontalScrollViewAdapter mAdapter;

	private LinearLayout parentView;
	/**
	 * Kept in step with parentView's item children: each add or remove of an item view also
	 * updates this map. onClick unboxes its entries, so a view missing from it would throw.
	 */
	private Map<View, Integer> viewPos = new HashMap<View, Integer>();
	private OnItemClickListener itemClickListener;
	private int mFirstIndex;

	/**
	 * Only affects the next initData call, which lays out the window from this index.
	 */
	public void setStartIndex(int index) {
		this.mFirstIndex = index;
		Log.d("tbz", "mFirstIndex = " + mFirstIndex);
	}

	private OnCurrentItemChangeListener currentItemChangeListener;

	private int screenWidth;

	private int currentIndex;
	private int mChildWidth;
	private int mChildHeight;

	private int visibleCount;

	public MyHorizontalScrollView(Context context) {
		super(context);
		initView(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public MyHorizontalScrollView(IAppPDFActivity context, int firstIndex,
			int itemHeight, int color) {
		super(context);

		// Thumbnail height gets 10% extra, so 100 becomes 110. This constructor sets the fields
		// before initView reads them, while the other constructors leave them 0.
		this.itemHeight = (int) (itemHeight * 1.1f);
		this.backgroundColor = color;
		pageCount = context.getPageCount();
		if (firstIndex > 0) {
			mFirstIndex = firstIndex;
		} else {
			mFirstIndex = 0;
		}
		initView(context);
	}

	private int itemHeight;
	private int backgroundColor;

	private int pageCount;

	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		this.setHorizontalScrollBarEnabled(false);
		int padding = (int) (outMetrics.density * 8);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(backgroundColor);
		setSmoothScrollingEnabled(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Strip height is item height plus 42dp: with density 2 and itemHeight 110 that is 110 +
		// 84 = 194 px.
		params.height = itemHeight + (int) (outMetrics.density * 42);
		this.setLayoutParams(params);

		LinearLayout container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams careFulParams = new FrameLayout.LayoutParams(
				-1, -1);
		careFulParams.gravity = Gravity.CENTER_HORIZONTAL;
		container.setLayoutParams(careFulParams);
		this.addView(container);

	}

	private View progressView;

	/**
	 * The progress view is appended after the item views in the same container, and
	 * hideProgressView removes it again.
	 */
	public void showProgressView(View view) {
		if (view == null) {
			return;
		}
		progressView = view;
		if (parentView == null) {
			parentView = (LinearLayout) getChildAt(0);
		}
		parentView.addView(progressView);
	}

	public void hideProgressView() {
		if (progressView != null) {
			if (parentView == null) {
				parentView = (LinearLayout) getChildAt(0);
			}
			parentView.removeView(progressView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		parentView = (LinearLayout) getChildAt(0);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int scrollX = getScrollX();
			Log.v("tbz", "scrollX = " + scrollX);
			// Scrolled one full item to the right, so the window shifts forward by one. A scroll
			// of 0 means the left edge is visible, so it shifts back.
			if (scrollX >= mChildWidth) {
				loadNextItem();
			}
			if (0 == scrollX) {
				loadPreviousItem();
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	private void loadNextItem() {
		// Stops at the last page or the last adapter item, whichever comes first.
		if (currentIndex == pageCount - 1
				|| currentIndex == mAdapter.getCount() - 1) {
			return;
		}
		// Removing the first view shifts the content left by one item, so scrolling back to 0
		// keeps the remaining views where they were on screen.
		scrollTo(0, 0);
		viewPos.remove(parentView.getChildAt(0));
		parentView.removeViewAt(0);
		View view = mAdapter.getView(++currentIndex, null);
		view.setOnClickListener(this);
		parentView.addView(view);
		viewPos.put(view, currentIndex);
		mFirstIndex++;
		if (currentItemChangeListener != null) {
			notifyCurrentImgChanged(true);
		}
	}

	private void loadPreviousItem() {
		if (mFirstIndex == 0)
			return;
		// This is the item just before the window. With currentIndex 10 and visibleCount 7 the
		// window is 4..10, so index 3 is prepended and 10 dropped.
		int index = currentIndex - visibleCount;
		if (index >= 0) {
			int count = parentView.getChildCount();
			viewPos.remove(parentView.getChildAt(count - 1));
			parentView.removeViewAt(count - 1);
			View view = mAdapter.getView(index, null);
			viewPos.put(view, index);
			parentView.addView(view, 0);
			view.setOnClickListener(this);

			// Inserting at the front pushes content right by one item, so scrolling to mChildWidth
			// keeps the view steady.
			scrollTo(mChildWidth, 0);
			currentIndex--;
			mFirstIndex--;
			if (currentItemChangeListener != null) {
				notifyCurrentImgChanged(false);
			}
		}
	}

	public void initData(HorizontalScrollViewAdapter mAdapter) {
		this.mAdapter = mAdapter;
		parentView = (LinearLayout) getChildAt(0);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.LEFT;
		parentView.setLayoutParams(params);
		View child = mAdapter.getView(mFirstIndex, null);
		parentView.addView(child);
		// Measured only the first time, because mChildWidth stays set afterwards.
		if (mChildWidth == 0 && mChildHeight == 0) {
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			child.measure(w, h);
			mChildWidth = child.getMeasuredWidth();
			mChildHeight = child.getMeasuredHeight();
			Log.v("tbz", "mChildWidth = " + mChildWidth);
			// A 1080 px screen and 200 px items give 1080/200 + 2 = 7 views, two more than fit. An
			// adapter with 4 items caps this at 4.
			visibleCount = screenWidth / mChildWidth + 2;
			if (visibleCount > mAdapter.getCount()) {
				visibleCount = mAdapter.getCount();
			}
		}
		initViewStartPos(visibleCount);
	}

	/**
	 * Rebuilds the container from scratch, which also removes the child added in initData.
	 * Afterwards currentIndex is the last index added.
	 */
	private void initViewStartPos(int mCount) {
		parentView = (LinearLayout) this.getChildAt(0);
		parentView.removeAllViews();
		viewPos.clear();

		for (int i = mFirstIndex; i < mFirstIndex + mCount; i++) {
			View view = mAdapter.getView(i, null);
			view.setOnClickListener(this);
			parentView.addView(view);
			viewPos.put(view, i);

			currentIndex = i;
		}
		if (currentItemChangeListener != null) {
			notifyCurrentImgChanged(true);
		}

	}

	@Override
	public void onClick(View v) {
		if (itemClickListener == null) {
			return;
		}
		for (int i = 0; i < parentView.getChildCount(); i++) {
			parentView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}
		int pos = viewPos.get(v);
		// setSelectPos returns the previous selection. The views at the old and new positions are
		// rebound through getView, each passed as its own reused view, so their selected look is
		// redrawn.
		int old_pos = mAdapter.setSelectPos(pos);
		Log.d("tbz", "old_pos = " + old_pos);
		for (int i = 0; i < parentView.getChildCount(); i++) {
			int position = viewPos.get(parentView.getChildAt(i));
			if (position == old_pos) {
				LinearLayout linearLayout = (LinearLayout) parentView
						.getChildAt(i);
				mAdapter.getView(old_pos, linearLayout);
			}
		}

		LinearLayout linearLayout = (LinearLayout) v;
		mAdapter.getView(pos, linearLayout);

		parentView.invalidate();
		parentView.requestLayout();

		itemClickListener.onClick(v, viewPos.get(v));
	}

	/**
	 * Calls the change listener without a null check, so callers in this class test it first.
	 */
	public void notifyCurrentImgChanged(boolean add) {
		for (int i = 0; i < parentView.getChildCount(); i++) {
			parentView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}
		currentItemChangeListener.onCurrentItemChanged(add);
	}

	public interface OnItemClickListener {

		void onClick(View view, int pos);
	}

	public interface OnCurrentItemChangeListener {
		void onCurrentItemChanged(boolean add);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	public void setOnCurrentItemChangeListener(
			OnCurrentItemChangeListener mCurrentItemChangeListener) {
		this.currentItemChangeListener = mCurrentItemChangeListener;
	}

}
