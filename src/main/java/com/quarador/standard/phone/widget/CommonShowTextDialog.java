/*
 * Builds a text dialog entirely in code: a title bar, a fixed-height scrollable white text area
 * and a row of two equal-width buttons, stacked vertically and set as the content view from the
 * constructor. Callers fill it through setTitleText and setContentData, may hide the left button,
 * and register a listener. onClick turns the pressed button into LeftBtnId or RightBtnId and
 * forwards that id. The widget fields are shared between init and the setters, and each setter
 * checks its field first, so setTitleText and setContentData do nothing once OnDestroy has cleared
 * their views.
 */
package com.quarador.standard.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LButtonBg;

public class CommonShowTextDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	/**
	 * These values are only passed to the listener; the buttons are never given them as view ids,
	 * so callers compare against these constants rather than View.getId().
	 */
	public static final int LeftBtnId = 1010101;
	public static final int RightBtnId = 1010102;

	private TextView mTitleTv;
	private TextView mContentTv;
	private LinearLayout mbodyLayout;
	private LButtonBg mCancelBtn;
	private LButtonBg mEnterBtn;

	// 声明 OnCommonShowTextDialogBtnClickListener 对象
	private OnCommonShowTextDialogBtnClickListener mOnCommonShowTextDialogBtnClickListener;

	// 提供 OnCommonShowTextDialogBtnClickListener 事件注册方法
	public void setOnCommonShowTextDialogBtnClickListener(OnCommonShowTextDialogBtnClickListener listener) {
		// Only one listener is kept: a later call replaces the earlier one, and passing null stops
		// forwarding because onClick returns early.
		this.mOnCommonShowTextDialogBtnClickListener = listener;
	}

	// 按钮点击事件回调接口
	public interface OnCommonShowTextDialogBtnClickListener {
		void onCommonShowTextDialogBtnClick(int id);
	}

	public CommonShowTextDialog(Context context) {
		super(context);
		mContext = context;
		// Color 0 makes the window background fully transparent, so only the views built in init
		// are visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// init runs after super so that getWindow and the context are usable; it ends by calling
		// setContentView and attaching the click listeners.
		init();
	}

	// 初始化布局
	private void init() {
		// With no context no views are built, every widget field stays null, and the null-checked
		// setters become no-ops.
		if (mContext == null) {
			return;
		}
		LinearLayout layout = null;
		LayoutParams params = null;
		LBorderLinearLayout layout_title = null;

		try {
			int padding = Util.dip2px(mContext, 5);
			int paddingButton = Util.dip2px(mContext, 8);
			int paddingLeftRight = Util.dip2px(mContext, 10);

			// 根节点
			layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);

			// 标题
			layout_title = new LBorderLinearLayout(mContext);
			// The title bar gets radius values 4,4,0,0 and the button bar below gets 0,0,4,4,
			// mirroring each other at the two ends of the card.
			layout_title.setFilletRadius(4, 4, 0, 0);
			layout_title.setBackgroundColor(Color.parseColor("#FFFFFF"));
			layout_title.setBorderColor(Color.parseColor("#FFFFFF"));
			mTitleTv = new TextView(mContext);
			if (mTitleTv != null) {
				// This placeholder remains if setTitleText is only ever called with null or an
				// empty string.
				mTitleTv.setText("标题");
				mTitleTv.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
				mTitleTv.setGravity(Gravity.CENTER);
				mTitleTv.setTextSize(UIManager.getInstance().FontSize16);
				mTitleTv.setTextColor(Color.parseColor("#2f2f2f"));
				layout_title.addView(mTitleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			layout.addView(layout_title, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 45)));

			// 内容
			LinearLayout layout_body = new LinearLayout(mContext);
			layout_body.setBackgroundColor(Color.parseColor("#EBEBEB"));
			// The 0.5 dip top and bottom padding leaves thin strips of the #EBEBEB body color
			// visible between the white content and the bars above and below.
			layout_body.setPadding(0, Util.dip2px(mContext, 0.5f), 0, Util.dip2px(mContext, 0.5f));
			layout_body.setOrientation(LinearLayout.VERTICAL);
			layout_body.setGravity(Gravity.CENTER);
			int screenWidth = (int) Util.getScreenWidth(mContext);
			// The body is 80% of the screen width and 200 dip tall; for example, a 1080 px wide
			// screen gives (int)(1080 * 0.8) = 864 px.
			layout.addView(layout_body, (int) (screenWidth * 0.8), Util.dip2px(mContext, 200));

			ScrollView sclview = new ScrollView(mContext);
			// Fill-viewport stretches short text to the full 200 dip so the white background
			// covers the area, while longer text scrolls inside the fixed height.
			sclview.setFillViewport(true);
			layout_body.addView(sclview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mbodyLayout = new LinearLayout(mContext);
			if (mbodyLayout != null) {
				mbodyLayout.setOrientation(LinearLayout.VERTICAL);
				sclview.addView(mbodyLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// 提示内容
				mContentTv = new TextView(mContext);
				if (mContentTv != null) {
					mContentTv.setPadding(paddingLeftRight, padding, paddingLeftRight, padding);
					mContentTv.setTextSize(UIManager.getInstance().FontSize14);
					mContentTv.setTextColor(Color.parseColor("#2F2F2F"));
					mContentTv.setGravity(Gravity.TOP);
					mContentTv.setBackgroundColor(Color.WHITE);
					mbodyLayout.addView(mContentTv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
			}

			// 按钮栏
			LBorderLinearLayout layout_bottom = new LBorderLinearLayout(mContext);
			layout_bottom.setOrientation(LinearLayout.HORIZONTAL);
			layout_bottom.setFilletRadius(0, 0, 4, 4);
			layout_bottom.setBorderColor(Color.parseColor("#FFFFFF"));
			layout_bottom.setGravity(Gravity.CENTER);
			// Zero left padding plus each button's leftMargin of padding gives three equal gaps:
			// before the cancel button, between the buttons, and after the confirm button.
			layout_bottom.setPadding(0, padding, padding, padding);
			layout.addView(layout_bottom, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// 取消按钮
			mCancelBtn = new LButtonBg(mContext);
			if (mCancelBtn != null) {
				mCancelBtn.setPadding(0, paddingButton, 0, paddingButton);
				mCancelBtn.setText("取消");
				mCancelBtn.setTextColor(Color.parseColor("#696969"));
				mCancelBtn.setTextSize(UIManager.getInstance().FontSize14);
				mCancelBtn.setGravity(Gravity.CENTER);
				mCancelBtn.setBackgroundColor(Color.parseColor("#F1F1F1"), Color.parseColor("#E5E5E5"),
						Color.parseColor("#E5E5E5"), Color.parseColor("#E5E5E5"), Color.parseColor("#E5E5E5"),
						Util.dip2px(mContext, 4.0f), 0, Color.parseColor("#F1F1F1"));
				// Width 0 with weight 1 on both buttons splits the row evenly; if the cancel
				// button is set to GONE, the confirm button takes the whole row.
				params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				params.leftMargin = padding;
				layout_bottom.addView(mCancelBtn, params);
			}

			// 确定按钮
			mEnterBtn = new LButtonBg(mContext);
			if (mEnterBtn != null) {
				mEnterBtn.setPadding(0, paddingButton, 0, paddingButton);
				mEnterBtn.setText("确定");
				mEnterBtn.setTextColor(Color.parseColor("#ffffff"));
				mEnterBtn.setTextSize(UIManager.getInstance().FontSize14);
				mEnterBtn.setGravity(Gravity.CENTER);
				mEnterBtn.setBackgroundColor(Color.parseColor("#7ECAFE"), Color.parseColor("#64BCFC"),
						Color.parseColor("#64BCFC"), Color.parseColor("#64BCFC"), Color.parseColor("#64BCFC"),
						Util.dip2px(mContext, 4.0f), 0, Color.parseColor("#7ECAFE"));
				params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				params.leftMargin = padding;
				layout_bottom.addView(mEnterBtn, params);
			}
			this.setContentView(layout);
			// Listeners are attached only after both buttons exist; regEvent(false) would detach
			// them again.
			this.regEvent(true);
		} catch (Exception e) {
		}

	}

	// 初始化事件注册
	private void regEvent(boolean indicate) {
		if (mCancelBtn != null) {
			mCancelBtn.setOnClickListener(indicate ? this : null);
		}
		if (mEnterBtn != null) {
			mEnterBtn.setOnClickListener(indicate ? this : null);
		}
	}

	// 设置标题
	public void setTitleText(String title) {
		// Null or empty titles are ignored, so the previous text stays.
		if (mTitleTv != null && title != null && !"".equals(title)) {
			mTitleTv.setText(title);
		}
	}

	// 设置取消按钮的隐藏
	public void setLeftBtnVisibility(int visibility) {
		if (mCancelBtn != null) {
			mCancelBtn.setVisibility(visibility);
		}
	}

	// 设置显示内容
	public void setContentData(String data) {
		// Null or empty content is ignored, so this method cannot clear text that is already
		// shown.
		if (data != null && !"".equals(data) && mContentTv != null) {
			mContentTv.setText(data);
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnCommonShowTextDialogBtnClickListener == null) {
			return;
		}
		// The clicked view is compared by identity with the stored buttons; clicks from any other
		// view are ignored.
		if (v == mCancelBtn) {
			mOnCommonShowTextDialogBtnClickListener.onCommonShowTextDialogBtnClick(LeftBtnId);
		} else if (v == mEnterBtn) {
			mOnCommonShowTextDialogBtnClickListener.onCommonShowTextDialogBtnClick(RightBtnId);
		}
	}

	// 清空资源
	public void OnDestroy() {
		mTitleTv = null;
		mContentTv = null;
		mEnterBtn = null;
	}

}
