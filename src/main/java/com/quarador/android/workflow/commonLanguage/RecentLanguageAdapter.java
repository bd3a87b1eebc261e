/*
 * Renders each recent phrase as a row with its text and, when btnMode is 1, a save button that
 * stores the phrase through CYYManager with the current client name. Rows are built once as
 * ListItem views and reused through a ViewHolder kept in the row's tag. The owner sets the list,
 * mode and client name, and OnDestroy releases the list and context.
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

import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

import java.util.List;

public class RecentLanguageAdapter extends BaseAdapter {

	private Context context = null;
	private List<RecentLanguageTable> list = null;
	private String clientName = null;
	/**
	 * Defaults to 1, which adds the save button; it is read when each ListItem is built, so
	 * changing it only affects rows created afterwards.
	 */
	private int btnMode=1;

	public RecentLanguageAdapter(Context context) {
		this.context = context;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	
	public void setBtnMode(int btnMode)
	{
		this.btnMode=btnMode;
	}

	public void OnDestroy() {
		list = null;
		context = null;
	}

	public void setList(List<RecentLanguageTable> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so nothing is shown before data is set.
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable identifiers, so the position serves as the id.
		return position;
	}

	class ViewHolder {
		public TextView titleView;
		public TextView saveBtn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItem listItem = (ListItem) convertView;
		ViewHolder holder = null;
		// Without a recycled view a new row is built and its child views stored in the holder; a
		// recycled view gets its holder back from the tag.
		if (listItem == null) {
			holder = new ViewHolder();
			ListItem tmp = new ListItem(context);
			holder.titleView = tmp.titleView;
			holder.saveBtn = tmp.saveBtn;
			tmp.setTag(holder);

			convertView = tmp;
		} else {
			holder = (ViewHolder) listItem.getTag();
		}

		RecentLanguageTable d = list.get(position);

		// A null row is shown as an empty string.
		String con = "";
		if (d != null) {
			con = d.getContentStr();
		}
		if (holder.titleView != null) {
			holder.titleView.setText(con);
		}
		
		// The button exists only if btnMode was 1 when the row was built.
		if(holder.saveBtn!=null)
		{
			// The text is kept in the button's tag so the click handler saves the row currently
			// bound, not the one the recycled view first showed.
			holder.saveBtn.setTag(con);
			holder.saveBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CYYManager.addCyy(context, (String)v.getTag(),clientName);
				}
			});
		}

		return convertView;
	}

	class ListItem extends LinearLayout {
		public TextView titleView;
		public TextView saveBtn;

		public ListItem(Context ctx) {
			super(ctx);
			initView(ctx);
		}

		private void initView(Context ctx) {
			int cm = Util.dip2px(ctx, 10);
			this.setBackgroundColor(Color.parseColor("#FFFFFF"));
			this.setGravity(Gravity.CENTER_VERTICAL);
			this.setOrientation(LinearLayout.HORIZONTAL);

			titleView = new TextView(ctx);
			titleView.setPadding(cm, cm, cm, cm);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setTextSize(UIManager.getInstance().FontSize14);
			titleView
					.setTextColor(android.graphics.Color.parseColor("#AA000000"));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			this.addView(titleView, params);
			// In any other mode the row has only the text view and saveBtn stays null.
			if(btnMode==1)
			{
				saveBtn = new TextView(ctx);
				saveBtn.setText("保存");
				saveBtn.setGravity(Gravity.CENTER);
				saveBtn.setTextColor(android.graphics.Color.parseColor("#f6664f"));
				saveBtn.setTextSize(UIManager.getInstance().FontSize12);
				saveBtn.setBackgroundColor(android.graphics.Color.parseColor("#00000000"));
				this.addView(saveBtn, Util.dip2px(ctx, 40),
					Util.dip2px(ctx, 40));
			}
		}
	}
}
