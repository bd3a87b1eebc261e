/*
 * Hands out workflow definitions by flowid, running each load as a DownLoadFlowFileRunnable on one
 * background thread. Loads and the initial cache wipe therefore run one at a time, in submission
 * order. A map of in-flight tasks keyed by flowid merges concurrent requests: a second caller for
 * the same id joins the queued task's listener list instead of starting another download. When a
 * task finishes, its entry is removed and the results are posted to the Handler, so listeners run
 * on the thread that built the manager.
 */
package com.quarador.android.workflow.lwfpflow;

import android.content.Context;
import android.os.Handler;

import com.quarador.LWFP.BO.Extend.lwfpflow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LWFPFlowManager {
    private Context context;
    private ExecutorService poolExecutorService;
    private Map<String, DownLoadFlowFileRunnable> map;
    private Handler handler;
    private static LWFPFlowManager lwfpFlowManager;
    private String clientName;

    /**
     * Only the application context is kept; new Handler() binds to the calling thread's Looper, so
     * construction must happen on a thread that has one.
     */
    public LWFPFlowManager(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        poolExecutorService = Executors.newSingleThreadExecutor();
        map = new HashMap<>();
        handler = new Handler();
        // It is submitted first on the single-thread executor, so the cache wipe finishes before
        // any download task reads configTable.
        delAllData();
    }

    public static LWFPFlowManager getInstance(Context context) {
        synchronized (LWFPFlowManager.class) {
            if (lwfpFlowManager == null) {
                lwfpFlowManager = new LWFPFlowManager(context);
            }
        }
        return lwfpFlowManager;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    private void delAllData() {
        DelFlowFileRunnable runnable = new DelFlowFileRunnable(context);
        if (poolExecutorService != null) {
            poolExecutorService.submit(runnable);
        }
    }

    public void getLWFPFlow(String flowid, OnLWFPFlowListener onLWFPFlowListener) {
        // Rejected ids are answered synchronously on the caller's thread, not through the Handler.
        if (flowid == null || flowid.isEmpty()) {
            if (onLWFPFlowListener != null) {
                onLWFPFlowListener.onResult(flowid, false, null);
            }
            return;
        }

        synchronized (this) {
            if (map != null) {
                Set<Map.Entry<String, DownLoadFlowFileRunnable>> entries = map.entrySet();
                for (Map.Entry<String, DownLoadFlowFileRunnable> entry : entries) {
                    if (entry == null) continue;
                    String key = entry.getKey();
                    if (!flowid.equals(key)) continue;
                    DownLoadFlowFileRunnable value = entry.getValue();
                    if (value != null) {
                        value.addOnLWFPFlowListener(onLWFPFlowListener);

                        return;
                    }
                }
            }
        }

        DownLoadFlowFileRunnable thread = new DownLoadFlowFileRunnable();
        thread.setFlowid(flowid);
        // clientName is read now, so a later setClientName affects only tasks created after it.
        thread.setClientName(clientName);
        thread.addOnLWFPFlowListener(onLWFPFlowListener);
        thread.setContext(context);
        thread.setOnDownLoadFinishListener(new OnDownLoadFinishListener() {
            @Override
            public void onDownLoadFinish(final String flowid, final boolean success, final lwfpflow lwfpflow, final List<OnLWFPFlowListener> list) {
                // Removing the entry before posting means a later request for this id starts a
                // fresh task rather than joining a list that has already been handed out.
                removeRunnable(flowid);
                if (handler == null || list == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnLWFPFlowListener l : list) {
                            if (l != null) {
                                l.onResult(flowid, success, lwfpflow);
                            }
                        }
                    }
                });
            }
        });
        if (poolExecutorService != null) {
            // Registering before submit keeps the task from finishing and removing itself before
            // its entry exists, which would leave a stale entry that captures later listeners.
            putRunnable(flowid, thread);
            poolExecutorService.submit(thread);
        }
    }

    private synchronized void putRunnable(String flowid, DownLoadFlowFileRunnable thread) {
        if (flowid == null || thread == null) return;
        if (map != null) {
            map.put(flowid, thread);
        }
    }

    private synchronized void removeRunnable(String flowid) {
        if (flowid == null) return;
        if (map != null) {
            map.remove(flowid);
        }
    }
}
