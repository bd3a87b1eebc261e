/*
 * Describes an ORMLite entity stored in a table named after the full class name. It keeps a task's
 * class name, server address, credentials and four general values. ORMLite fills the generated id
 * when a row is created and sets every field by reflection. That is why id has no setter and the
 * class keeps the implicit no-argument constructor.
 */
package com.quarador.android.task.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 保存的后台任务，按类名启动。
 */
@DatabaseTable(tableName = "com.quarador.android.task.db.ServiceTask")
public class ServiceTask {

	// 主键
	@DatabaseField(generatedId = true)
	private int id = 0;
	// 任务类名
	@DatabaseField
	private String className = null;
	// 服务地址
	@DatabaseField
	private String serverUrl = null;
	// 用户名
	@DatabaseField
	private String userName = null;
	// 密码
	@DatabaseField
	private String passWord = null;
	/**
	 * General-purpose values stored with the task; nothing in this class gives them a meaning, and
	 * the primitive ones default to 0.
	 */
	@DatabaseField
	private String userString = null;
	@DatabaseField
	private int userInt = 0;
	@DatabaseField
	private float userFloat = 0;
	@DatabaseField
	private double userDouble = 0;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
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

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getUserString() {
		return userString;
	}

	public void setUserString(String userString) {
		this.userString = userString;
	}

	public int getUserInt() {
		return userInt;
	}

	public void setUserInt(int userInt) {
		this.userInt = userInt;
	}

	public float getUserFloat() {
		return userFloat;
	}

	public void setUserFloat(float userFloat) {
		this.userFloat = userFloat;
	}

	public double getUserDouble() {
		return userDouble;
	}

	public void setUserDouble(double userDouble) {
		this.userDouble = userDouble;
	}
}
