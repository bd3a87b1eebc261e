/*
 * Callback through which a LImgCheckButton reports a click with its tag and checked state.
 */
package com.quarador.android.widget.checkmenu;

/**
 * 多功能按钮的回调函数
 */
public interface OnLImgButtonCheckListener {

	Object onLImgButtonCheckListener(LImgCheckButton imgCheckBtn, String eventTag, boolean ischecked);
	
}
