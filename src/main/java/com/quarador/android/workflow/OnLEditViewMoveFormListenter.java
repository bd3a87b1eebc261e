/*
 * Single-method callback that reports an int result id to the listener.
 */
package com.quarador.android.workflow;

public interface OnLEditViewMoveFormListenter
{
	public void onMoveForm(int resultId);
}
