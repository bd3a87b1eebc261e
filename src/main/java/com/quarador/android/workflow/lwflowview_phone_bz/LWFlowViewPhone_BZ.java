/*
 * Builds and drives a phone-sized workflow form screen. init creates a vertical tree: a header
 * with action buttons, a scrolling middle area holding an LWFlowTablePhone and, optionally, an
 * attachment list, and a footer of save/send/read buttons. It then registers this object as the
 * click listener and as every lWorkFlowHelper completion listener. refresh asks the helper for
 * start data or running data, and the callbacks store the result in runningData. They either post
 * message 101 to the Handler, which calls updateUI, or call updateUI directly. Save, send, read
 * and delete callbacks chain follow-up work and may broadcast a refresh and close the form. The
 * Handler created in init delivers 101, so init must precede refresh for results to appear.
 */
package com.quarador.android.workflow.lwflowview_phone_bz;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.BLL.Cache.SearchBuilder;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.android.FormParameter;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.file.LFileHelper;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LContainerView;
import com.quarador.android.workflow.LWFlowTablePhone;
import com.quarador.android.workflow.LWFlowViewParent;
import com.quarador.android.workflow.fj.LAttachment_BZ;
import com.quarador.android.workflow.lwfpflow.OnLWFPFlowListener;
import com.quarador.android.workflow.send.LSendHelperFather;
import com.quarador.android.workflow.send.LSendUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements one listener interface per helper completion event so a single object receives all of
 * them; regEvent attaches and detaches them as a group.
 */
public class LWFlowViewPhone_BZ extends LWFlowViewParent implements View.OnClickListener, Handler.Callback,
		LSendHelperFather.OnLWorkFlowHelperGetRunningDataFinishListener,
		LSendHelperFather.OnLWorkFlowHelperStartFlowFinishListener,
		LSendHelperFather.OnLWorkFlowHelperDoReadFinishListener,
		LSendHelperFather.OnLWorkFlowHelperSaveFinishListener,
		LSendHelperFather.OnLWorkFlowHelperSendFinishListener,
		LSendHelperFather.OnLWorkFlowHelperGetStartDataFinishListener,
		LSendHelperFather.OnLWorkFlowHelperGetQongQianDataFinishListener,
		LSendHelperFather.OnLWorkFlowHelpSelectActionListener,
		LSendHelperFather.OnLWorkFlowHelperDeleteListener {

	@Override
	public FormParameter getFormParameter() {
		return null;
	}

	/**
	 * Time-based refresh does nothing here; data is reloaded only through refresh.
	 */
	@Override
	public void refreshByTime() {
	}

	/**
	 * Root layout, built once by init and returned by getView; it is null before init and after
	 * OnDestroy.
	 */
	private LinearLayout viewBody = null;
	// //////////////////////////////////头///////////////////////////////////
	private LinearLayout headLayout = null;
	private Button zwBtn = null;
	private Button fjBtn = null;
	private Button associatedBtn = null;
	/**
	 * Header buttons exist only when no custom head view was supplied before init; otherwise they
	 * stay null, which is why every later use is null-checked.
	 */
	private LButtonBg processBtn = null;
	private LButtonBg focusBtn = null;
	private LButtonBg closeButton = null;
	// //////////////////////////////////中间///////////////////////////////////
	private LContainerView middleContainerView;

	/**
	 * middleLayout holds the flow table's view; attachmentBodyLayout exists only when fjType is 0
	 * and is rebuilt on each updateUI.
	 */
	private LinearLayout middleLayout = null;
	private LinearLayout attachmentBodyLayout = null;

	// //////////////////////////////////底部///////////////////////////////////
	private LinearLayout footLayout = null;

	/**
	 * Footer buttons exist only when no custom foot view was supplied; updateUI switches their
	 * visibility from the current step and read-only flag.
	 */
	private Button historyButton = null;
	private Button readButton;// 已阅按钮
	private Button _back_bt = null;// 返回按钮
	private LButtonBg saveButton = null;
	private LButtonBg sendButton = null;

	/**
	 * orgType goes to the parent and is later passed to the flow table and to
	 * lWorkFlowHelper.setType.
	 */
	public LWFlowViewPhone_BZ(Context context, int orgType) {
		super(context, orgType);
	}

	/**
	 * Same as the two-argument constructor, then records formLevel, which init hands to the flow
	 * table through getFormLevel.
	 */
	public LWFlowViewPhone_BZ(Context context, int orgType, int formLevel) {
		super(context, orgType);
		setFormLevel(formLevel);
	}

	/**
	 * Builds the view tree only while viewBody is null, so a second call skips building but still
	 * runs regEvent. Any exception during building is printed and swallowed, which can leave a
	 * partly built tree.
	 */
	@Override
	public void init() {
		if (null != lwFlowViewListener) {
			lwFlowViewListener.onStartInitUI();
		}

		// The Handler is bound to the looper of the thread that calls init, so messages the
		// callbacks post are handled on that thread.
		this.handler = new Handler(this);

		this.fileHelper = new LFileHelper(context);

		// Header, save and send buttons share a 70 by 30 dp size, converted to pixels for the
		// screen density.
		int btnw = Util.dip2px(context, 70);
		int btnh = Util.dip2px(context, 30);

		// The 12-size font from UIManager is truncated to an int before being used as button text
		// size.
		float font12 = UIManager.getInstance().FontSize12;
		int federfontsize = (int) font12;

		try {
			// The assignment inside the null test can never yield null, so the inner block runs
			// whenever viewBody was null.
			if (null == viewBody) {
				// create and add viewBody.
				if (null != (viewBody = new LinearLayout(context))) {
					// 线颜色
					int lploclor = Color.parseColor("#e5e5e5");
					int linecolor = Color.parseColor("#bbbbbb");
					// 控件线宽
					int linewidth = Util.dip2px(context, 1);
					// 圆角大小
					int radius = Util.dip2px(context, 8);

					viewBody.setOrientation(LinearLayout.VERTICAL);
					viewBody.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));

					// create and add headLayout.
					headLayout = new LinearLayout(this.context);
					headLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
					headLayout.setOrientation(LinearLayout.HORIZONTAL);
					this.viewBody.addView(headLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));

					// A custom head view replaces the process, focus and close buttons entirely;
					// it is read only here, so it must be set before init.
					if (null != this.customHeadView) {
						this.headLayout.addView(this.customHeadView, new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					} else {
						int padding = Util.dip2px(context, 8);
						headLayout.setPadding(padding, padding, padding, padding);

						headLayout.setGravity(Gravity.RIGHT);
						LinearLayout playout = new LinearLayout(context);
						playout.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams op = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// Weight 1 lets the button group take the free width, which pushes the
						// close button to the right edge.
						op.weight = 1;
						this.headLayout.addView(playout, op);

						processBtn = new LButtonBg(context);
						processBtn.setText("办理过程");
						processBtn.setBackgroundColor(lploclor, lploclor, lploclor, lploclor, lploclor,
								radius, linewidth, linecolor);
						processBtn.setTextColor(Color.BLACK);
						processBtn.setTextSize(federfontsize);
						playout.addView(processBtn, btnw, btnh);

						focusBtn = new LButtonBg(context);
						focusBtn.setText("设置关注");
						focusBtn.setGravity(Gravity.CENTER);
						focusBtn.setBackgroundColor(lploclor, lploclor, lploclor, lploclor, lploclor,
								radius, linewidth, linecolor);
						focusBtn.setTextColor(Color.BLACK);
						focusBtn.setTextSize(federfontsize);
						LinearLayout.LayoutParams tp0 = new LinearLayout.LayoutParams(btnw, btnh);
						tp0.setMargins(Util.dip2px(context, 5), 0, 0, 0);
						playout.addView(focusBtn, tp0);

						closeButton = new LButtonBg(context);
						closeButton.setText("关闭");
						closeButton.setBackgroundColor(lploclor, lploclor, lploclor, lploclor, lploclor,
								radius, linewidth, linecolor);
						closeButton.setTextColor(Color.BLACK);
						closeButton.setTextSize(federfontsize);
						this.headLayout.addView(closeButton, Util.dip2px(context, 50), btnh);
					}

					// create and add scrollView.
					ScrollView scrollView = new ScrollView(context);
					scrollView.setVisibility(View.VISIBLE);
					// Zero height with weight 1 makes the scroll area fill all space between
					// header and footer.
					LinearLayout.LayoutParams xlayoutparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							0);
					xlayoutparams.weight = 1;
					// fillViewport stretches short content to the scroll view's height, so a short
					// form still fills the screen.
					scrollView.setFillViewport(true);
					viewBody.addView(scrollView, xlayoutparams);

					// 中间内容区域容器
					middleContainerView = new LContainerView(context);
					middleContainerView.setBackgroundResource(0);
					// showNoticeLayout displays this text when handleMessage finds runningData
					// null after a load.
					middleContainerView.setNoticeTxt("表单加载失败");
					middleContainerView.setShowTitleLayout(false); // 去掉顶部标题
					LinearLayout bodyLayout = middleContainerView.getBodyLayout();
					bodyLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					bodyLayout.setOrientation(LinearLayout.VERTICAL);
					bodyLayout.setFocusable(true);
					bodyLayout.setFocusableInTouchMode(true);
					scrollView.addView(this.middleContainerView, new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

					// create and add middleLayout.
					middleLayout = new LinearLayout(context);
					LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							0);
					middleParams.weight = 1;
					middleLayout.setOrientation(LinearLayout.VERTICAL);
					bodyLayout.addView(middleLayout, middleParams);

					// Attachments are listed inline under the table only when fjType is 0;
					// otherwise attachmentBodyLayout stays null and updateUI skips the attachment
					// step.
					if (this.fjType == 0) {
						attachmentBodyLayout = new LinearLayout(context);
						attachmentBodyLayout.setOrientation(LinearLayout.VERTICAL);
						middleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						bodyLayout.addView(attachmentBodyLayout, middleParams);
					}

					// The table receives only the identifiers and flags known at init time;
					// updateUI later supplies running data and the read-only flag and calls its
					// refresh.
					if (null != middleLayout) {
						this.flowViewTable = new LWFlowTablePhone(context);
						flowViewTable.setEntityId(entityId);
						flowViewTable.setStepHistoryId(stepHistoryId);
						flowViewTable.setLFormLevel(getFormLevel());
						flowViewTable.setType(orgType);
						flowViewTable.setStartFlow(startWorkFlow);
						flowViewTable.setObject(object);
						flowViewTable.setOnTableListener(onTableListener);
						flowViewTable.init();
						View childView = flowViewTable.getView();
						if (null != childView) {
							middleLayout.addView(childView, new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						}
					}

					// create and add footLayout.
					footLayout = new LinearLayout(this.context);
					footLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
					footLayout.setOrientation(LinearLayout.HORIZONTAL);
					viewBody.addView(footLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// A custom foot view replaces all four default footer buttons and is likewise
					// read only during init.
					if (null != this.customFootView) {
						this.footLayout.addView(this.customFootView, new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					} else {
						LinearLayout.LayoutParams linearLayoutParams;
						int padding = Util.dip2px(context, 8);

						footLayout.setGravity(Gravity.CENTER);

						historyButton = new Button(context);
						historyButton.setText("历史流程");
						historyButton.setGravity(Gravity.CENTER);
						historyButton.setTextColor(Color.parseColor("#ffffff"));
						historyButton.setTextSize(UIManager.getInstance().FontSize15);
						linearLayoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 70),
								Util.dip2px(context, 30));
						// The right margin of 15 is in raw pixels, unlike the dp-converted
						// vertical padding.
						linearLayoutParams.setMargins(0, padding, 15, padding);
						footLayout.addView(historyButton, linearLayoutParams);

						readButton = new Button(context);
						readButton.setText("已阅");
						readButton.setGravity(Gravity.CENTER);
						readButton.setTextColor(Color.parseColor("#ffffff"));
						readButton.setTextSize(UIManager.getInstance().FontSize15);
						linearLayoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 70),
								Util.dip2px(context, 30));
						linearLayoutParams.setMargins(0, padding, 15, padding);
						footLayout.addView(readButton, linearLayoutParams);

						// 线颜色
						int normalColor = Color.parseColor("#3a8bd5");
						int bordercolor = Color.parseColor("#1f69ad");

						saveButton = new LButtonBg(context);
						saveButton.setText("保存");
						saveButton.setBackgroundColor(normalColor, normalColor, normalColor, normalColor,
								normalColor, radius, linewidth, bordercolor);
						saveButton.setTextColor(Color.WHITE);
						saveButton.setTextSize(federfontsize);
						linearLayoutParams = new LinearLayout.LayoutParams(btnw, btnh);
						linearLayoutParams.setMargins(0, padding, 15, padding);
						footLayout.addView(saveButton, linearLayoutParams);

						sendButton = new LButtonBg(context);
						sendButton.setText("发送");
						sendButton.setBackgroundColor(normalColor, normalColor, normalColor, normalColor,
								normalColor, radius, linewidth, bordercolor);
						sendButton.setTextColor(Color.WHITE);
						sendButton.setTextSize(federfontsize);
						linearLayoutParams = new LinearLayout.LayoutParams(btnw, btnh);
						// The send button is the last in the row and gets no margins.
						footLayout.addView(sendButton, linearLayoutParams);

					}
				}
			}

			// Registration also runs when the tree already existed, so a repeated init re-attaches
			// buttons and helper callbacks.
			this.regEvent(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView() {
		return viewBody;
	}

	/**
	 * Sets this object, or null when register is false, as the click listener of each button that
	 * exists. It does the same for each helper completion listener when lWorkFlowHelper is
	 * non-null, so unregistering stops the buttons and the helper from calling back into this
	 * view.
	 */
	public void regEvent(boolean register) {
		if (null != readButton) {
			readButton.setOnClickListener(register ? this : null);
		}
		if (null != associatedBtn) {
			associatedBtn.setOnClickListener(register ? this : null);
		}
		if (null != fjBtn) {
			fjBtn.setOnClickListener(register ? this : null);
		}
		if (null != zwBtn) {
			zwBtn.setOnClickListener(register ? this : null);
		}
		if (null != processBtn) {
			processBtn.setOnClickListener(register ? this : null);
		}
		if (null != focusBtn) {
			focusBtn.setOnClickListener(register ? this : null);
		}
		if (null != closeButton) {
			closeButton.setOnClickListener(register ? this : null);
		}
		if (null != _back_bt) {
			_back_bt.setOnClickListener(register ? this : null);
		}

		if (null != readButton) {
			readButton.setOnClickListener(register ? this : null);
		}

		if (null != historyButton) {
			historyButton.setOnClickListener(register ? this : null);
		}

		if (null != saveButton) {
			saveButton.setOnClickListener(register ? this : null);
		}

		if (null != sendButton) {
			sendButton.setOnClickListener(register ? this : null);
		}

		// A helper assigned after this runs gets no callbacks until regEvent(true) is called
		// again.
		if (register) {
			if (null != this.lWorkFlowHelper) {
				lWorkFlowHelper.setOnLWorkFlowHelperGetRunningDataFinishListener(this);
				lWorkFlowHelper.setOnLWorkFlowHelperGetStartDataFinishListener(this);
				lWorkFlowHelper.setOnLWorkFlowHelperStartFlowFinishListener(this);
				lWorkFlowHelper.setOnLWorkFlowHelperDoReadFinishListener(this);
				lWorkFlowHelper.setOnLWorkFlowHelperSaveFinishListener(this);
				lWorkFlowHelper.setOnLWorkFlowHelperSendFinishListener(this);
				lWorkFlowHelper.setOnLWorkFlowHelperGetQongQianDataFinishListener(this);
				lWorkFlowHelper.setOnLWorkFlowHelpSelectActionListener(this);
				lWorkFlowHelper.setOnLWorkFlowHelperDeleteListener(this);
			}
		} else {
			if (null != this.lWorkFlowHelper) {
				lWorkFlowHelper.setOnLWorkFlowHelperGetRunningDataFinishListener(null);
				lWorkFlowHelper.setOnLWorkFlowHelperGetStartDataFinishListener(null);
				lWorkFlowHelper.setOnLWorkFlowHelperStartFlowFinishListener(null);
				lWorkFlowHelper.setOnLWorkFlowHelperDoReadFinishListener(null);
				lWorkFlowHelper.setOnLWorkFlowHelperSaveFinishListener(null);
				lWorkFlowHelper.setOnLWorkFlowHelperSendFinishListener(null);
				lWorkFlowHelper.setOnLWorkFlowHelperGetQongQianDataFinishListener(null);
				lWorkFlowHelper.setOnLWorkFlowHelpSelectActionListener(null);
				lWorkFlowHelper.setOnLWorkFlowHelperDeleteListener(null);
			}
		}
	}

	/**
	 * Shows the loading state, hides the footer and clears runningData before requesting data. The
	 * answer arrives through onLWorkFlowHelperGetStartDataFinish or
	 * onLWorkFlowHelperGetRunningDataFinish.
	 */
	@Override
	public void refresh() {
		if (null != middleContainerView) {
			middleContainerView.showLoadDataLayout();
		}
		if (null != footLayout) {
			footLayout.setVisibility(View.GONE);
		}
		runningData = null;

		if (null != lWorkFlowHelper) {

			// The helper's type is reapplied from orgType on every refresh.
			lWorkFlowHelper.setType(this.orgType);

			// A flow not yet started requests start data by workflowName. Nothing is requested
			// when the name is null or empty, so the loading state stays on screen.
			if (this.startWorkFlow) {
				if ((null != workflowName) && (!"".equals(workflowName))) {
					lWorkFlowHelper.getStartData(workflowName);
				}
			} else {
				// An existing flow is looked up by datasource, entityId, stepHistoryId and
				// catetory.
				lWorkFlowHelper.getRunningData(datasource, entityId, stepHistoryId, catetory);
			}
		}
	}

	/*
	 * 刷新UI
	 */
	public void updateUI() {
		// Re-enables save and send, which onClick disabled, then pushes runningData into the table
		// and attachments and sets button visibility. An exception is printed and stops the
		// remaining steps.
		try {
			if (null != saveButton) {
				saveButton.setEnabled(true);
			}
			if (null != sendButton) {
				sendButton.setEnabled(true);
			}

			if (null != lwFlowViewListener) {
				lwFlowViewListener.onRefreshFinish(runningData);
			}

			// isReadOnly is true only when a current step exists and its readstep is exactly 1;
			// for example, readstep 0 or missing leaves the form editable.
			isReadOnly = false;
			if (null != runningData.getCurrentStep() && (null != runningData.getCurrentStep().getreadstep())) {
				isReadOnly = (1 == runningData.getCurrentStep().getreadstep().intValue());
			}

			// update table date UI.
			if (null != flowViewTable) {
				flowViewTable.setRunningData(runningData);
				flowViewTable.setClassPathString(classPathString);
				flowViewTable.setStartFlow(startWorkFlow);
				flowViewTable.setSQQKData(beanSet);
				flowViewTable.setReadOnly(isReadOnly);
				flowViewTable.refresh();
			}

			// update Attachments date UI.
			if (null != attachmentBodyLayout) {
				// The attachment area is cleared and refilled on each update, while the
				// LAttachment_BZ instance is created once and reused.
				attachmentBodyLayout.removeAllViews();
				if (null == attachmentFather) {
					attachmentFather = new LAttachment_BZ(context);
				}
				attachmentFather.init();
				attachmentFather.setAttachments(runningData.getAttachments());
				attachmentFather.setWMBRunningData(runningData);
				// zwList and fjList are read after setAttachments, so they reflect the current
				// runningData.
				zwList = attachmentFather.getListZW();
				fjList = attachmentFather.getListFJ();
				attachmentFather.refresh();
				if (null != attachmentFather.getView()) {
					attachmentBodyLayout
							.addView(attachmentFather.getView(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
				}
			}

			// 首先判断 表单是否是当前用户的待办表单
			boolean isTodobox = null == runningData.getCurrentStep();

			// update ControlLayout data UI.
			if (isTodobox) {
				// With no current step, the footer and its save, send and read buttons are hidden.
				// Otherwise the footer shows: read-only steps get only the read button, and
				// editable steps get save and send instead.
				if (null != footLayout) {
					footLayout.setVisibility(View.GONE);
				}
				if (null != saveButton) {
					saveButton.setVisibility(View.GONE);
				}
				if (null != sendButton) {
					sendButton.setVisibility(View.GONE);
				}
				if (null != readButton) {
					readButton.setVisibility(View.GONE);
				}
			} else {
				if (null != footLayout) {
					footLayout.setVisibility(View.VISIBLE);
				}
				if (null != saveButton) {
					saveButton.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
				}
				if (null != sendButton) {
					sendButton.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
				}
				if (null != readButton) {
					readButton.setVisibility(isReadOnly ? View.VISIBLE : View.GONE);
				}
			}

			if (null != runningData) {
				// The history button is hidden when there is no entry or the entry reports a
				// single module, and shown otherwise.
				boolean signleModule = true;
				if (null != runningData.getEntry()) {
					signleModule = runningData.getEntry().isSignleModule();
				}

				if (null != historyButton) {
					if (signleModule) {
						historyButton.setVisibility(View.GONE);
					} else {
						historyButton.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches header and footer clicks to the matching event method. The back button branch
	 * does nothing, and lastTime is updated after every click that passes the time check, even one
	 * on an unmatched view.
	 */
	@Override
	public void onClick(View v) {
		// Clicks within 1000 ms of the last accepted click are dropped without touching lastTime.
		// For example, a tap 800 ms after an accepted one is ignored, and the window keeps
		// counting from the earlier tap.
		if ((System.currentTimeMillis() - lastTime) <= 1000) {
			return;
		}
		if (v == associatedBtn) {
			glBtnEvent();
		} else if (v == zwBtn) {
			zwBtnEvent();
		} else if (v == fjBtn) {
			fjBtnEvent();
		} else if (v == processBtn) {
			blgcBtnEvent();
		} else if (v == focusBtn) {
			szgzBtnEvent();
		} else if (v == closeButton) {
			closeBtnEvent();
		} else if (v == _back_bt) {
			// 返回按钮不做处理
		} else if (v == saveButton) {
			// Disabling before saving blocks repeat taps until onLWorkFlowHelperSaveFinish or
			// updateUI enables the button again.
			if (null != saveButton) {
				saveButton.setEnabled(false);
			}
			saveBtnEvent();
		} else if (v == sendButton) {
			// Send is disabled the same way until onLWorkFlowHelperSendFinish or updateUI
			// re-enables it.
			if (null != sendButton) {
				sendButton.setEnabled(false);
			}
			sendBtnEvent(null);
		} else if (v == readButton) {
			readBtnEvent();
		} else if (v == readButton) {
			readBtnEvent();
		} else if (v == historyButton) {
			historyBtnEvent();
		}
		lastTime = System.currentTimeMillis();
	}

	/**
	 * Runs on the Handler's thread. Code 101 follows a data load, 111 cancels ctdialog, and 112
	 * reports the focus request result carried in msg.obj.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 101: {
			// With no data, the failure notice replaces the form; with data, updateUI runs and
			// then the body layout is shown.
			if (null == runningData) {
				if (null != middleContainerView) {
					middleContainerView.showNoticeLayout();
				}
				if (null != footLayout) {
					footLayout.setVisibility(View.GONE);
				}
			} else {
				updateUI();
				if (null != middleContainerView) {
					middleContainerView.showBodyLayout();
				}
				if (null != footLayout) {
					footLayout.setVisibility(View.VISIBLE);
				}
			}
		}
			break;
		case 111: {
			if (null != ctdialog) {
				ctdialog.cancel();
			}
		}
			break;
		case 112: {
			Object object = msg.obj;
			if (null == object) {
				Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
			} else {
				// Only Boolean true counts as success and triggers the refresh broadcast; false
				// and null both show the retry toast.
				boolean isFinish = (Boolean) object;
				if (isFinish) {
					Toast.makeText(context, "添加关注成功", Toast.LENGTH_SHORT).show();
					LSMsgCall(GlobalEventCode.Refresh, "onSZGZFinish");
				} else {
					Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

		}
			break;
		}
		// Returning false lets Handler.handleMessage run as well, which does nothing for a plain
		// Handler.
		return false;
	}

	/**
	 * Only stores the view; init reads it while building the header.
	 */
	@Override
	public void addHeadView(View head) {
		this.customHeadView = head;
	}

	/**
	 * Only stores the view; init reads it while building the footer.
	 */
	@Override
	public void addFootView(View foot) {
		this.customFootView = foot;
	}

	/**
	 * Closes the dialog, stores the result, and takes flowId and csid from it before posting 101.
	 * flowId is reset first so a null result leaves no stale id. csid keeps its previous value
	 * when there is no current step.
	 */
	@Override
	public void onLWorkFlowHelperGetRunningDataFinish(WMBRunningData wmbRunningData) {
		this.showDialog(false);

		this.runningData = wmbRunningData;

		this.flowId = null;
		if (null != wmbRunningData) {
			this.flowId = wmbRunningData.getFlowid();
			if (null != wmbRunningData.getCurrentStep()) {
				this.csid = wmbRunningData.getCurrentStep().getId();
			}
		}

		// If OnDestroy already cleared handler, the data is stored but never drawn.
		if (null != handler) {
			handler.sendEmptyMessage(101);
		}

		// 获取流程流向条件
		if ((null != flowId) && !flowId.isEmpty()) {
			// The flow definition is fetched only for a non-empty flowId.
			getLWFPFlow(flowId, context);
		}
	}

	/**
	 * On success, the form leaves start mode, stores the started record's id in starFlowId and
	 * continues with the pending action: mark 0 saves, mark 1 sends, and other values do neither.
	 * A null result only shows the retry toast.
	 */
	@Override
	public void onLWorkFlowHelperStartFlowFinish(WMBRunningData wmbRunningData) {
		this.showDialog(false);
		if (null != wmbRunningData) {
			startWorkFlow = false;
			this.runningData = wmbRunningData;
			if (null != wmbRunningData.getModule()) {
				if (null != wmbRunningData.getModule().getData()) {
					this.starFlowId = wmbRunningData.getModule().getData().getString("id", null);
				}
			}
			// This flag makes the next save or send finish callback send the onStartWorkFlowFinish
			// message once.
			this.isSaveAndSendAfterStartWorkFlow = true;
			if (0 == this.mark) {
				saveBtnEvent();
			} else if (1 == this.mark) {
				sendBtnEvent(null);
			}
		} else {
			Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The listener is told in both cases; only success broadcasts a refresh and closes the form.
	 */
	@Override
	public void onLWorkFlowHelperDoReadFinish(boolean b) {
		this.showDialog(false);
		if (null != lwFlowViewListener) {
			lwFlowViewListener.onReadFinish();
		}
		if (b) {
			Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
			LSMsgCall(GlobalEventCode.Refresh, "onSendGWBLFinish");
			closeForm();
		} else {
			Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Re-enables save and notifies the listener even when the result is null. With data,
	 * saveAfterWhat 0 redraws the form with the saved data, 1 leaves through realBack, and other
	 * values only handle the start-flow message.
	 */
	@Override
	public void onLWorkFlowHelperSaveFinish(WMBRunningData wmbRunningData) {
		this.showDialog(false);
		if (null != saveButton) {
			saveButton.setEnabled(true);
		}
		if (null != lwFlowViewListener) {
			lwFlowViewListener.onSave(wmbRunningData);
		}

		if (null != wmbRunningData) {
			// Sent at most once per started flow, because the flag is cleared right after.
			if (this.isSaveAndSendAfterStartWorkFlow) {
				LSMsgCall(1, "onStartWorkFlowFinish");
				this.isSaveAndSendAfterStartWorkFlow = false;
			}

			if (0 == saveAfterWhat) {
				this.runningData = wmbRunningData;
				updateUI();
				// 退文单独处理
				if (wmbRunningData.getEntry().getBusinessName().equals("退文审批流程")) {
					// For the business name tested above, the extra record updates start on their
					// own thread and the form closes; the success toast below still shows.
					saveTwData(wmbRunningData);
					LSMsgCall(1, "onSaveTWBLFinish");
					closeForm();
				}

				Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
			} else if (1 == saveAfterWhat) {
				realBack();
			}
		} else {
			Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts a new thread that writes a status onto the parent bean and mirrors it into
	 * primaryBean of the matching lwfprecord entry's stored JSON. All work goes through Global
	 * calls, and nothing is reported back to the UI.
	 */
	private void saveTwData(final WMBRunningData wmbRunningData) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String status = "暂停";
				// The status takes the second literal only when the flow has neither a current
				// step nor current steps and istuiwen is "1"; otherwise it keeps the first
				// literal.
				if (wmbRunningData.getCurrentStep() == null && wmbRunningData.getCurrentSteps() == null
						&& wmbRunningData.getModule().getData().getString("istuiwen").equals("1")) {
					status = "继续";
				}
				String parentId = wmbRunningData.getModule().getData().getString("parentid", "");
				String id = wmbRunningData.getModule().getData().getString("wfbean_lwfp_recordid", "");
				String tagBean = wmbRunningData.getModule().getData().getString("tablename", "");
				String oldName = "";
				// The field that carries the status depends on tablename: one table uses fj, two
				// others use isstop, and every other table uses wftitle.
				if (tagBean.equals("yxoaPublicmatters")) {
					oldName = "fj";
				} else if (tagBean.equals("yxoa_standingmeeting") || tagBean.equals("yxoaStandCommittee")) {
					oldName = "isstop";
				} else {
					oldName = "wftitle";
				}
				EntityBean entityBean = new EntityBean();
				entityBean.set("beanname", tagBean);
				entityBean.set("id", parentId);
				entityBean.set(oldName, status);
				// The record lookup below runs whatever this update returns.
				boolean isSuccess = (Boolean) Global.getInstance().call("lbcp_beanModify", boolean.class, entityBean);
				SearchBuilder sb = new SearchBuilder();
				sb.setName("lwfprecord");
				sb.par("id", id, 11);
				EntityBean recordeentity = (EntityBean) Global.getInstance().call("beanSearch", EntityBean.class, sb);
				if (null != recordeentity) {
					EntityBean[] rs = (EntityBean[]) recordeentity.get("result", "");
					// With no result rows, the thread ends after the parent update alone.
					if (null == rs || 0 == rs.length) {
						return;
					}
					String dbId = rs[0].getString("id");
					String beanrecord = rs[0].getString("entitybean", "");
					try {
						// If the stored text is not valid JSON or lacks primaryBean, the exception
						// is printed and the original text is written back unchanged.
						JSONObject jobj = new JSONObject(beanrecord);
						JSONObject primaryBean = jobj.getJSONObject("primaryBean");
						primaryBean.put(oldName, status);
						beanrecord = jobj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					EntityBean entityBean1 = new EntityBean();
					entityBean1.set("beanname", "lwfprecord");
					entityBean1.set("id", dbId);
					entityBean1.set("entitybean", beanrecord);
					boolean b = (Boolean) Global.getInstance().call("lbcp_beanModify", boolean.class, entityBean1);
					Log.e("", "run: " + b);
				}
			}
		}).start();
	}

	/**
	 * Resets exchangeWord and re-enables send, then notifies the listener before branching on
	 * sendType; other sendType values stop after these common steps.
	 */
	@Override
	public void onLWorkFlowHelperSendFinish(WMBRunningData wmbRunningData, int sendType) {
		this.showDialog(false);
		exchangeWord = false;
		if (null != sendButton) {
			sendButton.setEnabled(true);
		}

		if (null != lwFlowViewListener) {
			lwFlowViewListener.onSend(wmbRunningData);
		}

		switch (sendType) {
		case -2:
			if (null != lWorkFlowHelper) {
				lWorkFlowHelper.setNote(lWorkFlowHelper.getNote());
			}
			Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		// -1 shows the retry toast but still adopts the returned data and redraws, unlike -2,
		// which only shows the toast.
		case -1:
			Toast.makeText(context, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
			if (null != lWorkFlowHelper) {
				lWorkFlowHelper.setNote(lWorkFlowHelper.getNote());
			}
			this.runningData = wmbRunningData;
			updateUI();
			break;
		// 0 redraws with the new data and sends the pending start-flow message, if any.
		case 0:
			if (null != lWorkFlowHelper) {
				lWorkFlowHelper.setNote(lWorkFlowHelper.getNote());
			}
			this.runningData = wmbRunningData;
			updateUI();
			if (this.isSaveAndSendAfterStartWorkFlow) {
				LSMsgCall(1, "onStartWorkFlowFinish");
				this.isSaveAndSendAfterStartWorkFlow = false;
			}
			break;
		case 1:
			this.runningData = wmbRunningData;
			// A null result, or one with no current step, counts as finished. It triggers the
			// extra updates, a refresh broadcast and closing the form; otherwise the form redraws
			// and stays open.
			if (null == runningData || null == runningData.getCurrentStep()) {
				Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
				// 退文单独处理
				if (null != wmbRunningData && wmbRunningData.getEntry().getBusinessName().equals("退文审批流程")) {
					saveTwData(wmbRunningData);
				}
				if (null != wmbRunningData) {
					deduplication(wmbRunningData);
				}
				LSMsgCall(GlobalEventCode.Refresh, "onSendGWBLFinish");
				closeForm();
			} else {
				updateUI();
				LSMsgCall(GlobalEventCode.Refresh, "onSendGWBLFinish");
				this.isSaveAndSendAfterStartWorkFlow = false;
			}

			break;
		}
	}

	/**
	 * On a new thread, takes the last element of getHistorySteps and modifies that lwfphistorystep
	 * bean, using its id as both hsid and id and setting terminal to 0. The array must be
	 * non-empty. The result is only logged.
	 */
	private void deduplication(final WMBRunningData wmbRunningData) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String id = wmbRunningData.getHistorySteps()[wmbRunningData.getHistorySteps().length - 1].getId();
				EntityBean bean = new EntityBean();
				bean.set("beanname", "lwfphistorystep");
				bean.set("hsid", id);
				bean.set("id", id);
				bean.set("terminal", 0);
				Boolean b = (Boolean) Global.getInstance().call("lbcp_beanModify", Boolean.class, bean);
				Log.e("===", "deduplication: " + b);
			}
		}).start();
	}

	/**
	 * Stores the start data and tells the listener through onSave when mark is 0 or onSend for any
	 * other mark. It then posts 101 to draw the start form.
	 */
	@Override
	public void onLWorkFlowHelperGetStartDataFinish(WMBRunningData wmbRunningData) {
		this.showDialog(false);

		this.runningData = wmbRunningData;
		if (0 == mark) {
			if (null != lwFlowViewListener) {
				lwFlowViewListener.onSave(wmbRunningData);
			}
		} else {
			if (null != lwFlowViewListener) {
				lwFlowViewListener.onSend(wmbRunningData);
			}
		}

		if (null != handler) {
			handler.sendEmptyMessage(101);
		}
	}

	/**
	 * Keeps the bean set for the table's setSQQKData and then loads running data, so the screen
	 * updates through onLWorkFlowHelperGetRunningDataFinish.
	 */
	@Override
	public void onLWorkFlowHelperGetQongQianDataFinish(EntityBeanSet entityBeanSet) {
		this.showDialog(false);
		this.beanSet = entityBeanSet;
		lWorkFlowHelper.getRunningData(datasource, entityId, stepHistoryId, catetory);
	}

	/**
	 * A successful delete broadcasts the same refresh message as a send and closes the form.
	 */
	@Override
	public void onDelFinish(boolean isFinish) {
		if (isFinish) {
			Toast.makeText(this.context, "删除成功", Toast.LENGTH_SHORT).show();
			LSMsgCall(GlobalEventCode.Refresh, "onSendGWBLFinish");
			closeForm();
		} else {
			Toast.makeText(this.context, "删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Works out asynchronously whether the chosen action leads to a step whose type is 4 and
	 * stores that in exchangeWord. Because the flag is cleared first, it stays false for a null
	 * action, a failed or null flow lookup, an unmatched action or a missing target step.
	 */
	@Override
	public void onSelectAction(final WMBAction act) {
		exchangeWord = false;
		if (null != act) {
			getLWFPFlow(flowId, this.context, new OnLWFPFlowListener() {
				@Override
				public void onResult(String traceId, boolean runStatus, lwfpflow value) {
					if (!runStatus) {
						return;
					}
					if (null == value) {
						return;
					}

					lwfpaction action = LSendUtil.getActionByID(act, value);
					if (null == action) {
						return;
					}
					if (null != action.getTrgStep()) {
						if (action.getTrgStep().getsteptype().intValue() == 4) {
							exchangeWord = true;
						}
					}
				}
			});
		}
	}

	/**
	 * Empties the header or footer only when a custom view was given for it, leaving default
	 * buttons in place; the field references remain set.
	 */
	@Override
	public void removeHeadAndFootView() {
		if (null != this.customHeadView) {
			if (null != this.headLayout) {
				this.headLayout.removeAllViews();
			}
		}
		if (null != this.customFootView) {
			if (null != this.footLayout) {
				this.footLayout.removeAllViews();
			}
		}
	}

	/*
	 * 释放资源
	 */
	@Override
	public void OnDestroy() {
		// Parent cleanup runs first, then regEvent(false) detaches buttons and helper callbacks
		// before the references are dropped.
		super.OnDestroy();
		regEvent(false);
		viewBody = null;
		// 头
		headLayout = null;
		zwBtn = null;
		fjBtn = null;
		associatedBtn = null;
		processBtn = null;
		focusBtn = null;
		closeButton = null;
		// 中
		middleContainerView = null;
		middleLayout = null;
		attachmentBodyLayout = null;
		// Child views get their own destroy call before their references are cleared.
		if (null != flowViewTable) {
			flowViewTable.OnDestroy();
		}
		flowViewTable = null;
		runningData = null;
		// 底
		footLayout = null;

		historyButton = null;
		readButton = null;
		_back_bt = null;
		saveButton = null;
		sendButton = null;

		// With handler cleared, a late running-data callback stores its result without posting
		// 101.
		handler = null;
		lWorkFlowHelper = null;
		if (null != lWorkFlowHelper) {
			lWorkFlowHelper.OnDestroy();
		}
		lWorkFlowHelper = null;
		this.saveFileDataList = null;
		this.workflowName = null;
		this.entityId = null;
		this.stepHistoryId = null;

		this.lwFlowViewListener = null;

		this.beanSet = null;

		this.zwList = null;
		this.fjList = null;
		if (null != hisview) {
			hisview.onDeStory();
		}
		hisview = null;
		ctdialog = null;
		if (null != conjunctionview) {
			conjunctionview.onDeStory();
		}
		conjunctionview = null;
		_conjunctionrs = null;

		this.attachmentFather = null;

		this.customHeadView = null;
		this.customFootView = null;

		this.historyTableView = null;

		// The file helper is destroyed before being dropped, like the table and child views above.
		if (null != this.fileHelper) {
			this.fileHelper.OnDestroy();
		}
		this.fileHelper = null;

		this.loadDataDialog = null;

	}

}
