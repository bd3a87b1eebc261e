// Stand-in for the PDF SDK: the document engine; it opens a PDF, keeps its pages, annotations and form fields behind long handles, and saves changes back into the file.
package com.almetix.iapppdf.droids.mupdf.codec;

import android.util.Base64;

import com.almetix.iapppdf.droids.mupdf.codec.PdfFile.Name;
import com.almetix.iapppdf.droids.mupdf.codec.PdfFile.Ref;
import com.almetix.iapppdf.droids.mupdf.codec.PdfFile.Str;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MuPdfDocument {

    /** Why a file could not be opened. */
    public static class OpenException extends Exception {
        public static final int FORMAT = 1;
        public static final int DAMAGED = 2;
        public static final int PASSWORD = 3;
        public final int kind;

        public OpenException(int kind, String message) {
            super(message);
            this.kind = kind;
        }
    }

    // Handles start well above 1 because callers read 0, 1 and -1 as "nothing".
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x10000);
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<Long, Object>();

    static final int FLAG_HIDDEN = 2;

    static final class PageRec {
        long handle;
        MuPdfDocument doc;
        Ref ref;
        Map<String, Object> dict;
        float[] box;
        int rotate;
        final List<AnnotRec> annots = new ArrayList<AnnotRec>();
        final List<Object> others = new ArrayList<Object>();
        boolean dirty;
        boolean added;
        MuPdfPage page;

        float width() {
            return box[2] - box[0];
        }

        float height() {
            return box[3] - box[1];
        }
    }

    static final class AnnotRec {
        long handle;
        PageRec page;
        String subtype = "";
        float[] rect = new float[4]; // page space, origin at the bottom left of the page box
        String author = "";
        String contents = "";
        String id = "";
        String created = "";
        String modified = "";
        String info = "";
        String vector = "";
        String type = "";
        String file = "";
        int flags;
        byte[] sound;
        int rate;
        int channels;
        int bits;
        byte[] embedded;
        int objNum;
        boolean dirty;
        Map<String, Object> original;
    }

    static final class FieldRec {
        long handle;
        MuPdfDocument doc;
        String name;
        String ft = "";
        int ff;
        Ref ref;
        Map<String, Object> dict;
        Ref widgetRef;
        Map<String, Object> widget;
        PageRec page;
        float[] rect = new float[4];
        String value = "";
        String[] options = new String[0];
        String onState = "Yes";
        String format = "";
        Map<String, Object> signature;
        boolean dirty;
    }

    private final long handle;
    private final File file;
    private PdfFile pdf;
    private final List<PageRec> pages = new ArrayList<PageRec>();
    private final List<FieldRec> fields = new ArrayList<FieldRec>();
    private boolean modified;
    private int sigFlags;

    /**
     * Opens the file. A file that is not a PDF fails with FORMAT, one whose structure cannot be
     * read with DAMAGED, an encrypted one with PASSWORD (this engine reads no encrypted files).
     */
    public MuPdfDocument(String path, String password) throws OpenException {
        this.file = new File(path);
        try {
            pdf = new PdfFile(file);
        } catch (IOException e) {
            throw new OpenException(file.exists() ? OpenException.FORMAT : OpenException.DAMAGED, e.getMessage());
        } catch (RuntimeException e) {
            throw new OpenException(OpenException.DAMAGED, e.getMessage());
        }
        if (pdf.isEncrypted()) {
            throw new OpenException(OpenException.PASSWORD, "encrypted document");
        }
        handle = NEXT_HANDLE.incrementAndGet();
        HANDLES.put(handle, this);
        load();
        if (pages.isEmpty()) {
            HANDLES.remove(handle);
            throw new OpenException(OpenException.DAMAGED, "no pages");
        }
    }

    private void load() {
        Map<Ref, PageRec> byRef = new HashMap<Ref, PageRec>();
        for (PdfFile.PageNode n : pdf.pages()) {
            PageRec p = new PageRec();
            p.doc = this;
            p.ref = n.ref;
            p.dict = n.dict;
            p.box = n.box;
            p.rotate = n.rotate;
            p.handle = register(p);
            pages.add(p);
            if (p.ref != null) {
                byRef.put(p.ref, p);
            }
            List<Object> list = pdf.array(p.dict.get("Annots"));
            if (list == null) {
                continue;
            }
            for (Object e : list) {
                Map<String, Object> d = pdf.dict(e);
                if (d == null) {
                    continue;
                }
                String st = pdf.text(d.get("Subtype"));
                if (st == null || "Widget".equals(st) || "Link".equals(st) || "Popup".equals(st)) {
                    p.others.add(e);
                    continue;
                }
                p.annots.add(readAnnot(p, e, d, st));
            }
        }
        Map<String, Object> form = pdf.dict(pdf.catalog().get("AcroForm"));
        if (form != null) {
            sigFlags = PdfFile.intOf(pdf.resolve(form.get("SigFlags")), 0);
            List<Object> top = pdf.array(form.get("Fields"));
            if (top != null) {
                for (Object f : top) {
                    readField(f, "", "", 0, byRef, new HashSet<Object>());
                }
            }
        }
    }

    private AnnotRec readAnnot(PageRec p, Object entry, Map<String, Object> d, String pdfSubtype) {
        AnnotRec a = new AnnotRec();
        a.page = p;
        a.original = d;
        a.objNum = entry instanceof Ref ? ((Ref) entry).num : 0;
        String own = pdf.text(d.get("ASubtype"));
        a.subtype = own != null ? own : ("Ink".equals(pdfSubtype) ? "Postil" : pdfSubtype);
        float[] r = pdf.rect(d.get("Rect"));
        if (r != null) {
            a.rect = new float[]{r[0] - p.box[0], r[1] - p.box[1], r[2] - p.box[0], r[3] - p.box[1]};
        }
        a.author = orEmpty(pdf.text(d.get("T")));
        a.contents = orEmpty(pdf.text(d.get("Contents")));
        a.id = pdf.text(d.get("NM"));
        if (a.id == null) {
            a.id = entry instanceof Ref ? Integer.toString(((Ref) entry).num) : "";
        }
        a.modified = orEmpty(pdf.text(d.get("M")));
        a.created = pdf.text(d.get("CreationDate"));
        if (a.created == null) {
            a.created = a.modified;
        }
        a.flags = PdfFile.intOf(pdf.resolve(d.get("F")), 0);
        a.info = orEmpty(pdf.text(d.get("AInfo")));
        a.vector = orEmpty(pdf.text(d.get("AVector")));
        a.type = orEmpty(pdf.text(d.get("AType")));
        a.file = orEmpty(pdf.text(d.get("AFile")));
        Object snd = pdf.resolve(d.get("ASound"));
        if (snd instanceof Str) {
            a.sound = ((Str) snd).bytes;
        }
        a.rate = PdfFile.intOf(pdf.resolve(d.get("ARate")), 0);
        a.channels = PdfFile.intOf(pdf.resolve(d.get("AChannels")), 0);
        a.bits = PdfFile.intOf(pdf.resolve(d.get("ABits")), 0);
        a.handle = register(a);
        return a;
    }

    private void readField(Object node, String prefix, String ft, int ff, Map<Ref, PageRec> byRef, Set<Object> seen) {
        if (!seen.add(node)) {
            return;
        }
        Map<String, Object> d = pdf.dict(node);
        if (d == null) {
            return;
        }
        String t = pdf.text(d.get("T"));
        String name = t == null ? prefix : (prefix.length() == 0 ? t : prefix + "." + t);
        String type = pdf.text(d.get("FT"));
        if (type == null) {
            type = ft;
        }
        Object ffo = pdf.resolve(d.get("Ff"));
        int flags = ffo instanceof Number ? ((Number) ffo).intValue() : ff;
        List<Object> kids = pdf.array(d.get("Kids"));
        boolean kidFields = false;
        if (kids != null) {
            for (Object k : kids) {
                Map<String, Object> kd = pdf.dict(k);
                if (kd != null && kd.get("T") != null) {
                    kidFields = true;
                }
            }
        }
        if (kidFields) {
            for (Object k : kids) {
                readField(k, name, type, flags, byRef, seen);
            }
            return;
        }
        FieldRec f = new FieldRec();
        f.doc = this;
        f.name = name;
        f.ft = type;
        f.ff = flags;
        f.ref = node instanceof Ref ? (Ref) node : null;
        f.dict = d;
        if (kids != null && !kids.isEmpty()) {
            Object w = kids.get(0);
            f.widgetRef = w instanceof Ref ? (Ref) w : null;
            f.widget = pdf.dict(w);
        } else {
            f.widgetRef = f.ref;
            f.widget = d;
        }
        if (f.widget != null) {
            Object pr = f.widget.get("P");
            if (pr instanceof Ref) {
                f.page = byRef.get(pr);
            }
            if (f.page == null) {
                for (PageRec p : pages) {
                    if (p.others.contains(f.widgetRef != null ? f.widgetRef : f.widget)) {
                        f.page = p;
                        break;
                    }
                }
            }
            float[] r = pdf.rect(f.widget.get("Rect"));
            if (r != null && f.page != null) {
                f.rect = new float[]{r[0] - f.page.box[0], r[1] - f.page.box[1], r[2] - f.page.box[0], r[3] - f.page.box[1]};
            } else if (r != null) {
                f.rect = r;
            }
            Map<String, Object> ap = pdf.dict(f.widget.get("AP"));
            Map<String, Object> normal = ap == null ? null : pdf.dict(ap.get("N"));
            if (normal != null) {
                for (String k : normal.keySet()) {
                    if (!"Off".equals(k)) {
                        f.onState = k;
                    }
                }
            }
        }
        Object v = pdf.resolve(d.get("V"));
        if ("Sig".equals(type)) {
            f.signature = pdf.dict(v);
        } else if (v instanceof Str || v instanceof Name) {
            f.value = pdf.text(v);
        }
        List<Object> opt = pdf.array(d.get("Opt"));
        if (opt != null) {
            f.options = new String[opt.size()];
            for (int i = 0; i < opt.size(); i++) {
                Object o = pdf.resolve(opt.get(i));
                if (o instanceof List && !((List<?>) o).isEmpty()) {
                    o = ((List<?>) o).get(((List<?>) o).size() - 1);
                }
                f.options[i] = orEmpty(pdf.text(o));
            }
        }
        Map<String, Object> aa = pdf.dict(d.get("AA"));
        Map<String, Object> fmt = aa == null ? null : pdf.dict(aa.get("F"));
        if (fmt != null) {
            f.format = orEmpty(pdf.text(fmt.get("JS")));
        }
        f.handle = register(f);
        fields.add(f);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static long register(Object o) {
        long h = NEXT_HANDLE.incrementAndGet();
        HANDLES.put(h, o);
        return h;
    }

    private static MuPdfDocument doc(long h) {
        Object o = HANDLES.get(h);
        if (!(o instanceof MuPdfDocument)) {
            throw new IllegalArgumentException("no document " + h);
        }
        return (MuPdfDocument) o;
    }

    private static PageRec page(long h) {
        Object o = HANDLES.get(h);
        if (!(o instanceof PageRec)) {
            throw new IllegalArgumentException("no page " + h);
        }
        return (PageRec) o;
    }

    private static AnnotRec annot(long h) {
        Object o = HANDLES.get(h);
        if (!(o instanceof AnnotRec)) {
            throw new IllegalArgumentException("no annotation " + h);
        }
        return (AnnotRec) o;
    }

    private static FieldRec field(long h) {
        Object o = HANDLES.get(h);
        if (!(o instanceof FieldRec)) {
            throw new IllegalArgumentException("no field " + h);
        }
        return (FieldRec) o;
    }

    static PageRec pageRec(long h) {
        return page(h);
    }

    // ---------------------------------------------------------------- instance API

    public long getDocumentHandle() {
        return handle;
    }

    public int getPageCount() {
        return pages.size();
    }

    public MuPdfPage getPage(int index) {
        PageRec p = pages.get(index);
        synchronized (p) {
            if (p.page == null) {
                p.page = new MuPdfPage(this, p);
            }
            return p.page;
        }
    }

    PdfFile pdf() {
        return pdf;
    }

    /** Outline entries in reading order, each with its depth and target page. */
    public List<Object[]> readOutline() {
        List<Object[]> out = new ArrayList<Object[]>();
        Map<String, Object> outlines = pdf.dict(pdf.catalog().get("Outlines"));
        if (outlines != null) {
            walkOutline(outlines.get("First"), 0, out, new HashSet<Object>());
        }
        return out;
    }

    private void walkOutline(Object item, int level, List<Object[]> out, Set<Object> seen) {
        while (item != null && item != PdfFile.NULL && seen.add(item)) {
            Map<String, Object> d = pdf.dict(item);
            if (d == null) {
                return;
            }
            Object dest = pdf.resolve(d.get("Dest"));
            Map<String, Object> action = pdf.dict(d.get("A"));
            if (dest == null && action != null) {
                dest = pdf.resolve(action.get("D"));
            }
            out.add(new Object[]{orEmpty(pdf.text(d.get("Title"))), pageOfDest(dest), level});
            walkOutline(d.get("First"), level + 1, out, seen);
            item = d.get("Next");
        }
    }

    private int pageOfDest(Object dest) {
        if (dest instanceof Str || dest instanceof Name) {
            dest = namedDest(pdf.text(dest));
        }
        Map<String, Object> dd = pdf.dict(dest);
        if (dd != null && dd.get("D") != null) {
            dest = pdf.resolve(dd.get("D"));
        }
        List<Object> a = pdf.array(dest);
        if (a == null || a.isEmpty()) {
            return -1;
        }
        Object target = a.get(0);
        if (target instanceof Number) {
            return ((Number) target).intValue();
        }
        for (int i = 0; i < pages.size(); i++) {
            if (target.equals(pages.get(i).ref)) {
                return i;
            }
        }
        return -1;
    }

    private Object namedDest(String name) {
        Map<String, Object> cat = pdf.catalog();
        Map<String, Object> dests = pdf.dict(cat.get("Dests"));
        if (dests != null && dests.get(name) != null) {
            return pdf.resolve(dests.get(name));
        }
        Map<String, Object> names = pdf.dict(cat.get("Names"));
        Map<String, Object> tree = names == null ? null : pdf.dict(names.get("Dests"));
        return tree == null ? null : lookupName(tree, name, new HashSet<Object>());
    }

    private Object lookupName(Map<String, Object> node, String name, Set<Object> seen) {
        if (!seen.add(node)) {
            return null;
        }
        List<Object> leaf = pdf.array(node.get("Names"));
        if (leaf != null) {
            for (int i = 0; i + 1 < leaf.size(); i += 2) {
                if (name.equals(pdf.text(leaf.get(i)))) {
                    return pdf.resolve(leaf.get(i + 1));
                }
            }
        }
        List<Object> kids = pdf.array(node.get("Kids"));
        if (kids != null) {
            for (Object k : kids) {
                Map<String, Object> kd = pdf.dict(k);
                Object r = kd == null ? null : lookupName(kd, name, seen);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- time and ids

    static String pdfDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        TimeZone tz = TimeZone.getDefault();
        f.setTimeZone(tz);
        int off = tz.getOffset(millis) / 60000;
        char sign = off < 0 ? '-' : '+';
        off = Math.abs(off);
        return "D:" + f.format(new Date(millis)) + sign + String.format(Locale.US, "%02d'%02d'", off / 60, off % 60);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    }

    // ---------------------------------------------------------------- inserting

    /** Places a new annotation whose top left corner is (x, y) from the top left of the page. */
    private static AnnotRec add(long docHandle, int index, long pageHandle, float x, float y, float w, float h, String subtype,
                                String author, String info, String date, String id) {
        MuPdfDocument d = doc(docHandle);
        PageRec p = page(pageHandle);
        if (p.doc != d || d.pages.indexOf(p) != index) {
            throw new IllegalArgumentException("page " + index + " is not in document " + docHandle);
        }
        AnnotRec a = new AnnotRec();
        a.page = p;
        a.subtype = subtype;
        float top = p.height() - y;
        a.rect = new float[]{x, top - h, x + w, top};
        a.author = author == null ? "" : author;
        a.info = info == null ? "" : info;
        String now = pdfDate(System.currentTimeMillis());
        a.created = date != null && date.startsWith("D:") ? date : now;
        a.modified = now;
        a.id = id != null && id.length() > 0 ? id : newId();
        a.dirty = true;
        a.handle = register(a);
        synchronized (d) {
            p.annots.add(a);
            p.dirty = true;
            d.modified = true;
        }
        return a;
    }

    /** The annotation type named in the caller's info record, or the given default. */
    private static String typeFromInfo(String info, String def) {
        try {
            String t = new JSONObject(info).optString("type", "");
            return t.length() > 0 ? t : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static String insertVectorByPos(long doc, int index, long page, float x, float y, float w, float h, String userName,
                                           String xml, String keysn, String annotInfo, String date, boolean saveVector, String id) {
        AnnotRec a = add(doc, index, page, x, y, w, h, typeFromInfo(annotInfo, "Stamp"), userName, annotInfo, date, id);
        a.vector = xml == null ? "" : xml;
        a.type = keysn == null ? "" : keysn;
        return a.id;
    }

    public static String insertImageByPos(long doc, int index, long page, float x, float y, float w, float h, String fileName,
                                          String name, String userName, String annotInfo, String date, String id) {
        AnnotRec a = add(doc, index, page, x, y, w, h, typeFromInfo(annotInfo, "Stamp"), userName, annotInfo, date, id);
        a.file = fileName == null ? "" : fileName;
        a.type = name == null ? "" : name;
        return a.id;
    }

    public static String insertImageByPosWithPNG(long doc, int index, long page, float x, float y, float w, float h, int pixelWidth,
                                                 int pixelHeight, String fileName, String name, String userName, String annotInfo,
                                                 byte[] rgb, int bitsPerComponent, String date) {
        AnnotRec a = add(doc, index, page, x, y, w, h, typeFromInfo(annotInfo, "Stamp"), userName, annotInfo, date, null);
        a.file = fileName == null ? "" : fileName;
        a.type = name == null ? "" : name;
        return a.id;
    }

    public static String insertImageToSignature(long doc, int index, long page, float x, float y, float w, float h, String fileName,
                                                String subtype, String name, String userName, String annotInfo) {
        AnnotRec a = add(doc, index, page, x, y, w, h, subtype, userName, annotInfo, null, null);
        a.file = fileName == null ? "" : fileName;
        a.type = name == null ? "" : name;
        return a.id;
    }

    /** A note icon 20 wide and 18 high, its top left 10 left of and 9 above the point. */
    public static String insertAnnotByPos(long doc, int index, long page, float x, float y, String text, String author,
                                          String type, String annotInfo, String date, String id) {
        AnnotRec a = add(doc, index, page, x - 10, y - 9, 20, 18, "Text", author, annotInfo, date, id);
        a.contents = text == null ? "" : text;
        a.type = type == null ? "" : type;
        return a.id;
    }

    public static String insertSoundByPosNew(long doc, int index, long page, float x, float y, String name, String userName, byte[] raw,
                                             int sampleRate, int channels, int bitsPerSample, String annotInfo, String id) {
        AnnotRec a = add(doc, index, page, x - 10, y - 9, 20, 18, "Sound", userName, annotInfo, null, id);
        a.type = name == null ? "" : name;
        a.sound = raw;
        a.rate = sampleRate;
        a.channels = channels;
        a.bits = bitsPerSample;
        return a.id;
    }

    public static String insertLineByPos(long doc, int index, long page, float x0, float y0, float x1, float y1, String userName,
                                         String annotInfo, String id) {
        AnnotRec a = add(doc, index, page, Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0), "Line",
                userName, annotInfo, null, id);
        float H = a.page.height();
        a.vector = PdfFile.num(x0) + " " + PdfFile.num(H - y0) + " " + PdfFile.num(x1) + " " + PdfFile.num(H - y1);
        return a.id;
    }

    public static String insertRectByPos(long doc, int index, long page, float x0, float y0, float x1, float y1, String userName,
                                         String annotInfo, String id) {
        AnnotRec a = add(doc, index, page, Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0), "Square",
                userName, annotInfo, null, id);
        return a.id;
    }

    /**
     * Places the signature image over the given area and writes the document to target (the
     * current file when empty). No cryptographic signature is made: this engine holds no keys.
     */
    public static String insertSignature(long doc, int index, long page, float x, float y, float w, float h, String fileName, String name,
                                         String userName, String annotInfo, String target, String password, byte[] certificate,
                                         int type, String format) {
        AnnotRec a = add(doc, index, page, x, y, w, h, "Sign", userName, annotInfo, null, null);
        a.file = fileName == null ? "" : fileName;
        a.type = name == null ? "" : name;
        MuPdfDocument d = doc(doc);
        if (target == null || target.length() == 0 || new File(target).getAbsoluteFile().equals(d.file.getAbsoluteFile())) {
            save(doc);
        } else {
            saveAs(doc, target);
        }
        return a.id;
    }

    /** Embeds the data as a file attachment annotation, hidden, on the first page. */
    public static void addAttachment(long doc, byte[] data, String name) {
        MuPdfDocument d = doc(doc);
        AnnotRec a = add(doc, 0, d.pages.get(0).handle, 0, 0, 0, 0, "FileAttachment", "", "", null, null);
        a.flags = FLAG_HIDDEN;
        a.type = name == null ? "" : name;
        a.embedded = data == null ? new byte[0] : data;
    }

    /** Adds an empty page of the same size after the given zero-based page. */
    public static void insertBlankPage(long doc, int srcPage) {
        MuPdfDocument d = doc(doc);
        synchronized (d) {
            PageRec src = d.pages.get(srcPage);
            PageRec p = new PageRec();
            p.doc = d;
            p.box = src.box.clone();
            p.rotate = src.rotate;
            p.added = true;
            p.dict = new LinkedHashMap<String, Object>();
            p.dict.put("Type", new Name("Page"));
            p.dict.put("Parent", src.dict.get("Parent"));
            p.dict.put("Resources", new LinkedHashMap<String, Object>());
            p.handle = register(p);
            p.dirty = true;
            d.pages.add(srcPage + 1, p);
            d.modified = true;
        }
    }

    // ---------------------------------------------------------------- listing and reading

    private static long[] handles(List<AnnotRec> list) {
        long[] r = new long[list.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = list.get(i).handle;
        }
        return r;
    }

    private static List<AnnotRec> snapshot(long pageHandle) {
        PageRec p = page(pageHandle);
        synchronized (p.doc) {
            return new ArrayList<AnnotRec>(p.annots);
        }
    }

    public static long[] getAllAnnotations(long pageHandle) {
        return handles(snapshot(pageHandle));
    }

    public static long[] getAllAnnotationsBySubType(long pageHandle, String subtype) {
        List<AnnotRec> out = new ArrayList<AnnotRec>();
        for (AnnotRec a : snapshot(pageHandle)) {
            if (a.subtype.equals(subtype)) {
                out.add(a);
            }
        }
        return handles(out);
    }

    /** Annotations whose author, or whose type name, is the given name. */
    public static long[] getAnnotations(long pageHandle, String name) {
        List<AnnotRec> out = new ArrayList<AnnotRec>();
        for (AnnotRec a : snapshot(pageHandle)) {
            if (a.author.equals(name) || a.subtype.equals(name)) {
                out.add(a);
            }
        }
        return handles(out);
    }

    /** Annotations meeting the area given from the top left of the page: y range first, then x range. */
    public static long[] getAnnotationsByRect(long pageHandle, float yMin, float yMax, float xMin, float xMax) {
        PageRec p = page(pageHandle);
        float H = p.height();
        float top = Math.min(yMin, yMax);
        float bottom = Math.max(yMin, yMax);
        float left = Math.min(xMin, xMax);
        float right = Math.max(xMin, xMax);
        List<AnnotRec> out = new ArrayList<AnnotRec>();
        for (AnnotRec a : snapshot(pageHandle)) {
            float aTop = H - a.rect[3];
            float aBottom = H - a.rect[1];
            if (a.rect[0] <= right && a.rect[2] >= left && aTop <= bottom && aBottom >= top) {
                out.add(a);
            }
        }
        return handles(out);
    }

    public static long[] getAnnoInArea(long pageHandle, float yMin, float yMax, float xMin, float xMax) {
        return getAnnotationsByRect(pageHandle, yMin, yMax, xMin, xMax);
    }

    /** The most recently placed annotation meeting the area, or -1. */
    public static long getAnnoByRect(long pageHandle, float yMin, float yMax, float xMin, float xMax) {
        long[] all = getAnnotationsByRect(pageHandle, yMin, yMax, xMin, xMax);
        return all.length == 0 ? -1 : all[all.length - 1];
    }

    public static String getAnnotSubType(long h) {
        return annot(h).subtype;
    }

    public static String getAnnotType(long h) {
        return annot(h).type;
    }

    public static String getAnnotAuthor(long h) {
        return annot(h).author;
    }

    public static String getAnnotText(long h) {
        return annot(h).contents;
    }

    public static String getAnnotId(long h) {
        return annot(h).id;
    }

    public static String getAnnotInfo(long h) {
        return annot(h).info;
    }

    public static String getAnnotCreateTime(long h) {
        return annot(h).created;
    }

    public static String getAnnotModifyTime(long h) {
        return annot(h).modified;
    }

    public static String getAnnotVerctorData(long h) {
        return annot(h).vector;
    }

    public static byte[] getAnnotVerctorDataByte(long h) {
        try {
            return annot(h).vector.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public static int getAnnotFlag(long h) {
        return annot(h).flags;
    }

    public static void setAnnotFlag(long h, int flag) {
        AnnotRec a = annot(h);
        synchronized (a.page.doc) {
            if (a.flags != flag) {
                a.flags = flag;
                touch(a);
            }
        }
    }

    public static byte[] getAnnotSoundRaw(long h) {
        return annot(h).sound;
    }

    /** The sound samples, Base64 encoded. */
    public static String getAnnotSoundData(long h) {
        byte[] s = annot(h).sound;
        return s == null ? null : Base64.encodeToString(s, Base64.NO_WRAP);
    }

    public static int getAnnotSoundRate(long h) {
        return annot(h).rate;
    }

    public static int getAnnotSoundChannels(long h) {
        return annot(h).channels;
    }

    public static int getAnnotSoundBitspersample(long h) {
        return annot(h).bits;
    }

    /** {left, top, right, bottom} measured from the top left of the page; fields are accepted too. */
    public static float[] getAnnotRect(long h) {
        Object o = HANDLES.get(h);
        float[] r;
        float H;
        if (o instanceof FieldRec) {
            FieldRec f = (FieldRec) o;
            r = f.rect;
            H = f.page != null ? f.page.height() : 0;
        } else {
            AnnotRec a = annot(h);
            r = a.rect;
            H = a.page.height();
        }
        return new float[]{r[0], H - r[3], r[2], H - r[1]};
    }

    /** {left, bottom, right, top} in page space, origin at the bottom left. */
    public static float[] getAnnotRectToUser(long pageHandle, long h) {
        float[] r = annot(h).rect;
        return new float[]{r[0], r[1], r[2], r[3]};
    }

    // ---------------------------------------------------------------- changing and deleting

    private static void touch(AnnotRec a) {
        a.dirty = true;
        a.modified = pdfDate(System.currentTimeMillis());
        a.page.dirty = true;
        a.page.doc.modified = true;
    }

    public static void updateAnnot(long h, String text) {
        AnnotRec a = annot(h);
        synchronized (a.page.doc) {
            a.contents = text == null ? "" : text;
            touch(a);
        }
    }

    /** Moves the annotation so its top left corner is at (x, y) from the top left of the page. */
    public static void updateAnnotRect(long doc, long h, int index, float x, float y) {
        AnnotRec a = annot(h);
        synchronized (a.page.doc) {
            float w = a.rect[2] - a.rect[0];
            float hh = a.rect[3] - a.rect[1];
            float top = a.page.height() - y;
            a.rect = new float[]{x, top - hh, x + w, top};
            touch(a);
        }
    }

    public static void updateImageRect(long doc, long h, int index, float x, float y) {
        updateAnnotRect(doc, h, index, x, y);
    }

    public static void updateVector(long doc, long h, int index, String userName, String xml) {
        AnnotRec a = annot(h);
        synchronized (a.page.doc) {
            a.vector = xml == null ? "" : xml;
            touch(a);
        }
    }

    private static void remove(AnnotRec a) {
        synchronized (a.page.doc) {
            if (a.page.annots.remove(a)) {
                a.page.dirty = true;
                a.page.doc.modified = true;
            }
            HANDLES.remove(a.handle);
        }
    }

    public static void deleteOneImage(long h) {
        remove(annot(h));
    }

    /** Deletes every annotation of this type, or carrying this id. */
    public static void deleteImage(long doc, String typeOrId) {
        for (PageRec p : new ArrayList<PageRec>(doc(doc).pages)) {
            for (AnnotRec a : snapshot(p.handle)) {
                if (a.subtype.equals(typeOrId) || a.id.equals(typeOrId)) {
                    remove(a);
                }
            }
        }
    }

    public static void deleteAnnotWithAuthor(long doc, String type, String author) {
        for (PageRec p : new ArrayList<PageRec>(doc(doc).pages)) {
            for (AnnotRec a : snapshot(p.handle)) {
                if (a.subtype.equals(type) && a.author.equals(author)) {
                    remove(a);
                }
            }
        }
    }

    public static void setAllAnnotVisibleInPage(long doc, int index, boolean visible) {
        for (AnnotRec a : snapshot(doc(doc).pages.get(index).handle)) {
            setAnnotFlag(a.handle, visible ? a.flags & ~FLAG_HIDDEN : a.flags | FLAG_HIDDEN);
        }
    }

    /** Pages show no content here, so there is nothing to redraw beyond checking the page exists. */
    public static void updatePage(long doc, int index) {
        doc(doc).pages.get(index);
    }

    // ---------------------------------------------------------------- form fields

    /** 0 push button, 1 check box, 2 radio button, 3 text, 4 choice, 5 signature. */
    public static int getFieldType(long h) {
        FieldRec f = field(h);
        if ("Tx".equals(f.ft)) {
            return 3;
        }
        if ("Ch".equals(f.ft)) {
            return 4;
        }
        if ("Sig".equals(f.ft)) {
            return 5;
        }
        if ("Btn".equals(f.ft)) {
            if ((f.ff & (1 << 16)) != 0) {
                return 0;
            }
            return (f.ff & (1 << 15)) != 0 ? 2 : 1;
        }
        return -1;
    }

    public static long[] getFieldsIndocument(long doc) {
        List<FieldRec> list = doc(doc).fields;
        long[] r = new long[list.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = list.get(i).handle;
        }
        return r;
    }

    /** The field's handle, or 1 when the document has no field of that name. */
    public static long hasFieldInDocument(long doc, String name) {
        for (FieldRec f : doc(doc).fields) {
            if (f.name.equals(name)) {
                return f.handle;
            }
        }
        return 1;
    }

    /** 0 when a field of that name sits on the page, otherwise 1. */
    public static long hasField(long pageHandle, String name) {
        PageRec p = page(pageHandle);
        for (FieldRec f : p.doc.fields) {
            if (f.page == p && f.name.equals(name)) {
                return 0;
            }
        }
        return 1;
    }

    private static FieldRec fieldAt(long doc, int index, float x, float y, boolean signature) {
        MuPdfDocument d = doc(doc);
        PageRec p = d.pages.get(index);
        for (FieldRec f : d.fields) {
            if (f.page == p && "Sig".equals(f.ft) == signature && x >= f.rect[0] && x <= f.rect[2] && y >= f.rect[1] && y <= f.rect[3]) {
                return f;
            }
        }
        return null;
    }

    /** The field under a point given in page space (origin at the bottom left), or -1. */
    public static long getFieldInRect(long doc, int index, float x, float y) {
        FieldRec f = fieldAt(doc, index, x, y, false);
        return f == null ? -1 : f.handle;
    }

    /** {field handle, page index} of the signature field under the point, or {-1, -1}. */
    public static long[] getSignatureInRect(long doc, int index, float x, float y) {
        FieldRec f = fieldAt(doc, index, x, y, true);
        return f == null ? new long[]{-1, -1} : new long[]{f.handle, index};
    }

    /** {left, bottom, right, top} of the field's widget in page space. */
    public static float[] getFieldRect(long h) {
        return field(h).rect.clone();
    }

    public static String getFieldContent(long h) {
        return field(h).value;
    }

    /** 0 plain, 1 number, 2 date, 3 time, from the field's format action. */
    public static int getFieldContentType(long h) {
        String js = field(h).format;
        if (js.contains("AFNumber_Format")) {
            return 1;
        }
        if (js.contains("AFDate_Format")) {
            return 2;
        }
        if (js.contains("AFTime_Format")) {
            return 3;
        }
        return 0;
    }

    public static String getFieldContentFormat(long h) {
        return field(h).format;
    }

    public static Object getDataNameArr(long h) {
        return field(h).options.clone();
    }

    private static void setValue(FieldRec f, String value) {
        MuPdfDocument d = f.doc;
        synchronized (d) {
            f.value = value == null ? "" : value;
            f.dirty = true;
            d.modified = true;
        }
    }

    public static void setFieldContent(long doc, long h, String content) {
        setValue(field(h), content);
    }

    public static void setFieldEditContent(long doc, long h, String content, int index) {
        setValue(field(h), content);
    }

    /** Switches a check box between its on state and Off. */
    public static void setCheckFieldState(long doc, int index, long h) {
        FieldRec f = field(h);
        setValue(f, f.onState.equals(f.value) ? "Off" : f.onState);
    }

    /** Signature fields on the page with this name (every one when the name is empty). */
    public static long[] getAnnotSignatures(long pageHandle, String name) {
        PageRec p = page(pageHandle);
        List<Long> out = new ArrayList<Long>();
        for (FieldRec f : p.doc.fields) {
            if (f.page == p && "Sig".equals(f.ft) && (name == null || name.length() == 0 || f.name.equals(name))) {
                out.add(f.handle);
            }
        }
        long[] r = new long[out.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = out.get(i);
        }
        return r;
    }

    public static byte[] getSignatureContent(long h) {
        FieldRec f = field(h);
        if (f.signature == null) {
            return null;
        }
        Object c = f.doc.pdf.resolve(f.signature.get("Contents"));
        return c instanceof Str ? ((Str) c).bytes : null;
    }

    public static int[] getSignatureByteRange(long h) {
        FieldRec f = field(h);
        if (f.signature == null) {
            return null;
        }
        List<Object> a = f.doc.pdf.array(f.signature.get("ByteRange"));
        if (a == null) {
            return null;
        }
        int[] r = new int[a.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = PdfFile.intOf(f.doc.pdf.resolve(a.get(i)), 0);
        }
        return r;
    }

    public static String getSignatureSubfilter(long h) {
        FieldRec f = field(h);
        return f.signature == null ? null : f.doc.pdf.text(f.signature.get("SubFilter"));
    }

    /** Drops the signature value from the field, leaving it unsigned. */
    public static void setSignatureInvalid(long doc, long h, int index) {
        FieldRec f = field(h);
        MuPdfDocument d = doc(doc);
        synchronized (d) {
            f.signature = null;
            f.dirty = true;
            d.modified = true;
        }
    }

    /** True when the form says it already holds signatures. */
    public static boolean getSignFlag(long doc) {
        return (doc(doc).sigFlags & 1) != 0;
    }

    // ---------------------------------------------------------------- saving

    public static int isDocumentModified(long doc) {
        return doc(doc).modified ? 1 : 0;
    }

    public static void save(long doc) {
        MuPdfDocument d = doc(doc);
        synchronized (d) {
            d.writeTo(d.file);
        }
    }

    public static void saveAs(long doc, String fileName) {
        MuPdfDocument d = doc(doc);
        synchronized (d) {
            d.writeTo(new File(fileName));
        }
    }

    /** This engine writes no encrypted files. */
    public static void encryptionDocument(long doc, String password) {
        doc(doc);
        throw new UnsupportedOperationException("encryption is not available");
    }

    private void writeTo(File target) {
        Map<Integer, Object> out = new LinkedHashMap<Integer, Object>();
        boolean sameFile = target.getAbsoluteFile().equals(file.getAbsoluteFile());
        // new pages go into their parent's kids after the page before them
        for (int i = 0; i < pages.size(); i++) {
            PageRec p = pages.get(i);
            if (p.added && p.ref == null) {
                p.ref = new Ref(pdf.size++, 0);
                insertIntoParent(p, i > 0 ? pages.get(i - 1) : null, out);
            }
        }
        for (PageRec p : pages) {
            if (!p.dirty || p.ref == null) {
                continue;
            }
            List<Object> list = new ArrayList<Object>(p.others);
            for (AnnotRec a : p.annots) {
                if (a.objNum == 0) {
                    a.objNum = pdf.size++;
                    a.dirty = true;
                }
                if (a.dirty) {
                    out.put(a.objNum, annotDict(a, p, out));
                }
                list.add(new Ref(a.objNum, pdf.genOf(a.objNum)));
            }
            Map<String, Object> pd = new LinkedHashMap<String, Object>(p.dict);
            if (list.isEmpty()) {
                pd.remove("Annots");
            } else {
                pd.put("Annots", list);
            }
            if (p.added) {
                pd.put("MediaBox", floats(p.box));
                pd.put("Rotate", (long) p.rotate);
            }
            out.put(p.ref.num, pd);
        }
        boolean fieldsChanged = false;
        for (FieldRec f : fields) {
            if (!f.dirty || f.ref == null) {
                continue;
            }
            fieldsChanged = true;
            Map<String, Object> fd = new LinkedHashMap<String, Object>(out.containsKey(f.ref.num) ? dictOf(out.get(f.ref.num)) : f.dict);
            if ("Sig".equals(f.ft)) {
                if (f.signature == null) {
                    fd.remove("V");
                }
            } else if ("Btn".equals(f.ft)) {
                fd.put("V", new Name(f.value.length() == 0 ? "Off" : f.value));
            } else {
                fd.put("V", Str.of(f.value));
            }
            if ("Btn".equals(f.ft) && f.widget != null) {
                if (f.widgetRef == null || f.widgetRef.equals(f.ref)) {
                    fd.put("AS", new Name(f.value.length() == 0 ? "Off" : f.value));
                } else {
                    Map<String, Object> wd = new LinkedHashMap<String, Object>(f.widget);
                    wd.put("AS", new Name(f.value.length() == 0 ? "Off" : f.value));
                    out.put(f.widgetRef.num, wd);
                }
            }
            out.put(f.ref.num, fd);
        }
        if (fieldsChanged) {
            Object formRef = pdf.catalog().get("AcroForm");
            Map<String, Object> form = new LinkedHashMap<String, Object>(pdf.dict(formRef));
            form.put("NeedAppearances", Boolean.TRUE);
            if (formRef instanceof Ref) {
                out.put(((Ref) formRef).num, form);
            } else {
                Map<String, Object> cat = new LinkedHashMap<String, Object>(pdf.catalog());
                cat.put("AcroForm", form);
                out.put(((Ref) pdf.trailer.get("Root")).num, cat);
            }
        }
        if (out.isEmpty() && sameFile) {
            return;
        }
        try {
            pdf.appendUpdate(out, target);
            if (sameFile) {
                // read the file back so later saves append after this update
                PdfFile again = new PdfFile(file);
                pdf = again;
                for (PageRec p : pages) {
                    p.dirty = false;
                    p.added = false;
                    if (p.ref != null) {
                        Map<String, Object> d = again.dict(p.ref);
                        if (d != null) {
                            p.dict = d;
                        }
                    }
                    for (AnnotRec a : p.annots) {
                        a.dirty = false;
                    }
                }
                for (FieldRec f : fields) {
                    f.dirty = false;
                }
                modified = false;
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + target + ": " + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> dictOf(Object o) {
        return (Map<String, Object>) o;
    }

    private void insertIntoParent(PageRec p, PageRec before, Map<Integer, Object> out) {
        Object parentRef = p.dict.get("Parent");
        if (!(parentRef instanceof Ref)) {
            return;
        }
        int num = ((Ref) parentRef).num;
        Map<String, Object> parent = new LinkedHashMap<String, Object>(out.containsKey(num) ? dictOf(out.get(num)) : pdf.dict(parentRef));
        List<Object> kids = new ArrayList<Object>(pdf.array(parent.get("Kids")));
        int at = before != null && before.ref != null ? kids.indexOf(before.ref) + 1 : kids.size();
        kids.add(at <= 0 ? kids.size() : at, p.ref);
        parent.put("Kids", kids);
        parent.put("Count", (long) (PdfFile.intOf(pdf.resolve(parent.get("Count")), 0) + 1));
        out.put(num, parent);
        Object up = parent.get("Parent");
        Set<Integer> seen = new HashSet<Integer>();
        while (up instanceof Ref && seen.add(((Ref) up).num)) {
            int n = ((Ref) up).num;
            Map<String, Object> node = new LinkedHashMap<String, Object>(out.containsKey(n) ? dictOf(out.get(n)) : pdf.dict(up));
            node.put("Count", (long) (PdfFile.intOf(pdf.resolve(node.get("Count")), 0) + 1));
            out.put(n, node);
            up = node.get("Parent");
        }
    }

    private static List<Object> floats(float[] r) {
        List<Object> l = new ArrayList<Object>();
        for (float f : r) {
            l.add((double) f);
        }
        return l;
    }

    private Map<String, Object> annotDict(AnnotRec a, PageRec p, Map<Integer, Object> out) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        if (a.original != null) {
            d.putAll(a.original);
        }
        String pdfSubtype;
        if ("Text".equals(a.subtype) || "Sound".equals(a.subtype) || "Line".equals(a.subtype) || "Square".equals(a.subtype)
                || "FileAttachment".equals(a.subtype)) {
            pdfSubtype = a.subtype;
        } else if ("Postil".equals(a.subtype) && a.original != null) {
            pdfSubtype = "Ink";
        } else {
            pdfSubtype = "Stamp";
        }
        d.put("Type", new Name("Annot"));
        d.put("Subtype", new Name(pdfSubtype));
        d.put("Rect", floats(new float[]{a.rect[0] + p.box[0], a.rect[1] + p.box[1], a.rect[2] + p.box[0], a.rect[3] + p.box[1]}));
        if (p.ref != null) {
            d.put("P", p.ref);
        }
        d.put("F", (long) a.flags);
        d.put("NM", Str.of(a.id));
        d.put("T", Str.of(a.author));
        d.put("Contents", Str.of(a.contents));
        d.put("M", Str.of(a.modified));
        d.put("CreationDate", Str.of(a.created));
        d.put("ASubtype", Str.of(a.subtype));
        d.put("AInfo", Str.of(a.info));
        d.put("AType", Str.of(a.type));
        if (a.vector.length() > 0) {
            d.put("AVector", Str.of(a.vector));
        }
        if (a.file.length() > 0) {
            d.put("AFile", Str.of(a.file));
        }
        if ("Line".equals(pdfSubtype)) {
            List<Object> l = new ArrayList<Object>();
            for (String s : a.vector.split(" ")) {
                try {
                    l.add(Double.parseDouble(s));
                } catch (NumberFormatException e) {
                    l.add(0.0);
                }
            }
            d.put("L", l);
        }
        if (a.sound != null) {
            d.put("ASound", new Str(a.sound));
            d.put("ARate", (long) a.rate);
            d.put("AChannels", (long) a.channels);
            d.put("ABits", (long) a.bits);
        }
        if (a.embedded != null) {
            int streamNum = pdf.size++;
            Map<String, Object> sd = new LinkedHashMap<String, Object>();
            sd.put("Type", new Name("EmbeddedFile"));
            out.put(streamNum, new PdfFile.Stream(sd, a.embedded));
            Map<String, Object> ef = new LinkedHashMap<String, Object>();
            ef.put("F", new Ref(streamNum, 0));
            Map<String, Object> fs = new LinkedHashMap<String, Object>();
            fs.put("Type", new Name("Filespec"));
            fs.put("F", Str.of(a.type));
            fs.put("EF", ef);
            d.put("FS", fs);
        }
        return d;
    }
}
