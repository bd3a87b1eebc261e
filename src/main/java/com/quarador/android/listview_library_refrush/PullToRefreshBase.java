/*
 * Lays out a header loading layout, a FrameLayout around the subclass's content view and a footer
 * loading layout in a vertical LinearLayout, with negative padding hiding the two loading layouts.
 * A vertical drag that starts while the content is at its top (or bottom) becomes a pull.
 * pullEvent then scrolls the whole layout by half the finger distance to reveal the header
 * (footer). Four states drive the loading layout's text and animation. Releasing past the full
 * height with a listener set starts a refresh, calls the listener, and holds the header open until
 * onRefreshComplete scrolls back. Subclasses supply the content view and the two edge checks.
 */
package com.quarador.android.listview_library_refrush;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quarador.android.listview_library_refrush.internal.LoadingLayout;

/**
 * A vertical layout holding a header loading layout, the refreshable view and a footer loading
 * layout. Header and footer sit outside the visible area (negative padding); pulling the content
 * past its top (or bottom) scrolls them into view, and releasing after the full header (footer)
 * is shown starts a refresh, which tells the listener and lasts until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
    /** 可以拉动的方向 */
    public static enum Mode
    {
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 下拉刷新和上拉加载 */
        BOTH;

        /**
         * Every mode shows the header and only BOTH shows the footer, so in PULL_FROM_START
         * nothing can be pulled from the end.
         */
        boolean showHeaderLoadingLayout()
        {
            return true;
        }

        boolean showFooterLoadingLayout()
        {
            return this == BOTH;
        }
    }

    /** 刷新监听 */
    public static interface OnRefreshListener<V extends View>
    {
        public void onRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** 分别监听下拉刷新和上拉加载 */
    public static interface OnRefreshListener2<V extends View>
    {
        /**
         * Used in place of OnRefreshListener when set; the pull direction decides which method is
         * called.
         */
        public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /**
     * The layout scrolls by the finger distance divided by this value: a 120-pixel drag scrolls 60
     * pixels.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Length of the animated scroll, either back to rest or to the refreshing position.
     */
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * RESET is idle; PULL_TO_REFRESH means pulled out no further than the loading layout's height;
     * RELEASE_TO_REFRESH means pulled beyond it; REFRESHING lasts until onRefreshComplete.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private int mState = STATE_RESET;
    private Mode mMode = Mode.PULL_FROM_START;
    //当前是从头部(true)还是尾部(false)拉出
    private boolean mPullFromStart = true;

    /**
     * The system distance a finger must move before a move counts as a pull.
     */
    private int mTouchSlop;
    /**
     * The initial point is where the finger went down, and the pull distance is measured from it.
     * The last point is what the slop check compares against.
     */
    private float mLastMotionX, mLastMotionY;
    private float mInitialMotionX, mInitialMotionY;
    /**
     * Set once a move passes the slop check and cleared on up or cancel. While it is set, this
     * layout takes all moves from the content.
     */
    private boolean mIsBeingDragged = false;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * Only one scroll animation runs at a time, because smoothScrollTo cancels the previous one.
     */
    private ValueAnimator mScrollAnimator;

    /**
     * At most one of the two listeners is set, because each setter clears the other.
     */
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context)
    {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Called from this constructor, before the subclass's own field initialisers run, so
        // implementations must not depend on those fields.
        mRefreshableView = createRefreshableView(context);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // super.addView is needed here because this class's addView sends views into the content
        // view instead.
        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the content fill whatever space the header and footer leave.
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The loading layouts are not measured yet, so their size is 0 here; the hiding padding is
        // set again in onSizeChanged.
        updateUIForMode();
    }

    /** 创建可刷新的内容视图 */
    protected abstract T createRefreshableView(Context context);

    /** 内容已在顶端,可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已在底端,可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView()
    {
        return mRefreshableView;
    }

    /** 子视图加到内容视图中 */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        // This works only when the content view is a ViewGroup; the new view becomes its child,
        // not a sibling of the header.
        if (mRefreshableView instanceof ViewGroup)
        {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        }
        else
        {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final void setMode(Mode mode)
    {
        // Null or the current mode is ignored, so the footer and padding are redone only on a real
        // change.
        if (mode != null && mode != mMode)
        {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener)
    {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener)
    {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public LoadingLayout getHeaderLayout()
    {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLayout()
    {
        return mFooterLayout;
    }

    /** 同时设置头部和尾部 */
    public final ILoadingLayout getLoadingLayoutProxy()
    {
        // A new proxy is made on each call. It holds both layouts, so setters reach the footer
        // even when the mode hides it.
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        proxy.addLayout(mHeaderLayout);
        proxy.addLayout(mFooterLayout);
        return proxy;
    }

    public final boolean isRefreshing()
    {
        return mState == STATE_REFRESHING;
    }

    /** 头部正被拉出或正在下拉刷新 */
    public final boolean isHeaderShown()
    {
        // mPullFromStart keeps its value after a reset, so the state check is what tells whether
        // anything is pulled out.
        return mState != STATE_RESET && mPullFromStart;
    }

    /** 尾部正被拉出或正在上拉加载 */
    public final boolean isFooterShown()
    {
        return mState != STATE_RESET && !mPullFromStart;
    }

    /** 刷新结束,收起头部或尾部 */
    public final void onRefreshComplete()
    {
        // Ignored unless refreshing, so calling it twice or during a pull does nothing.
        if (isRefreshing())
        {
            setState(STATE_RESET);
        }
    }

    private void updateUIForMode()
    {
        mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? View.VISIBLE : View.GONE);
        refreshLoadingViewsSize();
    }

    /** 头部和尾部放在可见区域之外 */
    private void refreshLoadingViewsSize()
    {
        // Negative padding equal to each loading layout's height hides it: a 60-pixel header gives
        // top padding -60, and a hidden footer gets 0.
        int top = mMode.showHeaderLoadingLayout() ? -mHeaderLayout.getContentSize() : 0;
        int bottom = mMode.showFooterLoadingLayout() ? -mFooterLayout.getContentSize() : 0;
        super.setPadding(0, top, 0, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The loading layouts now have a size, so the hiding padding is set again with real
        // values.
        refreshLoadingViewsSize();
        // The padding changes the layout, which is asked for again once this pass ends.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                requestLayout();
            }
        });
    }

    private boolean isReadyForPull()
    {
        // True if either enabled direction could start a pull; checkStartDrag then picks one by
        // the sign of the move.
        return (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
                || (mMode.showFooterLoadingLayout() && isReadyForPullEnd());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        // Up or cancel ends any pull and lets the content keep the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
        {
            mIsBeingDragged = false;
            return false;
        }
        // Once a pull has started, every further event is taken from the content.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged)
        {
            return true;
        }
        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
            {
                // While refreshing the content is not scrolled.
                if (isRefreshing())
                {
                    return true;
                }
                checkStartDrag(event);
                break;
            }
            case MotionEvent.ACTION_DOWN:
            {
                // The start point is saved only when a pull could begin. The slop has not been
                // passed yet, so no drag starts on down.
                if (isReadyForPull())
                {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the content and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    /** 移动超过触摸阈值且内容已到顶(底)时开始拉动 */
    private void checkStartDrag(MotionEvent event)
    {
        if (isReadyForPull())
        {
            float y = event.getY(), x = event.getX();
            float diff = y - mLastMotionY;
            float oppositeDiff = x - mLastMotionX;
            // The move must pass the slop and be more vertical than horizontal: with slop 8,
            // moving 20 down and 5 across qualifies, but 20 down and 25 across does not.
            if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff))
            {
                // Moving down pulls the header and moving up pulls the footer, each only if the
                // mode and the content's edge allow it.
                if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart())
                {
                    mLastMotionY = y;
                    mLastMotionX = x;
                    mIsBeingDragged = true;
                    mPullFromStart = true;
                }
                else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd())
                {
                    mLastMotionY = y;
                    mLastMotionX = x;
                    mIsBeingDragged = true;
                    mPullFromStart = false;
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // While refreshing, every event that arrives here is consumed and nothing moves.
        if (isRefreshing())
        {
            return true;
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
            {
                // When the content took no touch, the drag starts here instead of in
                // onInterceptTouchEvent.
                if (!mIsBeingDragged)
                {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged)
                {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
            {
                // Returning true on down keeps the gesture here when the content did not take it.
                if (isReadyForPull())
                {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = mInitialMotionX = event.getX();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                if (mIsBeingDragged)
                {
                    mIsBeingDragged = false;
                    // A refresh starts only when the layout is released past the loading layout's
                    // full height with a listener set; otherwise the layout scrolls back.
                    if (mState == STATE_RELEASE_TO_REFRESH && (null != mOnRefreshListener || null != mOnRefreshListener2))
                    {
                        setState(STATE_REFRESHING);
                        return true;
                    }
                    setState(STATE_RESET);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /** 按拉动距离移动头部或尾部,并切换"下拉"和"松开"状态 */
    private void pullEvent()
    {
        int newScrollValue;
        int itemDimension;
        if (mPullFromStart)
        {
            // Header pulls only scroll upward: a finger 100 px below the start gives min(-100,
            // 0)/2 = -50, and a finger above the start gives 0.
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mHeaderLayout.getContentSize();
        }
        else
        {
            // Footer pulls reverse the sign: a finger 100 px above the start gives +50.
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mFooterLayout.getContentSize();
        }
        // Scrolling this whole layout, not the content, is what brings the hidden header or footer
        // into view.
        scrollTo(0, newScrollValue);

        if (newScrollValue != 0)
        {
            LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
            // Skipped while the loading layout has no height, because the fraction would then
            // divide by zero.
            if (itemDimension > 0)
            {
                // The fraction shown: 30 of 60 pixels gives 0.5, which LoadingLayout turns into a
                // 45-degree turn of the image.
                layout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
            }
            // Shown no further than the header (footer) height, it refreshes only when pulled on;
            // beyond it, releasing refreshes.
            if (itemDimension >= Math.abs(newScrollValue))
            {
                // setState is called only on a change, so the label is not set again on every
                // move.
                if (mState != STATE_PULL_TO_REFRESH)
                {
                    setState(STATE_PULL_TO_REFRESH);
                }
            }
            else if (mState != STATE_RELEASE_TO_REFRESH)
            {
                setState(STATE_RELEASE_TO_REFRESH);
            }
        }
    }

    private void setState(int state)
    {
        mState = state;
        // The side of the last pull decides which layout's text changes.
        LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
        switch (state)
        {
            case STATE_RESET:
                // Both layouts are reset and the view scrolls back to 0, whichever side was
                // pulled.
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case STATE_PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case STATE_RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case STATE_REFRESHING:
                layout.refreshing();
                // The header (footer) stays fully shown while refreshing.
                smoothScrollTo(mPullFromStart ? -mHeaderLayout.getContentSize() : mFooterLayout.getContentSize());
                // Called after the scroll starts. If the listener calls onRefreshComplete at once,
                // that reset cancels this animation and scrolls back.
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    private void callRefreshListener()
    {
        if (null != mOnRefreshListener)
        {
            mOnRefreshListener.onRefresh(this);
        }
        else if (null != mOnRefreshListener2)
        {
            if (mPullFromStart)
            {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
            else
            {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int scrollValue)
    {
        // Cancelling the running animation first stops two animators from fighting over scrollY.
        if (null != mScrollAnimator)
        {
            mScrollAnimator.cancel();
        }
        // The view is already at the target, so there is nothing to animate; any running animation
        // was cancelled above.
        if (getScrollY() == scrollValue)
        {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollValue);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }
}
