// Stand-in for the organisation's LEAP server: one RPC call (session and arguments) and the table of remote methods.
package leapserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 远程方法按名登记；参数按客户端的方式传来：字符串、数字、布尔为原文，其余为 JSON。
 */
class Call {

    interface Method {
        Object run(Call c) throws Exception;
    }

    /** 调用失败：信息放入 JSONRPCResult.lastError，结果为空 */
    static class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    static final Map<String, Method> METHODS = new HashMap<String, Method>();
    /** 未登录也可调用的方法 */
    static final Set<String> OPEN = new HashSet<String>();

    static {
        AppMethods.register();
        ListMethods.register();
        FlowMethods.register();
        OpinionMethods.register();
    }

    final LeapServer.Session session;
    final String[] args;
    final Store db;

    private Call(LeapServer.Session session, String[] args) {
        this.session = session;
        this.args = args;
        this.db = LeapServer.store;
    }

    static Object invoke(LeapServer.Session s, String method, String[] args) throws Exception {
        Method m = METHODS.get(method);
        if (m == null) {
            throw new Fault("没有此方法: " + method);
        }
        if (s.userflag == null && !OPEN.contains(method)) {
            throw new Fault("未登录");
        }
        return m.run(new Call(s, args));
    }

    int size() {
        return args.length;
    }

    String str(int i) {
        return i < args.length ? args[i] : null;
    }

    Integer integer(int i) {
        String v = str(i);
        return v == null || v.isEmpty() ? null : Integer.valueOf(v);
    }

    JsonNode json(int i) throws IOException {
        String v = str(i);
        return v == null ? null : LeapServer.JSON.readTree(v);
    }

    /** 当前登录用户 */
    ObjectNode user() {
        return db.user(session.userflag);
    }

    String userflag() {
        return session.userflag;
    }
}
