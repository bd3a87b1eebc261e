/*
 * Runs image downloads one at a time, in submission order, on a single background thread, giving
 * each job a Handler bound to the thread that built the instance. getInstance creates that shared
 * instance lazily under the class lock. Null or empty URLs skip the queue and report straight to
 * the listener with a null location.
 */
package com.quarador.android.downloadImage;

import android.os.Environment;
import android.os.Handler;

import com.quarador.android.FrameworkManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {

	// 在SDcard中默认下载图片的存储路径
	public static final String path = Environment.getExternalStorageDirectory()+"/"+ FrameworkManager.getInstance().getAppdir()+"/cache";
	private ExecutorService pool;
	private static ImageLoader2 imageLoader2;
	private Handler handler=new Handler();

	public interface OnLoadImageListener
	{
		void onDownLoadFinish(String url,String location);
	}

	public ImageLoader2()
	{

		pool =  Executors.newSingleThreadExecutor();
	}

	public static ImageLoader2 getInstance()
	{
		synchronized (ImageLoader2.class)
		{
			if(imageLoader2==null)
			{
				imageLoader2=new ImageLoader2();
			}
		}
		return imageLoader2;
	}

	/**
	 * 
	 * @param url 下载URL
	 * @param loadImageType 加载类型
	 * @param onLoadImageListener 下载监听
	 */
	public void download(String url,int loadImageType,OnLoadImageListener onLoadImageListener)
	{
		if(url!=null && !url.isEmpty())
		{
			DownloadImageRunnable downloadImageRunnable=new DownloadImageRunnable();
			downloadImageRunnable.setHandler(handler);
			downloadImageRunnable.setLoadImageType(loadImageType);
			downloadImageRunnable.setUrl(url);
			downloadImageRunnable.setOnLoadImageListener(onLoadImageListener);
			// The pool is set in the constructor, so a job is queued for every non-empty URL.
			if(pool!=null)
			{
				pool.execute(downloadImageRunnable);
			}
		}else{
			if(onLoadImageListener != null){
				onLoadImageListener.onDownLoadFinish(url, null);
			}
		}
	}
}
