package minonex.util.minonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.almetix.iapppdf.R;
import com.almetix.pdfservice.Annotation;
import com.quarador.yxoa.phone.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** The circulated document's three-page attachment opened in the viewer: its pages and their sizes, paging on, the licence refusing annotations, a save reaching the server, and a file that is not a PDF reported by its path. */
public class BookShowerTest extends AppTestBase {

    /** Logs in, opens e3 from the 传阅公文 tile, taps its PDF attachment and returns the viewer once it shows the first page. */
    private static BookShower open() throws Exception {
        click(file(openE3(logIn("zhangsan", "123456"), null), "重点任务分工.pdf"));
        BookShower viewer = viewer();
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) return false;
            }
            return "(1/3)".equals(((TextView) viewer.findViewById(R.id.pdf_title_num)).getText().toString());
        });
        return viewer;
    }

    /** Height over width of the page as the viewer lays it out. */
    private static float shape(BookShower viewer, int page) {
        RectF r = viewer.getController().getDocumentModel().getPageObject(page).getBounds(1);
        return r.height() / r.width();
    }

    @Test
    public void threePagesOfTheirSizesAndSwipingOnToTheLast() throws Exception {
        BookShower viewer = open();
        assertEquals(3, viewer.getPageCount());
        assertEquals(842f / 595f, shape(viewer, 0), 0.01f);
        assertEquals(595f / 842f, shape(viewer, 1), 0.01f);
        assertEquals(595.28f / 419.53f, shape(viewer, 2), 0.01f);

        // the app hides the jump controls (bottom page number, 跳转页): the user pages on by swiping up the pages
        View pages = viewer.getController().getView().getView();
        for (int i = 0; i < 3 && viewer.getCurrentPageNo() < 2; i++) {
            long t = SystemClock.uptimeMillis();
            int h = pages.getHeight();
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h * 0.9f, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, h * 0.5f, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, h * 0.1f, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, h * 0.1f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, viewer.getCurrentPageNo());
        assertEquals("(3/3)", ((TextView) viewer.findViewById(R.id.pdf_title_num)).getText().toString());
    }

    @Test
    public void licenceRefusedSoTheServersAnnotationIsNotPlacedAndTheDocumentStaysUnchanged() throws Exception {
        BookShower viewer = open();
        // lisi's annotation of the document came from the server with the viewer's intent
        ArrayList<Annotation> sent = viewer.getIntent().getParcelableArrayListExtra("ListAnnotations");
        assertEquals(1, sent.size());
        assertEquals("李四", sent.get(0).getAuthorName());

        AlertDialog refusal = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) refusal = (AlertDialog) d;
        }
        assertNotNull(refusal);
        assertTrue(refusal.isShowing());
        assertTrue(String.valueOf(shadowOf(refusal).getMessage()).contains("授权验证未通过"));

        // the annotation list (更多 > 手写清单) has nothing: the licence kept the annotation out
        click(viewer.findViewById(R.id.pdf_title_more));
        click(text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "手写清单"));
        assertEquals("本文档没有批注", ShadowToast.getTextOfLatestToast());
        assertFalse(viewer.isDocumentModified());
    }

    /** An attachment whose file is not a PDF: the viewer reports the path of that file as the one it could not open. */
    @Test
    public void aFileThatIsNotAPdfIsReportedByItsPath() throws Exception {
        click(file(openE3(logIn("zhangsan", "123456"), null), "重点任务分工.pdf"));
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && BookShower.class.getName().equals(next.getComponent().getClassName());
        });
        String path = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getData().getPath();
        Files.write(Paths.get(path), "not a pdf".getBytes(StandardCharsets.UTF_8));
        viewer();
        Intent[] error = new Intent[1];
        waitFor(() -> {
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("com.quarador.lgmeeting.openerrorpdf".equals(i.getAction())) error[0] = i;
            }
            return error[0] != null;
        });
        assertEquals(path, error[0].getStringExtra("filePath"));
    }

    /** The viewer's save broadcast makes the document's screen store the annotations on the server, with the receiver registered as Android 14 requires. */
    @Test
    public void savedAnnotationsAreStoredOnTheServer() throws Exception {
        View pdf = file(openE3(logIn("zhangsan", "123456"), null), "重点任务分工.pdf");
        // Robolectric checks receiver registrations as Android 14 does only when asked: here while the document's screen opens the viewer
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            click(pdf);
            waitFor(() -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && BookShower.class.getName().equals(next.getComponent().getClassName());
            });
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        BookShower viewer = viewer();
        Intent save = new Intent("com.quarador.baoa.savepdf");
        save.putExtra("success", "TRUE");
        save.putExtra("isExit", 1);
        save.putParcelableArrayListExtra("noteFromBroadcast", viewer.getIntent().<Annotation>getParcelableArrayListExtra("ListAnnotations"));
        viewer.sendBroadcast(save);
        toast("保存成功");
    }
}
