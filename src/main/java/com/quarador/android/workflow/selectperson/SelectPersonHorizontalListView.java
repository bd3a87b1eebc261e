/*
 * A white horizontal strip that shows a title label and then a scrolling list of selected nodes.
 * The list comes from a SelectPersonListViewAdapter. After setSelectList, callers must call
 * refreshAdapter, because the adapter holds its own reference and only sees the new list when it
 * is handed over again. Tapping an entry passes this view and the tapped node to the registered
 * click listener.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.workflow.send.PhoneType;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员已经选择的人员
 */
public class SelectPersonHorizontalListView extends LinearLayout implements AdapterView.OnItemClickListener {
    private LHorizontalListView listView;
    private SelectPersonListViewAdapter selectAdapter;
    //选择的人员信息
    private List<LTreeNode> selectList;

    private PhoneType phoneType;

    private TextView titleTextView;

    private OnSelectPersonHorizontalClickListener onSelectPersonHorizontalClickListener;

    public SelectPersonHorizontalListView(Context context, PhoneType phoneType) {
        super(context);
        // phoneType must be stored before init runs, because init passes it to the adapter.
        this.phoneType = phoneType;
        // Starts with an empty list so the adapter created in init gets a non-null list.
        selectList = new ArrayList<LTreeNode>();
        init(context);
    }

    public List<LTreeNode> getSelectList() {
        return selectList;
    }

    /**
     * This only replaces the reference kept here. The adapter keeps showing the previous list
     * until refreshAdapter is called.
     */
    public void setSelectList(List<LTreeNode> selectList) {
        this.selectList = selectList;
    }

    public void setOnSelectPersonHorizontalClickListener(OnSelectPersonHorizontalClickListener onSelectPersonHorizontalClickListener) {
        this.onSelectPersonHorizontalClickListener = onSelectPersonHorizontalClickListener;
    }

    public void refreshAdapter(){
        if(selectAdapter != null){
            selectAdapter.setSelectList(selectList);
            selectAdapter.notifyDataSetChanged();
        }
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);

        titleTextView = new TextView(context);
        titleTextView.setTextSize(UIManager.getInstance().FontSize14);
        titleTextView.setTextColor(Color.BLACK);
        addView(titleTextView);

        listView = new LHorizontalListView(context);
        listView.setOnItemClickListener(this);
        // The list gets a fixed height of 50dp and fills the width left beside the title.
        addView(listView, LayoutParams.MATCH_PARENT, Util.dip2px(context, 50));

        selectAdapter = new SelectPersonListViewAdapter(context);
        selectAdapter.setPhoneType(phoneType);
        selectAdapter.setSelectList(selectList);
        listView.setAdapter(selectAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list or a position past its end is ignored, so a tap on a row the adapter has not
        // refreshed yet does nothing.
        if (selectList != null && selectList.size() > position) {
            onSelectPersonHorizontalClickListener.onItemClick(SelectPersonHorizontalListView.this, selectList.get(position));
        }
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public interface OnSelectPersonHorizontalClickListener {
        void onItemClick(SelectPersonHorizontalListView selectPersonHorizontalListView, LTreeNode node);
    }
}
