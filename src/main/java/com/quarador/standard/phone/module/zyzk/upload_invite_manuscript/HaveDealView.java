/*
 * Third page list in MainView: reuses the base list and opens a FormMainView in HAVE_DEAL mode
 * whenever any row is tapped, one level above the level it was given.
 */
package com.quarador.standard.phone.module.zyzk.upload_invite_manuscript;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quarador.android.FrameworkManager;

public class HaveDealView extends BaseFragmentView implements AdapterView.OnItemClickListener
{
	/**
	 * MainView passes its own level plus one, so a tapped row opens its form at MainView's level
	 * plus two.
	 */
	private final int formLevel;

	public HaveDealView(Context context,int formLevel)
	{
		super(context);
		this.formLevel = formLevel;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		if(mListView != null){
			mListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FormMainView formMainView = new FormMainView(getContext(),FormMainView.Type.HAVE_DEAL);
		FrameworkManager.getInstance().showForm(getContext(), formMainView,formLevel+1);
	}
}
