/*
 * Builds one calendar cell in code. The cell is a RelativeLayout with the day number at the top
 * right, a subscript label at the bottom right, and one-pixel top, right and bottom divider
 * strips. Type 1 uses smaller padding, text sizes and subscript widths. The factory helpers return
 * null when there is no context or when a call throws; init then skips that part and leaves its
 * field null. LCalendarGridAdapter reaches the parts through the package-visible fields and checks
 * them before styling.
 */
package com.quarador.android.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.R;

// 日期格子 布局类
public class LCalendarItemView {
	private Context _context;
	private RelativeLayout _view;
	private Integer _type = 0;

	// 日期格子包含的内容
	TextView daytext;// 日期字段
	TextView subscript_text;// 日期底标
	LinearLayout top_line;// 顶部分割线
	LinearLayout right_line;// 右侧分割线
	LinearLayout bottom_line;// 底部分割线
	
	TextView weektitle;//星期标题

	public LCalendarItemView(Context c, int type) {
		this._context = c;
		this._type = type;
		init();
	}
	
	private void init() {		
		// The root uses AbsListView.LayoutParams because it goes directly into the adapter's
		// list-style parent; -1 leaves its background unset.
		_view = getRelativeLayout(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, -1, 0, 0, 0, 0);

		if (_view != null) {

			// 日期Text
			if (1 == _type) {// 如果是手机样式
				// A -1 or false argument skips that setting. The phone style pads 0, 8, 8, 0 with
				// size 16; the other style pads 0, 10, 15, 0 with size 22. Both align to the
				// parent's top.
				daytext = getTextView("错误显示", "#bcbcbc", Gravity.TOP | Gravity.RIGHT,
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 0, 8, 8, 0, null, -1, 16, -1,
						false, true, false, false, false);
			} else {
				daytext = getTextView("错误显示", "#bcbcbc", Gravity.TOP | Gravity.RIGHT,
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 0, 10, 15, 0, null, -1, 22, -1,
						false, true, false, false, false);
			}

			// Children draw in the order they are added, so the dividers draw over the texts.
			if (daytext != null)
				_view.addView(daytext);

			// 日期底标
			if (1 == _type) {// 如果是手机样式
				// Aligned to the parent's right and bottom over a drawable background. Phone cells
				// stretch it to full width at text size 12; other cells wrap it at size 15 with a
				// minimum width of 30.
				subscript_text = getTextView(null, "#ffffff", Gravity.CENTER, LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 3, 0, 3, 0, null, R.drawable.lcalendar_phone_sub_bg,
						12, 16, false, false, true, true, false);
			} else {
				subscript_text = getTextView(null, "#ffffff", Gravity.CENTER, LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 3, 0, 3, 0, null, R.drawable.lcalendar_subscript_bg, 15,
						30, false, false, true, true, false);
			}
			if (subscript_text != null) {
				// At most two lines, capped at 40 or 70 pixels wide.
				subscript_text.setMaxLines(2);
				if (1 == _type) {
					subscript_text.setMaxWidth(40);
				} else {
					subscript_text.setMaxWidth(70);
				}
				_view.addView(subscript_text);
			}

			// 顶部线
			top_line = getLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 1,
					-1, 0, true, false, false, false);
			if (top_line != null)
				_view.addView(top_line);

			// 右边线
			right_line = getLinearLayout(1, LinearLayout.LayoutParams.FILL_PARENT,
					-1, 0, false, false, true, false);
			if (right_line != null)
				_view.addView(right_line);

			// 底部线
			bottom_line = getLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 1,
					-1, 0, false, false, false, true);
			if (bottom_line != null)
				_view.addView(bottom_line);
		}
	}
	
	/**
	 * The root to put in the grid; it is null if building failed.
	 */
	public RelativeLayout getView()
	{
		return this._view;
	}

	// 获得RelativeLayout
	private RelativeLayout getRelativeLayout(int layoutParams_width,
			int layoutParams_height, int backgroundResouce, int leftMargin,
			int topMargin, int rightMargin, int bottomMargin)
	{
		// Returns null without a context, and also when construction throws.
		if (this._context == null)
			return null;
		
		RelativeLayout rl = null;
		try {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					layoutParams_width, layoutParams_height);
			rl = new RelativeLayout(this._context);
			// A negative resource id means no background.
			if (backgroundResouce >= 0)
				rl.setBackgroundResource(backgroundResouce);
			rl.setLayoutParams(layoutParams);
		} catch (Exception ex) {
			return null;
		}
		return rl;
	}

	// 获得LinearLayout
	private LinearLayout getLinearLayout(int layoutParams_width,
			int layoutParams_height, int backgroundResouce, int orientation,
			boolean alignParentLeft, boolean alignParentTop,
			boolean alignParentRight, boolean alignParentBottom)
	{
		if (this._context == null)
			return null;
		
		LinearLayout ll = null;
		try {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					layoutParams_width, layoutParams_height);
			ll = new LinearLayout(this._context);
			if (backgroundResouce >= 0)
				ll.setBackgroundResource(backgroundResouce);
			// A negative orientation keeps the LinearLayout default.
			if (orientation >= 0)
				ll.setOrientation(orientation);
			if (alignParentBottom)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if (alignParentTop)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			if (alignParentLeft)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			if (alignParentRight)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ll.setLayoutParams(layoutParams);
		} catch (Exception ex) {
			return null;
		}
		return ll;
	}

	// 获得TextView
	@SuppressWarnings("deprecation")
	private TextView getTextView(String text, String textColor, int gravity,
			int layoutParams_width, int layoutParams_height, int Padding_left,
			int Padding_top, int Padding_right, int Padding_bottom,
			String backgroundColor, int backgroundResouce, float textSize,
			int minWidth, boolean alignParentLeft, boolean alignParentTop,
			boolean alignParentRight, boolean alignParentBottom,
			boolean CenterInParent)
	{
		if (this._context == null)
			return null;
		
		TextView tv = null;
		try {
			tv = new TextView(this._context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					layoutParams_width, layoutParams_height);
			// Padding applies only when all four values are non-negative, so a single negative
			// value disables it.
			if ((Padding_left >= 0) && (Padding_top >= 0)
					&& (Padding_right >= 0) && (Padding_bottom >= 0))
				tv.setPadding(Padding_left, Padding_top, Padding_right,
						Padding_bottom);
			if (alignParentBottom)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if (alignParentTop)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			if (alignParentLeft)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			if (alignParentRight)
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			if (CenterInParent)
				layoutParams.addRule(0);
			if (gravity >= 0)
				tv.setGravity(gravity);
			// A resource set below is applied after this colour and replaces it.
			if ((backgroundColor != null) && (!"".equals(backgroundColor)))
				tv.setBackgroundColor(Color.parseColor(backgroundColor));
			if (backgroundResouce >= 0)
				tv.setBackgroundResource(backgroundResouce);
			tv.setLayoutParams(layoutParams);
			if ((text != null) && (!"".equals(text)))
				tv.setText(text);
			// Text size is in scaled pixels; a size of zero or less keeps the default, and the
			// same holds for a minWidth of zero or less.
			if (0f < textSize)
				tv.setTextSize(textSize);
			if (minWidth > 0)
				tv.setMinWidth(minWidth);
			// An unparseable colour string throws, and the catch then returns null for the whole
			// view.
			if ((textColor != null) && (!"".equals(textColor)))
				tv.setTextColor(Color.parseColor(textColor));
		} catch (Exception ex) {
			return null;
		}
		return tv;
	}
}
