/*
 * Covers three header features of the step form. A note is sent with a document. The exchange item
 * starts a new exchange flow carrying the document's fields and files. The return item starts a
 * return-approval flow linked to its parent entry. pick taps a named person in the send window's
 * tree, and send presses send and waits for the toast. newEntry scans every workflow entry on the
 * server and returns the running data of the first whose business name matches.
 */
package com.quarador.standard.phone.module.baseflow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LPopButtonGroupView;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.send.LSelectPersonView;
import com.quarador.android.workflow.send.action.LActionsView;
import com.quarador.standard.phone.module.gwjh.widget.GwjhLWFlowView;
import com.quarador.standard.phone.module.mainpage.cardview.GwclCardView;
import com.quarador.yxoa.phone.AppTestBase;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The document's note (小纸条) from sender to receiver, and the exchange and return (退文) items of the document header. */
public class NoteAndExchangeJobsTest extends AppTestBase {

    private static final String E1 = "关于做好春节期间值班工作的通知";
    private static final String E6 = "关于转发省政府办公厅防汛工作通知的通知";

    @Test
    public void noteSentWithTheDocumentShowsToTheReceiver() throws Exception {
        LFView form = openTodo(logIn("zhangsan", "123456"), E1);
        click(shown(form.getView(), "保存流转"));
        // The step offers several actions. The list is polled until the one to the director
        // appears, then clicked by its row index.
        ListView actions = (ListView) find(form(LActionsView.class).getView(), v -> v instanceof ListView);
        waitFor(() -> row(actions, "送主任签发") >= 0);
        actions.performItemClick(null, row(actions, "送主任签发"), 0);
        LSelectPersonView picker = pick("李四");
        ((EditText) find(picker.getView(), v -> v instanceof EditText && "请输入信息".contentEquals(((EditText) v).getHint())))
                .setText("周五前请签发。");
        send(picker);

        // Logged in as the receiver, the same title opens that user's step of the document.
        LFView mine = openTodo(logIn("lisi", "123456"), E1);
        click(shown(mine.getView(), "小纸条"));
        View shown = dialog();
        assertNotNull(text(shown, "来自【张三】的小纸条"));
        assertNotNull(text(shown, "周五前请签发。"));
    }

    @Test
    public void exchangeWithTheFormIsSentOnAsANewExchangeEntryWithTheDocumentsFiles() throws Exception {
        LFView form = openTodo(logIn("lisi", "123456"), E6);
        LPopButtonGroupView more = (LPopButtonGroupView) find(form.getView(), v -> v instanceof LPopButtonGroupView);
        waitFor(more::isShown);
        // A clickable child of the more-button group opens the popup. The group itself is excluded
        // from the search.
        click(find(more, v -> v != more && v.hasOnClickListeners()));
        // The popup's items are read from the application's latest popup window.
        View items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(text(items, "带表单转公文"));

        GwjhLWFlowView exchange = form(GwjhLWFlowView.class);
        assertEquals("公文交换", exchange.get_wfName());
        // The title, number and opinion must each show in some input of the exchange form, proving
        // the fields were carried over.
        for (String value : new String[]{E6, "示政办发〔2024〕4号", "拟同意，请各县区按通知做好防汛准备。"}) {
            // value is a fresh variable on each iteration, so the lambda can capture it.
            waitFor(() -> find(exchange.getView(), v -> v instanceof LInputView && value.contentEquals(((LInputView) v).getText())) != null);
        }
        click(shown(exchange.getView(), "保存流转"));
        // the step's one action (送交换) goes straight to the choice of people
        send(pick("王五"));

        WMBRunningData made = newEntry("公文交换");
        assertEquals(E6, made.getEntry().getEntryName());
        assertEquals("wangwu", made.getCurrentSteps()[0].getOwner());
        List<String> files = new ArrayList<String>();
        for (lwfpattachment a : made.getAttachments()) files.add(a.gettitle());
        // Two attachments are expected, in order: the document's own file, then the generated form
        // file.
        assertEquals(Arrays.asList("省政府办公厅防汛工作通知", "szffawen"), files);
        // the form file holds the document's fields
        try (InputStream in = new URL("http://127.0.0.1:18080/LEAP/Download/" + made.getAttachments()[1].getnamedpath() + "/"
                + made.getAttachments()[1].getname()).openStream()) {
            // The second attachment is fetched from the server. Its PDF text must contain the
            // title field, showing the form's fields were written into it.
            assertTrue(new PDFTextStripper().getText(Loader.loadPDF(in.readAllBytes())).contains("fwbt：" + E6));
        }
    }

    @Test
    public void returnItemStartsTheReturnFlowForTheDocument() throws Exception {
        LFView form = openTodo(logIn("lisi", "123456"), E6);
        click(shown(form.getView(), "退文"));
        click(text(dialog(), "确定"));

        // Picks the open form whose workflow name is the return-approval flow.
        LFView back = top(v -> v instanceof GWTableLWFlowView && "退文审批处理笺".equals(((GWTableLWFlowView) v).get_wfName()));
        click(shown(back.getView(), "保存流转"));
        send(pick("张三"));

        WMBRunningData made = newEntry("退文审批处理笺");
        assertEquals(E6, made.getEntry().getEntryName());
        // parententryid ties the new entry to e6, the returned document.
        assertEquals("e6", made.getModule().getData().getString("parententryid"));
        assertEquals("zhangsan", made.getCurrentSteps()[0].getOwner());

        // the approver finds it on his to-do card
        View card = find(logIn("zhangsan", "123456").getWindow().getDecorView(), v -> v instanceof GwclCardView);
        // The new entry shows on the approver's card, titled with the return prefix and the
        // document's title.
        waitFor(() -> row(list(card), "退文：" + E6) >= 0);
    }

    /** In the send window: taps the person in the tree. */
    private static LSelectPersonView pick(String person) throws InterruptedException {
        LSelectPersonView picker = form(LSelectPersonView.class);
        // cbSendFather is set once the send window has loaded, so it is awaited before the tree is
        // read.
        waitFor(() -> picker.cbSendFather != null);
        ListView tree = (ListView) find(picker.cbSendFather, v -> v instanceof ListView);
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            // Every row with a matching name is tapped, passing the row index as both position and
            // id.
            if (person.equals(((LTreeNode) tree.getAdapter().getItem(i)).getShowName())) tree.performItemClick(null, i, i);
        }
        return picker;
    }

    private static void send(LSelectPersonView picker) throws InterruptedException {
        click(text(picker.getView(), "发送"));
        toast("发送成功");
    }

    /** The running data of the server's entry of the flow. */
    private static WMBRunningData newEntry(String businessName) {
        SearchParameters sp = new SearchParameters();
        sp.setName("lwfpentry");
        EntityBeanSet set = Global.getInstance().call("beanSearch", EntityBeanSet.class, sp);
        // set is used without a null check. Entries are checked in server order, and null is
        // returned if none has the business name.
        for (int i = 0; i < set.getSize(); i++) {
            WMBRunningData rd = running(set.get(i).getString("entryid"));
            if (businessName.equals(rd.getEntry().getBusinessName())) return rd;
        }
        return null;
    }
}
