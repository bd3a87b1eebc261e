/*
 * Parameterless callback that notifies the listener after a view's visibility changes.
 */
package com.quarador.android.widget;

/**
 * View 可视性改变
 * 
 */
public interface OnVisibilityChangerListener
{
	public void onChanger();
}
