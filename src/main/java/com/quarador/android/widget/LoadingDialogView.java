/*
 * Shows a modal loading dialog: a translucent, rounded dark box 100 dp square with a 30 dp
 * animated spinner and an optional white caption. The first showDialog call builds the dialog and
 * later calls reuse it. cancelDialog only hides it, and a later showDialog shows the same
 * instance.
 */
package com.quarador.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;

public class LoadingDialogView
{

	private Context		context		= null;
	private Dialog		dialog		= null;
	private TextView	textView	= null;

	public LoadingDialogView(Context context)
	{
		this.context = context;
	}

	/**
	 * The text matters only on the first call. Later calls neither change the caption nor add one
	 * if the first text was null or empty.
	 */
	public void showDialog(String text)
	{
		if (dialog == null)
		{
			// 1、创建dialog
			dialog = new Dialog(context, R.style.quarador_translucent_dialog_style);

			// 2、预设置
			dialog.setCanceledOnTouchOutside(false);
			// The back key closes the dialog, but touches outside it do not.
			dialog.setCancelable(true);// 返回键响应

			int padding_bgc = Color.parseColor("#88000000");
			// 3、创建圆角背景view
			LLinearLayoutView llinearLayoutView = new LLinearLayoutView(context);
			llinearLayoutView.setBackgroundColor(padding_bgc, padding_bgc, padding_bgc, padding_bgc, padding_bgc, Util.dip2px(context, 10.0f), 0, padding_bgc);
			llinearLayoutView.setGravity(Gravity.CENTER);
			llinearLayoutView.setOrientation(LinearLayout.VERTICAL);

			// 4、创建progressBar
			ProgressBar progressBar = new ProgressBar(context);

			// Converts the sizes from dp to pixels so the box and spinner keep the same physical
			// size across screen densities.
			int size_progressBar = Util.dip2px(context, 30.0f);
			Drawable drawable_progressBar = context.getResources().getDrawable(R.drawable.lcontainerview_anim_loading);
			progressBar.setIndeterminateDrawable(drawable_progressBar);
			llinearLayoutView.addView(progressBar, size_progressBar, size_progressBar);

			if (text != null && !text.isEmpty())
			{
				// 5、创建textView
				textView = new TextView(context);
				textView.setTextColor(Color.WHITE);
				textView.setTextSize(UIManager.getInstance().FontSize14);
				textView.setText(text);
				textView.setPadding(0, Util.dip2px(context, 10.0f), 0, 0);
				llinearLayoutView.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// 6、设置内容view并设置dialog size
			int size_dialog = Util.dip2px(context, 100.0f);
			dialog.setContentView(llinearLayoutView, new ViewGroup.LayoutParams(size_dialog, size_dialog));
		}

		dialog.show();
	}

	/**
	 * Does nothing if showDialog was never called; the dialog is kept so it can be shown again.
	 */
	public void cancelDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
