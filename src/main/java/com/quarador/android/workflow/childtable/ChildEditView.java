/*
 * Builds a screen for entering or editing one child-table row: a title bar with a back button and
 * a "完成" action, then a scrolling column of label and edit-field pairs, one per key. Callers set
 * keys, titles, type, bean, title color, title text and listener before init(), because init()
 * reads them once while building the views. init() fills the key-to-field map, and getData() walks
 * that map. It stops at the first empty field with a toast; otherwise it writes each value into
 * the bean, passes type and bean to the listener, hides the keyboard and calls closeForm().
 */
package com.quarador.android.workflow.childtable;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LEditTextView1;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 表单子表录入视图
 */

public class ChildEditView extends LFView {
	private OnFinishEditListener onFinishEditListener;
	private String[] keyArray;
	private String[] titleArray;
	private EntityBean entityBean;
	/**
	 * Only the value 1 prefills fields in init(); in getData() 0 creates a new bean and any other
	 * value fills the bean set earlier.
	 */
	private int type;// 0 录入 1 编辑
	/**
	 * init() only replaces a value of 0 with the default blue, so the initial 0 gives the default
	 * blue title bar.
	 */
	private int titleBgColor = 0;
	private LinearLayout panelView;
	/**
	 * A HashMap, so getData() visits fields in hash order rather than on-screen order, and the
	 * toast may name a field other than the topmost empty one.
	 */
	private Map<String, LEditTextView1> map;
	private Context context;
	private String titleString;

	public interface OnFinishEditListener {
		public void onFinishEdit(int type, EntityBean entityBean);
	}

	public ChildEditView(Context context) {
		super(context);
		this.context = context;
		map = new HashMap<String, LEditTextView1>();
	}

	public void setOnFinishEditListener(OnFinishEditListener onFinishEditListener) {
		this.onFinishEditListener = onFinishEditListener;
	}

	public void setEntityBean(EntityBean entityBean) {
		this.entityBean = entityBean;
	}

	public void setTitleArray(String[] titleArray) {
		this.titleArray = titleArray;
	}

	public void setKeyArray(String[] keyArray) {
		this.keyArray = keyArray;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitleBgColor(int titleBgColor) {
		this.titleBgColor = titleBgColor;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	@Override
	public View getView() {
		return panelView;
	}

	@Override
	public void init() {

		this.panelView = new LinearLayout(context);
		this.panelView.setBackgroundColor(Color.parseColor("#ededed"));
		this.panelView.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titlePanel = new LinearLayout(context);
		titlePanel.setOrientation(LinearLayout.HORIZONTAL);
		titlePanel.setBackgroundColor(titleBgColor == 0 ? Color.parseColor("#2296e7") : titleBgColor);
		titlePanel.setGravity(Gravity.CENTER_VERTICAL);
		int p = Util.dip2px(context, 10);
		titlePanel.setPadding(p, 0, p, 0);
		this.panelView.addView(titlePanel, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 50));

		ImageButton backBtn = new ImageButton(context);
		backBtn.setBackgroundResource(R.drawable.lwflowtablephone_title_back);
		titlePanel.addView(backBtn, Util.dip2px(context, 30), Util.dip2px(context, 30));
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the keyboard that an edit field may have opened before the form
				// closes.
				Util.hideSoftInput(context);
				closeForm();
			}
		});

		TextView titleTV = new TextView(context);
		titleTV.setGravity(Gravity.CENTER);

		if (titleString == null)
			titleTV.setText("任务信息");
		else
			titleTV.setText(titleString);
		titleTV.setTextSize(UIManager.getInstance().FontSize18);
		titleTV.setTextColor(Color.parseColor("#FFFFFF"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the title take all width left between the back button and "完成", so its
		// centered text sits in that gap.
		params.weight = 1.0f;
		titlePanel.addView(titleTV, params);

		TextView operateTV = new TextView(context);
		operateTV.setText("完成");
		operateTV.setTextColor(Color.WHITE);
		operateTV.setTextSize(UIManager.getInstance().FontSize14);
		operateTV.setMinWidth(Util.dip2px(context, 31));
		titlePanel.addView(operateTV, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		operateTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getData();				
			}
		});
		
		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(Color.WHITE);
		this.panelView.addView(scrollView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		//子表栏目，内容
		if (keyArray != null)
		{
			TextView textTV = null;
			LinearLayout itemPanel = null;
			LEditTextView1 contentTV = null;
			// One row per key; titleArray may be shorter or null, and rows past its end get an
			// empty label and tag.
			for (int i = 0; i < keyArray.length; i++) {
				itemPanel = new LinearLayout(context);
				int ip = Util.dip2px(context, 10);
				itemPanel.setGravity(Gravity.CENTER_VERTICAL);
				itemPanel.setPadding(ip, ip, ip, ip);
				itemPanel.setOrientation(LinearLayout.HORIZONTAL);
				contentView.addView(itemPanel, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
				
				//文本栏目
				textTV = new TextView(context);
				textTV.setTextSize(UIManager.getInstance().FontSize14);
				textTV.setTextColor(Color.parseColor("#858585"));
				textTV.setGravity(Gravity.CENTER);
				textTV.setText(titleArray != null && titleArray.length > i ? titleArray[i] : "");
				itemPanel.addView(textTV, Util.dip2px(context, 80), LinearLayout.LayoutParams.WRAP_CONTENT);
				
				//栏目内容
				int t = Color.parseColor("#00000000");
				contentTV = new LEditTextView1(context);
				contentTV.setTextSize(UIManager.getInstance().FontSize14);
				// The tag carries the title so getData() can name an empty field; a title "数量"
				// gives the toast "数量为空".
				contentTV.setTag(titleArray != null && titleArray.length > i ? titleArray[i] : "");
				contentTV.setTextColor(Color.parseColor("#858585"));
				contentTV.setGravity(Gravity.CENTER_VERTICAL);
				contentTV.setBackgroundColor(t, t, t, t, t, Util.dip2px(context, 8), 1,Color.parseColor("#858585"));
				itemPanel.addView(contentTV, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 40));
				
				if (map != null) {
					// A repeated key replaces the earlier field here, so that earlier field is
					// shown but its text is never read.
					map.put(keyArray[i], contentTV);
				}
				
				// Prefill uses "" as the default, so a key missing from the bean shows an empty
				// field that getData() will then reject.
				if (type == 1) {
					if (entityBean != null) {
						contentTV.setText(entityBean.getString(keyArray[i], ""));
					}
				}
			}
		}		
	}
	
	private void getData() {
		
		if (this.map != null) {
			// Type 0 always starts from a fresh bean, so each successful press hands the listener
			// a new object. Other types need a bean from setEntityBean() or the press does
			// nothing.
			if (this.type == 0) {
				this.entityBean = new EntityBean();
			}
			else if (this.entityBean == null)
				return;
			
			Set<Entry<String, LEditTextView1>> entrySet = this.map.entrySet();
			Iterator<Entry<String, LEditTextView1>> iterator = entrySet
					.iterator();

			String key = null;
			LEditTextView1 contentTV = null;
			Entry<String, LEditTextView1> next = null;
			String value = null;
			while (iterator.hasNext()) {
				next = iterator.next();
				key = next.getKey();
				contentTV = next.getValue();
				// Returns without toast or callback, so the listener is not called.
				if (contentTV == null)
					return;
				
				value = contentTV.getText().toString();
				// Every field is required. Values from fields visited before the empty one have
				// already been written into the bean, and they stay there.
				if (value == null || value.isEmpty()) {
					String title = (String) contentTV.getTag();
					Toast.makeText(this.context, title + "为空",
							Toast.LENGTH_SHORT).show();
					return;
				}

				this.entityBean.set(key, value);
			}

			// The listener receives the same type given to setType(), so it can tell a new row
			// from an edited one.
			if (this.onFinishEditListener != null) {
				this.onFinishEditListener.onFinishEdit(this.type,
						this.entityBean);
			}

			Util.hideSoftInput(context);
			this.closeForm();
		}
	}
	

	@Override
	public void refresh() {

	}

	@Override
	public FormParameter getFormParameter() {
		// No form parameters are supplied; refresh() and refreshByTime() likewise do nothing, as
		// the layout is built only by init().
		return null;
	}

	@Override
	public void refreshByTime() {

	}
}
