/*
 * Single-method callback that hands an LFView to the listener.
 */
package com.quarador.android.workflow;

import com.quarador.android.LFView;

public interface OnLEditViewHandWriteListenter
{
	public void onShowHandWrite(LFView browser);
}
