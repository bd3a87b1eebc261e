/*
 * Checks how HttpClient.postNotificationUnDeal turns a reply into a NotificationUnDealEvent, using
 * a JDK HttpServer on a free local port. The server answers every path with the text of the reply
 * field. The test subscribes itself on the default EventBus, and onEvent keeps the last event. The
 * assertions read that event as soon as request returns, so they rely on it being posted before
 * postNotificationUnDeal returns.
 */
package com.quarador.standard.phone.module.zyzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarador.standard.phone.module.zyzk.event.NotificationUnDealEvent;
import com.quarador.standard.phone.module.zyzk.http_util.HttpClient;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The unread notification list's request: a reply with a code other than success becomes a failed event with the reply's message; an empty reply becomes a failed event too. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    private HttpServer server;
    /**
     * Set by each test before request; the handler reads it when the request arrives, not when the
     * server starts.
     */
    private String reply;
    private NotificationUnDealEvent event;

    @Subscribe
    public void onEvent(NotificationUnDealEvent e) {
        event = e;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which request reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the string length; the Chinese message takes
            // three bytes a character. For the empty reply the length is 0, which the JDK server
            // treats as chunked with no body.
            x.sendResponseHeaders(200, out.length);
            try (OutputStream os = x.getResponseBody()) { os.write(out); }
        });
        server.start();
        // The test registers after the server is up; tearDown unregisters it so a finished test
        // instance never receives later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // A delay of 0 stops the server at once without waiting for exchanges.
        server.stop(0);
    }

    private void request() throws Exception {
        // The handler ignores the path, so this URL only gives the client a real address to post
        // to.
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort()
                + "/api/instation-message/informmessage/notificationReception/1/10");
        HttpClient.getInstance().postNotificationUnDeal("2", "1", url);
    }

    @Test
    public void replyWithOtherCodeGivesItsMessage() throws Exception {
        // Code 401 differs from success, so the event is expected to fail and carry msg as its
        // error.
        reply = "{\"code\":401,\"msg\":\"未登录\",\"data\":null}";
        request();

        assertFalse(event.isSuccess());
        assertEquals("未登录", event.getErrorMsg());
    }

    @Test
    public void emptyReplyGivesAFailedEvent() throws Exception {
        reply = "";
        request();

        assertFalse(event.isSuccess());
    }
}
