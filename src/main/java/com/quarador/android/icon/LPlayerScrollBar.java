/*
 * Draws a horizontal seek bar: a line split at the progress point, with a round thumb. Progress
 * runs from 0 to max and maps linearly to x across the view's width. A tap within touch slop jumps
 * to the tapped x and notifies at once, a drag follows the finger, and releasing after a drag
 * starts a 1.2 s decelerating fling that notifies when it ends. While dragging or locked,
 * setProgress is ignored so outside updates can't move the thumb under the user; locked also
 * swallows touches. onDraw clamps progress into range before drawing.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.quarador.android.FrameworkManager;

public class LPlayerScrollBar extends View
{
	private Paint	paint			= null;
	private float	density			= 1f;		// density
	private float	strokeWidth		= 0f;		// 宽度
	private float	padding			= 0f;		// padding
	private int		trackColor		= 0;		// 普通颜色
	private int		progressColor	= 0;		// 进度颜色
	private int		thumbColor		= 0;		// 圆点颜色

	/**
	 * Divisor in every progress↔pixel conversion; progress is expressed in these units.
	 */
	private float	max				= 100f;		// 最大数值
	private float	progress		= 0f;		// 当前进度

	private float	downX			= 0f;
	private float	downY			= 0f;
	private float	lastX			= 0f;
	/**
	 * Progress at ACTION_DOWN. Drag positions are computed from it plus totalDeltaX, the summed
	 * horizontal finger movement in pixels.
	 */
	private float	startProgress	= 0f;
	private float	totalDeltaX		= 0f;

	private Animation				flingAnimation	= null;

	/**
	 * Blocks setProgress. Set by a move, a release or a fling, and cleared after the listener is
	 * told.
	 */
	private boolean					dragging		= false;
	private boolean					locked			= false;

	public LPlayerScrollBar(Context context)
	{
		super(context);
		initPaint();
	}

	private void initPaint()
	{
		try
		{
			density = FrameworkManager.getInstance().getDensity();
			// At density 2: stroke 2.4 px and padding 12 px, so the view is (int)26.4 = 26 px
			// tall.
			strokeWidth = 1.2f * density;
			padding = 6f * density;
			// 初始颜色
			trackColor = Color.rgb(197, 197, 255);
			progressColor = Color.rgb(128, 174, 211);
			thumbColor = Color.rgb(0, 225, 0);
			paint = new Paint();
			if (paint != null)
			{ // 抗锯齿
				paint.setAntiAlias(true);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 滑动 计算速度
	 */
	private void startFling()
	{
		if (null == this.flingAnimation)
		{
			this.flingAnimation = new Animation()
			{
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t)
				{
					try
					{
						// Velocities are in pixels per 10 ms, as set by computeCurrentVelocity(10)
						// during ACTION_MOVE.
						float xvel = velocityTracker.getXVelocity();
						float yvel = velocityTracker.getYVelocity();
						// The fling moves progress only when both velocity components are non-zero
						// and the horizontal one dominates.
						if (Math.abs(xvel) > 0 && Math.abs(yvel) > 0)
						{
							float absX = Math.abs(xvel);
							float absY = Math.abs(yvel);
							if (absX >= absY)
							{
								// Each frame converts the current progress to pixels, adds (1 −
								// t)·xvel and converts back, so the steps accumulate and shrink.
								// Example: width 400, max 100, progress 50, xvel 3, t 0.5 gives
								// 200 + 1.5 = 201.5 px, which is 50.375.
								float totalDeltaX = getWidth() * progress / max;
								float progressDelta = (1 - interpolatedTime) * xvel;
								totalDeltaX += progressDelta;
								progress = (totalDeltaX / ((float) getWidth())) * max;
								invalidate();
							}
						}
						// The fling ends when remain reaches 0, or on the first frame where
						// neither velocity times remain is positive. It then reports the final
						// progress and clears dragging.
						float remain = 1 - interpolatedTime;
						if (0 >= xvel * remain && 0 >= remain * yvel)
						{
							cancelFling();
							if (listener != null)
								listener.onLPlayerScrollBarChanged(LPlayerScrollBar.this, progress);
							dragging = false;
						}
					}
					catch (Exception e)
					{
					}
				}
			};

			// The decelerating interpolator makes t rise fast at first, so the per-frame step
			// falls off quickly.
			flingAnimation.setInterpolator(new DecelerateInterpolator());
		}
		// The same Animation instance is reused, so any fling in progress is cancelled before
		// restarting.
		cancelFling();
		this.flingAnimation.setDuration(1200);
		this.startAnimation(flingAnimation);
	}

	private void cancelFling()
	{
		try
		{
			// clearAnimation runs only when a fling is still in progress.
			if (null != this.flingAnimation && !this.flingAnimation.hasEnded())
			{
				flingAnimation.cancel();
				clearAnimation();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Obtained on the first ACTION_DOWN, cleared on each later one, and recycled only on
	 * ACTION_CANCEL. It is kept after ACTION_UP because the fling reads its velocity on every
	 * frame.
	 */
	private VelocityTracker	velocityTracker;

	public void setLock(boolean locked)
	{
		this.locked = locked;
	}

	/**
	 * 设置最大数值
	 * 
	 * @param max
	 */
	public void setMax(float max)
	{
		this.max = max;
	}

	/**
	 * 设置进度
	 * 
	 * @param progress
	 */
	public void setProgress(float progress)
	{
		// The new value is dropped, not queued.
		if (this.dragging || this.locked) { return; }
		this.progress = progress;
		this.postInvalidate();
	}

	/**
	 * Unlike setProgress, resets even while dragging or locked.
	 */
	public void rest()
	{
		this.progress = 0f;
		this.postInvalidate();
	}

	public static interface ILPlayerScrollBarListener
	{
		void onLPlayerScrollBarChanged(View view, float moveTo);
	}

	private ILPlayerScrollBarListener	listener	= null;

	public void setListener(ILPlayerScrollBarListener listener)
	{
		this.listener = listener;
	}

	public void setStrokeWidth(float strokeWidth)
	{
		this.strokeWidth = strokeWidth * density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Width follows the parent's spec; height is fixed at stroke plus two paddings.
			if (View.GONE == getVisibility())
				setMeasuredDimension(0, 0);
			else
				setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (strokeWidth + 2 * padding));
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			// Consumes the event without moving the bar.
			if (locked) { return true; }
			if (event != null)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Starts a new gesture: resets the movement total and records the touch
					// origin.
					totalDeltaX = 0;
					downX = event.getX();
					downY = event.getY();
					lastX = event.getX();
					startProgress = progress;
					if (null == this.velocityTracker)
					{
						velocityTracker = VelocityTracker.obtain();
					}
					if (null != velocityTracker)
					{
						velocityTracker.clear();
						velocityTracker.addMovement(event);
					}
				}
				else if (MotionEvent.ACTION_UP == event.getAction())
				{
					// Counts as a tap when movement stays within touch slop on both axes.
					if (Math.abs(Math.abs(event.getX()) - Math.abs(downX)) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
							&& Math.abs(Math.abs(event.getY()) - Math.abs(downY)) <= ViewConfiguration.get(getContext()).getScaledTouchSlop())
					{
						// dragging is true only during the listener call, so a setProgress made
						// from inside the listener is ignored.
						dragging = true;
						// Example: x = 100 in a 400 px view with max 100 gives 25.
						progress = (event.getX() / getWidth()) * max;
						invalidate();
						if (listener != null)
							listener.onLPlayerScrollBarChanged(this, progress);
						dragging = false;
					}
					else
					{
						// Stays true for the whole fling, so setProgress can't interrupt it.
						dragging = true;
						// 滑动
						startFling();
					}
				}
				else if (MotionEvent.ACTION_MOVE == event.getAction())
				{
					float distance = Math.abs(Math.abs(event.getX()) - Math.abs(downX));
					float vertical = Math.abs(Math.abs(event.getY()) - Math.abs(downY));
					// Passing slop on either axis starts a drag, even a mostly vertical one; only
					// x changes progress.
					if (distance > ViewConfiguration.get(getContext()).getScaledTouchSlop()
							|| vertical > ViewConfiguration.get(getContext()).getScaledTouchSlop())
					{
						dragging = true;
						if (null != velocityTracker)
						{
							velocityTracker.addMovement(event);
							velocityTracker.computeCurrentVelocity(10);
						}
						totalDeltaX += (event.getX() - lastX);
						lastX = event.getX();
						// This local shadows the field. Example: width 400, max 100, startProgress
						// 25 gives 100 px; a finger moved +40 gives 140 px, which is 35.
						float totalDeltaX = getWidth() * startProgress / max;
						totalDeltaX += this.totalDeltaX;
						progress = (totalDeltaX / ((float) getWidth())) * max;
						invalidate();
					}
				}
				else if (MotionEvent.ACTION_CANCEL == event.getAction())
				{
					// Stops any fling, reports progress if a drag was active, then releases the
					// tracker.
					cancelFling();
					if (dragging)
					{
						if (listener != null)
							listener.onLPlayerScrollBarChanged(this, progress);
						dragging = false;
					}
					if (null != velocityTracker)
					{
						velocityTracker.recycle();
						velocityTracker = null;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		// Returns true for every event so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			// Clamping writes back to the field, so later reads see the in-range value.
			if (0f > progress)
			{
				progress = 0f;
			}
			if (max < progress)
			{
				progress = max;
			}
			// 圆点的半径
			float radiu = getHeight() / 2;
			// 在x轴，画进度条的点
			float draw = (progress * getWidth()) / max;
			// 进度条，不能画到圆点
			if (draw > (getWidth() - radiu))
			{
				// The thumb's radius is half the height, from integer division. Example: width
				// 400, height 26, progress = max gives draw 400, capped at 387 so the 13 px thumb
				// fits.
				draw = getWidth() - radiu;
			}
			if (canvas != null && paint != null)
			{
				// 普通的颜色
				paint.setColor(trackColor);
				paint.setStrokeWidth(strokeWidth);

				// The part left of the thumb uses trackColor and the part to the right uses
				// progressColor.
				canvas.drawLine(0, getHeight() / 2, draw, getHeight() / 2, paint);
				// 画普通颜色
				paint.setColor(progressColor);
				canvas.drawLine(draw, getHeight() / 2, getWidth(), getHeight() / 2, paint);
				// 画圆点

				paint.setColor(thumbColor);
				paint.setStyle(Paint.Style.FILL);
				// The thumb's centre is kept at least radiu from the left edge so it is not
				// clipped at low progress.
				canvas.drawCircle((draw < radiu ? radiu : draw), radiu, radiu, paint);
			}
		}
		catch (Exception e)
		{
		}
	}
}
