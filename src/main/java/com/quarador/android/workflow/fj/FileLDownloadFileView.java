/*
 * Shows a caption label stacked above a download progress widget, and tapping the row either opens
 * the downloaded file or starts the download. init builds both children with generated ids and
 * registers this view as the row's click listener and the widget's download-finish listener, and
 * setData later fills in the caption, URL and file name. When a download finishes, the widget is
 * hidden and the file is opened straight away. Files are saved under the app directory on external
 * storage unless setDownLocalPath sets another directory.
 */
package com.quarador.android.workflow.fj;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.quarador.android.widget.LDownloadFileProgressView.LFileOpenMode;
import com.quarador.android.widget.LDownloadFileProgressView.LFileOpenType;
import com.quarador.android.widget.LLableView;

public class FileLDownloadFileView extends LinearLayout implements View.OnClickListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener{
	private Context mc;
	public FileLDownloadFileView(Context context) {
		super(context);
		mc = context;
		init();
	}
	
	
	private LLableView notice = null;
	public LDownloadFileProgressView getDownloadFileProgressView(){
		return downloadFileProgressView;
	}
	
	/**
	 * Returns false when no progress widget is found under its id; otherwise it returns whatever
	 * the widget reports.
	 */
	public boolean getFileChange(){
		View v = findViewById(fileDownId7);
		if ((v != null) && (v instanceof LDownloadFileProgressView)) {
			LDownloadFileProgressView df = (LDownloadFileProgressView) v;
			return df.getFileChange();
		}
		return false;
	}
	
	/**
	 * Passing false does nothing, so it cannot remove an underline set earlier. setFlags replaces
	 * every paint flag, which is why anti-aliasing has to be turned back on right after it.
	 */
	public void setShowUnderLine(boolean b){
		if((notice != null) && b){
			notice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			notice.getPaint().setAntiAlias(true);//抗锯齿  
		}
	}
	
	/**
	 * A null argument leaves the earlier value in place. Any exception is caught and dropped, so
	 * this method never throws to the caller.
	 */
	public void setData(String noticeMsg,String url,String fileName){
		try {
			View v = findViewById(fileDownId6);
			if ((v != null) && (v instanceof LLableView)) {
				LLableView tv = (LLableView) v;
				if(noticeMsg != null){
					tv.setText(noticeMsg);
				}
			}
			v = findViewById(fileDownId7);
			v.setTag(findViewById(fileDownId6));
			if ((v != null) && (v instanceof LDownloadFileProgressView)) {
				LDownloadFileProgressView df = (LDownloadFileProgressView) v;
				if(url != null){
					df.setUrl(url);
				}
				if(fileName != null){
					df.setFileName(fileName);
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}
	
	/**
	 * Field initializers run after super(context) but before the constructor body, so both ids
	 * exist by the time init assigns them to the children.
	 */
	private int fileDownId6 = Util.generateViewId();
	private int fileDownId7 = Util.generateViewId();
	private LDownloadFileProgressView downloadFileProgressView;
	
	private void init(){
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Padding is 10dp on the left, right and bottom, with none on top.
		setPadding(Util.dip2px(mc, 10), 0, Util.dip2px(mc, 10), Util.dip2px(mc, 10));
		
		notice = new LLableView(mc);
		if (notice != null) {
			notice.setId(fileDownId6);
			notice.setTextSize(UIManager.getInstance().FontSize14);
			notice.setClickable(false);
			notice.setGravity(Gravity.BOTTOM);
			notice.setTitleGravity(Gravity.BOTTOM);
			notice.setTextColor(Color.parseColor("#AA000000"));
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(notice, lp);
		}
		
		downloadFileProgressView = new LDownloadFileProgressView(mc);
		if (downloadFileProgressView != null) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(Util.dip2px(mc, 5), 0, 0, Util.dip2px(mc, 2));
			
			downloadFileProgressView.setLayoutParams(lp);
			downloadFileProgressView.setId(fileDownId7);
			// INVISIBLE rather than GONE keeps the widget's space in the layout. It becomes
			// visible only when openLDownloadFile starts a download.
			downloadFileProgressView.setVisibility(View.INVISIBLE);
			downloadFileProgressView.setDeleteButtonVisibility(View.GONE);
			downloadFileProgressView.setButtomVisibility(View.GONE);
			downloadFileProgressView.setGravity(Gravity.CENTER_VERTICAL);
			
			downloadFileProgressView.setOpenType(LFileOpenType.Wps);
			// The default target is the external storage root, then the framework's app directory,
			// with a trailing slash.
			downloadFileProgressView.setFileDir(Environment.getExternalStorageDirectory() + "/"
					+ FrameworkManager.getInstance().getAppdir() + "/");// 下载到SD卡
			this.addView(downloadFileProgressView);
		}
		
		// This must run after both children are added, because regEvent finds the widget with
		// findViewById, which only sees attached children.
		regEvent(true);
	}
	
	/**
	 * true registers this view for row clicks and download-finish events, and false clears both.
	 */
	private void regEvent(boolean b){
		this.setOnClickListener((b ? this : null));
		View v = findViewById(fileDownId7);
		if ((v != null) && (v instanceof LDownloadFileProgressView)) {
			LDownloadFileProgressView df = (LDownloadFileProgressView) v;
			df.setOnLDownloadFileProgressViewDownloadFinishListener((b ? this : null));
		}
	}
	


	/**
	 * After the widget is hidden, the same open-or-start logic as a tap runs, so a finished file
	 * is opened at once.
	 */
	@Override
	public void onLDownloadFileProgressViewDownloadFinish(View downloadFile, String filepath) {
		try {
			if ((downloadFile != null) && (downloadFile instanceof LDownloadFileProgressView)) {
				downloadFile.setVisibility(isInVisible ? View.INVISIBLE : View.GONE);
				openLDownloadFile();
			}
		} catch (Exception e) {
		} finally {
		}
	}
	
	/**
	 * true hides the widget with INVISIBLE so it keeps its space; false uses GONE so the row
	 * collapses.
	 */
	private boolean isInVisible = true;
	
	public void setTitleColor(int color){
		if(notice != null){
			notice.setTextColor(color);
		}
	}
	
	public void setTitleSize(float size){
		if(notice != null){
			notice.setTextSize(size);
		}
	}
	
	/**
	 * Applies straight to the widget as well, so calling it while a download is shown hides the
	 * progress at once.
	 */
	public void setInVisibleOnLoadFinish(boolean b) {
		isInVisible = b;
		downloadFileProgressView.setVisibility(isInVisible ? View.INVISIBLE : View.GONE);
	}


	/**
	 * Reacts only to clicks on the row itself. Exceptions are swallowed.
	 */
	@Override
	public void onClick(View v) {
		if ((v != null) && (v == this)) {
			try {
				openLDownloadFile();
			} catch (Exception e) {
			} finally {
			}
		}
	}
	
	public void setDownLocalPath(String localPath){
		if(downloadFileProgressView != null){
			downloadFileProgressView.setFileDir(localPath);
		}
	}
	
	public void setOpenType(LFileOpenType openType){
		if(downloadFileProgressView != null){
			downloadFileProgressView.setOpenType(openType);
		}
	}
	
	public void setOpenModle(LFileOpenMode openModle){
		if(downloadFileProgressView != null){
			downloadFileProgressView.setOpenModle(openModle);
		}
	}
	
	public LFileOpenMode getOpenModle(){
		if(downloadFileProgressView != null){
			return downloadFileProgressView.getOpenModle();
		}
		return null;
	}

	
	/**
	 * Decision order: a finished download is opened; otherwise a non-empty URL makes the widget
	 * visible and starts the download; a null or empty URL does nothing.
	 */
	private void openLDownloadFile(){
		try {
			View v = findViewById(fileDownId7);
			if ((v != null) && (v instanceof LDownloadFileProgressView)) {
				LDownloadFileProgressView df = (LDownloadFileProgressView) v;
				if (df.isFinish()) {
					df.open();
				} else {
					String url = df.getUrl();
					if ((url == null) || (("").equals(url))) {
						// no url yet, nothing to download
					} else if ((url != null) || (!("").equals(url))) {
						df.setVisibility(View.VISIBLE);
						df.start();
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}
	
}
