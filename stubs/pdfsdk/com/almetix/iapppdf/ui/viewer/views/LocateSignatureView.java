// Stand-in for the PDF SDK: a box over the page view that places a signature; dragging it (or its lower right corner) moves or sizes it, a tap confirms.
package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LocateSignatureView extends View {

    public static final int EVENT_CONFIRM = 1;
    public static final int EVENT_MOVE = 2;

    public interface ILocatePosition {
        void setLocatePosition(RectF r, int event);
    }

    private final RectF box;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float corner;
    private final int slop;
    private ILocatePosition listener;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean sizing;
    private boolean moved;

    public LocateSignatureView(Context context, View target, int width, int height, RectF start) {
        super(context);
        box = new RectF(start);
        corner = 24 * context.getResources().getDisplayMetrics().density;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLUE);
    }

    public void setLocatePosition(ILocatePosition listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(box, paint);
        canvas.drawRect(box.right - corner, box.bottom - corner, box.right, box.bottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!box.contains(x, y)) {
                    return false;
                }
                sizing = x > box.right - corner && y > box.bottom - corner;
                moved = false;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop) {
                    moved = true;
                }
                if (sizing) {
                    box.right = Math.max(box.left + corner, box.right + x - lastX);
                    box.bottom = Math.max(box.top + corner, box.bottom + y - lastY);
                } else {
                    box.offset(x - lastX, y - lastY);
                }
                invalidate();
                if (listener != null) {
                    listener.setLocatePosition(new RectF(box), EVENT_MOVE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && listener != null) {
                    listener.setLocatePosition(new RectF(box), EVENT_CONFIRM);
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
