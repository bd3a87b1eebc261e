/*
 * Shared base for the app tests, run under Robolectric. Before each test it restarts LeapServer
 * from the seed directory, drops the process-wide database helper, mounts external storage and
 * grants the storage permissions. start, submit and started take a test from the login screen to
 * the main activity. logIn chains them, and main waits until the main page view exists. Finders
 * walk the view tree depth-first, and form and top scan the FrameworkManager form stack. Every
 * wait goes through waitFor, which idles the main looper and sleeps so that answers from
 * background threads can arrive. It fails after about 15 seconds.
 */
package com.quarador.yxoa.phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.android.Form;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView;
import com.quarador.standard.phone.module.cygw.CygwMain;
import com.quarador.standard.phone.module.mainpage.MainpageView;
import com.quarador.standard.phone.module.mainpage.cardview.GwclCardView;
import com.quarador.standard.phone.widget.Phone_LDownloadFileView;

import leapserver.LeapServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import minonex.util.minonex.BookShower;

/** What the job tests share: the stand-in server, a fresh install, the way in through the login screen, finding views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @AfterClass
    public static void stopServer() {
        // Runs once after each test class, so the server left running by the last test does not
        // outlive the class.
        LeapServer.stop();
    }

    @Before
    public void freshInstall() throws Exception {
        // every test starts from the seeded server data
        LeapServer.stop();
        LeapServer.start("stubs/server");
        // the database helper is process-wide: each test starts with the empty database of its own app
        OpenHelperManager.setHelper(null);
        // Storage is mounted and its permissions granted so the app can write module packages and
        // files to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The launcher activity; on the first run its privacy dialog is agreed to. Returns once the login form shows. */
    protected static LoginActivity start() throws InterruptedException {
        // setup runs the activity through create, start and resume, so its dialogs are already up.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The agree button is clicked only when the latest dialog is showing and holds it; later
        // launches with no privacy dialog go straight on.
        if (privacy != null && privacy.isShowing() && privacy.findViewById(R.id.agreeBtn) != null) {
            privacy.findViewById(R.id.agreeBtn).performClick();
        }
        waitFor(() -> input(a, "请输入用户名") != null);
        return a;
    }

    protected static EditText input(Activity a, String hint) {
        // String.valueOf turns a null hint into "null", so fields without a hint never match.
        return (EditText) find(a.getWindow().getDecorView(),
                v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
    }

    /** Types the name and password into the login form and taps 登 录. */
    protected static void submit(LoginActivity a, String name, String password) {
        input(a, "请输入用户名").setText(name);
        input(a, "请输入密码").setText(password);
        // The button label includes the space, and text matches it exactly.
        click(text(a.getWindow().getDecorView(), "登 录"));
    }

    /** The activity the given one started, once it has started one. */
    protected static Intent started(Activity a) throws InterruptedException {
        // Peek leaves the intent queued; get then removes it, so a second call waits for the next
        // activity started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the main screen the login started. */
    protected static MainActivity main(Intent next) throws InterruptedException {
        Thread.UncaughtExceptionHandler keep = Thread.getDefaultUncaughtExceptionHandler();
        // Building the main activity installs the app's own crash handler, which the next line
        // swaps back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the app's crash handler ends the process; the test JVM must outlive a failing background thread
        Thread.setDefaultUncaughtExceptionHandler(keep);
        // the main page is built once its module and image packages are installed
        waitFor(() -> find(main.getWindow().getDecorView(), v -> v instanceof MainpageView) != null);
        return main;
    }

    /** From the start to the main screen, as the user. */
    protected static MainActivity logIn(String name, String password) throws InterruptedException {
        LoginActivity a = start();
        submit(a, name, password);
        return main(started(a));
    }

    /** Taps a to-do document on the main page's card and returns the form it opens. */
    protected static LFView openTodo(MainActivity main, String title) throws InterruptedException {
        tapRow(list(find(main.getWindow().getDecorView(), v -> v instanceof GwclCardView)), title);
        // The topmost form that shows a text view with exactly the title is taken as the document
        // form.
        return top(v -> v.getView() != null && find(v.getView(), x -> x instanceof TextView && title.contentEquals(((TextView) x).getText())) != null);
    }

    /** Taps a tile of the main page's module grid and returns the form of the class its module opens. */
    protected static <T extends LFView> T tile(MainActivity main, String name, Class<T> c) throws InterruptedException {
        View root = main.getWindow().getDecorView();
        // shown waits until the tile's label is visible before the tap.
        click(shown(root, name));
        return form(c);
    }

    /** From the 传阅公文 tile, taps the circulated document e3 and returns its form once its files show (another one than `not`). */
    protected static LFView openE3(MainActivity main, LFView not) throws InterruptedException {
        tapRow(list(tile(main, "传阅公文", CygwMain.class).getView()), "市政府办公室关于印发年度工作要点的通知");
        // not excludes an earlier form instance, and the form counts only once its file rows
        // exist, so a second opening is not mistaken for the first.
        return top(v -> v instanceof GWTableLWFlowView && v != not && v.getView() != null && find(v.getView(), x -> x instanceof Phone_LDownloadFileView) != null);
    }

    /** The document's file row that shows exactly this name, once it shows. */
    protected static Phone_LDownloadFileView file(LFView doc, String name) throws InterruptedException {
        waitFor(() -> find(doc.getView(), v -> v instanceof Phone_LDownloadFileView && text(v, name) != null) != null);
        // Searched again because waitFor cannot return the view it found.
        return (Phone_LDownloadFileView) find(doc.getView(), v -> v instanceof Phone_LDownloadFileView && text(v, name) != null);
    }

    /** The PDF viewer, started on the intent the app started it with. */
    protected static BookShower viewer() throws InterruptedException {
        final Intent[] next = new Intent[1];
        // Peeks at the application's started activities, so the intent stays queued and a later
        // started call can still see it.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && BookShower.class.getName().equals(next[0].getComponent().getClassName()));
        // The viewer is built from the app's own intent, so it receives the same extras.
        return Robolectric.buildActivity(BookShower.class, next[0]).setup().get();
    }

    /** The first list under the view. */
    protected static ListView list(View root) {
        return (ListView) find(root, v -> v instanceof ListView);
    }

    /** Taps the list row that shows the text, once it shows. */
    protected static void tapRow(AdapterView<?> list, String s) throws InterruptedException {
        waitFor(() -> row(list, s) >= 0);
        int i = row(list, s);
        // The row view is built fresh for the click, and the adapter's id for that position is
        // passed along.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the list row that shows the text, or -1. */
    protected static int row(AdapterView<?> list, String s) {
        // Rows come from the adapter with no view to reuse, so rows outside the laid-out area are
        // checked too; a null adapter yields -1. The match is by containment, not exact text.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View r = list.getAdapter().getView(i, null, list);
            if (r != null && find(r, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(s)) != null) return i;
        }
        return -1;
    }

    /** Waits for a shown form whose view passes the test and returns the topmost such view. */
    protected static LFView top(Predicate<LFView> p) throws InterruptedException {
        final LFView[] found = new LFView[1];
        waitFor(() -> {
            found[0] = null;
            // Only levels 0 to 19 are scanned; a later level overwrites an earlier match, so the
            // highest passing level wins.
            for (int i = 0; i < 20; i++) {
                Form f = FrameworkManager.getInstance().getForm(i);
                if (f != null && f.getLFView() != null && p.test(f.getLFView())) found[0] = f.getLFView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for a shown form of the class. */
    protected static <T extends LFView> T form(Class<T> c) throws InterruptedException {
        // top always returns an instance of c here, so the cast never fails.
        return c.cast(top(c::isInstance));
    }

    /** The shown dialog's window, once one shows. */
    protected static View dialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The window's decor view is returned so the finders can search the dialog's contents.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for the toast. */
    protected static void toast(String s) throws InterruptedException {
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The document's running data as the server has it now. */
    protected static WMBRunningData running(String entry) {
        // The call asks the server for the running data by entry id, with the other arguments
        // null.
        return Global.getInstance().call("wmb_GetRunningData", WMBRunningData.class, null, entry, null, null);
    }

    protected static View find(View v, Predicate<View> p) {
        // Pre-order depth-first search returning the first match; a null root yields null.
        if (v == null) return null;
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown text view (not an input) with exactly this text. */
    protected static View text(View root, String s) {
        // The match is exact through contentEquals. EditTexts are skipped because typed text could
        // match, and isShown also excludes views under a hidden ancestor.
        return find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown() && s.contentEquals(((TextView) v).getText()));
    }

    /** The text view that shows exactly this text, once it is shown. */
    protected static View shown(View root, String s) throws InterruptedException {
        waitFor(() -> text(root, s) != null);
        return text(root, s);
    }

    /** Taps the view, or the nearest parent that takes taps. */
    protected static void click(View v) {
        assertNotNull(v);
        // The walk climbs to the first clickable ancestor. If none is clickable it stops at the
        // top view and clicks it anyway.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling runs the work the click posted before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with the server's answers arriving meanwhile, until done (15 s at most). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of idle and a 50 ms sleep, about 15 seconds. The sleep gives background
        // threads time to deliver server answers.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more so that a timeout fails as an assertion and not silently.
        assertTrue(done.getAsBoolean());
    }
}
