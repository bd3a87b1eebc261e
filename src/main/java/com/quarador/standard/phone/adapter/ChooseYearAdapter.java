/*
 * Adapts an array of years to list rows whose highlight follows the year held by a YearCallBack.
 * Each bind reads the selected year from the callback, so the highlight is worked out again every
 * time rather than kept in the row. A tap writes the new year to the callback, and
 * notifyDataSetChanged rebinds every row to move the highlight.
 */
package com.quarador.standard.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarador.standard.phone.callback.YearCallBack;
import com.quarador.standard.phone.item_view.YearAdapterItemView;

/**
 * 年份选择列表：每行一个年份，点击后记入YearCallBack并高亮选中的年份
 */
public class ChooseYearAdapter extends BaseAdapter {
    private final int[] years;
    private final YearCallBack yearCallBack;
    private final Context mContext;

    public ChooseYearAdapter(int[] years, YearCallBack yearCallBack, Context context) {
        this.years = years;
        this.yearCallBack = yearCallBack;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return years.length;
    }

    @Override
    public Object getItem(int position) {
        // The int is boxed to an Integer.
        return years[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YearAdapterItemView itemView;
        // Only a recycled YearAdapterItemView is reused; any other convertView, including null,
        // gets a new row.
        if (convertView instanceof YearAdapterItemView) {
            itemView = (YearAdapterItemView) convertView;
        } else {
            itemView = new YearAdapterItemView(mContext);
        }
        final int year = years[position];
        boolean selected = year == yearCallBack.getSelectedYear();
        itemView.yearTextView.setText(String.valueOf(year));
        itemView.yearTextView.setSelected(selected);
        itemView.yearTextView.setChecked(selected);
        // The listener is replaced on every bind and captures this row's year, so a recycled row
        // never reports the year it showed before.
        itemView.yearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearCallBack.setSelectedYear(year);
                notifyDataSetChanged();
            }
        });
        return itemView;
    }
}
