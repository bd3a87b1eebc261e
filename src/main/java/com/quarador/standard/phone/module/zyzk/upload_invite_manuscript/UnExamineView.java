/*
 * Second page list in MainView: reuses the base list and opens a FormMainView in UN_EXAMINE mode
 * whenever any row is tapped, one level above the level it was given.
 */
package com.quarador.standard.phone.module.zyzk.upload_invite_manuscript;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.quarador.android.FrameworkManager;

public class UnExamineView extends BaseFragmentView implements AdapterView.OnItemClickListener
{
	private final int formLevel;

	public UnExamineView(Context context,int formLevel)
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
		// Position and id are not passed on, so every row opens the same kind of form.
		FormMainView formMainView = new FormMainView(getContext(),FormMainView.Type.UN_EXAMINE);
		FrameworkManager.getInstance().showForm(getContext(), formMainView,formLevel+1);
	}
}
