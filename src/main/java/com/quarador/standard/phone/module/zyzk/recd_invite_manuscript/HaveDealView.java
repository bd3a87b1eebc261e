/*
 * Shows a pull-to-refresh list inside a vertical LinearLayout, filled by a
 * RECEInviteManuscriptAdapter from dataArray. A tap on any row opens a FormMainView one form level
 * deeper. onCreate() builds the tree and onCreateView() returns it, so onCreate() has to run
 * first, and the other lifecycle hooks do nothing.
 */
package com.quarador.standard.phone.module.zyzk.recd_invite_manuscript;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class HaveDealView extends FragmentView implements AdapterView.OnItemClickListener {

    private LinearLayout rootLayout;

    private PullToRefreshListView mListView;
    private RECEInviteManuscriptAdapter mAdapter;

    /**
     * Starts with four new EntityBean objects, added by an anonymous ArrayList subclass's
     * initializer; this list is what onCreate hands to the adapter.
     */
    private List<EntityBean> dataArray = new ArrayList<EntityBean>() {{
        for (int i = 0; i < 4; i++) {
            add(new EntityBean());
        }
    }};

    //标记当前分页在第几层，用于展示跳转下一层
    private final int formLevel;
    /**
     * Result of Util.dip2px for 1, the unit for the divider's insets and height.
     */
    private final int dip;

    public HaveDealView(Context context,int level) {
        super(context);
        this.formLevel = level;
        dip = Util.dip2px(getContext(), 1);
    }

    @Override
    public void onCreate() {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        mListView = new PullToRefreshListView(getContext());
        mAdapter = new RECEInviteManuscriptAdapter();
        // The adapter gets its data before it is attached to the list.
        mAdapter.setData(dataArray);
        mListView.setAdapter(mAdapter);

        //设置支持下拉刷新以及上拉加载
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置子标题的颜色
        mListView.getFooterLayout().setSubHeaderText(Color.parseColor("#AA000000"));
        //设置下拉和上提的刷新的提示文字的颜色
        mListView.getFooterLayout().setTextColor(Color.parseColor("#AA000000"));

        mListView.getFooterLayout().setPullLabel("上拉加载");         // 刚上拉时，显示的提示
        mListView.getFooterLayout().setReleaseLabel("松开加载更多数据"); // 上拉达到一定距离时，显示的提示

        mListView.getHeaderLayout().setSubHeaderText(Color.parseColor("#AA000000"));
        mListView.getHeaderLayout().setTextColor(Color.parseColor("#AA000000"));

        mListView.getHeaderLayout().setPullLabel("下拉刷新");         // 刚下拉时，显示的提示
        mListView.getHeaderLayout().setReleaseLabel("松开刷新数据"); // 下拉达到一定距离时，显示的提示

        mListView.getLoadingLayoutProxy().setRefreshingLabel("正在努力加载");
        mListView.getLoadingLayoutProxy().setRefreshingTextColor(Color.parseColor("#AA000000"));

        // The loop icon is loaded only when the context's resources are non-null.
        if (getContext().getResources() != null) {
            mListView.getLoadingLayoutProxy().setLoadingDrawable(FrameworkManager.getInstance().getDrawable(getContext(), "module_common_loop_icon.png", 0, 0));
        }

        // The divider is #ebebeb, inset 8 dp at each side and one dip tall, so the lines stop
        // short of the list edges.
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#ebebeb"));
        InsetDrawable inset = new InsetDrawable(drawable, 8 * dip, 0, 8 * dip, 0);

        mListView.setDivider(inset);
        mListView.setDividerHeight(dip);
        mListView.setOnItemClickListener(this);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(mListView, p);
    }

    @Override
    public View onCreateView(Context context) {
        return rootLayout;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position and id are ignored, so every row opens the same new FormMainView at formLevel +
        // 1; from level 1 it opens at level 2.
        FormMainView v1 = new FormMainView(getContext());
        FrameworkManager.getInstance().showForm(getContext(), v1, formLevel + 1);
    }
}
