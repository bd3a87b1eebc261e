/*
 * Draws a rounded scroll-thumb bar along one edge or the centre of the view, moves it with touch
 * drags and reports its position to a listener. dispatchTouchEvent records the drag offset and
 * velocity, and onDraw places the bar at _startpoint plus _move while the finger is down. After
 * release, onDraw keeps stepping the bar by the last velocity divided by a growing counter until
 * the step is used up or an end is hit, then calls hiddenBar. hiddenBar's Timer thread posts a
 * message to the handler, and handleMessage starts a shrink animation that onDraw runs one pixel
 * per frame. initPaint must run in onMeasure first, because it sets _slideSize and the bar's
 * cross-axis edges.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class LSliderChart extends View implements Handler.Callback
{
	public LSliderChart(Context context)
	{
		super(context);
		_context = context;
		init();
		_handler = new Handler(this);
	}

	private Context _context = null;
	private float _density = 1.0f;
	private Paint _paint = null;
	private RectF _rect = null;
	private VelocityTracker _tracker = null;
	/**
	 * True while the bar is drawn at full size; while it is true, each drag frame requests the
	 * next one.
	 */
	private boolean _showbar = false;
	/**
	 * Set by handleMessage to run the shrink-out animation; cleared once the bar's cross-axis
	 * edges cross.
	 */
	private boolean _starthiddenbar = false;
	/**
	 * True from touch-down until release; onDraw's fling branch runs only when this is false.
	 */
	private boolean _resize = true;
	/**
	 * Resting offset in pixels of the bar's leading edge along the sliding axis; the current drag
	 * offset is added to it.
	 */
	private float _startpoint = 0f;
	/**
	 * Finger offset from the touch-down point along the sliding axis, so the bar follows relative
	 * motion rather than the absolute touch position.
	 */
	private float _move = 0f;
	private float _barWidth = 0f;
	private float _barHeight = 0f;
	private int _barColor = 0;
	private float _barRound = 0f;
	private float _pointY = 0f;
	private float _pointX = 0f;
	private float _speed = 0f;
	/**
	 * Divisor for fling steps; it grows by one each fling frame, and the fling stops once it
	 * reaches 10.
	 */
	private int _speedsize = 1;
	/**
	 * View length along the sliding axis in pixels, set by initPaint; it is zero until the first
	 * measure.
	 */
	private int _slideSize = 0;
	private long _time = 0;
	private long _barDelayTime = 2000;
	private int _gravity = Gravity.END;
	private int _orientation = LinearLayout.VERTICAL;
	private int _percent = 0;
	/**
	 * _rectX and _rectY hold the bar's cross-axis edges (left/right when vertical, top/bottom when
	 * horizontal); onDraw restores them each frame because the shrink animation moves those edges.
	 */
	private float _rectX = 0f;
	private float _rectY = 0f;

	private ILSliderChartListener _listener = null;
	private Timer _timer = null;
	private Handler _handler = null;

	private void init()
	{
		try
		{
			if (_context != null)
			{
				// Density comes from the context's resources, so any context type works.
				DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
				_density = metrics.density;
				_rect = new RectF();

				// Sizes are given in dp and converted to pixels; at density 2 the bar is 20 px
				// thick and 320 px long.
				_barWidth = 10f * _density;
				_barHeight = 160f * _density;
				_barRound = 6f * _density;
				_barColor = Color.rgb(198, 198, 198);

				_paint = new Paint();
				if (null != _paint)
				{
					_paint.setColor(_barColor);
					_paint.setAntiAlias(true);
					_paint.setStyle(Paint.Style.FILL);
					_paint.setStrokeWidth((int) (_density * 1.0f));
				}
				_rect = new RectF();
			}
		} catch (Exception e)
		{

		}
	}

	private void initPaint()
	{
		try
		{
			if (null != _rect)
			{
				// Vertical: the bar slides down the height, and gravity picks its x span; CENTER
				// in a 100 px wide view with a 20 px bar gives 40 to 60.
				if (LinearLayout.VERTICAL == _orientation)
				{
					_slideSize = getMeasuredHeight();
					if (Gravity.START == _gravity)
					{
						_rectX = _rect.left = 0f;
						_rectY = _rect.right = _barWidth;
					} else
					{
						if (Gravity.CENTER == _gravity)
						{
							_rectX = _rect.left = getMeasuredWidth() / 2
									- _barWidth / 2f;
							_rectY = _rect.right = _rect.left + _barWidth;
						} else
						{
							_rectX = _rect.left = getMeasuredWidth()
									- _barWidth;
							_rectY = _rect.right = getMeasuredWidth();
						}
					}
					_rect.top = 0f;
					_rect.bottom = _barHeight;
					// Integer arithmetic: 50 percent of an 800 px height gives a start of 400.
					_startpoint = (_percent * getMeasuredHeight() / 100);
				} else
				{
					_slideSize = getMeasuredWidth();
					if (Gravity.TOP == _gravity)
					{
						_rectX = _rect.top = 0f;
						_rectY = _rect.bottom = _barWidth;
					} else
					{
						if (Gravity.CENTER == _gravity)
						{
							_rectX = _rect.top = getMeasuredHeight() / 2
									- _barWidth / 2f;
							_rectY = _rect.bottom = _rect.top + _barWidth;
						} else
						{
							_rectX = _rect.top = getMeasuredHeight()
									- _barWidth;
							_rectY = _rect.bottom = getMeasuredHeight();
						}
					}
					_rect.left = 0f;
					_rect.right = _barHeight;
					_startpoint = (_percent * getMeasuredWidth() / 100);
				}
			}
		} catch (Exception e)
		{

		}
	}

	/**
	 * Clamps the offset to 0..._slideSize and returns it as a fraction; 200 of 800 gives 0.25.
	 * Before measuring, _slideSize is 0, and the float division gives NaN or infinity rather than
	 * throwing.
	 */
	private float getProgress(float top)
	{
		if (0f >= top)
		{
			top = 0f;
		} else
		{
			if (top > _slideSize)
			{
				top = _slideSize;
			}
		}
		return (top / _slideSize);
	}

	/**
	 * Maps the leading-edge offset to 0-100 with a bar-length correction so the far end reaches
	 * 100. With _slideSize 800 and bar 160 (the half is integer 400): 200 gives 25, 400 gives
	 * floor(480/800*100)=60, 600 gives 95, and 640 or more gives 100.
	 */
	private int getPercent(float top)
	{
		if (0f >= top)
		{
			return 0;
		}
		try
		{
			if (top >= _slideSize - _barHeight)
			{
				return 100;
			}
			if (top < (_slideSize / 2) - _barHeight)
			{
				return (int) Math.floor((top / _slideSize) * 100);
			} else
			{
				if ((top >= (_slideSize / 2) - _barHeight)
						&& (top <= (_slideSize / 2) + _barHeight))
				{
					return (int) Math.floor(((top + _barHeight / 2f) / _slideSize) * 100);
				} else
				{
					return (int) Math.floor(((top + _barHeight) / _slideSize) * 100);
				}
			}
		} catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Milliseconds since the last touch-down; before any touch, _time is 0, so it returns the raw
	 * clock value.
	 */
	private long getTime()
	{
		return (System.currentTimeMillis() - _time);
	}

	/**
	 * Out-of-range percents are ignored. 100 percent of 800 gives 800, which is clamped to 640 so
	 * the whole bar fits. Without showbar, the new offset is only stored until the next draw.
	 */
	public void moveTo(int percent, boolean showbar)
	{
		if (percent >= 0 && 100 >= percent)
		{
			_startpoint = percent * _slideSize / 100;
			if (0f > _startpoint)
			{
				_startpoint = 0f;
			} else if (_startpoint + _barHeight > _slideSize)
			{
				_startpoint = _slideSize - _barHeight;
			}
			if (showbar)
			{
				// Clearing _move and setting _resize makes onDraw place the bar directly at
				// _startpoint instead of flinging.
				_move = 0f;
				_resize = true;
				_showbar = true;
				invalidate();
				hiddenBar(_barDelayTime);
			}
		}
	}

	/**
	 * Read only by initPaint, so it takes effect at the next measure.
	 */
	public void setPercent(int percent)
	{
		if (percent >= 0 && 100 >= percent)
		{
			this._percent = percent;
		}
	}

	public void setOrientation(int orientation)
	{
		this._orientation = orientation;
	}

	public void setGravity(int gravity)
	{
		this._gravity = gravity;
	}

	public void setBarHiddenDelayTime(long time)
	{
		_barDelayTime = time;
	}

	/**
	 * Cancelling the earlier timer means only the latest delay counts. The Timer thread cannot
	 * touch the view, so it sends message 0 through _handler, which was created on the
	 * constructing thread.
	 */
	public void hiddenBar(long delay)
	{
		try
		{
			if (null != _timer)
			{
				_timer.cancel();
			}
			_timer = new Timer();
			if (null != _timer)
			{
				_timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						// A local copy keeps a concurrent OnDestroy from nulling the handler
						// between the check and the send.
						Handler handler = _handler;
						if (null != handler)
						{
							handler.sendEmptyMessage(0);
						}
					}
				}, delay);
			}
		} catch (Exception e)
		{

		}
	}

	public void setLSliderChartListener(ILSliderChartListener listener)
	{
		this._listener = listener;
	}

	/**
	 * Bar thickness and length are in dp, while setBarRound takes the corner radius in raw pixels.
	 */
	public void setBarWidth(float value)
	{
		this._barWidth = value * _density;
	}

	public void setBarHeight(float value)
	{
		this._barHeight = value * _density;
	}

	public void setBarColor(int value)
	{
		this._barColor = value;
		if (null != _paint)
		{
			_paint.setColor(value);
		}
	}

	public void setBarRound(float value)
	{
		this._barRound = value;
	}

	/**
	 * With the paint and rect nulled, onDraw draws nothing, and with the handler nulled, a pending
	 * hide timer sends no message.
	 */
	public void OnDestroy()
	{
		if (null != _tracker)
		{
			_tracker.recycle();
			_tracker = null;
		}
		_paint = null;
		_rect = null;
		_handler = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after super so the measured width and height are available.
		initPaint();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (event != null)
		{
			try
			{
				if (_tracker == null)
				{
					_tracker = VelocityTracker.obtain();
				}
				if (_tracker != null)
				{
					_tracker.addMovement(event);
				}

				// getAction is compared unmasked, so multi-pointer actions that carry an index
				// match none of these cases.
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					_tracker.addMovement(event);
					_pointY = event.getY();
					_pointX = event.getX();
					_move = 0f;
					_speed = 0;
					_resize = true;
					_showbar = true;
					// Marks the gesture start for getTime.
					_time = System.currentTimeMillis();
					// A pending hide is dropped so the bar stays visible while touched.
					if (null != _timer)
					{
						_timer.cancel();
						_timer = null;
					}

					if (null != _listener)
					{
						float initprogress = _listener
								.onLSliderChartInitProgress();
						if (0f <= initprogress && 100f >= initprogress)
						{
							_startpoint = initprogress * _slideSize;
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (_tracker != null)
					{
						// Velocity is in pixels per 26 ms, roughly one frame, so onDraw can use it
						// directly as a per-frame step.
						_tracker.computeCurrentVelocity(26);
						if (LinearLayout.VERTICAL == _orientation)
						{
							_speed = _tracker.getYVelocity(event.getPointerId(0));
						} else
						{
							_speed = _tracker.getXVelocity(event.getPointerId(0));
						}
					}
					if (LinearLayout.VERTICAL == _orientation)
					{
						_move = event.getY() - _pointY;
					} else
					{
						_move = event.getX() - _pointX;
					}
					invalidate();

					if (null != _listener)
					{
						_listener.onLSliderChartChanging(
								getPercent(_startpoint + _move),
								getProgress(_startpoint + _move), getTime(),
								_speed);
					}
					// Returns early and skips the catch-all return; both paths consume the event.
					return true;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (_tracker != null)
					{
						_tracker.clear();
					}
					// Commits the drag offset and clamps it so the bar fits. No invalidate is
					// needed, because onDraw is already redrawing every frame while the bar shows.
					_startpoint = _startpoint + _move;
					if (0f > _startpoint)
					{
						_startpoint = 0f;
					} else if (_startpoint > _slideSize - _barHeight)
					{
						_startpoint = _slideSize - _barHeight;
					}
					_resize = false;
					break;
				}

			} catch (Exception e)
			{

			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (null != canvas)
		{
			try
			{
				super.onDraw(canvas);
				if (_showbar)
				{
					if (null != _rect && null != _paint)
					{
						if (LinearLayout.VERTICAL == _orientation)
						{
							// Restores the cross-axis edges in case a shrink animation had moved
							// them.
							_rect.left = _rectX;
							_rect.right = _rectY;
							if (!_resize)
							{
								// Fling continues while the counter is under 10 and the speed
								// exceeds 30 px per 26 ms. Steps are speed/1, speed/2 ... speed/9;
								// a speed of 60 travels about 60 × 2.83 ≈ 170 px over 9 frames.
								if (10 > _speedsize
										&& 30f < Math.abs(_speed))
								{
									float move = _speed / _speedsize;
									_rect.top = _rect.top + move;
									_rect.bottom = _rect.bottom + move;
									_startpoint += move;
									// Hitting the start snaps to 0, reports the final position and
									// returns without invalidate, so frames stop until the hide
									// message arrives.
									if (0f > _rect.top)
									{
										_rect.top = 0f;
										_rect.bottom = _barHeight;
										_startpoint = _rect.top;
										_speedsize = 1;
										canvas.drawRoundRect(_rect, _barRound,
												_barRound, _paint);
										hiddenBar(_barDelayTime);
										if (null != _listener)
										{
											_listener.onLSliderChartChanged(
													getPercent(_startpoint),
													_startpoint / _slideSize,
													getTime(), _speed);
										}
										return;
									} else if (_slideSize - _barHeight < _rect.top)
									{
										_rect.top = _slideSize - _barHeight;
										_rect.bottom = _slideSize;
										_startpoint = _rect.top;
										_speedsize = 1;
										canvas.drawRoundRect(_rect, _barRound,
												_barRound, _paint);
										hiddenBar(_barDelayTime);
										if (null != _listener)
										{
											_listener.onLSliderChartChanged(
													getPercent(_startpoint),
													_startpoint / _slideSize,
													getTime(), _speed);
										}
										return;
									}
									// A mid-fling frame: advance the divisor, draw, request the
									// next frame and report the interim position.
									_speedsize++;
									canvas.drawRoundRect(_rect, _barRound,
											_barRound, _paint);
									invalidate();
									if (null != _listener)
									{
										_listener.onLSliderChartChanging(
												getPercent(_startpoint),
												getProgress(_startpoint),
												getTime(), _speed);
									}
									return;
								}
								// Fling finished or too slow (a tap with no move leaves _speed 0):
								// report the final position and schedule hiding.
								_speedsize = 1;
								if (null != _listener)
								{
									_listener.onLSliderChartChanged(
											getPercent(_startpoint),
											_startpoint / _slideSize,
											getTime(), _speed);
								}
								hiddenBar(_barDelayTime);
								canvas.drawRoundRect(_rect, _barRound,
										_barRound, _paint);
								return;
							}
							// While dragging, the bar is drawn at the resting offset plus the
							// finger offset, clamped to the track.
							_rect.top = _startpoint + _move;
							if (0f > _rect.top)
							{
								_rect.top = 0f;
							} else if (_rect.top > _slideSize - _barHeight)
							{
								_rect.top = _slideSize - _barHeight;
							}
							_rect.bottom = _rect.top + _barHeight;
						} else
						{
							// Horizontal mode mirrors the vertical branch, with _rectX and _rectY
							// as top and bottom.
							_rect.top = _rectX;
							_rect.bottom = _rectY;
							if (!_resize)
							{
								if (10 > _speedsize
										&& 30f < Math.abs(_speed))
								{
									float move = _speed / _speedsize;
									_rect.left = _rect.left + move;
									_rect.right = _rect.right + move;
									_startpoint += move;
									if (0f > _rect.left)
									{
										_rect.left = 0f;
										_rect.right = _barHeight;
										_startpoint = 0f;
										_speedsize = 1;
										canvas.drawRoundRect(_rect, _barRound,
												_barRound, _paint);
										hiddenBar(_barDelayTime);
										if (null != _listener)
										{
											_listener.onLSliderChartChanged(
													getPercent(_startpoint),
													_startpoint / _slideSize,
													getTime(), _speed);
										}
										return;
									} else if (_slideSize - _barHeight < _rect.left)
									{
										_rect.left = _slideSize - _barHeight;
										_rect.right = _slideSize;
										_startpoint = _rect.left;
										_speedsize = 1;
										canvas.drawRoundRect(_rect, _barRound,
												_barRound, _paint);
										hiddenBar(_barDelayTime);
										if (null != _listener)
										{
											_listener.onLSliderChartChanged(
													getPercent(_startpoint),
													_startpoint / _slideSize,
													getTime(), _speed);
										}
										return;
									}
									_speedsize++;
									canvas.drawRoundRect(_rect, _barRound,
											_barRound, _paint);
									invalidate();
									if (null != _listener)
									{
										_listener.onLSliderChartChanging(
												getPercent(_startpoint),
												getProgress(_startpoint),
												getTime(), _speed);
									}
									return;
								}
								_speedsize = 1;
								if (null != _listener)
								{
									_listener.onLSliderChartChanged(
											getPercent(_startpoint),
											_startpoint / _slideSize,
											getTime(), _speed);
								}
								hiddenBar(_barDelayTime);
								canvas.drawRoundRect(_rect, _barRound,
										_barRound, _paint);
								return;
							}
							_rect.left = _startpoint + _move;
							if (0f > _rect.left)
							{
								_rect.left = 0f;
							} else if (_rect.left > getWidth() - _barHeight)
							{
								_rect.left = getWidth() - _barHeight;
							}
							_rect.right = _rect.left + _barHeight;
						}
						canvas.drawRoundRect(_rect, _barRound, _barRound,
								_paint);
						invalidate();
					}
				} else
				{
					// Shrinks the bar by 1 px per frame toward the gravity side until its edges
					// cross; a 20 px bar from 0 to 20 draws 21 frames before stopping.
					if (_starthiddenbar)
					{
						if (LinearLayout.VERTICAL == _orientation)
						{
							if (_rect.left > _rect.right)
							{
								_starthiddenbar = false;
								return;
							}
							if (Gravity.START == _gravity || Gravity.CENTER == _gravity)
							{
								_rect.right -= 1f;
							}else
							{
								_rect.left += 1f;
							}
						} else
						{
							if (_rect.top > _rect.bottom)
							{
								_starthiddenbar = false;
								return;
							}
							if (Gravity.TOP == _gravity || Gravity.CENTER == _gravity)
							{
								_rect.bottom -= 1f;
							}else
							{
								_rect.top += 1f;
							}
						}
						canvas.drawRoundRect(_rect, _barRound, _barRound,
								_paint);
						invalidate();
					}
				}
			} catch (Exception e)
			{

			}
		}
	}

	/**
	 * Message 0 from hiddenBar arrives on the handler's thread and switches from the visible state
	 * to the shrink animation.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		try
		{
			if (msg != null)
			{
				switch (msg.what)
				{
				case 0:
					_showbar = false;
					_starthiddenbar = true;
					invalidate();
					break;
				}
			}
		} catch (Exception e)
		{

		}
		return false;
	}

	/**
	 * onLSliderChartChanging fires during drags and fling frames, and onLSliderChartChanged fires
	 * when motion settles. onLSliderChartInitProgress is polled at each touch-down, and only
	 * results from 0 to 100 are used.
	 */
	public interface ILSliderChartListener
	{
		public void onLSliderChartChanged(int percent, float progress,
				long time, float speed);

		public void onLSliderChartChanging(int percent, float progress,
				long time, float speed);

		public float onLSliderChartInitProgress();
	}
}
