/*
 * Posts named arguments to a REST endpoint made from a base URL plus a service and method name,
 * and turns the JSON reply into an object. call hands off to postAndDeserialize. That method
 * builds the URL, encodes the arguments through toNameValuePairs, sends them with
 * CustomerHttpClient.post and deserializes the reply with JSONSerializer. The uri field is only
 * stored and read back; building a request never uses it. An empty base URL, an empty reply and
 * any exception all give null.
 */
package com.quarador.LEAP.Base.Service;

import android.text.TextUtils;
import android.util.Log;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Util.CustomerHttpClient;
import com.quarador.android.LogHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类说明： Rest简单客户端
 */
public class RestClient {
    /**
     * Base URL fixed at construction; every request path is appended to it.
     */
    private String url;
    private String uri;

    public RestClient(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * 调用
     *
     * @param serviceName
     * @param method
     * @param resultType  返回类类型
     * @param args
     * @return
     */
    public Object call(String serviceName, String method, Class<?> resultType, Map<String, Object> args) {
        return postAndDeserialize(serviceName, method, resultType, args);
    }

    /**
     * 发送并反序列化
     *
     * @param serviceName
     * @param method
     * @param resultType
     * @param args
     * @return
     */
    private Object postAndDeserialize(String serviceName, String method, Class<?> resultType,
                                      Map<String, Object> args) {
        try {
            // Works on a local copy so that appending the trailing slash never changes the field.
            String url = this.url;
            if (!TextUtils.isEmpty(url)) {
                StringBuffer httpUrl = new StringBuffer();
                if (!url.endsWith("/")) {
                    url += "/";
                }
                // For a base of api with service order and method list, the target becomes
                // api/restservices/order/list/query.
                httpUrl.append(url).append("restservices/").append(serviceName).append("/").append(method).append("/").append("query");

                String json = CustomerHttpClient.post(httpUrl.toString(), toNameValuePairs(args));
                if (!TextUtils.isEmpty(json)) {
                    // A null resultType falls back to the untyped DeSerialize overload.
                    if (resultType != null) {
                        return JSONSerializer.getInstance().DeSerialize(json, resultType);
                    } else {
                        return JSONSerializer.getInstance().DeSerialize(json);
                    }
                }
            }
        } catch (Exception ex) {
            // The full stack trace is logged and the method returns null, so callers cannot tell a
            // failure from an empty reply.
            LogHelper.getInstance().e("rest call serviceName:" + serviceName + " method:" + method + " error: " + Log.getStackTraceString(ex));
        }
        return null;
    }

    /**
     * 转换
     *
     * @param args
     * @return
     */
    private List<NameValuePair> toNameValuePairs(Map<String, Object> args) {
        // A null or empty map skips the loop, and the empty list is then turned into null at the
        // end.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        if (args != null && args.size() > 0) {
            NameValuePair nvp = null;
            Iterator<Map.Entry<String, Object>> it;
            Map.Entry<String, Object> temp;
            Object value;
            String key, val = null;
            it = args.entrySet().iterator();
            while (it.hasNext()) {
                // Reset for each entry so that a null value gives a pair with a null value and not
                // the previous entry's text.
                val = null;
                temp = it.next();
                value = temp.getValue();
                key = temp.getKey();
                if (value != null) {
                    // Strings, numbers and Booleans are sent in their plain string form.
                    if (value instanceof String) {
                        val = value.toString();
                    } else if (value instanceof Integer) {
                        val = String.valueOf(value);
                    } else if (value instanceof Long) {
                        val = String.valueOf(value);
                    } else if (value instanceof Number) {
                        val = String.valueOf(value);
                    } else if (value instanceof Boolean) {
                        val = String.valueOf(value);
                    } else if (value instanceof BigDecimal) {
                        val = String.valueOf(value);
                    } else {
                        // Any other object is sent as its JSON text, for example a nested map
                        // becomes a JSON object string.
                        val = JSONSerializer.getInstance().Serialize(value);
                    }
                }
                nvp = new BasicNameValuePair(key, val);
                nvps.add(nvp);
            }
        }
        // Callers get null instead of an empty list when there were no arguments.
        if (nvps.size() > 0) {
            return nvps;
        } else {
            return null;
        }
    }
}
