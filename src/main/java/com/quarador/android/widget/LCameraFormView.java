/*
 * Hosts a full-screen LCameraView as a form and turns its outcomes into closing the form. Most
 * setters cache their value in a field and forward it to the camera view if one exists, so
 * configuration can come before or after init. init creates the camera view, replays every cached
 * value into it, and then registers listeners. refresh starts the camera, the form-close message
 * stops it, and OnDestroy clears the listeners and destroys it. A finished capture closes the form
 * and passes the bitmap and file path to the finish listener; close and error only close the form.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.GlobalEventCode;
import com.quarador.android.FormParameter;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;

public class LCameraFormView extends LFView implements ILFMsgListener
, LCameraView.OnLCameraViewCloseListener
, LCameraView.OnLCameraViewFinishListener
, LCameraView.OnLCameraViewErrorListener
{
	private Context _context = null;
	private LinearLayout _view = null;
	private LCameraView _cameraview = null;
	
	
	private String _cameraviewtipstext = null;
	private int _cameraviewtipsvisibility = View.GONE;
	private int _watermarkvisibility = View.VISIBLE;
	private String _watermarktext = null;
	private int _watermarktextcolor = Color.rgb(132, 132, 132);
	/**
	 * This value is read from UIManager when the form is constructed, as a field initializer, not
	 * in init.
	 */
	private float _watermarktextsize = UIManager.getInstance().FontSize18;
	private int _watermarkBordercolor = Color.rgb(132, 132, 132);
	private boolean _watermarktextBorderLeft = true;
	private boolean _watermarktextBorderTop = true;
	private boolean _watermarktextBorderRight = true;
	private boolean _watermarktextBorderBottom = true;
	private Bitmap _watermarkbitmap = null;
	private boolean _tofile = false;
	private boolean _autoremove = true;
	private int _pictureWidth = 0;
	private int _pictureHeight = 0;
	/**
	 * The quality stays at -1 until setQuality receives a value from 1 to 100, and it is forwarded
	 * to the camera view unchanged.
	 */
	private int _quality = -1;
	private int _pixelformat = ImageFormat.JPEG;
	
	
	private OnLCameraFormViewFinishListener _finishListener = null;
	
	
	public LCameraFormView(Context context) 
	{
		super(context);
		_context = context;
	}



	
	/**
	 * Sets or clears this form as the camera view's error, close and finish listener according to
	 * reg. It also calls addILFMsgListener so that onLFMsg receives form messages. The camera-view
	 * part is skipped when init did not create a camera view.
	 */
	private void regEvent(boolean reg)
	{
		try
		{
			addILFMsgListener(this);
			if (null != _cameraview)
			{
				_cameraview.setOnLCameraViewErrorListener(reg ? this : null);
				_cameraview.setOnLCameraViewCloseListener(reg ? this : null);
				_cameraview.setOnLCameraViewFinishListener(reg ? this : null);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}
	
	
	public void setOnLCameraFormViewFinishListener(OnLCameraFormViewFinishListener listener)
	{
		_finishListener = listener;
	}
	
	
	public void setPixelformat(int pixelformat)
	{
		_pixelformat = pixelformat;
		if (null != _cameraview)
		{
			_cameraview.setPixelformat(_pixelformat);
		}
	}
	
	
	public void setQuality(int quality)
	{
		// Out-of-range values are ignored, but the held quality is still forwarded:
		// setQuality(150) on a new form sends -1, and setQuality(80) followed by setQuality(0)
		// sends 80.
		if (quality > 0 && quality <= 100)
		{
			_quality = quality;
		}
		if (null != _cameraview)
		{
			_cameraview.setQuality(_quality);
		}
	}
	
	
	public void setToFile(boolean istofile, boolean isautoremove)
	{
		_tofile = istofile;
		_autoremove = isautoremove;
		if (null != _cameraview)
		{
			_cameraview.setToFile(_tofile, _autoremove);
		}
	}
	
	
	
	public void setPictureSize(int width, int height)
	{
		_pictureWidth = width;
		_pictureHeight = height;
		if (null != _cameraview)
		{
			_cameraview.setPictureSize(_pictureWidth, _pictureHeight);
		}
	}
	
	
	public void setWaterMarkVisibility(int visibility)
	{
		_watermarkvisibility = visibility;
		if (null != _cameraview)
		{
			_cameraview.setWaterMarkVisibility(_watermarkvisibility);
		}
	}
	
	
	public void setWaterMarkTextBorderColor(int color)
	{
		_watermarkBordercolor = color;
		if (null != _cameraview)
		{
			_cameraview.setWaterMarkTextBorderColor(_watermarkBordercolor);
		}
	}
	
	
	public void setWaterMarkTextBorderVisibility(boolean left, boolean top, boolean right, boolean bottom)
	{
		// These four flags are only cached here; init passes them to the camera view when it
		// builds it.
		_watermarktextBorderLeft = left;
		_watermarktextBorderTop = top;
		_watermarktextBorderRight = right;
		_watermarktextBorderBottom = bottom;
	}
	
	
	public void setWaterMarkText(String text)
	{
		_watermarktext = text;
		if (null != _cameraview)
		{
			_cameraview.setWaterMarkText(_watermarktext);
		}
	}
	
	
	public void setWaterMarkTextColor(int color)
	{
		_watermarktextcolor = color;
		if (null != _cameraview)
		{
			_cameraview.setWaterMarkTextColor(_watermarktextcolor);
		}
		
	}
	
	
	public void setWaterMarkTextFontSize(float fontsize)
	{
		_watermarktextsize = fontsize;
		if (null != _cameraview)
		{
			_cameraview.setWaterMarkTextFontSize(_watermarktextsize);
		}
	}
	
	
	public void setWaterMarkBitmap(Bitmap bitmap)
	{
		_watermarkbitmap = bitmap;
		if (null != _cameraview)
		{
			_cameraview.setWaterMarkBitmap(bitmap);
		}
	}


	
	
	public void setTipsText(String tipstext)
	{
		_cameraviewtipstext = tipstext;
		if (null != _cameraview)
		{
			_cameraview.setTipsText(_cameraviewtipstext);
		}
	}
	
	
	public void setTipsVisibility(int visibility)
	{
		_cameraviewtipsvisibility = visibility;
		if (null != _cameraview)
		{
			_cameraview.setTipsVisibility(_cameraviewtipsvisibility);
		}
	}
	
	
	
	/**
	 * The camera view is created and given every cached setting before regEvent runs, because
	 * regEvent wires listeners only onto an existing camera view. A null context leaves _view
	 * null, so getView then returns null.
	 */
	@Override
	public void init() 
	{
		try 
		{
			if (null != _context) 
			{
				_view = new LinearLayout(_context);
				if (null != _view) 
				{
					_view.setOrientation(LinearLayout.VERTICAL);
					_cameraview = new LCameraView(_context);
					if (null != _cameraview) 
					{
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						_cameraview.setLayoutParams(params);
						// Replays the values set before init; from this point on, the setters
						// forward their values directly.
						_cameraview.setQuality(_quality);
						_cameraview.setPixelformat(_pixelformat);
						_cameraview.setToFile(_tofile, _autoremove);
						_cameraview.setPictureSize(_pictureWidth, _pictureHeight);
						_cameraview.setTipsText(_cameraviewtipstext);
						_cameraview.setTipsVisibility(_cameraviewtipsvisibility);
						_cameraview.setWaterMarkVisibility(_watermarkvisibility);
						_cameraview.setWaterMarkBitmap(_watermarkbitmap);
						_cameraview.setWaterMarkText(_watermarktext);
						_cameraview.setWaterMarkTextBorderColor(_watermarkBordercolor);
						_cameraview.setWaterMarkTextBorderVisibility(_watermarktextBorderLeft, _watermarktextBorderTop, _watermarktextBorderRight, _watermarktextBorderBottom);
						_cameraview.setWaterMarkTextColor(_watermarktextcolor);
						_cameraview.setWaterMarkTextFontSize(_watermarktextsize);
						_view.addView(_cameraview);
					}
				}
			}
			regEvent(true);
		} 
		catch (Exception e) 
		{
		} 
		finally 
		{
		}
	}

	
	@Override
	public void OnDestroy() 
	{
		// The listeners are cleared first, then the camera view is destroyed and dropped. After
		// this, the setters only update the cached fields and refresh does nothing.
		regEvent(false);
		if (null != _cameraview)
		{
			_cameraview.OnDestroy();
			_cameraview = null;
		}
		_view = null;
		super.OnDestroy();
	}

	
	
	@Override
	public void refreshByTime() 
	{
	}

	@Override
	public FormParameter getFormParameter()
	{
		try {
			FormParameter formParam = new FormParameter();
			// Width and height are both set to -1; if building the parameter throws, null is
			// returned instead.
			formParam.setWidth(-1);
			formParam.setHeight(-1);
			return formParam;
		}
		catch (Exception e) 
		{
			return null;
		}
	}

	@Override
	public void refresh()
	{
		if (null != _cameraview)
		{
			// Starts the camera on every refresh; nothing happens before init or after OnDestroy.
			_cameraview.start();
		}
	}

	@Override
	public View getView()
	{
		return _view;
	}
	

	@Override
	public Object onLFMsg(int id, Object... params) 
	{
		// -10: the window was detached, stop the camera
		if (id == GlobalEventCode.FormClose) 
		{
			if (null != _cameraview)
			{
				_cameraview.stop();
			}
		}
		// Returns null for every message id, including FormClose.
		return null;
	}
	
	
	@Override
	public void onLCameraViewFinish(Bitmap bitmap, String path)
	{
		try
		{
			// The form is closed before the result is delivered, so the listener runs after
			// closeForm returns.
			closeForm();
			if (null != _finishListener)
			{
				_finishListener.onLCameraFormViewFinish(bitmap, path);
			}
			else
			{
				if (null != bitmap)
				{
					// With no listener to take the bitmap, it is recycled here so that its pixel
					// memory is released; when a listener is set, it takes ownership instead.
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
	}

	@Override
	public void onLCameraViewClose()
	{
		// Closing the camera view closes the form, and no result is delivered to the finish
		// listener.
		closeForm();
	}

	@Override
	public void onLCameraViewError()
	{
		// A camera error closes the form in the same way, without notifying the finish listener.
		closeForm();
	}
	
	
	
	

	/**
	 * Receives the captured bitmap and the path that the camera view reports. The receiver owns
	 * the bitmap, because the form recycles it only when no listener is set.
	 */
	public interface OnLCameraFormViewFinishListener
	{
		void onLCameraFormViewFinish(Bitmap bitmap, String path);
	}
}
