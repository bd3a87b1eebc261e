/*
 * Fans each ILoadingLayout setter out to every LoadingLayout it holds, so one call changes the
 * header and footer together. The layouts sit in a HashSet, so a layout added twice is held once
 * and the order of updates is not fixed. A proxy with no layouts does nothing.
 */
package com.quarador.android.listview_library_refrush;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.quarador.android.listview_library_refrush.internal.LoadingLayout;

import java.util.HashSet;

/**
 * Passes each ILoadingLayout setting on to every loading layout it holds (header and footer).
 */
public class LoadingLayoutProxy implements ILoadingLayout
{
    private final HashSet<LoadingLayout> mLoadingLayouts = new HashSet<LoadingLayout>();

    public void addLayout(LoadingLayout layout)
    {
        // Null is skipped, so the loops never meet a null layout.
        if (null != layout)
        {
            mLoadingLayouts.add(layout);
        }
    }

    @Override
    public void setPullLabel(CharSequence label)
    {
        // Each layout shows the new pull label at once, unless its image is spinning for a
        // refresh.
        for (LoadingLayout layout : mLoadingLayouts)
        {
            layout.setPullLabel(label);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence label)
    {
        for (LoadingLayout layout : mLoadingLayouts)
        {
            layout.setReleaseLabel(label);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel)
    {
        for (LoadingLayout layout : mLoadingLayouts)
        {
            layout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable)
    {
        for (LoadingLayout layout : mLoadingLayouts)
        {
            layout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setRefreshingTextColor(int typeColor)
    {
        // Each layout only stores this colour; it colours the label at the layout's next refresh.
        for (LoadingLayout layout : mLoadingLayouts)
        {
            layout.setRefreshingTextColor(typeColor);
        }
    }

    @Override
    public void setTextTypeface(Typeface tf)
    {
        for (LoadingLayout layout : mLoadingLayouts)
        {
            layout.setTextTypeface(tf);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label)
    {
        // Empty or null text hides each layout's sub label; any other text shows it.
        for (LoadingLayout layout : mLoadingLayouts)
        {
            layout.setLastUpdatedLabel(label);
        }
    }
}
