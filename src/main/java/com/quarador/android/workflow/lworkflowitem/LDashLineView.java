/*
 * Draws one horizontal dashed line across the full view width at half the view height, using an
 * anti-aliased 3px stroke with 15px dashes and 5px gaps. setPaintColor swaps the colour and forces
 * a redraw.
 */
package com.quarador.android.workflow.lworkflowitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LDashLineView extends View {

    /**
     * Only seeds the paint colour; setPaintColor changes the Paint and leaves this field
     * unchanged.
     */
    private int paintColor = Color.parseColor("#cfcfcf");
    private Paint mPaint;
    private Path mPath;

    public LDashLineView(Context context) {
        this(context, null);
    }

    public LDashLineView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置画笔颜色
        mPaint.setColor(paintColor);
// 设置画笔style
        mPaint.setStyle(Paint.Style.STROKE);
// 设置画笔笔触宽度
        mPaint.setStrokeWidth(3.0f);
//设置画笔的样式为虚线画笔，数组第0位是实线段长度，第1位是空隙长度
        mPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
//实例化路径
        mPath = new Path();

    }

    public void setPaintColor(int color){
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Despite its name, center_y holds the full height; integer halving puts a 3px-high view's
        // line at y 1, and the path is reset on each draw so segments from earlier draws do not
        // pile up.
        int center_y = getHeight();
        int mh_center_y = center_y / 2;
        mPath.reset();
        mPath.moveTo(0, mh_center_y);
//这个view的的宽度
        mPath.lineTo(getWidth(), mh_center_y);
        canvas.drawPath(mPath, mPaint);
    }
}
