/*
 * Feeds a list view with attachment rows, each showing a file name and an icon chosen by the
 * attachment's type. Callers append AnnexBean items through addData, and the list widget then asks
 * for counts, items and row views. getView builds or reuses an AnnexItemView and keeps its two
 * child views in a ViewHolder tag. Each type's icon is loaded on first need and cached in a field,
 * so it is fetched at most once per adapter.
 */
package com.quarador.standard.phone.module.zyzk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.standard.phone.module.zyzk.bean.AnnexBean;
import com.quarador.standard.phone.module.zyzk.itemview.AnnexItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnnexAdapter extends BaseAdapter {

    private final List<AnnexBean> dataArray = new ArrayList<>();
    private Drawable docIcon;
    private Drawable pdfIcon;
    private Drawable xlsIcon;

    /**
     * A null list is ignored. Items go after any already held, so adding the same list twice shows
     * each entry twice.
     */
    public void addData(List<AnnexBean> data){
        if (data != null){
            dataArray.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return dataArray.size();
    }

    @Override
    public Object getItem(int position) {
        return dataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row stores its holder as the tag, so a recycled row can reach its children without
        // looking them up again.
        if (convertView == null){
            AnnexItemView itemView = new AnnexItemView(parent.getContext());
            convertView = itemView;
            holder = new ViewHolder();
            holder.fileNameTv = itemView.fileNameTv;
            holder.typeImg = itemView.typeImg;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AnnexBean bean = dataArray.get(position);
        File file = bean.getFile();
        // Only the last path segment is shown; a file at /docs/plan.pdf shows plan.pdf.
        holder.fileNameTv.setText(file.getName());
        Drawable drawable = getDrawable(bean.getType(), parent.getContext());
        // Unmatched types give a null drawable, which clears any icon left from the row this view
        // showed before.
        holder.typeImg.setImageDrawable(drawable);
        return convertView;
    }

    /**
     * Uses the context from the first call for each type and caches the result. ALL, the only
     * other enum value, falls to the default case.
     */
    private Drawable getDrawable(AnnexBean.Type type, Context context){
        Drawable drawable;
        switch (type){
            case PDF:
                if (pdfIcon == null){
                    pdfIcon = FrameworkManager.getInstance().getDrawable(context,
                            "module_zyzk_pdf_icon.png", 0, 0);
                }
                drawable = pdfIcon;
                break;

            case DOC:
                if (docIcon == null){
                    docIcon = FrameworkManager.getInstance().getDrawable(context,
                            "module_zyzk_word_icon.png", 0, 0);
                }
                drawable = docIcon;
                break;

            case XLS:
                if (xlsIcon == null){
                    xlsIcon = FrameworkManager.getInstance().getDrawable(context,
                            "module_zyzk_xls_icon.png", 0, 0);
                }
                drawable = xlsIcon;
                break;

            default:
                drawable = null;
                break;
        }

        return drawable;
    }

    static class ViewHolder{
        ImageView typeImg;
        TextView fileNameTv;
    }
}
