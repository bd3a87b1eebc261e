/*
 * Builds a dialog layout in code, top to bottom: a header row with an icon, a title and a
 * stretchable row for checkboxes, then a body text, then a row of buttons of equal width. Callers
 * fill it through the setters and add methods after construction. Each added control keeps its
 * AlertDialogListener as its view tag. The dialog itself receives every click or check change and
 * forwards it to that listener. Listeners are also given the dialog's cancel callback so they can
 * close it.
 */
package com.quarador.android.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

/**
 * 自定义弹框
 */
public class AlertDialog extends Dialog implements
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Kept from the constructor; when it is null initView builds nothing, every view field stays
	 * null and all setters quietly do nothing.
	 */
	private Context context = null;
	// 当前手机密度
	private float density = 1.0f;
	// 弹框标题
	private TextView titleView = null;
	private ImageView iconView = null;
	// 弹框内容部分
	private TextView bodyView = null;
	// 弹框附加部分
	private LinearLayout aiderLayout = null;
	// 弹框按钮部分
	private LinearLayout buttonLayout = null;

	/**
	 * Only the one-argument and theme constructors assign this, so listeners added after the
	 * cancelable constructor get a null callback and their cancel() does nothing.
	 */
	private IAlertCallBack callBack = null;

	/**
	 * The cancel callback is created before any control can be added, so listeners attached later
	 * always receive a non-null callback from this constructor.
	 */
	public AlertDialog(Context context) {
		super(context);
		this.context = context;
		this.callBack = new IAlertCallBack() {
			@Override
			public void onCancel() {
				AlertDialog.this.cancel();
			}
		};
        this.initView();
	}

	/**
	 * The theme argument is passed to the superclass; otherwise this behaves like the one-argument
	 * constructor.
	 */
	public AlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.callBack = new IAlertCallBack() {
			@Override
			public void onCancel() {
				AlertDialog.this.cancel();
			}
		};
        this.initView();
	}

	/**
	 * Uses the default theme and applies cancelable and the cancel listener before the views are
	 * built.
	 */
	public AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        this.context = context;
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);
        this.initView();
    }

	/**
	 * Any exception is swallowed, which leaves the fields from that point on null. Every public
	 * setter and add method checks its field, so calls on a half-built dialog do nothing.
	 */
	private void initView() {
		try {
			this.density = FrameworkManager.getInstance().getDensity();
			if (this.context != null) {
				LinearLayout mainLayout = new LinearLayout(this.context);
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout headLayout = new LinearLayout(this.context);
				headLayout.setOrientation(LinearLayout.HORIZONTAL);
				headLayout.setGravity(Gravity.CENTER_VERTICAL);
				this.iconView = new ImageView(this.context);
				if (this.iconView != null) {
					// The icon is a fixed square of 60 times the density in pixels, e.g. 120 x 120
					// px at density 2.0.
					headLayout.addView(this.iconView, new ViewGroup.LayoutParams(
                            (int) (60 * this.density),
							(int) (60 * this.density)));
				}
				this.titleView = new TextView(this.context);
				if (this.titleView != null) {
					this.titleView.setTextSize(UIManager.getInstance().FontSize16);
					this.titleView.setTextColor(Color.parseColor("#2f2f2f"));
					headLayout.addView(this.titleView);
				}
				this.aiderLayout = new LinearLayout(this.context);
				if (this.aiderLayout != null) {
					this.aiderLayout.setGravity(Gravity.CENTER_VERTICAL);
					// Width 0 with weight 1 makes the aider row take whatever header width the
					// icon and title leave, so checkboxes sit to the right of the title.
					LinearLayout.LayoutParams ALP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
					ALP.weight = 1;
					this.aiderLayout.setLayoutParams(ALP);
					headLayout.addView(this.aiderLayout);
				}
				mainLayout.addView(headLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				LinearLayout bodyLayout = new LinearLayout(this.context);
				LinearLayout.LayoutParams BLP = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				bodyLayout.setLayoutParams(BLP);
				bodyLayout.setOrientation(LinearLayout.VERTICAL);
				bodyLayout.setGravity(Gravity.CENTER);

				this.bodyView = new TextView(this.context);
				if (this.bodyView != null) {
					this.bodyView.setTextSize(UIManager.getInstance().FontSize15);
					this.bodyView.setTextColor(Color.parseColor("#2f2f2f"));
					bodyLayout.addView(this.bodyView);
				}
				mainLayout.addView(bodyLayout);
				this.buttonLayout = new LinearLayout(this.context);
				if (this.buttonLayout != null) {
					this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
					this.buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
					mainLayout.addView(this.buttonLayout, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				// This is reached only when the whole tree was built without an exception.
				this.setContentView(mainLayout);
			}
		} catch (Exception e) {
		} finally {
		}
	}

	public void setIconVisible(boolean isShow) {
		if (this.iconView == null) return;
		if (isShow)
			this.iconView.setVisibility(View.VISIBLE);
		else
			this.iconView.setVisibility(View.GONE);
	}

	public void setTitleIcon(int titleIcon) {
		if (this.iconView == null)
            return;
		this.iconView.setImageResource(titleIcon);
	}

	public void setBody(String body) {
		if (this.bodyView != null)
			this.bodyView.setText(body);
	}

	public void setTitle(String title) {
		if (this.titleView != null)
			this.titleView.setText(title);
	}

	public void setTitleTextSize(float size) {
		if (this.titleView != null)
			this.titleView.setTextSize(size);
	}

	/**
	 * Resets to GONE and switches to VISIBLE only when isShow is true; until this is called the
	 * row keeps the default VISIBLE state.
	 */
	public void setAiderVisible(boolean isShow) {
		if (this.aiderLayout != null) {
			this.aiderLayout.setVisibility(View.GONE);
			if (isShow)
				this.aiderLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null or empty text adds nothing. Without a listener the checkbox is added but reports
	 * nothing. With one, the listener's _callback is overwritten with this dialog's, so a listener
	 * shared by two dialogs cancels the last one it was added to.
	 */
	public void addAiderCheckBox(String text, AlertDialogListener listener) {
		if (text == null || "".equals(text))
            return;
		if (this.aiderLayout == null)
            return;
		CheckBox cb = this.createCheckBox(text);
		if (cb != null) {
			this.aiderLayout.addView(cb);
			if (listener != null) {
				cb.setTag(listener);
				listener._callback = this.callBack;
				cb.setOnCheckedChangeListener(this);
			}
		}
	}

	/**
	 * Same rules as addAiderCheckBox; buttons are appended left to right in call order.
	 */
	public void addButton(String text, AlertDialogListener listener) {
		if (text == null || "".equals(text))
            return;
		if (this.buttonLayout == null)
            return;
		Button btn = createButton(text);
		if (btn != null) {
			this.buttonLayout.addView(btn);
			if (listener != null) {
				btn.setTag(listener);
				listener._callback = this.callBack;
				btn.setOnClickListener(this);
			}
		}
	}

	public void OnDestroy() {
		if (this.buttonLayout != null) {
			// Walks from the last child down so that removing a view never shifts an index still
			// to be visited; afterwards addButton returns early because the row is null.
			for (int i = this.buttonLayout.getChildCount() - 1; i >= 0; i--) {
				View view = this.buttonLayout.getChildAt(i);
				if (view != null) {
					view.setOnClickListener(null);
					this.buttonLayout.removeView(view);
				}
			}
		}
		this.buttonLayout = null;
	}

	/**
	 * Reached only from buttons added with a listener. A tag of another type throws a
	 * ClassCastException, which the catch swallows.
	 */
	@Override
	public void onClick(View v) {
		if (v == null) return;
		try {
			Object obj = v.getTag();
			if (obj == null) return;
			AlertDialogListener listener = (AlertDialogListener) obj;
			if (listener != null)
				listener.onClick(v);
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Fires on every toggle in either direction; isChecked is not forwarded, so the listener must
	 * read the state from the view it receives.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == null) return;
		try {
			Object obj = buttonView.getTag();
			if (obj == null) return;
			AlertDialogListener listener = (AlertDialogListener) obj;
			if (listener != null)
                listener.onClick(buttonView);
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 创建弹框按钮
	 *
	 * @return Button
	 */
	private Button createButton(String text) {
		try {
			LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
			// Zero width with equal weight splits the row evenly, e.g. with three buttons each
			// gets a third of the row minus its margins.
			btnLP.weight = 1;
			// These are raw pixels, 20 on each side, not scaled by density.
			btnLP.setMargins(20, 0, 20, 0);
			Button btn = new Button(getContext());
			btn.setLayoutParams(btnLP);
			btn.setText(text);
			return btn;
		} catch (Exception e) {
			return null;
		} finally {
		}
	}

	/**
	 * 创建附加CheckBox
	 *
	 * @return CheckBox
	 */
	private CheckBox createCheckBox(String text) {
		try {
			LinearLayout.LayoutParams checkBoxLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
			CheckBox checkBox = new CheckBox(getContext());
			checkBox.setLayoutParams(checkBoxLP);
			checkBox.setTextColor(Color.parseColor("#FFFFFF"));
			checkBox.setText(text);
			return checkBox;
		} catch (Exception e) {
			return null;
		} finally {
		}
	}

}
