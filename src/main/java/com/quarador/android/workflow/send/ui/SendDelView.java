/*
 * Draws a stroked cross centred in a plain view, used as a delete mark; the colour and stroke
 * width can be changed at run time, and each change requests a redraw.
 */
package com.quarador.android.workflow.send.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 人员可选择列表的项目删除按钮
 */
public class SendDelView extends View
{

	private Paint paint;// 画笔
	private int paintColor;// 画笔的颜色
	private float strokeWidth = 3.0f;// 画笔的宽度

	public SendDelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paintColor = Color.parseColor("#AA000000");
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);// 设置空心
		paint.setAntiAlias(true);// 消除锯齿
	}

	public SendDelView(Context context)
	{
		this(context, null);
	}

	public void setPaintColor(int color)
	{
		paintColor = color;
		invalidate();
	}

	public void setStrokeWidth(float width)
	{
		strokeWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		paint.setColor(paintColor);// 设置画笔
		// A non-positive width is replaced by 3 and stored, so later draws keep 3 until
		// setStrokeWidth is called again.
		if (strokeWidth <= 0)
		{
			strokeWidth = 3.0f;
		}
		paint.setStrokeWidth(strokeWidth);// 宽度不合法时使用3
		// 以中心点的位置绘制图形
		int centreX = this.getWidth() / 2;
		int centreY = this.getWidth() / 2;

		// 绘制×号
		// 以中心到边缘减去8的距离为斜边
		int radius = this.getWidth() / 2 - 8;
		double distance = Math.sqrt(2) / 2 * radius; // 直角三角形直角边
		// Both centre coordinates come from the width. Example: width 40 gives radius 12 and an
		// offset of about 8.49, so this line runs from about (11.5, 11.5) to (28.5, 28.5) and the
		// next one crosses it.
		canvas.drawLine(centreX - (float) distance, centreY - (float) distance, centreX + (float) distance, centreY + (float) distance, paint);
		canvas.drawLine(centreX - (float) distance, centreY + (float) distance, centreX + (float) distance, centreY - (float) distance, paint);
	}
}
