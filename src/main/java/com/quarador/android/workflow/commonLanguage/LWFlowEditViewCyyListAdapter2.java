/*
 * Feeds a list of lwfppostil records into ListView rows built as SwipeMenuLayout items, each with
 * a title plus edit and delete buttons. Taps are reported by row index through
 * OnCyyItemClickListener. btnMode is read only when a row is constructed. In mode 1 the buttons
 * sit inline after the title. In any other mode they are 60 dp columns added directly to the swipe
 * layout beside the item layout. Rows whose postiltype is 0 hide both buttons.
 */
package com.quarador.android.workflow.commonLanguage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BO.lwfppostil;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.workflow.opinionviewlistener.SwipeMenuLayout;

import java.util.List;

public class LWFlowEditViewCyyListAdapter2 extends BaseAdapter {
    private List<lwfppostil> list;
    private Context context = null;

    //btnMode:为1时一直显示编辑和删除按钮
    private int btnMode = 0;

    public LWFlowEditViewCyyListAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Rows read this only in their constructor, so it must be set before the ListView creates
     * rows. Rows built earlier keep the layout they were built with.
     */
    public void setBtnMode(int btnMode) {
        this.btnMode = btnMode;
    }

    /**
     * Once this runs, getCount returns 0. The click listener stays set.
     */
    public void OnDestroy() {
        this.list = null;
        this.context = null;
    }

    /**
     * Each callback receives the row position from getView, not a record, so the owner looks up
     * the item in its own list.
     */
    public interface OnCyyItemClickListener {
        void onItemClick(int index);

        void onEditClick(int index);

        void onDelClick(int index);
    }

    private OnCyyItemClickListener onCyyItemClickListener = null;

    public void setOnCyyItemClickListener(OnCyyItemClickListener onCyyItemClickListener) {
        this.onCyyItemClickListener = onCyyItemClickListener;
    }

    public void setList(List<lwfppostil> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (list != null) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null. An out-of-range position makes List.get throw.
        return (list != null) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views come from this adapter, so they are ListItem instances or null.
        ListItem listItem = (ListItem) convertView;
        ViewHolder holder = null;
        if (listItem == null) {
            listItem = new ListItem(context);
            holder = new ViewHolder();
            holder.titleView = listItem.titleView;
            holder.delBtn = listItem.delBtn;
            holder.editBtn = listItem.editBtn;
            convertView = listItem;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // ListItem extends SwipeMenuLayout, so every row this adapter builds takes this branch,
        // and each row has smoothClose called before it is filled.
        if (convertView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) convertView).smoothClose();
        } else {
            return null;
        }

        // ListView only asks for positions below getCount, which is 0 when the list is null, so
        // the list is non-null here. The record itself may still be null.
        lwfppostil cyyBean = list.get(position);
        String title = "";
        if (cyyBean != null) {
            title = cyyBean.getpostilcontent();
        }

        if (holder.titleView != null) {
            holder.titleView.setText(Util.trimAll(title));
            // Tapping the title reports the row through onItemClick. This is separate from the
            // edit and delete callbacks.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCyyItemClickListener != null) {
                        onCyyItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        // Both buttons are created in every mode, but the null checks keep this safe if a row ever
        // lacks them.
        if (holder.editBtn != null) {
            // postiltype 0 hides both edit and delete; any other value shows them. A null cyyBean
            // is treated like postiltype 0.
            if(cyyBean == null || cyyBean.getpostiltype() == 0){
                holder.editBtn.setVisibility(View.GONE);
            } else {
                holder.editBtn.setVisibility(View.VISIBLE);
                // The listener is replaced only when the button is shown. Hidden buttons are GONE,
                // so any listener left over from an earlier bind cannot fire.
                holder.editBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCyyItemClickListener != null) {
                            onCyyItemClickListener.onEditClick(position);
                        }
                    }
                });
            }
        }

        if (holder.delBtn != null) {
            if(cyyBean == null || cyyBean.getpostiltype() == 0){
                holder.delBtn.setVisibility(View.GONE);
            } else {
                holder.delBtn.setVisibility(View.VISIBLE);
                holder.delBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCyyItemClickListener != null) {
                            onCyyItemClickListener.onDelClick(position);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    class ViewHolder {
        public TextView titleView;
        public TextView editBtn;
        public TextView delBtn;
    }

    class ListItem extends SwipeMenuLayout {

        public TextView titleView;
        public TextView editBtn;
        public TextView delBtn;

        public ListItem(Context context) {
            super(context);
            this.initView(context);
        }

        private void initView(Context context) {
            // Makes the whole row clickable, not only the title and buttons.
            this.setClickable(true);
            int dp = Util.dip2px(context, 10);
            this.setBackgroundColor(Color.parseColor("#FFFFFF"));
            this.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The item layout is the row's first child. In the default mode the buttons are added
            // after it as siblings.
            this.addView(itemLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            titleView = new TextView(context);
            titleView.setPadding(dp, dp, dp, dp);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextSize(UIManager.getInstance().FontSize14);
            titleView.setTextColor(Color.parseColor("#AA000000"));
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the title take whatever width the inline buttons leave.
            layout.weight = 1.0f;
            itemLayout.addView(this.titleView, layout);

            // The button layout is fixed here, at construction time, from the adapter's current
            // btnMode.
            if (btnMode == 1) {
                editBtn = new TextView(context);
                editBtn.setText("编辑");
                editBtn.setGravity(Gravity.CENTER);
                editBtn.setTextColor(Color.parseColor("#f6664f"));
                editBtn.setTextSize(UIManager.getInstance().FontSize12);
                editBtn.setBackgroundColor(Color.parseColor("#00000000"));
                // In mode 1 each button is a 40 dp square inside the item layout, with transparent
                // background and coloured text.
                itemLayout.addView(editBtn, Util.dip2px(context, 40), Util.dip2px(context, 40));

                delBtn = new TextView(context);
                delBtn.setText("删除");
                delBtn.setGravity(Gravity.CENTER);
                delBtn.setTextColor(Color.parseColor("#f6664f"));
                delBtn.setTextSize(UIManager.getInstance().FontSize12);
                delBtn.setBackgroundColor(Color.parseColor("#00000000"));
                itemLayout.addView(delBtn, Util.dip2px(context, 40), Util.dip2px(context, 40));
            } else {
                editBtn = new TextView(context);
                editBtn.setText("编辑");
                editBtn.setTextColor(Color.WHITE);
                editBtn.setGravity(Gravity.CENTER);
                editBtn.setTextSize(UIManager.getInstance().FontSize14);
                editBtn.setBackgroundColor(Color.parseColor("#f6664f"));
                // In the default mode each button is a 60 dp wide, full-height block with a solid
                // fill, added directly to the swipe layout.
                this.addView(editBtn, Util.dip2px(context, 60), ViewGroup.LayoutParams.MATCH_PARENT);

                delBtn = new TextView(context);
                delBtn.setText("删除");
                delBtn.setTextColor(Color.WHITE);
                delBtn.setGravity(Gravity.CENTER);
                delBtn.setTextSize(UIManager.getInstance().FontSize14);
                delBtn.setBackgroundColor(Color.parseColor("#f6664f"));
                this.addView(delBtn, Util.dip2px(context, 60), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
