/*
 * Backs a ListView of person rows; each row has a letter header with a divider line, a round
 * avatar holding the first character of the display name, the name, and a check mark. getView
 * builds a SendOneListAdapterItem only when no view is offered for reuse and caches its child
 * views in a ViewHolder tag. It then rebinds the text, check state and header visibility from the
 * node at that position. A header shows only on the first row of each run of equal values, so the
 * list is expected to arrive sorted by value. getPositionForSection lets a letter index jump to
 * the first row with a given value.
 */
package com.quarador.android.workflow.send.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.workflow.selectperson.LHookView;
import com.quarador.android.workflow.selectperson.LTreeNode;
import com.quarador.android.workflow.send.PhoneType;

import java.util.List;

public class SendOneListAdapter extends BaseAdapter {
	/**
	 * Also used by the inner item class for the avatar margins.
	 */
	private Context mContext;
	private List<LTreeNode> dataList;
	/**
	 * Read only when a row view is built, so a change made after rows exist reaches only rows
	 * created later, not recycled ones.
	 */
	private boolean showSelectBox = true;
	/**
	 * Picks the name text size when a row is built: FontSize15 for PhoneType.Phone, FontSize17 for
	 * any other type.
	 */
	private PhoneType phoneType;

	public SendOneListAdapter(Context c, PhoneType phoneType) {
		mContext = c;
		this.phoneType = phoneType;
	}

	public void setShowSelectBox(boolean showSelectBox) {
		this.showSelectBox = showSelectBox;
	}

	/**
	 * Keeps the caller's list by reference. The caller must call notifyDataSetChanged afterwards
	 * for the ListView to redraw.
	 */
	public void setDataList(List<LTreeNode> dataList) {
		this.dataList = dataList;
	}

	public List<LTreeNode> getDataList() {
		return this.dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if(dataList != null) return dataList.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		if(dataList != null && dataList.size() > position) return dataList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay stable when the data changes.
		return position;
	}

	/**
	 * Mirrors the item's public child views so a recycled row can be rebound without lookups; it
	 * is stored as the row's tag.
	 */
	class ViewHolder {
		public TextView letterText;
		public LTextViewBg headIcon;
		public TextView nameText;
		public View line;
		public LHookView selectIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SendOneListAdapterItem sItemView = null;
		View groupItem = null;

		if (convertView == null) {
			holder = new ViewHolder();
			sItemView = new SendOneListAdapterItem(mContext);
			groupItem = sItemView;

			holder.letterText = sItemView.letterText;
			holder.headIcon = sItemView.headIcon;
			holder.nameText = sItemView.nameText;
			holder.line = sItemView.line;
			holder.selectIcon = sItemView.selectIcon;

			groupItem.setTag(holder);
		} else {
			// Assumes every convertView was built by this adapter, because its tag is cast
			// straight to ViewHolder.
			holder = (ViewHolder) convertView.getTag();
			groupItem = convertView;
		}

		if (dataList != null && dataList.size() > position) {
			LTreeNode organTreeNode = dataList.get(position);
			// A null entry returns the row without rebinding it.
			if (organTreeNode == null) return groupItem;
			String name = organTreeNode.getShowName();

			if (holder.nameText != null) {
				holder.nameText.setText(name);
			}

			if (holder.headIcon != null) {
				if (name != null && name.length() > 0) {
					// The avatar shows the first char of the name, e.g. "abc" shows "a". A null or
					// empty name gives an empty avatar.
					holder.headIcon.setText(name.subSequence(0, 1));
				} else {
					holder.headIcon.setText("");
				}
			}

			// True for every row after position 0, so row 0 always shows its header.
			boolean isFirst = position >= 1;
			boolean show = true;
			if (isFirst) {//已经首字母相同的，不显示首字母
				// Compares only with the previous row. For example, values A, A, B show headers at
				// rows 0 and 2.
				LTreeNode preObj = dataList.get(position - 1);
				if (preObj != null && preObj.getValue() != null && preObj.getValue().equals(organTreeNode.getValue())) {//相同不显示
					show = false;
				}
			}

			if (holder.letterText != null) {
				holder.letterText.setText(organTreeNode.getValue());
			}


			if (holder.selectIcon != null) {
				// The check mark follows the node's own select flag, so flipping that flag and
				// notifying the adapter is enough to redraw it.
				holder.selectIcon.setCheck(organTreeNode.isSelect());
			}

			// Set on every bind, because a recycled row may have hidden its header for an earlier
			// position.
			holder.letterText.setVisibility(show ? View.VISIBLE : View.GONE);

		}
		return groupItem;
	}

	/**
	 * Linear scan that returns the first index whose value equals the letter. It returns -1 for a
	 * null or empty letter, for no match, or when it reaches a null entry before any match.
	 */
	public int getPositionForSection(String obj) {
		if(obj == null || obj.isEmpty()) return -1;

		for (int i = 0; i < getCount(); i++) {
			if(dataList.get(i) == null) return -1;
			if(dataList.get(i) == null) return -1;
			// 对应首字母在列表中的位置
			if (obj.equals(dataList.get(i).getValue())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Inner class so it can read the adapter's showSelectBox and phoneType at build time. Lays out
	 * a header row (letter plus divider) above a content row (avatar, name, check mark).
	 */
	class SendOneListAdapterItem extends LinearLayout {
		public TextView letterText;
		public LTextViewBg headIcon;
		public TextView nameText;
		public View line;
		public LHookView selectIcon;

		public SendOneListAdapterItem(Context context) {
			super(context);
			initUI(context);
		}

		private void initUI(Context context) {
			setOrientation(VERTICAL);
			setBackgroundColor(Color.WHITE);

			LinearLayout topLayout = new LinearLayout(context);
			topLayout.setPadding(Util.dip2px(context, 14), 0, 0, 0);
			topLayout.setGravity(Gravity.CENTER_VERTICAL);
			topLayout.setOrientation(HORIZONTAL);
			addView(topLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			letterText = new TextView(context);
			letterText.setTextColor(Color.parseColor("#999999"));
			letterText.setTextSize(UIManager.getInstance().FontSize12);
			letterText.setPadding(0, 0, Util.dip2px(context, 6), 0);
			topLayout.addView(letterText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			line = new View(context);
			line.setBackgroundColor(Color.parseColor("#EBEBEB"));
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));
			// The 1dp divider fills the header width after the letter, so it starts right where
			// the letter ends.
			topLayout.addView(line, lParams);


			LinearLayout centerLayout = new LinearLayout(context);
			centerLayout.setGravity(Gravity.CENTER_VERTICAL);
			centerLayout.setPadding(Util.dip2px(context, 14), 0, Util.dip2px(context, 40), 0);
			centerLayout.setOrientation(HORIZONTAL);
			addView(centerLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// The avatar is a 32dp square with 9dp above and below, which sets the content row
			// height.
			int iconWidth = Util.dip2px(context, 32);
			headIcon = new LTextViewBg(context);
			int headIconColor = Color.parseColor("#52B7FE");
			headIcon.setBackgroundColor(headIconColor, headIconColor, headIconColor, headIconColor, headIconColor, iconWidth / 2, 0, headIconColor);
			headIcon.setGravity(Gravity.CENTER);
			headIcon.setTextSize(UIManager.getInstance().FontSize18);
			headIcon.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams headIconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
			headIconParams.topMargin = Util.dip2px(mContext, 9);
			headIconParams.bottomMargin = Util.dip2px(mContext, 9);
			centerLayout.addView(headIcon, headIconParams);

			nameText = new TextView(context);
			nameText.setPadding(Util.dip2px(context, 20), 0, 0, 0);
			nameText.setGravity(Gravity.CENTER_VERTICAL);
			nameText.setSingleLine(false);
			nameText.setTextColor(Color.parseColor("#333333"));
			nameText.setTextSize(phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize15 : UIManager.getInstance().FontSize17);
			LinearLayout.LayoutParams nameTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the name take the space between the avatar and the check mark, which
			// pushes the check mark to the right.
			nameTextParams.weight = 1;
			centerLayout.addView(nameText, nameTextParams);

			selectIcon = new LHookView(context);
			// INVISIBLE rather than GONE keeps the 30dp slot, so names line up whether or not the
			// box is shown.
			selectIcon.setVisibility(showSelectBox ? View.VISIBLE : View.INVISIBLE);
			selectIcon.setCheck(false);
			int iconPading = Util.dip2px(context, 5);
			selectIcon.setPadding(iconPading, iconPading, iconPading, iconPading);
			// The check mark is drawn in the same colour as the avatar.
			selectIcon.setPaintColor(headIconColor);
			LinearLayout.LayoutParams selectIconParams = new LinearLayout.LayoutParams(Util.dip2px(context, 30), Util.dip2px(context, 30));
			centerLayout.addView(selectIcon, selectIconParams);

		}
	}

}
