/*
 * Lets the user show, hide and reorder module rows stored in moduleApplicationTable, and writes
 * each change straight to the database. init builds a title bar and a ListView whose
 * ManageViewAdapter shares mTableList, which refresh loads sorted by order ascending, then
 * creattime descending. A tap toggles a row's visibility, the title text button makes every row
 * visible, and a long press opens a reused dialog of four topItemView actions whose click runs
 * doSort to rewrite order values and reload the list. Each of these edits sets mIschange, and a
 * FormClose message sends a reload request only when that flag is set.
 */
package com.quarador.standard.phone.module.mainpage.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.moduleApplicationTable;
import com.quarador.android.widget.LAlert;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LCheckBox;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.widget.CommonTitleView;

import java.util.List;

/**
 * Acts as its own listener for title buttons, list taps and long presses, dialog item clicks and
 * framework messages; regEvent attaches or detaches all of them together.
 */
public class ModuleManageView extends LFView implements View.OnClickListener,
		AdapterView.OnItemClickListener, ILFMsgListener,
		AdapterView.OnItemLongClickListener,
		CommonTitleView.OnCommonTitleLayoutBtnClickListener {
	private Context mContext = null;
	/**
	 * Screen density from FrameworkManager, read in init. It scales dp sizes such as the dialog's
	 * 10-unit side padding (10 * 2.0 = 20 px at density 2) and stays 1 until init runs.
	 */
	private float _density = 1f;
	private LinearLayout mView = null;
	private CommonTitleView mCommonTitleView = null;
	private ListView mListView = null;
	private ManageViewAdapter mAdapter = null;
	/**
	 * 对模块排序或隐藏显示之后是否更改数据库数据
	 */
	private boolean mIschange = false;
	/**
	 * Sort dialog created on the first long press and reused afterwards. Its body children always
	 * run top, up, down, bottom, and showSortForm reaches them by that index; doSort cancels it
	 * after each action.
	 */
	private LAlert mTopLAlert = null;
	/**
	 * Rows as last read from the database. The adapter is handed this same list, so in-place edits
	 * by selectAll and onItemClick appear after notifyDataSetChanged.
	 */
	private List<moduleApplicationTable> mTableList = null;

	public ModuleManageView(Context context) {
		super(context);
		mContext = context;
	}

	/***************************************************************
	 * Title: DoSort
	 * <p>
	 * Description: 对模块进行排序
	 * </p>
	 * 
	 * @param uid
	 * @param position
	 *            void
	 ***************************************************************/
	private void doSort(String uid, int position) {
		// Re-reads all rows in display order and rewrites their order values for one action code:
		// 0 to top, -1 up, 1 down, 2 to bottom, treating order as a 0-based rank that matches list
		// position. Each changed row is saved on its own, then the list is read again so the
		// adapter shows the stored ranks. A null or empty uid changes nothing, but the finally
		// block still closes the dialog.
		try {
			if (uid != null && !"".equals(uid)) {
				List<moduleApplicationTable> _Tablelist = null;
				QueryBuilder querybuilder = LDBHelper.getQueryBuilder(mContext, moduleApplicationTable.class);
				if (querybuilder != null) {
					querybuilder.orderBy("order", true);
					querybuilder.orderBy("creattime", false);
					_Tablelist = LDBHelper.query(mContext,
							moduleApplicationTable.class, querybuilder.prepare());

					if (_Tablelist != null && _Tablelist.size() > 0) {
						// To bottom, walking from the end: every row after the target moves up one
						// rank, then the target takes the last rank. With orders 0,1,2,3 and the
						// target at index 1, index 3 becomes 2, index 2 becomes 1 and the target
						// becomes 3.
						if (2 == position) {
							for (int v = _Tablelist.size() - 1; v >= 0; v--) {
								if (uid.equals(_Tablelist.get(v).getId())) {
									_Tablelist.get(v).setOrder(
											_Tablelist.size() - 1);
									LDBHelper.update(mContext,
											moduleApplicationTable.class,
											_Tablelist.get(v));
									break;
								} else {
									_Tablelist.get(v).setOrder(
											_Tablelist.get(v).getOrder() - 1);
									LDBHelper.update(mContext,
											moduleApplicationTable.class,
											_Tablelist.get(v));
								}
							}
						} else {
							for (int i = 0; i < _Tablelist.size(); i++) {
								// To top: every row ahead of the target moves down one rank and
								// the target gets 0. Orders 0,1,2,3 with the target at index 2
								// become 1,2,0,3.
								if (0 == position) {
									if (uid.equals(_Tablelist.get(i).getId())) {
										_Tablelist.get(i).setOrder(0);
										LDBHelper.update(mContext,
												moduleApplicationTable.class,
												_Tablelist.get(i));
										break;
									} else {
										_Tablelist
												.get(i)
												.setOrder(
														_Tablelist.get(i)
																.getOrder() + 1);
										LDBHelper.update(mContext,
												moduleApplicationTable.class,
												_Tablelist.get(i));
									}
								} else if (1 == position) {
									// Down one: the target gains one rank and the next row loses
									// one, so ranks 1,2 become 2,1. A target that is already last
									// stays as it is, and the break ends the scan once the target
									// is found either way.
									if (uid.equals(_Tablelist.get(i).getId())) {
										if ((i + 1) < _Tablelist.size()) {
											_Tablelist
													.get(i)
													.setOrder(
															_Tablelist.get(i)
																	.getOrder() + 1);
											_Tablelist
													.get(i + 1)
													.setOrder(
															_Tablelist.get(
																	i + 1)
																	.getOrder() - 1);
											LDBHelper.update(
													mContext,
													moduleApplicationTable.class,
													_Tablelist.get(i));
											LDBHelper.update(mContext,
													moduleApplicationTable.class,
													_Tablelist.get(i + 1));
										}
										break;
									}
								} else if (-1 == position) {
									// Up one mirrors the down case and swaps with the row before;
									// a target at index 0 stays as it is.
									if (uid.equals(_Tablelist.get(i).getId())) {
										if ((i - 1) >= 0) {
											_Tablelist
													.get(i)
													.setOrder(
															_Tablelist.get(i)
																	.getOrder() - 1);
											_Tablelist
													.get(i - 1)
													.setOrder(
															_Tablelist.get(
																	i - 1)
																	.getOrder() + 1);
											LDBHelper.update(
													mContext,
													moduleApplicationTable.class,
													_Tablelist.get(i));
											LDBHelper.update(mContext,
													moduleApplicationTable.class,
													_Tablelist.get(i - 1));
										}
										break;
									}
								}
							}
						}
					}

					// The same prepared query runs again, so mTableList and the adapter show the
					// saved ranks rather than the edited objects in _Tablelist.
					mTableList = LDBHelper.query(mContext,
							moduleApplicationTable.class, querybuilder.prepare());
					if (mAdapter != null) {
						mAdapter.setData(mTableList);
						mAdapter.notifyDataSetChanged();
					}
					// Set whenever the query builder exists, even if no rank moved; the flag only
					// decides whether a reload message goes out on FormClose.
					mIschange = true;
				}
			}
		} catch (Exception e) {
		} finally {
			// Runs on every path, failures included, so choosing a dialog action always closes the
			// dialog.
			if (mTopLAlert != null) {
				mTopLAlert.cancel();
			}
		}
	}

	/***************************************************************
	 * Title: ShowSortForm
	 * <p>
	 * Description: 显示排序对话框
	 * </p>
	 * 
	 * @param table
	 *            void
	 ***************************************************************/
	private void showSortForm(final moduleApplicationTable table) {
		// Counts the rows, builds the dialog once, then re-arms its four actions for the pressed
		// row. Top and up are enabled only when the row's order is above 0, down and bottom only
		// when it is below _size - 1. With 4 rows, order 0 enables only down and bottom, and order
		// 3 only top and up. A failed or empty query leaves _size at 0, so down and bottom stay
		// disabled.
		try {
			if (table != null) {
				List<moduleApplicationTable> _Tablelist = null;
				int _size = 0;
				QueryBuilder querybuilder = LDBHelper.getQueryBuilder(mContext, moduleApplicationTable.class);
				if (querybuilder != null) {
					querybuilder.orderBy("order", true);
					querybuilder.orderBy("creattime", false);
					_Tablelist = LDBHelper.query(mContext,
							moduleApplicationTable.class, querybuilder.prepare());
					if (_Tablelist != null && _Tablelist.size() > 0) {
						_size = _Tablelist.size();
					}
				}
				if (mContext != null) {
					// The dialog and its items are built only on the first call. Later calls reuse
					// them, so the order in which children are added here is what getChildAt(0..3)
					// relies on below.
					if (mTopLAlert == null) {
						LinearLayout layout = null;
						mTopLAlert = new LAlert(mContext);
						if (mTopLAlert != null) {
							mTopLAlert.setTitleVisibility(View.GONE);
							mTopLAlert.setBottomVisibility(View.GONE);
							mTopLAlert.setFilletRadius(4f);
							mTopLAlert.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
							layout = mTopLAlert.getBodyView();
							if (layout != null) {
								layout.setOrientation(LinearLayout.VERTICAL);
								layout.setGravity(Gravity.CENTER);
								layout.setPadding((int) (10 * _density), 0,
										(int) (10 * _density), 0);
								topItemView _itemView = null;
								LinearLayout.LayoutParams params = null;

								// setPosition stores the action code that doSort switches on, not
								// a list index: 0 top, -1 up, 1 down, 2 bottom.
								_itemView = new topItemView(mContext);
								_itemView.setText("置顶");
								_itemView.setPosition(0);
								_itemView.setBorderVisibility(false, false,
										false, true);
								params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								layout.addView(_itemView, params);

								_itemView = new topItemView(mContext);
								_itemView.setText("上移");
								_itemView.setPosition(-1);
								_itemView.setBorderVisibility(false, false,
										false, true);
								params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								layout.addView(_itemView, params);

								_itemView = new topItemView(mContext);
								_itemView.setText("下移");
								_itemView.setPosition(1);
								_itemView.setBorderVisibility(false, false,
										false, true);
								params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								layout.addView(_itemView, params);

								_itemView = new topItemView(mContext);
								_itemView.setText("置底");
								_itemView.setPosition(2);
								params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								layout.addView(_itemView, params);
							}
						}
					}

					if (mTopLAlert != null) {
						LinearLayout layout = mTopLAlert.getBodyView();
						if (layout != null) {
							// Every item is reset first, because the reused dialog still carries
							// the listener and colour from the previous row.
							for (int i = 0; i < layout.getChildCount(); i++) {
								if (layout.getChildAt(i) != null
										&& layout.getChildAt(i) instanceof topItemView) {
									layout.getChildAt(i).setOnClickListener(
											null);
									((topItemView) layout.getChildAt(i))
											.setTextColor(Color
													.parseColor("#8e8e8e"));
								}
							}
							// Only enabled items receive the row's uid and this as listener. A
							// greyed item has no listener, so tapping it does nothing.
							if (table.getOrder() > 0) {
								((topItemView) layout.getChildAt(0))
										.setUid(table.getId());
								((topItemView) layout.getChildAt(0))
										.setOnClickListener(this);
								((topItemView) layout.getChildAt(0))
										.setTextColor(Color
												.parseColor("#2f2f2f"));

								((topItemView) layout.getChildAt(1))
										.setUid(table.getId());
								((topItemView) layout.getChildAt(1))
										.setOnClickListener(this);
								((topItemView) layout.getChildAt(1))
										.setTextColor(Color
												.parseColor("#2f2f2f"));
							}
							if (_size - 1 > table.getOrder()) {
								((topItemView) layout.getChildAt(2))
										.setUid(table.getId());
								((topItemView) layout.getChildAt(2))
										.setOnClickListener(this);
								((topItemView) layout.getChildAt(2))
										.setTextColor(Color
												.parseColor("#2f2f2f"));

								((topItemView) layout.getChildAt(3))
										.setUid(table.getId());
								((topItemView) layout.getChildAt(3))
										.setOnClickListener(this);
								((topItemView) layout.getChildAt(3))
										.setTextColor(Color
												.parseColor("#2f2f2f"));
							}
						}
						mTopLAlert.show();
					}
				}
			}
		} catch (Exception e) {
		} finally {

		}
	}

	/***************************************************************
	 * Title: regEvent
	 * <p>
	 * Description: 注册事件
	 * </p>
	 * 
	 * @param reg
	 *            void
	 ***************************************************************/
	private void regEvent(boolean reg) {
		// Passes this as listener to the title bar, the list and the framework message channel
		// when reg is true, and clears them with null when it is false. init calls it with true
		// and OnDestroy with false.
		try {
			if (mCommonTitleView != null) {
				mCommonTitleView
						.setOnCommonTitleLayoutBtnClickListener(reg ? this
								: null);
			}
			if (mListView != null) {
				mListView.setOnItemLongClickListener(reg ? this : null);
				mListView.setOnItemClickListener(reg ? this : null);
			}
			if (reg) {
				addILFMsgListener(this);
			} else {
				removeILFMsgListener(this);
			}
		} catch (Exception e) {
		} finally {

		}
	}

	@Override
	public void init() {

		try {
			// Read first so every dp size built below, and later in showSortForm, uses the real
			// density.
			_density = FrameworkManager.getInstance().getDensity();
			if (mContext != null) {
				mView = new LinearLayout(mContext);
				if (mView != null) {
					mView.setOrientation(LinearLayout.VERTICAL);
					if (true) {
						mCommonTitleView = new CommonTitleView(mContext);
						if (mCommonTitleView != null) {
							mCommonTitleView.setTitle("模块管理");
							mCommonTitleView.setTitleTextBtnText("全选");
							mView.addView(mCommonTitleView,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT));
						}
					}

					if (true) {
						LinearLayout layout = new LinearLayout(mContext);
						// A height of 0 with weight 1 lets this container fill all the height left
						// under the title bar.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 0);
						params.weight = 1f;
						layout.setLayoutParams(params);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.setBackgroundColor(Color.WHITE);
						if (true) {
							mListView = new ListView(mContext);
							if (mListView != null) {
								// Long clicks must be enabled for onItemLongClick to open the sort
								// dialog.
								mListView.setLongClickable(true);
								mListView.setDivider(new ColorDrawable(Color
										.parseColor("#ebebeb")));
								mListView.setDividerHeight(Util.dip2px(
										mContext, 0.5f));
								mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
								mListView.setCacheColorHint(Color.TRANSPARENT);
								// The adapter starts with no data and shows nothing until refresh
								// supplies mTableList.
								mAdapter = new ManageViewAdapter(mContext);
								if (mAdapter != null) {
									mListView.setAdapter(mAdapter);
								}

								layout.addView(mListView,
										new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.MATCH_PARENT));
							}
						}
						mView.addView(layout);
					}
				}
			}

			// 注册事件
			regEvent(true);
		} catch (Exception e) {
		} finally {

		}
	}

	/**
	 * Removes the listeners before dropping the view references, then lets LFView finish its own
	 * teardown.
	 */
	@Override
	public void OnDestroy() {
		// 销毁前先注销事件
		regEvent(false);
		mListView = null;
		// 释放资源
		mView = null;

		super.OnDestroy();
	}

	/**
	 * Requests a form that matches its parent in both directions; null is returned only if
	 * building the parameter throws.
	 */
	@Override
	public FormParameter getFormParameter() {
		try {
			FormParameter parameter = new FormParameter();
			parameter.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			parameter.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			return parameter;
		} catch (Exception e) {
		} finally {

		}
		return null;
	}

	@Override
	public View getView() {
		return mView;
	}

	/**
	 * Clears mIschange, so only edits made after the latest refresh trigger a reload on close.
	 * When the query returns null or no rows, the adapter keeps its old data and the title text
	 * button is not made visible.
	 */
	@Override
	public void refresh() {
		try {
			mIschange = false;
			if (mContext != null && mAdapter != null) {
				QueryBuilder querybuilder = LDBHelper.getQueryBuilder(mContext, moduleApplicationTable.class);
				if (querybuilder != null) {
					querybuilder.orderBy("order", true);
					querybuilder.orderBy("creattime", false);
					mTableList = LDBHelper.query(mContext,
							moduleApplicationTable.class, querybuilder.prepare());
				}
				if (mTableList != null && mTableList.size() > 0) {
					if (mCommonTitleView != null) {
						mCommonTitleView.setTitleTextBtnVisibile(View.VISIBLE);
					}
					mAdapter.setData(mTableList);
					mAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		} finally {

		}
	}

	/**
	 * Does nothing; this form has no timed update.
	 */
	@Override
	public void refreshByTime() {
	}

	/**
	 * Only dialog items reach doSort. The uid and action code they carry were set by showSortForm
	 * when the item was enabled.
	 */
	@Override
	public void onClick(View view) {
		try {
			if (view != null && view instanceof topItemView) {
				doSort(((topItemView) view).getUid(),
						((topItemView) view).getPosition());
			}
		} catch (Exception e) {
		} finally {

		}
	}

	/**
	 * The back button closes the form; the text button, labelled as select all, makes every row
	 * visible.
	 */
	@Override
	public void OnCommonTitleLayoutBtnClick(int btntype) {
		if (btntype == CommonTitleView.BackBtnId) {
			closeForm();
		} else if (btntype == CommonTitleView.TextBtnId) {
			// 全选
			selectAll();
		}
	}

	/***************************************************************
	 * Title: selectAll
	 * <p>
	 * Description: 选中所有
	 * </p>
	 * 
	 * @return void
	 ***************************************************************/
	private void selectAll() {
		// Makes every hidden row visible and saves each one, while rows that are already visible
		// are not written. The change flag is set only if at least one row was hidden, but a
		// non-empty list is redrawn either way. set(i, table) puts the same object back, so the
		// list itself does not change.
		if (mTableList != null && mTableList.size() > 0) {
			for (int i = 0; i < mTableList.size(); i++) {
				moduleApplicationTable table = mTableList.get(i);
				if (table != null && !table.isVisible()) {
					table.setVisible(true);
					if (mContext != null) {
						LDBHelper
								.update(mContext, moduleApplicationTable.class,
										table);
					}
					mTableList.set(i, table);
					mIschange = true;
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns true to consume the long press, so the list does not also deliver an item click that
	 * would toggle visibility.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View v,
			int position, long id) {
		try {
			if (mAdapter != null) {
				showSortForm(mAdapter.getItem(position));
			}
		} catch (Exception e) {
		} finally {

		}
		return true;
	}

	/**
	 * Flips the tapped row's visibility and saves it. The row object is shared with mTableList, so
	 * selectAll and the next redraw see the new value.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		try {
			if (mAdapter != null) {
				moduleApplicationTable table = mAdapter.getItem(position);
				if (table != null) {
					table.setVisible(!table.isVisible());
					if (mContext != null) {
						LDBHelper
								.update(mContext, moduleApplicationTable.class,
										table);
					}
					mAdapter.notifyDataSetChanged();
					mIschange = true;
				}
			}
		} catch (Exception e) {
		} finally {

		}
	}

	/**
	 * Shows the list given to setData and keeps only a reference to it. It never reads the
	 * database itself, so callers must call notifyDataSetChanged after changing or replacing the
	 * list.
	 */
	protected class ManageViewAdapter extends BaseAdapter {
		private Context _context = null;
		private List<moduleApplicationTable> _data = null;

		public ManageViewAdapter(Context context) {
			_context = context;
		}

		public void setData(List<moduleApplicationTable> data) {
			_data = data;
		}

		@Override
		public int getCount() {
			if (_data != null) {
				return _data.size();
			}
			return 0;
		}

		@Override
		public moduleApplicationTable getItem(int position) {
			if (_data != null) {
				return _data.get(position);
			}
			return null;
		}

		/**
		 * Every row reports id 0; the handlers work from position and getItem instead.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView and creates a ManageItemView only when none is passed in, then fills
		 * the icon, the title and a check box that mirrors isVisible. It returns null when the
		 * context, data or row is missing or binding throws.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (_context != null && _data != null) {
					moduleApplicationTable table = _data.get(position);
					if (table != null) {
						if (convertView == null) {
							convertView = new ManageItemView(_context);
						}
						if (convertView != null
								&& convertView instanceof ManageItemView) {
							((ManageItemView) convertView)
									.setImageDrawable(table.getIcon());
							((ManageItemView) convertView).setText(table
									.getTitle());
							((ManageItemView) convertView).setChecked(table
									.isVisible());

							if (position == 0) {
								((ManageItemView) convertView)
										.setUPVisibility(View.GONE);
							} else {
								((ManageItemView) convertView)
										.setUPVisibility(View.VISIBLE);
							}
							return convertView;
						}
					}
				}
			} catch (Exception e) {
			} finally {

			}
			return null;
		}

		/**
		 * One list row: a 36 dp icon followed by a 60 dp high area holding the title, which takes
		 * the spare width, and a read-only check box.
		 */
		protected class ManageItemView extends LinearLayout {
			private Context _context = null;
			private float _density = 1f;
			private ImageView _iv = null;
			private TextView _tv = null;
			private TextView _uptv = null;
			private LCheckBox _cb = null;

			public ManageItemView(Context ctx) {
				super(ctx);
				_context = ctx;
				init();
			}

			private void init() {
				try {
					_density = FrameworkManager.getInstance().getDensity();

					this.setOrientation(HORIZONTAL);
					this.setGravity(Gravity.CENTER_VERTICAL);
					this.setPadding((int) (_density * 10), 0,
							(int) (_density * 10), 0);

					if (_context != null) {
						_iv = new ImageView(_context);
						if (_iv != null) {
							this.addView(
									_iv,
									new LinearLayout.LayoutParams(
											(int) (36 * _density),
											(int) (36 * _density)));
						}

						if (true) {
							// 分隔区
							LBorderLinearLayout bll = new LBorderLinearLayout(
									_context);
							LinearLayout.LayoutParams bpams = new LinearLayout.LayoutParams(
									0, (int) (60 * _density));
							bpams.weight = 1f;
							bll.setLayoutParams(bpams);
							bll.setGravity(Gravity.CENTER_VERTICAL);
							bll.setBorderVisibility(false, false, false, false);
							bll.setBorderColor(Color.parseColor("#efefef"));
							bll.setOrientation(LinearLayout.HORIZONTAL);
							bll.setPadding((int) (5 * _density), 0, 0, 0);

							if (true) {
								// 标题显示区域
								_tv = new TextView(_context);
								if (_tv != null) {
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
											LayoutParams.WRAP_CONTENT);
									params.setMargins((int) (5 * _density), 0,
											0, 0);
									params.weight = 1f;
									_tv.setLayoutParams(params);
									_tv.setTextSize(UIManager.getInstance().FontSize14);
									_tv.setTextColor(Color
											.parseColor("#5a5a5a"));

									bll.addView(_tv);
								}
							}

							if (true) {
								// 复选框显示模块
								_cb = new LCheckBox(_context);
								if (_cb != null) {
									_cb.setIconSize(18f);
									_cb.setIcon(FrameworkManager
											.getInstance()
											.getDrawable(
													_context,
													"module_common_checkbox_checked.png",
													0, 0), FrameworkManager
											.getInstance().getDrawable(
													_context,
													"module_common_checkbox_unchecked.png",
													0, 0));
									// Read-only, so the box only mirrors isVisible; taps are
									// handled for the whole row by onItemClick.
									_cb.setReadOnly(true);
									bll.addView(_cb);
								}
							}
							this.addView(bll);
						}
					}
				} catch (Exception e) {
				} finally {

				}
			}

			public void setUPVisibility(int visbility) {
				if (_uptv != null) {
					_uptv.setVisibility(visbility);
				}
			}

			/**
			 * Decodes the stored icon bytes. BitmapFactory returns null for bytes it cannot
			 * decode, which leaves the image empty. With no bytes, a fresh ModuleCardItemView is
			 * rendered into a bitmap and used as the fallback icon.
			 */
			public void setImageDrawable(byte[] icon) {
				try {
					if (_iv != null) {
						if (icon != null) {
							_iv.setImageBitmap(BitmapFactory.decodeByteArray(
									icon, 0, icon.length));
						} else {
							if (_context != null) {
								Bitmap bitmap = convertViewToBitmap(new ModuleCardItemView(
										_context));
								if (bitmap != null) {
									_iv.setImageBitmap(bitmap);
								}
							}
						}
					}
				} catch (Exception e) {
				} finally {

				}
			}

			/**
			 * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at
			 * the origin and returns its drawing cache. Null comes back for a null view or on any
			 * exception.
			 */
			private Bitmap convertViewToBitmap(View view) {
				if (view != null) {
					try {
						view.measure(MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED), MeasureSpec
								.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
						view.buildDrawingCache();
						return view.getDrawingCache();
					} catch (Exception e) {
					} finally {

					}
				}
				return null;
			}

			public void setImg(int img) {
				if (_iv != null) {
					_iv.setImageResource(img);
				}
			}

			/**
			 * A null title is ignored, so a recycled row keeps the title it showed before.
			 */
			public void setText(String text) {
				if (text != null) {
					if (_tv != null) {
						_tv.setText(text);
					}
				}
			}

			public void setChecked(boolean checked) {
				if (_cb != null) {
					_cb.setChecked(checked);
				}
			}
		}

	}

	/**
	 * mIschange is set by doSort, selectAll and onItemClick and cleared by refresh; this handler
	 * reads it but does not clear it.
	 */
	@Override
	public Object onLFMsg(int type, Object... oArr) {
		// FormClose is the message this form acts on. It asks for a reload only when visibility or
		// order changed since the last refresh.
		if (GlobalEventCode.FormClose == type) {
			if (mIschange) {// 如果模块发生更改需要重新加载数据
				LSMsgCall(0, "integrate_ModuleManageView_ReLoadData");
			}
		}
		return null;
	}

	/**
	 * One action row of the sort dialog: centred, 50 dp high text on white. It carries an action
	 * code in _position and the target row's id in _uid, which onClick hands to doSort.
	 */
	protected class topItemView extends LBorderLinearLayout {
		private Context _context = null;
		private float _density = 1f;
		private TextView _tv = null;
		/**
		 * Defaults to 0, the top action code, until setPosition is called.
		 */
		private int _position = 0;
		/**
		 * Keeps the id from an earlier row after the item is disabled; only the cleared listener
		 * stops it from being used.
		 */
		private String _uid = null;

		public topItemView(Context ctx) {
			super(ctx);
			_context = ctx;
			init();
		}

		private void init() {
			try {
				_density = FrameworkManager.getInstance().getDensity();

				this.setBackgroundColor(Color.WHITE);
				this.setBorderColor(Color.parseColor("#efefef"));
				this.setBorderVisibility(false, false, false, false);
				this.setGravity(Gravity.CENTER);
				if (_context != null) {
					_tv = new TextView(_context);
					if (_tv != null) {
						_tv.setTextSize(UIManager.getInstance().FontSize14);
						_tv.setTextColor(Color.parseColor("#2f2f2f"));
						_tv.setGravity(Gravity.CENTER);

						this.addView(_tv, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								(int) (50 * _density)));
					}
				}
			} catch (Exception e) {
			} finally {

			}
		}

		public void setPosition(int position) {
			_position = position;
		}

		public int getPosition() {
			return _position;
		}

		public void setUid(String uid) {
			_uid = uid;
		}

		public String getUid() {
			return _uid;
		}

		public void setText(String text) {
			if (_tv != null) {
				_tv.setText(text);
			}
		}

		/**
		 * showSortForm uses this to grey out disabled actions and to restore the dark colour on
		 * enabled ones.
		 */
		public void setTextColor(int color) {
			if (_tv != null) {
				_tv.setTextColor(color);
			}
		}
	}

}
