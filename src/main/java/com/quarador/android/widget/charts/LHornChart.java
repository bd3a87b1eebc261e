/*
 * Draws a closed outline from a Path plus two arcs opening to the right, all sized from the
 * measured view. init builds one density-scaled stroke paint. onMeasure recomputes the path and
 * both arc rectangles through initPaint, and onDraw strokes all three shapes with that paint.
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
 * @类名
 * @功能 画喇叭
 */
public class LHornChart extends View{
	
	private Context 		_context 		= null;
	private float 			_density 		= 1;
	private Paint 			_paint 			= null;
	private Path 			_path 			= null;
	private RectF 			_rect 			= null;
	private RectF 			_rect1 			= null;
	/**
	 * Stroke width in pixels, also used to inset the geometry by half a stroke so lines are not
	 * clipped at the view edges.
	 */
	private float 			_strokewidth 	= 0;
	private float 			_radiuX 		= 0;
	private float 			_radiuY 		= 0;
	
	public LHornChart(Context context) {
		super(context);
		_context = context;
		init();
	}
	private void init(){
		try{
			_density = FrameworkManager.getInstance().getDensity();
			_strokewidth = 2 * _density;
			_paint = new Paint();
			if(_paint != null){
				_paint.setAntiAlias(true);
				_paint.setStyle(Paint.Style.STROKE);
				_paint.setStrokeWidth(_strokewidth);
				_paint.setColor(Color.parseColor("#ffef01"));
			}
			_path = new Path();
			_rect = new RectF();
			_rect1 = new RectF();
		}catch(Exception ex){
		}
	}
	/**
	 * All coordinates come from getMeasuredWidth and getMeasuredHeight, so this only gives valid
	 * geometry when called from onMeasure.
	 */
	private void initPaint(){
		try{
			_radiuX = getMeasuredWidth() / 2;
			_radiuY = getMeasuredHeight() / 2;
			if(_path != null){
				_path.reset();
				_path.moveTo(_radiuX - _strokewidth / 2, _radiuY);//基准
				_path.lineTo(_radiuX - _strokewidth / 2, 0);
				// getMeasuredHeight() / 6 is integer division, so a 64 px height gives 10, 20 and
				// 40 rather than exact sixths.
				_path.lineTo(getMeasuredHeight() / 6, getMeasuredHeight() / 6 * 2);
				_path.lineTo(_strokewidth / 2, getMeasuredHeight() / 6 * 2);
				_path.lineTo(_strokewidth / 2, getMeasuredHeight() / 6 * 4);
				_path.lineTo(getMeasuredHeight() / 6, getMeasuredHeight() / 6 * 4);
				_path.lineTo(_radiuX - _strokewidth / 2, getMeasuredHeight());
				_path.close();
			}
			if(_rect != null){
				_rect.set(_strokewidth / 2, _strokewidth / 2, getMeasuredWidth() - _strokewidth / 2, getMeasuredHeight() - _strokewidth / 2);
			}
			if(_rect1 != null){
				// The inner oval is inset by a quarter of the width and height on each side, so
				// its arc lies halfway between the center and the outer arc.
				_rect1.set(_strokewidth / 2 + getMeasuredWidth() / 4, _strokewidth / 2 + getMeasuredHeight() / 4, 
						getMeasuredWidth() / 4 * 3 - _strokewidth / 2, getMeasuredHeight() / 4 * 3 - _strokewidth / 2);
			}
		}catch(Exception ex){
		}
	}
	/**
	 * @功能 设置线条的宽度
	 * @param width
	 * @return void
	 */
	public void setStrokeWidth(float width){
		// Width is in dp. The paint gets the new width at once, but the half-stroke insets only
		// change at the next measure.
		_strokewidth = width * _density;
		if(_paint != null){
			_paint.setStrokeWidth(width * _density);
		}
	}
	/**
	 * @功能 设置颜色
	 * @param color
	 * @return void
	 */
	public void setColor(int color){
		if(_paint != null){
			_paint.setColor(color);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initPaint();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		try{
			super.onDraw(canvas);
			if(_paint != null && _path != null){
				canvas.drawPath(_path, _paint);
				if(_rect != null && _rect1 != null){
					// Angle 0 is the right side, so the arcs sweep from -50 to 50 degrees and from
					// -40 to 40 degrees, centered on the right.
					canvas.drawArc(_rect, -50, 100, false, _paint);
					canvas.drawArc(_rect1, -40, 80, false, _paint);
				}
			}
		}catch(Exception ex){
		}
	}
}
