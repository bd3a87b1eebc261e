/*
 * Runs one prepared HttpURLConnection and turns its outcome into an event. It builds a
 * DispatchEventAdapter for the event class and hands it, with the bean class, to
 * HttpClient.InternalCallback, which parses or reports the result.
 */
package com.quarador.standard.phone.module.zyzk.http_util;

import com.quarador.standard.phone.module.zyzk.adapter.DispatchEventAdapter;
import com.quarador.standard.phone.module.zyzk.bean.BResponseBean;
import com.quarador.standard.phone.module.zyzk.event.BaseEvent;

import java.io.IOException;
import java.net.HttpURLConnection;

public class DispatchClient {

    /**
     *
     * @param urlConnection post或get请求
     * @param eventCls 派发的event实现类
     * @param beanCls 请求响应的实体类
     */
    public void execute(HttpURLConnection urlConnection, Class<? extends BaseEvent<? extends BResponseBean>> eventCls, Class<? extends BResponseBean> beanCls){
        DispatchEventAdapter dispatchEventAdapter = new  DispatchEventAdapter(eventCls);
        HttpClient.InternalCallback internalCallback= new HttpClient.InternalCallback(dispatchEventAdapter, beanCls);
        try {
            //连接
            urlConnection.connect();
            // Only status 200 counts as success. Any other status, such as 201 or 204, goes to the
            // failure path with the fixed message.
            if (urlConnection.getResponseCode()==200){
                // 成功
                internalCallback.onResponse(urlConnection);
            } else {
                //失败
                internalCallback.onFailure("请求失败,请联系相关人员");
            }
        } catch (IOException e) {
            internalCallback.onFailure("请求失败,请联系相关人员");
            e.printStackTrace();
        }
    }
}
