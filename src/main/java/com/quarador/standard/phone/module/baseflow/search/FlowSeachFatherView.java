/*
 * Runs a keyword search over several form tables on a background thread and shows the results in a
 * list inside a vertical LinearLayout. Subclasses supply the table names, the SearchParameters for
 * each table and the item click handling. Each doSearch variant builds one parameter set per
 * table, calls a remote service through Global, rewrites business names for one user role, numbers
 * the rows and posts message 101 to mHandler. handleMessage then switches the CommonContainerView
 * between its loading, notice and body layouts. isLoading blocks overlapping searches until the
 * result message is handled, and onDestroy detaches the click listener and drops the view
 * references.
 */
package com.quarador.standard.phone.module.baseflow.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.sql.Types;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Objects.ResultSet;
import com.quarador.LEAP.Base.Objects.SearchParameters;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.widget.CommonContainerView;

public abstract class FlowSeachFatherView extends LinearLayout implements Handler.Callback, AdapterView.OnItemClickListener
{

	private Context mContext;
	private CommonContainerView mCommonContainerView;
	private ListView mListView;
	/**
	 * Built with this as its callback, so messages 100 and 101 are handled by handleMessage on the
	 * thread that ran the constructor.
	 */
	private Handler mHandler;
	private FlowSearchAdapter mAdapter;
	/**
	 * Set before the worker thread starts; the worker reads it to add the event-name filter, and
	 * handleMessage passes it to the adapter for display.
	 */
	private String mSearchKey;
	
	/**
	 * Written by the worker from set.getCount() and read in handleMessage for the tips text.
	 */
	private int mCount;

	/**
	 * When non-empty, this replaces the default service name in both doSearch variants.
	 */
	private String specServiceName;
	

	private TextView mTipsTextView;

	public String getSpecServiceName() {
		return specServiceName;
	}

	public void setSpecServiceName(String specServiceName) {
		this.specServiceName = specServiceName;
	}

	public FlowSeachFatherView(Context context)
	{
		super(context);
		mContext = context;
		mHandler = new Handler(this);

		// init must run first because regEvent only attaches the listener when mListView was
		// created.
		init();
		regEvent(true);
	}

	private boolean			isLoading	= false;
	/**
	 * Page 1 with a page size of 10000, so each table is fetched in a single request of up to
	 * 10000 rows.
	 */
	private int				mPageNum	= 1;
	private int				mPageSize	= 10000;

	/**
	 * Builds the view tree ScrollView > container > body, with the tips line above the list. Any
	 * exception is swallowed, which can leave the tree only partly built.
	 */
	private void init()
	{
		if(mContext == null)
			return;
		try
		{
			setOrientation(LinearLayout.VERTICAL);
			ScrollView sc = new ScrollView(mContext);
			// Fill-viewport stretches the container to the full height even when its content is
			// short.
			sc.setFillViewport(true);
			this.addView(sc, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			mCommonContainerView = new CommonContainerView(mContext);
			if(mCommonContainerView != null)
			{
				mCommonContainerView.setBackgroundColor(Color.WHITE);
				mCommonContainerView.setNoticeImgDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_common_searchtips_icon.png", 0, 0));
				mCommonContainerView.setNoDataNoticeTxt("您可以用关键词搜索\n公文信息");
				// Before any search, the notice layout with the search hint is what shows.
				mCommonContainerView.showNoticeLayout();
				sc.addView(mCommonContainerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				LinearLayout body;

				body = mCommonContainerView.getBodyLayout();
				if(body != null)
				{
					mTipsTextView = new TextView(mContext);
					if(mTipsTextView != null)
					{
						body.addView(mTipsTextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						mTipsTextView.setTextColor(Color.parseColor("#666666"));
						mTipsTextView.setPadding(Util.dip2px(mContext, 15), Util.dip2px(mContext, 5), 0, Util.dip2px(mContext,5));
						mTipsTextView.setTextSize(UIManager.getInstance().FontSize12);
						mTipsTextView.setBackgroundColor(Color.parseColor("#f5f5f5"));
					}

					mListView = new ListView(mContext);
					if(mListView != null)
					{
						mAdapter = new FlowSearchAdapter(mContext);
						if(mAdapter != null)
						{
							mListView.setAdapter(mAdapter);
						}
						mListView.setDivider(new ColorDrawable(Color.parseColor("#E0E0E0")));
						mListView.setDividerHeight(1);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						body.addView(mListView, params);
					}
				}
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * true attaches this view as the item click listener and false detaches it.
	 */
	private void regEvent(boolean flag)
	{
		if(mListView != null)
		{
			mListView.setOnItemClickListener(flag ? this : null);
		}
	}

	/**
	 * mHandler and mTipsTextView are not cleared here, so a worker still running still posts 101;
	 * handleMessage then skips every nulled view.
	 */
	public void onDestroy()
	{
		regEvent(false);

		mContext = null;
		mCommonContainerView = null;
		mListView = null;
		mAdapter = null;

	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Message 100 puts the container into its loading state. Message 101 carries the search
		// result, and the method always returns false.
		if(msg.what == 100)
		{
			if(mCommonContainerView != null)
			{
				mCommonContainerView.setLoadDataNoticeTxt("正在查询中，请稍后...");
				mCommonContainerView.showLoadDataLayout();
			}
		}

		else if(msg.what == 101)
		{
			EntityBeanSet set = null;
			try
			{
				// Only an EntityBeanSet payload is used. A null or other payload falls through to
				// the no-results notice.
				if(msg.obj != null)
				{
					if(msg.obj instanceof EntityBeanSet)
					{
						set = (EntityBeanSet) msg.obj;
					}
				}

			}
			catch(Exception e)
			{
			}
			finally
			{
				// Cleared in finally, so the next doSearch call can start a worker whatever the
				// payload was.
				isLoading = false;
				if(set != null)
				{
					if(set.getSize() > 0)
					{
						// The tips line is updated only for a positive count; for example, mCount
						// 25 shows 25 in red inside the message.
						if(mCount>0&&mTipsTextView!=null)
						{
							mTipsTextView.setText(Html.fromHtml("为您搜索到<font color='#f3563d'>" + mCount + "</font>条相关文章"));
						}
						if(mAdapter != null)
						{
							mAdapter.setData(set, mSearchKey);
							mAdapter.notifyDataSetChanged();
						}

						if(mCommonContainerView != null)
						{
							mCommonContainerView.showBodyLayout();
						}
					}
					else if(mCommonContainerView != null)
					{
						mCommonContainerView.setNoDataNoticeTxt("抱歉，搜索不到相关内容");
						mCommonContainerView.showNoticeLayout();
					}
				}
				else if(mCommonContainerView != null)
				{
					mCommonContainerView.setNoDataNoticeTxt("抱歉，搜索不到相关内容");
					mCommonContainerView.showNoticeLayout();
				}
			}
		}
		return false;
	}

	public abstract String getServiceName();

	public abstract int getFormLevel();

	/**
	 * Called on the worker thread; each returned name gets one SearchParameters slot.
	 */
	public abstract String[] getTableNameArr();

	/**
	 * Called once per table name on the worker thread. A null result stays as a null slot in the
	 * array sent to the service.
	 */
	public abstract SearchParameters getSearchParameters(String tablename);

	/**
	 * Message 100 is sent before the isLoading check, so the loading layout appears even when a
	 * search already running makes this call return early.
	 */
	public void doSearch(final String searchkey)
	{
		if(mHandler != null)
		{
			mHandler.sendEmptyMessage(100);
		}

		if(isLoading)
			return;
		isLoading = true;

		try
		{
			mSearchKey = searchkey;
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					EntityBeanSet set = null;
					try
					{

						SearchParameters[] sps = null;
						String[] tns = getTableNameArr();
						if(tns != null && tns.length > 0)
						{
							sps = new SearchParameters[tns.length];
							if(sps!=null)
							{
								SearchParameters sp;
								for(int i = 0; i < tns.length; i++)
								{
									sps[i] = getSearchParameters(tns[i]);// 初始化所有需要查询的表单
									
									sp = sps[i];
									if(sp != null)
									{
										// A null or empty key adds no event-name filter, so each
										// table returns rows up to the page size.
										if(mSearchKey != null && !"".equals(mSearchKey))
										{
											sp.addParameter("LWFP_ENTRY_EventName", mSearchKey, Types.VARCHAR, 1);
										}
										sp.setPageSize(mPageSize);
										sp.setPageNum(mPageNum);
									}
								}
							}
						}
						if(sps != null && sps.length > 0)
						{
							String serviceName = StringUtils.isNotEmpty(specServiceName)?specServiceName : "WFPDynaSearch2";
							ResultSet rs = (ResultSet) Global.getInstance().call(serviceName, ResultSet.class, new Object[] { sps });
							if(rs != null)
							{
								set = rs.toEntityBean();
							}
							// Only for users with this role, each business name that equals a
							// workflow item's itemname is replaced by that item's aliasname; for
							// example, a row named A becomes B when an item has itemname A and
							// aliasname B.
							if(Global.getInstance().getUserRole().contains("协同办公-职能局表单")){
								EntityBean[] startWorkflowlist = (EntityBean[]) Global.getInstance().call("YXOA_getStartWorkflowlist", EntityBean[].class, new Object[]{"GWCL,SWLC,QJBB,WCBB"});
								if(startWorkflowlist!=null){
									for(int m=0; m<startWorkflowlist.length; m++){
										for(int n=0; n<set.getSize();n++){
											if(set.get(n).getString("lwfp_entry_businessname").equals(startWorkflowlist[m].getString("itemname"))){
												set.get(n).set("lwfp_entry_businessname", startWorkflowlist[m].getString("aliasname"));
											}
										}
									}
								}
							}


						}
						// Adds a 1-based "number" field to each row, so three rows get 1, 2 and 3.
						if(set != null && set.getSize() > 0)
						{
							mCount = set.getCount();
							for(int i = 0; i < set.getSize(); i++)
							{
								EntityBean bean = set.get(i);
								if(bean != null)
								{
									bean.set("number", i + 1);
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						// Posted from finally, so message 101 arrives even after an exception,
						// with set null, and the UI always leaves the loading state.
						if(mHandler != null)
						{
							Message message = new Message();
							message.obj = set;
							message.what = 101;
							mHandler.sendMessage(message);
						}
					}

				}
			}).start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Works like doSearch(String) but can redirect the last table to a year-specific table name,
	 * and its default service name differs.
	 */
	public void doSearch(final String searchkey, final String year)
	{
		if(mHandler != null)
		{
			mHandler.sendEmptyMessage(100);
		}

		if(isLoading)
			return;
		isLoading = true;

		try
		{
			mSearchKey = searchkey;
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					EntityBeanSet set = null;
					try
					{

						SearchParameters[] sps = null;
						String[] tns = getTableNameArr();
						if(tns != null && tns.length > 0)
						{
							sps = new SearchParameters[tns.length];
							int len = sps.length;
							SearchParameters sp;
							for(int i = 0; i < len; i++)
							{
								sps[i] = getSearchParameters(tns[i]);// 初始化所有需要查询的表单
								sp = sps[i];
								if(sp != null)
								{
									if(mSearchKey != null && !"".equals(mSearchKey))
									{
										sp.addParameter("LWFP_ENTRY_EventName", mSearchKey, Types.VARCHAR, 1);
									}
									sp.setPageSize(mPageSize);
									sp.setPageNum(mPageNum);
								}
								// Only the last table is renamed. With year "2020" and a last name
								// T, the name becomes oa_year2020_T; any other year leaves every
								// name unchanged.
								if(i == (len - 1)) {
									// 执行2019年后的搜索, 添加指定的年份数据表
									if ("2019".equals(year)) {
										if (sp != null) {
											sp.setName("oa_year" + year + "_" + sp.getName());
										}
									} else if ("2020".equals(year)) {
										if (sp != null) {
											sp.setName("oa_year" + year + "_" + sp.getName());
										}
									} else if ("2021".equals(year)) {
										if (sp != null) {
											sp.setName("oa_year" + year + "_" + sp.getName());
										}
									}
								}
							}
						}
						// getTableNameArr returned a non-empty array whenever sps is non-null, so
						// no length check is made here.
						if(sps != null)
						{
							String serviceName = StringUtils.isNotEmpty(specServiceName)?specServiceName : "LWFPDynaSearch2";
							ResultSet rs = (ResultSet) Global.getInstance().call(serviceName, ResultSet.class, new Object[] { sps });
							if(rs != null)
							{
								set = rs.toEntityBean();
							}
							if(Global.getInstance().getUserRole().contains("协同办公-职能局表单")){
								EntityBean[] startWorkflowlist = (EntityBean[]) Global.getInstance().call("YXOA_getStartWorkflowlist", EntityBean[].class, new Object[]{"GWCL,SWLC,QJBB,WCBB"});
								if(startWorkflowlist!=null){
									for(EntityBean bean : startWorkflowlist){
										for(int n=0; n<set.getSize();n++){
											if(set.get(n).getString("lwfp_entry_businessname").equals(bean.getString("itemname"))){
												set.get(n).set("lwfp_entry_businessname", bean.getString("aliasname"));
											}
										}
									}
								}
							}


						}
						if(set != null && set.getSize() > 0)
						{
							mCount = set.getCount();
							for(int i = 0; i < set.getSize(); i++)
							{
								EntityBean bean = set.get(i);
								if(bean != null)
								{
									bean.set("number", i + 1);
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						if(mHandler != null)
						{
							Message message = new Message();
							message.obj = set;
							message.what = 101;
							mHandler.sendMessage(message);
						}
					}

				}
			}).start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// The adapter item at the position is passed on only when it is an EntityBean,
			// otherwise null; exceptions from the lookup or the handler are swallowed.
			onListItemClick(parent, view, position, id, mAdapter != null && mAdapter.getItem(position) != null && mAdapter.getItem(position) instanceof EntityBean ? (EntityBean) mAdapter.getItem(position): null);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Receives the click with the row's EntityBean, or null when the adapter has no such item.
	 */
	public abstract void onListItemClick(AdapterView<?> parent, View view, int position, long id, EntityBean bean);

}
