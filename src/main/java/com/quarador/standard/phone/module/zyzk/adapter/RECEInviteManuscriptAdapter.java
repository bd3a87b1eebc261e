package com.quarador.standard.phone.module.zyzk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.standard.phone.module.zyzk.itemview.RECEInviteManuscriptItemView;

/**
 * 收到约稿列表的适配器，每行为一个RECEInviteManuscriptItemView
 */
public class RECEInviteManuscriptAdapter extends AbstractBaseAdapter<EntityBean> {

    @Override
    View createView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new RECEInviteManuscriptItemView(parent.getContext());
        }
        return convertView;
    }
}
