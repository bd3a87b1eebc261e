/*
 * Draws a sun-like light icon: twelve short rays outside a clipped circle, an inner ring, and, for
 * type 0, a centred text label. Size comes from a base width of 80dp times the scale factor, and
 * onMeasure also works out the text baseline that onDraw uses.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

public class LCamera2LightIcon extends View
{
    private Paint                   _paint              = null;
    private TextPaint               _textpaint          = null;
    private Path                    _path               = null;
    private float                   _density            = 1.0f;
    private float                   _scale              = 1.0f;
    private float                   _width              = 0;
    private float                   _strokewidth        = 0;
    private float                   _space              = 0;
    private float                   _textSize           = 0;
    private float                   _textbaseline       = 0;
    private int                     _textColor          = 0;
    private int                     _color              = 0;
    /**
     * Used for the rays and ring when the type is -1.
     */
    private int                     _disiblecolor       = 0;
    private String                  _text               = "A";
    /**
     * -1 draws in the disabled colour, 0 draws the label, and any other value draws rays and ring
     * without text.
     */
    private int                     _type               = 0;

    public LCamera2LightIcon(Context context)
    {
        super(context);
        this.init();
    }

    /**
     * Defaults are an 80dp box, a 4dp ring inset, a 1dp stroke and an amber text colour. The text
     * size is the shared FontSize26 times density.
     */
    @SuppressWarnings("unchecked")
	private void init()
    {
        try {
            this._density = FrameworkManager.getInstance().getDensity();
            this._width = 80 * this._density;
            this._space = 4 * this._density;
            this._strokewidth = 1 * this._density;
            this._color = Color.rgb(255, 187, 28);
            this._disiblecolor = Color.rgb(100, 127, 95);
            this._textColor = Color.rgb(255, 187, 28);
            this._textSize = UIManager.getInstance().FontSize26 * this._density;
            this._paint = new Paint();

            if(null != this._paint) {
                this._paint.setAntiAlias(true);
            }

            this._path = new Path();
            this._textpaint = new TextPaint();

            if(null != this._textpaint) {
                this._textpaint.setTypeface(Typeface.DEFAULT);
                this._textpaint.setAntiAlias(true);
            }
        } catch(Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
	public void setText(String text)
    {
        this._text = text;
    }

    @SuppressWarnings("unchecked")
	public void setTextSize(float f)
    {
        // Taken in density-independent units and converted to pixels here; onMeasure and onDraw
        // then multiply it by the scale.
        this._textSize = f * this._density;
    }

    @SuppressWarnings("unchecked")
	public void setTextColor(int color)
    {
        this._textColor = color;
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

    @SuppressWarnings("unchecked")
	public void setType(int type)
    {
        this._type = type;
        this.invalidate();
    }

    /**
     * Always measures a square of base width times scale, ignoring the parent's specs; for
     * example, 80dp at density 2 and scale 1 gives 160 by 160.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = (int) (this._width * this._scale);
            this.setMeasuredDimension(width, width);

            if(!TextUtils.isEmpty(this._text)) {
                if(null != this._textpaint) {
                    this._textpaint.setTextSize(this._textSize * this._scale);
                    this._textpaint.setColor(this._textColor);
                    Paint.FontMetrics fm = this._textpaint.getFontMetrics();

                    if(null != fm) {
                        // Offset from the vertical centre to the baseline that centres the text's
                        // full height on it.
                        this._textbaseline = ((fm.bottom - fm.top) / 2) - fm.bottom;
                    }
                }
            }
        } catch(Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
	@Override
    protected void onDraw(Canvas canvas)
    {
        if(null != canvas) {
            try {
                if(null != this._paint) {
                    // Only type -1 switches to the disabled colour; the label below keeps its own
                    // text colour.
                    this._paint.setColor(-1 == this._type ? this._disiblecolor : this._color);
                    this._paint.setStrokeWidth(this._strokewidth);
                    this._paint.setStyle(Paint.Style.STROKE);

                    this._path.reset();
                    // The clip excludes a circle of radius two thirds of half the height. Integer
                    // division applies, so a 160px view gives 160/2*2/3 = 53, and the rays show
                    // only outside it.
                    this._path.addCircle(this.getWidth() / 2, this.getHeight() / 2, this.getHeight() / 2 * 2 / 3, Path.Direction.CW);
                    canvas.save();
                    canvas.clipPath(_path, Region.Op.DIFFERENCE);

                    // Twelve turns of 30 degrees about the centre, each drawing a line from the
                    // top edge to the centre, give twelve evenly spaced rays.
                    for(int i = 0; i < 360; i += 30) {
                        canvas.rotate(30f, this.getWidth() / 2, this.getHeight() / 2);
                        canvas.drawLine(this.getWidth() / 2, 0, this.getWidth() / 2, this.getHeight() / 2, this._paint);
                    }

                    canvas.restore();
                    // The ring sits inside the cut-out by the scaled inset: 53 - 4dp at density 2
                    // and scale 1 gives a radius of 45px.
                    canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getHeight() / 2 * 2 / 3 - (this._space * this._scale), this._paint);

                    if(0 == this._type) {
                        if(!TextUtils.isEmpty(this._text) && null != this._textpaint) {
                            this._textpaint.setTextSize(this._textSize * this._scale);
                            this._textpaint.setColor(this._textColor);
                            // Centred horizontally by subtracting half the measured text width,
                            // and vertically by the baseline offset from onMeasure.
                            canvas.drawText(this._text, this.getWidth() / 2 - this._textpaint.measureText(this._text) / 2f, this.getHeight() / 2 + this._textbaseline, this._textpaint);
                        }
                    }
                }
            } catch(Exception e) {
            }
        }
    }
}
