/*
 * Builds a white vertical panel with a branch-join header on top and, below it, a horizontal list
 * of selected tree nodes next to a clear button. The selected nodes live in selectList, which is
 * also handed to the list adapter. After changing the selection, callers call refreshAdapter to
 * update the clear button's visibility and redraw the list. Taps on list items and on the clear
 * button go to an OnSendItemClickListener. Branch-join getters and setters pass straight through
 * to the header view.
 */
package com.quarador.android.workflow.send.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quarador.LWFP.BO.Extend.lwfpbranchjoin;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.workflow.selectperson.LHorizontalListView;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.selectperson.SelectPersonListViewAdapter;
import com.quarador.android.workflow.send.PhoneType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件名:SendSelectPersonView.java
 * <p>
 */
public class SendSelectPersonView extends LinearLayout implements AdapterView.OnItemClickListener {

    private LHorizontalListView listView;
    private LTextViewBg clearBtn;
    private SelectPersonListViewAdapter selectAdapter;
    private PhoneType phoneType;
    private SendBranchJoinView sendBranchJoinView;
    private List<LTreeNode> selectList;
    private OnSendItemClickListener onSendItemClickListener;

    public SendSelectPersonView(Context context, PhoneType phoneType) {
        super(context);
        this.phoneType = phoneType;
        this.selectList = new ArrayList<LTreeNode>();
        init(context);
    }

    /**
     * Changes the nodes in place before returning them: any show name containing "(" is cut at the
     * first "(". For example, "Lee(Sales)" becomes "Lee", and a later call leaves "Lee" unchanged.
     * The live list is returned, so edits by the caller affect this view.
     */
    public List<LTreeNode> getSelectList() {
        if (selectList != null) {
            for (int i = 0; i < selectList.size(); i++) {
                String strName = selectList.get(i).getShowName();
                if (strName.contains("(")) {
                    strName = strName.substring(0, strName.indexOf("("));
                    selectList.get(i).setShowName(strName);
                }
            }
        }
        return this.selectList;
    }

    /**
     * Only swaps the reference. The adapter keeps the old list until refreshAdapter passes the new
     * one in.
     */
    public void setSelectList(List<LTreeNode> selectList) {
        this.selectList = selectList;
    }

    public void setCanSelect(boolean canSelect) {
        if (sendBranchJoinView != null) {
            sendBranchJoinView.setCanSelect(canSelect);
        }
    }

    public void setOnSendItemClickListener(OnSendItemClickListener onSendItemClickListener) {
        this.onSendItemClickListener = onSendItemClickListener;
    }

    /**
     * The clear button is shown only when at least one node is selected. INVISIBLE still keeps its
     * width, so the list's share of the row does not change. The adapter is then given the current
     * list, which covers a list replaced through setSelectList.
     */
    public void refreshAdapter() {
        if (clearBtn != null) {
            if (selectList != null && selectList.size() > 0)
                clearBtn.setVisibility(View.VISIBLE);
            else
                clearBtn.setVisibility(View.INVISIBLE);
        }
        if (selectAdapter != null) {
            selectAdapter.setSelectList(selectList);
            selectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs from the constructor after phoneType and selectList are set, because the row height,
     * text size and adapter all read them.
     */
    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(Util.dip2px(context, 13.0f), 0, Util.dip2px(context, 13.0f), 0);
        this.setBackgroundColor(Color.WHITE);
        this.setGravity(Gravity.CENTER_VERTICAL);

        sendBranchJoinView = new SendBranchJoinView(context, this.phoneType);
        this.addView(sendBranchJoinView, LayoutParams.MATCH_PARENT, Util.dip2px(context, 30.0f));

        LinearLayout textBtnLayout = new LinearLayout(context);
        textBtnLayout.setGravity(Gravity.CENTER_VERTICAL);
        textBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 40dp tall on Phone and 50dp for any other phone type.
        this.addView(textBtnLayout, LayoutParams.MATCH_PARENT,
                Util.dip2px(context, phoneType == PhoneType.Phone ? 40.0f : 50.0f));

        listView = new LHorizontalListView(context);
        listView.setOnItemClickListener(this);
        // Zero width with weight 1 lets the list fill whatever row width the fixed 43dp clear
        // button leaves.
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        listViewParams.weight = 1.0f;
        textBtnLayout.addView(listView, listViewParams);

        clearBtn = new LTextViewBg(context);
        clearBtn.setGravity(Gravity.CENTER);
        clearBtn.setTextSize(phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize12 : UIManager
                .getInstance().FontSize14);
        clearBtn.setTextColor(Color.parseColor("#FFFFFF"));
        clearBtn.setVisibility(View.INVISIBLE);
        int colorId = Color.parseColor("#C0BEBE");
        int pxRadius = Util.dip2px(context, 11.0f);
        clearBtn.setBackgroundColor(colorId, colorId, colorId, colorId, colorId, pxRadius, 0, colorId);
        clearBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This view does not empty selectList itself. The list stays as it is until the
                // caller changes it and refreshes.
                if (onSendItemClickListener != null)
                    onSendItemClickListener.onDelAll();
            }
        });
        clearBtn.setText("清空");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 43.0f),
                Util.dip2px(context, phoneType == PhoneType.Phone ? 23.0f : 30.0f));
        textBtnLayout.addView(clearBtn, params);

        selectAdapter = new SelectPersonListViewAdapter(context);
        selectAdapter.setPhoneType(this.phoneType);
        selectAdapter.setSelectList(selectList);
        listView.setAdapter(selectAdapter);
    }

    /**
     * onDelAll fires from the clear button. onItemClick receives this view and the node at the
     * tapped position.
     */
    public interface OnSendItemClickListener {
        public void onDelAll();

        public void onItemClick(SendSelectPersonView sendView, LTreeNode treeNode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tapped position at or past the list size is ignored instead of throwing.
        if (onSendItemClickListener != null && selectList != null && selectList.size() > position) {
            onSendItemClickListener.onItemClick(this, selectList.get(position));
        }
    }

    /**
     * Returns false when there is no header view. getSelectJoin likewise returns null in that
     * case.
     */
    public boolean isMust() {
        if (sendBranchJoinView != null)
            return sendBranchJoinView.isMust();
        return false;
    }

    public lwfpbranchjoin getSelectJoin() {
        if (sendBranchJoinView != null)
            return sendBranchJoinView.getSelectJoin();
        return null;
    }

    public void setTitle(Spanned title) {
        if (sendBranchJoinView != null)
            sendBranchJoinView.setTitle(title);
    }

    public void setLwfpbranchjoins(lwfpbranchjoin[] lwfpbranchjoins) {
        if (sendBranchJoinView != null)
            sendBranchJoinView.setLwfpbranchjoins(lwfpbranchjoins);
    }

}
