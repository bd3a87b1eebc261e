/*
 * Hosts the login form and a settings page as two pages of a view pager and links their callbacks.
 * Locking the login form freezes paging, unlocking re-enables it, and finishing the settings page
 * returns to the login page.
 */
package com.quarador.yxoa.phone.login;

import android.widget.LinearLayout;

import com.quarador.android.widget.LViewPager;

public class LoginView extends LinearLayout implements ILoginSettingListener,ILoginUserListener {
	private final CustomLLoginActivity						_activity;
	private LViewPager									_viewpager	= null;
	private LoginUserView										_loginview	= null;

	public LoginView(CustomLLoginActivity activity) {
		super(activity);
		_activity=activity;
		init();
	}
	private void init(){
		try {
			setOrientation(LinearLayout.VERTICAL);
			_viewpager=new LViewPager(getContext());
			addView(_viewpager,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			_loginview=new LoginUserView(_activity);
			// Added first, so the login form is page 0, the index that onSettingFinish returns to.
			_viewpager.addItem(_loginview);
			_loginview.setListener(this);
			LoginSettingView settingview=new LoginSettingView(_activity);
			_viewpager.addItem(settingview);
			settingview.setListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards the login callback to the form, which calls it on submit; it is dropped if init
	 * left the form null.
	 */
	public void setListener(ILoginListener listener){
		if(_loginview!=null){
			_loginview.setLoginListener(listener);
		}
	}
	
	public void setData(int loginstatus, String username, String password, boolean lockpassword, boolean autologin){
		try {
			if(_loginview!=null){
				_loginview.setData(loginstatus, username, password, lockpassword, autologin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void lock(boolean islock){
		if(_loginview!=null){
			_loginview.lock(islock);
		}
		// On unlock the form still calls onLoginUserLock, which disables the pager, so it is
		// enabled again here afterwards.
		if(!islock && _viewpager!=null){
			_viewpager.setEnabled(true);
		}
	}
	
	@Override
	public void onSettingFinish() {
		try {
			if(_viewpager!=null){
				_viewpager.setSelected(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLoginUserLock() {
		if(_viewpager!=null){
			_viewpager.setEnabled(false);
		}
	}
}
