/*
 * Supplies the unread page of the pager. onCreate builds a pull-to-refresh list inside a vertical
 * root layout, fed through RECEInviteManuscriptAdapter with four EntityBean rows, and onCreateView
 * hands that layout to the pager. onCreateView returns whatever onCreate stored, so it returns
 * null if onCreate has not run. Tapping any row opens a FormMainView one level above the level
 * given to the constructor.
 */
package com.quarador.standard.phone.module.zyzk.recd_invite_manuscript;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.listview_library_refrush.PullToRefreshBase;
import com.quarador.android.listview_library_refrush.PullToRefreshListView;
import com.quarador.android.util.Util;
import com.quarador.android.widget.lviewpage.FragmentView;
import com.quarador.standard.phone.module.zyzk.adapter.RECEInviteManuscriptAdapter;

import java.util.ArrayList;
import java.util.List;

public class UnDealView extends FragmentView implements AdapterView.OnItemClickListener
{

    private LinearLayout rootLayout;
    private PullToRefreshListView mListView;
    /**
     * Pixels per dp, set in the constructor and used for the divider inset and height.
     */
    private final int dip ;

    /**
     * Level passed in by the owning form, which gives this page its form level + 1. Rows open
     * their detail form at formLevel + 1.
     */
    private final int formLevel ;
    /**
     * Filled with four EntityBean objects built with the no-argument constructor, so the list has
     * four rows from its first display.
     */
    private final List<EntityBean> dataArray = new ArrayList<EntityBean>()
    {
        {
            this.add(new EntityBean());
            this.add(new EntityBean());
            this.add(new EntityBean());
            this.add(new EntityBean());
        }
    };
    private RECEInviteManuscriptAdapter mAdapter;

    public UnDealView(Context context , int formLevel)
    {
        super(context);
        this.formLevel = formLevel ;
        dip = Util.dip2px(getContext() , 1);
    }

    @Override
    public void onCreate()
    {
        this.rootLayout = new LinearLayout(getContext());
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);

        this.mListView = new PullToRefreshListView(getContext());
        this.mAdapter = new RECEInviteManuscriptAdapter();
        // The adapter receives this same list object and is set on the list view only after it has
        // its data.
        this.mAdapter.setData(this.dataArray);
        this.mListView.setAdapter(this.mAdapter);
        // BOTH enables pulling down at the top and pulling up at the bottom, which is why both the
        // header and the footer labels are set below.
        this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.mListView.getFooterLayout().setSubHeaderText(Color.parseColor("#AA000000"));
        this.mListView.getFooterLayout().setTextColor(Color.parseColor("#AA000000"));
        this.mListView.getFooterLayout().setPullLabel("上拉加载");
        this.mListView.getFooterLayout().setReleaseLabel("松开加载更多数据");
        this.mListView.getHeaderLayout().setSubHeaderText(Color.parseColor("#AA000000"));
        this.mListView.getHeaderLayout().setTextColor(Color.parseColor("#AA000000"));
        this.mListView.getHeaderLayout().setPullLabel("下拉刷新");
        this.mListView.getHeaderLayout().setReleaseLabel("松开刷新数据");
        this.mListView.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载");
        this.mListView.getLoadingLayoutProxy().setRefreshingTextColor(Color.parseColor("#AA000000"));
        // The loading icon is only fetched and applied when the context has resources.
        if (this.getContext().getResources() != null)
        {
            Drawable drawable = FrameworkManager.getInstance().getDrawable(this.getContext(), "module_common_loop_icon.png", 0, 0);
            this.mListView.getLoadingLayoutProxy().setLoadingDrawable(drawable);
        }


        ColorDrawable divider = new ColorDrawable(Color.parseColor("#ebebeb"));
        // The divider line is inset 8 dp from the left and right. With a divider height of one dp,
        // it is a 1 dp line stopping 8 dp short of each edge.
        InsetDrawable insetDivider = new InsetDrawable(divider, 8 * dip, 0, 8 * dip, 0);
        this.mListView.setDivider(insetDivider);
        this.mListView.setDividerHeight(dip);
        this.mListView.setOnItemClickListener(this);
        LinearLayout.LayoutParams mListViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.rootLayout.addView(this.mListView, mListViewLayoutParams);



    }

    @Override
    public View onCreateView(Context context)
    {
        return this.rootLayout;
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        FormMainView formMainView = new FormMainView(UnDealView.this.getContext());
        // Every row opens a new FormMainView, whichever row was tapped, one level above this
        // page's form level.
        FrameworkManager.getInstance().showForm(UnDealView.this.getContext() , formMainView , formLevel + 1);
    }

    @Override
    public void onDestroyView()
    {

    }
}
