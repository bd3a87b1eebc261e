/*
 * Builds a phone-sized workflow history entry as a vertical LinearLayout of three horizontal rows.
 * The rows hold the step name and owner, a fixed time heading with the time range, and the next
 * step's name beside a column of send targets. Each constructor runs init, which builds the rows
 * only when a context is present. setData fills the texts and appends one TextView for each
 * LHistoryMonitorSendBean, with red marking the current target. Unlike the pad layout, every text
 * is size 16 in one blue colour with no row backgrounds or asterisk.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class LHistoryMonitorItemViewPhone extends LinearLayout {

	/**
	 * The context is kept so that setData can create the send-entry TextViews later.
	 */
	private Context 		_context 		= null;
	private TextView 		cur_step_name 	= null;
	private TextView 		cur_name_tv 	= null;
	private TextView 		cur_time_title 	= null;
	private TextView 		cur_time 		= null;
	private TextView 		next_name_tv 	= null;
	private LinearLayout 	send_ll 		= null;
	
	public LHistoryMonitorItemViewPhone(Context context) {
		super(context);
		
		this._context = context;
		init();
	}
	
	public LHistoryMonitorItemViewPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this._context = context;
		init();
	}
	
	public LHistoryMonitorItemViewPhone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this._context = context;
		init();
	}
	
	private void init(){
		// With a null context nothing is built and every field stays null, so each guarded part of
		// setData does nothing.
		if(this._context == null){ return; }
		
		// Any exception while building is printed and swallowed, which can leave later rows
		// missing. setData's null checks tolerate their absent fields.
		try{
			this.setOrientation(LinearLayout.VERTICAL);
			// The padding is in raw pixels, not dp.
			this.setPadding(10, 10, 10, 10);
			
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			this.setLayoutParams(lp1);
			
			LinearLayout line1_ll = new LinearLayout(this._context);
			line1_ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			line1_ll.setLayoutParams(lp2);
			addView(line1_ll);
			
			// The step name and the owner are separate TextViews side by side, so setData can
			// bracket the step name alone.
			this.cur_step_name = new TextView(this._context);
			this.cur_step_name.setTextSize(16);
			this.cur_step_name.setTextColor(Color.parseColor("#0057ae"));
			this.cur_step_name.setGravity(Gravity.CENTER_VERTICAL);
			line1_ll.addView(this.cur_step_name);
			
			this.cur_name_tv = new TextView(this._context);
			if(this.cur_name_tv != null){
				this.cur_name_tv.setTextSize(16);
				this.cur_name_tv.setTextColor(Color.parseColor("#0057ae"));
				this.cur_name_tv.setGravity(Gravity.CENTER_VERTICAL);
				line1_ll.addView(this.cur_name_tv);
			}
			
			
			LinearLayout line2_ll = new LinearLayout(this._context);
			line2_ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			line2_ll.setLayoutParams(lp3);
			addView(line2_ll);
			
			// The fixed time heading and the time range share row 2. setData writes the heading
			// text on every call.
			this.cur_time_title = new TextView(this._context);
			if(this.cur_time_title != null){
				this.cur_time_title.setTextSize(16);
				this.cur_time_title.setTextColor(Color.parseColor("#0057ae"));
				this.cur_time_title.setGravity(Gravity.CENTER_VERTICAL);
				line2_ll.addView(this.cur_time_title);
			}
			
			this.cur_time = new TextView(this._context);
			if(this.cur_time != null){
				this.cur_time.setTextSize(16);
				this.cur_time.setTextColor(Color.parseColor("#0057ae"));
				this.cur_time.setGravity(Gravity.CENTER_VERTICAL);
				line2_ll.addView(this.cur_time);
			}
			
			
			LinearLayout line3_ll = new LinearLayout(this._context);
			line3_ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			line3_ll.setLayoutParams(lp4);
			addView(line3_ll);
			
			this.next_name_tv = new TextView(this._context);
			if(this.next_name_tv != null){
				this.next_name_tv.setTextSize(16);
				this.next_name_tv.setTextColor(Color.parseColor("#0057ae"));
				this.next_name_tv.setGravity(Gravity.CENTER_VERTICAL);
				line3_ll.addView(this.next_name_tv);
			}
			
			
			this.send_ll = new LinearLayout(this._context);
			if(this.send_ll != null){
				this.send_ll.setOrientation(LinearLayout.VERTICAL);
				// Width 0 with weight 1 gives the send column all the width in row 3 that the
				// next-step label does not use.
				LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp5.weight = 1;
				this.send_ll.setLayoutParams(lp5);
				line3_ll.addView(this.send_ll);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	} 
	
	/**
	 * Null strings become empty text before building the labels, so the literal "null" is never
	 * shown. The time line is the two values joined by 至 with no spaces.
	 */
	public void setData(String cur_name, String cur_owner, String cl_before_time, String cl_after_time, String next_name, List<LHistoryMonitorSendBean> sendlist){
		if(cur_name 	== null) { cur_name 	= ""; }
		if(cur_owner 	== null) { cur_owner 	= ""; }
		if(cl_before_time == null) { cl_before_time = ""; }
		if(cl_after_time == null) { cl_after_time = ""; }
		if(next_name	== null) { next_name 	= ""; }
		
		if(this.cur_step_name != null){
			this.cur_step_name.setText("【" + cur_name + "】");
		}
		if(this.cur_name_tv != null){
			this.cur_name_tv.setText(cur_owner);
		}
		
		if(this.cur_time_title != null){
			this.cur_time_title.setText("【处理时间】");
		}
		if(this.cur_time != null){
			this.cur_time.setText(cl_before_time + "至" + cl_after_time);
		}
		if(this.next_name_tv != null){
			this.next_name_tv.setText("【" + next_name + "】");
		}
		// Entries are appended after any already present; earlier entries are not removed.
		if(this.send_ll != null && this._context != null){
			this.send_ll.setGravity(Gravity.LEFT);
			// A single LayoutParams object is shared by all entries, and each entry fills the
			// column's width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// sendlist is iterated without a null check, so it must not be null.
			for(int i = 0; i < sendlist.size(); i++){
				TextView tv = new TextView(this._context);
				tv.setTextSize(16);
				tv.setLayoutParams(lp);
				tv.setGravity(Gravity.LEFT);
				
				// iscur equal to 1 gives red and anything else gives the same blue as the labels.
				// A null entry or null content still adds an empty TextView.
				if(sendlist.get(i) != null && 1 == sendlist.get(i).getIscur()){
					tv.setTextColor(Color.RED);
				}else{
					tv.setTextColor(Color.parseColor("#0057ae"));
				}
				
				if(sendlist.get(i) != null && sendlist.get(i).getContent() != null){
					tv.setText(sendlist.get(i).getContent());
				}
				this.send_ll.addView(tv);
			}
		}
	}
	
	/**
	 * Always returns null.
	 */
	public View getView(){
		return null;
	}

	/**
	 * Ignores its argument and does nothing.
	 */
	public void setData(String str) {
	}

}
