/*
 * A list widget that turns the items of an LListViewAdapter into LListItem rows inside a
 * ScrollView, optionally groups them under letter header rows driven by a side index bar, and
 * reports taps and page-change pulls to listeners. refresh calls loadData, which copies every
 * adapter item into _recordsList as LListViewRecords, sorts and inserts headers on a first load
 * with the index bar enabled, then builds rows. In paged mode only a window of rows exists: onDraw
 * sizes it once, and moveUp/moveDown recycle rows while dragging, with _recordsIndex naming the
 * record shown by the first row and _recordsSelect holding selected record indices whose rows are
 * not on screen. onTouch on the ScrollView drives window shifts, tap detection and the
 * header/footer page indicators. Most setters only affect rows or popups created after they are
 * called, so they belong before refresh.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Root is a horizontal LinearLayout holding a vertical list column and a side index column; it
 * listens to its own adapter (data changes reload), to the index bar (jump to a group) and to
 * touches on its inner ScrollView.
 */
public class LListView extends LinearLayout implements LListViewListener,
		OnLIndexSideViewSelectChangeListener,
		android.view.View.OnTouchListener
{
	/**
	 * Used to create every child view; nulled by OnDestroy, after which no new rows can be built.
	 */
	private Context _context = null;
	/**
	 * Vertical scroller around the body; its touch events are routed to onTouch, which also reads
	 * its scroll offset and height to decide window shifts and page pulls.
	 */
	private ScrollView _sv = null;
	/**
	 * Column that stacks header strip, ScrollView and footer strip; it takes the width left over
	 * by the index column.
	 */
	private LinearLayout _view_list = null;
	/**
	 * Holder for the index bar, hidden until initIndexSideView adds one; the addView overrides
	 * match it explicitly so it stays a direct child of this layout.
	 */
	private LinearLayout _view_indexsideview = null;
	/**
	 * Strip above the scroller that becomes visible while the user pulls down for the previous
	 * page.
	 */
	private LinearLayout _headerview = null;
	/**
	 * Body container whose children are the rows; child position plus _recordsIndex gives the
	 * record index in paged mode, and external children passed to addView land here.
	 */
	private LListViewBodyView _view = null;
	/**
	 * Strip below the scroller shown while pulling up for the next page.
	 */
	private LinearLayout _footerview = null;
	/**
	 * Text view inside _popwin that shows the index value currently touched on the side bar.
	 */
	private TextView _indextagview = null;
	/**
	 * Non-focusable popup centred on the window while an index value is being touched; dismissed
	 * when the bar reports a null value.
	 */
	private PopupWindow _popwin = null;
	/**
	 * Layout params shared by rows that moveUp/moveDown recycle; created lazily on the first
	 * recycle.
	 */
	private LinearLayout.LayoutParams _recordsLP = null;
	/*
	 * 事件签听器
	 */
	private OnLListViewClickListener _listener = null;
	/**
	 * Receives OnLListViewChangePage(0, current-1) after a completed pull down and (1, current+1)
	 * after a completed pull up.
	 */
	private OnLListViewChangePageListener _cplistener = null;
	/*
	 * 适配器
	 */
	private LListViewAdapter _adapter = null;
	/**
	 * Content provider for the header strip; if still null when a pull first shows the strip,
	 * onTouch creates an LListViewHeaderView for it.
	 */
	private ILListViewPage _iheaderView = null;
	/**
	 * Same role for the footer strip, defaulting to an LListViewFooterView.
	 */
	private ILListViewPage _ifooterView = null;
	/*
	 * 是否显示右侧的索引控件
	 */
	private boolean _isShowIndexSideView = false;
	/*
	 * 右侧索引控件
	 */
	private LIndexSideView _lisv = null;
	/**
	 * Index bar text settings are kept here so they can be applied when the bar is created later.
	 */
	private float _listv_textSize = UIManager.getInstance().FontSize16;
	private int _listv_textColor = Color.parseColor("#6f7474");
	/**
	 * 下拉刷新和加载下一页
	 */
	private float _header_footer_maxPoint = -1;
	/**
	 * Screen Y where the current touch went down; move and release thresholds are measured from
	 * it.
	 */
	private float _yDown = -1;
	/**
	 * Last screen Y seen during a move; -1 marks that no move has been recorded yet, so the first
	 * move event only stores its position.
	 */
	private float _yMove = -1;
	private float _yUp = -1;
	/**
	 * Given in dp and scaled by _density in init, while setHeaderHeight stores an already scaled
	 * pixel value; 40 at density 2 gives an 80 px strip.
	 */
	private int _headerHeight = 40;
	private int _footerHeight = 40;
	/**
	 * 弹出窗口的宽度和高度 
	 */
	private int _popwinWidth = 100;
	private int _popwinHeight = 100;
	/**
	 * Screen density factor from FrameworkManager used to convert dp sizes to pixels; 1 until init
	 * reads it.
	 */
	private float _density = 1;
	/**
	 * When true, a tap clears every other row's selection and all stored off-screen selections
	 * before toggling the tapped row.
	 */
	private boolean _isSingleSelect = true;
	/*
	 * 索引为空时的替换字符 
	 */
	private String _indexSideNullWith = "#";
	/**
	 * 当前显示的数据开始位置 
	 */
	private int _recordsIndex = 0;
	/**
	 * 标识是否是数据分页，还是滚动加载下一页 
	 */
	private boolean _isRecordsType = true;
	/**
	 * 数据分页是，保存选中的记录的索引 
	 */
	private ArrayList<Integer> _recordsSelect = null;
	/**
	 * 是否显示选中时下边的线 
	 */
	private boolean _showSelectedLine = true;
	/**
	 * 是否允许对已选中的items取消已选操作 
	 */
	private boolean _cancelSelected = true;
	/**
	 * Separator colours copied into each row as it is created; 0 until set, and existing rows keep
	 * the value they were built with.
	 */
	private int _lineColor = 0;
	private int _lineSelectedColor = 0;
	/**
	 * 保存数据集合 
	 */
	private ArrayList<LListViewRecords> _recordsList = null;
	/**
	 * 是否增量模式加载下一页 
	 */
	private boolean _isIncModeLoadNextPage = false;
	/**
	 * 保存当前显示的记录数量 
	 */
	private int _recordsCount = 0;
	/**
	 * True after every clean; loadData only sorts and builds the index bar while it is true, and
	 * onDraw clears it when it runs initRecords in paged mode.
	 */
	private boolean _isFirst = true;
	/**
	 * 用于判断是否可以加载下一页或者多加载一页或者重新加载一页
	 */
	private boolean _canNextPage = false;
	/**
	 * 是否需要显示上下翻页指示控件 
	 */
	private boolean _isShowPageSizeView = true;
	/*
	 * 0-不翻页，1-上一页，2-下一页 
	 */
	private int _pageSizeType = 0;
	/*
	 * 是否可以点击ItemView 
	 */
	private boolean _canClick = true;
	/**
	 * Orders records ascending by sort index through subtraction. Collections.sort is stable, so a
	 * header record inserted at the front with the same sort index as its group stays ahead of
	 * that group's items.
	 */
	private final Comparator<LListViewRecords> LListViewRecords_COMPARATOR = new Comparator<LListViewRecords>() {
		@Override
		public int compare(LListViewRecords g1, LListViewRecords g2) {
			return g1.getSortIndex() - g2.getSortIndex();
		}
	};
	/**
	 * Same ascending order for LListItem rows by sort tag, relied on by getSortIndex in the same
	 * way.
	 */
	private final Comparator<LListItem> LListItemView_COMPARATOR = new Comparator<LListItem>() {
		@Override
		public int compare(LListItem g1, LListItem g2) {
			return g1.getSortTag() - g2.getSortTag();
		}
	};
	/*
	 * 消息句柄
	 */
	private Handler handler = new Handler() {
		// Handles only message code 0, reading the message object while the body exists; no other
		// state is touched here.
		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;

			if (msg.what == 0) {
				if (_view == null)
					return;
				Object obj = msg.obj;
			}
		}
	};

	/**
	 * Each constructor stores the context and calls init, so the internal containers exist before
	 * any inflated children arrive through addView.
	 */
	public LListView(Context context)
	{
		super(context);
		_context = context;
		init();
	}

	public LListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_context = context;
		init();
	}

	public LListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		_context = context;
		init();
	}

	private void init()
	{
		try {
			// LinearLayout normally skips onDraw when it has no background; clearing this flag
			// makes onDraw run, which is where the paged window is first sized.
			this.setWillNotDraw(false);
			_density = FrameworkManager.getInstance().getDensity();
			this.setOrientation(LinearLayout.HORIZONTAL);
			// Resets counters and _isFirst; at this point _view is null, so no rows are removed.
			clean();
			_view_list = new LinearLayout(_context);
			if (_view_list != null) {
				_view_list.setOrientation(LinearLayout.VERTICAL);
				// Zero width with weight 1 lets the list column take all width left after the
				// fixed-width index column.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp.weight = 1;
				// _view is still null, so the overridden addView falls through to the LinearLayout
				// implementation and the column becomes a direct child.
				this.addView(_view_list, lp);
				// 顶部视图
				_headerview = new LinearLayout(_context);
				if (_headerview != null) {
					_headerview.setVisibility(View.GONE);
					_headerview.setOrientation(LinearLayout.VERTICAL);
					lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							(int) (_headerHeight * _density));
					_view_list.addView(_headerview, lp);
				}
				_sv = new ScrollView(_context);
				if (_sv != null) {
					_sv.setOnTouchListener(this);
					// Fill viewport stretches the body to at least the scroller's height, so a
					// short list still fills the area that taps are tested against.
					_sv.setFillViewport(true);
					_sv.setVerticalScrollBarEnabled(false);
					// Zero height with weight 1 makes the scroller take whatever height the
					// visible header and footer strips leave.
					lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0);
					lp.weight = 1;
					_view_list.addView(_sv, lp);
					_view = new LListViewBodyView(_context);
					if (_view != null) {
						_view.setOrientation(LinearLayout.VERTICAL);
						_sv.addView(_view, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
					}
				}
				// 尾部视图
				_footerview = new LinearLayout(_context);
				if (_footerview != null) {
					_footerview.setVisibility(View.GONE);
					_footerview.setOrientation(LinearLayout.VERTICAL);
					_view_list.addView(_footerview,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									(int) (_footerHeight * _density)));
				}
			}
			// 右侧索引
			_view_indexsideview = new LinearLayout(_context);
			if (_view_indexsideview != null) {
				_view_indexsideview.setVisibility(View.GONE);
				_view_indexsideview.setOrientation(LinearLayout.VERTICAL);
				_view_indexsideview.setGravity(Gravity.CENTER);
				// By now _view exists, but the override recognises this holder and adds it to this
				// layout instead of the body.
				this.addView(_view_indexsideview,
						new LinearLayout.LayoutParams(
								(int) (26 * _density),
								LinearLayout.LayoutParams.MATCH_PARENT));
			}
		} catch (Exception e) {
			// Failures while building the hierarchy are swallowed and only logged in debug mode,
			// leaving the widget with whichever containers were made.
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName());
		} finally {

		}
	}

	/**
	 * Finds the row under a tap. top is in the scroller's coordinates, so each row's body position
	 * is shifted by the scroll offset: a row at y=200 with height 60 and scrollY=150 is hit for
	 * top between 50 and 110. Rows that cannot be selected, such as index headers, are skipped,
	 * and the first match wins.
	 */
	private void onListClick(float top)
	{
		try {
			if (!_canClick)
				return;

			if (_view == null)
				return;

			for (int i = 0; i < _view.getChildCount(); i++) {
				LListItem lv = (LListItem) _view.getChildAt(i);
				if (lv != null && lv.getCanSelect()) {
					if (top >= lv.getY() - _sv.getScrollY()
							&& top <= lv.getY() + lv.getHeight() - _sv.getScrollY()) {
						onItemClick(lv);
						return;
					}
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}
	private void initIndexSideView()
	{
		try {
			// Runs only once per _lisv; later loads reuse the existing bar and popup.
			if (_lisv != null)
				return;

			if (_view_indexsideview != null) {
				_lisv = new LIndexSideView(_context);
				_lisv.setTextSize(_listv_textSize);
				_lisv.setTextColor(_listv_textColor);
				_lisv.setOnLIndexSideViewSelectChangeListener(this);
				// The bar fills its holder, and the holder becomes visible only here, so the index
				// column stays hidden until a grouped first load.
				_view_indexsideview.addView(_lisv, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				_view_indexsideview.setVisibility(View.VISIBLE);
			}
			_popwin = new PopupWindow(_context);
			if (_popwin != null) {
				_indextagview = new TextView(_context);
				if (_indextagview != null) {
					_indextagview.setGravity(Gravity.CENTER);
					_indextagview.setTextSize(UIManager.getInstance().FontSize22);
					_indextagview.setTextColor(Color.parseColor("#ffffff"));
					_popwin.setContentView(_indextagview);
					// Popup dimensions are fixed from the dp fields at this moment; later calls to
					// the popup size setters have no effect on it.
					_popwin.setWidth((int) (_popwinWidth * _density));
					_popwin.setHeight((int) (_popwinHeight * _density));
					// Not focusable and not outside-touchable, so touches keep reaching the list
					// and the bar while it is shown.
					_popwin.setFocusable(false);
					_popwin.setOutsideTouchable(false);
				}
			}

		} catch (Exception e) {

		} finally {

		}
	}
	/*
	 * 获取数据列表的索引
	 */
	private int getAdapterIndex(int index)
	{
		// Maps a record position to its adapter position. Any failure, including an index out of
		// range, is swallowed and yields -1, and callers treat every negative result as an index
		// header row.
		try {
			if (_recordsList != null) {
				LListViewRecords rl = _recordsList.get(index);
				if (rl != null) {
					return rl.getAdapterIndex();
				}
			}
		} catch (Exception e) {

		} finally {

		}

		return -1;
	}
	/*
	 * 获取数据分组信息 
	 */
	private String getIndexString(int index)
	{
		// Returns the record's group string, or null when the list is missing or the index is out
		// of range.
		try {
			if (_recordsList != null) {
				LListViewRecords rl = _recordsList.get(index);
				if (rl != null) {
					return rl.getIndexString();
				}
			}
		} catch (Exception e) {

		} finally {

		}

		return null;
	}
	private void loadData()
	{
		try {
			// A normal reload wipes rows, records and stored selections; incremental mode keeps
			// them and appends the adapter's current items.
			if (!_isIncModeLoadNextPage)
				clean();

			if (_view == null)
				return;

			if (_adapter == null)
				return;

			if (_adapter.getCount() <= 0)
				return;

			if (_recordsList == null)
				_recordsList = new ArrayList<LListViewRecords>();

			int indexPos = 0, pos = 0;
			LListViewRecords rl = null;
			if (_isIncModeLoadNextPage) {
				// Appending starts at the current record count, and incremental mode also switches
				// to scroll loading with no index bar, since windowed paging and grouping assume
				// one complete record list.
				pos = indexPos = _recordsList.size();
				_isRecordsType = false;
				_isShowIndexSideView = false;
			}
			// Each record keeps the adapter position it came from, which later calls use to fetch
			// its view and item.
			for (int i = 0; i < _adapter.getCount(); i++) {
				rl = new LListViewRecords(i, _adapter.getIndexString(i));
				rl.setData(_adapter.getItem(i));
				_recordsList.add(rl);
			}
			// 初始化分类信息
			if (_isFirst && _isShowIndexSideView && _recordsList.size() > 0) {
				initIndexSideView();
				sortIndex(_recordsList);
			}
			// 数据分页存储结构
			if (_isRecordsType) {
				// Paged mode builds at most the first 4 rows now, e.g. 10 records give rows 0 to
				// 3; initRecords extends the window once row heights are known.
				pos = 4;
				if (pos > _recordsList.size())
					pos = _recordsList.size();
				for (int i = indexPos; i < pos; i++) {
					LListItem lv = getLListItem(i);
					if (lv != null) {
						_view.addView(
								lv,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			} else {
				// Scroll mode builds a row for every record from pos on, so the first load creates
				// all rows and an incremental load adds only the new tail.
				for (int i = pos; i < _recordsList.size(); i++) {
					LListItem lv = getLListItem(i);
					if (lv != null) {
						_view.addView(
								lv,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}
	/*
	 * 根据索引获取支持索引的LListItem类 
	 */
	private LListItem getLListItem(int index)
	{
		// Builds an unattached row for a record: an adapter row (type 0) wrapping a fresh adapter
		// view, or a non-selectable header row (type 1) showing the group string. Returns null for
		// a negative index, a null adapter view, or any failure.
		if (index < 0)
			return null;

		try {

			int pos = getAdapterIndex(index);
			if (pos >= 0) {
				// No convertView is passed, so the adapter creates a new view for every row built
				// here.
				View v = _adapter.getView(pos, null, null);
				if (v != null) {
					LListItem lv = new LListItem(_context);
					lv.setType(0);
					lv.setData(_adapter.getItem(pos));
					lv.setIndexString(_adapter.getIndexString(pos));
					lv.setShowSelectedLine(_showSelectedLine);
					lv.setLineColor(_lineColor);
					lv.setLineSelectedColor(_lineSelectedColor);
					lv.addView(v, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					return lv;
				}
			} else {
				LListItem lv = new LListItem(_context);
				lv.setType(1);
				lv.setCanSelect(false);
				lv.setIndexString(_recordsList.get(index).getIndexString());
				lv.setLineColor(_lineColor);
				lv.setLineSelectedColor(_lineSelectedColor);
				View v = getSortIndexView(_recordsList.get(index).getIndexString());
				if (v != null) {
					lv.addView(
							v,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				return lv;
			}
		} catch (Exception e) {

		} finally {

		}
		return null;
	}
	/*
	 * 获取索引视图 
	 */
	private View getSortIndexView(String txt)
	{
		try {
			TextView indexv = new TextView(_context);
			// The leading space indents the header text slightly from the row edge.
			indexv.setText(" " + txt);
			indexv.setTextSize(UIManager.getInstance().FontSize18);
			indexv.setTextColor(Color.parseColor("#b0b3b3"));
			return indexv;
		} catch (Exception e) {

		} finally {

		}
		return null;
	}
	/*
	 * 初始化数据列表 
	 */
	private void initRecords()
	{
		// Sizes the paged window from measured heights and fills it: with a scroller of 800 px and
		// the first adapter row at 100 px, _recordsCount becomes 8 + 4 = 12, and rows are added
		// until the body holds 12 or records run out. Header rows are skipped when measuring
		// because they differ in height from adapter rows.
		try {
			if (_sv == null)
				return;
			if (_view == null)
				return;
			int listheight = _sv.getHeight();
			// Before layout the height is 0 and nothing is sized; onDraw has already cleared
			// _isFirst by then, so sizing waits for the next clean.
			if (listheight <= 0)
				return;
			int viewheight = 0;
			for (int i = 0; i < _view.getChildCount(); i++) {
				if (_view.getChildAt(i) instanceof LListItem) {
					LListItem lv = (LListItem) _view.getChildAt(i);
					if (lv.getType() == 0) {
						viewheight = _view.getChildAt(i).getHeight();
						break;
					}
				} else {
					viewheight = _view.getChildAt(i).getHeight();
					break;
				}
			}
			if (viewheight > 0) {
				// Four extra rows beyond what fits keep rows available above and below the
				// viewport for recycling.
				_recordsCount = (listheight / viewheight) + 4;
				for (int i = _view.getChildCount(); i < _recordsCount; i++) {
					addItem(i);
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}
	/**
	 * Appends one row for a record to the end of the body; does nothing when the index is past the
	 * end of the record list.
	 */
	private void addItem(int index)
	{
		try {
			if (_sv == null)
				return;
			if (_adapter == null)
				return;
			if (index >= _recordsList.size())
				return;
			int pos = getAdapterIndex(index);
			if (pos >= 0) {
				View v = _adapter.getView(pos, null, null);
				if (v != null) {
					LListItem lv = new LListItem(_context);
					lv.setType(0);
					lv.setData(_adapter.getItem(pos));
					lv.setIndexString(_adapter.getIndexString(pos));
					lv.setShowSelectedLine(_showSelectedLine);
					lv.setLineColor(_lineColor);
					lv.setLineSelectedColor(_lineSelectedColor);
					lv.addView(v, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					_view.addView(lv, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					// Rows built for records that were selected while off screen get their
					// selection back here; the stored index is kept.
					if (_recordsSelect != null) {
						for (int i = 0; i < _recordsSelect.size(); i++) {
							if (index == _recordsSelect.get(i)) {
								lv.setSelected(true);
								break;
							}
						}
					}
				}
			} else {
				LListItem lv = new LListItem(_context);
				lv.setType(1);
				lv.setCanSelect(false);
				lv.setIndexString(_recordsList.get(index).getIndexString());
				lv.setLineColor(_lineColor);
				lv.setLineSelectedColor(_lineSelectedColor);
				TextView indexv = new TextView(_context);
				indexv.setText(" " + _recordsList.get(index).getIndexString());
				indexv.setTextSize(UIManager.getInstance().FontSize18);
				indexv.setTextColor(Color.parseColor("#b0b3b3"));
				lv.addView(
						indexv,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				_view.addView(lv, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} catch (Exception e) {

		} finally {

		}
	}
	/*
	 * 分组排序 
	 */
	private void sortIndex(ArrayList<LListViewRecords> alist)
	{
		// Groups records by the first character of their index string. Empty or null strings are
		// replaced with _indexSideNullWith, distinct first characters are collected
		// case-sensitively into a TreeSet, and one header record per character is added. For items
		// Bob, Ann, Ben the set is {A, B} and headers are inserted at the front giving [B, A, Bob,
		// Ann, Ben]; if the bar ranks A before B, the stable sort yields [A, Ann, B, Bob, Ben].
		TreeSet<String> tree = null;
		try {
			if (alist == null)
				return;

			tree = new TreeSet<String>();
			String columnitem = null;
			for (int i = 0; i < alist.size(); i++) {
				LListViewRecords w = alist.get(i);
				if (w != null) {
					if (w.getIndexString() == null
							|| "".equals(w.getIndexString())) {
						w.setIndexString(String.valueOf(_indexSideNullWith));
						if (_lisv != null)
							w.setSortIndex(_lisv.getIndex(_indexSideNullWith));

						tree.add(String.valueOf(_indexSideNullWith));
					} else {
						columnitem = getPinYinHeadChar(w.getIndexString()
								.substring(0, 1));
						if (columnitem != null && !"".equals(columnitem)) {
							// Items get a sort index and a group only when the bar exists, which
							// loadData arranges by calling initIndexSideView first.
							if (_lisv != null) {
								w.setSortIndex(_lisv.getIndex(columnitem));
								tree.add(columnitem);
							}
						}
					}
				}
			}
			LListViewRecords row = null;
			Iterator<String> it = tree.iterator();
			while (it.hasNext()) {
				row = new LListViewRecords();
				columnitem = it.next();
				row.setType(1);
				row.setIndexString(columnitem);
				row.setSortIndex(_lisv.getIndex(columnitem));
				// Headers carry the same sort index as their group's items and are inserted at the
				// front, so the stable sort places each header just before its group.
				alist.add(0, row);
			}
			tree.clear();
			tree = null;

			Collections.sort(alist, LListViewRecords_COMPARATOR);
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName()
						+ " getSortIndex");
		} finally {
			// Clears the set when an exception skipped the normal cleanup above.
			if (tree != null) {
				tree.clear();
				tree = null;
			}
		}
	}
	/*
	 * 排序分组
	 */
	private void getSortIndex(ArrayList<LListItem> alist)
	{
		// Same grouping as sortIndex but on a list of row views: each header is a non-selectable
		// type 1 row with its own indented text view, and rows are ordered by sort tag.
		TreeSet<String> tree = null;
		try {
			if (alist == null)
				return;

			tree = new TreeSet<String>();
			String columnitem = null;
			for (int i = 0; i < alist.size(); i++) {
				LListItem w = alist.get(i);
				if (w != null) {
					if (w.getIndexString() == null
							|| "".equals(w.getIndexString())) {
						w.setIndexString(String.valueOf(_indexSideNullWith));
						if (_lisv != null)
							w.setSortTag(_lisv.getIndex(_indexSideNullWith));

						tree.add(String.valueOf(_indexSideNullWith));
					} else {
						columnitem = getPinYinHeadChar(w.getIndexString()
								.substring(0, 1));
						if (columnitem != null && !"".equals(columnitem)) {
							if (_lisv != null) {
								w.setSortTag(_lisv.getIndex(columnitem));
								tree.add(columnitem);
							}
						}
					}
				}
			}
			LListItem row = null;
			Iterator<String> it = tree.iterator();
			while (it.hasNext()) {
				row = new LListItem(_context);
				columnitem = it.next();
				row.setType(1);
				row.setCanSelect(false);
				row.setIndexString(columnitem);
				row.setSortTag(_lisv.getIndex(columnitem));
				row.setLineColor(_lineColor);
				row.setLineSelectedColor(_lineSelectedColor);
				TextView indexv = new TextView(_context);
				indexv.setText(" " + columnitem);
				indexv.setTextSize(UIManager.getInstance().FontSize18);
				indexv.setTextColor(Color.parseColor("#b0b3b3"));
				row.addView(
						indexv,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				alist.add(0, row);
			}
			tree.clear();
			tree = null;

			Collections.sort(alist, LListItemView_COMPARATOR);
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName()
						+ " getSortIndex");
		} finally {
			if (tree != null) {
				tree.clear();
				tree = null;
			}
		}
	}
	/**
	 * 数据列表中只允许有一个CheckBox选中 
	 */
	private void cleanCheckBox(CompoundButton cb1)
	{
		// Unchecks every CheckBox held as the first child of an LListViewCheckBoxView row, except
		// the given one, so at most that box stays checked among rows in the body.
		try {
			for (int i = 0; i < _view.getChildCount(); i++) {
				if (_view.getChildAt(i) != null
						&& _view.getChildAt(i) instanceof LListItem) {
					LListItem lv = (LListItem) _view.getChildAt(i);
					if (lv != null) {
						View v = lv.getChildAt(0);
						if (v instanceof LListViewCheckBoxView) {
							LListViewCheckBoxView cbv = (LListViewCheckBoxView) v;
							CheckBox cb = (CheckBox) cbv.getChildAt(0);
							if (cb != null && cb != cb1) {
								cb.setChecked(false);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName()
						+ " cleanCheckBox");
		} finally {

		}
	}
	/**
	 * 判断选中的数据记录是否已经存在记录列表中
	 */
	private boolean isHasRecord(int position)
	{
		// Linear search for a record index among stored selections; false when no selections have
		// been stored yet.
		if (_recordsSelect != null) {
			for (int i = 0; i < _recordsSelect.size(); i++) {
				if (position == _recordsSelect.get(i))
					return true;
			}
		}

		return false;
	}
	/*
	 * 设置是否可以点击ItemView
	 */
	public void setCanClick(boolean iscan)
	{
		// When false, onListClick ignores taps entirely, so no row changes selection and no click
		// is reported.
		_canClick = iscan;
	}
	/*
	 * 设置是否显示上下翻页控件，默认为显示
	 */
	public void setShowPageSizeView(boolean isshow)
	{
		// When false, pulls still change page on release but the header and footer strips are
		// never shown or hidden.
		_isShowPageSizeView = isshow;
	}
	/*
	 * 设置是否增量模式加载下一页，设置为TRUE，表示把新加载的数据添加到已加载的未尾，反之执行清空操作
	 */
	public void setIncModeLoadNextPage(boolean isInc)
	{
		// Read by loadData; turning it on also forces scroll loading and disables the index bar on
		// the next load.
		_isIncModeLoadNextPage = isInc;
	}
	/*
	 * 设置分割线顏色
	 */
	public void setLineColor(int c)
	{
		// Only rows created after this call use the new colour.
		_lineColor = c;
	}
	/*
	 * 设置选中状态下的分割线顏色
	 */
	public void setLineSelectedColor(int c)
	{
		_lineSelectedColor = c;
	}
	/*
	 * 是否允许对已选中的items取消已选操作
	 */
	public void setCancelSelected(boolean iscancel)
	{
		_cancelSelected = iscancel;
	}
	/**
	 * 设置是否显示选中时下边的线
	 */
	public void setShowSelectedLine(boolean isshowline)
	{
		try {
			// Unlike the colour setters, this also updates every row already in the body.
			_showSelectedLine = isshowline;
			if (_view != null) {
				for (int i = 0; i < _view.getChildCount(); i++) {
					if (_view.getChildAt(i) instanceof LListItem) {
						LListItem v = (LListItem) _view.getChildAt(i);
						v.setShowSelectedLine(_showSelectedLine);
					}
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}
	/**
	 * 设置是数据分页还是滚动加载下一页，默认为数据分页    
	 */
	public void setRecordsType(boolean bl)
	{
		// Must be chosen before refresh; only paged mode sizes a window on first draw and recycles
		// rows while scrolling.
		_isRecordsType = bl;
	}
	/**
	 * 显示数据，执行数据加载 
	 */
	public void refresh()
	{
		// Builds the list from the adapter's current contents; setAdapter alone shows nothing
		// until this or a data-change callback runs.
		loadData();
	}
	/**
	 * Returns the widget to an empty state without touching header, footer or index bar. Rows are
	 * removed from the last index backwards so each removal leaves the remaining indices
	 * unchanged, and every row gets OnDestroy first.
	 */
	public void clean()
	{
		try {
			_isFirst = true;
			_recordsIndex = 0;
			if (_recordsList != null)
				_recordsList.clear();
			if (_recordsSelect != null)
				_recordsSelect.clear();
			if (_view != null) {
				for (int i = (_view.getChildCount() - 1); i >= 0; i--) {
					if (_view.getChildAt(i) instanceof LListItem)
						((LListItem) _view.getChildAt(i)).OnDestroy();
					_view.removeViewAt(i);
				}
			}
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName());
		} finally {

		}
	}
	/**
	 * Destroys the previous adapter before replacing it and registers this view as the new
	 * adapter's listener, so its data-change notifications call onNotifyDataSetChanged and reload
	 * the list.
	 */
	public void setAdapter(LListViewAdapter adapter)
	{
		if (_adapter != null)
			_adapter.OnDestroy();

		_adapter = adapter;
		if (_adapter != null)
			_adapter.setListener(this);
	}
	public LListViewAdapter getAdapter()
	{
		return _adapter;
	}
	public void setOnLListViewClickListener(OnLListViewClickListener listener)
	{
		_listener = listener;
	}
	public void setOnLListViewChangePageListener(OnLListViewChangePageListener listener)
	{
		_cplistener = listener;
	}
	/*
	 * 获取选中的值
	 */
	public ArrayList<Object> getSeletedValue()
	{
		// Collects data of selected rows in the body first, then data of stored off-screen
		// selections, skipping any object already collected by reference. Returns null rather than
		// an empty list when nothing is selected, and null on any failure.
		try {
			ArrayList<Object> alist = null;
			Object obj = null;
			for (int i = 0; i < _view.getChildCount(); i++) {
				if (_view.getChildAt(i) instanceof LListItem) {
					LListItem lv = (LListItem) _view.getChildAt(i);
					if (lv != null) {
						if (lv.getSelected()) {
							if (alist == null)
								alist = new ArrayList<Object>();
							obj = lv.getData();
							alist.add(obj);
							obj = null;
						}
					}
				}
			}
			// 从数据中获取选中的项
			if (_recordsSelect != null && _recordsList != null) {
				LListViewRecords rl = null;
				for (int i = 0; i < _recordsSelect.size(); i++) {
					rl = _recordsList.get(_recordsSelect.get(i));
					if (rl != null) {
						// 过滤重复项
						boolean isok = true;
						if (alist == null)
							alist = new ArrayList<Object>();
						for (int j = 0; j < alist.size(); j++) {
							// Identity comparison: a selected row and a stored index for the same
							// record add the data object only once.
							if (alist.get(j) == rl.getData()) {
								isok = false;
								break;
							}
						}
						if (isok)
							alist.add(rl.getData());
						rl = null;
					}
				}
			}
			return alist;
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName()
						+ " getSeletedValue");
		} finally {

		}
		return null;
	}
	/**
	 * 通过索引位置值选中数据
	 */
	public void setSelected(String indexString, boolean checked)
	{
		// Applies the state to the first row in the body and to the first record whose index
		// string equals the argument; an empty or null string does nothing.
		try {
			if (indexString == null || "".equals(indexString))
				return;
			// 设置显示部分的选中状态
			if (_view != null) {
				for (int i = 0; i < _view.getChildCount(); i++) {
					if (_view.getChildAt(i) instanceof LListItem) {
						LListItem lv = (LListItem) _view.getChildAt(i);
						if (lv != null && indexString.equals(lv.getIndexString())) {
							lv.setSelected(checked);
							break;
						}
					}
				}
			}
			// 设置记录集部分的选中状态
			if (_recordsList != null) {
				for (int i = 0; i < _recordsList.size(); i++) {
					if (indexString.equals(_recordsList.get(i).getIndexString())) {
						if (_recordsSelect == null)
							_recordsSelect = new ArrayList<Integer>();

						if (checked) {
							if (!isHasRecord(i))
								_recordsSelect.add(i);
						} else {
							// Walks backwards so removing an entry does not skip the next one,
							// removing every occurrence of the record index.
							for (int j = (_recordsSelect.size() - 1); j >= 0; j--) {
								if (_recordsSelect.get(j) == i)
									_recordsSelect.remove(j);
							}
						}
						break;
					}
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}
	/**
	 * 设置一个数据对象为Selected状态
	 */
	public void setSelected(Object obj, boolean checked)
	{
		// Same as the string overload but matches rows and records by object identity with the
		// data, again stopping at the first match in each.
		try {
			int i = 0;
			// 设置显示部分的选中状态
			for (i = 0; i < _view.getChildCount(); i++) {
				if (_view.getChildAt(i) == null)
					continue;

				if (!(_view.getChildAt(i) instanceof LListItem))
					continue;

				LListItem lv = (LListItem) _view.getChildAt(i);
				if (lv != null && obj == lv.getData()) {
					lv.setSelected(checked);
					break;
				}
			}
			// 设置记录集部分的选中状态
			if (_recordsList != null) {
				for (i = 0; i < _recordsList.size(); i++) {
					if (_recordsList.get(i).getData() == obj) {
						if (checked) {
							if (_recordsSelect == null)
								_recordsSelect = new ArrayList<Integer>();

							if (!isHasRecord(i))
								_recordsSelect.add(i);
						} else {
							for (int j = (_recordsSelect.size() - 1); j >= 0; j--) {
								if (_recordsSelect.get(j) == i)
									_recordsSelect.remove(j);
							}
						}
						break;
					}
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}
	/*
	 * 设置是否单选 
	 */
	public void setSingleSelect(boolean isSingleSelect)
	{
		_isSingleSelect = isSingleSelect;
	}
	/*
	 * 设置是否显示索引视图
	 */
	public void setShowIndexSideView(boolean isshow)
	{
		_isShowIndexSideView = isshow;
	}
	/*
	 * 设置索引视图弹窗-宽度 
	 */
	public void setIndexSideViewPopWinWidth(int w)
	{
		_popwinWidth = w;
	}
	/*
	 * 设置索引视图弹窗-高度 
	 */
	public void setIndexSideViewPopWinHeight(int h)
	{
		_popwinHeight = h;
	}
	/*
	 * 设置索引视图-宽度  
	 */
	public void setIndexSideViewWidth(int w)
	{
		// Changes the width in the holder's layout params, which takes effect on the next layout
		// pass; the value is in dp and scaled by _density.
		try {
			if (_view_indexsideview != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _view_indexsideview.getLayoutParams();
				if (lp != null) {
					lp.width = (int) (w * _density);
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}
	/*
	 * 设置索在值为空时的替换字符 
	 */
	public void setIndexSideViewNullReplaceWith(String s)
	{
		// Used by sortIndex for records with no index string, so it must be set before the first
		// grouped load.
		_indexSideNullWith = s;
	}
	/**
	 * 设置索引集合
	 */
	public void setIndexSideViewStrings(String[] s)
	{
		// Forwarded only when the bar exists, i.e. after a grouped first load; calls made earlier
		// are dropped.
		if (_lisv != null) {
			_lisv.setIndexStrings(s);
		}
	}
	/*
	 * 设置索引视图文本字体大小
	 */
	public void setIndexSideViewTextSize(float size)
	{
		// Stored for a bar created later and also applied at once to an existing bar.
		_listv_textSize = size;
		if (_lisv != null)
			_lisv.setTextSize(_listv_textSize);
	}
	/*
	 * 设置索引视图文本字体颜色
	 */
	public void setIndexSideViewTextColor(int color)
	{
		_listv_textColor = color;
		if (_lisv != null)
			_lisv.setTextColor(_listv_textColor);
	}
	/**
	 * 设置顶部高度
	 */
	public void setHeaderHeight(int height)
	{
		try {
			// The stored height is scaled by density, and the layout gets the scaled value.
			_headerHeight = (int) (height * _density);
			if (_headerview != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _headerview.getLayoutParams();
				if (lp != null) {
					lp.height = _headerHeight;
				}
			}
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName()
						+ " setHeaderHeight");
		} finally {

		}
	}
	/**
	 * 设置尾部高度
	 */
	public void setFooterHeight(int height)
	{
		try {
			// Stores the scaled pixel height, the same way setHeaderHeight does.
			_footerHeight = (int) (height * _density);
			if (_footerview != null) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _footerview.getLayoutParams();
				if (lp != null) {
					lp.height = _footerHeight;
				}
			}
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName());
		} finally {

		}
	}
	/**
	 * 设置数据列表顶部视图 
	 */
	public void setHeaderView(ILListViewPage hv)
	{
		try {
			// Replaces the header strip's content; the strip stays hidden until a pull shows it,
			// and because _iheaderView is now set, onTouch will not create its default header.
			_iheaderView = hv;
			if (_iheaderView == null)
				return;

			View v = _iheaderView.getView();
			if (v == null)
				return;

			if (_headerview != null) {
				_headerview.removeAllViewsInLayout();
				_headerview.addView(
						v,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
			}
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName());
		} finally {

		}
	}
	/**
	 * 设置尾部视图 
	 */
	public void setFooterView(ILListViewPage fv)
	{
		try {
			// Same as setHeaderView for the footer strip and its default.
			_ifooterView = fv;
			if (_ifooterView == null)
				return;

			View v = _ifooterView.getView();
			if (v == null)
				return;

			if (_footerview != null) {
				_footerview.removeAllViewsInLayout();
				_footerview.addView(
						v,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
			}
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName());
		} finally {

		}
	}
	/**
	 * Every addView overload sends children into the body once _view exists, except the three
	 * internal containers; before init creates _view, everything goes to this layout itself.
	 */
	@Override
	public void addView(View child)
	{
		if (_view == null || child == _view || child == _view_list
				|| child == _view_indexsideview)
			super.addView(child);
		else
			_view.addView(child);
	}
	@Override
	public void addView(View child, int index)
	{
		if (_view == null || child == _view || child == _view_list
				|| child == _view_indexsideview)
			super.addView(child, index);
		else
			_view.addView(child, index);
	}
	@Override
	public void addView(View child, int width, int height)
	{
		if (_view == null || child == _view || child == _view_list
				|| child == _view_indexsideview)
			super.addView(child, width, height);
		else
			_view.addView(child, width, height);
	}
	@Override
	public void addView(View child, ViewGroup.LayoutParams params)
	{
		if (_view == null || child == _view || child == _view_list
				|| child == _view_indexsideview)
			super.addView(child, params);
		else
			_view.addView(child, params);
	}
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		if (_view == null || child == _view || child == _view_list
				|| child == _view_indexsideview)
			super.addView(child, index, params);
		else
			_view.addView(child, index, params);
	}
	/**
	 * Moves any direct child other than the internal containers to the front of the body.
	 * Iterating from the end and inserting at 0 keeps their order: children C1, C2 at positions 2
	 * and 3 end up as C1, C2 at the body's start.
	 */
	@Override
	protected void onFinishInflate()
	{
		// 把布局文件中包含的控件移入内部容器
		for (int i = (getChildCount() - 1); i >= 0; i--) {
			View v = getChildAt(i);
			if (_sv == v || _view_list == v || _view_indexsideview == v)
				continue;

			removeView(v);
			if (_view != null)
				_view.addView(v, 0);
		}
		super.onFinishInflate();
	}
	/**
	 * Releases all resources. clean runs before _view is nulled so every row still receives
	 * OnDestroy; afterwards the containers are gone and the widget cannot be reused.
	 */
	public void OnDestroy()
	{
		if (_recordsList != null) {
			_recordsList.clear();
			_recordsList = null;
		}
		if (_recordsSelect != null) {
			_recordsSelect.clear();
			_recordsSelect = null;
		}
		_indexSideNullWith = null;

		if (_popwin != null)
			_popwin.dismiss();

		_popwin = null;
		_indextagview = null;
		if (_lisv != null)
			_lisv.OnDestroy();

		_lisv = null;
		if (_iheaderView != null)
			_iheaderView.OnDestroy();
		_iheaderView = null;
		if (_ifooterView != null)
			_ifooterView.OnDestroy();
		_ifooterView = null;
		clean();
		_sv = null;
		_recordsLP = null;
		_view_list = null;
		_view_indexsideview = null;
		_headerview = null;
		_footerview = null;
		_adapter = null;
		_listener = null;
		_cplistener = null;
		_context = null;
		_view = null;
	}
	@Override
	public void onNotifyDataSetChanged()
	{
		// Every adapter data change triggers a full loadData, which in non-incremental mode also
		// drops all selections.
		refresh();
	}
	/**
	 * Rebuilds the paged window starting at a record. The selection state of visible rows is first
	 * stored in _recordsSelect by record index: with _recordsIndex 5, a selected third row saves 7
	 * and an unselected one drops any stored 7. Then up to _recordsCount rows are built from
	 * beginIndex, so 20 with a count of 12 shows records 20 to 31, and the scroller returns to the
	 * top.
	 */
	private void reLoadByIndex(int beginIndex)
	{
		if (beginIndex < 0)
			return;

		try {
			if (_view == null)
				return;
			/*
			 * 数据加载前先保存上一页选中的记录索引
			 */
			if (_recordsSelect == null)
				_recordsSelect = new ArrayList<Integer>();

			for (int i = 0; i < _view.getChildCount(); i++) {
				if (!((LListItem) _view.getChildAt(i)).getSelected()) {
					for (int j = (_recordsSelect.size() - 1); j >= 0; j--) {
						if (_recordsSelect.get(j) == (_recordsIndex + i)) {
							_recordsSelect.remove(j);
							break;
						}
					}
				} else {
					if (!isHasRecord(_recordsIndex + i))
						_recordsSelect.add(_recordsIndex + i);
				}
			}
			_view.removeAllViewsInLayout();
			for (int i = beginIndex; i < (beginIndex + _recordsCount); i++) {
				if (i < _recordsList.size())
					addItem(i);
				else
					break;
			}
			_recordsIndex = beginIndex;
			_sv.scrollTo(0, 0);
		} catch (Exception e) {

		} finally {

		}
	}
	@Override
	public void OnLIndexSideViewSelectChange(String value, int indexPos)
	{
		// Handles index bar touches. A value jumps to the first record with that group string,
		// normally its header: paged mode rebuilds the window there and scroll mode scrolls to the
		// matching row. A null value means the touch ended and hides the popup.
		try {
			if (value != null) {
				if (_isRecordsType) {
					for (int i = 0; i < _recordsList.size(); i++) {
						if (value.equals(_recordsList.get(i).getIndexString())) {
							reLoadByIndex(i);
							break;
						}
					}
				} else {
					for (int i = 0; i < _view.getChildCount(); i++) {
						if (_view.getChildAt(i) != null
								&& (_view.getChildAt(i) instanceof LListItem)) {
							LListItem iv = (LListItem) _view.getChildAt(i);
							if (iv != null && iv.getIndexString().equals(value)) {
								if (_sv != null)
									_sv.scrollTo(0, (int) _view.getChildAt(i).getY());
								break;
							}
						}
					}
				}
				if (_indextagview != null) {
					_indextagview.setText(value);
				}
				if (_popwin != null && !_popwin.isShowing()) {
					// Centres the popup on the window: with a 1080 px wide window and a 300 px
					// popup, x is 540 - 150 = 390.
					_popwin.showAtLocation(LListView.this, Gravity.NO_GRAVITY,
							(FrameworkManager.getInstance().getWinwidth()) / 2
									- (_popwin.getWidth()) / 2,
							(FrameworkManager.getInstance().getWinheight()) / 2
									- (_popwin.getHeight()) / 2);
				}
			} else {
				if (_popwin != null && _popwin.isShowing()) {
					_popwin.dismiss();
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}
	/*
	 * 数据分页存储,变更数据项的选中状态
	 */
	private void changeSelectedIndex(boolean ischeck, View iv)
	{
		// Converts a row to its record index (child position plus _recordsIndex) and adds or
		// removes that index in the stored selections; nothing happens when the row is not in the
		// body.
		if (iv == null)
			return;

		try {
			int idx = -1;
			for (int i = 0; i < _view.getChildCount(); i++) {
				if (iv == _view.getChildAt(i)) {
					idx = i + _recordsIndex;
					break;
				}
			}
			if (idx < 0)
				return;
			if (_recordsSelect == null)
				_recordsSelect = new ArrayList<Integer>();
			if (ischeck) {
				if (!isHasRecord(idx))
					_recordsSelect.add(idx);
			} else {
				for (int j = (_recordsSelect.size() - 1); j >= 0; j--) {
					if (idx == _recordsSelect.get(j)) {
						_recordsSelect.remove(j);
					}
				}
			}
		} catch (Exception e) {

		} finally {

		}
	}
	/*
	 * listviewitem点击事件 
	 */
	private void onItemClick(View v)
	{
		// Applies a tap to a row and reports it. Selecting only marks the row; its record index is
		// stored when the row is recycled or the window is rebuilt, while deselecting also removes
		// any stored index so it cannot be restored later.
		try {
			if (_view == null)
				return;

			if (v instanceof LListItem) {
				if (_isSingleSelect) {
					if (_recordsSelect != null)
						_recordsSelect.clear();

					for (int i = 0; i < _view.getChildCount(); i++) {
						if (v == _view.getChildAt(i))
							continue;

						if (!(_view.getChildAt(i) instanceof LListItem))
							continue;

						LListItem iv = (LListItem) _view.getChildAt(i);
						if (iv != null) {
							iv.setSelected(false);
						}
					}
				}
				/*
				 * 要处理selected状态
				 */
				LListItem item = (LListItem) v;
				// With cancelling allowed a tap toggles the row; otherwise a tap on an already
				// selected row keeps it selected.
				if (_cancelSelected) {
					if (item.getSelected()) {
						item.setSelected(false);
						changeSelectedIndex(false, v);
					} else {
						item.setSelected(true);
					}
				} else {
					item.setSelected(true);
				}
				int pos = 0;
				for (pos = 0; pos < _view.getChildCount(); pos++) {
					if (v == _view.getChildAt(pos))
						break;
				}
				// 未找到时按第一项处理
				if (pos >= _view.getChildCount())
					pos = 0;
				// Reports the row's content view, its data, its record index (header rows count
				// toward it in grouped lists) and its new state.
				_listener.onLListViewClick(((LListItem) v).getChildAt(0),
						item.getData(), pos + _recordsIndex, item.getSelected());
			}
		} catch (Exception e) {
			if (Global.getInstance().isDebugger())
				Log.e("quaradorError", this.getClass().getName() + " onClick");
		} finally {

		}
	}
	/*
	 * 向上滚动时，把末尾的项移到顶部显示前一条记录
	 */
	private boolean moveUp()
	{
		// Shifts the paged window up one record when the view is scrolled near the top, i.e.
		// scrollY at or above the second row's top, and the first record is not already shown. The
		// last row is recycled to show the new first record, or a fresh row is built if the window
		// is not yet full.
		try {
			View v = null;
			if (_sv == null)
				return false;
			if (_view == null)
				return false;

			if (_adapter == null)
				return false;
			if (_isRecordsType && _recordsIndex > 0
					&& _sv.getScrollY() <= _view.getChildAt(1).getTop()) {
				// Decremented first, so childCount + _recordsIndex below names the record of the
				// last row: with _recordsIndex 10 and 12 rows, it becomes 9 and the last row held
				// record 21.
				_recordsIndex--;
				if (_recordsLP == null)
					_recordsLP = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

				int pos = -1;
				boolean isView = false;
				if (_view.getChildCount() < _recordsCount
						&& _view.getChildCount() < _recordsList.size()) {
					v = getLListItem(_recordsList.size() - _view.getChildCount());
				} else {
					v = _view.getChildAt(_view.getChildCount() - 1);
					isView = true;
				}
				if (v == null || !(v instanceof LListItem))
					return false;
				/*
				 * 保存选中记录
				 */
				if (((LListItem) v).getSelected()) {
					if (_recordsSelect == null)
						_recordsSelect = new ArrayList<Integer>();
					if (!isHasRecord(_view.getChildCount() + _recordsIndex))
						_recordsSelect.add(_view.getChildCount() + _recordsIndex);
					((LListItem) v).setSelected(false);
				}
				// Restores the stored selection of the record entering at the top and removes its
				// entry, since the row now carries that state.
				if (_recordsSelect != null) {
					for (int j = (_recordsSelect.size() - 1); j >= 0; j--) {
						if (_recordsIndex == _recordsSelect.get(j)) {
							((LListItem) v).setSelected(true);
							_recordsSelect.remove(j);
							break;
						}
					}
				}
				pos = getAdapterIndex(_recordsIndex);
				if (pos >= 0) {
					View value = null;
					// An adapter row passes its current content as convertView so the adapter can
					// rebind it; a header row needs a fresh adapter view.
					if (((LListItem) v).getType() == 0)
						value = _adapter.getView(pos, ((LListItem) v).getChildAt(0), null);
					else
						value = _adapter.getView(pos, null, null);
					if (value == null)
						return false;
					((LListItem) v).setType(0);
					((LListItem) v).setCanSelect(true);
					((LListItem) v).setIndexString(getIndexString(_recordsIndex));
					((LListItem) v).setData(_adapter.getItem(pos));
					// Content is swapped only when the adapter returned a different view than the
					// one already in the row.
					if (value != ((LListItem) v).getChildAt(0)) {
						((LListItem) v).removeAllViewsInLayout();
						((LListItem) v).addView(value, _recordsLP);
					}
					if (isView) {
						_view.removeViewsInLayout(_view.getChildCount() - 1, 1);
					}
					_view.addViewInLayout(v, 0, _recordsLP);
					return true;
				} else {
					View value = getSortIndexView(getIndexString(_recordsIndex));
					if (value == null)
						return false;
					((LListItem) v).setType(1);
					((LListItem) v).setCanSelect(false);
					((LListItem) v).setIndexString(getIndexString(_recordsIndex));
					((LListItem) v).removeAllViewsInLayout();
					((LListItem) v).addView(value, _recordsLP);
					if (isView) {
						_view.removeViewsInLayout(_view.getChildCount() - 1, 1);
					}
					_view.addViewInLayout(v, 0, _recordsLP);
				}
				return true;
			}
		} catch (Exception e) {

		} finally {

		}

		return false;
	}
	/*
	 * 向下滚动时，把顶部的项移到末尾显示下一条记录
	 */
	private boolean moveDown()
	{
		// Shifts the paged window down one record when more records lie below it and the bottom of
		// the viewport reaches the top of the second-to-last row. The first row, showing record
		// _recordsIndex, is recycled to show record childCount + _recordsIndex: with _recordsIndex
		// 0 and 12 rows it becomes record 12 and moves to the end.
		try {
			if (_isRecordsType
					&& _recordsIndex < (_recordsList.size() - _view.getChildCount()) && _view.getChildAt(0) != null) {
				int scrollheight = _sv.getScrollY() + _sv.getHeight();
				if (scrollheight >= _view.getChildAt(_view.getChildCount() - 2).getTop()) {
					if (_recordsLP == null)
						_recordsLP = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

					LListItem old = (LListItem) _view.getChildAt(0);
					if (old == null)
						return false;
					/*
					 * 保存选中记录
					 */
					if (old.getSelected()) {
						if (_recordsSelect == null)
							_recordsSelect = new ArrayList<Integer>();
						if (!isHasRecord(_recordsIndex))
							_recordsSelect.add(_recordsIndex);
						old.setSelected(false);
					}
					// Restores the stored selection of the record entering at the bottom and
					// removes its entry.
					if (_recordsSelect != null) {
						for (int j = (_recordsSelect.size() - 1); j >= 0; j--) {
							if (_view.getChildCount() + _recordsIndex == _recordsSelect.get(j)) {
								old.setSelected(true);
								_recordsSelect.remove(j);
								break;
							}
						}
					}
					int pos = getAdapterIndex(_view.getChildCount() + _recordsIndex);
					if (pos >= 0) {
						View value = null;
						if (old.getType() == 0)
							value = _adapter.getView(pos, old.getChildAt(0), null);
						else
							value = _adapter.getView(pos, null, null);
						if (value != null) {
							old.setType(0);
							old.setCanSelect(true);
							old.setIndexString(getIndexString(_view.getChildCount() + _recordsIndex));
							old.setData(_adapter.getItem(pos));
							if (value != old.getChildAt(0)) {
								old.removeAllViewsInLayout();
								old.addView(value, _recordsLP);
							}
							_view.removeViewsInLayout(0, 1);
							_view.addViewInLayout(old, _view.getChildCount(),
									_recordsLP);
						}
					} else {
						View value = getSortIndexView(getIndexString(_view.getChildCount() + _recordsIndex));
						if (value != null) {
							old.setType(1);
							old.setCanSelect(false);
							old.setIndexString(getIndexString(_view.getChildCount() + _recordsIndex));
							old.removeAllViewsInLayout();
							old.addView(value, _recordsLP);
							_view.removeViewsInLayout(0, 1);
							_view.addViewInLayout(old, _view.getChildCount(),
									_recordsLP);
						}
					}
					// Advanced last, so the index calculations above still refer to the window
					// before the shift.
					_recordsIndex++;
					return true;
				}
			}
		} catch (Exception e) {

		} finally {

		}
		return false;
	}
	/**
	 * Touch state machine for the scroller. _pageSizeType is 0 while scrolling, 1 while the
	 * previous-page strip is shown and 2 while the next-page strip is shown. Moves use screen
	 * coordinates with a 10 px start threshold, and a release within 5 px of the down point is a
	 * tap. It always returns false, so the ScrollView still scrolls on every event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				_yDown = event.getRawY();
				// A new gesture may open a page indicator again; the flag is cleared when a page
				// change is requested on release.
				_canNextPage = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (-1 == _yMove) {
					_yMove = event.getRawY();
					return false;
				}

				// 正在显示上一页指示视图
				if (1 == _pageSizeType) {
					// 向上移动
					if (_yMove > event.getRawY()) {
						// Cancels the pull once the finger moves back up more than 5 px past the
						// lowest point reached, e.g. from 600 to 594.
						if(5 < _header_footer_maxPoint - event.getRawY()){
							_pageSizeType = 0;
							if (_isShowPageSizeView)
								_headerview.setVisibility(View.GONE);
						}
					} else {
						// Tracks the furthest point of the pull; it starts at 0 on entry, so the
						// first downward move sets it.
						_header_footer_maxPoint =  event.getRawY();
					}
					_yMove = event.getRawY();
				} else if (2 == _pageSizeType) {
					if (_yMove < event.getRawY()) {
						if(5 < event.getRawY() - _header_footer_maxPoint){
							_pageSizeType = 0;
							if (_isShowPageSizeView)
								_footerview.setVisibility(View.GONE);
						}
					} else {
						_header_footer_maxPoint =  event.getRawY();
					}
					_yMove = event.getRawY();
				} else {
					// 向下移动
					if (_yMove < event.getRawY()
							&& (10 < (event.getRawY() - _yDown))) {
						// Shifting the window takes priority; a pull for the previous page is only
						// considered once the window cannot move up.
						if (moveUp())
							return false;

						if (_canNextPage) {
							if (!_isIncModeLoadNextPage) {
								// 如果当前处于顶端视图
								if (_sv.getScrollY() == 0) {
									// 总页数大于1时才可翻到上一页
									if (_adapter != null
											&& 1 < _adapter.getPageCountNumber()) {
										_pageSizeType = 1;
										// 显示顶端翻页指示视图
										if (_headerview != null
												&& _isShowPageSizeView
												&& _headerview.getVisibility() == View.GONE) {
											if (_iheaderView == null) {
												_iheaderView = new LListViewHeaderView(
														_context);
												_headerview.addView(
														_iheaderView.getView(),
														new LinearLayout.LayoutParams(
																LinearLayout.LayoutParams.MATCH_PARENT,
																LinearLayout.LayoutParams.MATCH_PARENT));
											}
											_headerview.setVisibility(View.VISIBLE);
										}
										// Reset so the following downward moves establish the
										// furthest point.
										_header_footer_maxPoint = 0;
									}
								}
							}
						}
					}
					// 向上移动
					if (_yMove > event.getRawY() && (10 < _yDown - event.getRawY())) {
						if (moveDown())
							return false;
						if (_canNextPage) {
							// 判断是不是滚动到列表底部
							if (_view.getHeight() < _sv.getHeight()
									|| _sv.getScrollY() == (_view.getHeight() - _sv.getHeight())) {
								// 还有未加载的页时才可翻到下一页
								if (_adapter != null
										&& 1 <= (_adapter.getPageCountNumber() - _adapter.getCurrentPageNumber())) {
									_pageSizeType = 2;
									// 显示底部翻页指示视图
									if (_footerview != null
											&& _isShowPageSizeView
											&& _footerview.getVisibility() == View.GONE) {
										if (_ifooterView == null) {
											_ifooterView = new LListViewFooterView(
													_context);
											_footerview.addView(
													_ifooterView.getView(),
													new LinearLayout.LayoutParams(
															LinearLayout.LayoutParams.MATCH_PARENT,
															LinearLayout.LayoutParams.MATCH_PARENT));
										}
										_footerview.setVisibility(View.VISIBLE);
									}
									_header_footer_maxPoint = 0;
								}
							}
						}
					}
					_yMove = event.getRawY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Tap detection uses screen Y for distance but view Y for the hit test, since
				// onListClick compares against row positions inside the scroller.
				if (Math.abs(_yDown - event.getRawY()) <= 5) {
					onListClick(event.getY());
				} else {
					if (1 == _pageSizeType) {
						_pageSizeType = 0;
						if (_headerview != null
								&& _isShowPageSizeView
								&& _headerview.getVisibility() == View.VISIBLE)
							_headerview.setVisibility(View.GONE);

						// The previous page is requested only when the current page is above 1,
						// even if the strip was shown.
						if (_cplistener != null && _adapter != null
								&& 1 < _adapter.getCurrentPageNumber()) {
							_canNextPage = false;
							_cplistener.OnLListViewChangePage(0,
									(_adapter.getCurrentPageNumber() - 1));
						}
					} else if (2 == _pageSizeType) {
						_pageSizeType = 0;
						if (_footerview != null
								&& _isShowPageSizeView
								&& _footerview.getVisibility() == View.VISIBLE)
							_footerview.setVisibility(View.GONE);

						if (_cplistener != null
								&& _adapter != null
								&& 1 <= (_adapter.getPageCountNumber() - _adapter.getCurrentPageNumber())) {
							_canNextPage = false;
							_cplistener.OnLListViewChangePage(1,
									(_adapter.getCurrentPageNumber() + 1));
						}
					}
				}
				break;
			}
		} catch (Exception e) {

		} finally {

		}
		return false;
	}
	/**
	 * On the first draw after clean in paged mode the rows have been measured, so this is where
	 * the window is sized and filled.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (_isFirst && _isRecordsType) {
			_isFirst = false;
			initRecords();
		}
	}
    public String getHeadChar(String str) {
		// Returns the first character; an empty or null string throws.
		return  str.substring(0, 1);
	}
    /**
     * 要自己实现汉字->拼音的转换，目前只返回首字符
     */
    public String getPinYinHeadChar(String str){
        // sortIndex and getSortIndex use this result as the group key, so Bob is grouped under B;
        // they pass only non-empty strings.
        return  str.substring(0, 1);
    }
    public String getPingYin(String src)
    {
        // Returns the input unchanged.
        return src;
    }
}
