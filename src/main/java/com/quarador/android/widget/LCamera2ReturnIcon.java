/*
 * Draws a return arrow: a filled triangular head at the left quarter of the view, and a stroked
 * rounded bar above it with the part over the head clipped away. The view measures twice as wide
 * as tall at 80dp times the scale factor, and collapses to nothing when its visibility is GONE.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.quarador.android.FrameworkManager;

/**
 * 返回，退出
 */
public class LCamera2ReturnIcon extends View
{
    private Paint                   _paint              = null;
    private RectF                   _rectf              = null;
    private Path                    _path               = null;
    private float                   _density            = 1.0f;
    private float                   _scale              = 1.0f;
    private float                   _width              = 0;
    private float                   _strokewidth        = 0;
    private int                     _color              = 0;

    public LCamera2ReturnIcon(Context context)
    {
        super(context);
        this.init();
    }

    @SuppressWarnings("unchecked")
	private void init()
    {
        try {
            this._density = FrameworkManager.getInstance().getDensity();
            this._width = 80 * this._density;
            this._strokewidth = 2 * this._density;
            this._color = Color.rgb(255, 187, 28);
            this._paint = new Paint();

            if(null != this._paint) {
                this._paint.setAntiAlias(true);
            }

            this._rectf = new RectF();
            this._path = new Path();
        } catch(Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
	public void setScaleSize(float size)
    {
        this._scale = size;
    }

    @SuppressWarnings("unchecked")
	public void setStrockWidth(float f)
    {
        this._strokewidth = f * this._density;
    }

    @SuppressWarnings("unchecked")
	public void setColor(int color)
    {
        this._color = color;
    }

    /**
     * Ignores the parent's specs; for example, an 80dp base at density 2 and scale 1 gives 160 by
     * 80, and GONE gives 0 by 0.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = (int) (this._width * this._scale);

            if(View.GONE == this.getVisibility()) {
                this.setMeasuredDimension(0, 0);
            } else {
                this.setMeasuredDimension(width, (int) (width / 2f));
            }
        } catch(Exception e) {
        }
    }

    /**
     * For a 160 by 80 view with integer division, the head has points at (40, 26), (40, 80) and
     * (80, 52), each shifted up by half the stroke. The bar runs from the top down to about y 52
     * with radius 40.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void onDraw(Canvas canvas)
    {
        if(null != canvas) {
            try {
                if(null != this._paint && null != this._rectf) {
                    this._paint.setColor(this._color);
                    this._paint.setStrokeWidth(this._strokewidth);
                    this._paint.setStyle(Paint.Style.FILL);
                    this._path.moveTo(this.getWidth() / 4, this.getHeight() / 3 - this._strokewidth / 2f);
                    this._path.lineTo((this.getWidth() / 4), this.getHeight() - this._strokewidth / 2f);
                    this._path.lineTo((this.getWidth() / 4) + (this.getHeight() / 4 * 3 / 3 * 2), this.getHeight() / 3 + (this.getHeight() / 3 * 2 / 2) - this._strokewidth / 2f);
                    this._path.close();
                    canvas.drawPath(this._path, this._paint);

                    this._paint.setStyle(Paint.Style.STROKE);
                    this._rectf.set(this.getWidth() / 4, this._strokewidth, this.getWidth() / 2 + this.getWidth() / 8, this.getHeight());
                    // Cuts out x 40 to 100 below the stroke width, removing the lower edge of the
                    // bar over the head so the loop opens into the arrow.
                    canvas.clipRect(this._rectf, Region.Op.DIFFERENCE);
                    this._rectf.set(this._strokewidth / 2f, this._strokewidth / 2f, this.getWidth() - this._strokewidth / 2f, this.getHeight() / 3 + (this.getHeight() / 3 * 2 / 2) - this._strokewidth / 2f);
                    canvas.drawRoundRect(this._rectf, this.getHeight() / 2, this.getHeight() / 2, this._paint);
                }
            } catch(Exception e) {
            }
        }
    }
}
