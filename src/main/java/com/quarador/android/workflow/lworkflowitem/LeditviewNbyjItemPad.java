/*
 * Lays out a vertical workflow item in three bands. The top row holds a dark red text view beside
 * a hidden image. A right-aligned row follows with a hidden image, the name text, the date text,
 * the hidden gwbl_qld_nbyj_qr_img and hidden 35dp edit and delete buttons. A 1dp dashed divider
 * closes the item. Every child is stored in a public field inherited from LWorkFlowItemFather.
 * Callers set the text and switch the GONE views to visible, since nothing here fills or shows
 * them.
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

public class LeditviewNbyjItemPad extends LWorkFlowItemFather{

		public LeditviewNbyjItemPad(Context context) {
			this(context, null);
		}

		/**
		 * initUI runs after the parent constructor, so the inherited fields are null until it
		 * returns.
		 */
		public LeditviewNbyjItemPad(Context context, AttributeSet attr) {
			super(context, attr);
			initUI(context);
		}

		private void initUI(Context context) {
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundColor(Color.parseColor("#FFFFFF"));
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.HORIZONTAL);
			// Bottom gravity lines up the text and the image along their lower edges when their
			// heights differ.
			root.setGravity(Gravity.BOTTOM);
			addView(root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			gwbl_qld_nbyj_tv = new TextView(context);
			gwbl_qld_nbyj_tv.setTextColor(Color.parseColor("#B41B15"));
			gwbl_qld_nbyj_tv.setTextSize(UIManager.getInstance().FontSize18);
			LinearLayout.LayoutParams tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The text and the image each take weight 1; while the image is GONE it takes no space
			// and the text gets the whole row.
			tvs_lp.weight = 1;
			root.addView(gwbl_qld_nbyj_tv, tvs_lp);
			gwbl_qld_nbyj_img = new ImageView(context);
			tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvs_lp.weight = 1;
			gwbl_qld_nbyj_img.setVisibility(View.GONE);
			root.addView(gwbl_qld_nbyj_img, tvs_lp);

			root = new LinearLayout(context);
			root.setOrientation(LinearLayout.HORIZONTAL);
			// Right gravity pushes this row's contents to the right edge whenever they are
			// narrower than the row.
			root.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			
			tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			root.setPadding(0, 0, 0, Util.dip2px(context, 5));
			// The 15dp bottom margin, plus the 5dp bottom padding above, keeps the row clear of
			// the dashed line below.
			tvs_lp.setMargins(Util.dip2px(context, 5), Util.dip2px(context, 5), Util.dip2px(context, 5), Util.dip2px(context, 15));
			addView(root, tvs_lp);
			
			gwbl_qld_nbyj_name_img = new ImageView(context);
			gwbl_qld_nbyj_name_img.setVisibility(View.GONE);
			root.addView(gwbl_qld_nbyj_name_img, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			gwbl_qld_nbyj_name_tv = new TextView(context);
			gwbl_qld_nbyj_name_tv.setTextColor(Color.parseColor("#333333"));
			gwbl_qld_nbyj_name_tv.setTextSize(UIManager.getInstance().FontSize18);
			gwbl_qld_nbyj_name_tv.setGravity(Gravity.RIGHT);
			tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the name text absorb the row's spare width, and its right gravity
			// keeps the name next to the date, so the date, image and buttons sit at the right
			// edge.
			tvs_lp.weight = 1;
			root.addView(gwbl_qld_nbyj_name_tv, tvs_lp);

			gwbl_qld_nbyj_date_tv = new TextView(context);
			gwbl_qld_nbyj_date_tv.setTextColor(Color.parseColor("#333333"));
			gwbl_qld_nbyj_date_tv.setTextSize(UIManager.getInstance().FontSize18);
			tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvs_lp.leftMargin = Util.dip2px(context, 6);
			root.addView(gwbl_qld_nbyj_date_tv, tvs_lp);

			gwbl_qld_nbyj_qr_img = new ImageView(context);
			gwbl_qld_nbyj_qr_img.setScaleType(ScaleType.FIT_XY);
			gwbl_qld_nbyj_qr_img.setVisibility(View.GONE);
			// Fixed 100x36dp box; FIT_XY stretches any image to fill it without keeping its aspect
			// ratio.
			LinearLayout.LayoutParams im = new LinearLayout.LayoutParams(Util.dip2px(context, 100), Util.dip2px(context, 36));
			im.leftMargin = Util.dip2px(context, 6);
			root.addView(gwbl_qld_nbyj_qr_img, im);
			
			// Both buttons are 35dp squares whose backgrounds are drawables looked up by name
			// through LResourceUtil.
			int btn_w = Util.dip2px(context, 35);
			gwbl_qld_nbyj_edit_btn = new Button(context);
			gwbl_qld_nbyj_edit_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "lwfloweditview_update_normal"));
			gwbl_qld_nbyj_edit_btn.setTextSize(UIManager.getInstance().FontSize14);
			gwbl_qld_nbyj_edit_btn.setVisibility(View.GONE);
			tvs_lp = new LinearLayout.LayoutParams(btn_w,btn_w);
			tvs_lp.leftMargin = Util.dip2px(context, 5);
			root.addView(gwbl_qld_nbyj_edit_btn, tvs_lp);
			
			gwbl_qld_nbyj_delete_btn = new Button(context);
			gwbl_qld_nbyj_delete_btn.setBackgroundResource(LResourceUtil.getDrawableId(context, "ltabview_tab_close"));
			gwbl_qld_nbyj_delete_btn.setTextSize(UIManager.getInstance().FontSize14);
			gwbl_qld_nbyj_delete_btn.setVisibility(View.GONE);
			tvs_lp = new LinearLayout.LayoutParams(btn_w,btn_w);
			tvs_lp.leftMargin = Util.dip2px(context, 5);
			tvs_lp.rightMargin = Util.dip2px(context, 5);
			root.addView(gwbl_qld_nbyj_delete_btn, tvs_lp);

			// The divider is 1dp high and LDashLineView draws at half its height; the 15dp bottom
			// margin spaces consecutive items apart.
			LDashLineView line = new LDashLineView(context);
			tvs_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));
			tvs_lp.bottomMargin = Util.dip2px(context, 15);
			addView(line, tvs_lp);

		}

	}
