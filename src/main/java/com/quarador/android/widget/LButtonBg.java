/*
 * Button whose background is a StateListDrawable built at run time from up to five per-state
 * drawables. setBackgroundImg uses resource images, while setBackgroundColor and
 * setBackgroundColor2 use solid rounded colors with a shared stroke. Each setter builds a fresh
 * list, keeps it in mBackground, registers the button as its callback and ends with
 * drawableStateChanged. That call pushes the current view state into the list and reinstalls the
 * list as the background. verifyDrawable accepts the list so its invalidations redraw the button.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class LButtonBg extends Button
{
	private Context					mContext		= null;
	/**
	 * After any setter this holds the same list as statelistDrawable. It stays null until a setter
	 * runs, and while it is null the overrides leave the background alone.
	 */
	private Drawable				mBackground		= null;
	private StateListDrawable		statelistDrawable = null;

	public LButtonBg(Context context)
	{
		super(context);
		mContext = context;
	}

	public LButtonBg(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Arguments are drawable resource ids, and any id that is zero or negative drops that state
	 * from the list. The order here is normal, pressed, focused, selected, disable, whereas the
	 * color setters take disable before selected.
	 */
	public void setBackgroundImg(int normal, int pressed, int foucesd, int selected, int disable)
	{
		statelistDrawable = null;
		statelistDrawable = new StateListDrawable();
		setBackgroundDrawable(null);
		mBackground = statelistDrawable;		
		mBackground.setCallback(this);

		Drawable normalDrawable = normal > 0 ? mContext.getResources().getDrawable(normal) : null;
		Drawable pressedDrawable = pressed > 0 ? mContext.getResources().getDrawable(pressed) : null;
		Drawable foucesdDrawable = foucesd > 0 ? mContext.getResources().getDrawable(foucesd) : null;
		Drawable disableDrawable = disable > 0 ? mContext.getResources().getDrawable(disable) : null;
		Drawable selectedDrawable = selected > 0 ? mContext.getResources().getDrawable(selected) : null;
		// StateListDrawable shows the first entry whose state set the view's current state
		// contains, so the order of addState calls settles overlaps. A pressed, focused, enabled
		// button shows the focused image because that entry comes first. A disabled but focused
		// button also shows it, since the bare focused entry precedes the disabled one.
		if(foucesdDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_enabled,
			android.R.attr.state_focused}, foucesdDrawable);
		if(pressedDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_pressed,
			android.R.attr.state_enabled}, pressedDrawable);
		if(foucesdDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_focused}, foucesdDrawable);
		if(pressedDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_pressed}, pressedDrawable);
		if(selectedDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_selected}, selectedDrawable);
		if(disableDrawable != null)
			statelistDrawable.addState(new int[]{
			-android.R.attr.state_enabled}, disableDrawable);
		// The empty state set matches every state, so this fallback must stay last; any entry
		// added after it would never be chosen.
		if(normalDrawable != null)
			statelistDrawable.addState(new int[]{}, normalDrawable);
		// Applies the new list to the current state at once instead of waiting for the next state
		// change.
		drawableStateChanged();
	}

	/**
	 * A color of -10 skips that state; every other int is drawn, including 0. All drawn states
	 * share corner radius rd in pixels and the same stroke width and color.
	 */
	public void setBackgroundColor(int normal, int pressed, int foucesd, int disable, int selected, float rd, int strokeWidth, int strokeColor)
	{
		statelistDrawable = null;
		statelistDrawable = new StateListDrawable();
		setBackgroundDrawable(null);
		mBackground = statelistDrawable;		
		mBackground.setCallback(this);
		
		GradientDrawable normalDrawable = null;
		if(normal != -10)
		{
			normalDrawable = new GradientDrawable();
			normalDrawable.setColor(normal);
			normalDrawable.setCornerRadius(rd);
			normalDrawable.setStroke(strokeWidth, strokeColor);
		}
		GradientDrawable pressedDrawable = null;
		if(pressed != -10)
		{
			pressedDrawable = new GradientDrawable();
			pressedDrawable.setColor(pressed);
			pressedDrawable.setCornerRadius(rd);
			pressedDrawable.setStroke(strokeWidth, strokeColor);
		}
		GradientDrawable foucesdDrawable = null;
		if(foucesd != -10)
		{
			foucesdDrawable = new GradientDrawable();
			foucesdDrawable.setColor(foucesd);
			foucesdDrawable.setCornerRadius(rd);
			foucesdDrawable.setStroke(strokeWidth, strokeColor);
		}
		GradientDrawable disableDrawable = null;
		if(disable != -10)
		{
			disableDrawable = new GradientDrawable();
			disableDrawable.setColor(disable);
			disableDrawable.setCornerRadius(rd);
			disableDrawable.setStroke(strokeWidth, strokeColor);
		}
		GradientDrawable selectedDrawable = null;
		if(selected != -10)
		{
			selectedDrawable = new GradientDrawable();
			selectedDrawable.setColor(selected);
			selectedDrawable.setCornerRadius(rd);
			selectedDrawable.setStroke(strokeWidth, strokeColor);
		}
		if(foucesdDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_enabled,
			android.R.attr.state_focused}, foucesdDrawable);
		if(pressedDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_pressed,
			android.R.attr.state_enabled}, pressedDrawable);
		if(foucesdDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_focused}, foucesdDrawable);
		if(pressedDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_pressed}, pressedDrawable);
		if(selectedDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_selected}, selectedDrawable);
		if(disableDrawable != null)
			statelistDrawable.addState(new int[]{
			-android.R.attr.state_enabled}, disableDrawable);
		if(normalDrawable != null)
			statelistDrawable.addState(new int[]{}, normalDrawable);
		drawableStateChanged();
	}

	/**
	 * GradientDrawable.setCornerRadii expects eight values: an x and a y radius for the top-left,
	 * top-right, bottom-right and bottom-left corners. The same array is given to all five
	 * drawables.
	 */
	public void setBackgroundColor2(int normal, int pressed, int foucesd, int disable, int selected, float rd[], int strokeWidth, int strokeColor)
	{
		statelistDrawable = null;
		statelistDrawable = new StateListDrawable();
		setBackgroundDrawable(null);
		mBackground = statelistDrawable;		
		mBackground.setCallback(this);
		
		GradientDrawable normalDrawable = null;
		if(normal != -10)
		{
			normalDrawable = new GradientDrawable();
			normalDrawable.setColor(normal);
			normalDrawable.setCornerRadii(rd);
			normalDrawable.setStroke(strokeWidth, strokeColor);
		}
		GradientDrawable pressedDrawable = null;
		if(pressed != -10)
		{
			pressedDrawable = new GradientDrawable();
			pressedDrawable.setColor(pressed);
			pressedDrawable.setCornerRadii(rd);
			pressedDrawable.setStroke(strokeWidth, strokeColor);
		}
		GradientDrawable foucesdDrawable = null;
		if(foucesd != -10)
		{
			foucesdDrawable = new GradientDrawable();
			foucesdDrawable.setColor(foucesd);
			foucesdDrawable.setCornerRadii(rd);
			foucesdDrawable.setStroke(strokeWidth, strokeColor);
		}
		GradientDrawable disableDrawable = null;
		if(disable != -10)
		{
			disableDrawable = new GradientDrawable();
			disableDrawable.setColor(disable);
			disableDrawable.setCornerRadii(rd);
			disableDrawable.setStroke(strokeWidth, strokeColor);
		}
		GradientDrawable selectedDrawable = null;
		if(selected != -10)
		{
			selectedDrawable = new GradientDrawable();
			selectedDrawable.setColor(selected);
			selectedDrawable.setCornerRadii(rd);
			selectedDrawable.setStroke(strokeWidth, strokeColor);
		}
		if(foucesdDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_enabled,
			android.R.attr.state_focused}, foucesdDrawable);
		if(pressedDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_pressed,
			android.R.attr.state_enabled}, pressedDrawable);
		if(foucesdDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_focused}, foucesdDrawable);
		if(pressedDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_pressed}, pressedDrawable);
		if(selectedDrawable != null)
			statelistDrawable.addState(new int[]{
			android.R.attr.state_selected}, selectedDrawable);
		if(disableDrawable != null)
			statelistDrawable.addState(new int[]{
			-android.R.attr.state_enabled}, disableDrawable);
		if(normalDrawable != null)
			statelistDrawable.addState(new int[]{}, normalDrawable);
		drawableStateChanged();
	}

	@Override
	protected void drawableStateChanged()
	{
		// Syncs the list with the view's state before the superclass updates its own drawables,
		// then sets the list as the background again on every state change.
		Drawable d = mBackground;
		if(d != null && d.isStateful())
			d.setState(getDrawableState());
		super.drawableStateChanged();
		if(d != null)
			setBackgroundDrawable(d);
	}

	@Override
	protected boolean verifyDrawable(Drawable who)
	{
		// Without this check the view would ignore invalidate requests from mBackground, and state
		// changes in the list would not redraw.
		return who == mBackground || super.verifyDrawable(who);
	}

	@Override
	public void refreshDrawableState()
	{
		// After the superclass recomputes the drawable state, the list is synced and reinstalled
		// once more.
		super.refreshDrawableState();
		drawableStateChanged();
	}

}
