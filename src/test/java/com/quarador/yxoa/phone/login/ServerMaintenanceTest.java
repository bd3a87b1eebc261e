/*
 * Checks that when the server restarts between two login tries and so forgets the session, the
 * login screen is replaced by the maintenance screen rather than starting another activity.
 */
package com.quarador.yxoa.phone.login;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quarador.android.FrameworkManager;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.LoginActivity;

import leapserver.LeapServer;

import org.junit.Test;

/** The server-maintenance screen the login screen shows when the server no longer knows its session. */
public class ServerMaintenanceTest extends AppTestBase {

    /** After a refused try the server restarts; the next try meets the lost session and the login screen turns into the maintenance screen. */
    @Test
    public void loginAfterTheServerLostTheSessionShowsTheMaintenanceScreen() throws Exception {
        LoginActivity a = start();
        View root = a.getWindow().getDecorView();
        // The refused try comes first so that the session exists on the server before it restarts.
        submit(a, "zhangsan", "654321");
        waitFor(() -> text(root, "用户名或密码错误") != null);
        // A stop and start of the server drops every session it held.
        LeapServer.stop();
        LeapServer.start("stubs/server");

        submit(a, "zhangsan", "123456");
        // the maintenance screen (LServerUpdateForm) with the title the framework gives it takes the login form's place
        waitFor(() -> text(a.getWindow().getDecorView(), FrameworkManager.getInstance().getServerUpdateTitle()) != null);
        // The login form is gone, not just covered.
        assertNull(input(a, "请输入用户名"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
