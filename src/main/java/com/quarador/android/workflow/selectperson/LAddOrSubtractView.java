/*
 * Draws a plus or minus button: a stroked rounded rectangle inside the padding, a horizontal line
 * across the middle, and a vertical line as well when in add state. Each setter stores one drawing
 * parameter, and most of them also request a redraw. onDraw builds a new Paint from the current
 * fields on every pass. Corner radius and line gap both start at 2dp, converted to pixels with
 * Util.dip2px when the view is constructed.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quarador.android.util.Util;

/**
 * 添加或者去掉按钮
 */
public class LAddOrSubtractView extends View
{
	private Context mContext = null;

	private int cornerRadius;
	private int lineSpace;
	
	/** 画笔笔触宽度 */
	private float strokeWidth = 1;
	
	private int paintColor = Color.parseColor("#47A9F3");

	/** 是否为加号 */
	private boolean isAdd  = false;
	
	public LAddOrSubtractView(Context context)
	{
		this(context, null);
	}
	
	public LAddOrSubtractView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		
		// Both defaults are converted once here, so the setters take pixel values, not dp.
		cornerRadius = Util.dip2px(mContext, 2);
		lineSpace = Util.dip2px(mContext, 2);
	}
	
	/**
	 * 设置线条中心空隙
	 */
	public void setLineSpace(int lineSpace)
	{
		// Unlike the other setters this does not call invalidate, so a new gap shows only when
		// something else triggers the next redraw.
		this.lineSpace = lineSpace;
	}
	
	/**
	 * 设置圆角半径 默认为2dp
	 */
	public void setCornerRadius(int cornerRadius)
	{
		this.cornerRadius = cornerRadius;
		this.invalidate();
	}
	
	/**
	 * 设置状态是+号还是-号
	 */
	public void setAdd(boolean isAdd)
	{
		this.isAdd = isAdd;
		this.invalidate();
	}
	
	/**
	 * 设置画笔颜色
	 */
	public void setPaintColor(int paintColor)
	{
		this.paintColor = paintColor;
		this.invalidate();
	}
	
	/**
	 * 设置笔触宽度
	 */
	public void setStrokeWidth(float strokeWidth)
	{
		this.strokeWidth = strokeWidth;
		this.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint paint = new Paint();
		
		paint.setColor(paintColor);
		
		// A zero or negative width is replaced with 3 and written back to the field, so every
		// later draw also uses 3.
		if(strokeWidth <= 0)
		{
			strokeWidth = 3;
		}
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);//空心样式
		paint.setAntiAlias(true);
		
		final int paddingLeft = this.getPaddingLeft();
		final int paddingRight = this.getPaddingRight();
		final int paddingTop = this.getPaddingTop();
		final int paddingBottom = this.getPaddingBottom();
		
		final int width = this.getWidth();
		final int height = this.getHeight();

		paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        RectF rect = new RectF(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);	//绘制圆角矩形
         
        // Inset by lineSpace from the padded edges; with width and height 40, padding 4 and
        // lineSpace 4 the line runs from x 8 to x 32 at y 20.
        canvas.drawLine(paddingLeft + lineSpace, height / 2, width - paddingRight - lineSpace, height / 2, paint);		//绘制内部直线
        
        if(isAdd)
        {
	        // The vertical stroke sits at width / 2, which is integer division, so an odd width
	        // puts it half a pixel left of centre.
	        canvas.drawLine(width / 2, paddingTop + lineSpace, width / 2, height - paddingBottom - lineSpace, paint);		//绘制内部竖线
        }
	}

	
}
