/*
 * Shows a centered dialog panel that downloads files described by the form's parameter bean and
 * reports them back to a WebView page. setParameter stores the bean, and each refresh calls
 * download, which appends one itemView row to _body and starts its LDownloadFileProgressView. When
 * a row finishes, it marks its name as done and may open the file and close the form. If the outer
 * _docallback flag is set, it also calls the page's handleMNEvent with the file's name, size, path
 * and MD5. The close button stops every row's download and then closes the form.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import org.apache.commons.codec.binary.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class LWebServiceDownloadFileForm extends LFView implements View.OnClickListener{
	
	private LinearLayout _view = null;
	private LinearLayout _body = null;
	private WebView _webview = null;
	/**
	 * Parameter bean that download reads on each refresh; while it is null, refresh adds nothing.
	 */
	private EntityBean _params = null;
	/**
	 * Shared by all rows and overwritten by each download call, so a row that finishes later reads
	 * the value set by the most recent download, not the one it started with.
	 */
	private boolean _docallback = false;

	public LWebServiceDownloadFileForm(Context context) {
		super(context);
	}

	/**
	 * Stops the download in every itemView under _body and skips other child views; any exception
	 * is swallowed, so closing still goes ahead.
	 */
	private void stopAll(){
		try{
			if(null != _body){
				for(int i=0; i<_body.getChildCount(); i++){
					if(null != _body.getChildAt(i) && _body.getChildAt(i) instanceof itemView){
						((itemView)_body.getChildAt(i)).stop();
					}
				}
			}
		}
		catch(Exception e){
		}
	}
	
	/**
	 * Each call adds a new row, so repeated refreshes queue more downloads instead of replacing
	 * one. The setters run after addView and before start, so the progress view has its directory,
	 * name and URL when the download begins.
	 */
	private void download() {
		try{
			if(null != _params && null != _body){
				itemView view = new itemView(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only rows after the first get a top gap: at density 2 the first row has a top
				// margin of 0 and the second 12 px, with 10 dp on each side.
				params.setMargins((int)(10 * getDensity()), _body.getChildCount() > 0 ? (int)(6 * getDensity()) : 0, (int)(10 * getDensity()), 0);
				view.setLayoutParams(params);
				
				_body.addView(view);
				
				view.setName(_params.getString("showname"));
				view.setFileName(_params.getString("name"));
				// The "autoremove" flag picks the target directory and defaults to true.
				view.setFileDir(_params.getBoolean("autoremove", true));
				view.setUrl(_params.getString("url"));
				view.setOpenType(_params.getString("opentype", "Default"));
				view.setAutoOpen(_params.getBoolean("autoopen", true));
				// Defaults are opentype "Default", autoopen true and docallback false.
				_docallback = _params.getBoolean("docallback", false);
				view.start();
			}
			
		}
		catch(Exception e){
		}
	}
	
	/**
	 * Page that receives handleMNEvent calls; without it the finish handler builds no script.
	 */
	public void setWebView(WebView view){
		_webview = view;
	}
	
	@Override
	public FormParameter getFormParameter() {
		try{
			FormParameter parameter = new FormParameter();
			parameter.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			parameter.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			return parameter;
		}
		catch(Exception e){
		}
		return null;
	}

	@Override
	public View getView() {
		return _view;
	}

	@Override
	public void init() {
		try{
			_view = new LinearLayout(getContext());
			if(null != _view){
				_view.setOrientation(LinearLayout.VERTICAL);
				// The horizontal padding centers a 280 dp column: a window width of 1080 px at
				// density 3 gives (1080 - 840) / 2 = 120 px on each side.
				_view.setPadding((int)(((FrameworkManager.getInstance().getWinwidth() - 280 * getDensity()) / 2)), (int)(10 * getDensity()), (int)(((FrameworkManager.getInstance().getWinwidth() - 280 * getDensity()) / 2)), (int)(10 * getDensity()));
				{
					LBorderLinearLayout main = new LBorderLinearLayout(getContext());
					main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					main.setOrientation(LinearLayout.VERTICAL);
					main.setGravity(Gravity.CENTER);
					main.setFilletRadius(2f);
					main.setBorderColor(0xFFEFEFEF);
					main.setPadding((int)(10 * getDensity()), (int)(10 * getDensity()), (int)(10 * getDensity()), (int)(10 * getDensity()));
					_view.addView(main);
					
					LBorderLinearLayout header = new LBorderLinearLayout(getContext());
					header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					header.setPadding(0, 0, 0, (int)(4 * getDensity()));
					// Only the bottom border is shown, which draws a line under the title.
					header.setBorderVisibility(false, false, false, true);
					header.setBorderColor(0xFFEFEFEF);
					main.addView(header);
					
					{
						TextView textview = new TextView(getContext());
						textview.setTextSize(UIManager.getInstance().FontSize18);
						textview.setTextColor(0xFF2296E7);
						textview.setText("文件下载");
						header.addView(textview);
					}
					
					// Download rows are added here; until init has run, _body is null and download
					// does nothing.
					_body = new LinearLayout(getContext());
					if(null != _body){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, (int)(20 * getDensity()), 0, (int)(10 * getDensity()));
						_body.setLayoutParams(params);
						_body.setOrientation(LinearLayout.VERTICAL);
						main.addView(_body);
					}
					
					{
						LBorderLinearLayout buttom = new LBorderLinearLayout(getContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(150 * getDensity()), (int)(32 * getDensity()));
						params.setMargins(0, (int)(10 * getDensity()), 0, 0);
						buttom.setLayoutParams(params);
						buttom.setFilletRadius(2f);
						buttom.setBackgroundColor(0xFF2296E7);
						buttom.setBorderColor(0xFF2296E7);
						buttom.setGravity(Gravity.CENTER);
						// The outer form is the click listener, so tapping this button stops all
						// downloads and closes the form.
						buttom.setOnClickListener(this);
						main.addView(buttom);
						
						{
							TextView textview = new TextView(getContext());
							textview.setTextSize(UIManager.getInstance().FontSize16);
							textview.setTextColor(0xFFFFFFFF);
							textview.setText("关闭");
							buttom.addView(textview);
						}
					}
				}
			}
		}
		catch(Exception e){
		}
	}

	@Override
	public void setParameter(EntityBean params) {
		_params = params;
	}

	@Override
	public void refresh() {
		download();
	}

	@Override
	public void refreshByTime() {
		
	}

	@Override
	public void onClick(View v) {
		stopAll();
		closeForm();
	}
	
	/**
	 * One download row: a name label above a progress view. It listens for finish and error, and
	 * opens the file when the label is tapped.
	 */
	private class itemView extends LBorderLinearLayout implements LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener, View.OnClickListener{
		
		private LDownloadFileProgressView _downloadview = null;
		private TextView _nameview = null;
		private boolean _autoopen = false;
		private String _name = null;

		public itemView(Context context) {
			super(context);
			init();
		}
		
		/**
		 * Streams the file through MD5 in 8192-byte chunks and hex-encodes the 16-byte digest as
		 * 32 lowercase characters. Returns null for a null or empty path, a missing or non-regular
		 * file, or any exception.
		 */
		private String getMD5(String filepath) {
			String value = null;
			try{
				if(null != filepath && !"".equals(filepath)){
					MessageDigest md = MessageDigest.getInstance("MD5");
					if(null != md){
						File file = new File(filepath);
						if(file.exists() && file.isFile()){
							FileInputStream in = new FileInputStream(file);
							byte buffer[] = new byte[8192];
							int len;
							while ((len = in.read(buffer)) != -1) 
								md.update(buffer, 0, len);
							value = new String(Hex.encodeHex(md.digest()));
							in.close();
						}
					}
				}
			}
			catch(Exception e){
			}
			return value;
		}

		/**
		 * Called from the constructor, so the setters can rely on _nameview and _downloadview
		 * existing.
		 */
		private void init() {
			try{
				setBorderVisibility(false, false, false, false);
				setOrientation(LinearLayout.VERTICAL);
				
				{
					_nameview = new TextView(getContext());
					if(null != _nameview){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						_nameview.setLayoutParams(params);
						_nameview.setTextSize(UIManager.getInstance().FontSize16);
						_nameview.setTextColor(0xFF444444);
						addView(_nameview);
						_nameview.setOnClickListener(this);
					}
				}
				
				{
					_downloadview = new LDownloadFileProgressView(getContext());
					if(null != _downloadview){
						// The progress view's button is hidden and its open type starts as Never;
						// setOpenType replaces this unless it is given an empty type.
						_downloadview.setButtomVisibility(View.GONE);
						_downloadview.setOpenType(LDownloadFileProgressView.LFileOpenType.Never);
						_downloadview.setOnLDownloadFileProgressViewDownloadFinishListener(this);
						_downloadview.setOnLDownloadFileProgressViewDownloadErrorListener(this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						_downloadview.setLayoutParams(params);
						addView(_downloadview);
					}
				}
				
			}
			catch(Exception e){
			}
		}

		/**
		 * Maps "Wps" and "Default" to the matching open type and any other non-empty value to
		 * Never; null or empty keeps the current type.
		 */
		public void setOpenType(String type) {
			try{
				if(null != _downloadview && !TextUtils.isEmpty(type)){
					if(type.equals("Wps")){
						_downloadview.setOpenType(LDownloadFileProgressView.LFileOpenType.Wps);
					}
					else if(type.equals("Default")){
						_downloadview.setOpenType(LDownloadFileProgressView.LFileOpenType.Default);
					}
					else{
						_downloadview.setOpenType(LDownloadFileProgressView.LFileOpenType.Never);
					}
				}
			}
			catch(Exception e){
			}
		}

		public void stop() {
			if(null != _downloadview)
				_downloadview.stop();
		}

		public void start() {
			if(null != _downloadview)
				_downloadview.start();
		}

		/**
		 * true stores files under external storage/appdir/webview/, false under external
		 * storage/appdir/system/webview/; both paths end in a separator.
		 */
		public void setFileDir(boolean autoremove) {
			if(null != _downloadview){
				if(autoremove)
					_downloadview.setFileDir(Environment.getExternalStorageDirectory() + File.separator + FrameworkManager.getInstance().getAppdir() + File.separator + "webview" + File.separator);
				else
					_downloadview.setFileDir(Environment.getExternalStorageDirectory() + File.separator + FrameworkManager.getInstance().getAppdir() + File.separator + "system" + File.separator + "webview" + File.separator);
			}
		}

		/**
		 * A null or empty URL is ignored and the progress view keeps its previous setting.
		 */
		public void setUrl(String url) {
			try{
				if(!TextUtils.isEmpty(url)){
					if(null != _downloadview)
						_downloadview.setUrl(url);
				}
			}
			catch(Exception e){
			}
		}

		public void setAutoOpen(boolean autoopen) {
			_autoopen = autoopen;
		}

		/**
		 * _name is stored even when empty, because the status texts are appended to it; only a
		 * non-empty name updates the label.
		 */
		public void setName(String name) {
			try{
				_name = name;
				if(!TextUtils.isEmpty(name)){
					if(null != _nameview)
						_nameview.setText(_name);
				}
			}
			catch(Exception e){
			}
		}

		/**
		 * A null or empty name is ignored and the progress view keeps its previous file name.
		 */
		public void setFileName(String name) {
			try{
				if(!TextUtils.isEmpty(name)){
					if(null != _downloadview)
						_downloadview.setFileName(name);
				}
			}
			catch(Exception e){
			}
		}

		@Override
		public void onLDownloadFileProgressViewDownloadError(View v, String filepath) {
			if(null != _nameview)
				_nameview.setText(_name + " (下载失败)");
		}

		@Override
		public void onLDownloadFileProgressViewDownloadFinish(View v, String filepath) {
			try{
				if(null != _nameview)
					_nameview.setText(_name + " (下载完成)");
				String md5 = null;
				if(_docallback)
					md5 = getMD5(filepath);
				if(null != _downloadview){
					// INVISIBLE hides the progress bar but keeps its layout space.
					_downloadview.setVisibility(View.INVISIBLE);
					// With autoopen the form closes right after open, yet the callback below still
					// runs.
					if(_autoopen){
						_downloadview.open();
						LWebServiceDownloadFileForm.this.closeForm();
					}
				}
				if(_docallback){
					EntityBean bean = null;
					File file = new File(filepath);
					// If the file no longer exists, bean stays null.
					if(null != file && file.exists() && file.isFile()){
						bean = new EntityBean();
						bean.put("sponsor", "lweb");
						bean.put("module", "sys");
						bean.put("service", "doCallFile");
						EntityBean finfo = new EntityBean();
						finfo.put("name", file.getName());
						finfo.put("size", file.length());
						// path holds the absolute File, and md5 is null if hashing failed.
						finfo.put("path", file.getAbsoluteFile());
						finfo.put("md5", md5);
						// The file info is serialized to a JSON string under result, so the page
						// gets it as a string inside the event object.
						bean.put("result", JSONSerializer.getInstance().Serialize(finfo));
					}
					// Notify the page; without file info the handler is called with no argument
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append("javascript:handleMNEvent");
					stringBuilder.append("(");
					if(null != bean)
						stringBuilder.append(JSONSerializer.getInstance().Serialize(bean));
					stringBuilder.append(")");
					if(null != _webview){
						// The script's return value is ignored.
						_webview.evaluateJavascript(stringBuilder.toString(), new ValueCallback<String>() {
						     @Override
						     public void onReceiveValue(String s) {
						    	 
						     }
						});
					}
				}
			}
			catch(Exception e){
			}
		}

		@Override
		public void onClick(View v) {
			if(null != _downloadview)
				_downloadview.open();
		}
		
	}

}
