package com.quarador.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BO.lwfppostil;
import com.quarador.android.Form;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LNetHelper;
import com.quarador.android.workflow.commonLanguage.PersonLanguage;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.send.LSelectPersonView;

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

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import leapserver.LeapServer;

/** The document jobs as the card opens them (LWFlowView, phone, new send UI) against the stand-in server, as 张三. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {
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
        Global.getInstance().setUserRole("协同办公-普通用户,流程监控按钮角色");
        act = Robolectric.buildActivity(Activity.class).setup().get();
        FrameworkManager.getInstance().setMainLayout(new RelativeLayout(act));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View text(View root, String s) {
        return find(root, v -> v instanceof TextView && s.contentEquals(((TextView) v).getText()));
    }

    static WMBRunningData running(String entry) {
        return Global.getInstance().call("wmb_GetRunningData", WMBRunningData.class, null, entry, null, null);
    }

    private LWFlowViewParent open(String entry, String csid) throws InterruptedException {
        LWFlowView view = new LWFlowView(act);
        view.setType(3);
        view.setSendType(1);
        view.init();
        view.setEntityId(entry);
        view.setStepHistoryId(csid);
        view.refresh();
        final LWFlowViewParent p = view.flowView;
        waitFor(() -> p.runningData != null);
        return p;
    }

    @Test
    public void openLoadsTheStepAndItsForm() throws Exception {
        LWFlowViewParent p = open("e1", "h2");
        assertEquals("科长审核", p.runningData.getCurrentStep().getStepName());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.flowViewTable.isExist());
        assertEquals("关于做好春节期间值班工作的通知", p.flowViewTable.getData().getString("fwbt"));
    }

    @Test
    public void sendGoesToThePersonPicked() throws Exception {
        LWFlowViewParent p = open("e2", "h3");
        p.sendBtnEvent(null);
        final LSelectPersonView[] picker = new LSelectPersonView[1];
        waitFor(() -> {
            for (int i = 0; FrameworkManager.getInstance().getForm(i) != null; i++) {
                Form f = FrameworkManager.getInstance().getForm(i);
                if (f.getLFView() instanceof LSelectPersonView) picker[0] = (LSelectPersonView) f.getLFView();
            }
            return picker[0] != null && picker[0].cbSendFather != null;
        });
        ListView tree = (ListView) find(picker[0].cbSendFather, v -> v instanceof ListView);
        ListAdapter nodes = tree.getAdapter();
        int wangwu = -1;
        for (int i = 0; i < nodes.getCount(); i++) {
            if ("王五".equals(((LTreeNode) nodes.getItem(i)).getShowName())) wangwu = i;
        }
        tree.performItemClick(null, wangwu, wangwu);
        text(picker[0].getView(), "发送").performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        WMBStep now = running("e2").getCurrentSteps()[0];
        assertEquals("wangwu", now.getOwner());
        assertEquals("科长审核", now.getStepName());
    }

    @Test
    public void returnBackHandsTheDocumentToTheSenderWithTheReason() throws Exception {
        LWFlowViewParent p = open("e3", "h5");
        p.backBtnEvent(null, "请补充材料");
        waitFor(() -> "退回成功".equals(ShadowToast.getTextOfLatestToast()));
        WMBRunningData e3 = running("e3");
        assertNull(e3.getCurrentStep());
        boolean toLisi = false;
        for (WMBStep s : e3.getCurrentSteps()) toLisi |= "lisi".equals(s.getOwner());
        assertTrue(toLisi);
    }

    private static int indexOf(ListAdapter a, String content) {
        for (int i = 0; i < a.getCount(); i++) {
            if (content.equals(((lwfppostil) a.getItem(i)).getpostilcontent())) return i;
        }
        return -1;
    }

    @Test
    public void phraseIsAddedThenDeleted() throws Exception {
        PersonLanguage page = new PersonLanguage(act);
        page.setBtnMode(1);
        page.setAddCyyServiceMode(1);
        page.onCreate();
        ListView list = (ListView) find(page.getView(), v -> v instanceof ListView);
        waitFor(() -> list.getAdapter().getCount() == 3);

        page.showDialog(2, null);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) find(add.getWindow().getDecorView(), v -> v instanceof EditText)).setText("请尽快办理");
        text(add.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> indexOf(list.getAdapter(), "请尽快办理") >= 0);

        int i = indexOf(list.getAdapter(), "请尽快办理");
        text(list.getAdapter().getView(i, null, list), "删除").performClick();
        Dialog del = ShadowDialog.getLatestDialog();
        text(del.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> list.getAdapter().getCount() == 3 && indexOf(list.getAdapter(), "请尽快办理") < 0);
    }
}
