// Stand-in for the organisation's LEAP server: opinions, common phrases, sign images, interests, attachments, the form file and PDF annotations.
package leapserver;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OpinionMethods {

    static void register() {
        Map<String, Call.Method> m = Call.METHODS;
        m.put("WfGetOpinionsByMD", c -> {
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (ObjectNode o : c.db.findAll("opinions", "entrymdid", c.str(0))) {
                r.add(opinion(c, o));
            }
            return r;
        });
        m.put("WfGetLwfpPostilList", c -> Query.search(postils(c), c.json(0),
                new String[]{"id", "postilcontent", "postiltype", "userflag", "orderid"}));
        m.put("WfCreateLwfpPostil", c -> createPostil(c, c.json(0)) == 1);
        m.put("WfCreateLwfpPostil2", c -> createPostil(c, c.json(0)));
        m.put("WfModifyLwfpPostil", c -> {
            ObjectNode p = ownPostil(c, c.json(0));
            if (p == null) {
                return 0;
            }
            p.put("postilcontent", Store.text(c.json(0), "postilcontent"));
            if (c.json(0).path("orderid").isNumber()) {
                p.put("orderid", c.json(0).path("orderid").getIntValue());
            }
            return 1;
        });
        m.put("WfDeleteLwfpPostil", c -> {
            ObjectNode p = ownPostil(c, c.json(0));
            if (p == null) {
                return 0;
            }
            c.db.remove("postils", p);
            return 1;
        });
        m.put("WfSignImgGet", c -> {
            ObjectNode s = c.db.find("signimgs", "userflag", c.str(0) == null ? c.userflag() : c.str(0));
            if (s == null) {
                s = c.db.find("signimgs", "userflag", Store.text(c.db.find("users", "name", c.str(0)), "userflag"));
            }
            if (s == null) {
                return null;
            }
            String uri = Store.obj("nameedPath", Store.text(s, "namedpath"), "name", Store.text(s, "name")).toString();
            return Store.obj("id", Store.text(s, "id"), "userflag", Store.text(s, "userflag"), "imguri", uri);
        });
        m.put("WfCreateInterest", c -> {
            // (entryid, groupid, groupname) 返回关注 id；(entryid, null) 返回是否成功
            if (c.db.entry(c.str(0)) == null) {
                return c.size() >= 3 ? null : (Object) false;
            }
            ObjectNode i = Store.obj("id", c.db.newId("gz"), "entryid", c.str(0), "groupid", c.str(1), "groupname", c.str(2),
                    "userflag", c.userflag(), "createtime", Store.now());
            c.db.list("interests").add(i);
            return c.size() >= 3 ? (Object) Store.text(i, "id") : (Object) true;
        });
        m.put("WfDeleteInterest", c -> {
            ObjectNode i = c.db.find("interests", "id", c.str(0));
            if (i == null || !c.userflag().equals(Store.text(i, "userflag"))) {
                return false;
            }
            c.db.remove("interests", i);
            return true;
        });
        m.put("WfCreateInterestGroup", c -> {
            JsonNode g = c.json(0);
            ObjectNode n = Store.obj("id", c.db.newId("ig"), "userflag", c.userflag(), "groupname", Store.text(g, "groupname"),
                    "grouptype", g.path("grouptype").getIntValue());
            c.db.list("interestgroups").add(n);
            return Store.text(n, "id");
        });
        m.put("WfGetInterestGroupByUserFlag", c -> {
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (ObjectNode g : c.db.findAll("interestgroups", "userflag", c.str(0))) {
                r.add(g);
            }
            return r;
        });
        m.put("YXOA_InterestGroupByUserFlag", c -> {
            List<ObjectNode> rows = new ArrayList<ObjectNode>();
            for (ObjectNode i : c.db.findAll("interests", "userflag", c.str(0))) {
                if (c.str(1) == null || c.str(1).equals(Store.text(i, "entryid"))) {
                    rows.add(i);
                }
            }
            return Query.beanSet(rows, LeapServer.JSON.createObjectNode());
        });
        m.put("WfCopyAttachments", c -> {
            // (附件[], 用户, 是否保留原所有者)：文件复制一份，返回新附件（待随公文保存）
            ArrayNode r = LeapServer.JSON.createArrayNode();
            if (c.json(0) == null) {
                return r;
            }
            for (JsonNode a : c.json(0)) {
                java.io.File f = c.db.file(Store.text(a, "namedpath") + "/" + Store.text(a, "name"));
                if (f == null) {
                    continue;
                }
                String name = c.db.newId("f") + f.getName().substring(Math.max(0, f.getName().lastIndexOf('.')));
                c.db.saveFile("lwfp/copy", name, LeapServer.readFile(f));
                ObjectNode n = LeapServer.JSON.createObjectNode();
                for (String k : new String[]{"atttype", "title", "viewname", "category", "attsize", "orderid"}) {
                    if (a.has(k)) {
                        n.put(k, a.get(k));
                    }
                }
                n.put("id", c.db.newId("att"));
                n.put("name", name);
                n.put("namedpath", "lwfp/copy");
                n.put("owner", c.userflag());
                n.put("updateType", 0);
                r.add(n);
            }
            return r;
        });
        m.put("copylwfpfj", c -> {
            // (附件)：转公文时为新公文复制附件的文件，放在附件的新 mdid 下、名称不变；返回其大小
            JsonNode a = c.json(0);
            java.io.File f = c.db.file(Store.text(a, "namedpath") + "/" + Store.text(a, "name"));
            if (f == null) {
                return null;
            }
            byte[] data = LeapServer.readFile(f);
            c.db.saveFile(copyPath(a), Store.text(a, "name"), data);
            return Store.obj("name", Store.text(a, "name"), "namedpath", copyPath(a), "size", (long) data.length);
        });
        m.put("yxoa_ZdbswTablePDF", c -> {
            // (模板, 记录, 意见字段, 字段, 代码映射, 转 PDF)：把记录的这些字段逐行写成 PDF，放在 lwfp/form 下；
            // 返回其名称、路径与标题（模板名）。没有模板时不生成
            if (c.str(0) == null || c.str(3) == null) {
                return null;
            }
            String title = new java.io.File(c.str(0)).getName().replaceFirst("\\.[^.]*$", "");
            List<String> lines = new ArrayList<String>();
            lines.add(title);
            for (String k : c.str(3).split(",")) {
                if (Store.text(c.json(1), k) != null) {
                    lines.add(k + "：" + Store.text(c.json(1), k));
                }
            }
            String name = c.db.newId("form") + ".pdf";
            c.db.saveFile("lwfp/form", name, pdf(lines));
            return Store.obj("name", name, "nameedpath", "lwfp/form", "title", title).toString();
        });
        m.put("lbcp_searchAnnotByFileid", c -> annotations(c, c.str(0)));
        m.put("lbcp_searchAnnotByFileidbureau", c -> annotations(c, c.str(0)));
        m.put("lbcp_insertAnnotByInfo", c -> saveAnnotations(c, c.str(0), c.json(1)));
        m.put("lbcp_insertAnnotByInfobureau", c -> saveAnnotations(c, c.str(0), c.json(1)));
    }

    /** 公文的意见按签名元素（entrymdid）分组 */
    static ArrayNode opinionGroups(Store db, String entryid) {
        Map<String, ArrayNode> groups = new LinkedHashMap<String, ArrayNode>();
        for (ObjectNode o : db.findAll("opinions", "entryid", entryid)) {
            String md = Store.text(o, "entrymdid");
            if (!groups.containsKey(md)) {
                groups.put(md, LeapServer.JSON.createArrayNode());
            }
            groups.get(md).add(opinion(db, null, o));
        }
        ArrayNode r = LeapServer.JSON.createArrayNode();
        for (Map.Entry<String, ArrayNode> g : groups.entrySet()) {
            r.add(Store.obj("mdid", g.getKey(), "opinions", g.getValue()));
        }
        return r;
    }

    private static ObjectNode opinion(Call c, ObjectNode o) {
        return opinion(c.db, c.userflag(), o);
    }

    /** lwfpopinion 的字段 */
    static ObjectNode opinion(Store db, String me, ObjectNode o) {
        ObjectNode u = db.user(Store.text(o, "userflag"));
        ObjectNode org = db.org(Store.text(u, "orgid"));
        boolean own = me != null && me.equals(Store.text(o, "userflag"));
        return Store.obj("id", Store.text(o, "id"), "entryid", Store.text(o, "entryid"), "entrymdid", Store.text(o, "entrymdid"),
                "opinioncontent", Store.text(o, "opinioncontent"), "opiniontime", Store.millis(Store.text(o, "opiniontime")),
                "userflag", Store.text(o, "userflag"), "username", Store.text(u, "fullname"), "organid", Store.text(org, "id"),
                "organname", Store.text(org, "cnname"), "handsign", Store.text(o, "handsign"), "category", Store.text(o, "entrymdid"),
                "hasconfirm", 1, "canDelete", own, "canUpdate", own, "display", true);
    }

    /** 保存时带来的意见组：新意见（无 id 或 id 不存在）记为当前用户的，已有的只改本人的；内容为空的本人意见删除 */
    static void saveOpinions(Call c, ObjectNode e, JsonNode groups) {
        if (groups == null) {
            return;
        }
        for (JsonNode g : groups) {
            for (JsonNode op : g.path("opinions")) {
                String content = Store.text(op, "opinioncontent"), sign = Store.text(op, "handsign");
                boolean empty = (content == null || content.isEmpty()) && (sign == null || sign.isEmpty());
                ObjectNode old = c.db.find("opinions", "id", Store.text(op, "id"));
                if (old != null) {
                    if (c.userflag().equals(Store.text(old, "userflag"))) {
                        if (empty) {
                            c.db.remove("opinions", old);
                        } else {
                            old.put("opinioncontent", content);
                            old.put("handsign", sign);
                            old.put("opiniontime", Store.now());
                        }
                    }
                } else if (!empty) {
                    String md = Store.text(g, "mdid") != null ? Store.text(g, "mdid") : Store.text(op, "entrymdid");
                    c.db.list("opinions").add(Store.obj("id", c.db.newId("op"), "entryid", Store.text(e, "entryid"), "entrymdid", md,
                            "opinioncontent", content, "handsign", sign, "opiniontime", Store.now(), "userflag", c.userflag()));
                }
            }
        }
    }

    /** lwfpattachment 的字段 */
    static ObjectNode attachment(Store db, ObjectNode a, boolean editable) {
        ObjectNode r = Store.copy(a);
        r.put("uploadtime", Store.millis(Store.text(a, "uploadtime")));
        r.put("ownername", Store.text(db.user(Store.text(a, "owner")), "fullname"));
        r.put("canDelete", editable);
        r.put("canEdit", editable);
        return r;
    }

    /** 附件变动：updateType 0 新增，1 修改，2 删除 */
    static void saveAttachments(Call c, ObjectNode e, JsonNode atts) {
        if (atts == null) {
            return;
        }
        for (JsonNode a : atts) {
            int type = a.path("updateType").isNumber() ? a.path("updateType").getIntValue() : -1;
            ObjectNode old = c.db.find("attachments", "id", Store.text(a, "id"));
            if (type == 0 && old == null) {
                ObjectNode n = LeapServer.JSON.createObjectNode();
                for (String k : new String[]{"id", "atttype", "title", "name", "viewname", "uuid", "namedpath", "category", "attsize", "mdid", "orderid"}) {
                    if (a.has(k)) {
                        n.put(k, a.get(k));
                    }
                }
                if (Store.text(n, "id") == null) {
                    n.put("id", c.db.newId("att"));
                }
                n.put("entryid", Store.text(e, "entryid"));
                n.put("owner", c.userflag());
                n.put("uploadtime", Store.now());
                c.db.list("attachments").add(n);
            } else if (type == 1 && old != null) {
                for (String k : new String[]{"title", "name", "viewname", "namedpath", "orderid"}) {
                    if (a.has(k)) {
                        old.put(k, a.get(k));
                    }
                }
            } else if (type == 2 && old != null) {
                c.db.remove("attachments", old);
            }
        }
    }

    /** 转公文时附件文件的副本所在：附件的新 mdid 下 */
    static String copyPath(JsonNode a) {
        return "lwfp/copy/" + Store.text(a, "mdid");
    }

    /** 一页的 PDF，每行一段文字；字体为不嵌入的宋体（STSong-Light，UTF-16 编码） */
    private static byte[] pdf(List<String> lines) throws java.io.IOException {
        COSDictionary cid = new COSDictionary(), info = new COSDictionary(), descriptor = new COSDictionary(), font = new COSDictionary(),
                fonts = new COSDictionary();
        info.setString(COSName.REGISTRY, "Adobe");
        info.setString(COSName.ORDERING, "GB1");
        info.setInt(COSName.SUPPLEMENT, 2);
        cid.setName(COSName.TYPE, "Font");
        cid.setName(COSName.SUBTYPE, "CIDFontType0");
        cid.setName(COSName.BASE_FONT, "STSong-Light");
        cid.setItem(COSName.CIDSYSTEMINFO, info);
        descriptor.setName(COSName.TYPE, "FontDescriptor");
        descriptor.setName(COSName.FONT_NAME, "STSong-Light");
        descriptor.setInt(COSName.FLAGS, 4);
        descriptor.setItem(COSName.FONT_BBOX, new PDRectangle(0, -120, 1000, 1000).getCOSArray());
        descriptor.setInt(COSName.ITALIC_ANGLE, 0);
        descriptor.setInt(COSName.ASCENT, 880);
        descriptor.setInt(COSName.DESCENT, -120);
        descriptor.setInt(COSName.CAP_HEIGHT, 880);
        descriptor.setInt(COSName.STEM_V, 80);
        cid.setItem(COSName.FONT_DESC, descriptor);
        COSArray descendants = new COSArray();
        descendants.add(cid);
        font.setName(COSName.TYPE, "Font");
        font.setName(COSName.SUBTYPE, "Type0");
        font.setName(COSName.BASE_FONT, "STSong-Light");
        font.setName(COSName.ENCODING, "UniGB-UTF16-H");
        font.setItem(COSName.DESCENDANT_FONTS, descendants);
        fonts.setItem("F1", font);
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 750 Td\n");
        for (String line : lines) {
            text.append('<');
            for (byte b : line.getBytes(StandardCharsets.UTF_16BE)) {
                text.append(String.format("%02X", b));
            }
            text.append("> Tj T*\n");
        }
        text.append("ET\n");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            COSDictionary resources = new COSDictionary();
            resources.setItem(COSName.FONT, fonts);
            page.setResources(new PDResources(resources));
            page.setContents(new PDStream(doc, new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.US_ASCII))));
            doc.addPage(page);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** 可见的常用语：公共的（无 userflag）与本人的 */
    private static List<ObjectNode> postils(Call c) {
        List<ObjectNode> r = new ArrayList<ObjectNode>();
        for (ObjectNode p : c.db.all("postils")) {
            if (Store.text(p, "userflag") == null || c.userflag().equals(Store.text(p, "userflag"))) {
                r.add(p);
            }
        }
        return r;
    }

    /** 新增本人的常用语：1 成功，-2 已有相同内容，-1 内容为空 */
    private static int createPostil(Call c, JsonNode p) {
        String content = Store.text(p, "postilcontent");
        if (content == null || content.trim().isEmpty()) {
            return -1;
        }
        int max = 0;
        for (ObjectNode x : postils(c)) {
            if (content.equals(Store.text(x, "postilcontent")) && c.userflag().equals(Store.text(x, "userflag"))) {
                return -2;
            }
            max = Math.max(max, x.path("orderid").getIntValue());
        }
        c.db.list("postils").add(Store.obj("id", c.db.newId("ps"), "postilcontent", content, "postiltype",
                p.path("postiltype").isNumber() ? p.path("postiltype").getIntValue() : 1, "userflag", c.userflag(), "orderid", max + 1));
        return 1;
    }

    private static ObjectNode ownPostil(Call c, JsonNode p) {
        ObjectNode x = c.db.find("postils", "id", Store.text(p, "id"));
        return x != null && c.userflag().equals(Store.text(x, "userflag")) ? x : null;
    }

    private static ArrayNode annotations(Call c, String fileId) {
        ArrayNode r = LeapServer.JSON.createArrayNode();
        for (ObjectNode a : c.db.findAll("annotations", "fileid", fileId)) {
            r.add(a.get("annot"));
        }
        return r;
    }

    /** 一个文件的批注整体替换为传来的这一组 */
    private static Boolean saveAnnotations(Call c, String fileId, JsonNode annots) {
        if (fileId == null || fileId.isEmpty()) {
            return false;
        }
        for (ObjectNode a : c.db.findAll("annotations", "fileid", fileId)) {
            c.db.remove("annotations", a);
        }
        if (annots != null) {
            for (JsonNode a : annots) {
                c.db.list("annotations").add(Store.obj("fileid", fileId, "userflag", c.userflag(), "annot", a));
            }
        }
        return true;
    }
}
