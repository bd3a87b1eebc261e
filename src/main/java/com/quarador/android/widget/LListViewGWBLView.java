/*
 * Builds one list row entirely in code: an optional fixed-size icon on the left, and beside it a
 * column holding the title above a line of department and time. The constructor creates and styles
 * every child once, sizing all spacing in density-independent units through the framework's
 * density. setData fills those children and can be called again for each item when a row is
 * reused, so nothing here depends on construction order beyond the constructor running first.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;

/**
 * 公文办理列表项:图标、标题,下方为部门和时间
 */
public class LListViewGWBLView extends LinearLayout
{
	private ImageView _img = null;
	private TextView _title = null;
	private TextView _orgname = null;
	private TextView _time = null;
	
	public LListViewGWBLView(Context context)
	{
		super(context);
		
		// Every size below is in dp and is multiplied by this density to get pixels; for example,
		// at density 2.0 the icon is 72 px square and the padding is 20/16 px.
		float density = FrameworkManager.getInstance().getDensity();
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setPadding((int) (10 * density), (int) (8 * density), (int) (10 * density), (int) (8 * density));
		
		_img = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density));
		lp.setMargins(0, 0, (int) (10 * density), 0);
		this.addView(_img, lp);
		
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(VERTICAL);
		// Width 0 with weight 1 makes the text column take all the width the icon leaves, so long
		// titles wrap instead of pushing the row wider.
		this.addView(body, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		
		_title = new TextView(context);
		_title.setTextSize(UIManager.getInstance().FontSize16);
		_title.setTextColor(Color.parseColor("#333333"));
		body.addView(_title);
		
		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(HORIZONTAL);
		body.addView(bottom);
		
		_orgname = new TextView(context);
		_orgname.setTextSize(UIManager.getInstance().FontSize13);
		_orgname.setTextColor(Color.GRAY);
		_orgname.setSingleLine();
		// The department takes all remaining width and stays on one line, which pushes the time to
		// the right edge and keeps it from being squeezed.
		bottom.addView(_orgname, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		
		_time = new TextView(context);
		_time.setTextSize(UIManager.getInstance().FontSize13);
		_time.setTextColor(Color.GRAY);
		bottom.addView(_time);
	}
	
	/**
	 * 设置显示数据
	 * @param imgtype 图标资源,小于等于0时不显示图标
	 * @param title 标题
	 * @param orgname 部门
	 * @param time 时间
	 */
	public void setData(int imgtype, String title, String orgname, String time)
	{
		// imgtype is used directly as a drawable resource id; GONE rather than INVISIBLE also
		// drops the icon's right margin, so the text starts at the row's left padding.
		if (imgtype > 0)
		{
			_img.setImageResource(imgtype);
			_img.setVisibility(View.VISIBLE);
		}
		else
		{
			_img.setVisibility(View.GONE);
		}
		_title.setText(title);
		_orgname.setText(orgname);
		// A null or empty time is shown as an empty string.
		_time.setText(TextUtils.isEmpty(time) ? "" : time);
	}
}
