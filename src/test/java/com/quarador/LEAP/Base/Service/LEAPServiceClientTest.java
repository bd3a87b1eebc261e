package com.quarador.LEAP.Base.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.LNetHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** Global.call's client against a local RPC endpoint: reply decoding and session headers. */
@RunWith(RobolectricTestRunner.class)
public class LEAPServiceClientTest {
    private HttpServer server;
    private LEAPServiceClient client;
    /** uri, Data-Type header, body of each RPC request */
    private final List<String[]> sent = new ArrayList<>();
    /** status, "header:value" or "", body */
    private final Deque<String[]> replies = new ArrayDeque<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        LNetHelper.getInstance().init(RuntimeEnvironment.getApplication());
        FrameworkManager.getInstance().addClient(url, "leap", url);
        client = FrameworkManager.getInstance().getClient(url);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String body = new String(read(ex.getRequestBody()), "UTF-8");
        String uri = ex.getRequestURI().toString();
        String[] r = new String[] {"200", "", "SID1"};
        if (!uri.contains("type=997")) {
            sent.add(new String[] {uri, ex.getRequestHeaders().getFirst("Data-Type"), body});
            r = replies.poll();
        }
        if (!r[1].isEmpty()) {
            ex.getResponseHeaders().add(r[1].split(":")[0], r[1].split(":")[1]);
        }
        byte[] out = r[2].getBytes("UTF-8");
        ex.sendResponseHeaders(Integer.parseInt(r[0]), out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) != -1; ) {
            os.write(b, 0, n);
        }
        return os.toByteArray();
    }

    private void reply(String dataType, String result) {
        replies.add(new String[] {"200", "", "{\"javaClass\":\"com.quarador.LEAP.Base.RPC.JSONRPCResult\",\"result\":"
                + result + ",\"dataType\":" + dataType + ",\"isSuccess\":1}"});
    }

    @Test
    public void replyIsDecodedByDataType() {
        reply("4", "\"42\"");
        reply("16", "\"TRUE\"");
        reply("2000", "\"{\\\"UserName\\\":\\\"li\\\"}\"");
        reply("null", "\"x\"");
        replies.add(new String[] {"200", "", "{\"result\":\"x\",\"dataType\":12}"});
        assertEquals(42, client.call("m", Integer.class));
        assertEquals(Boolean.TRUE, client.call("m", Boolean.class));
        assertEquals("li", ((EntityBean) client.call("m", EntityBean.class)).getString("username"));
        assertNull(client.call("m", String.class));
        assertNull(client.call("m", String.class));
    }

    @Test
    public void sessionHeadersRunTheTimeoutAndReloginTasks() {
        final int[] runs = new int[2];
        client.addTimeoutTask(() -> runs[0]++);
        client.addUpdateTask(() -> runs[1]++);
        long server = System.currentTimeMillis() - 3600000;
        replies.add(new String[] {"200", "lrs-lasterrorcode:88888", "{}"});
        replies.add(new String[] {"200", "lrslasterrorcode:-1", "{}"});
        replies.add(new String[] {"404", "lr_msg_code:599", ""});
        replies.add(new String[] {"404", "lr_msg_code:599", ""});
        replies.add(new String[] {"200", "ServerTime997:" + server, "{}"});
        replies.add(new String[] {"404", "lr_msg_code:599", ""});
        for (int i = 0; i < 6; i++) {
            assertNull(client.call("m", String.class));
        }
        assertEquals(2, runs[0]);
        assertEquals(2, runs[1]);
        long offset = FrameworkManager.getInstance().getServerTimeInterval();
        assertTrue(offset >= 3600000 && offset < 3660000);

        FrameworkManager.getInstance().setOfflineLogin(true);
        assertNull(client.call("m", String.class));
        FrameworkManager.getInstance().setOfflineLogin(false);
        assertEquals(6, sent.size());
    }
}
