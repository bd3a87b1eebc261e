/*
 * RelativeLayout that decides for each touch sequence whether a gesture is a horizontal drag. A
 * drag counts once the finger has moved further sideways than the system touch slop and more
 * sideways than vertically. From then on it takes over the events and passes each scroll step, and
 * finally the release, to one OnScrollListener. Until that point events flow normally to the
 * children, so taps and vertical scrolling inside them keep working. The flag mDragging links the
 * intercept logic, the gesture detector's callback and onTouchEvent.
 */
package com.quarador.android.widget.LSlideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 滑动菜单的中间内容布局:横向拖动时拦截触摸,把滚动距离和松手交给监听者,纵向拖动和点击留给子视图
 */
public class CustomLayout extends RelativeLayout
{
	public interface OnScrollListener
	{
		void doOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		void doOnRelease();
	}

	private GestureDetector mGestureDetector = null;
	private OnScrollListener mListener = null;
	private int mTouchSlop = 0;
	private float mDownX = 0;
	private float mDownY = 0;
	private boolean mDragging = false;

	public CustomLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The slop is the platform's minimum travel, in pixels, before a movement counts as a drag
		// rather than a tap.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// Scroll steps seen before the drag is recognised are dropped, so the listener
				// only sees movement after this layout has taken over.
				if (mListener != null && mDragging)
				{
					mListener.doOnScroll(e1, e2, distanceX, distanceY);
				}
				return true;
			}
		});
		// With long press off, a finger held still before moving is still reported through
		// onScroll.
		mGestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnScrollListener(OnScrollListener listener)
	{
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Every event also goes to the detector, so it has the DOWN event when dragging starts.
		mGestureDetector.onTouchEvent(ev);
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				// Example with a slop of 16 px: dx 20 and dy 5 starts a drag, while dx 20 and dy
				// 30 does not, because the gesture is mostly vertical.
				if (dx > mTouchSlop && dx > dy)
				{
					mDragging = true;
				}
				break;
			default:
				break;
		}
		// Once this returns true the child gets a cancel, and the rest of the sequence comes to
		// onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// This is set here too because events also arrive directly when no child took the DOWN
		// event, and those moves must still reach the listener.
		mDragging = true;
		mGestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// The flag is reset before notifying, so the next sequence starts undecided and the
			// listener sees the gesture already over.
			mDragging = false;
			if (mListener != null)
			{
				mListener.doOnRelease();
			}
		}
		return true;
	}
}
