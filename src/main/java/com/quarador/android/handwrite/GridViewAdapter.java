/*
 * Supplies the cells of an adapter view, one per ImgBean, each showing the bean's bitmap and, when
 * the bean asks for it, an animated thin bar at the cell's right edge. setItemWidth must be called
 * before the first cell is built, because the width is fixed into each cell when it is created.
 * The list passed to setImgBeans is read again on every getView call, so changes to it show on the
 * next redraw.
 */
package com.quarador.android.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarador.android.R;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LRelativeLayoutView;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context = null;
    private List<ImgBean> imgBeans = null;
    /**
     * Side of each cell's image and height of its bar; stays 0 until setItemWidth is called, and
     * cells already built keep the width they were made with.
     */
    private int itemWidth = 0;

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setImgBeans(List<ImgBean> imgBeans) {
        this.imgBeans = imgBeans;
    }

    @Override
    public int getCount() {
        return (imgBeans != null) ? imgBeans.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An index at or above the list size gives null instead of throwing.
        return (imgBeans != null && imgBeans.size() > i) ? imgBeans.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh cell is built here; a recycled view already carries its ViewHolder in its
        // tag, so its children are reused without a lookup.
        if (view == null) {
            viewHolder = new ViewHolder();
            GridVItem gridVItem = new GridVItem(context, itemWidth);
            view = gridVItem;
            viewHolder.imageView = gridVItem.imageView;
            viewHolder.lineView = gridVItem.lineView;
            // Each cell loads its own Animation instance, so cancelling it in one cell leaves the
            // bars of other cells running.
            viewHolder.animation = AnimationUtils.loadAnimation(context, R.anim.guangbiao_anim);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ImgBean imgBean = imgBeans.get(i);
        if (imgBean == null) {
            return view;
        }
        Bitmap bitmap = imgBean.getBitmap();
        if (bitmap != null) {
            viewHolder.imageView.setImageBitmap(bitmap);
        }
        // A recycled cell may still be animating from an earlier bean, so the hidden case both
        // cancels the animation and detaches it from the bar.
        if (imgBean.isShowCursor()) {
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.lineView.startAnimation(viewHolder.animation);
        } else {
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.animation.cancel();
            viewHolder.lineView.setAnimation(null);
        }
        return view;
    }

    class ViewHolder {
        public ImageView imageView = null;
        public ImageView lineView = null;
        public Animation animation;
    }

    class GridVItem extends LRelativeLayoutView {
        public ImageView imageView = null;
        public ImageView lineView = null;

        public GridVItem(Context context, int itemWidth) {
            super(context);
            initUI(context, itemWidth);
        }

        //初始化UI
        private void initUI(Context context, int itemWidth) {
            imageView = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(imageView, layoutParams);

            lineView = new ImageView(context);
            lineView.setBackgroundColor(Color.BLACK);

            // Bar is Util.dip2px(context, 2) wide and as tall as the image, pinned to the cell's
            // right edge.
            layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(context, 2), itemWidth);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(lineView, layoutParams);
        }
    }
}
