package com.quarador.standard.phone.module.zyzk.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.standard.phone.module.zyzk.itemview.ExamineInviteManuscriptItemView;

/**
 * 约稿审核列表的适配器，每行为一个ExamineInviteManuscriptItemView
 */
public class ExamineInviteManuscriptAdapter extends AbstractBaseAdapter<EntityBean> {

    @Override
    View createView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new ExamineInviteManuscriptItemView(parent.getContext());
        }
        return convertView;
    }
}
