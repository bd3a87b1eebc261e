/*
 * Turns a list of EntityBean records into card rows for an Android list through BaseAdapter.
 * setData stores the list, and getCount and getItem read from it. getView builds a row once
 * through initView and stores its child views in a ViewHolder kept as the row's tag. On every
 * call, for new and recycled rows alike, it rewrites the title, urgency badge, subject, time and
 * status badge from the bean's fields. Because rows are reused, each bind step has to reset what
 * an earlier bean may have changed, such as visibility and colours.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.util.Util;

import java.util.List;

public class GwclCardListAdapter extends BaseAdapter{

	private Context mContext = null;
	private List<EntityBean> mLists = null;
	
	public GwclCardListAdapter(Context context){
		super();
		mContext = context;
	}
	
	/**
	 * Keeps the caller's list by reference. Nothing here calls notifyDataSetChanged, so the caller
	 * does that after setData to redraw the rows.
	 */
	public void setData(List<EntityBean> lists){
		this.mLists = lists;
	}
	
	@Override
	public int getCount() {
		if(mLists != null){
			return mLists.size();
		}
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		if(mLists != null){
			return mLists.get(position);
		}
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no list set this returns null rather than a row.
		if(mLists == null)return null;
		
		try{
			ViewHolder currentViewHolder = null;
			if (convertView == null) {
				currentViewHolder = new ViewHolder();
				// A new row gets a fresh holder, which initView fills and attaches as the tag that
				// the recycled branch reads back.
				convertView = initView(currentViewHolder);
			}else{
				currentViewHolder = (ViewHolder) convertView.getTag();
			}
			
			final EntityBean bean = mLists.get(position);
			if(bean != null && currentViewHolder != null){
				// 标题内容
				if(null != currentViewHolder.nameTv){
					String lwfp_step_nackinfo = bean.getString("lwfp_step_bepushback", null);
					String lwfp_entry_businessname = bean.getString("lwfp_entry_businessname", null);
					if("\u9000\u6587\u5ba1\u6279\u5904\u7406\u7b3a".equals(lwfp_entry_businessname)){
						// Two title prefixes are possible. Records whose business name matches the
						// first literal get one prefix. Any other record gets the other prefix
						// only when "lwfp_step_bepushback" is present.
						currentViewHolder.nameTv.setText((null == lwfp_entry_businessname ? "" : "\u9000\u6587\uff1a") + bean.getString("lwfp_entry_eventname"));
					}else{
						currentViewHolder.nameTv.setText((null == lwfp_step_nackinfo ? "" : "\u3010\u9000\u56de\u4ef6\u3011") + bean.getString("lwfp_entry_eventname"));
					}
					// This colour can still be overridden further down for status 1 and 2, because
					// that step runs later and sets grey.
					currentViewHolder.nameTv.setTextColor((null == lwfp_step_nackinfo ? Color.parseColor("#333333") : Color.RED ));
				}
				
				// 紧急程度
				String state = bean.getString("jjcd");
				// Fallback colour for a value that matches none of the branches below; the badge
				// is hidden in that case anyway.
				String RGB = "#52b7fe";
				if(currentViewHolder.stateBG != null){
					// Shown again on every bind, because a recycled row may have been hidden by
					// the last branch below.
					currentViewHolder.stateBG.setVisibility(View.VISIBLE);
				}
				// Each urgency level is accepted either as its label text or as a digit from 1 to
				// 4 and is turned into the label. For example, jjcd "2" shows the second label on
				// #efbb23.
				if("\u5e73\u6025".equals(state) || "1".equals(state)){
					state = "\u5e73\u6025";
					RGB = "#52b7fe";
				}else if("\u52a0\u6025".equals(state) || "2".equals(state)){
					state = "\u52a0\u6025";
					RGB = "#efbb23";
				}else if("\u7279\u6025".equals(state) || "3".equals(state)){
					state = "\u7279\u6025";
					RGB = "#F3563D";
				}else if("\u7279\u63d0".equals(state) || "4".equals(state)){
					state = "\u7279\u63d0";
					RGB = "#fb7b42";
				}else {
					state = "\u65e0";
					currentViewHolder.stateBG.setVisibility(View.GONE);
				}
				if(currentViewHolder.stateTv != null && currentViewHolder.stateBG != null){
					currentViewHolder.stateTv.setText(state);
					currentViewHolder.stateTv.setTextColor(Color.parseColor("#ffffff"));
					// Border and fill use the same colour and the text is white, so the badge
					// appears as a solid block.
					currentViewHolder.stateBG.setBorderColor(Color.parseColor(RGB));
					currentViewHolder.stateBG.setBackgroundColor(Color.parseColor(RGB));
				}
				
				// 主题
				if(null != currentViewHolder.tabletypeTv){
					currentViewHolder.tabletypeTv.setText(bean.getString("LWFP_ENTRY_BusinessName"));
				}
				
				// 时间
				if(null != currentViewHolder.timeTv){
					// The step creation time is preferred and the entry creation time is the
					// fallback. If both are missing, the text is not touched and keeps whatever
					// the reused view held.
					String step_createtime = bean.getString("LWFP_STEP_CREATETIME");
					if(step_createtime == null){
						step_createtime = bean.getString("LWFP_ENTRY_CREATETIME");
					}
					if(step_createtime != null){
						currentViewHolder.timeTv.setText(Util.getDateString(step_createtime, "yyyy-MM-dd HH:mm"));
					}
				}
				
				// 状态相关
				currentViewHolder.stateLayout.setVisibility(View.GONE);
				int color = 0;
				String str = "";
				// A missing LWFP_STEP_STEPTYPE reads as -1 and goes to the else branch. Only step
				// type 0 looks at LWFP_STEP_STATUS.
				if(bean.getInt("LWFP_STEP_STEPTYPE", -1) == 0){
					// Status 0 uses red. Statuses 1 and 2 use orange and also grey out the title.
					// Any other status leaves str empty and color 0, which is fully transparent.
					if(bean.getInt("LWFP_STEP_STATUS", -1) == 0){
						str = "\u672a\u9605";		color = Color.parseColor("#f3563d");
					}else if(bean.getInt("LWFP_STEP_STATUS", -1) == 1){
						str = "\u5df2\u9605";	color = Color.parseColor("#f88332");
						currentViewHolder.nameTv.setTextColor(Color.parseColor("#999999"));
					}else if(bean.getInt("LWFP_STEP_STATUS", -1) == 2){
						str = "\u529e\u7406\u4e2d";	color = Color.parseColor("#f88332");
						currentViewHolder.nameTv.setTextColor(Color.parseColor("#999999"));
					}
				}else{
					// Any non-zero step type gets the grey done label.
					str = "\u5df2\u529e";		color = Color.parseColor("#999999");
				}
				if(currentViewHolder.stateLayout != null && currentViewHolder.stateTextView != null){
					currentViewHolder.stateLayout.setBorderColor(color);
					currentViewHolder.stateTextView.setText(str);
					currentViewHolder.stateTextView.setTextColor(color);
				}
			}
		}catch(Exception e){
		}
		
		return convertView;
	}
	
	/**
	 * Builds the row tree and fills the holder's fields. The root is a vertical container holding
	 * the title and, below it, a horizontal line with the urgency badge, the status badge, the
	 * subject and the time.
	 */
	private View initView(ViewHolder currentViewHolder){
		LLinearLayoutView rootView = null;
		// All sizes below are multiples of this factor. For example, if it returns 3.0 the root
		// padding becomes 39, 24, 24 and 24 pixels.
		float dp1 = Util.dip2px(mContext, 1.0f);
		try{
			rootView = new LLinearLayoutView(mContext);
			rootView.setOrientation(LinearLayout.VERTICAL);
			rootView.setPadding((int)(13*dp1), (int)(8*dp1), (int)(8*dp1), (int)(8*dp1));
			rootView.setBackgroundColor(Color.parseColor("#FFFFFF"), Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), 0, 0, Color.parseColor("#F2F2F2"));
			// Attaching the holder here is what lets getView fetch the child views of a recycled
			// row without looking them up.
			rootView.setTag(currentViewHolder);
			
			LinearLayout contentView = new LinearLayout(mContext);
			contentView.setOrientation(LinearLayout.VERTICAL);
			rootView.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			currentViewHolder.nameTv = new TextView(mContext);
			if(null != currentViewHolder.nameTv){
				currentViewHolder.nameTv.setTextColor(Color.parseColor("#333333"));
				// Long titles are cut to two lines and end with an ellipsis.
				currentViewHolder.nameTv.setMaxLines(2);
				currentViewHolder.nameTv.setLineSpacing(0, 1.2f);
				currentViewHolder.nameTv.setEllipsize(TextUtils.TruncateAt.END);
				currentViewHolder.nameTv.setTextSize(UIManager.getInstance().FontSize20);
				LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				contentView.addView(currentViewHolder.nameTv, p);
			}
			
			LinearLayout line = new LinearLayout(mContext);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = (int)(6*dp1);
			lp.rightMargin = (int)(4*dp1);
			contentView.addView(line, lp);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setGravity(Gravity.CENTER_VERTICAL);
			
			currentViewHolder.stateBG = new LBorderLinearLayout(mContext);
			if(currentViewHolder.stateBG != null){
				// The urgency badge has a fixed width of 40 dp, as does the status badge below, so
				// long labels are squeezed into that width.
				LayoutParams bgp = new LayoutParams((int)(40*dp1), LayoutParams.WRAP_CONTENT);
				bgp.rightMargin = (int)(4*dp1);
				line.addView(currentViewHolder.stateBG, bgp);
				currentViewHolder.stateBG.setFilletRadius(8);
				currentViewHolder.stateBG.setBorderVisibility(true, true, true, true);
				currentViewHolder.stateBG.setBorderColor(Color.parseColor("#f3563d"));
				currentViewHolder.stateBG.setGravity(Gravity.CENTER);
				
				currentViewHolder.stateTv = new TextView(mContext);
				if(null != currentViewHolder.stateTv){
					LayoutParams stp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					stp.setMargins(0, (int)(1*dp1), 0, (int)(1*dp1));
					currentViewHolder.stateBG.addView(currentViewHolder.stateTv, stp);
					currentViewHolder.stateTv.setGravity(Gravity.CENTER);
					currentViewHolder.stateTv.setTextColor(Color.parseColor("#f3563d"));
					currentViewHolder.stateTv.setTextSize(UIManager.getInstance().FontSize16);
					currentViewHolder.stateTv.setMaxLines(1);
				}
			}
			
			currentViewHolder.stateLayout = new LBorderLinearLayout(mContext);
			if(currentViewHolder.stateLayout != null){
				line.addView(currentViewHolder.stateLayout, (int)(40*dp1), LayoutParams.WRAP_CONTENT);
				currentViewHolder.stateLayout.setFilletRadius(8);
				currentViewHolder.stateLayout.setBorderVisibility(true, true, true, true);
				currentViewHolder.stateLayout.setBorderColor(Color.parseColor("#f3563d"));
				currentViewHolder.stateLayout.setGravity(Gravity.CENTER);
				
				currentViewHolder.stateTextView = new TextView(mContext);
				if(null != currentViewHolder.stateTextView){
					LayoutParams stp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					stp.setMargins(0, (int)(1*dp1), 0, (int)(1*dp1));
					currentViewHolder.stateLayout.addView(currentViewHolder.stateTextView, stp);
					currentViewHolder.stateTextView.setGravity(Gravity.CENTER);
					currentViewHolder.stateTextView.setTextColor(Color.parseColor("#f3563d"));
					currentViewHolder.stateTextView.setTextSize(UIManager.getInstance().FontSize16);
					currentViewHolder.stateTextView.setMaxLines(1);
				}
			}
			
			currentViewHolder.tabletypeTv = new TextView(mContext);
			if(currentViewHolder.tabletypeTv != null){
				currentViewHolder.tabletypeTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				currentViewHolder.tabletypeTv.setTextColor(Color.parseColor("#999999"));
				currentViewHolder.tabletypeTv.setTextSize(UIManager.getInstance().FontSize16);
				// Zero width with weight 1 makes the subject take all the space left between the
				// badges and the time. Its right gravity keeps its text next to the time, which
				// sits at the right edge.
				LayoutParams p = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
				p.rightMargin = (int)(8*dp1);
				line.addView(currentViewHolder.tabletypeTv, p);
			}
			
			currentViewHolder.timeTv = new TextView(mContext);
			if(null != currentViewHolder.timeTv){
				currentViewHolder.timeTv.setTextColor(Color.parseColor("#999999"));
				currentViewHolder.timeTv.setTextSize(UIManager.getInstance().FontSize16);
				LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				line.addView(currentViewHolder.timeTv, p);
			}
		}catch(Exception e){
		}
		return rootView;
	}

	/**
	 * Holds the child views of one row. initView fills it, and getView reads it back from the
	 * row's tag.
	 */
	class ViewHolder{
		private TextView nameTv;
		private TextView stateTv;
		private TextView tabletypeTv;
		private TextView timeTv;
		private LBorderLinearLayout stateLayout;
		private LBorderLinearLayout stateBG;
		private TextView stateTextView;
	}
}
