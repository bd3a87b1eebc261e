/*
 * Shows a small translucent progress panel: a spinning bar and a hidden image share one 30 dp box
 * above a white tip line. The fields are public so callers can swap the spinner for the image or
 * change the text after construction. The constructor builds every view, so the tip passed to it
 * is the text shown first.
 */
package com.quarador.standard.phone.module.baseflow.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;

public class OperateDialog extends Dialog
{

	public ProgressBar bar = null;
	public ImageView img = null;
	public TextView textView = null;
	public String tip = null;

	public OperateDialog(Context context, String str)
	{
		super(context);
		tip = str;
		// Makes the window background transparent so only the translucent panel built below is
		// visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initView(context);
	}

	private void initView(Context context)
	{
		LLinearLayoutView linearLayout = new LLinearLayoutView(context);
		linearLayout.setBackgroundColor(Color.parseColor("#55000000"), -10, -10, -10, -10, Util.dip2px(context, 5), 0, Color.parseColor("#55000000"));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// RelativeLayout places the bar and the image in the same spot, so toggling their
		// visibility swaps one for the other.
		RelativeLayout relativelayout = new RelativeLayout(context);
		int padding = Util.dip2px(context, 30);
		linearLayout.addView(relativelayout, padding, padding);
		bar = new ProgressBar(context);
		bar.setIndeterminate(true);
		relativelayout.addView(bar, padding, padding);
		img = new ImageView(context);
		img.setVisibility(View.GONE);
		// The image gets a background only when the drawable is found; otherwise it stays empty.
		if (FrameworkManager.getInstance().getDrawable(context, "gw_dialog_ok.png", 0, 0) != null)
			img.setBackground(FrameworkManager.getInstance().getDrawable(context, "gw_dialog_ok.png", 0, 0));
		relativelayout.addView(img, padding, padding);
		textView = new TextView(context);
		textView.setText(tip);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(14);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		textView.setPadding(0, Util.dip2px(context, 10), 0, 0);
		linearLayout.addView(textView);
		int dp = Util.dip2px(context, 100);
		// The whole panel is fixed at 100 dp square.
		setContentView(linearLayout, new LinearLayout.LayoutParams(dp, dp));
	}

}
