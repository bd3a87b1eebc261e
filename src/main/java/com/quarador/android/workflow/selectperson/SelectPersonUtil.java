/*
 * Turns arrays of OrganTreeNode into a flat list of LTreeNode entries and keeps the tree state on
 * those entries: id, parent id, node type, real level, shown, expanded and selected. getTreeBySort
 * picks root entries and calls getChildItemDefine2, which recurses to show children and set each
 * child's level to its parent's level plus one. isLoadData, getremoveBeanIndex and removeByIndex
 * handle expanding and collapsing, and they assume a child sits after its parent in the list.
 * setDataWithSelectData marks entries that match an earlier selection by user id, and getSendBeans
 * / getBeanByNode turn the selected entries into EntityBeans. Most methods change the passed
 * entries in place and return the same list.
 */
package com.quarador.android.workflow.selectperson;

import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人用的工具类
 */
public class SelectPersonUtil
{
	/**
	 * 根据某个节点id去排序树
	 * 
	 * @param nodeId
	 */
	public static List<LTreeNode> getTreeBySort(String nodeId, List<LTreeNode> phoneOrganTreeNodeList, boolean expandall)
	{
		// A null or empty list returns null, not an empty list.
		if (phoneOrganTreeNodeList == null)
			return null;
		if (phoneOrganTreeNodeList.size() <= 0)
			return null;
		
		// minLevel is the level of the first entry's OrganTreeNode. If the first entry doesn't
		// wrap one, minLevel stays -1, so the root search below only matches entries whose level
		// is -1.
		int minLevel = -1;
		if (phoneOrganTreeNodeList.get(0) != null && phoneOrganTreeNodeList.get(0).getObject() instanceof OrganTreeNode)
		{
			OrganTreeNode organNode = null;
			if (phoneOrganTreeNodeList.get(0).getObject() instanceof OrganTreeNode)
			{
				organNode = (OrganTreeNode) phoneOrganTreeNodeList.get(0).getObject();
			}
			else
			{
				LTreeNode treeNode = phoneOrganTreeNodeList.get(0);
				organNode = new OrganTreeNode();
				organNode.setID(treeNode.getId());
				organNode.setSyscode(treeNode.getSyscode());
				organNode.setNodeType(treeNode.getNodeType());
				organNode.setHaschild(treeNode.isHaveChild());
				organNode.setLevel(treeNode.getRealLevel());
				organNode.setRemark(treeNode.getShowName());
			}
			if (organNode != null)
				minLevel = organNode.getLevel();
		}
		// These are the root ids to show. A given nodeId is the only root. Otherwise every entry
		// at minLevel becomes a root: if the first entry has level 2, all level-2 entries are
		// roots.
		List<String> nodeIds = new ArrayList<String>();
		if (nodeId != null)
		{
			nodeIds.add(nodeId);
		}
		else// 初始化取节点的id
		{
			OrganTreeNode organNode = null;
			for (int i = 0; i < phoneOrganTreeNodeList.size(); i++)
			{
				
				// An entry that doesn't wrap an OrganTreeNode gets a temporary one built from its
				// own fields, so its realLevel is compared against minLevel.
				if (phoneOrganTreeNodeList.get(i).getObject() instanceof OrganTreeNode)
				{
					organNode = (OrganTreeNode) phoneOrganTreeNodeList.get(i).getObject();
				}
				else
				{
					LTreeNode treeNode = phoneOrganTreeNodeList.get(i);
					organNode = new OrganTreeNode();
					organNode.setID(treeNode.getId());
					organNode.setSyscode(treeNode.getSyscode());
					organNode.setNodeType(treeNode.getNodeType());
					organNode.setHaschild(treeNode.isHaveChild());
					organNode.setLevel(treeNode.getRealLevel());
					organNode.setRemark(treeNode.getShowName());
				}
				if (organNode != null && organNode.getLevel() == minLevel)
				{
					nodeIds.add(phoneOrganTreeNodeList.get(i).getId());
				}
			}
		}
		// For each root id, the whole list is scanned. Each matching entry is shown and its
		// children are marked, starting the search at index 0.
		for (int j = 0; j < nodeIds.size(); j++)
		{
			for (int i = 0; i < phoneOrganTreeNodeList.size(); i++)
			{
				LTreeNode phoneNode = phoneOrganTreeNodeList.get(i);
				if (phoneNode != null && phoneNode.getId().equals(nodeIds.get(j)))
				{
					phoneNode.setShow(true);
					// 第一次进入默认展开所有
					if (expandall)
						phoneNode.setExpand(0);
					
					// Roots get level 0, so their children get level 1 and grandchildren get level
					// 2.
					phoneNode.setRealLevel(0);
					// 递归算子节点
					getChildItemDefine2(phoneNode, phoneOrganTreeNodeList, 0, expandall);
					// With a single root and expandall off, the scan stops at the first match.
					// Otherwise it goes on, and each entry with the same id is processed again.
					if (nodeIds.size() <= 1 && !expandall)
						break;
				}
			}
		}
		return phoneOrganTreeNodeList;
	}
	
	/**
	 * 获取树的子节点
	 * 
	 * @param phoneNode
	 *            当前的父节点
	 * @param phoneOrganTreeNodeList
	 *            整个树的列表
	 * @param expandall
	 *            是否展开所有的子节点
	 */
	public static List<LTreeNode> getChildItemDefine1(LTreeNode phoneNode, List<LTreeNode> phoneOrganTreeNodeList, boolean expandall)
	{
		if (phoneNode == null || phoneOrganTreeNodeList == null)
			return phoneOrganTreeNodeList;
		// indexOf finds the parent by equals. A parent that isn't in the list leaves the list
		// unchanged.
		int id = phoneOrganTreeNodeList.indexOf(phoneNode);
		if (id < 0)
			return phoneOrganTreeNodeList;
		// Only entries after the parent are scanned, so a child placed before its parent is never
		// found. This method sets levels but not the shown flag.
		if (phoneOrganTreeNodeList.size() > (id + 1))
		{
			// 每一次循环是不是判断完了一层的节点
			// 判断是否有子节点 有子节点的话 循环添加可以选择显示的子节点 显示
			int j = -1;
			// num counts direct children and j keeps the index of the last one found. Both are
			// used below to detect a single child.
			int num = 0;
			for (int i = id + 1; i < phoneOrganTreeNodeList.size(); i++)
			{
				LTreeNode tempNode = phoneOrganTreeNodeList.get(i);
				if (tempNode != null && phoneNode.getId().equals(tempNode.getParentId()))
				{
					j = i;
					num++;
					tempNode.setRealLevel(phoneNode.getRealLevel() + 1);
					if (expandall)
					{
						// 展开节点才显示子节点
						tempNode.setExpand(0);
						// 为树类型 则显示其子节点
						if (tempNode.getNodeType() == 0)
							getChildItemDefine1(tempNode, phoneOrganTreeNodeList, expandall);
					}
				}
			}
			// When exactly one child was found and it is of type 0, the method also descends into
			// it, so a chain of single type-0 children unfolds.
			if (num == 1)
			{
				LTreeNode tempNode = phoneOrganTreeNodeList.get(j);
				if (tempNode != null)
					// 唯一子节点是树的时候递归
					if (tempNode.getNodeType() == 0)
					{
						getChildItemDefine1(phoneOrganTreeNodeList.get(j), phoneOrganTreeNodeList, expandall);
					}
			}
		}
		return phoneOrganTreeNodeList;
	}
	
	/**
	 * 获取树的子节点
	 * 
	 * @param phoneNode
	 *            当前的父节点
	 * @param phoneOrganTreeNodeList
	 *            整个树的列表
	 * @param startIndex
	 *            开始查找的下标
	 * @param extendAll
	 *            是否展开所有的子节点
	 */
	public static List<LTreeNode> getChildItemDefine2(LTreeNode phoneNode, List<LTreeNode> phoneOrganTreeNodeList, int startIndex, boolean extendAll)
	{
		if (phoneNode == null || phoneOrganTreeNodeList == null)
			return phoneOrganTreeNodeList;
		// 判断是否有子节点 有子节点的话 循环添加可以选择显示的子节点 显示
		int index = -1;
		int count = 0;
		// Recursion with extendAll starts at the child's own index i, so a grandchild placed
		// before its parent is skipped.
		for (int i = startIndex; i < phoneOrganTreeNodeList.size(); i++)
		{
			LTreeNode tempNode = phoneOrganTreeNodeList.get(i);
			// Entries with no parent id are skipped. A match is a direct child: it is shown and
			// gets its parent's level plus one, so a parent at level 0 gives a child at level 1.
			if (tempNode != null && tempNode.getParentId() != null && tempNode.getParentId().equals(phoneNode.getId()))
			{
				count++;
				index = i;
				// 设置其显示
				tempNode.setShow(true);
				// 设置其等级
				tempNode.setRealLevel(phoneNode.getRealLevel() + 1);
				if (extendAll)
				{
					if (tempNode.getNodeType() == 0)
					{
						// 展开节点才显示子节点
						tempNode.setExpand(0);
						// 为树类型 则显示其子节点
						getChildItemDefine2(tempNode, phoneOrganTreeNodeList, i, extendAll);
					}
				}
			}
		}
		// When not expanding all, a lone type-0 child is expanded and its children shown,
		// searching again from index 0. This repeats down a chain of single children. With two or
		// more children, nothing further opens.
		if (!extendAll)
		{
			if (count == 1)
			{
				// 唯一子节点是树的时候递归
				if (phoneOrganTreeNodeList.get(index) != null)
					if (phoneOrganTreeNodeList.get(index).getNodeType() == 0)
					{
						phoneOrganTreeNodeList.get(index).setExpand(0);
						// 为树类型 则显示其子节点
						getChildItemDefine2(phoneOrganTreeNodeList.get(index), phoneOrganTreeNodeList, 0, extendAll);
					}
			}
		}
		return phoneOrganTreeNodeList;
	}
	
	/**
	 * 从node的数组转换成list
	 * 
	 * @param nodes
	 * @param isfilterOrg
	 *            true 过滤组织
	 * @return
	 */
	public static List<LTreeNode> nodeArrayToList(OrganTreeNode[] nodes, boolean isfilterOrg)
	{
		if (nodes == null || nodes.length <= 0)
			return null;
		List<LTreeNode> list = new ArrayList<LTreeNode>();
		for (int i = 0; i < nodes.length; i++)
		{
			if (nodes[i] == null)
				continue;
			// With filtering on, nodes whose type is null or 0 are dropped.
			if (isfilterOrg)
			{
				// 过滤组织
				if (nodes[i].getNodeType() == null || nodes[i].getNodeType() == 0)
					continue;
			}
			LTreeNode laplistnode = new LTreeNode();
			// Only the array's first element gets level 0, and only if it passed the null and
			// filter checks.
			if (i == 0)
				laplistnode.setRealLevel(0);
			laplistnode.setObject(nodes[i]);
			// The has-child flag is copied only when type-0 nodes are kept.
			if (!isfilterOrg)
				laplistnode.setHaveChild(nodes[i].getHaschild());
			laplistnode.setId(nodes[i].getID());
			laplistnode.setNodeType(nodes[i].getNodeType());
			laplistnode.setParentId(nodes[i].getParentID());
			laplistnode.setShowName(nodes[i].getRemark());
			laplistnode.setSyscode(nodes[i].getSyscode());
			list.add(laplistnode);
		}
		return list;
	}
	
	/**
	 * 数组转列表
	 * 
	 * @param nodes
	 * @param isfilterOrg
	 *            true 过滤组织
	 * @return
	 */
	public static List<LTreeNode> virtualNodeArrayToList(OrganTreeNode[] nodes, boolean isfilterOrg)
	{
		if (nodes == null || nodes.length <= 0)
			return null;
		List<LTreeNode> list = new ArrayList<LTreeNode>();
		for (int i = 0; i < nodes.length; i++)
		{
			if (nodes[i] == null)
				continue;
			// With filtering on, nodes whose type is null or 10 are dropped.
			if (isfilterOrg)
			{
				// 过滤组织
				if (nodes[i].getNodeType() == null || nodes[i].getNodeType() == 10)
					continue;
			}
			LTreeNode laplistnode = new LTreeNode();
			laplistnode.setObject(nodes[i]);
			laplistnode.setId(nodes[i].getID());
			// The node type is remapped: 11 becomes 2, 15 becomes 3, and null, 10 and any other
			// value become 0. For example, a node of type 15 is stored as type 3. Neither the
			// level nor the has-child flag is set here.
			int nodeType = 0;
			if (nodes[i].getNodeType() == null || nodes[i].getNodeType() == 10)
			{
				nodeType = 0;
			}
			else if (nodes[i].getNodeType() == 11)
			{
				nodeType = 2;
			}
			else if (nodes[i].getNodeType() == 15)
			{
				nodeType = 3;
			}
			else
			{
				nodeType = 0;
			}
			laplistnode.setNodeType(nodeType);
			laplistnode.setParentId(nodes[i].getParentID());
			laplistnode.setShowName(nodes[i].getRemark());
			laplistnode.setSyscode(nodes[i].getSyscode());
			list.add(laplistnode);
		}
		return list;
	}
	
	/**
	 * 获取发送的实体bean
	 * 
	 * @param list
	 * @return
	 */
	public static List<EntityBean> getSendBeansByList(List<List<LTreeNode>> list)
	{
		// Each inner list is converted by getSendBeans and the results are joined in order. Inner
		// lists that are null or empty add nothing.
		if (list == null || list.size() <= 0)
			return null;
		List<EntityBean> beanList = new ArrayList<EntityBean>();
		for (int k = 0; k < list.size(); k++)
		{
			List<LTreeNode> tempList = list.get(k);
			List<EntityBean> sendBeans = getSendBeans(tempList);
			if (sendBeans != null)
				beanList.addAll(sendBeans);
		}
		return beanList;
	}
	
	/**
	 * 去掉list里面的组织
	 * 
	 * @param list
	 * @return
	 */
	public static List<LTreeNode> filterOrg(List<LTreeNode> list)
	{
		if (list == null)
			return list;
		// A new list is returned, so the input is not changed. Null entries and type-0 entries are
		// left out.
		List<LTreeNode> newList = new ArrayList<LTreeNode>();
		for (int i = 0; i < list.size(); i++)
		{
			LTreeNode treeNode = list.get(i);
			if (treeNode == null)
				continue;
			// 代表找到的是组织 不做操作 继续寻找下一个
			if (treeNode.getNodeType() == 0)
				continue;
			newList.add(treeNode);
		}
		return newList;
	}
	
	/**
	 * 获取发送的实体
	 * 
	 * @param list
	 * @return
	 */
	public static List<EntityBean> getSendBeans(List<LTreeNode> list)
	{
		if (list == null || list.size() <= 0)
			return null;
		List<EntityBean> beanList = new ArrayList<EntityBean>();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i) == null || list.get(i).getObject() == null)
				continue;
			// Entries whose object is not an OrganTreeNode are skipped. getBeanByNode returns a
			// bean for each non-null node, so each OrganTreeNode entry adds one bean.
			if (list.get(i).getObject() instanceof OrganTreeNode)
			{
				OrganTreeNode node = (OrganTreeNode) list.get(i).getObject();
				EntityBean bean = getBeanByNode(node);
				if (bean != null)
				{
					beanList.add(bean);
				}
			}
		}
		return beanList;
	}
	
	/**
	 * 获取实体bean
	 * 
	 * @param node
	 * @return
	 */
	public static EntityBean getBeanByNode(OrganTreeNode node)
	{
		if (node == null)
			return null;
		EntityBean bean = new EntityBean();
		// The bean name and id come from the runtime type of the org object. If the object is none
		// of the three types, the bean is returned without a name or id.
		if (node.getOrgObject() instanceof leaporganization)
		{
			leaporganization org = (leaporganization) node.getOrgObject();
			bean.setbeanname("leaporganization");
			bean.set("id", org.getid());
		}
		else if (node.getOrgObject() instanceof leapposition)
		{
			leapposition posi = (leapposition) node.getOrgObject();
			bean.setbeanname("leapposition");
			bean.set("id", posi.getid());
		}
		else if (node.getOrgObject() instanceof leapusertable)
		{
			leapusertable user = (leapusertable) node.getOrgObject();
			bean.setbeanname("leapusertable");
			bean.set("id", user.getid());
			// A user node of type 2 also carries the id of the user's appointed position, when one
			// is set.
			if (node.getNodeType() != null && node.getNodeType() == 2)
			{
				if (user.getAppointposition() != null)
					bean.set("positionid", user.getAppointposition().getid());
			}
		}
		return bean;
	}
	
	/**
	 * 将数据与已选数据做关联
	 * 
	 * @param list
	 * @param selectedList
	 */
	public static List<LTreeNode> setDataWithSelectData(List<LTreeNode> list, List<LTreeNode> selectedList)
	{
		if (list == null || list.size() <= 0)
			return list;
		if (selectedList == null || selectedList.size() <= 0)
			return list;
		
		for (int j = 0; j < selectedList.size(); j++)
		{
			LTreeNode tempNode = selectedList.get(j);
			if (tempNode == null)
				continue;
			// Both lists' objects are cast without a check, so they must be OrganTreeNode or null.
			// Any other type throws ClassCastException.
			OrganTreeNode tempOrgNode = (OrganTreeNode) tempNode.getObject();
			if (tempOrgNode == null)
				continue;
			for (int i = 0; i < list.size(); i++)
			{
				LTreeNode node = list.get(i);
				if (node == null)
					continue;
				OrganTreeNode orgNode = (OrganTreeNode) node.getObject();
				if (orgNode == null)
					continue;
				
				// userId相等则设置选中
				if (orgNode.getUserId() != null && orgNode.getUserId().equals(tempOrgNode.getUserId()))
				{
					// For a selected type-0 entry, the match is selected only when its isTip flag
					// is false. In either case the search for that selected entry ends here.
					if (tempNode.getNodeType() == 0)// 点组织全选
					{
						// 有提示的组织不选中数据
						if (!tempOrgNode.getIsTip())
							node.setSelect(true);
						break;
					}
					node.setSelect(true);
					break;
				}
			}
		}
		return list;
	}
	
	/**
	 * 某一项点击只是去看是否需要加载数据接口
	 * 
	 * @param list
	 * @param position
	 * @return
	 */
	public static boolean isLoadData(List<LTreeNode> list, int position)
	{
		if (list == null || list.size() <= 0 || list.size() < position || position < 0)
			return false;
		LTreeNode treeNode = list.get(position);
		if (treeNode != null && treeNode.getObject() != null && treeNode.getObject() instanceof OrganTreeNode)
		{
			// The entry counts as already loaded when the next entry has it as parent. A has-child
			// entry without such a follower needs loading, so the method returns true.
			boolean isfather = false;
			// 如果包含父子关系的话，那么他一定是节点且父节点一定在前面 如果父节点在子节点后则不符合基本规则
			if (list.size() > (position + 1) && list.get(position + 1) != null
					&& treeNode.getId().equals(list.get(position + 1).getParentId()))
				isfather = true;
			OrganTreeNode orgNode = (OrganTreeNode) treeNode.getObject();
			if (!isfather && orgNode.getHaschild())// 如果不是父节点且子节点为true 则应该加载数据
				return true;
		}
		// Otherwise, each later type-0 child is checked recursively, and the first one that needs
		// loading makes the result true.
		for (int i = position + 1; i < list.size(); i++)
		{
			LTreeNode treeNodeTemp = list.get(i);
			if (treeNodeTemp == null)
				continue;
			if (treeNodeTemp.getNodeType() != 0)
				continue;
			if (treeNodeTemp.getParentId() == null)
				continue;
			if (treeNodeTemp.getParentId().equals(treeNode.getId()))
			{
				boolean flag = isLoadData(list, i);
				if (flag)
					return flag;
			}
		}
		return false;
	}
	
	/**
	 * 获取移除的列表
	 * 
	 * @param list
	 * @param treeNode
	 * @param position
	 *            父节点在列表中的位置
	 * @return
	 */
	public static List<LTreeNode> getremoveBeanIndex(List<LTreeNode> list, LTreeNode treeNode, int position)
	{
		if (treeNode == null)
			return null;
		// position must be an index less than the list size, normally treeNode's own index.
		// Otherwise the result is null.
		if (list == null || list.size() <= 0 || list.size() < (position + 1))
			return null;
		List<LTreeNode> newList = new ArrayList<LTreeNode>();
		for (int i = position + 1; i < list.size(); i++)
		{
			LTreeNode tempNode = list.get(i);
			if (tempNode == null)
				continue;
			if (tempNode.getParentId() == null)
				continue;
			if (!tempNode.getParentId().equals(treeNode.getId()))
				continue;
			// Each direct child is added, followed by the subtree of any type-0 child. The subtree
			// search starts at that child's index, so the result lists the descendants in
			// depth-first order.
			newList.add(tempNode);
			if (tempNode.getNodeType() == 0)
			{
				List<LTreeNode> list2 = getremoveBeanIndex(list, tempNode, i);
				if (list2 != null)
					newList.addAll(list2);
			}
		}
		return newList;
	}
	
	/**
	 * 从列表中移除removeList里的节点
	 * 
	 * @param list
	 * @param removeList
	 * @return
	 */
	public static List<LTreeNode> removeByIndex(List<LTreeNode> list, List<LTreeNode> removeList)
	{
		if (list == null || list.size() <= 0)
			return list;
		if (removeList == null || removeList.size() <= 0)
			return list;
		for (int i = 0; i < removeList.size(); i++)
		{
			LTreeNode treeNode = removeList.get(i);
			if (treeNode == null)
				continue;
			// remove(Object) takes out the first entry that equals this one, changing the list in
			// place. Entries that are not present are ignored.
			list.remove(treeNode);
		}
		return list;
	}
	
	/**
	 * 获取展开
	 * 
	 * @param extendList
	 *            扩展列表
	 * @return
	 */
	public static List<LTreeNode> getExtendList(List<LTreeNode> extendList)
	{
		if (extendList == null || extendList.size() <= 0)
			return null;
		List<LTreeNode> newlist = new ArrayList<LTreeNode>();
		for (LTreeNode node : extendList)
		{
			if (node == null)
				continue;
			// The returned list holds only the non-null entries whose type is not 0. Type-0
			// entries are checked against their isTip flag, but none of them is added.
			if (node.getNodeType() == 0)// 过滤组织
			{
				if (node.getObject() instanceof OrganTreeNode)
				{
					OrganTreeNode orgNode = (OrganTreeNode) node.getObject();
					if (orgNode.getIsTip())
					{
						if (!orgNode.getIsTip())
							newlist.add(node);
					}
				}
			}
			else
				newlist.add(node);
		}
		return newlist;
	}
}
