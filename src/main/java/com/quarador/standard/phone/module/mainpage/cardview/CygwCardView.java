/*
 * A home-page card that lists circulated workflow documents a page at a time, with three tabs that
 * filter the list by a jjcd value. Tab clicks, card buttons, refresh() and certain framework
 * messages all set the filter and page, then call loadData, which queries on a worker thread.
 * Results come back through mHandler to handleMessage on the handler's thread, which fills the
 * adapter, updates the card count and, for unfiltered loads only, the module badge. Item and
 * "more" clicks open other modules through LoadLFViewHelper, passing mFormLevel. The filter
 * string, page number and total count are fields shared between the UI thread and the worker
 * thread.
 */
package com.quarador.standard.phone.module.mainpage.cardview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.ILSMsgListener;
import com.quarador.android.IListener;
import com.quarador.android.IModule;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLableView;
import com.quarador.android.widget.LoadLFViewHelper;
import com.quarador.standard.phone.widget.CommonMainPageCardView;

import java.util.ArrayList;
import java.util.List;

public class CygwCardView extends CommonMainPageCardView
	implements IModule, Handler.Callback, ILSMsgListener, CommonMainPageCardView.OnCardViewClickListener
{
	private Context				mContext = null;
	private Handler 			mHandler = null;
	/**
	 * Module name carried in the parameter bean of the "more" view and in the badge-change message
	 * sent after unfiltered loads.
	 */
	private static final String moduleName = "YuxiOASysPhoneModuleManager_CYGW";
	/**
	 * Pixels per dip, filled in by init; tab margins are 8 of these on each side.
	 */
	private int 				dis = 0;
	private LLableView 			mTetiTab = null;
	private LLableView 			mJijianTab = null;
	private LLableView 			mPingjianTab = null;
	private CygwCardListAdapter	mAdapter = null;
	/**
	 * Rows of the page on screen; onItemClick looks rows up here by list position.
	 */
	private List<EntityBean> 	mLists = null;
	/**
	 * Created on the first "more" click and reused on later ones.
	 */
	private EntityBean			mBean = null;
	/**
	 * Total matching rows reported by the last search, not the size of the current page; paging
	 * and the card number both read it.
	 */
	private int 				mCount = 0;
	/**
	 * Filter value for the search; null or empty means no jjcd filter is added, and handleMessage
	 * only updates the badge in that case.
	 */
	private String 				mJjcdStr = null;
	private int					mFormLevel = 0;

	//分页控制参数
	private int					mPageNum = 1;
	/**
	 * Rows per page, passed to both searches and used to number rows and to work out the page
	 * count.
	 */
	private int					mPageSize = 5;
	/**
	 * Last value passed to setJJCD, so the tips button can reload with the same tab still
	 * selected.
	 */
	private int 				mCurTag = 0;

	/**
	 * Called at the start of each result delivery, before the list is replaced, whether or not
	 * rows came back.
	 */
	private OnCygwCardRefreshFinishedListener mOnCygwCardRefreshFinishedListener = null;


	public void setOnCygwCardRefreshFinishedListener(OnCygwCardRefreshFinishedListener listener)
	{
		this.mOnCygwCardRefreshFinishedListener = listener;
	}

	public interface OnCygwCardRefreshFinishedListener
	{
		void onCygwCardRefreshFinished();
	}

	public void setFormLevel(int formLevel)
	{
		this.mFormLevel = formLevel;
	}

	public CygwCardView(Context context)
	{
		super(context);
		this.mContext = context;
		// Handler(Callback) binds to the looper of the thread running the constructor, so the
		// worker thread's messages are handled there.
		this.mHandler = new Handler(this);
		init();
	}

	private void init()
	{
		try
		{
			// One dip in pixels, used as the unit for tab margins.
			this.dis = Util.dip2px(this.mContext, 1);
			this.setTitleText("传阅公文");
			this.setTitleTextColor(Color.parseColor("#2296e7"));
			this.mAdapter = new CygwCardListAdapter(this.mContext);
			// Registers the adapter as the card's list source.
			if(this.mAdapter != null)
			{
				this.setAdapter(this.mAdapter);
			}

			// The three tabs are appended in this order into the layout supplied by the base card;
			// if that layout is null, no tabs exist and the null checks elsewhere skip them.
			LinearLayout ll = (LinearLayout) this.getTabLayout();
			if(ll != null)
			{
				this.mTetiTab = new LLableView(this.mContext);
				if(this.mTetiTab != null)
				{
					this.mTetiTab.setBorderVisibility(false, false, false, true);
					this.mTetiTab.setBorderColor(Color.parseColor("#666666"));
					this.mTetiTab.setText("特提");
					this.mTetiTab.setTextSize(UIManager.getInstance().FontSize13);
					this.mTetiTab.setTextColor(Color.parseColor("#666666"));
					this.mTetiTab.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = this.dis * 8;
					lp.rightMargin = this.dis * 8;
					ll.addView(this.mTetiTab, lp);
				}

				this.mJijianTab = new LLableView(this.mContext);
				if(this.mJijianTab != null)
				{
					this.mJijianTab.setBorderVisibility(false, false, false, true);
					this.mJijianTab.setBorderColor(Color.parseColor("#666666"));
					this.mJijianTab.setText("急件");
					this.mJijianTab.setTextSize(UIManager.getInstance().FontSize13);
					this.mJijianTab.setTextColor(Color.parseColor("#666666"));
					this.mJijianTab.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = this.dis * 8;
					lp.rightMargin = this.dis * 8;
					ll.addView(this.mJijianTab, lp);
				}

				this.mPingjianTab = new LLableView(this.mContext);
				if(this.mPingjianTab != null)
				{
					this.mPingjianTab.setBorderVisibility(false, false, false, true);
					this.mPingjianTab.setBorderColor(Color.parseColor("#666666"));
					this.mPingjianTab.setText("平件");
					this.mPingjianTab.setTextSize(UIManager.getInstance().FontSize13);
					this.mPingjianTab.setTextColor(Color.parseColor("#666666"));
					this.mPingjianTab.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = this.dis * 8;
					lp.rightMargin = this.dis * 8;
					ll.addView(this.mPingjianTab, lp);
				}
			}

			// Tab clicks and framework messages are wired only after the tabs exist; if any
			// earlier step throws, the catch below ends setup silently and this registration does
			// not happen.
			this.regEvent(true);
		} catch(Exception e)
		{
		}
	}

	/**
	 * true makes this view the click listener of each tab and adds it as a framework message
	 * listener; false clears both.
	 */
	private void regEvent(boolean bool)
	{
		if(this.mTetiTab != null)
		{
			this.mTetiTab.setOnClickListener(bool ? this : null);
		}

		if(this.mJijianTab != null)
		{
			this.mJijianTab.setOnClickListener(bool ? this : null);
		}

		if(this.mPingjianTab != null)
		{
			this.mPingjianTab.setOnClickListener(bool ? this : null);
		}

		if(bool)
		{
			FrameworkManager.getInstance().addILSMsgListener(this);
		} else
		{
			FrameworkManager.getInstance().removeILSMsgListener(this);
		}
	}

	/**
	 * Each call starts a new thread, so overlapping calls can run at once and each delivers its
	 * own result.
	 */
	private void loadData()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if(mHandler != null)
				{
					// Message 99 asks the handler to show the loading state, because views cannot
					// be touched from this thread.
					mHandler.sendEmptyMessage(99);
				}

				int length = 2;
				List<EntityBean> lists = new ArrayList<EntityBean>();
				ResultSet rs = null;
				EntityBeanSet as = null;
				EntityBean set = null;

				try
				{
					// Both search names are sent in one call, each built with the same filter and
					// paging.
					String planeArr[] = new String[] { "lbcpfawen", "yxoa_swflowtable" };

					SearchParameters parameters[] = new SearchParameters[length];
					for(int i = 0; i < length; i++)
					{
						parameters[i] = getSearchParameters(planeArr[i]);
						if(parameters[i] != null)
						{
							// Page size and number are read from the fields at this moment, so
							// they must be set before loadData is called.
							parameters[i].setPageSize(mPageSize);
							parameters[i].setPageNum(mPageNum);
						}
					}

					// The array is wrapped in an Object[] so that it is passed as one argument
					// rather than spread out as varargs.
					rs = (ResultSet) Global.getInstance().call("LWFPDynaSearch2", ResultSet.class, new Object[]{parameters});
					if(rs != null)
					{
						as = rs.toEntityBean();
					}

					if(as != null && as.getSize() > 0)
					{
						// getCount is stored as the total, which onCardViewClick divides into
						// pages.
						mCount = as.getCount();
						for(int i = 0; i < as.getSize(); i++)
						{
							set = as.get(i);
							if(set != null)
							{
								// Running row number across pages: on page 2 with size 5, the
								// first row gets (2-1)*5+1+0 = 6.
								set.set("number", ((mPageNum - 1) * mPageSize) + 1 + i);
								lists.add(set);
							}
						}
					} else
					{
						// No rows, or no result, resets the total so the card number shows 0.
						mCount = 0;
					}

				} catch(Exception e)
				{
					e.printStackTrace();
				} finally
				{
					// Sent from finally so the UI always leaves the loading state; after a
					// failure, the list sent is empty or partly filled.
					if(mHandler != null)
					{
						Message msg = new Message();
						msg.what = 100;
						msg.obj = lists;
						mHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	//设置急件类型
	private void setJJCD(int i)
	{
		// Stored first, so the tips button can replay this choice.
		this.mCurTag = i;
		switch(i)
		{
			// 0 clears the filter and greys all three tabs.
			case 0:
				this.mJjcdStr = "";
				if(this.mTetiTab != null)
				{
					this.mTetiTab.setTextColor(Color.parseColor("#969696"));
					this.mTetiTab.setBorderColor(Color.parseColor("#969696"));
				}
				if(this.mJijianTab != null)
				{
					this.mJijianTab.setTextColor(Color.parseColor("#969696"));
					this.mJijianTab.setBorderColor(Color.parseColor("#969696"));
				}
				if(this.mPingjianTab != null)
				{
					this.mPingjianTab.setTextColor(Color.parseColor("#969696"));
					this.mPingjianTab.setBorderColor(Color.parseColor("#969696"));
				}
				break;
			// 1, 2 and 3 each set a filter value and highlight only their own tab; any other value
			// changes only mCurTag.
			case 1:
				this.mJjcdStr = "6";
				if(this.mTetiTab != null)
				{
					this.mTetiTab.setTextColor(Color.parseColor("#7ecaff"));
					this.mTetiTab.setBorderColor(Color.parseColor("#7ecaff"));
				}
				if(this.mJijianTab != null)
				{
					this.mJijianTab.setTextColor(Color.parseColor("#969696"));
					this.mJijianTab.setBorderColor(Color.parseColor("#969696"));
				}
				if(this.mPingjianTab != null)
				{
					this.mPingjianTab.setTextColor(Color.parseColor("#969696"));
					this.mPingjianTab.setBorderColor(Color.parseColor("#969696"));
				}
				break;
			case 2:
				this.mJjcdStr = "2,3,4,5";
				if(this.mTetiTab != null)
				{
					this.mTetiTab.setTextColor(Color.parseColor("#969696"));
					this.mTetiTab.setBorderColor(Color.parseColor("#969696"));
				}
				if(this.mJijianTab != null)
				{
					this.mJijianTab.setTextColor(Color.parseColor("#7ecaff"));
					this.mJijianTab.setBorderColor(Color.parseColor("#7ecaff"));
				}
				if(this.mPingjianTab != null)
				{
					this.mPingjianTab.setTextColor(Color.parseColor("#969696"));
					this.mPingjianTab.setBorderColor(Color.parseColor("#969696"));
				}
				break;
			case 3:
				this.mJjcdStr = "1";
				if(this.mTetiTab != null)
				{
					this.mTetiTab.setTextColor(Color.parseColor("#969696"));
					this.mTetiTab.setBorderColor(Color.parseColor("#969696"));
				}
				if(this.mJijianTab != null)
				{
					this.mJijianTab.setTextColor(Color.parseColor("#969696"));
					this.mJijianTab.setBorderColor(Color.parseColor("#969696"));
				}
				if(this.mPingjianTab != null)
				{
					this.mPingjianTab.setTextColor(Color.parseColor("#7ecaff"));
					this.mPingjianTab.setBorderColor(Color.parseColor("#7ecaff"));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a fresh search for one name on every load, so a tab change takes effect on the next
	 * load.
	 */
	private SearchParameters getSearchParameters(String planeArr)
	{
		SearchParameters parameters = new SearchParameters();
		try
		{
			parameters.setName(planeArr);
			parameters.setFillCodeValue(true);
			parameters.addParameter("LWFP_STEP_StepType", 0, 11, 1);
			parameters.addParameter("LWFP_STEP_IsSuspended", 0, 11, 1);
			parameters.addParameter("LWFP_STEP_owner", Global.getInstance().getUserflag(), 11, 1);
			parameters.addParameter("LWFP_ENTRY_State", 9, 18, 1);
			parameters.addParameter("LWFP_ENTRY_BusinessName", "传阅公文", 12, 1); //简单过滤待办信息
			// The jjcd condition is added only when a tab filter is set; otherwise every value is
			// returned.
			if(this.mJjcdStr != null && !"".equals(this.mJjcdStr))
			{
				parameters.addParameter("jjcd", this.mJjcdStr, 115, 1);
			}

			parameters.addField("LWFP_STEP_HSID");
			parameters.addField("LWFP_STEP_BEPUSHBACK");
			parameters.addField("LWFP_ENTRY_EVENTCODE");
			parameters.addField("LWFP_ENTRY_EventName");
			parameters.addField("LWFP_STEP_STEPALIASNAME");
			parameters.addField("LWFP_STEP_CreateTime");
			parameters.addField("lwfp_step_callername");
			parameters.addField("LWFP_STEP_Status");
			parameters.addField("LWFP_STEP_Owner");
			parameters.addField("lwfp_step_enteractionname");
			parameters.addField("LWFP_ENTRY_BusinessName");
			parameters.addField("LWFP_ENTRY_ENTRYID");
			parameters.addField("LWFP_STEP_STEPTYPE");
			parameters.addField("LWFP_STEP_TIMELIMIT");
			parameters.addField("jjcd");

			// Rows sort by jjcd first, then newest first within each value.
			parameters.setOrder(" order by jjcd desc,LWFP_STEP_CreateTime desc ");
		} catch(Exception e)
		{
		}

		return parameters;
	}

	@Override
	public void onClick(View v)
	{
		// The base card handles its own clicks first; the tab checks below compare by identity
		// with the views made in init.
		super.onClick(v);
		if(v == this.mTetiTab)
		{
			this.setChangeLayoutVisibility(View.GONE);
			this.setJJCD(1);
			// A new filter always starts again from the first page.
			this.mPageNum = 1;
			this.loadData();
		} else if(v == this.mJijianTab)
		{
			this.setChangeLayoutVisibility(View.GONE);
			this.setJJCD(2);
			this.mPageNum = 1;
			this.loadData();
		} else if(v == this.mPingjianTab)
		{
			this.setChangeLayoutVisibility(View.GONE);
			this.setJJCD(3);
			this.mPageNum = 1;
			this.loadData();
		}
	}

	@Override
	public void onCardViewClick(int btntype)
	{
		// The title button clears the filter and reloads page 1.
		if(btntype == CommonMainPageCardView.TitleBtnId)
		{
			this.setChangeLayoutVisibility(View.GONE);
			this.setJJCD(0);
			this.mPageNum = 1;
			this.loadData();
		} else if(btntype == CommonMainPageCardView.ChangeBtnId)
		{
			// Next page, wrapping to 1 after the last: with mCount 12 and size 5 there are
			// ceil(2.4) = 3 pages; page 3 gives 4 % 3 = 1, and page 2 gives 3 % 3 = 0, which maps
			// to 3.
			int tempSize = (int) Math.ceil(this.mCount / (double)this.mPageSize);
			this.mPageNum++;
			int temp = this.mPageNum % tempSize;
			this.mPageNum = (temp == 0) ? tempSize : temp;
			this.loadData();
		} else if(btntype == CommonMainPageCardView.MoreBtnId)
		{
			// Opens the full module, passing mFormLevel and a bean that holds only the module
			// name.
			LoadLFViewHelper helper = new LoadLFViewHelper(this.mContext);
			helper.setModulename("Standard.Gov.Phone.module.cygw");
			helper.setBaseModulename("Quarador.android.workflow|LWFP.Mobile.BLL|Standard.Gov.Phone.module.BaseFlow|Standard.Gov.Phone.module.BaseFlow.images|Standard.Gov.Phone.module.table|Standard.Gov.Phone.module.common|Standard.Gov.Phone.module.common.images");
			helper.setClasspath("com.quarador.standard.phone.module.cygw.CygwMain");
			helper.setFormLevel(this.mFormLevel);
			if(this.mBean == null)
			{
				this.mBean = new EntityBean();
				this.mBean.set("ModuleName", moduleName);
			}
			helper.setParameter(this.mBean);
			helper.refresh();
		} else if(btntype == CommonMainPageCardView.TipsBtnId)
		{
			// Retry keeps the current tab by replaying mCurTag, and restarts at page 1.
			this.setChangeLayoutVisibility(View.GONE);
			this.setJJCD(this.mCurTag);
			this.mPageNum = 1;
			this.loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			String entryId = null;
			String csid = null;
			// If the position is out of range, entryId and csid stay null and the form still opens
			// with null values.
			if(this.mLists != null && this.mLists.size() > position)
			{
				EntityBean as = this.mLists.get(position);
				if(as != null)
				{
					entryId = as.getString("LWFP_ENTRY_ENTRYID");
					csid = as.getString("LWFP_STEP_HSID");
				}
			}

			LoadLFViewHelper help = new LoadLFViewHelper(this.mContext);
			help.setModulename("Standard.Gov.Phone.module.cygw");
			help.setBaseModulename("Quarador.android.workflow|LWFP.Mobile.BLL|Standard.Gov.Phone.module.BaseFlow|Standard.Gov.Phone.module.BaseFlow.images|Standard.Gov.Phone.module.table|Standard.Gov.Phone.module.common|Standard.Gov.Phone.module.common.images");
			help.setClasspath("com.quarador.standard.phone.module.cygw.CygwMain");
			help.setClasspath("com.quarador.standard.phone.module.baseflow.widget.GWTableLWFlowView");
			// The chosen row's entry id and step id are passed as "entryId" and "csid".
			EntityBean as = new EntityBean();
			as.put("entryId", entryId);
			as.put("csid", csid);
			help.setParameter(as);
			help.setFormLevel(this.mFormLevel);
			help.refresh();
		} catch(Exception e)
		{
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
			// Sent by loadData before it queries; hides the change button and shows the loading
			// text.
			case 99:
				this.setChangeLayoutVisibility(View.GONE);
				this.showLoading("数据加载中，请稍候...");
				break;
			case 100:
				try
				{
					if(this.mOnCygwCardRefreshFinishedListener != null)
					{
						this.mOnCygwCardRefreshFinishedListener.onCygwCardRefreshFinished();
					}

					// Empties the list on screen before taking the new one; if msg.obj were null,
					// mLists would stay empty.
					if(this.mLists != null)
					{
						this.mLists.clear();
					}
					if(msg.obj != null)
					{
						this.mLists = (List<EntityBean>) msg.obj;
					}

					// Shows the list only when rows arrived; otherwise an empty-state message is
					// shown and the change button stays hidden.
					if(this.mLists != null && this.mLists.size() > 0)
					{
						if(this.mAdapter != null)
						{
							this.mAdapter.setData(this.mLists);
							this.mAdapter.notifyDataSetChanged();
						}
						this.showBodyLayout();
					} else
					{
						this.setChangeLayoutVisibility(View.GONE);
						this.showNoDataLayout("暂无数据，点击刷新");
					}
				} catch(Exception e)
				{
				} finally
				{
					// Runs even if updating the view throws, so the count always matches the last
					// search.
					this.setCardNum(this.mCount);
					// Only an unfiltered load reports its total to the badge, so a tab filter does
					// not lower the badge.
					if(TextUtils.isEmpty(this.mJjcdStr))
					{
						//得到待办数
						FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.ModuleInstallBadgeChange, moduleName, this.mCount);
					}
				}
				break;
			default:
				break;
		}
		// Returning false lets the Handler also run its own handleMessage after this one.
		return false;
	}

	/**
	 * Releases the tabs and the adapter. The framework message listener added in init is
	 * removed here.
	 */
	@Override
	public void OnDestroy()
	{
		// Unhooks clicks and the framework listener before the tabs are released, so no later
		// callback reaches a destroyed tab.
		this.regEvent(false);

		if(this.mTetiTab != null)
		{
			this.mTetiTab.OnDestroy();
			this.mTetiTab = null;
		}

		if(this.mJijianTab != null)
		{
			this.mJijianTab.OnDestroy();
			this.mJijianTab = null;
		}

		if(this.mPingjianTab != null)
		{
			this.mPingjianTab.OnDestroy();
			this.mPingjianTab = null;
		}

		// Dropping the adapter reference does not stop a running load; its results still reach
		// handleMessage.
		this.mAdapter = null;
	}

	@Override
	public Object onLSMsg(int code, Object... args)
	{
		// Reloads only for these three pairs of args[0] and code; all other messages are ignored
		// and null is returned.
		if(args != null && args.length > 0)
		{
			if("onSendGWBLFinish".equals(args[0]) && code == GlobalEventCode.Refresh)
			{
				this.loadData();
			} else if("onBackGWBLFinish".equals(args[0]) && code == -8000)
			{
				this.loadData();
			} else if("GwclOnRefresh".equals(args[0]) && code == 1)
			{
				this.loadData();
			}
		}
		return null;
	}

	@Override
	public void setListener(IListener listener)
	{

	}

	@Override
	public void refresh()
	{
		// Reload keeps the current filter and page number.
		this.loadData();
	}

	@Override
	public void setParameter(EntityBean par)
	{
	}

	@Override
	public void invokeMethod(String methodName, Object... methodPars)
	{
	}
}
