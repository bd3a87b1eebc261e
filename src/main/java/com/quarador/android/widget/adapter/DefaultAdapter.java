/*
 * Binds an array of EntityBean records to a list-style widget. Subclasses build a row view of type
 * T in getItemView and fill it for each position in setData. A null array shows as zero rows.
 */
package com.quarador.android.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarador.LEAP.Base.Objects.EntityBean;

public abstract class DefaultAdapter<T extends ViewGroup> extends BaseAdapter {

	private Context mContext;
	private EntityBean[] mBeans;

	public DefaultAdapter(Context context) {
		this.mContext = context;
	}

	public void setBeans(EntityBean[] beans) {
		this.mBeans = beans;
	}

	@Override
	public int getCount() {
		return mBeans != null ? mBeans.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mBeans != null ? mBeans[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getItemView(mContext);
		}
		if (convertView != null) {
			T v = (T) convertView;
			setData(position, mBeans[position], v);
		}
		return convertView;
	}

	public EntityBean[] getBeans() {
		return mBeans;
	}

	public abstract void setData(int position, EntityBean bean, T v);

	public abstract T getItemView(Context context);
}
