/*
 * Full-screen form that lets the user browse external storage and pick files, then returns their
 * absolute paths through OnLFileChooserFileListFinishListener. init builds a title bar and a
 * ListView backed by LFileChooserFileListAdapter, then registers this object as the title, list,
 * adapter-control and framework message listener; OnDestroy unregisters them. refresh clears the
 * selection and opens the external storage root; tapping a folder descends, and the up button or a
 * FormClose message climbs one level. The adapter reports checkbox changes back through addItem
 * and removeItem, which keep the shared _selected list and the confirm button label in step. The
 * suffix list is handed to the adapter in init, so set it before then; the max number is reapplied
 * on each refresh.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.android.FormParameter;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件动态输入控件
 */
public class LFileChooserFileList extends LFView implements AdapterView.OnItemClickListener, LFileChooserFileListControl, View.OnClickListener, ILFMsgListener, LFormTitleView.ILFormTitleViewListener {
    private Context _context = null;
    /**
     * Absolute paths chosen so far. The list is created lazily on the first pick and shared by
     * reference with the adapter, so rows can show their checked state.
     */
    private List<String> _selected = null;//已选
    /**
     * Upper bound on picks: 0 or less means no limit, and exactly 1 puts the adapter in
     * single-select mode.
     */
    private int _maxnumber = 0;

    private LinearLayout _view = null;
    private LFormTitleView _title = null;
    private ListView _list = null;
    private LFileChooserFileListAdapter _adapter = null;
    private List<String> _suffixList = null;

    private OnLFileChooserFileListFinishListener _finishlistener = null;

    public void setOnLFileChooserFileListFinishListener(OnLFileChooserFileListFinishListener listener) {
        this._finishlistener = listener;
    }

    public interface OnLFileChooserFileListFinishListener {
        void onLFileChooserFileListFinish(List<String> selected);

    }

    public void setSuffixList(List<String> _suffixList) {
        this._suffixList = _suffixList;
    }

    /**
     * Adds a suffix filter, creating the list on first use and skipping exact duplicates; the
     * comparison here is case-sensitive, while the filter itself matches case-insensitively.
     */
    public void addFileSuffixName(String name) {
        try {
            if (_suffixList == null) {
                _suffixList = new ArrayList<String>();
            }

            if (_suffixList != null && !_suffixList.contains(name)) {
                _suffixList.add(name);
            }
        } catch (Exception e) {

        } finally {

        }
    }

    public LFileChooserFileList(Context context) {
        super(context);
        this._context = context;
    }

    public void setMaxNumber(int maxmunber) {
        this._maxnumber = maxmunber;
    }

    /**
     * Keeps the confirm button in step with the selection: hidden with plain text when nothing is
     * picked, otherwise shown with a count. For example, 2 picks with a limit of 5 gives
     * "确定[2/5]", and 2 picks with no limit gives "确定[2]".
     */
    private void updateConfirmtv() {
        try {
            if (this._title != null) {
                if (this._selected != null && this._selected.size() > 0) {
                    if (this._maxnumber > 0) {
                        this._title.updateButton("confirm", "确定[" + this._selected.size() + "/" + this._maxnumber + "]");
                    } else {
                        this._title.updateButton("confirm", "确定[" + this._selected.size() + "]");
                    }
                    this._title.setButtonVisible("confirm", true);
                } else {
                    this._title.updateButton("confirm", "确定");
                    this._title.setButtonVisible("confirm", false);
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Acts only when at least one path is selected: it closes the form, then hands the live list,
     * not a copy, to the finish listener.
     */
    private void confirm() {
        try {
            if (this._selected != null && this._selected.size() > 0) {
                this.closeForm(false);
                if (this._finishlistener != null) {
                    this._finishlistener.onLFileChooserFileListFinish(_selected);
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Reloads the parent of the directory the adapter currently shows; nothing happens if that
     * directory no longer exists.
     */
    private void goUp() {
        try {
            if (this._adapter != null) {
                File file = new File(this._adapter.getFilepath());
                if (file.exists()) {
                    this.loadRootPath(file.getParent());
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Re-links the current selection into the adapter before changing the path, so newly listed
     * rows show the right checked state; a null or empty path is ignored.
     */
    private void loadRootPath(String filepath) {
        try {
            if (filepath != null && !"".equals(filepath)) {
                if (this._adapter != null) {
                    this._adapter.setSelected(_selected);
                    this._adapter.setPath(filepath);
                    this._adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Registers or clears every listener in one place so init and OnDestroy stay symmetric;
     * passing false sets each one to null.
     */
    private void regEvent(boolean isreg) {
        if (isreg) {
            this.addILFMsgListener(this);
        } else {
            this.removeILFMsgListener(this);
        }
        if (this._title != null) {
            this._title.setListener(isreg ? this : null);
        }
        if (this._list != null) {
            this._list.setOnItemClickListener(isreg ? this : null);
        }
        if (this._adapter != null) {
            this._adapter.setLFileChooserFileListControl(isreg ? this : null);
        }
    }

    @Override
    public FormParameter getFormParameter() {
        try {
            FormParameter formParameter = new FormParameter();
            formParameter.setWidth(-1);
            formParameter.setHeight(-1);
            return formParameter;
        } catch (Exception e) {

        } finally {

        }
        return null;
    }

    @Override
    public void init() {
        try {
            if (_context != null) {
                this._view = new LinearLayout(_context);
                this._view.setOrientation(LinearLayout.VERTICAL);
                this._title = new LFormTitleView(this._context);
                this._title.setTitleGravity(Gravity.START);
                // Only the "up" button is created here; the confirm button's label and visibility
                // are driven later by updateConfirmtv.
                this._title.addButton("up", "上一级");
                this._view.addView(this._title, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this._list = new ListView(_context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Leaves a 5 dp gap above and below the list, e.g. 10 px each at density 2.0.
                lp.setMargins(0, (int) (5.0f * getDensity()), 0, (int) (5.0f * getDensity()));
                this._list.setLayoutParams(lp);
                this._adapter = new LFileChooserFileListAdapter(_context);
                this._adapter.setSingleSelect(1 == this._maxnumber ? true : false);
                this._adapter.setSuffixList(_suffixList);
                this._list.setAdapter(_adapter);
                this._list.setDivider(null);
                this._list.setVerticalScrollBarEnabled(false);
                this._list.setPadding((int) (10.0f * getDensity()), 0, (int) (10.0f * getDensity()), 0);
                this._view.addView(this._list);
            }
            // Runs even when the context was null; in that case regEvent only registers the
            // message listener, because the views are still null.
            this.regEvent(true);
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void OnDestroy() {
        this.regEvent(false);
        super.OnDestroy();
    }

    @Override
    public View getView() {
        return this._view;
    }

    @Override
    public void refreshByTime() {

    }

    /**
     * Each refresh starts a fresh session: earlier picks are cleared, single-select mode is
     * recomputed from the current max number, and browsing restarts at the external storage root.
     */
    @Override
    public void refresh() {
        if (this._selected != null)//刷新清除未选择
        {
            this._selected.clear();
        }
        if (this._adapter != null) {
            this._adapter.setSingleSelect(1 == this._maxnumber ? true : false);
        }
        updateConfirmtv();
        loadRootPath(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Single-tap path: a folder opens in place. A file counts as an immediate pick: it is
     * appended, any earlier copy of the same path is dropped, the list goes to the finish
     * listener, and the form closes. Taps on files do nothing when no finish listener is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        try {
            if (this._adapter != null) {
                Object o = this._adapter.getItem(position);
                if (o != null && o instanceof File) {
                    if (((File) o).isDirectory()) {
                        this.loadRootPath(((File) o).getAbsolutePath());
                    } else {
                        if (this._finishlistener != null) {
                            if (this._selected == null) {
                                this._selected = new ArrayList<String>();
                            }
                            if (this._selected != null) {
                                // When the limit is already reached, the tap is refused with a
                                // toast; with a limit of 3 and 3 picks, a fourth file tap changes
                                // nothing.
                                if (this._maxnumber > 0 && this._selected.size() >= this._maxnumber) {
                                    if (this._context != null) {
                                        Toast.makeText(this._context, "已超出最大选择数", Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                //判断是否重复
                                for (int i = this._selected.size() - 1; i >= 0; i--) {
                                    if (this._selected.get(i).equals(((File) o).getAbsolutePath())) {
                                        this._selected.remove(i);
                                        break;
                                    }
                                }
                                this._selected.add(((File) o).getAbsolutePath());
                                this._finishlistener.onLFileChooserFileListFinish(_selected);
                                this.closeForm(false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setTitle(String title) {
        try {
            if (this._title != null) {
                this._title.setTitle(title);
            }
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public void setUPVisibility(int visibility) {
        try {
            if (this._title != null) {
                // View.VISIBLE is 0, so only VISIBLE shows the up button; GONE and INVISIBLE both
                // hide it.
                this._title.setButtonVisible("up", 0 == visibility ? true : false);
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Called by the adapter when a row's checkbox turns on. Over the limit, the box is unchecked
     * again and a toast is shown; otherwise the path is appended without a duplicate check.
     */
    @Override
    public void addItem(View v, String filepath) {
        try {
            if (this._selected == null) {
                _selected = new ArrayList<String>();
            }
            if (this._selected != null) {
                if (this._maxnumber > 0 && this._selected.size() >= this._maxnumber) {
                    if (v != null && v instanceof LCheckBox) {
                        ((LCheckBox) v).setChecked(false);
                    }
                    if (this._context != null) {
                        Toast.makeText(this._context, "已超出最大选择数", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                this._selected.add(filepath);
            }
            updateConfirmtv();
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Called when a row's checkbox turns off; removes the first matching path, then refreshes the
     * confirm label.
     */
    @Override
    public void removeItem(View v, String filepath) {
        try {
            if (this._selected != null) {
                this._selected.remove(filepath);
            }
            updateConfirmtv();
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * On FormClose below the storage root, moves up one level and returns false instead of
     * closing; at the root it closes the form. Other message ids fall through and return null.
     */
    @Override
    public Object onLFMsg(int id, Object... params) {
        switch (id) {
            case GlobalEventCode.FormClose:
                try {
                    if (this._adapter != null) {
                        boolean istop = this._adapter.getTop();
                        if (!istop) {
                            this.goUp();
                            return false;
                        } else {
                            this.closeForm(false);
                        }
                    }
                } catch (Exception e) {

                } finally {

                }
                break;
        }
        return null;
    }

    @Override
    public void onLFormTitleViewBackClick(View view) {
        this.closeForm(false);
    }

    /**
     * Any non-empty id other than "up" is treated as the confirm button.
     */
    @Override
    public void onLFormTitleViewButtonClick(View view, String id) {
        try {
            if (!TextUtils.isEmpty(id)) {
                if (id.equals("up")) {
                    this.goUp();
                } else {//confirm
                    this.confirm();
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }
}
