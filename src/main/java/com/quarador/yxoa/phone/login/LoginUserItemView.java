/*
 * Shows one saved login user as a row, with the name filling the left side and a delete label on
 * the right. Tapping the label reports a delete, and tapping elsewhere on the row reports a
 * selection. Both calls carry the table id given in setName to the ILoginUserItemListener.
 */
package com.quarador.yxoa.phone.login;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;

/**
 * <p>
 * 描述：登录用户选择项
 */
public class LoginUserItemView extends LBorderLinearLayout
{
	private float _density = 1.0f;
	private TextView _nameview = null;
	private TextView _btnview = null;
	
	/**
	 * Record id passed back in both callbacks; it stays null until setName is called.
	 */
	private String _tableid = null;
	private ILoginUserItemListener _listener = null;
	
	public LoginUserItemView(Context context)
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
			setBorderColor(Color.rgb(247, 247, 247));
			setPadding(0, (int)(10 * _density), 0, (int)(10 * _density));
			
			_nameview = new TextView(getContext());
			if(_nameview != null)
			{
				LinearLayout.LayoutParams nameparams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				// Width 0 with weight 1 makes the name take all the width the delete label does
				// not use.
				nameparams.weight = 1.0f;
				_nameview.setLayoutParams(nameparams);
				_nameview.setTextSize(UIManager.getInstance().FontSize14);
				_nameview.setTextColor(Color.parseColor("#333333"));
				addView(_nameview);
			}
			
			_btnview = new TextView(getContext());
			if(_btnview != null)
			{
				LinearLayout.LayoutParams btnparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				btnparams.setMargins((int)(5 * _density), 0, (int)(5 * _density), 0);
				_btnview.setLayoutParams(btnparams);
				_btnview.setTextSize(UIManager.getInstance().FontSize14);
				_btnview.setGravity(Gravity.CENTER);
				
				
				_btnview.setTextColor(Color.rgb(34, 150, 231));
				_btnview.setText("删除");
				
				addView(_btnview);
				// The label has its own click listener, so a tap on it is handled here and does
				// not also select the row.
				_btnview.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(_listener != null)
							_listener.onLoginUserDelete(_tableid);
					}
				});
			}
			
			// A tap on the rest of the row selects this user.
			setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(_listener != null)
						_listener.onLoginUserSelected(_tableid);
				}
			});
		}
		catch(Exception ex){ex = null;}
		finally{}
	}
	
	public void setListener(ILoginUserItemListener l)
	{
		_listener = l;
	}
	
	/**
	 * Call this before the row can be tapped, or both callbacks will carry a null id.
	 */
	public void setName(String tableid, String name)
	{
		_tableid = tableid;
		if(_nameview != null)
			_nameview.setText(name);
	}
}
