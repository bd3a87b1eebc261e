/*
 * Adapter for a notice list that builds each row in code and binds it from an `EntityBean`.
 * `setData` stores the caller's list, and `getCount`/`getItem` read straight from it. `initView`
 * builds a row with a round number badge, a title, a flag icon, a department name and a time,
 * caching the text views in a `ViewHolder` set as the row's tag. `getView` reuses recycled rows
 * through that tag and rebinds the four fields, greying the title when `isread` is "1".
 */
package com.quarador.standard.phone.module.mainpage.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LRoundView;
import com.quarador.android.util.Util;

import java.util.List;

/**
 * 通知公告Adapter
 */

public class TzggCardListAdapter extends BaseAdapter {
    /**
     * The list passed to `setData`, held by reference rather than copied, so the caller's later
     * changes show after `notifyDataSetChanged`.
     */
    private List<EntityBean> mBeans = null;
    private Context mContext = null;


    public void setData(List<EntityBean> beans) {
        this.mBeans = beans;
    }

    public TzggCardListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // With no list set, the count is 0 and the list view asks for no rows.
        if (mBeans != null) {
            return mBeans.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check is made here; positions come from the list view and stay below
        // `getCount`.
        if (mBeans != null) return mBeans.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            // A null bean still gets a row view, since ListView does not accept null from getView;
            // the null check on the item below keeps a null bean from being bound.
            if (mBeans == null) return convertView;
            // A new row is built only when no recycled view is offered. Otherwise the holder is
            // read back from the tag `initView` set.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.initView(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EntityBean bean = mBeans.get(position);
            if (bean != null && holder != null) {
                if (holder.orgTextView != null) {
                    holder.orgTextView.setText(bean.getString("deptname"));
                }
                if (holder.titleTextView != null) {
                    String title = bean.getString("title");
                    String isread = bean.getString("isread");
                    if (title != null) {
                        title = Util.ToDBC(title);
                    }
                    holder.titleTextView.setText(title);
                    // The colour is reset before the read check because a recycled row may still
                    // be grey from the bean it showed before.
                    holder.titleTextView.setTextColor(Color.parseColor("#333333"));
                    if (isread != null && "1".equals(isread)) {
                        holder.titleTextView.setTextColor(Color.parseColor("#999999")); // 参阅过
                    }
                }
                if (holder.timeTextView != null) {
                    String createtime = bean.getString("createtime");
                    // The create time is reformatted to the "yyyy-MM-dd HH:mm" pattern before
                    // display.
                    String str = Util.getDateString(createtime, "yyyy-MM-dd HH:mm");
                    holder.timeTextView.setText(str);
                }
                if (holder.numberTv != null) {
                    // The number is turned into a string because `setText(int)` would treat it as
                    // a string resource id.
                    holder.numberTv.setText(bean.getInt("number") + "");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 初始化控件
     */
    private View initView(ViewHolder viewHolder) {

        View convertView = null;
        try {
            int dip = Util.dip2px(mContext, 1);
            LLinearLayoutView layout = new LLinearLayoutView(mContext);
            convertView = layout;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(14 * dip, 8 * dip, 13 * dip, 8 * dip);
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"),
                    Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"),
                    Color.parseColor("#F2F2F2"),
                    0, 0, Color.parseColor("#F2F2F2"));
            convertView.setTag(viewHolder);

            //发布状态图标
            LinearLayout markLayout = new LinearLayout(mContext);
            markLayout.setGravity(Gravity.LEFT | Gravity.TOP);
            markLayout.setOrientation(LinearLayout.VERTICAL);
            // The badge column wraps its width, fills the row's height and keeps a 5 dp gap before
            // the text.
            LinearLayout.LayoutParams liparam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            liparam.rightMargin = 5 * dip;
            layout.addView(markLayout, liparam);

            LRoundView roundView = new LRoundView(mContext);
            // The round badge is 18 × 18 dp, 2 dp from the top, with the white number centred
            // inside it.
            LinearLayout.LayoutParams roundParlinparam = new LinearLayout.LayoutParams(18 * dip, 18 * dip);
            roundParlinparam.topMargin = 2 * dip;
            roundView.setLayoutParams(roundParlinparam);
            roundView.setOrientation(LinearLayout.VERTICAL);
            roundView.setGravity(Gravity.CENTER);
            roundView.setColor(Color.parseColor("#2296e7"));
            roundView.setPaintStyle(Paint.Style.FILL);
            markLayout.addView(roundView);


            viewHolder.numberTv = new TextView(mContext);
            if (viewHolder.numberTv != null) {
                viewHolder.numberTv.setTextSize(UIManager.getInstance().
                        FontSize12);
                viewHolder.numberTv.setGravity(Gravity.CENTER);
                viewHolder.numberTv.setTextColor(Color.parseColor("#ffffff"));
                roundView.addView(viewHolder.numberTv);
            }
            //主显示区域
            LinearLayout llotherParView = new LinearLayout(mContext);
            llotherParView.setOrientation(LinearLayout.VERTICAL);
            // The text column fills the remaining width and stacks the title over the department
            // and time line.
            layout.addView(llotherParView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            viewHolder.titleTextView = new TextView(mContext);
            if (viewHolder.titleTextView != null) {
                viewHolder.titleTextView.setTextColor(Color.parseColor("#333333"));
                viewHolder.titleTextView.setTextSize(UIManager.getInstance().
                        FontSize14);
                // Long titles are cut to two lines with an ellipsis at the end.
                viewHolder.titleTextView.setMaxLines(2);
                viewHolder.titleTextView.setLineSpacing(0F, 1.2F);
                viewHolder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                llotherParView.addView(viewHolder.titleTextView, viewParams);
            }

            LinearLayout centerParView = new LinearLayout(mContext);
            LinearLayout.LayoutParams centerlinparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerlinparam.topMargin = 6 * dip;
            centerParView.setOrientation(LinearLayout.HORIZONTAL);
            centerParView.setGravity(Gravity.CENTER_VERTICAL);
            llotherParView.addView(centerParView, centerlinparam);

            ImageView imgFlag = new ImageView(mContext);
            // The flag icon is 13 × 14 dp and is loaded by file name through the framework.
            LinearLayout.LayoutParams imgparlinparam = new LinearLayout.LayoutParams(Util.dip2px(mContext, 13), Util.dip2px(mContext, 14));
            imgparlinparam.rightMargin = 4 * dip;
            imgparlinparam.topMargin = 1 * dip;
            centerParView.addView(imgFlag, imgparlinparam);
            Drawable d = FrameworkManager.getInstance().getDrawable(mContext, "module_common_flag_icon.png", 0, 0);
            imgFlag.setImageDrawable(d);

            viewHolder.orgTextView = new TextView(mContext);
            if (viewHolder.orgTextView != null) {
                // Zero width with weight 1 gives the department name all leftover space, so the
                // time keeps its own width at the end of the line.
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewParams.weight = 1;
                viewHolder.orgTextView.setLayoutParams(viewParams);
                viewHolder.orgTextView.setSingleLine();
                viewHolder.orgTextView.setTextSize(UIManager.getInstance().
                        FontSize12);
                viewHolder.orgTextView.setTextColor(Color.parseColor("#999999"));
                centerParView.addView(viewHolder.orgTextView);
            }

            viewHolder.timeTextView = new TextView(mContext);
            if (viewHolder.timeTextView != null) {
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewHolder.timeTextView.setLayoutParams(viewParams);
                viewHolder.timeTextView.setTextSize(UIManager.getInstance().
                        FontSize12);
                viewHolder.timeTextView.setTextColor(Color.parseColor("#999999"));
                centerParView.addView(viewHolder.timeTextView);
            }
            convertView.setTag(viewHolder);
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Holds the four text views of one row. It is stored as the row's tag so a recycled row can be
     * rebound without rebuilding it.
     */
    class ViewHolder {
        private TextView numberTv;
        private TextView titleTextView;
        private TextView orgTextView;
        private TextView timeTextView;
    }

    /**
     * Does nothing; the adapter holds no listeners or threads to release.
     */
    public void OnDestroy() {

    }
}
