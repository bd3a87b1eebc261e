package com.quarador.android.widget.webview;

/**
 * Sends title bar button clicks to LWebView.
 */
public interface OnLWebViewClickLintener {
	/***
	 * 
	 * 描述： 点击事件,只实现了前进，后退，浏览
	 *
	 * @param resid 点击类型
	 */
	public void OnLWebClick(int resid);
	
}
