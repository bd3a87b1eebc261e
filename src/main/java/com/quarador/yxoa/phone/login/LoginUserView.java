/*
 * Builds the username/password login form in code and turns a tap on the login button into a
 * callback that carries the typed credentials and two checkbox states. The constructor runs init()
 * before initData(), because initData() writes into the widgets that init() creates. It prefills
 * the form from the newest stored login record. Submitting checks both fields, locks the form,
 * hides the keyboard and hands off to the ILoginListener. lock() also notifies the
 * ILoginUserListener. The switch link opens a dialog of stored accounts, and the row id chosen
 * there reloads the form.
 */
package com.quarador.yxoa.phone.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarador.android.FrameworkManager;
import com.quarador.android.UIManager;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.database.table.LoginUserInfo;
import com.quarador.android.widget.LBorderLinearLayout;
import com.quarador.android.widget.LCheckView;
import com.quarador.android.widget.LInputView;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quarador.yxoa.phone.R;

import java.util.List;

public class LoginUserView extends LinearLayout{
	private final CustomLLoginActivity						_activity;
	private final float						_density;
	private final float					_width;
	private final float					_itemheight;
	private LInputView							_userview		= null;
	private LInputView							_pwdview		= null;
	private LinearLayout							_switchview	    = null;
	private LCheckView							_lockpwdview	= null;
	private LCheckView							_autologinview	= null;
	private LBorderLinearLayout					_submitview		= null;
	private LBorderLinearLayout submitByCertBtn = null;
	private ILoginUserListener				_listener				= null;
	private ILoginListener                  _loginlistener          = null; 

	public LoginUserView(CustomLLoginActivity activity) {
		super(activity);
		_activity = activity;
		_density = FrameworkManager.getInstance().getDensity();
		// Form width in pixels, 300 dp scaled by density, e.g. 600 px at density 2.0. Rows fall
		// back to MATCH_PARENT when the window is narrower than this.
		_width = 300 * _density;
		// Row height, 36 dp scaled the same way, e.g. 72 px at density 2.0.
		_itemheight = 36 * _density;
		init();
		initData();
	}

	/**
	 * Checks the user name before the password. For the first empty field it shows a two-second
	 * tip, focuses that field and returns false; it returns true only when both have text. A null
	 * field view counts as filled.
	 */
	private boolean check() {
		try {
			if (_userview != null) {
				if (_userview.getText().length() <= 0) {
					if (_activity != null) {
						_activity.setTips("请输入用户名", 2000);
					}
					_userview.requestFocus();
					return false;
				}
			}
			if (_pwdview != null) {
				if (_pwdview.getText().length() <= 0) {
					if (_activity != null) {
						_activity.setTips("请输入密码", 2000);
					}
					_pwdview.requestFocus();
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Runs only when check() passes. The form is locked before the listener is called, and nothing
	 * here unlocks it again, so re-enabling input is left to a later lock(false).
	 */
	private void submit() {
		try {
			if(check()){
				lock(true);
				if(_activity!=null){
					InputMethodManager imm = (InputMethodManager)_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard through both field windows, so it closes whichever
					// field had focus.
					if (imm != null && imm.isActive( )) {
						if(_userview!=null){
							imm.hideSoftInputFromWindow(_userview.getWindowToken(), 0);
						}
						if(_pwdview!=null){
							imm.hideSoftInputFromWindow(_pwdview.getWindowToken(), 0);
						}
					}
					if(_loginlistener!=null){
						if(_userview!=null){
							// Passes the raw typed password together with the remember-password
							// and auto-login states. The call is skipped when no ILoginListener
							// has been set.
							_loginlistener.onLogin(_userview.getText().toString(), _pwdview.getText().toString(),_lockpwdview.getChecked(),_autologinview.getChecked());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every stored LoginUserInfo ordered by creattime descending and prefills the form from
	 * the first, most recent record. The password field is not filled here.
	 */
	private void initData() {
		try {
			QueryBuilder query=LDBHelper.getQueryBuilder(getContext(), LoginUserInfo.class);
			if(query!=null){
				query.orderBy("creattime", false);
				List<LoginUserInfo> list=LDBHelper.query(getContext(), LoginUserInfo.class, query.prepare());
				if(list!=null && list.size()>0){
					if(_switchview!=null){
						// The switch link appears only when more than one account is stored: two
						// records show it, one keeps it hidden.
						_switchview.setVisibility(1<list.size()?View.VISIBLE:View.GONE);
					}
					LoginUserInfo info=list.get(0);
					if(_userview!=null){
						_userview.setText(info.getUserName());
					}
					if(_lockpwdview!=null){
						// Stored flags are ints; 1 means checked and any other value means
						// unchecked.
						_lockpwdview.setChecked(1==info.getLockPassword());
					}
					if(_autologinview!=null){
						_autologinview.setChecked(1==info.getAutoLogin());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads the form from the stored record with the given id, as picked in the switch dialog.
	 * An empty id or a missing record leaves the form unchanged.
	 */
	private void setData(String tableid){
		try {
			if(!TextUtils.isEmpty(tableid))
			{
				LoginUserInfo info=LDBHelper.queryForId(getContext(), LoginUserInfo.class, tableid);
				if(info!=null){
					// The stored password goes through the framework's DESDeEncrypt before
					// display, and an empty result is turned into null.
					String pwd=FrameworkManager.getInstance().DESDeEncrypt(info.getPassWord());
					setData(0, info.getUserName(), TextUtils.isEmpty(pwd)?null:pwd, 1==info.getLockPassword(), 1==info.getAutoLogin());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showSwitchDialog(){
		try {
			// The dialog reports the picked row id through onLoginUserDialogFinish, which feeds
			// setData(String).
			LoginUserDialog dialog=new LoginUserDialog(getContext());
			dialog.setLoginUserDialogListener(new ILoginUserDialogListener() {
				@Override
				public void onLoginUserDialogFinish(String tableid) {
					setData(tableid);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean showPassword(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE){
			_pwdview.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		return true;
	}

	private void init() {
		try {
			// Vertical stack: a header image one third of the window height, then a weight-1 body
			// that takes the rest. The body holds the user row, password row, checkbox row and
			// login button, in that order.
			setOrientation(LinearLayout.VERTICAL);
			LinearLayout mdHead = new LinearLayout(getContext());
			mdHead.setBackgroundResource(R.drawable.login_top);
			addView(mdHead, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FrameworkManager.getInstance().getWinheight()/3));
			
			LinearLayout layout = new LinearLayout(getContext());
			LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
			layoutParam.weight=1;
			layout.setLayoutParams(layoutParam);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding((int)(5*_density), (int)(40*_density), (int)(5*_density), 0);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			addView(layout);

			LBorderLinearLayout itemlayout1 = new LBorderLinearLayout(getContext());
			// The row is _width wide when the window is at least that wide, otherwise
			// MATCH_PARENT. For example, a 540 px window with _width at 600 px gets full width.
			// The later rows and the button use the same rule.
			itemlayout1.setLayoutParams((FrameworkManager.getInstance().getWinwidth()<_width)? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)_itemheight):new LinearLayout.LayoutParams((int)_width, (int)_itemheight));
			itemlayout1.setPadding((int)(10*_density), 0, (int)(10*_density), 0);
			itemlayout1.setBorderVisibility(false, false, false, true);
			itemlayout1.setBorderColor(Color.rgb(247, 247, 247));
			itemlayout1.setBackgroundColor(Color.WHITE);
			itemlayout1.setGravity(Gravity.CENTER_VERTICAL);
			itemlayout1.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(itemlayout1);

			ImageView icon1 = new ImageView(getContext());
			icon1.setImageResource(R.drawable.login_user_icon);
			itemlayout1.addView(icon1, new LinearLayout.LayoutParams((int)(22*_density), (int)(22*_density)));

			_userview = new LInputView(getContext());
			LinearLayout.LayoutParams _userformParams=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			_userformParams.setMargins((int)(10*_density), 0, 0, 0);
			// Zero width with weight 1 lets the field take the row width left over after the icon
			// and the switch link.
			_userformParams.weight = 1;
			_userview.setLayoutParams(_userformParams);
			_userview.setSingleLine();
			_userview.setTextSize(UIManager.getInstance().FontSize17);
			_userview.setTextColor(Color.parseColor("#333333"));
			_userview.setHint("请输入用户名");
			_userview.setHintTextColor(Color.parseColor("#bfbfbf"));
			itemlayout1.addView(_userview);

			_switchview = new LinearLayout(getContext());
			_switchview.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
			// Stays hidden until initData finds more than one stored account.
			_switchview.setVisibility(View.GONE);
			_switchview.setPadding((int)(10*_density), 0, 0, 0);
			itemlayout1.addView(_switchview, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		    TextView swtichview=new TextView(getContext());
		    swtichview.setText("切换");
		    swtichview.setTextSize(UIManager.getInstance().FontSize14);
		    swtichview.setTextColor(Color.rgb(0x22, 0x96, 0xe7));
		    _switchview.addView(swtichview);
		    // The listener sits on the container, so a tap on its padding also opens the dialog.
		    _switchview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSwitchDialog();
				}
			});

			LBorderLinearLayout itemlayout2 = new LBorderLinearLayout(getContext());
			LinearLayout.LayoutParams itemlayout2Params=(FrameworkManager.getInstance().getWinwidth()<_width)? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)_itemheight):new LinearLayout.LayoutParams((int)_width, (int)_itemheight);
			itemlayout2Params.setMargins(0, (int)(8*_density), 0, 0);
			itemlayout2.setLayoutParams(itemlayout2Params);
			itemlayout2.setPadding((int)(10*_density), 0,0, 0);
			itemlayout2.setBorderVisibility(false, false, false, true);
			itemlayout2.setBorderColor(Color.rgb(247, 247, 247));
			itemlayout2.setBackgroundColor(Color.WHITE);
			itemlayout2.setGravity(Gravity.CENTER_VERTICAL);
			itemlayout2.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(itemlayout2);
			
			ImageView icon2 = new ImageView(getContext());
			icon2.setImageResource(R.drawable.login_pwd_icon);
			itemlayout2.addView(icon2, new LinearLayout.LayoutParams((int)(22*_density), (int)(22*_density)));

			_pwdview = new LInputView(getContext());
			LinearLayout.LayoutParams _pwdformParams=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			_pwdformParams.setMargins((int)(10*_density), 0, 0, 0);
			_pwdformParams.weight = 1;
			_pwdview.setLayoutParams(_pwdformParams);
			_pwdview.setSingleLine();
			_pwdview.setTextSize(UIManager.getInstance().FontSize17);
			_pwdview.setTextColor(Color.parseColor("#333333"));
			_pwdview.setHint("请输入密码");
			_pwdview.setHintTextColor(Color.parseColor("#bfbfbf"));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE){
				// Masks the password by default; the icon beside it reveals the text only while it
				// is pressed.
				_pwdview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			itemlayout2.addView(_pwdview);

			LinearLayout pwdshowlayout=new LinearLayout(getContext());
			pwdshowlayout.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
			pwdshowlayout.setVisibility(View.VISIBLE);
			pwdshowlayout.setPadding((int)(20*_density), 0,(int)(10*_density), 0);
			itemlayout2.addView(pwdshowlayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			
			ImageView pwdshow = new ImageView(getContext());
			pwdshow.setImageResource(R.drawable.showpassword);
			pwdshowlayout.addView(pwdshow);
			
			// show the password in plain text while the icon is pressed
			pwdshowlayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// DOWN and MOVE show the text and UP masks it again. Returning true consumes
					// the gesture, so this listener keeps receiving its later events.
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						_pwdview.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						break;
					case MotionEvent.ACTION_UP:
						_pwdview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						break;
					}
					return true;
				}
			});
			
			// remember password / auto login row
			LBorderLinearLayout itemlayout3 = new LBorderLinearLayout(getContext());
			LinearLayout.LayoutParams itemlayout3Params=(FrameworkManager.getInstance().getWinwidth()<_width)? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)_itemheight):new LinearLayout.LayoutParams((int)_width, (int)_itemheight);
			itemlayout3Params.setMargins(0, (int)(8*_density), 0, 0);
			itemlayout3.setLayoutParams(itemlayout3Params);
			itemlayout3.setPadding((int)(10*_density), 0, 0, 0);
			itemlayout3.setBorderVisibility(false, false, false, false);
			itemlayout3.setGravity(Gravity.CENTER_VERTICAL);
			itemlayout3.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(itemlayout3);

			_lockpwdview = new LCheckView(getContext());
			_lockpwdview.setText("记住密码");
			_lockpwdview.setTextSize(14);
			_lockpwdview.setTextColor(Color.parseColor("#9E9E9F"));
			// Both boxes start checked; initData and setData overwrite them from stored data.
			_lockpwdview.setChecked(true);
			itemlayout3.addView(_lockpwdview);

			 LinearLayout placeholderview = new LinearLayout(getContext());
			 LinearLayout.LayoutParams placeholderviewParams=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			 // Weighted empty spacer that pushes the auto-login box to the right end of the row.
			 placeholderviewParams.weight = 1;
			 placeholderview.setLayoutParams(placeholderviewParams);
			 itemlayout3.addView(placeholderview);

			_autologinview = new LCheckView(getContext());
			_autologinview.setText("自动登录");
			_autologinview.setTextSize(14);
			_autologinview.setTextColor(Color.parseColor("#9E9E9F"));
			_autologinview.setChecked(true);
			itemlayout3.addView(_autologinview);
			// Checking auto-login forces remember-password on, while unchecking it leaves
			// remember-password alone. This is the same rule setData applies when it checks
			// remember-password if either flag is set.
			_autologinview.setListener(new LCheckView.ILCheckViewListener() {
				
				@Override
				public void onLCheckViewChange(View view, boolean ischeck, Object data) {
					try {
						if(ischeck){
							if(_lockpwdview!=null){
								_lockpwdview.setChecked(ischeck);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			_submitview=new LBorderLinearLayout(getContext());
			LinearLayout.LayoutParams _submitviewParams=(FrameworkManager.getInstance().getWinwidth()<_width)? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)_itemheight):new LinearLayout.LayoutParams((int)_width, (int)_itemheight);
			_submitviewParams.setMargins(0, (int)(40*_density), 0, 0);
			_submitview.setLayoutParams(_submitviewParams);
			_submitview.setGravity(Gravity.CENTER);
			_submitview.setBackgroundColor(Color.parseColor("#249fea"));
			_submitview.setFilletRadius(2);
			_submitview.setBorderColor(Color.parseColor("#249fea"));
			layout.addView(_submitview);
			// The button is a layout with a text child, so the click listener is attached to the
			// layout.
			_submitview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					submit();
				}
			});
			TextView texttip=new TextView(getContext());
			texttip.setTextColor(Color.parseColor("#FFFFFF"));
			texttip.setTextSize(UIManager.getInstance().FontSize18);
			texttip.setText("登 录");
			_submitview.addView(texttip);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// PUBLIC
	public void setListener(ILoginUserListener listener) {
		_listener = listener;
	}
	public void setLoginListener(ILoginListener listener) {
		_loginlistener = listener;
	}

	/**
	 * The password is shown only when lockpassword is true; otherwise the field is set to null.
	 * Remember-password is checked when either flag is set. loginstatus is not read here.
	 */
	public void setData(int loginstatus, String username, String password, boolean lockpassword, boolean autologin) {
		try {
			if (_userview != null) {
				_userview.setText(username);
			}
			if (_pwdview != null) {
				_pwdview.setText(lockpassword ? password : null);
			}
			if (_lockpwdview != null) {
				_lockpwdview.setChecked(lockpassword || autologin);
			}
			if (_autologinview != null) {
				_autologinview.setChecked(autologin);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Enables or disables all inputs and both buttons together. It then calls onLoginUserLock on
	 * both lock and unlock, and that callback carries no flag.
	 */
	public void lock(boolean islock) {
		try {
			if (_userview != null) {
				_userview.setEnabled(!islock);
			}
			if (_pwdview != null) {
				_pwdview.setEnabled(!islock);
			}
			if (_lockpwdview != null) {
				_lockpwdview.setEnabled(!islock);
			}
			if (_autologinview != null) {
				_autologinview.setEnabled(!islock);
			}
			if (_switchview != null) {
				_switchview.setEnabled(!islock);
			}
			if (_submitview != null) {
				_submitview.setEnabled(!islock);
			}
			if (submitByCertBtn != null) {
				submitByCertBtn.setEnabled(!islock);
			}
			if (_listener != null) {
				_listener.onLoginUserLock();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submitByCert() {
	}
}
