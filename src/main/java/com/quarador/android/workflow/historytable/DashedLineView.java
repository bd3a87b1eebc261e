/*
 * Draws one dashed line through the centre of the view, horizontal or vertical depending on mode.
 * The colour, mode and dash length can be changed through setters, each of which triggers a redraw
 * right away.
 */
package com.quarador.android.workflow.historytable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线
 */
public class DashedLineView extends View {

    // 画笔颜色
    private int paintColor = Color.parseColor("#2296e7");

    // 模式 0 横线 1 竖线
    private int mode = 0;

    // 间隔
    private int interval = 8;

    // 虚线偏移
    private int dashLineLen = 1;

    /**
     * Created once in the constructor with STROKE style; onDraw sets its colour and dash effect
     * again on every draw.
     */
    private Paint paint = null;

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPaintColor(int paintColor){
        this.paintColor = paintColor;

        invalidate();
    }

    public void setMode(int mode){
        this.mode = mode;

        invalidate();
    }

    public void setInterval(int interval){
        this.interval = interval;

        invalidate();
    }


    // 绘制虚线
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(paintColor);

        Path path = new Path();
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;

        // Any mode other than 0 draws a vertical line; for example, a 100x40 view in mode 0 gets a
        // line from (0,20) to (100,20).
        if(mode == 0){
            startX = 0;
            startY = getHeight() / 2;

            endX = getWidth();
            endY = startY;
        }else{
            startX = getWidth() / 2;
            startY = 0;

            endX = startX;
            endY = getHeight();
        }

        path.moveTo(startX, startY);
        path.lineTo(endX, endY);

        // Dash and gap both equal interval, so interval 8 gives 8px dashes with 8px gaps;
        // dashLineLen is passed as the phase and shifts the start of the pattern by 1px.
        float dashIntervals[] = {interval, interval, interval, interval};
        DashPathEffect effect = new DashPathEffect(dashIntervals, dashLineLen);
        paint.setPathEffect(effect);

        canvas.drawPath(path, paint);
    }

}
