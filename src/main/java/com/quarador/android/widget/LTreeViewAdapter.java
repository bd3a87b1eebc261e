/*
 * Builds the row views for a tree list and tells one registered listener when the data changes.
 * Subclasses implement the position-based getView, getCount and getItem, and can use the two
 * protected builders to make rows. The four-argument getView calls the three-argument one, which
 * creates a horizontal row of expansion icon, icon, optional checkbox and text. It then stores the
 * expansion flag on the LTreeData kept as the row's tag. Screen density is read once in the
 * constructor and scales the height of every row child.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;

public abstract class LTreeViewAdapter
{
	private Context context = null;
	private LTreeViewNotifyChangedListener listener = null;
	/**
	 * Read from FrameworkManager once at construction, so a later change in density does not reach
	 * this adapter.
	 */
	private float density = 1;
	/**
	 * Read only when a row is built, so changing it affects rows created afterwards and not
	 * existing ones.
	 */
	private boolean hasCheckBox = true;
	
	protected float checkBoxScaleX = 0.7f, checkBoxScaleY = 0.7f;
	protected float textSize = 16;
	/**
	 * Row child height in density-independent units; with density 2.0 each child is (int)(36 *
	 * 2.0) = 72 pixels tall.
	 */
	protected int height = 36;
	
	public LTreeViewAdapter(Context _context)
	{
		context = _context;
		density = FrameworkManager.getInstance().getDensity();
	}
	
	public float getDensity()
	{
		return density;
	}
	
	/**
	 * With the listener dropped, later notifyDataSetChanged calls do nothing.
	 */
	public void OnDestroy()
	{
		context = null;
		listener = null;
	}
	
	public void setListener(LTreeViewNotifyChangedListener _listener)
	{
		listener = _listener;
	}
	
	public void setHasCheckBox(boolean isCheckBox)
	{
		hasCheckBox = isCheckBox;
	}
	
	public void notifyDataSetChanged()
	{
		if(listener != null)
			listener.onNotifyChanged();
	}
	
	/**
	 * Returns null when the row can't be built, either for empty data or any exception. The hasExp
	 * flag is stored only when the row's tag is an LTreeData, and the expansion icon stays hidden
	 * here.
	 */
	protected ViewGroup getView(boolean hasExp, String groupname, String id, String data)
	{
		Object row = null;
		try
		{
			row = getView(groupname, id, data);
			if(row != null)
			{
				if(((android.view.View)row).getTag() != null)
				{
					if(((android.view.View)row).getTag() instanceof LTreeData)
					{
						LTreeData temp = (LTreeData)((android.view.View)row).getTag();
						if(temp != null)
							temp.setHasExp(hasExp);
					}
				}
			}
		}
		catch(Exception e)
		{
			row = null;
		}
		return (ViewGroup)row;
	}
	
	/**
	 * Returns null for null or empty data, so callers must handle a missing row; any exception
	 * while building also yields null.
	 */
	protected ViewGroup getView(String groupname, String id, String data)
	{
		android.view.ViewGroup itemview = null;
		try
		{
			if(data == null || "".equals(data))
				return null;
			
			itemview = new android.widget.LinearLayout(context);
			itemview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			((android.widget.LinearLayout) itemview).setOrientation(android.widget.LinearLayout.HORIZONTAL);
			
			//添加展开图标
			android.widget.ImageView expicon = new android.widget.ImageView(context);
			android.widget.LinearLayout.LayoutParams expiconparams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(((float)height) * density));
			expiconparams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			expicon.setLayoutParams(expiconparams);
			// Hidden by default, but kept in the row so LTreeData can reach it later.
			expicon.setVisibility(android.view.View.GONE);
			itemview.addView(expicon);
			
			//添加图标
			android.widget.ImageView imgicon = new android.widget.ImageView(context);
			android.widget.LinearLayout.LayoutParams imgiconparams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(((float)height) * density));
			imgiconparams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			// This right margin is given in raw pixels, while the heights are scaled by density.
			imgiconparams.setMargins(0, 0, 6, 0);
			imgicon.setLayoutParams(imgiconparams);
			itemview.addView(imgicon);
			
			//添加checkbox
			android.widget.CheckBox chk = null;
			// When checkboxes are off, chk stays null and the LTreeData receives a null checkbox.
			if(hasCheckBox)
			{
				chk = new CheckBox(context);
				android.widget.LinearLayout.LayoutParams cklayoutparams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(((float)height) * density));
				cklayoutparams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				chk.setLayoutParams(cklayoutparams);
				chk.setScaleX(checkBoxScaleX);
				chk.setScaleY(checkBoxScaleY);
				itemview.addView(chk);
			}		
			
			//添加内容
			android.widget.TextView datatext = new android.widget.TextView(context);
			android.widget.LinearLayout.LayoutParams datatextparams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(((float)height) * density));
			datatext.setGravity(Gravity.CENTER_VERTICAL);
			datatext.setTextSize(textSize);
			datatext.setTextColor(Color.parseColor("#333333"));
			datatext.setLayoutParams(datatextparams);
			datatext.setText(data);
			itemview.addView(datatext);
			
			// The tag keeps references to the child views so code holding the row can update them
			// without searching the hierarchy.
			itemview.setTag(new LTreeData(data, groupname, id, expicon, imgicon, chk, datatext));
		}
		catch(Exception e)
		{
			itemview = null;
		}
		return itemview;
	}
	
	public abstract ViewGroup getView(int pos);
	public abstract int getCount();
	public abstract Object getItem(int pos);
}
