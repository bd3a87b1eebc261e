/*
 * Binds search results held in an EntityBeanSet to list rows that are built entirely in code.
 * setData stores the result set and the search key but sends no change notification, so the host
 * list must be refreshed afterwards. getView builds a row through initView on first use and keeps
 * the row's child views in a ViewHolder attached as the row's tag. When a row is reused, getView
 * only rebinds its text, colors and badge visibility. The event name passes through
 * getKeyColorString, which colors the first match of the key. Each row also shows an urgency
 * badge, a business type, a creation time and a number inside a round marker.
 */
package com.quarador.standard.phone.module.baseflow.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LRoundView;
import com.quarador.android.util.Util;

public class FlowSearchAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A null set counts as an empty list: getCount returns 0, getItem returns null and getView
     * binds nothing.
     */
    private EntityBeanSet mBeanSet;
    /**
     * Matched case-sensitively with String.indexOf; a null or empty key turns highlighting off.
     */
    private String mKey;

    public FlowSearchAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces both the data and the highlight key without notifying observers; call
     * notifyDataSetChanged on this adapter after it so the visible rows rebind.
     */
    public void setData(EntityBeanSet beanSet, String key) {
        mBeanSet = beanSet;
        mKey = key;
    }

    @Override
    public int getCount() {
        if (mBeanSet != null) {
            return mBeanSet.getSize();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mBeanSet != null) {
            return mBeanSet.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the current set rather than a
        // particular bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        try {
            // A null convertView means there is no row to recycle; initView creates one and stores
            // this holder as its tag, and the else branch reads that tag back on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = initView(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mBeanSet != null) {
                // Positions at or beyond getSize are skipped, and the row is returned without
                // rebinding.
                if (mBeanSet.getSize() > position) {
                    EntityBean bean = mBeanSet.get(position);
                    if (bean != null && viewHolder != null) {
                        if (viewHolder.nameTv != null) {
                            String name = null;
                            // When the business name equals the fixed label in this comparison,
                            // the event name is prefixed with "退文："; otherwise the event name is
                            // shown as is.
                            if ("退文审批处理笺".equals(bean.getString("lwfp_entry_businessname", null))) {
                                name = "退文：" + bean.getString("lwfp_entry_eventname");
                            } else {
                                name = bean.getString("lwfp_entry_eventname");
                            }
                            if (name != null) {
                                // The name passes through Util.ToDBC before matching, so the key
                                // is searched in the converted text; a null or empty result skips
                                // setting the title.
                                name = Util.ToDBC(name);
                                if (name != null && !"".equals(name)) {
                                    // getKeyColorString returns null when there is no key or no
                                    // match, and the plain string is shown in that case.
                                    SpannableStringBuilder string = getKeyColorString(name);
                                    if (string != null) {
                                        viewHolder.nameTv.setText(string);
                                    } else {
                                        viewHolder.nameTv.setText(name);
                                    }
                                }
                            }
                        }

                        //flowstate
                        String degreeText = null;
                        // The default color also serves the fallback branch, so an unknown urgency
                        // still parses a valid color below.
                        String degreeColor = "#52b7fe";
                        String degree = bean.getString("jjcd");
                        // a recycled row may have hidden the badge before
                        if (viewHolder.stateBG != null) {
                            viewHolder.stateBG.setVisibility(View.VISIBLE);
                        }
                        // Each level matches either its label or its code "1" to "4". For example,
                        // "2" yields the second label, and #efbb23 colors both its text and its
                        // border. Any other value, null included, gets the fallback label, keeps
                        // the default blue and hides the badge.
                        if ("平急".equals(degree) || "1".equals(degree)) {//平急
                            degreeColor = "#52b7fe";
                            degreeText = "平急";
                        } else if ("加急".equals(degree) || "2".equals(degree)) {//加急
                            degreeColor = "#efbb23";
                            degreeText = "加急";
                        } else if ("特急".equals(degree) || "3".equals(degree)) {//特急
                            degreeColor = "#F3563D";
                            degreeText = "特急";
                        } else if ("特提".equals(degree) || "4".equals(degree)) {//特提
                            degreeColor = "#fb7b42";
                            degreeText = "特提";

                        } else {
                            degreeText = "无";
                            viewHolder.stateBG.setVisibility(View.GONE);
                        }
                        // Text and border take the same parsed color so the badge outline matches
                        // its label.
                        if (viewHolder.stateTv != null && viewHolder.stateBG != null) {
                            viewHolder.stateTv.setText(degreeText);
                            viewHolder.stateTv.setTextColor(Color.parseColor(degreeColor));
                            viewHolder.stateBG.setBorderColor(Color.parseColor(degreeColor));
                        }

                        //businessname
                        if (viewHolder.tabletypeTv != null) {
                            viewHolder.tabletypeTv.setText(bean.getString("LWFP_ENTRY_BusinessName"));
                        }
                        //时间
                        if (viewHolder.timeTv != null) {
                            // The step creation time is preferred, and the entry creation time is
                            // used when the step value is null.
                            String createTime = bean.getString("LWFP_STEP_CREATETIME");
                            if (createTime == null) {
                                createTime = bean.getString("LWFP_ENTRY_CREATETIME");
                            }
                            if (createTime != null) {
                                viewHolder.timeTv.setText(Util.getDateString(createTime, "yyyy-MM-dd HH:mm"));
                            }
                        }
                        //数量
                        if (viewHolder.numberTv != null) {
                            // Concatenating with "" turns the int into a String; passing the int
                            // directly would make TextView treat it as a string resource id.
                            viewHolder.numberTv.setText(bean.getInt("number") + "");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Exceptions during binding are swallowed, so the row is still returned even when a field
        // fails to bind.
        return convertView;
    }

    //获取关键字字符
    private SpannableStringBuilder getKeyColorString(String str) {
        // Returns a builder only when the key occurs in str. For "Budget report 2" with the key
        // "report", indexOf gives 7, and the #FE6868 span covers positions 7 to 13. Only the first
        // match is colored, and null is returned for a null string, an empty key or no match.
        SpannableStringBuilder stringBuilder = null;
        try {
            if (str != null) {
                if (mKey != null && !"".equals(mKey)) {
                    int index = str.indexOf(mKey);
                    if (index != -1) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color
                                .parseColor("#FE6868"));
                        stringBuilder = new SpannableStringBuilder(str);
                        try {
                            // EXCLUSIVE_EXCLUSIVE keeps the span from widening if text is later
                            // inserted at either edge.
                            stringBuilder
                                    .setSpan(colorSpan, index, index + mKey.length(), Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return stringBuilder;
    }

    /**
     * Builds one row and fills the holder with its views. A horizontal root holds a left column
     * with an 18 dp filled circle for the number. A right column stacks the title, at most two
     * lines and ellipsized at the end, above a line that holds the urgency badge, the business
     * type and the time.
     */
    private LLinearLayoutView initView(ViewHolder viewHolder) {
        // dp1 is the value Util.dip2px returns for 1, and every fixed size below is a multiple of
        // it; if dp1 is 2, the row padding becomes 30 px left and right and 16 px top and bottom.
        int dp1 = Util.dip2px(mContext, 1);
        LLinearLayoutView linearLayoutView = null;
        try {
            linearLayoutView = new LLinearLayoutView(mContext);
            linearLayoutView.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutView.setPadding(15 * dp1, 8 * dp1, 15 * dp1, 8 * dp1);
            int color = Color.parseColor("#FFFFFF");
            int borderColor = Color.parseColor("#F2F2F2");
            int colorDown = Color.parseColor("#F2F2F2");
            int hoverColor = Color.parseColor("#F2F2F2");
            int hoverBorderColor = Color.parseColor("#F2F2F2");
            int hoverColorDown = Color.parseColor("#F2F2F2");
            linearLayoutView.setBackgroundColor(color, borderColor, colorDown, hoverColor, hoverBorderColor, 0f, 0, hoverColorDown);
            // getView casts this tag back to ViewHolder on reuse, so the tag must stay the holder.
            linearLayoutView.setTag(viewHolder);


            LinearLayout numberLayout = new LinearLayout(mContext);
            numberLayout.setGravity(Gravity.TOP);
            numberLayout.setOrientation(LinearLayout.VERTICAL);
            // A MATCH_PARENT height lets the number column span the whole row height, while
            // Gravity.TOP and the 3 dp top margin hold the circle near the first title line.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params1.rightMargin = 8 * dp1;
            params1.topMargin = 3 * dp1;
            linearLayoutView.addView(numberLayout, params1);

            LRoundView roundView = new LRoundView(mContext);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(18 * dp1, 18 * dp1);
            roundView.setLayoutParams(params2);
            roundView.setOrientation(LinearLayout.VERTICAL);
            roundView.setGravity(Gravity.CENTER);
            roundView.setColor(Color.parseColor("#2296e7"));
            roundView.setPaintStyle(Paint.Style.FILL);
            numberLayout.addView(roundView);

            // The number text sits inside the round view, which centers it and draws the white
            // text on the filled #2296e7 circle.
            viewHolder.numberTv = new TextView(mContext);
            if (viewHolder.numberTv != null) {
                viewHolder.numberTv.setTextSize(UIManager.getInstance().FontSize12);
                viewHolder.numberTv.setGravity(Gravity.CENTER);
                viewHolder.numberTv.setTextColor(Color.WHITE);
                roundView.addView(viewHolder.numberTv);
            }


            LinearLayout textLayout = new LinearLayout(mContext);
            textLayout.setOrientation(LinearLayout.VERTICAL);

            // This column is added after the number column and fills the width left over.
            linearLayoutView.addView(textLayout, LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            viewHolder.nameTv = new TextView(mContext);
            if (viewHolder.nameTv != null) {
                viewHolder.nameTv.setTextColor(Color.parseColor("#333333"));
                viewHolder.nameTv.setMaxLines(2);
                viewHolder.nameTv.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.nameTv.setTextSize(UIManager.getInstance().FontSize14);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textLayout.addView(viewHolder.nameTv, params);
            }

            LinearLayout linearLayout = new LinearLayout(mContext);
            textLayout.addView(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);


            viewHolder.stateBG = new LBorderLinearLayout(mContext);
            if (viewHolder.stateBG != null) {
                // A fixed 35 dp width keeps badges the same size across rows; getView sets the
                // border and text colors on every bind, so the colors set here only last until the
                // first bind.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(35 * dp1, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 8 * dp1;
                linearLayout.addView(viewHolder.stateBG, params);
                viewHolder.stateBG.setFilletRadius(8);
                viewHolder.stateBG.setBorderVisibility(true, true, true, true);
                viewHolder.stateBG.setBorderColor(Color.parseColor("#f3563d"));
                viewHolder.stateBG.setGravity(Gravity.CENTER);

                viewHolder.stateTv = new TextView(mContext);
                if (viewHolder.stateTv != null) {
                    params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(0, 1 * dp1, 0, 1 * dp1);
                    viewHolder.stateBG.addView(viewHolder.stateTv, params1);
                    viewHolder.stateTv.setGravity(Gravity.CENTER);
                    viewHolder.stateTv.setTextColor(Color.parseColor("#f3563d"));
                    viewHolder.stateTv.setTextSize(UIManager.getInstance().FontSize11);
                    viewHolder.stateTv.setMaxLines(1);
                }
            }


            viewHolder.tabletypeTv = new TextView(mContext);
            if (viewHolder.tabletypeTv != null) {
                viewHolder.tabletypeTv.setTextColor(Color.parseColor("#999999"));
                viewHolder.tabletypeTv.setTextSize(UIManager.getInstance().FontSize12);
                // Zero width with weight 1 lets the business type take the space between the badge
                // and the time, which keeps the time at the right edge.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                linearLayout.addView(viewHolder.tabletypeTv, params);
            }

            viewHolder.timeTv = new TextView(mContext);
            if (viewHolder.timeTv != null) {
                viewHolder.timeTv.setTextColor(Color.parseColor("#999999"));
                viewHolder.timeTv.setTextSize(UIManager.getInstance().FontSize12);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 1 * dp1;
                linearLayout.addView(viewHolder.timeTv, params);
            }
        } catch (Exception e) {
        }
        return linearLayoutView;
    }

    /**
     * Caches one row's views so that a recycled row rebinds without searching its view tree;
     * initView creates and assigns every field.
     */
    class ViewHolder {
        private TextView nameTv;
        private LBorderLinearLayout stateBG;
        private TextView stateTv;
        private TextView tabletypeTv;
        private TextView timeTv;
        private TextView numberTv;
    }
}
