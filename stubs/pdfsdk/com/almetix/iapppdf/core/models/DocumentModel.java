// Stand-in for the PDF SDK: the pages of the open document and which one is current.
package com.almetix.iapppdf.core.models;

import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.core.PageIndex;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;

import java.util.ArrayList;
import java.util.List;

public class DocumentModel {

    public DecodeServiceBase decodeService;
    private final List<Page> pages = new ArrayList<Page>();
    private int current;

    /** Builds one page per document page; called again when the page count changes. */
    public synchronized void setDecodeService(DecodeServiceBase service) {
        decodeService = service;
        pages.clear();
        int n = service.document.getPageCount();
        for (int i = 0; i < n; i++) {
            MuPdfPage p = service.document.getPage(i);
            float w = p.getBounds().width();
            float h = p.getBounds().height();
            boolean turned = p.getRatote() == 90 || p.getRatote() == 270;
            float aspect = turned ? h / w : w / h;
            pages.add(new Page(new PageIndex(i), aspect));
        }
        current = Math.min(current, Math.max(0, n - 1));
    }

    public synchronized List<Page> pages() {
        return new ArrayList<Page>(pages);
    }

    public synchronized int getPageCount() {
        return pages.size();
    }

    public synchronized int getCurrentDocPageIndex() {
        return current;
    }

    public synchronized int getCurrentViewPageIndex() {
        return current;
    }

    public synchronized void setCurrentPageIndex(int index) {
        current = index;
    }

    public synchronized Page getCurrentPageObject() {
        return getPageObject(current);
    }

    public synchronized Page getPageObject(int viewIndex) {
        return viewIndex >= 0 && viewIndex < pages.size() ? pages.get(viewIndex) : null;
    }

    public synchronized Page getPageByDocIndex(int docIndex) {
        for (Page p : pages) {
            if (p.index.docIndex == docIndex) {
                return p;
            }
        }
        return null;
    }
}
