/*
 * Callback that, given an LWFlowEditViewFather, returns the LWorkFlowItemFather row to use for it.
 */
package com.quarador.android.workflow.lworkflowitem;

import com.quarador.android.workflow.opinionviewlistener.LWFlowEditViewFather;

public interface OnGetFlowItemListener {
    LWorkFlowItemFather GetLWorkFlowItemFather(LWFlowEditViewFather leditview);
}
