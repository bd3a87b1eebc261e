// Stand-in for the PDF SDK: the document engine; it opens a PDF with PDFBox and keeps its pages, annotations and form fields behind long handles. The licence server refuses the registered key, so it neither changes nor saves the document.
package com.almetix.iapppdf.droids.mupdf.codec;

import android.util.Base64;

import com.almetix.commonrequestauthority.AppRegister;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
        PDPage page;
        final List<AnnotRec> annots = new ArrayList<AnnotRec>();
        MuPdfPage view;

        PDRectangle box() {
            return page.getCropBox();
        }

        float width() {
            return box().getWidth();
        }

        float height() {
            return box().getHeight();
        }
    }

    /** An annotation: its dictionary in the document, and its object number when read from the file. */
    static final class AnnotRec {
        long handle;
        PageRec page;
        COSDictionary d;
        int objNum;

        String text(String key) {
            return orEmpty(d.getString(key));
        }

        String subtype() {
            String own = d.getString("ASubtype");
            String pdfSubtype = d.getNameAsString(COSName.SUBTYPE);
            return own != null ? own : "Ink".equals(pdfSubtype) ? "Postil" : orEmpty(pdfSubtype);
        }

        String id() {
            String nm = d.getString(COSName.NM);
            return nm != null ? nm : objNum > 0 ? Integer.toString(objNum) : "";
        }

        /** {left, bottom, right, top} in page space, origin at the bottom left of the page box. */
        float[] rect() {
            return pageSpace(d.getCOSArray(COSName.RECT), page);
        }
    }

    static final class FieldRec {
        long handle;
        PDTerminalField field;
        PDAnnotationWidget widget;
        PageRec page;

        float[] rect() {
            return pageSpace(widget.getCOSObject().getCOSArray(COSName.RECT), page);
        }

        String value() {
            COSBase v = field.getCOSObject().getDictionaryObject(COSName.V);
            return v instanceof COSString ? ((COSString) v).getString() : v instanceof COSName ? ((COSName) v).getName() : "";
        }

        PDSignature signature() {
            return field instanceof PDSignatureField ? ((PDSignatureField) field).getSignature() : null;
        }
    }

    private final long handle;
    private final File file;
    final PDDocument pdf;
    private PDAcroForm form;
    private final List<PageRec> pages = new ArrayList<PageRec>();
    private final List<FieldRec> fields = new ArrayList<FieldRec>();
    private boolean modified;

    /**
     * Opens the file (read whole). A file that is not a PDF fails
     * with FORMAT, one whose structure cannot be read with DAMAGED, an encrypted one whose password
     * is not the given one with PASSWORD.
     */
    public MuPdfDocument(String path, String password) throws OpenException {
        this.file = new File(path);
        try {
            pdf = Loader.loadPDF(Files.readAllBytes(file.toPath()), password);
        } catch (InvalidPasswordException e) {
            throw new OpenException(OpenException.PASSWORD, e.getMessage());
        } catch (IOException e) {
            throw new OpenException(file.exists() ? OpenException.FORMAT : OpenException.DAMAGED, e.getMessage());
        } catch (RuntimeException e) {
            throw new OpenException(OpenException.DAMAGED, e.getMessage());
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
        for (PDPage pg : pdf.getPages()) {
            PageRec p = new PageRec();
            p.doc = this;
            p.page = pg;
            p.handle = register(p);
            pages.add(p);
            COSArray list = pg.getCOSObject().getCOSArray(COSName.ANNOTS);
            for (int i = 0; list != null && i < list.size(); i++) {
                COSBase o = list.getObject(i);
                String st = o instanceof COSDictionary ? ((COSDictionary) o).getNameAsString(COSName.SUBTYPE) : null;
                if (st == null || "Widget".equals(st) || "Link".equals(st) || "Popup".equals(st)) {
                    continue;
                }
                AnnotRec a = new AnnotRec();
                a.page = p;
                a.d = (COSDictionary) o;
                a.objNum = list.get(i) instanceof COSObject ? (int) ((COSObject) list.get(i)).getKey().getNumber() : 0;
                a.handle = register(a);
                p.annots.add(a);
            }
        }
        form = pdf.getDocumentCatalog().getAcroForm(null);
        if (form == null) {
            return;
        }
        for (PDField f : form.getFieldTree()) {
            if (!(f instanceof PDTerminalField) || f.getWidgets().isEmpty()) {
                continue;
            }
            FieldRec r = new FieldRec();
            r.field = (PDTerminalField) f;
            r.widget = f.getWidgets().get(0);
            for (PageRec p : pages) {
                COSArray list = p.page.getCOSObject().getCOSArray(COSName.ANNOTS);
                if (p.page.equals(r.widget.getPage()) || list != null && list.indexOfObject(r.widget.getCOSObject()) >= 0) {
                    r.page = p;
                    break;
                }
            }
            r.handle = register(r);
            fields.add(r);
        }
    }

    /** A rectangle of the document in page space: origin at the bottom left of the page box (of the page, when known). */
    static float[] pageSpace(COSArray a, PageRec p) {
        if (a == null || a.size() < 4) {
            return new float[4];
        }
        PDRectangle r = new PDRectangle(a);
        float x = p == null ? 0 : p.box().getLowerLeftX();
        float y = p == null ? 0 : p.box().getLowerLeftY();
        return new float[]{r.getLowerLeftX() - x, r.getLowerLeftY() - y, r.getUpperRightX() - x, r.getUpperRightY() - y};
    }

    /** Whether the document may be changed: only while the licence server accepts the registered key. */
    private static boolean licensed() {
        return AppRegister.isRegistered();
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
            if (p.view == null) {
                p.view = new MuPdfPage(p);
            }
            return p.view;
        }
    }

    /** Outline entries in reading order, each with its depth and target page (-1 when it has none here). */
    public List<Object[]> readOutline() {
        List<Object[]> out = new ArrayList<Object[]>();
        walkOutline(pdf.getDocumentCatalog().getDocumentOutline(), 0, out);
        return out;
    }

    private void walkOutline(PDOutlineNode node, int level, List<Object[]> out) {
        if (node == null) {
            return;
        }
        for (PDOutlineItem item : node.children()) {
            PDPage target;
            try {
                target = item.findDestinationPage(pdf);
            } catch (IOException e) {
                target = null;
            }
            out.add(new Object[]{orEmpty(item.getTitle()), target == null ? -1 : pdf.getPages().indexOf(target), level});
            walkOutline(item, level + 1, out);
        }
    }

    // ---------------------------------------------------------------- inserting

    /**
     * A new annotation whose top left corner is (x, y) from the top left of the page, with the
     * further entries given; while the licence is refused nothing is placed and the id is null.
     */
    private static String add(long docHandle, int index, long pageHandle, float x, float y, float w, float h, String subtype,
                              String author, String info, String date, String id, Object... entries) {
        MuPdfDocument d = doc(docHandle);
        PageRec p = page(pageHandle);
        if (p.doc != d || d.pages.indexOf(p) != index) {
            throw new IllegalArgumentException("page " + index + " is not in document " + docHandle);
        }
        if (!licensed()) {
            return null;
        }
        throw new UnsupportedOperationException("annotating is not available");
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
        return add(doc, index, page, x, y, w, h, typeFromInfo(annotInfo, "Stamp"), userName, annotInfo, date, id, "AVector", xml, "AType", keysn);
    }

    public static String insertImageByPos(long doc, int index, long page, float x, float y, float w, float h, String fileName,
                                          String name, String userName, String annotInfo, String date, String id) {
        return add(doc, index, page, x, y, w, h, typeFromInfo(annotInfo, "Stamp"), userName, annotInfo, date, id, "AFile", fileName, "AType", name);
    }

    public static String insertImageByPosWithPNG(long doc, int index, long page, float x, float y, float w, float h, int pixelWidth,
                                                 int pixelHeight, String fileName, String name, String userName, String annotInfo,
                                                 byte[] rgb, int bitsPerComponent, String date) {
        return add(doc, index, page, x, y, w, h, typeFromInfo(annotInfo, "Stamp"), userName, annotInfo, date, null, "AFile", fileName, "AType", name);
    }

    public static String insertImageToSignature(long doc, int index, long page, float x, float y, float w, float h, String fileName,
                                                String subtype, String name, String userName, String annotInfo) {
        return add(doc, index, page, x, y, w, h, subtype, userName, annotInfo, null, null, "AFile", fileName, "AType", name);
    }

    /** A note icon 20 wide and 18 high, its top left 10 left of and 9 above the point. */
    public static String insertAnnotByPos(long doc, int index, long page, float x, float y, String text, String author,
                                          String type, String annotInfo, String date, String id) {
        return add(doc, index, page, x - 10, y - 9, 20, 18, "Text", author, annotInfo, date, id, "Contents", text, "AType", type);
    }

    public static String insertSoundByPosNew(long doc, int index, long page, float x, float y, String name, String userName, byte[] raw,
                                             int sampleRate, int channels, int bitsPerSample, String annotInfo, String id) {
        return add(doc, index, page, x - 10, y - 9, 20, 18, "Sound", userName, annotInfo, null, id, "AType", name, "ASound", raw,
                "ARate", sampleRate, "AChannels", channels, "ABits", bitsPerSample);
    }

    /** The line's ends, given from the top left of the page, are kept from the bottom left ("x0 y0 x1 y1"). */
    public static String insertLineByPos(long doc, int index, long page, float x0, float y0, float x1, float y1, String userName,
                                         String annotInfo, String id) {
        float H = page(page).height();
        float[] l = {x0, H - y0, x1, H - y1};
        return add(doc, index, page, Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0), "Line",
                userName, annotInfo, null, id, "L", l, "AVector", l[0] + " " + l[1] + " " + l[2] + " " + l[3]);
    }

    public static String insertRectByPos(long doc, int index, long page, float x0, float y0, float x1, float y1, String userName,
                                         String annotInfo, String id) {
        return add(doc, index, page, Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0), "Square",
                userName, annotInfo, null, id);
    }

    /**
     * Places the signature image over the given area and writes the document to target (the
     * current file when empty). No cryptographic signature is made: this engine holds no keys.
     */
    public static String insertSignature(long doc, int index, long page, float x, float y, float w, float h, String fileName, String name,
                                         String userName, String annotInfo, String target, String password, byte[] certificate,
                                         int type, String format) {
        String id = add(doc, index, page, x, y, w, h, "Sign", userName, annotInfo, null, null, "AFile", fileName, "AType", name);
        MuPdfDocument d = doc(doc);
        d.writeTo(target == null || target.length() == 0 ? d.file : new File(target));
        return id;
    }

    /** Embeds the data as a file attachment annotation, hidden, on the first page. */
    public static void addAttachment(long doc, byte[] data, String name) {
        MuPdfDocument d = doc(doc);
        PDComplexFileSpecification fs = new PDComplexFileSpecification();
        fs.setFile(name);
        try {
            fs.setEmbeddedFile(new PDEmbeddedFile(d.pdf, new ByteArrayInputStream(data == null ? new byte[0] : data)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        add(doc, 0, d.pages.get(0).handle, 0, 0, 0, 0, "FileAttachment", "", "", null, null, "F", FLAG_HIDDEN, "AType", name,
                "FS", fs.getCOSObject());
    }

    /** Adds an empty page of the same size after the given zero-based page; while the licence is refused nothing is added. */
    public static void insertBlankPage(long doc, int srcPage) {
        doc(doc);
        if (!licensed()) {
            return;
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
            if (a.subtype().equals(subtype)) {
                out.add(a);
            }
        }
        return handles(out);
    }

    /** Annotations whose author, or whose type name, is the given name. */
    public static long[] getAnnotations(long pageHandle, String name) {
        List<AnnotRec> out = new ArrayList<AnnotRec>();
        for (AnnotRec a : snapshot(pageHandle)) {
            if (a.text("T").equals(name) || a.subtype().equals(name)) {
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
            float[] r = a.rect();
            if (r[0] <= right && r[2] >= left && H - r[3] <= bottom && H - r[1] >= top) {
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
        return annot(h).subtype();
    }

    public static String getAnnotType(long h) {
        return annot(h).text("AType");
    }

    public static String getAnnotAuthor(long h) {
        return annot(h).text("T");
    }

    public static String getAnnotText(long h) {
        return annot(h).text("Contents");
    }

    public static String getAnnotId(long h) {
        return annot(h).id();
    }

    public static String getAnnotInfo(long h) {
        return annot(h).text("AInfo");
    }

    public static String getAnnotCreateTime(long h) {
        AnnotRec a = annot(h);
        return a.d.getString("CreationDate", a.text("M"));
    }

    public static String getAnnotModifyTime(long h) {
        return annot(h).text("M");
    }

    public static String getAnnotVerctorData(long h) {
        return annot(h).text("AVector");
    }

    public static byte[] getAnnotVerctorDataByte(long h) {
        try {
            return annot(h).text("AVector").getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    public static int getAnnotFlag(long h) {
        return annot(h).d.getInt(COSName.F, 0);
    }

    public static void setAnnotFlag(long h, int flag) {
        if (getAnnotFlag(h) != flag) {
            change(annot(h), "F", flag);
        }
    }

    public static byte[] getAnnotSoundRaw(long h) {
        COSBase s = annot(h).d.getDictionaryObject("ASound");
        return s instanceof COSString ? ((COSString) s).getBytes() : null;
    }

    /** The sound samples, Base64 encoded. */
    public static String getAnnotSoundData(long h) {
        byte[] s = getAnnotSoundRaw(h);
        return s == null ? null : Base64.encodeToString(s, Base64.NO_WRAP);
    }

    public static int getAnnotSoundRate(long h) {
        return annot(h).d.getInt("ARate", 0);
    }

    public static int getAnnotSoundChannels(long h) {
        return annot(h).d.getInt("AChannels", 0);
    }

    public static int getAnnotSoundBitspersample(long h) {
        return annot(h).d.getInt("ABits", 0);
    }

    /** {left, top, right, bottom} measured from the top left of the page; fields are accepted too. */
    public static float[] getAnnotRect(long h) {
        Object o = HANDLES.get(h);
        float[] r;
        float H;
        if (o instanceof FieldRec) {
            FieldRec f = (FieldRec) o;
            r = f.rect();
            H = f.page != null ? f.page.height() : 0;
        } else {
            AnnotRec a = annot(h);
            r = a.rect();
            H = a.page.height();
        }
        return new float[]{r[0], H - r[3], r[2], H - r[1]};
    }

    /** {left, bottom, right, top} in page space, origin at the bottom left. */
    public static float[] getAnnotRectToUser(long pageHandle, long h) {
        return annot(h).rect();
    }

    // ---------------------------------------------------------------- changing and deleting

    /** Sets the entries and the modification time; while the licence is refused nothing changes. */
    private static void change(AnnotRec a, Object... entries) {
        if (!licensed()) {
            return;
        }
    }

    public static void updateAnnot(long h, String text) {
        change(annot(h), "Contents", orEmpty(text));
    }

    /** Moves the annotation so its top left corner is at (x, y) from the top left of the page. */
    public static void updateAnnotRect(long doc, long h, int index, float x, float y) {
        AnnotRec a = annot(h);
        float[] r = a.rect();
        PDRectangle box = a.page.box();
        float top = box.getLowerLeftY() + a.page.height() - y;
        change(a, "Rect", new float[]{box.getLowerLeftX() + x, top - (r[3] - r[1]), box.getLowerLeftX() + x + r[2] - r[0], top});
    }

    public static void updateImageRect(long doc, long h, int index, float x, float y) {
        updateAnnotRect(doc, h, index, x, y);
    }

    public static void updateVector(long doc, long h, int index, String userName, String xml) {
        change(annot(h), "AVector", orEmpty(xml));
    }

    private static void remove(AnnotRec a) {
        if (!licensed()) {
            return;
        }
    }

    public static void deleteOneImage(long h) {
        remove(annot(h));
    }

    /** Deletes every annotation of this type, or carrying this id. */
    public static void deleteImage(long doc, String typeOrId) {
        for (PageRec p : new ArrayList<PageRec>(doc(doc).pages)) {
            for (AnnotRec a : snapshot(p.handle)) {
                if (a.subtype().equals(typeOrId) || a.id().equals(typeOrId)) {
                    remove(a);
                }
            }
        }
    }

    public static void deleteAnnotWithAuthor(long doc, String type, String author) {
        for (PageRec p : new ArrayList<PageRec>(doc(doc).pages)) {
            for (AnnotRec a : snapshot(p.handle)) {
                if (a.subtype().equals(type) && a.text("T").equals(author)) {
                    remove(a);
                }
            }
        }
    }

    public static void setAllAnnotVisibleInPage(long doc, int index, boolean visible) {
        for (AnnotRec a : snapshot(doc(doc).pages.get(index).handle)) {
            int flags = getAnnotFlag(a.handle);
            setAnnotFlag(a.handle, visible ? flags & ~FLAG_HIDDEN : flags | FLAG_HIDDEN);
        }
    }

    /** Pages show no content here, so there is nothing to redraw beyond checking the page exists. */
    public static void updatePage(long doc, int index) {
        doc(doc).pages.get(index);
    }

    // ---------------------------------------------------------------- form fields

    /** 0 push button, 1 check box, 2 radio button, 3 text, 4 choice, 5 signature. */
    public static int getFieldType(long h) {
        PDField f = field(h).field;
        if (f instanceof PDTextField) {
            return 3;
        }
        if (f instanceof PDChoice) {
            return 4;
        }
        if (f instanceof PDSignatureField) {
            return 5;
        }
        if (f instanceof PDPushButton) {
            return 0;
        }
        return f instanceof PDRadioButton ? 2 : f instanceof PDCheckBox ? 1 : -1;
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
            if (f.field.getFullyQualifiedName().equals(name)) {
                return f.handle;
            }
        }
        return 1;
    }

    /** 0 when a field of that name sits on the page, otherwise 1. */
    public static long hasField(long pageHandle, String name) {
        PageRec p = page(pageHandle);
        for (FieldRec f : p.doc.fields) {
            if (f.page == p && f.field.getFullyQualifiedName().equals(name)) {
                return 0;
            }
        }
        return 1;
    }

    private static FieldRec fieldAt(long doc, int index, float x, float y, boolean signature) {
        MuPdfDocument d = doc(doc);
        PageRec p = d.pages.get(index);
        for (FieldRec f : d.fields) {
            float[] r = f.rect();
            if (f.page == p && f.field instanceof PDSignatureField == signature && x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) {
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
        return field(h).rect();
    }

    public static String getFieldContent(long h) {
        return field(h).value();
    }

    /** 0 plain, 1 number, 2 date, 3 time, from the field's format action. */
    public static int getFieldContentType(long h) {
        String js = getFieldContentFormat(h);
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
        PDField f = field(h).field;
        PDAction a = f.getActions() == null ? null : f.getActions().getF();
        return a instanceof PDActionJavaScript ? orEmpty(((PDActionJavaScript) a).getAction()) : "";
    }

    public static Object getDataNameArr(long h) {
        PDField f = field(h).field;
        return f instanceof PDChoice ? ((PDChoice) f).getOptionsDisplayValues().toArray(new String[0]) : new String[0];
    }

    /** Sets the field's value (a button's state name, Off when empty); while the licence is refused nothing changes. */
    private static void setValue(FieldRec f, String value) {
        if (!licensed()) {
            return;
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
        String on = f.field instanceof PDButton && !((PDButton) f.field).getOnValues().isEmpty()
                ? ((PDButton) f.field).getOnValues().iterator().next() : "Yes";
        setValue(f, on.equals(f.value()) ? "Off" : on);
    }

    /** Signature fields on the page with this name (every one when the name is empty). */
    public static long[] getAnnotSignatures(long pageHandle, String name) {
        PageRec p = page(pageHandle);
        List<Long> out = new ArrayList<Long>();
        for (FieldRec f : p.doc.fields) {
            if (f.page == p && f.field instanceof PDSignatureField
                    && (name == null || name.length() == 0 || f.field.getFullyQualifiedName().equals(name))) {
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
        PDSignature s = field(h).signature();
        return s == null ? null : s.getContents();
    }

    public static int[] getSignatureByteRange(long h) {
        PDSignature s = field(h).signature();
        return s == null ? null : s.getByteRange();
    }

    public static String getSignatureSubfilter(long h) {
        PDSignature s = field(h).signature();
        return s == null ? null : s.getSubFilter();
    }

    /** Drops the signature value from the field, leaving it unsigned; while the licence is refused nothing changes. */
    public static void setSignatureInvalid(long doc, long h, int index) {
        field(h);
        doc(doc);
        if (!licensed()) {
            return;
        }
    }

    /** True when the form says it already holds signatures. */
    public static boolean getSignFlag(long doc) {
        PDAcroForm form = doc(doc).form;
        return form != null && form.isSignaturesExist();
    }

    // ---------------------------------------------------------------- saving

    public static int isDocumentModified(long doc) {
        return doc(doc).modified ? 1 : 0;
    }

    public static void save(long doc) {
        MuPdfDocument d = doc(doc);
        d.writeTo(d.file);
    }

    public static void saveAs(long doc, String fileName) {
        doc(doc).writeTo(new File(fileName));
    }

    /** This engine writes no encrypted files. */
    public static void encryptionDocument(long doc, String password) {
        doc(doc);
        throw new UnsupportedOperationException("encryption is not available");
    }

    /** Writes the whole document to the file; while the licence is refused nothing is written. */
    private synchronized void writeTo(File target) {
        if (!licensed()) {
            return;
        }
    }
}
