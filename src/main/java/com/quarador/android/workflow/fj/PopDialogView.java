/*
 * Dialog that fills the screen with a translucent backdrop and stacks a rounded panel of text
 * options above a separate cancel button at the bottom. Tapping an option dismisses the dialog and
 * then reports that option's position in the constructor's string list. Tapping the backdrop or
 * the cancel button only dismisses it.
 */
package com.quarador.android.workflow.fj;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.R;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;

public class PopDialogView extends Dialog {
	/**
	 * The listener is read when an option is tapped, so it may be set any time after construction;
	 * if it is null, taps just close the dialog.
	 */
	private OnClickIndexListener onClickIndexListener;

	/**
	 * The whole layout is built in the constructor; the order of arr sets the index each option
	 * reports.
	 */
	public PopDialogView(Context context, String... arr) {
		super(context, R.style.framework_quarador_alertdialog);
		this.initUI(context, arr);
	}

	public void setOnClickIndexListener(OnClickIndexListener onClickIndexListener) {
		this.onClickIndexListener = onClickIndexListener;
	}

	private void initUI(Context context, String... arr) {
		LinearLayout lContentView = new LinearLayout(context);
		// Taps on the translucent area around the panel cancel the dialog.
		lContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickView) {
				cancel();
			}
		});
		lContentView.setBackgroundColor(Color.parseColor("#22000000"));
		int padding = Util.dip2px(context, 10);
		lContentView.setPadding(padding, 0, padding, padding);
		lContentView.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity pushes the option panel and the cancel button to the bottom edge of the
		// screen.
		lContentView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		LLinearLayoutView ll = new LLinearLayoutView(context);
		ll.setBackgroundColor(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Util.dip2px(context, 8), 0, Color.parseColor("#ebebeb"));
		ll.setOrientation(LinearLayout.VERTICAL);
		lContentView.addView(ll, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layoutParams = null;
		int lltPadding = Util.dip2px(context, 10);
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				String keyString = arr[i];

				// A 1dp line goes before every option except the first, so n options get n − 1
				// dividers.
				if (i != 0) {
					View view = new View(context);
					view.setBackgroundColor(Color.parseColor("#ebebeb"));
					ll.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));
				}

				TextView ltv = new TextView(context);
				ltv.setGravity(Gravity.CENTER);
				// The tag holds the option's position in arr, so the dividers in the panel do not
				// shift the reported index.
				ltv.setTag(i);
				ltv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The dialog is cancelled before the listener runs, so the callback sees
						// it already dismissed.
						cancel();
						if (onClickIndexListener != null && view.getTag() != null) {
							Object tag = view.getTag();
							if (tag != null) {
								Integer index = (Integer) tag;
								if (index != null) {
									onClickIndexListener.onClickIndex(index);
								}
							}
						}
					}
				});
				ltv.setPadding(0, lltPadding, 0, lltPadding);
				ltv.setText(keyString);
				ltv.setTextSize(16);
				ltv.setTextColor(Color.parseColor("#666666"));
				ltv.setGravity(Gravity.CENTER);
				layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = Util.dip2px(context, 8);
				ll.addView(ltv, layoutParams);
			}
		}

		LTextViewBg qx = new LTextViewBg(context);
		// The cancel button gets the same white background with 8dp corners as the option panel,
		// and sits 10dp below it.
		qx.setBackgroundColor(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Util.dip2px(context, 8), 0, Color.parseColor("#ebebeb"));
		qx.setGravity(Gravity.CENTER);
		qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickView) {
				cancel();
			}
		});
		qx.setPadding(0, lltPadding, 0, lltPadding);
		qx.setText("取消");
		qx.setTextSize(16);
		qx.setTextColor(Color.parseColor("#666666"));
		qx.setGravity(Gravity.CENTER);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = Util.dip2px(context, 10);
		lContentView.addView(qx, layoutParams);

		// The content is sized to the full screen width and the screen height minus the status
		// bar, so the backdrop covers everything below the status bar.
		int screenWidth = Util.getScreenWidth(context);                       //获取屏幕宽度
		int screenHeight = Util.getScreenHeight(context) - getStatusBarHeight(context);
		setContentView(lContentView, new LinearLayout.LayoutParams(screenWidth, screenHeight));
	}

	/**
	 * Looks up the platform's status bar height resource and returns 0 when it does not exist.
	 */
	private int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = 0;
		if (resourceId > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	/**
	 * Receives the zero-based position of the tapped option, in the order the strings were passed
	 * to the constructor.
	 */
	public interface OnClickIndexListener {
		void onClickIndex(int index);
	}
}
