/*
 * Supplies rows for a search result list. Items are appended through setData and are counted and
 * returned by position, but getView never reads them. Every row gets the same fixed title and
 * description text, plus the time at which it was bound.
 */
package com.quarador.standard.phone.module.zyzk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.standard.phone.module.zyzk.itemview.SearchItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchViewAdapter extends BaseAdapter {

    private final List<EntityBean> data = new ArrayList<>();

    /**
     * This appends rather than replaces, and a null list is ignored.
     */
    public void setData(List<EntityBean> beans){
        if (beans != null){
            data.addAll(beans);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null){
            SearchItemView itemView = new SearchItemView(parent.getContext());
            convertView = itemView;
            holder = new ViewHolder();
            holder.titleTv = itemView.titleTv;
            holder.descTv = itemView.descTv;
            holder.timeTv = itemView.timeTv;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleTv.setText("LOREM");
        holder.descTv.setText("LOREM");
        // A new formatter is made for each row in the default locale. The time shown is the moment
        // of binding, so scrolling a row back into view updates its time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dataStr = format.format(new Date());
        holder.timeTv.setText(dataStr);

        return convertView;
    }


    private static class ViewHolder{
        TextView titleTv;
        TextView timeTv;
        TextView descTv;
    }
}
