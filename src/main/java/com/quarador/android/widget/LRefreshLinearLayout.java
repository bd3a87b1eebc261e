/*
 * Pull-to-refresh container. A full-size ScrollView holds a vertical content column of
 * caller-added views, and an LRefreshView is stacked above it to draw the pull indicator. Touch
 * positions are recorded both while intercepting and from the scroll view's touch listener. A
 * downward, mostly vertical drag made while the scroll view sits at its top moves the indicator,
 * and release either starts a refresh or resets it. A started refresh calls the listener or, if it
 * declines, refreshes every IModule child and ends itself 1600 ms later through the handler; the
 * refreshing flag blocks all gesture tracking until finish() clears it.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.IModule;

public class LRefreshLinearLayout extends FrameLayout implements Handler.Callback,View.OnTouchListener {
	private LRefreshView refreshView = null;
	private LRefreshScrollView scrollView = null;
	private LinearLayout contentLayout = null;
	/**
	 * Its callback is this object: message 0 starts the indicator's refresh and message 1 calls
	 * finish().
	 */
	private Handler handler = null;
	private ILRefreshLinearLayoutListener refreshListener = null;
	private float density = 1.0f;
	private float downX = 0.0f;
	private float downY = 0.0f;
	/**
	 * Scroll offset captured at touch down and subtracted from the pull distance in
	 * moveRefreshView.
	 */
	private float downScrollY = 0.0f;
	private float moveX = 0.0f;
	private float moveY = 0.0f;
	/**
	 * Set only by a DOWN seen in onTouch, so onTouch can tell whether a MOVE's start point came
	 * from its own DOWN.
	 */
	private boolean touchActive=false;
	private boolean refreshing = false;
	/**
	 * Kept true only while the scroll view is at its top, the column has children and the
	 * indicator is not refreshing; see setRefreshEnable.
	 */
	private boolean refreshEnabled = true;
	private boolean scrollEnabled = false;
	private boolean disallowIntercept=false;
	
	public LRefreshLinearLayout(Context context) {
		super(context);
		this.handler = new Handler(this);
		this.initViews();
	}
	
	private void initViews(){
		try {
			this.density = FrameworkManager.getInstance().getDensity();
			this.scrollView = new LRefreshScrollView(this.getContext());
			if (null!=this.scrollView) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				this.scrollView.setLayoutParams(params);
				// Over-scroll effects are turned off so the pull indicator is the only feedback
				// when dragging past the top.
				this.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				this.scrollView.setHorizontalScrollBarEnabled(false);
				this.scrollView.setVerticalScrollBarEnabled(false);
				this.addView(this.scrollView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
				// Touches reaching the scroll view also go to onTouch, which can consume a MOVE to
				// stop scrolling while the indicator is pulled.
				this.scrollView.setOnTouchListener(this);
				this.scrollView.setListener(new ILRefreshScrollViewListener() {
					@Override
					public void onLRefreshScrollViewScrollChanged(int l, int t, int oldl, int oldt) {
						// Pulling is allowed only when the vertical scroll offset t is 0, i.e. the
						// content is at its top.
						LRefreshLinearLayout.this.setRefreshEnable(0 == t);
					}
				});
				this.contentLayout = new LinearLayout(this.getContext());
				if (null!=this.contentLayout) {
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					this.contentLayout.setLayoutParams(params2);
					this.contentLayout.setOrientation(LinearLayout.VERTICAL);
					this.scrollView.addView(this.contentLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
				}
			}
			// Added after the scroll view, so it is drawn above the content.
			this.refreshView = new LRefreshView(this.getContext());
			if (null!=this.refreshView) {
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				this.refreshView.setLayoutParams(params3);
				this.addView(this.refreshView);
			}
		}catch (Exception e) {
		}finally{
		}
	}
	
	/**
	 * Runs when the listener declines the refresh; the finally block queues message 1 after 1600
	 * ms even if a child's refresh throws, so finish() still follows.
	 */
	private void refreshModules(){
		try {
			if (null!=this.contentLayout && this.contentLayout.getChildCount()>0) {
				for (int i = 0; i < this.contentLayout.getChildCount(); i++) {
					View childAt = this.contentLayout.getChildAt(i);
					if (null!=childAt && childAt instanceof IModule) {
						((IModule)childAt).refresh();
					}
				}
			}
		} catch (Exception e) {
		} finally{
			if (null!=this.handler) {
				this.handler.sendEmptyMessageDelayed(1, 1600);
			}
		}
	}
	
	/**
	 * An enable request is overridden to false when the column is empty or the indicator already
	 * reports status 1 (refreshing).
	 */
	private synchronized void setRefreshEnable(boolean enable){
		try {
			this.refreshEnabled = enable;
			if (this.refreshEnabled) {
				if (null!=this.contentLayout && this.contentLayout.getChildCount()==0) {
					this.refreshEnabled = false;
				}
				if (null!=this.refreshView && 1==this.refreshView.getStatus()) {
					this.refreshEnabled = false;
				}
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	private void saveScrollPosition(){
		try {
			if (null!=this.scrollView) {
				this.downScrollY = this.scrollView.getScrollY();				
			}
		} catch (Exception e) {			
		} finally{
		}
	}
	
	/**
	 * On release the pull counts only if it was mostly vertical and downward, without the 10 px
	 * threshold used while moving. moveFinish lets the indicator decide; if it ends in status 1
	 * gestures are locked and the method returns early, otherwise the indicator is reset.
	 */
	private void handleRelease(){
		try {
			if (Math.abs(downX - moveX) < Math.abs(downY - moveY)
			  && this.moveY>this.downY
			  && this.refreshEnabled) {
				if (null!=this.refreshView) {
					// 0: head (pull-down) type
					this.refreshView.setType(0);
					this.refreshView.moveFinish();
					if (1==this.refreshView.getStatus()) {
						this.refreshEnabled = false;
						this.refreshing = true;
						ILRefreshLinearLayoutListener listener = this.refreshListener;
						// A listener returning true takes over the refresh, and refreshing stays
						// set until finish() is called; with no listener or false, the modules are
						// refreshed and finish() is scheduled.
						boolean refresh = null!=listener?listener.onLRefreshLinearLayoutRefresh():false;
						if (!refresh) {
							this.refreshModules();
						}
						return;
					}
				}
			}
			if (null!=this.refreshView) {
				this.refreshView.rest();
			}
		} catch (Exception e) {			
		} finally{
		}
	}
	
	/**
	 * Worked example: down (50,100), move (60,260), scroll offset 0 gives 10 < 160, a downward
	 * drag and 160 > 10, so the indicator moves to 160 and true is returned. An 8 px drag, a
	 * mostly horizontal drag or a disabled state returns false.
	 */
	private boolean moveRefreshView(){
		try {
			boolean eventConsumed = Math.abs(this.downX - this.moveX) < Math.abs(this.downY - this.moveY)
					  && this.moveY>this.downY &&
					  10.0f<(this.moveY-this.downY)
					  && this.refreshEnabled;
			if (eventConsumed && null!=this.refreshView) {
				// 0: head (pull-down) type
				this.refreshView.setType(0);
				// A drag that began 300 px scrolled down must travel 300 px further before the
				// distance turns positive and the indicator shows.
				float downY = this.moveY-this.downY-this.downScrollY;
				this.refreshView.move(downY);
				return true;
			}
		} catch (Exception e) {
		} finally{
		}
		return false;
	}
	
	/**
	 * Re-enables pulling, clears the refreshing flag that blocks touch tracking, and animates the
	 * indicator back.
	 */
	public void finish(){
		try {
			this.refreshEnabled = true;
			this.refreshing = false;
			if (null!=this.refreshView) {
				this.refreshView.rest();
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	/**
	 * Starts a refresh from code by posting message 0 through the handler; pulling stays disabled,
	 * but the refreshing flag and the listener are not touched here.
	 */
	public void start(){
		try {
			this.refreshEnabled = false;
			if (null!=this.handler) {
				this.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	public void setListener(ILRefreshLinearLayoutListener ll){
		this.refreshListener = ll;
	}
	
	public void removeAll(){
		if (null!=this.contentLayout) {
			this.contentLayout.removeAllViews();
		}
	}
	
	public int getCount(){
		return null!=this.contentLayout?this.contentLayout.getChildCount():0;
	}
	
	/**
	 * Returns null for an index at or past the child count, or when anything fails.
	 */
	public View getItem(int index){
		try {
			if (null!=this.contentLayout && index<this.contentLayout.getChildCount()) {
				return this.contentLayout.getChildAt(index);
			}
		} catch (Exception e) {	
		} finally{
		}
		return null;
	}
	
	public void setOrientation(int orientation){
		if (null!=this.contentLayout) {
			this.contentLayout.setOrientation(orientation);
		}
	}
	
	public void setGravity(int gravity){
		if (null!=this.contentLayout) {
			this.contentLayout.setGravity(gravity);
		}
	}
	
	public void addItem(View view){
		try {
			if (null!=view && null!=this.contentLayout) {
				this.contentLayout.addView(view);
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	public void addItem(View view,FrameLayout.LayoutParams params){
		try {
			if (null!=view && null!=this.contentLayout) {
				this.contentLayout.addView(view,params);
			}
		} catch (Exception e) {
		} finally{
		}
	}
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		this.disallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
	
	/**
	 * Never intercepts. It returns false at once when the content is taller than the scroll view,
	 * leaving those gestures to the scroll view's listener alone; for shorter content it only
	 * records coordinates.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (null!=this.contentLayout && null!=this.scrollView && this.scrollView.getHeight()<this.contentLayout.getHeight()) {
				return false;
			}			
			if (!this.refreshing && null!=ev){
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:{
					this.downX = ev.getX();
					this.downY = ev.getY();
					this.saveScrollPosition();
					break;
				}
				case MotionEvent.ACTION_MOVE:{
					this.moveX = ev.getX();
					this.moveY = ev.getY();
					this.moveRefreshView();
					break;
				}
				case MotionEvent.ACTION_UP:{
					this.handleRelease();
					// Coordinates are zeroed after each gesture; onTouch treats (0,0) as "no start
					// point recorded".
					this.downX = 0.0f;
			    	this.downY = 0.0f;
			    	this.moveX = 0.0f;
			    	this.moveY = 0.0f;
					break;
				}
				default:
					break;
				}
			}
		} catch (Exception e) {
		} finally{
		}
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		try {
			if (!this.refreshing && null!=ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:{
					this.touchActive = true;
					this.downX = ev.getX();
					this.downY = ev.getY();
					this.saveScrollPosition();
					break;
				}
				case MotionEvent.ACTION_MOVE:{
					this.moveX = ev.getX();
					this.moveY = ev.getY();
					// A MOVE arriving without a DOWN seen here takes its start from this event,
					// but only if onInterceptTouchEvent has not already stored a nonzero start.
					if (!this.touchActive) {
						if (0.0f==this.downX && 0.0f==this.downY) {
							this.downX = ev.getX();
							this.downY = ev.getY();
							this.saveScrollPosition();
						}
					}
					// Returning true consumes the MOVE so the scroll view does not scroll while
					// the indicator follows the finger.
					return this.moveRefreshView();
				}
				case MotionEvent.ACTION_UP:{
					this.touchActive = false;
					this.handleRelease();
					this.downX = 0.0f;
			    	this.downY = 0.0f;
			    	this.moveX = 0.0f;
			    	this.moveY = 0.0f;
					break;
				}
				default:
					break;
				}
			}
		} catch (Exception e) {
		} finally{
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			if (null!=msg) {
				if (0 == msg.what) {
					if (null != this.refreshView) {
						this.refreshView.startRefresh();
					}
				} else if (1 == msg.what) {
					this.finish();
				}
			}
		} catch (Exception e) {
		} finally{
		}
		// Every message is reported as handled.
		return true;
	}
	
	public interface ILRefreshLinearLayoutListener{
    	public boolean onLRefreshLinearLayoutRefresh();
    }
	
	/**
	 * Forwards each scroll change to its listener after the normal ScrollView handling.
	 */
	public class LRefreshScrollView extends ScrollView{
		private ILRefreshScrollViewListener listener = null;

		public LRefreshScrollView(Context context){
			super(context);
		}
		
		public void setListener(ILRefreshScrollViewListener listener){
			this.listener=listener;
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (null!=this.listener) {
				this.listener.onLRefreshScrollViewScrollChanged(l, t, oldl, oldt);
			}
		}
	}
	
	public interface ILRefreshScrollViewListener{
    	public void onLRefreshScrollViewScrollChanged(int l, int t, int oldl, int oldt);
    }
}
