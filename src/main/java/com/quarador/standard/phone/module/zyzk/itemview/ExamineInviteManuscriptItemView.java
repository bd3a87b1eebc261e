/*
 * A list item with two text rows: a full-width name line, and below it a smaller grey time line
 * aligned to the end. Both are built in the constructor and exposed as public fields for callers
 * to fill.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;

@SuppressLint("ViewConstructor")
public class ExamineInviteManuscriptItemView extends RelativeLayout
{
	/**
	 * Field initializers run after super(context) returns, so getContext() is valid here; this
	 * holds one dp in pixels.
	 */
	private final int dip = Util.dip2px(getContext(), 1);
	public TextView nameTv;
	public TextView timeTv;
	public ExamineInviteManuscriptItemView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		setPadding(8*dip, 8 * dip, 8 *dip,8 * dip);
		nameTv = new TextView(getContext());
		LayoutParams fileNameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fileNameParams.addRule(ALIGN_PARENT_START);
		// Id 2 is assigned to timeTv only later. RelativeLayout resolves rules by id at layout
		// time, so the order here works.
		fileNameParams.addRule(LEFT_OF, 2);
		nameTv.setLayoutParams(fileNameParams);
		nameTv.setTextSize(16);
		nameTv.setTextColor(0xff333333);
		nameTv.setId(1);
		addView(nameTv);  
		
		timeTv = new TextView(getContext());
		LayoutParams fileDownLoadParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fileDownLoadParams.setMargins(0, 8*dip, 0, 0);
		fileDownLoadParams.addRule(ALIGN_PARENT_END);
		fileDownLoadParams.addRule(BELOW,nameTv.getId());
		timeTv.setLayoutParams(fileDownLoadParams);
		timeTv.setTextSize(14);
		timeTv.setId(2);
		timeTv.setTextColor(0xff999999);
		addView(timeTv);
	}
}
