/*
 * Feeds a list of LWorkFlowLinkManCacheTable rows to the sort list. setData supplies the list, and
 * each entry provides the id, the display text and the sort key for its position. getView draws
 * each entry into an LWorkFlowLinkManListItemView, reusing convertView when one is given. Rows of
 * type 1 show a check box tied to the selection flag and a person icon looked up in the address
 * table. Other rows hide the check box and show the default organization icon. setFather only
 * stores an id that callers can read back.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LWorkFlowLinkManCacheTable;
import com.quarador.android.database.table.addressTable;
import com.quarador.android.widget.LSortListAdapter;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class LWorkFlowLinkManSendAdapter extends LSortListAdapter
{
	private Context _context = null;
	private List<LWorkFlowLinkManCacheTable> _data = null;

	private String _fatherid = null;

	public LWorkFlowLinkManSendAdapter(Context context)
	{
		super(context);
		_context = context;
	}

	/**
	 * Takes the first addressTable row whose userid matches and decodes its icon bytes. Returns
	 * null for an empty id, no match, no icon bytes or any exception, which makes setManIcon use
	 * its default image.
	 */
	private Bitmap getManIcon(String userid)
	{
		try
		{
			if (_context != null && userid != null && !"".equals(userid))
			{
				QueryBuilder<addressTable, String> queryBuilder = LDBHelper.getQueryBuilder(_context, addressTable.class);
				if (queryBuilder != null)
				{
					queryBuilder.where().eq("userid", userid);
					addressTable model = LDBHelper.queryForFirst(_context, addressTable.class, queryBuilder.prepare());
					if (model != null)
					{
						if (model.getIcon() != null)
							return BitmapFactory.decodeByteArray(model.getIcon(), 0, model.getIcon().length);
					}
				}
			}
		}
		catch (Exception ex)
		{

		}
		finally
		{

		}
		return null;
	}

	public String getFatherid()
	{
		return _fatherid;
	}

	public void setFather(String fatherid)
	{
		_fatherid = fatherid;
	}

	public void setData(List<LWorkFlowLinkManCacheTable> datas)
	{
		_data = datas;
	}

	@Override
	public int getDataCount()
	{
		if (_data != null)
			return _data.size();
		return 0;
	}

	@Override
	public Object getItemData(int position)
	{
		if (_data != null)
			return _data.get(position);
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0; a row's real identity comes from getItemDataId.
		return 0;
	}

	@Override
	public String getItemDataId(int position)
	{
		if (_data != null)
			return _data.get(position).getId();
		return null;
	}

	@Override
	public String getItemDataText(int position)
	{
		if (_data != null)
			return _data.get(position).getShowname();
		return null;
	}

	/**
	 * Rows sort by their display name, the same string that is shown.
	 */
	@Override
	public String getSortString(int position)
	{
		if (_data != null)
			return _data.get(position).getShowname();
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, Object datas, boolean isSelected)
	{
		try
		{
			if (datas != null && datas instanceof LWorkFlowLinkManCacheTable)
			{
				LWorkFlowLinkManCacheTable model = (LWorkFlowLinkManCacheTable) datas;
				if (model != null)
				{
					// A new row view is created only when there is no recycled view to reuse.
					if (convertView == null)
					{
						convertView = new LWorkFlowLinkManListItemView(_context);
					}
					if (convertView != null && convertView instanceof LWorkFlowLinkManListItemView)
					{
						((LWorkFlowLinkManListItemView) convertView).setText(model.getShowname());
						// Type 1 marks a selectable person, whose serviceid is used as the userid
						// for the icon lookup; the database is queried on every bind.
						if (1 == model.getType())
						{
							((LWorkFlowLinkManListItemView) convertView).setCheckVisibility(View.VISIBLE);
							((LWorkFlowLinkManListItemView) convertView).setChecked(isSelected);
							((LWorkFlowLinkManListItemView) convertView).setManIcon(getManIcon(model.getServiceid()));
						}
						else
						{
							((LWorkFlowLinkManListItemView) convertView).setCheckVisibility(View.GONE);
							((LWorkFlowLinkManListItemView) convertView).setOrgIcon(null);
						}

						return convertView;
					}
				}
			}
		}
		catch (Exception ex)
		{

		}
		finally
		{

		}
		// Returns null when datas is not a cache-table row or when any step throws.
		return null;
	}
}
