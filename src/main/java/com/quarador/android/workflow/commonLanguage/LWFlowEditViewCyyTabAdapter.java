/*
 * Supplies the remaining phrases to the FlowTagLayout as single-line chips with rounded white
 * backgrounds and grey borders. setList stores the given list by reference, and the caller calls
 * notifyDataSetChanged afterwards so the layout redraws. getView builds a new ListItem on every
 * call, ignores convertView, and passes the text through Util.trimAll before display. OnDestroy
 * drops both the list and the context.
 */
package com.quarador.android.workflow.commonLanguage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;

import java.util.List;

public class LWFlowEditViewCyyTabAdapter extends BaseAdapter {

    /**
     * Shared with the tab rather than copied; the tab replaces it with a new list on each refresh.
     */
    private List<String> list = null;

    private Context context = null;

    public LWFlowEditViewCyyTabAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = new ListItem(context);
        // A position past the end leaves the chip without text.
        if (list.size() > position) {
            String text = Util.trimAll(list.get(position));

            item.titleView.setText(text);
        }
        return item;
    }

    public void OnDestroy() {
        list = null;
        context = null;
    }

    /**
     * Row view: a horizontal LinearLayout wrapping one chip that is 30dp tall, 40 to 100dp wide,
     * with 5dp top and left margins.
     */
    class ListItem extends LinearLayout {

        public LTextViewBg titleView;

        public ListItem(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {

            setOrientation(LinearLayout.HORIZONTAL);

            titleView = new LTextViewBg(context);

            int MaskColor = Color.parseColor("#666666");


            titleView.setBackgroundColor(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Util.dip2px(context, 15), 1, MaskColor);

            titleView.setTextSize(UIManager.getInstance().FontSize13);
            titleView.setTextColor(Color.parseColor("#666666"));
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine(true);
            titleView.setPadding(Util.dip2px(context, 10), Util.dip2px(context, 5), Util.dip2px(context, 10), Util.dip2px(context, 5));
            titleView.setMaxWidth(Util.dip2px(context, 100));
            titleView.setMinWidth(Util.dip2px(context, 40));
            titleView.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams titlrLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 30));
            titlrLayoutParams.topMargin = Util.dip2px(context, 5);
            titlrLayoutParams.leftMargin = Util.dip2px(context, 5);
            addView(titleView, titlrLayoutParams);
        }

    }
}
