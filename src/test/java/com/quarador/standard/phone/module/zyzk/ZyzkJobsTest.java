package com.quarador.standard.phone.module.zyzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.standard.phone.module.zyzk.notification.NotificationForm;
import com.quarador.standard.phone.module.zyzk.notification.NotificationReplyForm;
import com.quarador.standard.phone.module.zyzk.search.SearchMain;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import leapserver.LeapServer;

/** The zyzk hub as the main-page title opens it, against the stand-in server, as 张三. */
@RunWith(RobolectricTestRunner.class)
public class ZyzkJobsTest {
    private Activity act;

    @BeforeClass
    public static void startServer() throws Exception {
        LeapServer.start("stubs/server");
    }

    @AfterClass
    public static void stopServer() {
        LeapServer.stop();
    }

    @Before
    public void login() {
        Global.getInstance().setServerUrl("http://127.0.0.1:18080/");
        Global.getInstance().getClient().setsid(null);
        Global.getInstance().call("ynyxapp_areaSystemlogin2", EntityBean.class, "zhangsan", "123456", "LeaPaaS", null, null, "5304");
        act = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.RelativeLayout main = new android.widget.RelativeLayout(act);
        act.setContentView(main);
        FrameworkManager.getInstance().setMainLayout(main);
        FrameworkManager.getInstance().showForm(act, new MainView(act), 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    static View text(View root, String s) {
        return find(root, v -> v instanceof TextView && s.contentEquals(((TextView) v).getText()));
    }

    static LFView form(int level) {
        return FrameworkManager.getInstance().getForm(level).getLFView();
    }

    /** The hub item opens its screen at the next level; returns that screen. */
    static LFView open(String item) {
        text(form(1).getView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form(2);
    }

    /** The n-th pull-to-refresh list of a screen, in layout order. */
    static ListView list(View root, int n) {
        int[] i = {0};
        return (ListView) find(root, v -> v instanceof ListView && i[0]++ == n);
    }

    /** A list's data rows, past any pull-to-refresh header. */
    static int rows(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    @Test
    public void notificationsListDetailAndReply() throws Exception {
        View main = open("智库公告").getView();
        ListView unread = list(main, 0), read = list(main, 1);
        waitFor(() -> rows(unread) == 1 && rows(read) == 1);
        assertTrue(text(row(unread, 0), "关于举办智库年度论坛的通知") != null);
        assertTrue(text(row(read, 0), "关于征集研究课题的通知") != null);

        unread.performItemClick(null, 1, 0);
        NotificationForm detail = (NotificationForm) form(4);
        waitFor(() -> text(detail.getView(), "关于举办智库年度论坛的通知") != null);
        assertTrue(text(detail.getView(), "市社科联") != null);

        text(detail.getView(), "回复").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form(5) instanceof NotificationReplyForm && text(form(5).getView(), "提 交") != null);
    }

    @Test
    public void manuscriptListsOpenTheirFormsAndSearch() throws Exception {
        // the search box icon, as the module image zip installs it at login
        File img = new File(Environment.getExternalStorageDirectory() + "/" + FrameworkManager.getInstance().getAppdir()
                + "/system/modules/images", "module_common_search_icon.png");
        img.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/images", img.getName()), img.toPath(), StandardCopyOption.REPLACE_EXISTING);
        for (String item : new String[] {"上报约稿", "约稿审核", "收到约稿"}) {
            LFView main = open(item);
            ListView rows = list(main.getView(), 0);
            assertEquals(item, 4, rows(rows));
            rows.performItemClick(null, 1, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(item, text(form(4).getView(), "约稿报送") != null);

            List<View> buttons = new ArrayList<>();
            find(main.getView(), v -> v instanceof ImageView && v.hasOnClickListeners() && !buttons.add(v));
            buttons.get(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(item, form(3) instanceof SearchMain && text(form(3).getView(), "查询") != null);
        }
    }
}
