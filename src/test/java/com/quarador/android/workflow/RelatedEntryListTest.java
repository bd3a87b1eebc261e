/*
 * Renders ConjunctionListView in a Robolectric activity with two related entries, the first with
 * an empty name. It taps the row showing the second entry's name through the enclosing ScrollView
 * and checks which entry id the handler receives. The handler records the object of each message
 * whose what is 110 and null for any other message, so the first recorded value shows what the tap
 * opened.
 */
package com.quarador.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.LWFP.BO.Extend.lwfprelatedentry;
import com.quarador.android.widget.LListItem;
import com.quarador.android.workflow.lwflowview_pad_bz.ConjunctionListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The related-entry list of a document: a tap opens the entry of the row tapped. */
@RunWith(RobolectricTestRunner.class)
public class RelatedEntryListTest {

    private static lwfprelatedentry entry(String id, String name) {
        lwfprelatedentry e = new lwfprelatedentry();
        e.setrelatedentryid(id);
        e.setrelatedeventname(name);
        return e;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void tapAfterAnEntryWithNoNameOpensTheEntryTapped() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> opened = new ArrayList<>();
        ConjunctionListView list = new ConjunctionListView(a);
        list.init();
        list.setHandler(new Handler(Looper.getMainLooper(), m -> opened.add(m.what == 110 ? m.obj : null)));
        // The entry with the empty name comes before the one to be tapped, so the tap must still
        // resolve to the second entry.
        list.setLwfprelatedentry(new lwfprelatedentry[]{entry("r1", ""), entry("r2", "关于春节值班的通知")});
        list.refresh();
        a.setContentView(list.getView());
        // Runs pending main-looper work so the rows exist and are laid out before the search.
        shadowOf(Looper.getMainLooper()).idle();

        // The row is located by the second entry's name, then climbed to its list item and further
        // up to the ScrollView that receives the touch.
        View row = find(list.getView(), "关于春节值班的通知");
        while (!(row instanceof LListItem)) row = (View) row.getParent();
        View scroll = row;
        while (!(scroll instanceof ScrollView)) scroll = (View) scroll.getParent();
        // Aims at the vertical middle of the row, from its y position and height.
        float y = row.getY() + row.getHeight() / 2f;
        // A down and an up at the same point form a tap. Sending them to the ScrollView lets it
        // pass them on to the row as a real touch would.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        // Delivers the handler message posted by the tap before the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("r2", opened.get(0));
    }
}
