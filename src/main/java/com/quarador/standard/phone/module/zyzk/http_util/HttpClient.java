/*
 * Builds and sends the module's requests through one shared instance. Each public method opens a
 * connection to the given URL, prepares it with initPost or initGet, and passes it to
 * DispatchClient.execute with the event class to fire and the bean class to parse into.
 * InternalCallback then reads the body, parses it with Gson and dispatches a success, error or
 * network-error event through DispatchEventAdapter. The methods return nothing, so results reach
 * callers as events. GlobalConfig.token is read again on each request, so a token set later
 * applies to every request sent after it.
 */
package com.quarador.standard.phone.module.zyzk.http_util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.standard.phone.module.zyzk.adapter.DispatchEventAdapter;
import com.quarador.standard.phone.module.zyzk.bean.BResponseBean;
import com.quarador.standard.phone.module.zyzk.bean.GlobalConfig;
import com.quarador.standard.phone.module.zyzk.bean.NotificationDetailInfo;
import com.quarador.standard.phone.module.zyzk.bean.NotificationReceptionBean;
import com.quarador.standard.phone.module.zyzk.custom_interface.HttpClientResponseListener;
import com.quarador.standard.phone.module.zyzk.event.LoginEvent;
import com.quarador.standard.phone.module.zyzk.event.NotificationDetailEvent;
import com.quarador.standard.phone.module.zyzk.event.NotificationReceptionEvent;
import com.quarador.standard.phone.module.zyzk.event.NotificationUnDealEvent;
import com.quarador.standard.phone.module.zyzk.event.UserInfoEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 客户请求类
 */
public class HttpClient {

    private HttpClient(){} // 私有构造器

    /**
     * volatile is needed by the double-checked lock so that another thread never sees a reference
     * to a partly constructed instance.
     */
    private static volatile HttpClient instance;  // 单例模式 - 双重检查锁

    /**
     * Shared by all requests. DispatchClient keeps no fields, so concurrent calls share no
     * per-request state through it.
     */
    private final DispatchClient dispatchClient = new DispatchClient();

    /**
     * 获取单例
     * @return 单例
     */
    public static HttpClient getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * 通知已下达请求，params：是否已读，工单状态
     */
    public void postNotificationHaveDeal(String is_read, String orderState, URL requestUrl) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
            // 提交参数
            HashMap<String,String> postParams = new HashMap<>();
            postParams.put("is_read",is_read);
            postParams.put("orderState",orderState);
            // initPost must run before execute: it sets the method and headers and writes the
            // body. Opening the output stream already connects, so the later connect call in
            // execute has no further effect.
            initPost(urlConnection, new Gson().toJson(postParams));
            // 调用执行方法
            dispatchClient.execute(urlConnection, NotificationReceptionEvent.class, NotificationReceptionBean.class);
        } catch (Exception e) {
            // Failures from openConnection and unchecked exceptions land here, and no event is
            // dispatched for them.
            e.printStackTrace();
        }
    }

    /**
     * 未通知下达请求，params：是否已读，工单状态
     */
    public void postNotificationUnDeal(String is_read, String orderState, URL requestUrl) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
            // 提交参数
            HashMap<String,String> postParams = new HashMap<>();
            // Same body as postNotificationHaveDeal. Only the event class passed to execute
            // differs, so listeners tell the two results apart by event type.
            postParams.put("is_read",is_read);
            postParams.put("orderState",orderState);
            initPost(urlConnection, new Gson().toJson(postParams));
            // 调用执行方法
            dispatchClient.execute(urlConnection, NotificationUnDealEvent.class, NotificationReceptionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知详情请求, params: 通知标识，接收标识
     */
    public void postReceptionDetails(String id, String receiveId, URL requestUrl) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
            // 提交参数
            HashMap<String,String> postParams = new HashMap<>();
            postParams.put("id",id);
            postParams.put("receiveId",receiveId);
            initPost(urlConnection, new Gson().toJson(postParams));
            // 调用执行方法
            dispatchClient.execute(urlConnection, NotificationDetailEvent.class, NotificationDetailInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录请求, params: 账号  密码
     */
    public void postAuthLogin(String userName, String password, URL requestUrl) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
            // 提交参数
            HashMap<String,Object> postParams = new HashMap<>();
            // Values are typed Object so the GlobalConfig settings go in with their own types, and
            // Gson writes each one by its runtime type. context and orgId are sent as empty
            // strings, and loginType is fixed to userName.
            postParams.put("appId", GlobalConfig.appId);
            postParams.put("context","");
            postParams.put("isEncrypt",GlobalConfig.isEncrypt);
            postParams.put("loginType","userName");
            postParams.put("orgId","");
            postParams.put("password", password);
            postParams.put("userName", userName);
            initPost(urlConnection, new Gson().toJson(postParams));
            // 调用执行方法
            dispatchClient.execute(urlConnection, LoginEvent.class, BResponseBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前登陆用户信息请求, params: 无
     */
    public void getUserInfo(URL requestUrl) {
        try {
            // A GET carries no body, so initGet never enables output and the request relies on its
            // headers alone.
            HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
            // 提交参数
            initGet(urlConnection);
            // 调用执行方法
            dispatchClient.execute(urlConnection, UserInfoEvent.class, BResponseBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化post请求
     * @param urlConnection 连接
     * @param paramJson json格式参数
     */
    private void initPost(HttpURLConnection urlConnection, String paramJson) {
        // 1.设置请求方式
        try {
            // setRequestMethod throws ProtocolException for an unknown method name or once the
            // connection is open. On the fresh connection passed in here, the fixed POST is
            // accepted.
            urlConnection.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        // 2.设置请求头
        urlConnection.setDoOutput(true);
        // Headers must be set before getOutputStream below, because that call connects and any
        // later setRequestProperty call would throw.
        urlConnection.setRequestProperty("content-type", "application/json;charset=UTF-8");
        // The token header is added only when StringUtils.isNotEmpty accepts GlobalConfig.token,
        // so requests sent before it is set carry none.
        if (StringUtils.isNotEmpty(GlobalConfig.token)){
            urlConnection.setRequestProperty("token", GlobalConfig.token);
        }
        // 3.提交参数
        byte[] input = paramJson.getBytes(StandardCharsets.UTF_8);
        try {
            OutputStream os = urlConnection.getOutputStream();
            os.write(input);
            os.flush();
            os.close();
        } catch (IOException e) {
            // A write failure is only printed. The caller still goes on to execute, which reports
            // the result of getResponseCode, or the IOException it throws, as a network error.
            e.printStackTrace();
        }
    }

    /**
     * 初始化get请求
     * @param urlConnection 连接
     */
    private void initGet(HttpURLConnection urlConnection) {
        // 1.设置请求方式
        try {
            urlConnection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        // 2.设置请求头
        urlConnection.setRequestProperty("content-type", "application/json;charset=UTF-8");
        if (StringUtils.isNotEmpty(GlobalConfig.token)){
            urlConnection.setRequestProperty("token", GlobalConfig.token);
        }
    }

    /**
     * 内部类，用于超文本返回响应和对象派发事件
     */
    static class InternalCallback implements HttpClientResponseListener {
        /**
         * Fixed per request: the adapter carries the event class to fire, and beanCls is the type
         * the body is parsed into.
         */
        private final DispatchEventAdapter dispatchEventAdapter;
        private final Class<? extends BResponseBean> beanCls;

        public InternalCallback(DispatchEventAdapter dispatchEventAdapter, Class<? extends BResponseBean> beanCls) {
            this.dispatchEventAdapter = dispatchEventAdapter;
            this.beanCls = beanCls;
        }

        /**
         * 处理网络请求返回内容并解析为实体类
         */
        @Override
        public void onResponse(HttpURLConnection urlConnection) {
            StringBuilder responseBuilder = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
                String inputLine;
                // Lines are joined without separators, so line breaks in the body are dropped.
                // JSON still parses, because whitespace between tokens does not matter.
                while ((inputLine = br.readLine()) != null) {
                    responseBuilder.append(inputLine);
                }
                String jsonText = responseBuilder.toString();
                // An empty or non-JSON body yields no bean, and is reported as an error event.
                BResponseBean bResponseBean;
                try {
                    bResponseBean = new Gson().fromJson(jsonText, this.beanCls);
                } catch (JsonParseException e) {
                    bResponseBean = null;
                }
                if (bResponseBean == null) {
                    dispatchEventAdapter.dispatchErrorEvent(jsonText, "invalid response");
                    return;
                }
                // 处理对象派发事件
                if (bResponseBean.getCode() == 0){
                    // Code 0 is the only success value. For any other code, such as 401, the error
                    // event carries the raw text and the bean's msg.
                    dispatchEventAdapter.dispatchSuccessEvent(jsonText, bResponseBean);
                } else {
                    dispatchEventAdapter.dispatchErrorEvent(jsonText, bResponseBean.getMsg());
                }
            } catch (IOException e) {
                // A read failure is only printed, and no event of any kind is dispatched for it.
                e.printStackTrace();
            }
        }

        /**
         * 处理网络请求失败
         * @param e 错误信息
         */
        @Override
        public void onFailure(String e){
            // Network and HTTP-status failures take their own event path, separate from server
            // errors, which arrive through onResponse with a non-zero code.
            dispatchEventAdapter.dispatchNetErrorEvent(e);
        }
    }
}
