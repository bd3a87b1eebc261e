package minonex.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 纯色圆角矩形背景，圆角半径以 dp 给出
 */
public class RoundRectDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private float mRadiusX = 0;
    private float mRadiusY = 0;

    public RoundRectDrawable(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        // 保留已设置的透明度
        int alpha = mPaint.getAlpha();
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setCorners(int radiusX, int radiusY) {
        mRadiusX = radiusX * mDensity;
        mRadiusY = radiusY * mDensity;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        canvas.drawRoundRect(mRect, mRadiusX, mRadiusY, mPaint);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
