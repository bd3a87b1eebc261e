/*
 * Builds a small fixed-size control: a horizontal, centred LinearLayout holding one 20dp
 * LRoundView in light grey. That LRoundView in turn holds an 8dp LPlusSignView drawn in dark grey
 * and rotated 45 degrees. Both sizes are dp values multiplied by the density read from
 * FrameworkManager.
 */
package com.quarador.android.widget.feedback;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.widget.LRoundView;
import com.quarador.android.widget.charts.LPlusSignView;

public class AttachItemCloseBtnView extends LinearLayout
{
	private Context _context             = null;
	private float _density              = 1.0f;
	
	public AttachItemCloseBtnView(Context context) {
		super(context);
		
		_context = context;
		
		init();
	}
	
	private void init()
	{
		try {
			_density = FrameworkManager.getInstance().getDensity();
			
			this.setOrientation(HORIZONTAL);
			this.setGravity(Gravity.CENTER);
			
			if(null != _context)
			{
				LRoundView pview = new LRoundView(_context);
				pview.setGravity(Gravity.CENTER);
				pview.setColor(Color.rgb(220, 224, 225));
				
				LPlusSignView ppluview = new LPlusSignView(_context);
				ppluview.setStrokeWidth(0.8f);
				ppluview.setRotateDegrees(45.0f);
				ppluview.setColor(Color.rgb(89, 89, 89));
				// The plus-sign view is added to the round view, not to this layout, so it is
				// centred by the round view's own gravity.
				pview.addView(ppluview, new LinearLayout.LayoutParams((int)(8*_density), (int)(8*_density)));
				
				addView(pview, new LinearLayout.LayoutParams((int)(20*_density), (int)(20*_density)));
			}	 
		} catch (Exception e) {
			
		}finally{
			
		} 
	}
	
	/**
	 * Empty because this view keeps no listeners and no references beyond its context, so there is
	 * nothing to release.
	 */
	public void OnDestroy(){
		
	}
}
