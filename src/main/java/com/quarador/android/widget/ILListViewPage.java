/*
 * Page contract: supplies its view, is notified on each showing with a first-time flag, and is
 * destroyed.
 */
package com.quarador.android.widget;

import android.view.View;

public interface ILListViewPage
{
	View getView();
	void OnShow(boolean isfirst);
	void OnDestroy();
}
