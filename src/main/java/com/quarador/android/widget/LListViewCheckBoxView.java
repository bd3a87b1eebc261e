/*
 * A horizontal row holding a non-clickable CheckBox followed by a label. LListItem.setSelected
 * looks up the CheckBox as child 0, so the tick is driven by the owning row rather than by tapping
 * the box. The label is set through setData, or by posting message 0 to the private handler.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.Global;
import com.quarador.android.UIManager;

public class LListViewCheckBoxView extends LinearLayout{

	private Context _context = null;
	private LinearLayout _body = null;
	private TextView tv = null;
	
	public LListViewCheckBoxView(Context context) {
		super(context);
		_context = context;
		
		init();
	}

	public LListViewCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		
		init();
	}
	

	public LListViewCheckBoxView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		
		init();
	}

	
	
	public void OnDestroy()
	{
		// After this, setData and the handler no longer change any label, because tv is null.
		_context = null;
		_body = null;
		tv = null;
	}
	
	
	
	private void init()
	{
		try {

			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER_VERTICAL);
			
			// Must stay the first child, because LListItem casts child 0 to CheckBox.
			CheckBox checkBox = new CheckBox(_context);
			// Not clickable, so taps go to the list row and the tick changes only through
			// setChecked.
			checkBox.setClickable(false);
			this.addView(checkBox,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			//文本
			tv = new TextView(_context);
			if(tv != null)
			{
				tv.setTextColor(Color.parseColor("#000000"));
				tv.setTextSize(UIManager.getInstance().FontSize16);
				this.addView(tv,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			
		} catch (Exception e) {
			if(Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", this.getClass().getName() + " getCheckBoxContainer");
			}
		} finally {
			
		}
	}
	
	
	public void setData(String data)
	{
		try {
			
			// Null or empty text leaves the current label unchanged.
			if(data != null && !"".equals(data))
			{
				if(tv != null)
				{
					tv.setText(data);
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			
		}
	}

	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			if(msg == null)
			{
				return;
			}
			
			if(msg.what == 0)
			{
				// Message 0 with a non-null obj sets the label to obj.toString(); the handler runs
				// on the looper of the thread that built this view.
				if(tv != null && msg.obj != null)
				{
					tv.setText(msg.obj.toString());
				}
			}
			
		}
		
	};

}
