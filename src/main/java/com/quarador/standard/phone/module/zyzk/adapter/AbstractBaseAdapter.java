/*
 * Keeps the adapter's rows in its own list and answers count, item and id queries from it, so
 * subclasses only write createView to build each row. setData replaces the contents and addData
 * appends, copying the elements into the internal list. Neither notifies the list view, so callers
 * call notifyDataSetChanged afterwards.
 */
package com.quarador.standard.phone.module.zyzk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需创建行视图
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

    /**
     * Final and never null; getData returns this same list, so changes made through it show up in
     * the adapter.
     */
    private final List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    /**
     * 替换全部数据
     */
    public void setData(List<T> list) {
        data.clear();
        // A null list empties the adapter.
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * 追加数据(加载下一页)
     */
    public void addData(List<T> list) {
        // A null list leaves the data as it is.
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract View createView(int position, View convertView, ViewGroup parent);
}
