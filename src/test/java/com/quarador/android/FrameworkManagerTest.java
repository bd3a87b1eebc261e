package com.quarador.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The application object, modules loaded by class name, and the form stack. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    static class TextForm extends LFView {
        private final TextView text;

        TextForm(Context c, String s) {
            super(c);
            text = new TextView(c);
            text.setText(s);
        }

        public View getView() { return text; }
        public void init() { }
        public void refresh() { }
        public void refreshByTime() { }
        public FormParameter getFormParameter() { return null; }
    }

    @Before
    public void freshHelper() {
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void moduleClassIsLoadedByName() throws Exception {
        // a downloaded dex module, as LModuleView leaves it
        File jar = new File(app.getFilesDir(), "demo.jar");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.closeEntry();
        zip.close();
        LDBHelper.createTable(app, moduleTable.class);
        moduleTable mt = new moduleTable();
        mt.setId("m1");
        mt.setName("Quarador.demo");
        mt.setType(0);
        mt.setRedownloadtype(0);
        mt.setFilepath(jar.getAbsolutePath());
        LDBHelper.create(app, moduleTable.class, mt);

        FrameworkManager fm = FrameworkManager.getInstance();
        Object module = fm.loadModule(app, "Quarador.demo", null, "com.quarador.android.validate.test");
        assertTrue(module instanceof IModule);
        assertNull(fm.loadModule(app, "Quarador.demo", null, "com.quarador.android.validate.NoSuchView"));
        assertNull(fm.loadModule(app, "Quarador.none", null, "com.quarador.android.validate.test"));
    }

    @Test
    public void formsStackByLevel() {
        FrameworkManager fm = FrameworkManager.getInstance();
        RelativeLayout main = new RelativeLayout(app);
        fm.setMainLayout(main);
        fm.setWinwidth(480);
        fm.setWinheight(800);

        TextForm a = new TextForm(app, "a");
        assertEquals(0, fm.showNewForm(app, a));
        assertEquals(1, fm.showNewForm(app, new TextForm(app, "b")));
        assertEquals(2, fm.showNewForm(app, new TextForm(app, "c")));
        ShadowLooper.idleMainLooper();
        assertEquals(3, main.getChildCount());
        assertSame(a, fm.getForm(0).getLFView());

        // showing a form on level 1 drops everything above it
        TextForm d = new TextForm(app, "d");
        fm.showForm(app, d, 1);
        assertNull(fm.getForm(2));
        assertSame(d, fm.getForm(1).getLFView());
        assertEquals(2, main.getChildCount());

        fm.closeForm(1, false);
        assertEquals(View.GONE, fm.getForm(1).getVisibility());
        assertEquals(View.VISIBLE, fm.getForm(0).getVisibility());
        fm.closeTopForm();
        assertEquals(View.GONE, fm.getForm(0).getVisibility());
    }
}
