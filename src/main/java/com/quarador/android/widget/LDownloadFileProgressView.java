/*
 * Builds a horizontal row view that drives one file download and shows its state: an optional
 * title, speed and size text, a thin progress bar, a hidden delete button and a status button
 * whose label follows the status code. Start, stop, delete and re-add requests go to the shared
 * LDownloadFileProgressManager singleton. The view supplies the URL, target directory, file name,
 * handler and output stream, and receives speed, progress and status through the overridden
 * callbacks. Progress and last-modified time live in a database table keyed by full file path plus
 * URL, so setUrl, setFileDir and setFileName must come before start, getProgress, getFileChange or
 * removeFile give results. Opening a finished file picks a typed VIEW intent from the extension,
 * or goes through WpsUtil when the open type is Wps.
 */
package com.quarador.android.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.FrameworkManager;
import com.quarador.android.LDownloadFileProgressBaseView;
import com.quarador.android.LDownloadFileProgressHandler;
import com.quarador.android.LDownloadFileProgressManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LDownloadFileProgressViewTable;
import com.quarador.android.util.WpsUtil;
import com.quarador.android.widget.charts.LProgressView;
import com.quarador.android.widget.wps.SettingPreference;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own click listener for the status and delete buttons. Status codes read from the
 * manager pick both the button label and the listener that fires: setStatus fires the finish
 * listener for 2, the error listener for 3, and shows waiting text for 4.
 */
public class LDownloadFileProgressView extends LDownloadFileProgressBaseView implements View.OnClickListener {
    /**
     * Created in initWps, which stores the host package name in it.
     */
    private SettingPreference settingPreference;
    private Context _context = null;

    /**
     * Random UUID assigned in init, so each instance reports a distinct value from getName.
     */
    private String _name = null;

    /**
     * Display density from FrameworkManager, multiplied into every dp size in init; it stays 1 if
     * init fails before reading it.
     */
    private float _density = 1;

    /**
     * Created lazily by onDraw the first time any border flag is on, and dropped in OnDestroy.
     */
    private Paint _mPaint = null;

    /**
     * Light grey by default; used only when at least one border flag below is set.
     */
    private int _borderColor = Color.parseColor("#bfbfbf");
    private TextView _title_tv = null;
    private TextView _speed_tv = null;
    private TextView _progress_tv = null;
    private LinearLayout _btn_body = null;
    private TextView _btn = null;
    private LProgressView _probar = null;

    private LinearLayout _delbtn_body = null;

    /**
     * Read by onDraw. setDrawBorder and setBorderColor do not call invalidate, so a change shows
     * on the next redraw.
     */
    private boolean _isShowBorderLeft = false;
    private boolean _isShowBorderTop = false;
    private boolean _isShowBorderRight = false;
    private boolean _isShowBorderBottom = false;

    /**
     * Holds the string exactly as one of the setUrl variants left it, encoded or decoded. Together
     * with the full file path it is the database key, so the same address set through different
     * variants finds different rows.
     */
    private String _url = null;
    /**
     * Ends with a separator when set through setFileDir, so getFilePath can append _filename
     * directly.
     */
    private String _filepath = null;
    private String _filename = null;
    private String _clientName = null;

    private LDownloadFileProgressHandler _handler = null;
    private OutputStream _outputStream = null;

    /**
     * Default chooses a typed intent by extension, Wps goes through WpsUtil, and Never makes
     * openfile skip open while still firing the open-file listener.
     */
    private LFileOpenType _opentype = LFileOpenType.Default;
    /**
     * Its enum name is handed to getWpsFileIntent as a string and compared against
     * LFileOpenMode.Normal.name() in openFile, so renaming a constant changes that comparison.
     */
    private LFileOpenMode _openMode = LFileOpenMode.Normal;
    private OnLDownloadFileProgressViewOpenFileListener _openfileLinstener = null;
    private OnLDownloadFileProgressViewDownloadFinishListener _downFinishListener = null;
    private OnLDownloadFileProgressViewDownloadErrorListener _downErrorListener = null;
    private OnLDownloadFileProgressViewStartListener _startLinstener = null;
    private OnLDownloadFileProgressViewDeleteListener _deleteLinstener = null;

    /**
     * When false, start returns at once; stop, delete and clicks that stop or open are not
     * affected.
     */
    private boolean _enable = true;
    private String _wpsPackageName = "cn.wps.moffice_eng";
    private String _wpsClassName = "cn.wps.moffice.documentmanager.PreStartActivity2";

    public enum LFileOpenType {Default, Wps, Never}

    public enum LFileOpenMode {Normal, ReadMode, ReadOnly}

    public enum PregressBarType {Fill, Stroke, BaseLine, BaseLine2}


    /**
     * init must run before initWps, and both depend on _context being set first.
     */
    public LDownloadFileProgressView(Context context) {
        super(context);
        _context = context;

        init();
        initWps();
    }

    @Override
    public synchronized void setSpeed(String text) {
        if (_speed_tv != null) {
            _speed_tv.setText(text);
        }
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public String getUrl() {
        return _url;
    }

    public void setClientName(String clientName) {
        _clientName = clientName;
    }

    @Override
    public String getFilePath() {
        // Returns null unless both parts are non-empty. Example: "/sdcard/dl/" plus "a.pdf" gives
        // "/sdcard/dl/a.pdf".
        if (_filepath != null && !"".equals(_filepath) && _filename != null && !"".equals(_filename)) {
            return _filepath + _filename;
        }
        return null;
    }

    @Override
    public String getClientName() {
        return _clientName;
    }

    @Override
    public LDownloadFileProgressHandler getFileHandler() {
        return _handler;
    }

    @Override
    public OutputStream getOutputStream() {
        return _outputStream;
    }

    // 开始
    public void start() {
        // Guards run in order: enabled flag, URL, directory, file name, then mounted storage. Any
        // failure returns silently without contacting the manager, and exceptions are swallowed.
        try {
            if (!this._enable) {
                return;
            }

            if (this._url == null || "".equals(this._url)) {
                return;
            }
            if (this._filepath == null || "".equals(this._filepath)) {
                return;
            }
            if (this._filename == null || "".equals(this._filename)) {
                return;
            }

            // checkSD already shows its own toast when storage is not mounted, before this one.
            if (!checkSD()) {
                Toast.makeText(_context, "未检测到存储设备", Toast.LENGTH_SHORT).show();
                return;
            }
            // The start listener fires only when the manager accepts the task; it gets the same
            // full path that getFilePath builds.
            if (LDownloadFileProgressManager.getInstance().startTask(this)) {
                if (this._startLinstener != null) {
                    this._startLinstener.onLDownloadFileProgressViewStart(this, this._filepath + this._filename);
                }
            }
        } catch (Exception e) {
        } finally {
        }
    }

    //停止
    public void stop() {
        // Passes code 0, the state that onClick treats as startable and that setStatus labels with
        // the download text.
        LDownloadFileProgressManager.getInstance().stopTask(this, 0);
    }

    public void tached() {
        LDownloadFileProgressManager.getInstance().tached(this);
    }

    public void detached() {
        LDownloadFileProgressManager.getInstance().detached(this);
    }

    //删除
    public void delete() {
        // Passes code 6, the code setStatus handles by clearing the texts and bar and then
        // deleting the file and its database rows.
        LDownloadFileProgressManager.getInstance().stopTask(this, 6);
    }

    //是否完成
    public boolean isFinish() {
        // Based on the stored progress, not the manager status. It needs the file on disk and a
        // matching row whose progress is clamped to 100.
        return (100 == getProgress());
    }

    public boolean isRunning() {
        // Status 1 is the state setStatus labels with the pause text and onClick stops on a click.
        return (1 == getRunningStatus());
    }

    public void open() {
        // Does nothing unless the stored progress is 100 and the path is an existing regular file.
        // With type Never, intent stays null, and all errors are swallowed.
        try {
            if (this._context == null) {
                return;
            }
            if (isFinish()) {
                String filepath = getFilePath();
                File file = new File(filepath);
                if (file.exists() && file.isFile()) {
                    Intent intent = null;

                    if (this._opentype == LFileOpenType.Default) {
                        intent = getIntent(file);
                    } else if (this._opentype == LFileOpenType.Wps) {
                        // getWpsFileIntent starts the activity itself and returns null, so for Wps
                        // the startActivity below is skipped.
                        intent = getWpsFileIntent(file, this._openMode.name());
                    }

                    if (intent != null) {
                        this._context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
        }
    }

    private void openfile() {
        // The listener fires even when the open type is Never or when open found nothing to
        // launch.
        if (this._opentype != LFileOpenType.Never) {
            open();
        }
        if (this._openfileLinstener != null) {
            this._openfileLinstener.onLDownloadFileProgressViewOpenFile(this, this._filepath + this._filename);
        }
    }

    private boolean checkSD() {
        boolean b = true;
        // Only the MEDIA_MOUNTED state passes; read-only mounts and missing storage fail and show
        // a toast.
        String sdcardState = Environment.getExternalStorageState();
        if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(_context, "未检测到SDCard", Toast.LENGTH_SHORT).show();
            b = false;
        }
        return b;
    }

    private int getProgress() {
        // Looks up the first row matching the full path and URL and returns its progress. It
        // returns 0 when there is no context, path or URL, when the file is missing, when no row
        // exists, or on any exception.
        int progress = 0;
        try {
            if (this._context == null) {
                return 0;
            }
            String filepath = getFilePath();
            if (filepath == null || "".equals(filepath) || this._url == null || "".equals(this._url)) {
                return 0;
            }
            File file = new File(filepath);
            if (!file.exists()) {
                return 0;
            }

            QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, LDownloadFileProgressViewTable.class);
            if (queryBuilder != null) {
                queryBuilder.where().eq("filepath", filepath).and().eq("url", this._url);
                List<Object> results = LDBHelper.query(_context, LDownloadFileProgressViewTable.class, queryBuilder.prepare());
                if (results != null && results.size() > 0) {
                    LDownloadFileProgressViewTable rs = (LDownloadFileProgressViewTable) results.get(0);
                    progress = rs.getProgress();
                }
            }
            // Clamps the stored value to 0..100. For example, a row holding 120 reads as 100, so
            // isFinish becomes true.
            if (0 >= progress) {
                progress = 0;
            } else if (100 < progress) {
                progress = 100;
            }
        } catch (Exception e) {
            return 0;
        } finally {
        }
        return progress;
    }

    /**
     * Blanks both text views and resets the bar to 0. The button label is left for setStatus to
     * set.
     */
    private void clean() {
        if (_speed_tv != null) {
            _speed_tv.setText("");
        }
        if (_progress_tv != null) {
            _progress_tv.setText("");
        }
        if (_probar != null) {
            _probar.setProgress(0);
        }
    }

    private void deleteCach() {
        // Deletes the file, then every row matching the full path and URL. The delete listener
        // fires even when the path or name was unset and nothing was removed.
        try {
            if (this._filepath != null && !"".equals(this._filepath)
                    && this._filename != null && !"".equals(this._filename)) {
                File file = new File(_filepath + _filename);
                if (file.exists()) {
                    file.delete();
                }
                QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, LDownloadFileProgressViewTable.class);
                if (queryBuilder != null) {
                    queryBuilder.where().eq("filepath", _filepath + _filename).and().eq("url", this._url);
                    List<Object> results = LDBHelper.query(_context, LDownloadFileProgressViewTable.class, queryBuilder.prepare());
                    LDBHelper.delete(_context, LDownloadFileProgressViewTable.class, results);
                }
            }
            if (_deleteLinstener != null) {
                _deleteLinstener.onLDownloadFileProgressViewDelete();
            }
        } catch (Exception e) {
        } finally {
        }
    }

    @Override
    public synchronized void updateProgress(int progress, long currentSize, String fileSizeText) {
        // Clamps progress to 0..100 before any view is touched.
        if (0 > progress) {
            progress = 0;
        } else if (100 < progress) {
            progress = 100;
        }
        String text = null;
        try {
            if (_progress_tv != null) {
                // Example: currentSize 1536 with fileSizeText "3.0 MB" shows "1.5 KB/3.0 MB". A
                // size of 0 or less blanks the text.
                if (0 < currentSize) {
                    text = "" + convertFileSize(currentSize) + "/" + fileSizeText;
                    _progress_tv.setText(text);
                } else {
                    text = "";
                    _progress_tv.setText(text);
                }
            }
            if (_probar != null && 0 <= progress) {
                _probar.setProgress(progress);
            }
            // At 100 the size text is replaced by the actual length of the file on disk, when it
            // exists.
            if (100 == progress) {
                text = getFileSize();
                if (text != null && _progress_tv != null) {
                    _progress_tv.setText(text);
                }
            }
        } catch (Exception e) {
        } finally {
        }
    }

    @Override
    public synchronized void setStatus(int code) {
        // Listener calls come first, then the button label. Code 5 only changes the label, and
        // code 7 only clears, without deleting anything.
        try {
            if (2 == code) {
                if (this._downFinishListener != null) {
                    this._downFinishListener.onLDownloadFileProgressViewDownloadFinish(this, this._filepath + this._filename);
                }
            } else if (3 == code) {
                if (this._downErrorListener != null) {
                    this._downErrorListener.onLDownloadFileProgressViewDownloadError(this, this._filepath + this._filename);
                }
            } else if (4 == code) {
                if (null != _progress_tv) _progress_tv.setText("等待中");
            } else if (6 == code) {
                clean();
                deleteCach();
            } else if (7 == code) {
                clean();
            }

            if (_btn != null) {
                // Codes 0, 5 and 6 show the download label; 1 pause, 2 open, 3 failed, 4 waiting.
                // Code 7 and unknown codes leave the label unchanged.
                if (code == 0 || 5 == code || 6 == code) {
                    _btn.setText("下载");
                } else if (1 == code) {
                    _btn.setText("暂停");
                } else if (2 == code) {
                    _btn.setText("打开");
                } else if (3 == code) {
                    _btn.setText("失败");
                } else if (4 == code) {
                    _btn.setText("等待");
                }
            }
        } catch (Exception e) {
        } finally {
        }
    }

    private String getFileSize() {
        // Returns the formatted length of the downloaded file, or null when the path is unset, the
        // file is missing or not a regular file, or an error occurs.
        try {
            String filepath = getFilePath();
            if (filepath == null || "".equals(filepath)) {
                return null;
            }
            File file = new File(filepath);
            if (!file.exists() || !file.isFile()) {
                return null;
            }
            long filesize = file.length();
            return convertFileSize(filesize);
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    private String convertFileSize(long size) {
        // Uses binary units. Example: 1536 bytes gives "1.5 KB", 1023 gives "1023 B", and
        // 3221225472 gives "3.0 GB". String.format uses the default locale, so the decimal mark
        // can be a comma.
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        String format = "";
        if (size >= gb) {
            format = String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            // The test is strictly greater than 100. 104857600 bytes is exactly 100 MB and prints
            // "100.0 MB", while 157286400 bytes prints "150 MB" with no decimal.
            if (f > 100) {
                format = String.format("%.0f MB", f);
            } else {
                format = String.format("%.1f MB", f);
            }
        } else if (size >= kb) {
            float f = (float) size / kb;
            if (f > 100) {
                format = String.format("%.0f KB", f);
            } else {
                format = String.format("%.1f KB", f);
            }
        } else {
            format = String.format("%d B", size);
        }
        return format;
    }

    public void setDeleteButtonVisibility(int visibility) {
        try {
            if (_delbtn_body != null) {
                _delbtn_body.setVisibility(visibility);
            }
        } catch (Exception e) {
        } finally {
        }
    }

    public void setControlButtonVisibility(int visibility) {
        try {
            // Finds the status button container through the id 1 that init assigns to it.
            View v = this.findViewById(1);
            if (v != null) {
                v.setVisibility(visibility);
            }
        } catch (Exception e) {
        } finally {
        }
    }

    // 重新下载
    public void restProgress() {
        // Hands this view to the manager's addTask instead of going through start, so the enabled
        // flag and the URL and path checks in start are not applied.
        LDownloadFileProgressManager.getInstance().addTask(this);
    }

    private void regEvent(boolean b) {
        // true attaches this view as the click listener for the status button and the delete
        // button; false detaches both, as OnDestroy does.
        try {
            View v = this.findViewById(1);
            if (v != null) {
                v.setOnClickListener(b ? this : null);
            }
            if (_delbtn_body != null) {
                _delbtn_body.setOnClickListener(b ? this : null);
            }
        } catch (Exception e) {
        } finally {
        }
    }

    private void init() {
        // Builds the view tree in code. On the left is a column with weight 1 holding the title, a
        // row with speed and size text, and the bar; on the right are the delete button and the
        // status button. Any exception leaves the tree partly built.
        try {
            _density = FrameworkManager.getInstance().getDensity();
            _name = UUID.randomUUID().toString();
            this.setBackgroundColor(0xFFffffff);
            this.setOrientation(LinearLayout.HORIZONTAL);
            // A LinearLayout skips onDraw by default; without this line the borders would never be
            // drawn.
            this.setWillNotDraw(false);

            // left begin
            LinearLayout leftbody = null;
            LinearLayout.LayoutParams lp = null;
            leftbody = new LinearLayout(_context);
            lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            leftbody.setLayoutParams(lp);
            leftbody.setGravity(Gravity.CENTER_VERTICAL);
            leftbody.setOrientation(LinearLayout.VERTICAL);

            _title_tv = new TextView(_context);
            if (_title_tv != null) {
                _title_tv.setGravity(Gravity.START);
                _title_tv.setTextColor(Color.parseColor("#2a2b2b"));
                _title_tv.setTextSize(UIManager.getInstance().FontSize14);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Stays hidden until setTitle receives non-empty text.
                _title_tv.setVisibility(View.GONE);
                leftbody.addView(_title_tv, lp);
            }

            LinearLayout speedbody = new LinearLayout(_context);
            speedbody.setOrientation(LinearLayout.HORIZONTAL);

            _speed_tv = new TextView(_context);
            if (_speed_tv != null) {
                _speed_tv.setTextSize(UIManager.getInstance().FontSize8);
                _speed_tv.setTextColor(0xFF888888);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                speedbody.addView(_speed_tv, lp);
            }

            _progress_tv = new TextView(_context);
            if (_progress_tv != null) {
                _progress_tv.setTextSize(UIManager.getInstance().FontSize8);
                _progress_tv.setTextColor(0xFF888888);
                _progress_tv.setSingleLine();
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                speedbody.addView(_progress_tv, lp);
            }

            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftbody.addView(speedbody, lp);

            _probar = new LProgressView(_context);
            if (_probar != null) {
                // The bar is 4dp tall and fills the column width.
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (4 * _density));
                _probar.setLayoutParams(lp);
                _probar.setFilletRadius(2);
                leftbody.addView(_probar);
            }
            this.addView(leftbody);
            // left end

            // right begin
            LinearLayout rightbody = new LinearLayout(_context);
            rightbody.setOrientation(LinearLayout.HORIZONTAL);
            rightbody.setGravity(Gravity.CENTER_VERTICAL);

            _delbtn_body = new LinearLayout(_context);
            if (_delbtn_body != null) {
                _delbtn_body.setGravity(Gravity.CENTER);
                // Hidden until setDeleteButtonVisibility shows it.
                _delbtn_body.setVisibility(View.GONE);
                ImageView delimg = new ImageView(_context);
                delimg.setImageResource(R.drawable.quarador_delete);
                _delbtn_body.addView(delimg);
                lp = new LinearLayout.LayoutParams((int) (36 * _density), (int) (30 * _density));
                rightbody.addView(_delbtn_body, lp);
            }

            _btn_body = new LinearLayout(_context);
            if (_btn_body != null) {
                // Id 1 is how setControlButtonVisibility and regEvent find this container.
                _btn_body.setId(1);
                _btn_body.setGravity(Gravity.CENTER);
                _btn_body.setBackgroundColor(0xFF6ecc5c);

                _btn = new TextView(_context);
                if (_btn != null) {
                    _btn.setTextColor(0xFFffffff);
                    _btn.setText("下载");
                    _btn.setGravity(Gravity.CENTER);
                    _btn.setSingleLine();
                    _btn.setTextSize(UIManager.getInstance().FontSize12);
                    _btn_body.addView(_btn);
                }
                lp = new LinearLayout.LayoutParams((int) (46 * _density), (int) (26 * _density));
                rightbody.addView(_btn_body, lp);
            }
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.addView(rightbody, lp);
            //right end

            this.regEvent(true);

            // Ensures the progress table exists before any query in getProgress, deleteCach or the
            // last-modified methods.
            LDBHelper.createTable(_context, LDownloadFileProgressViewTable.class);
        } catch (Exception e) {
        } finally {
        }
    }

    private void initWps() {
        // Throws if _context is null, because the constructor calls this method outside any try
        // block.
        settingPreference = new SettingPreference(_context);
        settingPreference.setSettingParam("PackageName", _context.getPackageName());
    }

    public void setWpsPackageName(String packageName) {
        this._wpsPackageName = packageName;
    }

    public void setWpsClassName(String className) {
        this._wpsClassName = className;
    }

    public void setEnable(boolean enable) {
        this._enable = enable;
    }

    public void setPregressBarType(PregressBarType type) {
    }

    public int getRunningStatus() {
        // Asks the manager for this view's status; onClick and isRunning read the same value.
        return LDownloadFileProgressManager.getInstance().getStatus(this);
    }

    public void setButtomVisibility(int visibility) {
        // Acts on the same container that setControlButtonVisibility finds by id.
        if (_btn_body != null) {
            _btn_body.setVisibility(visibility);
        }
    }

    public void setDrawBorder(boolean showBorderLeft, boolean showBorderTop, boolean showBorderRight, boolean showBorderBottom) {
        this._isShowBorderLeft = showBorderLeft;
        this._isShowBorderTop = showBorderTop;
        this._isShowBorderRight = showBorderRight;
        this._isShowBorderBottom = showBorderBottom;
    }

    public void setBorderColor(int color) {
        this._borderColor = color;
    }

    public void setProgressBarColor(int color) {
        if (this._probar != null) {
            this._probar.setColor(color);
        }
    }

    public void setProgressBarBackgroundColor(int color) {
        if (this._probar != null) {
            this._probar.setBackgroundColor(color);
        }
    }

    public void setProgressVisibility(int visibility) {
        if (null != _progress_tv) {
            _progress_tv.setVisibility(visibility);
        }
    }

    public void setSpeedVisibility(int visibility) {
        if (null != _speed_tv) {
            _speed_tv.setVisibility(visibility);
        }
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        if (this._title_tv != null) {
            this._title_tv.setEllipsize(where);
        }
    }

    public void setSingleLine(boolean singleLine) {
        if (this._title_tv != null) {
            this._title_tv.setSingleLine(singleLine);
        }
    }

    public void setTitleTextColor(int color) {
        if (this._title_tv != null) {
            this._title_tv.setTextColor(color);
        }
    }

    public void setTitleTextSize(float textsize) {
        if (this._title_tv != null) {
            this._title_tv.setTextSize(textsize);
        }
    }

    public void setButtonTextColor(int color) {
        if (this._btn != null) {
            this._btn.setTextColor(color);
        }
    }

    public void setButtonTextSize(float textsize) {
        if (this._btn != null) {
            this._btn.setTextSize(textsize);
        }
    }

    public void setOpenType(LFileOpenType openType) {
        this._opentype = openType;
    }

    public void setOpenModle(LFileOpenMode openModel) {
        this._openMode = openModel;
    }

    public LFileOpenMode getOpenModle() {
        return this._openMode;
    }

    public void setOnLDownloadFileProgressViewOpenFileListener(OnLDownloadFileProgressViewOpenFileListener linstener) {
        this._openfileLinstener = linstener;
    }

    public interface OnLDownloadFileProgressViewOpenFileListener {
        void onLDownloadFileProgressViewOpenFile(View view, String filepath);
    }

    public void setOnLDownloadFileProgressViewDownloadFinishListener(OnLDownloadFileProgressViewDownloadFinishListener linstener) {
        this._downFinishListener = linstener;
    }

    public interface OnLDownloadFileProgressViewDownloadFinishListener {
        void onLDownloadFileProgressViewDownloadFinish(View view, String filepath);
    }

    public void setOnLDownloadFileProgressViewDownloadErrorListener(OnLDownloadFileProgressViewDownloadErrorListener linstener) {
        this._downErrorListener = linstener;
    }

    public interface OnLDownloadFileProgressViewDownloadErrorListener {
        void onLDownloadFileProgressViewDownloadError(View view, String filepath);
    }

    public void setOnLDownloadFileProgressViewStartListener(OnLDownloadFileProgressViewStartListener linstener) {
        this._startLinstener = linstener;
    }

    public interface OnLDownloadFileProgressViewStartListener {
        void onLDownloadFileProgressViewStart(View view, String filepath);
    }

    public void setOnLDownloadFileProgressViewDeleteListener(OnLDownloadFileProgressViewDeleteListener linstener) {
        _deleteLinstener = linstener;
    }

    public interface OnLDownloadFileProgressViewDeleteListener {
        void onLDownloadFileProgressViewDelete();

    }

    public void setTitle(String title) {
        // Null or empty text is ignored, so the previous title stays and a hidden title stays
        // hidden.
        try {
            if (title == null || "".equals(title)) {
                return;
            }
            if (_title_tv != null) {
                _title_tv.setText(title);
                _title_tv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        } finally {
        }
    }

    public void setUrl(String url) {
        try {
            // A null or empty URL clears _url, which makes start and every database method return
            // early.
            if (url == null || "".equals(url)) {
                this._url = null;
                return;
            }
            try {
                this._url = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
            } catch (UnsupportedEncodingException e) {
                // On this failure _url keeps its previous value.
                e.printStackTrace();
            }
        } catch (Exception e) {
        } finally {
        }
    }

    public void setUrl(String url, boolean isDecoder) {
        try {
            if (url == null || "".equals(url)) {
                this._url = null;
                return;
            }
            if (isDecoder) {
                // Trims, then decodes. Example: "a%20b+c" becomes "a b c", because URLDecoder also
                // turns '+' into a space; if decoding throws, _url keeps its previous value.
                this._url = URLDecoder.decode(url.trim(), "utf-8");
            } else {
                this._url = url;
            }
        } catch (Exception e) {
        } finally {
        }
    }

    public void setFileDir(String filedir) {
        // Creates the directory if it is missing, and ignores a null or empty value so the
        // previous path stays.
        try {
            if (filedir == null || "".equals(filedir)) {
                return;
            }
            File file = new File(filedir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Appends a separator when the last one is not at the end. Example: "/sdcard/dl"
            // becomes "/sdcard/dl/", while "/sdcard/dl/" is kept as is.
            if (filedir.lastIndexOf(File.separator) != (filedir.length() - 1)) {
                filedir += File.separator;
            }
            this._filepath = filedir;
        } catch (Exception e) {
        } finally {
        }
    }

    public void setFileName(String filename) {
        this._filename = filename;
    }

    public void setProgressHandler(LDownloadFileProgressHandler handler) {
        this._handler = handler;
    }

    public void setOutputStream(OutputStream outputStream) {
        this._outputStream = outputStream;
    }

    public boolean getFileChange() {
        // Returns true only when a matching row exists and the file's lastModified differs from
        // the stored value. It returns false when any field is unset, the file or row is missing,
        // or an error occurs.
        try {
            if (this._filepath == null || "".equals(this._filepath)) {
                return false;
            }
            if (this._filename == null || "".equals(this._filename)) {
                return false;
            }
            if (this._url == null || "".equals(this._url)) {
                return false;
            }
            File file = new File(_filepath + _filename);
            if (!file.exists()) {
                return false;
            }
            QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, LDownloadFileProgressViewTable.class);
            if (queryBuilder != null) {
                queryBuilder.where().eq("filepath", _filepath + _filename).and().eq("url", this._url);
                List<Object> results = LDBHelper.query(_context, LDownloadFileProgressViewTable.class, queryBuilder.prepare());
                if (results != null && results.size() > 0) {
                    long ls = ((LDownloadFileProgressViewTable) results.get(0)).getLastmodify();
                    if (file.lastModified() != ls) {
                        return true;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return false;
    }

    public void setLastModified() {
        // Writes the file's current lastModified into the matching row, so a later getFileChange
        // returns false until the file changes again. It never creates a row.
        try {
            if (this._filepath == null || "".equals(this._filepath)) {
                return;
            }
            if (this._filename == null || "".equals(this._filename)) {
                return;
            }
            if (this._url == null || "".equals(this._url)) {
                return;
            }
            File file = new File(_filepath + _filename);
            if (!file.exists()) {
                return;
            }
            QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, LDownloadFileProgressViewTable.class);
            if (queryBuilder != null) {
                queryBuilder.where().eq("filepath", _filepath + _filename).and().eq("url", this._url);
                List<Object> results = LDBHelper.query(_context, LDownloadFileProgressViewTable.class, queryBuilder.prepare());
                if (results != null && results.size() > 0) {
                    if (file.lastModified() != ((LDownloadFileProgressViewTable) results.get(0)).getLastmodify()) {
                        ((LDownloadFileProgressViewTable) results.get(0)).setLastmodify(file.lastModified());
                        LDBHelper.update(_context, LDownloadFileProgressViewTable.class, ((LDownloadFileProgressViewTable) results.get(0)));
                    }
                }
            }
        } catch (Exception e) {
        } finally {
        }
    }

    public void removeFile() {
        // Deletes the database rows first, then the file.
        try {
            if (this._filepath == null || "".equals(this._filepath)) {
                return;
            }
            if (this._filename == null || "".equals(this._filename)) {
                return;
            }
            if (this._url == null || "".equals(this._url)) {
                return;
            }
            DeleteBuilder deleteBuilder = LDBHelper.getDeleteBuilder(_context, LDownloadFileProgressViewTable.class);
            if (deleteBuilder != null) {
                deleteBuilder.where().eq("filepath", _filepath + _filename).and().eq("url", this._url);
                LDBHelper.delete(_context, LDownloadFileProgressViewTable.class, deleteBuilder.prepare());
            }
            File file = new File(_filepath + _filename);
            if (file.exists() && file.isFile()) {
                // The file is renamed with a ".remove" suffix and only the renamed file is
                // deleted; if the rename fails, the file stays at its path while its rows are
                // already gone.
                File rename = new File(file.getAbsoluteFile() + ".remove");
                if (file.renameTo(rename)) {
                    rename.delete();
                }
            }
        } catch (Exception e) {
        } finally {
        }
    }

    public void OnDestroy() {
        // Stops the task and detaches clicks, then drops views and state. After this, open returns
        // early because the context is null, and start returns because the URL is null. Only the
        // open-file listener is cleared; the other listeners stay set.
        this.stop();
        this.regEvent(false);
        _delbtn_body = null;
        _probar = null;
        _filename = null;
        _filepath = null;
        _opentype = null;
        _openMode = null;
        _openfileLinstener = null;
        _url = null;
        _title_tv = null;
        _speed_tv = null;
        _progress_tv = null;
        _btn = null;
        _btn_body = null;
        _context = null;
        _mPaint = null;
    }

    protected void onDraw(Canvas canvas) {
        // Each enabled border is a one-pixel line in _borderColor, and all drawing exceptions are
        // swallowed.
        try {
            if (this._isShowBorderLeft) {
                if (this._mPaint == null) {
                    this._mPaint = new Paint();
                }
                if (this._mPaint != null) {
                    this._mPaint.setColor(_borderColor);
                    canvas.drawLine(0, 0, 0, getHeight(), this._mPaint);
                }
            }
            if (this._isShowBorderTop) {
                if (this._mPaint == null) {
                    this._mPaint = new Paint();
                }
                if (this._mPaint != null) {
                    this._mPaint.setColor(_borderColor);
                    canvas.drawLine(0, 0, getWidth(), 0, this._mPaint);
                }
            }
            if (this._isShowBorderRight) {
                if (this._mPaint == null) {
                    this._mPaint = new Paint();
                }
                if (this._mPaint != null) {
                    this._mPaint.setColor(_borderColor);
                    // Draws at width minus one so the line falls inside the view's bounds.
                    canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, getHeight(), this._mPaint);
                }
            }
            if (this._isShowBorderBottom) {
                if (this._mPaint == null) {
                    this._mPaint = new Paint();
                }
                if (this._mPaint != null) {
                    this._mPaint.setColor(_borderColor);
                    canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, this._mPaint);
                }
            }
            // The superclass draws after the border lines.
            super.onDraw(canvas);
        } catch (Exception e) {
        } finally {
        }
    }

    public void onClick(View v) {
        // A click on the delete button always sends code 6. Any other clicked view is treated as
        // the status button and routed by the current manager status.
        if (v == null) {
            return;
        }
        try {
            if (_delbtn_body == v) {
                LDownloadFileProgressManager.getInstance().stopTask(this, 6);
            } else {
                int status = LDownloadFileProgressManager.getInstance().getStatus(this);
                // Waiting (4) and running (1) both stop with code 0. 0, 3, 5 and 6 start again
                // through start, so the enabled flag and path checks apply. 2 opens the file; 7
                // and unknown codes do nothing.
                if (4 == status) {//等待中变为停止
                    LDownloadFileProgressManager.getInstance().stopTask(this, 0);
                } else if (status == 0 || 3 == status || 5 == status || 6 == status) {
                    start();
                } else if (1 == status) {
                    LDownloadFileProgressManager.getInstance().stopTask(this, 0);
                } else if (2 == status) {// 完成后变为打开
                    openfile();
                }
            }
        } catch (Exception e) {
        } finally {
        }
    }

    // 根据路径打开文件
    private Intent getWpsFileIntent(File file, String OpenMode) {
        // Always returns null and launches the activity itself. An existing file goes to openFile;
        // otherwise a VIEW intent with a file URI and WpsUtil's MIME type is started.
        if (null == file) {
            return null;
        }
        try {
            if (file.exists() && file.isFile()) {
                openFile(file.getAbsolutePath(), OpenMode);
            } else {
                Intent intentfile = new Intent();
                intentfile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentfile.setAction(android.content.Intent.ACTION_VIEW);
                String type = WpsUtil.getMIMEType(file);
                Uri uri = Uri.fromFile(file);
                intentfile.setDataAndType(uri, type);
                _context.startActivity(intentfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean openFile(String path, String OpenMode) {
        // Returns false when WpsUtil gives no intent or no activity handles it. Any other
        // exception from startActivity passes on to the caller. Only the Normal mode opens the
        // file for editing; ReadMode and ReadOnly open it read-only.
        Intent sendIntent = WpsUtil.getOpenIntent(_context.getApplicationContext(), path, !LFileOpenMode.Normal.name().equals(OpenMode));
        if (sendIntent == null) {
            return false;
        }
        try {
            _context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 打开文件
    private Intent getIntent(File f) {
        // Picks a builder by extension. Each typed builder returns null and shows a toast when no
        // activity resolves its intent, while unmatched extensions fall through to getAllIntent,
        // which does no such check.
        try {
            if (null == f || !f.exists()) {
                return null;
            }
            // Takes the text after the last dot. Without a dot, lastIndexOf gives -1, so the whole
            // name is used. Example: "report" and "a.tar.gz" yield "report" and "gz", and both
            // reach getAllIntent.
            String end = f.getName().substring(f.getName().lastIndexOf(".") + 1, f.getName().length());
            // Matching is case-sensitive, so "A.PDF" is not sent to the PDF builder.
            if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
                return getAudioFileIntent(f);
            } else if (end.equals("3gp") || end.equals("mp4")) {
                return getVideoFileIntent(f);
            } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
                return getImageFileIntent(f);
            } else if (end.equals("apk")) {
                return getApkFileIntent(f);
            } else if (end.equals("ppt") || end.equals("pptx")) {
                return getPptFileIntent(f);
            } else if (end.equals("xls") || end.equals("xlsx")) {
                return getExcelFileIntent(f);
            } else if (end.equals("doc") || end.equals("docx") || end.equals("wps")) {
                return getWordFileIntent(f);
            } else if (end.equals("pdf")) {
                return getPdfFileIntent(f);
            } else if (end.equals("chm")) {
                return getChmFileIntent(f);
            } else if (end.equals("txt")) {
                return getTextFileIntent(f);
            }
            return getAllIntent(f);
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    private Intent getFileIntent(File f, String dataType) {
        // Returns null when the file or context is null; any exception, such as a path outside the
        // provider's roots, also yields null.
        try {
            if (null == f || null == this._context) {
                return null;
            }
            Intent intent = new Intent();
            // With no FileProvider authority configured, the returned intent carries no data or
            // type.
            if (!TextUtils.isEmpty(FrameworkManager.getInstance().getFileProvider())) {
                // From API 24 a content URI with a read grant is used; below it a plain file URI
                // is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(this._context, FrameworkManager.getInstance().getFileProvider(), f);
                    if (null != uri) {
                        // Here the MIME type comes from the content resolver, so the dataType
                        // argument is only used on the file-URI branch.
                        intent.setDataAndType(uri, this._context.getContentResolver().getType(uri));
                    }
                } else {
                    Uri uri = Uri.fromFile(f);
                    if (null != uri) {
                        intent.setDataAndType(uri, dataType);
                    }
                }
            }
            return intent;
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    // 所有文件
    private Intent getAllIntent(File file) {
        // Requests a wildcard type on the file-URI branch and adds NEW_TASK and VIEW. It skips
        // isIntentAvailable, so an unresolved intent reaches startActivity, whose exception open
        // swallows.
        Intent intent = getFileIntent(file, "*/*");
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
        }
        return intent;
    }

    // 安装文件
    private Intent getApkFileIntent(File file) {
        // Uses the package-archive MIME type below API 24, with no availability check, like
        // getAllIntent.
        Intent intent = getFileIntent(file, "application/vnd.android.package-archive");
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
        }
        return intent;
    }

    // 视频
    private Intent getVideoFileIntent(File file) {
        // Unlike the document builders, it sets CLEAR_TOP instead of NEW_TASK and adds two integer
        // extras.
        try {
            if (file == null) {
                return null;
            }
            Intent intent = getFileIntent(file, "video/*");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("oneshot", 0);
                intent.putExtra("configchange", 0);
                // The intent is returned only when some activity resolves it; otherwise the user
                // sees a toast and null is returned.
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装播放器软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    // 音频
    private Intent getAudioFileIntent(File file) {
        // Same shape as the video builder, with an audio wildcard type.
        try {
            if (file == null) {
                return null;
            }
            Intent intent = getFileIntent(file, "audio/*");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("oneshot", 0);
                intent.putExtra("configchange", 0);
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装播放软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    // 图片
    private Intent getImageFileIntent(File file) {
        // Adds CATEGORY_DEFAULT and NEW_TASK, and is returned only when an activity resolves it.
        try {
            if (file == null) {
                return null;
            }
            Intent intent = getFileIntent(file, "image/*");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装图片浏览软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    // PPT
    private Intent getPptFileIntent(File file) {
        // The PowerPoint MIME type is used only below API 24; the resolver supplies it above.
        try {
            if (file == null) {
                return null;
            }
            Intent intent = getFileIntent(file, "application/vnd.ms-powerpoint");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装PPT支持软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    // EXCEL
    private Intent getExcelFileIntent(File file) {
        // Same pattern as the PowerPoint builder, with the Excel MIME type.
        try {
            if (file == null) {
                return null;
            }
            Intent intent = getFileIntent(file, "application/vnd.ms-excel");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装Excel支持软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    // Word
    private Intent getWordFileIntent(File file) {
        // Also receives "wps" files from getIntent, under the Word MIME type.
        try {
            if (file == null) {
                return null;
            }
            Intent intent = getFileIntent(file, "application/msword");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装Word支持软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    // CHM
    private Intent getChmFileIntent(File file) {
        // Same pattern as the other document builders, with the chm MIME type.
        try {
            if (null == file) {
                return null;
            }
            Intent intent = getFileIntent(file, "application/x-chm");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装chm支持软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    // TEXT
    private Intent getTextFileIntent(File file) {
        // Same pattern as the other document builders, with text/plain.
        try {
            if (file == null) {
                return null;
            }
            Intent intent = getFileIntent(file, "text/plain");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装text支持软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    // EBEN PDF
    private Intent getEbenPdfFileIntent(File file) {
        // Targets one fixed activity class by name and adds an IS_OA boolean extra. Unlike the
        // other document builders, it sets no NEW_TASK flag.
        try {
            if (file == null) {
                return null;
            }
            Intent intent = getFileIntent(file, "application/pdf");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("IS_OA", true);
                intent.setClassName("com.ebensz.pdf.droid", "com.ebensz.pdf.droid.pdfsign.droid.PdfViewerActivity");
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装E人E本PDF支持软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    private Intent getPdfFileIntent(File file) {
        // Same pattern as the other document builders, with application/pdf.
        try {
            if (file == null) {
                return null;
            }
            Intent intent = getFileIntent(file, "application/pdf");
            if (null != intent) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isIntentAvailable(intent)) {
                    return intent;
                } else {
                    if (null != _context)
                        Toast.makeText(_context, "未能识别的文件，请安装PDF支持软件", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        } finally {
        }
        return null;
    }

    private boolean isIntentAvailable(Intent intent) {
        // Returns true when the package manager lists at least one matching activity, and false
        // with no context or on any error.
        try {
            if (null == _context) {
                return false;
            }
            final PackageManager packageManager = _context.getPackageManager();
            if (null != packageManager) {
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                return list != null && list.size() > 0;
            }
        } catch (Exception e) {
        } finally {
        }
        return false;
    }
}
