/*
 * Overlays an LRefreshView on a ListView to add pull-down refresh and pull-up load-more. The
 * list's touch listener records where a press starts, turns each move into a pull distance for the
 * refresh view and, on release, lets the refresh view settle. If its status is then 1, the
 * listener gets onLListRefreshViewRefresh or onLListRefreshViewLoadNextPage. The scroll listener
 * keeps refreshEnabled and atBottom current, so a pull down only counts at the very top, and a
 * pull up only at the bottom after setMorePage(true). start disables refresh and triggers the
 * refresh view through the handler; finish re-enables it and resets the view.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quarador.android.FrameworkManager;

/**
 * 在listview的基础上添加了上下拉时的特效以及功能实现
 * 
 *
 */
public class LListRefreshView extends FrameLayout implements Handler.Callback, android.view.View.OnTouchListener, AbsListView.OnScrollListener {
	
	private LRefreshView refreshView = null;//用于实现上下拉时的动画效果的view
	private ListView listView = null;//显示数据的列表
	/**
	 * Bound to this view's handleMessage; start posts message 0 here so startRefresh runs on this
	 * handler's looper.
	 */
	private Handler handler = null;
	private float density = 1.0F;//用于适配不同分辨率的缩放因素
	private float touchDownX = 0.0F;//用户touch时的坐标信息
	private float touchDownY = 0.0F;
	/**
	 * Estimated list scroll offset at the start of the press, subtracted from the pull-down
	 * distance.
	 */
	private float downScrollY = 0.0F;
	private float touchCurrentY = 0.0F;
	private boolean refreshEnabled = true;//是否允许刷新
	private boolean hasMorePage = false;//是否可以加载更多
	private boolean atBottom = false;//标志当前是否已经到达底部
	
	private ILListRefreshViewListener listener = null;
	
	public LListRefreshView(Context context) {
		super(context);
		handler = new Handler(this);
		setupViews();
	}

	private void setupViews() {
		try{
			density = FrameworkManager.getInstance().getDensity();
			
			//添加了上下拉时的特效和动画
			this.listView = new ListView(this.getContext());
			if (listView != null) {
				LinearLayout.LayoutParams listViewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				listView.setLayoutParams(listViewParam);
				listView.setDivider(null);
				listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				listView.setVerticalScrollBarEnabled(false);
				listView.setOverScrollMode(OVER_SCROLL_NEVER);// 不覆盖越过边缘的时候的效果
				this.addView(listView);
				
				listView.setOnTouchListener(this);
				listView.setOnScrollListener(this);
			}
			
			// Added after the list, so the FrameLayout draws it above the list.
			this.refreshView = new LRefreshView(this.getContext());
			if (refreshView != null) {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				refreshView.setLayoutParams(param);
				this.addView(refreshView);
			}
			
		}catch(Exception e)
		{
			
		}finally{
			
		}
	}

	private boolean isListAtTop()
	{
		try{
			if (this.listView != null) {
				View topChildView = this.listView.getChildAt(0);//获取顶部的第一个子组件
				// An empty list counts as being at the top.
				if (topChildView == null) {
					return true;
				}
				if (topChildView != null) {
					// Only checks the pixel offset; onScroll pairs this with firstVisibleItem ==
					// 0, because any row flush with the top edge also passes.
					if (topChildView.getTop() == 0) {
						return true;
					}
				}
			}
		}catch(Exception e)
		{
			
		}finally{
			
		}
		return false;
	}
	
	private boolean isListAtBottom()
	{
		try{
			if (this.listView != null) {
				View child = this.listView.getChildAt(this.listView.getChildCount() - 1);//获取最后一个子组件
				if (child != null) {
					// 判断bottom是原组件底部到listview顶部的距离和listview的Height的距离之差。
					// 如果到了listview的hight则说明以及到底部了
					if (child.getBottom() <= this.listView.getHeight()) {
						return true;
					}
				}
			}
		}catch(Exception e)
		{
			
		}finally{
			
		}
		
		return false;
	}
	
	private int getScrollY2()
	{
		try{
			if (this.listView != null) {
				View firstView = this.listView.getChildAt(0);
				if (firstView != null) {
					//获取listview顶部到原组件顶部的距离
					int top = firstView.getTop();
					int position = this.listView.getFirstVisiblePosition();
					// Estimate that treats every row as tall as the first visible one: position 3,
					// row height 50 and top -20 give 20 + 150 = 170.
					int scrollY = -top + position * firstView.getHeight();
					return scrollY;
				}
			}
		}catch(Exception e)
		{
			
		}finally{
			
		}
		return 0;
	}

	/**
	 * 处理上下拉刷新看滑动<br>
	 * 这里不为处理事件,只是计算上下拉动的效果以及是否需要处理此状态<br>
	 * 是否要求拦截事件
	 * 
	 * @return
	 */
	private boolean handlePullMove()
	{
		try{
			if (touchCurrentY > touchDownY) {//下拉
				// 允许刷新时,直接消费事件。
				if (refreshEnabled && refreshView != null) {
					refreshView.setType(0);
					// Example: press at y=100 with downScrollY 0 and finger now at y=250, so the
					// refresh view is moved by 150.
					refreshView.move(touchCurrentY - touchDownY - downScrollY);
					// Returning true consumes the move, so the ListView does not scroll while the
					// pull is shown.
					return true;
				}
			} else if (touchCurrentY < touchDownY) {//上拉
				// 如果可以上拉加载,直接消费点击事件
				if (hasMorePage && atBottom && refreshView != null) {
					refreshView.setType(1);
					refreshView.move(touchDownY - touchCurrentY);
					return true;
				}
			}
		}catch(Exception e)
		{
			
		}finally{
			
		}
		return false;
	}
	
	/**
	 * 处理上下拉刷新功能,并Release事件<br>
	 * 是否拦截事件
	 */
	private void handlePullRelease()
	{
		try{
			if (touchCurrentY > touchDownY) {//下拉
				// 允许刷新时,直接消费事件。
				if (refreshEnabled && refreshView != null) {
					refreshView.setType(0);
					refreshView.moveFinish();// 计算回弹
					// Status 1 after moveFinish is the only case that fires the listener callback.
					if(1 == refreshView.getStatus()){//成功进入刷新
						if(LListRefreshView.this.listener != null){
							LListRefreshView.this.listener.onLListRefreshViewRefresh(LListRefreshView.this);
						}
					}
				}
			} else if (touchCurrentY < touchDownY) {//上拉
				// 如果可以上拉加载,直接消费点击事件
				if (hasMorePage && atBottom && refreshView != null) {
					refreshView.setType(1);
					refreshView.moveFinish();// 计算回弹
					if(1 == refreshView.getStatus()){
						if(LListRefreshView.this.listener != null){
							LListRefreshView.this.listener.onLListRefreshViewLoadNextPage(LListRefreshView.this);
						}
					}
				}

			}
		}catch(Exception e)
		{
			
		}finally{
			
		}
	}
	
	public void setAdapter(ListAdapter adapter)
	{
		// A null adapter is ignored and the previous one stays in place.
		if (adapter != null && this.listView != null) {
			this.listView.setAdapter(adapter);
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener mListener)
	{
		if (mListener != null && this.listView != null) {
			this.listView.setOnItemClickListener(mListener);
		}
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener mListener)
	{
		if(mListener != null && this.listView != null){
			this.listView.setOnItemLongClickListener(mListener);
		}
	}
	
	public void setListener(ILListRefreshViewListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 完成加载完成,复原下拉状态
	 */
	public void finish()
	{
		// Call when loading ends; re-enables pulling without waiting for the next onScroll.
		refreshEnabled = true;
		if (refreshView != null) {
			this.refreshView.rest();
		}
		
	}
	
	public void start()
	{
		// Disables pulling until finish; the handler runs startRefresh on its looper.
		refreshEnabled = false;
		
		if(this.handler != null){
			this.handler.sendEmptyMessage(0);
		}
	}
	
	private synchronized void setRefreshEnable(boolean b)
	{
		refreshEnabled = b;// 上次加载没有结束,是不能进行下次加载的，否则中途状态转换控制不过来啊。
		// While the refresh view reports status 1 enabling is refused, so scrolling back to the
		// top cannot start a second refresh.
		if (refreshEnabled && refreshView != null && 1 == refreshView.getStatus()) {
			refreshEnabled = false;
		}
	}
	
	public synchronized void setMorePage(boolean b)
	{
		hasMorePage = b;//数据少也不能触发加载更多
	}
	
	
	public interface ILListRefreshViewListener
	{
		void onLListRefreshViewRefresh(View v);
		void onLListRefreshViewLoadNextPage(View v);
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		try {
			
			if(event != null)
			{
				switch(event.getAction())
				{
					// Down and up return false, so the ListView still gets its taps and flings.
					case MotionEvent.ACTION_DOWN:
					{
						touchDownX = event.getX();
						touchDownY = event.getY();
						downScrollY = getScrollY2();
					}break;
					case MotionEvent.ACTION_MOVE:
					{
						touchCurrentY = event.getY();
						return handlePullMove();//除非需要自定义上下拉效果时候,一般都不用拦截哦
					}
					case MotionEvent.ACTION_UP:
					{
						// Uses the Y recorded by the last move event, not the up event's own Y.
						handlePullRelease();//处理上下拉功能
					}
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
		
		return false;
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
		try {
			//判断是否到达底部或者顶部 
			setRefreshEnable(firstVisibleItem == 0 && this.isListAtTop());
			atBottom = false;
			// Bottom means the last adapter item is visible and its bottom edge fits inside the
			// list.
			if((firstVisibleItem + visibleItemCount == totalItemCount) && this.isListAtBottom())//到达底部
			{
				atBottom = true;
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
		
	}
	
	
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			
			if(msg != null)
			{
				if(msg.what == 0)
				{
					if(refreshView != null)
					{
						refreshView.startRefresh();
					}
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
		
		// Returning true marks every message as handled.
		return true;
	}
	
}
