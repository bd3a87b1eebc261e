/*
 * Feeds a list view with rows built in code, one row per EntityBean in the list given to setData.
 * getView reuses a recycled row when Android passes one, reading back the ViewHolder stored in its
 * tag. Otherwise it builds a new row with initView, which creates the widgets, fills the holder
 * and tags the row with it. getView then writes the entry's name, urgency badge, business name,
 * time and step status into the holder's views. setData only stores the reference and does not
 * notify observers, so the caller must call notifyDataSetChanged for the list to redraw.
 */
package com.quarador.standard.phone.module.baseflow.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.util.Util;

import java.util.List;

public class ListAdapter extends BaseAdapter
{
	/**
	 * Context used to build every row's widgets; the constructor sets it once.
	 */
	private Context mContext = null;
	/**
	 * Rows are read from this list by index. A null list counts as empty in getCount, getItem and
	 * getView.
	 */
	private List<EntityBean> mLists = null;

	public ListAdapter(Context context)
	{
		mContext = context;
	}

	/**
	 * Replaces the list reference without copying it or notifying observers. Call
	 * notifyDataSetChanged afterwards so the list view re-reads the count and rows.
	 */
	public void setData(List<EntityBean> lists)
	{
		this.mLists = lists;
	}

	@Override
	public int getCount()
	{
		if (mLists != null)
		{
			return mLists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		if (mLists != null)
		{
			// Passes position straight to List.get, so an index past the end throws rather than
			// returning null.
			return mLists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so the same item gets a different id once the list is
		// reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (mLists == null)
		{
			return null;
		}
		View view = null;
		try
		{
			ViewHolder viewHolder = null;
			// A null convertView means there is no row to recycle, so a new holder is made and
			// initView fills it and stores it as the row's tag. A recycled row already carries its
			// holder in the tag from when it was built.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				view = initView(viewHolder);
			}
			else
			{
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			// Text, colours and visibility are written on every call because a recycled row still
			// shows the previous item's values.
			EntityBean item = mLists.get(position);
			if (item != null && viewHolder != null)
			{
				if (viewHolder.nameTv != null)
				{
					item.getString("lwfp_entry_businessname", null);
					// Any non-null value under the push-back key marks a returned item. Its name
					// gets a prefix and turns red. For example, back = "x" gives red, prefixed
					// text, while back = null gives unprefixed "#333333" text.
					String back = item.getString("lwfp_step_bepushback", null);
					viewHolder.nameTv.setText((back == null ? "" : "【退回件】") + item.getString("lwfp_entry_eventname"));
					viewHolder.nameTv.setTextColor(back == null ? Color.parseColor("#333333") : Color.RED);
				}
				String stateStr = "";
				String selColor = "#52b7fe";
				// The urgency field may hold either a label or its code 1 to 4, and both forms map
				// to the same label and colour. For example, "2" or the second label both give the
				// second label on "#efbb23". Anything else, including null, hides the badge.
				String state = item.getString("jjcd");
				if (viewHolder.stateBG != null)
					viewHolder.stateBG.setVisibility(View.VISIBLE);
				if ("平急".equals(state) || "1".equals(state))
				{
					stateStr = "平急";
					selColor = "#52b7fe";
				}
				else if ("加急".equals(state) || "2".equals(state))
				{
					stateStr = "加急";
					selColor = "#efbb23";
				}
				else if ("特急".equals(state) || "3".equals(state))
				{
					stateStr = "特急";
					selColor = "#fb7b42";
				}
				else if ("特提".equals(state) || "4".equals(state))
				{
					stateStr = "特提";
					selColor = "#F3563D";
				}
				else
				{
					stateStr = "无";
					selColor = "#52b7fe";
					viewHolder.stateBG.setVisibility(View.GONE);
				}
				if (viewHolder.stateTv != null && viewHolder.stateBG != null)
				{
					viewHolder.stateTv.setText(stateStr);
					viewHolder.stateTv.setTextColor(Color.parseColor("#ffffff"));
					// Border and fill use the same colour, so the badge is a solid rounded block
					// behind white text.
					viewHolder.stateBG.setBorderColor(Color.parseColor(selColor));
					viewHolder.stateBG.setBackgroundColor(Color.parseColor(selColor));
				}
				if (viewHolder.tabletypeTv != null)
					viewHolder.tabletypeTv.setText(item.getString("LWFP_ENTRY_BusinessName"));
				if (viewHolder.timeTv != null)
				{
					// The step creation time is preferred and the entry creation time is the
					// fallback. If both are null, the time text is left as it was.
					String time = item.getString("LWFP_STEP_CREATETIME");
					if (time == null)
						time = item.getString("LWFP_ENTRY_CREATETIME");
					if (time != null)
						viewHolder.timeTv.setText(Util.getDateString(time, "yyyy-MM-dd HH:mm"));
				}
				stateStr = "";
				int stateColor = 0;
				viewHolder.stateLayout.setVisibility(View.GONE);
				// getInt returns -1 when a key is missing, so an item without a step type takes
				// the grey done branch. Step type 0 picks its label from the step status. Status 0
				// gives red, while 1 and 2 give orange and grey the name to "#999999", overriding
				// the colour set above. Any other status leaves the label empty and the colour 0,
				// which is fully transparent.
				if (item.getInt("LWFP_STEP_STEPTYPE", -1) == 0)
				{
					if (item.getInt("LWFP_STEP_STATUS", -1) == 0)
					{
						stateStr = "未阅";
						stateColor = Color.parseColor("#f3563d");
					}
					else if (item.getInt("LWFP_STEP_STATUS", -1) == 1)
					{
						stateStr = "已阅";
						stateColor = Color.parseColor("#f88332");
						viewHolder.nameTv.setTextColor(Color.parseColor("#999999"));
					}
					else if (item.getInt("LWFP_STEP_STATUS", -1) == 2)
					{
						stateStr = "办理中";
						stateColor = Color.parseColor("#f88332");
						viewHolder.nameTv.setTextColor(Color.parseColor("#999999"));
					}
				}
				else
				{
					stateStr = "已办";
					stateColor = Color.parseColor("#999999");
				}
				if (viewHolder.stateLayout != null && viewHolder.stateTextView != null)
				{
					viewHolder.stateLayout.setBorderColor(stateColor);
					viewHolder.stateTextView.setText(stateStr);
					viewHolder.stateTextView.setTextColor(stateColor);
				}
			}

		}
		catch (Exception e)
		{

		}
		// Exceptions above are swallowed, so the returned row may be only partly filled. If
		// initView failed, it is null.
		return view;
	}

	/**
	 * Holds direct references to one row's widgets so a recycled row can be refilled without
	 * searching its view tree. initView assigns every field.
	 */
	class ViewHolder
	{
		private TextView nameTv = null, stateTextView = null, stateTv = null;
		private TextView tabletypeTv = null, timeTv = null;
		private LBorderLinearLayout stateBG = null, stateLayout = null;
	}

	/**
	 * Builds one row as a vertical card. The name text sits above a horizontal line holding the
	 * urgency badge, the status badge, the business name stretched over the spare width, and the
	 * time at the right end.
	 */
	private View initView(ViewHolder viewHoldder)
	{
		LLinearLayoutView view = null;
		// Pixel size of one dp as returned by Util. The padding, margins and badge widths below
		// are all multiples of it.
		int dp = Util.dip2px(mContext, 1f);
		try
		{
			view = new LLinearLayoutView(mContext);
			view.setOrientation(LinearLayout.VERTICAL);
			view.setPadding(13 * dp, 8 * dp, 8 * dp, 8 * dp);
			view.setBackgroundColor(Color.parseColor("#FFFFFF"), Color.parseColor("#F2F2F2"),Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), 0, 0, Color.parseColor("#F2F2F2"));
			// The holder is stored as the row's tag here, and getView reads it back when this row
			// is recycled.
			view.setTag(viewHoldder);

			LinearLayout linearlayout = new LinearLayout(mContext);
			linearlayout.setOrientation(LinearLayout.VERTICAL);
			view.addView(linearlayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			viewHoldder.nameTv = new TextView(mContext);
			if (viewHoldder.nameTv != null)
			{
				viewHoldder.nameTv.setTextColor(Color.parseColor("#333333"));
				viewHoldder.nameTv.setMaxLines(2);
				viewHoldder.nameTv.setLineSpacing(0, 1.2f);
				viewHoldder.nameTv.setEllipsize(TextUtils.TruncateAt.END);
				viewHoldder.nameTv.setTextSize(UIManager.getInstance().FontSize20);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linearlayout.addView(viewHoldder.nameTv, params);
			}
			LinearLayout state_layout = new LinearLayout(mContext);
			LinearLayout.LayoutParams params_Layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params_Layout.topMargin = 6 * dp;
			params_Layout.rightMargin = 4 * dp;
			linearlayout.addView(state_layout, params_Layout);
			state_layout.setOrientation(LinearLayout.HORIZONTAL);
			state_layout.setGravity(Gravity.CENTER_VERTICAL);

			// 紧急程度
			viewHoldder.stateBG = new LBorderLinearLayout(mContext);
			if (viewHoldder.stateBG != null)
			{
				// Both badges have a fixed 40 dp width and one text line, so a label has to fit
				// that width.
				LinearLayout.LayoutParams params_state = new LinearLayout.LayoutParams(40 * dp, LayoutParams.WRAP_CONTENT);
				params_state.rightMargin = 4 * dp;
				state_layout.addView(viewHoldder.stateBG, params_state);
				viewHoldder.stateBG.setFilletRadius((float) 8.0);
				viewHoldder.stateBG.setBorderVisibility(true, true, true, true);
				viewHoldder.stateBG.setBorderColor(Color.parseColor("#f3563d"));
				viewHoldder.stateBG.setGravity(Gravity.CENTER);

				viewHoldder.stateTv = new TextView(mContext);
				if (viewHoldder.stateTv != null)
				{
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params2.setMargins(0, 1 * dp, 0, 1 * dp);
					viewHoldder.stateBG.addView(viewHoldder.stateTv, params2);
					viewHoldder.stateTv.setGravity(Gravity.CENTER);
					viewHoldder.stateTv.setTextColor(Color.parseColor("#f3563d"));
					viewHoldder.stateTv.setTextSize(UIManager.getInstance().FontSize16);
					viewHoldder.stateTv.setMaxLines(1);
				}
			}

			// 状态
			viewHoldder.stateLayout = new LBorderLinearLayout(mContext);
			if (viewHoldder.stateLayout != null)
			{
				state_layout.addView(viewHoldder.stateLayout, 40 * dp, LayoutParams.WRAP_CONTENT);
				viewHoldder.stateLayout.setFilletRadius((float) 8.0);
				viewHoldder.stateLayout.setBorderVisibility(true, true, true, true);
				viewHoldder.stateLayout.setBorderColor(Color.parseColor("#f3563d"));
				viewHoldder.stateLayout.setGravity(Gravity.CENTER);

				viewHoldder.stateTextView = new TextView(mContext);
				if (viewHoldder.stateTextView != null)
				{
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params2.setMargins(0, 1 * dp, 0, 1 * dp);
					viewHoldder.stateLayout.addView(viewHoldder.stateTextView, params2);
					viewHoldder.stateTextView.setGravity(Gravity.CENTER);
					viewHoldder.stateTextView.setTextColor(Color.parseColor("#f3563d"));
					viewHoldder.stateTextView.setTextSize(UIManager.getInstance().FontSize16);
					viewHoldder.stateTextView.setMaxLines(1);
				}
			}
			viewHoldder.tabletypeTv = new TextView(mContext);
			if (viewHoldder.tabletypeTv != null)
			{
				viewHoldder.tabletypeTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				viewHoldder.tabletypeTv.setTextColor(Color.parseColor("#999999"));
				viewHoldder.tabletypeTv.setTextSize(UIManager.getInstance().FontSize16);
				// Zero width with weight 1 gives this text all the width left after the badges and
				// the time, which pushes the time to the right edge.
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
				params1.rightMargin = 8 * dp;
				state_layout.addView(viewHoldder.tabletypeTv, params1);
			}
			viewHoldder.timeTv = new TextView(mContext);
			if (viewHoldder.timeTv != null)
			{
				viewHoldder.timeTv.setTextColor(Color.parseColor("#999999"));
				viewHoldder.timeTv.setTextSize(UIManager.getInstance().FontSize16);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				state_layout.addView(viewHoldder.timeTv, params1);
			}
		}
		catch (Exception e)
		{
		}
		return view;
	}
}
