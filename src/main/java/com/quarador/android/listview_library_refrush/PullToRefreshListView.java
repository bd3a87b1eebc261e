/*
 * Puts a ListView inside PullToRefreshBase and reports when the list sits at its top or bottom
 * edge; a missing or empty adapter counts as both. A blank, unselectable header row is added
 * first, so list positions are shifted by one. A few setters pass straight through to the inner
 * list.
 */
package com.quarador.android.listview_library_refrush;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quarador.android.listview_library_refrush.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a ListView: ready to pull down when the first row is fully shown, and
 * to pull up when the last row is fully shown.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
    public PullToRefreshListView(Context context)
    {
        super(context);
    }

    @Override
    protected ListView createRefreshableView(Context context)
    {
        ListView lv = new InternalListView(context);
        lv.setId(android.R.id.list);
        // 列表头占第 0 行，点击位置从 1 开始
        lv.addHeaderView(new View(context), null, false);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart()
    {
        ListView lv = getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        // A missing or empty adapter counts as ready in both directions, so an empty list can
        // still be pulled.
        if (null == adapter || adapter.isEmpty())
        {
            return true;
        }
        // Position 0 is the blank header row. The list is at its top when that row's top is not
        // above the top padding.
        if (lv.getFirstVisiblePosition() <= 0)
        {
            View first = lv.getChildAt(0);
            return null == first || first.getTop() >= lv.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd()
    {
        ListView lv = getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        if (null == adapter || adapter.isEmpty())
        {
            return true;
        }
        // getCount includes the header row, so this is the position of the final adapter row.
        int last = lv.getCount() - 1;
        if (lv.getLastVisiblePosition() >= last)
        {
            View lastView = lv.getChildAt(lv.getChildCount() - 1);
            // Ready only when the last row is fully shown: in a 500-px list with no padding, a
            // last row ending at 510 is not ready.
            return null == lastView || lastView.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
        }
        return false;
    }

    public void setAdapter(ListAdapter adapter)
    {
        getRefreshableView().setAdapter(adapter);
    }

    public void setDivider(Drawable divider)
    {
        getRefreshableView().setDivider(divider);
    }

    public void setDividerHeight(int height)
    {
        getRefreshableView().setDividerHeight(height);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        // Positions given to the listener count the header row, so the first adapter row is
        // position 1.
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * The list inside; its empty view is set through the accessor.
     */
    protected class InternalListView extends ListView implements EmptyViewMethodAccessor
    {
        public InternalListView(Context context)
        {
            super(context);
        }

        @Override
        public void setEmptyViewInternal(View emptyView)
        {
            // Calls ListView's own setEmptyView. setEmptyView also routes here, so both names do
            // the same thing.
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyView(View emptyView)
        {
            setEmptyViewInternal(emptyView);
        }
    }
}
