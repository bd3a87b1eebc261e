/*
 * Draws a filled circle with one line of text centred in it, as a square of 80 density-scaled
 * pixels times the scale factor. The constructor reads screen density and the default font size
 * from the framework singletons, and the setters only store values. onMeasure fixes the square
 * size and measures the text, then onDraw paints the circle and the text. The text width and
 * baseline offset pass from measure to draw, so new text or a new size is centred correctly only
 * after another measure pass.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class LRoundIcon extends View
{
    private Paint  paint      = null;
    private TextPaint textPaint  = null;
    private float  density    = 1; //屏幕密度(0.75 / 1 / 1.5)

    private float  scaleFactor = 1;//缩放因子，必须大于0
    private float  baseSize    = 0;//80X80
    private float  spacing     = 0;

    private int    color       = 0;//颜色
    private String text = null;
    private float textSize = 0;
    private int textColor = 0;
    /**
     * Distance from the vertical centre down to the text baseline, set in onMeasure so that the
     * font's top–bottom box is centred; onDraw adds it to half the height.
     */
    private float baselineOffset = 0;
    private float textWidth      = 0;
    private float textHeight      = 0;
    private float innerSize      = 0;

    public LRoundIcon(Context context)
    {
        super(context);

        //初始化画笔
        initPaints();

    }

    /**
     * 初始化画笔
     */
    private void initPaints()
    {
        // An exception here skips the remaining assignments, so paint or textPaint can stay null;
        // measure and draw check both before using them.
        try
        {
            density = FrameworkManager.getInstance().getDensity();
            baseSize = 80 * density;

            textSize = UIManager.getInstance().FontSize60*density;
            textColor = Color.WHITE;
            color = Color.RED;
            innerSize = 0.8f*density;//描边粗细

            //抗锯齿
            paint = new Paint();
            if(paint != null)
            {
                paint.setAntiAlias(true);
            }
            textPaint = new TextPaint();
            if(textPaint != null)
            {
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setAntiAlias(true);//抗锯齿
            }

        }
        catch(Exception e)
        {

        }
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
     * 设置字体大小
     * @param textSize
     */
    public void setTextSize(float textSize)
    {
        // The value is scaled by density here and by scaleFactor at measure and draw time, so 20
        // at density 1.5 with scaleFactor 2 becomes a paint size of 60.
        this.textSize = textSize * density;
    }

    /**
     * 设置字体颜色
     * @param color
     */
    public void setTextColor(int color)
    {
        this.textColor = color;
    }
    /**
     * 设置背景颜色
     * @param color
     */
    public void setColor(int color)
    {
        this.color = color;
    }

    /**
     * 设置缩放因子
     * @param scaleFactor
     */
    public void setScaleSize(float scaleFactor)
    {
        this.scaleFactor = scaleFactor;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            // The superclass size is replaced at once, so the parent's measure specs never change
            // this view's size; the int cast truncates, e.g. 120 × 0.33 = 39.6 gives 39.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            
            //默认尺寸
            int default_size = (int)(baseSize * scaleFactor);
            //测量
            this.setMeasuredDimension(default_size , default_size);
            
            if(!TextUtils.isEmpty(this.text))
            {
                if(textPaint != null)
                {
                    textPaint.setTextSize(textSize * scaleFactor);
                    //获取文本宽度
                    textWidth = textPaint.measureText(this.text);
                    //获取文本高度
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    if(fm != null)
                    {
                        textHeight =(float)Math.ceil(fm.descent - fm.ascent);
                        // With top −30 and bottom 10 this gives 40/2 − 10 = 10, placing the
                        // baseline 10 pixels below centre so the middle of the font box sits on
                        // the view's centre.
                        baselineOffset = (fm.bottom - fm.top) / 2 - fm.bottom;
                    }
                }
            }
            
            
        }
        catch(Exception e)
        {
            
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(canvas != null)
        {
            try
            {
                //圆圈
                if(paint != null)
                {
                    paint.setColor(color);
                    paint.setStyle(Paint.Style.FILL);//填充
                    // The radius is half the width, so the circle fills the view while it is
                    // square as onMeasure makes it; integer division turns a width of 121 into a
                    // centre and radius of 60.
                    canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2, paint);
                }
                
                
                //文字
                if(!TextUtils.isEmpty(this.text))
                {
                    if(textPaint != null)
                    {
                        textPaint.setColor(textColor);
                        textPaint.setTextSize(textSize * scaleFactor);
                        
                        // The start x is the centre minus half the width measured in onMeasure; if
                        // the text changed with no new measure pass, the old width is used.
                        canvas.drawText(text, (this.getWidth() / 2) - (textWidth / 2), (this.getHeight() / 2) + baselineOffset, textPaint);
                    }
                }
                
            }
            catch(Exception e)
            {

            }
        }
    }

    
}
