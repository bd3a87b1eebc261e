/*
 * Feeds a tree view from a plain array of organization-tree nodes, handing each node's ID, parent
 * ID and label to the base adapter's getView to build its row. Organization payloads are labelled
 * with getcnname() and user payloads with getname(); null nodes, null payloads and other kinds
 * give no row.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.view.ViewGroup;

import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.android.widget.LTreeViewAdapter;

public class LWorkFlowViewLTreeViewAdapter extends LTreeViewAdapter
{

	/**
	 * Held by reference from setData; count, items and rows all read this array directly.
	 */
	private OrganTreeNode[] _orgTreeNodes = null;

	public LWorkFlowViewLTreeViewAdapter(Context context)
	{
		super(context);
	}

	public void setData(OrganTreeNode[] orgTreeNodes)
	{
		_orgTreeNodes = orgTreeNodes;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	@Override
	public ViewGroup getView(int position)
	{
		ViewGroup viewGroup = null;
		try
		{
			if (_orgTreeNodes != null)
			{
				// An out-of-range position throws here and the catch returns null.
				OrganTreeNode otn = _orgTreeNodes[position];
				if (otn != null && otn.getOrgObject() != null)
				{
					if (otn.getOrgObject() instanceof leaporganization)
					{
						leaporganization org = (leaporganization) otn.getOrgObject();
						if (org != null)
							viewGroup = super.getView(otn.getID(), otn.getParentID(), org.getcnname());
					}
					else if (otn.getOrgObject() instanceof leapusertable)
					{
						leapusertable user = (leapusertable) otn.getOrgObject();
						if (user != null)
							viewGroup = super.getView(otn.getID(), otn.getParentID(), user.getname());
					}
				}
			}

		}
		catch (Exception e)
		{
			return null;
		}

		return viewGroup;
	}

	@Override
	public int getCount()
	{
		if (this._orgTreeNodes == null)
			return 0;
		// The count includes null entries, so getView can be asked for positions that produce no
		// row.
		return this._orgTreeNodes.length;
	}

	@Override
	public Object getItem(int position)
	{
		if (this._orgTreeNodes != null)
			return this._orgTreeNodes[position];
		return null;
	}

	@Override
	public void OnDestroy()
	{
		_orgTreeNodes = null;
		super.OnDestroy();
	}
}
