/*
 * Adapts a list of organization-tree nodes for a sortable checkbox list, answering the base
 * class's queries for an item's data, ID, display text and sort key by position. Text and sort key
 * come from the node's payload: a user gives its getname() value, a position or organization gives
 * its getcnname() value, and anything else gives null. Rows are LSortListViewCheckBoxView
 * instances, recycled when the list passes one back, with the checked state supplied by the
 * caller. The list is only read here; OnDestroy clears it and the context before the base cleanup.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.android.widget.LSortListAdapter;
import com.quarador.android.widget.LSortListViewCheckBoxView;

import java.util.List;

public class LWorkFlowViewLSortListViewAdapter extends LSortListAdapter
{

	private Context _context = null;
	/**
	 * Held by reference from setData, so later changes to the caller's list show up on the next
	 * query.
	 */
	private List<OrganTreeNode> _data = null;

	public LWorkFlowViewLSortListViewAdapter(Context context)
	{
		super(context);
		_context = context;
	}

	/**
	 * Checks the payload as a user first, then a position, then an organization; a null node, a
	 * null payload, an unknown type or any exception gives null.
	 */
	private String getName(OrganTreeNode on)
	{
		try
		{
			if (on != null && on.getOrgObject() != null)
			{
				if (on.getOrgObject() instanceof leapusertable)
				{
					leapusertable user = (leapusertable) on.getOrgObject();
					if (user != null)
						return user.getname();
				}
				else if (on.getOrgObject() instanceof leapposition)
				{
					leapposition p = (leapposition) on.getOrgObject();
					if (p != null)
						return p.getcnname();
				}
				else if (on.getOrgObject() instanceof leaporganization)
				{
					leaporganization org = (leaporganization) on.getOrgObject();
					if (org != null)
						return org.getcnname();
				}
			}
		}
		catch (Exception e)
		{

		}

		return null;
	}

	public void setData(List<OrganTreeNode> data)
	{
		_data = data;
	}

	@Override
	public void OnDestroy()
	{
		this._data = null;
		_context = null;
		super.OnDestroy();
	}

	@Override
	public Object getItemData(int position)
	{
		if (_data != null)
			return _data.get(position);
		return null;
	}

	@Override
	public String getItemDataId(int position)
	{
		try
		{
			if (_data != null)
			{
				// An out-of-range position or any other failure is swallowed and gives a null ID.
				OrganTreeNode on = _data.get(position);
				if (on != null)
					return on.getID();
			}
		}
		catch (Exception e)
		{

		}

		return null;
	}

	/**
	 * Uses the same type checks and order as getName, so the text reported for a row matches the
	 * label drawn on it.
	 */
	@Override
	public String getItemDataText(int position)
	{
		try
		{
			if (_data != null)
			{
				OrganTreeNode on = _data.get(position);
				if (on != null && on.getOrgObject() != null)
				{
					if (on.getOrgObject() instanceof leapusertable)
					{
						leapusertable user = (leapusertable) on.getOrgObject();
						if (user != null)
							return user.getname();
					}
					else if (on.getOrgObject() instanceof leapposition)
					{
						leapposition p = (leapposition) on.getOrgObject();
						if (p != null)
							return p.getcnname();
					}
					else if (on.getOrgObject() instanceof leaporganization)
					{
						leaporganization org = (leaporganization) on.getOrgObject();
						if (org != null)
							return org.getcnname();
					}
				}
			}
		}
		catch (Exception e)
		{

		}

		return null;
	}

	/**
	 * The sort key is the display text itself, so rows sort by their shown names; nodes without a
	 * name give a null key.
	 */
	@Override
	public String getSortString(int position)
	{
		try
		{
			if (_data != null)
			{
				OrganTreeNode on = _data.get(position);
				if (on != null && on.getOrgObject() != null)
				{
					if (on.getOrgObject() instanceof leapusertable)
					{
						leapusertable user = (leapusertable) on.getOrgObject();
						if (user != null)
							return user.getname();
					}
					else if (on.getOrgObject() instanceof leapposition)
					{
						leapposition p = (leapposition) on.getOrgObject();
						if (p != null)
							return p.getcnname();
					}
					else if (on.getOrgObject() instanceof leaporganization)
					{
						leaporganization org = (leaporganization) on.getOrgObject();
						if (org != null)
							return org.getcnname();
					}
				}
			}
		}
		catch (Exception e)
		{

		}

		return null;
	}

	@Override
	public int getDataCount()
	{
		if (_data != null)
			return _data.size();
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Object item, boolean isCheckd)
	{

		View v = null;
		try
		{
			// Items that are not tree nodes produce a null view.
			if (item == null || !(item instanceof OrganTreeNode))
				return v;
			OrganTreeNode otn = (OrganTreeNode) item;
			if (otn != null)
			{
				// A recycled row is reused; only when none is passed is a new checkbox row built
				// from the stored context.
				if (null == convertView)
					convertView = new LSortListViewCheckBoxView(_context);
				// A recycled view of another type is skipped, leaving the result null.
				if (convertView != null && convertView instanceof LSortListViewCheckBoxView)
				{
					((LSortListViewCheckBoxView) convertView).setText(getName(otn));
					((LSortListViewCheckBoxView) convertView).setChecked(isCheckd);
					v = convertView;
				}
			}

		}
		catch (Exception e)
		{

		}

		return v;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports the same ID 0, so item IDs cannot tell rows apart.
		return 0;
	}

}
