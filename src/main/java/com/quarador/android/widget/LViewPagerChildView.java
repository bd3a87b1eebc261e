/*
 * ViewPager whose swiping can be turned off everywhere, or per page through a position-to-boolean
 * map checked against the current item. When swiping is blocked, touches are neither intercepted
 * nor handled by the pager, so they stay with the page's own views. It also keeps a map from
 * position to the adapter's page object, so findViewFromObject can later match that object to an
 * attached child through the adapter.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * LViewPager 内部的分页器:可关闭翻页,可按页设置是否拦截触摸,记录每页的对象以便按位置找回页面视图
 */
public class LViewPagerChildView extends ViewPager
{
	/** 翻页效果 */
	public enum TransitionEffect
	{
		Standard
	}

	private TransitionEffect _effect = TransitionEffect.Standard;
	private boolean _pagingEnabled = true;
	private HashMap<Integer, Boolean> _interceptTouch = null;
	/**
	 * Insertion-ordered map from page position to page object; a second put for the same position
	 * replaces the first.
	 */
	private HashMap<Integer, Object> _objs = new LinkedHashMap<Integer, Object>();

	public LViewPagerChildView(Context context)
	{
		super(context);
	}

	public void setTransitionEffect(TransitionEffect effect)
	{
		_effect = effect;
	}

	/**
	 * 是否可以翻页
	 */
	public void setPagingEnabled(boolean enabled)
	{
		_pagingEnabled = enabled;
	}

	/**
	 * 按页设置是否拦截触摸,值为false的页不能滑动翻页,触摸全部交给页面内的视图
	 */
	public void setInterceptTouch(HashMap<Integer, Boolean> intercept)
	{
		_interceptTouch = intercept;
	}

	/**
	 * 记录某页的对象
	 */
	public void setObjectForPosition(Object obj, int position)
	{
		_objs.put(Integer.valueOf(position), obj);
	}

	/**
	 * 按位置找回页面视图(页面被外框包裹时返回外框)
	 */
	public View findViewFromObject(int position)
	{
		// Returns null both when no object was recorded for the position and when no attached
		// child matches it, for example because the page is no longer attached.
		Object o = _objs.get(Integer.valueOf(position));
		if (o == null)
		{
			return null;
		}
		PagerAdapter a = getAdapter();
		for (int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			// Matching is delegated to the adapter's isViewFromObject, so it returns whatever
			// child the adapter accepts, which may be a wrapping container.
			if (a != null && a.isViewFromObject(v, o))
			{
				return v;
			}
		}
		return null;
	}

	private boolean canPage()
	{
		if (!_pagingEnabled)
		{
			return false;
		}
		if (_interceptTouch != null)
		{
			// Only an explicit false for the current page blocks paging; a missing entry or true
			// allows it.
			Boolean b = _interceptTouch.get(Integer.valueOf(getCurrentItem()));
			if (b != null && !b.booleanValue())
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// The short-circuit keeps the superclass from seeing any event while paging is blocked, so
		// it never begins a drag.
		return canPage() && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return canPage() && super.onTouchEvent(ev);
	}
}
