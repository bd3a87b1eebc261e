/*
 * Builds the placeholder module icon: a rounded light-blue square with a pale plus sign in its
 * centre. ModuleCardItemView measures it off-screen and uses its bitmap whenever a tile has no
 * icon image.
 */
package com.quarador.standard.phone.module.mainpage.plugins;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.charts.LPlusSignView;

public class ModuleCardImageView extends LinearLayout
{
	private Context _context = null;
	private float _density = 1;
	
	public ModuleCardImageView(Context context)
	{
		super(context);
		_context = context;
		init();
	}
	
	private void init()
	{
		try
		{
			// Every size below is in dp and is multiplied by the framework density. At a density
			// of 2, the padding is 8px, the box 44px and the plus sign 28px.
			_density = FrameworkManager.getInstance().getDensity();
			setGravity(Gravity.CENTER);
			int padding = (int)(4.0f * _density);
			setPadding(padding, padding, padding, padding);
			// Without a context no child views are built, and the view stays an empty padded
			// layout.
			if (null != _context)
			{
				LBorderLinearLayout mll = new LBorderLinearLayout(_context);
				mll.setBorderVisibility(false, false, false, false);
				mll.setFilletRadius(4);
				mll.setBackgroundColor(Color.parseColor("#a4e1ff"));
				mll.setBorderColor(Color.parseColor("#a4e1ff"));
				mll.setGravity(Gravity.CENTER);
				LPlusSignView lpv = new LPlusSignView(_context);
				lpv.setColor(Color.parseColor("#edf9ff"));
				lpv.setStrokeWidth(3);
				mll.addView(lpv, new LinearLayout.LayoutParams((int)(14.0f * _density), (int)(14.0f * _density)));
				// The 14dp plus sign sits centred in a 22dp box, which leaves 4dp of fill around
				// it. With the 4dp padding, the whole view measures 30dp square.
				addView(mll, new LinearLayout.LayoutParams((int)(22.0f * _density), (int)(22.0f * _density)));
			}
		}
		catch (Exception e) {}
		finally{}
	}
}
