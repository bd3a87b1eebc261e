/*
 * Puts a ScrollView inside PullToRefreshBase. It is ready to pull down at scroll 0 and to pull up
 * at the content's bottom, and views added to it go into the ScrollView.
 */
package com.quarador.android.listview_library_refrush;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView: ready to pull down at the top of the content, and to pull
 * up at its bottom. Views added to it go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView>
{
    public PullToRefreshScrollView(Context context)
    {
        super(context);
    }

    @Override
    protected ScrollView createRefreshableView(Context context)
    {
        ScrollView sv = new ScrollView(context);
        sv.setId(View.generateViewId());
        return sv;
    }

    @Override
    protected boolean isReadyForPullStart()
    {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd()
    {
        ScrollView sv = getRefreshableView();
        View child = sv.getChildAt(0);
        if (null != child)
        {
            // A child 1500 px tall in a 1000-px view is ready from scrollY 500. A child shorter
            // than the view is always ready.
            return sv.getScrollY() >= (child.getHeight() - sv.getHeight());
        }
        // With no child, pulling up never starts.
        return false;
    }
}
