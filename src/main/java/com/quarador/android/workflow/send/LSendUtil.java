/*
 * Static helpers for sending a workflow item on to its next step; the class holds no fields, so
 * every method works only on its arguments. getRemind turns the running data's remind setting into
 * a Remind, and the action helpers resolve actions and target steps inside an lwfpflow.
 * getValidList and getDataListById turn OrganTreeNode arrays into LTreeNode lists, which
 * getListWithExtendAndFilterAndSort dedupes, marks as selected, tags with an initial letter and
 * sorts. getBeansByNodes turns chosen nodes into EntityBeans, the type wmb_DoAction takes for
 * owners, while getTreeBySort and the getChildItemDefine methods set show, level and expand flags
 * on PhoneOrganTreeNode lists in place.
 */
package com.quarador.android.workflow.send;

import android.content.Context;
import android.text.TextUtils;

import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfpstep;
import com.quarador.LWFP.BO.Extend.lwfpusergrouptab;
import com.quarador.android.Global;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.send.bean.PhoneOrganTreeNode;
import com.quarador.android.workflow.send.list.SendComparator;
import com.quarador.android.workflow.send.list.SendView;
import com.quarador.android.workflow.send.tab.SendTabView;
import com.quarador.android.workflow.send.tree.SendTreeView;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static utilities; callers pass flow, tree and list data in, and several methods
 * change the objects they receive instead of copying them.
 */
public class LSendUtil {

    /**
     * 从runningdata里获取提醒信息
     *
     * @param rundata
     * @return
     */
    public static Remind getRemind(WMBRunningData rundata) {
        // Any exception thrown below is caught at the end, so a bad running data object yields
        // null rather than a thrown error.
        Remind remind = null;
        try {
            if (rundata == null) {
                return null;
            }
            String binaryStr = null;
            // 提醒
            Integer alertSmsValue = rundata.getRemindDefaultType();
            if (alertSmsValue == null) {
                return null;
            }
            // Only the lowest three bits of the remind value are kept. For example, 13 becomes
            // "1101", is padded to "000001101", and is cut to "101", which is 5 again. In effect
            // the result is the value masked with 7, and negative values work the same way.
            binaryStr = Integer.toBinaryString(alertSmsValue);
            if (binaryStr == null || "".equals(binaryStr)) {
                return null;
            }
            binaryStr = "00000" + binaryStr;
            binaryStr = binaryStr.substring(binaryStr.length() - 3, binaryStr.length());
            byte[] bData = binaryStr.getBytes();
            boolean isSms = false;
            boolean isMail = false;
            boolean isMsg = false;
            if (bData != null) {
                // 49 is the ASCII code for the character '1', so each flag is true when its bit is
                // set: the first kept bit is isSms, the middle one isMail and the lowest one
                // isMsg.
                isSms = bData[0] == 49;
                isMail = bData[1] == 49;
                isMsg = bData[2] == 49;
            }
            binaryStr = "";
            // The three flags are put back together in the same order, so the rebuilt string
            // equals the three-bit slice taken above.
            binaryStr = binaryStr + (isSms ? "1" : "0");
            binaryStr = binaryStr + (isMail ? "1" : "0");
            binaryStr = binaryStr + (isMsg ? "1" : "0");
            if (binaryStr == null || "".equals(binaryStr)) {
                return null;
            }
            alertSmsValue = Integer.valueOf(binaryStr, 2);
            if (alertSmsValue == null) {
                return null;
            }
            // When none of the three low bits is set there is nothing to remind about, so no
            // Remind object is built.
            if (alertSmsValue == 0) {
                return null;
            }
            remind = new Remind();
            String content = "系统提醒您:有新的事务等待您处理！";
            // The event name is preferred over the event code. The code text is used only when the
            // name is null or empty, and the generic text stays when both are missing.
            boolean hasName = false;
            if (rundata.getEntry() != null) {
                if (rundata.getEntry().getEventName() != null && !"".equals(rundata.getEntry().getEventName())) {
                    content = "系统提醒您:有标题为【" + rundata.getEntry().getEventName() + "】的事务等待您处理！";
                    hasName = true;
                }
                if (!hasName) {
                    if (rundata.getEntry().getEventCode() != null && !"".equals(rundata.getEntry().getEventCode())) {
                        content = "系统提醒您:有编号为【" + rundata.getEntry().getEventCode() + "】的事务等待您处理！";
                    }
                }
            }
            // The remind type keeps the three-bit mask, 0 to 7, so whoever reads it has to decode
            // the same bit order.
            remind.setRemindType(alertSmsValue);
            remind.setRemindContent(content);
        } catch (Exception ex) {
            ex.printStackTrace();
            remind = null;
        }
        return remind;
    }

    /**
     * 根据针对待办的action 从flow的action数组中找到该action
     *
     * @param action
     * @param flow
     * @return
     */
    public static lwfpaction getActionByID(WMBAction action, lwfpflow flow) {
        // Returns the first lwfpaction in the flow whose id equals the WMBAction's action id. It
        // returns null for null arguments, when the flow has no actions, when the id is null, or
        // when nothing matches.
        if (flow == null || action == null) {
            return null;
        }
        lwfpaction[] actions = flow.getActions();
        if (actions == null || actions.length <= 0) {
            return null;
        }
        lwfpaction action1 = null;
        for (int i = 0; i < actions.length; i++) {
            action1 = actions[i];
            if (action1 != null && action.getActionId() != null) {
                if (action.getActionId().equals(action1.getactionid())) {
                    return action1;
                }
            }
        }
        return null;
    }

    /**
     * 遍历流程的步骤 给该action的目标环节赋值
     *
     * @param action
     * @param flow
     */
    public static void setActionTrgStep(lwfpaction action, lwfpflow flow) {
        // Sets the first step whose id equals the action's trgstepid as the action's target step,
        // changing the passed action in place. If no step matches, the action is left as it was.
        if (action == null || flow == null) {
            return;
        }
        lwfpstep[] steps = flow.getSteps();
        if (steps == null || steps.length <= 0) {
            return;
        }
        for (lwfpstep step : steps) {
            if (step != null && step.getstepid() != null) {
                if (step.getstepid().equals(action.gettrgstepid())) {
                    action.setTrgStep(step);
                    return;
                }
            }
        }
    }

    /**
     * 判断目标环节的选择方式是否完全直选 如果是 则表示需要右侧tree（列表）里面选择人员了
     *
     * @param actionId
     * @param flow
     * @return
     */
    public static boolean isDirectly(String actionId, lwfpflow flow) {
        // Looks up the action by id, then its target step. The result is true only when that
        // step's organselecttype is exactly 1; a null or different select type, an unknown action
        // or a missing step all give false.
        if (flow == null || actionId == null) {
            return false;
        }
        lwfpaction[] actions = flow.getActions();
        lwfpstep[] steps = flow.getSteps();
        if (actions == null || actions.length <= 0 || steps == null || steps.length <= 0) {
            return false;
        }
        lwfpaction action = null;
        lwfpstep step = null;
        for (int i = 0; i < actions.length; i++) {
            lwfpaction item = actions[i];
            if (item != null && actionId.equals(item.getactionid())) {
                action = item;
                break;
            }
        }
        if (action != null) {
            for (int i = 0; i < steps.length; i++) {
                step = steps[i];
                if (step != null) {
                    if (action.gettrgstepid() != null) {
                        // The first step whose id matches decides the answer, and later steps with
                        // the same id are never looked at.
                        if (action.gettrgstepid().equals(step.getstepid())) {
                            if (step.getorganselecttype() != null) {
                                if (step.getorganselecttype() == 1) {
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Delegates with the WMBAction's action id, so the result depends on the same flow lookup as
     * the string version.
     */
    public static boolean isDirectly(WMBAction action, lwfpflow flow) {
        if (flow != null && action != null) {
            return isDirectly(action.getActionId(), flow);
        } else {
            return false;
        }
    }

    /**
     * 判断目标环节的选择方式是否完全直选 如果是 则表示需要右侧tree（列表）里面选择人员了
     *
     * @param tempAction
     * @param flow
     * @return
     */
    public static boolean isDirectlyByTrgstepid(lwfpaction tempAction, lwfpflow flow) {
        // Same rule as isDirectly, but it starts from an lwfpaction that is already resolved, so
        // no action lookup is done and only the step array is searched.
        if (tempAction == null || flow == null) {
            return false;
        }
        lwfpstep[] steps = flow.getSteps();
        lwfpstep step = null;
        if (tempAction != null) {
            for (int i = 0; i < steps.length; i++) {
                step = steps[i];
                if (step != null && tempAction.gettrgstepid() != null) {
                    if (tempAction.gettrgstepid().equals(step.getstepid())) {
                        if (step.getorganselecttype() != null) {
                            if (step.getorganselecttype() == 1) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 根据actionids找到对应的lwfpaction集合
     *
     * @param actionIds
     * @return
     */
    public static List<lwfpaction> getLwfpactionsByIds(String[] actionIds, lwfpflow flow) {
        // The result keeps the order of actionIds. Ids with no matching action are skipped, and a
        // repeated id adds the same action twice. Null is returned for empty input or a flow with
        // no actions; when nothing matches, the list is empty instead.
        if (actionIds == null || actionIds.length <= 0 || flow == null) {
            return null;
        }
        lwfpaction[] actions = flow.getActions();
        if (actions == null || actions.length <= 0) {
            return null;
        }
        List<lwfpaction> lwfpactions = new ArrayList<lwfpaction>();
        String id = null;
        lwfpaction action = null;
        for (int i = 0; i < actionIds.length; i++) {
            id = actionIds[i];
            if (id != null) {
                for (int j = 0; j < actions.length; j++) {
                    action = actions[j];
                    if (action != null) {
                        if (id.equals(action.getactionid())) {
                            lwfpactions.add(action);
                            break;
                        }
                    }
                }
            }
        }
        return lwfpactions;
    }

    /**
     * 获取汉语拼音首字母
     *
     * @param chinese 汉字序列
     * @return
     */
    public static String getFirstLetterOfChinese(String chinese) {
        // Null or empty text maps to "#", the same bucket used for anything that does not start
        // with a letter.
        if (chinese == null || chinese.isEmpty()) {
            return "#";
        }
        String firstLetter = null;
        try {
            // PinyinHelper.getShortPinyin yields the initial letters of the pinyin; a failed
            // conversion is logged and then treated like an empty result.
            firstLetter = PinyinHelper.getShortPinyin(chinese);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (firstLetter == null || firstLetter.isEmpty()) {
            return "#";
        }
        if (firstLetter.length() < 1) {
            return "#";
        }
        firstLetter = firstLetter.substring(0, 1);
        if (firstLetter == null) {
            return "#";
        }
        // Only a lowercase a to z character becomes a bucket letter. For example, a short pinyin
        // of "zs" gives "Z", while a digit or any other first character gives "#".
        if (firstLetter.matches("[a-z]")) {
            firstLetter = firstLetter.toUpperCase();
        } else {
            firstLetter = "#";
        }
        return firstLetter;
    }

    /**
     * 获取节点的显示名称
     *
     * @param node
     * @return
     */
    public static String getName(OrganTreeNode node) {
        // The display name is the node's remark; a null node gives an empty string, never null.
        if (node == null) {
            return "";
        }
        return node.getRemark();
    }

    /**
     * Writes each node's initial letter into its value field in place and returns the same list
     * instance; null entries are skipped and an empty list is returned as is.
     */
    public static List<LTreeNode> getFirsetLetterList(List<LTreeNode> list) {
        if (list != null && list.size() > 0) {
            for (LTreeNode node : list) {
                if (node != null) {
                    node.setValue(getFirstLetterOfChinese(node.getShowName()));
                }
            }
        }
        return list;
    }

    /**
     * 过滤相同的人员
     *
     * @param organTreeNodes
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static List<LTreeNode> filterDirectUser(List<LTreeNode> organTreeNodes) {
        // Keeps one node per user id and drops every node whose node type is 0. Each object must
        // be an OrganTreeNode or null, because it is cast before the instanceof check below. Nodes
        // without an object all share the key "" and collapse into one entry.
        if (organTreeNodes == null || organTreeNodes.size() <= 0) {
            return organTreeNodes;
        }
        Map<String, LTreeNode> uniqueMap = new HashMap<String, LTreeNode>();
        LTreeNode node = null;
        OrganTreeNode organTreeNode = null;
        String userId = "";
        for (int i = 0; i < organTreeNodes.size(); i++) {
            node = organTreeNodes.get(i);
            if (node != null) {
                organTreeNode = (OrganTreeNode) node.getObject();
                if (organTreeNode != null) {
                    userId = organTreeNode.getUserId();
                } else {
                    userId = "";
                }
                if (node.getNodeType() != 0) {
                    // The first node seen for a user is kept, unless a later node for that user
                    // has isMaster equal to 1, which replaces it. When several nodes are master,
                    // the last one wins.
                    if (uniqueMap.containsKey(userId)) {
                        // 如果该员工为主岗
                        if (node.getObject() != null) {
                            if (node.getObject() instanceof OrganTreeNode) {
                                if (((OrganTreeNode) node.getObject()).getIsMaster() != null) {
                                    if (((OrganTreeNode) node.getObject()).getIsMaster() == 1) {
                                        uniqueMap.remove(userId);
                                        uniqueMap.put(userId, node);
                                    }
                                }
                            }
                        }
                    } else {
                        uniqueMap.put(userId, node);
                    }
                }
            }
        }
        // The result is a new list built from HashMap keys, so its order does not follow the input
        // order; getListWithExtendAndFilterAndSort sorts it afterwards.
        organTreeNodes = new ArrayList<LTreeNode>();
        Set keys = uniqueMap.keySet();
        if (keys != null && keys.size() > 0) {
            for (Object object : keys) {
                LTreeNode t = uniqueMap.get(object);
                if (t != null) {
                    organTreeNodes.add(t);
                }
            }
        }
        return organTreeNodes;
    }

    /**
     * 判断有木有目标唯一人
     *
     * @param list
     * @return
     */
    public static LTreeNode isOnePerson(List<LTreeNode> list) {
        // Returns the only node with a non-zero node type, and null when there is none or when
        // there are two or more. The loop stops as soon as it counts a second one.
        LTreeNode treeNode = null;
        if (list == null) {
            return treeNode;
        }
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            LTreeNode item = list.get(i);
            if (item != null && item.getNodeType() != 0) {
                num++;
                treeNode = item;
            }
            if (num >= 2) {
                treeNode = null;
                return treeNode;
            }
        }
        return treeNode;
    }

    /**
     * 根据指定节点获取相应的节点构成树
     *
     * @param nodeId
     * @param phoneOrganTreeNodeList
     * @return
     */
    public static List<PhoneOrganTreeNode> getTreeBySort(String nodeId, List<PhoneOrganTreeNode> phoneOrganTreeNodeList) {
        if (phoneOrganTreeNodeList == null || phoneOrganTreeNodeList.size() <= 0) {
            return null;
        }
        // 第一个元素级别
        int firstLevel = phoneOrganTreeNodeList.get(0).getOrganTreeNode().getLevel();
        List<String> ids = new ArrayList<String>();
        // 如果指定节点为null 则加第一级节点到集合中
        if (nodeId != null) {
            ids.add(nodeId);
        } else {
            for (int i = 0; i < phoneOrganTreeNodeList.size(); i++) {
                if (phoneOrganTreeNodeList.get(i).getOrganTreeNode().getLevel() == firstLevel) {
                    ids.add(phoneOrganTreeNodeList.get(i).getOrganTreeNode().getID());
                }
            }
        }
        PhoneOrganTreeNode node = null;
        // Each starting node is shown at real level 0 and expanded, then its direct children are
        // revealed without expanding everything. Ids that match no entry are ignored, and the same
        // list is returned with its flags changed.
        for (int i = 0; i < ids.size(); i++) {
            for (int j = 0; j < phoneOrganTreeNodeList.size(); j++) {
                node = phoneOrganTreeNodeList.get(j);
                if (node != null && node.getOrganTreeNode().getID().equals(ids.get(i))) {
                    node.setShow(true);
                    node.setRealLevel(0);
                    node.setExpand(0);
                    getChildItemDefine1(node, phoneOrganTreeNodeList, false);
                    break;
                }
            }
        }
        return phoneOrganTreeNodeList;
    }

    /**
     * Only entries after the parent's own position are scanned, so the list must hold each parent
     * before its children. Returns early when the parent is not in the list or is its last entry.
     */
    public static List<PhoneOrganTreeNode> getChildItemDefine1(PhoneOrganTreeNode phoneNode, List<PhoneOrganTreeNode> phoneOrganTreeNodeList, boolean expandall) {
        if (phoneNode == null || phoneOrganTreeNodeList == null) {
            return phoneOrganTreeNodeList;
        }
        // 该节点在集合的位置
        int position = phoneOrganTreeNodeList.indexOf(phoneNode);
        if (position < 0) {
            return phoneOrganTreeNodeList;
        }
        if (phoneOrganTreeNodeList.size() <= position + 1) {
            return phoneOrganTreeNodeList;
        }
        int posAd = -1;
        int child = 0;
        PhoneOrganTreeNode node = null;
        OrganTreeNode organTreeNode = null;
        for (int i = position + 1; i < phoneOrganTreeNodeList.size(); i++) {
            node = phoneOrganTreeNodeList.get(i);
            if (node != null) {
                organTreeNode = node.getOrganTreeNode();
                if (organTreeNode != null) {
                    // Every direct child is shown one real level below its parent. With expandall,
                    // each child is also marked expanded, and children of type 0 are opened
                    // recursively.
                    if (organTreeNode.getParentID().equals(phoneNode.getOrganTreeNode().getID())) {
                        child++;
                        node.setShow(true);
                        node.setRealLevel(phoneNode.getRealLevel() + 1);
                        if (expandall) {
                            node.setExpand(0);
                            if (organTreeNode.getNodeType() != null) {
                                if (organTreeNode.getNodeType() == 0) {
                                    getChildItemDefine1(node, phoneOrganTreeNodeList, expandall);
                                }
                            }
                        }
                        // posAd ends up at the last matching child, which is the only child
                        // whenever child is 1.
                        posAd = i;
                    }
                }
            }
        }
        // A lone child is always expanded and, when it has type 0, opened further. For example, if
        // A's only child is B (type 0) and B has children C and D, then B is expanded and C and D
        // are shown at real level 2. The cascade stops there because B has two children.
        if (child == 1) {
            node = phoneOrganTreeNodeList.get(posAd);
            if (node != null) {
                node.setExpand(0);
                organTreeNode = node.getOrganTreeNode();
                if (organTreeNode != null) {
                    if (organTreeNode.getNodeType() != null) {
                        if (organTreeNode.getNodeType() == 0) {
                            getChildItemDefine1(node, phoneOrganTreeNodeList, expandall);
                        }
                    }
                }
            }
        }
        return phoneOrganTreeNodeList;
    }

    /**
     * Scans the whole list instead of starting after the parent. The single-child check runs
     * on the last loop iteration, after all children have been counted.
     */
    public static List<PhoneOrganTreeNode> getChildItemDefine2(PhoneOrganTreeNode phoneNode, List<PhoneOrganTreeNode> phoneOrganTreeNodeList) {
        if (phoneNode == null || phoneOrganTreeNodeList == null) {
            return phoneOrganTreeNodeList;
        }
        int posAd = -1;
        int child = 0;
        PhoneOrganTreeNode node = null;
        OrganTreeNode organTreeNode = null;
        for (int i = 0; i < phoneOrganTreeNodeList.size(); i++) {
            node = phoneOrganTreeNodeList.get(i);
            if (node != null) {
                organTreeNode = node.getOrganTreeNode();
                if (organTreeNode != null) {
                    if (organTreeNode.getParentID().equals(phoneNode.getOrganTreeNode().getID())) {
                        child++;
                        node.setShow(true);
                        node.setRealLevel(phoneNode.getRealLevel() + 1);
                        posAd = i;
                    }
                }
            }
            // The lone-child check waits until i reaches the last index, so a second child found
            // later in the list still blocks the cascade.
            if (child == 1 && i == phoneOrganTreeNodeList.size() - 1) {
                node = phoneOrganTreeNodeList.get(posAd);
                if (node != null) {
                    node.setExpand(0);
                    organTreeNode = node.getOrganTreeNode();
                    if (organTreeNode != null) {
                        if (organTreeNode.getNodeType() != null) {
                            if (organTreeNode.getNodeType() == 0) {
                                getChildItemDefine2(node, phoneOrganTreeNodeList);
                            }
                        }
                    }
                }
            }
        }
        return phoneOrganTreeNodeList;
    }

    /**
     * 根据id 拿到相应的实体对象
     *
     * @param id
     * @param nodeArray
     * @return
     */
    public static LTreeNode getPhoneOrganTreeNodeById(String id, OrganTreeNode[] nodeArray) {
        // Wraps the first OrganTreeNode with a matching id in a new LTreeNode, using the same
        // field mapping as getDataListById and getValidList. Null is returned when no id matches.
        if (nodeArray == null || nodeArray.length <= 0) {
            return null;
        }
        if (id == null) {
            return null;
        }
        OrganTreeNode node = null;
        LTreeNode phoneOrganTreeNode = null;
        for (int i = 0; i < nodeArray.length; i++) {
            node = nodeArray[i];
            if (node != null) {
                if (id.equals(node.getID())) {
                    phoneOrganTreeNode = new LTreeNode();
                    phoneOrganTreeNode.setObject(node);
                    phoneOrganTreeNode.setId(node.getID());
                    phoneOrganTreeNode.setNodeType(node.getNodeType());
                    phoneOrganTreeNode.setParentId(node.getParentID());
                    phoneOrganTreeNode.setShowName(node.getRemark());
                    phoneOrganTreeNode.setSyscode(node.getSyscode());
                    return phoneOrganTreeNode;
                }
            }
        }
        return null;
    }

    /**
     * 根据父Id递归找到所有的子孙节点组成list集合
     *
     * @param nodeArray
     * @param parentId
     * @return
     */
    public static List<LTreeNode> getDataListById(OrganTreeNode[] nodeArray, String parentId, List<LTreeNode> phoneOrganTreeNodeList, boolean fliterOrg) {
        // Appends to the caller's list and returns that same list. Null is returned only when an
        // argument is missing or parentId is empty.
        if (phoneOrganTreeNodeList == null || nodeArray == null || nodeArray.length <= 0 || TextUtils.isEmpty(parentId)) {
            return null;
        }
        //OrganTreeNode for循环变量
        OrganTreeNode node = null;
        LTreeNode phoneOrganTreeNode = null;
        for (int i = 0; i < nodeArray.length; i++) {
            node = nodeArray[i];
            if (node != null) {
                // Children are added in array order, and each type-0 child's descendants are added
                // right after it, so the list comes out depth first, parent before children.
                if (parentId.equals(node.getParentID())) {
                    // With fliterOrg, type-0 nodes and nodes with a null type are left out of the
                    // list. Type-0 nodes are still walked below, so people under nested
                    // organizations are collected.
                    if (fliterOrg) {
                        if (node.getNodeType() != null && node.getNodeType() != 0) {
                            phoneOrganTreeNode = new LTreeNode();
                            phoneOrganTreeNode.setObject(node);
                            phoneOrganTreeNode.setId(node.getID());
                            phoneOrganTreeNode.setNodeType(node.getNodeType());
                            phoneOrganTreeNode.setParentId(node.getParentID());
                            phoneOrganTreeNode.setShowName(node.getRemark());
                            phoneOrganTreeNode.setSyscode(node.getSyscode());
                            phoneOrganTreeNodeList.add(phoneOrganTreeNode);
                        }
                    } else {
                        phoneOrganTreeNode = new LTreeNode();
                        phoneOrganTreeNode.setObject(node);
                        phoneOrganTreeNode.setId(node.getID());
                        phoneOrganTreeNode.setNodeType(node.getNodeType());
                        phoneOrganTreeNode.setParentId(node.getParentID());
                        phoneOrganTreeNode.setShowName(node.getRemark());
                        phoneOrganTreeNode.setSyscode(node.getSyscode());
                        phoneOrganTreeNodeList.add(phoneOrganTreeNode);
                    }
                    // 如果为节点 则递归
                    if (node.getNodeType() != null && node.getNodeType() == 0) {
                        getDataListById(nodeArray, node.getID(), phoneOrganTreeNodeList, fliterOrg);
                    }
                }
            }
        }
        return phoneOrganTreeNodeList;
    }

    /**
     * 根据现有数据 设置选中项
     *
     * @param nodeList
     * @param extendArray
     * @return
     */
    public static List<LTreeNode> setSelectWithExtendList(List<LTreeNode> nodeList, List<LTreeNode> extendArray) {
        // Sets the selected flag on every node whose id equals the id of an entry in extendArray.
        // Existing selections are never cleared, and the list is returned unchanged when either
        // input is empty.
        if (nodeList == null || nodeList.size() <= 0 || extendArray == null || extendArray.size() <= 0) {
            return nodeList;
        }
        LTreeNode treeNode = null;
        LTreeNode temp = null;
        for (int i = 0; i < extendArray.size(); i++) {
            temp = extendArray.get(i);
            if (temp != null) {
                for (int j = 0; j < nodeList.size(); j++) {
                    treeNode = nodeList.get(j);
                    // The extend entry's id is what gets compared, so extend entries are expected
                    // to carry a non-null id.
                    if (treeNode != null && temp.getId().equals(treeNode.getId())) {
                        treeNode.setSelect(true);
                    }
                }
            }
        }
        return nodeList;
    }

    /**
     * 拿到组织结构的所有tab
     *
     * @param tempTree
     * @return
     */
    public static lwfpusergrouptab[] getTabList(OrganizationTree tempTree) {
        // Returns the tree's tabs, or null when no tree is given.
        if (tempTree == null) {
            return null;
        }
        if (tempTree != null) {
            return tempTree.getTabs();
        }
        return null;
    }

    /**
     * 获取经过过滤,扩展,排序之后的list集合
     *
     * @param tempList
     * @param extendArray
     * @return
     */
    public static List<LTreeNode> getListWithExtendAndFilterAndSort(List<LTreeNode> tempList, List<LTreeNode> extendArray) {
        // Order matters here: duplicates are removed before the selected flags are set, so the
        // flags land on the nodes that remain. Letters are assigned before sorting so the
        // comparator can use them, and sorting comes last because the filter step loses the input
        // order.
        if (tempList == null || tempList.size() <= 0) {
            return null;
        }
        List<LTreeNode> nodeList = filterDirectUser(tempList);
        if (nodeList == null) {
            return null;
        }
        nodeList = setSelectWithExtendList(nodeList, extendArray);
        if (nodeList == null) {
            return null;
        }
        nodeList = getFirsetLetterList(nodeList);
        // 排序
        Collections.sort(nodeList, new SendComparator());
        return nodeList;
    }

    /**
     * 察看有效性
     *
     * @param nodeArray
     * @param filterOrg 是否只包含人员
     * @return
     */
    public static List<LTreeNode> getValidList(OrganTreeNode[] nodeArray, boolean filterOrg) {
        // Only nodes whose isValid is true are kept. With filterOrg, only nodes with a non-null,
        // non-zero type are kept; otherwise every valid node is wrapped.
        if (nodeArray == null) {
            return null;
        }
        List<LTreeNode> phoneOrganTreeNodeList = new ArrayList<LTreeNode>();
        OrganTreeNode node = null;
        LTreeNode phoneOrganTreeNode = null;
        for (int i = 0; i < nodeArray.length; i++) {
            node = nodeArray[i];
            if (node != null) {
                if (node.getIsValid()) {
                    if (filterOrg) {
                        if (node.getNodeType() != null && node.getNodeType() != 0) {
                            phoneOrganTreeNode = new LTreeNode();
                            phoneOrganTreeNode.setObject(node);
                            phoneOrganTreeNode.setId(node.getID());
                            phoneOrganTreeNode.setNodeType(node.getNodeType());
                            phoneOrganTreeNode.setParentId(node.getParentID());
                            phoneOrganTreeNode.setShowName(node.getRemark());
                            phoneOrganTreeNode.setSyscode(node.getSyscode());
                            phoneOrganTreeNodeList.add(phoneOrganTreeNode);
                        }
                    } else {
                        phoneOrganTreeNode = new LTreeNode();
                        // Real level 0 is set only on the wrapper for array index 0, and only when
                        // organization nodes are kept as well; no other entry gets a level here.
                        if (i == 0) {
                            phoneOrganTreeNode.setRealLevel(0);
                        }
                        phoneOrganTreeNode.setObject(node);
                        phoneOrganTreeNode.setId(node.getID());
                        phoneOrganTreeNode.setNodeType(node.getNodeType());
                        phoneOrganTreeNode.setParentId(node.getParentID());
                        phoneOrganTreeNode.setShowName(node.getRemark());
                        phoneOrganTreeNode.setSyscode(node.getSyscode());
                        phoneOrganTreeNodeList.add(phoneOrganTreeNode);
                    }
                }
            }
        }
        return phoneOrganTreeNodeList;
    }

    /**
     * Builds an EntityBean with a bean name and id taken from the node's org object. For a
     * leapusertable it also stores fullname, and stores positionid when the node type is 2 and the
     * user has an appointed position. If the object is none of these three types, the bean is
     * returned with nothing set, not null.
     */
    public static EntityBean getBeanByNode(OrganTreeNode node) {
        if (node == null) {
            return null;
        }
        EntityBean entityBean = new EntityBean();
        if (node.getOrgObject() instanceof leaporganization) {
            leaporganization org = (leaporganization) node.getOrgObject();
            entityBean.setbeanname("leaporganization");
            entityBean.set("id", org.getid());
        } else if (node.getOrgObject() instanceof leapposition) {
            leapposition pos = (leapposition) node.getOrgObject();
            entityBean.setbeanname("leapposition");
            entityBean.set("id", pos.getid());
        } else if (node.getOrgObject() instanceof leapusertable) {
            leapusertable user = (leapusertable) node.getOrgObject();
            entityBean.setbeanname("leapusertable");
            entityBean.set("id", user.getid());
            entityBean.set("fullname", user.getfullname());
            if (node.getNodeType() != null && node.getNodeType() == 2) {
                if (user.getAppointposition() != null) {
                    entityBean.set("positionid", user.getAppointposition().getid());
                }
            }
        }
        return entityBean;
    }

    /**
     * Returns one bean per entry whose object is an OrganTreeNode, in list order; other entries
     * are skipped silently.
     */
    public static List<EntityBean> getBeansByNodes(List<LTreeNode> tempList) {
        if (tempList == null) {
            return null;
        }
        List<EntityBean> entityBeans = new ArrayList<EntityBean>();
        LTreeNode phoneOrganTreeNode = null;
        OrganTreeNode node = null;
        for (int i = 0; i < tempList.size(); i++) {
            phoneOrganTreeNode = tempList.get(i);
            if (phoneOrganTreeNode != null && phoneOrganTreeNode != null && phoneOrganTreeNode.getObject() instanceof OrganTreeNode) {
                node = (OrganTreeNode) (phoneOrganTreeNode.getObject());
                if (node != null) {
                    entityBeans.add(getBeanByNode(node));
                }
            }
        }
        return entityBeans;
    }

    /**
     * 根据id找到下属数据含有的相同node
     *
     * @param phoneOrganTreeNode
     * @param nodeList
     * @return
     */
    public static PhoneOrganTreeNode getNodeByID(PhoneOrganTreeNode phoneOrganTreeNode, List<PhoneOrganTreeNode> nodeList) {
        // An entry equal to the given node is returned as is. Otherwise the first entry whose
        // organ tree node id matches is returned, and null when there is none.
        if (phoneOrganTreeNode == null || nodeList == null || nodeList.size() <= 0) {
            return null;
        }
        if (nodeList.contains(phoneOrganTreeNode)) {
            return phoneOrganTreeNode;
        }
        PhoneOrganTreeNode item = null;
        for (int i = 0; i < nodeList.size(); i++) {
            item = nodeList.get(i);
            if (item != null) {
                if (item.getOrganTreeNode().getID().equals(phoneOrganTreeNode.getOrganTreeNode().getID())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 执行环节
     *
     * @param clientName   云服务名称
     * @param datasource   数据源名称
     * @param csId         用户身份ID
     * @param actionName   行为名称
     * @param actionBean   行为数据包
     * @param nextOwners   目标办理人
     * @param splitOwners  分支的办理人数据包
     * @param remind       提醒
     * @param smallnote
     * @param attachments  附件列表
     * @param branchJoinId 并行环节分支步骤id
     * @return
     */
    public static WMBRunningData wmb_DoAction(String clientName, String datasource, String csId,
                                              String actionName, EntityBean actionBean, EntityBean[] nextOwners, EntityBean[] splitOwners,
                                              Remind remind, String smallnote, lwfpattachment[] attachments,
                                              String branchJoinId) {
        // A non-empty clientName sends the call to that external client through callExternal.
        // Otherwise it goes through call to "leap". Both use the method name
        // "wmb_DoAction_YXOA2020" and the same arguments in the same order, and the result is cast
        // to WMBRunningData.
        if (clientName != null && !"".equals(clientName)) {
            return (WMBRunningData) Global.getInstance().callExternal(
                    clientName, "wmb_DoAction_YXOA2020",
                    WMBRunningData.class, datasource, csId, actionName,
                    actionBean, nextOwners, splitOwners, remind, smallnote, attachments, branchJoinId);
        }
        return (WMBRunningData) Global.getInstance().call("leap",
                "wmb_DoAction_YXOA2020", WMBRunningData.class,
                datasource, csId, actionName, actionBean, nextOwners,
                splitOwners, remind, smallnote, attachments, branchJoinId);
    }

    /**
     * mark decides the view before type does: 1 or 3 gives a tree view, 2 gives a tab view, and
     * any other mark falls back to type, with Tree giving a tree view and anything else the list
     * view. The given type is always set on the view, so mark 2 with type Tree still yields a tab
     * view whose type is Tree.
     */
    public static SendViewFather getSendView(int mark, ListType type, Context mContext, PhoneType phoneType) {
        SendViewFather sendViewFather = null;
        if (mark == 1 || mark == 3) {
            sendViewFather = new SendTreeView(mContext, phoneType);
        } else if (mark == 2) {
            sendViewFather = new SendTabView(mContext, phoneType);
        } else if (type == ListType.Tree) {
            sendViewFather = new SendTreeView(mContext, phoneType);
        } else {
            sendViewFather = new SendView(mContext, phoneType);
        }
        sendViewFather.setType(type);
        return sendViewFather;
    }
}
