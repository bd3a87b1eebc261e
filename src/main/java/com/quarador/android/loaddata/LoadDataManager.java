/*
 * Gives the app one shared entry point for service calls and file transfers, built on the static
 * methods of AnsynHttpRequest. The EntityBean form of callService checks connectivity, flattens
 * the bean into string parameters, posts them, and turns a non-empty reply back into an EntityBean
 * for the listener. An empty reply with status 200 is taken as an expired session. If login
 * details were set through setRequsetInfo, getCookIdService then posts a silent login, broadcasts
 * its reply and retries the original call once. The context and requsetInfo fields are shared by
 * every call on the instance, while file uploads and their cancel or stop pass straight through.
 */
package com.quarador.android.loaddata;

import android.content.Context;
import android.content.Intent;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.ResultSetMetaData;
import com.quarador.android.util.IntenetUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 封装访问数据统一管理器：采用单例模式
 * 
 * */
public class LoadDataManager {

	private static LoadDataManager loadDataManager = null;
	private static final String TAG = "LoadDataManager111";

	/**
	 * 双重锁机制实现单例
	 * 
	 * @return LoadDataManager
	 */
	public static LoadDataManager getInstance() {

		// This is double-checked locking. The outer check skips the lock once the instance exists,
		// and the inner one stops two threads that both saw null from each creating an instance.
		if (loadDataManager == null) {
			synchronized (LoadDataManager.class) {
				if (loadDataManager == null) {
					loadDataManager = new LoadDataManager();
				}
			}
		}
		return loadDataManager;
	}

	// 单例模式
	public static LoadDataManager getInstance(Context context) {

		// If the no-argument getInstance created the instance first, the context given here is
		// ignored. It stays null until setContext is called, and until then the network check in
		// callService is skipped.
		if (loadDataManager == null) {
			synchronized (LoadDataManager.class) {
				if (loadDataManager == null) {
					loadDataManager = new LoadDataManager(context);
				}
			}
		}
		return loadDataManager;
	}

	// 上传、下载任务队列
	private List<LoadFileRunnable> taskList = new ArrayList<LoadFileRunnable>();
	private Context context = null;
	public List<LoadFileRunnable> getTaskList() {
		return taskList;
	}

	// 登陆中间件需要用到的cookie
	private String Cookie = null;

	public LoadDataManager() {

	}

	public LoadDataManager(Context context) {
		// Keeps the application context, so the long-lived singleton does not hold on to a
		// short-lived one such as an Activity; context must not be null.
		this.context = context.getApplicationContext();
	}

	// cookIds失效，需要静默登陆的部分参数
	private RequsetInfo requsetInfo = null;

	public String getCookie() {
		return Cookie;
	}

	public void setCookie(String cookie) {
		this.Cookie = cookie;
	}

	public void setRequsetInfo(RequsetInfo requsetInfo) {
		this.requsetInfo = requsetInfo;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 数据访问统一入口(get跟post)
	 * 
	 * @param serviceUrl
	 *            总路径访问地址
	 * @param serviceName
	 *            服务中心注册的服务名字<接口名字=@news.queryModel.launchStatus2>
	 * @param params
	 *            传递的参数
	 * @param showProgress
	 *            是否需要进度条
	 * @param observerCallBack
	 *            接口回调函数
	 * 
	 * 
	 * */
	public void callService(int method, String serviceUrl, String serviceName,
			Map<String, String> params, boolean showProgress,
			ObserverCallBack observerCallBack) {
		// Any method value other than GET (2) or POST (1) sends nothing and never calls the
		// callback.
		if (method == AnsynHttpRequest.GET) {// get访问
			AnsynHttpRequest.requestByGet(serviceUrl, serviceName, params,
					showProgress, observerCallBack);
		} else if (method == AnsynHttpRequest.POST) {// post访问
			AnsynHttpRequest.requestByPost(serviceUrl, serviceName, params,
					showProgress, observerCallBack);
		}
	}

	/**
	 * @parm key
	 *       业务本地唯一标识:例如stylecode，formId等
	 * @parm serviceUrl
	 *       总路径访问地址
	 * @parm serviceName
	 *       服务中心注册的服务名字<内部接口名字=@news.queryModel.launchStatus2>
	 * @parm EntityBean
	 *       需要传递到后台的实体bean
	 * @parm OnRequestCallListener
	 *       接口回调函数
	 * 
	 * */

	public void callService(final String key, final String serviceUrl,
			final String serviceName, final EntityBean EntityBean,
			final OnRequestCallListener onRequestCallListener) {
		// This public entry always allows one silent-login retry.
		callService(key, serviceUrl, serviceName, EntityBean,
				onRequestCallListener, true);
	}

	private void callService(final String key, final String serviceUrl,
			final String serviceName, final EntityBean EntityBean,
			final OnRequestCallListener onRequestCallListener,
			final boolean loginOnEmpty) {
		// The network check runs only when a context is known. State 0 reports an error with
		// isCancel false and finishes without sending anything.
		if (context != null) {
			int statusInt = IntenetUtil.getNetworkState(context);
			if (statusInt == 0) {// 网络异常情况
				if (onRequestCallListener != null) {
					onRequestCallListener.onError(key, serviceName, null,
							false);
					onRequestCallListener.onFinished(key, serviceName);
				}
				return;
			}

		}
		Map<String, String> params = null;
		// Each field in the bean's metadata becomes one string parameter. For example, id=Integer
		// 42, ok=Boolean true and name="a" give id="42", ok="true" and name="a". Other objects
		// become JSONSerializer text, and a null value is stored as a null entry. A null bean or
		// null metadata sends a null map.
		if (EntityBean != null) {// 封装实体参数
			ResultSetMetaData[] resultSet = EntityBean.toResultSet()
					.getMetaData();
			if (resultSet != null) {
				params = new HashMap<String, String>();
				for (int i = 0; i < resultSet.length; i++) {
					String key1 = resultSet[i].getName();
					Object valueObj = EntityBean.get(key1);
					String value = null;

					if (valueObj != null) {
						if (valueObj instanceof String) {
							value = valueObj.toString();
						} else if (valueObj instanceof Integer) {
							value = String.valueOf((int) valueObj);
						} else if (valueObj instanceof Long) {
							value = String.valueOf((long) valueObj);
						} else if (valueObj instanceof Number) {
							value = String.valueOf(valueObj);
						} else if (valueObj instanceof Boolean) {
							value = String.valueOf(valueObj);
						} else if (valueObj instanceof BigDecimal) {
							value = String.valueOf(valueObj);
						} else {
							value = JSONSerializer.getInstance().Serialize(
									valueObj);
						}
					}
					params.put(key1, value);
				}
			}

		}
		// The progress flag is always false on this path.
		AnsynHttpRequest.requestByPost(serviceUrl, serviceName, params, false,
				new ObserverCallBack() {

					@Override
					public void back(String result, String url,
							HttpResponse response) {

						// onSuccess and onError here pass null as the key, while onFinished passes
						// the caller's key.
						if (onRequestCallListener != null) {
							if (result != null && !"".equals(result)) {
								EntityBean bean = (EntityBean) JSONSerializer
										.getInstance().DeSerialize(result,
												EntityBean.class);
								onRequestCallListener.onSuccess(null,
										serviceName, bean);
							} else {
								// 首先判断是不是cookid失效问题，如果检测是需要静默登陆
								if (loginOnEmpty && requsetInfo != null && response != null) {
									// Only an empty body with status 200 triggers the silent
									// login. Any other status, a missing response, missing login
									// details or an already retried call falls through to onError.
									int statusCode = response.getStatusLine()
											.getStatusCode();
									if (statusCode == 200) {
										getCookIdService(key, serviceUrl,
												serviceName, EntityBean,
												onRequestCallListener);
										// Returns without onFinished, because the retry or the
										// failed-login branch in getCookIdService reports it.
										return;

									}

								}

								// 数据有可能为空
								onRequestCallListener.onError(null,
										serviceName, null, false);

							}

							onRequestCallListener.onFinished(key, serviceName);
						}
					}
				});

	}

	/**
	 * Call this only with requsetInfo set, because it reads the login bean, URL and service name
	 * from it without a null check.
	 */
	private void getCookIdService(final String key, final String serviceUrl,
			final String serviceName, final EntityBean EntityBean,
			final OnRequestCallListener onRequestCallListener) {

		// 先进行静默登陆，组装登陆接口参数
		Map<String, String> params1 = null;
		if (requsetInfo.getBean() != null) {// 封装参数
			// Field names and their values both come from the login bean held in requsetInfo.
			ResultSetMetaData[] resultSet = requsetInfo.getBean()
					.toResultSet().getMetaData();
			if (resultSet != null) {
				params1 = new HashMap<String, String>();
				for (int i = 0; i < resultSet.length; i++) {
					String key1 = resultSet[i].getName();
					Object valueObj = requsetInfo.getBean().get(key1);
					String value = null;

					if (valueObj != null) {
						if (valueObj instanceof String) {
							value = valueObj.toString();
						} else if (valueObj instanceof Integer) {
							value = String.valueOf((int) valueObj);
						} else if (valueObj instanceof Long) {
							value = String.valueOf((long) valueObj);
						} else if (valueObj instanceof Number) {
							value = String.valueOf(valueObj);
						} else if (valueObj instanceof Boolean) {
							value = String.valueOf(valueObj);
						} else if (valueObj instanceof BigDecimal) {
							value = String.valueOf(valueObj);
						} else {
							value = JSONSerializer.getInstance().Serialize(
									valueObj);
						}
					}
					params1.put(key1, value);
				}
			}

		}
		AnsynHttpRequest.requestByPost(requsetInfo.getServiceUrl(),
				requsetInfo.getServiceName(), params1, false,
				new ObserverCallBack() {

					@Override
					public void back(String result, String url,
							HttpResponse response) {
						// Every login reply, even a null one, is broadcast in the data extra,
						// limited to this app's package. Nothing is broadcast when there is no
						// context.
						Intent i = new Intent(
								"com.quarador.loginForCookId");
						i.putExtra("data", result);
						if (context != null) {
							i.setPackage(context.getPackageName());
							context.sendBroadcast(i);
						}
						// The retry passes loginOnEmpty as false, so a second empty reply ends in
						// onError instead of going through login again.
						if (result != null && !"".equals(result)) {
							// 重新访问数据
							callService(key, serviceUrl, serviceName,
									EntityBean, onRequestCallListener, false);
						} else {
							// A failed login is reported as onSuccess with null info, not as
							// onError.
							if (onRequestCallListener != null) {
								onRequestCallListener.onSuccess(null,
										serviceName, null);
								onRequestCallListener.onFinished(key,
										serviceName);
							}
						}

					}
				});
	}

	/**
	 * 上传文件接口
	 * 
	 * @param serverUrl
	 *            上传文件绝对地址
	 * @param filePath
	 *            上传文件存在手机端路径
	 * */
	public void loadFileRequest(String serverUrl, String filePath,
			OnLoadFileListener loadFileListener) {
		AnsynHttpRequest
				.loadFileRequest(serverUrl, filePath, loadFileListener);
	}

	/**
	 * 根据url取消下载任务
	 * */

	public void cancelUpLoadFileTaskByUrl(String url, String localpath) {
		AnsynHttpRequest.cancelUpLoadFileTaskByUrl(url, localpath);
	}

	/**
	 * 根据url停止正在上传的任务
	 * */
	public void stopUpLoadFileTaskByUrl(String url, String localpath) {
		AnsynHttpRequest.stopUpLoadFileTaskByUrl(url, localpath);
	}

	// call数据方法回调接口
	public interface OnRequestCallListener {
		/**
		 * 方法执行成功后的回调
		 */
		public void onSuccess(String key, String gateService, Object info);

		/**
		 * 当请求异常时的回调
		 * 
		 * @param msg
		 *            异常信息
		 * @param isCancel
		 *            是否被取消
		 */
		public void onError(String key, String gateService, Throwable msg,
				boolean isCancel);

		/**
		 * 完成时回调函数
		 */
		public void onFinished(String key, String gateService);
	}
}
