/*
 * Builds a full-screen step list with the same data flow as LHistoryMonitorView2: a blue title bar
 * 50 high with a centered fixed title sits above a ListView backed by LHistoryMonitorAdapter2. The
 * title bar holds no button, so this view registers no click handlers of its own. setRunData
 * gathers history steps, then current steps, into one reused list, and refresh passes that list to
 * the adapter and requests a redraw.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.android.FormParameter;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LHistoryMonitorView3 extends LHistoryMonitorViewFather {

	private Context context = null;
	private ListView listView = null;
	private LinearLayout psLayout;
	private LHistoryMonitorAdapter2 adapter = null;
	private List<WMBStep> list = null;

	public LHistoryMonitorView3(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setRunData(WMBRunningData data) {
		// One list instance is kept and cleared on each call, so the latest data fully replaces
		// earlier steps; null data leaves it empty.
		if (list == null) {
			list = new ArrayList<WMBStep>();
		} else {
			list.clear();
		}
		if (data != null) {
			WMBStep[] historys = data.getHistorySteps();
			if (historys != null) {
				// History entries come before current ones, so the adapter receives past steps
				// ahead of the active ones.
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

		// With no context, init returns early and leaves psLayout and adapter null.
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
		
		TextView titleTxt = new TextView(context);
		titleTxt.setGravity(Gravity.CENTER);
		titleTxt.setText("办理过程");
		titleTxt.setTextSize(UIManager.getInstance().FontSize18);
		titleTxt.setTextColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(titleTxt, titleParams);
		
		adapter = new LHistoryMonitorAdapter2(context);
		listView = new ListView(context);
		// A bottom padding of 25 and a divider height of 0 give a list without separators and with
		// space after the last row.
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

		// Does nothing until init has created the adapter.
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
		// psLayout is kept, so getView still returns the built layout after teardown.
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
