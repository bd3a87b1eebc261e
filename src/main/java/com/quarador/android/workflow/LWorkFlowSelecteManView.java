/*
 * Shows the candidate people for the next workflow step in a sortable, checkable list and passes
 * clicks on to a listener. A caller supplies the action name and csid or ready running data,
 * optionally the nodes to pre-check, then calls loadData. Without running data, loadData fetches
 * it on a background thread through the wmb_GetNextOwner2 call and sends message 0 to a handler,
 * whose handleMessage runs buildData; with data already present, buildData runs at once. buildData
 * sets up the list from the running data and fills the adapter with the nodes flagged as tips.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganizationTree;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作流：选人界面
 */
public class LWorkFlowSelecteManView extends LBorderLinearLayout implements LSortListView.OnLSortListViewItemClickListener, Handler.Callback
{
	private Context _context = null;
	private float _density = 1.0f;
	/**
	 * Created in init with this view as its callback, so messages reach the looper of the thread
	 * that constructs the view, and buildData runs there rather than on the loader thread.
	 */
	private Handler _handler = null;
	private TextView _tips = null;
	private LSortListView _list = null;
	private LWorkFlowPhoneViewAdapter _adapter = null;
	private String _actionName = null;
	private String _csid = null;
	private WMBRunningData _runData = null;
	/**
	 * Nodes to pre-check, matched by ID in buildData after the adapter is filled.
	 */
	private List<OrganTreeNode> _checkData = null;
	private OnLWorkFlowSelecteManViewItemClickListener _itenClickListener = null;

	public LWorkFlowSelecteManView(Context context)
	{
		super(context);
		_context = context;
		init();
	}

	/**
	 * Fills the list when running data exists and otherwise shows the no-data text; a failed fetch
	 * also ends here, because the loader sends message 0 either way.
	 */
	private void buildData()
	{
		try
		{
			if (_runData != null)
			{
				if (_tips != null)
				{
					_tips.setVisibility(View.GONE);
				}
				if (_list != null)
				{
					// A null single-owner flag counts as multi-select.
					_list.setSingleCheck(_runData.getSingleOwner() == null ? false : _runData.getSingleOwner());
					OrganizationTree tree = _runData.getOrganizationTree();
					if (tree != null)
					{
						// A disabled organization tree makes the rows not clickable.
						_list.setCanClick(!tree.getDisableOrganTree());
						// Extended nodes are used instead of plain nodes whenever they exist. If
						// no node is a tip, getUserData returns null and the adapter keeps its
						// earlier data.
						List<OrganTreeNode> data = getUserData(tree.getExtendNodes() != null ? tree.getExtendNodes() : tree.getNodes());
						if (data != null)
						{
							_adapter.setData(data);
							// Needed because the adapter's setData only swaps the list reference.
							_adapter.notifyDataSetChanged();
						}
					}
					// Checks are applied after the data is set so the IDs can find their rows;
					// null entries are skipped.
					if (_checkData != null)
					{
						for (int i = 0; i < _checkData.size(); i++)
						{
							if (_checkData.get(i) != null)
							{
								_list.setCheckedById(_checkData.get(i).getID(), true);
							}
						}
					}
				}
			}
			else
			{
				if (_tips != null)
				{
					_tips.setText("暂无数据");
					_tips.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	/**
	 * Keeps tip nodes in their original order, for example flags true, false, true keep the first
	 * and third. Returns null instead of an empty list for a null or empty array or when no node
	 * is a tip.
	 */
	private List<OrganTreeNode> getUserData(OrganTreeNode[] src)
	{
		try
		{
			if (src != null && src.length > 0)
			{
				List<OrganTreeNode> res = null;
				for (int i = 0; i < src.length; i++)
				{
					if (src[i] != null && src[i].getIsTip())
					{
						if (res == null)
						{
							res = new ArrayList<OrganTreeNode>();
						}
						if (res != null)
						{
							res.add(src[i]);
						}
					}
				}
				return res;
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return null;
	}

	private void init()
	{
		try
		{
			this.setBorderVisibility(false, false, false, false);
			_density = FrameworkManager.getInstance().getDensity();
			// Must exist before loadData starts its thread, since that thread sends through it.
			_handler = new Handler(this);

			{
				_tips = new TextView(_context);
				if (_tips != null)
				{
					_tips.setGravity(Gravity.CENTER);
					_tips.setTextSize(UIManager.getInstance().FontSize14);
					_tips.setTextColor(Color.parseColor("#969696"));
					this.addView(_tips, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				}
			}

			_list = new LSortListView(_context);
			if (_list != null)
			{
				_list.setSearchBarBackgroundColor(Color.parseColor("#ebeded"));
				_list.setSortBarVisible(0);
				_list.setLettersTextSize(16.0f);
				_list.setSortBarTextColor(Color.parseColor("#8e8e8e"));
				_adapter = new LWorkFlowPhoneViewAdapter(_context);
				if (_adapter != null)
				{
					_list.setAdapter(_adapter);
				}
				// The tip and the list both fill the parent; buildData hides the tip once there is
				// data.
				this.addView(_list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			regEvent(true);
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	private void regEvent(boolean reg)
	{
		try
		{
			if (_list != null)
			{
				_list.setOnLSortListViewItemClickListener(reg ? this : null);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	public void loadData()
	{
		if (_runData == null)
		{
			if (_tips != null)
			{
				_tips.setText("数据加载中，请稍候....");
				_tips.setVisibility(View.VISIBLE);
			}
			// The fetch runs off the calling thread and reads _actionName and _csid when it runs,
			// so setData with those two should come before loadData.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						_runData = (WMBRunningData) Global.getInstance().call("wmb_GetNextOwner2", WMBRunningData.class, _actionName, _csid);
						if (_runData != null)
						{
							OrganizationTree map = _runData.getOrganizationTree();
							if (map != null)
							{
								// Frequent contacts from the reply are stored through LWFlowUtil
								// before the list is built.
								LWFlowUtil.saveFrequentContactsData(map.getFrequentContacts(), _context);
							}
						}
					}
					catch (Exception e)
					{
					}
					finally
					{
						// Sent in finally so buildData runs even when the call throws or returns
						// null, replacing the loading text with the no-data text.
						if (_handler != null)
						{
							_handler.sendEmptyMessage(0);
						}
					}
				}
			}, "wmb_GetNextOwner2_call").start();
		}
		else
		{
			buildData();
		}
	}

	/**
	 * Returns the list's checked items, or null after OnDestroy.
	 */
	public List<Object> getCheckedData()
	{
		if (_list != null)
		{
			return _list.getCheckedData();
		}
		return null;
	}

	public void setOnLWorkFlowSelecteManViewItemClickListener(OnLWorkFlowSelecteManViewItemClickListener listener)
	{
		_itenClickListener = listener;
	}

	public void setCheckData(List<OrganTreeNode> src)
	{
		_checkData = src;
	}

	public void setData(String actionName, String csid)
	{
		this._actionName = actionName;
		this._csid = csid;
	}

	public void setData(WMBRunningData src)
	{
		this._runData = src;
	}

	/**
	 * Unhooks the click listener and drops the views and data; a later reply still triggers
	 * buildData, which then touches nothing because _tips and _list are null.
	 */
	@Override
	public void OnDestroy()
	{
		regEvent(false);
		_runData = null;
		_tips = null;
		_list = null;
		_adapter = null;
	}

	@Override
	public void onLSortListViewItemClick(View listView, View itemView, boolean isCheck, Object itemData)
	{
		try
		{
			// Any exception thrown by the listener is swallowed here.
			if (_itenClickListener != null)
			{
				_itenClickListener.onLWorkFlowSelecteManViewItemClick(isCheck, itemData);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		try
		{
			if (msg != null && msg.what == 0)
			{
				buildData();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		// Returning false lets Handler go on to its own handleMessage as well.
		return false;
	}

	public interface OnLWorkFlowSelecteManViewItemClickListener
	{
		public void onLWorkFlowSelecteManViewItemClick(boolean isCheck, Object itemData);
	}
}
