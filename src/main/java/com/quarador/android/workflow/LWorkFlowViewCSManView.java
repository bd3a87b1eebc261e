/*
 * Shows the copy-recipient picker as a full-screen form with a title bar (back button), a content
 * area that first shows a loading message, and a bottom bar with a remove-all button. refresh
 * takes an OrganizationTree, either the one given by setData or one fetched on a worker thread and
 * delivered through _handler. It fills the content area with a checkable tree or a sorted list of
 * user nodes, depending on _type, and then checks the preset IDs. Each check change and the
 * remove-all action are reported to the parent LWorkFlowView. init must run before refresh,
 * because both widget builders need _view.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LPopButtonGroupView;
import com.quarador.android.widget.LSortListView;
import com.quarador.android.widget.LTreeView;

import java.util.ArrayList;
import java.util.List;

public class LWorkFlowViewCSManView extends LFView implements LTreeView.OnLTreeViewCheckedListener, LSortListView.OnLSortListViewItemClickListener, LPopButtonGroupView.OnLPopButtonGroupViewClickListener {

	private Context									_context	= null;
	private LContainerView							_view		= null;

	private LTreeView								_tree		= null;
	private LSortListView							_list		= null;

	/**
	 * Read when widgets are built, checked or cleared, so setType must be called before refresh;
	 * both modes use the same content layout with id 10.
	 */
	private int										_type		= 0;									// 0:
																											// Tree;1:
																											// Sort
																											// list
	private LWorkFlowViewCSManViewLTreeViewAdapter	_treeAdapter	= null;
	private LWorkFlowViewCSManViewLSortListViewAdapter	_listAdapter	= null;

	private LWorkFlowView							_lwfSendToView	= null;	// 上一级

	/**
	 * IDs of the nodes preselected through setData; initData checks each of them in whichever
	 * widget is current.
	 */
	private ArrayList<String>						_selectedData	= null;
	/**
	 * Applied only to the loading message created in init, so it has to be set before init to have
	 * any effect.
	 */
	private float									_treeTextSize	= UIManager.getInstance().FontSize17;
	private OrganizationTree						_data			= null;	// 所有抄送人的数据

	public LWorkFlowViewCSManView(Context c, LWorkFlowView lwfSendToView) {
		super(c);
		_context = c;
		_lwfSendToView = lwfSendToView;
	}

	/**
	 * Attaches this view as click listener to the back button (id 1) and the remove-all button (id
	 * 11) when b is true, and detaches it when false; the hidden confirm button (id 2) gets no
	 * listener.
	 */
	private void regEvent(boolean b) {
		try {
			View view = _view.findViewById(1);
			if (view != null && view instanceof LPopButtonGroupView) {
				((LPopButtonGroupView) view).setOnLPopButtonGroupViewClickListener(b ? this : null);
			}
			view = _view.findViewById(11);
			if (view != null && view instanceof LPopButtonGroupView) {
				((LPopButtonGroupView) view).setOnLPopButtonGroupViewClickListener(b ? this : null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Relabels the remove-all button with the number of checked entries in the widget that _type
	 * selects. For example, three checked users give 全部移除[3], while no checked entries, or no
	 * widget built yet, give the bare label.
	 */
	private void initDelAllBtn() {
		try {
			if (_view == null) {
				return;
			}
			View view = _view.findViewById(11);
			LPopButtonGroupView btn = null;
			if (view != null && view instanceof LPopButtonGroupView) {
				btn = (LPopButtonGroupView) view;
			}
			if (btn == null) {
				return;
			}
			List list = null;
			if (_type == 0) {
				if (_tree != null) {
					list = _tree.getCheckedData();
				}
			} else {
				if (_list != null) {
					list = _list.getCheckedData();
				}
			}
			if (list != null && list.size() > 0) {
				btn.updateButtonText(11, "全部移除[" + list.size() + "]");
			} else {
				btn.updateButtonText(11, "全部移除");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps only nodes whose organisation object is a leapusertable, in their original order, so
	 * list mode shows people but not positions or departments. Returns null rather than an empty
	 * list when nothing matches, which the adapter counts as zero rows.
	 */
	private List<OrganTreeNode> getUserData(OrganTreeNode[] srcData) {
		List<OrganTreeNode> dstData = null;
		try {
			if (srcData != null && srcData.length > 0) {
				for (int i = 0; i < srcData.length; i++) {
					if (srcData[i] != null && srcData[i].getOrgObject() != null && srcData[i].getOrgObject() instanceof leapusertable) {
						if (dstData == null) {
							dstData = new ArrayList<OrganTreeNode>();
						}
						if (dstData != null) {
							dstData.add(srcData[i]);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return dstData;
	}

	private void buildList(OrganizationTree data) {
		if (data == null) {
			return;
		}
		try {
			if (_view == null) {
				return;
			}
			// The list is built only once; while _list exists, a later call, even with a different
			// tree, leaves the shown data unchanged.
			if (_list == null) {
				View view = _view.findViewById(10);
				LinearLayout layout = null;
				if (view != null && view instanceof LinearLayout) {
					layout = (LinearLayout) view;
				}
				if (layout != null) {
					// Removes the loading message, or a tree built earlier, so the list becomes
					// the only child of the content area.
					layout.removeAllViews();
					_list = new LSortListView(_context);
					if (_list != null) {
						_list.setOnLSortListViewItemClickListener(this);
						layout.addView(_list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
						_list.setSingleCheck(false);
						_listAdapter = new LWorkFlowViewCSManViewLSortListViewAdapter(_context);
						if (_listAdapter != null) {
							_list.setAdapter(_listAdapter);
							_listAdapter.setData(getUserData(data.getNodes()));
							_listAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Tree counterpart of buildList: the whole OrganizationTree goes to the tree adapter, so every
	 * kind of node is shown, and the widget is likewise built only once.
	 */
	private void buildTree(OrganizationTree data) {
		if (data == null) {
			return;
		}
		try {
			if (_view == null) {
				return;
			}
			if (_tree == null) {
				View view = _view.findViewById(10);
				LinearLayout layout = null;
				if (view != null && view instanceof LinearLayout) {
					layout = (LinearLayout) view;
				}
				if (layout != null) {
					layout.removeAllViews();
					_tree = new LTreeView(_context);
					if (_tree != null) {
						_tree.setOnLTreeViewCheckedListener(this);
						layout.addView(_tree, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
						_tree.setSingleSelect(false);
						_treeAdapter = new LWorkFlowViewCSManViewLTreeViewAdapter(_context);
						if (_treeAdapter != null) {
							_tree.setAdapter(_treeAdapter);
							_treeAdapter.setData(data);
							_treeAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reapplies the preset selection: clears the widget's selected state, checks each stored ID
	 * that is non-null and non-empty, then refreshes the remove-all count. It must follow
	 * buildTree or buildList, because with no widget nothing gets checked.
	 */
	private void initData() {
		try {
			if (_type == 0) {
				if (_tree != null) {
					_tree.setSelected(false);
					if (_selectedData != null) {
						for (int i = 0; i < _selectedData.size(); i++) {
							String id = _selectedData.get(i);
							if (id != null && !"".equals(id)) {
								_tree.setCheckedById(id, true);
							}
						}
					}
				}
			} else {
				if (_list != null) {
					_list.setSelected(false);
					if (_selectedData != null) {
						for (int i = 0; i < _selectedData.size(); i++) {
							String id = _selectedData.get(i);
							if (id != null && !"".equals(id)) {
								_list.setCheckedById(id, true);
							}
						}
					}
				}
			}
			initDelAllBtn();
		} catch (Exception e) {
		}
	}

	/* 公开的方法 */

	/**
	 * 设置抄送人的显示类型，0:树结构，1:列表排序
	 * @param type
	 */
	public void setType(int type) {
		_type = type;
	}

	/**
	 * 设置 Tree 的字体
	 * @param size
	 */
	public void setTreeTextSize(float size) {
		_treeTextSize = size;
	}

	/**
	 * 设置抄送人数据
	 * @param data
	 */
	public void setData(OrganizationTree data, ArrayList<OrganTreeNode> selectedData) {
		try {
			if (_selectedData == null) {
				_selectedData = new ArrayList<String>();
			}
			if (_selectedData == null) {
				return;
			}
			// The preset is kept as node IDs in a list owned by this view. The list is cleared
			// first so repeated calls replace the preset rather than add to it, and nothing is
			// redrawn until the next refresh.
			_selectedData.clear();
			// A non-null tree here makes refresh build synchronously instead of starting the
			// background load.
			_data = data;
			if (selectedData != null) {
				for (int i = 0; i < selectedData.size(); i++) {
					_selectedData.add(selectedData.get(i).getID());
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void OnDestroy() {
		// Button listeners are detached first so no click reaches this view while it is being torn
		// down.
		regEvent(false);

		_data = null;

		if (_list != null) {
			_list.setOnLSortListViewItemClickListener(null);
			_list.OnDestroy();
			_list = null;
		}

		if (_tree != null) {
			_tree.setOnLTreeViewSelectedListener(null);
			_tree.OnDestroy();
			_tree = null;
		}
		if (_treeAdapter != null) {
			_treeAdapter.OnDestroy();
			_treeAdapter = null;
		}
		if (_selectedData != null) {
			_selectedData.clear();
			_selectedData = null;
		}

		_lwfSendToView = null;
		// With the handler cleared, a background load that finishes later drops its result,
		// because the worker copies _handler into a local and sends nothing when it is null.
		_handler = null;

		_view = null;
		super.OnDestroy();
	}

	@Override
	public void init() {
		try {
			if (_context == null) {
				_context = getContext();
			}
			if (_context == null) {
				return;
			}
			if (_view == null) {
				_view = new LContainerView(_context);
				if (_view != null) {
					LLinearLayoutView titleLayout = (LLinearLayoutView) _view.getTitleLayout();
					if (titleLayout != null) {
						int tran = Color.parseColor("#fcfcfc");
						int border = Color.parseColor("#d6d5d3");
						titleLayout.setBackgroundColor(tran, tran, tran, tran, tran, 0, Util.dip2px(_context, 1), border);
						titleLayout.setGravity(Gravity.CENTER_VERTICAL);
						// Sizes are given in dp and scaled by getDensity; at density 2.0 the 45dp
						// title bar becomes 90px high and each 80dp button 160px wide.
						titleLayout.setPadding((int) (10 * getDensity()), (int) (5 * getDensity()), (int) (10 * getDensity()), (int) (2 * getDensity()));
						titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (45 * getDensity())));

						LPopButtonGroupView btn = new LPopButtonGroupView(_context);
						btn.setId(1);
						btn.addButtonView(1, "返  回");
						titleLayout.addView(btn, new ViewGroup.LayoutParams((int) (80 * getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));

						TextView label = new TextView(_context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.weight = 1.0f;
						label.setLayoutParams(params);
						label.setGravity(Gravity.CENTER);
						label.setText("抄送人");
						label.setTextColor(Color.parseColor("#2a2b2b"));
						label.setTextSize(UIManager.getInstance().FontSize20);
						titleLayout.addView(label);

						btn = new LPopButtonGroupView(_context);
						btn.setId(2);
						// INVISIBLE rather than GONE, so it still reserves 80dp and balances the
						// back button, which keeps the weighted title label centred.
						btn.setVisibility(View.INVISIBLE);
						btn.addButtonView(2, "确  定");
						titleLayout.addView(btn, new ViewGroup.LayoutParams((int) (80 * getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					LinearLayout bodyLayout = _view.getBodyLayout();
					if (bodyLayout != null) {
						bodyLayout.setBackgroundColor(Color.WHITE);
						bodyLayout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout layout = new LinearLayout(_context);
						// Height 0 with weight 1 lets this content area (id 10) take all the
						// height left above the 45dp bottom bar; buildTree or buildList later
						// replaces its loading text.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
						params.weight = 1.0f;
						layout.setLayoutParams(params);
						layout.setId(10);
						TextView item = new TextView(_context);
						item.setGravity(Gravity.CENTER);
						item.setTextSize(_treeTextSize);
						item.setTextColor(Color.BLACK);
						item.setText("数据加载中，请稍候....");
						layout.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
						bodyLayout.addView(layout);

						layout = new LinearLayout(_context);
						layout.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout line2 = new LinearLayout(_context);
						LinearLayout.LayoutParams registerBtnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
						registerBtnParams.weight = 1.0f;
						line2.setLayoutParams(registerBtnParams);
						line2.setGravity(Gravity.CENTER);
						LPopButtonGroupView btn = new LPopButtonGroupView(_context);
						btn.setId(11);
						btn.addButtonView(11, "全部移除");
						line2.addView(btn, new ViewGroup.LayoutParams((int) (160 * getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));
						layout.addView(line2);
						bodyLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (45 * getDensity())));
					}
					// Listeners are attached only now, because regEvent finds buttons 1 and 11 by
					// ID and they must already be in the hierarchy.
					regEvent(true);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void refresh() {
		// With no data yet, the organisation tree is fetched off the UI thread and the result is
		// posted to _handler, which builds the widget and then applies the preset selection with
		// initData.
		if (_data == null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					OrganizationTree data = null;
					try {
						// The call blocks this worker thread, not the UI thread. If it throws or
						// returns something that is not an OrganizationTree, the exception is
						// swallowed and data stays null.
						data = (OrganizationTree) Global.getInstance().call("WFConstructOrganTree", OrganizationTree.class, new Object[] { null, null,
								true, 2, 3, 0, 0, null, true, 0, null, false });
					} catch (Exception e) {
					} finally {
						// 无论成功与否都通知界面，失败时数据为 null
						Handler handler = _handler;
						if (handler != null) {
							Message msg = handler.obtainMessage();
							if (msg != null) {
								msg.what = 0;
								msg.obj = data;
								handler.sendMessage(msg);
							}
						}
					}
				}
			}, "LWFSendToViewCSManView_WFConstructOrganTree").start();
		} else {
			// Cached data: the widget is built and checked synchronously on the calling thread.
			if (_type == 0) {
				buildTree(_data);
			} else {
				buildList(_data);
			}
			initData();
		}
	}

	@Override
	public View getView() {
		return _view;
	}

	@Override
	public FormParameter getFormParameter() {
		// Full-screen form without the framework's title, since init draws its own title bar.
		FormParameter fp = new FormParameter();
		fp.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		fp.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		fp.setShowtitle(false);
		return fp;
	}

	/**
	 * Created when the view is constructed, so it is bound to that thread's looper and the
	 * worker's message runs its UI work there.
	 */
	private Handler	_handler	= new Handler() {

								@Override
								public void handleMessage(Message msg) {
									try {
										if (msg == null) {
											return;
										}
										if (msg.what == 0) {
											// A failed load (null result) is ignored, which leaves
											// the loading message on screen.
											if (msg.obj == null || !(msg.obj instanceof OrganizationTree)) {
												return;
											}
											if (_lwfSendToView != null) {
												// The loaded tree goes to the parent and not into
												// _data, so this view's next refresh loads again
												// unless the tree comes back through setData.
												_lwfSendToView.setCsmanTreeData((OrganizationTree) msg.obj);
											}
											if (_type == 0) {
												buildTree((OrganizationTree) msg.obj);
											} else {
												buildList((OrganizationTree) msg.obj);
											}
											initData();
										}
									} catch (Exception e) {
									}
								}

							};

	@Override
	public void refreshByTime() {

	}

	@Override
	public void onLTreeViewChecked(View treeView, boolean checked, Object data) {
		if (data == null) {
			return;
		}
		try {
			if (!(data instanceof OrganTreeNode)) {
				return;
			}
			// Each toggle is forwarded on its own to the parent; this view keeps only the preset
			// IDs it received from setData.
			if (_lwfSendToView != null) {
				_lwfSendToView.changeCSManSelectedData(checked, (OrganTreeNode) data);
			}
			initDelAllBtn();
		} catch (Exception e) {
		}
	}

	@Override
	public void onLSortListViewItemClick(View listView, View item, boolean checked, Object data) {
		if (data == null) {
			return;
		}
		try {
			if (!(data instanceof OrganTreeNode)) {
				return;
			}
			// Same handling as the tree callback, used in list mode.
			if (_lwfSendToView != null) {
				_lwfSendToView.changeCSManSelectedData(checked, (OrganTreeNode) data);
			}
			initDelAllBtn();
		} catch (Exception e) {
		}
	}

	@Override
	public void onLPopButtonGroupViewClick(View groupView, View btnView) {
		if (btnView != null) {
			try {
				// Back (id 1) just closes the form; every check change has already been reported
				// to the parent.
				if (1 == btnView.getId()) {
					closeForm();
				} else if (11 == btnView.getId()) {
					// Remove-all unchecks everything in the current widget, resets the count
					// label, then asks the parent to drop all copy recipients.
					if (_type == 0) {
						if (_tree != null) {
							_tree.setCheckedAll(false);
						}
					} else {
						if (_list != null) {
							_list.setCheckedAll(false);
						}
					}
					initDelAllBtn();
					if (_lwfSendToView != null) {
						_lwfSendToView.clearCSMan();
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
