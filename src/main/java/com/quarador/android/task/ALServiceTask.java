/*
 * Base class for a background job that calls a LEAP RPC server. Subclasses supply onStartCommand
 * and the start and repeat times, and make calls through callServer, which builds one shared
 * client on first use from the stored server URL. The setters hold connection and user values for
 * the subclass to read. stop only raises a flag that getStop reports, and onDestroy closes the
 * client and drops the string values.
 */
package com.quarador.android.task;

import android.content.Context;
import android.content.Intent;

import com.quarador.LEAP.Base.Service.LEAPServiceClient;

public abstract class ALServiceTask {
    private Context _context=null;
    private LEAPServiceClient httpClient = null;
    private String 			_serverUrl;	// 服务器地址
    private String 			_userName;	// 用户名
    private String 			_passWord;	// 密码
    private String 			_userString;	// 用户数据
    private int 			_userInt;	// 用户数据
    private float 			_userFloat;	// 用户数据
    private double 			_userDouble;	// 用户数据

    private boolean         _isstop=false;
    public ALServiceTask(Context context){
        _context=context;
    }

    protected void stop(){
        _isstop=true;
    }

    public boolean getStop(){
        return _isstop;
    }

    public abstract void onStartCommand(Intent intent,int flags, int startId);

    /**
     * After this, a later callServer builds a new client only if setServerUrl is called again; the
     * numeric user values are kept.
     */
    public void onDestroy(){
        if (this.httpClient != null) {
            this.httpClient.close();
            this.httpClient = null;
        }
        _serverUrl=null;
        _userName=null;
        _passWord=null;
        _userString=null;
    }

    public abstract int getStartTime();

    public abstract int getRepeatTime();

    public void setServerUrl(String serverUrl){
        _serverUrl=serverUrl;
    }

    public void setUserName(String userName){
        _userName=userName;
    }

    public void setPassWord(String passWord){
        _passWord=passWord;
    }

    public void setUserString(String userString){
        _userString=userString;
    }

    public void setUserInt(int userInt){
        _userInt=userInt;
    }

    public void setUserFloat(float userFloat){
        _userFloat=userFloat;
    }

    public void setUserDouble(double userDouble){
        _userDouble=userDouble;
    }

    public String getServerUrl(){
        return _serverUrl;
    }

    public String getUserName(){
        return _userName;
    }

    public String getPassWord(){
        return _passWord;
    }

    public String getUserString(){
        return _userString;
    }

    public int getUserInt(){
        return _userInt;
    }

    public float getUserFloat(){
        return _userFloat;
    }

    public double getUserDouble(){
        return _userDouble;
    }

    /**
     * The client is created once and then reused. The RPC endpoint is the server URL with
     * LEAP/Service/RPC/RPC.DO appended directly, with no separator added between them. A null or
     * empty URL means no client is made and null is returned.
     */
    private LEAPServiceClient getClient(){
        LEAPServiceClient client=null;
        try{
            if(httpClient==null){
                if(_serverUrl!=null && !"".equals(_serverUrl)){
                    httpClient=new LEAPServiceClient(_serverUrl+"LEAP/Service/RPC/RPC.DO",true);
                    httpClient.setServerUrl(_serverUrl);
                }
            }
            if(httpClient!=null){
                client=httpClient;
            }
        }
        catch(Exception e){

        }
        return client;
    }

    /**
     * Returns null when there is no client or when the call throws, so a null result stands for
     * either case as well as a real null answer.
     */
    protected Object callServer(String method ,Class<?> returnTypes,Object... params){
        Object obj = null;
        try{
            LEAPServiceClient client= getClient();
            if(client!=null){
                obj= client.call(method,returnTypes,params);
            }
        }
        catch(Exception e){

        }
        return obj;
    }


}
