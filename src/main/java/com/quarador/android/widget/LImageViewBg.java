/*
 * Extends TextView so its background follows view state through a StateListDrawable built from
 * either drawable resources or flat-color rounded shapes. Each of the three setters builds a new
 * state list, stores it in mBackground and calls refreshDrawableState. drawableStateChanged then
 * copies the view's current state into that list and sets it again as the background, and
 * verifyDrawable accepts it as this view's drawable. The three setters add their entries in the
 * same fixed order, and that order decides which drawable wins when several states hold at once.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class LImageViewBg extends TextView
{
	private Context mContext = null;
	/**
	 * Holds the same object as statelistDrawable; drawableStateChanged pushes state into it, and
	 * verifyDrawable compares against it.
	 */
	private Drawable mBackground = null;
	private StateListDrawable statelistDrawable = null;
	
	public LImageViewBg( Context context ) 
	{
		super(context);
		mContext = context;
	}

	public LImageViewBg(Context context,AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * Resource ids above zero are loaded and used; zero or a negative id leaves that state out.
	 * The order here puts selected before enabled, unlike the color setters.
	 */
	public void setBackgroundImg( int normalImgId , int pressedImgId , int foucesdImgId , int selectedImgId , int enabledImgId )
	{
		// A fresh list is built on every call, so entries from an earlier call are dropped rather
		// than merged.
		statelistDrawable = new StateListDrawable();
		setBackgroundDrawable( null );
		mBackground = statelistDrawable;
		// With this view as callback, the list's redraw requests reach this view, which
		// verifyDrawable accepts.
		mBackground.setCallback( LImageViewBg.this );
		
		Drawable normalDrawable = null;
		if( normalImgId > 0 ) 
			normalDrawable = mContext.getResources().getDrawable( normalImgId );
		
		Drawable pressdDrawable = null;
		if( pressedImgId > 0 ) 
			pressdDrawable = mContext.getResources().getDrawable( pressedImgId );
		
		Drawable foucesdDrawable = null;
		if( foucesdImgId > 0 ) 
			foucesdDrawable = mContext.getResources().getDrawable( foucesdImgId );
		
		Drawable enabledDrawable = null;
		if( enabledImgId > 0 ) 
			enabledDrawable = mContext.getResources().getDrawable( enabledImgId );
		
		Drawable selectedDrawable = null;
		if( selectedImgId > 0 ) 
			selectedDrawable = mContext.getResources().getDrawable( selectedImgId );
		
		// A StateListDrawable picks the first entry whose states all hold, so order matters. For
		// example, a view that is enabled, focused and pressed matches the first entry and shows
		// the focused drawable, not the pressed one.
		if( foucesdDrawable != null )//按钮获得焦点并有效后
			statelistDrawable.addState( new int[]{ android.R.attr.state_enabled , android.R.attr.state_focused } , foucesdDrawable );
        if( pressdDrawable != null )//按钮按下并有效
        	statelistDrawable.addState( new int[]{ android.R.attr.state_pressed , android.R.attr.state_enabled } , pressdDrawable );
        if( foucesdDrawable != null )//获得焦点
            statelistDrawable.addState( new int[]{ android.R.attr.state_focused} , foucesdDrawable );
        if( pressdDrawable != null )//按下
            statelistDrawable.addState( new int[]{ android.R.attr.state_pressed } , pressdDrawable );
        if( selectedDrawable != null )//选中
            statelistDrawable.addState( new int[]{ android.R.attr.state_selected } , selectedDrawable );
        // The minus sign means the state must be absent, so the drawable passed as enabledImgId is
        // shown only while the view is disabled.
        if( enabledDrawable != null )//按钮失效
            statelistDrawable.addState( new int[]{ - android.R.attr.state_enabled } , enabledDrawable );
        // An empty state set matches every state, so it is added last; placed earlier, it would
        // hide every entry after it.
        if( normalDrawable != null )//primary
            statelistDrawable.addState( new int[]{} , normalDrawable );
        // Applies the current state at once, so the matching entry shows without waiting for the
        // next state change.
        refreshDrawableState();
	}
	
	/**
	 * Passing -10 for a color leaves that state out. Every shape shares one corner radius, stroke
	 * width and stroke color, and enabledColor (before selectedColor here) is shown while the view
	 * is disabled.
	 */
	public void setBackgroundColor( int normalColor , int pressedColor , int foucesdColor , int enabledColor , int selectedColor , float roundRadius , int stokeWidth , int stokeColor )
	{
		statelistDrawable = new StateListDrawable();
		setBackgroundDrawable( null );
		mBackground = statelistDrawable;
		mBackground.setCallback( LImageViewBg.this );
		
		GradientDrawable normalDrawable = null;
		if( normalColor != -10 )
		{
			normalDrawable = new GradientDrawable();
			normalDrawable.setColor( normalColor );
			normalDrawable.setCornerRadius( roundRadius );
			normalDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		GradientDrawable  pressdDrawable = null;
		if( pressedColor != -10 )
		{
			pressdDrawable = new GradientDrawable();
			pressdDrawable.setColor(pressedColor);
			pressdDrawable.setCornerRadius( roundRadius );
			pressdDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		GradientDrawable foucesdDrawable = null;
		if( foucesdColor != -10 )
		{
			foucesdDrawable = new GradientDrawable();
			foucesdDrawable.setColor(foucesdColor);
			foucesdDrawable.setCornerRadius( roundRadius );
			foucesdDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		GradientDrawable enabledDrawable = null;
		if( enabledColor != -10 )
		{
			enabledDrawable = new GradientDrawable();
			enabledDrawable.setColor( enabledColor );
			enabledDrawable.setCornerRadius( roundRadius );
			enabledDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		GradientDrawable selectedDrawable = null;
		if( selectedColor != -10 )
		{
			selectedDrawable = new GradientDrawable();
			selectedDrawable.setColor( selectedColor );
			selectedDrawable.setCornerRadius( roundRadius );
			selectedDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		// Same order and matching rules as in setBackgroundImg: first matching entry wins, and the
		// empty set is the fallback.
		if( foucesdDrawable != null )//按钮获得焦点并有效后
			statelistDrawable.addState( new int[]{ android.R.attr.state_enabled , android.R.attr.state_focused } , foucesdDrawable );
        if( pressdDrawable != null )//按钮按下并有效
        	statelistDrawable.addState( new int[]{ android.R.attr.state_pressed , android.R.attr.state_enabled } , pressdDrawable );
        if( foucesdDrawable != null )//获得焦点
            statelistDrawable.addState( new int[]{ android.R.attr.state_focused} , foucesdDrawable );
        if( pressdDrawable != null )//按下
            statelistDrawable.addState( new int[]{ android.R.attr.state_pressed } , pressdDrawable );
        if( selectedDrawable != null )//选中
            statelistDrawable.addState( new int[]{ android.R.attr.state_selected } , selectedDrawable );
        if( enabledDrawable != null )//按钮失效
            statelistDrawable.addState( new int[]{ - android.R.attr.state_enabled } , enabledDrawable );
        if( normalDrawable != null )//primary
            statelistDrawable.addState( new int[]{} , normalDrawable );
		refreshDrawableState();
	}
	
	/**
	 * Like setBackgroundColor, but GradientDrawable.setCornerRadii takes eight values, x and y
	 * radii for top-left, top-right, bottom-right and bottom-left, and the same array is given to
	 * every shape.
	 */
	public void setBackgroundColor2( int normalColor , int pressedColor , int foucesdColor , int enabledColor , int selectedColor , float[] roundRadius , int stokeWidth , int stokeColor )
	{
		statelistDrawable = new StateListDrawable();
		setBackgroundDrawable( null );
		mBackground = statelistDrawable;
		mBackground.setCallback( LImageViewBg.this );
		
		GradientDrawable normalDrawable = null;
		if( normalColor != -10 )
		{
			normalDrawable = new GradientDrawable();
			normalDrawable.setColor( normalColor );
			normalDrawable.setCornerRadii( roundRadius );
			normalDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		GradientDrawable pressdDrawable = null;
		if( pressedColor != -10 )
		{
			pressdDrawable = new GradientDrawable();
			pressdDrawable.setColor(pressedColor);
			pressdDrawable.setCornerRadii( roundRadius );
			pressdDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		GradientDrawable foucesdDrawable = null;
		if( foucesdColor != -10 )
		{
			foucesdDrawable = new GradientDrawable();
			foucesdDrawable.setColor(foucesdColor);
			foucesdDrawable.setCornerRadii( roundRadius );
			foucesdDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		GradientDrawable enabledDrawable = null;
		if( enabledColor != -10 )
		{
			enabledDrawable = new GradientDrawable();
			enabledDrawable.setColor( enabledColor );
			enabledDrawable.setCornerRadii( roundRadius );
			enabledDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		GradientDrawable selectedDrawable = null;
		if( selectedColor != -10 )
		{
			selectedDrawable = new GradientDrawable();
			selectedDrawable.setColor( selectedColor );
			selectedDrawable.setCornerRadii( roundRadius );
			selectedDrawable.setStroke( stokeWidth , stokeColor );
		}
		
		if( foucesdDrawable != null )//按钮获得焦点并有效后
			statelistDrawable.addState( new int[]{ android.R.attr.state_enabled , android.R.attr.state_focused } , foucesdDrawable );
        if( pressdDrawable != null )//按钮按下并有效
        	statelistDrawable.addState( new int[]{ android.R.attr.state_pressed , android.R.attr.state_enabled } , pressdDrawable );
        if( foucesdDrawable != null )//获得焦点
            statelistDrawable.addState( new int[]{ android.R.attr.state_focused} , foucesdDrawable );
        if( pressdDrawable != null )//按下
            statelistDrawable.addState( new int[]{ android.R.attr.state_pressed } , pressdDrawable );
        if( selectedDrawable != null )//选中
            statelistDrawable.addState( new int[]{ android.R.attr.state_selected } , selectedDrawable );
        if( enabledDrawable != null )//按钮失效
            statelistDrawable.addState( new int[]{ - android.R.attr.state_enabled } , enabledDrawable );
        if( normalDrawable != null )//primary
            statelistDrawable.addState( new int[]{} , normalDrawable );
		refreshDrawableState();
	}
	
	/**
	 * The state is set on the list before the superclass runs. The list is then set as the
	 * background again on every state change, so the view draws the entry the new state selects.
	 */
	@Override 
	protected void drawableStateChanged() 
	{
		final Drawable background = mBackground;
		if( background != null && background.isStateful() ) 
		{
			int[] myDrawableState = getDrawableState();
			background.setState( myDrawableState );
		}
		super.drawableStateChanged();
		if( background != null )
			setBackgroundDrawable( background );
	}
	
	/**
	 * Counts mBackground as this view's own drawable, so invalidations it sends through its
	 * callback are honored.
	 */
	@Override 
	protected boolean verifyDrawable( Drawable who )
	{
		return who == mBackground || super.verifyDrawable( who );
	}
	
	/**
	 * The superclass recomputes the drawable state and triggers drawableStateChanged; the extra
	 * call runs it again, so the background is re-applied right after the recompute.
	 */
	@Override 
	public void refreshDrawableState() 
	{
		super.refreshDrawableState();
		drawableStateChanged();
	}
}
