/*
 * Pull-to-refresh container that holds one content child plus a header placed just above it, and
 * moves both down together when the user drags while the content cannot scroll further up.
 * dispatchTouchEvent tracks the active finger and feeds scaled drag distances to moveSpinner,
 * which applies tension, updates the State and shifts both views. On release, finishSpinner hands
 * off to the AutoScroll runnable, which animates through the same moveSpinner path with a
 * Scroller. changeState forwards each transition to the header when it implements IRefreshHeader,
 * and entering LOADING calls the OnRefreshListener. Callers end a cycle with refreshComplete,
 * which shows the completed header and then scrolls back to the top.
 */
package com.quarador.android.widget.refreshlayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.charts.LSpeedRingView;

public class RefreshLayout extends ViewGroup {

    /**
     * Finger movement is halved before it offsets the views, so a 30 px move becomes 15 px before
     * tension is applied.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Time in ms that refreshComplete leaves the completed header visible before scrolling back to
     * the top.
     */
    private static final long SHOW_COMPLETED_TIME = 1000;
    private static final int SCROLL_TO_REFRESH_DURATION = 250;
    private static final int SCROLL_TO_TOP_DURATION = 1000;
    /**
     * Set on up or cancel, so later ACTION_MOVE events pass straight to the children until the
     * next down.
     */
    private static final int INVALID_POINTER = -1;

    // HeaderView的位置
    private static final int START_POSITION = 0;

    /**
     * RESET is idle at the top, PULL means the header is out but not refreshing, LOADING means the
     * listener has been called, and COMPLETE is set by refreshComplete until the layout returns to
     * RESET.
     */
    public enum State {
        RESET,
        PULL,
        LOADING,
        COMPLETE
    }

    /** 自动刷新，滚动结束后触发刷新 */
    private boolean mIsAutoRefresh;

    /** 最大拖动距离，MaxDragDistance >= TotalDragDistance */
    private int mMaxDragDistance;
    /** 刷新时，Header的回弹距离 */
    private int mTotalDragDistance;
    /** HeaderView这个控件高度 */
    private int mHeaderHeight;
    /** HeaderView控件 */
    private View mIRefreshHeader;
    /** 刷新状态 */
    private State mState = State.RESET;
    /** 刷新回调 */
    private OnRefreshListener mRefreshListener;
    /** Header是否已测量 */
    private boolean mHasMeasureHeader;
    /** 系统触发事件的阈值 */
    private int mTouchSlop;
    /** 上一次触摸的Y坐标 */
    private float mLastMotionY;
    /** 按下的屏幕坐标 （只执行一次）*/
    private float mInitDownY;
    /** 是否是用戶touch动作 */
    private boolean mIsTouch;
    /** 自动滚动器 */
    private AutoScroll mAutoScroll;
    /** 是否已向子视图发送取消事件 */
    private boolean mHasSendCancelEvent;
    /** 最后一次触摸事件 */
    private MotionEvent mLastEvent;
    /** 当前的位置 */
    private int mCurrentTargetOffsetTop;
    /** 上一个位置 */
    private int mLastTargetOffsetTop;
    /** 是否已开始拖动 */
    private boolean mIsBeginDragged;
    /** 跟踪活动手指的唯一ID */
    private int mActivePointerId;
    /** 子View */
    private View mTarget;

    // 延迟滚动到顶部
    private Runnable delayToScrollTopRunnable = new Runnable() {
        @Override
        public void run() {
            // AutoScroll turns this absolute target into a delta from mCurrentTargetOffsetTop, so
            // it works from wherever the header currently is.
            mAutoScroll.scrollTo(START_POSITION, SCROLL_TO_TOP_DURATION);
        }
    };

    // 自动刷新可以设置延迟，以方便UI布局完成
    private Runnable autoRefreshRunnable =
            new Runnable() {
                @Override
                public void run() {
                    // With this flag set, the first running frame of the scroll below calls
                    // onScrollFinish(false), which clears it, enters LOADING and calls the
                    // listener; a touch down clears it first and so cancels the auto refresh.
                    mIsAutoRefresh = true;
                    changeState(State.PULL);
                    // If this runs before the first measure, mTotalDragDistance is still 0,
                    // scrollTo finds no distance and returns, and no refresh starts; this is why
                    // the call is delayed.
                    mAutoScroll.scrollTo(mTotalDragDistance, SCROLL_TO_REFRESH_DURATION);
                }
            };


    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A finger must travel more than this many pixels from the down point before a move counts
        // as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mAutoScroll = new AutoScroll();

        // The default header can be replaced later through setRefreshHeader.
        setRefreshHeader(new RefreshHeadView(context));
    }

    public void setRefreshHeader(View refreshHeader) {
        // A null header or the current one is ignored, so setting the same header again does not
        // remove and re-add it.
        if (refreshHeader == null || refreshHeader == mIRefreshHeader)
            return;
        removeView(mIRefreshHeader);
        // Full width and wrap-content height; the height measured from these params becomes the
        // refresh distance, but only at the first measure, so a header swapped in later keeps the
        // old distances.
        if (refreshHeader.getLayoutParams() == null) {
            refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mIRefreshHeader = refreshHeader;
        // Because the header is a child too, ensureTarget has to skip it when choosing the content
        // view.
        addView(mIRefreshHeader);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 刷新完成，（在主线程中执行）
     * 1.Header的提示UI变化以及其他操作
     * 2.如果已经在顶部了，直接重置状态
     * 3.如果不是在顶部，展示Header 1秒后自动滚动到顶部
     */
    public void refreshComplete() {
        // Lets the header show its finished look before any reset.
        changeState(State.COMPLETE);
        // 返回顶部后重置状态
        if (mCurrentTargetOffsetTop == START_POSITION) {
            // Already at the top, so no scroll is needed and the state returns to RESET at once.
            // While a finger is still down nothing is posted; the release runs finishSpinner,
            // which scrolls to the top because the state is no longer LOADING.
            changeState(State.RESET);
        } else if (!mIsTouch) {
            // 延迟滚动到顶部
            postDelayed(delayToScrollTopRunnable, SHOW_COMPLETED_TIME);
        }
    }

    /**
     * 自动刷新，延迟500毫秒后执行
     */
    public void autoRefresh() {
        autoRefresh(500);
    }

    /**
     * 自动刷新，（在主线程中执行），延迟一定时间执行，用于UI没有布局完毕情况下延时刷新
     */
    public void autoRefresh(long delay) {
        // Only an idle layout starts an auto refresh; calls during pull, loading or complete are
        // ignored.
        if (mState != State.RESET) {
            return;
        }
        postDelayed(autoRefreshRunnable, delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content child is picked lazily on the first measure.
        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }
        // The content gets exactly the inner size, so pulling moves it rather than resizing it.
        mTarget.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        measureChild(mIRefreshHeader, widthMeasureSpec, heightMeasureSpec);
        // Sizes are taken from the first measure only. For example, a 150 px header gives a
        // refresh distance of 150 and, unless already set, a maximum drag of 450.
        if (!mHasMeasureHeader) {
            // 初始化宽高(第一次)
            mHasMeasureHeader = true;
            mHeaderHeight = mIRefreshHeader.getMeasuredHeight();
            mTotalDragDistance = mHeaderHeight;
            if (mMaxDragDistance == 0) {
                mMaxDragDistance = mHeaderHeight * 3;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        // 默认第一个非Header的child是子控件
        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }

        // 修改子视图的位置，四个边界值都考虑进来
        final View child = mTarget;
        final int childLeft = getPaddingLeft();
        // The content top includes the current pull offset, so a relayout during a pull keeps the
        // pulled position.
        final int childTop = getPaddingTop() + mCurrentTargetOffsetTop;
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);

        // The header is centred and its bottom edge sits at the pull offset; with a 150 px header
        // and an offset of 60 it spans -90 to 60, and at offset 0 it is entirely above the layout.
        int headrWidth = mIRefreshHeader.getMeasuredWidth();
        // 防止多次偏移累积，直接使用绝对坐标
        mIRefreshHeader.layout(
                width / 2 - headrWidth / 2,
                -mHeaderHeight + mCurrentTargetOffsetTop,
                width / 2 + headrWidth / 2,
                mCurrentTargetOffsetTop);
    }

    /**
     * 确定可滚动子视图对象
     */
    private void ensureTarget() {
        // 默认是第一个非Header的孩子
        if (mTarget == null) {
            // The first child that is not the header becomes the content; with no such child
            // mTarget stays null, and measuring, layout and touch handling fall back to the
            // default behaviour.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(mIRefreshHeader)) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the layout is disabled or has no content, events go through normal dispatch
        // untouched.
        if (!isEnabled() || mTarget == null) {
            return super.dispatchTouchEvent(ev);
        }
        final int action = ev.getActionMasked();
        switch(action) {
        case MotionEvent.ACTION_DOWN:
            mActivePointerId = ev.getPointerId(0); //事件序列第一个手指状态为ACTION_DOWN
            mIsAutoRefresh = false;
            mIsTouch = true;
            mHasSendCancelEvent = false;
            mIsBeginDragged = false;
            // The offset is read back from the content's real top, so a gesture that interrupts an
            // animation starts from where the views actually are.
            mLastTargetOffsetTop = mCurrentTargetOffsetTop;
            mCurrentTargetOffsetTop = mTarget.getTop() - getPaddingTop();
            //获取事件第一个手指的Y坐标
            mLastMotionY = ev.getY(0);
            mInitDownY = mLastMotionY;

            // A new touch stops any running scroll and drops a pending return-to-top or auto
            // refresh, so the finger takes over.
            mAutoScroll.stop();
            removeCallbacks(delayToScrollTopRunnable);
            removeCallbacks(autoRefreshRunnable);

            // The children still receive the down event, so taps and list scrolling keep working
            // until a pull begins.
            super.dispatchTouchEvent(ev);
            return true; //必须返回true，接下来的事件才会从MotionEvent.ACTION_MOVE开始
        case MotionEvent.ACTION_POINTER_DOWN: //手指按下,屏幕上此刻不是一个手指
            // The new finger becomes active and the last Y is reset to its position, so the next
            // move delta does not jump between fingers.
            int pointerDownIndex = MotionEventCompat.getActionIndex(ev);  //最新按下手指的索引
            if (pointerDownIndex < 0) {
                return super.dispatchTouchEvent(ev);
            }
            ev.getX(pointerDownIndex);
            mLastMotionY = ev.getY(pointerDownIndex);  //按下手指的Y坐标
            mLastEvent = ev;
            mActivePointerId = ev.getPointerId(pointerDownIndex);
            break;
        case MotionEvent.ACTION_MOVE:
            if (mActivePointerId == INVALID_POINTER) {
                // 因为多点触摸下mActivePointerId会变化
                return super.dispatchTouchEvent(ev);
            }
            mLastEvent = ev;
            //获取活动手指的索引
            int pointerIndex = ev.findPointerIndex(mActivePointerId);
            float y = ev.getY(pointerIndex);
            float yDiff = y - mLastMotionY;
            mLastMotionY = y;
            // A 30 px downward finger move gives a yDiff of 30 and an offsetY of 15.
            float offsetY = yDiff * DRAG_RATE;

            // The slop is measured from the first down point, not from the previous move.
            if (!mIsBeginDragged && Math.abs(y - mInitDownY) > mTouchSlop) {
                //超过阈值，开始拖动
                mIsBeginDragged = true;
            }
            if (mIsBeginDragged) {
                boolean isDraggingDown = offsetY > 0; // 是否向下拖动
                // An upward move is only taken over while the header is out; otherwise it scrolls
                // the child.
                boolean isPushingUp = !isDraggingDown && mCurrentTargetOffsetTop > START_POSITION; //是否能往上拖
                // 向下拖动且子视图不能再滚动，或者往上推回Header
                if ((isDraggingDown && !canChildScrollUp()) || isPushingUp) {
                    // The move is consumed here, so the child does not also scroll while the views
                    // are being pulled.
                    moveSpinner(offsetY);
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // If the lifted finger was the active one, another finger takes over, and the last Y
            // is then read from whichever finger is active.
            onSecondaryPointerUp(ev);//处理多点触摸中抬起的手指后原来的活动的手指发生变化问题
            mLastMotionY = ev.getY(ev.findPointerIndex(mActivePointerId));
            ev.getX(ev.findPointerIndex(mActivePointerId));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Cleared before finishSpinner, so the animated moveSpinner calls that follow take the
            // non-touch branches.
            mIsTouch = false;
            // Only a header that is out needs to animate back.
            if (mCurrentTargetOffsetTop > START_POSITION) {
                finishSpinner();
            }
            mActivePointerId = INVALID_POINTER;
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveSpinner(float offsetY) {
        // Offsets that round to 0 are dropped.
        int offset = Math.round(offsetY);
        if (offset == 0) {
            //没有偏移量就不处理
            return;
        }
        // The first time the content moves past its resting top during a touch, the child gets a
        // cancel copied from the last event so it stops handling this gesture; the flag limits
        // this to once per touch.
        if (!mHasSendCancelEvent && mIsTouch && mCurrentTargetOffsetTop > START_POSITION) {
            // 防止下拉中途再次触发ACTION_DOWN
            sendCancelEvent();
            mHasSendCancelEvent = true;
        }

        // 实际滚动的位置
        int targetY = Math.max(START_POSITION, mCurrentTargetOffsetTop + offset);
        // 超出刷新距离部分的百分比，最大为2
        float percent = Math.max(0.0F, Math.min(targetY - mTotalDragDistance, mTotalDragDistance * 2.0F) / mTotalDragDistance);
        // 超出越多阻力越大
        double sqrtTension = percent - Math.pow(percent / 2.0F, 2.0F);
        float tension = (float)sqrtTension;
        // 计算下拉后的实际位置
        if (offset > START_POSITION) {
            offset = (int)(offset * (1.0F - tension));
            targetY = Math.max(START_POSITION, mCurrentTargetOffsetTop + offset);
        }
        // A finger moving down from the top enters PULL.
        if (mIsTouch && mState == State.RESET && targetY > START_POSITION) {
            changeState(State.PULL);
        }
        // 调整状态
        if (!mIsTouch && mTotalDragDistance > mCurrentTargetOffsetTop || mIsTouch && mTotalDragDistance > targetY) {
            if (mState == State.PULL || mState == State.COMPLETE) {
                changeState(State.RESET);
            }
        }
        // 距离够了，触发刷新
        if (!mIsTouch && mState == State.PULL && mCurrentTargetOffsetTop > mTotalDragDistance && targetY <= mTotalDragDistance) {
            //在合适位置停住并展示正在刷新的状态
            mAutoScroll.stop();
            changeState(State.LOADING);
            if (null != mRefreshListener) {
                mRefreshListener.onRefresh();
            }
            //停在刷新位置
            offset += mTotalDragDistance - targetY;
        }

        // This moves both views and updates the current and last offsets before the header is told
        // the new position.
        setTargetOffsetTopAndBottom(offset);
        // 视图线性变化回调
        if(mIRefreshHeader instanceof  IRefreshHeader) {
            ((IRefreshHeader) mIRefreshHeader).onPositionChange(
                    mCurrentTargetOffsetTop,
                    mLastTargetOffsetTop,
                    mTotalDragDistance,
                    mIsTouch,
                    mState);
        }
    }

    /**
     * 根据刷新状态来回弹
     */
    private void finishSpinner() {

        // A loading header above the refresh height springs back to it; one at or below it stays
        // where it is.
        if (mState == State.LOADING) {
            // 执行刷新要回弹到刷新位置
            if (mCurrentTargetOffsetTop > mTotalDragDistance) {
                mAutoScroll.scrollTo(mTotalDragDistance, SCROLL_TO_REFRESH_DURATION);
            }

        } else {
            // 刷新完成或者拉动中退出，回到顶部
            mAutoScroll.scrollTo(START_POSITION, SCROLL_TO_TOP_DURATION);
        }
    }

    /**
     * 改变刷新状态
     */
    private void changeState(final State state) {
        // The state is stored before the header is notified, so a header that reads the layout's
        // state sees the new value.
        mState = state;
        IRefreshHeader header = (mIRefreshHeader instanceof IRefreshHeader) ? (IRefreshHeader)mIRefreshHeader : null;
        if (null != header) {
            switch (state) {
                case RESET:
                    header.reset();
                    break;
                case PULL:
                    header.pull();
                    break;
                case LOADING:
                    header.refreshing();
                    break;
                case COMPLETE:
                    header.complete();
                    break;
            }
        }
    }

    private void setTargetOffsetTopAndBottom(int offset) {
        // A zero offset moves nothing and leaves the current and last offsets unchanged.
        if (offset == START_POSITION) {
            return;
        }
        // Both views move by the same delta, so the header stays attached to the content's top.
        mTarget.offsetTopAndBottom(offset);
        // Header与子视图同步偏移
        mIRefreshHeader.offsetTopAndBottom(offset);

        mLastTargetOffsetTop = mCurrentTargetOffsetTop;
        // Read back from the view, minus the top padding, so this is the pull offset only.
        mCurrentTargetOffsetTop = mTarget.getTop() - getPaddingTop();
        invalidate();
    }

    private void sendCancelEvent() {
        // Without a recorded move or pointer-down event there is nothing to copy.
        if (mLastEvent == null) {
            return;
        }
        MotionEvent last = mLastEvent;
        // The copy keeps the last coordinates and pointers; only the action changes, and the copy
        // is recycled after dispatch.
        MotionEvent cancel = MotionEvent.obtain(last);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // super.dispatchTouchEvent sends it straight to the children, bypassing this class's own
        // handling.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        //是否是活动性手指离开屏幕
        if (pointerId == mActivePointerId) {
            // When the active finger lifts, the other of the first two pointers takes over: index
            // 0 hands over to 1, and any other index to 0.
            final int newPointerIndex =
                    pointerIndex == 0 ? 1 : 0;
            mLastMotionY = ev.getY(newPointerIndex);
            ev.getX(newPointerIndex);
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    public boolean canChildScrollUp() {
        // Returns true when the content is not at its top, so downward drags scroll it instead of
        // pulling the header. Before API 14, a list is checked by its first visible position and
        // first child's top, and other views also by their scrollY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView)mTarget;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }

    /**
     * Animates offset changes: the Scroller runs from 0 to the delta, and each frame passes the
     * change since the previous frame to moveSpinner, so animated moves share the clamping,
     * tension and state rules used for touch.
     */
    private class AutoScroll implements Runnable {

        private Scroller scroller;
        /**
         * The scroller position at the previous frame; reset to 0 by stop to match each scroll's
         * start at 0.
         */
        private int lastY;

        public AutoScroll() {
            scroller = new Scroller(getContext());
        }

        @Override
        public void run() {

            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            if (!finish) {
                int currY = scroller.getCurrY();
                int offset = currY - lastY;
                lastY = currY;
                moveSpinner(offset);
                // The runnable reposts itself every frame until the scroller finishes or stop
                // removes it.
                post(this);
                onScrollFinish(false);
            } else {
                stop();
                onScrollFinish(true);
            }
        }

        public void scrollTo(int y, int duration) {

            // Converts the absolute target into a delta, for example from 300 to 150 gives -150; a
            // zero delta starts no animation, so no frame or onScrollFinish call happens.
            int targetY = y - mCurrentTargetOffsetTop;
            stop();
            if (targetY == 0) {
                return;
            }

            scroller.startScroll(0, 0, 0, targetY, duration);
            post(this);
        }

        private void stop() {
            // Pending frames are removed, so a stopped scroll never moves the views again.
            removeCallbacks(this);
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            lastY = 0;
        }
    }


    /**
     * 滚动结束
     */
    private void onScrollFinish(boolean isForceFinish) {
        // 开始刷新
        if (mIsAutoRefresh && !isForceFinish) {
            mIsAutoRefresh = false;
            changeState(State.LOADING);
            if (null != mRefreshListener) {
                mRefreshListener.onRefresh();
            }
            finishSpinner();
        }
    }

    /**
     * 刷新状态监听
     */
    public interface OnRefreshListener {
        /**
         * Called on the UI thread when LOADING begins; the caller must later call refreshComplete
         * to hide the header.
         */
        public void onRefresh();
    }

    /**
     * 刷新状态接口
     */
    public interface IRefreshHeader {
        /**
         * 重置状态
         */
        void reset();

        /**
         * 下拉
         */
        void pull();

        /**
         * 正在刷新
         */
        void refreshing();

        /**
         * 位置变化回调
         */
        void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isTouch, State state);

        /**
         * 完成(刷新成功)
         */
        void complete();
    }

    /**
     * 刷新HeadView
     */
    public class RefreshHeadView extends LinearLayout implements IRefreshHeader {
        /**
         * Default header: an arrow image, a progress ring and a text in a centred horizontal row,
         * with the ring shown only while refreshing.
         */
        private Context mContext;
        private ImageView mImageView;
        private TextView mTextView;
        private LSpeedRingView mRingView;
        private boolean mIsdownRotate;

        public RefreshHeadView(Context context) {
            super(context);
            mContext = context;
            init();
        }

        private void init() {
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER);
            // The 150 px minimum height becomes the refresh distance unless the content is taller.
            this.setMinimumHeight(150);
            this.setBackgroundColor(Color.TRANSPARENT);

            mImageView = new ImageView(mContext);
            if (null != mImageView) {
                mImageView.setImageResource(R.drawable.down_refresh_icon);
                this.addView(mImageView, Util.dip2px(mContext, 14), Util.dip2px(mContext, 14));
            }

            mRingView = new LSpeedRingView(mContext);
            if (null != mRingView) {
                mRingView.setLineForeColor(Color.WHITE);
                mRingView.setLineBackColor(Color.parseColor("#868686"));
                mRingView.setLineHeight(Util.dip2px(mContext, 1));
                this.addView(mRingView, Util.dip2px(mContext, 18), Util.dip2px(mContext, 18));
            }

            mTextView = new TextView(mContext);
            if (null != mTextView) {
                this.addView(mTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTextView.setText("更新完成...");
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setTextColor(Color.parseColor("#2f2f2f"));
                mTextView.setPadding(Util.dip2px(mContext, 10), Util.dip2px(mContext, 5), 0, Util.dip2px(mContext, 5));
                mTextView.setTextSize(UIManager.getInstance().FontSize14);
            }
        }

        @Override
        public void reset() {

        }

        @Override
        public void pull() {
            // Entering PULL shows the arrow and hides the ring.
            mTextView.setText("下拉更新...");
            mRingView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.down_refresh_icon);
        }

        private void upRotateAnimation() {
            // Turns the arrow from 0 to 180 degrees in 150 ms; downRotateAnimation turns it from
            // 180 to 360, which looks the same as 0.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 0f, 180f);
            objectAnimator.setDuration(150);
            objectAnimator.start();
        }

        private void downRotateAnimation() {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mImageView,"rotation",180f, 360f);
            objectAnimator.setDuration(150);
            objectAnimator.start();
        }

        @Override
        public void refreshing() {
            // The arrow is hidden right after its rotation starts, and the ring replaces it.
            downRotateAnimation();
            mTextView.setText("正在更新...");
            mRingView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
        }

        @Override
        public void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isTouch, State state) {
            // mIsdownRotate remembers which side of the refresh height the header was last on, so
            // the arrow and text change only when that line is crossed, and only in the layout's
            // PULL state. A position exactly on the line changes nothing.
            if(currentPos < refreshPos) {
                //上拉
                if(mIsdownRotate) {
                    mIsdownRotate = false;
                    if(mState == State.PULL) {
                        mTextView.setText("下拉刷新...");
                        downRotateAnimation();
                    }
                }
            } else if(currentPos > refreshPos) {
                //下拉
                if(!mIsdownRotate) {
                    mIsdownRotate = true;
                    if(mState == State.PULL) {
                        mTextView.setText("释放立即刷新");
                        upRotateAnimation();
                    }
                }
            }
        }

        @Override
        public void complete() {
            // Shows the success icon in place of the arrow.
            mTextView.setText("更新完成...");
            mRingView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.drawable.refresh_sueecss_icon);
        }
    }
}
