/*
 * Draws one bitmap stretched to fill the whole view, optionally clipped to a rounded rectangle or
 * a circle with an outline in the border colour. The bitmap can come from a camera Image, from
 * encoded bytes, or be set directly. Each setter stores a value. Only setBitmap and its callers
 * schedule a redraw, so border changes show on the next draw.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.media.Image;
import android.view.View;

import com.quarador.android.FrameworkManager;

import java.nio.ByteBuffer;

public class LCamera2ImageView extends View
{
    private Paint                  _paint          = null;
    private Rect                   _rect           = null;
    private RectF                  _rectf          = null;
    private Path                   _path           = null;
    private float                  _density        = 1.0f;
    private float                  _strokewidth    = 0.0f;
    private int                    _bordercolor    = 0;
    /**
     * Corner radius in pixels; setBorderRoundSize converts from density-independent units.
     */
    private float                  _roundSize      = 0.0f;
    private Bitmap                 _bitmap         = null;
    /**
     * Null means no clip and no outline; the bitmap is drawn plain.
     */
    private Border                 _border         = null;

    public static enum Border {
        Round,
        Circle;
    }

    public LCamera2ImageView(Context context)
    {
        super(context);
        this.init();
    }

    /**
     * Defaults are a 6dp corner radius, a 2dp white outline and an anti-aliased paint.
     */
    @SuppressWarnings("unchecked")
	private void init()
    {
        try {
            this._density = FrameworkManager.getInstance().getDensity();
            this._roundSize = 6.0f * this._density;
            this._strokewidth = 2.0f * this._density;
            this._bordercolor = Color.WHITE;
            this._paint = new Paint();

            if(null != this._paint) {
                this._paint.setAntiAlias(true);
            }

            this._rect = new Rect();
            this._rectf = new RectF();
            this._path = new Path();
        } catch(Exception e) {
        }
    }

    /**
     * Taken in pixels as given, unlike setBorderRoundSize, which multiplies by density.
     */
    @SuppressWarnings("unchecked")
	public void setBorderWidth(float f)
    {
        this._strokewidth = f;
    }

    @SuppressWarnings("unchecked")
	public void setBorderColor(int color)
    {
        this._bordercolor = color;
    }

    @SuppressWarnings("unchecked")
	public void setBorderRoundSize(float f)
    {
        this._roundSize = f * this._density;
    }

    @SuppressWarnings("unchecked")
	public void setBorder(Border b)
    {
        this._border = b;
    }
    
    /**
     * Copies the remaining bytes of the image's first plane and decodes them as an encoded image,
     * as a JPEG capture provides. Reading advances the buffer position, and clear resets it
     * afterwards.
     */
    @SuppressWarnings("unchecked")
	public void setImage(Image image)
    {
    	if(null != image) {
    		try {
        		ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            	if(null != buffer) {
            		byte[] temp = new byte[buffer.remaining()];
            		buffer.get(temp);
            		this.setBytes(temp);
            		buffer.clear();
            	}
    		} catch(Exception e) {
    		}
    	}
    }
    
    /**
     * BitmapFactory.decodeByteArray returns null for data it cannot decode, and in that case the
     * current bitmap is kept.
     */
    @SuppressWarnings("unchecked")
	public void setBytes(byte[] bytes)
    {
    	if(null != bytes) {
    		try {
    			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    			if(null != bitmap) {
    				this.setBitmap(bitmap);
    			}
			} catch(Exception e) {
			}
    	}
    }

    /**
     * Uses postInvalidate, which may be called off the UI thread, so a capture callback can hand
     * over a bitmap directly.
     */
    @SuppressWarnings("unchecked")
	public void setBitmap(Bitmap bitmap)
    {
        try {
        	this._bitmap = bitmap;
            this.postInvalidate();
        } catch(Exception e) {
        }
    }
    
    @SuppressWarnings("unchecked")
	public Bitmap getBitmap()
    {
        return this._bitmap;
    }

    /**
     * The whole bitmap is scaled into the view rectangle without keeping its aspect ratio. The
     * outline is drawn with the same stroke paint after the clip is undone.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void onDraw(Canvas canvas)
    {
        try {
            if(null != canvas) {
                if(null != this._bitmap && null != this._rectf) {
                    if(null != this._paint) {
                        this._paint.setColor(this._bordercolor);
                        this._paint.setStrokeWidth(this._strokewidth);
                        this._paint.setStyle(Paint.Style.STROKE);
                        this._rectf.set(0, 0, this.getWidth(), this.getHeight());

                        if(null != this._rect) {
                            if(null != this._border) {
                                if(Border.Round == this._border) {
                                    this._rect.set(0, 0, this._bitmap.getWidth(), this._bitmap.getHeight());
                                    canvas.save();
                                    if(null != this._path) {
                                        // addRoundRect appends to the path, so it is reset first
                                        // and the clip path holds only the current shape.
                                        this._path.reset();
                                        this._path.addRoundRect(this._rectf, this._roundSize, this._roundSize, Path.Direction.CCW);
                                        // Clipping to the rounded path cuts the bitmap's corners;
                                        // save and restore limit the clip to this bitmap draw.
                                        canvas.clipPath(this._path, Region.Op.INTERSECT);
                                    }

                                    canvas.drawBitmap(this._bitmap, this._rect, this._rectf, this._paint);
                                    canvas.restore();
                                    // Drawn after restore, so the outline itself is not cut by the
                                    // rounded path.
                                    canvas.drawRoundRect(this._rectf, this._roundSize, this._roundSize, this._paint);
                                } else if(Border.Circle == this._border) {
                                    this._rect.set(0, 0, this._bitmap.getWidth(), this._bitmap.getHeight());
                                    canvas.save();

                                    if(null != this._path) {
                                        this._path.reset();
                                        // The circle is centred with a radius of half the height,
                                        // so in a view wider than tall the bitmap shows only
                                        // inside that circle.
                                        this._path.addCircle(this.getWidth() / 2, this.getHeight() / 2, this.getHeight() / 2, Path.Direction.CCW);
                                        canvas.clipPath(this._path, Region.Op.INTERSECT);
                                    }

                                    canvas.drawBitmap(this._bitmap, this._rect, this._rectf, this._paint);
                                    canvas.restore();
                                    // The radius is reduced by half the stroke so the ring stays
                                    // inside the view. For example, a height of 100 and a stroke
                                    // of 4 give radius 48, and the ring spans 46 to 50.
                                    canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getHeight() / 2 - this._strokewidth / 2f, this._paint);
                                }
                            } else {
                                this._rect.set(0, 0, this._bitmap.getWidth(), this._bitmap.getHeight());
                                canvas.drawBitmap(this._bitmap, this._rect, this._rectf, this._paint);
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
        }
    }
}
