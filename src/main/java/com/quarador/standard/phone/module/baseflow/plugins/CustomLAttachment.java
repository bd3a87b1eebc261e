/*
 * Builds a vertical Android panel with a header row and three titled sections (body, attachments,
 * exchange attachments), and fills each section with one download row per file. init() creates the
 * backing lists and the view tree. setAttachments() sorts server records into the body and
 * attachment lists, turning each record into a WJdata with a download URL and a unique local path.
 * refresh() then rebuilds every section from its list. Lists and section containers are shared
 * state that must stay aligned by position, which getNeedSaveData() relies on when it maps changed
 * rows back to their WJdata.
 */
package com.quarador.standard.phone.module.baseflow.plugins;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LDownloadFileProgressView.LFileOpenMode;
import com.quarador.android.workflow.fj.AttachmentFather;
import com.quarador.android.workflow.fj.WJdata;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.widget.Phone_LDownloadFileView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CustomLAttachment extends AttachmentFather 
{
	/**
	 * Root vertical container returned by getView(); null until initUI() succeeds, and null again
	 * after OnDestroy().
	 */
	private LinearLayout  mView = null;        //顶层容器
	/**
	 * These lists are filled by setData() and read by position in getNeedSaveData(), so row i of a
	 * section must stay the WJdata at index i of its list.
	 */
	private List<WJdata> zwList = null;//正文
    private List<WJdata> fjList = null;//附件
    private List<WJdata> jhList = null;//交换附件
    
    /**
     * Inner containers that hold only the download rows; each section title sits beside its
     * container in a wrapper, so removeAllViews() in addItem() clears rows but keeps titles, and
     * every child can be cast to Phone_LDownloadFileView.
     */
    private LinearLayout mZwLayout = null;
    private LinearLayout mFjLayout = null;
    private LinearLayout mJhLayout = null;
    
    
    private TextView fjTitleView = null;//附件
    private TextView jhTitleView = null;//交换附件
    private TextView zwTitleView = null;//正文
    
    private Context mContext = null;
    
    /**
     * Defaults to true, so rows open read-only and getNeedSaveData() returns null until
     * setAttachmentReadOnly(false) is called; the flag is read when refresh() builds rows, so set
     * it before refreshing.
     */
    private boolean mIsReadOnly = true;//附件控件是否只读
    
    
    /**
     * 附件控件是否只读
     */
    public void setAttachmentReadOnly(boolean isReadOnly) 
    {
    	this.mIsReadOnly = isReadOnly;
	}
    
    public CustomLAttachment(Context context)
	{
		super(context);
		mContext = context;
	}

	@Override
	public void init() 
	{
		// Body and attachment lists are replaced on every init(), while an existing exchange list
		// is kept.
		zwList = new ArrayList<WJdata>();
		fjList = new ArrayList<WJdata>();
		if (jhList == null) 
		{
			jhList = new ArrayList<WJdata>();
		}
		// Builds a fresh view tree, so a view obtained from an earlier getView() is no longer the
		// one that refresh() fills.
		initUI();
	}
	
	/**
	 * 初始化界面
	 */
	private void initUI() 
	{
		// Without a context no views are made and getView() keeps returning null.
		if (mContext == null) 
		{
			return;
		}
		try
		{

			// One dp in pixels; the multiples below are dp sizes, e.g. pading * 18 is an 18dp left
			// inset at any screen density.
			int pading = Util.dip2px(mContext, 1f);
			mView = new LinearLayout(mContext);
			if (mView != null) 
			{
				mView.setOrientation(LinearLayout.VERTICAL);

				LinearLayout titleView = new LinearLayout(mContext);
				titleView.setOrientation(LinearLayout.HORIZONTAL);
				titleView.setGravity(Gravity.CENTER_VERTICAL);
				titleView.setPadding(pading * 18, pading * 10, pading * 15, pading * 10);
				mView.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				//标题图标
				ImageView ivIcon = new ImageView(mContext);
				LinearLayout.LayoutParams ivIconParams = new LinearLayout.LayoutParams(pading * 20, pading * 20);
				ivIcon.setImageDrawable(FrameworkManager.getInstance().getDrawable(mContext, "module_baseflow_attachment_icon.png", 0, 0));
				titleView.addView(ivIcon, ivIconParams);
				
				//标题
				TextView tvTitle = new TextView(mContext);
				tvTitle.setText("附件");
				tvTitle.setTextColor(Color.parseColor("#333333"));
				tvTitle.setTextSize(UIManager.getInstance().FontSize18);

				LinearLayout.LayoutParams tvTitleParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
				tvTitleParams.leftMargin = pading * 8;
				titleView.addView(tvTitle, tvTitleParams);


				//title分隔
				View titleSegmentationView  = new View(mContext);
				titleSegmentationView.setBackgroundColor(Color.parseColor("#ebebeb"));
				LinearLayout.LayoutParams titleSegmentationViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 0.5f));
				mView.addView(titleSegmentationView, titleSegmentationViewParams);

				//正文View
				LinearLayout mZwLayoutView = new LinearLayout(mContext);
				mZwLayoutView.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams zwFrame = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				zwFrame.setMargins(18 * pading, 8 * pading, 15 * pading, 8 * pading);
				// The middle argument is taken as the child index; MATCH_PARENT is -1, which
				// appends this section after the divider.
				mView.addView(mZwLayoutView, LayoutParams.MATCH_PARENT, zwFrame);

				zwTitleView = new TextView(mContext);
				if (zwTitleView != null)
				{
					zwTitleView.setText("正文：");
					zwTitleView.setTextSize(UIManager.getInstance().FontSize15);
					zwTitleView.setTextColor(Color.parseColor("#333333"));
					mZwLayoutView.addView(zwTitleView);
				}
                mZwLayout = new LinearLayout(mContext);
                if (mZwLayout != null)
                {
					mZwLayout.setOrientation(LinearLayout.VERTICAL);
					mZwLayoutView.addView(mZwLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }

				//附件View
                LinearLayout mFjLayoutView = new LinearLayout(mContext);
				mFjLayoutView.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams fjFrame = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				fjFrame.setMargins(18 * pading, 0, 15 * pading, 8 * pading);
				mView.addView(mFjLayoutView, fjFrame);


                fjTitleView = new TextView(mContext);
                if (fjTitleView != null)
                {
					fjTitleView.setText("附件：");
					fjTitleView.setTextSize(UIManager.getInstance().FontSize15);
					fjTitleView.setTextColor(Color.parseColor("#333333"));
					mFjLayoutView.addView(fjTitleView);
                }
                mFjLayout = new LinearLayout(mContext);
                if (mFjLayout != null)
                {
					mFjLayout.setOrientation(LinearLayout.VERTICAL);
					mFjLayoutView.addView(mFjLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }


                //交换附件View
                LinearLayout mJhLayoutView = new LinearLayout(mContext);
                // The exchange section wrapper starts hidden.
                mJhLayoutView.setVisibility(View.GONE);
				mJhLayoutView.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams jhFrame = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				jhFrame.setMargins(18 * pading, 0, 15 * pading, 8 * pading);
				mView.addView(mJhLayoutView, jhFrame);


                jhTitleView = new TextView(mContext);
                if (jhTitleView != null)
                {
					jhTitleView.setText("交换附件：");
					jhTitleView.setTextSize(UIManager.getInstance().FontSize15);
					jhTitleView.setTextColor(Color.parseColor("#333333"));
					mJhLayoutView.addView(jhTitleView);
                }
                mJhLayout = new LinearLayout(mContext);
                if (mJhLayout != null)
                {
					mJhLayout.setOrientation(LinearLayout.VERTICAL);
					mJhLayoutView.addView(mJhLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	public View getView() 
	{
		return this.mView;
	}

	@Override
	public void refresh() 
	{
		// mark tells addItem which title gets the empty text: 0 body, 1 attachments, 2 exchange.
		addItem(this.mZwLayout, this.zwList, 0);
		addItem(this.mFjLayout, this.fjList, 1);
		addItem(this.mJhLayout, this.jhList, 2);
	}

	
	/**
	 * 添加item
	 * @param mark 标记0=正文，1=附件，2=交换附件
	 */
	private void addItem(LinearLayout ll, List<WJdata> list, final int mark)
	{
		if(ll!=null)
		{
			// Rows are rebuilt from scratch on each refresh, so repeated calls don't duplicate
			// entries.
			ll.removeAllViews();
			if (list != null && list.size() > 0)
			{
                if (mJhLayout != null)
                {
					mJhLayout.setVisibility(View.VISIBLE);
                }
				int size = list.size();
				for (int i = 0; i < size; i++)
                {
					WJdata wJdata = list.get(i);
					if (wJdata != null) 
					{
						String name = wJdata.cnname;
						// A missing display name falls back to the plain label with no number;
						// cnname stays null when the record had no title.
						if (name == null || "".equals(name)) 
						{
							name = "文件";
						} else 
						{
							// Numbering starts at 1 and is used only when the list has more than
							// one entry, e.g. the second of three items titled 报告.doc shows as
							// 2.报告.doc, while a single item shows unnumbered.
							if (list.size()>1) 
							{
								name = (i + 1) + "." + name;
							}
						}

						Phone_LDownloadFileView downloadFileView = new Phone_LDownloadFileView(mContext,1);
						// Only the open mode is set here: a read-only control forces ReadOnly, an
						// editable control marks non-editable items ReadMode, and editable items
						// keep the view's default mode.
						if(mIsReadOnly)//控件只读
						{
							downloadFileView.setOpenModle(LFileOpenMode.ReadOnly);
						}
						else
						{
							if(wJdata != null)
							{
								if(!wJdata.isCanEdit)//不可编辑则置为只读
								{  
									downloadFileView.setOpenModle(LFileOpenMode.ReadMode);
								}
							}
						}

						downloadFileView.setMinoNexCanEdit(false);
						downloadFileView.setIsMinoNexOpen(true);
						downloadFileView.setFileId(wJdata.entryid);
						downloadFileView.setPadding(0, 0, 0, Util.dip2px(mContext, 5f));
						downloadFileView.setData(name, wJdata.url,wJdata.name);
						downloadFileView.setTitleTextSize(UIManager.getInstance().FontSize15);
						// Passes only the directory: for a locationPath ending in
						// /gwcl/<uuid>/a.doc, this keeps everything up to and including the last
						// slash.
						downloadFileView.setDownLocalPath(wJdata.locationPath.substring(0,wJdata.locationPath.lastIndexOf("/")+1));//去掉文件名
						ll.addView(downloadFileView);
					}
				}
			}
			else
			{
				// An empty or null list leaves the container empty and appends 无 to that section's
				// title.
				if(mark == 0)
				{
					if(zwTitleView != null)
					{
						this.zwTitleView.setText("正文：无");
					}
				}
				else if(mark == 1)
				{
					if(fjTitleView != null)
					{
						this.fjTitleView.setText("附件：无");
					}
				}
				else if(mark == 2)
				{
					if (jhTitleView != null)
					{
						this.jhTitleView.setText("交换附件：无");
                        if (mJhLayout != null)
                        {
							mJhLayout.setVisibility(View.GONE);
                        }
					}
				}
			}
		}

	}
	
	@Override
	public void setAttachments(lwfpattachment[] ments) 
	{
		setData(ments);
		
	}
	
	/**
	 * Copies one server record into a WJdata and appends it; a null list or record is skipped, so
	 * the list never gains null entries and row positions in addItem match list indexes.
	 */
	private void addList(List<WJdata> list,lwfpattachment ment){
    	
    	if(list != null && ment != null){
    		WJdata wjdata = new WJdata();
    		wjdata.name = ment.getname();
    		wjdata.namepath = ment.getnamedpath();
    		wjdata.entryid = ment.getentryid();
    		// A null attachment type is stored as 0.
    		wjdata.filetype = ment.getatttype() == null ? 0 : ment.getatttype();
    		wjdata.isCanEdit=ment.getCanEdit();
    		wjdata.isCanDel=ment.getCanDelete();
    		if(ment.gettitle()!=null){
    			String title =ment.gettitle();
    			if(!"".equals(title)){
    				String suffix ="";
    				// The extension comes from the stored file name and is appended to the title,
    				// e.g. name plan.v2.docx with title 方案 gives 方案.docx, while a name like .env
    				// (dot at index 0) adds no suffix.
    				if(wjdata.name!=null&&wjdata.name.lastIndexOf(".")>0){
						suffix = wjdata.name.substring(wjdata.name.lastIndexOf("."), wjdata.name.length());
					}
    				wjdata.cnname = ment.gettitle() + suffix;
    			}
    		}
    		// Each entry gets its own random UUID folder, so two files with the same name download
    		// to different paths.
    		wjdata.locationPath = Environment.getExternalStorageDirectory()+"/"+FrameworkManager.getInstance().getAppdir()+"/gwcl/"+UUID.randomUUID()+"/"+getFileNamePart(wjdata.name);
	 		try {
				if (ment.getname() != null) {
					// URLEncoder uses form encoding, so a space in the name becomes +; url stays
					// null when the name is null.
					wjdata.url = (Global.getInstance().getServerUrl()+"LEAP/Download/" + ment.getnamedpath()+"/"+URLEncoder.encode(ment.getname(),"UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	 		
	 		list.add(wjdata);
    	}
    }
	/**
	 * 取文件名中最后一段（去掉目录部分）
	 */
	private static String getFileNamePart(String name)
	{
		if (name == null)
		{
			return null;
		}
		// Takes the later of the two separators, so mixed paths work: docs\sub/report.pdf gives
		// report.pdf, and a name with neither gives -1 + 1 = 0, the whole string.
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String part = name.substring(index + 1);
		// A bare . or .. names a directory rather than a file, so either becomes an empty name.
		if (".".equals(part) || "..".equals(part))
		{
			return "";
		}
		return part;
	}

	//设置服务器返回数据
	private void setData(lwfpattachment[] ments) 
	{
		// A null or empty array clears the body and attachment lists; a non-empty array appends to
		// the existing lists, which only init() resets.
		if(ments != null && ments.length > 0)
		{
			int size = ments.length;
			for (int i = 0; i < size; i++) 
			{
				lwfpattachment ment = ments[i];
				if(ment!=null)
				{
					// Types -6 and -9 go to the body list and every other type, including null,
					// goes to the attachment list.
					if(ment.getatttype() != null && (-6 == ment.getatttype().intValue() || -9 == ment.getatttype().intValue()))
					{
						
						addList(zwList, ment);
					}
					else 
					{
						if(ment.getatttype() == null || -9 != ment.getatttype().intValue())//附件
						{
							
							addList(fjList, ment);
						}
					}
				}
			}
		}
		else 
		{  //清空列表数据
			if(this.zwList != null)
			{
				this.zwList.clear();
			}
			if(this.fjList != null)
			{
				this.fjList.clear();
			}
			
		}
	}

	@Override
	public List<WJdata> getListZW() 
	{
		// The superclass result is discarded; callers get this object's live list, the same one
		// refresh() renders.
		super.getListZW();
		return this.zwList;
	}

	@Override
	public List<WJdata> getListFJ() 
	{
		super.getListFJ();
		return this.fjList;
	}
	
	/**
	 * 返回所有改变的Phone_LDownloadFileView
	 */
	public List<Phone_LDownloadFileView> getPhoneLDownloadFileView()
	{
		// Collects rows whose file has changed, in the section order body, attachments, exchange,
		// and returns an empty list rather than null when none changed.
		List<Phone_LDownloadFileView> changeViewList = new ArrayList<Phone_LDownloadFileView>();
		Phone_LDownloadFileView view = null;
		if (mZwLayout != null)
		{
			for (int i = 0; i < mZwLayout.getChildCount(); i++) 
			{
				view = (Phone_LDownloadFileView) mZwLayout.getChildAt(i);
				if (view != null && view.getFileChange()) 
				{
					changeViewList.add(view);
				}
			}
		}
		if (mFjLayout != null)
		{
			for (int i = 0; i < mFjLayout.getChildCount(); i++) 
			{
				view = (Phone_LDownloadFileView) mFjLayout.getChildAt(i);
				if (view != null && view.getFileChange()) 
				{
					changeViewList.add(view);
				}
			}
		}
		if (mJhLayout != null)
		{
			for (int i = 0; i < mJhLayout.getChildCount(); i++) 
			{
				view = (Phone_LDownloadFileView) mJhLayout.getChildAt(i);
				if (view != null && view.getFileChange()) 
				{
					changeViewList.add(view);
				}
			}
		}
		return changeViewList;
	}
	
	@Override
	public List<WJdata> getNeedSaveData() 
	{
		// Read-only mode returns null, not an empty list, so callers must check for null.
		if (mIsReadOnly) 
		{
			return null;
		}
		List<WJdata> needSaveDatas = new ArrayList<WJdata>();
		Phone_LDownloadFileView view = null;
		if (mZwLayout != null)
		{
			for (int i = 0; i < mZwLayout.getChildCount(); i++) 
			{
				view = (Phone_LDownloadFileView) mZwLayout.getChildAt(i);
				// Body rows in ReadMode are skipped even if changed; the other two sections check
				// only the change flag.
				if (view != null 
						&& view.getOpenModle() != LFileOpenMode.ReadMode//非只读
						&& view.getFileChange())//文件状态改变
				{
					// Child i is matched to list index i; the size check skips a row with no list
					// entry at that index.
					if (zwList != null && zwList.size() > i) 
					{
						needSaveDatas.add(zwList.get(i));
					}
				}
			}
		}
		if (mFjLayout != null)
		{
			for (int i = 0; i < mFjLayout.getChildCount(); i++) 
			{
				view = (Phone_LDownloadFileView) mFjLayout.getChildAt(i);
				if (view != null && view.getFileChange()) 
				{
					if (fjList != null && fjList.size() > i) 
					{
						needSaveDatas.add(fjList.get(i));
					}
				}
			}
		}
		if (mJhLayout != null)
		{
			for (int i = 0; i < mJhLayout.getChildCount(); i++) 
			{
				view = (Phone_LDownloadFileView) mJhLayout.getChildAt(i);
				if (view != null && view.getFileChange()) 
				{
					if (jhList != null && jhList.size() > i) 
					{
						needSaveDatas.add(jhList.get(i));
					}
				}
			}
		}
		return needSaveDatas;
	}

	@Override
	public void refreshProgress() 
	{
		// Walks all three sections in the same order as refresh(), casting each child; no state is
		// updated by the walk.
		Phone_LDownloadFileView view = null;
		if (mZwLayout != null)
		{
			for (int i = 0; i < mZwLayout.getChildCount(); i++) 
			{
				view = (Phone_LDownloadFileView) mZwLayout.getChildAt(i);
			}
		}
		if (mFjLayout != null)
		{
			for (int i = 0; i < mFjLayout.getChildCount(); i++) 
			{
				view = (Phone_LDownloadFileView) mFjLayout.getChildAt(i);
			}
		}
		if (mJhLayout != null)
		{
			for (int i = 0; i < mJhLayout.getChildCount(); i++) 
			{
				view = (Phone_LDownloadFileView) mJhLayout.getChildAt(i);
			}
		}
		
	}

	/**
	 * After this, getView() and the list getters return null, and refresh() skips every section
	 * because each layout is null.
	 */
	@Override
	public void OnDestroy() 
	{
		//释放资源
		mView = null;        //顶层容器
		zwList = null;//正文
	    fjList = null;//附件
	    jhList = null;//交换附件
	    
	    mZwLayout = null;
	    mFjLayout = null;
	    mJhLayout = null;
	
		fjTitleView = null;//附件
		jhTitleView = null;//交换附件
	    zwTitleView = null;//正文
	    
	}
	
	@Override
	public void setWMBRunningData(WMBRunningData runningData) {
	}
}
