/*
 * Drives the logged-in main page through its to-do card, its module grid, the avatar beside the
 * user's name and the circulated-documents tile. Tests change server data in the middle of a run
 * with Global.call, then pull to refresh and wait for the card to show the change. openMain runs
 * before each test: it logs in through AppTestBase and keeps the activity and its decor view for
 * the finders. The badge helper reads a tile's count from what its icon actually paints. It does
 * this by drawing the icon onto a canvas that records the text drawn.
 */
package com.quarador.standard.phone.module.mainpage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleTable;
import com.quarador.android.listview_library_refrush.PullToRefreshScrollView;
import com.quarador.android.menu.LMenuItemIcon;
import com.quarador.android.module.LModuleInstallView;
import com.quarador.standard.phone.module.baseflow.plugins.CustomFootLayout;
import com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView;
import com.quarador.standard.phone.module.cygw.CygwMain;
import com.quarador.standard.phone.module.gwcl.GwclMain;
import com.quarador.standard.phone.module.mainpage.cardview.GwclCardView;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

/** The main page after logging in as 张三: to-do card, module grid with badges and its tiles. */
public class MainpageJobsTest extends AppTestBase {
    private MainActivity main;
    private View root;

    @Before
    public void openMain() throws Exception {
        main = logIn("zhangsan", "123456");
        root = main.getWindow().getDecorView();
    }

    /** The to-do card counts and lists 张三's documents, reloads them from the server on a pull and opens the full list on "更多". */
    @Test
    public void todoCardListsRefreshesOnPullAndOpensMore() throws Exception {
        // The card is looked up once and reused, so the later waits keep watching the same view
        // instance across refreshes.
        GwclCardView card = (GwclCardView) find(root, v -> v instanceof GwclCardView);
        // The count reads 2 and the notice is listed before the server changes anything, so the
        // later drop to 1 can only come from the push-back.
        waitFor(() -> text(card, "2") != null && row(list(card), "关于做好春节期间值班工作的通知") >= 0);
        // meanwhile the document goes back to its sender
        Global.getInstance().call("WfPushBack", Boolean.class, "e1", "h2", 0, "请补充材料", null);

        // The scroll view is returned so the next wait can also require that the refresh has
        // finished and not only that the rows changed.
        PullToRefreshScrollView scroll = MainpageSessionTest.pull(root);
        // After the push-back the count must fall from 2 to 1 and the pushed-back notice must
        // leave the card, both in the same reload.
        waitFor(() -> text(card, "1") != null && row(list(card), "关于做好春节期间值班工作的通知") < 0 && !scroll.isRefreshing());

        // The full list opens as a separate form, found by its class rather than by a fixed level.
        click(text(card, "更多"));
        GwclMain more = form(GwclMain.class);
        waitFor(() -> row(list(more.getView()), "关于开展安全生产检查的通知") >= 0);
    }

    /** A document listed without urgency that is then given one shows its urgency badge after a pull. */
    @Test
    public void urgencyGivenLaterShowsOnTheCardAfterAPull() throws Exception {
        GwclCardView card = (GwclCardView) find(root, v -> v instanceof GwclCardView);
        waitFor(() -> text(card, "平急") != null);
        // The urgency is cleared first, so the later reappearance of the badge can only come from
        // the value set afterwards.
        urgency("d2", "");
        PullToRefreshScrollView scroll = MainpageSessionTest.pull(root);
        // The other document must still be listed while the urgency text is gone, which shows the
        // row was reloaded and not dropped.
        waitFor(() -> !scroll.isRefreshing() && text(card, "关于开展安全生产检查的通知") != null && text(card, "平急") == null);

        urgency("d2", "1");
        MainpageSessionTest.pull(root);
        waitFor(() -> text(card, "平急") != null);
    }

    /** Meanwhile on the server: the document record's urgency (jjcd) is set. */
    private static void urgency(String id, String jjcd) {
        // The bean's beanname and id address the server record whose jjcd field the modify call
        // overwrites; the empty string is how the test removes urgency as the card sees it.
        EntityBean bean = new EntityBean();
        bean.set("beanname", "lbcpfawen");
        bean.set("id", id);
        bean.set("jjcd", jjcd);
        Global.getInstance().call("lbcp_beanModify", Boolean.class, bean);
    }

    /** The number the grid tile's badge draws, or null. */
    static String badge(View root, String name) {
        // If the label is not shown, text returns null and the climb below fails, so callers check
        // the label first.
        View tile = text(root, name);
        while (!(tile instanceof LModuleInstallView.Tile)) tile = (View) tile.getParent();
        // One-element array so the anonymous canvas can hand the drawn string back; it stays null
        // when the icon paints no text, meaning no badge.
        String[] drawn = {null};
        // The 80 by 80 bitmap is only a drawing target; each drawText call overwrites the slot, so
        // the last string painted wins, e.g. "2" for a tile with two pending items.
        find(tile, v -> v instanceof LMenuItemIcon).draw(new Canvas(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint p) {
                drawn[0] = s;
            }
        });
        return drawn[0];
    }

    /** The grid shows the server's modules for the user, each with its count from the server as a badge. */
    @Test
    public void moduleGridShowsTheModulesWithTheirBadges() throws Exception {
        // The 公文查询 label comes first in the && chain, so the badge lookups run only once the grid
        // has been built.
        waitFor(() -> text(root, "公文查询") != null && "2".equals(badge(root, "公文处理"))
                && "1".equals(badge(root, "传阅公文")) && "1".equals(badge(root, "智库公告")));
    }

    /** A fresh install's first login shows the avatar before the name. */
    @Test
    public void firstLoginShowsTheAvatar() throws Exception {
        // The avatar is taken as the first child of the name label's parent; a null drawable fails
        // the assertion.
        assertNotNull(((ImageView) ((ViewGroup) text(root, "张三").getParent()).getChildAt(0)).getDrawable());
    }

    /** The 传阅公文 tile installs and loads its module, which lists the circulated document; opened, its read button marks it read. */
    @Test
    public void circulatedTileListsTheDocumentWhichIsMarkedRead() throws Exception {
        CygwMain cygw = tile(main, "传阅公文", CygwMain.class);
        // Installing the tile's module records it in the local module table with a file path, and
        // that file must exist on disk; get(0) takes the first matching row.
        assertTrue(new File(LDBHelper.queryForEq(main, moduleTable.class, "name", "Standard.Gov.Phone.module.cygw").get(0).getFilepath()).isFile());
        // The tile also brings the module image package, which leaves the read icon under the app
        // directory on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), FrameworkManager.getInstance().getAppdir()
                + "/system/modules/images/module_baseflow_read_icon.png").isFile());

        tapRow(list(cygw.getView()), "市政府办公室关于印发年度工作要点的通知");
        ViewGroup foot = (ViewGroup) find(form(GWTableLWFlowView.class).getView(), v -> v instanceof CustomFootLayout);
        // The read button is taken as the last child of the form's foot layout.
        View read = foot.getChildAt(foot.getChildCount() - 1);
        // The foot is built before its buttons are shown, so the click waits until the button is
        // visible.
        waitFor(read::isShown);
        click(read);
        waitFor(() -> {
            // Success is checked on the server: one of the document's current steps must be owned
            // by the logged-in user and carry a read time.
            for (WMBStep s : running("e3").getCurrentSteps()) {
                if ("zhangsan".equals(s.getOwner()) && s.getReadtime() != null) return true;
            }
            return false;
        });
    }
}
