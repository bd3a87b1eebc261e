/*
 * Callbacks the adapter uses to update the owner's title bar and selection as rows are shown or
 * checked.
 */
package com.quarador.android.widget;

import android.view.View;

public interface LFileChooserFileListControl
{
    public void setTitle(String title);
    public void setUPVisibility(int visibility);
    public void addItem(View v, String filepath);
    public void removeItem(View v, String filepath);
}
