// Stand-in for the organisation's LEAP server: login, user and organisation, roles, module definitions, versions, logs, passwords.
package leapserver;

import com.quarador.LEAP.Base.Encrypt.DESService;
import com.quarador.LEAP.Base.Encrypt.MD5;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AppMethods {

    static void register() {
        Map<String, Call.Method> m = Call.METHODS;
        // 明文密码登录（服务端求 MD5 后比对）
        m.put("ynyxapp_areaSystemlogin2", c -> login(c, c.str(0), md5(c.str(1))));
        // 客户端已求 MD5
        m.put("app_areaSystemlogin", c -> login(c, c.str(0), c.str(1)));
        m.put("app_login", c -> login(c, c.str(0), md5(c.str(1))).path("result").getIntValue());
        m.put("ynyx_appautologinbytoken", c -> {
            ObjectNode t = c.db.find("tokens", "token", c.str(0));
            ObjectNode u = t == null ? null : c.db.user(Store.text(t, "userflag"));
            return u == null ? bean("result", 0, "error", "登录令牌无效") : login(c, Store.text(u, "name"), Store.text(u, "password"));
        });
        m.put("app_getUserInfo", c -> userInfo(c.db, c.user()));
        m.put("lbcp_getCurrentRootOrg", c -> orgBean(rootOrg(c.db, Store.text(c.user(), "orgid"))));
        m.put("studio_SearchRoles", AppMethods::roles);
        m.put("studiov2_app_searchDefine", c -> definitions(c, c.str(0)));
        m.put("studiov2_app_searchInstall", c -> installs(c, c.str(0)));
        m.put("studiov2_app_searchStartImages", c -> {
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (JsonNode i : c.db.db.path("startImages").path(c.str(0))) {
                ObjectNode b = Store.copy(i);
                b.put("url", "LEAP/Download/images/" + Store.text(b, "name"));
                r.add(b);
            }
            return r;
        });
        m.put("studiov2_app_searchLastVersion", c -> version(c, c.str(0)));
        m.put("studiov2_getAppVersion", c -> {
            ObjectNode v = version(c, c.str(0));
            if (v == null) {
                return null;
            }
            ObjectNode r = bean("appversion", v.get("appversion"), "remarks", v.get("remarks"));
            r.put("upgrade", String.valueOf(v.path("upgrade").getIntValue()));
            r.put("cdnpath", "LEAP/Download/app/");
            r.putArray("apk").add(bean("showname", v.get("apkname")));
            r.putArray("atts");
            r.put("description", v.get("remarks"));
            return r;
        });
        m.put("studiov2_app_errorlog", c -> log(c, "errorlogs", c.json(0)));
        m.put("studiov2_app_loginlog", c -> log(c, "loginlogs", c.json(0)));
        m.put("lbcp_writeAppErrorLogs", c -> log(c, "errorlogs", bean("content", c.str(0))));
        m.put("studiov2_app_feedBack", c -> log(c, "feedbacks", c.json(0)));
        m.put("studiov2_app_passwordCheck", c -> {
            boolean force = c.user().path("forcechangepwd").getIntValue() == 1;
            return bean("check", force ? 1 : 0, "error", force ? "密码需要修改，请设置新密码" : null);
        });
        m.put("ynyx_CheckNeedModifyPwd", c -> c.user().path("forcechangepwd").getIntValue() == 1);
        m.put("studiov2_app_changePassWord", c -> {
            JsonNode p = c.json(0);
            if (!Store.text(c.user(), "password").equalsIgnoreCase(Store.text(p, "password"))) {
                return bean("status", 0, "error", "原密码不正确");
            }
            String plain = DESService.getInstance().decrypt(Store.text(p, "newpassword"));
            if (plain == null || plain.isEmpty()) {
                return bean("status", 0, "error", "新密码无效");
            }
            c.user().put("password", md5(plain));
            c.user().put("forcechangepwd", 0);
            return bean("status", 1);
        });
        m.put("studio_checkPass", c -> {
            ObjectNode u = c.db.userById(c.str(1));
            return u != null && Store.text(u, "password").equalsIgnoreCase(md5(c.str(0)));
        });
        m.put("studio_ModifyUser", c -> {
            // ChangeResult：metaData 为字段名，result 为新值（明文密码）；只允许改本人
            JsonNode cr = c.json(0);
            ObjectNode changes = changedFields(cr);
            ObjectNode u = c.user();
            String id = Store.text(changes, "id");
            if (id != null && !id.equals(Store.text(u, "id"))) {
                return false;
            }
            String pwd = Store.text(changes, "password");
            if (pwd != null) {
                u.put("password", md5(pwd));
                u.put("forcechangepwd", 0);
            }
            return true;
        });
        m.put("studio_searchAddressbookByLoginName", c -> {
            ObjectNode u = c.db.find("users", "name", c.str(0));
            return u == null ? null : addressBook(c.db, u);
        });
        m.put("studio_searchChildOrgAndAddr", c -> {
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (ObjectNode o : c.db.findAll("orgs", "parentid", c.str(0))) {
                ObjectNode ob = orgBean(o);
                ob.put("type", "org");
                r.add(ob);
            }
            for (ObjectNode u : c.db.findAll("users", "orgid", c.str(0))) {
                ObjectNode ub = addressBook(c.db, u);
                ub.put("type", "user");
                r.add(ub);
            }
            return r;
        });
        m.put("app_updatePhoneBook", c -> {
            ObjectNode u = c.db.userById(c.str(0));
            if (u == null || !u.equals(c.user())) {
                return false;
            }
            u.put("photo", c.str(1));
            return true;
        });
        m.put("app_changeposition", c -> {
            ObjectNode p = c.db.position(c.str(0));
            if (p == null) {
                return false;
            }
            c.user().put("positionid", Store.text(p, "id"));
            c.user().put("orgid", Store.text(p, "organizationid"));
            return true;
        });
        m.put("LeapGetUserByFlag", c -> {
            ObjectNode u = c.db.user(c.str(0));
            return u == null ? null : addressBook(c.db, u);
        });
        m.put("getUserInfoInAPPLayerAuthorityByrole", c -> {
            ObjectNode role = c.db.find("roles", "name", c.str(0));
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (ObjectNode u : c.db.all("users")) {
                for (JsonNode rid : u.path("roles")) {
                    if (role != null && rid.asText().equals(Store.text(role, "id"))) {
                        r.add(addressBook(c.db, u));
                    }
                }
            }
            return r;
        });
        m.put("getPositionInfoInAPPLayerAuthoritybyuserid", c -> {
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (String id : String.valueOf(c.str(0)).split(",")) {
                ObjectNode u = c.db.userById(id.trim());
                if (u != null) {
                    r.add(addressBook(c.db, u));
                }
            }
            return r;
        });
        for (String open : new String[]{"ynyxapp_areaSystemlogin2", "app_areaSystemlogin", "app_login",
                "ynyx_appautologinbytoken", "studiov2_app_searchStartImages", "studiov2_app_searchLastVersion",
                "studiov2_getAppVersion", "studiov2_app_errorlog", "studiov2_app_loginlog", "lbcp_writeAppErrorLogs"}) {
            Call.OPEN.add(open);
        }
    }

    static String md5(String plain) {
        return plain == null ? null : MD5.getInstance().encrypt(plain);
    }

    /** 比对用户名与 MD5 密码；成功则把用户记入会话 */
    private static ObjectNode login(Call c, String name, String pwdMd5) {
        ObjectNode u = name == null ? null : c.db.find("users", "name", name.trim());
        if (u == null || pwdMd5 == null || !pwdMd5.equalsIgnoreCase(Store.text(u, "password"))) {
            return bean("result", 0, "error", "用户名或密码错误");
        }
        c.session.userflag = Store.text(u, "userflag");
        return bean("result", 1, "userflag", c.session.userflag);
    }

    static ObjectNode bean(Object... kv) {
        return Store.obj(kv);
    }

    /** UserInfo 的字段（客户端按其 setter 解出） */
    static ObjectNode userInfo(Store db, ObjectNode u) {
        ObjectNode org = db.org(Store.text(u, "orgid"));
        ObjectNode pos = db.position(Store.text(u, "positionid"));
        ObjectNode r = LeapServer.JSON.createObjectNode();
        r.put("userid", Store.text(u, "id"));
        r.put("userflag", Store.text(u, "userflag"));
        r.put("fullName", Store.text(u, "fullname"));
        r.put("positionid", Store.text(u, "positionid"));
        r.put("positionCNName", Store.text(pos, "cnname"));
        r.put("postname", Store.text(pos, "cnname"));
        r.put("orgid", Store.text(u, "orgid"));
        r.put("orgCNName", Store.text(org, "cnname"));
        r.put("areaid", "5304");
        r.put("email", Store.text(u, "email"));
        r.put("mobilephone", Store.text(u, "mobilephone"));
        r.put("officephone", Store.text(u, "officephone"));
        r.put("usertype", 0);
        r.put("forcechangepwd", u.path("forcechangepwd").getIntValue());
        r.put("datetime", System.currentTimeMillis());
        // 登录名（工号）：客户端据此找本机保存的账户
        r.putObject("detail").put("workno", Store.text(u, "name"));
        ObjectNode p = r.putArray("positions").addObject();
        p.put("id", Store.text(u, "positionid"));
        p.put("cnname", Store.text(pos, "cnname"));
        p.put("orgid", Store.text(u, "orgid"));
        p.put("orgcnname", Store.text(org, "cnname"));
        p.put("orgsyscode", Store.text(org, "syscode"));
        return r;
    }

    static ObjectNode rootOrg(Store db, String orgid) {
        ObjectNode o = db.org(orgid);
        while (o != null && Store.text(o, "parentid") != null) {
            o = db.org(Store.text(o, "parentid"));
        }
        return o;
    }

    static ObjectNode orgBean(ObjectNode o) {
        if (o == null) {
            return null;
        }
        ObjectNode b = Store.copy(o);
        b.put("name", Store.text(o, "cnname"));
        return b;
    }

    /** 通讯录条目 */
    static ObjectNode addressBook(Store db, ObjectNode u) {
        ObjectNode b = LeapServer.JSON.createObjectNode();
        b.put("id", Store.text(u, "id"));
        b.put("userid", Store.text(u, "id"));
        b.put("userflag", Store.text(u, "userflag"));
        b.put("name", Store.text(u, "fullname"));
        b.put("fullname", Store.text(u, "fullname"));
        b.put("loginname", Store.text(u, "name"));
        b.put("positionid", Store.text(u, "positionid"));
        b.put("positionname", Store.text(db.position(Store.text(u, "positionid")), "cnname"));
        b.put("orgid", Store.text(u, "orgid"));
        b.put("orgname", Store.text(db.org(Store.text(u, "orgid")), "cnname"));
        b.put("mobilephone", Store.text(u, "mobilephone"));
        b.put("officephone", Store.text(u, "officephone"));
        b.put("email", Store.text(u, "email"));
        return b;
    }

    /** 岗位的角色：取查询条件里的 positionid，没有则为当前用户的岗位 */
    private static Object roles(Call c) throws Exception {
        JsonNode sp = c.json(0);
        String positionid = Store.text(c.user(), "positionid");
        Matcher mt = Pattern.compile("positionid='([^']*)'").matcher(String.valueOf(Store.text(sp, "extendQuery")));
        if (mt.find()) {
            positionid = mt.group(1);
        }
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode u : c.db.findAll("users", "positionid", positionid)) {
            for (JsonNode rid : u.path("roles")) {
                ObjectNode role = c.db.find("roles", "id", rid.asText());
                if (role != null && !rows.contains(role)) {
                    rows.add(role);
                }
            }
        }
        return Query.resultSet(rows, new String[]{"id", "name"}, sp, "leaprole");
    }

    private static ArrayNode definitions(Call c, String name) throws Exception {
        ArrayNode r = LeapServer.JSON.createArrayNode();
        for (ObjectNode d : c.db.definitions(name)) {
            ObjectNode b = LeapServer.JSON.createObjectNode();
            b.put("name", Store.text(d, "name"));
            b.put("resourceapptype", d.path("resourceapptype").getIntValue());
            b.put("appversion", d.path("appversion").getIntValue());
            // Web 模块（类型 4）的地址即其页面，客户端原样打开
            b.put("downloadurl", d.path("resourceapptype").getIntValue() == 4 ? Store.text(d, "url") : "LEAP/Download/modules/" + Store.packageName(d));
            b.put("resourcecode", Store.md5(c.db.modulePackage(d)));
            r.add(b);
        }
        return r;
    }

    private static ArrayNode installs(Call c, String resname) {
        ArrayNode r = LeapServer.JSON.createArrayNode();
        for (JsonNode i : c.db.db.path("installs").path(resname)) {
            ObjectNode b = Store.copy(i);
            b.put("icon", "LEAP/Download/images/" + Store.text(b, "icon"));
            b.put("isvalid", 1);
            b.put("logintype", 0);
            r.add(b);
        }
        return r;
    }

    private static ObjectNode version(Call c, String resname) throws java.io.IOException {
        JsonNode v = c.db.db.path("versions").get(resname);
        if (v == null) {
            return null;
        }
        ObjectNode b = Store.copy(v);
        b.put("downloadurl", "LEAP/Download/app/" + Store.text(b, "apkname"));
        java.io.File apk = c.db.file("app/" + Store.text(b, "apkname"));
        if (apk != null) {
            b.put("resourcecode", Store.md5(LeapServer.readFile(apk)));
        }
        return b;
    }

    private static Boolean log(Call c, String list, JsonNode entry) {
        if (entry == null) {
            return false;
        }
        ObjectNode e = entry.isObject() ? Store.copy(entry) : bean("content", entry.asText());
        e.put("logtime", Store.now());
        e.put("sessionuser", c.userflag());
        c.db.list(list).add(e);
        return true;
    }

    /** ChangeResult 中的修改：metaData[i] 对应 result[i] */
    static ObjectNode changedFields(JsonNode cr) {
        ObjectNode r = LeapServer.JSON.createObjectNode();
        if (cr == null) {
            return r;
        }
        JsonNode fields = cr.path("metaData"), values = cr.path("result");
        for (int i = 0; i < fields.size(); i++) {
            r.put(fields.get(i).asText().toLowerCase(), values.path(i).isNull() ? null : values.path(i).asText());
        }
        return r;
    }
}
