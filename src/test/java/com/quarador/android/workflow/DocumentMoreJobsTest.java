package com.quarador.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LNetHelper;
import com.quarador.android.workflow.fj.FileLDownloadFileView;
import com.quarador.android.workflow.lwflowview_phone_bz.RecyleStepView;
import com.quarador.standard.phone.module.baseflow.plugins.CustomHeadLayout;
import com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView;
import com.quarador.standard.phone.module.baseflow.widget.GzManageView;
import com.quarador.standard.phone.module.search.Search_main;
import com.quarador.standard.phone.widget.CommonShowTextDialog;
import com.quarador.yxoa.phone.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** The document search with its year, taking a sent document back; the note and the attachments as they were. As 张三. */
public class DocumentMoreJobsTest extends AppTestBase {
    private Activity act;

    /** What the note and attachment tests start from: logged in by RPC, on a bare activity. */
    @Before
    public void login() {
        LNetHelper.getInstance().init(RuntimeEnvironment.getApplication());
        Global.getInstance().setServerUrl("http://127.0.0.1:18080/");
        Global.getInstance().getClient().setsid(null);
        Global.getInstance().call("ynyxapp_areaSystemlogin2", EntityBean.class, "zhangsan", "123456", "LeaPaaS", null, null, "5304");
        Global.getInstance().setUserInfo((UserInfo) Global.getInstance().call("app_getUserInfo", UserInfo.class));
        Global.getInstance().setUserflag("zhangsan");
        Global.getInstance().setUserRole("协同办公-普通用户");
        act = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout main = new RelativeLayout(act);
        act.setContentView(main);
        FrameworkManager.getInstance().setMainLayout(main);
    }

    private LWFlowView open(String entry, String csid) throws InterruptedException {
        LWFlowView view = new LWFlowView(act);
        view.setType(3);
        view.setSendType(1);
        view.init();
        view.setEntityId(entry);
        view.setStepHistoryId(csid);
        view.refresh();
        waitFor(() -> view.flowView.runningData != null);
        return view;
    }

    /** The 公文查询 tile's page with the results for the word. */
    static View search(String word) throws InterruptedException {
        View page = tile(logIn("zhangsan", "123456"), "公文查询", Search_main.class).getView();
        ((EditText) find(page, v -> v instanceof EditText)).setText(word);
        click(text(page, "查询"));
        return page;
    }

    /** Job 17: 查询 lists every document whose title has the word and none for a word no title has; the year tap chooses the year. */
    @Test
    public void searchFindsByTitleAndTheYearIsChosen() throws Exception {
        View page = search("度");
        ListView found = list(page);
        waitFor(() -> found.getAdapter().getCount() == 2 && row(found, "市政府办公室关于印发年度工作要点的通知") >= 0
                && row(found, "关于报送一季度工作总结的通知") >= 0);
        ((EditText) find(page, v -> v instanceof EditText)).setText("选举");
        click(text(page, "查询"));
        waitFor(() -> text(page, "抱歉，搜索不到相关内容") != null && text(page, "抱歉，搜索不到相关内容").isShown());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        click(text(page, String.valueOf(year)));
        ListView years = list(dialog());
        click(text(years.getAdapter().getView(row(years, String.valueOf(year - 1)), null, years), String.valueOf(year - 1)));
        click(text(dialog(), "确定"));
        waitFor(() -> text(page, String.valueOf(year - 1)) != null);
    }

    /** Job 15: a sent document the next owner has not read is taken back with 回收: its step is the user's again. */
    @Test
    public void takeBackReturnsTheUnreadSentDocument() throws Exception {
        tapRow(list(search("一季度")), "关于报送一季度工作总结的通知");
        View doc = form(GWTableLWFlowView.class).getView();
        waitFor(() -> text(doc, "回收").isShown());
        click(text(doc, "回收"));
        View pick = form(RecyleStepView.class).getView();
        tapRow(list(pick), "王五");
        click(text(pick, "确定"));
        waitFor(() -> running("e5").getCurrentSteps().length == 1 && "zhangsan".equals(running("e5").getCurrentSteps()[0].getOwner()));
    }

    @Test
    public void cardViewShowsTheNoteAndFollowsIntoAGroup() throws Exception {
        GWTableLWFlowView g = new GWTableLWFlowView(act);
        EntityBean p = new EntityBean();
        p.set("entryId", "e1");
        p.set("csid", "h2");
        g.setParameter(p);
        g.setState(0);
        g.init();
        g.refresh();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShowTextDialog);
        View note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(text(note, "来自【李四】的小纸条"));
        assertNotNull(text(note, "请于本周内审核。"));

        g.OnCustomHeadLayoutBtnClick(CustomHeadLayout.SzgzBtnId);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GzManageView);
        ListView groups = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), x -> x instanceof ListView);
        waitFor(() -> groups.getAdapter().getCount() >= 1);
        groups.performItemClick(null, 0, 0);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void attachmentDownloadsThenOpens() throws Exception {
        LWFlowView v = open("e3", "h5");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FileLDownloadFileView f = (FileLDownloadFileView) find(v.getView(), x -> x instanceof FileLDownloadFileView);
        f.performClick();
        waitFor(() -> f.getDownloadFileProgressView().isFinish());
        assertTrue(new File(f.getDownloadFileProgressView().getFilePath()).length() > 0);
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.View");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        FrameworkManager.getInstance().setFileProvider("com.quarador.android.yxoaphone.file.provider");
        f.performClick();
        assertEquals("application/pdf", shadowOf(act).getNextStartedActivity().getType());
    }
}
