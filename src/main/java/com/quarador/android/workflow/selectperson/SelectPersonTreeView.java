/*
 * Shows an organisation and person picker as a searchable tree flattened into one list.
 * phoneOrganTreeNodes holds every row in depth-first order, each child after its parent, and rows
 * are hidden or shown through their show flag rather than removed. setTreeParam either starts a
 * remote load or takes supplied rows. loadDataByPosition fetches rows on a worker thread, then
 * posts the splice into the list and the adapter refresh back through handler. Row taps expand or
 * collapse org rows and toggle person rows, while the adapter's org callback selects a whole
 * subtree; both keep selectList and the select flags in step, and walk back up to clear ancestors
 * on deselection.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quarador.LEAP.BO.Authority.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.android.Global;
import com.quarador.android.util.Util;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.send.PhoneType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens to its own ListView for row taps and to its SearchLayout for search button presses.
 */
public class SelectPersonTreeView extends SelectPersonTreeFather implements AdapterView.OnItemClickListener, SearchLayout.OnCommonSearchLayoutBtnClickListener

{
	/**
	 * Renders phoneOrganTreeNodes; flag changes show only after notifyDataSetChanged, and whenever
	 * phoneOrganTreeNodes is replaced by a new list, setOrganTreeNodeList is called first.
	 */
	private SelectPersonTreeAdapter sendListTreeAdapter;
	/**
	 * Ids of the rows onSelectByOrg touched in the latest org selection; cleared before each such
	 * selection and handed to the other-tab listener after a lazy load.
	 */
	private List<String> idList = new ArrayList<>();

	private View line;
	private SearchLayout searchView;
	/**
	 * Users holding a fixed role, fetched on the first search and reused for later searches.
	 */
	private EntityBean[] tempBean;
	/**
	 * Stays false until an org row is tapped; while false, each finished load appends a synthetic
	 * root row for the user's current root org and hides all but the first and last rows.
	 */
	private boolean isClick = false;
	/**
	 * True while the last search had text; results are then inserted at position + 1, which is
	 * index 0 for a search, instead of appended.
	 */
	boolean isSearch = false;

	public SelectPersonTreeView(Context context, PhoneType type)
	{
		// phoneType and an empty row list are set before initUI because the adapter is given
		// phoneType there and its callbacks read phoneOrganTreeNodes.
		super(context, type);
		phoneType = type;
		phoneOrganTreeNodes = new ArrayList<>();
		initUI(context);
	}

	/**
	 * Stacks a 1dp divider, a 35dp search bar and a horizontal scroll view holding the ListView,
	 * so rows wider than the screen can be scrolled sideways.
	 */
	private void initUI(Context context)
	{
		this.setOrientation(LinearLayout.VERTICAL);

		line = new View(mContext);
		line.setBackgroundColor(Color.parseColor("#f5f5f5"));
		this.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 1)));

		searchView = new SearchLayout(mContext, 0);
		if (searchView != null)
		{
			searchView.setqueryBtnState(true);
			searchView.setTypeParm(true);
			searchView.setOnCommonSearchLayoutBtnClickListener(this);
		}
		this.addView(searchView, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 35)));
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
		horizontalScrollView.setFillViewport(true);
		this.addView(horizontalScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		sendListTreeAdapter = new SelectPersonTreeAdapter(mContext);
		sendListTreeAdapter.setPhoneType(phoneType);
		// Handles the select control on org and person rows, a separate path from row taps. The
		// select flag is toggled only at the end, so isSelect() here is the state being left.
		sendListTreeAdapter.setOnSelectOrgListener(new SelectPersonTreeAdapter.OnSelectOrgListener()
		{
			@Override
			public void onSelectOrg(int position)
			{
				if (readOnly)
					return;
				if (phoneOrganTreeNodes == null || phoneOrganTreeNodes.size() <= position)
					return;

				LTreeNode treeNode = phoneOrganTreeNodes.get(position);
				if (treeNode == null)
					return;

				if (treeNode.getNodeType() == 0)
				{
					// An org whose children are not loaded yet is fetched with lazyOut true; that
					// load selects the subtree itself, so this path returns early.
					if (lazy && SelectPersonUtil.isLoadData(phoneOrganTreeNodes, position))
					{
						loadDataByPosition(treeNode, position, true, null);
						return;
					}
					// Children start right after the org row, so the subtree scan begins at
					// position + 1 and gives them the opposite of the org's current state.
					idList.clear();
					onSelectByOrg(position + 1, !treeNode.isSelect(), treeNode.getId());
				}
				else
					onItemClickWithOnePerson(treeNode, position);


				// Deselecting: ancestor orgs lose their check too, and a tip org leaves
				// selectList.
				if (treeNode.isSelect())
				{
					unSelectByPerson(position, treeNode.getParentId());
					if (treeNode.getNodeType() == 0)
					{
						if (treeNode.getObject() != null)
						{
							if (treeNode.getObject() instanceof OrganTreeNode)
							{
								OrganTreeNode organTreeNode = (OrganTreeNode) treeNode.getObject();
								if (organTreeNode != null)
								{
									if (organTreeNode.getIsTip())
										removeSelectListByNode(treeNode);
								}
							}
						}
					}
				}
				else
				{
					if (treeNode.getNodeType() == 0)
					{
						if (treeNode.getObject() != null)
						{
							if (treeNode.getObject() instanceof OrganTreeNode)
							{
								OrganTreeNode organTreeNode = (OrganTreeNode) treeNode.getObject();
								if (organTreeNode != null)
								{
									if (organTreeNode.getIsTip())
									{
										// A tip org is added as one entry only when the next row
										// is not its child; when its children are loaded,
										// onSelectByOrg above already handled them.
										boolean hasChild = false;
										if (phoneOrganTreeNodes.size() > position + 1)
										{
											LTreeNode childNode = phoneOrganTreeNodes.get(position + 1);
											if (childNode != null)
											{
												if (treeNode.getId().equals(childNode.getParentId()))
													hasChild = true;
											}

										}
										if (!hasChild)
										{
											selectList.add(treeNode);

										}
									}
								}
							}
						}
					}
				}
				// Toggled only after the branches above, which all depend on the old state.
				treeNode.setSelect(!treeNode.isSelect());

				if (sendListTreeAdapter != null)
					sendListTreeAdapter.notifyDataSetChanged();
				if (onSelectOneOrMorePersonListener != null)
				{
					onSelectOneOrMorePersonListener.onSelectPerson(null, selectList);
				}
			}
		});
		listView = new ListView(mContext);
		listView.setDividerHeight(0);
		listView.setAdapter(sendListTreeAdapter);
		listView.setOnItemClickListener(this);
		horizontalScrollView.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setTreeParam(LTreeParam param)
	{
		// A search bean with nodetype 0 hides the search bar.
		super.setTreeParam(param);
		if (param == null)
			return;

		if (param.getSearchBean() != null)
		{
			if (param.getSearchBean().getNodetype() == 0)
			{
				searchView.setVisibility(View.GONE);
			}
			else
			{
				searchView.setVisibility(View.VISIBLE);
			}
		}

		if (param.getOperationParam() != null)
			param.getOperationParam().isShowSelectListView();

		// With a search bean and a type other than 2 or 3 the root is loaded remotely (no parent,
		// position -1); otherwise supplied rows are shown directly.
		if (param.getSearchBean() != null && param.getType() != 2 && param.getType() != 3)
		{
			loadDataByPosition(null, -1, false, null);
		}
		else if (param.getData() != null && param.getData().size() > 0)
		{
			setData2UI(param.getData());
		}

	}

	/**
	 * Marks rows found in extendList as selected, orders them into tree order, then toggles the
	 * children of every level-1 row the way a tap would.
	 */
	private void setData2UI(List<LTreeNode> data)
	{
		if (data == null || data.size() <= 0)
			return;

		List<LTreeNode> tmp = data;
		SelectPersonUtil.setDataWithSelectData(tmp, extendList);
		phoneOrganTreeNodes = SelectPersonUtil.getTreeBySort(null, tmp, true);

		for (int i = 0; i < phoneOrganTreeNodes.size(); i++)
		{

			if (phoneOrganTreeNodes.get(i).getRealLevel() == 1)
			{
				// onItem scans the whole tail of the list for each parent, so lists over 500 rows
				// are handed to a worker thread; the expand flag is then flipped in the posted
				// runnable instead of here.
				if (phoneOrganTreeNodes.size() > 500)
				{
					StartThreadWithOnItem(i + 1, phoneOrganTreeNodes.get(i).getExpand() != 0, phoneOrganTreeNodes.get(i).getId(), phoneOrganTreeNodes.get(i));
				}
				else
				{
					onItem(i + 1, phoneOrganTreeNodes.get(i).getExpand() != 0, phoneOrganTreeNodes.get(i).getId());
					phoneOrganTreeNodes.get(i).setExpand(phoneOrganTreeNodes.get(i).getExpand() == 0 ? 1 : 0);
				}
			}
		}

		if (sendListTreeAdapter != null)
		{
			sendListTreeAdapter.setOrganTreeNodeList(phoneOrganTreeNodes);
			sendListTreeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Updates selectList for a person row whose select flag has not been toggled yet: a selected
	 * node is removed, an unselected one added. In single-check mode (1) every other row is
	 * deselected and selectList emptied first, so at most this one stays.
	 */
	private void onItemClickWithOnePerson(LTreeNode treeNode, int index)
	{
		int singlecheck = getTreeSingleCheck();
		if (singlecheck == 1)
		{
			for (int i = 0; i < phoneOrganTreeNodes.size(); i++)
			{
				if (phoneOrganTreeNodes.get(i) != null)
				{
					if (phoneOrganTreeNodes.get(i) != treeNode)
					{
						phoneOrganTreeNodes.get(i).setSelect(false);
					}
				}
			}
			if (selectList != null)
				selectList.clear();
		}
		if (selectList != null)
		{
			if (treeNode.isSelect())
				removeSelectListByNode(treeNode);
			else
				selectList.add(treeNode);
		}
	}

	/**
	 * Runs onItem off the main thread, then through handler flips the node's expand flag, rebinds
	 * the list and hides the loading notice; the flip waits for the posted runnable so the flag
	 * matches the visibility just applied.
	 */
	private void StartThreadWithOnItem(final int index, final boolean show, final String parentID, final LTreeNode treeNode)
	{
		showLoadingNotice();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				onItem(index, show, parentID);
				if (handler != null)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (treeNode != null)
								treeNode.setExpand(treeNode.getExpand() == 0 ? 1 : 0);
							if (sendListTreeAdapter != null)
							{
								sendListTreeAdapter.setOrganTreeNodeList(phoneOrganTreeNodes);
								sendListTreeAdapter.notifyDataSetChanged();
							}
							cancelLoadingNotice();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Sets show on every row after index whose parent is parentID; an empty parentID matches every
	 * row. Org children recurse with show kept only when that child is open (expand 0), so closed
	 * subtrees stay hidden. Example: opening org A calls onItem(i+1, true, A); child org B with
	 * expand 1 is shown, but B's own children get show false.
	 */
	private void onItem(int index, boolean show, String parentID)
	{
		if (phoneOrganTreeNodes == null || phoneOrganTreeNodes.size() <= index)
			return;

		for (int i = index; i < phoneOrganTreeNodes.size(); i++)
		{
			LTreeNode child = phoneOrganTreeNodes.get(i);
			if (child != null)
			{
				if (TextUtils.isEmpty(parentID))
				{
					if (child.getNodeType() == 0)
					{
						child.setShow(show);
						onItem(i + 1, show && child.getExpand() == 0, child.getId());
					}
					else
					{
						child.setShow(show);
					}
				}
				else
				{
					if (parentID != null && parentID.equals(child.getParentId()))
					{
						if (child.getNodeType() == 0)
						{
							child.setShow(show);
							onItem(i + 1, show && child.getExpand() == 0, child.getId());
						}
						else
						{
							child.setShow(show);
						}
					}
				}

			}
		}
	}

	/**
	 * Sets select on every selectable row after index whose parent is parentID; rows that cannot
	 * be selected are skipped along with their subtrees. Non-tip orgs recurse into their children;
	 * tip orgs, persons and rows without an org object are recorded in idList and added to or
	 * removed from selectList.
	 */
	private void onSelectByOrg(int index, boolean select, String parentID)
	{
		if (phoneOrganTreeNodes == null || phoneOrganTreeNodes.size() <= index)
			return;

		for (int i = index; i < phoneOrganTreeNodes.size(); i++)
		{
			LTreeNode child = phoneOrganTreeNodes.get(i);
			if (child != null)
			{
				if (child.isCanSelect())
				{
					if (parentID != null && parentID.equals(child.getParentId()))
					{
						child.setSelect(select);

						OrganTreeNode childNode = (OrganTreeNode) child.getObject();
						if (child.getNodeType() == 0 && childNode != null)
						{
							if (!childNode.getIsTip())
							{
								onSelectByOrg(i + 1, select, child.getId());
							}
							else
							{
								if (idList != null)
									idList.add(child.getId());
								if (selectList != null)
								{
									if (select)
									{
										// Not added when selectList already holds this node or one
										// with the same user id, so a person listed under two orgs
										// is picked once.
										if (!selectList.contains(child))
										{
											boolean add = true;
											if (childNode != null)
											{
												for (int j = 0; j < selectList.size(); j++)
												{
													LTreeNode tmp = selectList.get(j);
													if (tmp != null)
													{
														OrganTreeNode organTreeNode = (OrganTreeNode) tmp.getObject();
														if (organTreeNode != null && organTreeNode.getUserId() != null)
														{
															if (organTreeNode.getUserId().equals(childNode.getUserId()))
															{
																add = false;
																break;
															}
														}
													}
												}
											}
											if (add)
												selectList.add(child);
										}
									}
									else
										removeSelectListByNode(child);
								}
							}
						}
						else
						{
							if (idList != null)
								idList.add(child.getId());
							if (selectList != null)
							{
								if (select)
								{
									if (!selectList.contains(child))
									{
										boolean add = true;
										// Rows without an org object skip the user-id check and
										// are added unless already present.
										if (childNode != null)
										{
											for (int j = 0; j < selectList.size(); j++)
											{
												LTreeNode tmp = selectList.get(j);
												if (tmp != null)
												{
													OrganTreeNode organTreeNode = (OrganTreeNode) tmp.getObject();
													if (organTreeNode != null && organTreeNode.getUserId() != null)
													{
														if (organTreeNode.getUserId().equals(childNode.getUserId()))
														{
															add = false;
															break;
														}
													}
												}
											}
										}
										if (add)
											selectList.add(child);
									}
								}
								else
									removeSelectListByNode(child);
							}
						}

					}
				}
			}
		}
	}

	/**
	 * 子级有取消选择的时候,上级取消选定
	 *
	 * @param indext
	 * @param parentID
	 */
	private void unSelectByPerson(int indext, String parentID)
	{
		// Row 0 has nothing above it.
		if (indext <= 0)
			return;
		if (phoneOrganTreeNodes == null || phoneOrganTreeNodes.size() <= indext)
			return;

		// Walks upward because parents precede children; each org whose id is parentID is cleared
		// and its own parent is then searched from that row, so the whole ancestor chain loses its
		// check. The scan continues to row 0 after a match.
		for (int i = indext; i >= 0; i--)
		{
			LTreeNode child = phoneOrganTreeNodes.get(i);
			if (child != null)
			{
				if (child.getNodeType() == 0)
				{
					if (child.getId().equals(parentID))
					{
						child.setSelect(false);
						unSelectByPerson(i, child.getParentId());
					}
				}

			}
		}

	}

	/**
	 * Fetches rows on a worker thread and splices them in through handler. treeNode and position
	 * name the parent to load under (null and -1 for the root); lazyOut marks a load started by
	 * selecting an unloaded org, which then replaces that org's rows and selects the loaded
	 * subtree; a non-empty key runs a user search instead of a tree query.
	 */
	public void loadDataByPosition(final LTreeNode treeNode, final int position, final boolean lazyOut, final String key)
	{
		if (treeParam == null)
			return;
		showLoadingNotice();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String parentID = null;
				String syscode = null;
				if (treeNode != null)
				{
					parentID = treeNode.getId();
					syscode = treeNode.getSyscode();
				}
				List<LTreeNode> treeNodes = new ArrayList<>();
				StringBuilder stringBuilder = new StringBuilder();
				if (treeParam != null)
				{
					List<LTreeNode> lTreeNodes = new ArrayList<>();
					// Search path: result rows are built here rather than taken from a tree query.
					if (!TextUtils.isEmpty(key))
					{
						// The role user list is fetched once per view and cached in tempBean.
						if (tempBean == null)
						{
							tempBean = (EntityBean[]) Global.getInstance().call("getUserInfoInAPPLayerAuthorityByrole", EntityBean[].class, "流程监控按钮角色");
						}
						// Keys containing this fixed term also query the next-owner search with
						// fixed arguments, and its rows come first in treeNodes.
						if (key.contains("党委"))
						{
							EntityBean[] temp = (EntityBean[]) Global.getInstance().call("WfSearchNextOwner", EntityBean[].class, "oa_dwxxclxt", "0e5aaf3cbf1ec05681680d6cc2ca2ecf", "43d4128bda184e209b199baea671bafd", key);
							if (temp != null)
							{
								for (int i = 0; i < temp.length; i++)
								{
									LTreeNode lTreeNode = new LTreeNode();
									lTreeNode.setId(temp[i].getString("id"));
									lTreeNode.setNodeType(temp[i].getInteger("nodetype"));
									lTreeNode.setSyscode(temp[i].getString("syscode"));
									lTreeNode.setParentId(temp[i].getString("parentid"));
									// remark is split on dots and the first two parts are shown
									// swapped: "X.Y" becomes "Y(X)".
									String str[] = (temp[i].getString("remark")).split("\\.");
									lTreeNode.setShowName(str[1] + "(" + str[0] + ")");
									OrganTreeNode organTreeNode = new OrganTreeNode();
									organTreeNode.setParentID(temp[i].getString("parentid"));
									organTreeNode.setID(temp[i].getString("id"));
									organTreeNode.setUserId(temp[i].getString("userid"));
									organTreeNode.setNodeType(temp[i].getInteger("nodetype"));
									organTreeNode.setRemark(temp[i].getString("remark"));
									organTreeNode.setIsMaster(temp[i].getInteger("ismaster"));
									organTreeNode.setIsTip(temp[i].getBoolean("istip"));
									organTreeNode.setIstoporg(temp[i].getInteger("istoporg"));
									organTreeNode.setIstoporg2(temp[i].getInteger("istoporg2"));
									organTreeNode.setLevel(temp[i].getInteger("level"));
									organTreeNode.setOrderID(temp[i].getInteger("orderid"));
									organTreeNode.setOrgObject(temp[i].get("orgobject"));
									organTreeNode.setSyscode(temp[i].getString("syscode"));
									lTreeNode.setObject(organTreeNode);
									treeNodes.add(lTreeNode);
								}
							}
						}
						if (tempBean != null)
						{
							int index = 0;
							for (EntityBean entityBean : tempBean)
							{
								// At most 50 users whose name contains key are kept; their ids are
								// joined with commas, trailing comma included, for the position
								// lookup.
								if (entityBean.getString("name", "").contains(key) && index < 50)
								{
									stringBuilder.append(entityBean.getString("id", ""));
									stringBuilder.append(",");
									LTreeNode tmp = new LTreeNode();
									tmp.setShowName(entityBean.getString("name", ""));
									tmp.setId(entityBean.getString("id", ""));
									lTreeNodes.add(tmp);
									index++;
								}
							}
						}

						// Ranking runs before the position lookup so the rows below follow the
						// ranked order: the outer loop walks ranked users, the inner one their
						// positions.
						lTreeNodes = sortListByKey(lTreeNodes, key);
						EntityBean[] newTemp = (EntityBean[]) Global.getInstance().call("getPositionInfoInAPPLayerAuthoritybyuserid", EntityBean[].class, stringBuilder.toString());
						if (newTemp != null)
						{
							for (int i = 0; i < lTreeNodes.size(); i++)
							{
								for (EntityBean entityBean : newTemp)
								{
									if (lTreeNodes.get(i).getId().equals(entityBean.getString("userid")))
									{
										LTreeNode lTreeNode = new LTreeNode();
										// One row per user position, with id "userid|positionid",
										// node type 2, shown as "name(topname)".
										lTreeNode.setId(entityBean.getString("userid") + "|" + entityBean.getString("positionid"));
										lTreeNode.setNodeType(2);
										lTreeNode.setSyscode(entityBean.getString("syscode"));
										OrganTreeNode organTreeNode = new OrganTreeNode();
										organTreeNode.setUserId(entityBean.getString("userid"));
										organTreeNode.setNodeType(2);
										leapusertable orgObjof = new leapusertable();
										orgObjof.setid(entityBean.getString("userid"));
										orgObjof.setfullname(lTreeNodes.get(i).getShowName());
										leapposition leapposition = new leapposition();
										leapposition.setid(entityBean.getString("positionid"));
										orgObjof.setAppointposition(leapposition);
										organTreeNode.setOrgObject(orgObjof);
										lTreeNode.setObject(organTreeNode);
										lTreeNode.setShowName(lTreeNodes.get(i).getShowName() + "(" + entityBean.getString("topname", "") + ")");
										treeNodes.add(lTreeNode);
									}
								}
							}
						}

					}
					else
					{
						if (treeParam.getType() == 0)
						{
							// Type 0 queries the organ tree, type 1 the virtual tree; any other
							// type leaves treeNodes empty.
							OrganizationTree organizationTree = getTree(parentID, syscode, lazyOut);
							if (organizationTree != null)
								treeNodes = SelectPersonUtil.nodeArrayToList(organizationTree.getNodes(), false);

						}
						else if (treeParam.getType() == 1)
						{
							OrganizationTree organizationTree = getVirtualTree(parentID, syscode, lazyOut);
							if (organizationTree != null)
								treeNodes = SelectPersonUtil.virtualNodeArrayToList(organizationTree.getNodes(), false);
						}
					}
				}
				List<LTreeNode> myData = treeNodes;
				// Rows already in selectList come back marked as selected.
				SelectPersonUtil.setDataWithSelectData(myData, selectList);

				// Tree load: the parent, or for a root load the first row set to real level 0, is
				// marked open with expand 0 before its children are laid out under it.
				if (myData != null && myData.size() > 0 && TextUtils.isEmpty(key))
				{
					boolean item = false;
					LTreeNode tempNode = treeNode;
					if (tempNode == null)
					{
						item = true;
						tempNode = myData.get(0);
						tempNode.setRealLevel(0);
					}
					if (tempNode != null)
					{
						tempNode.setExpand(0);
						if (item)
							SelectPersonUtil.getTreeBySort(tempNode.getId(), myData, lazyOut);
						else
							SelectPersonUtil.getChildItemDefine2(tempNode, myData, 0, lazyOut);
					}
				}
				else if (myData != null && myData.size() > 0 && !TextUtils.isEmpty(key))
				{
					// Search load: each result row is passed to getTreeBySort as a root in turn.
					for (int i = 0; i < myData.size(); i++)
					{
						boolean item = false;
						LTreeNode tempNode = treeNode;
						if (tempNode == null)
						{
							item = true;
							tempNode = myData.get(i);
						}
						if (tempNode != null)
						{
							if (item)
								SelectPersonUtil.getTreeBySort(tempNode.getId(), myData, lazyOut);
							else
								SelectPersonUtil.getChildItemDefine2(tempNode, myData, 0, lazyOut);
						}
					}

				}
				// Until an org row has been tapped, every load appends a synthetic root for the
				// user's current root org, closes the first row (expand 1) and shows only the
				// first and last rows. This also keeps myData non-empty, so the failure toast
				// below appears only once isClick is true.
				if (!isClick)
				{
					LTreeNode lTreeNode = new LTreeNode();
					lTreeNode.setId(Global.getInstance().getUserCurRootOrgInfo().getString("id"));
					lTreeNode.setShowName("本单位");
					lTreeNode.setNodeType(0);
					lTreeNode.setHaveChild(true);
					lTreeNode.setRealLevel(0);
					lTreeNode.setShow(true);
					lTreeNode.setSyscode(Global.getInstance().getUserCurRootOrgInfo().getString("syscode"));
					myData.add(lTreeNode);
					myData.get(0).setExpand(1);
					for (int i = 0; i < myData.size(); i++)
					{
						if (i == 0 || i == myData.size() - 1)
						{
							myData.get(i).setShow(true);
						}
						else
						{
							myData.get(i).setShow(false);
						}
					}
				}

				if (handler != null)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{

							// Only a lazyOut load reports an empty result; other empty loads just
							// refresh.
							if ((myData == null || myData.size() <= 0) && lazyOut)
							{
								Toast.makeText(mContext, "数据加载失败，请重试。", Toast.LENGTH_SHORT).show();
								cancelLoadingNotice();
								return;
							}

							if (myData != null && myData.size() > 0 && phoneOrganTreeNodes != null)
							{
								// The org's earlier rows are removed before the fresh ones are
								// inserted, so children are not doubled.
								if (lazyOut)
								{
									List<LTreeNode> indexList = SelectPersonUtil.getremoveBeanIndex(phoneOrganTreeNodes, treeNode, position);
									phoneOrganTreeNodes = SelectPersonUtil.removeByIndex(phoneOrganTreeNodes, indexList);
								}
								// Root loads at a negative position append to the end. Loads
								// under a node are inserted right after it.
								if (position < 0 && !isSearch)
									phoneOrganTreeNodes.addAll(myData);
								else
									phoneOrganTreeNodes.addAll(position + 1, myData);
								// Finishes the selection onSelectOrg deferred: the new children
								// get the org's opposite state, then the org itself toggles and
								// both listeners hear of it.
								if (lazyOut)
								{
									idList.clear();
									onSelectByOrg(position + 1, !treeNode.isSelect(), treeNode.getId());
									treeNode.setSelect(!treeNode.isSelect());
									if (onSelectOneOrMorePersonListener != null)
									{
										onSelectOneOrMorePersonListener.onSelectPerson(null, selectList);
									}
									if (onSelectOrUnSelectPersonForOtherTabListener != null)
									{
										onSelectOrUnSelectPersonForOtherTabListener.onSelectOrUnSelectPersons(null, idList, treeNode.isSelect());
									}
								}
							}
							if (sendListTreeAdapter != null)
							{
								sendListTreeAdapter.setOrganTreeNodeList(phoneOrganTreeNodes);
								sendListTreeAdapter.notifyDataSetChanged();
							}
							cancelLoadingNotice();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Builds the organ-tree service arguments from defaults overridden by the operation param and
	 * search bean. The local lazy shadows the field of that name read in onSelectOrg. An external
	 * client gets fixed arguments, with only parentID, syscode and lazyOut passed through.
	 */
	private OrganizationTree getTree(String parentID, String syscode, boolean lazyOut)
	{
		boolean multiple = true, lazy = true;
		int treeStyle = 1, treeLevels = 3;
		int circuit = 0, nodeType = 0, topOrgan = 1, treeSingleCheck = 1;
		String organRange = null, rolenameRanges = null;
		if (treeParam != null && treeParam.getOperationParam() != null)
		{
			lazy = treeParam.getOperationParam().isLazy();
			treeStyle = treeParam.getOperationParam().getTreeStyle();
			treeLevels = treeParam.getOperationParam().getTreeLevels();
			treeSingleCheck = treeParam.getOperationParam().getTreeSingleCheck();
		}
		if (treeParam != null && treeParam.getSearchBean() != null)
		{
			topOrgan = treeParam.getSearchBean().getTopOrgan();
			organRange = treeParam.getSearchBean().getOrganRanges();
			circuit = treeParam.getSearchBean().getIncludeOrganRange();
			rolenameRanges = treeParam.getSearchBean().getRolenameRanges();
			nodeType = treeParam.getSearchBean().getNodetype();
		}
		OrganizationTree result = null;
		// A null or empty clientName uses the configured service; otherwise the call goes through
		// the external client.
		if (clientName == null || "".equals(clientName))
			result = (OrganizationTree) Global.getInstance().call(serviceName, "WFConstructOrganTree", OrganizationTree.class, organRange, rolenameRanges, circuit, nodeType, treeLevels//treeLevels节点深度
					, treeStyle // 树的样式
					, treeSingleCheck // 树的是单选还是多选
					, null, topOrgan, lazy, parentID, syscode, lazyOut);
		else
			result = (OrganizationTree) Global.getInstance().callExternal(clientName, "WFConstructOrganTree", OrganizationTree.class, null, null, multiple, 2, 3//treeLevels节点深度
					, 1 // 树的样式
					, 0 // 树的是单选还是多选
					, null, false, multiple, parentID, syscode, lazyOut);

		return result;
	}

	/**
	 * Packs the search bean's range settings and the operation param's style, levels and
	 * single-check into one EntityBean for the virtual-tree service. nodetype defaults to 15
	 * without a search bean, and the bean's lazy key carries lazyOut, not the operation param's
	 * lazy flag.
	 */
	private OrganizationTree getVirtualTree(String parentID, String syscode, boolean lazyOut)
	{
		EntityBean bean = new EntityBean();
		int topOrgan = 0;
		String rootRanges = null, categoryRanges = null, underAreaRange = null, equalAreaRange = null, syscodeRange = null;
		int includeSyscodeRange = 0, nodetype = 15;
		if (treeParam != null && treeParam.getSearchBean() != null)
		{
			topOrgan = treeParam.getSearchBean().getTopOrgan();
			rootRanges = treeParam.getSearchBean().getRootRanges();
			categoryRanges = treeParam.getSearchBean().getCategoryRanges();
			underAreaRange = treeParam.getSearchBean().getUnderAreaRange();
			equalAreaRange = treeParam.getSearchBean().getEqualAreaRange();
			syscodeRange = treeParam.getSearchBean().getSyscodeRange();
			includeSyscodeRange = treeParam.getSearchBean().getIncludeSyscodeRange();
			nodetype = treeParam.getSearchBean().getNodetype();
		}
		int treeStyle = 1, treeLevels = 3, treeSingleCheck = 1;
		bean.set("topOrgan", topOrgan);
		bean.set("rootRanges", rootRanges);
		bean.set("categoryRanges", categoryRanges);
		bean.set("underAreaRange", underAreaRange);
		bean.set("equalAreaRange", equalAreaRange);
		bean.set("syscodeRange", syscodeRange);
		bean.set("includeSyscodeRange", includeSyscodeRange);
		bean.set("nodetype", nodetype);
		// lazyId and lazysyscode name the parent to expand; both are null for a root load.
		bean.set("lazyId", parentID);
		bean.set("lazysyscode", syscode);

		if (treeParam != null && treeParam.getOperationParam() != null)
		{
			treeStyle = treeParam.getOperationParam().getTreeStyle();
			treeLevels = treeParam.getOperationParam().getTreeLevels();
			treeSingleCheck = treeParam.getOperationParam().getTreeSingleCheck();
		}
		bean.set("lazy", lazyOut);
		bean.set("treeStyle", treeStyle);
		bean.set("treeLevels", treeLevels);
		bean.set("treeSingleCheck", treeSingleCheck);

		if (clientName == null || "".equals(clientName))
			return (OrganizationTree) Global.getInstance().call(serviceName, "WFConstructVirtualOrganTree", OrganizationTree.class, bean);
		else
			return (OrganizationTree) Global.getInstance().callExternal(clientName, "WFConstructVirtualOrganTree", OrganizationTree.class, bean);

	}

	/**
	 * Clears one selection from outside the tree. The row is found by identity, or else by the
	 * first row with the same id; orgs go through removeOrg, persons replay a tap on their row,
	 * which toggles the flag and notifies the listeners.
	 */
	@Override
	public void removeBeanById(LTreeNode treeNode)
	{
		super.removeBeanById(treeNode);
		if (phoneOrganTreeNodes != null)
		{
			if (phoneOrganTreeNodes.contains(treeNode))
			{
				if (treeNode.getNodeType() == 0)
				{
					removeOrg(treeNode);
				}
				else
				{
					int index = phoneOrganTreeNodes.indexOf(treeNode);
					// The list index is passed as the tap position; onItemClick subtracts the
					// header count from it.
					onItemClick(null, null, index, -1);
				}
			}
			else
			{
				for (LTreeNode node : phoneOrganTreeNodes)
				{
					if (node != null)
					{
						if (node.getId().equals(treeNode.getId()))
						{
							if (treeNode.getNodeType() == 0)
							{
								removeOrg(node);

							}
							else
							{
								int index = phoneOrganTreeNodes.indexOf(node);
								onItemClick(null, null, index, -1);
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Handles tip orgs only: flips the select flag if the row is in the list, then notifies the
	 * listener and refreshes the adapter. selectList itself is not changed here.
	 */
	private void removeOrg(LTreeNode treeNode)
	{
		if (treeNode.getObject() != null)
		{
			if (treeNode.getObject() instanceof OrganTreeNode)
			{
				OrganTreeNode organTreeNode = (OrganTreeNode) treeNode.getObject();
				if (organTreeNode != null)
				{
					if (organTreeNode.getIsTip())
					{
						if (phoneOrganTreeNodes.indexOf(treeNode) >= 0)
						{
							treeNode.setSelect(!treeNode.isSelect());
						}
						if (onSelectOneOrMorePersonListener != null)
						{
							onSelectOneOrMorePersonListener.onSelectPerson(null, selectList);
						}
						if (sendListTreeAdapter != null)
						{
							sendListTreeAdapter.setOrganTreeNodeList(phoneOrganTreeNodes);
							sendListTreeAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}

	}

	/**
	 * Keeps the nodes whose show name contains key's characters in order (a subsequence) and sorts
	 * them by descending score. Per name, 40 slots start at 1 and each name character skipped
	 * while looking for the next key character sets its slot to 0. Example: key "ab" on "abc"
	 * leaves every slot 1; on "xab" slot 0 becomes 0.
	 */
	private List<LTreeNode> sortListByKey(List<LTreeNode> data, String key)
	{
		List<LTreeNode> lTreeNodes = new ArrayList<>();
		if (!TextUtils.isEmpty(key))
		{
			char[] keyArray = key.toCharArray();
			LTreeNode[] nodes = new LTreeNode[data.size()];
			int index = 0;
			// Holds one slot per character of a show name. Characters of a show name past slot 39
			// are not recorded.
			int[] tempValues = new int[40];
			int[] values = new int[data.size()];
			for (LTreeNode node : data)
			{
				Arrays.fill(tempValues, 1);
				char[] chars = node.getShowName().toCharArray();
				int i = 0, number = 0, indext = 0;
				// Greedy match: indext only moves forward, so each key character is looked for
				// after the previous hit.
				while (i < chars.length)
				{
					if(indext==chars.length)
						break;
					char temp = ' ';
					if (i > keyArray.length - 1)
						break;
					else
						temp = keyArray[i];
					for ( ; indext < chars.length; indext++)
					{
						if (chars[indext] == temp)
						{
							if (indext < tempValues.length)
								tempValues[indext] = 1;
							number++;
							indext++;
							break;
						}
						else
						{
							if (chars[indext] != temp)
							{
								if (indext < tempValues.length)
									tempValues[indext] = 0;
								continue;
							}
						}
					}
					i++;
				}
				// A name counts only if every key character was found; number holds the hits.
				if (number == keyArray.length)
				{
					nodes[index] = node;
					values[index] = getMatchValue(tempValues);
					index++;
				}
			}
			// Exchange sort over the whole array, unfilled slots included (null node, score 0).
			for (int i = 0; i < nodes.length; i++)
			{
				for (int j = i + 1; j < nodes.length; j++)
				{
					if (values[i] < values[j])
					{
						int temp = values[i];
						values[i] = values[j];
						values[j] = temp;

						LTreeNode temp1 = nodes[i];
						nodes[i] = nodes[j];
						nodes[j] = temp1;
					}
				}
			}
			// only the first index slots hold matched nodes
			for (int i = 0; i < index; i++)
			{
				Log.d("TAG", "name:" + nodes[i].getShowName() + ",value:" + values[i]);
			}

			lTreeNodes.addAll(Arrays.asList(nodes).subList(0, index));

		}
		return lTreeNodes;
	}

	/**
	 * Reads the slots as decimal digits with slot 0 most significant: slots {1,0,1} give 100 + 0 +
	 * 1 = 101. Each term is a double from Math.pow, and the compound += narrows the running sum to
	 * int at every step.
	 */
	private int getMatchValue(int[] values)
	{
		int tempValue = 0;
		for (int i = 0; i < values.length; i++)
		{
			tempValue += values[i] * Math.pow(10, values.length - 1 - i);
		}
		return tempValue;
	}

	/**
	 * Handles row taps, also replayed by removeBeanById. Org rows open or close (expand 0 is open,
	 * 1 closed), first loading children when lazy loading finds none under a closed org; person
	 * rows toggle selection unless readOnly or not selectable.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		// ListView positions count header rows before the data rows.
		int i = index - listView.getHeaderViewsCount();
		if (phoneOrganTreeNodes != null && phoneOrganTreeNodes.size() > i)
		{
			LTreeNode treeNode = phoneOrganTreeNodes.get(i);
			if (treeNode != null)
			{
				if (treeNode.getNodeType() == 0)
				{
					isClick = true;
					if (treeNode.isHaveChild() && treeParam != null && treeParam.getOperationParam() != null)
					{
						if (dataType == 0)
						{
							if (treeParam.getOperationParam().isLazy())
							{
								if (treeNode.getExpand() == 1)
								{
									// A closed org that is the last row, or whose next row is not
									// its child, has no loaded children: loadDataByPosition
									// fetches and opens them, so the toggle below is skipped.
									if (phoneOrganTreeNodes.size() == i + 1)
									{
										if (phoneOrganTreeNodes != null)
										{
											loadDataByPosition(treeNode, i, false, null);
											return;
										}
									}
									else
									{
										if (phoneOrganTreeNodes.size() > i + 1 && phoneOrganTreeNodes.get(i + 1) != null)
										{
											if (!phoneOrganTreeNodes.get(i).getId().equals(phoneOrganTreeNodes.get(i + 1).getParentId()))
											{
												loadDataByPosition(treeNode, i, false, null);
												return;
											}
											else if (phoneOrganTreeNodes.size() > i + 1 && phoneOrganTreeNodes.get(i + 1) != null)
											{
												// When the next row's real level is negative, the
												// list is rebuilt by getChildItemDefine1 before the
												// toggle.
												if (phoneOrganTreeNodes.get(i + 1).getRealLevel() < 0)
													phoneOrganTreeNodes = SelectPersonUtil.getChildItemDefine1(treeNode, phoneOrganTreeNodes, false);
											}
										}
									}
								}
							}
						}
					}
					// Same 500-row threshold as setData2UI; in the threaded path the expand flip
					// happens in the posted runnable.
					if (phoneOrganTreeNodes.size() > 500)
						StartThreadWithOnItem(i + 1, treeNode.getExpand() == 0 ? false : true, treeNode.getId(), treeNode);
					else
					{
						onItem(i + 1, treeNode.getExpand() != 0, treeNode.getId());
						treeNode.setExpand(treeNode.getExpand() == 0 ? 1 : 0);
					}

				}
				else
				{
					if (readOnly)
						return;
					if (treeNode.isCanSelect())
					{
						onItemClickWithOnePerson(treeNode, i);
						// Read before the toggle: a selected person being cleared also clears its
						// ancestor orgs.
						if (treeNode.isSelect())
							unSelectByPerson(i, treeNode.getParentId());
						treeNode.setSelect(!treeNode.isSelect());
						if (onSelectOneOrMorePersonListener != null)
							onSelectOneOrMorePersonListener.onSelectPerson(null, selectList);
						if (onSelectOrUnSelectPersonForOtherTabListener != null)
						{
							// The other-tab listener gets only this row's id and its new state.
							List<String> tempIdList = new ArrayList<>();
							tempIdList.add(treeNode.getId());
							onSelectOrUnSelectPersonForOtherTabListener.onSelectOrUnSelectPersons(null, tempIdList, treeNode.isSelect());
						}
					}
					else
						return;
				}
				if (sendListTreeAdapter != null)
				{
					sendListTreeAdapter.setOrganTreeNodeList(phoneOrganTreeNodes);
					sendListTreeAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	@Override
	public List<LTreeNode> getSelectList()
	{
		return selectList;
	}

	@Override
	public void refreshAdapter()
	{
		if (sendListTreeAdapter != null)
			sendListTreeAdapter.notifyDataSetChanged();
	}

	@Override
	public void delAll()
	{
		// Empties selectList and clears every row's select flag, then refreshes and reports the
		// empty selection.
		if (selectList != null)
			selectList.clear();
		if (phoneOrganTreeNodes != null)
		{
			for (LTreeNode node : phoneOrganTreeNodes)
			{
				if (node != null)
				{
					if (node.isSelect())
						node.setSelect(false);
				}
			}
		}
		if (sendListTreeAdapter != null)
			sendListTreeAdapter.notifyDataSetChanged();

		if (onSelectOneOrMorePersonListener != null)
		{
			onSelectOneOrMorePersonListener.onSelectPerson(null, selectList);
		}

	}

	@Override
	public void OnCommonSearchBtnClick(View v, String text)
	{
		// Every search starts from an empty row list. Empty text reloads the normal tree, appended
		// at the end; other text runs the user search, whose rows go in at index 0 (position -1 +
		// 1).
		phoneOrganTreeNodes.clear();
		if (TextUtils.isEmpty(text))
		{
			isSearch = false;
		}
		else
		{
			isSearch = true;
		}
		loadDataByPosition(null, -1, false, text);
	}

	/**
	 * Closing the search bar leaves the tree and search state unchanged.
	 */
	@Override
	public void onCloseFrom(View view)
	{
	}
}
