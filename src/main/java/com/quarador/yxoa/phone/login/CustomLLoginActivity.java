/*
 * Drives an abstract login screen: it gets privacy consent on first run, sets up global state and
 * the local tables, then checks the network, optionally refreshes the launch images and the app,
 * asks for storage permission and calls the server login. Background work runs through
 * FrameworkManager.doTask and reports back through _handler message codes, so the UI is only
 * touched on the main thread: 0 means the network check finished, 1 means login finished, 2
 * reloads the launch image, 3 shows the server-update form and -1 clears the tip. Subclasses draw
 * the actual form in onLoginUI, react to success in onLoginFinish and feed typed credentials back
 * through login(String, String, boolean, boolean, boolean). A separate handler carries the result
 * of the Wi-Fi reachability probe to a GetWifiListener.
 */
package com.quarador.yxoa.phone.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LFingerprintHelper;
import com.quarador.android.LNetHelper;
import com.quarador.android.LPermissionHelper;
import com.quarador.android.LServerUpdateForm;
import com.quarador.android.LogHelper;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LoginLaunchTable;
import com.quarador.android.database.table.LoginLog;
import com.quarador.android.database.table.LoginSettingInfo;
import com.quarador.android.database.table.LoginUserInfo;
import com.quarador.android.update.IAppUpdateListener;
import com.quarador.android.update.LAppUpdate;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quarador.yxoa.phone.GetWifiListener;
import com.quarador.yxoa.phone.MyPrivacyDialog;
import com.quarador.yxoa.phone.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements the fingerprint callback and the two download-view callbacks used for launch images;
 * its Runnable side is registered as a client update task in init1 and removed in onDestroy.
 */
public abstract class CustomLLoginActivity extends Activity implements LFingerprintHelper.IFingerprinListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener, Runnable{

    private LinearLayout _mainview = null;
    private LinearLayout _bodyview = null;
    private TextView _tipsview = null;
    private TextView _copyrightview = null;
    private LDownloadFileProgressView _downloadview = null;
    private String _sysname = null;
    private String _sysarea = null;
    private String _username = null;
    /**
     * Plain-text password used for the server call: either the decrypted stored value or what the
     * user typed, as resolved by getPassword.
     */
    private String _userpwd = null;
    /**
     * Raw password text from the form, which may be the six-asterisk mask; it is kept so the form
     * can be redrawn unchanged after a failed network check or login.
     */
    private String _pwdstring=null;
    private boolean _autoLogin = false;
    private boolean _lockPassword = false;
    private boolean _fingerprinLogin = false;
    /**
     * Cleared when login() falls back to the manual form; after that no launch image is loaded,
     * downloaded or refreshed.
     */
    private boolean _isChangeBackground=true;

    private String _appResourceName = null;
    /**
     * Caches the launch row picked by getLoginLaunchTable, so later calls reuse it instead of
     * picking a new one.
     */
    private LoginLaunchTable _launchtable = null;

    //自动登录的参数
    private String autologintoken;
    private String sec;
    /**
     * 1 while a token login from the launching intent is in progress, which skips form validation
     * and the fingerprint step; the failure branch of _handler resets it to 0.
     */
    protected int index=0;

    private LaunchImageMode _launchmode = LaunchImageMode.Random;
    /**
     * Module names added through addModuleDefinition, with no duplicates; after a successful login
     * each one is used to fetch definitions.
     */
    private final List<String> _modules = new ArrayList<>();

    /**
     * Set by setResourceName; while it is above zero, doLoginTask1 delays its result so at least
     * 2000 ms pass from this moment.
     */
    private long _startTime = 0;

    /**
     * Set to true by the network check before it calls getsid; a 102 message sets it to false, and
     * then the check's later result is not posted.
     */
    private boolean isChecked=true;
    private String _fileProvider= "com.quarador.android.yxoaphone.file.provider";

    //  第一次进入app时的弹出框
    private MyPrivacyDialog _agrementDialog;
    GetWifiListener getWifiListener;
    /**
     * False only while the first-run privacy dialog is waiting for agreement; onResume shows the
     * dialog again while it stays false.
     */
    private boolean hasClickAgree = true;

    ConnectivityManager manager;
    String TAG="======";
    /**
     * Result of the Wi-Fi probe: 1 when the server answered HTTP 200, 2 on any other code or an
     * error.
     */
    int netState=0;
    /**
     * Separate from _handler; it handles the Wi-Fi probe result (101) and the abandon-check signal
     * (102).
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==101){
                int state= (int) msg.obj;
                // Only state 1 counts as reachable; 2 reaches the listener as false.
                getWifiListener.getResult(state==1);
            }else if (msg.what==102){
                isChecked=false;
                if(_handler != null) {
                    Message msg2 = _handler.obtainMessage();
                    if (msg2 != null) {
                        msg2.what = 0;
                        msg2.arg1 = 0;
                        _handler.sendMessage(msg2);
                    }
                }
            }
            return true;
        }
    });

    /**
     * Runs on the main thread and turns background results into UI changes; any exception is
     * printed and swallowed so one bad message cannot stop the handler.
     */
    private Handler _handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                if(msg != null) {

                        // Posted after a delay by setTips(String, long) to clear a temporary tip.
                        if(-1 == msg.what) {
                            setTips(null);
                        }
                        else if(0 == msg.what) {
                            // arg1 is 1 only when initClient got a non-empty sid; launch images
                            // are refreshed first, then the app update check, which goes on to
                            // dologin.
                            if(1 == msg.arg1) {
                                setTips("网络验证成功");
                                updateLaunch();
                                updateApk();

                            }
                            else {
                                setTips("网络验证失败");
                                Toast toast = Toast.makeText(CustomLLoginActivity.this, "网络验证失败", Toast.LENGTH_SHORT);
                                toast.show();
                                // On a failed check the form is redrawn with error code 0 and the
                                // raw password text, so the user can try again.
                                if(_bodyview != null) {
                                    _bodyview.removeAllViews();
                                    onLoginUI(_bodyview, 0, _username, _pwdstring, _lockPassword, _autoLogin);
                                }
                            }
                        }
                        else if(1 == msg.what) {
                            EntityBean bean = null;
                            String err = "登录失败";
                            int result = 0;
                            // A null or non-EntityBean obj, for example after an exception in
                            // doLoginTask1, keeps result 0 and the default failure text.
                            if(msg.obj instanceof EntityBean) {
                                bean = (EntityBean)msg.obj;
                                result = bean.getInt("result");
                                if(1 != result) {
                                    // Any failure drops a token login back to normal mode, so the
                                    // redrawn form is validated as usual.
                                    index=0;
                                    err = bean.getString("error");
                                }
                                else {
                                    setTips("登录成功");

                                    // Logs are uploaded only when setResourceName has supplied a
                                    // resource name.
                                    if(!TextUtils.isEmpty(_appResourceName)){
                                        LogHelper.getInstance().uploadLoginLog();
                                        LogHelper.getInstance().uploadErrorLog();
                                    }

                                    onLoginFinish();
                                    return true;
                                }
                            }
                            // Reached for every failure; the form gets the server result code so
                            // the subclass can show it.
                            setTips(err);
                            if(_bodyview != null) {
                                _bodyview.removeAllViews();
                                onLoginUI(_bodyview, result, _username, _pwdstring, _lockPassword, _autoLogin);
                            }
                        }
                        else if(2 == msg.what) {
                            // Posted by updateLaunch's worker once new rows may exist, because the
                            // background must be set on the main thread.
                            loadLaunchImage();
                        }
                        else if(3 == msg.what) {
                            // Posted from run(), which the client calls as an update task; the
                            // whole content view is replaced by the update form.
                            initUpdateUI();
                        }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    });

    /**
     * All setup is deferred to firstRun, which either waits for privacy consent or calls init1 at
     * once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            firstRun(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup is done in a fixed order: window flags must be set before any content view, initGlobal
     * sets the root directory that initUI's download path needs, and the stored server URL is read
     * after the manifest one so it wins.
     */
    private void init1(){
        init();

        //初始化全局变量
        initGlobal();
        //初始化布局
        initUI();

        // A token login starts here, before the tables and the stored user are loaded, and login()
        // with index 1 goes straight to the network check.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // Bundle.getString with a default value needs API 12, so on older devices the token
            // stays null and no token login starts.
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
                autologintoken=bundle.getString("autologintoken","");
                sec=bundle.getString("sec","");
            }
            if (!TextUtils.isEmpty(autologintoken)){
                index=1;
                login();
            }
        }
        //创建数据库表
        createDataTable();
        //初始化框架管理类
        initFrameworkManager();
        //初始化框架的用户信息和系统设置信息
        initLoginUserInfo();
        // Runs after initGlobal, so a server URL stored in LoginSettingInfo replaces the one from
        // the manifest meta-data.
        initLoginSettingInfo();

        // Registers this activity's run() with the client; onDestroy removes it.
        Global.getInstance().getClient().addUpdateTask(this);
        //初始化网络工具
        LNetHelper.getInstance().init(CustomLLoginActivity.this);
        // The subclass hook runs last, once the tables, the stored user and the network helper are
        // ready.
        addpermission();
    }
    /**
     * The "First" flag in the "FirstRun" preferences defaults to true and is cleared only when the
     * user agrees, so the dialog comes back on each start until then.
     */
    private void firstRun(CustomLLoginActivity customLLoginActivity) {
        SharedPreferences sharedPreferences = this.getSharedPreferences("FirstRun", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("First", true)) {
            this.hasClickAgree = false;
            this._agrementDialog = new MyPrivacyDialog(this);
            this._agrementDialog.show();
            this._agrementDialog.setOnBtnClickListener(new MyPrivacyDialog.OnBtnClickListener() {
                @Override
                public void onClick(int btnType) {
                    // Button 2 hides the dialog and opens the privacy page in a browser; onResume
                    // shows the dialog again when the user returns.
                    if (btnType == 2) {
                        CustomLLoginActivity.this._agrementDialog.hide();
                        CustomLLoginActivity activity = CustomLLoginActivity.this;
                        activity.loadUrl(activity.getResources().getString(R.string.url_private), CustomLLoginActivity.this.getResources().getString(R.string.user_private));
                    } else if (btnType == 3) {
                        // Button 3 marks consent, runs the full setup and saves the flag so later
                        // starts skip the dialog.
                        CustomLLoginActivity.this.hasClickAgree = true;
                        CustomLLoginActivity.this.init1();
                        CustomLLoginActivity.this._agrementDialog.dismiss();
                        // apply() on SharedPreferences.Editor needs API 9, so on older devices the
                        // flag is not saved and the dialog shows again next time.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            sharedPreferences.edit().putBoolean("First", false).apply();
                        }
                    } else {
                        // Button 4 closes the dialog and the activity; any other code is ignored.
                        if (btnType != 4) {
                            return;
                        }
                        CustomLLoginActivity.this._agrementDialog.dismiss();
                        CustomLLoginActivity.this.finish();
                    }
                }
            });
            return;
        }
        init1();
    }
    /**
     * Opens the URL with an ACTION_VIEW intent.
     */
    private void loadUrl(String url, String title) {
        Intent privateIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        Intent.createChooser(privateIntent, "请选择浏览器");
        startActivity(privateIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the consent dialog back after the privacy page was opened, because agreement is
        // still pending.
        if (!hasClickAgree && _agrementDialog != null) {
            _agrementDialog.show();
        }
        // Measures the display again on every resume, so the density and window size stored in
        // FrameworkManager match the current screen.
        initFrameworkManager();
    }

    @Override
    protected void onDestroy() {
        Global.getInstance().getClient().removeUpdateTask(this);
        super.onDestroy();
    }

    /**
     * what 1 means the fingerprint was accepted and login goes on; any other value shows the
     * message for 2000 ms and redraws the form with a null password, so it must be typed again.
     */
    @Override
    public void onFingerprinFinish(int what, int errorcode, String errmsg) {
        if(1 == what) {
            doLoginTask();
        }
        else {
            setTips(errmsg, 2000);
            if(_bodyview != null) {
                _bodyview.removeAllViews();
                onLoginUI(_bodyview, 0, _username, null, _lockPassword, _autoLogin);
            }
        }
    }

    /**
     * Only hides the progress view; the launch row keeps its empty image path, so a later
     * loadLaunchImage tries the download again.
     */
    @Override
    public void onLDownloadFileProgressViewDownloadError(View view, String fileName) {
        try {
            if(_downloadview != null) {
                _downloadview.setVisibility(View.GONE);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLDownloadFileProgressViewDownloadFinish(View view, String fileName) {
        try {
            if(_downloadview != null) {
                _downloadview.setVisibility(View.GONE);
            }
            if(view != null) {
                // The tag holds the launch row id set in downloadLaunchImage, which lets the
                // finish callback store the file path on the right row.
                if(view.getTag() != null) {
                    reloadLaunch(view.getTag().toString(), fileName);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 is the storage request made in addPermission1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        try {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (1 == requestCode) {
                boolean needPermission=false;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // When a denied permission may not show a rationale, the user chose not to
                        // be asked again, so the app settings are opened and login stops here.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            // 选择 禁止弹出 询问框， 并 拒绝授权 后， 触发该回调
                            LPermissionHelper.getInstance().startSettings(this);
                            return;
                        }
                        else{
                            // A plain denial that may still be explained is asked again after the
                            // loop.
                            needPermission=true;
                        }
                    }
                }

                if (needPermission){
                    LPermissionHelper.getInstance().requestPermission(this);
                }
                else {
                    // Login runs only when every requested permission was granted.
                    doLoginTask1();
                    LPermissionHelper.getInstance().finish();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Called by the client as a registered update task, possibly off the main thread, so it only
     * posts code 3.
     */
    @Override
    public void run() {
        try {
            if(_handler != null) {
                _handler.sendEmptyMessage(3);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Passing false removes both download listeners; the shown code only ever registers them.
     */
    private void regEvent(boolean reg) {
        if(_downloadview != null) {
            _downloadview.setOnLDownloadFileProgressViewDownloadFinishListener((reg)?this:null);
            _downloadview.setOnLDownloadFileProgressViewDownloadErrorListener((reg)?this:null);
        }
    }

    /**
     * Any failure is ignored and the current content view stays.
     */
    private void initUpdateUI() {
        try {
            LServerUpdateForm lForm= new LServerUpdateForm(this);
            lForm.init();
            View view = lForm.getView();
            if(view != null) {
                setContentView(view);
            }
        }
        catch(Exception e) {

        }
        finally {

        }
    }

    private void initUI() {
        try {
            _mainview = new LinearLayout(this);
            _mainview.setOrientation(LinearLayout.VERTICAL);
            _mainview.setBackgroundResource(R.drawable.login_bg);
            setContentView(_mainview);

            _bodyview = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            _bodyview.setLayoutParams(params);
            _bodyview.setOrientation(LinearLayout.VERTICAL);
            _mainview.addView(_bodyview);

            _tipsview = new TextView(this);
            _tipsview.setTextSize(UIManager.getInstance().FontSize14);
            _tipsview.setTextColor(Color.WHITE);
            _tipsview.setGravity(Gravity.CENTER);
            _mainview.addView(_tipsview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            _copyrightview = new TextView(this);
            _copyrightview.setTextSize(UIManager.getInstance().FontSize14);
            _copyrightview.setTextColor(Color.WHITE);
            _copyrightview.setGravity(Gravity.CENTER);
            _mainview.addView(_copyrightview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            _downloadview = new LDownloadFileProgressView(this);
            _downloadview.setOpenType(LDownloadFileProgressView.LFileOpenType.Never);
            _downloadview.setButtomVisibility(View.GONE);
            _downloadview.setSpeedVisibility(View.GONE);
            _downloadview.setBackgroundColor(Color.TRANSPARENT);
            _downloadview.setVisibility(View.GONE);
            // Launch images go to <external storage>/<root dir>/system/launch/, the same folder
            // that updateLaunch cleans, so getRootDir must already be set.
            _downloadview.setFileDir(Environment.getExternalStorageDirectory().getPath() + File.separator + getRootDir() + File.separator + "system" + File.separator + "launch" + File.separator);
            _mainview.addView(_downloadview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            regEvent(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestWindowFeature must run before setContentView, which is why init1 calls this before
     * initUI.
     */
    private void init() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the four tables the login flow reads and writes, before any query against them.
     */
    private void createDataTable() {
        try {
            LDBHelper.createTable(this, LoginUserInfo.class);
            LDBHelper.createTable(this, LoginSettingInfo.class);
            LDBHelper.createTable(this, LoginLaunchTable.class);
            LDBHelper.createTable(this, LoginLog.class);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears global values from any earlier session, then loads the server URL and root directory
     * from the activity's meta-data and the version from the package.
     */
    private void initGlobal() {
        try {
            //初始化全局变量值
            Global.getInstance().clean();

            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // The two-argument Bundle.getString needs API 12; without meta-data the previous
            // values remain after clean().
            if((info != null) && (info.metaData != null) && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1)) {
                Global.getInstance().setServerUrl(info.metaData.getString("ServerUrl", ""));
                setRootDir(info.metaData.getString("RootDir", ""));
            }

            PackageManager manager = this.getPackageManager();
            if(manager != null) {
                PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
                if(packageInfo != null) {
                    Global.getInstance().setVersionCode(packageInfo.versionCode);
                    Global.getInstance().setVersionName(packageInfo.versionName);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the client for a session id on a worker thread; an empty or null sid counts as a failed
     * network check.
     */
    private void initClient() {
        setTips("开始验证网络");

        FrameworkManager.getInstance().doTask(() -> {
            try {
                // Reset before the blocking getsid call, so only a 102 arriving during that call
                // can suppress this result.
                isChecked=true;
                String sid = Global.getInstance().getClient().getsid();
                if(isChecked) {
                    if (_handler!=null) {
                        Message msg = _handler.obtainMessage();
                        if (msg != null) {
                            msg.what = 0;
                            msg.arg1 = (TextUtils.isEmpty(sid)) ? 0 : 1;
                            _handler.sendMessage(msg);
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores the density and the window size in pixels; getBitmapFromFile later uses the size to
     * scale launch images.
     */
    private void initFrameworkManager() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            //存放屏幕密度
            FrameworkManager.getInstance().setDensity(dm.density);
            FrameworkManager.getInstance().setWinwidth(dm.widthPixels);
            FrameworkManager.getInstance().setWinheight(dm.heightPixels);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the most recently saved user; with no saved row, the username and password stay null
     * and the password lock defaults to on.
     */
    private void initLoginUserInfo() {
        try {
            _username = null;
            _userpwd = null;
            _lockPassword = true;
            _fingerprinLogin = false;

            QueryBuilder<LoginUserInfo, String> builder = LDBHelper.getQueryBuilder(this, LoginUserInfo.class);
            if(builder != null) {
                // Sorting creattime in descending order makes queryForFirst return the newest row,
                // which saveLoginInfo keeps up to date on every successful login.
                builder.orderBy("creattime", false);
                LoginUserInfo user = LDBHelper.queryForFirst(this, LoginUserInfo.class, builder.prepare());
                if(user != null) {

                    _username = user.getUserName().trim();
                    if(!TextUtils.isEmpty(user.getPassWord())) {
                        // Stored passwords are DES-encrypted by saveLoginInfo and decrypted here;
                        // an empty stored password leaves _userpwd null, so login() shows the
                        // form.
                        _userpwd = FrameworkManager.getInstance().DESDeEncrypt(user.getPassWord());
                    }
                    _lockPassword = (1 == user.getLockPassword())?true:false;
                    _autoLogin = (1 == user.getAutoLogin())?true:false;
                    _fingerprinLogin = false;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the newest settings row counts; with none, the server URL from the meta-data stays.
     */
    private void initLoginSettingInfo() {
        try {
            QueryBuilder<LoginSettingInfo, String> builder = LDBHelper.getQueryBuilder(this, LoginSettingInfo.class);
            if(builder != null) {
                builder.orderBy("creattime", false);
                LoginSettingInfo setting = LDBHelper.queryForFirst(this, LoginSettingInfo.class, builder.prepare());
                if(setting != null) {
                    //保存服务器地址
                    Global.getInstance().setServerUrl(setting.getServerUrl());
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the row for the current username after a successful login; failures are swallowed so
     * login still completes.
     */
    private void saveLoginInfo() {
        try {
            if(TextUtils.isEmpty(_username)) {
                return;
            }
            QueryBuilder<LoginUserInfo, String> builder = LDBHelper.getQueryBuilder(this, LoginUserInfo.class);
            if(builder != null) {
                // Looks up by exact username, so one row is kept per name.
                builder.where().eq("userName", _username);
                LoginUserInfo user = LDBHelper.queryForFirst(this, LoginUserInfo.class, builder.prepare());
                if(user == null) {
                    user = new LoginUserInfo();
                    // A new row gets a random UUID without hyphens, which is 32 hex characters.
                    user.setId(UUID.randomUUID().toString().replaceAll("-", ""));
                }
                if(user != null) {
                    user.setUserName(_username);
                    user.setPassWord(FrameworkManager.getInstance().DESEncrypt(_userpwd));
                    user.setAutoLogin((_autoLogin)?1:0);
                    user.setLockPassword((_lockPassword)?1:0);
                    if(_fingerprinLogin) {
                        user.setFingerprinLogin(1);
                    }
                    // Stamping the current time makes this row the newest, so initLoginUserInfo
                    // picks it on the next start.
                    user.setCreattime(new Date());

                    LDBHelper.createOrUpdate(this, LoginUserInfo.class, user);
                }
            }
        }
        catch(Exception e) {

        }
        finally {

        }
    }

    protected float getDensity() {
        return FrameworkManager.getInstance().getDensity();
    }

    protected String getUserName() {
        return _username.trim();
    }

    protected String getPassWord() {
        return _userpwd;
    }

    protected boolean getAutoLogin() {
        return _autoLogin;
    }

    protected void setAutoLogin(boolean auto) {
        _autoLogin = auto;
    }

    protected boolean getLockPassword() {
        return _lockPassword;
    }

    protected void setLockPassword(boolean lock) {
        _lockPassword = lock;
    }

    /**
     * The root directory is the folder under external storage that holds the launch images.
     */
    protected String getRootDir() {
        return FrameworkManager.getInstance().getAppdir();
    }

    protected void setRootDir(String rootdir) {
        FrameworkManager.getInstance().setAppdir(rootdir);
    }

    protected void setServerUpdateImageResource(int id) {
        FrameworkManager.getInstance().setServerUpdateImageResource(id);
    }

    protected void setServerUpdateTitle(String title) {
        FrameworkManager.getInstance().setServerUpdateTitle(title);
    }

    protected void setServerUpdateContent(String content) {
        FrameworkManager.getInstance().setServerUpdateContent(content);
    }

    protected void setServerUpdateTelText(String caption) {
        FrameworkManager.getInstance().setServerUpdateTelText(caption);
    }

    protected void setServerUpdateTel(String tel) {
        FrameworkManager.getInstance().setServerUpdateTel(tel);
    }

    /**
     * Chooses how getLoginLaunchTable picks among the stored launch images.
     */
    public enum LaunchImageMode
    {
        Random,     //随机
        Sequential; //顺序
    }

    /**
     * Finds a scale factor that keeps the decoded pixel count at or below maxNumOfPixels; -1
     * disables either limit. Example: a 4000x3000 image with limits 1080 and 2073600 gives
     * lowerBound ceil(sqrt(12000000/2073600)) = ceil(2.41) = 3 and upperBound min(3, 2) = 2, so 3
     * is returned.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w*h/maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w/minSideLength), Math.floor(h/minSideLength));
        // When the side limit would allow less shrinking than the pixel limit needs, the pixel
        // limit wins.
        if(upperBound < lowerBound) {
            return lowerBound;
        }
        // With both limits off, no scaling; with only the pixel limit, its bound; otherwise the
        // side bound.
        if((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        }
        else if(minSideLength == -1) {
            return lowerBound;
        }
        else {
            return upperBound;
        }
    }

    /**
     * Rounds the factor up to a power of two up to 8, and above 8 to the next multiple of 8.
     * Example: 3 becomes 4, 8 stays 8 and 10 becomes (10+7)/8*8 = 16.
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if(initialSize <= 8) {
            roundedSize = 1;
            while(roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        }
        else {
            roundedSize = (initialSize+7)/8*8;
        }
        return roundedSize;
    }

    /**
     * Reads only the image bounds first to pick a sample size from the window size; with a
     * non-positive width or height it decodes at full size. Returns null for a missing file or a
     * failed decode.
     */
    private Bitmap getBitmapFromFile(File file, int winwidth, int winheight) {
        if((file == null) || (!file.exists())) {
            return null;
        }
        BitmapFactory.Options resizeOpts = null;
        if((winwidth > 0) && (winheight > 0)) {
            resizeOpts = new BitmapFactory.Options();
            resizeOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), resizeOpts);
            // The short side of the window is the minimum side length and the window area is the
            // pixel budget, so a 1080x1920 window allows 2073600 pixels.
            resizeOpts.inSampleSize = computeSampleSize(resizeOpts, Math.min(winwidth, winheight), winwidth*winheight);
            resizeOpts.inJustDecodeBounds=false;
            resizeOpts.inInputShareable=true;
            resizeOpts.inPurgeable=true;
        }
        Bitmap bitmap = null;
        try {
            // OutOfMemoryError is caught here, so a large image only leaves the background
            // unchanged.
            bitmap = BitmapFactory.decodeFile(file.getPath(), resizeOpts);
        }
        catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Deletes depth-first, because a directory can be deleted only when it is empty; a plain file
     * is simply deleted, and errors are ignored.
     */
    protected void deleteDir(File dir) {
        try {
            if(dir == null) {
                return;
            }
            if(dir.isDirectory()) {
                File[] files = dir.listFiles();
                if((files != null) && (files.length > 0)) {
                    for(int i = 0; i < files.length; i++) {
                        deleteDir(files[i]);
                    }
                }
            }
            dir.delete();
        }
        catch(Exception e) {

        }
        finally {

        }
    }

    /**
     * Picks one stored launch image for the current resource name and caches it; returns null when
     * no name is set, no rows exist or a query fails.
     */
    private LoginLaunchTable getLoginLaunchTable() {
        try {
            if(_launchtable != null) {
                return _launchtable;
            }
            if(TextUtils.isEmpty(_appResourceName)) {
                return null;
            }
            QueryBuilder<LoginLaunchTable, String> builder = LDBHelper.getQueryBuilder(this, LoginLaunchTable.class);
            if(builder == null) {
                return null;
            }
            builder.where().eq("resname", _appResourceName);
            List<LoginLaunchTable> tables = LDBHelper.query(this, LoginLaunchTable.class, builder.prepare());
            if((tables == null) || (tables.size() <= 0)) {
                return null;
            }
            int launchindex = 0;
            if(LaunchImageMode.Random == _launchmode) {
                int min=0;
                int max=tables.size() - 1;
                // Math.random() is below 1, so for 3 rows the result is 0, 1 or 2; the check below
                // is only a guard.
                launchindex = (int) (Math.random() * (max-min+1) + min);
                if(launchindex >= tables.size()) {
                    launchindex = 0;
                }
            }
            else {
                // 未找到当前项时从第二张开始
                int index = 1;
                // Moves to the row after the one marked current. With 3 rows and row 2 marked,
                // index becomes 3, which wraps to 0. With no mark, index 1 is used, or 0 when
                // there is a single row.
                for(int i=0; i<tables.size(); i++) {
                    if(1 == tables.get(i).getCurrentindex()) {
                        index = i + 1;
                        break;
                    }
                }
                if(index >= tables.size()) {
                    index = 0;
                }
                launchindex = index;
                // Exactly one row keeps currentindex 1 and all rows are written back, so the next
                // start goes on from here.
                for(int i = 0; i < tables.size(); i++) {
                    tables.get(i).setCurrentindex((i == index)?1:0);
                }
                for(int i=0; i<tables.size(); i++) {
                    LDBHelper.update(this, LoginLaunchTable.class, tables.get(i));
                }
            }
            return tables.get(launchindex);
        }
        catch(Exception e) {

        }
        finally {

        }
        return null;
    }

    /**
     * Called after a download finishes: it stores the file path on the launch row, then uses the
     * file as the background unless the manual form has turned backgrounds off.
     */
    private void reloadLaunch(String id, String fileName) {
        try {
            if(TextUtils.isEmpty(id)) {
                return;
            }
            if(TextUtils.isEmpty(fileName)) {
                return;
            }
            // id comes from the download view's tag, which is the row id set in
            // downloadLaunchImage.
            LoginLaunchTable launch = LDBHelper.queryForId(this, LoginLaunchTable.class, id);
            if(launch != null) {
                launch.setImagepath(fileName);
                LDBHelper.update(this, LoginLaunchTable.class, launch);
            }
            if(_isChangeBackground&&_mainview != null) {
                File file = new File(fileName);
                if(!file.exists() || !file.isFile()) {
                    return;
                }
                Bitmap bitmap = getBitmapFromFile(file, FrameworkManager.getInstance().getWinwidth(), FrameworkManager.getInstance().getWinheight());
                if(bitmap != null) {
                    BitmapDrawable db = new BitmapDrawable(getResources(), bitmap);
                    _mainview.setBackground(db);
                }
            }
        }
        catch(Exception e) {

        }
        finally {

        }
    }

    protected LinearLayout getBodyview() {
        return _bodyview;
    }

    protected void setBackground(Drawable drawable) {
        if(_mainview != null) {
            _mainview.setBackground(drawable);
        }
    }

    protected void setBackgroundColor(int color) {
        if(_mainview != null) {
            _mainview.setBackground(new ColorDrawable(color));
            _mainview.invalidate();
        }
    }

    public void setTipsVisibility(int visibility) {
        if(_tipsview != null) {
            _tipsview.setVisibility(visibility);
        }
    }

    public void setTipsTextColor(int color) {
        if(_tipsview != null) {
            _tipsview.setTextColor(color);
        }
    }

    public void setTipsTextSize(float textSize) {
        if(_tipsview != null) {
            _tipsview.setTextSize(textSize);
        }
    }

    /**
     * Null or empty text clears the tip line.
     */
    public void setTips(String tips) {
        if(_tipsview != null) {
            _tipsview.setText((TextUtils.isEmpty(tips))?"":tips);
        }
    }

    /**
     * Empty text is ignored; with a positive delay, a code -1 message clears the tip line after
     * that many milliseconds.
     */
    public void setTips(String tips, long delayedtime) {
        if((_tipsview != null) && (!TextUtils.isEmpty(tips))) {
            _tipsview.setText(tips);
            if(0 < delayedtime && _handler != null) {
                _handler.sendEmptyMessageDelayed(-1, delayedtime);
            }
        }
    }

    public void setCopyRightVisibility(int visibility) {
        if(_copyrightview != null) {
            _copyrightview.setVisibility(visibility);
        }
    }

    public void setCopyRightTextColor(int color) {
        if(_copyrightview != null) {
            _copyrightview.setTextColor(color);
        }
    }

    public void setCopyRightTextSize(float textSize) {
        if(_copyrightview != null) {
            _copyrightview.setTextSize(textSize);
        }
    }

    public void setCopyRight(String copyRight) {
        if(_copyrightview!=null){
            _copyrightview.setText(copyRight);
        }
    }

    /**
     * These helpers forward to the shared LPermissionHelper instance, whose permission list and
     * listeners the subclass configures.
     */
    protected void addPermissionListener(LPermissionHelper.IPermissionListener value) {
        LPermissionHelper.getInstance().addListener(value);
    }

    protected void removePermissionListener(LPermissionHelper.IPermissionListener value) {
        LPermissionHelper.getInstance().removeListener(value);
    }

    protected void addPermission(String value) {
        LPermissionHelper.getInstance().addPermission(value);
    }

    protected void removePermission(String value) {
        LPermissionHelper.getInstance().removePermission(value);
    }

    protected void removeAllPermission() {
        LPermissionHelper.getInstance().removeAllPermission();
    }

    protected void requestPermission() {
        LPermissionHelper.getInstance().requestPermission(this);
    }

    protected void setLaunchImageMode(LaunchImageMode mode) {
        _launchmode = mode;
    }

    /**
     * Sets the resource name used for launch images, logs and the check in _handler, and starts
     * the 2000 ms splash timer; an empty name changes nothing.
     */
    protected void setResourceName(String resname) {
        if(!TextUtils.isEmpty(resname)) {
            _appResourceName = resname;
            Global.getInstance().setAppResName(resname);
            LogHelper.getInstance().init(getApplicationContext());
            LogHelper.getInstance().setResName(resname);
            //记录开始启动的时间
            _startTime = System.currentTimeMillis();
            //加载启动图片
            loadLaunchImage();
        }
    }

    /**
     * A non-empty name turns on the app update check in updateApk.
     */
    protected void setUpdateResourceName(String resname){
        if (!TextUtils.isEmpty(resname)){
            Global.getInstance().setAppVersionResName(resname);
        }
    }

    /**
     * Needs _launchtable to be set, which loadLaunchImage does before calling it.
     */
    private void downloadLaunchImage() {
        if(_isChangeBackground) {
            if (TextUtils.isEmpty(_launchtable.getImageurl())) {
                return;
            }

            if (_downloadview != null) {
                _downloadview.setUrl(_launchtable.getImageurl());
                // The row id rides on the view's tag so onLDownloadFileProgressViewDownloadFinish
                // can update the row.
                _downloadview.setTag(_launchtable.getId());
                _downloadview.setFileName(_launchtable.getImagename());
                _downloadview.setVisibility(View.VISIBLE);
                _downloadview.delete();
                _downloadview.start();
            }
        }
    }

    /**
     * Uses the chosen launch image when its file is on disk and decodes; otherwise it starts a
     * download, which sets the background when it finishes.
     */
    private void loadLaunchImage()
    {
        try {
            if(_isChangeBackground) {
                _launchtable = getLoginLaunchTable();
                if (_launchtable != null && _mainview != null) {
                    if (!TextUtils.isEmpty(_launchtable.getImagepath())) {
                        File file = new File(_launchtable.getImagepath());
                        if (file.exists() && file.isFile()) {
                            Bitmap bitmap = getBitmapFromFile(file, FrameworkManager.getInstance().getWinwidth(), FrameworkManager.getInstance().getWinheight());
                            if (bitmap != null) {
                                // The background is set only on API 4 and above, but the method
                                // returns either way once the bitmap decoded.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.DONUT) {
                                    BitmapDrawable db = new BitmapDrawable(getResources(), bitmap);
                                    _mainview.setBackgroundDrawable(db);
                                }
                                return;
                            }
                        }
                    }
                    downloadLaunchImage();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With a version resource name set, the update check runs first and login continues in its
     * callback whatever the result; without one, login continues at once.
     */
    private void updateApk(){
        try {
            if(!TextUtils.isEmpty(Global.getInstance().getAppVersionResName())) {
                LAppUpdate update = new LAppUpdate(this);
                if(!TextUtils.isEmpty(_fileProvider)) {
                    update.setFileProvider(_fileProvider);
                }
                update.setListener(new IAppUpdateListener() {

                    @Override
                    public void onAppUpdateFinish(int result, String path) {
                        dologin();
                    }
                });
                update.check(Global.getInstance().getAppVersionResName());
            } else {
                dologin();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Makes the local launch rows and files match the server list on a worker thread: rows and
     * files the server no longer names are deleted, and new names get rows with empty paths.
     */
    protected void updateLaunch() {
        if(_isChangeBackground) {
            if (TextUtils.isEmpty(_appResourceName)) {
                return;
            }
            FrameworkManager.getInstance().doTask(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A null or empty answer leaves all local rows and files unchanged.
                        EntityBean[] beans = (EntityBean[]) Global.getInstance().call("studiov2_app_searchStartImages", EntityBean[].class, _appResourceName);
                        if ((beans != null) && (beans.length > 0)) {
                            QueryBuilder<LoginLaunchTable, String> builder = LDBHelper.getQueryBuilder(CustomLLoginActivity.this, LoginLaunchTable.class);
                            if (builder != null) {
                                builder.where().eq("resname", _appResourceName);
                                List<LoginLaunchTable> tables = LDBHelper.query(CustomLLoginActivity.this, LoginLaunchTable.class, builder.prepare());
                                if ((tables != null) && (tables.size() > 0)) {
                                    // A local row is kept only when its image name matches a
                                    // non-empty name in the server list.
                                    for (int i = 0; i < tables.size(); i++) {
                                        boolean hasfound = false;
                                        for (EntityBean bean : beans) {
                                            if ((bean != null) && (!TextUtils.isEmpty(bean.getString("name")))) {
                                                if (tables.get(i).getImagename().equals(bean.getString("name"))) {
                                                    hasfound = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!hasfound) {
                                            if (!TextUtils.isEmpty(tables.get(i).getImagepath())) {
                                                deleteDir(new File(tables.get(i).getImagepath()));
                                            }
                                            LDBHelper.delete(CustomLLoginActivity.this, LoginLaunchTable.class, tables.get(i));
                                        }
                                    }
                                }
                                // The server list order is stored in each new row; existing rows
                                // keep their old values.
                                for (int i = 0; i < beans.length; i++) {
                                    if ((beans[i] != null) && (!TextUtils.isEmpty(beans[i].getString("name")))) {
                                        builder.reset();
                                        builder.where().eq("resname", _appResourceName).and().eq("imagename", beans[i].getString("name"));
                                        LoginLaunchTable table = LDBHelper.queryForFirst(CustomLLoginActivity.this, LoginLaunchTable.class, builder.prepare());
                                        if (table == null) {
                                            table = new LoginLaunchTable();
                                            table.setId(UUID.randomUUID().toString().replaceAll("-", ""));
                                            table.setResname(_appResourceName);
                                            table.setImagename(beans[i].getString("name"));
                                            table.setImagewidth(beans[i].getInt("width"));
                                            table.setImageheight(beans[i].getInt("height"));
                                            // The server returns a path, which is joined to the
                                            // current server URL to give the download address.
                                            table.setImageurl(Global.getInstance().getServerUrl() + beans[i].getString("url"));
                                            table.setOrder(i);
                                            table.setCreattime(new Date());
                                            LDBHelper.create(CustomLLoginActivity.this, LoginLaunchTable.class, table);
                                        }
                                    }
                                }
                            }
                            // Also removes stray files in the launch folder whose names match no
                            // server entry.
                            File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getRootDir() + File.separator + "system" + File.separator + "launch");
                            if (dir.exists() && dir.isDirectory()) {
                                File[] files = dir.listFiles();
                                if ((files != null) && files.length > 0) {
                                    for (File file : files) {
                                        boolean hasfound = false;
                                        for (EntityBean bean : beans) {
                                            if (file.getName().equals(bean.getString("name"))) {
                                                hasfound = true;
                                                break;
                                            }
                                        }
                                        if (!hasfound) {
                                            deleteDir(file);
                                        }
                                    }
                                }
                            }

                            // When no image is shown yet, code 2 asks the main thread to choose
                            // again, now from the refreshed rows.
                            if (((_launchtable == null) || (TextUtils.isEmpty(_launchtable.getImagepath()))) && (_handler != null)) {
                                _handler.sendEmptyMessage(2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Empty names and duplicates are ignored.
     */
    protected void addModuleDefinition(String name) {
        try {
            if(TextUtils.isEmpty(name)) {
                return;
            }
            if(_modules.contains(name)) {
                return;
            }
            _modules.add(name);
        }
        catch(Exception e) {

        }
        finally {

        }
    }

    protected void setLoginSystemName(String value) {
        _sysname = value;
    }

    protected void setLoginSystemArea(String value){
        _sysarea=value;
    }

    /**
     * The six-asterisk mask stands for the saved password: the newest row for that username is
     * decrypted. Returns null when no saved password exists; any other text is returned as typed.
     */
    private String getPassword(String username, String pwd) {
        try {
            if("******".equals(pwd)) {
                QueryBuilder<LoginUserInfo, String> builder = LDBHelper.getQueryBuilder(this, LoginUserInfo.class);
                if(builder != null) {
                    builder.where().eq("userName", username);
                    builder.orderBy("creattime", false);
                    LoginUserInfo user = LDBHelper.queryForFirst(this, LoginUserInfo.class, builder.prepare());
                    if((user != null) && (!TextUtils.isEmpty(user.getPassWord()))) {
                        return FrameworkManager.getInstance().DESDeEncrypt(user.getPassWord());
                    }
                }
            }
            else {
                return pwd;
            }
        }
        catch(Exception e) {

        }
        finally {

        }
        return null;
    }

    /**
     * True when the form is needed: username or password missing, or neither auto nor fingerprint
     * login enabled.
     */
    protected boolean isInitLoginUI() {

        return (TextUtils.isEmpty(_username) || TextUtils.isEmpty(_userpwd) || (!_autoLogin && !_fingerprinLogin));
    }

    /**
     * Shows the form unless auto login or a token login can go on, in which case the network check
     * starts.
     */
    protected void login() {
        if( isInitLoginUI()&&index == 0) {
            _isChangeBackground=false;
            if(_bodyview != null) {
                _bodyview.removeAllViews();
                setTips("请输入登录信息");
                // A saved password is shown only as the mask, and getPassword turns it back into
                // the real value.
                onLoginUI(_bodyview, 0, _username, (TextUtils.isEmpty(_userpwd))?null:"******", _lockPassword, _autoLogin);
            }
        }
        else {
            initClient();
        }
    }

    /**
     * The fingerprint prompt is used only for normal logins; a token login skips it.
     */
    private void dologin() {
        if(_fingerprinLogin&&index==0) {
            setTips("指纹验证");
            LFingerprintHelper.getInstance().setListener(this);
            LFingerprintHelper.getInstance().requestFingerprint(this);
        }
        else {
            doLoginTask();
        }
    }

    /**
     * Entry point for the subclass's form. During a token login the empty checks are skipped. On
     * success of the checks it stores the inputs and starts the network check.
     */
    public void login(String username, String pwd, boolean lockpassword, boolean autologin, boolean fingerprinLogin) {
        try {
            // Empty input redraws the form with what was typed and stops.
            if(TextUtils.isEmpty(username)&&index==0) {
                setTips("请输入用户名");
                onLoginUI(_bodyview, 0, username, pwd, lockpassword, autologin);
                return;
            }
            if(TextUtils.isEmpty(pwd)&&index==0) {
                setTips("请输入密码");
                onLoginUI(_bodyview, 0, username, pwd, lockpassword, autologin);
                return;
            }
            _username = username.trim();
            _pwdstring=pwd;
            // Resolves the mask to the stored password, or keeps the typed one.
            _userpwd = getPassword(username, pwd);
            _lockPassword = lockpassword;
            _autoLogin = autologin;
            // This call can only clear the fingerprint flag.
            if(!fingerprinLogin) {
                _fingerprinLogin = false;
            }
            initClient();
        }
        catch(Exception e) {

        }
        finally {

        }
    }

    /**
     * Subclass hook run at the end of init1.
     */
    abstract public void addpermission();
    /**
     * Checks read and write external storage; if either is missing, both are requested with code 1
     * and login waits for onRequestPermissionsResult.
     */
    private void addPermission1() {
        try {

            String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean needPermission = false;
            for (String pem : permission) {
                int ret = ContextCompat.checkSelfPermission(this, pem);
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    needPermission = true;
                    break;
                }
            }
            if (needPermission) {
                ActivityCompat.requestPermissions(this, permission, 1);
            }
            else {
                LPermissionHelper.getInstance().finish();
                doLoginTask1();
            }
        }
        catch (Exception e){
            Log.w("动态申请权限时，发生异常。",e);
        }
    }

    /**
     * Clears the old session id, then logs in on a worker thread; the result always reaches
     * _handler as code 1, with a null bean after an exception.
     */
    protected void doLoginTask1() {
        Global.getInstance().getClient().setsid(null);
        setTips("正在登录....");
        //使用线程登录
        FrameworkManager.getInstance().doTask(new Runnable() {

            @Override
            public void run() {
                EntityBean bean = null;
                try {
                     // index 1 logs in with the intent's token and sec; otherwise it uses the
                     // username and resolved password.
                     bean = (index==1) ?
                            (EntityBean) Global.getInstance().call("ynyx_appautologinbytoken",
                                    EntityBean.class, autologintoken, sec,_sysname,null,null, _sysarea) :
                            (EntityBean) Global.getInstance().call("ynyxapp_areaSystemlogin2",
                                    EntityBean.class, _username, _userpwd,_sysname,null, null, _sysarea);
                    // Only result 1 counts as success; the follow-up calls then fill Global with
                    // the hashed password, user info, root organisation, roles and module
                    // definitions before the handler is told.
                    if((bean != null) && (1 == bean.getInt("result"))) {
                        //回填最新的密码
                        Global.getInstance().setPwd(FrameworkManager.getInstance().MD5Encrypt(_userpwd));
                        //保存登录信息
                        saveLoginInfo();

                        // The user info is needed below, because the role query uses its position
                        // id.
                        UserInfo info = (UserInfo)Global.getInstance().call("app_getUserInfo", UserInfo.class);
                        Global.getInstance().setUserflag(info.getUserflag());
                        LogHelper.getInstance().setUserName(info.getUserflag());
                        Global.getInstance().setUserInfo(info);

                        EntityBean org = (EntityBean)Global.getInstance().call("lbcp_getCurrentRootOrg", EntityBean.class);
                        if(org != null) {
                            Global.getInstance().setUserCurRootOrgInfo(org);
                        }
                        //根据岗位ID从中间表查询所具备的角色
                        SearchParameters params = new SearchParameters();
                        params.setName("leaprole");

                        // Selects roles mapped to the user's position; the id is quoted by
                        // doubling single quotes.
                        params.setExtendQuery(""+" " +
                                " name is not null and id in(select roleid from " +
                                "leappositionrolemap where positionid='"
                                +quoteSqlLiteral(String.valueOf(Global.getInstance().getUserInfo().getPositionid()))+"')");
                        ResultSet result = (ResultSet)Global.getInstance().call("studio_SearchRoles", ResultSet.class, params);
                        // Role names are joined with a trailing comma, for example "a,b,".
                        StringBuilder sb = new StringBuilder();
                        EntityBean[] roles = result.toEntityBean().getResult();
                        for (EntityBean role : roles) {
                            sb.append(role.getString("name")).
                                    append(",");
                        }
                        Global.getInstance().setUserRole(""+sb);

                        // Each module added through addModuleDefinition gets its definitions
                        // loaded; an empty answer is skipped.
                        if(_modules.size() > 0) {
                            for(int i = 0; i < _modules.size(); i++) {
                                EntityBean[] objs = (EntityBean[])FrameworkManager.getInstance().getClient().call("studiov2_app_searchDefine", EntityBean[].class, _modules.get(i), null, true);
                                if((objs != null) && (objs.length > 0)) {
                                    FrameworkManager.getInstance().initModuleDefinition(getApplicationContext(), objs);
                                }
                            }
                        }
                    }
                }
                catch(Exception e) {
                    // Any failure in the follow-up calls also reports the login as failed.
                    bean = null;
                    Log.e(TAG, e.getLocalizedMessage());
                }
                finally {
                    if(_handler != null) {
                        Message msg = _handler.obtainMessage();
                        if(msg != null) {
                            msg.what = 1;
                            msg.obj = bean;

                            // Keeps the splash visible for at least 2000 ms: a login finishing 500
                            // ms after setResourceName sleeps 1500 ms on this worker thread, and
                            // with _startTime 0 there is no wait.
                            if(0 < _startTime) {
                                if(2000 > (System.currentTimeMillis()-_startTime)) {
                                    try {
                                        Thread.sleep(2000-(System.currentTimeMillis()-_startTime));
                                    }
                                    catch(InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            _handler.sendMessage(msg);
                        }
                    }
                }
            }
        });

    }
    /**
     * Every login path passes through the storage permission check before doLoginTask1.
     */
    protected void doLoginTask() {
        addPermission1();
    }

    /**
     * Doubles each single quote, so O'Brien becomes O''Brien.
     */
    private static String quoteSqlLiteral(String value) {
        return value.replace("'", "''");
    }

    /**
     * Subclass draws the form into the given body view; errorcode is 0 or the server's result code
     * after a failed login.
     */
    abstract public void onLoginUI(LinearLayout mainview, int errorcode, String username, String pwdstring, boolean lockpassword, boolean autologin);

    /**
     * Called on the main thread after a successful login.
     */
    abstract public void onLoginFinish();

    /**
     * Subclass hook with the same credential arguments as onLoginUI.
     */
    abstract public void onLoginByVpn(String username, String pwdstring, boolean lockpassword, boolean autologin);

    /**
     * Sets the provider authority for the APK update and also stores it in FrameworkManager.
     */
    protected void setFileProvider(String value) {
        _fileProvider = value;
        FrameworkManager.getInstance().setFileProvider(value);
    }

    //检测wifi
    private void detectionWifi(){
        // Probes the server only when Wi-Fi is connected or connecting; with no active network
        // nothing happens and no result is posted.
        manager= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo()!=null){
            if (manager.getActiveNetworkInfo().isAvailable()){
                //wifi 的当前状态
                NetworkInfo.State wifi=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (wifi == NetworkInfo.State.CONNECTED||wifi==NetworkInfo.State.CONNECTING){
                    Log.e(TAG, "detectionWifi: wifi连接" );
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url=new URL(Global.getInstance().getServerUrl());
                                HttpURLConnection connection= (HttpURLConnection)
                                        url.openConnection();
                                // The connect timeout is 3000 ms.
                                connection.setConnectTimeout(3000);
                                int code = connection.getResponseCode();
                                if (code == HttpURLConnection.HTTP_OK){
                                    Log.e(TAG, "run: 连接内网");
                                    netState=1;
                                }
                                else {
                                    Log.e(TAG, "run: 失败");
                                    netState=2;
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                Log.e(TAG, "run: 失败");
                                netState=2;
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e(TAG, "run: 失败");
                                netState=2;
                            }finally {
                                // The result is always posted as code 101, even after an error, so
                                // the listener always gets an answer once the probe starts.
                                Message message=new Message();
                                message.what=101;
                                message.obj=netState;
                                handler.sendMessage(message);
                            }
                        }
                    }).start();
                }
            }else{
                //未连接网络
                Log.e(TAG, "detectionWifi: 网络未连接" );
            }
        }
    }

    /**
     * Must be set before a probe finishes, because the 101 handler calls the listener directly.
     */
    public void setListener(GetWifiListener lis){
        this.getWifiListener=lis;
    }

}
