/*
 * Full-screen form that lists the next workflow actions of one running data item so the user can
 * pick one. init builds the title bar and the list and registers the view as its own message
 * listener. refresh reads the next actions, drops nulls and any action whose name is in the hide
 * list, and pushes the result into the adapter. Picking a row reports the running data and the
 * action to the listener, then closes the form. A FormClose message that arrives without a pick
 * reports OnCloseForm instead.
 */
package com.quarador.android.workflow.send.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.android.FormParameter;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.util.Util;
import com.quarador.android.workflow.send.ui.LSendCommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class LActionsView extends LFView implements ILFMsgListener{
	private Context mContext;	//上下文环境
	
	private LinearLayout panelView;		//面板
	private LSendCommonTitleView commonTitleView;		//通用标题栏
	private ListView listView;
	private List<WMBAction> actionArray;
	private List<String> hideActionList;
	private LActionsAdapter actionsAdapter;
	
	private OnSelectActionFinishListener  onSelectActionFinishListener;
	/**
	 * Stays true until a row is picked; onLFMsg checks it so that a close after a pick does not
	 * also report a cancel.
	 */
	private boolean isCancle = true;
	
	boolean isShow = true;
	float firstY = 0;
	
	/**
	 * Must be set before refresh to take effect; names are matched exactly against each action's
	 * name.
	 */
	public void setHideActionList(List<String> hideActionList) {
		this.hideActionList = hideActionList;
	}

	private WMBRunningData runningData;

	public void setOnSelectActionFinishListener(
			OnSelectActionFinishListener onSelectActionFinishListener) {
		this.onSelectActionFinishListener = onSelectActionFinishListener;
	}

	public LActionsView(Context c,WMBRunningData runningData) {
		super(c);
		this.runningData = runningData;
		mContext = c;
	}

	/**
	 * Returns null until init has run.
	 */
	@Override
	public View getView() {
		return panelView;
	}
	
	@Override
	public void init() {
		
		panelView = new LinearLayout(mContext);
		panelView.setOrientation(LinearLayout.VERTICAL);
		//创建头部
		commonTitleView = new LSendCommonTitleView(mContext);
		panelView.addView(commonTitleView, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 44));
		commonTitleView.backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeForm();
			}
		});
		
		//标题
		commonTitleView.titleView.setText("选择步骤");
		
		//数据初始化
		actionsAdapter = new LActionsAdapter(mContext);
		// The list may still be null here; refresh fills it later and hands it to the adapter,
		// which treats null as empty.
		actionsAdapter.setActionArray(actionArray);
		
		
		listView = new ListView(mContext);
		listView.setAdapter(actionsAdapter);
		listView.setDivider(new ColorDrawable(Color.parseColor("#EBEBEB")));
		listView.setDividerHeight(2);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (actionArray != null&&actionArray.size()>position) {
					WMBAction tempAction = actionArray.get(position);
					if (tempAction!=null) {
						if (onSelectActionFinishListener!=null) {
							onSelectActionFinishListener.onSelectAction(runningData,actionArray.get(position));
						}
						
						// Cleared before closing so the FormClose message does not also fire
						// OnCloseForm.
						isCancle=false;
						closeForm();
					}
				}
			}
		});
		panelView.addView(listView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Subscribes this view to its own messages so that onLFMsg sees FormClose.
		regEvent(true);
	}
	
	private void regEvent(boolean b) {
		if (b) {
			this.addILFMsgListener(this);
		} else {
			this.removeILFMsgListener(this);
		}
	}
	
	@Override
	public void refresh() {
		// Null data or an empty set of next actions shows a failure toast and leaves any earlier
		// list unchanged.
		if (runningData==null) {
			Toast.makeText(mContext, "数据加载失败,请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		WMBAction[] tempArray = runningData.getNextActions();
		if (tempArray==null||tempArray.length<=0) {
			Toast.makeText(mContext, "数据加载失败,请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (tempArray!=null) {
			// Reuses the existing list object because the adapter holds a reference to it.
			if (actionArray==null) {
				actionArray = new ArrayList<WMBAction>();
			}else{
				actionArray.clear();
			}
			
			// With next actions A, B and C and a hide list containing B, the result is A and C;
			// without a hide list, every non-null action is kept.
			if (hideActionList!=null&&hideActionList.size()>0) {
				for (WMBAction tempAction : tempArray) {
					if (tempAction!=null) {
						boolean isAdd = true;
						for (String tempActionString : hideActionList) {
							if (tempActionString!=null&&tempActionString.equals(tempAction.getActionName())) {
								isAdd = false;
								break;
							}
						}
						if (isAdd) {
							actionArray.add(tempAction);
						}
					}
				}
			}else{
				for (WMBAction tempAction : tempArray) {
					if (tempAction!=null) {
						actionArray.add(tempAction);
					}
				}
			}
			
			
		}
		// Skipped if init has not run yet; init then gives the filled list to the new adapter.
		if (actionsAdapter!=null) {
			actionsAdapter.setActionArray(actionArray);
			actionsAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public Object onLFMsg(int type, Object... args) {
		// Only FormClose is handled, and it reports a cancel unless a row was picked first; the
		// method returns null in every case.
		if (type == GlobalEventCode.FormClose) {
			if (isCancle) {
				if (onSelectActionFinishListener!=null) {
					onSelectActionFinishListener.OnCloseForm(runningData);
				}
			}
		}
		return null;
	}
	
	@Override
	public FormParameter getFormParameter() {
		return null;
	}

	@Override
	public void refreshByTime() {}
	
	/**
	 * 选择完步骤回调
	 *
	 */
	public static interface OnSelectActionFinishListener{
		void onSelectAction(WMBRunningData runningData, WMBAction action);
		void OnCloseForm(WMBRunningData runningData);
	}
}
