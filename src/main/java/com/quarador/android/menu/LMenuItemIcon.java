/*
 * Draws a bitmap stretched over the whole view, with an optional round badge in the top-right
 * corner. setIcon decodes the bytes and records the bitmap's source rectangle. setBadge turns a
 * count into badge text. onMeasure derives the text's width, height and baseline offset, and
 * onDraw paints the icon, then the circle, then the centred text if it is enabled. setBadge only
 * invalidates, so the text width it needs is measured on the next layout pass, not at once.
 */
package com.quarador.android.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class LMenuItemIcon extends View {

    private Paint _paint = null;
    private TextPaint _textpaint = null;
    private Rect _rect = null;
    private RectF _rectf = null;
    private Bitmap _icon = null;
    /**
     * Stays 1 until init reads the framework density. Every dp value here is multiplied by it.
     */
    private float _density = 1;

    private int _badgenum = 0;
    /**
     * Stored in pixels; both init and setBadgeRadius apply density.
     */
    private float _badgeradius = 0;
    private int _badgetextColor = 0;
    private int _badgecolor = 0;
    private float _badgetextsize = 0;
    /**
     * Null means no badge is drawn at all.
     */
    private String _badgetext = null;
    private float _badgetextbaseline = 0;
    private float _badgetextwidth = 0;
    private float _badgetextheight = 0;
    private boolean _badgetextvisible = false;

    public LMenuItemIcon(Context context) {
        super(context);
        init();
    }

    private void init() {
        try {
            _density = FrameworkManager.getInstance().getDensity();
            _badgetextsize = UIManager.getInstance().FontSize9 * _density;
            // A 6dp radius, which is 18px at density 3.
            _badgeradius = 6 * _density;
            _badgecolor = Color.rgb(243, 86, 40);
            _badgetextColor = Color.WHITE;

            _paint = new Paint();
            if (_paint != null) {
                _paint.setAntiAlias(true);
            }
            _textpaint = new TextPaint();
            if (_textpaint != null) {
                _textpaint.setTypeface(Typeface.DEFAULT);
                _textpaint.setAntiAlias(true);
            }
        } catch (Exception e) {

        }
    }

    public void setBadgeRadius(float radius) {
        // The argument is in dp. For example, 8 at density 2 is stored as 16px.
        _badgeradius = radius * _density;
    }

    public void setBadge(int num) {
        try {
            _badgenum = num;
            // Zero or negative counts clear the badge. Counts above 99 are capped, so 150 shows
            // "99+" and 42 shows "42".
            if (_badgenum > 0) {
                if (99 < _badgenum) {
                    _badgetext = "99+";
                } else {
                    _badgetext = String.valueOf(_badgenum);
                }
            } else {
                _badgetext = null;
            }
            invalidate();
        } catch (Exception e) {

        }
    }

    public void setIcon(byte[] bytes) {
        if (bytes != null) {
            try {
                // If the bytes cannot be decoded this returns null. The icon then stops being
                // drawn, because onDraw needs _icon.
                _icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (_icon != null) {
                    _rect = new Rect(0, 0, _icon.getWidth(), _icon.getHeight());
                }
                invalidate();
            } catch (Exception e) {

            }
        }
    }

    public void setBadgeTextVisible(boolean visible) {
        _badgetextvisible = visible;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (_textpaint != null) {
                _textpaint.setTextSize(_badgetextsize);
                Paint.FontMetrics fm = _textpaint.getFontMetrics();
                if (fm != null) {
                    // Text height is the font's ascent-to-descent span, rounded up to whole
                    // pixels.
                    _badgetextheight = (float) Math.ceil(fm.descent - fm.ascent);
                    // This offset is half the full font box minus its bottom. Adding it to the
                    // circle's centre y puts the glyphs vertically centred on that point.
                    _badgetextbaseline = (fm.bottom - fm.top) / 2f - fm.bottom;
                }
                // Width is only remeasured while text exists. A cleared badge keeps the old width,
                // which is harmless because nothing is drawn.
                if (!TextUtils.isEmpty(_badgetext)) {
                    _badgetextwidth = _textpaint.measureText(_badgetext);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (canvas != null && _paint != null) {
                // Created once and then reused on every draw, so onDraw does not allocate each
                // frame.
                if (_rectf == null) {
                    _rectf = new RectF();
                }
                if (_icon != null && _rect != null) {
                    if (_rectf != null) {
                        // The destination is the full view, so the bitmap is scaled to the view's
                        // size whatever its aspect ratio.
                        _rectf.set(0, 0, getWidth(), getHeight());
                        canvas.drawBitmap(_icon, _rect, _rectf, _paint);
                    }
                }
                if (!TextUtils.isEmpty(_badgetext) && _textpaint != null) {
                    _paint.setColor(_badgecolor);
                    // The centre sits at (width - r, r), so the circle touches the top and right
                    // edges. With width 44px and r 12 the centre is (32, 12).
                    canvas.drawCircle(getWidth() - _badgeradius, _badgeradius, _badgeradius, _paint);
                    if (_badgetextvisible) {
                        _textpaint.setColor(_badgetextColor);
                        _textpaint.setTextSize(_badgetextsize);
                        // x moves left by half the measured text width to centre it on the circle,
                        // and y adds the baseline offset to the circle's centre y.
                        canvas.drawText(_badgetext, getWidth() - _badgeradius - _badgetextwidth / 2f, _badgeradius + _badgetextbaseline, _textpaint);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
