// Stand-in for the organisation's LEAP server: HTTP entry, sessions, the RPC wire format, uploads and downloads.
package leapserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;

/**
 * 开发与测试用的 LEAP 服务：监听 127.0.0.1:18080（清单中 ServerUrl 所指），数据来自 stubs/server/seed.json。
 */
public class LeapServer {

    public static final int PORT = 18080;
    static final String RPC_PATH = "/LEAP/Service/RPC/RPC.DO";
    static final ObjectMapper JSON = new ObjectMapper();
    /** 会话闲置超过此时长即过期 */
    static final long SESSION_IDLE = 30 * 60 * 1000L;

    private static HttpServer server;
    private static ExecutorService pool;
    static Store store;
    static final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

    static class Session {
        final String sid;
        String userflag;
        long lastAccess = System.currentTimeMillis();

        Session(String sid) {
            this.sid = sid;
        }

        boolean idle() {
            return System.currentTimeMillis() - lastAccess > SESSION_IDLE;
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/server");
        System.out.println("LEAP server on http://127.0.0.1:" + PORT + "/");
    }

    /** 以 dataDir（含 seed.json、files/、images/）启动；已启动时不重复启动 */
    public static synchronized void start(String dataDir) throws IOException {
        if (server != null) {
            return;
        }
        store = new Store(new File(dataDir));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", LeapServer::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            sessions.clear();
        }
    }

    /** 已收到的手机端心跳（副本），按到达先后 */
    public static JsonNode heartbeats() throws IOException {
        synchronized (store) {
            return JSON.readTree(store.list("heartbeats").toString());
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals(RPC_PATH)) {
                if (q.containsKey("method")) {
                    rpc(ex, q);
                } else if ("997".equals(q.get("type"))) {
                    Session s = new Session(UUID.randomUUID().toString().replace("-", ""));
                    sessions.put(s.sid, s);
                    ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + s.sid + "; Path=/");
                    send(ex, 200, "text/plain", s.sid.getBytes(StandardCharsets.UTF_8));
                } else if ("998".equals(q.get("type"))) {
                    send(ex, 200, "text/plain", String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
                } else if ("999".equals(q.get("type"))) {
                    Session s = session(ex, q);
                    if (s != null) {
                        sessions.remove(s.sid);
                    }
                    send(ex, 200, "text/plain", new byte[0]);
                } else if ("3".equals(q.get("type"))) {
                    upload(ex, q);
                } else {
                    send(ex, 400, "text/plain", new byte[0]);
                }
            } else if (path.startsWith("/LEAP/Download/")) {
                download(ex, URLDecoder.decode(path.substring("/LEAP/Download/".length()), "UTF-8"));
            } else if (path.startsWith("/LEAP/LWFP/JavaScript/workflow/") && path.endsWith(".wf")) {
                String flowid = path.substring("/LEAP/LWFP/JavaScript/workflow/".length(), path.length() - 3);
                String wf;
                synchronized (store) {
                    wf = FlowMethods.flowDefinition(flowid);
                }
                if (wf == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "application/json; charset=UTF-8", wf.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/logic/WFSaveFile_Overwrite")) {
                String namedpath = q.get("namedpath"), name = q.get("name");
                byte[] data = multipartFile(ex);
                if (namedpath == null || name == null || data == null) {
                    send(ex, 200, "text/plain", "result:false".getBytes(StandardCharsets.UTF_8));
                } else {
                    store.saveFile(namedpath, name, data);
                    send(ex, 200, "text/plain", "result:true".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/OAService/PhoneApi.aspx") && "break".equals(q.get("act"))) {
                // 手机端心跳：记下用户、会话与设备，会话随之续期
                Session s = q.get("s") == null ? null : sessions.get(q.get("s"));
                if (s != null) {
                    s.lastAccess = System.currentTimeMillis();
                }
                synchronized (store) {
                    store.list("heartbeats").add(Store.obj("userflag", q.get("u"), "sid", q.get("s"), "version", q.get("v"),
                            "fullname", q.get("un"), "orgname", q.get("on"), "osv", q.get("osv"), "brand", q.get("pb"), "time", Store.now()));
                }
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("/api/")) {
                Zyzk.handle(ex, path);
            } else if (path.endsWith(".html") && !path.contains("..") && new File(store.dir, "files" + path).isFile()) {
                // 网页：隐私政策与 Web 模块的页面（files/ 下的 HTML）
                send(ex, 200, "text/html; charset=UTF-8", readFile(new File(store.dir, "files" + path)));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignore) {
            }
        } finally {
            ex.close();
        }
    }

    /** 由 sid 参数（没有则由 JSESSIONID cookie）找会话；不存在或闲置过期返回 null */
    static Session session(HttpExchange ex, Map<String, String> q) {
        String sid = q.get("sid");
        if (sid == null) {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].contains("JSESSIONID")) {
                        sid = kv[1];
                    }
                }
            }
        }
        Session s = sid == null ? null : sessions.get(sid);
        if (s != null && !s.idle()) {
            s.lastAccess = System.currentTimeMillis();
        }
        return s;
    }

    private static void rpc(HttpExchange ex, Map<String, String> q) throws IOException {
        Session s = session(ex, q);
        if (s == null) {
            // 会话过期：客户端据此执行重新登录任务
            ex.getResponseHeaders().add("lr_msg_code", "599");
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (s.idle()) {
            // 闲置超时：客户端据此执行超时任务
            sessions.remove(s.sid);
            ex.getResponseHeaders().add("lrs-lasterrorcode", "88888");
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String[] args = decodeArgs(body);
        ObjectNode reply = JSON.createObjectNode();
        reply.put("javaClass", "com.quarador.LEAP.Base.RPC.JSONRPCResult");
        Object result = null;
        String error = null;
        synchronized (store) {
            try {
                result = Call.invoke(s, q.get("method"), args);
            } catch (Call.Fault f) {
                error = f.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                error = String.valueOf(e);
            }
        }
        Integer dataType = null;
        String text = null;
        if (result instanceof String) {
            dataType = 12;
            text = (String) result;
        } else if (result instanceof Integer) {
            dataType = 4;
            text = result.toString();
        } else if (result instanceof Boolean) {
            dataType = 16;
            text = result.toString();
        } else if (result instanceof Long) {
            dataType = -5;
            text = result.toString();
        } else if (result != null) {
            dataType = 2000;
            text = JSON.writeValueAsString(result);
        }
        reply.put("result", text);
        reply.put("dataType", dataType == null ? 0 : dataType);
        reply.put("isSuccess", error == null ? 1 : 0);
        reply.put("lastError", error);
        reply.putNull("lastErrorCode");
        reply.putNull("lastWarring");
        reply.putNull("extendResult");
        send(ex, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(reply));
    }

    /**
     * a=&lt;base64&gt;：zlib 压缩（Data-Type 6），或 escape 后 URL 编码（Data-Type 4）；解出 String[]。无参数时客户端发来 a=null。
     * 客户端的 Data-Type 头放在各请求共用的表里，并发时会带上别的请求的类型，所以按内容判断：zlib 流以 0x78 开头
     */
    static String[] decodeArgs(String body) throws IOException {
        if (body == null || !body.startsWith("a=") || body.length() <= 2 || body.equals("a=null")) {
            return new String[0];
        }
        byte[] raw = Base64.decodeBase64(body.substring(2).replaceAll("\\s", ""));
        String json;
        if (raw.length > 0 && raw[0] == 0x78) {
            Inflater inf = new Inflater();
            inf.setInput(raw);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            try {
                while (!inf.finished()) {
                    int n = inf.inflate(buf);
                    if (n == 0 && (inf.needsInput() || inf.needsDictionary())) {
                        break;
                    }
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                throw new IOException(e);
            } finally {
                inf.end();
            }
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } else {
            json = unescape(URLDecoder.decode(new String(raw, StandardCharsets.UTF_8), "UTF-8"));
        }
        return JSON.readValue(json, String[].class);
    }

    /** JavaScript unescape()：%XX 与 %uXXXX */
    static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else if (c == '%' && i + 2 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** type=3 上传：存入 path 目录，名称由服务端生成，返回 UploadURI 的 JSON */
    private static void upload(HttpExchange ex, Map<String, String> q) throws IOException {
        String[] part = new String[1];
        byte[] data = multipart(ex, part);
        String namedPath = q.get("path");
        if (data == null || namedPath == null || namedPath.isEmpty()) {
            send(ex, 400, "text/plain", new byte[0]);
            return;
        }
        String showName = part[0] == null ? "file" : new File(part[0].replace('\\', '/')).getName();
        int dot = showName.lastIndexOf('.');
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String name = uuid + (dot > 0 ? showName.substring(dot) : "");
        store.saveFile(namedPath, name, data);
        Session s = session(ex, q);
        Map<String, Object> uri = new LinkedHashMap<String, Object>();
        uri.put("uuid", uuid);
        uri.put("name", name);
        uri.put("viewName", showName);
        uri.put("showName", showName);
        uri.put("title", dot > 0 ? showName.substring(0, dot) : showName);
        uri.put("nameedPath", namedPath);
        uri.put("path", namedPath + "/" + name);
        uri.put("size", (long) data.length);
        uri.put("width", 0);
        uri.put("height", 0);
        uri.put("time", System.currentTimeMillis());
        uri.put("creator", s == null ? null : s.userflag);
        send(ex, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(uri));
    }

    /** 下载，支持 Range: bytes=N- 断点续传 */
    private static void download(HttpExchange ex, String rel) throws IOException {
        File f = store.file(rel);
        if (f == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        long len = f.length(), start = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String from = range.substring(6).split("-")[0].trim();
            if (!from.isEmpty()) {
                start = Long.parseLong(from);
            }
        }
        if (start > 0 && start >= len) {
            ex.getResponseHeaders().add("Content-Range", "bytes */" + len);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        if (start > 0) {
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (len - 1) + "/" + len);
        }
        ex.sendResponseHeaders(start > 0 ? 206 : 200, len - start);
        try (RandomAccessFile raf = new RandomAccessFile(f, "r"); OutputStream os = ex.getResponseBody()) {
            raf.seek(start);
            byte[] buf = new byte[8192];
            int n;
            while ((n = raf.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }

    private static byte[] multipartFile(HttpExchange ex) throws IOException {
        return multipart(ex, new String[1]);
    }

    /** 取 multipart/form-data 的唯一一段；fileName[0] 返回其 filename */
    static byte[] multipart(HttpExchange ex, String[] fileName) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.contains("boundary=")) {
            return body;
        }
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim();
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int b = latin.indexOf(boundary);
        int headEnd = latin.indexOf("\r\n\r\n", b);
        if (b < 0 || headEnd < 0) {
            return null;
        }
        String head = new String(body, b, headEnd - b, StandardCharsets.UTF_8);
        int fn = head.indexOf("filename=\"");
        if (fn >= 0) {
            fileName[0] = head.substring(fn + 10, head.indexOf('"', fn + 10));
        }
        int end = latin.indexOf("\r\n" + boundary, headEnd + 4);
        if (end < 0) {
            end = body.length;
        }
        byte[] data = new byte[end - headEnd - 4];
        System.arraycopy(body, headEnd + 4, data, 0, data.length);
        return data;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                String[] kv = p.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.add("Content-Type", contentType);
        if (status == 200) {
            h.add("ServerTime997", String.valueOf(System.currentTimeMillis()));
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    static void writeFile(File f, byte[] data) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    static byte[] readFile(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }
}
