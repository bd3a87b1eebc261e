/*
 * Callback a download task uses to report its result and waiting listeners.
 */
package com.quarador.android.workflow.lwfpflow;

import com.quarador.LWFP.BO.Extend.lwfpflow;

import java.util.List;

public interface OnDownLoadFinishListener {
    void onDownLoadFinish(String flowid, boolean success, lwfpflow lwfpflow, List<OnLWFPFlowListener> list);
}
