/*
 * Draws a person silhouette: a head circle over the upper half of a wide oval for the shoulders.
 * Each shape is painted first in backgroundColor and then in color inset by padding × scaleSize,
 * so a thin ring of the background colour outlines it. The view is width × scaleSize wide and
 * 1.032 times that tall, where width is 80 times the density unless setWidth changes it.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LManIcon extends View {

    private Paint paint = null;

    /**
     * 要显示的距形
     */
    private RectF rect = null;

    /**
     * 设备密度
     */
    private float density = 1;

    private float cornerRadius = 0;

    /**
     * 缩放大小
     */
    private float scaleSize = 1;

    /**
     * 填充大小
     */
    private float padding = 0;

    private int backgroundColor = 0;
    private int color = 0;

    private float width = 0;

    private float strokeWidth = 0;
    private int borderColor = 0;

    private float offset = 0;

    public LManIcon(Context context) {
        super(context);

        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        try {
            density = FrameworkManager.getInstance().getDensity();

            width = density * 80f;
            cornerRadius = density * 4f;
            padding = density * 2f;

            backgroundColor = Color.WHITE;
            color = Color.rgb(32,71,162);

            strokeWidth = density * 1f;
            borderColor = Color.rgb(205, 205, 205);

            paint = new Paint();
            if (paint != null) {
                paint.setAntiAlias(true);
            }

            rect = new RectF();
        } catch (Exception ex) {
        }
    }

    /**
     * The size is multiplied by density; like the other setters, this requests neither layout nor
     * a redraw.
     */
    public void setWidth(float size) {
        width = size * density;
    }

    public void setScaleSize(float size) {
        scaleSize = size;
    }

    public void setColor(int c) {
        color = c;
    }

    @Override
    public void setBackgroundColor(int c) {
        backgroundColor = c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (getVisibility() == View.GONE) {
                setMeasuredDimension(0, 0);
                return;
            }

            // Example: density 2 and scale 1 give 160 × 165, with 165.12 truncated.
            setMeasuredDimension((int) (width * scaleSize), (int) (width * scaleSize * 1.032f));
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (canvas != null && paint != null && rect != null) {
                // 绘制背景
                rect.left = 0;
                rect.right = getWidth();
                // Integer division: at width 160 this is 53 + 17 = 70, below the head's centre, so
                // the head drawn later covers the top of the shoulders.
                rect.top = getWidth() / 3 + getWidth() / 3 / 3;
                // The oval reaches below the view and the arc from 180° sweeping 180° keeps only
                // its upper half: at height 165 the oval's middle is (70 + 264) / 2 = 167, just
                // below the bottom edge.
                rect.bottom = getHeight() * 1.6f;
                paint.setColor(backgroundColor);
                paint.setStyle(Paint.Style.FILL);
                // useCenter true closes the arc through the oval's centre, filling a half-ellipse.
                canvas.drawArc(rect, 180, 180, true, paint);

                rect.left = padding * scaleSize;
                rect.right = getWidth() - padding * scaleSize;
                // Only the top and sides are inset; the bottom is unchanged, so the inner
                // half-ellipse is slightly shorter than the outer one.
                rect.top = getWidth() / 3 + getWidth() / 3 / 3 + padding * scaleSize;
                rect.bottom = getHeight() * 1.6f;
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(rect, 180, 180, true, paint);

                paint.setColor(backgroundColor);
                paint.setStyle(Paint.Style.FILL);
                // Drawn after the body so the head sits over the shoulders; at width 160 the
                // centre is (80, 53) and the radius 53.
                canvas.drawCircle(getWidth() / 2, getWidth() / 3, getWidth() / 3, paint);

                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(getWidth() / 2, getWidth() / 3, getWidth() / 3 - padding * scaleSize, paint);
            }
        } catch (Exception ex) {
        }
    }
}
