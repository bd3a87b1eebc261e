/*
 * Callback through which LTitleView reports a pressed button and its event value.
 */
package com.quarador.android.widget.titleview;

import android.view.View;

public interface OnLTitleBtnClickListener {
	void OnLTitleBtnClick(View view, int eventValue);
}
