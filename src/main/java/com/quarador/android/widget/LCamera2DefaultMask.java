/*
 * Provides a plain camera mask whose only control is a close button at the right end of its top
 * row; tapping it reports onClose to the listener given through setListener. Content is stacked
 * vertically, with one horizontal row holding a stretching spacer and the button, which shows a
 * white delete icon. Face, size, rotation, lens and tip updates from the camera side are all
 * ignored, and captured bitmaps are handed back as they came.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.params.Face;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.icon.LDeleteIcon;

public class LCamera2DefaultMask extends LinearLayout implements LCamera2IMask ,View.OnClickListener
{
    /**
     * Tappable 40 dp square that holds the delete icon; this mask registers itself as its click
     * listener.
     */
    private LinearLayout _closeview = null;
    private LCamera2InnerListener _listener = null;
    /**
     * Screen density from FrameworkManager; it stays 1 if init fails before reading it.
     */
    private float _density = 1.0f;
    //-----------------------------------------------------------------------------------------------------------
    public LCamera2DefaultMask(Context context)
    {
        super(context);
        init();
    }
    //-----------------------------------------------------------------------------------------------------------
    private void init()
    {
        // Any exception during setup is swallowed, leaving only the views added up to that point.
        try
        {
            _density = FrameworkManager.getInstance().getDensity();

            setOrientation(VERTICAL);

            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            addView(layout);

            // A zero-width, weighted spacer takes all leftover row width and pushes the close
            // button to the right edge; its 10 dp side margins add to that gap.
            LinearLayout space = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            params.setMargins((int)(10.0f * _density),0,(int)(10.0f * _density),0);
            space.setLayoutParams(params);
            space.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(space);

            _closeview = new LinearLayout(getContext());
            if (_closeview != null)
            {
                // A 40 dp square, which is 120 px at density 3.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (40 * _density), (int) (40 * _density));
                _closeview.setLayoutParams(p);
                _closeview.setGravity(Gravity.CENTER);
                layout.addView(_closeview);
                // Clicks anywhere in the square, not just on the icon, reach onClick.
                _closeview.setOnClickListener(this);
                LDeleteIcon v = new LDeleteIcon(getContext());
                v.setColor(Color.WHITE);
                v.setScaleSize(0.28f);
                _closeview.addView(v);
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
    public void setListener(LCamera2InnerListener listener)
    {
        _listener = listener;
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
        // Without a listener a tap does nothing; otherwise the listener receives this mask in
        // onClose.
        if (null != _listener)
        {
            _listener.onClose(this);
        }
    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setFaces(Face[] faces)
    {

    }

    /**
     * This mask draws nothing from faces, sizes, rotation, lens or tips, so each of these camera
     * callbacks ignores its input.
     */
    @Override
    public void setPreViewSize(Size size)
    {

    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setRotate(int rotate)
    {

    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setCameraSize(Size size)
    {

    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void setLensFacing(int facing)
    {

    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void showTips(String tips)
    {

    }
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public Bitmap getBitmap(Bitmap bitmap)
    {
        // Frames pass through unchanged, with no cropping or scaling.
        return bitmap;
    }
    //-----------------------------------------------------------------------------------------------------------
}
