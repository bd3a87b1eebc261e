/*
 * Builds a blocking change-password dialog in code and runs a two-stage check when its single
 * button is pressed. onClick reads and validates the three input fields on the UI thread, then
 * starts a background thread that checks the old password through a named Global call. The Handler
 * created in the constructor carries each result back to the UI thread, where doCheckOldPasswordUI
 * either shows a toast or starts a second thread that submits the new password. The worker threads
 * and UI runnables pass the entered strings, the user id and both Boolean results through instance
 * fields, so each stage reads what the previous one wrote.
 */
package com.quarador.standard.phone.module.mainpage.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.GlobalEventCode;
import com.quarador.LEAP.Base.Objects.ChangeResult;
import com.quarador.LEAP.Base.Objects.UserInfo;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LCustomDialog extends Dialog implements View.OnClickListener{
	
	private OnClickCustomDialogListener onClickCustomDialogListener;
	private TextView msgText;
	private LTextViewBg titleText;
	private View line;
	private LLinearLayoutView btnLayout;
	/**
	 * Created in the constructor with no Looper argument, so it posts to the thread that built the
	 * dialog; both worker threads use it to get back to that thread before touching views or
	 * showing toasts.
	 */
	private Handler _handler = null;
	/**
	 * These three fields are filled by onClick and later read by the worker threads, which never
	 * read the input views themselves.
	 */
	private String old_pass_str = "";
	private String new_password_str1 = "";
	private String new_password_str2 = "";
	private ChangeResult cr = null;
	private String userid = null;
	/**
	 * Tri-state results: null means the remote call was not made or returned null, which the UI
	 * runnables report as a network failure rather than a wrong password.
	 */
	private Boolean checkOldPassword_Result = null;
	private Boolean alertNewPassword_Result = null;
	private LInputView oldpwd_input = null;
	private LInputView newpwd_input1 = null;
	private LInputView newpwd_input2 = null;
	private LTextViewBg alterBtn = null;
	private Context _context;
	
	/**
	 * init runs before _handler and _context are assigned; this is harmless because no click can
	 * reach onClick until the constructor has returned and the dialog is shown.
	 */
	public LCustomDialog(Context context, String tittle, String message, Object... btns){
		super(context, R.style.framework_quarador_alertdialog);
		init(context, tittle, message, btns);
		_handler = new Handler();
		_context = context;
	}
	
	public void init(Context mContext, String tittle, String message, Object... btns){
		// Corner radius of 10dp, converted to pixels for the current screen density.
		float radii = com.quarador.android.util.Util.dip2px(mContext, 10);
		int color = Color.parseColor("#ffffff");
		
		LLinearLayoutView root = new LLinearLayoutView(mContext);
		root.setBackgroundColor(color, color, color, color, color, radii, 0, color);
		root.setOrientation(LLinearLayoutView.VERTICAL);
		
		titleText = new LTextViewBg(mContext);
		int padding = com.quarador.android.util.Util.dip2px(mContext, 12);
		// One dp in pixels, used as a unit below; border * 20 is 20dp, so on a 3x screen it is
		// 60px.
		int border = Util.dip2px(mContext, 1);
		titleText.setPadding(0, padding, 0, padding);
		titleText.setText("请修改密码");
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(UIManager.getInstance().FontSize16);
		// Only the first four of the eight radius entries are non-zero, so the title gets
		// different corner rounding from the rest of its background.
		titleText.setBackgroundColor2(color, color, color, color, color, new float[]{radii, radii, radii, radii, 0, 0, 0, 0}, 0,  color);
		
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		root.addView(titleText, tl);
		
		line = new View(mContext);
		line.setBackgroundColor(Color.parseColor("#DADADA"));
		root.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, com.quarador.android.util.Util.dip2px(mContext, 1));
		
		LinearLayout layoutcontent = new LinearLayout(mContext);
		layoutcontent.setOrientation(LinearLayout.VERTICAL);
		// Padding of 20dp on left and right and 15dp on top and bottom, all built from the 1dp
		// unit.
		layoutcontent.setPadding(border * 20, border * 15, border * 20, border * 15);
		layoutcontent.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutcontent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(layoutcontent);
		
		TextView content = new TextView(mContext);
		content.setText("检测到您的密码不符合要求，需要修改后才能继续使用。密码至少8位且包含数字、字母、特殊字符中至少两种。修改成功后10分钟内会被同步到VPN和宽带系统。");
		content.setLineSpacing(border * 15, 1f);
		
		LinearLayout.LayoutParams contentparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentparams.topMargin = contentparams.bottomMargin = border * 10;
		
		content.setTextColor(Color.parseColor("#FF0000"));
		content.setTextSize(UIManager.getInstance().FontSize14);
		layoutcontent.addView(content);
		
		LinearLayout lp1 = new LinearLayout(mContext);
		lp1.setOrientation(LinearLayout.HORIZONTAL);
		lp1.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams lplay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutcontent.addView(lp1, lplay);
		
		TextView text1 = new TextView(mContext);
		text1.setText("请输入原密码：");
		text1.setTextColor(Color.parseColor("#333333"));
		text1.setTextSize(UIManager.getInstance().FontSize16);
		lp1.addView(text1);
		
		oldpwd_input = new LInputView(mContext);
		if(oldpwd_input != null){
			oldpwd_input.setBorderVisibility(false, false, false, true);
			// The password variation masks the typed characters; the other two inputs use the same
			// settings.
			oldpwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			oldpwd_input.setEms(16);
			oldpwd_input.setEndTextVisibility(View.GONE);
			oldpwd_input.setEndImageVisibility(View.GONE);
			oldpwd_input.setTextSize(UIManager.getInstance().FontSize15);
			lp1.addView(oldpwd_input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, border * 30));
		}
		
		LinearLayout lp2 = new LinearLayout(mContext);
		lp2.setOrientation(LinearLayout.HORIZONTAL);
		lp2.setGravity(Gravity.CENTER_VERTICAL);
		layoutcontent.addView(lp2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView text2 = new TextView(mContext);
		text2.setText("请输入新密码：");
		text2.setTextColor(Color.parseColor("#333333"));
		text2.setTextSize(UIManager.getInstance().FontSize16);
		lp2.addView(text2);
		
		newpwd_input1 = new LInputView(mContext);
		if(newpwd_input1 != null){
			newpwd_input1.setBorderVisibility(false, false, false, true);
			newpwd_input1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newpwd_input1.setEms(16);
			newpwd_input1.setEndTextVisibility(View.GONE);
			newpwd_input1.setEndImageVisibility(View.GONE);
			newpwd_input1.setTextSize(UIManager.getInstance().FontSize15);
			lp2.addView(newpwd_input1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, border * 30));
		}
		
		LinearLayout lp3 = new LinearLayout(mContext);
		lp3.setOrientation(LinearLayout.HORIZONTAL);
		lp3.setGravity(Gravity.CENTER_VERTICAL);
		layoutcontent.addView(lp3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView text3 = new TextView(mContext);
		text3.setText("请确认新密码：");
		text3.setTextColor(Color.parseColor("#333333"));
		text3.setTextSize(UIManager.getInstance().FontSize16);
		lp3.addView(text3);
		
		newpwd_input2 = new LInputView(mContext);
		if(newpwd_input2 != null){
			newpwd_input2.setBorderVisibility(false, false, false, true);
			newpwd_input2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newpwd_input2.setEms(16);
			newpwd_input2.setEndTextVisibility(View.GONE);
			newpwd_input2.setEndImageVisibility(View.GONE);
			newpwd_input2.setTextSize(UIManager.getInstance().FontSize15);
			lp3.addView(newpwd_input2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, border * 30));
		}
		
		TextView note = new TextView(mContext);
		LinearLayout.LayoutParams noteparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		noteparams.topMargin = border * 10;
		note.setLayoutParams(noteparams);
		note.setGravity(Gravity.RIGHT);
		note.setText("（为提高安全性，密码为8位以上且包含数字、字母、特殊字符中至少两种）");
		note.setTextColor(Color.parseColor("#333333"));
		note.setTextSize(UIManager.getInstance().FontSize14);
		
		LinearLayout btnparent = new LinearLayout(mContext);
		btnparent.setPadding(0, border * 10, 0, 0);
		btnparent.setOrientation(LinearLayout.HORIZONTAL);
		layoutcontent.addView(btnparent);
		
		TextView textnothing = new TextView(mContext);
		// Zero width with weight 1 makes this empty TextView take all spare width, which pushes
		// the button to the right edge of the row.
		LinearLayout.LayoutParams plplp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		textnothing.setLayoutParams(plplp);
		btnparent.addView(textnothing);
		alterBtn = new LTextViewBg(mContext);
		if(alterBtn != null){
			LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			alterBtn.setLayoutParams(ps);
			alterBtn.setPadding(border * 5, border * 3, border * 5, border * 3);
			alterBtn.setGravity(Gravity.CENTER);
			alterBtn.setText("修改密码");
			alterBtn.setTextColor(Color.parseColor("#FFFFFF"));
			alterBtn.setTextSize(UIManager.getInstance().FontSize13);
			alterBtn.setBackgroundColor2(Color.parseColor("#18b4ed"), Color.parseColor("#00afef"), Color.parseColor("#00afef"), Color.parseColor("#00afef"),
					Color.parseColor("#00afef"), new float[]{border * 3, border * 3, border * 3, border * 3, border * 3, border * 3, border * 3, border * 3},border * 0, Color.parseColor("#00afef"));
			// This button is the only view that registers the dialog as its click listener, so
			// onClick does not need to check which view was clicked.
			alterBtn.setOnClickListener(this);
			
			btnparent.addView(alterBtn);
		}
		
		setContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Outside touches, Back and Menu are all blocked, so the dialog stays up until the success
		// path in doAlertNewPasswordUI dismisses it.
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
				// Dialog cancels on the Back key's release, so consuming ACTION_UP here stops the
				// cancel; Menu is consumed on press instead.
				if(event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
					return true;
				}else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU){
					return true;
				}
				
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(oldpwd_input != null){
			// Values are trimmed, so input of only spaces counts as empty and leading or trailing
			// spaces never reach the remote calls.
			old_pass_str = oldpwd_input.getText().toString().trim();
		}
		
		if(newpwd_input1 != null){
			new_password_str1 = newpwd_input1.getText().toString().trim();
		}
		
		if(newpwd_input2 != null){
			new_password_str2 = newpwd_input2.getText().toString().trim();
		}
		
		// Fields are checked in screen order; the first empty one gets focus and a toast, and the
		// later checks are skipped.
		if(old_pass_str != null && !"".equals(old_pass_str)){
			
			if(new_password_str1 != null && !"".equals(new_password_str1)){
				
				if(new_password_str2 != null && !"".equals(new_password_str2)){
					
					if(!new_password_str1.equals(new_password_str2)){
						Util.showToast(_context, "新密码两次输入不一致");
						return;
					}
					
					// This rejects only passwords shorter than six characters; six- or
					// seven-character entries pass here and are turned away by the pattern check
					// below.
					if(new_password_str1.equals(new_password_str2) && 6 > new_password_str1.length()) {
						Util.showToast(_context, "为提高安全性，请填写密码为8位以上且包含数字、字母、特殊字符中至少两种");
						return;
					}
					
					// The confirm copy is already known to equal the first new password, so
					// comparing with either gives the same result.
					if(old_pass_str.equals(new_password_str2)) {//原密码与新密码一致
						Util.showToast(_context, "新密码与原密码一致，不需要更改");
						return;
					}
					
					// The field is read again, but after trimming it equals new_password_str2.
					if(!isChinaPassword(newpwd_input2.getText().toString().trim())){		//密码正则限制
						Util.showToast(_context, "密码为8位以上且包含数字、字母、特殊字符中至少两种");
						return;
					}
					
					// All local checks passed; from here the work runs off the UI thread and
					// results arrive through the handler.
					checkOldPasswordMethod();
					
				}else{
					if(newpwd_input2 != null){
						newpwd_input2.requestFocus();
					}
					Util.showToast(_context, "请确认您的新密码");
					return;
				}
				
			}else{
				if(newpwd_input1 != null){
					newpwd_input1.requestFocus();
				}
				Util.showToast(_context, "请输入您的新密码");
				return;
			}
			
		}else{
			if(oldpwd_input != null){
				oldpwd_input.requestFocus();
			}
			Util.showToast(_context, "请输入您的原密码");
			return;
		}
	}
	
	/**
	 * Any exception from starting the thread is caught and ignored, so no toast appears in that
	 * case.
	 */
	private void checkOldPasswordMethod(){
		try {
			new Thread(doCheckOldPassword).start();
		} catch (Exception e) {
		}
	}
	
	private Runnable doCheckOldPassword = new Runnable() {
		
		@Override
		public void run() {
			try {
			
				if(old_pass_str != null && !"".equals(old_pass_str)){
					
					// The user id is kept in a field because doAlertNewPassword needs it later to
					// build the update.
					UserInfo mUserInfo = (UserInfo)Global.getInstance().call("app_getUserInfo", UserInfo.class);
					if(mUserInfo != null && mUserInfo.getUserid() != null){
						userid = mUserInfo.getUserid();
						
						if(userid != null && !"".equals(userid)){
							// The old password and user id are passed as the call's arguments, and
							// the result is cast to Boolean.
							checkOldPassword_Result = (Boolean)Global.getInstance().call("studio_checkPass", Boolean.class, old_pass_str, userid);
						}
					}
				}
				
				if(_handler != null){
					// The result is only shown after this post, since toasts here must be raised
					// on the handler's thread.
					_handler.post(doCheckOldPasswordUI);
				}
				
			} catch (Exception e) {
			}
		}
	};
	
	private Runnable doCheckOldPasswordUI = new Runnable() {
		
		@Override
		public void run() {
			
			// null is shown as a connection problem, false as a wrong old password, and only true
			// moves on to submitting the new password.
			if(checkOldPassword_Result == null){
				Util.showToast(_context, "原始密码检测失败,请查看网络是否连接");
				return;
			}else if(!checkOldPassword_Result){
				Util.showToast(_context, "原密码不正确，请重新输入");
				return;
			}else if(checkOldPassword_Result){
				alertNewPasswordMethod();
			}
		}
	};
	
	private boolean isChinaPassword(String str){
		// The three lookaheads reject strings made only of letters, only of digits, or only of
		// non-word characters and underscore; the last part needs at least eight characters.
		// "abcdefgh" and "12345678" fail, while "abcd1234" and "abc_defg" pass because underscore
		// counts as a special character. Non-ASCII characters fall under \W, so any character is
		// allowed.
		String RegexStr = "^(?![a-zA-Z]+$)(?![0-9]+$)(?![\\W_]+$)[a-zA-Z0-9\\W_]{8,}$";	//密码验证
		
		Pattern pattern = Pattern.compile(RegexStr);
		Matcher matcher = pattern.matcher(str);
		
		// matches() tests the whole string, so the ^ and $ anchors add no further limit.
		return matcher.matches();
	}
	
	/**
	 * Started only from doCheckOldPasswordUI after the old password was confirmed, so it always
	 * follows a completed first stage.
	 */
	private void alertNewPasswordMethod(){
		try {
			new Thread(doAlertNewPassword).start();
		} catch (Exception e) {
		}
		
	}
	
	private Runnable doAlertNewPassword = new Runnable() {
		
		@Override
		public void run() {
			try {
				if(userid == null && "".equals(userid)){
					return;
				}
				
				if(new_password_str1 != null && !"".equals(new_password_str1)){
					// The ChangeResult is created once and reused; later attempts overwrite the
					// same name and values.
					if(cr == null){
						cr = new ChangeResult();
					}
					
					if(cr != null){
						cr.setName("leapusertable");
						cr.setValue("id", userid);
						// new_password_str1 is sent; onClick has already made sure it equals the
						// confirm entry.
						cr.setValue("password", new_password_str1);

						alertNewPassword_Result = (Boolean)Global.getInstance().call("studio_ModifyUser", Boolean.class, cr);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Placed in finally so the UI runnable always runs, and an exception from the
				// update call is still reported to the user as a failure.
				if(_handler != null){
					_handler.post(doAlertNewPasswordUI);
				}
			}
		}
	};
	
	private Runnable doAlertNewPasswordUI = new Runnable() {
		
		@Override
		public void run() {
			
			// Both null and false give the same failure toast, so the dialog stays open for
			// another try.
			if(alertNewPassword_Result == null || !alertNewPassword_Result){
				Util.showToast(_context, "修改失败,请查看网络是否连接");
				return;
			}else if(alertNewPassword_Result){
				Util.showToast(_context, "修改成功，请重新登录");
				
				// On success the framework is sent the AppFinish event with "restart" before the
				// dialog is dismissed; this is the only place in the class that dismisses it.
				FrameworkManager.getInstance().LSMsgCall(GlobalEventCode.AppFinish, "restart");
				LCustomDialog.this.dismiss();
				return;
			}
			
		}
	};
	
	public interface OnClickCustomDialogListener{
		public void onClick(Dialog dialog, int which);
	}
}
