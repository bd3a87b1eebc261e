/*
 * A horizontal LinearLayout that draws lines on its own edges with one Paint, each edge switched
 * on or off through the ILBorderView setters. On every measure it turns off all four borders of
 * each child that implements ILBorderView and then turns the left border back on for every such
 * child after the first. Between neighboring cells, only the later cell's left line is then
 * enabled.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.Global;

public class LTableRowView extends LinearLayout implements ILBorderView
{
	private Context 	_context = null;
	/**
	 * Parsed once in init; later changes to this field do not reach the Paint.
	 */
	private String 		_borderColor = "#bfbfbf";
	
	private boolean		_isShowBorderLeft = true;
	private boolean		_isShowBorderTop = true;
	private boolean		_isShowBorderRight = true;
	private boolean		_isShowBorderBottom = true;
	
	private Paint 		_paint = null;
	
	public LTableRowView(Context context)
	{
		super(context);
		_context = context;
		init();
	}

	public LTableRowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_context = context;
		init();
	}
	
	public LTableRowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		_context = context;
		init();
	}
	
	public void OnDestroy()
	{
		_paint = null;
		_context = null;
	}
	
	private void init()
	{
		_paint = new Paint();
		if(_paint != null)
		{
			_paint.setAntiAlias(true);
			_paint.setColor(Color.parseColor(_borderColor));
		}
		setPadding(0, 0, 0, 0);
		setOrientation(LinearLayout.HORIZONTAL);
		// LinearLayout normally skips onDraw when it has no background; clearing this flag lets
		// the borders draw.
		setWillNotDraw(false);
	}
	
	@Override
	public void setShowBorderLeft(boolean isshow) 
	{
		_isShowBorderLeft = isshow;
	}

	@Override
	public void setShowBorderTop(boolean isshow) 
	{
		_isShowBorderTop = isshow;
	}

	@Override
	public void setShowBorderRight(boolean isshow) 
	{
		_isShowBorderRight = isshow;
	}

	@Override
	public void setShowBorderBottom(boolean isshow) 
	{
		_isShowBorderBottom = isshow;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		try
		{
			super.onDraw(canvas);
			if(_paint != null)
			{
				if(_isShowBorderLeft) canvas.drawLine(0, 0, 0, getHeight(), _paint);
				if(_isShowBorderTop) canvas.drawLine(0, 0, getWidth(), 0, _paint);
				// The right and bottom lines sit at width - 1 and height - 1 so they stay inside
				// the bounds; for example, a width of 100 draws at x = 99.
				if(_isShowBorderRight) canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), _paint);
				
				if(_isShowBorderBottom) canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, _paint);
			}
		}catch(Exception ex)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", getClass().getName()); 
			}
		}finally
		{
		}
	}

	/**
	 * This runs on every measure, so border settings made on the children by other code are
	 * overwritten here.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int i = 0, c = getChildCount();
			for ( ; i < c; i++) 
			{
				View v = getChildAt(i);
				if(v != null && v instanceof ILBorderView)
				{
					((ILBorderView)v).setShowBorderLeft(false); 
					((ILBorderView)v).setShowBorderTop(false); 
					((ILBorderView)v).setShowBorderRight(false); 
					((ILBorderView)v).setShowBorderBottom(false); 

					if(i > 0)
					{
						((ILBorderView)v).setShowBorderLeft(true);
					}
				}
			}
		}catch(Exception ex)
		{
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", getClass().getName()); 
			}
		}finally
		{
		}
	}
}
