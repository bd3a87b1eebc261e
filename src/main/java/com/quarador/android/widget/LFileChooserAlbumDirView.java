/*
 * The row view for one album folder: a thumbnail, a column with the name above the detail text,
 * and an LAngleView turned 180 degrees at the right. Every size is a dp value multiplied by the
 * density that FrameworkManager reports. LFileChooserAlbumDirAdapter fills the row through
 * setData, setName, setDetail and getImageView.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.charts.LAngleView;

public class LFileChooserAlbumDirView extends LBorderLinearLayout
{
	/**
	 * Scale from dp to pixels; it stays 1.0 until the constructor reads the real value just before
	 * init builds the children.
	 */
	private float _density = 1.0f;
	private ImageView _imgview = null;
	private TextView _nameview = null;
	private TextView _detailview = null;
	private LFileChooserAlbumDirItem _data = null;
	
	public LFileChooserAlbumDirView(Context context)
	{
		super(context);
		_density = FrameworkManager.getInstance().getDensity();
		init();
	}
	private void init()
	{
		try
		{
			setOrientation(LinearLayout.HORIZONTAL);
			setBorderVisibility(false, false, false, true);
			setStrokeWidth(0.4f);
			setBorderColor(Color.GRAY);
			setGravity(Gravity.CENTER_VERTICAL);
			// Example at density 2.0: padding is 10 px on three sides and 20 px on the right, and
			// the thumbnail is 156 px square.
			int padding = (int)(_density * 5);
			setPadding(padding, padding, (int)(_density * 10), padding);
			_imgview = new ImageView(getContext());
			if(_imgview != null) 
			{
				addView(_imgview, new LinearLayout.LayoutParams((int)(78 * _density), (int)(78 * _density)));
			}
			LinearLayout text = new LinearLayout(getContext());
			// Width 0 with weight 1 gives the text column all the width left beside the thumbnail
			// and the angle view.
			LinearLayout.LayoutParams ltp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			ltp.weight = 1;
			text.setLayoutParams(ltp);
			text.setPadding((int)(_density * 5), 0, 0, 0);
			text.setOrientation(LinearLayout.VERTICAL);
			addView(text);
			_nameview = new TextView(getContext());
			if(_nameview != null) 
			{
				// Equal weights give name and detail half of the column height each. The name sits
				// at the bottom of its half and the detail at the top of its half, so they meet
				// near the middle, each with a one-dp margin.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				lp.weight = 1;
				lp.setMargins(0, 0, 0, (int)(_density));
				_nameview.setLayoutParams(lp);
				_nameview.setGravity(Gravity.START | Gravity.BOTTOM);
				_nameview.setTextSize(UIManager.getInstance().FontSize16);
				_nameview.setTextColor(Color.BLACK);
				text.addView(_nameview);
			}
			_detailview = new TextView(getContext());
			if(_detailview != null) 
			{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
				lp.weight = 1;
				lp.setMargins(0, (int)(_density), 0, 0);
				_detailview.setLayoutParams(lp);
				_detailview.setGravity(Gravity.START | Gravity.TOP);
				_detailview.setTextSize(UIManager.getInstance().FontSize14);
				_detailview.setTextColor(Color.GRAY);
				text.addView(_detailview);
			}
			LAngleView button = new LAngleView(getContext());
			if(button != null) 
			{
				button.setDegrees(180);
				button.setColor(Color.GRAY);
				addView(button, new LinearLayout.LayoutParams((int)(12 * _density), (int)(16 * _density)));
			}
		} 
		catch (Exception e){}
		finally{}
	}
	public void setData(LFileChooserAlbumDirItem d)
	{
		_data = d;
	}
	/**
	 * Read back by LFileChooserAlbumDirList.onItemClick to find the tapped folder.
	 */
	public LFileChooserAlbumDirItem getData()
	{
		return _data;
	}
	public void setName(String name)
	{
		if(_nameview != null) 
		{
			_nameview.setText(name);
		}
	}
	public void setDetail(String detail)
	{
		if(_detailview != null) 
		{
			_detailview.setText(detail);
		}
	}
	/**
	 * Exposed so the adapter can load the thumbnail into it through ImageLoader.
	 */
	public ImageView getImageView()
	{
		return _imgview;
	}
}
