/*
 * Draws an avatar: a bitmap if one is set, otherwise the first character of each name inside a
 * filled circle. With one name, a single circle fills the view's width. With two or more names,
 * four circles sit in a 2×2 grid with a 2dp gap. Every image and background setter turns its input
 * into the stored bitmap, which then takes priority over names, while setNameArray clears the
 * bitmap so names show. Each setter calls invalidate so onDraw repaints.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarador.android.util.Util;

public class HeadImageView extends ImageView
{
    private String[] nameArray ;
    private int backColor = Color.parseColor("#47a9f3");
    private int textColor = Color.parseColor("#FFFFFF");
    /**
     * When non-null, this bitmap is drawn instead of any names.
     */
    private Bitmap bitmap ;
    private Paint paint ;
    public HeadImageView(Context context) {
        this(context , null);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        this(context , attrs , 0);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //优先显示图片
        if (bitmap != null){
            // The bitmap is drawn at the top-left at its own pixel size, not scaled to the view.
            canvas.drawBitmap(bitmap , 0 , 0 , paint);
        }else if(nameArray != null && nameArray.length == 1){
            // A single name gets a circle centered in the view with a radius of half the width and
            // 20dp text.
            drawCircle(getWidth() / 2
                    , getHeight() / 2
                    , getWidth() / 2 , textColor
                    , backColor , nameArray[0] , 20 , paint , canvas);
        }else if(nameArray != null && nameArray.length > 1){
            // Worked example: width 100 px with a 2dp gap at density 2 (4 px) gives c_r =
            // (100-4)/4 = 24, so the circle centers are at 24 and 24*3+4 = 76, spanning 0–48 and
            // 52–100.
            int c_h_w = Util.dip2px(getContext() , 2) ;
            int c_r = (getWidth() - c_h_w) / 4 ;
            int c_t = (getHeight() - c_h_w) / 4 ;
            String n1 = null,n2=null,n3=null,n4 = null;
            if (nameArray != null && nameArray.length >= 1){
                n1 = nameArray[0];
            }
            drawCircle(c_r
                    , c_t
                    , c_r , textColor
                    , backColor , n1 , 10 , paint , canvas);

            if (nameArray != null && nameArray.length >= 2){
                n2 = nameArray[1];
            }
            drawCircle(c_r * 3 + c_h_w
                    , c_t
                    , c_r , textColor
                    , backColor , n2 , 10 , paint , canvas);

            if (nameArray != null && nameArray.length >= 3){
                n3 = nameArray[2];
            }
            // With only two or three names, the remaining slots get a null name and draw as blank
            // circles; names after the fourth are never drawn.
            drawCircle(c_r
                    , c_t * 3 + c_h_w
                    , c_r , textColor
                    , backColor , n3 , 10 , paint , canvas);

            if (nameArray != null && nameArray.length >= 4){
                n4 = nameArray[3];
            }
            drawCircle(c_r * 3 + c_h_w
                    , c_t * 3 + c_h_w
                    , c_r , textColor
                    , backColor , n4 , 10 , paint , canvas);
        }


    }

    private void drawCircle(int x , int y,int r,int textColor,int backColor,String text,int textsize,Paint paint,Canvas canvas){
        paint.setColor(backColor);
        canvas.drawCircle(x
                , y
                , r
                , paint);
        paint.setColor(textColor);
        // The text size is given in dp and converted to pixels for this paint.
        paint.setTextSize(Util.dip2px(getContext(),textsize));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative and fm.bottom positive, so subtracting half of each centers the
        // glyphs on y, e.g. top -20 and bottom 5 put the baseline 7.5 px below y, truncated to 7.
        int y1 = (int) (y - fm.top/2 - fm.bottom/2);
        String name = "";
        // Only the first character is drawn; a null or empty name draws nothing inside the circle.
        if (text != null && text.length() >= 1){
            name = text.substring(0 , 1);
        }
        canvas.drawText(name, x, y1, paint);
    }

    public void setNameArray(String[] names){
        this.nameArray = names ;
        bitmap = null ;
        invalidate();
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();

    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Unlike the platform method, this does not set a background; it decodes the resource into
        // the avatar bitmap, the same as setImageResource.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        this.bitmap = bitmap ;
        invalidate();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        Bitmap bitmap = drawableToBitmap(background);
        this.bitmap = bitmap ;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm ;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Bitmap bitmap = drawableToBitmap(drawable);
        this.bitmap = bitmap ;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
        this.bitmap = bitmap ;
        invalidate();
    }

    /**
     * Returns null for null input; the bitmap uses the intrinsic size, or a single pixel in a
     * dimension the drawable does not define.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null ;
        }
        // Non-opaque drawables get ARGB_8888 to keep their alpha, and opaque ones use the smaller
        // RGB_565 format.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap =  Bitmap.createBitmap(width, height,config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap ;
    }
}
