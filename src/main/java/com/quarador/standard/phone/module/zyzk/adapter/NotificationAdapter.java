/*
 * Binds notification list rows. Each row shows the title and send time of the
 * NotificationReceptionInfo at its position, read from the list held by the base adapter.
 */
package com.quarador.standard.phone.module.zyzk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarador.standard.phone.module.zyzk.bean.NotificationReceptionInfo;
import com.quarador.standard.phone.module.zyzk.itemview.NotificationItemView;

public class NotificationAdapter extends AbstractBaseAdapter<NotificationReceptionInfo> {

    @Override
    View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View contentView;

        // A new row creates a NotificationItemView and keeps its two text views in a tagged
        // holder. A recycled row reads that holder back, so its convertView must come from this
        // adapter.
        if (convertView == null){
            holder = new ViewHolder();
            NotificationItemView itemView = new NotificationItemView(parent.getContext());
            holder.nameTv = itemView.nameTv;
            holder.timeTv = itemView.timeTv;
            contentView = itemView;
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            contentView = convertView;
        }

        NotificationReceptionInfo info = getData().get(position);
        String inform_name = info.getTitle();
        holder.nameTv.setText(inform_name);

        String send_time = info.getSendTime();
        holder.timeTv.setText(send_time);
        return contentView;
    }

    private static class ViewHolder{
        TextView nameTv;
        TextView timeTv;
    }
}
