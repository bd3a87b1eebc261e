/*
 * Shows an image through one shared Matrix. After each new drawable, the next layout fits and
 * centres the image once. Pinches then scale it about the fingers' focus point and drags move it,
 * all posted onto the same matrix so the changes add up. ImageView uses the matrix only when the
 * scale type is MATRIX.
 */
package com.quarador.android.handwrite;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片控件(ScaleType为MATRIX时生效)，图片初始居中适应控件大小。
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector = null;
    /**
     * False until the current drawable has been fitted; setImageDrawable clears it so that
     * onLayout fits the image again.
     */
    private boolean fitted = false;
    private float lastX = 0;
    private float lastY = 0;
    /**
     * The pointer count for the saved start point. It is 0 after up or cancel, so the next touch
     * saves a new start point.
     */
    private int lastPointerCount = 0;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitted = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // The image is fitted once per drawable, and only when both the view and the image have
        // positive sizes, so later layouts keep the user's zoom and pan.
        if (!fitted && d != null && getWidth() > 0 && getHeight() > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // 居中并缩放到控件内
            float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            // Example: a 200x100 image in a 400x400 view gives scale min(2, 4)=2, so it becomes
            // 400x200 and is moved down by (400-200)/2=100.
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
            setImageMatrix(matrix);
            fitted = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event first. Panning below still runs during a pinch and
        // follows the midpoint of all the fingers.
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // 手指数变化时重新记录起点，避免图片跳动
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                setImageMatrix(matrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Each factor is relative to the previous scale event, so repeated postScale calls
        // multiply into the total zoom.
        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to send onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
