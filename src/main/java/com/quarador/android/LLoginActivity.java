/*
 * Runs the login screen, while a subclass supplies the credential form through onLoginUI and the
 * follow-on step through onLoginFinish. onCreate stacks a background layer, a tip strip and an
 * overlay layer, and reads the saved user and server settings. When the subclass calls login, the
 * flow goes through any registered ILoginVerify steps, a background session check, a launch-image
 * sync and an APK update check, then the server login. Background tasks never touch views. They
 * post numbered messages to _handler, and its callback does all screen changes on the thread that
 * built the activity. Fields such as _username, _userpwd and _offlinelogin are set on that thread
 * and read by those tasks.
 */
package com.quarador.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LoginLaunchTable;
import com.quarador.android.database.table.LoginLog;
import com.quarador.android.database.table.LoginSettingInfo;
import com.quarador.android.database.table.LoginUserInfo;
import com.quarador.android.update.IAppUpdateListener;
import com.quarador.android.update.LAppUpdate;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 登录界面
 */
public abstract class LLoginActivity extends Activity implements LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener,
        LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener,
        Runnable,
        ILoginVerifyListener {
    /**
     * Top layer of the frame. It holds the offline-login prompt and the UI of whichever verifier
     * is active, and it covers both the background and the tips.
     */
    private LinearLayout _loginview = null;
    /**
     * Bottom, full-screen layer with a white fill. Its background is swapped for the launch image
     * once one is decoded.
     */
    private LinearLayout _mainview = null;
    /**
     * Weighted child of _mainview that fills it. It is cleared and handed to onLoginUI each time
     * the form is rebuilt.
     */
    private LinearLayout _bodyview = null;
    private TextView _tipsview = null;
    private TextView _copyrightview = null;
    /**
     * Hidden progress bar that downloads launch images into the launch folder under the app root
     * directory.
     */
    private LDownloadFileProgressView _downloadview = null;

    private String _sysname = null;
    private String _sysarea = null;
    /**
     * Current user. It is loaded from the newest stored row, or taken from the form on submit.
     */
    private String _username = null;
    /**
     * Plain-text password. It is decrypted from storage or resolved by getPassword, and MD5-hashed
     * before it is sent or kept in Global.
     */
    private String _userpwd = null;
    /**
     * Password exactly as the form submitted it, possibly the "******" placeholder. It is passed
     * back to onLoginUI when the form is rebuilt after a failure.
     */
    private String _pwdstring = null;
    private boolean _autoLogin = false;
    private boolean _lockPassword = false;

    /**
     * Allows the launch image to replace the background. loginbyhandle clears it when the form is
     * shown, so later downloads leave the form's background alone.
     */
    private boolean _isChangeBackground = true;
    /**
     * Set when the user submits the form, so that dologin skips the remaining verifiers.
     * onLoginVerifyFinish clears it.
     */
    private boolean _defaultlogin = false;

    private String _appResourceName = null;
    /**
     * Launch-image row chosen for this run. It is cached, so the random or sequential pick happens
     * at most once while it stays set.
     */
    private LoginLaunchTable _launchtable = null;
    private LaunchImageMode _launchmode = LaunchImageMode.Random;

    /**
     * Module names whose definitions are fetched after a successful server login.
     * addModuleDefinition keeps out empty and duplicate names.
     */
    private final List<String> _modules = new ArrayList<String>();

    private Handler _handler = null;

    private long _startTime = 0;

    /**
     * Default authority given to LAppUpdate for sharing the downloaded APK. setFileProvider
     * replaces it.
     */
    private String _fileProvider = "com.quarador.android.yxoaphone.file.provider";

    /**
     * Verifiers in registration order, created lazily by addVerify. Null means none were added.
     */
    private List<ILoginVerify> _verifys = null;

    /**
     * Position in _verifys where dologin resumes its search for the next enabled verifier.
     */
    private int _loginindex = 0;

    /**
     * True when the login skips the network and the server and goes straight from stored data to
     * onLoginFinish.
     */
    private boolean _offlinelogin = false;
    /**
     * Lets a failed session check fall back to offline login instead of just showing the form
     * again.
     */
    private boolean _offlineloginenable = false;
    /**
     * When offline fallback is allowed, chooses between asking the user first (true) and switching
     * silently (false).
     */
    private boolean _offlineloginconfirmenable = true;

    /**
     * 启动界面显示模式
     */
    public enum LaunchImageMode {
        //随机模式
        Random,
        //顺序播放
        Sequential
    }

    /**
     * Builds the handler that carries every screen change. The handler binds to the looper of the
     * thread that constructs the activity. Message codes: -3 shows msg.obj as a tip, -2 runs the
     * delayed login decision, -1 clears the tip, 0 carries the session check result in arg1, 1
     * carries the server login EntityBean in obj, 2 reloads the launch image, and 3 switches to
     * the server-update form.
     */
    public LLoginActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            _handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        if (msg != null) {
                            // Progress text posted by doLoginTask from its background thread.
                            if (-3 == msg.what) {
                                if(msg.obj != null){
                                    setTips(msg.obj.toString());
                                }
                            } else if (-2 == msg.what) {
                                // Sent by login() after the longest verifier wait time has passed.
                                loginbyhandle();
                            } else if (-1 == msg.what) {
                                // Sent by setTips(text, delay) once the delay ends.
                                setTips(null);
                            } else if (0 == msg.what) {
                                // initClient sets arg1 to 1 only when it got a non-empty session
                                // id. The launch sync and the APK check then start, and the APK
                                // check ends in dologin.
                                if (1 == msg.arg1) {
                                    setTips("网络验证成功");
                                    updateLaunch();
                                    updateApk();
                                } else {
                                    // Offline fallback is off, so the failure tip is cleared after
                                    // 2000 ms and the form comes back with result 0.
                                    if (!_offlineloginenable) {
                                        setTips("网络验证失败", 2000);
                                        if (_bodyview != null) {
                                            _bodyview.removeAllViews();
                                            onLoginUI(_bodyview, 0, _username, _pwdstring, _lockPassword, _autoLogin);
                                        }
                                    } else {
                                        if (_offlineloginconfirmenable) {
                                            showOfflineLogin();
                                        } else {
                                            setTips("离线登录");
                                            // Silent offline switch: login() runs again, and
                                            // because _offlinelogin is now set, initClient skips
                                            // the network and calls dologin.
                                            _offlinelogin = true;
                                            login();
                                        }
                                    }
                                }
                            } else if (1 == msg.what) {
                                if (msg.obj != null && msg.obj instanceof EntityBean) {
                                    EntityBean map = (EntityBean) msg.obj;
                                    if (map != null) {
                                        // A result of 1 is success. Any other value, together with
                                        // the server's error text, goes to onLoginUI so the
                                        // subclass can react to the code.
                                        int result = map.getInt("result");
                                        if (1 == result) {
                                            setTips("登录成功");
                                            LogHelper.getInstance().uploadLoginLog();
                                            LogHelper.getInstance().uploadErrorLog();
                                            // Returning here skips the form rebuild below. The
                                            // final return true would have the same effect.
                                            onLoginFinish();
                                            return true;
                                        } else {
                                            String error = map.getString("error");
                                            setTips(error);
                                            if (_bodyview != null) {
                                                _bodyview.removeAllViews();
                                                onLoginUI(_bodyview, result, _username, _pwdstring, _lockPassword, _autoLogin);
                                            }
                                        }
                                    }
                                } else {
                                    String error = "登录失败";
                                    setTips(error);
                                    if (_bodyview != null) {
                                        _bodyview.removeAllViews();
                                        onLoginUI(_bodyview, 0, _username, _pwdstring, _lockPassword, _autoLogin);
                                    }
                                }
                            } else if (2 == msg.what) {
                                // Posted by updateLaunch when no local image had been shown yet,
                                // so a newly synced row gets loaded.
                                loadLaunchImage();
                            } else if (3 == msg.what) {
                                // Posted by run(), the update task registered with the client in
                                // onCreate.
                                initUpdateUI();
                            }
                        }
                    } catch (Exception e) {

                    } finally {

                    }
                    return true;
                }
            });
        }
    }

    /**
     * Attaches or detaches this activity as the download listener. initUI calls it with true after
     * the progress view exists.
     */
    private void regEvent(boolean reg) {
        if (_downloadview != null) {
            _downloadview.setOnLDownloadFileProgressViewDownloadFinishListener(reg ? this : null);
            _downloadview.setOnLDownloadFileProgressViewDownloadErrorListener(reg ? this : null);
        }
    }

    /**
     * 显示离线登录提示
     */
    private void showOfflineLogin() {
        // Shows a modal prompt on _loginview. A semi-transparent mask covers the screen, and a
        // bordered dialog sits centred on it. Tapping the mask outside the dialog turns offline
        // fallback off and runs login() again. Tapping the confirm button turns offline mode on
        // and runs login() again.
        try {
            if (_loginview != null) {
                _loginview.removeAllViews();
                _loginview.setVisibility(View.VISIBLE);
                LinearLayout mask = new LinearLayout(this);
                mask.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                mask.setGravity(Gravity.CENTER);
                mask.setBackgroundColor(Color.parseColor("#90000000"));
                mask.setOrientation(LinearLayout.VERTICAL);
                // Side padding that centres a 280 dp dialog. For example, a screen 1080 px wide at
                // density 3 gives (1080 - 840) / 2 = 120 px on each side.
                mask.setPadding((int) ((FrameworkManager.getInstance().getWinwidth() - (FrameworkManager.getInstance().getDensity() * 280)) / 2),
                        0,
                        (int) ((FrameworkManager.getInstance().getWinwidth() - (FrameworkManager.getInstance().getDensity() * 280)) / 2),
                        0);
                mask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turning fallback off means the next failed session check takes the plain
                        // failure branch instead of showing this prompt again.
                        _offlineloginenable = false;
                        _offlinelogin = false;
                        _loginview.removeAllViews();
                        _loginview.setVisibility(View.GONE);
                        login();
                    }
                });
                _loginview.addView(mask);

                LBorderLinearLayout dialog = new LBorderLinearLayout(this);
                dialog.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dialog.setOrientation(LinearLayout.VERTICAL);
                dialog.setFilletRadius(2);
                dialog.setBorderColor(FrameworkManager.getInstance().getBorderLineColor());
                dialog.setBorderAlpha(FrameworkManager.getInstance().getBorderLineAlpha());
                dialog.setStrokeWidth(1);
                dialog.setPadding((int) (10 * FrameworkManager.getInstance().getDensity()),
                        (int) (10 * FrameworkManager.getInstance().getDensity()),
                        (int) (10 * FrameworkManager.getInstance().getDensity()),
                        (int) (10 * FrameworkManager.getInstance().getDensity()));
                mask.addView(dialog);
                // An empty listener makes the dialog consume taps, so taps inside it do not reach
                // the mask's dismiss handler.
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                LBorderLinearLayout title = new LBorderLinearLayout(this);
                title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (FrameworkManager.getInstance().getDensity() * 36)));
                title.setGravity(Gravity.CENTER_VERTICAL);
                title.setBorderVisibility(false, false, false, true);
                title.setBorderColor(Color.parseColor("#EFEFEF"));
                dialog.addView(title);

                TextView titlecap = new TextView(this);
                titlecap.setTextSize(UIManager.getInstance().FontSize18);
                titlecap.setTextColor(Color.parseColor("#333333"));
                titlecap.setText("提示");
                title.addView(titlecap);

                LinearLayout body = new LinearLayout(this);
                body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                body.setPadding(
                        (int) (20 * FrameworkManager.getInstance().getDensity()),
                        0,
                        (int) (20 * FrameworkManager.getInstance().getDensity()),
                        0);
                body.setOrientation(LinearLayout.VERTICAL);
                body.setGravity(Gravity.CENTER);
                dialog.addView(body);

                TextView text = new TextView(this);
                LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textlp.setMargins(0, (int) (30 * FrameworkManager.getInstance().getDensity()),
                        0, (int) (30 * FrameworkManager.getInstance().getDensity()));
                text.setLayoutParams(textlp);
                text.setTextSize(UIManager.getInstance().FontSize16);
                text.setTextColor(Color.parseColor("#333333"));
                text.setText("是否离线登录？");
                body.addView(text);

                LBorderLinearLayout confirm = new LBorderLinearLayout(this);
                confirm.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (38 * FrameworkManager.getInstance().getDensity())));
                confirm.setFilletRadius(2);
                confirm.setGravity(Gravity.CENTER);
                confirm.setBorderColor(Color.parseColor("#2296e7"));
                confirm.setBackgroundColor(Color.parseColor("#2296e7"));
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay is not cleared here. It stays until dologin clears
                        // _loginview for a verifier or the subclass moves on.
                        _offlinelogin = true;
                        login();
                    }
                });
                body.addView(confirm);

                TextView confirmcap = new TextView(this);
                confirmcap.setText("确定");
                confirmcap.setTextSize(UIManager.getInstance().FontSize16);
                confirmcap.setTextColor(Color.WHITE);
                confirm.addView(confirmcap);
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * 初始化更新界面
     */
    private void initUpdateUI() {
        // Replaces the whole content view with the server-update form. The login layers built by
        // initUI are detached, but their fields still point at them.
        try {
            LServerUpdateForm form = new LServerUpdateForm(this);
            form.init();
            View view = form.getView();
            if (view != null) {
                setContentView(view);
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * 初始化用户界面
     */
    private void initUI() {
        // Builds three layers in one FrameLayout, in z-order: _mainview with _bodyview at the
        // bottom, the tips strip anchored to the bottom edge, and _loginview on top because it is
        // added last. Any failure leaves whichever fields were already set, and the views are
        // null-checked everywhere they are used.
        try {
            FrameLayout container = new FrameLayout(this);
            setContentView(container);

            //主完整部分
            _mainview = new LinearLayout(this);
            if (_mainview != null) {
                LinearLayout.LayoutParams mainlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                _mainview.setLayoutParams(mainlp);
                _mainview.setOrientation(LinearLayout.VERTICAL);
                _mainview.setBackgroundColor(Color.WHITE);
                container.addView(_mainview);

                //主体部分
                _bodyview = new LinearLayout(this);
                if (_bodyview != null) {
                    // A height of 0 with weight 1 makes the body fill whatever height _mainview
                    // has.
                    LinearLayout.LayoutParams bodylp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    bodylp.weight = 1;
                    _bodyview.setLayoutParams(bodylp);
                    _bodyview.setOrientation(LinearLayout.VERTICAL);
                    _mainview.addView(_bodyview);
                }
            }

            //提示部分
            LinearLayout tipslayout = new LinearLayout(this);
            LinearLayout.LayoutParams tipslp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tipslayout.setLayoutParams(tipslp);
            tipslayout.setOrientation(LinearLayout.VERTICAL);
            tipslayout.setGravity(Gravity.BOTTOM);
            container.addView(tipslayout);

            //提示行
            _tipsview = new TextView(this);
            if (_tipsview != null) {
                _tipsview.setTextSize(UIManager.getInstance().FontSize14);
                _tipsview.setTextColor(Color.WHITE);
                _tipsview.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams tipslp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tipslayout.addView(_tipsview, tipslp2);
            }

            //版权行
            _copyrightview = new TextView(this);
            if (_copyrightview != null) {
                _copyrightview.setTextSize(UIManager.getInstance().FontSize14);
                _copyrightview.setTextColor(Color.WHITE);
                _copyrightview.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams tipslp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tipslayout.addView(_copyrightview, tipslp2);
            }

            //下载进度条
            _downloadview = new LDownloadFileProgressView(this);
            if (_downloadview != null) {
                _downloadview.setOpenType(LDownloadFileProgressView.LFileOpenType.Never);
                _downloadview.setButtomVisibility(View.GONE);
                _downloadview.setSpeedVisibility(View.GONE);
                _downloadview.setBackgroundColor(Color.TRANSPARENT);
                _downloadview.setVisibility(View.GONE);
                // This folder is the same one updateLaunch cleans. Downloaded files keep the image
                // name, so files on disk can be matched to server names. getRootDir depends on
                // initGlobal having read the RootDir meta-data first.
                _downloadview.setFileDir(Environment.getExternalStorageDirectory().getPath() + File.separator + getRootDir() + File.separator + "system" + File.separator + "launch" + File.separator);
                LinearLayout.LayoutParams downloadvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tipslayout.addView(_downloadview, downloadvlp);
            }

            _loginview = new LinearLayout(this);
            if (_loginview != null) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                _loginview.setLayoutParams(llp);
                container.addView(_loginview);
            }

            // Listeners are registered only after _downloadview exists, because regEvent does
            // nothing while it is null.
            regEvent(true);
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * 初始化窗口
     */
    private void init() {
        // Window features must be requested before any content view is set. That is why onCreate
        // calls this before super.onCreate and initUI.
        try {
            //取消标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Makes sure the four login tables exist. LoginUserInfo is created with version 2, and the
     * loginType INTEGER column is added for that version. This runs before the initLoginUserInfo
     * and initLoginSettingInfo queries.
     */
    private void createDataTable() {
        try {
            LDBHelper.createTable(this, LoginUserInfo.class, 2);
            LDBHelper.createTable(this, LoginSettingInfo.class);
            LDBHelper.createTable(this, LoginLaunchTable.class);
            LDBHelper.createTable(this, LoginLog.class);
            LDBHelper.addColumn(this, LoginUserInfo.class, 2, new String[]{"loginType"}, new String[]{"INTEGER"});
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Clears Global, then reads ServerUrl and RootDir from this activity's manifest meta-data,
     * with an empty string when a key is missing. It then stores the package version code and
     * name. initLoginSettingInfo runs after it in both onCreate and onResume, so a stored server
     * URL takes precedence over the manifest value.
     */
    private void initGlobal() {
        try {
            Global.getInstance().clean();
            ActivityInfo ai = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                if (ai.metaData != null) {
                    Global.getInstance().setServerUrl(ai.metaData.getString("ServerUrl", ""));
                    setRootDir(ai.metaData.getString("RootDir", ""));
                }
            }

            PackageManager pm = getPackageManager();
            if (pm != null) {
                PackageInfo pi = null;
                pi = pm.getPackageInfo(getPackageName(), 0);
                if (pi != null) {
                    Global.getInstance().setVersionCode(pi.versionCode);
                    Global.getInstance().setVersionName(pi.versionName);
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Online mode asks the client for a session id on a background task and reports back through
     * message 0. Offline mode skips the network and goes straight to dologin.
     */
    private void initClient() {
        if (!_offlinelogin) {
            setTips("开始验证网络");
            FrameworkManager.getInstance().doTask(new Runnable() {
                private void sendmessgae(String sid) {
                    if (_handler != null) {
                        Message msg = _handler.obtainMessage();
                        if (msg != null) {
                            msg.what = 0;
                            msg.arg1 = !TextUtils.isEmpty(sid) ? 1 : 0;
                            _handler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void run() {
                    String sid = null;
                    try {
                        sid = Global.getInstance().getClient().getsid();
                    } catch (Exception e) {

                    } finally {
                        // Sending from finally means a message goes out even when getsid throws.
                        // sid then stays null and arg1 becomes 0, which the handler treats as a
                        // failed check.
                        sendmessgae(sid);
                    }
                }
            });
        } else {
            dologin();
        }
    }

    /**
     * Stores screen density and pixel size globally. Dialog padding and the launch-image sample
     * size are computed from these values.
     */
    private void initFrameworkManager() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            FrameworkManager.getInstance().setDensity(metrics.density);
            FrameworkManager.getInstance().setWinwidth(metrics.widthPixels);
            FrameworkManager.getInstance().setWinheight(metrics.heightPixels);
        } catch (Exception e) {

        } finally {

        }
    }

    //初始用户名和密码
    private void initLoginUserInfo() {
        // Loads the most recently saved user, ordered by creattime descending, and decrypts its
        // stored password with DES. _lockPassword starts as true, so it stays true when no row
        // exists. A missing row also forces online mode.
        try {
            _username = null;
            _userpwd = null;
            _lockPassword = true;
            QueryBuilder<LoginUserInfo, String> builder = LDBHelper.getQueryBuilder(this, LoginUserInfo.class);
            if (builder != null) {
                builder.orderBy("creattime", false);
                LoginUserInfo userinfo = LDBHelper.queryForFirst(this, LoginUserInfo.class, builder.prepare());
                if (userinfo != null) {
                    _username = userinfo.getUserName();
                    if (!TextUtils.isEmpty(userinfo.getPassWord())) {
                        _userpwd = FrameworkManager.getInstance().DESDeEncrypt(userinfo.getPassWord());
                    }

                    _lockPassword = 1 == userinfo.getLockPassword();
                    _autoLogin = 1 == userinfo.getAutoLogin();
                } else {
                    _offlinelogin = false;
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    //初始化登录信息
    private void initLoginSettingInfo() {
        // Uses the newest stored settings row, if any, to replace the server URL that initGlobal
        // read from the manifest.
        try {
            QueryBuilder<LoginSettingInfo, String> builder = LDBHelper.getQueryBuilder(this, LoginSettingInfo.class);
            if (builder != null) {
                builder.orderBy("creattime", false);
                LoginSettingInfo setting = LDBHelper.queryForFirst(this, LoginSettingInfo.class, builder.prepare());
                if (setting != null) {
                    Global.getInstance().setServerUrl(setting.getServerUrl());
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    //保存用户登录信息
    private void saveLoginInfo() {
        // Runs only when a user name is set. It pushes identity, offline mode and the MD5 of the
        // password into Global, then upserts the LoginUserInfo row for that user. Refreshing
        // creattime makes this user the one initLoginUserInfo loads on the next start. In online
        // mode it runs on doLoginTask's background thread.
        try {
            if (!TextUtils.isEmpty(_username)) {
                LogHelper.getInstance().setUserName(_username);
                Global.getInstance().setOfflineLogin(_offlinelogin);
                Global.getInstance().setUserflag(_username);
                Global.getInstance().setPwd(FrameworkManager.getInstance().MD5Encrypt(_userpwd));
                QueryBuilder<LoginUserInfo, String> builder = LDBHelper.getQueryBuilder(this, LoginUserInfo.class);
                if (builder != null) {
                    builder.where().eq("userName", _username);
                    LoginUserInfo oldinfo = LDBHelper.queryForFirst(this, LoginUserInfo.class, builder.prepare());
                    if (oldinfo == null) {
                        oldinfo = new LoginUserInfo();
                        // A new row gets a 32-character hex id, which is a random UUID with its
                        // four dashes removed.
                        oldinfo.setId(UUID.randomUUID().toString().replaceAll("-", ""));
                    }

                    if (oldinfo != null) {
                        oldinfo.setUserName(_username);
                        // The stored copy is DES-encrypted so that initLoginUserInfo and
                        // getPassword can recover the plain text later. Global receives only the
                        // MD5 hash.
                        oldinfo.setPassWord(FrameworkManager.getInstance().DESEncrypt(_userpwd));
                        oldinfo.setAutoLogin(_autoLogin ? 1 : 0);
                        oldinfo.setLockPassword(_lockPassword ? 1 : 0);
                        oldinfo.setCreattime(new Date());
                        LDBHelper.createOrUpdate(this, LoginUserInfo.class, oldinfo);
                    }
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Keeps the framework-wide flag and the local flag that decides the network path in step.
     */
    protected void setOfflineLogin(boolean offline) {
        FrameworkManager.getInstance().setOfflineLogin(offline);
        _offlinelogin = offline;
    }

    protected void setOfflineLoginEnable(boolean enable) {
        _offlineloginenable = enable;
    }

    protected void setOfflineLoginConfirmEnable(boolean enable) {
        _offlineloginconfirmenable = enable;
    }

    protected float getDensity() {
        return FrameworkManager.getInstance().getDensity();
    }

    protected String getUserName() {
        return _username;
    }

    protected String getPassWord() {
        return _userpwd;
    }

    protected boolean getAutoLogin() {
        return _autoLogin;
    }

    protected void setAutoLogin(boolean login) {
        _autoLogin = login;
    }

    protected boolean getLockPassword() {
        return _lockPassword;
    }

    protected void setLockPassword(boolean lock) {
        _lockPassword = lock;
    }

    /**
     * Root folder under external storage for launch images. The value comes from the RootDir
     * meta-data through setRootDir.
     */
    protected String getRootDir() {
        return FrameworkManager.getInstance().getAppdir();
    }

    protected void setRootDir(String dir) {
        FrameworkManager.getInstance().setAppdir(dir);
    }

    protected void setServerUpdateImageResource(int res) {
        FrameworkManager.getInstance().setServerUpdateImageResource(res);
    }

    protected void setServerUpdateTitle(String title) {
        FrameworkManager.getInstance().setServerUpdateTitle(title);
    }

    protected void setServerUpdateContent(String content) {
        FrameworkManager.getInstance().setServerUpdateContent(content);
    }

    protected void setServerUpdateTelText(String text) {
        FrameworkManager.getInstance().setServerUpdateTelText(text);
    }

    protected void setServerUpdateTel(String tel) {
        FrameworkManager.getInstance().setServerUpdateTel(tel);
    }

    /**
     * Computes a decode sample size. The pixel budget gives a lower bound,
     * ceil(sqrt(w*h/maxPixels)), and the shortest requested side gives an upper bound. A value of
     * -1 means that limit is not used. Example: a 4000x3000 image with a 1080x1920 target gives
     * lower = ceil(sqrt(12,000,000 / 2,073,600)) = 3 and upper = min(3, 2) = 2. The bounds do not
     * overlap, so 3 is returned.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits off the result is 1, a full-size decode. With only the pixel budget
        // set, the lower bound is used. Otherwise the side-based upper bound wins.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Rounds the initial size up for the decoder. Values up to 8 go to the next power of two, so 3
     * becomes 4, a 4000x3000 image decodes to 1000x750, and 5 becomes 8. Larger values go up to a
     * multiple of 8, so 9 and 13 both become 16.
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Decodes a file into a bitmap no larger than needed for the given box. The first pass only
     * reads the dimensions, and the second decodes with the computed sample size. A non-positive
     * width or height leaves options null, which means a full-size decode. It returns null when
     * the file is missing or memory runs out.
     */
    private Bitmap getBitmapFromFile(File file, int width, int height) {
        Bitmap bitmap = null;
        if (file != null && file.exists()) {
            BitmapFactory.Options options = null;
            if (width > 0 && height > 0) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                int radio = computeSampleSize(options, Math.min(width, height), width * height);
                options.inSampleSize = radio;
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
            }

            try {
                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Deletes depth-first, so each directory is already empty when its own delete runs. A plain
     * file skips the listing and is deleted directly. Failures are ignored.
     */
    protected void deleteDir(File dir) {
        if (dir != null) {
            try {
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            deleteDir(files[i]);
                        }
                    }
                }

                dir.delete();
            } catch (Exception e) {
            } finally {
            }
        }
    }

    /**
     * Chooses which stored launch image to show for the current resource name and caches the row.
     * It returns null when no resource name is set or no rows exist.
     */
    private LoginLaunchTable getLoginLaunchTable() {
        try {
            if (_launchtable != null) {
                return _launchtable;
            }

            if (TextUtils.isEmpty(_appResourceName)) {
                return null;
            }

            QueryBuilder<LoginLaunchTable, String> builder = LDBHelper.getQueryBuilder(this, LoginLaunchTable.class);
            if (builder != null) {
                builder.where().eq("resname", _appResourceName);
                List<LoginLaunchTable> launchlist = LDBHelper.query(this, LoginLaunchTable.class, builder.prepare());
                if (launchlist != null && launchlist.size() > 0) {
                    int index = 0;
                    if (LaunchImageMode.Random == _launchmode) {
                        // The expression reduces to Math.random() * size, so the index lies in [0,
                        // size). The guard catches any index that reaches size.
                        index = (int) (Math.random() * ((launchlist.size() - 1) - 0 + 1) + 0);
                        if (index >= launchlist.size()) {
                            index = 0;
                        }
                    } else {
                        // Sequential mode resumes after the row flagged currentindex 1 and wraps
                        // at the end. With 3 rows, a flag on row 1 gives row 2, and a flag on row
                        // 2 wraps to row 0. With no flag, the search leaves 0, so row 1 is chosen.
                        index = 0;
                        for (int i = 0; i < launchlist.size(); i++) {
                            if (1 == launchlist.get(i).getCurrentindex()) {
                                index = i;
                                break;
                            }
                        }

                        index++;
                        if (index >= launchlist.size()) {
                            index = 0;
                        }

                        // Writes the flags back so that only the chosen row is marked. Every row
                        // is updated, so the next start continues from the new position.
                        for (int i = 0; i < launchlist.size(); i++) {
                            launchlist.get(i).setCurrentindex(i == index ? 1 : 0);
                        }

                        for (int i = 0; i < launchlist.size(); i++) {
                            LDBHelper.update(this, LoginLaunchTable.class, launchlist.get(i));
                        }
                    }

                    return launchlist.get(index);
                }
            }
        } catch (Exception e) {

        } finally {

        }
        return null;
    }

    /**
     * Handles a finished download. tag is the row id that downloadLaunchImage put on the progress
     * view. The row's stored path is updated, and the image is shown unless the form has already
     * turned background changes off.
     */
    private void reloadLaunch(String tag, String path) {
        try {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(path)) {
                LoginLaunchTable launch = null;
                launch = LDBHelper.queryForId(this, LoginLaunchTable.class, tag);
                if (launch != null) {
                    launch.setImagepath(path);
                    LDBHelper.update(this, LoginLaunchTable.class, launch);
                }

                if (_isChangeBackground && _mainview != null) {
                    File file = new File(path);
                    if (file != null && file.exists() && file.isFile()) {
                        Bitmap bitmap = getBitmapFromFile(file, FrameworkManager.getInstance().getWinwidth(),
                                FrameworkManager.getInstance().getWinheight());
                        if (bitmap != null) {
                            BitmapDrawable dw = new BitmapDrawable(getResources(), bitmap);
                            _mainview.setBackground(dw);
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    protected LinearLayout getBodyview() {
        return _bodyview;
    }

    protected LinearLayout getLoginview() {
        return _loginview;
    }

    protected void setBackground(Drawable drawable) {
        if (_mainview != null) {
            _mainview.setBackground(drawable);
        }
    }

    /**
     * Replaces any launch image with a plain colour. invalidate asks for a redraw.
     */
    protected void setBackgroundColor(int color) {
        if (_mainview != null) {
            _mainview.setBackground(new ColorDrawable(color));
            _mainview.invalidate();
        }
    }

    public void setTipsVisibility(int visibility) {
        if (_tipsview != null) {
            _tipsview.setVisibility(visibility);
        }
    }

    public void setTipsTextColor(int color) {
        if (_tipsview != null) {
            _tipsview.setTextColor(color);
        }
    }

    public void setTipsTextSize(float size) {
        if (_tipsview != null) {
            _tipsview.setTextSize(size);
        }
    }


    /**
     * Null or empty text clears the tip line instead of leaving old text.
     */
    public void setTips(String text) {
        if (_tipsview != null) {
            String value = text;
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            _tipsview.setText(value);
        }
    }

    /**
     * Empty text is ignored, not cleared. A positive delay posts message -1, which clears the line
     * after that many milliseconds.
     */
    public void setTips(String text, long delay) {
        if (_tipsview == null || TextUtils.isEmpty(text)) {
            return;
        }

        _tipsview.setText(text);
        if (0 < delay && _handler != null) {
            _handler.sendEmptyMessageDelayed(-1, delay);
        }
    }

    public void setCopyRightVisibility(int visibility) {
        if (_copyrightview != null) {
            _copyrightview.setVisibility(visibility);
        }
    }

    public void setCopyRightTextColor(int color) {
        if (_copyrightview != null) {
            _copyrightview.setTextColor(color);
        }
    }

    public void setCopyRightTextSize(float size) {
        if (_copyrightview != null) {
            _copyrightview.setTextSize(size);
        }
    }

    public void setCopyRight(String version) {
        if (_copyrightview != null) {
            _copyrightview.setText(version);
        }
    }

    protected void addPermissionListener(LPermissionHelper.IPermissionListener listener) {
        LPermissionHelper.getInstance().addListener(listener);
    }

    protected void removePermissionListener(LPermissionHelper.IPermissionListener listener) {
        LPermissionHelper.getInstance().removeListener(listener);
    }

    protected void addPermission(String permission) {
        LPermissionHelper.getInstance().addPermission(permission);
    }

    protected void removePermission(String permission) {
        LPermissionHelper.getInstance().removePermission(permission);
    }

    protected void removeAllPermission() {
        LPermissionHelper.getInstance().removeAllPermission();
    }

    /**
     * The result comes back through onRequestPermissionsResult, which handles only request code 1.
     */
    protected void requestPermission() {
        LPermissionHelper.getInstance().requestPermission(this);
    }

    /**
     * 设置启动界面模式
     *
     * @param mode LaunchImageMode
     */
    protected void setLaunchImageMode(LaunchImageMode mode) {
        // Call this before setResourceName. That method picks and caches the row immediately, so a
        // later mode change has no effect on the image already chosen.
        _launchmode = mode;
    }

    /**
     * 设置资源名称
     *
     * @param name String
     */
    protected void setResourceName(String name) {
        // An empty name is ignored. Otherwise the name is published to Global and LogHelper, and
        // the launch image loads right away. The background layer must therefore already exist,
        // which means this is called after onCreate has run initUI.
        if (!TextUtils.isEmpty(name)) {
            _appResourceName = name;
            Global.getInstance().setAppResName(name);

            LogHelper.getInstance().init(getApplicationContext());
            LogHelper.getInstance().setResName(name);

            //初始化启动时间
            _startTime = System.currentTimeMillis();

            loadLaunchImage();
        }
    }

    /**
     * 设置更新资源名称
     *
     * @param name String
     */
    protected void setUpdateResourceName(String name) {
        // Without this name, updateApk skips the version check and goes straight to dologin.
        if (!TextUtils.isEmpty(name)) {
            Global.getInstance().setAppVersionResName(name);
        }
    }

    /**
     * Starts downloading the image of the cached row. It is reached only from loadLaunchImage,
     * after _launchtable was checked to be non-null. The row id is set as the view's tag and the
     * file name is set to the image name, and reloadLaunch relies on both. Any old file is deleted
     * before the download starts.
     */
    private void downloadLaunchImage() {
        if (_isChangeBackground && !TextUtils.isEmpty(_launchtable.getImageurl())) {
            if (_downloadview != null) {
                _downloadview.setUrl(_launchtable.getImageurl());
                _downloadview.setTag(_launchtable.getId());
                _downloadview.setFileName(_launchtable.getImagename());
                _downloadview.setVisibility(View.VISIBLE);
                _downloadview.delete();
                _downloadview.start();
            }
        }
    }

    /**
     * Shows the chosen row's image from disk when it exists and decodes. Otherwise it starts a
     * download. It runs from setResourceName and from message 2.
     */
    private void loadLaunchImage() {
        try {
            if (_isChangeBackground) {
                _launchtable = getLoginLaunchTable();
                if (_launchtable != null && _mainview != null) {
                    if (!TextUtils.isEmpty(_launchtable.getImagepath())) {
                        File file = new File(_launchtable.getImagepath());
                        if (file != null && file.exists() && file.isFile()) {
                            Bitmap bitmap = getBitmapFromFile(file,
                                    FrameworkManager.getInstance().getWinwidth(),
                                    FrameworkManager.getInstance().getWinheight());
                            if (bitmap != null) {
                                BitmapDrawable dw = new BitmapDrawable(getResources(), bitmap);
                                _mainview.setBackground(dw);
                                return;
                            }
                        }
                    }

                    downloadLaunchImage();
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Runs the version check when an update resource name is set. Either way, dologin is the next
     * step. The listener calls it for every finish state, so login continues whether or not an
     * update happened.
     */
    private void updateApk() {
        try {
            if (!TextUtils.isEmpty(Global.getInstance().getAppVersionResName())) {
                LAppUpdate update = new LAppUpdate(this);
                if (!TextUtils.isEmpty(_fileProvider)) {
                    update.setFileProvider(_fileProvider);
                }

                update.setListener(new IAppUpdateListener() {
                    @Override
                    public void onAppUpdateFinish(int state, String path) {
                        dologin();
                    }
                });

                update.check(Global.getInstance().getAppVersionResName());
            } else {
                dologin();
            }
        } catch (Exception e) {

        } finally {

        }
    }

    //更新图片
    protected void updateLaunch() {
        // Syncs the local launch-image table with the server's list on a background task. Rows
        // whose image name the server no longer lists are deleted, together with their files. Rows
        // are added for new names. Stray files in the launch folder are removed. Offline mode or
        // an empty server list leaves everything as it was.
        if(_isChangeBackground && !TextUtils.isEmpty(_appResourceName)){
            FrameworkManager.getInstance().doTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        EntityBean[] cells = null;
                        if(!_offlinelogin){
                            cells = Global.getInstance().call("studiov2_app_searchStartImages", EntityBean[].class, _appResourceName);
                        }
                        if(cells != null && cells.length > 0){
                            QueryBuilder<LoginLaunchTable, String> builder = LDBHelper.getQueryBuilder(LLoginActivity.this, LoginLaunchTable.class);
                            if(builder != null){
                                builder.where().eq("resname", _appResourceName);
                                List<LoginLaunchTable> launchlist = LDBHelper.query(LLoginActivity.this, LoginLaunchTable.class, builder.prepare());
                                if(launchlist != null && launchlist.size() > 0){
                                    boolean exsit = false;
                                    for(int i = 0; i < launchlist.size(); i++){
                                        exsit = false;
                                        for(int x = 0; x < cells.length;x++){
                                            if(cells[x] != null){
                                                if(!TextUtils.isEmpty(cells[x].getString("name"))){
                                                    if(launchlist.get(i).getImagename().equals(cells[x].getString("name"))){
                                                        exsit = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        if(!exsit){
                                            if (!TextUtils.isEmpty(launchlist.get(i).getImagepath())) {
                                                deleteDir(new File(launchlist.get(i).getImagepath()));
                                            }

                                            LDBHelper.delete(LLoginActivity.this, LoginLaunchTable.class, launchlist.get(i));
                                        }
                                    }
                                }

                                for(int i = 0; i < cells.length; i++){
                                    if(cells[i] != null){
                                        if(!TextUtils.isEmpty(cells[i].getString("name"))){
                                            // The builder is reused, so it is reset before each
                                            // lookup by resource name and image name.
                                            builder.reset();
                                            builder.where().eq("resname", _appResourceName).and()
                                                    .eq("imagename",  cells[i].getString("name"));
                                            LoginLaunchTable lt = LDBHelper.queryForFirst(LLoginActivity.this, LoginLaunchTable.class, builder.prepare());
                                            if(lt == null){
                                                lt = new LoginLaunchTable();
                                                lt.setId(UUID.randomUUID().toString().replaceAll("-", ""));
                                                lt.setResname(_appResourceName);
                                                lt.setImagename(cells[i].getString("name"));
                                                lt.setImagewidth(cells[i].getInt("width"));
                                                lt.setImageheight(cells[i].getInt("height"));
                                                // New rows store the absolute download URL, built
                                                // from the server URL plus the server's relative
                                                // url. They keep their position in the server list
                                                // as the order.
                                                lt.setImageurl(Global.getInstance().getServerUrl() + cells[i].getString("url"));
                                                lt.setOrder(i);
                                                lt.setCreattime(new Date());
                                                LDBHelper.create(LLoginActivity.this, LoginLaunchTable.class, lt);
                                            }
                                        }
                                    }
                                }
                            }

                            File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getRootDir() + File.separator + "system" + File.separator + "launch");
                            if(dir != null && dir.exists() && dir.isDirectory()){
                                File[] files = dir.listFiles();
                                if(files != null && files.length > 0){
                                    boolean exsit = false;
                                    for(int i = 0; i < files.length; i++){
                                        exsit = false;
                                        for(int x = 0; x < cells.length;x++){
                                            // A file is kept only if its name matches a server
                                            // image name. This works because downloads are saved
                                            // under the image name.
                                            if(files[i].getName().equals(cells[x].getString("name"))){
                                                exsit = true;
                                                break;
                                            }
                                        }

                                        if(!exsit){
                                            deleteDir(files[i]);
                                        }
                                    }
                                }
                            }

                            // When nothing has been shown yet, message 2 asks the handler to pick
                            // and load a row from the table that was just synced.
                            if ((_launchtable == null || TextUtils.isEmpty(_launchtable.getImagepath()))&& _handler != null) {
                                _handler.sendEmptyMessage(2);
                            }
                        }
                    } catch (Exception e) {

                    } finally {

                    }
                }
            });
        }
    }

    /**
     * 注册模块定义
     *
     * @param module
     */
    protected void addModuleDefinition(String module) {
        try {
            if (!TextUtils.isEmpty(module)) {
                if (!_modules.contains(module)) {
                    _modules.add(module);
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * 设置登录系统名称
     *
     * @param sysname
     */
    protected void setLoginSystemName(String sysname) {
        _sysname = sysname;
    }

    /**
     * 设置登录系统区域
     *
     * @param sysarea
     */
    protected void setLoginSystemArea(String sysarea) {
        _sysarea = sysarea;
    }

    /**
     * Resolves the real password for a form submission. The "******" placeholder means the user
     * did not change the password shown by loginbyhandle, so the newest stored DES password for
     * that user name is decrypted and used. Any other value is used as typed. A placeholder with
     * no stored password gives null.
     */
    private String getPassword(String username, String pwd) {
        String result = null;
        try {
            if ("******".equals(pwd)) {
                QueryBuilder<LoginUserInfo, String> builder = LDBHelper.getQueryBuilder(this, LoginUserInfo.class);
                if (builder != null) {
                    builder.where().eq("userName", username);
                    builder.orderBy("creattime", false);
                    LoginUserInfo oldinfo = LDBHelper.queryForFirst(this, LoginUserInfo.class, builder.prepare());
                    if (oldinfo != null) {
                        if (!TextUtils.isEmpty(oldinfo.getPassWord())) {
                            result = FrameworkManager.getInstance().DESDeEncrypt(oldinfo.getPassWord());
                        }
                    }
                }
            } else {
                result = pwd;
            }
        } catch (Exception e) {

        } finally {

        }
        return result;
    }

    /**
     * Decides whether the form must be shown. Every verifier first receives the overlay view and
     * the current credentials. It returns true when the user name or password is missing, or when
     * auto-login is off and no verifier is enabled. Example: stored credentials, auto-login off
     * and one enabled verifier give false, so login proceeds without the form.
     */
    protected boolean isInitLoginUI() {
        boolean result = true;
        try {
            boolean verify = false;
            if (_verifys != null) {
                for (int i = 0; i < _verifys.size(); i++) {
                    _verifys.get(i).setBodyView(_loginview);
                    _verifys.get(i).setUserInfo(_username, _userpwd, _lockPassword, _autoLogin);
                }

                for (int i = 0; i < _verifys.size(); i++) {
                    if (_verifys.get(i).getEnable()) {
                        verify = true;
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(_username) || TextUtils.isEmpty(_userpwd) || (!_autoLogin && !verify)) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {

        } finally {

        }
        return result;
    }

    private void loginbyhandle() {
        try {
            if (isInitLoginUI()) {
                // Once the form is up, later launch downloads must not change the background
                // behind it.
                _isChangeBackground = false;
                if (_bodyview != null) {
                    _bodyview.removeAllViews();

                    setTips("请输入登录信息");
                    // A stored password is never put back in the form. The form gets the "******"
                    // placeholder, which getPassword later maps back to the stored value.
                    onLoginUI(_bodyview, 0, _username, TextUtils.isEmpty(_userpwd) ? null : "******", _lockPassword, _autoLogin);
                }
            } else {
                initClient();
            }
        } catch (Exception e) {

        } finally {

        }
    }

    //登录处理
    protected void login() {
        // Gives verifiers time to get ready. With wait times of 0, 1500 and 800 ms, message -2 is
        // posted after 1500 ms. With no verifiers, the decision runs immediately on the calling
        // thread.
        try {
            if (_verifys != null && _verifys.size() > 0) {
                long delay = 0;
                for (int i = 0; i < _verifys.size(); i++) {
                    if (delay < _verifys.get(i).getWaitTime()) {
                        delay = _verifys.get(i).getWaitTime();
                    }
                }

                if (_handler != null) {
                    _handler.sendEmptyMessageDelayed(-2, delay);
                }
            } else {
                loginbyhandle();
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Registration order is the order in which dologin shows the verifiers. Null is ignored, and
     * duplicates are not checked.
     */
    public void addVerify(ILoginVerify loginver) {
        try {
            if (loginver != null) {
                if (_verifys == null) {
                    _verifys = new ArrayList<ILoginVerify>();
                }

                if (_verifys != null) {
                    _verifys.add(loginver);
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Runs the next enabled verifier, starting at _loginindex. Its UI goes into the cleared
     * overlay, and the method returns. The verifier's finish callback calls this method again to
     * continue with the following one. When none remain, or the user submitted the form
     * (_defaultlogin), the server login runs.
     */
    private void dologin() {
        try {
            if (!_defaultlogin) {
                if (_verifys != null && _loginindex < _verifys.size()) {
                    ILoginVerify loginver = null;
                    for (int i = _loginindex; i < _verifys.size(); i++) {
                        loginver = _verifys.get(i);
                        if (loginver != null && loginver.getEnable()) {
                            // The index is saved before the verifier is shown, so the next call
                            // resumes after this verifier rather than showing it again.
                            _loginindex = i + 1;
                            loginver.setListener(this);
                            if (_loginview != null) {
                                _loginview.removeAllViews();
                                loginver.setBodyView(_loginview);
                                loginver.showVerify();
                                return;
                            }
                        }
                    }
                }
            }

            doLoginTask();
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Entry point for the subclass's form. An empty user name or password rebuilds the form with a
     * tip. Valid input turns verifiers off for this attempt and restarts from the session check.
     */
    public void login(String username, String pwd, boolean lockpwd, boolean autologin) {
        try {
            if (TextUtils.isEmpty(username)) {
                setTips("请输入用户名");
                onLoginUI(_bodyview, 0, username, pwd, lockpwd, autologin);
                return;
            }

            if (TextUtils.isEmpty(pwd)) {
                setTips("请输入密码");
                onLoginUI(_bodyview, 0, username, pwd, lockpwd, autologin);
                return;
            }

            _defaultlogin = true;
            _username = username;
            _pwdstring = pwd;
            _userpwd = getPassword(username, pwd);
            _lockPassword = lockpwd;
            _autoLogin = autologin;
            initClient();
        } catch (Exception e) {

        } finally {

        }
    }

    //登录处理
    protected void doLoginTask() {
        // Online mode calls the server login on a background task. On result 1 it saves the
        // credentials, loads the user info and fetches every registered module definition. The
        // result always goes back through message 1. Offline mode saves the stored credentials and
        // finishes at once, on the caller's thread, without contacting the server.
        if (!_offlinelogin) {
            FrameworkManager.getInstance().doTask(new Runnable() {
                private void sendmessage(EntityBean result) {
                    if (_handler != null) {
                        Message msg = _handler.obtainMessage();
                        if (msg != null) {
                            msg.what = 1;
                            msg.obj = result;
                            _handler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void run() {
                    EntityBean result = null;
                    try {
                        if (_handler != null) {
                            Message msg = _handler.obtainMessage();
                            if (msg != null) {
                                msg.what = -3;
                                msg.obj = "开始用户验证";
                                _handler.sendMessage(msg);
                            }
                        }

                        // The password is sent as an MD5 hash, along with the system name, two
                        // null arguments and the system area.
                        result = Global.getInstance().call("app_areaSystemlogin", EntityBean.class, _username,
                                FrameworkManager.getInstance().MD5Encrypt(_userpwd), _sysname, null, null, _sysarea);
                        if (result != null && 1 == result.getInt("result")) {
                            saveLoginInfo();
                            UserInfo info = Global.getInstance().call("app_getUserInfo", UserInfo.class);
                            if (info != null) {
                                Global.getInstance().setUserInfo(info);
                            }

                            if (_modules != null && _modules.size() > 0) {
                                if (_handler != null) {
                                    Message msg = _handler.obtainMessage();
                                    if (msg != null) {
                                        msg.what = -3;
                                        msg.obj = "获取模块定义信息";
                                        _handler.sendMessage(msg);
                                    }
                                }

                                EntityBean[] definecells = null;
                                for (int i = 0; i < _modules.size(); i++) {
                                    definecells = (EntityBean[]) FrameworkManager.getInstance().getClient().call("studiov2_app_searchDefine", EntityBean[].class, _modules.get(i), null, true);
                                    if (definecells != null && definecells.length > 0) {
                                        FrameworkManager.getInstance().initModuleDefinition(getApplicationContext(), definecells);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    } finally {
                        // Posting from finally reports every outcome, including exceptions. A null
                        // result takes the handler's generic failure branch.
                        sendmessage(result);
                    }
                }
            });
        } else {
            saveLoginInfo();
            onLoginFinish();
        }
    }

    /**
     * 设置 FileProvider
     *
     * @param authority String
     */
    protected void setFileProvider(String authority) {
        // Kept locally for LAppUpdate and also published to the framework.
        _fileProvider = authority;
        FrameworkManager.getInstance().setFileProvider(authority);
    }

    /**
     * 设置正在部署的默认图片资源Id
     *
     * @param id
     */
    protected void setDevingResId(int id) {
        Global.getInstance().setDevingResId(id);
        FrameworkManager.getInstance().setDevingResId(id);
    }

    /**
     * 设置正在查询的默认图片资源Id
     *
     * @param id
     */
    protected void setQueryResId(int id) {
        Global.getInstance().setQueryResId(id);
        FrameworkManager.getInstance().setQueryResId(id);
    }

    /**
     * 设置没有数据的默认图片资源Id
     *
     * @param id
     */
    protected void setNothingResId(int id) {
        Global.getInstance().setNothingResId(id);
        FrameworkManager.getInstance().setNothingResId(id);
    }

    /**
     * Called with bodyview already cleared. result is 0 for first display or a local failure, or
     * else the server's result code. userpwd may be the "******" placeholder or null. lg is the
     * auto-login flag. The subclass returns the user's input through login(username, pwd, lockpwd,
     * autologin).
     */
    public abstract void onLoginUI(LinearLayout bodyview, int result, String username, String userpwd, boolean lock, boolean lg);

    /**
     * Called after a successful online login on the handler's thread, or directly from doLoginTask
     * in offline mode.
     */
    public abstract void onLoginFinish();

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume repeats the setup from onCreate, so a stored server URL again overrides the
        // manifest value after Global is cleared.
        initFrameworkManager();
        initGlobal();
        initLoginSettingInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The window feature is requested before the base onCreate and before any content
            // view. initGlobal runs before initUI because the download folder depends on the root
            // directory. The tables are created before the user and settings queries read them.
            init();
            super.onCreate(savedInstanceState);
            initGlobal();
            initUI();
            createDataTable();
            initFrameworkManager();
            initLoginUserInfo();
            initLoginSettingInfo();
            // Registers this activity as an update task on the client. Its run() switches the
            // screen to the server-update form through message 3.
            Global.getInstance().getClient().addUpdateTask(this);
            LNetHelper.getInstance().init(this);
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregisters the update task so run() is no longer called on this activity once it is
            // gone.
            Global.getInstance().getClient().removeUpdateTask(this);
            super.onDestroy();
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void onLoginVerifyShowTips(String text) {
        setTips(text);
    }

    @Override
    public void onLoginVerifyFinish(boolean normal, int result, String info) {
        // Clearing this lets later dologin calls go back to showing verifiers.
        _defaultlogin = false;
        // Success with normal true continues the verifier chain. Success with normal false skips
        // the remaining verifiers and goes straight to the server login. Any other result shows
        // the form with an empty password.
        if (1 == result) {
            if (normal) {
                dologin();
            } else {
                doLoginTask();
            }
        } else {
            setTips("用户密码登录", 2000);
            if (_bodyview != null) {
                _bodyview.removeAllViews();
                onLoginUI(_bodyview, 0, _username, null, _lockPassword, _autoLogin);
            }
        }
    }

    @Override
    public void onLDownloadFileProgressViewDownloadError(View view, String error) {
        try {
            if (_downloadview != null) {
                _downloadview.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void onLDownloadFileProgressViewDownloadFinish(View view, String path) {
        try {
            if (_downloadview != null) {
                _downloadview.setVisibility(View.GONE);
            }

            if (view != null) {
                if (view.getTag() != null) {
                    // The tag is the row id set by downloadLaunchImage, and path is where the file
                    // was saved.
                    reloadLaunch(view.getTag().toString(), path);
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (1 == requestCode) {
                boolean openset = false;
                boolean re = false;
                if (grantResults != null) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) { // 点击了不再提醒的情况
                                openset = true;
                                break;
                            } else {
                                re = true;
                            }
                        }
                    }
                }

                if (openset) {
                    LPermissionHelper.getInstance().startSettings(this);
                } else {
                    if (re) {
                        LPermissionHelper.getInstance().requestPermission(this);
                    } else {
                        LPermissionHelper.getInstance().finish();
                    }
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void run() {
        try {
            if (_handler != null) {
                _handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {

        } finally {

        }
    }
}
