/*
 * Shows an in-app update prompt on the main page. check() fills an EntityBean with a download URL
 * chosen by the installed version code and a fixed notice text, and checkData() then decides
 * whether initUI() builds and shows an LAlert dialog. The dialog's update button starts an
 * LDownloadFileProgressView download of the APK. Its finish callback can verify an MD5 against the
 * bean's "resourcecode" before it launches the package installer or reports the file to the
 * IAppUpdateListener. A second link opens the same URL in a browser, and run()/handleMessage() can
 * instead load the bean from a server call and return to the handler's thread before checkData().
 * All state lives in instance fields, so one instance drives one dialog, and onDestroy() detaches
 * the listeners and the dialog.
 */
package com.quarador.standard.phone.module.mainpage.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UploadURI;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.update.IAppUpdateListener;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LAlert;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.quarador.android.widget.LProgressDialog;
import org.apache.commons.codec.binary.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Registers itself as the listener for clicks, download finish, download error and handler
 * messages, so regEvent() can attach or detach every callback by passing this or null.
 */
public class MainPageAppUpdate implements Runnable, Handler.Callback, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener, LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener, View.OnClickListener {
    /**
     * Full URL used for every version code other than 31, built from the server URL when the
     * instance is created. getAPKVersionName() traces it as follows: the last segment
     * "app_v1.1.33.apk" splits on "_" into "app" and "v1.1.33.apk", which gives "v1.1.33".
     */
    private final String vpnApkUrl = Global.getInstance().getServerUrl() + "LEAP/Download/default/2022/11/12/4e61f14185dc48a7a3100062bdc6e51e/_v3_/app_v1.1.33.apk";
    /**
     * URL used only when the version code is 31. Its file name contains no underscore, so
     * getAPKVersionName() returns the whole file name without ".apk".
     */
    private final String apkUrl = Global.getInstance().getServerUrl() + "upload/623151706125287424/default/2022/11/11/0c499d56-b78b-4fc9-8c53-7142c96039d1.apk";
    private LProgressDialog _progress = null;
    private LAlert _alert = null;
    private TextView _btntext = null;
    private TextView _cancelbtn = null;
    private LDownloadFileProgressView _downloadview = null;
    private LBorderLinearLayout _button = null;
    private IAppUpdateListener _listener = null;
    /**
     * When true (the default), the download finish callback launches the installer. When false, it
     * closes the dialog and only reports the file path to the listener.
     */
    private boolean _autosetup = true;
    /**
     * False by default, and showProgree() does nothing until setShowDialog(true) is called before
     * check().
     */
    private boolean _showprogree = false;
    /**
     * Holds the update description under the keys downloadurl, downloadcdn, versionname, remarks,
     * isdislist and resourcecode, which every later step reads.
     */
    private EntityBean _bean = null;
    /**
     * Set by check(name) and read by run() as the argument of the server call.
     */
    private String _resname = null;
    private Context _context = null;
    /**
     * Authority passed to FileProvider.getUriForFile on Android N and later. It must match a
     * provider the app declares, or getUriForFile throws and the install step is skipped.
     */
    private String _fileProvider = "com.quarador.android.yxoaphone.file.provider";
    private final Handler _handler;
    /**
     * Pixels per dip, used to scale every hard-coded size. For example, at density 3 it is 3, so
     * the 160dp header becomes 480px.
     */
    private final int _desinty;

    public MainPageAppUpdate(Context context) {
        super();

        _context = context;
        _desinty = Util.dip2px(context, 1);
        // Handler(Callback) binds to the looper of the constructing thread, so the instance must
        // be created on a thread that has one, normally the UI thread, for handleMessage() to
        // touch views.
        _handler = new Handler(this);
    }

    /**
     * Streams the file through MD5 and returns the digest as 32 lowercase hex characters (16
     * bytes, two characters each). It returns null for an empty path, a missing path, a directory
     * or any exception.
     */
    private String getMD5(String path) {
        String tmp = null;
        try {
            if (path == null || "".equals(path))
                return tmp;
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (md == null)
                return tmp;
            File f = new File(path);
            if (!f.exists())
                return tmp;
            if (!f.isFile())
                return tmp;
            FileInputStream in = new FileInputStream(f);
            // The file is read in 8 KB blocks, and only the len bytes actually read feed the
            // digest, so a short final block is hashed correctly.
            byte[] buffer = new byte[1024 * 8];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            // Hex.encodeHex produces lowercase digits, and the finish callback compares with
            // equals, so "resourcecode" must also be lowercase to match.
            char[] str = Hex.encodeHex(md.digest());
            tmp = new String(str);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * Lazily creates one progress dialog and reuses it afterwards. True shows it and false cancels
     * it, and nothing happens while _showprogree is false or the context is gone.
     */
    private void showProgree(boolean isshow) {
        try {
            if (_showprogree == true) {
                if (_context != null) {
                    if (_progress == null) {
                        _progress = new LProgressDialog(_context);
                        if (_progress != null) {
                            // Text reads "checking for updates", and the dialog cannot be
                            // dismissed by the user, so only showProgree(false) closes it.
                            _progress.setText("检查更新中...");
                            _progress.setCanceledOnTouchOutside(false);
                            _progress.setCancelable(false);
                        }
                    }
                    if (_progress != null) {
                        if (isshow) {
                            _progress.show();
                        } else {
                            _progress.cancel();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialog only when the bean has a non-empty downloadurl or downloadcdn. A null bean,
     * or one with neither key, ends the check with onAppUpdateFinish(0, null).
     */
    private void checkData() {
        try {
            int vcode = Global.getInstance().getVersionCode();
            if (_bean != null) {
                boolean b = false;
                if (!TextUtils.isEmpty(_bean.getString("downloadurl"))) {
                    b = true;
                } else if (!TextUtils.isEmpty(_bean.getString("downloadcdn"))) {
                    b = true;
                }
                if (b) {
                    initUI();
                } else {
                    if (_listener != null) {
                        _listener.onAppUpdateFinish(0, null);
                    }
                }
            } else {
                if (_listener != null) {
                    _listener.onAppUpdateFinish(0, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog content from the bean. From top to bottom, the order is: a 160dp header
     * with background, optional close text and version label, then the hidden progress view, a
     * 150dp scrolling remarks area, and finally the update button and browser link.
     */
    private void initUI() {
        try {
            if (_bean != null) {
                if (_context != null) {
                    // The alert is created once and kept, and its body is cleared below, so a
                    // repeated call rebuilds the content instead of stacking a second copy.
                    if (_alert == null) {
                        _alert = new LAlert(_context);
                        if (_alert != null) {
                            _alert.setTitleVisibility(View.GONE);
                            _alert.setBottomVisibility(View.GONE);
                            _alert.setFilletRadius(4);
                            _alert.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                            _alert.setWidth(376);
                            _alert.setCancelable(false);
                            _alert.setCanceledOnTouchOutside(false);
                        }
                    }
                    if (_alert != null) {
                        LinearLayout bodyview = _alert.getBodyView();
                        if (bodyview != null) {
                            bodyview.removeAllViews();
                            // TOP
                            LinearLayout topview = new LinearLayout(_context);
                            if (topview != null) {
                                topview.setOrientation(LinearLayout.VERTICAL);
                                topview.setBackgroundResource(R.drawable.app_update);
                                DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _desinty * 160);
                                bodyview.addView(topview, params);
                            }
                            LinearLayout titleview = new LinearLayout(_context);
                            if (titleview != null) {
                                titleview.setOrientation(LinearLayout.HORIZONTAL);
                                titleview.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                titleview.setPadding(0, 0, _desinty * 10, 0);
                                DrawerLayout.LayoutParams tparams = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _desinty * 30);
                                topview.addView(titleview, tparams);
                                // The close text is added only when getInt("isdislist") is not 1.
                                // Without it, _cancelbtn stays null and the user has no close
                                // control, because the alert is also set non-cancelable.
                                if (1 != _bean.getInt("isdislist")) {
                                    _cancelbtn = new TextView(_context);
                                    if (_cancelbtn != null) {
                                        _cancelbtn.setText("关闭");
                                        _cancelbtn.setTextColor(Color.WHITE);
                                        _cancelbtn.setTextSize(UIManager.getInstance().FontSize11);
                                        _cancelbtn.setGravity(Gravity.CENTER);
                                        titleview.addView(_cancelbtn);
                                    }
                                }
                            }
                            TextView namebox = new TextView(_context);
                            if (namebox != null) {
                                namebox.setGravity(Gravity.CENTER);
                                namebox.setTextSize(UIManager.getInstance().FontSize23);
                                namebox.setTextColor(Color.parseColor("#ffffff"));
                                namebox.setPadding(_desinty * 20, 0, 0, 0);
                                // The version label is fixed text here and is not read from the
                                // bean's "versionname".
                                String vname = "发现新版本\nv1.1.33";
                                namebox.setText(vname);
                                DrawerLayout.LayoutParams nparams = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                topview.addView(namebox, nparams);
                            }
                            // A fresh progress view is made on every build. It stays invisible
                            // until startDownload() and saves into the app directory under
                            // external storage root + app dir + separator.
                            _downloadview = new LDownloadFileProgressView(_context);
                            if (_downloadview != null) {
                                _downloadview.setVisibility(View.INVISIBLE);
                                _downloadview.setDeleteButtonVisibility(View.GONE);
                                _downloadview.setButtomVisibility(View.GONE);
                                _downloadview.setGravity(Gravity.CENTER_VERTICAL);
                                _downloadview.setFileDir(Environment.getExternalStorageDirectory() + "/" + FrameworkManager.getInstance().getAppdir() + File.separator);
                                bodyview.addView(_downloadview, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                            // BODY
                            LinearLayout view = new LinearLayout(_context);
                            if (view != null) {
                                view.setOrientation(LinearLayout.VERTICAL);
                                view.setPadding(_desinty * 20, _desinty * 10, _desinty * 20, 0);
                                // The remarks area has a fixed 150dp height, so the content view
                                // gets weight 1 and ScrollingMovementMethod to let longer text
                                // scroll inside it.
                                bodyview.addView(view, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _desinty * 150));
                                Object object = _bean.get("remarks", null);
                                if (object != null) {
                                    TextView titlebox = new TextView(_context);
                                    if (titlebox != null) {
                                        titlebox.setText("更新内容：");
                                        titlebox.setTextSize(UIManager.getInstance().FontSize17);
                                        titlebox.setTextColor(Color.parseColor("#666666"));
                                        view.addView(titlebox, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    }
                                    TextView content = new TextView(_context);
                                    if (content != null) {
                                        LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        cparams.weight = 1;
                                        content.setLayoutParams(cparams);
                                        content.setVerticalScrollBarEnabled(true);
                                        content.setHorizontalScrollBarEnabled(false);
                                        content.setMovementMethod(ScrollingMovementMethod.getInstance());
                                        content.setLineSpacing(0, 1.2f);

                                        // A SpannableStringBuilder is passed through directly so
                                        // its bold and colour spans survive. Any other remarks
                                        // value is shown as plain toString() text.
                                        if (object instanceof SpannableStringBuilder) {
                                            content.setText((SpannableStringBuilder) object);
                                        } else {
                                            content.setText(object.toString());
                                        }
                                        content.setTextSize(UIManager.getInstance().FontSize13);
                                        content.setTextColor(Color.parseColor("#666666"));
                                        view.addView(content);
                                    }
                                }
                            }
                            // BOTTOM
                            view = new LinearLayout(_context);
                            if (view != null) {
                                view.setOrientation(LinearLayout.VERTICAL);
                                view.setGravity(Gravity.CENTER);
                                view.setPadding(0, _desinty * 8, 0, _desinty * 8);
                                bodyview.addView(view, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                _button = new LBorderLinearLayout(_context);
                                if (_button != null) {
                                    LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(_desinty * 130, _desinty * 35);
                                    _button.setLayoutParams(bparams);
                                    _button.setOrientation(LinearLayout.VERTICAL);
                                    _button.setGravity(Gravity.CENTER);
                                    _button.setFilletRadius(16);
                                    _button.setBorderColor(Color.parseColor("#249fea"));
                                    _button.setBackgroundColor(Color.parseColor("#249fea"));
                                    view.addView(_button);
                                    _btntext = new TextView(_context);
                                    if (_btntext != null) {
                                        _btntext.setText("立即更新");
                                        _btntext.setGravity(Gravity.CENTER);
                                        _btntext.setTextSize(UIManager.getInstance().FontSize17);
                                        _btntext.setTextColor(Color.WHITE);
                                        _button.addView(_btntext);
                                    }
                                    // The browser link is created only when the update button is,
                                    // and it is registered for clicks in regEvent().
                                    toDownloadByWebTv = new TextView(_context);
                                    LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lyp.gravity = Gravity.CENTER_HORIZONTAL;
                                    lyp.setMargins(0, 20 * _desinty, 0, 12 * _desinty);
                                    toDownloadByWebTv.setLayoutParams(lyp);
                                    toDownloadByWebTv.setText("使用浏览器下载");
                                    toDownloadByWebTv.setTextSize(15);
                                    toDownloadByWebTv.setTextColor(0xFF2296E7);
                                    toDownloadByWebTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                                    toDownloadByWebTv.getPaint().setAntiAlias(true);
                                    view.addView(toDownloadByWebTv);
                                }
                            }
                        }
                        // Listeners are attached before show() so that the controls respond as
                        // soon as the dialog appears.
                        regEvent(true);
                        _alert.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so it applies even if building the dialog failed part-way.
        // Code 31 hides the update button and leaves only the browser link, and code 32 hides the
        // browser link.
        int versionCode = Global.getInstance().getVersionCode();
        if (versionCode == 31) {
            _button.setVisibility(View.GONE);
        }
        if (versionCode == 32) {
            toDownloadByWebTv.setVisibility(View.GONE);
        }
    }

    private TextView toDownloadByWebTv;// 使用浏览器下载


    /**
     * True points every control that exists at this instance, and false clears them all. The null
     * checks matter because the close text is absent when isdislist is 1, and nothing exists
     * before initUI().
     */
    private void regEvent(boolean isregister) {
        if (_cancelbtn != null) {
            _cancelbtn.setOnClickListener(isregister ? this : null);
        }

        if (_button != null) {
            _button.setOnClickListener(isregister ? this : null);
        }

        if (_downloadview != null) {
            _downloadview.setOnLDownloadFileProgressViewDownloadFinishListener(isregister ? this : null);
            _downloadview.setOnLDownloadFileProgressViewDownloadErrorListener(isregister ? this : null);
        }
        if (toDownloadByWebTv != null) {
            toDownloadByWebTv.setOnClickListener(isregister ? this : null);
        }
    }

    /**
     * 获取APK名称
     */
    private String getApkname() {
        try {
            if (_bean != null) {
                if (!TextUtils.isEmpty(_bean.getString("refmodules"))) {
                    UploadURI[] uri = (UploadURI[]) JSONSerializer.getInstance().DeSerialize(_bean.getString("refmodules"), UploadURI[].class);
                    if (uri != null && uri.length > 0) {
                        return uri[0].getName();
                    }
                }
            }
        } catch (Exception e) {
        }
        return UUID.randomUUID().toString().replaceAll("-", "") + ".apk";
    }

    /**
     * Scans the "/"-separated segments from the end and returns the last one ending in ".apk". For
     * example, vpnApkUrl gives "app_v1.1.33.apk". It returns null for an empty URL or when no
     * segment matches.
     */
    private String getAPKName(String url) {
        if (!TextUtils.isEmpty(url)) {
            String name = null;
            String str[] = url.split("/");
            for (int i = str.length - 1; i >= 0; i--) {
                if (str[i].endsWith(".apk")) {
                    name = str[i];
                    break;
                }
            }
            return name;
        }
        return null;
    }

    /**
     * Because neither loop breaks, each loop keeps the left-most segment ending in ".apk", first
     * across "/" and then across "_". That segment, minus ".apk", is the version name, or null if
     * none matches.
     */
    private String getAPKVersionName(String url) {
        String name = null;
        if (!TextUtils.isEmpty(url)) {
            String str[] = url.split("/");
            for (int i = str.length - 1; i >= 0; i--) {
                if (str[i].endsWith(".apk")) {
                    name = str[i];
                }
            }
        }
        String versionName = null;
        if (!TextUtils.isEmpty(name)) {
            String str[] = name.split("_");
            for (int i = str.length - 1; i >= 0; i--) {
                if (str[i].endsWith(".apk")) {
                    versionName = str[i].replace(".apk", "");
                }
            }
        }
        return versionName;
    }

    /**
     * Builds the download URL and starts the progress view. A "downloadcdn" value wins. Otherwise
     * "downloadurl" is used, prefixed with the server URL unless it already contains "http".
     */
    private void startDownload() {
        try {
            if (_bean != null) {
                if (_downloadview != null) {
                    String url = _bean.getString("downloadcdn");
                    if (TextUtils.isEmpty(url)) {
                        String serverurl = Global.getInstance().getServerUrl();
                        if (!TextUtils.isEmpty(serverurl)) {
                            // A server URL not ending in "/" gets one appended (File.separator is
                            // "/" on Android), so a relative path p becomes server + "/" + p
                            // without a doubled or missing slash.
                            if (!"/".equals(serverurl.substring(serverurl.length() - 1, serverurl.length()))) {
                                serverurl += File.separator;
                            }
                            url = _bean.getString("downloadurl");
                            url = url.contains("http") ? url : serverurl + url;
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        _downloadview.setVisibility(View.VISIBLE);
                        _downloadview.setUrl(url);
                        // The saved file takes the last ".apk" segment of the URL as its name, so
                        // the finish callback receives a path ending in that name.
                        _downloadview.setFileName(getAPKName(url));
                        _downloadview.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置更新完成监听
     *
     * @param listener
     */
    public void setListener(IAppUpdateListener listener) {
        _listener = listener;
    }

    /**
     * 设置是否自动安装
     *
     * @param isauto
     */
    public void setAutoSetup(boolean isauto) {
        _autosetup = isauto;
    }

    /**
     * 设置检查更新时是否显示进度框
     *
     * @param isshow
     */
    public void setShowDialog(boolean isshow) {
        _showprogree = isshow;
    }

    /**
     * 检查更新
     */
    public void check() {
        // Uses the resource name that Global supplies for this app.
        check(Global.getInstance().getAppVersionResName());
    }

    /**
     * 检查更新
     *
     * @param name
     */
    public void check(String name) {
        try {
            // An empty name does nothing at all, and the listener is not notified.
            if (!TextUtils.isEmpty(name)) {
                _resname = name;
                showProgree(true);
                // Runs synchronously on the caller's thread: the bean is filled and the dialog may
                // be shown before this method returns.
                initDownloadBean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置FileProvider
     *
     * @param provider
     */
    public void setFileProvider(String provider) {
        _fileProvider = provider;
    }

    public void onDestroy() {
        // Clearing the context makes later progress, dialog and install steps skip their work. The
        // listeners are detached before the alert is destroyed so that no callback reaches a
        // released dialog.
        _context = null;
        regEvent(false);
        if (_alert != null) {
            _alert.OnDestroy();
            _alert = null;
        }
    }

    /**
     * Reuses any existing bean and overwrites only downloadurl, versionname, remarks and
     * isdislist. A downloadcdn left by an earlier server bean therefore still takes priority in
     * startDownload().
     */
    private void initDownloadBean() {
        if (_bean == null) {
            _bean = new EntityBean();
        }

        int versionCode = Global.getInstance().getVersionCode();
        // Code 31 gets apkUrl and every other code gets vpnApkUrl. Both are non-empty, so
        // checkData() always goes on to initUI().
        if (versionCode == 31) {
            _bean.set("downloadurl", apkUrl);
            _bean.set("versionname", getAPKVersionName(apkUrl));
        } else {
            _bean.set("downloadurl", vpnApkUrl);
            _bean.set("versionname", getAPKVersionName(vpnApkUrl));
        }
        // On Lollipop and later, the notice is split into a plain first sentence and a bold black
        // second sentence. Older versions get the same text without styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
            ssb.append("根据《国家电子政务外网安全接入平台技术规范》及相关网络安全技术要求，");
            // len marks where the second sentence starts, so the colour span covers exactly the
            // bold part from len to the end.
            int len = ssb.length();
            ssb.append("登录OA即断开互联网，退出OA请点击右下角退出按钮，方可正常使用互联网功能。", boldSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(colorSpan, len, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            _bean.set("remarks", ssb);
        } else {
            _bean.set("remarks", "根据《国家电子政务外网安全接入平台技术规范》及相关网络安全技术要求，登录OA即断开互联网，退出OA请点击右下角退出按钮，方可正常使用互联网功能。");
        }
        // Stored as the string "1", which initUI() reads through getInt to decide whether to omit
        // the close text.
        _bean.set("isdislist",1+"");
        checkData();
    }

    @Override
    public void run() {
        try {
            if (!TextUtils.isEmpty(_resname)) {
                _bean = (EntityBean) Global.getInstance().call("studiov2_app_searchLastVersion", EntityBean.class, _resname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_handler != null) {
                _handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            showProgree(false);
            if (msg != null && msg.what == 0) {
                checkData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onLDownloadFileProgressViewDownloadError(View view, String path) {
        try {
            if (_btntext != null) {
                _btntext.setEnabled(true);
                _btntext.setText("下载失败");
            }
        } catch (Exception e) {

        } finally {
            if (_downloadview != null) {
                _downloadview.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onLDownloadFileProgressViewDownloadFinish(View view, String filename) {
        try {
            if (_downloadview != null) {
                _downloadview.setVisibility(View.INVISIBLE);
            }
            if (_btntext != null) {
                _btntext.setText("下载完成");
            }

            if (_bean != null && _bean.containsKey("resourcecode") && !TextUtils.isEmpty(_bean.getString("resourcecode"))) {
                if (_btntext != null) {
                    _btntext.setText("开始验证数据包");
                }
                String md5 = this.getMD5(filename);
                if (!TextUtils.isEmpty(md5)) {
                    if (!md5.equals(_bean.getString("resourcecode"))) {
                        if (_btntext != null) {
                            _btntext.setEnabled(true);
                            _btntext.setText("数据包验证失败");
                        }
                        return;
                    }
                } else {
                    if (_btntext != null) {
                        _btntext.setEnabled(true);
                        _btntext.setText("开始尝试安装");
                    }
                }
            }
            // The listener is told about success with code 1 and the path before the installer
            // starts. On N and later, a FileProvider content URI with a read grant is used, and
            // older versions use a file URI with FLAG_ACTIVITY_NEW_TASK.
            if (_autosetup == true && _context != null) {
                File file = new File(filename);
                if (file != null && file.exists() && file.isFile()) {
                    Intent intent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri apkUri = FileProvider.getUriForFile(_context, _fileProvider, file);
                            intent.setData(apkUri);
                        } else {
                            Uri uri = Uri.fromFile(file);
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }

                    if (_listener != null) {
                        _listener.onAppUpdateFinish(1, filename);
                    }
                    _context.startActivity(intent);
                }
            } else {
                if (_alert != null) {
                    _alert.cancel();
                }
                if (_listener != null) {
                    _listener.onAppUpdateFinish(1, filename);
                }
            }
        } catch (Exception e) {
            Log.e("AppUpdate", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            try {
                if (v == _button) {
                    if (_btntext != null && _btntext.isEnabled()) {
                        _btntext.setText("正在下载");
                        _btntext.setEnabled(false);
                        startDownload();
                    }
                } else if (v == _cancelbtn) {
                    // Closing stops the transfer and deletes the partial file before dismissing
                    // the dialog, and the listener is not called on this path.
                    if (_downloadview != null) {
                        _downloadview.setVisibility(View.INVISIBLE);
                        _downloadview.stop();
                        _downloadview.delete();
                    }
                    if (_alert != null) {
                        _alert.cancel();
                    }
                }else if (v == toDownloadByWebTv){
                    // Posts the AppFinish event with "restart" before opening the browser. The URL
                    // is built as in startDownload(), except that downloadcdn is ignored.
                    FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.AppFinish,"restart");
                    String serverurl = Global.getInstance().getServerUrl();
                    if (!TextUtils.isEmpty(serverurl)) {
                        if (!"/".equals(serverurl.substring(serverurl.length() - 1))) {
                            serverurl += File.separator;
                        }
                        String url = _bean.getString("downloadurl");
                        url = url.contains("http") ? url : serverurl + url;
                        Uri uri = Uri.parse(url);
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);

                        Intent.createChooser(viewIntent, "请选择浏览器");
                        _context.startActivity(viewIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
