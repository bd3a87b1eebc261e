/*
 * An abstract, clickable menu row that holds a moduleInstallTable record and, when tapped,
 * resolves the module it names and hands the loaded object to an ILMenuItemListener. The row is a
 * bordered vertical layout with two children: a body that subclasses fill, and a module area that
 * shows an LModuleView while files are being fetched. loadModule looks up the main module in the
 * database and checks that its file, and each base module's file, exists. It then builds a web
 * form, loads the module through FrameworkManager, or starts a download whose finish callback
 * delivers the result. The loaded object is cached, so later clicks send it again without another
 * lookup.
 */
package com.quarador.android.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleInstallTable;
import com.quarador.android.database.table.moduleTable;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LModuleView;
import com.quarador.android.widget.LWebFormView;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;

public abstract class LMenuItemView extends LBorderLinearLayout implements View.OnClickListener,
        LModuleView.OnLModuleViewFinishListener {

    /**
     * Receives the row's index, its record, and the loaded object, which is a web form, a
     * framework-loaded module or a download result.
     */
    public static abstract interface ILMenuItemListener {
        public abstract void onLMenuItemLoaded(int index, moduleInstallTable table, Object object);
    }

    private float _density = 1;
    private LinearLayout _view = null;
    private LinearLayout _modulebody = null;
    private LModuleView _moduleview = null;
    private moduleInstallTable _table = null;
    /**
     * Once this is non-null, loadModule skips the database lookup and only notifies the listener.
     */
    private Object _moduledata = null;
    /**
     * Set by the owner and returned in every callback. It is 0 if never set.
     */
    private int _index = 0;
    private ILMenuItemListener _listener = null;

    public LMenuItemView(Context context) {
        super(context);
        init();
        // Registered after init, so every tap on the row goes to onClick and from there to
        // loadModule.
        setOnClickListener(this);
    }

    public abstract void setDefaultIcon(byte[] bytes);

    public abstract void setSelectedIcon(byte[] bytes);

    private void init() {
        try {
            _density = FrameworkManager.getInstance().getDensity();
            setOrientation(VERTICAL);
            setBorderVisibility(false, false, false, true);
            setStrokeWidth(0.6f);
            setBorderColor(Color.parseColor("#E5E5E5"));

            _view = new LinearLayout(getContext());
            if (_view != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                _view.setLayoutParams(params);
                addView(_view);
            }

            _modulebody = new LinearLayout(getContext());
            if (_modulebody != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                _modulebody.setLayoutParams(params);
                addView(_modulebody);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the first moduleTable row whose name matches. It returns null for an empty name, a
     * missing builder, no match, or any exception.
     */
    private moduleTable getModuleTable(String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), moduleTable.class);
                if (builder != null) {
                    builder.where().eq("name", name);
                    return LDBHelper.queryForFirst(getContext(), moduleTable.class, builder.prepare());
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns false when the module has to be downloaded first: a missing record, module or main
     * module name, redownload type 1, or a main file that does not exist as a regular file. Type 4
     * modules pass without any file check.
     */
    private boolean checkResource(moduleInstallTable table, moduleTable modu) {
        try {
            if (table == null || modu == null
                    || table.getMainmodulename() == null || "".equals(table.getMainmodulename())) {
                return false;
            }
            if (getContext() != null) {
                if (4 == modu.getType()) {
                    return true;
                } else {
                    if (1 == modu.getRedownloadtype()) {//强制更新
                        return false;
                    }
                    if (modu.getFilepath() != null && !"".equals(modu.getFilepath())) {
                        File file = new File(modu.getFilepath());
                        if (file != null && file.exists() && file.isFile()) {
                            if (table.getBasemodulename() != null && !"".equals(table.getBasemodulename())) {
                                // Base module names are separated by pipes, so "core|ui" checks
                                // core and then ui. Every one must have a row, must not be marked
                                // for forced redownload, and must have an existing file.
                                String[] arr = table.getBasemodulename().split("\\|");
                                if (arr != null && arr.length > 0) {
                                    QueryBuilder builder = LDBHelper.getQueryBuilder(getContext(), moduleTable.class);
                                    moduleTable temp = null;
                                    if (builder != null) {
                                        for (int index = 0; index < arr.length; index++) {
                                            if (builder != null) {
                                                // The reset clears the previous where clause, so
                                                // each query filters on this one name only.
                                                builder.reset();
                                            }
                                            builder.where().eq("name", arr[index]);
                                            temp = LDBHelper.queryForFirst(getContext(), moduleTable.class, builder.prepare());
                                            if (temp == null) {
                                                return false;
                                            } else {
                                                if (1 == temp.getRedownloadtype()) {
                                                    return false;
                                                }
                                                if (temp.getFilepath() == null || "".equals(temp.getFilepath())) {
                                                    return false;
                                                }
                                                file = new File(temp.getFilepath());
                                                if (file == null || !file.exists() || !file.isFile()) {
                                                    return false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Creates one LModuleView on first use and reuses it afterwards, with progress and speed
     * hidden. It is placed in the module area and told to load the main module, the base modules
     * and the classpath. The result comes back through onLModuleViewFinish.
     */
    private void downloadResource(moduleInstallTable table) {
        try {
            if (table != null && _modulebody != null) {
                if (_moduleview == null) {
                    _moduleview = new LModuleView(getContext());
                    if (_moduleview != null) {
                        _moduleview.setTipsText("数据加载失败");
                        _moduleview.setProgressVisibility(GONE);
                        _moduleview.setSpeedVisibility(GONE);
                        if (_moduleview != null) {
                            _moduleview.setOnLModuleViewFinishListener(this);
                        }
                    }
                }
                if (_moduleview != null) {
                    // Clears the area before adding. Adding a view that still has a parent throws,
                    // so this is what lets the reused view be added again.
                    _modulebody.removeAllViews();
                    _modulebody.addView(_moduleview, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    _moduleview.loadModule(table.getMainmodulename(), table.getBasemodulename(), table.getClasspath());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns a web form for the URL with cookie syncing on and its title bar hidden. It returns
     * null for an empty URL or if construction fails.
     */
    private LWebFormView getWebFormView(String title, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                LWebFormView form = new LWebFormView(getContext());
                form.setFormTitleVisibility(GONE);
                form.setSyncCookies(true);
                form.setUrl(url);
                return form;
            }
        } catch (Exception e) {

        }
        return null;
    }

    private void loadModule() {
        try {
            if (_moduledata == null) {
                if (_table != null) {
                    moduleTable modu = getModuleTable(_table.getMainmodulename());
                    if (modu != null) {
                        if (!checkResource(_table, modu)) {
                            downloadResource(_table);
                        } else {
                            // Type 4 becomes a web form built from the module's URL, and type 0 is
                            // loaded through FrameworkManager. Any other type caches nothing, so
                            // nothing is reported.
                            if (4 == modu.getType()) {
                                LWebFormView form = getWebFormView(_table.getShowname(), modu.getUrl());
                                if (form != null) {
                                    _moduledata = form;
                                }
                            } else if (modu.getType() == 0) {
                                Object obj = FrameworkManager.getInstance().loadModule(getContext(),
                                        _table.getMainmodulename(), _table.getBasemodulename(), _table.getClasspath());
                                if (obj != null) {
                                    _moduledata = obj;
                                }
                            }
                        }
                    }
                }
            }
            // This also fires for an object cached earlier, so each click notifies the listener
            // again. On the download path nothing is cached yet, so the listener waits for the
            // finish callback.
            if (_moduledata != null && _listener != null) {
                _listener.onLMenuItemLoaded(_index, _table, _moduledata);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Subclasses put their visible content here. The module area below it is reserved for the
     * download view.
     */
    public LinearLayout getBody() {
        return _view;
    }

    /**
     * Replaces the record that the next lookup will use. An object already in _moduledata is kept
     * and is still what gets reported.
     */
    public void setTable(moduleInstallTable table) {
        _table = table;
    }

    public moduleInstallTable getTable() {
        return _table;
    }

    public void setIndex(int index) {
        _index = index;
    }

    public void setListener(ILMenuItemListener listener) {
        _listener = listener;
    }

    public float getDensity() {
        return _density;
    }

    @Override
    public void onLModuleViewFinish(View view, Object object) {
        try {
            if (_modulebody != null) {
                _modulebody.removeAllViews();
            }
            if (object != null) {
                _moduledata = object;
                if (_listener != null) {
                    _listener.onLMenuItemLoaded(_index, _table, _moduledata);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        // Runs on the UI thread, so the database queries and file checks in loadModule run
        // synchronously there.
        loadModule();
    }
}
