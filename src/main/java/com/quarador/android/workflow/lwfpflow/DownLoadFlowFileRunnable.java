/*
 * Fetches one workflow definition by flowid, first from the configTable cache and otherwise by
 * downloading a ".wf" file from the client's server. Downloaded text is stored in configTable
 * before JSONSerializer2 turns it into an lwfpflow. Each outcome is reported once to the
 * OnDownLoadFinishListener. The report also carries the list of OnLWFPFlowListener callers
 * gathered while the task waited, which LWFPFlowManager then fans out.
 */
package com.quarador.android.workflow.lwfpflow;

import android.content.Context;

import com.quarador.LEAP.Base.IO.JSONSerializer2;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.android.Global;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.configTable;

import java.util.ArrayList;
import java.util.List;

public class DownLoadFlowFileRunnable extends Thread {
    private OnDownLoadFinishListener onDownLoadFinishListener;
    private Context context;
    private String flowid;
    /**
     * Callers waiting for the same flowid; LWFPFlowManager appends to it while the task is queued,
     * and it is handed back through onDownLoadFinish.
     */
    private List<OnLWFPFlowListener> list;
    private String clientName;

    public DownLoadFlowFileRunnable() {
        list = new ArrayList<>();
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setOnDownLoadFinishListener(OnDownLoadFinishListener onDownLoadFinishListener) {
        this.onDownLoadFinishListener = onDownLoadFinishListener;
    }

    public void setFlowid(String flowid) {
        this.flowid = flowid;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // With a finish listener set, a cached row skips the network and is reported as success.
        lwfpflow lf = getLwfpflowFromTable(context, flowid);
        if (lf != null) {
            if (onDownLoadFinishListener != null) {
                onDownLoadFinishListener.onDownLoadFinish(flowid, true, lf, list);
                return;
            }
        }

        // A non-empty clientName selects a named client from Global; otherwise the default client
        // is used.
        LEAPServiceClient client = null;
        if (clientName != null && !clientName.isEmpty()) {
            client = Global.getInstance().getClient(clientName);
        } else {
            client = Global.getInstance().getClient();
        }

        if (client == null) {
            if (onDownLoadFinishListener != null) {
                onDownLoadFinishListener.onDownLoadFinish(flowid, false, lf, list);
                return;
            }
        }

        // For flowid "abc" the request path is the server URL followed by
        // "LEAP/LWFP/JavaScript/workflow/abc.wf".
        byte[] tf = client.download(client.getServerUrl() + "LEAP/LWFP/JavaScript/workflow/" + flowid + ".wf");
        if (tf == null) {
            if (onDownLoadFinishListener != null) {
                onDownLoadFinishListener.onDownLoadFinish(flowid, false, lf, list);
            }
            return;
        }
        // The bytes are decoded with the platform default charset.
        String fow = new String(tf);
        // The raw text is cached before parsing, so the row is written even if deserialization
        // later returns null.
        if (!saveToTable(flowid, fow, context)) {
            if (onDownLoadFinishListener != null) {
                onDownLoadFinishListener.onDownLoadFinish(flowid, false, lf, list);
                return;
            }
        }
        lf = string2lLwfpflow(fow);
        if (lf == null) {
            if (onDownLoadFinishListener != null) {
                onDownLoadFinishListener.onDownLoadFinish(flowid, false, lf, list);
            }
        } else {
            if (onDownLoadFinishListener != null) {
                onDownLoadFinishListener.onDownLoadFinish(flowid, true, lf, list);
            }
        }
    }

    private lwfpflow getLwfpflowFromTable(Context context, String flowid) {
        // A version of zero or less means the table has not been created yet, so there is nothing
        // to look up.
        int v = LDBHelper.getTableVision(context, configTable.class);
        if (v <= 0) return null;
        configTable queryForId = LDBHelper.queryForId(context, configTable.class, flowid);
        if (queryForId != null) {
            return string2lLwfpflow(queryForId.getConfig());
        }
        return null;
    }

    private lwfpflow string2lLwfpflow(String lwfpflowStr) {
        if (lwfpflowStr == null) return null;
        Object lwfpflow = JSONSerializer2.getInstance().DeSerialize(lwfpflowStr);
        return (com.quarador.LWFP.BO.Extend.lwfpflow) lwfpflow;
    }

    /**
     * Returns false only for null arguments; otherwise it creates the table when needed and writes
     * the row through createOrUpdate, keyed by id.
     */
    private boolean saveToTable(String id, String config, Context context) {
        if (id == null || config == null || context == null) return false;
        int v = LDBHelper.getTableVision(context, configTable.class);
        if (v <= 0) {
            LDBHelper.createTable(context, configTable.class);
        }
        configTable table = new configTable();
        table.setType(3);
        table.setId(id);
        table.setConfig(config);
        LDBHelper.createOrUpdate(context, configTable.class, table);
        return true;
    }

    /**
     * Null listeners are ignored, so the fan-out loop never receives them from here.
     */
    public synchronized void addOnLWFPFlowListener(OnLWFPFlowListener l) {
        if (l == null || list == null) return;
        list.add(l);
    }
}
