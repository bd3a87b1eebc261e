/*
 * Shows the current user's most recent common phrases in a list panel and reports a tapped phrase
 * to the selection listeners. onCreate builds the views through init, then getDataByService
 * queries the local table on a worker thread and posts the result back through the handler. The
 * list field is shared by that thread, the adapter and onItemClick. onDestroy detaches listeners
 * and clears the views and handler, so a late query result is dropped instead of touching released
 * views.
 */
package com.quarador.android.workflow.commonLanguage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LContainerView;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 * 
 * 最近使用的常用语
 * 
 **************************************************************************/

public class RecentLanguage extends FragmentFather implements
		AdapterView.OnItemClickListener {

	private Context context = null;
	private ListView listView = null;
	private LContainerView containerView = null;
	private RecentLanguageAdapter recentLanguageAdapter = null;
	/**
	 * Bound to the looper of the thread that constructs this object; query results are posted
	 * through it, and onDestroy nulls it.
	 */
	private Handler handler = new Handler();
	/**
	 * Rows shown in the list, at most six; null until a query succeeds.
	 */
	private List<RecentLanguageTable> list = null;
	private int equipmentType = 0;

	public RecentLanguage(Context context) {
		super(context);
		this.context = context;
	}

	public void setEquipmentType(int equipmentType) {
		this.equipmentType = equipmentType;
	}

	@Override
	public void init() {
		initView();
		regEvent(true);
	}

	private LinearLayout panelView;

	private void initView() {
		// Without a context no views are built, so getView returns null and the later null checks
		// skip their work.
		if (context == null) {
			return;
		}

		panelView = new LinearLayout(context);
		panelView.setBackgroundColor(Color.WHITE);
		panelView.setOrientation(LinearLayout.VERTICAL);

		containerView = new LContainerView(context);
		containerView.setShowTitleLayout(false);
		containerView.setBackgroundResource(0);
		containerView.setBackgroundColor(Color.parseColor("#AAF3F3F3"));

		panelView.addView(containerView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout bodyLayout = containerView.getBodyLayout();
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setBackgroundResource(0);

		recentLanguageAdapter = new RecentLanguageAdapter(context);
		recentLanguageAdapter.setBtnMode(btnMode);
		// The list may still be null here, in which case the adapter reports zero rows until the
		// query result arrives.
		recentLanguageAdapter.setList(list);
		recentLanguageAdapter.setClientName(clientName);

		listView = new ListView(context);
		listView.setDivider(new ColorDrawable(Color.parseColor("#ebebeb")));
		listView.setDividerHeight(Util.dip2px(context, 1));
		listView.setAdapter(recentLanguageAdapter);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		bodyLayout.addView(listView, params);
	}

	@Override
	public void setClientName(String clientName) {
		super.setClientName(clientName);
		// Before init the adapter does not exist; initView passes clientName to it when it creates
		// it.
		if (recentLanguageAdapter != null) {
			recentLanguageAdapter.setClientName(clientName);
		}
	}

	private void regEvent(boolean reg) {
		if (listView != null) {
			listView.setOnItemClickListener(reg ? this : null);
		}
	}

	private void getDataByService() {
		if (containerView != null) {
			// The loading state shows until the posted result replaces it with the body or the
			// notice layout.
			containerView.showLoadDataLayout();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The query runs only when the table reports a version above zero; otherwise list
				// keeps its previous value.
				if (LDBHelper.getTableVision(superContent,
						RecentLanguageTable.class) > 0) {
					QueryBuilder builder = LDBHelper
							.getQueryBuilder(superContent,
									RecentLanguageTable.class);
					try {
						// Rows are limited to the current user and sorted newest first by
						// createDate.
						builder.where().eq("userName",
								Global.getInstance().getUserflag());
						builder.orderBy("createDate", false);

						List tables = LDBHelper.query(
								superContent, RecentLanguageTable.class,
								builder.prepare());
						if (tables != null) {
							list = new ArrayList<RecentLanguageTable>();
							// Only the newest six rows are kept; for example, ten matches yield
							// the first six of the descending order.
							if (tables.size() > 6) {
								for (int i = 0; i < 6; i++) {
									list.add((RecentLanguageTable) tables.get(i));
								}
							} else {
								list.addAll(tables);
							}
						}
					} catch (SQLException e) {
						// A failed query leaves list unchanged, so an earlier result or the notice
						// layout is shown.
						e.printStackTrace();
					}
				}
				// The handler is read once into a local; after onDestroy it is null, so nothing is
				// posted to released views.
				final Handler tempHandler = handler;
				if (tempHandler != null) {
					tempHandler.post(new Runnable() {

						@Override
						public void run() {
							// An empty or missing result shows the notice layout instead of the
							// list.
							if (list != null && list.size() > 0) {
								if (containerView != null) {
									containerView.showBodyLayout();
								}
								if (recentLanguageAdapter != null) {
									recentLanguageAdapter.setList(list);
									recentLanguageAdapter.notifyDataSetChanged();
								}
							} else {
								if (containerView != null) {
									containerView.showNoticeLayout();
								}
							}
						}
					});
				}
			}
		}).start();
	}

	@Override
	public View getView() {
		return panelView;
	}

	@Override
	public void onCreate() {
		// Views must exist first, because getDataByService switches the container into its loading
		// state.
		init();
		getDataByService();
	}

	@Override
	public View onCreateView(Context context) {
		return panelView;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroyView() {

	}

	@Override
	public void onDestroy() {
		// The handler is cleared along with the views, so a pending query result is not delivered.
		regEvent(false);
		if (listView != null) {
			listView.setAdapter(null);
		}
		listView = null;

		if (recentLanguageAdapter != null) {
			recentLanguageAdapter.OnDestroy();
		}
		recentLanguageAdapter = null;

		list = null;

		containerView = null;

		context = null;
		handler = null;
	}

	@Override
	public void refreshByTime() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards against a position beyond the current list, which is null after onDestroy.
		if (list != null && list.size() > position) {
			if (onSelectedItemListener != null) {
				// The row's text goes to the selection listener first, then the finish listener is
				// told the selection is complete.
				onSelectedItemListener.onSelectItem(list.get(position)
						.getContentStr());
			}
			if (onSelectedFinishListener != null) {
				onSelectedFinishListener.OnSelectFinish();
			}
		}
	}

	@Override
	public FormParameter getFormParameter() {
		return null;
	}

}
