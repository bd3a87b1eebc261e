package com.quarador.standard.phone.module.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarador.android.Form;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.module.LModuleInstallView;
import com.quarador.standard.phone.module.gwcl.GwclMain;
import com.quarador.standard.phone.module.mainpage.cardview.CygwCardView;
import com.quarador.standard.phone.module.mainpage.cardview.GwclCardView;
import com.quarador.standard.phone.module.zyzk.MainView;
import com.quarador.standard.phone.widget.CommonMainPageCardView;
import com.quarador.yxoa.phone.LoginActivity;
import com.quarador.yxoa.phone.MainActivity;
import com.quarador.yxoa.phone.R;

import leapserver.LeapServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The main page after logging in as 张三: title, to-do and circulated cards, module grid with badges, session. */
@RunWith(RobolectricTestRunner.class)
public class MainpageJobsTest {
    private Intent next;
    private org.robolectric.android.controller.ActivityController<MainActivity> ctl;
    private MainActivity main;
    private View root;
    private final List<Object[]> msgs = new CopyOnWriteArrayList<Object[]>();

    @BeforeClass
    public static void startServer() throws Exception {
        LeapServer.start("stubs/server");
    }

    @AfterClass
    public static void stopServer() {
        LeapServer.stop();
    }

    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View text(View root, String s) {
        return find(root, v -> v instanceof TextView && s.contentEquals(((TextView) v).getText()));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean formShown(Class<?> c) {
        for (int i = 0; i < 5; i++) {
            Form f = FrameworkManager.getInstance().getForm(i);
            if (f != null && c.isInstance(f.getLFView())) return true;
        }
        return false;
    }

    boolean got(int id, Object a0, Object a1) {
        for (Object[] m : msgs) {
            if (id == (Integer) m[0] && a0.equals(m[1]) && (a1 == null || a1.equals(m[2]))) return true;
        }
        return false;
    }

    @Before
    public void logIn() throws Exception {
        OpenHelperManager.setHelper(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn).performClick();
        View lr = a.getWindow().getDecorView();
        waitFor(() -> find(lr, v -> v instanceof EditText) != null);
        ((EditText) find(lr, v -> v instanceof EditText && "请输入用户名".equals(String.valueOf(((EditText) v).getHint())))).setText("zhangsan");
        ((EditText) find(lr, v -> v instanceof EditText && "请输入密码".equals(String.valueOf(((EditText) v).getHint())))).setText("123456");
        ((View) text(lr, "登 录").getParent()).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        next = shadowOf(a).getNextStartedActivity();
        open();
    }

    private void open() {
        FrameworkManager.getInstance().addILSMsgListener(new ILSMsgListener() {
            @Override
            public Object onLSMsg(int id, Object... args) {
                msgs.add(new Object[]{id, args.length > 0 ? args[0] : null, args.length > 1 ? args[1] : null});
                return null;
            }
        });
        Thread.UncaughtExceptionHandler keep = Thread.getDefaultUncaughtExceptionHandler();
        ctl = Robolectric.buildActivity(MainActivity.class, next).setup();
        // the app's crash handler ends the process; the test JVM must outlive a failing background thread
        Thread.setDefaultUncaughtExceptionHandler(keep);
        main = ctl.get();
        root = main.getWindow().getDecorView();
    }

    /** Job 7: the title shows the user's name; tapping it opens the zyzk hub. */
    @Test
    public void titleNameOpensTheZyzkHub() {
        text(root, "张三").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(formShown(MainView.class));
    }

    /** Job 8: the to-do card lists 张三's steps, counts them, pages, refreshes on pull and opens the gwcl module on "more". */
    @Test
    public void todoCardListsPagesRefreshesAndOpensMore() throws Exception {
        GwclCardView card = (GwclCardView) find(root, v -> v instanceof GwclCardView);
        ListView list = (ListView) find(card, v -> v instanceof ListView);
        waitFor(() -> got(-14, "YuxiOASysPhoneModuleManager_GWCL", null) && list.getAdapter().getCount() > 0);
        assertNotNull(text(card, "关于做好春节期间值班工作的通知"));

        msgs.clear();
        card.onCardViewClick(CommonMainPageCardView.ChangeBtnId);
        waitFor(() -> got(-14, "YuxiOASysPhoneModuleManager_GWCL", null));

        msgs.clear();
        MainpageView page = (MainpageView) find(root, v -> v instanceof MainpageView);
        com.quarador.android.listview_library_refrush.PullToRefreshScrollView scroll =
                (com.quarador.android.listview_library_refrush.PullToRefreshScrollView) find(page,
                        v -> v instanceof com.quarador.android.listview_library_refrush.PullToRefreshScrollView);
        long t = android.os.SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            scroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, 100 + 50 * i, 0));
        }
        scroll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(scroll.isRefreshing());
        waitFor(() -> got(-14, "YuxiOASysPhoneModuleManager_GWCL", null) && !scroll.isRefreshing());

        card.onCardViewClick(CommonMainPageCardView.MoreBtnId);
        waitFor(() -> formShown(GwclMain.class));
    }

    /** Job 8: the circulated card loads 张三's circulated documents and reports their count. */
    @Test
    public void circulatedCardLoadsItsCount() throws Exception {
        CygwCardView card = new CygwCardView(main);
        card.refresh();
        waitFor(() -> got(-14, "YuxiOASysPhoneModuleManager_CYGW", null));
    }

    /** Job 9: the module grid shows the server's modules and the badge counts arrive for them. */
    @Test
    public void moduleGridLoadsModulesAndBadges() throws Exception {
        waitFor(() -> find(root, v -> v instanceof LModuleInstallView.Tile) != null);
        waitFor(() -> got(-14, "YuxiOASysPhoneModuleManager_Email", null));
    }

    /** Job 10: the heartbeat timer reports to the server at once; a lost session is logged in again with app_login and -12,-21 reports it. */
    @Test
    public void heartbeatAndReconnect() throws Exception {
        waitFor(() -> !ShadowLog.getLogsForTag("====").isEmpty());
        // a server restart loses every session
        LeapServer.stop();
        LeapServer.start("stubs/server");
        FrameworkManager.getInstance().LSMsgCall(-12, -20);
        waitFor(() -> got(-12, -21, null));
    }

    /** Job 10: when logging in again fails twice, -12,-22 is sent and the app restarts at the login screen. */
    @Test
    public void failedReconnectRestarts() throws Exception {
        ctl.pause().stop().destroy();
        next.putExtra("leapPassword", "654321");
        open();
        Global.getInstance().clean();
        FrameworkManager.getInstance().LSMsgCall(-12, -20);
        waitFor(() -> got(-12, -22, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
