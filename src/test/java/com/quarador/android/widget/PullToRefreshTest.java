package com.quarador.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quarador.android.listview_library_refrush.PullToRefreshBase;
import com.quarador.android.listview_library_refrush.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The lists of the document and zyzk screens reload on a pull down and page on a pull up. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private final List<String> calls = new ArrayList<>();

    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void pullDownAndUpFireTheirListenerUntilComplete() {
        PullToRefreshListView v = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        v.setMode(PullToRefreshBase.Mode.BOTH);
        v.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> r) { calls.add("down"); }
            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> r) { calls.add("up"); }
        });
        for (int i = 0; i < 2; i++) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 800);
        }

        drag(v, 100, 600);
        assertTrue(v.isHeaderShown());
        drag(v, 100, 600); // no second refresh while one runs
        v.onRefreshComplete();
        assertFalse(v.isHeaderShown());

        drag(v, 600, 100);
        assertTrue(v.isFooterShown());
        v.onRefreshComplete();
        drag(v, 100, 110); // a short move is no pull
        assertEquals(java.util.Arrays.asList("down", "up"), calls);
    }
}
