/*
 * Receives a request's body string, a label and the raw HTTP response.
 */
package com.quarador.android.loaddata;

import org.apache.http.HttpResponse;

/**
 * 请求数据回调
 */
public interface ObserverCallBack {

    void back(String resultString, String lableString, HttpResponse httpResponse);

}
