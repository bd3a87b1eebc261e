/*
 * Shows a workflow's current form below a foldable list of forms from completed steps, all built
 * from a WMBRunningData. Callers set data and options through the setters, call init() to build
 * three nested containers, then call refresh() to rebuild the content. refresh adds one folded row
 * for each history step record or action record, then loads the current module's class by
 * reflection as an ILWFlowTable, fills its public fields, and runs its init and refresh. Tapping a
 * row loads that step's saved record on a worker thread and posts the table setup back through
 * handler; later taps only fold or unfold the row. The data getters pass the call on to the
 * current table and return null when there is none.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BLL.Mobile.Object.WMBBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.checkmenu.LImgCheckButton;
import com.quarador.android.workflow.fj.WJdata;
import com.quarador.android.workflow.lwflowview_phone_bz.OnTableListener;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * handleMessage always returns false, so the Callback side handles no messages; handler is only
 * used to post Runnables, and posted Runnables do not pass through the Callback.
 */
public class LWFlowTablePhone extends LinearLayout implements Handler.Callback {
	private Context				context					= null;// UI环境容器
	private LinearLayout		currentTableLayout		= null;// 当前UI显示控件容器
	private LinearLayout		historyTableLayout		= null;// 历史UI显示控件容器(总控件)
	private LinearLayout		historyTableLayoutList	= null;// 历史UI显示控件容器
	private TextView			imageButton				= null;// 表单按钮，下拉
	private WMBRunningData		wmbRunningData			= null;// 数据
	public String				classPathString;				// 当前表单路径
	private int					level					= -1;	// 当前层级
	private boolean				isReadOnly				= false;// 当前表单是否只读
	private String				entityId				= null;	// 当前entityId
	private String				stepHistoryId			= null; // 当前stepHistoryId
	private ILWFlowTable		currentTable			= null;// 当前表单对象
	private List<ILWFlowTable>	tables					= null;// 已加载的历史表单对象
	/**
	 * Created with the constructing thread's Looper, so the history-load results posted from
	 * worker threads run on that thread, normally the UI thread.
	 */
	private Handler				handler					= null;
	/**
	 * Set to the tag of the most recently added row and never reset, so showTable's null check
	 * only means that no row has been added since construction.
	 */
	private String				uuid					= null;
	/**
	 * tempWmbModule, tempStepId and tempRecId are filled at the start of showTable from the tapped
	 * row and cleared in its finally block, so they hold values only during that call.
	 */
	private WMBModule			tempWmbModule			= null;
	private String				tempStepId				= null;
	private String				tempRecId				= null;
	/**
	 * Handed to the current table in refresh; history tables do not receive it.
	 */
	private OnTableListener		onTableListener;
	private EntityBean[]		ywxztBeans;

	// 办结抄送模块加载完成后重新刷新
	private Handler				_handler				= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				refresh();
			}
		}
	};

	/**
	 * Given to the current table when refresh builds it, and forwarded at once by setObject if a
	 * table already exists.
	 */
	private Object object;

	private int type = 0;

	/**
	 * 表示表单是否存在
	 */
	private boolean	isExist		= true;

	/**
	 * 是否开始流程
	 */
	private boolean	isStartFlow	= false;

	/**
	 * Both constructors store the context and create handler; init does nothing when context is
	 * null.
	 */
	public LWFlowTablePhone(Context context) {
		super(context);
		this.context = context;
		this.handler = new Handler(this);
	}

	public LWFlowTablePhone(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.handler = new Handler(this);
	}

	public void setOnTableListener(OnTableListener listener) {
		this.onTableListener = listener;
	}

	public Object getTableObject() {
		if (currentTable != null)
			return currentTable.getTableObject();
		return null;
	}

	/**
	 * 获取传给表单的对象
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * 设置传给表单的对象
	 */
	public void setObject(Object object) {
		this.object = object;

		if (currentTable != null)
			currentTable.setObject(object);
	}

	public void setType(int type) {
		this.type = type;
	}

	public View getView() {
		return this;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	/**
	 * Takes effect at the next refresh and reaches only the current table, not history tables.
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public void setWmbRunningData(WMBRunningData wmbRunningData) {
		this.wmbRunningData = wmbRunningData;
	}

	/**
	 * 设置当前entityId
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public void setStepHistoryId(String stepHistoryId) {
		this.stepHistoryId = stepHistoryId;
	}

	/**
	 * A container is created and added to this view only while its field is null. OnDestroy nulls
	 * these fields, so calling init after OnDestroy builds a fresh set.
	 */
	public void init() {
		if (context == null)
			return;
		if (tables == null)
			tables = new ArrayList<ILWFlowTable>();
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);

		// Added first, so the history block sits above the current-table container.
		if (historyTableLayout == null) {// 总控
			historyTableLayout = new LinearLayout(context);
			historyTableLayout.setOrientation(LinearLayout.VERTICAL);
			historyTableLayout.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.addView(historyTableLayout, params);
		}
		if (historyTableLayoutList == null) {
			historyTableLayoutList = new LinearLayout(context);
			historyTableLayoutList.setOrientation(LinearLayout.VERTICAL);
			historyTableLayoutList.setPadding(5, 5, 5, 5);
			// The row list is nested inside historyTableLayout, so hiding that one view hides
			// every history row at once.
			if (historyTableLayout != null)
				historyTableLayout.addView(historyTableLayoutList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (currentTableLayout == null) {
			currentTableLayout = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the current table take the height left after the history block.
			params.weight = 1f;
			this.addView(currentTableLayout, params);
		}
		// regEvent has an empty body, so this call has no effect.
		regEvent(true);
	}

	/**
	 * Rebuilds everything from wmbRunningData. Without a prior init, no history rows are added and
	 * the current table is built but its view is not attached.
	 */
	public void refresh() {
		clearUI();
		// 加载当前table
		WMBModule module = null;
		WMBStep[] wmbSteps = null;
		try {
			// With no data the UI stays cleared and isExist stays true.
			if (wmbRunningData == null) {
				return;
			}
			/*
			 * 办结抄送
			 */
			if (wmbRunningData.getModule() == null && wmbRunningData.getCurrentStep() != null && wmbRunningData.getCurrentStep().getreadstep() != null && wmbRunningData.getCurrentStep().getreadstep() == 1) {
				// The fetch result is stored on this captured object; the second refresh reads the
				// field wmbRunningData again.
				final WMBRunningData runningData = wmbRunningData;
				new Thread(new Runnable() {
					@Override
					public void run() {
						Global global = Global.getInstance();
						WMBModule module = (WMBModule) global.call("wmb_getBanjieChaoSongModule", WMBModule.class, runningData.getEntry().getEntryId(),
								runningData.getCurrentStep().getId());
						if (module != null) {
							runningData.setModule(module);
							if (_handler != null)
								_handler.sendEmptyMessage(0);
						}
					}
				}).start();

				return;
			}

			// 加载当前table历史
			wmbSteps = wmbRunningData.getHistorySteps();
			// Counts only rows actually added, starting at 1. Example: steps [A with recid only,
			// null, B with both recid and actrecid] give row 1 for A's step, row 2 for B's step
			// and row 3 for B's action.
			int position = 0;
			if (wmbSteps != null) {
				for (int ipos = 0; ipos < wmbSteps.length; ipos++) {
					WMBStep wmbStep = wmbSteps[ipos];
					if (wmbStep == null)
						continue;
					if (wmbStep != null) {
						String recid = wmbStep.getRecid();
						String actrecid = wmbStep.getActrecid();

						// A step record becomes a type 0 row titled with the step name and uses
						// getStepData.
						if (recid != null && !"".equals(recid)) {
							module = wmbStep.getStepData();
							if (module != null) {
								position++;
								String modulePath = module.getModulePath();
								String stepName = wmbStep.getStepName();
								String ownerName = wmbStep.getOwnerName();
								Date fihishTime = wmbStep.getFinishTime();
								addItem(stepName, null, modulePath, wmbStep, ownerName, fihishTime, position, 0);
							}
						}
						// An action record becomes a type 1 row titled with the out-action alias
						// and uses getactionData.
						if (actrecid != null && !"".equals(actrecid)) {
							module = wmbStep.getactionData();
							if (module != null) {
								position++;
								String modulePath = module.getModulePath();
								String stepName = wmbStep.getOutActionAliasName();
								String ownerName = wmbStep.getOwnerName();
								Date fihishTime = wmbStep.getFinishTime();
								addItem(stepName, null, modulePath, wmbStep, ownerName, fihishTime, position, 1);
							}
						}
					}
				}
			}

			// 加载当前table
			module = wmbRunningData.getModule();
			if (module != null) {
				String modulePath = module.getModulePath();
				// With an empty path no current table is built, but the history rows already added
				// stay.
				if (TextUtils.isEmpty(modulePath)) {
					isExist = false;
					return;
				}
				/*
				 * 电子易 包不能显示单独处理
				 */
				else if ("com.quarador.oa.phone.plugins.gwbl.table.TS_Table".equals(modulePath)) {
					isExist = false;
				} else {
					isExist = true;
				}

				// The module path must name a class assignable to ILWFlowTable with a public
				// constructor taking a Context; otherwise the exception ends up in the catch
				// below.
				currentTable = (ILWFlowTable) Class.forName(modulePath).getConstructor(Context.class).newInstance(context);
				// These fields are assigned before init so they are in place when the table's init
				// and refresh run.
				currentTable.runningData = wmbRunningData;
				currentTable.LFormLevel = level;
				currentTable.isHistory = false;
				currentTable.wmbModule = module;
				currentTable.entityId = entityId;
				currentTable.stepHistoryId = stepHistoryId;
				currentTable.isReadOnly = isReadOnly;
				currentTable.startFlow = isStartFlow;
				currentTable.beanSet = this.beanSet;// 事前请批
				currentTable.ywxztBeans = ywxztBeans;
				currentTable.workFlowHelper = this.workFlowHelper;
				currentTable.object = this.object;
				currentTable.onTableListener = onTableListener;
				// 调用处理方法
				currentTable.init();
				// The view is attached before the table's refresh runs.
				if (currentTableLayout != null && currentTable != null)
					if (currentTable.getView() != null)
						currentTableLayout.addView(currentTable.getView(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				currentTable.refresh();// 刷新显示
			} else {
				isExist = false;
				Toast.makeText(context, "正在开发中...", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			isExist = false;
			Toast.makeText(context, "正在开发中...1.1", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds one collapsed history row: a title bar (number, step, owner, time, fold icon)
	 * followed by a table container and a one-pixel divider. getLayout later treats child 1, the
	 * table container, as the container that receives the loaded table.
	 */
	private void addItem(String stepName, String userName, String url, WMBStep wmbStep, String ownerName, Date fihishTime, int position, int modeulType) {
		// Rows can only be added after init has created the list container.
		if (context == null || historyTableLayoutList == null)
			return;
		try {
			// The same random id tags the row view and the click bean, which is how getLayout
			// finds this row's container later.
			final String _uuid = UUID.randomUUID().toString();
			uuid = _uuid;
			String dateString = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateString = sdf.format(fihishTime);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setTag(_uuid);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A 3-pixel bottom margin separates the rows.
			params.setMargins(0, 0, 0, 3);
			historyTableLayoutList.addView(linearLayout, params);
			// 标题
			LinearLayout title = new LinearLayout(context);
			title.setGravity(Gravity.CENTER_VERTICAL);
			title.setOrientation(LinearLayout.HORIZONTAL);
			title.setBackgroundResource(R.drawable.lwflowtablephone_historyitem_style);
			linearLayout.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			TextView txt = new TextView(context);
			txt.setGravity(Gravity.CENTER);
			txt.setText(position + "");
			txt.setTextSize(UIManager.getInstance().FontSize18);
			txt.setTextColor(Color.WHITE);
			txt.getPaint().setFakeBoldText(true);
			title.addView(txt, new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60)));// 序号

			LinearLayout right = new LinearLayout(context);
			right.setOrientation(LinearLayout.VERTICAL);
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 gives the text column all the width between the number box and the icon.
			params.weight = 1f;
			title.addView(right, params);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView txt4 = new TextView(context);
			String stepName2 = "步骤:" + stepName;
			txt4.setText(stepName2);
			txt4.setTextColor(Color.parseColor("#99000000"));
			txt4.setTextSize(UIManager.getInstance().FontSize15);
			right.addView(txt4, params2);

			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView txt2 = new TextView(context);
			String userName2 = "处理人:" + ownerName;
			txt2.setText(userName2);
			txt2.setTextColor(Color.parseColor("#99000000"));
			txt2.setTextSize(UIManager.getInstance().FontSize15);
			right.addView(txt2, params3);

			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView txt3 = new TextView(context);
			String stepTime = "处理时间:" + dateString;
			txt3.setText(stepTime);
			txt3.setTextColor(Color.parseColor("#99000000"));
			txt3.setTextSize(UIManager.getInstance().FontSize15);
			right.addView(txt3, params4);

			LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params5.rightMargin = Util.dip2px(context, 3);
			TextView image = new TextView(context);
			// The unfold icon marks a folded row; showTable switches it to the fold icon when the
			// row is shown.
			image.setBackgroundResource(R.drawable.lwflowtablephone_history_item_unfold);
			title.addView(image, params5);// 按钮

			// Child order is title 0, content 1, divider 2, and getLayout depends on the content
			// being child 1.
			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			linearLayout.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			ImageView imageView = new ImageView(context);
			linearLayout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(context, 1)));// 分割线

			// The bean carries everything showTable needs. isLoad stays false until the first load
			// has finished on the UI thread.
			EntityBean bean = new EntityBean();
			bean.set("modulePath", url);// 表单路径
			bean.set("isLoad", false);// 是否加载
			bean.set("uuid", _uuid);
			bean.set("wmbStep", wmbStep);
			bean.set("modeulType", modeulType);
			bean.set("lwflowtablephone_btn", image);
			title.setTag(bean);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						showTable(v.getTag());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first tap on a row builds and loads its table; later taps only show or hide the loaded
	 * content.
	 */
	private void showTable(Object tag) {// 按钮点击展开折叠
		if (tag == null || uuid == null)
			return;
		try {
			final EntityBean bean = (EntityBean) tag;
			String modulePath = bean.getString("modulePath");
			boolean isLoad = bean.getBoolean("isLoad");
			// This local uuid, the row's own id, hides the field of the same name.
			final String uuid = bean.getString("uuid");
			WMBStep wmbStep = (WMBStep) bean.get("wmbStep");
			int modeulType = bean.getInt("modeulType");
			final TextView lwflowtablephone_btn = (TextView) bean.get("lwflowtablephone_btn", null);
			// Row type selects the source: 0 uses the step data and recid, 1 uses the action data
			// and actrecid.
			if (wmbStep != null) {
				tempStepId = wmbStep.getStepid();
				if (modeulType == 0) {
					tempWmbModule = wmbStep.getStepData();
					tempRecId = wmbStep.getRecid();
				} else if (modeulType == 1) {
					tempWmbModule = wmbStep.getactionData();
					tempRecId = wmbStep.getActrecid();
				}
			}
			// isLoad becomes true only inside the posted UI work, so each tap before then takes
			// this branch again.
			if (!isLoad) {
				// getConstructor throws rather than returning null, so a missing constructor goes
				// to the catch.
				Class<?> clazz = Class.forName(modulePath);
				Constructor<?> temp = null;
				if (clazz != null)
					temp = clazz.getConstructor(Context.class);
				if (temp != null) {
					final ILWFlowTable tableView = (ILWFlowTable) temp.newInstance(context);
					tableView.runningData = wmbRunningData;
					tableView.LFormLevel = level;
					// History tables get only the running data, level and history flag, not
					// entityId, read-only state, object or listener.
					tableView.isHistory = true;
					// 后台线程使用的值需在finally清空前取出
					final String stepId = tempStepId;
					final String recId = tempRecId;
					final WMBModule historyModule = tempWmbModule;
					new Thread(new Runnable() {

						@Override
						public void run() {
							Global global = Global.getInstance();
							// Fetches the saved record by step id and record id. A null result
							// leaves tableView.wmbModule unassigned here.
							WMBBean wmbBean = (WMBBean) global.call("wmb_SearchHistoryRecord", WMBBean.class, stepId, recId);
							if (wmbBean != null) {
								if (historyModule != null) {
									// Fills the step's own module object in place, so the WMBStep
									// keeps this data afterwards.
									historyModule.setData(wmbBean.getPrimaryBean());
									historyModule.setChildData(wmbBean.getChildWfBeans());
								}
								tableView.wmbModule = historyModule;
							}
							if (handler != null) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										// tables is null after OnDestroy, so a load that finishes
										// later is dropped.
										if (tables == null)
											return;
										tableView.init();
										// Adding the table to tables lets OnDestroy call onDestory
										// on it.
										tables.add(tableView);
										tableView.refresh();
										// If a refresh has cleared the rows in the meantime, no
										// layout is found and the view is not attached, though the
										// table stays in tables.
										LinearLayout layout = getLayout(uuid);
										if (layout != null) {
											layout.removeAllViews();
											if (tableView != null && tableView.getView() != null)
												layout.addView(tableView.getView(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
										}
										if (bean != null)
											bean.set("isLoad", true);
										if (lwflowtablephone_btn != null) {
											lwflowtablephone_btn.setBackgroundResource(R.drawable.lwflowtablephone_history_item_fold);
										}
									}
								});
							}
						}
					}).start();

				}
			} else {
				// Only the content container folds; the title bar stays visible so the row can be
				// tapped again.
				LinearLayout layout = getLayout(uuid);
				if (layout != null) {
					if (layout.getVisibility() == View.GONE) {
						layout.setVisibility(View.VISIBLE);
						if (lwflowtablephone_btn != null) {
							lwflowtablephone_btn.setBackgroundResource(R.drawable.lwflowtablephone_history_item_fold);
						}
					} else {
						layout.setVisibility(View.GONE);
						if (lwflowtablephone_btn != null) {
							lwflowtablephone_btn.setBackgroundResource(R.drawable.lwflowtablephone_history_item_unfold);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tempWmbModule = null;
			tempStepId = null;
			tempRecId = null;
		}
	}

	/**
	 * Finds the row whose tag equals uuid and returns its second child, the table container
	 * created by addItem; rows with fewer than two children are skipped.
	 */
	public LinearLayout getLayout(String uuid) {
		if (uuid == null)
			return null;
		if (historyTableLayoutList != null) {
			for (int ipos = 0; ipos < historyTableLayoutList.getChildCount(); ipos++) {
				// The cast holds because addItem is the only code here that adds to this list, and
				// it always adds a LinearLayout.
				LinearLayout temp = (LinearLayout) historyTableLayoutList.getChildAt(ipos);
				Object _uuid = temp.getTag();
				if (uuid.equals(_uuid) && temp.getChildCount() >= 2) {
					LinearLayout linearLayout = (LinearLayout) temp.getChildAt(1);
					if (linearLayout != null) {
						return linearLayout;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Removes the views but does not destroy the current table object; history tables leave the
	 * list without an onDestory call. Afterwards the current container is shown and the history
	 * block hidden.
	 */
	public void clearUI() {
		isExist = true;
		if (currentTableLayout != null)
			currentTableLayout.removeAllViews();
		if (historyTableLayoutList != null)
			historyTableLayoutList.removeAllViews();
		if (tables != null)
			tables.clear();
		if (imageButton != null)
			imageButton.setBackgroundResource(R.drawable.public_down_white);
		if (historyTableLayout != null)
			historyTableLayout.setVisibility(View.GONE);
		if (currentTableLayout != null)
			currentTableLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The current table gets both onDestory and OnDestroy; history tables get only onDestory.
	 * Until init runs again, the nulled containers mean a refresh attaches nothing.
	 */
	public void OnDestroy() {
		regEvent(false);
		if (currentTable != null) {
			currentTable.onDestory();
			currentTable.OnDestroy();
		}
		currentTable = null;
		if (tables != null) {// 执行每一个表单的ondestory
			for (int i = 0; i < tables.size(); i++) {
				ILWFlowTable table = tables.get(i);
				if (table != null)
					table.onDestory();
			}
		}
		// Setting tables to null means a history load still in flight finds it null and drops
		// its result.
		tables = null;
		currentTableLayout = null;
		historyTableLayout = null;
		historyTableLayoutList = null;
		imageButton = null;
		// With the data cleared, refresh returns early until new data is set.
		wmbRunningData = null;
		isReadOnly = false;
	}

	/**
	 * This getter and the ones after it pass the call on to the current table and return null
	 * before a table has been built.
	 */
	public EntityBean getData() {
		if (currentTable != null)
			return currentTable.getData();
		return null;
	}

	public opinions[] getOpinions() {
		if (currentTable != null)
			return currentTable.getOpinions();
		return null;
	}

	public lwfpattachment[] getAttachments() {
		if (currentTable != null)
			return currentTable.getAttachments();
		return null;
	}

	public List<WJdata> getNeedSaveData() {
		if (currentTable != null)
			return currentTable.getNeedSaveData();
		return null;
	}

	public String getError() {
		if (currentTable != null)
			return currentTable.getError();
		return null;
	}

	public EntityBean[] getchildBeans() {
		if (currentTable != null)
			return currentTable.getchildBeans();
		return null;
	}

	public Object getCloseFormBool() {
		if (currentTable != null)
			return currentTable.getCloseFormBool();
		return null;
	}

	/**
	 * Has the same effect as setWmbRunningData.
	 */
	public void setRunningData(WMBRunningData data) {
		wmbRunningData = null;
		wmbRunningData = data;
	}

	/**
	 * Copied into LFormLevel only when a table is created, so a change affects only tables created
	 * afterwards.
	 */
	public void setLFormLevel(int level) {
		this.level = level;
	}

	/**
	 * The two containers are shown one at a time: either the history block or the current form.
	 */
	public void showHistory(boolean isHistory) {
		if (isHistory) {
			if (currentTableLayout != null)
				currentTableLayout.setVisibility(View.GONE);
			if (historyTableLayout != null)
				historyTableLayout.setVisibility(View.VISIBLE);
		} else {
			if (currentTableLayout != null)
				currentTableLayout.setVisibility(View.VISIBLE);
			if (historyTableLayout != null)
				historyTableLayout.setVisibility(View.GONE);
		}
	}

	public void refreshByTime() {
	}

	/**
	 * Empty body; the calls from init and OnDestroy therefore do nothing.
	 */
	private void regEvent(boolean isreg) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Title and menu button events reach only the current table, never history tables.
	 */
	public void onTitleBtnClick(View v, int eventvalue) {
		if (currentTable != null)
			currentTable.onTitleBtnClick(v, eventvalue);
	}

	public void onMenuBtnClick(LImgCheckButton v, String text, int eventvalue) {
		if (currentTable != null)
			currentTable.onMenuBtnClick(v, text, eventvalue);
	}

	/**
	 * Meaningful after refresh; clearUI sets it back to true first.
	 */
	public boolean isExist() {
		return isExist;
	}

	/**
	 * Handed only to the current table in refresh, as are workFlowHelper and ywxztBeans.
	 */
	private EntityBeanSet	beanSet;

	public void setSQQKData(EntityBeanSet beanSet) {
		this.beanSet = beanSet;
	}

	public void setStartFlow(boolean isstart) {
		this.isStartFlow = isstart;
	}

	public void setYWXZTBeans(EntityBean[] ywxztBeans) {
		this.ywxztBeans = ywxztBeans;

	}

	private LWorkFlowHelper	workFlowHelper;

	public void setLWorkFlowHelper(LWorkFlowHelper helper) {
		this.workFlowHelper = helper;
	}

	/**
	 * Only stored; refresh takes the class path from the running data's module instead.
	 */
	public void setClassPathString(String path) {
		classPathString = path;
	}

	/**
	 * The argument is ignored.
	 */
	public void setExtraModes(List<String> modes) {
	}
}
