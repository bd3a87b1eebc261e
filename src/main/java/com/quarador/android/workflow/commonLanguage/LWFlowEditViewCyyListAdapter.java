/*
 * Feeds a list of CYYBean phrases into ListView rows that show the phrase text and a delete icon.
 * The icon is visible only for beans whose getDelCYY equals CYYTable.canDel. Tapping it sends a
 * Message with what = 100, carrying that bean, to the Handler set through setHandler, so the owner
 * performs the delete. OnDestroy drops the list, context and handler.
 */
package com.quarador.android.workflow.commonLanguage;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.R;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.workflow.CYYBean;
import com.quarador.android.workflow.CYYTable;

import java.util.List;

public class LWFlowEditViewCyyListAdapter extends BaseAdapter {
    private List<CYYBean> list = null;
    private Context context = null;

    /**
     * Receives the delete taps. While it is null, tapping the icon does nothing.
     */
    private Handler handler = null;

    public LWFlowEditViewCyyListAdapter(Context context) {
        this.context = context;
    }


    public void setList(List<CYYBean> list) {
        this.list = list;
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (list != null) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null. An out-of-range position makes List.get throw.
        return (list != null) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled views come from this adapter, so they are ListItem instances or null.
        ListItem listItem = (ListItem) convertView;
        ViewHolder holder = null;
        if (listItem == null) {
            listItem = new ListItem(context);
            holder = new ViewHolder();
            holder.titleView = listItem.titleView;
            holder.icon = listItem.icon;
            convertView = listItem;
            // The holder is kept as the view's tag so a reused row skips the field lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = "";
        // When the bean is missing or the position is out of range, the title stays "" and the
        // icon's visibility is left as it was.
        if (this.list != null && this.list.size() > position && this.list.get(position) != null) {
            title = this.list.get(position).getCyyContent();
            holder.icon.setVisibility((this.list.get(position).getDelCYY() == CYYTable.canDel) ? View.VISIBLE : View.GONE);
        }

        if (holder.titleView != null) {
            holder.titleView.setText(title);
        }

        // A new listener is set on each bind, capturing this position. The range is checked again
        // at click time because setList may have swapped the list since the row was bound.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    if (list != null && list.size() > position) {
                        Message message = new Message();
                        message.what = 100;
                        // The bean is read when the tap happens, so it is whatever sits at this
                        // position in the current list.
                        message.obj = list.get(position);
                        handler.sendMessage(message);
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView titleView;
        public ImageView icon;
    }

    class ListItem extends LLinearLayoutView {

        public TextView titleView;

        public ImageView icon;

        public ListItem(Context context) {
            super(context);
            this.initView(context);
        }

        private void initView(Context context) {
            int dp = Util.dip2px(context, 10);

            this.setBackgroundColor(Color.parseColor("#00000000"), Color.parseColor("#F3F3F3"),
                    Color.parseColor("#F3F3F3"), Color.parseColor("#F3F3F3"), Color.parseColor("#F3F3F3"), 0.0f, 0,
                    Color.parseColor("#E9E9E9"));
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER_VERTICAL);
            this.setPadding(dp, dp, dp, dp);

            this.titleView = new TextView(context);
            this.titleView.setTextSize(14);
            this.titleView.setTextColor(Color.parseColor("#AA000000"));
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 makes the title take the leftover width, which pushes the icon to the right
            // end.
            layout.weight = 1.0f;
            this.addView(this.titleView, layout);


            int w = 25;
            // The icon is a 25 dp square, converted to pixels.
            w = Util.dip2px(context, w);
            icon = new ImageView(context);
            icon.setImageResource(R.drawable.quarador_delete);
            this.addView(this.icon, w, w);
        }
    }


    /**
     * Once this runs, getCount returns 0 and delete taps are ignored, because the handler is null.
     */
    public void OnDestroy() {
        this.list = null;
        this.context = null;
        this.handler = null;
    }
}
