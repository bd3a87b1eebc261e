/*
 * Lays out a vertical workflow item. Its first block stacks the dark red text view, a hidden image
 * indented 12dp, and a right-aligned row holding the hidden 30dp edit and delete buttons and a
 * hidden 100x36dp image. A second right-aligned row holds a hidden image, the name text, the date
 * text and another hidden 100x36dp image. A 1dp dashed divider closes the item. Views are exposed
 * through the public fields of LWorkFlowItemFather. Callers set the text and reveal the GONE
 * views, including the date, which is hidden here from the start.
 */
package com.quarador.android.workflow.lworkflowitem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.UIManager;
import com.quarador.android.util.LResourceUtil;
import com.quarador.android.util.Util;

public class LeditviewNbyjItemPhone extends LWorkFlowItemFather{
	public LeditviewNbyjItemPhone(Context context) {
		this(context, null);
	}
	
	public LeditviewNbyjItemPhone(Context context,AttributeSet attr) {
		// initUI runs after the parent constructor, so the inherited fields are null until it
		// returns.
		super(context,attr);
		initUI(context);
	}
	
	private void initUI(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#FFFFFF"));
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		addView(root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Holds the text, the image and the button row, in that order, inside the outer vertical
		// container.
		LinearLayout gwbl_qld_contentview_layout = new LinearLayout(context);
		gwbl_qld_contentview_layout.setOrientation(LinearLayout.VERTICAL);
		root.addView(gwbl_qld_contentview_layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		gwbl_qld_nbyj_tv = new TextView(context);
		gwbl_qld_nbyj_tv.setTextColor(Color.parseColor("#B41B15"));
		gwbl_qld_nbyj_tv.setTextSize(UIManager.getInstance().FontSize18);
		LinearLayout.LayoutParams tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 5dp top margin separates this text from whatever sits above the item.
		tvs_lp.topMargin = Util.dip2px(context, 5);
		gwbl_qld_contentview_layout.addView(gwbl_qld_nbyj_tv, tvs_lp);
		gwbl_qld_nbyj_img = new ImageView(context);
		tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvs_lp.leftMargin = Util.dip2px(context, 12);
		tvs_lp.topMargin = Util.dip2px(context, 5);
		gwbl_qld_nbyj_img.setVisibility(View.GONE);
		gwbl_qld_contentview_layout.addView(gwbl_qld_nbyj_img, tvs_lp);

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		// Right gravity keeps the edit and delete buttons and the image against the right edge;
		// the 10dp left margin is applied where this row is added.
		root.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvs_lp.leftMargin = Util.dip2px(context, 10);
		gwbl_qld_contentview_layout.addView(root, tvs_lp);
		// Both buttons are 30dp squares whose backgrounds are drawables looked up by name through
		// LResourceUtil.
		int btn_w = Util.dip2px(context, 30);

		gwbl_qld_nbyj_edit_btn = new Button(context);
		gwbl_qld_nbyj_edit_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_update_normal"));
		gwbl_qld_nbyj_edit_btn.setTextSize(UIManager.getInstance().FontSize14);
		gwbl_qld_nbyj_edit_btn.setVisibility(View.GONE);
		tvs_lp = new LinearLayout.LayoutParams(btn_w,btn_w);
		tvs_lp.rightMargin = Util.dip2px(context, 5);
		
		root.addView(gwbl_qld_nbyj_edit_btn, tvs_lp);
		
		gwbl_qld_nbyj_delete_btn = new Button(context);
		gwbl_qld_nbyj_delete_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "ltabview_tab_close"));
		gwbl_qld_nbyj_delete_btn.setTextSize(UIManager.getInstance().FontSize14);
		gwbl_qld_nbyj_delete_btn.setVisibility(View.GONE);
		tvs_lp = new LinearLayout.LayoutParams(btn_w,btn_w);
		tvs_lp.rightMargin = Util.dip2px(context, 5);
		root.addView(gwbl_qld_nbyj_delete_btn, tvs_lp);
		
		gwbl_qld_nbyj_qr_img = new ImageView(context);
		gwbl_qld_nbyj_qr_img.setScaleType(ScaleType.FIT_XY);
		gwbl_qld_nbyj_qr_img.setVisibility(View.GONE);
		// Fixed 100x36dp box; FIT_XY stretches any image to fill it without keeping its aspect
		// ratio.
		LinearLayout.LayoutParams im = new LinearLayout.LayoutParams(Util.dip2px(context, 100), Util.dip2px(context, 36));
		im.leftMargin = Util.dip2px(context, 5);
		im.rightMargin = Util.dip2px(context, 5);
		root.addView(gwbl_qld_nbyj_qr_img, im);
		
		// This row is added to the item itself, not to the content block, so it always sits below
		// the whole button row.
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		root.setPadding(0, 0, 0, Util.dip2px(context, 5));
		tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvs_lp.setMargins(Util.dip2px(context, 5), Util.dip2px(context, 5), Util.dip2px(context, 5), 0);
		addView(root, tvs_lp);
		
		gwbl_qld_nbyj_name_img = new ImageView(context);
		gwbl_qld_nbyj_name_img.setVisibility(View.GONE);
		root.addView(gwbl_qld_nbyj_name_img, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		gwbl_qld_nbyj_name_tv = new TextView(context);
		gwbl_qld_nbyj_name_tv.setTextColor(Color.parseColor("#333333"));
		gwbl_qld_nbyj_name_tv.setTextSize(UIManager.getInstance().FontSize18);
		gwbl_qld_nbyj_name_tv.setGravity(Gravity.RIGHT);
		tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the name text absorb the spare width, and its right gravity pushes the
		// name against the date and image at the right edge.
		tvs_lp.weight = 1;
		root.addView(gwbl_qld_nbyj_name_tv, tvs_lp);

		gwbl_qld_nbyj_date_tv = new TextView(context);
		gwbl_qld_nbyj_date_tv.setTextColor(Color.parseColor("#333333"));
		gwbl_qld_nbyj_date_tv.setTextSize(UIManager.getInstance().FontSize18);
		tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvs_lp.leftMargin = Util.dip2px(context, 6);
		tvs_lp.rightMargin = Util.dip2px(context, 6);
		// Starts GONE in this layout, so a caller must make it visible before any date text
		// appears.
		gwbl_qld_nbyj_date_tv.setVisibility(View.GONE);
		root.addView(gwbl_qld_nbyj_date_tv, tvs_lp);

		gwbl_qld_nbyj_qr_img = new ImageView(context);
		gwbl_qld_nbyj_qr_img.setScaleType(ScaleType.FIT_XY);
		gwbl_qld_nbyj_qr_img.setVisibility(View.GONE);
		im = new LinearLayout.LayoutParams(Util.dip2px(context, 100), Util.dip2px(context, 36));
		im.leftMargin = Util.dip2px(context, 6);
		root.addView(gwbl_qld_nbyj_qr_img, im);
		// The divider is 1dp high and LDashLineView draws at half its height; the 15dp bottom
		// margin spaces consecutive items apart.
		LDashLineView line = new LDashLineView(context);
		tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));
		tvs_lp.bottomMargin = Util.dip2px(context, 15);
		addView(line, tvs_lp);

	}
	
}
