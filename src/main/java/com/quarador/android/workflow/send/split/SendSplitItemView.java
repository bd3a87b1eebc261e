/*
 * Shows one workflow action as a card: a branch-join header, a horizontal strip of selected
 * people, a divider, and a bottom row with a clear button and an add button. The selected list is
 * held by reference and rewritten by setSelectedList, setOrgTree, the clear button and item taps.
 * Each of these ends in refreshAdapter, which updates the header count and the strip. The add
 * button hands this view, the organization tree, mark and action to OnAddPersonListener, so the
 * listener can call setSelectedList on this card. When mark is 1 the bottom buttons are hidden and
 * item taps do nothing.
 */
package com.quarador.android.workflow.send.split;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpbranchjoin;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.workflow.fj.LAddView;
import com.quarador.android.workflow.selectperson.LHorizontalListView;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonListViewAdapter;
import com.quarador.android.workflow.selectperson.SelectPersonUtil;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.send.ui.SendBranchJoinView;

import java.util.List;

public class SendSplitItemView extends LinearLayout implements AdapterView.OnItemClickListener
{
    private lwfpaction lwfpaction;
    private LAddView addView;
    private LTextViewBg clearBtn;
    private SendBranchJoinView branchJoinView;
    private LHorizontalListView listView;
    private SelectPersonListViewAdapter selectAdapter;
    private Context mContext;
    private List<LTreeNode> selectedList;
    private OrganizationTree organizationTree;
    private LinearLayout otherBtnLayout;
    /**
     * Mode flag: 1 hides the buttons, blocks removal on tap and makes setOrgTree load the tree's
     * main nodes instead of its extend nodes.
     */
    private int mark;
    private PhoneType phoneType;
    private OnAddPersonListener onAddPersonListener;
    /**
     * Starts true; this class only stores it for callers, who read it through isMustSelectPerson.
     */
    private boolean mustSelectPerson = true;


    public SendSplitItemView(Context context)
    {
        super(context);
        mContext = context;
        initUI(context);
    }

    public void setMustSelectPerson(boolean mustSelectPerson)
    {
        this.mustSelectPerson = mustSelectPerson;
    }

    public boolean isMustSelectPerson()
    {
        return mustSelectPerson;
    }

    public void setOnAddPersonListener(OnAddPersonListener onAddPersonListener)
    {
        this.onAddPersonListener = onAddPersonListener;
    }

    public lwfpaction getLwfpaction()
    {
        return lwfpaction;
    }

    public void setMark(int mark)
    {
        this.mark = mark;

        // Only mark 1 changes the layout; other values are just stored, and switching away from 1
        // later does not show the buttons again.
        if(mark == 1)
        {
            if(otherBtnLayout != null)
            {
                otherBtnLayout.setVisibility(GONE);
            }

            if(selectAdapter != null)
            {
                selectAdapter.setMark(mark);
            }
        }
    }

    public List<LTreeNode> getSelectedList()
    {
        return selectedList;
    }

    private void initUI(Context context)
    {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(Util.dip2px(context, 13), 0, Util.dip2px(context, 13), 0);

        //分支流程
        branchJoinView = new SendBranchJoinView(mContext, phoneType);
        // The header starts non-selectable; setAction enables selection once the action has branch
        // joins.
        branchJoinView.setCanSelect(false);
        addView(branchJoinView, LayoutParams.MATCH_PARENT, Util.dip2px(context, 30));

        listView = new LHorizontalListView(context);
        listView.setOnItemClickListener(this);
        // The strip takes the remaining height through weight 1, starting from 40dp when phoneType
        // is Phone and 50dp otherwise.
        LayoutParams listViewLP = new LayoutParams(LayoutParams.MATCH_PARENT, phoneType == PhoneType.Phone ? Util.dip2px(context, 40) : Util.dip2px(context, 50));
        listViewLP.weight = 1;
        addView(listView, listViewLP);
        selectAdapter = new SelectPersonListViewAdapter(context);
        selectAdapter.setPhoneType(phoneType);
        // selectedList is still null here; the strip gets real data through refreshAdapter.
        selectAdapter.setSelectList(selectedList);
        listView.setAdapter(selectAdapter);

        View lineView = new View(mContext);
        lineView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 1)));

        //底部按钮
        otherBtnLayout = new LinearLayout(context);
        otherBtnLayout.setGravity(Gravity.RIGHT | Gravity.CENTER);
        otherBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(otherBtnLayout, LayoutParams.MATCH_PARENT, Util.dip2px(context, 40));
        //清空按钮
        clearBtn = new LTextViewBg(context);
        clearBtn.setGravity(Gravity.CENTER);
        clearBtn.setTextSize(phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize12 : UIManager.getInstance().FontSize14);
        clearBtn.setTextColor(Color.parseColor("#FFFFFF"));
        int clearBtnBgColor = Color.parseColor("#C0BEBE");
        int r = Util.dip2px(context, 11);
        clearBtn.setBackgroundColor(clearBtnBgColor, clearBtnBgColor, clearBtnBgColor, clearBtnBgColor, clearBtnBgColor, r, 0, clearBtnBgColor);
        clearBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing empties the shared list in place, so anything holding the same list
                // instance sees it empty too.
                if(selectedList != null)
                {
                    selectedList.clear();
                }
                refreshAdapter();
            }
        });
        clearBtn.setText("清空");
        LinearLayout.LayoutParams lp = new LayoutParams(Util.dip2px(context, 43), Util.dip2px(context, phoneType == PhoneType.Phone ? 23 : 30));
        otherBtnLayout.addView(clearBtn, lp);

        //添加按钮
        addView = new LAddView(context);
        addView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(onAddPersonListener != null)
                {
                    // Passes this view so the listener knows which card to update with the new
                    // selection.
                    onAddPersonListener.OnAddPerson(SendSplitItemView.this, organizationTree, mark, lwfpaction);
                }
            }
        });
        int size = Util.dip2px(context, 40);
        addView.setPaintColor(Color.parseColor("#999999"));
        int p = Util.dip2px(mContext, 8);
        addView.setPadding(p, p, p, p);
        otherBtnLayout.addView(addView, size, size);
    }

    public void setSelectedList(List<LTreeNode> selectedList)
    {
        this.selectedList = selectedList;

        refreshAdapter();
    }

    public void setAction(lwfpaction lwfpaction)
    {
        // A null action is ignored and any earlier action is kept.
        if(lwfpaction == null) return;

        this.lwfpaction = lwfpaction;

        // Actions without branch joins leave the header non-selectable, and no title is set here;
        // refreshAdapter still writes the title once an action is present.
        if(lwfpaction.getBranchjoins() != null && lwfpaction.getBranchjoins().length > 0)
        {
            if(branchJoinView != null)
            {
                branchJoinView.setCanSelect(true);
                // The title is the action name followed by the selection count in red; for
                // example, action "Review" with 2 people shows "Review (2)", and a null list shows
                // "(0)".
                String titleText = lwfpaction.getactionname() + " <font color='#F3563D'>(" + (selectedList == null ? "0" : selectedList.size()) + ")</font>";
                branchJoinView.setTitle(Html.fromHtml(titleText));
                branchJoinView.setLwfpbranchjoins(lwfpaction.getBranchjoins());
            }
        }
    }

    public void setOrgTree(OrganizationTree organizationTree)
    {
        if(organizationTree == null) return;

        this.organizationTree = organizationTree;

        // Mark 1 shows the tree's main nodes and any other mark shows its extend nodes; in both
        // cases the previous selection is replaced by a newly converted list.
        if(mark == 1)
        {
            List<LTreeNode> nodeArrayToList = SelectPersonUtil.nodeArrayToList(organizationTree.getNodes(), true);
            selectedList = nodeArrayToList;
        }
        else
        {
            List<LTreeNode> nodeArrayToList = SelectPersonUtil.nodeArrayToList(organizationTree.getExtendNodes(), true);
            selectedList = nodeArrayToList;
        }
        refreshAdapter();
    }

    public boolean isMustBranchJoin()
    {
        if(branchJoinView != null)
        {
            return branchJoinView.isMust();
        }
        return false;
    }

    public lwfpbranchjoin getSelectBranchJoin()
    {
        if(branchJoinView != null)
        {
            return branchJoinView.getSelectJoin();
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(mark == 1) return;
        // A tap removes that entry by position; the size check skips positions no longer in the
        // list.
        if(selectedList != null && selectedList.size() > position)
        {
            selectedList.remove(position);
            refreshAdapter();
        }
    }

    /**
     * Keeps the header count and the strip in step with selectedList; the title is written only
     * after an action has been set.
     */
    private void refreshAdapter()
    {
        if(branchJoinView != null && lwfpaction != null)
        {
            String titleText = lwfpaction.getactionname() + " <font color='#F3563D'>(" + (selectedList == null ? "0" : selectedList.size()) + ")</font>";
            branchJoinView.setTitle(Html.fromHtml(titleText));
        }
        if(selectAdapter != null)
        {
            selectAdapter.setSelectList(selectedList);
            selectAdapter.notifyDataSetChanged();
        }
    }

    public interface OnAddPersonListener
    {
        void OnAddPerson(SendSplitItemView refreshView, OrganizationTree organizationTree, int mark, lwfpaction action);
    }
}
