// Stand-in for the PDF SDK: the page view; it shows each page as a plain white page of its size, scrolls and flings, and hands taps on to the viewer activity.
package com.almetix.iapppdf.ui.viewer.viewers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.iapppdf.ui.viewer.IView;
import com.almetix.iapppdf.ui.viewer.ViewerActivityController;
import com.almetix.pdfservice.Annotation;

import java.util.List;

public class GLView extends View implements IView {

    private final ViewerActivityController base;
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final Paint pagePaint = new Paint();
    private final Paint edgePaint = new Paint();
    private final Paint hitPaint = new Paint();

    public GLView(ViewerActivityController base) {
        super(base.getActivity());
        this.base = base;
        scroller = new OverScroller(getContext());
        pagePaint.setColor(Color.WHITE);
        edgePaint.setColor(Color.GRAY);
        edgePaint.setStyle(Paint.Style.STROKE);
        setBackgroundColor(Color.LTGRAY);
        gestures = new GestureDetector(getContext(), new Gestures());
    }

    public ViewerActivityController getBase() {
        return base;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (base.getDecodeService() != null) {
            float ox = base.getBookSettings().offsetX;
            float oy = base.getBookSettings().offsetY;
            int page = base.getDocumentModel().getCurrentViewPageIndex();
            base.getDocumentController().relayout(false);
            base.getDocumentController().goToPage(page, ox, oy);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float zoom = base.getZoomModel().getZoom();
        int top = getScrollY();
        int bottom = top + getHeight();
        List<Page> pages = base.getDocumentModel().pages();
        for (int i = 0; i < pages.size(); i++) {
            RectF r = pages.get(i).getBounds(zoom);
            if (r.bottom < top || r.top > bottom) {
                continue;
            }
            canvas.drawRect(r, pagePaint);
            canvas.drawRect(r, edgePaint);
            List<RectF> hits = base.getSearchHits(i);
            if (!hits.isEmpty() && base.getDecodeService() != null) {
                hitPaint.setColor(base.getHighlightColor());
                float scale = r.width() / base.getDecodeService().document.getPage(i).getBounds().width();
                for (RectF h : hits) {
                    canvas.drawRect(r.left + h.left * scale, r.top + h.top * scale, r.left + h.right * scale,
                            r.top + h.bottom * scale, hitPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!IAppPDFActivity.touchEnable || base.getDecodeService() == null) {
            return false;
        }
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            base.getDocumentController().scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public void onDestroy() {
        scroller.forceFinished(true);
    }

    @Override
    public void redrawView() {
        postInvalidate();
    }

    @Override
    public void startFling(float velocityX, float velocityY, Rect limits) {
        scroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) velocityY, limits.left, limits.right, limits.top,
                limits.bottom);
        postInvalidate();
    }

    @Override
    public void startPageScroll(int dx, int dy) {
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        postInvalidate();
    }

    @Override
    public boolean isScrollFinished() {
        return scroller.isFinished();
    }

    @Override
    public void forceFinishScroll() {
        scroller.forceFinished(true);
    }

    private Rect scrollLimits() {
        int maxX = (int) Math.max(0, base.getDocumentController().contentWidth() - getWidth());
        int maxY = (int) Math.max(0, base.getDocumentController().contentHeight() - getHeight());
        return new Rect(0, 0, maxX, maxY);
    }

    /** The annotation's details as the activity's listeners take them (page 1-based, position from the bottom left). */
    private static Annotation bean(long h, int page) {
        Annotation a = new Annotation();
        float[] r = MuPdfDocument.getAnnotRect(h);
        a.setAnnotHandle(h);
        a.setAnnotId(MuPdfDocument.getAnnotId(h));
        a.setAuthorName(MuPdfDocument.getAnnotAuthor(h));
        a.setAnnoContent(MuPdfDocument.getAnnotText(h));
        a.setStyleName(MuPdfDocument.getAnnotSubType(h));
        a.setUnType(MuPdfDocument.getAnnotType(h));
        a.setPageNo(String.valueOf(page + 1));
        a.setX(String.valueOf(r[0]));
        a.setY(String.valueOf(r[1]));
        a.setWidth(String.valueOf(r[2] - r[0]));
        a.setHeight(String.valueOf(r[3] - r[1]));
        a.setCreateTime(MuPdfDocument.getAnnotCreateTime(h));
        if ("Sound".equals(a.getStyleName())) {
            a.setSoundData(MuPdfDocument.getAnnotSoundRaw(h));
            a.setSoundRate(MuPdfDocument.getAnnotSoundRate(h));
            a.setSoundChannels(MuPdfDocument.getAnnotSoundChannels(h));
            a.setSoundBitspersample(MuPdfDocument.getAnnotSoundBitspersample(h));
        }
        return a;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            base.getDocumentController().scrollTo(getScrollX() + (int) dx, getScrollY() + (int) dy);
            IAppPDFActivity a = base.getActivity();
            if (a.synchronizationOptionListener != null) {
                a.synchronizationOptionListener.onScroll((int) dx, (int) dy);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            Rect limits = scrollLimits();
            startFling(vx, vy, limits);
            IAppPDFActivity a = base.getActivity();
            if (a.synchronizationOptionListener != null) {
                a.synchronizationOptionListener.onFling(vx, vy, limits);
            }
            return true;
        }

        /**
         * In note or sound mode a tap asks the activity to add one there; otherwise a tap on a
         * note or sound annotation shows it, and a tap on a form field opens its editor.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            IAppPDFActivity a = base.getActivity();
            if (IAppPDFActivity.isAnnotation || IAppPDFActivity.isSound) {
                if (a.viewTouchAddAnnotListener != null) {
                    a.viewTouchAddAnnotListener.onTouch(e.getX(), e.getY());
                }
                return true;
            }
            float[] xy = a.getInsertXY(e.getX(), e.getY(), true, 0);
            if (xy[0] == -1) {
                return false;
            }
            int page = a.insertPageNo;
            MuPdfDocument doc = ((DecodeServiceBase) base.getDecodeService()).document;
            long pageHandle = doc.getPage(page).getPageHandle();
            if (a.viewTouchShowAnnotListener != null) {
                for (long h : MuPdfDocument.getAnnoInArea(pageHandle, xy[1] - 10, xy[1] + 10, xy[0] - 10, xy[0] + 10)) {
                    String type = MuPdfDocument.getAnnotSubType(h);
                    if ("Text".equals(type)) {
                        a.viewTouchShowAnnotListener.onTouchTextAnnot(bean(h, page));
                        return true;
                    }
                    if ("Sound".equals(type)) {
                        a.viewTouchShowAnnotListener.onTouchSoundAnnot(bean(h, page));
                        return true;
                    }
                }
            }
            float H = doc.getPage(page).getBounds().height();
            if (MuPdfDocument.getFieldInRect(doc.getDocumentHandle(), page, xy[0], H - xy[1]) != -1) {
                return a.doFormField(xy[0], xy[1]);
            }
            return false;
        }

        /** A long press on one's own annotation lets it be moved or deleted. */
        @Override
        public void onLongPress(MotionEvent e) {
            base.getActivity().doAddAnnotationRectOrSignEditView(e.getX(), e.getY());
        }
    }
}
