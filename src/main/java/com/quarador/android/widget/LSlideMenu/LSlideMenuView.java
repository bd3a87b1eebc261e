/*
 * A horizontal slide menu. A full-width main area (mainLayout, holding a CustomLayout body) sits
 * between a left and a right panel that are parked just off its edges, all placed by
 * RelativeLayout margins. Opening or closing moves the leftMargin of all three together through
 * rollLayout, so mainLayout's leftMargin is the one piece of state: positive shows the left panel,
 * negative the right, and zero shows neither. Drags from the GestureDetector and the CustomLayout
 * listener go into onScroll, which limits movement to the panel widths, and on finger-up onRelease
 * snaps the panels fully open or closed. Snaps, button taps, the back key and the ShowOrClose
 * methods all animate through SlideMenu, which applies the move in SPEED-sized steps on the UI
 * thread.
 */
package com.quarador.android.widget.LSlideMenu;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LSlideMenuView extends RelativeLayout implements GestureDetector.OnGestureListener,
		 View.OnTouchListener{
	//速度
	private final static int SPEED = 30;
	/**
	 * Set by any drag and cleared at each touch down; onTouch snaps on finger-up only when it is
	 * set, so a plain tap never triggers onRelease.
	 */
	private boolean bIsScrolling = false;
	private CustomLayout customSlidMenuView = null;
	private RelativeLayout mainLayout = null;
	private LinearLayout leftLayout = null;
	private LinearLayout rightLayout = null;
	/**
	 * Captured at touch down: 1 if the left panel was open, -1 if the right was, else 0; onScroll
	 * uses it to stop a drag that closes one panel from going on to open the other.
	 */
	private int iLimited = 0;
	private int mScroll = 0;
	private View leftBtn = null;
	private View rightBtn = null;
	private GestureDetector mGestureDetector;
	/**
	 * The view last touched in onTouch; onSingleTapUp compares it with leftBtn and rightBtn to
	 * decide which panel to toggle.
	 */
	private View mClickedView = null;
	private Context context = null;
	//是否显示左边布局
	private boolean leftShow = false;
	//是否显示右边布局
	private boolean rightShow = false;
	//框架的宽度
	private int width =-1;
	// 滑动速度匹配
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... values) {
			int distance = values[0];
			int seed = Math.abs(values[1]);
			// The number of steps is distance divided by the step size, rounded up: distance 100
			// and speed 30 give 3 remainder 10, so 4 steps.
			int i = distance / seed;
			int j = distance % seed;
			if (j != 0)
				i++;

			// Each step only publishes its 1-based index; the margin changes happen in
			// onProgressUpdate, which AsyncTask runs on the UI thread where layout params may be
			// changed.
			for (int k = 0; k < i; k++) {
				publishProgress(new Integer[] { values[0], values[1], k + 1 });
			}
			return null; 
		} 

		@Override
		protected void onProgressUpdate(Integer... values) {
			int distance = values[0];
			int speed = values[1];
			int t = values[2];
			// j is the distance covered after this step and i is what is still left. While some
			// remains, the full signed speed is applied; on the last step i is zero or negative,
			// so only |speed| - |i| is applied, with the sign of speed. Example distance 100,
			// speed 30: the steps move 30, 30, 30, then at t=4 i = -20 so 10, a total of 100.
			int j = Math.abs(speed) * t;
			int i = distance - j;
			j = values[1];
			if (j < 0) {
				if (i > 0)
					i = values[1];
				else
					i = -(Math.abs(values[1]) - Math.abs(i));
			} else if (i > 0) {
				i = values[1];
			} else {
				i = Math.abs(values[1]) - Math.abs(i);
			}

			rollLayout(i); 
		} 
	}

	public LSlideMenuView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public LSlideMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// mainLayout fills the view and hosts the body; the panel containers are added after it
		// with width 0 until addLeftView or addRightView sets their widths.
		mainLayout = new RelativeLayout(context);
		addView(mainLayout, RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		customSlidMenuView = new CustomLayout(context, null);
		// Drags seen by the CustomLayout are routed into the same onScroll/onRelease path as
		// gestures from mGestureDetector.
		customSlidMenuView.setOnScrollListener(new CustomLayout.OnScrollListener() {
			@Override
			public void doOnScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				onScroll(distanceX);
			}

			@Override
			public void doOnRelease() {
				onRelease();
			}
		});

		mainLayout.addView(customSlidMenuView,RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);

		leftLayout = new LinearLayout(context);
		addView(leftLayout, 0, RelativeLayout.LayoutParams.FILL_PARENT);
		
		rightLayout = new LinearLayout(context);
		addView(rightLayout, 0, RelativeLayout.LayoutParams.FILL_PARENT);
		

		// All three containers share this class as their touch listener, so a drag on any of them
		// moves the menu.
		mainLayout.setOnTouchListener(this);
		leftLayout.setOnTouchListener(this);
		rightLayout.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this); 
		// With long press off, a held finger still produces scroll callbacks instead of ending in
		// onLongPress.
		mGestureDetector.setIsLongpressEnabled(false);
		//设置整个框架的宽度
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The frame width defaults to the screen width; setViewWidth can override it.
		width = displayMetrics.widthPixels;
		resizeLayout(width);
	}
  
	/**
	 * 添加内容
	 * @param view
	 */
	public void addViewBody(View view){
		if(view==null){
			return;
		}
		if(customSlidMenuView!=null){
			// Uses fill-parent sizes and, unlike addBodyView, does not call resizeLayout.
			customSlidMenuView.addView(view, RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		}
		
	}
	
	/**
	 * 设置当前的视图宽度
	 * @param wid
	 */
	public void setViewWidth(int wid){
		// Zero or negative widths are ignored, so the previous width is kept.
		if(wid>0){
			width = wid;
			resizeLayout(width);
		}
	}
	
	/**
	 * 设置左边控制按钮
	 * @param view
	 */
	public void setLeftBtn(View view){
		if(view==null){
			return;
		}
		leftBtn = view;
		// The button's touches reach onTouch, which records it as mClickedView, so a tap on it
		// toggles the left panel in onSingleTapUp.
		leftBtn.setOnTouchListener(this);
	}
	
	/**
	 * 设置右边控制的按钮
	 * @param view
	 */
	public void setRightBtn(View view){
		if(view==null){
			return;
		}
		rightBtn = view;
		rightBtn.setOnTouchListener(this);
	}
	
	/**
	 * 添加左边内容 
	 * @param view
	 * @param wid
	 */
	public void addLeftView(View view,int wid){
		if(view==null){
			return;
		}
		if(leftLayout==null){
			return;
		}
		// The width is written into the panel's params before resizeLayout, which reads it to park
		// the panel at leftMargin -wid.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)leftLayout.getLayoutParams();
		if(params!=null){
			params.width = wid;
			leftLayout.setLayoutParams(params);
		}
		// Replaces any earlier panel content.
		leftLayout.removeAllViews();
		leftLayout.addView(view);
		
		resizeLayout(width);
	}
	
	/**
	 * 添加右边内容
	 * @param view
	 * @param wid
	 */
	public void addRightView(View view,int wid){
		if(view==null){
			return;
		}
		if(rightLayout==null){
			return;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rightLayout.getLayoutParams();
		if(params!=null){
			params.width = wid;
			rightLayout.setLayoutParams(params);
		}
		rightLayout.removeAllViews();
		rightLayout.addView(view);
		// Re-parks the panel past the right edge using its new width.
		resizeLayout(width);
	}
	
	/**
	 * 添加中间内容
	 * @param view
	 */
	public void addBodyView(View view){
		if(view==null){
			return;
		}
		if(customSlidMenuView!=null){
			// Added with default layout params, unlike addViewBody.
			customSlidMenuView.addView(view);
		}
		resizeLayout(width);
		
	}

	/**
	 * Lays out the closed state: mainLayout is w wide, the left panel sits just past the left edge
	 * (leftMargin = minus its width), and the right panel just past the right edge (leftMargin =
	 * w, rightMargin = minus its width). Example w 480 with 200-wide panels: left at -200, right
	 * starting at 480 with rightMargin -200. mainLayout's own margins are left unchanged.
	 */
	private void resizeLayout(int w) {
		DisplayMetrics dm = new DisplayMetrics();
		dm.setTo(getResources().getDisplayMetrics());
		// This writes into a local copy, not into the DisplayMetrics object returned by
		// getResources().
		dm.widthPixels = w;

		RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		mainParams.width = dm.widthPixels;
		mainLayout.setLayoutParams(mainParams);

		RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftLayout
				.getLayoutParams();
		leftParams.leftMargin = -leftParams.width;
		leftLayout.setLayoutParams(leftParams);

		RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		rightParams.leftMargin = dm.widthPixels;
		rightParams.rightMargin = -rightParams.width;
		rightLayout.setLayoutParams(rightParams);
	}

	/**
	 * 按返回键时收起已展开的面板
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, not auto-repeats. When the menu is closed the key
		// gets default handling; otherwise the open panel slides back by its full width and true
		// consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			if (0 == params.leftMargin)
				return super.onKeyDown(keyCode, event);
			else if (params.leftMargin > 0) {
				ViewGroup.LayoutParams leftLLParams = leftLayout
						.getLayoutParams();
				// Left panel open: move the content left by the left panel's width.
				new SlideMenu().execute(new Integer[] {
						Integer.valueOf(leftLLParams.width),
						Integer.valueOf(-SPEED) });
				return true;
			} else if (params.leftMargin < 0) {
				ViewGroup.LayoutParams rightLLParams = rightLayout
						.getLayoutParams();
				new SlideMenu().execute(new Integer[] {
						Integer.valueOf(rightLLParams.width),
						Integer.valueOf(SPEED) });

				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 内部布局滚动
	 * 
	 * @param offset
	 *            内部面板所要向左或右移动的间距
	 */
	private void rollLayout(int offset) {

		// All three containers shift by the same offset, so their relative positions never change;
		// a positive offset moves them right, and the rightMargins move by the opposite amount.
		RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		mainParams.leftMargin += offset;
		mainParams.rightMargin -= offset;
		mainLayout.setLayoutParams(mainParams);

		RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftLayout
				.getLayoutParams();
		leftParams.leftMargin += offset;
		leftLayout.setLayoutParams(leftParams);

		RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		rightParams.leftMargin += offset;
		rightParams.rightMargin -= offset;
		rightLayout.setLayoutParams(rightParams);
	}

	private void onScroll(float distanceX) {
		bIsScrolling = true; 
		// mScroll holds the gesture distance not yet applied; positive means the finger moved left,
		// which opens the right panel or closes the left one.
		mScroll = (int) (mScroll + distanceX);
    
		RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
    
		int i;

		//--------保证面板平正的左右滑动
		if (mScroll > 0) {
    
			// For content moving left: with the left panel closed, the room is the part of the
			// right panel still hidden; with the left panel open, it is what remains to close it.
			// Example right width 200, leftMargin -150, mScroll 80: i = 50, so only 50 is applied
			// and the right panel ends fully open.
			if (mainParams.leftMargin <= 0) {
    
				// A drag that began with the left panel open stops at the closed position rather
				// than opening the right panel.
				if (iLimited > 0)
					return;
    
				i = rightParams.width - Math.abs(mainParams.leftMargin);
			} else if (mainParams.leftMargin > 0)
				i = mainParams.leftMargin;
			else
				i = 0;
    
			if (mScroll >= i)
				mScroll = i;
    
		} else if (mScroll < 0) {
			// The mirror case for content moving right: the room to open the left panel, or to
			// close an open right one; a drag that began with the right panel open stops at
			// closed.
			if (mainParams.leftMargin >= 0) {
    
				if (iLimited < 0)
					return;
    
				i = leftParams.width - Math.abs(mainParams.leftMargin);
			} else if (mainParams.leftMargin < 0)
				i = Math.abs(mainParams.leftMargin);
			else
				i = 0;
			if (mScroll <= -i) {
				mScroll = -i;
			}
    
		}
    
		if (mScroll != 0) {
			// Only the distance not yet applied is moved, then cleared so the next callback adds
			// just its own delta.
			rollLayout(-mScroll);
			mScroll = 0;
		}
	}

	/**
	 * Snaps to the nearer end. A panel shown more than half its width finishes opening; otherwise
	 * it slides shut, and at leftMargin 0 nothing runs. Example right width 200, leftMargin -120:
	 * 120 > 100, so the remaining 80 slides with -SPEED; at -90 the 90 slides back with +SPEED.
	 */
	private void onRelease() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (params.leftMargin < 0) {
			if (Math.abs(params.leftMargin) > rightLayout.getLayoutParams().width / 2) {
				new SlideMenu().execute(new Integer[] {
						Integer.valueOf(rightLayout.getLayoutParams().width
								- Math.abs(params.leftMargin)),
						Integer.valueOf(-SPEED) });
			} else {
				new SlideMenu().execute(new Integer[] {
						Integer.valueOf(Math.abs(params.leftMargin)),
						Integer.valueOf(SPEED) });
			}

		} else if (params.leftMargin > 0) {
			// The same rule for the left panel, with the directions reversed.
			if (Math.abs(params.leftMargin) > leftLayout.getLayoutParams().width / 2) {
				new SlideMenu().execute(new Integer[] {
						Integer.valueOf(leftLayout.getLayoutParams().width
								- Math.abs(params.leftMargin)),
						Integer.valueOf(SPEED) });
			} else {
				new SlideMenu().execute(new Integer[] {
						Integer.valueOf(Math.abs(params.leftMargin)),
						Integer.valueOf(-SPEED) });

			}

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
		mClickedView = v;

		// Action 1 is ACTION_UP; a finger lifted after a drag snaps the panels, since onFling does
		// nothing.
		if ((1 == motionEvent.getAction()) && bIsScrolling)
			onRelease();
		// The detector's result is returned so that the true from onDown keeps the rest of the
		// gesture coming to this listener.
		return mGestureDetector.onTouchEvent(motionEvent);
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		// Resets the per-gesture drag state, then records in iLimited which panel, if any, was
		// open when the finger went down.
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();

		if (params.leftMargin > 0)
			iLimited = 1;
		else if (params.leftMargin < 0)
			iLimited = -1;

		return true;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2,
			float veloX, float veloY) {

		// Flings are not handled; snapping happens from the ACTION_UP branch in onTouch.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2,
			float distanceX, float distanceY) {

		// Only horizontal movement is used; distanceY is ignored.
		onScroll(distanceX);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		// 弹出菜单
		if (null != mClickedView) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			if (mClickedView == leftBtn) {
    
				// Left button: from closed, slide right by the left panel's width to open it; in
				// any other position, slide left by that width.
				if (params.leftMargin == 0) {
					ViewGroup.LayoutParams leftLLParams = leftLayout
							.getLayoutParams();
					new SlideMenu().execute(new Integer[] {
							Integer.valueOf(leftLLParams.width),
							Integer.valueOf(SPEED) });
				} else {
					ViewGroup.LayoutParams leftLLParams = leftLayout
							.getLayoutParams();
					new SlideMenu().execute(new Integer[] {
							Integer.valueOf(leftLLParams.width),
							Integer.valueOf(-SPEED) });
				}

			} else if (mClickedView == rightBtn) {
				// The right button mirrors this: from closed slide left by the right panel's
				// width, otherwise slide right by it.
				if (params.leftMargin == 0) {
					ViewGroup.LayoutParams rightLLParams = rightLayout
							.getLayoutParams();
					new SlideMenu().execute(new Integer[] {
							Integer.valueOf(rightLLParams.width),
							Integer.valueOf(-SPEED) });
				} else {
					ViewGroup.LayoutParams rightLLParams = rightLayout
							.getLayoutParams();
					new SlideMenu().execute(new Integer[] {
							Integer.valueOf(rightLLParams.width),
							Integer.valueOf(SPEED) });
				}
			}
		}

		// Every tap is reported as consumed, whichever view received it.
		return true;
	}
	/**
	 * 手动设置左边面板展开和关闭
	 */
	public void ShowOrCloseLeft(){
		// Toggles the left panel as a tap on leftBtn would; if no left button has been set,
		// nothing happens.
		mClickedView = leftBtn;
		if (null != mClickedView) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			if (mClickedView == leftBtn) {
				if (params.leftMargin == 0) {
					ViewGroup.LayoutParams leftLLParams = leftLayout
							.getLayoutParams();
					new SlideMenu().execute(new Integer[] {
							Integer.valueOf(leftLLParams.width),
							Integer.valueOf(SPEED) });
				} else {
					ViewGroup.LayoutParams leftLLParams = leftLayout
							.getLayoutParams();
					new SlideMenu().execute(new Integer[] {
							Integer.valueOf(leftLLParams.width),
							Integer.valueOf(-SPEED) });
				}
			}
		} 
	}
	
	/**
	 * 手动设置右边面板的展开和关闭
	 */
	public void ShowOrCloseRight(){
		// Toggles the right panel as a tap on rightBtn would; if no right button has been set,
		// nothing happens.
		mClickedView = rightBtn;
		if (null != mClickedView) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			if (mClickedView == rightBtn) {
				if (params.leftMargin == 0) {
					ViewGroup.LayoutParams rightLLParams = rightLayout
							.getLayoutParams();
					new SlideMenu().execute(new Integer[] {
							Integer.valueOf(rightLLParams.width),
							Integer.valueOf(-SPEED) });
				} else {
					ViewGroup.LayoutParams rightLLParams = rightLayout
							.getLayoutParams();
					new SlideMenu().execute(new Integer[] {
							Integer.valueOf(rightLLParams.width),
							Integer.valueOf(SPEED) });
				}
			}
		} 
	}
	
	/**
	 * 资源回收
	 */
	public void onDestory(){
		// Drops the references to the containers, buttons, detector and context; methods such as
		// rollLayout, resizeLayout and onScroll dereference these without a null check, so they
		// must not run afterwards.
		mainLayout = null;
		leftLayout = null;
		rightLayout = null;
		customSlidMenuView = null;
		leftBtn = null;
		rightBtn = null;
		mGestureDetector=null;
		mClickedView = null;
		context = null;
	}
}
