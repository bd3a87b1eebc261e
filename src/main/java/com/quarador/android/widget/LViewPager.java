/*
 * A paging container that builds an LViewPagerChildView on first measure and backs it with a list
 * of caller views through MainAdapter. Edits to the list notify the adapter. The hash codes of
 * replaced or removed views go into _changeList, so getItemPosition reports those pages as
 * POSITION_NONE and the pager rebuilds them. Settings made before the first measure are carried
 * into the pager when it is created. Selection can be delayed through a Handler that calls back
 * into this object, and page events are forwarded to three optional listeners.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 
 * 类描述：视图分页器<br>
 */
public class LViewPager extends LinearLayout implements ViewPager.OnPageChangeListener ,Handler.Callback {

	private Context _context = null;
	private OnLViewPagerSelectedListener _selectedListener = null;
	private OnLViewPagerScrolledListener _scrolledListener = null;
	private OnLViewPagerScrollStateChangedListener _scrollstatechangedListener = null;
	private LViewPagerChildView _mJazzy = null;
	private ArrayList<View> _list = null;
	/**
	 * Per-position intercept flags; the map object is handed to the pager only when onMeasure
	 * creates it, so a map first created after that is never passed on.
	 */
	private HashMap<Integer, Boolean> _interceptTouch = null;
	private LViewPagerChildView.TransitionEffect _effect = null;
	private int _pageMargin = 1;
	private int _bgColor = android.graphics.Color.WHITE;
	
	/**
	 * Hash codes of views whose pages must be rebuilt; getItemPosition removes each entry when it
	 * matches.
	 */
	private ArrayList<Integer> _changeList = null;
	
	private Handler _handler = null;
	
	public LViewPager(Context context) {
		super(context);
		_context = context;
		_effect = LViewPagerChildView.TransitionEffect.Standard;
		_handler = new Handler(this);
	}
	/**
	 * Installs a new adapter over _list along with the effect, margin, colour and this page-change
	 * listener; only onMeasure calls it, right after creating the pager.
	 */
	private void setupJazziness(LViewPagerChildView.TransitionEffect effect) {
		if(_mJazzy != null){
			_mJazzy.setTransitionEffect(effect);
			MainAdapter mAdapter = new MainAdapter();
			_mJazzy.setAdapter(mAdapter);
			_mJazzy.setPageMargin(_pageMargin);
			if(android.graphics.Color.WHITE != _bgColor){
				_mJazzy.setBackgroundColor(_bgColor);
			}
			_mJazzy.setOnPageChangeListener(this);
		}
	}
	/**
	 * 添加一个触摸屏幕拦截标志
	 * @param pos
	 * @param isIntercept
	 */
	public void addInterceptTouch(int pos,boolean isIntercept){
		if(_interceptTouch == null){
			_interceptTouch = new LinkedHashMap<Integer, Boolean>();
		}
		_interceptTouch.put(pos, isIntercept);
	}
	/**
	 * Afterwards getCount returns 0 and getItem returns null; a later addItem or updateItem starts
	 * a fresh list.
	 */
	public void OnDestroy() {
		_selectedListener = null;
		if(_changeList != null){
			_changeList.clear();
			_changeList = null;
		}
		if(_list != null){
			_list.clear();
			_list = null;
		}
		_effect = null;
		_context = null;
	}
	public int getCount(){
		return (_list != null ? _list.size() : 0);
	}
	public View getItem(int position){
		return (_list != null ? _list.get(position) : null);
	}
	/**
	 * Replaces the view at pos, or appends when the list is empty or pos is past its end: with
	 * three items, pos = 5 appends at index 3. Before a replacement, _changeList is reset to hold
	 * only the old view's hash, so that page alone is rebuilt. A negative pos throws inside get
	 * and is swallowed.
	 */
	public void updateItem(View view , int pos){
		if(_changeList == null){
			_changeList = new ArrayList<Integer>();
		}
		if(_list == null){
			_list = new ArrayList<View>();
		}
		try {
			if(_changeList != null && _list != null){
				_changeList.clear();
				if(_list.size() == 0 || pos >= _list.size()){
					addItem(view);
					return ;
				}
				View t = _list.get(pos);
				if(t != null){
					int hash = t.hashCode();
					_changeList.add(hash);
					_list.remove(pos);
					_list.add(pos, view);
				}
			}
			if(_mJazzy != null && _mJazzy.getAdapter() != null){
				_mJazzy.getAdapter().notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Both overloads notify the adapter only once the pager exists; before that, the list is
	 * simply read when the adapter is installed.
	 */
	public void addItem(View view){
		try {
			if(_list == null){
				_list = new ArrayList<View>();
			}
			_list.add(view);
			if(_mJazzy != null && _mJazzy.getAdapter() != null){
				_mJazzy.getAdapter().notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * pos must lie between 0 and the list size; outside that range ArrayList.add throws, the
	 * exception is swallowed and the list is unchanged.
	 */
	public void addItem(int pos,View view){
		try {
			if(_list == null){
				_list = new ArrayList<View>();
			}
			_list.add(pos , view);
			if(_mJazzy != null && _mJazzy.getAdapter() != null){
				_mJazzy.getAdapter().notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Every current view's hash is recorded, not just the removed one, because each page after the
	 * removed one shifts down an index and has to be re-instantiated. For example, removing index
	 * 1 of A, B, C marks A, B and C, and the list becomes A, C.
	 */
	public void removeItem(int position){
		if(position >= 0 && _list != null && position < _list.size()){
			if(_changeList == null){
				_changeList = new ArrayList<Integer>();
			}else{
				_changeList.clear();
			}
			for (int i = 0; i < _list.size(); i++) {
				_changeList.add(_list.get(i).hashCode());
			}
			_list.remove(position);
			if(_mJazzy != null && _mJazzy.getAdapter() != null){
				_mJazzy.getAdapter().notifyDataSetChanged();
			}
		}
	}
	/**
	 * Records every hash before clearing, so each page the pager still holds reports POSITION_NONE
	 * and is removed.
	 */
	public void removeAll(){
		if(_list != null && _list.size() != 0){
			if(_changeList == null){
				_changeList = new ArrayList<Integer>();
			}
			_changeList.clear();
			for (int i = 0; i < _list.size(); i++) {
				_changeList.add(_list.get(i).hashCode());
			}
			_list.clear();
			if(_mJazzy != null && _mJazzy.getAdapter() != null){
				_mJazzy.getAdapter().notifyDataSetChanged();
			}
		}
	}
	public void setSelected(int position){
		if(_mJazzy != null){
			_mJazzy.setCurrentItem(position);
		}
	}
	/**
	 * Posts a what = 0 message carrying the position, which handleMessage turns into setSelected
	 * after the given number of milliseconds; if the pager is still not built by then, the
	 * selection has no effect.
	 */
	public void postSelected(int position , long delayed){
		try {
			if(_handler != null){
				Message msg = _handler.obtainMessage();
				if(msg != null){
					msg.what = 0;
					msg.arg1 = position;
					_handler.sendMessageDelayed(msg, delayed);
				}
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Returns -1 until onMeasure has created the pager.
	 */
	public int getSelected(){
		if(_mJazzy != null){
			return _mJazzy.getCurrentItem();
		}
		return -1;
	}
	/**
	 * Only stores the colour: this layout's own background is not changed. The value reaches the
	 * inner pager, during setup only, when it is not white, so a call after the first measure or a
	 * call with white has no visible effect.
	 */
	@Override
	public void setBackgroundColor(int color) {
		_bgColor = color;
	}
	public void setTransitionEffect(LViewPagerChildView.TransitionEffect e){
		_effect = e;
	}
	public void setPageMargin(int margin){
		_pageMargin = margin;
	}
	public void setOnLViewPagerSelectedListener(OnLViewPagerSelectedListener l){
		_selectedListener = l;
	}
	public void setOnLViewPagerScrolledListener(OnLViewPagerScrolledListener l){
		_scrolledListener = l;
	}
	public void setOnLViewPagerScrollStateChangedListener(OnLViewPagerScrollStateChangedListener l){
		_scrollstatechangedListener = l;
	}
	/**
	 * Calls made before the first measure are not lost, because onMeasure copies isEnabled into
	 * the new pager.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if(_mJazzy != null){
			_mJazzy.setPagingEnabled(enabled);
		}
		super.setEnabled(enabled);
	}
	/**
	 * The inner pager is created lazily on first measure. Margin, background, effect, intercept
	 * flags and the enabled state set before then are applied here; effect, margin and background
	 * set later have no effect.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(_mJazzy == null){
			_mJazzy = new LViewPagerChildView(_context);
			if(_mJazzy != null){
				_mJazzy.setInterceptTouch(_interceptTouch);
				_mJazzy.setPagingEnabled(isEnabled());
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			super.addView(_mJazzy , lp);
			setupJazziness(_effect);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	/**
	 * Serves views straight from _list and uses each view itself as the key object for its page.
	 */
	private class MainAdapter extends PagerAdapter {

		/**
		 * Adds the view at full size and registers it with the pager by position, which
		 * destroyItem later uses to find it; a null entry yields a null key, and an out-of-range
		 * position throws from get.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View item = (_list != null ? _list.get(position) : null);
			if(null != item){
				container.addView(item, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  
				if(_mJazzy != null){
					_mJazzy.setObjectForPosition(item, position);
				}
			}
			return item;
		}
		/**
		 * Finds the view by position through the pager instead of using the object argument; any
		 * failure is swallowed.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				if(container != null && _mJazzy != null){
					View view = _mJazzy.findViewFromObject(position);
					if(null != view){
						container.removeView(view); 
					}
				}
			} catch (Exception e) {

			}
		}
		@Override
		public int getCount() {
			return (_list != null ? _list.size() : 0);
		}
		/**
		 * When a page has been wrapped in an LViewPagerOutlineContainer, the key is compared with
		 * the wrapper's first child instead.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			if (view instanceof LViewPagerOutlineContainer) {
				return ((LViewPagerOutlineContainer)view).getChildAt(0) == object;
			} else {
				return view == object;
			}
		}
		/**
		 * Scans _changeList from the end and removes the first matching hash, so a recorded view
		 * is reported POSITION_NONE once and POSITION_UNCHANGED afterwards; views never recorded
		 * stay POSITION_UNCHANGED.
		 */
		@Override
		public int getItemPosition(Object object) {
			try {
				if(_changeList != null && _changeList.size() > 0){
					for (int i = (_changeList.size() - 1); i >= 0 ; i--) {
						int value = _changeList.get(i);
						if(object.hashCode() == value){
							_changeList.remove(i);
							return POSITION_NONE;
						}
					}
				}
			} catch (Exception e) {

			}
			return POSITION_UNCHANGED;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		if(_scrollstatechangedListener != null){
			_scrollstatechangedListener.onLViewPagerScrollStateChanged(state);
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(_scrolledListener != null){
			_scrolledListener.onLViewPagerScrolled(position, positionOffset, positionOffsetPixels);
		}
	}
	/**
	 * The listener gets the list's view for the position; a missing list gives null, and an
	 * out-of-range position throws and is swallowed, so the listener is skipped.
	 */
	@Override
	public void onPageSelected(int position) {
		try {
			if(_selectedListener != null){
				View view = (_list != null ? _list.get(position) : null);
				_selectedListener.onLViewPagerSelected(view, position);
			}
		} catch (Exception e) {

		}
	}
	/**
	 * 视图分页器选中事件
	 */
	public static interface OnLViewPagerSelectedListener {
		void onLViewPagerSelected(View v, int position);
	}
	/**
	 * 视图分页器滚动事件
	 */
	public static interface OnLViewPagerScrolledListener {
		void onLViewPagerScrolled(int position, float positionOffset, int positionOffsetPixels);
	}
	/**
	 * 视图分页器状态改变事件
	 */
	public static interface OnLViewPagerScrollStateChangedListener {
		void onLViewPagerScrollStateChanged(int state);
	}
	/**
	 * Acts only on what = 0 from postSelected; returning false also lets the Handler's own
	 * handleMessage run, which does nothing for a plain Handler.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			if(msg != null && msg.what == 0){
				setSelected(msg.arg1);
			}
		} catch (Exception e) {

		}
		return false;
	}
}
