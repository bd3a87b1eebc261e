/*
 * Application subclass that holds process-wide session and configuration state behind one static
 * instance from getInstance: user details, server and update addresses, app identifiers, menus,
 * code tables and title styling. Network work goes through FrameworkManager. getClient and
 * getRestClient pass the current service name and server URL to FrameworkManager under the name
 * "leap" on each call. The call, callRest, callExternal and download wrappers fetch a client,
 * forward their arguments and catch any Exception, returning null or false instead. onDistory
 * drops most of the held state, and the menu list stays null afterwards.
 */
package com.quarador.android;

import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;

import com.quarador.LEAP.BO.Extend.leapcodevalue;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LEAP.Base.Service.RestClient;
import com.quarador.LEAP.Base.Util.ProcessHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * @note 全局管理类
 */
public class Global extends Application
{
	private boolean _isdebugger = true;
	
	private String _appName = null;
	//用户名
	private String _userflag = null;
	//密码
	private String _pwd = null;
	//服务器ip
	private String _serverUrl = null;
	//更新服务器ip
	private String _updateUrl = null;
	//应用版本名称
	private String _versionName = "V1.0";
	//应用版本号
	private int _versionCode = -1;
	
	private String _leapAppName = "BAOA";
	//菜单之行ID串
	private String _appCode = null;
	//应用ID
	private String _appId = null;
	//应用值
	private String _appValue = null;
	//应用范围
	private String _appArea = null;
	//客户服务统一编标识
	private String _systemName = null;
	
	/**
	 * Created empty by the constructor. Once onDistory sets it to null, addMenu drops entries,
	 * getMenus returns null and cleanMeun does nothing.
	 */
	private List<listMenuInfo> _meuns = null;
	private int _fontType = 0;//字体大小
	private String _welcomeString = null;
	private String _sharedPreferencesName = "baoaInfo";
	/**
	 * Assigned only in getInstance, which builds it with new Global().
	 */
	private static Global Singleton;
	private UserInfo _userinfo = null;
	private ResultSet _userOrgInfo = null;
	private EntityBean _userCurRootOrgInfo = null;
	private String _userRole = null;
	private int _msgTask = 0;
	/**
	 * Code-value arrays keyed by string. getCodeValue creates the table on first use and onDistory
	 * discards it.
	 */
	private Hashtable<String, leapcodevalue[]> _codeValue = null;
	private String _serviceName = "leap";
	private boolean _isHaveNet = true;
	private String _appResName = null;
	private String _appVersionResName = null;
	private float _titleHeight = 46;
	private int _titleColor = Color.parseColor("#2296E7");
	/**
	 * Read from UIManager while the Global object is being constructed, so UIManager.getInstance
	 * must already be usable at that moment.
	 */
	private float _titleTextSize = UIManager.getInstance().FontSize18;
	private int _titleTextColor = Color.WHITE;

    private boolean _offlinelogin = false;
    
    private int _devingResId = 0;
    private int _nothingResId = 0;
    private int _queryResId = 0;
	
    /**
     * Gives each new instance an empty menu list for addMenu to fill.
     */
    public Global()
    {
    	if(_meuns == null){
    		_meuns = new ArrayList<listMenuInfo>();
    	}
    }
    
    @Override
	public void onCreate()
	{
		super.onCreate();
		// Makes sure the static instance exists as the process starts, before other code asks for
		// it.
		getInstance();
	}

    public boolean getOfflineLogin(){
    	return this._offlinelogin;
    }
    
    public void setOfflineLogin(boolean isoffline){
    	this._offlinelogin = isoffline;
    }
    
    public int getDevingResId(){
    	return this._devingResId;
    }
    
    public void setDevingResId(int resid){
    	this._devingResId = resid;
    }
    
    public int getNothingResId(){
    	return this._nothingResId;
    }
    
    public void setNothingResId(int resid){
    	this._nothingResId = resid;
    }
    
    public void setQueryResId(int resid){
    	this._queryResId = resid;
    }
    
    public int getQueryResId(){
    	return this._queryResId;
    }
    
	public int getTitleTextColor(){
		return this._titleTextColor;
	}
	
	public float getTitleTextSize(){
		return this._titleTextSize;
	}
	
	public float getTitleHeight(){
		return this._titleHeight;
	}
	
    public int getTitleColor(){
    	return this._titleColor;
    }
    
    public void setAppResName(String resname){
    	this._appResName = resname;
    }
    
    public String getAppResName(){
    	return this._appResName;
    }
    
    public void setAppVersionResName(String resname){
    	this._appVersionResName = resname;
    }
    
    public String getAppVersionResName(){
    	return this._appVersionResName;
    }
    
    public void setServiceName(String name){
    	this._serviceName = name;
    }
    
    public String getServiceName(){
    	return this._serviceName;
    }
    
    public boolean isDebugger(){
    	return this._isdebugger;
    }
    
    public void setDebugger(boolean b){
    	this._isdebugger = b;
    }
	
    /**
     * Returns the flag last passed to setHaveNet, or true if it was never set; nothing in this
     * class reads the network state itself.
     */
    public boolean _isHaveNet(){
    	return _isHaveNet;
    }
    
    public void setHaveNet(boolean b){
    	_isHaveNet = b;
    }
    
	public Hashtable<String, leapcodevalue[]> getCodeValue(){
		// The table is created lazily, so callers get an empty table rather than null, even after
		// onDistory.
		if(_codeValue == null){
			_codeValue = new Hashtable<String, leapcodevalue[]>();
		}
		return _codeValue;
	}
	
	public void setMsgTask(int i){
		_msgTask = i;
	}
	
	public int getMsgTask(){
		return _msgTask;
	}
	
	/**
	 * Registration is delegated to FrameworkManager; this class holds no client objects of its
	 * own.
	 */
	public void addClient(String clientName,String serviceName,String serverUrl){
		FrameworkManager.getInstance().addClient(clientName, serviceName, serverUrl);
	}
	
	public void addRestClient(String clientName,String serverUrl){
		FrameworkManager.getInstance().addRestClient(clientName, serverUrl);
	}
	
	public void removeClient(String clientName){
		FrameworkManager.getInstance().removeClient(clientName);
	}
	
	public LEAPServiceClient getClient(){
		// Passes the current _serviceName and _serverUrl to FrameworkManager on every call and
		// makes "leap" the default name, so setServerUrl or setServiceName reach the next request
		// made through this method.
		FrameworkManager.getInstance().addClient("leap", _serviceName, _serverUrl);
		FrameworkManager.getInstance().setDefaultClientName("leap");
		return FrameworkManager.getInstance().getClient();
	}
	
	public LEAPServiceClient getClient(String clientName){
		// Only looks up a client registered earlier under clientName; nothing is registered here.
		return FrameworkManager.getInstance().getClient(clientName);
	}
	
	public RestClient getRestClient(){
		// Same pattern as getClient, but the REST client is given only the server URL.
		FrameworkManager.getInstance().addRestClient("leap", _serverUrl);
		FrameworkManager.getInstance().setRestClientName("leap");
		return FrameworkManager.getInstance().getRestClient("leap");
	}
	
	public RestClient getRestClient(String clientName){
		return FrameworkManager.getInstance().getRestClient(clientName);
	}
	
	public void setPwd(String p){
		this._pwd = p;
	}
	
	public String getPwd(){
		return this._pwd;
	}
	
	public void setUserInfo(UserInfo uinfo){
		_userinfo = uinfo;
	}
	
	public UserInfo getUserInfo(){
		return _userinfo;
	}
	
	public void setUserOrgInfo(ResultSet info){
		_userOrgInfo = info;
	}
	
	public ResultSet getUserOrgInfo(){
		return _userOrgInfo;
	}
	
	public void setUserCurRootOrgInfo(EntityBean rootOrgInfo){
		_userCurRootOrgInfo = rootOrgInfo;
	}
	
	public EntityBean getUserCurRootOrgInfo(){
		return _userCurRootOrgInfo;
	}
	
	public void setUserRole(String userRole){
		_userRole = userRole;
	}
	
	public String getUserRole(){
		return _userRole;
	}
	
	@Deprecated
	public void setSPName(String spname)
	{
		this._sharedPreferencesName = spname;
	}
	
	@Deprecated
	public String getSPName()
	{
		return this._sharedPreferencesName;
	}

	@Deprecated
	public void setWelcomeString(String welcomeString)
	{
		this._welcomeString = welcomeString;
	}
	
	@Deprecated
	public String getWelcomeString()
	{
		return this._welcomeString;
	}
	
	public void setLeapAppName(String name){
		_leapAppName = name;
	}
	
	public String getLeapAppName(){
		return _leapAppName;
	}
	
	@Deprecated
	public int getFontType()
	{
		return this._fontType;
	}
	
	@Deprecated
	public void setFontType(int fontType)
	{
		this._fontType = fontType;
	}
	
	public int getVersionCode()
	{
		return this._versionCode;
	}
	
	public void setVersionCode(int versionCode)
	{
		this._versionCode = versionCode;
	}
	
	public String getVersionName()
	{
		return this._versionName;
	}
	
	public void setVersionName(String vname)
	{
		this._versionName = vname;
	}
	
	 public String getAppCode()
     {
        return _appCode;
     }
	 
	 public void setAppCode(String _appCode)
     {
        this._appCode = _appCode;
     }
	 
	public String getAppId()
    {
		return _appId ;
    }
	
	public void setAppId(String _appId)
    {
		this._appId = _appId;
    }
	
	public String getAppValue()
    {
		return _appValue ;
    }
	
	public void setAppValue(String _appValue)
    {
		this._appValue = _appValue;
    }
	
	public String getAppArea()
    {
		return _appArea ;
    }
	
	public void setAppArea(String appArea)
    {
		this._appArea = appArea;
    }
	
	public String getSystemName() {
		return _systemName;
	}

	public void setSystemName(String systemName) {
		this._systemName = systemName;
	}
	
	public String getUpdateUrl()
	{
		return _updateUrl ;
	}
	
	/**
	 * Asks FrameworkManager for the URL of a named client, unlike getServerUrl(), which returns
	 * the value stored in this object.
	 */
	public String getServerUrl(String clientName){
		return FrameworkManager.getInstance().getServerUrl(clientName);
	}
	
	
	public void setUpdateUrl(String url)
	{
		this._updateUrl = url;
	}
	
	public String getServerUrl()
	{
		return _serverUrl ;
	}
	
	public void setServerUrl(String url)
	{
		// Null or empty input is ignored and the previous URL is kept.
		if(!TextUtils.isEmpty(url)){
			// Appends a separator unless the URL already ends with one. For "a/b", lastIndexOf
			// gives 1 rather than 2, so it becomes "a/b/". A URL with no separator gives -1 and is
			// extended too.
			int index = url.lastIndexOf(File.separator);
			if(index != (url.length() - 1)){
				url += File.separator;
			}
			this._serverUrl = url;
		}
	}

	public String getUserflag()
	{
		return _userflag ;
	}
	
	public void setUserflag(String _userflag)
	{
		this._userflag = _userflag;
	}
	
	public void setAppName(String name)
	{
		this._appName = name;
	}
	
	public String getAppName()
	{
		return this._appName;
	}

	public static Global getInstance()
    {
        // The lock is taken only while no instance exists, and the second check inside stops two
        // threads from each creating one.
        if(Singleton == null)
        {
            synchronized(Global.class)
            {
                if(Singleton == null)
                {
                    Singleton = new Global();
                }
            }
        }
        return Singleton;
    }
	
	public Object callRest(String serverName,String methodName,Class<?> classType,Map<String,Object> parameters){
		Object result = null;
		try
		{
			// Uses the default "leap" REST client. A null result means either that no client was
			// found, that an Exception was thrown and dropped, or that the call itself returned
			// null.
			RestClient client = getRestClient();
			
			if(client != null){
				result = client.call(serverName,methodName, classType, parameters);
			}
			
		}catch(Exception e){
			
		}
		
		return result;
	}
	
	public Object callRest(String clientName,String serverName,String methodName,Class<?> classType,Map<String,Object> parameters){
		Object result = null;
		try
		{
			// Uses a REST client registered earlier under clientName, and returns null when the
			// lookup gives none.
			RestClient client = getRestClient(clientName);
			
			if(client != null){
				result = client.call(serverName,methodName, classType, parameters);
			}
			
		}catch(Exception e){
			
		}
		
		return result;
	}
	
	
	@SuppressWarnings("unchecked")
	public <T> T call(String methodName, Class<?> classType,Object... parameters)
	{
		Object result = null;
		try
		{
			// Each call goes through getClient, so the "leap" client is registered again first.
			LEAPServiceClient client = getClient();
			
			if(client != null){
				result = client.call(methodName, classType, parameters);
			}
			
		}catch(Exception e){
			
		}
		
		// The cast is unchecked: a result of the wrong type fails with ClassCastException where
		// the caller assigns it, not here.
		return (T) result;
	}
	
	public Object call(int connectionTimeout, int socketTimeout, String methodName, Class<?> classType,Object... parameters)
	{
		Object result = null;
		try
		{
			LEAPServiceClient client = getClient();
			
			if(client != null){
				// Both timeouts are handed to the client unchanged, so their units are whatever
				// LEAPServiceClient expects.
				result = client.call(connectionTimeout, socketTimeout, methodName, classType, parameters);
			}
		}catch(Exception e){
			
		}
		
		return result;
	}
	
	/**
	 * @描述 执行具体业务函数的接口。<br>
	 * @param serviceName Service类名<br>
	 * @param methodName 业务方法名<br>
	 * @param classType 返回值类型<br>
	 * @param parameters 业务方法参数，可以为null。<br>
	 * @return Object
	 */
	public Object call(String serviceName, String methodName, Class<?> classType,Object... parameters)
	{
		Object result = null;
		try
		{
			LEAPServiceClient client = getClient();
			
			if(client != null){
				// Names the service explicitly instead of relying on the client's default one.
				result = client.call(serviceName, methodName, classType, parameters);
			}
			
		}catch(Exception e){
			
		}
		
		return result;
	}
	
	public Object call(int connectionTimeout, int socketTimeout, String serviceName, String methodName, Class<?> classType,Object... parameters)
	{
		Object result = null;
		try
		{
			LEAPServiceClient client = getClient();
			
			if(client != null){
				// Combines the explicit service name with per-call timeouts; a failure still
				// yields null.
				result = client.call(connectionTimeout, socketTimeout, serviceName, methodName, classType, parameters);
			}
			
		}catch(Exception e){
			
		}
		
		return result;
	}
	
	/**
	 * @描述 文件下载<br>
	 * @param url String<br>
	 * @return byte[]
	 */
	public byte[] download(String url)
	{
		byte[] result = null;
		try
		{
			LEAPServiceClient client = this.getClient();
			if(client != null){
				// Loads the whole response into memory; null means no client or a failed download.
				result = client.download(url);
			}
			
		}catch(Exception e){
			
		}
		
		return result;
	}
	
	/**
	 * @描述 文件下载<br>
	 * @param clientName String<br>
	 * @param url String<br>
	 * @return byte[]
	 */
	public byte[] download(String clientName,String url)
	{
		byte[] result = null;
		try
		{
			LEAPServiceClient client = this.getClient(clientName);
			if(client != null){
				result = client.download(url);
			}
			
		}catch(Exception e){
			
		}
		
		return result;
	}
	
	public boolean download(String url, File targetFile,ProcessHandler processHandler)
	{
		boolean result = false;
		try
		{
			LEAPServiceClient client = this.getClient();
			if(client != null){
				// The two trailing arguments are passed as null. The result is false when there is
				// no client or an Exception occurs; otherwise it is whatever the client reports.
				result = client.download(url,targetFile,processHandler,null,null);
			}
			
		}catch(Exception e){
			
		}
		
		return result;
	}
	
	public boolean download(String clientName,String url, File targetFile,ProcessHandler processHandler)
	{
		boolean result = false;
		try
		{
			LEAPServiceClient client = this.getClient(clientName);
			if(client != null){
				// Same as the default-client variant, but uses a client looked up by name.
				result = client.download(url,targetFile,processHandler,null,null);
			}
			
		}catch(Exception e){
			
		}
		
		return result;
	}

	@SuppressWarnings("unchecked")
	public <T> T callExternal(String clientName,String methodName, Class<?> classType,Object... parameters)
	{
		Object result = null;
		try
		{
			// Uses a named client, so the "leap" client is not registered again here; the cast
			// below is unchecked, as in call.
			LEAPServiceClient client = this.getClient(clientName);
			if(client != null){
				result = client.call(methodName, classType, parameters);
			}
			
		}catch(Exception e){
			
		}
		
		return (T) result;
	}
	
	public Object callExternal(int connectionTimeout, int socketTimeout,String clientName,String methodName, Class<?> classType,Object... parameters)
	{
		Object result = null;
		try
		{
			// Timeout variant of callExternal; it returns a plain Object, so the caller must cast.
			LEAPServiceClient client = this.getClient(clientName);
			if(client != null){
				result = client.call(connectionTimeout, socketTimeout, methodName, classType, parameters);
			}
			
		}catch(Exception e){
			
		}
		
		return result;
	}

	public void clean()
	{
		// Delegates to FrameworkManager.restClient, which decides what is reset.
		FrameworkManager.getInstance().restClient();
	}
	
	public List<listMenuInfo> getMenus(){
		return _meuns;
	}
	
	public void addMenu(listMenuInfo menu){
		// Once onDistory has run, the menu is ignored rather than stored.
		if(_meuns == null){
			return;
		}
		_meuns.add(menu);
	}
	
	public void cleanMeun(){
		if(_meuns != null){
			_meuns.clear();
		}
	}
	
	/**
	 * 释放资源
	 */
	public void onDistory(){
		// Clears only the fields listed here; all other fields keep their values. Afterwards
		// getCodeValue builds a fresh table, but the menu list stays null.
		this._codeValue = null;
		if(_meuns != null){
			_meuns.clear();
			_meuns = null;
		}
		this._userflag = null;
		this._serverUrl = null;
		this._serviceName = null;
		this._updateUrl = null;
		this._versionName = null;
		this._appCode = null;
		this._appId = null;
		this._appValue = null;
		this._userinfo = null;
	}
}
