/*
 * Shows a tree of nodes as one flat vertical list in a scroll view. Each row is an
 * LBorderLinearLayout wrapper whose first child is an adapter-supplied view tagged with LTreeData,
 * and the tree shape lives only in row order and levels: a node's descendants follow it directly
 * with greater levels. When the adapter calls onNotifyChanged, the list is rebuilt either as an
 * indented tree or, with lateLoad, as a flat list. Clicks go through onClick to toggleExpansion,
 * which hides or shows the descendant rows, or to setItemChecked, which pushes check state down to
 * descendants, optionally up to ancestors, and fires the listeners.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形节点控件.
 */
@Deprecated
public class LTreeView extends ScrollView implements View.OnClickListener, LTreeViewNotifyChangedListener
{
	
	/**
	 * Used to build the container and every row wrapper; OnDestroy clears it, so no rows can be
	 * built after that.
	 */
	private Context context = null;
	
	
	
	/**
	 * Vertical layout holding one wrapper per row. Every lookup walks its children by index, so a
	 * child index is the row position that findParentId, propagateCheckUp, toggleExpansion and
	 * setItemChecked all work with, hidden rows included.
	 */
	private LBorderLinearLayout container = null;
	
	
	
	/**
	 * Supplies the row count, the row views and the item data, and creates the views for addItem
	 * and insertItem. setAdapter registers this view as its listener, so the adapter's change
	 * notices reach onNotifyChanged and rebuild the rows.
	 */
	private LTreeViewAdapter adapter = null;
	
	
	
	
	/**
	 * 当前的选择回调接口.
	 */
	private OnLTreeViewEmptyFatherCheckedListener emptyFatherCheckedListener = null;
	/**
	 * Called from setItemChecked with the requested state and the node data whenever a leaf row is
	 * checked or unchecked, directly or by a parent's cascade.
	 */
	private OnLTreeViewCheckedListener checkedListener = null;
	/**
	 * Called from setSelectedById after a row id matched; it never fires while
	 * selectedBackgroundColor is 0.
	 */
	private OnLTreeViewSelectedListener selectedListener = null;
	/**
	 * Consulted by toggleExpansion only when its callable argument is false; returning true vetoes
	 * the toggle and restores the previous expansion state.
	 */
	private OnLTreeViewBeforExpandListener beforExpandListener = null;
	/**
	 * Called at the end of every toggle that was not vetoed, with the new expanded flag and
	 * whether any row lies under the node.
	 */
	private OnLTreeViewExpandListener expandListener = null;
		
	
	
	/**
	 * 是否为单选,默认为false,即支持多选.
	 */
	private boolean singleSelect = false;
	
	
	
	/**
	 * 是否有选择框.
	 */
	private boolean hasCheckBox = true;
	
	
	
	/**
	 * 默认展开的层级,-1表示全部展开,层级大于该值的子项默认折叠.
	 */
	private int expansionLevel = -1;
	
	
	
	/**
	 * 展开图标
	 */
	private int openExpImageResource = R.drawable.treeview_opened;
	/**
	 * Used whenever closeExpImageBitmap is null; the open resource pairs with it the same way.
	 */
	private int closeExpImageResource = R.drawable.treeview_closed;
	
	
	
	/**
	 * 展开图标
	 */
	private Bitmap openExpImageBitmap = null;
	/**
	 * toggleExpansion picks between this bitmap pair and the resource pair by testing only
	 * closeExpImageBitmap, so the two bitmaps are meant to be set together.
	 */
	private Bitmap closeExpImageBitmap = null;
	
	
	
	
	/**
	 * 默认的头像.
	 */
	private int orgImageResource = R.drawable.treeview_org;
	/**
	 * Rows that are not fathers get the man image and fathers get the org image; attachToParent
	 * also switches a parent to the org image when a child joins it.
	 */
	private int manImageResource = R.drawable.treeview_man;
	
	
	
	
	/**
	 * 是否可点击.
	 */
	private boolean canClick = true;
	
	
	
	
	/**
	 * 启用时不构建树结构,所有项按顺序平铺加载.
	 */
	private boolean lateLoad = false;
	
	
	
	
	/**
	 * 子节点选择引起父节点关联选择.
	 */
	private boolean checkedByChild = true;
	
	
	
	
	/**
	 * 缩进量.
	 */
	private int indent = 23;
	
	
	
	
	/**
	 * 上级数据不存在时的残留结点
	 */
	private ArrayList<View> residualViews = null;
	
	
	
	
	
	/**
	 * 缩放.
	 */
	private float density = 1;
	
	
	
	
	/**
	 * 是否显示分割线.
	 */
	private boolean showSplitLine = false;
	/**
	 * Drawn as the bottom border of each row wrapper by createItemLayout when showSplitLine is on.
	 */
	private int splitLineColor = Color.parseColor("#996B1F");
	
	
	
	
	/**
	 * 控件的背景色.
	 */
	private int topfloorBackgroundColor = 0;
	/**
	 * createItemLayout treats 0 as "not set" for the item and top-level colors and leaves the
	 * wrapper background alone; setSelectedById, by contrast, applies these values directly, where
	 * 0 gives a fully transparent background.
	 */
	private int itemBackgroundColor = Color.WHITE;
	/**
	 * While this is 0, setSelectedById returns at once, so no row gets its selected flag and the
	 * selected listener is never called.
	 */
	private int selectedBackgroundColor = 0;
	
	
	
	/**
	 * constructor
	 * @param context
	 */
	public LTreeView(Context context)
	{
		super(context, null);
		
		// Must be stored before initView, which creates the container with this context; the other
		// constructors keep the same order.
		this.context = context;
		
		initView();
	}
	
	
	
	/**
	 * constructor
	 * @param context
	 * @param attrs
	 */
	public LTreeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;
		
		initView();
	}
	
	
	
	/**
	 * constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public LTreeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		this.context = context;
		
		initView();
	}
	
	
	
	/**
	 * 释放监听、适配器和残留结点.
	 */
	public void OnDestroy()
	{
		// Runs while container is still set, because unbindClickListeners returns early on a null
		// container.
		unbindClickListeners();
		
		if(null != adapter)
		{
			adapter.OnDestroy();
			adapter = null;
		}
		
		if(null != residualViews)
		{
			residualViews.clear();
			residualViews = null;
		}
		
		emptyFatherCheckedListener = null;
		checkedListener = null;
		selectedListener = null;
		beforExpandListener = null;
		expandListener = null;
		
		// After this, nearly every public method returns early on the null container, so the view
		// cannot be reused.
		container = null;
		context = null;
	}
	
	
	private void initView()
	{
		// Scales the indent: every left margin is indent times a level factor times this density,
		// in pixels.
		density = FrameworkManager.getInstance().getDensity();
		
		/*填充视窗,每一个子部件都均匀填充满整个视窗*/
		setFillViewport(true);
		/*不需要垂直滚动条*/
		setVerticalScrollBarEnabled(false);
		/*边距*/
		setPadding(1, 1, 1, 1);
		
		if(null == container)
		{
			container = new LBorderLinearLayout(context);
			if(null != container)
			{
				container.setPadding(1, 1, 1, 1);
				container.setBorderVisibility(false, false, false, false);
				container.setBorderColor(Color.parseColor("#c7c7c7"));
				container.setOrientation(LinearLayout.VERTICAL);
				// The only direct child of the scroll view; all rows go inside it.
				container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				this.addView(container);
			}
		}
	}
	
	
	
	
	
	/**
	 * 设置缩进量.
	 * @param indent
	 */
	public void setIndent(int indent)
	{
		this.indent = indent;
	}
	

	
	
	/**
	 * 是否显示分割线.
	 * @param showSplitLine
	 */
	public void setShowSplitLine(boolean showSplitLine)
	{
		this.showSplitLine = showSplitLine;
	}
	
	
	
	
	/**
	 * 设置分割线的颜色.
	 * @param lineColor 颜色值
	 */
	public void setSplitLineColor(int lineColor)
	{
		this.splitLineColor = lineColor;
	}
	
	
	
	
	/**
	 * 设置顶层的背景色.
	 */
	public void setTopfloorBackgroundColor(int topfloorBackgroundColor)
	{
		this.topfloorBackgroundColor = topfloorBackgroundColor;
	}
	
	
	
	
	/**
	 * 设置普通项的背景色.
	 * @param background 背景色
	 */
	public void setItemBackgroundColor(int background)
	{
		this.itemBackgroundColor = background;
	}
	
	
	
	
	/**
	 * 设置选择项背景色.
	 * @param background 背景色
	 */
	public void setSelectedBackgroundColor(int background)
	{
		this.selectedBackgroundColor = background;
	}
	
	
	
	/**
	 * 设置控件的边框可见性.
	 * @param left 左边框可见性
	 * @param top 顶部边框可见性
	 * @param right 右边框可见性
	 * @param bottom 下边框可见性
	 */
	public void setBorderVisibility(boolean left, boolean top, boolean right, boolean bottom)
	{
		if(null != container)
		{
			// Unlike the other setters, this takes effect at once on the existing container rather
			// than on rows built later.
			container.setBorderVisibility(left, top, right, bottom);
		}
	}
	
	
	
	
	/**
	 * 设置子节点选择引起父节点关联选择.
	 * @param checkedByChild
	 */
	public void setCheckedByChild(boolean checkedByChild)
	{
		this.checkedByChild = checkedByChild;
	}
	
	
	
	
	/**
	 * 设置是否可点击.
	 * @param canClick 是否可点击.
	 */
	public void setCanClick(boolean canClick)
	{
		this.canClick = canClick;
	}
	
	
	
	
	/**
	 * 设置是否延迟加载,如果true,则不构建树结构,所有项按顺序平铺显示.
	 * @param lateLoad 是否延迟加载.
	 */
	public void setLateLoad(boolean lateLoad)
	{
		this.lateLoad = lateLoad;
	}
	
	
	
	
	/**
	 * 设置展开图片资源id.
	 * @param res
	 */
	public void setOpenExpImageResource(int res)
	{
		openExpImageResource = res;
	}
	
	
	
	
	/**
	 * 设置展开时的图片
	 * @param bitmap bitmap对象.
	 */
	public void setOpenExpImageBitmap(Bitmap bitmap)
	{
		openExpImageBitmap = bitmap;
	}
	
	
	
	
	/**
	 * 设置收缩图片资源id.
	 * @param res
	 */
	public void setCloseExpImageResource(int res)
	{
		closeExpImageResource = res;
	}
	
	
	
	
	/**
	 * 设置关闭时的图片
	 * @param bitmap bitmap对象.
	 */
	public void setCloseExpImageBitmap(Bitmap bitmap)
	{
		closeExpImageBitmap = bitmap;
	}
	
	
	
	
	/**
	 * 设置默认的人员图标,用于数据中没有提供图标时的使用.
	 * @param man
	 */
	public void setMan(int man)
	{
		manImageResource = man;
	}
	

	
	
	/**
	 * 设置默认的组织图标,用于数据中没有提供图标时的使用.
	 * @param org
	 */
	public void setOrg(int org)
	{
		orgImageResource = org;
	}
	
	
	
	
	/**
	 * 设置是否有选择框.
	 * @param hasCheckBox
	 */
	public void setHasCheckBox(boolean hasCheckBox)
	{
		this.hasCheckBox = hasCheckBox;
	}
	
	
	
	
	/**
	 * 设置节点的展开层级;0表示不展开所有子节点，1：展开1层......
	 */
	public void setExpansionLevel(int level)
	{
		this.expansionLevel = level;
	}
	
	
	
	
	
	/**
	 * 设置数据.
	 * @param adapter 动态树数据适配器,数据是树形结构
	 */
	public void setAdapter(LTreeViewAdapter adapter)
	{
		// setHasCheckBox is copied into the adapter only here, so it must be called before
		// setAdapter. No rows are built here; they appear when the adapter calls onNotifyChanged
		// or through addItem and insertItem.
		this.adapter = adapter;
		
		if(null != this.adapter)
		{
			this.adapter.setHasCheckBox(hasCheckBox);
			this.adapter.setListener(this);
		}
	}
	
	
	
	
	
	/**
	 * 获得指定对象的节点视图对象.
	 * @param id
	 * @return 子项对象
	 */
	public View getView(String id)
	{
		try
		{
			if(null == id || "".equals(id))
			{
				return null;
			}
			
			// findItemView returns the wrapper; its child 0 is the tagged row view, which
			// getTagById and getDataById read the LTreeData from.
			View view = findItemView(id);
			if(null != view && view instanceof LBorderLinearLayout)
			{
				return ((LBorderLinearLayout) view).getChildAt(0);
			}
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			
		}
		
		
		return null;
	}
	
	
	
	
	/**
	 * 重新构建所有子项.
	 */
	private void rebuild()
	{
		/*先清除所有已经存在的子项*/
		clean();
		
		/*开始构建*/
		if(lateLoad)
		{
			// Flat mode: rows keep adapter order with no indentation, no parent lookup and no
			// level assignment.
			buildExpandedTree();
		}
		else
		{
			// Tree mode: rows with a parent id are nested under their parent, and rows whose
			// parent is not shown yet are parked in residualViews.
			buildTree();
		}
	}
	
	
	/**
	 * 清除所有已经存在的子项.
	 */
	public void clean()
	{
		// Listeners are cleared before the rows are removed, since the loop can only reach rows
		// that are still in the container. residualViews is not cleared here, so parked rows carry
		// over into the next build.
		unbindClickListeners();
		if(null != container)
		{
			container.removeAllViews();
		}
	}
	
	
	
	
	/**
	 * 获得已经被选择的内容(不含树的结构)
	 * @return 数组对象
	 */
	public List<Object> getCheckedData()
	{
		// Father rows are left out. The result is null, not empty, when nothing is checked.
		return getCheckedItems(false);
	}
	
	
	
	/**
	 * 获得已经被选择的内容(含数的结构成员)
	 * @return 数组对象
	 */
	public List<Object> getCheckedDataAll()
	{
		return getCheckedItems(true);
	}
	
	
	
	
	/**
	 * 获得当前选中项的数据.
	 * @return 返回选择对象
	 */
	public Object getSelectedData()
	{
		return getSelected();
	}
	
	
	
	
	/**
	 * 列表带展开状态.
	 */
	private void buildExpandedTree()
	{
		try
		{
			if(null == adapter)
			{
				return;
			}
			
			int size = adapter.getCount();
			if(size <= 0)
			{
				return;
			}
			
			View view = null;
			LTreeData treeData = null;
			for(int cursor = 0; cursor < size; cursor++)
			{
				/*获得数据*/
				view = adapter.getView(cursor);
				// Views without an LTreeData tag are skipped and never shown.
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				treeData = (LTreeData) view.getTag();
				if(null == treeData) continue;
				
				/*写入数据源(每一项的数据源)*/
				treeData.setData(adapter.getItem(cursor));
				
				/*是否有展开按钮,表示它是上级,顶级*/
				if(treeData.getHasExp())
				{
					// In flat mode a row counts as a father only when its LTreeData reports
					// getHasExp. It starts in the collapsed state, yet no rows are hidden, because
					// flat mode never hides anything.
					treeData.setFather(true);
					treeData.setExpType(0);
					
					/*设定父节点私有展开状态*/
					if(null != treeData.getexp())
					{
						/*展开状态*/
						if(null != closeExpImageBitmap)
						{
							treeData.getexp().setImageBitmap(closeExpImageBitmap);
						}
						else
						{
							treeData.getexp().setImageResource(closeExpImageResource);
						}	
						
						/*设定为可见性*/
						treeData.getexp().setVisibility(View.VISIBLE);
					}
					
					if(null != treeData.getorgman())
					{
						treeData.getorgman().setImageResource(orgImageResource);
					}
										
					/*如果父节点有选择框,则取消*/
					if(null != treeData.getcb())
					{
						// Father rows lose their checkbox here, and both setItemChecked and
						// getCheckedItems skip rows whose hasCheckBox is false.
						treeData.setHasCheckBox(false);
						treeData.getcb().setVisibility(View.GONE);
					}
				}
				else
				{
					treeData.setFather(false);
					
					if(null != treeData.getorgman())
					{
						treeData.getorgman().setImageResource(manImageResource);
					}
				}
				
				/*不可点击时禁用选择框*/
				if(!canClick && null != treeData.getcb()) treeData.getcb().setEnabled(false);
				
				/*创建布局*/
				LinearLayout itemLayout = createItemLayout(view, 0);
				if(null == itemLayout) continue;
				if(null == container) continue;
				container.addView(itemLayout);
				
				//给选择按钮,展开图标,文本,整个区域添加监听
				bindClickListeners(itemLayout, true);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	/**
	 * 创建树的子项.
	 * @param view 树数据
	 * @param leftMargin 离左边的距离
	 * @return 返回节点项布局
	 */
	private LinearLayout createItemLayout(View view, int leftMargin)
	{
		try
		{
			LBorderLinearLayout itemLayout = new LBorderLinearLayout(context);
			if(null == itemLayout) return null;
			itemLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			// A positive margin marks a nested row, which only uses itemBackgroundColor. A
			// top-level row prefers topfloorBackgroundColor and falls back to the item color; for
			// example, with topfloor 0 and item white, a root row is white.
			if(leftMargin > 0)
			{
				if(0 != itemBackgroundColor)
				{
					itemLayout.setBackgroundColor(itemBackgroundColor);
				}
			}
			else
			{
				if(0 != topfloorBackgroundColor)
				{
					itemLayout.setBackgroundColor(topfloorBackgroundColor);
				}
				else if(0 != itemBackgroundColor)
				{
					itemLayout.setBackgroundColor(itemBackgroundColor);
				}
			}
			
			if(showSplitLine)
			{
				itemLayout.setBorderColor(splitLineColor);
				itemLayout.setBorderVisibility(false, false, false, true);
			}
			else
			{
				itemLayout.setBorderVisibility(false, false, false, false);
			}
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The indent is applied as a left margin on the inner view, so the wrapper's
			// background and split line still span the full width.
			lp.setMargins(leftMargin, 0, 0, 0);
			itemLayout.addView(view, lp);
			return itemLayout;
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			
		}
	}
	
	
	
	
	/**
	 * 列表为树结构.
	 */
	private void buildTree()
	{
		try
		{
			if(null == adapter)
			{
				return;
			}
			
			int size = adapter.getCount();
			if(size <= 0)
			{
				return;
			}
			
			LTreeData treeData = null;
			View view = null;
			for(int cursor = 0; cursor < size; cursor++)
			{
				/*获得数据*/
				view = adapter.getView(cursor);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				treeData = (LTreeData) view.getTag();
				if(null == treeData) continue;
								
				/*写入数据源*/
				treeData.setData(adapter.getItem(cursor));
				
				/*看是否有父节点*/
				if(null != treeData.getParentId() && !"".equals(treeData.getParentId()))
				{
					// attachToParent needs the parent row already in the container; otherwise it
					// parks the view in residualViews for the retry loop below.
					attachToParent(false, view, false);
				}
				else
				{
					/*创建带边距的布局*/
					LinearLayout layout = createItemLayout(view, 0);
					if(null == layout) continue;
					if(null == container) continue;
					container.addView(layout);
					
					//给选择按钮,展开图标,文本,整个区域添加监听
					bindClickListeners(layout, true);
				}
			}
			
			if(null != residualViews && residualViews.size() > 0)
			{
				// Retries the parked rows up to size times and stops as soon as none are left.
				// Each pass can attach rows whose parent was attached in an earlier pass. Example:
				// items C(parent B), B(parent A), A(root) park C and then B; one backward pass
				// attaches B under A, then C under B.
				for(int index = size - 1; index >= 0; index--)
				{
					if(residualViews.size() <= 0) break;
					
					// Runs backwards because attachToParent removes attached views from
					// residualViews, and removing at index1 does not shift the entries still to be
					// visited.
					for(int index1 = residualViews.size() - 1; index1 >= 0; index1--)
					{
						attachToParent(false, residualViews.get(index1), true);
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	
	/**
	 * 依附到父节点.
	 * @param view
	 */
	private void attachToParent(boolean isFather, View view, boolean isResidual)
	{
		try
		{
			if(null == container) return;
			if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) return;
			
			LTreeData treeData = (LTreeData) view.getTag();
			if(null == treeData) return;
			
			/*已经存在该结点,则直接移除该结点，不需要创建了*/
			if(isResidual && hasItemId(treeData.getId()))
			{
				if(null != residualViews) residualViews.remove(view);
				return;
			}
			
			LBorderLinearLayout layout = null;
			View child = null;
			LTreeData upTree = null;
			boolean isAttached = false;
			// Linear scan for the row whose id equals this view's parent id; the first match is
			// used.
			for(int index = 0; index < container.getChildCount(); index++)
			{
				/*获得数据*/
				child = container.getChildAt(index);
				if(null == child || !(child instanceof LBorderLinearLayout)) continue;
				layout = (LBorderLinearLayout) child;
				
				/*获得树数据*/
				child = layout.getChildAt(0);
				if(null == child || null == child.getTag() || !(child.getTag() instanceof LTreeData)) continue;
				upTree = (LTreeData) child.getTag();
				if(null == upTree || !upTree.getId().equals(treeData.getParentId())) continue;
				
				/*找到父节点,从残留结点中移除*/
				if(null != residualViews) residualViews.remove(view);
				
				/*开始获得插入的位置*/
				int insertPosition = findInsertIndex(index, upTree.getLevel() + 1);
				/*添加的是子项目*/
				int leftMargin = (int) ((indent * upTree.getLevel() + indent) * density);
				
				/*设定树的结构层级的信息*/
				treeData.setLevel(upTree.getLevel() + 1);
				
				/*已经显示的层级即默认展开的层级*/
				if(-1 != expansionLevel && treeData.getLevel() > expansionLevel)
				{					
					// Only the inner view is hidden; toggleExpansion later toggles this same inner
					// view, while the wrapper stays in the container.
					view.setVisibility(View.GONE);
					
					/*设定父节点私有展开状态*/
					if(null != upTree.getexp())
					{
						// The parent's expansion state is rewritten for each child that attaches,
						// so the last child attached decides it.
						upTree.setExpType(0);
						
						/*展开状态*/
						if(null != closeExpImageBitmap)
						{
							upTree.getexp().setImageBitmap(closeExpImageBitmap);
						}
						else
						{
							upTree.getexp().setImageResource(closeExpImageResource);
						}			
						upTree.getexp().setVisibility(View.VISIBLE);
					}
				}
				else
				{					
					/*设定父节点私有展开状态*/
					if(null != upTree.getexp())
					{
						upTree.setExpType(1);
						
						/*展开状态*/
						if(null != openExpImageBitmap)
						{
							upTree.getexp().setImageBitmap(openExpImageBitmap);
						}
						else
						{
							upTree.getexp().setImageResource(openExpImageResource);
						}			
						upTree.getexp().setVisibility(View.VISIBLE);
					}
				}
				
				
				/*设定父节点是否包含可选框*/
				if(null != upTree.getcb())
				{
					/*是否为单选,单选时不需要可选框*/
					if(singleSelect)
					{
						upTree.setHasCheckBox(false);
						upTree.getcb().setVisibility(View.GONE);
					}
					else
					{
						upTree.setHasCheckBox(true);
						upTree.getcb().setVisibility(View.VISIBLE);
					}
				}
				
				/*不可点击时禁用选择框*/
				if(null != treeData.getcb() && !canClick) treeData.getcb().setEnabled(false);
				
				
				/*是否为父节点*/
				treeData.setFather(isFather);
				
				
				/*父节点的一些私有属性*/
				if(treeData.getexp() != null && isFather)
				{
					treeData.setExpType(0);
					
					/*展开状态*/
					if(null != closeExpImageBitmap)
					{
						treeData.getexp().setImageBitmap(closeExpImageBitmap);
					}
					else
					{
						treeData.getexp().setImageResource(closeExpImageResource);
					}	
					treeData.getexp().setVisibility(View.VISIBLE);
				}
				
				/*看是不是个人员,如果是个人员,去掉组织结构图标，换成个人的*/
				if(null != treeData.getorgman())
				{
					treeData.getorgman().setImageResource(isFather ? orgImageResource : manImageResource);
				}
				
				/*父节点的头像*/
				if(null != upTree.getorgman())
				{
					upTree.getorgman().setImageResource(orgImageResource);
				}
				
				/*设定父节点*/
				upTree.setFather(true);
				
				/*创建*/
				LinearLayout itemLayout = createItemLayout(view, leftMargin);
				if(null != itemLayout)
				{
					container.addView(itemLayout, insertPosition);
					
					/*给选择按钮，展开图标，文本，整个区域添加监听*/
					bindClickListeners(itemLayout, true);
				}
				isAttached = true;
				
				break;
			}
			
			
			// A row whose parent is not shown is parked. The contains check stops the same view
			// from being added again when the retries fail again.
			if(!isAttached)
			{
				/*上级结点不存在时残留*/
				if(null == residualViews)
				{
					residualViews = new ArrayList<View>();
				}
				
				if(null == residualViews) return;
				
				/*避免同一结点重复残留*/
				if(!residualViews.contains(view)) residualViews.add(view);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	/**
	 * 获得插入的位置.
	 * @param level 层次系数.
	 * @return 返回插入的位置.
	 */
	private int findInsertIndex(int index, final int level)
	{
		// Starts right after the parent and counts the following rows whose level is at least the
		// child level, stopping at the first shallower row, which ends the parent's subtree.
		int insertIndex = index + 1;
		
		try
		{
			if(null == container) return insertIndex;
			
			View view = null;
			LBorderLinearLayout layout = null;
			LTreeData temp = null;
			for(int index0 = index + 1; index0 < container.getChildCount(); index0++)
			{
				view = container.getChildAt(index0);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				layout = (LBorderLinearLayout) view;
				
				view = layout.getChildAt(0);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				temp = (LTreeData) view.getTag();
				if(null == temp) continue;
				
				if(temp.getLevel() < level)
				{
					break;
				}
				
				insertIndex++;
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		
		return insertIndex;
	}
	
	
	
	
	
	/**
	 * 是否存在指定id的项目.
	 * @param id 子项ID
	 * @return 是/否
	 */
	private boolean hasItemId(String id)
	{
		try
		{
			if(null == id || "".equals(id))
			{
				// Returning true on an empty id or a missing container makes callers treat the id
				// as a duplicate and skip it.
				return true;
			}
			
			if(null == container) return true;
			
			LBorderLinearLayout layout = null;
			View view = null;
			LTreeData treeData = null;
			for(int index = 0; index < container.getChildCount(); index++)
			{
				view = container.getChildAt(index);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				layout = (LBorderLinearLayout) view;
				
				/*获得树数据*/
				view = layout.getChildAt(0);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				treeData = (LTreeData) view.getTag();
				if(null == treeData) continue;
				
				// Linear scan, so adding n rows one by one costs quadratic time overall.
				if(treeData.getId().equals(id)) return true;
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		
		return false;
	}
	
	
	
	
	/**
	 * 向指定的位置插入数据.
	 * @param position 插入的位置
	 * @param id 插入的id
	 * @param name 插入的名称
	 * @param data 插入的数据
	 */
	public void insertItem(int position, String id, String name, Object data)
	{
		try
		{
			/*容器尚未创建*/
			if(null == container) return;
			
			/*插入的名称和id不能为空*/
			if(null == adapter) return;
			if(null == id || "".equals(id) || null == name || "".equals(name)) return;

			if(position < 0)
				return;

			/*id不能重复*/
			if(hasItemId(id)) return;
			
			/*超过有效的范围*/
			if(position >= container.getChildCount())
			{
				// A position at or past the end appends a top-level non-father row through
				// addItem.
				addItem(false, null, id, name, data);
				return;
			}
			
			/*查找当前插入位置的父id*/
			String parentId = findParentId(position);
			/*创建一个树数据*/
			View view = adapter.getView(id, parentId, name);
			if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) return;
			LTreeData tree = (LTreeData) view.getTag();
			if(null == tree) return;
			/*写入数据*/
			tree.setData(data);
			
			/*设定该子项不能选择*/
			if(null != tree.getcb() && !canClick)
				tree.getcb().setEnabled(false);
			
			/*设定人员图标*/
			if(null != tree.getorgman())
			{
				// Inserted rows are never fathers here, so they always get the man image.
				tree.getorgman().setImageResource(manImageResource);
			}
			
			if(0 == position)
			{
				LinearLayout layout = createItemLayout(view, 0);
				if(null == layout) return;
				container.addView(layout);
				
				/*设定监听*/
				bindClickListeners(layout, true);
			}
			else
			{
				/*指定位置的项目*/
				View view0 = null;
				view0 = container.getChildAt(position);
				if(null == view0 || !(view0 instanceof LBorderLinearLayout)) return;
				
				view0 = ((LBorderLinearLayout) view0).getChildAt(0);
				if(null == view0 || null == view0.getTag() || !(view0.getTag() instanceof LTreeData)) return;
				
				LTreeData tree0 = (LTreeData) view0.getTag();
				if(null == tree0) return;
				
				/*获得缩进量*/
				int leftMargin = (int) ((indent * tree0.getLevel() + indent) * density);
				tree.setLevel(tree0.getLevel() + 1);
				
				/*创建一个子项,级别要比tree0的子项多1级*/
				LinearLayout layout = createItemLayout(view, leftMargin);
				if(null == layout) return;
				container.addView(layout, position);
				
				/*设定监听*/
				bindClickListeners(layout, true);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}

	
	
	
	/**
	 * 向控件中添加一个非父级项目.
	 * @param parentId 父ID
	 * @param id id
	 * @param name 名称
	 * @param data 数据
	 */
	public void addItem(String parentId, String id, String name, Object data)
	{
		// Shorthand for a non-father item; a null or empty parentId makes it a top-level row.
		addItem(false, parentId, id, name, data);
	}
	
	
	
	
	/**
	 * 向控件中添加一个项目.
	 * @param isFather 是否为父级
	 * @param parentId 父ID
	 * @param id id
	 * @param name 名称
	 * @param data 数据
	 */
	public void addItem(boolean isFather, String parentId, String id, String name, Object data)
	{
		try
		{
			/*容器尚未创建*/
			if(null == container) return;
			/*插入的名称和id不能为空*/
			if(null == id || "".equals(id) || null == name || "".equals(name)) return;
			if(null == adapter) return;
			/*id不能重复*/
			if(hasItemId(id)) return;

			/*创建一个树数据*/
			View view = adapter.getView(isFather, id, parentId, name);
			if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) return;
			LTreeData tree = (LTreeData) view.getTag();
			if(null == tree) return;
			
			/*写入数据*/
			tree.setData(data);
			
			/*有父类*/
			if(null != parentId && !"".equals(parentId))
			{
				// If the parent row is not shown yet, the view waits in residualViews until
				// addItemResidual is called.
				attachToParent(isFather, view, false);
			}
			else
			{				
				// Top-level rows are set up here because attachToParent is not used for them;
				// fathers start collapsed with the close icon.
				tree.setFather(isFather);
				
				if(null != tree.getcb() && !canClick) tree.getcb().setEnabled(false);
				
				if(null != tree.getexp() && isFather)
				{
					tree.setExpType(0);
						
					/*展开状态*/
					if(null != closeExpImageBitmap)
					{
						tree.getexp().setImageBitmap(closeExpImageBitmap);
					}
					else
					{
						tree.getexp().setImageResource(closeExpImageResource);
					}	
					tree.getexp().setVisibility(View.VISIBLE);
				}
				
				/*父节点为组织图标,否则为人员图标*/
				if(null != tree.getorgman())
				{
					tree.getorgman().setImageResource(isFather ? orgImageResource : manImageResource);
				}
				/*根节点*/
				LinearLayout layout = createItemLayout(view, 0);
				if(null == layout) return; 
				if(null == container) return;
				container.addView(layout);
				
				//给选择按钮,展开图标,文本,整个区域添加监听
				bindClickListeners(layout, true);
			}
			
			
			
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	/**
	 * 将残留结点依附到已存在的父节点.
	 */
	public void addItemResidual()
	{
		try
		{
			if(null != residualViews && residualViews.size() > 0)
			{
				// A single backward pass. Chains of waiting rows may need repeated calls: if C
				// waits on B and B waits on A, one call attaches B and then C, but if B comes
				// first in the list, C stays parked until the next call.
				for(int index = residualViews.size() - 1; index >= 0; index--)
					attachToParent(false, residualViews.get(index), true);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	
	
	/**
	 * 查找父Id.
	 * @param index 子项索引
	 * @return 返回父 id
	 */
	private String findParentId(int index)
	{
		try
		{
			if(null == container) return null;
			
			if(index < 0)
			{
				return null;
			}
			
			View view = null;
			LBorderLinearLayout layout = null;
			LTreeData tree = null;
			int level = -1;
			// Walks upward from index. The row at index fixes the level (0 means top level, so
			// null is returned), and the first earlier row with a smaller level is the parent.
			// Example: levels 0, 1, 2 at index 2 return the id of row 1.
			for(int index0 = index; index0 >= 0; index0--)
			{
				view = container.getChildAt(index0);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				view = ((LBorderLinearLayout) view).getChildAt(0);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				tree = (LTreeData) view.getTag();
				if(null == tree) continue;
				
				if(index0 == index)
				{
					level = tree.getLevel();
					if(0 == level) return null;
				}
				else
				{
					if(level > tree.getLevel()) return tree.getId();
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		
		return null;
	}
	
	
	
	
	/**
	 * 绑定按钮事件.
	 * @param view 要绑定的父View.
	 * @param flag 绑定/锁定
	 */
	private void bindClickListeners(View view, boolean flag)
	{
		try
		{
			if(null != view && view instanceof LBorderLinearLayout)
			{
				// The wrapper and the expansion image are always bound. The checkbox is bound only
				// when it is clickable and canClick is set, and the title only when canClick is
				// set; a false flag clears them all.
				view.setOnClickListener(flag ? this : null);
				
				view = ((LBorderLinearLayout) view).getChildAt(0);
				if(null != view && null != view.getTag() && view.getTag() instanceof LTreeData)
				{
					LTreeData tree = (LTreeData) view.getTag();
					if(null != tree)
					{
						/*展开图标*/
						if(null != tree.getexp())
							tree.getexp().setOnClickListener(flag ? this : null);
						/*选择框*/
						if(null != tree.getcb())
						{
							if(tree.getcb().isClickable() && flag && canClick)
								tree.getcb().setOnClickListener(this);
							else
								tree.getcb().setOnClickListener(null);
						}
						
						/*标题*/
						if(null != tree.gettv())
						{
							tree.gettv().setOnClickListener(canClick && flag ? this : null);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	/**
	 * 解除事件绑定
	 */
	private void unbindClickListeners()
	{
		try
		{
			if(null == container) return;
			
			View view = null;
			for(int index = 0; index < container.getChildCount(); index++)
			{
				view = container.getChildAt(index);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				view = ((LBorderLinearLayout) view).getChildAt(0);
				bindClickListeners(view, false);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	
	
	/**
	 * 获得当前被选中项目的数据.
	 * @return 选中项的数据对象
	 */
	private Object getSelected()
	{
		try
		{
			if(null == container) return null;
			
			View view = null;
			LTreeData treeData = null;
			for(int index0 = 0; index0 < container.getChildCount(); index0++)
			{
				/*项目容器*/
				view = container.getChildAt(index0);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				/*项目视图*/
				view = ((LBorderLinearLayout) view).getChildAt(0);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				/*项目数据*/
				treeData = (LTreeData) view.getTag();
				if(null == treeData) continue;
				
				/*看该项是否被选中*/
				if(treeData.getSelected()) return treeData.getData();
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		
		return null;
	}
	
	
	
	/**
	 * 获得当前组织结构中是被选择的项目的Data数组.
	 * @param is_father 是否父节点也被勾选
	 * @return 数据对象组成的数组
	 */
	private ArrayList<Object> getCheckedItems(boolean is_father)
	{
		try
		{
			if(null == container) return null;
			
			ArrayList<Object> checkedArray = null;
			View view = null;
			LTreeData treeData = null;
			for(int index0 = 0; index0 < container.getChildCount(); index0++)
			{
				/*项目容器*/
				view = container.getChildAt(index0);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				/*项目视图*/
				view = ((LBorderLinearLayout) view).getChildAt(0);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				/*项目数据*/
				treeData = (LTreeData) view.getTag();
				if(null == treeData) continue;
				/*不含复选框*/
				if(!treeData.hasCheckBox() || null == treeData.getcb()) continue;
				
				/*看该项有没有被勾选*/
				if(treeData.getcb().isChecked())
				{
					// Created lazily, so callers get null rather than an empty list when nothing
					// is checked.
					if(null == checkedArray)
					{
						checkedArray = new ArrayList<Object>();
					}
					
					if(null == checkedArray) continue;
					
					if(is_father) checkedArray.add(treeData.getData());
					else
					{
						if(!treeData.isFather())
						{
							checkedArray.add(treeData.getData());
						}
					}
				}
			}
			
			return checkedArray;
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		
		return null;
	}
	
	
	
	
	
	/**
	 * 根据子项的勾选状态关联上级父节点的勾选状态.
	 * @param index 子项索引
	 */
	private void propagateCheckUp(int index)
	{
		try
		{
			if(null == container) return;
			
			// Index 0 has no rows above it, so nothing can be propagated.
			if(index <= 0) return;
			
			/*index位置的子项*/
			int level = -1;
			int checkedState = 0;
			boolean hide = false;
			View view = container.getChildAt(index);
			if(null != view && view instanceof LBorderLinearLayout)
			{
				view = ((LBorderLinearLayout) view).getChildAt(0);
			}
			else
			{
				view = null;
			}
			
			/*LTreeData*/
			LTreeData treeData = null;
			if(null != view && null != view.getTag() && view.getTag() instanceof LTreeData)
			{
				treeData = (LTreeData) view.getTag();
				if(null != treeData && null != treeData.getcb() && treeData.hasCheckBox())
				{
					level = treeData.getLevel();
					
					/*已经勾选,则向上全部勾选;否则向上检查是否取消勾选*/
					if(treeData.getcb().isChecked())
					{
						hide = false;
					}
					else
					{
						hide = true;
					}
				}
			}
			
			if(level < 0) return;
			
			// From here on, level is the level of the ancestor currently being looked for.
			level--;
			
			if(hide)
			{
				/*父子选择，设定为未选择,树形结构中的父层级必定在子层级的上方*/
				for(int index0 = index - 1; index0 >= 0; index0--)
				{
					/*遍历各层的子项*/
					view = container.getChildAt(index0);
					if(null == view || !(view instanceof LBorderLinearLayout)) continue;
					
					/*项目视图*/
					view = ((LBorderLinearLayout) view).getChildAt(0);
					if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
					
					/*项目数据*/
					treeData = (LTreeData) view.getTag();
					if(null == treeData || null == treeData.getcb() || !treeData.hasCheckBox()) continue;
					
					if(level != treeData.getLevel()) continue;
										
					/*看看子项有没有选择的*/
					for(int index1 = index0 + 1; index1 < container.getChildCount(); index1++)
					{
						/*遍历所在子项*/
						view = container.getChildAt(index1);
						if(null == view || !(view instanceof LBorderLinearLayout)) continue;
						
						/*项目视图*/
						view = ((LBorderLinearLayout) view).getChildAt(0);
						if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
						
						/*项目数据*/
						LTreeData tree = (LTreeData) view.getTag();
						if(null == tree || null == tree.getcb() || !tree.hasCheckBox()) continue;
						
						/*超出当前父节点的子项范围*/
						if(level >= tree.getLevel()) break;
						
						if(tree.getcb().isChecked())
						{
							checkedState = 1;
							break;
						}
					}					
					
					/*仍有勾选的子项，则保留父节点的勾选*/
					if(0 != checkedState) return;
					
					/*没有勾选任何项目，则取消该父节点的勾选*/
					treeData.getcb().setChecked(false);
					level--;
				}
			}
			else
			{
				/*父子选择，设定为已选择,树形结构中的父层级必定在子层级的上方*/
				for(int index0 = index - 1; index0 >= 0; index0--)
				{
					/*遍历各层的子项*/
					view = container.getChildAt(index0);
					if(null == view || !(view instanceof LBorderLinearLayout)) continue;
					
					/*项目视图*/
					view = ((LBorderLinearLayout) view).getChildAt(0);
					if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
					
					/*项目数据*/
					treeData = (LTreeData) view.getTag();
					if(null == treeData || null == treeData.getcb() || !treeData.hasCheckBox()) continue;
					
					if(level != treeData.getLevel()) continue;
					
					level--;
					
					if(!treeData.getcb().isChecked())
					{
						treeData.getcb().setChecked(true);
					}
					
					if(level < 0) break;
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	
	/**
	 * 找到指定的项的View.
	 * @param id 
	 * @return 找到的项
	 */
	private View findItemView(String id)
	{
		try
		{
			if(null == id || "".equals(id))
			{
				return null;
			}
			
			if(null == container) return null;
			if(null != container)
			{
				LBorderLinearLayout layout = null;
				View view = null;
				LTreeData treeData = null;
				for(int index = 0; index < container.getChildCount(); index++)
				{
					view = container.getChildAt(index);
					if(null == view || !(view instanceof LBorderLinearLayout)) continue;
					
					layout = (LBorderLinearLayout) view;
					
					view = layout.getChildAt(0);
					if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
					
					treeData = (LTreeData) view.getTag();
					if(null == treeData) continue;
					
					// Returns the wrapper, not the inner view, so setExpandById can find its index
					// with indexOfChild.
					if(treeData.getId().equals(id)) return layout;
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		
		return null;
	}
	
	
	
	
	
	/**
	 * 设定全部子项的勾选状态.
	 * @param check 是否全部勾选
	 */
	public void setCheckedAll(boolean check)
	{
		// Programmatic setChecked does not fire click listeners, so neither propagation nor any
		// listener runs.
		setCheckedExcept(check, null);
	}
	
	
	
	
	/**
	 * 除了excId外的其它数据Checked状态.
	 * @param check checked
	 * @param exceptId 除了exceptId之外的其他
	 */
	private void setCheckedExcept(boolean check, String exceptId)
	{
		try
		{
			if(null == container) return;
			
			
			View view = null;
			LTreeData treeData = null;
			for(int index0 = 0; index0 < container.getChildCount(); index0++)
			{
				/*项目容器*/
				view = container.getChildAt(index0);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				/*项目视图*/
				view = ((LBorderLinearLayout) view).getChildAt(0);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				/*项目数据*/
				treeData = (LTreeData) view.getTag();
				if(null == treeData || null == treeData.getcb() || !treeData.hasCheckBox()) continue;
				
				// Only boxes whose state differs are set, and the row with exceptId is never
				// touched; setItemChecked uses this to clear the other rows in single-select mode.
				if(check != treeData.getcb().isChecked())
				{
					if(null == exceptId || !exceptId.equals(treeData.getId())) 
						treeData.getcb().setChecked(check);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	/**
	 * 通过指定节点ID获得此对象.
	 * @param id id值
	 * @return 树数据
	 */
	private LTreeData getTagById(String id)
	{
		try
		{
			if(null == id || "".equals(id)) return null;
			
			View view = getView(id);
			if(null != view && null != view.getTag() && view.getTag() instanceof LTreeData)
			{
				return (LTreeData) view.getTag();
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		
		return null;
	}
	
	
	
	
	/**
	 * 指定id的节点check状态.
	 */
	public void setCheckedById(String id, boolean isChecked)
	{
		try
		{
			if(null == id || "".equals(id)) return;
			if(null == container) return;
			
			View view = null;
			LTreeData treeData = null;
			for(int index0 = 0; index0 < container.getChildCount(); index0++)
			{
				/*项目容器*/
				view = container.getChildAt(index0);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				/*项目视图*/
				view = ((LBorderLinearLayout) view).getChildAt(0);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				/*项目数据*/
				treeData = (LTreeData) view.getTag();
				// Rows without a checkbox are skipped, so the ids of fathers whose boxes were
				// removed never match.
				if(null == treeData || null == treeData.getcb() || !treeData.hasCheckBox()) continue;
				
				/*看是否指定选中的对象*/
				if(id.equals(treeData.getId()))
				{
					/*对指定点击*/
					setItemChecked(index0, isChecked, 0);
					break;
				}
				
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	/**
	 * 指定名字的节点check状态.
	 */
	public void setCheckedByName(String name, boolean isChecked)
	{
		try
		{
			if(null == name || "".equals(name)) return;
			
			if(null == container) return;
			
			View view = null;
			LTreeData treeData = null;
			for(int index0 = 0; index0 < container.getChildCount(); index0++)
			{
				/*项目容器*/
				view = container.getChildAt(index0);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				/*项目视图*/
				view = ((LBorderLinearLayout) view).getChildAt(0);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				/*项目数据*/
				treeData = (LTreeData) view.getTag();
				if(null == treeData || null == treeData.getcb() || !treeData.hasCheckBox()) continue;
				
				/*看是否指定选中的对象*/
				if(name.equals(treeData.getName()))
				{
					/*对指定点击*/
					setItemChecked(index0, isChecked, 0);
					break;
				}
				
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	/**
	 * 设定单选.
	 * @param single 单列
	 */
	public void setSingleSelect(boolean single)
	{
		// Read by setItemChecked on every check and by attachToParent when a parent gains
		// children.
		this.singleSelect = single;
	}
	
	
	
	
	/**
	 * 选中项目监听.
	 * @param listener 回调对象
	 */
	public void setOnLTreeViewSelectedListener(OnLTreeViewSelectedListener listener)
	{
		this.selectedListener = listener;
	}
	
	
	
	
	/**
	 * 次监听为只有在勾选的内容中没有同时含有父和子节点才调用，一般是为了在对某个节点下面没有子节点时进行某种处理.
	 * @param listener 回调对象
	 */
	public void setOnLTreeViewEmptyFatherCheckedListener(
			OnLTreeViewEmptyFatherCheckedListener listener)
	{
		this.emptyFatherCheckedListener = listener;
	}
	
	
	
	
	/**
	 * 设置节点选择监听.
	 * @param listener 回调对象
	 */
	public void setOnLTreeViewCheckedListener(OnLTreeViewCheckedListener listener)
	{
		this.checkedListener = listener;
	}
	
	
	
	
	/**
	 * 节点展开前的事件.
	 * @param listener 回调对象
	 */
	public void setOnLTreeViewBeforExpandListener(OnLTreeViewBeforExpandListener listener)
	{
		this.beforExpandListener = listener;
	}
	
	
	
	
	/**
	 * 节点展开成功事件.
	 * @param listener 回调对象
	 */
	public void setOnLTreeViewExpandListener(OnLTreeViewExpandListener listener)
	{
		this.expandListener = listener;
	}
	

	
	
	/**
	 * 设置指定对象为选择状态.
	 * @param id 选择的id
	 */
	public void setSelectedById(String id)
	{
		try
		{
			if(0 == selectedBackgroundColor) return;
			if(null == container) return;
			
			View view = null;
			LBorderLinearLayout layout = null;
			LTreeData selectedTree = null;
			LTreeData treeData = null;
			for(int index = 0; index < container.getChildCount(); index++)
			{
				view = container.getChildAt(index);
				if(null == view || !(view instanceof LBorderLinearLayout)) continue;
				
				layout = (LBorderLinearLayout) view;
				
				view = layout.getChildAt(0);
				if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) continue;
				
				treeData = (LTreeData) view.getTag();
				if(null == treeData) continue;
				
				if(id.equals(treeData.getId()))
				{
					treeData.setSelected(true);
					layout.setBackgroundColor(selectedBackgroundColor);
					selectedTree = treeData;
				}
				else
				{
					treeData.setSelected(false);
					
					// Rows not chosen get their base color back: level 0 uses topfloor if set,
					// otherwise the item color; deeper rows use the item color.
					if(treeData.getLevel() == 0)
					{
						layout.setBackgroundColor(0 != topfloorBackgroundColor ? topfloorBackgroundColor : itemBackgroundColor);
					}
					else
					{
						layout.setBackgroundColor(itemBackgroundColor);
					}
				}
			}
			
			// The listener fires once, after every row has been updated, and only if the id
			// matched.
			if(null != selectedTree && null != selectedListener) selectedListener.onLTreeViewSelected(this, selectedTree.getData());
		}
		catch(Exception e)
		{
			
		}
		finally
		{						
			
		}
	}
	
	
	
	
	/**
	 * 获得指定索引的数据.
	 * @param index 索引
	 * @return 返回数据对象.
	 */
	public Object getDataAt(int index)
	{
		try
		{
			if(null == container) return null;
			
			// The index counts container rows, hidden rows included, in display order.
			if(index < 0 || index >= container.getChildCount())
			{
				return null;
			}
			
			View view = null;
			LTreeData treeData = null;
			
			view = container.getChildAt(index);
			if(null != view && view instanceof LBorderLinearLayout)
			{
				view = ((LBorderLinearLayout) view).getChildAt(0);
				if(null != view && null != view.getTag() && view.getTag() instanceof LTreeData)
				{
					treeData = (LTreeData) view.getTag();
					if(null != treeData)
					{
						return treeData.getData();
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
		
		return null;
	}
	
	
	
	
	
	/**
	 * 查询指定id的节点的数据.
	 * @param id 选择的指定的id
	 * @return 返回数据对象(没有数据的情况下则为null)
	 */
	public Object getDataById(String id)
	{
		try
		{
			if(null == id || "".equals(id)) return null;
			if(null == container) return null;
			
			View view = getView(id);
			if(null != view && null != view.getTag() && view.getTag() instanceof LTreeData)
			{
				LTreeData treeData = (LTreeData) view.getTag();
				if(null != treeData)
				{
					return treeData.getData();
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
				
		
		return null;
	}
	
	
	
	
	
	/**
	 * 通过指定节点ID获得该节点的状态.
	 * @param id id值
	 * @return 该节点的选中状态
	 */
	public boolean getExpandById(String id)
	{
		try
		{
			if(null == id || "".equals(id)) return false;
			LTreeData tree = getTagById(id);
			if(null != tree) return tree.getSelected();
		}
		catch(Exception e)
		{
			
		}
		
		return false;
	}
	
	
	
	
	
	/**
	 * 切换指定id的节点的展开状态.
	 * @param id 节点id
	 */
	public void setExpandById(String id)
	{
		try
		{
			if(null == id || "".equals(id)) return;
			if(null == container) return;
			
			View view = findItemView(id);
			if(null != view)
			{
				// callable true skips beforExpandListener, and setSelected false leaves the
				// selection unchanged.
				toggleExpansion(container.indexOfChild(view), true, false);
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	
	/**
	 * 设置展开/收缩.
	 * @param index 要切换的索引
	 * @param callable 为true时不触发展开前回调
	 * @param setSelected 是否设定选择的项目
	 */
	private void toggleExpansion(int index, boolean callable, boolean setSelected)
	{
		try
		{
			/*如果未经过添加则不支持*/
			if(null == container) return;
			
			if(index < 0) return;
			
			View view = container.getChildAt(index);
			if(null == view || !(view instanceof LBorderLinearLayout)) return;
			
			/*展开状态*/
			int exType = 0;
			
			/*当前展开的为父项目结点*/
			LBorderLinearLayout layout = (LBorderLinearLayout) view;
			view = layout.getChildAt(0);
			
			if(null != view && null != view.getTag() && view.getTag() instanceof LTreeData)
			{
				LTreeData treeData = (LTreeData) view.getTag();
				if(null != treeData)
				{
					/*展开类型*/
					treeData.setExpType(treeData.getExpType() == 0 ? 1 : 0);
					
					exType = treeData.getExpType();
					boolean isLeaf = false;
					int level = treeData.getLevel() + 1;
					Object o = treeData.getData();
					
					/*设定指定展开项的选择*/
					if(setSelected) setSelectedById(treeData.getId());
					
					/*[开始执行前的动作]*/
					if(!callable && null != beforExpandListener) if(beforExpandListener.onLTreeViewBeforExpandChange(this, exType == 0 ? false : true, true, o))
					{
						treeData.setExpType(exType == 0 ? 1 : 0);
						return;
					}
					
					if(null != treeData.getexp())
					{
						/*展开状态*/
						if(null != closeExpImageBitmap)
						{
							treeData.getexp().setImageBitmap(treeData.getExpType() == 0 ? closeExpImageBitmap : openExpImageBitmap);
						}
						else
						{
							treeData.getexp().setImageResource(treeData.getExpType() == 0 ? closeExpImageResource : openExpImageResource);
						}	
					}
					
					/*子项*/
					view = null;
					
					/*是否已经折叠*/
					int close_level = 99;
					
					/*搜索到的树*/
					LTreeData tree0 = null;
					
					for(int index0 = index + 1; index0 < container.getChildCount(); index0++)
					{
						view = container.getChildAt(index0);
						if(null == view || !(view instanceof LBorderLinearLayout)) continue;
						
						view = ((LBorderLinearLayout) view).getChildAt(0);
						
						if(null == view || !(view.getTag() instanceof LTreeData)) continue;
						
						tree0 = (LTreeData) view.getTag();
						if(null == tree0) continue;
						
						/*非子级项*/
						if(tree0.getLevel() < level) break;
						
						/*展开/关闭的为主项目即*/
						if(exType == 0)
						{
							/*同级没有关闭的项目，关闭所有子项*/
							view.setVisibility(View.GONE);

							/*所有子项均被关*/
							isLeaf = true;
						}
						else
						{							
							/*它为第一级的子项*/
							if(tree0.getLevel() == level)
							{
								/*第一级只要为关闭状态时就关闭*/
								if(tree0.getExpType() == 0)
									close_level = tree0.getLevel();
								else
									close_level = 99;
								
								view.setVisibility(View.VISIBLE);
								
								// isLeaf ends true when at least one row lies under the node; the
								// expand listener receives it as its third argument.
								isLeaf = true;
								
								continue;
							}
							
							isLeaf = true;
							
							/*更新最新的层级设定*/
							if(tree0.getLevel() <= close_level)
							{
								if(tree0.getExpType() == 0)
								{
									close_level = tree0.getLevel();
								}
								else
								{
									/*更新变为实际状态,层级大于实际状态的子结点保持不变*/
									close_level = 99;
								}
							}
							
							/*按层级展开*/
							if(tree0.getLevel() <= close_level)
							{
								view.setVisibility(View.VISIBLE);
							}
						}
					}
					
					/*全部执行完成后的动作*/
					if(null != expandListener) expandListener.onLTreeViewExpandChange(this, exType == 0 ? false : true, isLeaf, o);
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}
	}
	
	
	
	
	/**
	 * 下一子项是否为子级项.
	 * @param index
	 * @return
	 */
	private boolean hasChildAt(int index)
	{
		try
		{
			if(null != container)
			{
				View view = container.getChildAt(index);
				LTreeData tree = null;
				int level = 0;
				if(null != view && view instanceof LBorderLinearLayout)
				{
					view = ((LBorderLinearLayout) view).getChildAt(0);
					if(null != view && null != view.getTag() && view.getTag() instanceof LTreeData)
					{
						tree = (LTreeData) view.getTag();
						if(null != tree)
						{
							level = tree.getLevel();
						}
					}
				}
				
				// Subtrees are contiguous, so a deeper next row means a child exists. For the last
				// row, getChildAt returns null and the result is false.
				view = container.getChildAt(index+1);
				if(null != view && view instanceof LBorderLinearLayout)
				{
					view = ((LBorderLinearLayout) view).getChildAt(0);
					if(null != view && null != view.getTag() && view.getTag() instanceof LTreeData)
					{
						tree = (LTreeData) view.getTag();
						if(null != tree)
						{
							if(tree.getLevel() > level)
							{
								return true;
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}				
		
		return false;
	}
	
	
	
	
	
	/**
	 * 设定子项的选择状态.
	 * @param index 子项索引
	 * @param isChecked 是否选择
	 * @param operate 0表示由代码设定勾选状态,1表示用户点击已改变勾选状态
	 */
	private void setItemChecked(int index, boolean isChecked, int operate)
	{
		try
		{
			if(null == container) return;
			if(index < 0) return;
			
			View view = container.getChildAt(index);
			if(null == view || !(view instanceof LBorderLinearLayout)) return;
			
			view = ((LBorderLinearLayout) view).getChildAt(0);
			if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) return;
			
			LTreeData selectedTree = (LTreeData) view.getTag();
			if(null == selectedTree || !selectedTree.hasCheckBox() || null == selectedTree.getcb()) return;
			
			/*如果是非父类，则直接执行*/
			if(!selectedTree.isFather())
			{
				// Single-select clears every other row first; this id is excluded so its own box
				// is not changed twice.
				if(singleSelect)
				{
					setCheckedExcept(false, selectedTree.getId());
				}
				
				/*父子选择，设定为已选择*/
				if(0 == operate)
					/*默认选择*/
					selectedTree.getcb().setChecked(isChecked);
				
				/*判断上级父项中是否有相同的选择*/
				if(checkedByChild && !singleSelect)
				{
					propagateCheckUp(index);
				}
				
				if(null != checkedListener) 
				{
					/*回调*/
					checkedListener.onLTreeViewChecked(this, isChecked, selectedTree.getData());
				}
				
				return;
			}
			
			// Fathers cascade the state to every descendant row until the first row that is not
			// deeper. This branch neither propagates upward nor calls checkedListener for the
			// father itself.
			if(0 == operate) selectedTree.getcb().setChecked(isChecked);
			View temp = null;
			boolean isFather = true;
			int level = selectedTree.getLevel();
			LTreeData tree = null;
			for(int index1 = index + 1; index1 < container.getChildCount(); index1++)
			{
				temp = container.getChildAt(index1);
				if(null == temp || !(temp instanceof LBorderLinearLayout)) continue;
				
				temp = ((LBorderLinearLayout) temp).getChildAt(0);
				if(null == temp || !(temp.getTag() instanceof LTreeData)) continue;
				
				tree = (LTreeData) temp.getTag();
				if(null == tree) continue;
				
				if(tree.getLevel() <= level) break;
				
				/*含复选框时才处理*/
				if(tree.hasCheckBox())
				{
					/*取出复选框*/
					CheckBox chooseBox = tree.getcb();
					
					/*当前的选择状态与设定的选择状态不一致时才设定*/
					if(null != chooseBox && chooseBox.isChecked() != isChecked)
					{
						chooseBox.setChecked(isChecked);
						
						if(!tree.isFather())
						{
							if(null != checkedListener) checkedListener.onLTreeViewChecked(this, isChecked, tree.getData());
						}
						else
						{
							if(!hasChildAt(index1))
							{
								if(null != emptyFatherCheckedListener) emptyFatherCheckedListener.onLTreeViewEmptyFatherChecked(this, isChecked, tree.getData());
							}
						}
					}
				}
				
				// Becomes false once any descendant row is seen, so the empty-father call below
				// happens only for a father with no rows under it.
				isFather = false;
			}
			
			if(isFather && null != emptyFatherCheckedListener) emptyFatherCheckedListener.onLTreeViewEmptyFatherChecked(this, isChecked, selectedTree.getData());
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}		
	}
	
	




	
	/**
	 * 切换指定项目的展开状态.
	 * @param index 索引
	 */
	private void toggleItem(int index, boolean settingSelected)
	{
		try
		{
			if(null == container) return;
			if(index < 0) return;
			
			View view = container.getChildAt(index);
			if(null == view || !(view instanceof LBorderLinearLayout)) return;
			
			view = ((LBorderLinearLayout) view).getChildAt(0);
			if(null == view || null == view.getTag() || !(view.getTag() instanceof LTreeData)) return;
			
			LTreeData treeData = (LTreeData) view.getTag();
			if(null == treeData) return;
			
			/*是否为父级*/
			if(treeData.isFather())
			{
				// Fathers toggle expansion with the before-expand listener consulted (callable
				// false).
				toggleExpansion(index, false, settingSelected);
				return;
			}
			
			if(settingSelected) setSelectedById(treeData.getId());
			
			if(null == treeData.getcb()) return;
			// Leaves flip their box; operate 0 makes setItemChecked set the new state itself.
			setItemChecked(index, !treeData.getcb().isChecked(), 0);
		
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}						
	}
	
	
	
	
	/**
	 * 子项的click.
	 */
	@Override
	public void onClick(View v)
	{
		try
		{
			if(null != v && null != container)
			{
				/*整个子项区域被点击*/
				if(v instanceof LBorderLinearLayout)
				{					
					// A tap on the wrapper handles the whole row, the same way a title tap does.
					int position = container.indexOfChild(v);
					if(position >= 0)
					{
						toggleItem(position, true);
					}					
					return;
				}
				
				/*子项内的控件被点击,通过父视图定位子项*/
				View parent = (View) v.getParent();
				if(null == parent || null == parent.getTag() || !(parent.getTag() instanceof LTreeData)) return;
				int pos = container.indexOfChild((View) parent.getParent());
				LTreeData treeData = (LTreeData) parent.getTag();
				if(null == treeData || pos < 0) return;
				// Order matters: CheckBox extends TextView, so the CheckBox test must come before
				// the TextView test. The checkbox has already changed state by now, so its current
				// value is passed with operate 1.
				if(v instanceof ImageView)
					toggleExpansion(pos, false, false);
				else if(v instanceof CheckBox)
					setItemChecked(pos, treeData.getcb().isChecked(), 1);
				else if(v instanceof TextView)
				{
					toggleItem(pos, true);
				}
				
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			
		}				
	}
			

	
	/**
	 * Adapter change notice: clears the container and rebuilds every row from the adapter.
	 */
	@Override
	public void onNotifyChanged()
	{
		rebuild();
	}




	/**
	 * 没有子项的父节点被勾选时调用.
	 */
	public interface OnLTreeViewEmptyFatherCheckedListener
	{
		/**
		 * 事件.
		 * @param view LTreeView对象
		 * @param isChecked 是否被被选择
		 * @param o 数据
		 */
		void onLTreeViewEmptyFatherChecked(View view, boolean isChecked, Object o);
	}
	
	
	
	/**
	 * LTreeView节点的勾选回调接口.
	 */
	public interface OnLTreeViewCheckedListener
	{
		/**
		 * 事件
		 * @param view LTreeView对象
		 * @param isChecked 是否被被选择
		 * @param o 数据.
		 */
		void onLTreeViewChecked(View view, boolean isChecked, Object o);
	}
	
	
	
	/**
	 * 选择结点.
	 */
	public interface OnLTreeViewSelectedListener
	{
		/**
		 * 有选择项目.
		 * @param view LTreeView对象
		 * @param o 选择数据的当前项目.
		 */
		void onLTreeViewSelected(View view, Object o);
	}
	
	
	
	
	/**
	 * 即将展开前的事件.
	 */
	public interface OnLTreeViewBeforExpandListener
	{
		/**
		 * 开始执行前.
		 * @param view LTreeView
		 * @param closeStatus 是否为展开状态
		 * @param isFather 是否为父级
		 * @param o 数据
		 * @return 如果返回true，则该事件全部结束
		 */
		boolean onLTreeViewBeforExpandChange(View view, boolean closeStatus, boolean isFather, Object o);		
	}
	
	
	
	
	/**
	 * 展开/关闭事件.
	 */
	public interface OnLTreeViewExpandListener
	{
		/**
		 * 执行事件.
		 * @param view LTreeView
		 * @param closeStatus 是否为展开状态
		 * @param isFather 是否带有子项
		 * @param o 数据
		 */
		void onLTreeViewExpandChange(View view, boolean closeStatus, boolean isFather, Object o);		
	}

}
