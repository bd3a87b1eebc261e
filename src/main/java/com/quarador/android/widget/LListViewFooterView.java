/*
 * Keeps the header's padded, centred grey tip unchanged and only replaces its text once the
 * superclass constructor has built the view.
 */
package com.quarador.android.widget;

import android.content.Context;

/**
 * 列表底部翻页指示视图,松开后加载下一页
 */
public class LListViewFooterView extends LListViewHeaderView
{
	public LListViewFooterView(Context context)
	{
		super(context);
		_tips.setText("松开加载下一页");
	}
}
