// Stand-in for the organisation's LEAP server: the data store (seed.json in memory), stored files and module packages.
package leapserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 内存中的数据：启动时从 seed.json 读入，运行期间的修改不写回；上传的文件存在临时目录。
 */
class Store {

    final File dir;
    final ObjectNode db;
    private final File uploads;
    private int seq = 100;

    Store(File dir) throws IOException {
        this.dir = dir;
        this.db = (ObjectNode) LeapServer.JSON.readTree(new File(dir, "seed.json"));
        this.uploads = java.nio.file.Files.createTempDirectory("leapserver").toFile();
        uploads.deleteOnExit();
        for (ObjectNode u : all("users")) {
            u.put("password", AppMethods.md5(text(u, "password")));
        }
    }

    ArrayNode list(String name) {
        if (!db.has(name)) {
            db.putArray(name);
        }
        return (ArrayNode) db.get(name);
    }

    List<ObjectNode> all(String list) {
        List<ObjectNode> r = new ArrayList<ObjectNode>();
        for (JsonNode n : list(list)) {
            r.add((ObjectNode) n);
        }
        return r;
    }

    List<ObjectNode> findAll(String list, String key, String value) {
        List<ObjectNode> r = new ArrayList<ObjectNode>();
        for (ObjectNode n : all(list)) {
            if (value != null && value.equals(text(n, key))) {
                r.add(n);
            }
        }
        return r;
    }

    ObjectNode find(String list, String key, String value) {
        List<ObjectNode> r = findAll(list, key, value);
        return r.isEmpty() ? null : r.get(0);
    }

    void remove(String list, ObjectNode item) {
        ArrayNode a = list(list);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == item) {
                a.remove(i);
                return;
            }
        }
    }

    /** 从任一列表或表中删去此行 */
    boolean removeAnywhere(ObjectNode item) {
        List<JsonNode> arrays = new ArrayList<JsonNode>();
        for (JsonNode n : db) {
            arrays.add(n);
        }
        for (JsonNode n : db.path("tables")) {
            arrays.add(n);
        }
        for (JsonNode a : arrays) {
            if (a.isArray()) {
                for (int i = 0; i < a.size(); i++) {
                    if (a.get(i) == item) {
                        ((ArrayNode) a).remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    ObjectNode user(String userflag) {
        return find("users", "userflag", userflag);
    }

    ObjectNode userById(String id) {
        return find("users", "id", id);
    }

    ObjectNode org(String id) {
        return find("orgs", "id", id);
    }

    ObjectNode position(String id) {
        return find("positions", "id", id);
    }

    ObjectNode flow(String id) {
        return find("flows", "flowid", id);
    }

    ObjectNode entry(String id) {
        return find("entries", "entryid", id);
    }

    ObjectNode step(String hsid) {
        return find("steps", "hsid", hsid);
    }

    static ObjectNode flowStep(ObjectNode flow, String stepid) {
        for (JsonNode s : flow.path("steps")) {
            if (s.path("stepid").getTextValue().equals(stepid)) {
                return (ObjectNode) s;
            }
        }
        return null;
    }

    static ObjectNode action(ObjectNode flow, String key, String value) {
        for (JsonNode a : flow.path("actions")) {
            if (value != null && value.equals(a.path(key).getTextValue())) {
                return (ObjectNode) a;
            }
        }
        return null;
    }

    String newId(String prefix) {
        return prefix + (++seq) + Long.toHexString(System.nanoTime() & 0xffff);
    }

    /** 深拷贝 */
    static ObjectNode copy(JsonNode n) {
        try {
            return (ObjectNode) LeapServer.JSON.readTree(n.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 由键值对建对象 */
    static ObjectNode obj(Object... kv) {
        ObjectNode b = LeapServer.JSON.createObjectNode();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.put((String) kv[i], kv[i + 1] == null ? b.nullNode() : (JsonNode) LeapServer.JSON.valueToTree(kv[i + 1]));
        }
        return b;
    }

    static String text(JsonNode n, String key) {
        JsonNode v = n == null ? null : n.get(key);
        return v == null || v.isNull() ? null : v.asText();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" 转为毫秒，空值为 null */
    static Long millis(String time) {
        try {
            return time == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return null;
        }
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static boolean finished(ObjectNode step) {
        return text(step, "finishtime") != null;
    }

    /** 仍在办理中的环节（未完成） */
    List<ObjectNode> currentSteps(String entryid) {
        List<ObjectNode> r = new ArrayList<ObjectNode>();
        for (ObjectNode s : findAll("steps", "entryid", entryid)) {
            if (!finished(s)) {
                r.add(s);
            }
        }
        return r;
    }

    void saveFile(String namedPath, String name, byte[] data) throws IOException {
        File f = new File(uploads, namedPath + "/" + name);
        if (!inside(uploads, f)) {
            throw new IOException("bad path");
        }
        LeapServer.writeFile(f, data);
    }

    /** 下载路径：modules/ 为模块包，images/ 为图片，其余为上传文件或种子文件 */
    File file(String rel) throws IOException {
        if (rel.startsWith("modules/")) {
            String name = rel.substring("modules/".length());
            for (ObjectNode d : definitions(null)) {
                if (name.equals(packageName(d))) {
                    File f = new File(uploads, "modules/" + name);
                    if (!f.exists()) {
                        LeapServer.writeFile(f, modulePackage(d));
                    }
                    return f;
                }
            }
            return null;
        }
        if (rel.contains("..")) {
            return null;
        }
        File[] candidates = rel.startsWith("images/")
                ? new File[]{new File(dir, rel)}
                : new File[]{new File(uploads, rel), new File(dir, "files/" + rel)};
        for (File f : candidates) {
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    private static boolean inside(File base, File f) throws IOException {
        return f.getCanonicalPath().startsWith(base.getCanonicalPath());
    }

    /** 某定义名下的模块定义；name 为 null 时为全部 */
    List<ObjectNode> definitions(String name) {
        List<ObjectNode> r = new ArrayList<ObjectNode>();
        Iterator<String> it = db.path("definitions").getFieldNames();
        while (it.hasNext()) {
            String k = it.next();
            if (name == null || name.equals(k)) {
                for (JsonNode d : db.path("definitions").path(k)) {
                    r.add((ObjectNode) d);
                }
            }
        }
        return r;
    }

    static String packageName(ObjectNode d) {
        return text(d, "name") + (d.path("resourceapptype").getIntValue() == 2 ? ".zip" : ".jar");
    }

    /**
     * 模块包：图片模块（类型 2）为 images/ 下按前缀选出的图片的 zip（条目不带目录）；
     * 程序模块（类型 0）的类已在应用的类路径上，包内只有写明模块名的清单。
     */
    byte[] modulePackage(ObjectNode d) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            if (d.path("resourceapptype").getIntValue() == 2) {
                String[] prefixes = text(d, "images").split(",");
                File[] imgs = new File(dir, "images").listFiles();
                if (imgs != null) {
                    Arrays.sort(imgs);
                    for (File img : imgs) {
                        for (String p : prefixes) {
                            if (img.getName().startsWith(p) && img.getName().endsWith(".png")) {
                                ZipEntry e = new ZipEntry(img.getName());
                                e.setTime(0);
                                zip.putNextEntry(e);
                                zip.write(LeapServer.readFile(img));
                                zip.closeEntry();
                                break;
                            }
                        }
                    }
                }
            } else {
                ZipEntry e = new ZipEntry("META-INF/MANIFEST.MF");
                e.setTime(0);
                zip.putNextEntry(e);
                zip.write(("Manifest-Version: 1.0\r\nModule-Name: " + text(d, "name") + "\r\n\r\n").getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return bos.toByteArray();
    }

    /** 小写十六进制 MD5，与客户端校验模块文件的算法相同 */
    static String md5(byte[] data) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
