/*
 * Draws an anti-aliased circle centred in a LinearLayout, sized to the shorter side minus half the
 * stroke width. Measuring and the colour and stroke setters go through updatePaint, which
 * recomputes the radius and loads colour and stroke width into the shared Paint. onDraw then
 * applies the stored alpha and draws the circle when type is 0.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;

public class LRoundView extends LinearLayout {

    private Context   context       = null;
    private float     density       = 1.0f;

    /** 填充类型 0 表示圆 */
    private int       type          = 0;
    private int       color         = Color.GRAY;
    private Paint     paint         = null;
    /**
     * Set only in updatePaint, so it stays 0 until the first measure pass.
     */
    private float     radius        = 0.0f;
    private float     strokeWidth   = 1;
    private int       alpha         = 255;

    public LRoundView(Context context) {
        super(context);
        // The context field stays null in this class; init takes density from FrameworkManager
        // and does not read the context.
        this.context = null;

        init();
    }

    private void init() {
        try {
            // If this throws, density stays 1.0 and the rest of init is skipped, leaving paint
            // null so nothing is drawn.
            density = FrameworkManager.getInstance().getDensity();
            // Gives the view a background drawable, which lets the framework run onDraw for this
            // layout.
            super.setBackgroundColor(Color.TRANSPARENT);
            strokeWidth = 1 * density;

            paint = new Paint();
            if (paint != null) {
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
            }

        } catch (Exception e) {
        }
    }

    private void updatePaint() {
        try {

            // Halves the shorter side with integer division, then subtracts half the stroke so a
            // stroked edge stays inside the view. Example: at 101 by 60 px with stroke 2, 60/2 =
            // 30, minus 1 gives 29.
            this.radius = Math.min(this.getMeasuredHeight(), this.getMeasuredWidth()) / 2 - strokeWidth / 2;

            if (paint != null) {
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(color);

            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePaint();
    }

    /**
     * alpha 0-255
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void OnDestroy() {
        context = null;
        // With paint null, onDraw and setPaintStyle do nothing and updatePaint skips the paint.
        paint = null;

    }

    public void setStrokeWidth(float strokeWidth) {
        // Takes dp: at density 3, setStrokeWidth(2) stores 6 px.
        this.strokeWidth = strokeWidth * density;
        updatePaint();
    }

    public void setPaintStyle(Paint.Style style) {
        if (paint != null) {
            paint.setStyle(style);

        }

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setColor(int color) {
        this.color = color;
        updatePaint();
    }

    @Override
    public void setBackgroundColor(final int color) {
        // This does not set the view background; the value becomes the circle fill colour, while
        // the real background stays transparent as set in init.
        this.color = color;
        updatePaint();
    }

    @Override
    protected void onDraw(Canvas dr) {
        try {
            if (paint != null && dr != null) {
                paint.setAlpha(alpha);

                // Only type 0 draws anything; with any other value the view shows just its
                // children.
                if (type == 0) {
                    dr.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
                }
            }

            super.onDraw(dr);

        } catch (Exception ex) {

        }

    }
}
