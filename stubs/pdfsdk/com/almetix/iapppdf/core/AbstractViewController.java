// Stand-in for the PDF SDK: lays the pages out one under another, scrolls and zooms the view, and works out the current page.
package com.almetix.iapppdf.core;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.ui.viewer.IView;
import com.almetix.iapppdf.ui.viewer.ViewerActivityController;

import java.util.List;

public class AbstractViewController {

    private final ViewerActivityController base;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AbstractViewController(ViewerActivityController base) {
        this.base = base;
    }

    private View view() {
        IView v = base.getView();
        return v == null ? null : v.getView();
    }

    int viewWidth() {
        View v = view();
        if (v != null && v.getWidth() > 0) {
            return v.getWidth();
        }
        return base.getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        View v = view();
        if (v != null && v.getHeight() > 0) {
            return v.getHeight();
        }
        return base.getActivity().getResources().getDisplayMetrics().heightPixels;
    }

    float zoom() {
        return base.getZoomModel().getZoom();
    }

    int scrollX() {
        View v = view();
        return v == null ? 0 : v.getScrollX();
    }

    int scrollY() {
        View v = view();
        return v == null ? 0 : v.getScrollY();
    }

    /** Runs on the UI thread: at once when already there, otherwise posted. */
    void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /** Places every page at zoom 1: across the full width, or (HEIGHT) the full height, centred. */
    public void relayout(boolean reloadPages) {
        if (reloadPages && base.getDecodeService() != null
                && base.getDocumentModel().getPageCount() != base.getDecodeService().document.getPageCount()) {
            base.getDocumentModel().setDecodeService(base.getDecodeService());
            base.publishPages();
        }
        int w = viewWidth();
        int h = viewHeight();
        boolean byHeight = PageAlign.HEIGHT.equals(base.getBookSettings().pageAlign);
        float top = 0;
        for (Page p : base.getDocumentModel().pages()) {
            float pw;
            float ph;
            if (byHeight) {
                ph = h;
                pw = ph * p.getAspectRatio();
            } else {
                pw = w;
                ph = pw / p.getAspectRatio();
            }
            float left = byHeight ? (w - pw) / 2 : 0;
            p.bounds.set(left, top, left + pw, top + ph);
            top += ph;
        }
        scrollTo(scrollX(), scrollY());
        invalidate();
    }

    public void redrawPage(int index) {
        invalidate();
    }

    void pagesLoaded() {
        base.pagesLoaded();
    }

    private void invalidate() {
        View v = view();
        if (v != null) {
            v.invalidate();
        }
    }

    public float contentWidth() {
        float right = viewWidth();
        for (Page p : base.getDocumentModel().pages()) {
            right = Math.max(right, p.bounds.right);
        }
        return right * zoom();
    }

    public float contentHeight() {
        List<Page> pages = base.getDocumentModel().pages();
        return pages.isEmpty() ? 0 : pages.get(pages.size() - 1).bounds.bottom * zoom();
    }

    /** Scrolls within the content and updates the current page. */
    public void scrollTo(int x, int y) {
        View v = view();
        if (v == null) {
            return;
        }
        int maxX = (int) Math.max(0, contentWidth() - viewWidth());
        int maxY = (int) Math.max(0, contentHeight() - viewHeight());
        x = Math.max(0, Math.min(maxX, x));
        y = Math.max(0, Math.min(maxY, y));
        if (x != v.getScrollX() || y != v.getScrollY()) {
            v.scrollTo(x, y);
        }
        updateCurrentPage();
    }

    /** Puts the given place of the page (fractions of its width and height) at the top left of the view. */
    public void goToPage(int index, float offsetX, float offsetY) {
        Page p = base.getDocumentModel().getPageObject(index);
        if (p == null) {
            return;
        }
        RectF b = p.getBounds(zoom());
        scrollTo((int) (b.left + offsetX * b.width()), (int) (b.top + offsetY * b.height()));
        if (base.getDocumentModel().getCurrentViewPageIndex() != index && view() == null) {
            base.getDocumentModel().setCurrentPageIndex(index);
            base.currentPageChanged(index);
        }
    }

    /** The current page is the one under the middle of the view. */
    public void updateCurrentPage() {
        float z = zoom();
        float middle = (scrollY() + viewHeight() / 2f) / z;
        List<Page> pages = base.getDocumentModel().pages();
        int found = pages.isEmpty() ? 0 : pages.size() - 1;
        for (int i = 0; i < pages.size(); i++) {
            if (middle < pages.get(i).bounds.bottom) {
                found = i;
                break;
            }
        }
        Page page = base.getDocumentModel().getPageObject(found);
        if (page != null) {
            RectF b = page.getBounds(z);
            base.getBookSettings().offsetX = b.width() == 0 ? 0 : (scrollX() - b.left) / b.width();
            base.getBookSettings().offsetY = b.height() == 0 ? 0 : (scrollY() - b.top) / b.height();
        }
        if (found != base.getDocumentModel().getCurrentViewPageIndex()) {
            base.getDocumentModel().setCurrentPageIndex(found);
            base.currentPageChanged(found);
        }
    }

    /** Keeps the point in the middle of the view where it was when the zoom changes. */
    public void zoomChanged(float oldZoom, float newZoom) {
        float cx = (scrollX() + viewWidth() / 2f) / oldZoom * newZoom - viewWidth() / 2f;
        float cy = (scrollY() + viewHeight() / 2f) / oldZoom * newZoom - viewHeight() / 2f;
        scrollTo((int) cx, (int) cy);
        invalidate();
    }
}
