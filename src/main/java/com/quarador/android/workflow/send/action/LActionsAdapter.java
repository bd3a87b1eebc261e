/*
 * List adapter that shows workflow actions as rows, each with the action's alias name and a
 * right-pointing arrow. The list comes in by reference through setActionArray and may be null.
 * Count, item lookup and view binding all treat a null list or an out-of-range position as empty.
 * Rows are built in code and recycled through a ViewHolder kept in the view tag.
 */
package com.quarador.android.workflow.send.action;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.charts.LAngleView;

import java.util.List;

public class LActionsAdapter extends BaseAdapter{
	/* 上下文环境 */
	private Context mContext;
	private List<WMBAction> actionArray;

	public LActionsAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to it show up after notifyDataSetChanged.
	 */
	public void setActionArray(List<WMBAction> actionArray) {
		this.actionArray = actionArray;
	}

	@Override
	public int getCount() {
		if (actionArray != null) {
			return actionArray.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is past the end.
		if (actionArray != null&&actionArray.size()>position) {
			return actionArray.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View cacheView = null;
		// First use builds a new row and tags it with the holder; recycled rows reuse the tagged
		// holder, so only the text is rebound.
		if (convertView == null) {
			holder = new ViewHolder();
			ActionAdapterItem dc = new ActionAdapterItem(mContext);
			holder.actionNameTextView = dc.actionNameTextView;
			holder.iconImageView = dc.iconImageView;
			cacheView = dc;
			cacheView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			cacheView = convertView;
		}
		
		if (actionArray != null&&actionArray.size()>position) {
			WMBAction tempAction = actionArray.get(position);
			if (tempAction!=null) {
				holder.actionNameTextView.setText(tempAction.getAliasName());
			}
		}
		
		return cacheView;
	}
	
	class ActionAdapterItem extends LinearLayout {
		public TextView actionNameTextView;
		public LAngleView iconImageView;
		

		public ActionAdapterItem(Context context) {
			super(context);
			initUI(context);
		}

		private void initUI(Context context) {
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			
			actionNameTextView = new TextView(context);
			actionNameTextView.setGravity(Gravity.CENTER_VERTICAL);
			actionNameTextView.setTextColor(Color.parseColor("#333333"));
			actionNameTextView.setTextSize(UIManager.getInstance().FontSize16);
			// Weight 1 lets the 45 dp tall text fill the width left after the fixed 8 by 16 dp
			// arrow and its 13 dp right margin.
			LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
			aParams.weight = 1;
			aParams.leftMargin = Util.dip2px(context, 40);
			addView(actionNameTextView, aParams);
		
			//向右的箭头
			iconImageView = new LAngleView(context);
			iconImageView.setDegrees(180);
			iconImageView.setColor(Color.rgb(150, 150, 150));
			LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(Util.dip2px(context, 8), Util.dip2px(context, 16));
			iParams.rightMargin = Util.dip2px(context, 13);
			addView(iconImageView,iParams);
		}
	}
	
	class ViewHolder {
		public TextView actionNameTextView;
		public LAngleView iconImageView;
	}

}
