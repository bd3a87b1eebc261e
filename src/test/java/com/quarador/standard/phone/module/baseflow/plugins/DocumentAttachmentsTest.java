package com.quarador.standard.phone.module.baseflow.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almetix.iapppdf.R;
import com.quarador.android.LFView;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.quarador.android.widget.LFileChooserFileList;
import com.quarador.android.workflow.fj.LAddView;
import com.quarador.standard.phone.widget.Phone_LDownloadFileView;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.MainActivity;

import org.apache.pdfbox.Loader;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import minonex.util.minonex.BookShower;

/** Job 16 and 19 through the step form: a document's attachments listed, downloaded, opened in the PDF viewer, added and saved. */
public class DocumentAttachmentsTest extends AppTestBase {

    private static LDownloadFileProgressView progress(View file) {
        return (LDownloadFileProgressView) find(file, v -> v instanceof LDownloadFileProgressView);
    }

    @Test
    public void documentListsItsPdfWhichDownloadsAndOpensInTheViewerWithItsPages() throws Exception {
        MainActivity main = logIn("zhangsan", "123456");
        LFView doc = openE3(main, null);
        assertNotNull(text(doc.getView(), "请各位领导阅示。"));
        Phone_LDownloadFileView pdf = file(doc, "年度工作要点.pdf");
        click(pdf);
        waitFor(() -> progress(pdf).isFinish());
        File server = new File("stubs/server/files/lwfp/attachment/gzyd.pdf");
        assertArrayEquals(Files.readAllBytes(server.toPath()), Files.readAllBytes(new File(progress(pdf).getFilePath()).toPath()));

        BookShower shower = viewer();
        String pages = "1/" + Loader.loadPDF(server).getNumberOfPages();
        waitFor(() -> pages.equals(((TextView) shower.findViewById(R.id.pdf_bottom_num)).getText().toString()));
    }

    @Test
    public void addedFileIsUploadedSavedAndListedAfterReopeningAndAChangedCopyIsUploadedOnSave() throws Exception {
        File picked = new File(Environment.getExternalStorageDirectory(), "会议纪要.txt");
        Files.write(picked.toPath(), "会议纪要：按要点分工落实。".getBytes(StandardCharsets.UTF_8));
        MainActivity main = logIn("zhangsan", "123456");
        LFView doc = openE3(main, null);
        click(find(doc.getView(), v -> v instanceof LAddView));
        click(text(dialog(), "文件"));
        ListView files = (ListView) find(form(LFileChooserFileList.class).getView(), v -> v instanceof ListView);
        waitFor(() -> row(files, picked.getName()) >= 0);
        int i = row(files, picked.getName());
        files.performItemClick(files.getAdapter().getView(i, null, files), i, 0);
        file(doc, "2.会议纪要.txt");
        click(text(doc.getView(), "暂存"));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        LFView again = openE3(main, doc);
        Phone_LDownloadFileView added = file(again, "2.会议纪要.txt");
        assertArrayEquals(Files.readAllBytes(picked.toPath()), download(progress(added).getUrl()));

        // edited after downloading (as another app saves it), the copy is uploaded before the document is saved
        click(added);
        waitFor(() -> progress(added).isFinish());
        File copy = new File(progress(added).getFilePath());
        Files.write(copy.toPath(), "会议纪要（修改稿）".getBytes(StandardCharsets.UTF_8));
        copy.setLastModified(copy.lastModified() + 60000);
        ShadowToast.reset();
        click(text(again.getView(), "暂存"));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("会议纪要（修改稿）", new String(download(progress(added).getUrl()), StandardCharsets.UTF_8));
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
