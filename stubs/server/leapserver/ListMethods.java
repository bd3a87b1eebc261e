// Stand-in for the organisation's LEAP server: to-do and circulated lists, badge counts, bean search and edit, code values.
package leapserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ListMethods {

    static void register() {
        Map<String, Call.Method> m = Call.METHODS;
        m.put("YXOA_LWFPDynaSearch2", c -> dynaSearch(c, c.json(0)));
        m.put("LWFPDynaSearch2", c -> dynaSearch(c, c.json(0)));
        m.put("WFPDynaSearch2", c -> dynaSearch(c, c.json(0)));
        m.put("YXOA_searchCountofallthing", c -> counts(c.db, c.str(0) == null ? c.userflag() : c.str(0)));
        m.put("YXOA_getStartWorkflowlist", c -> {
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (ObjectNode f : c.db.all("flows")) {
                r.add(Store.obj("flowid", Store.text(f, "flowid"), "itemname", Store.text(f, "businessname"),
                        "aliasname", Store.text(f, "businessname"), "flowname", Store.text(f, "flowname"),
                        "category", Store.text(f, "category")));
            }
            return r;
        });
        m.put("beanSearch", c -> {
            JsonNode sp = c.json(0);
            List<ObjectNode> rows = rows(c.db, Store.text(sp, "name"));
            return Query.beanSet(rows, sp);
        });
        m.put("lbcp_beanModify", c -> modify(c, c.json(0)));
        m.put("beanModify", c -> modify(c, c.json(0)));
        m.put("lbcp_beanInsert", c -> insert(c, c.json(0)) != null);
        m.put("beanCreate", c -> insert(c, c.json(c.size() - 1).isArray() ? c.json(c.size() - 1).get(0) : c.json(c.size() - 1)));
        m.put("beanDelete", c -> {
            JsonNode b = c.json(0);
            List<ObjectNode> rows = table(c.db, Store.text(b, "beanname"));
            for (ObjectNode r : rows) {
                if (Store.text(b, "id") != null && Store.text(b, "id").equals(Store.text(r, "id"))) {
                    return c.db.removeAnywhere(r);
                }
            }
            return false;
        });
        m.put("getCodeValues2", c -> {
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (ObjectNode v : c.db.findAll("codevalues", "codetypename", c.str(0))) {
                r.add(v);
            }
            return r;
        });
        m.put("getCodeValuesByParentValue", c -> {
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (ObjectNode v : c.db.findAll("codevalues", "codetypename", c.str(0))) {
                if (c.str(1) != null && c.str(1).equals(Store.text(v, "codeparentid"))) {
                    r.add(v);
                }
            }
            return r;
        });
    }

    private static final Pattern YEAR = Pattern.compile("^oa_year(\\d{4})_(.*)$");

    /** 各表各自按条件查“在办环节 × 公文”（每个公文一行），合并后按第一个条件的排序、字段、分页输出 */
    static ObjectNode dynaSearch(Call c, JsonNode sps) {
        List<JsonNode> list = Query.list(sps);
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (JsonNode sp : list) {
            String table = String.valueOf(Store.text(sp, "name"));
            String year = null;
            Matcher ym = YEAR.matcher(table);
            if (ym.matches()) {
                year = ym.group(1);
                table = ym.group(2);
            }
            for (ObjectNode s : c.db.all("steps")) {
                if (Store.finished(s)) {
                    continue;
                }
                ObjectNode e = c.db.entry(Store.text(s, "entryid"));
                ObjectNode f = c.db.flow(Store.text(e, "flowid"));
                if (!table.equalsIgnoreCase(Store.text(f, "table"))
                        || (year != null && !Store.text(e, "createtime").startsWith(year))) {
                    continue;
                }
                ObjectNode row = stepRow(c.db, s);
                if (Query.matches(row, sp) && !listed(rows, row)) {
                    rows.add(row);
                }
            }
        }
        JsonNode first = list.isEmpty() ? LeapServer.JSON.createObjectNode() : list.get(0);
        Query.sort(rows, Store.text(first, "order"));
        return Query.resultSet(rows, Query.fields(first, rows, null), first, Store.text(first, "name"));
    }

    /** 公文已有一行（同一公文的几个在办环节只列一次） */
    private static boolean listed(List<ObjectNode> rows, ObjectNode row) {
        for (ObjectNode r : rows) {
            if (Store.text(r, "lwfp_entry_entryid").equals(Store.text(row, "lwfp_entry_entryid"))) {
                return true;
            }
        }
        return false;
    }

    /** 一个在办环节连同其公文的一行，字段名与客户端的查询字段一致（小写） */
    static ObjectNode stepRow(Store db, ObjectNode s) {
        ObjectNode e = db.entry(Store.text(s, "entryid"));
        ObjectNode f = db.flow(Store.text(e, "flowid"));
        ObjectNode fs = Store.flowStep(f, Store.text(s, "stepid"));
        ObjectNode owner = db.user(Store.text(s, "owner"));
        ObjectNode prev = db.step(Store.text(s, "previd"));
        ObjectNode in = prev == null ? null : Store.action(f, "actionid", Store.text(prev, "outactionid"));
        ObjectNode r = LeapServer.JSON.createObjectNode();
        Iterator<Map.Entry<String, JsonNode>> it = e.path("data").getFields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> d = it.next();
            r.put(d.getKey().toLowerCase(), d.getValue());
        }
        r.put("lwfp_step_hsid", Store.text(s, "hsid"));
        r.put("lwfp_step_stepid", Store.text(s, "stepid"));
        r.put("lwfp_step_stepname", Store.text(fs, "stepname"));
        r.put("lwfp_step_stepaliasname", Store.text(fs, "aliasname"));
        r.put("lwfp_step_owner", Store.text(s, "owner"));
        r.put("lwfp_step_ownername", Store.text(owner, "fullname"));
        r.put("lwfp_step_ownerorgan", Store.text(owner, "orgid"));
        r.put("lwfp_step_status", s.path("status").getIntValue());
        r.put("lwfp_step_readstep", Store.text(s, "readstep"));
        r.put("lwfp_step_steptype", fs.path("steptype").getIntValue());
        r.put("lwfp_step_issuspended", 0);
        r.put("lwfp_step_createtime", Store.text(s, "createtime"));
        r.put("lwfp_step_timelimit", Store.text(s, "timelimit"));
        r.put("lwfp_step_bepushback", Store.text(s, "bepushback"));
        r.put("lwfp_step_enteractionname", Store.text(in, "aliasname"));
        r.put("lwfp_step_caller", Store.text(s, "caller"));
        r.put("lwfp_step_callername", Store.text(db.user(Store.text(s, "caller")), "fullname"));
        r.put("lwfp_entry_entryid", Store.text(e, "entryid"));
        r.put("lwfp_entry_flowid", Store.text(e, "flowid"));
        r.put("lwfp_entry_businessname", Store.text(f, "businessname"));
        r.put("lwfp_entry_eventname", Store.text(e, "eventname"));
        r.put("lwfp_entry_eventcode", Store.text(e, "eventcode"));
        r.put("lwfp_entry_state", e.path("state").getIntValue());
        r.put("lwfp_entry_createtime", Store.text(e, "createtime"));
        r.put("wf_entry_id", Store.text(e, "entryid"));
        return r;
    }

    /**
     * 角标：等候该用户的在办环节数，按流程类别（gwcl 公文处理，cygw 传阅）计；分送阅办的副本（readstep 1）计入传阅；
     * zytz 为未阅的智库公告数。其他类别没有流程，为 0。
     */
    static ObjectNode counts(Store db, String userflag) {
        ObjectNode r = LeapServer.JSON.createObjectNode();
        for (String k : new String[]{"gwcl", "cygw", "zytz", "xxkb", "gwjh", "ytsp", "qjbb", "wcbb", "csgw", "email"}) {
            r.put(k, 0);
        }
        for (ObjectNode s : db.findAll("steps", "owner", userflag)) {
            ObjectNode e = db.entry(Store.text(s, "entryid"));
            if (Store.finished(s) || e.path("state").getIntValue() != 0) {
                continue;
            }
            String k = s.path("readstep").getIntValue() == 1 ? "cygw" : Store.text(db.flow(Store.text(e, "flowid")), "category");
            r.put(k, r.path(k).getIntValue() + 1);
        }
        r.put("zytz", db.findAll("notifications", "is_read", "2").size());
        return r;
    }

    /** 可供 beanSearch 的表：环节、公文表单、组织机构、代码、客户端上传的日志及其他存储的表 */
    static List<ObjectNode> rows(Store db, String name) {
        String n = String.valueOf(name).toLowerCase();
        if (n.equals("lwfphistorystep") || n.equals("lwfpcurrentstep")) {
            List<ObjectNode> r = new ArrayList<ObjectNode>();
            for (ObjectNode s : db.all("steps")) {
                if (Store.finished(s) == n.equals("lwfphistorystep")) {
                    r.add(s);
                }
            }
            return r;
        }
        return table(db, n);
    }

    /** 表的行（可修改）：公文表单取各公文的 data */
    static List<ObjectNode> table(Store db, String name) {
        String n = String.valueOf(name).toLowerCase();
        String[][] lists = {{"leapusertable", "users"}, {"leaporganization", "orgs"}, {"leapposition", "positions"},
                {"leaprole", "roles"}, {"leapcodevalue", "codevalues"}, {"lwfpentry", "entries"},
                {"studiov2_app_errorlog", "errorlogs"}, {"studiov2_app_loginlog", "loginlogs"}};
        for (String[] l : lists) {
            if (l[0].equals(n)) {
                return db.all(l[1]);
            }
        }
        List<ObjectNode> r = new ArrayList<ObjectNode>();
        for (ObjectNode e : db.all("entries")) {
            if (n.equalsIgnoreCase(Store.text(db.flow(Store.text(e, "flowid")), "table"))) {
                ObjectNode d = (ObjectNode) e.get("data");
                d.put("wf_entry_id", Store.text(e, "entryid"));
                r.add(d);
            }
        }
        if (!r.isEmpty()) {
            return r;
        }
        ObjectNode tables = db.db.has("tables") ? (ObjectNode) db.db.get("tables") : db.db.putObject("tables");
        if (!tables.has(n)) {
            tables.putArray(n);
        }
        List<ObjectNode> t = new ArrayList<ObjectNode>();
        for (JsonNode x : tables.get(n)) {
            t.add((ObjectNode) x);
        }
        return t;
    }

    /** 按 beanname 与 id 改一行的字段 */
    private static Boolean modify(Call c, JsonNode bean) throws Call.Fault {
        String table = Store.text(bean, "beanname");
        if (table == null) {
            throw new Call.Fault("缺少表名");
        }
        for (ObjectNode r : table(c.db, table)) {
            if (Store.text(bean, "id") != null && Store.text(bean, "id").equals(Store.text(r, "id"))) {
                Iterator<Map.Entry<String, JsonNode>> it = bean.getFields();
                while (it.hasNext()) {
                    Map.Entry<String, JsonNode> f = it.next();
                    if (!f.getKey().equals("beanname")) {
                        r.put(f.getKey(), f.getValue());
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** 新增一行到 beanname 所指的表，返回新行的 id */
    private static String insert(Call c, JsonNode bean) throws Call.Fault {
        String table = Store.text(bean, "beanname");
        if (table == null) {
            throw new Call.Fault("缺少表名");
        }
        ObjectNode row = Store.copy(bean);
        row.remove("beanname");
        if (Store.text(row, "id") == null) {
            row.put("id", c.db.newId("b"));
        }
        table(c.db, table);
        ArrayNode t = (ArrayNode) c.db.db.path("tables").get(table.toLowerCase());
        if (t == null) {
            throw new Call.Fault("不能向此表新增: " + table);
        }
        t.add(row);
        return Store.text(row, "id");
    }
}
