// Stand-in for the PDF SDK: a page's index in the document and in the view.
package com.almetix.iapppdf.core;

public class PageIndex {

    public final int docIndex;
    public final int viewIndex;

    public PageIndex(int docIndex, int viewIndex) {
        this.docIndex = docIndex;
        this.viewIndex = viewIndex;
    }
}
