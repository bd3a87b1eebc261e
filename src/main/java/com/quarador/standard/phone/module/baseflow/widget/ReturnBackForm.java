/*
 * Full-screen form where the user types a reason for returning an item and confirms it from the
 * title bar. init builds a title view with a text button above a multi-line edit box, pre-filled
 * from setData, and registers this form as the title's click listener. The back button just closes
 * the form. The text button reads the typed text, hands it to the registered listener and then
 * closes the form. setData must come before init for the pre-fill to appear, and OnDestroy
 * unregisters the listener before releasing the views.
 */
package com.quarador.standard.phone.module.baseflow.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.UIManager;
import com.quarador.android.util.Util;
import com.quarador.standard.phone.widget.CommonTitleView;

/**
 * @Description:业务处理里的退回原因
 */
public class ReturnBackForm extends LFView implements CommonTitleView.OnCommonTitleLayoutBtnClickListener
{
	private LinearLayout mView;
	private Context mContext;
	private CommonTitleView mCommonTitleView;
	private EditText mEditText;
	/**
	 * Text copied into the edit box when init runs; setting it afterwards does not change the box.
	 */
	private String mContentData;
	/**
	 * When true, confirming with empty text shows a toast and keeps the form open without calling
	 * the listener.
	 */
	private boolean isNeedReason = false;// 是否要填写退回原因

	/**
	 * Receives the typed text on confirm. It may be empty, and it is null only when the edit box
	 * was never built.
	 */
	public interface OnReturnBackFormEnsureBtnClickListener
	{
		public void onReturnBackFormEnsureBtnClick(String opinion);
	}

	public ReturnBackForm(Context c)
	{
		super(c);
		mContext = c;
	}

	private OnReturnBackFormEnsureBtnClickListener mOnReturnBackFormEnsureBtnClickListener;

	public void setOnReturnBackFormEnsureBtnClickListener(OnReturnBackFormEnsureBtnClickListener onReturnBackFormEnsureBtnClickListener)
	{
		mOnReturnBackFormEnsureBtnClickListener = onReturnBackFormEnsureBtnClickListener;
	}

	public void setData(String str)
	{
		this.mContentData = str;
	}

	@Override
	public FormParameter getFormParameter()
	{
		try
		{
			FormParameter param = new FormParameter();
			// -1 for both sizes, the same value as Android's MATCH_PARENT constant.
			param.setWidth(-1);
			param.setHeight(-1);
			return param;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public View getView()
	{
		return mView;
	}

	@Override
	public void init()
	{
		try
		{
			// Without a context nothing is built, and getView then returns null.
			if (mContext == null)
				return;
			int dp = Util.dip2px(mContext, 1);

			mView = new LinearLayout(mContext);
			if (mView != null)
			{
				mView.setOrientation(LinearLayout.VERTICAL);
				mView.setBackgroundColor(Color.parseColor("#F1F1F1"));
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				mView.setLayoutParams(params);

				mCommonTitleView = new CommonTitleView(mContext);
				if (mCommonTitleView != null)
				{
					mCommonTitleView.setTitle("退回原因");
					mCommonTitleView.setTitleTextBtnText("退回");
					mCommonTitleView.setTitleTextBtnVisibile(View.VISIBLE);
					mView.addView(mCommonTitleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				}

				mEditText = new EditText(mContext);
				if (mEditText != null)
				{
					// Only non-empty pre-fill text is set; null or empty leaves the hint showing.
					if (mContentData != null && !"".equals(mContentData))
					{
						mEditText.setText(mContentData);
					}
					mEditText.setPadding(dp * 10, dp * 10, dp * 10, dp * 10);
					mEditText.setHint("请输入退回原因");
					mEditText.setHintTextColor(Color.parseColor("#BFBFBF"));
					mEditText.setTextSize(UIManager.getInstance().FontSize14);
					mEditText.setTextColor(Color.parseColor("#2F2F2F"));
					mEditText.setGravity(Gravity.TOP);
					mEditText.setBackgroundColor(Color.WHITE);
					mView.addView(mEditText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				}
			}
			// Registers this form for title button clicks. If an exception stopped init earlier,
			// no listener is set and the buttons do nothing here.
			regEvent(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void regEvent(boolean isReg)
	{
		if (mCommonTitleView != null)
		{
			// Passing null when unregistering drops the reference the title view holds to this
			// form.
			mCommonTitleView.setOnCommonTitleLayoutBtnClickListener(isReg ? this : null);
		}
	}

	@Override
	public void refresh()
	{

	}

	@Override
	public void refreshByTime()
	{

	}

	@Override
	public void OnDestroy()
	{
		// Unregisters while the title view reference is still held, since it is set to null just
		// below.
		regEvent(false);
		mView = null;
		if (mCommonTitleView != null)
		{
			mCommonTitleView.OnDestroy();
			mCommonTitleView = null;
		}
		mEditText = null;
		super.OnDestroy();
	}

	@Override
	public void OnCommonTitleLayoutBtnClick(int btnid)
	{
		if (btnid == CommonTitleView.BackBtnId)// 点击后退
		{
			closeForm();
		}
		else if (btnid == CommonTitleView.TextBtnId)// 点击确定
		{
			String opinion = null;
			// An exception from reading the text or from the listener is swallowed, and the form
			// then stays open because closeForm is skipped.
			try
			{
				if (mEditText != null)
				{
					opinion = mEditText.getText().toString();
				}
				if (isNeedReason)// 退回 - 需要解释退回原因
				{
					if (opinion == null || "".equals(opinion))
					{
						Util.showToast(mContext, "请先输入退回原因");
					}
					else
					{
						if (mOnReturnBackFormEnsureBtnClickListener != null)
						{
							mOnReturnBackFormEnsureBtnClickListener.onReturnBackFormEnsureBtnClick(opinion);
						}
						// The form closes only after the listener returns, so the listener runs
						// while the form is still open.
						closeForm();// 关闭Form窗口
					}
				}
				else// 退回 - 不需要解释原因
				{
					// Here the text is passed as it is, even when empty.
					if (mOnReturnBackFormEnsureBtnClickListener != null)
					{
						mOnReturnBackFormEnsureBtnClickListener.onReturnBackFormEnsureBtnClick(opinion);
					}
					closeForm();// 关闭Form窗口
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
