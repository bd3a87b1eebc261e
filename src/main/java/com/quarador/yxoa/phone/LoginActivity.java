/*
 * Login screen built on CustomLLoginActivity. addpermission sets up the login framework and
 * registers this activity as the permission listener. onPermissionFinish then runs detectionWifi,
 * which checks Wi-Fi and may probe the server on a background thread before handing back to the
 * main thread to call doLogin. The LoginView form either logs in at once or stores the credentials
 * behind a VPN tip. onLoginFinish starts MainActivity with the credentials and the launch extras,
 * then closes this screen. Shared flags such as isUseVpn and isCloseBtnExit link these steps.
 */
package com.quarador.yxoa.phone;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quarador.android.Global;
import com.quarador.android.LPermissionHelper;
import com.quarador.yxoa.phone.login.CustomLLoginActivity;
import com.quarador.yxoa.phone.login.LoginView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoginActivity extends CustomLLoginActivity implements LPermissionHelper.IPermissionListener, GetWifiListener {
    /**
     * Read by the form's callback: true lets login go ahead even when isUseVpn is set.
     */
    protected boolean isVPNResultOK = false;
    private Bundle _extrasBundle = null;
    private String _username = null;
    private String _pwdstring = null;
    /**
     * Starts false and is only ever set to false here. The handler sets it when the server probe
     * answers, and getResult sets it on a true result.
     */
    private boolean isUseVpn = false;
    /**
     * Stays true until onLoginFinish hands over to MainActivity. While true, onStop finishes the
     * activity, so leaving the login screen any other way does not keep it on the back stack.
     */
    private boolean isCloseBtnExit = true;

    private boolean _autoLogin = false;
    private boolean _lockPassword = false;
    private boolean isClickOkBtn = false;


    @Override
    protected void onStop() {
        super.onStop();
        if (isCloseBtnExit) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The launch extras are copied here so onLoginFinish can pass them on to MainActivity. The
     * permission listener is added before LPermissionHelper's finish is called; onPermissionFinish
     * removes it again and starts the network check.
     */
    @Override
    public void addpermission() {

       if (getIntent().getExtras() != null) {
            _extrasBundle = getIntent().getExtras();
       }


        setLaunchImageMode(LaunchImageMode.Sequential);
        setResourceName("YuxiOASysPhone");
        setUpdateResourceName("YuxiOASysPhoneVersion");
        setLoginSystemName("LeaPaaS");
        setLoginSystemArea("5304");
        setFileProvider("com.quarador.android.yxoaphone.file.provider");
        addModuleDefinition("YuxiOASysAppPhoneDefinition");
        addPermissionListener(this);
        LPermissionHelper.getInstance().finish();
        setListener(this);
    }

    /**
     * Asks for both storage permissions together, with request code 1, if either is missing. If
     * both are already granted it calls LPermissionHelper's finish directly. Any exception is only
     * logged.
     */
    private void addPermission1() {
        try {
            boolean isRequestPermission = false;
            String[] permissionList = new String[2];
            permissionList[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissionList[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            for (int i = 0; i < permissionList.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    isRequestPermission = true;
                    break;
                }
            }

            if (isRequestPermission) {
                ActivityCompat.requestPermissions(this, permissionList, 1);
            } else {
                LPermissionHelper.getInstance().finish();
            }
        } catch (Exception e) {
            Log.w("动态申请权限时，发生异常。", e);
        }
    }


    public static void requestPermission(Activity activity) {


    }


    /**
     * Schedules the app's launch intent one second ahead with a one-shot PendingIntent, then ends
     * the process with System.exit(0). The AlarmManager alarm is held by the system, so the app
     * starts again after the process is gone.
     */
    public void reStartApp(){
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        System.exit(0);
    }

    @Override
    public void onLoginUI(LinearLayout bodyview, int loginstatus, String username, String password, boolean lockpassword, boolean autologin) {
        try {
            setBackgroundColor(Color.WHITE);
            setTipsTextColor(Color.BLACK);
            setCopyRightTextColor(Color.BLACK);
            if (bodyview != null) {
                LoginView loginview = new LoginView(this);
                // The callback marks that the OK button was pressed. If the password field still
                // shows the "******" placeholder, the stored password from getPassWord is used
                // instead of the placeholder text.
                loginview.setListener((loginName, loginPwd, lockFlag, autoFlag) -> {
                    isClickOkBtn = true;

                    if ("******".equals(loginPwd)){
                        loginPwd = getPassWord();
                    }

                    // Logs in directly when the VPN result is OK or no VPN is in use. Otherwise it
                    // only saves the credentials and flags in fields and shows the
                    // VPN-initialising tip.
                    if (isVPNResultOK || isUseVpn == false) {
                        login(loginName, "******".equals(loginPwd) ? getPassWord() : loginPwd, lockFlag, autoFlag, false);
                    } else {
                        try {
                            _username = loginName;
                            _pwdstring = "******".equals(loginPwd) ? getPassWord() : loginPwd;
                            _lockPassword = lockFlag;
                            _autoLogin = autoFlag;
                            setTips("正在初始化VPN");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                bodyview.addView(loginview, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
                // Runs after the form is attached, to fill it with the login status, the saved
                // username and password, and the lock and auto-login flags.
                loginview.setData(loginstatus, username, password, lockpassword, autologin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The credentials and isUseVpn go in first, and then the launch extras. putExtras overwrites
     * matching keys, so a launch extra named leapUsername or leapPassword replaces the value set
     * here.
     */
    @Override
    public void onLoginFinish() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("loginModule", isUseVpn);
            intent.putExtra("leapUsername", getUserName());
            intent.putExtra("leapPassword", getPassWord());
            if (_extrasBundle != null) {
                intent.putExtras(_extrasBundle);
            }
            startActivity(intent);
            // Cleared before finish so that onStop, which runs as MainActivity takes over, does
            // not call finish a second time.
            isCloseBtnExit = false;
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginByVpn(String username, String pwdstring, boolean lockPassword, boolean autoLogin) {
        try {
            _username = username;
            _pwdstring = "******".equals(pwdstring) ? getPassWord() : pwdstring;
            _lockPassword = lockPassword;
            _autoLogin = autoLogin;
            setTips("正在初始化VPN");
        } catch (Exception e) {
            Log.e("TAG", "ex::" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Used after every network check. When VPN is in use and index is 0, it logs in with the saved
     * values only if isInitLoginUI is true; otherwise it copies the stored credentials into fields
     * and shows the VPN tip. All other cases call login() directly.
     */
    private void doLogin(){
        try {
                if (isUseVpn && index == 0) {
                    if (isInitLoginUI()) {
                        login();
                    } else {
                        _username = getUserName();
                        _pwdstring = getPassWord();
                        _lockPassword = getLockPassword();
                        _autoLogin = getAutoLogin();
                        setTips("正在初始化VPN");
                    }
                } else {
                    login();
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionFinish() {
        // The listener is removed first so later permission events do not start a second network
        // check.
        removePermissionListener(this);
        detectionWifi();
    }

    ConnectivityManager manager;
    // what == 1 means the intranet server answered, so no VPN is needed
    Handler handler = new Handler((msg) -> {
        // Any other what value, such as 2 for a failed probe, leaves isUseVpn as it is. Either way
        // the tip shows the current flag and doLogin runs once per probe. The handler is created
        // with the activity, so this callback runs on the main thread.
        if (msg.what == 1) {
            isUseVpn = false;
        }
        setTips("内网连接状态：" + isUseVpn + "");
        doLogin();
        return true;
    });

    /**
     * 0 before any probe; the worker thread sets it to 2 at the start and on failure, and to 1
     * only on HTTP 200. It is read in the same thread's finally block.
     */
    int netState = 0;
    String TAG = "======";
    private void detectionWifi() {
        manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, or an unavailable one, login proceeds at once with the current
        // isUseVpn.
        if (manager.getActiveNetworkInfo() != null) {
            if (manager.getActiveNetworkInfo().isAvailable()) {
                // The probe is only tried when Wi-Fi is connected or connecting. Mobile data or
                // any other active network goes straight to doLogin.
                NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State state = netInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    Log.e(TAG, "detectionWifi: wifi连接");
                    new Thread(() -> {
                        try {
                            netState = 2;
                            // "restservices" is added straight onto the server URL with no
                            // separator. The connect timeout is 2000 ms.
                            HttpURLConnection urlConnection = (HttpURLConnection) new URL(Global.getInstance().getServerUrl() + "restservices").openConnection();
                            urlConnection.setConnectTimeout(2000);
                            // Only a 200 answer means the server can be reached directly; any
                            // other code, such as a redirect or 404, counts as failure.
                            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                Log.e(TAG, "run: 连接内网");
                                netState = 1;
                            } else {
                                Log.e(TAG, "run: 失败");
                                netState = 2;
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            Log.e(TAG, "run: 失败");
                            netState = 2;
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(TAG, "run: 失败");
                            netState = 2;
                        } finally {
                            // The finally block sends exactly one message per probe, even when an
                            // exception other than the two caught ones is thrown, so doLogin is
                            // always reached.
                            Message msg = new Message();
                            msg.what = netState;
                            handler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    doLogin();
                }
            } else {
                Log.e(TAG, "detectionWifi: 网络未连接");
                doLogin();
            }
        } else {
            doLogin();
        }
    }

    @Override
    public void getResult(boolean isUsing) {
        if (isUsing) {
            isUseVpn = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Set to false while the privacy dialog waits on a first run, and back to true once the user
     * agrees.
     */
    private boolean hasClickAgree = true;
    private MyPrivacyDialog _agrementDialog;
    /**
     * The "First" flag in the "FirstRun" preferences defaults to true, so the dialog shows until
     * the user agrees. On any later run it goes straight to registering the listener, checking
     * permissions and calling LPermissionHelper's finish.
     */
    private void firstRun(LoginActivity that) {
        SharedPreferences share = getSharedPreferences("FirstRun", MODE_PRIVATE);
        if (share.getBoolean("First", true)) {
            hasClickAgree = false;
            _agrementDialog = new MyPrivacyDialog(this);
            _agrementDialog.show();
            _agrementDialog.setOnBtnClickListener(new MyPrivacyDialog.OnBtnClickListener() {

                @Override
                public void onClick(int id) {
                    // id 2 hides the dialog and opens the privacy page in a browser chooser; 3
                    // records agreement and starts the permission flow; 4 closes the dialog and
                    // the activity. Other ids do nothing.
                    switch (id) {
                        case 2:
                            // hide, not dismiss, keeps the dialog object so it can be shown again
                            // after the privacy page.
                            _agrementDialog.hide();
                            loadUrl(getResources().getString(R.string.url_private), getResources().getString(R.string.user_private));
                            break;
                        case 3:
                            hasClickAgree = true;
                            _agrementDialog.dismiss();
                            // SharedPreferences.Editor.apply exists from API level 9 on; on older
                            // devices the flag is not saved, so the dialog would show again.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
                                share.edit().putBoolean("First", false).apply();
                            }

                            addPermissionListener(that);
                            addPermission1();
                            setListener(that);
                            break;
                        case 4:
                            _agrementDialog.dismiss();
                            LoginActivity.this.finish();
                            break;
                    }
                }
            });
        } else {
            addPermissionListener(that);
            addPermission1();
            LPermissionHelper.getInstance().finish();
            setListener(that);
        }
    }

    /**
     * The view intent is wrapped in a chooser with a prompt title, so the user picks which browser
     * opens the URL.
     */
    private void loadUrl(String url, String titleName) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent = Intent.createChooser(intent, "请选择浏览器");
        startActivity(intent);
    }
}
