package com.quarador.standard.phone.module.zyzk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.standard.phone.module.zyzk.itemview.UploadInviteManuscriptItemView;

/**
 * 上报约稿列表的适配器，每行为一个UploadInviteManuscriptItemView
 */
public class UploadInviteManuscriptAdapter extends AbstractBaseAdapter<EntityBean> {

    @Override
    View createView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new UploadInviteManuscriptItemView(parent.getContext());
        }
        return convertView;
    }
}
