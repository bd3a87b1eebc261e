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
 *     类        名:LProgressView.java<br>
 *     包        名:com.quarador.android.widget.charts<br>
 *     功        能:可设置前景色、背景色、进度的百分比、自定义各角的圆角弧度 <br>
 *     使用方法  ：外部使用setProgress（int per）方法即可，背景颜色通过setBackgroundColor(int)设置
 */
public class LProgressView extends View 
{
	private Context _context = null;

	private float _density = 1;

	private Paint _paint = null;

	private Path _path = null;

	private float _strokeWidth = 0;

	private int _backColor = 0;

	private int _color = 0;

	private RectF _rect = null;

	private float _radiusLeftTop = 0;
	private float _radiusTopRight = 0;
	private float _radiusRightBottom = 0;
	private float _radiusLeftBottom = 0;

	private int _progress = 0; // 进度数

	public LProgressView(Context context) 
	{
		super(context);

		init();
	}

	/**
	 * Sets up defaults. The view's own background is made transparent, so only the rounded paths
	 * drawn in onDraw are visible.
	 */
	private void init() 
	{
		try 
		{
			// Calls the superclass directly, because the overridden setBackgroundColor below only
			// stores the track color and would not clear the view background.
			super.setBackgroundColor(Color.TRANSPARENT);

			_backColor = Color.rgb(248, 248, 248);

			_color = Color.rgb(107, 207, 83);

			// Density converts the dp values given to the radius setters, and the stroke width,
			// into pixels.
			_density= FrameworkManager.getInstance().getDensity();

			_strokeWidth = _density * 1;

			_paint = new Paint();

			if (_paint != null) 
			{
				_paint.setAntiAlias(true);

				_paint.setStyle(Paint.Style.FILL);
			}

			_rect = new RectF();

			_path = new Path();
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
			if (_paint != null) 
			{
				_paint.setStrokeWidth(_strokeWidth);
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
	 *@annotation 设置前景色
	 *@param color
	 */
	public void setColor(int color) 
	{
		_color = color;
	}

	/**
	 * Does not change the View background. It stores the color of the rounded track drawn under
	 * the progress bar, which shows from the next redraw.
	 */
	@Override
	public void setBackgroundColor(int color) 
	{
		_backColor = color;
	}

	/**
	 * 
	 *     简        述:进度百分比 <br>
	 *     备        注:<br>
	 *     参        数:@param progress<br>
	 *     返        回:void  <br>
	 */
	public void setProgress(int progress) 
	{
		// Progress is a percentage of the view width. It is used as given, and a redraw is
		// requested only when the value changes.
		if (_progress != progress) 
		{
			_progress = progress;

			invalidate();
		}
	}

	/**
	 * 
	 *     简        述:设置圆角弧度 <br>
	 *     备        注:<br>
	 *     参        数:@param radius<br>
	 *     返        回:void  <br>
	 */
	public void setFilletRadius(float radius) 
	{
		// The radius is given in dp and scaled by density. Nothing is invalidated here, so the new
		// corners appear on the next draw.
		_radiusLeftTop = _density * radius;
		_radiusTopRight = _density * radius;
		_radiusRightBottom = _density * radius;
		_radiusLeftBottom = _density * radius;
	}
	
	/**
	 * 
	 *     简        述:分别设置圆角弧度 <br>
	 *     备        注:<br>
	 *     参        数:@param radiusLeftTop 左上角：<br>
	 *     				@param radiusTopRight 右上角：<br>
	 *     				@param radiusRightBottom 右下角：<br>
	 *     				@param radiusLeftBottom 左下角：<br>
	 *     返        回:void  <br>
	 */
	public void setFilletRadius(float radiusLeftTop, float radiusTopRight
			, float radiusRightBottom, float radiusLeftBottom)
	{
		_radiusLeftTop = _density * radiusLeftTop;
		_radiusTopRight = _density * radiusTopRight;
		_radiusRightBottom = _density * radiusRightBottom;
		_radiusLeftBottom = _density * radiusLeftBottom;
	}
	
	/**
	 * 
	 *     简        述:设置左上角圆角弧度 <br>
	 *     备        注:<br>
	 *     参        数:@param radius<br>
	 *     返        回:void  <br>
	 */
	public void setFilletRadiusLeftTop(float radius) 
	{
		_radiusLeftTop = _density * radius;
	}

	/**
	 * 
	 *     简        述:设置右上角圆角弧度 <br>
	 *     备        注:<br>
	 *     参        数:@param radius<br>
	 *     返        回:void  <br>
	 */
	public void setFilletRadiusTopRight(float radius) 
	{
		_radiusTopRight = _density * radius;
	}

	/**
	 * 
	 *     简        述:设置右下角圆角弧度 <br>
	 *     备        注:<br>
	 *     参        数:@param radius<br>
	 *     返        回:void  <br>
	 */
	public void setFilletRadiusRightBottom(float radius) 
	{
		_radiusRightBottom = _density * radius;
	}

	/**
	 * 
	 *     简        述:设置左下角圆角弧度 <br>
	 *     备        注:<br>
	 *     参        数:@param radius<br>
	 *     返        回:void  <br>
	 */
	public void setFilletRadiusLeftBottom(float radius) 
	{
		_radiusLeftBottom = _density * radius;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Stroke width is reapplied to the paint on every measure pass.
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		try 
		{
			super.onDraw(canvas);

			if (_rect != null) 
			{
				// 背景颜色
				if (_backColor != 0) 
				{
					// 背景区域
					_rect.set(_strokeWidth / 2, _strokeWidth / 2,
							getWidth() - _strokeWidth / 2, getHeight()
									- _strokeWidth / 2);

					if (_path != null) 
					{
						_path.reset();

						// Radii come in x,y pairs per corner, in the order top-left, top-right,
						// bottom-right, bottom-left.
						_path.addRoundRect(_rect, new float[] { _radiusLeftTop,
								_radiusLeftTop, _radiusTopRight, _radiusTopRight,
								_radiusRightBottom, _radiusRightBottom,
								_radiusLeftBottom, _radiusLeftBottom },
								Path.Direction.CW);

						if (_paint != null) 
						{
							_paint.setColor(_backColor);

							canvas.drawPath(_path, _paint);
						}
					}
				}

				// The right edge uses integer math. For example, progress 45 on width 301 gives
				// 13545 / 100 = 135. Unlike the track, this edge is not inset by half the stroke.
				_rect.set(_strokeWidth / 2, _strokeWidth / 2, (_progress * this.getWidth()) / 100, getHeight() - _strokeWidth / 2);

				if (_path != null) 
				{
					_path.reset();

					// The same corner radii as the track are used, so a short bar is rounded on
					// both ends.
					_path.addRoundRect(_rect, new float[] { _radiusLeftTop,
							_radiusLeftTop, _radiusTopRight, _radiusTopRight,
							_radiusRightBottom, _radiusRightBottom,
							_radiusLeftBottom, _radiusLeftBottom }, Path.Direction.CW);

					if (_paint != null) 
					{
						_paint.setColor(_color);

						canvas.drawPath(_path, _paint);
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

}
