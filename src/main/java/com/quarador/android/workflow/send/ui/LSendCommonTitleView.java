/*
 * Builds a title bar in code with three children: a back image button at the left, a title
 * centered in the bar, and a text button at the right. The children are public fields and are set
 * up after construction.
 */
package com.quarador.android.workflow.send.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

public class LSendCommonTitleView extends RelativeLayout {
	/* *************************************变量************************************** */
	public TextView otherBtn;
	public TextView titleView;
	public ImageButton backBtn;

	public LSendCommonTitleView(Context context) {
		super(context);
		initUI(context);
	}

	private void initUI(Context context) {
		setBackgroundColor(Color.parseColor("#2296e7"));
		// 10dp of padding on each side keeps the back and right buttons off the bar edges; there
		// is no vertical padding.
		setPadding(Util.dip2px(context, 10), 0, Util.dip2px(context, 10), 0);

		// 创建 左上角的返回按钮
		backBtn = new ImageButton(context);
		backBtn.setBackgroundResource(R.drawable.lwflowtablephone_title_back);
		// A fixed 30dp square; with no horizontal rule it sits at the left edge, inside the
		// padding.
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(Util.dip2px(context, 30),
				Util.dip2px(context, 30));
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(backBtn, rParams);

		// 创建 标题
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		// Placeholder text shown until it is changed through titleView.
		titleView.setText("标题");
		titleView.setTextSize(UIManager.getInstance().FontSize18);
		titleView.setTextColor(Color.parseColor("#FFFFFF"));
		rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centered in the whole bar rather than between the buttons, so a long title can overlap
		// them.
		rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(titleView, rParams);

		// 创建 其他按钮
		otherBtn = new TextView(context);
		// Starts empty; the 31dp minimum width keeps a tap area even with no text.
		otherBtn.setText("");
		otherBtn.setTextColor(Color.parseColor("#D5E7FF"));
		otherBtn.setTextSize(UIManager.getInstance().FontSize14);
		otherBtn.setMinWidth(Util.dip2px(context, 31));
		rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(otherBtn, rParams);
	}
}
