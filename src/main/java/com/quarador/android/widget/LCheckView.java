/*
 * Draws a check box as a fence shape (circle or rounded square) with an optional mark (a filled
 * disc or a tick) followed by a text label, and toggles its checked state on click. The
 * constructor reads the screen density, hides the inherited border, fills in default sizes and
 * colors through init5 and installs the click handler; the size setters scale their input by that
 * density. onMeasure sizes the view from fence, spacing and text width, and onDraw paints fence,
 * mark and text centred on the view's vertical middle. Clicks and setChecked share the checked
 * flag, but only clicks notify the listener.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class LCheckView extends LBorderView
{
    /**
     * Shared by fence and mark drawing; each draw call sets style and color (and stroke width for
     * outlines) first, because the previous call leaves its settings behind.
     */
    private Paint          paint          = null;
    private TextPaint      textPaint       = null;

    /**
     * Created on first use and reused by both the rounded fence and the tick, so onDraw does not
     * allocate on every frame; the tick branch overwrites what the fence branch left in it.
     */
    private RectF          fenceRect      = null;
    private Rect           clipRect       = null;
    /**
     * Screen density read once in the constructor; every size setter multiplies its argument by
     * it, so a setter given 14 at a density of 2 stores 28.
     */
    private float          density3       = 1f;
    private float          spaceWidth     = 0f;
    private float          fenceSize      = 0f;
    private float          markSize       = 0f;
    private float          fenceRoundSize = 0f;

    private float          fenceStrokeWidth = 0f;
    private float          markStrokeWidth = 0f;
    
    private int            selectedColor  = 0;
    private int            selectedBackgroundColor  = 0;
    private int            defaultColor = 0;
    private int            defaultBackgroundColor = 0;
    
    private String         text           = null;
    private float          textSize       = 0f;
    private int            textColor      = 0;
    
    /**
     * Flipped by clicks (subject to readOnly and allowCancel) and by setChecked; onDraw reads it
     * to pick the colors and to decide whether to draw the mark.
     */
    private boolean        checked        = false;
    private boolean        allowCancel    = true;
    private boolean        readOnly       = false;
    
    private LCheckViewFence fence         = LCheckViewFence.Circle;
    private LCheckViewMark mark           = LCheckViewMark.Disc;
    
    private Object         data           = null;
    private ILCheckViewListener listener  = null;

    /**
     * 选项框样式
     */
    public static enum LCheckViewFence
    {
        /**
         * 圆角方形
         */
        RoundRect,

        /**
         * 正圆形
         */
        Circle
    }

    /**
     * 选中样式
     */
    public static enum LCheckViewMark
    {
        /**
         * 选中圆点
         */
        Disc,

        /**
         * 选中勾
         */
        Tick
    }

    /**
     * Receives the view, the new checked state and the object set by setData after each click that
     * flips the state; setChecked does not call it.
     */
    public interface ILCheckViewListener
    {
        /**
         * 状态改律事件回调。
         * @param v
         * @param checked 选项改律后的状态
         * @param data 额外参数
         */
        public void onLCheckViewChange(View v, boolean checked, Object data);
    }

    /**
     * 构造方法
     * @param context 上下文
     */
    public LCheckView(Context context)
    {
        super(context);

        // Must be read before init5, which multiplies the default sizes by it; with the initial
        // value of 1 everything would be sized in raw pixels.
        density3 = FrameworkManager.getInstance().getDensity();

        setBorderVisible(false);
        
        init5();
        
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any exception from the listener is swallowed here, and by then the flag is
                // already flipped and a redraw requested.
                try
                {
                    // A read-only view ignores clicks entirely: no toggle, no redraw, no callback.
                    if (readOnly) return;
                    
                    // With cancelling disabled a checked view stays checked on click, while an
                    // unchecked one can still be checked.
                    if (allowCancel == false && checked == true) return;
                    
                    // Flipped before the listener runs, so the callback's argument and isChecked
                    // agree.
                    checked = !checked;
                    
                    invalidate();
                    
                    if (listener != null)
                    {
                        listener.onLCheckViewChange(LCheckView.this, checked, data);
                    }
                    
                }
                catch (Exception e)
                {

                }
                finally
                {

                }
            }
        });
    }

    /**
     * Sets the default look: fence 14, mark 7, spacing 5 and corner 2, each times density3. The
     * two stroke widths are stored as given without the density factor, whereas
     * setMarkStrockeWidth and setFenceStrockeWidth multiply by it. The label defaults to the
     * literal "LCheckView" at UIManager's FontSize14 times density3.
     */
    private void init5()
    {
        try
        {
            fenceStrokeWidth = 1f;
            markStrokeWidth = 1.6f;
            spaceWidth = 5f * density3;
            fenceSize = 14f * density3;
            markSize = 7f * density3;
            fenceRoundSize = 2f * density3;
            selectedColor = Color.rgb(36, 159, 234);
            selectedBackgroundColor = Color.WHITE;
            defaultColor = Color.rgb(220, 220, 220);
            defaultBackgroundColor = Color.rgb(244, 244, 244);

            text = "LCheckView";
            textSize = (UIManager.getInstance().FontSize14 * density3);
            textColor = Color.BLACK;
            
            if (paint == null)
            {
                paint = new Paint();
            }
            
            if (paint != null)
            {
                paint.setAntiAlias(true);
            }

            if (textPaint == null)
            {
                textPaint = new TextPaint();
            }
            
            if (textPaint != null)
            {
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setAntiAlias(true);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
        }
    }
    
    /**
     * 设置状态改律事件回调
     * @param listener
     */
    public void setListener(ILCheckViewListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置是否允许取消选择
     * @param cancel true:允许，false:不允许
     */
    public void setAllowCancel(boolean cancel)
    {
        this.allowCancel = cancel;
    }

    /**
     * 设置默认的背景色
     * @param color
     */
    public void setDefaultBackgroundColor(int color)
    {
        this.defaultBackgroundColor = color;
    }

    /**
     * 设置默认的颜色
     * @param color
     */
    public void setDefaultColor(int color)
    {
        this.defaultColor = color;
    }

    /**
     * 设置选中的背景色
     * @param color
     */
    public void setSelectedBackgroundColor(int color)
    {
        this.selectedBackgroundColor = color;
    }

    /**
     * 设置选中的颜色
     * @param color
     */
    public void setSelectedColor(int color)
    {
        this.selectedColor = color;
    }
    
    /**
     * 设置选中样式的描边宽度
     * @param px
     */
    public void setMarkStrockeWidth(float px)
    {
        // Scales the argument by density3. Like the other style setters it neither invalidates nor
        // requests layout, so the change shows on the next draw.
        this.markStrokeWidth = px * density3;
    }
    
    /**
     * 设置选项框的描边宽度
     * @param px
     */
    public void setFenceStrockeWidth(float px)
    {
        this.fenceStrokeWidth = px * density3;
    }
    
    /**
     * 设置选项框圆角样式的圆角尺寸
     * @param px
     */
    public void setFenceRoundSize(float px)
    {
        this.fenceRoundSize = px * density3;
    }
    
    /**
     * 设置选中样式尺寸
     * @param px
     */
    public void setMarkSize(float px)
    {
        // A mark as large as the fence or larger is shrunk in onDraw to fenceSize minus one
        // density unit.
        this.markSize = px * density3;
    }

    /**
     * 设置选项框的尺寸
     * @param px
     */
    public void setFenceSize(float px)
    {
        // Affects both drawing and the measured width and height, but no layout pass is requested
        // here.
        this.fenceSize = px * density3;
    }

    /**
     * 设置选项框与文本之间的间距 
     * @param px
     */
    public void setSpaceWidth(float px)
    {
        this.spaceWidth = px * density3;
    }

    /**
     * 设置选项框样式
     * @param lcwFence
     */
    public void setFence(LCheckViewFence lcwFence)
    {
        this.fence = lcwFence;
    }

    /**
     * 设置选中样式
     * @param lcwMark
     */
    public void setMark(LCheckViewMark lcwMark)
    {
        this.mark = lcwMark;
    }

    /**
     * 设置文本
     * @param text
     */
    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * 设置文本尺寸
     * @param dp
     */
    public void setTextSize(float dp)
    {
        // Stored scaled by density3; getTextWidth, getMaxHeight and onDraw each apply it to
        // textPaint before measuring or drawing.
        this.textSize = (dp * density3);
    }

    /**
     * 设置文本颜色
     * @param color
     */
    public void setTextColor(int color)
    {
        this.textColor = color;
    }
    
    /**
     * 设置当前状态为是否选中
     * @param checked true:为选中，false:为未选中
     */
    public void setChecked(boolean checked)
    {
        // Only a real change triggers a redraw; the listener is not called, so programmatic
        // changes are silent.
        if (this.checked != checked)
        {
            this.checked = checked;
            invalidate();
        }
    }

    /**
     * 获取当前选中信息
     * @return true:为选中，false:为未选中
     */
    public boolean getChecked()
    {
        return this.checked;
    }

    /**
     * 获取当前选中信息
     * @return true:为选中，false:为未选中
     */
    public boolean isChecked()
    {
        return this.checked;
    }
    
    /**
     * 设置是否只读
     * @param value
     */
    public void setReadOnly(boolean value)
    {
        readOnly = value;
    }
    
    /**
     * 设置是否可用
     * @param value
     */
    @Override
    public void setEnabled(boolean value)
    {
        // Maps enabled onto readOnly only; super.setEnabled is not called, so the View keeps
        // receiving clicks and the click handler's readOnly check does the blocking.
        readOnly = !value;
    }
    
    /**
     * 设置额外参数
     * @param data
     */
    public void setData(Object data)
    {
        this.data = data;
    }
    
    /**
     * 获取额外参数
     * @return
     */
    public Object getData()
    {
        return this.data;
    }

    /**
     * Measures the label at textSize; returns 0 for null or empty text or on any exception, so the
     * width then covers only padding, fence and spacing.
     */
    private float getTextWidth()
    {
        try
        {
            if (!TextUtils.isEmpty(text) && textPaint != null)
            {
                textPaint.setTextSize(textSize);
                return textPaint.measureText(text);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
        }

        return 0f;
    }

    /**
     * Height is the taller of the fence and the ceiling of the text line height. With no text it
     * returns the fence size alone.
     */
    private float getMaxHeight()
    {
        try
        {
            if (!TextUtils.isEmpty(text) && textPaint != null)
            {
                textPaint.setTextSize(textSize);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                if (metrics != null)
                {
                    // With fenceSize 28 and a font whose ascent is -30.2 and descent 7.9, the line
                    // height 38.1 rounds up to 39, which wins over 28.
                    return Math.max(fenceSize, (float)Math.ceil(metrics.descent - metrics.ascent));
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
        }

        return fenceSize;
    }

    /**
     * UNSPECIFIED and AT_MOST both return the content width padding-left + fence + spacing + text
     * width + padding-end, without comparing it to specSize; EXACTLY returns specSize, and
     * defaultWidth survives only for any other mode. The int cast truncates, so 0 + 28 + 10 +
     * 100.6 + 0 gives 138. Spacing is counted even when there is no text.
     */
    private int measureWidth(int defaultWidth, int measureSpec)
    {
        int result = defaultWidth;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode)
        {
            case MeasureSpec.UNSPECIFIED:
            {
                result = (int)(getPaddingLeft() + fenceSize + spaceWidth + getTextWidth() + getPaddingEnd());
            }
                break;

            case MeasureSpec.AT_MOST:
            {
                result = (int)(getPaddingLeft() + fenceSize + spaceWidth + getTextWidth() + getPaddingEnd());
            }
                break;

            case MeasureSpec.EXACTLY:
            {
                result = specSize;
            }
                break;
        };

        return result;
    }

    /**
     * Same pattern for height: padding-top + getMaxHeight + padding-bottom for UNSPECIFIED and
     * AT_MOST, specSize for EXACTLY.
     */
    private int measureHeight(int defaultHeight, int measureSpec)
    {
        int result = defaultHeight;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode)
        {
            case MeasureSpec.UNSPECIFIED:
            {
                result = (int)(getPaddingTop() + getMaxHeight() + getPaddingBottom());
            }
                break;

            case MeasureSpec.AT_MOST:
            {
                result = (int)(getPaddingTop() + getMaxHeight() + getPaddingBottom());
            }
                break;

            case MeasureSpec.EXACTLY:
            {
                result = specSize;
            }
                break;
        };
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            // The parent's measurement runs first and is then replaced by setMeasuredDimension; an
            // exception after it leaves the parent's result in place.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int width = measureWidth(getSuggestedMinimumWidth(), widthMeasureSpec);
            int height = measureHeight(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);
            
        }
        catch (Exception e)
        {
        }
        finally
        {
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (canvas == null) return;

        try
        {
            canvas.save();
            // Only horizontal padding is applied; everything is centred on getHeight() / 2, which
            // is integer division, so a height of 37 gives a centre of 18, and top and bottom
            // padding only affect measuring.
            canvas.translate(getPaddingLeft(), 0);
            
            if (paint != null)
            {
                if (LCheckViewFence.Circle == fence)
                {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(checked ? selectedBackgroundColor : defaultBackgroundColor);
                    // The fill uses the full radius and the outline radius is reduced by half the
                    // stroke width so the stroke lies inside the fence: with fenceSize 28 and
                    // stroke 2 the fill radius is 14 and the stroke is centred on 13, covering 12
                    // to 14.
                    canvas.drawCircle(fenceSize / 2, getHeight() / 2, fenceSize / 2, paint);
                    
                    paint.setStrokeWidth(fenceStrokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(checked ? selectedColor : defaultColor);
                    canvas.drawCircle(fenceSize / 2, getHeight() / 2, fenceSize / 2 - fenceStrokeWidth / 2, paint);
                    
                }
                else if (LCheckViewFence.RoundRect == fence)
                {
                    if (fenceRect == null)
                    {
                        fenceRect = new RectF();
                    }
                    
                    if (fenceRect != null)
                    {
                        // The first pass fills the full fenceSize square; the second insets each
                        // side by half the stroke width so the outline stays inside that square,
                        // as with the circle.
                        fenceRect.left = 0;
                        fenceRect.top = getHeight() / 2 - fenceSize / 2;
                        fenceRect.right = fenceSize;
                        fenceRect.bottom = getHeight() / 2 + fenceSize / 2;
                        
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(checked ? selectedBackgroundColor : defaultBackgroundColor);
                        canvas.drawRoundRect(fenceRect, fenceRoundSize, fenceRoundSize, paint);
                        
                        fenceRect.left = fenceStrokeWidth / 2;
                        fenceRect.top = getHeight() / 2 - fenceSize / 2 + fenceStrokeWidth / 2;
                        fenceRect.right = fenceSize - fenceStrokeWidth / 2;
                        fenceRect.bottom = getHeight() / 2 + fenceSize / 2 - fenceStrokeWidth / 2;
                        
                        paint.setStrokeWidth(fenceStrokeWidth);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(checked ? selectedColor : defaultColor);
                        canvas.drawRoundRect(fenceRect, fenceRoundSize, fenceRoundSize, paint);
                    }
                }

                if (checked)
                {
                    // Clamps a mark that would cover the fence to fenceSize minus one density
                    // unit, e.g. fence 28 and mark 30 at density 2 give a mark of 26; this
                    // rewrites the field, so the reduced size persists.
                    if (markSize >= fenceSize)
                    {
                        markSize = fenceSize - 1 * density3;
                    }

                    if (mark == LCheckViewMark.Disc)
                    {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(selectedColor);
                        // The disc is a filled circle of diameter markSize in selectedColor over
                        // the fence centre.
                        canvas.drawCircle(fenceSize / 2, getHeight() / 2, markSize / 2, paint);
                    }
                    else if (mark == LCheckViewMark.Tick)
                    {
                        if (clipRect == null)
                        {
                            clipRect = new Rect();
                        }

                        if (fenceRect == null)
                        {
                            fenceRect = new RectF();
                        }

                        if (fenceRect != null)
                        {
                            // The tick starts as a rectangle markSize wide, centred horizontally
                            // on the fence, running from the fence top down to markSize/2 below
                            // the centre.
                            fenceRect.left = fenceSize / 2 - markSize / 2;
                            fenceRect.top = getHeight() / 2 - fenceSize / 2;
                            fenceRect.right = fenceSize / 2 + markSize / 2;
                            fenceRect.bottom = getHeight() / 2 + markSize / 2;

                            if (clipRect != null)
                            {
                                clipRect.left = 0;
                                clipRect.top = (int)(getHeight() / 2 - markSize / 2);
                                clipRect.right = (int)fenceSize;
                                clipRect.bottom = (int)(getHeight() / 2 + fenceSize);

                                paint.setStrokeWidth(markStrokeWidth);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setColor(selectedColor);
                                
                                canvas.save();
                                // Rotates 225 degrees about the rectangle's centre. The clip is
                                // shifted up and left by the stroke width and the outline is then
                                // drawn shifted down and right by it, so its right and bottom
                                // sides fall outside the clip and only the left and top sides
                                // remain, which the rotation turns into the tick.
                                canvas.rotate(225f, fenceRect.right - markSize / 2, fenceRect.bottom - (fenceRect.bottom - fenceRect.top) / 2);
                                canvas.clipRect(fenceRect.left - markStrokeWidth, fenceRect.top - markStrokeWidth, fenceRect.right - markStrokeWidth, fenceRect.bottom - markStrokeWidth, Region.Op.INTERSECT);
                                canvas.translate(markStrokeWidth, markStrokeWidth);
                                canvas.drawRoundRect(fenceRect, 1 * density3, 1 * density3, paint);
                                // Undoes the rotation, clip and shift so the label below is drawn
                                // upright.
                                canvas.restore();
                            }
                        }
                    }
                }
            }
            
            if (!TextUtils.isEmpty(text) && textPaint != null)
            {
                textPaint.setTextSize(textSize);
                textPaint.setColor(textColor);
                
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                
                float y = 0;
                
                if (metrics != null)
                {
                    // Baseline offset that centres the text box on the view's middle: with top -40
                    // and bottom 10 the offset is 50/2 - 10 = 15, so the box spans from 25 above
                    // to 25 below the centre.
                    y = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
                }
                
                // The label starts after the fence and the spacing; paddingLeft comes from the
                // earlier translate.
                canvas.drawText(text, fenceSize + spaceWidth, getHeight() / 2 + y, textPaint);
            }

            canvas.restore();

            // Runs after restore, so the parent draws in untranslated coordinates and on top of
            // the check box.
            super.onDraw(canvas);
        }
        catch (Exception e)
        {
        }
        finally
        {
        }
    }
}
