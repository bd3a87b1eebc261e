/*
 * Builds a picker screen for circulating a workflow item. A title bar with a back control and a
 * send button sits above a container holding a multi-check sort list. init must run before getView
 * returns anything but null. Messages sent to the handler created in the constructor switch the
 * container between loading, list and notice states, fill the list from the inherited organisation
 * data, and report the circulate result before closing. Checking entries toggles the send button
 * and the title count; pressing send turns the checked entries into owner beans and calls the
 * inherited circulate routine.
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

import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeNode;
import com.quarador.android.FormParameter;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LSortListView;
import com.quarador.android.widget.charts.LAngleView;

import java.util.ArrayList;
import java.util.List;

public class LWorkFlowCirculateSendSortForm extends LWorkFlowCirculateSendFather implements LSortListView.OnLSortListViewItemClickListener, View.OnClickListener, Handler.Callback
{

	private TextView mTitleTextView;
	private TextView mSendBtnView;
	private LinearLayout mBackBtnLayout;
	private LinearLayout mTitleLayout;
	private LinearLayout mView;
	private LSortListView mLSortListView;
	/**
	 * Title bar background, read only while init builds the bar, so changing it afterwards does
	 * not recolour the built view.
	 */
	private int mTitleBgColor = Color.parseColor("#18b4ed");
	/**
	 * Handed to the sort list in init to set its sort bar visibility; not read anywhere else.
	 */
	private int mSortBarVisible = 0;

	private LWorkFlowPhoneViewAdapter mAdapter;

	private LContainerView mContainerView;

	public LWorkFlowCirculateSendSortForm(Context context)
	{
		super(context);
		// Passing this as the callback routes every message sent to the inherited handler into
		// handleMessage; the handler binds to the looper of the constructing thread, so build the
		// form on the UI thread because handleMessage touches views.
		mHandler = new Handler(this);
	}

	@Override
	public View getView()
	{
		return mView;
	}

	@Override
	public void init()
	{
		// Without a context nothing is built, so getView keeps returning null.
		if (mContext == null)
			return;
		// Any exception here is swallowed, leaving a partly built view tree, and regEvent is then
		// skipped as well.
		try
		{
			mView = new LinearLayout(mContext);
			if (mView == null)
				return;
			mView.setOrientation(LinearLayout.VERTICAL);
			mTitleLayout = new LinearLayout(mContext);
			if (mTitleLayout != null)
			{
				mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
				mTitleLayout.setBackgroundColor(mTitleBgColor);
				mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
				mBackBtnLayout = new LinearLayout(mContext);
				if (mBackBtnLayout != null)
				{
					mBackBtnLayout.setGravity(Gravity.CENTER_VERTICAL);
					mBackBtnLayout.setPadding(Util.dip2px(mContext, 5), 0, 0, 0);
					LAngleView angleView = new LAngleView(mContext);
					angleView.setStrokeWidth(1.2f);
					angleView.setColor(Color.WHITE);
					mBackBtnLayout.addView(angleView, new LinearLayout.LayoutParams((int) (10f * getDensity()),
							(int) (20f * getDensity())));
					mTitleLayout.addView(mBackBtnLayout, new LinearLayout.LayoutParams(Util.dip2px(mContext, 50),
							LinearLayout.LayoutParams.MATCH_PARENT));
				}
				mTitleTextView = new TextView(mContext);
				if (mTitleTextView != null)
				{
					// Zero width with weight 1 gives the title all space left between the 50 dp
					// back area and the 50 dp send button.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					params.weight = 1;
					mTitleTextView.setLayoutParams(params);
					mTitleTextView.setText("选择传阅人");
					mTitleTextView.setTextSize(UIManager.getInstance().FontSize16);
					mTitleTextView.setGravity(Gravity.CENTER);
					mTitleTextView.setTextColor(Color.WHITE);
					mTitleLayout.addView(mTitleTextView);
				}
				mSendBtnView = new TextView(mContext);
				if (mSendBtnView != null)
				{
					mSendBtnView.setTextSize(UIManager.getInstance().FontSize15);
					mSendBtnView.setGravity(Gravity.CENTER);
					mSendBtnView.setVisibility(View.VISIBLE);
					// Send starts disabled and half-transparent white (alpha 0x80) until at least
					// one entry is checked; onLSortListViewItemClick keeps colour and enabled
					// state in step.
					mSendBtnView.setEnabled(false);
					mSendBtnView.setTextColor(0x80ffffff);
					mSendBtnView.setText("发送");

					mTitleLayout.addView(mSendBtnView, Util.dip2px(mContext, 50),
							LinearLayout.LayoutParams.MATCH_PARENT);
				}
				mView.addView(mTitleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						Util.dip2px(mContext, 50)));
			}
			mContainerView = new LContainerView(mContext);
			if (mContainerView != null)
			{
				// The container's own title is hidden because this form draws its own title bar
				// above it.
				mContainerView.setShowTitleLayout(false);
				mView.addView(mContainerView, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				if (mContainerView.getBodyLayout() != null)
				{
					mLSortListView = new LSortListView(mContext);
					if (mLSortListView != null)
					{
						mLSortListView.setSearchBarBackgroundColor(Color.parseColor("#ebeded"));
						mLSortListView.setSortBarVisible(mSortBarVisible);
						mLSortListView.setLettersTextSize(16);
						// Multi-selection, so getCheckedData can return several entries, each
						// becoming one owner.
						mLSortListView.setSingleCheck(false);
						mContainerView.getBodyLayout().addView(mLSortListView);
						mAdapter = new LWorkFlowPhoneViewAdapter(mContext);
						if (mAdapter != null)
						{
							mLSortListView.setAdapter(mAdapter);
						}
					}
				}
			}
			// Registered last, once the views exist; regEvent skips any view left null.
			regEvent(true);
		}
		catch (Exception e)
		{
		}
	}

	private void regEvent(boolean isreg)
	{
		if (mBackBtnLayout != null)
		{
			mBackBtnLayout.setOnClickListener(isreg ? this : null);
		}
		if (mSendBtnView != null)
		{
			mSendBtnView.setOnClickListener(isreg ? this : null);
		}
		if (mLSortListView != null)
		{
			mLSortListView.setOnLSortListViewItemClickListener(isreg ? this : null);
		}
	}

	@Override
	public void onLSortListViewItemClick(View parent, View view, boolean checked, Object item)
	{
		try
		{
			// The count comes from the list's whole checked set, not from the clicked item's flag,
			// so it stays right whichever item changed. Example: three entries checked gives count
			// 3, a white enabled send button and the count "(3)" appended to the title; unchecking
			// everything gives count 0, the dimmed disabled button and the plain title.
			int count = 0;
			if (parent != null)
			{
				if (parent instanceof LSortListView)
				{
					LSortListView sortList = (LSortListView) parent;
					List checkedData = sortList.getCheckedData();
					if (checkedData != null && checkedData.size() > 0)
					{
						count = checkedData.size();
					}
					else
					{
						count = 0;
					}
					if (count > 0)
					{
						if (mSendBtnView != null)
						{
							mSendBtnView.setTextColor(Color.WHITE);
							mSendBtnView.setEnabled(true);
						}
					}
					else
					{
						if (mSendBtnView != null)
						{
							mSendBtnView.setTextColor(0x80ffffff);
							mSendBtnView.setEnabled(false);
						}
					}
					if (mTitleTextView != null)
						mTitleTextView.setText(count > 0 ? "选择传阅人(" + count + ")" : "选择传阅人");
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

	@Override
	public void onClick(View v)
	{
		// Identity checks against the two views regEvent registered; list item clicks arrive
		// through onLSortListViewItemClick instead.
		if (v == mBackBtnLayout)
		{
			closeForm();
		}
		else if (v == mSendBtnView)
		{
			// Owners are rebuilt from the current checked set on each press and stored in the
			// inherited field before doCirculate runs.
			mOwners = getNextOwner();
			doCirculate();
		}
	}

	/**
	 * Builds owner beans (user id and position id) from the checked list entries.
	 */
	private EntityBean[] getNextOwner()
	{
		EntityBean[] owners = null;
		try
		{
			List checkedData = null;
			if (mLSortListView != null)
			{
				checkedData = mLSortListView.getCheckedData();
			}
			if (checkedData != null && checkedData.size() > 0)
			{
				// One bean per checked entry, in checked-list order; entries that are not
				// OrganTreeNode still yield a bean with empty ids, so the array length equals the
				// checked count. The result is null when nothing is checked or an exception is
				// thrown.
				owners = new EntityBean[checkedData.size()];
				for (int i = 0; i < checkedData.size(); i++)
				{
					Object obj = checkedData.get(i);
					String userid = "";
					String positionid = "";
					if (obj != null && obj instanceof OrganTreeNode)
					{
						OrganTreeNode node = (OrganTreeNode) obj;
						if (node != null)
						{
							userid = node.getUserId();
							// The position id stays empty unless the node's org object is a
							// leapposition.
							if (node.getOrgObject() != null && node.getOrgObject() instanceof leapposition)
							{
								leapposition pos = (leapposition) node.getOrgObject();
								if (pos != null)
								{
									positionid = pos.getid();
								}
							}
						}
					}
					EntityBean owner = new EntityBean();
					owner.setbeanname("leapusertable");
					owner.set("userid", userid);
					owner.set("positionid ", positionid);
					owners[i] = owner;
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return owners;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// 100: loading started
		if (100 == msg.what)
		{
			if (mContainerView != null)
				mContainerView.showLoadDataLayout();
		}
		// 101: organisation data loaded
		else if (101 == msg.what)
		{
			try
			{
				// Missing data or nodes shows the notice layout with an error text instead of the
				// list.
				if (mOrgData != null && mOrgData.getNodes() != null)
				{
					if (mContainerView != null)
						mContainerView.showBodyLayout();
					if (mAdapter != null)
					{
						// getUserData returns null when no node is flagged, and that null is
						// passed straight to the adapter.
						mAdapter.setData(getUserData(mOrgData.getNodes()));
						mAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					if (mContainerView != null)
					{
						mContainerView.setNoticeTxt("流程数据错误！");
						mContainerView.showNoticeLayout();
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
		// 201: circulate finished, msg.obj carries the result text
		else if (201 == msg.what)
		{
			// Default failure text, kept when msg.obj is absent or not a String.
			String msgText = "传阅失败";
			try
			{
				if (msg.obj != null && msg.obj instanceof String)
				{
					msgText = (String) msg.obj;
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				// In finally so the send flag is cleared, the progress dialog dismissed, the
				// listener told and the form closed even if reading the result throws; the
				// listener gets the text before the toast and closeForm.
				mIsDoSend = false;
				if (mLProgressDialog != null && mLProgressDialog.isShowing())
				{
					mLProgressDialog.cancel();
				}
				if (mListener != null)
				{
					mListener.onLWorkFlowCirculateFinishSend(msgText);
				}
				Util.showToast(mContext, msgText);
				closeForm();
			}
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	/**
	 * Returns the nodes flagged by getIsTip(), or null if there are none.
	 */
	private List<OrganTreeNode> getUserData(OrganTreeNode[] nodes)
	{
		List<OrganTreeNode> data = null;
		try
		{
			// Example: flags {true, null node, false, true} give a list of the first and last
			// nodes. The list is created lazily, so null or empty input, or no flagged node,
			// returns null rather than an empty list.
			if (nodes != null && nodes.length > 0)
			{
				for (int i = 0; i < nodes.length; i++)
				{
					if (nodes[i] != null && nodes[i].getIsTip())
					{
						if (data == null)
							data = new ArrayList<OrganTreeNode>();
						if (data != null)
							data.add(nodes[i]);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
		}
		return data;
	}

	@Override
	public FormParameter getFormParameter()
	{
		return null;
	}

}
