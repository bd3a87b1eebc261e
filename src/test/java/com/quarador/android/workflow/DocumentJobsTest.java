/*
 * Drives the document step form opened from the to-do card through its buttons: save, send on,
 * return, process record and follow. Each result is checked on the server's running data or in the
 * dialogs that follow. e1 logs in and opens one fixed to-do item. The send test opens another
 * document by title. Most checks poll with waitFor because the form loads and saves
 * asynchronously.
 */
package com.quarador.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.android.LFView;
import com.quarador.android.workflow.lworkflowitem.LeditviewNbyjItemPhone;
import com.quarador.android.workflow.send.LSelectPersonView;
import com.quarador.standard.phone.module.baseflow.widget.ReturnBackForm;
import com.quarador.yxoa.phone.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The document jobs as the to-do card opens them (GWTableLWFlowView with its header and footer buttons), as 张三. */
public class DocumentJobsTest extends AppTestBase {
    /**
     * Logs in afresh on every call and returns the step form of the document that the tests later
     * read back as running("e1").
     */
    static LFView e1() throws InterruptedException {
        return openTodo(logIn("zhangsan", "123456"), "关于做好春节期间值班工作的通知");
    }

    /** The card opens the step form with the document's record; 暂存 saves the edited record and a typed opinion, which then shows with the signer's sign image loaded from the server. */
    @Test
    public void openShowsTheRecordAndSaveStoresEditsAndOpinion() throws Exception {
        View doc = e1().getView();
        // The document-number field is found by its current text, so a match also proves the
        // record has loaded into the form.
        waitFor(() -> find(doc, v -> v instanceof EditText && "示政办发〔2024〕1号".contentEquals(((EditText) v).getText())) != null);
        ((EditText) find(doc, v -> v instanceof EditText && "示政办发〔2024〕1号".contentEquals(((EditText) v).getText()))).setText("示政办发〔2024〕9号");
        ((EditText) find(doc, v -> v instanceof EditText && "请在此输入您的批示意见".equals(String.valueOf(((EditText) v).getHint())))).setText("请主任签发。");
        click(text(doc, "暂存"));
        // Waiting for the save toast means the server data read next has already been written.
        toast("保存成功");

        WMBRunningData e1 = running("e1");
        assertEquals("示政办发〔2024〕9号", e1.getModule().getData().getString("fwzh"));
        boolean saved = false;
        for (opinions g : e1.getOpinions()) {
            // Opinions come in groups. The |= keeps saved true once any opinion in any group
            // matches.
            for (lwfpopinion o : g.getOpinions()) saved |= "请主任签发。".equals(o.getopinioncontent());
        }
        assertTrue(saved);
        // the opinion's row shows the sign image in place of the signer's name
        waitFor(() -> {
            View row = text(doc, "请主任签发。");
            while (row != null && !(row instanceof LeditviewNbyjItemPhone)) row = (View) row.getParent();
            // A shown BitmapDrawable means the sign image has arrived and been set on the row.
            return row != null && find(row, v -> v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() instanceof BitmapDrawable) != null;
        });
    }

    /** 保存流转 saves and takes the step's action to the person picker; the document goes to the person picked. */
    @Test
    public void sendGoesToThePersonPicked() throws Exception {
        click(text(openTodo(logIn("zhangsan", "123456"), "关于开展安全生产检查的通知").getView(), "保存流转"));
        LSelectPersonView picker = form(LSelectPersonView.class);
        tapRow(list(picker.getView()), "王五");
        click(text(picker.getView(), "发送"));
        toast("发送成功");

        // After the send, the first current step belongs to the person picked.
        WMBStep now = running("e2").getCurrentSteps()[0];
        assertEquals("wangwu", now.getOwner());
        assertEquals("科长审核", now.getStepName());
    }

    /** 退回 with a reason hands the document back to its sender with the reason. */
    @Test
    public void returnBackHandsTheDocumentToTheSenderWithTheReason() throws Exception {
        click(text(e1().getView(), "退回"));
        View back = form(ReturnBackForm.class).getView();
        ((EditText) find(back, v -> v instanceof EditText)).setText("请补充材料");
        click(text(back, "退回"));
        // Waits for exactly one current step, owned by the sender. The reason is then expected as
        // that step's small note.
        waitFor(() -> running("e1").getCurrentSteps().length == 1 && "lisi".equals(running("e1").getCurrentSteps()[0].getOwner()));
        assertEquals("请补充材料", running("e1").getCurrentSteps()[0].getSmallnote());
    }

    /** 办理过程 lists the document's steps, who had them and the action each went on by. */
    @Test
    public void processRecordListsTheSteps() throws Exception {
        click(text(e1().getView(), "办理过程"));
        ListView steps = list(form(LHistoryMonitorView2.class).getView());
        // The expected row numbers put the draft step and its action in the first row and the
        // section-chief step in the second.
        waitFor(() -> row(steps, "【拟稿】  李四") == 0 && row(steps, "送科长审核") == 0 && row(steps, "【科长审核】  张三") == 1);
    }

    /** 收藏 offers the user's groups; the document is followed in the group picked, which the next offer shows. */
    @Test
    public void followPutsTheDocumentInTheGroupPicked() throws Exception {
        View doc = e1().getView();
        click(text(doc, "收藏"));
        // Picks the group entry from the follow dialog's list.
        tapRow(list(dialog()), "收藏至【重要文件】");
        toast("收藏成功");
        click(text(doc, "收藏"));
        // The second offer is the latest dialog. Its list must now offer removal from the group
        // just used.
        waitFor(() -> row(list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "从【重要文件】中移除") >= 0);
    }
}
