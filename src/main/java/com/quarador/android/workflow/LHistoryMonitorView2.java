/*
 * Builds a full-screen step list: a blue title bar 50 high, with a back image button on the left
 * and a centered fixed title, sits above a ListView driven by LHistoryMonitorAdapter2. setRunData
 * collects history steps followed by current steps into a reused list. refresh hands that list to
 * the adapter and asks it to redraw, so init and setRunData both need to run before refresh shows
 * anything. The back button calls the inherited closeForm. refresh never switches to a notice
 * layout when the list is empty.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.android.FormParameter;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LHistoryMonitorView2 extends LHistoryMonitorViewFather {

	private Context context = null;
	private ListView listView = null;
	private LinearLayout psLayout;
	private LHistoryMonitorAdapter2 adapter = null;
	private List<WMBStep> list = null;

	public LHistoryMonitorView2(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setRunData(WMBRunningData data) {
		// Clearing instead of reallocating keeps one list instance for the life of the view; each
		// call replaces the previous content.
		if (list == null) {
			list = new ArrayList<WMBStep>();
		} else {
			list.clear();
		}
		if (data != null) {
			// Order matters: 2 history steps and 1 current step yield 3 rows, with the current
			// step at index 2.
			WMBStep[] historys = data.getHistorySteps();
			if (historys != null) {
				for (int i = 0; i < historys.length; i++) {
					list.add(historys[i]);
				}
			}
			WMBStep[] currentSteps = data.getCurrentSteps();
			if (currentSteps != null) {
				for (int i = 0; i < currentSteps.length; i++) {
					list.add(currentSteps[i]);
				}
			}
		}
	}

	@Override
	public View getView() {

		return psLayout;
	}

	@Override
	public void init() {

		// Without a context no layout is built and getView returns null.
		if (context == null) {
			return;
		}

		psLayout = new LinearLayout(context);
		psLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		psLayout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setBackgroundColor(Color.parseColor("#2296e7"));
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setPadding(Util.dip2px(context, 10), 0, Util.dip2px(context, 10), 0);
		psLayout.addView(titleBar, LayoutParams.MATCH_PARENT, Util.dip2px(context, 50));
		
		ImageButton backBtn = new ImageButton(context);
		backBtn.setBackgroundResource(R.drawable.lwflowtablephone_title_back);
		// With no horizontal rule, the 30x30 back button sits at the bar's left padding edge, and
		// CENTER_VERTICAL centers it within the 50-high bar.
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(Util.dip2px(context, 30), Util.dip2px(context, 30));
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(backBtn, btnParams);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeForm();
			}
		});
		
		TextView titleTxt = new TextView(context);
		titleTxt.setGravity(Gravity.CENTER);
		titleTxt.setText("办理过程");
		titleTxt.setTextSize(UIManager.getInstance().FontSize18);
		titleTxt.setTextColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centers the title on the whole bar, whatever the width of the back
		// button.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleTxt, titleParams);
		
		adapter = new LHistoryMonitorAdapter2(context);
		listView = new ListView(context);
		// The bottom padding of 25 leaves space below the last row, and a divider height of 0
		// removes the separators between rows.
		listView.setPadding(0, 0, 0, Util.dip2px(context, 25));
		listView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		listView.setDividerHeight(Util.dip2px(this.context, 0));
		listView.setAdapter(adapter);
		if (psLayout != null) {
			psLayout.addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		regEvent(true);
	}

	@Override
	public void refresh() {

		// Before init the adapter is null and this does nothing; if setRunData was never called,
		// the adapter receives null.
		if (adapter != null) {
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public FormParameter getFormParameter() {

		FormParameter param = new FormParameter();
		param.setWidth(LayoutParams.MATCH_PARENT);
		param.setHeight(LayoutParams.MATCH_PARENT);
		return param;
	}

	@Override
	public void onDeStory() {

		context = null;
		listView = null;
		if (adapter != null) {
			adapter.OnDestroy();
			adapter = null;
		}
	}

	private void regEvent(boolean isreg) {
	}

	@Override
	public void refreshByTime() {
		
	}
}
