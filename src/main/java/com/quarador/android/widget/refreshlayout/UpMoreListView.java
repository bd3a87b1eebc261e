/*
 * List that requests the next page when it is scrolled near its end. onScroll tells an
 * InterceptTouchListener whether the first item is at position 0, and, while scrolling forward,
 * starts one load per cycle, guarded by mOnlyOnce. With IRefreshListener the load runs on a new
 * thread, and its result is sent back through the Handler, where setData is called and loading is
 * allowed again. With AsynRefreshListener the page number is passed directly, and the caller
 * allows the next load with upRefreshComplete. cleanData returns the page, position and guard to
 * their start values before a fresh load.
 */
package com.quarador.android.widget.refreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 上拉更多，加载更多数据
 */
public class UpMoreListView extends ListView implements AbsListView.OnScrollListener, android.os.Handler.Callback {

    public interface InterceptTouchListener {
        public void onInterceptTouch(boolean isTop);
    }

    private InterceptTouchListener mInterceptTouchListener;
    /** 刷新函数对象 */
    private IRefreshListener mIRefreshListener;
    /** 子线程中回传数据用给Handler对象处理 */
    private Handler mHandler;
    /** 加载数据次数（页码） */
    private int mCount = 1;
    /** 上一次第一个可见项的位置 */
    private int mFirstVisibleitem = -1;
    /** 是否执行只执行一次 */
    private boolean mOnlyOnce = true;

    private AsynRefreshListener mAsynRefreshListener;

    public UpMoreListView(Context context) {
        super(context);
        // The Handler uses this view as its callback on the creating thread's looper, so messages
        // sent from the worker thread are handled there.
        mHandler = new Handler(this);
        setOnScrollListener(this);
    }

    /**
     * 清空数据，为刷新做准备
     */
    public void cleanData() {
        // Page 1, so the next load asks for page 2.
        mCount = 1;
        mFirstVisibleitem = -1;
        mOnlyOnce = true;
    }

    /**
     * 刷新完成，恢复刷新标志
     */
    public void upRefreshComplete() {
        mOnlyOnce = true;
    }

    /**
     * 设置监听，滚动时通知列表是否处于顶部
     */
    public void setInterceptTouchListener(InterceptTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(mInterceptTouchListener != null) {
            // True only when position 0 is the first visible item, whatever its pixel offset.
            if (firstVisibleItem == 0) {
                mInterceptTouchListener.onInterceptTouch(true);
            } else {
                mInterceptTouchListener.onInterceptTouch(false);
            }
        }

        // Loads only when the first visible item has not moved back, so scrolling upward never
        // starts one; -1 lets the first callback through.
        if (mFirstVisibleitem == -1 || mFirstVisibleitem <= firstVisibleItem) {
            // Loads when the last visible position is two or fewer before the end, e.g. 20 items
            // with 18 shown from 0; mOnlyOnce blocks repeats until reset.
            if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 2) && mOnlyOnce) {
                // Cleared before the load starts, so further scroll callbacks do not start another
                // one.
                mOnlyOnce = false;
                if (mIRefreshListener != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = mHandler.obtainMessage();
                            message.what = 100;
                            // The page is incremented before the call, so the first load asks for
                            // page 2; the result is delivered as message 100.
                            message.obj = mIRefreshListener.refresh(++ mCount);
                            mHandler.sendMessage(message);
                        }
                    }).start();
                }
                if (mAsynRefreshListener != null) {
                    // This listener receives the page number and must call upRefreshComplete
                    // before another load can start.
                    mAsynRefreshListener.onRefresh(++mCount);
                }
            }
        }
        // Remembered for the direction check on the next callback.
        mFirstVisibleitem = firstVisibleItem;
    }

    public void setAsynRefreshListener(AsynRefreshListener listener) {
        mAsynRefreshListener = listener;
    }

    public void setIRefreshListener(IRefreshListener listener) {
        mIRefreshListener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        //刷新完毕继续刷新
        if (mIRefreshListener != null && msg.obj != null) {
            mOnlyOnce = true;
            mIRefreshListener.setData(msg.obj);
        }
        return false;
    }

    public interface AsynRefreshListener {
        void onRefresh(int page);
    }
}
