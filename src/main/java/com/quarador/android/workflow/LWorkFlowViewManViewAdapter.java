/*
 * Backs a ListView with a list of entries, drawing each as a horizontal row with a name on the
 * left and a fixed grey label on the right. Names come from tree-node payloads: a user gives
 * getname(), an organization gives getcnname() only when the node's getIsTip() is true, and
 * anything else shows empty text. The list is held by reference from setData, and removeItem and
 * removeAll change it in place and then notify the view.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.util.List;

public class LWorkFlowViewManViewAdapter extends BaseAdapter
{

	private Context _context = null;

	private List<Object> _data = null;

	/**
	 * Screen density read once at construction, used to turn the 30 dp row height into pixels.
	 */
	private float _density = 1.0f;

	/**
	 * Applies only to rows built after it is set; recycled rows keep the size they were created
	 * with.
	 */
	private float _textSize = UIManager.getInstance().FontSize15;

	public LWorkFlowViewManViewAdapter(Context c)
	{
		this._context = c;
		_density = FrameworkManager.getInstance().getDensity();
	}

	public void setData(List<Object> data)
	{
		this._data = data;
	}

	/**
	 * 移除指定位置的项目
	 * 
	 * @param position
	 * @return
	 * 
	 *         true:表示所有项目移除完毕
	 */
	public boolean removeItem(int position)
	{
		// A null list gives false. Removing the last item returns true without notifying, leaving
		// the caller to close the view; e.g. with two items, the first removal notifies and
		// returns false, the second returns true.
		if (this._data != null)
		{
			this._data.remove(position);
			if (this._data.size() <= 0)
				return true;
			this.notifyDataSetChanged();
		}
		return false;
	}

	public void removeAll()
	{
		if (this._data != null)
		{
			this._data.clear();
			this.notifyDataSetChanged();
		}
	}

	public void setTextSize(float textSize)
	{
		this._textSize = textSize;
	}

	public void OnDestroy()
	{
		this._data = null;
		this._context = null;
	}

	@Override
	public int getCount()
	{
		if (this._data != null)
			return this._data.size();
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		if (this._data != null)
			return this._data.get(position);
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports ID 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		try
		{
			String name = null;
			// An out-of-range position throws here and the catch returns a null row.
			if (this._data != null && this._data.get(position) instanceof OrganTreeNode)
			{
				OrganTreeNode otn = (OrganTreeNode) this._data.get(position);
				if (otn != null && otn.getOrgObject() != null)
				{
					if (otn.getOrgObject() instanceof leapusertable)
					{
						leapusertable u = (leapusertable) otn.getOrgObject();
						if (u != null)
							name = u.getname();
					}
					else if (otn.getIsTip() && otn.getOrgObject() instanceof leaporganization)
					{
						leaporganization org = (leaporganization) otn.getOrgObject();
						if (org != null)
							name = org.getcnname();
					}
				}
			}

			// With no name, the row is still built and shows empty text.
			if (name == null)
				name = "";
			{
				// A new row gets its name view under ID 1 so the recycled-row branch below can
				// find and update it.
				if (null == convertView)
				{
					convertView = new LinearLayout(_context);
					((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);
					// This padding is in raw pixels, unlike the density-scaled 30 dp height.
					convertView.setPadding(10, 5, 10, 5);
					TextView tv = new TextView(_context);
					LinearLayout.LayoutParams llp0 = new LinearLayout.LayoutParams(0, (int) (30.0f * _density));
					llp0.weight = 1;
					tv.setLayoutParams(llp0);
					tv.setId(1);
					tv.setTextColor(Color.parseColor("#333333"));
					tv.setTextSize(_textSize);
					tv.setText(name);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					((LinearLayout) convertView).addView(tv);

					TextView tvMove = new TextView(_context);
					tvMove.setTextColor(Color.GRAY);
					tvMove.setTextSize(_textSize);
					tvMove.setText("点击移除");
					tvMove.setGravity(Gravity.CENTER);
					((LinearLayout) convertView).addView(tvMove, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				else
				{
					// Recycled rows only get their name replaced; text size and the grey label
					// stay as created.
					TextView txtView = (TextView) convertView.findViewById(1);
					if (txtView != null)
						txtView.setText(name);
				}
			}

		}
		catch (Exception e)
		{
			return null;
		}

		return convertView;
	}

}
