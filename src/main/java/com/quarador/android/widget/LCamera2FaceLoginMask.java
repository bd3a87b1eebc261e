/*
 * Draws a face-login overlay for a camera preview: a gradient or bitmap background with a
 * transparent circular hole, a ring around the hole, a title above it and a tip line inside it.
 * The camera side sets the sizes and lens facing, then passes detected faces to setFaces. setFaces
 * maps the first face into view pixels and, once it fits the circle, sets _status to 1 and asks
 * the listener to take a picture. getBitmap then crops the circle from the captured frame using
 * the same size ratios and shrinks the result.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.Face;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class LCamera2FaceLoginMask extends View implements LCamera2IMask
{
    /**
     * Shared paint for the dim layer, the background and the ring; onDraw resets it between those
     * uses so color, alpha and shader do not carry over.
     */
    private Paint       _paint       = null;
    /**
     * Shared by the title and the tips, so its text size is set again before every measure and
     * draw.
     */
    private TextPaint   _textpaint   = null;
    /**
     * Face box in view pixels, set by setFaces; it is left at all zeros when no face qualifies or
     * the face lies outside the circle.
     */
    private RectF       _rectf       = null;
    private RectF       _backgroundrectf = null;
    private Rect        _backgroundrect = null;
    private Path        _path        = null;
    /**
     * Background gradient, built in onDraw while null and reused afterwards, so later color
     * changes apply only after it is cleared.
     */
    private Shader      _shader      = null;
    private Size        _previewsize = null;
    private Size        _camerasize  = null;
    private int         _lensfacing  = 0;
    private int         _rotate      = 0;
    private float       _density     = 1.0f;
    private float       _roundstrokewidth = 0.0f;
    private float       _facestrokewidth = 0.0f;
    /**
     * Y of the circle's top edge; the circle's center sits at _top + _radius, and the title is
     * centered on _top / 2.
     */
    private float       _top = 0.0f;
    private float       _radius = 0.0f;
    private int         _color0 = 0;
    private int         _color1 = 0;
    private int         _roundcolor = 0;
    private int         _facestrokecolor = 0;
    private float       _tipssize = 0.0f;
    private float       _titlesize = 0.0f;
    private float       _titlebaseline = 0.0f;
    private float       _tipsbaseline = 0.0f;
    private int         _tipscolor = 0;
    private int         _titlecolor = 0;
    private String      _tips = "没有检测到人脸";
    private String      _title = "人脸识别登录";
    private Bitmap      _backicon = null;
    /**
     * 0 while waiting for a face and 1 once a picture has been requested; nothing in this class
     * sets it back to 0, so setFaces ignores every call after that.
     */
    private int         _status = 0;
    private float       _downspace = 0.0f;
    private LCamera2InnerListener _listener = null;
    //-----------------------------------------------------------------------------------------------------------
    public LCamera2FaceLoginMask(Context context)
    {
        super(context);
        init();
    }
    //-----------------------------------------------------------------------------------------------------------
    private void init()
    {
        try
        {
            // All sizes scale with density: at density 3 the radius is 360 px, the circle's top is
            // 390 px down and the ring is 12 px wide.
            _density = FrameworkManager.getInstance().getDensity();
            _roundstrokewidth = 4.0f * _density;
            _facestrokewidth  = 0.8f * _density;
            _radius = 120.0f * _density;
            _top = 130.0f * _density;
            _downspace = 4.0f * _density;
            _color0 = Color.parseColor("#40a8fe");
            _color1 = Color.parseColor("#6ea9ff");
            _roundcolor = Color.WHITE;
            _facestrokecolor = Color.parseColor("#2296E7");
            _tipscolor  = Color.WHITE;
            _titlecolor = Color.WHITE;
            _tipssize   = UIManager.getInstance().FontSize18 * _density;
            _titlesize  = UIManager.getInstance().FontSize20 * _density;

            _paint = new Paint();
            if(_paint != null){_paint.setAntiAlias(true);_paint.setDither(true);}

            _textpaint = new TextPaint();
            if(_textpaint != null){_textpaint.setAntiAlias(true);}

            _rectf = new RectF();
            _backgroundrectf = new RectF();
            _backgroundrect = new Rect();
            _path = new Path();
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }
    //-----------------------------------------------------------------------------------------------------------
    public void setTitleColor(int color)
    {
        _titlecolor = color;
    }
    //-----------------------------------------------------------------------------------------------------------
    public void setBackground(Bitmap bitmap)
    {
        // A null bitmap keeps the current background; the source rect spans the whole bitmap, so
        // onDraw stretches it over the view on the next draw.
        if(null != bitmap)
        {
            _backicon = bitmap;
            if(null != _backgroundrect){_backgroundrect.set(0,0,bitmap.getWidth(),bitmap.getHeight());}
        }
    }
    //-----------------------------------------------------------------------------------------------------------
    public void setBackgroundShader(Shader shader)
    {
        // Replaces the cached gradient; passing null makes onDraw build a new one from the two
        // colors.
        _shader = shader;
    }
    //-----------------------------------------------------------------------------------------------------------
    public void setBackgroundColor(int color1,int color2)
    {
        // These colors are read only when onDraw builds the gradient, which happens only while
        // _shader is null.
        _color0 = color1;
        _color1 = color2;
    }
    //-----------------------------------------------------------------------------------------------------------
    public void setStrokWidth(float width)
    {
        _roundstrokewidth = width;
    }
    //-----------------------------------------------------------------------------------------------------------
    public void setTitle(String title)
    {
        _title = title;
        postInvalidate();
    }
    //-----------------------------------------------------------------------------------------------------------
    public void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,int viewWidth, int viewHeight)
    {
        // Maps the -1000..1000 square onto the view by mirroring, rotating, scaling and shifting;
        // with viewWidth 1080 and no mirror or rotation, x = 1000 gives 1000 * 1080 / 2000 + 540 =
        // 1080.
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setFaces(Face[] faces)
    {
        try
        {
            // Once a picture has been requested, further face updates are dropped, so only one
            // capture is triggered.
            if(1 == _status)return;
            _tips = "未检测到人脸";
            // Each call starts from the no-face state, so a stale box or tip never survives a
            // frame without a fitting face.
            _rectf.set(0,0,0,0);
            if(null != faces && 0 < faces.length)
            {
                int face_retection_mWidth = 0, face_retection_mHeight = 0;
                float fx = 1.0f,fy = 1.0f;
                if (null != _camerasize)
                {
                    // Taking the smaller side as width and the larger as height puts the camera
                    // size in portrait order, so 1920x1080 becomes 1080 wide and 1920 high.
                    face_retection_mWidth  = Math.min(_camerasize.getWidth(), _camerasize.getHeight());
                    face_retection_mHeight = Math.max(_camerasize.getWidth(), _camerasize.getHeight());
                }
                if (null != _previewsize)
                {
                    // These are the camera-to-preview pixel ratios per axis; a 1080x1920 camera
                    // and a 540x960 preview give fx = fy = 2, which halves the face bounds below.
                    fx = face_retection_mWidth * 1.0f / _previewsize.getWidth();
                    fy = face_retection_mHeight * 1.0f / _previewsize.getHeight();
                }

                // Only the first face is used, and only when its score exceeds 50.
                if (faces[0].getScore() > 50)
                {
                    int left = (int) ((faces[0].getBounds().left) / fx);
                    int top = (int) ((faces[0].getBounds().top) / fy);
                    int right = (int) ((faces[0].getBounds().right) / fx);
                    int bottom = (int) ((faces[0].getBounds().bottom) / fy);

                    if(CameraCharacteristics.LENS_FACING_FRONT == _lensfacing)
                    {
                        // Front lens: axes are swapped and both are flipped against the preview
                        // size; with a 1080x1920 preview, bounds 100,200,300,500 become
                        // 580,1620,880,1820.
                        _rectf.set(_previewsize.getWidth() - bottom,_previewsize.getHeight() - right,_previewsize.getWidth() - top,_previewsize.getHeight() - left);
                    }
                    else if(CameraCharacteristics.LENS_FACING_BACK == _lensfacing)
                    {
                        // Back lens: axes are swapped and only x is flipped, so the same bounds
                        // become 580,100,880,300; any other lens facing leaves the box at zero.
                        _rectf.set(_previewsize.getWidth() - bottom,left,_previewsize.getWidth() - top,right);
                    }

                    // The face must lie inside the circle before a picture is taken
                    if(_rectf.left > getWidth() / 2 - _radius && _rectf.top > _top + _downspace &&
                       _rectf.right < getWidth() / 2 + _radius && _rectf.bottom < _top + _radius * 2 + _downspace)
                    {
                        // Reached when the box lies inside the square around the circle, shifted
                        // down by _downspace, so a box in a corner of that square also qualifies.
                        _status = 1;
                        _tips = "验证中";
                        if(null != _listener)_listener.onTakePicture(this);
                    }
                    else _rectf.set(0,0,0,0);
                }
            }
            // postInvalidate can be called from any thread, so the tip and box redraw however this
            // method is reached.
            postInvalidate();
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public Bitmap getBitmap(Bitmap bitmap)
    {
        try
        {
            if(null != bitmap)
            {
                int face_retection_mWidth = 0, face_retection_mHeight = 0;
                float fx = 1.0f,fy = 1.0f;
                if (null != _camerasize)
                {
                    // These are the same camera-to-preview ratios as in setFaces, so the crop
                    // matches the region checked there.
                    face_retection_mWidth  = Math.min(_camerasize.getWidth(), _camerasize.getHeight());
                    face_retection_mHeight = Math.max(_camerasize.getWidth(), _camerasize.getHeight());
                }
                if (null != _previewsize)
                {
                    fx = face_retection_mWidth * 1.0f / _previewsize.getWidth();
                    fy = face_retection_mHeight * 1.0f / _previewsize.getHeight();
                }
                // The output is a square the circle's width in camera pixels: a radius of 360 and
                // fx of 2 give a 1440x1440 bitmap.
                float size = _radius * 2.0f * fx;
                int width = (int)size;
                int height = (int)size;
                Bitmap newbitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
                if(null != newbitmap)
                {
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    Canvas canvas = new Canvas(newbitmap);
                    // The source region is centered on the frame's horizontal middle and starts
                    // _top * fy down, which is where the circle sits in the preview, scaled to
                    // frame pixels.
                    Rect rect = new Rect((int)(bitmap.getWidth() / 2 - _radius * fx),(int)(_top * fy),
                            (int)(bitmap.getWidth() / 2 + _radius * fx),(int)(_top * fy + _radius * 2.0f * fy));
                    RectF rectF = new RectF(0,0,size,size);
                    Path path = new Path();
                    path.addCircle(size / 2.0f,size / 2.0f,size / 2.0f, Path.Direction.CCW);
                    // Clipping to the inscribed circle leaves the corners of the new ARGB_8888
                    // bitmap transparent.
                    canvas.clipPath(path, Region.Op.INTERSECT);
                    canvas.drawBitmap(bitmap,rect,rectF,paint);
                    return getZoomImage(newbitmap,512.0);
                }
                else
                {
                    // The input frame is recycled only on this branch; after a successful crop it
                    // is left to the caller.
                    bitmap.recycle();
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
        return null;
    }
    //-----------------------------------------------------------------------------------------------------------
    private void toFile(Bitmap bitmap)
    {
        // Writes a PNG with a random UUID name, dashes removed, into a Camera folder under the app
        // directory on external storage, creating folders as needed; failures are ignored.
        if(null != bitmap)
        {
            try
            {
                File root = new File(Environment.getExternalStorageDirectory().getPath(),FrameworkManager.getInstance().getAppdir());
                File dir = new File(root,"Camera" + File.separator);
                if(!dir.exists()){dir.mkdirs();}
                String fileName = UUID.randomUUID().toString().replace("-","") + ".png";
                File file = new File(dir,fileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG,100, bos);
                bos.flush();
                bos.close();
            }
            catch (Exception e)
            {

            }
            finally
            {

            }
        }
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
            if(null != _textpaint)
            {
                _textpaint.setTextSize(_tipssize);
                Paint.FontMetrics metrics = _textpaint.getFontMetrics();
                if(null != metrics)
                {
                    // This is the offset from a line's vertical center to its baseline, so drawing
                    // at center + offset centers the text; top -40 and bottom 10 give 25 - 10 =
                    // 15.
                    _tipsbaseline  = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
                }
                _textpaint.setTextSize(_titlesize);
                metrics = _textpaint.getFontMetrics();
                if(null != metrics)
                {
                    _titlebaseline = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    protected void onDraw(Canvas canvas)
    {
        if(null != canvas)
        {
            try
            {
                if (null != _paint)
                {
                    // Semi-transparent black from the top down to halfway into the circle; the
                    // background drawn next paints over it outside the circle, while inside the
                    // circle, where the tips sit, it is left as is.
                    _paint.setColor(Color.BLACK);
                    _paint.setStyle(Paint.Style.FILL);
                    _paint.setAlpha(120);
                    canvas.drawRect(0, 0, getWidth(), _top + _radius / 2, _paint);

                    // The canvas is saved before clipping so that restore removes the hole and the
                    // ring can be drawn across its edge.
                    canvas.save();
                    if (null != _path)
                    {
                        _path.reset();
                        _path.addCircle(getWidth() / 2, _top + _radius, _radius, Path.Direction.CCW);
                        // Subtracting the circle from the canvas clip excludes it, so the background
                        // paints only outside it and the camera preview shows through.
                        canvas.clipPath(_path, Region.Op.DIFFERENCE);
                    }

                    // A background bitmap takes precedence over the gradient and is stretched over
                    // the whole view without keeping its aspect ratio.
                    if (null != _backicon && null != _backgroundrect)
                    {
                        if (null != _backgroundrectf) _backgroundrectf.set(0,0,getWidth(),getHeight());
                        _paint.reset();
                        canvas.drawBitmap(_backicon,_backgroundrect,_backgroundrectf,_paint);
                    }
                    else
                    {
                        _paint.reset();
                        // The gradient runs corner to corner at the view size of the draw that
                        // builds it; later size changes reuse that shader.
                        if (null == _shader)
                            _shader = new LinearGradient(0, 0, getWidth(), getHeight(), new int[]{_color0, _color1}, null, Shader.TileMode.CLAMP);
                        if (null != _shader) _paint.setShader(_shader);
                        canvas.drawRect(0, 0, getWidth(), getHeight(), _paint);
                    }

                    canvas.restore();

                    _paint.reset();
                    _paint.setColor(_roundcolor);
                    _paint.setAlpha(155);
                    _paint.setStyle(Paint.Style.STROKE);
                    _paint.setStrokeWidth(_roundstrokewidth);
                    // Growing the radius by half the stroke puts the stroke's inner edge on the
                    // hole's rim, so no background shows between them.
                    canvas.drawCircle(getWidth() / 2, _top + _radius, _radius + _roundstrokewidth / 2, _paint);
                }
                if(!TextUtils.isEmpty(_title) && null != _textpaint)
                {
                    _textpaint.setTextSize(_titlesize);
                    _textpaint.setColor(_titlecolor);
                    // The title is centered horizontally and vertically on _top / 2, the middle of
                    // the band above the circle.
                    canvas.drawText(_title, getWidth() / 2 - _textpaint.measureText(_title) / 2, _top / 2 + _titlebaseline, _textpaint);
                }
                if(!TextUtils.isEmpty(_tips) && null != _textpaint)
                {
                    _textpaint.setTextSize(_tipssize);
                    _textpaint.setColor(_tipscolor);
                    // The tips are centered on the line a quarter radius below the circle's top.
                    canvas.drawText(_tips, getWidth() / 2 - _textpaint.measureText(_tips) / 2, _top + _radius / 4 + _tipsbaseline, _textpaint);
                }
            }
            catch (Exception e)
            {

            }
            finally
            {

            }
        }
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consuming every touch keeps taps from reaching views beneath the mask.
        return true;
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setPreViewSize(Size size)
    {
        // setFaces and getBitmap read this for scaling and flipping; it must be set before faces
        // arrive, or the mapping fails and that call ends without a redraw.
        _previewsize = size;
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setRotate(int rotate)
    {
        _rotate = rotate;
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setCameraSize(Size size)
    {
        _camerasize = size;
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setListener(LCamera2InnerListener listener)
    {
        _listener = listener;
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setLensFacing(int facing)
    {
        _lensfacing = facing;
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void showTips(String tips)
    {
        // The text stays until a later setFaces call, made while still waiting for a face, resets
        // it.
        _tips = tips;
        postInvalidate();
    }
    //-----------------------------------------------------------------------------------------------------------
    private Bitmap getZoomImage(Bitmap image,double maxImageSize)
    {
        try
        {
            // A non-positive limit or a missing or recycled bitmap returns the input unchanged.
            if( 0.0 >= maxImageSize||null == image || image.isRecycled())return image;
            // The estimate is the byte count divided by density and by 1024: 720x720 ARGB_8888 is
            // 2,073,600 bytes, which gives 675 at density 3.
            double imagesize = image.getByteCount() / _density / 1024.0f;
            if(0.0 >= imagesize)return image;
            // Shrink step by step until the size estimate falls under the limit
            while (imagesize > maxImageSize)
            {
                double radio = imagesize / maxImageSize;
                // Stopping below a ratio of 1.1 accepts results up to 10 percent over the limit.
                if(1.1 > radio)break;
                double w = image.getWidth();
                // Dividing each side by the square root of the ratio divides the estimate by the
                // ratio: 675 / 512 has a root of about 1.148, which turns 720 px sides into about
                // 627 and the estimate into about 512.
                double scale_x = Math.sqrt(radio);
                w = w / scale_x;

                double h = image.getHeight();
                double scale_y = Math.sqrt(radio);
                h = h / scale_y;

                image = getZoomImage(image,w,h);
                imagesize = image.getByteCount() / _density / 1024.0f;
            }
            return image;
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
        return image;
    }
    //-----------------------------------------------------------------------------------------------------------
    private  Bitmap getZoomImage(Bitmap orgImage, double newWidth, double newHeight)
    {
        try
        {
            if (null == orgImage || orgImage.isRecycled() || 0.0 >= newWidth || 0.0 >= newHeight) return orgImage;
            float width = orgImage.getWidth();
            float height = orgImage.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) newWidth / width, (float) newHeight / height);
            return Bitmap.createBitmap(orgImage, 0, 0, (int) width, (int) height, matrix, true);
        }
        catch (Exception e)
        {

        }
        finally
        {

        }
        return orgImage;
    }
    //-----------------------------------------------------------------------------------------------------------
}
