// Stand-in for the PDF SDK: one page of an open document; it reports the page box and rotation, finds text, and gives a plain white page image of any size (no content is drawn).
package com.almetix.iapppdf.droids.mupdf.codec;

import android.graphics.RectF;

import com.almetix.iapppdf.common.bitmaps.ByteBufferBitmap;
import com.almetix.iapppdf.common.cache.CacheManager;
import com.almetix.iapppdf.core.ViewState;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument.PageRec;
import com.almetix.iapppdf.droids.mupdf.codec.PdfFile.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MuPdfPage {

    private final MuPdfDocument document;
    private final PageRec rec;

    MuPdfPage(MuPdfDocument document, PageRec rec) {
        this.document = document;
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
        return rec.rotate;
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
            p.page = null;
        }
    }

    /**
     * Finds the text in the strings the page's content shows, ignoring case. Each hit is
     * {left, top, right, bottom} from the top left of the page; the width of a character is taken
     * as half the font size, as font metrics are not read.
     */
    public List<RectF> searchText1(String text) {
        List<RectF> hits = new ArrayList<RectF>();
        if (text == null || text.length() == 0) {
            return hits;
        }
        String needle = text.toLowerCase(Locale.ROOT);
        float H = rec.height();
        List<Object[]> found = textRuns();
        for (Object[] r : found) {
            String s = ((String) r[0]).toLowerCase(Locale.ROOT);
            float x = (Float) r[1];
            float y = (Float) r[2];
            float size = (Float) r[3];
            int at = s.indexOf(needle);
            while (at >= 0) {
                float left = x + at * size * 0.5f;
                hits.add(new RectF(left, H - (y + size), left + needle.length() * size * 0.5f, H - y + size * 0.2f));
                at = s.indexOf(needle, at + 1);
            }
        }
        return hits;
    }

    /** {text, x, y, font size} for every string shown, positions in page space. */
    private List<Object[]> textRuns() {
        List<Object[]> out = new ArrayList<Object[]>();
        PdfFile pdf = document.pdf();
        Object contents = pdf.resolve(rec.dict.get("Contents"));
        List<Object> parts = new ArrayList<Object>();
        if (contents instanceof List) {
            parts.addAll((List<?>) contents);
        } else if (contents != null) {
            parts.add(contents);
        }
        for (Object part : parts) {
            Object o = pdf.resolve(part);
            if (!(o instanceof PdfFile.Stream)) {
                continue;
            }
            byte[] data = pdf.decode((PdfFile.Stream) o);
            if (data != null) {
                scan(data, out);
            }
        }
        return out;
    }

    private void scan(byte[] data, List<Object[]> out) {
        PdfFile.Lexer lx = new PdfFile.Lexer(data, 0);
        List<Object> operands = new ArrayList<Object>();
        float lineX = 0, lineY = 0, x = 0, y = 0, size = 12, leading = 0;
        while (true) {
            Object t;
            try {
                t = lx.next();
            } catch (RuntimeException e) {
                break;
            }
            if (t == null) {
                break;
            }
            if (!(t instanceof String)) {
                operands.add(t);
                continue;
            }
            String op = (String) t;
            if ("BT".equals(op)) {
                lineX = lineY = x = y = 0;
            } else if ("Tf".equals(op) && operands.size() >= 2) {
                size = Math.abs(number(operands.get(operands.size() - 1), size));
            } else if ("TL".equals(op) && operands.size() >= 1) {
                leading = number(operands.get(0), leading);
            } else if (("Td".equals(op) || "TD".equals(op)) && operands.size() >= 2) {
                lineX += number(operands.get(0), 0);
                lineY += number(operands.get(1), 0);
                if ("TD".equals(op)) {
                    leading = -number(operands.get(1), 0);
                }
                x = lineX;
                y = lineY;
            } else if ("Tm".equals(op) && operands.size() >= 6) {
                lineX = number(operands.get(4), 0);
                lineY = number(operands.get(5), 0);
                float scale = Math.abs(number(operands.get(3), 1));
                if (scale > 0) {
                    size = size * scale;
                }
                x = lineX;
                y = lineY;
            } else if ("T*".equals(op) || "'".equals(op) || "\"".equals(op)) {
                lineY -= leading;
                x = lineX;
                y = lineY;
            }
            if ("Tj".equals(op) || "'".equals(op) || "\"".equals(op) || "TJ".equals(op)) {
                StringBuilder sb = new StringBuilder();
                for (Object o : operands) {
                    collect(o, sb);
                }
                if (sb.length() > 0) {
                    out.add(new Object[]{sb.toString(), x - rec.box[0], y - rec.box[1], size});
                    x += sb.length() * size * 0.5f;
                }
            }
            operands.clear();
        }
    }

    private static void collect(Object o, StringBuilder sb) {
        if (o instanceof Str) {
            sb.append(((Str) o).text());
        } else if (o instanceof List) {
            for (Object e : (List<?>) o) {
                collect(e, sb);
            }
        }
    }

    private static float number(Object o, float def) {
        return o instanceof Number ? ((Number) o).floatValue() : def;
    }
}
