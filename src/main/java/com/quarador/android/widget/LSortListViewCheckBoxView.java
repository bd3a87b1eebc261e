/*
 * A multi-select list row: a checkbox scaled to 70% beside a text label. Taps go to the list row,
 * and LSortListView's click handling flips the checkbox through onItemClick and then reads
 * isChecked to record the row's state.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;

/**
 * 多选 列表项
 */
public class LSortListViewCheckBoxView extends LSortListBaseView
{
	private Context _context = null;
	private CheckBox _checkBox = null;
	private TextView _bodyView = null;
	public LSortListViewCheckBoxView(Context context) {
		super(context);
		_context = context;
		init();
	}
	
	private void init(){
		try{
			_checkBox = new CheckBox(_context);
			if(null != _checkBox){
				// The checkbox is made non-clickable and non-focusable so that the ListView still
				// receives item clicks; a focusable child would take them from the row.
				_checkBox.setClickable(false);
				_checkBox.setFocusable(false);
				_checkBox.setFocusableInTouchMode(false);
				_checkBox.setScaleX(0.7f);
				_checkBox.setScaleY(0.7f);
				this.addView(_checkBox,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			_bodyView = new TextView(_context);
			if(null != _bodyView){
				_bodyView.setText("");
				_bodyView.setTextColor(Color.parseColor("#336598"));
				_bodyView.setTextSize(UIManager.getInstance().FontSize16);
				// The 5 px left padding is in raw pixels and is not scaled by density.
				_bodyView.setPadding(5, 0, 0, 0);
				this.addView(_bodyView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}catch(Exception e){
		}finally{
		}
	}

	/**
	 * Only flips the checkbox; the view and data arguments are not used.
	 */
	@Override
	public void onItemClick(View view, View itemView, Object data) {
		try{
			if(null != _checkBox)
				_checkBox.toggle();
		}catch(Exception e){
		}finally{
		}
	}

	@Override
	public boolean isChecked() {
		if(null != _checkBox)
			return _checkBox.isChecked();
		return false;
	}

	public void setChecked(boolean check) {
		if(null != _checkBox)
			_checkBox.setChecked(check);
	}

	public void setText(String text) {
		if(null != _bodyView)
			_bodyView.setText(text);
	}
}
