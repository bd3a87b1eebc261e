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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.almetix.iapppdf.R;
import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;
import com.almetix.pdfservice.Annotation;
import com.quarador.standard.phone.widget.MinoNexLoadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import minonex.util.MinoNexUtil;

/** Opening a PDF attachment in the viewer, the licence refusal, and the save broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BookShowerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A three-page PDF (letter, A4, letter). */
    private File pdf() throws Exception {
        String[] objs = new String[5];
        objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objs[1] = "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 /MediaBox [0 0 612 792] >>";
        objs[2] = "<< /Type /Page /Parent 2 0 R >>";
        objs[3] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>";
        objs[4] = "<< /Type /Page /Parent 2 0 R >>";
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> at = new ArrayList<Integer>();
        for (int i = 0; i < objs.length; i++) {
            at.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 6\n0000000000 65535 f \n");
        for (int o : at) {
            sb.append(String.format("%010d 00000 n \n", o));
        }
        sb.append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        File f = new File(app.getCacheDir(), "doc.pdf");
        FileOutputStream out = new FileOutputStream(f);
        out.write(sb.toString().getBytes("ISO-8859-1"));
        out.close();
        return f;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Starts the viewer on the intent and waits until the presenter has loaded the annotations (no progress shown). */
    private BookShower show(Intent intent) throws Exception {
        final BookShower viewer = Robolectric.buildActivity(BookShower.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof ProgressDialog && d.isShowing()) {
                        return false;
                    }
                }
                return "1/3".equals(((TextView) viewer.findViewById(R.id.pdf_bottom_num)).getText().toString());
            }
        });
        return viewer;
    }

    private Intent openPdf() throws Exception {
        Annotation stamp = new Annotation();
        stamp.setStyleName("Postil");
        stamp.setAnnoContent("q\n2 w\n0 0 m\n40 30 l\nS\nQ \n");
        stamp.setPageNo("2");
        stamp.setX("100.0");
        stamp.setY("200.0");
        stamp.setWidth("50.0");
        stamp.setHeight("40.0");
        stamp.setCreateTime("2024-01-02 03:04:05");
        stamp.setAnnotId("A1");
        ArrayList<Annotation> list = new ArrayList<Annotation>();
        list.add(stamp);
        MinoNexUtil.openPDF(app, app.getPackageName(), "Doc", list, pdf().getPath(), "tester", true, false, false, false);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openPdfReachesViewerWithExtrasAndPages() throws Exception {
        Intent intent = openPdf();
        assertEquals("minonex.util.minonex.BookShower", intent.getComponent().getClassName());
        assertEquals("tester", intent.getStringExtra("userName"));
        assertEquals("Doc", intent.getStringExtra("title"));
        assertTrue(intent.getBooleanExtra("isCanEdit", false));

        BookShower viewer = show(intent);
        assertEquals(3, viewer.getPageCount());
        assertEquals("Doc", ((TextView) viewer.findViewById(R.id.pdf_title_txt)).getText().toString());
        // the passed annotation is placed in the document and listed back unchanged
        Annotation back = viewer.getAnnotationList(1).get(0);
        assertEquals("A1", back.getAnnotId());
        assertEquals("2", back.getPageNo());
        assertEquals("100.0", back.getX());
        assertEquals("200.0", back.getY());
        assertEquals("2024-01-02 03:04:05", back.getCreateTime());
        assertTrue(back.getAnnoContent().startsWith("q"));
    }

    @Test
    public void licenceIsRefusedAndHandwritingStaysOff() throws Exception {
        BookShower viewer = show(openPdf());
        AlertDialog refusal = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                refusal = (AlertDialog) d;
            }
        }
        assertNotNull(refusal);
        assertTrue(refusal.isShowing());
        assertTrue(String.valueOf(shadowOf(refusal).getMessage()).contains("授权验证未通过"));
        assertEquals("", IAppPDFActivity.licType);

        viewer.findViewById(R.id.pdf_title_handwrite).performClick();
        PDFHandWriteView pen = (PDFHandWriteView) viewer.findViewById(R.id.v_canvas);
        long t = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 80, 60, 0));
        assertTrue(pen.isEmpty());
        assertFalse(pen.canSave());
        viewer.findViewById(R.id.pdf_title_handwrite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.getAnnotationList(1).size());
    }

    @Test
    public void saveBroadcastReachesLoadData() throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new MinoNexLoadData(host).LoadData(app.getPackageName(), "Doc", "", 0, pdf().getPath(), true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        BookShower viewer = show(shadowOf(host).getNextStartedActivity());
        viewer.insertTextAnnotation(0, 50, 60, "note", IAppPDFActivity.userName, "2024-05-06 07:08:09", "T1", "N1");
        final List<Intent> sent = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.quarador.baoa.savepdf"));

        viewer.findViewById(R.id.pdf_title_save).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof ProgressDialog
                        && "正在保存数据，请稍后....".equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage()));
            }
        });
        ArrayList<Annotation> notes = sent.get(0).getParcelableArrayListExtra("noteFromBroadcast");
        assertEquals(1, notes.size());
        assertEquals("note", notes.get(0).getAnnoContent());
        assertEquals("N1", notes.get(0).getAnnotId());
    }
}
