/*
 * Shows the result of a QR scan as a full-screen form whose body depends on the scanned string.
 * init builds a title bar with a back button and a hidden refresh button, then picks a body: a
 * JSON object whose qrtype is "0" gets a desktop-login confirmation panel, a string starting with
 * "http" is handed to an external browser chooser, and anything else (null or empty included) is
 * shown in a text box with a copy button. setScanResultString and setLoginImageName must be called
 * before init, because init reads both fields. Login confirmation runs the remote call on a worker
 * thread and posts the outcome back through a Handler created when the login panel is built.
 */
package com.quarador.android.widget;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

public class ScanResultView extends LFView {

	private Context context;
	private LinearLayout panelView;
	private TextView okBtn;

	private String scanResultString;
	private int pad;
	
	private WebView webView;
	private LoadingDialogView loadingDialogView;
	private Handler handler;
	
	private String loginImageName;
	
	public ScanResultView(Context context) {
		super(context);
		this.context = context;
		// pad is 10 dp converted to pixels once, and is the spacing unit every body builder reuses
		// for margins and padding.
		pad = Util.dip2px(context, 10);
	}

	@Override
	public void init() {
		panelView = new LinearLayout(context);
		panelView.setOrientation(LinearLayout.VERTICAL);
		panelView.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout titlePanelView = new LinearLayout(context);
		titlePanelView.setOrientation(LinearLayout.HORIZONTAL);
		titlePanelView.setBackgroundColor(Color.parseColor("#2296e7"));
		titlePanelView.setGravity(Gravity.CENTER_VERTICAL);
		titlePanelView.setPadding(Util.dip2px(context, 10), 0, Util.dip2px(context, 10), 0);
		// The title bar spans the full width at a fixed 50 dp height; the body views are appended
		// below it in panelView.
		panelView.addView(titlePanelView, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 50));
		
		ImageButton backImg = new ImageButton(context);
		backImg.setBackgroundResource(R.drawable.lwflowtablephone_title_back);
		titlePanelView.addView(backImg, Util.dip2px(context, 30), Util.dip2px(context, 30));
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeForm();
			}
		});
		
		TextView titleLab = new TextView(context);
		titleLab.setGravity(Gravity.CENTER);
		titleLab.setText("扫码结果");
		titleLab.setTextSize(UIManager.getInstance().FontSize18);
		titleLab.setTextColor(Color.parseColor("#FFFFFF"));
		LinearLayout.LayoutParams titleLabParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the title take all width left between the back button and the refresh
		// button, so its centered text sits between them.
		titleLabParam.weight = 1;
		titlePanelView.addView(titleLab, titleLabParam);
		
		okBtn = new TextView(context);
		okBtn.setText("刷新");
		// INVISIBLE rather than GONE keeps the button's width reserved, so the title layout does
		// not shift; its click only reloads when webView has been set.
		okBtn.setVisibility(View.INVISIBLE);
		okBtn.setTextColor(Color.WHITE);
		okBtn.setTextSize(UIManager.getInstance().FontSize14);
		okBtn.setMinWidth(Util.dip2px(context, 31));
		titlePanelView.addView(okBtn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView != null) {
					webView.reload();
				}
			}
		});
		
		// An empty or null result skips JSON parsing and shows the raw text; the return keeps the
		// parse below from running on null.
		if(scanResultString == null || scanResultString.isEmpty()){
			addTextView();
			
			return;
		}
		
		// When deserialization yields null, or qrtype is anything but "0", the raw string is
		// treated as a link or as plain text.
		EntityBean entityBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(scanResultString, EntityBean.class);
		if(entityBean != null && "0".equals(entityBean.getString("qrtype"))){
			addLoginPCView(entityBean);
		}else{
			if(scanResultString.startsWith("http") || scanResultString.startsWith("https")){
				openUrl();
			}else{
				addTextView();
			}
		}
	}
	
	/**
	 * Nothing to redo here: the content is built once in init from the scan string.
	 */
	@Override
	public void refresh() {
	}

	@Override
	public void refreshByTime() {

	}

	@Override
	public View getView() {
		return panelView;
	}

	@Override
	public FormParameter getFormParameter() {
		// The form fills its parent in both directions.
		FormParameter formParameter = new FormParameter();
		formParameter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		formParameter.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		return formParameter;
	}
	
	/**
	 * Read only by init, so it has to be set before init runs.
	 */
	public void setScanResultString(String scanResultString) {
		this.scanResultString = scanResultString;
	}
	
	/**
	 * 打开URL
	 */
	private void openUrl(){
		Intent mIntent = new Intent();
		mIntent.setAction("android.intent.action.VIEW");
		Uri mUri = Uri.parse(scanResultString);
		mIntent.setData(mUri);
		// resolveActivity is null when no installed app handles the URI; startActivity would then
		// throw ActivityNotFoundException, so a toast is shown instead.
		if (mIntent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(Intent.createChooser(mIntent, "请选择浏览器"));
		} else {
			Toast.makeText(context, "无法识别您的链接", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 添加登录PC的控件
	 * @param entityBean
	 */
	private void addLoginPCView(final EntityBean entityBean){
		// panelView exists only after init has run; before that nothing is added.
		if(panelView != null){
			// The Handler binds to the Looper of the thread building the panel; the login worker
			// thread posts its result through it.
			handler = new Handler();
			ImageView imageView = new ImageView(context);
			// A named image from the framework is preferred; without a name the launcher icon is
			// shown.
			if(loginImageName != null && !loginImageName.isEmpty()){
				Drawable drawable = FrameworkManager.getInstance().getDrawable(context, loginImageName,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				imageView.setBackgroundDrawable(drawable);
			}else{
				imageView.setBackgroundResource(R.drawable.ic_launcher);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 150), Util.dip2px(context, 150));
			layoutParams.topMargin = pad;
			panelView.addView(imageView,layoutParams);
			
			TextView textView = new TextView(context);
			textView.setText("电脑端登录确认");
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(UIManager.getInstance().FontSize14);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, pad, 0, pad);
			panelView.addView(textView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			
			LButtonBg scanButtonBg = new LButtonBg(context);
			scanButtonBg.setTextSize(UIManager.getInstance().FontSize14);
			int rgbColor = Color.parseColor("#249FEA");
			scanButtonBg.setBackgroundColor(rgbColor, rgbColor, rgbColor, rgbColor, rgbColor, Util.dip2px(context,10), 0, rgbColor);
			scanButtonBg.setTextColor(Color.WHITE);
			scanButtonBg.setText("确认登录");
			
			LinearLayout.LayoutParams scanButtonBgParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 40));
			// The top margin of 3*pad (30 dp) separates the confirm button from the caption above
			// it.
			scanButtonBgParams.setMargins(pad,3*pad,pad,pad);
			panelView.addView(scanButtonBg, scanButtonBgParams);
			
			scanButtonBg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bean parsed in init is captured here and supplies the key sent to the
					// login call.
					studiov2_ApploginByScanQR(entityBean);
				}
			});
		}
	}
	
	/**
	 * 添加网页
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void addWebView(){
		if(okBtn != null){
			okBtn.setVisibility(View.VISIBLE);
		}
		
		if(panelView != null){
			webView = new WebView(context);
	        WebSettings webSettings = webView.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
	        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
	        webSettings.setSupportZoom(true);//支持缩放
	        webSettings.setBuiltInZoomControls(true);
	        webSettings.setDisplayZoomControls(false);
	        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先加载缓存
	        webSettings.setAllowFileAccess(true);
	        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	        webSettings.setLoadsImagesAutomatically(true);
	        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
	        
	        webView.loadUrl(scanResultString);
	        panelView.addView(webView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
	
	/**
	 * 添加文本
	 */
	private void addTextView(){
		if(panelView != null){
			EditText editText = new EditText(context);
			editText.setGravity(Gravity.TOP);
			editText.setBackgroundColor(Color.parseColor("#F4F4F4"));
			editText.setText(scanResultString);
			editText.setPadding(pad, pad, pad, pad);
			LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Weight 1 with wrap-content height lets the text box stretch over the vertical space
			// left above the copy button.
			editTextParam.weight = 1;
			editTextParam.setMargins(pad,pad,pad,pad);
			panelView.addView(editText,editTextParam);
			
			LButtonBg scanButtonBg = new LButtonBg(context);
			scanButtonBg.setTextSize(UIManager.getInstance().FontSize14);
			int rgbColor = Color.parseColor("#249FEA");
			scanButtonBg.setBackgroundColor(rgbColor, rgbColor, rgbColor, rgbColor, rgbColor, Util.dip2px(context,10), 0, rgbColor);
			scanButtonBg.setText("复制文本");
			scanButtonBg.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams scanButtonBgParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 40));
			scanButtonBgParams.setMargins(pad,pad,pad,pad);
			panelView.addView(scanButtonBg, scanButtonBgParams);
			
			scanButtonBg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies scanResultString as scanned, so edits typed into the text box are not
					// part of what is copied.
					clipboard.setText(scanResultString);
					Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	 /**
     * 确认登录
     */
    private void studiov2_ApploginByScanQR(final EntityBean entityBean){
    	// Without the parsed bean there is no key to send, so this reports failure at once.
    	if(entityBean == null){
    		Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	
    	// The loading dialog is created on first use and reused for later attempts.
    	if(loadingDialogView == null){
    		loadingDialogView = new LoadingDialogView(context);
    	}
    	loadingDialogView.showDialog("正在登录");
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				EntityBean appentityBean = new EntityBean();
				// The request carries the scanned "key" as qrid, the current user flag, and a
				// fixed type of 2.
				appentityBean.put("qrid", entityBean.getString("key"));
				appentityBean.put("userflag", Global.getInstance().getUserflag());
				appentityBean.put("type", 2);
				
				// Blocking call made off the UI thread; a null or false result is treated as a
				// failed login below.
				final Boolean  bool = (Boolean)Global.getInstance().call("studiov2_ApploginByScanQR", Object.class,appentityBean);
				// Dialog and toast changes must run on the handler's thread, so they are posted
				// rather than done here.
				if(handler != null){
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if(loadingDialogView != null){
								loadingDialogView.cancelDialog();
							}
							
							// Only a true result closes the form; the user stays on the confirm
							// panel after a failure.
							if(bool != null && bool){
								Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
								closeForm();
							}else {
								Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}).start();
    }

	/**
	 * Like the scan string, this must be set before init, which reads it when building the login
	 * panel.
	 */
	public void setLoginImageName(String loginImageName) {
		this.loginImageName = loginImageName;
	}
}
