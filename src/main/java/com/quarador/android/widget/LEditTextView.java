/*
 * A deprecated labelled input row: a horizontal LinearLayout that builds a title TextView, an
 * ImageView divider, a weighted inner layout holding an EditText, and a trailing ImageView, all
 * created in code by init(). Constructors call init() once, and the later setters only restyle
 * these children, guarding against nulls so they do nothing after OnDestroy(). The view keeps four
 * border flags and a show type that together decide which edge lines onDraw() paints. Value access
 * goes through getValue()/setValue(), which are gated by the enabled flag. Focus events from the
 * EditText are forwarded to an optional listener.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;

/**
 * 带标题的输入框
 */
@Deprecated
public class LEditTextView extends LinearLayout implements ILView, ILBorderView, View.OnFocusChangeListener {

    private Context _context = null;
    private TextView _title_tv = null;
    private ImageView _body_left_iv = null;
    private EditText _body_tv = null;
    private LinearLayout _body_ll = null;
    private ImageView _body_right_iv = null;
    /**
     * Parsed once in init() into _paint's colour, so changing this field afterwards does not
     * recolour the border.
     */
    private String _borderColor = "#bfbfbf";
    private boolean _isShowBorderLeft = true;
    private boolean _isShowBorderTop = true;
    private boolean _isShowBorderRight = true;
    private boolean _isShowBorderBottom = true;
    /**
     * Title width in pixels, always stored already multiplied by _density.
     */
    private int _titleWidth = 0;
    /**
     * 0 is the framed style, with a title background, a 1-pixel-wide left divider and drawn border
     * lines; 1 right-aligns the title without a background and shows the right image. onDraw only
     * paints borders for 0.
     */
    private int _showType = 0;
    /**
     * Gates getValue/setValue, so a disabled field reads as null and ignores writes.
     */
    private boolean _enabled = true;
    private float _density = 1;
    private OnLEditTextViewFocusChangeListener _fcListener = null;
    private Paint _paint = null;

    public LEditTextView(Context context) {
        super(context);
        _context = context;
        init();
    }

    public LEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init();
    }

    public LEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
        init();
    }

    @Override
    public void OnDestroy() {
        // Clears every child and paint reference; afterwards the null-guarded setters are no-ops,
        // getValue returns null and onDraw paints no lines.
        regEvent(false);
        _paint = null;
        _fcListener = null;
        _body_ll = null;
        _body_right_iv = null;
        _body_left_iv = null;
        _body_tv = null;
        _title_tv = null;
        _borderColor = null;
        _context = null;
    }

    public void setOnLEditTextViewFocusChangeListener(OnLEditTextViewFocusChangeListener listener) {
        _fcListener = listener;
        // The EditText only reports focus to this view while a listener is set; passing null
        // detaches it so onFocusChange is no longer reached.
        if (_fcListener != null) {
            if (_body_tv != null) {
                _body_tv.setOnFocusChangeListener(this);
            }
        } else {
            if (_body_tv != null) {
                _body_tv.setOnFocusChangeListener(null);
            }
        }
    }

    public void setHint(String txt) {
        if (_body_tv != null) {
            _body_tv.setHint(txt);
        }
    }

    public void setShowType(int type) {
        try {
            _showType = type;
            // Only restyles existing children; it does not re-add or resize the left divider that
            // init() created for type 0. Any other value than 0 or 1 only stores the type.
            if (_showType == 0) {
                if (_title_tv != null) {
                    _title_tv.setBackgroundResource(R.drawable.ltextview_background);
                    _title_tv.setGravity(Gravity.CENTER);
                }
                if (_body_left_iv != null)
                    _body_left_iv.setImageResource(R.drawable.ltextview_border);
                if (_body_ll != null)
                    _body_ll.setBackgroundResource(0);
                if (_body_right_iv != null)
                    _body_right_iv.setVisibility(View.GONE);
            } else {
                if (1 == _showType) {
                    if (_title_tv != null) {
                        _title_tv.setBackgroundResource(0);
                        _title_tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
                    if (_body_right_iv != null)
                        _body_right_iv.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            if (Global.getInstance().isDebugger()) {
                Log.e("quaradorError", this.getClass().getName());
            }
        } finally {
        }
    }

    @Override
    public String getValue() {
        // Returns null both when disabled and when the EditText is missing; otherwise it returns
        // the current text, which may be the empty string.
        if (!_enabled) {
            return null;
        }
        if (_body_tv != null) {
            return _body_tv.getText().toString();
        }
        return null;
    }

    @Override
    public void setValue(String txt) {
        // Writes are silently dropped while disabled, so enable the view before setting a value.
        if (!_enabled) {
            return;
        }
        if (_body_tv != null) {
            _body_tv.setText(txt);
        }
    }

    public void setInputType(int type) {
        if (_body_tv != null) {
            _body_tv.setInputType(type);
        }
    }

    public void setSingleLine(boolean isSingleLine) {
        if (_body_tv != null) {
            _body_tv.setSingleLine(isSingleLine);
        }
    }

    public void setBodyTextSize(float size) {
        if (_body_tv != null) {
            _body_tv.setTextSize(size);
        }
    }

    public void setBodyTextColor(int color) {
        if (_body_tv != null) {
            _body_tv.setTextColor(color);
        }
    }

    public void setTitle(String title) {
        if (_title_tv != null) {
            _title_tv.setText(title);
        }
    }

    public void setTitleGravity(int gravity) {
        if (_title_tv != null) {
            _title_tv.setGravity(gravity);
        }
    }

    public void setTitleTextSize(float size) {
        if (_title_tv != null) {
            _title_tv.setTextSize(size);
        }
    }

    public void setTitleTextColor(int color) {
        if (_title_tv != null) {
            _title_tv.setTextColor(color);
        }
    }

    public void setBodyGravity(int gravity) {
        if (_body_tv != null) {
            _body_tv.setGravity(gravity);
        }
    }

    public void setTitleVisible(int visibility) {
        // The left divider is hidden together with the title so no stray divider line remains when
        // the title is gone.
        if (_title_tv != null) {
            _title_tv.setVisibility(visibility);
        }
        if (_body_left_iv != null) {
            _body_left_iv.setVisibility(visibility);
        }
    }

    @Override
    public void setMD(String md) {

    }

    @Override
    public String getMD() {
        return null;
    }

    @Override
    public int getType() {
        // Fixed type code reported through ILView for this control.
        return 1;
    }

    /**
     * 设置边框可见性
     *
     * @param visibility View.VISIBLE或GONE
     */
    public void setBorderVisible(int visibility) {
        // Any value other than View.VISIBLE, including INVISIBLE, turns all four drawn edges off.
        _isShowBorderLeft = visibility == View.VISIBLE ? true : false;
        _isShowBorderTop = visibility == View.VISIBLE ? true : false;
        _isShowBorderRight = visibility == View.VISIBLE ? true : false;
        _isShowBorderBottom = visibility == View.VISIBLE ? true : false;
        // In type 0 the right image stays GONE whatever is passed, matching the framed style.
        if (_showType == 0) {
            _body_left_iv.setVisibility(visibility);
            _body_right_iv.setVisibility(View.GONE);
        } else {
            _body_left_iv.setVisibility(visibility);
            _body_right_iv.setVisibility(visibility);
        }
    }

    public void setTypeface(Typeface tf) {
        if (_title_tv != null) {
            _title_tv.setTypeface(tf);
        }
        if (_body_tv != null) {
            _body_tv.setTypeface(tf);
        }
    }

    public void setTitleWidth(int width) {
        try {
            // The argument is in density-independent units; for example 100 at density 1.5 gives
            // 150 pixels. Unlike init(), the margins set here are a raw 1 pixel, not scaled.
            _titleWidth = (int) (width * _density);
            if (_title_tv != null) {
                LayoutParams params;
                params = new LinearLayout.LayoutParams(_titleWidth, LayoutParams.MATCH_PARENT);
                params.setMargins(1, 1, 0, 1);
                _title_tv.setLayoutParams(params);
            }
        } catch (Exception ex) {
            if (Global.getInstance().isDebugger()) {
                Log.e("quaradorError", this.getClass().getName());
            }
        } finally {
        }
    }

    public void setTitleBackgroundColor(int color) {
        if (_title_tv != null) {
            _title_tv.setBackgroundColor(color);
        }
    }

    public void setBodyBackgroundColor(int color) {
        if (_body_tv != null) {
            _body_tv.setBackgroundColor(color);
        }
    }

    private void init() {
        try {
            // The paint is created before the context check, so onDraw has a paint even if no
            // children were built.
            _paint = new Paint();
            _paint.setAntiAlias(true);
            _paint.setColor(Color.parseColor(_borderColor));

            _density = FrameworkManager.getInstance().getDensity();
            // Default title width: 129 scaled by density, e.g. 258 pixels at density 2.
            _titleWidth = (int) (129 * _density);

            if (_context == null) {
                return;
            }

            // A LinearLayout skips onDraw by default; clearing this flag is what lets the border
            // lines be painted.
            this.setWillNotDraw(false);
            this.setOrientation(HORIZONTAL);
            this.setGravity(Gravity.CENTER_VERTICAL);

            _title_tv = new TextView(_context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_titleWidth, LayoutParams.MATCH_PARENT);
            params.setMargins((int) (1 * _density), (int) (1 * _density), 0, (int) (1 * _density));
            // _showType still holds its initial 0 while the constructor runs, so init() builds the
            // framed layout; setShowType switches styles afterwards.
            if (_showType == 0) {
                _title_tv.setBackgroundResource(R.drawable.ltextview_background);
                _title_tv.setGravity(Gravity.CENTER);
            } else if (1 == _showType) {
                _title_tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            _title_tv.setText("标题");
            _title_tv.setTextColor(Color.parseColor("#000000"));
            _title_tv.setTextSize(UIManager.getInstance().FontSize17);
            _title_tv.setTextIsSelectable(true);
            // The top, left and bottom margins of one scaled pixel keep the title's background
            // from covering the border lines drawn on the edges.
            this.addView(_title_tv, params);

            _body_left_iv = new ImageView(_context);
            _body_left_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (_showType == 0) {
                _body_left_iv.setImageResource(R.drawable.ltextview_border);
                this.addView(_body_left_iv, new LinearLayout.LayoutParams((int) (1 * _density), LayoutParams.MATCH_PARENT));
            } else {
                if (1 == _showType) {
                    this.addView(_body_left_iv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                }
            }

            _body_ll = new LinearLayout(_context);
            // Zero width with weight 1 lets the body take all space left after the title, divider
            // and right image.
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            _body_ll.setOrientation(HORIZONTAL);
            _body_ll.setGravity(Gravity.CENTER_VERTICAL);
            this.addView(_body_ll, params);

            _body_tv = new EditText(_context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.CENTER_VERTICAL;
            // Removing the default background drops the EditText's own underline so only this
            // view's border frames it.
            _body_tv.setBackgroundDrawable(null);
            _body_tv.setGravity(Gravity.CENTER_VERTICAL);
            // Placeholder text; callers are expected to replace it with setValue or setTitle.
            _body_tv.setText("内容");
            _body_tv.setTextColor(Color.parseColor("#000000"));
            _body_tv.setTextSize(UIManager.getInstance().FontSize17);
            _body_ll.addView(_body_tv, params2);

            _body_right_iv = new ImageView(_context);
            _body_right_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (_showType == 0)
                _body_right_iv.setVisibility(View.GONE);
            this.addView(_body_right_iv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        } catch (Exception ex) {
            if (Global.getInstance().isDebugger()) {
                Log.e("quaradorError", this.getClass().getName());
            }
        } finally {
        }
    }

    /**
     * Has no body; OnDestroy calls it with false, so it currently registers and removes nothing.
     */
    private void regEvent(boolean register) {
    }

    /**
     * 设置只读
     *
     * @param readonly 是否只读
     */
    public void setReadOnly(boolean readonly) {
        if (_body_tv != null) {
            // Read-only keeps the text selectable for copying while removing the cursor and focus,
            // so the keyboard cannot open.
            _body_tv.setTextIsSelectable(readonly);
            if (readonly) {
                _body_tv.setCursorVisible(false);
                _body_tv.setFocusable(false);
                _body_tv.setFocusableInTouchMode(false);
            } else {
                _body_tv.setCursorVisible(true);
                _body_tv.setFocusable(true);
                _body_tv.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * 设置是否允许编辑
     *
     * @param enabled true，允许编辑；false，不允许编辑
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Does not call super.setEnabled, so only the EditText and the value gate change; the
        // layout and title keep their own enabled state.
        _enabled = enabled;
        if (_body_tv != null) {
            _body_tv.setEnabled(enabled);
        }
    }

    @Override
    public void setShowBorderLeft(boolean isshow) {
        // These four setters only store the flag and do not invalidate, so the change appears on
        // the next redraw.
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

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // Type 1 draws no lines here, so its border flags have no visible effect.
            if (_showType == 0) {
                if (_paint != null) {
                    if (_isShowBorderLeft) {
                        canvas.drawLine(0, 0, 0, this.getHeight(), _paint);
                    }
                    if (_isShowBorderTop) {
                        canvas.drawLine(0, 0, this.getWidth(), 0, _paint);
                    }
                    if (_isShowBorderRight) {
                        // The right and bottom lines are inset by one scaled pixel so they land
                        // inside the view; e.g. width 300 at density 2 draws the right edge at x =
                        // 298.
                        canvas.drawLine(this.getWidth() - (int) (1 * _density), 0, this.getWidth() - (int) (1 * _density), this.getHeight(), _paint);
                    }
                    if (_isShowBorderBottom) {
                        // The bottom line also stops one scaled pixel short of the right edge,
                        // meeting the inset right line.
                        canvas.drawLine(0, this.getHeight() - (int) (1 * _density), this.getWidth() - (int) (1 * _density), this.getHeight() - (int) (1 * _density), _paint);
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
        }
    }

    @Override
    public void onFocusChange(View v, boolean isFocus) {
        if (_fcListener != null) {
            // Forwards the EditText as v, not this wrapper, so a listener handling several fields
            // can tell which one changed focus.
            _fcListener.onLEditTextViewFocusChange(v, isFocus);
        }
    }
}
