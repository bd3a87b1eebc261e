/*
 * ORMLite entity for a user who has logged in on this device, with password, login flags and login
 * time. The table name is the literal string LonginUserInfo, which differs from the class name. It
 * must stay as written, or existing rows would no longer be found.
 */
package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 登录过的用户，密码为DES加密后的串。
 */
@DatabaseTable(tableName = "LonginUserInfo")
public class LoginUserInfo {

	// 主键
	@DatabaseField(id = true, unique = true)
	private String id = null;
	// 用户名
	@DatabaseField
	private String userName = null;
	// 密码(加密)
	@DatabaseField
	private String passWord = null;
	// 自动登录(1是)
	@DatabaseField
	private int autoLogin = 0;
	// 记住密码(1是)
	@DatabaseField
	private int lockPassword = 0;
	// 登录方式(1密码;2指纹;3人脸)
	@DatabaseField
	private int loginType = 0;
	// 指纹登录(1是)
	@DatabaseField
	private int fingerprinLogin = 0;
	// 登录时间
	@DatabaseField
	private Date creattime = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	/**
	 * Expects the DES-encrypted string, not the plain password. Reading it back requires
	 * decrypting with the same key.
	 */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public int getAutoLogin() {
		return autoLogin;
	}

	/**
	 * autoLogin and lockPassword both use 1 for yes and 0, the default, for no.
	 */
	public void setAutoLogin(int autoLogin) {
		this.autoLogin = autoLogin;
	}

	public int getLockPassword() {
		return lockPassword;
	}

	public void setLockPassword(int lockPassword) {
		this.lockPassword = lockPassword;
	}

	public int getLoginType() {
		return loginType;
	}

	/**
	 * 1 means password, 2 fingerprint and 3 face. The default 0 matches none of these.
	 */
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setFingerprinLogin(int fingerprinLogin) {
		this.fingerprinLogin = fingerprinLogin;
	}

	public void setCreattime(Date creattime) {
		this.creattime = creattime;
	}
}
