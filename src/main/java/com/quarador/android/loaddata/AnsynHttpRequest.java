/*
 * Runs HTTP service calls and file transfers in the background by wrapping each one in a runnable
 * and handing it to ThreadPoolUtils. requestByGet and requestByPost both build a URL of the form
 * serviceUrl/serviceName/query, then go through doAsynRequest, which wraps the call and its
 * callback in a MyRunnable. loadFileRequest starts a LoadFileRunnable and also records it in the
 * static taskList. That list is how cancelUpLoadFileTaskByUrl and stopUpLoadFileTaskByUrl later
 * find a task by its URL.
 */
package com.quarador.android.loaddata;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 异步请求网络 上传、下载文件等操作
 * */
public class AnsynHttpRequest {

	public static final int REQUEST_TIMEOUT = 10 * 1000;// 设置请求超时10秒钟
	public static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟

	private static final String TAG = "AnsynHttpRequest";
	/**
	 * These method codes go to MyRunnable, and LoadDataManager.callService compares its method
	 * argument against the same values.
	 */
	static final int POST = 1;// POST
	static final int GET = 2;// GET
	
	/**
	 * This list is shared by every caller. Tasks are appended here, and neither the cancel nor the
	 * stop method removes them, so one URL can match several entries.
	 */
	private static List<LoadFileRunnable> taskList = new ArrayList<LoadFileRunnable>();

	/**
	 * 通过get方式请求
	 * **/
	public static void requestByGet(String serviceUrl, String serviceName,
			Map<String, String> params, boolean showProgress,
			ObserverCallBack observerCallBack) {
		// Without both parts no request is sent; the callback gets a null result and a null
		// response instead.
		if (serviceUrl != null && serviceName != null) {
			StringBuffer tmpServiceUrl = new StringBuffer(serviceUrl);
			int i = 0;
			tmpServiceUrl.append("/" + serviceName + "/query");
			if (params != null) {
				for (String key : params.keySet()) {
					if (i == 0) {
						tmpServiceUrl.append("?");
						tmpServiceUrl.append(key + "=" + Uri.encode(params.get(key)));
						// The counter i marks the last key, so no trailing ampersand is written.
						if (params.keySet().size() - 1 != i) {
							tmpServiceUrl.append("&");
						}
					} else {
						if (params.keySet().size() - 1 != i) {
							tmpServiceUrl.append(key + "=" + Uri.encode(params.get(key))
									+ "&");
						} else {
							tmpServiceUrl
									.append(key + "=" + Uri.encode(params.get(key)));
						}
					}
					i++;
				}
			}
			doAsynRequest(GET, observerCallBack, tmpServiceUrl.toString(), params, showProgress);
		}
		else
		{
			if(observerCallBack!=null)
			{
				observerCallBack.back(null, serviceUrl, null);
			}
		}
	}

	/**
	 * post方式请求
	 * */
	public static void requestByPost(String serviceUrl, String serviceName,
			Map<String, String> params, boolean showProgress,
			ObserverCallBack observerCallBack) {
		doAsynRequest(POST, observerCallBack, serviceUrl + "/" + serviceName+ "/query",// 接口名字
				params, showProgress);

	}

	/**
	 * 进行异步请求
	 * */
	private static void doAsynRequest(int method,ObserverCallBack observerCallBack,String serviceUrl, Map<String, String> params, boolean showProgress) {
		ThreadPoolUtils.execute(new MyRunnable(method,observerCallBack, serviceUrl, params, showProgress));
	}

	public static void loadFileRequest(String serverUrl ,String filePath,OnLoadFileListener loadFileListener)
	{
		LoadFileRunnable loadFileRunnable =  new LoadFileRunnable(serverUrl, filePath, loadFileListener);
		ThreadPoolUtils.execute(loadFileRunnable);
		taskList.add(loadFileRunnable);
		
	}
	
	/**
	 * 根据url取消下载任务
	 * */

	public static void cancelUpLoadFileTaskByUrl(String url,String localpath)
	{
		
		// A null or empty URL does nothing. Because of the break, only the first task with an
		// equal URL is handled. Besides being stopped, that task's temp file and the given local
		// file are deleted if they exist.
		if(url!=null&&!"".equals(url))
		{
			Log.d(TAG, "url1:"+url);
			if(taskList!=null)
			{
				Log.d(TAG, "taskList:"+taskList.size());
				for(int i=0;i<taskList.size();i++)
				{
					Log.d(TAG, "i:"+i);
					LoadFileRunnable loadFileRunnable = taskList.get(i);
					if(loadFileRunnable!=null)
					{
						Log.d(TAG, "loadFileRunnable:"+loadFileRunnable.getUrl());
						String url2 =loadFileRunnable.getUrl();
						if(url.equals(url2))
						{
							Log.d(TAG, "url:"+url);
							loadFileRunnable.setIscopy(false);
							ThreadPoolUtils.remove(loadFileRunnable);
							String tempFilePathString = loadFileRunnable.getTempFilePath();
							if(tempFilePathString!=null)
							{
								Log.d(TAG, "tempFilePathString:"+tempFilePathString);

								File tempFile = new File(tempFilePathString);
								if(tempFile.exists())
								{
									tempFile.delete();
								}
							}
							if(localpath!=null)
							{
								Log.d(TAG, "localpath:"+localpath);

								File file = new File(localpath);
								if(file.exists())
								{
									file.delete();
								}
							}
							
							break;
						}
						
					}
				}
			}

			
		}
		
	}
	
	/**
	 * 根据url停止正在上传的任务
	 * */
	public static void stopUpLoadFileTaskByUrl(String url,String localpath)
	{
		
		// Unlike cancel, this stops every matching task and deletes no files.
		if(url!=null&&!"".equals(url))
		{
			Log.d(TAG, "url1:"+url);
			if(taskList!=null)
			{
				Log.d(TAG, "taskList:"+taskList.size());
				for(int i=0;i<taskList.size();i++)
				{
					Log.d(TAG, "i:"+i);
					LoadFileRunnable loadFileRunnable = taskList.get(i);
					if(loadFileRunnable!=null)
					{
						Log.d(TAG, "loadFileRunnable:"+loadFileRunnable.getUrl());
						String url2 =loadFileRunnable.getUrl();
						if(url.equals(url2))
						{
							Log.d(TAG, "url:"+url);
							loadFileRunnable.setIscopy(false);
							ThreadPoolUtils.remove(loadFileRunnable);
						}
						
					}
				}
			}

			
		}
		
	}
	
}
