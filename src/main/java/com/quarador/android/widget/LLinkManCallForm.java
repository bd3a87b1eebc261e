/*
 * Builds a popup of actions for one contact. It has a name header, an optional message row, one
 * call row per distinct number (tel first, then mobile if it differs) and an optional SMS row for
 * the mobile number. setData rebuilds the rows and sums their heights, then writes that height and
 * a bottom-anchored top offset into the shared FormParameter. The enable flags are read only
 * inside setData, so they must be set before it is called. Each row's click handler takes its
 * payload from the view tag, reports it with a type code, then closes the form even when no
 * listener is set.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;

import java.util.ArrayList;
import java.util.List;

public class LLinkManCallForm extends LFView
{
	public LLinkManCallForm(Context context)
	{
		super(context);
		//
		_parameter = new FormParameter();
		// Only the width is fixed here; height and top are written by setData once the number of
		// rows is known.
		if(_parameter != null) { _parameter.setWidth(-1); }
		//
		_view = new LinearLayout(getContext());
		// Created in the constructor so setData can fill it; getView hands back this same layout.
		if(_view != null) { _view.setOrientation(LinearLayout.VERTICAL); }
	}
	
	public interface ILLinkManCallFormListener
	{
		// type ： 0-发消息 1-打电话 2-发短信
		// info ： 号码
		// user ： 联系人数据（发消息时才会有数据）
		public void onLLinkManCallFormFinish(int type, String info, LLinkManData user); 
	}
	
	/**
	 * May stay null; clicked rows then just close the form without reporting anything.
	 */
	private ILLinkManCallFormListener _listener = null;

	public void setListener(ILLinkManCallFormListener listener)
	{
		_listener = listener;
	}

	private LinearLayout _view = null;
	private FormParameter _parameter = null;

	private LLinkManData _data = null;    // 联系人数据
	/**
	 * Row height in density-independent units; each row's pixel height is this times getDensity().
	 */
	private int _itemheight = 46;    // 每个节点高度
	/**
	 * Sum of row heights in the same units, e.g. header plus message plus two phone rows plus SMS
	 * is 5 × 46 = 230.
	 */
	private int _height = 0;         // 弹出框总高度
	
	private boolean _msgEnable = true;   // 是否显示发消息
	private boolean _smsEnable = true;   // 是否显示发短信 
	private boolean _telEnable = true;   // 是否显示电话 
	
	public void setMsgEnable(boolean val)
	{
		_msgEnable = val;
	}
	
	public void setSmsEnable(boolean val)
	{
		_smsEnable = val;
	}
	
	public void setTelEnable(boolean val)
	{
		_telEnable = val;
	}
	
	/**
	 * Clears and rebuilds every row from data, then recomputes the popup's height and top; a null
	 * data leaves the existing rows and the form parameter as they were.
	 */
	public void setData(LLinkManData data) 
	{
		try 
		{
			// Reset so repeated calls do not add onto the previous total.
			_height = 0;
			_data = data;
			if(_data != null && _view != null)
			{
				// Drops the rows of any earlier call before adding new ones.
				_view.removeAllViews();
				_height += _itemheight;
				LBorderLinearLayout itembody = new LBorderLinearLayout(getContext());
				if(itembody != null)
				{
					LinearLayout.LayoutParams pmsss = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(_itemheight * getDensity()));
					itembody.setLayoutParams(pmsss);
					itembody.setBackgroundColor(Color.parseColor("#239ee9"));
					itembody.setBorderVisibility(false, false, false, false); 
					itembody.setGravity(Gravity.CENTER);
					_view.addView(itembody);
				}
				TextView viewtext = new TextView(getContext());
				if(viewtext != null)
				{
					viewtext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)); 
					viewtext.setTextSize(UIManager.getInstance().FontSize18);
					viewtext.setTextColor(Color.WHITE);
					viewtext.setText(data.getName());
					itembody.addView(viewtext);
				}
				if(_msgEnable)
				{
					_height += _itemheight;
					itembody = new LBorderLinearLayout(getContext());
					LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(_itemheight * getDensity()));
					itembody.setLayoutParams(pms);
					itembody.setOrientation(LinearLayout.HORIZONTAL);
					itembody.setGravity(Gravity.CENTER);
					itembody.setBorderVisibility(false, false, false, true);
					itembody.setBorderColor(Color.parseColor("#EBEBEB"));
					// The click handler reads the contact back from this tag rather than capturing
					// data.
					itembody.setTag(data);
					_view.addView(itembody);
					//
					viewtext = new TextView(getContext());
					viewtext.setTextSize(UIManager.getInstance().FontSize17);
					viewtext.setTextColor(Color.parseColor("#2296E7"));
					viewtext.setText("发消息");
					itembody.addView(viewtext);
					itembody.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							if(v != null && v.getTag() != null && v.getTag() instanceof LLinkManData)
							{
								if(_listener != null) { _listener.onLLinkManCallFormFinish(0, null, (LLinkManData)v.getTag()); }
							}
							closeForm();
						}
					});
				}
				// Call rows appear only when at least one of tel and mobile is non-empty.
				if(_telEnable && (!TextUtils.isEmpty(data.getTel()) || !TextUtils.isEmpty(data.getMobile())))
				{
					List<String> tels = new ArrayList<String>();
					if(!TextUtils.isEmpty(data.getTel())) { tels.add(data.getTel()); }
					// Skips the mobile number when it equals tel, e.g. tel "123" and mobile "123"
					// give one call row, not two.
					if(!TextUtils.isEmpty(data.getMobile()) && !tels.contains(data.getMobile())) { tels.add(data.getMobile()); }
					if(tels != null)
					{
						for(int i = 0; i < tels.size(); i++) 
						{
							_height += _itemheight;
							itembody = new LBorderLinearLayout(getContext());
							LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(_itemheight * getDensity()));
							itembody.setLayoutParams(pms);
							itembody.setGravity(Gravity.CENTER);
							itembody.setBorderVisibility(false, false, false, true);
							itembody.setBorderColor(Color.parseColor("#EBEBEB"));
							itembody.setOrientation(LinearLayout.HORIZONTAL);
							// Each row carries its own number in the tag, so the shared handler
							// logic dials the number of the row that was clicked.
							itembody.setTag(tels.get(i));
							_view.addView(itembody);
							//
							viewtext = new TextView(getContext());
							viewtext.setTextSize(UIManager.getInstance().FontSize17);
							viewtext.setTextColor(Color.parseColor("#2296E7"));
							viewtext.setText("打电话 ");
							itembody.addView(viewtext);
							// 
							viewtext = new TextView(getContext());
							viewtext.setTextSize(UIManager.getInstance().FontSize17);
							viewtext.setTextColor(Color.parseColor("#2296E7"));
							viewtext.setText(tels.get(i));
							itembody.addView(viewtext);
							//
							itembody.setOnClickListener(new View.OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{
									if(v != null && v.getTag() != null && v.getTag() instanceof String)
									{
										if(_listener != null) { _listener.onLLinkManCallFormFinish(1, v.getTag().toString(), null); }
									}
									closeForm();
								}
							});
						}
					}
				}
				// SMS uses only the mobile number; a contact with just tel gets no SMS row.
				if(_smsEnable && !TextUtils.isEmpty(data.getMobile()))
				{
					_height += _itemheight;
					itembody = new LBorderLinearLayout(getContext());
					LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(_itemheight * getDensity()));
					itembody.setLayoutParams(pms);
					itembody.setGravity(Gravity.CENTER);
					itembody.setBorderVisibility(false, false, false, true);
					itembody.setBorderColor(Color.parseColor("#EBEBEB"));
					itembody.setOrientation(LinearLayout.HORIZONTAL);
					itembody.setTag(data.getMobile());
					_view.addView(itembody);
					//
					viewtext = new TextView(getContext());
					viewtext.setTextSize(UIManager.getInstance().FontSize17);
					viewtext.setTextColor(Color.parseColor("#2296E7"));
					viewtext.setText("发短信 ");
					itembody.addView(viewtext);
					//
					viewtext = new TextView(getContext());
					viewtext.setTextSize(UIManager.getInstance().FontSize17);
					viewtext.setTextColor(Color.parseColor("#2296E7"));
					viewtext.setText(data.getMobile());
					itembody.addView(viewtext);
					//
					itembody.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							if(v != null && v.getTag() != null && v.getTag() instanceof String)
							{
								if(_listener != null) { _listener.onLLinkManCallFormFinish(2, v.getTag().toString(), null); }
							}
							closeForm();
						}
					});
				}
				// 最后一行不显示下边框
				if(1 < _view.getChildCount())
				{
					View view = _view.getChildAt(_view.getChildCount() - 1);
					if(view != null && view instanceof LBorderLinearLayout)
					{
						((LBorderLinearLayout)view).setBorderVisibility(false, false, false, false); 
					}
				}
				_parameter.setHeight(_height);
				// Window height divided by density gives the same units as _height, so the popup's
				// bottom meets the window's bottom, e.g. 1920 / 3 = 640 and three rows (138) give
				// a top of 502.
				_parameter.setTop((int)(FrameworkManager.getInstance().getWinheight() / getDensity() - _height));
			}
		}
		catch (Exception e) {}
		finally {}
	}

	/**
	 * Content changes only through setData, so neither timed nor explicit refresh has work to do.
	 */
	@Override
	public void refreshByTime()  
	{
		
	}

	@Override
	public void refresh()  
	{
		
	}

	/**
	 * Returns the same instance that setData updates, so callers see the latest height and top.
	 */
	@Override
	public FormParameter getFormParameter()  
	{
		return _parameter;
	}

	@Override
	public View getView() 
	{
		return _view;
	}

	@Override
	public void init()  
	{
		try 
		{
			setShowAnimation(7);
			setHiddenAnimation(8);
		}
		catch (Exception e) {}
		finally {}
	}
}
