/*
 * Builds a tabbed pager. A vertical container holds a JazzyViewPager and a row of tab buttons. The
 * row sits either above the pager, with a sliding cursor line and a divider, or below it as a
 * footer. Callers add SwitchBtnParam entries and set options, then call createView, which lays out
 * the containers and takes one FragmentView from each entry; the buttons themselves are built on
 * the first draw, when the widget's width can be split evenly among them. MainAdapter runs each
 * page's lifecycle, calling onCreate and onStart once per page, onCreateView each time the pager
 * instantiates it and onDestroyView when it is removed. Every page change, whether from a swipe or
 * a button click, goes through onPageSelected, which slides the cursor, restyles the old and new
 * buttons and forwards the event to an optional listener.
 */
package com.quarador.android.widget.lviewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;

import java.util.ArrayList;
import java.util.List;

public class LViewPager extends LinearLayout implements ViewPager.OnPageChangeListener
{
	/**
	 * Created by init; createView appends the header, the pager and the footer to it, in that
	 * order.
	 */
	private LinearLayout mainLayout=null;			//主布局
	private LinearLayout heartLayout=null;			//显示部分的布局
	private LinearLayout btnLayout=null;			//存放按钮的布局
	/**
	 * Its size is set in onDraw, and only the animations in onPageSelected move it.
	 */
	private TextView text_line=null;				//移动的游标
	
	private JazzyViewPager jazzyViewPager=null;		//分页的显示页面
	private LinearLayout footerLayout=null;		//底部的选项布局 
	private Context context=null;
	
	/**
	 * Read by createView to choose header or footer, and read again by onDraw and onPageSelected
	 * to decide whether the cursor exists, so it must be set before createView.
	 */
	private boolean showHeart=true;					//默认是显示标头，如果该参数值为false，则显示的是底部的标题
	/**
	 * Index i of this list is page i, button i and entry i of itemChildViews; every lookup by
	 * position depends on this alignment.
	 */
	private List<SwitchBtnParam>switchBtnList=null;	//要动态添加的数据参数
	
	private OnCurrentViewPagerSelectedListener currentViewPagerSelectedListener=null;
	
	//临时参数控制
	private int width=0;
	/**
	 * Filled in createView with each entry's FragmentView; it stays null when the list is empty,
	 * and the adapter and setViewPagerCurrentItem test for that.
	 */
	private FragmentView[] fragmentLFViews=null;
	/**
	 * The page whose button is styled as selected and where the cursor rests; it starts at 0 to
	 * match the selected look that addSwitchBtn gives position 0.
	 */
	private int currentPage=0;
	/**
	 * Only meaningful inside onPageSelected, where it holds the new page until it is copied into
	 * currentPage.
	 */
	private int nextPage=-1;
	
	private List<ItemChildView>itemChildViews=null;		//显示的每个child
	
	/**
	 * Measured in dp: onDraw multiplies it by the screen density and uses 3 for values of zero or
	 * below; it is read only at the first draw.
	 */
	private int moveLineHeght=3;		//移动游标的高度，默认是3
	/**
	 * initView applies it to the cursor and the divider, so a change made after createView does
	 * not reach them.
	 */
	private int moveLineColor=Color.parseColor("#ff0000FF");		//移动游标的颜色，默认是蓝色
	
	private int bgColor=Color.parseColor("#77000000");
	
	/**
	 * Set to all false by createView; once a page has run onCreate and onStart its flag stays
	 * true, so later instantiations call only onCreateView.
	 */
	private boolean []isCreate=null;	//便签是否已经加载,true代表已经加载了，false代表没有加载
	
	private int level=-1;
	
	/**
	 * Hides only the header container; the cursor and buttons are still built inside it.
	 */
	private boolean isShowTitleLayout=true;	//是否显示头部的布局，默认是true
	
	public LViewPager(Context context) 
	{
		super(context);
		
		// LinearLayout normally skips onDraw; drawing must be enabled because onDraw is where the
		// tab buttons are built.
		this.setWillNotDraw(false);
		this.context=context;
		//---------------------------------------
		if(switchBtnList==null)
		{
			switchBtnList=new ArrayList<SwitchBtnParam>();
		}
		else
		{
			this.switchBtnList.clear();
		}
		//---------------------------------------
		init();
	}

	public LViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.setWillNotDraw(false);
		this.context=context;
		//---------------------------------------
		if(switchBtnList==null)
		{
			switchBtnList=new ArrayList<SwitchBtnParam>();
		}
		else
		{
			this.switchBtnList.clear();
		}
		//---------------------------------------
		init();
	}

	public LViewPager(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		this.setWillNotDraw(false);
		this.context=context;
		//---------------------------------------
		if(switchBtnList==null)
		{
			switchBtnList=new ArrayList<SwitchBtnParam>();
		}
		else
		{
			this.switchBtnList.clear();
		}
		//---------------------------------------
		init();
	}

	/**
	 * Returns the live list, so entries added through it count exactly like those passed to
	 * addSwitchBtn.
	 */
	public List<SwitchBtnParam> getSwitchBtnList() {
		return switchBtnList;
	}

	/**
	 * Null until createView has run, and again after OnDestroy.
	 */
	public JazzyViewPager getJazzyViewPager() {
		return jazzyViewPager;
	}

	/**
	 * 设置是否显示第一部分的标头编辑
	 * @param showTitle
	 */
	public void setShowTitleLayout(boolean showTitle)
	{
		// Takes effect only when createView runs.
		isShowTitleLayout=showTitle;
	}

	public void setLevel(int level)
	{
		this.level=level;
	}
	
	/**
	 * 设置页面切换的监听器
	 * @param monitor
	 */
	public void setCurrentViewPagerSelectedListener(OnCurrentViewPagerSelectedListener monitor)
	{
		currentViewPagerSelectedListener=monitor;
	}
	
	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getMoveLineColor() {
		return moveLineColor;
	}

	public void setMoveLineColor(int moveLineColor) {
		this.moveLineColor = moveLineColor;
	}

	public int getMoveLineHeght() {
		return moveLineHeght;
	}

	public void setMoveLineHeght(int moveLineHeght) {
		this.moveLineHeght = moveLineHeght;
	}

	/**
	 * 是否显示头部的title
	 * @param isShow
	 */
	public void setShowHeart(boolean isShow)
	{
		showHeart=isShow;
	}
	
	/**
	 * 添加需要显示的按钮
	 * @param btnParam
	 */
	public void addSwitchBtn(SwitchBtnParam btnParam)
	{
		// Entries must be added before createView, because that is when the pages are collected.
		// After OnDestroy the list is null and additions are dropped.
		if(this.switchBtnList!=null)
		{
			this.switchBtnList.add(btnParam);
		}
	}
	
	/**
	 * Called by every constructor; it adds a new vertical container to this view and resets the
	 * per-button view list.
	 */
	public void init()
	{
		if(itemChildViews==null)
		{
			itemChildViews=new ArrayList<ItemChildView>();
		}
		else
		{
			itemChildViews.clear();
		}
		//-------------------------------------
		mainLayout=new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		this.addView(mainLayout, params);
	}
	
	/**
	 * 创建到底部的布局
	 */
	public void createView()
	{
		// Cleared first so that, when the list is empty, the array stays null instead of keeping
		// pages from an earlier call.
		this.fragmentLFViews=null;
		//----------------------------------------------
		initView();
	}
	
	private void initView()
	{
		// Context is null after OnDestroy, so createView then does nothing.
		if(context==null)return;
		//--------------------------------------------------
		if(showHeart)
		{
			heartLayout=new LinearLayout(context);
			heartLayout.setBackgroundColor(bgColor);
			heartLayout.setOrientation(LinearLayout.VERTICAL);
			if(mainLayout!=null)
				mainLayout.addView(heartLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			//代表显示标头
			btnLayout=new LinearLayout(context);
			if(heartLayout!=null)
				heartLayout.addView(btnLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			if(!isShowTitleLayout)
			{
				heartLayout.setVisibility(View.GONE);
			}
			else
			{
				heartLayout.setVisibility(View.VISIBLE);
			}
			//----------------------------------------------------------------
			RelativeLayout rl=new RelativeLayout(context);
			if(heartLayout!=null)
			{
				LinearLayout.LayoutParams paramsLine=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Puts a 3 dp gap between the button row and the cursor row.
				paramsLine.setMargins(0, (int)(FrameworkManager.getInstance().getDensity()*3), 0, 0);
				heartLayout.addView(rl, paramsLine);
			
			}
			
			//游标的添加
			text_line=new TextView(context);
			// This id lets the divider's BELOW rule position the divider under the cursor.
			text_line.setId(123456789);
			text_line.setBackgroundColor(moveLineColor);
			rl.addView(text_line);
			
			//画分割线
			TextView fgx=new TextView(context);
			fgx.setBackgroundColor(moveLineColor);
			// The divider is 1 dp high and spans the full width.
			RelativeLayout.LayoutParams fgxParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(FrameworkManager.getInstance().getDensity()*1));
			fgxParams.addRule(RelativeLayout.BELOW, 123456789);
			
			rl.addView(fgx, fgxParams);
		}
		
		//下面就是正式显示的区域
		jazzyViewPager=new JazzyViewPager(context);
		jazzyViewPager.setAdapter(new MainAdapter());
		jazzyViewPager.setPageMargin(30);
		jazzyViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		// Registering this object routes every page change, including those started by button
		// clicks, through onPageSelected.
		jazzyViewPager.setOnPageChangeListener(this);
		if(mainLayout!=null)
		{
			LinearLayout.LayoutParams jzViewPagerParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A weight of 1 lets the pager take whatever height the header or footer leaves over.
			jzViewPagerParams.weight=1.0f;
			mainLayout.addView(jazzyViewPager, jzViewPagerParams);
		}
		//-------------------------------------------------------
		if(!showHeart)
		{
			footerLayout=new LinearLayout(context);
			footerLayout.setBackgroundColor(bgColor);
			footerLayout.setOrientation(LinearLayout.HORIZONTAL);
			if(mainLayout!=null)
				mainLayout.addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			//代表显示底部
			btnLayout=new LinearLayout(context);
			if(footerLayout!=null)
				footerLayout.addView(btnLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		//动态添加每一个按钮选项
		
		if(switchBtnList!=null && switchBtnList.size()>0)
		{
			// Both arrays match the list size, so page position i maps straight to entry i.
			fragmentLFViews=new FragmentView[switchBtnList.size()];
			isCreate=new boolean[switchBtnList.size()];
			
			for (int i = 0; i < fragmentLFViews.length; i++) 
			{
				fragmentLFViews[i]=switchBtnList.get(i).getFragmentView();
				isCreate[i]=false;
			}
		}
	}
	
	/**
	 * Builds the button for one entry at the given position and appends it to btnLayout; onDraw
	 * calls it once per entry.
	 */
	private void addSwitchBtn(SwitchBtnParam switchBtnParam, int position)
	{
		if(switchBtnParam==null)return;
		
		ItemChildView itemChildView=new ItemChildView();
		
		int imgToTitle=switchBtnParam.getImgToTitle();
		
		LinearLayout item=new LinearLayout(context);
		item.setGravity(Gravity.CENTER);
		// TOP and BOTTOM stack the icon and title vertically; LEFT and RIGHT place them side by
		// side.
		switch (imgToTitle) 
		{
		case Gravity.TOP:
		case Gravity.BOTTOM:
			item.setOrientation(LinearLayout.VERTICAL);
			break;
		case Gravity.LEFT:
		case Gravity.RIGHT:
			item.setOrientation(LinearLayout.HORIZONTAL);
			break;
		}
		
		TextView img=null;
		TextView btnTvTitle=null;
		
		// The icon is built only when both resource ids are positive, so setUI can always switch
		// between them.
		if(switchBtnParam.getNormalImg()>0 && switchBtnParam.getSelectedImg()>0)
		{
			img=new TextView(context);
			// Position 0 starts with the selected look because currentPage starts at 0.
			if(position==0)
			{
				img.setBackgroundResource(switchBtnParam.getSelectedImg());
			}
			else
			{
				img.setBackgroundResource(switchBtnParam.getNormalImg());
			}
			//-------------------------
			itemChildView.setImageView(img);
		}
		
		if(switchBtnParam.getTitle()!=null && !"".equals(switchBtnParam.getTitle()))
		{
			btnTvTitle=new TextView(context);
			// Each padding value is in dp and is scaled by density, and non-positive values become
			// 0; for example, 4 at density 2.5 gives 10 px.
			btnTvTitle.setPadding(
					switchBtnParam.getTitlePaddingLeft()>0?(int)(switchBtnParam.getTitlePaddingLeft()*FrameworkManager.getInstance().getDensity()):0, 
					switchBtnParam.getTitlePaddingTop()>0?(int)(switchBtnParam.getTitlePaddingTop()*FrameworkManager.getInstance().getDensity()):0, 
					switchBtnParam.getTitlePaddingRight()>0?(int)(switchBtnParam.getTitlePaddingRight()*FrameworkManager.getInstance().getDensity()):0, 
					switchBtnParam.getTitlePaddingBottom()>0?(int)(switchBtnParam.getTitlePaddingBottom()*FrameworkManager.getInstance().getDensity()):0);
			btnTvTitle.setText(switchBtnParam.getTitle());
			btnTvTitle.setTextSize(switchBtnParam.getTitleSize());
			if(position==0)
			{
				btnTvTitle.setTextColor(switchBtnParam.getSelectedTitleColor());
			}
			else
			{
				btnTvTitle.setTextColor(switchBtnParam.getNormalTitleColor());
			}
			//-------------------
			itemChildView.setTextView(btnTvTitle);
		}
		
		// TOP and LEFT add the icon before the title, and BOTTOM and RIGHT add the title first,
		// which puts the icon on the named side. Any other value adds neither view.
		switch (imgToTitle) 
		{
		case Gravity.TOP:
			if(img!=null)
			{
				// A size that is not positive falls back to -2, the WRAP_CONTENT constant; for
				// example, an image width of 24 at density 2 gives 48 px.
				LayoutParams params=new LinearLayout.LayoutParams(
						switchBtnParam.getImgWidth()>0?(int)(switchBtnParam.getImgWidth()*FrameworkManager.getInstance().getDensity()):-2, 
						switchBtnParam.getImgHeight()>0?(int)(switchBtnParam.getImgHeight()*FrameworkManager.getInstance().getDensity()):-2);
				params.setMargins(
						switchBtnParam.getImgMarginLeft()>0?(int)(switchBtnParam.getImgMarginLeft()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginTop()>0?(int)(switchBtnParam.getImgMarginTop()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginRight()>0?(int)(switchBtnParam.getImgMarginRight()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginBottom()>0?(int)(switchBtnParam.getImgMarginBottom()*FrameworkManager.getInstance().getDensity()):0);
				item.addView(img, params);
			}
			
			if(btnTvTitle!=null)item.addView(btnTvTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			break;
		case Gravity.LEFT:
			if(img!=null)
			{
				LayoutParams params=new LinearLayout.LayoutParams(
						switchBtnParam.getImgWidth()>0?(int)(switchBtnParam.getImgWidth()*FrameworkManager.getInstance().getDensity()):-2, 
						switchBtnParam.getImgHeight()>0?(int)(switchBtnParam.getImgHeight()*FrameworkManager.getInstance().getDensity()):-2);
				params.setMargins(
						switchBtnParam.getImgMarginLeft()>0?(int)(switchBtnParam.getImgMarginLeft()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginTop()>0?(int)(switchBtnParam.getImgMarginTop()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginRight()>0?(int)(switchBtnParam.getImgMarginRight()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginBottom()>0?(int)(switchBtnParam.getImgMarginBottom()*FrameworkManager.getInstance().getDensity()):0);
				item.addView(img, params);
			}
			
			if(btnTvTitle!=null)item.addView(btnTvTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			break;
		case Gravity.BOTTOM:
			if(btnTvTitle!=null)item.addView(btnTvTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			if(img!=null)
			{
				LayoutParams params=new LinearLayout.LayoutParams(
						switchBtnParam.getImgWidth()>0?(int)(switchBtnParam.getImgWidth()*FrameworkManager.getInstance().getDensity()):-2, 
						switchBtnParam.getImgHeight()>0?(int)(switchBtnParam.getImgHeight()*FrameworkManager.getInstance().getDensity()):-2);
				params.setMargins(
						switchBtnParam.getImgMarginLeft()>0?(int)(switchBtnParam.getImgMarginLeft()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginTop()>0?(int)(switchBtnParam.getImgMarginTop()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginRight()>0?(int)(switchBtnParam.getImgMarginRight()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginBottom()>0?(int)(switchBtnParam.getImgMarginBottom()*FrameworkManager.getInstance().getDensity()):0);
				item.addView(img, params);
			}
			
			break;
		case Gravity.RIGHT:
			if(btnTvTitle!=null)item.addView(btnTvTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			if(img!=null)
			{
				LayoutParams params=new LinearLayout.LayoutParams(
						switchBtnParam.getImgWidth()>0?(int)(switchBtnParam.getImgWidth()*FrameworkManager.getInstance().getDensity()):-2, 
						switchBtnParam.getImgHeight()>0?(int)(switchBtnParam.getImgHeight()*FrameworkManager.getInstance().getDensity()):-2);
				params.setMargins(
						switchBtnParam.getImgMarginLeft()>0?(int)(switchBtnParam.getImgMarginLeft()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginTop()>0?(int)(switchBtnParam.getImgMarginTop()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginRight()>0?(int)(switchBtnParam.getImgMarginRight()*FrameworkManager.getInstance().getDensity()):0, 
						switchBtnParam.getImgMarginBottom()>0?(int)(switchBtnParam.getImgMarginBottom()*FrameworkManager.getInstance().getDensity()):0);
				item.addView(img, params);
			}
			
			break;
		}
		
		//----------------------------------------------------
		if(itemChildViews!=null)
		{
			// Added even when it holds no views, so the list keeps its index alignment with
			// switchBtnList for setUI.
			itemChildViews.add(itemChildView);
		}
		//---------------------------------------------------
		item.setTag(position);
		item.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(v.getTag()!=null)
				{
					jazzyViewPager.setCurrentItem((Integer)v.getTag());
				}
			}
		});
		// Every button gets exactly width pixels, which onDraw computes before it calls this
		// method.
		if(btnLayout!=null)
			btnLayout.addView(item, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 选中的字体样式变化
	 * @param selectedItem
	 */
	public void setSelectedItem(Integer selectedItem)
	{
		if(selectedItem==null)
		{
			return;
		}
		//----------------------
		setUI(currentPage, false);
		setUI(selectedItem, true);
	}
	
	/**
	 * 设置是否选中后的效果，selected=true代表选中,false代表没有选中
	 * @param position
	 * @param selected
	 */
	public void setUI(int position, boolean selected)
	{
		// Any position out of range, or any missing view, is ignored; this covers a page selected
		// before the first draw has built the buttons.
		if(itemChildViews==null)return;
		if(switchBtnList==null)return;
		if(switchBtnList.size()<=position || switchBtnList.get(position)==null)return;
		if(itemChildViews.size()<=position)return;
		//---------------------------------
		ItemChildView itemChildView=itemChildViews.get(position);
		
		if(itemChildView==null)return;
		if(itemChildView.getImageView()!=null)
		{
			if(selected)
			{
				itemChildView.getImageView().setBackgroundResource(switchBtnList.get(position).getSelectedImg());
			}
			else
			{
				itemChildView.getImageView().setBackgroundResource(switchBtnList.get(position).getNormalImg());
			}
		}
		
		if(itemChildView.getTextView()!=null)
		{
			if(selected)
			{
				itemChildView.getTextView().setTextColor(switchBtnList.get(position).getSelectedTitleColor());
			}
			else
			{
				itemChildView.getTextView().setTextColor(switchBtnList.get(position).getNormalTitleColor());
			}
		}
	}
	
	/**
	 * 刷新视图
	 */
	public void refresh()
	{
		if(jazzyViewPager!=null)
		{
			// Only jumps back to the first page; nothing is rebuilt.
			jazzyViewPager.setCurrentItem(0);
		}
	}
	
	/**
	 * 设置ViewPager当前显示的页面
	 * @param index
	 */
	protected void setViewPageCurrentItem(Integer index)
	{
		if(index==null)return;
		//---------------------------------------
		if(jazzyViewPager!=null)
		{
			// Unlike setViewPagerCurrentItem, this does not check the index against the page
			// count.
			jazzyViewPager.setCurrentItem(index);
		}
	}
	
	public void OnDestroy()
	{
		if(this.fragmentLFViews!=null)
		{
			// For each page the order is onDestroyView, then onStop, then OnDestroy; pages that
			// were never instantiated still get all three calls.
			for (int i = 0; i < fragmentLFViews.length; i++) 
			{
				if(fragmentLFViews[i]!=null)
				{
					fragmentLFViews[i].onDestroyView();
					fragmentLFViews[i].onStop();
					fragmentLFViews[i].OnDestroy();
				}
				//------------------------
			}
		}
		//----------------------------------------
		fragmentLFViews=null;
		mainLayout=null;			//主布局
		heartLayout=null;			//显示部分的布局
		btnLayout=null;			//存放按钮的布局
		text_line=null;				//移动的游标
		
		jazzyViewPager=null;		//分页的显示页面
		footerLayout=null;		//底部的选项布局 
		// With context null, a later createView returns at once.
		context=null;
		
		showHeart=true;					//默认是显示标头，如果该参数值为false，则显示的是底部的标题
		switchBtnList=null;	//要动态添加的数据参数
		itemChildViews=null;		//显示的每个child
		currentViewPagerSelectedListener=null;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) 
	{
		// Scroll state and scroll progress are only forwarded to the listener, and they do not
		// touch the cursor.
		if(currentViewPagerSelectedListener!=null)
		{
			currentViewPagerSelectedListener.onViewPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{
		if(currentViewPagerSelectedListener!=null)
		{
			currentViewPagerSelectedListener.onViewPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) 
	{
		nextPage=position;
		if(currentViewPagerSelectedListener!=null)
		{
			currentViewPagerSelectedListener.onViewPageSelected(position);
		}
		//----------------------------------------------------------------------------
		if(showHeart && text_line!=null)
		{
			// Both offsets are measured from the cursor's laid-out place at the left edge; with a
			// width of 360, moving from page 0 to page 2 translates it from 0 to 720.
			float fromXDelta=currentPage*width;
			float toXDelta=nextPage*width;
			
			Animation animation=new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
			
			// A 10 ms duration makes the cursor jump almost at once.
			animation.setDuration(10);
			
			// The animation does not change layout, so without fillAfter the cursor would snap
			// back to the left edge when it ends.
			animation.setFillAfter(true);
			
			text_line.startAnimation(animation);
		}
		setSelectedItem(position);
		// Updated last so that the animation and setSelectedItem above still see the old page.
		currentPage=nextPage;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try 
		{
			// A width of 0 means the buttons are not built yet, so this block normally runs only
			// once.
			if(width<=0)
			{
				// For example, a widget 1080 px wide with 3 entries gives buttons 360 px wide. An
				// empty list throws here, the catch swallows it, and width stays 0, so the next
				// draw tries again.
				width=this.getWidth()/switchBtnList.size();
				//-----------------------------------------
				if(showHeart)	//添加动态添加
				{
					// Sets the cursor to one button's width; for example, a height of 3 at density
					// 2 gives 6 px.
					RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(width, (int)((moveLineHeght<=0?3:moveLineHeght)*FrameworkManager.getInstance().getDensity()));
					text_line.setLayoutParams(param);
				}
				//-----------------------------------------
				if(switchBtnList!=null && switchBtnList.size()>0)
				{
					for (int i = 0; i < switchBtnList.size(); i++) 
					{
						addSwitchBtn(switchBtnList.get(i), i);
					}
				}
			}
		} 
		catch (Exception e)
		{
		}
		
		super.onDraw(canvas);
	}
	
	/**
	 * 设置ViewPager 默认的切换页面
	 * @param index
	 */
	public void setViewPagerCurrentItem(int index)
	{
		// Needs createView to have run first; before that the page array is null and the call does
		// nothing.
		if(index<0)return;
		//-----------------------------------------
		if(fragmentLFViews==null || fragmentLFViews.length<=index)return;
		//----------------------------------------
		if(jazzyViewPager!=null)
		{
			jazzyViewPager.setCurrentItem(index);
		}
	}
	
	/**
	 * Serves the pages collected by createView; it uses isCreate to run each page's onCreate and
	 * onStart only once.
	 */
	private class MainAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			// Once createView has built the pages, the count follows them. Buttons added after
			// createView have no matching entry in fragmentLFViews and are not counted.
			if(fragmentLFViews!=null)
			{
				return fragmentLFViews.length;
			}
			if(switchBtnList!=null)
			{
				return switchBtnList.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// When the view is an OutlineContainer, the page object is compared with its first
			// child instead of the view itself.
			if (view instanceof  OutlineContainer)
			{
				return ((OutlineContainer)view).getChildAt(0) == object;
			} 
			else
			{
				return view==object;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			View view = null;
			// When createView found no entries, isCreate is null and no view is added or returned.
			if (isCreate != null)
			{
				if (!isCreate[position])
				{
					fragmentLFViews[position].onCreate();
					fragmentLFViews[position].onStart();
					//----------------------------------------------------
					isCreate[position] = true;
				}
				// Asks for a new view on every instantiation, even when the page was created
				// earlier.
				view = fragmentLFViews[position].onCreateView(context);
				container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Records the view under its position so destroyItem can find it through
				// findViewFromObject.
				jazzyViewPager.setObjectForPosition(view, position);
				
				//----------------------------------------------------
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object)
		{
			// Only onDestroyView runs here; the page stays created, and its onStop and OnDestroy
			// come later from LViewPager.OnDestroy.
			container.removeView(jazzyViewPager.findViewFromObject(position));
			if (fragmentLFViews != null && fragmentLFViews[position] != null)
			{
				fragmentLFViews[position].onDestroyView();
			}
		}
	}
	    
}
