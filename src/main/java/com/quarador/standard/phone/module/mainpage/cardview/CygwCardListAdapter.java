/*
 * Feeds a list of document entries into a ListView, one row per EntityBean. Each row shows the
 * event name, an urgency badge, the business name, the step creation time and a read-state badge.
 * initView builds the row tree in code and records the child views in a ViewHolder stored as the
 * row's tag. getView reuses a recycled row through that tag and only rebinds its data. setData
 * only stores the list reference, so the caller must notify the adapter afterwards.
 */
package com.quarador.standard.phone.module.mainpage.cardview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.util.Util;

import java.util.List;

public class CygwCardListAdapter extends BaseAdapter{
	/**
	 * Held by reference, so later changes to the caller's list show up on the next getView.
	 */
	private List<EntityBean> mLists;
	private Context mContext;
	public CygwCardListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	public void setData(List<EntityBean> lists) {
		mLists = lists;
	}

	@Override
	public int getCount() {
		if (mLists!=null) {
			return mLists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mLists!=null) {
			// position must be within the list; List.get throws otherwise.
			return mLists.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mLists==null) {
			return null;
		}
		
		try {
			ViewHolder mh = null;
			if (convertView == null) {
				mh = new ViewHolder();
				convertView = initView(mh);
			} else {
				// The tag was set to the holder in initView, so a recycled row reuses its existing
				// child views.
				mh = (ViewHolder) convertView.getTag();
			}

			EntityBean childEBean = mLists.get(position);
			if (childEBean != null && mh != null) {
				
				if (mh.nameTv != null) {
					mh.nameTv.setText(childEBean.getString("LWFP_ENTRY_EventName"));
				}
				
				// jjcd may be a text label or the numeric codes 2 to 6. For example "4" gives the
				// label 紧急 in #F3563D. Null, "1" or any other value keeps 平件 in #52b7fe.
				String jjqd = childEBean.getString("jjcd");
				String textColor = "#52b7fe";
				String jjqdText = "平件";
				
				if ("急件".equals(jjqd) || "2".equals(jjqd)) {
					textColor = "#FFB366";
					jjqdText = "急件";
				}else if ("加急".equals(jjqd) || "3".equals(jjqd)) {
					textColor = "#efbb23";
					jjqdText = "加急";
				}else if ("紧急".equals(jjqd) || "4".equals(jjqd)) {
					textColor = "#F3563D";
					jjqdText = "紧急";
				}else if ("特急".equals(jjqd) || "5".equals(jjqd)) {
					textColor = "#fb7b42";
					jjqdText = "特急";
				}else if ("特提".equals(jjqd) || "6".equals(jjqd)) {
					textColor = "#ef4f34";
					jjqdText = "特提";
				}
				
				if (mh.stateTv != null && mh.stateBG != null) {
					mh.stateTv.setText(jjqdText);
					// The text is always white, and the urgency color fills both the border and
					// the background of the badge.
					mh.stateTv.setTextColor(Color.parseColor("#ffffff"));
					mh.stateBG.setBorderColor(Color.parseColor(textColor));
					mh.stateBG.setBackgroundColor(Color.parseColor(textColor));
				}
				
				if (mh.tabletypeTv != null) {
					mh.tabletypeTv.setText(childEBean.getString("LWFP_ENTRY_BusinessName"));
				}
				
				if (mh.timeTv != null) {
					String substring = childEBean.getString("LWFP_STEP_CREATETIME");
					if (substring != null) {
						// The raw time string is reformatted with the pattern yyyy-MM-dd HH:mm
						// before display.
						substring = Util.getDateString(substring,"yyyy-MM-dd HH:mm");
						mh.timeTv.setText(substring);
					}
				}
				
				String stateName = "";
				int color = 0;
				
				// Step type 0 maps status 0, 1 and 2 to 未阅, 已阅 and 办理中. Any other step type,
				// including a missing one (-1), shows 已办 in gray. Step type 0 with any other
				// status leaves an empty label with color 0, which is fully transparent.
				if (childEBean.getInt("LWFP_STEP_STEPTYPE",-1) == 0) {
					if (childEBean.getInt("LWFP_STEP_STATUS",-1) == 0) {
						stateName = "未阅";
						color = Color.parseColor("#f3563d");
					}else if (childEBean.getInt("LWFP_STEP_STATUS",-1) == 1) {
						stateName = "已阅";
						color = Color.parseColor("#f88332");
					}else if (childEBean.getInt("LWFP_STEP_STATUS",-1) == 2) {
						stateName = "办理中";
						color = Color.parseColor("#f88332");
					}
				}else {
					stateName = "已办";
					color = Color.parseColor("#999999");
				}
				
				if (mh.stateLayout != null && mh.stateTextView != null) {
					mh.stateLayout.setBorderColor(color);
					// The badge is made visible on every bind, whatever state was computed.
					mh.stateLayout.setVisibility(View.VISIBLE);
					mh.stateTextView.setText(stateName);
					mh.stateTextView.setTextColor(color);
				}
			}
		} catch (Exception e) {
		}
		
		return convertView;
	}

	/**
	 * Caches one row's views so rebinding skips the layout building. stateBG and stateTv form the
	 * urgency badge; stateLayout and stateTextView form the read-state badge.
	 */
	class ViewHolder {
		private TextView nameTv;
		private TextView stateTv;
		private LBorderLinearLayout stateBG;
		private TextView timeTv;
		private TextView tabletypeTv;
		private TextView stateTextView;
		private LBorderLinearLayout stateLayout;
	}

	/**
	 * Builds the row tree. The padded root holds a vertical nameLayout, which holds the title and
	 * then a horizontal otherLayout with the urgency badge, the state badge, the business name and
	 * the time, in that order. An exception partway through returns the partly built row, and
	 * holder fields not yet set stay null, which getView checks.
	 */
	private View initView(ViewHolder childMH) {

		View itemView = null;

		int dis = Util.dip2px(mContext, 1f);

		try {
			itemView = new LLinearLayoutView(mContext);
			
			if (itemView != null) {
				LLinearLayoutView llv = (LLinearLayoutView)itemView;
				llv.setOrientation(LinearLayout.VERTICAL);
				// Padding is 13dp on the left and 8dp on the other sides, converted through dis.
				llv.setPadding(13 * dis, 8 * dis, 8 * dis, 8 * dis);
				llv.setBackgroundColor(Color.parseColor("#FFFFFF"), Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"),
						Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), 0, 0, Color.parseColor("#F2F2F2"));
				// Binds the holder to the row so getView can find the child views when the row is
				// recycled.
				itemView.setTag(childMH);
			}

			LinearLayout nameLayout = new LinearLayout(mContext);
			nameLayout.setOrientation(LinearLayout.VERTICAL);
			((LLinearLayoutView) itemView).addView(nameLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			childMH.nameTv = new TextView(mContext);
			if(childMH.nameTv != null){
				childMH.nameTv.setTextColor(Color.parseColor("#333333"));
				// The title is limited to two lines with a trailing ellipsis, so long event names
				// do not grow the row.
				childMH.nameTv.setMaxLines(2);
		        childMH.nameTv.setLineSpacing(0, 1.2f);
		        childMH.nameTv.setEllipsize(TextUtils.TruncateAt.END);
		        childMH.nameTv.setTextSize(UIManager.getInstance().FontSize14);

				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				nameLayout.addView(childMH.nameTv, tvParams);
			}

			LinearLayout otherLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			otherParams.topMargin = 6 * dis;
			otherParams.rightMargin = 4 * dis;
			nameLayout.addView(otherLayout, otherParams);
			otherLayout.setOrientation(LinearLayout.HORIZONTAL);
			otherLayout.setGravity(Gravity.CENTER_VERTICAL);

			childMH.stateBG = new LBorderLinearLayout(mContext);
			if(childMH.stateBG != null){
				// The fixed 40dp width keeps both badges the same size and aligned from row to
				// row.
				LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(40*dis, LinearLayout.LayoutParams.WRAP_CONTENT);
				oLayoutParams.rightMargin = 4 * dis;
				otherLayout.addView(childMH.stateBG, oLayoutParams);
				childMH.stateBG.setFilletRadius(8);
				childMH.stateBG.setBorderVisibility(true, true, true, true);
				// These starting colors are overwritten in getView on every bind.
				childMH.stateBG.setBorderColor(Color.parseColor("#f3563d"));
				childMH.stateBG.setGravity(Gravity.CENTER);

				childMH.stateTv = new TextView(mContext);
				if(childMH.stateTv != null){
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					lp2.setMargins(0, 1 * dis, 0, 1 * dis);
					childMH.stateBG.addView(childMH.stateTv, lp2);
					childMH.stateTv.setGravity(Gravity.CENTER);
					childMH.stateTv.setTextColor(Color.parseColor("#f3563d"));
					childMH.stateTv.setTextSize(UIManager.getInstance().FontSize12);
					childMH.stateTv.setMaxLines(1);
				}
			}

			childMH.stateLayout = new LBorderLinearLayout(mContext);
			if (childMH.stateLayout != null) {
				// Added after the urgency badge, so the read-state badge sits second in the line.
				otherLayout.addView(childMH.stateLayout, 40*dis,LinearLayout.LayoutParams.WRAP_CONTENT);
				childMH.stateLayout.setFilletRadius(8);
				childMH.stateLayout.setBorderVisibility(true, true, true, true);
				childMH.stateLayout.setBorderColor(Color.parseColor("#f3563d"));
				childMH.stateLayout.setGravity(Gravity.CENTER);

				childMH.stateTextView = new TextView(mContext);
				if (childMH.stateTextView != null) {
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp2.setMargins(0, 1 * dis, 0, 1 * dis);
					childMH.stateLayout.addView(childMH.stateTextView, lp2);
					childMH.stateTextView.setGravity(Gravity.CENTER);
					childMH.stateTextView.setTextColor(Color.parseColor("#f3563d"));
					childMH.stateTextView.setTextSize(UIManager.getInstance()
							.FontSize12);
					childMH.stateTextView.setMaxLines(1);
				}
			}

			childMH.tabletypeTv = new TextView(mContext);
			if(childMH.tabletypeTv != null){
				childMH.tabletypeTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				childMH.tabletypeTv.setTextColor(Color.parseColor("#999999"));
				childMH.tabletypeTv.setTextSize(UIManager.getInstance().FontSize12);
				// Zero width with weight 1 takes all the width left over, which pushes the time to
				// the right edge. Right gravity keeps the business name next to the time.
				LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1f);
				tvParams2.rightMargin = 8 * dis;
				otherLayout.addView(childMH.tabletypeTv, tvParams2);
			}

			// Added last, so the time is the rightmost item in the badge line.
			childMH.timeTv = new TextView(mContext);
			if(childMH.timeTv != null){
				childMH.timeTv.setTextColor(Color.parseColor("#999999"));
				childMH.timeTv.setTextSize(UIManager.getInstance().FontSize12);
				LinearLayout.LayoutParams tvParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				otherLayout.addView(childMH.timeTv, tvParams2);
			}
		} catch (Exception e) {
		}

		return itemView;
	}

}
