package com.quarador.android;

import android.webkit.WebView;

import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * @说明：云化展示控件服务拓展接口 <br>
 */
public interface IWebService
{
	/**
	 * 设置webview对象
	 * <br>
	 * @param webview
	 */
	public abstract void setWebView(WebView webview);
	/**
	 * 设置参数
	 * <br>
	 * @param bean
	 */
	public abstract void setParameter(EntityBean bean);
	/**
	 * webview销毁时触发<br>
	 * 建议对该对象进行资源释放
	 * <br>
	 */
	public abstract void onDestroy();
}
