/*
 * Shows a workflow step's approval opinions as a list of rows and lets the current user add, edit
 * or delete opinions by keyboard or handwriting, then hands the changes back as an opinions array.
 * refrsh rebuilds the view: clearUI resets the input state, and opinions come from the running
 * data (shotype 0), from a service call on a worker thread (shotype 1) or from a caller-supplied
 * list (shotype 2); setData then turns each opinion into a row through addNBYJ. User actions go
 * from onClick to onConfirmClick or sendHandImage, and from each row's edit and delete buttons to
 * showDialog. In shotype 2 changes are reported to OnEditOptionListener; otherwise they are queued
 * through addlwfpopinion into _lwfpOpinion, which getData and getArrayopinions pack into arrs
 * under md via refreshRunDataBySave. Rows are matched to opinions by their view tag, which holds
 * the opinion id.
 */
package com.quarador.android.workflow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.downloadImage.ImageLoader2;
import com.quarador.android.handwrite.EditImgView2;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.workflow.commonLanguage.CYYManager;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyFather;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList2;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList4;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyTab;
import com.quarador.android.workflow.lworkflowitem.LWorkFlowItemFather;
import com.quarador.android.workflow.lworkflowitem.LeditviewNbyjItemPad;
import com.quarador.android.workflow.lworkflowitem.LeditviewNbyjItemPhone;
import com.quarador.android.workflow.opinionviewlistener.LWFlowEditViewFather;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Opinion editor view: a vertical stack of existing opinion rows, a common-phrase strip, a button
 * bar, a keyboard text box and a handwriting pad, switched between keyboard and handwriting input.
 */
public class LWFlowEditView3 extends LWFlowEditViewFather implements View.OnClickListener, View.OnFocusChangeListener
{
	private LinearLayout opinionLayout;// 存储批示的位置
	private LinearLayout layout = null;// 最外层的panel
	private LinearLayout btnLayout = null;
	private LinearLayout okLayout = null;// 确定按钮的panel
	private LTextViewBg okBtn;// 确定
	private LTextViewBg keyboardBtn;// 键盘
	private LTextViewBg handWriteBtn;// 手写
	/**
	 * Keyboard input box. Its tag holds the id of the opinion being edited; a null or empty tag
	 * makes the next confirm add a new opinion instead of updating one.
	 */
	private LInputView editText;
	private LinearLayout cyyLayout = null;// 常用语的panel
	/**
	 * Common-phrase picker rebuilt on each refrsh; which subclass is created depends on cyyMode.
	 */
	private LWFlowEditViewCyyFather cyyList = null;
	/**
	 * Handwriting pad, shown in place of the text box when handwriting mode is chosen; its bitmap
	 * is uploaded by sendHandImage.
	 */
	private EditImgView2 editImgView = null;
	/**
	 * Extra container placed under the opinion rows; this class adds nothing to it and exposes it
	 * through getWxtsLayout for callers to fill.
	 */
	private LinearLayout wxtsLayout = null;
	private Dialog loadDialog = null;// 进度框
	// 意见信息列表
	private List<lwfpopinion> optionInfoList = null;
	/**
	 * Used only when shotype is 2: add, edit and delete actions are reported here instead of being
	 * queued in _lwfpOpinion.
	 */
	private OnEditOptionListener onEditOptionListener = null;

	public LWFlowEditView3(Context context)
	{
		this(context, null);
	}

	/**
	 * Both constructors end in init, so the whole view hierarchy exists right after construction,
	 * but nothing is drawn from data until refrsh is called.
	 */
	public LWFlowEditView3(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * 设置批示操作监听事件
	 */
	public void setOnEditOptionListener(OnEditOptionListener listener)
	{
		this.onEditOptionListener = listener;
	}

	/**
	 * 意见内容列表 shotype=2的时候
	 */
	public void setOptionInfoList(List<lwfpopinion> optionInfoList)
	{
		this.optionInfoList = optionInfoList;
	}

	/**
	 * 添加一条意见信息
	 */
	public void addOptionInfo(lwfpopinion option)
	{
		// The list is created lazily. A null option is ignored, though on first use the empty list
		// is still created and optionsNum is reset to 0; each real addition bumps optionsNum and
		// notifies onOptionNumChangeListener with the new count.
		if (this.optionInfoList != null)
		{
			if (option != null)
			{
				this.optionInfoList.add(option);
				optionsNum++;
				if (onOptionNumChangeListener != null)
				{
					onOptionNumChangeListener.onChangOptionNum(this, _lwfpOpinion, optionsNum);
				}
			}
		} else
		{
			this.optionInfoList = new ArrayList<lwfpopinion>();
			optionsNum = 0;
			if (option != null)
			{
				this.optionInfoList.add(option);
				optionsNum++;
				if (onOptionNumChangeListener != null)
				{
					onOptionNumChangeListener.onChangOptionNum(this, _lwfpOpinion, optionsNum);
				}
			}
		}
	}

	public LinearLayout getWxtsLayout()
	{
		return this.wxtsLayout;
	}

	/**
	 * True only when the text box holds unsent text; opinions already shown as rows or queued in
	 * _lwfpOpinion are not counted here.
	 */
	@Override
	public boolean isHaveOpinion()
	{
		if (this.editText != null)
		{
			if (this.editText.getText().toString() != null && !"".equals(this.editText.getText().toString()))
			{
				return true;
			}
		}
		return false;
	}

	public void setOkBtnName(String name)
	{
		if (name != null && this.okBtn != null)
		{
			this.okBtn.setText(name);
		}
	}

	public void setEditText(String str)
	{
		if (this.editText != null)
		{
			this.editText.setText(str);
		}
	}

	/**
	 * Returns null once onDestory has released the text box.
	 */
	public String getEditText()
	{
		if (editText != null)
		{
			return editText.getText().toString();
		}
		return null;
	}

	public EditText getEditTextView()
	{
		return this.editText;
	}

	public void setEditTextColor(int color)
	{
		if (this.editText != null)
		{
			this.editText.setTextColor(color);
		}
	}
	public void setEditTextLineSpacing(float add,float mult){
		if(this.editText != null){
			this.editText.setLineSpacing(add, mult);
		}
	}
	public void setEditTextScaleX(float scale){
		if(this.editText != null){
			this.editText.setTextScaleX(scale);
		}
	}
	/**
	 * For every shotype except 2 this calls getArrayopinions, which runs refreshRunDataBySave and
	 * so commits the text box and may generate md when shotype is 1; if that yields no opinions
	 * array the method returns null instead of md.
	 */
	public String getMd()
	{
		if (this.shotype != 2)
		{
			if (getArrayopinions() == null)
			{
				return null;
			}
			return md;
		} else
		{
			return md;
		}
	}
	/**
	 * Builds the fixed view tree once. Children are added to this vertical layout in this order:
	 * the opinion panel (rows plus wxtsLayout), the hidden phrase strip, the button bar, the
	 * hidden text box and the handwriting pad, so the add order is the on-screen order.
	 */
	private void init()
	{
		// 程序主线程
		handler = new Handler();
		_lwfpOpinion = new ArrayList<lwfpopinion>();
		// namepath is passed to uploadBitmap as the server folder for handwriting images;
		// "handsign" is used when none was set before init.
		if (namepath == null)
		{
			namepath = "handsign";
		}

		// Widget sizes are given in dp and converted to pixels; for example, 5 dp becomes 10 px on
		// a screen whose density factor is 2.
		int padding = LWFlowUtil.dip2px(context, 5);
		setPadding(padding, padding, padding, padding);
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		opinionLayout = new LinearLayout(context);
		opinionLayout.setOrientation(LinearLayout.VERTICAL);
		if (layout != null)
		{
			layout.addView(opinionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		wxtsLayout = new LinearLayout(context);
		if (layout != null)
		{
			layout.addView(wxtsLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		cyyLayout = new LinearLayout(context);
		cyyLayout.setOrientation(LinearLayout.HORIZONTAL);
		cyyLayout.setVisibility(View.GONE);
		cyyLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(cyyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setPadding(0, padding, 0, 0);
		btnLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(btnLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Device type 0 gets larger buttons, 36 dp high and 50 dp minimum width; any other type
		// gets 30 by 40 dp.
		int buttonHeight = Util.dip2px(context, type == 0 ? 36 : 30);
		int buttonWidth = Util.dip2px(context, type == 0 ? 50 : 40);
		int bgColor = Color.parseColor("#e5e5e5");
		int textColor = Color.parseColor("#bbbbbb");
		int strokeWidth = Util.dip2px(context, 1);
		int radius = Util.dip2px(context, 8);
		keyboardBtn = new LTextViewBg(context);
		keyboardBtn.setGravity(Gravity.CENTER);
		keyboardBtn.setTextSize(UIManager.getInstance().FontSize13);
		keyboardBtn.setTextColor(Color.parseColor("#55000000"));
		keyboardBtn.setBackgroundColor(bgColor, bgColor, bgColor, bgColor, bgColor, radius, strokeWidth, textColor);
		keyboardBtn.setText("键盘");
		// Starts disabled because keyboard mode is the initial input mode; the button of the
		// active mode is the disabled one.
		keyboardBtn.setEnabled(false);
		keyboardBtn.setMinWidth(buttonWidth);
		if (btnLayout != null)
		{
			btnLayout.addView(keyboardBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight));
		}
		handWriteBtn = new LTextViewBg(context);
		handWriteBtn.setGravity(Gravity.CENTER);
		handWriteBtn.setTextSize(UIManager.getInstance().FontSize13);
		handWriteBtn.setTextColor(Color.parseColor("#000000"));
		handWriteBtn.setBackgroundColor(bgColor, bgColor, bgColor, bgColor, bgColor, radius, strokeWidth, textColor);
		handWriteBtn.setText("手写");
		handWriteBtn.setMinWidth(buttonWidth);
		if (btnLayout != null)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
			params.leftMargin = LWFlowUtil.dip2px(context, 5);
			btnLayout.addView(handWriteBtn, params);
		}
		// okLayout takes weight 1 and right-aligns its content, so it fills the rest of the bar
		// and pushes the confirm button to the right edge after the two mode buttons.
		okLayout = new LinearLayout(context);
		okLayout.setOrientation(LinearLayout.HORIZONTAL);
		okLayout.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		if (btnLayout != null)
		{
			btnLayout.addView(okLayout, params);
		}
		okBtn = new LTextViewBg(context);
		// This label is replaced by okTxt every time clearUI runs.
		okBtn.setText(" 预览 ");
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setTextSize(UIManager.getInstance().FontSize13);
		okBtn.setTextColor(Color.WHITE);
		bgColor = Color.parseColor("#3a8bd5");
		int bgFocusColor = Color.parseColor("#1f69ad");
		okBtn.setBackgroundColor(bgColor, bgColor, bgColor, bgColor, bgColor, radius, strokeWidth, bgFocusColor);
		okBtn.setMinWidth(buttonWidth);
		if (okLayout != null)
		{
			LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
			paramsBtn.setMargins(10, 0, 0, 0);
			okLayout.addView(okBtn, paramsBtn);
		}
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.topMargin = padding;
		editText = new LInputView(context);
		editText.setHint("请在此输入您的批示意见");// 批示意见
		editText.setHintTextColor(Color.parseColor("#B41B15"));
		editText.setTextColor(Color.parseColor("#B41B15"));
		editText.setBackgroundColor(Color.WHITE);
		editText.setBorderColor(Color.RED);
		editText.setStrokeWidth(1.6f);
		editText.setBorderVisibility(true, true, true, true);
		// Hidden at build time; clearUI shows it when the view is editable and not in history
		// mode.
		editText.setVisibility(View.GONE);
		editText.setGravity(Gravity.TOP);
		int paddings = LWFlowUtil.dip2px(context, 10);
		editText.setPadding(paddings, paddings, paddings, paddings);
		editText.setLayoutParams(p);
		addView(editText);
		editImgView = new EditImgView2(context, type);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int padding2 = LWFlowUtil.dip2px(context, 3);
		param2.setMargins(padding2, padding2, padding2, padding2);
		addView(editImgView, param2);
		regEvent(true);
	}

	/**
	 * true wires the three buttons and the text box's focus change to this object; false removes
	 * them again, which onDestory uses before dropping references.
	 */
	private void regEvent(boolean isRegEvent)
	{
		if (isRegEvent)
		{
			if (okBtn != null)
			{
				okBtn.setOnClickListener(this);
			}
			if (keyboardBtn != null)
			{
				keyboardBtn.setOnClickListener(this);
			}
			if (handWriteBtn != null)
			{
				handWriteBtn.setOnClickListener(this);
			}
			if (editText != null)
			{
				editText.setOnFocusChangeListener(this);
			}
		} else
		{
			if (okBtn != null)
			{
				okBtn.setOnClickListener(null);
			}
			if (keyboardBtn != null)
			{
				keyboardBtn.setOnClickListener(null);
			}
			if (handWriteBtn != null)
			{
				handWriteBtn.setOnClickListener(null);
			}
			if (editText != null)
			{
				editText.setOnFocusChangeListener(null);
			}
		}
	}

	/**
	 * Routes all three button clicks. The confirm button first refuses when signature checking is
	 * on, a certificate is bound and the logged-in user is not the current signer; otherwise it
	 * confirms typed text or uploads the handwritten image, depending on the current mode.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == okBtn)
		{
			if (isCheckSign && isBindingCertificate && !isCurrentSigner)
			{
				Toast.makeText(context, "当前登录用户与所发证书不一致。", Toast.LENGTH_SHORT).show();
				return;
			}
			if (showKeyboard)
			{
				Util.hideSoftInput(context);
				onConfirmClick();
			} else
			{
				if (editImgView != null)
				{
					editImgView.closeHandBoard();
				}// 手写
				this.sendHandImage();
			}
		} else if (v == keyboardBtn)
		{// 切换键盘输入
			if (this.editImgView != null)
			{
				this.editImgView.closeHandBoard();
			}
			this.showKeyboard();
		} else if (v == handWriteBtn)
		{// 切换手写输入
			Util.hideSoftInput(context);
			this.showKeyboard = false;
			if (this.editText != null)
			{
				this.editText.setVisibility(View.GONE);
			}
			if (editImgView != null)
			{
				this.editImgView.setVisibility(View.VISIBLE);
			}
			if (keyboardBtn != null)
			{
				keyboardBtn.setEnabled(true);
				keyboardBtn.setTextColor(Color.parseColor("#000000"));
			}
			if (handWriteBtn != null)
			{
				handWriteBtn.setEnabled(false);
				handWriteBtn.setTextColor(Color.parseColor("#55000000"));
			}
		}
	}

	/**
	 * 显示键盘输入
	 */
	public void showKeyboard()
	{
		this.showKeyboard = true;
		if (this.editText != null)
		{
			this.editText.setVisibility(View.VISIBLE);
		}
		if (this.editImgView != null)
		{
			this.editImgView.setVisibility(View.GONE);
		}
		if (this.keyboardBtn != null)
		{
			keyboardBtn.setEnabled(false);
			keyboardBtn.setTextColor(Color.parseColor("#55000000"));
		}
		if (this.handWriteBtn != null)
		{
			handWriteBtn.setEnabled(true);
			handWriteBtn.setTextColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * Rebuilds the view from the current settings. clearUI first empties the rows, the box and the
	 * pending queue, so calling this again does not duplicate rows. The phrase strip is built only
	 * for an editable, non-history view with isShowCYY set.
	 */
	public void refrsh()
	{
		clearUI();
		// 需要显示常用语选择
		if ((this.isHistory == false) && this.canEdit && this.isShowCYY && this.cyyLayout != null)
		{
			if (this.cyyMode == 1)
			{
				cyyList = new LWFlowEditViewCyyTab(context);
			} else if (this.cyyMode == 2)
			{
				// In mode 2 the strip also offers a save button that stores the box's current text
				// as a new common phrase for clentName; an empty box is refused with a toast.
				cyyList = new LWFlowEditViewCyyList4(context);
				cyyList.setOnSaveBtnListener(new LWFlowEditViewCyyFather.OnSaveBtnListener()
				{

					@Override
					public void onSaveBtn()
					{
						if (editText == null)
						{
							return;
						}
						String contentStr = editText.getText().toString();
						if ((contentStr == null) || contentStr.isEmpty())
						{
							Toast.makeText(context, "请在输入框中输入您要保存的批示语", Toast.LENGTH_SHORT).show();
							return;
						}
						CYYManager.addCyy(context, contentStr, clentName);
					}
				});
			} else
			{
				cyyList = new LWFlowEditViewCyyList(context);
			}
			cyyList.setClentName(clentName);
			cyyList.setEquipmentType(type);
			cyyList.setAddCyyServiceMode(addCyyServiceMode);// 设置保存的模式
			cyyList.setCyyArrayStrings(cyyString);// 设置常用语列表
			cyyList.setOnSelectedItemListener(new LWFlowEditViewCyyList2.OnSelectedItemListener()
			{

				// A picked phrase is appended to whatever is already typed, and the cursor is
				// moved to the end so that typing continues after it.
				@Override
				public void onSelectItem(String value)
				{
					if ((value == null) || (editText == null))
					{
						return;
					}
					editText.setText((editText.getText().toString() != null ? editText.getText().toString() : "") + value);
					editText.setSelection(editText.getText().length());
				}
			});
			// 初始化常用语代码函数
			cyyList.init();
			LinearLayout.LayoutParams cyylistParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			cyylistParam.setMargins(0, Util.dip2px(context, 10), 0, 0);
			cyyLayout.removeAllViews();
			cyyLayout.addView(cyyList.getView(), cyylistParam);
			if (cyyList != null)
			{
				cyyList.refresh();
			}
		}
		// shotype 0: the opinions for this step are the ones in the running data's opinions array
		// whose mdid equals md; the first match wins, and when none matches lwfpopinions keeps its
		// previous value.
		if (shotype == 0)
		{
			if (md != null && !"".equals(md))
			{
				if (wmbRunningData != null)
				{
					opinions[] opinions = wmbRunningData.getOpinions();
					if (opinions != null)
					{
						for (int i = 0; i < opinions.length; i++)
						{
							if (opinions[i] != null)
							{
								String opinionsMd = opinions[i].getMdid();
								if (md.equals(opinionsMd))
								{
									lwfpopinions = opinions[i].getOpinions();
									break;
								}
							}
						}
					}
				}
			}
			getOpinionsForNames();
			// One-opinion mode: the confirm button is hidden and the box itself is the user's
			// single opinion. If the newest opinion belongs to the logged-in user and its category
			// equals the current step id, it is loaded into the box and its id is put in the tag,
			// so saving updates it instead of adding another.
			if (currentLinkOneOpinion)
			{
				if (okBtn != null)
				{
					okBtn.setVisibility(View.GONE);
				}
				if (lwfpopinions != null && lwfpopinions.length > 0)
				{
					lwfpopinion opinionItem = lwfpopinions[lwfpopinions.length - 1];
					String category = opinionItem.getcategory();
					String cstep = null;
					if (wmbRunningData != null)
					{
						WMBStep wmbStep = wmbRunningData.getCurrentStep();
						if (wmbStep != null)
						{
							cstep = wmbStep.getId();
						}
					}
					String userflag = opinionItem.getuserflag();
					if (userflag != null && category != null && Global.getInstance().getUserInfo().getUserflag().equals(userflag) && category.equals(cstep))
					{
						this.currentLwfpopinion = opinionItem;
						String content = opinionItem.getopinioncontent();
						if (content != null && this.editText != null)
						{
							this.editText.setText(content);
							this.editText.setTag(opinionItem.getid());
						}
					}
				}
			}
			setData();
		} else if (1 == shotype)
		{
			// shotype 1: the opinions are fetched by md through a service call on a worker thread
			// while a blocking progress dialog is shown; the result is applied on the handler's
			// thread, and nothing is applied if the view was destroyed in the meantime (editText
			// is null).
			showLoadDialog();
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					if (md != null && !"".equals(md))
					{
						lwfpopinions = (lwfpopinion[]) Global.getInstance().call("WfGetOpinionsByMD", lwfpopinion[].class, md, "");
					}
					if (handler != null)
					{
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								cancelLoadDialog();
								if (editText == null)
								{
									return;
								}
								getOpinionsForNames();
								setData();
							}
						});
					}
				}
			}).start();
		} else if (shotype == 2)
		{
			// shotype 2 reads the caller's optionInfoList, but the permission marking in
			// getOpinionsForNames still works on lwfpopinions.
			getOpinionsForNames();
			if (currentLinkOneOpinion)
			{
				if (okBtn != null)
				{
					okBtn.setVisibility(View.GONE);
				}
				if (this.optionInfoList != null && optionInfoList.size() > 0)
				{
					lwfpopinion opinionItem = optionInfoList.get(optionInfoList.size() - 1);
					String category = opinionItem.getcategory();
					String cstep = null;
					if (wmbRunningData != null)
					{
						WMBStep wmbStep = wmbRunningData.getCurrentStep();
						if (wmbStep != null)
						{
							cstep = wmbStep.getId();
						}
					}
					String userflag = opinionItem.getuserflag();
					if (userflag != null && category != null && Global.getInstance().getUserInfo().getUserflag().equals(userflag) && category.equals(cstep))
					{
						this.currentLwfpopinion = opinionItem;
						String content = opinionItem.getopinioncontent();
						if (content != null && this.editText != null)
						{
							this.editText.setText(content);
							this.editText.setTag(opinionItem.getid());
						}
					}
				}
			}
			setData();
		}
	}

	// 取值
	private void getOpinionsForNames()
	{
		if (nameStringArray == null || nameStringArray.length <= 0)
		{
			return;
		}
		if (lwfpopinions == null || lwfpopinions.length <= 0)
		{
			return;
		}
		for (int i = 0; i < lwfpopinions.length; i++)
		{
			lwfpopinion item = lwfpopinions[i];
			if (item != null)
			{
				for (int j = 0; j < nameStringArray.length; j++)
				{
					if (nameStringArray[j].equals(item.getuserflag()))
					{
						item.setCanUpdate(true);
						item.setCanDelete(true);
						break;
					} else
					{
						item.setCanUpdate(false);
						item.setCanDelete(false);
					}
				}
			}
		}
	}

	/**
	 * Draws one row per opinion when showOptionView is set, then reports the count. Edit type 0
	 * without a running current step turns editing off before any row is built, so those rows get
	 * no edit or delete buttons.
	 */
	private void setData()
	{
		if (!this.showOptionView)
		{
			return;
		}
		if (0 == this.editType)// 此时是历史数据
		{
			if (this.wmbRunningData == null || this.wmbRunningData.getCurrentStep() == null)
			{
				this.canEdit = false;
			}
		}
		if ((shotype == 2) ? (optionInfoList != null) : (lwfpopinions != null))
		{
			// When the box holds text at this point, it is the newest opinion loaded by the
			// one-opinion step, so the last entry is left out of the rows. For example, with 3
			// opinions and text in the box, only entries 0 and 1 are drawn, while optionsNum still
			// reports 3.
			optionsNum = (shotype == 2) ? optionInfoList.size() : lwfpopinions.length;
			boolean isHaveLocalOpinions = (this.editText.getText() != null) && !this.editText.getText().toString().isEmpty();
			for (int i = 0; i < (optionsNum - (isHaveLocalOpinions ? 1 : 0)); i++)
			{
				lwfpopinion lwfOption = null;
				if (shotype == 2)
				{
					lwfOption = optionInfoList.get(i);
				} else
				{
					lwfOption = lwfpopinions[i];
				}
				if (lwfOption == null)
				{
					continue;
				}
				if (!lwfOption.getDisplay())
				{
					continue;// 控制是否显示这条批示意见
				}
				String nbyjStr = lwfOption.gethandsign();
				String namestr = lwfOption.getopinioncontent();
				String signMethod = lwfOption.getsigneddata();
				String nameStr = lwfOption.getuserflag();
				String dataid = lwfOption.getid();// 批示数据唯一id
				Date time = lwfOption.getopiniontime();
				// Loaded opinions are marked with opinion type -1, which keeps haveNewYJ from
				// treating them as new entries.
				lwfOption.setOpiniontype(-1);
				boolean canUpt = lwfOption.getCanUpdate() == null ? false : lwfOption.getCanUpdate();
				boolean canDel = lwfOption.getCanDelete() == null ? false : lwfOption.getCanDelete();
				String checkSignMsg = null;// 验签消息串
				// A verification message (file title, signer, date) is built only for opinions
				// that carry signed data; addNBYJ shows a verification image for it only when
				// isCheckSign is also set.
				if (signMethod != null && !"".equals(signMethod))
				{
					String qmr = nameStr;
					String dateStr = time != null ? new SimpleDateFormat("yyyy-MM-dd").format(time) : null;
					String qm = "文件标题： " + fileTitle + "<br>签 名 人： " + qmr + "<br>签名时间: " + dateStr;
					checkSignMsg = qm;
				}
				// A non-empty special signature is shown in place of the user name, and then no
				// date is shown.
				if (lwfOption.getspecialsign() != null && !"".equals(lwfOption.getspecialsign()))
				{
					addNBYJ(namestr, null, nbyjStr, lwfOption.getspecialsign(), null, null, canUpt, canDel, dataid, checkSignMsg, signMethod);
				} else
				{
					addNBYJ(namestr, null, nbyjStr, nameStr, null, time, canUpt, canDel, dataid, checkSignMsg, signMethod);
				}
			}
		} else
		{
			optionsNum = 0;
		}
		if (onOptionNumChangeListener != null)
		{
			onOptionNumChangeListener.onChangOptionNum(this, _lwfpOpinion, optionsNum);
		}
	}

	/**
	 * Resets the input area before a rebuild: visibility follows canEdit and isHistory, the mode
	 * buttons follow canHandWrite, and their enabled states mirror showKeyboard. The text box, the
	 * opinion rows and the pending _lwfpOpinion queue are all emptied.
	 */
	private void clearUI()
	{
		if (canEdit && (isHistory == false))
		{
			if (btnLayout != null)
			{
				btnLayout.setVisibility(View.VISIBLE);
			}
			if (editText != null)
			{
				editText.setVisibility(View.VISIBLE);
			}
			if (editImgView != null)
			{
				editImgView.setVisibility(View.GONE);
			}
		} else
		{
			if (btnLayout != null)
			{
				btnLayout.setVisibility(View.GONE);
			}
			if (editText != null)
			{
				editText.setVisibility(View.GONE);
			}
			if (editImgView != null)
			{
				editImgView.setVisibility(View.GONE);
			}
		}
		if (isShowCYY)
		{
			if (cyyLayout != null)
			{
				cyyLayout.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (cyyLayout != null)
			{
				cyyLayout.setVisibility(View.GONE);
			}
		}
		if (editText != null)
		{
			editText.setText("");
		}
		if (opinionLayout != null)
		{
			opinionLayout.removeAllViews();
		}
		if (_lwfpOpinion != null)
		{
			_lwfpOpinion.clear();
		}
		if (canHandWrite)
		{
			if (keyboardBtn != null)
			{
				keyboardBtn.setVisibility(View.VISIBLE);
			}
			if (handWriteBtn != null)
			{
				handWriteBtn.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (keyboardBtn != null)
			{
				keyboardBtn.setVisibility(View.GONE);
			}
			if (handWriteBtn != null)
			{
				handWriteBtn.setVisibility(View.GONE);
			}
		}
		if (showKeyboard)
		{
			if (keyboardBtn != null)
			{
				keyboardBtn.setEnabled(false);
			}
			if (handWriteBtn != null)
			{
				handWriteBtn.setEnabled(true);
			}
		} else
		{
			if (keyboardBtn != null)
			{
				keyboardBtn.setEnabled(true);
			}
			if (handWriteBtn != null)
			{
				handWriteBtn.setEnabled(false);
			}
		}
		if (editText != null)
		{
			// The box gets editTextHeight dp as its minimum height when that is positive;
			// otherwise 212 dp for device type 0 and 150 dp for other types.
			if (type == 0)
			{
				editText.setMinHeight(LWFlowUtil.dip2px(context, editTextHeight > 0 ? editTextHeight : 212));
			} else
			{
				editText.setMinHeight(LWFlowUtil.dip2px(context, editTextHeight > 0 ? editTextHeight : 150));
			}
		}
		if (isShowCYY)
		{
			if (cyyLayout != null)
			{
				cyyLayout.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (cyyLayout != null)
			{
				cyyLayout.setVisibility(View.GONE);
			}
		}
		currentBitmap = null;
		if (okBtn != null)
		{
			okBtn.setText(okTxt);
		}
	}

	/**
	 * 获取图片的实际路径
	 */
	private void getHandsignPath(String HandsignData, final TextView contentText, final ImageView contentImage)
	{
		if (HandsignData == null || "".equals(HandsignData))
		{
			return;
		}
		final EntityBean imgbean = (EntityBean) JSONSerializer.getInstance().DeSerialize(HandsignData, EntityBean.class);
		if (imgbean != null && imgbean.getString("nameedPath") != null && !"".equals(imgbean.getString("nameedPath")) && imgbean.getString("ViewName") != null && !"".equals(imgbean.getString("ViewName")))
		{
			String path = Global.getInstance().getServerUrl() + "LEAP/Download/" + imgbean.getString("nameedPath") + "/" + imgbean.getString("ViewName");
			if (path != null)
			{
				// 获取手写批示下载存放本地的路径
				ImageLoader2.getInstance().download(path, loadImageType, new ImageLoader2.OnLoadImageListener()
				{

					@Override
					public void onDownLoadFinish(String url, String imgPath)
					{
						if (imgPath != null && !imgPath.isEmpty() && new File(imgPath).exists())
						{
							// Width and height are stored in dp and converted to pixels here; for
							// example, 150 by 40 dp on a density-2 screen scales the bitmap to 300
							// by 80 px.
							int imgWidth = Util.dip2px(context, imgbean.getInt("width").intValue());
							int imgHeight = Util.dip2px(context, imgbean.getInt("height").intValue());
							if (imgWidth > 0 && imgHeight > 0)
							{
								Bitmap bitmap = Util.getBitmapForPath(imgPath);
								contentImage.setImageBitmap(Util.zoomBitmap(bitmap, imgWidth, imgHeight));
								contentImage.setVisibility(View.VISIBLE);
								if (contentText != null)
								{
									contentText.setVisibility(View.GONE);
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Builds one opinion row and appends it to the opinion panel. The row view comes from
	 * onGetFlowItemListener when that returns one, otherwise from the pad or phone layout chosen
	 * by type; every sub-view is optional and null-checked. Content comes from a bitmap, a
	 * stored-image JSON path, or text, in that priority. Any exception is printed and the row is
	 * not added.
	 */
	public boolean addNBYJ(final String contentTxt, Bitmap contentImg, String contentImgPath, final String nameTxt, Bitmap nameImg, Date time, boolean canEdt, boolean canDel, String dataid, String signMess, String signCer)
	{
		boolean result = false;
		try
		{
			LWorkFlowItemFather nbyjItem = null;
			if (onGetFlowItemListener != null)
			{
				nbyjItem = onGetFlowItemListener.GetLWorkFlowItemFather(this);
			}
			if (nbyjItem == null)
			{
				if (type == 0)
				{
					nbyjItem = new LeditviewNbyjItemPad(context);
				} else
				{
					nbyjItem = new LeditviewNbyjItemPhone(context);
				}
			}
			String timeStr = null;
			TextView nbyjDate = nbyjItem.gwbl_qld_nbyj_date_tv;
			if (nbyjDate != null)
			{
				// The date shows as yyyy-MM-dd; with no time the text is null and the date view
				// keeps its default visibility.
				timeStr = time != null ? new SimpleDateFormat("yyyy-MM-dd").format(time) : null;
				if (time != null)
				{
					nbyjDate.setVisibility(View.VISIBLE);
				}
				if (textQM > 0)
				{
					nbyjDate.setTextSize(textQM);// 改变姓名和时间的字体大小
				}
				if (textQMColor != null)
				{
					nbyjDate.setTextColor(Color.parseColor(textQMColor));
				}
				if (typeface != null)
				{
					nbyjDate.setTypeface(typeface);
				}
				nbyjDate.setTextIsSelectable(true);
				nbyjDate.setText(timeStr);
			}
			TextView nbyjTv = nbyjItem.gwbl_qld_nbyj_tv;
			if (nbyjTv != null)
			{
				if (add > 0 && mult > 0)
				{
					nbyjTv.setLineSpacing(add, mult);
				}
				if (scaleXSize > 0)
				{
					nbyjTv.setTextScaleX(scaleXSize);
				}
				if (textYJSize > 0)
				{
					nbyjTv.setTextSize(textYJSize);
				}
				if (textYJColor != null)
				{
					nbyjTv.setTextColor(Color.parseColor(textYJColor));
				}
				if (typeface != null)
				{
					nbyjTv.setTypeface(typeface);
				}
			}
			ImageView imgNbyj = nbyjItem.gwbl_qld_nbyj_img;
			if (imgNbyj != null)
			{
				// A tap on the content image opens it enlarged through showHandsignImg, using a
				// copy of the view's drawing cache.
				imgNbyj.setOnClickListener(new OnClickListener()
				{
					public void onClick(View view)
					{
						if (view instanceof ImageView)
						{
							ImageView image = (ImageView) view;
							// The drawing cache is copied and then switched off, because turning it
							// off releases the cached bitmap.
							image.setDrawingCacheEnabled(true);
							Bitmap cache = view.getDrawingCache();
							Bitmap bmap = cache != null ? Bitmap.createBitmap(cache) : null;
							// 防止bitmap内存泄露
							image.setDrawingCacheEnabled(false);
							showHandsignImg(bmap);
						}
					}
				});
			}
			String txt = contentTxt;
			if (contentImg != null)
			{
				if (imgNbyj != null)
				{
					imgNbyj.setImageBitmap(contentImg);
					imgNbyj.setVisibility(View.VISIBLE);
				}
				if (nbyjTv != null)
				{
					nbyjTv.setVisibility(View.GONE);
				}
				// Rows whose content is an image get no edit button, because editing works on the
				// row's text view.
				canEdt = false;// 有手写的批示内容不能改
			} else if (contentImgPath != null && !"".equals(contentImgPath))
			{
				if (imgNbyj != null)
				{
					imgNbyj.setVisibility(View.VISIBLE);
				}
				if (nbyjTv != null)
				{
					nbyjTv.setVisibility(View.GONE);
				}
				getHandsignPath(contentImgPath, null, imgNbyj);
				canEdt = false;// 有手写的批示内容不能改
			} else
			{
				if (imgNbyj != null)
				{
					imgNbyj.setVisibility(View.GONE);
				}
				if (nbyjTv != null)
				{
					nbyjTv.setTextIsSelectable(true);
					// Text rows are trimmed with Util.trimAll and, when isIndention is set, split
					// into indented paragraphs by formatStr.
					txt = Util.trimAll(contentTxt);
					nbyjTv.setText(isIndention ? formatStr(txt) : txt);
					nbyjTv.setVisibility(View.VISIBLE);
				}
			}
			TextView nbyjName = nbyjItem.gwbl_qld_nbyj_name_tv;
			if (nbyjName != null)
			{
				if (textQM > 0)
				{
					nbyjName.setTextSize(textQM);
				}
				if (textQMColor != null)
				{
					nbyjName.setTextColor(Color.parseColor(textQMColor));
				}
				if (typeface != null)
				{
					nbyjName.setTypeface(typeface);
				}
				nbyjName.setTextIsSelectable(true);
				nbyjName.setText(nameTxt);
				nbyjName.setVisibility(View.VISIBLE);
			}
			ImageView imgName = nbyjItem.gwbl_qld_nbyj_name_img;

			if (imgName != null)
			{
				imgName.setVisibility(View.GONE);
			}

			this.getPersionIcon(nameTxt, imgName, nbyjName, 0, false);
			// 是否可编辑
			if (canEdit)
			{
				if (canEdt)
				{
					Button nbyjBtn = nbyjItem.gwbl_qld_nbyj_edit_btn;
					// 作为唯一标识
					nbyjItem.setTag(dataid);
					if (nbyjBtn != null)
					{
						nbyjBtn.setTag(dataid);
						// 为按钮添加点击事件
						nbyjBtn.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								if (arg0 == null || arg0.getTag() == null)
								{
									return;
								}
								// Opens the edit dialog prefilled with the row's text and switches
								// to keyboard mode.
								onEditBtnClick(arg0.getTag().toString());
								showKeyboard();
							}
						});
						nbyjBtn.setVisibility(View.VISIBLE);
					}
				}
				if (canDel)
				{
					Button delBtn = nbyjItem.gwbl_qld_nbyj_delete_btn;
					// 作为唯一标识
					nbyjItem.setTag(dataid);
					if (delBtn != null)
					{
						delBtn.setTag(dataid);
						// 为按钮添加点击事件
						delBtn.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								if (arg0 == null || arg0.getTag() == null || arg0 == null || arg0.getTag() == null)
								{
									return;
								}
								showDialog(1, arg0.getTag().toString(), null);
							}
						});
						delBtn.setVisibility(View.VISIBLE);
					}
				}
			}
			// 批示验证
			if (isCheckSign && signMess != null && !"".equals(signMess))
			{
				ImageView qr_img = nbyjItem.gwbl_qld_nbyj_qr_img;
				if (qr_img != null)
				{
					qr_img.setVisibility(View.VISIBLE);
					if (_pdf417callListener != null)
					{
						Bitmap logoBit = _pdf417callListener.onLWFlowEditViewPDF417Call(signMess);
						if (logoBit != null)
						{
							qr_img.setImageBitmap(logoBit);
						}
					}
					EntityBean messageBean = new EntityBean();
					messageBean.set("content", txt);
					messageBean.set("signCer", signCer);
					messageBean.set("time", timeStr);
					messageBean.set("name", nameTxt);
					qr_img.setTag(messageBean);
					qr_img.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							final EntityBean tempBean = (EntityBean) arg0.getTag();
							checkQM(tempBean.getString("content"), tempBean.getString("signCer"), tempBean.getString("time"), tempBean.getString("name"));
						}
					});
				}
			}

			if (opinionLayout != null)
			{
				opinionLayout.addView(nbyjItem);
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{

		}
		return result;
	}

	/**
	 * 编辑
	 */
	private void onEditBtnClick(String dataid)
	{
		if (dataid == null || "".equals(dataid))
		{
			return;
		}
		if (editText == null)
		{
			return;
		}
		if (opinionLayout == null)
		{
			return;
		}
		try
		{
			for (int i = 0; i < opinionLayout.getChildCount(); i++)
			{
				View item = opinionLayout.getChildAt(i);
				if (item == null)
				{
					continue;
				}
				if (dataid.equals(item.getTag()))
				{
					if (item instanceof LWorkFlowItemFather)
					{

						LWorkFlowItemFather lWorkFlowItemFather = (LWorkFlowItemFather) item;

						TextView temp = lWorkFlowItemFather.gwbl_qld_nbyj_tv;
						if (temp != null)
						{
							if (temp.getText() != null)
							{
								showDialog(0, dataid, temp.getText().toString());
							}
						}
						break;
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 弹出消息，mark=0编辑批示意见,mark=1删除批示意见
	 */
	private void showDialog(final int mark, final String dataid, String nbyjstr)
	{
		final Dialog exitDialog = new Dialog(context, com.quarador.android.R.style.quarador_translucent_dialog_style);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCancelable(false);
		int pd = Util.dip2px(context, 10);
		LLinearLayoutView exitLayout = new LLinearLayoutView(context);
		exitLayout.setOrientation(LinearLayout.VERTICAL);
		int defaultColor = Color.parseColor("#287AC4");
		int pressedColor = Color.parseColor("#287AC4");
		int disColor = Color.parseColor("#287AC4");
		int ToDisColor = Color.parseColor("#287AC4");
		int headColor = Color.parseColor("#287AC4");
		int btRadius = pd;
		int topLRadius = btRadius;
		int BLRadius = 0;
		exitLayout.setBackgroundColor(defaultColor, pressedColor, disColor, ToDisColor, headColor, btRadius, 0, Color.parseColor("#287AC4"));
		// 标题
		int padiding = Util.dip2px(context, 10);
		TextView titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(mark == 0 ? "修改批示" : "删除批示");
		titleText.setTextSize(UIManager.getInstance().FontSize17);
		titleText.setTextColor(Color.WHITE);
		titleText.setPadding(0, padiding, 0, padiding);
		exitLayout.addView(titleText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LLinearLayoutView bgLayout = new LLinearLayoutView(context);
		bgLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		bgLayout.setOrientation(LinearLayout.VERTICAL);
		defaultColor = Color.WHITE;
		pressedColor = Color.WHITE;
		disColor = Color.WHITE;
		ToDisColor = Color.WHITE;
		headColor = Color.WHITE;
		float[] btArrays = new float[] {BLRadius, BLRadius, BLRadius, BLRadius, btRadius, btRadius, btRadius, btRadius};
		bgLayout.setBackgroundColor2(defaultColor, pressedColor, disColor, ToDisColor, headColor, btArrays, 0, Color.parseColor("#55E0E0E0"));
		int w = (int) (Util.getScreenWidth(context) * 0.7);
		exitLayout.addView(bgLayout, w, LayoutParams.WRAP_CONTENT);
		EditText editText2 = null;
		int padingOther = Util.dip2px(context, 20);
		if (mark == 0)
		{
			defaultColor = Color.parseColor("#ffffff");
			pressedColor = Color.parseColor("#d4d4d4");
			int strokeWidth = Util.dip2px(context, 1);
			int editRadius = Util.dip2px(context, 8);
			LLinearLayoutView editParent = new LLinearLayoutView(context);
			editParent.setBackgroundColor(defaultColor, defaultColor, defaultColor, defaultColor, defaultColor, editRadius, strokeWidth, pressedColor);
			LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			editParam.weight = 1;
			editParam.setMargins(padingOther, padingOther, padingOther, padingOther);
			bgLayout.addView(editParent, editParam);
			editText2 = new EditText(context);
			editText2.setText(nbyjstr);
			editText2.setGravity(Gravity.CENTER_VERTICAL);
			editText2.setTextSize(UIManager.getInstance().FontSize15);
			editText2.setTextColor(Color.parseColor("#AA000000"));
			editText2.setBackgroundColor(Color.parseColor("#00000000"));
			editParent.addView(editText2, LayoutParams.MATCH_PARENT, Util.dip2px(context, type == 0 ? 160 : 100));

		} else if (mark == 1)
		{
			TextView mTextView = new TextView(context);
			mTextView.setPadding(0, padingOther, 0, padingOther);
			mTextView.setBackgroundColor(Color.WHITE);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setText("您确定要删除？");
			mTextView.setTextSize(UIManager.getInstance().FontSize17);
			mTextView.setTextColor(Color.parseColor("#AA000000"));
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textParams.weight = 1;
			bgLayout.addView(mTextView, textParams);
		}
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#E0E0E0"));
		bgLayout.addView(line, LayoutParams.MATCH_PARENT, 1);
		LinearLayout parentLayout = new LinearLayout(context);
		bgLayout.addView(parentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LButtonBg cancel = new LButtonBg(context);
		defaultColor = Color.WHITE;
		pressedColor = Color.parseColor("#E0E0E0");
		disColor = Color.parseColor("#E0E0E0");
		ToDisColor = -10;
		headColor = Color.parseColor("#E0E0E0");
		btArrays = new float[] {BLRadius, BLRadius, BLRadius, BLRadius, BLRadius, BLRadius, btRadius, btRadius};
		cancel.setBackgroundColor2(defaultColor, pressedColor, disColor, ToDisColor, headColor, btArrays, 0, Color.parseColor("#E0E0E0"));
		cancel.setText("取消");
		cancel.setTextColor(Color.parseColor("#AA000000"));
		cancel.setTextSize(UIManager.getInstance().FontSize15);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
		parentLayout.addView(cancel, btnParams);
		btnParams.weight = 1;
		cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancelling an edit hides the soft keyboard that the dialog's edit box may have
				// opened.
				if (mark == 0)
				{
					Util.hideSoftInput(context);
				}
				exitDialog.cancel();
			}
		});
		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#E0E0E0"));
		parentLayout.addView(v, 1, LayoutParams.MATCH_PARENT);
		LButtonBg conBtn = new LButtonBg(context);
		defaultColor = Color.WHITE;
		pressedColor = Color.parseColor("#E0E0E0");
		disColor = Color.parseColor("#E0E0E0");
		ToDisColor = -10;
		headColor = Color.parseColor("#E0E0E0");
		btArrays = new float[] {BLRadius, BLRadius, BLRadius, BLRadius, topLRadius, topLRadius, BLRadius, BLRadius};
		conBtn.setBackgroundColor2(defaultColor, pressedColor, disColor, ToDisColor, headColor, btArrays, 0, Color.parseColor("#E0E0E0"));
		conBtn.setText("确定");
		conBtn.setTextColor(Color.parseColor("#AA000000"));
		conBtn.setTextSize(UIManager.getInstance().FontSize15);
		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
		btnParam.weight = 1;
		parentLayout.addView(conBtn, btnParam);
		// The confirm button carries the dialog's edit box in its tag so that its click handler
		// can read the edited text; the tag is null for a delete dialog.
		conBtn.setTag(editText2);
		conBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (mark == 0)
				{
					Util.hideSoftInput(context);
					EditText tempEdit = (EditText) arg0.getTag();
					if (tempEdit != null && tempEdit.getText() != null)
					{
						String txt = Util.trimAll(tempEdit.getText().toString());
						// Blank text keeps the dialog open with a toast, because this return comes
						// before the cancel at the end.
						if (txt == null || "".equals(txt))
						{
							Toast.makeText(context, "意见不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						// The two ideographic spaces that formatStr put at the start of each
						// paragraph are removed before saving, so stored text is not indented
						// twice.
						String str = isIndention ? tempEdit.getText().toString().replace("\u3000\u3000", "") : tempEdit.getText().toString();
						// The stored opinion changes only when a matching row was found and
						// updated; in shotype 2 the listener receives the updated entry, or null
						// if optionInfoList has no entry with that id.
						if (editNBYJ(dataid, str))
						{// 更新该条批示
							String signMsg = null;
							if (isCheckSign && twcxSignTool != null)
							{
								signMsg = twcxSignTool.changSignMessage(str);
							}
							if (shotype == 2)
							{
								lwfpopinion lwfoption = null;
								if (onEditOptionListener != null)
								{
									if (optionInfoList != null)
									{
										for (int i = 0; i < optionInfoList.size(); i++)
										{
											if (optionInfoList.get(i) != null && dataid.equals(optionInfoList.get(i).getid()))
											{
												lwfoption = optionInfoList.get(i);
												lwfoption.setopinioncontent(str);
												lwfoption.setsigneddata(signMsg);
												break;
											}
										}
									}
									onEditOptionListener.editOption(EditType.editOption, lwfoption);
								}
							} else
							{
								addlwfpopinion(1, dataid, str, signMsg, null);
							}
						}
					}
				} else if (mark == 1)
				{
					// In shotype 2 a delete is only reported to the listener with the matching
					// entry or null; this class removes no row itself in that case.
					if (shotype == 2)
					{
						if (onEditOptionListener != null)
						{
							lwfpopinion lwfoption = null;
							// Like the edit branch, this loop checks optionInfoList for null.
							for (int i = 0; optionInfoList != null && i < optionInfoList.size(); i++)
							{

								if (optionInfoList.get(i) != null && dataid.equals(optionInfoList.get(i).getid()))
								{
									lwfoption = optionInfoList.get(i);
									break;
								}
							}
							onEditOptionListener.editOption(EditType.delOption, lwfoption);
						}
					} else
					{
						delNbyj(dataid);// 删除
					}
				}
				exitDialog.cancel();
			}
		});
		exitDialog.setContentView(exitLayout);
		exitDialog.show();
	}

	/**
	 * 删除一条批示
	 */
	private void delNbyj(String dataid)
	{
		if (dataid == null || "".equals(dataid))
		{
			return;
		}
		addlwfpopinion(2, dataid, null, null, null);// 刷新_lwfpOpinion数组
		if (opinionLayout != null)
		{
			for (int i = 0; i < opinionLayout.getChildCount(); i++)
			{
				View item = opinionLayout.getChildAt(i);
				if (item == null)
				{
					continue;
				}

				if (dataid.equals(item.getTag()))
				{
					opinionLayout.removeViewAt(i);
					break;
				}
			}
		}
	}

	/**
	 * 刷新数据
	 */
	private synchronized void refreshRunDataBySave()
	{
		try
		{
			if (editText != null)
			{
				String content = editText.getText().toString();// 填写的批示意见
				String signdata = null;
				if (isCheckSign && twcxSignTool != null)
				{
					signdata = twcxSignTool.changSignMessage(content);
				}
				if (currentLinkOneOpinion)
				{
					String etag = null;
					if (editText.getTag() != null)
					{
						etag = editText.getTag().toString();
					}
					boolean isEmpty = content == null || content.trim().isEmpty();
					if (etag == null || etag.isEmpty())
					{// 新增
						if (!isEmpty)
						{
							// The new id is put in the box's tag, so a later save updates this
							// same entry rather than adding another.
							String _opinionSaveID = "newid_" + UUID.randomUUID().toString();
							synchronized (editText)
							{
								editText.setTag(_opinionSaveID);
								addlwfpopinion(0, _opinionSaveID, content, signdata, null);
							}
						}
					} else
					{
						if (currentLwfpopinion != null && currentLwfpopinion.getid() != null)
						{
							if (isEmpty)
							{// 删除保存的数据
								addlwfpopinion(2, currentLwfpopinion.getid(), content, signdata, null);
							} else
							{
								addlwfpopinion(1, currentLwfpopinion.getid(), content, signdata, null);
							}
						} else if (!isEmpty)
						{
							addlwfpopinion(0, etag, content, signdata, null);
						}
					}
				} else
				{
					// Outside one-opinion mode, unsent text in the box is committed as if the
					// button had been pressed in keyboard mode, and the box is then cleared. If the
					// certificate check refuses, the text is kept.
					if (!(content == null || content.isEmpty()))
					{
						boolean keyboardShown = showKeyboard;
						showKeyboard = true;
						onClick(okBtn);
						showKeyboard = keyboardShown;
						if (!(isCheckSign && isBindingCertificate && !isCurrentSigner))
						{
							editText.setText("");
							editText.setTag(null);
						}
					}
				}
			}
			// For shotype 0 and 2, arrs is replaced only when the queue is non-empty, so an empty
			// queue leaves the previous arrs in place.
			if (this.shotype == 0 || this.shotype == 2)
			{
				if ((_lwfpOpinion != null) && (_lwfpOpinion.size() > 0))
				{
					lwfpopinion[] lwfops = new lwfpopinion[_lwfpOpinion.size()];
					for (int i = 0; i < _lwfpOpinion.size(); i++)
					{
						lwfpopinion item = _lwfpOpinion.get(i);
						if (item != null)
						{
							// Ids made locally carry the "newid_" prefix and are reset to null
							// here, so the packed entries carry no such id; for example "newid_"
							// followed by a UUID becomes null.
							if (item != null && item.getid() != null && item.getid().startsWith("newid_"))
							{
								item.setid(null);
							}
							lwfops[i] = item;
						}
					}
					opinions optobj = new opinions();
					optobj.setMdid(md);
					optobj.setOpinions(lwfops);
					arrs = new opinions[] {optobj};
				}
			} else if (1 == this.shotype)
			{
				if (md == null || "".equals(md))
				{
					// shotype 1 needs a key for the new opinion group, so one is made from a
					// random UUID with its dashes removed (32 hex characters).
					md = UUID.randomUUID().toString().replace("-", "");
				}
				lwfpopinion[] lwfops = new lwfpopinion[_lwfpOpinion.size()];
				for (int i = 0; i < _lwfpOpinion.size(); i++)
				{
					lwfpopinion item = _lwfpOpinion.get(i);
					if (item != null)
					{
						if (item != null && item.getid() != null && item.getid().startsWith("newid_"))
						{
							item.setid(null);
						}
						lwfops[i] = item;
					}
				}
				opinions optobj = new opinions();
				optobj.setMdid(md);
				optobj.setOpinions(lwfops);
				arrs = new opinions[] {optobj};
			}
			// In one-opinion mode the queue is emptied after packing, since each call rebuilds it
			// from the box; repeated getData calls therefore yield a single entry instead of
			// piling up copies.
			if (currentLinkOneOpinion)
			{
				if (_lwfpOpinion != null)
				{
					this._lwfpOpinion.clear();
				}
			}
		} catch (Exception e)
		{

		} finally
		{
		}
	}

	/**
	 * Takes the pad's bitmap on the calling thread, uploads it on a worker thread under a random
	 * name ending in .png, and returns to the handler's thread to add the image row or show a
	 * failure toast. The progress dialog is dismissed on every path that posts back.
	 */
	private void sendHandImage()
	{
		try
		{
			showLoadDialog();
			Bitmap bitmap = null;
			if (editImgView != null)
			{
				bitmap = editImgView.getBitmap(LWFlowUtil.dip2px(context, 36));
			}
			if (bitmap == null)
			{
				cancelLoadDialog();
				Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
				return;
			}
			final Bitmap tempBitmap = bitmap;
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					String key = UUID.randomUUID().toString().replace("-", "") + ".png";
					String uppicPath = uploadBitmap(tempBitmap, key, namepath);
					if (!(uppicPath == null || uppicPath.isEmpty()))
					{
						EntityBean bean = (EntityBean) JSONSerializer.getInstance().DeSerialize(uppicPath, EntityBean.class);
						if (bean != null)
						{
							EntityBean newbean = new EntityBean();
							newbean.set("nameedpath", bean.getString("nameedpath"));
							newbean.set("name", bean.getString("name"));
							newbean.set("viewname", bean.getString("name"));
							newbean.set("fileCount", bean.getString("fileCount"));
							// Width and height are stored in dp: pixels divided by the screen
							// density, for example 300 px at density 2 gives 150.
							newbean.set("height", tempBitmap == null ? Util.dip2px(getContext(), 40) : (int) (tempBitmap.getHeight() / FrameworkManager.getInstance().getDensity()));
							newbean.set("isScan", bean.getString("isscan"));
							newbean.set("path", bean.getString("path"));
							newbean.set("showname", bean.getString("showname"));
							newbean.set("size", bean.getString("size"));
							newbean.set("uuid", bean.getString("uuid"));
							newbean.set("title", bean.getString("title"));
							newbean.set("width", tempBitmap == null ? Util.dip2px(getContext(), 100) : (int) (tempBitmap.getWidth() / FrameworkManager.getInstance().getDensity()));
							newbean.set("viewwidth", 76);
							newbean.set("viewheight", 36);
							final String tempStr2 = JSONSerializer.getInstance().Serialize(newbean);
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									cancelLoadDialog();
									addImage(tempStr2, tempBitmap);
								}
							});
						} else
						{
							if (handler != null)
							{
								handler.post(new Runnable()
								{
									@Override
									public void run()
									{
										cancelLoadDialog();
										Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					} else
					{
						if (handler != null)
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									cancelLoadDialog();
									Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
			}).start();
		} catch (Exception e)
		{
			if (handler != null)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						cancelLoadDialog();
						Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
					}
				});
			}
			e.printStackTrace();
		} finally
		{
		}
	}

	/**
	 * 显示加载进度框
	 */
	private void showLoadDialog()
	{
		if (loadDialog == null)
		{
			loadDialog = new Dialog(context, com.quarador.android.R.style.quarador_translucent_dialog_style);
			loadDialog.setCanceledOnTouchOutside(false);
			loadDialog.setCancelable(false);
			int bgcolor = Color.parseColor("#66E0E0E0");
			LLinearLayoutView layout = new LLinearLayoutView(context);
			layout.setBackgroundColor(bgcolor, bgcolor, bgcolor, bgcolor, bgcolor, Util.dip2px(context, 10), 0, bgcolor);
			layout.setGravity(Gravity.CENTER);
			ProgressBar progress = new ProgressBar(context);
			int imgWh = Util.dip2px(context, 30);
			progress.setIndeterminateDrawable(context.getResources().getDrawable(com.quarador.android.R.drawable.lcontainerview_anim_loading));
			layout.addView(progress, imgWh, imgWh);
			imgWh = Util.dip2px(context, 90);
			loadDialog.setContentView(layout, new LinearLayout.LayoutParams(imgWh, imgWh));
		}
		loadDialog.show();
	}

	/**
	 * 撤销加载进度框
	 */
	private void cancelLoadDialog()
	{
		if (loadDialog != null)
		{
			loadDialog.dismiss();
		}
	}

	/**
	 * Shows the uploaded handwriting as a new row (deletable, not editable) dated now, queues it
	 * under a "newid_" id with the upload record as its handsign data, then clears the pad for the
	 * next drawing.
	 */
	private void addImage(String imgPath, Bitmap bitmap)
	{
		try
		{
			String dataid = "newid_" + UUID.randomUUID().toString();
			String checkSignMsg = null;// 验签消息串
			if (isCheckSign)
			{
				String qmr = Global.getInstance().getUserflag();
				String qm = "文件标题： " + fileTitle + "<br>签 名 人： " + qmr + "<br>签名时间： 当 前 时 间";
				checkSignMsg = qm;
			}
			addNBYJ(null, bitmap, null, Global.getInstance().getUserflag(), null, new Date(), false, true, dataid, checkSignMsg, null);
			addlwfpopinion(0, dataid, null, null, imgPath);
			if (editImgView != null)
			{
				editImgView.onDeleteAll();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
		}
	}

	/**
	 * Uploads the bitmap under key, passing the URL-encoded target folder in the argument string;
	 * returns the server's reply text, or null when there is no bitmap, no client or the upload
	 * throws.
	 */
	private String uploadBitmap(Bitmap bitmap, String key, String path)
	{
		if (bitmap == null)
		{
			return null;
		}
		String result = null;
		try
		{
			LEAPServiceClient client = Global.getInstance().getClient();
			if (client == null)
			{
				return result;
			}
			String args = "rt=o" + "&path=" + URLEncoder.encode(path);
			result = client.uploadBitmap(bitmap, key, args, true);
		} catch (Exception ex)
		{
			if (Global.getInstance().isDebugger())
			{
				Log.e("quaradorError", getClass().getName());
			}
		} finally
		{

		}
		return result;
	}

	/**
	 * 点击确定的时候
	 */
	private void onConfirmClick()
	{
		try
		{
			if (editText != null)
			{
				String content = editText.getText().toString().trim();// 填写的批示意见
				content = Util.trimAll(content);
				if (content == null || "".equals(content))
				{
					Toast.makeText(context, "请输入意见", Toast.LENGTH_SHORT).show();
					return;
				}
				String editTextTag = null;
				if (editText.getTag() != null)
				{
					editTextTag = editText.getTag().toString();
				}
				if (editTextTag == null || "".equals(editTextTag))
				{// 新增
					// In shotype 2 the id is a plain UUID that goes to the caller as is; otherwise
					// the "newid_" prefix marks it as local, so refreshRunDataBySave later clears
					// it.
					String idStr = (this.shotype == 2) ? UUID.randomUUID().toString() : "newid_" + UUID.randomUUID().toString();
					String qm = null;
					String signdata = null;
					// Signature data and the verification message are produced only when a
					// certificate is bound and signature checking is on.
					if (isBindingCertificate && isCheckSign)
					{
						String qmr = null;
						qmr = Global.getInstance().getUserflag();
						if (twcxSignTool != null)
						{
							signdata = twcxSignTool.changSignMessage(content);
						}

						qm = "文件标题： " + fileTitle + "<br>签 名 人： " + qmr + "<br>签名时间： 当 前 时 间";
					}
					addNBYJ(content,
							null,
							null,
							isFullNameWhenOption ? Global.getInstance().getUserInfo().getFullName()
									: Global.getInstance().getUserflag(),
							currentBitmap,
							new Date()
							,
							true,
							true,
							idStr,
							qm,
							signdata
					);
					if (this.shotype == 2)
					{
						if (this.onEditOptionListener != null)
						{
							lwfpopinion lWfpopinion = new lwfpopinion();
							lWfpopinion.setid(idStr);
							lWfpopinion.setCanDelete(true);
							lWfpopinion.setCanUpdate(true);
							lWfpopinion.setopinioncontent(content);
							lWfpopinion.setopiniontime(new Date());
							lWfpopinion.setuserflag(Global.getInstance().getUserflag());
							lWfpopinion.setsigneddata(signdata);
							if (this.optionInfoList == null)
							{
								this.optionInfoList = new ArrayList<lwfpopinion>();
							}
							this.optionInfoList.add(lWfpopinion);
							this.onEditOptionListener.editOption(EditType.addOption, lWfpopinion);
						}
					} else
					{
						addlwfpopinion(0, idStr, content, signdata, null);
					}
				} else
				{// 修改
					if (editNBYJ(editTextTag, content))
					{// 更新该条批示
						String signdata = null;
						if (isBindingCertificate && isCheckSign)
						{
							if (twcxSignTool != null)
							{
								signdata = twcxSignTool.changSignMessage(content);
							}
						}
						if (this.shotype == 2)
						{
							lwfpopinion lwfoption = null;
							if (optionInfoList != null)
							{
								for (int i = 0; i < optionInfoList.size(); i++)
								{
									if (optionInfoList.get(i) != null && editTextTag.equals(optionInfoList.get(i).getid()))
									{
										lwfoption = optionInfoList.get(i);
										lwfoption.setopinioncontent(content);
										lwfoption.setsigneddata(signdata);
										break;
									}
								}
							}
							if (this.onEditOptionListener != null)
							{
								this.onEditOptionListener.editOption(EditType.editOption, lwfoption);
							}
						} else
						{
							addlwfpopinion(1, editTextTag, content, signdata, null);
						}
					}
				}
				editText.setText("");// 清空
				editText.setTag(null);
			}
		} catch (Exception e)
		{
		} finally
		{
		}
	}

	/**
	 * 编辑批示 editTextTag==对应更新数据lwfpopinion 的id ,content==更新的内容
	 */
	private boolean editNBYJ(String editTextTag, String content)
	{
		boolean isUpdate = false;
		if (opinionLayout == null)
		{
			return isUpdate;
		}
		try
		{
			for (int i = 0; i < opinionLayout.getChildCount(); i++)
			{
				View item = opinionLayout.getChildAt(i);
				if (item == null)
				{
					continue;
				}
				if (editTextTag.equals(item.getTag()))
				{
					if (item instanceof LWorkFlowItemFather)
					{

						LWorkFlowItemFather lWorkFlowItemFather = (LWorkFlowItemFather) item;

						TextView temp = lWorkFlowItemFather.gwbl_qld_nbyj_tv;
						if (temp != null)
						{
							temp.setText(isIndention ? formatStr(content) : content);
						}
						isUpdate = true;
						break;
					}
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{

		}
		return isUpdate;
	}

	/**
	 * Commits pending edits, stores arrs in the running data and returns it; arrs can still be
	 * null when nothing was ever queued.
	 */
	public WMBRunningData getData()
	{
		refreshRunDataBySave();
		wmbRunningData.setOpinions(arrs);
		return wmbRunningData;
	}

	public opinions[] getArrayopinions()
	{
		refreshRunDataBySave();
		return arrs;
	}

	/**
	 * Returns the last packed array without committing the text box, unlike getArrayopinions.
	 */
	public opinions[] getOpinions()
	{
		return this.arrs;
	}

	/**
	 * Unregisters listeners and drops view and data references; after this, most methods do
	 * nothing because of their null checks.
	 */
	public void onDestory()
	{
		// 移除事件
		regEvent(false);
		layout = null;
		opinionLayout = null;
		btnLayout = null;
		okLayout = null;
		okBtn = null;
		keyboardBtn = null;
		handWriteBtn = null;
		editText = null;
		canEdit = false;
		md = null;
		wmbRunningData = null;
		_lwfpOpinion = null;
		if (editImgView != null)
		{
			editImgView.onDestory();
		}
		if (this.editImgView != null)
		{
			this.editImgView.closeHandBoard();
			this.editImgView.onDestory();
		}
		editImgView = null;
		namepath = null;
		onLEditViewHandWriteListenter = null;
		onLEditViewMoveFormListenter = null;
		wmbModule = null;
		lwfpopinions = null;
		currentBitmap = null;
	}

	/**
	 * Empties the rows and the box and forgets the loaded opinion, so the next confirm adds rather
	 * than updates; the pending queue is left as it is.
	 */
	public void clear()
	{
		if (opinionLayout != null)
		{
			opinionLayout.removeAllViews();
		}
		currentLwfpopinion = null;
		if (editText != null)
		{
			editText.setText("");
			editText.setTag(null);
		}
	}

	public void clearOPinionLayout()
	{
		if (opinionLayout != null)
		{
			opinionLayout.removeAllViews();
		}
	}

	public void clearEditText()
	{
		if (this.editText != null)
		{
			this.editText.setText("");
		}
	}

	/**
	 * True when a queued entry has opinion type 0, or when any loaded opinion is deletable, which
	 * covers a deletion of an existing opinion having been queued.
	 */
	public boolean haveNewYJ()
	{
		boolean isHave = false;
		if (_lwfpOpinion != null && _lwfpOpinion.size() > 0)
		{
			for (int i = 0; i < _lwfpOpinion.size(); i++)
			{
				lwfpopinion lwfopinion = _lwfpOpinion.get(i);
				if (lwfopinion != null)
				{
					if (lwfopinion.getOpiniontype() != null)
					{
						if (lwfopinion.getOpiniontype().intValue() == 0)
						{
							isHave = true;
							break;
						}
					}
				}
			}
		}
		// 可能是delete了原来存在的批示的情况
		if (lwfpopinions != null)
		{
			for (int i = 0; i < lwfpopinions.length; i++)
			{
				if (lwfpopinions[i].getCanDelete() != null && lwfpopinions[i].getCanDelete() == true)
				{
					isHave = true;
					break;
				}
			}
		}
		return isHave;
	}

	/**
	 * True when the box holds text, any opinion was loaded, or any change is queued.
	 */
	public boolean getIsHaveData()
	{
		if (editText != null && editText.getText().toString() != null && !"".equals(editText.getText().toString()))
		{
			return true;
		}
		if ((lwfpopinions != null && lwfpopinions.length > 0) || (_lwfpOpinion != null && _lwfpOpinion.size() > 0))
		{
			return true;
		}
		return false;
	}

	/**
	 * The hint is cleared while the box has focus and put back when focus leaves.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (editText != null && v == editText)
		{
			if (hasFocus)
			{
				editText.setHint("");
			} else
			{
				editText.setHint("请在此输入您的批示意见");
			}
		}
	}

	/**
	 * 根据编辑的内容自动分段
	 */
	private String formatStr(String str)
	{
		if (str == null || "".equals(str))
		{
			return null;
		}
		String[] arrStrings = str.split("\\n");
		if (arrStrings != null)
		{
			String endStr = "";
			for (int i = 0; i < arrStrings.length; i++)
			{
				if (arrStrings[i] != null && !"".equals(arrStrings[i].trim()))
				{
					endStr += ("\u3000\u3000" + arrStrings[i]);
					if (i < (arrStrings.length - 1))
					{
						if (arrStrings[i + 1] != null && !"".equals(arrStrings[i + 1]))
						{
							endStr += "\r\n";
						}
					}
				}
			}
			return endStr;
		}
		return null;
	}

	/**
	 * Receives shotype 2 changes; option is the affected entry, and can be null for edit and
	 * delete when no list entry matched.
	 */
	public interface OnEditOptionListener
	{
		void editOption(EditType operation, lwfpopinion option);
	}

	/**
	 * Kind of change reported to OnEditOptionListener.
	 */
	public enum EditType
	{
		addOption,// 添加一条意见
		editOption,// 修改一条意见
		delOption// 删除一条意见
	}
}
