/*
 * TextView that first draws its text normally, then draws a 3 px light gray line along its bottom
 * edge, one pixel above the bottom, from the left edge to the right.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * userFor：节点List底部水平背景线
 */
public class LWorkFlowViewNodeViewTextView extends TextView 
{
	//上下文
	private Context _context = null;
	//画笔
	private Paint _paint = null;
	
	public LWorkFlowViewNodeViewTextView(Context context)
	{
		super(context);
		_context = context;
		_paint = new Paint();
		if(null != _paint)
		{
			_paint.setAntiAlias(true);
			_paint.setStrokeWidth(3);
			_paint.setColor(Color.parseColor("#d4d4d4"));
		}
	}
	
	protected void onDraw(Canvas canvas)
	{
		try
		{
			super.onDraw(canvas);
			if(null == canvas)return;
			// Drawn after super.onDraw, so the line lies over the text.
			if(null != _paint)canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1, _paint);
		}
		catch (Exception e) {} 
	}

}
