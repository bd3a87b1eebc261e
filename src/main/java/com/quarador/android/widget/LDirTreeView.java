/*
 * Draws a scrollable, collapsible tree of named nodes on a canvas and turns taps and drags into
 * selection, expand/collapse and scrolling. Callers add flat records linked by id and parent id.
 * arrangeRoots and expandChildren run from refresh and from every onMeasure; they reorder the
 * shared items list into depth-first display order and assign level, indent and visibility. draw,
 * the hit tests and moveTo all walk that same list and count only visible items to find row
 * positions, so the visible flags and the list order must stay in step. Drags and a decaying fling
 * animation move offsetX/offsetY within clamped bounds, and a Handler message hides the scrollbars
 * once the fling's step reaches zero.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.icon.LDirIcon;
import com.quarador.android.icon.LExpandIcon;
import com.quarador.android.icon.LFileIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似WIN的TreeView控件
 */
public class LDirTreeView extends View implements Handler.Callback{
	private Paint paint = null;
	private TextPaint textPaint = null;
	private RectF rectF = null;
	private Rect dirIconRect = null;
	private Rect fileIconRect = null;
	private LExpandIcon expandIcon = null;
	private LDirIcon dirIcon = null;
	private LFileIcon fileIcon = null;
	private Bitmap dirBitmap = null;
	private Bitmap fileBitmap = null;
	/**
	 * Receives the delayed message 0 that handleMessage uses to hide the scrollbars; OnDestroy
	 * sets it to null, after which the fling no longer posts it.
	 */
	private Handler handler = null;

	private float density = 1.0f;
	private float itemHeight = 0f;	//子项的高度
	private float spaceWidth = 0f;	//项间宽度
	private int indentUnit = 0;		//节点缩进的单位偏移值（节点深度*缩进单位）
	private int expandLevel = 0;	//展开等级，等级大于该值的节点不显示，小于0表示全部展开
	private int textColor = 0;
	private float textSize = 0f;
	private int selectedColor = 0;
	private float expandIconWidth = 0f;
	private float expandIconHeight = 0f;
	private float dirIconWidth = 0f;
	private float dirIconHeight = 0f;
	private float selectMargin = 0f;
	private int borderColor = 0;
	private float itemPadding = 0f;
	/**
	 * Widest row and total height of visible rows, in pixels, recomputed by measureContentWidth
	 * and measureContentHeight; they are the scroll limits in clampOffsetX/clampOffsetY and the
	 * cap when measuring under AT_MOST.
	 */
	private float contentWidth = 0f;
	private float contentHeight = 0f;
	private boolean selectEnable = true;
	/**
	 * When true, draw uses the folder icon on every row, files included; no method here assigns
	 * it, so it stays false.
	 */
	private boolean useBitmapIcons = false;
	
	/**
	 * When true, a tap that selects a row also toggles that row's expansion; it is never
	 * reassigned here.
	 */
	private boolean expandOnClick = true;
	/**
	 * The down position decides whether a gesture stayed within the touch slop (a tap) and which
	 * axis dominates a drag; lastX/lastY hold the previous move position so each move adds only
	 * its delta.
	 */
	private float downX = 0f, downY = 0f;
	private float lastX = 0f, lastY = 0f;

	private VelocityTracker velocityTracker;
	/**
	 * offsetX/offsetY are the working scroll offsets, zero or negative once clamped;
	 * scrollX/scrollY copy them after clamping and are what draw translates the canvas by.
	 */
	private float offsetX = 0f, offsetY = 0f;
	private float scrollX = 0f, scrollY = 0f;
	/**
	 * Scrollbars are painted only while this is 0, and nothing here changes it.
	 */
	private int scrollbarState=0;
	/**
	 * Which bar draw paints; clampOffsetX and clampOffsetY each show at most one of the two, and
	 * handleMessage hides both.
	 */
	private int verticalBarVisibility = View.GONE;
	private int horizontalBarVisibility = View.GONE;
	private float scrollBarLength = 0f;
	private float scrollBarThickness = 0f;
	private int scrollBarColor = 0;
	
	private Animation flingAnimation = null;
	/**
	 * Flat list of every node, shown and hidden; after arrangeRoots each node is followed by its
	 * descendants, so list order equals the top-to-bottom order of the visible rows.
	 */
	private ArrayList<itemData<?>> items = null;
	
	private ILDirTreeViewListener listener = null;
	public interface ILDirTreeViewListener
	{
		/**
		 * 节点选定事件
		 * @param treeView
		 * @param index
		 * @param id
		 * @param name
		 * @param selected
		 * @param isdir
		 * @param data
		 */
		public <T> void onLDirTreeViewSelectedChange(LDirTreeView treeView, int index,String id,String name,boolean selected,boolean isdir, T data);
		/**
		 * 节点展开/闭合事件
		 * @param treeView
		 * @param index
		 * @param id
		 * @param name
		 * @param open
		 * @param diropen
		 * @param hassub
		 * @param data
		 */
		public <T> void onLDirTreeViewExpandChange(LDirTreeView treeView, int index,String id,String name,boolean open,boolean diropen,boolean hassub, T data);
	}
	
	/**
	 * <p>类描述:子节点集合数据类</p>
	 */
	protected class itemData<T>{
		public String id = null;
		/**
		 * A pid that matches no node's id makes this node a root in arrangeRoots.
		 */
		public String pid = null;
		public String name = null;
		public String icontxt = null;
		public int indentwidth = 0;			//缩进的宽度
		public int checked = 0;	
		public boolean selected = false;	//选定（表示项是否被选定）
		public boolean visible = true;		//显示（表示节点是否需要显示）
		public boolean isdir = false;		//是目录
		public boolean diropen = false;		//展开（目录节点是展开还是闭合）
		public boolean checkvisible = true;	//是否显示checkbox
		public int level = -1;				//等级（节点级；0:根节点，1:一级子节点,......）
		public T data = null;
	}
	
	//调整节点：把根节点移到items集合的最前面，并按展开级展开子节点
	private void arrangeRoots(){
		// Pulls each node whose parent id is not found to the front, in the order found, then lets
		// expandChildren rebuild the depth-first order under each root. Removing at i and
		// reinserting at k, with k never above i, shifts only elements before i, so the next
		// element is still at i+1 and none is skipped.
		try {
			if(null!=items&&items.size() > 0)
			{	
				List<String> roots = null;
				int k = 0;
				for(int i=0;i<items.size();i++)
				{
					if(-1==this.indexOfId(items.get(i).pid))
					{
						itemData<?> data = items.remove(i);
						data.indentwidth = 0;
						data.level = 0;
						data.visible = true;
						this.items.add(k,data);
						if(null==roots)
							roots = new ArrayList<String>();
						if(null!=roots)
							roots.add(data.id);
						k++;
					}
				}
				//把根节点按等级展开
				if(null!=roots&&roots.size() > 0){
					for(int j=0;j<roots.size();j++){
						for(int m=0;m<items.size();m++){
							if(roots.get(j).equals(items.get(m).id)){
								this.expandChildren(0, m, items.get(m).id);
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}finally{	
			// The level limit applies only to the first arrangement; later calls from onMeasure
			// run with -1, so expandChildren hides nothing and visibility left by user toggles is
			// kept.
			this.expandLevel=-1;
		}
	}
	
	//通过子项id查找索引值indexOfId
	private int indexOfId(String id)
	{
		int reid = -1;
		try {
			// Linear search returning the first matching position or -1; an empty id or empty list
			// gives -1, which arrangeRoots reads as having no parent.
			if(!TextUtils.isEmpty(id)&&null!=this.items&&this.items.size() > 0)
			{
				for(int i=0;i<this.items.size();i++)
				{
					if(id.equals(this.items.get(i).id))
					{
						reid = i;
						break;
					}
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
		return reid;
	}
	
	//展开所有的子节点
	private int expandChildren(int level,int pindex,String id)
	{
		// Moves each child of id to just after the last node placed under the parent, recurses
		// into it, and returns the index of the last descendant placed. Example: list R, A, B, A1
		// with A and B children of R and A1 child of A; from R at 0, A stays at 1, its recursion
		// moves A1 to 2 and returns 2, then B goes to 3, giving R, A, A1, B and a return of 3.
		int reindex = pindex;
		try {
			if(!TextUtils.isEmpty(id)&&null!=this.items&&this.items.size() > 0)
			{
				for(int i=0;i<this.items.size();i++)
				{
					if(id.equals(this.items.get(i).pid))
					{
						//每找到一个子节点，把其父节点的isdir值标记为true
						this.items.get(pindex).isdir = true;
						
						itemData<?> data = this.items.remove(i);
						if(null!=data)
						{	
							// With expandLevel 1 a level-2 node is hidden, and because the
							// parent's diropen follows the last child placed, its parent then
							// shows as closed.
							data.level = level+1;
							if(this.expandLevel >= 0 && data.level > this.expandLevel){
								data.visible = false;
							}
							
							//根据子项的等级来设置节点缩进的宽度
							data.indentwidth = data.level*this.indentUnit;
							
							//根据子节点的可见性设置父节点的展开状态
							this.items.get(pindex).diropen = data.visible;
							
							//把子节点添加到上一个已添加的节点后面
							this.items.add(reindex+1,data);
							
							reindex = expandChildren(data.level,reindex+1,data.id);
						}
							
					}
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
		return reindex;
	}
	
	//展开或闭合子结点
	private void setChildrenVisible(String id,boolean visible)
	{
		try {
			// Applies visibility to every descendant of id recursively. Hiding hides the whole
			// subtree; showing stops at any closed subdirectory and keeps its children hidden, so
			// reopening a parent restores the earlier expansion state below it.
			if(!TextUtils.isEmpty(id)&&null!=this.items&&this.items.size() > 0)
			{
				for(int i=0;i<this.items.size();i++)
				{
					if(id.equals(this.items.get(i).pid))
					{
						//绝对不能把自己和自己设置为父子关系
						if(!this.items.get(i).id.equals(this.items.get(i).pid)){
							this.items.get(i).visible = visible;							
							//展开子节点的时候，必须是遍历到子目录时，判断该子目录是闭合状态就要孙子节点不可见
							if(visible&&this.items.get(i).isdir&&!this.items.get(i).diropen)
								this.setChildrenVisible(this.items.get(i).id, false);
							else
								this.setChildrenVisible(this.items.get(i).id, visible);
						}
					}
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
	}
	
	//判决是否有子节点
	private boolean hasChildren(String id)
	{
		boolean rev = false;
		try {
			// True if any node names id as its parent; this, not isdir, decides whether toggling
			// touches any children.
			if(!TextUtils.isEmpty(id)&&null!=this.items&&this.items.size() > 0)
			{
				for(int i=0;i<this.items.size();i++)
				{
					if(id.equals(this.items.get(i).pid))
					{
						rev = true;
						break;
					}
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
		return rev;
	}
	
	/**
	 * Takes a list index, not a visible-row index, and reports only when that index is below the
	 * list size.
	 */
	private void notifySelectedChange(int index){
		try {
			if(null!=listener)
			{
				if(null!=this.items&&this.items.size() > index)
					listener.onLDirTreeViewSelectedChange(this, index, this.items.get(index).id,this.items.get(index).name, this.items.get(index).selected,this.items.get(index).isdir,this.items.get(index).data);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Also scans the whole list through hasChildren to report whether the node has children.
	 */
	private void notifyExpandChange(int index){
		try {
			if(null!=listener)
			{
				if(null!=this.items&&this.items.size() > index)
					listener.onLDirTreeViewExpandChange(this, index, this.items.get(index).id,this.items.get(index).name, this.items.get(index).selected,this.items.get(index).diropen,this.hasChildren(this.items.get(index).id),this.items.get(index).data);
			}
		} catch (Exception e) {
		}
	}

	//选择一个项（返回被选定项的索引，未选定返回-1）
	private int selectItemAt(float x,float y)
	{
		// Finds the visible row containing y: row vy spans (offsetY+vy*itemHeight,
		// offsetY+(vy+1)*itemHeight]. Example: itemHeight 32, offsetY -40, y 30 hits vy 2 because
		// 24 < 30 <= 56. Only y is tested, so x anywhere on the row counts; the hit item is marked
		// selected, while an already selected row or y below the last row returns -1.
		try {
			if(null!=this.items)
			{
				int vy=0;	//可见的索引
				for(int i=0;i<this.items.size();i++)
				{
					if(this.items.get(i).visible)
					{
						//纵向只需要加上相应的纵向偏移量即可(因为点击首先得选择项，所以必须加上相应的纵向偏移量)
						if((this.offsetY+vy*this.itemHeight) < y&&(this.offsetY+(vy+1)*this.itemHeight >= y))
						{
							if(!this.items.get(i).selected)
							{
								this.items.get(i).selected = true;
								return i;
							}
							return -1;
						}
						//把索引值加一
						++vy;
					}
				}
			}
		} catch (Exception e) {
		}
		return -1;
	}
	
	//切换指定项的展开状态
	private void toggleExpand(int index)
	{
		// Flips diropen even for a node without children, shows or hides descendants, and
		// remeasures the height so scroll limits follow the new row count; callers redraw.
		if(index >= 0)
		{
			try {
				if(null!=this.items&&index < this.items.size())
				{
					this.items.get(index).diropen = !this.items.get(index).diropen;
					if(this.hasChildren(this.items.get(index).id))
						this.setChildrenVisible(this.items.get(index).id, this.items.get(index).diropen);
					
					this.measureContentHeight();
					this.requestLayout();
				}
			} catch (Exception e) {
			}
		}
	}
	
	//查找点击展开图标区域的子项索引号（未找到返回-1）
	private int findItemAtTouch(float x,float y)
	{
		// Same row test as selectItemAt, then accepts x only from offsetX to the end of the
		// expand-icon area. Example: indentwidth 46, expandIconWidth 20, spaceWidth 5, offsetX 0
		// accepts x from 0 to 71, so the indent gap left of the icon also toggles.
		try {
			if(null!=this.items)
			{
				int vy=0;	//可见的索引
				for(int i=0;i<this.items.size();i++)
				{
					if(this.items.get(i).visible)
					{
						//纵向需要加上相应的纵向偏移量
						if((this.offsetY+vy*this.itemHeight) < y&&((this.offsetY+(vy+1)*this.itemHeight) >= y))
						{
							//横向：起始点到缩进+展开图标+间隔的范围
							if(this.offsetX <= x&&(this.offsetX+this.items.get(i).indentwidth+this.expandIconWidth+this.spaceWidth >= x))
							{
								return i;
							}
							return -1;
						}
						//把索引值加一
						++vy;
					}
				}
			}
		} catch (Exception e) {
		}
		return -1;
	}
	
	//去掉所有被选定的项（去掉所有项的选定状态[横向循环给所有的selected赋值false,并当值变化的时候，标记返回TRUE]）
	private boolean clearSelection(){
		// Returns true only if some item was selected, which lets cleanSelected skip a redraw.
		boolean rev = false;
		try {
			if(null!=this.items)
			{
				for(int i=0;i<this.items.size();i++)
				{
					if(this.items.get(i).selected)
						rev = true;
					this.items.get(i).selected=false;
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
		return rev;
	}
	
	//取得可见子项中已被选定的项索引号（从可见子项中查找已被选定的项）
	private int getSelectedIndex(){
		// Returns the position among visible rows, not the list index, because draw multiplies it
		// by itemHeight to place the highlight; a selected but hidden item yields -1 and no
		// highlight.
		int reid = -1;
		try {
			if(null!=this.items)
			{
				int k = -1;
				for(int i=0;i<this.items.size();i++)
				{
					if(this.items.get(i).visible)
					{
						++k;
						if(this.items.get(i).selected)
						{
							reid = k;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return reid;
	}
	
	private void measureContentWidth(){
		try {
			// Starts from 0, replacing init's default, then takes the maximum of indent + expand
			// icon + gap + folder icon + gap + text width over all items, hidden ones included, so
			// the horizontal range does not shrink when nodes collapse.
			this.contentWidth = 0f;
			if(null!=this.items&&null!=this.textPaint)
			{
				this.textPaint.setTextSize(this.textSize);
				for(int i=0;i<this.items.size();i++){
					float f = this.textPaint.measureText(this.items.get(i).name);
					if((this.items.get(i).indentwidth+this.expandIconWidth+this.spaceWidth+this.dirIconWidth+this.spaceWidth+f) > this.contentWidth)
						this.contentWidth = (this.items.get(i).indentwidth+this.expandIconWidth+this.spaceWidth+this.dirIconWidth+this.spaceWidth+f);
				}
			}
		} catch (Exception e) {
		}
	}
	
	private void measureContentHeight(){
		try {
			// Counts only visible rows; it runs after each expand change so clampOffsetY works
			// with the current height.
			this.contentHeight = 0f;
			if(null!=this.items&&this.items.size() > 0){
				for(int i=0;i<this.items.size();i++){
					if(this.items.get(i).visible)
						this.contentHeight += this.itemHeight;
				}
			}
		} catch (Exception e) {
		}
	}
	
	private boolean canScrollHorizontally()
	{
		boolean rev = false;
		// Reads the last measured contentWidth, so it reflects name or indent changes only after
		// measureContentWidth runs again.
		if(this.contentWidth > this.getWidth())
			rev = true;
		
		return rev;
	}
	
	private boolean canScrollVertically()
	{
		boolean rev = false;
		try {
			if(null!=this.items&&this.items.size() > 0)
			{
				// Recounts visible rows instead of reading contentHeight, so it is current even
				// before a remeasure.
				float f = 0f;
				for(int i=0;i<this.items.size();i++){
					if(this.items.get(i).visible)
						f = f + this.itemHeight;
				}
				
				if(f > this.getHeight())
					rev = true;
			}
		} catch (Exception e) {
		}
		
		return rev;
	}

	private void startFling(){
			// The animation is built once and reused; each start cancels any running fling first.
			if(null==flingAnimation){
				flingAnimation = new Animation()
				{
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						try {
							// Velocities come from computeCurrentVelocity(10), i.e. pixels per 10
							// ms, read on every frame from the tracker state left by the last
							// move. Each frame adds velocity*(1-t), so the step shrinks to zero as
							// t reaches 1; with vx 12, a frame at t 0.5 moves 6 pixels.
							float vx = velocityTracker.getXVelocity(),vy = velocityTracker.getYVelocity();
							// Both components must be nonzero; a purely horizontal or purely
							// vertical velocity produces no fling movement, and only the dominant
							// axis moves.
							if(Math.abs(vx) > 0&&Math.abs(vy) > 0)
							{
								if(Math.abs(vx) >= Math.abs(vy))
								{
									if(canScrollHorizontally()){
										//横向滑动，滑过的距离随时间的流逝而变小
										offsetX = offsetX + vx*(1-interpolatedTime);
										clampOffsetX();
									}
								}else{
									if(canScrollVertically()){
										//纵向滑动，滑过的距离随时间的流逝而变小
										offsetY = offsetY + vy*(1-interpolatedTime);
										clampOffsetY(true);
									}
								}
							}
							
							//vx、vy滑动的距离已经减至0的时候触发消息机制
							if(0==vx*(1-interpolatedTime)&&0==vy*(1-interpolatedTime))
							{
								if(null!=handler)
									handler.sendEmptyMessageDelayed(0, 800L);
							}
						}catch (Exception e) 
						{
							
						}finally{
							
						}
					}
				};
				flingAnimation.setInterpolator(new DecelerateInterpolator());
			}
			
			this.cancelFling();
			// With DecelerateInterpolator t rises fastest at the start, so the per-frame step
			// falls off quickly over the 2 seconds.
			flingAnimation.setDuration(2000L);
			this.startAnimation(flingAnimation);
	}
	
	private void cancelFling(){
		try {
			if(null!=flingAnimation&&!flingAnimation.hasEnded()){				
					this.flingAnimation.cancel();
					this.clearAnimation();
			}
		} catch (Exception e) {
		}
	}
	
	private void clampOffsetX(){
		try {
			// Keeps offsetX within [-(contentWidth - width), 0]. Example: contentWidth 500 and
			// width 300 give [-200, 0], so -250 becomes -200 and 10 becomes 0; content no wider
			// than the view pins it at 0.
			if(0f < offsetX||this.contentWidth <= this.getWidth())
				offsetX = 0f;
			else if(Math.abs(offsetX) > (this.contentWidth-this.getWidth()))
				offsetX = -(this.contentWidth-this.getWidth());
			//控制滚动条的方向
			this.horizontalBarVisibility = View.VISIBLE;
			this.verticalBarVisibility = View.GONE;
			// Redraws only when the clamped offset differs from the one draw last used.
			if(offsetX!=scrollX){
				this.scrollX=offsetX;
				this.invalidate();
			}
		} catch (Exception e) {
		}
	}
	
	private void clampOffsetY(boolean visible){
		try {
			// Same clamp on the vertical axis; passing false lets moveTo scroll without showing
			// the vertical bar.
			if(0f < offsetY||this.contentHeight <= this.getHeight())
				offsetY = 0f;
			else if(Math.abs(offsetY) > (this.contentHeight-this.getHeight()))
				offsetY = -(this.contentHeight-this.getHeight());
			//控制滚动条的方向
			this.horizontalBarVisibility = View.GONE;
			this.verticalBarVisibility = visible?View.VISIBLE:View.GONE;
			
			if(offsetY!=scrollY){
				this.scrollY=offsetY;
				this.invalidate();
			}
		} catch (Exception e) {
		}
	}
	
	private int resolveWidth(int widthSize, int widthMeasureSpec){
		int reSize = widthSize;
		// UNSPECIFIED takes the larger of the suggested minimum and the spec size, EXACTLY takes
		// the spec, and AT_MOST caps at the truncated content width: contentWidth 420 under
		// AT_MOST 600 gives 420.
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				reSize = Math.max(widthSize,specSize);
				break;
			case MeasureSpec.EXACTLY:
				reSize = specSize;
				break;
			case MeasureSpec.AT_MOST:
				reSize = Math.min((int)this.contentWidth, Math.max(widthSize,specSize));
				break;
			default:
				break;
		}
		
		return reSize;
	}
	
	private int resolveHeight(int heightSize, int heightMeasureSpec){
		int reSize = heightSize;
		// Same rules for height; three visible rows of 32 px under AT_MOST 800 measure 96.
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				reSize = Math.max(heightSize,specSize);
				break;
			case MeasureSpec.EXACTLY:
				reSize = specSize;
				break;
			case MeasureSpec.AT_MOST:
				reSize = Math.min((int)this.contentHeight, Math.max(heightSize,specSize));
				break;	
			default:
				break;
		}
		
		return reSize;
	}
	
	private void init(){
		try {
			// Sizes are pixels scaled by the framework density: 32-unit rows, 23-unit indent per
			// level, 5-unit gaps and a 60 by 6 scrollbar thumb.
			this.density = FrameworkManager.getInstance().getDensity();
			this.itemHeight = 32*this.density;
			this.indentUnit = (int)(23*this.density);
			this.spaceWidth = 5*this.density;
			
			this.contentWidth = 50*this.density;
			
			this.textColor = Color.parseColor("#333333");
			this.textSize = UIManager.getInstance().FontSize16*this.density;
			this.selectedColor = Color.rgb(229, 243, 255);
			this.selectMargin = 1*this.density;
			this.itemPadding = 4*this.density;
			this.borderColor = Color.rgb(205, 205, 205);
			
			this.scrollBarLength = 60*this.density;
			this.scrollBarThickness = 6*this.density;
			this.scrollBarColor = 0xff888888;
			this.paint = new Paint();
			this.textPaint = new TextPaint();
			if(null!=this.textPaint){	
				this.textPaint.setTypeface(Typeface.DEFAULT);
				this.textPaint.setAntiAlias(true);
			}
			this.rectF = new RectF();
			
			this.expandIcon = new LExpandIcon(this.getContext());
			if(null!=this.expandIcon){
				this.expandIcon.setColor(Color.parseColor("#2296E7"));
				this.expandIcon.setScaleSize(0.76f);
				// Each icon view is measured with its own current measured size and laid out at
				// the origin, so draw can paint it straight onto this view's canvas; the sizes
				// stored here drive row layout and hit tests.
				this.expandIcon.measure(this.expandIcon.getMeasuredWidth(), this.expandIcon.getMeasuredHeight());
				this.expandIcon.layout(0, 0, this.expandIcon.getMeasuredWidth(), this.expandIcon.getMeasuredHeight());
				
				this.expandIconWidth = this.expandIcon.getMeasuredWidth();
				this.expandIconHeight = this.expandIcon.getMeasuredHeight();
			}
			
			this.dirIcon = new LDirIcon(this.getContext());
			if(null!=this.dirIcon){
				this.dirIcon.setScaleSize(0.2f);
				this.dirIcon.measure(this.dirIcon.getMeasuredWidth(), this.dirIcon.getMeasuredHeight());
				this.dirIcon.layout(0, 0, this.dirIcon.getMeasuredWidth(), this.dirIcon.getMeasuredHeight());
				
				this.dirIconWidth = this.dirIcon.getMeasuredWidth();
				this.dirIconHeight = this.dirIcon.getMeasuredHeight();
			}
			
			this.fileIcon = new LFileIcon(this.getContext());
			if(null!=this.fileIcon){
				this.fileIcon.setScaleSize(0.2f);
				this.fileIcon.setText("?");
				this.fileIcon.measure(this.fileIcon.getMeasuredWidth(), this.fileIcon.getMeasuredHeight());
				// The file icon's own size is not stored; row layout and the text position use the
				// folder icon's width on every row.
				this.fileIcon.layout(0, 0, this.fileIcon.getMeasuredWidth(), this.fileIcon.getMeasuredHeight());		
			}
			
			this.items = new ArrayList<LDirTreeView.itemData<?>>();
			this.handler = new Handler(this);
			
		} catch (Exception e) {
		}
	}
	
	public <T> void addItem(String pid,String id,String name,T obj){
		this.addItem(false, pid, id, name, null, obj);
	}
	
	public <T> void addItem(String pid,String id,String name,String icon,T obj){
		this.addItem(false, pid, id, name, icon, obj);
	}
	
	public void addItem(String pid,String id,String name){
		this.addItem(false,pid,id,name,null,null);
	}
	
	public void addItem(String pid,String id,String name,String icon){
		this.addItem(false,pid,id,name,icon, null);
	}
	
	public void addItem(boolean isdir,String pid,String id,String name){
		this.addItem(isdir,pid,id,name,null,null);
	}
	
	public <T> void addItem(boolean isdir,String pid,String id,String name, T obj){
		this.addItem(isdir, pid, id, name, null, obj);
	}
	
	public void addItem(boolean isdir,String pid,String id,String name,String icon){
		this.addItem(isdir,pid,id,name,icon,null);
	}
	
	public <T> void addItem(boolean isdir,String pid,String id,String name,String icon,T obj){
		try {
			// Ignores an empty id or name. A node with the same id is removed first, so re-adding
			// replaces it; the new node is appended and only gets its place, level, indent and
			// visibility when refresh or the next measure runs arrangeRoots.
			if(!TextUtils.isEmpty(id))
			{
				if(!TextUtils.isEmpty(name))
				{
					this.removeItem(id);
					itemData<T> data = new itemData<T>();
					data.id = id;
					data.pid = pid;
					data.name = name;
					data.icontxt = icon;
					data.isdir = isdir;
					data.data = obj;
					
					if(null!=this.items)
						this.items.add(data);
				}
			}
		} catch (Exception e) {
		}finally{
			
		}	
	}
		
	public void removeItem(String value)
	{
		try {
			if(!TextUtils.isEmpty(value)&&null!=this.items)
			{
				// Walks backwards so a removal does not shift entries still to be checked; removes
				// every entry with that id but not its children, which become roots at the next
				// arrangement.
				for(int i=this.items.size()-1;i>=0;i--)
				{
					if(value.equals(this.items.get(i).id))
						this.items.remove(i);
				}
			}
		} catch (Exception e) {
		}finally{
			
		}	
	}
	
	/**
	 * 设置监听
	 * @param listener
	 */
	public void setListener(ILDirTreeViewListener listener)
	{
		this.listener=listener;
	}	
	
	/**
	 * 设置展开级
	 * @param level
	 */
	public void setExpandLevel(int level){
		// Takes effect only at the next arrangeRoots, which then resets it to -1, so it must be
		// set before refresh or the first layout.
		this.expandLevel = level;
	}
	
	/**
	 * 设置指定结点的展开能力
	 * @param id
	 * @param value
	 */
	public void setExpandAbility(String id,boolean value){
		try {
			if(!TextUtils.isEmpty(id)&&null!=this.items)
			{
				for(int i=0;i<this.items.size();i++)
				{
					if(id.equals(this.items.get(i).id))
					{
						//有子节点的情况下不允许设置
						if(!this.hasChildren(id)){
							// Lets a childless node draw the expand icon and toggle although it
							// has nothing to show.
							this.items.get(i).isdir = value;
							invalidate();
						}
						
						break;
					}
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
	}
	
	/**
	 * 展开或闭合指定id的节点
	 * @param id
	 * @param value
	 */
	public void setExpand(String id,boolean value){
		try {
			if(!TextUtils.isEmpty(id)&&null!=this.items)
			{
				// Acts on the first node with that id.
				for(int i=0;i<this.items.size();i++)
				{
					if(id.equals(this.items.get(i).id))
					{
						setExpand(i, value);
						break;
					}
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
	}
	
	//递归展开所有父节点
	private void expandAncestors(String pid)
	{
		try {
			// Walks up from pid, making each ancestor visible and open and re-showing its children
			// (closed subfolders keep theirs hidden), so the node that started the call ends up on
			// screen.
			if(!TextUtils.isEmpty(pid)&&null!=this.items)
			{
				for(int i=0;i<this.items.size();i++)
				{
					if(pid.equals(this.items.get(i).id))
					{
						this.items.get(i).visible = true;
						if(this.items.get(i).isdir)
							this.items.get(i).diropen = true;
						
						this.setChildrenVisible(this.items.get(i).id, true);
						if(!TextUtils.isEmpty(this.items.get(i).pid))
							this.expandAncestors(this.items.get(i).pid);
							
						break;
					}
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
	}
	
	/**
	 * 操作数据结构，展开或闭合指定节点
	 * @param index
	 * @param value
	 */
	public void setExpand(int index,boolean value){
		try {
			if(null!=this.items&&index<this.items.size())
			{
				// Closing a non-directory closes its parent instead, recursing upward until a
				// directory is found; closing an already closed directory changes nothing.
				if(!value){
					//由下至上闭合
					if(this.items.get(index).isdir)
					{
						if(this.items.get(index).diropen)
						{
							//子项闭合
							this.items.get(index).diropen = false;
							
							//子节点不显示
							if(this.hasChildren(this.items.get(index).id))
								this.setChildrenVisible(this.items.get(index).id, false);
							
							this.measureContentHeight();
							this.requestLayout();
							this.invalidate();
						}
					}else{
						if(!TextUtils.isEmpty(this.items.get(index).pid))
							this.setExpand(this.indexOfId(this.items.get(index).pid), value);
					}
				}else{
					//由上至下展开
					if(this.items.get(index).isdir)
					{
						if(!this.items.get(index).diropen){
							//子项展开
							this.items.get(index).diropen = true;
							
							//子节点显示
							if(this.hasChildren(this.items.get(index).id))
								this.setChildrenVisible(this.items.get(index).id, true);
						}
					}
					
					// Opening also opens and shows every ancestor, and layout is refreshed even
					// when the node was already open.
					if(!TextUtils.isEmpty(this.items.get(index).pid))
						this.expandAncestors(this.items.get(index).pid);
			
					this.measureContentHeight();
					this.requestLayout();
					this.invalidate();
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 清除所有节点的选定状态
	 */
	public void cleanSelected(){
		if(this.clearSelection())
			this.invalidate();
	}
	
	/**
	 * 选定一项
	 * @param id
	 */
	public void setSelected(String id){
		try {
			if(!TextUtils.isEmpty(id)&&null!=this.items)
			{
				for(int i=0;i<this.items.size();i++)
				{
					if(id.equals(this.items.get(i).id))
					{
						this.setSelected(i);
						break;
					}
				}
			}
		} catch (Exception e) {
		}finally{
			
		}	
	}
	
	/**
	 * 选定指定索引的一项
	 * @param index
	 */
	public void setSelected(int index){
		try {
			// Does nothing while selection is disabled or the item is already selected; otherwise
			// clears all others first to keep a single selection. Unlike a tap, it does not notify
			// the listener.
			if(this.selectEnable)
			{
				//先判断有效性
				if(null!=this.items&&index < this.items.size())
				{
					//判断有效性
					if(!this.items.get(index).selected)
					{
						this.cleanSelected();
						
						this.items.get(index).selected = true;
						invalidate();
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public void moveTo(String id)
	{
		try {
			if(!TextUtils.isEmpty(id)&&null!=this.items)
			{
				for(int i=0;i<this.items.size();i++)
				{
					if(id.equals(this.items.get(i).id))
					{
						// Passes a list index, so moveTo counts by list position among visible
						// items.
						this.moveTo(i, false);
						break;
					}
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
	}
	
	/**
	 * @param index		子项的索引
	 * @param onlyVisible	true:以可见的子项计数，false:以所有子项计数
	 */
	public void moveTo(int index,boolean onlyVisible){
		try {
			if(null!=this.items)
			{
				if(index<this.items.size())
				{
					// h sums the visible rows before the target and w the target plus visible rows
					// after it; with onlyVisible false the comparison uses list indices, so hidden
					// items before the target do not add height.
					float w = 0f,h = 0f;
					int k = 0;	//可见子项的计数
					for(int i=0;i<this.items.size();i++){
						if(this.items.get(i).visible)
						{
							if(onlyVisible){
								if(k < index)
									h += this.itemHeight;
								else
									w += this.itemHeight;
								
								k++;
							}else{
								if(i < index)
									h += this.itemHeight;
								else
									w += this.itemHeight;
							}
						}
					}
					
					// Scrolls only if the view is already scrolled or the target lies below the
					// first screen. If rows from the target down fill the view, the target goes to
					// the top; otherwise the list is bottom-aligned. Example: height 300, h 480, w
					// 160 gives offsetY = -(480 - (300 - 160)) = -340. A target within the first
					// screen resets the offset to 0.
					if((0f < Math.abs(this.offsetY))||(h > this.getHeight()))
					{
						if(h > this.getHeight())
						{
							offsetY = this.getHeight() - h;
							if(w >= this.getHeight())
								offsetY = -h;
							else
								offsetY = -(h -(this.getHeight()-w));
						}else{
							offsetY = 0f;
						}
						
						this.clampOffsetY(false);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public int getCount(){
		int r = 0;
		try {
			if(null!=this.items)
				r = this.items.size();
		} catch (Exception e) {
		}
		return r;
	}
		
	/**
	 * 以可见的子项计数还是不可见的子项计数
	 * @param visibleOnly true:按可见计数,false:按不可见计数
	 * @return
	 */
	public int getCount(boolean visibleOnly){
		int r = 0;
		try {
			if(null!=this.items)
			{
				for(int i=0;i<this.items.size();i++){
					// With false this counts hidden items, not all items.
					if(this.items.get(i).visible==visibleOnly)
						++r;
				}	
			}
		} catch (Exception e) {
		}
		return r;
	}
	
	public void refresh(){
		//整理子项（把没有父节点的根节点移到items集合的最前端）
		this.arrangeRoots();
		// Widths are measured after arranging because arrangeRoots sets each indentwidth.
		this.measureContentWidth();
		this.measureContentHeight();
		
		requestLayout();
		invalidate();
	}
	
	public void notifyDataSetChanged(){
		this.refresh();
	}
	
	//文件夹
	public void setDirIcon(Bitmap bitmap){
		if(null!=bitmap){
			this.dirBitmap = bitmap;
			// The source rect covers the whole bitmap; draw scales it into the folder icon's
			// measured width and height.
			this.dirIconRect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		}
	}
	
	//文件
	public void setFileIcon(Bitmap bitmap){
		if(null!=bitmap){
			this.fileBitmap = bitmap;
			this.fileIconRect = new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight());
		}
	}
		
	public void setTextSize(float size){
		// Scaled by density, unlike setItemHeight and setSpaceWidth, which take raw pixels; none
		// of them remeasures, so refresh is needed afterwards.
		this.textSize =  size*this.density;
	}
	
	public void setTextColor(int color){
		this.textColor = color;
	}
	
	//设置子项的高度
	public void setItemHeight(float value){
		this.itemHeight = value;
	}
	
	/**
	 * 设置是否允许选择项（不允许选择，不显示选定项的背景色）
	 * @param enable
	 */
	public void setSelectEnable(boolean enable){
		this.selectEnable = enable;
	}
	
	public void setSelectedColor(int color){
		this.selectedColor = color;
	}
	
	public void OnDestroy(){
		// Cancels the fling before dropping references; afterwards, with items null, touches are
		// ignored and no rows are drawn.
		this.cancelFling();
		this.paint = null;
		this.textPaint = null;
		this.rectF = null;
		this.expandIcon = null;
		this.dirIcon = null;
		this.handler = null;
		this.flingAnimation = null;
		this.velocityTracker = null;
		this.listener = null;
		this.items = null;
	}
	
	public void setSpaceWidth(float spaceWidth){
		this.spaceWidth = spaceWidth;
	}
	
	public LDirTreeView(Context context) {
		super(context);
		this.init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			//#重新整理子项排序等
			this.arrangeRoots();
			this.measureContentWidth();
			this.measureContentHeight();
			
			// The size set by setMeasuredDimension below replaces the one set by the superclass.
			super.onMeasure(widthMeasureSpec,heightMeasureSpec);
			this.setMeasuredDimension(resolveWidth(this.getSuggestedMinimumWidth(), widthMeasureSpec),
					resolveHeight(this.getSuggestedMinimumHeight(), heightMeasureSpec));
		} catch (Exception e) {
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if(null!=canvas)
		{
			try {
				canvas.save();
				// Everything below is in content coordinates: the canvas is shifted by the clamped
				// scroll offsets, so rows are drawn at k*itemHeight however far the view is
				// scrolled.
				canvas.translate(this.scrollX,this.scrollY);
				
				//#选区背景色（选定项区域）
				if(this.selectEnable)
				{
					int index = this.getSelectedIndex();
					if(index>=0&&null!=this.rectF&&null!=this.paint)
					{
						this.rectF.left = this.selectMargin;
						// The highlight uses the visible-row index; its right edge subtracts
						// scrollX, which is zero or negative, so after the translation the band
						// still reaches the view's right edge.
						this.rectF.top = index*this.itemHeight+this.selectMargin;
						this.rectF.right = this.getWidth()-this.scrollX-this.selectMargin;
						this.rectF.bottom = this.rectF.top+this.itemHeight-this.selectMargin;
							
						this.paint.setColor(this.selectedColor);
						this.paint.setStyle(Paint.Style.FILL);
						canvas.drawRoundRect(this.rectF, 0, 0, this.paint);
					}
				}
				
				//子项
				if(null!=this.items&&this.items.size() > 0){
					int k = -1;//可见子项的索引号（从0开始计数）
					float cy = 0f;
					for(int i=0;i<this.items.size();i++){
						if(this.items.get(i).visible){
							++k;
							canvas.save();
							// Each visible row gets its own save/restore, shifted by its indent
							// and its row position.
							canvas.translate(this.items.get(i).indentwidth,k*this.itemHeight);
							
							//展开项
							float cx = 0f;
							if(this.items.get(i).isdir){
								if(null==this.expandIcon)
									cx = 0f;
								else{
									canvas.save();
									// Centres the icon vertically when it is shorter than the row.
									canvas.translate(0,Math.abs(this.itemHeight/2f-this.expandIconHeight/2f));
									this.expandIcon.setOpened(this.items.get(i).diropen);
									this.expandIcon.draw(canvas);
									canvas.restore();
									
									cx = this.expandIconWidth+this.spaceWidth;
								}
							}else{
								// A file at the root reserves the expand-icon space so its icon
								// lines up with root folders; a nested file keeps cx at 0 and
								// draws its icon where the expand icon would be.
								if(this.items.get(i).indentwidth != 0){
									cx = 0f;
								}else{
									cx = this.expandIconWidth+this.spaceWidth;
								}
							}
							
							if(this.useBitmapIcons){
								if(null!=this.dirBitmap&&null!=this.dirIconRect)
								{
									canvas.save();
									canvas.translate(cx,Math.abs(this.dirIconHeight/2f-this.itemHeight/2f));
									this.rectF.left = 0;
									this.rectF.top = 0;
									this.rectF.right = this.dirIconWidth;
									this.rectF.bottom = this.dirIconHeight;
									if(null!=this.paint)
										canvas.drawBitmap(this.dirBitmap, this.dirIconRect, this.rectF, this.paint);
									canvas.restore();
								}else{
									canvas.save();
									canvas.translate(cx,Math.abs(this.dirIconHeight/2f-this.itemHeight/2f));
									if(null!=this.dirIcon)
										this.dirIcon.draw(canvas);
									canvas.restore();
								}
							}else{
								//符号
								if(this.items.get(i).isdir){
									if(null!=this.dirBitmap&&null!=this.dirIconRect)
									{
										canvas.save();
										canvas.translate(cx,Math.abs(this.dirIconHeight/2f-this.itemHeight/2f));
										this.rectF.left = 0;
										this.rectF.top = 0;
										this.rectF.right = this.dirIconWidth;
										this.rectF.bottom = this.dirIconHeight;
										if(null!=this.paint)
											canvas.drawBitmap(this.dirBitmap, this.dirIconRect, this.rectF, this.paint);
										canvas.restore();
									}else{
										canvas.save();
										canvas.translate(cx,Math.abs(this.dirIconHeight/2f-this.itemHeight/2f));
										if(null!=this.dirIcon)
											this.dirIcon.draw(canvas);
										canvas.restore();
									}
								}else{
									if(null!=this.fileBitmap&&null!=this.fileIconRect)
									{
										canvas.save();
										canvas.translate(cx,Math.abs(this.dirIconHeight/2f-this.itemHeight/2f));
										this.rectF.left = 0;
										this.rectF.top = 0;
										this.rectF.right = this.dirIconWidth;
										this.rectF.bottom = this.dirIconHeight;
										if(null!=this.paint)
											canvas.drawBitmap(this.fileBitmap, this.fileIconRect, this.rectF, this.paint);
										canvas.restore();
									}else{
										canvas.save();
										canvas.translate(cx,Math.abs(this.dirIconHeight/2f-this.itemHeight/2f));
										if(null!=this.fileIcon){
											// The single file icon is relabelled for each row with
											// its icontxt, falling back to a question mark.
											if(!TextUtils.isEmpty(this.items.get(i).icontxt))
												this.fileIcon.setText(this.items.get(i).icontxt);
											else
												this.fileIcon.setText("?");
											
											this.fileIcon.draw(canvas);
										}	
										canvas.restore();
									}
								}
							}
							
							//文本
							cx += (this.dirIconWidth+this.spaceWidth);
							if(null!=this.textPaint)
							{
								this.textPaint.setColor(this.textColor);
								this.textPaint.setTextSize(this.textSize);
								Paint.FontMetrics fm = this.textPaint.getFontMetrics();
								if(null!=fm){
									// Shifts the baseline so the box from font top to bottom is
									// centred on the row middle: with top -20 and bottom 5, cy =
									// 12.5 - 5 = 7.5.
									cy = (fm.bottom-fm.top)/2f-fm.bottom;
								}
								
								canvas.drawText(this.items.get(i).name, cx, this.itemHeight/2f+cy, this.textPaint);
							}
								
							canvas.restore();
						}
					}
					
					//#滚动条
					if(0==this.scrollbarState){
						if(null!=this.paint&&null!=this.rectF){
							this.paint.setStyle(Paint.Style.FILL); 
							this.paint.setColor(this.scrollBarColor);
							this.paint.setAlpha(90);
							if(this.horizontalBarVisibility == View.VISIBLE){
								//横向
								if(this.canScrollHorizontally())
								{
									// Maps the scroll fraction across the view width, then pulls
									// back by the thumb's share of the content. Example:
									// contentWidth 600, width 300, scrollX -150 gives left = 150 +
									// 0.5*300 = 300, then 300 - 300*60/600 = 270 in content
									// coordinates, 120 on screen.
									this.rectF.left = Math.abs(this.scrollX)+Math.abs(this.scrollX)/(this.contentWidth-this.getWidth())*this.getWidth();
									this.rectF.left = this.rectF.left-(this.rectF.left*this.scrollBarLength)/this.contentWidth;
									this.rectF.top = Math.abs(this.scrollY)+(this.getHeight()-this.scrollBarThickness);
									this.rectF.right = this.rectF.left+this.scrollBarLength;
									this.rectF.bottom = this.rectF.top+this.scrollBarThickness;	
									canvas.drawRoundRect(this.rectF, this.scrollBarThickness / 2.0F, this.scrollBarThickness / 2.0F, this.paint);
								}
							}else if(this.verticalBarVisibility == View.VISIBLE){
								//纵向
								if(this.canScrollVertically())
								{
									this.rectF.left = Math.abs(this.scrollX)+(this.getWidth()-this.scrollBarThickness);
									this.rectF.right = this.rectF.left+this.scrollBarThickness;
									
									// Same mapping on the vertical axis, using contentHeight and
									// the view height.
									this.rectF.top = Math.abs(this.scrollY)+Math.abs(this.scrollY)/(this.contentHeight-this.getHeight())*this.getHeight();
									this.rectF.top = this.rectF.top-(this.rectF.top*this.scrollBarLength)/this.contentHeight;
									this.rectF.bottom = this.rectF.top+this.scrollBarLength;	
									canvas.drawRoundRect(this.rectF, this.scrollBarThickness / 2.0F, this.scrollBarThickness / 2.0F, this.paint);
								}
							}
						}
					}
				}
				
				canvas.restore();
			} catch (Exception e) {
			}finally{
				
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(null!=event)
		{
			try {
				
				// With no items every gesture is ignored, but the method still returns true.
				if(null!=this.items&&this.items.size() > 0)
				{
					//按下
					if(event.getAction()==MotionEvent.ACTION_DOWN)
					{
						//停止移动
						this.cancelFling();
						//保存起始点
						this.downX = event.getX();
						this.downY = event.getY();
						this.lastX = event.getX();
						this.lastY = event.getY();
						
						//获取速度跟踪器
						if(null==this.velocityTracker)
							this.velocityTracker=VelocityTracker.obtain();
			            // The tracker is kept between gestures and cleared on each down; it is
			            // recycled only on cancel.
			            if(null!=this.velocityTracker)
			            {
			            	//清除上次的加速度
			            	this.velocityTracker.clear();
			            	//开始积累加速度
			                this.velocityTracker.addMovement(event);
			            }
					}
					else if(1==event.getAction())//弹起
					{
						// A release within the scaled touch slop of the down point on both axes is
						// a tap; anything else ends a drag and may start a fling.
						if(Math.abs(Math.abs(event.getX())-Math.abs(this.downX))<= ViewConfiguration.get(this.getContext()).getScaledTouchSlop()
								&&Math.abs(Math.abs(event.getY())-Math.abs(this.downY))<=ViewConfiguration.get(this.getContext()).getScaledTouchSlop())
						{
							//展开或闭合(展开或收缩图标在缩进后的起始点和缩进点后+展开图标宽+间隔的距离上，否则点击的时候就需要加上相应的X偏移量)
							int index = this.findItemAtTouch(event.getX(), event.getY());
							// A tap in the expand area only toggles, notifies and redraws; it
							// leaves the selection alone.
							if(index >= 0){
									//显示与隐藏子节点
									this.toggleExpand(index);
									
									//把展开的状态通过监听通知出去
									this.notifyExpandChange(index);
								
								invalidate();
							}else{
								// Any other tap clears the selection first, so selectItemAt finds
								// the hit row unselected; a tap below the last row leaves nothing
								// selected and notifies no one.
								this.clearSelection();
								//选定一项
								index = this.selectItemAt(event.getX(), event.getY());
								if(index >= 0){
									//隐藏滚动条
									this.horizontalBarVisibility  = View.GONE;
									this.verticalBarVisibility  = View.GONE;	
									//需要展开
									if(expandOnClick){
										//展开项
										this.toggleExpand(index);
										this.notifyExpandChange(index);
									}
									
									invalidate();
									//通知选定状态
									this.notifySelectedChange(index);
								}	
							}
						}else{
							//可以滚动时才执行惯性滑动
							if(this.canScrollHorizontally()||this.canScrollVertically())
								this.startFling();
						}
				        	      
					}
					else if(2==event.getAction())//移动
					{
						// Nothing scrolls until the pointer leaves the touch slop, and velocity
						// samples are added only from then on.
						if(Math.abs(Math.abs(event.getX())-Math.abs(this.downX))>ViewConfiguration.get(this.getContext()).getScaledTouchSlop()
								||Math.abs(Math.abs(event.getY())-Math.abs(this.downY))>ViewConfiguration.get(this.getContext()).getScaledTouchSlop())
						{
							if(null!=this.velocityTracker)
							{
								this.velocityTracker.addMovement(event);
					            this.velocityTracker.computeCurrentVelocity(10); //以10ms为一个时间片计算速度
							}
							//#拖动父容器滚动位移
							//拖动幅度大的方向进行滚动
							if(Math.abs(event.getX()-this.downX)>Math.abs(event.getY()-this.downY))
							{
								//横向滚动
								//上次坐标值+移动单位距离值
								this.offsetX += event.getX()-this.lastX;
								// lastX changes only on horizontal steps and lastY only on
								// vertical ones, so when the dominant axis switches, the first
								// step on the other axis includes all movement since that axis
								// last scrolled.
								this.lastX = event.getX();
								
								this.clampOffsetX();														
							}
							else
							{
								//纵向滚动
								//上次坐标值+移动单位距离值
								this.offsetY += event.getY()-this.lastY;
								this.lastY = event.getY();
								
								this.clampOffsetY(true);
							}
							//没有滚动偏移时交给父类处理
							if(0f==this.offsetX&&0f==this.offsetY)
								return super.onTouchEvent(event);
						}						
				       
					}else if(3==event.getAction()){
						// Action 3 is a cancel: stop the fling and recycle the tracker so the next
						// down obtains a fresh one.
						this.cancelFling();
						if(this.velocityTracker != null) {
							this.velocityTracker.recycle();
							this.velocityTracker = null;
						}
					}	
				}
			} catch (Exception e) {
			}finally{
				
			}
		}
		return true;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		try {
			if(null!=msg&&msg.what==0)
			{
				// Only message 0 is handled; it hides both bars and redraws only if one was
				// showing.
				if(this.horizontalBarVisibility  == View.VISIBLE||this.verticalBarVisibility  == View.VISIBLE)
				{
					this.horizontalBarVisibility  = View.GONE;
					this.verticalBarVisibility  = View.GONE;
					invalidate();
				}
			}
		} catch (Exception e) {
		}finally{
			
		}
		// Returns true for every message, including ones it ignores.
		return true;
	}
}
