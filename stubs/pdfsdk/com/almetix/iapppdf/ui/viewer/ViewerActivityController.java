// Stand-in for the PDF SDK: opens the viewer's file, lays out its pages, and tells the activity about page, zoom, load and error events.
package com.almetix.iapppdf.ui.viewer;

import android.app.Activity;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.almetix.iapppdf.common.cache.CacheManager;
import com.almetix.iapppdf.common.settings.SettingsManager;
import com.almetix.iapppdf.common.settings.books.BookSettings;
import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.core.AbstractViewController;
import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.PageIndex;
import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.core.models.DocumentModel;
import com.almetix.iapppdf.core.models.ZoomModel;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;
import com.almetix.iapppdf.emdev.ui.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewerActivityController implements ActivityController {

    public interface LoadPageFinishedListener {
        void onLoadPageFinished();
    }

    private static final String TAG = "ViewerActivityController";

    private final IAppPDFActivity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final DocumentModel documentModel = new DocumentModel();
    private final ZoomModel zoomModel;
    private final AbstractViewController documentController;
    private BookSettings bookSettings = new BookSettings("");
    private DecodeServiceBase decodeService;
    private Uri uri;
    private String title = "";
    private LoadPageFinishedListener loadPageFinishedListener;
    private final Map<Integer, List<RectF>> searchHits = new HashMap<Integer, List<RectF>>();
    private boolean searchHighlight;
    private int highlightColor = 0x6000a0ff;

    public ViewerActivityController(IAppPDFActivity activity) {
        this.activity = activity;
        this.zoomModel = new ZoomModel(this);
        this.documentController = new AbstractViewController(this);
    }

    public IAppPDFActivity getActivity() {
        return activity;
    }

    public void setLoadPageFinishedListener(LoadPageFinishedListener listener) {
        this.loadPageFinishedListener = listener;
    }

    public BookSettings getBookSettings() {
        return bookSettings;
    }

    public DecodeServiceBase getDecodeService() {
        return decodeService;
    }

    public DocumentModel getDocumentModel() {
        return documentModel;
    }

    public ZoomModel getZoomModel() {
        return zoomModel;
    }

    public AbstractViewController getDocumentController() {
        return documentController;
    }

    public IView getView() {
        return activity.view;
    }

    /** Search hits of a page, {left, top, right, bottom} from the page's top left in points. */
    public List<RectF> getSearchHits(int page) {
        List<RectF> hits = searchHits.get(page);
        return searchHighlight && hits != null ? hits : new ArrayList<RectF>();
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    // ---------------------------------------------------------------- opening

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        afterCreate(activity, activity.getIntent().getData());
        startDecoding("");
    }

    /** Binds the controller to the file: the book's saved state (when the cache is on) and its orientation. */
    public void afterCreate(Activity a, Uri uri) {
        this.uri = uri;
        SettingsManager.init(a);
        String path = uri == null ? "" : uri.getPath();
        title = path == null ? "" : new File(path).getName();
        bookSettings = IAppPDFActivity.loadPDFReaderCache ? SettingsManager.getBookSettings(path) : new BookSettings(path);
        if (a.getIntent() != null && a.getIntent().hasExtra("bookRotation")) {
            SettingsManager.setBookRotation(bookSettings,
                    BookRotationType.byOrientation(a.getIntent().getIntExtra("bookRotation", -1)));
        } else if (bookSettings.rotation != BookRotationType.UNSPECIFIED) {
            SettingsManager.setBookRotation(bookSettings, bookSettings.rotation);
        }
    }

    /** Opens the file; errors go to the activity's exception listener. */
    public void startDecoding(String password) {
        final String path = uri == null ? null : uri.getPath();
        MuPdfDocument document;
        try {
            if (path == null) {
                throw new MuPdfDocument.OpenException(MuPdfDocument.OpenException.FORMAT, "no file");
            }
            document = new MuPdfDocument(path, password);
        } catch (final MuPdfDocument.OpenException e) {
            Log.e(TAG, "cannot open " + path + ": " + e.getMessage());
            main.post(new Runnable() {
                @Override
                public void run() {
                    IAppPDFActivity.OnMuPdfExceptionListener l = activity.mupdfExceptionListener;
                    if (l == null) {
                        return;
                    }
                    if (e.kind == MuPdfDocument.OpenException.PASSWORD) {
                        l.onMuPdfPasswordException();
                    } else if (e.kind == MuPdfDocument.OpenException.DAMAGED) {
                        l.onMuPdfFileDamageException();
                    } else {
                        l.onMuPdfFileFormatException();
                    }
                }
            });
            return;
        }
        decodeService = new DecodeServiceBase(document);
        documentModel.setDecodeService(decodeService);
        publishPages();
        final int start = Math.min(bookSettings.currentPage.docIndex, documentModel.getPageCount() - 1);
        main.post(new Runnable() {
            @Override
            public void run() {
                zoomModel.setZoom(bookSettings.zoom);
                zoomModel.commit();
                documentController.relayout(false);
                documentModel.setCurrentPageIndex(-1);
                documentController.goToPage(start, bookSettings.offsetX, bookSettings.offsetY);
                if (documentModel.getCurrentViewPageIndex() < 0) {
                    documentModel.setCurrentPageIndex(start);
                    currentPageChanged(start);
                }
                pagesLoaded();
            }
        });
    }

    /** Fills the activity's page tables (1-based page numbers) for the open document. */
    public void publishPages() {
        MuPdfDocument document = decodeService.document;
        HashMap<Integer, RectF> bounds = new HashMap<Integer, RectF>();
        HashMap<Integer, Integer> rotations = new HashMap<Integer, Integer>();
        HashMap<Integer, Long> handles = new HashMap<Integer, Long>();
        for (int i = 0; i < document.getPageCount(); i++) {
            MuPdfPage p = document.getPage(i);
            bounds.put(i + 1, p.getBounds());
            rotations.put(i + 1, p.getRatote());
            handles.put(i + 1, p.getPageHandle());
        }
        if (IAppPDFActivity.pageBounds == null) {
            IAppPDFActivity.pageBounds = new HashMap<Integer, RectF>();
            IAppPDFActivity.pageRatotes = new HashMap<Integer, Integer>();
            IAppPDFActivity.pageHandles = new HashMap<Integer, Long>();
            IAppPDFActivity.docBounds = new HashMap<Long, HashMap<Integer, RectF>>();
            IAppPDFActivity.docRatotes = new HashMap<Long, HashMap<Integer, Integer>>();
            IAppPDFActivity.docHandles = new HashMap<Long, HashMap<Integer, Long>>();
        }
        IAppPDFActivity.pageBounds.clear();
        IAppPDFActivity.pageBounds.putAll(bounds);
        IAppPDFActivity.pageRatotes.clear();
        IAppPDFActivity.pageRatotes.putAll(rotations);
        IAppPDFActivity.pageHandles.clear();
        IAppPDFActivity.pageHandles.putAll(handles);
        long h = document.getDocumentHandle();
        IAppPDFActivity.docBounds.put(h, bounds);
        IAppPDFActivity.docRatotes.put(h, rotations);
        IAppPDFActivity.docHandles.put(h, handles);
    }

    // ---------------------------------------------------------------- events for the activity

    public void currentPageChanged(int index) {
        bookSettings.currentPage = new PageIndex(index);
        activity.currentPageChanged((index + 1) + "/" + documentModel.getPageCount(), title);
    }

    public void zoomCommitted(final float oldZoom, final float newZoom) {
        bookSettings.zoom = newZoom;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                documentController.zoomChanged(oldZoom, newZoom);
                activity.zoomChanged(newZoom);
            }
        });
    }

    /** Runs on the UI thread: at once when already there, otherwise posted. */
    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    public void pagesLoaded() {
        if (decodeService == null) {
            return;
        }
        activity.setPageListenerFlag();
        if (loadPageFinishedListener != null) {
            loadPageFinishedListener.onLoadPageFinished();
        }
    }

    // ---------------------------------------------------------------- navigation and search

    public void jumpToPage(final int page, final float offsetX, final float offsetY, boolean animate) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                documentController.goToPage(page, offsetX, offsetY);
            }
        });
    }

    /** Finds the text on every page, shows the first page with a hit, and highlights hits when asked ("true"). */
    public void searchText(String text, String highlight) {
        searchHits.clear();
        searchHighlight = DecodeServiceBase.isNeedHighlight && "true".equals(highlight);
        if (decodeService == null) {
            return;
        }
        int first = -1;
        MuPdfDocument document = decodeService.document;
        for (int i = 0; i < document.getPageCount(); i++) {
            List<RectF> hits = document.getPage(i).searchText1(text);
            if (!hits.isEmpty()) {
                searchHits.put(i, hits);
                if (first < 0) {
                    first = i;
                }
            }
        }
        if (first >= 0) {
            documentController.goToPage(first, 0, 0);
        }
        IView v = getView();
        if (v != null) {
            v.redrawView();
        }
    }

    public void setHeight(int color) {
        highlightColor = color;
    }

    public void closeSearch() {
        searchHits.clear();
        IView v = getView();
        if (v != null) {
            v.redrawView();
        }
    }

    /** The outline entry the current page belongs to: the last one that starts at or before it. */
    public OutlineLink getCurrentOutline() {
        if (decodeService == null) {
            return null;
        }
        OutlineLink found = null;
        int current = documentModel.getCurrentDocPageIndex();
        for (OutlineLink link : decodeService.getOutline()) {
            if (link.targetPage >= 0 && link.targetPage <= current && (found == null || link.targetPage >= found.targetPage)) {
                found = link;
            }
        }
        return found;
    }

    public void gotoOutlineItem(OutlineLink link) {
        if (link != null && link.targetPage >= 0) {
            documentController.goToPage(link.targetPage, 0, 0);
        }
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onResume() {
        IView v = getView();
        if (v != null) {
            v.redrawView();
        }
    }

    /** The reading state is kept when the viewer runs with its cache on. */
    @Override
    public void onPause(boolean finishing) {
        if (IAppPDFActivity.loadPDFReaderCache && decodeService != null) {
            SettingsManager.storeBookSettings(bookSettings);
        }
    }

    @Override
    public void onDestroy(boolean finishing) {
        searchHits.clear();
    }

    @Override
    public void onLowMemory() {
        CacheManager.clear();
    }
}
