/*
 * Draws a filled circle with a rounded horizontal bar across its middle, inside a square of 80
 * density units times the scale factor. onDraw takes every shape from the laid-out width and
 * height.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LMinusIcon extends View
{
    private Paint paint = null;
    private RectF rect = null;
    private float density = 1.0f;
    private float scaleSize = 1.0f;
    private float width = 0.0f;
    private float height = 0.0f;
    private float strokeWidth = 0.0f;
    private int color = 0;
    private int backgroundColor = 0;

    public LMinusIcon(Context context)
    {
        super(context);
        initView();
    }

    /**
     * At density 2 the defaults give a 160 px square and a 16 px bar thickness.
     */
    private void initView()
    {
        try
        {
            density = FrameworkManager.getInstance().getDensity();
            strokeWidth = 8 * density;
            width = 80 * density;
            height = width;
            color = Color.WHITE;
            backgroundColor = Color.parseColor("#67ace1");
            paint = new Paint();
            if (null != paint)
                paint.setAntiAlias(true);
            rect = new RectF();
        } catch (Exception ex)
        {
        }
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    @Override
    public void setBackgroundColor(int color)
    {
        this.backgroundColor = color;
    }

    public void setScaleSize(float size)
    {
        this.scaleSize = size;
    }

    /**
     * Takes density-independent units, and the drawn bar thickness is this value times the scale
     * size.
     */
    public void setStrokeWidth(float width)
    {
        strokeWidth = width * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            // Only the stored size and scale are used here. The parent's measure specs are not
            // consulted, so the view reports the same size under any spec.
            int w = (int) (width * scaleSize);
            int h = (int) (height * scaleSize);
            if (getVisibility() == View.GONE)
            {
                setMeasuredDimension(0, 0);
            } else
            {
                setMeasuredDimension(w, h);
            }
        } catch (Exception ex)
        {
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        try
        {
            // This local hides the width field and holds the bar thickness in pixels.
            float width = strokeWidth * scaleSize;
            if (null != canvas && null != paint)
            {
                paint.setColor(backgroundColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
                paint.setColor(color);
                // The bar spans the middle half of the width and is centred vertically. A 160 px
                // view with a 16 px thickness gives the rect (40, 72, 120, 88), and a corner
                // radius of half the thickness rounds both ends fully.
                rect.set(getWidth() / 4, getHeight() / 2 - width / 2, getWidth() / 4 * 3, getHeight() / 2 + width / 2);
                canvas.drawRoundRect(rect, width / 2, width / 2, paint);
            }
        } catch (Exception ex)
        {
        }
    }
}
