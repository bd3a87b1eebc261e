/*
 * Draws a scan-frame icon: the four corner brackets of a rounded square outline, plus a horizontal
 * line across the middle, all in one stroke colour. onMeasure gives a square of 80 density-scaled
 * pixels times the scale factor, or nothing when the view is GONE. onDraw clips away the middle
 * bands and strokes the outline so that only its corners remain. It then restores the canvas and
 * draws the line unclipped.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LScanIcon extends View
{
    private Paint  paint      = null;
    /**
     * Reused for both clip bands and then the outline, so its four edges are rewritten before each
     * use.
     */
    private RectF  bounds = null;
    private float  density    = 1; //屏幕密度(0.75 / 1 / 1.5)
    
    private float  scaleFactor = 1;//缩放因子，必须大于0
    private float  strokeWidth    = 0;//描边粗细
    private float  cornerRadius = 0;//圆角
    
    private int    color       = 0;//颜色
    private float baseSize    = 0;//80X80
    
    public LScanIcon(Context context)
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
        try
        {
            density = FrameworkManager.getInstance().getDensity();
            baseSize = 80 * density;
            
            strokeWidth = 0.8f*density;
            cornerRadius = 2*density;
            color = Color.WHITE;
            
            //抗锯齿
            paint = new Paint();
            if(paint != null)
            {
                paint.setAntiAlias(true);
            }

            bounds = new RectF();
            
        }
        catch(Exception e)
        {
            
        }
    }
    
    /**
     * 设置缩放因子
     * @param scaleFactor
     */
    public void setScaleSize(float scaleFactor)
    {
        this.scaleFactor = scaleFactor;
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
     * 设置描边粗细
     * @param strokeWidth
     */
    public void setStrokeWidth(float strokeWidth)
    {
        // Stored in pixels, so 2 at density 1.5 becomes 3; the scan line uses the same width.
        this.strokeWidth = strokeWidth * density;
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            
            // Example: density 2 and scale factor 0.5 give (int)(160 × 0.5) = 80 pixels per side.
            int default_size = (int)(baseSize * scaleFactor);
            if(getVisibility() == View.GONE)//隐藏状态时不占高度
            {
                //如果这个控件的可见性设置为GONE的话，不论我们测量结果为多少，最终也都会是0
                this.setMeasuredDimension(0 , 0);
            }
            else
            {
                this.setMeasuredDimension(default_size , default_size);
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
                if(paint != null)
                {
                    paint.setColor(color);
                    paint.setStrokeWidth(strokeWidth);//描边宽度
                    paint.setStyle(Paint.Style.STROKE);//描边
                    
                    /**扫描区域**/
                    if(bounds != null)
                    {
                        // The clip is saved so the clipping below applies only to the frame,
                        // not to the scan line drawn after restore.
                        canvas.save();
                        //竖向中间区域
                        bounds.left = this.getWidth()/4;
                        bounds.top = 0;
                        // Integer division happens before the multiply, so a width of 122 gives 30
                        // × 3 = 90 rather than 91.5; for width 120 the cut band is x 30–90.
                        bounds.right = this.getWidth()/4*3;
                        bounds.bottom = this.getHeight();
                        // Two differences cut away the middle vertical and horizontal bands, leaving the
                        // four corner squares, so only corner brackets of the frame appear.
                        canvas.clipRect(bounds, Region.Op.DIFFERENCE);
                        //横向中间区域
                        bounds.left = 0;
                        bounds.top = this.getHeight()/4;
                        bounds.right = this.getWidth();
                        bounds.bottom = this.getHeight()/4*3;
                        // With height 120 this cuts y 30–90, leaving four 30 × 30 corner squares
                        // where drawing is still allowed.
                        canvas.clipRect(bounds, Region.Op.DIFFERENCE);
                        //画边框
                        bounds.left = strokeWidth/2;
                        bounds.top = strokeWidth/2;
                        bounds.right = this.getWidth()-strokeWidth/2;
                        // The bottom edge is taken from the width, so the outline fits only while
                        // width equals height, which onMeasure's square size provides.
                        bounds.bottom = this.getWidth()-strokeWidth/2;
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                        
                        // The scan line that follows runs from width/6 to 5·width/6 at half height
                        // (20 to 100 at y 60 for 120 pixels) and crosses the cut-away bands, so
                        // without this restore it would be hidden.
                        canvas.restore();
                    }
                    
                    /**扫描线**/
                    canvas.drawLine(this.getWidth()/6, this.getHeight()/2, this.getWidth()/6*5, this.getHeight()/2, paint);
                    
                }
            }
            catch(Exception e)
            {
                
            }
        }
    }
    
    
}
