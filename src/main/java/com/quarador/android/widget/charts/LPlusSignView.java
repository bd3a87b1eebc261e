/*
 * Draws a plus sign as two filled rectangles crossing at the view center, optionally rotated about
 * that center. onMeasure runs layoutRects, which applies the stored color and stroke width to the
 * paint and sizes both rectangles. onDraw then rotates the canvas and fills the rectangles. Color
 * and stroke width set later show only after the next measure, while the rotation angle is read on
 * every draw.
 */
package com.quarador.android.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LPlusSignView extends View{
	
	private Context    	context 			= null;
    private float 	   	density 			= 1;
    private Paint	   	paint 				= null;
    private Rect 	   	horizontalRect 		= null;
    private Rect 	   	verticalRect 		= null;
    private int 	   	color 				= 0;
    private float 	   	strokeWidth 		= 0;
    /**
     * Read at draw time; setRotateDegrees does not call invalidate, so the caller must trigger a
     * redraw.
     */
    private float      	rotateDegrees 		= 0;
    private float      	centerX     		= 0;
    private float		centerY     		= 0;
 
    public LPlusSignView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }
 
    private void init()
    {
    	try{
    		density = FrameworkManager.getInstance().getDensity();
    		paint = new Paint();
	        if(paint != null)
	        {
	        	paint.setAntiAlias(true);
	        	paint.setStyle(Paint.Style.FILL);
	        }
	        this.horizontalRect = new Rect();
	        this.verticalRect = new Rect();
	        this.color = Color.parseColor("#8e8e8e");
	        this.strokeWidth = 3*this.density;
    	}catch(Exception ex){
    	}
    }
    
    private void layoutRects()
    {
    	try{
    		// Each arm spans the shorter side and is strokeWidth thick. For 100x60 px and a 6 px
    		// stroke: spaceWidth is 30, the center is 50,30, the horizontal rect is 20,27,80,33
    		// and the vertical rect is 47,0,53,60.
    		int spaceWidth = Math.min(this.getMeasuredHeight(), this.getMeasuredWidth())/2;
    		this.centerX   = this.getMeasuredWidth()/2;
    		this.centerY   = this.getMeasuredHeight()/2;
    		if(this.paint != null){
    			this.paint.setColor(this.color);
    			this.paint.setStrokeWidth(this.strokeWidth);
    		}
    		if(this.horizontalRect != null){
    			this.horizontalRect.left = (int)(this.centerX-spaceWidth);
    			this.horizontalRect.top = (int)(this.centerY-this.strokeWidth/2);
    			this.horizontalRect.right = (int)(this.centerX+spaceWidth);
    			this.horizontalRect.bottom = (int)(this.centerY+this.strokeWidth/2);
        	}
    		if(this.verticalRect != null){
    			this.verticalRect.left = (int)(this.centerX-this.strokeWidth/2);
        		this.verticalRect.top = (int)(this.centerY-spaceWidth);
        		this.verticalRect.right = (int)(this.centerX+this.strokeWidth/2);
        		this.verticalRect.bottom = (int)(this.centerY+spaceWidth);
        	}
    	}catch(Exception ex){
    	}
    }
    
    /**
     * 旋转的角度
     */
    public void setRotateDegrees(float rotateDegrees)
    {
    	this.rotateDegrees = rotateDegrees;
    }
    /**
     * 颜色值
     */
    public void setColor(int color){
    	this.color = color;
    }
    
    /**
     * 线宽
     */
    public void setStrokeWidth(float width)
	{
		// Converted from dp to pixels; it takes effect at the next layoutRects.
		this.strokeWidth = width * this.density;
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.layoutRects();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        if(canvas != null)
        {
            try
            {
                super.onDraw(canvas);
                /**旋转**/
                canvas.rotate(rotateDegrees, centerX, centerY);
                // The rotation applies to both rectangles, so 45 degrees turns the plus into an X.
                if(this.paint != null && this.horizontalRect != null)
                    canvas.drawRect(this.horizontalRect, this.paint); 
                if(this.paint != null && this.verticalRect != null)
                    canvas.drawRect(this.verticalRect, this.paint); 
            }
            catch (Exception ex)
            {
            }
        }
    }
	
}
