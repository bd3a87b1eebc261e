/*
 * Checks a server for a newer app version and, when one is found, shows an update dialog that
 * downloads, verifies and installs the package. check() stores the resource name and hands this
 * Runnable to FrameworkManager.doTask; run() fetches the version record into _bean and always
 * posts message 0 to _handler, so handleMessage() runs on the thread that built this object. From
 * there checkData() either reports code 0 to the listener or builds the dialog, whose button
 * starts a download. The download view's finish and error callbacks update the button text and
 * then install the file or report code 1. The close button reports code 2.
 */
package com.quarador.android.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LAlert;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.quarador.android.widget.LProgressDialog;
import org.apache.commons.codec.binary.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.UUID;

public class LAppUpdate implements Runnable,Handler.Callback,LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener,LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener,View.OnClickListener{

	private Context									_context				= null;
	/**
	 * Pixels per dp, used as a multiplier for every size below; at a density of 3, a height of 160
	 * becomes 480 pixels.
	 */
	private int										_desinty				= 1;
	private LProgressDialog							_progress				= null;
	private LAlert									_alert					= null;
	private TextView								_btntext				= null;
	private TextView								_cancelbtn				= null;
	private LDownloadFileProgressView				_downloadview			= null;
	private LBorderLinearLayout						_button					= null;
	/**
	 * Built with the Callback constructor, so it binds to the looper of the thread that calls the
	 * constructor, which is where handleMessage() and the UI work run.
	 */
	private Handler									_handler				= null;
	private IAppUpdateListener						_listener				= null;
	private boolean									_autosetup				= true;
	private boolean									_showprogree			= false;
	private EntityBean								_bean					= null;
	private String									_resname				= null;
	/**
	 * Must match a FileProvider authority declared by the app, or the install step on Android N
	 * and later throws and only logs the error.
	 */
	private String 									_fileProvider 			= "com.quarador.android.yxoaphone.file.provider";
	private TextView								toDownloadByWebTv;
	
	public LAppUpdate(Context context){
		_context = context;
		_desinty = Util.dip2px(context, 1);
		_handler = new Handler(this);
	}
	
	/**
	 * Streams the file in 8 KB chunks into an MD5 digest and returns it as lowercase hex; it
	 * returns null for an empty path, a missing file, a directory or any read error.
	 */
	private String getMD5(String filepath){
		String ret = null;
		try{
			if(filepath != null && !"".equals(filepath)){
				MessageDigest msgDigest = MessageDigest.getInstance("MD5");
				if(msgDigest != null){
					File f = new File(filepath);
					if(f.exists() && f.isFile()){
						FileInputStream in = new FileInputStream(f);
						byte[] buffer = new byte[8192];
						int len = 0;
						while((len = in.read(buffer)) != -1){
							msgDigest.update(buffer, 0, len);
						}
						byte[] bs = msgDigest.digest();
						in.close();
						ret = new String(Hex.encodeHex(bs));
					}
				}
			}
		}catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Does nothing unless setShowDialog(true) was called; the dialog is created once and then
	 * reused for both showing and hiding.
	 */
	private void showProgree(boolean show){
		try{
			if(!_showprogree || _context == null){
				return;
			}
			if(_progress == null){
				_progress = new LProgressDialog(_context);
				if(_progress != null){
					_progress.setText("检查更新中...");
					_progress.setCanceledOnTouchOutside(false);
					_progress.setCancelable(false);
				}
			}
			if(_progress != null){
				if(show){
					_progress.show();
				}else{
					_progress.cancel();
				}
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * An update is offered only when the server's appversion is more than 2 above the local
	 * version code and at least one download address is present; with a local code of 10, a server
	 * value of 12 gives code 0 while 13 opens the dialog.
	 */
	private void checkData(){
		try{
			if(_bean == null || _bean.getInt("appversion", 0) <= Global.getInstance().getVersionCode() + 2 || 
			   (TextUtils.isEmpty(_bean.getString("downloadurl")) && TextUtils.isEmpty(_bean.getString("downloadcdn")))){
				if(_listener != null){
					_listener.onAppUpdateFinish(0,null);
				}
				return;
			}
			initUI();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The alert is created once, but its body is cleared and rebuilt on every call, so the view
	 * fields always point at the latest widgets.
	 */
	private void initUI(){
		try{
			if(_bean == null || _context == null){
				return;
			}
			if(_alert == null){
				_alert = new LAlert(_context);
				_alert.setTitleVisibility(View.GONE);
				_alert.setBottomVisibility(View.GONE);
				_alert.setFilletRadius(4.0f);
				// A height of -1 is passed as is; the width of 376 is in the units LAlert expects.
				_alert.setHeight(-1);
				_alert.setWidth(376);
				_alert.setCancelable(false);
				_alert.setCanceledOnTouchOutside(false);
			}
			if(_alert != null){
				LinearLayout container = _alert.getBodyView();
				if(container != null){
					container.removeAllViews();
					LinearLayout cc = new LinearLayout(_context);
					cc.setOrientation(LinearLayout.VERTICAL);
					cc.setBackgroundResource(R.drawable.app_update);
					container.addView(cc, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, _desinty * 160));
					LinearLayout tbr = new LinearLayout(_context);
					tbr.setOrientation(LinearLayout.HORIZONTAL);
					tbr.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
					tbr.setPadding(0, 0, _desinty * 10, 0);
					cc.addView(tbr, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, _desinty * 30));
					// The close button is left out when isdislist is 1, so the user cannot dismiss
					// the dialog and _cancelbtn stays null.
					if(1 != _bean.getInt("isdislist")){
						_cancelbtn = new TextView(_context);
						_cancelbtn.setText("关闭");
						_cancelbtn.setTextColor(0xffffffff);
						_cancelbtn.setTextSize(UIManager.getInstance().FontSize11);
						_cancelbtn.setGravity(Gravity.CENTER);
						tbr.addView(_cancelbtn);
					}
					TextView usertext = new TextView(_context);
					usertext.setGravity(Gravity.CENTER);
					usertext.setTextSize(UIManager.getInstance().FontSize23);
					usertext.setTextColor(Color.parseColor("#ffffff"));
					usertext.setPadding(_desinty * 20, 0, 0, 0);
					usertext.setText("发现新版本\n" + _bean.getString("versionname", ""));
					cc.addView(usertext, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
					// Hidden until a download starts; it saves into the app's directory on
					// external storage.
					_downloadview = new LDownloadFileProgressView(_context);
					_downloadview.setVisibility(View.INVISIBLE);
					_downloadview.setDeleteButtonVisibility(View.GONE);
					_downloadview.setButtomVisibility(View.GONE);
					_downloadview.setGravity(Gravity.CENTER_VERTICAL);
					_downloadview.setFileDir(Environment.getExternalStorageDirectory() + "/" + FrameworkManager.getInstance().getAppdir() + File.separator);
					container.addView(_downloadview, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
					LinearLayout subc = new LinearLayout(_context);
					subc.setOrientation(LinearLayout.VERTICAL);
					subc.setPadding(_desinty * 20, _desinty * 10, _desinty * 20, 0);
					container.addView(subc, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, _desinty * 150));
					if(!TextUtils.isEmpty(_bean.getString("remarks"))){
						TextView text1 = new TextView(_context);
						text1.setText("更新内容：");
						text1.setTextSize(UIManager.getInstance().FontSize17);
						text1.setTextColor(Color.parseColor("#666666"));
						subc.addView(text1, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
						TextView text2 = new TextView(_context);
						// The weight lets the remarks take the space left in the fixed 150 dp box,
						// and the scrolling movement method lets long notes scroll inside it.
						LinearLayout.LayoutParams layp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						layp2.weight = 1.0f;
						text2.setLayoutParams(layp2);
						text2.setVerticalScrollBarEnabled(true);
						text2.setHorizontalScrollBarEnabled(false);
						text2.setMovementMethod(ScrollingMovementMethod.getInstance());
						text2.setLineSpacing(0, 1.2f);
						text2.setText(_bean.getString("remarks"));
						text2.setTextSize(UIManager.getInstance().FontSize13);
						text2.setTextColor(Color.parseColor("#666666"));
						subc.addView(text2);
					}
					LinearLayout body = new LinearLayout(_context);
					body.setOrientation(LinearLayout.VERTICAL);
					body.setGravity(Gravity.CENTER);
					body.setPadding(0, _desinty * 8, 0, _desinty * 8);
					container.addView(body, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.WRAP_CONTENT));
					_button = new LBorderLinearLayout(_context);
					_button.setLayoutParams(new LinearLayout.LayoutParams(_desinty * 130, _desinty * 35));
					_button.setOrientation(LinearLayout.VERTICAL);
					_button.setGravity(Gravity.CENTER);
					_button.setFilletRadius(16.0f);
					_button.setBorderColor(Color.parseColor("#249fea"));
					_button.setBackgroundColor(Color.parseColor("#249fea"));
					body.addView(_button);
					_btntext = new TextView(_context);
					_btntext.setText("立即更新");
					_btntext.setGravity(Gravity.CENTER);
					_btntext.setTextSize(UIManager.getInstance().FontSize17);
					_btntext.setTextColor(Color.WHITE);
					_button.addView(_btntext);

					toDownloadByWebTv = new TextView(_context);
					LinearLayout.LayoutParams toDownloadLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					toDownloadLp.gravity = Gravity.CENTER_HORIZONTAL;
					toDownloadLp.setMargins(0,_desinty*20,0,_desinty*12);
					toDownloadByWebTv.setLayoutParams(toDownloadLp);
					toDownloadByWebTv.setText("使用浏览器下载");
					toDownloadByWebTv.setTextSize(13);
					toDownloadByWebTv.setTextColor(0xFF2296E7);
					toDownloadByWebTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					toDownloadByWebTv.getPaint().setAntiAlias(true);
					body.addView(toDownloadByWebTv);
				}
				// Listeners are attached only after every view exists, since regEvent skips any
				// field that is still null.
				regEvent(true);
				_alert.show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void regEvent(boolean reg){
		if(_cancelbtn != null){
			_cancelbtn.setOnClickListener(reg ? this : null);
		}
		if(_button != null){
			_button.setOnClickListener(reg ? this : null);
		}
		if(_downloadview != null){
			_downloadview.setOnLDownloadFileProgressViewDownloadFinishListener(reg ? this : null);
			_downloadview.setOnLDownloadFileProgressViewDownloadErrorListener(reg ? this : null);
		}
		if(toDownloadByWebTv != null){
			toDownloadByWebTv.setOnClickListener(reg?this : null);
		}
	}
	
	/**
	 * Falls back to a random 32-character hex name with an .apk suffix, and uses the name of the
	 * first UploadURI in the refmodules JSON when that parses to a non-empty array; parse errors
	 * keep the random name.
	 */
	private String getApkname(){
		String ret = UUID.randomUUID().toString().replaceAll("-", "") + ".apk";
		try{
			if(_bean != null && !TextUtils.isEmpty(_bean.getString("refmodules"))){
				UploadURI[] uris = (UploadURI[])JSONSerializer.getInstance().DeSerialize(_bean.getString("refmodules"), UploadURI[].class);
				if(uris != null && uris.length > 0){
					ret = uris[0].getName();
				}
			}
		}catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * The CDN address wins; otherwise the server root gets a trailing separator if it lacks one
	 * and downloadurl is appended, so a root ending in "app" and a downloadurl of "a.apk" give
	 * "app/a.apk". With neither address, nothing starts and the button stays disabled.
	 */
	private void startDownload(){
		try{
			if(_bean == null || _downloadview == null){
				return;
			}
			String url = _bean.getString("downloadcdn");
			if(TextUtils.isEmpty(url)){
				String root = Global.getInstance().getServerUrl();
				if(!TextUtils.isEmpty(root)){
					if(!"/".equals(root.substring(root.length() - 1, root.length()))){
						root = root + File.separator;
					}
					url = root + _bean.getString("downloadurl");
				}
			}	
			if(!TextUtils.isEmpty(url)){
				_downloadview.setVisibility(View.VISIBLE);
				_downloadview.setUrl(url);
				_downloadview.setFileName(getApkname());
				_downloadview.start();
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * Receives code 0 when no update is offered, 1 with the file path when a download finishes
	 * without auto-install, and 2 when the user closes the dialog.
	 */
	public void setListener(IAppUpdateListener l){
		_listener = l;
	}
	
	/**
	 * When false, a finished download is not installed; the dialog closes and the path goes to the
	 * listener instead.
	 */
	public void setAutoSetup(boolean isauto){
		_autosetup = isauto;
	}
	
	public void setShowDialog(boolean isshow){
		_showprogree = isshow;
	}
	
	public void check(){
		check(Global.getInstance().getAppVersionResName());
	}
	
	/**
	 * An empty name does nothing: no progress dialog, no task and no listener call.
	 */
	public void check(String resname){
		try{
			if(!TextUtils.isEmpty(resname)){
				_resname = resname;
				showProgree(true);
				FrameworkManager.getInstance().doTask(this);
			}
		}catch (Exception e) {
		}
	}

	public void setFileProvider(String fileProvider){
		_fileProvider = fileProvider;
	}

	/**
	 * Clearing the context stops later progress dialogs and auto-install, and detaching the
	 * listeners keeps the views from calling back into this object.
	 */
	public void onDestroy(){
		_context = null;
		regEvent(false);
		if(_alert != null){
			_alert.OnDestroy();
			_alert = null;
		}
	}
	
	@Override
	public void run() {
		try{
			if(!TextUtils.isEmpty(_resname)){
				_bean = (EntityBean)Global.getInstance().call("studiov2_app_searchLastVersion", EntityBean.class, _resname);
			}
		}catch (Exception e) {
		}finally{
			if(_handler != null){
				_handler.sendEmptyMessage(0);
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		try{
			showProgree(false);
			if(msg != null && msg.what == 0){
				checkData();
			}
		}catch (Exception e) {
		}
		return true;
	}

	@Override
	public void onLDownloadFileProgressViewDownloadError(View v, String error) {
		try{
			if(_btntext != null){
				_btntext.setEnabled(true);
				_btntext.setText("下载失败");
			}
		}catch (Exception e) {
		}finally{
			if(_downloadview != null){
				_downloadview.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onLDownloadFileProgressViewDownloadFinish(View v, String path) {
		try{
			if(_downloadview != null){
				_downloadview.setVisibility(View.INVISIBLE);
			}
			if(_btntext != null){
				_btntext.setText("下载完成");
			}
			if(_bean != null && _bean.containsKey("resourcecode") && !TextUtils.isEmpty(_bean.getString("resourcecode"))){
				if(_btntext != null){
					_btntext.setText("开始验证数据包");
				}
				String md5 = getMD5(path);
				if(!TextUtils.isEmpty(md5)){
					if(!md5.equals(_bean.getString("resourcecode"))){
						if(_btntext != null){
							_btntext.setEnabled(true);
							_btntext.setText("数据包验证失败");
						}
						return;
					}
				}else{
					if(_btntext != null){
						_btntext.setEnabled(true);
						_btntext.setText("数据包验证失败");
					}
					return;
				}
			}
			if(_autosetup && _context != null){
				Intent it = null;
				File file = new File(path);
				if(file.exists() && file.isFile()){
					// The intent is given the VIEW action with the package-archive MIME type; from
					// Android N on, the file is shared through the FileProvider with a read grant
					// instead of a file URI.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						it = new Intent("android.intent.action.INSTALL_PACKAGE");
						it.setAction(Intent.ACTION_VIEW);
						Uri fileUri = null;
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
							it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							fileUri = FileProvider.getUriForFile(_context, _fileProvider, file);
						}else{
							fileUri = Uri.fromFile(file);
						}
						if(fileUri != null){
							it.setDataAndType(fileUri, "application/vnd.android.package-archive");
						}
					}
					_context.startActivity(it);
				}
			}else{
				if(_alert != null){
					_alert.cancel();
				}
				if(_listener != null){
					_listener.onAppUpdateFinish(1,path);
				}
			}
		}catch (Exception e) {
			Log.e("Quarador", Log.getStackTraceString(e));
		}
	}

	@Override
	public void onClick(View v) {
		try{
			if(v == null){
				return;
			}
			if(v == _button){
				// Disabling the button text while downloading stops a second click from starting
				// another download, and only the error or verification-failure paths enable it
				// again.
				if(_btntext != null && _btntext.isEnabled()){
					_btntext.setText("正在下载");
					_btntext.setEnabled(false);
					startDownload();
				}
			}else if(v == _cancelbtn){
				// Stops any running download and deletes its file before closing the dialog and
				// reporting code 2.
				if(_downloadview != null){
					_downloadview.setVisibility(View.INVISIBLE);
					_downloadview.stop();
					_downloadview.delete();
				}
				if(_alert != null){
					_alert.cancel();
				}
				if(_listener != null){
					_listener.onAppUpdateFinish(2,null);
				}
			}else if(v == toDownloadByWebTv){
				// Builds the address the same way as the server fallback in startDownload() but
				// ignores downloadcdn, then opens it with an ACTION_VIEW intent.
				String root = Global.getInstance().getServerUrl();
				if(!TextUtils.isEmpty(root)) {
					if (!"/".equals(root.substring(root.length() - 1))) {
						root = root + File.separator;
					}
					root = root + _bean.getString("downloadurl");
					Uri uri = Uri.parse(root);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					Intent.createChooser(it, "请选择浏览器");
					_context.startActivity(it);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
