package com.quarador.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.quarador.android.module.LModuleInstallView;
import com.quarador.android.workflow.selectperson.LHorizontalListView;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A web module from the main page's module grid: its page opens in the app's web form, whose lweb bridge reaches the app's services. */
public class WebModuleTest extends AppTestBase {

    @Test
    public void theWebTileOpensItsPageInTheWebFormWithTheBridge() throws Exception {
        MainActivity main = logIn("zhangsan", "123456");
        View root = main.getWindow().getDecorView();
        waitFor(() -> find(root, v -> v instanceof LModuleInstallView.Tile && text(v, "文件收发") != null) != null);
        click(text(root, "文件收发"));

        LWebFormView form = form(LWebFormView.class);
        WebView web = form.getWebView();
        ShadowWebView shadow = shadowOf(web);
        assertSame(form, shadow.getJavascriptInterface("lweb"));
        // the form first shows a blank page; when the browser has finished it, the module's page is loaded
        shadow.getWebViewClient().onPageFinished(web, "about:blank");
        String url = shadow.getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/web/wjsf.html", url);
        shadow.getWebViewClient().onPageStarted(web, url, null);

        // the page's 下载 button, taken from the page as served: its script calls lweb.initWeb() on load, and download() calls
        // call(service, args), that is lweb.call("sys", service, JSON.stringify(args)); the "sys" service downloads the file and hands it back to the page
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher download = Pattern.compile("function download\\(\\) \\{\\s*call\\(\"(\\w+)\", (\\{.*?\\})\\);", Pattern.DOTALL).matcher(page);
        assertTrue(download.find());
        String args = download.group(2).replaceAll("([{,]\\s*)(\\w+):", "$1\"$2\":").replace("location.origin + \"", "\"http://127.0.0.1:18080");
        LWebFormView lweb = (LWebFormView) shadow.getJavascriptInterface("lweb");
        lweb.initWeb();
        lweb.call("sys", download.group(1), args);
        waitFor(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).startsWith("javascript:handleMNEvent({")
                && shadow.getLastEvaluatedJavascript().contains("doCallFile") && shadow.getLastEvaluatedJavascript().contains("gzyd.pdf"));
    }

    @Test
    public void theFileChooserKeepsThePagesImageSuffixesWhenItAlsoGivesFileSuffixes() throws Exception {
        File gif = new File(Environment.getExternalStorageDirectory(), "photo.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a'});
        }
        MediaFiles.path = gif.getAbsolutePath();
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        MainActivity main = logIn("zhangsan", "123456");
        View root = main.getWindow().getDecorView();
        waitFor(() -> find(root, v -> v instanceof LModuleInstallView.Tile && text(v, "文件收发") != null) != null);
        click(text(root, "文件收发"));
        WebView web = form(LWebFormView.class).getWebView();
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageFinished(web, "about:blank");
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        LWebFormView lweb = (LWebFormView) shadow.getJavascriptInterface("lweb");
        lweb.initWeb();

        // the page asks for gif images among the recent ones and pdf files in the file list
        lweb.call("sys", "callFileChooser", "{\"titlesuffixname\": \".gif\", \"filesuffixname\": \".pdf\", \"docallback\": true}");
        LWebServiceFileChooserForm chooser = form(LWebServiceFileChooserForm.class);
        LHorizontalListView recent = (LHorizontalListView) find(chooser.getView(), v -> v instanceof LHorizontalListView);
        waitFor(() -> recent.getAdapter().getCount() == 1);
    }

    /** The device's media store, holding one gif, which it lists for a query on the gif suffix. */
    public static class MediaFiles extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            if (args != null && Arrays.asList(args).contains("%.gif")) {
                c.addRow(new Object[] {1, "image/gif", 6, 0, path});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
