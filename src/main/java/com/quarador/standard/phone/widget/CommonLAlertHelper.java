/*
 * Builds a centred, cancelable LAlert dialog with a coloured title bar, lets callers append body
 * views and set the title, and shows or cancels the dialog. All layout is done once at
 * construction. The dialog is sized from the window width and screen density, and the title bar
 * goes into the dialog body before any caller view, so it stays on top. Setters act only on parts
 * that were built. After OnDestroy releases the title bar and dialog, every method does nothing.
 */
package com.quarador.standard.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LAlert;
import com.quarador.android.widget.LBorderLinearLayout;

public class CommonLAlertHelper
{
	private float density = 1.0f;
	private Context context = null;
	private LAlert alert = null;
	private LBorderLinearLayout titleLayout = null;
	private TextView title_tv = null;
	
	public CommonLAlertHelper(Context c)
	{
		this.context = c;
		init();
	}
	
	private void init()
	{
		try
		{
			// Density turns the dp sizes below into pixels. If this call throws, the catch ends
			// init with no dialog built, and every later method then does nothing.
			density = FrameworkManager.getInstance().getDensity();
			if(this.context != null)
			{
				alert = new LAlert(context);
				if(alert != null)
				{
					alert.setCancelable(true); // 按Back键 消失
					alert.setCanceledOnTouchOutside(true);
					// Width is 80% of the window divided by density; for example, a 1080-pixel
					// window at density 3.0 gives (1080*0.8)/3 = 288.
					alert.setWidth((int) ((FrameworkManager.getInstance().getWinwidth() * 0.8) / density));
					alert.setAlpha(0.9f);
					alert.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					alert.setDialogGravity(Gravity.CENTER);
					alert.setTitleVisibility(ViewGroup.GONE);
					alert.setBottomVisibility(ViewGroup.GONE);
					alert.setFilletRadius(4.0F);
					
					LinearLayout alertbodyview = alert.getBodyView();
					if(alertbodyview != null)
					{
						// Bottom padding of 4 dp, which is 12 pixels at density 3.0.
						alertbodyview.setPadding(0, 0, 0, (int) (4*density));
						titleLayout = new LBorderLinearLayout(context);
						if(titleLayout != null)
						{
							// Two radii of 4.0 and two of 0.0; the 4.0 matches the dialog's fillet
							// radius set above.
							titleLayout.setFilletRadius(4.0f, 4.0f, 0.0f, 0.0f);
							titleLayout.setBackgroundColor(Color.parseColor("#7ecafe"));
							titleLayout.setBorderColor(Color.parseColor("#7ecafe"));
							
							title_tv = new TextView(context);
							if(title_tv != null)
							{
								title_tv.setPadding((int)(10*density), 0, (int)(10*density), 0);
								title_tv.setGravity(Gravity.CENTER);
								title_tv.setTextSize(UIManager.getInstance().FontSize16);
								title_tv.setTextColor(Color.WHITE);
								titleLayout.addView(title_tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							}
							// The title bar is 45 dp tall, or 135 pixels at density 3.0. It is
							// added before any addBodyView call, so it sits first in the body.
							alertbodyview.addView(titleLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(45*density)));
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void addBodyView(View view)
	{
		try
		{
			if(alert != null)
			{
				LinearLayout alertbodyview = alert.getBodyView();
				if(alertbodyview != null)
				{
					// Views are appended below the title bar in call order, keeping their own
					// layout params.
					alertbodyview.addView(view);
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void setTitleText(String str)
	{
		try
		{
			if(title_tv != null)
			{
				title_tv.setText(str);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void setTitleTextColor(int color)
	{
		if(title_tv != null)
		{
			title_tv.setTextColor(color);
		}
	}
	
	public void setTitleGravity(int gravity)
	{
		if(title_tv != null)
		{
			title_tv.setGravity(gravity);
		}
	}
	
	public void setTitleBackgroudColor(int color)
	{
		if(titleLayout != null)
		{
			titleLayout.setBackgroundColor(color);
			// The border is set along with the background so the bar shows one colour.
			titleLayout.setBorderColor(color);
		}
	}
	
	public void setTitleVisible(int visibility)
	{
		if(titleLayout != null)
		{
			titleLayout.setVisibility(visibility);
		}
	}
	
	public void show()
	{
		if(alert != null)
		{
			alert.show();
		}
	}
	
	public void cancel()
	{
		if(alert != null)
		{
			alert.cancel();
		}
	}
	
	public void setCancelable(boolean flag)
	{
		if(alert != null)
		{
			alert.setCancelable(flag);
		}
	}
	
	public void setCanceledOnTouchOutside(boolean flag)
	{
		if(alert != null)
		{
			alert.setCanceledOnTouchOutside(flag);
		}
	}
	
	public void OnDestroy()
	{
		title_tv = null;
		// The title parts are released before the dialog that holds them.
		if(titleLayout != null)
		{
			titleLayout.OnDestroy();
			titleLayout = null;
		}
		
		LAlert ola = alert;
		if(ola != null)
		{
			ola.OnDestroy();
			alert = null;
		}
	}
}
