/*
 * An abstract base for form screens that builds an attachment view and offers factory methods for
 * consistently styled inputs, date pickers, select lists, checkbox groups, titles and workflow
 * opinion editors. init() creates and initializes mFjView first and then calls the subclass hook
 * initUI(), so the attachment view already exists while the subclass builds its layout. Every
 * factory builds its widget with the context captured in the constructor. Most factories wrap
 * their work in try/catch, so a caller can get null if the constructor throws, or a partly styled
 * view if a later setter throws. The attachment accessors delegate to mFjView and return null
 * until init() has run.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BO.Extend.lwfpattachment;
import com.quarador.android.FormParameter;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LDateTimePickDialogView;
import com.quarador.android.widget.LEditTextView2;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LRadioBox;
import com.quarador.android.workflow.LWFlowEditView;
import com.quarador.android.workflow.LWFlowEditView4;
import com.quarador.android.workflow.fj.WJdata;

import java.util.List;

public abstract class CustomZyzkTable extends LFView
{
	/**
	 * Attachment view, assigned only in init(); until then getNeedSaveData() and getAttachments()
	 * return null.
	 */
	protected CustomFjView mFjView = null;
	/**
	 * Context from the constructor, used by every factory below to build widgets and to convert dp
	 * values to pixels.
	 */
	private Context mContext = null;
	protected String mModuleParams = null;

	
	public CustomZyzkTable(Context context)
	{
		super(context);
		this.mContext = context;
	}
	/**
	 * Overridden as a no-op, so timed refreshes do nothing at this level.
	 */
	@Override
	public void refreshByTime()
	{
	}

	@Override
	public void init()
	{
		// The attachment view is built and initialized before initUI(), so subclass code running
		// in initUI() can already use mFjView.
		this.mFjView = new CustomFjView(this.mContext);
		if(this.mFjView != null)
		{
			this.mFjView.init();
		}
		
		initUI();

	}

	/**
	 * Subclass hook that builds the actual form; it is called once per init(), after mFjView is
	 * ready.
	 */
	protected abstract void initUI();
	
	/**
	 * Builds an input with a fixed title width of 65 and top gravity for both the title and the
	 * text. With top gravity, the label stays level with the first line when the text wraps. No
	 * try/catch here, so construction errors propagate to the caller.
	 */
	public com.quarador.android.widget.LInputView getInputView(String titleText)
	{
		com.quarador.android.widget.LInputView ret = new com.quarador.android.widget.LInputView(this.mContext);
		ret.setTitleWidth(65);
		ret.setTitleText(titleText);
		ret.setTitleGravity(Gravity.TOP);
		ret.setTitleTextColor(Color.parseColor("#165086"));
		ret.setTextSize(UIManager.getInstance().FontSize15);
		ret.setTextColor(Color.parseColor("#333333"));
		ret.setGravity(Gravity.TOP);
		return ret;
	}

	public LRadioBox getCheckBoxView(String text)
	{
		LRadioBox ret = new LRadioBox(this.mContext);
		ret.setGravity(Gravity.CENTER_VERTICAL);
		ret.setText(text);
		ret.setCancle(true);
		ret.setTextColor(Color.parseColor("#333333"));
		ret.setTextSize(UIManager.getInstance().FontSize14);
		// The 30 dp minimum height is converted to pixels for the current screen density.
		ret.setMinimumHeight(Util.dip2px(this.mContext, 30));
		return ret;
	}
	
	/**
	 * Builds a date/time picker styled like getInputView's title and text, using the picker's
	 * default type.
	 */
	public LDateTimePickDialogView getLDateTimePickDialogView(String titleText)
	{
		LDateTimePickDialogView ret = null;
		try
		{
			ret = new LDateTimePickDialogView(this.mContext);
			ret.setTitleText(titleText);
			ret.setTitleGravity(Gravity.TOP);
			ret.setTitleTextColor(Color.parseColor("#165086"));
			ret.setTextSize(UIManager.getInstance().FontSize15);
			ret.setTextColor(Color.parseColor("#333333"));
			ret.setGravity(Gravity.TOP);
		}
		catch (Exception e)
		{}
		return ret;
	}
	
	/**
	 * Same as the one-argument overload, but applies the given type right after the title, before
	 * the styling.
	 */
	public LDateTimePickDialogView getLDateTimePickDialogView(String titleText, int type)
	{
		LDateTimePickDialogView ret = null;
		try
		{
			ret = new LDateTimePickDialogView(this.mContext);
			ret.setTitleText(titleText);
			ret.setType(type);
			ret.setTitleGravity(Gravity.TOP);
			ret.setTitleTextColor(Color.parseColor("#165086"));
			ret.setTextSize(UIManager.getInstance().FontSize15);
			ret.setTextColor(Color.parseColor("#333333"));
			ret.setGravity(Gravity.TOP);
		}
		catch (Exception e)
		{}
		return ret;
	}
	
	public CustomLSelectListView getLSelectListView(String titleText)
	{
		CustomLSelectListView ret = null;
		try
		{
			ret = new CustomLSelectListView(this.mContext);
			ret.setTitleGravity(Gravity.TOP);
			ret.setGravity(Gravity.TOP);
			ret.setTitleText(titleText);// 标题
			ret.setTitleTxtColor(Color.parseColor("#165086"));// 标题颜色
			ret.setTitleTxtSize(UIManager.getInstance().FontSize15);// 标题大小
			ret.setContentTxtColor(Color.parseColor("#f3563d"));// 内容字体颜色
			ret.setContentTxtSize(UIManager.getInstance().FontSize15);// 内容字体大小
			ret.setContentItemBgColor(Color.parseColor("#F4F4F4"));// 内容后面的单选按钮背景颜色
			ret.setContentItemTextColor(Color.parseColor("#4F4F4F"));// 内容后面的单选按钮字体颜色
			ret.setContentItemTextSize(UIManager.getInstance().FontSize15);// 内容后面的单选按钮字体大小
			ret.setTitleWidth(65);
			ret.setTitleSplitLineVisibility(false);// 设置标题后面竖线的可见性
			// The drawable is looked up twice, once to test and once to apply. If the first lookup
			// returns null, no icon is set.
			if(FrameworkManager.getInstance().getDrawable(this.mContext,"module_common_select_down_icon.png",0, 0)!=null)
			{
				ret.setImageDrawable(FrameworkManager.getInstance().getDrawable(this.mContext, "module_common_select_down_icon.png", 0, 0));
			}
		}
		catch (Exception e)
		{
		}
		return ret;
	}
	
	/*
	 * 创建前面带竖线的卡片标题
	 */
	public LinearLayout getSummaryTitleView(String text)
	{
		// Returned layout: padding of 15/10/18/8 dp (left, top, right, bottom), then a small
		// framed bar and the title text side by side.
		LinearLayout ret = null;
		try
		{
			ret = new LinearLayout(this.mContext);
			ret.setPadding(Util.dip2px(this.mContext, 15), Util.dip2px(this.mContext, 10), Util.dip2px(this.mContext, 18), Util.dip2px(this.mContext, 8));
			ret.setOrientation(LinearLayout.HORIZONTAL);
			ret.setGravity(Gravity.CENTER_VERTICAL);
			
			// A 20x20 dp box with a 3 dp left margin. Its centre gravity places the 3x14 dp
			// coloured bar in its middle.
			LinearLayout frameLt = new LinearLayout(this.mContext);
			frameLt.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams frameLtParam = new LinearLayout.LayoutParams(Util.dip2px(this.mContext, 20), Util.dip2px(this.mContext, 20));
			frameLtParam.leftMargin = Util.dip2px(this.mContext, 3);
			ret.addView(frameLt, frameLtParam);
			
			View centerView = new View(this.mContext);
			centerView.setBackgroundColor(Color.parseColor("#2296E7"));
			frameLt.addView(centerView, Util.dip2px(this.mContext, 3), Util.dip2px(this.mContext, 14));

			TextView titleTv = new TextView(this.mContext);
			titleTv.setText(text);
			titleTv.setTextColor(Color.parseColor("#165086"));
			titleTv.setTextSize(UIManager.getInstance().FontSize16);
			// Zero width with weight 1 makes the title fill whatever row width is left after the
			// bar box and the 9 dp margin.
			LinearLayout.LayoutParams titleTvParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
			titleTvParam.setMargins(Util.dip2px(this.mContext, 9), 0, 0, 0);
			ret.addView(titleTv, titleTvParam);
		}
		catch (Exception e)
				{}
		return ret;
	}
	
	/*
	 * 创建卡片标题
	 */
	public LinearLayout getCardTitleView(String text)
	{
		// Same padding and row setup as getSummaryTitleView, but with only the weighted title text
		// and no bar.
		LinearLayout ret = null;
		try
		{
			ret = new LinearLayout(this.mContext);
			ret.setPadding(Util.dip2px(this.mContext, 15), Util.dip2px(this.mContext, 10), Util.dip2px(this.mContext, 18), Util.dip2px(this.mContext, 8));
			ret.setOrientation(LinearLayout.HORIZONTAL);
			ret.setGravity(Gravity.CENTER_VERTICAL);

			TextView titleTv = new TextView(this.mContext);
			titleTv.setText(text);
			titleTv.setTextColor(Color.parseColor("#165086"));
			titleTv.setTextSize(UIManager.getInstance().FontSize16);
			LinearLayout.LayoutParams titleTvParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ret.addView(titleTv, titleTvParam);
		}
		catch (Exception e)
		{}
		return ret;
	}

	
	/**
	 * A centred cell for a horizontal LinearLayout row: zero width, weight 1, 60 dp high. The
	 * weights only apply when the parent is a LinearLayout.
	 */
	public TextView createTitle(String str)
	{
		TextView ret = new TextView(this.mContext);
		ret.setText(str);
		ret.setTextColor(Color.parseColor("#165086"));
		ret.setTextSize(UIManager.getInstance().FontSize13);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Util.dip2px(this.mContext, 60), 1);
		params.gravity = Gravity.CENTER;
		ret.setGravity(Gravity.CENTER);
		ret.setLayoutParams(params);
		return ret;
	}
	
	public TextView createTitle1(String str)
	{
		TextView createTitle1 = new TextView(this.mContext);
		createTitle1.setText(str);
		createTitle1.setTextColor(Color.parseColor("#165086"));
		createTitle1.setTextSize(UIManager.getInstance().FontSize13);
		// Weight 0.5 and 50 dp high. In a row with one createTitle cell (weight 1) and one
		// createTitle1 cell, the widths split 1/1.5 and 0.5/1.5, that is two thirds and one third.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(0,Util.dip2px(this.mContext, 50), 0.5f);
		par.gravity = Gravity.CENTER;
		createTitle1.setGravity(Gravity.CENTER);
		createTitle1.setLayoutParams(par);
		return createTitle1;
	}
	
	/**
	 * Configured like getLwFlowEditView, with these differences: it sits in a zero-width, weight-1
	 * slot; its fonts are smaller (12 and 10); the preset phrase list is hidden; and no content
	 * format or time format is set. The name array holds only the current user flag from Global.
	 */
	public LWFlowEditView5 createEditView()
	{
		LWFlowEditView5 ret = null;
		try
		{
			ret = new LWFlowEditView5(this.mContext);
			ret.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			ret.setType(1);
			ret.setIsIndention(true);
			ret.setNameStringArray(new String[]  {Global.getInstance().getUserflag()});
			ret.setTextQM(UIManager.getInstance().FontSize12);
			ret.setTextQMColor("#333333");
			ret.setTextYJSize(UIManager.getInstance().FontSize10);
			ret.setTextYJColor("#666666");
			ret.setIsAutoAddDot(true);
			ret.setFullNameWhenOption(true);
			ret.setCurrentLinkOneOpinion(true);
			ret.setCanHandWrite(false);// 是否手写签名
			ret.setShowCYY(false);
			ret.setCheckSign(true);
			ret.setCyyString(new String[] { "同意", "拟同意", "已阅", "已审核", "同意拟办意见"});
			
			// The cast assumes the edit text is an LEditTextView2. If it is not, the
			// ClassCastException is caught below and the view is returned without this text
			// styling.
			LEditTextView2 etv = (LEditTextView2) ret.getEditTextView();
			etv.setQuaradorBack(Color.parseColor("#00000000"), Util.dip2px(this.mContext, 1), Color.parseColor("#249FEA"), Util.dip2px(this.mContext, 2));
			etv.setHintTextColor(Color.parseColor("#249FEA"));
			etv.setTextSize(UIManager.getInstance().FontSize18);
			etv.setTextColor(Color.parseColor("#333333"));
		}
		catch (Exception e)
		{
			// This is the only factory here that prints the caught exception; the others swallow
			// it silently.
			e.printStackTrace();
		}
		return ret;
	}




	/**
	 * A borderless-title text box: 5 dp padding on all sides, a rounded border on all four sides,
	 * a hint, a 1.2 line-spacing multiplier and a 50 dp minimum height.
	 */
	public LInputView getCardEditView()
	{
		LInputView ret = null;
		try
		{
			ret = new LInputView(this.mContext);
			int padding = Util.dip2px(this.mContext, 5);
			ret.setPadding(padding, padding, padding, padding);
			ret.setTitleTextVisibility(View.GONE);
			ret.setGravity(Gravity.TOP);
			ret.setFilletRadius(6f);
			ret.setBorderColor(Color.parseColor("#ebebeb"));
			ret.setBorderVisibility(true, true, true, true);
			ret.setTextSize(UIManager.getInstance().FontSize15);
			ret.setTextColor(Color.parseColor("#333333"));
			ret.setHint("在此输入信息");
			ret.setHintTextColor(Color.parseColor("#999999"));
			ret.setLineSpacing(0, 1.2f);
			ret.setMinHeight(Util.dip2px(this.mContext, 50));
			ret.setBackgroundColor(Color.WHITE);
		}
		catch (Exception e)
		{}
		return ret;
	}
	
	/*
	 * 单选
	 */
	public CustomCheckBoxGroupView getCheckBoxGroupView(String titleText)
	{
		// Differs from getVCheckBoxGroupView only in the group class and in setSingleCheck(true).
		CustomCheckBoxGroupView ret = null;
		try
		{
			ret = new CustomCheckBoxGroupView(this.mContext);
			ret.setTitleText(titleText);
			ret.setTitleWidth(65);
			ret.setTitleGravity(Gravity.TOP); 
			ret.setTitleTextColor(Color.parseColor("#165086"));
			ret.setTitleTextSize(UIManager.getInstance().FontSize15);
			ret.setContentItemTextSize(UIManager.getInstance().FontSize15);
			ret.setContentItemTextColor(Color.parseColor("#333333"));
			ret.setIconSize(14);
			ret.setSingleCheck(true);// 单选
			ret.setContentGravity(Gravity.TOP); 
			ret.setMinimumHeight(Util.dip2px(this.mContext, 30));
		}
		catch (Exception e)
		{}
		return ret;
	}
	
	/*
	 * 多选
	 */
	public VCustomCheckBoxGroupView getVCheckBoxGroupView(String titleText)
	{
		// Multi-select variant, built the same way with setSingleCheck(false).
		VCustomCheckBoxGroupView ret = null;
		try
		{
			ret = new VCustomCheckBoxGroupView(this.mContext);
			ret.setTitleText(titleText);
			ret.setTitleWidth(65);
			ret.setTitleGravity(Gravity.TOP); 
			ret.setTitleTextColor(Color.parseColor("#165086"));
			ret.setTitleTextSize(UIManager.getInstance().FontSize15);
			ret.setContentItemTextSize(UIManager.getInstance().FontSize15);
			ret.setContentItemTextColor(Color.parseColor("#333333"));
			ret.setIconSize(14);
			ret.setSingleCheck(false);// 多选
			ret.setContentGravity(Gravity.TOP); 
			ret.setMinimumHeight(Util.dip2px(this.mContext, 30));
		}
		catch (Exception e)
		{}
		return ret;
	}
	
	
	/**
	 * Makes the same calls in the same order as getLwFlowEditView4, including a visible preset
	 * phrase list with five entries and title and opinion font sizes of 16 and 15.
	 */
	public LWFlowEditView getLwFlowEditView()
	{
		LWFlowEditView ret = null;
		
		try
		{
			ret = new LWFlowEditView(this.mContext);
			ret.setType(1); 
			ret.setIsIndention(true);
			ret.setContantFormat(false);
			ret.setNameStringArray(new String[] { Global.getInstance().getUserflag()});
			ret.setTextQM(UIManager.getInstance().FontSize16);
			ret.setTextQMColor("#333333");
			ret.setTextYJSize(UIManager.getInstance().FontSize15);
			ret.setTextYJColor("#666666");
			ret.setIsAutoAddDot(true);
			ret.setFullNameWhenOption(true);
			ret.setCurrentLinkOneOpinion(true);
			ret.setCanHandWrite(false);
			ret.setShowCYY(true);
			ret.setCheckSign(true);
			ret.setTimeFormat(1);
			ret.setCyyString(new String[]  {"同意", "拟同意", "已阅", "已审核", "同意拟办意见" });
			
			LEditTextView2 etv = (LEditTextView2) ret.getEditTextView();
			etv.setQuaradorBack(Color.parseColor("#00000000"), Util.dip2px(this.mContext, 1), Color.parseColor("#249FEA"), Util.dip2px(this.mContext, 2));
			etv.setHintTextColor(Color.parseColor("#249FEA"));
			etv.setTextSize(UIManager.getInstance().FontSize18);
			etv.setTextColor(Color.parseColor("#333333"));
		}
		catch(Exception e)
		{
			
		}
		return ret;
	}

	/**
	 * Identical to getLwFlowEditView except for smaller fonts (11 and 10) and a hidden preset
	 * phrase list.
	 */
	public LWFlowEditView getLwFlowEditViewSmallSize()
	{
		LWFlowEditView ret = null;
		try
		{
			ret = new LWFlowEditView(this.mContext);
			ret.setType(1); 
			ret.setIsIndention(true);
			ret.setContantFormat(false);
			ret.setNameStringArray(new String[] { Global.getInstance().getUserflag()});
			ret.setTextQM(UIManager.getInstance().FontSize11);
			ret.setTextQMColor("#333333");
			ret.setTextYJSize(UIManager.getInstance().FontSize10);
			ret.setTextYJColor("#666666");
			ret.setIsAutoAddDot(true);
			ret.setFullNameWhenOption(true);
			ret.setCurrentLinkOneOpinion(true);
			ret.setCanHandWrite(false);
			ret.setCheckSign(true);
			ret.setTimeFormat(1);
			ret.setShowCYY(false);
			ret.setCyyString(new String[]  {"同意", "拟同意", "已阅", "已审核", "同意拟办意见" });
			
			LEditTextView2 etv = (LEditTextView2) ret.getEditTextView();
			etv.setQuaradorBack(Color.parseColor("#00000000"), Util.dip2px(this.mContext, 1), Color.parseColor("#249FEA"), Util.dip2px(this.mContext, 2));
			etv.setHintTextColor(Color.parseColor("#249FEA"));
			etv.setTextSize(UIManager.getInstance().FontSize18);
			etv.setTextColor(Color.parseColor("#333333"));
			
			Global.getInstance().getUserInfo().getPositions();

		}
		catch(Exception e)
		{
			
		}
		return ret;
	}
	
	/**
	 * Same configuration as getLwFlowEditView, applied to the LWFlowEditView4 class.
	 */
	public LWFlowEditView4 getLwFlowEditView4()
	{
		LWFlowEditView4 ret = null;
		
		try
		{
			ret = new LWFlowEditView4(this.mContext);
			ret.setType(1); 
			ret.setIsIndention(true);
			ret.setContantFormat(false);
			ret.setNameStringArray(new String[] { Global.getInstance().getUserflag()});
			ret.setTextQM(UIManager.getInstance().FontSize16);
			ret.setTextQMColor("#333333");
			ret.setTextYJSize(UIManager.getInstance().FontSize15);
			ret.setTextYJColor("#666666");
			ret.setIsAutoAddDot(true);
			ret.setFullNameWhenOption(true);
			ret.setCurrentLinkOneOpinion(true);
			ret.setCanHandWrite(false);
			ret.setShowCYY(true);
			ret.setCheckSign(true);
			ret.setTimeFormat(1);
			ret.setCyyString(new String[]  {"同意", "拟同意", "已阅", "已审核", "同意拟办意见" });
			
			LEditTextView2 etv = (LEditTextView2) ret.getEditTextView();
			etv.setQuaradorBack(Color.parseColor("#00000000"), Util.dip2px(this.mContext, 1), Color.parseColor("#249FEA"), Util.dip2px(this.mContext, 2));
			etv.setHintTextColor(Color.parseColor("#249FEA"));
			etv.setTextSize(UIManager.getInstance().FontSize18);
			etv.setTextColor(Color.parseColor("#333333"));
		}
		catch(Exception e)
		{
			
		}
		return ret;
	}

	/**
	 * 获取需要保存的附件数据
	 */
	public List<WJdata> getNeedSaveData()
	{
		// Delegates to the attachment view and returns null if init() has not created it yet.
		if(this.mFjView != null)
		{
			return this.mFjView.getNeedSaveData();
		}
		return null;
	}
	
	public lwfpattachment[] getAttachments()
	{
		// Same null rule as getNeedSaveData.
		if(this.mFjView != null)
		{
			return this.mFjView.getAttachments();
		}
		return null;
	}
	@Override
	public FormParameter getFormParameter()
	{
		// A new FormParameter is built on every call, with width and height both -1, the same
		// value Android uses for MATCH_PARENT.
		FormParameter form = new FormParameter();
		form.setWidth(-1);
		form.setHeight(-1);
		return form;
	}

	 
	

}
