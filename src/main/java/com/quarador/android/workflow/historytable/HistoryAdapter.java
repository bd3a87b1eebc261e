/*
 * Supplies history list rows from a list of EntityBean records. getView reuses a row built by the
 * inner HistoryItem, reaching its child views through a ViewHolder stored as the view's tag. It
 * fills the three text lines from the bean's wmbStep according to the bean's mark value, and shows
 * or hides the row's table section according to its isShow flag. setBeanList swaps in the records,
 * and the count and item lookups treat a null list as empty.
 */
package com.quarador.android.workflow.historytable;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends BaseAdapter
{
    //记录列表
    private List<EntityBean> beanList = null;

    private Context context = null;

    public HistoryAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Only replaces the reference; the list view picks up the new data when the caller notifies
     * the adapter, for example with notifyDataSetChanged.
     */
    public void setBeanList(List<EntityBean> list)
    {
        this.beanList = list;
    }

    @Override
    public int getCount()
    {
        if (beanList != null)
            return beanList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // A position outside the list makes List.get throw; only a null list returns null.
        if (beanList != null)
            return beanList.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id belongs to a place in the list rather than to a
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ViewHolder holder = null;
        try
        {
            // A recycled view carries the ViewHolder set when it was created, so its child views
            // are reached without searching the view hierarchy.
            if (convertView != null)
            {
                holder = (ViewHolder) convertView.getTag();
            }
            else
            {
                holder = new ViewHolder();
                HistoryItem item = new HistoryItem(context);
                holder.stepName = item.stepName;
                holder.operatorName = item.operatorName;
                holder.operationTime = item.operationTime;
                holder.tableState = item.tableState;
                holder.tableLayout = item.tableLayout;
                item.setTag(holder);
                view = item;
            }

            // Guards against a position past the current list size; in that case the row is
            // returned without being rebound.
            if (beanList != null && beanList.size() > position)
            {
                EntityBean bean = beanList.get(position);
                boolean isShow = false;
                if (bean != null)
                {
                    // Keys read from the bean: isShow (default false), wmbStep, and mark (default
                    // -1).
                    isShow = bean.getBoolean("isShow", false);
                    WMBStep wmbStep = (WMBStep) bean.get("wmbStep", null);
                    int mark = bean.getInt("mark", -1);
                    String name = null;
                    String ownerName = null;
                    String time = null;
                    // When wmbStep is null the three text views are not touched, so a recycled row
                    // keeps the text it showed before.
                    if (wmbStep != null)
                    {
                        // mark 0 titles the row with the step name and mark 1 with the out-action
                        // alias; any other mark, including the -1 default, leaves name, owner and
                        // time null.
                        if (mark == 0)
                        {
                            name = wmbStep.getStepName();
                            ownerName = wmbStep.getOwnerName();
                            Date date = wmbStep.getFinishTime();
                            if (date != null)
                            {
                                // The pattern gives year-month-day followed by a 24-hour
                                // hour:minute:second; a missing finish time leaves time null.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                time = sdf.format(date);
                            }
                        }
                        else if (mark == 1)
                        {
                            name = wmbStep.getOutActionAliasName();
                            ownerName = wmbStep.getOwnerName();
                            Date date = wmbStep.getFinishTime();
                            if (date != null)
                            {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                time = sdf.format(date);
                            }
                        }

                        // String concatenation renders null as the text null, so a row with mark
                        // -1 shows 【步骤名称】null.
                        if (holder.stepName != null)
                        {
                            holder.stepName.setText("【步骤名称】" + name);
                        }

                        if (holder.operatorName != null)
                        {
                            holder.operatorName.setText("【操作人名】" + ownerName);
                        }

                        if (holder.operationTime != null)
                        {
                            holder.operationTime.setText("【操作时间】" + time);
                        }
                    }
                }

                // Visibility and the arrow icon are set on every bind, even when the bean is null
                // (isShow stays false and the row collapses), so a recycled row never keeps
                // another row's expanded state.
                if (holder.tableLayout != null)
                {
                    holder.tableLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }

                if (holder.tableState != null)
                    holder.tableState.setBackgroundResource(isShow ? R.drawable.public_up_white : R.drawable.public_down_white);
            }
        }
        catch (Exception e)
        {
            // Any exception while binding is only printed, and the view is still returned,
            // possibly only partly filled.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * One list row: a header with a selector background, holding a column of three text lines and
     * a 16dp arrow, above a table container that starts GONE.
     */
    class HistoryItem extends LinearLayout
    {
        public TextView stepName = null;
        public TextView operatorName = null;
        public TextView operationTime = null;
        public TextView tableState = null;
        public LinearLayout tableLayout = null;

        public HistoryItem(Context context)
        {
            super(context);
            initUI(context);
        }

        private void initUI(Context context)
        {
            this.setBackgroundColor(Color.WHITE);
            this.setOrientation(LinearLayout.VERTICAL);
            // Blocking descendant focus keeps the child views from taking focus, so the list row
            // itself receives item clicks.
            this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            LinearLayout first = new LinearLayout(context);
            first.setOrientation(LinearLayout.HORIZONTAL);
            first.setGravity(Gravity.CENTER_VERTICAL);
            first.setBackgroundResource(R.drawable.history_list_item_selector);
            this.addView(first, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout center = new LinearLayout(context);
            center.setOrientation(LinearLayout.VERTICAL);
            center.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams centerP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 gives the text column the spare width and pushes the arrow to the right
            // edge.
            centerP.weight = 1;
            int padding = Util.dip2px(context, 6);
            centerP.setMargins(padding, padding, padding, padding);
            first.addView(center, centerP);


            stepName = new TextView(context);
            stepName.setText("步骤名");
            stepName.setTextSize(UIManager.getInstance().FontSize16);
            stepName.setTextColor(Color.parseColor("#0057ae"));
            LinearLayout.LayoutParams stepNameP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            center.addView(stepName, stepNameP);

            operatorName = new TextView(context);
            operatorName.setText("操作人名");
            operatorName.setTextSize(UIManager.getInstance().FontSize16);
            operatorName.setTextColor(Color.parseColor("#0057ae"));
            LinearLayout.LayoutParams baccountP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            center.addView(operatorName, baccountP);

            operationTime = new TextView(context);
            operationTime.setText("操作时间");
            operationTime.setTextSize(UIManager.getInstance().FontSize16);
            operationTime.setTextColor(Color.parseColor("#0057ae"));
            LinearLayout.LayoutParams operationTimeP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            center.addView(operationTime, operationTimeP);

            tableState = new TextView(context);
            tableState.setBackgroundResource(R.drawable.public_down_white);
            LinearLayout.LayoutParams tableStateP = new LinearLayout.LayoutParams(Util.dip2px(context, 16), Util.dip2px(context, 16));
            tableStateP.setMargins(padding, padding, padding, padding);
            first.addView(tableState, tableStateP);

            tableLayout = new LinearLayout(context);
            tableLayout.setOrientation(LinearLayout.VERTICAL);
            tableLayout.setVisibility(View.GONE);
            tableLayout.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams tableLayoutP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.addView(tableLayout, tableLayoutP);
        }
    }

}
