/*
 * Wraps LFileChooser so a WebView page can configure it and receive the picked file paths.
 * setParameter applies options from an EntityBean. Each finish listener passes its path list to
 * callback, which sends a callFileChooser event to the page's handleMNEvent when callbacks are
 * enabled.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;

import java.util.List;

public class LWebServiceFileChooserForm extends LFileChooser implements LFileChooser.OnLFileChooserListener {

	private WebView _webview = null;
	private boolean _docallback = false;
	
	/**
	 * Registers itself as the chooser's listener, so the finish methods below receive the results.
	 */
	public LWebServiceFileChooserForm(Context context) {
		super(context);
		setCameraVersions(2);
		setToFile(true, true);
		setListener(this);
	}

	/**
	 * Sends nothing unless docallback is on, a WebView is set and the list holds at least one
	 * path. Each path becomes an object with a file key; a null path leaves a null slot. The array
	 * is serialized to a JSON string under result.
	 */
	private void callback(List<String> files) {
		try{
			if(_docallback && null != _webview && null != files && files.size() > 0){
				EntityBean bean = new EntityBean();
				bean.put("sponsor", "lweb");
				bean.put("module", "sys");
				bean.put("service", "callFileChooser");
				EntityBean[] results = new EntityBean[files.size()];
				for(int i=0; i<files.size(); i++){
					if(null != files.get(i)){
						results[i] = new EntityBean();
						if(null != results[i])
							results[i].put("file", files.get(i));
					}
				}
				bean.put("result", JSONSerializer.getInstance().Serialize(results));
				String json = JSONSerializer.getInstance().Serialize(bean);
				_webview.evaluateJavascript("javascript:handleMNEvent(" + json + ")", new ValueCallback<String>() {
				     @Override
				     public void onReceiveValue(String s) {
				    	 
				     }
				});
			}
		}
		catch(Exception e){
		}
	}

	/**
	 * Each key is applied only when present, so absent keys keep the chooser's current settings.
	 */
	private void initParams(EntityBean params) {
		try{
			if(null != params){
				if(params.containsKey("titlesuffixname") && !TextUtils.isEmpty(params.getString("titlesuffixname"))){
					String titlesuffixname = params.getString("titlesuffixname");
					// Pipe-separated lists replace the existing set: "jpg|png" clears the suffixes
					// and then adds "jpg" and "png".
					String[] values = titlesuffixname.split("\\|");
					if(null != values){
						cleanTitleSuffixName();
						for(int i=0; i<values.length; i++)
							addTitleSuffixName(values[i]);
					}
				}
				if(params.containsKey("filesuffixname") && !TextUtils.isEmpty(params.getString("filesuffixname"))){
					String filesuffixname = params.getString("filesuffixname");
					String[] values = filesuffixname.split("\\|");
					if(null != values){
						cleanFileSuffixName();
						for(int i=0; i<values.length; i++)
							addFileSuffixName(values[i]);
					}
				}
				if(params.containsKey("max"))
					setMaxSeleteNumber(params.getInt("max"));
				if(params.containsKey("titlebarvisible"))
					setTitleBarVisible(params.getBoolean("titlebarvisible"));
				if(params.containsKey("albumsbarvisible"))
					setAlbumsBarVisible(params.getBoolean("albumsbarvisible"));
				if(params.containsKey("camerabarvisible"))
					setCameraBarVisible(params.getBoolean("camerabarvisible"));
				if(params.containsKey("filebarvisible"))
					setFileBarVisible(params.getBoolean("filebarvisible"));
				if(params.containsKey("docallback"))
					_docallback = params.getBoolean("docallback", false);
			}
		}
		catch(Exception e){
		}
	}

	public void setWebView(WebView view){
		_webview = view;
	}
	
	@Override
	public void setParameter(EntityBean params) {
		initParams(params);
	}

	@Override
	public void onLFileChooserCameraFinish(List<Bitmap> imgs, List<String> paths) {
		try{
			callback(paths);
			if(null != imgs){
				for(int i=0; i<imgs.size(); i++){
					if(null != imgs.get(i) && !imgs.get(i).isRecycled())
						imgs.get(i).recycle();
				}
			}
		}
		catch(Exception e){
		}
	}

	@Override
	public void onLFileChooserImageFinish(List<String> images) {
		try{
			callback(images);
		}
		catch(Exception e){
		}
	}

	@Override
	public void onLFileChooserFileFinish(List<String> files) {
		try{
			callback(files);
		}
		catch(Exception e){
		}
	}
	
}
