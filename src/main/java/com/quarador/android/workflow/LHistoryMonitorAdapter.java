/*
 * Adapter that shows a list of workflow steps, one per row. Each row shows the step alias name,
 * the owner (or the owner's organization when the owner name is empty), the outgoing action alias,
 * and either a start-to-finish time or a status label. equipmentType chooses between two layouts.
 * With 0, rows are laid out vertically in a smaller font; with any other value, rows are
 * horizontal in a larger font. Rows are ListItem views reused through a ViewHolder tag, and
 * tapping the owner text sends that text to FrameworkManager. OnDestroy drops the context and the
 * list.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LHistoryMonitorAdapter extends BaseAdapter {

	private Context _context = null;
	private int equipmentType = 1;// 0 手机 1平板
	private List<WMBStep> list = null;

	/**
	 * ListItem reads this when a row is built, so a change affects the orientation and font only
	 * of rows created afterwards; getView's text formatting picks it up on the next bind.
	 */
	public void setEquipmentType(int equipmentType) {
		this.equipmentType = equipmentType;
	}

	public LHistoryMonitorAdapter(Context context) {
		_context = context;
	}

	/**
	 * Stores the reference only. This method does not call notifyDataSetChanged, so the caller
	 * must call it before a bound ListView shows the new list.
	 */
	public void setList(List<WMBStep> list) {
		this.list = list;
	}

	class ViewHolder {
		public TextView titleView;
		public TextView receiverView;
		public TextView linkView;
		public TextView timeView;
	}

	/**
	 * Returns 0 for both a null list and an empty list.
	 */
	@Override
	public int getCount() {
		if (list != null) {
			if (list.size() > 0) {
				return list.size();
			}
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position at or past the end.
		if (list != null && position < list.size()) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder;
		// ListView only passes back views this adapter returned, so convertView is either null or
		// a ListItem.
		ListItem listItem = (ListItem) convertView;

		if (listItem == null) {
			vholder = new ViewHolder();
			listItem = new ListItem(_context);

			vholder.titleView = listItem.titleView;
			vholder.receiverView = listItem.receiverView;
			vholder.linkView = listItem.linkView;
			vholder.timeView = listItem.timeView;

			listItem.setTag(vholder);
		} else {
			// Reuses the holder stored on the row when it was first built, so the child views are
			// not looked up again.
			vholder = (ViewHolder) convertView.getTag();
		}

		if (list != null && list.size() > position) {
			WMBStep wMBStep = list.get(position);
			if (wMBStep != null) {
				String stepName = wMBStep.getStepAliasName();
				String ownerName = wMBStep.getOwnerName();
				String ownerOrganName = wMBStep.getOwnerOrganName();
				// Falls back to the organization name, which may itself be null, leaving the
				// receiver text empty.
				if (ownerName == null || ownerName.equals(""))
					ownerName = ownerOrganName;

				if (vholder.titleView != null) {

					// Even positions get one color and odd positions another, so adjacent steps
					// alternate; this overrides the color set in ListItem.
					if (position % 2 == 0)
						vholder.titleView.setTextColor(Color.parseColor("#0553B8"));
					else
						vholder.titleView.setTextColor(Color.parseColor("#B51811"));

					String str = stepName;

					// Example: with stepName "Review", type 0 shows "Review" followed by two
					// full-width spaces; type 1 shows "【Review】".
					if (equipmentType == 0)
						str = stepName + "　　";
					else
						str = "【" + stepName + "】";

					vholder.titleView.setText(str);
				}

				if (vholder.receiverView != null) {

					if (position % 2 == 0)
						vholder.receiverView.setTextColor(Color.parseColor("#0553B8"));
					else
						vholder.receiverView.setTextColor(Color.parseColor("#B51811"));

					vholder.receiverView.setText(ownerName);
					// A new listener replaces the previous one on every bind. It reads the text at
					// click time, so it sends the owner shown in the row at that moment.
					vholder.receiverView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								TextView textView = null;
								if (v instanceof TextView)
									textView = (TextView) v;
								if (textView != null) {
									if (textView.getText() != null) {
										// Catches and ignores any exception thrown by the call.
										FrameworkManager.getInstance().LSMsgCall(11,
												"lhistoryMonitorAdapterReceiverClickCall",
												textView.getText().toString());
									}
								}
							} catch (Exception e) {
							}
						}
					});
				}

				String linksignName = wMBStep.getOutActionAliasName();
				if (vholder.linkView != null) {
					String str = "";
					// With type 1 a colon is appended. A null alias sets empty text, which clears
					// text left over from a recycled row.
					if (linksignName != null)
						str = linksignName + (equipmentType == 0 ? "" : ":");
					vholder.linkView.setText(str);
				}

				// 流转步骤创建时间
				Date stepOTime = wMBStep.getCreateTime();
				// 流转步骤结束时间
				Date stepETime = wMBStep.getFinishTime();
				if (vholder.timeView != null) {
					// When both times exist, the text is "start 至 end". Otherwise the last row
					// shows the getStaus label and every earlier row shows the in-progress text.
					// Example: with 3 steps and none finished, positions 0 and 1 show "正在办理中..."
					// and position 2 shows its status; a null status label leaves that row empty.
					if (stepOTime != null && stepETime != null) {

						String str = getTime(stepOTime) + " " + "至" + " " + getTime(stepETime);
						vholder.timeView.setText(str);
					} else {
						String stepStaus = getStaus(wMBStep.getStatus());
						if (position == list.size() - 1)
							vholder.timeView.setText(stepStaus);
						else
							vholder.timeView.setText("正在办理中...");
					}
				}
			}
		}
		return listItem;
	}

	/**
	 * Formats as year-month-day followed by 24-hour time, with a new SimpleDateFormat on each
	 * call. It returns null if formatting throws, for example on a null date, though getView only
	 * passes non-null dates.
	 */
	private String getTime(Date date) {
		SimpleDateFormat formatter;
		try {
			try {
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				return formatter.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				formatter = null;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Maps 0, 1 and 2 to three status labels; null or any other value gives null.
	 */
	private String getStaus(Integer type) {
		if (type == null)
			return null;
		if (type == 0) {
			return "未阅";
		} else if (1 == type) {
			return "已阅";
		} else if (2 == type) {
			return "在办中";
		}
		return null;
	}

	/**
	 * One row view. The outer layout holds an inner horizontal line with the title and receiver,
	 * followed by the link and time views.
	 */
	class ListItem extends LLinearLayoutView {

		public TextView titleView;
		public TextView receiverView;
		public TextView linkView;
		public TextView timeView;

		public ListItem(Context context) {
			super(context);
			initView(context);
		}

		private void initView(Context context) {
			setBackgroundColor(-1, -1, -1, -1, -1, 0.0F, 0, -1);

			// 20 dp converted to pixels, used as padding on every side and as the left margin of
			// linkView when type is not 0.
			int padding = Util.dip2px(context, 20);

			// With type 0, the inner line, link and time stack vertically; otherwise they sit side
			// by side in one row.
			setOrientation(equipmentType == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

			setPadding(padding, padding, padding, padding);

			// The two sizes come from UIManager's shared font settings.
			float FontSize = equipmentType == 0 ? UIManager.getInstance().FontSize14
					: UIManager.getInstance().FontSize18;

			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);

			addView(linearLayout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			titleView = new TextView(context);
			// This starting color is replaced in getView on every bind for the title and receiver.
			titleView.setTextColor(Color.parseColor("#0059B2"));
			titleView.setTextSize(FontSize);
			linearLayout.addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			receiverView = new TextView(context);
			receiverView.setTextColor(Color.parseColor("#0059B2"));
			receiverView.setTextSize(FontSize);
			linearLayout.addView(receiverView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			linkView = new TextView(context);
			linkView.setTextColor(Color.parseColor("#515151"));
			linkView.setTextSize(FontSize);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			// There is no left margin with type 0, so the stacked link text lines up under the
			// inner line.
			linearParams.setMargins(equipmentType == 0 ? 0 : padding, 0, 0, 0);

			addView(linkView, linearParams);

			timeView = new TextView(context);
			timeView.setTextColor(Color.parseColor("#515151"));
			timeView.setTextSize(FontSize);
			// The time view takes the remaining width and height of the row.
			addView(timeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		}

	}

	/**
	 * After this, getCount returns 0, and any new ListItem would get a null context.
	 */
	public void OnDestroy() {
		_context = null;
		list = null;
	}

}
