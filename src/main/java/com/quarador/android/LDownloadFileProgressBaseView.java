/*
 * Abstract LinearLayout base for a download progress view. Subclasses supply the URL, client name,
 * file path, name, output stream and preprocessing handler, and receive progress, status and speed
 * updates. The constructor stores the Context it passes to LinearLayout.
 */
package com.quarador.android;

import android.content.Context;
import android.widget.LinearLayout;

import java.io.OutputStream;

public abstract class LDownloadFileProgressBaseView extends LinearLayout
{
	private Context context = null;

	public abstract LDownloadFileProgressHandler getFileHandler();
	
	public abstract OutputStream getOutputStream();
	
	public abstract String getUrl();
	
	public abstract String getClientName();
	
	public abstract String getFilePath();
	
	public abstract String getName();
	
	public abstract void updateProgress(int w,long size,String msg);
	
	public abstract void setStatus(int staus);
	
	public abstract void setSpeed(String speed);
	
	public LDownloadFileProgressBaseView(Context context)
	{
		super(context);
		this.context = context;
	}
	
	
}
