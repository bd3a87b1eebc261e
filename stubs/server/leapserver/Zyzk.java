// Stand-in for the organisation's LEAP server: the zyzk REST endpoints (notification lists read/unread, detail).
package leapserver;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST JSON，回 {code, msg, data}；code 为 0 即成功。is_read："2" 未阅，"1" 已阅。
 */
class Zyzk {

    private static final Pattern LIST = Pattern.compile("^/api/instation-message/informmessage/notificationReception/(\\d+)/(\\d+)$");

    static void handle(HttpExchange ex, String path) throws IOException {
        JsonNode body = LeapServer.JSON.readTree(new String(LeapServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        ObjectNode reply;
        synchronized (LeapServer.store) {
            Matcher m = LIST.matcher(path);
            if (m.matches()) {
                reply = list(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Store.text(body, "is_read"));
            } else if (path.equals("/api/vendor-instation-message/informmessage/receptionDetails")) {
                reply = detail(ex, Store.text(body, "id"), Store.text(body, "receiveId"));
            } else {
                LeapServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
        }
        LeapServer.send(ex, 200, "application/json; charset=UTF-8", LeapServer.JSON.writeValueAsBytes(reply));
    }

    /** 按阅读状态筛选，新的在前，分页 */
    private static ObjectNode list(int page, int size, String isRead) {
        List<ObjectNode> all = new ArrayList<ObjectNode>();
        for (ObjectNode n : LeapServer.store.all("notifications")) {
            if (isRead == null || isRead.equals(Store.text(n, "is_read"))) {
                all.add(n);
            }
        }
        Query.sort(all, "send_time desc");
        ArrayNode list = LeapServer.JSON.createArrayNode();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            ObjectNode n = all.get(i);
            list.add(Store.obj("id", Store.text(n, "receptionid"), "informId", Store.text(n, "id"), "title", Store.text(n, "title"),
                    "sendTime", Store.text(n, "send_time")));
        }
        return Store.obj("code", 0, "msg", "成功", "data", Store.obj("list", list, "total", all.size()));
    }

    /** 公告详情；打开即记为已阅 */
    private static ObjectNode detail(HttpExchange ex, String informId, String receiveId) {
        ObjectNode n = LeapServer.store.find("notifications", "id", informId);
        if (n == null || !Store.text(n, "receptionid").equals(receiveId)) {
            return Store.obj("code", 1, "msg", "公告不存在");
        }
        n.put("is_read", "1");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/LEAP/Download/";
        ArrayNode files = LeapServer.JSON.createArrayNode();
        String pdf = null;
        for (JsonNode f : n.path("files")) {
            String url = base + Store.text(f, "namedpath") + "/" + Store.text(f, "name");
            files.add(Store.obj("name", Store.text(f, "title"), "url", url));
            if (pdf == null && Store.text(f, "name").endsWith(".pdf")) {
                pdf = url;
            }
        }
        ObjectNode d = Store.obj("id", informId, "title", Store.text(n, "title"), "send_user_name", Store.text(n, "send_user_name"),
                "send_time", Store.text(n, "send_time"), "is_urgency", Store.text(n, "is_urgency"), "state", Store.text(n, "state"),
                "content", Store.text(n, "content"), "mainbody_pdf", pdf, "mainbody_word", null, "is_reply", Store.text(n, "is_reply"),
                "is_reply_content", null, "isUpload", "0", "assignViewUserType", 0, "list", files);
        return Store.obj("code", 0, "msg", "成功", "data", d);
    }
}
