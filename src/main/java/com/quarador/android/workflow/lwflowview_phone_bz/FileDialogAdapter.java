/*
 * Feeds a ListView with one row per WJdata, each row a padded ListItem that wraps a
 * FileLDownloadFileView. getView reuses recycled rows through a ViewHolder tag, then passes the
 * item's cnname, url and name to the download view and calls its getFileChange. A list that was
 * never set counts as empty.
 */
package com.quarador.android.workflow.lwflowview_phone_bz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.workflow.fj.FileLDownloadFileView;
import com.quarador.android.workflow.fj.WJdata;

import java.util.List;

/**
 * Description:文件列表Adapter
 */
public class FileDialogAdapter extends BaseAdapter {


    private List<WJdata> jdatas = null;
    private Context context = null;

    public FileDialogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the list view; callers must call notifyDataSetChanged after replacing the
     * data, as FileDialogList does.
     */
    public void setJdatas(List<WJdata> jdatas) {
        this.jdatas = jdatas;
    }

    @Override
    public int getCount() {
        if (jdatas != null) {
            return jdatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (jdatas != null) {
            return jdatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = null;
        ViewHolder holder = null;
        // Any recycled view is cast to ListItem, so this adapter relies on the ListView handing
        // back only rows it created itself.
        if ((item = (ListItem) convertView) == null) {
            item = new ListItem(context);
            convertView = item;
            holder = new ViewHolder();
            holder.downloadFileView = item.downloadFileView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // jdatas is not null here, because getCount returns 0 otherwise and the ListView then
        // requests no rows.
        WJdata jdata = jdatas.get(position);
        // 设置参数
        if (jdata != null && holder.downloadFileView != null) {
            holder.downloadFileView.setData(jdata.cnname, jdata.url, jdata.name);
            // Runs on every bind, including recycled rows, right after the new file's data is set.
            holder.downloadFileView.getFileChange();
        }
        return convertView;
    }

    /**
     * Row view built once per recycled slot. Its download view is exposed as a field so the holder
     * can cache it.
     */
    class ListItem extends LLinearLayoutView {

        public ListItem(Context c) {
            super(c);
            initView(c);
        }

        public FileLDownloadFileView downloadFileView = null;

        private void initView(Context c) {
            // The padding is 8 dp converted to pixels for this device's density.
            int dp10 = Util.dip2px(c, 8);
            setPadding(dp10, dp10, dp10, dp10);
            downloadFileView = new FileLDownloadFileView(c);
            addView(downloadFileView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    class ViewHolder {
        public FileLDownloadFileView downloadFileView = null;
    }
}
