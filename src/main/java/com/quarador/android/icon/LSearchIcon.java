/*
 * Draws a magnifier outline: a stroked ring in the top-left of a square view, and a thicker
 * diagonal handle that runs from the ring's edge to the bottom-right corner. onMeasure gives a
 * square of 80 density-scaled pixels times the scale factor, or zero when GONE. onDraw strokes the
 * ring, clips the ring's disc out of the canvas, then strokes the handle, so the handle stops at
 * the ring's outer edge.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LSearchIcon extends View
{
    private Paint  paint      = null;
    private RectF  circleBounds = null;
    /**
     * Reused within each draw: first as the disc to clip out, then reset and rebuilt as the handle
     * line.
     */
    private Path handlePath = null;
    private float  density    = 1; //屏幕密度(0.75 / 1 / 1.5)
    
    private float  scaleFactor = 1;//缩放因子，必须大于0
    private float  strokeWidth    = 0;//描边粗细
    
    private int    color       = 0;//颜色
    private float baseSize    = 0;//80X80
    
    public LSearchIcon(Context context)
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
            color = Color.WHITE;
            
            //抗锯齿
            paint = new Paint();
            if(paint != null)
            {
                paint.setAntiAlias(true);
            }

            //圆框 + 手柄路径
            circleBounds = new RectF();
            
            handlePath = new Path();
            
            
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
        // Stored in pixels; the handle is drawn at twice this width.
        this.strokeWidth = strokeWidth * density;
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            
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
        try
        {
            if(canvas != null && paint != null)
            {
                //圆框直径：宽度减去手柄预留空间
                float radius = this.getWidth() - 6*scaleFactor*density;
                
                paint.setColor(color);
                paint.setStrokeWidth(strokeWidth);//描边宽度
                paint.setStyle(Paint.Style.STROKE);//描边
                
                //圆框
                if(circleBounds != null)
                {
                    // Insetting by half the stroke puts the ring's outer edge exactly on the
                    // 0-to-radius box, e.g. 0.6 to 110.4 for a stroke of 1.2.
                    circleBounds.set(0+strokeWidth/2, 0+strokeWidth/2, radius-strokeWidth/2, radius-strokeWidth/2);
                    canvas.drawOval(circleBounds, paint);
                }
                
                //裁掉圆内区域后画手柄
                canvas.save();
                if(handlePath != null)
                {
                    // The ring area is added to the path and clipped out so the handle is not
                    // drawn inside the ring.
                    handlePath.addCircle(radius/2, radius/2, radius/2, Path.Direction.CCW);
                    canvas.clipPath(handlePath, Region.Op.DIFFERENCE);
                    // The path must be reset here so the handle path holds only the line and not
                    // the circle just used for clipping.
                    handlePath.reset();
                    // Runs from the bottom-right corner towards the ring centre; only the part
                    // outside the clipped disc shows.
                    handlePath.moveTo(this.getWidth(), this.getHeight());
                    handlePath.lineTo(radius/2, radius/2);
                    // The doubled width stays on the paint, but the next onDraw sets the normal
                    // width again before drawing the ring.
                    paint.setStrokeWidth(strokeWidth*2);//手柄粗细
                    canvas.drawPath(handlePath, paint);
                }
                //恢复画布
                canvas.restore();
            }
        }
        catch(Exception e)
        {
            
        }
    }
    
    
}
