/*
 * Draws a scanner-style frame: four L-shaped corner brackets and one horizontal line across the
 * vertical middle, all stroked by a single paint. init sets a density-scaled default stroke width,
 * colour and preferred arm length; onMeasure calls initPaint, which rebuilds the cached path from
 * the measured size; onDraw only strokes that path. Because the path is rebuilt only during
 * measurement, setStrokeWidth and setLineLength change the geometry only after the next measure
 * pass, while the colour is read at each draw.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.quarador.android.FrameworkManager;

/**
 * 
 *     简        述:扫描样式的，可以设置画笔的宽度、颜色、框边的长度 <br>
 *     类        名:LScanChart.java<br>
 *     包        名:com.quarador.android.widget.charts<br>
 */
public class LScanChart extends View 
{

	private Context _context = null;

	private float _density = 1;

	private Paint _paint = null;

	private Path _path = null;

	private float _strokewidth = 0; // 线宽

	private float _radiuX = 0; // 中心X坐标

	/**
	 * Half the measured height; the middle line is drawn at this y.
	 */
	private float _radiuY = 0; // 中心Y坐标

	private float _lineLength = 0; // 边线的长度

	/**
	 * Requested arm length in pixels: init defaults it to 6 times density, but setLineLength
	 * stores its argument without scaling by density.
	 */
	private float _setLineLength = 0; // 设置的边线长度

	public LScanChart(Context context) 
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

			_strokewidth = _density * 1.6F; // 默认线宽

			_paint = new Paint();

			if (_paint != null) 
			{
				_paint.setAntiAlias(true);

				_paint.setStyle(Paint.Style.STROKE);

				_paint.setStrokeWidth(_strokewidth);

				_paint.setColor(Color.parseColor("#239ff4"));
			}

			_path = new Path();

			_setLineLength = 6 * _density;
		} 
		catch (Exception e) 
		{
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
			// With a stroke width of zero or less the path is not touched, so whatever was built
			// before keeps being drawn.
			if (0 < _strokewidth) 
			{
				// 获取中心坐标
				_radiuX = getMeasuredWidth() / 2;
				// Integer division, so an odd size rounds down, e.g. height 31 gives 15.
				_radiuY = getMeasuredHeight() / 2;

				// 边线过长时按较短边缩短
				int min = Math.min(getMeasuredWidth(), getMeasuredHeight());

				// The corner arms must fit in half the shorter side. For example, density 2 gives
				// stroke 3.2 and length 12. With min 30, 15 < 18.4, so the length becomes 15 - 6.4
				// = 8.6. The shortened value is kept in _lineLength; the set length stays in _setLineLength.
				_lineLength = _setLineLength;

				if (min / 2 < _lineLength + _strokewidth * 2) 
				{
					_lineLength = min / 2 - _strokewidth * 2;
				}

				// A zero or negative arm, e.g. min 12 with stroke 3.2 giving 6 - 6.4 = -0.4, also
				// leaves the path unchanged rather than cleared.
				if (0 < _lineLength) 
				{
					if (_path != null) 
					{
						// 左上角
						_path.reset();

						// Each corner is an open subpath: move to one arm end, line to the corner
						// point inset by half the stroke so the whole stroke stays inside the
						// view, then line to the other arm end.
						_path.moveTo(_strokewidth / 2, _lineLength);

						_path.lineTo(_strokewidth / 2, _strokewidth / 2);

						_path.lineTo(_lineLength, _strokewidth / 2);

						// 右上角
						_path.moveTo(getMeasuredWidth() - _lineLength,
								_strokewidth / 2);

						_path.lineTo(getMeasuredWidth() - _strokewidth / 2,
								_strokewidth / 2);

						_path.lineTo(getMeasuredWidth() - _strokewidth / 2,
								_lineLength);

						// 右下角
						_path.moveTo(getMeasuredWidth() - _strokewidth / 2,
								getMeasuredHeight() - _lineLength);

						_path.lineTo(getMeasuredWidth() - _strokewidth / 2,
								getMeasuredHeight() - _strokewidth / 2);

						_path.lineTo(getMeasuredWidth() - _lineLength,
								getMeasuredHeight() - _strokewidth / 2);

						// 左下角
						_path.moveTo(_lineLength, getMeasuredHeight()
								- _strokewidth / 2);

						_path.lineTo(_strokewidth / 2, getMeasuredHeight()
								- _strokewidth / 2);

						_path.lineTo(_strokewidth / 2, getMeasuredHeight()
								- _lineLength);

						// 中间一横线
						_path.moveTo(_strokewidth / 2, _radiuY);

						_path.lineTo(getMeasuredWidth() - _strokewidth / 2,
								_radiuY);
					}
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

	/**
	 *@annotation 设置边线长
	 *@param lineLength
	 */
	public void setLineLength(float lineLength) 
	{
		_setLineLength = lineLength;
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
	 *@annotation 设置画笔颜色
	 *@param iColor
	 */
	public void setColor(int iColor) 
	{
		if (_paint != null)
		{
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

			if (_paint != null && _path != null) 
			{
				canvas.drawPath(_path, _paint);
			}
		} 
		catch (Exception e) 
		{
		} 
		catch (Throwable e) {
			throw e;
		}
	}
}
