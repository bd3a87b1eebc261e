/*
 * A vertical layout that loads a named module, together with any parent modules, after making sure
 * each module's file on disk matches the MD5 hash stored in its database row. loadModule checks
 * the modules in order and stops at the first one that needs downloading. It starts the embedded
 * download view and returns. The download-finish callback verifies and saves the file through
 * saveTable, then calls loadModule again with the names kept in fields, so the modules are fetched
 * one download at a time. Results reach the caller only through the finish listener, with null on
 * failure. Most methods catch and discard exceptions, so a failure appears as null, false or a
 * missing callback.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleTable;
import com.j256.ormlite.stmt.QueryBuilder;
import org.apache.commons.codec.binary.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 构建一个LModuleView控件.
 * 
 * <p>
 * 此控件继承了{@link LinearLayout}，是用于动态加载模块的控件，控件纵向排列。加载模块时，若模块文件不存在或MD5校验失败，
 * 则通过{@link LDownloadFileProgressView}下载模块文件，下载并校验完成后再加载模块。
 * <p>
 * 
 * <p>
 * 此控件包含了两个控件:<br>
 * 可动态控制显示的标题，默认为隐藏{@link LModuleView#setText(String)}<br>
 * {@link LDownloadFileProgressView}为下载动画控件，用于下载模块数据文件.<br>
 * <p>
 * 
 * <p>
 * 此控件提供了模块加载事件用于加载成功或失败后的回调方法，
 * {@link LModuleView#setOnLModuleViewFinishListener(OnLModuleViewFinishListener)} <br>
 * 加载失败时回调的值为null.
 * <p>
 * 
 * <p>
 * 此控件提供了加载失败后的提示语{@link #setTipsText(String)},默认为空,可以通过此方法进行设置自己的提示语.<br>
 * <p>
 * 
 * <p>
 * Create an LModuleView control.
 * 
 * <p>
 * This control inherits from {@link LinearLayout} and is a control for dynamically loading modules.
 * Its children are arranged vertically. When a module file is missing or fails the MD5 check, it is
 * downloaded with {@link LDownloadFileProgressView}, and the module is loaded after the download
 * has been verified.
 * <p>
 * 
 * <p>
 * This control provides module loading events for callback methods after successful or failed
 * loading.
 * {@link LModuleView#setOnLModuleViewFinishListener(OnLModuleViewFinishListener)} <br>
 * <p>
 */
public class LModuleView extends LinearLayout implements
        LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadFinishListener,
        LDownloadFileProgressView.OnLDownloadFileProgressViewDownloadErrorListener {
    /**
     * Used to build the child views, query the database and load modules; when it is null, init
     * adds no children and loadModule does nothing.
     */
    private Context _context = null;

    private float _density = 1.0f;
    private TextView _title = null;
    private LDownloadFileProgressView _downview = null;
    /**
     * These three are written by loadModule and read back by both download callbacks, so a
     * finished or failed download retries with the same arguments.
     */
    private String _moduleName = null;
    private String _basemoduleName = null;
    private String _classPath = null;
    /**
     * Only stored and returned here; loading never reads it.
     */
    private EntityBean _config = null;
    /**
     * Shown as a toast only when the final load returns null, not when a download fails or its
     * file fails verification.
     */
    private String _tipsText = null;

    /**
     * 结束监听器
     */
    private OnLModuleViewFinishListener _finishListener = null;

    /**
     * 动态加载的控件
     * 
     * @param context
     */
    public LModuleView(Context context) {
        super(context);

        _context = context;

        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        try {
            _density = FrameworkManager.getInstance().getDensity();
            this.setOrientation(LinearLayout.VERTICAL);
            if (_context != null) {
                _title = new TextView(_context);
                if (_title != null) {
                    _title.setTextSize(UIManager.getInstance().FontSize14);
                    _title.setTextColor(Color.parseColor("#2f2f2f"));
                    _title.setVisibility(View.GONE);
                    // Added before the download view, so in the vertical order the title sits
                    // above the progress display.
                    this.addView(_title, new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }

                _downview = new LDownloadFileProgressView(_context);
                if (_downview != null) {
                    // The download view never opens the file and stays hidden; loadModule shows it
                    // only while a download runs, and both callbacks hide it again.
                    _downview.setOpenType(LDownloadFileProgressView.LFileOpenType.Never);
                    _downview.setButtomVisibility(View.GONE);
                    _downview.setVisibility(View.GONE);
                    // Downloads go to the app-private "modules" directory. loadModule builds
                    // default paths in the same directory and with the same name plus ".dex"
                    // pattern, so a download lands where a row without a path points.
                    _downview.setFileDir(_context.getDir("modules", Context.MODE_PRIVATE).getPath()
                            + File.separator);

                    addView(_downview, new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }

            // Routes download success and failure back into this view's two callback methods.
            regEvent(true);
        } catch (Exception ex) {

        } finally {
        }
    }

    /**
     * 注册事件
     * 
     * @param toreg 如果为true则注册，否则反注册
     */
    private void regEvent(boolean toreg) {
        if (_downview != null) {
            // Passing null detaches this view as a listener.
            _downview.setOnLDownloadFileProgressViewDownloadFinishListener(toreg ? this : null);
            _downview.setOnLDownloadFileProgressViewDownloadErrorListener(toreg ? this : null);
        }
    }

    /**
     * 获取文件所在的MD5值，出错时返回null
     * 
     * @param filename
     * @return
     */
    private String getMD5(String filename) {
        String value = null;

        // Returns null for an empty name, a missing file, a directory or any read error; otherwise
        // it streams the file through MD5 in 8 KB chunks.
        if (filename != null && !"".equals(filename)) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                if (md5 != null) {
                    File file = new File(filename);
                    if (file != null && file.exists() && file.isFile()) {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = fileInputStream.read(buffer)) != -1) {
                            md5.update(buffer, 0, length);
                        }
                        fileInputStream.close();
                        // Hex.encodeHex gives lowercase hex, so a 16-byte digest becomes 32
                        // lowercase characters.
                        value = new String(Hex.encodeHex(md5.digest()));
                    }
                }
            } catch (Exception ex) {

            } finally {
            }
        }

        return value;
    }

    /**
     * 检查模块是否符合
     * 
     * @param table
     * @return
     */
    private boolean checkmd5(moduleTable table) {
        boolean ret = false;
        try {
            // A null or empty vercode never passes, so such a module is marked for download every
            // time it is loaded.
            if (table != null && table.getVercode() != null && !"".equals(table.getVercode())) {
                String md5 = getMD5(table.getFilepath());
                if (md5 != null && !"".equals(md5)) {
                    // The comparison is case-sensitive, so a vercode stored in uppercase hex never
                    // matches the lowercase digest.
                    if (md5.equals(table.getVercode())) {
                        ret = true;
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
        }

        return ret;
    }

    /**
     * 保存表数据
     * 
     * @param modulename
     * @param filepath
     * @return
     */
    private boolean saveTable(String modulename, String filepath) {
        boolean ret = false;

        try {
            // Called after a download to check that the new file matches the module's row before
            // anything is written to it.
            if (_context != null && filepath != null && !"".equals(filepath)) {
                moduleTable table = getModuleTable(modulename);
                if (table != null) {
                    // The path is changed on the in-memory row first, so checkmd5 hashes the new
                    // file. If the check fails, nothing is written and the stored row keeps its
                    // old path.
                    table.setFilepath(filepath);
                    if (checkmd5(table)) {
                        // Clearing the download flag lets the rerun of loadModule skip this module
                        // instead of downloading it again.
                        table.setRedownloadtype(0);
                        if (2 == table.getType()) {
                            // The OR keeps the other bits and sets bit 2 for type-2 rows; for
                            // example, intother 1 becomes 3.
                            table.setIntother(table.getIntother() | 2);
                        }
                        LDBHelper.update(_context, moduleTable.class, table);
                        ret = true;
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
        }

        return ret;
    }

    /**
     * 获取一个表对象
     * 
     * @param modulename
     * @return
     */
    private moduleTable getModuleTable(String modulename) {
        moduleTable table = null;

        try {
            // Returns the first row whose name column equals modulename, or null for an empty
            // name, no match or a query error.
            if (_context != null && modulename != null && !"".equals(modulename)) {
                QueryBuilder queryBuilder = LDBHelper
                        .getQueryBuilder(_context, moduleTable.class);
                if (queryBuilder != null) {
                    queryBuilder.where().eq("name", modulename);
                    table = LDBHelper.queryForFirst(_context, moduleTable.class,
                            queryBuilder.prepare());
                }
            }
        } catch (Exception ex) {

        } finally {
        }

        return table;
    }

    /**
     * 设置进度显示的状态
     * 
     * @param visibility
     */
    public void setProgressVisibility(int visibility) {
        if (_downview != null) {
            _downview.setProgressVisibility(visibility);
        }
    }

    /**
     * 设置速度显示的状态
     * 
     * @param visibility
     */
    public void setSpeedVisibility(int visibility) {
        if (_downview != null) {
            _downview.setSpeedVisibility(visibility);
        }
    }

    /**
     * 设置进度条色彩
     * 
     * @param barColor
     */
    public void setProgressBarColor(int barColor) {
        if (_downview != null) {
            _downview.setProgressBarColor(barColor);
        }
    }

    /**
     * 给下载控件着颜色
     * 
     * @param color
     */
    public void setProgressBackgroundColor(int color) {
        if (_downview != null) {
            _downview.setBackgroundColor(color);
        }
    }

    /**
     * 加载模块路径
     * 
     * @param moduleName 当前模块名称
     * @param baseModule 父模块名称
     * @param classPath 运行java类路径
     */
    public void loadModule(String moduleName, String baseModule, String classPath) {
        // Callers get their result only through the finish listener. When a download starts, the
        // listener is called later from the download callbacks, not from this call.
        try {
            _moduleName = moduleName;
            _basemoduleName = baseModule;
            _classPath = classPath;

            if (_context != null) {
                if (_moduleName != null && !"".equals(_moduleName)) {
                    if (_classPath != null && !"".equals(_classPath)) {
                        String value = null;
                        // Parent modules go first, so base "a|b" and module "c" give "a|b|c", and
                        // the modules are checked in that order before the target itself.
                        value = moduleName.trim();
                        if (_basemoduleName != null && !"".equals(_basemoduleName)) {
                            value = _basemoduleName.trim() + "|" + value;
                        }

                        // The split uses a literal pipe. An empty segment, as in "a||c", finds no
                        // row and is skipped.
                        String[] modules = value.split("\\|");
                        if (modules != null && modules.length > 0) {
                            File file = null;
                            moduleTable table = null;
                            for (int i = 0; i < modules.length; i++) {
                                table = getModuleTable(modules[i]);
                                if (table != null) {
                                    // A row with no path gets the default path in the modules
                                    // directory, named after the module plus ".dex", the same name
                                    // the download view writes.
                                    if (TextUtils.isEmpty(table.getFilepath())
                                            && !TextUtils.isEmpty(table.getName())) {
                                        table.setFilepath(_context.getDir("modules", Context.MODE_PRIVATE)
                                                .getPath()
                                                + File.separator
                                                + table.getName() + ".dex");
                                    }
                                    if (!TextUtils.isEmpty(table.getFilepath())) {
                                        file = new File(table.getFilepath());
                                        if (file != null && file.exists() && file.isFile()) {
                                            // This only ever sets the flag to 1 and never clears
                                            // it, so a row already stored with 1 is downloaded
                                            // again even when its file is present and valid.
                                            if (!checkmd5(table)) {
                                                table.setRedownloadtype(1);// 校验失败，再次下载
                                            }
                                        } else {
                                            table.setRedownloadtype(1);// 文件不存在，下载此模块
                                        }
                                    }

                                    // Without a URL the module cannot be fetched, so the loop
                                    // moves on and the final load is attempted anyway.
                                    if (1 == table.getRedownloadtype()) {
                                        // 开启下载，下载完成后再加载模块
                                        if (_downview != null) {
                                            if (table.getUrl() != null
                                                    && !"".equals(table.getUrl())) {
                                                // The stale file is removed before fetching. Only
                                                // type-0 rows persist the update, which saves bit 1
                                                // in intother together with the flag and path set
                                                // above.
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                    if (table.getType() == 0) {
                                                        table.setIntother(table.getIntother() | 1);
                                                        LDBHelper.update(_context,
                                                                moduleTable.class, table);
                                                    }
                                                }

                                                _downview.setUrl(table.getUrl());
                                                // The tag carries the module name so the finish
                                                // callback knows which row saveTable should update.
                                                _downview.setTag(table.getName());
                                                _downview.setFileName(table.getName() + ".dex");
                                                _downview.setVisibility(View.VISIBLE);
                                                _downview.delete();
                                                _downview.start();
                                                // Returning here fetches one module at a time. The
                                                // remaining modules and the final load wait until
                                                // the finish callback calls loadModule again.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Reached only when no module needed a download that could be started. The
                        // untrimmed names are passed through as given.
                        Object obj = FrameworkManager.getInstance().loadModule(_context,
                                _moduleName, _basemoduleName, _classPath);
                        if (obj != null) {
                            if (_finishListener != null) {
                                _finishListener.onLModuleViewFinish(this, obj);
                            }
                        } else {
                            if (_finishListener != null) {
                                _finishListener.onLModuleViewFinish(this, null);
                            }

                            // The toast appears only when a tip has been set; the listener is
                            // notified whether or not one has.
                            if (!TextUtils.isEmpty(_tipsText)) {
                                Toast.makeText(_context, _tipsText, Toast.LENGTH_SHORT).show();
                            }

                            Log.e("Quarador", "模型加载失败 [" + moduleName + "]");
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Does the same as setOnLModuleViewFinishListener; both replace the single listener rather
     * than adding one.
     */
    public void setListener(OnLModuleViewFinishListener finishListener) {
        _finishListener = finishListener;
    }

    /**
     * 注册监听器
     * 
     * @param finishListener
     */
    public void setOnLModuleViewFinishListener(OnLModuleViewFinishListener finishListener) {
        _finishListener = finishListener;
    }

    /**
     * 设置加载失败后显示的提示语
     * 
     * @param tipsText
     */
    public void setTipsText(String tipsText) {
        _tipsText = tipsText;
    }

    /**
     * 注册加载或下载完成后的事件或下载出现错误时的事件
     */
    public interface OnLModuleViewFinishListener {
        /**
         * 模块加载完成事件
         * 
         * @param sender
         * @param value
         */
        public abstract void onLModuleViewFinish(View sender, Object value);
    }

    /**
     * 设置标题字体大小
     * 
     * @param textsize
     */
    public void setTextSize(float textsize) {
        if (_title != null) {
            _title.setTextSize(textsize);
        }
    }

    /**
     * 设置字体颜色
     * 
     * @param color
     */
    public void setTextColor(int color) {
        if (_title != null) {
            _title.setTextColor(color);
        }
    }

    /**
     * 设置标题
     * 
     * @param text
     */
    public void setText(String text) {
        // A null text is ignored. Once any text is set the title stays visible, since nothing here
        // hides it again.
        try {
            if (_title != null) {
                if (text != null) {
                    _title.setText(text);
                    _title.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        } finally {
        }
    }

    /**
     * 设置模块名称
     * 
     * @param moduleName
     */
    public void setModuleName(String moduleName) {
        // loadModule overwrites this field, so the value matters only to a download callback that
        // fires before loadModule is called again.
        _moduleName = moduleName;
    }

    /**
     * 设置类路径
     * 
     * @param classPath
     */
    public void setClassPath(String classPath) {
        // Like setModuleName, this is replaced by the next loadModule call.
        _classPath = classPath;
    }

    /**
     * 参数中传递的配置
     * 
     * @param config
     */
    public void setConfig(EntityBean config) {
        _config = config;
    }

    /**
     * 获取到参数中传递过来的EntityBean对象的实例
     */
    public EntityBean getConfig() {
        return _config;
    }

    /**
     * After a failed download, a load is still tried with whatever files exist, and the result,
     * possibly null, goes to the listener. With no listener set, no load is tried. The log line
     * runs in every case.
     */
    @Override
    public void onLDownloadFileProgressViewDownloadError(View sender, String filepath) {
        try {
            if (_downview != null) {
                _downview.setVisibility(View.GONE);
            }

            if (_finishListener != null) {
                Object obj = FrameworkManager.getInstance().loadModule(_context, _moduleName,
                        _basemoduleName, _classPath);
                _finishListener.onLModuleViewFinish(this, obj);
            }
        } catch (Exception ex) {

        } finally {
            Log.e("Quarador", "模型下载失败");
        }
    }

    /**
     * On success, loadModule runs again and re-checks every module. The module that just passed is
     * no longer flagged, so the loop either starts the next needed download or loads the module.
     */
    @Override
    public void onLDownloadFileProgressViewDownloadFinish(View sender, String filepath) {
        try {
            if (_downview != null) {
                _downview.setVisibility(View.GONE);
            }

            // This relies on the tag that loadModule set. A missing tag throws inside the try, so
            // the error is swallowed and the listener is not called.
            if (saveTable(sender.getTag().toString(), filepath)) {
                loadModule(_moduleName, _basemoduleName, _classPath);
            } else {
                if (_finishListener != null) {
                    // The listener gets null when the downloaded file does not match the stored
                    // hash, and the module is not loaded.
                    _finishListener.onLModuleViewFinish(this, null);
                }

                Log.e("Quarador", "数据包验证失败");
            }
        } catch (Exception ex) {

        } finally {
        }
    }
}
