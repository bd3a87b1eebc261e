/*
 * Works the opinion box of one to-do document. It covers the common-phrase dialog (add, edit,
 * pick, delete), the recent-phrase record in the local database, and switching to handwriting,
 * both to keep a typed opinion and to draw one. box waits for the LWFlowEditView and returns it.
 * phrases opens the phrase dialog and waits for a phrase already on the server, so its rows are
 * ready. onRow taps a button inside one phrase's row, and recentKept queries the local
 * RecentLanguageTable.
 */
package com.quarador.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.gesture.GestureOverlayView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.android.LFView;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.handwrite.EditImgView2;
import com.quarador.android.handwrite.HandWriteKeyBoardView;
import com.quarador.android.workflow.commonLanguage.RecentLanguageTable;
import com.quarador.android.workflow.lworkflowitem.LWorkFlowItemFather;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The opinion box of a document opened from the to-do card, as 张三: common phrases and the handwritten opinion. */
public class OpinionPhrasesAndHandwritingTest extends AppTestBase {
    private static final String TITLE = "关于做好春节期间值班工作的通知";

    /**
     * The box is built after the form loads, so it is looked up again only once waitFor has seen
     * it.
     */
    private static LWFlowEditView box(LFView doc) throws InterruptedException {
        waitFor(() -> find(doc.getView(), v -> v instanceof LWFlowEditView) != null);
        return (LWFlowEditView) find(doc.getView(), v -> v instanceof LWFlowEditView);
    }

    /** The 常用批示语 dialog, once its phrases have come from the server. */
    private static View phrases(LWFlowEditView box) throws InterruptedException {
        click(text(box, "常用批示语"));
        View list = dialog();
        // This phrase already exists on the server, so seeing it means the list has loaded.
        waitFor(() -> text(list, "请按程序办理。") != null);
        return list;
    }

    /** Taps a button (编辑, 删除) on the phrase's row. */
    private static void onRow(View list, String phrase, String button) {
        // The button is looked for inside the phrase's parent view, so it belongs to that row. A
        // phrase not shown makes text return null and the call throw.
        click(text((View) text(list, phrase).getParent(), button));
    }

    private static boolean recentKept(String phrase) {
        // Matches rows whose contentStr equals the phrase exactly. A null or empty result both
        // mean the phrase is not kept.
        List<RecentLanguageTable> rows = LDBHelper.queryForEq(RuntimeEnvironment.getApplication(), RecentLanguageTable.class, "contentStr", phrase);
        return rows != null && !rows.isEmpty();
    }

    @Test
    public void phrasesAreAddedEditedUsedAndDeleted() throws Exception {
        LWFlowEditView box = box(openTodo(logIn("zhangsan", "123456"), TITLE));
        View list = phrases(box);

        click(text(list, "新增"));
        View add = dialog();
        // Confirming with an empty field must warn and leave the add dialog open.
        click(text(add, "确定"));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) find(add, v -> v instanceof EditText)).setText("请尽快办理。");
        click(text(add, "确定"));
        waitFor(() -> text(list, "请尽快办理。") != null);

        onRow(list, "请尽快办理。", "编辑");
        ((EditText) find(dialog(), v -> v instanceof EditText)).setText("请尽快办理并回复。");
        click(text(dialog(), "确定"));
        toast("修改成功");

        // the list comes again from the server; picking a phrase fills the box, 预览 uses it
        View edited = phrases(box);
        waitFor(() -> text(edited, "请尽快办理并回复。") != null);
        // The old text must be gone, showing the edit replaced the phrase rather than adding a
        // second one.
        assertNull(text(edited, "请尽快办理。"));
        click(text(edited, "请尽快办理并回复。"));
        assertEquals("请尽快办理并回复。", box.getEditText());
        click(text(box, "预览"));
        // Preview is what records the phrase in the recent table, so the wait is on the local
        // database.
        waitFor(() -> recentKept("请尽快办理并回复。"));
        click(text(box, "最近批示语"));
        View recent = dialog();
        waitFor(() -> text(recent, "请尽快办理并回复。") != null);
        // The recent dialog is closed before the phrase dialog is opened again.
        ShadowDialog.getLatestDialog().dismiss();

        View again = phrases(box);
        waitFor(() -> text(again, "请尽快办理并回复。") != null);
        onRow(again, "请尽快办理并回复。", "删除");
        click(text(dialog(), "确定"));
        toast("删除成功");
        // After the delete is confirmed, the phrase dialog stays open and is dismissed so it can
        // be fetched fresh.
        ShadowDialog.getLatestDialog().dismiss();
        View after = phrases(box);
        // No wait is needed here, because phrases already waited for the list to load.
        assertNull(text(after, "请尽快办理并回复。"));
    }

    @Test
    public void typedOpinionIsSavedAfterSwitchingToHandwriting() throws Exception {
        LFView doc = openTodo(logIn("zhangsan", "123456"), TITLE);
        LWFlowEditView box = box(doc);
        ((EditText) find(box, v -> v instanceof EditText && "请在此输入您的批示意见".equals(String.valueOf(((EditText) v).getHint())))).setText("请办公室阅处。");
        // The switch to handwriting comes after typing, so saving must still keep the typed text.
        click(text(box, "手写"));
        click(text(doc.getView(), "暂存"));
        toast("保存成功");

        boolean saved = false;
        for (opinions g : running("e1").getOpinions()) {
            for (lwfpopinion o : g.getOpinions()) saved |= "请办公室阅处。".equals(o.getopinioncontent());
        }
        assertTrue(saved);
    }

    @Test
    public void handwrittenOpinionIsUploadedSavedAndShownBack() throws Exception {
        MainActivity main = logIn("zhangsan", "123456");
        LFView doc = openTodo(main, TITLE);
        LWFlowEditView box = box(doc);
        click(text(box, "手写"));
        EditImgView2 pad = (EditImgView2) find(box, v -> v instanceof EditImgView2);
        // The pad's second child opens the handwriting keypad.
        click(((ViewGroup) pad).getChildAt(1));
        HandWriteKeyBoardView keys = form(HandWriteKeyBoardView.class);

        // one stroke on the keypad, as a finger draws it; the keypad hands the character to the pad
        GestureOverlayView board = (GestureOverlayView) find(keys.getView(), v -> v instanceof GestureOverlayView);
        // One stroke starts with a press at (20,20). Ten moves then follow, every 10 ms, each 8 px
        // right and 5 px down, reaching (100,70) at 100 ms. The finger lifts there at 110 ms.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 8, 20 + i * 5, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 70, 0));
        // A second of main-looper time lets work delayed after the stroke run, so the pad holds
        // exactly one handwritten image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pad.getImgBeans().size());

        click(text(box, "预览"));
        // Preview turns the handwriting into an opinion row in the box.
        waitFor(() -> find(box, v -> v instanceof LWorkFlowItemFather) != null);
        click(text(doc.getView(), "暂存"));
        toast("保存成功");

        // opened again, the opinion comes from the server with the uploaded image
        LFView reopened = openTodo(main, TITLE);
        // The reopened form must be a new object, so its image can only come from the server, not
        // from the old view.
        assertNotSame(doc, reopened);
        LWFlowEditView shown = box(reopened);
        waitFor(() -> {
            View row = find(shown, v -> v instanceof LWorkFlowItemFather);
            // gwbl_qld_nbyj_img is the row's image. Visible with a drawable means the uploaded
            // image was loaded back.
            ImageView img = row == null ? null : ((LWorkFlowItemFather) row).gwbl_qld_nbyj_img;
            return img != null && img.getVisibility() == View.VISIBLE && img.getDrawable() != null;
        });
    }
}
