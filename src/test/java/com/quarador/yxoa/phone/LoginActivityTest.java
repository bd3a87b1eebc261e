package com.quarador.yxoa.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.widget.LCheckView;
import com.quarador.standard.phone.module.mainpage.MainpageView;

import leapserver.LeapServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/** Start, the privacy dialog, login against the stand-in server, the form's checks, the server address page. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
        // the database helper is process-wide: each test starts with the empty database of its own app
        OpenHelperManager.setHelper(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static View find(View v, java.util.function.Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    static EditText input(LoginActivity a, String hint) {
        return (EditText) find(a.getWindow().getDecorView(),
                v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
    }

    static View label(LoginActivity a, String text) {
        return label(a.getWindow().getDecorView(), text);
    }

    static View label(View root, String text) {
        return find(root, v -> v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText()));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** First run: the privacy dialog comes first; agreeing is remembered and leads to the login form. */
    static LoginActivity startAndAgree() throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn).performClick();
        waitFor(() -> input(a, "请输入用户名") != null);
        return a;
    }

    /** A later start whose saved account does not log in by itself: the form comes up filled. */
    static LoginActivity form() throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> input(a, "请输入用户名") != null);
        return a;
    }

    static Intent started(Activity a) throws InterruptedException {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static View autoLogin(LoginActivity a) {
        return ((ViewGroup) find(a.getWindow().getDecorView(), v -> v instanceof LCheckView).getParent()).getChildAt(2);
    }

    static void submit(LoginActivity a, String name, String pwd) {
        input(a, "请输入用户名").setText(name);
        input(a, "请输入密码").setText(pwd);
        ((View) label(a, "登 录").getParent()).performClick();
    }

    @Test
    public void loginOpensTheMainScreenForTheUser() throws Exception {
        LoginActivity a = startAndAgree();
        submit(a, "zhangsan", "123456");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhangsan", next.getStringExtra("leapUsername"));
        assertEquals("123456", next.getStringExtra("leapPassword"));

        Thread.UncaughtExceptionHandler keep = Thread.getDefaultUncaughtExceptionHandler();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the app's crash handler ends the process; the test JVM must outlive a failing background thread
        Thread.setDefaultUncaughtExceptionHandler(keep);
        View root = main.getWindow().getDecorView();
        assertNotNull(find(root, v -> v instanceof MainpageView));
        assertNotNull(find(root, v -> v instanceof TextView && "张三".contentEquals(((TextView) v).getText())));

        // a lost session ends in "restart": back to the login screen with the extras passed on
        FrameworkManager.getInstance().LSMsgCall(-1, "restart");
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("zhangsan", back.getStringExtra("leapUsername"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity a = startAndAgree();
        submit(a, "zhangsan", "654321");
        waitFor(() -> label(a, "用户名或密码错误") != null);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void agreeingShowsTheFormAndAnEmptyNameIsRefused() throws Exception {
        LoginActivity a = startAndAgree();
        assertFalse(a.getSharedPreferences("FirstRun", Context.MODE_PRIVATE).getBoolean("First", true));

        submit(a, "", "secret");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(label(a, "请输入用户名"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void refusingThePrivacyDialogClosesTheApp() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.notAgreeBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void serverAddressPageStoresTheAddressForLaterStarts() throws Exception {
        LoginActivity a = startAndAgree();
        EditText url = input(a, "http://");
        assertEquals("http://127.0.0.1:18080/", url.getText().toString());

        url.setText("http://127.0.0.1:18081/");
        ((View) label(a, "确 定").getParent()).performClick();
        assertEquals("http://127.0.0.1:18081/", Global.getInstance().getServerUrl());

        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("http://127.0.0.1:18081/", Global.getInstance().getServerUrl());
    }

    @Test
    public void readingThePrivacyPolicyOpensItAndTheDialogComesBackAtTheNextStart() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.userArgTv).performClick();
        assertEquals(Uri.parse(c.get().getString(R.string.url_private)), shadowOf(c.get()).getNextStartedActivity().getData());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop();
        assertTrue(c.get().isFinishing());
        startAndAgree();
    }

    @Test
    public void savedAccountsLogInWithTheStoredPasswordSwitchDeleteAndAutoLogin() throws Exception {
        LoginActivity a = startAndAgree();
        submit(a, "zhangsan", "123456");
        started(a);
        LoginActivity b = form();
        assertEquals("zhangsan", input(b, "请输入用户名").getText().toString());
        ((View) label(b, "登 录").getParent()).performClick();
        assertEquals("123456", started(b).getStringExtra("leapPassword"));
        LoginActivity c = form();
        submit(c, "lisi", "123456");
        started(c);

        LoginActivity d = form();
        ((View) label(d, "切换").getParent()).performClick();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        label(list, "删除").performClick();
        assertNull(label(list, "lisi"));
        ((View) label(list, "zhangsan").getParent()).performClick();
        assertEquals("123456", input(d, "请输入密码").getText().toString());
        autoLogin(d).performClick();
        ((View) label(d, "登 录").getParent()).performClick();
        started(d);
        LoginActivity e = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", started(e).getStringExtra("leapUsername"));
    }

    @Test
    public void launchImagesAndTheUpdateCheckAtAutoLogin() throws Exception {
        LoginActivity a = startAndAgree();
        autoLogin(a).performClick();
        submit(a, "zhangsan", "123456");
        started(a);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 30;

        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> launchImageWidth(b) == 96 && label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新") != null);
        View update = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(label(update, "发现新版本\n1.1.34"));
        ((View) label(update, "立即更新").getParent()).performClick();
        // the APK passed its MD5 check: the installer is asked to open it
        assertEquals("application/vnd.android.package-archive", started(b).getType());
        Dialog shown = ShadowDialog.getLatestDialog();
        LoginActivity c = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(96, launchImageWidth(c));
        // declining the update goes on with the login
        waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertEquals("zhangsan", started(c).getStringExtra("leapUsername"));
    }

    static int launchImageWidth(Activity a) {
        Drawable d = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).getBackground();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }
}
