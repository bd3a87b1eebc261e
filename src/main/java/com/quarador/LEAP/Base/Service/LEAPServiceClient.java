/*
 * Wraps one shared Apache HttpClient to make RPC calls to a remote service, fetch a session id and
 * the server time, upload files and bitmaps, and download content to memory or to a resumable
 * file. A service call runs call, then callServiceWithJSONResult, invokeService and callService.
 * callService takes a session id from getsid, encodes the arguments in buildServiceParameters and
 * sends them through executePost, then turns the JSONRPCResult text into a typed value by its data
 * type code. The client is created lazily and reused, so timeout parameters written into its
 * params and its cookie store carry over from one request to the next. RPC posts go to the URL
 * given to setServerUrl, so that must be set before any call.
 */
package com.quarador.LEAP.Base.Service;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Net.Escape;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.RPC.JSONRPCResult;
import com.quarador.LEAP.Base.Util.GzipCompressingEntity;
import com.quarador.LEAP.Base.Util.HttpUtils;
import com.quarador.LEAP.Base.Util.ProcessHandler;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.LEAP.Base.Util.UploadBitmapEntity;
import com.quarador.LEAP.Base.Util.UploadFileEntity;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LDownloadFileProgressHandler;
import com.quarador.android.LNetHelper;
import com.quarador.android.LogHelper;
import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.Deflater;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * Per-instance state is shared by every request made through the instance: the cached session id,
 * a headers map whose Data-Type entry each service call rewrites, the re-login flag, and two
 * callback lists that executePost runs when response headers signal an expired session.
 */
public class LEAPServiceClient {

    /**
     * Used for the client's content charset, for decoding RPC and upload responses, and for the
     * request body entity.
     */
    private final String charsetName = "UTF-8";//编码
    /**
     * Only keepAlive and close read this, and they send nothing while it is null.
     */
    private String sessionCookie = null;
    /**
     * keepAlive and close also require this to be true before sending anything.
     */
    private boolean keepCookie = true;// 是否保持cookie
    /**
     * Prefix for the session-id, server-time, upload and keepAlive/close URLs; RPC calls post to
     * serverUrl instead.
     */
    private String baseUrl = null; // RPC服务的根地址
    private boolean useGzip = true; // 是否对请求和返回的数据使用GZip压缩
    private boolean compressData = true; // 是否对请求的数据使用Deflate压缩
    /**
     * Decides whether buildServiceParameters puts "true" or "false" into the returnJSON entry of
     * its parameter list.
     */
    private boolean returnJSONObject = true;// 默认请求JSONObject类型
    /**
     * Of all the entries here, executePost copies only Data-Type onto RPC posts, and
     * buildServiceParameters sets that entry on each call that has arguments.
     */
    private HashMap<String, String> headers = null;// http请求头参数
    /**
     * Once getsid gets a non-empty value it returns this cached value without another request;
     * setsid overwrites it, and clearing it to null or empty makes the next getsid fetch again.
     */
    private String sessionId = null; // 会话Id
    /**
     * The literal path LEAP/Service/RPC/RPC.DO is appended directly to this value, so it has to
     * carry its own trailing separator.
     */
    private String serverUrl = null;

    /**
     * Service name used by the call overloads that take no serviceName argument.
     */
    private String defaultServiceName = "leap";// 默认调用的服务

    /**
     * Only applied when getNewHttpClient builds the client; later changes don't reach an existing
     * client.
     */
    private int poolTimeout = 10000;//等待连接池连接返回时间
    /**
     * Default connect timeout in milliseconds for post and call; callers can pass their own per
     * request through call or callService.
     */
    private int connTimeout = 10000;//连接超时时间
    /**
     * Default read timeout in milliseconds; getsid also compares the duration of its first attempt
     * against it before retrying.
     */
    private int soTimeout = 20000;//读取超时时间
    /**
     * Extra attempts getsid makes after a failed first request, so with 2 at most three requests
     * are sent.
     */
    private int retryCount = 2;//重试次数
    /**
     * Created on first use by getHttpClient, or supplied through setHttpClient; every request
     * method goes through this single instance.
     */
    private DefaultHttpClient httpClient = null;

    /**
     * Set by loginFinish or setLoginTime and read by getLoginPastTime; null means no login has
     * been recorded.
     */
    private Date loginTime = null;//登录时间

    /**
     * Set when a 404 carries lr_msg_code 599 and cleared by any 200 response, so update tasks run
     * at most once per run of such 404s.
     */
    private boolean reLoginPending = false;
    /**
     * Callbacks that runUpdateTasks runs in insertion order; add and remove ignore null and
     * duplicate entries.
     */
    private List<Runnable> updateTasks = new ArrayList<Runnable>();
    /**
     * Callbacks that runTimeoutTasks runs when a 200 response carries one of the session error
     * header values.
     */
    private List<Runnable> timeoutTasks = new ArrayList<Runnable>();

    /**
     * serverUrl and sessionId start as null, so setServerUrl is still required before RPC calls.
     */
    public LEAPServiceClient(String url, boolean keepCookie) {
        this.keepCookie = keepCookie;
        baseUrl = url;
        headers = new HashMap<>();
    }

    /**
     * Stamps the current time as the login moment for getLoginPastTime.
     */
    public void loginFinish() {
        loginTime = new Date();
    }

    public void setLoginTime(Date t) {
        loginTime = t;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    /**
     * Returns whole minutes since loginTime, truncated, or -1 when no login is recorded or the
     * computation throws.
     */
    public int getLoginPastTime() {
        try {
            if (null != loginTime) {
                // Integer division by 60000 drops the remainder: 150,000 ms elapsed gives 2
                // minutes, and 59,999 ms gives 0.
                return ((Long) ((new Date().getTime() - loginTime.getTime()) / 60000)).intValue();
            } else {
                return -1;
            }
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Sends a POST with no body to the given URL using the default timeouts and returns the
     * response text, or null on any failure.
     */
    public String post(String url) {
        return executePost(connTimeout, soTimeout, url, null);
    }

    /**
     * Runs every registered update task on the calling thread; an exception from one task ends the
     * loop, and it is swallowed, so later tasks in the list do not run.
     */
    private void runUpdateTasks() {
        try {
            if (null != updateTasks) {
                Iterator<Runnable> it = updateTasks.iterator();
                while (it.hasNext()) {
                    it.next().run();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Works like runUpdateTasks: tasks run in order on the calling thread, and the first exception
     * stops the loop and is swallowed.
     */
    private void runTimeoutTasks() {
        try {
            if (null != timeoutTasks) {
                Iterator<Runnable> it = timeoutTasks.iterator();
                while (it.hasNext()) {
                    it.next().run();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Reads the whole entity into a String with the given charset and closes the content stream in
     * finally; it returns null for a null entity, a null stream, a declared length above
     * Integer.MAX_VALUE, or any read error.
     */
    private String entityToString(HttpEntity entity, Charset defaultCharset) {
        if (entity != null) {
            InputStream instream = null;
            try {
                if (entity.getContentLength() > Integer.MAX_VALUE) {
                    LogHelper.getInstance().e("Request toString error: ContentLength greater than Integer.MAX_VALUE");
                    return null;
                }
                int len = (int) entity.getContentLength();
                // A negative content length means the length is unknown (-1 in HttpClient), so a
                // 4096-char initial buffer is used and the buffer grows as needed.
                if (len < 0) {
                    len = 4096;
                }
                instream = entity.getContent();
                if (instream == null) {
                    return null;
                }
                Reader reader = new InputStreamReader(instream, defaultCharset);
                // The declared length only sizes the buffer's first allocation; a 10,000-byte
                // entity starts with room for 10,000 chars, which covers the decoded text because
                // each byte yields at most one char.
                CharArrayBuffer buffer = new CharArrayBuffer(len);
                char[] tmp = new char[1024];
                int l;
                while ((l = reader.read(tmp)) != -1) {
                    buffer.append(tmp, 0, l);
                }
                return buffer.toString();
            } catch (Exception ex) {
                LogHelper.getInstance().e("Request toString error: " + ex.getMessage());
            } finally {
                if (instream != null) {
                    try {
                        instream.close();
                    } catch (IOException ex) {
                        // consume...
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Builds a short text for error logs from the service, method and requestData entries, in list
     * order, and ignores other names; for [service=s, returnJSON=true, method=m] it gives
     * "service:s method:m ". A null list gives null.
     */
    private String paramsToString(List<NameValuePair> params) {
        if (null != params) {
            try {
                StringBuilder sb = new StringBuilder();
                NameValuePair item = null;
                for (int i = 0; i < params.size(); i++) {
                    item = params.get(i);
                    if (item != null && item.getName() != null) {
                        if ("service".equals(item.getName())) {
                            sb.append("service:");
                            sb.append(item.getValue());
                            sb.append(" ");
                        } else if ("method".equals(item.getName())) {
                            sb.append("method:");
                            sb.append(item.getValue());
                            sb.append(" ");
                        } else if ("requestData".equals(item.getName())) {
                            sb.append("requestData:");
                            sb.append(item.getValue());
                            sb.append(" ");
                        }
                    }
                }
                return sb.toString();
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns an EntityBean with "url" set to serverUrl +
     * "LEAP/Service/RPC/RPC.DO?method=<m>&sid=<sid>" and "body" set to the requestData value;
     * method and body default to empty strings when absent, and when a name repeats the last entry
     * wins.
     */
    private EntityBean getRPCUrl(HttpClient client, String baseurl, List<NameValuePair> params) {
        EntityBean res = new EntityBean();
        NameValuePair item = null;
        String url = getServerUrl() + "LEAP/Service/RPC/RPC.DO";
        url += "?";
        String method = "";
        String body = "";
        // Every entry must be non-null here, because getName is called without a check;
        // buildServiceParameters produces only non-null entries.
        for (int i = 0; i < params.size(); i++) {
            item = params.get(i);
            if ("requestData".equals(item.getName())) {
                body = item.getValue();
            }
            if ("method".equals(item.getName())) {
                method = item.getValue();
            }
        }
        url += "method=" + method;
        // getsid may send its own network request here if no session id is cached yet.
        url += "&sid=" + getsid();
        res.set("url", url);
        res.set("body", body);
        return res;
    }

    /**
     * Performs a POST on the shared client and returns the decoded body of a 200 response, or null
     * in every other case. A non-null params list turns it into an RPC call: the URL is replaced
     * by getRPCUrl's, and the encoded requestData is sent as the body. A null params list makes a
     * bare POST to the given URL. Along the way it updates the server-time offset, runs timeout or
     * update tasks depending on the session headers, and logs failures with paramsToString.
     */
    private String executePost(int connTimeout, int soTimeout, String url, List<NameValuePair> params) {
        long requestTime = 0;
        long responseTime = 0;
        long serverTime = 0;
        // An empty URL or a network state of 0 from LNetHelper returns null before any request is
        // sent or any timeout changes.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // 网络已断开，则不请求返回
        if (LNetHelper.getInstance().getNetState() == 0) {
            return null;
        }
        HttpEntity entity = null;
        HttpPost hPost = null;
        HttpResponse response = null;
        try {
            HttpClient _httpClient = getHttpClient();
            if (null != _httpClient) {
                HttpParams httpParams = _httpClient.getParams();
                if (null != httpParams) {
                    // The timeouts are written into the shared client's params, so they stay in
                    // force for later requests until something overwrites them, as download does
                    // with its fixed 10-second values.
                    httpParams.setParameter("http.connection.timeout", connTimeout);
                    httpParams.setParameter("http.socket.timeout", soTimeout);
                }
                if (params != null) {
                    EntityBean rpcInfo = getRPCUrl(_httpClient, url, params);
                    url = rpcInfo.getString("url");
                    hPost = new HttpPost(url);
                    // Any cookie whose name contains JSESSIONID is also sent as an explicit Cookie
                    // header, alongside what the client's own cookie store adds.
                    List<Cookie> cookies = getCookies();
                    for (int i = 0; i < cookies.size(); i++) {
                        if (cookies.get(i).getName().indexOf("JSESSIONID") > -1) {
                            hPost.addHeader("Cookie", cookies.get(i).getName() + "=" + cookies.get(i).getValue());
                        }
                    }

                    // Data-Type comes from the shared headers map, where buildServiceParameters
                    // stores the encoding it chose for this body (4 or 6).
                    if (!headers.isEmpty()) {
                        if (StringUtils.isNotEmpty(headers.get("Data-Type"))) {
                            hPost.addHeader("Data-Type", headers.get("Data-Type"));
                        }
                    }
                    // The body is the literal text "a=" followed by the encoded requestData, sent
                    // as a UTF-8 text/plain entity rather than a form entity.
                    hPost.setHeader("post-type", "1");
                    hPost.setHeader("content-type", "text/plain");
                    List<NameValuePair> _params = new ArrayList<NameValuePair>();
                    _params.add(new BasicNameValuePair("a", rpcInfo.getString("body")));
                    hPost.setEntity(new StringEntity("a=" + rpcInfo.getString("body"), "utf-8"));
                } else {
                    hPost = new HttpPost(url);
                }
                if (null != hPost) {
                    // Timestamps on both sides of execute give the round trip that the server-time
                    // offset below is corrected by.
                    requestTime = System.currentTimeMillis();

                    response = _httpClient.execute(hPost);

                    if (null != response) {
                        responseTime = System.currentTimeMillis();
                        StatusLine sl = response.getStatusLine();
                        if (null != sl) {
                            if (HttpStatus.SC_OK == sl.getStatusCode()) {
                                reLoginPending = false;
                                // Offset = responseTime - serverTime - roundTrip/2. With a request
                                // at 1000 ms, a response at 1200 ms and a header value of 1050, it
                                // is 1200 - 1050 - 100 = 50. A header that fails to parse leaves
                                // serverTime at 0, and then no offset is set.
                                Header serverTimeHeader = response.getFirstHeader("ServerTime997");
                                if (null != serverTimeHeader && !TextUtils.isEmpty(serverTimeHeader.getValue())) {
                                    try {
                                        serverTime = Long.valueOf(serverTimeHeader.getValue());
                                    } catch (Exception ex) {

                                    }
                                    if (0 < serverTime) {
                                        FrameworkManager.getInstance().setServerTimeInterval(
                                                (responseTime - serverTime - (responseTime - requestTime) / 2));
                                    }
                                }
                                // A 200 whose lrs-lasterrorcode header is 88888 or -1 is treated
                                // as a session timeout: the timeout tasks run and null is returned
                                // instead of the body. The lrslasterrorcode header is checked the
                                // same way only when the first header does not match.
                                Header sessionExpire = response.getFirstHeader("lrs-lasterrorcode");
                                if (null != sessionExpire && !TextUtils.isEmpty(sessionExpire.getValue())
                                        && ("88888".equals(sessionExpire.getValue())
                                        || "-1".equals(sessionExpire.getValue()))) {
                                    // 闲置时间超过指定，执行超时任务
                                    LogHelper.getInstance().e("Session TimeOut: " + paramsToString(params));
                                    runTimeoutTasks();
                                } else {
                                    Header sessionExpire2 = response.getFirstHeader("lrslasterrorcode");
                                    if (null != sessionExpire2 && !TextUtils.isEmpty(sessionExpire2.getValue())
                                            && ("88888".equals(sessionExpire2.getValue())
                                            || "-1".equals(sessionExpire2.getValue()))) {
                                        // 闲置时间超过指定，执行超时任务
                                        LogHelper.getInstance().e("Session TimeOut: " + paramsToString(params));
                                        runTimeoutTasks();
                                    } else {
                                        // Only a 200 without either session error value yields a
                                        // result, with the body decoded as UTF-8 by
                                        // entityToString.
                                        entity = response.getEntity();
                                        if (entity != null) {
                                            return entityToString(entity, Charset.forName(charsetName));
                                        }
                                    }
                                }
                                return null;
                            } else if (HttpStatus.SC_NOT_FOUND == sl.getStatusCode()) {
                                Header msgCode = response.getFirstHeader("lr_msg_code");
                                if (null != msgCode && null != msgCode.getValue() && "599".equals(msgCode.getValue())
                                        && !reLoginPending) {
                                    // 会话过期
                                    reLoginPending = true;
                                    runUpdateTasks();
                                    return null;
                                }
                            }
                            // Reached for every status other than 200, including a 404 that didn't
                            // trigger the update tasks; the log line includes the status and the
                            // summarized parameters.
                            LogHelper.getInstance().e("leap call error: response status:" + sl.getStatusCode()
                                    + "; parameter:" + paramsToString(params));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from building or executing the request are logged with their stack trace;
            // the method then falls through and returns null.
            if (null != e) {
                LogHelper.getInstance().e(
                        "leap call error: " + Log.getStackTraceString(e) + "; parameter:" + paramsToString(params));
            }
        } finally {
            // Closes the entity stream and aborts the request on every path, including after a
            // successful read, so the pooled connection is released before the method returns.
            try {
                if (null != entity) {
                    if (null != entity.getContent()) {
                        entity.getContent().close();
                        entity = null;
                    }
                }
            } catch (Exception ex) {

            }
            if (null != hPost) {
                hPost.abort();
                hPost = null;
            }
        }
        return null;
    }

    /**
     * Removes every update task; errors are swallowed.
     */
    public void cleanUpdateTask() {
        try {
            if (null != updateTasks) {
                updateTasks.clear();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Removes the task if present; a null task is ignored.
     */
    public void removeUpdateTask(Runnable task) {
        try {
            if (null != updateTasks && null != task && updateTasks.contains(task)) {
                updateTasks.remove(task);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Adds a task once; a null task, or one already in the list by equals, is ignored.
     */
    public void addUpdateTask(Runnable task) {
        try {
            if (null != updateTasks && null != task && !updateTasks.contains(task)) {
                updateTasks.add(task);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Removes the timeout task if present; a null task is ignored.
     */
    public void removeTimeoutTask(Runnable task) {
        try {
            if (null != timeoutTasks && null != task && timeoutTasks.contains(task)) {
                timeoutTasks.remove(task);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Removes every timeout task; errors are swallowed.
     */
    public void cleanTimeoutTask() {
        try {
            if (null != timeoutTasks) {
                timeoutTasks.clear();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Adds a timeout task once; a null task, or one already in the list by equals, is ignored.
     */
    public void addTimeoutTask(Runnable task) {
        try {
            if (null != timeoutTasks && null != task && !timeoutTasks.contains(task)) {
                timeoutTasks.add(task);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Builds a fresh client with HTTP/1.1, the UTF-8 charset, expect-continue, a fixed
     * browser-like user agent and the current pool, connect and read timeouts. It uses a
     * ThreadSafeClientConnManager, so several threads can run requests on the one instance. It
     * returns null if any step throws, and getHttpClient then keeps a null client.
     */
    public synchronized DefaultHttpClient getNewHttpClient() {
        try {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, charsetName);
            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpProtocolParams
                    .setUserAgent(
                            params,
                            "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1 like LEAPMobie");

            // 单位为毫秒
            ConnManagerParams.setTimeout(params, poolTimeout);
            // 单位为毫秒
            HttpConnectionParams.setConnectionTimeout(params, connTimeout);
            // 单位为毫秒
            HttpConnectionParams.setSoTimeout(params, soTimeout);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // Only the http and https schemes on their default ports are registered; URLs with any
            // other scheme fail when executed.
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

            DefaultHttpClient client = new DefaultHttpClient(ccm, params);

            // Asks for gzip on every request unless the caller already set Accept-Encoding.
            client.addRequestInterceptor(new HttpRequestInterceptor() {
                @Override
                public void process(final HttpRequest request, final HttpContext context)
                        throws HttpException, IOException {
                    if (!request.containsHeader("Accept-Encoding")) {
                        request.addHeader("Accept-Encoding", "gzip");
                    }
                }
            });

            // When the response's Content-Encoding lists gzip among its elements, the entity is
            // wrapped in GzipCompressingEntity and the loop stops at the first match; other
            // encodings leave the entity as it is.
            client.addResponseInterceptor(new HttpResponseInterceptor() {

                @Override
                public void process(final HttpResponse response, final HttpContext context)
                        throws HttpException, IOException {
                    HttpEntity entity = response.getEntity();
                    Header ceheader = entity.getContentEncoding();
                    if (ceheader != null) {
                        HeaderElement[] codecs = ceheader.getElements();
                        for (int i = 0; i < codecs.length; i++) {
                            if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                                response.setEntity(new GzipCompressingEntity(response.getEntity()));
                                return;
                            }
                        }
                    }
                }
            });

            return client;
        } catch (Exception ex) {
            return null;
        }
    }

    public void setHttpClient(DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Creates the client on first use and reuses it afterwards, so every request method shares its
     * params and cookies.
     */
    public HttpClient getHttpClient() {
        if (null == httpClient) {
            httpClient = getNewHttpClient();
        }
        return httpClient;
    }

    /**
     * Returns the shared client's cookies, or null when the client hasn't been created yet or
     * reading the store throws.
     */
    public List<Cookie> getCookies() {
        try {
            if (null != httpClient) {
                CookieStore cs = httpClient.getCookieStore();
                if (null != cs) {
                    return cs.getCookies();
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public void setServerUrl(String url) {
        serverUrl = url;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServiceName(String serviceName) {
        defaultServiceName = serviceName;
    }

    /**
     * Entries go into the shared headers map; executePost forwards only Data-Type from it.
     */
    public void addHeader(String key, String value) {
        if (null != headers) {
            headers.put(key, value);
        }

    }

    public void removeHeader(String key) {
        if (null != headers) {
            headers.remove(key);
        }
    }

    public void clearHeaders() {
        if (null != headers) {
            headers.clear();
        }
    }

    /**
     * Builds the RPC parameter list: service, callService, returnJSON and method, plus requestData
     * when arguments are given. Each argument becomes a string: Strings, Numbers and Booleans
     * through String.valueOf or toString, and any other object as JSON. Null arguments stay null
     * in the array. The array is then serialized as JSON and encoded. Any exception returns null,
     * and callService then sends a bare POST.
     */
    private List<NameValuePair> buildServiceParameters(String serviceName, String method,
                                                       Object... invokeParameters) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("service", serviceName));
            params.add(new BasicNameValuePair("callService", serviceName));
            if (returnJSONObject) {
                params.add(new BasicNameValuePair("returnJSON", "true"));
            } else {
                params.add(new BasicNameValuePair("returnJSON", "false"));
            }
            params.add(new BasicNameValuePair("method", method));
            // With no arguments there is no requestData entry and Data-Type is not touched, so the
            // headers map keeps the value from the previous call.
            if (null != invokeParameters && 0 < invokeParameters.length) {
                String[] reqData = new String[invokeParameters.length];
                for (int i = 0; i < invokeParameters.length; i++) {
                    Object item = invokeParameters[i];
                    if (null != item) {
                        if (item instanceof String) {
                            reqData[i] = item.toString();
                        } else if (item instanceof Integer) {
                            reqData[i] = String.valueOf(item);
                        } else if (item instanceof Long) {
                            reqData[i] = String.valueOf(item);
                        } else if (item instanceof Number) {
                            reqData[i] = String.valueOf(item);
                        } else if (item instanceof Boolean) {
                            reqData[i] = String.valueOf(item);
                        } else if (item instanceof BigDecimal) {
                            reqData[i] = String.valueOf(item);
                        } else {
                            reqData[i] = JSONSerializer.getInstance().Serialize(item);
                        }
                    }
                }

                String _json = JSONSerializer.getInstance().Serialize(reqData);
                // Serialized JSON of 100 chars or more is deflated and Base64-encoded with
                // Data-Type 6; at 99 chars or fewer it is escaped, URL-encoded as UTF-8 and then
                // Base64-encoded with Data-Type 4.
                if (_json.length() > 99) {
                    // 大于阀值使用deflate压缩
                    // 当传送的数据量偏大时,先用Deflate压缩,在使用base64编码
                    byte[] buf = deflate(_json);
                    _json = Base64.encodeBase64String(buf);
                    addHeader("Data-Type", "6");
                } else {
                    // 直接进行通用编码
                    _json = Escape.escape(_json);
                    _json = URLEncoder.encode(_json, "UTF-8");
                    _json = Base64.encodeBase64String(_json.getBytes(StandardCharsets.UTF_8));
                    addHeader("Data-Type", "4");
                }

                params.add(new BasicNameValuePair("requestData", _json));
            }
            if (params.size() > 0) {
                return params;
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * Compresses the UTF-8 bytes of the input with a default Deflater, collecting the output 1 KB
     * at a time until finished, and returns null if anything throws.
     */
    private byte[] deflate(String input) {
        Deflater deflater = null;
        try {

            deflater = new Deflater();
            deflater.setInput(input.getBytes(StandardCharsets.UTF_8));
            Base64.encodeBase64String(input.getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // create an expandable byte array to hold the compressed data.
            // it is not necessary that the compressed data will be smaller than
            // the uncompressed data.
            try {
                byte[] buffer = new byte[1024];
                while (!deflater.finished()) {
                    int nbytes = deflater.deflate(buffer);
                    outputStream.write(buffer, 0, nbytes);
                }
                deflater.end();
            } finally {
                outputStream.close();
            }
            return outputStream.toByteArray();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the cached session id, or fetches one: the whole body of a POST to baseUrl?type=997
     * becomes the id. The _z parameter adds four random hex chars, so each request URL differs. If
     * the first attempt fails in less than soTimeout, it retries up to retryCount times, 50 ms
     * apart. If the first attempt took soTimeout or longer, it returns null without retrying.
     * Exceptions, including an interrupted sleep, are swallowed, and the current value is
     * returned.
     */
    public String getsid() {
        try {
            if (!TextUtils.isEmpty(sessionId))
                return sessionId;

            long currentTime = System.currentTimeMillis();

            sessionId = post(baseUrl + "?type=997&_z="
                    + UUID.randomUUID().toString().replaceAll("-", "").substring(0, 4));
            if (TextUtils.isEmpty(sessionId)) {
                // 有网络且未超时
                if (System.currentTimeMillis() - currentTime < soTimeout) {
                    for (int i = 0; i < retryCount; i++) {
                        // 延迟50ms级别
                        Thread.sleep(50);
                        sessionId = post(baseUrl + "?type=997&_z="
                                + UUID.randomUUID().toString().replaceAll("-", "").substring(0, 4));
                        if (!TextUtils.isEmpty(sessionId)) {
                            break;
                        }
                    }
                } else {
                    return null;
                }
            }
        } catch (Exception ex) {

        }
        return sessionId;
    }

    /**
     * Replaces the cached id; an empty or null value makes the next getsid fetch a new one.
     */
    public void setsid(String sid) {
        this.sessionId = sid;
    }

    /**
     * POSTs baseUrl?type=998 and reads the body as epoch milliseconds; a missing or non-numeric
     * body gives null.
     */
    public Date getServiceTime() {
        try {
            String res = post(baseUrl + "?type=998");
            if (res != null) {
                Date date = new Date();
                date.setTime(Long.parseLong(res));
                return date;
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * GETs the URL into memory and returns the bytes only for a 200 response, reading 10 KB at a
     * time; a null or empty URL, another status, or any exception gives null. The 10-second
     * timeouts are written into the shared client and stay in force for later requests.
     */
    public byte[] download(String url) {
        HttpEntity entity = null;
        HttpResponse response = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;
        if (url != null) {
            try {
                if (!"".equals(url)) {
                    HttpClient _httpClient = getHttpClient();
                    if (null != _httpClient) {
                        _httpClient.getParams().setParameter("http.connection.timeout", 10000);
                        _httpClient.getParams().setParameter("http.socket.timeout", 10000);
                        HttpGet hGet = new HttpGet(URI.create(url));
                        hGet.addHeader("Connection", "close");
                        response = _httpClient.execute(hGet);
                        if (null != response) {
                            StatusLine sl = response.getStatusLine();
                            if (null != sl) {
                                if (HttpStatus.SC_OK == sl.getStatusCode()) {
                                    os = new ByteArrayOutputStream();
                                    entity = response.getEntity();
                                    if (null != entity) {
                                        is = entity.getContent();
                                    }
                                    if (null != is) {
                                        int count = 0;
                                        byte[] buf = new byte[10240];
                                        while ((count = is.read(buf)) != -1) {
                                            os.write(buf, 0, count);
                                        }
                                    }

                                    if (null != os) {
                                        return os.toByteArray();
                                    }
                                } else {
                                    hGet.abort();
                                }
                            }

                        }

                    }
                }
            } catch (Exception ex) {

            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    is = null;
                    os = null;
                } catch (Exception ex) {

                }
            }
        }
        return null;
    }

    // 远程下载文件
    public boolean download(String url, File dest, ProcessHandler newProcessHandler,
                            final LDownloadFileProgressHandler preprocess, OutputStream os) {
        // Downloads url into dest, resuming from the file's current size when it is over 1 KB, and
        // reports through newProcessHandler. A caller-supplied os receives the bytes instead of
        // dest, and it is closed when the method ends. Returns true only when the whole response
        // body was read and written without cancellation.
        HttpEntity entity = null;
        HttpResponse response = null;
        InputStream is = null;
        OutputStream out = os;
        try {
            if (url != null && !"".equals(url) && dest != null) {
                String fileName = dest.getName();
                HttpClient _httpClient = getHttpClient();
                if (null != _httpClient) {
                    long processStart = 0;
                    _httpClient.getParams().setParameter("http.connection.timeout", 10000);
                    _httpClient.getParams().setParameter("http.socket.timeout", 10000);
                    HttpGet hGet = new HttpGet(URI.create(url));
                    // The last 1 KB already on disk is requested again: a 5000-byte file sends
                    // RANGE bytes=3976- and is truncated to 3976 bytes before writing.
                    if (1024 < dest.length()) {
                        processStart = dest.length() - 1024;
                        hGet.addHeader("RANGE", "bytes=" + processStart + "-");
                    }

                    hGet.addHeader("Connection", "close");

                    response = _httpClient.execute(hGet);
                    if (null != response) {
                        if (hGet.isAborted()) {
                            if (newProcessHandler != null) {
                                newProcessHandler.onError("下载已取消", null);
                            }
                            return false;
                        }
                        int statusCode = response.getStatusLine().getStatusCode();
                        // A 200 means the server ignored the range and sent the whole file, so
                        // writing starts at offset 0.
                        if (HttpStatus.SC_OK == statusCode) {
                            processStart = 0;
                        } else if (HttpStatus.SC_PARTIAL_CONTENT == statusCode) {
                            // 由服务器决定断点续传的字节位置
                            Header contentRangeHeader = response.getFirstHeader("Content-Range");
                            if (null != contentRangeHeader) {
                                String headerValue = contentRangeHeader.getValue();
                                if (StringUtils.isNotEmpty(headerValue)) {
                                    // substring(6) drops the leading "bytes " unit, and the number
                                    // before '-' becomes the write offset: "bytes 3976-9999/10000"
                                    // gives 3976.
                                    headerValue = headerValue.substring(6);
                                    if (-1 < headerValue.indexOf("-")) {
                                        processStart = Long.parseLong(headerValue.split("-")[0]);
                                    } else {
                                        processStart = Long.parseLong(headerValue);
                                    }
                                }
                            }
                        } else {
                            // Any status other than 200 or 206 aborts the request, reports an
                            // error and returns false.
                            hGet.abort();
                            if (newProcessHandler != null) {
                                newProcessHandler.onError("请求失败", null);
                            }
                            return false;
                        }

                        entity = response.getEntity();
                        if (null != entity) {
                            // totalSize is the length of this response body, which for a 206
                            // covers only the remaining part; it is -1 when the server doesn't
                            // say.
                            long totalSize = entity.getContentLength();
                            if (newProcessHandler != null) {
                                newProcessHandler.onStart(totalSize);
                            }
                            // Without a caller stream the file is opened read-write, truncated to
                            // and positioned at processStart, and wrapped in a FileOutputStream
                            // whose close also closes the RandomAccessFile.
                            if (out == null) {
                                // 设置当前新下载文件的上传进度保存点,并打开文件指定写入位置
                                RandomAccessFile raf = new RandomAccessFile(dest, "rw");
                                if (processStart > 0) {
                                    raf.setLength(processStart);
                                    raf.seek(processStart);
                                }
                                out = new FileOutputStream(raf.getFD()) {
                                    @Override
                                    public void close() throws IOException {
                                        super.close();
                                        raf.close();
                                    }
                                };
                            }

                            is = entity.getContent();
                            if (null != is) {
                                int count = 0;
                                long recode = 0;
                                byte[] buf = new byte[10240];
                                while ((count = is.read(buf)) != -1) {
                                    // Cancellation is checked before each chunk is written; a
                                    // cancelled download aborts the request, reports the error and
                                    // returns false.
                                    if (newProcessHandler != null && newProcessHandler.getCancle()) {
                                        newProcessHandler.onError("用户取消下载", null);
                                        hGet.abort();
                                        return false;
                                    }
                                    if (preprocess != null) {
                                        // preprocess may return a different buffer, and only its
                                        // first count bytes are written.
                                        buf = preprocess.preprocess(buf, count, fileName);
                                    }
                                    out.write(buf, 0, count);
                                    recode = recode + count;
                                    if (count > 0) {
                                        if (newProcessHandler != null) {
                                            long current = recode + processStart;
                                            // Percent = bytes so far / (totalSize / 100): with
                                            // processStart 0 and totalSize 20000, 5000 bytes read
                                            // gives 25.
                                            long progressPercent = (long) (current / (totalSize / 100f));
                                            newProcessHandler.onProcess(progressPercent, current);
                                        }
                                    }
                                }
                                if (hGet.isAborted()) {
                                    if (newProcessHandler != null) {
                                        newProcessHandler.onError("下载已取消", null);
                                    }
                                    return false;
                                }
                                if (count > 0) {
                                    if (newProcessHandler != null) {
                                        newProcessHandler.onError("下载已取消", null);
                                    }
                                    return false;
                                }

                                // Reading fewer bytes than the declared length counts as a
                                // cancelled download and returns false; an unknown length (-1)
                                // skips this check.
                                if (recode < totalSize) {
                                    if (newProcessHandler != null) {
                                        newProcessHandler.onError("下载已取消", null);
                                    }
                                    return false;
                                }
                                if (newProcessHandler != null) {
                                    newProcessHandler.onComplete();
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            if (null != ex) {
                if (newProcessHandler != null) {
                    newProcessHandler.onError("错误", ex);
                }
            }
        } finally {
            // Both streams are closed here on every path, including an OutputStream supplied by
            // the caller.
            try {
                if (is != null) {
                    is.close();
                }
                if (out != null) {
                    out.close();
                }
                is = null;
                out = null;
            } catch (Exception ex) {

            }
        }
        return false;
    }

    /**
     * The baseUrl?sid= URL built here is used only when buildServiceParameters returns null;
     * otherwise executePost replaces it with the RPC URL from getRPCUrl. The caller's timeouts are
     * written into the shared client for this request and those that follow.
     */
    public String callService(int connTimeout, int soTimeout, String serviceName, String method,
                              Object... invokeParameters) {
        String _url = baseUrl + "?sid=" + getsid();
        return executePost(connTimeout, soTimeout, _url,
                buildServiceParameters(serviceName, method, invokeParameters));
    }

    /**
     * Each call overload returns null without any request while FrameworkManager reports an
     * offline login, and fills in the default timeouts or service name when they are omitted.
     */
    public Object call(String method, Class<?> returnType, Object... invokeParameters) {
        if (FrameworkManager.getInstance().isOfflineLogin()) {
            return null;
        }
        return callServiceWithJSONResult(connTimeout, soTimeout, defaultServiceName, method, returnType, invokeParameters);
    }

    public Object call(int connTimeout, int soTimeout, String method, Class<?> returnType, Object... invokeParameters) {
        if (FrameworkManager.getInstance().isOfflineLogin()) {
            return null;
        }
        return callServiceWithJSONResult(connTimeout, soTimeout, defaultServiceName, method, returnType,
                invokeParameters);
    }

    public Object call(String serviceName, String method, Class<?> returnType, Object... invokeParameters) {
        if (FrameworkManager.getInstance().isOfflineLogin()) {
            return null;
        }
        return callServiceWithJSONResult(connTimeout, soTimeout, serviceName, method, returnType, invokeParameters);
    }

    public Object call(int connTimeout, int soTimeout, String serviceName, String method, Class<?> returnType,
                       Object... invokeParameters) {
        if (FrameworkManager.getInstance().isOfflineLogin()) {
            return null;
        }
        return callServiceWithJSONResult(connTimeout, soTimeout, serviceName, method, returnType, invokeParameters);
    }

    /**
     * Deserializes the raw response text; a null response or any deserialization error gives null.
     */
    private Object invokeService(int connTimeout, int soTimeout, String serviceName, String method,
                                 Object... invokeParameters) {
        try {
            String s = callService(connTimeout, soTimeout, serviceName, method, invokeParameters);
            if (null != s) {
                return JSONSerializer.getInstance().DeSerialize(s);
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Requires a non-empty service name and method, and a deserialized JSONRPCResult with a
     * non-empty result; anything else gives null. Known data type codes convert the result text to
     * the type named in the inline comments. Any other code deserializes it with returnType, or
     * without one when returnType is null. A parse failure, such as non-numeric text for an
     * integer code, is swallowed and gives null.
     */
    public Object callServiceWithJSONResult(int connTimeout, int soTimeout, String serviceName, String method,
                                            Class<?> returnType, Object... invokeParameters) {
        try {
            if (null != serviceName && !"".equals(serviceName) && null != method && !"".equals(method)) {
                Object res = invokeService(connTimeout, soTimeout, serviceName, method, invokeParameters);
                if (null != res && res instanceof JSONRPCResult) {
                    JSONRPCResult jsonRes = (JSONRPCResult) res;
                    if (null != jsonRes) {
                        String ret = jsonRes.getResult();
                        if (null == ret || "".equals(ret)) {
                            return null;
                        } else {
                            if (12 == jsonRes.getDataType()) {
                                // String
                                return ret;
                            } else if (4 == jsonRes.getDataType()) {
                                // integer
                                return Integer.parseInt(ret);
                            } else if (16 == jsonRes.getDataType()) {
                                // boolean
                                return ret.toLowerCase(Locale.getDefault()).equals("true") ? true :Boolean.parseBoolean(ret);
                            } else if (6 == jsonRes.getDataType()) {
                                // float
                                return Float.valueOf(ret);
                            } else if (3 == jsonRes.getDataType()) {
                                // decimal
                                return new BigDecimal(ret);
                            } else if (-5 == jsonRes.getDataType()) {
                                // long
                                return Long.parseLong(ret);
                            } else {
                                if (null != returnType) {
                                    return JSONSerializer.getInstance().DeSerialize(ret, returnType);

                                } else {
                                    return JSONSerializer.getInstance().DeSerialize(ret);
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * POSTs the bitmap as an UploadBitmapEntity built with the boundary, format, quality and
     * progress handler; a 200 response returns its body decoded as UTF-8, and any other outcome
     * aborts the request and returns null.
     */
    private String postBitmap(String fileUrl, Bitmap bitmap, String boundary, Bitmap.CompressFormat format, int quality,
                              ProcessHandler handler) {
        HttpEntity entity = null;
        HttpResponse response = null;
        if (fileUrl != null) {
            try {
                if (!"".equals(fileUrl) && bitmap != null) {
                    HttpClient _httpClient = getHttpClient();
                    if (null != _httpClient) {
                        HttpPost hpost = new HttpPost(fileUrl);
                        hpost.setEntity(new UploadBitmapEntity(bitmap, format, quality, hpost, boundary, handler));
                        response = _httpClient.execute(hpost);
                        if (null != response) {
                            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                                entity = response.getEntity();
                                if (null != entity) {
                                    return EntityUtils.toString(entity, charsetName);
                                }
                            }
                            hpost.abort();
                            return null;
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
        return null;
    }

    /**
     * POSTs the file as an UploadFileEntity with the optional progress handler; a 200 response
     * returns its body decoded as UTF-8, and any other status aborts the request and returns null,
     * as does any exception.
     */
    private String postFile(String fileUrl, File dest, ProcessHandler handler) {
        HttpEntity entity = null;
        HttpResponse response = null;
        if (fileUrl != null) {
            try {
                if (!"".equals(fileUrl) && dest != null) {
                    HttpClient _httpClient = getHttpClient();
                    if (null != _httpClient) {
                        HttpPost hpost = new HttpPost(fileUrl);
                        hpost.setEntity(new UploadFileEntity(dest, hpost, handler));
                        response = _httpClient.execute(hpost);
                        if (null != response) {
                            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                                entity = response.getEntity();
                                if (null != entity) {
                                    return EntityUtils.toString(entity, charsetName);
                                }
                            }
                            hpost.abort();
                            return null;
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
        return null;
    }

    /**
     * Posts the file straight to the given URL rather than to the type=3 upload URL built from
     * baseUrl.
     */
    public String uploadFileByOverWrite(String fileUrl, File dest, ProcessHandler handler) {
        return postFile(fileUrl, dest, handler);
    }

    public String uploadFileByOverWrite(String fileUrl, File dest) {
        return postFile(fileUrl, dest, null);
    }

    /**
     * Overloads without a format pass null, and those without a quality pass 9; all of them end in
     * the seven-argument uploadBitmap.
     */
    public String uploadBitmap(Bitmap bitmap, String boundary, String outparams, boolean keepCookie,
                               ProcessHandler handler) {
        return uploadBitmap(bitmap, boundary, null, 9, outparams,
                keepCookie, handler);
    }

    public String uploadBitmap(Bitmap bitmap, String boundary, int quality, String outparams, boolean keepCookie,
                               ProcessHandler handler) {
        return uploadBitmap(bitmap, boundary, null, quality, outparams, keepCookie, handler);
    }

    public String uploadBitmap(Bitmap bitmap, String boundary, Bitmap.CompressFormat format, String outparams) {
        return uploadBitmap(bitmap, boundary, format, 9,
                outparams, false, null);
    }

    public String uploadBitmap(Bitmap bitmap, String boundary, Bitmap.CompressFormat format, int quality, String outparams) {
        return uploadBitmap(bitmap, boundary, format, quality, outparams, false, null);
    }

    public String uploadBitmap(Bitmap bitmap, String boundary, Bitmap.CompressFormat format, String outparams, boolean keepCookie) {
        return uploadBitmap(bitmap, boundary, format, 9,
                outparams, keepCookie, null);
    }

    public String uploadBitmap(Bitmap bitmap, String boundary, String outparams) {
        return uploadBitmap(bitmap, boundary, null, 9, outparams,
                false, null);
    }

    public String uploadBitmap(Bitmap bitmap, String boundary, String outparams, boolean keepCookie) {
        return uploadBitmap(bitmap, boundary, null, 9, outparams,
                keepCookie, null);
    }

    public String uploadBitmap(Bitmap bitmap, String boundary, int quality, String outparams, boolean keepCookie) {
        return uploadBitmap(bitmap, boundary, null, quality, outparams, keepCookie, null);
    }

    /**
     * Posts to baseUrl?type=3, with outparams appended as is after '&': outparams "k=v" gives
     * baseUrl?type=3&k=v. outparams must already be URL-encoded, since nothing here encodes it.
     */
    public String uploadBitmap(Bitmap bitmap, String boundary, Bitmap.CompressFormat format, int quality, String outparams,
                               boolean keepCookie, ProcessHandler handler) {
        try {
            String _url = baseUrl + "?type=3";
            if (outparams != null && !"".equals(outparams)) {
                _url += "&" + outparams;
            }
            return postBitmap(_url, bitmap, boundary, format, quality, handler);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Uses the same type=3 URL scheme as uploadBitmap, with the progress handler passed through to
     * the file entity.
     */
    public String uploadFile(File file, String outparams, boolean keepCookie, ProcessHandler handler) {
        try {
            String _url = baseUrl + "?type=3";
            if (outparams != null && !"".equals(outparams)) {
                _url += "&" + outparams;
            }
            return postFile(_url, file, handler);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Same as the four-argument uploadFile but with no progress handler.
     */
    public String uploadFile(File file, String outparams, boolean keepCookie) {
        try {
            String _url = baseUrl + "?type=3";
            if (outparams != null && !"".equals(outparams)) {
                _url += "&" + outparams;
            }
            return postFile(_url, file, null);
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean isKeepCookie() {
        return keepCookie;
    }

    public void setKeepCookie(boolean keepCookie) {
        this.keepCookie = keepCookie;
    }

    public String getUrl() {
        return baseUrl;
    }

    public void setUrl(String url) {
        this.baseUrl = url;
    }

    public boolean isUseGzip() {
        return useGzip;
    }

    public void setUseGzip(boolean useGzip) {
        this.useGzip = useGzip;
    }

    public boolean isReturnJSONObject() {
        return returnJSONObject;
    }

    public void setReturnJSONObject(boolean returnJSONObject) {
        this.returnJSONObject = returnJSONObject;
    }

    public boolean isCompressData() {
        return compressData;
    }

    public void setCompressData(boolean compressData) {
        this.compressData = compressData;
    }

    /**
     * Sends a type=997 POST through HttpUtils with sessionCookie as the Cookie header, outside the
     * shared client, and only when keepCookie is true and a session cookie is set.
     */
    public void keepAlive() {
        if (keepCookie && sessionCookie != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Cookie", sessionCookie);
            HttpUtils.post3(baseUrl + "?type=997", headers);
        }
    }

    /**
     * Sends a type=999 POST through HttpUtils with the session cookie, under the same keepCookie
     * and non-null cookie conditions as keepAlive.
     */
    public void close() {
        if (keepCookie && sessionCookie != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Cookie", sessionCookie);
            HttpUtils.post3(baseUrl + "?type=999", headers);
        }
    }
}
