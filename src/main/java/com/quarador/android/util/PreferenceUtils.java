/*
 * Offers static helpers that open a named SharedPreferences file on every call and read or write
 * one string or int. Calls made with the same spName and mode work on the same file.
 */
package com.quarador.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写：spName为文件名，mode为打开方式(如Context.MODE_PRIVATE)。
 */
public class PreferenceUtils {

    public static String getPrefString(String spName, int mode, Context context, String key, String defaultValue) {
        return context.getSharedPreferences(spName, mode).getString(key, defaultValue);
    }

    public static void setPrefString(String spName, int mode, Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, mode).edit();
        editor.putString(key, value);
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after this set already sees the new value.
        editor.apply();
    }

    public static int getPrefInt(String spName, int mode, Context context, String key, int defaultValue) {
        // If the key was stored as a string, SharedPreferences throws ClassCastException here; the
        // default value is returned only when the key is absent.
        return context.getSharedPreferences(spName, mode).getInt(key, defaultValue);
    }

    public static void setPrefInt(String spName, int mode, Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, mode).edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
