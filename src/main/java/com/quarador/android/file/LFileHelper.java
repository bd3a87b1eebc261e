/*
 * Downloads files from the LEAP service client into a folder under external storage, opens local
 * files with a viewer chosen by file extension, and uploads files or bitmaps back to the server.
 * Each download entry point checks its arguments, builds the target directory through createDir
 * and isInsideRoot, and returns an existing file when check is set. Otherwise getFile blocks while
 * a worker thread runs run and downloadFile, getAsynFile reports through LFileHelperListener on
 * the constructing thread's handler, and getFileLocationPath downloads on the caller's own thread.
 * Per-call state lives in fields such as _fileurl, _locDir, _reName, _retfilepath, _dialog and
 * iscancle, so a second call overwrites the first call's values.
 */
package com.quarador.android.file;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LEAP.Base.Util.ProcessHandler;
import com.quarador.android.Dialog.ProgressDialog;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

@Deprecated
public class LFileHelper implements Runnable, DialogInterface.OnKeyListener {

    private Context _context = null;
    /**
     * Monitor for the handshake between getFile and the worker thread: the worker holds it for the
     * whole download, and getFile waits on it until _mLooper is set.
     */
    private Object _mLock = new Object();
    /**
     * Set by the worker in run and read by getFile both as the signal that the download finished
     * and as the handle used to quit the worker's message loop; each download call resets it to
     * null first.
     */
    private Looper _mLooper = null;
    private ProgressDialog _dialog = null;
    /**
     * Cancel flag set by onKey when back is pressed on the progress dialog and polled by the
     * client through ProcessHandler.getCancle; every download resets it to false before starting.
     */
    private boolean iscancle = false;
    /**
     * Written from the download callbacks (the file path on completion, null on error or when
     * download returns false) and read by getFile, by the async listener post and by
     * getFileLocationPath.
     */
    private String _retfilepath = null;
    private String _fileurl = null;
    /**
     * The constructor replaces this default with the framework's app directory; isInsideRoot keeps
     * every directory and download target below it.
     */
    private String _rootDir = "BAOA";
    /**
     * Path relative to external storage as returned by createDir, for example root "app" and
     * folder "docs" give "app/docs".
     */
    private String _locDir = null;
    private String _reName = null;
    /**
     * True only when the most recent download call returned an already existing file because check
     * was set.
     */
    private boolean _isLocFile = false;
    /**
     * When 1, PDFs go to the dedicated viewer if it resolves, and openFile starts every viewer
     * with startActivityForResult; other values use the generic intents and startActivity.
     */
    private int _pdfViewPriority = 0;
    private OnWpsListener _wpsListener = null;
    /**
     * File last handed to WPS; reported to _wpsListener when the close broadcast arrives and
     * cleared afterwards.
     */
    private String _wpsFilePath = null;
    private LFileHelperListener lFileHelperListener;

    public void setlFileHelperListener(LFileHelperListener lFileHelperListener) {
        this.lFileHelperListener = lFileHelperListener;
    }

    /**
     * The Handler created here binds to the constructing thread's Looper, so getAsynFile results
     * are delivered on that thread; constructing on a thread without a Looper makes new Handler()
     * throw.
     */
    public LFileHelper(Context context){
        _context = context;
        handler = new Handler();
        _rootDir = FrameworkManager.getInstance().getAppdir();
    }

    /**
     * 是否是本地文件
     *
     * @return true:本地文件
     */
    public boolean IsLocFile() {
        return _isLocFile;
    }

    /**
     * wps文件关闭事件
     *
     * @param listener OnwpsListener
     */
    public void setOnWpsListener(OnWpsListener listener) {
        _wpsListener = listener;
    }

    /**
     * Registered by openFileByWps for each launch and unregistered on its first broadcast, so one
     * open yields at most one close callback. The listener fires only when the result code is
     * RESULT_OK and the ThirdPackage extra equals the tag getWpsFileIntent puts in its extras;
     * _wpsFilePath is cleared in every case.
     */
    private BroadcastReceiver _wpsCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getResultCode() == Activity.RESULT_OK) {
                Bundle bundle = intent.getExtras();
                String packageName = bundle.getString("ThirdPackage");
                if ("com.quarador.android.file.wps".equals(packageName)) {
                    if (_wpsListener != null) {
                        _wpsListener.onWpsFileClose(_wpsFilePath);
                    }
                }
            }
            _wpsFilePath = null;
            if (_context != null) {
                _context.unregisterReceiver(this);
            }
        }
    };

    /**
     * Drops the dialog, listener and path state and the context; afterwards every method that
     * checks _context returns false or does nothing.
     */
    public void OnDestroy() {
        _wpsFilePath = null;
        _wpsCloseReceiver = null;
        _wpsListener = null;
        if (_dialog != null) {
            _dialog.onDestroy();
        }
        _dialog = null;
        _mLock = null;
        _mLooper = null;
        _retfilepath = null;
        _fileurl = null;
        _rootDir = null;
        _locDir = null;
        _reName = null;
        _context = null;
    }

    /**
     * 设置PDF的查看器 1:易地梅.Pdf 其它:系统处理
     *
     * @param p
     */
    public void setPdfPriority(int p) {
        _pdfViewPriority = p;
    }

    /**
     * @param fileurl
     * @param upCatalogName 上层目录
     * @param filename
     * @return true：成功，其它失败
     */
    public boolean openFile(String fileurl, String upCatalogName, String filename, boolean check) {
        try {
            String filepath = getFile(fileurl, upCatalogName, filename, check);
            if (filepath == null || "".equals(filepath)) {
                Toast.makeText(_context, "文件下载失败", Toast.LENGTH_SHORT).show();
                return false;
            }
            return openFile(filepath);
        } catch (Exception e) {
        } finally {
        }
        return false;
    }

    /**
     * Always shows the progress dialog and passes check as false, so an existing local copy is
     * never reused and the file is fetched again.
     */
    public boolean openFile(String fileurl, String upCatalogName, String filename) {
        try {
            if (_context == null) {
                return false;
            }
            if (filename == null || "".equals(filename)) {
                return false;
            }
            String filepath = getFile(true, fileurl, upCatalogName, filename);
            if (filepath == null || "".equals(filepath)) {
                Toast.makeText(_context, "文件下载失败", Toast.LENGTH_SHORT).show();
                return false;
            }
            return openFile(filepath);
        } catch (Exception e) {
        } finally {
        }
        return false;
    }

    /**
     * Same flow as the three-argument form, with the caller deciding whether the progress dialog
     * is shown.
     */
    public boolean openFile(boolean isdialog, String fileurl, String upCatalogName, String filename) {
        try {
            if (_context == null) {
                return false;
            }
            if (filename == null || "".equals(filename)) {
                return false;
            }
            String filepath = getFile(isdialog, fileurl, upCatalogName, filename);
            if (filepath == null || "".equals(filepath)) {
                Toast.makeText(_context, "文件下载失败", Toast.LENGTH_SHORT).show();
                return false;
            }
            return openFile(filepath);
        } catch (Exception e) {
        } finally {
        }
        return false;
    }

    /**
     * Gets a viewer intent from getIntent by extension and returns true once the start call has
     * been made. False comes from a missing file, a null intent or any exception, for example no
     * app handling the type, or a context that is not an Activity when _pdfViewPriority is 1.
     */
    public boolean openFile(String filepath) {
        try {
            if (filepath == null || "".equals(filepath)) {
                return false;
            }
            if (_context == null) {
                return false;
            }
            File file = new File(filepath);
            if (file.exists()) {
                Intent intent = getIntent(file);
                if (intent != null) {
                    // This branch applies to every file type, not only PDFs; request code 2 is
                    // what the calling Activity sees in onActivityResult.
                    if ((1 == _pdfViewPriority)) {
                        ((Activity) _context).startActivityForResult(intent, 2);
                    } else {
                        _context.startActivity(intent);
                    }
                    return true;
                }
            }
        } catch (Exception ex) {
        } finally {
        }
        return false;
    }

    /**
     * openMode travels to WPS as the OpenMode extra. The close receiver is registered only after
     * startActivity succeeds; any exception, such as WPS not being installed, ends in the install
     * toast instead.
     */
    public void openFileByWps(String filepath, String openMode) {
        try {
            if (_context == null) {
                return;
            }
            if (filepath == null || "".equals(filepath)) {
                return;
            }
            File file = new File(filepath);
            if (file.exists()) {
                Intent pIntent = getWpsFileIntent(file, openMode);
                if (pIntent != null) {
                    _context.startActivity(pIntent);
                    // Stored before registering so the receiver reports this file when the close
                    // broadcast arrives.
                    _wpsFilePath = filepath;
                    _context.registerReceiver(_wpsCloseReceiver, new IntentFilter("cn.wps.moffice.file.close"));
                }
            }
        } catch (Exception e) {
            Toast.makeText(_context, "请安装金山WPS Office", Toast.LENGTH_SHORT).show();
        } finally {
        }
    }

    /**
     * Shows a toast and returns false when external storage is not mounted; every download entry
     * point stops on false.
     */
    private boolean checkSD() {
        boolean ispass = true;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ispass = false;
            Toast.makeText(_context, "未检测到SDCard", Toast.LENGTH_SHORT).show();
        }
        return ispass;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; for
     * example with root "app", "app/../other" resolves outside and gives false. An IOException
     * while resolving also gives false.
     */
    private boolean isInsideRoot(File file) {
        try {
            String base = new File(Environment.getExternalStorageDirectory(), String.valueOf(_rootDir)).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator stops a sibling such as "appdata" from passing as a child of
            // "app"; the root itself is accepted.
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the directory relative to external storage, for example "docs" gives "app/docs",
     * creating it when missing. Empty input, a path escaping the root, or any exception gives
     * null, which makes every caller abort.
     */
    private String createDir(String reldir) {
        try {
            if (reldir == null || "".equals(reldir)) {
                return null;
            }
            File sdDir = null;
            File newDir = null;
            String retdir = null;
            sdDir = android.os.Environment.getExternalStorageDirectory();
            newDir = new File(sdDir, _rootDir + "/" + reldir);
            if (!isInsideRoot(newDir)) {
                return null;
            }
            if (!newDir.exists()) {
                newDir.mkdirs();
                retdir = _rootDir + "/" + reldir;
            } else {
                retdir = _rootDir + "/" + reldir;
            }
            return retdir;
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    public String getFile(String fileurl, String upCatalogName, String filename) {
        return this.getFile(false, fileurl, upCatalogName, filename, false);
    }

    public String getFile(boolean isdialog, String fileurl, String upCatalogName, String filename) {
        return this.getFile(isdialog, fileurl, upCatalogName, filename, false);
    }

    public String getFile(String fileurl, String upCatalogName, String filename, boolean check) {
        return this.getFile(true, fileurl, upCatalogName, filename, check);
    }

    public String getAsynFile(String fileurl, String upCatalogName, String filename, boolean check) {
        return this.getAsynFile(true, fileurl, upCatalogName, filename, check);
    }

    /**
     * Synchronous download used by every other getFile overload: it validates, prepares the
     * directory, optionally returns an existing file, then blocks the caller until the worker
     * thread finishes and returns _retfilepath, or null on any failure.
     */
    public String getFile(boolean isdialog, String fileurl, String upCatalogName, String filename, boolean check) {
        try {
            // Clearing the looper field makes the wait loop below block until this call's worker
            // publishes its own Looper.
            _mLooper = null;
            _retfilepath = null;
            if (fileurl == null || "".equals(fileurl)) {
                return null;
            }
            if (upCatalogName == null || "".equals(upCatalogName)) {
                return null;
            }
            if (filename == null || "".equals(filename)) {
                return null;
            }
            if (!checkSD()) {
                return null;
            }
            String dirname = this.createDir(upCatalogName);
            this._locDir = dirname;
            if (dirname == null || "".equals(dirname)) {
                return null;
            }
            // Cancels a dialog left over from an earlier call before a new one may be created.
            if (_dialog != null) {
                _dialog.cancel();
            }
            _dialog = null;
            _fileurl = fileurl;
            _reName = filename;
            _isLocFile = false;
            // With check set, an existing file of the same name is returned at once and no
            // download starts; _isLocFile records that case.
            if (check) {
                File file = new File(Environment.getExternalStorageDirectory(), this._locDir + "/" + filename);
                if (!isInsideRoot(file)) {
                    return null;
                }
                if (file.exists()) {
                    _isLocFile = true;
                    return file.getAbsolutePath();
                }
            }
            if (isdialog) {
                _dialog = new ProgressDialog(this._context);
                _dialog.setOnKeyListener(this);
                _dialog.setTitle("文件下载");
                _dialog.setProgressStyle(1);
                _dialog.setMessage("正在下载数据，请稍后....");
            }
            // The thread runs this object's run method, which performs downloadFile.
            Thread thread = new Thread(null, this, "downloadfileBackground");
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
            // wait until the download thread has run and released the lock
            synchronized (_mLock) {
                while (_mLooper == null) {
                    try {
                        _mLock.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
            return this._retfilepath;
        } catch (Exception e) {
        } finally {
            // Runs on every exit, the cached-file return included. Quitting the worker's Looper
            // ends Looper.loop in run so the worker thread terminates; on early returns _mLooper
            // is still null and nothing is quit.
            if (_dialog != null) {
                _dialog.dismiss();
            }
            _dialog = null;
            if (_mLooper != null) {
                _mLooper.quit();
            }
        }
        return null;
    }

    /**
     * Body of the blocking download; it must run while holding _mLock, as run does, because the
     * notify in finally needs the monitor. Every early return still reaches finally and leaves
     * _retfilepath null.
     */
    private void downloadFile() {
        try {
            _retfilepath = null;
            iscancle = false;
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null) {
                return;
            }
            if (_fileurl == null || "".equals(_fileurl)) {
                return;
            }

            if (_dialog != null) {
                _dialog.show();
            }
            final File file = new File(Environment.getExternalStorageDirectory(), _locDir + "/" + _reName);
            if (!isInsideRoot(file)) {
                return;
            }
            // download blocks until the transfer ends; the callbacks fill _retfilepath and the
            // client polls getCancle so a back press can stop it.
            boolean ret = client.download(_fileurl, file, new ProcessHandler() {
                @Override
                public void onStart(long total) {
                }

                @Override
                public void onComplete() {
                    _retfilepath = file.getPath();
                }

                @Override
                public void onError(String s, Exception ex) {
                    _retfilepath = null;
                }

                @Override
                public void onProcess(long progress, long current) {
                    if (_dialog != null) {
                        // Progress is truncated to int for the dialog.
                        _dialog.setProgress((int) progress);
                    }
                }

                @Override
                public boolean getCancle() {
                    return iscancle;
                }
            }, null, null);
            // A false return overrides any path that onComplete may already have set.
            if (ret == false) {
                _retfilepath = null;
            }
        } catch (Exception e) {
            _retfilepath = null;
        } finally {
            _mLock.notify();
        }
    }

    /**
     * Non-blocking variant: it prepares state like getFile, then starts asynDownloadFile on a new
     * thread and returns null at once; the path arrives later through LFileHelperListener.onLFile.
     */
    public String getAsynFile(boolean isdialog, String fileurl, String upCatalogName, String filename, boolean check) {
        try {
            _mLooper = null;
            _retfilepath = null;
            if (fileurl == null || "".equals(fileurl)) {
                return null;
            }
            if (upCatalogName == null || "".equals(upCatalogName)) {
                return null;
            }
            if (filename == null || "".equals(filename)) {
                return null;
            }
            if (!checkSD()) {
                return null;
            }
            String dirname = this.createDir(upCatalogName);
            this._locDir = dirname;
            if (dirname == null || "".equals(dirname)) {
                return null;
            }
            if (_dialog != null) {
                _dialog.cancel();
            }
            _dialog = null;
            _fileurl = fileurl;
            // Replaces "*", "\" and "?" with "-" in the download name, so "a*b?.pdf" is saved as
            // "a-b-.pdf"; the existence check below uses filename as given.
            _reName = filename.replace("*", "-").replace("\\", "-").replace("?", "-");
            _isLocFile = false;
            if (check) {
                File file = new File(Environment.getExternalStorageDirectory(), this._locDir + "/" + filename);
                if (!isInsideRoot(file)) {
                    return null;
                }
                if (file.exists()) {
                    _isLocFile = true;
                    // On a cached hit the listener is called on the caller's thread before the
                    // path is returned.
                    if (lFileHelperListener != null) {
                        lFileHelperListener.onLFile(file.getPath());
                    }
                    return file.getAbsolutePath();
                }
            }
            if (isdialog) {
                _dialog = new ProgressDialog(this._context);
                _dialog.setOnKeyListener(this);
                _dialog.setTitle("文件下载");
                _dialog.setCanceledOnTouchOutside(false);
                _dialog.setProgressStyle(1);
                _dialog.setMessage("正在下载数据，请稍后....");
                // The dialog is shown here on the caller's thread, and is cancelled later by the
                // post from asynDownloadFile.
                _dialog.show();
            }
            // The method returns null right after this start, so callers must rely on the listener
            // for the result.
            new Thread(null, loadFileAsynRunning, "downloadfileBackground").start();
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    /**
     * Catches anything asynDownloadFile throws so the background thread does not die with an
     * uncaught exception.
     */
    private Runnable loadFileAsynRunning = new Runnable() {
        @Override
        public void run() {
            try {
                asynDownloadFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private Handler handler;

    /**
     * Runs on the background thread started by getAsynFile and shares the field state set there;
     * no lock is involved.
     */
    private void asynDownloadFile() {
        try {
            _retfilepath = null;
            iscancle = false;
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null) {
                return;
            }
            if (_fileurl == null || "".equals(_fileurl)) {
                return;
            }
            if (_dialog != null) {
                _dialog.show();
            }
            final File file = new File(Environment.getExternalStorageDirectory(), _locDir + "/" + _reName);
            if (!isInsideRoot(file)) {
                return;
            }
            boolean ret = client.download(_fileurl, file, new ProcessHandler() {
                @Override
                public void onStart(long total) {
                }

                @Override
                public void onComplete() {
                    _retfilepath = file.getPath();
                }

                @Override
                public void onError(String s, Exception ex) {
                    _retfilepath = null;
                }

                @Override
                public void onProcess(long progress, long current) {
                    if (_dialog != null) {
                        _dialog.setProgress((int) progress);
                    }
                }

                @Override
                public boolean getCancle() {
                    return iscancle;
                }
            }, null, null);
            if (ret == false) {
                _retfilepath = null;
            }
        } catch (Exception e) {
            _retfilepath = null;
        } finally {
            // Posted in finally, so early returns also reach the listener with a null path. After
            // a back-press cancel the listener is skipped and only the dialog is closed; the post
            // runs on the constructor's thread.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lFileHelperListener != null && !iscancle) {
                            lFileHelperListener.onLFile(_retfilepath);
                        }
                        if (_dialog != null)
                            _dialog.cancel();
                    }
                });
            }
        }
    }

    /**
     * @param fileurl  网络地址
     * @param filepath 存储地址
     * @param filename 存储文件名
     * @param check    是否检查（已经下载过了）
     */
    public String getFileLocationPath(final String fileurl, final String filepath, final String filename, boolean check) {
        _mLooper = null;
        _retfilepath = null;
        if (fileurl == null || "".equals(fileurl)) {
            return null;
        }
        if (filepath == null || "".equals(filepath)) {
            return null;
        }
        if (filename == null || "".equals(filename)) {
            return null;
        }
        if (!checkSD()) {
            return null;
        }
        String dirname = this.createDir(filepath);
        this._locDir = dirname;
        if (dirname == null || "".equals(dirname)) {
            return null;
        }
        if (_dialog != null) {
            _dialog.cancel();
        }
        _dialog = null;
        _fileurl = fileurl;
        _reName = filename.replace("*", "-").replace("\\", "-").replace("?", "-");
        _isLocFile = false;

        if (check) {
            File file = new File(Environment.getExternalStorageDirectory(), this._locDir + "/" + filename);
            if (!isInsideRoot(file)) {
                return null;
            }
            if (file.exists()) {
                _isLocFile = true;
                if (lFileHelperListener != null) {
                    lFileHelperListener.onLFile(file.getPath());
                }
                return file.getAbsolutePath();
            }
        }
        try {
            _retfilepath = null;
            iscancle = false;
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null) {
                return null;
            }
            if (_fileurl == null || "".equals(_fileurl)) {
                return null;
            }
            // _dialog was set to null above, so nothing is shown in this flow.
            if (_dialog != null) {
                _dialog.show();
            }
            final File file = new File(Environment.getExternalStorageDirectory(), _locDir + "/" + _reName);
            if (!isInsideRoot(file)) {
                return null;
            }
            boolean ret = client.download(_fileurl, file, new ProcessHandler() {
                @Override
                public void onStart(long total) {
                }

                @Override
                public void onComplete() {
                    _retfilepath = file.getPath();
                }

                @Override
                public void onError(String s, Exception ex) {
                    _retfilepath = null;
                }

                @Override
                public void onProcess(long progress, long current) {
                    if (_dialog != null) {
                        _dialog.setProgress((int) progress);
                    }
                }

                @Override
                public boolean getCancle() {
                    return iscancle;
                }
            }, null, null);
            if (ret == false) {
                _retfilepath = null;
            }
        } catch (Exception e) {
            _retfilepath = null;
        } finally {
        }
        return _retfilepath;
    }

    /**
     * 获取本地文件上次的最后修改时间
     */
    public long getLastModify(String path) {
        try {
            File file = new File(path);
            return file.lastModified();
        } catch (Exception ex) {
        } finally {
        }
        return -1;
    }


    /**
     * Builds an explicit intent for the WPS activity with the file URI and the given OpenMode. The
     * SendCloseBroad extra and the ThirdPackage tag pair with _wpsCloseReceiver, which checks for
     * the same tag; null is returned when the file is missing.
     */
    private Intent getWpsFileIntent(File file, String openMode) {
        if (file == null) {
            return null;
        }
        try {
            if (file.exists()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("OpenMode", openMode);
                bundle.putBoolean("SendCloseBroad", true);
                bundle.putString("ThirdPackage", "com.quarador.android.file.wps");
                bundle.putBoolean("ClearBuffer", true);
                bundle.putBoolean("ClearTrace", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
                Uri uri = Uri.fromFile(file);
                if (uri != null) {
                    intent.setData(uri);
                    intent.putExtras(bundle);
                    return intent;
                }
            }
        } catch (Exception ex) {
        } finally {
        }
        return null;
    }

    /**
     * Chooses a MIME-specific intent from the text after the last dot; matching is case-sensitive,
     * so "report.PDF" falls through to the generic intent.
     */
    private Intent getIntent(File file) {
        try {
            if (file == null || file.exists() == false) {
                return null;
            }
            // Without a dot lastIndexOf gives -1, so the whole name is used as the extension; for
            // example "README" matches nothing and gets the generic intent.
            String end = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length());
            if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
                return getAudioFileIntent(file);
            } else if (end.equals("3gp") || end.equals("mp4")) {
                return getVideoFileIntent(file);
            } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
                return getImageFileIntent(file);
            } else if (end.equals("apk")) {
                return getApkFileIntent(file);
            } else if (end.equals("ppt") || end.equals("pptx")) {
                return getPptFileIntent(file);
            } else if (end.equals("xls") || end.equals("xlsx")) {
                return getExcelFileIntent(file);
            } else if (end.equals("doc") || end.equals("docx")) {
                return getWordFileIntent(file);
            } else if (end.equals("pdf")) {
                // The dedicated viewer is used only when the package manager can resolve it;
                // otherwise the standard PDF intent is returned.
                if ((1 == _pdfViewPriority)) {
                    Intent newIntent = getEbenPdfFileIntent(file);
                    if (newIntent != null) {
                        List<ResolveInfo> list = _context.getPackageManager().queryIntentActivities(newIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (list != null && list.size() > 0) {
                            return newIntent;
                        }
                    }
                }
                return getPdfFileIntent(file);
            } else if (end.equals("chm")) {
                return getChmFileIntent(file);
            } else if (end.equals("txt")) {
                return getTextFileIntent(file);
            } else {
                return getAllIntent(file);
            }
        } catch (Exception ex) {
        } finally {
        }
        return null;
    }

    /**
     * Fallback for unknown extensions: the wildcard type lets the system offer any app that can
     * view the URI.
     */
    private Intent getAllIntent(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "*/*");
        return intent;
    }

    /**
     * Uses the package-archive MIME type so the URI is handed to the installer.
     */
    private Intent getApkFileIntent(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Unlike the document intents, the video and audio intents carry FLAG_ACTIVITY_CLEAR_TOP but
     * not FLAG_ACTIVITY_NEW_TASK.
     */
    private Intent getVideoFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "video/*");
        return intent;
    }

    private Intent getAudioFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "audio/*");
        return intent;
    }

    private Intent getImageFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "image/*");
        return intent;
    }

    private Intent getPptFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    private Intent getExcelFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        return intent;
    }

    private Intent getWordFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    private Intent getChmFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/x-chm");
        return intent;
    }

    private Intent getTextFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/x-chm");
        // This second call replaces the type set on the line above, so the intent carries
        // text/plain.
        intent.setDataAndType(uri, "text/plain");
        return intent;
    }

    /**
     * Explicit intent for the named PDF viewer with the IS_OA extra; it has no NEW_TASK flag and
     * is used only after getIntent has confirmed it resolves.
     */
    private Intent getEbenPdfFileIntent(File file) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        intent.putExtra("IS_OA", true);
        intent.setClassName("com.ebensz.pdf.droid", "com.ebensz.pdf.droid.pdfsign.droid.PdfViewerActivity");
        return intent;
    }

    private Intent getPdfFileIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }

    /**
     * 上传图片
     */
    public boolean uploadBitmap(Bitmap image, String filename, String pipelinename, boolean donotExtractZip) {
        String info;
        if (image == null) {
            return false;
        }
        try {
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null) {
                return false;
            }
            info = client.uploadBitmap(image, filename, "rt=o&path=" + URLEncoder.encode(pipelinename), donotExtractZip);
            if (info != null && !"".equals(info) && info.indexOf("result:true") != -1) {
                return true;
            }
            return false;
        } catch (Exception e) {
        } finally {
        }
        return false;
    }

    /**
     * 上传本地文件
     */
    public boolean upLoadFile(String locfilepath, String namedpath) {
        String info;
        if (locfilepath == null || "".equals(locfilepath)) {
            return false;
        }
        try {
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null) {
                return false;
            }
            File file = new File(locfilepath);
            if (file.exists()) {
                info = client.uploadFile(file, "rt=o&path=" + URLEncoder.encode(namedpath), true);
                if (info != null && !"".equals(info) && info.indexOf("result:true") != -1) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
        } finally {
        }
        return false;
    }


    /**
     * Posts the file to the overwrite endpoint under the server URL, with dirname and filename
     * URL-encoded, and reports success when the response contains "result:true".
     */
    public boolean uploadFileByOverWrite(String locfilepath, String dirname, String filename) {
        String info;
        if (locfilepath == null || "".equals(locfilepath)) {
            return false;
        }
        try {
            File file = new File(locfilepath);
            if (!file.exists()) {
                return false;
            }
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null) {
                return false;
            }
            info = client.uploadFileByOverWrite(Global.getInstance().getServerUrl() + "logic/WFSaveFile_Overwrite?namedpath=" + URLEncoder.encode(dirname) + "&name=" + URLEncoder.encode(filename), file);
            if (info != null && !"".equals(info) && info.indexOf("result:true") != -1) {
                return true;
            }
            return false;
        } catch (Exception e) {
        } finally {
        }
        return false;
    }

    /**
     * When any of the four attachment values is null or empty, the call falls back to the
     * three-argument overload and those values are not sent.
     */
    public boolean uploadFileByOverWrite(String locfilepath, String dirname, String filename,
                                         String attbusinessid, String attentryid, String attid, String attcategory) {
        if (attbusinessid == null || attbusinessid.isEmpty() ||
                attentryid == null || attentryid.isEmpty() ||
                attid == null || attid.isEmpty() ||
                attcategory == null || attcategory.isEmpty()) {
            return uploadFileByOverWrite(locfilepath, dirname, filename);
        }
        if (locfilepath == null || locfilepath.isEmpty()) {
            return false;
        }
        try {

            File file = new File(locfilepath);
            if (!file.exists()) {
                return false;
            }
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null) {
                return false;
            }
            // The attachment values are appended to the query as given, after the encoded
            // directory and file name.
            String info = client.uploadFileByOverWrite(Global.getInstance().getServerUrl() + "logic/WFSaveFile_Overwrite?namedpath=" +
                    URLEncoder.encode(dirname) + "&name=" + URLEncoder.encode(filename) + "&attbusinessid=" + attbusinessid +
                    "&attentryid=" + attentryid + "&attid=" + attid + "&attcategory=" + attcategory, file);
            if (info != null && !"".equals(info) && info.indexOf("result:true") != -1) {
                return true;
            }
            return false;
        } catch (Exception e) {
        } finally {
        }
        return false;
    }

    @Override
    public void run() {
        synchronized (_mLock) {
            Looper.prepare();
            _mLooper = Looper.myLooper();
            try {
                downloadFile();
            } catch (Exception e) {
            } finally {
                _mLock.notifyAll();
            }
        }
        // Runs after the lock is released and blocks until getFile quits this Looper in its
        // finally block, which lets the thread end.
        Looper.loop();
    }

    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iscancle = true;
        }
        return true;
    }
}
