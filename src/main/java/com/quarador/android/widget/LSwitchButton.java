/*
 * Draws an on/off switch from bitmaps. The background is chosen by isCheck, and a thumb half the
 * view's width sits at mPosition, where 0 means on and mWidth / 2 means off. onTouchEvent drags
 * the thumb and, on release, records a click or slide in status. startAutoScroll then posts
 * AnimRunnable, which jumps the thumb to its final side, stores the state in isCheck and calls the
 * listener. While that post is pending isScroll is true and new touches are refused.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quarador.android.R;

/**
 * 
 * 开关按钮
 *
 */
public class LSwitchButton extends View {

	public interface OnChangedListener {
		void OnChanged(View v, boolean checkState);
	}
	
	/**
	 * 当前开关状态：false关  true开
	 */
	private boolean isCheck = false;
	/**
	 * 开关打开时背景
	 */
	private Bitmap bgBitmap = null;
	/**
	 * 开关关闭时背景
	 */
	private Bitmap bgNoSelectBitmap = null;
	/**
	 * 滑动块
	 */
	private Bitmap slipBitmap = null;
	/**
	 * 滑动块为开时状态
	 */
	private Bitmap openSlipBitmap = null;
	/**
	 * 滑动块为关时状态
	 */
	private Bitmap closeSlipBitmap = null;
	/**
	 * 滑动块的当前位置
	 */
	private int mPosition = 0;

	private Paint paint = null;	
	private int mWidth;// 控件宽
	private int mHeight;// 控件高
	/**
	 * 点击左右移动，每次移动中标志构
	 */
	private boolean isScroll = false;
	/**
	 * 记录每次滑动起始位置的x，y坐标
	 */
	private float firstDownX = 0.0f;
	private float firstDownY = 0.0f;	
	private float nowX = 0.0f;
	
	/**
	 * 控制延迟执行
	 */
	private Handler mHander = null;
	/**
	 * fling释放之后，开关动画的移动启动
	 */
	private AnimRunnable mAnim;
	public static final int PER_POST_TIME = 20;// 执行动画时间间隔
	/**
	 * 释放之前的状态
	 */
	private int status;
	public static final int CLICK = 0;// 点击
	public static final int RIGHT = 2;// 滑动，释放之后开关状态为关
	public static final int LEFT = 1;// 滑动，释放之后开关状态为开
	private OnChangedListener changedListener;

	private static int DEFAULT_WIDTH = 65;
	public static int DEFAULT_HEIGTH = 30;
	/**
	 * 点击时间
	 */
	private int mClickTimeout = 0;

	private int mTouchSlop = 0;

	
	public LSwitchButton(Context context) {
		super(context);
		init(context);
	}

	public LSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setChenk(boolean chenk)
	{
		isCheck = chenk;
		// Moves the thumb to the matching side without animating or calling the listener.
		mPosition = isCheck ? 0 : (mWidth / 2);
		invalidate();// 重绘
	}

	public boolean getChenk()
	{
		return isCheck;
	}

	public void setChangedListener(OnChangedListener changedListener)
	{
		this.changedListener = changedListener;
	}

	private void init(Context context)
	{
		// Reset to the dp value before scaling, so each new switch starts from 65 x 30 rather than
		// an already scaled size; at density 2 the width is (int)(65 * 2 + 0.5) = 130 px.
		DEFAULT_WIDTH = 65;
		DEFAULT_HEIGTH = 30;
		Resources resources = getResources();
		float mDensity = resources.getDisplayMetrics().density;
		DEFAULT_WIDTH = (int)(DEFAULT_WIDTH*mDensity+0.5f);
		DEFAULT_HEIGTH = (int)(DEFAULT_HEIGTH*mDensity+0.5f);

		paint = new Paint();

		bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bg_selected);
		bgNoSelectBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.switch_bg_no_selected);
		closeSlipBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.switch_thumb_activited_icon);
		openSlipBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.switch_thumb_activited_icon);
		
		// A release counts as a click only within this time, the pressed-state duration plus the
		// tap timeout.
		mClickTimeout = ViewConfiguration.getPressedStateDuration()
				+ ViewConfiguration.getTapTimeout();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHander = new Handler();
		mAnim = new AnimRunnable();
		
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 画背景image
		Rect mSrcRect = new Rect(0, 0, mWidth, mHeight);
		canvas.drawBitmap(isCheck ? bgBitmap : bgNoSelectBitmap, null, mSrcRect, paint);
		// Inset 1 px on every edge and drawn at mPosition.
		Rect sDestRect = new Rect(mPosition + 1, 1,
				mPosition + mWidth / 2 - 1, mHeight - 1);//设置滑动按钮宽度为switch的一半
		slipBitmap = isCheck?openSlipBitmap:closeSlipBitmap;

		canvas.drawBitmap(slipBitmap, null, sDestRect, paint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (isScroll) {
				// Refusing the down event means the rest of that gesture is not delivered here
				// until the animation finishes.
				return false;
			}
			firstDownX = x;
			firstDownY = y;
			nowX = x;
			mPosition = isCheck ? 0 : (mWidth / 2);
			break;

		case MotionEvent.ACTION_MOVE:
			// The thumb follows the finger by the change since the last event, clamped by
			// setPosition.
			setPosition(x - nowX);
			nowX = x;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			Log.e("ACTION_UP", "ACTION_UP");
			float differX = x - firstDownX;
			float differY = y - firstDownY;

			float fingerLong = event.getEventTime() - event.getDownTime();
			Log.e("ACTION_UP", "放开");
			// A short, nearly still touch is a click and toggles the state; any other release is a
			// slide.
			if (differX < mTouchSlop && differY < mTouchSlop
					&& fingerLong < mClickTimeout) {
				status = CLICK;
				Log.e("ACTION_UP", "单击");
				startAutoScroll();
			} else {
				// A slide ends on (LEFT) if the thumb is within (mWidth - mHeight) / 2 of the left
				// edge: at 130 x 60 px the limit is 35, so a thumb at 30 turns on and one at 40
				// turns off.
				setPosition(x - nowX);
				// 取消单击，执行动画
				status = (mPosition <= (mWidth - mHeight) / 2) ? LEFT : RIGHT;
				Log.e("ACTION_UP", "滑动：" + status);
				startAutoScroll();
			}
			break;

		case MotionEvent.ACTION_CANCEL:

			// On cancel the thumb returns to the present state and nothing changes.
			mPosition = isCheck ? 0 : (mWidth / 2);
			invalidate();
			break;
		}
		return true;
	}

	// 启动自动移动动画
	private synchronized void startAutoScroll() {
		Log.e("startAutoScroll", "startAutoScroll");
		// Set before posting so touches are refused until stopView clears it.
		isScroll = true;
		if(mHander != null && mAnim != null){
			Log.e("startAutoScroll", "startAutoScroll+mHander");
			mHander.postDelayed(mAnim, PER_POST_TIME);
		}
	}

	// 监听滑动的位置
	private void setPosition(float differX) {
		// Clamps to 0..mWidth / 2; with width 130, 50 + 30 = 80 becomes 65.
		int tempX = (int) (mPosition + differX);
		if (tempX < 0) {
			mPosition = 0;
		} else if (tempX > mWidth / 2) {
			mPosition = mWidth / 2;
		} else {
			mPosition = tempX;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		
		// Only an exact size is used; any other mode gets the density-scaled defaults.
		if(widthMode == MeasureSpec.EXACTLY){
			mWidth = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			mWidth = DEFAULT_WIDTH;
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if(heightMode == MeasureSpec.EXACTLY){
			mHeight = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			mHeight = DEFAULT_HEIGTH;
		}
		// Re-places the thumb for the current state, since the width may have changed.
		mPosition = isCheck ? 0 : (mWidth / 2);
		setMeasuredDimension(mWidth, mHeight);		
	}

	private class AnimRunnable implements Runnable {
		@Override
		public void run() {
			moveView();
		}

		/**
		 * fling释放之后，此函数执行开关移动
		 */
		private void moveView() {
			// A click toggles the current state; a slide uses the side chosen on release.
			if (status == CLICK && isCheck || status == RIGHT) {// 点击时为开状态，或者滑动结果为RIGHT：切换为关
				mPosition = mWidth / 2;// 滑动块移至右侧

				stopView(false);
			} else if (status == CLICK && !isCheck || status == LEFT) {// 点击时为关状态，或者滑动结果为LEFT：切换为开
				mPosition = 0;
				stopView(true);// 重置状态与回调
			}
			invalidate();
		}

		private void stopView(boolean isCheck) {
			// The thumb moves in a single step, so the callback is removed and isScroll cleared to
			// accept new touches.
			mHander.removeCallbacks(mAnim);
			isScroll = false;
			LSwitchButton.this.isCheck = isCheck;
			// Called after every release, even when the state ends up unchanged.
			if (changedListener != null) {
				changedListener.OnChanged(LSwitchButton.this, LSwitchButton.this.isCheck);
			}
		}

	}

}
