/*
 * Feeds a sortable list with organization-tree nodes and builds a row for each. A node's label
 * depends on the type of its org object: a user gives its name, a position or an organization
 * gives its cnname, and any other type gives null. The same label is used as row text, item text
 * and sort key, so rows sort by what they display. The node list is held by reference and replaced
 * only through setData. The selection view shown here calls notifyDataSetChanged after setting it.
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

import java.util.List;

public class LWorkFlowPhoneViewAdapter extends LSortListAdapter
{

	private Context _context = null;
	private List<OrganTreeNode> _data = null;

	public LWorkFlowPhoneViewAdapter(Context context)
	{
		super(context);
		this._context = context;
	}

	/**
	 * Returns null for a null node, a node without an org object, an unlisted type, or any
	 * exception; with null, setText leaves the row's earlier text.
	 */
	private String getName(OrganTreeNode data)
	{
		try
		{
			if (data != null)
			{
				if (data != null && data.getOrgObject() != null)
				{
					if (data.getOrgObject() instanceof leapusertable)
					{
						leapusertable person = (leapusertable) data.getOrgObject();
						if (person != null)
						{
							return person.getname();
						}
					}
					else
					{
						if (data.getOrgObject() instanceof leapposition)
						{
							leapposition pos = (leapposition) data.getOrgObject();
							if (pos != null)
							{
								return pos.getcnname();
							}
						}
						else
						{
							if (data.getOrgObject() instanceof leaporganization)
							{
								leaporganization org = (leaporganization) data.getOrgObject();
								if (org != null)
								{
									return org.getcnname();
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return null;
	}

	/**
	 * Keeps the caller's list without copying it, so later changes to that list show through; no
	 * refresh is triggered here.
	 */
	public void setData(List<OrganTreeNode> src)
	{
		_data = src;
	}

	@Override
	public void OnDestroy()
	{
		// Drops the list and context before the base class cleanup, after which getDataCount
		// reports 0 and the index lookups return null.
		_data = null;
		_context = null;
		super.OnDestroy();
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0; the node's own ID is exposed through getItemDataId.
		return 0;
	}

	@Override
	public Object getItemData(int position)
	{
		// An index outside the list is not caught here, so List.get throws; the index lookups
		// below catch that and return null.
		if (_data != null)
		{
			return _data.get(position);
		}
		return null;
	}

	@Override
	public String getItemDataId(int index)
	{
		// Returns the node's ID, or null when the list is unset, the index is out of range or the
		// node is null.
		try
		{
			if (_data != null)
			{
				OrganTreeNode data = _data.get(index);
				if (data != null)
				{
					return data.getID();
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return null;
	}

	@Override
	public String getItemDataText(int index)
	{
		// Same type dispatch as getName, but starting from an index, so an out-of-range index also
		// yields null.
		try
		{
			if (_data != null)
			{
				OrganTreeNode data = _data.get(index);
				if (data != null && data.getOrgObject() != null)
				{
					if (data.getOrgObject() instanceof leapusertable)
					{
						leapusertable person = (leapusertable) data.getOrgObject();
						if (person != null)
						{
							return person.getname();
						}
					}
					else
					{
						if (data.getOrgObject() instanceof leapposition)
						{
							leapposition pos = (leapposition) data.getOrgObject();
							if (pos != null)
							{
								return pos.getcnname();
							}
						}
						else
						{
							if (data.getOrgObject() instanceof leaporganization)
							{
								leaporganization org = (leaporganization) data.getOrgObject();
								if (org != null)
								{
									return org.getcnname();
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return null;
	}

	@Override
	public String getSortString(int index)
	{
		// Gives the same label as getItemDataText, so ordering by it follows the text each row
		// shows.
		try
		{
			if (_data != null)
			{
				OrganTreeNode data = _data.get(index);
				if (data != null && data.getOrgObject() != null)
				{
					if (data.getOrgObject() instanceof leapusertable)
					{
						leapusertable person = (leapusertable) data.getOrgObject();
						if (person != null)
						{
							return person.getname();
						}
					}
					else
					{
						if (data.getOrgObject() instanceof leapposition)
						{
							leapposition pos = (leapposition) data.getOrgObject();
							if (pos != null)
							{
								return pos.getcnname();
							}
						}
						else
						{
							if (data.getOrgObject() instanceof leaporganization)
							{
								leaporganization org = (leaporganization) data.getOrgObject();
								if (org != null)
								{
									return org.getcnname();
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return null;
	}

	@Override
	public int getDataCount()
	{
		if (_data != null)
		{
			return _data.size();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Object itemdata, boolean checked)
	{
		try
		{
			// Only OrganTreeNode items get a row; for anything else the method returns null.
			if (itemdata != null && itemdata instanceof OrganTreeNode)
			{
				OrganTreeNode temp = (OrganTreeNode) itemdata;
				if (temp != null)
				{
					// A missing view is created here; a supplied convertView of some other class
					// is not replaced, and the method then returns null.
					if (convertView == null)
					{
						convertView = new LWorkFlowPhoneListItemView(_context);
					}
					// Text and check state are set on every bind so a reused row shows the current
					// item; a null label keeps the old text.
					if (convertView != null && convertView instanceof LWorkFlowPhoneListItemView)
					{
						((LWorkFlowPhoneListItemView) convertView).setText(getName(temp));
						((LWorkFlowPhoneListItemView) convertView).setChecked(checked);
						return convertView;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return null;
	}
}
