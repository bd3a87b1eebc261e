/*
 * Backs the chooser's ListView with the visible contents of one directory. setPath lists the
 * directory through LFileChooserFileListFileFilter, sorts folders before files and then by name,
 * and reports the title and up-button state to the control. getView fills recycled
 * LFileChooserFileListItemView rows and marks each row checked when its canonical path is in the
 * selected list shared by the owner. Checkbox changes come back through the item view listener and
 * are forwarded to the control as addItem or removeItem. Call setSelected and
 * setLFileChooserFileListControl before setPath so titles and checks come out right.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 适配器
 */
@SuppressWarnings("ALL")
public class LFileChooserFileListAdapter extends BaseAdapter implements LFileChooserFileListItemView.OnLFileChooserFileListItemViewCheckChangeListener {
    private Context _context = null;
    private List<File> _list = null;
    private List<String> _selected = null;
    private String _filepath = null;
    /**
     * True when the shown directory is the external storage root or has no parent, and is set only
     * while a control is attached; the owner uses it to choose between going up and closing.
     */
    private boolean _isTop = false;
    /**
     * Defaults to true; the owner overrides it from its max number.
     */
    private boolean _singleselect = true;
    private LFileChooserFileListControl _control = null;
    private List<String> _suffixList = null;

    public void setSuffixList(List<String> _suffixList) {
        this._suffixList = _suffixList;
    }

    public void setLFileChooserFileListControl(LFileChooserFileListControl control) {
        this._control = control;
    }

    public LFileChooserFileListAdapter(Context context) {
        this._context = context;
        this._list = new ArrayList<File>();
    }

    public boolean getTop() {
        return this._isTop;
    }

    public String getFilepath() {
        return this._filepath;
    }

    public void setSingleSelect(boolean value) {
        this._singleselect = value;
    }

    public void setSelected(List<String> selected) {
        this._selected = selected;
    }

    /**
     * Linear scan of the selection that compares canonical paths; any IO failure while resolving
     * the path counts as not selected.
     */
    private boolean getSelected(File file) {
        try {
            if (this._selected != null && file != null) {
                for (int i = 0; i < this._selected.size(); i++) {
                    if (file.getCanonicalPath().equals(this._selected.get(i))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        } finally {

        }
        return false;
    }

    /**
     * Clears the list first, so a missing or non-directory path leaves an empty list and keeps the
     * previous _filepath; _isTop is reset to false before anything else.
     */
    public void setPath(String rootpath) {
        try {
            this._isTop = false;
            if (this._list != null) {
                this._list.clear();
                if (rootpath != null) {
                    File file = new File(rootpath);
                    if (file.exists() && file.isDirectory()) {
                        this._filepath = rootpath;
                        if (this._control != null) {
                            // The top is either the filesystem root or the external storage
                            // directory itself. There the title is fixed to "SDCard" and the up
                            // button is hidden; elsewhere the folder name is shown.
                            if (file.getParent() == null || Environment.getExternalStorageDirectory().getPath().equals(file.getCanonicalPath())) {
                                this._isTop = true;
                                this._control.setTitle("SDCard");
                                this._control.setUPVisibility(View.GONE);
                            } else {
                                this._control.setTitle(file.getName());
                                this._control.setUPVisibility(View.VISIBLE);
                            }
                        }
                        // listFiles returns null when the directory can't be read, which leaves
                        // the list empty.
                        File[] files = file.listFiles(new LFileChooserFileListFileFilter(_suffixList));
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                this._list.add(f);
                            }
                        }
                    }
                }
                // Folders come first, then files, each group ordered by case-sensitive name, so
                // "B.txt" sorts before "a.txt".
                Collections.sort(this._list, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.isDirectory()
                                && o2.isFile())
                            return -1;
                        if (o1.isFile()
                                && o2.isDirectory())
                            return 1;
                        return o1.getName().compareTo(
                                o2.getName());
                    }
                });
            }
        } catch (Exception e) {

        } finally {

        }
    }

    @Override
    public int getCount() {
        return this._list != null ? this._list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        if (this._list != null && position < this._list.size()) {
            return this._list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list has no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (this._context != null && this._list != null && position < this._list.size()) {
                // Each new item view gets this adapter as its check listener once; recycled views
                // keep it.
                if (convertView == null) {
                    convertView = new LFileChooserFileListItemView(this._context);
                    ((LFileChooserFileListItemView) convertView).setOnLFileChooserFileListItemViewCheckChangeListener(this);
                }
                if (convertView != null) {
                    ((LFileChooserFileListItemView) convertView).setFile(this._list.get(position), this._singleselect, getSelected(this._list.get(position)));
                    return convertView;
                }
            }
        } catch (Exception e) {

        } finally {

        }
        return null;
    }

    @Override
    public void onLFileChooserFileListItemViewCheckChange(View v, boolean ischeck, Object data) {
        try {
            if (this._control != null && data != null && data instanceof LFileChooserFileListData) {
                if (ischeck) {
                    this._control.addItem(v, ((LFileChooserFileListData) data).getPath());
                } else {
                    this._control.removeItem(v, ((LFileChooserFileListData) data).getPath());
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }
}
