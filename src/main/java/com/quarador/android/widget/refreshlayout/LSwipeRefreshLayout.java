/*
 * A RefreshLayout that builds one UpMoreListView during construction, makes it fill the layout,
 * and forwards adapter, divider, listener, completion and clear calls to it. The list starts with
 * no dividers, no overscroll effect, and a transparent background and selector.
 */
package com.quarador.android.widget.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * 上拉加载更多／下拉刷新
 *
 */
public class LSwipeRefreshLayout extends RefreshLayout{

    public static final int PAGESIZE = 20;

    private UpMoreListView mUpMoreListView;
    private Context mContxt;

    public LSwipeRefreshLayout(Context context) {
        super(context);

        // The context must be stored before initView runs, because the list is built from mContxt.
        mContxt = context;

        initView();
    }

    private void initView(){

        mUpMoreListView = new UpMoreListView(mContxt);
        if(mUpMoreListView != null){
            // A height of 0 hides dividers by default; setDivider and setDividerHeight can change
            // this later.
            mUpMoreListView.setDividerHeight(0);
            mUpMoreListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mUpMoreListView.setBackgroundColor(Color.TRANSPARENT);
            // A transparent selector stops pressed rows from showing a highlight.
            mUpMoreListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            // MATCH_PARENT in both directions makes the list fill the whole layout.
            this.addView(mUpMoreListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    public void setAsynRefreslistener(UpMoreListView.AsynRefreshListener asyn){
        mUpMoreListView.setAsynRefreshListener(asyn);
    }


    public void setDivider(Drawable divider) {
        mUpMoreListView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        mUpMoreListView.setDividerHeight(height);
    }

    /**
     * 通知刷新状态 完成状态 ，表示刷新完成
     */
    public void upRefreshComplete() {

        mUpMoreListView.upRefreshComplete();
    }

    public void setAdapter(BaseAdapter b){
        mUpMoreListView.setAdapter(b);
    }

    public void setIRefreshListener(IRefreshListener l){
        mUpMoreListView.setIRefreshListener(l);
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mUpMoreListView.setOnItemClickListener(listener);
    }

    public void cleanData(){
        mUpMoreListView.cleanData();
    }

}
