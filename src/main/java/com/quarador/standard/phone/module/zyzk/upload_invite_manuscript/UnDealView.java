/*
 * First page list in MainView: reuses the base list and opens a FormMainView in UN_DEAL mode
 * whenever any row is tapped, one level above the level it was given.
 */
package com.quarador.standard.phone.module.zyzk.upload_invite_manuscript;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quarador.android.FrameworkManager;

public class UnDealView extends BaseFragmentView implements AdapterView.OnItemClickListener
{
	private final int formLevel;

	public UnDealView(Context context,int formLevel)
	{
		super(context);
		this.formLevel = formLevel;
	}

	@Override
	public void onCreate()
	{
		// Has to come first, because mListView is only created in the base onCreate and the null
		// check below would otherwise skip the listener.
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
		FormMainView formMainView = new FormMainView(getContext(),FormMainView.Type.UN_DEAL);
		FrameworkManager.getInstance().showForm(getContext(), formMainView,formLevel+1);
	}
}
