/*
 * WebView subclass that lays a thin horizontal progress bar over its own content and drives it
 * from page-load progress. The constructor adds the bar as a child at the top-left and installs
 * the inner WebChromeClient. onProgressChanged shows and updates the bar while loading and hides
 * it at 100, while onScrollChanged moves it by the scroll offset so it stays at the top of the
 * visible area.
 */
package com.quarador.android.widget.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
	private Context context = null;
	private ProgressBar progressbar = null;
	private String URL = "";
	public ProgressWebView(Context c) {
		super(c);
		
		context = c;
		if(context == null){
			return;
		}
		
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		if(progressbar == null){
			return;
		}
		
		// Full width, 10 pixels tall, placed at 0,0 in the WebView's absolute layout.
		AbsoluteLayout.LayoutParams absParam = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 10, 0, 0);
		progressbar.setLayoutParams(absParam);
		addView(progressbar);
		setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(progressbar == null){
			return;
		}
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class WebChromeClient extends android.webkit.WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(progressbar == null){
				return;
			}
			// A bar hidden through setShowProgressbar comes back on the next update below 100.
			if(newProgress == 100){
				progressbar.setVisibility(View.GONE);
			}else{
				if(progressbar.getVisibility() == View.GONE){
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	public void setShowProgressbar(boolean isshow){
		if(progressbar != null)	progressbar.setVisibility(isshow ? View.VISIBLE : View.GONE);
	}
	
	public void OnDestory(){
		progressbar = null;
		URL = null;
	}
}
