/*
 * Builds a vertical list widget: a top row with a search field and a switch icon that starts
 * hidden, above a frame that stacks a ListView, a centred letter popup and a right-hand index bar.
 * The widget registers itself as the listener of the bar, the list and the search field. It sends
 * search text to the adapter's filter, bar letters to list positions, and item clicks to the row
 * view, the adapter and an outside listener. Settings are kept in fields so that setAdapter can
 * push them to an adapter given later. Each adapter data-change callback re-applies search, bar
 * and letter visibility.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

import java.util.List;

/**
 * 列表页（带有排序功能，多选功能，搜索功能）
 */
public class LSortListView extends LinearLayout implements LSortListViewSideBarView.OnLSortListViewSideBarViewTouchingLetterChangedListener,AdapterView.OnItemClickListener,LSortListAdapter.OnLSortListNotifyDataSetChangedListener,LSortListViewEditView.OnLSortListViewEditViewTextChangedListener,AdapterView.OnItemLongClickListener
{
	private Context _context = null;
	private LinearLayout _searchBarBgView = null;
	private LinearLayout _switchview = null;
	private LSortListSwitchIcon _switchicon = null;
	private LSortListViewEditView _searchBar = null;
	private ListView _list = null;
	private LTextViewBg _dialog = null;
	private LSortListViewSideBarView _bar = null;
	private LSortListAdapter _adapter = null;
	/**
	 * Density factor used to turn the fixed sizes in init() into pixels; for example, the 44-unit
	 * top row becomes 88 px at density 2.0.
	 */
	private float _density = 1.0f;
	
	//内部事件
	private OnLSortListViewItemClickListener _itemClickListener = null;
	/**
	 * When set, this listener wins in clickItem: the method returns after calling it, so
	 * _itemClickListener is not called for that click.
	 */
	private ILSortListViewListener _listener = null;
	
	//内部参数
	private boolean _canClick = true;
	private boolean _singleCheck = false;
	/**
	 * A value of 0 means no limit. setMaxChecked ignores values of 0 or below, so once a limit is
	 * set it cannot be cleared that way.
	 */
	private int _maxCheck = 0;//最大选中数据
	
	// 行数大于此值才显示
	private int _sortbarVisibleByMaxRowNum = -1;
	//右部的导航索引条的显示状态
	private int _barVisiblity = View.VISIBLE;
	private int _searchVisiblity = View.VISIBLE;
	
	//首字母显示
	private int _lettersVisibility = View.VISIBLE;
	/**
	 * A value of 0 means unset; setAdapter forwards the size only when it is positive.
	 */
	private float _lettersTextSize = 0;
	
	//是否要执行排序
	private boolean _dosort = true;
	//是否执行转变为拼音
	private boolean _dopinyin = true;
	
	/**
	 * Passes defStyle straight to super, stores the context and builds the view with init().
	 */
	public LSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		init();
	}

	/**
	 * Chains to the three-argument constructor, which stores the context and builds the view.
	 */
	public LSortListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Calls super without attributes instead of chaining to the three-argument constructor, so it
	 * repeats storing the context and calling init() itself.
	 */
	public LSortListView(Context context) {
		super(context);
		_context = context;
		init();
	}
	
	/**
	 * Detaches the listeners before the fields are nulled, because regEvent skips views that are
	 * already null. After this, most public setters silently do nothing because they check for
	 * null.
	 */
	public void OnDestroy(){
		regEvent(false);
		if(null != _adapter){
			_adapter.setOnLSortListNotifyDataSetChangedListener(null);
		}
		_searchBarBgView = null;
		_itemClickListener = null;
		_adapter = null;
		_searchBar = null;
		_bar = null;
		_dialog = null;
		_list = null;
		_context = null;
	}
	
	/**
	 * Passing true makes this object the listener of the bar, the list (click and long click) and
	 * the search field; passing false removes all of them. Any exception is swallowed.
	 */
	private void regEvent(boolean event){
		try{
			if(null != _bar){
				_bar.setOnLSortListViewSideBarViewTouchingLetterChangedListener(event ? this : null);
			}
			if(null != _list){
				_list.setOnItemClickListener(event ? this : null);
				_list.setOnItemLongClickListener(event ? this : null);
			}
			if(null != _searchBar){
				_searchBar.setTextChangedListener(event ? this : null);
			}
		}catch(Exception e){
		}finally{
		}
	}
	
	/**
	 * The constructors assign _context before calling this, so the early return only happens when
	 * a null context was passed in.
	 */
	private void init(){
		try{
			if(null == _context)
				return;
			_density = FrameworkManager.getInstance().getDensity();
			this.setOrientation(LinearLayout.VERTICAL);
			this.setBackgroundColor(Color.WHITE);
			LinearLayout contentView = new LinearLayout(getContext());
			contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(44.0f * _density)));
			contentView.setOrientation(LinearLayout.HORIZONTAL);
			addView(contentView);
			
			_searchBarBgView = new LinearLayout(_context);
			if(null != _searchBarBgView){
				// A width of 0 with weight 1 lets the search area take all the row width left over
				// after the fixed 44-unit switch area.
				LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				_searchBarBgView.setLayoutParams(params);
				_searchBarBgView.setGravity(Gravity.CENTER);
				_searchBarBgView.setBackgroundColor(Color.WHITE);
				_searchBarBgView.setPadding((int)(10.0f * _density), 0, (int)(10.0f * _density), 0);
				//搜索栏
				if(null == _searchBar){
					_searchBar = new LSortListViewEditView(_context);
					if(null != _searchBar){
						_searchBarBgView.addView(_searchBar,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(28.0f * _density)));
					}
				}
				contentView.addView(_searchBarBgView);
			}
			//切换区域
			_switchview = new LinearLayout(getContext());
			if(null != _switchview){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(44.0f * _density),LinearLayout.LayoutParams.MATCH_PARENT);
				_switchview.setLayoutParams(params);
				contentView.addView(_switchview);
				_switchview.setGravity(Gravity.CENTER);
				// The switch area stays hidden until setSwitchButtonVisibility is called.
				_switchview.setVisibility(View.GONE);
				//切换图标
				_switchicon = new LSortListSwitchIcon(getContext());
				if(null != _switchicon){
					_switchview.addView(_switchicon);
				}
			}
			//中间内容区域
			FrameLayout contentLayout = new FrameLayout(_context);
			// A height of 0 with weight 1 makes the frame fill all the vertical space below the
			// 44-unit top row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
			params.weight = 1.0f;
			contentLayout.setLayoutParams(params);
			
			//列表栏
			if(null == _list){
				_list = new ListView(_context);
				if(null != _list){
					FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
					params2.gravity = Gravity.CENTER;
					_list.setLayoutParams(params2);
					_list.setDivider(null);
					_list.setVerticalScrollBarEnabled(false);
					_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
					// The list is added to the frame first, so the popup and the bar added after
					// it are drawn on top of it.
					contentLayout.addView(_list);
				}
			}
			//列表滚动提示区域
			if(null == _dialog){
				_dialog = new LTextViewBg(_context);
				if(null != _dialog){
					FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)(80.0f * _density),(int)(80.0f * _density));
					params2.gravity = Gravity.CENTER;
					_dialog.setLayoutParams(params2);
					_dialog.setGravity(Gravity.CENTER);
					_dialog.setBackgroundColor( Color.parseColor("#8F9296"), Color.parseColor("#8F9296"), Color.parseColor("#8F9296"), Color.parseColor("#8F9296"), Color.parseColor("#8F9296"), (int)(6.0f * _density), 0, Color.parseColor("#8F9296"));
					_dialog.setTextColor(Color.parseColor("#ffffffff"));
					_dialog.setTextSize(UIManager.getInstance().FontSize30);
					// The popup starts invisible and is handed to the side bar below, which
					// receives it through setTextView.
					_dialog.setVisibility(View.INVISIBLE);
					contentLayout.addView(_dialog);
				}
			}
			
			if(null == _bar){
				_bar = new LSortListViewSideBarView(_context);
				if(null != _bar){
					// The bar starts hidden. setSortBarVisibility, which needs an adapter, is the
					// only place that can show it.
					_bar.setVisibility( View.GONE );
					FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)(22.0f * _density),FrameLayout.LayoutParams.MATCH_PARENT);
					params2.gravity = Gravity.RIGHT;
					_bar.setLayoutParams( params2 );
					contentLayout.addView(_bar);
					_bar.setTextView(_dialog);
				}
			}
			addView(contentLayout);
			// Listeners are registered last, once every child view exists.
			this.regEvent(true);
		}catch(Exception e){
		}finally{
		}
	}
	
	private void filterData(String filter){
		if(null != _adapter)
			_adapter.filterData(filter);
	}
	
	/**
	 * The row view is toggled first and its new state is then read. If the toggle checked it while
	 * in multi-check mode with a positive limit, and the adapter already holds that many checked
	 * rows, the row is toggled back, a toast is shown and the method returns without touching the
	 * adapter or the listeners. For example, with a limit of 3 and 3 rows checked, tapping a
	 * fourth row checks it and then unchecks it. Rows that are not LSortListBaseView are recorded
	 * as unchecked.
	 */
	private void clickItem(AdapterView<?> parent, View view, int position, long id){
		if(null != view){
			try{
				if(null != _adapter){
					Object data = _adapter.getDataAt(position);
					LSortListBaseView temp = null;
					boolean isChecked = false;
					if(view instanceof LSortListBaseView){
						temp = (LSortListBaseView) view;
						if(null != temp){
							temp.onItemClick(parent,view,data);
							isChecked = temp.isChecked();
							//最大选中数
							if(isChecked && !_singleCheck && _maxCheck > 0 && _adapter.getCheckedCount() >= _maxCheck){
								temp.onItemClick(parent,view,data);
								Toast.makeText(getContext(), "最大选择数为" + _maxCheck, Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
					// Records the state in the adapter, so getCheckedData and later limit checks
					// see this click.
					_adapter.setCheckedAt(position,isChecked);
					
					if(null != _listener){
						_listener.onLSortListViewItemClick(parent,temp,position,id,isChecked,data);
						return;
					}
					
					if(null != _itemClickListener){
						_itemClickListener.onLSortListViewItemClick(this, view, isChecked, data);
					}
				}
			}catch(Exception e){
			}finally{
			}
		}
	}
	
	/**
	 * Reads the checked state without toggling it and notifies only _listener; _itemClickListener
	 * gets no long-click events.
	 */
	private void longClickItem(AdapterView<?> parent, View view, int position, long id){
		if(null != view){
			try{
				if(null != _adapter){
					Object data = _adapter.getDataAt(position);
					LSortListBaseView temp = null;
					boolean isChecked = false;
					if(view instanceof LSortListBaseView){
						temp = (LSortListBaseView) view;
						if(null != temp){
							isChecked = temp.isChecked();
						}
					}
					if(null != _listener){
						_listener.onLSortListViewItemLongClick(parent,temp,position,id,isChecked,data);
						return;
					}
				}
			}catch(Exception e){
			}finally{
			}
		}
	}
	
	/**
	 * Re-applies the stored visibility, which undoes any swichSearchVisibility toggle on the next
	 * data change.
	 */
	private void setSearchVisibility(){
		try{
			if(null != _searchBarBgView)
				_searchBarBgView.setVisibility(_searchVisiblity);
		}catch(Exception e){
		}finally{
		}
	}
	
	/**
	 * The bar takes _barVisiblity unless the adapter has no more rows than the threshold. The
	 * default threshold of -1 never triggers; with a threshold of 10 and 8 rows, the bar is
	 * hidden.
	 */
	private void setSortBarVisibility(){
		try{
			//右侧的索引条
			if(null != _bar && null != _adapter){
				_bar.setVisibility( _barVisiblity );
				if(_adapter.getCount() <= _sortbarVisibleByMaxRowNum){
					_bar.setVisibility(View.GONE);
				}
			}
		}catch(Exception e){
		}finally{
		}
	}
	
	/**
	 * Overrides the letters to GONE only when they were asked to be visible and the row count is
	 * at or below the threshold, using the same rule as the side bar.
	 */
	private void setLettersVisibility(){
		try{
			if(null != _adapter){
				_adapter.setLettersVisibility( _lettersVisibility );
				if(View.VISIBLE == _lettersVisibility && _adapter.getCount() <= _sortbarVisibleByMaxRowNum){
					_adapter.setLettersVisibility(View.GONE);
				}
			}
		}catch(Exception e){
		}finally{
		}
	}
	
	public void lockSwitchButton(boolean islock){
		if(null != _switchicon)
			_switchicon.lock(islock);
	}
	
	public void setSwitchButtonSelected(boolean flag){
		if(null != _switchicon)
			_switchicon.setSelected(flag);
	}
	
	public void setSwitchButtonVisibility(int visibility){
		if(null != _switchview)
			_switchview.setVisibility(visibility);
	}
	
	public void setSwitchIconListener(final LSortListSwitchIcon.ILSortListSwitchIconListener listener){
		if(null != _switchicon)
			_switchicon.setListener(listener);
	}
	
	@Override
	public void setVerticalScrollBarEnabled(boolean enable){
		if(null != _list)
			_list.setVerticalScrollBarEnabled(enable);
	}
	
	public void setSearchBarBackgroundColor(final int color){
		if(null != _searchBarBgView)
			_searchBarBgView.setBackgroundColor(color);
	}
	
	public void setSelector(Drawable drawable){
		if(null != _list)
			_list.setSelector(drawable);
	}
	
	public void setSelector(int drawableid){
		if(null != _list)
			_list.setSelector(drawableid);
	}
	
	public void setDoSort(boolean dosort){
		_dosort = dosort;
		if(null != _adapter){
			_adapter.setDoSort(dosort);
		}
	}
	
	public void setDoPinyin(boolean doPinyin){
		_dopinyin = doPinyin;
		if(null != _adapter){
			_adapter.setDoPinyin(doPinyin);
		}
	}
	
	public void setSingleCheck(boolean singleCheck){
		_singleCheck = singleCheck;
		if(null != _adapter)
			_adapter.setSingleCheck(_singleCheck);
	}
	
	
	public void setMaxChecked(int max){
		if(max > 0)
			_maxCheck = max;
	}
	
	public boolean getSingleCheck(){
		return _singleCheck;
	}
	
	public void setCanClick(boolean flag){
		_canClick = flag;
	}
	
	/**
	 * Scrolls the list instead of returning anything; an adapter result of -1 means no match and
	 * leaves the list where it is.
	 */
	public void getPositionByText(String text){
		try{
			if(null != _list){
				if(null != _adapter){
					int position = _adapter.getPositionByText(text);
					if(-1 != position){
						_list.setSelection(position);
					}
				}
			}
		}catch(Exception e){
		}finally{
		}
	}
	
	public void setCheckedAll(boolean flag){
		try{
			if(null != _adapter){
				_adapter.setCheckedAll(flag);
			}
		}catch(Exception e){
		}finally{
		}
	}
	
	public void setCheckedById(String uniqueIdId,boolean flag){
		try{
			if(null != _adapter){
				_adapter.setCheckedById(uniqueIdId,flag);
			}
		}catch(Exception e){
		}finally{
		}
	}
	
	public void setCheckedByText(String text,boolean flag){
		if(null != _adapter){
			_adapter.setCheckedByText(text,flag);
		}
	}
	
	public <T> List<T> getCheckedData(){
		if(null != _adapter){
			return _adapter.getCheckedData();
		}
		return null;
	}
	
	/**
	 * Counts the list returned by getCheckedData, not the adapter.getCheckedCount used in
	 * clickItem. Returns 0 when there is no adapter, the list is null, or an exception is thrown.
	 */
	public int getCheckedCount(){
		try{
			if(null != _adapter){
				List<Object> list = _adapter.getCheckedData();
				if(null != list){
					return list.size();
				}
			}
		}catch(Exception e){
		}finally{
		}
		return 0;
	}
	
	public Object getDataById(String uniqueIdId){
		if(null != _adapter){
			return _adapter.getDataById(uniqueIdId);
		}
		return null;
	}
	
	public Object getDataByText(String text){
		if(null != _adapter){
			return _adapter.getDataByText(text);
		}
		return null;
	}
	
	public void setOnLSortListViewItemClickListener(OnLSortListViewItemClickListener listener){
		_itemClickListener = listener;
	}
	
	public void setListener(ILSortListViewListener listener){
		_listener = listener;
	}
	
	/**
	 * Detaches the previous adapter's callback first. A null argument returns after that step but
	 * keeps the old adapter in _adapter and in the list. The stored settings are pushed to the new
	 * adapter, so setters called before this still apply. The letter size is only forwarded here,
	 * so setLettersTextSize must be called before setAdapter.
	 */
	public void setAdapter(LSortListAdapter adapter){
		try{
			if(null != _adapter)
				_adapter.setOnLSortListNotifyDataSetChangedListener(null);
			if(null == adapter){
				return;
			}
			_adapter = adapter;
			if(null != _adapter){
				_adapter.setSingleCheck(_singleCheck);
				_adapter.setDoSort(_dosort);
				_adapter.setDoPinyin(_dopinyin);
				_adapter.setOnLSortListNotifyDataSetChangedListener(this);
				_adapter.setLettersVisibility(_lettersVisibility);
				if( 0 < _lettersTextSize )
					_adapter.setLettersTextSize(_lettersTextSize);
			}
			if(null != _list)
				_list.setAdapter(adapter);
		}catch(Exception e){
		}finally{
		}
	}

	/**
	 * Maps the touched letter to its section's first position through the adapter and scrolls the
	 * list there; null, empty or unknown letters are ignored.
	 */
	@Override
	public void onLSortListViewSideBarViewTouchingLetterChanged(String str) {
		try{
			if(null == str || "".equals(str))
				return ;
			if(null == _adapter || null == _list)
				return;
			int position = _adapter.getPositionForSection(str);
			if (position != -1) {
				_list.setSelection(position);
			}
		}catch(Exception e){
		}finally{
		}
	}

	/**
	 * _canClick blocks only the click handling; the search field loses focus on every tap either
	 * way.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(_canClick)
			clickItem(parent,view,position,id);
		//输入框取消焦点
		if(null != _searchBar){
			_searchBar.clearSearchEditTextFocus();
		}
	}

	/**
	 * Returning true consumes the long press, so the ListView does not also deliver a click for
	 * it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		longClickItem(parent,view,position,id);
		return true;
	}
	
	/**
	 * Called by the adapter after its data changes; this re-applies all three visibility rules
	 * against the new row count.
	 */
	@Override
	public void onLSortListNotifyDataSetChanged() {
		setSearchVisibility();
		setSortBarVisibility();
		setLettersVisibility();
	}

	public void setSortBarTouchUp(){
		if(null != _bar)
			_bar.setTouchUp();
	}
	
	@Override
	public void onLSortListViewEditViewTextChanged(String text) {
		//搜索栏
		filterData(text);
	}
	
	/**
	 * Only stores the threshold; it takes effect on the next data-change callback or
	 * setSortBarVisible call.
	 */
	public void setSortBarVisibleByNum(int maxRow){
		_sortbarVisibleByMaxRowNum = maxRow;
	}
	
	public void setSortBarVisible( int visibility){
		_barVisiblity = visibility;
		setSortBarVisibility();
	}
	
	public void setSearchVisible(int visibility){
		_searchVisiblity = visibility;
		if(null != _searchBarBgView)
			_searchBarBgView.setVisibility(visibility);
	}
	
	/**
	 * Flips only the view and leaves _searchVisiblity unchanged, so the next data change restores
	 * the stored state.
	 */
	public void swichSearchVisibility(){
		if(null != _searchBarBgView){
			if(_searchBarBgView.getVisibility() == View.VISIBLE){
				_searchBarBgView.setVisibility(View.GONE);
			}else{
				_searchBarBgView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Stores the value and applies it at once, still subject to the row-count threshold.
	 */
	public void setLettersVisibility(int visibility){
		_lettersVisibility = visibility;
		setLettersVisibility();
	}
	
	public void setLettersTextSize(float textSize){
		_lettersTextSize = textSize;
	}
	
	public void setSortBarBackgroundColor(final int color){
		if(null != _bar)
			_bar.setBackgroundColor(color);
	}
	
	public void setSortBarTextColor(final int color){
		if(null != _bar)
			_bar.setTextColor(color);
	}
	
	public void setSortTextSelectedColor(final int color){
		if(null != _bar)
			_bar.setTextSelectedColor(color);
	}
	
	public void setBarTextSize(final float textSize){
		if(null != _bar)
			_bar.setTextSize(textSize);
	}
	
	public static interface OnLSortListViewItemClickListener{
		public void onLSortListViewItemClick(View view,View itemView,boolean isChecked,Object data);
	}
	
	public static interface ILSortListViewListener{
		public void onLSortListViewItemClick(final AdapterView<?> listView,final View view,final int position,final long id,final boolean isChecked,final Object data);
		public void onLSortListViewItemLongClick(final AdapterView<?> listView,final View view,final int position,final long id,final boolean isChecked,final Object data);
	}
}
