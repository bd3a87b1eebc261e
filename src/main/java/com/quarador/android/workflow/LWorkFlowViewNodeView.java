/*
 * Builds and drives a full-screen note editor. init() assembles a title bar with back and confirm
 * buttons, a text box with a clear-all button, and a hidden history panel that lists locally
 * cached notes; later code finds each of these again by a small integer view id. refresh() loads
 * the type 0 MarkCache rows into the adapter and shows the panel when any exist. Tapping an entry
 * copies its text into the editor, and its remove label deletes that row from the database and
 * from the list. Confirm hands the editor text to the LWorkFlowView given at construction through
 * saveNoteData, then hides the keyboard and closes the form. init() must run before refresh(),
 * regEvent() or any button handling, because each of them looks up views or the adapter that
 * init() creates.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.MarkCache;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LPopButtonGroupView;
import com.quarador.android.widget.LRoundLinearLayout;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

/**
 * userFor：节点小纸条取值
 */

public class LWorkFlowViewNodeView extends LFView 
implements LWorkFlowViewNodeViewAdapter.OnLWorkFlowViewNodeViewClickListener
, LWorkFlowViewNodeViewAdapter.OnLWorkFlowViewNodeViewDeleteListener
, LPopButtonGroupView.OnLPopButtonGroupViewClickListener
{

	/**
	 * Falls back to getContext() in init() when null; cleared by OnDestroy1.
	 */
	private Context _context = null;
	//布局
	private LContainerView _view = null;
	/**
	 * Receives the confirmed note text; once OnDestroy1 sets it to null, saveData does nothing.
	 */
	private LWorkFlowView _lwfSendToView = null;
	//小纸条本地缓存适配器
	private LWorkFlowViewNodeViewAdapter _adapter = null;
	/**
	 * Holds text given to setData; init() copies it into the editor when non-empty, so setData may
	 * be called either before or after init().
	 */
	private String _data = null;
	
	
	//小纸条界面配置
	//文字大小
	private float _textSize = UIManager.getInstance().FontSize15;
	//是否开启本地缓存
	private boolean _isNoteCache = true;
	
	/**
	 * Only stores references; no views are built until init().
	 */
	public LWorkFlowViewNodeView(Context context,LWorkFlowView lwfSendToView)
	{
		super(context);
		_context = context;
		_lwfSendToView = lwfSendToView;
	}
	
	/**
	 * userFor：退出
	 */
	private void exit()
	{
		try
		{
			if(null != _view)
			{
				//小纸条文本
				View view = _view.findViewById(4);
				// The keyboard is hidden with the editor's window token, so the soft keyboard
				// opened for the editor is dismissed along with the form.
				if(null != view && null != _context)
				{
					InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
			        if (imm != null && imm.isActive())
			        { 
			            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			        }
				}
			}
			// Sits outside the null checks, so back still closes the form when the view or context
			// is missing.
			closeForm(); 
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * userFor：初始化小纸条本地缓存
	 */
	private void initCache()
	{
		List<MarkCache> data = null;
		try
		{
			// The adapter exists only after init() has built the layout, so a refresh before
			// init() loads nothing.
			if(null == _adapter)return;
			QueryBuilder qb = LDBHelper.getQueryBuilder(_context, MarkCache.class);
			if(null != qb)
			{
				// Selects type 0 rows, newest first: orderBy with false asks ORMLite for
				// descending creattime.
				qb.where().eq("type", 0);
				qb.orderBy("creattime", false);
				
				data = LDBHelper.query(_context, MarkCache.class, qb.prepare());
				// An empty result hides the panel but leaves the adapter's previous list in place;
				// only a non-empty result replaces it.
				if(null != data && data.size() > 0)
				{
					showCache(View.VISIBLE);
					_adapter.setData(data);
					_adapter.notifyDataSetChanged();
				}
				else showCache(View.GONE);
			}
		}
		catch (Exception e) {} 
	}
	
	/**
	 * userFor：删除缓存
	 */
	private void deleteCache(MarkCache markCache)
	{
		try
		{
			// A null entry is ignored; otherwise the row is removed from the database only, and
			// the caller drops it from the adapter.
			if(null == markCache)return;
			LDBHelper.delete(_context, MarkCache.class, markCache);
		}
		catch (Exception e) {} 
	}
	
	/**
	 * userFor：删除该表类型0的所有记录
	 */
	private void deleteCacheAll()
	{
		try
		{
			// Deletes only the type 0 MarkCache rows, the ones listed in the history panel.
			QueryBuilder qb = LDBHelper.getQueryBuilder(_context, MarkCache.class);
			if(null != qb)
			{
				qb.where().eq("type", 0);
				List<MarkCache> data = LDBHelper.query(_context, MarkCache.class, qb.prepare());
				// A null query result deletes nothing; the caller empties the adapter's list
				// separately.
				if(null != data)for(MarkCache mc : data)LDBHelper.delete(_context, MarkCache.class, mc);
			}
		}
		catch (Exception e) {} 
	}
	
	/**
	 * userFor：显示缓存
	 */
	private void showCache(int state)
	{
		try
		{
			// With the cache turned off, the panel never leaves the GONE state init() gives it, so
			// setNoteCache(false) must come before the first refresh() to keep it hidden.
			if(!_isNoteCache)return;
			if(null == _view)return;
			// Id 8 is the history panel built in init().
			View view = _view.findViewById(8);
			if(null == view)return;
			
			view.setVisibility(state);
		}
		catch (Exception e) {} 
	}
	
	/**
	 * userFor：保存数据
	 */
	private void saveData()
	{
		try
		{
			// Passes the editor's current text, possibly empty, to the sending view; nothing is
			// saved when that view or the layout is gone.
			if(null != _lwfSendToView && null != _view)
			{
				View view = _view.findViewById(4);
				if(null != view && view instanceof EditText)
				{
					EditText text = (EditText) view;
					if(null != text)
					{
						_lwfSendToView.saveNoteData(text.getText().toString());
					}
				}
			}
		}
		catch (Exception e) {} 
	}
	
	/**
	 * userFor：清除全部
	 */
	private void clearAll()
	{
		try
		{
			if(null != _view)
			{
				View view = _view.findViewById(4);
				if(null != view && view instanceof EditText)
				{
					EditText e = (EditText) view;
					// Clears only the editor; the cached history rows are left untouched.
					if(null != e)e.setText("");
				}
			}
		}
		catch (Exception e) {} 
	}
	
	/**
	 * userFor：注册/反注册事件
	 */
	private void regEvent(boolean isReg)
	{
		// _view must already be built; if it is not, the lookup fails and nothing is registered.
		try
		{
			// The four button ids are back (1), clear-all (3), confirm (5) and remove-all (7);
			// passing false detaches this view from each button and from the adapter.
			View view = _view.findViewById(1);
			if(null != view && view instanceof LPopButtonGroupView)((LPopButtonGroupView)view).setOnLPopButtonGroupViewClickListener(isReg ? this : null);
			
			view = _view.findViewById(3);
			if(null != view && view instanceof LPopButtonGroupView)((LPopButtonGroupView)view).setOnLPopButtonGroupViewClickListener(isReg ? this : null);
			
			view = _view.findViewById(5);
			if(null != view && view instanceof LPopButtonGroupView)((LPopButtonGroupView)view).setOnLPopButtonGroupViewClickListener(isReg ? this : null);
			
			view = _view.findViewById(7);
			if(null != view && view instanceof LPopButtonGroupView)((LPopButtonGroupView)view).setOnLPopButtonGroupViewClickListener(isReg ? this : null);
			
			if(null != _adapter)
			{
				_adapter.setOnLWorkFlowViewNodeViewClickListener(isReg ? this : null);
				_adapter.setOnLWorkFlowViewNodeViewDeleteListener(isReg ? this : null);
			}
		}
		catch (Exception e) {} 
	}
	
	/**
	 * userFor：是否开启本地缓存
	 */
	public void setNoteCache(boolean isOpen)
	{
		// Checked on each showCache call, not when the panel is built.
		_isNoteCache = isOpen;
	}
	
	/**
	 * userFor：设置显示文本
	 */
	public void setData(String data)
	{
		try
		{
			// Stored even when the view exists, so a later rebuild in init() shows the same text.
			_data = data;
			
			if(null != _view)
			{
				View view = _view.findViewById(4);
				if(null != view && view instanceof EditText)
				{
					EditText e = (EditText) view;
					if(null != e)
					{
						// Null and empty both clear the editor.
						e.setText(null == data || "".equals(data) ? "" : data);
					}
				}
			}
		}
		catch (Exception e) {} 
	}
	
	/**
	 * Detaches all listeners and drops the held references; afterwards saveData does nothing, and
	 * init() would rebuild the layout using getContext().
	 */
	public void OnDestroy1()
	{
		regEvent(false);
		_lwfSendToView = null;
		_view = null;
		_context = null;
	}
	
	@Override
	public void OnDestroy() 
	{
		super.OnDestroy();
	}

	@Override
	public void init() 
	{
		try
		{

			// A null context from the constructor is replaced by the view's own context.
			if(null == _context)
			{
				_context = this.getContext();
			}
			
			if(null == _context)return;
			// The layout is built once; later calls leave the existing view and its listeners as
			// they are.
			if(_view == null)
			{
	         	_view = new LContainerView(_context);
	            if(null != _view)
	            {
	            	LLinearLayoutView title = (LLinearLayoutView) _view.getTitleLayout();
	            	if(null != title)
	            	{
	            		int bgColor = Color.parseColor("#fcfcfc");
	            		title.setBackgroundColor(bgColor,
	            				bgColor,
	            				bgColor,
	            				bgColor,//底部未选择的颜色
	            				bgColor,//底部选中的颜色
	            				0, 
	            				Util.dip2px(_context, 1), //底部颜色区域高度
	            				Color.parseColor("#d6d5d3"));//底部颜色
	            		title.setGravity(Gravity.CENTER_VERTICAL);
		     		   	// Sizes are in dp scaled by getDensity(): at density 2 the bar is 90 px
		     		   	// tall with 20 px of side padding.
		     		   	title.setPadding((int)(10 * getDensity()), (int)(5*getDensity()), (int)(10 * getDensity()),(int)(2 * getDensity()));
		     		   	title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(45*getDensity())));
		     		   
		     		   	LPopButtonGroupView btn = new LPopButtonGroupView(_context);
		     		   	btn.setId(1);
		     		   	btn.addButtonView(1, "返  回");
		     		   	// The buttons at both ends are a fixed 80 dp wide; the title text between
		     		   	// them has width 0 and weight 1, so it takes all the space left over and
		     		   	// stays centered.
		     		   	title.addView(btn, new ViewGroup.LayoutParams((int)(80*getDensity()),ViewGroup.LayoutParams.WRAP_CONTENT));
		     		   	
		     		   	TextView text = new TextView(_context);
		     		   	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
		     		   	params.weight = 1.0f;
		     		   	text.setLayoutParams(params);
		     		   	text.setGravity(Gravity.CENTER);
		     		   	text.setText("小纸条");
		     		   	text.setTextColor(Color.parseColor("#2a2b2b"));
		     		   	text.setTextSize(UIManager.getInstance().FontSize20);
		     		   	title.addView(text);
		     		   	
		     		   	// Confirm button, id 5, placed after the title text so it sits at the
		     		   	// right end.
		     		   	btn = new LPopButtonGroupView(_context);
		     		   	btn.setId(5);
		     		   	btn.addButtonView(5, "确  定");
		     		   	title.addView(btn, new ViewGroup.LayoutParams((int)(80*getDensity()),ViewGroup.LayoutParams.WRAP_CONTENT));
	            	}
	         	   
	            	LinearLayout layout = _view.getBodyLayout();
	            	if(null != layout)
					{
	            		layout.setBackgroundColor(Color.parseColor("#e7e7e7"));
						layout.setOrientation(LinearLayout.VERTICAL);
						
						LRoundLinearLayout ll = new LRoundLinearLayout(_context);
						ll.setBackgroundColor(Color.WHITE);
						ll.setId(2);
						ll.setOrientation(LinearLayout.VERTICAL);
						ll.setGravity(Gravity.END);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
						// The editor panel has weight 2 and the history panel weight 1, so with
						// history shown the editor gets two thirds of the body height; with
						// history GONE it takes all of it.
						params.weight = 2;
						params.setMargins((int)(8 * getDensity()), (int)(8 * getDensity()), (int)(8 * getDensity()), (int)(8 * getDensity()));
						ll.setLayoutParams(params);
						ll.setPadding((int)(5 * getDensity()), (int)(5 * getDensity()), (int)(5 * getDensity()), (int)(5 * getDensity()));
						EditText text = new EditText(_context);
						params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
						// The text box takes the panel's height minus the clear-all button and a
						// 10 dp gap below it.
						params.weight = 1;
						params.setMargins(0, 0, 0, (int)(10*getDensity()));
						text.setLayoutParams(params);
						text.setId(4);
						// Prefills text that setData stored before init() ran.
						if(null != _data && !"".equals(_data))text.setText(_data);
						text.setGravity(Gravity.TOP);
						text.setHint("请在此输入信息");
						text.setPadding(5, 10, 5, 10);
						text.setHintTextColor(Color.parseColor("#FF0000"));
						text.setTextSize(_textSize);
						text.setBackgroundColor(Color.TRANSPARENT);
						ll.addView(text);
						
						LPopButtonGroupView btn = new LPopButtonGroupView(_context);
						btn.setId(3);
						btn.addButtonView(3, "全部清除");
						
						ll.addView(btn, new ViewGroup.LayoutParams((int)(160*getDensity()),ViewGroup.LayoutParams.WRAP_CONTENT));
						
						layout.addView(ll);
						
						//用户缓存文本
						ll = new LRoundLinearLayout(_context);
						params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
						params.weight = 1;
						params.setMargins((int)(8 * getDensity()), 0, (int)(8 * getDensity()), (int)(8 * getDensity()));
						ll.setLayoutParams(params);
						ll.setBackgroundColor(Color.WHITE);
						ll.setPadding((int)(5 * getDensity()), (int)(5 * getDensity()), (int)(5 * getDensity()), (int)(5 * getDensity()));
						ll.setGravity(Gravity.END);
						ll.setOrientation(LinearLayout.VERTICAL);
						
						// Starts hidden; showCache reveals it only when refresh() finds cached
						// rows.
						ll.setVisibility(View.GONE);
						ll.setId(8);
						
						// Header text, underlined by the bottom rule that
						// LWorkFlowViewNodeViewTextView draws.
						LWorkFlowViewNodeViewTextView textView = new LWorkFlowViewNodeViewTextView(_context);
						params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(30 * getDensity()));
						textView.setLayoutParams(params);
						textView.setText("历史数据（本地缓存）");
						textView.setTextSize(UIManager.getInstance().FontSize16);
						textView.setTextColor(Color.parseColor("#f87004"));
						ll.addView(textView);
						
						ListView listView = new ListView(_context);
						params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
						params.weight = 1;
						params.setMargins(0, (int)(10*getDensity()), 0, (int)(10*getDensity()));
						listView.setLayoutParams(params);
						listView.setId(6);
						listView.setPadding((int)(5 * getDensity()), 0, (int)(5 * getDensity()), 0);
						listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
						listView.setDividerHeight(1);
						// A transparent selector means tapped rows show no highlight; taps are
						// handled by each row's own text views.
						listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
						
						// Created here so that initCache and regEvent can use it; the text size is
						// set before attaching so rows match the editor.
						_adapter = new LWorkFlowViewNodeViewAdapter(_context);
						if(null != _adapter)
						{
							_adapter.setTextSize(_textSize);
							listView.setAdapter(_adapter);
						}
						
						ll.addView(listView);
						
						btn = new LPopButtonGroupView(_context);
						btn.setId(7);
						btn.addButtonView(7, "全部移除");
						
						ll.addView(btn, new ViewGroup.LayoutParams((int)(160*getDensity()),ViewGroup.LayoutParams.WRAP_CONTENT));
						
						layout.addView(ll);
					}
					// Runs after every button and the adapter exist, since regEvent looks them up.
					regEvent(true);
	            }
			}
		}
		catch (Exception e) {} 
	}

	@Override
	public void refresh() 
	{
		//初始化小纸条本地缓存
		initCache();
	}
		
	@Override
	public View getView() 
	{
		// Null until init() runs, and null again after OnDestroy1.
		return _view;
	}

	@Override
	public void refreshByTime() 
	{
		
	}
	
	@Override
	public FormParameter getFormParameter()
    {
	   final FormParameter parameter = new FormParameter();
       parameter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
       parameter.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
       // Full screen with the host title hidden, since init() builds its own title bar.
       parameter.setShowtitle(false);
       return parameter;
    }

	@Override
	public void onLWorkFlowViewNodeViewDelete(MarkCache mc)
	{
		if(null != mc)
		{
			// The database row goes first; then the same object leaves the adapter list, which
			// also refreshes the list.
			deleteCache(mc);
			if(null != _adapter)_adapter.remove(mc);
		}
	}

	@Override
	public void onLWorkFlowViewNodeViewClick(MarkCache mc)
	{
		if(null != mc)
		{
			// Replaces whatever is in the editor with the chosen entry's text.
			setData(mc.getCaches());
		}
	}

	@Override
	public void onLPopButtonGroupViewClick(View view,
			final View event)
	{
		try
		{
			// Dispatches on the id of event, matching the ids given to the buttons in init().
			if(null == event)return;
			if(1 == event.getId())
			{
				exit();
			}
			else if(3 == event.getId())
			{
				clearAll();
			}
			else if(5 == event.getId())
			{
				// Saves before exit, because exit closes the form and the editor text has to be
				// read first.
				saveData();
				exit();
			}
			else if(7 == event.getId())
			{
				// Database rows go first, then the adapter's list is emptied; the panel stays
				// visible until the next refresh() finds no rows and hides it.
				deleteCacheAll();
				if(null != _adapter)_adapter.clean();
			}
		}
		catch (Exception e){}
	}
}
