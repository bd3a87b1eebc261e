/*
 * Draws an empty-state graphic: a ring holding a half-size page outline with two lines and a
 * search glyph in its lower-right corner. An optional caption sits right of the ring or below it,
 * depending on orientation. onMeasure stores the ring size, caption metrics and gap in fields that
 * onDraw reads, so a measure pass must follow any setter before drawing reflects it. The
 * LSearchIcon child is scaled and laid out during measure, then only translated and drawn.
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

public class LNoDataIcon extends View
{
    private Paint paint = null;
    private TextPaint textPaint = null;
    private RectF rect = null;
    private Path path = null;
    private float density = 1.0f;
    private float scaleSize = 1.0f;
    private float strokeWidth = 0.0f;
    private int color = 0;
    private float gap = 0.0f;
    private float textSize = 0.0f;
    private float textWidth = 0.0f;
    private float textHeight = 0.0f;
    private float textOffset = 0.0f;
    private int textColor = 0;
    private String text = "暂无数据";
    private float iconSize = 0.0f;
    /**
     * This view measures, lays out and draws this child itself instead of relying on a parent
     * layout.
     */
    LSearchIcon searchIcon = null;
    private LNoDataIconOrientation orientation = LNoDataIconOrientation.HORIZONTAL;

    public LNoDataIcon(Context context)
    {
        super(context);
        initView();
    }

    private void initView()
    {
        try
        {
            density = FrameworkManager.getInstance().getDensity();
            strokeWidth = density * 0.8f;
            color = Color.rgb(179, 219, 255);
            // The caption size is a font size read from UIManager, scaled by density.
            textSize = UIManager.getInstance().FontSize16 * density;
            textColor = Color.rgb(98, 98, 98);
            paint = new Paint();
            if (null != paint)
                paint.setAntiAlias(true);
            textPaint = new TextPaint();
            if (null != textPaint)
            {
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setAntiAlias(true);
            }
            rect = new RectF();
            path = new Path();
            searchIcon = new LSearchIcon(getContext());
        } catch (Exception ex)
        {
        }
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setTextSize(float size)
    {
        this.textSize = size * density;
    }

    public void setTextColor(int color)
    {
        this.textColor = color;
    }

    public void setScaleSize(float size)
    {
        this.scaleSize = size;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public void setOrientation(LNoDataIconOrientation orientation)
    {
        this.orientation = orientation;
    }

    public void setStrokeWidth(float width)
    {
        strokeWidth = density * width;
    }

    /**
     * HORIZONTAL puts the caption right of the ring, and VERTICAL stacks it below the ring,
     * centred.
     */
    public enum LNoDataIconOrientation
    {
        VERTICAL, HORIZONTAL
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            float width = 0.0f;
            float height = 0.0f;
            // The truncated value seeds width and height, while iconSize keeps its fraction for
            // onDraw.
            iconSize = 80 * density * scaleSize;
            width = (int) iconSize;
            height = (int) iconSize;
            if (!TextUtils.isEmpty(text) && null != textPaint)
            {
                textPaint.setTextSize(textSize);
                textWidth = textPaint.measureText(text);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                if (null != fm)
                {
                    // textHeight runs from ascent to descent, rounded up. Adding textOffset to a
                    // centre line gives the baseline that centres the full glyph box: with top -40
                    // and bottom 10 it is 50 / 2 - 10 = 15, so the box spans the centre minus 25
                    // to the centre plus 25.
                    textHeight = (float) Math.ceil(fm.descent - fm.ascent);
                    textOffset = (fm.bottom - fm.top) / 2 - fm.bottom;
                }
            }
            // At density 2 and scale 1, take a caption 128 px wide and 43 px tall. Horizontal
            // gives 160 + 8 + 128 = 296 by max(160, 43) = 160. Vertical gives max(160, 128) = 160
            // by 160 + 20 + 43 = 223.
            if (LNoDataIconOrientation.HORIZONTAL == orientation)
            {
                height = Math.max(height, textHeight);
                if (0 < textWidth)
                {
                    gap = density * 4;
                    width = width + gap + textWidth;
                }
            } else if (LNoDataIconOrientation.VERTICAL == orientation)
            {
                width = Math.max(width, textWidth);
                if (0 < textHeight)
                {
                    gap = density * 10;
                    height = height + gap + textHeight;
                }
            }

            if (null != searchIcon)
            {
                searchIcon.setScaleSize(scaleSize * 0.32f);
                searchIcon.measure(searchIcon.getMeasuredWidth(), searchIcon.getMeasuredHeight());
                searchIcon.layout(0, 0, searchIcon.getMeasuredWidth(), searchIcon.getMeasuredHeight());
            }

            if (getVisibility() == View.GONE)
            {
                setMeasuredDimension(0, 0);
            } else
            {
                setMeasuredDimension((int) width, (int) height);
            }
        } catch (Exception ex)
        {
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (null == canvas || null == paint) return;
        try
        {
            paint.setColor(color);
            // From here the paint strokes instead of fills, so the page, lines and ring are all
            // outlines.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            if (LNoDataIconOrientation.HORIZONTAL == orientation)
            {
                if (null != rect)
                {
                    // The rect is inset by half the stroke so the outline stays inside the icon.
                    // Because it is drawn under the half scale below, its stroke also renders at
                    // half thickness.
                    rect.set(strokeWidth / 2, strokeWidth / 2, iconSize - strokeWidth / 2, iconSize - strokeWidth / 2);
                    canvas.save();
                    // The document outline is the full icon rectangle shrunk to half size around
                    // the icon centre. The DIFFERENCE clip cuts out the bottom-right quadrant, so the
                    // lower-right corner of the page is left open where the search glyph sits.
                    canvas.scale(0.5f, 0.5f, iconSize / 2, iconSize / 2);
                    canvas.clipRect(iconSize / 2, iconSize / 2, iconSize, iconSize, Region.Op.DIFFERENCE);
                    // 绘制矩形
                    canvas.drawRoundRect(rect, density * 2, density * 2, paint);
                    // Restoring removes both the scale and the clip, so the lines, glyph and ring
                    // draw at full scale.
                    canvas.restore();
                }
                // 绘制二个线条
                canvas.drawLine(iconSize / 4 + 2 * density, iconSize / 8 * 3, iconSize / 4 * 3 - 2 * density, iconSize / 8 * 3, paint);
                // The first line spans the page's inner width at three eighths of the height. This
                // second line, at mid-height, stops at the icon centre, where the search glyph
                // begins.
                canvas.drawLine(iconSize / 4 + 2 * density, iconSize / 2, iconSize / 2, iconSize / 2, paint);
                if (null != searchIcon)
                {
                    searchIcon.setColor(color);
                    canvas.save();
                    // The glyph's top-left corner lands on the ring centre, inside the quadrant
                    // the clip left open.
                    canvas.translate(iconSize / 2, iconSize / 2);
                    searchIcon.draw(canvas);
                    canvas.restore();
                }
                // 绘制圆形
                canvas.drawCircle(iconSize / 2, iconSize / 2, iconSize / 2 - strokeWidth / 2, paint);
                // 绘制文字
                if (!TextUtils.isEmpty(text) && null != textPaint)
                {
                    textPaint.setTextSize(textSize);
                    textPaint.setColor(textColor);
                    // The caption starts one gap right of the ring. textOffset from onMeasure
                    // centres it on the ring's mid-height.
                    canvas.drawText(text, iconSize + gap, iconSize / 2 + textOffset, textPaint);
                }
            } else if (LNoDataIconOrientation.VERTICAL == orientation)
            {
                if (null != rect)
                {
                    // This is the horizontal case's rect, shifted so the ring is centred on the
                    // view's width instead of starting at the left edge.
                    rect.set(getWidth() / 2 - iconSize / 2 + strokeWidth / 2, strokeWidth / 2, getWidth() / 2 + iconSize / 2 - strokeWidth / 2, iconSize - strokeWidth / 2);
                    canvas.save();
                    canvas.scale(0.5f, 0.5f, getWidth() / 2, iconSize / 2);
                    // Under the half scale about (width / 2, iconSize / 2), this clip leaves out
                    // the lower-right quadrant of the page, as in the horizontal layout.
                    canvas.clipRect(getWidth() / 2, iconSize / 2, getWidth(), iconSize, Region.Op.DIFFERENCE);
                    // 绘制矩形
                    canvas.drawRoundRect(rect, density * 2, density * 2, paint);
                    canvas.restore();
                }
                // 绘制二个线条
                canvas.drawLine(getWidth() / 2 - iconSize / 2 * 0.5f + 2 * density, iconSize / 8 * 3, getWidth() / 2 + iconSize / 2 * 0.5f - 2 * density, iconSize / 8 * 3, paint);
                canvas.drawLine(getWidth() / 2 - iconSize / 2 * 0.5f + 2 * density, iconSize / 2, getWidth() / 2, iconSize / 2, paint);
                if (null != searchIcon)
                {
                    searchIcon.setColor(color);
                    canvas.save();
                    canvas.translate(getWidth() / 2, iconSize / 2);
                    searchIcon.draw(canvas);
                    canvas.restore();
                }
                // 绘制圆形
                canvas.drawCircle(getWidth() / 2, iconSize / 2, iconSize / 2 - strokeWidth / 2, paint);
                // 绘制文字
                if (!TextUtils.isEmpty(text) && null != textPaint)
                {
                    textPaint.setTextSize(textSize);
                    textPaint.setColor(textColor);
                    float x = 0;
                    // The caption is centred when the view is wider than it and otherwise starts
                    // at the left edge.
                    if (getWidth() > textWidth)
                        x = getWidth() / 2 - textWidth / 2;
                    // The baseline centres the caption in a band of textHeight that begins one gap
                    // below the ring.
                    canvas.drawText(text, x, iconSize + gap + textHeight / 2 + textOffset, textPaint);
                }
            }
        } catch (Exception ex)
        {
        }
    }
}
