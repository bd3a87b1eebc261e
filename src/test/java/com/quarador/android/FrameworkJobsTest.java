package com.quarador.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.ErrorLog;
import com.quarador.android.database.table.LoginUserInfo;
import com.quarador.android.database.table.moduleInstallTable;
import com.quarador.android.downloadImage.ImageLoader2;
import com.quarador.android.menu.LPhoneMenuView;
import com.quarador.android.password.LPasswordConfirmForm;
import com.quarador.android.password.LPasswordHelper;
import com.quarador.android.task.ALServiceTask;
import com.quarador.android.task.LTask;
import com.quarador.android.task.LTaskManager;
import com.quarador.android.task.LTaskService;
import com.quarador.android.widget.LWebService;
import com.quarador.android.widget.LWebView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import leapserver.LeapServer;

/** The framework pieces the app hands on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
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
    public void setUp() {
        OpenHelperManager.setHelper(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LNetHelper.getInstance().init(app);
        Global.getInstance().setServerUrl("http://127.0.0.1:18080/");
        Global.getInstance().getClient().setsid(null);
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void login(String name) {
        Global.getInstance().call("ynyxapp_areaSystemlogin2", EntityBean.class, name, "123456", "LeaPaaS", null, null, "5304");
        Global.getInstance().setUserflag(name);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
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

    /** Job 23: the phone menu builds a tab per installed module; choosing one downloads and loads its modules. */
    @Test
    public void phoneMenuInstallsAndLoadsTheChosenModule() throws Exception {
        login("zhangsan");
        FrameworkManager.getInstance().initModuleDefinition(app, (EntityBean[]) Global.getInstance().call(
                "studiov2_app_searchDefine", EntityBean[].class, "YuxiOASysAppPhoneDefinition", null, true));
        LPhoneMenuView menu = new LPhoneMenuView(act);
        menu.loadMenu("YuxiOASysPhoneModuleManager", "zhangsan");
        waitFor(() -> find(menu, v -> v.getClass().getSimpleName().equals("menuItemView")) != null);
        moduleInstallTable gwcl = LDBHelper.queryForEq(app, moduleInstallTable.class, "name",
                "YuxiOASysPhoneModuleManager_GWCL").get(0);
        assertEquals("公文处理", gwcl.getShowname());
        assertEquals("com.quarador.standard.phone.module.gwcl.GwclMain", gwcl.getClasspath());
        Global.getInstance().setUserRole("协同办公-普通用户");
        Object[] shown = new Object[1];
        menu.setListener((v, res, name, index, md) -> shown[0] = md);
        menu.setSelectedByName("YuxiOASysPhoneModuleManager_GWCL");
        assertEquals("公文处理", menu.getSelectedText());
        // the tab's modules are downloaded, checked against their MD5 and the entry class loaded
        waitFor(() -> shown[0] != null);
        assertEquals("com.quarador.standard.phone.module.gwcl.GwclMain", shown[0].getClass().getName());
        // the image package came with it and was unpacked
        assertTrue(new File(Environment.getExternalStorageDirectory(), FrameworkManager.getInstance().getAppdir()
                + "/system/modules/images/module_common_flag_icon.png").isFile());
    }

    /** Job 24: a forced change asks for a new password, changes it on the server and in the saved account; the lock check takes it. */
    @Test
    public void forcedPasswordChange() throws Exception {
        login("wangwu");
        Global.getInstance().setUserInfo((UserInfo) Global.getInstance().call("app_getUserInfo", UserInfo.class));
        LoginUserInfo saved = new LoginUserInfo();
        saved.setId("a1");
        saved.setUserName("wangwu");
        saved.setPassWord(FrameworkManager.getInstance().DESEncrypt("123456"));
        LDBHelper.createTable(app, LoginUserInfo.class);
        LDBHelper.create(app, LoginUserInfo.class, saved);
        LPasswordHelper.getInstance().check(act);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        String[] hints = {"请输入原密码", "请输入新密码", "请确认新密码"};
        String[] values = {"123456", "654321", "654321"};
        for (int i = 0; i < 3; i++) {
            String hint = hints[i];
            View in = find(root, v -> v instanceof EditText && hint.contentEquals(((EditText) v).getHint()));
            assertNotNull(hint, in);
            ((EditText) in).setText(values[i]);
        }
        ((View) find(root, v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).getParent()).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals(Integer.valueOf(1), Global.getInstance().call("app_login", Integer.class, "wangwu", "654321"));

        FrameworkManager.getInstance().setMainLayout(new RelativeLayout(act));
        LPasswordConfirmForm lock = new LPasswordConfirmForm(act);
        int[] sign = {0};
        lock.setListener(s -> sign[0] = s);
        FrameworkManager.getInstance().showForm(act, lock, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) find(lock.getView(), v -> v instanceof EditText)).setText("654321");
        ((View) find(lock.getView(), v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).getParent()).performClick();
        assertEquals(1, sign[0]);
    }

    /** Job 25: a page's lweb.call reaches the service registered as "sys". */
    @Test
    public void webPageCallsTheSysService() throws Exception {
        // as LFActivity does: the web view pool and the "sys" service
        FrameworkManager.getInstance().initWebView(act, 1);
        FrameworkManager.getInstance().regWebService("sys", new LWebService(act));
        LWebView web = new LWebView(act);
        LWebView lweb = (LWebView) shadowOf(web.getWebView()).getJavascriptInterface("lweb");
        lweb.initWeb();
        lweb.call("sys", "callSMSUI", "{\"phone\":\"10086\",\"text\":\"hi\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("hi", sms.getStringExtra("sms_body"));
    }

    public static class CountTask extends ALServiceTask {
        static Object result;

        public CountTask(Context context) { super(context); }

        public void onStartCommand(Intent intent, int flags, int startId) {
            result = callServer("app_login", Integer.class, getUserName(), getPassWord());
        }

        public int getStartTime() { return 1000; }

        public int getRepeatTime() { return 60000; }
    }

    /** Job 26: a task handed to the service is scheduled, and its alarm runs it against the server. */
    @Test
    public void scheduledTaskRunsOnItsAlarm() throws Exception {
        LTaskService service = Robolectric.buildService(LTaskService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, LTaskService.class), service.onBind(null));
        LTaskManager tm = new LTaskManager(app);
        tm.addTask(new LTask(CountTask.class.getName(), "http://127.0.0.1:18080/", "zhangsan", "123456", null, 0, 0, 0));
        tm.submitTask();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        service.onStartCommand(shadowOf(alarm.operation).getSavedIntent(), 0, 1);
        assertEquals(1, CountTask.result);
    }

    /** Job 27: an error log kept locally is uploaded at the next login and then removed. */
    @Test
    public void errorLogIsUploadedAndRemoved() throws Exception {
        LogHelper log = LogHelper.getInstance();
        log.init(app);
        log.setResName("YuxiOASysPhone");
        log.setUserName("zhangsan");
        log.e("boom");
        waitFor(() -> LDBHelper.queryForAll(app, ErrorLog.class).size() == 1);
        log.uploadErrorLog();
        waitFor(() -> LDBHelper.queryForAll(app, ErrorLog.class).isEmpty());
    }

    /** Job 28: an image is downloaded from the server into the cache folder. */
    @Test
    public void imageIsDownloadedToTheCache() throws Exception {
        login("zhangsan");
        String[] at = new String[1];
        ImageLoader2.getInstance().download("http://127.0.0.1:18080/LEAP/Download/images/module_common_flag_icon.png", 0,
                (url, location) -> at[0] = location == null ? "" : location);
        waitFor(() -> at[0] != null);
        assertTrue(new File(at[0]).length() > 0);
    }
}
