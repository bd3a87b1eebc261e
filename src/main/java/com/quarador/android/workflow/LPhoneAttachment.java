/*
 * Builds a vertical attachment panel: a red caption, then one row for each non-null attachment
 * showing its name and an icon. Callers set the attachments and the click listener, then call
 * init, since init reads _ments once. getView returns null until init has run with a non-empty
 * array. Tapping a row reports that row's index in the original array to the listener.
 */
package com.quarador.android.workflow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.R;

public class LPhoneAttachment implements IAttachment, View.OnClickListener {
	private Context _context = null;
	private LinearLayout _view = null;
	private lwfpattachment[] _ments = null;
	private onAttachmentClickListener _listener = null;

	public LPhoneAttachment(Context context) {
		_context = context;
	}

	@Override
	public void OnDestroy() {
		_view = null;
		_listener = null;
		_context = null;
		_ments = null;
	}

	@Override
	public void init() {
		try {
			// A null or empty array builds nothing, so getView stays null.
			if (_ments != null && _ments.length > 0) {
				this._view = new LinearLayout(_context);
				int paddings = LWFlowUtil.dip2px(_context, 3);
				this._view.setPadding(paddings, 0, paddings, 0);

				LinearLayout leftLinearLayout = _view;
				if (leftLinearLayout != null) {
					leftLinearLayout.setOrientation(LinearLayout.VERTICAL);

					TextView titleText = new TextView(_context);
					titleText.setText("附件:");
					titleText.setTextColor(Color.parseColor("#B01D16"));
					titleText.setTextSize(20);
					_view.addView(titleText, new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					LinearLayout linearLayout1 = new LinearLayout(_context);
					linearLayout1
							.setPadding(LWFlowUtil.dip2px(_context, 5), 0, 0,
									0);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linearLayout1.setOrientation(LinearLayout.VERTICAL);

					_view.addView(linearLayout1, param);

					// Null entries are skipped but the indexes are not renumbered: for [a, null,
					// b] the rows carry tags 0 and 2.
					for (int i = 0; i < this._ments.length; i++) {
						lwfpattachment attchment = _ments[i];
						if (attchment != null) {

							LinearLayout linearLayout2 = new LinearLayout(
									_context);
							linearLayout2.setGravity(Gravity.CENTER_VERTICAL);

							TextView txtAtt = new TextView(_context);
							LinearLayout.LayoutParams txtAttParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							txtAttParam.weight = 1;
							linearLayout2.addView(txtAtt, txtAttParam);

							TextView downAttBtn = new TextView(_context);
							downAttBtn
									.setBackgroundResource(R.drawable.download_btn_img);
							int height = LWFlowUtil.dip2px(_context, 40);
							LinearLayout.LayoutParams downAttBtnParam = new LinearLayout.LayoutParams(
									height, height);
							int margins = LWFlowUtil.dip2px(_context, 5);
							downAttBtnParam.setMargins(margins, margins, 0,
									margins);
							linearLayout2.addView(downAttBtn, downAttBtnParam);

							linearLayout2.setTag(i);

							String fileName = attchment.gettitle();
							// A null or empty title gets a fixed fallback name with no extension;
							// otherwise the extension depends on atttype.
							if (fileName == null || "".equals(fileName)) {
								fileName = "文件";
							} else {
								// An atttype of -6 appends .pdf, and anything else, including
								// null, appends .doc; for example, title report with -6 becomes
								// report.pdf.
								String type = attchment.getatttype() != null
										&& -6 == attchment.getatttype()
										.intValue() ? ".pdf" : ".doc";
								fileName = new StringBuilder().append(fileName)
										.append(type).toString();
							}
							txtAtt.setText(fileName);
							// The listener sits on the whole row, so tapping either the name or
							// the icon reports this row.
							linearLayout2.setOnClickListener(this);
							txtAtt.setTextSize(18);
							txtAtt.setTextColor(Color.parseColor("#000000"));
							linearLayout1
									.addView(
											linearLayout2,
											new ViewGroup.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.WRAP_CONTENT));
						}
					}

				}

			}

		} catch (Exception e) {

		} catch (Throwable e) {
			// Exceptions are swallowed and may leave _view partly filled; Throwables that are not
			// Exceptions are rethrown.
			throw e;
		}
	}

	@Override
	public View getView() {

		return _view;
	}

	@Override
	public void setAttachments(lwfpattachment[] ments) {

		_ments = ments;
	}

	@Override
	public void setOnAttachmentClick(onAttachmentClickListener listener) {

		_listener = listener;
	}

	@Override
	public void onClick(View v) {

		if (_listener != null) {
			// The tag set in init is the Integer index, turned into text here and parsed back;
			// after OnDestroy there is no listener, so clicks do nothing.
			_listener.onAttachmentClick(v, (Integer.valueOf(v.getTag().toString())));
		}
	}
}
