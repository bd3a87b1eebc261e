/*
 * Clears every cached row of configTable on a worker thread; LWFPFlowManager submits it once at
 * construction, so downloads start from an empty cache.
 */
package com.quarador.android.workflow.lwfpflow;

import android.content.Context;

import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.configTable;

public class DelFlowFileRunnable extends Thread {
    private Context context;

    public DelFlowFileRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context == null) return;
        LDBHelper.deleteAll(context, configTable.class);
    }
}
