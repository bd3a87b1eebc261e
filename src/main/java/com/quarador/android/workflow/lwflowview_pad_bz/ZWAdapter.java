/*
 * Turns a list of WJdata into rows numbered from 1, each showing the item's cnname with all
 * whitespace removed. New rows are built as ZWLayoutItem views. Each row's first child is taken as
 * the title TextView and cached in a HolderView tag, so recycled rows reuse it. setZwList swaps
 * the list and notifies the view. onDestory clears the list and the inflater and tears down the
 * last row that was built.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarador.android.workflow.fj.WJdata;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件：ZWAdapter
 */
public class ZWAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private Context _context = null;
        /**
         * Holds only the most recently created row, and that row is the only one onDestory tears
         * down.
         */
        private ZWLayoutItem _ZWLayoutItem = null;
        private List<WJdata> zwList;

        public ZWAdapter(Context context) {
                this.inflater = LayoutInflater.from(context);
                _context = context;
        }


        /**
         * Keeps the caller's list by reference and notifies the attached view. A null list shows
         * as empty.
         */
        public void setZwList(List<WJdata> zwList) {
                this.zwList = zwList;
                notifyDataSetChanged();
        }

        @Override
        public int getCount() {
                return null == zwList ? 0 : zwList.size();
        }

        @Override
        public Object getItem(int position) {
                return null == zwList ? null : zwList.get(position);
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                HolderView holderView = null;
                // A recycled convertView already carries its HolderView tag, so only new rows are
                // built.
                if (convertView == null) {
                        holderView = new HolderView();

                        // Once onDestory has cleared the inflater, no new row is built, and null
                        // is returned because convertView is null here.
                        if (inflater == null)
                                return convertView;

                        _ZWLayoutItem = new ZWLayoutItem(_context);
                        holderView.gwbl_zw_listview_item_title = (TextView) _ZWLayoutItem.getChildAt(0);
                        convertView = _ZWLayoutItem;
                        convertView.setTag(holderView);
                } else {
                        holderView = (HolderView) convertView.getTag();
                }

                WJdata data = zwList.get(position);
                // A null element leaves a recycled row with whatever text it held before.
                if (data == null) {
                        return convertView;
                }

                if (holderView.gwbl_zw_listview_item_title != null) {
                        // Numbering is the position plus 1, so position 2 with cnname "A b" shows
                        // as 3、Ab.
                        holderView.gwbl_zw_listview_item_title.setText((position + 1) + "、" + trimAll(data.cnname));
                }

                return convertView;
        }

        /**
         * 去除所有空白字符
         */
        private String trimAll(String txt) {
                // Returns an empty string for null or empty input. Otherwise every whitespace run
                // is removed, so " a\tb " becomes "ab".
                try {
                        if (txt == null || "".equals(txt)) {
                                return "";
                        }

                        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
                        Matcher matcher = pattern.matcher(txt);
                        return matcher.replaceAll("");

                } catch (Exception e) {
                        return null;
                }

        }

        class HolderView {
                TextView gwbl_zw_listview_item_title;
        }

        /**
         * Clears the data and the inflater, so getCount becomes 0 and no new rows are built. Only
         * the last created row is destroyed.
         */
        public void onDestory(){
                inflater = null;
                zwList = null;
                if (_ZWLayoutItem != null){
                        _ZWLayoutItem.onDestory();
                        _ZWLayoutItem = null;
                }
        }


}
