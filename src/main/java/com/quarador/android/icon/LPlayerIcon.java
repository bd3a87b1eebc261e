/*
 * Draws a round play/pause toggle: an outlined circle that holds either a right-pointing triangle
 * with rounded corners (status 0) or two rounded bars (any other status). While a spin loop runs,
 * it also draws a red arc moving around the rim. A click flips status, repaints and reports the
 * new value to the listener. start() sets running and hands FrameworkManager a Runnable that
 * advances startAngle and posts redraws until stop() or rest() clears running; clicks are ignored
 * meanwhile. onMeasure sizes the view square and rebuilds the triangle path from the measured
 * size, and onDraw only scales and rotates that path.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LPlayerIcon extends View implements View.OnClickListener
{
	/**
	 * Pixel width of the outer circle's outline: 0.8 dp by default, and setStrokeWidth also takes
	 * dp.
	 */
	private float					strokeWidth	= 0f;									//笔触宽度
	/**
	 * Serves as both the stroke width of the spinning arc and the inset that keeps that stroke
	 * inside the view's bounds.
	 */
	private float					spacing		= 0f;									//间距

	private float					baseSize	= 0f;									//基本尺寸

	/**
	 * Radius of the triangle's rounded corners; the top corner's centre sits 2·dotRadius below the
	 * circle's top edge.
	 */
	private float					dotRadius	= 0f;									//球半径
	/**
	 * The path is built pointing up; turning it by -30 degrees puts one corner at the 3 o'clock
	 * position, so the triangle points right.
	 */
	private float					rotation	= 0f;									//旋转角
	private Paint					paint		= null;
	private Path					path		= null;									//三个顶点

	/**
	 * onDraw draws the triangle for 0 and the pause bars for any other value; onClick toggles
	 * between 0 and 1.
	 */
	private int						status		= 0;									// 0开场  1暂停

	public LPlayerIcon(Context context)
	{
		super(context);
		initPaint();
		this.setOnClickListener(this);
	}

	private float					density		= 1.0f;									//dp
	private float					scaleSize	= 1.0f;									// 规模尺寸

	/**
	 * 初始化画笔
	 */
	private void initPaint()
	{
		try
		{
			// Every size is scaled by density, so it is in dp. At density 2 this gives baseSize
			// 160 px and dotRadius 5.2 px. sweepLength is used as an arc sweep in degrees, so it
			// also grows with density: 16 degrees at density 2.
			density = FrameworkManager.getInstance().getDensity();
			baseSize = 80 * density;
			strokeWidth = 0.8f * density;
			spacing = 1.6f * density;
			dotRadius = 2.6f * density;
			sweepLength = 8 * density;

			rotation = -30;

			color = Color.rgb(197, 197, 255);

			paint = new Paint();
			if (paint != null)
			{
				paint.setAntiAlias(true);
				// onDraw replaces this blue with color each time it runs.
				paint.setColor(Color.BLUE);
			}
			path = new Path();
			rect = new RectF();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 构造三个顶点
	 */
	private void buildPath()
	{
		try
		{
			// Reads the measured size, so this method must run after setMeasuredDimension.
			int radius = Math.min(this.getMeasuredHeight(), this.getMeasuredWidth()) / 2;

			if (path == null) return;
			path.reset();
			int x = (getMeasuredWidth() / 2);
			int y = (getMeasuredHeight() / 2);
			double x1 = x;
			// Centre y of the circle that rounds the top corner.
			float tempY = y - radius + 2 * dotRadius;
			double tempX = Math.pow(3, 0.5) / 2 * dotRadius;
			float y1 = tempY - dotRadius / 2;
			// The start point is the 210° point of that corner circle, (x − √3/2·r, tempY − r/2),
			// so the 210°→330° arc rounds the top corner.
			path.moveTo((float) (x1 - tempX), y1);
			RectF rect = new RectF();
			rect.left = x - dotRadius;
			rect.top = tempY - dotRadius;
			rect.right = rect.left + dotRadius * 2;
			rect.bottom = rect.top + dotRadius * 2;
			// arcTo adds a straight segment from the current point to the arc's start; those
			// segments form the triangle's sides.
			path.arcTo(rect, 210, 120);
			// 顶部顶点绕中心旋转240度得到第二个顶点
			double sin = Math.sin(Math.toRadians(240));
			double cos = Math.cos(Math.toRadians(240));
			// L is 0 because x1 still equals x, so only the vertical offset −d (d = radius −
			// 2·dotRadius) is rotated. With sin240 = −√3/2 and cos240 = −1/2, the next centre is
			// (x + d·√3/2, y + d/2), the lower-right corner.
			double L = x - x1;
			x1 = x + L * cos + (tempY - y) * sin;
			y1 = (float) (-L * sin + (tempY - y) * cos + y);
			rect.left = (float) x1 - dotRadius;
			rect.top = y1 - dotRadius;
			rect.right = (float) x1 + dotRadius;
			rect.bottom = y1 + dotRadius;
			// A 330°→450° arc rounds the lower-right corner.
			path.arcTo(rect, 330, 120);
			// 顶部顶点绕中心旋转120度得到第三个顶点
			sin = Math.sin(Math.toRadians(120));
			cos = Math.cos(Math.toRadians(120));
			// With 120° the same formula gives (x − d·√3/2, y + d/2), the lower-left corner. Its
			// arc runs from 90° (written as 450) to 210°, meeting the start point before close().
			x1 = x + L * cos + (tempY - y) * sin;
			y1 = (float) (-L * sin + (tempY - y) * cos + y);
			rect.left = (float) x1 - dotRadius;
			rect.top = y1 - dotRadius;
			rect.right = (float) x1 + dotRadius;
			rect.bottom = y1 + dotRadius;
			path.arcTo(rect, 90 + 360, 120);
			path.close();
		}
		catch (Exception e)
		{
		}
	}

	/*
	 * 事件回调
	 */
	private ILPlayerIconListener listener = null;

	public void setScaleSize(float scaleSize)
	{
		this.scaleSize = scaleSize;
	}

	public static interface ILPlayerIconListener
	{
		/**
		 * 状态变化
		 * 
		 * @param status
		 *            0 播放 1 暂停
		 */
		void onLPlayerIconStatusChanged(View view, int status);
	}

	/**
	 * 事件回调
	 * 
	 * @param listener
	 */
	public void setListener(ILPlayerIconListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setStatus(int status)
	{
		// Unlike onClick, this does not notify the listener.
		this.status = status;
		postInvalidate();
	}

	public void stop()
	{
		this.running = false;
	}

	public void start()
	{
		// Prevents a second loop from starting while one is running.
		if (running) return;
		this.status = 0;
		// In drawArc angles, 270 is the top of the circle.
		this.startAngle = 270.0f;
		// Clicks stay off until the loop's finally block turns them back on.
		this.clickable = false;
		this.running = true;
		FrameworkManager.getInstance().doTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					long start = System.currentTimeMillis();
					long end = System.currentTimeMillis();
					while (running)
					{
						// 每隔20毫秒 手动旋转一角度 在ondraw中绘制
						if (20 < end - start)
						{
							// The arc advances 1 degree only after more than 20 ms have passed, so
							// it moves under 50 degrees per second.
							start = System.currentTimeMillis();
							startAngle = startAngle + 1;
							// Once the angle passes 360, it restarts at 0.
							if (360 < startAngle)
							{
								startAngle = 0;
							}
							postInvalidate(); // 刷新界面
						}

						end = System.currentTimeMillis();
						// Polls the clock in a tight loop and yields the thread between checks.
						Thread.yield();
					}
				}
				catch (Exception e)
				{
				}
				finally
				{
					// Runs even if the loop throws, so clicks are not left disabled.
					running = false;
					clickable = true;
				}
			}
		});
	}

	/**
	 * Shows the triangle, ends the spin at the loop's next check and re-enables clicks.
	 */
	public void rest()
	{
		this.status = 0;
		this.running = false;
		this.clickable = true;
		this.postInvalidate();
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
			// Square size: 160 px at density 2 and scale 1. When the view is GONE it takes no
			// space.
			int size = (int) (baseSize * scaleSize);
			if (View.GONE == getVisibility())
				setMeasuredDimension(0, 0);
			else
				setMeasuredDimension(size, size);
			// The path depends on the measured size, so it is rebuilt on each measure.
			buildPath();
		}
		catch (Exception e)
		{
		}
	}

	private float	sweepLength	= 0f;
	private int		color		= 0;
	private float	startAngle	= 270f;				// 起始的角度

	private RectF	rect		= null;

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (null == canvas) return;
		try
		{
			if (paint == null) return;
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(this.strokeWidth);
			// Shrinking the radius by half the stroke keeps the outline from being clipped.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth() / 2, getHeight() / 2) - this.strokeWidth / 2, paint);
			paint.setStyle(Paint.Style.FILL);
			// save/restore confines the scale, rotate and translate to the icon shapes, so the
			// spinner arc is drawn in unscaled coordinates.
			canvas.save();
			if (0 == this.status)
			{ // 未开始 绘制成是三角形
				canvas.scale(0.5f, 0.5f, getWidth() / 2, getHeight() / 2);
				canvas.rotate(this.rotation, getWidth() / 2, getHeight() / 2);
				if (this.paint != null && this.path != null)
				{
					canvas.drawPath(path, this.paint);
				}
			}
			else
			{
				rect.left = 0;
				rect.top = 0;
				// Before the 0.4 scale about the centre, each bar is w/2 − 2 dp wide and full
				// height. The second bar is shifted by w/2 + 2 dp, which leaves a 4 dp gap between
				// them (1.6 dp after scaling).
				rect.right = getWidth() / 2 - 2 * density;
				rect.bottom = getHeight();
				canvas.scale(0.4f, 0.4f, getWidth() / 2, getHeight() / 2);
				canvas.drawRoundRect(rect, getWidth() / 4, getHeight() / 4, paint);
				canvas.translate((getWidth() / 2) + 2 * density, 0);
				canvas.drawRoundRect(rect, getWidth() / 4, getHeight() / 4, paint);
			}
			canvas.restore();
			// The spinner arc is drawn only while the loop is running.
			if (this.running)
			{
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(this.spacing);
				paint.setColor(Color.RED);
				// Insetting the arc's rect by spacing/2 keeps its spacing-wide stroke inside the
				// view.
				rect.left = this.spacing / 2;
				rect.top = this.spacing / 2;
				rect.right = getWidth() - this.spacing / 2;
				rect.bottom = getHeight() - this.spacing / 2;
				canvas.drawArc(rect, this.startAngle, this.sweepLength, false, paint);
			}
		}
		catch (Exception e)
		{
		}
	}

	/*
	 * 运行状态
	 */
	private volatile boolean	running		= false;

	private boolean	clickable	= true;

	@Override
	public void onClick(View v)
	{
		// Ignored while the spin loop runs.
		if (!clickable) { return; }
		this.status = (this.status == 0 ? 1 : 0);
		this.invalidate();
		if (this.listener != null)
			this.listener.onLPlayerIconStatusChanged(this, this.status);
	}
}
