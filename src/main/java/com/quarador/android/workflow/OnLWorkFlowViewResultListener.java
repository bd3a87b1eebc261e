/*
 * Single-method callback that delivers a WMBRunningData together with an int result id.
 */
package com.quarador.android.workflow;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;

public interface OnLWorkFlowViewResultListener
{
	public void onLWorkFlowViewResult(WMBRunningData data,int resultId);
}
