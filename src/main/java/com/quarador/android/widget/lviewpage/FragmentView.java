/*
 * Abstract base for full-screen page views built on LFView. It gives empty bodies to the inherited
 * LFView hooks and declares lifecycle callbacks that subclasses must supply.
 */
package com.quarador.android.widget.lviewpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;

public abstract class FragmentView extends LFView
{
	public FragmentView(Context context)
	{
		super(context);
	}

	@Override
	public void OnDestroy()
	{

	}

	@Override
	public void refresh()
	{

	}

	@Override
	public View getView()
	{
		// Returns null here, so any view must come from a subclass override.
		return null;
	}

	@Override
	public void init()
	{

	}

	@Override
	public void refreshByTime()
	{

	}

	public abstract View onCreateView(Context context);

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void onDestroyView();

	public abstract void onCreate();

	public void setLevel(int level)
	{
		super.setFormLevel(level);
	}

	@Override
	public FormParameter getFormParameter()
	{
		// Builds a new parameter object on each call, with no title and a width and height that
		// match the parent.
		FormParameter m = new FormParameter();
		m.setShowtitle(false);
		m.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		m.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		return m;
	}
}
