// Stand-in for the PDF SDK: the reading state of one file (page, place on the page, zoom, fit and orientation).
package com.almetix.iapppdf.common.settings.books;

import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.core.PageIndex;

public class BookSettings {

    public final String fileName;
    public PageIndex currentPage = new PageIndex(0);
    public float zoom = 1f;
    public float offsetX;
    public float offsetY;
    public PageAlign pageAlign = PageAlign.WIDTH;
    public BookRotationType rotation = BookRotationType.UNSPECIFIED;

    public BookSettings(String fileName) {
        this.fileName = fileName;
    }

    public PageIndex getCurrentPage() {
        return currentPage;
    }

    public float getZoom() {
        return zoom;
    }
}
