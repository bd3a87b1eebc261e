/*
 * One test that moves the login's server to a new address through the settings page beside the
 * login form and checks that the next login reaches it. A second HTTP server listens on the new
 * port and only records request paths. The test swipes the pager to the settings page and replaces
 * the address. It then starts the login screen again and submits, passing once the RPC path
 * reaches the second server.
 */
package com.quarador.yxoa.phone.login;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server address page (LoginSettingView) beside the login form. In a class of its own: the app keeps its server client for the process. */
public class ServerAddressTest extends AppTestBase {

    /** The settings page, swiped to from the login form, stores the address set there: the next login, at a later start, goes to it. */
    @Test
    public void addressSetOnTheSettingsPageIsWhereTheNextLoginGoes() throws Exception {
        // at the new address a server that only notes what reaches it
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 18081 is fixed, so nothing else may hold it while the test runs.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
        other.createContext("/", x -> {
            asked.add(x.getRequestURI().getPath());
            // A 404 with length -1 sends headers and no body. Only the recorded path matters.
            x.sendResponseHeaders(404, -1);
            x.close();
        });
        other.start();
        try {
            LoginActivity a = start();
            ViewPager pages = (ViewPager) find(a.getWindow().getDecorView(), v -> v instanceof ViewPager);
            // the settings page is the pager's second page: the user swipes the login form to the left
            long t = SystemClock.uptimeMillis();
            // The swipe runs from 90% to 10% of the pager's width in eight 10% steps, 20 ms apart,
            // with the up at 200 ms. That is far and fast enough to turn one page.
            float w = pages.getWidth(), y = pages.getHeight() / 2f;
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
            for (int i = 1; i <= 8; i++) {
                pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
            }
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
            assertEquals(1, pages.getCurrentItem());
            EditText url = input(a, "http://");
            assertEquals("http://127.0.0.1:18080/", url.getText().toString());
            url.setText("http://127.0.0.1:18081/");
            click(text(a.getWindow().getDecorView(), "确 定"));

            // A new start is needed so that the login reads the address stored by 确 定.
            submit(start(), "zhangsan", "123456");
            waitFor(() -> asked.contains("/LEAP/Service/RPC/RPC.DO"));
        } finally {
            // Stopped in finally so that port 18081 is freed even when an assertion fails.
            other.stop(0);
        }
    }
}
