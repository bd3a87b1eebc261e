/*
 * Row container for the sorted list, made of a full-width letter header TextView on top of a
 * horizontal body LinearLayout. init adds both through the superclass methods while they are being
 * built. After that, the public addView overloads and setOrientation forward to the body, so
 * subclass content always sits under the header. The header starts hidden, and the adapter toggles
 * it and sets its text for each row. OnDestroy drops the references, after which every forwarding
 * method does nothing.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public abstract class LSortListBaseView extends LBorderLinearLayout {
    private Context _context = null;
    /**
     * Scale factor from FrameworkManager used to turn the fixed sizes below into pixels.
     */
    private float _density = 1;
    private TextView _letters = null;
    private LinearLayout _body = null;

    public LSortListBaseView(Context context) {
        super(context);
        _context = context;
        init();
    }

    /**
     * The header is added before the body so it is the top child. super.addView and
     * super.setOrientation are used because this class's overrides forward to _body, which is
     * still null here.
     */
    private void init() {
        try {
            _density = FrameworkManager.getInstance().getDensity();
            super.setOrientation(LinearLayout.VERTICAL);
            super.setBorderColor(Color.parseColor("#F4F4F4"));
            super.setBorderVisibility(false, false, false, false);

            if (_letters == null) {
                _letters = new TextView(_context);
                if (_letters != null) {
                    _letters.setText("A");
                    _letters.setGravity(Gravity.CENTER_VERTICAL);

                    _letters.setTextSize(UIManager.getInstance().FontSize12);
                    _letters.setTextColor(Color.parseColor("#999999"));
                    _letters.setBackgroundColor(Color.parseColor("#F4F4F4"));
                    // Density-scaled: at density 2 the header gets 20 px left padding and a height
                    // of 46 px.
                    _letters.setPadding((int) (10 * _density), 0, 0, 0);
                    _letters.setVisibility(GONE);

                    super.addView(_letters,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    (int) (23 * _density))
                    );
                }
            }

            if (_body == null) {
                _body = new LinearLayout(_context);
                _body.setOrientation(LinearLayout.HORIZONTAL);
                _body.setGravity(Gravity.CENTER_VERTICAL);
                super.addView(_body,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                );
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Only the body changes orientation; the outer container keeps its vertical header-over-body
     * layout.
     */
    @Override
    public void setOrientation(int orientation) {
        if (_body != null) {
            _body.setOrientation(orientation);
        }
    }

    public void addView(View child, int index, LinearLayout.LayoutParams params) {
        if (_body != null) {
            _body.addView(child, index, params);
        }
    }

    /**
     * Each addView overload forwards to the body and silently drops the child when the body is
     * null.
     */
    @Override
    public void addView(View child, int width, int height) {
        if (_body != null) {
            _body.addView(child, width, height);
        }
    }

    public void addView(View child, LinearLayout.LayoutParams params) {
        if (_body != null) {
            _body.addView(child, params);
        }
    }

    @Override
    public void addView(View child) {
        if (_body != null) {
            _body.addView(child);
        }
    }

    public void setLettersVisibility(int visibility) {
        if (_letters != null) {
            _letters.setVisibility(visibility);
        }
    }

    public void setLettersText(String text) {
        if (_letters != null) {
            _letters.setText(text);
        }
    }

    public void setLettersTextColor(int color) {
        if (_letters != null) {
            _letters.setTextColor(color);
        }
    }

    public void setLettersBackgroundColor(int color) {
        if (_letters != null) {
            _letters.setBackgroundColor(color);
        }
    }

    /**
     * The size is passed to TextView.setTextSize unchanged, without the density scaling used for
     * padding.
     */
    public void setLettersTextSize(float textsize) {
        if (_letters != null) {
            _letters.setTextSize(textsize);
        }
    }

    /**
     * Padding values are multiplied by density, so callers pass unscaled units.
     */
    public void setLettersPadding(int left, int top, int right, int bottom) {
        if (_letters != null) {
            _letters.setPadding((int) (left * _density), (int) (top * _density),
                    (int) (right * _density), (int) (bottom * _density)
            );
        }
    }

    @Override
    public void OnDestroy() {
        _letters = null;
        _body = null;
        _context = null;
    }

    public abstract boolean isChecked();

    public abstract void onItemClick(View view, View parent, Object data);

}
