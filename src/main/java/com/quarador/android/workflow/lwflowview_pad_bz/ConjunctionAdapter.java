/*
 * Backs a list with an array of related entries and builds one plain text row per entry showing
 * its related event name. setData replaces the array, and the caller must then notify the list, as
 * ConjunctionListView.refresh does. OnDestroy drops both the array and the context, so afterwards
 * the list reports zero items and builds no rows. Paging is not used: both page queries return 0.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.LWFP.BO.Extend.lwfprelatedentry;
import com.quarador.android.widget.LListViewAdapter;

public class ConjunctionAdapter extends LListViewAdapter{
        private Context _context = null;
        /**
         * Entries shown by the list. While this is null, getCount returns 0 and getView returns
         * null.
         */
        private lwfprelatedentry[] _rs = null;
        
        public ConjunctionAdapter(Context context) {
                super(context);
                _context = context;
        }

        /**
         * Stores the array by reference and does not notify; the list redraws only after a later
         * notifyDataSetChanged.
         */
        public void setData(lwfprelatedentry[] rs){
                _rs = rs;
        }
        
        @Override
        public int getCurrentPageNumber() {
                return 0;
        }

        @Override
        public int getPageCountNumber() {
                return 0;
        }

        @Override
        public Object getItem(int position) {
                // The position is not range-checked here, so an out-of-range position throws from
                // the array access.
                if (_rs != null) return _rs[position];
                return null;
        }

        @Override
        public int getCount() {
                if(_rs != null) return _rs.length;
                return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // Any exception while building the row is swallowed, and null is returned instead.
                try {
                        if(_rs == null || position > _rs.length || _context == null) return null;
                        
                        // A new TextView is built on every call and convertView is ignored, so
                        // rows are never recycled.
                        TextView tv = new TextView(_context);
                        tv.setTextSize(21f);
                        tv.setTextColor(Color.parseColor("#454545"));
                        tv.setPadding(10, 20, 10, 20);
                        String eventName = _rs[position].getrelatedeventname();
                        // An entry with a null or empty event name gets an empty row.
                        if(tv != null && eventName != null && !"".equals(eventName)){
                                tv.setText(eventName);
                        }
                        return tv;
                } catch (Exception e){
                        
                }
                
                return null;
        }
        
        /**
         * Maps an event name to a level from 1 to 5 by exact match, in the order listed. Null, the
         * last listed name and any other name all give 0.
         */
        private int getLevel(String eventName){
                if(eventName == null) return 0;
                int level = 0;
                if("特提".equals(eventName)){
                        level = 1;
                }else if("特急".equals(eventName)){
                        level = 2;
                }else if("紧急".equals(eventName)){
                        level = 3;
                }else if("加急".equals(eventName)){
                        level = 4;
                }else if("急件".equals(eventName)){
                        level = 5;
                }else if("平件".equals(eventName)){
                        
                }
                
                return level;
        }
        
        /**
         * Clears the data and the context before the superclass cleanup, so getCount then returns
         * 0 and getView returns null.
         */
        @Override
        public void OnDestroy() {
                _rs = null;
                _context = null;
                
                super.OnDestroy();
        }

}
