/*
 * Shows a one-row picker for a workflow branch-join choice: a title, the chosen join's name and an
 * arrow, with the name and arrow hidden until selection is enabled. setLwfpbranchjoins stores the
 * options and picks a starting choice from the default and required flags. Tapping the row opens a
 * dialog listing every non-null option; tapping an option stores it as the selection, updates the
 * row text and closes the dialog. The dialog is cached between taps and shares the option array
 * and the selection with the row, and callers read the result through getSelectJoin and isMust.
 */
package com.quarador.android.workflow.send.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BO.Extend.lwfpbranchjoin;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.widget.charts.LAngleView;
import com.quarador.android.workflow.send.PhoneType;

/**
 * 办理关系视图
 * 
 */
public class SendBranchJoinView extends LinearLayout implements View.OnClickListener
{
	private Context						mContext;
	private TextView					titleTextView;			// 标题
	private lwfpbranchjoin[] lwfpbranchjoins;
	private lwfpbranchjoin selectJoin;
	private LAngleView					angleView;				// 角标
	private TextView					selectTextView;			// 直接显示办理关系
	private Dialog						dialog;					// 弹出窗口
	/**
	 * Set to true once any option carries notnullable 1, and never set back to false by this
	 * class.
	 */
	private boolean						isMust	= false;		// 必须选择
	/**
	 * Gates onClick only; whether the value text and arrow show is set separately by setCanSelect.
	 */
	private boolean						canSelect	= true;
	private PhoneType phoneType;

	public SendBranchJoinView(Context context, PhoneType phoneType)
	{
		super(context);
		mContext = context;
		this.phoneType = phoneType;
		initUI(context);
	}

	private void initUI(Context context)
	{
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOnClickListener(this);

		titleTextView = new TextView(context);
		titleTextView.setText("办理关系");
		titleTextView.setTextSize(phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize14 : UIManager.getInstance().FontSize15);
		titleTextView.setTextColor(Color.parseColor("#333333"));
		addView(titleTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		selectTextView = new TextView(context);
		// Starts invisible even though canSelect starts true, so the value appears only after
		// setCanSelect(true).
		selectTextView.setVisibility(View.INVISIBLE);
		selectTextView.setGravity(Gravity.RIGHT);
		selectTextView.setTextSize(phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize13 : UIManager.getInstance().FontSize14);
		selectTextView.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the value take the width left between title and arrow, so right gravity
		// places the name next to the arrow.
		lp.weight = 1;
		addView(selectTextView, lp);

		angleView = new LAngleView(context);
		angleView.setVisibility(View.INVISIBLE);
		angleView.setDegrees(270);
		angleView.setColor(Color.rgb(150, 150, 150));
		lp = new LinearLayout.LayoutParams(Util.dip2px(context, 16), Util.dip2px(context, 32));
		lp.leftMargin = Util.dip2px(context, 12);
		addView(angleView, lp);
	}

	public void setCanSelect(boolean canSelect)
	{
		this.canSelect = canSelect;
		if (selectTextView != null)
		{
			selectTextView.setVisibility(canSelect ? View.VISIBLE
					: View.INVISIBLE);
		}
		if (angleView != null)
		{
			angleView.setVisibility(canSelect ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (canSelect)
		{
			showDialog();
		}
	}

	public boolean isMust()
	{
		return isMust;
	}

	public lwfpbranchjoin getSelectJoin()
	{
		return selectJoin;
	}

	public void setTitle(Spanned title)
	{
		if (titleTextView != null)
		{
			titleTextView.setText(title);
		}
	}

	public void setLwfpbranchjoins(lwfpbranchjoin[] lwfpbranchjoins)
	{
		// Null or empty input returns at once, keeping the previous options, dialog and selection.
		if (lwfpbranchjoins == null || lwfpbranchjoins.length <= 0) { return; }
		this.lwfpbranchjoins = lwfpbranchjoins;
		// Closed here as well, so a dialog that is already showing does not keep rows built for
		// the old array.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		if (lwfpbranchjoins != null)
		{
			for (int i = 0; i < lwfpbranchjoins.length; i++)
			{
				lwfpbranchjoin item = lwfpbranchjoins[i];
				if (item != null)
				{
					// Only the first default option is taken, and only while no selection is held,
					// so a choice made earlier survives a new array. Example: options [A with
					// notnullable 1, B with isdefault 1] give selectJoin B and isMust true.
					if (selectJoin == null && item.getIsdefault() != null && item.getIsdefault().intValue() == 1)
					{
						selectJoin = item;
					}
					if (isMust == false && item.getNotnullable() != null && item.getNotnullable().intValue() == 1)
					{
						isMust = true;
					}
				}
			}
		}
		//必须选择且无默认选项时，设置为第一个
		if (selectJoin == null && isMust) {
			selectJoin = lwfpbranchjoins[0];
		}
		if (selectJoin != null && selectTextView != null)
		{
			selectTextView.setText(selectJoin.getJoinname());
		}
	}

	private void showDialog()
	{
		if (lwfpbranchjoins == null || lwfpbranchjoins.length <= 0) { return; }
		// The dialog is built from the list held at that time; a later call to
		// setLwfpbranchjoins drops it so its rows are rebuilt.
		if (dialog == null)
		{
			dialog = new Dialog(mContext, R.style.framework_quarador_alertdialog);
			LLinearLayoutView lv = new LLinearLayoutView(mContext);
			lv.setOrientation(LLinearLayoutView.VERTICAL);
			int color = Color.parseColor("#ffffff");
			lv.setBackgroundColor(color, color, color, color, color, Util.dip2px(mContext, 12), 0, color);

			for (int i = 0; i < lwfpbranchjoins.length; i++)
			{
				lwfpbranchjoin item = lwfpbranchjoins[i];
				if (item != null)
				{
					LTextViewBg textView = new LTextViewBg(mContext);
					textView.setGravity(Gravity.CENTER);
					textView.setText(item.getJoinname());
					textView.setTextSize(UIManager.getInstance().FontSize15);
					textView.setTextColor(Color.parseColor("#333333"));
					textView.setMinHeight(Util.dip2px(mContext, 44));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// Adds 1 dip above every row but the first, on top of the separator view
					// between rows.
					if (i != 0)
					{
						lp.topMargin = Util.dip2px(mContext, 1);
					}
					// The array index is stored, not a row count, so a tap maps back to the right
					// element even when null items were skipped.
					textView.setTag(i);
					textView.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View clickedView)
						{
							if (clickedView != null)
							{
								Integer index = (Integer) clickedView.getTag();
								// The index is checked against the current array.
								if (index != null && lwfpbranchjoins.length > index)
								{
									selectJoin = lwfpbranchjoins[index];
									if (selectJoin != null && selectTextView != null) {
										selectTextView.setText(selectJoin.getJoinname());
									}
								}
							}
							// Dismissed on every tap, even without a usable tag, but kept in the
							// field so the next row click shows it again.
							if (dialog != null)
							{
								dialog.dismiss();
							}
						}
					});
					lv.addView(textView, lp);
				}
				// Separators follow every index but the last, null items included, so two
				// separators can sit together where a row was skipped.
				if (i != lwfpbranchjoins.length - 1)
				{
					View view = new View(mContext);
					view.setBackgroundColor(Color.parseColor("#f5f5f5"));
					lv.addView(view, LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 1));
				}
			}

			// The dialog is 70% of the screen width, e.g. 756 px on a 1080 px screen.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (Util.getScreenWidth(mContext) * 0.7), LayoutParams.WRAP_CONTENT);
			dialog.setContentView(lv, lp);
		}
		// Reuses the cached dialog, so its rows are the ones built for the array held when it was
		// first created.
		dialog.show();
	}
}
