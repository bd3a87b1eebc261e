/*
 * Builds a pull-to-refresh list, styles its header, footer, loading indicator and dividers, and
 * hands it out as one page of a tabbed pager. onCreate builds everything and onCreateView returns
 * the layout it built, so onCreate has to run first or null is returned. Subclasses call
 * super.onCreate and then attach their own item click handling to mListView.
 */
package com.quarador.standard.phone.module.zyzk.upload_invite_manuscript;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.listview_library_refrush.PullToRefreshBase;
import com.quarador.android.listview_library_refrush.PullToRefreshListView;
import com.quarador.android.util.Util;
import com.quarador.android.widget.lviewpage.FragmentView;
import com.quarador.standard.phone.module.zyzk.adapter.UploadInviteManuscriptAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentView extends FragmentView
{
	private LinearLayout rootLayout;
	public PullToRefreshListView mListView;
	public UploadInviteManuscriptAdapter mAdapter;

	/**
	 * Four blank EntityBean rows given to the adapter in onCreate, so each list shows four rows;
	 * the reference is final, so the view keeps this same list for its whole life.
	 */
	private final List<EntityBean> dataArray = new ArrayList<EntityBean>()
	{
		{
			add(new EntityBean());
			add(new EntityBean());
			add(new EntityBean());
			add(new EntityBean());
		}
	};

	/**
	 * Pixel size of one dip from Util.dip2px, used as a multiplier: with a value of 3 the divider
	 * inset below is 24 px per side and the divider is 3 px high.
	 */
	public final int dip = Util.dip2px(getContext(), 1f);

	public BaseFragmentView(Context context)
	{
		super(context);
	}

	@Override
	public void onCreate()
	{
		rootLayout = new LinearLayout(getContext());
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		mListView = new PullToRefreshListView(getContext());
		mAdapter = new UploadInviteManuscriptAdapter();

		mAdapter.setData(dataArray);
		mListView.setAdapter(mAdapter);
		// BOTH allows pulling down at the top and up at the bottom, which is why the header and
		// the footer are each given colors and pull and release labels below.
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

		// The loading drawable is only loaded and set when the context has resources; otherwise
		// this method sets none.
		if (getContext().getResources() != null) {
			Drawable drawable = FrameworkManager.getInstance().getDrawable(getContext(), "module_common_loop_icon.png", 0, 0);
			mListView.getLoadingLayoutProxy().setLoadingDrawable(drawable);
		}

		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ebebeb"));
		// The divider color is inset 8 dip from both sides, so the lines between rows stop short
		// of the list edges.
		InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, dip * 8, 0, dip * 8, 0);
		mListView.setDivider(insetDrawable);
		mListView.setDividerHeight(dip);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(mListView, layoutParams);
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public View onCreateView(Context context)
	{
		return rootLayout;
	}

	@Override
	public void onDestroyView()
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
}
