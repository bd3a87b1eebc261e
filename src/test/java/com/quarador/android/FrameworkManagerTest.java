package com.quarador.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The form stack every screen of the app is shown on. */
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
