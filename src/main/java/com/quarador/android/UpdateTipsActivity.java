/*
 * Shows a full-screen white page with an icon, a title and a message, all built in code with no
 * layout file. The title and message come from the launching intent's "title" and "content"
 * extras. When either extra is null or empty, built-in default text about a system upgrade is
 * shown instead. Text sizes are read from the shared UIManager fields, so they reflect whatever
 * increment was last applied there.
 */
package com.quarador.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quarador.android.util.Util;

//此类已废弃，不应该使用
@Deprecated
public class UpdateTipsActivity extends Activity {
	private TextView mTipsTitleView,mContentView;
	private String mTitleString,mContentString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no intent, both strings stay null and initView falls back to the defaults.
		Intent intent=getIntent();
		if(intent!=null){
			mTitleString=intent.getStringExtra("title");
			mContentString=intent.getStringExtra("content");
		}
		initView();
	}
	
	private void initView(){
		// dp holds the pixel count for one density-independent pixel, so 240*dp sizes the icon at
		// 240 dp square and the margins scale the same way.
		int dp=Util.dip2px(this, 1.0f);
		LinearLayout layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		setContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		ImageView mpicView=new ImageView(this);
		mpicView.setImageResource(R.drawable.update_tips_icon);
		layout.addView(mpicView, new LinearLayout.LayoutParams(240*dp, 240*dp));
		
		mTipsTitleView=new TextView(this);
		if(mTipsTitleView!=null){
			if(mTitleString!=null&&!"".equals(mTitleString)){
				mTipsTitleView.setText(mTitleString);
			}else{
				mTipsTitleView.setText("系统升级中...");
			}
			mTipsTitleView.setTextColor(Color.parseColor("#26b7f0"));
			// The size is read once, when the view is built, so later changes to the UIManager
			// fields do not resize this text.
			mTipsTitleView.setTextSize(UIManager.getInstance().FontSize20);
			mTipsTitleView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.topMargin=42*dp;
			layout.addView(mTipsTitleView, params);
		}
		
		mContentView=new TextView(this);
		if(mContentView!=null){
			if(mContentString!=null&&!"".equals(mContentString)){
				mContentView.setText(mContentString);
			}else{
				mContentView.setText("为了给您更好的体验和服务\n系统正在升级中，请稍后再试\n带来不便敬请谅解");
			}
			mContentView.setTextColor(Color.parseColor("#999999"));
			mContentView.setTextSize(UIManager.getInstance().FontSize14);
			mContentView.setGravity(Gravity.CENTER);
			// Three lines at minimum, matching the three-line default message, so shorter custom
			// text keeps the same height.
			mContentView.setMinLines(3);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.topMargin=20*dp;
			layout.addView(mContentView, params);
		}
	}
}
