/*
 * Subclasses LViewPagerOutlineContainer with only a constructor that passes the context up; all
 * behaviour comes from the parent class.
 */
package com.quarador.android.widget.lviewpage;

import android.content.Context;

import com.quarador.android.widget.LViewPagerOutlineContainer;

/**
 * The page outline of lviewpage.LViewPager; it is the outline container of widget.LViewPager.
 */
public class OutlineContainer extends LViewPagerOutlineContainer
{
	public OutlineContainer(Context context)
	{
		super(context);
	}
}
