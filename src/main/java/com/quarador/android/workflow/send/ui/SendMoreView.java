/*
 * Builds a vertical panel with a note row (a label plus an edit field), a divider, and a remind
 * row with three checkboxes for email, IM and SMS. setRunningData turns two numeric masks into the
 * boxes' checked state and visibility. setCheckBox applies rules from the user's role and the
 * current action to the SMS box. getRemind turns the checked boxes back into a three-bit remind
 * type, paired with the text from setRemindContent, and getNote returns the typed note. setAction
 * must be called before setCheckBox for the action rules to take effect.
 */
package com.quarador.android.workflow.send.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Object.Remind;
import com.quarador.android.Global;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LCheckBox;
import com.quarador.android.widget.LEditTextView1;
import com.quarador.android.workflow.send.LSendUtil;
import com.quarador.android.workflow.send.PhoneType;

public class SendMoreView extends LinearLayout
{
	private PhoneType phoneType;
	private LCheckBox emailBox; // 邮件提醒
	private LCheckBox imBox; // IM提醒
	private LCheckBox messageBox; // 短信提醒
	private LEditTextView1 editTextView1; // 小纸条
	private LinearLayout xzLayout;
	/**
	 * Shared and reassigned for each child added in initUI.
	 */
	private LinearLayout.LayoutParams lp;
	private WMBRunningData runningData; // 配置的公文提醒
	private String remindContent; // 公文提醒内容
	private WMBAction action; // 公文流转动作

	public SendMoreView(Context context, PhoneType phoneType)
	{
		super(context);
		this.phoneType = phoneType;
		initUI(context);
	}

	/**
	 * 传入1时隐藏小纸条
	 */
	public void setShowXZLayout(int noteVisibility)
	{
		// Any value other than 1 leaves the row as it is; this method never shows a hidden row
		// again.
		if (noteVisibility == 1)
		{
			xzLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * @param remindContent
	 *            提醒内容
	 */
	public void setRemindContent(String remindContent)
	{
		this.remindContent = remindContent;
	}

	private void initUI(Context context)
	{
		this.setOrientation(VERTICAL);
		// 小纸条
		xzLayout = new LinearLayout(context);
		xzLayout.setPadding(Util.dip2px(context, 13), 0, Util.dip2px(context, 13), 0);
		xzLayout.setGravity(Gravity.CENTER_VERTICAL);
		xzLayout.setOrientation(HORIZONTAL);
		// The row has a fixed 44 dip height, which the edit field fills through match_parent.
		addView(xzLayout, LayoutParams.MATCH_PARENT, Util.dip2px(context, 44));
		TextView titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.parseColor("#333333"));
		titleTextView.setTextSize(
				phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize14 : UIManager.getInstance().FontSize15);
		titleTextView.setText("小纸条:");
		xzLayout.addView(titleTextView);
		editTextView1 = new LEditTextView1(context);
		editTextView1.setPadding(0, 0, 0, 0);
		editTextView1.setGravity(Gravity.CENTER_VERTICAL);
		int transparent = Color.parseColor("#00F4F4F4");
		editTextView1.setBackgroundColor(transparent, transparent, transparent, transparent, transparent,
				Util.dip2px(context, 2), 0, transparent);
		editTextView1.setTextColor(Color.BLACK);
		editTextView1.setHint("请输入信息");
		editTextView1.setHintTextColor(Color.parseColor("#666666"));
		editTextView1.setTextSize(
				phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize14 : UIManager.getInstance().FontSize15);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		xzLayout.addView(editTextView1, lp);
		// 分割线
		View view = new View(context);
		view.setBackgroundColor(Color.parseColor("#EBEBEB"));
		addView(view, LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));
		LinearLayout ll = new LinearLayout(context);
		ll.setPadding(Util.dip2px(context, 13), 0, Util.dip2px(context, 13), 0);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setOrientation(HORIZONTAL);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(context, 44));
		addView(ll, lp);
		TextView title = new TextView(context);
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(
				phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize14 : UIManager.getInstance().FontSize15);
		title.setText("提醒方式:");
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.addView(title, lp);
		emailBox = new LCheckBox(context);
		emailBox.setText("邮件提醒");
		emailBox.setTextSize(
				phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize14 : UIManager.getInstance().FontSize15);
		// The later call wins, so each box uses FontSize14 whatever the phone type.
		emailBox.setTextSize(UIManager.getInstance().FontSize14);
		emailBox.setTextColor(Color.parseColor("#9e9e9e"));
		emailBox.setChecked(false);
		emailBox.setBorderVisibility(false, false, false, false);
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.addView(emailBox, lp);
		imBox = new LCheckBox(context);
		imBox.setText("IM提醒");
		imBox.setTextSize(
				phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize14 : UIManager.getInstance().FontSize15);
		imBox.setTextSize(UIManager.getInstance().FontSize14);
		imBox.setTextColor(Color.parseColor("#9e9e9e"));
		imBox.setChecked(false);
		imBox.setBorderVisibility(false, false, false, false);
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = Util.dip2px(context, 5);
		ll.addView(imBox, lp);
		messageBox = new LCheckBox(context);
		messageBox.setText("短信提醒");
		messageBox.setTextSize(
				phoneType == PhoneType.Phone ? UIManager.getInstance().FontSize14 : UIManager.getInstance().FontSize15);
		messageBox.setTextSize(UIManager.getInstance().FontSize14);
		messageBox.setTextColor(Color.parseColor("#9e9e9e"));
		messageBox.setChecked(false);
		messageBox.setBorderVisibility(false, false, false, false);
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = Util.dip2px(context, 5);
		ll.addView(messageBox, lp);
	}

	/**
	 * 显示短信提醒和设置默认勾选
	 */
	public void setCheckBox()
	{
		// 对短信提醒进行兼容判断
		messageBox.setVisibility(View.VISIBLE);
		// Only the SMS box is left visible here. setRunningData only ever hides boxes, so the
		// email and IM boxes stay hidden after this call.
		emailBox.setVisibility(View.GONE);
		imBox.setVisibility(View.GONE);
		if (messageBox != null)
		{
			// Role names are matched by substring, so a role string holding several names matches
			// if any listed name appears in it.
			String userName = Global.getInstance().getUserRole();
			if (userName.contains("协同办公-市委、市委常委、市委办领导")
					|| userName.contains("协同办公-市领导，办领导") || userName.contains("协同办公-市政府工作人员")
					|| userName.contains("协同办公-市委工作人员"))
			{
				messageBox.setChecked(true);
			}
		}
		String userName = Global.getInstance().getUserRole();
		boolean isduin = false;
		if (userName.contains("协同办公-市委表单") || userName.contains("协同办公-市领导，办领导"))
		{
			isduin = true;
		}
		boolean citiesLeader = false;
		if (userName.contains("协同办公-市政府工作人员") || userName.contains("协同办公-市委工作人员"))
		{
			citiesLeader = true;
		}
		boolean countiesLeader = false;
		// countiesLeader needs a non-null action whose alias is not exactly the tested string,
		// plus one of the listed roles.
		if (action != null && !action.getAliasName().equals("传阅")
				&& (userName.contains("协同办公-峨山县委办工作人员")
						|| userName.contains("协同办公-易门政府工作人员")
						|| userName.contains("协同办公-红塔区政府工作人员")
						|| userName.contains("协同办公-元江政府工作人员")
						|| userName.contains("协同办公-（区县政府）工作人员")
						|| userName.contains("协同办公-（区县委）工作人员")
						|| userName.contains("协同办公-易门县委工作人员")
						|| userName.contains("协同办公-峨山政府办工作人员")))
		{
			countiesLeader = true;
		}
		// 不是领导的传阅增加短信提醒
		if (action != null && action.getAliasName().contains("传阅")
				&& !citiesLeader && !countiesLeader)
		{
			// Reached only when the alias contains the tested string and neither leader flag is
			// set. The box is then checked or cleared and hidden, and getRemind still reads its
			// checked state while it is hidden.
			if (userName.contains("协同办公-职能局表单"))
			{
				messageBox.setChecked(false);
			}
			else
			{
				messageBox.setChecked(true);
			}
			messageBox.setVisibility(View.GONE);
		}
	}

	/**
	 * show提醒信息
	 * 
	 * @param data
	 *            运行数据
	 */
	public void setRunningData(WMBRunningData data)
	{
		if (data == null)
		{
			return;
		}
		// Both values are bit masks read from their three lowest bits: email, then IM, then SMS.
		Integer remindDefaultType = data.getRemindDefaultType();
		Integer remindType = data.getRemindType();
		String s = null;
		byte[] b = null;
		// A null default type leaves all boxes untouched, just as null data does above.
		if (remindDefaultType != null)
		{
			s = Integer.toBinaryString(remindDefaultType);
			// A null remindType leaves str null, so no box is hidden below.
			String str = remindType == null ? null : Integer.toBinaryString(remindType);
			boolean isEmail = false;
			boolean isIm = false;
			boolean isSMS = false;
			if (s != null && !"".equals(s))
			{
				// Zero padding guarantees at least three characters, so values 0 to 3 still yield
				// three flags, and higher bits are dropped. Example: 5 becomes "00000101" and its
				// last three characters "101" check email and SMS but not IM; 9 reads as "001".
				s = "00000" + s;
				b = s.substring(s.length() - 3).getBytes();
				if (b != null)
				{
					if (b[0] == ((int) '1'))
					{
						isEmail = true;
					}
					if (b[1] == ((int) '1'))
					{
						isIm = true;
					}
					if (b[2] == ((int) '1'))
					{
						isSMS = true;
					}
					if (emailBox != null)
					{
						emailBox.setChecked(isEmail);
					}
					if (imBox != null)
					{
						imBox.setChecked(isIm);
					}
					if (messageBox != null)
					{
						messageBox.setChecked(isSMS);
					}
				}
			}
			// Here a '0' bit hides the box instead of clearing it. Example: remind type 2 reads
			// "010", so email and SMS are hidden and only IM stays visible. Checked state set
			// above is kept even on hidden boxes.
			if (str != null)
			{
				str = "00000" + str;
				b = str.substring(str.length() - 3).getBytes();
				if (b[0] != ((int) '1'))
				{
					if (emailBox != null)
					{
						emailBox.setVisibility(View.GONE);
					}
				}
				if (b[1] != ((int) '1'))
				{
					if (imBox != null)
					{
						imBox.setVisibility(View.GONE);
					}

				}
				if (b[2] != ((int) '1'))
				{
					if (messageBox != null)
					{
						messageBox.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 获得小纸条
	 */
	public String getNote()
	{
		if (editTextView1 != null)
		{
			return editTextView1.getText().toString();
		}
		return null;
	}

	/**
	 * 获得提醒配置信息
	 */
	public Remind getRemind()
	{
		if (emailBox == null)
		{
			return LSendUtil.getRemind(runningData);
		}
		else
		{
			// Encodes the boxes in the same order setRunningData decodes them, whether they are
			// visible or not. Example: email and SMS checked give "101", which parses as 5.
			String str = (emailBox.isChecked() ? "1" : "0") + (imBox.isChecked() ? "1" : "0")
					+ (messageBox.isChecked() ? "1" : "0");
			if (str == null || "".equals(str))
			{
				return null;
			}
			Integer sINteger = Integer.valueOf(str, 2);
			if (sINteger != null)
			{
				// With no box checked the value is 0, and null is returned rather than a remind
				// with type 0.
				if (sINteger.intValue() == 0)
				{
					return null;
				}
				Remind remind = new Remind();
				remind.setRemindType(sINteger);
				remind.setRemindContent(remindContent);
				return remind;
			}
			return null;
		}
	}

	/**
	 * 隐藏小纸条
	 */
	public void setNotesVisibility()
	{
		// Has the same effect as setShowXZLayout(1).
		xzLayout.setVisibility(View.GONE);
	}

	/**
	 * @param action
	 *            公文流转动作
	 */
	public void setAction(WMBAction action)
	{
		this.action = action;
	}
}
