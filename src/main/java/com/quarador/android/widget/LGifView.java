/*
 * Plays a Movie decoded from a raw resource, scaled by the screen density and a caller-set factor.
 * onDraw chooses a mode: without a movie it falls back to ImageView drawing. In auto-play it loops
 * forever by invalidating after each frame. After a click it plays one pass. Otherwise it shows
 * the first frame with an optional start button on top. onMeasure sizes the view to the movie's
 * pixels times the density.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.quarador.android.FrameworkManager;

import java.io.InputStream;

public class LGifView extends ImageView implements View.OnClickListener
{

    private Context _context = null;
    
    private float _density = 1f;

    private Movie _movie = null;
    private Bitmap _startButton = null;
    private long _movieStart = 0;
    private boolean _isPlaying = false;
    /**
     * Auto-play is on by default, which makes onDraw take the looping branch ahead of the
     * click-driven one.
     */
    private boolean _isAutoPlay = true;
    private float _scal = 1.0f;

    public LGifView(Context context)
    {
        super(context);
        _context = context;
        init();
    }

    private void init()
    {
        try
        {
            _density = FrameworkManager.getInstance().getDensity();
            // The software layer is used because Movie drawing is not supported on
            // hardware-accelerated canvases.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }
        catch (Exception e)
        {

        }
        finally
        {

        }
    }

    /**
     * Returns true once a full pass has elapsed and resets the start, so the next call starts a
     * new pass. Frame time is elapsed time modulo duration: with a start at 1000, now 3500 and a
     * duration of 1000, it draws frame 500. A duration of 0 is treated as 1000 ms.
     */
    private boolean playMovie(Canvas canvas)
    {
        long now = SystemClock.uptimeMillis();
        if (_movieStart == 0)
        {
            _movieStart = now;
        }
        int dur = _movie.duration();
        if (dur == 0)
        {
            dur = 1000;
        }
        int relTime = (int) ((now - _movieStart) % dur);
        _movie.setTime(relTime);
        // Scaling happens before the offset is computed, so x and y are in scaled canvas units.
        // Example: width 100 at scale 0.5 gives x = 50; scales above 1 give a negative value,
        // which is clamped to 0.
        canvas.scale(_density * _scal, _density * _scal);
        int x = (int) ((_movie.width() / _scal - _movie.width()) / 2);
        int y = (int) ((_movie.height() / _scal - _movie.height()) / 2);
        _movie.draw(canvas, (x > 0 ? x : 0), (y > 0 ? y : 0));
        if ((now - _movieStart) >= dur)
        {
            _movieStart = 0;
            return true;
        }
        return false;
    }
    
    public void setScaling(float scal)
    {
        _scal = scal;
    }

    /**
     * Replaces ImageView's resource handling: the resource is decoded as a Movie, and onDraw uses
     * it whenever it is non-null.
     */
    @Override
    public void setImageResource(int resid)
    {
        try
        {
            if (null != _context)
            {
                InputStream is = _context.getResources().openRawResource(resid);
                if (null != is)
                {
                    _movie = Movie.decodeStream(is);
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

    /**
     * Starts one click-triggered pass; in the non-auto-play mode onDraw keeps invalidating until
     * playMovie reports that the pass ended.
     */
    @Override
    public void onClick(View v)
    {
        _isPlaying = true;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (null == _movie)
        {
            super.onDraw(canvas);
        } 
        else if (_isAutoPlay)
        {
            this.playMovie(canvas);
            this.invalidate();
        }
        else if (_isPlaying)
        {

            if (this.playMovie(canvas))
            {
                _isPlaying = false;
            }
            this.invalidate();
        } 
        else
        {
            _movie.setTime(0);
            _movie.draw(canvas, 0f, 0f);
            if (null != _startButton)
            {
                // The start button is centred in movie pixels, and its position is then scaled by
                // the density to match the scaled movie size.
                int startX = (_movie.width() - _startButton.getWidth()) / 2;
                int startY = (_movie.height() - _startButton.getHeight()) / 2;
                canvas.drawBitmap(_startButton, (int) (startX * _density), (int) (startY * _density), null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != _movie)
        {
            // A movie of 100×50 at density 2 is measured as 200×100, whatever the parent's measure
            // specs ask for.
            setMeasuredDimension((int) (_movie.width() * _density), (int) (_movie.height() * _density));
        }
    }
}
