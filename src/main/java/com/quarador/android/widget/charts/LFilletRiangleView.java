/*
 * Draws a filled triangle whose three corners are circular arcs of a density-scaled fillet radius.
 * On each measure, initPaint places the top arc centre, then rotates that centre about the view
 * centre by 240° and 120° to get the other two. Consecutive arcs are joined by the straight lines
 * that Path.arcTo inserts, and those lines form the sides. The setters change only fields or the
 * paint. setFilletRadius reaches the path only after the next measure. setRotate is applied in
 * onDraw as a canvas rotation about the view centre.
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

//类名:LFilletRiangleView
//功能:圆角三角形
public class LFilletRiangleView extends View
{

	private Context	_context	   = null;
	private float	_density	   = 1.0f;
	private Paint	_paint		   = null;
	private Path	_path		   = null;
	private float	_filletRadius  = 0f;
	private float	_rotate		   = 0f;

	public LFilletRiangleView(Context context)
	{
		super(context);
		this._context = context;
		init();
	}

	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			_paint = new Paint();
			if(_paint != null)
			{
				_paint.setAntiAlias(true);
				_paint.setStyle(Paint.Style.FILL);
				_paint.setStrokeWidth(1);
				_paint.setColor(Color.BLUE);
			}
			_path = new Path();
			// At density 1 this is 8 px, and it is also used in topY as a margin of two radii from
			// the top.
			_filletRadius = 8f * _density;
		}
		catch(Exception e)
		{
		}
		finally
		{

		}
	}

	/** 根据测量尺寸生成绘制路径 */
	private void initPaint()
	{
		try
		{
			int sum = Math.min(getMeasuredHeight(), getMeasuredWidth());
			sum = sum / 2;
			if(_path == null)
			{
				return;
			}
			// Width and height are divided as integers before the cast, so odd sizes truncate.
			float centerX = (float)(getMeasuredWidth() / 2);
			float centerY = (float)(getMeasuredHeight() / 2);
			//顶部圆角的圆心纵坐标
			float topY = centerY - sum + _filletRadius * 2;
			//顺时针方向
			float A1 = (float)(centerX - Math.pow(3, 0.5) / 2 * _filletRadius);
			// (A1, A2) is the point at 210° on the top arc's circle, since cos 210° = −√3/2 and
			// sin 210° = −1/2. The path therefore starts exactly where the first arc begins.
			float A2 = topY - _filletRadius / 2;
			_path.reset();
			_path.moveTo(A1, A2);

			RectF rect = new RectF();
			rect.left = centerX - _filletRadius;
			rect.top = topY - _filletRadius;
			rect.right = rect.left + _filletRadius * 2;
			rect.bottom = rect.top + _filletRadius * 2;
			// The 120° sweep from 210° to 330° covers the top corner, leaving the arc heading down
			// the right side.
			_path.arcTo(rect, 210, 120);

			//顶部圆心绕中心旋转得到其余两个圆角的圆心
			float offsetX = centerX - centerX;
			// offsetX is always zero, so each rotation reduces to Qx = sin θ·offsetY + centerX and
			// Qy = cos θ·offsetY + centerY.
			float offsetY = topY - centerY;

			double radians = Math.toRadians(240);
			// Example: a 100×100 view at density 1 gives sum 50, topY 16 and offsetY −34. Rotating
			// by 240° puts this centre at about (79.4, 67), the lower right.
			float Qx = (float)(Math.cos(radians) * offsetX + Math.sin(radians) * offsetY + centerX);
			float Qy = (float)(Math.sin(radians) * -offsetX + Math.cos(radians) * offsetY + centerY);
			rect.left = Qx - _filletRadius;
			rect.top = Qy - _filletRadius;
			rect.right = Qx + _filletRadius;
			rect.bottom = Qy + _filletRadius;
			// arcTo draws the straight right side first, then sweeps from 330° to 450° (90°)
			// around the lower-right corner.
			_path.arcTo(rect, 330, 120);

			radians = Math.toRadians(120);
			// With the same example, the 120° rotation gives about (20.6, 67), the lower-left
			// centre.
			Qx = (float)(Math.cos(radians) * offsetX + Math.sin(radians) * offsetY + centerX);
			Qy = (float)(Math.sin(radians) * -offsetX + Math.cos(radians) * offsetY + centerY);
			rect.left = Qx - _filletRadius;
			rect.top = Qy - _filletRadius;
			rect.right = Qx + _filletRadius;
			rect.bottom = Qy + _filletRadius;
			// The sweep from 450° to 570° (210°) ends where the first arc started, so close() adds
			// only a negligible segment.
			_path.arcTo(rect, 450, 120);

			_path.close();
		}
		catch(Exception e)
		{
		}
		finally
		{

		}
	}

	public void setFilletRadius(float filletRadius)
	{
		this._filletRadius = filletRadius * this._density;
	}

	public void setRotate(float degrees)
	{
		this._rotate = degrees;
	}

	public void setStrokeWidth(float width)
	{
		if(_paint != null)
		{
			_paint.setStrokeWidth(width * _density);
		}
	}

	public void setPaintColor(int color)
	{
		if(_paint != null)
		{
			_paint.setColor(color);
		}
	}

	public void setPaintStyle(Paint.Style style)
	{
		if(_paint != null)
		{
			_paint.setStyle(style);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			super.onDraw(canvas);
			// The rotation pivots on the laid-out size, while the path was built from the measured
			// size.
			canvas.rotate(_rotate, getWidth() / 2, getHeight() / 2);
			if(_paint != null && _path != null)
			{
				canvas.drawPath(_path, _paint);
			}
		}
		catch(Exception e)
		{
		}
		finally
		{

		}
	}
}
