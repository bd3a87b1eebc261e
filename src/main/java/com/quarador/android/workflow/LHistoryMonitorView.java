/*
 * Builds and fills a screen listing workflow steps: a title row with a fixed caption and a close
 * button sits above a ListView fed by LHistoryMonitorAdapter. setEquipmentType has to be called
 * before init, because init reads equipmentType once to pick font sizes, button size and title bar
 * style. setRunData has to come before refresh, which hands the collected steps to the adapter.
 * refresh switches the container between its body layout and its notice layout depending on
 * whether any step was collected. A click on the close button calls the inherited closeForm, and
 * onDeStory drops references and releases the adapter.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.android.FormParameter;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LTextViewBg;

import java.util.ArrayList;
import java.util.List;

public class LHistoryMonitorView extends LHistoryMonitorViewFather implements View.OnClickListener {

	private Context context = null;
	private ListView listView = null;
	private LContainerView containerView=null;
	private LTextViewBg closeBtn;
	private LHistoryMonitorAdapter adapter = null;
	private List<WMBStep> list = null;
	/**
	 * Read only in init. A value of 0 selects the smaller fonts, a 50x30 close button and a grey
	 * title bar 50 high. Any other value, including the default 1, keeps the container's own title
	 * styling and uses a 60x40 button.
	 */
	private int equipmentType=1;

	public LHistoryMonitorView(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	public void setEquipmentType(int type) {
		this.equipmentType=type;
	}
	@Override
	public void setRunData(WMBRunningData data) {
		// The list is created once and afterwards cleared and refilled, so every call replaces the
		// earlier steps; null data leaves it empty.
		if (list == null) {
			list = new ArrayList<WMBStep>();
		} else {
			list.clear();
		}
		if (data != null) {
			WMBStep[] historys = data.getHistorySteps();
			if (historys != null) {
				// History steps go first and current steps after them, so 3 history steps plus 1
				// current step give 4 rows with the current step last.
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

		return containerView;
	}

	@Override
	public void init() {

		// Without a context nothing is built and getView keeps returning null.
		if (context == null) {
			return;
		}
		this.containerView = new LContainerView(context);
		LinearLayout titleLayout=this.containerView.getTitleLayout();
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if(this.equipmentType==0){
			// Existing params are reused when present, so only the height changes; when the title
			// layout has none, new full-width params are created.
			LinearLayout.LayoutParams titleListLayoutParam=(LinearLayout.LayoutParams)titleLayout.getLayoutParams();
			if(titleListLayoutParam==null){
				titleListLayoutParam=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Util.dip2px(this.context, 50));
			}else{
				titleListLayoutParam.height=Util.dip2px(this.context, 50);
			}
			titleLayout.setBackgroundColor(Color.parseColor("#E9E9E9"));
			titleLayout.setLayoutParams(titleListLayoutParam);
		}
		
		TextView titleText = new TextView(context);
		titleText.setPadding(Util.dip2px(this.context, 10), 0, 0, 0);
		titleText.setText("办理过程");
		titleText.setTextSize(this.equipmentType==0?UIManager.getInstance().FontSize15:UIManager.getInstance().FontSize18);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.parseColor("#EA6C05"));
		LinearLayout.LayoutParams titleTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Weight 1 gives the title all the free width, which pushes the close button to the right
		// end of the row.
		titleTextParam.weight=1;
		titleLayout.addView(titleText,titleTextParam);
		
		closeBtn=new LTextViewBg(context);
		closeBtn.setText("关闭");
		closeBtn.setGravity(Gravity.CENTER);
		closeBtn.setTextSize(this.equipmentType==0?UIManager.getInstance().FontSize12:UIManager.getInstance().FontSize14);
		closeBtn.setTextColor(Color.parseColor("#AA000000"));
		int colorNormal=Color.parseColor("#e5e5e5");
		int colorPress=Color.parseColor("#bbbbbb");
		int strokeWidth=Util.dip2px(this.context, 1);
		int roundRadius=Util.dip2px(this.context, 4);
		closeBtn.setBackgroundColor(colorNormal, colorNormal, colorNormal, colorNormal, colorNormal, roundRadius, strokeWidth, colorPress);
		LinearLayout.LayoutParams closeBtnParam = new LinearLayout.LayoutParams(Util.dip2px(this.context,this.equipmentType==0?50:60), Util.dip2px(this.context,this.equipmentType==0?30:40));
		closeBtnParam.setMargins(0,0,Util.dip2px(this.context, 10), 0);
		titleLayout.addView(closeBtn,closeBtnParam);
		
		adapter = new LHistoryMonitorAdapter(context);
		adapter.setEquipmentType(this.equipmentType);
		listView = new ListView(context);
		listView.setDividerHeight(Util.dip2px(this.context, 1));
		listView.setDivider(context.getResources().getDrawable(R.drawable.leditview_yj_line_style));
		listView.setAdapter(adapter);
		if(this.containerView!=null&&this.containerView.getBodyLayout()!=null){
			this.containerView.getBodyLayout().addView(listView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		}
		// Must run after closeBtn is created, since regEvent skips a null button.
		regEvent(true);
	}
	@Override
	public void refresh() {

		// A null list (setRunData never called) or an empty one shows the notice layout and leaves
		// the adapter's data unchanged.
		if (list != null && list.size() > 0) {
			if(this.containerView!=null){
				this.containerView.showBodyLayout();
			}
			if (adapter != null) {
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
		} else {
			if(this.containerView!=null){
				this.containerView.showNoticeLayout();
			}
		}
	}
	private void regEvent(boolean isreg){
		if(isreg){
			if(this.closeBtn!=null){
				this.closeBtn.setOnClickListener(this);
			}
		}else{
			if(this.closeBtn!=null){
				this.closeBtn.setOnClickListener(null);
			}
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

		// containerView is not cleared here, so getView still returns the last built container
		// afterwards.
		context = null;
		listView = null;
		this.closeBtn=null;
		if (adapter != null) {
			adapter.OnDestroy();
			adapter = null;
		}
	}

	@Override
	public void refreshByTime() {
		
	}
	@Override
	public void onClick(View v) {
		// Only closeBtn registers this listener, so the identity check just ignores any other
		// view.
		if(this.closeBtn==v){
			this.closeForm();
		}
	}
}
