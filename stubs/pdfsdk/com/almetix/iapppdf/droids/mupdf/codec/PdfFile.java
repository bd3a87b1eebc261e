// Stand-in for the PDF SDK: reads the objects, page tree, outline, annotations and form fields of a PDF file and appends changes as an incremental update.
package com.almetix.iapppdf.droids.mupdf.codec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

final class PdfFile {

    /** A PDF name object. */
    static final class Name {
        final String value;

        Name(String value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Name && ((Name) o).value.equals(value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "/" + value;
        }
    }

    /** An indirect reference. */
    static final class Ref {
        final int num;
        final int gen;

        Ref(int num, int gen) {
            this.num = num;
            this.gen = gen;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Ref && ((Ref) o).num == num && ((Ref) o).gen == gen;
        }

        @Override
        public int hashCode() {
            return num * 31 + gen;
        }
    }

    /** A string object, kept as raw bytes. */
    static final class Str {
        final byte[] bytes;

        Str(byte[] bytes) {
            this.bytes = bytes;
        }

        /** Text strings are UTF-16BE with a byte order mark, otherwise one byte per character. */
        String text() {
            if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
                try {
                    return new String(bytes, 2, bytes.length - 2, "UTF-16BE");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
            char[] c = new char[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                c[i] = (char) (bytes[i] & 0xff);
            }
            return new String(c);
        }

        static Str of(String text) {
            if (text == null) {
                text = "";
            }
            boolean ascii = true;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) > 0x7e) {
                    ascii = false;
                    break;
                }
            }
            try {
                if (ascii) {
                    return new Str(text.getBytes("ISO-8859-1"));
                }
                byte[] utf16 = text.getBytes("UTF-16BE");
                byte[] b = new byte[utf16.length + 2];
                b[0] = (byte) 0xfe;
                b[1] = (byte) 0xff;
                System.arraycopy(utf16, 0, b, 2, utf16.length);
                return new Str(b);
            } catch (UnsupportedEncodingException e) {
                return new Str(new byte[0]);
            }
        }
    }

    /** A stream object: its dictionary and its raw (still encoded) data. */
    static final class Stream {
        final Map<String, Object> dict;
        final byte[] raw;

        Stream(Map<String, Object> dict, byte[] raw) {
            this.dict = dict;
            this.raw = raw;
        }
    }

    static final Object NULL = new Object();

    final File file;
    final byte[] data;
    private final String latin;
    private final Map<Integer, Integer> offsets = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> gens = new HashMap<Integer, Integer>();
    private final Map<Integer, Object> compressed = new HashMap<Integer, Object>();
    private final Map<Integer, Object> cache = new HashMap<Integer, Object>();
    final Map<String, Object> trailer;
    int size;
    final int lastStartXref;

    PdfFile(File file) throws IOException {
        this.file = file;
        this.data = readAll(file);
        this.latin = new String(data, "ISO-8859-1");
        if (!latin.startsWith("%PDF-")) {
            int at = latin.indexOf("%PDF-");
            if (at < 0 || at > 1024) {
                throw new IOException("not a PDF file");
            }
        }
        scanObjects();
        trailer = findTrailer();
        if (trailer == null || !(trailer.get("Root") instanceof Ref)) {
            throw new IllegalStateException("no document catalog");
        }
        int sx = latin.lastIndexOf("startxref");
        int last = -1;
        if (sx >= 0) {
            Lexer lx = new Lexer(data, sx + 9);
            Object o = lx.next();
            if (o instanceof Number) {
                last = ((Number) o).intValue();
            }
        }
        lastStartXref = last;
        Object s = trailer.get("Size");
        int max = 0;
        for (Integer n : offsets.keySet()) {
            max = Math.max(max, n);
        }
        for (Integer n : compressed.keySet()) {
            max = Math.max(max, n);
        }
        size = Math.max(max + 1, s instanceof Number ? ((Number) s).intValue() : 0);
    }

    boolean isEncrypted() {
        return trailer.get("Encrypt") != null;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(16, file.length()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static final Pattern OBJ = Pattern.compile("(?<![0-9])(\\d{1,9})\\s+(\\d{1,5})\\s+obj\\b");

    /** Indexes every "n g obj" in file order, so a later revision of an object replaces an earlier one. */
    private void scanObjects() {
        Matcher m = OBJ.matcher(latin);
        List<Integer> objStreams = new ArrayList<Integer>();
        while (m.find()) {
            int num = Integer.parseInt(m.group(1));
            offsets.put(num, m.end());
            gens.put(num, Integer.parseInt(m.group(2)));
        }
        for (Map.Entry<Integer, Integer> e : offsets.entrySet()) {
            int p = e.getValue();
            int q = Math.min(latin.length(), p + 200);
            if (latin.substring(p, q).contains("/ObjStm")) {
                objStreams.add(e.getKey());
            }
        }
        for (Integer num : objStreams) {
            Object o = parseAt(offsets.get(num));
            if (!(o instanceof Stream)) {
                continue;
            }
            Stream st = (Stream) o;
            if (!new Name("ObjStm").equals(st.dict.get("Type"))) {
                continue;
            }
            byte[] dec = decode(st);
            if (dec == null) {
                continue;
            }
            int n = intOf(st.dict.get("N"), 0);
            int first = intOf(st.dict.get("First"), 0);
            Lexer lx = new Lexer(dec, 0);
            int[] nums = new int[n];
            int[] offs = new int[n];
            for (int i = 0; i < n; i++) {
                nums[i] = intOf(lx.next(), -1);
                offs[i] = intOf(lx.next(), 0);
            }
            for (int i = 0; i < n; i++) {
                if (nums[i] < 0 || offsets.containsKey(nums[i]) || compressed.containsKey(nums[i])) {
                    continue;
                }
                try {
                    compressed.put(nums[i], new Lexer(dec, first + offs[i]).parseObject());
                } catch (RuntimeException ignored) {
                    // an unreadable entry is left out
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> findTrailer() {
        int t = latin.lastIndexOf("trailer");
        while (t >= 0) {
            try {
                Object o = new Lexer(data, t + 7).parseObject();
                if (o instanceof Map && ((Map<String, Object>) o).get("Root") != null) {
                    return (Map<String, Object>) o;
                }
            } catch (RuntimeException ignored) {
                // keep looking
            }
            t = latin.lastIndexOf("trailer", t - 1);
        }
        // cross-reference streams carry the trailer entries in their dictionary
        Map<String, Object> best = null;
        int bestOff = -1;
        for (Map.Entry<Integer, Integer> e : offsets.entrySet()) {
            int p = e.getValue();
            int q = Math.min(latin.length(), p + 300);
            if (!latin.substring(p, q).contains("/XRef")) {
                continue;
            }
            Object o = parseAt(p);
            if (o instanceof Stream && new Name("XRef").equals(((Stream) o).dict.get("Type")) && p > bestOff) {
                best = ((Stream) o).dict;
                bestOff = p;
            }
        }
        return best;
    }

    private Object parseAt(int offset) {
        try {
            return new Lexer(data, offset).parseObject();
        } catch (RuntimeException e) {
            return NULL;
        }
    }

    /** The object with this number, or NULL when it is not in the file. */
    Object get(int num) {
        Object c = cache.get(num);
        if (c != null) {
            return c;
        }
        Object o;
        Integer off = offsets.get(num);
        if (off != null) {
            o = parseAt(off);
        } else if (compressed.containsKey(num)) {
            o = compressed.get(num);
        } else {
            o = NULL;
        }
        cache.put(num, o);
        return o;
    }

    int genOf(int num) {
        Integer g = gens.get(num);
        return g == null ? 0 : g;
    }

    Object resolve(Object o) {
        int guard = 0;
        while (o instanceof Ref && guard++ < 32) {
            o = get(((Ref) o).num);
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> dict(Object o) {
        o = resolve(o);
        if (o instanceof Stream) {
            return ((Stream) o).dict;
        }
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    @SuppressWarnings("unchecked")
    List<Object> array(Object o) {
        o = resolve(o);
        return o instanceof List ? (List<Object>) o : null;
    }

    static int intOf(Object o, int def) {
        return o instanceof Number ? ((Number) o).intValue() : def;
    }

    float[] rect(Object o) {
        List<Object> a = array(o);
        if (a == null || a.size() < 4) {
            return null;
        }
        float[] r = new float[4];
        for (int i = 0; i < 4; i++) {
            Object v = resolve(a.get(i));
            r[i] = v instanceof Number ? ((Number) v).floatValue() : 0;
        }
        return new float[]{Math.min(r[0], r[2]), Math.min(r[1], r[3]), Math.max(r[0], r[2]), Math.max(r[1], r[3])};
    }

    String text(Object o) {
        o = resolve(o);
        if (o instanceof Str) {
            return ((Str) o).text();
        }
        if (o instanceof Name) {
            return ((Name) o).value;
        }
        return null;
    }

    Map<String, Object> catalog() {
        return dict(trailer.get("Root"));
    }

    /** One leaf of the page tree with the attributes it inherits. */
    static final class PageNode {
        Ref ref;
        Map<String, Object> dict;
        float[] box;
        int rotate;
    }

    List<PageNode> pages() {
        List<PageNode> out = new ArrayList<PageNode>();
        Map<String, Object> cat = catalog();
        if (cat != null) {
            walk(cat.get("Pages"), null, 0, out, new HashSet<Integer>());
        }
        return out;
    }

    private void walk(Object node, float[] box, int rotate, List<PageNode> out, Set<Integer> seen) {
        if (node instanceof Ref && !seen.add(((Ref) node).num)) {
            return;
        }
        Map<String, Object> d = dict(node);
        if (d == null) {
            return;
        }
        float[] b = rect(d.get("CropBox"));
        if (b == null) {
            b = rect(d.get("MediaBox"));
        }
        if (b == null) {
            b = box;
        }
        Object r = resolve(d.get("Rotate"));
        int rot = r instanceof Number ? ((Number) r).intValue() : rotate;
        List<Object> kids = array(d.get("Kids"));
        if (kids != null && !new Name("Page").equals(d.get("Type"))) {
            for (Object k : kids) {
                walk(k, b, rot, out, seen);
            }
            return;
        }
        PageNode p = new PageNode();
        p.ref = node instanceof Ref ? (Ref) node : null;
        p.dict = d;
        p.box = b != null ? b : new float[]{0, 0, 612, 792};
        p.rotate = ((rot % 360) + 360) % 360;
        out.add(p);
    }

    /** Decodes a stream's data; only the Flate filter (with PNG predictors) is read. */
    byte[] decode(Stream st) {
        Object f = resolve(st.dict.get("Filter"));
        if (f instanceof List && ((List<?>) f).size() == 1) {
            f = resolve(((List<?>) f).get(0));
        }
        if (f == null) {
            return st.raw;
        }
        if (!new Name("FlateDecode").equals(f)) {
            return null;
        }
        byte[] out;
        try {
            Inflater inf = new Inflater();
            inf.setInput(st.raw);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(st.raw.length * 3 + 16);
            byte[] buf = new byte[8192];
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                if (n == 0 && (inf.needsInput() || inf.needsDictionary())) {
                    break;
                }
                bos.write(buf, 0, n);
            }
            inf.end();
            out = bos.toByteArray();
        } catch (DataFormatException e) {
            return null;
        }
        Object dp = resolve(st.dict.get("DecodeParms"));
        if (dp instanceof List && !((List<?>) dp).isEmpty()) {
            dp = resolve(((List<?>) dp).get(0));
        }
        Map<String, Object> parms = dict(dp);
        if (parms != null && intOf(resolve(parms.get("Predictor")), 1) >= 10) {
            out = unpredict(out, intOf(resolve(parms.get("Columns")), 1));
        }
        return out;
    }

    private static byte[] unpredict(byte[] in, int columns) {
        int row = columns + 1;
        int rows = in.length / row;
        byte[] out = new byte[rows * columns];
        byte[] prev = new byte[columns];
        for (int r = 0; r < rows; r++) {
            int type = in[r * row] & 0xff;
            for (int c = 0; c < columns; c++) {
                int x = in[r * row + 1 + c] & 0xff;
                int a = c > 0 ? out[r * columns + c - 1] & 0xff : 0;
                int b = prev[c] & 0xff;
                int cc = c > 0 ? prev[c - 1] & 0xff : 0;
                int v;
                switch (type) {
                    case 1:
                        v = x + a;
                        break;
                    case 2:
                        v = x + b;
                        break;
                    case 3:
                        v = x + ((a + b) >> 1);
                        break;
                    case 4: {
                        int p = a + b - cc;
                        int pa = Math.abs(p - a);
                        int pb = Math.abs(p - b);
                        int pc = Math.abs(p - cc);
                        v = x + (pa <= pb && pa <= pc ? a : (pb <= pc ? b : cc));
                        break;
                    }
                    default:
                        v = x;
                }
                out[r * columns + c] = (byte) v;
            }
            System.arraycopy(out, r * columns, prev, 0, columns);
        }
        return out;
    }

    /** Reads PDF objects from a byte array. */
    static final class Lexer {
        final byte[] b;
        int p;

        Lexer(byte[] b, int p) {
            this.b = b;
            this.p = p;
        }

        private static boolean ws(int c) {
            return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
        }

        private static boolean delim(int c) {
            return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}' || c == '/' || c == '%';
        }

        void skip() {
            while (p < b.length) {
                int c = b[p] & 0xff;
                if (ws(c)) {
                    p++;
                } else if (c == '%') {
                    while (p < b.length && b[p] != '\n' && b[p] != '\r') {
                        p++;
                    }
                } else {
                    break;
                }
            }
        }

        /** The next token: a number, a keyword (as a Name-less String) or a whole object. */
        Object next() {
            skip();
            if (p >= b.length) {
                return null;
            }
            int c = b[p] & 0xff;
            if ((c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.') {
                return number();
            }
            if (delim(c)) {
                return parseObject();
            }
            int s = p;
            while (p < b.length && !ws(b[p] & 0xff) && !delim(b[p] & 0xff)) {
                p++;
            }
            return latin(s, p);
        }

        private String latin(int s, int e) {
            char[] c = new char[e - s];
            for (int i = s; i < e; i++) {
                c[i - s] = (char) (b[i] & 0xff);
            }
            return new String(c);
        }

        private Number number() {
            int s = p;
            p++;
            while (p < b.length) {
                int c = b[p] & 0xff;
                if ((c >= '0' && c <= '9') || c == '.') {
                    p++;
                } else {
                    break;
                }
            }
            String t = latin(s, p);
            try {
                if (t.indexOf('.') >= 0) {
                    return Double.parseDouble(t);
                }
                return Long.parseLong(t.startsWith("+") ? t.substring(1) : t);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Object parseObject() {
            skip();
            if (p >= b.length) {
                throw new IllegalStateException("end of data");
            }
            int c = b[p] & 0xff;
            if (c == '<' && p + 1 < b.length && b[p + 1] == '<') {
                p += 2;
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                while (true) {
                    skip();
                    if (p + 1 < b.length && b[p] == '>' && b[p + 1] == '>') {
                        p += 2;
                        break;
                    }
                    if (p >= b.length) {
                        throw new IllegalStateException("unterminated dictionary");
                    }
                    Object k = parseObject();
                    if (!(k instanceof Name)) {
                        throw new IllegalStateException("dictionary key is not a name");
                    }
                    d.put(((Name) k).value, parseObject());
                }
                int save = p;
                skip();
                if (startsWith("stream")) {
                    p += 6;
                    if (p < b.length && b[p] == '\r') {
                        p++;
                    }
                    if (p < b.length && b[p] == '\n') {
                        p++;
                    }
                    int start = p;
                    Object len = d.get("Length");
                    int end = -1;
                    if (len instanceof Number) {
                        int e = start + ((Number) len).intValue();
                        if (e <= b.length && new Lexer(b, e).atKeyword("endstream")) {
                            end = e;
                        }
                    }
                    if (end < 0) {
                        end = indexOf("endstream", start);
                        if (end < 0) {
                            end = b.length;
                        }
                        int e = end;
                        if (e > start && b[e - 1] == '\n') {
                            e--;
                        }
                        if (e > start && b[e - 1] == '\r') {
                            e--;
                        }
                        end = e;
                    }
                    byte[] raw = new byte[end - start];
                    System.arraycopy(b, start, raw, 0, raw.length);
                    p = end;
                    return new Stream(d, raw);
                }
                p = save;
                return d;
            }
            if (c == '<') {
                p++;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int hi = -1;
                while (p < b.length && b[p] != '>') {
                    int v = Character.digit(b[p] & 0xff, 16);
                    p++;
                    if (v < 0) {
                        continue;
                    }
                    if (hi < 0) {
                        hi = v;
                    } else {
                        out.write(hi * 16 + v);
                        hi = -1;
                    }
                }
                if (hi >= 0) {
                    out.write(hi * 16);
                }
                p++;
                return new Str(out.toByteArray());
            }
            if (c == '(') {
                p++;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int depth = 1;
                while (p < b.length) {
                    int ch = b[p++] & 0xff;
                    if (ch == '\\' && p < b.length) {
                        int e = b[p++] & 0xff;
                        switch (e) {
                            case 'n': out.write('\n'); break;
                            case 'r': out.write('\r'); break;
                            case 't': out.write('\t'); break;
                            case 'b': out.write('\b'); break;
                            case 'f': out.write('\f'); break;
                            case '\r':
                                if (p < b.length && b[p] == '\n') {
                                    p++;
                                }
                                break;
                            case '\n':
                                break;
                            default:
                                if (e >= '0' && e <= '7') {
                                    int v = e - '0';
                                    for (int i = 0; i < 2 && p < b.length && b[p] >= '0' && b[p] <= '7'; i++) {
                                        v = v * 8 + (b[p++] - '0');
                                    }
                                    out.write(v & 0xff);
                                } else {
                                    out.write(e);
                                }
                        }
                    } else if (ch == '(') {
                        depth++;
                        out.write(ch);
                    } else if (ch == ')') {
                        if (--depth == 0) {
                            break;
                        }
                        out.write(ch);
                    } else {
                        out.write(ch);
                    }
                }
                return new Str(out.toByteArray());
            }
            if (c == '[') {
                p++;
                List<Object> a = new ArrayList<Object>();
                while (true) {
                    skip();
                    if (p >= b.length) {
                        throw new IllegalStateException("unterminated array");
                    }
                    if (b[p] == ']') {
                        p++;
                        break;
                    }
                    a.add(parseObject());
                }
                return a;
            }
            if (c == '/') {
                p++;
                StringBuilder sb = new StringBuilder();
                while (p < b.length && !ws(b[p] & 0xff) && !delim(b[p] & 0xff)) {
                    int ch = b[p++] & 0xff;
                    if (ch == '#' && p + 1 < b.length) {
                        int v = Character.digit(b[p] & 0xff, 16) * 16 + Character.digit(b[p + 1] & 0xff, 16);
                        p += 2;
                        sb.append((char) v);
                    } else {
                        sb.append((char) ch);
                    }
                }
                return new Name(sb.toString());
            }
            if ((c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.') {
                Number n = number();
                if (n instanceof Long) {
                    int save = p;
                    skip();
                    if (p < b.length && b[p] >= '0' && b[p] <= '9') {
                        Number g = number();
                        skip();
                        if (g instanceof Long && p < b.length && b[p] == 'R' && (p + 1 >= b.length || ws(b[p + 1] & 0xff) || delim(b[p + 1] & 0xff))) {
                            p++;
                            return new Ref(n.intValue(), g.intValue());
                        }
                    }
                    p = save;
                }
                return n;
            }
            if (startsWith("true")) {
                p += 4;
                return Boolean.TRUE;
            }
            if (startsWith("false")) {
                p += 5;
                return Boolean.FALSE;
            }
            if (startsWith("null")) {
                p += 4;
                return NULL;
            }
            throw new IllegalStateException("unexpected data at " + p);
        }

        private boolean startsWith(String k) {
            if (p + k.length() > b.length) {
                return false;
            }
            for (int i = 0; i < k.length(); i++) {
                if (b[p + i] != k.charAt(i)) {
                    return false;
                }
            }
            return true;
        }

        boolean atKeyword(String k) {
            skip();
            return startsWith(k);
        }

        private int indexOf(String k, int from) {
            outer:
            for (int i = from; i + k.length() <= b.length; i++) {
                for (int j = 0; j < k.length(); j++) {
                    if (b[i + j] != k.charAt(j)) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------- writing

    static void write(ByteArrayOutputStream out, Object o) {
        if (o == null || o == NULL) {
            ascii(out, "null");
        } else if (o instanceof Name) {
            ascii(out, "/");
            String v = ((Name) o).value;
            for (int i = 0; i < v.length(); i++) {
                char c = v.charAt(i);
                if (c <= ' ' || c > '~' || c == '#' || Lexer.delim(c)) {
                    ascii(out, String.format(Locale.US, "#%02X", (int) c & 0xff));
                } else {
                    out.write(c);
                }
            }
        } else if (o instanceof Ref) {
            ascii(out, ((Ref) o).num + " " + ((Ref) o).gen + " R");
        } else if (o instanceof Str) {
            ascii(out, "<");
            for (byte b : ((Str) o).bytes) {
                ascii(out, String.format(Locale.US, "%02X", b & 0xff));
            }
            ascii(out, ">");
        } else if (o instanceof Boolean) {
            ascii(out, o.toString());
        } else if (o instanceof Double || o instanceof Float) {
            ascii(out, num(((Number) o).doubleValue()));
        } else if (o instanceof Number) {
            ascii(out, Long.toString(((Number) o).longValue()));
        } else if (o instanceof List) {
            ascii(out, "[");
            boolean first = true;
            for (Object e : (List<?>) o) {
                if (!first) {
                    ascii(out, " ");
                }
                first = false;
                write(out, e);
            }
            ascii(out, "]");
        } else if (o instanceof Map) {
            ascii(out, "<<");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                write(out, new Name((String) e.getKey()));
                ascii(out, " ");
                write(out, e.getValue());
            }
            ascii(out, ">>");
        } else if (o instanceof Stream) {
            Stream st = (Stream) o;
            Map<String, Object> d = new LinkedHashMap<String, Object>(st.dict);
            d.put("Length", (long) st.raw.length);
            write(out, d);
            ascii(out, "\nstream\n");
            out.write(st.raw, 0, st.raw.length);
            ascii(out, "\nendstream");
        } else {
            throw new IllegalArgumentException("cannot write " + o.getClass());
        }
    }

    static String num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return Long.toString((long) v);
        }
        String s = String.format(Locale.US, "%.4f", v);
        while (s.endsWith("0")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    static void ascii(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }

    /**
     * Appends the given objects as one incremental update (new xref section and trailer pointing
     * back at the previous one) and writes the whole result to target.
     */
    void appendUpdate(Map<Integer, Object> objects, File target) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 4096);
        out.write(data, 0, data.length);
        if (data.length > 0 && data[data.length - 1] != '\n' && data[data.length - 1] != '\r') {
            ascii(out, "\n");
        }
        List<Integer> nums = new ArrayList<Integer>(objects.keySet());
        java.util.Collections.sort(nums);
        Map<Integer, Integer> at = new HashMap<Integer, Integer>();
        for (Integer n : nums) {
            at.put(n, out.size());
            ascii(out, n + " " + genOf(n) + " obj\n");
            write(out, objects.get(n));
            ascii(out, "\nendobj\n");
        }
        int xref = out.size();
        ascii(out, "xref\n");
        int i = 0;
        while (i < nums.size()) {
            int j = i;
            while (j + 1 < nums.size() && nums.get(j + 1) == nums.get(j) + 1) {
                j++;
            }
            ascii(out, nums.get(i) + " " + (j - i + 1) + "\n");
            for (int k = i; k <= j; k++) {
                ascii(out, String.format(Locale.US, "%010d %05d n\r\n", at.get(nums.get(k)), genOf(nums.get(k))));
            }
            i = j + 1;
        }
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("Size", (long) size);
        t.put("Root", trailer.get("Root"));
        if (trailer.get("Info") != null) {
            t.put("Info", trailer.get("Info"));
        }
        if (trailer.get("ID") != null) {
            t.put("ID", trailer.get("ID"));
        }
        if (lastStartXref >= 0) {
            t.put("Prev", (long) lastStartXref);
        }
        ascii(out, "trailer\n");
        write(out, t);
        ascii(out, "\nstartxref\n" + xref + "\n%%EOF\n");
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
    }
}
