/*
 * Exercises the zyzk hub after login: its notification lists and detail, the reply form and its
 * attachments, and the manuscript lists with their search. The helpers read the form stack that
 * FrameworkManager keeps by level. The hub sits at level 1 and each item opens at level 2. The
 * search opens at level 3, and a row's detail at level 4 with its reply at level 5. list(root, n)
 * and rows locate lists and count their data rows without the pull-to-refresh header. The tests
 * rely on the level numbers, so a change in how many forms each step pushes changes which level
 * they read.
 */
package com.quarador.standard.phone.module.zyzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.LFView;
import com.quarador.android.widget.LFileChooserFileList;
import com.quarador.standard.phone.module.zyzk.notification.NotificationForm;
import com.quarador.standard.phone.module.zyzk.notification.NotificationReplyForm;
import com.quarador.standard.phone.module.zyzk.search.SearchMain;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The zyzk hub as the main-page title's name opens it, against the stand-in server, as 张三. */
public class ZyzkJobsTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void logInAsZhangsan() throws Exception {
        main = logIn("zhangsan", "123456");
    }

    /** The title's name opens the hub. */
    void openHub() throws InterruptedException {
        // The user's name in the main page title is the entry to the hub.
        click(text(main.getWindow().getDecorView(), "张三"));
        form(MainView.class);
    }

    static LFView level(int level) {
        // Forms are numbered by stack depth; the level passed must already hold a form.
        return FrameworkManager.getInstance().getForm(level).getLFView();
    }

    /** The hub item opens its screen at the next level; returns that screen. */
    static LFView open(String item) {
        click(text(level(1).getView(), item));
        // Item screens always land on level 2, one above the hub.
        return level(2);
    }

    /** The n-th pull-to-refresh list of a screen, in layout order. */
    static ListView list(View root, int n) {
        int[] i = {0};
        // The counter rises on every ListView visited in depth-first order, so n=1 skips the first
        // list and returns the second.
        return (ListView) find(root, v -> v instanceof ListView && i[0]++ == n);
    }

    /** A list's data rows, past any pull-to-refresh header. */
    static int rows(ListView lv) {
        // E.g. a count of 3 with one header and one footer leaves 1 data row.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The title's name opens the hub, whose 智库公告 lists the unread and read notifications; one opens its detail, whose 回复 opens the reply form. */
    @Test
    public void notificationsListDetailAndReply() throws Exception {
        openHub();
        View main = open("智库公告").getView();
        ListView unread = list(main, 0), read = list(main, 1);
        waitFor(() -> rows(unread) == 1 && rows(read) == 1
                && text(unread, "关于举办智库年度论坛的通知") != null && text(read, "关于征集研究课题的通知") != null);

        // Position 1 is the first data row, past the header at position 0.
        unread.performItemClick(null, 1, 0);
        // The detail opens two levels above the list, at level 4.
        NotificationForm detail = (NotificationForm) level(4);
        waitFor(() -> text(detail.getView(), "关于举办智库年度论坛的通知") != null);
        assertTrue(find(detail.getView(), v -> v instanceof TextView && "市社科联".contentEquals(((TextView) v).getText())) != null);

        click(text(detail.getView(), "回复"));
        assertTrue(level(5) instanceof NotificationReplyForm && text(level(5).getView(), "提 交") != null);
    }

    /** Each file picked on the reply form shows as a row of its attachment list. */
    @Test
    public void replyFormShowsEveryPickedFile() throws Exception {
        String[] names = {"议程.pdf", "名单.doc"};
        for (String name : names) {
            // One-byte files are enough for the chooser to list them by name from external
            // storage.
            Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), new byte[] {1});
        }
        openHub();
        ListView unread = list(open("智库公告").getView(), 0);
        waitFor(() -> text(unread, "关于举办智库年度论坛的通知") != null);
        unread.performItemClick(null, 1, 0);
        LFView detail = level(4);
        waitFor(() -> text(detail.getView(), "关于举办智库年度论坛的通知") != null);
        click(text(detail.getView(), "回复"));
        LFView reply = level(5);
        for (String name : names) {
            click(text(reply.getView(), "上传附件"));
            // Each upload opens the chooser again and a tap on the file's name adds it.
            tapRow(list(form(LFileChooserFileList.class).getView()), name);
        }
        ListView files = list(reply.getView());
        // Two picks must give two attachment rows.
        waitFor(() -> files.getChildCount() == 2);
    }

    /** Each manuscript list opens its form from a row and the zyzk search from its search button. */
    @Test
    public void manuscriptListsOpenTheirFormsAndSearch() throws Exception {
        openHub();
        for (String item : new String[] {"上报约稿", "约稿审核", "收到约稿"}) {
            LFView main = open(item);
            ListView rows = list(main.getView(), 0);
            // Each list is expected to show exactly four rows; the item name labels the failing
            // assertion.
            assertEquals(item, 4, rows(rows));
            rows.performItemClick(null, 1, 0);
            // The tap posts its form opening, so the looper is idled before level 4 is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(item, text(level(4).getView(), "约稿报送") != null);

            List<View> buttons = new ArrayList<>();
            // Collects every clickable ImageView in layout order; the second one is taken as the
            // search button.
            find(main.getView(), v -> v instanceof ImageView && v.hasOnClickListeners() && !buttons.add(v));
            click(buttons.get(1));
            // Search opens at level 3 because it is started from the list at level 2.
            assertTrue(item, level(3) instanceof SearchMain && text(level(3).getView(), "查询") != null);
        }
    }
}
