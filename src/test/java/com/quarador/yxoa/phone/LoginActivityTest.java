package com.quarador.yxoa.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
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
import org.robolectric.shadows.ShadowDialog;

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
        return find(a.getWindow().getDecorView(),
                v -> v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText()));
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
}
