/*
 * Reports the active connection as one of three int codes, using ConnectivityManager's active
 * network info. Only a connected network counts, and any connected type other than Wi-Fi is
 * reported as mobile.
 */
package com.quarador.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class IntenetUtil {

    /** 没有网络连接 */
    public static final int NETWORK_NONE = 0;
    /** wifi */
    public static final int NETWORK_WIFI = 1;
    /** 移动或其他网络 */
    public static final int NETWORK_MOBILE = 2;

    /**
     * 当前的网络连接类型，没有连接时返回NETWORK_NONE(0)
     */
    public static int getNetworkState(Context context) {
        // Any exception while querying, as well as a missing service or no active network, falls
        // through to NETWORK_NONE, so callers never see an error.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
                }
            }
        } catch (Exception e) {
        }
        return NETWORK_NONE;
    }
}
