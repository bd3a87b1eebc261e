/*
 * An activity that builds a PhotoView with mode 1 and a limit of 10 photos, gives it a finish
 * listener that does nothing, and shows it as a form once all settings are applied.
 */
package com.quarador.android.workflow.photo;

import android.os.Bundle;

import com.quarador.android.LFActivity;

import java.util.List;

public class Test  extends LFActivity{

	/**
	 * @see com.quarador.android.LFActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PhotoView view = new PhotoView(this);
		view.setMode(1);
		view.setMaxSelectPhotoNum(10);
		view.setOnSelectImgFinishListener(new PhotoView.OnSelectImgFinishListener(){

			@Override
			public void onSelectFinish(PhotoView view, List<String> images) {
			}});
		this.showForm(view);
	}
	
}
