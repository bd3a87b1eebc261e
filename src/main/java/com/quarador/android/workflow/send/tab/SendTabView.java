/*
 * Builds a tabbed person picker from an OrganizationTree. For each tab it builds a node list,
 * stores it in map under the tab id, and creates a SelectPersonFragment for that list as one page
 * of an LViewPager. A tab title bar is added only when there is more than one tab, and it stays in
 * step with the pager in both directions. Selections from every fragment are merged before they
 * reach the outer listener. A selection made in one tab also sets the select flag on nodes with
 * the same ids in the other tabs' lists; this runs on a background thread, and the affected
 * fragments are then refreshed through handler.
 */
package com.quarador.android.workflow.send.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BO.Extend.lwfpusergrouptab;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTabTitleView;
import com.quarador.android.widget.lviewpage.LViewPager;
import com.quarador.android.widget.lviewpage.OnCurrentViewPagerSelectedListener;
import com.quarador.android.widget.lviewpage.SwitchBtnParam;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonFragment;
import com.quarador.android.workflow.selectperson.SelectPersonTreeFather;
import com.quarador.android.workflow.selectperson.SelectPersonUtil;
import com.quarador.android.workflow.selectperson.bean.LTreeParam;
import com.quarador.android.workflow.selectperson.bean.OperationParam;
import com.quarador.android.workflow.send.LSendUtil;
import com.quarador.android.workflow.send.ListType;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.send.SendViewFather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendTabView extends SendViewFather implements LTabTitleView.OnLTabTitleViewSelectedListener,OnCurrentViewPagerSelectedListener {

    /**
     * Stays null when there is exactly one tab, so every use of it checks for null first.
     */
    private LTabTitleView mLTabView;

    private LViewPager viewPager;

    private List<SelectPersonFragment> fragmentList = null;

    /**
     * Kept after setup so the cross-tab listener can look up the tab at a fragment's position in
     * fragmentList.
     */
    private lwfpusergrouptab tabList[];

    public SendTabView(Context context, PhoneType newPhoneType) {
        super(context, newPhoneType);
        fragmentList = new ArrayList<>();
    }

    /**
     * Maps a tab id to that tab's node list. setSelectOrUnSelect flips flags on these same lists
     * before it asks the fragment to refresh.
     */
    private HashMap<String,List<LTreeNode>> map = new HashMap<>();

    @Override
    public void setTreeParam(LTreeParam treeParam) {
        super.setTreeParam(treeParam);
        this.treeParam = treeParam;
        // The UI is built only when there is no search bean or the type is 2 or 3, and the object
        // is an OrganizationTree; instanceof already rejects null.
        if ((treeParam.getSearchBean() == null || treeParam.getType() == 2 || treeParam.getType() == 3) && treeParam.getObject()!=null && treeParam.getObject() instanceof OrganizationTree) {
            setData2UI((OrganizationTree) treeParam.getObject());
        }
        if(this.onSelectOneOrMorePersonListener!=null){
            // Reports the initial selection with a null fragment, so the listener sees preselected
            // people before any user action.
            this.onSelectOneOrMorePersonListener.onSelectPerson(null,treeParam.getSelectData());
        }
    }

    /**
     * 显示
     */
    private void setData2UI(final OrganizationTree organizationTree) {
        this.setOrientation(VERTICAL);

        List<LTreeNode> selectData = treeParam.getSelectData();

        // If no tabs come back, nothing is added to the view and fragmentList stays empty.
        tabList = LSendUtil.getTabList(organizationTree);
        if (tabList != null && tabList.length > 0) {

            // Fills map before any fragment is created, because each fragment's data is read from
            // map by tab id.
            getListByTab(organizationTree,tabList,selectData);

            this.setOrientation(VERTICAL);

            // A single tab shows only the pager, with no title bar.
            if(tabList.length!=1){
                mLTabView = new LTabTitleView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mLTabView.setLayoutParams(params);
                mLTabView.setSelectedlineHeight(2);
                mLTabView.setItemGravity(Gravity.CENTER);
                mLTabView.setTextGravity(Gravity.CENTER);
                mLTabView.setMinHeight(36);
                mLTabView.setBaselineColor(Color.parseColor("#ebebeb"));
                mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
                mLTabView.setSelectedlineColor(Color.parseColor("#2296e7"));
                mLTabView.setSeletedTextColor(Color.parseColor("#2296e7"));
                mLTabView.setTextColor(Color.parseColor("#444444"));
                mLTabView.setTextSize(UIManager.getInstance().FontSize13);
                mLTabView.setOnLTabTitleViewSelectedListener(this);
            }

            viewPager = new LViewPager(mContext);
            viewPager.setCurrentViewPagerSelectedListener(this);
            viewPager.setShowTitleLayout(false);

            // Null tabs are skipped, so they get neither a title nor a page.
            for (int i = 0; i < tabList.length; i++) {

                lwfpusergrouptab tab = tabList[i];

                if(tab == null){
                    continue;
                }

                if(mLTabView!=null){
                    mLTabView.addItem(tab.gettabname());
                }

                SwitchBtnParam param = new SwitchBtnParam();

                final SelectPersonFragment fragment = new SelectPersonFragment(mContext);
                fragmentList.add(fragment);
                fragment.setType(type);
                fragment.setPhoneType(phoneType);
                fragment.setOnSendListViewScrollListener(onSendListViewScrollListener);
                // Rebuilds the full selection from every fragment on each change. The outer
                // listener therefore gets the combined list across all tabs, not just the changed
                // fragment's list.
                fragment.setOnSelectOneOrMorePersonListener(new SelectPersonTreeFather.OnSelectOneOrMorePersonListener() {
                    @Override
                    public void onSelectPerson(SelectPersonFragment fragment, List<LTreeNode> list) {
                        if (onSelectOneOrMorePersonListener != null) {

                            List<LTreeNode> newList = new ArrayList<>();

                            for (SelectPersonFragment tempFragment : fragmentList) {
                                if (tempFragment != null && tempFragment.getTreeView()!=null) {
                                    newList.addAll(tempFragment.getTreeView().getSelectList());
                                }
                            }

                            onSelectOneOrMorePersonListener.onSelectPerson(fragment,newList);
                        }
                    }
                });

                // Passes a select or unselect in one fragment on to every other fragment's node
                // list, matched by node id.
                fragment.setOnSelectOrUnSelectPersonForOtherTabListener(new SelectPersonTreeFather.OnSelectOrUnSelectPersonForOtherTabListener() {
                    @Override
                    public void onSelectOrUnSelectPersons(SelectPersonFragment tempFragment,List<String> ids, boolean selected) {
                        if(tabList == null){ return; }
                        for (int i = 0; i < fragmentList.size(); i++) {
                            SelectPersonFragment tempSelectPersonFragment = fragmentList.get(i);
                            // The fragment that raised the event is skipped because it has already
                            // updated itself.
                            if(tempSelectPersonFragment == null || tempSelectPersonFragment==tempFragment){
                                continue;
                            }

                            // Takes the tab at the same position as the fragment in fragmentList
                            // and uses its id to find that tab's list in map.
                            lwfpusergrouptab tempTab = tabList[i];
                            if(tempTab==null){
                                continue;
                            }

                            List<LTreeNode> list = map.get(tempTab.getid());
                            if(list!=null){
                                setSelectOrUnSelect(tempSelectPersonFragment,ids,selected,list);
                            }
                        }
                    }
                });

                // Each tab gets its own parameters: type 2, a non-lazy tree, single-check taken
                // from the organization tree, and children checked automatically. Every tab is
                // given the same selectData list.
                LTreeParam treeParam = new LTreeParam();
                treeParam.setType(2);

                OperationParam operationParam = new OperationParam();
                treeParam.setOperationParam(operationParam);

                operationParam.setLazy(false);
                operationParam.setTreeSingleCheck(organizationTree.getSingleCheck());
                operationParam.setTreeStyle(1);
                operationParam.setTreeLevels(3);
                operationParam.setAutoCheckChilds(true);
                operationParam.setAllowMutiLevelCheck(true);
                operationParam.setShowSelectListView(false);

                treeParam.setData(map.get(tab.getid()));
                treeParam.setSelectData(selectData);

                fragment.setTreeParam(treeParam);

                param.setFragmentView(fragment);

                viewPager.addSwitchBtn(param);
            }

            if(mLTabView!=null){
                // Added before the pager so it sits above the pages in the vertical layout, at a
                // fixed height of 36dp.
                addView(mLTabView, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 36.0F));
            }

            // Called only after all switch buttons have been added, so every tab's page exists
            // when the pager builds its view.
            viewPager.createView();

            SendTabView.this.addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    private void setSelectOrUnSelect(final SelectPersonFragment tempSelectPersonFragment, final List<String> ids, final boolean selected, final List<LTreeNode> list) {

        // Returns without work if there are no ids or no nodes to change.
        if(ids==null || ids.size()<=0 || list == null || list.size()<=0){
            return;
        }

        // The id-by-node scan runs off the calling thread. Only the adapter refresh is posted back
        // through handler, and nothing is refreshed if handler is null.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // For each id, only the first node with that id gets the flag, because of the
                // break. For example, ids ["a"] over nodes [a, b] with selected true sets a only.
                for (int i = 0; i < ids.size(); i++) {
                    String objectid = ids.get(i);
                    if(objectid==null){
                        continue;
                    }
                    for (int j = 0; j < list.size(); j++) {
                        LTreeNode bean = list.get(j);
                        if(bean!=null && objectid.equals(bean.getId())){
                            bean.setSelect(selected);
                            break;
                        }
                    }
                }

                if(handler!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(tempSelectPersonFragment!=null && tempSelectPersonFragment.getTreeView()!=null){
                                tempSelectPersonFragment.getTreeView().refreshAdapter();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void getListByTab(OrganizationTree tempTree, lwfpusergrouptab[] tabList, List<LTreeNode> selectedDataList) {
        // Department-only lists are built whenever the view type is not ListType.Tree.
        boolean isOnlyDept = type != ListType.Tree;
        if (tabList == null || tempTree == null) return;
        for (int i = 0; i < tabList.length; i++) {
            List<LTreeNode> tempList = null;
            lwfpusergrouptab tab = tabList[i];
            if (tab == null) {
                continue;
            }

            // Tab type 0 uses frequent contacts. Types 1 and 2 use the subtree under the current
            // or the upper-layer organization. Type 3 uses all nodes, 90 uses custom nodes, and 99
            // uses LSendUtil.getValidList. Any other type leaves tempList null.
            if (tab.gettabtype() == 0) {
                tempList = SelectPersonUtil.nodeArrayToList(tempTree.getFrequentContacts(), isOnlyDept);
            } else if (tab.gettabtype() == 1 || tab.gettabtype() == 2) {
                LTreeNode tempNode = LSendUtil.getPhoneOrganTreeNodeById(tab.gettabtype() == 1 ? tempTree.getCurrentOrganID() : tempTree.getUpperlayerOrganID(), tempTree.getNodes());
                if (tempNode != null) {
                    // The organization node becomes level 0 and seeds the result list, so its
                    // subtree is gathered beneath it as the root.
                    tempNode.setRealLevel(0);
                    List<LTreeNode> parentList = new ArrayList<>();
                    parentList.add(tempNode);
                    tempList = LSendUtil.getDataListById(tempTree.getNodes(), tempNode.getId(), parentList,isOnlyDept);
                }
            } else if (tab.gettabtype() == 3) {
                tempList = SelectPersonUtil.nodeArrayToList(tempTree.getNodes(), isOnlyDept);
            } else if (tab.gettabtype() == 90) {
                tempList = SelectPersonUtil.nodeArrayToList(tempTree.getCustomNodes(), isOnlyDept);
            } else if (tab.gettabtype() == 99) {
                tempList = LSendUtil.getValidList(tempTree.getNodes(), isOnlyDept);
            }

            // In department-only mode, direct users are filtered out. Otherwise the list is
            // arranged into sorted tree order.
            List<LTreeNode> newList;
            if(isOnlyDept){
                newList = LSendUtil.filterDirectUser(tempList);
            }else{
                newList = SelectPersonUtil.getTreeBySort(null, tempList, false);
            }

            // Marks the nodes that match the preselected data, so each tab opens with the existing
            // selection checked.
            newList = LSendUtil.setSelectWithExtendList(newList,selectedDataList);

            if (this.map != null) {
                // A later tab with the same id replaces the earlier tab's list.
                map.put(tab.getid(), newList);
            }
        }
    }

    @Override
    public void onLTabTitleViewSelected(View v, int position, String title, Object bean) {
        if (viewPager != null) {
            viewPager.setViewPagerCurrentItem(position);
        }
    }

    /**
     * Required by OnCurrentViewPagerSelectedListener; scroll progress is not used.
     */
    @Override
    public void onViewPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onViewPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewPageSelected(int position) {
        // Updates the title bar only when it differs, so a tab tap that moved the pager is not
        // selected again.
        if (mLTabView != null && position != mLTabView.getSelected()) {
            mLTabView.setSelected(position);
        }
    }

    @Override
    public void unSelectPerson(LTreeNode node) {
        if (node == null) {
            return;
        }

        if (this.fragmentList != null) {
            for (SelectPersonFragment fragment : fragmentList) {
                if (fragment != null && fragment.getTreeView() != null) {
                    fragment.getTreeView().removeBeanById(node);
                }
            }
        }
    }

    @Override
    public List<LTreeNode> getSelectList() {
        if (fragmentList != null) {
            List<LTreeNode> list = new ArrayList<>();
            for (SelectPersonFragment tempSelectPersonFragment : fragmentList) {
                if (tempSelectPersonFragment != null && tempSelectPersonFragment.getTreeView()!=null) {
                    list.addAll(tempSelectPersonFragment.getTreeView().getSelectList());
                }
            }
            return list;
        }

        return null;
    }

    @Override
    public void delAll() {
        if (fragmentList != null) {
            for (SelectPersonFragment tempSelectPersonFragment : fragmentList) {
                if (tempSelectPersonFragment != null && tempSelectPersonFragment.getTreeView()!=null) {
                    tempSelectPersonFragment.getTreeView().delAll();
                }
            }
        }
    }

}
