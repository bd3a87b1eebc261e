/*
 * Builds a vertically stacked, centered placeholder: a square icon above a grey line of text. The
 * constructor runs init, which creates both children and then calls regEvent so icon clicks reach
 * onClick, which forwards them to the registered icon listener. setType shows whichever of the two
 * stored messages matches the type. OnDestroy detaches the click handler and nulls the children,
 * so every setter that checks them afterwards does nothing.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;

public class FormTipsView extends LinearLayout implements android.view.View.OnClickListener
{
	private Context _context = null;
	/**
	 * Scale factor from FrameworkManager, multiplied into every dp size, e.g. 70 at density 2
	 * gives 140 pixels; it stays 1 if init throws before assigning it.
	 */
	private float _density = 1;
	private ImageView _iv = null;
	private TextView _tv = null;
	/**
	 * setType reads these two texts when it is called, so setLoadText and setNoDataText do not
	 * change text already on screen until the next setType.
	 */
	private String _loadtext = "数据加载中，请稍候....";
	private String _nodatatext = "暂无数据";
	
	public FormTipsView(Context context) 
	{
		super(context);
		_context = context;
		init();
	}
	
	private void init()
	{
		// Any exception here is swallowed and leaves the view partly built, which is why each
		// setter checks its child for null.
		try
		{
			_density = FrameworkManager.getInstance().getDensity();
			
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER);
			if(_context != null)
			{
				_iv = new ImageView(_context);
				if(_iv != null)
				{
					LayoutParams temp_lp = new LayoutParams((int) (70*_density), (int) (70*_density));
					_iv.setLayoutParams(temp_lp);
					_iv.setImageResource(R.drawable.tips_icon);
					addView(_iv);
				}
				
				_tv = new TextView(_context);
				if(_tv != null)
				{
					LayoutParams temp_tv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// The 10dp top margin separates the text from the icon above it.
					temp_tv.setMargins(0, (int) (10*_density), 0, 0);
					_tv.setLayoutParams(temp_tv);
					_tv.setGravity(Gravity.CENTER);
					_tv.setTextSize(UIManager.getInstance().FontSize13);
					_tv.setTextColor(Color.parseColor("#8e8e8e"));
					// The view starts out showing the no-data message, the same state as
					// setType(0).
					_tv.setText(_nodatatext);
					addView(_tv);
				}
			}
			
			regEvent(true);
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	private void regEvent(boolean bl)
	{
		if(_iv != null)
		{
			// Passing false clears the listener, which OnDestroy relies on before it drops the
			// icon.
			_iv.setOnClickListener(bl?this:null);
		}
	}

	public interface OnFormTipsViewIconClickListener
	{
		void onFormTipsViewIconClick(View sender,View v);
	}
	private OnFormTipsViewIconClickListener _iconclicklistener = null;
	
	public void setOnFormTipsViewIconClickListener(OnFormTipsViewIconClickListener listener)
	{
		_iconclicklistener = listener;
	}
	
	public void setTipsText(String text)
	{
		if(_tv != null)
		{
			_tv.setText(text);
		}
	}
	
	public void setTipsTextColor(int color)
	{
		if(_tv != null)
		{
			_tv.setTextColor(color);
		}
	}
	
	/**
	 * 提示样式 0:无数据
	 * @param type
	 */
	public void setType(int type)
	{
		if(_tv != null)
		{
			// Only 0 selects the no-data text; any other value, such as 1 or -1, shows the loading
			// text.
			if(type == 0)
			{
				_tv.setText(_nodatatext);
			}
			else
			{
				_tv.setText(_loadtext);
			}
		}
	}
	
	public void setDeviceType(int deviceType)
	{
		try
		{
			// Values other than 0 and 1 leave the text size as it is.
			switch (deviceType)
			{
			case 0:
				if(_tv != null)
				{
					_tv.setTextSize(UIManager.getInstance().FontSize13);
				}
				break;
			case 1:
				if(_tv != null)
				{
					_tv.setTextSize(UIManager.getInstance().FontSize14);
				}
				break;
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	public void setLoadText(String text)
	{
		_loadtext = text;
	}
	
	public void setNoDataText(String text)
	{
		_nodatatext = text;
	}
	
	public void setText(String text)
	{
		if(_tv != null)
		{
			_tv.setText(text);
		}
	}
	
	public void setTextSize(float size)
	{
		if(_tv != null)
		{
			_tv.setTextSize(size);
		}
	}
	
	public void setTextColor(int color)
	{
		if(_tv != null)
		{
			_tv.setTextColor(color);
		}
	}
	
	public void setImageVisibility(int visibility)
	{
		if(_iv != null)
		{
			_iv.setVisibility(visibility);
		}
	}
	
	public void setImageResource(int id)
	{
		if(_iv != null)
		{
			_iv.setImageResource(id);
		}
	}
	
	public void setImageDrawable(Drawable dr)
	{
		if(_iv != null)
		{
			_iv.setImageDrawable(dr);
		}
	}
	
	public void setImageBitmap(Bitmap bm)
	{
		if(_iv != null)
		{
			_iv.setImageBitmap(bm);
		}
	}
	
	public void setImageSize(int width,int height)
	{
		try
		{
			if(_iv != null)
			{
				// The cast works because init gave the icon LinearLayout parameters; the sizes are
				// in dp, e.g. width 50 at density 1.5 becomes 75 pixels.
				LayoutParams temp_lp = (LayoutParams) _iv.getLayoutParams();
				if(temp_lp != null)
				{
					temp_lp.width = (int) (width*_density);
					temp_lp.height = (int) (height*_density);
					updateViewLayout(_iv, temp_lp);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	public void OnDestroy()
	{
		regEvent(false);
		
		_iv = null;
		_tv = null;
		_loadtext = null;
		_nodatatext = null;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			if(_iconclicklistener != null)
			{
				// The sender is this whole view and v is the icon that was tapped.
				_iconclicklistener.onFormTipsViewIconClick(this, v);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

}
