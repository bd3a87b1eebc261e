/*
 * Adapter that draws each selected LTreeNode as a chip holding its show name and a delete icon.
 * Chips are smaller when the phone type is Phone. Item views are recycled through a ViewHolder
 * stored as the view's tag. The list is held by reference only, so the owner must call
 * setSelectList and notifyDataSetChanged after a change.
 */
package com.quarador.android.workflow.selectperson;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.workflow.send.PhoneType;
import com.quarador.android.workflow.send.ui.SendDelView;

import java.util.List;

public class SelectPersonListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Set in getView the first time the parent is a ListView. Otherwise it stays null.
	 */
	private ListView listView;
	private List<LTreeNode> selectList;
	//标记，判断是否可以删除标记0，可以删除，1，不可以删除
	private int mark = -1;
	//手机或平板类型，决定条目尺寸
	private PhoneType phoneType;
	
	public SelectPersonListViewAdapter(Context context){
		this.context = context;
	}
	
	public void setMark(int mark) {
		this.mark = mark;
	}
	
	public void setPhoneType(PhoneType phoneType) {
		this.phoneType = phoneType;
	}
	
	public void setSelectList(List<LTreeNode> selectList) {
		this.selectList = selectList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return selectList != null ? selectList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if(selectList != null && selectList.size() > position)
			return selectList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a node when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(listView == null && parent != null && parent instanceof ListView)
			listView = (ListView)parent;
		
		View view = null;
		ViewHolder holder = null;
		// A new SelectItem is built only when there is no view to recycle. Storing the holder as
		// its tag lets recycled views reach their name and delete views directly.
		if(convertView == null){
			holder = new ViewHolder();
			SelectItem item = new SelectItem(context);
			holder.delView = item.delView;
			holder.nameText = item.nameText;
			view = item;
			item.setTag(holder);
		} else{
			view = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		if(selectList != null){
			// No bounds check is done here, because getCount reports the size of this same list.
			LTreeNode node = selectList.get(position);
			if(node != null){
				String showName = node.getShowName();
				holder.nameText.setText(showName);
			}
		}

		// Only mark 1 hides the delete icon. Any other value, including the default -1, leaves the
		// icon as it was built.
		if(mark == 1){
			if(holder.delView != null)
				holder.delView.setVisibility(View.GONE);
		}
		return view;
	}
	
	class ViewHolder{
		public TextView nameText;
		public SendDelView delView;
	}
	
	/**
	 * Reads the enclosing adapter's phoneType, so setPhoneType must be called before the first
	 * getView.
	 */
	class SelectItem extends LinearLayout{
		public TextView nameText;
		public SendDelView delView;
		
		public SelectItem(Context context){
			super(context);
			init(context);
		}
		
		private void init(Context context){
			setGravity(Gravity.CENTER_VERTICAL);
			setPadding(0, 0, Util.dip2px(context, 8), 0);
			// Minimum item height is 40dp on Phone and 50dp for other types.
			if(SelectPersonListViewAdapter.this.phoneType == PhoneType.Phone)
				setMinimumHeight(Util.dip2px(context, 40));
			else
				setMinimumHeight(Util.dip2px(context, 50));
			
			LLinearLayoutView _view = new LLinearLayoutView(context);
			_view.setOrientation(LinearLayout.HORIZONTAL);
			_view.setGravity(Gravity.CENTER_VERTICAL);
			int noExistColor = Color.parseColor("#00000000");
			_view.setBackgroundColor(noExistColor, noExistColor, noExistColor, noExistColor, noExistColor, Util.dip2px(context, 11), Util.dip2px(context, 1), Color.parseColor("#E5E5E5"));
			_view.setPadding(Util.dip2px(context, 10), 0, Util.dip2px(context, 6), 0);
			// The chip is 23dp high on Phone and 30dp otherwise, and its width wraps its content.
			addView(_view, LayoutParams.WRAP_CONTENT, Util.dip2px(context, SelectPersonListViewAdapter.this.phoneType == PhoneType.Phone ? 23 : 30));
			
			nameText = new TextView(context);
			// Long names are capped at 56dp on a single line and cut off with an ellipsis at the
			// end.
			nameText.setMaxWidth(Util.dip2px(context, 56));
			nameText.setTextColor(Color.parseColor("#444444"));
			nameText.setTextSize(SelectPersonListViewAdapter.this.phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize12 : UIManager.getInstance().FontSize14);
			nameText.setSingleLine(true);
			nameText.setEllipsize(TextUtils.TruncateAt.END);
			_view.addView(nameText);
			
			delView = new SendDelView(context);
			delView.setPaintColor(Color.parseColor("#F3563D"));
			// The delete icon is a square of 18dp on Phone or 22dp otherwise, placed 5dp right of
			// the name.
			int h = Util.dip2px(context, SelectPersonListViewAdapter.this.phoneType == PhoneType.Phone ? 18 : 22);
			LayoutParams lparams = new LayoutParams(h, h);
			lparams.leftMargin = Util.dip2px(context, 5);
			_view.addView(delView, lparams);
		}
	}
}
