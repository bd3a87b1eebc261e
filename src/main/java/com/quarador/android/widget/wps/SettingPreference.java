/*
 * Stores and reads app settings in one app-private SharedPreferences file named by PREFS_NAME,
 * using overloaded setters and getters for boolean, String, int and float values. Every setter
 * writes through the same Editor and commits at once. Every getter reads the same file back and
 * returns the caller's default when the key is absent.
 */
package com.quarador.android.widget.wps;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPreference {

    public static final String PREFS_NAME = "MyPrefsFile";

    SharedPreferences settings;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    public SettingPreference(Context context) {

        // Both handles open the same named file, so a value committed through editor is visible to
        // the getters that read sharedPreferences.
        this.settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.sharedPreferences=context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        // One Editor is created here and shared by all setters; each setter commits straight away,
        // so no change is left pending between calls.
        this.editor = settings.edit();

    }


    public boolean setSettingParam(String key, boolean param) {
        editor.putBoolean(key, param);
        // commit() writes synchronously on the calling thread.
        editor.commit();
        return false;
    }
    public boolean setSettingParam(String key, String param) {
        editor.putString(key, param);
        editor.commit();
        return false;
    }

    public boolean setSettingParam(String key, int param) {
        editor.putInt(key, param);
        editor.commit();
        return false;
    }

    public boolean setSettingParam(String key, float param) {
        editor.putFloat(key, param);
        editor.commit();
        return false;
    }

    /**
     * SharedPreferences returns defValue when the key is missing, and throws ClassCastException
     * when the key holds a value of another type.
     */
    public boolean getSettingParam(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public String getSettingParam(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }


    public float getSettingParam(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public int getSettingParam(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }


}
