/*
 * Builds a blue horizontal search bar in code: an optional back button, a rounded search field
 * with an icon and a text input, a year chip laid over the field's right end, and a trailing
 * button that either closes or submits. `init` creates every child and wires it through
 * `regEvent`, so that clicks and text edits all come back to this object. `onClick` sends back and
 * close clicks to `onCloseFrom` and submit clicks to `OnCommonSearchBtnClick`. In mode 0 the
 * `TextWatcher` switches the button between close and submit as the input empties or fills. A year
 * chip click waits on a worker thread, then hands the chip's year to `ChooseYearClickListener` on
 * the main thread.
 */
package com.quarador.standard.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.standard.phone.custom_interface.ChooseYearClickListener;

import java.util.Calendar;

public class CommonSearchLayout extends LinearLayout implements View.OnClickListener, android.text.TextWatcher {

	/**
	 * Used for dp conversion, for loading icons and for the theme lookup, and cast to `Activity`
	 * in `hideSoftInput`.
	 */
	private final Context mContext;

	private LInputView queryInputView = null;
	private LTextViewBg queryBtn = null;
	private LLinearLayoutView seachLayout_back_btn;

	private com.quarador.standard.phone.widget.CommonSearchLayout.OnCommonSearchLayoutBtnClickListener onCommonSearchLayoutBtnClickListener = null;

	/**
	 * True means `queryBtn` submits the input text and false means it closes. Only
	 * `setqueryBtnState` writes it, so the button label and this flag stay in step.
	 */
	private boolean queryBtnState = false;

	/**
	 * Mode 0 hides the back button, starts the button in close state and lets text edits toggle
	 * it. Mode 1 shows the back button and keeps the button in submit state.
	 */
	private int type = 0;

	public final int bg_color = Color.parseColor("#2296e7");

	private ChooseYearClickListener chooseYearClickListener;

	private RelativeLayout chooseYear_lv;
	private TextView chooseYear_tv;
	/**
	 * Bound to the main looper, so the year callback posted from the worker thread in `onClick`
	 * runs on the UI thread.
	 */
	private final Handler showChooseYearDialogHandle;
	/**
	 * Milliseconds the year chip click sleeps on its worker thread before the listener is called.
	 */
	private final int RIPPER_ANIM_TIME = 225;

	public CommonSearchLayout(Context mContext) {
		this(mContext, 0);
	}

	/**
	 * @param mContext
	 * @param type
	 *            0：取消 1：查询
	 */
	public CommonSearchLayout(Context mContext, int type) {
		super(mContext);
		this.mContext = mContext;
		this.type = type;
		this.showChooseYearDialogHandle = new Handler(Looper.getMainLooper());
		this.init();
	}

	/**
	 * All building sits in one try block, so an exception stops it partway and leaves the later
	 * fields null; the public methods null-check those fields for that reason.
	 */
	private void init() {
		try {
			int padding = 5;
			int margin = 15;

			// Converts 5 dp of input padding and 15 dp of side margin to pixels for this screen
			// density.
			padding = Util.dip2px(mContext, padding);
			margin = Util.dip2px(mContext, margin);

			this.setBackgroundColor(bg_color);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(lp);
			this.setOrientation(HORIZONTAL);
			this.setGravity(Gravity.CENTER_VERTICAL);

			this.seachLayout_back_btn = new LLinearLayoutView(mContext);
			// The back button is shown in every mode except 0.
			this.seachLayout_back_btn
					.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
			this.seachLayout_back_btn.setPadding(margin, 0, margin, 0);
			LinearLayout.LayoutParams seachLayout_back_btn_lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			this.seachLayout_back_btn.setLayoutParams(seachLayout_back_btn_lp);
			this.seachLayout_back_btn.setClickable(true);
			this.seachLayout_back_btn.setOrientation(LinearLayout.HORIZONTAL);
			this.seachLayout_back_btn.setGravity(Gravity.CENTER);
			this.seachLayout_back_btn.setBackgroundColor(bg_color,
					Color.parseColor("#00afef"),
					Color.parseColor("#00afef"),
					Color.parseColor("#00afef"),
					Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));

			ImageView seachLayout_back_btn_iv = new ImageView(mContext);
			LinearLayout.LayoutParams seachLayout_back_btn_iv_params = new LinearLayout.LayoutParams(
					Util.dip2px(mContext, 12),
					Util.dip2px(mContext, 20));
			seachLayout_back_btn_iv
					.setLayoutParams(seachLayout_back_btn_iv_params);
			seachLayout_back_btn_iv.setClickable(false);
			seachLayout_back_btn_iv.setImageBitmap(FrameworkManager.getInstance().getBitmap(mContext, "module_common_back_icon.png", 0, 0));
			this.seachLayout_back_btn.addView(seachLayout_back_btn_iv);

			addView(this.seachLayout_back_btn);

			RelativeLayout seachLayout_search_rl = new RelativeLayout(mContext);
			// Zero width with weight 1 makes the search area fill the width left between the back
			// button and `queryBtn`; its height is 30 times one converted dp.
			LinearLayout.LayoutParams seachLayout_search_rl_params = new LinearLayout.LayoutParams(
					0,
					Util.dip2px(mContext, 1) * 30, 1);
			seachLayout_search_rl_params.leftMargin = Util.dip2px(mContext, 1) * 15;
			seachLayout_search_rl_params.rightMargin = Util.dip2px(mContext, 1) * 15;
			seachLayout_search_rl.setLayoutParams(seachLayout_search_rl_params);
			addView(seachLayout_search_rl);

			LBorderLinearLayout seachLayout_search_layout = new LBorderLinearLayout(
					mContext);
			// The rounded field fills a `RelativeLayout`, so the year chip, added later to the
			// same parent, is drawn over the field's right end.
			seachLayout_search_rl
					.addView(
							seachLayout_search_layout,
							new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
			seachLayout_search_layout.setOrientation(LinearLayout.HORIZONTAL);
			seachLayout_search_layout.setBackgroundColor(Color
					.parseColor("#47a8ec"));
			seachLayout_search_layout
					.setBorderColor(Color.parseColor("#47a8ec"));
			seachLayout_search_layout.setFilletRadius(26);
			seachLayout_search_layout.setGravity(Gravity.CENTER_VERTICAL);

			ImageView seachLayout_search_img = new ImageView(mContext);
			LinearLayout.LayoutParams seachLayout_search_img_params = new LinearLayout.LayoutParams(
					Util.dip2px(mContext, 14), Util.dip2px(mContext, 14));
			seachLayout_search_img_params.rightMargin = Util.dip2px(mContext, 6);
			seachLayout_search_img_params.leftMargin = margin;
			seachLayout_search_img
					.setLayoutParams(seachLayout_search_img_params);
			seachLayout_search_img.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_search_icon.png", 0, 0));
			seachLayout_search_layout.addView(seachLayout_search_img);

			queryInputView = new LInputView(mContext);
			queryInputView.setFocusable(true);
			queryInputView.setFocusableInTouchMode(true);
			// Focus goes to the input as soon as the bar is built.
			queryInputView.requestFocus();
			queryInputView.setPadding(padding, padding, padding, padding);
			queryInputView.setHint("找人、搜文");
			queryInputView.setHintTextColor(Color.parseColor("#ffffff"));
			queryInputView.setSingleLine();
			queryInputView
					.setTextSize(UIManager.getInstance().FontSize12);
			queryInputView.setTextColor(Color.parseColor("#ffffff"));
			queryInputView.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams et_search_p = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			seachLayout_search_layout.addView(queryInputView, et_search_p);

			// choose year
			chooseYear_lv = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams chooseYear_lv_params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			chooseYear_lv.setLayoutParams(chooseYear_lv_params);
			// One 12 dp value serves as the chip's right margin, its corner radius and the arrow
			// icon's width and height.
			final int size = Util.dip2px(mContext, 1) * 12;
			chooseYear_lv_params.setMargins(0, 0, size, 0);
			chooseYear_lv_params.addRule(RelativeLayout.CENTER_VERTICAL);
			chooseYear_lv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Rounded clipping uses outline providers, which exist only from API 21, so older
			// devices show square chip corners.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				chooseYear_lv.setClipToOutline(true);
				chooseYear_lv.setOutlineProvider(new ViewOutlineProvider() {
					@Override
					public void getOutline(View view, Outline outline) {
						outline.setRoundRect(0,0,view.getWidth(), view.getHeight(), size);

					}
				});
			}
			chooseYear_lv.setBackgroundColor(0x90333333);
			// From API 16 `addClickFeed` sets the theme's selectable background on the chip, and
			// that call replaces the colour set just above.
			addClickFeed(chooseYear_lv);
			seachLayout_search_rl.addView(chooseYear_lv);

			chooseYear_tv = new TextView(mContext);
			RelativeLayout.LayoutParams chooseYear_tv_params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			chooseYear_tv_params.addRule(RelativeLayout.CENTER_VERTICAL);
			chooseYear_tv_params.setMargins(Util.dip2px(mContext, 1) * 8, 0, Util.dip2px(mContext, 1) * 4, 0);
			chooseYear_tv.setLayoutParams(chooseYear_tv_params);
			chooseYear_tv.setTextColor(Color.WHITE);
			// Gives the year text an id, so the arrow's `RIGHT_OF` and `ALIGN_BOTTOM` rules can
			// refer to it.
			chooseYear_tv.setId(1);
			chooseYear_tv.setGravity(Gravity.CENTER);
			chooseYear_tv.setTextSize(10);
			// The chip starts with the current year from the device clock until `setCurrentYear`
			// changes it.
			chooseYear_tv.setText(String.valueOf(getCurrentYear()));
			chooseYear_lv.addView(chooseYear_tv);

			ImageView chooseYear_right_img = new ImageView(mContext);
			Drawable drawable = FrameworkManager.getInstance().getDrawable(mContext, "module_common_next_icon.png", size, size);
            RelativeLayout.LayoutParams chooseYear_right_img_params = new RelativeLayout.LayoutParams(size, size);
            chooseYear_right_img_params.setMargins(0, 0, Util.dip2px(mContext, 1) * 4, 0);
            // Places the arrow to the right of the year text and aligns the two on their bottom
            // edges.
            chooseYear_right_img_params.addRule(RelativeLayout.RIGHT_OF, chooseYear_tv.getId());
            chooseYear_right_img_params.addRule(RelativeLayout.ALIGN_BOTTOM, chooseYear_tv.getId());
            chooseYear_right_img_params.addRule(RelativeLayout.CENTER_VERTICAL);
            // `Drawable.setTint` is only available from API 21, so the arrow keeps its own colour
            // on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				drawable.setTint(Color.WHITE);
			}
            chooseYear_right_img.setLayoutParams(chooseYear_right_img_params);
            chooseYear_right_img.setImageDrawable(drawable);
            chooseYear_lv.addView(chooseYear_right_img);

			queryBtn = new LTextViewBg(mContext);
			queryBtn.setPadding(Util.dip2px(mContext, 10),
					Util.dip2px(mContext, 2), Util.dip2px(mContext, 10),
					Util.dip2px(mContext, 2));
			queryBtn.setTextSize(UIManager.getInstance()
					.FontSize14);
			queryBtn.setTextColor(Color.parseColor("#d5e7ff"));
			queryBtn.setGravity(Gravity.CENTER);

			queryBtn.setBackgroundColor(bg_color,
					Color.parseColor("#00afef"),
					Color.parseColor("#00afef"),
					Color.parseColor("#00afef"),
					Color.parseColor("#00afef"), 0, 0, Color.parseColor("#00afef"));

			// Added last, so the button sits at the right end, as tall as the bar and as wide as
			// its label.
			addView(queryBtn, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// Any value other than 0 or 1 skips both branches, which leaves `queryBtnState` false
			// and the button text unset.
			if (type == 0) {
				setqueryBtnState(false);
			} else if (type == 1) {
				setqueryBtnState(true);
			}

			// From here on, clicks on the back button, `queryBtn` and the year chip, and edits to
			// the input, all come back to this object.
			regEvent(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取查询编辑框
	 *
	 * @return
	 */
	public EditText getQueryInputView() {
		// Creates an input when the field is null, for example after `onDestroy`; that new input
		// is never added to this layout.
		if (queryInputView == null)
			queryInputView = new LInputView(mContext);
		return queryInputView;
	}

	/**
	 * 获取查询编辑框文本
	 *
	 * @return
	 */
	public String getQueryText() {
		// Returns null once `onDestroy` has cleared the input or `init` failed before creating it;
		// otherwise returns the text, possibly empty.
		if (queryInputView != null)
			return queryInputView.getText().toString();
		return null;
	}

	/**
	 * Returns the chip's text exactly as shown, without parsing it.
	 */
	public String getQueryYear() {
		if (chooseYear_tv != null)
			return chooseYear_tv.getText().toString();
		return null;
	}

	public void setHint(CharSequence hint){
		if (queryInputView != null)
			queryInputView.setHint(hint);
	}

	@android.annotation.SuppressLint("NewApi")
	private void regEvent(boolean reg) {
		if (this.seachLayout_back_btn != null) {
			this.seachLayout_back_btn.setOnClickListener(reg ? this : null);
		}

		if (this.queryBtn != null) {
			this.queryBtn.setOnClickListener(reg ? this : null);
		}

		if (this.queryInputView != null) {
			this.queryInputView.addTextChangedListener(reg ? this : null);
		}

		if (this.chooseYear_lv != null) {
			this.chooseYear_lv.setOnClickListener(reg ? this : null);
		}
	}

	/**
	 * Needs an `Activity` context. A failed cast or any other exception is silently swallowed, and
	 * the method returns early when this view is not attached to a window.
	 */
	private void hideSoftInput(Context context) {
		if (context == null) {
			return;
		}
		try {
			InputMethodManager imm = (InputMethodManager) ((Activity) context)
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm == null) {
				return;
			}
			// 隐藏软键盘
			if (imm.isActive()) {
				IBinder iBinder = getWindowToken();
				if (iBinder == null) {
					return;
				}
				imm.hideSoftInputFromWindow(iBinder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.seachLayout_back_btn) {
			if (onCommonSearchLayoutBtnClickListener != null)
				onCommonSearchLayoutBtnClickListener.onCloseFrom(this);
			// The keyboard is hidden after the listener has been told, even when no listener is
			// set.
			hideSoftInput(mContext);
		} else if (v == this.queryBtn) {
			// With no listener set, the button does nothing at all, not even hide the keyboard.
			if (onCommonSearchLayoutBtnClickListener != null) {
				// In close state the keyboard is hidden before `onCloseFrom`, the reverse of the
				// back button's order.
				if (queryBtnState == false) {
					hideSoftInput(mContext);
					onCommonSearchLayoutBtnClickListener.onCloseFrom(this);
				} else {
					// In submit state the keyboard is hidden only for non-empty text, so an empty
					// query is still delivered while the keyboard stays up. The query is null only
					// when the input field is null.
					String query = null;
					try {
						if (queryInputView != null) {
							query = queryInputView.getText().toString();
							if (!TextUtils.isEmpty(query))
								hideSoftInput(mContext);
						}
						onCommonSearchLayoutBtnClickListener
								.OnCommonSearchBtnClick(this, query);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (v == this.chooseYear_lv) {
			// Each click starts its own thread, so quick repeated taps deliver one callback per
			// tap.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(RIPPER_ANIM_TIME);
					showChooseYearDialogHandle.post(new Runnable() {
						@Override
						public void run() {
							if (chooseYear_tv != null && chooseYearClickListener != null) {
								CharSequence txt = chooseYear_tv.getText();
								try{
									// Empty chip text falls back to the current year. Non-numeric
									// text makes `parseInt` throw, and the callback is skipped
									// after the stack trace is printed.
									chooseYearClickListener.onChooseYearClick(TextUtils.isEmpty(txt) ? getCurrentYear() : Integer.parseInt(txt.toString()));
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Besides the flag, sets the button label to the submit text when `state` is true and to the
	 * cancel text when it is false.
	 */
	private void setqueryBtnState(boolean state) {
		if (queryBtn != null) {
			queryBtn.setText(state ? "查询" : "取消");
		}
		this.queryBtnState = state;
	}

	public void setOnCommonSearchLayoutBtnClickListener(
			OnCommonSearchLayoutBtnClickListener listener) {
		this.onCommonSearchLayoutBtnClickListener = listener;
	}

	public void setClickChooseYearListener(ChooseYearClickListener listener){
		chooseYearClickListener = listener;
	}

	/**
	 * Drops only the references to the input and the button; both views stay in the layout, and
	 * afterwards `getQueryText` returns null.
	 */
	public void onDestroy() {
		queryInputView = null;
		queryBtn = null;
	}

	/**
	 * `OnCommonSearchBtnClick` receives the input text when the button is in submit state;
	 * `onCloseFrom` fires for the back button and for the button in close state.
	 */
	public interface OnCommonSearchLayoutBtnClickListener {
		void OnCommonSearchBtnClick(View view, String query);

		void onCloseFrom(View view);
	}

	/**
	 * @return 当前年
	 */
	private int getCurrentYear(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Writes the year as plain decimal digits, which the chip click later parses back with
	 * `parseInt` and `getQueryYear` returns as text.
	 */
	public void setCurrentYear(int year){
		if(chooseYear_tv != null){
			chooseYear_tv.setText(String.valueOf(year));
		}
	}

	/**
	 * Resolves `selectableItemBackground` through a Material theme on API 21 and later, or the
	 * device-default light theme before that. It then reads that resource's drawable and recycles
	 * the `TypedArray` before applying the drawable.
	 */
	private void addClickFeed(View v) {
		v.setClickable(true);
		int[] attrs = new int[] { android.R.attr.selectableItemBackground };
		TypedValue typedValue = new TypedValue();

		ContextThemeWrapper themeWrapper;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			themeWrapper = new ContextThemeWrapper(mContext, android.R.style.Theme_Material_Light_NoActionBar);
		}else{
			themeWrapper = new ContextThemeWrapper(mContext, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		}

		themeWrapper.getTheme().resolveAttribute(
				android.R.attr.selectableItemBackground, typedValue, true);
		TypedArray a = themeWrapper.getTheme().obtainStyledAttributes(
				typedValue.resourceId, attrs);
		Drawable background = a.getDrawable(0);
		a.recycle();
		// `View.setBackground` exists only from API 16, so older devices keep the view's previous
		// background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackground(background);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (type == 0) {
			if (s.length() > 0) {
				setqueryBtnState(true);
			} else {
				setqueryBtnState(false);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
