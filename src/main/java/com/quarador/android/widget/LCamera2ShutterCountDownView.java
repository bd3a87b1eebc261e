/*
 * A horizontal, centred row holding a single shutter icon at 0.68 scale. A tap on that icon is
 * forwarded to the listener as onTakePicture with this view as the source. It fills the
 * LCamera2IShutter interface minimally: the border, preview and confirm setters do nothing, the
 * bitmap is only stored and returned, and enabling is passed on to the icon.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;

public class LCamera2ShutterCountDownView extends LinearLayout implements LCamera2IShutter, View.OnClickListener
{
    private LCamera2ShutterIcon     _shuttericon           = null;
    private LCamera2InnerListener _listener = null;
    private float _density = 1.0f;
    private Bitmap _bitmap = null;

    public LCamera2ShutterCountDownView(Context context)
    {
        super(context);
        this.init();
        // Must follow init, since the icon it attaches to is created there.
        this.regEvent(true);
    }

    @SuppressWarnings("unchecked")
	private void init()
    {
    	try {
    		this._density = FrameworkManager.getInstance().getDensity();
        	
            this.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            this.setOrientation(LinearLayout.HORIZONTAL);
            

            this._shuttericon = new LCamera2ShutterIcon(this.getContext());
            if(null != this._shuttericon) {
                this._shuttericon.setScaleSize(0.68f);
                this.addView(this._shuttericon);
            }
    	} catch(Exception e) {
    	}
        
    }

    /**
     * true makes this view the icon's click listener and false removes it; it does nothing if the
     * icon was not created.
     */
    @SuppressWarnings("unchecked")
	private void regEvent(boolean b)
    {
    	try {
    		if(null != this._shuttericon) {
                this._shuttericon.setOnClickListener(b ? this : null);
            }
    	} catch(Exception e) {
    	}
    }
    
    /**
     * Invalidates after changing the text so the icon redraws with it.
     */
    @SuppressWarnings("unchecked")
	public void setShutterText(String text)
    {
       if(null != this._shuttericon) {
           this._shuttericon.setText(text);
           this._shuttericon.invalidate();
       }
    }

    /**
     * Reacts only to taps on the shutter icon, and only when a listener has been set.
     */
    @SuppressWarnings("unchecked")
	public void onClick(View v)
    {
        try {
            if(null != v && v == this._shuttericon) {
                if(null != this._listener) {
                    this._listener.onTakePicture(this);
                }
            }
        } catch(Exception e) {
        }
    }

	/**
	 * This shutter draws no image, so the border settings are accepted and dropped.
	 */
	@Override
	public void setBorder(LCamera2ImageView.Border b) {}
	@SuppressWarnings("unchecked")
	@Override
	public void setBorderColor(int c) {}
	@SuppressWarnings("unchecked")
	@Override
	public void setBorderRoundSize(float f) {}
	@SuppressWarnings("unchecked")
	@Override
	public void setBorderWidth(float f) {}

	/**
	 * Kept only so getBitmap can return it; nothing here draws it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setBitmap(Bitmap bitmap) {
		this._bitmap = bitmap;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Bitmap getBitmap() {
		return this._bitmap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setConfirmVisibility(int v) {}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setListener(LCamera2InnerListener listener) {
		this._listener = listener;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setPreviewVisibility(int v) {}
	
	/**
	 * Passed straight to the icon; before the icon exists it has no effect.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setShutterEnable(boolean enable) {
		if(null != this._shuttericon) {
			this._shuttericon.setEnable(enable);
		}
	}
}
