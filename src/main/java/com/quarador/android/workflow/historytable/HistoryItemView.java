/*
 * Builds one expandable history row: a header holding a column of three blue 16sp text lines
 * beside a state indicator, above a vertical container that starts hidden. Every constructor
 * stores the context and then calls initView, which creates all of the child views. The getters
 * hand out those child views so callers can fill in the text, swap the indicator drawable, and add
 * or reveal table content.
 */
package com.quarador.android.workflow.historytable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.R;

/**
 * 历史记录条目视图
 */

public class HistoryItemView extends LinearLayout
{
    /**
     * Must be stored before initView runs, because initView builds every child from this context
     * and returns early when it is null.
     */
    private Context context = null;

    private TextView stepName = null; //步骤名
    private TextView operatorName = null; //操作人名
    private TextView operationTime = null; //操作时间
    private TextView tableState = null; //展开状态
    private LinearLayout tableLayout = null;

    public HistoryItemView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    public HistoryItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HistoryItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // 获取步骤名控件
    public TextView getStepName()
    {
        return stepName;
    }

    // 获取操作人名控件
    public TextView getOperatorName()
    {
        return operatorName;
    }

    // 获取操作时间控件
    public TextView getOperationTime()
    {
        return operationTime;
    }

    // 获取展开状态控件
    public TextView getTableState()
    {
        return tableState;
    }

    // 获取表格布局
    public LinearLayout getTableLayout()
    {
        return tableLayout;
    }

    private void initView()
    {
        // With a null context no child view is created, and every getter then returns null.
        if (context == null) return;

        this.setOrientation(LinearLayout.VERTICAL);
        // A parent that adds this view with its own LayoutParams replaces these.
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout mainView = new LinearLayout(context);
        mainView.setOrientation(LinearLayout.HORIZONTAL);
        // This padding is 5 raw pixels, not dp, so it looks smaller on denser screens.
        mainView.setPadding(5, 5, 5, 5);
        this.addView(mainView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLayoutParams.weight = 1;
        mainView.addView(leftLayout, leftLayoutParams);

        stepName = new TextView(context);
        // A bare number passed to setTextSize is taken as sp.
        stepName.setTextSize(16);
        stepName.setTextColor(Color.parseColor("#0057ae"));
        stepName.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams stepNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLayout.addView(stepName, stepNameParams);

        operatorName = new TextView(context);
        operatorName.setTextSize(16);
        operatorName.setTextColor(Color.parseColor("#0057ae"));
        operatorName.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams operatorNameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLayout.addView(operatorName, operatorNameParams);

        operationTime = new TextView(context);
        operationTime.setTextSize(16);
        operationTime.setTextColor(Color.parseColor("#0057ae"));
        operationTime.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams operationTimeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLayout.addView(operationTime, operationTimeParams);

        tableState = new TextView(context);
        // The TextView has no text, so WRAP_CONTENT sizes the indicator to its drawable.
        tableState.setBackgroundResource(R.drawable.lwflowtablephone_history_item_unfold);
        LinearLayout.LayoutParams tableStateParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainView.addView(tableState, tableStateParams);

        tableLayout = new LinearLayout(context);
        tableLayout.setOrientation(LinearLayout.VERTICAL);
        // Starts GONE so it takes no space until a caller makes it visible.
        tableLayout.setVisibility(GONE);
        this.addView(tableLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

}
