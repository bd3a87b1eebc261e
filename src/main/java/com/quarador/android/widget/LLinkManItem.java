/*
 * Draws one contact-list row: an icon slot, the name, and then either a right-aligned phone text
 * (single selection) or a check icon (multiple selection). The selection mode is fixed in the
 * constructor and decides which children init creates. setIcon swaps the icon slot between an
 * ImageView holding a bitmap and an LManIcon placeholder, recycling replaced bitmaps. The checked
 * flag is toggled by onItemClick and set by setChecked, but only setChecked updates the check
 * icon.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.icon.LCheckIcon;
import com.quarador.android.icon.LManIcon;

public class LLinkManItem extends LSortListBaseView
{
	public LLinkManItem(Context context, boolean mutil)
	{
		super(context);
		// Assigned before init because init reads it to choose between the phone text and the
		// check icon.
		_multiSelection = mutil;
		init();
	}

	/**
	 * Read once in init; all sizes below are dp values multiplied by it.
	 */
	private float _density = 1.0f;
	private boolean _ischecked = false;
	private boolean _multiSelection = true;
	
	private LinearLayout _iconbody = null;
	private TextView _name = null;
	private TextView _phone = null;
	private LCheckIcon _checkicon = null;
	
	/**
	 * Kept only so setIcon can avoid recycling this shared bitmap.
	 */
	private Bitmap _defaulticon = null;
	
	public void setDefaultHeadIcon(Bitmap bmp)
	{
		_defaulticon = bmp;
	}
	
	private void init()
	{
		try 
		{
			_density = FrameworkManager.getInstance().getDensity();
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER_VERTICAL);
			this.setPadding(0, 0, (int)(24.0f * _density), 0); 
			//
			_iconbody = new LinearLayout(getContext());
			if(_iconbody != null)
			{
				// Icon slot is a 38 dp square with 10 dp horizontal and 5 dp vertical margins.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(38.0f * _density), (int)(38.0f * _density));
				params.setMargins((int)(10.0f * _density), (int)(5.0f * _density), (int)(10.0f * _density), (int)(5.0f * _density));
				_iconbody.setLayoutParams(params);
				_iconbody.setGravity(Gravity.CENTER);
				//
				this.addView(_iconbody); 
			}
			//
			LinearLayout show = new LinearLayout(getContext());
			if(show != null)
			{
				// Zero width with weight 1 lets the text area take whatever width the icon and
				// check icon leave.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				param.weight = 1.0f;
				show.setLayoutParams(param);
				show.setOrientation(LinearLayout.HORIZONTAL); 
				this.addView(show);
			}
			//
			_name = new TextView(getContext());
			if(_name != null)
			{
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				_name.setLayoutParams(param);
				_name.setTextSize(UIManager.getInstance().FontSize16);
				_name.setTextColor(Color.BLACK);
				_name.setSingleLine(); 
				_name.setEllipsize(TextUtils.TruncateAt.END);
				show.addView(_name);
			}
			if(!_multiSelection)
			{
				// Exists only in single selection, so setPhone does nothing on multi-selection
				// rows.
				_phone = new TextView(getContext());
				if(_phone != null)
				{
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT); 
					param.weight = 1.0f; 
					_phone.setLayoutParams(param);
					_phone.setTextSize(UIManager.getInstance().FontSize14);
					_phone.setGravity(Gravity.END);
					_phone.setTextColor(Color.parseColor("#ADADAD"));
					_phone.setSingleLine();
					_phone.setEllipsize(TextUtils.TruncateAt.END);
					show.addView(_phone);
				}
			}
			//
			if(_multiSelection)
			{
				// Exists only in multiple selection; in single selection setChecked just stores
				// the flag.
				_checkicon = new LCheckIcon(getContext());
				if(_checkicon != null) 
				{
					_checkicon.setScaleSize(0.24f);
					this.addView(_checkicon); 
				}
			}
		}
		catch (Exception e) {}
		finally {}
	}
	
	/**
	 * A non-null bitmap goes into an ImageView, reusing one already in the slot. A null bitmap
	 * shows an LManIcon placeholder, leaving an existing placeholder in place.
	 */
	public void setIcon(Bitmap bmp) 
	{
		try 
		{
			if(_iconbody != null)
			{
				ImageView icon = null;
				LManIcon maniocn = null;
				if(_iconbody.getChildCount() > 0 && _iconbody.getChildAt(0) != null)
				{
					if(_iconbody.getChildAt(0) instanceof ImageView) { icon = (ImageView)_iconbody.getChildAt(0); }
					else if(_iconbody.getChildAt(0) instanceof LManIcon) { maniocn = (LManIcon)_iconbody.getChildAt(0); }
				}
				if(bmp != null) 
				{
					if(icon == null)
					{
						_iconbody.removeAllViews();
						icon = new ImageView(getContext()); 
						_iconbody.addView(icon);
					}
					if(icon != null)
					{
						// The cast holds for drawables set by setImageBitmap below; a fresh
						// ImageView has none and skips recycling.
						BitmapDrawable db = (BitmapDrawable)icon.getDrawable();
						if(db != null)
						{
							Bitmap backbitmap = db.getBitmap();
							if(backbitmap != null && !backbitmap.isRecycled())
							{
								// The previous bitmap is recycled unless it is the new bitmap or the
								// shared default icon, which other rows may still be showing.
								if(backbitmap != bmp && (_defaulticon == null || backbitmap != _defaulticon)) { backbitmap.recycle(); backbitmap = null; }
							}
						}
						icon.setImageBitmap(bmp);
					}
				}
				else
				{
					if(maniocn == null)
					{
						_iconbody.removeAllViews();
						maniocn = new LManIcon(getContext());
						maniocn.setScaleSize(0.26f);
						_iconbody.addView(maniocn);
					}
				}
			}
		}
		catch (Exception e) {}
		finally {}
	}
	
	/**
	 * An empty or null name is ignored, so the previous text stays.
	 */
	public void setName(String name)
	{
		if(_name != null && !TextUtils.isEmpty(name))
		{
			_name.setText(name);
		}
	}
	
	/**
	 * Joins both numbers with a space unless they are equal, e.g. ("123", "456") gives "123 456",
	 * ("123", "123") gives "123", and (null, "456") gives "456" after trimming.
	 */
	public void setPhone(String phone1, String phone2) 
	{
		try 
		{
			if(_phone != null)
			{
				if(TextUtils.isEmpty(phone1)) { phone1 = ""; }
				String phone = phone1;
				if(!TextUtils.isEmpty(phone2) && !phone2.equals(phone1)) { phone += (" " + phone2); }
				_phone.setText(phone.trim());
			}
		}
		catch (Exception e) {}
		finally {}
	}

	public void setChecked(boolean ck) 
	{ 
		_ischecked = ck;
		if(_checkicon != null) { _checkicon.setChecked(_ischecked); }
	}
	
	/**
	 * Flips only the flag; the check icon changes only when setChecked is called.
	 */
	@Override
	public void onItemClick(View parent, View view, Object data) 
	{
		_ischecked = !_ischecked;
	}
	
	@Override
	public boolean isChecked() 
	{ 
		return _ischecked;
	}
}
