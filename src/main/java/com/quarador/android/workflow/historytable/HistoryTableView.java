/*
 * Shows a full-screen panel listing a workflow's history records and expands each one into its own
 * form table on tap. setData turns every history step into up to two list entries, one for step
 * data (mark 0) and one for action data (mark 1), and sizes tables to match. The first tap on an
 * entry builds an ILWFlowTable by reflection and places its view in the row. A worker thread then
 * fetches the record and reports back through the handler (what 100 starts, 101 delivers), which
 * fills the module and refreshes the table. Call setWMBRunningData, then init, then refresh.
 */
package com.quarador.android.workflow.historytable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.workflow.ILWFlowTable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class HistoryTableView extends LFView implements View.OnClickListener, AdapterView.OnItemClickListener, Handler.Callback {
	
	private TextView titleTextView;
	private Button closeBtn;
	private ListView listView;
	private HistoryAdapter historyAdapter;
	private LinearLayout totalLayout;
	private LinearLayout titleLayout;
	
	private ProgressBar progressBar;
	
	/**
	 * One EntityBean per row, keyed wmbStep, mark, isLoad and isShow; indices line up with tables
	 * and the adapter rows.
	 */
	private List<EntityBean> list;
	/**
	 * Index of the entry last expanded; -1 means none yet.
	 */
	private int lastIndex = -1;
	private WMBRunningData runningData;
	/**
	 * Built tables by list index; a slot stays null until that entry is first tapped.
	 */
	private ILWFlowTable[] tables;
	/**
	 * False only between messages 100 and 101, so taps are ignored while a record is loading.
	 */
	private boolean isStop = true;
	/**
	 * Nulled in OnDestroy so a worker thread that finishes late posts nothing.
	 */
	private Handler handler = null;

	private Context context;
	
	public HistoryTableView(Context context) {
		super(context);
		this.context = context;
		
	}

	@Override
	public FormParameter getFormParameter() {
		FormParameter fp = new FormParameter();
		fp.setShowtitle(false);
		fp.setWidth(-1);		
		fp.setHeight(-1);
		
		return fp;
	}

	@Override
	public View getView() {		
		return totalLayout;
	}

	@Override
	public void init() {
		// The handler must exist before any tap can start a load.
		handler = new Handler(this);
		initView();
	}
	
	private void initView() {
		try {
			if (context == null) {
				return;
			}
			
			// Only the root is reused; the header and list below are built anew and appended on
			// every call.
			if (totalLayout == null) {
				totalLayout = new LinearLayout(context);
				totalLayout.setOrientation(LinearLayout.VERTICAL);
				totalLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}			
						
			titleLayout = new LinearLayout(context);
			titleLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
			int padding = Util.dip2px(context, 5);
			int paddingTop = Util.dip2px(context, 8);
			titleLayout.setPadding(padding, paddingTop, padding, paddingTop);
			titleLayout.setGravity(Gravity.CENTER_VERTICAL);
			totalLayout.addView(titleLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			titleTextView = new TextView(context);		
			titleTextView.setText("办理历史");
			titleTextView.setTextSize(UIManager.getInstance().FontSize20);
			titleTextView.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the title fill the row and pushes the progress bar and close button to
			// the right end.
			params_title.weight = 1;
			titleLayout.addView(titleTextView, params_title);
			
			progressBar = new ProgressBar(context);
			// Stays hidden until message 100 reports that a load has started.
			progressBar.setVisibility(View.GONE);  
			int progressPadding = Util.dip2px(context, 8);
			progressBar.setPadding(0, 0, progressPadding, 0);
			int progressWidth = Util.dip2px(context, 20);
			
			titleLayout.addView(progressBar, progressWidth, progressWidth);
			
			closeBtn = new Button(context);
			closeBtn.setBackgroundResource(R.drawable.history_title_colse_btn_selector);
			int colseWidth = Util.dip2px(context, 35);
			titleLayout.addView(closeBtn, new ViewGroup.LayoutParams(colseWidth, colseWidth));
			
			historyAdapter = new HistoryAdapter(context);
			// list is still null until refresh runs setData, so refresh hands the list to the
			// adapter again.
			historyAdapter.setBeanList(list);
			
			listView = new ListView(context);
			listView.setDivider(new ColorDrawable(Color.WHITE));
			listView.setDividerHeight(1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the list take all the height left below the header.
			params.weight = 1;
			totalLayout.addView(listView, params);
			
			listView.setAdapter(historyAdapter);
			
			regEvent(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passing true attaches this object as the close-button and row-tap listener; passing false
	 * detaches both.
	 */
	private void regEvent(boolean isEnabled) {
		if (isEnabled) {
			if (closeBtn != null) {
				closeBtn.setOnClickListener(this);
			}
			
			if (listView != null) {
				listView.setOnItemClickListener(this);
			}
		} else {
			if (closeBtn != null) {
				closeBtn.setOnClickListener(null);
			}
			
			if (listView != null) {
				listView.setOnItemClickListener(null);
			}
		}
	}

	@Override
	public void refresh() {
		// Rebuilds list and a fresh, empty tables array from runningData, so every entry starts
		// unloaded again; it does nothing while runningData is null.
		setData(runningData);
		
		if (historyAdapter != null) {
			historyAdapter.setBeanList(list);
			historyAdapter.notifyDataSetChanged(); 
		}
	}

	@Override
	public void refreshByTime() {
		
	}
	
	@Override
	public void onClick(View view) {
		if (view == closeBtn) {
			closeForm();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// Taps are dropped while a fetch is in flight.
		if (isStop) {
			showTable(position, view);
		}
	}
	
	private void showTable(final int position, final View view) {
		final EntityBean bean = list.get(position);
		if (bean == null) {
			return;
		}
		
		WMBStep wmbStep = (WMBStep) bean.get("wmbStep");
		if (wmbStep != null) {
			boolean isLoad = bean.getBoolean("isLoad", false);
			
			// Already loaded: just toggle isShow and redraw the rows.
			if (isLoad) {//如果有初始化了
				boolean currentBool = bean.getBoolean("isShow", false);
				bean.set("isShow", !currentBool);
				
				// Collapses the previously expanded entry; the size check covers a list that
				// shrank after refresh.
				if (position != lastIndex && lastIndex >= 0 && list.size() > lastIndex) {
					list.get(lastIndex).set("isShow", false);					
				}
				
				lastIndex = position;
				
				if (historyAdapter != null)    historyAdapter.notifyDataSetChanged();				
			} else {
				// mark 0 takes the step's module and recid, and mark 1 takes the action module and
				// actrecid.
				int mark = bean.getInt("mark");				
				ILWFlowTable wmbTable = null;
				
				String stepId = null;				
				String moudleClsName = null;
				String recId = null;
				
				if (wmbStep != null) {
					stepId = wmbStep.getStepid();
					
					if (mark == 0) {
						WMBModule stepData = wmbStep.getStepData();
						
						if (stepData != null) {
							moudleClsName = stepData.getModulePath();
						}
						
						recId = wmbStep.getRecid();						
						
					} else if (mark == 1) {
						WMBModule actionData = wmbStep.getactionData();
						
						if (actionData != null) {
							moudleClsName = actionData.getModulePath(); 						
						}
						
						recId = wmbStep.getActrecid();
					}
				}
					
				Class<?> wmbTableClass;
				Constructor<?> cons;
				try {
					// A null module path, an unknown class or a missing Context constructor ends
					// in the catch, leaving wmbTable null so no table is shown.
					wmbTableClass = Class.forName(moudleClsName);
					cons = null;
					
					if (wmbTableClass != null) {
						cons = wmbTableClass.getConstructor(Context.class);
					}
					
					if (cons != null) {
						wmbTable = (ILWFlowTable) cons.newInstance(context);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
								
				if (wmbTable != null) {
					// These fields are set before init so the table builds in history mode with
					// this form's data and level.
					wmbTable.runningData = runningData;
					wmbTable.LFormLevel = getFormLevel();
					
					wmbTable.isHistory = true;
					wmbTable.init();
					// The row's tag is expected to be a ViewHolder; its tableLayout is emptied
					// before the new table view goes in.
					ViewHolder vHolder = (ViewHolder) view.getTag();
					
					if (vHolder != null && vHolder.tableLayout != null && wmbTable.getView() != null) {
						vHolder.tableLayout.removeAllViews();
						vHolder.tableLayout.addView(wmbTable.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					
					tables[position] = wmbTable;					
					
					// isShow is not set here; message 101 sets it once the record arrives.
					getTableData(stepId, recId, position);					
				}

				// isLoad is set even if no table was built, so later taps only toggle isShow
				// instead of trying again.
				if (bean != null) {
					bean.set("isLoad", true);
				}
			}
		}
	}
	
	private void getTableData(final String stepId, final String recId, final int position) {
		// Missing or empty ids send no messages, so isStop stays true and the entry never receives
		// data.
		if (stepId == null || "".equals(stepId) || recId == null || "".equals(recId)) {
			return;
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The field is read into a local each time because OnDestroy may null it while
				// this thread runs.
				Handler tempHandler = handler;
				if (tempHandler != null) {//开始加载
					Message msg = new Message();
					msg.what = 100;
					tempHandler.sendMessage(msg);
				}
				
				Global gl = Global.getInstance();		
				String methodName = "wmb_SearchHistoryRecord";
				// Blocking remote lookup by step and record id, run off the main thread.
				WMBBean wmbBean = (WMBBean) gl.call(methodName, WMBBean.class, stepId, recId);								
				
				tempHandler = handler;
				if (tempHandler != null) {
					Message msg = new Message();
					msg.what = 101;
					msg.obj = wmbBean;
					// arg1 carries the entry index so message 101 knows which table and bean the
					// result belongs to.
					msg.arg1 = position;
					tempHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void setWMBRunningData(WMBRunningData runningData) {
		this.runningData = runningData;
	}
	
	private void setData(WMBRunningData runningData) {
		if (runningData == null) {
			return;
		}
		
		if (list == null) {
			list = new ArrayList<EntityBean>();
		} else {
			list.clear();
		}
		
		// For example, three steps where only one has both a recid and an actrecid (with modules)
		// give four entries and four table slots.
		WMBStep[] wmbSteps = runningData.getHistorySteps();
		
		if (wmbSteps != null) {
			WMBStep wmbStep;
			EntityBean bean;
			String recId;

			for (int i = 0; i < wmbSteps.length; i++) {
				wmbStep = wmbSteps[i];
				
				if (wmbStep != null) {
					recId = wmbStep.getRecid();
					
					// A step gives a mark 0 entry only when it has a non-empty recid and step
					// data.
					if (recId != null && !"".equals(recId) && wmbStep.getStepData() != null) {//步骤的数据
						bean = new EntityBean();
						bean.set("wmbStep", wmbStep);
						bean.set("mark", 0);//正常数据
						bean.set("isLoad", false);//是否已加载
						bean.set("isShow", false);//是否正在显示
						list.add(bean);
					}
					
					recId = wmbStep.getActrecid();
					
					if (recId != null && !"".equals(recId)
							&& wmbStep.getactionData() != null) {//操作的数据
						bean = new EntityBean();
						bean.set("wmbStep", wmbStep);
						bean.set("mark", 1);//操作的数据
						bean.set("isLoad", false);
						bean.set("isShow", false);//是否正在显示
						list.add(bean);
					}
				}				
			}
		}
		
		// tables always matches list in size, so an entry index is also a table index.
		tables = new ILWFlowTable[list.size()];
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100://开始加载
			isStop = false;
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}						
			break;
			
		case 101:
			int position = msg.arg1;
			WMBBean wmbBean;
			// Runs on the main thread. If OnDestroy has already cleared tables and list, the result
			// is dropped.
			if (tables == null)
				break;
			// Entries whose table failed to build leave this slot null and skip straight to the
			// collapse logic.
			ILWFlowTable wmbTable = tables[position];
			
			if (wmbTable != null) {				
				wmbBean = (WMBBean) msg.obj;
				
				if (wmbBean != null) {
					EntityBean bean = list.get(position);
					WMBStep wmbStep = null;					
					WMBModule wmbModule = null;
					
					if (bean != null) {
						wmbStep = (WMBStep) bean.get("wmbStep");
					}
					
					if (wmbStep != null) {
						int mark = bean.getInt("mark");
						
						if (mark == 0) {
							wmbModule = wmbStep.getStepData();
						} else if (mark == 1) {
							wmbModule = wmbStep.getactionData();
						}
					}
					
					// The primary record and its child records go into the module before the
					// table's refresh reads it.
					if (wmbModule != null) {
						EntityBean primary = wmbBean.getPrimaryBean();
						wmbModule.setData(primary);
						
						EntityBean[] childWfBeans = wmbBean.getChildWfBeans();
						wmbModule.setChildData(childWfBeans);
					}
					
					wmbTable.wmbModule = wmbModule;
					// An entry is marked loaded and shown only when the fetch returned a bean.
					bean.set("isLoad", true);
					bean.set("isShow", true);
					
				}
					
				wmbTable.refresh();
			}	
			
			// Same collapse as in showTable, so at most the newly loaded entry stays expanded.
			if (position != lastIndex && lastIndex >= 0 && list.size() > lastIndex) {
				list.get(lastIndex).set("isShow", false);					
			}
			
			lastIndex = position;			
								
			if (historyAdapter != null)    historyAdapter.notifyDataSetChanged();				
							
			// Re-enables taps and hides the spinner whether or not data arrived.
			isStop = true;
			
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}		
			
			break;
			
		// Runs showTable for the row view in obj and the index in arg1, but only if that index is
		// still within the list.
		case 200:
			int position2 = msg.arg1;
			View view = (View) msg.obj;
			
			if (view != null && list.size() > position2) {
				showTable(position2, view);
			}
			
			break;
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}

	@Override  
	public void OnDestroy() {
		super.OnDestroy();
		list = null;
		listView = null;
		historyAdapter = null;
		totalLayout = null;
		titleLayout = null;
		titleTextView = null;
		closeBtn = null;
		
		// Each table that was built is told to release its resources before the array is dropped.
		if (tables != null) {
			for (int i = 0; i < tables.length; i++) {
				if (tables[i] != null) {
					tables[i].onDestory();
				}
			}
		}
		tables = null;
		runningData = null;
		// With the handler gone, results posted by a worker thread after this point are discarded.
		handler = null;
		progressBar = null;
	}
}
