/*
 * A paging widget that hosts a ViewFlipper and turns horizontal flings on its pages into
 * slide-and-fade page changes. Each added view is wrapped in an ItemView whose touch listener is
 * this object. onTouch records the press point, stops enclosing ScrollViews from taking mostly
 * horizontal drags, turns a short tap into performClick, and feeds events to the GestureDetector,
 * whose onFling picks the direction and the animations. Page changes and clicks are reported to
 * the two listeners with the unwrapped child view and its index.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.quarador.android.FrameworkManager;

/**
 * 
 * 类描述：翻页器<br>
 */
public class LViewFlipper extends LBorderLinearLayout implements GestureDetector.OnGestureListener, android.view.View.OnTouchListener , android.view.View.OnClickListener {

	/**
	 * Created only when the SDK check in init passes; while null, onTouch returns false after its
	 * own bookkeeping and no fling is detected.
	 */
	private GestureDetector _gestureDetector = null;
	private ViewFlipper _flipper = null;
	private final Context _context;
	/**
	 * Press coordinates from the last ACTION_DOWN, relative to the touched ItemView; later moves
	 * and taps are judged against them, and they are passed on to the click listener.
	 */
	private float _x = 0;
	private float _y = 0;
	
	/**
	 * The four sets are built once in init but installed on the flipper only by onFling, so
	 * showNext, showPrevious and showByIndex reuse whichever pair the last fling set, and switch
	 * without animation before the first fling.
	 */
	private AnimationSet _setLeftIn = null;
	private AnimationSet _setLeftOut = null;
	private AnimationSet _setRightIn = null;
	private AnimationSet _setRightOut = null;
	private OnLViewFlipperChangeListener _changeListener = null;
	private OnLViewFlipperClickListener _clickListener = null;
	private ScrollView _parentsv = null;
	
	public LViewFlipper(Context context) {
		super(context);
		_context = context;
		init();
	}
	/**
	 * Walks up the parent chain recursively and asks each ScrollView it meets to stop or resume
	 * intercepting touches. It ends at a null parent or at the layout returned by
	 * FrameworkManager's getMainLayout; exceptions are caught and logged.
	 */
	private void requestDisallowInterceptTouchEvent(ViewParent vp , boolean disallow){
		try {
			if(vp == null){
				return ;
			}
			if(vp == FrameworkManager.getInstance().getMainLayout()){
				return ;
			}
			if(vp instanceof ScrollView){
				vp.requestDisallowInterceptTouchEvent(disallow);
			}
			vp = vp.getParent();
			requestDisallowInterceptTouchEvent(vp , disallow);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void init() {
		try {
			setBorderVisibility(false, false, false, false);
			if(null != _context){
				// 添加动画
				_setLeftIn = new AnimationSet(false);
				// Worked example for a parent 400 px wide: the incoming page moves from x = 400 to
				// 0 while fading from 0.1 to 1.0 alpha over 500 ms, and the out set below moves
				// the old page from 0 to -400. The two sets after it mirror this, entering from
				// -400 and leaving towards +400.
				TranslateAnimation leftIn = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 1.0f, 
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f, 
						Animation.RELATIVE_TO_PARENT, 0.0f);
				leftIn.setDuration(500);
				_setLeftIn.addAnimation(leftIn);
				AlphaAnimation alph = new AlphaAnimation(0.1f, 1.0f);
				alph.setDuration(500);
				_setLeftIn.addAnimation(alph);
				// 淡出动画
				_setLeftOut = new AnimationSet(false);
				TranslateAnimation rightOut = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, -1.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f);
				rightOut.setDuration(500);
				_setLeftOut.addAnimation(rightOut);
				AlphaAnimation alphOut = new AlphaAnimation(1.0f, 0.1f);
				alphOut.setDuration(500);
				_setLeftOut.addAnimation(alphOut);
				// 淡入动画组
				_setRightIn = new AnimationSet(false);
				TranslateAnimation rightIn = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, -1.0f, 
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f, 
						Animation.RELATIVE_TO_PARENT, 0.0f);
				rightIn.setDuration(500);
				_setRightIn.addAnimation(rightIn);
				AlphaAnimation alphIn = new AlphaAnimation(0.1f, 1.0f);
				alphIn.setDuration(500);
				_setRightIn.addAnimation(alphIn);
				// 淡出动画
				_setRightOut = new AnimationSet(false);
				TranslateAnimation leftOut = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 1.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f);
				leftOut.setDuration(500);
				_setRightOut.addAnimation(leftOut);
				AlphaAnimation alphLeftOut = new AlphaAnimation(1.0f, 0.1f);
				alphLeftOut.setDuration(500);
				_setRightOut.addAnimation(alphLeftOut);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
					_gestureDetector = new GestureDetector(_context, this);
				}
				// The flipper fills this layout and holds every page; it exists only if the
				// context was non-null, which is why most methods test it for null.
				_flipper = new ViewFlipper(_context);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				
				_flipper.setLayoutParams(param);
				addView(_flipper);
			}
			// Registers this object as its own click listener, which is how performClick in
			// onTouch reaches onClick.
			regEvent(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Passing false clears the click listener, as OnDestroy does.
	 */
	private void regEvent(boolean reg){
		LViewFlipper eventTarget = (reg ? this : null);
		try {
			setOnClickListener(eventTarget);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setOnLViewFlipperChangeListener(OnLViewFlipperChangeListener listener){
		_changeListener = listener;
	}
	public void setOnLViewFlipperClickListener(OnLViewFlipperClickListener l){
		_clickListener = l;
	}
	public void setDisallowTouchByParentScrollView(ScrollView sv){
		_parentsv = sv;
	}
	public GestureDetector getGestureDetector() {
		return _gestureDetector;
	}

	public void clear(){
    	if(_flipper != null){
    		_flipper.removeAllViews();
    	}
    }
	public void removeItem(int index){
		try {
			// Only the upper bound is checked; a negative index reaches removeViewAt, and the
			// resulting exception is caught and logged.
			if(_flipper != null && index < _flipper.getChildCount()){
				_flipper.removeViewAt(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the current page's position among the flipper's children, or -1 when there are no
	 * pages, the flipper is gone, or the current child is not an ItemView wrapper.
	 */
	public int getCurrentIndex(){
		try {
			if(_flipper != null && _flipper.getChildCount() > 0){
				View v = _flipper.getCurrentView();
				if(v instanceof ItemView){
					for (int i = 0; i < _flipper.getChildCount(); i++) {
						View child = _flipper.getChildAt(i);
						if(v == child){
							return i;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
    /**
     * Wraps the view in a new ItemView so touches on the page reach onTouch; a null view, a null
     * context or a missing flipper means nothing is added.
     */
    public void addItem(View item){
    	try {
    		if(null != item && _context != null){
    			if(_flipper != null){
    				ItemView iv = new ItemView(_context);
    				iv.setOnTouchListener(this);
    				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT ,LinearLayout.LayoutParams.FILL_PARENT );
    				iv.addView(item,params);
    				LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT ,LinearLayout.LayoutParams.FILL_PARENT );
    				_flipper.addView(iv,v_params);
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	/**
	 * Returns the caller's view inside the wrapper at that index, or null when that index has no
	 * child or the child is not an ItemView.
	 */
	public View getItemAt(int index){
		try {
			if(_flipper != null){
    			View v = _flipper.getChildAt(index);
    			if(v instanceof ItemView){
    				ItemView iv = (ItemView) v;
    				return iv.getChildAt(0);
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public View getCurrentView(){
		try {
			if(_flipper != null){
    			View v = _flipper.getCurrentView();
    			if(v instanceof ItemView){
    				ItemView iv = (ItemView) v;
    				return iv.getChildAt(0);
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public int getCount(){
		if(_flipper != null){
			return _flipper.getChildCount();
		}
		return 0;
	}
	public void showNext(){
		if(_flipper != null){
			_flipper.showNext();
		}
	}
	public void showPrevious(){
		if(_flipper != null){
			_flipper.showPrevious();
		}
	}
	/**
	 * The index goes to setDisplayedChild unchecked, and ViewAnimator wraps it: past the end
	 * selects the first page, below zero the last.
	 */
	public void showByIndex(int index, boolean isNeedAnimator){
		if(_flipper != null){
            _flipper.setAnimateFirstView(isNeedAnimator);
            _flipper.setDisplayedChild(index);
        }
	}
	/**
	 * After this, methods that test _flipper for null do nothing, while onFling, onTouch and
	 * onClick can fail inside their try blocks and only log.
	 */
	@Override
	public void OnDestroy() {
		regEvent(false);
		_setLeftIn = null;
		_setLeftOut = null;
		_setRightIn = null;
		_setRightOut = null;
		_gestureDetector = null;
		_flipper = null;
		super.OnDestroy();
	}
	/**
	 * Returning true for the press lets onTouch report ACTION_DOWN as consumed, so the move and up
	 * events that follow keep arriving and the detector can later recognise a fling.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	/**
	 * A fling counts only when the horizontal distance between the initial down event and the
	 * fling's final event exceeds 80 px; velocity is not used. For example, x = 300 then x = 200
	 * gives 100, so the left sets are installed and showNext runs; a 50 px move falls through to
	 * return false. Right flings run showPrevious, and both wrap at the ends of the page list.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			if (e1.getX() > e2.getX()) {// 向左手势
				float ret = e1.getX() - e2.getX();
				if (ret > 80) {
					_flipper.setInAnimation(_setLeftIn);
					_flipper.setOutAnimation(_setLeftOut);
					_flipper.showNext();
					// The listener is told only when the new current child is an ItemView; it
					// receives the unwrapped page and the index from getCurrentIndex.
					if(_changeListener != null){
						View childView = _flipper.getCurrentView();
						if(childView instanceof ItemView){
							childView = ((ItemView) childView).getChildAt(0);
							_changeListener.onLViewFlipperChange(this, childView, getCurrentIndex());
						}
					}
					return true;
				}
			}
			else {// 向右手势
				float ret = e2.getX() - e1.getX();
				if (ret > 80) {
					_flipper.setInAnimation(_setRightIn);
					_flipper.setOutAnimation(_setRightOut);
					_flipper.showPrevious();
					if(_changeListener != null){
						View childView = _flipper.getCurrentView();
						if(childView instanceof ItemView){
							childView = ((ItemView) childView).getChildAt(0);
							_changeListener.onLViewFlipperChange(this, childView, getCurrentIndex());
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {

	}
	/**
	 * Consuming scrolls keeps the drag on this page; pages never follow the finger, and only
	 * flings change them.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {

	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				_x = event.getX();
				_y = event.getY();
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE) {
				// With one page or none, moves are left unconsumed and never reach the detector,
				// so no fling can happen.
				if(_flipper.getChildCount() <= 1){
					return false;
				}
				// A move counts as horizontal when its x offset from the press is non-zero and
				// larger than its y offset. For example, dx = 10 with dy = 4 locks enclosing
				// ScrollViews out, while dx = 3 with dy = 6 gives scrolling back to them and
				// leaves the event unconsumed.
				if(0.0f < Math.abs((event.getX() - _x)) && Math.abs((event.getY() - _y)) < Math.abs((event.getX() - _x))){
					requestDisallowInterceptTouchEvent(getParent(),true);
				}
				else{
					requestDisallowInterceptTouchEvent(getParent(),false);
					return false;
				}
			}
			else if ((event.getAction() == MotionEvent.ACTION_UP) && (Math.abs(_x - event.getX()) <= 8.0f) 
					  && (Math.abs(_y - event.getY()) <= 8.0f)) {
				// A release within 8 px of the press on both axes counts as a tap; performClick
				// runs on this widget, not on the page, and so reaches onClick.
				performClick();
			}
			// Down, horizontal moves and up events all reach the detector, and its return value
			// decides whether the page consumes the event.
			if(_gestureDetector != null){
				return _gestureDetector.onTouchEvent(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Wrapper that addItem fills with one caller view at child 0; the getters, onFling and onClick
	 * rely on that position to unwrap pages.
	 */
	class ItemView extends LinearLayout{
		private Context _context = null;
		public ItemView(Context context) {
			super(context);
		}
		private void init(){
			try {
				setOrientation(LinearLayout.VERTICAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * x and y passed on are the last recorded press point, not the location of the click itself.
	 */
	@Override
	public void onClick(View v) {
		try {
			if(_clickListener != null){
				View cv = _flipper.getCurrentView();
				if(cv instanceof ItemView){
					View real = ((ItemView)cv).getChildAt(0);
					_clickListener.onLViewFlipperClick(this, real, getCurrentIndex(), _x, _y);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 定义当点击翻转控件时候的事件监听
	 */
	public static interface OnLViewFlipperClickListener {
		void onLViewFlipperClick(View v, View child,int index ,float x ,float y);
	}
	/**
	 * 定义翻转之后的事件监听
	 */
	public static interface OnLViewFlipperChangeListener {
		void onLViewFlipperChange(View v, View child,int index);
	}
}
