/*
 * Draws a selection badge: a full circle outline plus a check mark whose two strokes grow one
 * pixel per frame. Every onDraw advances the stroke counters and schedules another draw 10 ms
 * later. Once both strokes reach their limits the counters stop changing, and the mark stays
 * complete.
 */
package com.quarador.android.workflow.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Description: 选择图片勾
 */
public class DrawHookView extends View {

    private int progress = 100;
    private int line1_x = 0;//记录长线横向长度
    private int line1_y = 0;//记录长线纵向长度
    private int line2_x = 0;//记录下短线横向长度
    private int line2_y = 0;//记录段线纵向长度

    private float strokeWidth = 3.0f;//画笔的宽度
    private int paintColor = Color.parseColor("#66CD00");//画笔的颜色

    public DrawHookView(Context context) {
        super(context);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置画笔的颜色
     * @param color
     */
    public void setPaintColor(int color) {
        paintColor  = color;
        invalidate();
    }


    /**
     * 设置画笔的宽度
     * @param width
     */
    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(paintColor);//设置画笔颜色
        // A width of zero or less is replaced by 3 and written back, so later frames keep the
        // fallback.
        if (strokeWidth <= 0) {
            strokeWidth = 3.0f;
        }
        paint.setStrokeWidth(strokeWidth);//设置画笔宽度
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true); //设置画笔为抗锯齿
        // Every position comes from the width alone, so the view is expected to be square; w = 60
        // gives centre (30, 30), startx 18 and length 25.
        int w = this.getWidth();
        int x = w / 2;
        int y = w / 2;
        int startx = x - w / 5;//对号最左侧开始的节点的横坐标

        int length = w / 2 - 5;//该length是CircleXView 长度的一半

        //画进度圈
        float left = x - length - 1;
        float top = y - length - 1;
        float right = x + length + 1;
        float bottom = y + length + 1;
        RectF rectF = new RectF(left, top, right, bottom);
        // Integer math: 100 * -360 / 100 = -360, a full circle swept counterclockwise from 235
        // degrees.
        canvas.drawArc(rectF, 235, progress * -360 / 100, false, paint);

        //画一个长短不一的对号，并实现慢慢出现的效果
        if (progress >= 100) {
            //绘制长线：绘制原则是让整条线可以在length长度移动（使用画笔描点的方式),需要
            //保存line1_x，line1_y
            if (line1_x < (length / 3)) {
                line1_x++;
                line1_y++;
            }
            canvas.drawLine(startx, y, startx + line1_x, y + line1_y, paint);

            //绘制短线：length/3 是指短线的长度为length/3
            if (line1_x == (length / 3)) {
                //绘制短点，++的目的是为了吧短线后的连接点的位置空出来
                line2_x = line1_x;
                line2_y = line1_y;
                // Pushing line1_x past length/3 means this branch runs only once, and the point
                // saved just above becomes the start of the second stroke.
                line1_x++;
                line1_y++;
            }

            // The second stroke climbs up and to the right one pixel per frame until line2_x
            // exceeds length; with length 25 it runs from (8, 8) to (26, -10), relative to
            // (startx, y).
            if ((line1_x >= (length / 3)) && line2_x <= length) {
                //开始绘制短线，需要记录点
                line2_x += 1;
                line2_y--;
            }
            canvas.drawLine(startx + line1_x - 1, y + line1_y, startx + line2_x, y + line2_y, paint);
        }

        //每10毫秒重绘一次，实现动画效果
        this.postInvalidateDelayed(10);
    }

}
