/*
 * A plain LinearLayout that makes addViewInLayout callable from outside the class.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LListViewBodyView extends LinearLayout {

	public LListViewBodyView(Context context) {
		super(context);
	}
	
	public LListViewBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LListViewBodyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public boolean addViewInLayout(View child, int index,
			LinearLayout.LayoutParams params) {
		
		boolean result = false;
		
		// addViewInLayout adds the child without requesting a new layout pass, so the caller must
		// trigger layout itself.
		result = super.addViewInLayout(child, index, params);
		
		return result;
	}
	
	
	
}
