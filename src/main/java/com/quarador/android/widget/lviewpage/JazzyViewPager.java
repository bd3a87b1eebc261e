/*
 * Subclasses LViewPagerChildView with only a constructor that passes the context up; all behaviour
 * comes from the parent class.
 */
package com.quarador.android.widget.lviewpage;

import android.content.Context;

import com.quarador.android.widget.LViewPagerChildView;

/**
 * The page view of lviewpage.LViewPager; it is the pager of widget.LViewPager.
 */
public class JazzyViewPager extends LViewPagerChildView
{
	public JazzyViewPager(Context context)
	{
		super(context);
	}
}
