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

/** A web module from the main page's module grid: its page opens in the app's web form with the lweb bridge. */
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
    }
}
