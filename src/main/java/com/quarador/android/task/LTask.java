/*
 * Parcelable bundle of the values needed to start one task across the binder: a class name plus
 * the same server, user and numeric values that ALServiceTask exposes through its setters.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: five strings,
 * then an int, a float and a double. CREATOR is how the binder stub rebuilds an LTask from
 * incoming data.
 */
package com.quarador.android.task;

import android.os.Parcel;
import android.os.Parcelable;

public class LTask implements Parcelable {
    private String  className=null;
    private String _serverUrl=null;
    private String _userName=null;
    private String _passWord=null;
    private String _userString=null;
    private int 	_userInt=0;
    private float 	_userFloat=0f;
    private double 	_userDouble=0.0;
    
    public LTask(){
        
    }

    /**
     * Takes values in the same order in which the fields are written to a parcel.
     */
    public LTask(String className, String serverUrl, String userName, String passWord, String userString, int userInt, float userFloat, double userDouble) {
        this.className = className;
        this._serverUrl = serverUrl;
        this._userName = userName;
        this._passWord = passWord;
        this._userString = userString;
        this._userInt = userInt;
        this._userFloat = userFloat;
        this._userDouble = userDouble;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getServerUrl() {
        return _serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this._serverUrl = serverUrl;
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String userName) {
        this._userName = userName;
    }

    public String getPassWord() {
        return _passWord;
    }

    public void setPassWord(String passWord) {
        this._passWord = passWord;
    }

    public String getUserString() {
        return _userString;
    }

    public void setUserString(String userString) {
        this._userString = userString;
    }

    public int getUserInt() {
        return _userInt;
    }

    public void setUserInt(int userInt) {
        this._userInt = userInt;
    }

    public float getUserFloat() {
        return _userFloat;
    }

    public void setUserFloat(float userFloat) {
        this._userFloat = userFloat;
    }

    public double getUserDouble() {
        return _userDouble;
    }

    public void setUserDouble(double userDouble) {
        this._userDouble = userDouble;
    }

    /**
     * A null parcel leaves every field at its default, so className and the strings stay null and
     * the numbers stay 0.
     */
    public LTask(Parcel in){
        if(in!=null){
            className=in.readString();
            _serverUrl=in.readString();
            _userName=in.readString();
            _passWord=in.readString();
            _userString=in.readString();
            _userInt=in.readInt();
            _userFloat=in.readFloat();
            _userDouble=in.readDouble();
        }
    }

	/**
	 * Required by name: Parcelable readers look up this static field to rebuild objects.
	 */
	public static final Creator<LTask> CREATOR = new Creator<LTask>() {

        // 写入._parcel必须和创建时的reader._parcel的顺序一致
        @Override
		public LTask createFromParcel(Parcel parcel) {
			return new LTask(parcel);
		}

		@Override
		public LTask[] newArray(int size) {
			return new LTask[size];
		}
	};

	/**
	 * 0 says the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the Parcel constructor the same way would make
        // every later field read the wrong bytes.
        if(dest!=null){
            dest.writeString(className);
            dest.writeString(_serverUrl);
            dest.writeString(_userName);
            dest.writeString(_passWord);
            dest.writeString(_userString);
            dest.writeInt(_userInt);
            dest.writeFloat(_userFloat);
            dest.writeDouble(_userDouble);
        }
	}
}
