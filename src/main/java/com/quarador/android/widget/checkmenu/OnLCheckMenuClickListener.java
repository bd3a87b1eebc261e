/*
 * Callback through which LCheckMenuView reports the clicked button, its tag and its event value.
 */
package com.quarador.android.widget.checkmenu;

/**
 * 多功能按钮的回调函数
 */
public interface OnLCheckMenuClickListener {

	Object OnLCheckMenuClickListener(LImgCheckButton imgCheckBtn, String eventTag, int eventValue);
	
}
