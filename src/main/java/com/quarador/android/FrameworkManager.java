/*
 * Acts as the process-wide hub that Android creates as the Application, and hands itself out to
 * the rest of the program through a static instance. It keeps alias-keyed RPC and REST clients, a
 * reusable pool of preconfigured WebViews, and a stack of Form overlays addressed by level. It
 * also holds listener lists that receive messages both directly and through a queue. That queue is
 * drained by a worker thread and delivered back through a Handler. It syncs server-sent module,
 * app, city-service and menu lists into ORM tables, and loads module classes, native libraries and
 * images from files on external storage. Shared fields such as appdir, density and window size
 * feed many of these paths, so they must be set before the methods that build paths or scale
 * bitmaps run.
 */
package com.quarador.android;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarador.LEAP.Base.Encrypt.EncryptService;
import com.quarador.LEAP.Base.IO.Beans.Introspector;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LEAP.Base.Service.RestClient;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LCodeType;
import com.quarador.android.database.table.LCodeValue;
import com.quarador.android.database.table.LoginUserInfo;
import com.quarador.android.database.table.MarkCache;
import com.quarador.android.database.table.appTable;
import com.quarador.android.database.table.cityServiceTable;
import com.quarador.android.database.table.configTable;
import com.quarador.android.database.table.moduleApplicationTable;
import com.quarador.android.database.table.moduleInstallTable;
import com.quarador.android.database.table.moduleTable;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import dalvik.system.PathClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Also serves as the Handler callback for queued messages and as the Runnable that drains the
 * queue, so one object owns the queue, its worker loop and its delivery.
 */
public class FrameworkManager
		extends Application implements Handler.Callback, Runnable {
	/**
	 * Created lazily by addClient; getClient() looks up defaultClientName here, while
	 * getClient(alias) looks up any alias.
	 */
	private Hashtable<String, LEAPServiceClient> leapServiceClients = null;
	/**
	 * Filled lazily by addRestClient; the no-argument getRestClient reads the entry under
	 * restClientName.
	 */
	private Hashtable<String, RestClient> restClients = null;

	/**
	 * Runs every doTask runnable, including this object's own run loop; onDestroy calls
	 * shutdownNow, which interrupts a loop blocked in take.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Stays null until the first LSMsgCallLater creates it and starts run(); run() sets it back to
	 * null when it exits, so a later LSMsgCallLater builds a fresh queue and a new loop.
	 */
	private BlockingQueue<LSMsgData> msgQueue = null;

	/**
	 * Prebuilt views waiting to be handed out by getWebView; removeWebView returns views here
	 * while the list holds fewer than maxWebViews.
	 */
	private List<WebView> idleWebViews = null;
	/**
	 * Views currently handed out; tracked so destroyWebViews can detach them from their parents
	 * and destroy them.
	 */
	private List<WebView> usedWebViews = null;

	private List<LWebServiceData> webServices = null;

	/**
	 * Built in the constructor with the no-looper Handler constructor, so messages are handled on
	 * the looper of the constructing thread, which is the main thread for the instance the system
	 * creates.
	 */
	private Handler handler = null;

	/**
	 * Forms kept in insertion order; each Form carries its own level, and lookups scan this list
	 * for it rather than indexing by position.
	 */
	private List<Form> forms = null;
	private List<ILSMsgListener> msgListeners = null;
	private List<ILKeyBackListener> keyBackListeners = null;

	/**
	 * Multiplier from dp to pixels, used by setFormMargin and by the default border width, so it
	 * must be set before those are used.
	 */
	private float density = 1.0f;

	private int statusBarHeight = 0;

	private int winwidth = 0;
	private int winheight = 0;

	private String appdir = null;
	private String deviceId = null;

	private RelativeLayout mainLayout = null;

	/**
	 * Subtracted from the device clock by getServerTime, so it holds local time minus server time.
	 */
	private long serverTimeInterval = 0L;

	/**
	 * Upper bound on the idle pool; initWebView stops filling and removeWebView stops recycling at
	 * this count.
	 */
	private int maxWebViews = 10;

	private int serverUpdateImageResource = 0;
	/**
	 * Default title text for the server-update screen, written as escaped characters and
	 * replaceable through setServerUpdateTitle.
	 */
	private String serverUpdateTitle = "\u7cfb\u7edf\u5347\u7ea7\u4e2d....";
	private String serverUpdateContent = "\u4e3a\u4e86\u7ed9\u60a8\u66f4\u597d\u7684\u4f53\u9a8c\u548c\u670d\u52a1\n\u6b63\u5728\u8fdb\u884c\u7cfb\u7edf\u66f4\u65b0\u5347\u7ea7\n\u5e26\u6765\u4e0d\u4fbf\u656c\u8bf7\u8c05\u89e3";
	private String serverUpdateTelText = null;
	private String serverUpdateTel = null;
	private String fileProvider = "com.quarador.android.file.provider";

	private int devingResId = 0;
	private int nothingResId = 0;
	private int queryResId = 0;

	/**
	 * Chooses findLocalClass over loadClass when classes are loaded from module files in forName
	 * and getModuleClass.
	 */
	private boolean localClassLoading = false;

	private boolean offlineLogin = false;
	private boolean faceLoginEnable = false;

	private float borderLineWidth = 0.0f;
	private int borderLineColor = Color.parseColor("#E5E5E5");
	private int borderLineAlpha = 150;

	private int formLeft = 0;
	private int formTop = 0;
	private int formRight = 0;
	private int formBottom = 0;

	private int formLeftIndent = 0;
	private int formTopIndent = 0;
	private int formRightIndent = 0;
	private int formBottomIndent = 0;

	private boolean normalExit = false;

	/**
	 * Alias under which getClient() looks up its RPC client; it must match an alias passed to
	 * addClient.
	 */
	private String defaultClientName = "leap";
	private String restClientName = "leap";

	/**
	 * Runs when the system creates the Application, so the form list and the Handler exist before
	 * onCreate publishes the instance.
	 */
	public FrameworkManager() {
		if (forms == null) {
			forms = new ArrayList<Form>();
		}
		handler = new Handler(this);
	}

	public void setBorderLineWidth(float value) {
		borderLineWidth = value;
	}

	/**
	 * A width of zero means unset and yields one density-scaled pixel, e.g. density 2.0 gives 2.0.
	 */
	public float getBorderLineWidth() {
		if (0.0f == borderLineWidth) {
			return density * 1.0f;
		}
		return borderLineWidth;
	}

	public void setBorderLineColor(int value) {
		borderLineColor = value;
	}

	public int getBorderLineColor() {
		return borderLineColor;
	}

	public void setBorderLineAlpha(int value) {
		borderLineAlpha = value;
	}

	public int getBorderLineAlpha() {
		return borderLineAlpha;
	}

	public void setFaceLoginEnable(boolean value) {
		faceLoginEnable = value;
	}

	public boolean getFaceLoginEnable() {
		return faceLoginEnable;
	}

	public void setOfflineLogin(boolean value) {
		offlineLogin = value;
	}

	public boolean isOfflineLogin() {
		return offlineLogin;
	}

	public void setDevingResId(int value) {
		devingResId = value;
	}

	public int getDevingResId() {
		return devingResId;
	}

	public void setNothingResId(int value) {
		nothingResId = value;
	}

	public int getNothingResId() {
		return nothingResId;
	}

	public void setQueryResId(int value) {
		queryResId = value;
	}

	public int getQueryResId() {
		return queryResId;
	}

	/**
	 * Lists camera ids through CameraManager and returns true at the first lens reporting front
	 * facing; a null context, a missing service or any camera exception yields false.
	 */
	public boolean hasFrontCamera(Context ctx) {
		boolean result = false;
		try {
			if (ctx != null) {
				CameraManager cm = (CameraManager) ctx
						.getSystemService(Context.CAMERA_SERVICE);
				if (cm != null) {
					String[] cameras = cm.getCameraIdList();
					if (cameras != null) {
						for (String camera : cameras) {
							CameraCharacteristics characteristics = cm
									.getCameraCharacteristics(camera);
							if (characteristics != null) {
								Integer facing = characteristics
										.get(CameraCharacteristics.LENS_FACING);
								if (facing != null) {
									if (CameraCharacteristics.LENS_FACING_FRONT == facing
											.intValue()) {
										result = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same scan as hasFrontCamera but matches a back-facing lens; failures give false rather than
	 * an exception.
	 */
	public boolean hasBackCamera(Context ctx) {
		boolean result = false;
		try {
			if (ctx != null) {
				CameraManager cm = (CameraManager) ctx
						.getSystemService(Context.CAMERA_SERVICE);
				if (cm != null) {
					String[] cameras = cm.getCameraIdList();
					if (cameras != null) {
						for (String camera : cameras) {
							CameraCharacteristics characteristics = cm
									.getCameraCharacteristics(camera);
							if (characteristics != null) {
								Integer facing = characteristics
										.get(CameraCharacteristics.LENS_FACING);
								if (facing != null) {
									if (CameraCharacteristics.LENS_FACING_BACK == facing
											.intValue()) {
										result = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public void setFileProvider(String value) {
		fileProvider = value;
	}

	public String getFileProvider() {
		return this.fileProvider;
	}

	/**
	 * Every registration matching both moduleName and name is run. The shared service object first
	 * gets the webview and parameter, then the stored method is invoked with json as its only
	 * argument. Methods taking other argument lists throw, and that exception is swallowed.
	 */
	public void callWebService(WebView webview, EntityBean parameter,
                               String moduleName, String name, String json) {
		try {
			if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(name)
					&& webServices != null) {
				for (int i = 0; i < webServices.size(); i++) {
					LWebServiceData st = webServices.get(i);
					if (st != null) {
						if (moduleName.equals(st.getModulename())
								&& name.equals(st.getName())) {
							IWebService service = st.getService();
							if (service != null) {
								service.setWebView(webview);
								service.setParameter(parameter);
								Method method = st.getMethod();
								if (method != null) {
									method.invoke(service, new Object[] { json });
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public boolean regWebService(String moduleName, IWebService service) {
		boolean result = false;
		try {
			if (!TextUtils.isEmpty(moduleName) && service != null) {
				if (webServices == null) {
					webServices = new ArrayList<LWebServiceData>();
				}
				if (webServices != null) {
					Method[] methodss = service.getClass().getMethods();
					if (methodss != null) {
						// 任一方法名已在该模块下注册过则不注册
						for (int i = 0; i < methodss.length; i++) {
							for (int j = 0; j < webServices.size(); j++) {
								LWebServiceData st = webServices
										.get(j);
								if (st != null
										&& !TextUtils.isEmpty(st.getName())
										&& !TextUtils.isEmpty(st
												.getModulename())) {
									if (st.getName().equals(
											methodss[i].getName())
											&& st.getModulename().equals(
													moduleName)) {
										return false;
									}
								}
							}
						}
						// Only annotated methods are stored, so a service with none still returns
						// true while adding no entries.
						for (int i = 0; i < methodss.length; i++) {
							JavascriptInterface jis = methodss[i]
									.getAnnotation(JavascriptInterface.class);
							if (jis != null) {
								LWebServiceData newData = new LWebServiceData();
								newData.setModulename(moduleName);
								newData.setName(methodss[i].getName());
								// The method is looked up again by name and parameter count on the
								// service class, so overloads with the same count resolve to
								// whatever Introspector.findMethod returns.
								newData.setMethod(Introspector.findMethod(
										service.getClass(),
										methodss[i].getName(),
										methodss[i].getParameterTypes().length));
								newData.setService(service);
								webServices.add(newData);
							}
						}
						result = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public void setServerUpdateImageResource(int value) {
		serverUpdateImageResource = value;
	}

	public int getServerUpdateImageResource() {
		return serverUpdateImageResource;
	}

	public void setServerUpdateTitle(String value) {
		serverUpdateTitle = value;
	}

	public String getServerUpdateTitle() {
		return serverUpdateTitle;
	}

	public void setServerUpdateContent(String value) {
		serverUpdateContent = value;
	}

	public String getServerUpdateContent() {
		return serverUpdateContent;
	}

	public void setServerUpdateTelText(String value) {
		serverUpdateTelText = value;
	}

	public String getServerUpdateTelText() {
		return serverUpdateTelText;
	}

	public void setServerUpdateTel(String value) {
		serverUpdateTel = value;
	}

	public String getServerUpdateTel() {
		return serverUpdateTel;
	}

	/**
	 * Converts local time to server time using the stored offset, e.g. a local time of 1000 with
	 * an interval of 200 gives 800.
	 */
	public long getServerTime() {
		return System.currentTimeMillis() - serverTimeInterval;
	}

	public long getServerTimeInterval(){
		return serverTimeInterval;
	}

	public void setServerTimeInterval(long stime){
		serverTimeInterval = stime;
	}

	public void setDefaultClientName(String value) {
		defaultClientName = value;
	}

	public void setRestClientName(String value) {
		restClientName = value;
	}

	/**
	 * Empties both client maps but keeps them allocated, so addClient and addRestClient can
	 * register the same aliases again afterwards.
	 */
	public void restClient() {
		try {
			if (leapServiceClients != null) {
				leapServiceClients.clear();
			}
			if (restClients != null) {
				restClients.clear();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Drops the alias from both maps, which is the way to replace a client, since the add methods
	 * ignore an existing alias.
	 */
	public void removeClient(String alias) {
		try {
			if (leapServiceClients != null) {
				if (leapServiceClients.containsKey(alias)) {
					leapServiceClients.remove(alias);
				}
			}
			if (restClients != null) {
				if (restClients.containsKey(alias)) {
					restClients.remove(alias);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Registers a REST client once per alias; a second call with the same alias leaves the first
	 * client in place. Empty alias or url does nothing.
	 */
	public void addRestClient(String alias, String serverUrl) {
		try {
			if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(serverUrl)) {
				// Adds a trailing separator when the url lacks one, e.g. "base" becomes "base/"
				// while "base/" is kept as is.
				if (serverUrl.lastIndexOf(File.separator) != (serverUrl
						.length() - 1)) {
					serverUrl += File.separator;
				}
				if (restClients == null) {
					restClients = new Hashtable<String, RestClient>();
				}
				if (restClients != null) {
					if (!restClients.containsKey(alias)) {
						RestClient client = new RestClient(serverUrl);
						client.setUri(serverUrl);
						restClients.put(alias, client);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Registers an RPC client under alias; all three arguments must be non-empty and an alias
	 * already present is kept unchanged.
	 */
	public void addClient(String alias, String serviceName, String serviceUrl) {
		try {
			if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(serviceName)
					&& !TextUtils.isEmpty(serviceUrl)) {
				if (serviceUrl.lastIndexOf(File.separator) != (serviceUrl
						.length() - 1)) {
					serviceUrl += File.separator;
				}
				if (leapServiceClients == null) {
					leapServiceClients = new Hashtable<String, LEAPServiceClient>();
				}
				if (leapServiceClients != null) {
					if (!leapServiceClients.containsKey(alias)) {
						// The endpoint is the normalized url plus the fixed RPC path, e.g. "base"
						// becomes "base/LEAP/Service/RPC/RPC.DO", while getServerUrl later returns
						// "base/".
						LEAPServiceClient leapServiceClient = new LEAPServiceClient(
								serviceUrl + "LEAP" + File.separator + "Service"
										+ File.separator + "RPC"
										+ File.separator + "RPC.DO", true);
						leapServiceClient.setServerUrl(serviceUrl);
						leapServiceClient.setServiceName(serviceName);
						leapServiceClients.put(alias, leapServiceClient);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public RestClient getRestClient() {
		if (restClients != null) {
			if (!TextUtils.isEmpty(restClientName)) {
				return restClients.get(restClientName);
			}
		}
		return null;
	}

	public RestClient getRestClient(String alias) {
		if (restClients != null) {
			if (!TextUtils.isEmpty(alias)) {
				return restClients.get(alias);
			}
		}
		return null;
	}

	/**
	 * Returns null when no client was registered under defaultClientName.
	 */
	public LEAPServiceClient getClient() {
		if (leapServiceClients != null) {
			if (!TextUtils.isEmpty(defaultClientName)) {
				return leapServiceClients.get(defaultClientName);
			}
		}
		return null;
	}

	/**
	 * An empty alias falls back to the default client, so getClient("") and getClient() agree.
	 */
	public LEAPServiceClient getClient(String alias) {
		if (TextUtils.isEmpty(alias)) {
			return getClient();
		} else {
			if (leapServiceClients != null) {
				return leapServiceClients.get(alias);
			}
		}
		return null;
	}

	/**
	 * Returns the normalized base url of the client, ending with a separator; the module, app and
	 * menu sync code appends download paths to it.
	 */
	public String getServerUrl(String alias) {
		try {
			LEAPServiceClient client = getClient(alias);
			if (client != null) {
				return client.getServerUrl();
			}
		} catch (Exception ex) {
		}
		return null;
	}

	public String getServerUrl() {
		try {
			LEAPServiceClient client = getClient();
			if (client != null) {
				return client.getServerUrl();
			}
		} catch (Exception ex) {
		}
		return null;
	}

	public void setNormalExit(boolean value) {
		normalExit = value;
	}

	public boolean getNormalExit() {
		return normalExit;
	}

	public RelativeLayout getMainLayout() {
		return mainLayout;
	}

	public void setMainLayout(RelativeLayout layout) {
		mainLayout = layout;
	}

	/**
	 * Shuts the message machinery down before tearing down UI. Clearing the queue first means the
	 * exit marker is the next item taken, and shutdownNow interrupts a worker still blocked in
	 * take. The forms are destroyed while the list still exists, and instance is reset so
	 * getInstance builds a new object.
	 */
	protected void onDestroy() {
		// 关闭消息队列
		if (msgQueue != null) {
			msgQueue.clear();
			msgQueue.offer(new LSMsgData(true));
		}
		if (executor != null) {
			executor.shutdownNow();
		}
		destroyAllForm();
		if (msgListeners != null) {
			msgListeners.clear();
			msgListeners = null;
		}
		if (keyBackListeners != null) {
			keyBackListeners.clear();
			keyBackListeners = null;
		}
		if (forms != null) {
			forms.clear();
			forms = null;
		}
		destroyWebViews();

		instance = null;
	}

	public String getAppdir() {
		return appdir;
	}

	public void setAppdir(String value) {
		appdir = value;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float value) {
		density = value;
	}

	public int getWinwidth() {
		return winwidth;
	}

	public void setWinwidth(int value) {
		winwidth = value;
	}

	public int getWinheight() {
		return winheight;
	}

	public void setWinheight(int value) {
		winheight = value;
	}

	/**
	 * Walks Build's declared fields by reflection, finds FINGERPRINT and returns its MD5 through
	 * EncryptService; returns null when the field is absent or unreadable.
	 */
	public String getDeviceId_2() {
		String result = null;
		try {
			Field[] fields = Build.class.getDeclaredFields();
			if (fields != null) {
				for (Field field : fields) {
					try {
						field.setAccessible(true);
						if ("FINGERPRINT".equals(field.getName())) {
							Object obj = field.get(null);
							if (obj != null) {
								result = MD5Encrypt(obj.toString());
								break;
							}
						}
					} catch (Exception ex5) {
					}
				}
			}
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Returns a cached device id, loading it on first use. It first reads the first line of
	 * appdir/system/device.key on external storage. Failing that, it builds a hash from telephony,
	 * build, settings, Wi-Fi and Bluetooth values, falls back to a random UUID, and writes the
	 * result back so later runs read the same id. appdir must be set first or the path contains
	 * "null".
	 */
	public String getDeviceId(Context ctx) {
		String result = null;
		try {
			if (deviceId == null || "".equals(deviceId)) {
				if (ctx != null) {
					try {
						File devrun = new File(
								Environment.getExternalStorageDirectory()
										.getPath()
										+ File.separator
										+ appdir
										+ File.separator
										+ "system" + File.separator,
								"device.key");
						// Only the parent directories are created here; a missing file makes the
						// read below throw, which is caught and leads to generating a new id.
						if (!devrun.exists()) {
							File file = new File(devrun.getParent());
							file.mkdirs();
						}
						FileInputStream stream = new FileInputStream(devrun);
						InputStreamReader reader = new InputStreamReader(stream);
						BufferedReader bufferedReader = new BufferedReader(
								reader);
						deviceId = bufferedReader.readLine();
						bufferedReader.close();
						reader.close();
						stream.close();
					} catch (Exception ex2) {
					}
					if (deviceId == null || "".equals(deviceId)) {
						// Each source below starts empty and stays empty if its lookup throws; a
						// source that returns null adds the text "null" to the concatenation
						// instead.
						String szImei = "";
						try {
							TelephonyManager tm = (TelephonyManager) ctx
									.getSystemService(Context.TELEPHONY_SERVICE);
							if (tm != null) {
								szImei = tm.getDeviceId();
							}
						} catch (Exception ex22) {
							// 出现异常
						}

						String m_szDevIDShort = "";
						try {
							// Builds "13" followed by thirteen digits, each the length of a Build
							// string modulo 10, e.g. a BOARD of length 7 adds "7"; string
							// concatenation turns each int into its digit.
							m_szDevIDShort = "13"
									+

									(Build.BOARD.length() % 10)
									+ (Build.BRAND.length() % 10)
									+

									(Build.CPU_ABI.length() % 10)
									+ (Build.DEVICE.length() % 10)
									+

									(Build.DISPLAY.length() % 10)
									+ (Build.HOST.length() % 10)
									+

									(Build.ID.length() % 10)
									+ (Build.MANUFACTURER.length() % 10)
									+

									(Build.MODEL.length() % 10)
									+ (Build.PRODUCT.length() % 10)
									+

									(Build.TAGS.length() % 10)
									+ (Build.TYPE.length() % 10)
									+

									(Build.USER.length() % 10);
						} catch (Exception ex222) {
						}

						String m_szAndroidID = "";
						try {
							m_szAndroidID = Settings.Secure
									.getString(
											ctx.getContentResolver(),
											android.provider.Settings.Secure.ANDROID_ID);
						} catch (Exception ex223) {
						}

						String m_szWLANMAC = "";

						try {
							WifiManager wm = (WifiManager) ctx
									.getSystemService(Context.WIFI_SERVICE);
							if (wm != null) {
								if (wm.getConnectionInfo() != null) {
									m_szWLANMAC = wm.getConnectionInfo()
											.getMacAddress();
								}
							}
						} catch (Exception ex224) {
						}

						String m_szBTMAC = "";
						try {
							BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter
									.getDefaultAdapter();
							if (m_BluetoothAdapter != null) {
								m_szBTMAC = m_BluetoothAdapter.getAddress();
							}
						} catch (Exception ex225) {
						}

						// All five parts are joined in a fixed order, so the hash changes if any
						// source value changes between runs before the file is written.
						String m_szLongID = szImei + m_szDevIDShort
								+ m_szAndroidID + m_szWLANMAC + m_szBTMAC;
						// compute md5
						if (!(m_szLongID == null || "".equals(m_szLongID))) {
							MessageDigest m;
							m = MessageDigest.getInstance("MD5");
							if (m != null) {
								// The update uses the string's char count as the byte length,
								// which covers the whole encoding when every character encodes to
								// one byte.
								byte[] p = m_szLongID.getBytes();
								int i = m_szLongID.length();
								m.update(p, 0, i);
								byte[] m_byteArray = m.digest();
								String m_szUniqueID = new String();
								// Converts each digest byte to two hex digits; masking with 0xFF
								// avoids negative values, e.g. byte 0x0A gives 10, which is padded
								// to "0a".
								for (int j = 0; j < m_byteArray.length; j++) {
									int b = (0xFF & m_byteArray[j]);
									if (b <= 0xF)
										// 说明只能转换成一位十六进制数，高位补零
										m_szUniqueID += "0";
									m_szUniqueID += Integer.toHexString(b); // hex
									// 本身已经为小写
								}

								// The 32 hex digits are uppercased with the default locale before
								// being cached and saved.
								deviceId = m_szUniqueID
										.toUpperCase(Locale.getDefault());
							}
						}
						// Falls back to a 32-character random UUID with dashes removed when
						// hashing produced nothing.
						if (deviceId == null || "".equals(deviceId)) {
							deviceId = UUID.randomUUID().toString()
									.replaceAll("-", "");
						}
						// Persists the id so the next process reads it from the file instead of
						// recomputing it; a write failure leaves the id cached in memory only for
						// this run.
						if (deviceId != null && !"".equals(deviceId)) {
							try {
								File devrun = new File(
										Environment
												.getExternalStorageDirectory()
												.getPath()
												+ File.separator
												+ appdir
												+ File.separator
												+ "system" + File.separator,
										"device.key");
								FileOutputStream stream = new FileOutputStream(
										devrun);
								OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
										stream, "UTF-8");
								BufferedWriter bw = new BufferedWriter(
										outputStreamWriter);
								bw.write(deviceId);
								bw.close();
								outputStreamWriter.close();
								stream.close();
							} catch (Exception ex7) {
							}
						}
					}
				}
			}
			result = deviceId;
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Publishes the system-created Application as the singleton so later getInstance calls return
	 * it instead of constructing a new object.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		getInstance();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	private static FrameworkManager instance = null;

	/**
	 * Creates a plain instance when called before onCreate or after onDestroy; that object is not
	 * the one the system created and holds none of its configured state.
	 */
	public static FrameworkManager getInstance() {
		if (instance == null) {
			synchronized (FrameworkManager.class) {
				instance = new FrameworkManager();
			}
		}
		return instance;
	}

	/**
	 * Builds one pooled WebView configured by configureWebView, sized to fill its parent, with an
	 * empty url loaded; any failure returns null.
	 */
	@SuppressLint("JavascriptInterface")
	private WebView createWebView(Context ctx) {
		try {
			WebView wb = new WebView(ctx);
			configureWebView(wb);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			wb.setLayoutParams(params);
			wb.loadUrl("");
			return wb;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Creates appdir/webview on external storage and uses it as both the geolocation database and
	 * app-cache path. It enables JavaScript, DOM storage and databases, and disables HTTP caching
	 * and zoom. File access is allowed, but file URLs may not reach other origins. On API 21 and
	 * later, mixed content uses compatibility mode.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView wb) {
		try {
			if (wb != null) {
				String wpath = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ getAppdir()
						+ File.separator + "webview";
				if (wpath != null) {
					File file = new File(wpath);
					file.mkdirs();
				}
				// 禁用水平，垂直滚动条
				wb.setVerticalScrollBarEnabled(false);
				wb.setHorizontalScrollBarEnabled(false);

				wb.setFocusable(true);
				wb.getSettings().setSupportZoom(false);
				wb.getSettings().setDisplayZoomControls(false);
				wb.getSettings().setUseWideViewPort(true);
				wb.getSettings().setLoadWithOverviewMode(true);
				wb.getSettings().setJavaScriptEnabled(true);
				wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				wb.getSettings().setDefaultTextEncodingName("UTF-8");
				wb.getSettings().setLoadsImagesAutomatically(true);

				wb.getSettings().setDomStorageEnabled(true);
				wb.getSettings().setDatabaseEnabled(true);
				wb.getSettings().setGeolocationEnabled(true);
				wb.getSettings().setGeolocationDatabasePath(wpath);
				// 设置缓存
				wb.getSettings().setAppCachePath(wpath);
				wb.getSettings().setAppCacheEnabled(true);
				// 允许访问文件
				wb.getSettings().setAllowFileAccess(true);
				wb.getSettings().setBlockNetworkImage(false);
				wb.getSettings().setAllowFileAccessFromFileURLs(false);
				wb.getSettings().setAllowUniversalAccessFromFileURLs(false);

				if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
					wb.getSettings().setMixedContentMode(
							WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * First lets each registered web service release itself and drops all registrations. Then it
	 * tears down idle views and used views, walking backwards so removals do not shift unvisited
	 * indices. Used views are detached from their parent first because they may still be on
	 * screen.
	 */
	private void destroyWebViews() {
		try {
			if (webServices != null) {
				for (int i = 0; i < webServices.size(); i++) {
					if (webServices.get(i) != null) {
						if (webServices.get(i).getService() != null) {
							webServices.get(i).getService().onDestroy();
						}
					}
				}
				webServices.clear();
				webServices = null;
			}
			if (idleWebViews != null) {
				for (int i = idleWebViews.size() - 1; i >= 0; i--) {
					WebView wv = idleWebViews.remove(i);
					if (wv != null) {
						wv.removeJavascriptInterface("lweb");
						wv.loadUrl("");
						wv.clearHistory();
						wv.removeAllViews();
						wv.setWebChromeClient(null);
						wv.setWebViewClient(null);
						wv.onPause();
						wv.stopLoading();
						wv.destroy();
					}
				}
			}
			if (usedWebViews != null) {
				for (int i = usedWebViews.size() - 1; i >= 0; i--) {
					WebView wv = usedWebViews.remove(i);
					if (wv != null) {
						ViewParent vp = wv.getParent();
						if (vp != null) {
							ViewGroup vg = (ViewGroup) vp;
							vg.removeView(wv);
						}
						wv.removeJavascriptInterface("lweb");
						wv.loadUrl("");
						wv.clearHistory();
						wv.removeAllViews();
						wv.setWebChromeClient(null);
						wv.setWebViewClient(null);
						wv.onPause();
						wv.stopLoading();
						wv.destroy();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Pre-creates idle views until the pool holds num of them, stopping at maxWebViews. For
	 * example, num 3 with 1 idle creates 2, while num 20 stops at 10. Calling it is what allocates
	 * the lists that getWebView needs.
	 */
	public void initWebView(Context cxt, int num) {
		if (cxt != null && num > 0) {
			try {
				if (idleWebViews == null) {
					idleWebViews = new ArrayList<WebView>();
				}
				if (usedWebViews == null) {
					usedWebViews = new ArrayList<WebView>();
				}
				if (idleWebViews != null) {
					if (maxWebViews <= idleWebViews.size()) {
						return;
					}
					int s = num - idleWebViews.size();
					for (int i = 0; i < s; i++) {
						WebView vew = createWebView(cxt);
						if (vew != null) {
							idleWebViews.add(vew);
						}
						if (maxWebViews <= idleWebViews.size()) {
							return;
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Walks up the parent chain and returns true when some ancestor's parent is mainLayout;
	 * reaching a root with no parent gives false.
	 */
	public boolean getViewInUser(ViewParent s) {
		if (s != null) {
			try {
				if (s.getParent() == null) {
					return false;
				}
				if (s.getParent() == mainLayout) {
					return true;
				} else {
					return getViewInUser(s.getParent());
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Hands out the first idle view, moving it to the used list, or creates a new view when none
	 * is idle. It returns null when initWebView has not allocated the pool. Layout params are
	 * reset and the view is resumed because removeWebView paused it.
	 */
	public synchronized WebView getWebView(Context ctx) {
		try {
			if (idleWebViews != null) {
				WebView vewv = null;
				if (idleWebViews.size() > 0) {
					vewv = idleWebViews.get(0);
					if (vewv != null) {
						idleWebViews.remove(0);
						if (usedWebViews != null) {
							usedWebViews.add(vewv);
						}
					}
				} else {
					vewv = createWebView(ctx);
					if (usedWebViews != null) {
						usedWebViews.add(vewv);
					}
				}
				if (vewv != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					vewv.setLayoutParams(params);
					vewv.onResume();
				}
				return vewv;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Resets a view for reuse and returns it to the pool. It strips the "lweb" interface, clears
	 * cache and form data, and loads about:blank with a one-shot client. Once that page finishes,
	 * the client clears history, pauses the view and removes itself. The view is detached from its
	 * parent and kept idle only while the idle list is below maxWebViews; otherwise it only leaves
	 * the used list.
	 */
	public synchronized void removeWebView(WebView vewv) {
		if (vewv != null) {
			try {
				vewv.removeJavascriptInterface("lweb");
				vewv.stopLoading();
				vewv.setWebChromeClient(null);
				vewv.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						view.clearHistory();
						view.onPause();
						view.setWebViewClient(null);
					}
				});
				vewv.clearCache(true);
				vewv.clearFormData();
				vewv.loadUrl("about:blank");
				if (vewv.getParent() != null) {
					ViewParent vp = vewv.getParent();
					if (vp != null) {
						if (vp instanceof ViewGroup) {
							ViewGroup vg = (ViewGroup) vp;
							vg.removeView(vewv);
						}
					}
				}
				if (usedWebViews != null) {
					usedWebViews.remove(vewv);
				}
				if (idleWebViews != null) {
					if (maxWebViews > idleWebViews.size()) {
						idleWebViews.add(vewv);
						return;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the first form whose level equals level, or null when none matches.
	 */
	public Form getForm(int level) {
		for (int i = 0; i < forms.size(); i++) {
			if (level == forms.get(i).getLevel()) {
				return forms.get(i);
			}
		}
		return null;
	}

	public void restForms() {
		try {
			if (forms != null && forms.size() > 0) {
				for (int i = 0; i < forms.size(); i++) {
					forms.get(i).rest();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Shows view in the form at level, creating that form if needed. It first destroys forms at
	 * level+1, level+2 and so on until a level is missing. For example, with levels 0, 1, 2 and 4,
	 * showing at 0 removes 1 and 2 but keeps 4. The view's outside-click and modal settings are
	 * applied before refresh.
	 */
	public void showForm(Context context, LFView view, int level) {
		if (context == null)
			return;
		if (view == null)
			return;
		if (level < 0)
			return;
		try {
			Form frm = null;
			for (int i = level + 1;; i++) {
				frm = getForm(i);
				if (frm != null) {
					frm.OnDestroy();
					forms.remove(frm);
					frm = null;
				} else {
					break;
				}
			}
			frm = getForm(level);
			if (frm == null) {
				frm = new Form(context);
				frm.setLevel(level);
				frm.init();
				forms.add(frm);
			}
			frm.setCloseFormOnOutsideClick(view.getCloseFormOnOutsideClick());
			frm.setModalForm(view.getModalFrom());
			frm.setLFView(view);
			frm.refresh();
			frm.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	/**
	 * Opens view as a child one level above the form at level, records that level on the parent's
	 * view, and returns it; -1 means no form or no view at that level, or a failure.
	 */
	public int showChildForm(Context context, LFView view, int level)
	{
		if (context == null)
		{
			return -1;
		}
		if (level < 0)
		{
			return -1;
		}
		try {
			Form frm = getForm(level);
			if (frm != null)
			{
				LFView frmView = frm.getLFView();
				if (frmView != null)
				{
					int cl = frm.getLevel() + 1;
					frmView.setChildFormLevel(cl);
					view.setChildView(true);
					getInstance().showForm(context, view, cl);
					return cl;
				} else {
					return -1;
				}
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * Unlike the other overload, the child level comes from the form's getFormLevel and is
	 * recorded on the form, and backKeyClose is set on the view before showing.
	 */
	public int showChildForm(Context context, LFView view, int level,boolean backKeyClose)
	{
		if (context == null)
		{
			return -1;
		}
		if (level < 0)
		{
			return -1;
		}
		try {
			Form frm = getForm(level);
			if (frm != null)
			{
				int cl = frm.getFormLevel() + 1;
				view.setChildView(true);
				view.setBackKeyClose(backKeyClose);
				frm.setChildFormLevel(cl);
				getInstance().showForm(context, view, cl);
				return cl;
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * Applies size deltas rather than absolute sizes, e.g. a width of 1080 with x = -100 becomes
	 * 980, and forwards the same deltas to every form; zero for both does nothing.
	 */
	public void changeWinSize(int x, int y) {
		if (x != 0 || y != 0) {
			try {
				winwidth += x;
				winheight += y;

				if (forms != null) {
					for (int i = 0; i < forms.size(); i++) {
						forms.get(i).changeWinSize(x, y);
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Searches newest first and moves only the first form with that level.
	 */
	public void moveForm(int level, int x, int y) {
		if (forms == null)
			return;
		for (int i = forms.size() - 1; i >= 0; i--) {
			if (level == forms.get(i).getLevel()) {
				forms.get(i).move(x, y);
				break;
			}
		}
	}

	/**
	 * Hides, destroys and removes every form, walking backwards so removal by index stays valid.
	 */
	public void destroyAllForm() {
		if (forms == null)
			return;
		for (int i = forms.size() - 1; i >= 0; i--) {
			forms.get(i).setVisibility(View.GONE);
			forms.get(i).OnDestroy();
			forms.remove(i);
		}
	}

	/**
	 * Only hides the forms; they stay in the list, so showForm can reuse them later.
	 */
	public void closeAllForm() {
		if (forms == null)
			return;
		for (int i = forms.size() - 1; i >= 0; i--) {
			forms.get(i).setVisibility(View.GONE);
		}
	}

	/**
	 * Closes the newest form with that level, animated or not as requested.
	 */
	public void closeForm(int level, boolean animatition) {
		try {
			if (forms == null)
				return;
			for (int i = forms.size() - 1; i >= 0; i--) {
				Form frm = forms.get(i);
				if (frm != null) {
					if (level == frm.getLevel()) {
						frm.close(animatition);
						break;
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Places view one level above the current count, or reuses the top form's level when that form
	 * already shows the same view. For example, with 3 forms it returns 2 if forms[2] shows view,
	 * else 3. The level is the list size, not the highest stored level.
	 */
	public int showNewForm(Context context, LFView view) {
		int level = 0;
		try {
			if (forms != null) {
				int size = forms.size();
				level = size;
				if (size > 0) {
					Form frm = forms.get(size - 1);
					if (frm != null) {
						if (view == frm.getLFView()) {
							level = size - 1;
						}
					}
				}
			}
			showForm(context, view, level);
		} catch (Exception e) {
		}
		return level;
	}

	/**
	 * With reload true the view always goes to a new level equal to the form count, even if the
	 * top form already shows it.
	 */
	public int showNewForm(Context context, LFView view, boolean reload) {
		int level = 0;
		try {
			if (reload) {
				if (forms != null) {
					level = forms.size();
				}
				showForm(context, view, level);
			} else {
				level = showNewForm(context, view);
			}
		} catch (Exception e) {
		}
		return level;
	}

	public void setFormVisibleType(int level, boolean visible) {
		try {
			for (int i = forms.size() - 1; i >= 0; i--) {
				Form frm = forms.get(i);
				if (frm != null) {
					if (level == frm.getLevel()) {
						frm.setVisibleType(visible);
						break;
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public LinearLayout getFormBodyView(int level) {
		Form frm = getForm(level);
		if (frm != null) {
			return frm.getBodyView();
		}
		return null;
	}

	public LinearLayout getFormTitlebuttonContentView(int level) {
		Form frm = getForm(level);
		if (frm != null) {
			return frm.getTitlebuttonContentView();
		}
		return null;
	}

	public void setFormShowSwitchButton(int level, boolean show) {
		Form frm = getForm(level);
		if (frm != null) {
			frm.setShowSwitchButton(show);
		}
	}

	public int getFormWidth(int level) {
		Form frm = getForm(level);
		if (frm != null) {
			return frm.getFormWidth();
		}
		return 0;
	}

	public int getFormHeight(int level) {
		Form frm = getForm(level);
		if (frm != null) {
			return frm.getFormHeight();
		}
		return 0;
	}

	public int getBodyWidth(int level) {
		Form frm = getForm(level);
		if (frm != null) {
			return frm.getBodyWidth();
		}
		return 0;
	}

	public int getBodyHeight(int level) {
		Form frm = getForm(level);
		if (frm != null) {
			return frm.getBodyHeight();
		}
		return 0;
	}

	/**
	 * Only forms that close on the back key count, and they must be visible.
	 */
	public boolean hasVisibleForm() {
		boolean r = false;
		for (int i = forms.size() - 1; i >= 0; i--) {
			Form frm = forms.get(i);
			if (frm != null) {
				if (frm.getBackKeyClose()) {
					if (frm.getVisibility() == View.VISIBLE) {
						r = true;
						break;
					}
				}
			}
		}
		return r;
	}

	/**
	 * Closes, with animation, the newest visible form that closes on the back key.
	 */
	public void closeTopForm() {
		for (int i = forms.size() - 1; i >= 0; i--) {
			Form frm = forms.get(i);
			if (frm != null) {
				if (frm.getBackKeyClose()) {
					if (frm.getVisibility() == View.VISIBLE) {
						closeForm(frm.getLevel(), true);
						break;
					}
				}
			}
		}
	}

	/**
	 * Clears mark-cache rows and their image files, files under appdir except its system folder,
	 * and all code types and values.
	 */
	public void cleanCache(Context context) {
		cleanMarkCache(context);
		clearFileCache(context);
		cleanCodeType(context, null);
	}

	/**
	 * Stores the flag inside the JSON config column of the type-1 config row, creating that row
	 * when missing. Existing JSON is merged, so other keys are kept. If the stored JSON fails to
	 * deserialize, nothing is saved.
	 */
	public void setCleanCacheOnExit(Context context, boolean value) {
		if (context != null) {
			try {
				LDBHelper.createTable(context, configTable.class);
				QueryBuilder<configTable, String> qb = LDBHelper.getQueryBuilder(context, configTable.class);
				if (qb != null) {
					qb.where().eq("type", 1);
					configTable config = LDBHelper.queryForFirst(context, configTable.class, qb.prepare());
					if (config == null) {
						config = new configTable();
						config.setId(UUID.randomUUID().toString().replace("-", ""));
						config.setType(1);
						config.setDescriptor("设置信息");
						config.setCreattime(new Date());
					}
					if (config != null) {
						if (config.getConfig() == null || "".equals(config.getConfig())) {
							EntityBean other = new EntityBean();
							other.set("cleanCacheOnExit", value);
							config.setConfig(JSONSerializer.getInstance().Serialize(other));
							LDBHelper.createOrUpdate(context, configTable.class, config);
						} else {
							EntityBean other = (EntityBean) JSONSerializer.getInstance().DeSerialize(config.getConfig(), EntityBean.class);
							if (other != null) {
								other.set("cleanCacheOnExit", value);
								config.setConfig(JSONSerializer.getInstance().Serialize(other));
								LDBHelper.createOrUpdate(context, configTable.class, config);
							}
						}
					}
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Defaults to true. The first call with no stored config creates the type-1 row holding true,
	 * and any failure also returns true.
	 */
	public boolean getCleanCacheOnExit(Context context) {
		if (context != null) {
			try {
				LDBHelper.createTable(context, configTable.class);
				QueryBuilder<configTable, String> qb = LDBHelper.getQueryBuilder(context, configTable.class);
				if (qb != null) {
					qb.where().eq("type", 1);
					configTable config = LDBHelper.queryForFirst(context, configTable.class, qb.prepare());
					if (config == null) {
						config = new configTable();
						config.setId(UUID.randomUUID().toString().replace("-", ""));
						config.setType(1);
						config.setCreattime(new Date());
					}
					if (config != null) {
						if (config.getConfig() == null || "".equals(config.getConfig())) {
							EntityBean other = new EntityBean();
							other.set("cleanCacheOnExit", true);
							config.setConfig(JSONSerializer.getInstance().Serialize(other));
							LDBHelper.create(context, configTable.class, config);
							return true;
						} else {
							EntityBean other = (EntityBean) JSONSerializer.getInstance().DeSerialize(config.getConfig(), EntityBean.class);
							if (other != null) {
								return other.getBoolean("cleanCacheOnExit", true);
							}
						}
					}
				}
			} catch (Exception ex) {

			}
		}
		return true;
	}

	/**
	 * Deletes everything under appdir on external storage, including the system folder that holds
	 * device.key and module files.
	 */
	public void clearFileCacheAll(Context cxt) {
		deleteFiles(Environment.getExternalStorageDirectory() + "/" + appdir, true);
	}

	/**
	 * Same as clearFileCacheAll but keeps appdir/system, so the device id and module files
	 * survive.
	 */
	public void clearFileCache(Context cxt) {
		deleteFiles(Environment.getExternalStorageDirectory() + "/" + appdir, false);
	}

	/**
	 * An empty fixName wipes all code values and types. Otherwise only types named fixName are
	 * removed, each type's values before the type itself.
	 */
	public void cleanCodeType(Context cxt, String fixName) {
		try {
			if (fixName == null || "".equals(fixName)) {
				LDBHelper.deleteAll(cxt, LCodeValue.class);
				LDBHelper.deleteAll(cxt, LCodeType.class);
			} else {

				QueryBuilder<LCodeType, String> qb = LDBHelper.getQueryBuilder(cxt, LCodeType.class);
				if (qb != null) {
					Where<LCodeType, String> where = qb.where();
					if (where != null) {
						where.eq("name", fixName);
					}
					List<LCodeType> codeTypes = LDBHelper.query(this, LCodeType.class, qb.prepare());
					if (codeTypes != null) {
						for (int i = 0; i < codeTypes.size(); i++) {
							QueryBuilder<LCodeValue, String> qbv = LDBHelper.getQueryBuilder(cxt, LCodeValue.class);
							if (qbv != null) {
								Where<LCodeValue, String> vwhere = qbv.where();
								if (vwhere != null) {
									vwhere.eq("codeTypeId", codeTypes.get(i).getId());
								}
								List<LCodeValue> codeValues = LDBHelper.query(this, LCodeValue.class, qbv.prepare());
								LDBHelper.delete(this, LCodeValue.class, codeValues);
							}
						}

						LDBHelper.delete(this, LCodeType.class, codeTypes);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Deletes type-1 mark-cache rows, limited to those created at or before date when a date is
	 * given.
	 */
	public void cleanLInputViewCache(Context cxt, Date date) {
		try {
			QueryBuilder<MarkCache, String> qb = LDBHelper.getQueryBuilder(cxt, MarkCache.class);
			if (qb != null) {
				Where<MarkCache, String> where = qb.where();
				if (where != null) {
					where.eq("type", 1);
					if (date != null) {
						where.and();
						where.le("creattime", date);
					}
				}
				List<MarkCache> caches = LDBHelper.query(this, MarkCache.class, qb.prepare());
				LDBHelper.delete(this, MarkCache.class, caches);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the newest record for userName by creation time, or null for a null context, empty
	 * name or no match.
	 */
	public LoginUserInfo getLoginUserInfo(Context cxt, String userName) {
		try {
			if (cxt != null) {
				if (userName != null && !"".equals(userName)) {
					QueryBuilder<LoginUserInfo, String> qb = LDBHelper.getQueryBuilder(this, LoginUserInfo.class);
					if (qb != null) {
						Where<LoginUserInfo, String> where = qb.where();
						where.eq("userName", userName);
						qb.orderBy("creattime", false);
						return LDBHelper.queryForFirst(this, LoginUserInfo.class, qb.prepare());
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Returns the stored password decrypted with DES, the reverse of what updatePassword stores.
	 */
	public String getPassword(Context cxt, String userName) {
		try {
			if (cxt != null) {
				if (userName != null && !"".equals(userName)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						if (!TextUtils.isEmpty(userInfo.getPassWord())) {
							return DESDeEncrypt(userInfo.getPassWord());
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	public int getLockPassword(Context cxt, String userName) {
		try {
			if (cxt != null) {
				if (userName != null && !"".equals(userName)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						return userInfo.getLockPassword();
					}
				}
			}
		} catch (Exception ex) {
		}
		return 0;
	}

	public int getAutoLogin(Context cxt, String userName) {
		try {
			if (cxt != null) {
				if (userName != null && !"".equals(userName)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						return userInfo.getAutoLogin();
					}
				}
			}
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * Returns 1 when the stored login type is 0 or 2, otherwise 0.
	 */
	@Deprecated
	public int getFingerprinLogin(Context cxt, String userName) {
		int result = 0;
		if (cxt != null) {
			try {
				if (userName != null && !"".equals(userName)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						// 指纹登录与刷脸登录
						if (userInfo.getLoginType() == 0
								|| 2 == userInfo.getLoginType()) {
							result = 1;
						}
					}
				}
			} catch (Exception ex) {
			}
		}
		return result;
	}

	/**
	 * Only changes an existing record; with no record for userName it returns false and creates
	 * nothing.
	 */
	public boolean updatePassword(Context cxt, String userName,
			String password) {
		try {
			if (cxt != null) {
				if (!TextUtils.isEmpty(userName)
						&& !TextUtils.isEmpty(password)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						userInfo.setPassWord(DESEncrypt(password));
						LDBHelper.update(cxt, LoginUserInfo.class, userInfo);
						return true;
					}
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	public void setLockPassword(Context cxt, String userName, int value) {
		try {
			if (cxt != null) {
				if (userName != null && !"".equals(userName)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						userInfo.setLockPassword(value);
						LDBHelper.update(cxt, LoginUserInfo.class, userInfo);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public void setAutoLogin(Context cxt, String userName, int value) {
		try {
			if (cxt != null) {
				if (userName != null && !"".equals(userName)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						userInfo.setAutoLogin(value);
						LDBHelper.update(cxt, LoginUserInfo.class, userInfo);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * A value of 0 stores fingerprint -1 and login type 1; any other value stores 1 and type 2.
	 */
	@Deprecated
	public void setFingerprinLogin(Context cxt, String userName, int value) {
		try {
			if (cxt != null) {
				if (userName != null && !"".equals(userName)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						userInfo.setFingerprinLogin(value == 0 ? -1 : 1);
						// 指纹登录与刷脸登录
						if (value == 0) {
							userInfo.setLoginType(1);
						} else {
							userInfo.setLoginType(2);
						}
						LDBHelper.update(cxt, LoginUserInfo.class, userInfo);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public void setLoginType(Context cxt, String userName, int value) {
		try {
			if (cxt != null) {
				if (userName != null && !"".equals(userName)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						userInfo.setLoginType(value);
						LDBHelper.update(cxt, LoginUserInfo.class, userInfo);
					}
				}
			}
		} catch (Exception ex) {

		}
	}

	public int getLoginType(Context cxt, String userName) {
		try {
			if (cxt != null) {
				if (userName != null && !"".equals(userName)) {
					LoginUserInfo userInfo = getLoginUserInfo(cxt, userName);
					if (userInfo != null) {
						return userInfo.getLoginType();
					}
				}
			}
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * Handles type-2 rows, optionally only those created at or before date. Each row's caches
	 * column is a comma-separated list of file paths, e.g. "a.png,b.png", and those files are
	 * deleted before the rows.
	 */
	public void cleanLImageViewCache(Context cxt, Date date) {
		try {
			QueryBuilder<MarkCache, String> qb = LDBHelper.getQueryBuilder(cxt, MarkCache.class);
			if (qb != null) {
				Where<MarkCache, String> where = qb.where();
				if (where != null) {
					where.eq("type", 2);
					if (date != null) {
						where.and();
						where.le("creattime", date);
					}
				}
				List<MarkCache> caches = LDBHelper.query(this, MarkCache.class, qb.prepare());
				if (caches != null && caches.size() > 0) {
					for (int i = 0; i < caches.size(); i++) {
						if (caches.get(i).getCaches() != null && !"".equals(caches.get(i).getCaches())) {
							String[] paths = caches.get(i).getCaches().split(",");
							if (paths != null) {
								for (int j = 0; j < paths.length; j++) {
									File file = new File(paths[j]);
									if (file.exists() && file.isFile()) {
										file.delete();
									}
								}
							}
						}
					}
					LDBHelper.delete(this, MarkCache.class, caches);
				}
			}
		} catch (Exception e) {

		}
	}

	public void cleanMarkCache(Context cxt) {
		cleanLInputViewCache(cxt, null);
		cleanLImageViewCache(cxt, null);
	}

	public void cleanMarkCacheBefore(Context cxt, Date date) {
		cleanLInputViewCache(cxt, date);
		cleanLImageViewCache(cxt, date);
	}

	/**
	 * Deletes recursively, removing each directory after its children. Without deleteAll, a
	 * directory named system whose parent is named like appdir is skipped. Because that kept
	 * directory is not empty, deleting appdir itself then fails silently.
	 */
	private void deleteFiles(String deletePath, boolean deleteAll) {
		try {
			if (deletePath != null && !"".equals(deletePath)) {
				File delPath = new File(deletePath);
				if (delPath.exists()) {
					if (delPath.isFile()) {
						delPath.delete();
					} else if (delPath.isDirectory()) {
						if (!deleteAll) {
							if (delPath.getName().equals("system")) {
								if (delPath.getParentFile().getName()
										.equals(appdir)) {
									return;
								}
							}
						}

						File[] files = delPath.listFiles();

						if (files != null && files.length != 0) {
							for (int i = 0; i < files.length; i++) {
								deleteFiles(files[i].getAbsolutePath(),
										deleteAll);
							}
							delPath.delete();
						} else {
							delPath.delete();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/***********************************************************************
	 * *方法名称：hasSimCard()
	 *
	 * 功能描述：判断SIM卡是否存在
	 *
	 * 输入参数：Context ct
	 *
	 * 返回类型：boolean true 存在 false 不存在
	 **********************************************************************/
	public boolean hasSimCard(Context ct) {
		// A helper is created for the single check and released immediately afterwards.
		boolean result = false;
		try {
			DeviceHelper deviceHelper = new DeviceHelper(ct);
			result = deviceHelper.hasSimCard();
			deviceHelper.OnDestroy();
		} catch (Exception e) {
		}
		return result;
	}

	/***********************************************************************
	 * 方法名称：callPhone()
	 *
	 * 功能描述：拨打电话
	 *
	 * 输入参数：String phoneNumber 电话号码
	 *
	 * 返回类型：无
	 **********************************************************************/
	public void callPhone(Context act, String phoneNumber) {
		// Unlike hasSimCard, exceptions from the helper reach the caller.
		DeviceHelper deviceHelper = new DeviceHelper(act);
		deviceHelper.callPhone(phoneNumber);
		deviceHelper.OnDestroy();
	}

	/***********************************************************************
	 * 方法名称：sendMessage()
	 *
	 * 功能描述：发送短信
	 *
	 * 输入参数：String TelPhoneNumber SMS content, boolean Deliver Report
	 *
	 * 返回类型：无
	 **********************************************************************/
	public void sendMessage(Context act, String PhoneNumber,
                            String SMSContent, boolean DeliverReport) {
		DeviceHelper deviceHelper = new DeviceHelper(act);
		deviceHelper.sendMessage(PhoneNumber, SMSContent, DeliverReport);
		deviceHelper.OnDestroy();
	}

	/***********************************************************************
	 * 方法名称：callCamera()
	 *
	 * 功能描述：调用相机
	 *
	 * 输入参数：Context act
	 *
	 * 返回类型：无
	 **********************************************************************/
	public void callCamera(Context act) {
		// Opens nothing itself; it dispatches the camera event synchronously to the message
		// listeners with focus set to true.
		LSMsgCall(GlobalEventCode.Camera, "OnCameraCall", true);
	}

	public void callCamera(Context act, boolean focus) {
		LSMsgCall(GlobalEventCode.Camera, "OnCameraCall", focus);
	}

	/**
	 * Forwards the chooser request to the message listeners as the ChooserFile event with the
	 * three strings as parameters.
	 */
	public void openFileChooser(String acceptType, String type, String name) {
		LSMsgCall(GlobalEventCode.ChooserFile, "OnFileChooserCall", acceptType, type, name);
	}

	/**
	 * Ignores null and duplicate listeners; the list is created on first use.
	 */
	public void addILSMsgListener(ILSMsgListener listener) {
		if (listener != null) {
			try {
				if (msgListeners == null) {
					msgListeners = new ArrayList<ILSMsgListener>();
				}
				if (msgListeners != null) {
					if (!msgListeners.contains(listener)) {
						msgListeners.add(listener);
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	public void removeILSMsgListener(ILSMsgListener listener) {
		if (listener != null) {
			try {
				if (msgListeners != null) {
					msgListeners.remove(listener);
				}
			} catch (Exception ex) {
			}
		}
	}

	public void addKeyBackListener(ILKeyBackListener listener) {
		if (listener != null) {
			try {
				if (keyBackListeners == null) {
					keyBackListeners = new ArrayList<ILKeyBackListener>();
				}
				if (keyBackListeners != null) {
					if (!keyBackListeners.contains(listener)) {
						keyBackListeners.add(listener);
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	public void cleanKeyBackListeners() {
		if (keyBackListeners != null) {
			keyBackListeners.clear();
		}
	}

	public void removeKeyBackListener(ILKeyBackListener listener) {
		if (listener != null) {
			try {
				if (keyBackListeners != null) {
					keyBackListeners.remove(listener);
				}
			} catch (Exception ex) {
			}
		}
	}

	public List<ILKeyBackListener> getKeyBackListeners() {
		return keyBackListeners;
	}

	/**
	 * Queues a message for delayed, repeated delivery. It is synchronized so only one queue and
	 * one run loop are created. A message goes to the listeners up to maxtimes times, at least 500
	 * ms apart, until one of them returns true.
	 */
	public synchronized void LSMsgCallLater(int type, int maxtimes,
                                            Object... parameters) {
		try {
			if (msgQueue == null) {
				msgQueue = new LinkedBlockingQueue<LSMsgData>();
				if (msgQueue != null) {
					doTask(this);
				}
			}
			if (msgQueue != null) {
				LSMsgData data = new LSMsgData();
				data.setType(type);
				data.setMaxtimes(maxtimes);
				data.setParameters(parameters);

				msgQueue.offer(data);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Delivers immediately on the calling thread, newest listener first. It stops at the first
	 * listener that returns Boolean true; other return values let the remaining listeners run.
	 */
	public void LSMsgCall(int type, Object... parameters) {
		try {
			if (msgListeners != null) {
				if (msgListeners.size() > 0) {
					for (int i = msgListeners.size() - 1; i >= 0; i--) {
						if (msgListeners.get(i) != null) {
							Object o = msgListeners.get(i).onLSMsg(type,
									parameters);
							if (o != null) {
								if (o instanceof Boolean) {
									boolean val = Boolean.valueOf(o.toString());
									if (val) {
										return;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Converts dp to pixels with the current density and clamps negatives to 0, e.g. 10 at density
	 * 3 gives 30; setDensity must be called first.
	 */
	public void setFormMargin(int left, int top, int right, int bottom) {
		formLeft = (left < 0 ? 0 : (int) (left * density));
		formTop = (top < 0 ? 0 : (int) (top * density));
		formRight = (right < 0 ? 0 : (int) (right * density));
		formBottom = (bottom < 0 ? 0 : (int) (bottom * density));
	}

	/**
	 * Stores indents as given, without density scaling, unlike setFormMargin.
	 */
	public void setFormIndent(int left, int top, int right, int bottom) {
		formLeftIndent = left;
		formTopIndent = top;
		formRightIndent = right;
		formBottomIndent = bottom;
	}

	public int getFormLeft() {
		return formLeft;
	}

	public int getFormTop() {
		return formTop;
	}

	public int getFormRight() {
		return formRight;
	}

	public int getFormBottom() {
		return formBottom;
	}

	public int getFormLeftIndent() {
		return formLeftIndent;
	}

	public int getFormTopIndent() {
		return formTopIndent;
	}

	public int getFormRightIndent() {
		return formRightIndent;
	}

	public int getFormBottomIndent() {
		return formBottomIndent;
	}

	private void prepareModules(Context context) {
	}

	public void addLFView(LFView view) {
	}

	public List<LFView> getLFVews() {
		return null;
	}

	public void removeLFView(LFView view) {
	}

	/**
	 * Returns the first module row whose name matches, or null for bad input, no match or a query
	 * failure.
	 */
	private moduleTable queryModuleByName(Context context, String moduleName) {
		try {
			if (context != null) {
				if (moduleName != null && !"".equals(moduleName)) {
					QueryBuilder<moduleTable, String> qb = LDBHelper
							.getQueryBuilder(context, moduleTable.class);
					if (qb != null) {
						qb.where().eq("name", moduleName);
						moduleTable mt = LDBHelper.queryForFirst(
								context, moduleTable.class, qb.prepare());
						return mt;
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Searches the zip files of type-2 modules for an entry named fileName and, on a hit, extracts
	 * that whole archive. Scanning an archive stops at its first directory entry. Returns true
	 * only when a matching entry was found.
	 */
	private boolean extractImageFromModuleZip(Context context, String fileName) {
		try {
			if (context != null) {
				if (fileName != null && !"".equals(fileName)) {
					QueryBuilder<moduleTable, String> qb = LDBHelper
							.getQueryBuilder(context, moduleTable.class);
					if (qb != null) {
						qb.where().eq("type", 2);
						List<moduleTable> mts = LDBHelper.query(context,
								moduleTable.class, qb.prepare());
						if (mts != null && mts.size() > 0) {
							for (int i = 0; i < mts.size(); i++) {
								moduleTable mt = mts.get(i);
								if (mt != null) {
									if (mt.getFilepath() != null
											&& !"".equals(mt.getFilepath())) {
										File file = new File(mt.getFilepath());
										if (file.exists() && file.isFile()) {
											ZipInputStream zipInputStream = new ZipInputStream(
													new FileInputStream(file));
											ZipEntry zipEntry = null;
											while ((zipEntry = zipInputStream
													.getNextEntry()) != null
													&& !zipEntry.isDirectory()) {
												if (zipEntry != null) {
													if (zipEntry.getName()
															.equals(fileName)) {
														extractZipImages(mt
																.getFilepath());
														zipInputStream.close();
														return true;
													}
												}
											}
											zipInputStream.close();
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Extracts each file entry into appdir/system/modules/images on external storage, replacing
	 * existing files. It stops at the first directory entry. It copies one byte at a time until
	 * the zip stream reports the end of the current entry.
	 */
	private void extractZipImages(String filePath) {
		try {
			if (filePath != null && !"".equals(filePath)) {
				File file = new File(filePath);
				if (file.exists() && file.isFile()) {
					ZipInputStream zipInputStream = new ZipInputStream(
							new FileInputStream(file));
					BufferedInputStream in = new BufferedInputStream(
							zipInputStream);
					ZipEntry zipEntry = null;
					// 遇到目录项即停止解压
					while ((zipEntry = zipInputStream.getNextEntry()) != null
							&& !zipEntry.isDirectory()) {
						File imagesDir = new File(Environment
								.getExternalStorageDirectory().getPath()
								+ "/"
								+ appdir
								+ "/system/modules/images/");
						File devrun = new File(imagesDir, zipEntry.getName());
						// Entries whose resolved path leaves the images folder, e.g. names
						// containing "../", are skipped rather than written.
						if (!isInsideFolder(imagesDir, devrun)) {
							continue;
						}
						if (!devrun.exists()) {
							File vefile = new File(devrun.getParent());
							vefile.mkdirs();
						} else {
							devrun.delete();
						}
						FileOutputStream fout = new FileOutputStream(devrun);
						BufferedOutputStream out = new BufferedOutputStream(
								fout);
						int b;
						while ((b = in.read()) != -1) {
							out.write(b);
						}
						out.close();
						fout.close();
					}
					in.close();
					zipInputStream.close();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Compares canonical paths with a trailing separator, so a sibling such as "images2" does not
	 * match the folder "images".
	 */
	private boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Builds a class loader over a module file only when its redownload type is 0 and it has a
	 * file path. Optimized output goes to the app's private "libs" directory, with the app's
	 * loader as parent.
	 */
	private DexClassLoader createModuleClassLoader(Context context,
			moduleTable module) {
		try {
			if (context != null) {
				if (module != null) {
					if (module.getRedownloadtype() == 0) {
						if (module.getFilepath() != null
								&& !"".equals(module.getFilepath())) {
							File libs = context.getDir("libs",
									Context.MODE_PRIVATE);
							if (libs != null) {
								return new DexClassLoader(module.getFilepath(),
										libs.getAbsolutePath(), null,
										context.getClassLoader());
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Merges the module loader into the context's class loader through ClassInject; the context's
	 * loader must be a PathClassLoader.
	 */
	private void injectModuleClassLoader(Context context, moduleTable module) {
		if (context != null) {
			if (module != null) {
				try {
					DexClassLoader dexClassLoader = createModuleClassLoader(
							context, module);
					if (dexClassLoader != null) {
						new ClassInject().inject(
								(PathClassLoader) context.getClassLoader(),
								dexClassLoader);
					}
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * 计算Bitmap采样大小
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Samples only when both dimensions exceed the request and rounds the width ratio. For
		// example, 4000x3000 with a request of 1000x1000 gives 4, while 1500x800 stays 1.
		int inSampleSize = 1;
		try {
			if (options != null) {
				int sw = options.outWidth;
				int sh = options.outHeight;
				if (sw > reqWidth && sh > reqHeight) {
					float scale = (float) sw / reqWidth;
					inSampleSize = Math.max(Math.round(scale),
							Math.round(scale));
				}
			}
		} catch (Exception ex) {
		}
		return inSampleSize;
	}

	/**
	 * Reads the bounds first, then decodes with a sample size chosen from the request. Without a
	 * request it uses the window size along the longer side, e.g. a width of 3000 against winwidth
	 * 1080 gives 2 by integer division. A window size of 0 makes that division throw, so null is
	 * returned.
	 */
	private Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
		Bitmap result = null;
		try {
			if (file != null) {
				if (file.exists() && file.isFile()) {
					FileInputStream fileInputStream = new FileInputStream(file);
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					if (reqWidth > 0 && reqHeight > 0) {
						options.inSampleSize = calculateInSampleSize(options,
								reqWidth, reqHeight);
					} else {
						if (options.outWidth > options.outHeight) {
							if (options.outWidth > FrameworkManager
									.getInstance().getWinwidth()) {
								options.inSampleSize = options.outWidth
										/ FrameworkManager.getInstance().getWinwidth();
							}
						} else {
							if (options.outHeight > FrameworkManager
									.getInstance().getWinheight()) {
								options.inSampleSize = options.outHeight
										/ FrameworkManager.getInstance().getWinheight();
							}
						}
					}
					// RGB_565 halves memory compared with ARGB_8888 but drops transparency.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					options.inJustDecodeBounds = false;
					options.inScaled = true;

					result= BitmapFactory.decodeStream(fileInputStream,
							null, options);

					fileInputStream.close();
				}
			}
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Injects the named module's classes into the app class loader; unknown names do nothing.
	 */
	public void installModule(Context context, String moduleName) {
		try {
			if (context != null) {
				if (moduleName != null && !"".equals(moduleName)) {
					moduleTable module = queryModuleByName(context, moduleName);
					if (module != null) {
						injectModuleClassLoader(context, module);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Tries the normal class path first and then loaders built from every type-0 module row. Any
	 * failure, including one raised while searching a module, returns null.
	 */
	public Class<?> forName(Context context, String moduleName) {
		try {
			if (context == null)
				return null;
			if (moduleName == null || "".equals(moduleName))
				return null;
			Class<?> clazz = null;
			try {
				clazz = Class.forName(moduleName);
			} catch (Exception ex2) {
			}
			if (clazz == null) {
				QueryBuilder<moduleTable, String> qb = LDBHelper
						.getQueryBuilder(context, moduleTable.class);
				if (qb != null) {
					qb.where().eq("type", 0);
					List<moduleTable> mts = LDBHelper.query(context,
							moduleTable.class, qb.prepare());
					if (mts != null && mts.size() > 0) {
						for (int i = 0; i < mts.size(); i++) {
							DexClassLoader dcl = createModuleClassLoader(
									context, mts.get(i));
							if (dcl != null) {
								if (localClassLoading) {
									clazz = dcl.findLocalClass(moduleName);
								} else {
									clazz = dcl.loadClass(moduleName);
								}
							}
						}
					}
				}
			}
			return clazz;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Prepares mantype and the optional moduleName, then loads class path from mantype's module.
	 * The names are joined with "|" and split again, e.g. "base" and "ext" give both. Type 0 is
	 * injected, type 1 is copied once into private libs and loaded natively, and type 2 has its
	 * images extracted. Returns null when path is empty.
	 */
	public Class<?> getModuleClass(Context context, String mantype,
                                   String moduleName, String path) {
		if (context != null) {
			try {
				if (mantype != null && !"".equals(mantype)) {
					String mType = mantype
							+ (moduleName != null ? "|" + moduleName : "");
					if (mType != null && !"".equals(mType.trim())) {
						String[] modStrings = mType.trim().split("\\|");
						if (modStrings != null && modStrings.length > 0) {
							for (int l = 0; l < modStrings.length; l++) {
								moduleTable mt = queryModuleByName(context,
										modStrings[l]);
								if (mt != null) {
									if (mt.getType() == 0)// java
									{
										injectModuleClassLoader(context, mt);
									} else if (1 == mt.getType())// c++
									{
										if (mt.getFilepath() != null
												&& !""
														.equals(mt
																.getFilepath())) {
											File file = new File(
													mt.getFilepath());
											if (file.exists()
													&& file.isFile()) {
												File libsfile = context
														.getDir(
																"libs",
																Context.MODE_PRIVATE);
												File f = new File(
														libsfile,
														file.getName());
												if (!f.exists()) {
													FileOutputStream fot = new FileOutputStream(
															f);
													FileInputStream fin = new FileInputStream(
															file);
													ByteArrayOutputStream bos = new ByteArrayOutputStream();
													byte[] buf = new byte[1024];
													int d = 0;
													while ((d = fin.read(buf)) != -1) {
														bos.write(buf, 0, d);
													}
													fot.write(bos
															.toByteArray());
													bos.close();
													fin.close();
													fot.close();
												}
												System.load(f
														.getAbsolutePath());
											}
										}
									} else if (2 == mt.getType())//
									// 扩展资源
									{
										if (mt.getFilepath() != null
												&& !""
														.equals(mt
																.getFilepath())) {
											// Bit 2 of intother requests image extraction and is
											// cleared afterwards, e.g. 3 extracts and is saved as
											// 1.
											if (2 == (mt.getIntother() & 2)) // 安装资源
											{
												extractZipImages(mt
														.getFilepath());
												mt.setIntother(mt
														.getIntother() & ~2);
												LDBHelper.update(context,
														moduleTable.class,
														mt);
											}
										}
									}
								}
							}
						}
					}
					if (path != null && !"".equals(path)) {
						Class<?> clazz = null;
						moduleTable mt = queryModuleByName(context, mantype);
						if (mt != null) {
							DexClassLoader dcl = createModuleClassLoader(
									context, mt);
							if (dcl != null) {
								if (localClassLoading) {
									// Bit 1 of intother selects findLocalClass while
									// localClassLoading is on; with it off, the bit is cleared and
									// saved before loadClass.
									if (1 == (mt.getIntother() & 1)) {
										clazz = dcl.findLocalClass(path);
									} else {
										clazz = dcl.loadClass(path);
									}
								} else {
									if (1 == (mt.getIntother() & 1)) {
										mt.setIntother(mt.getIntother() & ~1);
										LDBHelper.update(context,
												moduleTable.class, mt);
									}
									clazz = dcl.loadClass(path);
								}
							}
						}
						return clazz;
					}
				}
				return null;
			} catch (Exception ex) {
				Log.e("Quarador",
						"getModuleClass: " + Log.getStackTraceString(ex));
			}
		}
		return null;
	}

	/**
	 * Decodes from the extracted images folder. On a miss it extracts the owning module zip and
	 * retries once the file exists; the retry is skipped when extraction finds nothing.
	 */
	public Bitmap getBitmap(Context context, String fileName, int reqWidth,
                            int reqHeight) {
		try {
			if (fileName != null && !"".equals(fileName)) {
				File file = new File(Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ appdir
						+ "/system/modules/images/", fileName);
				if (file.exists() && file.isFile()) {
					return decodeSampledBitmap(file, reqWidth, reqHeight);
				} else {
					if (extractImageFromModuleZip(context, fileName)
							&& file.isFile()) {
						return getBitmap(context, fileName, reqWidth, reqHeight);
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	public Drawable getDrawable(Context context, String fileName,
                                int reqWidth, int reqHeight) {
		try {
			if (context != null) {
				if (fileName != null && !"".equals(fileName)) {
					File file = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/"
							+ appdir
							+ "/system/modules/images/", fileName);
					if (file.exists() && file.isFile()) {
						Bitmap bitmap = decodeSampledBitmap(file, reqWidth,
								reqHeight);
						if (bitmap != null) {
							Drawable drawable = new BitmapDrawable(
									context.getResources(), bitmap);
							return drawable;
						}
					} else {
						if (extractImageFromModuleZip(context, fileName)
								&& file.isFile()) {
							return getDrawable(context, fileName, reqWidth,
									reqHeight);
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Returns a drawable only when the decoded bitmap carries a valid nine-patch chunk; padding
	 * comes from deserializing that chunk. A missing file triggers extraction and a retry, as in
	 * getBitmap.
	 */
	public Drawable getNinePatchDrawable(Context context, String fileName,
                                         int reqWidth, int reqHeight) {
		try {
			if (context != null) {
				if (fileName != null && !"".equals(fileName)) {
					File file = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/"
							+ appdir
							+ "/system/modules/images/", fileName);
					if (file.exists() && file.isFile()) {
						Bitmap bitmap = BitmapFactory.decodeFile(file
								.getAbsolutePath());
						if (bitmap != null) {
							byte[] chunk = bitmap.getNinePatchChunk();
							if (chunk != null) {
								if (NinePatch.isNinePatchChunk(chunk)) {
									NinePatchDrawable drawable = new NinePatchDrawable(
											context.getResources(), bitmap,
											chunk,
											NinePatchChunk.deserialize(chunk).mPaddings,
											null);
									return drawable;
								}
							}
						}
					} else {
						if (extractImageFromModuleZip(context, fileName)
								&& file.isFile()) {
							return getNinePatchDrawable(context, fileName,
									reqWidth, reqHeight);
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Instantiates the class from getModuleClass through its public constructor taking a Context;
	 * failures are logged and return null.
	 */
	public Object loadModule(Context ctx, String mantype, String moduleName,
			String path) {
		try {
			if (ctx != null) {
				if (mantype != null && !"".equals(mantype)) {
					if (path != null && !"".equals(path)) {
						Class<?> clazz = getModuleClass(ctx, mantype,
								moduleName, path);
						if (clazz != null) {
							Constructor<?> constructor = clazz
									.getConstructor(Context.class);
							if (constructor != null) {
								return constructor.newInstance(ctx);
							}
						}
					}
				}
			}
		} catch (InvocationTargetException ex) {
			Log.e("Quarador",
					"-----------------loadModule InvocationTargetException: "
							+ Log.getStackTraceString(ex));
		} catch (Exception ex) {
			Log.e("Quarador",
					"-----------------loadModule Exception: "
							+ Log.getStackTraceString(ex));
		}
		return null;
	}

	/**
	 * Syncs the module table with the server list in three steps. First, rows whose name matches
	 * no entry's "appname" are deleted. Second, each entry is created or updated when its state is
	 * 1 and deleted otherwise. Third, files in the modules folder that no row references by path
	 * are deleted; this last step runs even when the list is empty.
	 */
	public void initModule(Context context, EntityBeanSet modules) {
		if (context != null) {
			try {
				prepareModules(context);
				LDBHelper.createTable(context, moduleTable.class);
				if (modules != null && modules.getSize() > 0) {
					List<moduleTable> moduleTables = LDBHelper.queryForAll(
							context, moduleTable.class);
					if (moduleTables != null && moduleTables.size() > 0) {
						for (int i = 0; i < moduleTables.size(); i++) {
							if (moduleTables.get(i) != null) {
								boolean exist = false;
								for (int j = 0; j < modules.getSize(); j++) {
									EntityBean modle = modules.get(j);
									if (modle != null) {
										if (moduleTables.get(i).getName()
												.equals(modle.getString(
														"appname", ""))) {
											exist = true;
											break;
										}
									}
								}
								if (!exist) {
									LDBHelper.delete(context,
											moduleTable.class,
											moduleTables.get(i));
								}
							}
						}
					}

					QueryBuilder<moduleTable, String> qb = LDBHelper
							.getQueryBuilder(context, moduleTable.class);
					if (qb != null) {
						for (int i = 0; i < modules.getSize(); i++) {
							EntityBean modle = modules.get(i);
							if (modle != null
									&& modle.getString("appname", null) != null) {
								int type = 0;
								int state = 0;
								// Entries with "sourcetype" use modtype and appstate as given;
								// other entries use apptype and invert appstate, so 0 becomes
								// active state 1.
								if (modle.hasProperty("sourcetype")) {
									type = modle.getInt("modtype", 0);
									state = modle.getInt("appstate", 0);
								} else {
									type = modle.getInt("apptype", 0);
									state = modle.getInt("appstate", 0) == 0 ? 1
											: 0;
								}
								qb.reset();
								qb.where().eq("name",
										modle.getString("appname", ""));
								// 获取模块对象(库里无且state为1则新建，state不为1则删除，否则更新)
								moduleTable mt = LDBHelper.queryForFirst(
										context, moduleTable.class,
										qb.prepare());
								if (mt == null) {
									if (1 == state) {
										mt = new moduleTable();
										mt.setId(UUID.randomUUID().toString()
												.replace("-", ""));
										mt.setRedownloadtype(1);
										mt.setCreattime(new Date());
									}
								}
								// New rows and version changes set redownload type 1. The url is
								// built from the first attachment in "appaddress", with its name
								// URL-encoded.
								if (mt != null) {
									if (1 != state) {
										LDBHelper.delete(context,
												moduleTable.class, mt);
									} else {
										String url = null;
										if (modle.getString("appaddress", null) != null) {
											UploadURI[] uploadURIs = (UploadURI[]) JSONSerializer
													.getInstance()
													.DeSerialize(
															modle.getString(
																	"appaddress"),
															UploadURI[].class);
											if (uploadURIs != null
													&& uploadURIs.length > 0) {
												url = getServerUrl()
														+ "LEAP/Download/"
														+ uploadURIs[0]
																.getNameedPath()
														+ "/"
														+ URLEncoder.encode(
																uploadURIs[0]
																		.getName(),
																"UTF-8");
											}
										}
										mt.setType(type);
										mt.setVercode(modle.getString(
												"modmd5", ""));
										mt.setName(modle.getString("appname", ""));
										if (mt.getVersionnumber() != modle
												.getInt("appversion", 0)) {
											mt.setRedownloadtype(1);
										}
										mt.setVersionnumber(modle.getInt(
												"appversion", 0));
										mt.setUrl(url);
										LDBHelper.createOrUpdate(context,
												moduleTable.class, mt);
									}
								}
							}
						}
					}
				}
				List<moduleTable> moduleTables = LDBHelper.queryForAll(context,
						moduleTable.class);
				if (moduleTables != null && moduleTables.size() > 0) {
					File moduleFile = new File(
							Environment.getExternalStorageDirectory()
									.getPath()
									+ "/"
									+ appdir
									+ "/system/modules/");
					if (moduleFile != null) {
						if (moduleFile.exists()) {
							if (moduleFile.isDirectory()) {
								File[] files = moduleFile.listFiles();
								if (files != null) {
									if (files.length > 0) {
										for (int i = 0; i < files.length; i++) {
											if (files[i].isFile()) {
												boolean isDel = true;
												for (int j = 0; j < moduleTables
														.size(); j++) {
													if (moduleTables.get(j) != null) {
														if (moduleTables.get(j)
																.getFilepath() != null) {
															if (files[i]
																	.getAbsolutePath()
																	.equals(moduleTables
																			.get(j)
																			.getFilepath())) {
																isDel = false;
																break;
															}
														}
													}
												}
												if (isDel) {
													files[i].delete();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Syncs application rows keyed by main module name, read from "mainpart" or "mainpartname"
	 * depending on the "sourcetype" shape. Rows missing from the list are removed. Order is set
	 * only when a row is created. A changed icon url sets redownload type 1.
	 */
	public void initApplicationModule(Context context,
                                      EntityBeanSet modules) {
		if (context != null) {
			try {
				LDBHelper.createTable(context, moduleApplicationTable.class);
				if (modules != null && modules.getSize() > 0) {
					List<moduleApplicationTable> moduleTables = LDBHelper
							.queryForAll(this, moduleApplicationTable.class);
					if (moduleTables != null && moduleTables.size() > 0) {
						for (int i = 0; i < moduleTables.size(); i++) {
							boolean exist = false;
							for (int j = 0; j < modules.getSize(); j++) {
								EntityBean em = modules.get(j);
								if (em != null) {
									String mainModuleName = null;
									if (em.hasProperty("sourcetype")) {
										mainModuleName = em.getString(
												"mainpart", "");
									} else {
										mainModuleName = em.getString(
												"mainpartname", "");
									}
									if (moduleTables.get(i)
											.getMainmodulename()
											.equals(mainModuleName)) {
										exist = true;
										break;
									}
								}
							}
							if (!exist) {
								LDBHelper.delete(this,
										moduleApplicationTable.class,
										moduleTables.get(i));
							}
						}
					}

					for (int i = 0; i < modules.getSize(); i++) {
						EntityBean modle = modules.get(i);
						if (modle == null)
							continue;
						int type = 0;
						int state = 0;
						String mainPart = null;
						String supportPart = null;
						int order = 0;
						if (modle.hasProperty("sourcetype")) {
							type = modle.getInt("modtype", 0);
							state = modle.getInt("appstate", 0);
							mainPart = modle.getString("mainpart", null);
							supportPart = modle.getString("supportpart", null);
							order = modle.getInt("orderid", 0);
						} else {
							type = modle.getInt("apptype", 0);
							state = modle.getInt("appstate", 0) == 0 ? 1 : 0;
							mainPart = modle.getString("mainpartname", null);
							supportPart = modle.getString("supportpartname",
									null);
							order = modle.getInt("apporderid", 0);
						}
						if (mainPart == null || "".equals(mainPart))
							continue;
						String url = null;
						UploadURI attachmentSet = (UploadURI) JSONSerializer
								.getInstance().DeSerialize(
										modle.getString("appicon"),
										UploadURI.class);
						if (attachmentSet != null) {
							url = getServerUrl() + "LEAP/Download/"
									+ attachmentSet.getNameedPath() + "/"
									+ URLEncoder.encode(attachmentSet.getName(), "UTF-8");
						}
						QueryBuilder<moduleApplicationTable, String> qb = LDBHelper
								.getQueryBuilder(this,
										moduleApplicationTable.class);
						if (qb != null) {
							qb.where().eq("mainmodulename", mainPart);
							// 获取模块应用对象(库里无且state为1则新建，state不为1则删除，否则更新)
							moduleApplicationTable mt = LDBHelper
									.queryForFirst(this,
											moduleApplicationTable.class,
											qb.prepare());
							if (mt == null) {
								if (1 == state) {
									mt = new moduleApplicationTable();
									mt.setId(UUID.randomUUID().toString()
											.replace("-", ""));
									mt.setOrder(order);
									mt.setCreattime(new Date());
								}
							}
							if (mt != null) {
								if (1 != state) {
									LDBHelper.delete(this,
											moduleApplicationTable.class, mt);
								} else {
									mt.setMainmodulename(mainPart);
									mt.setBasemodulename(supportPart);
									mt.setClasspath(modle.getString(
											"entryformclass", ""));
									mt.setType(type);
									mt.setTitle(modle.getString("appname", ""));
									if (url != null && !"".equals(url)) {
										if (mt.getIconurl() == null
												|| !mt.getIconurl().equals(url)) {
											mt.setRedownloadtype(1);
										}
										mt.setIconurl(url);
									}
									LDBHelper.createOrUpdate(this,
											moduleApplicationTable.class, mt);
								}
							}
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Changes the type of the first application row with this title; no match does nothing.
	 */
	public void setApplicationModuleType(Context context, String title,
                                         int type) {
		try {
			if (context != null) {
				if (title != null && !"".equals(title)) {
					QueryBuilder<moduleApplicationTable, String> qb = LDBHelper
							.getQueryBuilder(context,
									moduleApplicationTable.class);
					if (qb != null) {
						qb.where().eq("title", title);
						moduleApplicationTable mt = LDBHelper.queryForFirst(
								context, moduleApplicationTable.class,
								qb.prepare());
						if (mt != null) {
							mt.setType(type);

							LDBHelper.update(context,
									moduleApplicationTable.class, mt);
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Syncs app rows keyed by the entry "id" and removes rows missing from the list. Type is
	 * inverted for the "sourcetype" shape: modtype 1 stores 0, anything else stores 1. New rows
	 * get every field; order and version are set only at creation or, for version, each update.
	 */
	public void initApps(EntityBeanSet apps) {
		try {
			if (apps == null || apps.getSize() <= 0)
				return;

			LDBHelper.createTable(this, appTable.class);
			List<appTable> appTables = LDBHelper.queryForAll(this,
					appTable.class);
			if (appTables != null && appTables.size() > 0) {
				for (int i = 0; i < appTables.size(); i++) {
					boolean exist = false;
					for (int j = 0; j < apps.getSize(); j++) {
						EntityBean modle = apps.get(j);
						if (modle != null) {
							if (appTables.get(i).getUniquename()
									.equals(modle.getString("id", ""))) {
								exist = true;
								break;
							}
						}
					}
					if (!exist) {
						LDBHelper.delete(this, appTable.class,
								appTables.get(i));
					}
				}
			}
			for (int i = 0; i < apps.getSize(); i++) {
				EntityBean app = apps.get(i);
				if (app == null)
					continue;

				String uniqueName = app.getString("id", null);
				if (uniqueName == null || "".equals(uniqueName))
					continue;
				int state = 0;
				int type = 0;
				int order = 0;
				if (app.hasProperty("sourcetype")) {
					state = app.getInt("appstate", 0);
					type = 1 == app.getInt("modtype") ? 0 : 1;
					order = app.getInt("orderid");
				} else {
					state = app.getInt("appstate", 0) == 0 ? 1 : 0;
					type = app.getInt("apptype");
					order = app.getInt("apporderid");
				}
				UploadURI[] uploadURIs = (UploadURI[]) JSONSerializer
						.getInstance().DeSerialize(
								app.getString("appaddress"), UploadURI[].class);
				// 下载地址与文件大小
				String appUrl = null;
				long appsize = 0;
				if (uploadURIs != null && uploadURIs.length > 0) {
					appUrl = getServerUrl() + "LEAP/Download/"
							+ uploadURIs[0].getNameedPath() + "/"
							+ URLEncoder.encode(uploadURIs[0].getName(), "UTF-8");
					appsize = uploadURIs[0].getSize();
				}
				// 图标地址
				String url = null;
				UploadURI attachmentSet = (UploadURI) JSONSerializer
						.getInstance().DeSerialize(
								app.getString("appicon"), UploadURI.class);
				if (attachmentSet != null) {
					url = getServerUrl() + "LEAP/Download/"
							+ attachmentSet.getNameedPath() + "/"
							+ URLEncoder.encode(attachmentSet.getName(), "UTF-8");
				}
				QueryBuilder<appTable, String> qb = LDBHelper.getQueryBuilder(
						this, appTable.class);
				if (qb == null)
					continue;
				qb.where().eq("uniquename", uniqueName);
				List<appTable> mts = LDBHelper.query(this, appTable.class,
						qb.prepare());
				// 获取应用对象(库里无且state为1则新建，state不为1则删除，否则更新)
				appTable appTable = null;
				if (mts != null && mts.size() > 0) {
					appTable = mts.get(0);
				}
				if (appTable == null) {
					if (1 == state) {
						appTable = new appTable();
						appTable.setId(UUID.randomUUID().toString()
								.replace("-", ""));
						appTable.setUniquename(uniqueName);
						appTable.setSysname(app.getString("sysname", ""));
						appTable.setType(type);
						// 登陆类型
						appTable.setLogintype(app.getInt("logintype", 0));
						appTable.setTitle(app.getString("appname", ""));
						appTable.setIconurl(url);
						appTable.setUrl(appUrl);
						appTable.setAppsize(appsize);
						// 可见级别
						appTable.setVisiblelevel(app.getInt("applevels", 0));
						appTable.setOrder(order);
						appTable.setVersionnumber(app.getInt("appversion"));
						appTable.setCreattime(new Date());
						LDBHelper.create(this, appTable.class, appTable);
					}
				} else {
					if (1 != state) {
						LDBHelper.delete(this, appTable.class, appTable);
					} else {
						appTable.setType(type);
						// 登陆类型
						appTable.setLogintype(app.getInt("logintype", 0));
						appTable.setTitle(app.getString("appname", ""));
						appTable.setSysname(app.getString("sysname", ""));
						appTable.setUrl(appUrl);
						appTable.setAppsize(appsize);
						// 可见级别
						appTable.setVisiblelevel(app.getInt("applevels", 0));
						// A new icon url marks redownload 1, but a version change afterwards
						// overrides it with 2. For example, a new icon plus version 3 over 2
						// leaves 2.
						if (url != null && !"".equals(url)) {
							if (appTable.getIconurl() == null
									|| !appTable.getIconurl().equals(url)) {
								appTable.setRedownloadtype(1);
							}
							appTable.setIconurl(url);
						}
						if (appTable.getVersionnumber() != app
								.getInt("appversion")) {
							appTable.setRedownloadtype(2);
						}
						appTable.setVersionnumber(app.getInt("appversion"));
						LDBHelper.update(this, appTable.class, appTable);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Syncs city-service rows keyed by "id" and removes missing ones. The url comes from "weburl"
	 * or "appaddress" depending on the "sourcetype" shape. The group name comes from "description"
	 * but is replaced by "linktemplate" when present.
	 */
	public void initCityService(EntityBeanSet apps) {
		try {
			if (apps == null || apps.getSize() <= 0)
				return;
			LDBHelper.createTable(this, cityServiceTable.class);

			List<cityServiceTable> cityServiceTables = LDBHelper.queryForAll(
					this, cityServiceTable.class);
			if (cityServiceTables != null && cityServiceTables.size() > 0) {
				for (int i = 0; i < cityServiceTables.size(); i++) {
					boolean exist = false;
					for (int j = 0; j < apps.getSize(); j++) {
						EntityBean modle = apps.get(j);
						if (modle != null) {
							if (cityServiceTables.get(i).getUniquename()
									.equals(modle.getString("id", ""))) {
								exist = true;
								break;
							}
						}
					}
					if (!exist) {
						LDBHelper.delete(this, cityServiceTable.class,
								cityServiceTables.get(i));
					}
				}
			}

			for (int i = 0; i < apps.getSize(); i++) {
				EntityBean app = apps.get(i);
				if (app == null)
					continue;

				String uniqueName = app.getString("id", null);
				if (uniqueName == null || "".equals(uniqueName))
					continue;

				int state = 0;
				String url = null;
				int order = 0;

				if (app.hasProperty("sourcetype")) {
					state = app.getInt("appstate", 0);
					url = app.getString("weburl", "");
					order = app.getInt("orderid");
				} else {
					state = app.getInt("appstate", 0) == 0 ? 1 : 0;
					url = app.getString("appaddress", "");
					order = app.getInt("apporderid");
				}
				// 图标地址
				String iconUrl = null;
				UploadURI attachmentSet = (UploadURI) JSONSerializer
						.getInstance().DeSerialize(
								app.getString("appicon"), UploadURI.class);
				if (attachmentSet != null) {
					iconUrl = getServerUrl() + "LEAP/Download/"
							+ attachmentSet.getNameedPath() + "/"
							+ URLEncoder.encode(attachmentSet.getName(), "UTF-8");
				}
				QueryBuilder<cityServiceTable, String> qb = LDBHelper
						.getQueryBuilder(this, cityServiceTable.class);
				if (qb == null)
					continue;

				qb.reset();
				qb.where().eq("uniquename", uniqueName);
				List<cityServiceTable> mts = LDBHelper.query(this,
						cityServiceTable.class, qb.prepare());
				// 获取服务对象(库里无且state为1则新建，state不为1则删除，否则更新)
				cityServiceTable appTable = null;
				if (mts != null && mts.size() > 0) {
					appTable = mts.get(0);
				}
				if (appTable == null) {
					if (1 == state) {
						appTable = new cityServiceTable();
						appTable.setId(UUID.randomUUID().toString()
								.replace("-", ""));
						appTable.setUniquename(uniqueName);
						appTable.setTitle(app.getString("appname", ""));
						// 是否调用菜单接口
						appTable.setIntother(app.getInt("isloadmenu", 0));

						// 分组名
						appTable.setGroupname(app.getString("description", ""));
						if (app.getString("linktemplate", null) != null) {
							appTable.setGroupname(app.getString("linktemplate",
									""));
						}
						appTable.setIconurl(iconUrl);
						appTable.setUrl(url);
						appTable.setOrder(order);
						// 可见级别
						appTable.setVisiblelevel(app.getInt("applevels", 0));

						appTable.setCreattime(new Date());
						LDBHelper.create(this, cityServiceTable.class, appTable);
					}
				} else {
					if (1 != state) {
						LDBHelper.delete(this, cityServiceTable.class, appTable);
					} else {
						appTable.setTitle(app.getString("appname", ""));
						appTable.setIntother(app.getInt("isloadmenu", 0));
						if (iconUrl != null && !"".equals(iconUrl)) {
							if (appTable.getIconurl() == null
									|| !appTable.getIconurl().equals(iconUrl)) {
								appTable.setRedownloadtype(1);
							}
							appTable.setIconurl(iconUrl);
						}
						appTable.setUrl(url);
						appTable.setOrder(order);
						appTable.setGroupname(app.getString("description", ""));
						if (app.getString("linktemplate", null) != null) {
							appTable.setGroupname(app.getString("linktemplate",
									""));
						}
						// 可见级别
						appTable.setVisiblelevel(app.getInt("applevels", 0));

						LDBHelper.update(this, cityServiceTable.class, appTable);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Upserts module rows by "name" and skips entries whose version is lower than the stored one,
	 * so downgrades are ignored. A higher version sets redownload 1. For types other than 4, the
	 * download url is prefixed with the server url, and a redownload deletes the old local file.
	 * Type 4 keeps the url as given.
	 */
	public void initModuleDefinition(Context context,
			EntityBean[] definitions) {
		try {
			if (context != null) {
				if (definitions != null && definitions.length > 0) {
					LDBHelper.createTable(context, moduleTable.class);
					QueryBuilder<moduleTable, String> qb = LDBHelper
							.getQueryBuilder(context, moduleTable.class);
					if (qb != null) {
						for (int i = 0; i < definitions.length; i++) {
							if (definitions[i] != null) {
								String moduleName = definitions[i].getString(
										"name", null);
								if (moduleName != null
										&& !"".equals(moduleName)) {
									qb.reset();
									qb.where().eq("name", moduleName);
									moduleTable mt = LDBHelper.queryForFirst(
											context, moduleTable.class,
											qb.prepare());
									if (mt == null) {
										mt = new moduleTable();
										mt.setId(UUID.randomUUID().toString()
												.replaceAll("-", ""));
										mt.setName(moduleName);
										mt.setRedownloadtype(1);
										mt.setCreattime(new Date());
									}
									if (mt != null) {
										if (definitions[i].getInt(
												"appversion", 0) < mt
												.getVersionnumber()) {
											continue;
										}
										mt.setType(definitions[i].getInt(
												"resourceapptype"));
										mt.setVercode(definitions[i].getString(
												"resourcecode", ""));
										if (mt.getVersionnumber() < definitions[i]
												.getInt("appversion", 0)) {
											mt.setRedownloadtype(1);
										}
										mt.setVersionnumber(definitions[i]
												.getInt("appversion", 0));
										if (4 == mt.getType()) {
											mt.setUrl(definitions[i].getString(
													"downloadurl", null));
										} else {
											String downloadURL = definitions[i]
													.getString("downloadurl",
															null);
											if (!TextUtils.isEmpty(downloadURL)) {
												downloadURL = getServerUrl()
														+ downloadURL;
												mt.setUrl(downloadURL);
											}
											if (1 == mt
													.getRedownloadtype()) {
												if (!TextUtils
														.isEmpty(mt.getFilepath())) {
													File file = new File(
															mt.getFilepath());
													if (file != null) {
														if (file.exists()
																&& file.isFile()) {
															file.delete();
														}
													}
												}
											}
										}

										LDBHelper
												.createOrUpdate(context,
														moduleTable.class, mt);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Same as initModuleInstall with both sorting and visibility updates enabled.
	 */
	public boolean initMenu(Context ctx, String menuType, String innerId,
			EntityBean[] menus) {
		prepareModules(ctx);
		return initModuleInstall(ctx, menuType, innerId, menus, true, true);
	}

	/**
	 * Syncs menu rows scoped by menuType and innerId, returning true when anything was created,
	 * changed or deleted. Existing rows are walked backwards so remove(i) is safe; each is
	 * compared field by field and saved once if any field changed. Rows with no matching "name"
	 * are deleted. Menu entries still unmatched are then inserted.
	 */
	public boolean initModuleInstall(Context ctx, String menuType, String innerId,
			EntityBean[] menus, boolean canSort, boolean canVisible) {
		boolean result = false;
		try {
			if (ctx != null) {
				if (menus != null && menus.length > 0) {
					if (innerId != null && !"".equals(innerId)) {
						LDBHelper.createTable(ctx, moduleInstallTable.class);
						QueryBuilder<moduleInstallTable, String> qb = LDBHelper.getQueryBuilder(this, moduleInstallTable.class);
						List<moduleInstallTable> mdts = null;
						if (qb != null) {
							qb.where().eq("resname", menuType).and().eq("owner", innerId);
							mdts = LDBHelper.query(ctx, moduleInstallTable.class, qb.prepare());
							if (mdts != null) {
								if (mdts.size() > 0) {
									for (int i = mdts.size() - 1; i >= 0; i--) {
										if (mdts.get(i) != null) {
											boolean exist = false;
											if (mdts.get(i).getName() != null) {
												for (int j = 0; j < menus.length; j++) {
													if (menus[j] != null) {
														if (mdts.get(i).getName().equals(menus[j].getString("name", ""))) {
															exist = true;
															boolean isRe = false;
															if (!TextUtils.isEmpty(menus[j].getString("showname", null))) {
																if (!menus[j].getString("showname", null).equals(mdts.get(i).getShowname())) {
																	mdts.get(i).setShowname(menus[j].getString("showname", null));
																	isRe = true;
																	result = true;
																}
															}
															if (menus[j].getInt("fontsize", 0) != mdts.get(i).getFontsize()) {
																mdts.get(i).setFontsize(menus[j].getInt("fontsize", 0));
																result = true;
																isRe = true;
															}
															if (!TextUtils.isEmpty(menus[j].getString("defaultcolor", null))) {
																if (!menus[j].getString("defaultcolor", null).equals(mdts.get(i).getFontnormalcolor())) {
																	mdts.get(i).setFontnormalcolor(menus[j].getString("defaultcolor", null));
																	result = true;
																	isRe = true;
																}
															}
															if (!TextUtils.isEmpty(menus[j].getString("selectedcolor", null))) {
																if (!menus[j].getString("selectedcolor", null).equals(mdts.get(i).getFontselectedcolor())) {
																	mdts.get(i).setFontselectedcolor(menus[j].getString("selectedcolor", null));
																	result = true;
																	isRe = true;
																}
															}
															if (!TextUtils.isEmpty(menus[j].getString("url", null))) {
																if (!menus[j].getString("url", null).equals(mdts.get(i).getClasspath())) {
																	mdts.get(i).setClasspath(menus[j].getString("url", null));
																	result = true;
																	isRe = true;
																}
															}
															if (!TextUtils.isEmpty(menus[j].getString("linktemplate", null))) {
																if (!menus[j].getString("linktemplate", null).equals(mdts.get(i).getMainmodulename())) {
																	mdts.get(i).setMainmodulename(menus[j].getString("linktemplate", null));
																	result = true;
																	isRe = true;
																}
															}
															if (!TextUtils.isEmpty(menus[j].getString("detailtemplate", null))) {
																if (!menus[j].getString("detailtemplate", null).equals(mdts.get(i).getBasemodulename())) {
																	mdts.get(i).setBasemodulename(menus[j].getString("detailtemplate", null));
																	result = true;
																	isRe = true;
																}
															}
															if (!TextUtils.isEmpty(menus[j].getString("publishurl", null))) {
																if (!menus[j].getString("publishurl", null).equals(mdts.get(i).getDatasource())) {
																	mdts.get(i).setDatasource(menus[j].getString("publishurl", null));
																	result = true;
																	isRe = true;
																}
															}
															if (!TextUtils.isEmpty(menus[j].getString("remarks", null))) {
																if (!menus[j].getString("remarks", null).equals(mdts.get(i).getDescription())) {
																	mdts.get(i).setDescription(menus[j].getString("remarks", null));
																	result = true;
																	isRe = true;
																}
															}
															if (menus[j].getInt("logintype", 0) != mdts.get(i).getLogintype()) {
																mdts.get(i).setLogintype(menus[j].getInt("logintype", 0));
																result = true;
																isRe = true;
															}
															if (!TextUtils.isEmpty(menus[j].getString("customize", null))) {
																if (!menus[j].getString("customize", null).equals(mdts.get(i).getLoginparameter())) {
																	mdts.get(i).setLoginparameter(menus[j].getString("customize", null));
																	result = true;
																	isRe = true;
																}
															}
															if (!TextUtils.isEmpty(menus[j].getString("definename", null))) {
																if (!menus[j].getString("definename", null).equals(mdts.get(i).getDisgroupname())) {
																	mdts.get(i).setDisgroupname(menus[j].getString("definename", null));
																	result = true;
																	isRe = true;
																}
															}
															if (menus[j].getInt("levels", 0) != mdts.get(i).getDislevel()) {
																mdts.get(i).setDislevel(menus[j].getInt("levels", 0));
																result = true;
																isRe = true;
															}
															if (menus[j].getInt("sourcetype", 0) != mdts.get(i).getDistype()) {
																mdts.get(i).setDistype(menus[j].getInt("sourcetype", 0));
																result = true;
																isRe = true;
															}
															// An icon value that is empty or the literal "null"
															// clears the stored url; a new value is stored with
															// the server url prefixed and marks the icon for
															// redownload.
															if (!TextUtils.isEmpty(menus[j].getString("icon", null))
																	&& !menus[j].getString("icon").equals("null")) {
																if (!(getServerUrl() + menus[j].getString("icon", "")).equals(mdts.get(i).getIconfirurl())) {
																	mdts.get(i).setRedownloadicon(1);
																	mdts.get(i).setIconfirurl(getServerUrl() + menus[j].getString("icon", ""));
																	result = true;
																	isRe = true;
																}
															} else {
																if (!TextUtils.isEmpty(mdts.get(i).getIconfirurl())) {
																	mdts.get(i).setIconfirurl(null);
																	result = true;
																	isRe = true;
																}
															}
															if (!TextUtils.isEmpty(menus[j].getString("onicon", null))
																	&& !menus[j].getString("onicon").equals("null")) {
																if (!(getServerUrl() + menus[j].getString("onicon", "")).equals(mdts.get(i).getIconsecurl())) {
																	mdts.get(i).setRedownloadicon(1);
																	mdts.get(i).setIconsecurl(getServerUrl() + menus[j].getString("onicon", ""));
																	result = true;
																	isRe = true;
																}
															} else {
																if (!TextUtils.isEmpty(mdts.get(i).getIconsecurl())) {
																	mdts.get(i).setIconsecurl(null);
																	result = true;
																	isRe = true;
																}
															}
															if (menus[j].getInt("width", 0) != mdts.get(i).getIconwidth()) {
																mdts.get(i).setIconwidth(menus[j].getInt("width", 0));
																result = true;
																isRe = true;
															}
															if (menus[j].getInt("height", 0) != mdts.get(i).getIconheight()) {
																mdts.get(i).setIconheight(menus[j].getInt("height", 0));
																result = true;
																isRe = true;
															}
															// Visibility and order are only synced when the
															// caller allows it, so local changes to them survive
															// while the flags are off.
															if (canVisible) {
																if (menus[j].getInt("isvalid", 1) != mdts.get(i).getVisiblestatus()) {
																	mdts.get(i).setVisiblestatus(menus[j].getInt("isvalid", 1));
																	result = true;
																	isRe = true;
																}
															}
															if (canSort) {
																if (menus[j].getInt("orderid", 0) != mdts.get(i).getOrder()) {
																	mdts.get(i).setOrder(menus[j].getInt("orderid", 0));
																	result = true;
																	isRe = true;
																}
															}
															if (isRe) {
																LDBHelper.update(ctx, moduleInstallTable.class, mdts.get(i));
															}
															break;
														}
													}
												}
											}
											if (!exist) {
												LDBHelper.delete(ctx, moduleInstallTable.class, mdts.get(i));
												result = true;
												mdts.remove(i);
											}
										}
									}
								}
							}
						}
						for (int i = 0; i < menus.length; i++) {
							boolean exist = false;
							if (mdts != null) {
								if (mdts.size() > 0) {
									for (int j = 0; j < mdts.size(); j++) {
										if (mdts.get(j) != null) {
											if (mdts.get(j).getName() != null && menus[i] != null) {
												if (mdts.get(j).getName().equals(menus[i].getString("name", ""))) {
													exist = true;
													break;
												}
											}
										}
									}
								}
							}
							if (!exist) {
								moduleInstallTable mdt = new moduleInstallTable();
								mdt.setId(UUID.randomUUID().toString().replaceAll("-", ""));
								mdt.setName(menus[i].getString("name", null));
								mdt.setResname(menuType);
								mdt.setOwner(innerId);

								mdt.setShowname(menus[i].getString("showname", null));
								mdt.setFontsize(menus[i].getInt("fontsize", 0));
								mdt.setFontnormalcolor(menus[i].getString("defaultcolor", null));
								mdt.setFontselectedcolor(menus[i].getString("selectedcolor", null));
								mdt.setClasspath(menus[i].getString("url", null));
								mdt.setMainmodulename(menus[i].getString("linktemplate", null));
								mdt.setBasemodulename(menus[i].getString("detailtemplate", null));
								mdt.setDatasource(menus[i].getString("publishurl", null));
								mdt.setDescription(menus[i].getString("remarks", null));
								mdt.setLogintype(menus[i].getInt("logintype"));
								mdt.setLoginparameter(menus[i].getString("customize", null));
								mdt.setDisgroupname(menus[i].getString("definename", null));
								mdt.setDislevel(menus[i].getInt("levels", 0));
								mdt.setDistype(menus[i].getInt("sourcetype", 0));
								mdt.setRedownloadicon(1);
								if (!TextUtils.isEmpty(menus[i].getString("icon", null))) {
									if (!menus[i].getString("icon").equals("null")) {
										mdt.setIconfirurl(getServerUrl() + menus[i].getString("icon", ""));
									}
								}
								if (!TextUtils.isEmpty(menus[i].getString("onicon", null))) {
									if (!menus[i].getString("onicon").equals("null")) {
										mdt.setIconsecurl(getServerUrl() + menus[i].getString("onicon"));
									}
								}
								mdt.setVisiblestatus(menus[i].getInt("isvalid", 1));
								mdt.setOrder(menus[i].getInt("orderid"));

								mdt.setCreattime(new Date());
								LDBHelper.create(ctx, moduleInstallTable.class, mdt);
								result = true;
							}
						}
					}
				}
			}
		} catch (Exception ex) {

		}
		return result;
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public void setStatusBarHeight(int value) {
		statusBarHeight = value;
	}

	/**
	 * Runs the task on the shared cached pool; null tasks and rejected submissions are ignored.
	 */
	public void doTask(Runnable runnable) {
		if (runnable != null) {
			try {
				if (executor != null) {
					executor.execute(runnable);
				}
			} catch (Exception ex) {
			}
		}
	}

	public Object DeSerialize(String data) {
		try {
			return JSONSerializer.getInstance().DeSerialize(data);
		} catch (Exception ex) {
		}
		return null;
	}

	public Object DeSerialize(String json, Class<?> clazz) {
		try {
			return JSONSerializer.getInstance().DeSerialize(json, clazz);
		} catch (Exception ex) {
		}
		return null;
	}

	public String Serialize(Object entity) {
		if (entity != null) {
			try {
				return JSONSerializer.getInstance().Serialize(entity);
			} catch (Exception ex) {
			}
		}
		return null;
	}

	public String MD5Encrypt(String data) {
		return EncryptService.getInstance().MD5Encrypt(data);
	}

	public String DESEncrypt(String psw) {
		return EncryptService.getInstance().DESEncrypt(psw);
	}

	public String DESDeEncrypt(String enPsw) {
		return EncryptService.getInstance().DESDeEncrypt(enPsw);
	}

	/**
	 * Removes only session cookies, then persists the change with CookieSyncManager before API 21
	 * and with CookieManager.flush from 21 on.
	 */
	@SuppressWarnings("deprecation")
	public void cleanCookies(Context context) {
		if (context != null) {
			try {
				CookieSyncManager.createInstance(context);
				CookieManager cookieManager = CookieManager.getInstance();
				if (cookieManager != null) {
					cookieManager.removeSessionCookie();
				}
				if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
					CookieSyncManager.getInstance().sync();
				} else {
					CookieManager.getInstance().flush();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Worker loop started by LSMsgCallLater. It blocks on take, stops at the exit marker, and
	 * posts each message to the Handler. It then sleeps 500 ms, so deliveries are spaced at least
	 * that far apart. An interrupt ends the loop, and finally drops the queue so the next
	 * LSMsgCallLater restarts everything.
	 */
	@Override
	public void run() {
		try {
			if (msgQueue != null) {
				while (true) {
					LSMsgData data = msgQueue.take();
					if (data != null) {
						if (data.isExit()) {
							break;
						}
						if (handler != null) {
							Message msg = handler.obtainMessage();
							if (msg != null) {
								msg.what = 0;
								msg.obj = data;
								handler.sendMessage(msg);
							}
						}
						Thread.sleep(500L);
					}
				}
			}
		} catch (Exception ex) {
		} finally {
			if (msgQueue != null) {
				msgQueue.clear();
				msgQueue = null;
			}
		}
	}

	/**
	 * Delivers a queued message on the Handler's thread, oldest listener first, stopping at the
	 * first Boolean true, which consumes it. Otherwise the count rises and the message is requeued
	 * while it stays below maxtimes. For example, maxtimes 3 gives three deliveries, while 0 or 1
	 * gives one.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			if (msg != null) {
				if (msg.what == 0) {
					if (msg.obj != null) {
						if (msg.obj instanceof LSMsgData) {
							LSMsgData data = (LSMsgData) msg.obj;
							if (data != null) {
								Object finished = null;
								if (msgListeners != null) {
									for (int i = 0; i < msgListeners.size(); i++) {
										if (msgListeners.get(i) != null) {
											finished = msgListeners.get(i)
													.onLSMsg(data.getType(),
															data.getParameters());
											if (finished != null) {
												if (finished instanceof Boolean) {
													boolean value = Boolean
															.valueOf(finished
																	.toString());
													if (value) {
														break;
													}
												}
											}
										}
									}
								}
								if (finished != null) {
									if (finished instanceof Boolean) {
										boolean value = Boolean
												.valueOf(finished.toString());
										if (value) {
											return true;
										}
									}
								}
								data.setCurtimes(data.getCurtimes() + 1);
								if (data.getCurtimes() < data.getMaxtimes()) {
									msgQueue.offer(data);
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return true;
	}
}
