// Stand-in for the PDF SDK: holds the open document and reads its outline.
package com.almetix.iapppdf.core;

import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;

import java.util.ArrayList;
import java.util.List;

public class DecodeServiceBase {

    /** Whether search hits are drawn highlighted. */
    public static boolean isNeedHighlight = false;

    public final MuPdfDocument document;

    public DecodeServiceBase(MuPdfDocument document) {
        this.document = document;
    }

    public List<OutlineLink> getOutline() {
        List<OutlineLink> list = new ArrayList<OutlineLink>();
        for (Object[] item : document.readOutline()) {
            list.add(new OutlineLink((String) item[0], (Integer) item[2], (Integer) item[1]));
        }
        return list;
    }
}
