/*
 * Draws a flat list of id/parent-id items as an indented, scrollable tree with expand arrows,
 * check boxes, icons and one selected row. Items are added in any order, and rebuildTree (run by
 * refresh and by every onMeasure) reorders the list so each root is followed depth-first by its
 * descendants, setting each item's level, indent and visibility. Drawing, hit testing and
 * scrolling all walk the list counting only visible items, so the nth visible item is the nth row,
 * shifted by the vertical offset. A tap selects a row and then toggles either its expansion or its
 * check state, which spreads down to descendants and up to ancestors. A drag moves clamped
 * offsets, a fling animation continues it, and a Handler message hides the scroll bars later.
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
import com.quarador.android.icon.LBuildingIcon;
import com.quarador.android.icon.LCheckIcon;
import com.quarador.android.icon.LExpandIcon;
import com.quarador.android.icon.LManIcon;

import java.util.ArrayList;
import java.util.List;

public class LTreeScrollView extends View implements Handler.Callback {
	private Paint fillPaint = null;
	private TextPaint textPaint = null;
	private RectF scratchRectF = null;
	private Rect dirIconSrcRect = null;
	private Rect leafIconSrcRect = null;
	private LExpandIcon expandIcon = null;
	private LBuildingIcon buildingIcon = null;
	private LManIcon manIcon = null;
	private LCheckIcon checkIcon = null;
	private Bitmap dirIcon = null;
	private Bitmap leafIcon = null;
	/**
	 * Uses this view as its callback; message 0, posted when a fling ends, hides the scroll bars.
	 */
	private Handler handler = null;
	private float density = 1.0f;
	private float itemHeight = 0.0f;// 子项的高度
	private float padding = 0.0f;// 子项内各元素之间的间距
	/**
	 * Pixels per tree level; an item's indentwidth is level * indentStep.
	 */
	private int indentStep = 0;
	/**
	 * When 0 or more, insertChildren hides items deeper than this level; rebuildTree resets it to
	 * -1 afterwards.
	 */
	private int expandLevel = 0;
	private int textColor = 0;// 子项文字颜色
	private float textSize = 0.0f;// 子项文字大小
	private int selectedColor = 0;// 选中子项的颜色
	private float expandIconWidth = 0.0f;
	private float expandIconHeight = 0.0f;
	private float buildingIconWidth = 0.0f;
	private float buildingIconHeight = 0.0f;
	private float checkIconWidth = 0.0f;
	private float checkIconHeight = 0.0f;
	/**
	 * Gap kept between the selection highlight and the row edges.
	 */
	private float selectionInset = 0.0f;
	private int separatorColor = 0;
	private float cornerRadius = 0.0f;
	/**
	 * Width of the widest row as found by measureContentWidth; used for horizontal scroll limits
	 * and End-gravity check boxes.
	 */
	private float contentWidth = 0.0f;
	/**
	 * Sum of itemHeight over the visible items only.
	 */
	private float contentHeight = 0.0f;
	private boolean selectEnabled = true;
	/**
	 * When true, a parent with only some checked descendants gets the half state 1 instead of 0.
	 */
	private boolean semiCheckEnabled = false;
	/**
	 * When true, at most one item is checked, checks do not spread through the tree, and dir rows
	 * show no check box.
	 */
	private boolean singleChecked = false;
	/**
	 * The down point decides whether a gesture is a tap, and which axis a drag follows; the last
	 * point gives the step of each move.
	 */
	private float touchDownX = 0.0f;
	private float touchDownY = 0.0f;
	private float lastTouchX = 0.0f;
	private float lastTouchY = 0.0f;
	/**
	 * Scroll offsets are 0 or negative, within [-(content - view size), 0]; the clamp methods copy
	 * them into drawOffsetX/Y, which draw applies.
	 */
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	private float drawOffsetX = 0.0f;
	private float drawOffsetY = 0.0f;
	/**
	 * Scroll bars are drawn only while this is 0.
	 */
	private int scrollbarsEnabled = 0;
	private int verticalBarVisibility = GONE;
	private int horizontalBarVisibility = GONE;
	/**
	 * Length of the scroll bar thumb along its axis.
	 */
	private float barLength = 0.0f;
	private float barThickness = 0.0f;
	private int barColor = 0;
	/**
	 * Created on the first fling and reused by later ones.
	 */
	private Animation flingAnimation = null;
	/**
	 * Obtained on the first ACTION_DOWN; velocities are in pixels per 10 ms, which the fling adds
	 * per frame.
	 */
	private VelocityTracker velocityTracker = null;
	/**
	 * Flat list of every item; after rebuildTree each root is followed by its whole subtree,
	 * depth-first.
	 */
	private ArrayList<itemData<?>> items = null;
	private ILTreeScrollViewListener listener = null;
	private CheckGravity checkGravity = CheckGravity.End;

	/**
	 * Where the check box sits: Start puts it after the expand arrow, End puts it at the right
	 * edge of the widest row.
	 */
	public enum CheckGravity {
		Start, End
	}

	public LTreeScrollView(Context context) {
		super(context);
		initView();
	}

	/**
	 * First pass moves every root (an item whose pid matches no id, including an empty pid) to the
	 * front, at level 0, indent 0 and visible. Second pass pulls each root's descendants in right
	 * after it. Example: [B(pid A), A(no pid)] becomes [A, B], with B at level 1 and indent of one
	 * step. Any exception leaves the list part-ordered.
	 */
	private void rebuildTree() {
		try {
			if (null != this.items && this.items.size() > 0) {
				ArrayList<String> roots = null;// 根节点
				int index = 0;
				for (int i = 0; i < this.items.size(); i++) {
					if (-1 == indexOfId(this.items.get(i).pid)) {
						// Removing at i and inserting at index, which is never more than i, keeps
						// the size the same, and the item after i stays at i + 1, so the loop
						// still visits every later item.
						itemData<?> d = this.items.remove(i);
						d.indentwidth = 0;// 根缩进距离为0
						d.level = 0;// 根缩进的level为0
						d.visible = true;
						this.items.add(index++, d);
						if (null == roots)
							roots = new ArrayList<String>();
						if (null != roots)
							roots.add(d.id);
					}
				}
				if (null != roots && roots.size() > 0) {
					// Each root is found again by id because pulling children in after earlier
					// roots shifts later roots' positions.
					for (int i = 0; i < roots.size(); i++) {
						for (int j = 0; j < this.items.size(); j++) {
							if (roots.get(i).equals(this.items.get(j).id)) {
								insertChildren(0, j, this.items.get(j).id);
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
			// Runs even on failure, so a level from setExpandLevel hides items only during this
			// one rebuild; later rebuilds from onMeasure leave visibility as it is.
			this.expandLevel = -1;
		}
	}

	/**
	 * Linear scan; an empty id or no match gives -1, which rebuildTree takes to mean a root.
	 */
	private int indexOfId(String id) {
		try {
			if (!TextUtils.isEmpty(id)) {
				if (null != this.items && this.items.size() > 0) {
					for (int i = 0; i < this.items.size(); i++) {
						if (id.equals(this.items.get(i).id))
							return i;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return -1;
	}

	/**
	 * For each item whose pid matches, marks the parent as a dir, sets the child's level and
	 * indent, hides it if it is deeper than expandLevel, and moves it to just after the last
	 * descendant placed so far. It recurses so the child's own subtree follows it at once. Returns
	 * the position of the last descendant placed, so the next sibling goes after the whole
	 * subtree. Example: parent at 0 and children C1 (which has two children) and C2 gives C1 at 1,
	 * its children at 2 and 3, and C2 at 4.
	 */
	private int insertChildren(int itemlevel, int parentidx, String pid) {
		int index = parentidx;
		try {
			if (!TextUtils.isEmpty(pid)) {
				if (null != this.items && this.items.size() > 0) {
					for (int i = 0; i < this.items.size(); i++) {
						if (pid.equals(this.items.get(i).pid)) {
							this.items.get(parentidx).isdir = true;
							itemData<?> d = this.items.remove(i);
							if (null != d) {
								int mylevel = itemlevel + 1;
								d.level = mylevel;
								if (this.expandLevel >= 0 && d.level > this.expandLevel)
									d.visible = false;
								d.indentwidth = d.level * this.indentStep;
								// The parent's open flag follows the visibility of the child
								// placed last.
								this.items.get(parentidx).diropen = d.visible;
								// 插在上一个子孙节点之后
								this.items.add(index + 1, d);
								index = insertChildren(mylevel, index + 1, d.id);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return index;
	}

	/**
	 * Sets the visible flag of every descendant of pid. When showing, a child that is a closed dir
	 * is shown but its own subtree stays hidden. An item whose pid equals its own id is skipped,
	 * which keeps the recursion from looping on it.
	 */
	private void setChildrenVisible(String pid, boolean visible) {
		try {
			if (!TextUtils.isEmpty(pid)) {
				if (null != this.items && this.items.size() > 0) {
					for (int i = 0; i < this.items.size(); i++) {
						if (pid.equals(this.items.get(i).pid) && !this.items.get(i).id.equals(this.items.get(i).pid)) {
							this.items.get(i).visible = visible;
							if (visible && this.items.get(i).isdir && !this.items.get(i).diropen)
								setChildrenVisible(this.items.get(i).id, false);
							else
								setChildrenVisible(this.items.get(i).id, visible);
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * True if any item names id as its parent; the isdir flag is not consulted.
	 */
	private boolean hasChildren(String id) {
		try {
			if (!TextUtils.isEmpty(id)) {
				if (null != this.items && this.items.size() > 0) {
					for (int i = 0; i < this.items.size(); i++) {
						if (id.equals(this.items.get(i).pid))
							return true;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return false;
	}

	/**
	 * Reports checked as true only for full state 2, so half state 1 reaches the listener as
	 * false. index is a list position, not a row number.
	 */
	private void notifyCheckedChange(int index) {
		try {
			if (null != this.listener && null != this.items && this.items.size() > index) {
				this.listener.onLTreeScrollViewCheckedChange(this, index, this.items.get(index).id, this.items.get(index).name,
					(2 == this.items.get(index).checked) ? true : false, this.items.get(index).isdir,
					this.items.get(index).data);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Nothing is reported while selection is disabled, although selectItem still sets the flag.
	 */
	private void notifySelectedChange(int index) {
		try {
			if (this.selectEnabled && null != this.listener && null != this.items && this.items.size() > index) {
				this.listener.onLTreeScrollViewSelectedChange(this, index, this.items.get(index).id, this.items.get(index).name,
					this.items.get(index).selected, this.items.get(index).isdir, this.items.get(index).data);
			}
		} catch (Exception e) {
		}
	}

	private void notifyExpandChange(int index) {
		try {
			if (null != this.listener && null != this.items && this.items.size() > index) {
				this.listener.onLTreeScrollViewExpandChange(this, index, this.items.get(index).id, this.items.get(index).name,
					(2 == this.items.get(index).checked) ? true : false, this.items.get(index).diropen,
					hasChildren(this.items.get(index).id), this.items.get(index).data);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Maps y to the nth visible row using the current offsetY; a row covers (top, top +
	 * itemHeight]. Example: itemHeight 32, offsetY -40, y 30: row 0 spans (-40, -8], row 1 (-8,
	 * 24], row 2 (24, 56], so the third visible item's list position is returned. Returns -1 below
	 * the last row.
	 */
	private int hitTestItem(float x, float y) {
		try {
			if (null != this.items) {
				int index = 0;
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).visible) {
						if (this.offsetY + index * this.itemHeight < y && this.offsetY + (index + 1) * this.itemHeight >= y)
							return i;
						++index;
					}
				}
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * Flips the open flag and shows or hides descendants; the caller must invalidate.
	 */
	private void toggleExpand(int index) {
		try {
			if (index >= 0 && null != this.items && index < this.items.size()) {
				this.items.get(index).diropen = !this.items.get(index).diropen;
				if (hasChildren(this.items.get(index).id))
					setChildrenVisible(this.items.get(index).id, this.items.get(index).diropen);
				measureContentHeight();
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Decides whether a tap on a dir row expands (true) or checks (false); leaf rows always give
	 * false, so they toggle their check. In single-check mode every dir tap expands, since no
	 * check box is drawn there. The check box band is measured from offsetX, like the drawn rows.
	 */
	private boolean isExpandArrowHit(int index, float x) {
		try {
			if (index >= 0 && null != this.items && index < this.items.size()) {
				if (this.items.get(index).isdir) {
					if (this.singleChecked)
						return true;
					else {
						if (this.checkGravity == CheckGravity.Start) {
							if (x >= this.offsetX + this.items.get(index).indentwidth + this.expandIconWidth + this.padding
								&& x <= this.offsetX + this.items.get(index).indentwidth + this.expandIconWidth + this.padding
										+ this.checkIconWidth + this.padding)
								return false;
							else
								return true;
						} else {
							// With End gravity the band starts checkIconWidth + padding before the
							// right edge of the widest row, where draw places the box.
							if (x >= this.offsetX + this.contentWidth - this.checkIconWidth - this.padding)
								return false;
							else
								return true;
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return false;
	}

	/**
	 * Returns false if the item was already selected, so the listener is not told again; otherwise
	 * clears all and selects it.
	 */
	private boolean selectItem(int index) {
		try {
			if (null != this.items && index < this.items.size()) {
				if (this.items.get(index).selected)
					return false;
				clearSelection();
				this.items.get(index).selected = true;
			}
		} catch (Exception e) {
		} finally {
		}
		return true;
	}

	/**
	 * Returns whether anything was selected, so callers redraw only on a change.
	 */
	private boolean clearSelection() {
		boolean is = false;
		try {
			if (null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).selected)
						is = true;
					this.items.get(i).selected = false;
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return is;
	}

	/**
	 * Resets every item to 0 but returns true only if some item was in full state 2.
	 */
	private boolean clearChecked() {
		boolean is = false;
		try {
			if (null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (2 == this.items.get(i).checked)// 全选状态
						is = true;
					this.items.get(i).checked = 0;// 没有选中
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return is;
	}

	/**
	 * Row number of the selected item among visible items, used to place the highlight; -1 if none
	 * is selected or it is hidden.
	 */
	private int getSelectedIndexInVisible() {
		try {
			if (null != this.items) {
				int index = -1;
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).visible) {
						++index;
						if (this.items.get(i).selected)
							return index;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return -1;
	}

	/**
	 * Row width is indent + arrow + padding + check box + padding + icon + padding + text width;
	 * the largest over all items, hidden ones too, becomes contentWidth. The text size is set
	 * first so measureText matches what draw uses.
	 */
	private void measureContentWidth() {
		try {
			this.contentWidth = 0.0f;
			if (null != this.items && null != this.textPaint) {
				this.textPaint.setTextSize(this.textSize);
				for (int i = 0; i < this.items.size(); i++) {
					float f = this.textPaint.measureText(this.items.get(i).name);
					if (this.items.get(i).indentwidth + this.expandIconWidth + this.padding + this.checkIconWidth
						+ this.padding + this.buildingIconWidth + this.padding + f > this.contentWidth)
						this.contentWidth = this.items.get(i).indentwidth + this.expandIconWidth + this.padding + this.checkIconWidth
							+ this.padding + this.buildingIconWidth + this.padding + f;
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Example: 10 visible items at 32 px give 320, whatever the number of hidden items.
	 */
	private void measureContentHeight() {
		try {
			this.contentHeight = 0.0f;
			if (null != this.items && this.items.size() > 0) {
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).visible)
						this.contentHeight += this.itemHeight;
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	private boolean isHorizontallyScrollable() {
		return this.contentWidth > getWidth();
	}

	/**
	 * Sums visible rows again instead of reading contentHeight, so it is current even before
	 * measureContentHeight runs; an empty list is not scrollable.
	 */
	private boolean isVerticallyScrollable() {
		try {
			float f = 0.0f;
			if (null != this.items && this.items.size() > 0) {
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).visible) {
						f += this.itemHeight;
					}
				}
				return f > getHeight();
			}
		} catch (Exception e) {
		} finally {
		}
		return false;
	}

	/**
	 * Each frame adds (1 - interpolatedTime) * velocity to the offset along the faster axis, so
	 * steps shrink to 0 over 2000 ms, further eased by the DecelerateInterpolator. Example:
	 * yVelocity 20 at interpolatedTime 0.5 moves the content 10 px that frame. The velocity is
	 * read from the tracker each frame, so it is the one computed at the last move.
	 */
	private void startFling() {
		if (null == this.flingAnimation) {
			this.flingAnimation = new Animation() {

				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					try {
						final float xVelocity = velocityTracker.getXVelocity();
						final float yVelocity = velocityTracker.getYVelocity();

						// Movement happens only when both velocity components are nonzero, and
						// then only along the larger one.
						if (Math.abs(xVelocity) > 0 && Math.abs(yVelocity) > 0) {
							if (Math.abs(xVelocity) >= Math.abs(yVelocity)) {
								if (isHorizontallyScrollable()) {
									offsetX += (1.0f - interpolatedTime) * xVelocity;
									clampOffsetX();
								}
							} else {
								if (isVerticallyScrollable()) {
									offsetY += (1.0f - interpolatedTime) * yVelocity;
									clampOffsetY(true);
								}
							}
						}

						float cx = (1.0f - interpolatedTime) * xVelocity;
						float cy = (1.0f - interpolatedTime) * yVelocity;

						// At interpolatedTime 1 both products are 0, so the bars are hidden 800 ms
						// after the fling ends.
						if (0 == cx && 0 == cy) {
							if (null != handler) {
								handler.sendEmptyMessageDelayed(0, 800);
							}
						}
					} catch (Exception e) {
					} finally {
					}
				}
			};
			this.flingAnimation.setInterpolator(new DecelerateInterpolator());
		}

		// Stops a running fling before restarting the same Animation object.
		cancelFling();
		this.flingAnimation.setDuration(2000);
		startAnimation(this.flingAnimation);
	}

	/**
	 * Only an animation that has not ended is cancelled; clearAnimation detaches it from this
	 * view.
	 */
	private void cancelFling() {
		try {
			if (null != this.flingAnimation) {
				if (!this.flingAnimation.hasEnded()) {
					this.flingAnimation.cancel();
					clearAnimation();
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Example: contentWidth 500 and width 300 limit offsetX to [-200, 0], so -250 becomes -200 and
	 * any positive value becomes 0. Content no wider than the view pins it to 0. Redraws only when
	 * the offset applied in draw changes.
	 */
	private void clampOffsetX() {
		try {
			if (0 < this.offsetX || this.contentWidth <= getWidth()) {
				this.offsetX = 0;
			} else {
				if (Math.abs(this.offsetX) > this.contentWidth - getWidth()) {
					this.offsetX = 0 - (this.contentWidth - getWidth());
				}
			}
			this.horizontalBarVisibility = VISIBLE;
			this.verticalBarVisibility = GONE;
			if (this.offsetX != this.drawOffsetX) {
				this.drawOffsetX = this.offsetX;
				invalidate();
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Same limits as clampOffsetX for height; the flag chooses whether the vertical bar shows, and
	 * moveTo passes false.
	 */
	private void clampOffsetY(boolean vbarVisibility) {
		try {
			if (0 < this.offsetY || this.contentHeight <= getHeight()) {
				this.offsetY = 0;
			} else {
				if (Math.abs(this.offsetY) > this.contentHeight - getHeight()) {
					this.offsetY = 0 - (this.contentHeight - getHeight());
				}
			}
			this.horizontalBarVisibility = GONE;
			this.verticalBarVisibility = vbarVisibility ? VISIBLE : GONE;
			if (this.offsetY != this.drawOffsetY) {
				this.drawOffsetY = this.offsetY;
				invalidate();
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * The contentWidth parameter is the suggested minimum, while this.contentWidth is the measured
	 * tree width. AT_MOST caps the tree width by the offered size: offered 400 with tree 250 gives
	 * 250, with tree 600 gives 400. UNSPECIFIED ignores the tree width.
	 */
	private int resolveWidth(int contentWidth, int measureSpec) {
		int result = contentWidth;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				result = Math.max(contentWidth, specSize);
			break;

			case MeasureSpec.AT_MOST:
				result = Math.min((int) this.contentWidth, Math.max(contentWidth, specSize));
			break;

			case MeasureSpec.EXACTLY:
				result = specSize;
			break;
		}

		return result;
	}

	/**
	 * Same rules as resolveWidth, with the visible rows' total height as the content size.
	 */
	private int resolveHeight(int contentHeight, int measureSpec) {
		int result = contentHeight;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				result = Math.max(contentHeight, specSize);
			break;

			case MeasureSpec.AT_MOST:
				result = Math.min((int) this.contentHeight, Math.max(contentHeight, specSize));
			break;

			case MeasureSpec.EXACTLY:
				result = specSize;
			break;
		}

		return result;
	}

	/**
	 * True when every descendant is in full state 2; an item with no children counts as all
	 * checked.
	 */
	private boolean isAllChildrenChecked(String pid) {
		try {
			if (!TextUtils.isEmpty(pid)) {
				if (null != this.items && this.items.size() > 0) {
					for (int i = 0; i < this.items.size(); i++) {
						if (pid.equals(this.items.get(i).pid)) {
							if (2 == this.items.get(i).checked) {// 全部选中
								if (!isAllChildrenChecked(this.items.get(i).id))
									return false;
							} else
								return false;
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return true;
	}

	/**
	 * True if any descendant is in full state 2; half-checked items count only through their own
	 * descendants.
	 */
	private boolean hasCheckedChild(String pid) {
		try {
			if (!TextUtils.isEmpty(pid)) {
				if (null != this.items && this.items.size() > 0) {
					for (int i = 0; i < this.items.size(); i++) {
						if (pid.equals(this.items.get(i).pid)) {
							if (2 == this.items.get(i).checked)// 全部选中
								return true;
							else {
								if (hasCheckedChild(this.items.get(i).id))
									return true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return false;
	}

	/**
	 * Recomputes the state of item id from its descendants: 2 if all are full, else 1 if half
	 * states are on and some descendant is full, else 0. It then recurses to its parent, up to the
	 * root. Example: parent with children at 2 and 0 and half states on becomes 1; checking the
	 * second child makes it 2.
	 */
	private void updateAncestorChecked(String id, int checked) {
		try {
			if (!TextUtils.isEmpty(id)) {
				if (null != this.items && this.items.size() > 0) {
					for (int i = 0; i < this.items.size(); i++) {
						if (id.equals(this.items.get(i).id)) {
							if (isAllChildrenChecked(this.items.get(i).id)) {
								this.items.get(i).checked = 2;
							} else {
								if (this.semiCheckEnabled) {
									if (hasCheckedChild(this.items.get(i).id))
										this.items.get(i).checked = 1;
									else
										this.items.get(i).checked = 0;
								} else {
									this.items.get(i).checked = 0;
								}
							}
							if (!TextUtils.isEmpty(this.items.get(i).pid))
								updateAncestorChecked(this.items.get(i).pid, checked);// 向上更新
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Gives every descendant of pid the same state, at any depth.
	 */
	private void setChildrenChecked(String pid, int checked) {
		try {
			if (!TextUtils.isEmpty(pid)) {
				if (null != this.items && this.items.size() > 0) {
					for (int i = 0; i < this.items.size(); i++) {
						if (pid.equals(this.items.get(i).pid)) {
							this.items.get(i).checked = checked;
							setChildrenChecked(this.items.get(i).id, checked);
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * In single-check mode the item flips between 0 and 2 after all others are cleared, without
	 * touching the tree. Otherwise 2 becomes 0, while 0 or half state 1 becomes 2, then the state
	 * goes down to all descendants and ancestors are recomputed.
	 */
	private void toggleChecked(int index) {
		try {
			if (index >= 0 && null != this.items && index < this.items.size()) {
				if (this.singleChecked) {// 激活单选
					int checked = this.items.get(index).checked;
					clearChecked();
					this.items.get(index).checked = ((2 == checked) ? 0 : 2);
				} else {
					this.items.get(index).checked = ((2 == this.items.get(index).checked) ? 0 : 2);
					setChildrenChecked(this.items.get(index).id, this.items.get(index).checked);
					updateAncestorChecked(this.items.get(index).pid, this.items.get(index).checked);
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Makes the item visible, opens it if it is a dir, shows its children (closed sub-dirs keep
	 * their contents hidden) and repeats up the parent chain, so every ancestor ends up open.
	 */
	private void revealItem(String id) {
		try {
			if (!TextUtils.isEmpty(id) && null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (id.equals(this.items.get(i).id)) {
						this.items.get(i).visible = true;
						if (this.items.get(i).isdir)
							this.items.get(i).diropen = true;
						setChildrenVisible(this.items.get(i).id, true);
						if (!TextUtils.isEmpty(this.items.get(i).pid))
							revealItem(this.items.get(i).pid);
						break;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * With expand false only leaves are returned; with true dirs too. Items whose data is null are
	 * skipped, and an empty list gives null, not an empty list. The cast is unchecked, so a wrong
	 * T fails only when the caller uses an element.
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> collectChecked(boolean expand) {
		try {
			if (null != this.items && this.items.size() > 0) {
				List<T> selectedItems = new ArrayList<T>();
				for (int i = 0; i < this.items.size(); i++) {
					if (!this.items.get(i).isdir || expand) {
						if (2 == this.items.get(i).checked && null != this.items.get(i).data)
							selectedItems.add((T) this.items.get(i).data);
					}
				}
				return selectedItems;
			}
		} catch (Exception e) {
		} finally {
		}
		return null;
	}

	/**
	 * Sizes are in dp scaled by the framework density. Each icon view is measured and laid out
	 * once so its size can be cached for measuring and drawing rows. The man icon has no size
	 * fields of its own; leaf rows are spaced with the building icon's size.
	 */
	private void initView() {
		try {
			this.density = FrameworkManager.getInstance().getDensity();
			this.itemHeight = 32.0f * this.density;
			this.indentStep = (int) (23.0f * this.density);
			this.padding = 5.0f * this.density;
			// Starting width only; measureContentWidth replaces it on the first refresh or
			// measure.
			this.contentWidth = 50.0f * this.density;
			this.textColor = Color.BLACK;
			this.textSize = UIManager.getInstance().FontSize18 * this.density;
			this.selectedColor = Color.rgb(229, 243, 255);
			this.selectionInset = 1.0f * this.density;
			this.cornerRadius = 4.0f * this.density;
			this.separatorColor = Color.rgb(205, 205, 205);
			this.barLength = 60.0f * this.density;
			this.barThickness = 6.0f * this.density;
			this.barColor = Color.GRAY;
			this.fillPaint = new Paint();
			this.textPaint = new TextPaint();
			if (null != this.textPaint) {
				this.textPaint.setTypeface(Typeface.DEFAULT);
				this.textPaint.setAntiAlias(true);
			}
			this.scratchRectF = new RectF();
			this.expandIcon = new LExpandIcon(getContext());
			if (null != this.expandIcon) {
				this.expandIcon.measure(this.expandIcon.getMeasuredWidth(), this.expandIcon.getMeasuredHeight());
				this.expandIcon.layout(0, 0, this.expandIcon.getMeasuredWidth(), this.expandIcon.getMeasuredHeight());
				this.expandIconWidth = this.expandIcon.getMeasuredWidth();
				this.expandIconHeight = this.expandIcon.getMeasuredHeight();
			}
			this.buildingIcon = new LBuildingIcon(getContext());
			if (null != this.buildingIcon) {
				this.buildingIcon.setScaleSize(0.2f);
				this.buildingIcon.measure(this.buildingIcon.getMeasuredWidth(), this.buildingIcon.getMeasuredHeight());
				this.buildingIcon.layout(0, 0, this.buildingIcon.getMeasuredWidth(), this.buildingIcon.getMeasuredHeight());
				this.buildingIconWidth = this.buildingIcon.getMeasuredWidth();
				this.buildingIconHeight = this.buildingIcon.getMeasuredHeight();
			}
			this.manIcon = new LManIcon(getContext());
			if (null != this.manIcon) {
				this.manIcon.setColor(Color.parseColor("#67ace1"));
				this.manIcon.setScaleSize(0.2f);
				this.manIcon.measure(this.manIcon.getMeasuredWidth(), this.manIcon.getMeasuredHeight());
				this.manIcon.layout(0, 0, this.manIcon.getMeasuredWidth(), this.manIcon.getMeasuredHeight());
			}
			this.checkIcon = new LCheckIcon(getContext());
			if (null != this.checkIcon) {
				this.checkIcon.setScaleSize(0.26f);
				this.checkIcon.measure(this.checkIcon.getMeasuredWidth(), this.checkIcon.getMeasuredHeight());
				this.checkIcon.layout(0, 0, this.checkIcon.getMeasuredWidth(), this.checkIcon.getMeasuredHeight());
				this.checkIconWidth = this.checkIcon.getMeasuredWidth();
				this.checkIconHeight = this.checkIcon.getMeasuredHeight();
			}
			this.items = new ArrayList<itemData<?>>();
			this.handler = new Handler(this);
		} catch (Exception e) {
		} finally {
		}
	}

	public <T> void addItem(String pid, String id, String name, T data) {
		addItem(false, pid, id, name, data);
	}

	public void addItem(String pid, String id, String name) {
		addItem(false, pid, id, name, null);
	}

	public void addItem(boolean isdir, String pid, String id, String name) {
		addItem(isdir, pid, id, name, null);
	}

	/**
	 * An empty id or name is ignored. Any item with the same id is removed first, so re-adding
	 * replaces it and moves it to the end. Tree order, levels and indents are set only at the next
	 * refresh or measure.
	 */
	public <T> void addItem(boolean isdir, String pid, String id, String name, T data) {
		try {
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
				removeItem(id);// 保证唯一性
				itemData<T> d = new itemData<T>();
				d.id = id;
				d.pid = pid;
				d.name = name;
				d.isdir = isdir;
				d.data = data;
				if (null != this.items)
					this.items.add(d);
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Walks backwards so removing does not skip the next item. Children are kept; at the next
	 * rebuild their pid matches nothing, so they become roots.
	 */
	public void removeItem(String id) {
		try {
			if (!TextUtils.isEmpty(id)) {
				if (null != this.items) {
					for (int i = this.items.size() - 1; i >= 0; i--) {
						if (id.equals(this.items.get(i).id))
							this.items.remove(i);
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	public void setListener(ILTreeScrollViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Applies only to the next rebuildTree, which resets it to -1.
	 */
	public void setExpandLevel(int level) {
		this.expandLevel = level;
	}

	/**
	 * Changes the dir flag only for items with no children; an item that has children keeps it.
	 */
	public void setExpandAbility(String id, boolean enable) {
		try {
			if (!TextUtils.isEmpty(id) && null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (id.equals(this.items.get(i).id)) {
						if (!hasChildren(id)) {
							this.items.get(i).isdir = enable;
							invalidate();
						}
						break;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void setExpand(String id, boolean expand) {
		try {
			if (!TextUtils.isEmpty(id) && null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (id.equals(this.items.get(i).id)) {
						setExpand(i, expand);
						break;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Collapsing a dir closes it and hides its subtree; collapsing a leaf collapses its parent
	 * instead. Expanding opens the item if it is a dir and opens every ancestor through
	 * revealItem. Both paths recompute height and redraw, and no listener is notified.
	 */
	public void setExpand(int index, boolean expand) {
		try {
			if (null != this.items && index < this.items.size()) {
				if (!expand) {
					if (this.items.get(index).isdir) {// 目录项
						if (this.items.get(index).diropen) {
							this.items.get(index).diropen = false;
							if (hasChildren(this.items.get(index).id))
								setChildrenVisible(this.items.get(index).id, false);
							measureContentHeight();
							invalidate();
						}
					} else {// 子项
						if (!TextUtils.isEmpty(this.items.get(index).pid))
							setExpand(indexOfId(this.items.get(index).pid), false);
					}
				} else {
					if (this.items.get(index).isdir) {
						if (!this.items.get(index).diropen) {
							this.items.get(index).diropen = true;
							if (hasChildren(this.items.get(index).id))
								setChildrenVisible(this.items.get(index).id, true);
						}
					}
					if (!TextUtils.isEmpty(this.items.get(index).pid))
						revealItem(this.items.get(index).pid);
					measureContentHeight();
					invalidate();
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	public void cleanSelected() {
		if (clearSelection())
			invalidate();
	}

	public void setSelected(String id) {
		try {
			if (!TextUtils.isEmpty(id) && null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (id.equals(this.items.get(i).id)) {
						setSelected(i);
						break;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Unlike a tap, this does not notify the listener, and it does nothing while selection is
	 * disabled.
	 */
	public void setSelected(int index) {
		try {
			if (this.selectEnabled && null != this.items && index < this.items.size()) {
				if (!this.items.get(index).selected) {// 原先没有选中
					cleanSelected();// 其他的都不选中
					this.items.get(index).selected = true;
					invalidate();
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Returns a list position, not a visible row number; -1 when nothing is selected or selection
	 * is disabled.
	 */
	public int getSelectedIndex() {
		try {
			if (this.selectEnabled && null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).selected)
						return i;
				}
				return -1;
			}
		} catch (Exception e) {
		} finally {
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	public <T> T getSelectedData() {
		try {
			if (this.selectEnabled && null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).selected)
						return (T) this.items.get(i).data;
				}
				return null;
			}
		} catch (Exception e) {
		} finally {
		}
		return null;
	}

	public void moveTo(String id) {
		try {
			if (!TextUtils.isEmpty(id) && null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (id.equals(this.items.get(i).id)) {
						moveTo(i, false);
						break;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * With inVisible true, index counts visible rows; with false, it is a list position. itemY is
	 * the height of visible rows before the target and currentH that of the target and the rows
	 * after it. Example: itemHeight 32, height 320, target at row 15 of 20 visible rows: itemY
	 * 480, currentH 160, so offsetY becomes -(480 - 160) = -320, the bottom of the content. A
	 * target whose top is inside the first screen resets the offset to 0 if the view was scrolled.
	 */
	public void moveTo(int index, boolean inVisible) {
		try {
			if (null != this.items && index < this.items.size()) {
				float itemY = 0.0f;
				float currentH = 0.0f;
				int visibleIndex = 0;
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).visible) {
						if (inVisible) {
							if (visibleIndex < index)
								itemY += this.itemHeight;
							else
								currentH += this.itemHeight;
							++visibleIndex;
						} else {
							if (i < index)
								itemY += this.itemHeight;
							else
								currentH += this.itemHeight;
						}
					}
				}
				if (0.0f < Math.abs(this.offsetY) || itemY > getHeight()) {
					if (itemY > getHeight()) {
						this.offsetY = getHeight() - itemY;
						if (currentH >= getHeight())
							this.offsetY = 0 - itemY;
						else
							this.offsetY = 0 - (itemY - (getHeight() - currentH));
					} else {
						this.offsetY = 0;
					}
					// Passing false keeps the vertical bar hidden after a jump made in code.
					clampOffsetY(false);
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	public int getCount() {
		try {
			if (null != this.items)
				return this.items.size();
		} catch (Exception e) {
		} finally {
		}
		return 0;
	}

	/**
	 * Counts items whose visible flag equals the argument, so false counts hidden items.
	 */
	public int getCount(boolean inVisible) {
		int index = 0;
		try {
			if (null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (this.items.get(i).visible == inVisible)
						++index;
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return index;
	}

	/**
	 * Order matters: the rebuild sets the indents that the width uses and the visibility that the
	 * height uses.
	 */
	public void refresh() {
		rebuildTree();
		measureContentWidth();
		measureContentHeight();
		invalidate();
	}

	public void notifyDataSetChanged() {
		refresh();
	}

	/**
	 * leafIcon must also be non-null here, since its size is read without a check. Both bitmaps
	 * are scaled into a box the size of the building icon.
	 */
	public void setIcon(Bitmap dirIcon, Bitmap leafIcon) {
		if (null != dirIcon) {
			this.dirIcon = dirIcon;
			this.leafIcon = leafIcon;
			this.dirIconSrcRect = new Rect(0, 0, dirIcon.getWidth(), dirIcon.getHeight());
			this.leafIconSrcRect = new Rect(0, 0, leafIcon.getWidth(), leafIcon.getHeight());
		}
	}

	/**
	 * Scaled by density, not by the user's font scale; the new size is used at the next measure
	 * and draw.
	 */
	public void setTextSize(float sp) {
		this.textSize = sp * this.density;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	/**
	 * Raw pixels, unlike the density-scaled default.
	 */
	public void setItemHeight(float itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setSelectEnable(boolean enable) {
		this.selectEnabled = enable;
	}

	public void setSelectedColor(int color) {
		this.selectedColor = color;
	}

	public void setCheckGravity(CheckGravity gravity) {
		this.checkGravity = gravity;
	}

	public void setSingleChecked(boolean singleChecked) {
		this.singleChecked = singleChecked;
	}

	public void setSemiCheckedEnable(boolean semiCheckedEnable) {
		this.semiCheckEnabled = semiCheckedEnable;
	}

	public void cleanChecked() {
		if (clearChecked())
			invalidate();
	}

	public void setChecked(String id, boolean checked) {
		try {
			if (!TextUtils.isEmpty(id) && null != this.items) {
				for (int i = 0; i < this.items.size(); i++) {
					if (id.equals(this.items.get(i).id)) {
						setChecked(i, checked);
						break;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Does nothing if the item already has the wanted state; half state 1 differs from both. In
	 * single-check mode all checks are cleared first, yet the new state still spreads to
	 * descendants and ancestors.
	 */
	public void setChecked(int index, boolean checked) {
		try {
			if (null != this.items && index < this.items.size()) {
				int tempchecked = checked ? 2 : 0;
				if (tempchecked != this.items.get(index).checked) {
					if (this.singleChecked)
						clearChecked();
					this.items.get(index).checked = tempchecked;
					setChildrenChecked(this.items.get(index).id, this.items.get(index).checked);
					updateAncestorChecked(this.items.get(index).pid, this.items.get(index).checked);
					invalidate();
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	public <T> List<T> getChecked() {
		return collectChecked(false);
	}

	public List<?> getCheckedAll() {
		return collectChecked(true);
	}

	/**
	 * Cancels the fling and drops references; with items null, most later calls do nothing.
	 */
	public void OnDestroy() {
		cancelFling();
		this.fillPaint = null;
		this.textPaint = null;
		this.scratchRectF = null;
		this.expandIcon = null;
		this.buildingIcon = null;
		this.manIcon = null;
		this.handler = null;
		this.flingAnimation = null;
		this.velocityTracker = null;
		this.listener = null;
		this.items = null;
	}

	/**
	 * The tree is rebuilt on every measure pass, so items added since the last refresh are placed
	 * before sizing. The size from super.onMeasure is replaced by the resolved content-based size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			rebuildTree();
			measureContentWidth();
			measureContentHeight();
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(resolveWidth(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveHeight(getSuggestedMinimumHeight(), heightMeasureSpec));
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Overrides draw and shifts the whole canvas by the draw offsets. The highlight is painted
	 * first so rows draw over it, then each visible row at its indent and at visible row index *
	 * itemHeight, then one scroll bar. Bars add back the absolute offsets so they stay fixed on
	 * screen.
	 */
	@Override
	public void draw(Canvas canvas) {
		try {
			if (null != canvas) {
				canvas.save();
				canvas.translate(this.drawOffsetX, this.drawOffsetY);
				if (this.selectEnabled) {
					int selectedIndex = getSelectedIndexInVisible();
					if (selectedIndex >= 0 && null != this.scratchRectF && null != this.fillPaint) {
						this.scratchRectF.left = this.selectionInset;
						this.scratchRectF.top = selectedIndex * this.itemHeight + this.selectionInset;
						// Subtracting the negative drawOffsetX makes the highlight reach the
						// view's right edge after the canvas shift.
						this.scratchRectF.right = getWidth() - this.drawOffsetX - this.selectionInset;
						this.scratchRectF.bottom = this.scratchRectF.top + this.itemHeight - this.selectionInset;
						this.fillPaint.setColor(this.selectedColor);
						this.fillPaint.setStyle(Paint.Style.FILL);
						canvas.drawRoundRect(this.scratchRectF, 0, 0, this.fillPaint);
					}
				}
				if (null != this.items && this.items.size() > 0) {
					int index = -1;
					for (int i = 0; i < this.items.size(); i++) {
						if (this.items.get(i).visible) {
							++index;
							canvas.save();
							canvas.translate(this.items.get(i).indentwidth, index * this.itemHeight);
							float offset = 0.0f;
							if (this.items.get(i).isdir) {
								if (null != this.expandIcon) {
									canvas.save();
									// The absolute value centres icons shorter than the row; a
									// taller icon is pushed down instead.
									canvas.translate(0.0f, Math.abs(this.itemHeight / 2 - this.expandIconHeight / 2));
									this.expandIcon.setOpened(this.items.get(i).diropen);
									this.expandIcon.draw(canvas);
									canvas.restore();
									offset += this.expandIconWidth + this.padding;
								}
								if (this.checkGravity == CheckGravity.Start) {
									if (!this.singleChecked || !this.items.get(i).isdir) {
										if (null != this.checkIcon) {
											canvas.save();
											canvas.translate(offset, Math.abs(this.itemHeight / 2 - this.checkIconHeight / 2));
											this.checkIcon.setChecked(this.items.get(i).checked);
											this.checkIcon.draw(canvas);
											canvas.restore();
											offset += this.checkIconWidth + this.padding;
										}
									}
								}
								if (null != this.dirIcon) {
									this.scratchRectF.left = 0.0f;
									this.scratchRectF.top = 0.0f;
									this.scratchRectF.right = this.buildingIconWidth;
									this.scratchRectF.bottom = this.buildingIconHeight;
									canvas.save();
									canvas.translate(offset, Math.abs(this.buildingIconHeight / 2 - this.itemHeight / 2));
									canvas.drawBitmap(this.dirIcon, dirIconSrcRect, this.scratchRectF, this.fillPaint);
									canvas.restore();
									offset += this.buildingIconWidth + this.padding;
								} else if (null != this.buildingIcon) {
									canvas.save();
									canvas.translate(offset, Math.abs(this.buildingIconHeight / 2 - this.itemHeight / 2));
									this.buildingIcon.draw(canvas);
									canvas.restore();
									offset += this.buildingIconWidth + this.padding;
								}
							} else {// 叶子节点
								// Top-level leaves leave a gap the width of the arrow so their
								// check box and icon line up with root dirs.
								if (this.items.get(i).indentwidth == 0)
									offset += this.expandIconWidth + this.padding;// 空出一块展开的间隔
								if (this.checkGravity == CheckGravity.Start) {
									if (!this.singleChecked || !this.items.get(i).isdir) {
										if (null != this.checkIcon) {
											canvas.save();
											canvas.translate(offset, Math.abs(this.itemHeight / 2 - this.checkIconHeight / 2));
											this.checkIcon.setChecked(this.items.get(i).checked);
											this.checkIcon.draw(canvas);
											canvas.restore();
											offset += this.checkIconWidth + this.padding;
										}
									}
								}
								if (null != this.leafIcon) {
									this.scratchRectF.left = 0.0f;
									this.scratchRectF.top = 0.0f;
									this.scratchRectF.right = this.buildingIconWidth;
									this.scratchRectF.bottom = this.buildingIconHeight;
									canvas.save();
									canvas.translate(offset, Math.abs(this.buildingIconHeight / 2 - this.itemHeight / 2));
									canvas.drawBitmap(this.leafIcon, leafIconSrcRect, this.scratchRectF, this.fillPaint);
									canvas.restore();
									offset += this.buildingIconWidth + this.padding;
								} else if (null != this.manIcon) {
									canvas.save();
									canvas.translate(offset, Math.abs(this.buildingIconHeight / 2 - this.itemHeight / 2));
									this.manIcon.draw(canvas);
									canvas.restore();
									offset += this.buildingIconWidth + this.padding;
								}
							}
							if (null != this.textPaint) {
								this.textPaint.setColor(this.textColor);
								this.textPaint.setTextSize(this.textSize);
								Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
								float baseline = 0.0f;
								if (null != fontMetrics)
									baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
								canvas.drawText(this.items.get(i).name, offset, this.itemHeight / 2 + baseline, this.textPaint);
							}
							if (this.checkGravity == CheckGravity.End) {
								if (!this.singleChecked || !this.items.get(i).isdir) {
									if (null != this.checkIcon) {
										canvas.save();
										// Subtracting the indent undoes the row's shift, so every
										// End check box lines up at the right edge of the widest
										// row, matching the band isExpandArrowHit tests.
										canvas.translate(this.contentWidth - this.checkIconWidth - this.items.get(i).indentwidth,
											Math.abs(this.itemHeight / 2 - this.checkIconHeight / 2));
										this.checkIcon.setChecked(this.items.get(i).checked);
										this.checkIcon.draw(canvas);
										canvas.restore();
									}
								}
							}
							canvas.restore();
						}
					}
					// The horizontal bar wins when both are marked visible.
					if (this.scrollbarsEnabled == 0) {
						if (null != this.fillPaint && null != this.scratchRectF) {
							this.fillPaint.setStyle(Paint.Style.FILL);
							this.fillPaint.setColor(this.barColor);
							this.fillPaint.setAlpha(90);
							if (this.horizontalBarVisibility == VISIBLE) {
								if (isHorizontallyScrollable()) {
									// The scrolled fraction |offset| / (contentWidth - width),
									// times the width, sets the thumb position; the |offset| term
									// undoes the canvas shift. The next line pulls it back by
									// barLength scaled to the content. Example: content 600, width
									// 300, offset -150, bar 60: 150 + 0.5 * 300 = 300, minus 300 *
									// 60 / 600 = 30, so 270, which is 120 px from the screen's
									// left edge.
									this.scratchRectF.left = Math.abs(this.drawOffsetX)
										+ (Math.abs(this.drawOffsetX) / (this.contentWidth - getWidth())) * getWidth();
									this.scratchRectF.left -= (this.scratchRectF.left * this.barLength / this.contentWidth);
									this.scratchRectF.top = Math.abs(this.drawOffsetY) + getHeight() - this.barThickness;
									this.scratchRectF.right = this.scratchRectF.left + this.barLength;
									this.scratchRectF.bottom = this.scratchRectF.top + this.barThickness;
									canvas.drawRoundRect(this.scratchRectF, this.barThickness / 2, this.barThickness / 2, this.fillPaint);
								}
							} else {
								if (this.verticalBarVisibility == VISIBLE) {
									if (isVerticallyScrollable()) {
										this.scratchRectF.left = Math.abs(this.drawOffsetX) + getWidth() - this.barThickness;
										this.scratchRectF.right = this.scratchRectF.left + this.barThickness;
										// Same placement as the horizontal bar, using heights and
										// the vertical offset.
										this.scratchRectF.top = Math.abs(this.drawOffsetY)
											+ (Math.abs(this.drawOffsetY) / (this.contentHeight - getHeight())) * getHeight();
										this.scratchRectF.top -= (this.scratchRectF.top * this.barLength / this.contentHeight);
										this.scratchRectF.bottom = this.scratchRectF.top + this.barLength;
										canvas.drawRoundRect(this.scratchRectF, this.barThickness / 2, this.barThickness / 2, this.fillPaint);
									}
								}
							}
						}
					}
				}
				canvas.restore();
			}
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Compares getAction() without masking, so secondary-pointer actions match no branch. Touches
	 * are consumed, except for a move that leaves both offsets at 0.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (null != event && null != this.items && this.items.size() > 0) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					cancelFling();
					this.touchDownX = event.getX();
					this.touchDownY = event.getY();
					this.lastTouchX = event.getX();
					this.lastTouchY = event.getY();
					if (null == this.velocityTracker)
						this.velocityTracker = VelocityTracker.obtain();
					if (null != this.velocityTracker) {
						this.velocityTracker.clear();
						this.velocityTracker.addMovement(event);
					}
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					// A tap is an up within touch slop of the down point on both axes. The row is
					// selected (notifying only if newly selected), then either expanded or
					// checked, and that change is reported after the selection.
					if (Math.abs(Math.abs(event.getX()) - Math.abs(this.touchDownX)) <= ViewConfiguration.get(getContext())
						.getScaledTouchSlop()
						&& Math.abs(Math.abs(event.getY()) - Math.abs(this.touchDownY)) <= ViewConfiguration.get(getContext())
							.getScaledTouchSlop()) {
						this.horizontalBarVisibility = GONE;
						this.verticalBarVisibility = GONE;
						int index = hitTestItem(event.getX(), event.getY());
						if (index >= 0) {
							if (selectItem(index))
								notifySelectedChange(index);
							if (isExpandArrowHit(index, event.getX())) {
								toggleExpand(index);
								notifyExpandChange(index);
							} else {
								toggleChecked(index);
								notifyCheckedChange(index);
							}
							invalidate();
						}
					} else {
						// Any other release flings if the content scrolls on either axis, using
						// the velocity computed at the last move.
						if (isHorizontallyScrollable() || isVerticallyScrollable())
							startFling();
					}
				} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
					// Past the slop, the drag follows the axis with the larger travel from the
					// down point and moves by the step since the last point on that axis.
					if (Math.abs(Math.abs(event.getX()) - Math.abs(this.touchDownX)) > ViewConfiguration.get(getContext())
						.getScaledTouchSlop()
						|| Math.abs(Math.abs(event.getY()) - Math.abs(this.touchDownY)) > ViewConfiguration.get(getContext())
							.getScaledTouchSlop()) {
						if (this.velocityTracker != null) {
							this.velocityTracker.addMovement(event);
							// Units of 10 ms give pixels per 10 ms, the per-frame step startFling
							// adds.
							this.velocityTracker.computeCurrentVelocity(10);
						}
						if (Math.abs(event.getX() - this.touchDownX) > Math.abs(event.getY() - this.touchDownY)) {
							this.offsetX += (event.getX() - this.lastTouchX);
							this.lastTouchX = event.getX();
							clampOffsetX();
						} else {
							this.offsetY += (event.getY() - this.lastTouchY);
							this.lastTouchY = event.getY();
							clampOffsetY(true);
						}
						// When both offsets are at 0, the event also goes to the base View.
						if (0 == this.offsetX && 0 == this.offsetY)
							return super.onTouchEvent(event);
					}
				} else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
					cancelFling();
					// The tracker is recycled and the field cleared, so the next ACTION_DOWN
					// obtains a fresh tracker.
					if (null != this.velocityTracker) {
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return true;
	}

	/**
	 * Message 0 comes 800 ms after a fling ends and hides any shown bar with one redraw.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			if (null != msg && msg.what == 0) {
				if (this.horizontalBarVisibility == VISIBLE || this.verticalBarVisibility == VISIBLE) {
					this.horizontalBarVisibility = GONE;
					this.verticalBarVisibility = GONE;
					invalidate();
				}
			}
		} catch (Exception e) {
		} finally {
		}
		return true;
	}

	/**
	 * index is the item's list position; checked is true only for full state 2.
	 */
	public interface ILTreeScrollViewListener {
		public <T> void onLTreeScrollViewCheckedChange(LTreeScrollView treescroll, int index, String id, String name, boolean checked,
			boolean isdir, T data);

		public <T> void onLTreeScrollViewSelectedChange(LTreeScrollView treescroll, int index, String id, String name, boolean selected,
			boolean isdir, T data);

		public <T> void onLTreeScrollViewExpandChange(LTreeScrollView treescroll, int index, String id, String name, boolean checked,
			boolean diropen, boolean hasChildren, T data);
	}

	/**
	 * One tree node. level stays -1 until rebuildTree places it, indentwidth is in pixels, and
	 * visible decides whether the node takes a row.
	 */
	protected class itemData<T> {
		public String id = null;
		public String pid = null;
		public String name = null;
		public int indentwidth = 0;
		public int checked = 0;// 0 未选, 1 半选, 2 全选
		public boolean selected = false;
		public boolean visible = true;
		public boolean isdir = false;
		public boolean diropen = false;
		public boolean checkvisible = true;
		public int level = -1;// 当前在树状结构中所在的级别
		public T data = null;
	}
}
