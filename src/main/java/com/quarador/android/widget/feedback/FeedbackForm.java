/*
 * Hosts the feedback screen as a full-screen LFView. init builds a vertical layout with a
 * FormTitleView on top and a FeedbackView below, then registers this form as the title's back
 * listener, the feedback view's finish listener and its own message listener. refresh passes the
 * resource name on to the feedback view. When a submission finishes, a toast shows the configured
 * text and the form closes only on success. The back button closes the form directly, and a
 * FormClose message hides the soft keyboard.
 */
package com.quarador.android.widget.feedback;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quarador.android.GlobalEventCode;
import com.quarador.android.FormParameter;
import com.quarador.android.ILFMsgListener;
import com.quarador.android.LFView;
import com.quarador.android.util.Util;
import com.quarador.android.widget.FormTitleView;

public class FeedbackForm extends LFView implements FeedbackView.OnFeedbackFinishListener,ILFMsgListener,FormTitleView.OnFormTitleViewBackClickListener
{
	private Context mContext;
	private LinearLayout mView;
	
	private FormTitleView mTitleView;
	private FeedbackView mFeedbackView;
	
	private String mResName = "";
	private String mCommitSucess = "提交成功";
	private String mCommitFailed = "提交失败";
	private int mMaxPhotoNum = 3;
	
	public FeedbackForm(Context c) {
		super(c);
		mContext = c;
	}
	
	public void setResName(String resName){
		mResName = resName;
	}
	
	/**
	 * Negative values are ignored. The value reaches FeedbackView only inside init, so it has to
	 * be set before init to take effect.
	 */
	public void setMaxPhotoNum(int maxNum)
	{
		if(maxNum >= 0)
		{
			mMaxPhotoNum = maxNum;
		}
	}
	
	/**
	 * This and the other title setters only act after init has created mTitleView; before that
	 * they do nothing.
	 */
	public void setTitleViewVisibility(int visibility)
	{
		if(null != mTitleView)
			mTitleView.setVisibility(visibility);
	}
	
	public void setTitleTextView(String text)
	{
		if(null != mTitleView)
			mTitleView.setTitle(text);
	}
	
	public void setTitleTextSize(float textSize)
	{
		if(null != mTitleView)
			mTitleView.setTitleSize(textSize);
	}
	
	/**
	 * Replaces both toast texts that onFeedbackFinish chooses between.
	 */
	public void setShowConfirm(String success,String failed)
	{
		mCommitSucess = success;
		mCommitFailed = failed;
	}
	
	@Override
	public FormParameter getFormParameter() 
	{
		FormParameter formParameter = new FormParameter();
		formParameter.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		formParameter.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		return formParameter;
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void init() 
	{
		if(null == mContext)
			return;
		
		mView = new LinearLayout(mContext);
		if(null != mView)
		{
			mView.setOrientation(LinearLayout.VERTICAL);
			
			mTitleView = new FormTitleView(mContext);
			if(null != mTitleView)
			{
				mTitleView.setTitle("意见反馈");
				mView.addView(mTitleView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
			// Built with this form's level and the current mMaxPhotoNum, so later setMaxPhotoNum
			// calls do not reach it.
			mFeedbackView = new FeedbackView(mContext,getFormLevel());
			if(null != mFeedbackView)
			{
				mFeedbackView.setMaxPhotoNum(mMaxPhotoNum);
				mView.addView(mFeedbackView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
		
		regEvent(true);
	}

	@Override
	public void refresh() 
	{
		// The resource name is passed on at each refresh rather than in init, so a setResName made
		// after init takes effect at the next refresh.
		if(null != mFeedbackView)
		{
			mFeedbackView.setResName(mResName);
		}
	}

	@Override
	public void refreshByTime() {
		
	}
	
	private void regEvent(boolean reg)
	{
		if(null != mTitleView)
			mTitleView.setOnFormTitleViewBackClickListener(reg ? this : null);
		
		if(null != mFeedbackView)
		{
			mFeedbackView.setOnFeedbackFinishListener(reg ? this : null);
		}
		
		if(reg)
		{
			this.addILFMsgListener(this);
		}else{
			this.removeILFMsgListener(this);
		}
	}
	
	/**
	 * Tears down the feedback view before the base class teardown and clears the reference, so a
	 * repeated call skips it.
	 */
	@Override
	public void OnDestroy() 
	{
		if(null != mFeedbackView)
		{
			mFeedbackView.onDestroy();
			mFeedbackView = null;
		}
		
		super.OnDestroy();
	}

	@Override
	public void onFeedbackFinish(boolean success) 
	{
		Util.showToast(mContext, success ? mCommitSucess : mCommitFailed);
		if(success)
		{
			// On failure the form stays open, so the user can try the submission again.
			closeForm();
		}
	}

	@Override
	public Object onLFMsg(int msgid, Object... objects) 
	{
		if(msgid == GlobalEventCode.FormClose)
		{
			Util.hideSoftInput(mContext);
		}
		return null;
	}

	@Override
	public void onFormTitleViewBackClick(View view) {
		closeForm();
	}
}
