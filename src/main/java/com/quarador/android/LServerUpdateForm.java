/*
 * Builds a full-screen notice page: a white, centred vertical stack of an image, a title, content
 * text, an optional contact line and an exit button, each filled from FrameworkManager's
 * server-update getters when init runs. The form registers itself for framework messages in the
 * constructor and answers FormClose through onLFMsg. getView returns the layout that init builds,
 * so it gives null until init has run. refresh and refreshByTime do nothing, so the page keeps the
 * content it was built with.
 */
package com.quarador.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.widget.LBorderLinearLayout;

public class LServerUpdateForm extends LFView implements ILFMsgListener {

	private LinearLayout rootLayout = null;
	private ImageView imageView = null;
	private TextView titleView = null;
	private TextView contentView = null;
	private TextView telView = null;

	public LServerUpdateForm(Context context) {
		super(context);

		// Registering here means onLFMsg receives the framework messages sent to this form.
		addILFMsgListener(this);
	}

	@Override
	public void init() {
		try {
			// Children are appended in order, so the order of the addView calls below is the
			// top-to-bottom order on screen.
			this.rootLayout = new LinearLayout(getContext());
			if (this.rootLayout != null) {
				this.rootLayout.setBackgroundColor(Color.WHITE);
				this.rootLayout.setGravity(Gravity.CENTER);
				this.rootLayout.setOrientation(LinearLayout.VERTICAL);

				this.imageView = new ImageView(getContext());
				if (this.imageView != null) {
					// The image is a fixed square of 240 dp; for example, a density of 2.0 gives
					// 480 by 480 pixels, and the int cast drops any fraction.
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
							(int) (240 * getDensity()),
							(int) (240 * getDensity()));
					this.imageView.setLayoutParams(para);

					this.imageView.setImageResource(FrameworkManager
							.getInstance().getServerUpdateImageResource());

					this.rootLayout.addView(this.imageView);
				}

				this.titleView = new TextView(getContext());
				if (this.titleView != null) {
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins are converted from dp in the same way; for example, 36 at density
					// 1.5 becomes 54 pixels above the title.
					para.setMargins(0, (int) (36 * getDensity()), 0, 0);
					this.titleView.setLayoutParams(para);

					this.titleView.setText(FrameworkManager.getInstance()
							.getServerUpdateTitle());
					this.titleView.setTextColor(Color.parseColor("#26b7f0"));
					this.titleView.setTextSize(UIManager.getInstance()
							.FontSize20);
					this.titleView.setGravity(Gravity.CENTER);

					this.rootLayout.addView(this.titleView);
				}

				this.contentView = new TextView(getContext());
				if (this.contentView != null) {
					LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					para.setMargins(0, (int) (20 * getDensity()), 0, 0);
					this.contentView.setLayoutParams(para);

					this.contentView.setText(FrameworkManager.getInstance()
							.getServerUpdateContent());
					this.contentView.setTextColor(Color.parseColor("#999999"));
					this.contentView.setTextSize(UIManager.getInstance()
							.FontSize14);
					this.contentView.setGravity(Gravity.CENTER);

					this.rootLayout.addView(this.contentView);
				}

				// The contact row is added only when its text is non-empty, and its tap action is
				// attached only when a phone number is also set, so text without a number appears
				// but does nothing when tapped.
				if (!TextUtils.isEmpty(FrameworkManager.getInstance()
						.getServerUpdateTelText())) {
					this.telView = new TextView(getContext());
					if (this.telView != null) {
						LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						para.setMargins(
								0,
								(int) (FrameworkManager.getInstance()
										.getDensity() * 20), 0, 0);
						this.telView.setLayoutParams(para);

						this.telView.setText(FrameworkManager.getInstance()
								.getServerUpdateTelText());
						this.telView.setTextColor(Color.parseColor("#999999"));
						this.telView.setTextSize(UIManager.getInstance()
								.FontSize14);
						this.telView.setGravity(Gravity.CENTER);

						this.rootLayout.addView(this.telView);

						if (!TextUtils.isEmpty(FrameworkManager.getInstance()
								.getServerUpdateTel())) {
							this.telView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									// The number is read again at tap time, so the call uses
									// whatever value FrameworkManager holds then.
									FrameworkManager.getInstance().callPhone(
											getContext(),
											FrameworkManager.getInstance()
													.getServerUpdateTel());
								}
							});
						}
					}
				}

				// The exit button is a 120 by 36 dp bordered layout with a 40 dp gap above it, and
				// its fill and border use the same colour.
				LBorderLinearLayout booderLayout = new LBorderLinearLayout(
						getContext());
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						(int) (120 * getDensity()),
						(int) (36 * getDensity()));

				para.setMargins(
						0,
						(int) (FrameworkManager.getInstance().getDensity() * 40),
						0, 0);
				booderLayout.setLayoutParams(para);

				booderLayout.setGravity(Gravity.CENTER);
				booderLayout.setBackgroundColor(Color.parseColor("#249fea"));
				booderLayout.setFilletRadius(2);
				booderLayout.setBorderColor(Color.parseColor("#249fea"));

				booderLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Only an Activity can be finished, so if the form was built with another
						// kind of Context the tap has no effect.
						if (getContext() != null
								&& getContext() instanceof Activity) {
							((Activity) getContext()).finish();
						}
					}
				});

				this.rootLayout.addView(booderLayout);

				// This local TextView shadows the contentView field and only carries the button's
				// fixed label, while the field keeps pointing at the content text.
				TextView contentView = new TextView(getContext());
				contentView.setTextColor(Color.parseColor("#FFFFFF"));
				contentView.setTextSize(UIManager.getInstance().FontSize18);
				contentView.setText("点击退出");

				booderLayout.addView(contentView);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void refreshByTime() {
	}

	@Override
	public FormParameter getFormParameter() {
		FormParameter para = null;

		try {
			para = new FormParameter();
			para.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			para.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			para = null;
		}
		return para;
	}

	@Override
	public View getView() {
		return this.rootLayout;
	}

	@Override
	public Object onLFMsg(int fmsgid, Object... args) {
		Object rets = null;

		// FormClose is answered with Boolean false and every other message id with null; the code
		// that dispatched the message decides what those values mean.
		if (fmsgid == GlobalEventCode.FormClose) {
			try {
				rets = false;
			} catch (Exception e) {
				rets = null;
			}
		}
		return rets;
	}
}
