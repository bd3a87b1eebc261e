/*
 * Combines three LManIcon child views into one badge: a background one at the top-left, a right
 * one at the top-right and a bottom one centred on the lower edge. onMeasure gives each child a
 * colour and half the parent's scale, then measures it and lays it out at the origin. onDraw only
 * moves each child with a canvas translation and draws it. Setters only store values, so a measure
 * pass must run before a change shows. The bottom child uses the main colour, and the other two
 * share the background colour.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LMansIcon extends View
{
    private Paint paint = null;
    private RectF rect = null;
    private LManIcon bottomIcon = null;
    private LManIcon backgroundIcon = null;
    private LManIcon rightIcon = null;
    private float density = 1.0f;
    private float padding = 0.0f;
    private float scaleSize = 1.0f;
    private float strokeWidth = 0.0f;
    private float width = 0.0f;
    private int backgroundColor = 0;
    private int color = 0;
    private float lineWidth = 0.0f;
    private int grayColor = 0;
    private float offset = 0.0f;

    public LMansIcon(Context context)
    {
        super(context);
        initView();
    }

    /**
     * Density comes from FrameworkManager, so the 80-unit default width is 160 px at density 2. If
     * a step throws, the exception is swallowed and later fields keep their declared defaults.
     * With paint still null, onDraw then draws nothing.
     */
    private void initView()
    {
        try
        {
            density = FrameworkManager.getInstance().getDensity();
            width = 80 * density;
            padding = 4 * density;
            strokeWidth = 2 * density;
            backgroundColor = Color.rgb(63, 63, 63);
            color = Color.rgb(32, 71, 162);
            lineWidth = density;
            grayColor = Color.rgb(205, 205, 205);
            paint = new Paint();
            if (null != paint)
                paint.setAntiAlias(true);
            rect = new RectF();
            bottomIcon = new LManIcon(getContext());
            backgroundIcon = new LManIcon(getContext());
            rightIcon = new LManIcon(getContext());
        } catch (Exception ex)
        {
        }
    }

    /**
     * The argument is in density-independent units and is converted to pixels here. It affects
     * only the size reported by the next onMeasure.
     */
    public void setWidth(float width)
    {
        this.width = width * density;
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (getVisibility() == View.GONE)
            {
                setMeasuredDimension(0, 0);
            } else
            {
                // The height is two thirds of the scaled width, so at density 2 and scale 1 the
                // view measures 160 by 106, with 106.67 truncated.
                setMeasuredDimension((int) (width * scaleSize), (int) (width * scaleSize / 1.5f));
            }
            // Children are updated on every measure pass, so colour and scale set through the
            // setters reach them here and not before.
            if (null != bottomIcon)
            {
                bottomIcon.setColor(color);
                bottomIcon.setScaleSize(scaleSize * 0.5f);
                bottomIcon.measure(bottomIcon.getMeasuredWidth(), bottomIcon.getMeasuredHeight());
                bottomIcon.layout(0, 0, bottomIcon.getMeasuredWidth(), bottomIcon.getMeasuredHeight());
            }

            if (null != backgroundIcon)
            {
                backgroundIcon.setColor(backgroundColor);
                backgroundIcon.setScaleSize(scaleSize * 0.5f);
                backgroundIcon.measure(backgroundIcon.getMeasuredWidth(), backgroundIcon.getMeasuredHeight());
                backgroundIcon.layout(0, 0, backgroundIcon.getMeasuredWidth(), backgroundIcon.getMeasuredHeight());
            }

            if (null != rightIcon)
            {
                rightIcon.setColor(backgroundColor);
                rightIcon.setScaleSize(scaleSize * 0.5f);
                rightIcon.measure(rightIcon.getMeasuredWidth(), rightIcon.getMeasuredHeight());
                rightIcon.layout(0, 0, rightIcon.getMeasuredWidth(), rightIcon.getMeasuredHeight());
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
            if (null != canvas && null != paint)
            {
                // This child is drawn first so the right and bottom children paint over it where
                // they overlap.
                if (null != backgroundIcon)
                    backgroundIcon.draw(canvas);

                if (null != rightIcon)
                {
                    canvas.save();
                    canvas.translate(getWidth() - rightIcon.getWidth(), 0);
                    rightIcon.draw(canvas);
                    canvas.restore();
                }
                if (null != bottomIcon)
                {
                    canvas.save();
                    // The bottom child is centred horizontally and rests on the bottom edge. For
                    // example, a 160 by 106 parent with an 80 by 53 child translates to (40, 53).
                    canvas.translate(getWidth() / 2 - bottomIcon.getWidth() / 2, getHeight() - bottomIcon.getHeight());
                    bottomIcon.draw(canvas);
                    canvas.restore();
                }
            }
        } catch (Exception ex)
        {
        }
    }
}
