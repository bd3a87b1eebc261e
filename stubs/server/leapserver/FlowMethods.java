// Stand-in for the organisation's LEAP server: the workflow engine (running data, start data, start, save, next owners, actions, return, take back, circulation, read).
package leapserver;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 环节（steps）未完成的即在办，owner 为其处理人的 userflag；办理一个行为时完成当前环节，并给每个下一处理人建新环节。
 * 行为的 trgstepid 为空即办结。readstep 为 1 的环节是分送阅办的副本，阅毕即完成。
 */
class FlowMethods {

    static void register() {
        Map<String, Call.Method> m = Call.METHODS;
        m.put("wmb_GetRunningData", c -> {
            // (entryid, csid) 或 (datasource, entryid, csid, category)
            String entryid = c.size() >= 4 ? c.str(1) : c.str(0), csid = c.size() >= 4 ? c.str(2) : c.str(1);
            ObjectNode e = c.db.entry(entryid);
            if (e == null) {
                throw new Call.Fault("公文不存在: " + entryid);
            }
            return runningData(c, e, mine(c, entryid, csid));
        });
        m.put("wmb_mobile_GetStartData", c -> {
            // (业务名称)：新公文的起点：空记录，当前环节为流程的第一个环节、由本人办理；公文在发起时才建
            ObjectNode flow = c.db.find("flows", "businessname", c.str(0));
            if (flow == null) {
                throw new Call.Fault("没有此业务的流程: " + c.str(0));
            }
            JsonNode first = flow.path("steps").path(0);
            ObjectNode rd = runningData(c, Store.obj("flowid", Store.text(flow, "flowid"), "data", Store.obj()), null);
            rd.put("currentStep", Store.obj("stepid", Store.text(first, "stepid"), "stepName", Store.text(first, "stepname"),
                    "stepAliasName", Store.text(first, "aliasname"), "owner", c.userflag(), "ownerName", Store.text(c.user(), "fullname"),
                    "status", 0));
            return rd;
        });
        m.put("wmb_StartFlow", c -> {
            // (业务名称, 记录, 子记录, 意见[], 附件[])：建公文，第一个环节由本人办理，再如保存一样存入记录、意见与附件
            ObjectNode flow = c.db.find("flows", "businessname", c.str(0));
            if (flow == null) {
                throw new Call.Fault("没有此业务的流程: " + c.str(0));
            }
            ObjectNode e = Store.obj("entryid", c.db.newId("e"), "flowid", Store.text(flow, "flowid"), "state", 0,
                    "createtime", Store.now(), "data", Store.obj("id", c.db.newId("d")));
            c.db.list("entries").add(e);
            ObjectNode first = Store.obj("hsid", c.db.newId("h"), "entryid", Store.text(e, "entryid"),
                    "stepid", Store.text(flow.path("steps").path(0), "stepid"), "owner", c.userflag(), "status", 1, "createtime", Store.now());
            c.db.list("steps").add(first);
            JsonNode atts = c.json(4);
            for (int i = 0; atts != null && i < atts.size(); i++) {
                // 交来的附件在新公文中都是新增的：原公文的附件另起 id，文件用 copylwfpfj 为新公文复制的那份
                ObjectNode a = (ObjectNode) atts.get(i);
                if (!a.path("updateType").isNumber()) {
                    a.put("updateType", 0);
                }
                if (c.db.find("attachments", "id", Store.text(a, "id")) != null) {
                    a.put("id", c.db.newId("att"));
                }
                if (c.db.file(OpinionMethods.copyPath(a) + "/" + Store.text(a, "name")) != null) {
                    a.put("namedpath", OpinionMethods.copyPath(a));
                }
            }
            ObjectNode rd = store(c, first, c.json(1), c.json(3), atts);
            if (rd.path("opinions").size() == 0) {
                // 客户端取第一组的第一条意见：没有意见时不给意见组
                rd.putNull("opinions");
            }
            return rd;
        });
        m.put("wmb_BeanRecord", FlowMethods::save);
        m.put("wmb_GetNextOwner2", c -> nextOwners(c, c.str(0), c.str(1), null));
        m.put("wmb_GetNextOwner3", c -> nextOwners(c, c.str(0), c.str(1), null));
        m.put("wmb_GetNextOwner4", c -> nextOwners(c, c.str(1), c.str(2), null));
        m.put("wmb_GetNextOwner4_WithOrgActCached", c -> nextOwners(c, c.str(1), c.str(2),
                c.str(8) == null || c.str(8).isEmpty() ? null : c.str(8)));
        m.put("WFConstructOrganTree", c -> orgTree(c.db, c.str(0), null));
        m.put("WFConstructVirtualOrganTree", c -> orgTree(c.db, c.str(0), null));
        m.put("WfSearchNextOwner", c -> {
            // (datasource, flowid, stepid, 关键字)：按姓名查人
            ArrayNode r = LeapServer.JSON.createArrayNode();
            for (ObjectNode u : c.db.all("users")) {
                if (c.str(3) == null || Store.text(u, "fullname").contains(c.str(3))) {
                    r.add(AppMethods.addressBook(c.db, u));
                }
            }
            return r;
        });
        // 旧版：(workflowid, csid, actionName, actionForm, owners, remind, note, attachments)
        m.put("wmb_DoAction", c -> doAction(c, c.str(1), c.str(2), c.json(4), c.str(6)));
        // (datasource, csid, actionName, actionBean, nextOwners, splitOwners, remind, smallnote, attachments, branchJoinId)
        m.put("wmb_DoAction_YXOA2020", c -> doAction(c, c.str(1), c.str(2), c.json(4), c.str(7)));
        m.put("yxoa_Auto_SendNext", c -> {
            // (csid, 意见, 环节名, 提醒)：按当前环节的第一个行为送其默认处理人，返回新环节 id
            ObjectNode cur = current(c, c.str(0));
            ObjectNode flow = c.db.flow(Store.text(c.db.entry(Store.text(cur, "entryid")), "flowid"));
            ObjectNode action = null;
            for (JsonNode a : flow.path("actions")) {
                if (Store.text(a, "srcstepid").equals(Store.text(cur, "stepid")) && action == null) {
                    action = (ObjectNode) a;
                }
            }
            if (action == null) {
                throw new Call.Fault("当前环节没有可办理的行为");
            }
            List<ObjectNode> made = advance(c, cur, action, defaultOwners(c.db, flow, action), c.str(1));
            return made.isEmpty() ? Store.text(cur, "hsid") : Store.text(made.get(0), "hsid");
        });
        m.put("yxoa_AllCheck_SignInWithDS", c -> {
            // (csid, userflag, datasource)：签收即阅
            ObjectNode s = current(c, c.str(0));
            s.put("status", 1);
            s.put("readtime", Store.now());
            return Store.text(s, "hsid");
        });
        m.put("yxoa_isexit", c -> !c.db.findAll("users", "secretaryof", c.str(0)).isEmpty());
        m.put("WfHasRead", c -> {
            ObjectNode s = c.db.step(c.size() >= 2 ? c.str(1) : c.str(0));
            if (s == null || !c.userflag().equals(Store.text(s, "owner")) || Store.finished(s)) {
                return false;
            }
            s.put("status", 1);
            s.put("readtime", Store.now());
            if (s.path("readstep").getIntValue() == 1) {
                s.put("finishtime", Store.now());
            }
            return true;
        });
        m.put("WfPushBack", c -> {
            // (entryid, csid, 0, 退回理由, 提醒)：退给来源环节的处理人
            ObjectNode cur = current(c, c.str(1));
            ObjectNode prev = c.db.step(Store.text(cur, "previd"));
            if (prev == null) {
                return false;
            }
            cur.put("finishtime", Store.now());
            cur.put("outactionid", "pushback");
            ObjectNode back = newStep(c, cur, Store.text(prev, "stepid"), Store.text(prev, "owner"));
            back.put("smallnote", c.str(3));
            back.put("bepushback", c.str(3) == null ? "退回" : c.str(3));
            return true;
        });
        m.put("WfPullBack", c -> {
            // (null, StepChain[])：收回本人已办、下一环节尚未阅读的公文
            int n = 0;
            for (JsonNode chain : c.json(1)) {
                ObjectNode done = c.db.step(Store.text(chain, "hsid"));
                if (done == null || !Store.finished(done) || !c.userflag().equals(Store.text(done, "owner"))) {
                    continue;
                }
                List<ObjectNode> next = c.db.findAll("steps", "previd", Store.text(done, "hsid"));
                boolean untouched = true;
                for (ObjectNode s : next) {
                    untouched &= !Store.finished(s) && s.path("status").getIntValue() == 0;
                }
                if (!untouched) {
                    continue;
                }
                for (ObjectNode s : next) {
                    c.db.remove("steps", s);
                }
                done.remove("finishtime");
                done.remove("outactionid");
                c.db.entry(Store.text(done, "entryid")).put("state", 0);
                n++;
            }
            return Store.obj("result", n > 0, "count", n);
        });
        m.put("wmb_HandRound", c -> {
            // (datasource, entryid, owners)：分送阅办，每人一个 readstep 为 1 的环节
            ObjectNode e = c.db.entry(c.str(1));
            if (e == null) {
                return 0;
            }
            ObjectNode from = null;
            for (ObjectNode s : c.db.findAll("steps", "entryid", c.str(1))) {
                if (c.userflag().equals(Store.text(s, "owner"))) {
                    from = s;
                }
            }
            int n = 0;
            for (ObjectNode u : owners(c.db, c.json(2))) {
                ObjectNode s = newStep(c, from, from == null ? null : Store.text(from, "stepid"), Store.text(u, "userflag"));
                s.put("readstep", 1);
                n++;
            }
            return n;
        });
        m.put("wmb_SearchHistoryRecord", c -> {
            ObjectNode s = c.db.step(c.str(1));
            if (s == null || !s.has("record")) {
                return null;
            }
            return Store.obj("primaryBean", s.get("record"), "childWfBeans", LeapServer.JSON.createArrayNode());
        });
        m.put("wmb_getBanjieChaoSongModule", c -> {
            ObjectNode e = c.db.entry(c.str(0));
            return e == null ? null : module(c.db, e, e.get("data"));
        });
        m.put("WfDeleteEntry", c -> {
            ObjectNode e = c.db.entry(c.str(c.size() - 1));
            if (e == null) {
                return false;
            }
            e.put("state", 9);
            return true;
        });
    }

    /** csid 所指的、当前用户的在办环节；不是则为 null（只读打开） */
    private static ObjectNode mine(Call c, String entryid, String csid) {
        ObjectNode s = c.db.step(csid);
        if (s == null || !entryid.equals(Store.text(s, "entryid")) || Store.finished(s)
                || !c.userflag().equals(Store.text(s, "owner"))) {
            return null;
        }
        return s;
    }

    private static ObjectNode current(Call c, String csid) throws Call.Fault {
        ObjectNode s = c.db.step(csid);
        if (s == null || Store.finished(s) || !c.userflag().equals(Store.text(s, "owner"))) {
            throw new Call.Fault("不是您的在办环节: " + csid);
        }
        return s;
    }

    /** WMBRunningData 的字段（按客户端类的 setter 命名） */
    static ObjectNode runningData(Call c, ObjectNode e, ObjectNode cur) {
        Store db = c.db;
        ObjectNode flow = db.flow(Store.text(e, "flowid"));
        ObjectNode rd = LeapServer.JSON.createObjectNode();
        rd.put("flowid", Store.text(flow, "flowid"));
        ObjectNode entry = rd.putObject("entry");
        entry.put("flowId", Store.text(flow, "flowid"));
        entry.put("entryId", Store.text(e, "entryid"));
        entry.put("entryName", Store.text(e, "eventname"));
        entry.put("businessName", Store.text(flow, "businessname"));
        entry.put("createTime", Store.millis(Store.text(e, "createtime")));
        entry.put("eventName", Store.text(e, "eventname"));
        entry.put("eventCode", Store.text(e, "eventcode"));
        entry.put("businessId", Store.text(flow, "flowid"));
        entry.put("signleModule", true);
        rd.put("currentStep", cur == null ? null : wmbStep(db, cur));
        ArrayNode currents = rd.putArray("currentSteps"), history = rd.putArray("historySteps");
        List<ObjectNode> pullable = new ArrayList<ObjectNode>();
        for (ObjectNode s : db.findAll("steps", "entryid", Store.text(e, "entryid"))) {
            if (Store.finished(s)) {
                history.add(wmbStep(db, s));
                if (c.userflag().equals(Store.text(s, "owner")) && !db.findAll("steps", "previd", Store.text(s, "hsid")).isEmpty()) {
                    pullable.add(s);
                }
            } else {
                currents.add(wmbStep(db, s));
            }
        }
        ArrayNode actions = rd.putArray("nextActions");
        if (cur != null && cur.path("readstep").getIntValue() != 1) {
            for (JsonNode a : flow.path("actions")) {
                if (Store.text(a, "srcstepid").equals(Store.text(cur, "stepid"))) {
                    actions.add(Store.obj("actionId", Store.text(a, "actionid"), "actionName", Store.text(a, "actionname"),
                            "aliasName", Store.text(a, "aliasname"), "module", null, "toFinish", Store.text(a, "trgstepid") == null,
                            "toJoin", false, "toSplit", false, "allowcc", 1, "allowolnycc", 0, "runahead", null));
                }
            }
        }
        rd.put("module", module(db, e, e.get("data")));
        rd.putNull("nextOwners");
        rd.put("singleOwner", false);
        rd.put("hasExtendOwner", false);
        rd.put("sendsmallnote", true);
        rd.put("remindType", 0);
        rd.put("remindDefaultType", 0);
        rd.put("viewattachement", 1);
        rd.put("opinions", OpinionMethods.opinionGroups(db, Store.text(e, "entryid")));
        ArrayNode atts = rd.putArray("attachments");
        for (ObjectNode a : db.findAll("attachments", "entryid", Store.text(e, "entryid"))) {
            atts.add(OpinionMethods.attachment(db, a, cur != null));
        }
        rd.put("organtreeDisable", false);
        rd.put("attachmentReadOnly", cur == null ? 1 : 0);
        rd.put("enableHandsign", true);
        rd.putNull("organizationTree");
        ArrayNode chains = rd.putArray("pullbackSteps");
        for (ObjectNode s : pullable) {
            ObjectNode ch = chains.addObject();
            ch.put("hsid", Store.text(s, "hsid"));
            ch.put("stepstatus", s.path("status").getIntValue());
            ArrayNode next = ch.putArray("nextSteps");
            for (ObjectNode n : db.findAll("steps", "previd", Store.text(s, "hsid"))) {
                next.add(Store.obj("hsid", Store.text(n, "hsid"), "stepstatus", n.path("status").getIntValue()));
            }
        }
        return rd;
    }

    /** WMBModule：步骤表单类（种子中的 stepForm）与公文数据 */
    static ObjectNode module(Store db, ObjectNode e, JsonNode data) {
        ObjectNode flow = db.flow(Store.text(e, "flowid"));
        ObjectNode d = Store.copy(data);
        d.put("tablename", Store.text(flow, "table"));
        d.put("beanname", Store.text(flow, "table"));
        d.put("wf_entry_id", Store.text(e, "entryid"));
        return Store.obj("modulePath", Store.text(db.db, "stepForm"), "moduleOptions", null, "dataModule", Store.text(flow, "table"),
                "data", d, "childData", LeapServer.JSON.createArrayNode());
    }

    static ObjectNode wmbStep(Store db, ObjectNode s) {
        ObjectNode e = db.entry(Store.text(s, "entryid"));
        ObjectNode flow = db.flow(Store.text(e, "flowid"));
        ObjectNode fs = Store.flowStep(flow, Store.text(s, "stepid"));
        ObjectNode owner = db.user(Store.text(s, "owner"));
        ObjectNode out = Store.action(flow, "actionid", Store.text(s, "outactionid"));
        ObjectNode w = LeapServer.JSON.createObjectNode();
        w.put("id", Store.text(s, "hsid"));
        w.put("stepid", Store.text(s, "stepid"));
        w.put("stepName", Store.text(fs, "stepname"));
        w.put("stepAliasName", Store.text(fs, "aliasname"));
        w.put("title", Store.text(e, "eventname"));
        w.put("owner", Store.text(s, "owner"));
        w.put("ownerName", Store.text(owner, "fullname"));
        w.put("ownerPositionName", Store.text(db.position(Store.text(owner, "positionid")), "cnname"));
        w.put("ownerOrganName", Store.text(db.org(Store.text(owner, "orgid")), "cnname"));
        w.put("status", s.path("status").getIntValue());
        w.put("readtime", Store.millis(Store.text(s, "readtime")));
        w.put("createTime", Store.millis(Store.text(s, "createtime")));
        w.put("finishTime", Store.millis(Store.text(s, "finishtime")));
        w.put("outActionId", Store.text(s, "outactionid"));
        w.put("outActionAliasName", out == null ? (Store.text(s, "outactionid") == null ? null : "退回") : Store.text(out, "aliasname"));
        w.put("caller", Store.text(s, "caller"));
        w.put("callerName", Store.text(db.user(Store.text(s, "caller")), "fullname"));
        w.put("smallnote", Store.text(s, "smallnote"));
        w.put("prevId", Store.text(s, "previd"));
        w.put("readstep", s.has("readstep") ? (Integer) s.path("readstep").getIntValue() : null);
        w.put("attachmentreadonly", 0);
        if (s.has("record")) {
            // 办理时留下的表单记录，可在历史中查看
            w.put("recid", Store.text(s, "hsid"));
            w.put("stepData", module(db, e, s.get("record")));
        }
        return w;
    }

    /** 保存：(entryid, csid, data, childData, opinions[], attachments[]) */
    private static Object save(Call c) throws Exception {
        return store(c, current(c, c.str(1)), c.json(2), c.json(4), c.json(5));
    }

    /** 存入环节所在公文的记录（表名、bean 名与公文 id 除外）、意见与附件，返回运行数据 */
    private static ObjectNode store(Call c, ObjectNode cur, JsonNode data, JsonNode opinions, JsonNode atts) {
        ObjectNode e = c.db.entry(Store.text(cur, "entryid"));
        if (data != null && data.isObject()) {
            ObjectNode target = (ObjectNode) e.get("data");
            Iterator<Map.Entry<String, JsonNode>> it = data.getFields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> f = it.next();
                if (!f.getKey().equals("tablename") && !f.getKey().equals("beanname") && !f.getKey().equals("wf_entry_id")) {
                    target.put(f.getKey(), f.getValue());
                }
            }
            if (target.has("fwbt") || target.has("wjbt") || target.has("title")) {
                e.put("eventname", Store.text(target, target.has("fwbt") ? "fwbt" : target.has("wjbt") ? "wjbt" : "title"));
            }
        }
        OpinionMethods.saveOpinions(c, e, opinions);
        OpinionMethods.saveAttachments(c, e, atts);
        return runningData(c, e, cur);
    }

    /** 行为的目标环节的默认处理人及组织树 */
    private static Object nextOwners(Call c, String actionName, String csid, String orgid) throws Call.Fault {
        ObjectNode cur = current(c, csid);
        ObjectNode e = c.db.entry(Store.text(cur, "entryid"));
        ObjectNode flow = c.db.flow(Store.text(e, "flowid"));
        ObjectNode action = action(flow, cur, actionName);
        ObjectNode rd = runningData(c, e, cur);
        ArrayNode owners = rd.putArray("nextOwners");
        if (Store.text(action, "trgstepid") != null) {
            for (ObjectNode u : defaultOwners(c.db, flow, action)) {
                if (orgid == null || orgid.equals(Store.text(AppMethods.rootOrg(c.db, Store.text(u, "orgid")), "id"))) {
                    owners.add(ownerBean(c.db, u));
                }
            }
            rd.put("organizationTree", orgTree(c.db, orgid, Store.text(action, "actionid")));
        }
        return rd;
    }

    private static ObjectNode action(ObjectNode flow, ObjectNode cur, String actionName) throws Call.Fault {
        for (JsonNode a : flow.path("actions")) {
            if (Store.text(a, "srcstepid").equals(Store.text(cur, "stepid"))
                    && (actionName == null || actionName.equals(Store.text(a, "actionname")))) {
                return (ObjectNode) a;
            }
        }
        throw new Call.Fault("当前环节没有此行为: " + actionName);
    }

    static List<ObjectNode> defaultOwners(Store db, ObjectNode flow, ObjectNode action) {
        List<ObjectNode> r = new ArrayList<ObjectNode>();
        ObjectNode trg = Store.flowStep(flow, Store.text(action, "trgstepid"));
        if (trg != null) {
            for (JsonNode id : trg.path("owners")) {
                r.add(db.userById(id.asText()));
            }
        }
        return r;
    }

    static ObjectNode ownerBean(Store db, ObjectNode u) {
        return Store.obj("id", Store.text(u, "id"), "userflag", Store.text(u, "userflag"), "fullname", Store.text(u, "fullname"),
                "positionid", Store.text(u, "positionid"), "orgid", Store.text(u, "orgid"));
    }

    /** 办理：完成当前环节，转到下一环节的处理人；返回办理后的运行数据 */
    private static Object doAction(Call c, String csid, String actionName, JsonNode ownersJson, String note) throws Call.Fault {
        ObjectNode cur = current(c, csid);
        ObjectNode e = c.db.entry(Store.text(cur, "entryid"));
        ObjectNode action = action(c.db.flow(Store.text(e, "flowid")), cur, actionName);
        advance(c, cur, action, owners(c.db, ownersJson), note);
        return runningData(c, e, null);
    }

    private static List<ObjectNode> advance(Call c, ObjectNode cur, ObjectNode action, List<ObjectNode> owners, String note)
            throws Call.Fault {
        ObjectNode e = c.db.entry(Store.text(cur, "entryid"));
        String trg = Store.text(action, "trgstepid");
        if (trg != null && owners.isEmpty()) {
            throw new Call.Fault("请选择下一环节的办理人");
        }
        cur.put("finishtime", Store.now());
        cur.put("outactionid", Store.text(action, "actionid"));
        cur.put("status", 1);
        cur.put("record", Store.copy(e.get("data")));
        List<ObjectNode> made = new ArrayList<ObjectNode>();
        if (trg == null) {
            boolean others = false;
            for (ObjectNode s : c.db.currentSteps(Store.text(e, "entryid"))) {
                others |= s.path("readstep").getIntValue() != 1;
            }
            if (!others) {
                e.put("state", 1);
            }
        } else {
            for (ObjectNode u : owners) {
                ObjectNode s = newStep(c, cur, trg, Store.text(u, "userflag"));
                s.put("smallnote", note);
                made.add(s);
            }
        }
        return made;
    }

    private static ObjectNode newStep(Call c, ObjectNode from, String stepid, String owner) {
        ObjectNode s = LeapServer.JSON.createObjectNode();
        s.put("hsid", c.db.newId("h"));
        s.put("entryid", Store.text(from, "entryid"));
        s.put("stepid", stepid);
        s.put("owner", owner);
        s.put("status", 0);
        s.put("createtime", Store.now());
        s.put("previd", Store.text(from, "hsid"));
        s.put("caller", c.userflag());
        c.db.list("steps").add(s);
        return s;
    }

    /** 选人结果中的 id：人、机构（其下所有人）或岗位（任此岗位的人） */
    static List<ObjectNode> owners(Store db, JsonNode beans) {
        Map<String, ObjectNode> r = new LinkedHashMap<String, ObjectNode>();
        if (beans != null) {
            for (JsonNode b : beans) {
                String id = Store.text(b, "id");
                ObjectNode u = db.userById(id);
                if (u == null && Store.text(b, "userflag") != null) {
                    u = db.user(Store.text(b, "userflag"));
                }
                if (u != null) {
                    r.put(Store.text(u, "id"), u);
                    continue;
                }
                for (ObjectNode x : db.all("users")) {
                    if (id != null && (id.equals(Store.text(x, "orgid")) || id.equals(Store.text(x, "positionid")))) {
                        r.put(Store.text(x, "id"), x);
                    }
                }
            }
        }
        return new ArrayList<ObjectNode>(r.values());
    }

    /** OrganizationTree：root 所在机构及其下级机构与人员（root 为空则为整棵树） */
    static ObjectNode orgTree(Store db, String root, String nextActionId) {
        ObjectNode tree = LeapServer.JSON.createObjectNode();
        ArrayNode nodes = tree.putArray("nodes");
        List<ObjectNode> orgs = new ArrayList<ObjectNode>();
        for (ObjectNode o : db.all("orgs")) {
            if (root == null || root.isEmpty() || root.equals(Store.text(o, "id")) || root.equals(Store.text(o, "parentid"))) {
                orgs.add(o);
            }
        }
        int order = 0;
        for (ObjectNode o : orgs) {
            boolean kids = !db.findAll("orgs", "parentid", Store.text(o, "id")).isEmpty()
                    || !db.findAll("users", "orgid", Store.text(o, "id")).isEmpty();
            ObjectNode org = Store.obj("javaClass", "com.quarador.LEAP.BLL.Cache.Extend.leaporganization", "id", Store.text(o, "id"),
                    "cnname", Store.text(o, "cnname"), "orgcode", Store.text(o, "orgcode"), "syscode", o.path("syscode").getIntValue(),
                    "istoporg", o.path("istoporg").getIntValue(), "haschild", kids ? 1 : 0, "orderid", ++order);
            nodes.add(node(Store.text(o, "id"), org, Store.text(o, "parentid"), 0, String.valueOf(o.path("syscode").getIntValue()),
                    Store.text(o, "cnname"), kids, order));
            int n = 0;
            for (ObjectNode u : db.findAll("users", "orgid", Store.text(o, "id"))) {
                ObjectNode pos = db.position(Store.text(u, "positionid"));
                ObjectNode user = Store.obj("javaClass", "com.quarador.LEAP.BO.Authority.leapusertable", "id", Store.text(u, "id"),
                        "userflag", Store.text(u, "userflag"), "name", Store.text(u, "name"), "fullname", Store.text(u, "fullname"),
                        "mobilephone", Store.text(u, "mobilephone"), "appointposition",
                        Store.obj("id", Store.text(pos, "id"), "cnname", Store.text(pos, "cnname"), "organizationid", Store.text(pos, "organizationid")));
                ObjectNode un = node(Store.text(u, "id"), user, Store.text(o, "id"), 2,
                        o.path("syscode").getIntValue() * 100 + (++n) + "", Store.text(u, "fullname"), false, n);
                un.put("userId", Store.text(u, "id"));
                nodes.add(un);
            }
        }
        tree.putArray("frequentContacts");
        tree.put("authVersion", 1);
        tree.put("nextActionId", nextActionId);
        tree.put("currentOrganID", root);
        tree.put("style", 0);
        tree.put("singleCheck", 0);
        tree.put("organlevels", 3);
        tree.put("disableOrganTree", false);
        tree.put("selType", 0);
        tree.put("lazy", false);
        tree.put("onlyOne", false);
        return tree;
    }

    private static ObjectNode node(String id, ObjectNode obj, String parent, int type, String syscode, String name, boolean kids, int order) {
        return Store.obj("id", id, "orgObject", obj, "parentID", parent, "level", syscode.length() / 2, "isTip", false,
                "nodeType", type, "orderID", order, "syscode", syscode, "isValid", true, "haschild", kids, "remark", name);
    }

    /** 流程定义（.wf）：lwfpflow 的 jabsorb JSON，带类名提示 */
    static String flowDefinition(String flowid) {
        ObjectNode flow = LeapServer.store.flow(flowid);
        if (flow == null) {
            return null;
        }
        ObjectNode wf = Store.obj("javaClass", "com.quarador.LWFP.BO.Extend.lwfpflow", "flowid", flowid,
                "flowname", Store.text(flow, "flowname"), "aliasname", Store.text(flow, "businessname"), "isvalid", 1, "onusing", 1);
        ArrayNode steps = wf.putArray("steps"), actions = wf.putArray("actions");
        for (JsonNode s : flow.path("steps")) {
            steps.add(Store.obj("javaClass", "com.quarador.LWFP.BO.Extend.lwfpstep", "stepid", Store.text(s, "stepid"), "flowid", flowid,
                    "stepname", Store.text(s, "stepname"), "aliasname", Store.text(s, "aliasname"),
                    "steptype", s.path("steptype").getIntValue(), "autosend", 0));
        }
        int order = 0;
        for (JsonNode a : flow.path("actions")) {
            actions.add(Store.obj("javaClass", "com.quarador.LWFP.BO.Extend.lwfpaction", "actionid", Store.text(a, "actionid"),
                    "flowid", flowid, "srcstepid", Store.text(a, "srcstepid"), "trgstepid", Store.text(a, "trgstepid"),
                    "actionname", Store.text(a, "actionname"), "aliasname", Store.text(a, "aliasname"), "orderid", ++order, "onlycc", 0));
        }
        return wf.toString();
    }
}
