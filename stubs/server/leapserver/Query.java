// Stand-in for the organisation's LEAP server: SearchParameters evaluated over rows of the store, and the ResultSet/EntityBeanSet replies.
package leapserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 查询条件的 flag：首位为逻辑（1 与，2 或），其余为比较符（1 =，2/17 全模糊，3 后缀，9 前缀，4 &gt;，5 &lt;，6 &gt;=，
 * 7 &lt;=，8 &lt;&gt;，10/11/12 不匹配，13 为空，14 非空，15 in，16 not in）。值为空的条件（除为空/非空外）跳过。
 */
class Query {

    static boolean matches(ObjectNode row, JsonNode sp) {
        boolean anyOr = false, orHit = false;
        for (JsonNode p : sp.path("parameters")) {
            String name = Store.text(p, "name");
            if (name == null) {
                continue;
            }
            int flag = p.path("flag").isNumber() ? p.path("flag").getIntValue() : 12;
            if (flag == 0) {
                flag = 12;
            }
            String f = String.valueOf(flag);
            boolean or = f.charAt(0) == '2';
            int crit = f.length() > 1 ? Integer.parseInt(f.substring(1)) : 1;
            String value = Store.text(p, "value");
            if (crit != 13 && crit != 14 && (value == null || value.isEmpty())) {
                continue;
            }
            boolean ok = test(field(row, name.trim()), crit, value);
            if (or) {
                anyOr = true;
                orHit |= ok;
            } else if (!ok) {
                return false;
            }
        }
        return !anyOr || orHit;
    }

    private static String field(ObjectNode row, String name) {
        JsonNode v = row.get(name.toLowerCase());
        return v == null || v.isNull() ? null : v.asText();
    }

    private static boolean test(String v, int crit, String value) {
        switch (crit) {
            case 13:
                return v == null || v.isEmpty();
            case 14:
                return v != null && !v.isEmpty();
            case 15:
            case 16:
                return v != null && Arrays.asList(value.split(",")).contains(v) == (crit == 15);
            default:
                break;
        }
        if (v == null) {
            return false;
        }
        switch (crit) {
            case 1:
                return compare(v, value) == 0;
            case 8:
                return compare(v, value) != 0;
            case 2:
            case 17:
                return v.contains(value);
            case 3:
                return v.endsWith(value);
            case 9:
                return v.startsWith(value);
            case 11:
                return !v.contains(value);
            case 10:
                return !v.endsWith(value);
            case 12:
                return !v.startsWith(value);
            case 4:
                return compare(v, value) > 0;
            case 5:
                return compare(v, value) < 0;
            case 6:
                return compare(v, value) >= 0;
            case 7:
                return compare(v, value) <= 0;
            default:
                return true;
        }
    }

    static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** 按 order（如 "jjcd desc , LWFP_STEP_CreateTime desc"）排序 */
    static void sort(List<ObjectNode> rows, String order) {
        if (order == null || order.trim().isEmpty()) {
            return;
        }
        String o = order.trim().replaceFirst("(?i)^order\\s+by\\s+", "");
        final List<String[]> keys = new ArrayList<String[]>();
        for (String part : o.split(",")) {
            String[] t = part.trim().split("\\s+");
            if (!t[0].isEmpty()) {
                keys.add(new String[]{t[0].toLowerCase(), t.length > 1 ? t[1].toLowerCase() : "asc"});
            }
        }
        Collections.sort(rows, new Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                for (String[] k : keys) {
                    int c = Query.compare(field(a, k[0]), field(b, k[0]));
                    if (c != 0) {
                        return "desc".equals(k[1]) ? -c : c;
                    }
                }
                return 0;
            }
        });
    }

    /** 字段表达式的输出名："x as y" 取 y，"jjcd ::integer jjcd" 取末项 */
    private static String[] column(String expr) {
        String e = expr.trim();
        String[] t = e.split("\\s+");
        String source = t[0].replace("::integer", "");
        String alias = e.toLowerCase().contains(" as ") ? t[t.length - 1] : (t.length > 1 ? t[t.length - 1] : t[0]);
        return new String[]{source.toLowerCase(), alias.toLowerCase()};
    }

    /** 查询：过滤、排序、分页，得到 ResultSet 的 JSON */
    static ObjectNode search(List<ObjectNode> candidates, JsonNode sp, String[] defaultFields) {
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode r : candidates) {
            if (matches(r, sp)) {
                rows.add(r);
            }
        }
        sort(rows, Store.text(sp, "order"));
        String[] fields = fields(sp, rows, defaultFields);
        return resultSet(rows, fields, sp, Store.text(sp, "name"));
    }

    static String[] fields(JsonNode sp, List<ObjectNode> rows, String[] defaults) {
        if (sp != null && sp.path("fields").size() > 0) {
            List<String> f = new ArrayList<String>();
            for (JsonNode n : sp.path("fields")) {
                f.add(n.asText());
            }
            return f.toArray(new String[0]);
        }
        if (defaults != null) {
            return defaults;
        }
        Set<String> keys = new LinkedHashSet<String>();
        for (ObjectNode r : rows) {
            Iterator<String> it = r.getFieldNames();
            while (it.hasNext()) {
                keys.add(it.next());
            }
        }
        return keys.toArray(new String[0]);
    }

    /** 已排好序的行分页后写成 ResultSet（单元格均为字符串） */
    static ObjectNode resultSet(List<ObjectNode> rows, String[] fields, JsonNode sp, String name) {
        int total = rows.size();
        int size = sp != null && sp.path("pageSize").getIntValue() > 0 ? sp.path("pageSize").getIntValue() : Math.max(total, 1);
        int num = sp != null && sp.path("pageNum").getIntValue() > 0 ? sp.path("pageNum").getIntValue() : 1;
        int from = Math.min((num - 1) * size, total), to = Math.min(from + size, total);
        ObjectNode rs = LeapServer.JSON.createObjectNode();
        ArrayNode md = rs.putArray("metaData");
        String[][] cols = new String[fields.length][];
        for (int i = 0; i < fields.length; i++) {
            cols[i] = column(fields[i]);
            md.add(Store.obj("name", cols[i][1], "type", 12, "cnName", cols[i][1]));
        }
        ArrayNode result = rs.putArray("result");
        for (ObjectNode r : rows.subList(from, to)) {
            ArrayNode line = result.addArray();
            for (String[] c : cols) {
                line.add(field(r, c[0]));
            }
        }
        rs.put("size", to - from);
        rs.put("count", total);
        rs.put("beginNum", from + 1);
        rs.put("endNum", to);
        rs.put("pageNum", num);
        rs.put("pageCount", (total + size - 1) / size);
        rs.put("resultSetName", name);
        return rs;
    }

    /** 同样的查询，结果写成 EntityBeanSet */
    static ObjectNode beanSet(List<ObjectNode> candidates, JsonNode sp) {
        ObjectNode rs = search(candidates, sp, null);
        ObjectNode set = LeapServer.JSON.createObjectNode();
        ArrayNode beans = set.putArray("result");
        JsonNode md = rs.path("metaData");
        for (JsonNode line : rs.path("result")) {
            ObjectNode b = beans.addObject();
            for (int i = 0; i < md.size(); i++) {
                b.put(md.get(i).path("name").asText(), line.get(i));
            }
        }
        for (String k : new String[]{"size", "count", "beginNum", "endNum", "pageNum", "pageCount", "resultSetName", "metaData"}) {
            set.put(k, rs.get(k));
        }
        return set;
    }

    /** 参数为单个 SearchParameters 或其数组 */
    static List<JsonNode> list(JsonNode sps) {
        List<JsonNode> r = new ArrayList<JsonNode>();
        if (sps != null && sps.isArray()) {
            for (JsonNode n : sps) {
                r.add(n);
            }
        } else if (sps != null && sps.isObject()) {
            r.add(sps);
        }
        return r;
    }
}
