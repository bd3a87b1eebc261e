/*
 * Draws a file-type badge: a light rounded card with a thin border, its top-right corner cut away
 * diagonally with a grey fold below the cut, and a short label centred on it. Sizes come from the
 * framework's density at construction and are multiplied by scaleSize while measuring and drawing,
 * so before scaling the view is 80 times the density wide and 1.2 times that tall. The setters
 * only store values and request neither layout nor a redraw, so a change shows at the next measure
 * or draw pass.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class LFileIcon extends View {

    /**
     * One paint and one rect are reused for every shape in onDraw, so colour, style and
     * coordinates are set again before each shape instead of carrying over.
     */
    private Paint paint = null;
    private TextPaint textPaint = null;
    private RectF rect = null;

    /**
     * 路径对象
     */
    private Path path = null;

    /**
     * 设备密度
     */
    private float density = 1;

    /**
     * 图标基本大小
     */
    private float baseSize = 0;

    /**
     * 线条宽度
     */
    private float strokeWidth = 0;

    /**
     * 圆角半径
     */
    private float cornerRadius = 0;

    /**
     * 缩放大小
     */
    private float scaleSize = 1;

    /**
     * 切边
     */
    private float cornerSize = 0;

    /**
     * Label size before scaleSize, in pixels already multiplied by density by initPaints or
     * setTextSize.
     */
    private float textSize = 0;

    private int textColor = 0;
    private int backgroundColor = 0;
    private int borderColor = 0;

    /**
     * A null or empty value skips the label entirely.
     */
    private String text = "TXT";

    public LFileIcon(Context context) {
        super(context);

        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Any exception is swallowed, leaving the remaining fields at their initial values; onDraw
        // checks the paints, rect and path for null before using them.
        try {
            density = FrameworkManager.getInstance().getDensity();

            cornerRadius = density * 4f;

            baseSize = density * 80f;
            strokeWidth = density * 0.8f;
            cornerSize = density * 22f;
            textSize = UIManager.getInstance().FontSize30 * density;

            textColor = Color.rgb(140, 140, 140);
            backgroundColor = Color.rgb(247, 247, 247);
            borderColor = Color.rgb(238, 238, 238);

            paint = new Paint();
            if (paint != null) {
                paint.setAntiAlias(true);
            }

            rect = new RectF();

            textPaint = new TextPaint();
            if (textPaint != null) {
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setAntiAlias(true);
            }

            path = new Path();
        } catch (Exception ex) {
        }
    }

    /**
     * 设置文本
     *
     * @param txt
     */
    public void setText(String txt) {
        text = txt;
    }

    /**
     * 设置文字大小
     *
     * @param size
     */
    public void setTextSize(float size) {
        // The argument is multiplied by density here and by scaleSize when drawn: 12 at density 3
        // with scale 1.5 draws 54-pixel text.
        textSize = density * size;
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    @Override
    public void setBackgroundColor(int color) {
        // Overridden without calling super, so the colour is only stored for onDraw and the view's
        // own background is left unchanged.
        backgroundColor = color;
    }

    /**
     * 设置边框颜色
     *
     * @param color
     */
    public void setBorderColor(int color) {
        borderColor = color;
    }

    /**
     * 设置缩放尺寸
     *
     * @param size
     */
    public void setScaleSize(float size) {
        // Multiplies every size used by onMeasure and onDraw except the border width.
        scaleSize = size;
    }

    /**
     * 设置线条宽度
     *
     * @param width
     */
    public void setStrokeWidth(float width) {
        // Multiplied by density but, unlike the corner sizes, never by scaleSize when drawn.
        strokeWidth = width * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The result of the super call is replaced below; the size depends only on baseSize
            // and scaleSize, not on the parent's constraints.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // At density 2 and scale 1, w is 160 and the height below becomes 192; both are
            // truncated to whole pixels.
            int w = (int) (baseSize * scaleSize);
            if (getVisibility() == View.GONE) {
                setMeasuredDimension(0, 0);
                return;
            }

            int h = (int) (w * 1.2);
            setMeasuredDimension(w, h);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (canvas != null) {
                //如果背景画笔为空, 或者要显示的距形为空, 这内容不需要显示
                if (paint != null && rect != null) {
                    // 裁掉右上角的三角形
                    if (path != null) {
                        // The path is reused across draws, so it is cleared first. The triangle's
                        // legs are cornerSize × scaleSize: at density 2, scale 1 and width 160 its
                        // corners are (116,0), (160,0) and (160,44).
                        path.reset();
                        path.moveTo(getWidth() - cornerSize * scaleSize, 0);
                        path.lineTo(getWidth(), 0);
                        path.lineTo(getWidth(), cornerSize * scaleSize);
                        path.close();

                        // DIFFERENCE against the full clip removes the triangle. The clip then holds for
                        // every later draw in this method, including the corner tab and the text.
                        canvas.clipPath(path, Region.Op.DIFFERENCE);
                    }

                    // 绘制背景
                    rect.left = 0;
                    rect.top = 0;
                    rect.right = getWidth();
                    rect.bottom = getHeight();
                    paint.setColor(backgroundColor);
                    paint.setStyle(Paint.Style.FILL);
                    // Fills the full bounds; the clip set above keeps the cut-off triangle empty.
                    canvas.drawRoundRect(rect, cornerRadius * scaleSize, cornerRadius * scaleSize, paint);

                    // 绘制边框
                    rect.left = strokeWidth / 2;
                    rect.top = strokeWidth / 2;
                    rect.right = getWidth() - strokeWidth / 2;
                    rect.bottom = getHeight() - strokeWidth / 2;
                    // The border rect is inset by half the stroke, so the stroke, which is centred
                    // on the outline, stays inside the view.
                    paint.setColor(borderColor);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(rect, cornerRadius * scaleSize, cornerRadius * scaleSize, paint);

                    // 绘制角标
                    rect.left = getWidth() - cornerSize * scaleSize;
                    rect.top = 0;
                    rect.right = getWidth();
                    rect.bottom = cornerSize * scaleSize;
                    paint.setColor(Color.rgb(204, 204, 204));
                    paint.setStyle(Paint.Style.FILL);
                    // Fills a square of side cornerSize × scaleSize at the top-right; the clip
                    // removes its upper-right half, so only the triangle below the diagonal shows
                    // as the fold.
                    canvas.drawRoundRect(rect, cornerRadius * scaleSize, cornerRadius * scaleSize, paint);

                    // The next two squares of side cornerRadius × scaleSize fill the rounding at
                    // the top-left and bottom-right corners of the fold square, the two ends of
                    // the diagonal, so the fold meets the cut in sharp points; the clip again
                    // hides their parts above the diagonal.
                    rect.left = getWidth() - cornerSize * scaleSize;
                    rect.top = 0;
                    rect.right = rect.left + cornerRadius * scaleSize;
                    rect.bottom = cornerRadius * scaleSize;
                    paint.setColor(Color.rgb(204, 204, 204));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rect, paint);

                    rect.left = getWidth() - cornerRadius * scaleSize;
                    rect.top = cornerSize * scaleSize - cornerRadius * scaleSize;
                    rect.right = getWidth();
                    rect.bottom = cornerSize * scaleSize;
                    paint.setColor(Color.rgb(204, 204, 204));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(rect, paint);
                }

                if (!TextUtils.isEmpty(text) && textPaint != null) {
                    textPaint.setTextSize(textSize * scaleSize);
                    textPaint.setColor(textColor);

                    Paint.FontMetrics ff = textPaint.getFontMetrics();
                    float txtHeightOffset = 0;
                    if (ff != null) {
                        // Distance from the vertical centre to the baseline that centres the
                        // font's top-to-bottom box: with top -30 and bottom 8 it is 19 - 8 = 11,
                        // so the box spans from 19 above to 19 below the centre.
                        txtHeightOffset = (ff.bottom - ff.top) / 2 - ff.bottom;
                    }

                    // getWidth() / 2 is integer division, so with an odd width the centre used is
                    // half a pixel left of the true middle.
                    float tx = getWidth() / 2 - textPaint.measureText(text) / 2;
                    float ty = getHeight() / 2 + txtHeightOffset;
                    canvas.drawText(text, tx, ty, textPaint);
                }
            }
        } catch (Exception ex) {
        }
    }
}
