/*
 * Sends one HTTP request with DefaultHttpClient: a POST with the map as a UTF-8 form body when
 * sendType is 1, or a GET when it is 2, with LoadDataManager's cookie attached if one is set. On a
 * 200 reply it saves any SESSIONID cookie back to LoadDataManager and reads the body as a UTF-8
 * string. The callback is always posted through a Handler, carrying the string, a null label and
 * the response, and the string is null on failure or on a non-200 reply.
 */
package com.quarador.android.loaddata;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Runnable数据加载核心类
 *
 */

public class MyRunnable implements Runnable {

    private static final String TAG = "MyRunnable";

    private int sendType;// 发送方式，1post，2get
    private ObserverCallBack callBack;// 回调接口
    private String url;
    private Map<String, String> map;// 参数
    private String resultString = null;// 请求返回结果字符串
    /**
     * The Handler is created in the constructor, so the callback runs on the thread that
     * constructed this object; that thread needs a Looper.
     */
    private Handler handler = null;
    /**
     * The response is kept in a field so that the posted callback can pass it on; it stays null
     * when execution fails.
     */
    private HttpResponse httpResponse = null;
    private boolean isCache;//是否缓存

    public MyRunnable(int sendType, ObserverCallBack callBack, String url, Map<String, String> map, boolean isCache) {

        this.sendType = sendType;
        this.callBack = callBack;
        this.url = url;
        this.map = map;
        this.isCache = isCache;
        handler = new Handler();

    }

    @Override
    public void run() {
        HttpClient client = null;
        InputStream inputStream = null;
        try {
            client = new DefaultHttpClient();
            // Any sendType other than 1 or 2 leaves httpResponse null, so the status check throws,
            // the outer catch clears the result, and the callback gets nulls.
            switch (sendType) {
                case 1://post
                    HttpPost httpPost = new HttpPost(url);
                    if (LoadDataManager.getInstance().getCookie() != null) {
                        httpPost.addHeader("Cookie", LoadDataManager.getInstance().getCookie());
                    }
                    if (map != null) {
                        List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
                        for (String key : map.keySet()) {
                            param.add(new BasicNameValuePair(key, map.get(key)));
                        }
                        httpPost.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
                    }

                    httpResponse = client.execute(httpPost);

                    break;
                case 2://get
                    HttpGet httpGet = new HttpGet(url);
                    if (LoadDataManager.getInstance().getCookie() != null) {
                        httpGet.addHeader("Cookie", LoadDataManager.getInstance().getCookie());
                    }
                    httpResponse = client.execute(httpGet);

                    break;

                default:
                    break;
            }

            Log.d(TAG, "状态码:" + httpResponse.getStatusLine().getStatusCode());
            if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

                //得到cookie
                getCookies(httpResponse);

                HttpEntity entity = httpResponse.getEntity();
                inputStream = entity.getContent();
                try {
                    // A read failure is swallowed here, and streamToStr itself returns null on
                    // IOException, so the callback sees a null result either way.
                    resultString = streamToStr(inputStream);

                } catch (Exception e) {
                }

            }
        } catch (Exception e) {
            resultString = null;
        } finally {
            // 更新到UI界面
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.back(resultString, null, httpResponse);
                    }
                }
            });

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 流转字符串
     *
     * @param is
     * @return
     */

    private String streamToStr(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            baos.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取出cookie
     *
     * @param response
     */
    private void getCookies(HttpResponse response) {
        // Every Set-Cookie header is split on ';' and each part on '='. The first part whose name
        // contains "SESSIONID" is stored whole, for example " JSESSIONID=abc", and the search
        // stops there.
        Header[] headers = response.getHeaders("Set-Cookie");
        if (headers == null)
            return;
        for (int i = 0; i < headers.length; i++) {
            String header = headers[i].getValue();
            String[] parts = header.split(";");
            for (int j = 0; j < parts.length; j++) {
                String[] pairs = parts[j].split("=");
                String key = pairs[0].trim();
                if (key != null && key.indexOf("SESSIONID") >= 0) {
                    LoadDataManager.getInstance().setCookie(parts[j]);
                    Log.e("===============>Cookie:", "session cookie updated");
                    return;
                }
            }
        }
    }

}
