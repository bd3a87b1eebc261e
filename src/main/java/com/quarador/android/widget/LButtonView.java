/*
 * Button that swaps its own background during a touch. Down and move show the selected image or
 * color, while up and cancel restore the normal one. Normal setters apply immediately; selected
 * setters only store values for the next touch.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Swaps background on touch instead of using a state list; -1 in an image field means unset, and an image
 * takes priority over a color.
 */
public class LButtonView extends Button{
	
	private int bgColorNormal = -1;
	private int bgColorSelected = -1;
	/**
	 * Colors use flags rather than a -1 sentinel because any int is a valid color, and -1 itself
	 * is opaque white.
	 */
	private boolean bgColorNormalSet = false;
	private boolean bgColorSelectedSet = false;
	private int bgImageNormal = -1;
	private int bgImageSelected = -1;

	public LButtonView(Context context) {
		super(context);
	}

	public LButtonView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public LButtonView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setBgColorNormal(int bgColorNormal) {
		this.bgColorNormal = bgColorNormal;
		this.bgColorNormalSet = true;
		setBackgroundColor(bgColorNormal);
	}

	public void setBgColorSelected(int bgColorSelected) {
		this.bgColorSelected = bgColorSelected;
		this.bgColorSelectedSet = true;
	}

	public void setBgImageNormal(int bgImageNormal) {
		this.bgImageNormal = bgImageNormal;
		setBackgroundResource(bgImageNormal);
	}

	public void setBgImageSelected(int bgImageSelected) {
		this.bgImageSelected = bgImageSelected;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Cancel falls through to up, so an aborted gesture also restores the normal background.
		case MotionEvent.ACTION_CANCEL:
			
		case MotionEvent.ACTION_UP:
			if (bgImageNormal == -1) {
				if(bgColorNormalSet)
					setBackgroundColor(bgColorNormal);
			} else {
				setBackgroundResource(bgImageNormal);
			}
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (bgImageSelected == -1) {
				if(bgColorSelectedSet)
					setBackgroundColor(bgColorSelected);
			} else {
				setBackgroundResource(bgImageSelected);
			}
			break;
		default:
			break;
		}
		// The event is passed on in every case, so the Button keeps its own press and click
		// handling.
		return super.onTouchEvent(event);
	}
}
