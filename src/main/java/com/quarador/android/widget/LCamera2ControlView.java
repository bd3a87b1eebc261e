/*
 * Lays out its children in one row of equal-width slots, centering each child both across and down
 * its slot and ignoring any gravity or weights set on them.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class LCamera2ControlView extends LinearLayout
{
	public LCamera2ControlView(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		try
		{
			if(0 < getChildCount())
			{
				// Each child is centered in an equal-width column
				int w = getMeasuredWidth() / getChildCount();
				for(int i = 0;i < getChildCount();i++)
				{
					View child = getChildAt(i);
					// Example: a measured width of 300 with three children gives w = 100, so a
					// 40-pixel-wide child at i = 1 spans 130 to 170.
					child.layout(w * i + w / 2 - getChildAt(i).getMeasuredWidth() / 2,
										 getMeasuredHeight() / 2 - getChildAt(i).getMeasuredHeight() / 2, 
										 w * i + w / 2 - getChildAt(i).getMeasuredWidth() / 2 + getChildAt(i).getMeasuredWidth(),
										 getMeasuredHeight() / 2 - getChildAt(i).getMeasuredHeight() / 2 + getChildAt(i).getMeasuredHeight());
				}
			}
			else
			{
				super.onLayout(changed, l, t, r, b);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
}
