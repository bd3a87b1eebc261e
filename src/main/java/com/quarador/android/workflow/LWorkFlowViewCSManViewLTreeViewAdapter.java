/*
 * Feeds a tree view with the nodes of an organization tree, turning each node into a row through
 * the base adapter's getView(id, parentID, text). A node holding an organization is labelled with
 * its getcnname() value and a node holding a user with its getname() value; any other payload
 * yields no row. The tree is stored by setData and read again on every call, so the adapter always
 * reflects the tree last set. OnDestroy drops the tree and context before the base cleanup runs.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.view.ViewGroup;

import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.android.widget.LTreeViewAdapter;

public class LWorkFlowViewCSManViewLTreeViewAdapter extends LTreeViewAdapter
{
	private Context _context = null;

	private OrganizationTree _data = null;

	public LWorkFlowViewCSManViewLTreeViewAdapter(Context context)
	{
		super(context);
		this._context = context;
	}

	public void setData(OrganizationTree data)
	{
		_data = data;
	}

	public OrganizationTree getData()
	{
		return _data;
	}

	@Override
	public void OnDestroy()
	{
		this._data = null;
		this._context = null;
		super.OnDestroy();
	}

	@Override
	public ViewGroup getView(int position)
	{
		ViewGroup viewGroup = null;
		try
		{
			if (_data != null && _data.getNodes() != null)
			{
				// The position indexes the node array directly; an out-of-range position throws,
				// and the catch below turns that into a null view.
				OrganTreeNode otn = _data.getNodes()[position];
				if (otn != null)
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
			// Any failure here, such as a bad index, gives no row instead of propagating to the
			// tree view.
			return null;
		}

		return viewGroup;
	}

	@Override
	public int getCount()
	{
		if (this._data != null)
			if (this._data.getNodes() != null)
				return this._data.getNodes().length;
		// With no tree, or a tree without a node array, the tree view sees zero items.
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		if (this._data != null)
			if (this._data.getNodes() != null)
				return this._data.getNodes()[position];
		// This lookup has no try block, so an out-of-range position throws here, unlike in
		// getView.
		return null;
	}

}
