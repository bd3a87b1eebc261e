/*
 * Builds one rounded GradientDrawable per state from colors and puts them into a StateListDrawable
 * that becomes the background. setBackgroundColor creates the list. drawableStateChanged updates
 * the list's state and installs it again as the background on every state change. verifyDrawable
 * lets the view accept invalidations from that list.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.EditText;

/**
 * EditText whose background is a StateListDrawable built in code from colors, reapplied on every
 * state change (as LTextViewBg does for a TextView).
 */
public class LEditTextView1 extends EditText
{
	private Drawable mBackground = null;
	private StateListDrawable statelistDrawable = null;

	public LEditTextView1(Context context)
	{
		super(context);
	}

	/**
	 * A color of -10 means no drawable for that state. Every state shares the same radius r and
	 * stroke.
	 */
	public void setBackgroundColor(int normalcolor, int presscolor, int focuscolor, int enablecolor, int selectcolor, float r, int stroke, int strokecolor)
	{
		// Each call builds a new list, so earlier state entries never carry over.
		statelistDrawable = new StateListDrawable();// 多状态切换Drawable
		super.setBackgroundDrawable(null);
		mBackground = statelistDrawable;
		// The callback, together with verifyDrawable below, lets the drawable ask this view to
		// redraw.
		mBackground.setCallback(this);
		Drawable defaultbackground = getDrawable(normalcolor, r, stroke, strokecolor);
		Drawable pressbackground = getDrawable(presscolor, r, stroke, strokecolor);
		Drawable focusedbackground = getDrawable(focuscolor, r, stroke, strokecolor);
		Drawable enablebackground = getDrawable(enablecolor, r, stroke, strokecolor);
		Drawable nochosedbackground = getDrawable(selectcolor, r, stroke, strokecolor);
		// 配置StateListDrawable: specific entries first, the empty default last.
		if (focusedbackground != null)
			statelistDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, focusedbackground);
		// StateListDrawable uses the first entry that matches. A view that is pressed, focused and
		// enabled therefore shows the focus color, since that entry comes first.
		if (pressbackground != null)
			statelistDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressbackground);
		if (focusedbackground != null)
			statelistDrawable.addState(new int[] { android.R.attr.state_focused }, focusedbackground);
		if (pressbackground != null)
			statelistDrawable.addState(new int[] { android.R.attr.state_pressed }, pressbackground);
		if (nochosedbackground != null)
			statelistDrawable.addState(new int[] { android.R.attr.state_selected }, nochosedbackground);
		// The negative attribute matches only when the view is disabled.
		if (enablebackground != null)
			statelistDrawable.addState(new int[] { -android.R.attr.state_enabled }, enablebackground);
		// The empty set matches any state, so it must stay last or it would hide every entry after
		// it.
		if (defaultbackground != null)
			statelistDrawable.addState(new int[] {}, defaultbackground);
		// The list is shown at once, not only after the next state change.
		refreshDrawableState();
	}

	private Drawable getDrawable(int color, float r, int stroke, int strokecolor)
	{
		// The check needs an exact match, so only -10 is skipped; a stroke and radius are applied
		// to every other value.
		if (color == -10)
			return null;
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(r);
		drawable.setStroke(stroke, strokecolor);
		return drawable;
	}

	@Override
	protected void drawableStateChanged()
	{
		// The state is set before super runs, so the list has already switched when it is
		// installed again below.
		if (mBackground != null && mBackground.isStateful())
		{
			mBackground.setState(getDrawableState());
		}
		super.drawableStateChanged();
		if (mBackground != null)
		{
			super.setBackgroundDrawable(mBackground);
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who)
	{
		return who == mBackground || super.verifyDrawable(who);
	}
}
