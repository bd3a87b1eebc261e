/*
 * A vertical LinearLayout that can draw a line along any of its four edges, and that, while
 * measuring, rewrites the border flags of its ILBorderView children so stacked rows share one
 * divider instead of two. Each such child loses all its borders, then every row after the first
 * gets a top line, and the last row gets a bottom line when the height is fixed. The four flags
 * are only read in onDraw, so flag changes show on the next redraw.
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

/**
 * 自定义表格控件，可设置边框
 * 
 */
public class LTableView extends LinearLayout implements ILBorderView
{
  private Context _context = null;
  /**
   * Default border colour; init copies it into _paint.
   */
  private int _borderColor = Color.parseColor("#bfbfbf");
  private boolean _isShowBorderLeft = true;
  private boolean _isShowBorderTop = true;
  private boolean _isShowBorderRight = true;
  private boolean _isShowBorderBottom = true;
  /**
   * Created in init; onDraw draws no border while it is null, e.g. after OnDestroy or if init
   * threw.
   */
  private Paint _paint = null;

  /**
   * Drops the paint and context; after this onDraw still runs but draws no borders.
   */
  public void OnDestroy()
  {
    _paint = null;
    _context = null;
  }

  public void setBorderColor(int color)
  {
    _borderColor = color;
  }

  public LTableView(Context context)
  {
    super(context);
    _context = context;
    init();
  }

  public LTableView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    _context = context;
    init();
  }

  public LTableView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    _context = context;
    init();
  }

  /**
   * Sets up the border paint and stacks children top to bottom; setWillNotDraw(false) is needed
   * because a LinearLayout without a background otherwise skips onDraw, and no borders would
   * appear.
   */
  private void init()
  {
    try
    {
      _paint = new Paint();
      if (_paint != null)
      {
        _paint.setAntiAlias(true);
        _paint.setColor(_borderColor);
      }
      setGravity(android.view.Gravity.TOP | android.view.Gravity.LEFT);
      setPadding(0, 0, 0, 0);
      setOrientation(LinearLayout.VERTICAL);
      setWillNotDraw(false);
    }
    catch (Exception ex)
    {
      if (Global.getInstance().isDebugger())
        Log.e("quaradorError", this.getClass().getName());
    }
    finally
    {
    }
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
      // Left and top lines sit at 0, while right and bottom lines use width-1 and height-1 so they
      // fall inside the view: a 200x50 view gets its right line at x=199 and its bottom line at
      // y=49.
      if (_paint != null)
      {
        if (_isShowBorderLeft)
          canvas.drawLine(0, 0, 0, getHeight(), _paint);
        if (_isShowBorderTop)
          canvas.drawLine(0, 0, getWidth(), 0, _paint);
        if (_isShowBorderRight)
          canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), _paint);
        if (_isShowBorderBottom)
          canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, _paint);
      }
    }
    catch (Exception ex)
    {
      if (Global.getInstance().isDebugger())
        Log.e("quaradorError", this.getClass().getName());
    }
    finally
    {
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    try
    {
      // super measures the children first; the loop below only changes flags read by onDraw, so it
      // does not alter any size.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int i = 0;
      for (i = 0; i < this.getChildCount(); i++)
      {
        View view = this.getChildAt(i);
        if (view instanceof ILBorderView)
        {
          ((ILBorderView) view).setShowBorderLeft(false);
          ((ILBorderView) view).setShowBorderTop(false);
          ((ILBorderView) view).setShowBorderRight(false);
          ((ILBorderView) view).setShowBorderBottom(false);
          // Each row after the first draws its own top edge as the divider from the row above.
          // With three rows, the first has no lines and the second and third draw only a top line,
          // so no edge is drawn twice.
          if (i > 0)
          {
            ((ILBorderView) view).setShowBorderTop(true);
          }
        }
      }
      // The last row gets a bottom line only when the table height is exact; with no children,
      // getChildAt(-1) returns null, instanceof is false, and nothing changes.
      if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
      {
        View view = this.getChildAt(getChildCount() - 1);
        if (view instanceof ILBorderView)
        {
          ((ILBorderView) view).setShowBorderBottom(true);
        }
      }
    }
    catch (Exception ex)
    {
      if (Global.getInstance().isDebugger())
        Log.e("quaradorError", this.getClass().getName());
    }
    finally
    {
    }
  }
}
