package com.quarador.android.listview_library_refrush;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text, drawable and typeface settings for the pull-to-refresh loading header. The three labels
 * follow the drag states: pulling, ready to release, and refreshing.
 */
public interface ILoadingLayout
{
    /**
     * Set the Label to be shown for the HeaderLayout when the user is pulling
     * down. Providing null means the default should be used.
     * 
     * @param pullLabel
     *            - String to display
     */
    public void setPullLabel(CharSequence pullLabel);
    
    /**
     * Set the Label to be shown for the HeaderLayout when the user can release
     * content to refresh. Providing null means the default should be used.
     * 
     * @param releaseLabel
     *            - String to display
     */
    public void setReleaseLabel(CharSequence releaseLabel);
    
    /**
     * Set the String to be shown for the HeaderLayout when content is being
     * refreshed. Providing null means the default should be used.
     * 
     * @param refreshingLabel
     *            - String to display
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);
    
    /**
     * Set the loading Drawable
     * 
     * @param drawable
     *            - Drawable to use, can be null to remove
     */
    public void setLoadingDrawable(Drawable drawable);
    
    /**
     * Set the text color to be used by the states
     * 
     * @param typeColor
     *            - Color of Text
     */
    public void setRefreshingTextColor(int typeColor);
    
    /**
     * Set the typeface to be used by the states
     * 
     * @param typeface
     *            - Typeface to use
     */
    public void setTextTypeface(Typeface typeface);
    
    
    /**
     * Set String that shows the Last Updated Time
     * 
     * @param label
     *            - Label to set
     */
    public void setLastUpdatedLabel(CharSequence label);
}
