/*
 * Lays out a horizontal row of LRadioBox children, one per addItem call, and tracks their checked
 * state as a group. Icon, icon size, text size and the _cancle flag are held in fields by the
 * setters and copied into each box when addItem creates it, so they must be set before items are
 * added to reach those items. Each box reports its changes to onLRadioBoxCheckedChange, which in
 * single-check mode unchecks the other boxes and then forwards the event to the group listener.
 * Boxes are found either by view id or by scanning the children for equal text.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.util.ArrayList;
import java.util.List;

public class LRadioBoxGroupView extends LTitleViewGroup implements LRadioBox.OnLRadioBoxCheckedChangeListener
{
	
	/**
	 * Receives the group itself, the id of the box that changed, its new state and the data object
	 * that was given to addItem for that box.
	 */
	public interface OnLRadioBoxGroupViewCheckedChangeListener
	{
		public void onLRadioBoxGroupViewCheckedChange(View view ,int id , boolean checked ,Object data);
	}
	
	private Context _context = null;
	private boolean _singleCheck = true;
	private boolean _cancle = false;
	
	private int _szie = 24;
	private float _textsize = UIManager.getInstance().FontSize16;
	/**
	 * Scale used in addItem to turn the dp margins into pixels; init replaces the 1.0 default with
	 * the FrameworkManager density.
	 */
	private float _density = 1.0f;
	
	private int _checkedResource = 0;
	private int _uncheckResource = 0;
	
	private Drawable _checkedIcon = null;
	private Drawable _uncheckIcon = null;
	
	private OnLRadioBoxGroupViewCheckedChangeListener _checkchangeListener = null;
	
	public LRadioBoxGroupView(Context context)
	{
		super(context);
		_context = context;
		init();
	}
	
	private void init()
	{
		_density = FrameworkManager.getInstance().getDensity();
		setOrientation(HORIZONTAL);
	}
	
	public void setOnLRadioBoxGroupViewCheckedChangeListener(OnLRadioBoxGroupViewCheckedChangeListener listener)
	{
		_checkchangeListener = listener;
	}
	
	/**
	 * Reaches only the boxes that exist now, because addItem keeps no read-only flag to pass to
	 * boxes created later.
	 */
	public void setReadOnly(boolean readonly)
	{
		
		try
		{
			for(int i = 0 ; i < getChildCount() ; i++)
			{
				View view = getChildAt(i);
				if(view == null || !(view instanceof LRadioBox))
				{
					continue;
				}
				((LRadioBox)view).setReadOnly(readonly);
			}
			
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	/**
	 * Like the other icon and text setters, this only affects boxes created by later addItem
	 * calls.
	 */
	public void setIconSize(int size)
	{
		_szie = size;
	}
	
	public void setCheckBoxTextSize(float size)
	{
		_textsize = size;
	}
	
	public void setSingleCheck(boolean single)
	{
		_singleCheck = single;
	}
	
	public void setIcon(int checked,int uncheck)
	{
		_checkedResource = checked;
		_uncheckResource = uncheck;
	}
	
	/**
	 * If both a resource pair and a drawable pair are set, addItem applies the resource pair first
	 * and the drawable pair second.
	 */
	public void setIcon(Drawable checked,Drawable uncheck)
	{
		_checkedIcon = checked;
		_uncheckIcon = uncheck;
	}
	
	/**
	 * Returns without adding when text is null or empty, when OnDestroy has cleared the context,
	 * or when a view with this id is already found, so addItem(3, ...) called twice keeps only the
	 * first box.
	 */
	public void addItem(int id,String text , Object data)
	{
		
		try
		{
			if(text == null || "".equals(text))
			{
				return ;
			}
			if(_context == null)
			{
				return ;
			}
			if(findViewById(id) != null)
			{
				return ;
			}
			
			LRadioBox item = new LRadioBox(_context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are 2dp left and 4dp top and bottom; at density 2.0 that gives 4, 8, 0 and 8
			// pixels.
			lp.setMargins((int)(2 * _density), (int)(4 * _density), 0, (int)(4 * _density));
			item.setLayoutParams(lp);
			// A pair is applied only when both halves are set, so a zero resource id or a null
			// drawable leaves the box's own icons in place.
			if(_checkedResource != 0 && _uncheckResource != 0)
			{
				item.setIcon(_checkedResource, _uncheckResource);
			}
			if(_checkedIcon != null && _uncheckIcon != null)
			{
				item.setIcon(_checkedIcon, _uncheckIcon);
			}
			
			item.setId(id);
			item.setText(text);
			item.setData(data);
			item.setIconSize(_szie);
			item.setTextSize(_textsize);
			item.setCancle(_cancle);
			// The group listens to every box so that single-check mode can be enforced in
			// onLRadioBoxCheckedChange.
			item.setOnLRadioBoxCheckedChangeListener(this);
			
			addView(item);	
			
		}
		catch(Exception e)
		{
			
		}
	}
	
	public Object getDataById(int id)
	{
		try
		{
			View item = findViewById(id);
			if(item != null && item instanceof LRadioBox)
			{
				return ((LRadioBox)item).getData();
			}
		}
		catch(Exception e)
		{
			
		}
		return null;
	}
	
	/**
	 * Returns null rather than an empty list when no box is checked; otherwise it returns the data
	 * objects in child order.
	 */
	public List<Object> getCheckedData()
	{
		
		try
		{
			List<Object> data_array = null;
			for(int i = 0 ; i < getChildCount() ; i++)
			{
				View view = getChildAt(i);
				if(view != null && view instanceof LRadioBox)
				{
					if(((LRadioBox)view).getChecked())
					{
						if(data_array == null)
						{
							data_array = new ArrayList<Object>();
						}
						if(data_array != null)
						{
							data_array.add(((LRadioBox)view).getData());
						}
					}
				}
			}
			
			return data_array;			
		}
		catch(Exception e)
		{
			
		}
		return null;
	}
	
	/**
	 * Only boxes whose state differs from the requested one are changed.
	 */
	public void setChecked(boolean checked)
	{
		try
		{
			for(int i = 0 ; i < getChildCount() ; i++)
			{
				View view = getChildAt(i);
				if(view != null && view instanceof LRadioBox)
				{
					if(((LRadioBox)view).getChecked() != checked)
					{
						((LRadioBox)view).setChecked(checked);
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void setCheckedById(int id , boolean checked)
	{
		try
		{
			View view = findViewById(id);
			if(view != null && view instanceof LRadioBox)
			{
				if(((LRadioBox)view).getChecked() != checked)
				{
					((LRadioBox)view).setChecked(checked);
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Stops at the first box whose text equals the argument, so of two boxes with the same text
	 * only the first is changed.
	 */
	public void setCheckedByText(String text,boolean checked)
	{
		try
		{
			for(int i = 0 ; i < getChildCount() ; i++)
			{
				View view = getChildAt(i);
				if(view != null && view instanceof LRadioBox)
				{
					if(((LRadioBox)view).getText().equals(text))
					{
						if(((LRadioBox)view).getChecked() != checked)
						{
							((LRadioBox)view).setChecked(checked);
						}
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Returns false both for an unchecked box and for an id that matches no LRadioBox.
	 */
	public boolean  getCheckedById(int id)
	{
		try
		{
			View view = findViewById(id);
			if(view != null && view instanceof LRadioBox)
			{
				return ((LRadioBox)view).getChecked();
			}
		}
		catch(Exception e)
		{
			
		}
		return false;
	}
	
	public boolean getCheckedByText(String text)
	{
		try
		{
			for(int i = 0 ; i < getChildCount() ; i++)
			{
				View view = getChildAt(i);
				if(view != null && view instanceof LRadioBox)
				{
					if(((LRadioBox)view).getText().equals(text))
					{
						return ((LRadioBox)view).getChecked();
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		return false;
	}
	
	public void setAllowCancle(boolean allow)
	{
		_cancle = allow;
	}
	
	/**
	 * Detaches the group from each box and drops the listener and context, so a later addItem
	 * returns without adding anything.
	 */
	@Override
	public void OnDestroy() 
	{
		for(int i = 0 ; i < getChildCount() ; i++)
		{
			if(getChildAt(i) != null && getChildAt(i) instanceof LRadioBox)
			{
				((LRadioBox)getChildAt(i)).setOnLRadioBoxCheckedChangeListener(null);
			}
		}
		_checkchangeListener = null;
		_context = null;
		super.OnDestroy();
	}
	
	@Override
	public void onLRadioBoxCheckedChange(View view, boolean ischeck, Object data)
	{
		if(view == null)
		{
			return ;
		}
		try
		{
			// A newly checked box first clears every box and then rechecks itself: with boxes 1
			// and 2 checked, checking box 3 leaves only box 3 checked. Uncheck events skip this
			// step.
			if(_singleCheck && ischeck)
			{			
				if(getCheckedById(view.getId()))
				{
					setChecked(false);
					setCheckedById(view.getId(), true);
				}
			}
			
			// The group listener is called after the single-check step, for unchecks as well as
			// checks.
			if(_checkchangeListener != null)
			{
				_checkchangeListener.onLRadioBoxGroupViewCheckedChange(this, view.getId(), ischeck, data);
			}
		}
		catch(Exception e)
		{
			
		}
		
	}
	
}
