// Stand-in for the PDF SDK: one page of an open document; it reports the page box and rotation, finds text (with PDFBox), and gives a plain white page image of any size (no content is drawn).
package com.almetix.iapppdf.droids.mupdf.codec;

import android.graphics.RectF;

import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.common.cache.CacheManager;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument.PageRec;

import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MuPdfPage {

    private final PageRec rec;

    MuPdfPage(PageRec rec) {
        this.rec = rec;
    }

    public long getPageHandle() {
        return rec.handle;
    }

    /** The page box in points, from (0, 0), before rotation. */
    public RectF getBounds() {
        return new RectF(0, 0, rec.width(), rec.height());
    }

    public int getRatote() {
        return rec.page.getRotation();
    }

    public int getHeight() {
        return (int) rec.height();
    }

    /** A white page image of the requested size. */
    public ByteBufferBitmap renderBitmap(ViewState viewState, int width, int height, RectF pageSlice) {
        String key = rec.handle + ":" + width + "x" + height;
        ByteBufferBitmap b = CacheManager.get(key);
        if (b == null) {
            b = ByteBufferBitmap.filled(width, height, 0xffffffff);
            CacheManager.put(key, b);
        }
        return b;
    }

    /** Releases the page object; the next getPage makes a new one. */
    public static void free(long documentHandle, long pageHandle) {
        PageRec p = MuPdfDocument.pageRec(pageHandle);
        if (p.doc.getDocumentHandle() != documentHandle) {
            throw new IllegalArgumentException("page " + pageHandle + " is not in document " + documentHandle);
        }
        synchronized (p) {
            p.view = null;
        }
    }

    /**
     * Finds the text in the page's words, ignoring case. Each hit is {left, top, right, bottom}
     * from the top left of the page.
     */
    public List<RectF> searchText1(final String text) {
        final List<RectF> hits = new ArrayList<RectF>();
        if (text == null || text.length() == 0) {
            return hits;
        }
        PDFTextStripper words = new PDFTextStripper() {
            @Override
            protected void writeString(String word, List<TextPosition> glyphs) {
                StringBuilder s = new StringBuilder();
                List<TextPosition> at = new ArrayList<TextPosition>();
                for (TextPosition g : glyphs) {
                    for (int i = 0; i < g.getUnicode().length(); i++) {
                        s.append(g.getUnicode().charAt(i));
                        at.add(g);
                    }
                }
                for (int i = 0; i + text.length() <= s.length(); i++) {
                    if (s.toString().regionMatches(true, i, text, 0, text.length())) {
                        TextPosition first = at.get(i);
                        TextPosition last = at.get(i + text.length() - 1);
                        hits.add(new RectF(first.getXDirAdj(), first.getYDirAdj() - first.getHeightDir(),
                                last.getXDirAdj() + last.getWidthDirAdj(), last.getYDirAdj()));
                    }
                }
            }
        };
        int number = rec.doc.pdf.getPages().indexOf(rec.page) + 1;
        words.setStartPage(number);
        words.setEndPage(number);
        try {
            words.getText(rec.doc.pdf);
        } catch (IOException e) {
            hits.clear();
        }
        return hits;
    }
}
