/*
 * Draws a single-line row by hand: a title at the left, an arrow icon at the right edge and an
 * optional tips text just left of the icon. These sit over an optional filled background and
 * border. Text sizes, paddings and gaps are kept in pixels scaled by the framework density.
 * measureTexts caches each string's width, height and baseline offset, which onMeasure and onDraw
 * then read. setText and setTipsText remeasure and redraw; the other setters only store values,
 * which take effect at the next measure or draw.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.icon.LBackIcon;

/**
 * 构建一个LMoreView控件.
 * 
 * <p>
 * 此控件用于展示标题及提示语，右侧绘制一个箭头图标.
 * <p>
 * 
 * <p>
 * Create an LMoreView control.
 * 
 * <p>
 * This control displays a title and a prompt, with an arrow icon drawn on the right.
 * <p>
 */
public class LMoreView extends View {
    /**
     * 图形画笔
     */
    private Paint shapePaint = null;
    /**
     * 文本画笔
     */
    private TextPaint textPaint = null;
    /**
     * 箭头图标
     */
    private LBackIcon arrowIcon = null;
    /**
     * 像素密度
     */
    private float density = 1.0f;

    /**
     * 边框线宽度
     */
    private float borderWidth = 0.0f;

    /**
     * 边框线颜色
     */
    private int borderColor = 0;

    /**
     * 边框线透明度
     */
    private int borderAlpha = 0;

    /**
     * 边框圆角半径
     */
    private float borderRoundRadius = 0.0f;

    /**
     * 左边框，默认显示
     */
    private boolean leftBorderVisible = true;

    /**
     * 上边框，默认显示
     */
    private boolean topBorderVisible = true;

    /**
     * 右边框，默认显示
     */
    private boolean rightBorderVisible = true;

    /**
     * 底边框，默认显示
     */
    private boolean bottomBorderVisible = true;
    /**
     * 标题
     */
    private String text = null;
    /**
     * 标题字体颜色
     */
    private int textColor = 0;
    /**
     * 字体大小
     */
    private float textSize = 0.0f;
    /**
     * 字体居中
     */
    private float textBaseline = 0.0f;
    /**
     * 标题宽高
     */
    private float textWidth = 0.0f;
    /**
     * Pixel height of the title, descent minus ascent rounded up; it feeds the measured height.
     */
    private float textHeight = 0.0f;
    /**
     * 提示语
     */
    private String tipsText = null;
    /**
     * 提示语字体颜色
     */
    private int tipsTextColor = 0;
    /**
     * 提示语字体大小
     */
    private float tipsTextSize = 0.0f;

    /**
     * Offset from the view's vertical center to the tips text baseline, filled by measureTexts
     * just like the title's offset.
     */
    private float tipsTextBaseline = 0.0f;
    /**
     * 提示语宽高
     */
    private float tipsTextWidth = 0.0f;
    /**
     * Compared with the title and icon heights in onMeasure to find the tallest item.
     */
    private float tipsTextHeight = 0.0f;
    /**
     * 图标宽高
     */
    private int iconWidth = 0;
    /**
     * The icon size is read once in init and used both for measuring and for placing the icon.
     */
    private int iconHeight = 0;

    /**
     * 左内边距
     */
    private float paddingLeft = 0.0f;
    /**
     * 上内边距
     */
    private float paddingTop = 0.0f;
    /**
     * 右内边距
     */
    private float paddingRight = 0.0f;
    /**
     * 下内边距
     */
    private float paddingBottom = 0.0f;
    /**
     * 标题与提示语的间距
     */
    private float textGap = 0.0f;
    /**
     * 提示语与图标的间距
     */
    private float tipsGap = 0.0f;
    /**
     * 背景色
     */
    private int backgroundColor = 0;

    /**
     * 构造方法
     * 
     * @param context
     */
    public LMoreView(Context context) {
        super(context);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        try {
            // Sizes below are multiplied by density, so 5 at density 2 gives 10 px of padding.
            density = FrameworkManager.getInstance().getDensity();
            borderWidth = FrameworkManager.getInstance().getBorderLineWidth();
            borderColor = FrameworkManager.getInstance().getBorderLineColor();
            // borderAlpha is applied after borderColor when drawing, so it replaces whatever alpha
            // the border color carries.
            borderAlpha = FrameworkManager.getInstance().getBorderLineAlpha();

            textColor = Color.parseColor("#333333");
            textSize = UIManager.getInstance().FontSize16 * density;

            tipsTextColor = Color.parseColor("#999999");
            tipsTextSize = UIManager.getInstance().FontSize15 * density;

            paddingLeft = 5.0f * density;
            paddingTop = 5.0f * density;
            paddingRight = 5.0f * density;
            paddingBottom = 5.0f * density;

            textGap = 10.0f * density;
            tipsGap = 5.0f * density;

            arrowIcon = new LBackIcon(getContext());
            if (arrowIcon != null) {
                arrowIcon.setColor(Color.parseColor("#999999"));
                arrowIcon.setDirection(LBackIcon.LBackIconDirection.EastSouth);
                // The icon is measured and laid out only here, so later size changes of the icon
                // are not picked up.
                arrowIcon.measure(arrowIcon.getMeasuredWidth(), arrowIcon.getMeasuredHeight());
                arrowIcon.layout(0, 0, arrowIcon.getMeasuredWidth(), arrowIcon.getMeasuredHeight());
                iconWidth = arrowIcon.getMeasuredWidth();
                iconHeight = arrowIcon.getMeasuredHeight();
            }

            shapePaint = new Paint();
            if (shapePaint != null) {
                shapePaint.setAntiAlias(true);
            }

            textPaint = new TextPaint();
            if (textPaint != null) {
                textPaint.setAntiAlias(true);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 测量标题与提示语信息
     */
    private void measureTexts() {
        try {
            // Empty strings are skipped, so after clearing a text its old width and height stay
            // cached and still count in onMeasure.
            if (!TextUtils.isEmpty(text) && textPaint != null) {
                textPaint.setTextSize(textSize);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                if (fontMetrics != null) {
                    // ascent is negative, so descent minus ascent is the full line height; ascent
                    // -37.1 and descent 9.8 give ceil(46.9) = 47.
                    textHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent));
                    // The offset places the middle of the top-to-bottom box on the view's center:
                    // with top -40 and bottom 10 it is 25 - 10 = 15, so the text is drawn at
                    // height/2 + 15.
                    textBaseline = (fontMetrics.bottom - fontMetrics.top) / 2
                            - fontMetrics.bottom;
                }
                textWidth = textPaint.measureText(text);
            }

            if (!TextUtils.isEmpty(tipsText) && textPaint != null) {
                textPaint.setTextSize(tipsTextSize);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                if (fontMetrics != null) {
                    tipsTextHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent));
                    tipsTextBaseline = (fontMetrics.bottom - fontMetrics.top) / 2
                            - fontMetrics.bottom;
                }
                tipsTextWidth = textPaint.measureText(tipsText);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 设置背景色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Only stored for onDraw, which skips the fill when the value is 0, so Color.TRANSPARENT
        // and no background look the same; the View's own background is not set.
        backgroundColor = color;
    }

    /**
     * 设置内边距
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Arguments are taken in density-independent units and kept in fields instead of View's
        // padding: setPadding(10, ...) at density 2 stores 20 px, and View's own padding values
        // stay unchanged.
        paddingLeft = left * density;
        paddingTop = top * density;
        paddingRight = right * density;
        paddingBottom = bottom * density;
    }

    /**
     * 返回文本信息
     * 
     * @return
     */
    public String getText() {
        return text;
    }

    /**
     * 设置文本信息
     * 
     * @param text
     */
    public void setText(String text) {
        this.text = text;
        // Refreshes the cached metrics before the redraw; no layout is requested, so the view's
        // size is recomputed only on a later measure pass.
        measureTexts();
        postInvalidate();
    }

    /**
     * 设置提示语信息
     * 
     * @param tipsText
     */
    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
        measureTexts();
        postInvalidate();
    }

    /**
     * 设置文本字体颜色
     * 
     * @param color
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * 设置文本字体大小
     * 
     * @param size
     */
    public void setTextSize(float size) {
        // Takes effect at the next measureTexts call, made by setText, setTipsText or onMeasure.
        textSize = size * density;
    }

    /**
     * 设置提示语字体颜色
     * 
     * @param color
     */
    public void setTipsTextColor(int color) {
        tipsTextColor = color;
    }

    /**
     * 设置提示语字体大小
     * 
     * @param size
     */
    public void setTipsTextSize(float size) {
        tipsTextSize = size * density;
    }

    /**
     * 给边框设置颜色
     * 
     * @param color
     */
    public void setBorderColor(int color) {
        borderColor = color;
    }

    /**
     * 修改边框的宽度
     * 
     * @param width
     */
    public void setBorderWidth(float width) {
        // Unlike the other sizes, this width is used as given, not scaled by density.
        borderWidth = width;
    }

    /**
     * 修改边框线的显示与隐藏
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setBorderVisible(boolean left, boolean top, boolean right, boolean bottom) {
        // These flags are read only when the corner radius is 0.
        leftBorderVisible = left;
        topBorderVisible = top;
        rightBorderVisible = right;
        bottomBorderVisible = bottom;
    }

    /**
     * 设置圆角半径
     * 
     * @param radio
     */
    public void setBorderRoundRadio(float radio) {
        // Any positive radius switches onDraw to the rounded path, which draws the full border and
        // ignores the per-side flags.
        borderRoundRadius = radio * density;
    }

    /**
     * 测量此控件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            measureTexts();

            // 测量高度
            float measureHeight = 0f;
            // Height is the tallest of title, icon and tips plus top and bottom padding; heights
            // 47, 40 and 44 with 10 px paddings give 67.
            float testHeight = Math.max(textHeight, iconHeight);
            float tipsTextHeightF = Math.max(tipsTextHeight, testHeight);
            measureHeight += (tipsTextHeightF + paddingTop + paddingBottom);
            // 测量宽度
            float measureWidth = 0f;
            // Both gaps are counted even when a text is empty or missing.
            measureWidth += paddingLeft + textWidth + textGap + tipsTextWidth + tipsGap + iconWidth
                    + paddingRight;
            // Under EXACTLY or AT_MOST the default size is the given width, so the view fills it
            // when the content is narrower and exceeds it when the content is wider.
            int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            // 仅在精确模式下采用父控件给定的高度
            int specSize = MeasureSpec.EXACTLY == specMode ? MeasureSpec.getSize(heightMeasureSpec) : 0;
            // Under AT_MOST the parent's limit is ignored, so a 67 px content height is reported
            // even when the limit is 50.
            setMeasuredDimension(Math.max((int) measureWidth, defaultWidth),
                    Math.max((int) measureHeight, specSize));
        } catch (Exception ex) {

        }
    }

    /**
     * 绘图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            try {
                if (shapePaint != null) {
                    // A positive radius draws a rounded fill and a complete rounded outline;
                    // otherwise a plain rectangle with per-side lines is drawn.
                    if (0f < borderRoundRadius) {
                        if (0 != backgroundColor) {
                            shapePaint.setColor(backgroundColor);
                            shapePaint.setStyle(Paint.Style.FILL);
                            canvas.drawRoundRect(0f, 0f, getWidth(), getHeight(), borderRoundRadius,
                                    borderRoundRadius, shapePaint);
                        }
                        // setColor resets the paint's alpha from the color and setAlpha then
                        // overrides it, so this order must stay; the background fill's own
                        // setColor restores that color's alpha on the next draw.
                        shapePaint.setColor(borderColor);
                        shapePaint.setStrokeWidth(borderWidth);
                        shapePaint.setAlpha(borderAlpha);
                        shapePaint.setStyle(Paint.Style.STROKE);
                        // Strokes are centered on their path, so insetting by half the width keeps
                        // the whole line inside the view.
                        canvas.drawRoundRect(borderWidth / 2f, borderWidth / 2f, getWidth()
                                - borderWidth / 2f, getHeight() - borderWidth / 2f,
                                borderRoundRadius, borderRoundRadius, shapePaint);
                    } else {
                        if (0 != backgroundColor) {
                            shapePaint.setColor(backgroundColor);
                            shapePaint.setStyle(Paint.Style.FILL);
                            canvas.drawRect(0f, 0f, getWidth(), getHeight(), shapePaint);
                        }

                        // The stroke setup is done only when at least one side is to be drawn.
                        if (leftBorderVisible || topBorderVisible || rightBorderVisible
                                || bottomBorderVisible) {
                            shapePaint.setColor(borderColor);
                            shapePaint.setStrokeWidth(borderWidth);
                            shapePaint.setAlpha(borderAlpha);
                            shapePaint.setStyle(Paint.Style.STROKE);

                            if (leftBorderVisible) {
                                canvas.drawLine(borderWidth / 2f, 0f, borderWidth / 2f, getHeight(),
                                        shapePaint);
                            }
                            if (topBorderVisible) {
                                canvas.drawLine(0f, borderWidth / 2f, getWidth(), borderWidth / 2f,
                                        shapePaint);
                            }
                            if (rightBorderVisible) {
                                canvas.drawLine(getWidth() - borderWidth / 2f, 0f, getWidth()
                                        - borderWidth / 2f, getHeight(), shapePaint);
                            }
                            if (bottomBorderVisible) {
                                canvas.drawLine(0f, getHeight() - borderWidth / 2f, getWidth(),
                                        getHeight() - borderWidth / 2f, shapePaint);
                            }
                        }
                    }
                }

                float startX = paddingLeft;
                if (!TextUtils.isEmpty(text)) {
                    if (textPaint != null) {
                        textPaint.setTextSize(textSize);
                        textPaint.setColor(textColor);

                        // getHeight() / 2 is integer division, and drawText's y is the baseline,
                        // hence the cached offset is added to the center.
                        canvas.drawText(text, startX, getHeight() / 2 + textBaseline, textPaint);
                    }
                }

                // Right-hand items are placed from the right edge inward: first the icon, then the
                // tips text, which ends tipsGap before the icon.
                startX = getWidth() - paddingRight;
                if (arrowIcon != null) {
                    startX -= iconWidth;

                    canvas.save();
                    // Vertical centering also uses integer division for both halves.
                    canvas.translate(startX, getHeight() / 2 - iconHeight / 2);
                    arrowIcon.draw(canvas);
                    canvas.restore();
                }

                if (!TextUtils.isEmpty(tipsText)) {
                    // With width 300, paddingRight 10, iconWidth 40, tipsGap 10 and tipsTextWidth
                    // 80, the icon starts at x 250 and the tips text at x 160.
                    startX -= (tipsGap + tipsTextWidth);
                    if (textPaint != null) {
                        textPaint.setTextSize(tipsTextSize);
                        textPaint.setColor(tipsTextColor);
                        canvas.drawText(tipsText, startX, getHeight() / 2 + tipsTextBaseline,
                                textPaint);
                    }
                }

            } catch (Exception ex) {

            } finally {

            }
        }
    }

}
