/*
 * Shows a borderless dialog listing the user's favourite folders, so that an entry can be added to
 * a folder or removed from one. refresh() runs a background load that merges two remote calls into
 * one list of EntityBean rows. A Handler posts that list back as message 101, and the adapter
 * renders each row as an add or remove label. Tapping a row passes the chosen bean, or null, to
 * the registered listener.
 */
package com.quarador.standard.phone.module.baseflow.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BO.lwfpinterestgroup;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LLinearLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is its own item-click listener and its own Handler callback, so both the list taps
 * and the load results come back to this one instance.
 */
public class GzManageView extends Dialog implements AdapterView.OnItemClickListener, Handler.Callback{
	private Context mContext;
	private Handler mHandler;
	private LBorderLinearLayout mView;
	private LContainerView mContainerView;
	private ListView mListView;
	private GzManageListAdapter mAdapter;
	/**
	 * Sent with the per-entry call in loadData(), so it should be set before refresh() for the
	 * interested flags to reflect this entry.
	 */
	private String mEntryId;

	private OnGzManageViewItemClickListener mListener;

	public void setOnGzManageViewItemClickListener(OnGzManageViewItemClickListener listener) {
		this.mListener = listener;
	}

	public void setEntryId(String entryid) {
		this.mEntryId = entryid;
	}


	public GzManageView(Context context) {
		super(context);
		this.mContext = context;
		// The Handler binds to the looper of the constructing thread, so handleMessage runs there
		// and not on the loader thread.
		this.mHandler = new Handler(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// init() runs after the window feature is requested, because setContentView inside it must
		// come after requestWindowFeature.
		init();
	}

	@SuppressWarnings("deprecation")
	private void init(){
		if (mContext == null) {
			return;
		}

		try  {
			int dip5 = Util.dip2px(mContext, 5.0f);

			mView = new LBorderLinearLayout(mContext);
			if(mView != null){
				mView.setFilletRadius(5.0f);
				mView.setPadding(dip5, dip5, dip5, dip5);
				mView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				mView.setOrientation(LinearLayout.VERTICAL);

				RelativeLayout titleLayout = new RelativeLayout(mContext);
				// The title bar and the separator below it are built but kept GONE, so the body
				// container is the only visible content.
				titleLayout.setVisibility(View.GONE);
				mView.addView(titleLayout, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 40.0f));
				{
					TextView textView = new TextView(mContext);
					textView.setText("收藏");
					textView.setTextColor(Color.parseColor("#2f2f2f"));
					textView.setTextSize(UIManager.getInstance().FontSize16);
					textView.setGravity(Gravity.CENTER);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					titleLayout.addView(textView, params);
				}

				View sepLine = new View(mContext);
				sepLine.setVisibility(View.GONE);
				sepLine.setBackgroundColor(Color.parseColor("#ebebeb"));
				mView.addView(sepLine, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 0.5f));

				mContainerView = new LContainerView(mContext);
				if(mContainerView != null){
					// Gives the container its 25% height before any data arrives, so the loading
					// layout has a fixed size.
					setBodyHeight(0);
					mContainerView.setShowTitleLayout(false);
					mView.addView(mContainerView);

					ViewGroup bodyLayout = mContainerView.getBodyLayout();
					if(bodyLayout != null){

						mListView = new ListView(mContext);
						if(mListView != null){
							mAdapter = new GzManageListAdapter(mContext);
							if(mAdapter != null){
								mListView.setAdapter(mAdapter);
							}
							mListView.setDivider(new ColorDrawable(Color.parseColor("#ebebeb")));
							mListView.setDividerHeight(Util.dip2px(mContext, 0.5f));

							bodyLayout.addView(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						}
					}
				}

				setContentView(mView);
			}

			// Skipped if init() threw earlier, which leaves the list without a click listener.
			regEvent(true);
		}catch(Exception ex){
		}
	}

	/**
	 * Passing false clears the listener, and true installs this dialog as the listener.
	 */
	private void regEvent(boolean on){
		if(mListView != null){
			mListView.setOnItemClickListener(on ? this : null);
		}
	}

	/**
	 * 设置body高度
	 * @param height 0-25%屏幕的高度 1-wrap_content 其他-40%屏幕的高度
     */
	public void setBodyHeight(int height){
		// Width is always 80% of the screen width. On a 2000px-tall screen, 0 gives 500px, 1 gives
		// WRAP_CONTENT, and 2 or any other value gives 800px.
		if(mContainerView != null){
			int h = ViewGroup.LayoutParams.WRAP_CONTENT;
			if(height == 0){
				h = (int)(Util.getScreenHeight(mContext) * 0.25D);
			}
			else{
				if(1 != height){
					h = (int)(Util.getScreenHeight(mContext) * 0.4D);
				}
			}
			mContainerView.setLayoutParams(new LinearLayout.LayoutParams((int)(Util.getScreenWidth(mContext) * 0.8D), h));
		}
	}

	public void refresh(){
		loadData();
	}

	private void loadData(){
		if(mContainerView != null){
			mContainerView.showLoadDataLayout();
		}

		// Both remote calls block, so they run on a new thread, and the result goes back only
		// through mHandler.
		new Thread(new Runnable(){
			@Override
			public void run() {
				List<EntityBean> list = new ArrayList<EntityBean>();

				try{
					// The first call returns the records for this user and entry, each with a
					// groupid and an id. The second call returns every interest group of the user.
					EntityBeanSet ebs = (EntityBeanSet)Global.getInstance().call("YXOA_InterestGroupByUserFlag", EntityBeanSet.class,Global.getInstance().getUserflag(),mEntryId);
					lwfpinterestgroup[] LWFPEntryInterestGroups = (lwfpinterestgroup[])Global.getInstance().call("WfGetInterestGroupByUserFlag", lwfpinterestgroup[].class, Global.getInstance().getUserflag());

					// Each group becomes one row, matched against the entry records by groupid. A
					// null group still adds an empty bean, so the row positions line up with the
					// array.
					if(LWFPEntryInterestGroups != null && LWFPEntryInterestGroups.length > 0){
						for(int i=0 ; i<LWFPEntryInterestGroups.length ; i++){
							boolean isInterested = false;
							String id = null;
							EntityBean eb = new EntityBean();
							lwfpinterestgroup LWFPEntryInterestgroup = LWFPEntryInterestGroups[i];
							if(LWFPEntryInterestgroup != null){
								String groupid = LWFPEntryInterestgroup.getid();
								// Takes the first record whose groupid equals the group id and
								// keeps its id, which a caller can later use for removal.
								if(ebs != null && ebs != null && ebs.getSize() > 0){
									for(int j=0 ; j<ebs.getSize() ; j++){
										if(ebs.get(j) != null){
											String _groupid = ebs.get(j).getString("groupid","");
											if(groupid != null && groupid.equals(_groupid)){
												isInterested = true;
												id = ebs.get(j).getString("id","");
												break;
											}
										}
									}
								}
								eb.set("isInterested", isInterested);
								eb.set("groupid", LWFPEntryInterestgroup.getid());
								eb.set("groupname", LWFPEntryInterestgroup.getgroupname());
								eb.set("userflag",LWFPEntryInterestgroup.getuserflag());
								eb.set("id",id);
							}

							list.add(eb);
						}
					}else{
						EntityBean eb = new EntityBean();
						eb.set("isInterested", false);
						eb.set("groupid", null);
						eb.set("groupname", "默认收藏夹");
						list.add(eb);
					}

				}catch(Exception ex){
				}finally{
					// This runs even after an exception, so the dialog always leaves its loading
					// state, though a failed call can post an empty or partial list.
					if(mHandler != null){
						Message msg = new Message();
						msg.what = 101;
						msg.obj = list;
						mHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EntityBean eb = null;
		try {
			// eb stays null when the adapter has no data at that position, and the listener is
			// still called with null.
			if(mAdapter != null && mAdapter.getItem(position) != null && mAdapter.getItem(position) instanceof EntityBean){
				eb = (EntityBean)mAdapter.getItem(position);
			}
		}catch (Exception e) {
		}finally{
			if(mListener != null){
				mListener.onGzManageViewItemClick(eb);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 101 is the only message this dialog posts, from the loader's finally block.
		if(101 == msg.what)	 {//数据加载完成
			List<EntityBean> list = null;
			try {
				if(msg.obj != null){
					list = (List<EntityBean>)msg.obj;
				}
			}catch (Exception e) {
			}finally{
				// An empty or null list counts as a load failure and shows the notice layout
				// instead of the list.
				if(list != null && list.size() > 0){
					if(mContainerView != null){
						// For example, 4 rows switch the body to 40% height, while 3 rows keep it
						// at 25%.
						if(list.size() > 3){
							setBodyHeight(2);//标题项较多，使用40%高度
						}else{
							setBodyHeight(0); //25%高度
						}
						mContainerView.showBodyLayout();
					}
					if(mAdapter != null){
						mAdapter.setData(list);
						mAdapter.notifyDataSetChanged();
					}

				}else{
					if(mContainerView != null){
						mContainerView.setNoticeTxt("加载数据失败");
						mContainerView.showNoticeLayout();
					}
				}
			}
		}

		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

	/**
	 * Receives the tapped row's bean with its groupid, id, groupname, isInterested and userflag,
	 * or null if the row could not be read.
	 */
	public static interface OnGzManageViewItemClickListener{
		public void onGzManageViewItemClick(EntityBean eb);
	}

	/**
	 * Holds the list given by setData() without copying it, so the caller must call
	 * notifyDataSetChanged afterwards, as handleMessage does.
	 */
	class GzManageListAdapter extends BaseAdapter{
		private Context context;
		private List<EntityBean> dataList;

		public GzManageListAdapter(Context c){
			this.context = c;
		}

		public void setData(List<EntityBean> dataList){
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			if(dataList != null){
				return dataList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if(dataList != null){
				return dataList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since the beans have no stable numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			try {
				// Recycled rows reuse the holder stored in their tag, and new rows are always
				// GzManageListItemView instances.
				if(convertView != null){
					holder = (ViewHolder)convertView.getTag();
				}else{
					holder = new ViewHolder();
					convertView = new GzManageListItemView(context);
					if(convertView != null){
						holder.titleTextView = ((GzManageListItemView)convertView).getTitleText();
						convertView.setTag(holder);
					}
				}
			}catch (Exception e) {
			}finally{
				try {
					if(holder != null){
						EntityBean eb = null;
						String groupname = null;
						boolean isInterested = false;
						// A position past the end leaves groupname null, so the row's text is
						// cleared rather than keeping stale text.
						if(dataList != null && dataList.size() > position){
							eb = dataList.get(position);
							if(eb != null){
								groupname = eb.getString("groupname","");
								isInterested = eb.getBoolean("isInterested", false);
							}
						}
						if(holder.titleTextView != null){
							// isInterested picks the remove wording and false picks the add
							// wording, both wrapped around the folder name. An empty name is shown
							// as is.
							if(groupname != null && !"".equals(groupname)){
								if(isInterested) {
									groupname = "从【" + groupname + "】中移除";
								} else {
									groupname = "收藏至【" + groupname + "】";
								}

							}
							holder.titleTextView.setText(groupname);
						}
					}
				}catch (Exception e) {
				}
			}

			return convertView;
		}

		class ViewHolder{
			TextView titleTextView;
		}
	}

	/**
	 * A single centred text row whose background colour changes when pressed, reused for every
	 * list item.
	 */
	class GzManageListItemView extends LLinearLayoutView{
		private TextView mTitleTextView;
		 public GzManageListItemView(Context context) {
			super(context);
			init(context);
		 }

		 @SuppressWarnings("deprecation")
		private void init(Context context)
		 {
			 if(context == null){
				 return;
			 }

			 try{
				 this.setOrientation(LinearLayout.HORIZONTAL);
				 this.setGravity(Gravity.CENTER_VERTICAL);
				 // White is the normal colour and light grey is used for the other states, with a
				 // zero corner radius.
				 this.setBackgroundColor(Color.parseColor("#FFFFFF"), Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), Color.parseColor("#F2F2F2"), 0.0F, 0, Color.parseColor("#F2F2F2"));
				 int pading = Util.dip2px(context, 12.0F);
				 this.setPadding(pading, pading, pading, pading);

				 mTitleTextView = new TextView(context);
				 if(mTitleTextView != null){
					 mTitleTextView.setGravity(Gravity.CENTER);
					 mTitleTextView.setTextSize(UIManager.getInstance().FontSize15);
					 mTitleTextView.setTextColor(Color.parseColor("#000000"));
					 this.addView((View)mTitleTextView, LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				 }
			 }catch(Exception ex){
			 }
		  }

		  /**
		   * Returns null if init() returned early or failed before the text view was created.
		   */
		  public TextView getTitleText() {
			 return mTitleTextView;
		  }
	}
}
