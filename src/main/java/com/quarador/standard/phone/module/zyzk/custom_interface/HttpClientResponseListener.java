/*
 * Callback for an HTTP request: onResponse receives the open connection, and onFailure receives an
 * error message.
 */
package com.quarador.standard.phone.module.zyzk.custom_interface;

import java.net.HttpURLConnection;

/**
 * 回调
 */

public interface HttpClientResponseListener {
    /**
     * @param connection 获取到的连接
     */
    void onResponse(HttpURLConnection connection);

    void onFailure(String errorMsg);
}
