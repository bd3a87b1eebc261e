/*
 * Draws a form-row style label on top of a TextView: a title area on the left (text or image), the
 * view's own text in the middle, and an end area on the right (text or image that acts as a
 * button), plus backgrounds, rounded corners and borders. Most setters only store a value in a
 * field. onMeasure runs updateLayout, which builds the text layouts, grows the title and end
 * widths to fit, sets a minimum height for images and pushes a computed padding to TextView so its
 * text lands between the two areas. onDraw then paints backgrounds, borders, the title content and
 * the end content before letting TextView draw its text. onTouchEvent turns touches inside the end
 * area into button clicks once a click listener has been set.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;

/**
 * Sizes held in fields are pixels. Public setters that take sizes (widths, radii, stroke, image
 * sizes) multiply by density, except setTextSize, which stays in sp.
 */
public class LLableView extends TextView
{
    /**
     * Cleared by OnDestroy. After that spToPx returns its input unscaled, both gravity setters
     * return without change, and image scaling fails inside scaleDrawable, so images with a
     * positive size are no longer drawn.
     */
    private Context context = null;
    /**
     * Taken from FrameworkManager in init3 and used to turn the dp arguments of setters into
     * pixels. getStrokeWidth divides by it to give dp back.
     */
    private float   density = 1.0f;
    
    /**
     * paint, rect and path are reused by every drawing step in onDraw, so each step resets the
     * path and sets every paint property it relies on (width, colour, alpha, style).
     */
    private Paint paint = null;
    private RectF rect  = null;
    private Path  path  = null;
    
    /**
     * Holds an absolute gravity once setTitleGravity has run. onDraw reads its vertical bits to
     * place the title and its horizontal bits to place a title image.
     */
    private int   titleGravity       = Gravity.CENTER;
    private int   backgroundColor    = Color.TRANSPARENT;
    /**
     * Range 0–255. It scales the alpha already in backgroundColor rather than replacing it.
     */
    private int   backgroundAlpha    = 255;
    /**
     * In sp. Shared by TextView's own text and by the title and end layouts, which convert it with
     * spToPx.
     */
    private float textSize           = UIManager.getInstance().FontSize16;
    private Typeface textTypeface     = Typeface.DEFAULT;
    
    /**
     * Rebuilt by updateLayout on each measure. It stays null until title text is visible and
     * non-null, and onDraw skips title text while it is null.
     */
    private StaticLayout         titleLayout            = null;
    /**
     * Title text and title image exclude each other: making one VISIBLE sets the other to GONE.
     * Text is visible by default.
     */
    private int                  titleTextVisibility    = android.view.View.VISIBLE;
    /**
     * Width of the title area in pixels. 0 means the width is taken from the content. updateLayout
     * only ever raises it to fit the text, so an explicit value works as a minimum.
     */
    private int                  titleWidth             = 0;
    private String               titleText              = null;
    private int                  titleTextColor         = 0xff000000;
    private int                  titleBackgroundColor   = Color.TRANSPARENT;
    private int                  titleBackgroundAlpha   = 255;
    /**
     * Horizontal alignment of title text inside its layout width, mapped from gravity by
     * setTitleGravity.
     */
    private Layout.Alignment     titleAlignment         = Layout.Alignment.ALIGN_OPPOSITE;
    private boolean              titleSplitLineVisible  = false;
    /**
     * Gap in pixels between the title area and TextView's text, added to the left padding in
     * updateLayout. init3 sets it to 2 dp.
     */
    private int                  titleSpaceWidth        = 0;
        
    /**
     * Hidden by default, so title text is used unless a caller switches to the image.
     */
    private int                    titleImageVisibility = android.view.View.GONE;
    private Drawable               titleImage           = null;
    /**
     * Target image size in pixels. When either dimension is 0 or negative, the drawable is used at
     * its intrinsic size.
     */
    private float                  titleImageWidth      = 0;
    private float                  titleImageHeight     = 0;
    private int                    titleImgAlpha        = 255;

    /**
     * Built by updateLayout for visible end text and drawn at the right edge, starting endWidth
     * pixels from the right.
     */
    private StaticLayout           endLayout            = null;
    private int                    endGravity           = Gravity.CENTER;
    /**
     * End text and end image exclude each other in the same way as the title pair. Both start
     * hidden, so no end area shows by default.
     */
    private int                    endTextVisibility    = android.view.View.GONE;
    /**
     * Width of the end area in pixels. It sets the right padding, the drawing position and the
     * touch target. When it is 0 or less, updateLayout fills it once from the content.
     */
    private int                    endWidth             = 0;
    private String                 endText              = null;
    private Typeface               endTextTypeface      = Typeface.DEFAULT;
    private int                    endTextColor         = 0xff000000;
    private int                    endBackgroundColor   = Color.TRANSPARENT;
    private int                    endBackgroundAlpha   = 255;
    private Layout.Alignment       endAlignment         = Layout.Alignment.ALIGN_OPPOSITE;
    /**
     * Hidden even though init3 loads a default drawable into endImage.
     */
    private int                    endImageVisibility   = android.view.View.GONE;
    private Drawable               endImage             = null;
    private float                  endImageWidth        = 0;
    private float                  endImageHeight       = 0;
    
    /**
     * Filled by the setPadding override instead of TextView's padding. updateLayout combines these
     * values with the title, end and border sizes and then applies the result.
     */
    private int                    paddingLeft          = 0;
    private int                    paddingTop           = 0;
    private int                    paddingRight         = 0;
    private int                    paddingBottom        = 0;
    
    private boolean                borderLeft           = false;
    private boolean                borderTop            = false;
    private boolean                borderRight          = false;
    private boolean                borderBottom         = false;
    /**
     * A value of 0 removes the stroke allowance from the title width in updateLayout and skips the
     * rounded outline in onDraw.
     */
    private int                    borderColor          = Color.parseColor("#c7c7c7");
    private int                    borderAlpha          = 255;
    /**
     * Border line width in pixels, 1 dp by default. It also insets content and backgrounds by the
     * stroke or half of it.
     */
    private float                  strokeWidth          = 0;
    
    /**
     * True until a non-null click listener or button listener is set. After that onTouchEvent
     * hit-tests the end area instead of giving TextView the whole touch.
     */
    private boolean                defaultTouchEnabled = true;
    /**
     * When true, lifting a finger inside the end area clears TextView's text. Loading the delete
     * drawable by resource id turns it on.
     */
    private boolean                endImageCleanValue  = false;
    
    /**
     * Corner radii in pixels. Any positive value switches onDraw to a rounded outline that strokes
     * all four sides and ignores the per-side border flags.
     */
    private float                  filletLeftTop       = 0,
                                   filletTopRight      = 0,
                                   filletRightBottom   = 0,
                                   filletLeftBottom    = 0;
       
    private OnLLableViewButtonClickListener buttonClickListener=null;
    
    /**
     * Called from onTouchEvent on ACTION_UP inside the end area, with this view as the argument.
     */
    public interface OnLLableViewButtonClickListener
    {
        /**
         * 按钮点击事件
         */
        public void onLLableViewButtonClick(View v);
    }
    
    /**
     * init3 must run here so density is set before any dp-based setter multiplies by it.
     */
    public LLableView(Context context)
    {
        super(context);
        this.context = context;
        init3();
    }
    
    /**
     * Draws the drawable into a new bitmap at its intrinsic size. It resets the drawable's bounds
     * to that size as a side effect. Any exception yields null, for example when
     * Bitmap.createBitmap rejects an intrinsic size of 0 or less.
     */
    private Bitmap toBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;
        try
        {
            if (drawable != null)
            {
                // RGB_565 has no alpha channel, so it is chosen only for drawables that report
                // OPAQUE. Anything else gets ARGB_8888.
                final Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                if (null != config)
                {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
                    if (null != bitmap)
                    {
                        final Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        drawable.draw(canvas);
                    }
                }
            }
        }
        catch (Exception e)
        {
            bitmap = null;
        }
        finally
        {}
        
        return bitmap;
    }
    
    /**
     * 放大缩小图片
     */
    private Drawable scaleDrawable(Drawable drawable, int w, int h)
    {
        if (null == drawable) return null;

        // Null stays the result when rasterising or scaling fails, because every exception is
        // swallowed here.
        Drawable ndrawable = null;
        
        try
        {
            Bitmap bitmap = toBitmap(drawable);
            if (null != bitmap)
            {
                Matrix matrix = new Matrix();
                // Scale factors are the target size over the intrinsic size. For example, a 48×48
                // drawable with w = h = 72 gives sx = sy = 1.5 and a 72×72 filtered bitmap.
                float sx = (float) w / drawable.getIntrinsicWidth();
                float sy = (float) h / drawable.getIntrinsicHeight();
                matrix.postScale(sx, sy); // 长和宽放大缩小的比例
                Bitmap nbitmap = Bitmap.createBitmap(bitmap, 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), matrix, true);
                // Wraps the scaled bitmap with the context's resources so the BitmapDrawable
                // reports its intrinsic size for the display density. context must be non-null
                // here.
                if (null != nbitmap) ndrawable = new BitmapDrawable(context.getResources(), nbitmap);
            }
        }
        catch (Exception e)
        {}
        finally
        {}
        
        return ndrawable;
    }
    
    /**
     * Returns the drawable untouched unless both sizes are positive. onDraw calls this on every
     * frame, so the bitmap is re-rasterised and re-scaled at each draw.
     */
    private Drawable scaleDrawableIfPositive(Drawable drawable, float w, float h)
    {
        if (null == drawable) return null;
        
        // For example, with titleImageWidth 0 and titleImageHeight 30 the drawable is drawn at its
        // intrinsic size.
        if(!(0f < w && 0f < h)) return drawable;
         
        try
        {
            // The float sizes are truncated to int, so 30.9 px becomes 30.
            drawable = scaleDrawable(drawable, (int)w,(int)h);
        }
        catch (Exception e)
        {
            return null;
        }
        
        return drawable;
    }
    
    /**
     * Uses scaledDensity so the user's font-scale setting applies. For example, 16 sp at
     * scaledDensity 2.0 gives 32.5 px; the value stays a float, so the 0.5 is kept rather than
     * rounded away.
     */
    private float spToPx(float sp)
    {
        try
        {
            if (null != context)
            {
                final float scale = context.getResources().getDisplayMetrics().scaledDensity;
                return (sp * scale + 0.5f);
            }
        }
        catch (Exception e)
        {}
        return sp;
    }
    
    
    /**
     * Runs at the start of every onMeasure. It first sizes the title area, then the end area, then
     * the minimum height, and finally the real TextView padding. Title text wins over a title
     * image and end text over an end image, because each pair is tested with if/else-if.
     * Exceptions are swallowed, which can leave the padding from the previous pass.
     */
    private void updateLayout()
    {
        // Only images add to this candidate minimum height. Text layouts never raise it.
        int titleH = 0;
        try
        {
            if (android.view.View.VISIBLE == titleTextVisibility)
            {
                if (null != titleText)
                {
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(titleTextColor);
                    textPaint.setTextSize(spToPx(textSize));
                    textPaint.setTypeface(textTypeface);
                    textPaint.setAntiAlias(true);
                    // Needed title width = paddingLeft, plus the stroke for a left border or left
                    // rounded corner when borderColor is non-zero, plus stroke + paddingLeft again
                    // for a split line, plus the measured text width.
                    int titlepadding = paddingLeft;
                    if (0 != borderColor)
                    {
                        if (borderLeft || 0f < filletLeftTop || 0f < filletLeftBottom)
                        {
                            titlepadding += strokeWidth;
                        }
                        if (titleSplitLineVisible)
                        {
                            titlepadding += strokeWidth + paddingLeft;
                        }
                    }
                    titlepadding += (int) Layout.getDesiredWidth(titleText, 0, titleText.length(), textPaint);
                    // Grows titleWidth but never shrinks it. For example, paddingLeft 10, stroke
                    // 2, left border and text 60 px wide gives 72. A titleWidth of 50 becomes 72,
                    // while 100 stays 100 and later shorter text keeps it at 100.
                    if (titleWidth <= 0 || titleWidth < titlepadding)
                    {
                        titleWidth = titlepadding;
                    }
                    
                    // The layout width is titleWidth minus paddingLeft, minus the stroke for a
                    // left border or rounded left corner, minus paddingLeft + stroke for a split
                    // line. In the example, 72 − 10 − 2 = 60.
                    titlepadding = titleWidth - paddingLeft;
                    if (borderLeft || 0f < filletLeftTop || 0f < filletLeftBottom)
                    {
                        titlepadding -= strokeWidth;
                    }
                    if (titleSplitLineVisible)
                    {
                        titlepadding -= paddingLeft + strokeWidth;
                    }

                    // Uses line spacing 1.0 with no extra spacing, includes font padding, and
                    // wraps text longer than the computed width.
                    titleLayout = new StaticLayout(titleText, textPaint, titlepadding, titleAlignment, 1.0F, 0.0F, true);
                }
            }
            else if (android.view.View.VISIBLE == titleImageVisibility)
            {
                Drawable drawable = scaleDrawableIfPositive(titleImage, titleImageWidth, titleImageHeight);
                if (null != drawable)
                {
                    if (titleWidth <= 0)
                    {
                        // Only fills an unset width: image width plus one stroke on each side.
                        // paddingLeft is not part of it.
                        titleWidth = (int) (drawable.getIntrinsicWidth() + strokeWidth * 2);
                    }
                    // For example, paddingTop 8, paddingBottom 8, a 24 px image and stroke 2 give
                    // 8 + 8 + 24 + 4 = 44 px as the minimum height.
                    if (titleH < paddingTop + paddingBottom + drawable.getIntrinsicHeight() + strokeWidth * 2)
                    {
                        titleH = (int) (paddingTop + paddingBottom + drawable.getIntrinsicHeight() + strokeWidth * 2);
                    }
                }
            }

            if (android.view.View.VISIBLE == endTextVisibility)
            {
                if (null != endText)
                {
                    
                    // End text uses the shared textSize and textTypeface, not endTextTypeface.
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(endTextColor);
                    textPaint.setTextSize(spToPx(textSize));
                    textPaint.setTypeface(textTypeface);
                    textPaint.setAntiAlias(true);
                    // An unset endWidth is filled once from the text width. Because the value
                    // stays in the field, later longer text wraps inside the old width instead of
                    // widening the area.
                    if (endWidth <= 0)
                    {
                        endWidth = (int) Layout.getDesiredWidth(endText, 0, endText.length(), textPaint);
                    }

                    endLayout = new StaticLayout(endText, textPaint, endWidth, endAlignment, 1.0F, 0.0F, true);
                }
            }
            else if (android.view.View.VISIBLE == endImageVisibility)
            {
                Drawable drawable = scaleDrawableIfPositive(endImage, endImageWidth, endImageHeight);
                if (null != drawable)
                {
                    if (endWidth <= 0)
                    {
                        // An unset endWidth becomes the image width with no padding or stroke
                        // added.
                        endWidth = drawable.getIntrinsicWidth();
                    }
                    if (titleH < paddingTop + paddingBottom + drawable.getIntrinsicHeight() + strokeWidth * 2)
                    {
                        titleH = (int) (paddingTop + paddingBottom + drawable.getIntrinsicHeight() + strokeWidth * 2);
                    }
                }
            }

            // When no image contributes, the previous minimum height is left as it was.
            if (0 < titleH)
            {
                this.setMinHeight(titleH);
            }
            
            int Sleft = paddingLeft;
            if (0 < titleWidth)
            {
                // With a title area, the left padding is the title width, paddingLeft and the gap.
                // For example, 72 + 10 + 4 = 86. The left border stroke is counted only when there
                // is no title area.
                Sleft = titleWidth + paddingLeft + titleSpaceWidth;
            }
            else
            {
                if (borderLeft)
                {
                    Sleft += strokeWidth;
                }
            }
            
            int Stop = (int) (paddingTop + (borderTop ? strokeWidth : 0));
            // With an end area, the right padding is exactly endWidth, without paddingRight.
            // Without one it is paddingRight plus one stroke, whether or not a right border is
            // shown.
            int Sright = endWidth;
            if(endWidth <= 0) Sright = (int) (paddingRight + strokeWidth);
            int Sbottom = (int) (paddingBottom + (borderBottom ? strokeWidth : 0));
            // Calls super directly so the override does not overwrite the stored user padding with
            // these computed values.
            super.setPadding(Sleft, Stop, Sright, Sbottom);
        }
        catch (Exception e)
        {
            
        }
        finally{}
    }
    
    /**
     * Sets the density-based defaults: 1 dp stroke and 2 dp title gap. It applies the default text
     * size and black colour to TextView, preloads the default end image and creates the reusable
     * paint, rect and path.
     */
    private void init3()
    {
        try
        {
            endImageCleanValue = false;
            density = FrameworkManager.getInstance().getDensity();
            strokeWidth = 1 * density;
            titleSpaceWidth = (int) (2 * density);
            
            // TextView's setTextSize(float) treats the value as sp, matching how spToPx treats
            // textSize for the title and end layouts.
            super.setTextSize(textSize);
            super.setTextColor(0xff000000);
            Resources res = getResources();
            if(null != res)
            {
                endImage = res.getDrawable(R.drawable.quarador_add);
            }
            
            paint = new Paint();
            if (null != paint)
            {
                paint.setAntiAlias(true);
            }
            
            rect = new RectF();
            path = new Path();
        }
        catch (Exception e)
        {}
        finally
        {}
    }
    
    /**
     * Resolves START and END to LEFT or RIGHT for the current layout direction, then maps the
     * horizontal part to a text alignment: LEFT gives ALIGN_NORMAL, RIGHT gives ALIGN_OPPOSITE,
     * and anything else, such as CENTER, gives ALIGN_CENTER. With no context it returns without
     * changing anything.
     */
    public void setEndGravity(int endGravity)
    {
        try
        {
            if (context == null) return;
            if (context.getResources().getConfiguration() == null) return;
            endGravity = GravityCompat.getAbsoluteGravity(endGravity, ViewCompat.getLayoutDirection(this));
            this.endGravity = endGravity;
            // LEFT (0x03) shares a bit with CENTER_HORIZONTAL (0x01), so a full mask comparison is
            // needed. For example, CENTER & LEFT equals 0x01, which is not LEFT, so CENTER falls
            // through to centred alignment.
            if (android.view.Gravity.LEFT == (endGravity & android.view.Gravity.LEFT))
            {
                endAlignment = Layout.Alignment.ALIGN_NORMAL;
            }
            else if (android.view.Gravity.RIGHT == (endGravity & android.view.Gravity.RIGHT))
            {
                endAlignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            else
            {
                endAlignment = Layout.Alignment.ALIGN_CENTER;
            }
        }
        catch (Exception e)
        {}
    }
    
    /**
     * Showing the text hides the image. Hiding the text does not bring the image back.
     */
    public void setEndTextVisibility(int endTextVisibility)
    {
        this.endTextVisibility = endTextVisibility;
        if (android.view.View.VISIBLE == endTextVisibility)
        {
            this.endImageVisibility = android.view.View.GONE;
        }
    }
    
    /**
     * 按钮点击后是否清除text值,默认false
     */
    public void setEndImageCleanValue(boolean bvalue)
    {
        // Read only in onTouchEvent on ACTION_UP inside the end area.
        endImageCleanValue = bvalue;
    }
    
    public void setEndImage(Drawable endImage)
    {
        // Keeps the previous endImageWidth and endImageHeight and the current clearing flag.
        this.endImage = endImage;
    }
    
    public void setEndImage(Drawable endImage, float size)
    {
        this.endImage = endImage;
        // The size is in dp and sets a square target. For example, 20 at density 3 gives a 60×60
        // px image.
        this.endImageWidth = size * density;
        this.endImageHeight = size * density;
    }
    
    public void setEndImage(Drawable endImage, float w, float h)
    {
        this.endImage = endImage;
        this.endImageWidth = w * density;
        this.endImageHeight = h * density;
    }
    
    public void setEndImage(int id)
    {
        try
        {
            Resources res = getResources();
            if(null != res)
            {
                endImage = res.getDrawable(id);
                // Only the delete drawable turns clearing on. Loading any other id leaves the flag
                // as it was.
                if(R.drawable.quarador_delete == id)
                {
                    endImageCleanValue = true;
                }
            }
        }
        catch (Exception e)
        {}
        finally
        {}
    }
    
    public void setEndImage(int id, float size)
    {
        try
        {
            Resources res = getResources();
            if(null != res)
            {
                endImage = res.getDrawable(id);
                if(R.drawable.quarador_delete == id)
                {
                    endImageCleanValue = true;
                }
            }
            // The size is stored even when the resources were unavailable and no drawable was
            // loaded.
            this.endImageWidth = size * density;
            this.endImageHeight = size * density;
        }
        catch (Exception e)
        {
            
        }
        finally
        {}
    }
    
    public void setEndImage(int id, float w, float h)
    {
        try
        {
            Resources res = getResources();
            if(null != res)
            {
                endImage = res.getDrawable(id);
                if(R.drawable.quarador_delete == id)
                {
                    endImageCleanValue = true;
                }
            }
            this.endImageWidth = w * density;
            this.endImageHeight = h * density;
        }
        catch (Exception e)
        {
            
        }
        finally
        {}
    }
    
    /**
     * Showing the image hides the end text. Hiding the image does not bring the text back.
     */
    public void setEndImageVisibility(int endImageVisibility)
    {
        this.endImageVisibility = endImageVisibility;
        if (android.view.View.VISIBLE == endImageVisibility)
        {
            this.endTextVisibility = android.view.View.GONE;
        }
    }
    
    public void setEndTextColor(int endTextColor)
    {
        this.endTextColor = endTextColor;
    }
    
    public void setEndWidth(int endWidth)
    {
        // The width is in dp and truncated to whole pixels. For example, 40 at density 1.5 gives
        // 60 px. A positive value stops updateLayout from sizing the end area itself.
        this.endWidth = (int) (endWidth * density);
    }
    
    public String getEndText()
    {
        return this.endText;
    }
    
    public void setEndText(String endText)
    {
        // The end layout picks up new text on the next measure.
        this.endText = endText;
    }
    
    public void setEndBackgroundColor(int endBackgroundColor)
    {
        this.endBackgroundColor = endBackgroundColor;
    }
    
    public void setEndBackgroundAlpha(int endBackgroundAlpha)
    {
        this.endBackgroundAlpha = endBackgroundAlpha;
    }
    
    public void setTitleTextVisibility(int titleTextVisibility)
    {
        this.titleTextVisibility = titleTextVisibility;
        if (android.view.View.VISIBLE == titleTextVisibility)
        {
            this.titleImageVisibility = android.view.View.GONE;
        }
    }
    
    public void setTitleImage(Drawable titleImage)
    {
        this.titleImage = titleImage;
    }
    
    public void setTitleImage(Drawable titleImage, float size)
    {
        this.titleImage = titleImage;
        this.titleImageWidth = size * density;
        this.titleImageHeight = size * density;
    }
    
    public void setTitleImage(Drawable titleImage, float w, float h)
    {
        this.titleImage = titleImage;
        this.titleImageWidth = w * density;
        this.titleImageHeight = h * density;
    }
    
    /**
     * Title image setters by resource id never change the clearing flag, unlike the end image
     * setters.
     */
    public void setTitleImage(int id)
    {
        try
        {
            Resources res = getResources();
            if(null != res)
                titleImage = res.getDrawable(id);
        }
        catch (Exception e)
        {
            
        }
        finally
        {}
    }
    
    public void setTitleImage(int id, float size)
    {
        try
        {
            Resources res = getResources();
            if(null != res)
                titleImage = res.getDrawable(id);
            this.titleImageWidth = size * density;
            this.titleImageHeight = size * density;
        }
        catch (Exception e)
        {
            
        }
        finally
        {}
    }
    
    public void setTitleImage(int id, float w, float h)
    {
        try
        {
            Resources res = getResources();
            if(null != res)
                titleImage = res.getDrawable(id);
            this.titleImageWidth = w * density;
            this.titleImageHeight = h * density;
        }
        catch (Exception e)
        {
            
        }
        finally
        {
            
        }
    }
    
    /**
     * Showing the image hides the title text.
     */
    public void setTitleImageVisibility(int titleImageVisibility)
    {
        this.titleImageVisibility = titleImageVisibility;
        if (android.view.View.VISIBLE == titleImageVisibility)
        {
            this.titleTextVisibility = android.view.View.GONE;
        }
    }
    
    public void setTitleImgAlpha(int titleImgAlpha)
    {
        this.titleImgAlpha = titleImgAlpha;
    }
    
    /**
     * Uses the same START/END resolution and alignment mapping as setEndGravity. The stored
     * gravity also places a title image and the title block vertically in onDraw.
     */
    public void setTitleGravity(int titleGravity)
    {
        try
        {
            if (context == null) return;
            if (context.getResources().getConfiguration() == null) return;
            titleGravity = GravityCompat.getAbsoluteGravity(titleGravity, ViewCompat.getLayoutDirection(this));
            this.titleGravity = titleGravity;
            if (android.view.Gravity.LEFT == (titleGravity & android.view.Gravity.LEFT))
            {
                titleAlignment = Layout.Alignment.ALIGN_NORMAL;
            }
            else if (android.view.Gravity.RIGHT == (titleGravity & android.view.Gravity.RIGHT))
            {
                titleAlignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            else
            {
                titleAlignment = Layout.Alignment.ALIGN_CENTER;
            }
        }
        catch (Exception e)
        {}
    }
    
    public void setTitleTextColor(int titleTextColor)
    {
        this.titleTextColor = titleTextColor;
    }
    
    public void setTitleWidth(int titleWidth)
    {
        // The width is in dp. updateLayout treats it as a minimum and widens it to fit the title
        // text.
        this.titleWidth = (int) (titleWidth * density);
    }
    
    public void setTitleBackgroundColor(int titleBackgroundColor)
    {
        this.titleBackgroundColor = titleBackgroundColor;
    }
    
    public void setTitleBackgroundAlpha(int titleBackgroundAlpha)
    {
        this.titleBackgroundAlpha = titleBackgroundAlpha;
    }
    
    public String getTitleText()
    {
        return titleText;
    }
    
    public void setTitleText(String titleText)
    {
        this.titleText = titleText;
    }
    
    
    /**
     * Applies to both the title and the end layouts.
     */
    public void setTextTypeface(Typeface type)
    {
        this.textTypeface = type;
    }
    
    /**
     * The gap is in dp, truncated to whole pixels.
     */
    public void setTitleSpaceWidth(int spacewidth)
    {
        this.titleSpaceWidth = (int) (spacewidth * density);
    }
    
    public void setTitleSplitLineVisibility(boolean visible)
    {
        // Widens the title area by paddingLeft + stroke. The vertical line itself is drawn only
        // when no corner is rounded.
        this.titleSplitLineVisible = visible;
    }
    
    /**
     * 设置边框,可以设置某个边是否显示
     */
    public void setBorderVisibility(boolean left, boolean top, boolean right, boolean bottom)
    {
        // The flags decide which sides get a line only when no corner is rounded. They also add
        // the stroke to the top, bottom and left insets.
        borderLeft = left;
        borderTop = top;
        borderRight = right;
        borderBottom = bottom;
        requestLayout();
    }
    
    /**
     * 设置边框颜色
     */
    public void setBorderColor(int borderColor)
    {
        // Takes effect on the next draw or measure, since nothing is invalidated here.
        this.borderColor = borderColor;
    }
    
    public int getBorderColor()
    {
        return borderColor;
    }
    
    public void setBorderAlpha(int borderAlpha)
    {
        // In rounded mode this scales the colour's own alpha. For straight border lines it
        // replaces the alpha outright.
        this.borderAlpha = borderAlpha;
    }
    
    public int getBorderAlpha()
    {
        return borderAlpha;
    }
    
    /**
     * 设置边框宽度,默认1
     */
    public void setStrokeWidth(float strokeWidth)
    {
        // The width is in dp. For example, 1.5 at density 2 gives 3 px, and getStrokeWidth returns
        // 1.5.
        this.strokeWidth = strokeWidth * density;
    }
    
    public float getStrokeWidth()
    {
        return this.strokeWidth / density;
    }
    
    @Override
    public void setTextSize(float size)
    {
        // Kept as sp for the title and end layouts. TextView's own size is updated by the super
        // call.
        textSize = size;
        super.setTextSize(size);
    }
    
    /**
     * 设置圆角半径
     */
    public void setFilletRadius(float filletRadius)
    {
        // The same radius for every corner. Any positive value makes onDraw use the rounded
        // outline path.
        this.filletLeftTop = filletRadius * density;
        this.filletTopRight = filletRadius * density;
        this.filletRightBottom = filletRadius * density;
        this.filletLeftBottom = filletRadius * density;
    }
    
    /**
     * 设置四个边角的圆角半径,若边角弧度为0则为直角
     */
    public void setFilletRadius(float filletLeftTop, float filletTopRight, float filletRightBottom, float filletLeftBottom)
    {
        this.filletLeftTop = filletLeftTop * density;
        this.filletTopRight = filletTopRight * density;
        this.filletRightBottom = filletRightBottom * density;
        this.filletLeftBottom = filletLeftBottom * density;
    }
    
    /**设置左上角圆角半径,若半径为0则为直角*/
    public void setFilletRadiusLeftTop(float filletLeftTop)
    {
        this.filletLeftTop = filletLeftTop * density;
    }
    
    /**设置右上角圆角半径,若半径为0则为直角*/
    public void setFilletRadiusTopRight(float filletTopRight)
    {
        this.filletTopRight = filletTopRight * density;
    }
    
    /**设置右下角圆角半径,若半径为0则为直角*/
    public void setFilletRadiusRightBottom(float filletRightBottom)
    {
        this.filletRightBottom = filletRightBottom * density;
    }
    
    /**设置左下角圆角半径,若半径为0则为直角*/
    public void setFilletRadiusLeftBottom(float filletLeftBottom)
    {
        this.filletLeftBottom = filletLeftBottom * density;
    }
    
    public void setBackgroundAlpha(int alpha)
    {
        // Range 0–255, multiplied into the alpha of backgroundColor.
        backgroundAlpha = alpha;
    }
    
    /**
     * 设置监听事件
     */
    public void setOnLLableViewButtonClickListener(OnLLableViewButtonClickListener onLLableViewButtonClickListener)
    {
        buttonClickListener = onLLableViewButtonClickListener;
        // Setting null leaves defaultTouchEnabled false, so end-area hit testing stays on.
        if (null != buttonClickListener)
        {
            defaultTouchEnabled = false;
        }
    }
    
    /**释放监听器和上下文引用*/
    public void OnDestroy()
    {
        // Image scaling, sp conversion and the gravity setters all depend on context, so the view
        // should not be used for drawing after this.
        buttonClickListener = null;
        context = null;
    }
    
    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        // Only recorded. updateLayout applies the real padding on the next measure, and nothing
        // here requests one.
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }
    
    @Override
    public void setBackgroundColor(int color)
    {
        // Not passed to View, so the view's own background is unchanged. onDraw paints this colour
        // itself.
        backgroundColor = color;
    }
    
    @Override
    public void setOnClickListener(android.view.View.OnClickListener l)
    {
        if (null != l)
        {
            // Any non-null listener turns on end-area hit testing. The super call also registers
            // it, which makes the view clickable.
            defaultTouchEnabled = false;
        }
        super.setOnClickListener(l);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Must run before super.onMeasure so TextView measures with the computed padding and
        // minimum height.
        updateLayout();

        // −2 is LayoutParams.WRAP_CONTENT. The stored size is the previous measurement, and
        // super.onMeasure replaces it right after.
        if (-2 == (this.getLayoutParams().width))
        {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        try
        {
            boolean left = false, top = false, right = false, bottom = false;
            if (null != canvas)
            {
                if (null != paint)
                {
                    /**title背景色*/
                    if (0 != titleBackgroundColor && 0 < titleWidth && null != rect)
                    {
                        // Half-stroke insets keep the fill inside the border line. Only the left
                        // corners are rounded: the radii array holds x,y pairs for top-left,
                        // top-right, bottom-right and bottom-left.
                        path.reset();
                        rect.set(strokeWidth / 2.0f, strokeWidth / 2.0f + getScrollY(), titleWidth - strokeWidth / 2.0f, getHeight() + getScrollY() - strokeWidth / 2.0f);
                        path.addRoundRect(rect, new float[]{filletLeftTop, filletLeftTop, 0, 0, 0, 0, filletLeftBottom, filletLeftBottom}, Path.Direction.CW);
                        paint.setStrokeWidth(strokeWidth);
                        // The alpha is set after the colour, because setColor also replaces the
                        // alpha; both alphas apply.
                        paint.setColor(titleBackgroundColor);
                        // Both alphas multiply. For example, a colour alpha of 128 with
                        // titleBackgroundAlpha 200 gives 128 × 200 / 255 = 100.
                        paint.setAlpha(Color.alpha(titleBackgroundColor) * titleBackgroundAlpha / 255);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.save();
                        canvas.translate(getScrollX(), getScrollY());
                        canvas.drawPath(path, paint);
                        canvas.restore();
                    }
                    /**end背景色*/
                    if (0 != endBackgroundColor && 0 < endWidth && null != rect)
                    {
                        path.reset();
                        // Covers the last endWidth pixels of the view, and only the right corners
                        // are rounded.
                        rect.set(getWidth() + strokeWidth / 2.0f - endWidth, strokeWidth / 2.0f + getScrollY(), getWidth() - strokeWidth / 2.0f, getHeight() + getScrollY() - strokeWidth / 2.0f);
                        path.addRoundRect(rect, new float[]{0, 0, filletTopRight, filletTopRight, filletRightBottom, filletRightBottom, 0, 0}, Path.Direction.CW);
                        paint.setStrokeWidth(strokeWidth);
                        paint.setColor(endBackgroundColor);
                        paint.setAlpha(Color.alpha(endBackgroundColor) * endBackgroundAlpha / 255);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.save();
                        canvas.translate(getScrollX(), getScrollY());
                        canvas.drawPath(path, paint);
                        canvas.restore();
                    }
                    /**全体背景色*/
                    if (0f < filletLeftTop || 0f < filletTopRight || 0f < filletRightBottom || 0f < filletLeftBottom)
                    {
                        if (null != rect)
                        {
                            // The same path is first filled with the background and then stroked
                            // as the border, so fill and outline share one shape.
                            path.reset();
                            rect.set(strokeWidth / 2.0f, getScrollY() + strokeWidth / 2.0f, getWidth() - strokeWidth / 2.0f, getHeight() + getScrollY() - strokeWidth / 2.0f);
                            path.addRoundRect(rect, new float[]{filletLeftTop, filletLeftTop, filletTopRight, filletTopRight, filletRightBottom, filletRightBottom, filletLeftBottom, filletLeftBottom}, Path.Direction.CW);
                            if (0 != backgroundColor)
                            {
                                paint.setStrokeWidth(strokeWidth);
                                paint.setColor(backgroundColor);
                                paint.setAlpha(Color.alpha(backgroundColor) * backgroundAlpha / 255);
                                paint.setStyle(Paint.Style.FILL);
                                canvas.save();
                                canvas.translate(getScrollX(), getScrollY());
                                canvas.drawPath(path, paint);
                                canvas.restore();
                            }
                            if (0 != borderColor)
                            {
                                paint.setStrokeWidth(strokeWidth);
                                paint.setColor(borderColor);
                                paint.setAlpha(Color.alpha(borderColor) * borderAlpha / 255);
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.save();
                                canvas.translate(getScrollX(), getScrollY());
                                canvas.drawPath(path, paint);
                                canvas.restore();
                                // The rounded outline strokes every side, so all content below is
                                // inset by the stroke on all four sides.
                                left = top = right = bottom = true;
                            }
                        }
                    }
                    else
                    {
                        if(0 != backgroundColor)
                        {
                            // Straight-corner mode: fills the whole view when a background colour
                            // is set. The border lines below are drawn one side at a time.
                            path.reset();
                            rect.set(strokeWidth / 2.0f, getScrollY() + strokeWidth / 2.0f, getWidth() - strokeWidth / 2.0f, getHeight() + getScrollY() - strokeWidth / 2.0f);
                            path.addRect(rect, Path.Direction.CW);
                            paint.setStrokeWidth(strokeWidth);
                            paint.setColor(backgroundColor);
                            paint.setAlpha(Color.alpha(backgroundColor) * backgroundAlpha / 255);
                            paint.setStyle(Paint.Style.FILL);
                            canvas.save();
                            canvas.translate(getScrollX(), getScrollY());
                            canvas.drawPath(path, paint);
                            canvas.restore();
                        }
                        
                        paint.setStrokeWidth(strokeWidth);
                        paint.setColor(borderColor);
                        // The alpha is replaced rather than multiplied, unlike the fills and the
                        // rounded outline.
                        paint.setAlpha(borderAlpha);
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.save();
                        canvas.translate(getScrollX(), getScrollY());
                        
                        if (titleSplitLineVisible && 0 < titleWidth)
                        {
                            // Drawn half a stroke inside titleWidth so the line stays within the
                            // title area.
                            canvas.drawLine(titleWidth - strokeWidth / 2.0f, getScrollY(), titleWidth - strokeWidth / 2.0f, getHeight() + getScrollY(), paint);
                        }
                        
                        if (borderLeft)
                        {
                            // Every side line sits half a stroke inside its edge so the full
                            // stroke width stays visible.
                            canvas.drawLine(strokeWidth / 2.0f, getScrollY(), strokeWidth / 2.0f, getHeight() + getScrollY(), paint);
                            left = true;
                        }
                        
                        if (borderTop)
                        {
                            // The top and bottom lines run the full width and overlap the side
                            // lines at the corners.
                            canvas.drawLine(0, strokeWidth / 2.0f + getScrollY(), getWidth(), strokeWidth / 2.0f + getScrollY(), paint);
                            top = true;
                        }
                        
                        if (borderRight)
                        {
                            canvas.drawLine(getWidth() - strokeWidth / 2.0f, getScrollY(), getWidth() - strokeWidth / 2.0f, getHeight() + getScrollY(), paint);
                            right = true;
                        }
                        
                        if (borderBottom)
                        {
                            canvas.drawLine(0, getHeight() + getScrollY() - strokeWidth / 2.0f, getWidth(), getHeight() + getScrollY() - strokeWidth / 2.0f, paint);
                            bottom = true;
                        }
                        
                        canvas.restore();
                    }
                }
                
                /**画icon*/
                if (android.view.View.VISIBLE == titleImageVisibility)
                {
                    // Rescaled on every draw. When scaling fails the result is null and no icon is
                    // drawn.
                    Drawable drawable = scaleDrawableIfPositive(titleImage, titleImageWidth, titleImageHeight);
                    if (null != drawable)
                    {
                        canvas.save();
                        
                        float imgY;
                        // Bounds start at the origin, and the position comes from the canvas
                        // translation below.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        if (android.view.Gravity.TOP == (titleGravity & android.view.Gravity.TOP))
                        {
                            imgY = paddingTop + (top ? strokeWidth : 0);
                        }
                        else if (android.view.Gravity.BOTTOM == (titleGravity & android.view.Gravity.BOTTOM))
                        {
                            imgY = getHeight() - drawable.getIntrinsicHeight() - paddingBottom - (bottom ? strokeWidth : 0);
                        }
                        else
                        {
                            // Centres the image between the top and bottom insets. For example,
                            // height 100, paddings 8 and 8, strokes 2 on both sides and a 24 px
                            // image: (100 − 8 − 2 − 8 − 2) / 2 − 12 + 8 + 2 = 38, so the image
                            // spans 38 to 62.
                            imgY = (getHeight() - paddingTop - (top ? strokeWidth : 0) - paddingBottom - (bottom ? strokeWidth : 0)) / 2 - drawable.getIntrinsicHeight() / 2 + paddingTop + (top ? strokeWidth : 0);
                        }
                        // When a short view would push the image above the top, it is pinned to
                        // the top inset.
                        if (0 >= imgY)
                        {
                            imgY = paddingTop + (top ? strokeWidth : 0);
                        }
                        
                        float imgX;
                        if (android.view.Gravity.LEFT == (titleGravity & android.view.Gravity.LEFT)
                                || android.view.Gravity.START == (titleGravity & android.view.Gravity.START))
                        {
                            imgX = paddingLeft + (left ? strokeWidth : 0);
                        }
                        else if (android.view.Gravity.RIGHT == (titleGravity & android.view.Gravity.RIGHT)
                                || android.view.Gravity.END == (titleGravity & android.view.Gravity.END))
                        {
                            imgX = titleWidth - drawable.getIntrinsicWidth();
                        }
                        else
                        {
                            // Centres inside titleWidth using integer halves and shifts right by
                            // paddingLeft. For example, titleWidth 40, image 24 and paddingLeft 10
                            // give 20 − 12 + 10 = 18.
                            imgX = titleWidth / 2 - drawable.getIntrinsicWidth() / 2 + paddingLeft;
                        }
                        if (0 >= imgX)
                        {
                            imgX = paddingLeft + (left ? strokeWidth : 0);
                        }
                        // Adding the scroll offsets keeps the icon fixed while TextView's content
                        // scrolls.
                        canvas.translate(imgX + getScrollX(), imgY + getScrollY());
                        drawable.draw(canvas);
                        canvas.restore();
                    }
                }
                else
                {
                    if (null != titleLayout && null != canvas)
                    {
                        canvas.save();

                        // Only the vertical placement depends on gravity. Horizontal placement
                        // inside the layout comes from titleAlignment, and NO_GRAVITY is treated
                        // like TOP.
                        if (titleGravity == Gravity.NO_GRAVITY)
                        {
                            canvas.translate(paddingLeft + (left ? strokeWidth : 0) + getScrollX(), paddingTop + getScrollY() + (top ? strokeWidth : 0));
                        }
                        else
                        {
                            if ((titleGravity & Gravity.TOP) == Gravity.TOP)
                            {
                                canvas.translate(paddingLeft + (left ? strokeWidth : 0) + getScrollX(), paddingTop + getScrollY() + (top ? strokeWidth : 0));
                            }
                            else if ((titleGravity & Gravity.BOTTOM) == Gravity.BOTTOM)
                            {
                                canvas.translate(paddingLeft + (left ? strokeWidth : 0) + getScrollX(), getHeight() + getScrollY() - titleLayout.getHeight() - paddingBottom - (bottom ? strokeWidth : 0f));
                            }
                            else
                            {
                                // Same centring formula as the title image, using the layout's
                                // height in place of the image's.
                                canvas.translate(paddingLeft + (left ? strokeWidth : 0) + getScrollX(), (getHeight() - paddingTop - (top ? strokeWidth : 0) - paddingBottom - (bottom ? strokeWidth : 0)) / 2 - titleLayout.getHeight() / 2 + paddingTop + getScrollY() + (top ? strokeWidth : 0));
                            }
                        }
                        titleLayout.draw(canvas);
                        canvas.restore();
                    }
                }
                
                if (android.view.View.VISIBLE == endImageVisibility)
                {
                    Drawable drawable = scaleDrawableIfPositive(endImage, endImageWidth, endImageHeight);
                    if (null != drawable)
                    {
                        canvas.save();
                        
                        float imgY;
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        if (android.view.Gravity.TOP == (endGravity & android.view.Gravity.TOP))
                        {
                            imgY = paddingTop+ (top ? strokeWidth : 0);
                        }
                        else if (android.view.Gravity.BOTTOM == (endGravity & android.view.Gravity.BOTTOM))
                        {
                            imgY = getHeight() - paddingBottom - (bottom ? strokeWidth : 0) - drawable.getIntrinsicHeight();
                        }
                        else
                        {
                            imgY = (getHeight() - paddingTop - (top ? strokeWidth : 0) - paddingBottom - (bottom ? strokeWidth : 0)) / 2 - drawable.getIntrinsicHeight() / 2 + paddingTop + (top ? strokeWidth : 0);
                        }
                        
                        if (0 >= imgY)
                        {
                            imgY = paddingTop + (top ? strokeWidth : 0);
                        }
                        
                        float imgX;
                        if (android.view.Gravity.LEFT == (endGravity & android.view.Gravity.LEFT)
                                || android.view.Gravity.START == (endGravity & android.view.Gravity.START))
                        {
                            // For a left-gravity end image, the left edge of the end area is used,
                            // with no padding.
                            imgX = getWidth() - endWidth;
                        }
                        else if (android.view.Gravity.RIGHT == (endGravity & android.view.Gravity.RIGHT)
                                || android.view.Gravity.END == (endGravity & android.view.Gravity.END))
                        {
                            imgX = getWidth() - paddingRight - (right ? strokeWidth : 0) - drawable.getIntrinsicWidth();
                        }
                        else
                        {
                            // Centres inside the end area. For example, width 300, endWidth 60 and
                            // a 24 px image give 240 + 30 − 12 = 258.
                            imgX = (getWidth() - endWidth) + (endWidth / 2 - drawable.getIntrinsicWidth() / 2);
                        }
                        
                        // A non-positive x falls back to the left edge of the end area.
                        if (0 >= imgX)
                        {
                            imgX = getWidth() - endWidth;
                        }
                        canvas.translate(imgX + getScrollX(), imgY + getScrollY());
                        drawable.draw(canvas);
                        canvas.restore();
                    }
                }
                else
                {
                    if (null != endLayout && null != canvas)
                    {
                        canvas.save();
                        
                        if (endGravity == Gravity.NO_GRAVITY)
                        {
                            // End text always starts at the left edge of the end area. Its
                            // horizontal position inside that width comes from endAlignment.
                            canvas.translate(getWidth() - endWidth + getScrollX(), paddingTop + getScrollY() + (top ? strokeWidth : 0f));
                        }
                        else
                        {
                            if ((endGravity & Gravity.TOP) == Gravity.TOP)
                            {
                                canvas.translate(getWidth() - endWidth + getScrollX(), paddingTop + getScrollY() + (top ? strokeWidth : 0f));
                            }
                            else if ((endGravity & Gravity.BOTTOM) == Gravity.BOTTOM)
                            {
                                canvas.translate(getWidth() - endWidth + getScrollX(), getHeight() + getScrollY() - endLayout.getHeight() - paddingBottom - (bottom ? strokeWidth : 0f));
                            }
                            else
                            {
                                canvas.translate(getWidth() - endWidth + getScrollX(), (getHeight() - paddingTop - (top ? strokeWidth : 0) - paddingBottom - (bottom ? strokeWidth : 0)) / 2 - endLayout.getHeight() / 2 + paddingTop + getScrollY() + (top ? strokeWidth : 0f));
                            }
                        }
                        endLayout.draw(canvas);
                        canvas.restore();
                    }
                }
            }
            // Runs last so TextView's text is drawn on top of the custom backgrounds and borders.
            super.onDraw(canvas);
        }
        catch (Exception e)
        {}
        finally
        {}
    }
    
    /**
     * With default touch enabled, TextView's result is returned. Otherwise every event is
     * consumed: touches inside the end area fire the button listener on ACTION_UP and may clear
     * the text. Exceptions are swallowed and also end in true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            super.onTouchEvent(event);
            if (null != event)
            {
                if (defaultTouchEnabled)
                {
                    return super.onTouchEvent(event);
                }
                
                // The end area is hit only when end text or an end image is visible and endWidth
                // is positive, with x strictly between getWidth() − endWidth and getWidth(). For
                // example, width 300 and endWidth 60 give 240 < x < 300.
                boolean isInTarget = (android.view.View.VISIBLE == endImageVisibility || android.view.View.VISIBLE == endTextVisibility) && 0 < endWidth && event.getX() > getWidth() - endWidth && event.getX() < getWidth();
                if (isInTarget)
                {
                    // Clickable is switched on each event, so it follows the position of the
                    // latest touch: off inside the end area, on elsewhere.
                    setClickable(false);
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        if (null != buttonClickListener) buttonClickListener.onLLableViewButtonClick(this);
                        // Clears TextView's own text, not endText or titleText.
                        if(endImageCleanValue)
                            setText("");
                    }
                }
                else
                {
                    setClickable(true);
                }
            }
        }
        catch (Exception e)
        {}
        finally
        {}
        return true;
    }
    
}
