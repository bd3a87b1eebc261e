/*
 * Draws a round check box: a stroked circle sized from the padded width, plus a two-segment check
 * mark when checked. Each setter stores its value and then invalidates so onDraw repaints with a
 * fresh Paint.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 勾选或未勾选按钮
 */
public class LHookView extends View
{

	/** 画笔笔触宽度 */
	private float strokeWidth = 3;
	
	private int paintColor = Color.parseColor("#737373");

	/** 是否勾选 */
	private boolean isCheck  = false;
	
	public LHookView(Context context)
	{
		super(context);
	}
	public LHookView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public LHookView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void setCheck(boolean isCheck)
	{
		this.isCheck = isCheck;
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
		
		final int paddingLeft = this.getPaddingLeft();
		final int paddingRight = this.getPaddingRight();
		final int paddingTop = this.getPaddingTop();
		final int paddingBottom = this.getPaddingBottom();
		
		Paint paint = new Paint();
		paint.setColor(paintColor);
		// A zero or negative width falls back to 3 and is stored back into the field.
		if(strokeWidth <= 0)
		{
			strokeWidth = 3;
		}
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);//空心样式
		paint.setAntiAlias(true);
		
		
		// The radius is taken from the width alone, so height is ignored and a short view clips
		// the circle; integer halving drops an odd pixel.
		int  radius =  (this.getWidth() - paddingLeft - paddingRight) / 2;		//得到半径
		// A fifth of the radius, used to shift the check mark left so it sits visually centred; a
		// radius of 20 gives 4.
		int jianjv = radius / 5;//勾线偏移量
		canvas.drawArc(    new RectF(paddingLeft, paddingTop, paddingLeft + radius * 2, paddingTop + radius * 2), 0 , 360, false, paint);//画圆
        if(isCheck)
        {
			// With padding 0 and radius 20, the short stroke runs from (6,20) to (16,30) and the
			// long stroke below runs from (16,30) up to (32,10).
			canvas.drawLine(paddingLeft + radius/2-jianjv,  radius + paddingTop, paddingLeft+radius-jianjv ,  radius/2 + radius + paddingTop ,paint);//画线
			canvas.drawLine( paddingLeft+ radius-jianjv,  radius/2 + radius + paddingTop, paddingLeft + radius*2-jianjv-jianjv,  paddingTop+radius/2 ,paint);//画线
        }
	}


}
