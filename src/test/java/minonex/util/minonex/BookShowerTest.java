package minonex.util.minonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almetix.iapppdf.R;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.pdfservice.Annotation;
import com.quarador.standard.phone.widget.MinoNexLoadData;
import com.quarador.yxoa.phone.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import minonex.util.MinoNexUtil;

/** Opening a PDF attachment in the viewer: its pages and their sizes, page jump, and the licence refusing annotations. */
public class BookShowerTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The server's attachment file, as the download leaves it in the app's storage. */
    private File attachment(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.copy(new File("stubs/server/files/lwfp/attachment", name).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /** Starts the viewer on the intent and waits until its annotations are loaded and it shows the first of its pages. */
    private static BookShower show(Intent intent, int pages) throws Exception {
        BookShower viewer = Robolectric.buildActivity(BookShower.class, intent).setup().get();
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) return false;
            }
            return ("1/" + pages).equals(((TextView) viewer.findViewById(R.id.pdf_bottom_num)).getText().toString());
        });
        return viewer;
    }

    /** Height over width of the page as the viewer lays it out. */
    private static float shape(BookShower viewer, int page) {
        RectF r = viewer.getController().getDocumentModel().getPageObject(page).getBounds(1);
        return r.height() / r.width();
    }

    @Test
    public void threePagesOfTheirSizesAndPageJump() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new MinoNexLoadData(host).LoadData(app.getPackageName(), "重点任务分工", "", 0, attachment("rwfg.pdf").getPath(), false);
        BookShower viewer = show(started(host), 3);
        assertEquals(3, viewer.getPageCount());
        assertEquals(842f / 595f, shape(viewer, 0), 0.01f);
        assertEquals(595f / 842f, shape(viewer, 1), 0.01f);
        assertEquals(595.28f / 419.53f, shape(viewer, 2), 0.01f);

        click(viewer.findViewById(R.id.pdf_bottom_num));
        View jump = dialog();
        ((EditText) find(jump, v -> v instanceof EditText)).setText("3");
        click(text(jump, "跳转"));
        waitFor(() -> viewer.getCurrentPageNo() == 2);
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.pdf_bottom_num)).getText().toString());
    }

    @Test
    public void onePageOfItsSizeAndTheLicenceRefusesAnnotating() throws Exception {
        // an annotation kept on the server for the file, as MinoNexLoadData hands it to the viewer
        Annotation stamp = new Annotation();
        stamp.setStyleName("Postil");
        stamp.setAnnoContent("q\n2 w\n0 0 m\n40 30 l\nS\nQ \n");
        stamp.setPageNo("1");
        stamp.setX("100.0");
        stamp.setY("200.0");
        stamp.setWidth("50.0");
        stamp.setHeight("40.0");
        stamp.setCreateTime("2024-01-02 03:04:05");
        stamp.setAnnotId("A1");
        ArrayList<Annotation> list = new ArrayList<Annotation>();
        list.add(stamp);
        MinoNexUtil.openPDF(app, app.getPackageName(), "年度工作要点", list, attachment("gzyd.pdf").getPath(), "zhangsan", true, false, false, false);
        BookShower viewer = show(shadowOf(app).getNextStartedActivity(), 1);
        assertEquals(1, viewer.getPageCount());
        assertEquals(842f / 595f, shape(viewer, 0), 0.01f);

        AlertDialog refusal = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) refusal = (AlertDialog) d;
        }
        assertNotNull(refusal);
        assertTrue(String.valueOf(shadowOf(refusal).getMessage()).contains("授权验证未通过"));
        // the licence is refused, so the annotation is not placed and the document stays as it was
        assertTrue(viewer.getAnnotationList(1).isEmpty());
        assertFalse(viewer.isDocumentModified());

        click(viewer.findViewById(R.id.pdf_title_handwrite));
        PDFHandWriteView pen = (PDFHandWriteView) viewer.findViewById(R.id.v_canvas);
        long t = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 80, 60, 0));
        assertTrue(pen.isEmpty());
    }
}
