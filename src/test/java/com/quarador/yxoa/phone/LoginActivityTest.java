package com.quarador.yxoa.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quarador.android.Global;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleTable;
import com.quarador.android.widget.LCheckView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Start, the privacy dialog, login against the stand-in server, the form's checks, saved accounts, launch images and update. */
public class LoginActivityTest extends AppTestBase {

    static View autoLogin(LoginActivity a) {
        return ((ViewGroup) find(a.getWindow().getDecorView(), v -> v instanceof LCheckView).getParent()).getChildAt(2);
    }

    /** The start shows the login form; logging in stores the server's module definitions and opens the main screen as 张三. */
    @Test
    public void loginOpensTheMainScreenForTheUser() throws Exception {
        LoginActivity a = start();
        submit(a, "zhangsan", "123456");
        MainActivity main = main(started(a));
        assertEquals(1, LDBHelper.queryForEq(main, moduleTable.class, "name", "Standard.Gov.Phone.module.gwcl").size());
        assertNotNull(text(main.getWindow().getDecorView(), "张三"));
    }

    /** The password kept for the session and handed to modules is the standard MD5 of the typed password. */
    @Test
    public void theKeptPasswordIsItsStandardMd5() throws Exception {
        logIn("zhangsan", "123456");
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", Global.getInstance().getPwd());
    }

    /** An empty name and a wrong password are refused with their tip, on the login screen. */
    @Test
    public void emptyNameAndWrongPasswordShowTheirTip() throws Exception {
        LoginActivity a = start();
        submit(a, "", "123456");
        assertNotNull(text(a.getWindow().getDecorView(), "请输入用户名"));
        submit(a, "zhangsan", "654321");
        waitFor(() -> text(a.getWindow().getDecorView(), "用户名或密码错误") != null);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A saved account logs in with its stored password; the switch dialog deletes and picks accounts; auto-login logs in at the next start. */
    @Test
    public void savedAccountsLogInWithTheStoredPasswordSwitchDeleteAndAutoLogin() throws Exception {
        LoginActivity a = start();
        submit(a, "zhangsan", "123456");
        started(a);
        LoginActivity b = start();
        assertEquals("zhangsan", input(b, "请输入用户名").getText().toString());
        click(text(b.getWindow().getDecorView(), "登 录"));
        assertEquals("123456", started(b).getStringExtra("leapPassword"));
        LoginActivity c = start();
        submit(c, "lisi", "123456");
        started(c);

        LoginActivity d = start();
        click(text(d.getWindow().getDecorView(), "切换"));
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        text(list, "删除").performClick();
        assertNull(text(list, "lisi"));
        click(text(list, "zhangsan"));
        assertEquals("123456", input(d, "请输入密码").getText().toString());
        autoLogin(d).performClick();
        click(text(d.getWindow().getDecorView(), "登 录"));
        started(d);
        LoginActivity e = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", started(e).getStringExtra("leapUsername"));
    }

    /** At an auto-login start the server's launch image shows and a newer version is offered, downloaded and checked; declining goes on with the login. */
    @Test
    public void launchImagesAndTheUpdateCheckAtAutoLogin() throws Exception {
        LoginActivity a = start();
        autoLogin(a).performClick();
        submit(a, "zhangsan", "123456");
        started(a);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 30;

        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> launchImageWidth(b) == 96 && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新") != null);
        View update = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(text(update, "发现新版本\n1.1.34"));
        click(text(update, "立即更新"));
        // the APK passed its MD5 check: the installer is asked to open it
        assertEquals("application/vnd.android.package-archive", started(b).getType());
        Dialog shown = ShadowDialog.getLatestDialog();
        LoginActivity c = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(96, launchImageWidth(c));
        waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertEquals("zhangsan", started(c).getStringExtra("leapUsername"));
    }

    static int launchImageWidth(Activity a) {
        Drawable d = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).getBackground();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** Reading the policy opens its page and leaves; the dialog shows again at the next start, where refusing closes the app; once agreed it no longer shows. */
    @Test
    public void privacyDialogShowsAgainUntilAgreed() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.userArgTv).performClick();
        Uri page = shadowOf(c.get()).getNextStartedActivity().getData();
        assertEquals(Uri.parse(c.get().getString(R.string.url_private)), page);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop();
        assertTrue(c.get().isFinishing());

        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof MyPrivacyDialog && again.isShowing());
        again.findViewById(R.id.notAgreeBtn).performClick();
        assertTrue(b.isFinishing());

        start();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyPrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** With no network at the start the login form still shows. */
    @Test
    public void noNetworkAtTheStartStillShowsTheLoginForm() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNotNull(input(start(), "请输入密码"));
    }

    /** Back on the same screen after the policy (the browser choice closed), the dialog shows again and agreeing leads to the login form. */
    @Test
    public void privacyDialogShowsAgainWhenTheScreenComesBackAfterThePolicy() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.userArgTv).performClick();
        c.pause().resume();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.agreeBtn).performClick();
        waitFor(() -> input(c.get(), "请输入用户名") != null);
    }
}
