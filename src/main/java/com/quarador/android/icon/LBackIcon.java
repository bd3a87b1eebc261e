/*
 * Draws a square line icon: a right-angle chevron, or a flat bar, turned to a direction that
 * depends on an open/closed status. The side is 18 dp times the scale factor, set in onMeasure and
 * read back by the draw helpers through getWidth and getHeight. onDraw picks an angle from the
 * direction and status, rotates the canvas about the centre, and calls drawArrow or drawBar, which
 * set up the shared Paint on every call. Setters only store values; just the doStatus methods
 * request a redraw.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.quarador.android.FrameworkManager;

/**
 * 返回图标
 */
public class LBackIcon extends View {
    private Paint paint = null;
    private Path path = null;
    private float density = 1;
    /**
     * Unscaled side length in pixels, set to 18 dp in init; onMeasure multiplies it by scaleSize.
     */
    private float baseSize = 0;
    private float strokeWidth = 0;
    private float scaleSize = 1;        //默认缩放大小
    private int color = 0;              //颜色
    /**
     * onDraw treats only 1 as open; any other value draws the closed pose.
     */
    private int status = 0;             //0=关闭，1=打开
    private LBackIconDirection direction = LBackIconDirection.WestSouth;//默认

    /**
     * 方向
     */
    public enum LBackIconDirection {
        EastWest,//东西
        EastSouth,//东南
        WestSouth,//西南
        SouthNorth,//南北
        HLineSouth//横线，打开时为向下箭头
    }

    public LBackIcon(Context context) {
        super(context);
        init();
    }

    private void init() {
        try {
            // Converts the dp constants below to pixels; with density 2 the side is 36 px and the
            // stroke 1.6 px.
            density = FrameworkManager.getInstance().getDensity();
            baseSize = 18 * density;
            strokeWidth = 0.8f * density;
            color = Color.WHITE;
            paint = new Paint();
            if (paint != null) {
                paint.setAntiAlias(true);
            }
            path = new Path();
        } catch (Exception e) {
        }
    }

    /**
     * Takes dp, not pixels, and neither redraws nor remeasures.
     */
    public void setStrokeWidth(float strokeDp) {
        this.strokeWidth = strokeDp * density;
    }

    public int getStatus() {
        return status;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
    }

    /**
     * Changes status without invalidate, so the icon shows it only on the next draw; doStatus
     * redraws at once.
     */
    public void setOpened(boolean val) {
        status = val ? 1 : 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Redraws only when the state actually changes, so repeated calls with the same value do
     * nothing.
     */
    public void doStatus(int state) {
        if (status != state) {
            status = state;
            invalidate();
        }
    }

    /**
     * Toggles: any non-zero status becomes 0, and 0 becomes 1.
     */
    public void doStatus() {
        status = (status == 0) ? 1 : 0;
        invalidate();
    }

    public void setDirection(LBackIconDirection direction) {
        this.direction = direction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int visible = getVisibility();
            if (visible == GONE) {
                setMeasuredDimension(0, 0);
            } else {
                // Ignores the parent's measure spec and reports a square; 18 dp at density 2 and
                // scale 1 gives 36 x 36.
                int newSize = (int) (baseSize * scaleSize);
                setMeasuredDimension(newSize, newSize);
            }
        } catch (Exception e) {
        }
    }

    private void drawArrow(Canvas canvas) {
        try {
            if (canvas != null && path != null) {
                //绘制箭头
                float btSize = (getWidth() - 2 * strokeWidth) / 1.4142f;
                // btSize is the side of a square whose diagonal equals the width minus two
                // strokes, so the turned chevron stays inside the view; width 36 and stroke 1.6
                // give about 23.2.
                path.reset();
                // The path runs along the top and right edges of that centred square, lowered by
                // half a stroke, so before rotation the corner sits at the top-right.
                path.moveTo((getWidth() - btSize) / 2, (getHeight() - btSize) / 2 + strokeWidth / 2);
                path.lineTo((getWidth() - btSize) / 2 + btSize, (getHeight() - btSize) / 2 + strokeWidth / 2);
                path.lineTo((getWidth() - btSize) / 2 + btSize, (getHeight() - btSize) / 2 + strokeWidth / 2 + btSize);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(color);
                canvas.drawPath(path, paint);
            }
        } catch (Exception e) {
        }
    }

    private void drawBar(Canvas canvas) {
        try {
            if (canvas != null && path != null) {
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(color);
                canvas.drawLine(strokeWidth / 2, getHeight() / 2 - strokeWidth / 2, getWidth() - strokeWidth, getHeight() / 2 - strokeWidth / 2, paint);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            try {
                canvas.save();
                if (direction == LBackIconDirection.EastSouth) {
                    // Rotation is clockwise about the centre: 45 turns the corner to point right,
                    // 135 down, 225 left and -45 up.
                    canvas.rotate((1 == status) ? 135 : 45, getWidth() / 2, getHeight() / 2);
                    drawArrow(canvas);
                } else if (direction == LBackIconDirection.WestSouth) {
                    canvas.rotate((1 == status) ? 135 : 225, getWidth() / 2, getHeight() / 2);
                    drawArrow(canvas);
                } else if (direction == LBackIconDirection.EastWest) {
                    canvas.rotate((1 == status) ? 225 : 45, getWidth() / 2, getHeight() / 2);
                    drawArrow(canvas);
                } else if (direction == LBackIconDirection.SouthNorth) {
                    canvas.rotate((1 == status) ? 135 : -45, getWidth() / 2, getHeight() / 2);
                    drawArrow(canvas);
                } else if (direction == LBackIconDirection.HLineSouth) {
                    //变成向下的箭头
                    if (1 == status) {
                        canvas.rotate(135f, getWidth() / 2, getHeight() / 2);
                        drawArrow(canvas);
                    } else {
                        // Closed HLineSouth draws an unrotated horizontal bar across the middle
                        // instead of the chevron.
                        drawBar(canvas);
                    }
                }
                // Undoes the rotation so later drawing on this canvas is unaffected.
                canvas.restore();
            } catch (Exception e) {
            }
        }
    }
}
