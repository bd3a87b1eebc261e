// The host that runs the app under Robolectric: starts the stand-in LEAP server, launches the manifest's launcher activity, logs in, writes the screen to target/.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarador.yxoa.phone.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * 在 Robolectric 上运行手机应用：用法 PhoneHost [用户名 密码]；不给用户名时停在登录界面。
 * 屏幕内容写到 target/screen.txt（视图树）与 target/screen.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneHost {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length >= 2) {
            System.setProperty("host.user", args[0]);
            System.setProperty("host.password", args[1]);
        }
        leapserver.LeapServer.start("stubs/server");
        Result result = JUnitCore.runClasses(PhoneHost.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        leapserver.LeapServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<? extends Activity> current;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 设备上插有存储卡，且已允许存储权限
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        current = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // 首次运行的隐私提示：点“同意”
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.agreeBtn).performClick();
        }
        waitFor(() -> find(decor(), "请输入用户名") != null, 20000);
        String user = System.getProperty("host.user");
        try {
            if (user != null) {
                ((EditText) find(decor(), "请输入用户名")).setText(user);
                ((EditText) find(decor(), "请输入密码")).setText(System.getProperty("host.password"));
                View button = find(decor(), "登 录");
                while (!button.isClickable()) {
                    button = (View) button.getParent();
                }
                button.performClick();
                // 登录中输入框被锁住；直到打开下一个界面，或登录界面重新可输入（登录失败）
                Class<?> login = current.get().getClass();
                waitFor(() -> current.get().getClass() != login || find(decor(), "请输入用户名") == null || find(decor(), "请输入用户名").isEnabled(), 60000);
            }
        } finally {
            settle();
            write();
        }
    }

    /** 让主线程的 looper 按真实时间运行，其他线程（HTTP）同时作答；被启动的 activity 由此打开 */
    private void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    ActivityController<? extends Activity> old = current;
                    old.pause();
                    current = Robolectric.buildActivity(c, next).setup();
                    old.stop();
                    if (old.get().isFinishing()) {
                        old.destroy();
                    }
                } catch (ClassNotFoundException e) {
                    System.err.println("no activity " + next);
                }
            }
        }
    }

    private void waitFor(BooleanSupplier done, long max) {
        long end = System.currentTimeMillis() + max;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
        }
    }

    /** 等到屏幕 2 秒不再变化（最多 30 秒） */
    private void settle() {
        String last = tree();
        long stable = System.currentTimeMillis(), end = stable + 30000;
        while (System.currentTimeMillis() - stable < 2000 && System.currentTimeMillis() < end) {
            idle(250);
            String now = tree();
            if (!now.equals(last)) {
                last = now;
                stable = System.currentTimeMillis();
            }
        }
    }

    private View decor() {
        return current.get().getWindow().getDecorView();
    }

    /** 屏幕上文字或提示为 text 的视图 */
    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && (text.equals(String.valueOf(((TextView) v).getText())) || text.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String tree() {
        StringBuilder sb = new StringBuilder(current.get().getClass().getName()).append('\n');
        dump(decor(), "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String name = v.getClass().getSimpleName();
        sb.append(indent).append(name.isEmpty() ? v.getClass().getName() : name);
        if (v.getId() != View.NO_ID) {
            // 资源 id 写名字，代码里设的 id 写数字
            sb.append(" #").append((v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : String.valueOf(v.getId()));
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (!TextUtils.isEmpty(t.getText())) {
                String text = t.getTransformationMethod() instanceof PasswordTransformationMethod ? t.getText().toString().replaceAll(".", "•") : t.getText().toString();
                sb.append(" \"").append(text.replace("\n", "\\n")).append('"');
            } else if (!TextUtils.isEmpty(t.getHint())) {
                sb.append(" hint \"").append(t.getHint()).append('"');
            }
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }

    private void write() throws Exception {
        new File("target").mkdirs();
        String text = tree();
        if (ShadowToast.getLatestToast() != null) {
            text += "toast \"" + ShadowToast.getTextOfLatestToast() + "\"\n";
        }
        Files.write(new File("target/screen.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.out.print(text);
        View decor = decor();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.txt, target/screen.png");
    }
}
