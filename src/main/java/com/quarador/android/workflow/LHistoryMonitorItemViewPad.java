/*
 * Builds one workflow history entry as a vertical LinearLayout of three rows. The first row holds
 * an orange asterisk and the step/owner title, the second the time range on a coloured band, and
 * the third the next step's label beside a column of send targets. Every constructor calls init,
 * which builds the rows only when it has a context. setData fills the texts and appends one
 * TextView for each LHistoryMonitorSendBean, colouring the current one red.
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

public class LHistoryMonitorItemViewPad extends LinearLayout {

	/**
	 * The context is kept so that setData can create the send-entry TextViews after construction.
	 */
	private Context 		_context 		= null;
	private TextView 		cur_name_tv 	= null;
	private TextView	 	cur_time 		= null;
	private TextView 		next_name_tv 	= null;
	private LinearLayout 	send_ll 		= null;
	
	public LHistoryMonitorItemViewPad(Context context) {
		super(context);
		
		this._context = context;
		init();
	}
	
	public LHistoryMonitorItemViewPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this._context = context;
		init();
	}
	
	public LHistoryMonitorItemViewPad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this._context = context;
		init();
	}
	
	private void init(){
		// With a null context nothing is built and every view field stays null, so setData skips
		// each part it guards.
		if(this._context == null){ return; }
		
		// Any exception while building is printed and swallowed, which can leave a partly built
		// view whose missing fields setData skips.
		try{
			this.setOrientation(LinearLayout.VERTICAL);
			// setPadding takes raw pixels, so these 10px margins do not scale with screen density.
			this.setPadding(10, 10, 10, 10);
			
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			this.setLayoutParams(lp1);
			
			LinearLayout line1_ll = new LinearLayout(this._context);
			line1_ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			line1_ll.setLayoutParams(lp2);
			addView(line1_ll);
			
			TextView temp_tv = new TextView(this._context);
			temp_tv.setText("*");
			temp_tv.setTextColor(Color.parseColor("#ff6600"));
			temp_tv.setGravity(Gravity.CENTER_VERTICAL);
			line1_ll.addView(temp_tv);
			
			this.cur_name_tv = new TextView(this._context);
			if(this.cur_name_tv != null){
				this.cur_name_tv.setTextSize(20);
				this.cur_name_tv.setTextColor(Color.parseColor("#0057ae"));
				this.cur_name_tv.setGravity(Gravity.CENTER_VERTICAL);
				line1_ll.addView(this.cur_name_tv);
			}
			
			
			LinearLayout line2_ll = new LinearLayout(this._context);
			// Rows 2 and 3 share the same background band. Row 3 is indented 25px against row 2's
			// 15px, so the send section sits further in.
			line2_ll.setBackgroundColor(Color.parseColor("#E18091"));
			line2_ll.setPadding(15, 5, 0, 5);
			line2_ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			line2_ll.setLayoutParams(lp3);
			addView(line2_ll);
			
			this.cur_time = new TextView(this._context);
			if(this.cur_time != null){
				this.cur_time.setTextSize(20);
				this.cur_time.setTextColor(Color.parseColor("#353535"));
				this.cur_time.setGravity(Gravity.CENTER_VERTICAL);
				line2_ll.addView(this.cur_time);
			}
			
			
			LinearLayout line3_ll = new LinearLayout(this._context);
			line3_ll.setBackgroundColor(Color.parseColor("#E18091"));
			line3_ll.setPadding(25, 5, 0, 5);
			line3_ll.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			line3_ll.setLayoutParams(lp4);
			addView(line3_ll);
			
			this.next_name_tv = new TextView(this._context);
			if(this.next_name_tv != null){
				this.next_name_tv.setTextSize(20);
				this.next_name_tv.setTextColor(Color.parseColor("#353535"));
				this.next_name_tv.setGravity(Gravity.CENTER_VERTICAL);
				line3_ll.addView(this.next_name_tv);
			}
			
			
			this.send_ll = new LinearLayout(this._context);
			if(this.send_ll != null){
				this.send_ll.setOrientation(LinearLayout.VERTICAL);
				// Width 0 with weight 1 makes the send column take whatever width is left in row 3
				// after the next-step label.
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
	 * Null strings become empty text so that the literal "null" never appears. The labels combine
	 * them as 【 step 】 owner, a time range joined by 至, and 【 next 】 followed by the send prefix.
	 */
	public void setData(String cur_name, String cur_owner, String cl_before_time, String cl_after_time, String next_name, List<LHistoryMonitorSendBean> sendlist){
		if(cur_name 	== null) { cur_name 	= ""; }
		if(cur_owner 	== null) { cur_owner 	= ""; }
		if(cl_before_time == null) { cl_before_time = ""; }
		if(cl_after_time == null) { cl_after_time = ""; }
		if(next_name	== null) { next_name 	= ""; }
		
		if(this.cur_name_tv != null){
			this.cur_name_tv.setText("【 " + cur_name + " 】   " + cur_owner);
		}
		if(this.cur_time != null){
			this.cur_time.setText("处理时间: " + cl_before_time + " 至 " + cl_after_time);
		}
		if(this.next_name_tv != null){
			this.next_name_tv.setText("【 " + next_name + " 】 发送至: ");
		}
		// Entries are appended to whatever send_ll already holds; this method removes none.
		if(this.send_ll != null && this._context != null){
			this.send_ll.setGravity(Gravity.LEFT);
			// One LayoutParams instance is shared by every entry, so all entries fill the column's
			// width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// sendlist must not be null, because it is iterated without a check.
			for(int i = 0; i < sendlist.size(); i++){
				TextView tv = new TextView(this._context);
				tv.setPadding(0, 0, 0, 5);
				tv.setTextSize(20);
				tv.setLayoutParams(lp);
				tv.setGravity(Gravity.LEFT);
				
				// Only iscur equal to 1 gives red. Any other value, or a null entry, gets the
				// brown colour, and a null entry or null content still adds an empty TextView.
				if(sendlist.get(i) != null && 1 == sendlist.get(i).getIscur()){
					tv.setTextColor(Color.RED);
				}else{
					tv.setTextColor(Color.parseColor("#bd5f00"));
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
	 * Ignores its argument and changes nothing.
	 */
	public void setData(String str) {
	}

}
