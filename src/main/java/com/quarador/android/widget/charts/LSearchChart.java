/*
 * Draws a magnifying-glass icon: an oval filling the upper-left five sixths of the view and a
 * straight handle from near the oval's edge at 45 degrees to the bottom-right corner. onMeasure
 * calls initPaint, which sets the oval bounds and rebuilds the handle path from the measured size;
 * onDraw strokes both with one paint, so setColor affects both and a new stroke width reaches the
 * geometry only at the next measure.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

/**
 * 
 *     简        述:搜索样式的，可以设置画笔的宽度、颜色 <br>
 *     类        名:LSearchChart.java<br>
 *     包        名:com.quarador.android.widget.charts<br>
 */
public class LSearchChart extends View 
{

	private Context _context = null;

	private float _density = 1;

	private Paint _paint = null;

	private Path _path = null;

	private RectF _rect = null;

	private float _strokewidth = 0; // 线宽

	private float _radiuX = 0; // 中心X坐标

	private float _radiuY = 0; // 中心Y坐标

	public LSearchChart(Context context) 
	{
		super(context);

		_context = context;

		init();
	}

	private void init() 
	{
		try 
		{
			_density = FrameworkManager.getInstance().getDensity();

			_strokewidth = _density * 2; // 默认线宽

			_paint = new Paint();

			if (_paint != null) 
			{
				_paint.setAntiAlias(true);

				_paint.setStyle(Paint.Style.STROKE);

				_paint.setStrokeWidth(_strokewidth);

				_paint.setColor(Color.parseColor("#239ff4"));
			}

			_path = new Path();

			_rect = new RectF();
		} 
		catch (Exception e) {
		} 
		catch (Throwable e) 
		{
			throw e;
		}
	}

	private void initPaint() 
	{
		try 
		{
			// 获取中心坐标
			_radiuX = getMeasuredWidth() / 2;
			_radiuY = getMeasuredHeight() / 2;

			if (_rect != null) 
			{
				// getMeasuredWidth() / 6 * 5 divides as integers first, e.g. width 64 gives 10 * 5
				// = 50, before the half-stroke inset is taken off.
				_rect.set(_strokewidth / 2, _strokewidth / 2, getMeasuredWidth()
						/ 6 * 5 - _strokewidth / 2, getMeasuredHeight() / 6
						* 5 - _strokewidth / 2);
			}

			if (_path != null) 
			{
				// 圆上45度方向的点，作为手柄的起点
				double iX = Math.sin(Math.toRadians(45))
						* Math.min(_rect.centerX(), _rect.centerY());

				// min(centerX, centerY) is the smaller radius plus half the stroke, so this offset
				// lands near the oval edge: width and height 60 with stroke 4 give bounds 2 to 48,
				// centre 25, offset 17.68 - 2 = 15.68 and a start point of (40.68, 40.68).
				float aX = (float) (iX - _strokewidth / 2);

				_path.reset();

				// The handle starts at the bottom-right corner, inset by half the stroke.
				_path.moveTo(getMeasuredWidth() - _strokewidth / 2,
						getMeasuredHeight() - _strokewidth / 2);

				_path.lineTo(_rect.centerX() + aX, _rect.centerY() + aX);
			}
		} 
		catch (Exception e) 
		{
		} 
		catch (Throwable e) 
		{
			throw e;
		}
	}

	/**
	 *@annotation 设置线宽
	 *@param iStrokeWidth
	 */
	public void setStrokeWidth(float iStrokeWidth) 
	{
		_strokewidth = iStrokeWidth * _density;

		if (_paint != null) 
		{
			_paint.setStrokeWidth(iStrokeWidth * _density);
		}
	}

	/**
	 *@annotation 设置圆环颜色
	 *@param iColor
	 */
	public void setColor(int iColor) {

		if (_paint != null) {
			_paint.setColor(iColor);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		try 
		{
			super.onDraw(canvas);

			if (_paint != null) 
			{
				if (_rect != null) 
				{
					canvas.drawOval(_rect, _paint);
				}

				if (_path != null) 
				{
					canvas.drawPath(_path, _paint);
				}
			}
		} 
		catch (Exception e) 
		{
		} 
		catch (Throwable e) 
		{
			throw e;
		}
	}

}
