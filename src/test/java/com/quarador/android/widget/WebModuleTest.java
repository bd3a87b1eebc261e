package com.quarador.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.quarador.android.module.LModuleInstallView;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

/** Job 25: a web module from the main page's module grid: its page opens in the app's web form, whose lweb bridge reaches the app's services. */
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
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        // the page's 下载 button, as its script calls the bridge: the "sys" service downloads the file and hands it back to the page
        LWebFormView lweb = (LWebFormView) shadow.getJavascriptInterface("lweb");
        lweb.initWeb();
        lweb.call("sys", "callFile", "{\"url\": \"http://127.0.0.1:18080/LEAP/Download/lwfp/attachment/gzyd.pdf\", \"name\": \"gzyd.pdf\","
                + " \"showname\": \"年度工作要点.pdf\", \"autoopen\": true, \"docallback\": true}");
        waitFor(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).startsWith("javascript:handleMNEvent({")
                && shadow.getLastEvaluatedJavascript().contains("doCallFile") && shadow.getLastEvaluatedJavascript().contains("gzyd.pdf"));
    }
}
