/*
 * List page used by the manuscript review tabs: onCreate builds a vertical layout holding a
 * pull-to-refresh list with both pull directions, custom labels, a loading icon and an inset
 * divider, and onCreateView hands that layout out. onCreate must run before onCreateView, since
 * rootLayout is only assigned in onCreate. Subclasses call super.onCreate and then add their own
 * click handling to the public mListView.
 */
package com.quarador.standard.phone.module.zyzk.examine_invite_manuscript;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.listview_library_refrush.PullToRefreshBase;
import com.quarador.android.listview_library_refrush.PullToRefreshListView;
import com.quarador.android.util.Util;
import com.quarador.android.widget.lviewpage.FragmentView;
import com.quarador.standard.phone.module.zyzk.adapter.ExamineInviteManuscriptAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 约稿审核基本视图
 */
public class BaseFragmentView extends FragmentView {
    private LinearLayout rootLayout;
    public  PullToRefreshListView mListView;
    /**
     * The adapter is given this list of four new EntityBean objects; it is filled once here and is
     * not changed anywhere in this class.
     */
    private final List<EntityBean> dataArray = new ArrayList<EntityBean>() {
        {
            add(new EntityBean());
            add(new EntityBean());
            add(new EntityBean());
            add(new EntityBean());
        }
    };
    public  ExamineInviteManuscriptAdapter mAdapter;
    /**
     * Pixel size of one dip unit from Util.dip2px; the divider uses it for an 8-unit inset on each
     * side and a 1-unit height, so with a dip of 3 that gives 24 px insets and a 3 px line.
     */
    private final int dip = Util.dip2px(getContext(), 1);

    public BaseFragmentView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        mListView = new PullToRefreshListView(getContext());

        mAdapter = new ExamineInviteManuscriptAdapter();
        mAdapter.setData(dataArray);
        mListView.setAdapter(mAdapter);

        // BOTH enables pull-down at the top and pull-up at the bottom, so both the header labels
        // and the footer labels set below take effect.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mListView.getFooterLayout().setSubHeaderText(Color.parseColor("#AA000000"));
        mListView.getFooterLayout().setTextColor(Color.parseColor("#AA000000"));
        mListView.getFooterLayout().setPullLabel("上拉加载");
        mListView.getFooterLayout().setReleaseLabel("松开加载更多数据");

        mListView.getHeaderLayout().setSubHeaderText(Color.parseColor("#AA000000"));
        mListView.getHeaderLayout().setTextColor(Color.parseColor("#AA000000"));
        mListView.getHeaderLayout().setPullLabel("下拉刷新");
        mListView.getHeaderLayout().setReleaseLabel("松开刷新数据");

        mListView.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载");
        mListView.getLoadingLayoutProxy().setRefreshingTextColor(Color.parseColor("#AA000000"));

        // Without resources the loading drawable is left unset, while the labels and colors above
        // are still applied.
        if (getContext().getResources() != null) {
            mListView.getLoadingLayoutProxy().setLoadingDrawable(FrameworkManager.getInstance().getDrawable(getContext(), "module_common_loop_icon.png", 0, 0));
        }

        //设置分割线
        ColorDrawable dividerDrawable = new ColorDrawable(Color.parseColor("#ebebeb"));
        InsetDrawable insetDrawable = new InsetDrawable(dividerDrawable, dip * 8, 0, dip * 8, 0);
        mListView.setDivider(insetDrawable);
        mListView.setDividerHeight(dip);

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(mListView, listParams);
    }

    @Override
    public View onCreateView(final Context context) {
        return rootLayout;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
