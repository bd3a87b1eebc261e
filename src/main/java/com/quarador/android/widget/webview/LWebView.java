/*
 * Vertical layout that stacks a title bar (LWebTitleView), a placeholder error text and a
 * ProgressWebView, and loads typed or configured addresses into the web view. Construction reads a
 * start URL and display flags from XML attributes, then initView builds the three children,
 * configures WebSettings with storage under the app files directory, applies the flags and loads
 * the start URL if one is set. The title bar reports back, forward and browse through OnLWebClick,
 * and link clicks pass through a WebViewClient that stores the new address in the shared URL field
 * and shows it in the bar. OnDestory releases the children, while clearWebViewCache deletes
 * cookies, WebView databases and cache directories through the context.
 */
package com.quarador.android.widget.webview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.R;

import java.io.File;

public class LWebView extends LinearLayout implements View.OnClickListener,OnLWebViewClickLintener {
	/**
	 * Stays null when a constructor gets a null Context; then initView never runs and the layout
	 * has no children.
	 */
	private Context context = null;
	/**
	 * Current address, shared by all paths: set from the seturl attribute, from the title bar on
	 * browse and from intercepted link loads; setUrlEdit copies it into the title bar.
	 */
	private String URL = "";
	/**
	 * The flags are Boolean so that null can mean "not read from attributes"; initView turns null
	 * into true before applying them.
	 */
	private Boolean isshowtitle = null;
	private Boolean ishowaddress = null;
	private Boolean iseditadd = null;
	private Boolean isshowpros = null;
	private Boolean iszoomsreduce = null;
	private Boolean isshowtool = null;
	//缓存设置相关的
	private String TAG = null;
	/**
	 * Appended to the app files directory to form cacheDirPath, and deleted again by
	 * clearWebViewCache.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";//缓存路径
	private String cacheDirPath = null;
	
	private ProgressWebView proWebView = null;
	private WebSettings webSettings = null;
	private TextView errorShow = null;
	private LWebTitleView titleview = null;
	
	public WebSettings getWebSettings(){
		return webSettings;
	}
	
	public void setWebSettings(WebSettings settings){
		webSettings = settings;
	}
	
	public LWebView(Context c){
		super(c);
		
		if(c == null){
			return;
		}
		context = c;
		setOrientation(LinearLayout.VERTICAL);
		initView();
	}
	
	public LWebView(Context c,AttributeSet set){
		super(c, set);
		
		if(c == null){
			return;
		}
		context = c;
		setOrientation(LinearLayout.VERTICAL);
		try {
			TypedArray typedArray = c.obtainStyledAttributes(set,R.styleable.webview);
			// getString gives null when seturl is not set, so initView skips the initial load.
			URL = typedArray.getString(R.styleable.webview_seturl);
			ishowaddress = typedArray.getBoolean(R.styleable.webview_showAddress,true);
			iseditadd = typedArray.getBoolean(R.styleable.webview_isEditAddress,true);
			isshowpros = typedArray.getBoolean(R.styleable.webview_showProgressbar,true);
			iszoomsreduce = typedArray.getBoolean(R.styleable.webview_isZoomsreduce,true);
			isshowtitle = typedArray.getBoolean(R.styleable.webview_isShowTitle,true);
			isshowtool = typedArray.getBoolean(R.styleable.webview_isShowTool,true);
		} catch (Exception e) {
			// Any failure while reading attributes falls back to no start URL and every flag on.
			URL = null;
			ishowaddress = true;
			iseditadd = true;
			isshowpros = true;
			iszoomsreduce = true;
			isshowtitle = true;
			isshowtool = true;
		}
		
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		if(inflater != null){
			// Added first so it sits at the top of the vertical layout; this view becomes its
			// listener, so its buttons arrive in OnLWebClick.
			titleview = new LWebTitleView(context);
			if(titleview != null){
				titleview.setOnLWebViewClickLintener(this);
				LayoutParams titlepars = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				titleview.setLayoutParams(titlepars);
				addView(titleview);
			}
		}
		
		//上面视图初始化完毕，开始初始化View
		if(errorShow == null){
			// Fills the space below the title bar until an address is loaded; loadURL and link
			// interception hide it and show the web view.
			errorShow = new TextView(context);
			if(errorShow != null){
				LayoutParams	textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				textParams.gravity = Gravity.CENTER_VERTICAL;
				errorShow.setText("未输入网址,页面显示失败");
				errorShow.setTextSize(30);
				errorShow.setTextColor(Color.BLUE);
				errorShow.setLayoutParams(textParams);
				addView(errorShow);
			}
		}
		
		if(proWebView == null) proWebView = new ProgressWebView(context);
		if(proWebView != null){
			LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			proWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// Starts hidden so only the error text shows when no start URL is given.
			proWebView.setVisibility(View.GONE);
			proWebView.setLayoutParams(webParams);
			addView(proWebView);
			proWebView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					String u = "";
					if(url != null)	u = url;
					if(u.length() > 11){
						URL = u;
						if(view != null){
							setUrlEdit();
							view.loadUrl(URL);
						}
						if(errorShow != null)	errorShow.setVisibility(View.GONE);
						if(proWebView != null) proWebView.setVisibility(View.VISIBLE);
					}else{
						return false;
					}
					return true;
				}
				@Override
				public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
					return super.shouldOverrideKeyEvent(view, event);
				}
				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
				}
			});
			
			//设置支持js
			webSettings = proWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
			
			//使用默认缓存模式
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setDomStorageEnabled(true);//开启Dom Storage缓存
			//支持数据库存储
			webSettings.setDatabaseEnabled(true);
			// The same path is given to the database and app cache below, and getCacheDirPath
			// returns it.
			cacheDirPath = context.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
			Log.i(TAG, "cacheDirPath="+cacheDirPath);
			//设置数据库缓存路径
			webSettings.setDatabasePath(cacheDirPath);
			webSettings.setAppCachePath(cacheDirPath);
			
			//允许app缓存
			webSettings.setAppCacheEnabled(true);
			
			proWebView.loadData(null, "text/html", "UTF-8");
			
			// Only the single-argument constructor leaves these null; iseditadd being null is
			// taken to mean the three flags read with it are null too, while title and tool are
			// checked on their own.
			if(iseditadd == null){
				iseditadd = true;
				ishowaddress = true;
				isshowpros = true;
				iszoomsreduce = true;
			}
			if(isshowtitle == null) isshowtitle = true;
			if(isshowtool == null) isshowtool = true;
			// Applied only after webSettings and the children exist, because each setter does
			// nothing while its target is null.
			setIsEditAddress(iseditadd);//是否开启编辑
			setIsShowAddress(ishowaddress);//是否开启地址显示
			setIsShowProgressbar(isshowpros);//是否开启进度条
			setIsZoomSreduce(iszoomsreduce);//是否开启缩放
			setIsShowTitleView(isshowtitle);
			setIsShowToolView(isshowtool);
		}
		
		// With no start address the error text stays visible and the web view stays hidden.
		if(URL != null && !"".equals(URL)){
			loadURL(URL);
		}
	}
	
	public void loadURL(String urladdr){
		if(errorShow != null)	errorShow.setVisibility(View.GONE);
		if(proWebView != null) proWebView.setVisibility(View.VISIBLE);
		
		String u = urladdr;
		if(u.length() > 0){
			if(!u.startsWith("http://") && !u.startsWith("https://")){
				u = "http://" + u;
			}
		}
		
		if(proWebView == null){
			return;
		}
		// setUrlEdit shows the URL field, not the argument, and this method does not assign that
		// field, so the bar shows this address only when the caller stored it in URL first, as
		// OnLWebClick does.
		setUrlEdit();
		proWebView.loadUrl(u);
	}
	
	private void setUrlEdit(){
		// A null or blank URL leaves the bar text as it is.
		if(titleview != null && URL != null && !"".equals(URL)){
			titleview.setUrlText(URL);
		}
	}
	
	public void setIsZoomSreduce(boolean isZoomSreduce){
		if(webSettings != null){
			// One switch drives wide viewport, built-in zoom controls and zoom support together.
			webSettings.setUseWideViewPort(isZoomSreduce);
			webSettings.setBuiltInZoomControls(isZoomSreduce);
			webSettings.setSupportZoom(isZoomSreduce);//是否支持缩放
		}
		
	}
	
	public void setIsShowProgressbar(boolean show){
		if(proWebView != null) proWebView.setShowProgressbar(show);
	}
	
	public void setIsEditAddress(boolean edit){
		if(titleview != null)	titleview.setIsEditAddress(edit);
	}
	
	public void setIsShowAddress(boolean show){
		if(titleview != null) titleview.setIsShowAddress(show);
	}
	
	public void setIsShowTitleView(boolean show){
		if(titleview != null){
			// GONE rather than INVISIBLE, so the hidden bar takes no space and the content moves
			// up.
			titleview.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setIsShowToolView(boolean show){
		if(titleview != null) titleview.setIsShowToolView(show);
	}
	
	public void goBack(){
		if(proWebView != null) proWebView.goBack();
	}
	
	public void goForward(){
		if(proWebView != null) proWebView.goForward();
	}
	
	public void reload(){
		if(proWebView != null) proWebView.reload();
	}
	
	public boolean canGoBack(){
		// Stays false once OnDestory has released the web view.
		boolean can = false;
		if(proWebView != null) can = proWebView.canGoBack();
		return can;
	}
	
	public void addJavascriptInterface(Object object,String name){
		
	}

	@Override
	public void onClick(View v) {

	}
	
	public String getCacheDirPath(){
		return cacheDirPath;
	}
	
	/**
	 *
	 * 描述：界面销毁的时候，清空资源
	 *
	 */
	public void OnDestory(){
		if(proWebView != null){
			// A blank page is loaded before cache, history and form data are cleared, then the web
			// view's own cleanup runs and the reference is dropped; after this the navigation
			// methods and setters do nothing.
			proWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			proWebView.clearCache(true);
			proWebView.clearHistory();
			proWebView.clearFormData();
			proWebView.OnDestory();
			proWebView = null;
		}
		if(titleview != null) titleview.OnDeStroy();
		errorShow = null;
		iseditadd = null;
		isshowpros = null;
		isshowtitle = null;
		iszoomsreduce = null;
		titleview = null;
		URL = null;
		webSettings = null;
	}
	
	/***
	 * 
	 * 描述：清除Cookie
	 *
	 */
	private void clearCache(){
		if(context == null){
			return;
		}
		try {
			// Failures are printed and swallowed, so clearWebViewCache still goes on to the
			// databases and directories.
			CookieSyncManager.createInstance(context);
			CookieManager.getInstance().removeAllCookie();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 
	 * 描述：清空缓存设置的路径
	 *
	 */
	public void clearWebViewCache(){
		try {
			//清除cookie
			clearCache();
			
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Built from the same parts as cacheDirPath, so it names the directory given to the
		// WebView for databases and app cache.
		File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
		Log.e(TAG, "appCacheDir path="+appCacheDir.getAbsolutePath());
		
		File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath()+"/webviewCache");
		Log.e(TAG, "webviewCacheDir path="+webviewCacheDir.getAbsolutePath());
		
		//删除webview 缓存目录和app缓存数据
		if(webviewCacheDir.exists()){
			deleteFile(webviewCacheDir);
		}
		if(appCacheDir.exists()){
			deleteFile(appCacheDir);
		}
	}
	
	/***
	 * 
	 * 描述：删除文件
	 *
	 * @param file
	 */
	private void deleteFile(File file) {
		Log.i(TAG, "delete file path="+file.getAbsolutePath());
		
		// Recurses depth-first so each directory is emptied before its own delete call; a missing
		// path is only logged.
		if(file.exists()){
			if(file.isFile()) {
				file.delete();
			}else if(file.isDirectory()){
				File files[] = file.listFiles();
				for(int i = 0;i < files.length; i++){
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		}else {
			Log.e(TAG, "delete file no exists "+file.getAbsolutePath());
		}
	}

	@Override
	public void OnLWebClick(int resid) {
		// Only the three negative codes from the title bar are handled; any other value is
		// ignored.
		if(-3 == resid){//回退
			goBack();
		}else if(-2 == resid){//前进
			goForward();
		}else if(-1 == resid){//浏览
			// The typed text is trimmed and stored in URL before loading, so setUrlEdit echoes it;
			// blank input shows a toast instead of loading.
			if(titleview != null) URL = titleview.getUrlText().trim();
			if(URL != null && !"".equals(URL)){
				loadURL(URL);
			}else{
				if(context != null){
					Toast.makeText(context, "地址栏为空,请输入地址", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	
}
