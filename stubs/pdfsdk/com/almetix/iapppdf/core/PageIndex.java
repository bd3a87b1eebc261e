// Stand-in for the PDF SDK: a page's index in the document.
package com.almetix.iapppdf.core;

public class PageIndex {

    public final int docIndex;

    public PageIndex(int docIndex) {
        this.docIndex = docIndex;
    }
}
