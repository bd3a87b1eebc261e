/*
 * A horizontal row made of a fixed-width title TextView, a divider image and a body TextView that
 * fills the remaining width; the body text is the value read and written by getValue and setValue.
 * init builds the three children once, in that order, during construction, and every setter checks
 * that its child exists, so calls after OnDestroy or a failed init do nothing. Like LTableView it
 * draws optional edge lines in onDraw from four flags, which an enclosing LTableView rewrites when
 * it measures. getMD and getType return null and 0, and setMD ignores its argument.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;

/**
 * 横排说明+填写的控件
 * 
 */
public class LTextView extends LinearLayout implements ILView, ILBorderView
{
  private Context _context = null;
  private TextView _title_tv = null;
  private ImageView _split_border = null;
  private TextView _body_tv = null;
  /**
   * Hex string parsed once in init for the border paint.
   */
  private String _borderColor = "#bfbfbf";
  private boolean _isShowBorderLeft = true;
  private boolean _isShowBorderTop = true;
  private boolean _isShowBorderRight = true;
  private boolean _isShowBorderBottom = true;
  /**
   * Title width in pixels; the default of 129 is used as is, while setTitleWidth scales its
   * argument by _density.
   */
  private int _titleWidth = 129;
  /**
   * Screen density from FrameworkManager, used to turn layout sizes into pixels.
   */
  private float _density = 1f;
  private Paint _paint = null;

  /**
   * Clears every child reference; afterwards the setters do nothing and getValue returns null.
   */
  public void OnDestroy()
  {
    _paint = null;
    _split_border = null;
    _body_tv = null;
    _title_tv = null;
    _borderColor = null;
    _context = null;
  }

  /**
   * Returns the body text, or null once the body view is gone.
   */
  public String getValue()
  {
    if (_body_tv != null)
    {
      return _body_tv.getText().toString();
    }
    return null;
  }

  public void setValue(String txt)
  {
    if (_body_tv != null)
    {
      _body_tv.setText(txt);
    }
  }

  public void setBodyTextSize(float sz)
  {
    if (_body_tv != null)
    {
      _body_tv.setTextSize(sz);
    }
  }

  public void setTypeface(Typeface t)
  {
    if (_title_tv != null)
    {
      _title_tv.setTypeface(t);
    }
    if (_body_tv != null)
    {
      _body_tv.setTypeface(t);
    }
  }

  public void setBodyTextColor(int color)
  {
    if (_body_tv != null)
      _body_tv.setTextColor(color);
  }

  public String getMD()
  {
    return null;
  }

  public void setMD(String txt)
  {
  }

  public int getType()
  {
    return 0;
  }

  public LTextView(Context context)
  {
    super(context);
    _context = context;
    init();
  }

  public LTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    _context = context;
    init();
  }

  public LTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    _context = context;
    init();
  }

  public void setTitle(String txt)
  {
    if (_title_tv != null)
      _title_tv.setText(txt);
  }

  public void setTitleGravity(int gravity)
  {
    if (_title_tv != null)
      _title_tv.setGravity(gravity);
  }

  public void setTitleTypeface(Typeface t)
  {
    if (_title_tv != null)
      _title_tv.setTypeface(t);
  }

  public void setTitleTextSize(float sz)
  {
    if (_title_tv != null)
      _title_tv.setTextSize(sz);
  }

  public void setBodyGravity(int gravity)
  {
    if (_body_tv != null)
      _body_tv.setGravity(gravity);
  }

  /**
   * Shows or hides the title and divider together; with View.GONE both drop out and the weighted
   * body takes the whole row.
   */
  public void setTitleVisible(int visibility)
  {
    if (_title_tv != null)
      _title_tv.setVisibility(visibility);
    if (_split_border != null)
      this._split_border.setVisibility(visibility);
  }

  /**
   * The width is scaled by density, so on a 2.0 screen setTitleWidth(100) gives a 200 px title.
   * The new params replace those from init, with margins of 1 raw pixel where init used
   * density-scaled ones.
   */
  public void setTitleWidth(int width)
  {
    try
    {
      _titleWidth = (int) ((float) width * _density);
      if (_title_tv != null)
      {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_titleWidth, LayoutParams.MATCH_PARENT);
        params.setMargins(1, 1, 0, 1);
        _title_tv.setLayoutParams(params);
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

  public void setTitleBackgroundColor(int color)
  {
    if (_title_tv != null)
    {
      _title_tv.setBackgroundColor(color);
    }
  }

  private void init()
  {
    try
    {
      // Density is read before the context check, so setTitleWidth still scales correctly even if
      // no children are built.
      _density = FrameworkManager.getInstance().getDensity();
      // Without a context no paint and no children are created, and every later setter and draw
      // skips them.
      if (_context == null)
        return;
      _paint = new Paint();
      if (_paint != null)
      {
        _paint.setAntiAlias(true);
        _paint.setColor(Color.parseColor(_borderColor));
      }
      // A LinearLayout skips onDraw without this, so the edge lines would never appear.
      setWillNotDraw(false);
      setOrientation(LinearLayout.HORIZONTAL);
      _title_tv = new TextView(_context);
      if (_title_tv != null)
      {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_titleWidth, LayoutParams.MATCH_PARENT);
        // Insets the title by one density unit on the left, top and bottom, e.g. 2 px at density
        // 2.0.
        params.setMargins((int) (1 * _density), (int) (1 * _density), 0, (int) (1 * _density));
        _title_tv.setBackgroundResource(R.drawable.ltextview_background);
        _title_tv.setText("标题");
        _title_tv.setGravity(Gravity.CENTER);
        _title_tv.setTextColor(Color.parseColor("#000000"));
        _title_tv.setTextIsSelectable(true);
        _title_tv.setTextSize(UIManager.getInstance().FontSize17);
        this.addView(_title_tv, params);
      }
      // Divider between title and body, stretched to the row height by FIT_XY.
      _split_border = new ImageView(_context);
      if (_split_border != null)
      {
        _split_border.setScaleType(ImageView.ScaleType.FIT_XY);
        _split_border.setImageResource(R.drawable.ltextview_border);
        this.addView(_split_border, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
      }
      _body_tv = new TextView(_context);
      if (_body_tv != null)
      {
        // Zero width with weight 1 makes the body take all the width left after the title and the
        // divider.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        _body_tv.setPadding(10, 0, 0, 0);
        // Minimum row height of 45 scaled by density, e.g. 90 px at 2.0, while the body's left
        // padding of 10 is in raw pixels.
        _body_tv.setMinHeight((int) (_density * 45.0f));
        _body_tv.setGravity(Gravity.CENTER_VERTICAL);
        _body_tv.setText("内容");
        _body_tv.setTextColor(Color.parseColor("#000000"));
        _body_tv.setTextSize(UIManager.getInstance().FontSize17);
        _body_tv.setTextIsSelectable(true);
        this.addView(_body_tv, params);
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
      if (_paint != null)
      {
        // Same edge scheme as LTableView: right and bottom lines at width-1 and height-1 stay
        // inside the view bounds.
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
    }
    finally
    {
    }
  }
}
