/*
 * A square grid cell for one image. It holds a black-backed ImageView stretched to fill, a checked
 * overlay hidden until the image is selected, and a small button at the bottom. That button opens
 * an LFileChooserAlbumBrowser form for the image's path, one level above the cell's form. The
 * checked state lives in two places: the overlay's visibility and the bound LFileChooserAlbumData.
 * setChecked writes both, while getChecked reads only the overlay. setData, setFormLevel and
 * setMaxBrowserNumber are read when the button is tapped, so they must be set before then.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;

/** 
 * @Description 图片文件项的显示
 */
public class LFileChooserAlbumItemView extends RelativeLayout implements View.OnClickListener
{
	private Context _context = null;
	private float _density = 1.0f;
	/**
	 * The bound image record; setChecked mirrors the selection into it, so the selection survives
	 * when this view is reused for another record.
	 */
	private LFileChooserAlbumData _data = null;
	private int _formlevel = 0;
	private int _maxcount = 0;
	private ImageView _imgview = null;
	private LFileChooserCheckedView _checkview = null;
	private LinearLayout _extview = null;
	/**
	 * Created on the first button tap and reused on later taps, each time given the current path
	 * and limit.
	 */
	private LFileChooserAlbumBrowser _browser = null;
	
	public LFileChooserAlbumItemView(Context context)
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
			if(_context != null) 
			{
				LinearLayout layout = new LinearLayout(_context);
				RotateAnimation ra = new RotateAnimation(0.0f, 30.0f, 0.0f, 0.0f);
				layout.startAnimation(ra);
				addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				_imgview = new ImageView(_context);
				if(_imgview != null)
				{
					_imgview.setBackgroundColor(Color.BLACK);
					_imgview.setScaleType(ImageView.ScaleType.FIT_XY);
					// Added after the empty layout, so it draws over it; the overlay and the
					// button, added later, draw over the image.
					addView(_imgview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				}
				_checkview = new LFileChooserCheckedView(_context);
				if(_checkview != null) 
				{
					RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					_checkview.setLayoutParams(rp);
					// Hidden by default; this visibility is the checked state that getChecked
					// reads.
					_checkview.setVisibility(View.GONE);
					addView(_checkview);
				}
				_extview = new LinearLayout(_context);
				if(_extview != null) 
				{
					RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams((int)(30 * _density), (int)(30 * _density));
					// -1 is RelativeLayout.TRUE, pinning the button to the bottom edge; with no
					// horizontal rule, it sits at the left.
					rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
					_extview.setLayoutParams(rp);
					_extview.setGravity(Gravity.CENTER);
					ImageView v = new ImageView(_context);
					v.setImageResource(R.drawable.quarador_exp);
					_extview.addView(v, new RelativeLayout.LayoutParams((int)(16 * _density), (int)(16 * _density)));
					addView(_extview);
				}
			}
			regEvent(true);
		} 
		catch (Exception e){}
		finally{}
	}
	private void regEvent(boolean b)
	{
		if(_extview != null) 
		{
			_extview.setOnClickListener(b ? this : null);
		}
	}
	
	public void setMaxBrowserNumber(int maxcount)
	{
		_maxcount = maxcount;
	}
	
	public boolean getChecked()
	{
		// Reads the overlay rather than _data, so the two agree only while every change goes
		// through setChecked.
		return (_checkview != null && _checkview.getVisibility() == View.VISIBLE) ? true : false;
	}
	
	public void setChecked(boolean checked)
	{
		// With no data bound, only the overlay changes.
		if(_data != null) 
		{
			_data.setChecked(checked);
		}
		if(_checkview != null) 
		{
			_checkview.setVisibility(checked ? View.VISIBLE : View.GONE);
		}
	}
	
	public void changeChecked()
	{
		// Toggles the state: a visible overlay leads to setChecked(false), which hides it and
		// clears the data flag.
		setChecked(!getChecked());
	}
	
	public void setData(LFileChooserAlbumData data)
	{
		_data = data;
	}
	
	public void setFormLevel(int level)
	{
		_formlevel = level;
	}
	
	public LFileChooserAlbumData getData()
	{
		return _data;
	}
	
	public ImageView getImageView()
	{
		return _imgview;
	}
	
	@Override
	public void onClick(View v)
	{
		try 
		{
			// Only taps on the bottom button open the browser, and only when an image record is
			// bound.
			if(v != null && v == _extview && _data != null) 
			{
				if(_browser == null && _context != null)
				{
					_browser = new LFileChooserAlbumBrowser(_context);
				}
				if(_browser != null) 
				{
					_browser.setFilepath(_data.getFilePath());
					_browser.setMaxCount(_maxcount);
					// One level above the cell's form, so the browser stacks on top of the album.
					FrameworkManager.getInstance().showForm(_context, _browser, _formlevel + 1);
				}
			}
		} 
		catch (Exception e){}
		finally{}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// With a minimum of 0, getDefaultSize takes the spec size for AT_MOST and EXACTLY, and 0
		// for UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		
		setMeasuredDimension(width, height);
		
		// Square item: the measured width is used for both dimensions
		int widthSize = getMeasuredWidth();
		
		// Example: a 240 px column width with an UNSPECIFIED height measures 240 x 0 at first,
		// then both specs become EXACTLY 240 for the children.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
