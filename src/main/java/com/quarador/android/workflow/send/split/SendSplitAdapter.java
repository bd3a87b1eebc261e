/*
 * Feeds a list of LTreeNode entries to an AdapterView, drawing each as a round blue badge with the
 * first character of the node's display name above a small one-line name label. Rows are built
 * from the inner SendSplitAdapterItem and cached through ViewHolder tags, so recycled rows skip
 * rebuilding. Tapping a badge calls OnSendSplitAdapterListener.onDelPerson with the row position.
 * The adapter never changes the list itself, so the listener handles removal and any later
 * notifyDataSetChanged.
 */
package com.quarador.android.workflow.send.split;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.workflow.selectperson.LTreeNode;

import java.util.List;

public class SendSplitAdapter extends BaseAdapter
{

    /**
     * Held by reference as given to setSelectedList; a null list makes the adapter report zero
     * rows.
     */
    private List<LTreeNode> selectedList;
    private Context mContext;

    public SendSplitAdapter(Context context)
    {
        mContext = context;
    }

    private OnSendSplitAdapterListener onSendSplitAdapterListener;

    public void setOnSendSplitAdapterListener(OnSendSplitAdapterListener onSendSplitAdapterListener)
    {
        this.onSendSplitAdapterListener = onSendSplitAdapterListener;
    }

    public void setSelectedList(List<LTreeNode> selectedList)
    {
        this.selectedList = selectedList;
    }

    @Override
    public int getCount()
    {
        if(selectedList != null)
        {
            return selectedList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Positions at or beyond the size return null instead of throwing; for example, position 3
        // in a three-item list gives null.
        if(selectedList != null && selectedList.size() > position)
        {
            return selectedList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A row is built only when there is no recycled view; the holder stored as its tag keeps
        // the two child views so a recycled row is read back from it.
        if(convertView == null)
        {
            holder = new ViewHolder();
            SendSplitAdapterItem item = new SendSplitAdapterItem(mContext);
            convertView = item;
            holder.headImageView = item.headImageView;
            holder.nameText = item.nameText;
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        if(selectedList != null)
        {
            LTreeNode treeNode = selectedList.get(position);
            if(treeNode != null)
            {
                String showName = treeNode.getShowName();
                holder.nameText.setText(showName);
                if(holder.headImageView != null)
                {
                    // Only a non-empty name sets the badge, so "Sales" shows "S"; a recycled row
                    // bound to an empty or null name keeps the badge text from its previous
                    // binding.
                    if(showName != null && showName.length() > 0)
                    {
                        holder.headImageView.setText(showName.substring(0, 1));
                    }
                    // A new click listener is set on every bind, so the captured position always
                    // matches the row currently shown.
                    holder.headImageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(onSendSplitAdapterListener != null)
                            {
                                onSendSplitAdapterListener.onDelPerson(position);
                            }
                        }
                    });
                }
            }
        }
        return convertView;
    }

    class SendSplitAdapterItem extends LinearLayout
    {
        public LTextViewBg headImageView;
        public TextView nameText;

        public SendSplitAdapterItem(Context context)
        {
            super(context);

            initUI(context);
        }

        private void initUI(Context context)
        {
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_VERTICAL);

            headImageView = new LTextViewBg(context);
            headImageView.setGravity(Gravity.CENTER);
            headImageView.setTextSize(UIManager.getInstance().FontSize14);
            headImageView.setTextColor(Color.WHITE);
            int colors = Color.parseColor("#52B7FE");
            // The corner radius is half of the 40dp side, which makes the square badge draw as a
            // circle.
            int r = Util.dip2px(context, 40) / 2;
            headImageView.setBackgroundColor(colors, colors, colors, colors, colors, r, 0, colors);
            LayoutParams headImageViewLP = new LayoutParams(Util.dip2px(context, 40), Util.dip2px(context, 40));
            addView(headImageView, headImageViewLP);

            nameText = new TextView(context);
            nameText.setTextColor(Color.parseColor("#999999"));
            nameText.setTextSize(UIManager.getInstance().FontSize10);
            nameText.setGravity(Gravity.CENTER);
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            // The label is fixed at 45dp, a little wider than the badge, and long names are cut
            // with an ellipsis at the end.
            LayoutParams nameTextLP = new LayoutParams(Util.dip2px(context, 45), ViewGroup.LayoutParams.WRAP_CONTENT);
            nameTextLP.topMargin = Util.dip2px(context, 5);
            addView(nameText, nameTextLP);
        }
    }

    /**
     * Keeps the row's child views so getView does not look them up again.
     */
    class ViewHolder
    {
        public LTextViewBg headImageView;
        public TextView nameText;
    }

    /**
     * The adapter only reports the tapped position; the implementer removes the entry.
     */
    public interface OnSendSplitAdapterListener
    {
        void onDelPerson(int position);
    }
}
