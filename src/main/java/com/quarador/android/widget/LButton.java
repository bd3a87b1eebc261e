/*
 * Builds a button from a horizontal LinearLayout holding three TextViews: an empty left view, a
 * weighted center view showing the text, and an empty right view, with a default height of 36dp.
 * The button registers itself as its own click and touch listener. Touch turns the text grey while
 * pressed and restores the stored color on release, and a click forwards the stored event value to
 * the OnLButtonClickListener. Enabled state is kept in its own flag rather than the View's, and
 * both handlers check it. OnDestroy unregisters the listeners and clears the child references,
 * after which the text setters do nothing.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

/**
 * 自定义按钮控件
 * 
 */
public class LButton extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener {
	private Context _context = null;
	private TextView _txt_tv = null;
	private TextView _lbutton_l = null;
	private TextView _lbutton_r = null;
	private boolean _enabled = true;
	private OnLButtonClickListener _listener = null;
	private int _textcolor = Color.parseColor("#2a2b2b");
	private int _type = 0;
	/**
	 * 点击事件需要的参数
	 */
	private int _eventValue = 0;
	/**
	 * 分辨率比例
	 */
	private float _density = 1.0f;

	public LButton(Context context) {
		super(context);
		this._context = context;
		init();
	}

	public LButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this._context = context;
		init();
	}

	public LButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this._context = context;
		init();
	}

	/**
	 * 设置宽度,会设定给一个固定值
	 */
	public void setWidth(int w) {
		// w is in dp, so 100 at density 2 sets 200px. This only works when the current layout
		// params are LinearLayout.LayoutParams; with any other class the cast throws, the
		// exception is swallowed, and the size stays unchanged.
		try {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this
					.getLayoutParams();
			if (lp != null) {
				lp.width = (int) (w * _density);
				this.setLayoutParams(lp);
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 设置高度,会设定给一个固定值
	 */
	public void setHeight(int h) {
		// Uses the same dp scaling and layout-params cast as setWidth.
		try {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this
					.getLayoutParams();
			if (lp != null) {
				lp.height = (int) (h * _density);
				this.setLayoutParams(lp);
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * 设置最小宽度
	 */
	@Override
	public void setMinimumWidth(int w) {
		// Treats w as dp, so 50 becomes 100px at density 2.
		super.setMinimumWidth((int) (w * _density));
	}

	/**
	 * 设置按钮样式类型（0~5），决定文字颜色
	 */
	public void setType(int type) {

		// Returns without storing the type when the side views are gone, as after OnDestroy. Types
		// 1 to 5 give white text and type 0 the default color; type 2 also sets FontSize13 and a
		// 35dp minimum width. Any other value stores the type and keeps the current color. The
		// chosen color goes into _textcolor, so enabling the button or releasing a touch restores
		// it.
		if (null == this._lbutton_l) {
			return;
		}

		if (this._lbutton_r == null) {
			return;
		}

		this._type = type;
		switch (_type) {
		case 0:
			this._textcolor = Color.parseColor("#2a2b2b");
			this._txt_tv.setTextColor(_textcolor);
			break;

		case 1:
			this._textcolor = Color.parseColor("#ffffff");
			this._txt_tv.setTextColor(_textcolor);
			break;

		case 2:
			this._textcolor = Color.parseColor("#ffffff");
			if (null != this._txt_tv) {
				this._txt_tv.setTextColor(_textcolor);
				this._txt_tv.setTextSize(UIManager.getInstance().FontSize13);
				this._txt_tv.setMinimumWidth((int) (35F * _density));
			}
			break;

		case 3:
			this._textcolor = Color.parseColor("#ffffff");
			this._txt_tv.setTextColor(_textcolor);

			break;
		case 4:
			this._textcolor = Color.WHITE;
			this._txt_tv.setTextColor(_textcolor);

			break;
		case 5:
			this._textcolor = Color.WHITE;
			this._txt_tv.setTextColor(_textcolor);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取设定是否为有效
	 */
	public boolean getEnabled() {
		return this._enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Does not call super, so the View stays enabled and still receives events; onClick and
		// onTouch check this flag instead. Disabled text is grey, and enabling restores
		// _textcolor.
		this._enabled = enabled;
		if (null != this._txt_tv) {
			if (enabled) {
				this._txt_tv.setTextColor(this._textcolor);
			} else {
				this._txt_tv.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * 更新显示的文本
	 */
	public void setText(String txt) {
		if (null != this._txt_tv) {
			this._txt_tv.setText(txt);
			this.requestLayout();
		}
	}

	/**
	 * 获取字体颜色
	 */
	public int getTextColor() {
		return this._textcolor;
	}

	/**
	 * 设置字体颜色
	 */
	public void setTextColor(int textColor) {
		// Stored so that setEnabled and the touch release restore this color instead of the one
		// set by the type.
		this._textcolor = textColor;
		if (null != this._txt_tv) {
			this._txt_tv.setTextColor(textColor);
		}
	}

	public void setTextSize(float textSize) {
		if (null != this._txt_tv) {
			this._txt_tv.setTextSize(textSize);
		}
	}

	/**
	 * 设置点击监听
	 */
	public void setOnLButtonClickListener(OnLButtonClickListener listener) {
		this._listener = listener;
	}

	/**
	 * 事件参数
	 */
	public void setEventValue(int value) {
		this._eventValue = value;
	}

	public int getEventValue() {
		return this._eventValue;
	}

	public void OnDestroy() {
		this.regEvent(false);
		this._context = null;
		this._txt_tv = null;
		this._lbutton_l = null;
		this._lbutton_r = null;
		this._listener = null;
	}

	@Override
	public void onClick(View v) {
		if (!this._enabled) {
			return;
		}
		if (null != this._listener) {
			this._listener.onLButtonClick(this, this._eventValue);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true while disabled consumes the touch, so the View never reports a click.
		// Otherwise, returning false lets normal click handling run and reach onClick.
		if (!this._enabled) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (null != this._txt_tv) {
				this._txt_tv.setTextColor(Color.GRAY);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (null != this._txt_tv) {
				this._txt_tv.setTextColor(this._textcolor);
			}
		}
		return false;
	}

	private void init() {
		try {
			_density = FrameworkManager.getInstance().getDensity();
			this.setOrientation(LinearLayout.HORIZONTAL);
			// Fixed 36dp height with wrap-content width. The center view has zero width and weight
			// 1, so it takes the space left over by the two side views.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					(int) (_density * 36F));
			this.setLayoutParams(lp);
			this._lbutton_l = new TextView(_context);
			if (null != this._lbutton_l) {
				this._lbutton_l
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
				this.addView(this._lbutton_l);
			}
			this._txt_tv = new TextView(_context);
			if (null != this._txt_tv) {
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT);
				lp2.weight = 1;
				this._txt_tv.setLayoutParams(lp2);
				this._txt_tv.setText("确定");
				this._txt_tv.setSingleLine();
				this._txt_tv.setTextSize(UIManager.getInstance().FontSize16);
				this._txt_tv.setGravity(Gravity.CENTER);
				this._txt_tv.setTextColor(_textcolor);
				this.addView(this._txt_tv);
			}
			this._lbutton_r = new TextView(_context);
			if (null != this._lbutton_r) {
				this._lbutton_r
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
				this.addView(this._lbutton_r);
			}
			// Listeners are attached last, after all three children exist.
			this.regEvent(true);
		} catch (Exception e) {
		} finally {
		}
	}

	private void regEvent(boolean b) {
		if (b) {
			this.setOnClickListener(this);
			this.setOnTouchListener(this);
		} else {
			this.setOnClickListener(null);
			this.setOnTouchListener(null);
		}
	}
}
