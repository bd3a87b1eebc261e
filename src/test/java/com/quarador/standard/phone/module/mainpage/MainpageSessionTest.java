/*
 * Tests session handling after login. It covers the heartbeat reaching the server, pulls to
 * refresh that log in again after the server restarts without its sessions, and a failed re-login
 * that restarts the app at the login screen. It also tests the password dialog that a flagged
 * account must complete. A session expires by stopping LeapServer and starting it again from a
 * chosen data directory. expireAndPull and pull are static so MainpageJobsTest can reuse them. A
 * temporary copy of the seed data with one password changed makes the re-login fail.
 */
package com.quarador.standard.phone.module.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.listview_library_refrush.PullToRefreshScrollView;
import com.quarador.standard.phone.module.mainpage.cardview.GwclCardView;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.LoginActivity;
import com.quarador.yxoa.phone.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import leapserver.LeapServer;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The session and the forced password change: the heartbeat, logging in again after the session expires or restarting when that fails, the password dialog. */
public class MainpageSessionTest extends AppTestBase {

    /** The main page's timer reports the user's name and organisation to the server. */
    @Test
    public void heartbeatReportsNameAndOrg() throws Exception {
        // Heartbeats already recorded are counted first, so only those sent after this login are
        // searched.
        int before = LeapServer.heartbeats().size();
        logIn("zhangsan", "123456");
        waitFor(() -> {
            try {
                JsonNode all = LeapServer.heartbeats();
                // Indexing starts at the earlier count, so a heartbeat from an earlier test cannot
                // satisfy the wait.
                for (int i = before; i < all.size(); i++) {
                    if ("张三".equals(all.get(i).path("fullname").getTextValue())
                            && "秘书科".equals(all.get(i).path("orgname").getTextValue())) return true;
                }
                return false;
            } catch (Exception e) {
                // heartbeats throws a checked exception that a BooleanSupplier cannot, so it is
                // rethrown unchecked and fails the test.
                throw new IllegalStateException(e);
            }
        });
    }

    /** After the server drops the session, a pull to refresh logs in again with the saved user and the to-do card fills; a second expiry in the same main page does so again. */
    @Test
    public void pullAfterExpiryLogsInAgain() throws Exception {
        View root = logIn("zhangsan", "123456").getWindow().getDecorView();
        expireAndPull(root, "关于做好春节期间值班工作的通知", "stubs/server");
        // The second round runs in the same main page, proving the re-login can repeat and is not
        // a one-shot path.
        expireAndPull(root, "关于做好春节期间值班工作的通知", "stubs/server");
    }

    /** Once the to-do card shows the document, the server comes back from the data without the session and the card is pulled: it empties, then shows the document again. */
    static void expireAndPull(View root, String title, String data) throws Exception {
        // The list inside the to-do card, not the first list of the page.
        ListView list = (ListView) find(find(root, v -> v instanceof GwclCardView), v -> v instanceof ListView);
        waitFor(() -> row(list, title) >= 0);

        // Restarting the server drops its sessions while the app still holds its own, which is how
        // expiry is produced; data chooses which seed the restarted server reads.
        LeapServer.stop();
        LeapServer.start(data);
        PullToRefreshScrollView scroll = pull(root);
        // the pull's own load meets the expired session and leaves the card empty
        waitFor(() -> !scroll.isRefreshing() && row(list, title) < 0);
        // The re-login that follows reloads the card, so the document returns without another
        // pull.
        waitFor(() -> row(list, title) >= 0);
    }

    /** When the server comes back without the session and with the user's password changed, logging in again fails twice: the app says so and restarts at the login screen; lisi, who logs in there next, is logged in again as lisi after the next expiry. */
    @Test
    public void pullAfterExpiryWithAChangedPasswordRestartsAtLogin() throws Exception {
        MainActivity main = logIn("zhangsan", "123456");
        // Copy-on-write because the listener may add from another thread while waitFor reads on
        // the test thread.
        List<Object> sent = new CopyOnWriteArrayList<Object>();
        FrameworkManager.getInstance().addILSMsgListener((id, args) -> {
            // Each message is kept as "id,firstArg", e.g. "-12,-22", with "null" when it has no
            // arguments.
            sent.add(id + "," + (args.length > 0 ? args[0] : null));
            return null;
        });
        File data = Files.createTempDirectory("leap").toFile();
        // zhangsan is the seed's first user
        Files.write(new File(data, "seed.json").toPath(), new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"password\": \"123456\"", "\"password\": \"654321\"").getBytes(StandardCharsets.UTF_8));
        LeapServer.stop();
        LeapServer.start(data.getPath());

        // The app tries to log in again with the saved old password, which the changed seed
        // refuses.
        pull(main.getWindow().getDecorView());
        waitFor(() -> "连接服务失败".equals(ShadowToast.getTextOfLatestToast()) && sent.contains("-12,-22"));
        // Two seconds of looper time are idled so that delayed work can run before the restart
        // message is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sent.contains("-1,restart"));
        // started consumes the queued intent, so the same intent is reused below to build the
        // login screen.
        Intent login = started(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // the finished main page goes; with the server back as seeded, lisi logs in on the login screen the restart opened
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        LeapServer.stop();
        LeapServer.start("stubs/server");
        // The login screen is built from the restart's own intent, as the app would open it.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        waitFor(() -> input(again, "请输入用户名") != null);
        submit(again, "lisi", "123456");
        // the next expiry comes with zhangsan's password changed again: lisi is logged in again as herself
        expireAndPull(main(started(again)).getWindow().getDecorView(), "关于转发省政府办公厅防汛工作通知的通知", data.getPath());
    }

    /** Pulls the main page's scroll view down and lets go. */
    static PullToRefreshScrollView pull(View root) {
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) find(root, v -> v instanceof PullToRefreshScrollView);
        // All events share the same down time t, and their event times step forward from it.
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 50 px every 10 ms drag from y=100 to y=600, so each event moves only a
            // short way.
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + 50 * i, 0));
        }
        // The release at y=600 and 120 ms ends the 500 px drag and lets the view decide whether to
        // refresh.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 600, 0));
        return scroll;
    }

    /** wangwu must change his password at login: a wrong old one is refused, a right change logs him out, the new one logs in. */
    @Test
    public void flaggedUserChangesPassword() throws Exception {
        MainActivity main = logIn("wangwu", "123456");
        // The forced change shows as a dialog right after the main page opens.
        View d = dialog();
        assertNotNull(text(d, "请修改密码"));
        // old password, new password, new password again
        List<EditText> in = new ArrayList<EditText>();
        // The predicate adds each EditText and then returns false, so find never stops and all
        // fields are collected in layout order.
        find(d, v -> v instanceof EditText && !in.add((EditText) v));
        // The old password is wrong on purpose; the new one is typed twice identically, so only
        // the old-password check can refuse.
        in.get(0).setText("654321");
        in.get(1).setText("abc12345");
        in.get(2).setText("abc12345");
        click(text(d, "修改密码"));
        toast("原密码不正确，请重新输入");

        // Only the old password changes; both new-password fields keep the text typed above.
        in.get(0).setText("123456");
        click(text(d, "修改密码"));
        toast("修改成功，请重新登录");
        // A successful change ends the session: the main page starts the login screen and finishes
        // itself.
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A fresh launch through start, as after a restart, not the intent just checked.
        LoginActivity again = start();
        submit(again, "wangwu", "abc12345");
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
    }
}
