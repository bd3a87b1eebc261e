/*
 * Lays out a horizontal form row with a title TextView, a divider image and a body container
 * holding plain CheckBoxes added at run time. Each added box gets an eventData entry that is
 * matched back to it by display text. getValue joins the value strings of checked boxes with
 * commas, setValue splits such a string and checks the matching boxes, and onClick reports a box's
 * eventValue to the registered listener. Border lines are drawn in onDraw only in show type 0. The
 * constructors call init to build the title, divider and body before any setter can run.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;

import java.util.ArrayList;

public class LCheckBoxView extends LinearLayout implements ILBorderView,
		ILView, View.OnClickListener {

	public LCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		this.init();
	}

	public LCheckBoxView(Context context) {
		super(context);
		_context = context;
		this.init();
	}

	public LCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		this.init();
	}

	private Context _context = null;
	private TextView _title_tv = null;
	private ImageView _split_border = null;
	private RadioGroup _body_rg = null;

	/**
	 * Parsed into the border paint's color in init.
	 */
	private String _borderColor = "#bfbfbf";
	private boolean _isShowBorderLeft = true;
	private boolean _isShowBorderTop = true;
	private boolean _isShowBorderRight = true;
	private boolean _isShowBorderBottom = true;
	/**
	 * Title width in pixels; init sets it from 129dp and setTitleWidth replaces it.
	 */
	private int _titleWidth = 0;

	/**
	 * 0 shows the title background, divider and border lines; 1 removes the title background,
	 * right-aligns the title, hides the divider and skips the border lines.
	 */
	private int _showType = 0;
	private boolean _enabled = true;

	private OnLCheckBoxClickListener _listener = null;
	/**
	 * One entry per box added by addCheckBox, in add order. Entries are matched to boxes by
	 * display text, so boxes with the same text all resolve to the first matching entry.
	 */
	private ArrayList<eventData> _edlist = null;
	private float _density = 1.0f;
	private Paint _paint = null;

	@Override
	public void OnDestroy() {
		// Listeners are detached while _body_rg is still set, since regEvent reads it.
		regEvent(false);
		_paint = null;
		_listener = null;
		_split_border = null;
		_body_rg = null;
		_title_tv = null;
		_borderColor = null;
		_context = null;
	}

	@Override
	public String getMD() {
		return null;
	}

	@Override
	public void setMD(String md) {
	}

	@Override
	public int getType() {
		return 0;
	}

	/**
	 * 获取显示内容
	 */
	@Override
	public String getValue() {
		try {
			if (_edlist == null) {
				return null;
			}
			if (_body_rg == null) {
				return null;
			}
			StringBuilder values = null;
			for (int i = 0; i < _body_rg.getChildCount(); i++) {
				if (_body_rg.getChildAt(i) != null
						&& _body_rg.getChildAt(i) instanceof CompoundButton) {
					if (((CompoundButton) _body_rg.getChildAt(i)).isChecked()) {
						// For each checked box, the first entry whose txt equals the box text
						// supplies its value; a checked box with no matching entry adds nothing.
						for (int j = 0; j < _edlist.size(); j++) {
							if (((CompoundButton) _body_rg.getChildAt(i))
									.getText().equals(_edlist.get(j).txt)) {
								if (values == null) {
									values = new StringBuilder();
								}
								if (values != null) {
									values.append(_edlist.get(j).value);
									values.append(",");
								}
								break;
							}
						}
					}
				}
			}
			if (values != null) {
				// Drops the trailing comma: checked boxes with values 1 and 2 build "1,2," and
				// return "1,2". Null is returned when nothing is checked.
				values.delete(values.length() - 1, values.length());
				return values.toString();
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * 设置显示内容
	 */
	@Override
	public void setValue(String value) {
		try {
			if (_body_rg == null) {
				return;
			}
			// A null or empty value unchecks every box; a non-empty value only checks matching
			// boxes and leaves the others as they were.
			if (value == null || "".equals(value)) {
				for (int i = 0; i < _body_rg.getChildCount(); i++) {
					if (_body_rg.getChildAt(i) != null
							&& _body_rg.getChildAt(i) instanceof CompoundButton) {
						((CompoundButton) _body_rg.getChildAt(i))
								.setChecked(false);
					}
				}
			} else {
				if (_edlist == null) {
					return;
				}
				// Each comma-separated token is looked up by value. The first matching entry
				// selects the first box with that entry's text, and tokens with no entry are
				// skipped. With entries A=1 and B=2, the value "2" checks box B.
				String[] res = value.split(",");
				if (res == null || res.length <= 0) {
					return;
				}
				for (int i = 0; i < res.length; i++) {
					for (int j = 0; j < _edlist.size(); j++) {
						if (res[i].equals(_edlist.get(j).value)) {
							for (int k = 0; k < _body_rg.getChildCount(); k++) {
								if (_body_rg.getChildAt(k) != null
										&& _body_rg.getChildAt(k) instanceof CompoundButton) {
									if (((CompoundButton) _body_rg.getChildAt(k))
											.getText().equals(
													_edlist.get(j).txt)) {
										((CompoundButton) _body_rg.getChildAt(k))
												.setChecked(true);
										break;
									}
								}
							}
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 四周边框是否显示
	 */
	public void setBorderVisibility(boolean left, boolean top, boolean right,
			boolean bottom) {
		_isShowBorderLeft = left;
		_isShowBorderTop = top;
		_isShowBorderRight = right;
		_isShowBorderBottom = bottom;
	}

	/**
	 * 设置左侧标题
	 * 
	 * @param txt
	 *            标题内容
	 */
	public void setTitle(String txt) {
		if (_title_tv != null) {
			_title_tv.setText(txt);
		}
	}

	/**
	 * 设置标题中内容的对齐方式
	 */
	public void setTitleGravity(int gravity) {
		if (_title_tv != null) {
			_title_tv.setGravity(gravity);
		}
	}

	/**
	 * 设置标题内容字体大小
	 * 
	 * @param size
	 *            字体大小
	 */
	public void setTitleTextSize(float size) {
		if (_title_tv != null) {
			_title_tv.setTextSize(size);
		}
	}

	/**
	 * 设置左侧标题是否显示
	 */
	public void setTitleVisible(int status) {
		if (_title_tv != null) {
			_title_tv.setVisibility(status);
		}
		if (_split_border != null) {
			_split_border.setVisibility(status);
		}
	}

	/**
	 * 设置左侧标题宽度
	 * 
	 * @param width
	 *            传入宽度值，dp
	 */
	public void setTitleWidth(int width) {
		try {
			// width is in dp, so 100 at density 2.0 gives 200 pixels. The title's layout params
			// are replaced, with 1-pixel margins on the left, top and bottom.
			_titleWidth = (int) (width * _density);
			if (_title_tv != null) {
				LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
						_titleWidth, LayoutParams.MATCH_PARENT);
				alp.setMargins(1, 1, 0, 1);
				_title_tv.setLayoutParams(alp);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 设置标题栏的背景色
	 */
	public void setTitleBackgroundColor(int color) {
		if (_title_tv != null) {
			_title_tv.setBackgroundColor(color);
		}
	}

	/**
	 * 设置显示类型 一种是默认状态，另一种只有可编辑内容
	 */
	public void setShowType(int type) {
		try {
			_showType = type;
			// Switching back to 0 restores only the title background; the right gravity and hidden
			// divider set by type 1 remain.
			if (0 == _showType) {
				if (_title_tv != null) {
					_title_tv
							.setBackgroundResource(R.drawable.ltextview_background);
				}
			} else if (1 == _showType) {
				if (_title_tv != null) {
					_title_tv.setBackgroundDrawable(null);
					_title_tv.setGravity(Gravity.RIGHT);
				}
				if (_split_border != null) {
					_split_border.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 添加一个checkbox
	 * 
	 * @param text
	 *            ,注册的事件返回的内容
	 * @param value
	 *            ，获取的值用,号进行拼接
	 * @param eventValue
	 *            ，自定义事件时返回的状态值
	 */
	public void addCheckBox(String text, String value, int eventValue) {
		try {
			if (_context == null) {
				return;
			}
			if (_body_rg == null) {
				return;
			}
			if (text == null || "".equals(text)) {
				return;
			}
			// Text is required because getValue, setValue and onClick find boxes again by their
			// text.
			CheckBox cb = new CheckBox(_context);
			eventData ed = new eventData();
			ed.eventValue = eventValue;
			ed.value = value;
			ed.txt = text;
			cb.setText(text);
			cb.setTextColor(Color.parseColor("#000000"));
			// This view handles the clicks of every box; see onClick.
			cb.setOnClickListener(this);
			_body_rg.addView(cb, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if (_edlist == null) {
				_edlist = new ArrayList<eventData>();
			}
			_edlist.add(ed);
		} catch (Exception ex) {
		}
	}

	public void setOnLCheckBoxClickListener(OnLCheckBoxClickListener listener) {
		_listener = listener;
	}

	private void init() {
		try {
			_paint = new Paint();
			_paint.setAntiAlias(true);
			_paint.setColor(Color.parseColor(_borderColor));
			_density = FrameworkManager.getInstance().getDensity();
			// Default title width of 129dp, for example 258 pixels at density 2.0.
			_titleWidth = (int) (129 * _density);
			if (_context == null) {
				return;
			}
			// LinearLayout skips onDraw by default; this lets the border lines in onDraw be drawn.
			this.setWillNotDraw(false);
			this.setOrientation(HORIZONTAL);

			_title_tv = new TextView(_context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					_titleWidth, LayoutParams.MATCH_PARENT);
			lp.setMargins((int) (1.0f * _density), (int) (1.0f * _density), 0,
					(int) (1.0f * _density));
			// _showType is still 0 when a constructor runs init, so the title starts with the
			// background and centered text, and the divider starts visible.
			if (0 == _showType) {
				_title_tv.setBackgroundResource(R.drawable.ltextview_background);
				_title_tv.setGravity(Gravity.CENTER);
			}
			_title_tv.setText("标题");
			_title_tv.setTextColor(Color.parseColor("#000000"));
			_title_tv.setPadding((int) (8.0f * _density),
					(int) (8.0f * _density), (int) (8.0f * _density),
					(int) (8.0f * _density));
			_title_tv.setTextSize(UIManager.getInstance().FontSize17);
			addView(_title_tv, lp);
			_split_border = new ImageView(_context);
			if (1 == _showType) {
				_split_border.setVisibility(View.GONE);
			}
			_split_border.setScaleType(ImageView.ScaleType.FIT_XY);
			_split_border.setImageResource(R.drawable.ltextview_border);
			addView(_split_border, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

			_body_rg = new RadioGroup(_context);
			_body_rg.setOrientation(HORIZONTAL);
			// Zero width with weight 1 gives the body all the width left after the title and
			// divider.
			lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			addView(_body_rg, lp);
		} catch (Exception ex) {
		}
	}

	/**
	 * 事件->child
	 */
	private void regEvent(boolean regOrUnreg) {
		// The click listener of every box is cleared, then set back to this view when regOrUnreg
		// is true.
		if (_body_rg != null && _body_rg.getChildCount() > 0) {
			for (int i = 0; i < _body_rg.getChildCount(); i++) {
				if (_body_rg.getChildAt(i) != null
						&& _body_rg.getChildAt(i) instanceof CompoundButton) {
					_body_rg.getChildAt(i).setOnClickListener(null);
					if (regOrUnreg) {
						_body_rg.getChildAt(i).setOnClickListener(this);
					}
				}
			}
		}
	}

	@Override
	public void setShowBorderLeft(boolean isshow) {
		_isShowBorderLeft = isshow;
	}

	@Override
	public void setShowBorderTop(boolean isshow) {
		_isShowBorderTop = isshow;
	}

	@Override
	public void setShowBorderRight(boolean isshow) {
		_isShowBorderRight = isshow;
	}

	@Override
	public void setShowBorderBottom(boolean isshow) {
		_isShowBorderBottom = isshow;
	}

	public void setBodyTextSize(float size) {
	}

	public void setBodyGravity(int gravity) {
	}

	public void setBodyTextColor(int color) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			if (0 == _showType) {
				if (_paint != null) {
					if (_isShowBorderLeft) {
						canvas.drawLine(0, 0, 0, getHeight(), _paint);
					}
					if (_isShowBorderTop) {
						canvas.drawLine(0, 0, getWidth(), 0, _paint);
					}
					if (_isShowBorderRight) {
						// The right and bottom lines sit at width-1 and height-1 so they fall
						// inside the view's bounds.
						canvas.drawLine(getWidth() - 1, 0, getWidth() - 1,
								getHeight(), _paint);
					}
					if (_isShowBorderBottom) {
						canvas.drawLine(0, getHeight() - 1, getWidth() - 1,
								getHeight() - 1, _paint);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		try {
			if (_edlist == null) {
				return;
			}
			// Only CheckBox views are handled. The clicked box is mapped to its entry by text, and
			// the eventValue of the first match is sent.
			if (view instanceof CheckBox) {
				CheckBox cb = (CheckBox) view;
				for (int i = 0; i < _edlist.size(); i++) {
					if (_edlist.get(i) != null) {
						if (cb.getText().equals(_edlist.get(i).txt)) {
							if (_listener != null) {
								_listener.onLCheckBoxClick(view,
										_edlist.get(i).eventValue);
							}
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Per-box record: txt is the display text used for matching, value is the string used by
	 * getValue and setValue, and eventValue is the number sent to the click listener.
	 */
	class eventData {
		public String txt;
		public String value;
		public int eventValue;
	}
}
