/*
 * Padded, centred grey text tip meant to sit at the top of a paging list, telling the user that
 * releasing loads the previous page. It serves as its own page view through getView. OnShow does
 * nothing, and OnDestroy only drops the text view.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

/**
 * 列表顶部翻页指示视图,松开后加载上一页
 */
public class LListViewHeaderView extends LinearLayout implements ILListViewPage
{
	/**
	 * Protected so subclasses can change the tip text after this constructor has added it.
	 */
	protected TextView _tips = null;
	
	public LListViewHeaderView(Context context)
	{
		super(context);
		
		float density = FrameworkManager.getInstance().getDensity();
		this.setGravity(Gravity.CENTER);
		this.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
		_tips = new TextView(context);
		_tips.setText("松开加载上一页");
		_tips.setTextSize(UIManager.getInstance().FontSize14);
		_tips.setTextColor(Color.GRAY);
		this.addView(_tips);
	}
	
	@Override
	public View getView()
	{
		return this;
	}
	
	@Override
	public void OnShow(boolean isfirst)
	{
	}
	
	@Override
	public void OnDestroy()
	{
		// After this the tip is gone, so a subclass that changes _tips later would throw a
		// NullPointerException.
		_tips = null;
	}
}
