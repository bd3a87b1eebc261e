/*
 * Builds a title bar in code: a vertical layout holding one horizontal row with a back button on
 * the left, a horizontally scrollable centred title in the middle that takes the leftover width,
 * and a row of extra buttons on the right. Every button is an LButton that carries an integer
 * event value and reports its clicks to this view. This view passes each click and its value on to
 * the one OnLTitleBtnClickListener, if one is set. Extra buttons are added, looked up and removed
 * by their event value. After OnDeStory, the setters that touch the title, back button or extra
 * buttons do nothing.
 */
package com.quarador.android.widget.titleview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.widget.LButton;
import com.quarador.android.widget.OnLButtonClickListener;

public class LTitleView extends LinearLayout implements OnLButtonClickListener {

	/**
	 * Used to create child views in init and addExtendButton; OnDeStory clears it.
	 */
	private Context _context = null;

	private LinearLayout _title_ll = null;

	private TextView _title_tv = null;

	private LButton back_btn = null;

	private LinearLayout _btn_ll = null;

	/**
	 * Field initialisers run before the constructor body, so init gives the back button -9 unless
	 * a setter changes it later.
	 */
	private int back_btn_enevtvalue = -9;

	/**
	 * Multiplier for paddings and margins, read in init; it stays 1 if init returns early, and
	 * with a density of 2 a padding of 3 becomes 6 pixels.
	 */
	private float _density = 1;

	public LTitleView(Context context) {
		super(context);
		_context = context;
		init();
	}

	public LTitleView(final Context c, final AttributeSet attrs) {
		super(c, attrs);
		_context = c;
		init();
	}

	public LTitleView(final Context c, final AttributeSet attrs,
			final int defStyle) {
		super(c, attrs, defStyle);
		_context = c;
		init();
	}

	/**
	 * The single receiver of every button click; while it is null, clicks are dropped in
	 * onLButtonClick.
	 */
	private OnLTitleBtnClickListener BtnClickListener = null;

	public void setOnExtendBtnClickListener(
			OnLTitleBtnClickListener btnClickListener) {
		BtnClickListener = btnClickListener;
	}

	/**
	 * Unlike setBackBtnEventValue, this stores the value even when back_btn is null, for example
	 * after OnDeStory.
	 */
	public void setBackBtnEnevtvalue(int back_btn_enevtvalue) {
		if (back_btn != null) {
			back_btn.setEventValue(back_btn_enevtvalue);
		}
		this.back_btn_enevtvalue = back_btn_enevtvalue;
	}

	/**
	 * Builds the whole child tree once from the constructor; an exception is printed and leaves
	 * the tree partly built, which is why later methods null-check each view.
	 */
	private void init() {
		try {
			if (_context == null) {
				return;
			}
			_density = FrameworkManager.getInstance().getDensity();

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(params);
			this.setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER_VERTICAL);

			// Fixed default colour; setTitleBackGroudColor replaces it.
			setBackgroundColor(Color.parseColor("#1a2541"));

			// 40 is passed as is, not multiplied by _density as the paddings are.
			setMinHeight(40);

			_title_ll = new LinearLayout(_context);
			
			if(_title_ll!=null) {
				_title_ll.setOrientation(LinearLayout.HORIZONTAL);
				_title_ll.setGravity(Gravity.CENTER_VERTICAL);
				_title_ll.setPadding((int) (3 * _density), (int) (4 * _density),
						(int) (3 * _density), (int) (5 * _density));

				LayoutParams llparams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				_title_ll.setLayoutParams(llparams);
				
				addView(_title_ll);
				
				back_btn = new LButton(_context);
				
				if(back_btn!=null) {
					back_btn.setType(2);
					back_btn.setText("返回");
					back_btn.setEventValue(back_btn_enevtvalue);
					// Registering this view routes back-button clicks through onLButtonClick with
					// back_btn_enevtvalue.
					back_btn.setOnLButtonClickListener(this);
					llparams = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					back_btn.setLayoutParams(llparams);
					_title_ll.addView(back_btn);
				}
				
				HorizontalScrollView hsv = new HorizontalScrollView(_context);
				hsv.setFillViewport(true);
				// Zero width with weight 1 gives the scroll view only the width left after the
				// back button and the extra-button row, so a long title scrolls instead of pushing
				// the buttons off.
				llparams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
				llparams.weight = 1;
				hsv.setLayoutParams(llparams);
				_title_ll.addView(hsv);
				
				LinearLayout tll = new LinearLayout(_context);
				// With fillViewport set, this inner layout fills the visible area, so centred
				// gravity keeps a short title in the middle.
				tll.setGravity(Gravity.CENTER);
				tll.setOrientation(HORIZONTAL);
				tll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				hsv.addView(tll);
				
				_title_tv = new TextView(_context);
				if(_title_tv!=null) {
					_title_tv.setGravity(Gravity.CENTER);
					_title_tv.setTextSize(16);
					_title_tv.setText("标题");
					_title_tv.setTextColor(Color.WHITE);
					tll.addView(_title_tv);
				}
				
				// Container for addExtendButton; its width wraps its content, so it grows with
				// each button added.
				_btn_ll = new LinearLayout(_context);
				if(_btn_ll!=null) {
					_btn_ll.setGravity(Gravity.CENTER);
					_btn_ll.setOrientation(LinearLayout.HORIZONTAL);
					llparams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
					_btn_ll.setLayoutParams(llparams);
					_title_ll.addView(_btn_ll);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Event tags are not checked for duplicates; getExtendButton then returns the first match.
	 * Each button gets a right margin of 3 times the density, e.g. 6 pixels at density 2.
	 */
	public void addExtendButton(String txt, int eventTag) {
		try {
			LButton btn = new LButton(_context);
			if (_btn_ll != null) {
				btn.setType(2);
				btn.setText(txt);
				btn.setEventValue(eventTag);
				btn.setOnLButtonClickListener(this);
				LayoutParams llparams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				llparams.setMargins(0, 0, (int) (3 * _density), 0);
				btn.setLayoutParams(llparams);
				_btn_ll.addView(btn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks only inside the extra-button row, so the back button can never match here.
	 */
	public void removeExtendButton(int value) {
		try {

			if (_btn_ll != null && _btn_ll.getChildCount() > 0) {

				for (int i = 0; i < _btn_ll.getChildCount(); i++) {
					if (_btn_ll.getChildAt(i) != null
							&& _btn_ll.getChildAt(i) instanceof LButton
							&& ((LButton)_btn_ll.getChildAt(i)).getEventValue() == value) {
						
						_btn_ll.removeViewAt(i);
						
					}
					
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first LButton in the extra-button row with this event value, or null when
	 * nothing matches, the row is empty, or OnDeStory has cleared it.
	 */
	public LButton getExtendButton(int value) {
		try {
			if (_btn_ll != null && _btn_ll.getChildCount() > 0) {

				for (int i = 0; i < _btn_ll.getChildCount(); i++) {
					if (_btn_ll.getChildAt(i) != null
							&& _btn_ll.getChildAt(i) instanceof LButton
							&& ((LButton)_btn_ll.getChildAt(i)).getEventValue() == value) {
						
						return (LButton) _btn_ll.getChildAt(i);
						
					}
					
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setMinHeight(int minHeight) {

		try {
			this.setMinimumHeight(minHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The argument goes straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setIsShowBackBtn(int gravity) {
		try {
			if (back_btn != null) {
				back_btn.setVisibility(gravity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBackBtnText(String backtext) {
		try {
			if (back_btn != null) {
				back_btn.setText(backtext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes nothing, not even the stored field, when back_btn is null.
	 */
	public void setBackBtnEventValue(int eventValue) {
		try {
			if (back_btn != null) {
				back_btn_enevtvalue = eventValue;
				back_btn.setEventValue(eventValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTitleBackGroudColor(int color) {
		try {
			setBackgroundColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTitleText(String txt) {
		try {
			if (_title_tv != null) {
				// Null is shown as empty text.
				_title_tv.setText((txt == null ? "" : txt));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setTitleTextColor(int color) {
		try {
			if (_title_tv != null) {
				_title_tv.setTextColor(color);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setTitleTextSize(float f) {
		try {
			if (_title_tv != null) {
				_title_tv.setTextSize(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives clicks from the back button and every extra button, and forwards the pressed view
	 * and its event value unchanged.
	 */
	@Override
	public void onLButtonClick(View view, int eventValue) {
		if (BtnClickListener != null) {
			BtnClickListener.OnLTitleBtnClick(view, eventValue);
		}
	}

	/**
	 * Empties only the extra-button row; the other child views stay attached, and the back button
	 * loses its listener link so it no longer calls into this view.
	 */
	public void OnDeStory() {
		if (_btn_ll != null) {
			_btn_ll.removeAllViews();
			_btn_ll = null;
		}
		_context = null;
		_title_ll = null;
		_title_tv = null;
		if (back_btn != null) {
			back_btn.setOnLButtonClickListener(null);
			back_btn = null;
		}
	}

}
