/*
 * Form view that builds one LWebView, loads a fixed address, switches on title bar, address,
 * editing, zoom and toolbar, and enables DOM and database storage through its settings. OnDestroy
 * clears the web cache and then releases the view, and both refresh methods do nothing.
 */
package com.quarador.android.widget.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;

public class maintest extends LFView {
	private Context _context = null;
	private View _view = null;
	private LWebView webview = null;
	public maintest(Context context) {
		super(context);
		_context = context;
	}

	@Override
	public View getView() {
		return _view;
	}

	@Override
	public void init() {
		if(_context == null){
			return;
		}
	
		// The LWebView is the form's view; a second init reuses the one already built.
		if(_view == null){
			_view = new LWebView(_context);
		}

		if(_view == null){
			return;
		}
		// The cast holds because _view is only ever given an LWebView.
		webview = (LWebView) _view;
		webview.loadURL("http://www.sohu.com");
		webview.setIsShowTitleView(true);
		webview.setIsShowAddress(true);//是否开启地址显示
		webview.setIsEditAddress(true);//是否可以编辑地址栏
		webview.setIsZoomSreduce(true);//是否支持缩放
		webview.setIsShowToolView(true);//是否显示工具栏
		
		WebSettings webSetings = webview.getWebSettings();
		//支持Dom Storage
		webSetings.setDomStorageEnabled(true);
		//支持数据库存储
		webSetings.setDatabaseEnabled(true);
		//可清空缓存路径
		webview.getCacheDirPath();
	}

	@Override
	public void refresh() {

	}

	@Override
	public void refreshByTime() {

	}

	@Override
	public FormParameter getFormParameter() {
		return new FormParameter();
	}

	@Override
	public void OnDestroy() {
		if(webview != null){
			
			//清空缓存设置路径
			webview.clearWebViewCache();
			//销毁视图
			webview.OnDestory();
			webview = null;
		}
	}
}
