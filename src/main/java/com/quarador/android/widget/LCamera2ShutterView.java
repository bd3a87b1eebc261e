/*
 * Builds a horizontal shutter bar of three equal cells holding a preview thumbnail, the shutter
 * icon and a confirm check icon that starts hidden, and routes their clicks to an
 * LCamera2InnerListener. The constructor must run init before regEvent, because regEvent attaches
 * click handlers only to children that already exist. onClick tells the three children apart by
 * identity and calls onShowPreview, onTakePicture or onConfirm with this bar as the argument. The
 * LCamera2IShutter methods forward bitmap, border and visibility settings to the thumbnail or the
 * icons. They skip null bitmaps and borders, and widths and radii that are not positive.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.icon.LCheckIcon;

public class LCamera2ShutterView extends LinearLayout implements LCamera2IShutter, View.OnClickListener
{
	private LCamera2ImageView _imageview = null;
	private LCamera2ShutterIcon _shuttericon = null;
	private LCheckIcon _confirnview = null;
	private LCamera2InnerListener _listener = null;
	private float _density = 1.0f;
	
	public LCamera2ShutterView(Context context)
	{
		super(context);
		init();
		regEvent(true);
	}
	
	
	private void init()
	{
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			setGravity(Gravity.CENTER_VERTICAL);
			setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout layout1 = new LinearLayout(getContext());
			// A width of 0 with a weight of 1 in each of the three cells splits the bar's width
			// into equal thirds, and each child is centred in its cell.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			params1.weight = 1.0f;
			layout1.setLayoutParams(params1);
			layout1.setGravity(Gravity.CENTER);
			addView(layout1);
			_imageview = new LCamera2ImageView(getContext());
			if (null != _imageview)
			{
				// The thumbnail is a fixed 60 dp square, for example 120 × 120 pixels at density
				// 2.0.
				LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams((int) (60 * _density), (int) (60 * _density));
				_imageview.setLayoutParams(params0);
				layout1.addView(_imageview);
			}
			LinearLayout layout2 = new LinearLayout(getContext());
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			params2.weight = 1.0f;
			layout2.setLayoutParams(params2);
			layout2.setGravity(Gravity.CENTER);
			addView(layout2);
			_shuttericon = new LCamera2ShutterIcon(getContext());
			if (null != _shuttericon)
			{
				// This shrinks the shutter to 80 dp × 0.68 = 54.4 dp across.
				_shuttericon.setScaleSize(0.68f);
				layout2.addView(_shuttericon);
			}
			LinearLayout layout3 = new LinearLayout(getContext());
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			params3.weight = 1.0f;
			layout3.setLayoutParams(params3);
			layout3.setGravity(Gravity.CENTER);
			addView(layout3);
			_confirnview = new LCheckIcon(getContext());
			if (null != _confirnview)
			{
				_confirnview.setScaleSize(0.52f);
				_confirnview.setCheckedColor(Color.WHITE);
				_confirnview.setDrawcircle(false);
				// The confirm icon stays hidden until setConfirmVisibility shows it, so until then
				// it takes no space and cannot be clicked.
				_confirnview.setVisibility(View.GONE);
				layout3.addView(_confirnview);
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
	 * Passing false clears the three click listeners. Each child is checked for null because init
	 * can stop part way through on an exception.
	 */
	private void regEvent(boolean reg)
	{
		try
		{
			if (null != _shuttericon)
			{
				_shuttericon.setOnClickListener(reg ? this : null);
			}
			if (null != _imageview)
			{
				_imageview.setOnClickListener(reg ? this : null);
			}
			if (null != _confirnview)
			{
				_confirnview.setOnClickListener(reg ? this : null);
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
	public void onClick(View view)
	{
		if (null != view)
		{
			try
			{
				// Clicks from views other than the three children are ignored, and when no
				// listener is set every click does nothing.
				if (view == _confirnview)
				{
					if (null != _listener)
					{
						_listener.onConfirm(this);
					}
				}
				else if (view == _imageview)
				{
					if (null != _listener)
					{
						_listener.onShowPreview(this);
					}
				}
				else if (view == _shuttericon)
				{
					if (null != _listener)
					{
						_listener.onTakePicture(this);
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
	}
	
	
	
	@Override
	public void setBitmap(Bitmap bitmap)
	{
		if (null != bitmap)
		{
			try
			{
				if (null != _imageview)
				{
					_imageview.setBitmap(bitmap);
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
	
	
	@Override
	public Bitmap getBitmap()
	{
		// Returns null when there is no thumbnail view, and otherwise whatever the thumbnail
		// holds.
		Bitmap bitmap = null;
		if (null != _imageview)
		{
			bitmap = _imageview.getBitmap();
		}
		return bitmap;
	}
	
	
	@Override
	public void setBorder(LCamera2ImageView.Border border)
	{
		if (null != border)
		{
			try
			{
				if (null != _imageview)
				{
					_imageview.setBorder(border);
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


	@Override
	public void setBorderWidth(float width)
	{
		// A zero or negative width is dropped, and the thumbnail's current border width is left as
		// it is.
		if (0.0f < width)
		{
			try
			{
				if (null != _imageview)
				{
					_imageview.setBorderWidth(width);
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


	@Override
	public void setBorderColor(int color)
	{
		try
		{
			if (null != _imageview)
			{
				_imageview.setBorderColor(color);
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
	public void setBorderRoundSize(float radius) 
	{
		// A zero or negative radius is dropped, as with the border width.
		if (0.0f < radius)
		{
			try
			{
				if (null != _imageview)
				{
					_imageview.setBorderRoundSize(radius);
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


	@Override
	public void setListener(LCamera2InnerListener listener)
	{
		// Null is accepted and turns all three click actions into no-ops.
		_listener = listener;
	}


	@Override
	public void setPreviewVisibility(int visibility)
	{
		if (null != _imageview)
		{
			_imageview.setVisibility(visibility);
		}
	}


	@Override
	public void setShutterEnable(boolean isenable)
	{
		if (null != _shuttericon)
		{
			_shuttericon.setEnable(isenable);
		}
	}
	
	
	@Override
	public void setConfirmVisibility(int visibility)
	{
		if (null != _confirnview)
		{
			_confirnview.setVisibility(visibility);
		}
	}
	
	
}
