/*
 * Receives a flow lookup outcome; lwfpflow is null whenever success is false.
 */
package com.quarador.android.workflow.lwfpflow;

import com.quarador.LWFP.BO.Extend.lwfpflow;

public interface OnLWFPFlowListener {
    void onResult(String flowid, boolean success, lwfpflow lwfpflow);
}
