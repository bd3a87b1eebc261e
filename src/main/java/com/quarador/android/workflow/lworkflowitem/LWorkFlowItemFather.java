/*
 * Base for workflow item layouts: it declares the public child-view fields that subclasses create
 * and callers fill in or show. Its two shared protected values, r and colorbg, are set only by the
 * one-argument constructor.
 */
package com.quarador.android.workflow.lworkflowitem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.util.Util;
import com.quarador.android.widget.LTextViewBg;

public abstract class LWorkFlowItemFather extends LinearLayout{
	public TextView gwbl_qld_nbyj_tv = null;
	public ImageView gwbl_qld_nbyj_img = null;
	public TextView gwbl_qld_nbyj_name_tv = null;
	public TextView gwbl_qld_nbyj_date_tv = null;
	public LTextViewBg gwbl_qld_nbyj_name_icon = null;
	public Button gwbl_qld_nbyj_delete_btn = null;
	public Button gwbl_qld_nbyj_edit_btn = null;
	public ImageView gwbl_qld_nbyj_name_img = null;
	public ImageView gwbl_qld_nbyj_qr_img = null;
	protected int r = 0;
	protected int colorbg;
	
	public LWorkFlowItemFather(Context context) {
		this(context,null);
		// Runs after the two-argument constructor returns; subclasses that call super(context,
		// attr) never reach it, so r and colorbg stay 0 for them.
		r = Util.dip2px(context, 22);
		colorbg = Color.parseColor("#7dd0ee");
	}
	public LWorkFlowItemFather(Context context,AttributeSet attr) {
		super(context,attr);
	}

}
