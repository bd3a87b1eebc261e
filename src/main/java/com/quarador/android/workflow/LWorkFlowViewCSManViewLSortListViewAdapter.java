/*
 * Feeds a flat list of OrganTreeNode entries to an LSortListView. Rows are keyed by node ID and
 * sorted and labelled by user name. Each row is a LSortListViewCheckBoxView that shows the node's
 * name and the checked flag the list passes in. setData only stores the list, so the owner calls
 * notifyDataSetChanged afterwards; a null list counts as zero rows.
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

public class LWorkFlowViewCSManViewLSortListViewAdapter extends LSortListAdapter {

	private Context					_context	= null;
	private List<OrganTreeNode>		_data		= null;

	public LWorkFlowViewCSManViewLSortListViewAdapter(Context c) {
		super(c);
		_context = c;
	}

	/**
	 * Resolves a display name for a user, position or department node; any other object, or a null
	 * node, yields null.
	 */
	private String getName(OrganTreeNode node) {
		try {
			if (node == null || node.getOrgObject() == null) {
				return null;
			}
			if (node.getOrgObject() instanceof leapusertable) {// 人员
				leapusertable user = (leapusertable) node.getOrgObject();
				if (user != null) {
					return user.getname();
				}
			} else if (node.getOrgObject() instanceof leapposition) {// 岗位
				leapposition position = (leapposition) node.getOrgObject();
				if (position != null) {
					return position.getcnname();
				}
			} else if (node.getOrgObject() instanceof leaporganization) {// 部门
				leaporganization organization = (leaporganization) node.getOrgObject();
				if (organization != null) {
					return organization.getcnname();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/* 公开的方法 */

	public void setData(List<OrganTreeNode> data) {
		_data = data;
	}

	public List<OrganTreeNode> getData() {
		return _data;
	}

	@Override
	public void OnDestroy() {
		_data = null;
		_context = null;
		super.OnDestroy();
	}

	/**
	 * Only user nodes get a sort key; a position or department node in the data would return null
	 * here.
	 */
	@Override
	public String getSortString(int position) {
		try {
			if (_data != null) {
				OrganTreeNode node = _data.get(position);
				if (node != null && node.getOrgObject() != null && node.getOrgObject() instanceof leapusertable) {
					leapusertable user = (leapusertable) node.getOrgObject();
					if (user != null) {
						return user.getname();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public Object getItemData(int position) {
		if (_data != null) {
			return _data.get(position);
		}
		return null;
	}

	@Override
	public String getItemDataId(int position) {
		try {
			if (_data != null) {
				OrganTreeNode node = _data.get(position);
				if (node != null) {
					return node.getID();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public String getItemDataText(int position) {
		try {
			if (_data != null) {
				OrganTreeNode node = _data.get(position);
				if (node != null && node.getOrgObject() != null && node.getOrgObject() instanceof leapusertable) {
					leapusertable user = (leapusertable) node.getOrgObject();
					if (user != null) {
						return user.getname();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Zero when no data has been set, so an empty or unset list shows no rows.
	 */
	@Override
	public int getDataCount() {
		if (_data != null) {
			return _data.size();
		}
		return 0;
	}

	/**
	 * Always 0; rows are identified through getItemDataId instead.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView, Object data, boolean checked) {
		try {
			if (data == null || !(data instanceof OrganTreeNode)) {
				return null;
			}
			OrganTreeNode node = (OrganTreeNode) data;
			if (node == null) {
				return null;
			}
			View view = convertView;
			// Reuses the recycled row when there is one and creates a new row only otherwise.
			if (view == null) {
				view = new LSortListViewCheckBoxView(_context);
			}
			if (view != null && view instanceof LSortListViewCheckBoxView) {
				((LSortListViewCheckBoxView) view).setText(getName(node));
				((LSortListViewCheckBoxView) view).setChecked(checked);
				return view;
			}
		} catch (Exception e) {
		}
		return null;
	}
}
