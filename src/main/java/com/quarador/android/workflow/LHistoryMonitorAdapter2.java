/*
 * Adapts a list of WMBStep workflow steps into timeline rows for a ListView-style widget. The
 * caller hands over the list with setList, and getCount and getItem treat a null list as empty.
 * getView reuses one ListItem per recycled row and caches its children in a ViewHolder tag. Each
 * bind sets the row icon, a title built from the step and its owner, a clickable out-action label
 * that is forwarded to FrameworkManager, and either a time range or a status text. OnDestroy drops
 * the context and the list, after which the adapter reports no rows.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.workflow.historytable.DashedLineView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 审理意见列表
public class LHistoryMonitorAdapter2 extends BaseAdapter {
	private Context _context   = null;
    private List<WMBStep> list = null;

    public LHistoryMonitorAdapter2(Context c) { _context = c; }
    
    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * must ask for a refresh after setting or changing the list.
     */
    public void setList(List<WMBStep> l) { this.list = l; }
    
    @Override
    public Object getItem(int i) {
        // Only the upper bound is checked, so an index past the end, or a null list, gives null
        // instead of throwing.
        if(this.list != null && i < this.list.size()){
            return this.list.get(i);
        }
        return null;
    }

    /**
     * The position doubles as the id, so ids follow row positions rather than particular steps.
     */
    @Override
    public long getItemId(int i) { return i; }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        if(this.list != null && this.list.size() > 0){
            return this.list.size();
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup){
        ViewHolder holder = null;
        // A row is built only when there is no view to recycle. The cast on reuse assumes every
        // recycled view came from this adapter and carries a ViewHolder tag.
        if(view == null) {
            holder = new ViewHolder();
            ListItem is = new ListItem(_context);
            view                  = is;
            holder.titleView      = is.titleView;
            holder.receiverView   = is.receiverView;
            holder.timeView       = is.timeView;
            holder.imageView      = is.imageView;
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        if(this.list != null && this.list.size() > i){
            // The icon is set on every bind because a recycled row may still show the other icon.
            // Position 0 gets the apply icon and every later row gets the approval icon.
            if(i == 0){
                holder.imageView.setBackgroundResource(R.drawable.blgc_apply_for_icon);
            }else{
                holder.imageView.setBackgroundResource(R.drawable.blgc_examine_and_approv_icon);
            }

            WMBStep bean = this.list.get(i);
            if(bean != null) {
                String stepname    = bean.getStepAliasName();           // 环节名称
                String receivename = bean.getOwnerName();               // 接收人姓名 
                String organname   = bean.getOwnerOrganName();          // 机构名称
                
                // An empty or null owner name falls back to the organisation name, so an empty
                // owner with organ name "X" gives the title 【step】  X.
                if(receivename == null || receivename.equals("")){
                    receivename = organname;
                }

                if(holder.titleView != null){
                    // String concatenation turns a null step name or a null fallback name into the
                    // literal text "null".
                    holder.titleView.setText("【" + stepname + "】" + "  " + receivename);
                }

                if(holder.receiverView != null) {
                    String name = bean.getOutActionAliasName();
                    holder.receiverView.setText(name);
                    // A fresh listener is attached on every bind, replacing the one left on a
                    // recycled row. A click forwards the label's current text with code 11 and the
                    // key string, and any exception is printed and swallowed.
                    holder.receiverView.setOnClickListener(new View.OnClickListener() {  // 点击呈报部门
                        @Override
                        public void onClick(View view) {
                            try{
                                TextView tv = null;
                                if(view instanceof TextView) { tv = (TextView) view; }
                                if(tv != null && tv.getText() != null){
                                    FrameworkManager.getInstance().LSMsgCall(11, "lhistoryMonitorAdapterReceiverClickCall", tv.getText().toString());
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }

                Date r_time = bean.getCreateTime();	 // 接收时间
                Date c_time = bean.getFinishTime();	 // 处理时间
                
                if(holder.timeView != null){
                    // Only when both times exist does the row show two minute-precision stamps in
                    // yyyy-MM-dd HH:mm form joined by 至.
                    if(r_time != null && c_time != null){
                        holder.timeView.setText(getTime(r_time) + " 至 " + getTime(c_time));
                    }else{
                        String staus = getStaus(bean.getStatus());
                        // With a time missing, the last row shows the mapped status and every
                        // earlier row shows the fixed in-progress text. An unmapped status gives
                        // null, which TextView shows as empty text.
                        if(i == this.list.size() - 1){
                            holder.timeView.setText(staus);
                        }else{
                            holder.timeView.setText("正在办理中...");
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * A new formatter is made on each call, so no formatter state is shared between rows. It uses
     * the device's default locale and time zone. If formatting throws, the method returns null.
     */
    private String getTime(Date date){
        String value= null;
        try{
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            value = sim.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Maps 0 to unread, 1 to read and 2 to in progress. A null status or any other value returns
     * null.
     */
    private String getStaus(Integer status){
        if(status == null){
            return null;
        }
        String statusStr = null;
        if(status == 0){
            statusStr = "未阅";
        }else if(1 == status){
            statusStr = "已阅";
        }else if(2 == status){
            statusStr = "在办中";
        }

        return statusStr;
    }

    /**
     * After this, getCount returns 0 and getItem returns null for every index.
     */
    public void OnDestroy() {
        _context = null;
        list     = null;
    }

    /**
     * Holds direct references to a row's children so that rebinding a recycled row never searches
     * the view tree.
     */
    class ViewHolder {
        public TextView titleView;    // 标题
        public TextView receiverView; // 发送部门
        public TextView timeView;     // 时间
        private ImageView imageView;
    }

    /**
     * Lays out one horizontal row: a narrow left column with a dashed vertical line and an icon,
     * then a card that stacks the title, the receiver label and the time.
     */
    class ListItem extends LLinearLayoutView{
        public TextView titleView;
        public TextView receiverView;
        public TextView timeView;
        private ImageView imageView;

        public ListItem(Context context) {
            super(context);

            initView(context);
        }

        private void initView(Context context){
            setOrientation(LinearLayout.HORIZONTAL);

            //设置padding
            int dp27 = Util.dip2px(context,28f+1);
            int dp30 = Util.dip2px(context,30f);
            int dp15 = Util.dip2px(context,15f);
            setPadding(dp27,0,dp15,0);

            RelativeLayout rLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            addView(rLayout,rParams);

            //虚线
            DashedLineView dashedLineView = new DashedLineView(context);
            dashedLineView.setMode(1);
            // The left column wraps its content, so its width comes from the 30dp icon. The 1dp
            // line, centred horizontally and filling the height, therefore runs through the icon's
            // middle.
            int dp5 = Util.dip2px(context,1);
            RelativeLayout.LayoutParams dParams  =new RelativeLayout.LayoutParams(dp5,  ViewGroup.LayoutParams.MATCH_PARENT);
            dParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rLayout.addView(dashedLineView,dParams);

            //小图片
            imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.blgc_apply_for_icon);
            RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(dp30,
                    dp30);
            // The icon sits 47dp below the top of the column, while the card starts 25dp down.
            iParams.topMargin = Util.dip2px(context,46+1);
            rLayout.addView(imageView,iParams);


            LLinearLayoutView llv = new LLinearLayoutView(context);
            llv.setOrientation(LinearLayout.VERTICAL);
            llv.setGravity(Gravity.CENTER_VERTICAL);
            // This dip2px call reads the adapter's _context, which is the same object getView
            // passes in when it builds the row.
            llv.setBackgroundColor(-1,-1,-1,-1,-1,
                    Util.dip2px(LHistoryMonitorAdapter2.this._context,8f),0,0);
            int dp16 = Util.dip2px(context, 17f);
            int dp11 = Util.dip2px(context, 12f);
            llv.setPadding(dp16,dp11,dp16,dp11);
            LinearLayout.LayoutParams llvParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
            llvParams.topMargin  = Util.dip2px(context,24+1);
            llvParams.leftMargin = Util.dip2px(context,12f);
            addView(llv,llvParams);

            // The title is blue at UIManager's FontSize17. The receiver and time lines that follow
            // share a grey colour, FontSize13 and a 10dp top margin each.
            int color = Color.parseColor("#2296e7");
            titleView = new TextView(context);
            titleView.setTextColor(color);
            titleView.setTextSize(UIManager.getInstance().FontSize17);
            llv.addView(titleView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

            color     = Color.parseColor("#666666");
            receiverView = new TextView(context);
            receiverView.setTextColor(color);
            receiverView.setTextSize(UIManager.getInstance().FontSize13);
            int  dp10 = Util.dip2px(context, 10f);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.topMargin = dp10;
            llv.addView(receiverView,params);

            timeView = new TextView(context);
            timeView.setTextColor(color);
            timeView.setTextSize(UIManager.getInstance().FontSize13);
            LinearLayout.LayoutParams params2 =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params2.topMargin = dp10 ;
            llv.addView(timeView,params2);
        }
    }
}
