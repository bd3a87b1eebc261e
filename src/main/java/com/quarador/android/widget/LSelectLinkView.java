/*
 * Shows a title followed by a chain of linked drop-down lists built from codeTypeTable rows, where
 * each row's attachid holds the id of its parent row. setValue finds the root row by name and
 * searches its descendants depth-first for the requested value. It builds one LSelectView per
 * level, from the top down to the match, and then adds an unselected list of the match's children.
 * When the user picks an entry, every list after the changed one is removed and the picked row's
 * children are appended, so _items and _body hold the same lists in the same order. When a level
 * has no cached rows, the load-data listener is called, and getValue reads the row in the last
 * list.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.codeTypeTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The view registers itself as the change listener of every list it creates, which is how a pick
 * at any level reaches onLSelectViewChange.
 */
public class LSelectLinkView extends LBorderLinearLayout implements LSelectView.OnLSelectViewChangeListener {
    private Context _context = null;
    private float _density = 1.0f;
    private TextView _titleview = null;
    /**
     * Container for the lists only; the title and the tip text are its siblings, not its children.
     */
    private LWordWrapView _body = null;
    private TextView _tips = null;
    /**
     * Mirrors the lists added to _body, with index 0 as the topmost level. getValue reads the last
     * entry, and onLSelectViewChange trims entries from the end.
     */
    private List<LSelectView> _items = null;
    /**
     * The item style fields are copied onto a list only when that list is created. Their setters
     * therefore affect lists built by later calls such as setValue, not the lists already shown.
     */
    private int _itemBorderColor = Color.parseColor("#e1e1e1");
    private boolean _itemBorderLeft = false;
    private boolean _itemBorderTop = false;
    private boolean _itemBorderRight = false;
    private boolean _itemBorderBottom = false;
    private int _itemMinWidth = 0;
    private int _itemPopWinMinWidth = 0;
    private float _itemSize = UIManager.getInstance().FontSize14;
    private int _itemColor = Color.parseColor("#969696");
    private float _popTextSize = UIManager.getInstance().FontSize14;
    private int _popTextColor = Color.parseColor("#969696");
    /**
     * Applied to each new list when it is built, and pushed to existing lists by setEnabled.
     */
    private boolean _enabled = true;
    /**
     * Root row name from the last setValue call; the public cleanCache needs it and does nothing
     * while it is null or empty.
     */
    private String _name = null;
    private OnLSelectLinkViewChangeListener _changeListener = null;
    private OnLSelectLinkViewLoadDataListener _loaddataListener = null;

    /**
     * init builds every child view from _context, so _context has to be assigned before init runs.
     */
    public LSelectLinkView(Context context) {
        super(context);
        _context = context;
        init();
    }

    /**
     * Deletes the given row and everything below it from the cache. A row is deleted here only
     * when no rows are attached to it. A row with children has each child recursed into and then
     * deleted; the caller deletes the row itself afterwards.
     */
    private void cleanCache(codeTypeTable table) {
        // Any database error stops the cleanup silently and leaves the remaining rows in place.
        try {
            if (_context != null && table != null) {
                QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, codeTypeTable.class);
                if (queryBuilder != null) {
                    // Children are the rows whose attachid equals this row's id.
                    queryBuilder.where().eq("attachid", table.getId());
                    List<codeTypeTable> list = LDBHelper.query(_context, codeTypeTable.class, queryBuilder.prepare());
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                // The recursion runs first, so grandchildren are deleted before
                                // the child row that holds them.
                                cleanCache(list.get(i));
                                LDBHelper.delete(_context, codeTypeTable.class, list.get(i));
                            }
                        }
                    } else {
                        LDBHelper.delete(_context, codeTypeTable.class, table);
                    }
                }
            }
        } catch (Exception error) {
        } finally {
        }
    }

    /**
     * 根据指定的ITEM如果有下级，则强制在下一级显示数据
     *
     * @param table
     */
    private void buildNextItem(int index, codeTypeTable table) {
        // index is the position in _items of the list that holds table, and it is passed unchanged
        // to both listeners. With cached children, a new unselected list is appended as the next
        // level. Without them, and with a load listener set, the tip text is shown and that
        // listener is called with the same index and row.
        try {
            if (table != null && _context != null && _body != null) {
                QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, codeTypeTable.class);
                if (queryBuilder != null) {
                    queryBuilder.where().eq("attachid", table.getId());
                    List<codeTypeTable> list = LDBHelper.query(_context, codeTypeTable.class, queryBuilder.prepare());
                    if (list != null && list.size() > 0) {
                        if (_tips != null) {
                            _tips.setVisibility(GONE);
                        }
                        LSelectView select = new LSelectView(_context);
                        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // A right margin of 5 dp separates this list from the next one; at density
                        // 2 that is 10 px.
                        params.setMargins(0, 0, (int) (5 * _density), 0);
                        select.setLayoutParams(params);
                        for (int i = 0; i < list.size(); i++) {
                            select.addItem(list.get(i).getShowname(), list.get(i));
                        }
                        select.setTextSize(_itemSize);
                        select.setTextColor(_itemColor);
                        select.setPopTextSize(_popTextSize);
                        select.setPopTextColor(_popTextColor);
                        select.setOnLSelectViewChangeListener(this);
                        select.setBorderColor(_itemBorderColor);
                        select.setBorderVisibility(_itemBorderLeft, _itemBorderTop, _itemBorderRight, _itemBorderBottom);
                        select.setMinWidth(_itemMinWidth);
                        select.setPopWinMinWidth(_itemPopWinMinWidth);
                        if (_items == null) {
                            _items = new ArrayList<LSelectView>();
                        }
                        if (_items != null) {
                            select.setEnabled(_enabled);
                            _items.add(select);
                        }
                        // Added to _body after _items, so the two stay in the same order.
                        _body.addView(select);
                    } else {
                        if (_loaddataListener != null) {
                            if (_tips != null) {
                                _tips.setText("数据加载中");
                                _tips.setVisibility(VISIBLE);
                            }
                            _loaddataListener.onLSelectLinkViewLoadData(this, index, table);
                        }
                    }
                }
                // The change listener fires whether or not a child level was added. It does not
                // fire if table, _context or _body is null, or if an exception was thrown earlier.
                if (_changeListener != null) {
                    _changeListener.onLSelectLinkViewChange(this, index, table);
                }
            }
        } catch (Exception error) {
        } finally {
        }
    }

    /**
     * 根据属性创建下拉列表对象
     */
    private void buildItem(String id) {
        // Builds the chain from the top down to the row with this id. Each call lists the row's
        // siblings, meaning the rows that share its attachid, with the row preselected. It
        // recurses into the parent id first, so the parent's list is added before its own.
        // Recursion stops at a row whose attachid is null or empty, or at an id with no row, and
        // such a row gets no list.
        try {
            if (_context != null && _body != null && id != null && !"".equals(id)) {
                QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, codeTypeTable.class);
                if (queryBuilder != null) {
                    queryBuilder.where().eq("id", id);
                    codeTypeTable table = LDBHelper.queryForFirst(_context, codeTypeTable.class, queryBuilder.prepare());
                    if (table != null) {
                        if (table.getAttachid() != null && !"".equals(table.getAttachid())) {
                            // reset drops the id condition so the same builder can be reused to
                            // query by attachid.
                            queryBuilder.reset();
                            queryBuilder.where().eq("attachid", table.getAttachid());
                            List<codeTypeTable> list = LDBHelper.query(_context, codeTypeTable.class, queryBuilder.prepare());
                            if (list != null && list.size() > 0) {
                                LSelectView select = new LSelectView(_context);
                                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, (int) (5 * _density), 0);
                                select.setLayoutParams(params);
                                for (int i = 0; i < list.size(); i++) {
                                    select.addItem(list.get(i).getShowname(), list.get(i));
                                }
                                select.setTextSize(_itemSize);
                                select.setTextColor(_itemColor);
                                select.setPopTextSize(_popTextSize);
                                select.setPopTextColor(_popTextColor);
                                select.setOnLSelectViewChangeListener(this);
                                select.setSelectedByText(table.getShowname());
                                select.setBorderColor(_itemBorderColor);
                                select.setBorderVisibility(_itemBorderLeft, _itemBorderTop, _itemBorderRight, _itemBorderBottom);
                                select.setMinWidth(_itemMinWidth);
                                select.setPopWinMinWidth(_itemPopWinMinWidth);
                                // This call must stay before _items.add and _body.addView, because
                                // that ordering places ancestors' lists at lower indexes. Example
                                // with chain root > A > A1, where the root's attachid is empty:
                                // buildItem(A1) adds A's list at index 0 and A1's list at index 1.
                                buildItem(table.getAttachid());
                                if (_items == null) {
                                    _items = new ArrayList<LSelectView>();
                                }
                                if (_items != null) {
                                    select.setEnabled(_enabled);
                                    _items.add(select);
                                }
                                _body.addView(select);
                            }
                        }
                    }
                }
            }
        } catch (Exception error) {
        } finally {
        }
    }

    /**
     * 遍历子项
     *
     * @param id
     * @param value
     * @return
     */
    private boolean searchChild(int index, String id, String value) {
        // Depth-first search below id for the first row whose value equals value. index is the
        // level of id's own list, so id's children sit at index + 1, and starting at -1 puts the
        // root's children at level 0. On a match it builds the chain down to the match with
        // buildItem, appends the match's children with buildNextItem at the match's level, and
        // returns true.
        boolean result = false;
        try {
            if (id != null && !"".equals(id)) {
                if (value != null && !"".equals(value)) {
                    int i = index + 1;
                    QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, codeTypeTable.class);
                    if (queryBuilder != null) {
                        queryBuilder.where().eq("attachid", id);
                        List<codeTypeTable> list = LDBHelper.query(_context, codeTypeTable.class, queryBuilder.prepare());
                        if (list != null && list.size() > 0) {
                            for (int k = 0; k < list.size(); k++) {
                                if (list.get(k).getValue().equals(value)) {
                                    buildItem(list.get(k).getId());
                                    buildNextItem(i, list.get(k));
                                    return true;
                                } else {
                                    // A match anywhere in this child's subtree ends the whole
                                    // search. Only when the subtree has no match is the next
                                    // sibling tried.
                                    result = searchChild(i, list.get(k).getId(), value);
                                    if (result) {
                                        return result;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception error) {
        } finally {
        }
        // Stays false when id or value is null or empty, when no descendant matches, or when an
        // exception occurred.
        return result;
    }

    /**
     * 跟据相关的参数初始化控件的内容
     *
     * @param name
     * @param value
     */
    private void initData(String name, String value) {
        // Resolves the root row by name and then tries to build the chain down to value. If value
        // is not found, it shows the root's children as a single list. If the root or its children
        // are missing, it falls back to the load-data listener.
        try {
            if (name != null && !"".equals(name)) {
                codeTypeTable table = null;
                if (_context != null && _body != null) {
                    QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, codeTypeTable.class);
                    if (queryBuilder != null) {
                        queryBuilder.where().eq("name", name);
                        table = LDBHelper.queryForFirst(_context, codeTypeTable.class, queryBuilder.prepare());
                        if (table != null) {
                            //优先判断书是否存在下拉值中，当指定的参数存在时，则强制显示此项
                            //选中此项及子项
                            if (searchChild(-1, table.getId(), value)) {
                                // searchChild has already built every list on this path, so
                                // nothing more is added here.
                                return;
                            }
                            //当指定的参数不存在时，列表显示空，给用户选择
                            queryBuilder.reset();
                            queryBuilder.where().eq("attachid", table.getId());
                            List<codeTypeTable> list = LDBHelper.query(_context, codeTypeTable.class, queryBuilder.prepare());
                            if (list != null && list.size() > 0) {
                                LSelectView select = new LSelectView(_context);
                                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                // The 5 dp left margin applies only if earlier lists are already
                                // in _items.
                                if (_items != null && _items.size() > 0) {
                                    params.setMargins((int) (5 * _density), 0, 0, 0);
                                }
                                select.setLayoutParams(params);
                                select.setTextSize(_itemSize);
                                select.setTextColor(_itemColor);
                                select.setPopTextSize(_popTextSize);
                                select.setPopTextColor(_popTextColor);
                                select.setBorderColor(_itemBorderColor);
                                select.setBorderVisibility(_itemBorderLeft, _itemBorderTop, _itemBorderRight, _itemBorderBottom);
                                select.setOnLSelectViewChangeListener(this);
                                for (int i = 0; i < list.size(); i++) {
                                    select.addItem(list.get(i).getShowname(), list.get(i));
                                    // Preselects a root child whose value equals value; with a
                                    // null value nothing is preselected.
                                    if (value != null && value.equals(list.get(i).getValue())) {
                                        select.setSelectedByText(list.get(i).getShowname());
                                    }
                                }
                                select.setMinWidth(_itemMinWidth);
                                select.setPopWinMinWidth(_itemPopWinMinWidth);
                                if (_items == null) {
                                    _items = new ArrayList<LSelectView>();
                                }
                                if (_items != null) {
                                    select.setEnabled(_enabled);
                                    _items.add(select);
                                }
                                _body.addView(select);
                                // Returning here skips the load-data fallback below.
                                return;
                            }
                        }
                    }
                }
                // Reached when no row has this name, the root has no children, _context or _body
                // is null, or no builder was returned. The listener gets index -1 with a null row
                // when the root is missing, or index 0 with the root row when only its children
                // are missing.
                if (_loaddataListener != null) {
                    if (_tips != null) {
                        _tips.setText("数据加载中");
                        _tips.setVisibility(VISIBLE);
                    }
                    _loaddataListener.onLSelectLinkViewLoadData(this, table == null ? -1 : 0, table);
                }
            }
        } catch (Exception error) {
        } finally {
        }
    }

    /**
     * 初始化
     */
    private void init() {
        try {
            // Density converts dp to px for every size and margin in this class.
            _density = FrameworkManager.getInstance().getDensity();
            setBorderVisibility(false, false, false, false);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // At density 2, the 60 dp and 90 dp minimums become 120 px and 180 px. They are
            // applied to each list and to its pop-up.
            _itemMinWidth = (int) (60 * _density);
            _itemPopWinMinWidth = (int) (90 * _density);
            if (_context != null) {
                _titleview = new TextView(_context);
                if (_titleview != null) {
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    _titleview.setLayoutParams(params);
                    _titleview.setPadding(0, 0, (int) (5 * _density), 0);
                    _titleview.setTextSize(UIManager.getInstance().FontSize16);
                    _titleview.setTextColor(Color.parseColor("#2f2f2f"));
                    // Children are added in the order title, body, tips, so in this horizontal
                    // layout the tip text appears after the lists.
                    this.addView(_titleview);
                }
                _body = new LWordWrapView(_context);
                if (_body != null) {
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    _body.setLayoutParams(params);
                    _body.setOrientation(LinearLayout.HORIZONTAL);
                    _body.setGravity(Gravity.CENTER_VERTICAL);
                    this.addView(_body);
                }
                _tips = new TextView(_context);
                if (_tips != null) {
                    _tips.setTextSize(UIManager.getInstance().FontSize12);
                    _tips.setTextColor(Color.GRAY);
                    _tips.setVisibility(GONE);
                    this.addView(_tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (Exception error) {
        } finally {
        }
    }

    public void setOnLSelectLinkViewChangeListener(OnLSelectLinkViewChangeListener listener) {
        _changeListener = listener;
    }

    public void setOnLSelectLinkViewLoadDataListener(OnLSelectLinkViewLoadDataListener listener) {
        _loaddataListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stored so that lists created later get the same state, and also pushed to the lists that
        // already exist.
        _enabled = enabled;
        if (_items != null) {
            for (int i = 0; i < _items.size(); i++) {
                if (_items.get(i) != null) {
                    _items.get(i).setEnabled(enabled);
                }
            }
        }
        super.setEnabled(enabled);
    }

    /**
     * 设置控件的标题的宽度
     *
     * @param w
     */
    public void setTitleWidth(int w) {
        try {
            if (_titleview != null) {
                LayoutParams params = (LayoutParams) _titleview.getLayoutParams();
                if (params != null) {
                    // w is given in dp; for example, 80 at density 1.5 gives 120 px.
                    params.width = (int) (w * _density);
                    _titleview.setLayoutParams(params);
                    _titleview.requestLayout();
                }
            }
        } catch (Exception error) {
        } finally {
        }
    }

    /**
     * 设置控件标题的对其方式
     *
     * @param gravity
     */
    public void setTitleGravity(int gravity) {
        if (_titleview != null) {
            _titleview.setGravity(gravity);
        }
    }

    public void setTitleText(String title) {
        if (_titleview != null) {
            _titleview.setText(title);
        }
    }

    public void setTitleTextColor(int color) {
        if (_titleview != null) {
            _titleview.setTextColor(color);
        }
    }

    /**
     * 设置下拉框的文字大小
     *
     * @param size
     */
    public void setPopTextSize(float size) {
        _popTextSize = size;
    }

    /**
     * 设置下拉框的文字颜色
     *
     * @param color
     */
    public void setPopTextColor(int color) {
        _popTextColor = color;
    }

    /**
     * 设置子项边框的显示状态
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setItemBorderVisibility(boolean left, boolean top, boolean right, boolean bottom) {
        _itemBorderLeft = left;
        _itemBorderTop = top;
        _itemBorderRight = right;
        _itemBorderBottom = bottom;
    }

    /**
     * 子项边框的颜色
     *
     * @param color
     */
    public void setItemBorderColor(int color) {
        _itemBorderColor = color;
    }

    /**
     * 子项的字体颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        // Sets the color of list items, not the title; setTextSize below is the method that sizes
        // the title.
        _itemColor = color;
    }

    public void setTipsColor(int color) {
        if (_tips != null) {
            _tips.setTextColor(color);
        }
    }

    public void setTipsSize(float size) {
        if (_tips != null) {
            _tips.setTextSize(size);
        }
    }

    /**
     * 设置提示的显示状态
     *
     * @param visibility
     */
    public void setTipsVisibility(int visibility) {
        if (_tips != null) {
            _tips.setVisibility(visibility);
        }
    }

    /**
     * 设置提示的文本
     *
     * @param text
     */
    public void setTips(String text) {
        if (_tips != null) {
            _tips.setText(text);
        }
    }

    /**
     * 设置子项的字体大小
     *
     * @param size
     */
    public void setItemTextSize(float size) {
        // Like the other item style setters, this takes effect only for lists built after the
        // call, so it should come before setValue.
        _itemSize = size;
    }

    /**
     * 设置标题的字体大小
     *
     * @param size
     */
    public void setTextSize(float size) {
        if (_titleview != null) {
            _titleview.setTextSize(size);
        }
    }

    /**
     * 设置控件的选中内容
     *
     * @param name
     * @param selectedcodevalue
     */
    public void setValue(String name, String selectedcodevalue) {
        // Stores name for cleanCache and hides the tip. It then removes all existing lists from
        // both _items and _body before rebuilding, so repeated calls do not stack lists.
        _name = name;
        setTipsVisibility(GONE);
        if (_items != null) {
            _items.clear();
        }
        if (_body != null) {
            _body.removeAllViews();
        }
        initData(name, selectedcodevalue);
    }

    /**
     * 获取控件的选中内容
     *
     * @return
     */
    public String getValue() {
        try {
            if (_items != null && _items.size() > 0) {
                // The last list, which is the deepest level shown, decides the value.
                LSelectView item = _items.get(_items.size() - 1);
                if (item != null && item.getData() != null) {
                    if (item.getData() instanceof codeTypeTable) {
                        codeTypeTable table = (codeTypeTable) item.getData();
                        if (table != null) {
                            return table.getValue();
                        }
                    }
                    // Data of any other type is returned through toString. Null is returned when
                    // there are no lists or the last list has no data.
                    return item.getData().toString();
                }
            }
        } catch (Exception error) {
        } finally {
        }
        return null;
    }

    /**
     * 清除缓存
     */
    public void cleanCache() {
        // Deletes every row named _name together with its whole subtree. It then shows the loading
        // tip and calls the load listener with index -1 and a null row, the same signal initData
        // sends when the root is missing. The lists on screen are left as they are.
        try {
            if (_name != null && !"".equals(_name)) {
                QueryBuilder queryBuilder = LDBHelper.getQueryBuilder(_context, codeTypeTable.class);
                if (queryBuilder != null) {
                    queryBuilder.where().eq("name", _name);
                    List<codeTypeTable> list = LDBHelper.query(_context, codeTypeTable.class, queryBuilder.prepare());
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            cleanCache(list.get(i));
                            LDBHelper.delete(_context, codeTypeTable.class, list.get(i));
                        }
                    }
                }
                if (_loaddataListener != null) {
                    if (_tips != null) {
                        _tips.setText("数据加载中");
                        _tips.setVisibility(VISIBLE);
                    }
                    _loaddataListener.onLSelectLinkViewLoadData(this, -1, null);
                }
            }
        } catch (Exception error) {
        } finally {
        }
    }

    @Override
    public void OnDestroy() {
        // Each list is destroyed before the references are dropped. Afterwards the null checks
        // make most methods do nothing.
        if (_items != null) {
            for (int i = 0; i < _items.size(); i++) {
                if (_items.get(i) != null) {
                    _items.get(i).OnDestroy();
                }
            }
            _items = null;
        }
        _titleview = null;
        _body = null;
        _tips = null;
        _changeListener = null;
        _loaddataListener = null;
        _name = null;
        super.OnDestroy();
    }

    @Override
    public void onLSelectViewChange(View sender, String oldvalue, String newvalue, Object data) {
        try {
            if (_items != null && _body != null) {
                // Position of the changed list; it stays 0 if sender is not found in _items.
                int index = 0;
                for (int i = 0; i < _items.size(); i++) {
                    if (sender == _items.get(i)) {
                        index = i;
                        break;
                    }
                }
                // Walks backwards so removals do not shift indexes still to be visited, removing
                // every list after the changed one and stopping at it. Example: with lists 0 to 3
                // and a change in list 1, lists 3 and 2 are removed, then the new row's children
                // are appended as level 2.
                for (int i = _items.size() - 1; i >= 0; i--) {
                    if (index != i) {
                        _body.removeView(_items.get(i));
                        _items.remove(i);
                    } else {
                        // Only codeTypeTable data can have children looked up. For any other data
                        // the chain ends at the changed list and the change listener does not
                        // fire.
                        if (data != null && data instanceof codeTypeTable) {
                            buildNextItem(index, (codeTypeTable) data);
                        }
                        break;
                    }
                }
            }
        } catch (Exception error) {
        } finally {
        }
    }

    /**
     * index is the position of the list holding the row that was picked or built down to, and
     * table is that row.
     */
    public interface OnLSelectLinkViewChangeListener {
        void onLSelectLinkViewChange(View sender, int index, codeTypeTable table);
    }

    /**
     * Called when a row has no cached children. Index -1 with a null table comes from cleanCache
     * or from initData when the root row is missing.
     */
    public interface OnLSelectLinkViewLoadDataListener {
        void onLSelectLinkViewLoadData(View sender, int index, codeTypeTable table);
    }
}
