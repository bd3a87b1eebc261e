/*
 * Builds a title bar of fixed height: a RelativeLayout holding a full-width center body with a
 * single-line, end-ellipsized title, a left body aligned to the left edge that holds a back button
 * drawn by LBackIcon, and an empty right body aligned to the right edge for callers to fill. init
 * builds the bar and regEvent wires the back button to onClick, which notifies both back
 * listeners. Colors, sizes and height come from Global, scaled by the FrameworkManager density.
 * OnDestroy detaches the click handler and nulls the child references.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.icon.LBackIcon;

@Deprecated
public class FormTitleView extends LinearLayout implements android.view.View.OnClickListener
{
	private Context _context = null;
	private float _density = 1;
	private LinearLayout _leftbody = null;
	private LinearLayout _centerbody = null;
	private LinearLayout _rightbody = null;
	private TextView _title = null;
	private LinearLayout _backbtn = null;
	private IFormTitleViewListener _listener = null;
	private OnFormTitleViewBackClickListener _backClickListener = null;
	/**
	 * Read once when the object is created; init multiplies it by density, e.g. 48 at density 2
	 * gives a 96 pixel bar.
	 */
	private final float _height = Global.getInstance().getTitleHeight();
	
	public FormTitleView(Context context) 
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
			
			setOrientation(VERTICAL);
			setBackgroundColor(Global.getInstance().getTitleColor());
			
			RelativeLayout temp_rl = new RelativeLayout(_context);
			temp_rl.setGravity(Gravity.CENTER_VERTICAL);
			
			// The center body is added first, so the left and right bodies added after it are
			// drawn over it and receive touches before it.
			_centerbody = new LinearLayout(_context);
			if(_centerbody != null)
			{
				_centerbody.setGravity(Gravity.CENTER_VERTICAL);
				
				_title = new TextView(_context);
				if(_title != null)
				{
					_title.setSingleLine();
					_title.setEllipsize(TextUtils.TruncateAt.END);
					_title.setTextSize(Global.getInstance().getTitleTextSize());
					_title.setTextColor(Global.getInstance().getTitleTextColor());
					_title.setGravity(Gravity.CENTER);
					// The 40dp padding on each side keeps the centered title text out of the strip
					// where the side bodies sit.
					_title.setPadding((int)(40*_density), 0, (int)(40*_density), 0);
					_centerbody.addView(_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}
				
				temp_rl.addView(_centerbody, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			
			_leftbody = new LinearLayout(_context);
			if(_leftbody != null)
			{
				RelativeLayout.LayoutParams _left_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				_left_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				_leftbody.setLayoutParams(_left_lp);
				_leftbody.setGravity(Gravity.CENTER_VERTICAL);
				
				_backbtn = new LinearLayout(_context);
				if(_backbtn != null)
				{
					_backbtn.setGravity(Gravity.CENTER);
					// The 20dp horizontal padding widens the tap area around the back icon.
					_backbtn.setPadding((int) (20*_density), 0, (int) (20*_density), 0);
					
					LBackIcon back_icon = new LBackIcon(_context);
					_backbtn.addView(back_icon);
					_leftbody.addView(_backbtn);
				}
				
				temp_rl.addView(_leftbody);
			}
			
			_rightbody = new LinearLayout(_context);
			if(_rightbody != null)
			{
				RelativeLayout.LayoutParams _right_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				_right_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				_rightbody.setLayoutParams(_right_lp);
				// The right body keeps a 20dp gap from the right edge and lays out caller-added
				// views in a row.
				_rightbody.setPadding(0, 0, (int) (20*_density), 0);
				_rightbody.setOrientation(LinearLayout.HORIZONTAL);
				_rightbody.setGravity(Gravity.CENTER_VERTICAL);
				temp_rl.addView(_rightbody);
			}
			
			// The bar's height is the Global title height times density, while the outer vertical
			// layout lets callers add views below it.
			addView(temp_rl, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (_height*_density)));
			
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
		try
		{
			if(_backbtn != null)
			{
				_backbtn.setOnClickListener(bl?this:null);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	public void setListener(IFormTitleViewListener listener)
	{
		_listener = listener;
	}
	
	public interface OnFormTitleViewBackClickListener
	{
		void onFormTitleViewBackClick(View sender);
	}
	
	public void setOnFormTitleViewBackClickListener(OnFormTitleViewBackClickListener listener)
	{
		_backClickListener = listener;
	}
	
	public void setBackBtnVisibility(int visibility)
	{
		if(_backbtn != null)
		{
			_backbtn.setVisibility(visibility);
		}
	}
	
	public void setTitle(String title)
	{
		if(_title != null)
		{
			_title.setText(title);
		}
	}
	
	public void setTitleSize(float size)
	{
		_title.setTextSize(size);
	}
	
	public void setTitleColor(int color)
	{
		if(_title != null)
		{
			_title.setTextColor(color);
		}
	}
	
	public void setTitleGravity(int grafity)
	{
		_title.setGravity(grafity);
	}
	
	/**
	 * Each value is in dp and scaled by density, e.g. left 10 at density 3 becomes 30 pixels.
	 */
	public void setTitlePadding(int left,int top,int right,int bottom)
	{
		_title.setPadding((int)(left*_density), (int)(top*_density), (int)(right*_density), (int)(bottom*_density));
	}
	
	public void setBackIconColor(int color)
	{
		
	}
	
	public void setbackIconStrokeWidth(float width)
	{
		
	}
	
	public LinearLayout getLeftBody()
	{
		return _leftbody;
	}
	
	public LinearLayout getCenterBody()
	{
		return _centerbody;
	}
	
	public LinearLayout getRigthBody()
	{
		return _rightbody;
	}
	
	/**
	 * The click handler is removed before the back button is dropped; afterwards, setters with a
	 * null check do nothing.
	 */
	public void OnDestroy()
	{
		regEvent(false);
		
		_title = null;
		_backbtn = null;
		_rightbody = null;
		_leftbody = null;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			if(v != null)
			{
				// Only back-button clicks are handled, and both listeners fire in turn: the
				// functional one first, then the IFormTitleViewListener.
				if(v == _backbtn)
				{
					if(_backClickListener != null)
					{
						_backClickListener.onFormTitleViewBackClick(this);
					}
					
					if(_listener != null)
					{
						_listener.onFormTitleViewBackClick(this);
					}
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
	
	public interface IFormTitleViewListener
	{
		void onFormTitleViewBackClick(View sender);
	}

}
