/*
 * A TextView whose background is a StateListDrawable holding one entry per view state (focused,
 * pressed, selected, disabled and default), built either from drawable resource ids or from solid
 * colours with rounded corners and a stroke. Each of the three setters creates a new list, stores
 * it in mBackground, fills it and then calls drawableStateChanged, which gives the list the
 * current state and installs it as the background. verifyDrawable and refreshDrawableState keep
 * the list redrawing and in step when the state changes later. Until a setter runs, mBackground is
 * null and the view keeps whatever background it had.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class LTextViewBg extends TextView
{
  /**
   * Used to load drawables by resource id in setBackgroundImg.
   */
  private Context mContext = null;
  /**
   * The state list currently used as the background; null until one of the setters runs.
   */
  private Drawable mBackground = null;
  private StateListDrawable statelistDrawable = null;

  public LTextViewBg(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    mContext = context;
  }

  public LTextViewBg(Context context)
  {
    super(context);
    mContext = context;
  }

  /**
   * Loads a drawable for each id above zero; an id of 0 or less leaves that state out, so
   * setBackgroundImg(a, b, 0, 0, 0) yields only press and default entries.
   */
  public void setBackgroundImg(int drawableid, int pressid, int focusedid, int selectedid, int enableid)
  {
    statelistDrawable = new StateListDrawable();// 多状态切换Drawable
    // The old background is removed here; the new list is only installed by drawableStateChanged
    // at the end.
    super.setBackgroundDrawable(null);
    mBackground = statelistDrawable;
    // Registering the view as callback lets the list request redraws when it switches entry;
    // verifyDrawable accepts it for that reason.
    mBackground.setCallback(this);
    // 定义Drawable
    Drawable defaultbackground = null;
    Drawable defaultbackground2 = null;
    Drawable pressbackground = null;
    Drawable focusedbackground = null;
    Drawable enablebackground = null;
    Drawable nochosedbackground = null;
    // 默认图片
    if (drawableid > 0)
      defaultbackground = mContext.getResources().getDrawable(drawableid);
    // Refers to the same object as defaultbackground; it is what gets added for the empty state
    // set.
    defaultbackground2 = defaultbackground;
    // 按下图片
    if (pressid > 0)
      pressbackground = mContext.getResources().getDrawable(pressid);
    // 聚焦图片
    if (focusedid > 0)
      focusedbackground = mContext.getResources().getDrawable(focusedid);
    // 不可用图片
    if (enableid > 0)
      enablebackground = mContext.getResources().getDrawable(enableid);
    // 选中图片
    if (selectedid > 0)
      nochosedbackground = mContext.getResources().getDrawable(selectedid);
    // 配置StateListDrawable
    if (focusedbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focusedbackground);
    // StateListDrawable uses the first entry whose states all match, so order matters:
    // focused+enabled is tested before pressed+enabled, and a view that is both focused and
    // pressed shows the focus image.
    if (pressbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressbackground);
    // The focused and pressed entries without the enabled state come before the disabled entry, so
    // a disabled but pressed view matches {pressed} first and shows the press image rather than
    // the disabled one.
    if (focusedbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_focused }, focusedbackground);
    if (pressbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_pressed }, pressbackground);
    if (nochosedbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_selected }, nochosedbackground);
    // A negative state id means that state must be absent, so this entry matches disabled views.
    if (enablebackground != null)
      statelistDrawable.addState(new int[] { -android.R.attr.state_enabled }, enablebackground);
    // An empty state array matches every state, so it has to stay last or it would hide all
    // entries added after it.
    if (defaultbackground != null)
      statelistDrawable.addState(new int[] {}, defaultbackground2);
    // Gives the new list the current state and installs it as the background.
    drawableStateChanged();
  }

  /**
   * Builds one GradientDrawable per colour, all with the same corner radius and stroke, and
   * passing -10 leaves that state out. For example normalcolor=Color.WHITE, presscolor=Color.GRAY
   * and -10 for the rest gives white at rest and gray while pressed.
   */
  public void setBackgroundColor(int normalcolor, int presscolor, int focuscolor, int enablecolor, int selectcolor, float r, int stroke, int strokecolor)
  {
    statelistDrawable = new StateListDrawable();// 多状态切换Drawable
    super.setBackgroundDrawable(null);
    mBackground = statelistDrawable;
    mBackground.setCallback(this);
    Drawable defaultbackground = null;
    Drawable pressbackground = null;
    Drawable focusedbackground = null;
    Drawable enablebackground = null;
    Drawable nochosedbackground = null;
    // -10 acts as the 'no entry' marker; as an ARGB value it is 0xFFFFFFF6, so that exact opaque
    // colour cannot be requested here.
    if (normalcolor != -10)
    {
      defaultbackground = new GradientDrawable();
      ((GradientDrawable) defaultbackground).setColor(normalcolor);
      ((GradientDrawable) defaultbackground).setCornerRadius(r);
      ((GradientDrawable) defaultbackground).setStroke(stroke, strokecolor);
    }
    // 按下图片
    if (presscolor != -10)
    {
      pressbackground = new GradientDrawable();
      ((GradientDrawable) pressbackground).setColor(presscolor);
      ((GradientDrawable) pressbackground).setCornerRadius(r);
      ((GradientDrawable) pressbackground).setStroke(stroke, strokecolor);
    }
    // 聚焦图片
    if (focuscolor != -10)
    {
      focusedbackground = new GradientDrawable();
      ((GradientDrawable) focusedbackground).setColor(focuscolor);
      ((GradientDrawable) focusedbackground).setCornerRadius(r);
      ((GradientDrawable) focusedbackground).setStroke(stroke, strokecolor);
    }
    // 不可用图片
    if (enablecolor != -10)
    {
      enablebackground = new GradientDrawable();
      ((GradientDrawable) enablebackground).setColor(enablecolor);
      ((GradientDrawable) enablebackground).setCornerRadius(r);
      ((GradientDrawable) enablebackground).setStroke(stroke, strokecolor);
    }
    // 选中图片
    if (selectcolor != -10)
    {
      nochosedbackground = new GradientDrawable();
      ((GradientDrawable) nochosedbackground).setColor(selectcolor);
      ((GradientDrawable) nochosedbackground).setCornerRadius(r);
      ((GradientDrawable) nochosedbackground).setStroke(stroke, strokecolor);
    }
    // 配置StateListDrawable
    if (focusedbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focusedbackground);
    // The entries are added in the same order as in setBackgroundImg, with the same first-match
    // results.
    if (pressbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressbackground);
    if (focusedbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_focused }, focusedbackground);
    if (pressbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_pressed }, pressbackground);
    if (nochosedbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_selected }, nochosedbackground);
    if (enablebackground != null)
      statelistDrawable.addState(new int[] { -android.R.attr.state_enabled }, enablebackground);
    if (defaultbackground != null)
      statelistDrawable.addState(new int[] {}, defaultbackground);
    drawableStateChanged();
  }

  /**
   * Same as setBackgroundColor but with per-corner radii: r holds eight values, an x/y pair for
   * each corner from top-left going clockwise, so {10,10,10,10,0,0,0,0} rounds only the top
   * corners.
   */
  public void setBackgroundColor2(int normalcolor, int presscolor, int focuscolor, int enablecolor, int selectcolor, float[] r, int stroke, int strokecolor)
  {
    statelistDrawable = new StateListDrawable();// 多状态切换Drawable
    super.setBackgroundDrawable(null);
    mBackground = statelistDrawable;
    mBackground.setCallback(this);
    Drawable defaultbackground = null;
    Drawable pressbackground = null;
    Drawable focusedbackground = null;
    Drawable enablebackground = null;
    Drawable nochosedbackground = null;
    if (normalcolor != -10)
    {
      defaultbackground = new GradientDrawable();
      ((GradientDrawable) defaultbackground).setColor(normalcolor);
      ((GradientDrawable) defaultbackground).setCornerRadii(r);
      ((GradientDrawable) defaultbackground).setStroke(stroke, strokecolor);
    }
    // 按下图片
    if (presscolor != -10)
    {
      pressbackground = new GradientDrawable();
      ((GradientDrawable) pressbackground).setColor(presscolor);
      ((GradientDrawable) pressbackground).setCornerRadii(r);
      ((GradientDrawable) pressbackground).setStroke(stroke, strokecolor);
    }
    // 聚焦图片
    if (focuscolor != -10)
    {
      focusedbackground = new GradientDrawable();
      ((GradientDrawable) focusedbackground).setColor(focuscolor);
      ((GradientDrawable) focusedbackground).setCornerRadii(r);
      ((GradientDrawable) focusedbackground).setStroke(stroke, strokecolor);
    }
    // 不可用图片
    if (enablecolor != -10)
    {
      enablebackground = new GradientDrawable();
      ((GradientDrawable) enablebackground).setColor(enablecolor);
      ((GradientDrawable) enablebackground).setCornerRadii(r);
      ((GradientDrawable) enablebackground).setStroke(stroke, strokecolor);
    }
    // 选中图片
    if (selectcolor != -10)
    {
      nochosedbackground = new GradientDrawable();
      ((GradientDrawable) nochosedbackground).setColor(selectcolor);
      ((GradientDrawable) nochosedbackground).setCornerRadii(r);
      ((GradientDrawable) nochosedbackground).setStroke(stroke, strokecolor);
    }
    // 配置StateListDrawable
    if (focusedbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focusedbackground);
    if (pressbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressbackground);
    if (focusedbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_focused }, focusedbackground);
    if (pressbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_pressed }, pressbackground);
    if (nochosedbackground != null)
      statelistDrawable.addState(new int[] { android.R.attr.state_selected }, nochosedbackground);
    if (enablebackground != null)
      statelistDrawable.addState(new int[] { -android.R.attr.state_enabled }, enablebackground);
    if (defaultbackground != null)
      statelistDrawable.addState(new int[] {}, defaultbackground);
    drawableStateChanged();
  }

  /**
   * Passes the view's current state set to the list before super runs, so the list picks the
   * matching entry.
   */
  @Override
  protected void drawableStateChanged()
  {
    if (mBackground != null && mBackground.isStateful())
    {
      mBackground.setState(getDrawableState());
    }
    super.drawableStateChanged();
    // The built list, once there is one, is installed on every state change; otherwise the view
    // keeps its existing background.
    if (mBackground != null)
      super.setBackgroundDrawable(mBackground);
  }

  /**
   * Accepting mBackground lets its redraw requests through to this view, so switching state
   * repaints the text view.
   */
  @Override
  protected boolean verifyDrawable(Drawable who)
  {
    return who == mBackground || super.verifyDrawable(who);
  }

  /**
   * Runs drawableStateChanged again after the framework refresh, so the list gets the new state
   * and is installed once more.
   */
  @Override
  public void refreshDrawableState()
  {
    super.refreshDrawableState();
    this.drawableStateChanged();
  }
}
