/*
 * A rounded panel that checks a signature and shows the result. The header holds a status icon, a
 * title message and a close button, and a text area with certificate details sits below it.
 * checkQM runs the verification on a background thread with the TWCXSignTool set beforehand. It
 * then posts the outcome to the Handler created on the constructing thread, where setData updates
 * the icon, title and details. Closing is only reported through OnCloseListener, and OnDestroy
 * drops the context and the child view references.
 */
package com.quarador.android.workflow.lwflowview_pad_bz;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.util.TWCXSignTool;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;

public class QMAlertView extends LLinearLayoutView {
	
	private Context context = null;
	private ImageView imageView = null;
	private TextView contentView = null;
	private TextView titleView = null;
	private Handler handler = null;
	/**
	 * Must be set before checkQM is called. While it is null, the check reports failure with code
	 * -1.
	 */
	private TWCXSignTool twcxSignTool = null;
	private ImageButton closeBtn = null;
    private OnCloseListener onCloseListener = null;

	public QMAlertView(Context context) {
		super(context);
		this.context = context;
		// Created in the constructor, so results from the worker thread are posted back to the
		// thread that built the view.
		this.handler = new Handler();
		init();
	}

    public void setOnCloseListener(OnCloseListener onCloseListener){
        this.onCloseListener = onCloseListener;
    }

	public void setTwcxSignTool(TWCXSignTool twcxSignTool) {
		this.twcxSignTool = twcxSignTool;
	}

	/**
	 * 初始化
	 */
	private void init() {
		if (context == null)
			return;

		// The same 10dp radius rounds the whole panel and is reused in the title bar's corner
		// array below.
		int radius = Util.dip2px(context, 10f);
		setBackgroundColor(Color.parseColor("#f0f0f0"), Color.parseColor("#f0f0f0"), Color.parseColor("#f0f0f0"),
				Color.parseColor("#f0f0f0"),Color.parseColor("#f0f0f0"),(float) radius,0,Color.parseColor("#f0f0f0"));

		setOrientation(LLinearLayoutView.VERTICAL);

		LLinearLayoutView titleLayout = new LLinearLayoutView(context);
		titleLayout.setBackgroundColor2(Color.parseColor("#287AC4"), Color.parseColor("#287AC4"), Color.parseColor("#287AC4"),
				Color.parseColor("#287AC4"),Color.parseColor("#287AC4"),new float[]{radius,radius,radius,radius,0,0,0,0},0,Color.parseColor("#287AC4"));
		int padding = Util.dip2px(context, 5f);

		titleLayout.setPadding(padding, padding, padding, padding);
		titleLayout.setOrientation(LLinearLayoutView.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(titleLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 图标
		imageView = new ImageView(context);
		// Starts with the success icon, and setData swaps it for the actual outcome.
		imageView.setImageResource(R.drawable.lwfloweditview_qm_right);
		titleLayout.addView(imageView);

		// 标题
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setText("正在检测签名...");

		titleView.setTextSize(18f);

		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Weight 1 lets the title take the space left between the icon and the close button.
		titleLP.weight = 1;
		titleLayout.addView(titleView, titleLP);

		//关闭按钮
		closeBtn = new ImageButton(context);
		closeBtn.setBackgroundResource(R.drawable.lwfloweditview_close_icon);
		int width = Util.dip2px(context, 35f);
		titleLayout.addView(closeBtn,width,width);
		// Only notifies the listener. With no listener set, the button does nothing.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if (onCloseListener != null){
                    onCloseListener.onCloseClick();
                }
			}
		});

		// 显示内容
		contentView = new TextView(context);
		contentView.setTextColor(Color.BLACK);
		contentView.setText("正在检测签名...");
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		contentView.setTextSize(18f);
		contentView.setPadding(2 * padding, padding, padding, padding);

		LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(contentView, contentLP);

	}

	/**
	 * 根据检测结果更新图标、标题和证书信息
	 */
	private void setData(String code, String infoMes, String cerInfo) {
		// Code "1" selects the success icon and "-1" the warning icon. Any other value, null
		// included, selects the error icon.
		if (imageView != null) {

			if ("1".equals(code)) {
				imageView.setImageResource(R.drawable.lwfloweditview_qm_right);
			} else if ("-1".equals(code)) {
				imageView.setImageResource(R.drawable.lwfloweditview_qm_warning);
			} else {
				imageView.setImageResource(R.drawable.lwfloweditview_qm_wrong);
			}

		}

		// A null cerInfo clears the details area.
		if (contentView != null) {
			contentView.setText(cerInfo == null ? ""
					: cerInfo);
		}

		if (titleView != null) {
			// A null or empty message hides the title, and INVISIBLE still keeps its space in the
			// header.
			if (infoMes == null || "".equals(infoMes)) {
				titleView.setVisibility(View.INVISIBLE);
			}
			titleView.setText(infoMes);
		}
	}
    /**
	 * 检测签章
	 */
	public void checkQM(final String content, final String signCer, final String time, final String name) {

		// Verification runs off the calling thread, and every outcome is posted to the handler, so
		// view updates happen on the thread that built this view. A missing signCer or sign tool,
		// or a null result from verifySignature, shows the failure message with the warning icon
		// and no details.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 没有签章
				if (signCer == null || twcxSignTool == null) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								setData("-1",
										"检测结果：证书验证失败!\n",
										null);
							}
						});
					}
					return;
				}

				// verifySignature is called on the worker thread, and its result is read only
				// inside the posted Runnable.
				final EntityBean certeb = twcxSignTool.verifySignature(content, signCer);

				// 证书无法解析
				if (certeb == null) {
					if (handler != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								setData("-1",
										"检测结果：证书验证失败!\n",
										null);
							}
						});
					}

					return;
				}

				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Each field defaults to an empty string when absent, so the text
							// built below never receives null from the bean.
							String message = "检测结果 :" + certeb.getString("errmessage", "");
							String endTime = certeb.getString("notafter", "");
							String startTime = certeb.getString("notbefore", "");


							String signContent = certeb.getString("content", "");
							// A date longer than 10 characters keeps only its first 10, so a
							// 19-character value becomes 10 characters. Shorter values pass
							// through unchanged.
							if (10 < endTime.length()) {
								endTime = endTime.substring(0, 10);
							}
							if (10 < startTime.length()) {
								startTime = startTime.substring(0, 10);
							}

							// Only code "1" builds a details text. Code "-1" and any other code
							// leave cerInfo null, so the details are cleared, and setData picks
							// the icon from the same code.
							String code = certeb.getString("code", "");
							String cerInfo = null;
							// 失败
							if ("-1".equals(code)) {
								cerInfo = null;
							}
							// 成功
							else if ("1".equals(code)) {
								String cerNumber = certeb.getString("serialnumber", "");

								// A serial number over 35 characters is split after its 35th
								// character with a line break and a tab indent, which is deeper
								// when the density is above 1. For example, 40 characters become
								// 35 on the first line and 5 on the next.
								if(35 < cerNumber.length()){
									if(FrameworkManager.getInstance().getDensity() <= 1){
										cerNumber = cerNumber.substring(0,35) + "\n\t\t\t\t\t\t  " + cerNumber.substring(35);
									}else{
										cerNumber = cerNumber.substring(0,35) + "\n\t\t\t\t\t\t\t\t\t      " + cerNumber.substring(35);
									}

								}
								String startTimeAndEndTime = "证书有效期 :  " + startTime + " 至  " + endTime + "\n";

								// name and time are inserted exactly as the caller passed them, so
								// a null value shows as the text null.
								cerInfo = "应 用 程 序  :  示例单位内部办公系统\n" +
										startTimeAndEndTime + "证 书 算 法  :  " + certeb.getString("sigalgname", "") + "\n" +
										"证 书 版 本  :  " + certeb.getString("version", "") + "\n" +
										"证 书 序 号  :  " + cerNumber + "\n" +
										"签    名    人 :  " + name + "\n" +
										"签 名 时 间  :  " + time + "\n" +
										"校    验    码 :  " + signContent;
							}

							setData(code, message, cerInfo);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Drops only the context and the three child view references; the handler, sign tool and
	 * listener are kept. A check still running will still post to setData, which then skips each
	 * view that was cleared.
	 */
	public void OnDestroy() {
		context = null;

        if (imageView != null) {
			imageView = null;
		}
		
		if (contentView != null) {
			contentView = null;
		}
		
		if (titleView != null) {
			titleView = null;
		}


	}
	/**
	 * Receives clicks on the close button in the title bar.
	 */
	public interface OnCloseListener{
        public void onCloseClick();
    }
}
