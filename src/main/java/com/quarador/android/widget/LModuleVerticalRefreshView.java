/*
 * Shows the installed modules of one data source and user as a vertical list. refresh reads
 * visible rows from moduleInstallTable, ordered by their order column, builds one empty ItemView
 * placeholder per row, then fills each one: a cached view is reused, a type-0 module whose files
 * all exist is loaded at once through FrameworkManager, and any other row gets an LModuleView
 * queued for download. Downloads run one at a time, chained by the _downloading flag and handler
 * message 1, which is posted after each finish. At the same time requestData fetches the menu
 * remotely, and on success message 0 clears the cache and rebuilds the list.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleInstallTable;
import com.quarador.android.database.table.moduleTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class LModuleVerticalRefreshView extends LinearLayout implements IModule, Handler.Callback, LModuleView.OnLModuleViewFinishListener {
    private LRefreshLinearLayout _body = null;
    /**
     * Scales split-line heights into pixel margins, e.g. a height of 10 at density 2.0 gives a top
     * margin of 20.
     */
    private float _density = 1.0f;
    //数据来源
    private String _resname = null;
    //用户信息
    private String _username = null;
    /**
     * Copied into each module's bean as FormLevel.
     */
    private int _formlevel = 0;
    //缓冲器
    private Handler _handler = null;
    //存放View(下载完成) key:tableId  value:view
    private Map<String, View> _items;
    //下载队列
    private BlockingQueue<LModuleView> _downloadqueue;
    //分隔线高度
    private float _splitlineheight = 10;
    //分隔线数据
    private List<SplitLine> _splitline = null;
    //第一次
    private boolean _firsttime = true;
    //下载中
    private boolean _downloading = false;

    public LModuleVerticalRefreshView(Context context) {
        super(context);
        _items = new ConcurrentHashMap<String, View>();
        _downloadqueue = new LinkedBlockingQueue<>();
        // Collections and handler are built before init so that later calls find them non-null.
        _handler = new Handler(this);
        init();
    }

    private void init() {
        try {
            FrameworkManager fw = FrameworkManager.getInstance();//单例
            // Density comes from the FrameworkManager singleton, not from the Context's display
            // metrics.
            float density = fw.getDensity();
            _density = density;
            setOrientation(LinearLayout.VERTICAL);
            // The body fills this layout and holds the ItemView placeholders, addressed by index
            // through getCount and getItem.
            _body = new LRefreshLinearLayout(getContext());
            if (_body != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                _body.setLayoutParams(lp);
                this.addView(_body);
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Looks up the install row by primary key; returns null for an empty id or when the query
     * throws.
     */
    private moduleInstallTable getTableById(String tableid) {
        moduleInstallTable table = null;
        try {
            if (TextUtils.isEmpty(tableid)) {
                return table;
            }
            table = LDBHelper.queryForId(getContext(), moduleInstallTable.class, tableid);
        } catch (Exception ex) {
            table = null;
        } finally {

        }
        return table;
    }

    /**
     * Returns the first row matching the current _resname and _username plus the given classpath,
     * or null on an empty classpath, a null context or a query error.
     */
    private moduleInstallTable getTable(String classpath) {
        moduleInstallTable table = null;
        try {
            if (TextUtils.isEmpty(classpath)) {
                return table;
            }
            if (getContext() == null) {
                return table;
            }
            QueryBuilder<?, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
            if (qb != null) {
                qb.where().eq("resname", _resname).and().eq("owner", _username).and().eq("classpath", classpath);
                table = LDBHelper.queryForFirst(getContext(), moduleInstallTable.class, qb.prepare());
            }
        } catch (Exception ex) {
            table = null;
        } finally {

        }
        return table;
    }

    /**
     * Scans the body's items in order for the ItemView whose table id equals id and returns it as
     * a LinearLayout, or null when there is no match; each call is linear in the number of items.
     */
    private LinearLayout getItemBody(String id) {
        LinearLayout layout = null;
        try {
            if (TextUtils.isEmpty(id)) {
                return layout;
            }
            if (_body != null) {
                for (int i = 0; i < _body.getCount(); i++) {
                    if (_body.getItem(i) != null && _body.getItem(i) instanceof ItemView) {
                        ItemView itemView = (ItemView) _body.getItem(i);
                        if (itemView != null && !TextUtils.isEmpty(itemView.getTableId())) {
                            if (itemView.getTableId().equals(id)) {
                                if (_body.getItem(i) instanceof LinearLayout) {
                                    return (LinearLayout) _body.getItem(i);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            layout = null;
        } finally {

        }
        return layout;
    }

    /**
     * Starts at most one download per call: it polls the head of the queue and resolves the row
     * from the view's tag, which initDownloadResource set to the row id.
     */
    private void doDownloadResource() {
        try {
            if (_downloadqueue != null && _downloadqueue.size() > 0) {
                LModuleView mView = _downloadqueue.poll();
                if (mView != null) {
                    moduleInstallTable table = getTableById(mView.getTag().toString());
                    // A row that is gone or already cached is skipped by posting message 1, which
                    // moves on to the next queued view; an empty queue posts nothing, and the
                    // chain stops there.
                    if (table != null && (_items == null || !_items.containsKey(table.getId()))) {
                        _downloading = true;
                        mView.loadModule(table.getMainmodulename(), table.getBasemodulename(), table.getClasspath());
                    } else if (_handler != null) {
                        _handler.sendEmptyMessage(1);
                    }
                }
            }
        } catch (Exception ex) {
            // Clearing the flag and posting message 1 keeps one failing entry from stopping the
            // rest of the queue.
            _downloading = false;
            if (_handler != null) {
                _handler.sendEmptyMessage(1);
            }
        } finally {

        }
    }

    /**
     * Puts an LModuleView with tips, progress and speed hidden into the row's placeholder and
     * queues it; with no placeholder for the id, nothing is queued.
     */
    private void initDownloadResource(moduleInstallTable table) {
        try {
            if (table == null) {
                return;
            }
            //初始化下载资源
            LinearLayout body = getItemBody(table.getId());
            if (body != null) {
                LModuleView mView = new LModuleView(getContext());
                mView.setTag(table.getId());
                mView.setTipsText(null);
                // Progress and speed stay hidden, so until the download finishes the placeholder
                // shows only the bare LModuleView.
                mView.setProgressVisibility(View.GONE);
                mView.setSpeedVisibility(View.GONE);
                mView.setListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                body.addView(mView, lp);
                _downloadqueue.offer(mView);
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Returns the first moduleTable row whose name equals the main module name, or null on empty
     * input or an error.
     */
    private moduleTable getModuleTable(String mainmodulename) {
        moduleTable table = null;
        try {
            if (TextUtils.isEmpty(mainmodulename)) {
                return table;
            }
            QueryBuilder<?, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleTable.class);
            if (qb != null) {
                qb.where().eq("name", mainmodulename);
                table = LDBHelper.queryForFirst(getContext(), moduleTable.class, qb.prepare());
            }
        } catch (Exception ex) {
            table = null;
        } finally {

        }
        return table;
    }

    /**
     * Returns true only when the main module and every base module have a row that is not marked
     * with redownloadtype 1 and whose filepath points to an existing regular file. A false result
     * sends the row to the download queue.
     */
    private boolean checkResource(moduleInstallTable table, moduleTable moduletable) {
        try {
            if (table == null || moduletable == null) {
                return false;
            }
            if (table.getMainmodulename() == null || "".equals(table.getMainmodulename())) {
                return false;
            }
            // With no context the file checks are skipped and the resources count as present.
            if (getContext() == null) {
                //不管
                return true;
            }
            //下载标识
            if (1 == moduletable.getRedownloadtype()) {
                return false;
            }
            //本地资源
            if (moduletable.getFilepath() == null || "".equals(moduletable.getFilepath())) {
                return false;
            }
            File f = new File(moduletable.getFilepath());
            if (!f.exists() || !f.isFile()) {
                return false;
            }
            //基类资源
            if (table.getBasemodulename() == null || "".equals(table.getBasemodulename())) {
                //无基类
                return true;
            }
            //判断基类资源
            String[] names = table.getBasemodulename().split("\\|");
            if (names != null && names.length > 0) {
                QueryBuilder<?, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleTable.class);
                if (qb != null) {
                    for (int i = 0; i < names.length; i++) {
                        // Without reset, each name's where clause would be built on top of the
                        // previous one.
                        qb.reset();
                        qb.where().eq("name", names[i]);
                        moduleTable t = LDBHelper.queryForFirst(getContext(), moduleTable.class, qb.prepare());
                        if (t == null) {
                            return false;
                        }
                        //下载标识
                        if (1 == t.getRedownloadtype()) {
                            return false;
                        }
                        //本地资源
                        if (t.getFilepath() == null || "".equals(t.getFilepath())) {
                            return false;
                        }
                        File ff = new File(t.getFilepath());
                        if (!ff.exists() || !ff.isFile()) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {

        } finally {

        }
        return true;
    }

    /**
     * Fetches the install list for resname through the remote call and passes it to
     * FrameworkManager.initMenu. Only when results are non-empty and initMenu returns true is a
     * message with what=type and obj=resname posted; otherwise the locally loaded list stays as it
     * is.
     */
    private void requestData(final int type, final String resname) {
        if (TextUtils.isEmpty(resname) || TextUtils.isEmpty(_username)) {
            return;
        }
        FrameworkManager fw = FrameworkManager.getInstance();
        // The result reaches this view only through _handler, so the UI rebuild happens in
        // handleMessage rather than inside the Runnable.
        fw.doTask(new Runnable() {

            @Override
            public void run() {
                try {
                    Global global = Global.getInstance();
                    EntityBean[] results = (EntityBean[]) global.call("studiov2_app_searchInstall", EntityBean[].class, resname);
                    boolean isSuccess = false;
                    if (results != null && results.length > 0) {
                        FrameworkManager fw = FrameworkManager.getInstance();
                        isSuccess = fw.initMenu(getContext(), resname, _username, results);
                    }
                    if (isSuccess) {
                        if (_handler != null) {
                            Message message = _handler.obtainMessage();
                            if (message != null) {
                                message.what = type;
                                message.obj = resname;
                                _handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception ex) {

                } finally {

                }
            }
        });
    }

    /**
     * Rebuilds the list from the local database: visible rows (visiblestatus 1) for resname and
     * the current user, in ascending order. When no row matches, the current placeholders and the
     * queue are left untouched.
     */
    private void load(String resname) {
        try {
            if (TextUtils.isEmpty(resname) || TextUtils.isEmpty(_username)) {
                return;
            }
            QueryBuilder<?, ?> qb = LDBHelper.getQueryBuilder(getContext(), moduleInstallTable.class);
            if (qb != null) {
                qb.where().eq("resname", resname).and().eq("owner", _username).and().eq("visiblestatus", 1);
                qb.orderBy("order", true);
                List<moduleInstallTable> list = LDBHelper.query(getContext(), moduleInstallTable.class, qb.prepare());
                if (list != null && list.size() > 0) {
                    if (_downloadqueue != null) {
                        // Downloads queued by an earlier load are dropped, since their
                        // placeholders are removed next.
                        _downloadqueue.clear();
                    }
                    if (_body != null) {
                        _body.removeAll();
                        for (int i = 0; i < list.size(); i++) {
                            //创建UI结构
                            ItemView itemView = new ItemView(getContext());
                            itemView.setTableId(list.get(i).getId());
                            itemView.setOrientation(LinearLayout.VERTICAL);
                            itemView.setGravity(Gravity.CENTER_VERTICAL);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // E.g. with addSplitLine(0, 0) and density 2.0, item 0 gets no top
                            // margin and every other item gets 10 * 2.0 = 20 pixels.
                            float height = _splitlineheight;
                            //分隔线
                            if (_splitline != null) {
                                for (int ii = 0; ii < _splitline.size(); ii++) {
                                    if (_splitline.get(ii).index == i) {
                                        height = _splitline.get(ii).height;
                                    }
                                }
                            }
                            lp.setMargins(0, (int) (height * _density), 0, 0);
                            itemView.setLayoutParams(lp);

                            _body.addItem(itemView);
                        }
                    }
                    // All loaders and placeholders are created first; then one download starts
                    // from the queue unless one is already running.
                    for (int i = 0; i < list.size(); i++) {
                        loadItem(list.get(i));
                    }
                    //迭代下载
                    if (!_downloading) {
                        doDownloadResource();
                    }
                }
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Fills one placeholder by one of three paths: a cached view is shown and refreshed; a type-0
     * module whose resources pass checkResource is loaded directly; a module whose resources fail
     * checkResource is queued for download. A row with no moduleTable entry stays empty.
     */
    private void loadItem(moduleInstallTable table) {
        try {
            if (table == null) {
                return;
            }
            //存在View
            if (_items != null && _items.containsKey(table.getId())) {
                //显示到UI
                initUI(table.getId(), _items.get(table.getId()));
                //刷新
                if (_items.get(table.getId()) instanceof IModule) {
                    ((IModule)_items.get(table.getId())).refresh();
                }
                return;
            }
            //查看module(判断module是本地资源还是online)
            moduleTable moduletable = getModuleTable(table.getMainmodulename());
            if (moduletable != null) {
                if (checkResource(table, moduletable)) {
                    // Modules with other type values that pass checkResource are neither loaded
                    // here nor queued.
                    if (moduletable.getType() == 0) {
                        FrameworkManager fw = FrameworkManager.getInstance();
                        Object classview = fw.loadModule(getContext(), table.getMainmodulename(), table.getBasemodulename(), table.getClasspath());
                        if (classview != null) {
                            if (classview instanceof View) {
                                if (_items != null) {
                                    _items.put(table.getId(), (View)classview);
                                }
                                //显示到UI
                                initUI(table.getId(), (View)classview);
                            }
                            if (classview instanceof IModule) {
                                //设置参数
                                if (!TextUtils.isEmpty(table.getDatasource())) {
                                    EntityBean bean = new EntityBean();
                                    bean.put("DataSourceName", table.getDatasource());
                                    bean.put("ModuleName", table.getName());
                                    bean.put("ShowName", table.getShowname());
                                    bean.put("UserName", Global.getInstance().getUserflag());
                                    bean.put("UserPassword", Global.getInstance().getPwd());
                                    bean.put("FormLevel", _formlevel);

                                    ((IModule)classview).setParameter(bean);
                                }
                                //调用刷新接口
                                ((IModule)classview).refresh();
                            }
                        }
                    }
                } else {
                    //初始化等待下载
                    initDownloadResource(table);
                }
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Replaces whatever the placeholder for id holds with view; an empty id, a null view or a
     * missing placeholder changes nothing.
     */
    private void initUI(String id, View view) {
        try {
            if (TextUtils.isEmpty(id) || view == null) {
                return;
            }
            LinearLayout itemview = getItemBody(id);
            if (itemview != null) {
                // Clearing first also removes a download placeholder, so a finished module takes
                // the LModuleView's place.
                itemview.removeAllViews();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemview.addView(view, lp);
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    //添加分隔线
    public void addSplitLine(int index, float height) {
        // Records a top-margin height for the item at a zero-based position; it takes effect on
        // the next load, so it must be added before refresh to show on the first display.
        try {
            if (_splitline == null) {
                _splitline = new ArrayList<>();
            }
            if (_splitline != null) {
                SplitLine line = new SplitLine();
                line.index = index;
                line.height = height;
                _splitline.add(line);
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    @Override
    public void OnDestroy() {
        if (_body != null) {
            _body = null;
        }
        if (_handler != null) {
            _handler = null;
        }
        if (_items != null) {
            _items = null;
        }
        if (_downloadqueue != null) {
            _downloadqueue = null;
        }
    }

    @Override
    public void refresh() {
        try {
            if (_firsttime || _items == null || _items.size() <= 0) {
                //清空缓存
                if (_items != null) {
                    _items.clear();
                }
                //加载显示
                load(_resname);
                //刷新
                requestData(0, _resname);
            } else {
                Iterator<String> it = _items.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    View item = _items.get(key);
                    if (item != null) {
                        if (item instanceof IModule) {
                            ((IModule) item).refresh();
                        }
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            // Runs even if the reload throws, so only the first call is forced down the
            // full-reload path.
            _firsttime = false;
        }
    }

    @Override
    public void setListener(IListener listener) {

    }

    @Override
    public void setParameter(EntityBean parameter) {
        try {
            if (parameter != null) {
                _resname = parameter.getString("DataSourceName");
                _username = parameter.getString("UserName");
                _formlevel = parameter.getInt("FormLevel");
            }
        } catch (Exception ex) {

        } finally {

        }
    }

    @Override
    public void invokeMethod(String name, Object... object) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (msg != null) {
                // Message 0 comes from requestData after a successful fetch; clearing the cache
                // makes loadItem load every module again, not reuse the old views.
                if (0 == msg.what) {
                    //清空缓存
                    if (_items != null) {
                        _items.clear();
                    }
                    //刷新
                    load(msg.obj.toString());
                } else if (1 == msg.what) {
                    //迭代下载
                    doDownloadResource();
                }
            }
        } catch (Exception ex) {

        } finally {

        }
        return true;
    }

    @Override
    public void onLModuleViewFinish(View fromview, Object object) {
        try {
            if (object != null) {
                if (fromview.getTag() != null) {
                    moduleInstallTable table = getTableById(fromview.getTag().toString());
                    if (table != null) {
                        LinearLayout itemview = getItemBody(table.getId());
                        if (itemview != null) {
                            if (object instanceof View) {
                                if (_items != null) {
                                    _items.put(table.getId(), (View)object);
                                }
                                //显示到UI
                                initUI(table.getId(), (View)object);
                            }
                            if (object instanceof IModule) {
                                //设置参数
                                if (!TextUtils.isEmpty(table.getDatasource())) {
                                    EntityBean bean = new EntityBean();
                                    bean.put("DataSourceName", table.getDatasource());
                                    bean.put("ModuleName", table.getName());
                                    bean.put("ShowName", table.getShowname());
                                    bean.put("UserName", Global.getInstance().getUserflag());
                                    bean.put("UserPassword", Global.getInstance().getPwd());
                                    bean.put("FormLevel", _formlevel);

                                    ((IModule)object).setParameter(bean);
                                }
                                //调用刷新接口
                                ((IModule)object).refresh();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            // Runs whether or not the result was usable, so the next queued download always
            // starts.
            _downloading = false;
            if (_handler != null) {
                _handler.sendEmptyMessage(1);
            }
        }
    }

    //分隔线实体
    private class SplitLine {
        /**
         * Zero-based item position this entry applies to.
         */
        public int index = 0;
        /**
         * Multiplied by _density to get the pixel top margin.
         */
        public float height = 0;

    }

    /**
     * Placeholder for one install row: it carries the row id used by getItemBody and forwards each
     * IModule call to those of its direct children that are IModules.
     */
    private class ItemView extends LinearLayout implements IModule {
        //tableID
        private String _tableid = null;

        public ItemView(Context context) {
            super(context);
        }

        public void setTableId(String id) {
            _tableid = id;
        }

        public String getTableId() {
            return _tableid;
        }

        @Override
        public void OnDestroy() {
            try {
                for (int i = 0; i < this.getChildCount(); i++) {
                    if (this.getChildAt(i) != null) {
                        if (this.getChildAt(i) instanceof IModule) {
                            ((IModule)this.getChildAt(i)).OnDestroy();
                        }
                    }
                }
            } catch (Exception ex) {

            } finally {

            }
        }

        @Override
        public void refresh() {
            try {
                for (int i = 0; i < this.getChildCount(); i++) {
                    if (this.getChildAt(i) != null) {
                        if (this.getChildAt(i) instanceof IModule) {
                            ((IModule)this.getChildAt(i)).refresh();
                        }
                    }
                }
            } catch (Exception ex) {

            } finally {

            }
        }

        @Override
        public void setListener(IListener listener) {
            try {
                for (int i = 0; i < this.getChildCount(); i++) {
                    if (this.getChildAt(i) != null) {
                        if (this.getChildAt(i) instanceof IModule) {
                            ((IModule)this.getChildAt(i)).setListener(listener);
                        }
                    }
                }
            } catch (Exception ex) {

            } finally {

            }
        }

        @Override
        public void setParameter(EntityBean parameter) {
            try {
                for (int i = 0; i < this.getChildCount(); i++) {
                    if (this.getChildAt(i) != null) {
                        if (this.getChildAt(i) instanceof IModule) {
                            ((IModule)this.getChildAt(i)).setParameter(parameter);
                        }
                    }
                }
            } catch (Exception ex) {

            } finally {

            }
        }

        @Override
        public void invokeMethod(String name, Object... object) {
            try {
                for (int i = 0; i < this.getChildCount(); i++) {
                    if (this.getChildAt(i) != null) {
                        if (this.getChildAt(i) instanceof IModule) {
                            ((IModule)this.getChildAt(i)).invokeMethod(name, object);
                        }
                    }
                }
            } catch (Exception ex) {

            } finally {

            }
        }
    }
}
