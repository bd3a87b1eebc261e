/*
 * Draws a simple building: a tall block on the left and a lower block on the right as filled
 * rounded rectangles, with squares in the foreground colour as windows. Width is 80 dp times the
 * scale and height is 5 percent more, and every coordinate in onDraw comes from getWidth and
 * getHeight, mostly through one unit equal to an eighth of the width. A single RectF is rewritten
 * before each draw call, so its four fields must all be set before each drawRoundRect. Setters
 * only store values and do not trigger a redraw.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

/**
 * 楼房图标
 */
public class LBuildingIcon extends View {
    private Paint paint = null;
    private RectF rect = null;
    private Path path = null;
    private float density = 1;
    private float strokeWidth = 0;
    private float cornerRadius = 0;
    private float scaleSize = 1;        //默认缩放大小
    private float blockSize = 0;
    private float baseWidth = 0;

    private int color = 0;              //颜色
    /**
     * Fill of the two blocks, kept apart from the View background because setBackgroundColor below
     * only stores it here.
     */
    private int backgroundColor = 0;    //背景颜色

    public LBuildingIcon(Context context) {
        super(context);
        init();
    }

    private void init() {
        try {
            density = FrameworkManager.getInstance().getDensity();
            cornerRadius = 1 * density;
            strokeWidth = 0.8f * density;
            blockSize = 22 * density;
            baseWidth = 80 * density;
            color = Color.WHITE;
            backgroundColor = Color.parseColor("#67ace1");
            paint = new Paint();
            if (paint != null) {
                paint.setAntiAlias(true);
            }
            rect = new RectF();
            path = new Path();
        } catch (Exception e) {
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Overrides the View method without calling super, so the view's own background is left
     * unchanged and this colour is used only by onDraw.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
    }

    public void setStrokeWidth(float strokeDp) {
        this.strokeWidth = strokeDp * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int newWidth = (int) (baseWidth * scaleSize);
            if (getVisibility() == GONE) {
                setMeasuredDimension(0, 0);
            } else {
                // Height is the width times 1.05, truncated; at density 2 and scale 1 the view is
                // 160 x 168.
                int newHeight = (int) (newWidth * 1.05);
                setMeasuredDimension(newWidth, newHeight);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            try {
                if (paint != null && rect != null) {
                    //绘制背景
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(backgroundColor);
                    rect.left = 0;
                    rect.top = 0;
                    // getWidth()/8*5 is integer arithmetic, so for a width of 160 the tall block
                    // ends at 100 px.
                    rect.right = getWidth() / 8 * 5;
                    rect.bottom = getHeight();
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                    rect.left = getWidth() / 8 * 5;
                    // The lower block covers the bottom two thirds on the right, from 56 px down
                    // for a height of 168.
                    rect.top = getHeight() / 3;
                    rect.right = getWidth();
                    rect.bottom = getHeight();
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

                    // Windows and wall squares all use the foreground colour from here on.
                    paint.setColor(color);

                    //窗户
                    float halfWidth = getWidth() / 8;
                    // Centres two windows and the gap between them, 3 units tall, in the lower
                    // block: with height 168 and a unit of 160/8 = 20, itemTop = 56 + (56 - 30) =
                    // 82.
                    float itemTop = getHeight() / 3 + (getHeight() / 3 * 2 / 2 - 3 * halfWidth / 2);
                    // Centres a unit-wide column in the right two fifths: width 160 gives 96 + (32
                    // - 10) = 118.
                    float itemLeft = getWidth() / 5 * 3 + (getWidth() / 5 * 2 / 2 - halfWidth / 2);
                    rect.left = itemLeft;
                    rect.top = itemTop;
                    rect.right = rect.left + halfWidth;
                    rect.bottom = rect.top + halfWidth;
                    canvas.drawRoundRect(rect, 0, 0, paint);
                    rect.left = itemLeft;
                    // The second window sits one unit-sized gap below the first, so the column
                    // ends at itemTop + 3 units.
                    rect.top = itemTop + 2 * halfWidth;
                    rect.right = rect.left + halfWidth;
                    rect.bottom = rect.top + halfWidth;
                    canvas.drawRoundRect(rect, 0, 0, paint);

                    //绘制墙
                    float top = ((getHeight() - 5f * halfWidth) / 2);
                    // top centres a grid 5 units tall, giving 34 px for height 168; save lets the
                    // translate below be undone.
                    canvas.save();
                    // Shifts the grid so its bottom, top + 5 units, lines up with the lower
                    // window's bottom at itemTop + 3 units; with the numbers above the shift is 8
                    // and both end at 142.
                    canvas.translate(0, getHeight() - top - 5f * halfWidth - (getHeight() - itemTop - 3 * halfWidth));
                    //1.绘制第一行
                    rect.left = halfWidth;
                    rect.top = top;
                    rect.right = rect.left + halfWidth;
                    rect.bottom = rect.top + halfWidth;
                    canvas.drawRoundRect(rect, 0, 0, paint);
                    rect.left = 3 * halfWidth;
                    rect.top = top;
                    rect.right = rect.left + halfWidth;
                    rect.bottom = rect.top + halfWidth;
                    canvas.drawRoundRect(rect, 0, 0, paint);
                    //2.绘制第二行
                    rect.left = halfWidth;
                    rect.top = top + 2 * halfWidth;
                    rect.right = rect.left + halfWidth;
                    rect.bottom = rect.top + halfWidth;
                    canvas.drawRoundRect(rect, 0, 0, paint);
                    rect.left = 3 * halfWidth;
                    rect.top = top + 2 * halfWidth;
                    rect.right = rect.left + halfWidth;
                    rect.bottom = rect.top + halfWidth;
                    canvas.drawRoundRect(rect, 0, 0, paint);
                    //3.绘制第三行
                    rect.left = halfWidth;
                    rect.top = top + 4 * halfWidth;
                    rect.right = rect.left + halfWidth;
                    rect.bottom = rect.top + halfWidth;
                    canvas.drawRoundRect(rect, 0, 0, paint);
                    rect.left = 3 * halfWidth;
                    rect.top = top + 4 * halfWidth;
                    rect.right = rect.left + halfWidth;
                    rect.bottom = rect.top + halfWidth;
                    canvas.drawRoundRect(rect, 0, 0, paint);
                    // Restores the canvas so the translation does not carry past the wall.
                    canvas.restore();
                }
            } catch (Exception e) {
            }
        }
    }
}
