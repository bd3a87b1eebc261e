package com.quarador.standard.phone.module.baseflow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quarador.android.LFView;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LPopButtonGroupView;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.send.LSelectPersonView;
import com.quarador.android.workflow.send.action.LActionsView;
import com.quarador.standard.phone.module.gwjh.widget.GwjhLWFlowView;
import com.quarador.yxoa.phone.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The document's note (小纸条) from sender to receiver, and the exchange items of the document header. */
public class NoteAndExchangeJobsTest extends AppTestBase {

    private static final String E1 = "关于做好春节期间值班工作的通知";

    @Test
    public void noteSentWithTheDocumentShowsToTheReceiver() throws Exception {
        LFView form = openTodo(logIn("zhangsan", "123456"), E1);
        waitFor(() -> text(form.getView(), "保存流转") != null);
        click(text(form.getView(), "保存流转"));
        ListView actions = (ListView) find(form(LActionsView.class).getView(), v -> v instanceof ListView);
        waitFor(() -> row(actions, "送主任签发") >= 0);
        actions.performItemClick(null, row(actions, "送主任签发"), 0);
        LSelectPersonView picker = form(LSelectPersonView.class);
        waitFor(() -> picker.cbSendFather != null);
        ListView tree = (ListView) find(picker.cbSendFather, v -> v instanceof ListView);
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if ("李四".equals(((LTreeNode) tree.getAdapter().getItem(i)).getShowName())) tree.performItemClick(null, i, i);
        }
        ((EditText) find(picker.getView(), v -> v instanceof EditText && "请输入信息".contentEquals(((EditText) v).getHint())))
                .setText("周五前请签发。");
        click(text(picker.getView(), "发送"));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        LFView mine = openTodo(logIn("lisi", "123456"), E1);
        waitFor(() -> text(mine.getView(), "小纸条") != null);
        click(text(mine.getView(), "小纸条"));
        View shown = dialog();
        assertNotNull(text(shown, "来自【张三】的小纸条"));
        assertNotNull(text(shown, "周五前请签发。"));
    }

    @Test
    public void exchangeItemStartsTheExchangeFlowWithTheDocument() throws Exception {
        String title = "关于转发省政府办公厅防汛工作通知的通知";
        LFView form = openTodo(logIn("lisi", "123456"), title);
        LPopButtonGroupView more = (LPopButtonGroupView) find(form.getView(), v -> v instanceof LPopButtonGroupView);
        waitFor(more::isShown);
        click(find(more, v -> v != more && v.hasOnClickListeners()));
        View items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(text(items, "不带表单转公文"));

        GwjhLWFlowView exchange = form(GwjhLWFlowView.class);
        assertEquals("公文交换", exchange.get_wfName());
        for (String value : new String[]{title, "示政办发〔2024〕4号", "拟同意，请各县区按通知做好防汛准备。"}) {
            waitFor(() -> find(exchange.getView(), v -> v instanceof LInputView && value.contentEquals(((LInputView) v).getText())) != null);
        }
    }
}
