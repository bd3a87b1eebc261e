/*
 * Base type for the step-history screens: subclasses must accept run data and tear down, and
 * setEquipmentType does nothing unless overridden.
 */
package com.quarador.android.workflow;

import android.content.Context;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.android.LFView;

public abstract class LHistoryMonitorViewFather extends LFView {

	public LHistoryMonitorViewFather(Context context) {
		super(context);
	}

	public abstract void setRunData(WMBRunningData data);

	public void setEquipmentType(int type){};
	public abstract void onDeStory();
	
}
