/*
 * Adapts a flat list of tree nodes to list view rows, drawing each node as one row indented by its
 * level. Each row is a SendListTreeAdapterItem with an expand toggle, a type icon, a name and a
 * check mark. getView reuses rows through a ViewHolder kept in the row's tag and rebinds every
 * field from the node at that position. A tap on a check mark only reports the row position to the
 * OnSelectOrgListener, which decides what selection changes. Row sizes depend on the PhoneType
 * that is set before the rows are built.
 */
package com.quarador.android.workflow.selectperson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.LResourceUtil;
import com.quarador.android.util.Util;
import com.quarador.android.workflow.send.PhoneType;

import java.util.List;

public class SelectPersonTreeAdapter extends BaseAdapter {
    private Context mContext;
    private List<LTreeNode> organTreeNodeList;
    private PhoneType phoneType;

    public SelectPersonTreeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Read only when a row is first built, so rows created before this call keep their earlier
     * sizes. Until it is set, phoneType is null and rows use the larger non-phone sizes.
     */
    public void setPhoneType(PhoneType phoneType) {
        this.phoneType = phoneType;
    }

    public void setOnSelectOrgListener(OnSelectOrgListener organTreeAdapterItem) {
        this.onSelectOrgListener = organTreeAdapterItem;
    }

    /**
     * Keeps the caller's list reference itself, and the list view shows changes only after
     * notifyDataSetChanged.
     */
    public void setOrganTreeNodeList(List<LTreeNode> organTreeNodes) {
        organTreeNodeList = organTreeNodes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (organTreeNodeList != null) {
            return organTreeNodeList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (organTreeNodeList != null && organTreeNodeList.size() > position) {
            return organTreeNodeList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int postion) {
        // The id is the position itself, so it does not follow a node when the list changes.
        return postion;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is built only when no recycled view is given. Its child views are copied into
        // a ViewHolder stored as the row's tag, and recycled rows read them back from that tag
        // instead of rebuilding.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            SendListTreeAdapterItem item = new SendListTreeAdapterItem(mContext);
            convertView = item;
            viewHolder.panelViewLayout = item.panelViewLayout;
            viewHolder.addOrSubtractView = item.addOrSubtractView;
            viewHolder.orgNameView = item.orgNameView;
            viewHolder.selectView = item.selectView;
            viewHolder.typeImageView = item.typeImageView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset to visible first because a recycled row may have been hidden for an earlier node;
        // the node bound below may hide it again.
        if (viewHolder.panelViewLayout != null) {
            viewHolder.panelViewLayout.setVisibility(View.VISIBLE);
        }
        if (viewHolder.selectView != null) {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            // The position is stored in the tag and read back at click time, so a recycled row
            // reports the node it is currently bound to. The click is ignored while no listener is
            // set.
            viewHolder.selectView.setTag(postion);
            viewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj == null)
                        return;

                    Integer position = (Integer) obj;
                    if (onSelectOrgListener != null)
                        onSelectOrgListener.onSelectOrg(position);
                }
            });
        }
        if (organTreeNodeList != null && organTreeNodeList.size() > postion) {
            LTreeNode phoneOrganTreeNode = organTreeNodeList.get(postion);
            if (phoneOrganTreeNode != null) {
                // An expand value of 0 marks an open branch and draws the subtract sign; any other
                // value marks a closed branch and draws the add sign.
                if (phoneOrganTreeNode.getExpand() == 0) {
                    viewHolder.addOrSubtractView.setAdd(false);
                } else {
                    viewHolder.addOrSubtractView.setAdd(true);
                }
                if (viewHolder.selectView != null) {
                    viewHolder.selectView.setCheck(phoneOrganTreeNode.isSelect());
                    // Nodes that cannot be selected remove the check mark from the layout instead
                    // of leaving an empty gap.
                    viewHolder.selectView.setVisibility(phoneOrganTreeNode.isCanSelect() ? View.VISIBLE : View.GONE);
                }
                // A node not marked as shown collapses its whole row panel, while its position
                // stays in the list.
                if (phoneOrganTreeNode.isShow()) {
                    viewHolder.panelViewLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.panelViewLayout.setVisibility(View.GONE);
                }

                // Type 0 draws a group icon and keeps the expand toggle. Type 1 draws a position
                // icon and any other type draws a person icon, both without the toggle.
                if (phoneOrganTreeNode.getNodeType() == 0) {
                    viewHolder.typeImageView.setBackgroundResource(LResourceUtil.getDrawableId(mContext, "quarador_addressbook_group_icon"));
                    if (viewHolder.addOrSubtractView != null)
                        viewHolder.addOrSubtractView.setVisibility(View.VISIBLE);
                } else if (phoneOrganTreeNode.getNodeType() == 1) {
                    viewHolder.typeImageView.setBackgroundResource(LResourceUtil.getDrawableId(mContext, "quarador_addressbook_position_icon"));
                    if (viewHolder.addOrSubtractView != null)
                        viewHolder.addOrSubtractView.setVisibility(View.GONE);
                } else {
                    viewHolder.typeImageView.setBackgroundResource(LResourceUtil.getDrawableId(mContext, "quarador_addressbook_person_icon"));
                    if (viewHolder.addOrSubtractView != null)
                        viewHolder.addOrSubtractView.setVisibility(View.GONE);
                }
                viewHolder.orgNameView.setText(phoneOrganTreeNode.getShowName());
                // Indents by 30dp per level, so a node with real level 2 gets 60dp of left
                // padding, converted to pixels.
                convertView.setPadding(phoneOrganTreeNode.getRealLevel() * Util.dip2px(mContext, 30), 0, 0, 0);
            }
        }
        return convertView;
    }

    /**
     * Null until setOnSelectOrgListener is called.
     */
    private OnSelectOrgListener onSelectOrgListener;

    public interface OnSelectOrgListener {
        void onSelectOrg(int pos);
    }

    @SuppressLint("ViewConstructor")
    class SendListTreeAdapterItem extends LinearLayout {

        public TextView orgNameView;
        public LinearLayout panelViewLayout;
        public LHookView selectView;
        public LAddOrSubtractView addOrSubtractView;
        public ImageView typeImageView;

        public SendListTreeAdapterItem(Context context) {
            super(context);
            initUI(context);
        }

        /**
         * Lays out one horizontal panel from left to right. It holds a 25dp expand toggle with 5dp
         * padding, a square type icon with 5dp top and bottom margins, a name that takes the
         * remaining width through weight 1, and a 30dp check mark with a 10dp right margin.
         */
        private void initUI(Context context) {
            panelViewLayout = new LinearLayout(context);
            panelViewLayout.setOrientation(LinearLayout.HORIZONTAL);
            panelViewLayout.setGravity(Gravity.CENTER_VERTICAL);
            addView(panelViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addOrSubtractView = new LAddOrSubtractView(context);
            int padding = Util.dip2px(context, 5);
            addOrSubtractView.setPadding(padding, padding, padding, padding);
            int size = Util.dip2px(context, 25);
            LayoutParams params = new LayoutParams(size, size);
            panelViewLayout.addView(addOrSubtractView, params);
            int imageWidth;
            // Phone rows use a 20dp icon and FontSize13 text. Any other type, including null, uses
            // a 30dp icon and FontSize15.
            if (phoneType == PhoneType.Phone){
                imageWidth = Util.dip2px(context, 20);
            }else {
                imageWidth = Util.dip2px(context, 30);
            }
            typeImageView = new ImageView(context);
            params = new LayoutParams(imageWidth, imageWidth);
            params.topMargin = Util.dip2px(context, 5);
            params.bottomMargin = Util.dip2px(context, 5);
            panelViewLayout.addView(typeImageView, params);
            orgNameView = new TextView(context);
            orgNameView.setPadding(padding, 0, 0, 0);
            orgNameView.setTextColor(Color.parseColor("#333333"));
            orgNameView.setTextSize(phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize13 : UIManager.getInstance().FontSize15);
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            panelViewLayout.addView(orgNameView, params);
            selectView = new LHookView(context);
            selectView.setPadding(padding, padding, padding, padding);
            size = Util.dip2px(context, 30);
            params = new LayoutParams(size, size);
            params.rightMargin = Util.dip2px(context, 10);
            panelViewLayout.addView(selectView, params);
        }
    }

    /**
     * Holds the same child views as SendListTreeAdapterItem, so a recycled row can be rebound
     * without searching its children.
     */
    class ViewHolder {
        public TextView orgNameView;
        public LinearLayout panelViewLayout;
        public LHookView selectView;
        public LAddOrSubtractView addOrSubtractView;
        public ImageView typeImageView;
    }
}
