/*
 * Works a document's attachments through the step form. A listed PDF is downloaded and compared
 * byte for byte with the served file. A local text file is added, must travel with the document
 * when sent, and must be uploaded again after it is edited. progress finds the download-progress
 * view inside a file row. download reads a URL fully into bytes, so server copies can be compared
 * with local files.
 */
package com.quarador.standard.phone.module.baseflow.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import android.view.View;

import com.quarador.android.LFView;
import com.quarador.android.widget.LDownloadFileProgressView;
import com.quarador.android.widget.LFileChooserFileList;
import com.quarador.android.workflow.fj.LAddView;
import com.quarador.android.workflow.send.LSelectPersonView;
import com.quarador.standard.phone.widget.Phone_LDownloadFileView;
import com.quarador.yxoa.phone.AppTestBase;
import com.quarador.yxoa.phone.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Through the step form: a document's attachments listed, downloaded, added and uploaded. */
public class DocumentAttachmentsTest extends AppTestBase {

    private static LDownloadFileProgressView progress(View file) {
        // Returns null if the row has no progress view, and callers use the result directly.
        return (LDownloadFileProgressView) find(file, v -> v instanceof LDownloadFileProgressView);
    }

    @Test
    public void documentListsItsPdfWhichDownloadsWhole() throws Exception {
        MainActivity main = logIn("zhangsan", "123456");
        LFView doc = openE3(main, null);
        assertNotNull(text(doc.getView(), "请各位领导阅示。"));
        Phone_LDownloadFileView pdf = file(doc, "年度工作要点.pdf");
        click(pdf);
        // Polled until the download completes, before the local path is read.
        waitFor(() -> progress(pdf).isFinish());
        File server = new File("stubs/server/files/lwfp/attachment/gzyd.pdf");
        // The reference bytes are read from the server's stubs folder.
        assertArrayEquals(Files.readAllBytes(server.toPath()), Files.readAllBytes(new File(progress(pdf).getFilePath()).toPath()));
    }

    /** The circulated document offers no 暂存: 保存流转 uploads the files and sends the document on. */
    @Test
    public void addedFileGoesOnWithTheDocumentAndAChangedCopyIsUploadedWhenSentOn() throws Exception {
        // The file is written to external storage first, so the file chooser can list it.
        File picked = new File(Environment.getExternalStorageDirectory(), "会议纪要.txt");
        Files.write(picked.toPath(), "会议纪要：按要点分工落实。".getBytes(StandardCharsets.UTF_8));
        MainActivity main = logIn("zhangsan", "123456");
        LFView doc = openE3(main, null);
        click(find(doc.getView(), v -> v instanceof LAddView));
        click(text(dialog(), "文件"));
        tapRow(list(form(LFileChooserFileList.class).getView()), picked.getName());
        // The expected name numbers the added file 2, after the document's existing attachment.
        file(doc, "2.会议纪要.txt");
        click(text(doc.getView(), "保存流转"));
        LSelectPersonView picker = form(LSelectPersonView.class);
        tapRow(list(picker.getView()), "李四");
        click(text(picker.getView(), "发送"));
        toast("发送成功");

        LFView again = openE3(logIn("lisi", "123456"), doc);
        Phone_LDownloadFileView added = file(again, "2.会议纪要.txt");
        // The receiver's copy on the server must match the original local file.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), download(progress(added).getUrl()));

        // edited after downloading (as another app saves it), the copy is uploaded before the document is sent on
        click(added);
        waitFor(() -> progress(added).isFinish());
        File copy = new File(progress(added).getFilePath());
        Files.write(copy.toPath(), "会议纪要（修改稿）".getBytes(StandardCharsets.UTF_8));
        // Moving the modified time a minute later makes the copy clearly newer than when it was
        // downloaded, even if the write landed within the same clock tick.
        copy.setLastModified(copy.lastModified() + 60000);
        // Earlier toasts are cleared, so the wait that follows sees only this send's confirmation.
        ShadowToast.reset();
        click(text(again.getView(), "保存流转"));
        toast("发送成功");
        // The served file must now hold the edited text.
        assertEquals("会议纪要（修改稿）", new String(download(progress(added).getUrl()), StandardCharsets.UTF_8));
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads 4096-byte chunks until read returns 0 or -1. The stream is closed by
            // try-with-resources.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
