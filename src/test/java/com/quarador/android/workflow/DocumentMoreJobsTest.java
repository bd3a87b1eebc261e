/*
 * Exercises the document search tile and the take-back (回收) button on documents already sent.
 * search logs in, opens the search page, types the word and runs the query, then returns the page
 * so tests can read its list and year picker. The take-back tests open a sent document from the
 * results. They check either the list of steps offered for recall or who owns the step after
 * recalling.
 */
package com.quarador.android.workflow;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quarador.android.workflow.lwflowview_phone_bz.RecyleStepView;
import com.quarador.android.workflow.send.LSelectPersonView;
import com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView;
import com.quarador.standard.phone.module.search.Search_main;
import com.quarador.yxoa.phone.AppTestBase;

import org.junit.Test;

import java.util.Calendar;

/** The document search with its year, taking a sent document back. As 张三. */
public class DocumentMoreJobsTest extends AppTestBase {
    /** The 公文查询 tile's page with the results for the word. */
    static View search(String word) throws InterruptedException {
        // Each call logs in again, so every search starts from the main page.
        View page = tile(logIn("zhangsan", "123456"), "公文查询", Search_main.class).getView();
        ((EditText) find(page, v -> v instanceof EditText)).setText(word);
        click(text(page, "查询"));
        return page;
    }

    /** 查询 lists every document whose title has the word and none for a word no title has; the year tap chooses the year. */
    @Test
    public void searchFindsByTitleAndTheYearIsChosen() throws Exception {
        View page = search("度");
        ListView found = list(page);
        // The word is in both titles, and a count of exactly 2 also proves no other title matched.
        waitFor(() -> found.getAdapter().getCount() == 2 && row(found, "市政府办公室关于印发年度工作要点的通知") >= 0
                && row(found, "关于报送一季度工作总结的通知") >= 0);
        ((EditText) find(page, v -> v instanceof EditText)).setText("选举");
        click(text(page, "查询"));
        // A word no title contains gives the empty-result message instead of rows.
        waitFor(() -> text(page, "抱歉，搜索不到相关内容") != null);

        // The year label starts at the current year. Choosing last year in its dialog and
        // confirming must put last year's label on the page.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        click(text(page, String.valueOf(year)));
        ListView years = list(dialog());
        click(shown(years, String.valueOf(year - 1)));
        click(text(dialog(), "确定"));
        waitFor(() -> text(page, String.valueOf(year - 1)) != null);
    }

    /** A sent document the next owner has not read is taken back with 回收: its step is the user's again. */
    @Test
    public void takeBackReturnsTheUnreadSentDocument() throws Exception {
        tapRow(list(search("一季度")), "关于报送一季度工作总结的通知");
        View doc = form(GWTableLWFlowView.class).getView();
        click(shown(doc, "回收"));
        View pick = form(RecyleStepView.class).getView();
        tapRow(list(pick), "王五");
        click(text(pick, "确定"));
        // Success means exactly one current step, owned again by the sending user.
        waitFor(() -> running("e5").getCurrentSteps().length == 1 && "zhangsan".equals(running("e5").getCurrentSteps()[0].getOwner()));
    }

    /** 回收 on a sent document one of whose next owners has already sent it on lists that owner's finished step too. */
    @Test
    public void takeBackListsANextStepAlreadyFinished() throws Exception {
        // First the document is sent on to the second user, so that user's later take-back sees
        // one next step already finished and one still open.
        View e3 = openE3(logIn("zhangsan", "123456"), null).getView();
        click(shown(e3, "保存流转"));
        LSelectPersonView picker = form(LSelectPersonView.class);
        tapRow(list(picker.getView()), "李四");
        click(text(picker.getView(), "发送"));
        toast("发送成功");

        View page = tile(logIn("lisi", "123456"), "公文查询", Search_main.class).getView();
        ((EditText) find(page, v -> v instanceof EditText)).setText("年度工作要点");
        click(text(page, "查询"));
        tapRow(list(page), "市政府办公室关于印发年度工作要点的通知");
        View doc = form(GWTableLWFlowView.class).getView();
        click(shown(doc, "回收"));
        View pick = form(RecyleStepView.class).getView();
        // Both the finished step's owner and the open step's owner must be offered.
        waitFor(() -> row(list(pick), "张三") >= 0 && row(list(pick), "王五") >= 0);
    }
}
