/*
 * Builds a browser-style header in code. It is one horizontal row with a tool area of two image
 * buttons on the left and an address area, a URL field plus a go button, filling the rest. A
 * one-pixel divider sits below the row. Each image button carries a fixed Integer tag (-3, -2 or
 * -1) and sends its clicks to this view. This view unboxes the tag and hands it to the registered
 * OnLWebViewClickLintener. Setters show or hide the two areas, enable the field, and write or read
 * the URL text.
 */
package com.quarador.android.widget.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 自定义标题
 */
public class LWebTitleView extends LinearLayout implements View.OnClickListener {

	private Context _context = null;
	
	private LinearLayout toolbtn_layout = null;
	private LinearLayout address_layout = null;
	private EditText url_edit = null;
	
	private ImageButton go_btn = null;
	private ImageButton back_btn = null;
	private ImageButton before_btn = null;
	
	private OnLWebViewClickLintener clicklintener = null;//事件回调
	
	public LWebTitleView(Context context) {
		super(context);
		_context =context;
		init();
	}
	
	public void setOnLWebViewClickLintener(OnLWebViewClickLintener clicklintener) {
		this.clicklintener = clicklintener;
	}
	
	/**
	 * Any exception is printed and leaves the tree partly built; the setters null-check the views
	 * they touch.
	 */
	private void init() {
		try {
			
			if(_context==null) return;
 
			this.setOrientation(LinearLayout.VERTICAL);
			this.setGravity(Gravity.RIGHT);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
			this.setLayoutParams(params);
			
			//标题
			LinearLayout  linearlayout  = new LinearLayout(_context);
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
			linearlayout.setGravity(Gravity.BOTTOM);
			LayoutParams llparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Margins here are raw pixels, not scaled by density.
			llparams.setMargins(0, 5, 0, 0);
			linearlayout.setLayoutParams(llparams);
			addView(linearlayout);
			
			//工具栏按钮
			toolbtn_layout = new LinearLayout(_context);
			if(toolbtn_layout!=null) {
				toolbtn_layout.setOrientation(LinearLayout.HORIZONTAL);
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				toolbtn_layout.setLayoutParams(params);
				linearlayout.addView(toolbtn_layout);
				
				back_btn = new ImageButton(_context);
				if(back_btn!=null) {
					// The listener can tell the buttons apart only by these tags: -3 here, -2 for
					// before_btn, -1 for go_btn.
					back_btn.setTag(Integer.valueOf(-3));
					back_btn.setOnClickListener(this);
					params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(5, 0, 0, 0);
					back_btn.setLayoutParams(params);
					toolbtn_layout.addView(back_btn);
				}
				
				before_btn = new ImageButton(_context);
				if(before_btn!=null) {
					before_btn.setTag(Integer.valueOf(-2));
					before_btn.setOnClickListener(this);
					params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(5, 0, 0, 0);
					before_btn.setLayoutParams(params);
					toolbtn_layout.addView(before_btn);
				}
					
			}
			
			//地址栏
			address_layout = new LinearLayout(_context);
			if(address_layout!=null) {
				address_layout.setOrientation(LinearLayout.HORIZONTAL);
				// Zero width with weight 1 gives the address area whatever width the tool area
				// leaves; hiding the tool area with GONE lets it take the whole row.
				params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params.weight=1;
				address_layout.setLayoutParams(params);
				linearlayout.addView(address_layout);
				
				url_edit = new EditText(_context);
				if(url_edit!=null) {
					// Limits the field to at most two lines.
					url_edit.setMaxLines(2);
					params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
					params.weight=1;
					params.setMargins(5, 0, 0, 0);
					url_edit.setLayoutParams(params);
					address_layout.addView(url_edit);
				}
			
				go_btn = new ImageButton(_context);
				if(go_btn!=null) {
					go_btn.setTag(Integer.valueOf(-1));
					go_btn.setOnClickListener(this);
					params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(5, 0, 5, 0);
					go_btn.setLayoutParams(params);
					address_layout.addView(go_btn);
				}
					
			}
			
			// The variable is reused for a full-width divider that is 1 pixel high, added below
			// the header row.
			linearlayout = new LinearLayout(_context);
			linearlayout.setBackgroundColor(Color.parseColor("#eedacc"));
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
			linearlayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			addView(linearlayout);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setIsEditAddress(boolean b){
		if(url_edit!=null) {
			url_edit.setEnabled(b);
		}
	}
	
	public void setIsShowAddress(boolean b) {
		if(address_layout!=null) {
			address_layout.setVisibility(b?View.VISIBLE:View.GONE);
		}
	}
	
	public void setIsShowToolView(boolean b) {
		if(toolbtn_layout!=null) {
			toolbtn_layout.setVisibility(b?View.VISIBLE:View.GONE);
		}
	}
	
	public void setUrlText(String url) {
		// Null or empty input is ignored and keeps the current text, so this method cannot clear
		// the field.
		if(url==null || "".equals(url)) return;
		if(url_edit!=null){
			url_edit.setText(url);
		}
	}
	
	public String getUrlText() {
		if(url_edit!=null) {
			return url_edit.getText().toString();
		}
		// Reached only when url_edit is missing, that is, init failed before creating it or
		// OnDeStroy ran.
		return null;
	}

	@Override
	public void onClick(View v) {
		if(v==null) return;
		try {
				// A missing or non-Integer tag throws here; the exception is caught and printed,
				// and no callback is made.
				int tag = (Integer) v.getTag();
				if(clicklintener!=null){
					clicklintener.OnLWebClick(tag);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Drops the stored references and the listener, so the setters become no-ops, getUrlText
	 * returns null and clicks go nowhere; the child views stay attached.
	 */
	public void OnDeStroy() {
		_context = null;
		address_layout = null;
		back_btn = null;
		before_btn = null;
		clicklintener = null;
		toolbtn_layout = null;
		url_edit = null;
	}
	
}
