/*
 * Draws a fixed-size round toggle icon: a thin circle outline with a one-character label centered
 * inside it. The grey color is used when the icon is unselected and the blue one when it is
 * selected. Clicks flip the selected state unless the icon is locked, redraw it and report the new
 * state to the listener. onMeasure computes the text baseline offset, and onDraw then uses it.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class LSortListSwitchIcon extends View implements View.OnClickListener {

    private Paint _paint = null;
    private TextPaint _textpaint = null;
    private float _density = 1;
    private float _textsize = 0;
    private int _textcolor = 0;
    private int _seltextcolor = 0;
    private float _borderwidth = 0;
    /**
     * Offset added to the vertical center so the text's font box is centered; set in onMeasure.
     */
    private float _textbaseline = 0;

    private boolean _selected = false;
    private boolean _locked = false;
    /**
     * Label drawn at the center; nothing in this class changes it.
     */
    private String _text = "常";
    private ILSortListSwitchIconListener _listener = null;

    public LSortListSwitchIcon(Context context) {
        super(context);
        init();
        setOnClickListener(this);
    }

    private void init() {
        try {
            _density = FrameworkManager.getInstance().getDensity();

            // Multiplied by density because Paint text sizes are in pixels.
            _textsize = UIManager.getInstance().FontSize12 * _density;
            _textcolor = Color.parseColor("#ADADAD");
            _seltextcolor = Color.rgb(34, 150, 231);
            // Stroke width of 0.8 px, not scaled by density.
            _borderwidth = 1 * 0.8f;

            _paint = new Paint();
            if (_paint != null) {
                _paint.setAntiAlias(true);
            }
            _textpaint = new TextPaint();
            if (_textpaint != null) {
                _textpaint.setAntiAlias(true);
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    public void setListener(ILSortListSwitchIconListener listener) {
        _listener = listener;
    }

    /**
     * Stores the flag and redraws without calling super, so the View's own selected state is not
     * changed.
     */
    @Override
    public void setSelected(boolean selected) {
        _selected = selected;
        this.invalidate();
    }

    /**
     * Locking only blocks clicks; setSelected still changes the state.
     */
    public void lock(boolean islock) {
        _locked = islock;
    }

    /**
     * Ignores the measure specs and always takes a square of 26 * density pixels, for example 78
     * px at density 3.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int w = (int) (26 * _density);
            int h = w;
            super.setMeasuredDimension(w, h);

            if (_textpaint != null) {
                _textpaint.setTextSize(_textsize);

                Paint.FontMetrics fm = _textpaint.getFontMetrics();
                if (fm != null) {
                    // With top -10 and bottom 3, this gives (3 - (-10)) / 2 - 3 = 3.5, so the text
                    // is drawn 3.5 px below center.
                    _textbaseline = (fm.bottom - fm.top) / 2 - fm.bottom;
                }
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (canvas != null) {
                if (_paint != null) {
                    _paint.setColor(!_selected ? _textcolor : _seltextcolor);
                    _paint.setStrokeWidth(_borderwidth);
                    _paint.setStyle(Paint.Style.STROKE);
                    // The radius is reduced by half the stroke so the outline stays inside the
                    // view bounds.
                    canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, (this.getWidth() / 2) - (_borderwidth / 2), _paint);
                }

                if (!TextUtils.isEmpty(_text) && _textpaint != null) {
                    _textpaint.setTextSize(_textsize);
                    _textpaint.setColor(!_selected ? _textcolor : _seltextcolor);
                    // Horizontal start is the center minus half the measured text width.
                    canvas.drawText(_text, (this.getWidth() / 2) - (_textpaint.measureText(_text) / 2), (this.getHeight() / 2) + _textbaseline, _textpaint);
                }
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (_locked)
                return;
            // The listener receives the state after the flip.
            this.setSelected(!_selected);
            if (_listener != null) {
                _listener.onLSortListSwitchIconSelecteChanged(this, _selected);
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    public interface ILSortListSwitchIconListener {
        void onLSortListSwitchIconSelecteChanged(View sender, boolean selected);
    }

}
