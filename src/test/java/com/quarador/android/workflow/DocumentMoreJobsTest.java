package com.quarador.android.workflow;

import static com.quarador.android.workflow.DocumentJobsTest.find;
import static com.quarador.android.workflow.DocumentJobsTest.running;
import static com.quarador.android.workflow.DocumentJobsTest.text;
import static com.quarador.android.workflow.DocumentJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.lwfpopinion;
import com.quarador.android.Form;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.LNetHelper;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleTable;
import com.quarador.android.workflow.fj.FileLDownloadFileView;
import com.quarador.standard.phone.dialog.ChooseYearDialog;
import com.quarador.standard.phone.module.baseflow.plugins.CustomHeadLayout;
import com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView;
import com.quarador.standard.phone.module.baseflow.widget.GzManageView;
import com.quarador.standard.phone.module.baseflow.widget.TransferHelper;
import com.quarador.standard.phone.module.search.Search_main;
import com.quarador.standard.phone.widget.CommonSearchLayout;
import com.quarador.standard.phone.widget.CommonShowTextDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import leapserver.LeapServer;

/** More document jobs (opinion, copy, read, follow, records, attachments, search, exchange) against the stand-in server, as 张三. */
@RunWith(RobolectricTestRunner.class)
public class DocumentMoreJobsTest {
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
        LNetHelper.getInstance().init(RuntimeEnvironment.getApplication());
        Global.getInstance().setServerUrl("http://127.0.0.1:18080/");
        Global.getInstance().getClient().setsid(null);
        Global.getInstance().call("ynyxapp_areaSystemlogin2", EntityBean.class, "zhangsan", "123456", "LeaPaaS", null, null, "5304");
        Global.getInstance().setUserInfo((UserInfo) Global.getInstance().call("app_getUserInfo", UserInfo.class));
        Global.getInstance().setUserflag("zhangsan");
        Global.getInstance().setUserRole("协同办公-普通用户");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LDBHelper.createTable(RuntimeEnvironment.getApplication(), moduleTable.class);
        File jar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "module.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        for (String m : new String[]{"Standard.Gov.Phone.module.search", "Standard.Gov.Phone.module.gwcl", "Standard.Gov.Phone.module.cygw"}) {
            moduleTable t = new moduleTable();
            t.setId(m);
            t.setName(m);
            t.setFilepath(jar.getAbsolutePath());
            LDBHelper.createOrUpdate(RuntimeEnvironment.getApplication(), moduleTable.class, t);
        }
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

    private static View shown(String s) throws InterruptedException {
        final View[] r = new View[1];
        waitFor(() -> {
            for (int i = 0; i < 5; i++) {
                LFView f = FrameworkManager.getInstance().getForm(i) == null ? null : FrameworkManager.getInstance().getForm(i).getLFView();
                if (f != null && f.getView() != null && (text(f.getView(), s) != null || row(f.getView(), s))) r[0] = f.getView();
            }
            return r[0] != null;
        });
        return r[0];
    }

    private static boolean row(View root, String s) {
        ListView l = (ListView) find(root, x -> x instanceof ListView);
        for (int i = 0; l != null && l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            if (find(l.getAdapter().getView(i, null, l), x -> x instanceof TextView && ((TextView) x).getText().toString().contains(s)) != null) return true;
        }
        return false;
    }

    @Test
    public void opinionWrittenWithAPhraseIsSavedWithTheDocument() throws Exception {
        LWFlowViewParent p = open("e1", "h2").flowView;
        waitFor(() -> find(p.flowViewTable.getView(), x -> x instanceof LWFlowEditView) != null);
        LWFlowEditView ed = (LWFlowEditView) find(p.flowViewTable.getView(), x -> x instanceof LWFlowEditView);
        text(ed, "常用批示语").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请按程序办理。") != null);
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请按程序办理。").performClick();
        ed.getEditTextView().append("请主任签发。");
        p.saveBtnEvent();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean saved = false;
        for (opinions g : running("e1").getOpinions()) {
            for (lwfpopinion o : g.getOpinions()) saved |= "s2".equals(g.getMdid()) && "请按程序办理。请主任签发。".equals(o.getopinioncontent());
        }
        assertTrue(saved);
    }

    @Test
    public void copyReadAndRecords() throws Exception {
        // 抄送：常用联系人里选王五
        OrganizationTree tree = Global.getInstance().call("WFConstructOrganTree", OrganizationTree.class, "o3");
        LWFlowUtil.saveFrequentContactsData(tree.getNodes(), act);
        LWFlowView v = open("e1", "h2");
        v.copeToOther(null);
        View cope = shown("确定");
        ListView list = (ListView) find(cope, x -> x instanceof ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), "王五") != null) list.performItemClick(null, i, i);
        }
        text(cope, "确定").performClick();
        waitFor(() -> "抄送成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean toWangwu = false;
        for (WMBStep s : running("e1").getCurrentSteps()) toWangwu |= "wangwu".equals(s.getOwner());
        assertTrue(toWangwu);

        // 已阅
        open("e3", "h5").readBtnEvent();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(running("e3").getCurrentSteps()[0].getReadtime());

        // 办理过程、历史表单、按分组关注
        LWFlowView h = open("e1", "h2");
        h.blgcBtnEvent();
        assertNotNull(shown("李四"));
        h.historyBtnEvent();
        ListView steps = (ListView) find(shown("拟稿"), x -> x instanceof ListView);
        View first = steps.getAdapter().getView(0, null, steps);
        steps.performItemClick(first, 0, 0);
        waitFor(() -> find(first, x -> x instanceof TextView && "李四".contentEquals(((TextView) x).getText())) != null);
        open("e3", "h5").szgzBtnEventWithGroup();
        View groups = shown("重要文件");
        ListView gl = (ListView) find(groups, x -> x instanceof ListView);
        gl.performItemClick(null, 0, 0);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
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

    @Test
    public void searchFindsByTitleAndYearIsChosen() throws Exception {
        Search_main s = new Search_main(act);
        s.init();
        s.OnCommonSearchBtnClick(null, "春节");
        ListView res = (ListView) find(s.getView(), x -> x instanceof ListView);
        waitFor(() -> res.getAdapter() != null && res.getAdapter().getCount() >= 1);
        res.performItemClick(res.getAdapter().getView(0, null, res), 0, 0);
        waitFor(() -> {
            for (int i = 0; i < 5; i++) {
                Form f = FrameworkManager.getInstance().getForm(i);
                if (f != null && f.getLFView() instanceof GWTableLWFlowView) return true;
            }
            return false;
        });

        s.onChooseYearClick(2024);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ChooseYearDialog);
        find(d.getWindow().getDecorView(), x -> x.hasOnClickListeners() && text(x, "确定") != null).performClick();
        waitFor(() -> "2024".equals(((CommonSearchLayout) find(s.getView(), x -> x instanceof CommonSearchLayout)).getQueryYear()));
    }

    @Test
    public void transferStartsTheReceivedDocumentFlow() throws Exception {
        Global.getInstance().setUserCurRootOrgInfo(Global.getInstance().call("lbcp_getCurrentRootOrg", EntityBean.class));
        new TransferHelper(act).loadTranferData(3, "e3", "h5");
        final GWTableLWFlowView[] g = new GWTableLWFlowView[1];
        waitFor(() -> {
            for (int i = 0; i < 5; i++) {
                Form f = FrameworkManager.getInstance().getForm(i);
                if (f != null && f.getLFView() instanceof GWTableLWFlowView) g[0] = (GWTableLWFlowView) f.getLFView();
            }
            return g[0] != null;
        });
        assertTrue(g[0].is_isstart());
        assertEquals("传阅公文", g[0].get_wfName());
    }
}
