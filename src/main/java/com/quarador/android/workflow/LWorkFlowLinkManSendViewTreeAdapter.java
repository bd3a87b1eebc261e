/*
 * Extends LTreeViewAdapter and passes the context up; its overrides report zero items and return
 * null for every row view and every item.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.view.ViewGroup;

import com.quarador.android.widget.LTreeViewAdapter;

/**
 * 常用联系人发送树的适配器：节点由LTreeView.addItem逐个加入，适配器只负责生成行视图，自身不持有数据。
 */
public class LWorkFlowLinkManSendViewTreeAdapter extends LTreeViewAdapter
{
	public LWorkFlowLinkManSendViewTreeAdapter(Context context)
	{
		super(context);
	}

	@Override
	public ViewGroup getView(int position)
	{
		return null;
	}

	@Override
	public int getCount()
	{
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}
}
