/*
 * Adapter that shows each child bean as a card. Each card has one text block of "title:value"
 * lines, one per key, plus edit and delete buttons that appear only when canEdit is true.
 * getView() reuses rows through a ViewHolder stored in the row's tag. On each bind it rebuilds the
 * text and sets new click listeners, so the buttons report the row's current position. The
 * listener gets that position with 1 for edit or 2 for delete, and the owner maps it back to its
 * list. setList() does not call notifyDataSetChanged(), so the owner must do that itself after
 * changing data.
 */
package com.quarador.android.workflow.childtable;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;

import java.util.List;

/**
 * 表单子表录入视图的列表适配器
 */

public class ChilidAdater extends BaseAdapter {
	private Context context;
	private List<EntityBean> list;
	private OnEditListener onEditListener;
	private String[] keyArray;
	private String[] titleArray;
	/**
	 * Fixed at construction and read by every ChildItem as it is built, to hide the divider and
	 * button panel.
	 */
	private boolean canEdit;

	public interface OnEditListener {
		/**
		 * 
		 * @param type
		 *            1-编辑,2-删除
		 */
		public void onEditClick(int position, int type);
	}

	public ChilidAdater(Context context, boolean canEdit) {
		this.context = context;
		this.canEdit = canEdit;
	}

	public void setOnEditListener(OnEditListener onEditListener) {
		this.onEditListener = onEditListener;
	}

	public void setList(List<EntityBean> list) {
		this.list = list;
	}

	public void setTitleArray(String[] titleArray) {
		this.titleArray = titleArray;
	}

	public void setKeyArray(String[] keyArray) {
		this.keyArray = keyArray;
	}

	@Override
	public int getCount() {
		if (this.list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list or the position is past its end.
		if (this.list != null && list.size() > position)
			return this.list.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = null;
		ViewHolder vh = null;

		// No reusable row, so build a card and copy its child references into a new holder.
		if (convertView == null) {
			vh = new ViewHolder();
			ChildItem item = new ChildItem(this.context);
			itemView = item;
			vh.textView = item.textView;
			vh.delBtn = item.delBtn;
			vh.editBtn = item.editBtn;
			itemView.setTag(vh);
		} else {
			itemView = convertView;
			vh = (ViewHolder) convertView.getTag();
		}

		if (vh != null) {
			// The list is non-null here, because getCount() is 0 without one and the list view
			// asks only for positions below the count.
			EntityBean bean = this.list.get(position);
			// The row comes back unchanged, so a recycled row keeps the text and click listeners
			// it had for an earlier position.
			if (bean == null || this.keyArray == null) {
				return itemView;
			}
			
			StringBuffer buffer = new StringBuffer();
			
			// With titles {"名称","数量"}, keys {"name","qty"} and a bean name=A, qty=2, the text is
			// "名称:A\n数量:2", with no trailing newline. A key past the end of titleArray shows its
			// value alone.
			for (int i = 0; i < keyArray.length; i++) {

				if(this.titleArray != null && this.titleArray.length>i)
					buffer.append(this.titleArray[i]+":");
				
				buffer.append(bean.getString(this.keyArray[i], ""));
				if (i != keyArray.length - 1)
					buffer.append("\n");
			}
			if(vh.textView!=null)
			vh.textView.setText(buffer.toString());
			
			// A new listener is set on each bind and captures the final position, so a recycled
			// row reports its new position rather than the old one.
			if(vh.editBtn!=null)
				vh.editBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (onEditListener != null) {
							onEditListener.onEditClick(position, 1);
						}
					}
				});
			
			if(vh.delBtn!=null)
				vh.delBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (onEditListener != null) {
							onEditListener.onEditClick(position, 2);
						}
					}
				});
		}

		return itemView;
	}

	/**
	 * An inner class, so it reads the adapter's canEdit. Its public fields are copied into the
	 * ViewHolder.
	 */
	class ChildItem extends LinearLayout {

		public TextView textView;
		public Button editBtn;
		public Button delBtn;

		public ChildItem(Context context) {
			super(context);
			this.init(context);
		}

		private void init(Context context) {
			this.setOrientation(LinearLayout.VERTICAL);
			int p = Util.dip2px(context, 5);
			this.setPadding(p, p, p, 0);

			LLinearLayoutView contentView = new LLinearLayoutView(context);
			contentView.setOrientation(LinearLayout.VERTICAL);
			contentView.setBackgroundColor(Color.WHITE, Color.WHITE,
					Color.WHITE, Color.WHITE, Color.WHITE,
					Util.dip2px(context, 5), 0, Color.WHITE);
			addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

			// 显示内容
			textView = new TextView(context);
			int ip = Util.dip2px(context, 19);
			int ip_y = Util.dip2px(context, 14);
			textView.setLineSpacing(Util.dip2px(context, 5), 1);
			textView.setPadding(ip, ip_y, ip, ip_y);
			textView.setTextSize(UIManager.getInstance().FontSize14);
			textView.setTextColor(Color.parseColor("#858585"));
			contentView.addView(textView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

			// 分隔线
			View divideView = new View(context);
			divideView.setBackgroundColor(Color.parseColor("#ededed"));
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					Util.dip2px(context, 1));
			p1.leftMargin = Util.dip2px(context, 10);
			p1.rightMargin = Util.dip2px(context, 10);
			contentView.addView(divideView, p1);
			
			// GONE removes the divider from layout entirely, so a read-only card ends right after
			// its text.
			if(!canEdit)
				divideView.setVisibility(View.GONE);

			LinearLayout optPanel = new LinearLayout(context);
			optPanel.setOrientation(LinearLayout.HORIZONTAL);
			optPanel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			contentView.addView(optPanel, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 40));			
			
			// The panel is hidden but the buttons below are still created, so holder fields stay
			// non-null and their listeners are set anyway.
			if(!canEdit)
				optPanel.setVisibility(View.GONE);
			
			editBtn = new Button(context);
			int btnSize = Util.dip2px(context, 25);
			editBtn.setBackgroundResource(R.drawable.lwfloweditview_write_icon3);
			LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
					btnSize, btnSize);
			p3.rightMargin = Util.dip2px(context, 15);
			optPanel.addView(editBtn, p3);

			delBtn = new Button(context);
			delBtn.setBackgroundResource( R.drawable.lwfloweditview_delete_normal3);
			LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(
					btnSize, btnSize);
			p4.rightMargin = Util.dip2px(context, 25);
			optPanel.addView(delBtn, p4);
		}
	}

	/**
	 * Caches a card's child views in its tag, so getView() does not need to look them up again.
	 */
	class ViewHolder {
		public TextView textView;
		public Button editBtn;
		public Button delBtn;
	}
}
