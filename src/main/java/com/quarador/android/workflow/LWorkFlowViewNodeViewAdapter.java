/*
 * Feeds the history list with one row per MarkCache: the entry's text, cut to one line with an
 * ellipsis, and a remove label. The adapter handles no taps itself; each row passes its entry to
 * the click or delete listener set by the owner, which decides what happens. The list given to
 * setData is kept by reference, so clean and remove change that same list.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.database.table.MarkCache;

import java.util.List;

/**
 * userFor：节点小纸条本地缓存适配器
 */
public class LWorkFlowViewNodeViewAdapter extends BaseAdapter 
{
	//上下文
	private Context _context = null;
	//数据集
	private List<MarkCache> _data = null;
	//文字字号
	private float _textSize = UIManager.getInstance().FontSize15;
	
	/**
	 * Read once at construction and used to turn dp into px for row heights.
	 */
	private float _density = 1f;
	private OnLWorkFlowViewNodeViewClickListener _clickListener = null;
	private OnLWorkFlowViewNodeViewDeleteListener _deleteListener = null;
	
	public static interface OnLWorkFlowViewNodeViewClickListener
	{
		public void onLWorkFlowViewNodeViewClick(MarkCache mc);
	}
	
	public static interface OnLWorkFlowViewNodeViewDeleteListener
	{
		public void onLWorkFlowViewNodeViewDelete(MarkCache mc);
	}
	
	public LWorkFlowViewNodeViewAdapter(Context context)
	{
		_context = context;
		_density = FrameworkManager.getInstance().getDensity();
	}
	
	public void setOnLWorkFlowViewNodeViewClickListener(OnLWorkFlowViewNodeViewClickListener clickListener) 
	{
		_clickListener = clickListener;
	}
	
	public void setOnLWorkFlowViewNodeViewDeleteListener(OnLWorkFlowViewNodeViewDeleteListener deleteListener) 
	{
		_deleteListener = deleteListener;
	}
	
	/**
	 * userFor：设置数据集
	 */
	public void setData(List<MarkCache> data)
	{
		// The list is not copied; null makes the list show no rows.
		_data = data;
	}
	
	/**
	 * userFor：清空数据集
	 */
	public void clean()
	{
		// notifyDataSetChanged runs even when no list was set, so the ListView always redraws.
		if(null != _data)_data.clear();
		notifyDataSetChanged();
	}
	
	public void remove(MarkCache mc)
	{
		// List.remove(Object) drops the first element equal to mc.
		if(null != _data)_data.remove(mc);
		notifyDataSetChanged();
	}
	
	public void setTextSize(float textSize)
	{
		_textSize = textSize;
	}
	
	@Override
	public int getCount()  
	{
		if(null != _data)return _data.size();
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		if(null != _data)return _data.get(position);
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			if(null == _data)return null;
			
			final MarkCache mc = _data.get(position);
			if(null == mc)return null;
			
			// Recycled rows are reused as they are; the listeners below are set on every bind, so
			// a reused row reports the entry now at this position, not the one it first showed.
			if(convertView == null) convertView = getItemView();
			if(convertView != null)
			{
				// Ids 1 and 2 are the text and the remove label made in getItemView.
				TextView tv = (TextView) convertView.findViewById(1);
				if(null != tv)
				{
					tv.setText(mc.getCaches());
					tv.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(null != _clickListener)_clickListener.onLWorkFlowViewNodeViewClick(mc);
						}
					});
				}
				
				tv = (TextView) convertView.findViewById(2);
				if(null != tv)
				{
					tv.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(null != _deleteListener)_deleteListener.onLWorkFlowViewNodeViewDelete(mc);
						}
					});
				}
			}
			return convertView;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * userFor：生成单条缓存
	 */
	private View getItemView()
	{
		View view = null;
		try
		{
			LinearLayout ll = new LinearLayout(_context);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv = new TextView(_context);
			// At density 2 a row is 60 px tall; the text has width 0 and weight 1, so it fills
			// whatever width the remove label leaves.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int)(30 * _density));
			params.weight = 1;
			tv.setLayoutParams(params);
			tv.setId(1);
			tv.setSingleLine();
			// valueOf("END") yields TruncateAt.END, which puts the ellipsis at the end of long
			// text.
			tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setGravity(Gravity.LEFT);
			tv.setTextSize(_textSize);
			ll.addView(tv);
			
			tv = new TextView(_context);
			tv.setId(2);
			tv.setTextColor(Color.parseColor("#9f9f9f"));
			tv.setGravity(Gravity.CENTER);
			tv.setText(" 移除 ");
			tv.setTextSize(UIManager.getInstance().FontSize14);
			ll.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			view = ll;
		}
		catch (Exception e) {} 
		return view;
	}

}
