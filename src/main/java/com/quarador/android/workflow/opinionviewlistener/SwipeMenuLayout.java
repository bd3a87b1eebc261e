/*
 * Lays its children side by side, then scrolls the whole layout left on horizontal drags so that
 * every child after the first shows as a menu. onInterceptTouchEvent takes the gesture from child
 * views once a drag is clearly horizontal, and onTouchEvent moves the scroll, clamped between 0
 * and the menu width found in onLayout. On release the layout snaps open or shut through a
 * Scroller that computeScroll advances frame by frame.
 */
package com.quarador.android.workflow.opinionviewlistener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单布局：第一个子视图为内容，占满宽度；其后的子视图为菜单，排在内容右侧，向左滑动时显示
 */
public class SwipeMenuLayout extends LinearLayout
{
    private Scroller scroller;
    private int touchSlop;
    /**
     * downX and downY mark where the gesture began, for the slop and direction tests; lastX is the
     * previous x, used for each move's scroll delta.
     */
    private float downX, downY, lastX;
    private boolean isDragging = false;
    // 菜单的总宽度
    private int menuWidth = 0;

    public SwipeMenuLayout(Context context)
    {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Reset on each pass because it is summed again below from the current widths.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            int w = child.getMeasuredWidth();
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            // The first child is not counted, so menuWidth is the scroll range that fully shows
            // the rest; with a single child it stays 0, which turns dragging off.
            if (i > 0)
                menuWidth += w;
            left += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            downY = ev.getY();
            isDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            // A drag starts only when the horizontal move passes the touch slop and is larger than
            // the vertical move; with a slop of 16, dx 20 and dy 5 start it.
            if (menuWidth > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY))
            {
                isDragging = true;
                lastX = ev.getX();
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            downY = ev.getY();
            isDragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Covers gestures that interception never claimed, for example when no child took the
            // down event; here no vertical comparison is made.
            if (!isDragging && menuWidth > 0 && Math.abs(ev.getX() - downX) > touchSlop)
            {
                isDragging = true;
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (isDragging)
            {
                // A finger moving left makes lastX - x positive and opens further; with menuWidth
                // 200, a target of 230 stops at 200 and -10 stops at 0.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
                lastX = ev.getX();
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (isDragging)
            {
                isDragging = false;
                // Snaps to the nearer end: with menuWidth 200, a scroll of 120 expands and a
                // scroll of 100 or less closes.
                if (getScrollX() > menuWidth / 2)
                    smoothExpand();
                else
                    smoothClose();
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 平滑展开菜单
     */
    private void smoothExpand()
    {
        // Animates the remaining distance, so from 120 with menuWidth 200 it moves 80 more;
        // invalidate starts the redraw loop that calls computeScroll.
        scroller.startScroll(getScrollX(), 0, menuWidth - getScrollX(), 0);
        invalidate();
    }

    /**
     * 平滑关闭菜单
     */
    public void smoothClose()
    {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        // Each frame applies the Scroller's position and invalidates again until the animation
        // ends.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
